/*
 * Tests the main window's start menu and the payment-condition register against the live database,
 * making each Swing call on the event thread through Edt. Each menu test inserts a temporary user
 * and deletes it in finally, restoring the global flags and disposing of the main frame. One test
 * checks the top-level entries and that three register entries add their internal frames to the
 * desktop. Another turns every access flag on with Liberar_Tudo and clicks each leaf item found by
 * Folhas, while the Fechador thread closes every dialog and records its text; it fails on
 * exceptions or on messages that name one. The register tests save, edit and remove a row, and
 * check that a non-numeric installment count is refused.
 */
package briterio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import banco_de_dados.Class_Conexao;

import condicoes_pagamento.Interface_Condicoes_Pagamento;

import desktop.Class_Main;

import erp.test.Db;

import formas_pagamento.Interface_Formas_Pagamento;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.AbstractButton;
import javax.swing.JInternalFrame;
import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import sybeto.Interface_Local_Estoque;

import variaveis.Class_Variaveis;

/** The start menu of the main window, and the plain registers that only this menu opens. */
class Barra_FerramentasTest {

    @Test
    void startButtonOpensTheMenuAndItsEntriesOpenTheirScreens() throws Exception {
        Db.ready();
        int user = Usuario();
        Integer user_antes = Class_Variaveis.USER_ID;
        // The old values are kept so finally can restore them; the Pagamentos and Locais de
        // Estoque entries need these flags on.
        boolean extras = Class_Variaveis.ACESSO_EXTRAS, estoque = Class_Variaveis.ACESSO_ESTOQUE;
        try {
            Class_Variaveis.USER_ID = user;
            Class_Variaveis.ACESSO_EXTRAS = true;
            Class_Variaveis.ACESSO_ESTOQUE = true;
            // A one-element array lets the lambda that runs on the event thread hand the popup
            // back.
            JPopupMenu[] popup = new JPopupMenu[1];
            // Runs in a single event-thread task inside closingDialogs, so any dialog raised while
            // the frame starts is closed and its text kept for the failure message.
            List<String> mensagens = Db.closingDialogs(() -> Edt(() -> {
                new Class_Main().setVisible(true);
                Botao(Class_Main.barra_tarefas, "Iniciar").doClick();
                popup[0] = Popup();
            }));
            assertNotNull(popup[0], "the start button shows no menu " + mensagens);
            List<String> topo = new ArrayList<>();
            for (Component c : popup[0].getComponents()) {
                if (c instanceof AbstractButton) topo.add(((AbstractButton) c).getText());
            }
            // Compared as an ordered list, so the top entries must appear in exactly this order.
            assertEquals(List.of("Atualizações", "Backup e Restauração", "Cadastros", "Configurações", "Operações Fiscais",
                    "Outras Ferramentas", "Relatórios", "Sair do Sistema"), topo);

            // Cadastros > Pagamentos (ACESSO_EXTRAS) > Formas de Pagamento / Condições de Pagamento; Cadastros > Locais de Estoque (ACESSO_ESTOQUE)
            Db.closingDialogs(() -> Edt(() -> {
                Item(popup[0], "Formas de Pagamento").doClick();
                Item(popup[0], "Condições de Pagamento").doClick();
                Item(popup[0], "Locais de Estoque").doClick();
            }));
            List<Class<?>> abertas = new ArrayList<>();
            // Only the classes of the open internal frames are checked, so extra frames already
            // open do not matter.
            for (JInternalFrame f : Class_Main.desktop_2.getAllFrames()) abertas.add(f.getClass());
            assertTrue(abertas.contains(Interface_Formas_Pagamento.class), abertas.toString());
            assertTrue(abertas.contains(Interface_Condicoes_Pagamento.class), abertas.toString());
            assertTrue(abertas.contains(Interface_Local_Estoque.class), abertas.toString());
        } finally {
            Class_Variaveis.ACESSO_EXTRAS = extras;
            Class_Variaveis.ACESSO_ESTOQUE = estoque;
            Class_Variaveis.USER_ID = user_antes;
            if (Class_Main.frame != null) SwingUtilities.invokeAndWait(Class_Main.frame::dispose);
            try (Connection conn = Class_Conexao.GetConnection();
                 PreparedStatement ps = conn.prepareStatement("delete from USERS where USER_ID=?")) {
                ps.setInt(1, user);
                ps.executeUpdate();
            }
        }
    }

    @Test
    void everyMenuEntryOpensWithoutAnError() throws Exception {
        Db.ready();
        int user = Usuario();
        Integer user_antes = Class_Variaveis.USER_ID;
        // Called before the modules and the frame are set up, so entries guarded by these flags
        // get built.
        Map<Field, Object> antes = Liberar_Tudo();
        List<String> mensagens = Collections.synchronizedList(new ArrayList<>());
        // Started before any click: a modal dialog blocks the click's event-thread task until this
        // thread disposes of it.
        Thread fechador = Fechador(mensagens);
        try {
            Class_Variaveis.USER_ID = user;
            modulos.Class_Eventos_Modulos.Eventos_Modulos();
            JPopupMenu[] popup = new JPopupMenu[1];
            Edt(() -> {
                new Class_Main().setVisible(true);
                Botao(Class_Main.barra_tarefas, "Iniciar").doClick();
                popup[0] = Popup();
            });
            List<AbstractButton> itens = new ArrayList<>();
            // Collects only leaf items, descending into submenus.
            Folhas(popup[0], itens);
            // external programs/files, closing the program and the schema update (its worker outlives the click; tested in brinemex) are left out
            List<String> fora = List.of("Fechar o Sistema", "IBExpert", "Atualizações", "Tabela ANP", "Atualizar Banco de Dados");
            Map<String, String> falhas = new TreeMap<>();
            int abertos = 0;
            for (AbstractButton item : itens) {
                if (fora.contains(item.getText())) continue;
                // Messages recorded after this index belong to this item's click.
                int antes_msg = mensagens.size();
                try {
                    Edt(item::doClick);
                } catch (RuntimeException e) {
                    falhas.put(item.getText(), String.valueOf(e.getCause()));
                }
                // The new slice is copied before it is read, since the closer thread may add to
                // the list at the same time.
                for (String m : new ArrayList<>(mensagens.subList(antes_msg, mensagens.size()))) {
                    if (m.contains("Exception") || m.contains("Error")) falhas.put(item.getText(), m);
                }
            }
            // Counts the internal frames on the desktop once all the clicks are done.
            abertos = Class_Main.desktop_2.getAllFrames().length;
            assertTrue(falhas.isEmpty(), falhas + " (entries " + itens.size() + ", screens " + abertos + ")");
            // Lower bounds, so a menu that lost most of its entries, or entries that stopped
            // opening screens, fail even when no error message appeared.
            assertTrue(itens.size() > 90, "menu entries: " + itens.size());
            assertTrue(abertos > 60, "screens opened: " + abertos);
        } finally {
            fechador.interrupt();
            // Puts back every flag that Liberar_Tudo changed; the fields are static, so the target
            // object is null.
            for (Map.Entry<Field, Object> e : antes.entrySet()) e.getKey().set(null, e.getValue());
            Class_Variaveis.USER_ID = user_antes;
            if (Class_Main.frame != null) SwingUtilities.invokeAndWait(Class_Main.frame::dispose);
            try (Connection conn = Class_Conexao.GetConnection();
                 PreparedStatement ps = conn.prepareStatement("delete from USERS where USER_ID=?")) {
                ps.setInt(1, user);
                ps.executeUpdate();
            }
        }
    }

    /** Every ACESSO_* flag and every right of the user on, so each entry is built and opens; returns the old values. */
    private static Map<Field, Object> Liberar_Tudo() throws Exception {
        Map<Field, Object> antes = new HashMap<>();
        List<Field> campos = new ArrayList<>(List.of(Class_Variaveis.class.getFields()));
        campos.addAll(List.of(dalrenex.Class_DalreNex.class.getFields()));
        for (Field f : campos) {
            // Only static, non-final boolean fields with these prefixes or this exact name are
            // changed; Field.set would throw on a final field.
            if (f.getType() == boolean.class && Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers())
                    && (f.getName().startsWith("ACESSO_") || f.getName().startsWith("CON_ACES_") || f.getName().equals("BACKUP_NUVEM"))) {
                antes.put(f, f.get(null));
                f.set(null, true);
            }
        }
        return antes;
    }

    /** Closes every dialog the entries open (modal ones included), keeping the message of option panes. */
    private static Thread Fechador(List<String> mensagens) {
        // An identity map means each dialog is recorded once while it stays showing across several
        // polls, and two equal-comparing dialogs are still told apart.
        Map<Window, Boolean> vistos = Collections.synchronizedMap(new IdentityHashMap<>());
        Thread t = new Thread(() -> {
            while (!Thread.currentThread().isInterrupted()) {
                for (Window w : Window.getWindows()) {
                    if (w instanceof JDialog && w.isShowing() && !vistos.containsKey(w)) {
                        vistos.put(w, Boolean.TRUE);
                        JOptionPane pane = Pane((JDialog) w);
                        // For an option pane its message is kept; any other dialog is recorded by
                        // its class name.
                        mensagens.add(pane != null ? String.valueOf(pane.getMessage()) : w.getClass().getName());
                        // dispose is queued to the event thread instead of being called from this
                        // polling thread.
                        SwingUtilities.invokeLater(w::dispose);
                    }
                }
                try {
                    // Polls every 30 ms; an interrupt during the sleep ends the thread, which is
                    // how finally stops it.
                    Thread.sleep(30);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }, "fecha-dialogos");
        // A daemon thread, so a closer left running cannot keep the JVM alive.
        t.setDaemon(true);
        t.start();
        return t;
    }

    private static JOptionPane Pane(Container c) {
        for (Component filho : c.getComponents()) {
            if (filho instanceof JOptionPane) return (JOptionPane) filho;
            if (filho instanceof Container) {
                JOptionPane p = Pane((Container) filho);
                if (p != null) return p;
            }
        }
        return null;
    }

    private static void Folhas(Container c, List<AbstractButton> itens) {
        // A JMenu keeps its items in its popup, so getMenuComponents is used instead of
        // getComponents.
        Component[] filhos = c instanceof JMenu ? ((JMenu) c).getMenuComponents() : c.getComponents();
        for (Component filho : filhos) {
            if (filho instanceof JMenu) Folhas((JMenu) filho, itens);
            else if (filho instanceof AbstractButton) itens.add((AbstractButton) filho);
        }
    }

    @Test
    void registerInsertsEditsAndRemovesItsRow() throws Exception {
        Db.ready();
        // nanoTime modulo 100000 keeps the name short while still varying between runs.
        String nome = "Teste 30/60 " + System.nanoTime() % 100000;
        Interface_Condicoes_Pagamento[] tela = new Interface_Condicoes_Pagamento[1];
        boolean[] ok = new boolean[3];
        List<String> mensagens = Db.closingDialogs(() -> Edt(() -> {
            tela[0] = new Interface_Condicoes_Pagamento();
            tela[0].Set_Valor("COND_PAG_DESC", nome);
            tela[0].Set_Valor("COND_PAG_PARC", "2");
            tela[0].Set_Valor("COND_PAG_PRAZO", "30,60,");
            tela[0].Set_Valor("COND_PAG_MOBILE", "S");
            ok[0] = tela[0].Salvar();
        }));
        assertTrue(ok[0], mensagens.toString());
        Integer id = Id(nome);
        assertNotNull(id);
        // The installment count is read back as a number, the deadline text as typed, and the
        // mobile flag as S; Linha trims the text columns.
        assertEquals("2|30,60,|S", Linha(id));

        Db.closingDialogs(() -> Edt(() -> {
            // Selects the row holding the saved id, so the following Salvar applies to that row.
            for (int i = 0; i < tela[0].Table.getRowCount(); i++) {
                if (String.valueOf(tela[0].Table.getValueAt(i, 0)).equals(String.valueOf(id))) tela[0].Table.setRowSelectionInterval(i, i);
            }
            tela[0].Set_Valor("COND_PAG_PARC", "3");
            tela[0].Set_Valor("COND_PAG_PRAZO", "30,60,90,");
            ok[1] = tela[0].Salvar();
            ok[2] = tela[0].Remover(id);
        }));
        assertTrue(ok[1]);
        assertTrue(ok[2]);
        // After Remover no row has the description any more, so Id returns null.
        assertEquals(null, Id(nome));
    }

    @Test
    void registerRefusesAnInvalidNumber() {
        Db.ready();
        boolean[] ok = new boolean[1];
        List<String> mensagens = Db.closingDialogs(() -> Edt(() -> {
            Interface_Condicoes_Pagamento tela = new Interface_Condicoes_Pagamento();
            tela.Set_Valor("COND_PAG_DESC", "Parcelas inválidas");
            tela.Set_Valor("COND_PAG_PARC", "duas");
            ok[0] = tela.Salvar();
        }));
        assertTrue(!ok[0]);
        // The field error must be the only message, so nothing else was shown before the save was
        // refused.
        assertEquals(List.of("Valor inválido no campo Parcelas!"), mensagens);
    }

    private static Integer Id(String nome) throws Exception {
        try (Connection conn = Class_Conexao.GetConnection();
             PreparedStatement ps = conn.prepareStatement("select COND_PAG_ID from CONDICOES_PAGAMENTO where COND_PAG_DESC=?")) {
            ps.setString(1, nome);
            try (ResultSet rs = ps.executeQuery()) {
                // Returns null when no row has the description; if several rows do, the first one
                // returned is used.
                return rs.next() ? rs.getInt(1) : null;
            }
        }
    }

    private static String Linha(int id) throws Exception {
        try (Connection conn = Class_Conexao.GetConnection();
             PreparedStatement ps = conn.prepareStatement("select COND_PAG_PARC, COND_PAG_PRAZO, COND_PAG_MOBILE from CONDICOES_PAGAMENTO where COND_PAG_ID=?")) {
            ps.setInt(1, id);
            try (ResultSet rs = ps.executeQuery()) {
                rs.next();
                return rs.getInt(1) + "|" + rs.getString(2).trim() + "|" + rs.getString(3).trim();
            }
        }
    }

    private static int Usuario() throws Exception {
        try (Connection conn = Class_Conexao.GetConnection();
             PreparedStatement ps = conn.prepareStatement("insert into USERS (USER_NAME, USER_LOGIN, USER_PASSWORD) values (?,?,?) returning USER_ID")) {
            ps.setString(1, "Teste Menu");
            ps.setString(2, "teste_menu_" + System.nanoTime());
            ps.setString(3, "x");
            try (ResultSet rs = ps.executeQuery()) {
                rs.next();
                return rs.getInt(1);
            }
        }
    }

    /**
     * invokeAndWait runs the task on the event thread and waits for it; its checked exceptions are
     * rethrown unchecked so lambdas can call this.
     */
    private static void Edt(Runnable r) {
        try {
            SwingUtilities.invokeAndWait(r);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Depth-first search by exact text; JMenu is an AbstractButton too, so a menu with that text
     * would also match here.
     */
    private static AbstractButton Botao(Container c, String texto) {
        for (Component filho : c.getComponents()) {
            if (filho instanceof AbstractButton && texto.equals(((AbstractButton) filho).getText())) return (AbstractButton) filho;
            if (filho instanceof Container) {
                AbstractButton b = Botao((Container) filho, texto);
                if (b != null) return b;
            }
        }
        return null;
    }

    /** The popup shown by the start button (a lightweight one in the frame or a window of its own). */
    private static JPopupMenu Popup() {
        // Searches every window, since a popup that does not fit inside the frame gets a window of
        // its own.
        for (Window w : Window.getWindows()) {
            JPopupMenu p = Popup(w);
            if (p != null) return p;
        }
        return null;
    }

    private static JPopupMenu Popup(Container c) {
        for (Component filho : c.getComponents()) {
            // isShowing leaves out popups that exist but are hidden.
            if (filho instanceof JPopupMenu && filho.isShowing()) return (JPopupMenu) filho;
            if (filho instanceof Container) {
                JPopupMenu p = Popup((Container) filho);
                if (p != null) return p;
            }
        }
        return null;
    }

    /** An item anywhere under the popup's menus. */
    private static AbstractButton Item(Container c, String texto) {
        Component[] filhos = c instanceof JMenu ? ((JMenu) c).getMenuComponents() : c.getComponents();
        for (Component filho : filhos) {
            // Menus with the text are not returned but are still searched, so only an item ever
            // comes back.
            if (filho instanceof AbstractButton && texto.equals(((AbstractButton) filho).getText()) && !(filho instanceof JMenu)) return (AbstractButton) filho;
            if (filho instanceof Container) {
                AbstractButton b = Item((Container) filho, texto);
                if (b != null) return b;
            }
        }
        return null;
    }
}
