/*
 * Builds financial reminder screens against a test database and checks them through their static
 * Swing fields. The first test inserts an overdue payable, opens the reminders form with only
 * payables access on, finds the payable's row in the payables table, checks that its supplier cell
 * renders dark red, and then opens the detail view for that id. The second test turns payables
 * access off and adds and then removes a child frame on the form's desktop. It then checks that
 * the payables table is still empty.
 */
package lembretes;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dalrenex.Class_DalreNex;

import erp.test.Db;
import erp.test.financeiro.Fixtures;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.lang.reflect.Field;
import java.sql.Date;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

/** Reminders: an overdue payable is listed in red and its details can be viewed. */
class Lembretes_Financeiro_Test {

    @Test
    void contaVencidaAparecaEmVermelhoEComDetalhes() throws Exception {
        Db.ready();
        Fixtures.sessao();
        Integer fornecedor = Fixtures.fornecedor("FORNECEDOR LEMBRETE TESTE");
        // A due date three days before today keeps the payable overdue on whatever day the test
        // runs.
        Date venc = Date.valueOf(LocalDate.now().minusDays(3));
        // The returned id is the key the test later looks for in column 0 of the payables table
        // and passes to the detail view.
        Integer id = Fixtures.insert("CONTAS_PAGAR", "CONTA_PAG_ID", Fixtures.map("CONTA_PAG_FORNEC_ID", fornecedor,
                "CONTA_PAG_USER", variaveis.Class_Variaveis_Contas_Pagar.USER_ID, "CONTA_PAG_PARCELA", "1/1", "CONTA_PAG_MOTIVO", "LUZ",
                "CONTA_PAG_DOC", "FAT 3", "CONTA_PAG_VALOR_INI", 88.0, "CONTA_PAG_VENC", venc, "CONTA_PAG_DATA_JURO", venc,
                "CONTA_PAG_VALOR", 88.0, "CONTA_PAG_LEMBRETE", "S", "CONTA_PAG_LOC_EST", 0));
        // The form reads these static access flags. Only payables access is on here.
        Class_DalreNex.CON_ACES_LEMBRETE_CONTAS_PAGAR = true;
        Class_DalreNex.CON_ACES_LEMBRETE_CONTAS_RECEBER = false;
        // Any dialog message raised while the form is built fails the test, so the returned list
        // must be empty.
        List<String> msgs = Db.closingDialogs(Interface_Lembretes_Financeiro::new);
        assertTrue(msgs.isEmpty(), msgs.toString());
        // Table_Pagar is a private static field, so reflection reads it, and get(null) works only
        // because the field is static.
        Field f = Interface_Lembretes_Financeiro.class.getDeclaredField("Table_Pagar");
        f.setAccessible(true);
        JTable tabela = (JTable) f.get(null);
        int linha = -1;
        // Ids are compared as text, so column 0 holds strings. There is no break, so if the id
        // repeats the last matching row is kept.
        for (int i = 0; i < tabela.getRowCount(); i++) {
            if (String.valueOf(id).equals(tabela.getValueAt(i, 0))) {
                linha = i;
            }
        }
        assertTrue(linha >= 0);
        assertEquals("FORNECEDOR LEMBRETE TESTE", tabela.getValueAt(linha, 1));
        // The renderer is called directly with selected and focus both false, so the foreground it
        // returns is its own colour and not a selection colour.
        Component c = new Table_Render_Pagar().getTableCellRendererComponent(tabela, tabela.getValueAt(linha, 1), false, false, linha, 1);
        assertEquals(Color.RED.darker(), c.getForeground());

        // The view reads these static ids when it is constructed, so they are set before new.
        // RECEBER_ID is cleared so that only the payable id is set.
        Interface_Visualizar_Financeiro.PAGAR_ID = String.valueOf(id);
        Interface_Visualizar_Financeiro.RECEBER_ID = null;
        List<String> textos = new ArrayList<>();
        textos(new Interface_Visualizar_Financeiro().getContentPane(), textos);
        assertTrue(textos.contains("FORNECEDOR LEMBRETE TESTE"), textos.toString());
        assertTrue(textos.contains("FAT 3"), textos.toString());
    }

    @Test
    void semAcessoAoPagarFecharJanelaFilhaNaoCarregaContasAPagar() throws Exception {
        Db.ready();
        Fixtures.sessao();
        Integer fornecedor = Fixtures.fornecedor("FORNECEDOR LEMBRETE SEM ACESSO");
        Date venc = Date.valueOf(LocalDate.now().minusDays(2));
        Fixtures.insert("CONTAS_PAGAR", "CONTA_PAG_ID", Fixtures.map("CONTA_PAG_FORNEC_ID", fornecedor,
                "CONTA_PAG_USER", variaveis.Class_Variaveis_Contas_Pagar.USER_ID, "CONTA_PAG_PARCELA", "1/1", "CONTA_PAG_MOTIVO", "AGUA",
                "CONTA_PAG_DOC", "FAT " + System.nanoTime() % 100000, "CONTA_PAG_VALOR_INI", 42.0, "CONTA_PAG_VENC", venc, "CONTA_PAG_DATA_JURO", venc,
                "CONTA_PAG_VALOR", 42.0, "CONTA_PAG_LEMBRETE", "S", "CONTA_PAG_LOC_EST", 0));
        // The flags are the reverse of the first test: receivables on, payables off.
        Class_DalreNex.CON_ACES_LEMBRETE_CONTAS_PAGAR = false;
        Class_DalreNex.CON_ACES_LEMBRETE_CONTAS_RECEBER = true;
        // The form is built and its child frame is added and removed inside one closingDialogs
        // call, so a dialog raised when the child leaves the desktop is caught too.
        List<String> msgs = Db.closingDialogs(() -> {
            new Interface_Lembretes_Financeiro();
            try {
                Field d = Interface_Lembretes_Financeiro.class.getDeclaredField("desktop");
                d.setAccessible(true);
                JDesktopPane desktop = (JDesktopPane) d.get(null);
                // a detail or payment window opened from the receivables table, then closed
                JInternalFrame filha = new JInternalFrame();
                desktop.add(filha);
                // Removing the frame stands in for a detail or payment window being closed.
                desktop.remove(filha);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        });
        assertTrue(msgs.isEmpty(), msgs.toString());
        Field f = Interface_Lembretes_Financeiro.class.getDeclaredField("Table_Pagar");
        f.setAccessible(true);
        JTable tabela = (JTable) f.get(null);
        // the overdue payable above is not listed: the payables table stays empty
        assertEquals(0, tabela.getRowCount());
    }

    /**
     * Depth-first walk that appends each JTextField's text in component order. A JTextField is
     * matched before the Container branch, so its own children are never visited.
     */
    private static void textos(Container c, List<String> out) {
        for (Component k : c.getComponents()) {
            if (k instanceof JTextField) {
                out.add(((JTextField) k).getText());
            } else if (k instanceof Container) {
                textos((Container) k, out);
            }
        }
    }
}
