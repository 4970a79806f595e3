package ellevo;

/* The configured environment ("P" production, else homologation) of the NF-e and of the NFC-e. */

import analise_dados.Class_Save_Erros;

import banco_de_dados.Class_Conexao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import personalizados.IbrOptionpane;

public class Class_Ambiente_NFe {

    /** AMBIENTE of the first row of CONFIGURA_NFE; "" when there is none or the query fails. */
    public static String AMBIENTE_NFE() {
        return Ambiente("CONFIGURA_NFE");
    }

    /** AMBIENTE of the first row of CONFIGURA_NFCE; "" when there is none or the query fails. */
    public static String AMBIENTE_NFCE() {
        return Ambiente("CONFIGURA_NFCE");
    }

    /**
     * tabela is spliced into the SQL text rather than bound, so only the two fixed names above
     * reach it.
     */
    private static String Ambiente(String tabela) {
        String ambiente = "";
        try (Connection conn = Class_Conexao.GetConnection();
                PreparedStatement Pstmt = conn.prepareStatement("select AMBIENTE from " + tabela);
                ResultSet rs = Pstmt.executeQuery()) {
            if (rs.next() && rs.getString(1) != null) {
                ambiente = rs.getString(1).trim();
            }
        } catch (Exception e) {
            // After logging and a message the empty default is returned, and callers comparing it
            // to "P" fall back to homologation.
            Class_Save_Erros.Save_Erros("NFE_XML", "CLASS_AMBIENTE_NFE", e.toString());
            IbrOptionpane.Show(null, "Ambiente error :" + e.toString());
        }
        return ambiente;
    }
}
