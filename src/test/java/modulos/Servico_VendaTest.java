/*
 * Tests a service order with one part and one service, from entry through a sale of the part and
 * into a receivable for the whole order. Respondendo_Sim runs an action while a watcher thread
 * records each message dialog, answers "yes" to questions about posting ("lançar") and closes the
 * dialog. Procura finds the JOptionPane inside a dialog. The single test saves the order, bills it
 * from the closed-orders list into a sale, then saves the sale. When the sale is saved, the
 * posting question is answered yes and a receivable form opens. The test fills that form and
 * checks that the receivable is tied to both the order and the sale.
 */
package modulos;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import contas_receber.Interface_Nova_Conta_Receber;

import desktop.Class_Background;
import desktop.Class_Main;

import erp.test.Db;
import erp.test.vendas.Dados_Venda;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

import org.junit.jupiter.api.Test;

import servicos.Interface_Ordem_Servico;
import servicos.Interface_Servicos;

import variaveis.Class_Variaveis;
import variaveis.Class_Variaveis_Servicos;

import vendas.Class_Finaliza_Venda;
import vendas.Interface_Vendas;

/** A service order with a part and a service, saved, billed from the orders list into a sale of the part and a receivable. */
class Servico_VendaTest {

    /** Runs the action answering "yes" to the posting questions ("lançar") and closing every other dialog; returns the texts. */
    static List<String> Respondendo_Sim(Runnable action) {
        // Synchronized lists, because the watcher thread writes to them while the test thread runs
        // the action and reads the result.
        List<String> mensagens = Collections.synchronizedList(new ArrayList<>());
        // Dialogs already handled are kept here, so a dialog still showing on the next 50 ms poll,
        // before its disposal runs, is not recorded twice.
        List<Window> vistas = Collections.synchronizedList(new ArrayList<>());
        Thread vigia = new Thread(() -> {
            while (!Thread.currentThread().isInterrupted()) {
                for (Window w : Window.getWindows()) {
                    // Only showing JDialogs that contain a JOptionPane are handled; other windows
                    // and dialogs without one are ignored.
                    if (w instanceof JDialog && w.isShowing() && !vistas.contains(w)) {
                        JOptionPane pane = Procura(((JDialog) w).getContentPane());
                        if (pane != null) {
                            vistas.add(w);
                            mensagens.add(String.valueOf(pane.getMessage()));
                            // Setting the pane's value and disposing are done on the event thread.
                            // A pane whose message contains "lançar" and offers yes/no gets YES
                            // before it closes; every other pane closes without a value.
                            SwingUtilities.invokeLater(() -> {
                                if (pane.getOptionType() == JOptionPane.YES_NO_OPTION && String.valueOf(pane.getMessage()).contains("lançar")) {
                                    pane.setValue(JOptionPane.YES_OPTION);
                                }
                                w.dispose();
                            });
                        }
                    }
                }
                try {
                    // Sleep is where interruption is usually noticed; the catch ends the loop
                    // because the sleep clears the interrupt flag.
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    return;
                }
            }
        });
        // A daemon thread cannot keep the JVM alive if the interrupt never reaches it.
        vigia.setDaemon(true);
        vigia.start();
        try {
            action.run();
        } finally {
            // Stops the watcher even when the action throws. A dialog that appears after this
            // point is neither closed nor recorded.
            vigia.interrupt();
        }
        // A copy is returned, so the caller's list no longer changes under the watcher.
        return new ArrayList<>(mensagens);
    }

    /**
     * Depth-first search through nested containers; returns the first JOptionPane met, or null if
     * the tree holds none.
     */
    private static JOptionPane Procura(Container c) {
        for (Component f : c.getComponents()) {
            if (f instanceof JOptionPane) {
                return (JOptionPane) f;
            }
            if (f instanceof Container) {
                JOptionPane p = Procura((Container) f);
                if (p != null) {
                    return p;
                }
            }
        }
        return null;
    }

    @Test
    void ordemComPecaEServicoFaturadaEmVendaEContaAReceber() throws Exception {
        // All setup is inside the test because this class has only one test.
        Dados_Venda.Preparar();
        Class_Variaveis.ACESSO_VENDAS = true;
        Class_Variaveis.ACESSO_CONTAS_RECEBER = true;
        Class_Variaveis.LANCAR_FINANCEIRO = "N";
        Class_Variaveis.VENDA_LANCAR_AUTOMATICO_CONTA_RECEBER = "N";
        Class_Variaveis_Servicos.USER_ID = Dados_Venda.USUARIO;
        Class_Variaveis_Servicos.SYSTEM_ID = Dados_Venda.TERMINAL;
        // The three invoice-emission flags are off so that billing only opens a sale and issues no
        // fiscal document.
        Class_Variaveis_Servicos.OS_EMITE_NFCE = false;
        Class_Variaveis_Servicos.OS_EMITE_NFE = false;
        Class_Variaveis_Servicos.OS_EMITE_NFSE = false;
        Class_Main.desktop_2 = new Class_Background();
        // Wires service-to-sale, service-to-receivables, the billed-service hook and
        // sale-to-receivables before any screen opens. The later steps rely on each of these
        // links.
        Class_Integracao_Servicos_Vendas.JButton_Servicos_Vendas();
        Class_Integracao_Servicos_Contas_Receber.JButton_Servicos_e_Contas_Receber();
        Class_Integracao_Servicos_Contas_Receber.JButton_Faturou_Servicos();
        Class_Integracao_Vendas_e_Contas_Receber.JButton_Vendas_Contas_Receber();
        // A part with stock 5 at 80.00. Together with the 50.00 service, the order is worth
        // 130.00, the value expected on the order, its payment row and the receivable.
        int correia = Dados_Venda.Produto("CORREIA OS TESTE", 5, 80.00);

        // the order: one part, one service, closed, paid on credit (a form posted to receivables)
        Integer[] os = new Integer[1];
        List<String> mensagens = Db.closingDialogs(() -> {
            new Interface_Ordem_Servico();
            Interface_Ordem_Servico.txt_cliente_id.setText(String.valueOf(Dados_Venda.CLIENTE));
            Interface_Ordem_Servico.txt_equipamento.setText("MOTO HONDA CG");
            Interface_Ordem_Servico.txt_defeito.setText("BARULHO NA TRANSMISSAO");
            Interface_Ordem_Servico.txt_produto_id.setText(String.valueOf(correia));
            Interface_Ordem_Servico.txt_produto_qnt.setText("1");
            // The part is added from the id and quantity fields set just above, so those fields
            // must be filled first.
            assertTrue(Interface_Ordem_Servico.Adicionar_Produto());
            Interface_Ordem_Servico.txt_servico_descricao.setText("TROCA DA CORREIA");
            Interface_Ordem_Servico.txt_servico_qnt.setText("1");
            Interface_Ordem_Servico.txt_servico_valor.setText("50.00");
            assertTrue(Interface_Ordem_Servico.Adicionar_Servico());
            Interface_Ordem_Servico.combo_status.setSelectedItem("Encerrado");
            ((DefaultTableModel) Interface_Ordem_Servico.Table_Formas_Pag.getModel()).addRow(new Object[]{Dados_Venda.PRAZO, "CREDIARIO TESTE", "130.00"});
            // Returns the new order id, or null when the save is refused; the assertion below
            // shows the collected dialog texts in that case.
            os[0] = Interface_Ordem_Servico.Salvar();
        });
        assertNotNull(os[0], mensagens.toString());
        assertEquals(130.0, Dados_Venda.Numero("select OS_VALOR from ORDEM_SERVICO where OS_ID=?", os[0]), 0.001);
        assertEquals("Encerrado", Dados_Venda.Texto("select OS_STATUS from ORDEM_SERVICO where OS_ID=?", os[0]));
        assertEquals(80.0, Dados_Venda.Numero("select OS_PROD_SUBTOTAL from ORDEM_SERVICO_PRODUTOS where OS_ID=? and OS_PROD_ID=?", os[0], correia), 0.001);
        assertEquals("TROCA DA CORREIA", Dados_Venda.Texto("select OS_SERVICO_DESCR from ORDEM_SERVICO_SERVICOS where OS_ID=?", os[0]));
        assertEquals(130.0, Dados_Venda.Numero("select OS_F_PAG_VALOR from ORDEM_SERVICO_FORMAS_PAG where OS_ID=?", os[0]), 0.001);

        // billed from the closed orders tab: the sale opens with the part; the receivable waits for the saved sale
        mensagens = Respondendo_Sim(() -> {
            new Interface_Servicos();
            // Index 1 is the tab that holds Table_Encerrados, where the saved closed order is
            // listed.
            Interface_Servicos.jTabbedPane1.setSelectedIndex(1);
            // Selects the row whose column 0 holds the order id. If no row matches, nothing is
            // selected before the bill button is clicked.
            for (int i = 0; i < Interface_Servicos.Table_Encerrados.getRowCount(); i++) {
                if (os[0].equals(Interface_Servicos.Table_Encerrados.getValueAt(i, 0))) {
                    Interface_Servicos.Table_Encerrados.setRowSelectionInterval(i, i);
                }
            }
            // Cleared before billing, so the null check afterwards shows that billing itself did
            // not set it.
            Interface_Nova_Conta_Receber.OS_ID = null;
            Interface_Servicos.btn_faturar.doClick();
        });
        // An empty list means billing showed no dialog at all.
        assertTrue(mensagens.isEmpty(), mensagens.toString());
        assertEquals(null, Interface_Nova_Conta_Receber.OS_ID, "no receivable before the sale is saved");
        // Only the part becomes a sale line; the service is not in the sale table.
        assertEquals(1, Interface_Vendas.Table_Venda.getRowCount());
        assertEquals(String.valueOf(Dados_Venda.CLIENTE), Interface_Vendas.txt_cliente_id.getText(), "an order with one part opens the sale with its client");
        assertNotNull(Dados_Venda.Texto("select OS_DATA_FATURAMENTO from ORDEM_SERVICO where OS_ID=?", os[0]));

        // the part is sold: stock goes down, and the receivable form opens for the order and that sale
        boolean[] salvou = new boolean[1];
        mensagens = Respondendo_Sim(() -> {
            // 80.00 in cash pays exactly the part, so the sale total is the part alone.
            Interface_Vendas.Registrar_Pagamentos(Arrays.asList(Dados_Venda.DINHEIRO), Arrays.asList(80.0));
            salvou[0] = Class_Finaliza_Venda.Salvar_Venda(false, false, null, 0.0, false, "");
        });
        assertTrue(salvou[0], mensagens.toString());
        // The posting question must have appeared; Respondendo_Sim answered it yes, which is what
        // opens the receivable form checked below.
        assertTrue(mensagens.toString().contains("Deseja lançar"), mensagens.toString());
        // Stock of the part drops from 5 to 4 for the single unit sold.
        assertEquals(4.0, Dados_Venda.Estoque(correia), 0.001);
        int venda = (int) Dados_Venda.Numero("select max(VENDA_ID) from VENDAS where VENDA_TERMINAL=?", Dados_Venda.TERMINAL);
        assertEquals(os[0], Interface_Nova_Conta_Receber.OS_ID);

        // The reason field is read through reflection from a static field, since the test has no
        // direct access to it. setAccessible allows the write.
        java.lang.reflect.Field motivo = Interface_Nova_Conta_Receber.class.getDeclaredField("txt_divida_motivo");
        motivo.setAccessible(true);
        ((JTextField) motivo.get(null)).setText("ORDEM DE SERVICO " + os[0]);
        // Generating the instalments and saving are clicked in order, so the instalments exist
        // before the save.
        mensagens = Db.closingDialogs(() -> {
            Interface_Nova_Conta_Receber.btn_gera_parcela.doClick();
            Interface_Nova_Conta_Receber.btn_save_dividas.doClick();
        });
        // The receivable is expected to carry the full 130.00 order value, tied to both the order
        // and the sale, even though the sale itself was 80.00.
        assertEquals(130.0, Dados_Venda.Numero("select sum(CONTA_REC_VALOR) from CONTAS_RECEBER where CONTA_REC_OS_ID=? and CONTA_REC_VENDA_ID=?", os[0], venda), 0.001, mensagens.toString());
        // The internal frames opened by this test are disposed on the event thread, so they do not
        // remain on the desktop.
        SwingUtilities.invokeAndWait(() -> {
            for (JInternalFrame f : Class_Main.desktop_2.getAllFrames()) {
                f.dispose();
            }
        });
    }
}
