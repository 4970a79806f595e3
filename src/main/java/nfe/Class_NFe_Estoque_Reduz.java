package nfe;

import analise_dados.Class_Save_Erros;

import banco_de_dados.Class_Conexao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import personalizados.IbrOptionpane;

import variaveis.Class_Variaveis_NFe;

/**
 * Adjusts PRODUTOS.PRODUTO_ESTOQUE by a signed quantity, clamping at zero when ESTOQUE_NEGATIVO is
 * "N", and the quantity of the NF-e's stock location (NFE_LOCAL_ESTOQUE) by the same. Methods
 * share the static conn, so concurrent calls would interfere.
 */
public class Class_NFe_Estoque_Reduz {

    private static Connection conn;

    /**
     * Returns false when the product is not found or any step fails; errors are logged and shown
     * rather than thrown.
     */
    public static boolean Produto_Local_Estoque(Integer produto_id, Double quantidade) {
        boolean info = false;
        try {
            conn = Class_Conexao.GetConnection();

            //PEGA A QNT ATUAL DE PRODUTO EM ESTOQUE
            try (PreparedStatement Pstmt = conn.prepareStatement("select PRODUTO_ESTOQUE from PRODUTOS where"
                    + " PRODUTO_ID='" + produto_id + "'")) {

                try (ResultSet rs = Pstmt.executeQuery()) {

                    if (rs.next()) {
                        Double estoque = rs.getDouble(1);

                        //SE NAO PERMITE QNT NEGATIVA
                        if (Class_Variaveis_NFe.ESTOQUE_NEGATIVO.equals("N")) {
                            //SE A QNT FOR MENOR QUE ZERO, E ESSA QNT FOR MAIOR QUE A DA TABELA
                            if (quantidade < 0 && quantidade * -1 > estoque) {
                                //MULTIPLICA A QUANTIDADE VINDA DA QNT DA TABELA POR -1
                                quantidade = estoque * -1;
                            }
                        }

                        // Produto_Estoque reads the stock again on the same connection and adds
                        // quantidade to that value, not to the one read above.
                        info = Produto_Estoque(produto_id, quantidade);

                    }
                }
            }
            // and the quantity of the NF-e's stock location, by the same amount
            try (PreparedStatement Pstmt = conn.prepareStatement("select PRODUTO_LOC_EST_QNT from PRODUTOS_LOCAL_ESTOQUE where PRODUTO_LOC_EST_PROD=? and PRODUTO_LOC_EST_LOCAL=?")) {
                Pstmt.setInt(1, produto_id);
                Pstmt.setInt(2, Class_Variaveis_NFe.NFE_LOCAL_ESTOQUE);
                try (ResultSet rs = Pstmt.executeQuery()) {
                    if (rs.next()) {
                        Update_Produto_Local_Estoque(produto_id, rs.getDouble(1) + quantidade);
                    }
                }
            }
            // conn is closed only on success; if an exception is thrown, the connection stays
            // open.
            conn.close();
        } catch (Exception e) {
            Class_Save_Erros.Save_Erros("NFE", "CLASS_NFE_ESTOQUE_REDUZ", e.toString());
            IbrOptionpane.Show(null, "Produto_Local_Estoque error : " + e.toString());
        }
        return info;
    }

    private static boolean Produto_Estoque(Integer produto_id, Double quantidade) {
        boolean info = false;
        try {

            //PEGA A QNT ATUAL DE PRODUTO EM ESTOQUE
            try (PreparedStatement Pstmt = conn.prepareStatement("select PRODUTO_ESTOQUE from PRODUTOS where"
                    + " PRODUTO_ID='" + produto_id + "'")) {

                try (ResultSet rs = Pstmt.executeQuery()) {

                    if (rs.next()) {

                        //ATUALIZA A QNT SOMANDO O VALOR LANCADO A QNT VINDA DA TABELA
                        info = Update_Produto_Estoque(produto_id, (rs.getDouble(1) + quantidade));

                    }
                }
            }
        } catch (Exception e) {
            Class_Save_Erros.Save_Erros("NFE", "CLASS_NFE_ESTOQUE_REDUZ", e.toString());
            IbrOptionpane.Show(null, "Produto_Estoque error : " + e.toString());
        }
        return info;
    }

    /**
     * Writes to the per-location stock table for NFE_LOCAL_ESTOQUE. Values below zero are always
     * stored as 0, whatever ESTOQUE_NEGATIVO says.
     */
    private static boolean Update_Produto_Local_Estoque(Integer produto_id, Double quantidade) {
        boolean info = false;
        try {

            try (PreparedStatement Pstmt = conn.prepareStatement("update PRODUTOS_LOCAL_ESTOQUE set"
                    + " PRODUTO_LOC_EST_QNT=?"
                    + " where PRODUTO_LOC_EST_PROD='" + produto_id + "' and PRODUTO_LOC_EST_LOCAL='" + Class_Variaveis_NFe.NFE_LOCAL_ESTOQUE + "'")) {

                //SE A QNT FOR MENOR QUE ZERO FICA ZERO
                if (quantidade < 0) {
                    quantidade = 0.0d;
                }

                //INSERE A QNT QUE SERA ATUALIZADA
                Pstmt.setDouble(1, quantidade);

                Pstmt.executeUpdate();

                info = true;
            }
        } catch (Exception e) {
            Class_Save_Erros.Save_Erros("NFE", "CLASS_NFE_ESTOQUE_REDUZ", e.toString());
            IbrOptionpane.Show(null, "Update_Produto_Local_Estoque error : " + e.toString());
        }
        return info;
    }

    /**
     * Stores the absolute new stock value. Negatives pass through unless ESTOQUE_NEGATIVO is "N".
     */
    private static boolean Update_Produto_Estoque(Integer produto_id, Double quantidade) {
        boolean info = false;
        try {

            try (PreparedStatement Pstmt = conn.prepareStatement("update PRODUTOS set PRODUTO_ESTOQUE=? where PRODUTO_ID"
                    + "='" + produto_id + "'")) {

                //SE ESTOQUE NEGATIVO NAO E PERMITIDO
                if (Class_Variaveis_NFe.ESTOQUE_NEGATIVO.equals("N")) {
                    //SE A QUANTIDADE FOR NEGATIVA SE TORNA ZERO
                    if (quantidade < 0) {
                        quantidade = 0.0d;
                    }
                }

                //SETA A  QUANTIDADE QUE DEVERA SER ATUALIZADA
                Pstmt.setDouble(1, quantidade);

                Pstmt.executeUpdate();

                info = true;
            }
        } catch (Exception e) {
            Class_Save_Erros.Save_Erros("NFE", "CLASS_NFE_ESTOQUE_REDUZ", e.toString());
            IbrOptionpane.Show(null, "Update_Produto_Estoque error : " + e.toString());
        }
        return info;
    }

}
