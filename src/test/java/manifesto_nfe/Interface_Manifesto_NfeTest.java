/*
 * Prepares Ambiente_Nacional in a temporary folder before the tests and ends it after them. Each
 * test saves a new note into MONITOR_NFE through Class_Download_Nfe_Sefaz.Save_Dados and sends a
 * manifestation event for it from Interface_Manifesto_Nfe. A confirmation must come back
 * registered and set MONITOR_MANIFESTO to S. The event at index 3, sent without a justification,
 * must come back rejected and leave the flag at N.
 */
package manifesto_nfe;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ellevo.Class_Download_Nfe_Sefaz;

import erp.test.Db;
import erp.test.vendas.Dados_Venda;

import java.nio.file.Path;
import java.util.List;

import monitor_nfe.Ambiente_Nacional;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The recipient's manifestation of a note in the monitor, sent through java-nfe to the national environment's stand-in. */
class Interface_Manifesto_NfeTest {

    @TempDir
    static Path pasta;

    @BeforeAll
    static void preparar() throws Exception {
        Ambiente_Nacional.Preparar(pasta);
    }

    @AfterAll
    static void encerrar() {
        Ambiente_Nacional.Encerrar();
    }

    /** Sends the event chosen for the note (a MONITOR_NFE row, not manifested yet); returns the messages shown. */
    private static List<String> Manifestar(String chave, int tipo, String justificativa) throws Exception {
        new Interface_Manifesto_Nfe();
        for (int i = 0; i < Interface_Manifesto_Nfe.Table.getRowCount(); i++) {
            // Column 1 holds the access key. Selecting the row fills txt_chave, which the next
            // line checks.
            if (chave.equals(Interface_Manifesto_Nfe.Table.getValueAt(i, 1))) {
                Interface_Manifesto_Nfe.Table.setRowSelectionInterval(i, i);
            }
        }
        assertEquals(chave, Interface_Manifesto_Nfe.txt_chave.getText());
        // The event is chosen by its index in the combo; the tests use 0 and 3.
        Interface_Manifesto_Nfe.txt_tipo.setSelectedIndex(tipo);
        Interface_Manifesto_Nfe.txt_justificativa.setText(justificativa);
        // The click sends the event, and closingDialogs returns the texts of the dialogs showing
        // the outcome.
        return Db.closingDialogs(() -> Interface_Manifesto_Nfe.btn_enviar.doClick());
    }

    private static String Nota() throws Exception {
        String[] nota = Ambiente_Nacional.Nota("ITEM-M", 1, 10);
        // The note is saved with "N" as its last argument, the same value the rejection test later
        // expects in MONITOR_MANIFESTO.
        Class_Download_Nfe_Sefaz.Save_Dados(nota[0], Ambiente_Nacional.EMITENTE, Ambiente_Nacional.RAZAO, nota[1], "N");
        return nota[0];
    }

    @Test
    void confirmacaoRegistradaMarcaNotaManifestada() throws Exception {
        String chave = Nota();
        List<String> msgs = Manifestar(chave, 0, "");
        assertTrue(msgs.contains("135 - Evento registrado e vinculado a NF-e"), msgs.toString());
        assertEquals("S", Dados_Venda.Texto("select MONITOR_MANIFESTO from MONITOR_NFE where MONITOR_CHAVE=?", chave));
    }

    @Test
    void operacaoNaoRealizadaSemJustificativaRejeitada() throws Exception {
        String chave = Nota();
        List<String> msgs = Manifestar(chave, 3, "");
        assertTrue(msgs.toString().contains("225 - Rejeição"), msgs.toString());
        assertEquals("N", Dados_Venda.Texto("select MONITOR_MANIFESTO from MONITOR_NFE where MONITOR_CHAVE=?", chave));
    }
}
