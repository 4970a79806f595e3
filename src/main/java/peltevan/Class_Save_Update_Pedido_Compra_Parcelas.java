/*
 * Writes the installment rows of a purchase order into PEDIDO_COMPRAS_PARCELAS.
 * Save_Pedido_Compra_Parcelas inserts one row built from its arguments.
 * Update_Pedido_Compra_Parcelas rebuilds all rows of an order from the installment table of
 * Interface_Edita_Pedido_Compra: it deletes the order's rows, then inserts one row per table row.
 * Both fill the twelve columns in the same layout. On failure both print the stack trace, show the
 * exception text in a dialog and return false.
 */
package peltevan;

import banco_de_dados.Class_Conexao;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.text.ParseException;
import java.text.SimpleDateFormat;

import javax.swing.JOptionPane;

public class Class_Save_Update_Pedido_Compra_Parcelas {
    
    /**
     * Holds the connection used for the delete in Update_Pedido_Compra_Parcelas; it is closed and
     * reset to null only when the whole update gets through without an exception.
     */
    protected static Connection con;
    
    /**
     * Returns true unless an SQLException occurs. A null numeric argument fails while unboxing
     * with a NullPointerException, which this catch does not handle, so it reaches the caller.
     */
    public static boolean Save_Pedido_Compra_Parcelas(Integer id_pedido,String parcela,String doc,Date vencimento,Double percentual_juro,Integer dias_juro,Double valor,Double multa){
        boolean inf=true;
        try (Connection conn = Class_Conexao.GetConnection(); 
                PreparedStatement Pstmt = conn.prepareStatement("insert into PEDIDO_COMPRAS_PARCELAS(PED_COMP_PARC_ID_PEDIDO,PED_COMP_PARC_PARCELA,PED_COMP_PARC_DOC,PED_COMP_PARC_VALOR_INI,PED_COMP_PARC_VENC,PED_COMP_PARC_PERC_JURO,PED_COMP_PARC_DATA_JURO,PED_COMP_PARC_DIAS_JURO,PED_COMP_PARC_VALOR_JURO,"
                        + "PED_COMP_PARC_VALOR,PED_COMP_PARC_LEMBRETE,PED_COMP_PARC_PERC_MULTA) values(?,?,?,?,?,?,?,?,?,?,?,?)")) {
                    Pstmt.setInt(1, id_pedido);
                    Pstmt.setString(2, parcela);
                    Pstmt.setString(3, doc);
                    // valor fills both the initial value column and the current value column
                    // (index 10), and vencimento fills both the due date and the interest date
                    // (index 7).
                    Pstmt.setDouble(4, valor);
                    Pstmt.setDate(5, vencimento);
                    Pstmt.setDouble(6, percentual_juro);
                    Pstmt.setDate(7, vencimento);
                    Pstmt.setInt(8, dias_juro);
                    // Every new installment starts with an interest amount of zero and the
                    // reminder flag set to "N".
                    Pstmt.setDouble(9, 0.0);
                    Pstmt.setDouble(10, valor); 
                    Pstmt.setString(11, "N");
                    Pstmt.setDouble(12, multa);
                    Pstmt.execute();
        } catch (SQLException e) {
            inf = false;
            e.printStackTrace();
            JOptionPane.showMessageDialog(null,e.toString());
        }
        return inf;
    }
    
    protected static boolean Update_Pedido_Compra_Parcelas(Integer id_pedido) {
        boolean info = true;
        try {
            // Numeric cells are checked before anything is deleted.
            for (int i = 0; i < Interface_Edita_Pedido_Compra.tabela_parcelas.getRowCount(); i++) {
                // The parsed results are discarded; only a thrown exception matters. Columns 2, 4
                // and 7 hold decimals written with a comma, and column 3 holds whole days.
                Double.parseDouble(String.valueOf(Interface_Edita_Pedido_Compra.tabela_parcelas.getValueAt(i, 2)).replace(",", "."));
                Integer.parseInt(String.valueOf(Interface_Edita_Pedido_Compra.tabela_parcelas.getValueAt(i, 3)));
                Double.parseDouble(String.valueOf(Interface_Edita_Pedido_Compra.tabela_parcelas.getValueAt(i, 4)).replace(",", "."));
                Double.parseDouble(String.valueOf(Interface_Edita_Pedido_Compra.tabela_parcelas.getValueAt(i, 7)).replace(",", "."));
            }
            con = Class_Conexao.GetConnection();
            System.out.println("id_pedido "+id_pedido);
            // Removes every installment of the order, so the insert loop below leaves exactly one
            // row per table row.
            try (PreparedStatement Pstmt= con.prepareStatement("delete from PEDIDO_COMPRAS_PARCELAS where PED_COMP_PARC_ID_PEDIDO='" + id_pedido + "'")) {
                Pstmt.executeUpdate();
            }
            // Due dates in column 1 are read as day, month and year separated by dots; text in any
            // other shape raises ParseException.
            SimpleDateFormat df = new SimpleDateFormat("dd.MM.yyyy");
            for (int i = 0; i < Interface_Edita_Pedido_Compra.tabela_parcelas.getRowCount(); i++) {
                // Each row opens and closes its own connection through try-with-resources,
                // separate from con.
                try (
                    Connection conn = Class_Conexao.GetConnection();
                    PreparedStatement Pstmt=conn.prepareStatement("insert into PEDIDO_COMPRAS_PARCELAS(PED_COMP_PARC_ID_PEDIDO,PED_COMP_PARC_PARCELA,PED_COMP_PARC_DOC,PED_COMP_PARC_VALOR_INI,PED_COMP_PARC_VENC,PED_COMP_PARC_PERC_JURO,PED_COMP_PARC_DATA_JURO,PED_COMP_PARC_DIAS_JURO,PED_COMP_PARC_VALOR_JURO,PED_COMP_PARC_VALOR,PED_COMP_PARC_LEMBRETE,PED_COMP_PARC_PERC_MULTA) values(?,?,?,?,?,?,?,?,?,?,?,?)")) {
                        Pstmt.setInt(1, id_pedido);
                        // The installment label is the row's column 0 followed by the row count,
                        // e.g. "2" in a three-row table gives "2 / 3".
                        Pstmt.setString(2, String.valueOf(Interface_Edita_Pedido_Compra.tabela_parcelas.getValueAt(i, 0)) + " / " + Interface_Edita_Pedido_Compra.tabela_parcelas.getRowCount());
                        Pstmt.setString(3, String.valueOf(Interface_Edita_Pedido_Compra.tabela_parcelas.getValueAt(i, 5)));                              
                        // Decimal comma becomes a point so parseDouble accepts it, e.g. "150,50"
                        // gives 150.5. NumberFormatException is caught below.
                        Pstmt.setDouble(4, Double.parseDouble(String.valueOf(Interface_Edita_Pedido_Compra.tabela_parcelas.getValueAt(i, 4)).replace(",", ".")));
                        // The same parsed date goes to the due date and to the interest date.
                        Pstmt.setDate(5, new java.sql.Date(df.parse(String.valueOf(Interface_Edita_Pedido_Compra.tabela_parcelas.getValueAt(i, 1))).getTime()));
                        Pstmt.setDouble(6, Double.parseDouble(String.valueOf(Interface_Edita_Pedido_Compra.tabela_parcelas.getValueAt(i, 2)).replace(",", ".")));
                        Pstmt.setDate(7, new java.sql.Date(df.parse(String.valueOf(Interface_Edita_Pedido_Compra.tabela_parcelas.getValueAt(i, 1))).getTime()));
                        // Days of interest must be a plain integer; a comma or point here throws
                        // NumberFormatException.
                        Pstmt.setInt(8, Integer.parseInt(String.valueOf(Interface_Edita_Pedido_Compra.tabela_parcelas.getValueAt(i, 3))));
                        Pstmt.setDouble(9, 0.0);
                        Pstmt.setDouble(10, Double.parseDouble(String.valueOf(Interface_Edita_Pedido_Compra.tabela_parcelas.getValueAt(i, 4)).replace(",", ".")));
                        Pstmt.setString(11, "N");
                        Pstmt.setDouble(12, Double.parseDouble(String.valueOf(Interface_Edita_Pedido_Compra.tabela_parcelas.getValueAt(i, 7)).replace(",", ".")));
                        Pstmt.execute();
                }
            }
            con.close();
            con=null;            
        } catch (ParseException | SQLException | NumberFormatException e) {
                info = false;
                e.printStackTrace();
                JOptionPane.showMessageDialog(null,e.toString());
        }
        return info;
    }
    
}
