/*
 * Loads the issuing company's data into the NF-e screen's emitter fields. It joins INF_EMPRESA
 * with CIDADES, takes the first row and copies columns by name, stripping masks to digits. It then
 * picks the UF, city and company-type combo entries by parsing each item's text. The city list for
 * the company's UF is requested before the city combo is scanned. Errors are logged and shown, not
 * rethrown.
 */
package nfe;

import analise_dados.Class_Save_Erros;

import banco_de_dados.Class_Conexao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import personalizados.IbrOptionpane;

public class Class_NFe_Informacoes_Emissor {
    
    /**
     * Takes no parameters and returns nothing; the result is the changed static fields of
     * Interface_NFe.
     */
    protected static void GetData() {
        
        try {
            // Query de consulta carregar todos os dados do emissor
            String sql = "select * from INF_EMPRESA inner join CIDADES on INF_EMPRESA.EMPRESA_CIDADE = CIDADES.CIDADE_ID";
            
            // Resgatar os dados
            try (Connection conn = Class_Conexao.GetConnection() ;
                // Instancia do PreparedStatement
                PreparedStatement Pstmt = conn.prepareStatement(sql)) {
                
                // Execute a operação na respec database
                try (ResultSet rs = Pstmt.executeQuery()) {
                    
                    if (rs.next()) {
                        // A null in any column passed to replaceAll throws and skips the remaining
                        // fields; the catch below reports it.
                        Interface_NFe.txt_emissor_cnpj.setText(rs.getString("EMPRESA_CNPJ").replaceAll("[^0-9]", ""));
                        Interface_NFe.txt_emissor_ie.setText(rs.getString("EMPRESA_IE").replaceAll("[^0-9]", ""));
                        Interface_NFe.txt_emissor_razao.setText(rs.getString("EMPRESA_RAZAO"));
                        Interface_NFe.txt_emissor_fantasia.setText(rs.getString("EMPRESA_FANTASIA"));
                        Interface_NFe.txt_emissor_logradouro.setText(rs.getString("EMPRESA_LOGRADOURO"));
                        Interface_NFe.txt_emissor_numero.setText(rs.getString("EMPRESA_NUMERO"));
                        Interface_NFe.txt_emissor_complemento.setText(rs.getString("EMPRESA_COMPLEMENTO"));
                        Interface_NFe.txt_emissor_bairro.setText(rs.getString("EMPRESA_BAIRRO"));
                        Interface_NFe.txt_emissor_cep.setText(rs.getString("EMPRESA_CEP").replaceAll("[^0-9]", ""));
                        Interface_NFe.txt_emissor_ibge.setText(rs.getString("EMPRESA_IBGE").replaceAll("[^0-9]", ""));
                        Interface_NFe.txt_emissor_fone.setText(rs.getString("EMPRESA_FONE").replaceAll("[^0-9]", ""));
                        // Runs before the city loop so the scan sees the list this call leaves for
                        // the company's UF.
                        Class_NFe_Cidade_UF_Emissor.Lista_Cidades(rs.getString("CIDADE_UF"));
                        // Filtro select Combo Box
                        for(int i = 0; i < Interface_NFe.txt_emissor_uf.getItemCount(); i++ ) {
                            int index;
                            index = String.valueOf(Interface_NFe.txt_emissor_uf.getItemAt(i)).indexOf(" -");
                            String UF = String.valueOf(Interface_NFe.txt_emissor_uf.getItemAt(i)).substring(0, index);
                            if (rs.getString("CIDADE_UF").equals(UF)) {
                                Interface_NFe.txt_emissor_uf.setSelectedIndex(i);                                     
                            }
                        }

                        // Filtro select Combo Box
                        for(int i = 0; i < Interface_NFe.txt_emissor_cidade.getItemCount(); i++ ) {
                            int index_cidade;
                            int size_cidade;
                            index_cidade = String.valueOf(Interface_NFe.txt_emissor_cidade.getItemAt(i)).lastIndexOf(" (");
                            size_cidade = String.valueOf(Interface_NFe.txt_emissor_cidade.getItemAt(i)).length();
                            String CIDADE = String.valueOf(Interface_NFe.txt_emissor_cidade.getItemAt(i)).substring(index_cidade, size_cidade).replaceAll("[^0-9]", "");
                            if (rs.getString("EMPRESA_CIDADE").equals(CIDADE)) {
                                Interface_NFe.txt_emissor_cidade.setSelectedIndex(i);       
                            }
                        }

                        // Filtro select Combo Box
                        for(int i = 0; i < Interface_NFe.txt_emissor_tipo.getItemCount(); i++ ) {
                            int index;
                            index = String.valueOf(Interface_NFe.txt_emissor_tipo.getItemAt(i)).indexOf(" -");
                            String TIPO = String.valueOf(Interface_NFe.txt_emissor_tipo.getItemAt(i)).substring(0, index);
                            if (rs.getString("EMPRESA_TIPO").equals(TIPO)) {
                                Interface_NFe.txt_emissor_tipo.setSelectedIndex(i);                                     
                            }
                        }
                    }

                }
            }

        } catch(Exception e) {
            // Unlike the recipient loader, no stack trace is printed; the error is only saved and
            // shown.
            Class_Save_Erros.Save_Erros("NFE","CLASS_NFE_INFORMACOES_EMISSOR", e.toString() );
            IbrOptionpane.Show(null, "Get_Data error : "+e.toString());
        }
    } 
}
