/*
 * Drives the transport vehicle screen through its static fields and methods, typing 18 values into
 * CAMPOS by position. Salvar is tried first with an invalid value at index 3 and then with "RS",
 * and the stored row is read back through Dados_Venda.Numero. The same static table and fields are
 * then reused to list the vehicle, select it, edit it and remove it, so the steps depend on
 * running in this order.
 */
package veiculos;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import erp.test.Db;
import erp.test.vendas.Dados_Venda;

import java.util.List;

import org.junit.jupiter.api.Test;

/** "CT-e > Veículos": a transport vehicle saved (plate without mask), found by plate, edited and removed; a vehicle without UF is refused. */
class Interface_VeiculosTest {

    @Test
    void veiculoCadastradoEditadoERemovido() throws Exception {
        Db.ready();
        // The remainder of nanoTime varies the numeric part between runs; for example, a remainder
        // of 234 gives CTE1234.
        String placa = "CTE" + (1000 + System.nanoTime() % 9000);
        List<String> mensagens = Db.closingDialogs(() -> {
            new Interface_Veiculos();
            // The plate is typed with a hyphen after the third character, as in CTE-1234, but is
            // later queried without it. Index 3 starts as "R", which must be refused, and
            // "8.500,5" in Brazilian format must be stored as 8500.5.
            String[] valores = {placa.substring(0, 3) + "-" + placa.substring(3), "12345678901", "RNTRC1", "R", "8.500,5", "20000", "60",
                "03", "02", "0", "S", "E", "EMPRESA TESTE", "11222333000181", "RNTRC1", "0960000001", "RS", "2"};
            for (int i = 0; i < valores.length; i++) {
                Interface_Veiculos.CAMPOS[i].setText(valores[i]);
            }
            assertFalse(Interface_Veiculos.Salvar());
            Interface_Veiculos.CAMPOS[3].setText("RS");
            assertTrue(Interface_Veiculos.Salvar());
        });
        // Only the first message is checked, and it must mention UF.
        assertTrue(mensagens.get(0).contains("UF"), mensagens.toString());
        assertEquals(8500.5, Dados_Venda.Numero("select VEICULO_TARA_KG from VEICULOS where VEICULO_PLACA=?", placa), 0.001);

        Interface_Veiculos.Listar(placa);
        assertEquals(1, Interface_Veiculos.Table.getRowCount());
        // Selecting the only listed row must load it into the fields, so that the next Salvar
        // updates it and txt_id holds its id.
        Interface_Veiculos.Table.setRowSelectionInterval(0, 0);
        Interface_Veiculos.CAMPOS[5].setText("25000");
        assertTrue(Interface_Veiculos.Salvar());
        int id = Integer.parseInt(Interface_Veiculos.txt_id.getText());
        assertEquals(25000.0, Dados_Venda.Numero("select VEICULO_CAPACIDADE from VEICULOS where VEICULO_ID=?", id), 0.001);
        assertTrue(Interface_Veiculos.Remover(id));
        // After Remover returns true, no row with that id may remain.
        assertEquals(0, Dados_Venda.Numero("select count(*) from VEICULOS where VEICULO_ID=?", id));
    }
}
