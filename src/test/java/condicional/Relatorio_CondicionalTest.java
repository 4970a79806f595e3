/*
 * Checks that the client search of the detailed-conditionals report fills the panel. The panel is
 * built first, the filter gets the fixture client's name, Pesquisar runs the search, and Escolher
 * must write that client's id and name into the panel's static fields.
 */
package condicional;

import static org.junit.jupiter.api.Assertions.assertEquals;

import erp.test.vendas.Dados_Venda;

import org.junit.jupiter.api.Test;

/** The conditional report's client search hands the pick to its panel. */
class Relatorio_CondicionalTest {

    @Test
    void buscaDeClienteDoRelatorioPreencheOPainel() throws Exception {
        Dados_Venda.Preparar();
        new Painel_Condicionais_Detalhadas();
        Interface_Condicionais_Detalhadas_Busca_Cliente busca = new Interface_Condicionais_Detalhadas_Busca_Cliente();
        busca.txt_filtro.setText("CLIENTE TESTE VENDAS");
        busca.Pesquisar();
        busca.Escolher();
        assertEquals(String.valueOf(Dados_Venda.CLIENTE), Painel_Condicionais_Detalhadas.txt_cliente_id.getText());
        assertEquals("CLIENTE TESTE VENDAS", Painel_Condicionais_Detalhadas.txt_cliente_nome.getText());
    }
}
