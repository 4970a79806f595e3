/*
 * Tests two features of the reports screen against a prepared database. One test builds the status
 * panel, finds its "Gerar Relatório" button by walking the component tree, clicks it while
 * collecting dialog messages, and expects no messages and exactly one visible report viewer. The
 * other creates two suppliers, the second named with the first's id, and checks that the supplier
 * filter query returns only the second.
 */
package nfce;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import banco_de_dados.Class_Conexao;
import erp.test.Db;
import erp.test.financeiro.Fixtures;

import java.awt.Frame;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;

import net.sf.jasperreports.view.JasperViewer;

import org.junit.jupiter.api.Test;

/** The "NFC-e por Status" panel of the reports screen fills its report and shows it; the supplier search of "NFC-e por Destinatário". */
class Painel_NFCe_Test {

    @Test
    void relatorioPorStatusAberto() throws Exception {
        Db.ready();
        Painel_NFCe_Status painel = new Painel_NFCe_Status();
        JButton gerar = botao(painel);
        // The click runs inside closingDialogs, and the returned list must be empty; its contents
        // become the failure message, so any dialog text shows up in the report.
        List<String> mensagens = Db.closingDialogs(gerar::doClick);
        assertTrue(mensagens.isEmpty(), mensagens.toString());
        int viewers = 0;
        // Frame.getFrames covers every frame the application created, so each visible viewer is
        // counted and disposed here, leaving none open for later tests.
        for (Frame f : Frame.getFrames()) {
            if (f instanceof JasperViewer && f.isVisible()) {
                viewers++;
                f.dispose();
            }
        }
        assertEquals(1, viewers);
    }

    @Test
    void buscaDeFornecedorPorNomeComONumeroDeOutroFornecedor() throws Exception {
        Db.ready();
        StringBuilder tag = new StringBuilder();
        // Maps each digit of the nanosecond remainder to a letter ('0' to 'A', '9' to 'J'), so
        // "307" becomes "DAH". The tag then varies between runs but holds no digits.
        for (char c : String.valueOf(System.nanoTime() % 1000000000L).toCharArray()) {
            tag.append((char) ('A' + c - '0'));
        }
        Integer outro = Fixtures.fornecedor("FORNECEDOR NFCE " + tag);
        // The only digits in this name are the other supplier's id, so a filter that read a number
        // out of the name as an id would also match that supplier.
        String nome = "DISTRIBUIDORA " + tag + " " + outro;
        Integer fornecedor = Fixtures.fornecedor(nome);
        List<Integer> achados = new ArrayList<>();
        try (Connection conn = Class_Conexao.GetConnection();
                ResultSet rs = conn.createStatement().executeQuery(Class_Relatorio_NFCe_Filtro_Fornecedores.Filtro_Fornecedores(nome))) {
            while (rs.next()) {
                achados.add(rs.getInt(1));
            }
        }
        // Exactly one row, the named supplier: the supplier whose id appears in the name must not
        // be returned, and neither may a duplicate.
        assertEquals(List.of(fornecedor), achados);
    }

    /**
     * Depth-first search for the first button labelled "Gerar Relatório", descending into every
     * nested container. It returns null when none exists, and the bound method reference
     * gerar::doClick then throws a NullPointerException.
     */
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
