/*
 * Checks the counter sale rules through the static fields and methods of Interface_Vendas,
 * Class_Adiciona_Produto_Venda and Class_Finaliza_Venda. Before every test, prepara resets the
 * test data, allows selling at zero stock, raises the user's discount limit to 100 and opens a new
 * sale screen. The tests expect the item table to start empty. Adiciona types an item in the form
 * the masked fields expect, and Respondendo answers the dialogs that adding an item may open.
 * Tests that change a shared static setting restore it in a finally block.
 */
package vendas;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dalrenex.Class_DalreNex;

import erp.test.Db;
import erp.test.vendas.Dados_Venda;

import banco_de_dados.Class_Conexao;

import java.awt.Window;
import java.sql.Connection;
import java.sql.Statement;
import java.util.Arrays;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import condicional.Interface_Descricao_Produto_Diversos;

import plugins.Class_Dinheiro_Document;
import plugins.Class_Quantidade_Document;

import variaveis.Class_Variaveis_Vendas;

/** The rules the counter sale rests on. */
class Regras_VendaTest {

    @BeforeEach
    void prepara() throws Exception {
        Dados_Venda.Preparar();
        Class_Variaveis_Vendas.VENDA_ESTOQUE_ZERO = "S";
        Class_DalreNex.CON_ACES_VENDAS_MAX_DESCONTO = 100.0;
        new Interface_Vendas();
    }

    /**
     * Fresh documents are set on the quantity and price fields, and the number is reduced to bare
     * digits: 2 becomes "2000" and 10.00 becomes "1000". Stripping every non-digit gives the same
     * text whichever decimal separator the default locale uses.
     */
    static void Adiciona(int produto, double quantidade, double valor) {
        Interface_Vendas.txt_produto_id.setText(String.valueOf(produto));
        Interface_Vendas.txt_produto_quantidade.setDocument(new Class_Quantidade_Document());
        Interface_Vendas.txt_produto_quantidade.setText(String.format("%.03f", quantidade).replaceAll("[^0-9]", ""));
        Interface_Vendas.txt_produto_valor_venda.setDocument(new Class_Dinheiro_Document());
        Interface_Vendas.txt_produto_valor_venda.setText(String.format("%.02f", valor).replaceAll("[^0-9]", ""));
        Class_Adiciona_Produto_Venda.Adicionar_Produto();
    }

    /**
     * Runs the action answering its dialogs as the user does: the first lot offered is picked, the
     * DIVERSOS description is typed and confirmed, messages are closed; returns the messages.
     */
    static List<String> Respondendo(String descricao, Runnable acao) {
        // Only the DIVERSOS description dialog is handled here; returning false hands every other
        // dialog back to Db.answeringDialogs.
        return Db.answeringDialogs(d -> {
            if (d instanceof Interface_Descricao_Produto_Diversos) {
                // The first text field receives the description, and Confirmar closes the dialog.
                Db.components(d.getContentPane(), JTextField.class).get(0).setText(descricao);
                Db.button(d.getContentPane(), "Confirmar").doClick();
                return true;
            }
            return false;
        }, acao);
    }

    @Test
    void carrinhoVazioNaoSalva() throws Exception {
        // Counting first makes the check hold whatever sales earlier tests left in VENDAS.
        double antes = Dados_Venda.Numero("select count(*) from VENDAS");
        boolean[] salvou = new boolean[1];
        // With an empty cart, Salvar_Venda must return false, show the message and write no VENDAS
        // row.
        List<String> mensagens = Db.closingDialogs(() -> salvou[0] = Class_Finaliza_Venda.Salvar_Venda(false, false, null, 0.0, false, ""));
        assertFalse(salvou[0]);
        assertTrue(mensagens.toString().contains("Adicione ao menos um produto"), mensagens.toString());
        assertEquals(antes, Dados_Venda.Numero("select count(*) from VENDAS"));
    }

    @Test
    void codigoDeBarrasDesconhecidoNaoAcrescentaItemEoConhecidoSim() throws Exception {
        int produto = Dados_Venda.Produto("REGUA TESTE", 5, 3.00);
        // A barcode built from a fixed prefix and the clock is not expected to exist;
        // Buscar_Produto must return false and add nothing.
        Interface_Vendas.txt_produto_busca.setText("7890000000000" + System.nanoTime() % 1000);
        assertFalse(Interface_Vendas.Buscar_Produto());
        assertEquals(0, Interface_Vendas.Table_Venda.getRowCount());

        // The product's own barcode adds one row with its id in column 1, and the total of 3,00
        // matches one unit at 3.00.
        Interface_Vendas.txt_produto_busca.setText(Dados_Venda.Texto("select PRODUTO_BARRAS from PRODUTOS where PRODUTO_ID=?", produto));
        assertTrue(Interface_Vendas.Buscar_Produto());
        assertEquals(1, Interface_Vendas.Table_Venda.getRowCount());
        assertEquals(String.valueOf(produto), Interface_Vendas.Table_Venda.getValueAt(0, 1));
        assertEquals("3,00", Interface_Vendas.txt_total_venda.getText());
    }

    @Test
    void produtoEscolhidoNaBuscaEntraMesmoQueOutroTenhaSeuIdComoCodigo() throws Exception {
        int escolhido = Dados_Venda.Produto("BORRACHA TESTE", 5, 2.00);
        int outro = Dados_Venda.Produto("APONTADOR TESTE", 5, 3.00);
        // The other product gets the chosen product's id as its PRODUTO_CODIGO, so the test can
        // tell whether Escolher adds the product picked in the list or the one whose code equals
        // that id.
        try (Connection conn = Class_Conexao.GetConnection(); Statement st = conn.createStatement()) {
            st.executeUpdate("update PRODUTOS set PRODUTO_CODIGO='" + escolhido + "' where PRODUTO_ID=" + outro);
        }
        Interface_Vendas.Busca_Produto busca = new Interface_Vendas.Busca_Produto();
        busca.txt_filtro.setText(Dados_Venda.Texto("select PRODUTO_BARRAS from PRODUTOS where PRODUTO_ID=?", escolhido));
        busca.Pesquisar();
        List<String> mensagens = Db.closingDialogs(busca::Escolher);
        assertEquals(1, Interface_Vendas.Table_Venda.getRowCount(), mensagens.toString());
        assertEquals(String.valueOf(escolhido), Interface_Vendas.Table_Venda.getValueAt(0, 1), "the product picked, not the one whose code is its id");
    }

    @Test
    void produtoRepetidoSomaQuantidadeEDesconto() throws Exception {
        int produto = Dados_Venda.Produto("LAPIS TESTE", 20, 10.00);
        Class_Adiciona_Produto_Venda.DESCONTO_UNI_REAIS = 1.0;
        Adiciona(produto, 2, 10.00);
        Class_Adiciona_Produto_Venda.DESCONTO_UNI_REAIS = 1.0;
        Adiciona(produto, 3, 10.00);
        // Worked case: 2 and then 3 units at 10,00, each with 1,00 off per unit, merge into one
        // row of 5 units at 9,00, with a total of 45,00 and a discount of 5,00.
        assertEquals(1, Interface_Vendas.Table_Venda.getRowCount(), "one row per product");
        assertEquals("5,000", Interface_Vendas.Table_Venda.getValueAt(0, 5));
        assertEquals("9,00", Interface_Vendas.Table_Venda.getValueAt(0, 4));
        assertEquals("45,00", Interface_Vendas.Table_Venda.getValueAt(0, 6));
        assertEquals("5,00", Interface_Vendas.Table_Venda.getValueAt(0, 8), "1,00 per unit on 5 units");
        assertEquals("5,00", Interface_Vendas.txt_total_descontos.getText());
    }

    @Test
    void comSelecaoDeLoteProdutoRepetidoComOutraInformacaoFicaEmOutraLinha() throws Exception {
        int produto = Dados_Venda.Produto("CANETA TESTE", 20, 4.00);
        String antes = Class_Variaveis_Vendas.SELECIONA_LOTE_VENDA;
        // With SELECIONA_LOTE_VENDA at "S", the same product with different additional
        // information, COR AZUL and COR VERDE, must go into a second row instead of being merged.
        Class_Variaveis_Vendas.SELECIONA_LOTE_VENDA = "S";
        try {
            Interface_Vendas.txt_produto_inf_add.setText("COR AZUL");
            Adiciona(produto, 1, 4.00);
            Interface_Vendas.txt_produto_inf_add.setText("COR VERDE");
            Adiciona(produto, 2, 4.00);
        } finally {
            Class_Variaveis_Vendas.SELECIONA_LOTE_VENDA = antes;
        }
        assertEquals(2, Interface_Vendas.Table_Venda.getRowCount());
        assertEquals("COR VERDE", Interface_Vendas.Table_Venda.getValueAt(1, 11));
        assertEquals("2,000", Interface_Vendas.Table_Venda.getValueAt(1, 5));
    }

    @Test
    void loteDeItemBarradoPorEstoqueNaoVaiParaOProximoItem() throws Exception {
        int vacina = Dados_Venda.Produto("VACINA TESTE", 0, 30.00);
        int seringa = Dados_Venda.Produto("SERINGA TESTE", 10, 2.00);
        try (Connection conn = Class_Conexao.GetConnection(); Statement st = conn.createStatement()) {
            // The vaccine has stock 0 but a lot of 5 due in 90 days, while the syringe has no
            // lots. With zero-stock sales off, the vaccine must be reported unavailable, and the
            // syringe added next must take no lot from the refused item.
            st.executeUpdate("insert into PRODUTOS_LOTES (PRODUTO_LOTE_PROD, PRODUTO_LOTE_NUM, PRODUTO_LOTE_VENC, PRODUTO_LOTE_QNT) values (" + vacina + ", 'L" + vacina + "', current_date + 90, 5)");
        }
        String antes = Class_Variaveis_Vendas.SELECIONA_LOTE_VENDA;
        Class_Variaveis_Vendas.SELECIONA_LOTE_VENDA = "S";
        Class_Variaveis_Vendas.VENDA_ESTOQUE_ZERO = "N";
        try {
            List<String> mensagens = Respondendo("", () -> Adiciona(vacina, 1, 30.00));
            assertTrue(mensagens.toString().contains("indisponível"), mensagens.toString());
            mensagens = Respondendo("", () -> Adiciona(seringa, 1, 2.00));
            assertEquals(1, Interface_Vendas.Table_Venda.getRowCount(), mensagens.toString());
        } finally {
            Class_Variaveis_Vendas.SELECIONA_LOTE_VENDA = antes;
            Class_Variaveis_Vendas.VENDA_ESTOQUE_ZERO = "S";
        }
        assertEquals(String.valueOf(seringa), Interface_Vendas.Table_Venda.getValueAt(0, 1));
        assertNull(Interface_Vendas.Table_Venda.getValueAt(0, 10), "the product without lots takes no lot");
    }

    @Test
    void diversosComOutraDescricaoFicaEmOutraLinha() throws Exception {
        int diversos = Dados_Venda.Produto("DIVERSOS", 20, 5.00);
        // Two DIVERSOS items with different typed descriptions stay in separate rows, with the
        // description in column 11.
        Respondendo("PARAFUSO 3MM", () -> Adiciona(diversos, 1, 5.00));
        Respondendo("PREGO 12X12", () -> Adiciona(diversos, 2, 5.00));
        assertEquals(2, Interface_Vendas.Table_Venda.getRowCount());
        assertEquals("PARAFUSO 3MM", Interface_Vendas.Table_Venda.getValueAt(0, 11));
        assertEquals("PREGO 12X12", Interface_Vendas.Table_Venda.getValueAt(1, 11));
        assertEquals("2,000", Interface_Vendas.Table_Venda.getValueAt(1, 5));
    }

    @Test
    void descontoNoTotalDaVendaEDistribuidoNosItens() throws Exception {
        int produto = Dados_Venda.Produto("ESTOJO TESTE", 5, 50.00);
        Adiciona(produto, 2, 50.00);
        // A discount of 10 on a total of 100 (2 × 50) leaves 90. Saved with a cash payment of 90,
        // the sale stores value 90 and discount 10. The item stores a unit price of 45 and a
        // discount of 10, and keeps the price before discount, 50, in its own column.
        assertTrue(Interface_Vendas.Aplicar_Desconto_Total(10.0));
        assertEquals("90,00", Interface_Vendas.txt_total_venda.getText());
        boolean[] salvou = new boolean[1];
        Db.closingDialogs(() -> {
            Interface_Vendas.Registrar_Pagamentos(Arrays.asList(Dados_Venda.DINHEIRO), Arrays.asList(90.0));
            salvou[0] = Class_Finaliza_Venda.Salvar_Venda(false, false, null, 0.0, false, "");
        });
        assertTrue(salvou[0]);
        int venda = (int) Dados_Venda.Numero("select max(VENDA_ID) from VENDAS where VENDA_TERMINAL=?", Dados_Venda.TERMINAL);
        assertEquals(90.0, Dados_Venda.Numero("select VENDA_VALOR from VENDAS where VENDA_ID=?", venda), 0.001);
        assertEquals(10.0, Dados_Venda.Numero("select VENDA_DESCONTO from VENDAS where VENDA_ID=?", venda), 0.001);
        assertEquals(45.0, Dados_Venda.Numero("select VENDA_PROD_VAL_UNI from VENDAS_PRODUTOS where VENDA_ID=?", venda), 0.001);
        assertEquals(10.0, Dados_Venda.Numero("select VENDA_PROD_DESCONTO from VENDAS_PRODUTOS where VENDA_ID=?", venda), 0.001);
        assertEquals(50.0, Dados_Venda.Numero("select VENDA_PROD_VAL_UNI_S_DESC from VENDAS_PRODUTOS where VENDA_ID=?", venda), 0.001, "the NF-e reads the price before the discount");
    }

    @Test
    void descontoAcimaDoLimiteDoUsuarioNaoEntraSemLiberacao() throws Exception {
        int produto = Dados_Venda.Produto("MOCHILA TESTE", 3, 100.00);
        // The user's limit drops to 5 percent, so the 10 percent unit discount below exceeds it.
        Class_DalreNex.CON_ACES_VENDAS_MAX_DESCONTO = 5.0;
        // The supervisor's release (acesso_restrito) is closed without granting it
        Thread fecha = new Thread(() -> {
            // Every 50 ms the watcher looks for a showing dialog whose class name starts with
            // acesso_restrito and disposes it on the event thread. It stops when interrupted,
            // including while sleeping; the daemon flag keeps it from holding the JVM open.
            while (!Thread.currentThread().isInterrupted()) {
                for (Window w : Window.getWindows()) {
                    if (w instanceof JDialog && w.isShowing() && w.getClass().getName().startsWith("acesso_restrito")) {
                        SwingUtilities.invokeLater(w::dispose);
                    }
                }
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    return;
                }
            }
        });
        fecha.setDaemon(true);
        fecha.start();
        try {
            List<String> mensagens = Db.closingDialogs(() -> {
                Class_Adiciona_Produto_Venda.DESCONTO_UNI_PORCENTAGEM = 10.0;
                Adiciona(produto, 1, 100.00);
            });
            // The refused item leaves no row and a message about the maximum discount limit.
            assertEquals(0, Interface_Vendas.Table_Venda.getRowCount());
            assertTrue(mensagens.toString().contains("limite máximo de desconto"), mensagens.toString());

            Class_Adiciona_Produto_Venda.DESCONTO_UNI_PORCENTAGEM = 5.0;
            // 5 percent on 100 is within the limit, giving a unit price of 95,00 and a discount of
            // 5,00.
            Adiciona(produto, 1, 100.00);
            assertEquals(1, Interface_Vendas.Table_Venda.getRowCount(), "within the limit the item goes in");
            assertEquals("95,00", Interface_Vendas.Table_Venda.getValueAt(0, 4));
            assertEquals("5,00", Interface_Vendas.Table_Venda.getValueAt(0, 8));
        } finally {
            fecha.interrupt();
        }
    }

    @Test
    void formaDePagamentoQueExigeClienteNaoFechaSemCliente() throws Exception {
        int produto = Dados_Venda.Produto("CLIPS TESTE", 5, 4.00);
        Adiciona(produto, 1, 4.00);
        Class_Variaveis_Vendas.EXIGE_CLIENTE_VENDA = "S";
        Class_Variaveis_Vendas.FORMA_PAG_EXIGE_CLI = Dados_Venda.PRAZO;
        try {
            // With EXIGE_CLIENTE_VENDA at "S" and the term form marked as needing a customer, a
            // term payment of 4 without a customer fails with "Informe o cliente". The finally
            // block resets the settings to "N" and 0, not to their earlier values.
            List<String> mensagens = Db.closingDialogs(() -> assertFalse(Interface_Vendas.Registrar_Pagamentos(Arrays.asList(Dados_Venda.PRAZO), Arrays.asList(4.0))));
            assertTrue(mensagens.toString().contains("Informe o cliente"), mensagens.toString());
            assertTrue(Interface_Vendas.Registrar_Pagamentos(Arrays.asList(Dados_Venda.DINHEIRO), Arrays.asList(4.0)), "other forms need no client");
        } finally {
            Class_Variaveis_Vendas.EXIGE_CLIENTE_VENDA = "N";
            Class_Variaveis_Vendas.FORMA_PAG_EXIGE_CLI = 0;
        }
    }

    @Test
    void buscaDeClientePorNomeOuDocumentoListaSoOsQueConferem() throws Exception {
        // The second customer is created only once. It takes the highest id plus one and copies
        // every other CLIENTES column from the test customer, using a column list read from the
        // Firebird system table, so required columns get values without being named.
        if (Dados_Venda.Texto("select CLIENTE_ID from CLIENTES where CLIENTE_NOME='JOAO BUSCA TESTE'") == null) {
            String colunas = Dados_Venda.Texto("select list(trim(RDB$FIELD_NAME)) from RDB$RELATION_FIELDS where RDB$RELATION_NAME='CLIENTES' and RDB$FIELD_NAME not in ('CLIENTE_ID','CLIENTE_NOME','CLIENTE_DOCUMENTO')");
            try (Connection conn = Class_Conexao.GetConnection(); Statement st = conn.createStatement()) {
                st.executeUpdate("insert into CLIENTES (CLIENTE_ID, CLIENTE_NOME, CLIENTE_DOCUMENTO, " + colunas + ") select (select max(CLIENTE_ID)+1 from CLIENTES), "
                        + "'JOAO BUSCA TESTE', '98765432100', " + colunas + " from CLIENTES where CLIENTE_ID=" + Dados_Venda.CLIENTE);
            }
        }
        Interface_Vendas.Busca_Cliente busca = new Interface_Vendas.Busca_Cliente();
        // Each filter pairs search text with the only name allowed in any result row: a lower-case
        // name fragment, and a document number typed with dots and a hyphen whose digits equal the
        // stored 98765432100.
        for (String[] filtro : new String[][]{{"teste vendas", "CLIENTE TESTE VENDAS"}, {"987.654.321-00", "JOAO BUSCA TESTE"}}) {
            busca.txt_filtro.setText(filtro[0]);
            busca.Pesquisar();
            assertTrue(busca.tabela_info.getRowCount() > 0, filtro[0]);
            for (int i = 0; i < busca.tabela_info.getRowCount(); i++) {
                assertEquals(filtro[1], busca.tabela_info.getValueAt(i, 1), filtro[0]);
            }
        }
    }
}
