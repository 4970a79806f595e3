/*
 * For each of VENDAS, CONDICIONAL and ORCAMENTOS, two calls of the module's TELAS supplier must
 * return the same open frame. Once that frame is disposed, the next call must build a new one,
 * which is then disposed as well.
 */
package desktop;

import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;

import erp.test.vendas.Dados_Venda;

import javax.swing.JInternalFrame;

import org.junit.jupiter.api.Test;

/** The VENDAS, CONDICIONAL and ORCAMENTOS shortcuts keep one screen open at a time. */
class Atalhos_VendasTest {

    @Test
    void cadaModuloDeVendaAbreUmaTelaSoAteSerFechada() throws Exception {
        Dados_Venda.Preparar();
        for (String modulo : new String[]{"VENDAS", "CONDICIONAL", "ORCAMENTOS"}) {
            JInternalFrame tela = Class_Modulos_Atalho.TELAS.get(modulo).get();
            assertSame(tela, Class_Modulos_Atalho.TELAS.get(modulo).get(), modulo);
            tela.dispose();
            JInternalFrame nova = Class_Modulos_Atalho.TELAS.get(modulo).get();
            assertNotSame(tela, nova, modulo + " opens again after being closed");
            nova.dispose();
        }
    }
}
