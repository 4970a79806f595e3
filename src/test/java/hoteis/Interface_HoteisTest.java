/*
 * Drives one stay through the hotel calls inside Db.closingDialogs, which collects the texts of
 * the dialogs those calls show, and checks the HOTEIS_* rows only after the whole block has run.
 * The lambda can only capture effectively final locals, so it passes the saved ids out through the
 * ids array: ids[0] holds the room and ids[1] the stay. The message checks depend on the order of
 * the calls: the refused second stay comes before the refused check-out.
 */
package hoteis;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import erp.test.Db;
import erp.test.vendas.Dados_Venda;

import java.sql.Timestamp;
import java.util.List;

import org.junit.jupiter.api.Test;

import variaveis.Class_Variaveis_Hoteis;

/** Stay rules: one stay per room, check-out only when paid, cancelling frees the room and stops new charges. */
class Interface_HoteisTest {

    /**
     * Builds a Timestamp for now plus the given number of days. The long literal makes the product
     * long, so large counts do not overflow: Dia(30) is 2,592,000,000 ms, which is above
     * Integer.MAX_VALUE.
     */
    static Timestamp Dia(int dias) {
        return new Timestamp(System.currentTimeMillis() + dias * 86400000L);
    }

    @Test
    void quartoOcupadoCheckoutComPendenciaECancelamento() throws Exception {
        Dados_Venda.Preparar();
        Class_Variaveis_Hoteis.USER_ID = Dados_Venda.USUARIO;
        int refri = Dados_Venda.Produto("REFRI FRIGOBAR TESTE", 10, 5.00);
        Integer[] ids = new Integer[3];
        List<String> mensagens = Db.closingDialogs(() -> {
            // The room number ends in nanoTime modulo 100000, so runs against the same database
            // are unlikely to reuse a number.
            ids[0] = Interface_Hoteis.Salvar_Quarto(null, "R" + System.nanoTime() % 100000, "STANDARD TESTE", 0, 2, 120.0, Interface_Hoteis.QUARTO_LIVRE);
            // A check-out one day before the check-in is refused with null before any stay exists,
            // so the room is still free for the next call.
            assertNull(Interface_Hoteis.Nova_Hospedagem(Dados_Venda.CLIENTE, ids[0], Dia(1), Dia(0), 1, 0, 120.0, ""), "check-out before check-in");
            ids[1] = Interface_Hoteis.Nova_Hospedagem(Dados_Venda.CLIENTE, ids[0], Dia(0), Dia(1), 1, 0, 120.0, "");
            // A second stay in the room saved above is refused with null, and its dialog supplies
            // the "não está livre" text checked below.
            assertNull(Interface_Hoteis.Nova_Hospedagem(Dados_Venda.CLIENTE, ids[0], Dia(0), Dia(1), 1, 0, 120.0, ""), "the room is occupied");
            assertTrue(Interface_Hoteis.Lancar_Consumo(ids[1], refri, 1, 4.5));
            // The 4.5 consumption just posted is unpaid, so the stay cannot be closed; its dialog
            // supplies the "pendentes" text.
            assertFalse(Interface_Hoteis.Encerrar(ids[1]), "pending consumption");
            assertTrue(Interface_Hoteis.Cancelar(ids[1], "DESISTENCIA"));
            assertFalse(Interface_Hoteis.Lancar_Consumo(ids[1], refri, 1, null), "no charges on a cancelled stay");
        });
        assertNotNull(ids[1], mensagens.toString());
        assertTrue(mensagens.toString().contains("não está livre"), mensagens.toString());
        assertTrue(mensagens.toString().contains("pendentes"), mensagens.toString());
        assertEquals(4.5, Dados_Venda.Numero("select HOTEL_CONSUMO_VALOR from HOTEIS_CONSUMO where HOTEL_CONSUMO_HOSPEDAGEM=?", ids[1]), 0.001);
        assertEquals("CAN", Dados_Venda.Texto("select HOTEL_HOSP_STATUS from HOTEIS_HOSPEDAGENS where HOTEL_HOSP_ID=?", ids[1]));
        assertEquals("DESISTENCIA", Dados_Venda.Texto("select HOTEL_HOSP_MOTIVO_CAN from HOTEIS_HOSPEDAGENS where HOTEL_HOSP_ID=?", ids[1]));
        // The room's status is read back as a number and must equal QUARTO_LIVRE again after the
        // cancel.
        assertEquals(Interface_Hoteis.QUARTO_LIVRE, (int) Dados_Venda.Numero("select HOTEL_QUARTO_STATUS from HOTEIS_QUARTOS where HOTEL_QUARTO_ID=?", ids[0]));
    }
}
