package vendas;

import static org.junit.jupiter.api.Assertions.assertEquals;

import erp.test.vendas.Dados_Venda;

import org.junit.jupiter.api.Test;

/** The sales reports' search frames hand the pick to their panel. */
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
}
