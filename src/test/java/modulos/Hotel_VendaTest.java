/*
 * Follows one hotel stay from start to end. It creates a room and a stay, posts minibar
 * consumption, and charges it through the sale screen, which is then paid and saved. It then posts
 * a service, bills it as a closed service order by clicking the hotel's pay-service button, and
 * checks the guest out. The integration buttons are wired first because each step hands over to
 * another module by clicking a shared button. The ids array is shared by the steps: the room is at
 * index 0, the stay at 1 and the service order at 2.
 */
package modulos;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import desktop.Class_Background;
import desktop.Class_Main;

import erp.test.Db;
import erp.test.vendas.Dados_Venda;

import hoteis.Interface_Hoteis;

import java.sql.Timestamp;
import java.util.Arrays;
import java.util.List;

import javax.swing.JInternalFrame;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import variaveis.Class_Variaveis;
import variaveis.Class_Variaveis_Hoteis;
import variaveis.Class_Variaveis_Servicos;

import vendas.Class_Finaliza_Venda;
import vendas.Interface_Vendas;

/** A hotel stay: its consumption charged through a sale, its services billed as a closed service order (billed from the orders list), then the check-out. */
class Hotel_VendaTest {

    @Test
    void consumoCobradoEmVendaEServicosFaturadosEmOrdem() throws Exception {
        Dados_Venda.Preparar();
        Class_Variaveis.ACESSO_VENDAS = true;
        Class_Variaveis.LANCAR_FINANCEIRO = "N";
        Class_Variaveis.VENDA_LANCAR_AUTOMATICO_CONTA_RECEBER = "N";
        Class_Variaveis_Hoteis.USER_ID = Dados_Venda.USUARIO;
        Class_Variaveis_Servicos.OS_EMITE_NFSE = false;
        // A new desktop receives the internal frames that the flow opens. They are disposed at the
        // end so they do not carry over into other tests.
        Class_Main.desktop_2 = new Class_Background();
        // Wires the hand-overs from hotel to sale, hotel to service, service to sale and service
        // to receivables, plus the service billing and sale-to-receivables buttons that the steps
        // below click.
        Class_Integracao_Hoteis_Vendas.JButton_Hoteis_Venda();
        Class_Integracao_Hoteis_Servicos.JButton_Hoteis_Servico();
        Class_Integracao_Servicos_Vendas.JButton_Servicos_Vendas();
        Class_Integracao_Servicos_Contas_Receber.JButton_Servicos_e_Contas_Receber();
        Class_Integracao_Servicos_Contas_Receber.JButton_Faturou_Servicos();
        Class_Integracao_Vendas_e_Contas_Receber.JButton_Vendas_Contas_Receber();
        int agua = Dados_Venda.Produto("AGUA FRIGOBAR TESTE", 20, 4.00);
        int chocolate = Dados_Venda.Produto("CHOCOLATE FRIGOBAR TESTE", 20, 6.00);
        // Numero runs the insert and reads back the id from the returning clause, so the test uses
        // whatever SERVICO_ID was actually stored.
        int servico = (int) Dados_Venda.Numero("insert into SERVICOS (SERVICO_ID, SERVICO_DESC, SERVICO_VALOR) values (0, 'LAVANDERIA TESTE', 35) returning SERVICO_ID");

        // An array is used so the lambdas can set the ids. Index 0 is the room, 1 the stay and 2
        // the service order.
        Integer[] ids = new Integer[3];
        List<String> mensagens = Db.closingDialogs(() -> {
            // The room number is "Q" plus the nanosecond clock modulo 100000, so it has at most
            // five digits after the letter.
            ids[0] = Interface_Hoteis.Salvar_Quarto(null, "Q" + System.nanoTime() % 100000, "SUITE TESTE", 1, 0, 200.0, Interface_Hoteis.QUARTO_LIVRE);
            // The stay starts now and ends two days later: 2 × 86,400,000 ms = 172,800,000 ms.
            ids[1] = Interface_Hoteis.Nova_Hospedagem(Dados_Venda.CLIENTE, ids[0], new Timestamp(System.currentTimeMillis()),
                    new Timestamp(System.currentTimeMillis() + 2 * 86400000L), 2, 0, 200.0, "");
            assertTrue(Interface_Hoteis.Lancar_Consumo(ids[1], agua, 2, null));
            assertTrue(Interface_Hoteis.Lancar_Consumo(ids[1], chocolate, 1, null));
            // Two consumption rows are posted, and charging them is expected to return 2 and fill
            // the sale screen with two rows for the stay's client.
            assertEquals(2, Interface_Hoteis.Cobrar_Consumo(ids[1]));
        });
        assertNotNull(ids[1], mensagens.toString());
        assertEquals(2, Interface_Vendas.Table_Venda.getRowCount(), mensagens.toString());
        assertEquals(String.valueOf(Dados_Venda.CLIENTE), Interface_Vendas.txt_cliente_id.getText());

        boolean[] salvou = new boolean[1];
        mensagens = Db.closingDialogs(() -> {
            // The payment is 2 × 4.00 for water plus 1 × 6.00 for chocolate, which is 14.00 in
            // cash and covers the sale exactly.
            Interface_Vendas.Registrar_Pagamentos(Arrays.asList(Dados_Venda.DINHEIRO), Arrays.asList(14.0));
            salvou[0] = Class_Finaliza_Venda.Salvar_Venda(false, false, null, 0.0, false, "");
        });
        assertTrue(salvou[0], mensagens.toString());
        // Saving the sale is expected to leave no consumption row of the stay with status 0.
        assertEquals(0, Dados_Venda.Numero("select count(*) from HOTEIS_CONSUMO where HOTEL_CONSUMO_HOSPEDAGEM=? and HOTEL_CONSUMO_STATUS=0", ids[1]), "the sale pays the consumption");
        // The water stock started at 20 and 2 units were sold, so 18 remain.
        assertEquals(18.0, Dados_Venda.Estoque(agua), 0.001);

        mensagens = Db.closingDialogs(() -> {
            assertTrue(Interface_Hoteis.Lancar_Servico(ids[1], servico, 35.0));
            // The stay's services are billed into a new service order with the term payment, and
            // the order's id is kept at index 2.
            ids[2] = Interface_Hoteis.Faturar_Servicos(ids[1], Dados_Venda.PRAZO);
            // as the screen's "Faturar Serviços": the new closed order is billed from the orders list
            Class_Variaveis_Hoteis.btn_pay_service.doClick();
        });
        assertNotNull(ids[2], mensagens.toString());
        // The order is expected to point back to the stay, be closed, carry the 35 service value
        // in its value and payment rows, and have a billing date. The hotel service row is
        // expected to be marked with status 1.
        assertEquals(ids[1], (int) Dados_Venda.Numero("select OS_HOSPEDAGEM_ID from ORDEM_SERVICO where OS_ID=?", ids[2]));
        assertEquals("Encerrado", Dados_Venda.Texto("select OS_STATUS from ORDEM_SERVICO where OS_ID=?", ids[2]));
        assertEquals(35.0, Dados_Venda.Numero("select OS_VALOR from ORDEM_SERVICO where OS_ID=?", ids[2]), 0.001);
        assertEquals(35.0, Dados_Venda.Numero("select OS_F_PAG_VALOR from ORDEM_SERVICO_FORMAS_PAG where OS_ID=?", ids[2]), 0.001);
        assertNotNull(Dados_Venda.Texto("select OS_DATA_FATURAMENTO from ORDEM_SERVICO where OS_ID=?", ids[2]), mensagens.toString());
        assertEquals(1, Dados_Venda.Numero("select HOTEL_SERVICO_STATUS from HOTEIS_SERVICO where HOTEL_SERVICO_HOSPEDAGEM=?", ids[1]));

        // Check-out is expected to finish the stay with status "FIN" and free the room again.
        assertTrue(Interface_Hoteis.Encerrar(ids[1]));
        assertEquals("FIN", Dados_Venda.Texto("select HOTEL_HOSP_STATUS from HOTEIS_HOSPEDAGENS where HOTEL_HOSP_ID=?", ids[1]));
        assertEquals(Interface_Hoteis.QUARTO_LIVRE, (int) Dados_Venda.Numero("select HOTEL_QUARTO_STATUS from HOTEIS_QUARTOS where HOTEL_QUARTO_ID=?", ids[0]));
        // Disposal runs on the event thread, and invokeAndWait makes the test wait until every
        // frame is closed.
        SwingUtilities.invokeAndWait(() -> {
            for (JInternalFrame f : Class_Main.desktop_2.getAllFrames()) {
                f.dispose();
            }
        });
    }
}
