/*
 * Shows suppliers in a read-only table and opens the new-supplier and edit-supplier frames from
 * it. Every key release in the search field reloads the table from the database. Listar is static
 * and works through the static Table field, so other code can refresh the list once a frame has
 * been built; before that it returns early. Editar hands the Código of the selected row to the
 * edit frame, and Abrir puts any frame on the desktop pane, centred over this one and selected.
 */
package fornecedores;

// Supplier list (module FORNECEDORES): FORNECEDORES filtered by name, fantasy name or document;
// "Novo" opens Interface_Novo_Fornecedor, "Editar" (or Enter / double-click) Interface_Editar_Fornecedor.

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

public class Interface_Fornecedores extends JInternalFrame {

    /**
     * Static so that Listar can run without an instance. Each new frame overwrites these fields,
     * so Listar refreshes the table of the frame built last.
     */
    static JTable Table;
    static JTextField txt_filtro;

    public Interface_Fornecedores() {
        setTitle("Fornecedores");
        setClosable(true);
        setIconifiable(true);
        setMaximizable(true);
        setResizable(true);
        txt_filtro = new JTextField(30);
        // No cell is editable, so the grid is only a pick list; column 0 holds the id that Editar
        // passes on.
        Table = new JTable(new DefaultTableModel(new Object[]{"Código", "Nome", "Fantasia", "CNPJ / CPF", "Cidade", "Telefone", "Ativo"}, 0) {
            @Override
            public boolean isCellEditable(int r, int c) {
                return false;
            }
        });
        JButton btn_novo = new JButton("Novo");
        JButton btn_editar = new JButton("Editar");
        JPanel topo = new JPanel(new FlowLayout(FlowLayout.LEFT));
        topo.add(new JLabel("Buscar"));
        topo.add(txt_filtro);
        topo.add(btn_novo);
        topo.add(btn_editar);
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(topo, BorderLayout.NORTH);
        getContentPane().add(new JScrollPane(Table), BorderLayout.CENTER);
        txt_filtro.addKeyListener(new KeyAdapter() {
            @Override
            public void keyReleased(KeyEvent e) {
                // The whole query runs again on every key release, including arrow and shift keys.
                Listar(txt_filtro.getText());
            }
        });
        Table.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                // Only a double click opens the editor; a single click just selects the row.
                if (e.getClickCount() == 2) {
                    Editar();
                }
            }
        });
        Table.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent e) {
                if (e.getKeyCode() == KeyEvent.VK_ENTER) {
                    // Consuming the event stops JTable's own Enter binding, which would move the
                    // selection to the next row, so Editar opens the row the user was on.
                    e.consume();
                    Editar();
                }
            }
        });
        btn_novo.addActionListener(e -> Abrir(new Interface_Novo_Fornecedor()));
        btn_editar.addActionListener(e -> Editar());
        // The empty filter becomes the pattern "%%", so the first load shows every supplier.
        Listar("");
        setSize(860, 480);
    }

    /** Lists the suppliers whose name, fantasy name or document contains filtro. */
    static void Listar(String filtro) {
        // Guard for a call made before any frame has created the table.
        if (Table == null) {
            return;
        }
        DefaultTableModel model = (DefaultTableModel) Table.getModel();
        model.setRowCount(0);
        // The text is trimmed, upper-cased and wrapped for LIKE; for example, " ana " becomes
        // "%ANA%" and is matched against the upper-cased name and fantasy name.
        String f = "%" + filtro.trim().toUpperCase() + "%";
        try (Connection conn = Class_Conexao.GetConnection(); PreparedStatement Pstmt = conn.prepareStatement(
                "select T.FORNECEDOR_ID, T.FORNECEDOR_NOME, T.FORNECEDOR_FANTASIA, T.FORNECEDOR_DOCUMENTO, C.CIDADE_NOME, C.CIDADE_UF, "
                + "T.FORNECEDOR_TELEFONE, T.FORNECEDOR_ATIVO from FORNECEDORES T left join CIDADES C on C.CIDADE_ID = T.FORNECEDOR_CIDADE "
                + "where upper(T.FORNECEDOR_NOME) like ? or upper(T.FORNECEDOR_FANTASIA) like ? or T.FORNECEDOR_DOCUMENTO like cast(? as varchar(300)) "
                + "order by T.FORNECEDOR_NOME")) {
            Pstmt.setString(1, f);
            Pstmt.setString(2, f);
            // The document column is matched on digits only, so "12.345/0001" searches
            // "%123450001%". When the text has no digits, as with "ana", the name pattern "%ANA%"
            // is used; the document column is not upper-cased.
            String digitos = filtro.replaceAll("[^0-9]", "");
            Pstmt.setString(3, digitos.isEmpty() ? f : "%" + digitos + "%");
            try (ResultSet rs = Pstmt.executeQuery()) {
                while (rs.next()) {
                    // The left join leaves the city columns null for a supplier without a city,
                    // which shows as an empty cell; otherwise the cell reads "Nome - UF".
                    model.addRow(new Object[]{rs.getInt(1), rs.getString(2), rs.getString(3), rs.getString(4),
                        rs.getString(5) == null ? "" : rs.getString(5) + " - " + rs.getString(6), rs.getString(7), rs.getString(8)});
                }
            }
        } catch (Exception e) {
            // Rows added before the failure stay in the table after the dialog.
            JOptionPane.showMessageDialog(null, e.toString());
        }
    }

    void Editar() {
        // Does nothing when no row is selected.
        if (Table.getSelectedRow() > -1) {
            Abrir(new Interface_Editar_Fornecedor(String.valueOf(Table.getValueAt(Table.getSelectedRow(), 0))));
        }
    }

    void Abrir(JInternalFrame view) {
        try {
            // When this frame is not inside a desktop pane, the new frame goes to
            // Class_Main.desktop_2.
            JDesktopPane desk = getDesktopPane() != null ? getDesktopPane() : Class_Main.desktop_2;
            desk.add(view);
            Class_Centralize_JInternalFrame.CentralizaInternalFrame(this, view);
            view.setFrameIcon(getFrameIcon());
            view.setVisible(true);
            // setSelected can throw PropertyVetoException, which the catch below reports.
            view.setSelected(true);
        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, e.toString());
        }
    }
}
