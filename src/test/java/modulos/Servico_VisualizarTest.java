/*
 * Tests the order-viewing button: a saved service order is reopened into the one window kept in
 * Class_Main.servicos, edited, and saved with the window's F8 action. The desktop is placed in a
 * visible JFrame first, then the viewing button is wired and an order is saved. A second click
 * must reuse the same window. Once the frame is disposed in the finally block, the test expects
 * the saved report text in the database and the window slot empty.
 */
package modulos;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import desktop.Class_Background;
import desktop.Class_Main;

import erp.test.Db;
import erp.test.vendas.Dados_Venda;

import java.util.List;

import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import servicos.Interface_Ordem_Servico;

import variaveis.Class_Variaveis_Servicos;

/** A stored order opened from the list into the single order window (Class_Main.servicos), saved with its F8 key; closing frees the window. */
class Servico_VisualizarTest {

    @Test
    void ordemAbertaNaJanelaUnicaESalvaPelaTecla() throws Exception {
        Dados_Venda.Preparar();
        Class_Variaveis_Servicos.USER_ID = Dados_Venda.USUARIO;
        Class_Variaveis_Servicos.SYSTEM_ID = Dados_Venda.TERMINAL;
        // Cleared so that the first click must open a new window instead of reusing one left by
        // another test.
        Class_Main.servicos = null;
        Class_Main.desktop_2 = new Class_Background();
        // The desktop is put into a visible frame, so the order window opened later is shown
        // inside a real window.
        JFrame janela = new JFrame();
        SwingUtilities.invokeAndWait(() -> {
            janela.add(Class_Main.desktop_2);
            janela.setSize(1100, 760);
            janela.setVisible(true);
        });
        Class_Integracao_Servicos_Visualizar.JButton_Servicos_Visualizar();
        Integer[] os = new Integer[1];
        Db.closingDialogs(() -> {
            new Interface_Ordem_Servico();
            Interface_Ordem_Servico.txt_cliente_id.setText(String.valueOf(Dados_Venda.CLIENTE));
            Interface_Ordem_Servico.txt_equipamento.setText("LAVADORA BRASTEMP");
            os[0] = Interface_Ordem_Servico.Salvar();
        });
        assertNotNull(os[0]);

        List<String> mensagens;
        try {
            SwingUtilities.invokeAndWait(() -> {
                Class_Variaveis_Servicos.Servico_ID = os[0];
                // The button reads the order from Servico_ID and is expected to clear it, as
                // asserted below.
                Class_Variaveis_Servicos.btn_visualizar_servico.doClick();
            });
            JInternalFrame janela_os = Class_Main.servicos;
            assertNotNull(janela_os);
            assertEquals(os[0], Interface_Ordem_Servico.OS_ID);
            assertEquals("LAVADORA BRASTEMP", Interface_Ordem_Servico.txt_equipamento.getText());
            assertNull(Class_Variaveis_Servicos.Servico_ID);
            // Clicking again while the window is open must not replace the window kept in
            // Class_Main.servicos.
            SwingUtilities.invokeAndWait(() -> Class_Variaveis_Servicos.btn_visualizar_servico.doClick());
            assertSame(janela_os, Class_Main.servicos, "one order window at a time");

            Interface_Ordem_Servico.txt_laudo.setText("BOMBA SUBSTITUIDA");
            mensagens = Db.closingDialogs(() -> {
                try {
                    // The action map key "servicos_F8" is expected to be on the order window's
                    // root pane. The action runs on the event thread with a null event. Checked
                    // exceptions from invokeAndWait are wrapped because the Runnable cannot throw
                    // them.
                    SwingUtilities.invokeAndWait(() -> janela_os.getRootPane().getActionMap().get("servicos_F8").actionPerformed(null));
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            });
        } finally {
            // Disposing the outer frame closes the order window too; the null check at the end
            // relies on that clearing Class_Main.servicos.
            SwingUtilities.invokeAndWait(janela::dispose);
        }
        assertTrue(mensagens.toString().contains("salva com sucesso"), mensagens.toString());
        assertEquals("BOMBA SUBSTITUIDA", Dados_Venda.Texto("select OS_LAUDO from ORDEM_SERVICO where OS_ID=?", os[0]));
        // Exactly one row with this id, so the F8 save updated the existing order.
        assertEquals(1, Dados_Venda.Numero("select count(*) from ORDEM_SERVICO where OS_ID=?", os[0]));
        assertNull(Class_Main.servicos, "closing the window frees it");
    }
}
