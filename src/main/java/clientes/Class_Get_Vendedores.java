/*
 * Loads the salespeople into the responsible-salesperson list of the new-customer or edit-customer
 * form, picked by the frame argument. The list is cleared and seeded with "Nenhum (0)". It is then
 * filled with "Name (ID)" items ordered by name and finally reset to that placeholder.
 */
package clientes;

import banco_de_dados.Class_Conexao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import javax.swing.JOptionPane;

public class Class_Get_Vendedores {

    /**
     * A frame value other than the two cases leaves both lists untouched while the query still
     * runs. A null frame throws at the first switch and ends in the dialog.
     */
    protected static void Get_Vendedores(String frame) {

        try {

            switch (frame) {

                case "NOVO":
                    Interface_Novo_Cliente.txt_vendedor_responsavel.removeAllItems();
                    Interface_Novo_Cliente.txt_vendedor_responsavel.addItem("Nenhum (0)");
                    break;
                    
                case "EDITAR":
                    Interface_Editar_Cliente.txt_vendedor_responsavel.removeAllItems();
                    Interface_Editar_Cliente.txt_vendedor_responsavel.addItem("Nenhum (0)");
                    break;
            }
            
            try (Connection conn = Class_Conexao.GetConnection()) {
                try (PreparedStatement Pstmt = conn.prepareStatement("select VENDEDOR_ID, VENDEDOR_NAME from VENDEDORES order by VENDEDOR_NAME asc")) {
                    try (ResultSet rs = Pstmt.executeQuery()) {
                        while (rs.next()) {
                            
                            // Não pegar vendedor 0
                            if (rs.getInt("VENDEDOR_ID") != 0) {
                                
                                // Skipping ID 0 keeps the placeholder as the only item carrying ID
                                // 0; a row named Ana with ID 5 becomes "Ana (5)".
                                switch (frame) {

                                    case "NOVO":
                                        Interface_Novo_Cliente.txt_vendedor_responsavel.addItem(rs.getString("VENDEDOR_NAME")
                                                + " (" + rs.getString("VENDEDOR_ID") + ")");
                                        break;

                                    case "EDITAR":
                                        Interface_Editar_Cliente.txt_vendedor_responsavel.addItem(rs.getString("VENDEDOR_NAME")
                                                + " (" + rs.getString("VENDEDOR_ID") + ")");
                                        break;
                                    }
                            }

                        }
                    }
                }
            }
            
            // Index 0 is the placeholder, so no salesperson is preselected after loading.
            switch (frame) {

                case "NOVO":
                    Interface_Novo_Cliente.txt_vendedor_responsavel.setSelectedIndex(0);
                    break;

                case "EDITAR":
                    Interface_Editar_Cliente.txt_vendedor_responsavel.setSelectedIndex(0);
                    break;
            }
        } catch (Exception e) {

            // Errors are shown in a dialog and not rethrown, so the caller gets no signal that
            // loading stopped partway.
            JOptionPane.showMessageDialog(null, e.toString());
        } 
    }
}
