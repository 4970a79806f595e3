/*
 * Exercises the stock write-off screen. A product with 5 units and a current cost of 30 is listed
 * on the screen and saved, after which the BAIXAS and BAIXAS_PRODUTOS rows and both stock counts
 * are checked. Quantities and values are typed as bare digits, which the screen reads with three
 * and two implied decimals. Produto, Baixa and Sql are public and static, so other test classes
 * can call them. Each test sets the shared static ESTOQUE_NEGATIVO to "N" first rather than
 * relying on its current value.
 */
package velnoto;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import banco_de_dados.Class_Conexao;
import erp.test.Db;
import erp.test.vendas.Dados_Venda;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.List;

import org.junit.jupiter.api.Test;

import variaveis.Class_Variaveis_Vendas;

/** A stock write-off: BAIXAS / BAIXAS_PRODUTOS rows, stock lowered, and the write-off NF-e filled from those rows. */
public class Interface_Baixas_EstoqueTest {

    /**
     * Binds the arguments in order to the placeholders, starting at index 1, and runs one update
     * statement on a fresh connection.
     */
    public static void Sql(String sql, Object... parametros) throws Exception {
        try (Connection conn = Class_Conexao.GetConnection(); PreparedStatement p = conn.prepareStatement(sql)) {
            for (int i = 0; i < parametros.length; i++) {
                p.setObject(i + 1, parametros[i]);
            }
            p.executeUpdate();
        }
    }

    /** A product with 5 in stock costing 30,00. */
    public static int Produto() throws Exception {
        // The product is given stock 5 and price 80, and its cost is set separately; Baixa expects
        // the listed unit value to be the cost, 30,00, not the price.
        int produto = Dados_Venda.Produto("FILTRO BAIXA TESTE", 5, 80.0);
        Sql("update PRODUTOS set PRODUTO_CUSTO_ATUAL=30 where PRODUTO_ID=?", produto);
        return produto;
    }

    /** Opens the screen and lists the product with quantity typed as digits ("2000" = 2,000) and reason index. */
    private static boolean Lista(int produto, String quantidade, int motivo, String texto) {
        // Returns Adicionar's result, which is false when the item is refused, as in the test that
        // asks for 6000.
        new Interface_Baixas_Estoque();
        Interface_Baixas_Estoque.txt_produto.setText(String.valueOf(produto));
        Interface_Baixas_Estoque.Buscar_Produto();
        Interface_Baixas_Estoque.txt_quantidade.setText(quantidade);
        Interface_Baixas_Estoque.txt_motivo.setSelectedIndex(motivo);
        Interface_Baixas_Estoque.txt_inf_add.setText(texto);
        return Interface_Baixas_Estoque.Adicionar();
    }

    public static Integer Baixa(int produto) throws Exception {
        // A one-element array lets the lambda pass the new id out, because locals captured by a
        // lambda must be effectively final.
        Integer[] id = new Integer[1];
        List<String> mensagens = Db.closingDialogs(() -> {
            assertTrue(Lista(produto, "2000", 1, "VENCIDO"));
            // Column 3 of the item table holds the unit value, which must be the cost 30 rather
            // than the price 80.
            assertEquals("30,00", String.format("%.2f", (Double) Interface_Baixas_Estoque.Table_Produtos.getValueAt(0, 3)));
            id[0] = Interface_Baixas_Estoque.Salvar();
        });
        // A null id means Salvar returned nothing; the collected messages become the failure text.
        assertNotNull(id[0], mensagens.toString());
        return id[0];
    }

    @Test
    void baixaGravaAsLinhasEBaixaOEstoque() throws Exception {
        Dados_Venda.Preparar();
        Class_Variaveis_Vendas.ESTOQUE_NEGATIVO = "N";
        int produto = Produto();
        Integer id = Baixa(produto);

        assertEquals(Dados_Venda.USUARIO, (int) Dados_Venda.Numero("select BAIXA_USER_ID from BAIXAS where BAIXA_ID=?", id));
        assertEquals(Dados_Venda.TERMINAL, Dados_Venda.Texto("select BAIXA_TERMINAL from BAIXAS where BAIXA_ID=?", id));
        // 2 units at a cost of 30 give a write-off value of 60.
        assertEquals(60.0, Dados_Venda.Numero("select BAIXA_VALOR from BAIXAS where BAIXA_ID=?", id), 0.001);
        assertEquals("AUT", Dados_Venda.Texto("select BAIXA_SITUACAO from BAIXAS where BAIXA_ID=?", id));
        // All item columns are joined with SQL || into one string: quantity 2.000, unit 30.000,
        // subtotal 60.000, discount 0.000, reason "P" for index 1, and the typed text.
        assertEquals(produto + "|2.000|30.000|60.000|0.000|P|VENCIDO", Dados_Venda.Texto("select BAIXA_PRODUTO_ID || '|' || BAIXA_PROD_QNT || '|' || BAIXA_PROD_VAL_UNI "
                + "|| '|' || BAIXA_PROD_SUB_TOTAL || '|' || BAIXA_PROD_DESCONTO || '|' || BAIXA_PROD_MOTIVO || '|' || BAIXA_PROD_INF_ADD from BAIXAS_PRODUTOS where BAIXA_ID=?", id));
        // Stock falls from 5 to 3 in both the general count and the local count.
        assertEquals(3.0, Dados_Venda.Estoque(produto), 0.001);
        assertEquals(3.0, Dados_Venda.Estoque_Local(produto), 0.001);
        // After saving, the new write-off is first in the list and the item table is emptied.
        assertEquals(id, Interface_Baixas_Estoque.Table_Baixas.getValueAt(0, 0));
        assertEquals(0, Interface_Baixas_Estoque.Table_Produtos.getRowCount());
    }

    @Test
    void valorDigitadoSemEnterNoProdutoEMantido() throws Exception {
        Dados_Venda.Preparar();
        Class_Variaveis_Vendas.ESTOQUE_NEGATIVO = "N";
        int produto = Produto();
        int outro = Dados_Venda.Produto("LUVA BAIXA TESTE", 5, 20.0);
        Sql("update PRODUTOS set PRODUTO_CUSTO_ATUAL=12 where PRODUTO_ID=?", outro);
        List<String> mensagens = Db.closingDialogs(() -> {
            new Interface_Baixas_Estoque();
            // product, quantity and unit value typed, then Adicionar without Enter in the product field
            Interface_Baixas_Estoque.txt_produto.setText(String.valueOf(produto));
            Interface_Baixas_Estoque.txt_quantidade.setText("1000");
            // "2550" with two implied decimals is 25,50, and it must be kept as the first row's
            // unit value instead of being replaced by the product cost.
            Interface_Baixas_Estoque.txt_valor.setText("2550");
            assertTrue(Interface_Baixas_Estoque.Adicionar());
            // a product looked up with Enter, then replaced by another one before Adicionar: the other one's cost
            Interface_Baixas_Estoque.txt_produto.setText(String.valueOf(produto));
            Interface_Baixas_Estoque.Buscar_Produto();
            Interface_Baixas_Estoque.txt_produto.setText(String.valueOf(outro));
            Interface_Baixas_Estoque.txt_quantidade.setText("1000");
            assertTrue(Interface_Baixas_Estoque.Adicionar());
        });
        // Neither add may raise any dialog.
        assertTrue(mensagens.isEmpty(), mensagens.toString());
        assertEquals(25.5, (Double) Interface_Baixas_Estoque.Table_Produtos.getValueAt(0, 3), 0.001);
        assertEquals(outro, Interface_Baixas_Estoque.Table_Produtos.getValueAt(1, 0));
        assertEquals(12.0, (Double) Interface_Baixas_Estoque.Table_Produtos.getValueAt(1, 3), 0.001);
    }

    @Test
    void baixaMaiorQueOEstoqueERecusadaSemEstoqueNegativo() throws Exception {
        Dados_Venda.Preparar();
        Class_Variaveis_Vendas.ESTOQUE_NEGATIVO = "N";
        int produto = Produto();
        boolean[] ok = new boolean[1];
        // "6000" is 6,000 units against 5 in stock; with ESTOQUE_NEGATIVO at "N" the item is
        // refused with exactly one message, and nothing is listed.
        List<String> mensagens = Db.closingDialogs(() -> ok[0] = Lista(produto, "6000", 0, ""));
        assertFalse(ok[0]);
        assertEquals(List.of("Estoque insuficiente! Estoque atual: 5,000"), mensagens);
        assertEquals(0, Interface_Baixas_Estoque.Table_Produtos.getRowCount());
    }
}
