/*
 * Saves an error with a unique text and opens the viewer dialog. Row 0 of its table model must
 * hold that error: module in column 1, class in column 2 and text in column 3. That only holds if
 * the newest row is listed first.
 */
package analise_erros;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import analise_dados.Class_Save_Erros;
import erp.test.Db;

/** "Extras > Visualizar Erros" lists what Class_Save_Erros wrote, newest first. */
class Interface_Visualizar_ErrosTest {

    @Test
    void listsTheNewestErrorFirst() {
        Db.ready();
        String erro = "erro de teste " + System.nanoTime();
        Class_Save_Erros.Save_Erros("TESTE", "CLASS_TESTE", erro);
        Interface_Visualizar_Erros tela = new Interface_Visualizar_Erros(null, false);
        assertEquals("TESTE", tela.modelo.getValueAt(0, 1));
        assertEquals("CLASS_TESTE", tela.modelo.getValueAt(0, 2));
        assertEquals(erro, tela.modelo.getValueAt(0, 3));
        tela.dispose();
    }
}
