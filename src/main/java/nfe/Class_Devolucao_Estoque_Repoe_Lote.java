/*
 * Adds a returned quantity back to one product lot. Produto_Lote opens the connection into the
 * shared static field, reads the lot's current quantity and passes the sum to Update_Produto_Lote.
 * That method writes the sum, clamped at zero, before the connection is closed. A negative
 * quantidade removes from the lot, and a missing lot row leaves the result false.
 */
package nfe;

import analise_dados.Class_Save_Erros;

import banco_de_dados.Class_Conexao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import personalizados.IbrOptionpane;

public class Class_Devolucao_Estoque_Repoe_Lote {
    private static Connection conn;
    protected static boolean Produto_Lote(Integer produto_id, Integer lote_id, Double quantidade){
        boolean info = false;
        try {
            conn = Class_Conexao.GetConnection();
            try (PreparedStatement Pstmt = conn.prepareStatement("select PRODUTO_LOTE_QNT from PRODUTOS_LOTES where PRODUTO_LOTE_PROD='"+produto_id+"' and PRODUTO_LOTE_ID='"+lote_id+"'");
                 ResultSet rs = Pstmt.executeQuery()) {
                if(rs.next()){
                    Double estoque = rs.getDouble(1);
                    // quantidade is signed: a lot holding 4 with quantidade 3 is written as 7.
                    info = Update_Produto_Lote(produto_id, lote_id, (estoque+quantidade));
                }
            }
            conn.close();
        } catch (Exception e) {
            e.printStackTrace();
            Class_Save_Erros.Save_Erros("NFE", "CLASS_DEVOLUCAO_ESTOQUE_REPOE_LOTE", e.toString());
            IbrOptionpane.Show(null, "Produto_Lote error : "+e.toString());
        }
        return info;
    }
    private static boolean Update_Produto_Lote(Integer produto_id, Integer lote_id, Double quantidade){
        boolean info = false;
        try {
            try (PreparedStatement Pstmt = conn.prepareStatement("update PRODUTOS_LOTES set PRODUTO_LOTE_QNT=? where PRODUTO_LOTE_PROD='"+produto_id+"' and PRODUTO_LOTE_ID='"+lote_id+"'")) {
                // Lot quantities never go below zero: stock 2 with quantidade -5 is stored as 0.
                if(quantidade < 0.0){
                    quantidade = 0.0;
                }
                Pstmt.setDouble(1, quantidade);
                Pstmt.executeUpdate();
                info = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Class_Save_Erros.Save_Erros("NFE", "CLASS_DEVOLUCAO_ESTOQUE_REPOE_LOTE", e.toString());
            IbrOptionpane.Show(null, "Update_Produto_Lote error : "+e.toString());
        }
        return info;
    }
}
