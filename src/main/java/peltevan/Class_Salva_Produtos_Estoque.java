/*
 * Writes the item rows of a purchase order into PEDIDO_COMPRAS_PRODUTOS from the item tables on
 * the new-order and edit-order screens. Salvar_Produtos_Estoque parses each row of the new-order
 * table and inserts it through SAVE on the connection left open by Class_Salva_Pedido_Compra, then
 * closes it. Update_Pedido_Compra_Produto deletes the order's current items on that shared
 * connection and inserts the edited rows on a second connection of its own. Cell numbers use a
 * decimal comma, and a failed insert is shown in a dialog while later rows are still tried.
 */
package peltevan;

import banco_de_dados.Class_Conexao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

import javax.swing.JOptionPane;

public class Class_Salva_Produtos_Estoque {

    /**
     * Refers to Class_Salva_Pedido_Compra.conn instead of opening its own connection; SAVE uses
     * whatever it holds.
     */
    protected static Connection conn;
    
    protected static boolean Salvar_Produtos_Estoque(Integer compra_id) {
        boolean info = true;
        try {                    
            // Requires Salvar_Pedido_Compra to have run; if the field is null, the resulting
            // NullPointerException is not caught here.
            conn = Class_Salva_Pedido_Compra.conn;
            // Table columns 0 to 10 are product id, code, barcode, description, brand, model,
            // unit, quantity, unit value, profit and sale value.
            for (int i = 0; i < Interface_Novo_Pedido_Compra.Table.getRowCount(); i++) {
                String id = String.valueOf(Interface_Novo_Pedido_Compra.Table.getValueAt(i, 0));
                String codigo = String.valueOf(Interface_Novo_Pedido_Compra.Table.getValueAt(i, 1));
                String barras = String.valueOf(Interface_Novo_Pedido_Compra.Table.getValueAt(i, 2));
                String descricao = String.valueOf(Interface_Novo_Pedido_Compra.Table.getValueAt(i, 3));
                String marca = String.valueOf(Interface_Novo_Pedido_Compra.Table.getValueAt(i, 4));
                String modelo = String.valueOf(Interface_Novo_Pedido_Compra.Table.getValueAt(i, 5));
                String unidade = String.valueOf(Interface_Novo_Pedido_Compra.Table.getValueAt(i, 6));
                // Only the comma is swapped, e.g. "2,5" → 2.5; a value with a thousands dot throws
                // NumberFormatException, which the outer catch takes, ending the loop for the
                // remaining rows.
                Double quantidade = Double.parseDouble(String.valueOf(Interface_Novo_Pedido_Compra.Table.getValueAt(i, 7)).replace(",", "."));                                
                Double valor = Double.parseDouble(String.valueOf(Interface_Novo_Pedido_Compra.Table.getValueAt(i, 8)).replace(",", "."));  
                Double lucro = Double.parseDouble(String.valueOf(Interface_Novo_Pedido_Compra.Table.getValueAt(i, 9)).replace(",", "."));  
                Double valor_venda = Double.parseDouble(String.valueOf(Interface_Novo_Pedido_Compra.Table.getValueAt(i, 10)).replace(",", "."));  
                // A failed row shows its own message, marks the result false and the loop goes on
                // with the next row.
                if (!SAVE(compra_id,id,codigo, barras,descricao,marca,modelo,unidade,quantidade,valor,lucro,valor_venda)) {
                    info = false;
                }
            }
            // Closes the header's connection; only this class's field is cleared, so
            // Class_Salva_Pedido_Compra.conn still refers to the closed connection.
            conn.close();
            conn = null;
        } catch (NumberFormatException | SQLException e) {
            info = false;
            e.printStackTrace();
            JOptionPane.showMessageDialog(null,e.toString());
        }
        // info is false when parsing throws or any row fails to save.
        return info;
    }
    
    /**
     * Inserts one item row on the shared conn and returns true only when execute completes; errors
     * are shown in a dialog and give false.
     */
    protected static boolean SAVE(Integer ID_PEDIDO_COMPRA,String id,String codigo,String barras,String descricao,String marca,String modelo,String unidade,Double quantidade,Double valor, Double lucro, Double valor_venda) {
        boolean info = false;
        try {
            try (PreparedStatement Pstmt = conn.prepareStatement("insert into PEDIDO_COMPRAS_PRODUTOS (PED_COMP_PROD_ID_PEDIDO,PED_COMP_PROD_ID_PRODUTO,PED_COMP_PROD_CODIGO,PED_COMP_PROD_COD_BARRAS,PED_COMP_PROD_DESCR,PED_COMP_PROD_MARCA,PED_COMP_PROD_MODELO,PED_COMP_PROD_UND,PED_COMP_PROD_QNT,PED_COMP_PROD_V_UNI,PED_COMP_PROD_V_VENDA,PED_COMP_PROD_LUCRO) values(?,?,?,?,?,?,?,?,?,?,?,?)")) {
                Pstmt.setInt(1, ID_PEDIDO_COMPRA);
                Pstmt.setString(2, id);
                Pstmt.setString(3, codigo);
                Pstmt.setString(4, barras);
                Pstmt.setString(5, descricao);
                Pstmt.setString(6, marca);   
                Pstmt.setString(7, modelo);
                // The unit cell must hold integer text, or this row fails with
                // NumberFormatException.
                Pstmt.setInt(8, Integer.parseInt(unidade));
                Pstmt.setDouble(9, quantidade);
                Pstmt.setDouble(10, valor);
                // The sale value fills parameter 11 and the profit fills 12, matching the V_VENDA
                // then LUCRO order of the column list rather than the order of the method's
                // parameters.
                Pstmt.setDouble(11, valor_venda);
                Pstmt.setDouble(12, lucro);
                Pstmt.execute();
                info = true;
            }
        } catch (SQLException | NumberFormatException e) {
            e.printStackTrace();
            JOptionPane.showMessageDialog(null,e.toString());
        }
        return info;
    }
    
    /**
     * Replaces all item rows of an order with the rows of the edit table; Update_Pedido_Compra has
     * to run first so the shared connection is open. Returns false if any row or the delete fails.
     */
    protected static boolean Update_Pedido_Compra_Produto(Integer ID) {
        boolean inf = true;
        try {
            Class_Salva_Produtos_Estoque.conn = Class_Salva_Pedido_Compra.conn;
            // Removes every existing item of the order first, so the inserts below leave exactly
            // the table's rows.
            try (PreparedStatement Pstmt = Class_Salva_Produtos_Estoque.conn.prepareStatement("delete from PEDIDO_COMPRAS_PRODUTOS where PED_COMP_PROD_ID_PEDIDO='" + ID + "'")) {
                Pstmt.executeUpdate();
            }
            // The inserts run on a separate connection that try-with-resources closes after the
            // loop.
            try (Connection conn = Class_Conexao.GetConnection()) {
                for (int i = 0; i < Interface_Edita_Pedido_Compra.Table_Edit.getRowCount(); i++) {
                    // Each row has its own try, so a bad row sets inf to false and shows a dialog
                    // while the loop goes on.
                    try {                    
                        try (PreparedStatement Pstmt = conn.prepareStatement("insert into PEDIDO_COMPRAS_PRODUTOS (PED_COMP_PROD_ID_PEDIDO,PED_COMP_PROD_ID_PRODUTO,PED_COMP_PROD_CODIGO,PED_COMP_PROD_COD_BARRAS,PED_COMP_PROD_DESCR,PED_COMP_PROD_MARCA,PED_COMP_PROD_MODELO,PED_COMP_PROD_UND,PED_COMP_PROD_QNT,PED_COMP_PROD_V_UNI,PED_COMP_PROD_V_VENDA,PED_COMP_PROD_LUCRO) values(?,?,?,?,?,?,?,?,?,?,?,?)")) {
                            Pstmt.setInt(1, ID);
                            Pstmt.setString(2, String.valueOf(Interface_Edita_Pedido_Compra.Table_Edit.getValueAt(i, 0)));
                            Pstmt.setString(3, String.valueOf(Interface_Edita_Pedido_Compra.Table_Edit.getValueAt(i, 1)));
                            Pstmt.setString(4, String.valueOf(Interface_Edita_Pedido_Compra.Table_Edit.getValueAt(i, 2)));
                            Pstmt.setString(5, String.valueOf(Interface_Edita_Pedido_Compra.Table_Edit.getValueAt(i, 3)));
                            Pstmt.setString(6, String.valueOf(Interface_Edita_Pedido_Compra.Table_Edit.getValueAt(i, 4)));
                            Pstmt.setString(7, String.valueOf(Interface_Edita_Pedido_Compra.Table_Edit.getValueAt(i, 5)));
                            Pstmt.setInt(8, Integer.parseInt(String.valueOf(Interface_Edita_Pedido_Compra.Table_Edit.getValueAt(i, 6))));
                            Pstmt.setDouble(9, Double.parseDouble(String.valueOf(Interface_Edita_Pedido_Compra.Table_Edit.getValueAt(i, 7)).replace(",", ".")));
                            Pstmt.setDouble(10, Double.parseDouble(String.valueOf(Interface_Edita_Pedido_Compra.Table_Edit.getValueAt(i, 8)).replace(",", ".")));
                            // Column 10 (sale value) goes to V_VENDA and column 9 (profit) to
                            // LUCRO, the same mapping as SAVE.
                            Pstmt.setDouble(11, Double.parseDouble(String.valueOf(Interface_Edita_Pedido_Compra.Table_Edit.getValueAt(i, 10)).replace(",", ".")));
                            Pstmt.setDouble(12, Double.parseDouble(String.valueOf(Interface_Edita_Pedido_Compra.Table_Edit.getValueAt(i, 9)).replace(",", ".")));
                            Pstmt.execute();
                        }
                    } catch (SQLException | NumberFormatException e) {
                        inf = false;
                        e.printStackTrace();
                        JOptionPane.showMessageDialog(null,e.toString());
                    }
                }
            }
            // Closes the connection opened by Update_Pedido_Compra once both the delete and the
            // inserts are done.
            Class_Salva_Produtos_Estoque.conn.close();
            Class_Salva_Produtos_Estoque.conn = null;            
        } catch (Exception e) {
            // Covers a failed delete or close and a null shared connection, all of which give
            // false.
            inf = false;
            e.printStackTrace();
            JOptionPane.showMessageDialog(null,e.toString());
        }
        return inf;
    }
    
}
