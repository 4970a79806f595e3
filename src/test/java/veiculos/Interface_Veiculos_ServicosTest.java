/*
 * Registers a customer's vehicle through the static fields of the service-vehicle screen, then
 * checks that the service order screen finds it by plate. Dados_Venda.Preparar supplies the test
 * customer whose id goes into the first field. The first Salvar uses "TS-1" as the plate and must
 * fail, and the second uses a masked seven-character plate. The order screen is given the plate in
 * lower case, and Buscar_Veiculo must still fill the equipment, mileage and customer fields.
 */
package veiculos;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import erp.test.Db;
import erp.test.vendas.Dados_Venda;

import java.util.List;

import org.junit.jupiter.api.Test;

import servicos.Interface_Ordem_Servico;

/** "Cadastros > Veículos de Clientes": a client's vehicle saved by plate, which then fills a service order; a bad plate is refused. */
class Interface_Veiculos_ServicosTest {

    @Test
    void veiculoDoClientePreencheAOrdemDeServico() throws Exception {
        Dados_Venda.Preparar();
        String placa = "TST" + (1000 + System.nanoTime() % 9000);
        List<String> mensagens = Db.closingDialogs(() -> {
            new Interface_Veiculos_Servicos();
            // Index 1 holds the plate; its first value, "TS-1", must be refused with a message
            // mentioning "placa".
            String[] valores = {String.valueOf(Dados_Venda.CLIENTE), "TS-1", "FIAT", "UNO", "9BD000000", "2015", "PRATA", "FLEX", "120000"};
            for (int i = 0; i < valores.length; i++) {
                Interface_Veiculos_Servicos.CAMPOS[i].setText(valores[i]);
            }
            assertFalse(Interface_Veiculos_Servicos.Salvar());
            Interface_Veiculos_Servicos.CAMPOS[1].setText(placa.substring(0, 3) + "-" + placa.substring(3));
            assertTrue(Interface_Veiculos_Servicos.Salvar());
        });
        assertTrue(mensagens.get(0).contains("placa"), mensagens.toString());
        // The year is read back as a number, looked up by the unmasked plate.
        assertEquals(2015, Dados_Venda.Numero("select VEICULO_SERVICO_ANO from VEICULOS_SERVICOS where VEICULO_SERVICO_PLACA=?", placa));

        Db.closingDialogs(() -> {
            new Interface_Ordem_Servico();
            // The lower-case plate checks that the lookup matches regardless of letter case.
            Interface_Ordem_Servico.txt_placa.setText(placa.toLowerCase());
            Interface_Ordem_Servico.Buscar_Veiculo();
        });
        // Equipment is make and model joined by a space, so "FIAT" and "UNO" give "FIAT UNO".
        assertEquals("FIAT UNO", Interface_Ordem_Servico.txt_equipamento.getText());
        assertEquals("120000", Interface_Ordem_Servico.txt_km.getText());
        assertEquals(String.valueOf(Dados_Venda.CLIENTE), Interface_Ordem_Servico.txt_cliente_id.getText());
    }
}
