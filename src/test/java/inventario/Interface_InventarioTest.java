/*
 * Counts a product at a stock location through the Interface_Inventario screen and checks what
 * Salvar writes: the quantity at that location in PRODUTOS_LOCAL_ESTOQUE, the product's total
 * stock, and a PRODUTOS_ALTER_ESTOQUE record. Contar fills the screen's static combo, filter and
 * table, and Salvar is called right after it in the same closingDialogs block, so it works on the
 * count just typed. The tests expect Salvar to return 1 after one valid count and -1 after an
 * invalid one, with nothing written in that case.
 */
package inventario;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import erp.test.Db;
import erp.test.estoque.Dados_Estoque;
import erp.test.vendas.Dados_Venda;

import java.util.List;

import org.junit.jupiter.api.Test;

import variaveis.Class_Variaveis_Extras;

/** Counting products at a stock location sets their stock there and moves the total by the difference, with a record. */
class Interface_InventarioTest {

    /** Opens the screen at the location, lists the product and types its count. */
    private static void Contar(int local, String descricao, String contagem) {
        // The location combo holds items that start with the location id followed by " - ".
        // Matching on that prefix, separator included, stops id 1 from also matching an item for
        // 10. If no item matches, the selection the constructor made is left as it is.
        new Interface_Inventario();
        for (int i = 0; i < Interface_Inventario.txt_local_estoque.getItemCount(); i++) {
            if (Interface_Inventario.txt_local_estoque.getItemAt(i).startsWith(local + " - ")) {
                Interface_Inventario.txt_local_estoque.setSelectedIndex(i);
            }
        }
        Interface_Inventario.txt_filtro.setText(descricao);
        Interface_Inventario.Buscar();
                // The description ends in a nanoTime suffix, so the filter must find exactly one
                // row. Column 3 shows the current stock at the location and column 4 takes the
                // count.
                assertEquals(1, Interface_Inventario.Table.getRowCount());
        Interface_Inventario.Table.setValueAt(contagem, 0, 4);
    }

    /**
     * Reads the product's quantity at a single location as the double that Dados_Venda.Numero
     * returns.
     */
    private static double Local(int produto, int local) throws Exception {
        return Dados_Venda.Numero("select PRODUTO_LOC_EST_QNT from PRODUTOS_LOCAL_ESTOQUE where PRODUTO_LOC_EST_PROD=? and PRODUTO_LOC_EST_LOCAL=?", produto, local);
    }

    @Test
    void contagemAjustaOEstoqueERegistraAAlteracao() throws Exception {
        Dados_Venda.Preparar();
        Class_Variaveis_Extras.USER_ID = Dados_Venda.USUARIO;
        String descricao = "INVENTARIO TESTE " + System.nanoTime() % 1000000;
        int produto = Dados_Venda.Produto(descricao, 10, 5.0);
        int[] ajustados = new int[1];
        List<String> mensagens = Db.closingDialogs(() -> {
            // The count is typed with a decimal comma, as the screen expects: 7,5 against the 10
            // units the product was created with.
            Contar(Dados_Venda.LOCAL, descricao, "7,5");
            assertEquals(10.0, (Double) Interface_Inventario.Table.getValueAt(0, 3), 0.001);
            ajustados[0] = Interface_Inventario.Salvar();
        });
        assertEquals(1, ajustados[0], mensagens.toString());
        // The total follows the count because this location holds all of the product's stock: 10 +
        // (7.5 − 10) = 7.5.
        assertEquals(7.5, Dados_Venda.Estoque(produto), 0.001);
        assertEquals(7.5, Local(produto, Dados_Venda.LOCAL), 0.001);
        assertEquals(Dados_Venda.USUARIO, (int) Dados_Venda.Numero("select PROD_ALTER_ESTOQUE_USER from PRODUTOS_ALTER_ESTOQUE where PROD_ALTER_ESTOQUE_PROD=?", produto));
        String texto = Dados_Venda.Texto("select PROD_ALTER_ESTOQUE_TEXT from PRODUTOS_ALTER_ESTOQUE where PROD_ALTER_ESTOQUE_PROD=?", produto);
        // The record gives the stock, the count and the difference with three decimals and commas:
        // 7.5 − 10 = −2.5.
        assertTrue(texto.contains("estoque 10,000, contado 7,500 (-2,500)"), texto);
    }

    @Test
    void contagemEmOutroLocalCriaOEstoqueDoLocalESomaAoTotal() throws Exception {
        // The second location comes from Dados_Estoque. The product has no row there yet, so the
        // screen shows 0 for it.
        Dados_Estoque.Preparar();
        Dados_Venda.Preparar();
        Class_Variaveis_Extras.USER_ID = Dados_Venda.USUARIO;
        String descricao = "INVENTARIO DEPOSITO " + System.nanoTime() % 1000000;
        int produto = Dados_Venda.Produto(descricao, 10, 5.0);
        int[] ajustados = new int[1];
        Db.closingDialogs(() -> {
            Contar(Dados_Estoque.LOCAL_2, descricao, "4");
            assertEquals(0.0, (Double) Interface_Inventario.Table.getValueAt(0, 3), 0.001);
            ajustados[0] = Interface_Inventario.Salvar();
        });
        assertEquals(1, ajustados[0]);
        assertEquals(4.0, Local(produto, Dados_Estoque.LOCAL_2), 0.001);
        assertEquals(10.0, Local(produto, Dados_Venda.LOCAL), 0.001);
        // The total moves by the difference counted at the second location: 10 + (4 − 0) = 14,
        // while the first location keeps its 10.
        assertEquals(14.0, Dados_Venda.Estoque(produto), 0.001);
    }

    @Test
    void contagemInvalidaNaoGravaNada() throws Exception {
        Dados_Venda.Preparar();
        String descricao = "INVENTARIO INVALIDO " + System.nanoTime() % 1000000;
        int produto = Dados_Venda.Produto(descricao, 10, 5.0);
        int[] ajustados = new int[1];
        List<String> mensagens = Db.closingDialogs(() -> {
            // A negative count is refused with a single message that names the product, and
            // neither the stock nor the record table changes.
            Contar(Dados_Venda.LOCAL, descricao, "-3");
            ajustados[0] = Interface_Inventario.Salvar();
        });
        assertEquals(-1, ajustados[0]);
        assertEquals(List.of("Contagem inválida para o produto " + descricao + "!"), mensagens);
        assertEquals(10.0, Dados_Venda.Estoque(produto), 0.001);
        assertEquals(0.0, Dados_Venda.Numero("select count(*) from PRODUTOS_ALTER_ESTOQUE where PROD_ALTER_ESTOQUE_PROD=?", produto));
    }
}
