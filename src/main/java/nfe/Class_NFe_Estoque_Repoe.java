package nfe;

import analise_dados.Class_Save_Erros;

import banco_de_dados.Class_Conexao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import personalizados.IbrOptionpane;

import variaveis.Class_Variaveis_NFe;

/**
 * Adds a quantity back to PRODUTOS.PRODUTO_ESTOQUE and to the quantity of the NF-e's stock location
 * (NFE_LOCAL_ESTOQUE). Unlike the reducing class, it does not cap the input beforehand; it only
 * clamps the final total.
 */
public class Class_NFe_Estoque_Repoe {

    private static Connection conn;

    /**
     * Returns true only if the product row exists and the update ran. The shared static conn is
     * opened here and closed only on success.
     */
    protected static boolean Produto_Local_Estoque(Integer produto_id, Double quantidade) {
        boolean info = false;
        try {
            conn = Class_Conexao.GetConnection();

            info = Produto_Estoque(produto_id, quantidade);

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

            conn.close();
        } catch (Exception e) {

            e.printStackTrace();

            Class_Save_Erros.Save_Erros("NFE", "CLASS_NFE_ESTOQUE_REPOE", e.toString());
            IbrOptionpane.Show(null, "Produto_Local_Estoque error : " + e.toString());
        }
        return info;
    }

    private static boolean Produto_Estoque(Integer produto_id, Double quantidade) {
        boolean info = false;
        try {

            System.out.println("produto_id " + produto_id);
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

            e.printStackTrace();

            Class_Save_Erros.Save_Erros("NFE", "CLASS_NFE_ESTOQUE_REPOE", e.toString());
            IbrOptionpane.Show(null, "Produto_Estoque error : " + e.toString());
        }
        return info;
    }

    /**
     * Per-location update; any negative total is forced to 0 regardless of ESTOQUE_NEGATIVO.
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
            Class_Save_Erros.Save_Erros("NFE", "CLASS_NFE_ESTOQUE_REPOE", e.toString());
            IbrOptionpane.Show(null, "Update_Produto_Local_Estoque error : " + e.toString());
        }
        return info;
    }

    /**
     * Writes the computed total. When ESTOQUE_NEGATIVO is "N", a negative total is stored as 0.
     * Example: stock -2 plus 1 gives -1, which is stored as 0.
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

            e.printStackTrace();

            Class_Save_Erros.Save_Erros("NFE", "CLASS_NFE_ESTOQUE_REPOE", e.toString());
            IbrOptionpane.Show(null, "Update_Produto_Estoque error : " + e.toString());
        }
        return info;
    }

}
