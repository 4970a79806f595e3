/*
 * Fills the product screen field by field with Campo and Definir and first tries Salvar without a
 * code. It then saves with code, unit, cost and margin after Calcular_Venda, and finally saves the
 * product again as inactive, checking the TORLEMEX table each time.
 */
package torlemex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import erp.test.Db;
import erp.test.estoque.Dados_Estoque;

import org.junit.jupiter.api.Test;

/** A product of the purchase-order list saved with its sale price from cost + margin, then edited; a product without code is refused. */
class Interface_TorleMexTest {

    @Test
    void produtoDoPedidoSalvoComPrecoPelaMargem() throws Exception {
        Dados_Estoque.Preparar();
        // A one-slot array lets the lambda hand out the screen it builds while closingDialogs
        // catches any dialogs raised by the constructor.
        Interface_TorleMex[] t = new Interface_TorleMex[1];
        Db.closingDialogs(() -> t[0] = new Interface_TorleMex());
        Interface_TorleMex tela = t[0];
        // nanoTime keeps the code unique for each run.
        String codigo = "TM" + (System.nanoTime() % 1000000);
        tela.Definir(tela.Campo("EST_PROD_DESCR"), "PARAFUSO PEDIDO TESTE");
        var sem_codigo = Db.closingDialogs(() -> assertFalse(tela.Salvar()));
        assertTrue(sem_codigo.toString().contains("Código"), sem_codigo.toString());

        tela.Definir(tela.Campo("EST_PROD_CODIGO"), codigo);
        tela.Definir(tela.Campo("EST_PROD_UND"), Dados_Estoque.UNIDADE);
        tela.Definir(tela.Campo("EST_PROD_VAL_UNI"), "10,00");
        tela.Definir(tela.Campo("EST_PROD_LUCRO"), "50,00");
        // A cost of 10,00 with a 50,00 % margin gives 10 + 5 = 15,00, the EST_PROD_VAL_VENDA
        // checked below.
        tela.Calcular_Venda();
        var msg = Db.closingDialogs(() -> assertTrue(tela.Salvar()));
        assertEquals(15.0, Dados_Estoque.Numero("select EST_PROD_VAL_VENDA from TORLEMEX where EST_PROD_CODIGO=? and EST_PROD_ATIVO='S' and EST_PROD_UND=?",
                codigo, Dados_Estoque.UNIDADE), 0.001, msg.toString());

        tela.Definir(tela.Campo("EST_PROD_ATIVO"), "N");
        Db.closingDialogs(() -> assertTrue(tela.Salvar()));
        assertEquals(1.0, Dados_Estoque.Numero("select count(*) from TORLEMEX where EST_PROD_CODIGO=? and EST_PROD_ATIVO='N'", codigo), 0);
    }
}
