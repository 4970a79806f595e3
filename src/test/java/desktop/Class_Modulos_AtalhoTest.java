/*
 * Builds every screen that Class_Modulos_Atalho.TELAS maps, and checks how two screens fit on a
 * small desktop. The first test calls each module's supplier on the event thread in name order,
 * collects nulls and thrown causes per module, requires a fixed list of module keys, and disposes
 * the screens afterwards. The second test puts a fresh Class_Background, sized like a 1024x768
 * screen minus BAR_RECUO, into a plain JFrame and opens the CHEQUES and CAIXA screens on it. After
 * pressing Novo on the cheques screen, it checks that the new-cheque and cash frames, with their
 * labels, fields, buttons and combo boxes, lie wholly inside that area.
 */
package desktop;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dalrenex.Class_DalreNex;

import erp.test.Db;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JScrollBar;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import variaveis.Class_Variaveis;

/** Every shortcut module mapped in Class_Modulos_Atalho builds its main screen; the new-cheque and cash screens fit a 1024x768 desktop. */
class Class_Modulos_AtalhoTest {

    @Test
    void everyMappedModuleBuildsItsScreen() throws Exception {
        Db.ready();
        modulos.Class_Eventos_Modulos.Eventos_Modulos();
        // a registered terminal, as the login session sets it (the COMANDAS grid reads its CONFIGURACOES row)
        variaveis.Class_Variaveis_Comandas.SYSTEM_ID = erp.test.financeiro.Fixtures.stringValue("select first 1 trim(CONFIG_MAC) from CONFIGURACOES order by CONFIG_COMANDA_MESAS_LINHA");
        Map<String, String> falhas = new TreeMap<>();
        List<JInternalFrame> telas = new ArrayList<>();
        List<String> mensagens = Db.closingDialogs(() -> {
            // Iterating a TreeMap copy gives alphabetical order, so runs and failure reports
            // repeat the same way; falhas is a TreeMap for the same reason.
            for (String modulo : new TreeMap<>(Class_Modulos_Atalho.TELAS).keySet()) {
                try {
                    // invokeAndWait wraps any exception of the supplier, so the catch records its
                    // cause. A module that returns null is recorded as "no screen" rather than
                    // failing at once, and the loop goes on.
                    SwingUtilities.invokeAndWait(() -> {
                        JInternalFrame tela = Class_Modulos_Atalho.TELAS.get(modulo).get();
                        if (tela == null) falhas.put(modulo, "no screen");
                        else telas.add(tela);
                    });
                } catch (Exception e) {
                    falhas.put(modulo, String.valueOf(e.getCause()));
                }
            }
        });
        try {
            assertTrue(falhas.isEmpty(), falhas.toString());
            assertTrue(mensagens.isEmpty(), mensagens.toString());
            // the modules that Class_Atalhos_Permissao offers and that have a screen in this build
            for (String modulo : new String[]{"CLIENTES", "CONTAS PAGAR", "CONTAS RECEBER", "BOLETOS", "VENDAS", "NFE", "ESTOQUE", "SERVICOS", "HOTEIS", "INGRESSOS", "OBRAS"}) {
                assertTrue(Class_Modulos_Atalho.TELAS.containsKey(modulo), modulo);
            }
        } finally {
            SwingUtilities.invokeAndWait(() -> {
                for (JInternalFrame t : telas) t.dispose();
            });
            // Reset after the screens built here are disposed, so no later test reaches them
            // through these fields.
            Class_Main.vendas_2 = null;
            Class_Main.condicional = null;
            Class_Main.orcamentos = null;
        }
    }

    @Test
    void novoChequeECaixaCabemNaAreaDeTrabalhoDe1024x768() throws Exception {
        Db.ready();
        erp.test.financeiro.Fixtures.sessao();
        String terminal = Class_Variaveis.SYSTEM_ID;
        boolean fluxo = Class_DalreNex.CON_ACES_CAIXA_FLUXO_GERAL;
        // A terminal id just for this test; the original value and the flag are restored in the
        // finally block.
        Class_Variaveis.SYSTEM_ID = "TESTE-ATALHOS";
        Class_DalreNex.CON_ACES_CAIXA_FLUXO_GERAL = true; // the closing row then shows the cash balance too
        JFrame janela = new JFrame();
        List<String> mensagens = Db.closingDialogs(() -> {
            try {
                SwingUtilities.invokeAndWait(() -> {
                    Class_Main.desktop_2 = new Class_Background();
                    // the desktop the main window leaves above its task bar on a 1024x768 screen
                    Class_Main.desktop_2.setPreferredSize(new Dimension(1024, 768 - Class_Main.BAR_RECUO));
                    janela.setContentPane(Class_Main.desktop_2);
                    // pack sizes the frame from the content pane's preferred size, so the desktop
                    // gets exactly that area, 1024 pixels wide.
                    janela.pack();
                    janela.setVisible(true);
                    for (String modulo : new String[]{"CHEQUES", "CAIXA"}) {
                        JInternalFrame tela = Class_Modulos_Atalho.TELAS.get(modulo).get(); // as Class_Main.Executa_Atalho opens it
                        // Centred on the desktop before being added and shown.
                        Class_Centralize_JInternalFrame.CentralizaInternalFrame(tela);
                        Class_Main.desktop_2.add(tela);
                        tela.setVisible(true);
                        if (tela instanceof cheques.Interface_Cheques) {
                            // Only Interface_Cheques gets a click on Novo, and the check below
                            // expects the Interface_Novo_Cheque it brings up.
                            Db.button(tela, "Novo").doClick();
                        }
                    }
                });
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        try {
            SwingUtilities.invokeAndWait(() -> {
                Rectangle area = new Rectangle(Class_Main.desktop_2.getSize());
                List<String> telas = new ArrayList<>();
                for (JInternalFrame tela : Class_Main.desktop_2.getAllFrames()) {
                    // Other frames on the desktop, such as the cheques list itself, are skipped.
                    if (!(tela instanceof cheques.Interface_Novo_Cheque || tela instanceof caixa.Interface_Caixa)) {
                        continue;
                    }
                    telas.add(tela.getClass().getSimpleName());
                    // Laid out before its bounds are read.
                    tela.validate();
                    assertTrue(area.contains(tela.getBounds()), tela.getClass().getSimpleName() + " " + tela.getBounds());
                    // every label, field and button shows whole: none cut by its panel or by the desktop
                    for (JComponent c : Db.components(tela.getContentPane(), JComponent.class)) {
                        // Components inside a JScrollBar, such as its arrow buttons, are left out.
                        // A component passes when it is showing, its visible rectangle is its full
                        // size, and its bounds in desktop coordinates lie inside the area.
                        if ((c instanceof JLabel || c instanceof JTextField || c instanceof JButton || c instanceof JComboBox)
                                && SwingUtilities.getAncestorOfClass(JScrollBar.class, c) == null) {
                            Rectangle r = SwingUtilities.convertRectangle(c.getParent(), c.getBounds(), Class_Main.desktop_2);
                            assertTrue(c.isShowing() && c.getVisibleRect().getSize().equals(c.getSize()) && area.contains(r),
                                    tela.getClass().getSimpleName() + ": " + c.getClass().getSimpleName() + " " + (c instanceof JLabel ? ((JLabel) c).getText() : "")
                                    + (c instanceof JButton ? ((JButton) c).getText() : "") + " " + r + " visible " + c.getVisibleRect());
                        }
                    }
                }
                // Sorted so the order of getAllFrames does not matter; the list must hold exactly
                // one cash screen and one new-cheque screen.
                telas.sort(null);
                assertEquals(List.of("Interface_Caixa", "Interface_Novo_Cheque"), telas, mensagens.toString());
            });
        } finally {
            janela.dispose();
            Class_Variaveis.SYSTEM_ID = terminal;
            Class_DalreNex.CON_ACES_CAIXA_FLUXO_GERAL = fluxo;
        }
    }
}
