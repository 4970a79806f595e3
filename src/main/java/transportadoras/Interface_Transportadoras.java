/*
 * Shows carriers in a read-only table that is filtered as the user types, and opens the create and
 * edit windows on the same desktop. The constructor builds the search bar and table, wires key,
 * mouse and button events, then fills the table through Listar with an empty filter. Table and
 * txt_filtro are static and are replaced by every construction, so the static Listar and Editar
 * always work on the most recently built list. Editar stores the window it opens in the static
 * editar field and refuses to open another while that one is visible.
 */
package transportadoras;

// Carrier list (module TRANSPORTADORAS): TRANSPORTADORAS filtered by name, fantasy name or document;
// "Nova" opens Interface_Nova_Transportadora, "Editar" (or Enter / double-click) Interface_Editar_Transportadora, one at a time.

import banco_de_dados.Class_Conexao;

import desktop.Class_Centralize_JInternalFrame;
import desktop.Class_Main;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import javax.swing.JButton;
import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;

public class Interface_Transportadoras extends JInternalFrame {

    /**
     * Shared across instances: each constructor reassigns it, and Listar returns early while it is
     * still null.
     */
    static JTable Table;
    static JTextField txt_filtro;
    /** The edit window opened from the list; its fields are static, so only one may be open at a time. */
    static JInternalFrame editar;

    public Interface_Transportadoras() {
        setTitle("Transportadoras");
        setClosable(true);
        setIconifiable(true);
        setMaximizable(true);
        setResizable(true);
        txt_filtro = new JTextField(30);
        // Every cell reports non-editable, so a double-click reaches the mouse listener that opens
        // the edit window instead of starting an in-cell editor. The rows change only through
        // Listar.
        Table = new JTable(new DefaultTableModel(new Object[]{"Código", "Nome", "Fantasia", "CNPJ / CPF", "Cidade", "Telefone"}, 0) {
            @Override
            public boolean isCellEditable(int r, int c) {
                return false;
            }
        });
        JButton btn_nova = new JButton("Nova");
        JButton btn_editar = new JButton("Editar");
        JPanel topo = new JPanel(new FlowLayout(FlowLayout.LEFT));
        topo.add(new JLabel("Buscar"));
        topo.add(txt_filtro);
        topo.add(btn_nova);
        topo.add(btn_editar);
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(topo, BorderLayout.NORTH);
        getContentPane().add(new JScrollPane(Table), BorderLayout.CENTER);
        // This uses keyReleased rather than keyPressed so that getText already holds the typed
        // character. Every keystroke runs a new query.
        txt_filtro.addKeyListener(new KeyAdapter() {
            @Override
            public void keyReleased(KeyEvent e) {
                Listar(txt_filtro.getText());
            }
        });
        Table.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                if (e.getClickCount() == 2) {
                    Editar();
                }
            }
        });
        Table.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent e) {
                if (e.getKeyCode() == KeyEvent.VK_ENTER) {
                    // Consuming Enter keeps the table's own Enter binding from moving the
                    // selection to the next row, so Editar reads the row the user chose.
                    e.consume();
                    Editar();
                }
            }
        });
        btn_nova.addActionListener(e -> Abrir(new Interface_Nova_Transportadora()));
        btn_editar.addActionListener(e -> Editar());
        // Fills the table with every carrier at start, because an empty filter becomes the pattern
        // "%%".
        Listar("");
        setSize(860, 480);
    }

    /** Lists the carriers whose name, fantasy name or document contains filtro. */
    static void Listar(String filtro) {
        // Guards calls made before any list window has been built.
        if (Table == null) {
            return;
        }
        DefaultTableModel model = (DefaultTableModel) Table.getModel();
        // Rows are cleared first so that each search replaces the previous results instead of
        // appending to them.
        model.setRowCount(0);
        // The name and fantasy columns are compared upper-cased, so case is ignored. For example,
        // " log " becomes "%LOG%".
        String f = "%" + filtro.trim().toUpperCase() + "%";
        try (Connection conn = Class_Conexao.GetConnection(); PreparedStatement Pstmt = conn.prepareStatement(
                "select T.TRANSPORTADORA_ID, T.TRANSPORTADORA_NOME, T.TRANSPORTADORA_FANTASIA, T.TRANSPORTADORA_DOCUMENTO, C.CIDADE_NOME, C.CIDADE_UF, "
                + "T.TRANSPORTADORA_TELEFONE from TRANSPORTADORAS T left join CIDADES C on C.CIDADE_ID = T.TRANSPORTADORA_CIDADE "
                + "where upper(T.TRANSPORTADORA_NOME) like ? or upper(T.TRANSPORTADORA_FANTASIA) like ? or T.TRANSPORTADORA_DOCUMENTO like cast(? as varchar(300)) "
                + "order by T.TRANSPORTADORA_NOME")) {
            Pstmt.setString(1, f);
            Pstmt.setString(2, f);
            // The document column is matched on digits only, so "12.345/0001" searches
            // "%123450001%". When the filter has no digits, the text pattern f is used instead.
            String digitos = filtro.replaceAll("[^0-9]", "");
            Pstmt.setString(3, digitos.isEmpty() ? f : "%" + digitos + "%");
            try (ResultSet rs = Pstmt.executeQuery()) {
                while (rs.next()) {
                    // The left join leaves the city null for carriers without one. Those rows show
                    // an empty cell, and the rest show "name - UF".
                    model.addRow(new Object[]{rs.getInt(1), rs.getString(2), rs.getString(3), rs.getString(4),
                        rs.getString(5) == null ? "" : rs.getString(5) + " - " + rs.getString(6), rs.getString(7)});
                }
            }
        } catch (Exception e) {
            // On any failure the error text is shown in a dialog and the table stays cleared.
            JOptionPane.showMessageDialog(null, e.toString());
        }
    }

    /** Opens the selected carrier's edit window; while one is still open (not yet closed) a click does nothing. */
    void Editar() {
        // Nothing happens when no row is selected. Once the previous edit window is no longer
        // visible, a new one may be opened. Column 0 holds the carrier id, which is passed as
        // text.
        if (Table.getSelectedRow() > -1 && (editar == null || !editar.isVisible())) {
            Abrir(editar = new Interface_Editar_Transportadora(String.valueOf(Table.getValueAt(Table.getSelectedRow(), 0))));
        }
    }

    void Abrir(JInternalFrame view) {
        try {
            // When this frame is not yet on a desktop, Class_Main.desktop_2 is used instead.
            JDesktopPane desk = getDesktopPane() != null ? getDesktopPane() : Class_Main.desktop_2;
            desk.add(view);
            Class_Centralize_JInternalFrame.CentralizaInternalFrame(this, view);
            view.setFrameIcon(getFrameIcon());
            view.setVisible(true);
            // setSelected can throw a PropertyVetoException, which is why the steps sit inside a
            // try that reports any exception in a dialog.
            view.setSelected(true);
        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, e.toString());
        }
    }
}
