/*
 * Saves a new obra from the static fields of Interface_Nova_Obra: it inserts an OBRAS row with
 * status "Aberto", reads the generated OBRA_ID back through the insert's returning clause, then
 * inserts one OBRAS_PRODUTOS row for each row of the form's product table. Each step opens its own
 * connection from Class_Conexao. If saving the products fails, the obra and its product rows are
 * deleted and the caller gets 0. Errors are printed and shown in a dialog rather than thrown.
 */
package obras;

import banco_de_dados.Class_Conexao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.swing.JOptionPane;

public class Class_Salva_Obras {

    /**
     * Returns the new OBRA_ID, or 0 if the client id is not a number, the insert returns no row, a
     * SQL error occurs, or the products fail to save.
     */
    protected static Integer Save_Obra() {
        Integer id = 0;
        try {
            try (Connection conn = Class_Conexao.GetConnection()) {
                try (PreparedStatement Pstmt = conn.prepareStatement("insert into OBRAS(OBRA_CLIENTE,OBRA_DESCRICAO,OBRA_STATUS) values(?,?,?) returning OBRA_ID")) {
                    // The client id text must parse as an int; an empty field throws
                    // NumberFormatException, which the catch below turns into a returned 0.
                    Pstmt.setInt(1, Integer.parseInt(Interface_Nova_Obra.txt_cliente_id.getText()));
                    Pstmt.setString(2, Interface_Nova_Obra.txt_obra.getText().trim());
                    Pstmt.setString(3, "Aberto");
                    ResultSet rs = Pstmt.executeQuery();
                    if (rs.next()) {
                        id = rs.getInt(1);
                    }
                }
            }
            // Products are saved after the connection above has been closed
            if (id > 0 && !Save_Produtos(id)) {
                // A product failure resets the returned id and removes the OBRAS row and any
                // product rows already inserted for it.
                int obra_id = id;
                id = 0;
                try (Connection conn = Class_Conexao.GetConnection()) {
                    try (PreparedStatement Pstmt = conn.prepareStatement("delete from OBRAS_PRODUTOS where OBRA_ID=?")) {
                        Pstmt.setInt(1, obra_id);
                        Pstmt.executeUpdate();
                    }
                    try (PreparedStatement Pstmt = conn.prepareStatement("delete from OBRAS where OBRA_ID=?")) {
                        Pstmt.setInt(1, obra_id);
                        Pstmt.executeUpdate();
                    }
                }
            }
        } catch (SQLException | NumberFormatException e) {
            e.printStackTrace();
            JOptionPane.showMessageDialog(null, e.toString());
        }
        return id;
    }

    /**
     * Stops at the first row that fails and returns false; rows inserted before it stay until
     * Save_Obra deletes them. An empty table inserts nothing and returns true.
     */
    private static boolean Save_Produtos(Integer obra_id) {
        boolean info = true;
        try (Connection conn = Class_Conexao.GetConnection()) {
            try (PreparedStatement Pstmt = conn.prepareStatement("insert into OBRAS_PRODUTOS(OBRA_ID,OBRA_PROD_PRODUTO,OBRA_PROD_INF_ADD,OBRA_PROD_QNT,OBRA_PROD_ENTREGUE) values(?,?,?,?,?)")) {
                for (int i = 0; i < Interface_Nova_Obra.Table.getRowCount(); i++) {
                    Pstmt.setInt(1, obra_id);
                    Pstmt.setInt(2, Integer.parseInt(String.valueOf(Interface_Nova_Obra.Table.getValueAt(i, 0))));
                    Pstmt.setString(3, String.valueOf(Interface_Nova_Obra.Table.getValueAt(i, 2)));
                    // Commas are replaced with points so "2,5" parses as 2.5; column 1 is never
                    // read. Column 3 becomes the quantity and column 4 the delivered amount.
                    Pstmt.setDouble(4, Double.parseDouble(String.valueOf(Interface_Nova_Obra.Table.getValueAt(i, 3)).replace(",", ".")));
                    Pstmt.setDouble(5, Double.parseDouble(String.valueOf(Interface_Nova_Obra.Table.getValueAt(i, 4)).replace(",", ".")));
                    Pstmt.execute();
                }
            }
        } catch (SQLException | NumberFormatException e) {
            info = false;
            e.printStackTrace();
            JOptionPane.showMessageDialog(null, e.toString());
        }
        return info;
    }

}
