/*
 * Drives the sales screen against the test database to check what a saved sale leads to. Each test
 * seeds a product, records a sale of three units through Interface_Vendas,
 * Class_Adiciona_Produto_Venda and Class_Finaliza_Venda, and finds its id as the terminal's
 * highest VENDA_ID. One test presses the sale's NF-e and return NF-e buttons in turn, checks that
 * the emitter is filled with the client, the item and the right CFOP, and hands each note to
 * Class_NFe_Transmissao_Test.Enviada. The other two return one unit through
 * Class_Devolucao_Estoque_Repoe and check the sale total, the payment forms and the stock. Screens
 * and flags share state through static fields, so each test sets what it needs before building
 * Interface_Vendas.
 */
package nfe;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import banco_de_dados.Class_Conexao;

import desktop.Class_Background;
import desktop.Class_Main;

import erp.test.Db;
import erp.test.vendas.Dados_Venda;

import java.nio.file.Path;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.Arrays;
import java.util.List;

import javax.swing.JInternalFrame;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import plugins.Class_Dinheiro_Document;
import plugins.Class_Quantidade_Document;

import variaveis.Class_Variaveis;
import variaveis.Class_Variaveis_NFe;
import variaveis.Class_Variaveis_Vendas;

import vendas.Class_Adiciona_Produto_Venda;
import vendas.Class_Finaliza_Venda;
import vendas.Interface_Vendas;

/** The sale's NF-e and return NF-e buttons (btn_nfe_venda, btn_nfe_devolucao_venda) open the emitter filled with the sale. */
class Class_NFe_Integracao_Venda_Test {

    /**
     * Static, so JUnit makes one temporary directory for the whole class and removes it after the
     * last test; it is handed to Class_NFe_Transmissao_Test.Certificado.
     */
    @TempDir
    static Path pasta;

    /**
     * Opens its own connection for each statement and binds the parameters in order;
     * try-with-resources closes statement and connection even when executeUpdate throws.
     */
    static void Sql(String sql, Object... parametros) throws Exception {
        try (Connection conn = Class_Conexao.GetConnection(); PreparedStatement p = conn.prepareStatement(sql)) {
            // JDBC parameters are 1-based; setObject lets the driver pick the SQL type from the
            // Java value, so both int ids and strings bind.
            for (int i = 0; i < parametros.length; i++) {
                p.setObject(i + 1, parametros[i]);
            }
            p.executeUpdate();
        }
    }

    @Test
    void nfeEDevolucaoDaVendaTrazemClienteEProdutos() throws Exception {
        Dados_Venda.Preparar();
        // Called directly because a @BeforeAll of another class runs only for that class; each of
        // its inserts is guarded by an existence check, so running it again adds no rows.
        Interface_NFe_Test.dados(); // CSTs, CFOP 5102, ICMS/PIS/COFINS/IPI modalities, the company
        // the entry CFOP the return items are added with, then the return of a sale
        for (String[] cfop : new String[][]{{"1102", "Compra para comercialização"}, {"1202", "Devolução de venda"}}) {
            // Inserted only when missing, so reruns against the same database keep one row per
            // CFOP value.
            if (Dados_Venda.Numero("select count(*) from PRODUTOS_CFOP where PRODUTO_CFOP_VALOR=?", cfop[0]) == 0) {
                Sql("insert into PRODUTOS_CFOP (PRODUTO_CFOP_VALOR, PRODUTO_CFOP_DESCR) values (?,?)", cfop[0], cfop[1]);
            }
        }
        // The sale below pays 90,00 for three units, which matches this product's 30,00 each.
        int produto = Dados_Venda.Produto("VASO NFE VENDA TESTE", 5, 30.00);
        // taxed item: ICMS on the value of the operation, ICMS ST by added-value margin
        Sql("update PRODUTOS set PRODUTO_MOD_ICMS=(select first 1 PRODUTO_MOD_ICMS_ID from PRODUTOS_MOD_ICMS where PRODUTO_MOD_ICMS_VALOR='3'), "
                + "PRODUTO_MOD_ICMSST=(select first 1 PRODUTO_MOD_ICMSST_ID from PRODUTOS_MOD_ICMSST where PRODUTO_MOD_ICMSST_VALOR='4') where PRODUTO_ID=?", produto);
        // Static flags stay set for every later test in the same JVM.
        Class_Variaveis.ACESSO_NFE = true;
        Class_Variaveis.LANCAR_FINANCEIRO = "N";
        Class_Variaveis.VENDA_LANCAR_AUTOMATICO_CONTA_RECEBER = "N";
        // A fresh desktop pane; the loop below disposes every frame on it after each note, so the
        // sale's emitter is gone before the return's is opened.
        Class_Main.desktop_2 = new Class_Background();
        modulos.Class_Eventos_Modulos.Eventos_Modulos();
        new Interface_Vendas();
        Interface_Vendas.txt_cliente_id.setText(String.valueOf(Dados_Venda.CLIENTE));
        // Runs the block while closing any dialog it raises; the collected messages are returned,
        // though here they are discarded.
        Db.closingDialogs(() -> {
            Interface_Vendas.txt_produto_id.setText(String.valueOf(produto));
            // Each document is installed before setText so the typed digits are parsed as the user
            // would type them: "3000" is read as 3 units in the quantity field and as 30,00 in the
            // money field.
            Interface_Vendas.txt_produto_quantidade.setDocument(new Class_Quantidade_Document());
            Interface_Vendas.txt_produto_quantidade.setText("3000");
            Interface_Vendas.txt_produto_valor_venda.setDocument(new Class_Dinheiro_Document());
            Interface_Vendas.txt_produto_valor_venda.setText("3000");
            Class_Adiciona_Produto_Venda.Adicionar_Produto();
            // Forms and values are parallel lists; a single cash entry covers the whole 3 × 30,00
            // = 90,00.
            Interface_Vendas.Registrar_Pagamentos(Arrays.asList(Dados_Venda.DINHEIRO), Arrays.asList(90.0));
            Class_Finaliza_Venda.Salvar_Venda(false, false, null, 0.0, false, "");
        });
        // Numero returns a double, hence the cast; the newest sale of this terminal is the one
        // just saved.
        int venda = (int) Dados_Venda.Numero("select max(VENDA_ID) from VENDAS where VENDA_TERMINAL=?", Dados_Venda.TERMINAL);

        Class_NFe_Transmissao_Test.Certificado(pasta);
        // False first, so the sale's note is built and sent before its return.
        for (boolean devolucao : new boolean[]{false, true}) {
            // Set again on each pass because the button clears it, as the assertNull right after
            // the click shows.
            Class_Variaveis_Vendas.venda_id = venda;
            // doClick runs the button's action synchronously, so the emitter is filled when the
            // assertions below read it.
            List<String> mensagens = Db.closingDialogs(() -> (devolucao ? Class_Variaveis_Vendas.btn_nfe_devolucao_venda : Class_Variaveis_Vendas.btn_nfe_venda).doClick());
            assertNull(Class_Variaveis_Vendas.venda_id);
            assertEquals("CLIENTE TESTE VENDAS", Interface_NFe.txt_destinatario_razao.getText().trim(), mensagens.toString());
            assertEquals(1, Interface_NFe.Table.getRowCount(), mensagens.toString());
            assertEquals(String.valueOf(produto), String.valueOf(Interface_NFe.Table.getValueAt(0, 0)).trim());
            // The quantity cell may use a comma decimal; replacing it lets Double.parseDouble read
            // it, e.g. "3,000" → 3.0.
            assertEquals(3.0, Double.parseDouble(String.valueOf(Interface_NFe.Table.getValueAt(0, 3)).replace(",", ".")), 0.001);
            // Only the first digit is checked: 5 for the outgoing sale, 1 for the incoming return,
            // matching the CFOPs 5102 and 1202 seeded above.
            assertTrue(String.valueOf(Interface_NFe.Table.getValueAt(0, 5)).trim().startsWith(devolucao ? "1" : "5"), "CFOP of a sale / of a return: " + Interface_NFe.Table.getValueAt(0, 5));
            // the sale's NF-e, then its return (no delivery place, referencing the sale's NF-e): each validates, is saved and authorised
            Class_NFe_Transmissao_Test.Enviada();
            // invokeAndWait disposes the frames on the event thread and blocks until done, so the
            // next pass starts with an empty desktop.
            SwingUtilities.invokeAndWait(() -> {
                for (JInternalFrame f : Class_Main.desktop_2.getAllFrames()) {
                    f.dispose();
                }
            });
        }
    }

    /** The return of part of a sale paid in two forms (Class_Devolucao_Estoque_Repoe): only the form the lower total no longer covers is cut. */
    @Test
    void devolucaoParcialReduzSoAFormaQueExcedeONovoTotal() throws Exception {
        Dados_Venda.Preparar();
        int produto = Dados_Venda.Produto("VASO DEVOLUCAO TESTE", 5, 30.00);
        Class_Variaveis.LANCAR_FINANCEIRO = "N";
        Class_Variaveis.VENDA_LANCAR_AUTOMATICO_CONTA_RECEBER = "N";
        new Interface_Vendas();
        Interface_Vendas.txt_cliente_id.setText(String.valueOf(Dados_Venda.CLIENTE));
        Db.closingDialogs(() -> {
            Interface_Vendas.txt_produto_id.setText(String.valueOf(produto));
            Interface_Vendas.txt_produto_quantidade.setDocument(new Class_Quantidade_Document());
            Interface_Vendas.txt_produto_quantidade.setText("3000");
            Interface_Vendas.txt_produto_valor_venda.setDocument(new Class_Dinheiro_Document());
            Interface_Vendas.txt_produto_valor_venda.setText("3000");
            Class_Adiciona_Produto_Venda.Adicionar_Produto();
            // Two forms adding up to the sale's 90,00: 50,00 in cash and 40,00 on credit.
            Interface_Vendas.Registrar_Pagamentos(Arrays.asList(Dados_Venda.DINHEIRO, Dados_Venda.PRAZO), Arrays.asList(50.0, 40.0));
            Class_Finaliza_Venda.Salvar_Venda(false, false, null, 0.0, false, "");
        });
        int venda = (int) Dados_Venda.Numero("select max(VENDA_ID) from VENDAS where VENDA_TERMINAL=?", Dados_Venda.TERMINAL);
        // Confirms the starting total, so the 60,00 checked after the return is the 90,00 minus
        // one unit's 30,00.
        assertEquals(90.0, Dados_Venda.Numero("select VENDA_VALOR from VENDAS where VENDA_ID=?", venda), 0.001);

        // one of the three comes back: the sale is worth 60,00; the cash 50,00 still fits, the credit keeps 10,00
        List<String> mensagens = Db.closingDialogs(() -> assertTrue(Class_Devolucao_Estoque_Repoe.Produto_Local_Estoque(venda, produto, 1.0, "P")));
        assertEquals(60.0, Dados_Venda.Numero("select VENDA_VALOR from VENDAS where VENDA_ID=?", venda), 0.001, mensagens.toString());
        // One query reused for both forms; it reads the stored amount of a single form of this
        // sale.
        String forma = "select VENDA_F_PAG_VALOR from VENDAS_FORMAS_PAG where VENDA_ID=? and VENDA_FORMA_PAG=?";
        assertEquals(50.0, Dados_Venda.Numero(forma, venda, Dados_Venda.DINHEIRO), 0.001);
        assertEquals(10.0, Dados_Venda.Numero(forma, venda, Dados_Venda.PRAZO), 0.001);
    }

    /** The return of part of a sale (Class_Devolucao_Estoque_Repoe) puts the units back at the NF-e's stock location as well as in the total. */
    @Test
    void devolucaoParcialVoltaAoEstoqueDoLocal() throws Exception {
        Dados_Venda.Preparar();
        int produto = Dados_Venda.Produto("VASO DEVOLUCAO LOCAL TESTE", 5, 30.00);
        Class_Variaveis.LANCAR_FINANCEIRO = "N";
        Class_Variaveis.VENDA_LANCAR_AUTOMATICO_CONTA_RECEBER = "N";
        new Interface_Vendas();
        Interface_Vendas.txt_cliente_id.setText(String.valueOf(Dados_Venda.CLIENTE));
        Db.closingDialogs(() -> {
            Interface_Vendas.txt_produto_id.setText(String.valueOf(produto));
            Interface_Vendas.txt_produto_quantidade.setDocument(new Class_Quantidade_Document());
            Interface_Vendas.txt_produto_quantidade.setText("3000");
            Interface_Vendas.txt_produto_valor_venda.setDocument(new Class_Dinheiro_Document());
            Interface_Vendas.txt_produto_valor_venda.setText("3000");
            Class_Adiciona_Produto_Venda.Adicionar_Produto();
            Interface_Vendas.Registrar_Pagamentos(Arrays.asList(Dados_Venda.DINHEIRO), Arrays.asList(90.0));
            Class_Finaliza_Venda.Salvar_Venda(false, false, null, 0.0, false, "");
        });
        int venda = (int) Dados_Venda.Numero("select max(VENDA_ID) from VENDAS where VENDA_TERMINAL=?", Dados_Venda.TERMINAL);
        // After selling three units the stock location holds 2, the baseline the return is
        // measured against.
        assertEquals(2.0, Dados_Venda.Estoque_Local(produto), 0.001);

        // the NF-e's stock location is the sale's; one of the three comes back
        Integer local = Class_Variaveis_NFe.NFE_LOCAL_ESTOQUE;
        Class_Variaveis_NFe.NFE_LOCAL_ESTOQUE = Dados_Venda.LOCAL;
        try {
            List<String> mensagens = Db.closingDialogs(() -> assertTrue(Class_Devolucao_Estoque_Repoe.Produto_Local_Estoque(venda, produto, 1.0, "P")));
            // Both counts go from 2 to 3: the total stock and the location's stock each get the
            // one returned unit.
            assertEquals(3.0, Dados_Venda.Estoque(produto), 0.001, mensagens.toString());
            assertEquals(3.0, Dados_Venda.Estoque_Local(produto), 0.001, mensagens.toString());
        } finally {
            Class_Variaveis_NFe.NFE_LOCAL_ESTOQUE = local;
        }
    }
}
