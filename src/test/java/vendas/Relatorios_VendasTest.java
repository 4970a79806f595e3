package vendas;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import erp.test.Db;

import java.awt.Frame;
import java.util.List;

import erp.test.vendas.Dados_Venda;

import org.junit.jupiter.api.Test;

/** The sales reports: a search frame hands the pick to its panel; the panels built on a bean source fill their report. */
class Relatorios_VendasTest {

    @Test
    void buscaDeProdutoDoRelatorioPreencheOPainel() throws Exception {
        Dados_Venda.Preparar();
        int produto = Dados_Venda.Produto("GRAMPEADOR RELATORIO TESTE", 1, 1.00);
        new Painel_Vendas_Detalhadas();
        Interface_Relatorio_Vendas_Busca_Produto busca = new Interface_Relatorio_Vendas_Busca_Produto();
        busca.txt_filtro.setText(String.valueOf(produto));
        busca.Pesquisar();
        busca.Escolher();
        assertEquals(String.valueOf(produto), Painel_Vendas_Detalhadas.txt_prod_id.getText());
        assertEquals("GRAMPEADOR RELATORIO TESTE", Painel_Vendas_Detalhadas.txt_prod_desc.getText());
    }

    @Test
    void paineisComFonteDeDadosPropriaAbremORelatorio() throws Exception {
        Dados_Venda.Preparar();
        Painel_Relatorio_Vendas_Base[] paineis = {new Painel_Clientes_Mais_Compraram(), new Painel_Vendas_CMV()};
        for (Painel_Relatorio_Vendas_Base painel : paineis) {
            int janelas = Frame.getFrames().length;
            List<String> mensagens = Db.closingDialogs(painel::Gerar);
            assertTrue(mensagens.isEmpty(), painel.getClass().getSimpleName() + ": " + mensagens);
            assertTrue(Frame.getFrames().length > janelas, painel.getClass().getSimpleName() + " shows the report");
        }
        for (Frame f : Frame.getFrames()) {
            if (f instanceof net.sf.jasperreports.view.JasperViewer) {
                f.dispose();
            }
        }
    }
}
