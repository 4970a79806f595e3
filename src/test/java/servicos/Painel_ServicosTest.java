package servicos;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import erp.test.Db;
import erp.test.vendas.Dados_Venda;

import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

import net.sf.jasperreports.view.JasperViewer;

import org.junit.jupiter.api.Test;

/** "Serviços Realizados" report: the panel fills Jasper_Servicos for the period and shows it. */
class Painel_ServicosTest {

    /**
     * Only JasperViewer windows that are showing are counted.
     */
    static List<Window> Visualizadores() {
        List<Window> v = new ArrayList<>();
        for (Window w : Window.getWindows()) {
            if (w instanceof JasperViewer && w.isShowing()) {
                v.add(w);
            }
        }
        return v;
    }

    @Test
    void relatorioDeServicosDoPeriodoAbre() throws Exception {
        Dados_Venda.Preparar();
        Ordem_ServicoTest.Nova_Ordem("TV SAMSUNG", "TROCA DE TELA", "300.00");
        // Counted first, so viewers left open by other tests do not count.
        int antes = Visualizadores().size();
        List<String> mensagens = Db.closingDialogs(() -> {
            new Painel_Servicos();
            Painel_Servicos.combo_filtro.setSelectedIndex(1);
            Painel_Servicos.Gerar();
        });
        List<Window> abertos = Visualizadores();
        // Exactly one new viewer. It is disposed before the message check, so a failed check does
        // not leave it open.
        assertEquals(antes + 1, abertos.size(), mensagens.toString());
        SwingUtilities.invokeAndWait(() -> abertos.forEach(Window::dispose));
        assertTrue(mensagens.isEmpty(), mensagens.toString());
    }
}
