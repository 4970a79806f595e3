/*
 * Fills the recipient city combo boxes of Interface_NFe from the CIDADES table for a chosen UF,
 * and fills the matching CIDADE_IBGE and CIDADE_CEP text fields for a chosen CIDADE_ID. One set of
 * methods serves the main recipient fields and another the _entrega fields. Each method opens its
 * own Class_Conexao connection and closes it in a finally block. On any exception it records the
 * error through Class_Save_Erros and shows it in a dialog instead of rethrowing.
 */
package nfe;

import analise_dados.Class_Save_Erros;

import banco_de_dados.Class_Conexao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import personalizados.IbrOptionpane;

public class Class_NFe_Cidade_UF_Destinatario {

    /**
     * Rebuilds txt_destinatario_cidade with every city of the given UF, ordered by CIDADE_NOME.
     */
    protected static void Lista_Cidades(String UF) {
        try {
            // Clearing comes before the query, so if connecting or querying fails the combo is
            // left empty rather than holding the previous UF's cities.
            Interface_NFe.txt_destinatario_cidade.removeAllItems();
            // Taken outside the try-with-resources, so only the finally below closes it; if
            // GetConnection throws, the catch handles it with nothing to close.
            Connection Conn_MySQL = banco_de_dados.Class_Conexao.GetConnection();
            try (PreparedStatement Pstmt = Conn_MySQL.prepareStatement("select CIDADE_ID, CIDADE_NOME from CIDADES where CIDADE_UF=? order by CIDADE_NOME")) {
                Pstmt.setString(1, UF);
                try (ResultSet rs = Pstmt.executeQuery()) {
                    while (rs.next()) {
                        String NOME = rs.getString("CIDADE_NOME");
                        Integer Id = rs.getInt("CIDADE_ID");
                        // An entry reads name then id: CIDADE_NOME "Exemplo" with CIDADE_ID 42
                        // becomes "Exemplo (42)", and that id is the key Get_Cep_Ibge queries.
                        Interface_NFe.txt_destinatario_cidade.addItem(NOME + " (" + Id + ")");
                    }
                }
            } finally {
                if (Conn_MySQL != null) {
                    Conn_MySQL.close();
                }
            }
        } catch (Exception ERRO) {
            analise_dados.Class_Save_Erros.Save_Erros("NFE", "CLASS_NFE_CIDADE_UF_DESTINATARIO", ERRO.toString());
            personalizados.IbrOptionpane.Show(null, "Lista_Cidades error : " + ERRO.toString());

        }
    }

    /**
     * Same as Lista_Cidades but fills txt_destinatario_cidade_entrega, and also prints the stack
     * trace on error.
     */
    protected static void Lista_Cidades_Entrega(String UF) {
        try {
            Interface_NFe.txt_destinatario_cidade_entrega.removeAllItems();
            Connection Conn_MySQL = Class_Conexao.GetConnection();
            try (PreparedStatement Pstmt = Conn_MySQL.prepareStatement("select CIDADE_ID, CIDADE_NOME from CIDADES where CIDADE_UF=? order by CIDADE_NOME")) {
                Pstmt.setString(1, UF);
                try (ResultSet rs = Pstmt.executeQuery()) {
                    while (rs.next()) {
                        String NOME = rs.getString("CIDADE_NOME");
                        Integer Id = rs.getInt("CIDADE_ID");
                        Interface_NFe.txt_destinatario_cidade_entrega.addItem(NOME + " (" + Id + ")");
                    }
                }
            } finally {
                if (Conn_MySQL != null) {
                    Conn_MySQL.close();
                }
            }
        } catch (Exception ERRO) {
            ERRO.printStackTrace();
            Class_Save_Erros.Save_Erros("NFE", "CLASS_NFE_CIDADE_UF_DESTINATARIO", ERRO.toString());
            IbrOptionpane.Show(null, "Lista_Cidades_Entrega error : " + ERRO.toString());

        }
    }

    /**
     * Looks up one city by CIDADE_ID and writes its CIDADE_IBGE to txt_destinatario_ibge; CEP is
     * the value the caller already holds for the CEP field.
     */
    protected static void Get_Cep_Ibge(String ID, String CEP) {
        try {
            Connection Conn_MySQL = banco_de_dados.Class_Conexao.GetConnection();
            try (PreparedStatement Pstmt = Conn_MySQL.prepareStatement("select CIDADE_IBGE, CIDADE_CEP from CIDADES where CIDADE_ID=?")) {
                Pstmt.setString(1, ID);
                try (ResultSet rs = Pstmt.executeQuery()) {
                    // Only the first row is read; with no match neither field changes.
                    if (rs.next()) {
                        String IBGE = rs.getString("CIDADE_IBGE");
                        String CEP_D = rs.getString("CIDADE_CEP");

                        Interface_NFe.txt_destinatario_ibge.setText(IBGE);
                        // CIDADE_CEP is used only when the given CEP has fewer than 8 characters,
                        // so "" or "1234567" is replaced but "12345678" is kept. A null CEP throws
                        // here, after the IBGE field is already set.
                        if (CEP.length() < 8) {
                            Interface_NFe.txt_destinatario_cep.setText(CEP_D);
                        }
                    }
                }
            } finally {
                if (Conn_MySQL != null) {
                    Conn_MySQL.close();
                }
            }
        } catch (Exception ERRO) {
            analise_dados.Class_Save_Erros.Save_Erros("NFE", "CLASS_NFE_CIDADE_UF_DESTINATARIO", ERRO.toString());
            personalizados.IbrOptionpane.Show(null, "Get_Cep_Ibge error : " + ERRO.toString());

        }

    }

    /**
     * Same lookup as Get_Cep_Ibge, but it writes to the _entrega IBGE and CEP fields.
     */
    protected static void Get_Cep_Ibge_Entrega(String ID, String CEP) {
        try {
            Connection Conn_MySQL = Class_Conexao.GetConnection();
            try (PreparedStatement Pstmt = Conn_MySQL.prepareStatement("select CIDADE_IBGE, CIDADE_CEP from CIDADES where CIDADE_ID=?")) {
                Pstmt.setString(1, ID);
                try (ResultSet rs = Pstmt.executeQuery()) {
                    if (rs.next()) {
                        String IBGE = rs.getString("CIDADE_IBGE");
                        String CEP_D = rs.getString("CIDADE_CEP");

                        Interface_NFe.txt_destinatario_ibge_entrega.setText(IBGE);
                        if (CEP.length() < 8) {
                            Interface_NFe.txt_destinatario_cep_entrega.setText(CEP_D);
                        }
                    }
                }
            } finally {
                if (Conn_MySQL != null) {
                    Conn_MySQL.close();
                }
            }
        } catch (Exception ERRO) {
            analise_dados.Class_Save_Erros.Save_Erros("NFE", "CLASS_NFE_CIDADE_UF_DESTINATARIO", ERRO.toString());
            personalizados.IbrOptionpane.Show(null, "Get_Cep_Ibge_Entrega error : " + ERRO.toString());

        }
    }
}
