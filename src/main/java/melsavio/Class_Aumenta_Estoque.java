package melsavio;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import javax.swing.JOptionPane;

/**
 * Raises a product's stock in PRODUTOS by a quantity, as a read of the current value followed by a
 * write of the new total, and its stock at the location in PRODUTOS_LOCAL_ESTOQUE.
 */
public class Class_Aumenta_Estoque {

    /**
     * Never opened here; the caller (Interface_MelsaVio.Converter) assigns its open connection before
     * Produto_Local_Estoque and commits or rolls back and closes it afterwards.
     */
    protected static Connection conn;

    /**
     * Returns false if the product is missing or any step throws.
     */
    protected static boolean Produto_Local_Estoque(Integer produto_id, Integer local_estoque, Double quantidade) {
        boolean info = false;
        try {
            info = Produto_Estoque(produto_id, quantidade) && Update_Produto_Local_Estoque(produto_id, local_estoque, quantidade);
        } catch (Exception e) {
            e.printStackTrace();
            JOptionPane.showMessageDialog(null, e.toString());
        }
        return info;
    }

    private static boolean Produto_Estoque(Integer produto_id, Double quantidade) {
        boolean info = false;
        try {
            try (PreparedStatement Pstmt = conn.prepareStatement("select PRODUTO_ESTOQUE from PRODUTOS where PRODUTO_ID='" + produto_id + "'")) {
                try (ResultSet rs = Pstmt.executeQuery()) {
                    //Aumenta o Estoque do Produto
                    if (rs.next()) {
                        // New stock is current plus quantity, e.g. 10.0 + 2.5 = 12.5. A negative
                        // quantity lowers it instead.
                        info = Update_Produto_Estoque(produto_id, rs.getDouble(1) + quantidade);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            JOptionPane.showMessageDialog(null, e.toString());
        }
        return info;
    }

    private static boolean Update_Produto_Estoque(Integer produto_id, Double quantidade) {
        boolean info = false;
        try {
            try (PreparedStatement Pstmt = conn.prepareStatement("update PRODUTOS set PRODUTO_ESTOQUE=? where PRODUTO_ID='" + produto_id + "'")) {
                //Atualiza o Estoque do Produto, sem deixar negativo
                if (quantidade < 0) {
                    quantidade = 0D;
                }
                Pstmt.setDouble(1, quantidade);
                Pstmt.executeUpdate();
                info = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            JOptionPane.showMessageDialog(null, e.toString());
        }
        return info;
    }

    private static boolean Update_Produto_Local_Estoque(Integer produto_id, Integer local_estoque, Double quantidade) throws Exception {
        try (PreparedStatement Pstmt = conn.prepareStatement("update PRODUTOS_LOCAL_ESTOQUE set PRODUTO_LOC_EST_QNT=PRODUTO_LOC_EST_QNT+? where PRODUTO_LOC_EST_PROD=? and PRODUTO_LOC_EST_LOCAL=?")) {
            //Aumenta o Estoque do Produto no Local
            Pstmt.setDouble(1, quantidade);
            Pstmt.setInt(2, produto_id);
            Pstmt.setInt(3, local_estoque);
            Pstmt.executeUpdate();
            return true;
        }
    }

}
