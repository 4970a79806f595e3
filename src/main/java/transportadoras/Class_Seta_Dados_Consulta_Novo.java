package transportadoras;

import busca_automatica_CNPJ.GetDate_CNPJ;
import busca_automatica_CNPJ.Search_CNPJ;

import java.awt.HeadlessException;
import java.text.Normalizer;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JOptionPane;

/**
 * Same filling logic as the edit variant, but it targets the static fields of
 * Interface_Nova_Transportadora.
 */
public class Class_Seta_Dados_Consulta_Novo {
    
    /**
     * Fields are set only for non-null values returned by the service. Fields with no returned
     * value keep their current content.
     */
    public static void Set_CNPJ(String cnpj){
        try{
            // Non-digits are removed before the lookup, so a formatted CNPJ and a plain one give
            // the same query.
            cnpj = cnpj.replaceAll("[^0-9]", "");
            //estancia o objeto da conexao do web service
            Search_CNPJ search = new Search_CNPJ();
            //executa a conexao
            search.Execute(cnpj);
            //estancia o objeto com os dados do web service
            GetDate_CNPJ GetDate = new GetDate_CNPJ();
            //seta campo nome
            if(GetDate.GetEMPRESA() != null){
                transportadoras.Interface_Nova_Transportadora.txt_nome.setText(GetDate.GetEMPRESA());
            }else{
                // A missing company name only triggers a message. The other fields are still
                // filled from whatever the service did return.
                JOptionPane.showMessageDialog(null, "Falha ao consultar o CNPJ!");
            }
            //seta campo bairro
            if(GetDate.GetBAIRRO() != null){
                transportadoras.Interface_Nova_Transportadora.txt_bairro.setText(GetDate.GetBAIRRO());
            }       
            //seta o campo CEP
            if(GetDate.GetCEP() != null){
                // The CEP is kept as digits, and those same digits feed the IBGE lookup. For
                // example, "01310-100" becomes "01310100".
                transportadoras.Interface_Nova_Transportadora.txt_cep.setText(GetDate.GetCEP().replaceAll("[^0-9]", ""));
                //estancia o objeto da classe de busca do codigo IBGE
                web_service_ibge.Class_Busca_IBGE buscaibge = new  web_service_ibge.Class_Busca_IBGE();
                //executa a conexao
                buscaibge.ConsultaIBGE(GetDate.GetCEP().replaceAll("[^0-9]", ""));
                //seta o codigo IBGE
                String ibge = buscaibge.retornaIBGE();
                // The IBGE code is set only inside the CEP branch, so no CEP means the IBGE field
                // is left untouched.
                transportadoras.Interface_Nova_Transportadora.txt_ibge.setText(ibge);
            }
            //seta o campo da UF
            if(GetDate.GetUF() != null){
                //varre o combobox
                for(int i = 0; i < transportadoras.Interface_Nova_Transportadora.txt_uf.getItemCount(); i++ ){
                    //posicao onde termina a sigla do estado no item do combobox
                    int index = String.valueOf(transportadoras.Interface_Nova_Transportadora.txt_uf.getItemAt(i)).indexOf(" -");
                    //compara somente a sigla, sem o nome do estado
                    if(String.valueOf(transportadoras.Interface_Nova_Transportadora.txt_uf.getItemAt(i)).substring(0, index).trim().equals(GetDate.GetUF().toUpperCase().trim())){
                        //por fim seta o campo da uf
                        transportadoras.Interface_Nova_Transportadora.txt_uf.setSelectedIndex(i);
                    }
                }
            }          
            //seta o campo do complemento
            if(GetDate.GetCOMPLEMENTO() != null){
                transportadoras.Interface_Nova_Transportadora.txt_complemento.setText(GetDate.GetCOMPLEMENTO());
            }             
            //seta o dia de nascimento
            if(GetDate.GetDATA() != null){
                //formato da data
                SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");
                //formata a data vinda do web service
                Date data = new java.sql.Date(format.parse(GetDate.GetDATA()).getTime());
                //seta a data fornecida pelo web service na interface
                transportadoras.Interface_Nova_Transportadora.txt_nascimento.setDate(data);
            }
            //seta o campo do logradouro
            if(GetDate.GetLOGRADOURO() != null){
                transportadoras.Interface_Nova_Transportadora.txt_logradouro.setText(GetDate.GetLOGRADOURO());
            }
            //seta o campo do numero
            if(GetDate.GetNUMERO() != null){
                transportadoras.Interface_Nova_Transportadora.txt_numero.setText(GetDate.GetNUMERO());
            }
            //seta o campo do telefone
            if(GetDate.GetFONE() != null){
                // Only the digits of the phone are kept.
                transportadoras.Interface_Nova_Transportadora.txt_telefone.setText(GetDate.GetFONE().replaceAll("[^0-9]", ""));
            }   
            //seta o campo da cidade
            if(GetDate.GetCIDADE() != null){
                // A city matches when the item text before its last "(", uppercased, trimmed and
                // accent-free, equals the service value treated the same way. The last matching item
                // wins.
                String info;
                //varre o combobox
                for(int i = 0; i < transportadoras.Interface_Nova_Transportadora.txt_cidade.getItemCount(); i++ ){
                    //distancia que define o indice do substring
                    Integer index = String.valueOf(transportadoras.Interface_Nova_Transportadora.txt_cidade.getItemAt(i)).lastIndexOf("(");
                    //armazena a cidade somente sem o nome do estado
                    info = String.valueOf(transportadoras.Interface_Nova_Transportadora.txt_cidade.getItemAt(i)).toUpperCase().substring(0, index).trim();
                    info = removeAccents(info);
                    //seleciona o combobox da cidade
                    if(info.equals(removeAccents(GetDate.GetCIDADE().toUpperCase().trim()))){
                        //por fim seta o campo da cidade
                        transportadoras.Interface_Nova_Transportadora.txt_cidade.setSelectedIndex(i);
                    }
                }
            }           
            // The fetched data is cleared after the form is filled. A caught exception earlier in
            // the try skips this step.
            GetDate_CNPJ.Remove_Date();
        }catch(ParseException | HeadlessException e){
            // Only ParseException and HeadlessException reach this dialog.
            JOptionPane.showMessageDialog(null, e.toString());
        }
    }
    //remove os acentos da cidade
    private static String removeAccents(String str) {
        // A null value passes through unchanged.
        if (str != null) {
            // Decomposes accented letters into a base letter plus a combining mark.
            str = Normalizer.normalize(str, Normalizer.Form.NFD);
            // Dropping non-ASCII characters removes the combining marks, so "É" becomes "E".
            str = str.replaceAll("[^\\p{ASCII}]", "");
        }
        return str;
    }    
    
}
