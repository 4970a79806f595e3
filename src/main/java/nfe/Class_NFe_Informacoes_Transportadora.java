/*
 * Loads one carrier by its ID into the carrier fields of the NF-e form. The query joins
 * TRANSPORTADORAS to CIDADES to get the state of the carrier's city.
 * Class_NFe_Cidade_UF_Transportadora.Lista_Cidades builds the city list for that state before the
 * state and city combo boxes are searched. This order matters because the city search reads the
 * items that call produces.
 */
package nfe;

import analise_dados.Class_Save_Erros;

import banco_de_dados.Class_Conexao;

import personalizados.IbrOptionpane;

//Class para carregar informações da transportadora no nf-e
public class Class_NFe_Informacoes_Transportadora {

    /**
     * If no carrier has this ID, or its city has no CIDADES row, the inner join returns nothing
     * and the form is left unchanged. Any exception, including one from a malformed combo item, is
     * logged and shown instead of thrown.
     */
    protected static void GetTransportadora(String id) {

        try {
            
            try (java.sql.Connection conn = Class_Conexao.GetConnection();
                    java.sql.PreparedStatement Pstmt = conn.prepareStatement
                        ("select TRANSPORTADORA_NOME, TRANSPORTADORA_TIPO, TRANSPORTADORA_DOCUMENTO, TRANSPORTADORA_RG_IE, TRANSPORTADORA_LOGRADOURO, TRANSPORTADORA_CIDADE, CIDADE_UF from TRANSPORTADORAS inner join CIDADES on TRANSPORTADORAS.TRANSPORTADORA_CIDADE = CIDADES.CIDADE_ID where TRANSPORTADORA_ID=?")) {
                Pstmt.setString(1, id);
                try (java.sql.ResultSet rs = Pstmt.executeQuery()) {

                if (rs.next()) {

                    Interface_NFe.txt_transportadora_razao.setText(rs.getString(1));
                    // Only the digits of the document are kept.
                    Interface_NFe.txt_transportadora_cnpj.setText(rs.getString(3).replaceAll("[^0-9]", ""));

                    // The state registration is filled only for type "J", and any other type
                    // clears the field.
                    if (rs.getString(2).equals("J")) {
                        Interface_NFe.txt_transportadora_ie.setText(rs.getString(4).replaceAll("[^0-9]", ""));
                    } else {
                        Interface_NFe.txt_transportadora_ie.setText("");
                    }

                    Interface_NFe.txt_transportadora_logradouro.setText(rs.getString(5));

                    Class_NFe_Cidade_UF_Transportadora.Lista_Cidades(rs.getString(7)); //Lista cidades a partir da UF da transportadora

                    //UF
                    for (int i = 0; i < Interface_NFe.txt_transportadora_uf.getItemCount(); i++) {

                        if (!String.valueOf(Interface_NFe.txt_transportadora_uf.getItemAt(i)).trim().isEmpty()) {

                            // Each non-blank state item is read up to " -", so "SP - Sao Paulo"
                            // gives "SP". An item without " -" makes substring throw, which ends
                            // the method through the catch.
                            int index = String.valueOf(Interface_NFe.txt_transportadora_uf.getItemAt(i)).indexOf(" -");
                            String UF = String.valueOf(Interface_NFe.txt_transportadora_uf.getItemAt(i)).substring(0, index).trim();

                            // There is no break, so the last item whose code equals the carrier's
                            // state is selected.
                            if (rs.getString(7).equals(UF)) {
                                Interface_NFe.txt_transportadora_uf.setSelectedIndex(i);
                            }
                        }

                    }
                    
                    //Cidade
                    for (int i = 0; i < Interface_NFe.txt_transportadora_cidade.getItemCount(); i++) {

                        if (!String.valueOf(Interface_NFe.txt_transportadora_cidade.getItemAt(i)).trim().isEmpty()) {

                            // The city ID comes from the text after the last " (", kept to digits:
                            // "Cidade (123)" gives "123". It is then compared with
                            // TRANSPORTADORA_CIDADE. An item without " (" makes substring throw.
                            int index_cidade = String.valueOf(Interface_NFe.txt_transportadora_cidade.getItemAt(i)).lastIndexOf(" (");
                            int size_cidade = String.valueOf(Interface_NFe.txt_transportadora_cidade.getItemAt(i)).length();                        
                            String CIDADE = String.valueOf(Interface_NFe.txt_transportadora_cidade.getItemAt(i)).substring(index_cidade , size_cidade).replaceAll("[^0-9]", "");        

                            // As with the state, there is no break, so the last matching city item
                            // stays selected.
                            if (rs.getString(6).equals(CIDADE)) {
                                Interface_NFe.txt_transportadora_cidade.setSelectedIndex(i);
                            }
                        }

                    }
                }
                }
                
            }
            
        } catch (Exception e) {
            Class_Save_Erros.Save_Erros("NFE", "CLASS_NFE_INFORMACOES_TRANSPORTADORA", e.toString());
            IbrOptionpane.Show(null, "GetTransportadora error : " + e.toString());
        }
    }
}
