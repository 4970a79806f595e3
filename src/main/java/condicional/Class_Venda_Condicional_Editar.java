package condicional;

import banco_de_dados.Class_Conexao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.swing.JOptionPane;

import variaveis.Class_Variaveis_Condicional;

/**
 * Edits an existing conditional sale by undoing it and saving it again: stock is restored, its
 * product rows deleted, the header updated, then rows inserted and stock reduced anew from the
 * on-screen table, all in one transaction.
 */
public class Class_Venda_Condicional_Editar {

    public static Connection conn;

    /**
     * Returns true only when the header update and every product row are saved; otherwise every
     * step is undone, leaving the conditional and the stock as they were. When functions is
     * false, the screen is not reset, no message is shown and the receipt is not offered.
     */
    protected static boolean Alterar_Condicional(Integer id, boolean functions) {
        boolean info = false;
        try {
            conn = Class_Conexao.GetConnection();
            // One transaction for every step, stock included: both stock helpers write on this
            // connection, so they must be set before any stock call runs.
            conn.setAutoCommit(false);
            Class_Estoque_Repoe_Condicional.conn = conn;
            Class_Estoque_Reduz_Condicional.conn = conn;
            try {

            // repoe os produtos ao estoque
            try (PreparedStatement pstmt = conn.prepareStatement("select CONDI_PRODUTO_ID, CONDI_PROD_QNT from CONDICIONAL_PRODUTOS where CONDI_ID='" + id + "'")) {
                // Stock must be restored before the rows are deleted; this query is the only
                // source of the old quantities.
                try (ResultSet rs = pstmt.executeQuery()) {
                    while (rs.next()) {
                        // Every previous item goes back to stock first, so the reduction in
                        // Salvar_Produtos counts each quantity once.
                        Class_Estoque_Repoe_Condicional.Produto_Local_Estoque(rs.getInt(1), rs.getDouble(2));
                    }
                }
            }

            // deleta os produtos na condicional para receber nova alteracao
            try (PreparedStatement pstmt = conn.prepareStatement("delete from CONDICIONAL_PRODUTOS where CONDI_ID='" + id + "'")) {
                // Without this delete, Salvar_Produtos would insert the table rows next to the old
                // ones and duplicate every item.
                pstmt.executeUpdate();
            }

            try (PreparedStatement pstmt = conn.prepareStatement("update CONDICIONAL set CONDI_CLIENTE_ID=?, CONDI_LOCAL_ESTOQUE=?, CONDI_VALOR=?, CONDI_ACRESCIMO=?, CONDI_DESCONTO=?, CONDI_TERMINAL=?, CONDI_USER_ID=?, CONDI_VENDEDOR=?, CONDI_COMISSAO=?, CONDI_INF_ADD=? where CONDI_ID='" + id + "'")) {

                // A blank client field stores NULL; a non-numeric value throws
                // NumberFormatException, which undoes the stock restore and the delete above.
                if (!Interface_Vendas_Condicional.txt_cliente_id.getText().trim().isEmpty()) {
                    pstmt.setInt(1, Integer.parseInt(Interface_Vendas_Condicional.txt_cliente_id.getText())); // coloca id
                } else {
                    pstmt.setNull(1, java.sql.Types.INTEGER); // coloca nulo
                }
                pstmt.setInt(2, Class_Variaveis_Condicional.VENDAS_LOCAL_ESTOQUE); // coloca local estoque
                // Totals arrive in Brazilian format: "1.234,56" drops the thousands dot, then the
                // comma becomes a dot, giving 1234.56.
                pstmt.setDouble(3, Double.parseDouble(Interface_Vendas_Condicional.txt_total_venda.getText().replace(".", "").replace(",", "."))); // coloca valor venda
                pstmt.setDouble(4, Total_Acrescimos()); // coloca acrescimo
                pstmt.setDouble(5, Double.parseDouble(Interface_Vendas_Condicional.txt_total_descontos.getText().replace(".", "").replace(",", "."))); // coloca desconto
                pstmt.setString(6, Class_Variaveis_Condicional.SYSTEM_ID); // coloca terminal
                pstmt.setInt(7, Class_Variaveis_Condicional.USER_ID); // coloca usuario

                // Index 0 of the seller combo means no seller, so NULL is stored. Any other item
                // must start with the id followed by " -", e.g. "12 - NAME" gives 12.
                if (Interface_Vendas_Condicional.txt_vendedor_name.getSelectedIndex() > 0) {
                    int index = String.valueOf(Interface_Vendas_Condicional.txt_vendedor_name.getSelectedItem()).indexOf(" -");
                    Integer id_vendedor = Integer.parseInt(String.valueOf(Interface_Vendas_Condicional.txt_vendedor_name.getSelectedItem()).substring(0, index));
                    pstmt.setInt(8, id_vendedor); // coloca vendedor
                }else{
                    pstmt.setNull(8, java.sql.Types.INTEGER); // coloca nulo
                }

                pstmt.setDouble(9, Double.parseDouble(Interface_Vendas_Condicional.txt_vendedor_comissao.getText().replace(".", "").replace(",", "."))); // coloca comissao
                pstmt.setString(10, Interface_Vendas_Condicional.txt_cliente_inf_add.getText()); // coloca informacao adicional

                pstmt.executeUpdate();
            }

            // coloca os produtos no banco novamente
            if (Salvar_Produtos(id)) {
                info = true;
            }
                // A failed product row undoes the header update, the delete and the stock moves.
                if (info) {
                    conn.commit();
                } else {
                    conn.rollback();
                }
            } catch (SQLException | NumberFormatException e) {
                conn.rollback();
                throw e;
            }
            // fecha a conexao e reseta as variaveis
            conn.close();
            if (functions && info) {
                Class_Reseta_Variaveis_Venda_Condicional.Resetar_Variaveis();
                JOptionPane.showMessageDialog(null, "Condicional alterada com sucesso!");
                Class_Verifica_Impressao_Comprovante_Condicional.Verifica_Impressao_Comprovante(id);
            }
        } catch (SQLException | NumberFormatException e) {
            JOptionPane.showMessageDialog(null, e.toString());
        }
        return info;
    }

    /**
     * Inserts the table rows under venda_id and reduces stock for each one. Returns false when any
     * row fails; Alterar_Condicional then rolls back the rows before the failure as well.
     */
    private static boolean Salvar_Produtos(Integer venda_id) {
        boolean info = true;
        try {

            // calcula se existe o desconto nos produtos da venda
            // baseado no valor de tabela se existe o desconto dado a cada produto
            if (Double.parseDouble(Interface_Vendas_Condicional.txt_total_descontos.getText().replace(".", "").replace(",", ".")) > 0) {
                // calcula o total de descontos concedido a cada produto
                Double desconto_concedido = 0.00;
                // Column 8 holds each row's own discount, already in dot format, so only the comma
                // is replaced.
                for (int i = 0; i < Interface_Vendas_Condicional.Table.getRowCount(); i++) {
                    desconto_concedido = desconto_concedido + Double.parseDouble(String.valueOf(Interface_Vendas_Condicional.Table.getValueAt(i, 8)).replace(",", "."));
                }
                // formula para calcular o desconto a ser dado em porcentagem
                Double desconto_conceder = ((Double.parseDouble(Interface_Vendas_Condicional.txt_total_descontos.getText().replace(".", "").replace(",", ".")) - desconto_concedido) / (Double.parseDouble(Interface_Vendas_Condicional.txt_total_descontos.getText().replace(".", "").replace(",", ".")) - desconto_concedido + Double.parseDouble(Interface_Vendas_Condicional.txt_total_venda.getText().replace(".", "").replace(",", ".")))) * 100;
                // Spreads the part of the total discount not already on items as a percentage of
                // the pre-discount total. Example: total discount 10, item discounts 0, sale total
                // 90 gives 10/(10+90)*100 = 10%.
                if (desconto_conceder > 0) {
                    // altera o preco individual dos produtos, o sub total e os descontos concedidos
                    for (int i = 0; i < Interface_Vendas_Condicional.Table.getRowCount(); i++) {
                        // recalculando o valor a ser dado em cada item
                        Double valor = Double.parseDouble(String.valueOf(Interface_Vendas_Condicional.Table.getValueAt(i, 4)).replace(",", ".")) - ((Double.parseDouble(String.valueOf(Interface_Vendas_Condicional.Table.getValueAt(i, 4)).replace(",", ".")) * desconto_conceder) / 100);
                        // obtem a quantidade
                        Double quantidade = Double.parseDouble(String.valueOf(Interface_Vendas_Condicional.Table.getValueAt(i, 5)).replace(",", "."));
                        // recalculando o desconto a ser dado em cada item
                        Double desconto = Double.parseDouble(String.valueOf(Interface_Vendas_Condicional.Table.getValueAt(i, 8)).replace(",", ".")) + (((Double.parseDouble(String.valueOf(Interface_Vendas_Condicional.Table.getValueAt(i, 4)).replace(",", ".")) * desconto_conceder) / 100) * quantidade);
                        // recalculando o sub total dado em cada item;
                        Double sub_total = valor * quantidade;
                        // insere os valores na tabela
                        Interface_Vendas_Condicional.Table.setValueAt(String.format("%.02f", valor).replace(",", "."), i, 4);
                        // The table is rewritten, so the values inserted below are the discounted
                        // ones and the screen shows them too.
                        Interface_Vendas_Condicional.Table.setValueAt(String.format("%.02f", sub_total).replace(",", "."), i, 6);
                        Interface_Vendas_Condicional.Table.setValueAt(String.format("%.02f", desconto).replace(",", "."), i, 8);
                    }
                }
            }

            // insere os produtos
            try (PreparedStatement pstmt = conn.prepareStatement("insert into CONDICIONAL_PRODUTOS (CONDI_ID,CONDI_PRODUTO_ID,CONDI_PRODUTO_LOTE,CONDI_PROD_SN,CONDI_PROD_QNT,CONDI_PROD_VAL_UNI,CONDI_PROD_SUB_TOTAL,CONDI_PROD_DESCONTO,CONDI_PROD_ACRESCIMO,CONDI_PROD_INF_ADD) values(?,?,?,?,?,?,?,?,?,?)")) {
                // An empty table inserts nothing and still returns true.
                for (int i = 0; i < Interface_Vendas_Condicional.Table.getRowCount(); i++) {
                    String produto_id = String.valueOf(Interface_Vendas_Condicional.Table.getValueAt(i, 1)); // obtem produto id
                    String descricao = String.valueOf(Interface_Vendas_Condicional.Table.getValueAt(i, 3)).trim().toUpperCase(); // obtem produto descricao
                    String valor_unitario = String.valueOf(Interface_Vendas_Condicional.Table.getValueAt(i, 4)).replace(",", "."); // obtem valor unitario
                    String quantidade = String.valueOf(Interface_Vendas_Condicional.Table.getValueAt(i, 5)).replace(",", "."); // obtem quantidade
                    String sub_total = String.valueOf(Interface_Vendas_Condicional.Table.getValueAt(i, 6)).replace(",", "."); // obtem sub total
                    String acrescimo = String.valueOf(Interface_Vendas_Condicional.Table.getValueAt(i, 7)).replace(",", "."); // obtem acrescimo
                    String desconto = String.valueOf(Interface_Vendas_Condicional.Table.getValueAt(i, 8)).replace(",", "."); // obtem desconto
                    String numero_serie = String.valueOf(Interface_Vendas_Condicional.Table.getValueAt(i, 9)); // numero de serie do produto
                    String lote = String.valueOf(Interface_Vendas_Condicional.Table.getValueAt(i, 10)); // numero do lote
                    String inf_add = String.valueOf(Interface_Vendas_Condicional.Table.getValueAt(i, 11)); // informacao adicional
                    // se for um produto diversos sem informacao adicional, a descricao e usada como informacao adicional
                    if (descricao.equals("DIVERSOS") && inf_add.trim().isEmpty()) {
                        inf_add = descricao;
                    }

                    pstmt.setInt(1, venda_id); // recebe id da condicional
                    pstmt.setInt(2, Integer.parseInt(produto_id)); // recebe id do produto
                    // A lot with no digits is stored as NULL. If it mixes digits with other
                    // characters, Integer.parseInt throws.
                    if (!lote.replaceAll("[^0-9]", "").trim().isEmpty()) {
                        pstmt.setInt(3, Integer.parseInt(lote)); // número do lote do produto
                    } else {
                        pstmt.setNull(3, java.sql.Types.INTEGER); // colocando o lote como nullo
                    }
                    pstmt.setString(4, numero_serie); // recebe o numero de serie do produto
                    pstmt.setDouble(5, Double.parseDouble(quantidade)); // recebe a quantidade vendida do produto
                    pstmt.setDouble(6, Double.parseDouble(valor_unitario)); // recebe o valor unitario do produto
                    pstmt.setDouble(7, Double.parseDouble(sub_total)); // recebe o sub total vendido do produto
                    pstmt.setDouble(8, Double.parseDouble(desconto)); // recebe o desconto
                    pstmt.setDouble(9, Double.parseDouble(acrescimo)); // recebe acrescimo
                    pstmt.setString(10, inf_add.trim()); // recebe informacao adicional
                    pstmt.execute();

                    // reduz do estoque os produtos na venda
                    Class_Estoque_Reduz_Condicional.Produto_Estoque(Integer.parseInt(produto_id), -Double.parseDouble(quantidade));
                }
            }
        } catch (SQLException | NumberFormatException e) {
            info = false;
            JOptionPane.showMessageDialog(null, e.toString());
        }
        return info;
    }

    /**
     * Sums column 7 (per-item surcharge) for the header's CONDI_ACRESCIMO. An empty table gives
     * 0.0.
     */
    private static Double Total_Acrescimos() {
        Double acrescimos = 0.00;
        for (int i = 0; i < Interface_Vendas_Condicional.Table.getRowCount(); i++) {
            acrescimos = acrescimos + Double.parseDouble(String.valueOf(Interface_Vendas_Condicional.Table.getValueAt(i, 7)).replace(",", "."));
        }
        return acrescimos;
    }
}
