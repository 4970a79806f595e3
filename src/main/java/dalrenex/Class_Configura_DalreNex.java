/*
 * Loads one user's access settings from the DALRENEX table into the checkboxes and
 * maximum-discount field of the Interface_DalreNex screen, and inserts an empty settings row when
 * the user has none. It also saves settings by running an update statement built by the caller.
 * Both methods share no state of their own; they act only on the static components of
 * Interface_DalreNex.
 */
package dalrenex;

import banco_de_dados.Class_Conexao;

import java.awt.Component;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import plugins.Class_Dinheiro_Document;

public class Class_Configura_DalreNex {

    protected static void GetControleAcesso(Integer user_id) {

        try {

            // Stays true only while every checkbox found has "S" in its column, so the select-all
            // box reflects the full set.
            boolean checked = true;
            try (Connection conn = Class_Conexao.GetConnection(); PreparedStatement pstmt = conn.prepareStatement("select * from DALRENEX where ACES_USER='" + user_id + "'"); ResultSet rs = pstmt.executeQuery()) {

                if (rs.next()) {
                    // Only checkboxes placed directly on a tab's JPanel are visited; those nested
                    // deeper are not reached.
                    for (Component tabComponent : Interface_DalreNex.jTabbedPane1.getComponents()) {

                        if (tabComponent instanceof JPanel) {
                            JPanel panel = (JPanel) tabComponent;

                            for (Component panelComponent : panel.getComponents()) {

                                if (panelComponent instanceof JCheckBox) {
                                    JCheckBox jCheckBox = (JCheckBox) panelComponent;

                                    // each checkbox is named after its column in DALRENEX
                                    if (rs.getString(jCheckBox.getName()).equals("S")) {
                                        jCheckBox.setSelected(true);

                                    } else {
                                        checked = false;
                                    }
                                }
                            }

                        }
                    }

                    // The money document is installed before setText so the digits pass through
                    // it.
                    Interface_DalreNex.ACES_VENDAS_MAX_DESCONTO.setDocument(new Class_Dinheiro_Document());
                    // The value is formatted to two decimals and stripped of everything but
                    // digits, e.g. 12.5 becomes "12.50" and then "1250".
                    Interface_DalreNex.ACES_VENDAS_MAX_DESCONTO.setText(String.format("%.02f", rs.getDouble("ACES_VENDAS_MAX_DESCONTO")).replaceAll("[^0-9]", ""));

                } else {

                    // no access configuration for this user yet: create the row
                    try (Connection conn2 = Class_Conexao.GetConnection(); PreparedStatement pstm2 = conn2.prepareStatement("insert into DALRENEX(ACES_USER) values(?)")) {

                        pstm2.setInt(1, user_id);
                        pstm2.execute();
                    }
                }
            }

            if (checked==true) {
                Interface_DalreNex.check_todos.setSelected(true);
            }

        } catch (SQLException sqlException) {
            sqlException.printStackTrace();
            JOptionPane.showMessageDialog(null, sqlException.toString());
        }
    }

    /**
     * Returns true when the update runs, or false after showing the SQL error in a dialog.
     */
    protected static boolean SaveConfigControleAcesso(Integer user_id, String query) {

        boolean info = true;

        try (Connection conn = Class_Conexao.GetConnection(); PreparedStatement pstmt = conn.prepareStatement(query)) {

            pstmt.executeUpdate();
        } catch (SQLException sqlException) {
            info = false;
            JOptionPane.showMessageDialog(null, sqlException.toString());
        }
        return info;
    }
}
