/*
 * Loads the price tables into the price-table list of either the new-customer or the edit-customer
 * form, chosen by the frame argument ("NOVO" or "EDITAR"). The list is cleared and seeded with "0.
 * Nenhum". It then gets one "ID. Desc" item per row in ID order and is finally reset to the
 * placeholder.
 */
package clientes;

import banco_de_dados.Class_Conexao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import javax.swing.JOptionPane;

public class Class_Get_Tabela_Precos {

    /**
     * A frame value other than the two cases matches no branch, so the query still runs but its
     * rows go nowhere. A null frame throws at the first switch and is reported by the dialog.
     */
    protected static void Get_Tabela_Precos(String frame) {
        try {

            switch (frame) {

                case "NOVO":
                    Interface_Novo_Cliente.txt_tabela_precos.removeAllItems();
                    Interface_Novo_Cliente.txt_tabela_precos.addItem("0. Nenhum");
                    break;

                case "EDITAR":
                    Interface_Editar_Cliente.txt_tabela_precos.removeAllItems();
                    Interface_Editar_Cliente.txt_tabela_precos.addItem("0. Nenhum");
                    break;
            }

            try (Connection conn = Class_Conexao.GetConnection()) {
                try (PreparedStatement Pstmt = conn.prepareStatement("select TABELA_PRECO_ID, TABELA_PRECO_DESC from TABELA_PRECOS order by TABELA_PRECO_ID asc")) {
                    try (ResultSet rs = Pstmt.executeQuery()) {

                        while (rs.next()) {

                            // The form is chosen again for each row; a row with ID 3 and
                            // description X becomes "3. X".
                            switch (frame) {

                                case "NOVO":
                                    Interface_Novo_Cliente.txt_tabela_precos.addItem(rs.getString("TABELA_PRECO_ID")
                                            + ". "
                                            + rs.getString("TABELA_PRECO_DESC"));
                                    break;

                                case "EDITAR":
                                    Interface_Editar_Cliente.txt_tabela_precos.addItem(rs.getString("TABELA_PRECO_ID")
                                            + ". "
                                            + rs.getString("TABELA_PRECO_DESC"));
                                    break;
                            }

                        }
                    }
                }
            }

            // Selecting index 0 leaves "0. Nenhum" chosen even when the table has rows.
            switch (frame) {

                case "NOVO":
                    Interface_Novo_Cliente.txt_tabela_precos.setSelectedIndex(0);
                    break;

                case "EDITAR":
                    Interface_Editar_Cliente.txt_tabela_precos.setSelectedIndex(0);
                    break;
            }

        } catch (Exception e) {
            // Any failure is shown in a dialog, and the list keeps the items added before it.
            JOptionPane.showMessageDialog(null, e.toString());
        }
    }
}
