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
 * Fills the edit-carrier form from a CNPJ lookup. It writes straight into the static fields of
 * Interface_Editar_Transportadora.
 */
public class Class_Seta_Dados_Consulta_Editar {
    /**
     * Each form field is overwritten only when the service returned a non-null value for it. Any
     * other field keeps what the form already showed.
     */
    public static void Set_CNPJ(String cnpj){
        try{
            // Only digits are sent to the lookup. For example, "12.345.678/0001-90" becomes
            // "12345678000190".
            cnpj = cnpj.replaceAll("[^0-9]", "");
            //estancia o objeto da conexao do web service
            Search_CNPJ search = new Search_CNPJ();
            //executa a conexao
            search.Execute(cnpj);
            //estancia o objeto com os dados do web service
            GetDate_CNPJ GetDate = new GetDate_CNPJ();
            //seta campo nome
            if(GetDate.GetEMPRESA() != null){
                // A null company name shows the failure message, but the method still goes on to
                // the remaining fields.
                transportadoras.Interface_Editar_Transportadora.txt_nome.setText(GetDate.GetEMPRESA());
            }else{
                JOptionPane.showMessageDialog(null, "Falha ao consultar o CNPJ!");
            }
            //seta campo bairro
            if(GetDate.GetBAIRRO() != null){
                transportadoras.Interface_Editar_Transportadora.txt_bairro.setText(GetDate.GetBAIRRO());
            }       
            //seta o campo CEP
            if(GetDate.GetCEP() != null){
                // The CEP is stored as digits only, so "01310-100" becomes "01310100". The same
                // digits are passed to the IBGE lookup below.
                transportadoras.Interface_Editar_Transportadora.txt_cep.setText(GetDate.GetCEP().replaceAll("[^0-9]", ""));
                //estancia o objeto da classe de busca do codigo IBGE
                web_service_ibge.Class_Busca_IBGE buscaibge = new  web_service_ibge.Class_Busca_IBGE();
                //executa a conexao
                buscaibge.ConsultaIBGE(GetDate.GetCEP().replaceAll("[^0-9]", ""));
                //seta o codigo IBGE
                String ibge = buscaibge.retornaIBGE();
                // The IBGE code is looked up and set only when a CEP came back, so it stays
                // consistent with the CEP field.
                transportadoras.Interface_Editar_Transportadora.txt_ibge.setText(ibge);
            }
            //seta o campo da UF
            if(GetDate.GetUF() != null){
                //varre o combobox
                for(int i = 0; i < transportadoras.Interface_Editar_Transportadora.txt_uf.getItemCount(); i++ ){
                    //posicao onde termina a sigla do estado no item do combobox
                    int index = String.valueOf(transportadoras.Interface_Editar_Transportadora.txt_uf.getItemAt(i)).indexOf(" -");
                    //compara somente a sigla, sem o nome do estado
                    if(String.valueOf(transportadoras.Interface_Editar_Transportadora.txt_uf.getItemAt(i)).substring(0, index).trim().equals(GetDate.GetUF().toUpperCase().trim())){
                        //por fim seta o campo da uf
                        transportadoras.Interface_Editar_Transportadora.txt_uf.setSelectedIndex(i);
                    }
                }
            }          
            //seta o campo do complemento
            if(GetDate.GetCOMPLEMENTO() != null){
                transportadoras.Interface_Editar_Transportadora.txt_complemento.setText(GetDate.GetCOMPLEMENTO());
            }             
            //seta o dia de nascimento
            if(GetDate.GetDATA() != null){
                //formato da data
                SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");
                //formata a data do CNPJ
                Date data = new java.sql.Date(format.parse(GetDate.GetDATA()).getTime());
                //seta a data formatada
                transportadoras.Interface_Editar_Transportadora.txt_nascimento.setDate(data);
            }
            //seta o campo do logradouro
            if(GetDate.GetLOGRADOURO() != null){
                transportadoras.Interface_Editar_Transportadora.txt_logradouro.setText(GetDate.GetLOGRADOURO());
            }
            //seta o campo do numero
            if(GetDate.GetNUMERO() != null){
                transportadoras.Interface_Editar_Transportadora.txt_numero.setText(GetDate.GetNUMERO());
            }
            //seta o campo do telefone
            if(GetDate.GetFONE() != null){
                // The phone is stored as digits only, dropping parentheses, spaces and dashes.
                transportadoras.Interface_Editar_Transportadora.txt_telefone.setText(GetDate.GetFONE().replaceAll("[^0-9]", ""));
            }   
            //seta o campo da cidade
            if(GetDate.GetCIDADE() != null){
                // Combo items are cut at the last "(", uppercased, trimmed and stripped of accents
                // before comparing, and so is the service value. For example,
                // "São Paulo (SP)" becomes "SAO PAULO". If several items match, the last one stays
                // selected.
                String info;
                //varre o combobox
                for(int i = 0; i < transportadoras.Interface_Editar_Transportadora.txt_cidade.getItemCount(); i++ ){
                    //distancia que define o indice do substring
                    Integer index = String.valueOf(transportadoras.Interface_Editar_Transportadora.txt_cidade.getItemAt(i)).lastIndexOf("(");
                    //armazena a cidade somente sem o nome do estado
                    info = String.valueOf(transportadoras.Interface_Editar_Transportadora.txt_cidade.getItemAt(i)).toUpperCase().substring(0, index).trim();
                    info = removeAccents(info);
                    //seleciona o combobox da cidade
                    if(info.equals(removeAccents(GetDate.GetCIDADE().toUpperCase().trim()))){
                        //por fim seta o campo da cidade
                        transportadoras.Interface_Editar_Transportadora.txt_cidade.setSelectedIndex(i);
                    }
                }
            }           
            // The fetched data is cleared only after every field has been set. Because this call
            // is inside the try, a caught exception skips it.
            GetDate_CNPJ.Remove_Date();
        }catch(ParseException | HeadlessException e){
            // Only date-parse and headless errors are caught here and shown as a message. Any
            // other exception leaves the method.
            JOptionPane.showMessageDialog(null, e.toString());
        }
    }
    //remove os acentos da cidade
    private static String removeAccents(String str) {
        // A null input is returned as is.
        if (str != null) {
            // NFD splits an accented letter into its base letter plus a separate combining mark,
            // so "Ã" becomes "A" followed by a tilde mark.
            str = Normalizer.normalize(str, Normalizer.Form.NFD);
            // Removing every non-ASCII character drops those marks and keeps the base letters.
            str = str.replaceAll("[^\\p{ASCII}]", "");
        }
        return str;
    }    
}
