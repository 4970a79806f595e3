/*
 * Tests for goods taken on approval. Saving a conditional takes stock out, an edit puts back what
 * the client returned, and finishing opens the rest as a counter sale; a save or edit that fails
 * partway leaves no half-written rows and no stock change. Further tests cover repeated products
 * merging with a per-unit discount, lot selection that stops on missing stock, DIVERSOS items kept
 * apart by description, printing straight to a PDF slip, and the credit-limit check. The screen
 * and its table are static fields of Interface_Vendas_Condicional, which prepara rebuilds before
 * each test. The helpers Adiciona, Respondendo and F9 stand for typing a product, answering
 * dialogs and loading a saved conditional.
 */
package condicional;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import desktop.Class_Background;
import desktop.Class_Main;

import erp.test.Db;
import erp.test.financeiro.Fixtures;
import erp.test.vendas.Dados_Venda;

import java.io.File;
import java.sql.Connection;
import java.sql.Statement;
import java.util.Arrays;
import java.util.List;

import javax.swing.JTextField;

import banco_de_dados.Class_Conexao;

import modulos.Class_Eventos_Modulos;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import plugins.Class_Dinheiro_Document;
import plugins.Class_Quantidade_Document;

import variaveis.Class_Variaveis;
import variaveis.Class_Variaveis_Condicional;

import vendas.Class_Finaliza_Venda;
import vendas.Interface_Vendas;

/** Goods on approval: saved (stock out), partly returned (edit), the rest sold. */
class Venda_CondicionalTest {

    @BeforeEach
    void prepara() throws Exception {
        Dados_Venda.Preparar();
        // These switches are set before the screen is built so each test starts from the same
        // stock, discount and posting rules; tests that change one restore it themselves.
        Class_Variaveis_Condicional.VENDA_ESTOQUE_ZERO = "S";
        Class_Variaveis_Condicional.ESTOQUE_NEGATIVO = "N";
        Class_Variaveis_Condicional.CON_ACES_VENDAS_MAX_DESCONTO = 100.0;
        Class_Variaveis.LANCAR_FINANCEIRO = "N";
        Class_Variaveis.VENDA_LANCAR_AUTOMATICO_CONTA_RECEBER = "N";
        // A fresh screen resets the static fields left over from the last test.
        new Interface_Vendas_Condicional();
    }

    static void Adiciona(int produto, double quantidade, double valor) {
        Interface_Vendas_Condicional.txt_produto_id.setText(String.valueOf(produto));
        Interface_Vendas_Condicional.txt_produto_quantidade.setDocument(new Class_Quantidade_Document());
        // Typed as digits only, as at the keyboard: 2 becomes "2000" and 50.00 becomes "5000". The
        // Class_Quantidade_Document and Class_Dinheiro_Document put back the separators, which is
        // why a row later reads "2,000".
        Interface_Vendas_Condicional.txt_produto_quantidade.setText(String.format("%.03f", quantidade).replaceAll("[^0-9]", ""));
        Interface_Vendas_Condicional.txt_produto_valor_venda.setDocument(new Class_Dinheiro_Document());
        Interface_Vendas_Condicional.txt_produto_valor_venda.setText(String.format("%.02f", valor).replaceAll("[^0-9]", ""));
        Class_Adiciona_Produto_Condicional.Adicionar_Produto();
    }

    /**
     * Runs the action answering its dialogs as the user does: "Selecionar" in the lot list, the
     * DIVERSOS description typed and confirmed, messages closed; returns the messages.
     */
    static List<String> Respondendo(String descricao, Runnable acao) {
        // The handler returns true for the dialogs it answered and false for any other, leaving
        // those to Db's usual handling; the collected messages are returned.
        return Db.answeringDialogs(d -> {
            if (d instanceof Interface_Seleciona_Lote_Condicional) {
                Db.button(d.getContentPane(), "Selecionar").doClick();
                return true;
            }
            if (d instanceof Interface_Descricao_Produto_Diversos) {
                Db.components(d.getContentPane(), JTextField.class).get(0).setText(descricao);
                Db.button(d.getContentPane(), "Confirmar").doClick();
                return true;
            }
            return false;
        }, acao);
    }

    /** F9: the open conditional is picked in the list and loaded, its buttons enabled. */
    static void F9(int condicional) {
        // The filter holds the id, so Pesquisar lists that conditional and Escolher loads the
        // chosen row into the screen.
        Interface_Vendas_Condicional.Busca_Condicional busca = new Interface_Vendas_Condicional.Busca_Condicional();
        busca.txt_filtro.setText(String.valueOf(condicional));
        busca.Pesquisar();
        busca.Escolher();
    }

    @Test
    void condicionalBaixaEstoqueDevolucaoParcialRepoeERestoViraVenda() throws Exception {
        int camisa = Dados_Venda.Produto("CAMISA CONDICIONAL TESTE", 10, 50.00);
        int calca = Dados_Venda.Produto("CALCA CONDICIONAL TESTE", 10, 80.00);
        Interface_Vendas_Condicional.txt_cliente_id.setText(String.valueOf(Dados_Venda.CLIENTE));
        Adiciona(camisa, 2, 50.00);
        Adiciona(calca, 1, 80.00);
        assertTrue(Class_Venda_Condicional_Nova.Salvar_Condicional(false));
        // The newest conditional on the test terminal is the one just saved.
        int condicional = (int) Dados_Venda.Numero("select max(CONDI_ID) from CONDICIONAL where CONDI_TERMINAL=?", Dados_Venda.TERMINAL);
        // 2 × 50.00 + 1 × 80.00 = 180.00.
        assertEquals(180.0, Dados_Venda.Numero("select CONDI_VALOR from CONDICIONAL where CONDI_ID=?", condicional), 0.001);
        // Stock 10 less 2 shirts leaves 8; the trousers go from 10 to 9.
        assertEquals(8.0, Dados_Venda.Estoque(camisa), 0.001, "goods on approval leave the stock");
        assertEquals(9.0, Dados_Venda.Estoque(calca), 0.001);

        // The client brings one shirt back: F9 loads it, F5 sets the quantity kept, F8 saves
        F9(condicional);
        // Row order is not assumed; column 1 holds the product id.
        int linha = String.valueOf(Interface_Vendas_Condicional.Table.getValueAt(0, 1)).equals(String.valueOf(camisa)) ? 0 : 1;
        // Keeping 1 of the 2 shirts means 1 comes back.
        Interface_Vendas_Condicional.Alterar_Quantidade(linha, 1.0);
        assertTrue(Class_Venda_Condicional_Editar.Alterar_Condicional(condicional, false));
        // 8 + 1 returned = 9.
        assertEquals(9.0, Dados_Venda.Estoque(camisa), 0.001, "the returned shirt is back in stock");
        assertEquals(9.0, Dados_Venda.Estoque(calca), 0.001);
        // 1 × 50.00 + 80.00 = 130.00.
        assertEquals(130.0, Dados_Venda.Numero("select CONDI_VALOR from CONDICIONAL where CONDI_ID=?", condicional), 0.001);

        // F10: what the client keeps becomes a counter sale (the module wiring opens it filled)
        Class_Main.desktop_2 = new Class_Background();
        // A desktop and the module events are wired so the finish button can open the counter-sale
        // screen already filled.
        Class_Eventos_Modulos.Eventos_Modulos();
        F9(condicional);
        List<String> mensagens = Db.closingDialogs(Interface_Vendas_Condicional.btn_finalizar_condicional::doClick);
        assertTrue(mensagens.isEmpty(), mensagens.toString());
        // Both kept items arrive as two rows of the counter sale.
        assertEquals(2, Interface_Vendas.Table_Venda.getRowCount());
        assertEquals(String.valueOf(Dados_Venda.CLIENTE), Interface_Vendas.txt_cliente_id.getText());
        boolean[] salvou = new boolean[1];
        Db.closingDialogs(() -> {
            // The whole 130.00 is paid in cash, so the sale can be saved.
            Interface_Vendas.Registrar_Pagamentos(Arrays.asList(Dados_Venda.DINHEIRO), Arrays.asList(130.0));
            salvou[0] = Class_Finaliza_Venda.Salvar_Venda(false, false, null, 0.0, false, "");
        });
        assertTrue(salvou[0]);
        int venda = (int) Dados_Venda.Numero("select max(VENDA_ID) from VENDAS where VENDA_TERMINAL=?", Dados_Venda.TERMINAL);
        assertEquals(130.0, Dados_Venda.Numero("select VENDA_VALOR from VENDAS where VENDA_ID=?", venda), 0.001);
        // Finishing closes the conditional as "FIN".
        assertEquals("FIN", Dados_Venda.Texto("select CONDI_SITUACAO from CONDICIONAL where CONDI_ID=?", condicional));
        // Stock stays at 9: the sale does not take out again what the conditional already took.
        assertEquals(9.0, Dados_Venda.Estoque(camisa), 0.001, "sold goods are not taken out twice");
        assertEquals(9.0, Dados_Venda.Estoque_Local(camisa), 0.001, "the sale moves the stock location");
    }

    @Test
    void gravacaoQueFalhaNaoDeixaCondicionalPelaMetadeNemEstoqueMexido() throws Exception {
        int camisa = Dados_Venda.Produto("CAMISA CONDICIONAL FALHA", 10, 50.00);
        int calca = Dados_Venda.Produto("CALCA CONDICIONAL FALHA", 10, 80.00);
        Interface_Vendas_Condicional.txt_cliente_id.setText(String.valueOf(Dados_Venda.CLIENTE));
        Adiciona(camisa, 2, 50.00);
        Adiciona(calca, 1, 80.00);
        assertTrue(Class_Venda_Condicional_Nova.Salvar_Condicional(false));
        int condicional = (int) Dados_Venda.Numero("select max(CONDI_ID) from CONDICIONAL where CONDI_TERMINAL=?", Dados_Venda.TERMINAL);

        // Edit: notes longer than the 500 characters the column holds make the header update fail
        F9(condicional);
        // 501 characters, one more than the column holds.
        Interface_Vendas_Condicional.txt_cliente_inf_add.setText("X".repeat(501));
        boolean[] salvou = new boolean[1];
        List<String> mensagens = Db.closingDialogs(() -> salvou[0] = Class_Venda_Condicional_Editar.Alterar_Condicional(condicional, false));
        assertFalse(salvou[0], mensagens.toString());
        // Both item rows remain, so the edit's item changes did not persist after the failure.
        assertEquals(2, Dados_Venda.Numero("select count(*) from CONDICIONAL_PRODUTOS where CONDI_ID=?", condicional), "the failed edit keeps the items");
        // Stock stays at the first save's 8 and 9, so nothing was put back.
        assertEquals(8.0, Dados_Venda.Estoque(camisa), 0.001, "the goods are still out with the client");
        assertEquals(9.0, Dados_Venda.Estoque(calca), 0.001);

        // New: the second item's note is too long, after the first item was written
        Class_Reseta_Variaveis_Venda_Condicional.Resetar_Variaveis();
        // The client is set again after the reset, before the new conditional is typed.
        Interface_Vendas_Condicional.txt_cliente_id.setText(String.valueOf(Dados_Venda.CLIENTE));
        Adiciona(camisa, 1, 50.00);
        // The long note is typed before the trousers are added, so it belongs to the second item
        // only.
        Interface_Vendas_Condicional.txt_produto_inf_add.setText("Y".repeat(501));
        Adiciona(calca, 1, 80.00);
        // Both rows are on screen, so the failure comes from writing, not from adding.
        assertEquals(2, Interface_Vendas_Condicional.Table.getRowCount());
        // The count taken before the save is compared with the count after it.
        double antes = Dados_Venda.Numero("select count(*) from CONDICIONAL where CONDI_TERMINAL=?", Dados_Venda.TERMINAL);
        mensagens = Db.closingDialogs(() -> salvou[0] = Class_Venda_Condicional_Nova.Salvar_Condicional(false));
        assertFalse(salvou[0], mensagens.toString());
        assertEquals(antes, Dados_Venda.Numero("select count(*) from CONDICIONAL where CONDI_TERMINAL=?", Dados_Venda.TERMINAL), "a retry must not find a half-saved conditional");
        // The shirt's stock is still 8, so the first item's stock change did not persist.
        assertEquals(8.0, Dados_Venda.Estoque(camisa), 0.001);
    }

    @Test
    void produtoRepetidoSomaComODescontoPorUnidade() throws Exception {
        int produto = Dados_Venda.Produto("MEIA CONDICIONAL TESTE", 20, 10.00);
        // The discount is set before each add so each add carries 1.00 off per unit.
        Class_Adiciona_Produto_Condicional.DESCONTO_UNI_REAIS = 1.0;
        Adiciona(produto, 2, 10.00);
        Class_Adiciona_Produto_Condicional.DESCONTO_UNI_REAIS = 1.0;
        Adiciona(produto, 3, 10.00);
        // The same product merges into one row instead of two.
        assertEquals(1, Interface_Vendas_Condicional.Table.getRowCount());
        // Column 4 is the unit price, 10.00 − 1.00 = 9.00; column 6 is 5 × 9.00 = 45.00; column 8
        // is the discount, 5 units × 1.00 = 5.00.
        assertEquals("9,00", Interface_Vendas_Condicional.Table.getValueAt(0, 4));
        assertEquals("45,00", Interface_Vendas_Condicional.Table.getValueAt(0, 6));
        assertEquals("5,00", Interface_Vendas_Condicional.Table.getValueAt(0, 8));
        assertEquals("45,00", Interface_Vendas_Condicional.txt_total_venda.getText());
    }

    @Test
    void loteDeItemBarradoPorEstoqueNaoVaiParaOProximoItem() throws Exception {
        // The dress has stock 0 but gets a lot of 5 units due in 90 days, so lot stock and product
        // stock disagree.
        int vestido = Dados_Venda.Produto("VESTIDO CONDICIONAL TESTE", 0, 90.00);
        int cinto = Dados_Venda.Produto("CINTO CONDICIONAL TESTE", 10, 20.00);
        try (Connection conn = Class_Conexao.GetConnection(); Statement st = conn.createStatement()) {
            st.executeUpdate("insert into PRODUTOS_LOTES (PRODUTO_LOTE_PROD, PRODUTO_LOTE_NUM, PRODUTO_LOTE_VENC, PRODUTO_LOTE_QNT) values (" + vestido + ", 'L" + vestido + "', current_date + 90, 5)");
        }
        // The previous lot setting is kept so finally can restore it.
        String antes = Class_Variaveis_Condicional.SELECIONA_LOTE_VENDA;
        Class_Variaveis_Condicional.SELECIONA_LOTE_VENDA = "S";
        // With zero-stock sales off, the dress is refused as unavailable even though its lot has
        // units.
        Class_Variaveis_Condicional.VENDA_ESTOQUE_ZERO = "N";
        try {
            List<String> mensagens = Respondendo("", () -> Adiciona(vestido, 1, 90.00));
            assertTrue(mensagens.toString().contains("indisponível"), mensagens.toString());
            // the belt has no lot: "Selecionar" finds no row in its list
            mensagens = Respondendo("", () -> Adiciona(cinto, 1, 20.00));
            // Only one row: the belt went in, and the refused dress left nothing behind.
            assertEquals(1, Interface_Vendas_Condicional.Table.getRowCount(), mensagens.toString());
        } finally {
            Class_Variaveis_Condicional.SELECIONA_LOTE_VENDA = antes;
        }
        // The single row is the belt, and column 10, the lot, is empty, so the dress's lot was not
        // carried over to it.
        assertEquals(String.valueOf(cinto), Interface_Vendas_Condicional.Table.getValueAt(0, 1));
        assertNull(Interface_Vendas_Condicional.Table.getValueAt(0, 10), "the product without lots takes no lot");
    }

    @Test
    void diversosComOutraDescricaoFicaEmOutraLinha() throws Exception {
        // A product named DIVERSOS makes each add ask for a description.
        int diversos = Dados_Venda.Produto("DIVERSOS", 20, 5.00);
        // The id makes the descriptions unique per run.
        String parafuso = "PARAFUSO " + diversos;
        String prego = "PREGO " + diversos;
        Respondendo(parafuso, () -> Adiciona(diversos, 1, 5.00));
        Respondendo(prego, () -> Adiciona(diversos, 2, 5.00));
        // Different descriptions keep the same product on separate rows instead of merging.
        assertEquals(2, Interface_Vendas_Condicional.Table.getRowCount());
        // Column 11 holds the typed description.
        assertEquals(parafuso, Interface_Vendas_Condicional.Table.getValueAt(0, 11));
        assertEquals(prego, Interface_Vendas_Condicional.Table.getValueAt(1, 11));
        // Column 5 shows the second row's quantity of 2.
        assertEquals("2,000", Interface_Vendas_Condicional.Table.getValueAt(1, 5));
    }

    @Test
    void condicionalSalvaEImpressaNaHora() throws Exception {
        int produto = Dados_Venda.Produto("BONE CONDICIONAL TESTE", 4, 25.00);
        Interface_Vendas_Condicional.txt_cliente_id.setText(String.valueOf(Dados_Venda.CLIENTE));
        Adiciona(produto, 1, 25.00);
        File pdf = new File("pdfs/Condicional.pdf");
        // The old slip is deleted and the folders are created, so a non-empty file can only come
        // from this save.
        pdf.delete();
        desktop.Class_Main.Criar_Pastas();
        // printed at once: the slip is filled and kept as pdfs/Condicional.pdf (there is no printer here)
        Class_Variaveis_Condicional.IMPRIME_DIRETO_VENDA = "S";
        boolean[] salvou = new boolean[1];
        try {
            Db.closingDialogs(() -> salvou[0] = Class_Venda_Condicional_Nova.Salvar_Condicional(true));
        } finally {
            // Turned off in finally so later saves do not print.
            Class_Variaveis_Condicional.IMPRIME_DIRETO_VENDA = "N";
        }
        assertTrue(salvou[0]);
        assertTrue(pdf.length() > 0, "conditional slip PDF written");
        // A successful save clears the table.
        assertEquals(0, Interface_Vendas_Condicional.Table.getRowCount(), "the screen is cleared for the next one");
    }

    @Test
    void limiteDeCreditoContaADividaAindaNaoVencida() throws Exception {
        // A client unique per run, so no other receivables count toward its limit.
        Integer cliente = Fixtures.cliente("LIMITE CONDICIONAL " + System.nanoTime());
        Fixtures.update("update CLIENTES set CLIENTE_LIMITE_CRED='S', CLIENTE_VALOR_LIMITE=100 where CLIENTE_ID=?", cliente);
        // 80.00 receivable due in 30 days, against the limit of 100 set above.
        Fixtures.insert("CONTAS_RECEBER", "CONTA_REC_ID", Fixtures.map("CONTA_REC_CLIENTE_ID", cliente, "CONTA_REC_VALOR", 80.0,
                "CONTA_REC_VENC", java.sql.Date.valueOf(java.time.LocalDate.now().plusDays(30))));
        // 80 still to fall due plus a sale of 50 passes the limit of 100
        assertTrue(Class_Verifica_Pendencias_Cliente.Limite_Credito(cliente, 50.0));
    }
}
