package melsavio;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import javax.swing.JOptionPane;

/**
 * Lowers a raw material's stock in PRODUTOS_MAT_PRIMA by a quantity, as a read followed by a
 * write, and its stock at the location in PRODUTOS_MAT_PRIMA_LOCAL.
 */
public class Class_Baixa_Materia_Prima {

    /**
     * Never opened here; the caller must assign an open connection before Produto_Local_Estoque
     * and close it afterwards.
     */
    protected static Connection conn = null;

    /**
     * Returns false if the material is not found or any step throws.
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
            try (PreparedStatement Pstmt = conn.prepareStatement("select PRODUTO_MP_ESTOQUE from PRODUTOS_MAT_PRIMA where PRODUTO_MP_ID='" + produto_id + "'")) {
                try (ResultSet rs = Pstmt.executeQuery()) {
                    //Pega Estoque do Produto
                    if (rs.next()) {
                        //Baixa Estoque do Produto
                        info = Update_Produto_Estoque(produto_id, rs.getDouble(1) - quantidade);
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
            try (PreparedStatement Pstmt = conn.prepareStatement("update PRODUTOS_MAT_PRIMA set PRODUTO_MP_ESTOQUE=? where PRODUTO_MP_ID='" + produto_id + "'")) {
                //Atualiza Estoque do Produto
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
        try (PreparedStatement Pstmt = conn.prepareStatement("update PRODUTOS_MAT_PRIMA_LOCAL set PRODUTO_MP_LOC_EST_QNT=PRODUTO_MP_LOC_EST_QNT-? where PRODUTO_MP_LOC_EST_PROD=? and PRODUTO_MP_LOC_EST_LOCAL=?")) {
            //Baixa Estoque do Produto no Local
            Pstmt.setDouble(1, quantidade);
            Pstmt.setInt(2, produto_id);
            Pstmt.setInt(3, local_estoque);
            Pstmt.executeUpdate();
            return true;
        }
    }

}
