/*
 * Puts goods returned from a sale back into stock. The entry method reads the product's current
 * stock. For type "P" it then shrinks the sale's item rows, totals and payment amounts by the
 * returned quantity, and adds that quantity to the product total and to the NF-e stock location.
 * Type "I" only marks the whole sale as cancelled. The static connection is opened by the entry
 * method and shared by every helper, so the helpers work only when called from inside it, before
 * it closes the connection. Each method catches its own exceptions, logs and shows them, and
 * reports success as a boolean.
 */
package nfe;

import analise_dados.Class_Save_Erros;

import banco_de_dados.Class_Conexao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import personalizados.IbrOptionpane;

import variaveis.Class_Variaveis_NFe;

public class Class_Devolucao_Estoque_Repoe {
    /**
     * Set in Produto_Local_Estoque and read by all the private helpers; each new call of the entry
     * method replaces it with a fresh connection.
     */
    private static Connection conn;
    protected static boolean Produto_Local_Estoque(Integer venda_id, Integer produto_id, Double quantidade, String tipo) {
        boolean info = false;
        try {
            conn = Class_Conexao.GetConnection();
            try (PreparedStatement Pstmt = conn.prepareStatement("select PRODUTO_ESTOQUE from PRODUTOS where PRODUTO_ID='"+produto_id+"'");
                 ResultSet rs = Pstmt.executeQuery()) {
                if(rs.next()){
                    //Aqui vamos tratar a questão do estoque negativo. Para tornar negativo ou não
                    Double estoque = rs.getDouble(1);
                    // When negative stock is disallowed, a removal larger than the stock is capped
                    // at the stock: stock 3 with quantidade -5 becomes -3, so the product ends at
                    // zero instead of below it.
                    if(Class_Variaveis_NFe.ESTOQUE_NEGATIVO.equals("N") && quantidade < 0.0 && ((quantidade * -1) > estoque)){
                        quantidade = -estoque;
                    }

                    //Agora vamos ver qual atualizacao correspondente, na venda em produtos, e atualizar o estoque
                    if(tipo.equals("P")){
                        // Stock is only touched after the sale rows were adjusted successfully; a
                        // false result here leaves info false.
                        if(Update_Produto_Venda(venda_id, produto_id, quantidade)){
                            // info reflects only the product-total update; the location update
                            // that follows does not change the returned value.
                            info = Produto_Estoque(produto_id, quantidade);
                            // and the quantity of the NF-e's stock location, by the same amount
                            try (PreparedStatement Pstm = conn.prepareStatement("select PRODUTO_LOC_EST_QNT from PRODUTOS_LOCAL_ESTOQUE where PRODUTO_LOC_EST_PROD=? and PRODUTO_LOC_EST_LOCAL=?")) {
                                Pstm.setInt(1, produto_id);
                                Pstm.setInt(2, Class_Variaveis_NFe.NFE_LOCAL_ESTOQUE);
                                try (ResultSet rs_local = Pstm.executeQuery()) {
                                    if(rs_local.next()){
                                        // This also rewrites PRODUTOS.PRODUTO_ESTOQUE with the sum
                                        // over all locations, replacing the value Produto_Estoque
                                        // just wrote; when the product has no row for this
                                        // location, the value from Produto_Estoque stays.
                                        Update_Produto_Local_Estoque(produto_id, rs_local.getDouble(1) + quantidade);
                                    }
                                }
                            }
                        }
                    }else if(tipo.equals("I")){
                        // A full return only changes the sale's status; quantidade is ignored and
                        // no stock is changed on this path.
                        info = DevolucaoIntegral(venda_id);
                    }
                }
            }
            conn.close();
        } catch (Exception e) {
            e.printStackTrace();
            Class_Save_Erros.Save_Erros("NFE", "CLASS_DEVOLUCAO_ESTOQUE_REPOE", e.toString());
            IbrOptionpane.Show(null, "Produto_Local_Estoque error : "+e.toString());
        }
        // False when the product is missing, tipo is neither "P" nor "I", or a step reported
        // failure.
        return info;
    }

    /**
     * Adds quantidade (negative to remove) to the product's stored stock and writes the sum;
     * returns false if the product row is absent.
     */
    private static boolean Produto_Estoque(Integer produto_id, Double quantidade) {
        boolean info = false;
        try {
            try (PreparedStatement Pstmt = conn.prepareStatement("select PRODUTO_ESTOQUE from PRODUTOS where PRODUTO_ID='"+produto_id+"'");
                 ResultSet rs = Pstmt.executeQuery()) {
                if(rs.next()){
                    info = Update_Produto_Estoque(produto_id, rs.getDouble(1) + quantidade);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Class_Save_Erros.Save_Erros("NFE", "CLASS_DEVOLUCAO_ESTOQUE_REPOE", e.toString());
            IbrOptionpane.Show(null, "Produto_Estoque error : "+e.toString());
        }
        return info;
    }

    private static boolean Update_Produto_Local_Estoque(Integer produto_id, Double quantidade) {
        boolean info = false;
        try {
            try (PreparedStatement Pstmt = conn.prepareStatement("update PRODUTOS_LOCAL_ESTOQUE set PRODUTO_LOC_EST_QNT=? where PRODUTO_LOC_EST_PROD='"+produto_id+"' and PRODUTO_LOC_EST_LOCAL='"+Class_Variaveis_NFe.NFE_LOCAL_ESTOQUE+"'")) {
                // Location quantities never go below zero, whatever the negative-stock setting
                // says.
                if(quantidade < 0.0){
                    quantidade = 0.0;
                }
                Pstmt.setDouble(1, quantidade);
                Pstmt.executeUpdate();
            }

            //Buscar a quantidade atual para colocar no total
            try (PreparedStatement Pstmt = conn.prepareStatement("select sum(PRODUTO_LOC_EST_QNT) from PRODUTOS_LOCAL_ESTOQUE where PRODUTO_LOC_EST_PROD='"+produto_id+"'")) {
                try (ResultSet rs = Pstmt.executeQuery()) {
                    if(rs.next()){
                        Double estoque = rs.getDouble(1);
                        //Atualiza na tabela de produtos
                        try (PreparedStatement Pstm = conn.prepareStatement("update PRODUTOS set PRODUTO_ESTOQUE=? where PRODUTO_ID='"+produto_id+"'")) {
                            Pstm.setDouble(1, estoque);
                            Pstm.executeUpdate();
                            info = true;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Class_Save_Erros.Save_Erros("NFE", "CLASS_DEVOLUCAO_ESTOQUE_REPOE", e.toString());
            IbrOptionpane.Show(null, "Update_Produto_Local_Estoque error : "+e.toString());
        }
        return info;
    }

    private static boolean Update_Produto_Estoque(Integer produto_id, Double quantidade) {
        boolean info = false;
        try {
            try (PreparedStatement Pstmt = conn.prepareStatement("update PRODUTOS set PRODUTO_ESTOQUE=? where PRODUTO_ID='"+produto_id+"'")) {
                //Aqui vamos tratar a questão do estoque negativo. Para tornar negativo ou não
                if(Class_Variaveis_NFe.ESTOQUE_NEGATIVO.equals("N") && quantidade < 0.0){
                    // Only clamps when negative stock is disallowed; otherwise a negative value is
                    // stored as is.
                    quantidade = 0.0;
                }
                Pstmt.setDouble(1, quantidade);
                Pstmt.executeUpdate();
                info = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Class_Save_Erros.Save_Erros("NFE", "CLASS_DEVOLUCAO_ESTOQUE_REPOE", e.toString());
            IbrOptionpane.Show(null, "Update_Produto_Estoque error : "+e.toString());
        }
        return info;
    }

    /**
     * Removes quantidade from the sale's rows of this product, then recomputes the sale totals and
     * trims the payment amounts to the new total. Zero or negative quantidade skips the row loop
     * but still recomputes the totals.
     */
    private static boolean Update_Produto_Venda(Integer venda_id, Integer produto_id, Double quantidade) {
        boolean info = false;
        try {
            while(quantidade > 0.0){
                // The query is rerun on each pass, so after a row is deleted the next remaining
                // row of the product is taken.
                try (PreparedStatement Pstmt = conn.prepareStatement("select VENDA_PROD_ID, VENDA_PROD_QNT, VENDA_PROD_VAL_UNI, VENDA_PROD_DESCONTO, VENDA_PROD_ACRESCIMO from VENDAS_PRODUTOS where VENDA_PRODUTO_ID='"+produto_id+"' and VENDA_ID='"+venda_id+"'", ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY, ResultSet.HOLD_CURSORS_OVER_COMMIT)) {
                    try (ResultSet rs = Pstmt.executeQuery()) {
                        if(rs.next()){
                            if(rs.getDouble(2) > quantidade){
                                //Deve subtrair somente desta linha, pois a quantidade a devolver não é maior
                                try (PreparedStatement Pstm = conn.prepareStatement("update VENDAS_PRODUTOS set VENDA_PROD_QNT=?, VENDA_PROD_SUB_TOTAL=?, VENDA_PROD_DESCONTO=?, VENDA_PROD_ACRESCIMO=? where VENDA_PROD_ID='"+rs.getInt(1)+"'")) {
                                    // Price, discount and surcharge scale with the remaining
                                    // quantity: a row of 5 at 10.00 with discount 2.00, returning
                                    // 2, becomes quantity 3, subtotal 30.00 and discount 1.20.
                                    Double Qnt = rs.getDouble(2)-quantidade;
                                    Pstm.setDouble(1, Qnt);
                                    Pstm.setDouble(2, rs.getDouble(3)*Qnt);
                                    Pstm.setDouble(3, (rs.getDouble(4)/rs.getDouble(2))*Qnt);
                                    Pstm.setDouble(4, (rs.getDouble(5)/rs.getDouble(2))*Qnt);
                                    Pstm.executeUpdate();
                                }
                                quantidade = 0.0;
                            }else{
                                //Se a quantidade é maior ou igual então deve excluir a linha, e pegar o próximo para terminar de subtrair
                                try (PreparedStatement Pstm = conn.prepareStatement("delete from VENDAS_PRODUTOS where VENDA_PROD_ID='"+rs.getInt(1)+"'")) {
                                    Pstm.executeUpdate();
                                }
                                // Returning 7 against rows of 5 and 4 deletes the first row,
                                // leaves 2, and then cuts the second row to 2.
                                quantidade = quantidade-rs.getDouble(2);
                            }
                        }else{
                            //Não há mais linhas do produto na venda para subtrair
                            break;
                        }
                    }
                }
            }

            //Atualizar os valores na tabela geral das vendas
            Double total_atualizado=0.0, acrescimo_atualizado=0.0, desconto_atualizado=0.0;
            // If no rows remain, the sums are SQL NULL, which getDouble reads as 0.0, so the
            // sale's value, surcharge and discount become zero.
            try (PreparedStatement Pstmt = conn.prepareStatement("select sum(VENDA_PROD_SUB_TOTAL), sum(VENDA_PROD_ACRESCIMO), sum(VENDA_PROD_DESCONTO) from VENDAS_PRODUTOS where VENDA_ID='"+venda_id+"'")) {
                try (ResultSet rs = Pstmt.executeQuery()) {
                    if(rs.next()){
                        total_atualizado = rs.getDouble(1);
                        acrescimo_atualizado = rs.getDouble(2);
                        desconto_atualizado = rs.getDouble(3);
                    }
                }
            }

            //Atualizar a tabela geral das vendas
            try (PreparedStatement Pstmt = conn.prepareStatement("update VENDAS set VENDA_VALOR=?, VENDA_ACRESCIMO=?, VENDA_DESCONTO=? where VENDA_ID='"+venda_id+"'")) {
                Pstmt.setDouble(1, total_atualizado);
                Pstmt.setDouble(2, acrescimo_atualizado);
                Pstmt.setDouble(3, desconto_atualizado);
                Pstmt.executeUpdate();
            }
            
            //Atualizar os valores das formas de pagamento
            try (PreparedStatement Pstmt = conn.prepareStatement("select * from VENDAS_FORMAS_PAG where VENDA_ID='"+venda_id+"' and VENDA_FORMA_PAG > 0 order by VENDA_FORMA_PAG", ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY, ResultSet.HOLD_CURSORS_OVER_COMMIT)) {
                try (ResultSet rs = Pstmt.executeQuery()) {
                    // Payments, taken in VENDA_FORMA_PAG order, keep their value while it fits in
                    // the remaining total. The first one that exceeds it is cut to the remainder,
                    // and every later one is cut to zero. A total of 80 with payments 50, 50, 20
                    // gives 50, 30, 0.
                    while(rs.next()){
                        if(total_atualizado >= 0){
                            if(rs.getDouble("VENDA_F_PAG_VALOR") > total_atualizado){
                                // This update is filtered by the row's VENDA_F_PAG_ID, so it
                                // sets only the current payment row to the remaining total.
                                try (PreparedStatement Pstm = conn.prepareStatement("update VENDAS_FORMAS_PAG set VENDA_F_PAG_VALOR=? where VENDA_ID='"+venda_id+"' and VENDA_F_PAG_ID=?")) {
                                    Pstm.setDouble(1, total_atualizado);
                                    Pstm.setInt(2, rs.getInt("VENDA_F_PAG_ID"));
                                    Pstm.executeUpdate();
                                    total_atualizado = 0.0;
                                }
                            }else{
                                // The payment row fits and keeps its value; later forms see the
                                // remaining total.
                                total_atualizado -= rs.getDouble("VENDA_F_PAG_VALOR");
                            }
                        }
                    }
                }
            }
            // Reached even when the sale had no row of this product.
            info = true;
        } catch (Exception e) {
            e.printStackTrace();
            Class_Save_Erros.Save_Erros("NFE", "CLASS_DEVOLUCAO_ESTOQUE_REPOE", e.toString());
            IbrOptionpane.Show(null, "Update_Produto_Venda error : "+e.toString());
        }
        return info;
    }

    /**
     * Sets the sale's status to "CAN"; returns true unless the update throws.
     */
    private static boolean DevolucaoIntegral(Integer venda_id) {
        boolean info = true;
        try {
            try (PreparedStatement Pstm = conn.prepareStatement("update VENDAS set VENDA_SITUACAO=? where VENDA_ID='"+venda_id+"'")) {
                Pstm.setString(1, "CAN");
                Pstm.executeUpdate();
            }
        } catch (Exception e) {
            e.printStackTrace();
            info = false;
            Class_Save_Erros.Save_Erros("NFE", "CLASS_DEVOLUCAO_ESTOQUE_REPOE", e.toString());
            IbrOptionpane.Show(null, "DevolucaoIntegral error : "+e.toString());
        }
        return info;
    }
 }
