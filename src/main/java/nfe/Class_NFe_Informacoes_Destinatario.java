/*
 * Fills the NF-e screen's recipient fields from one customer or supplier row, chosen by tipo "C"
 * or "F" and looked up by id. The row is read by column position, and both queries list their
 * columns in the same order, so one reading block serves both. Text fields get the values with
 * masks stripped to digits. The UF and city combo boxes for the main address and the delivery
 * address are then selected by parsing each item's text and matching it to the row. All output
 * goes into Interface_NFe's static fields, which this method overwrites.
 */
package nfe;

import analise_dados.Class_Save_Erros;

import banco_de_dados.Class_Conexao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import personalizados.IbrOptionpane;

public class Class_NFe_Informacoes_Destinatario {
    
    /**
     * tipo selects the table and id is bound as a string to the single parameter; nothing is
     * returned, and when no row matches the screen is left as it was.
     */
    protected static void GetDestinatario(String tipo, String id) {
        
        try {
            String sql = "";
            // Query de consulta carregar todos os dados do destinatario
            switch (tipo) {
                case "C":
                    // Positions: 1 id, 2 type, 3 document, 4 RG/IE, 5 name, 6 trade name, 7-10
                    // address, 11 CEP, 12 IBGE, 13 phone, 14 e-mail, 15 main UF, 16 city id, 17-20
                    // delivery street, district, number, complement, 21 delivery city id, 22
                    // delivery CEP, 23 delivery IBGE, 24 delivery UF. CIDADES is joined twice, the
                    // second time as CIDADES_A, so each address gets its own UF; because both are
                    // inner joins, a row whose main or delivery city is missing from CIDADES
                    // returns nothing.
                    sql = "select CLIENTE_ID, CLIENTE_TIPO, CLIENTE_DOCUMENTO, CLIENTE_RG_IE, CLIENTE_NOME, CLIENTE_FANTASIA, CLIENTE_LOGRADOURO, CLIENTE_NUMERO, CLIENTE_COMPLEMENTO, CLIENTE_BAIRRO,"
                            + " CLIENTES.CLIENTE_CEP, CLIENTES.CLIENTE_IBGE, CLIENTE_TELEFONE, CLIENTE_EMAIL, CIDADES.CIDADE_UF, CLIENTE_CIDADE, CLIENTE_LOGRADOURO_ENT, CLIENTE_BAIRRO_ENT,"
                            + " CLIENTE_NUMERO_ENT, CLIENTE_COMPLEMENTO_ENT, CLIENTE_CIDADE_ENT, CLIENTE_CEP_ENT, CLIENTE_IBGE_ENT, CIDADES_A.CIDADE_UF from CLIENTES inner join"
                            + " CIDADES on CLIENTES.CLIENTE_CIDADE = CIDADES.CIDADE_ID inner join CIDADES CIDADES_A on CLIENTES.CLIENTE_CIDADE_ENT = CIDADES_A.CIDADE_ID where CLIENTE_ID=?";
                    break;
                case "F":
                    // Same column order as the customer query, so the positional reads below apply
                    // unchanged.
                    sql = "select FORNECEDOR_ID, FORNECEDOR_TIPO, FORNECEDOR_DOCUMENTO, FORNECEDOR_RG_IE, FORNECEDOR_NOME, FORNECEDOR_FANTASIA, FORNECEDOR_LOGRADOURO, FORNECEDOR_NUMERO, FORNECEDOR_COMPLEMENTO,"
                            + " FORNECEDOR_BAIRRO, FORNECEDOR_CEP, FORNECEDOR_IBGE, FORNECEDOR_TELEFONE, FORNECEDOR_EMAIL, CIDADES.CIDADE_UF, FORNECEDOR_CIDADE, FORNECEDOR_LOGRADOURO_ENT, FORNECEDOR_BAIRRO_ENT,"
                            + " FORNECEDOR_NUMERO_ENT, FORNECEDOR_COMPLEMENTO_ENT, FORNECEDOR_CIDADE_ENT, FORNECEDOR_CEP_ENT, FORNECEDOR_IBGE_ENT, CIDADES_A.CIDADE_UF from FORNECEDORES inner join "
                            + "CIDADES on FORNECEDORES.FORNECEDOR_CIDADE = CIDADES.CIDADE_ID inner join CIDADES CIDADES_A on FORNECEDORES.FORNECEDOR_CIDADE_ENT = CIDADES_A.CIDADE_ID where FORNECEDOR_ID=?";
                    break;
                default:
                    break;
            }
            // Resgatar os dados
            try (Connection conn = Class_Conexao.GetConnection() ;
                // Instancia do PreparedStatement
                PreparedStatement Pstmt = conn.prepareStatement(sql)) {
                Pstmt.setString(1, id);
                // Execute a operação na respec database
                try (ResultSet rs = Pstmt.executeQuery()) {
                    // Only the first row is used.
                    if (rs.next()) {
                        Interface_NFe.txt_destinatario_id.setText(rs.getString(1));
                        // Keeps digits only, e.g. "12.345/6-7" becomes "1234567".
                        Interface_NFe.txt_destinatario_cnpj.setText(rs.getString(3).replaceAll("[^0-9]", "")); 
                        // Tipos J e R possuem inscricao estadual e nome fantasia
                        if (rs.getString(2).equals("J") ||rs.getString(2).equals("R")) {
                            Interface_NFe.txt_destinatario_ie.setText( rs.getString(4).replaceAll("[^0-9]", ""));
                            Interface_NFe.txt_destinatario_fantasia.setText(rs.getString(6));
                            Interface_NFe.txt_destinatario_ind_ie.setSelectedIndex(0);
                        } else {
                            Interface_NFe.txt_destinatario_ie.setText("");
                            Interface_NFe.txt_destinatario_fantasia.setText("");
                            Interface_NFe.txt_destinatario_ind_ie.setSelectedIndex(2);
                        }
                        System.out.println("cep "+rs.getString(11));
                        Interface_NFe.txt_destinatario_razao.setText(rs.getString(5));
                        // Stores the tipo argument ("C" or "F"), not column 2.
                        Interface_NFe.txt_destinatario_tipo.setText(tipo);
                        Interface_NFe.txt_destinatario_logradouro.setText(rs.getString(7));
                        Interface_NFe.txt_destinatario_numero.setText(rs.getString(8));
                        Interface_NFe.txt_destinatario_complemento.setText(rs.getString(9));
                        Interface_NFe.txt_destinatario_bairro.setText(rs.getString(10));
                        Interface_NFe.txt_destinatario_cep.setText(rs.getString(11).replaceAll("[^0-9]", ""));
                        Interface_NFe.txt_destinatario_ibge.setText(rs.getString(12).replaceAll("[^0-9]", ""));
                        // Phone is the only column null-checked here; a null reaching replaceAll
                        // elsewhere throws, and the catch below handles it with the form only
                        // partly filled.
                        Interface_NFe.txt_destinatario_fone.setText(rs.getString(13) == null ? "" : rs.getString(13).replaceAll("[^0-9]", ""));
                        Interface_NFe.txt_destinatario_mail.setText(rs.getString(14));
                        // Called with the main UF before the city combo is scanned, so the scan
                        // sees whatever list this call leaves there.
                        Class_NFe_Cidade_UF_Destinatario.Lista_Cidades(rs.getString(15));
                        // Filtro select Combo Box
                        for(int i = 0; i < Interface_NFe.txt_destinatario_uf.getItemCount(); i++ ) {
                            int index;
                            index = String.valueOf(Interface_NFe.txt_destinatario_uf.getItemAt(i)).indexOf(" -");
                            String UF = String.valueOf(Interface_NFe.txt_destinatario_uf.getItemAt(i)).substring(0, index);
                            if (rs.getString(15).equals(UF)) {
                                Interface_NFe.txt_destinatario_uf.setSelectedIndex(i);                                     
                            }
                        }
                        // Same matching on the product consumption UF combo, which then follows
                        // the recipient's state.
                        for(int i = 0; i < Interface_NFe.txt_produto_uf_consumo.getItemCount(); i++ ) {
                            int index;
                            index = String.valueOf(Interface_NFe.txt_produto_uf_consumo.getItemAt(i)).indexOf(" -");
                            String UF = String.valueOf(Interface_NFe.txt_produto_uf_consumo.getItemAt(i)).substring(0, index);
                            if (rs.getString(15).equals(UF)) {
                                Interface_NFe.txt_produto_uf_consumo.setSelectedIndex(i);                                     
                            }
                        }        
                        // Filtro select Combo Box
                        for(int i = 0; i < Interface_NFe.txt_destinatario_cidade.getItemCount(); i++ ) {
                            int index_cidade;
                            int size_cidade;
                            index_cidade = String.valueOf(Interface_NFe.txt_destinatario_cidade.getItemAt(i)).lastIndexOf(" (");
                            size_cidade = String.valueOf(Interface_NFe.txt_destinatario_cidade.getItemAt(i)).length();
                            String CIDADE = String.valueOf(Interface_NFe.txt_destinatario_cidade.getItemAt(i)).substring(index_cidade, size_cidade).replaceAll("[^0-9]", "");
                            if (rs.getString(16).equals(CIDADE)) {
                                Interface_NFe.txt_destinatario_cidade.setSelectedIndex(i);       
                            }
                        }
                        // Entrega
                        Interface_NFe.txt_destinatario_logradouro_entrega.setText(rs.getString(17));
                        // The delivery columns are out of sequence in the query: number is 19,
                        // complement 20, district 18.
                        Interface_NFe.txt_destinatario_numero_entrega.setText(rs.getString(19));
                        Interface_NFe.txt_destinatario_complemento_entrega.setText(rs.getString(20));
                        Interface_NFe.txt_destinatario_bairro_entrega.setText(rs.getString(18));
                        Interface_NFe.txt_destinatario_cep_entrega.setText(rs.getString(22).replaceAll("[^0-9]", ""));
                        Interface_NFe.txt_destinatario_ibge_entrega.setText(rs.getString(23).replaceAll("[^0-9]", ""));
                        Class_NFe_Cidade_UF_Destinatario_Entrega.Lista_Cidades_Entrega(rs.getString(24));
                        System.out.println("rs.getString(24) "+rs.getString(24));
                        // Filtro select Combo Box
                        for(int i = 0; i < Interface_NFe.txt_destinatario_uf_entrega.getItemCount(); i++ ) {
                            int index;
                            index = String.valueOf(Interface_NFe.txt_destinatario_uf_entrega.getItemAt(i)).indexOf(" -");
                            String UF = String.valueOf(Interface_NFe.txt_destinatario_uf_entrega.getItemAt(i)).substring(0, index);
                            if (rs.getString(24).equals(UF)) {
                                Interface_NFe.txt_destinatario_uf_entrega.setSelectedIndex(i);                                     
                                break;
                            } else {
                                Interface_NFe.txt_destinatario_uf_entrega.setSelectedIndex(0);
                            }
                        }       
                        // Filtro select Combo Box
                        for(int i = 0; i < Interface_NFe.txt_destinatario_cidade_entrega.getItemCount(); i++ ) {
                            int index_cidade;
                            int size_cidade;
                            index_cidade = String.valueOf(Interface_NFe.txt_destinatario_cidade_entrega.getItemAt(i)).lastIndexOf(" (");
                            size_cidade = String.valueOf(Interface_NFe.txt_destinatario_cidade_entrega.getItemAt(i)).length();
                            String CIDADE = String.valueOf(Interface_NFe.txt_destinatario_cidade_entrega.getItemAt(i)).substring(index_cidade, size_cidade).replaceAll("[^0-9]", "");
                            // Matched against the delivery city id in column 21.
                            if (rs.getString(21).equals(CIDADE)) {
                                Interface_NFe.txt_destinatario_cidade_entrega.setSelectedIndex(i);       
                            }
                        }          
                    }
                }
            }
        } catch(Exception e) {
            // Failures are printed, stored through Class_Save_Erros with module and class tags,
            // and shown in a dialog; the method does not rethrow.
            e.printStackTrace();
            Class_Save_Erros.Save_Erros("NFE","CLASS_NFE_INFORMACOES_DESTINATARIO", e.toString() );
            IbrOptionpane.Show(null, "GetDestinatario error : "+e.toString());
        }
    } 
}
