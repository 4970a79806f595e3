package erp.test;

import banco_de_dados.Class_Conexao;
import brinemex.Class_Atualizar_Tabelas_BD;
import brinemex.Interface_Atualiza_Banco_Dados;
import carregar.Class_Carregar_Database;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import variaveis.Class_Variaveis;

/**
 * Test helper for database-backed tests.
 * <p>
 * {@link #ready()} (once per JVM, idempotent): loads slot 1 of database.ini (working directory,
 * the project root under Maven) into the FB_* settings of every variaveis holder through
 * carregar.Class_Carregar_Database, and, when the database has no tables yet (fresh database from
 * scripts/setup-db.sh), runs the program's schema update Class_Atualizar_Tabelas_BD.Atualizar_Banco()
 * once, as the start does, with a hidden progress dialog, closing the message dialogs it shows.
 * <p>
 * {@link #closingDialogs(Runnable)} runs code that may show JOptionPane dialogs (the program's
 * error and success messages) and closes each one as it appears, returning their messages, so a
 * modal dialog never blocks a test.
 */
public final class Db {

    /**
     * Guarded by the synchronized ready(); set only after a successful load.
     */
    private static boolean ready;
    private static final List<String> updateMessages = new ArrayList<>();

    private Db() {
    }

    /** Settings from database.ini slot 1 and, on a database without tables, the schema. */
    public static synchronized void ready() {
        if (ready) {
            return;
        }
        // a missing database.ini or a server that does not answer shows dialogs: close them too
        boolean[] loaded = new boolean[1];
        // Arrays, because the lambda can only change captured locals through a holder.
        int[] tables = new int[1];
        List<String> messages = closingDialogs(() -> {
            loaded[0] = Class_Carregar_Database.Carregar(1);
            if (loaded[0]) {
                tables[0] = tableCount();
                if (tables[0] == 0) {
                    new Interface_Atualiza_Banco_Dados(null, false); // creates the bar; never shown
                    new Class_Atualizar_Tabelas_BD().Atualizar_Banco();
                    tables[0] = tableCount();
                }
            }
        });
        // Checked after closingDialogs returns, so the closed dialogs' messages go into the
        // exception.
        if (!loaded[0]) {
            throw new IllegalStateException("database.ini slot 01 is missing or incomplete (run scripts/setup-db.sh): " + messages);
        }
        if (tables[0] == 0) {
            throw new IllegalStateException("the schema update created no tables: " + messages);
        }
        updateMessages.addAll(messages);
        // A failed call leaves ready false, so the next call tries again.
        ready = true;
    }

    /** Messages of the dialogs closed while ready() ran the schema update (empty if it did not). */
    public static synchronized List<String> schemaUpdateMessages() {
        // A copy, so callers neither see later additions nor can change the list.
        return Collections.unmodifiableList(new ArrayList<>(updateMessages));
    }

    /** Number of user tables (RDB$RELATIONS rows without system flag) in the database. */
    public static int tableCount() {
        try (Connection conn = Class_Conexao.GetConnection(); Statement st = conn.createStatement();
                ResultSet rs = st.executeQuery("select count(*) from RDB$RELATIONS where coalesce(RDB$SYSTEM_FLAG, 0) = 0")) {
            rs.next();
            return rs.getInt(1);
        } catch (Exception e) {
            throw new IllegalStateException("cannot reach the database", e);
        }
    }

    /**
     * Runs the action on the calling thread while a watcher closes every dialog holding a
     * JOptionPane; returns the messages of the closed dialogs in order.
     */
    public static List<String> closingDialogs(Runnable action) {
        // Filled by the watcher thread while the action runs on the caller's.
        List<String> messages = Collections.synchronizedList(new ArrayList<>());
        // Compared by identity; a dialog whose dispose is still queued is not counted a second
        // time.
        Map<Window, Boolean> seen = Collections.synchronizedMap(new IdentityHashMap<>());
        Thread watcher = new Thread(() -> {
            while (!Thread.currentThread().isInterrupted()) {
                for (Window w : Window.getWindows()) {
                    if (w instanceof JDialog && w.isShowing() && !seen.containsKey(w)) {
                        JOptionPane pane = find(((JDialog) w).getContentPane());
                        if (pane != null) {
                            seen.put(w, Boolean.TRUE);
                            messages.add(String.valueOf(pane.getMessage()));
                            // Disposed on the event thread; a modal dialog's show call returns
                            // only after this.
                            SwingUtilities.invokeLater(w::dispose);
                        }
                    }
                }
                try {
                    // The windows are checked again every 50 ms.
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    // An interrupt during the sleep ends the watcher.
                    return;
                }
            }
        }, "Db-dialog-closer");
        // A daemon, so a watcher that is still running never keeps the JVM alive.
        watcher.setDaemon(true);
        watcher.start();
        try {
            action.run();
        } finally {
            // Stopped even when the action throws.
            watcher.interrupt();
        }
        return new ArrayList<>(messages);
    }

    /**
     * Runs the action while a watcher hands every new dialog to answer on the event thread; a
     * dialog it does not take (false) has its JOptionPane messages kept, its initial choice
     * picked, and is closed. Returns the kept messages in order.
     */
    public static List<String> answeringDialogs(Predicate<JDialog> answer, Runnable action) {
        List<String> messages = Collections.synchronizedList(new ArrayList<>());
        Map<Window, Boolean> seen = Collections.synchronizedMap(new IdentityHashMap<>());
        Thread watcher = new Thread(() -> {
            while (!Thread.currentThread().isInterrupted()) {
                for (Window w : Window.getWindows()) {
                    // put returns null only the first time a dialog is seen, so each dialog is
                    // handed over once.
                    if (w instanceof JDialog && w.isShowing() && seen.put(w, Boolean.TRUE) == null) {
                        JDialog d = (JDialog) w;
                        // The answer runs on the event thread, so it may read and click the
                        // dialog's components.
                        SwingUtilities.invokeLater(() -> {
                            if (answer.test(d)) {
                                return;
                            }
                            for (JOptionPane pane : components(d.getContentPane(), JOptionPane.class)) {
                                messages.add(String.valueOf(pane.getMessage()));
                                // An input dialog then returns its initial selection.
                                pane.setInputValue(pane.getInitialSelectionValue());
                            }
                            d.dispose();
                        });
                    }
                }
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }, "Db-dialog-answerer");
        watcher.setDaemon(true);
        watcher.start();
        try {
            action.run();
        } finally {
            watcher.interrupt();
        }
        return new ArrayList<>(messages);
    }

    /** Every static field of the settings holders and of the rights, to put back after a login. */
    public static Map<Field, Object> Estaticos() throws Exception {
        Map<Field, Object> valores = new HashMap<>();
        // Class_DalreNex, plus every class file listed in the variaveis directory beside
        // Class_Variaveis.
        List<Class<?>> classes = new ArrayList<>(List.of(dalrenex.Class_DalreNex.class));
        // This needs the variaveis classes in a directory; list() gives null for anything else.
        File pasta = new File(new File(Class_Variaveis.class.getProtectionDomain().getCodeSource().getLocation().toURI()), "variaveis");
        for (String f : pasta.list()) {
            classes.add(Class.forName("variaveis." + f.replace(".class", "")));
        }
        for (Class<?> c : classes) {
            for (Field f : c.getDeclaredFields()) {
                // Final fields are skipped because set() refuses them, so Repor could not put them
                // back.
                if (Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers())) {
                    f.setAccessible(true);
                    // The reference is kept, not a copy: an object changed in place stays changed
                    // after Repor.
                    valores.put(f, f.get(null));
                }
            }
        }
        return valores;
    }

    /** Puts back the values that Estaticos() read. */
    public static void Repor(Map<Field, Object> valores) throws Exception {
        for (Map.Entry<Field, Object> e : valores.entrySet()) {
            // The fields were made accessible in Estaticos, so private ones can be set here.
            e.getKey().set(null, e.getValue());
        }
    }

    /** The components of the given type inside c, depth first in the order they were added. */
    public static <T extends Component> List<T> components(Container c, Class<T> type) {
        List<T> found = new ArrayList<>();
        // Depth first; a match's own children are searched too.
        for (Component child : c.getComponents()) {
            if (type.isInstance(child)) {
                found.add(type.cast(child));
            }
            if (child instanceof Container) {
                found.addAll(components((Container) child, type));
            }
        }
        return found;
    }

    /** The button with this text inside c (a screen's own button, to click it as the user does). */
    public static JButton button(Container c, String text) {
        // Exact text match; throws NoSuchElementException when no such button exists.
        return components(c, JButton.class).stream().filter(b -> text.equals(b.getText())).findFirst().orElseThrow();
    }

    /**
     * The first JOptionPane found depth first, or null.
     */
    private static JOptionPane find(Container c) {
        for (Component child : c.getComponents()) {
            if (child instanceof JOptionPane) {
                return (JOptionPane) child;
            }
            if (child instanceof Container) {
                JOptionPane p = find((Container) child);
                if (p != null) {
                    return p;
                }
            }
        }
        return null;
    }
}
