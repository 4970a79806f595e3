package nfce;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import erp.test.Db;

import java.awt.Frame;
import java.util.List;

import javax.swing.JButton;

import net.sf.jasperreports.view.JasperViewer;

import org.junit.jupiter.api.Test;

/** The "NFC-e por Status" panel of the reports screen fills its report and shows it. */
class Painel_NFCe_Test {

    @Test
    void relatorioPorStatusAberto() throws Exception {
        Db.ready();
        Painel_NFCe_Status painel = new Painel_NFCe_Status();
        JButton gerar = botao(painel);
        List<String> mensagens = Db.closingDialogs(gerar::doClick);
        assertTrue(mensagens.isEmpty(), mensagens.toString());
        int viewers = 0;
        for (Frame f : Frame.getFrames()) {
            if (f instanceof JasperViewer && f.isVisible()) {
                viewers++;
                f.dispose();
            }
        }
        assertEquals(1, viewers);
    }

    private static JButton botao(java.awt.Container c) {
        for (java.awt.Component filho : c.getComponents()) {
            if (filho instanceof JButton && "Gerar Relatório".equals(((JButton) filho).getText())) {
                return (JButton) filho;
            }
            if (filho instanceof java.awt.Container) {
                JButton b = botao((java.awt.Container) filho);
                if (b != null) {
                    return b;
                }
            }
        }
        return null;
    }
}
