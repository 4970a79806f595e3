/*
 * Opens the guest and room consumption panels, points each one at the test client or at a freshly
 * saved room, and counts the JasperViewer windows that their Gerar calls leave on screen. A second
 * test fills the reservations panel from the guest search screen. The panels are reached through
 * static fields, so each constructor has to run before those fields are set or read.
 */
package hoteis;

import static org.junit.jupiter.api.Assertions.assertEquals;

import erp.test.Db;
import erp.test.vendas.Dados_Venda;

import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

import net.sf.jasperreports.view.JasperViewer;

import org.junit.jupiter.api.Test;

/** Hotel reports: "Hospedagens" (by guest) and "Quartos" (by room) fill and show their consumption report; the reservations report's guest search. */
class Painel_Hospedagens_HoteisTest {

    @Test
    void consumoPorHospedeEPorQuartoAbrem() throws Exception {
        Dados_Venda.Preparar();
        Db.closingDialogs(() -> {
            Integer quarto = Interface_Hoteis.Salvar_Quarto(null, "H" + System.nanoTime() % 100000, "LUXO TESTE", 1, 1, 300.0, Interface_Hoteis.QUARTO_LIVRE);
            new Painel_Hospedagens_Hoteis();
            Painel_Hospedagens_Hoteis.txt_hospede_id.setText(String.valueOf(Dados_Venda.CLIENTE));
            Painel_Hospedagens_Hoteis.Gerar();
            new Painel_Hospedagens_Quartos_Hoteis();
            // The combo index is looked up in the panel's QUARTOS list, so the room saved above
            // must already be listed when the panel is built.
            Painel_Hospedagens_Quartos_Hoteis.combo_quarto.setSelectedIndex(Painel_Hospedagens_Quartos_Hoteis.QUARTOS.indexOf(quarto));
            Painel_Hospedagens_Quartos_Hoteis.Gerar();
        });
        List<Window> abertos = new ArrayList<>();
        // Window.getWindows returns every window the application has, so the loop counts only the
        // JasperViewer frames that are still showing. Each Gerar call must have opened exactly one
        // of them.
        for (Window w : Window.getWindows()) {
            if (w instanceof JasperViewer && w.isShowing()) {
                abertos.add(w);
            }
        }
        assertEquals(2, abertos.size());
        // The viewers are disposed on the event dispatch thread, so they do not stay among the
        // windows that later counts see.
        SwingUtilities.invokeAndWait(() -> abertos.forEach(Window::dispose));
    }

    @Test
    void buscaDeHospedePreencheOPainelDeReservas() throws Exception {
        Dados_Venda.Preparar();
        // Painel_Reservas is built first because Setar_Inf writes into its static name and id
        // fields.
        new Painel_Reservas();
        Interface_Relatorio_Hoteis_Busca_Reservas busca = new Interface_Relatorio_Hoteis_Busca_Reservas();
        Interface_Relatorio_Hoteis_Busca_Reservas.txt_filtro.setText("CLIENTE TESTE VENDAS");
        Interface_Relatorio_Hoteis_Busca_Reservas.Filtro_Clientes();
        // The filter must leave the matching client selected in the first row, which Setar_Inf
        // then copies.
        assertEquals(0, Interface_Relatorio_Hoteis_Busca_Reservas.tabela_info.getSelectedRow());
        busca.Setar_Inf();
        assertEquals("CLIENTE TESTE VENDAS", Painel_Reservas.txt_cliente_nome.getText());
        // Numero returns a double, so the expected id text drops its ".0": 42.0 becomes "42",
        // which matches the field's text.
        assertEquals(String.valueOf(Dados_Venda.Numero("select first 1 CLIENTE_ID from CLIENTES where CLIENTE_NOME=? and CLIENTE_ATIVO='S' order by CLIENTE_NOME", "CLIENTE TESTE VENDAS")).replace(".0", ""),
                Painel_Reservas.txt_cliente_id.getText());
    }
}
