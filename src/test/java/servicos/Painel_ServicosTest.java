/*
 * Opens the services report from its panel and checks the Jasper viewer windows that appear.
 * Visualizadores counts the showing JasperViewer windows before and after Gerar, so each test can
 * tell whether exactly one new report opened. The first test also reads the printed text through
 * reflection to check which orders were included.
 */
package servicos;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import banco_de_dados.Class_Conexao;

import erp.test.Db;
import erp.test.vendas.Dados_Venda;

import java.awt.Window;
import java.lang.reflect.Field;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

import net.sf.jasperreports.engine.JRPrintElement;
import net.sf.jasperreports.engine.JRPrintPage;
import net.sf.jasperreports.engine.JRPrintText;
import net.sf.jasperreports.swing.JRViewer;
import net.sf.jasperreports.swing.JRViewerController;
import net.sf.jasperreports.view.JasperViewer;

import org.junit.jupiter.api.Test;

/** "Serviços Realizados" report: the panel fills Jasper_Servicos for the period and shows it. */
class Painel_ServicosTest {

    /**
     * Only windows still showing are counted, so viewers that were disposed are left out.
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
    void clienteResponsavelEVeiculoSemPlacaListamSoOVeiculo() throws Exception {
        Dados_Venda.Preparar();
        // The remainder keeps the tag to at most 8 digits while still varying per run, so the
        // vehicle names stay unique.
        long tag = System.nanoTime() % 100000000L;
        Integer tv = Ordem_ServicoTest.Nova_Ordem("TV VEICULO " + tag, "TROCA DE TELA", "300.00");
        Integer radio = Ordem_ServicoTest.Nova_Ordem("RADIO VEICULO " + tag, "TROCA DE ANTENA", "50.00");
        int responsavel = (int) Dados_Venda.Numero("select first 1 VENDEDOR_ID from VENDEDORES where VENDEDOR_NAME=?", "VENDEDOR TESTE");
        // Both orders get the same responsible person, so only the vehicle text can set them apart
        // in the report.
        try (Connection conn = Class_Conexao.GetConnection();
                PreparedStatement pstmt = conn.prepareStatement("update ORDEM_SERVICO set OS_RESPONSAVEL=? where OS_ID in (?, ?)")) {
            pstmt.setInt(1, responsavel);
            pstmt.setInt(2, tv);
            pstmt.setInt(3, radio);
            pstmt.executeUpdate();
        }
        // Viewers left from earlier runs are closed on the event thread, so the count of 1 below
        // refers to this report.
        for (Window w : Visualizadores()) {
            SwingUtilities.invokeAndWait(w::dispose);
        }
        List<String> mensagens = Db.closingDialogs(() -> {
            new Painel_Servicos();
            Painel_Servicos.txt_cliente_id.setText(String.valueOf(Dados_Venda.CLIENTE));
            Painel_Servicos.txt_resp_tec_id.setText(String.valueOf(responsavel));
            Painel_Servicos.txt_veiculo.setText("TV VEICULO " + tag);
            Painel_Servicos.Gerar();
        });
        List<Window> abertos = Visualizadores();
        assertEquals(1, abertos.size(), mensagens.toString());
        // The JasperViewer's private viewer field and the JRViewer's viewerContext are read by
        // reflection to reach the JasperPrint on screen. The full text of every text element on
        // every page is joined with " | ".
        Field painel = JasperViewer.class.getDeclaredField("viewer");
        Field contexto = JRViewer.class.getDeclaredField("viewerContext");
        painel.setAccessible(true);
        contexto.setAccessible(true);
        StringBuilder textos = new StringBuilder();
        for (JRPrintPage pagina : ((JRViewerController) contexto.get(painel.get(abertos.get(0)))).getJasperPrint().getPages()) {
            for (JRPrintElement e : pagina.getElements()) {
                if (e instanceof JRPrintText) {
                    textos.append(((JRPrintText) e).getFullText()).append(" | ");
                }
            }
        }
        SwingUtilities.invokeAndWait(() -> abertos.forEach(Window::dispose));
        assertTrue(textos.toString().contains("TV VEICULO " + tag), textos.toString());
        // Only the TV order's vehicle may appear.
        assertFalse(textos.toString().contains("RADIO VEICULO " + tag), textos.toString());
    }

    @Test
    void relatorioDeServicosDoPeriodoAbre() throws Exception {
        Dados_Venda.Preparar();
        Ordem_ServicoTest.Nova_Ordem("TV SAMSUNG", "TROCA DE TELA", "300.00");
        // Existing viewers are counted here rather than closed, so the check expects one more than
        // this.
        int antes = Visualizadores().size();
        List<String> mensagens = Db.closingDialogs(() -> {
            new Painel_Servicos();
            Painel_Servicos.combo_filtro.setSelectedIndex(1);
            Painel_Servicos.Gerar();
        });
        List<Window> abertos = Visualizadores();
        assertEquals(antes + 1, abertos.size(), mensagens.toString());
        SwingUtilities.invokeAndWait(() -> abertos.forEach(Window::dispose));
        // No dialog may have been shown while the report was generated.
        assertTrue(mensagens.isEmpty(), mensagens.toString());
    }
}
