/*
 * Fills the stock-location table of the product edit screen with each location record of one
 * product, joined to the location table for its id and name. It then locks the stock quantity
 * field when the product sits in more than one location. Errors appear in a dialog instead of
 * being thrown.
 */
package melvinix;

import banco_de_dados.Class_Conexao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import javax.swing.JOptionPane;
import javax.swing.table.DefaultTableModel;

import variaveis.Class_Variaveis_Plugins;

public class Class_Busca_SybeTo_MP {
    protected static void SYBETO(String id) {        
        try { 
            DefaultTableModel table = (DefaultTableModel) Interface_Editar_Produto_MP.Table_Local_Estoque.getModel();
            // Clearing first makes a repeat call replace the rows instead of appending to them.
            table.setNumRows(0);
            try (Connection conn = Class_Conexao.GetConnection();
                    PreparedStatement Pstmt = conn.prepareStatement("select PRODUTO_MP_LOC_EST_ID, LOCAL_EST_ID, LOCAL_EST_RAZAO, "
                            + "PRODUTO_MP_LOC_EST_QNT "
                            + "from PRODUTOS_MAT_PRIMA_LOCAL "
                            + "inner join LOCAL_ESTOQUE on PRODUTOS_MAT_PRIMA_LOCAL.PRODUTO_MP_LOC_EST_LOCAL = LOCAL_ESTOQUE.LOCAL_EST_ID "
                            + "where PRODUTO_MP_LOC_EST_PROD=?")){
                Pstmt.setString(1, id);
                try (ResultSet rs = Pstmt.executeQuery()) {
                    while (rs.next()) {
                        table.addRow(new Object[]{rs.getString(1), 
                            rs.getString(2) + " - " + rs.getString(3), 
                            String.format("%.0"+Class_Variaveis_Plugins.CASAS_DECIMAIS_QNT+"f", rs.getDouble(4))});
                    }
                }
            }
            // Only disables: with zero or one row the field keeps whatever state it had.
            if(table.getRowCount() > 1){
                Interface_Editar_Produto_MP.txt_produto_estoque.setEnabled(false);
                Interface_Editar_Produto_MP.txt_produto_estoque.setFocusable(false);
            }
        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, e.toString());
        }
    }
}
