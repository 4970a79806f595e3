/*
 * Returns the AMBIENTE value from the first row of CONFIGURA_MDFE. If there is no row, or any
 * failure occurs, it returns an empty string, and a failure is first shown in a dialog.
 */
package galtara;

import banco_de_dados.Class_Conexao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import javax.swing.JOptionPane;

public class Class_Ambiente_MDFe {

    public static String AMBIENTE_MDFE() {
        String ambiente = "";
        try (Connection conn = Class_Conexao.GetConnection(); PreparedStatement Pstmt = conn.prepareStatement("select AMBIENTE from CONFIGURA_MDFE"); ResultSet rs = Pstmt.executeQuery();) {

            if (rs.next()) {
                // A NULL column comes back as null, not as the empty default.
                ambiente = rs.getString(1);
            }
        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, e.toString());
        }

        return ambiente;
    }

}
