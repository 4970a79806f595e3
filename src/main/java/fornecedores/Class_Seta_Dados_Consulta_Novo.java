/*
 * Fills the fields of the new-supplier screen from a CNPJ lookup, using the same steps as the edit
 * screen version but writing into the static fields of Interface_Novo_Fornecedor. The CNPJ is
 * reduced to digits, run through Search_CNPJ.Execute, and the results are read through a fresh
 * GetDate_CNPJ. Each non-null value is copied into its field, and the CEP also triggers an IBGE
 * query. The state and city combos are matched by text, and GetDate_CNPJ.Remove_Date is called at
 * the end.
 */
package fornecedores;

import busca_automatica_CNPJ.GetDate_CNPJ;
import busca_automatica_CNPJ.Search_CNPJ;

import java.awt.HeadlessException;
import java.text.Normalizer;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JOptionPane;

import web_service_ibge.Class_Busca_IBGE;

public class Class_Seta_Dados_Consulta_Novo {
    
    /**
     * Execute must run before the getters are read. A missing company name only shows a failure
     * dialog, and the remaining fields are still filled from whatever values are present.
     */
    public static void Set_CNPJ(String cnpj) {
        
        try {
            // Keeps only digits, so "12.345.678/0001-90" becomes "12345678000190".
            cnpj = cnpj.replaceAll("[^0-9]", "");
            
            Search_CNPJ search = new Search_CNPJ();
            search.Execute(cnpj);
            
            GetDate_CNPJ GetDate = new GetDate_CNPJ();
            
            //Preenche os campos da tela Novo
            if (GetDate.GetEMPRESA() != null) {
                Interface_Novo_Fornecedor.txt_nome.setText(GetDate.GetEMPRESA());
            } else {
                JOptionPane.showMessageDialog(null, "Falha ao consultar o CNPJ!");
            }
            if (GetDate.GetBAIRRO() != null) {
                Interface_Novo_Fornecedor.txt_bairro.setText(GetDate.GetBAIRRO());
            }
            if (GetDate.GetCEP() != null) {
                // Only the digits of the CEP are kept, for example "01.310-100" becomes
                // "01310100", and they are reused for the IBGE query.
                Interface_Novo_Fornecedor.txt_cep.setText(GetDate.GetCEP().replaceAll("[^0-9]", ""));
                
                //Captura o IBGE pelo CEP
                Class_Busca_IBGE buscaibge = new Class_Busca_IBGE();
                buscaibge.ConsultaIBGE(GetDate.GetCEP().replaceAll("[^0-9]", ""));
                String ibge = buscaibge.retornaIBGE();
                Interface_Novo_Fornecedor.txt_ibge.setText(ibge);
            }
            if (GetDate.GetUF() != null) {
                // Each item must contain " -", with the state code before it. Without it, indexOf
                // returns -1, and substring throws an exception that is not caught. There is no
                // break, so the last match stays selected.
                for (int i = 0; i < Interface_Novo_Fornecedor.txt_uf.getItemCount(); i++) {
                    int index = String.valueOf(Interface_Novo_Fornecedor.txt_uf.getItemAt(i)).indexOf(" -");
                    if (String.valueOf(Interface_Novo_Fornecedor.txt_uf.getItemAt(i)).substring(0, index).trim().equals(GetDate.GetUF().toUpperCase().trim())) {
                        Interface_Novo_Fornecedor.txt_uf.setSelectedIndex(i);
                    }
                }
            }
            if (GetDate.GetCOMPLEMENTO() != null) {
                Interface_Novo_Fornecedor.txt_complemento.setText(GetDate.GetCOMPLEMENTO());
            }
            if (GetDate.GetDATA() != null) {
                // The lookup returns dates as "dd/MM/yyyy", not the dotted pattern used by
                // Class_Save_Fornecedor.
                SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");
                Date data = new java.sql.Date(format.parse(GetDate.GetDATA()).getTime());
                Interface_Novo_Fornecedor.txt_nascimento.setDate(data);
            }
            if (GetDate.GetLOGRADOURO() != null) {
                Interface_Novo_Fornecedor.txt_logradouro.setText(GetDate.GetLOGRADOURO());
            }
            if (GetDate.GetNUMERO() != null) {
                Interface_Novo_Fornecedor.txt_numero.setText(GetDate.GetNUMERO());
            }
            if (GetDate.GetFONE() != null) {
                Interface_Novo_Fornecedor.txt_telefone.setText(GetDate.GetFONE().replaceAll("[^0-9]", ""));
            }
            
            if (GetDate.GetCIDADE() != null) {
                for (int i = 0; i < Interface_Novo_Fornecedor.txt_cidade.getItemCount(); i++) {
                    // Compares the text before the last "(", uppercased and with accents removed.
                    // For example, "São Paulo (SP)" becomes "SAO PAULO". Each item must contain
                    // "(", or substring throws.
                    Integer index = String.valueOf(Interface_Novo_Fornecedor.txt_cidade.getItemAt(i)).lastIndexOf("(");
                    if (removeAccents(String.valueOf(Interface_Novo_Fornecedor.txt_cidade.getItemAt(i)).toUpperCase().substring(0, index).trim()).equals(removeAccents(GetDate.GetCIDADE().toUpperCase().trim()))) {
                        Interface_Novo_Fornecedor.txt_cidade.setSelectedIndex(i);
                    }
                }
            }
            
            // Reached only when nothing above has thrown.
            GetDate_CNPJ.Remove_Date();
            
        } catch (ParseException | HeadlessException e) {
            // Only these two exception types are turned into a dialog. Anything else propagates.
            JOptionPane.showMessageDialog(null, e.toString());  
        }
    }
    
    /**
     * NFD decomposes accented letters into a base letter plus a combining mark, and dropping
     * non-ASCII characters then removes the mark. A null input is returned as null.
     */
    private static String removeAccents(String str) {
        if (str != null) { 
            str = Normalizer.normalize(str, Normalizer.Form.NFD);
            str = str.replaceAll("[^\\p{ASCII}]", "");
        } 
        return str;
    }
}
