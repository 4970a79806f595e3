/*
 * An internal search window. Each key released in the filter field runs the search function again,
 * whose result is an SQL text followed by its parameters, and the rows fill a read-only table.
 * Enter or a double-click passes the chosen row's values to the callback and disposes the window;
 * the first listing is the search for empty text, run from the constructor.
 */
package relatorios;

// Search window of the report panels: the typed text goes to a search (text -> {sql, parameters...}, e.g. the
// SQL of a Class_*_Filtro_* class), the rows are listed, and Enter / double-click hands the chosen row to the
// panel and closes. The named search windows of the panels extend it.

import banco_de_dados.Class_Conexao;

import java.awt.BorderLayout;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.function.Consumer;
import java.util.function.Function;

import javax.swing.JInternalFrame;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;

import personalizados.IbrOptionpane;

public class Interface_Busca_Relatorio extends JInternalFrame {

    protected final JTextField txt_filtro = new JTextField();
    protected final JTable Table;
    /**
     * Maps the filter text to {sql, parameter 1, parameter 2, ...}; a null result or a null sql
     * leaves the table empty.
     */
    private final Function<String, Object[]> busca;
    /**
     * Receives the chosen row's values, one per table column, before the window closes.
     */
    private final Consumer<Object[]> escolha;

    public Interface_Busca_Relatorio(String titulo, String[] colunas, Function<String, Object[]> busca, Consumer<Object[]> escolha) {
        super(titulo, true, true, false, false);
        this.busca = busca;
        this.escolha = escolha;
        Table = new JTable(new DefaultTableModel(colunas, 0) {
            @Override
            public boolean isCellEditable(int r, int c) {
                return false;
            }
        });
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(txt_filtro, BorderLayout.NORTH);
        getContentPane().add(new JScrollPane(Table), BorderLayout.CENTER);
        txt_filtro.addKeyListener(new KeyAdapter() {
            @Override
            public void keyReleased(KeyEvent e) {
                // Down arrow moves focus into a non-empty list and selects its first row instead
                // of searching again.
                if (e.getKeyCode() == KeyEvent.VK_DOWN && Table.getRowCount() > 0) {
                    Table.requestFocus();
                    Table.setRowSelectionInterval(0, 0);
                } else {
                    // Any other key, even one that changes no text, runs a new database search.
                    Buscar(txt_filtro.getText());
                }
            }
        });
        Table.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent e) {
                if (e.getKeyCode() == KeyEvent.VK_ENTER) {
                    // Consuming Enter keeps JTable's own binding from moving the selection down
                    // before the choice is read.
                    e.consume();
                    Escolher();
                }
            }
        });
        Table.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                if (e.getClickCount() == 2) {
                    Escolher();
                }
            }
        });
        setSize(560, 360);
        // Runs after the listeners and layout are in place, so the window opens with the rows for
        // empty text.
        Buscar("");
    }

    /** Lists the rows the search gives for texto (the first columns of the table). */
    public void Buscar(String texto) {
        DefaultTableModel model = (DefaultTableModel) Table.getModel();
        model.setRowCount(0);
        Object[] consulta = busca.apply(texto);
        if (consulta == null || consulta[0] == null) {
            return;
        }
        try (Connection conn = Class_Conexao.GetConnection(); PreparedStatement Pstmt = conn.prepareStatement((String) consulta[0])) {
            // Parameters follow the SQL in the array, so element i binds JDBC parameter i.
            for (int i = 1; i < consulta.length; i++) {
                Pstmt.setObject(i, consulta[i]);
            }
            try (ResultSet rs = Pstmt.executeQuery()) {
                // Only as many columns as both the table and the result have are copied; extra
                // table columns stay null and extra result columns are ignored.
                int n = Math.min(model.getColumnCount(), rs.getMetaData().getColumnCount());
                while (rs.next()) {
                    Object[] linha = new Object[model.getColumnCount()];
                    for (int i = 0; i < n; i++) {
                        // Values are read as trimmed strings, and SQL NULL is shown as empty text.
                        linha[i] = rs.getString(i + 1) == null ? "" : rs.getString(i + 1).trim();
                    }
                    model.addRow(linha);
                }
            }
        } catch (Exception e) {
            IbrOptionpane.Show(null, e.toString());
        }
    }

    /** Hands the selected row to the panel and closes. */
    public void Escolher() {
        // With no selection, a list of exactly one row still gives that row; otherwise nothing
        // happens.
        int linha = Table.getSelectedRow() > -1 ? Table.getSelectedRow() : (Table.getRowCount() == 1 ? 0 : -1);
        if (linha < 0) {
            return;
        }
        Object[] valores = new Object[Table.getColumnCount()];
        for (int i = 0; i < valores.length; i++) {
            valores[i] = Table.getValueAt(linha, i);
        }
        escolha.accept(valores);
        dispose();
    }
}
