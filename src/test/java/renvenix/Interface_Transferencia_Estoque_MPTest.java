/*
 * Tests the raw-material transfer screen by filling its static fields, listing items and calling
 * Transferir, then reading each location's quantity from the database. Quantities are typed in
 * thousandths: "8000" stores 8 and "3000" moves 3. Each test changes the static negative-stock
 * flag and restores it in finally, so the value does not carry into other tests.
 */
package renvenix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import erp.test.Db;
import erp.test.estoque.Dados_Estoque;

import banco_de_dados.Class_Conexao;

import java.sql.Connection;

import javax.swing.table.DefaultTableModel;

import org.junit.jupiter.api.Test;

import variaveis.Class_Variaveis_MelviNix;
import variaveis.Class_Variaveis_Vendas;

/** Transfer of a raw material from location 0 to a second location. */
class Interface_Transferencia_Estoque_MPTest {

    /**
     * Walks both combos with one index bounded by the origin's item count, so the destination list
     * must have at least as many items. Each combo selects the item starting with its id and " -
     * ".
     */
    private static void Selecionar(int origem, int destino) {
        for (int i = 0; i < Interface_Transferencia_Estoque_MP.txt_origem.getItemCount(); i++) {
            if (Interface_Transferencia_Estoque_MP.txt_origem.getItemAt(i).startsWith(origem + " - ")) {
                Interface_Transferencia_Estoque_MP.txt_origem.setSelectedIndex(i);
            }
            if (Interface_Transferencia_Estoque_MP.txt_destino.getItemAt(i).startsWith(destino + " - ")) {
                Interface_Transferencia_Estoque_MP.txt_destino.setSelectedIndex(i);
            }
        }
    }

    /**
     * Adds one row: it filters by barcode, runs Buscar, sets the quantity and calls Adicionar.
     * Calling it twice with the same barcode gives two rows for the same material.
     */
    private static void Item(String barras, String quantidade) {
        Interface_Transferencia_Estoque_MP.txt_filtro.setText(barras);
        Interface_Transferencia_Estoque_MP.Buscar();
        Interface_Transferencia_Estoque_MP.txt_quantidade.setText(quantidade);
        Interface_Transferencia_Estoque_MP.Adicionar();
    }

    @Test
    void transferenciaMoveOEstoqueEntreLocaisERegistraOHistorico() throws Exception {
        Dados_Estoque.Preparar();
        String barras = "TR" + System.nanoTime();
        int mp = melvinix.Dados_MP.Cadastrar(barras, "TECIDO TESTE", "8000"); // 8 at location 0
        new Interface_Transferencia_Estoque_MP();
        Selecionar(0, Dados_Estoque.LOCAL_2);
        Item(barras, "3000");
        assertEquals(1, Interface_Transferencia_Estoque_MP.Table_Itens.getRowCount());
        // 8 at location 0 minus the 3 moved leaves 5, and LOCAL_2 gets 3. One transfer id is
        // recorded for the single row.
        Db.closingDialogs(() -> assertTrue(Interface_Transferencia_Estoque_MP.Transferir()));
        String local = "select PRODUTO_MP_LOC_EST_QNT from PRODUTOS_MAT_PRIMA_LOCAL where PRODUTO_MP_LOC_EST_PROD=? and PRODUTO_MP_LOC_EST_LOCAL=?";
        assertEquals(5.0, Dados_Estoque.Numero(local, mp, 0), 0.0001);
        assertEquals(3.0, Dados_Estoque.Numero(local, mp, Dados_Estoque.LOCAL_2), 0.0001);
        assertEquals(1, Class_Variaveis_MelviNix.TRANSFERENCIA_ID_MP.size());
        assertEquals(3.0, Dados_Estoque.Numero("select TRANS_ESTOQUE_MP_QNT from TRANSFERENCIA_ESTOQUE_MAT_PRIMA where TRANS_ESTOQUE_MP_ID=?",
                Class_Variaveis_MelviNix.TRANSFERENCIA_ID_MP.get(0)), 0.0001);

        // more than the origin holds, with negative stock forbidden: refused, nothing moves
        String antes = Class_Variaveis_Vendas.ESTOQUE_NEGATIVO;
        Class_Variaveis_Vendas.ESTOQUE_NEGATIVO = "N";
        try {
            ((DefaultTableModel) Interface_Transferencia_Estoque_MP.Table_Itens.getModel()).setNumRows(0);
            // With the table cleared, 6 is asked for against the 5 left at the origin.
            Item(barras, "6000");
            var mensagens = Db.closingDialogs(() -> assertFalse(Interface_Transferencia_Estoque_MP.Transferir()));
            // The refusal must mention insufficient stock, and location 0 must still hold 5.
            assertTrue(mensagens.toString().contains("insuficiente"));
            assertEquals(5.0, Dados_Estoque.Numero(local, mp, 0), 0.0001);

            // the same raw material on two rows, each within the origin's 5 but 6 together: refused too
            ((DefaultTableModel) Interface_Transferencia_Estoque_MP.Table_Itens.getModel()).setNumRows(0);
            Item(barras, "3000");
            Item(barras, "3000");
            // 3 + 3 = 6 exceeds 5, so the rows for one material must be checked together, not one
            // by one.
            mensagens = Db.closingDialogs(() -> assertFalse(Interface_Transferencia_Estoque_MP.Transferir()));
            assertTrue(mensagens.toString().contains("insuficiente"), mensagens.toString());
            assertEquals(5.0, Dados_Estoque.Numero(local, mp, 0), 0.0001);
        } finally {
            Class_Variaveis_Vendas.ESTOQUE_NEGATIVO = antes;
        }
    }

    @Test
    void itemQueFalhaDesfazOsJaMovidosEARepeticaoMoveUmaVez() throws Exception {
        Dados_Estoque.Preparar();
        String barras = "TRA" + System.nanoTime();
        String removida = "TRB" + System.nanoTime();
        int mp = melvinix.Dados_MP.Cadastrar(barras, "LINHA TESTE", "8000"); // 8 at location 0
        int outra = melvinix.Dados_MP.Cadastrar(removida, "BOTAO TESTE", "8000");
        new Interface_Transferencia_Estoque_MP();
        Selecionar(0, Dados_Estoque.LOCAL_2);
        Item(barras, "3000");
        Item(removida, "1000");
        assertEquals(2, Interface_Transferencia_Estoque_MP.Table_Itens.getRowCount());
        // the second raw material is removed (by another user) after it was listed: its moves fail
        try (Connection conn = Class_Conexao.GetConnection()) {
            // The location rows are removed before the material row, while the screen still lists
            // the material.
            Dados_Estoque.Executar(conn, "delete from PRODUTOS_MAT_PRIMA_LOCAL where PRODUTO_MP_LOC_EST_PROD=" + outra);
            Dados_Estoque.Executar(conn, "delete from PRODUTOS_MAT_PRIMA where PRODUTO_MP_ID=" + outra);
        }
        String local = "select PRODUTO_MP_LOC_EST_QNT from PRODUTOS_MAT_PRIMA_LOCAL where PRODUTO_MP_LOC_EST_PROD=? and PRODUTO_MP_LOC_EST_LOCAL=?";
        String antes = Class_Variaveis_Vendas.ESTOQUE_NEGATIVO;
        // Negative stock is allowed here, so the refusal can only come from the missing material,
        // not from the stock check.
        Class_Variaveis_Vendas.ESTOQUE_NEGATIVO = "S";
        try {
            var mensagens = Db.closingDialogs(() -> assertFalse(Interface_Transferencia_Estoque_MP.Transferir()));
            // The first material stays at 8 and has no transfer record, so its move was undone
            // when the second item failed.
            assertEquals(8.0, Dados_Estoque.Numero(local, mp, 0), 0.0001, mensagens.toString());
            assertEquals(0.0, Dados_Estoque.Numero("select count(*) from TRANSFERENCIA_ESTOQUE_MAT_PRIMA where TRANS_ESTOQUE_MP_PRODUTO=?", mp), 0);

            // the removed item taken off the list and Transferir clicked again: the first item moves once
            ((DefaultTableModel) Interface_Transferencia_Estoque_MP.Table_Itens.getModel()).removeRow(1);
            // With row 1 removed, the retry moves 3 once: 8 − 3 = 5 at the origin and 3 at
            // LOCAL_2, not 2 and 6.
            mensagens = Db.closingDialogs(() -> assertTrue(Interface_Transferencia_Estoque_MP.Transferir()));
            assertEquals(5.0, Dados_Estoque.Numero(local, mp, 0), 0.0001, mensagens.toString());
            assertEquals(3.0, Dados_Estoque.Numero(local, mp, Dados_Estoque.LOCAL_2), 0.0001);
        } finally {
            Class_Variaveis_Vendas.ESTOQUE_NEGATIVO = antes;
        }
    }
}
