/*
 * Takes one desktop shortcut through its whole life on the main window and checks each step in
 * DESKTOP_ICON: it is added from Interface_Novo_Atalho, opened with a double click, dragged to
 * another cell and removed from its right-click menu. Beforehand every public boolean ACESSO_
 * field of Class_Variaveis is saved and set to true, ACESSO_CHEQUES is then turned off, and
 * USER_ID points at a new user. The finally block puts all of these back, closes the main frame
 * and deletes the user's icons and the user. Swing work goes through edt, and a helper thread
 * answers the removal question.
 */
package desktop;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import banco_de_dados.Class_Conexao;

import erp.test.Db;
import erp.test.financeiro.Fixtures;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.lang.reflect.Field;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import variaveis.Class_Variaveis;

/**
 * A desktop shortcut added from "Novo Atalho" (the module jars the build puts under MODULOS of the
 * working folder, those the user may open), opened, dragged to another cell and removed from its
 * own menu, each step read back from DESKTOP_ICON.
 */
class Atalho_DesktopTest {

    @Test
    void atalhoAdicionadoMovidoERemovido() throws Exception {
        Db.ready();
        Map<Field, Object> acessos = new HashMap<>();
        // getFields lists public fields only, and get(null) and set(null, ...) need them to be
        // static. Each old value, ACESSO_CHEQUES included, is kept before it is overwritten so the
        // finally block can restore it.
        for (Field f : Class_Variaveis.class.getFields()) {
            if (f.getName().startsWith("ACESSO_") && f.getType() == boolean.class) {
                acessos.put(f, f.get(null));
                f.set(null, true);
            }
        }
        int user_ant = Class_Variaveis.USER_ID;
        int user = Usuario();
        try {
            // With cheques denied, CHEQUES must be missing from the offered modules while every
            // other key of Class_Modulos_Atalho.TELAS is present.
            Class_Variaveis.ACESSO_CHEQUES = false;
            Class_Variaveis.USER_ID = user;
            Db.closingDialogs(() -> edt(() -> new Class_Main().setVisible(true)));

            // added: every mapped module the user may open is offered; it lands in the first free cell
            List<String> msgs = Db.closingDialogs(() -> edt(() -> {
                Interface_Novo_Atalho novo = new Interface_Novo_Atalho(Class_Main.frame, false);
                JComboBox<?> modulos = find(novo, JComboBox.class, null);
                Set<String> oferecidos = new TreeSet<>();
                for (int i = 0; i < modulos.getItemCount(); i++) {
                    // An item such as "CAIXA    |    (CAIXA\\CAIXA.jar)" is split at the bar and
                    // trimmed to "CAIXA". The bar is escaped because split takes a regex.
                    oferecidos.add(String.valueOf(modulos.getItemAt(i)).split("\\|")[0].trim());
                }
                Set<String> esperados = new TreeSet<>(Class_Modulos_Atalho.TELAS.keySet());
                esperados.remove("CHEQUES");
                assertEquals(esperados, oferecidos);
                // The first text field found is emptied, and the saved name is then expected to be
                // "CAIXA", the module's own name.
                find(novo, JTextField.class, null).setText("");
                // The text must equal a list entry exactly, spaces included, because an unknown
                // item leaves the selection of a non-editable combo box unchanged.
                modulos.setSelectedItem("CAIXA    |    (CAIXA\\CAIXA.jar)");
                find(novo, AbstractButton.class, "Salvar").doClick();
            }));
            assertTrue(msgs.isEmpty(), msgs.toString());
            Integer id = Fixtures.intValue("select DESKTOP_ICON_ID from DESKTOP_ICON where DESKTOP_ICON_USER=?", user);
            assertNotNull(id);
            assertEquals("CAIXA\\CAIXA.jar", Fixtures.stringValue("select DESKTOP_ICON_ATALHO from DESKTOP_ICON where DESKTOP_ICON_ID=?", id));
            assertEquals("CAIXA", Fixtures.stringValue("select DESKTOP_ICON_NAME from DESKTOP_ICON where DESKTOP_ICON_ID=?", id));
            // A user with no icons gets the first cell, 0,0.
            assertEquals("0,0", Celula(id));
            Component icone = find(Class_Main.desktop_2, Class_Main.Icone_Atalho.class, "ATALHO_" + id);
            assertNotNull(icone);

            // opened: a double click shows the module's screen on the desktop
            msgs = Db.closingDialogs(() -> edt(() -> icone.dispatchEvent(new MouseEvent(icone, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 2, false, MouseEvent.BUTTON1))));
            caixa.Interface_Caixa tela = find(Class_Main.desktop_2, caixa.Interface_Caixa.class, null);
            assertTrue(tela != null && tela.isVisible(), msgs.toString());
            edt(tela::dispose);

            // moved: dragged two columns right and one row down, then let go
            edt(() -> {
                // Press at 5,5, drag by two cell widths and one cell height, then release at the
                // icon's own 5,5 again, so the cell comes from the drag offset. From 0,0 the
                // expected result is "1,2", which means DESKTOP_ICON_X takes the one-row step and
                // DESKTOP_ICON_Y the two-column step.
                icone.dispatchEvent(new MouseEvent(icone, MouseEvent.MOUSE_PRESSED, 0, MouseEvent.BUTTON1_DOWN_MASK, 5, 5, 1, false, MouseEvent.BUTTON1));
                icone.dispatchEvent(new MouseEvent(icone, MouseEvent.MOUSE_DRAGGED, 0, MouseEvent.BUTTON1_DOWN_MASK,
                        5 + 2 * Class_Main.CELL_W, 5 + Class_Main.CELL_H, 1, false, MouseEvent.NOBUTTON));
                icone.dispatchEvent(new MouseEvent(icone, MouseEvent.MOUSE_RELEASED, 0, 0, 5, 5, 1, false, MouseEvent.BUTTON1));
            });
            assertEquals("1,2", Celula(id));

            // removed: right click, "Remover Atalho", answered yes
            edt(() -> icone.dispatchEvent(new MouseEvent(icone, MouseEvent.MOUSE_RELEASED, 0, 0, 5, 5, 1, true, MouseEvent.BUTTON3)));
            AbstractButton remover = null;
            // Every window is searched and the first match is kept, since a popup may live in a
            // window of its own.
            for (Window w : Window.getWindows()) {
                remover = remover != null ? remover : find(w, AbstractButton.class, "Remover Atalho");
            }
            assertNotNull(remover);
            respondendoSim(remover);
            assertNull(Fixtures.intValue("select DESKTOP_ICON_ID from DESKTOP_ICON where DESKTOP_ICON_ID=?", id));
            assertNull(find(Class_Main.desktop_2, Class_Main.Icone_Atalho.class, null));
        } finally {
            for (Map.Entry<Field, Object> a : acessos.entrySet()) {
                a.getKey().set(null, a.getValue());
            }
            Class_Variaveis.USER_ID = user_ant;
            if (Class_Main.frame != null) {
                SwingUtilities.invokeAndWait(Class_Main.frame::dispose);
            }
            Fixtures.update("delete from DESKTOP_ICON where DESKTOP_ICON_USER=?", user);
            Fixtures.update("delete from USERS where USER_ID=?", user);
        }
    }

    /**
     * Joins the stored cell as "X,Y" in SQL, for instance "0,0" right after the icon is added.
     */
    private static String Celula(Integer id) throws Exception {
        return Fixtures.stringValue("select DESKTOP_ICON_X || ',' || DESKTOP_ICON_Y from DESKTOP_ICON where DESKTOP_ICON_ID=?", id);
    }

    /**
     * Runs r on the event dispatch thread and waits for it. invokeAndWait wraps a failure of r, so
     * its cause, such as a failed assertion, is rethrown inside a RuntimeException.
     */
    private static void edt(Runnable r) {
        try {
            SwingUtilities.invokeAndWait(r);
        } catch (Exception e) {
            throw new RuntimeException(e.getCause());
        }
    }

    //clica no item e responde "Sim" a pergunta que ele abre
    private static void respondendoSim(AbstractButton item) {
        // doClick blocks inside invokeAndWait while the question's modal dialog is open. Meanwhile
        // this thread looks every 50 ms for a showing JDialog holding a JOptionPane and sets its
        // value to YES_OPTION on the event thread, which closes a dialog that JOptionPane built.
        // The thread is a daemon and is interrupted once the click returns.
        Thread sim = new Thread(() -> {
            while (!Thread.currentThread().isInterrupted()) {
                for (Window w : Window.getWindows()) {
                    JOptionPane pane = w instanceof JDialog && w.isShowing() ? find(w, JOptionPane.class, null) : null;
                    if (pane != null) {
                        SwingUtilities.invokeLater(() -> pane.setValue(JOptionPane.YES_OPTION));
                    }
                }
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    return;
                }
            }
        });
        sim.setDaemon(true);
        sim.start();
        try {
            edt(item::doClick);
        } finally {
            sim.interrupt();
        }
    }

    //componente do tipo, com o nome (Icone_Atalho) ou o texto (botoes) dado, ou o primeiro
    private static <T extends Component> T find(Container c, Class<T> tipo, String nome) {
        // Searches depth first, testing each child before its own children. A null name takes the
        // first component of the type; otherwise the component name or a button's text must equal
        // the name. Returns null when nothing matches.
        for (Component f : c.getComponents()) {
            if (tipo.isInstance(f) && (nome == null || nome.equals(f.getName())
                    || (f instanceof AbstractButton && nome.equals(((AbstractButton) f).getText())))) {
                return tipo.cast(f);
            }
            if (f instanceof Container) {
                T t = find((Container) f, tipo, nome);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    private static int Usuario() throws Exception {
        // The login is made unique with System.nanoTime, and the returning clause yields the new
        // USER_ID.
        try (Connection conn = Class_Conexao.GetConnection();
             PreparedStatement ps = conn.prepareStatement("insert into USERS (USER_NAME, USER_LOGIN, USER_PASSWORD) values (?,?,?) returning USER_ID")) {
            ps.setString(1, "Teste Atalho");
            ps.setString(2, "teste_atalho_" + System.nanoTime());
            ps.setString(3, "x");
            try (ResultSet rs = ps.executeQuery()) {
                rs.next();
                return rs.getInt(1);
            }
        }
    }
}
