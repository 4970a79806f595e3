/*
 * Reads the NFC-e environment setting as text from the first row of CONFIGURA_NFCE.
 */
package quatavel;

import analise_dados.Class_Save_Erros;

import banco_de_dados.Class_Conexao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import personalizados.IbrOptionpane;

/**
 *
 * @descrição Fornecer ambiente usado para documentos nfce
 */
public class Class_Ambiente_NFCe {

    /**
     * Returns "" when the table has no rows or the query fails, so callers see "" in both cases.
     * Failures are logged through Class_Save_Erros and shown in a dialog, not rethrown.
     */
    public static String AMBIENTE_NFCE() {

        String ambiente = "";

        try {
            try (Connection conn = Class_Conexao.GetConnection()) {
                try (PreparedStatement Pstmt = conn.prepareStatement("select AMBIENTE from CONFIGURA_NFCE")) {
                    try (ResultSet rs = Pstmt.executeQuery()) {
                        if (rs.next()) {
                            ambiente = rs.getString(1);
                        }
                    }
                }
            }
        } catch (Exception e) {
            Class_Save_Erros.Save_Erros("NFCE_XML", "CLASS_AMBIENTE_NFCE", e.toString());
            IbrOptionpane.Show(null, "Ambiente_NFCE error :" + e.toString());
        }

        return ambiente;

    }

}
