/*
 * Registers a raw material and a product once, then runs the conversion form against them. Through
 * static fields, Montar fills the form with a product quantity and one raw-material row. Converter
 * performs the conversion and its boolean result is checked. The tests then read stock, location,
 * recipe and conversion tables. Quantities are typed in thousandths, so "2500" is 2,5. The ids,
 * stocks and the static Table_Materias are shared by all tests. The failure tests check that
 * nothing changed and clear the table in finally.
 */
package melsavio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import banco_de_dados.Class_Conexao;
import erp.test.Db;
import erp.test.estoque.Dados_Estoque;

import estoque.Interface_Cadastrar_Produto;

import java.sql.Connection;
import java.sql.PreparedStatement;

import javax.swing.table.DefaultTableModel;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import variaveis.Class_Variaveis_Vendas;

/** A raw material and a product registered through their forms; the conversion moves both stocks, totals and location rows. */
class Interface_MelsaVioTest {

    /**
     * These ids are set once in preparar and used by every test. The first test's absolute stock
     * figures hold only if no earlier test has moved these stocks.
     */
    static int mp;
    static int produto;

    @BeforeAll
    static void preparar() throws Exception {
        Dados_Estoque.Preparar();
        String barras = "MP" + System.nanoTime();
        // The raw material starts at 50 units: "50000" in thousandths.
        mp = melvinix.Dados_MP.Cadastrar(barras, "FARINHA TESTE", "50000"); // 50,000 at location 0
        new Interface_Cadastrar_Produto(); // the product register writes its stock at location 0
        Interface_Cadastrar_Produto.txt_produto_barras.setText("P" + barras);
        Interface_Cadastrar_Produto.txt_produto_descricao.setText("PAO TESTE");
        Interface_Cadastrar_Produto.txt_produto_unidade.setSelectedItem(Dados_Estoque.UNIDADE + " - UN");
        Interface_Cadastrar_Produto.txt_produto_quantidade.setText("5000"); // 5,000
        // The Salvar click runs inside closingDialogs so that any confirmation dialog is closed.
        // The product's id is then looked up by its barcode.
        Db.closingDialogs(() -> Interface_Cadastrar_Produto.btn_salvar.doClick());
        produto = (int) Dados_Estoque.Numero("select PRODUTO_ID from PRODUTOS where PRODUTO_BARRAS=?", "P" + barras);
    }

    /**
     * Fills the static fields of a new conversion form. The add button then appends one
     * raw-material row to Table_Materias.
     */
    private static void Montar(String qnt_produto, String qnt_mp) {
        new Interface_MelsaVio();
        Interface_MelsaVio.txt_produto_id.setText(String.valueOf(produto));
        Interface_MelsaVio.txt_produto_quantidade.setText(qnt_produto);
        Interface_MelsaVio.txt_materia_id.setText(String.valueOf(mp));
        Interface_MelsaVio.txt_materia_descricao.setText("FARINHA TESTE");
        Interface_MelsaVio.txt_materia_quantidade.setText(qnt_mp);
        Interface_MelsaVio.btn_add_materia.doClick();
    }

    @Test
    void conversaoMoveOsEstoquesTotaisEDoLocalEGuardaAReceita() throws Exception {
        // Worked numbers: the product goes from 5 + 3 = 8, the raw material from 50 − 2,5 = 47,5,
        // and the recipe and conversion rows each record 2,5.
        Montar("3000", "2500"); // 3 products from 2,5 of raw material
        assertEquals(1, Interface_MelsaVio.Table_Materias.getRowCount());
        Db.closingDialogs(() -> assertTrue(Interface_MelsaVio.Converter()));
        assertEquals(8.0, Dados_Estoque.Numero("select PRODUTO_ESTOQUE from PRODUTOS where PRODUTO_ID=?", produto), 0.0001);
        assertEquals(8.0, Dados_Estoque.Numero("select PRODUTO_LOC_EST_QNT from PRODUTOS_LOCAL_ESTOQUE where PRODUTO_LOC_EST_PROD=? and PRODUTO_LOC_EST_LOCAL=0", produto), 0.0001);
        assertEquals(47.5, Dados_Estoque.Numero("select PRODUTO_MP_ESTOQUE from PRODUTOS_MAT_PRIMA where PRODUTO_MP_ID=?", mp), 0.0001);
        assertEquals(47.5, Dados_Estoque.Numero("select PRODUTO_MP_LOC_EST_QNT from PRODUTOS_MAT_PRIMA_LOCAL where PRODUTO_MP_LOC_EST_PROD=? and PRODUTO_MP_LOC_EST_LOCAL=0", mp), 0.0001);
        assertEquals(2.5, Dados_Estoque.Numero("select PROD_REC_QNT from PROD_MP_RECEITA where PROD_REC_ID_PROD=? and PROD_REC_ID_MP=?", produto, mp), 0.0001);
        assertEquals(2.5, Dados_Estoque.Numero("select sum(CONV_ESTOQUE_MP_QNT) from MELSAVIO_MAT_PRIMA where CONV_ESTOQUE_MP_PRODUTO=?", mp), 0.0001);
    }

    @Test
    void conversaoSemMateriaPrimaSuficienteRecusadaQuandoEstoqueNegativoProibido() throws Exception {
        String antes = Class_Variaveis_Vendas.ESTOQUE_NEGATIVO;
        // "N" forbids negative stock. The global is saved first and restored in finally so later
        // tests see their own setting.
        Class_Variaveis_Vendas.ESTOQUE_NEGATIVO = "N";
        try {
            double estoque = Dados_Estoque.Numero("select PRODUTO_MP_ESTOQUE from PRODUTOS_MAT_PRIMA where PRODUTO_MP_ID=?", mp);
            // The conversion asks for 999 units of raw material, far more than is in stock, so it
            // must be refused with an "insuficiente" message and leave the stock unchanged.
            Montar("1000", "999000");
            var mensagens = Db.closingDialogs(() -> assertFalse(Interface_MelsaVio.Converter()));
            assertTrue(mensagens.toString().contains("insuficiente"));
            assertEquals(estoque, Dados_Estoque.Numero("select PRODUTO_MP_ESTOQUE from PRODUTOS_MAT_PRIMA where PRODUTO_MP_ID=?", mp), 0.0001);
        } finally {
            Class_Variaveis_Vendas.ESTOQUE_NEGATIVO = antes;
            ((DefaultTableModel) Interface_MelsaVio.Table_Materias.getModel()).setNumRows(0);
        }
    }

    @Test
    void conversaoComQuantidadeInvalidaNaoDeixaConversaoSemMaterias() throws Exception {
        String antes = Class_Variaveis_Vendas.ESTOQUE_NEGATIVO;
        // "S" allows negative stock, so a stock check cannot be what stops this conversion; only
        // the bad quantity can.
        Class_Variaveis_Vendas.ESTOQUE_NEGATIVO = "S";
        try {
            double conversoes = Dados_Estoque.Numero("select count(*) from MELSAVIO where CONV_ESTOQUE_PRODUTO=?", produto);
            Montar("1000", "1000");
            // Column 3 of the first row is overwritten after Montar. Converter must reject this
            // value and add no MELSAVIO row, which is checked by an exact count (delta 0).
            Interface_MelsaVio.Table_Materias.setValueAt("1.250,5", 0, 3); // typed in the cell with a thousands dot
            Db.closingDialogs(() -> assertFalse(Interface_MelsaVio.Converter()));
            assertEquals(conversoes, Dados_Estoque.Numero("select count(*) from MELSAVIO where CONV_ESTOQUE_PRODUTO=?", produto), 0);
        } finally {
            Class_Variaveis_Vendas.ESTOQUE_NEGATIVO = antes;
            ((DefaultTableModel) Interface_MelsaVio.Table_Materias.getModel()).setNumRows(0);
        }
    }

    @Test
    void baixaQueFalhaNaoDeixaAConversaoNemOEstoqueDoProduto() throws Exception {
        String antes = Class_Variaveis_Vendas.ESTOQUE_NEGATIVO;
        Class_Variaveis_Vendas.ESTOQUE_NEGATIVO = "S";
        // A second connection holds the row lock. Try-with-resources closes it only after the
        // commit thread has been joined.
        try (Connection outro = Class_Conexao.GetConnection()) {
            double conversoes = Dados_Estoque.Numero("select count(*) from MELSAVIO where CONV_ESTOQUE_PRODUTO=?", produto);
            double estoque = Dados_Estoque.Numero("select PRODUTO_ESTOQUE from PRODUTOS where PRODUTO_ID=?", produto);
            Montar("1000", "1000");
            // another user's save holds the raw material's stock at location 0 and commits while the
            // conversion waits for it: the conversion's last step, that stock, fails on the conflict
            outro.setAutoCommit(false);
            // This no-op update takes a write lock on the raw material's location-0 row without
            // changing its value.
            try (PreparedStatement Pstmt = outro.prepareStatement("update PRODUTOS_MAT_PRIMA_LOCAL set PRODUTO_MP_LOC_EST_QNT=PRODUTO_MP_LOC_EST_QNT "
                    + "where PRODUTO_MP_LOC_EST_PROD=? and PRODUTO_MP_LOC_EST_LOCAL=0")) {
                Pstmt.setInt(1, mp);
                Pstmt.executeUpdate();
            }
            // The commit runs 3 seconds later on another thread, while Converter is blocked on
            // that row. An exception here only ends that thread and does not fail the test.
            Thread salva = new Thread(() -> {
                try {
                    Thread.sleep(3000);
                    outro.commit();
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            });
            salva.start();
            var mensagens = Db.closingDialogs(() -> assertFalse(Interface_MelsaVio.Converter()));
            // Joining ensures the commit has happened before the assertions run and before the
            // connection is closed.
            salva.join();
            assertTrue(mensagens.toString().contains("update conflicts"), mensagens.toString());
            // After the conflict there is no new conversion row and the product stock is
            // unchanged, so the earlier steps did not persist.
            assertEquals(conversoes, Dados_Estoque.Numero("select count(*) from MELSAVIO where CONV_ESTOQUE_PRODUTO=?", produto), 0);
            assertEquals(estoque, Dados_Estoque.Numero("select PRODUTO_ESTOQUE from PRODUTOS where PRODUTO_ID=?", produto), 0.0001);
        } finally {
            Class_Variaveis_Vendas.ESTOQUE_NEGATIVO = antes;
            ((DefaultTableModel) Interface_MelsaVio.Table_Materias.getModel()).setNumRows(0);
        }
    }

    @Test
    void buscaDeMateriaPrimaComApostrofoListaSoEla() throws Exception {
        String descricao = "FARINHA D'AVILA " + System.nanoTime();
        int id = melvinix.Dados_MP.Cadastrar("MPA" + System.nanoTime(), descricao, "1000");
        // The search form's static filter is cleared so that only the typed description filters
        // the list.
        Interface_Busca_Produto_MP_Conversao.FILTER = "";
        new Interface_Busca_Produto_MP_Conversao();
        // The description is unique through nanoTime and contains an apostrophe. The search must
        // return exactly that row, with its id as text in column 0.
        Interface_Busca_Produto_MP_Conversao.txt_filtro.setText(descricao);
        var mensagens = Db.closingDialogs(() -> Interface_Busca_Produto_MP_Conversao.Filtro_Produtos());
        assertEquals(1, Interface_Busca_Produto_MP_Conversao.tabela_info.getRowCount(), mensagens.toString());
        assertEquals(String.valueOf(id), Interface_Busca_Produto_MP_Conversao.tabela_info.getValueAt(0, 0));
    }
}
