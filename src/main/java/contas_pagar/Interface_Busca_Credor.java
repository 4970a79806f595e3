/*
 * Builds a searchable list of creditors and hands the chosen one on. Busca clears the table and
 * fills it from two queries on one connection: supplier rows tagged "F", then active client rows
 * tagged "C". It then highlights the first row. Seleciona reads the type and ID of the highlighted
 * row. With a destino callback the pick goes only to that callback; without one it loads the
 * creditor data, history and list on the payables screen. The static FILTRO seeds the text field
 * at construction, so it must be set before the frame is created.
 */
package contas_pagar;

// Search frame of the payables screen: lists suppliers (Class_Filtro_Fornecedores) and clients
// matching FILTRO; picking a row loads that creditor, its balance and its open payables (or hands
// it to the form that opened the search).

import banco_de_dados.Class_Conexao;

import java.awt.BorderLayout;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.function.Consumer;

import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.table.DefaultTableModel;

public class Interface_Busca_Credor extends JInternalFrame {

    /** Text typed in the creditor name field of Interface_Contas_Pagar. */
    public static String FILTRO = "";

    protected JTable Table;
    private JTextField txt_filtro;
    /** Receives {tipo, id, nome} of the pick instead of the payables list, when not null. */
    private final Consumer<String[]> destino;

    public Interface_Busca_Credor() {
        this(null);
    }

    /**
     * destino may be null, which sends picks to the payables screen. The frame never adds itself
     * to a desktop, so whoever creates it has to do that.
     */
    public Interface_Busca_Credor(Consumer<String[]> destino) {
        this.destino = destino;
        setClosable(true);
        setResizable(true);
        txt_filtro = new JTextField(FILTRO == null ? "" : FILTRO, 30);
        JButton btn_buscar = new JButton("Buscar");
        JButton btn_selecionar = new JButton("Selecionar");
        JToolBar barra = new JToolBar();
        barra.setFloatable(false);
        barra.add(txt_filtro);
        barra.add(btn_buscar);
        barra.add(btn_selecionar);
        // Cells are read-only, so a double-click reaches the mouse listener below and selects a
        // row instead of starting an edit.
        Table = new JTable(new DefaultTableModel(new Object[][]{}, new String[]{"Tipo", "ID", "Nome / Razão", "CPF / CNPJ"}) {
            @Override
            public boolean isCellEditable(int row, int column) {
                return false;
            }
        });
        Table.setRowHeight(23);
        Table.getColumnModel().getColumn(2).setPreferredWidth(350);
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(barra, BorderLayout.NORTH);
        getContentPane().add(new JScrollPane(Table), BorderLayout.CENTER);
        setSize(700, 400);
        btn_buscar.addActionListener(e -> Busca(txt_filtro.getText()));
        txt_filtro.addActionListener(e -> Busca(txt_filtro.getText()));
        btn_selecionar.addActionListener(e -> Seleciona());
        Table.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                if (evt.getClickCount() == 2) {
                    Seleciona();
                }
            }
        });
        Table.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent evt) {
                if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
                    // The key is consumed so the table's own Enter binding, which moves the
                    // selection down one row, does not run and change the row Seleciona reads.
                    evt.consume();
                    Seleciona();
                }
            }
        });
        // The first search runs at once, so the list opens already filtered by FILTRO.
        Busca(txt_filtro.getText());
    }

    /** Fills the list: suppliers first ("F"), then clients ("C"). */
    protected void Busca(String filtro) {
        DefaultTableModel model = (DefaultTableModel) Table.getModel();
        model.setNumRows(0);
        String texto = filtro == null ? "" : filtro.trim();
        try (Connection conn = Class_Conexao.GetConnection()) {
            String sqlFornecedores = Class_Filtro_Fornecedores.Filtro_Fornecedores(texto);
            // When the supplier filter returns null SQL, suppliers are skipped and only clients
            // are listed.
            if (sqlFornecedores != null) {
                try (PreparedStatement Pstmt = conn.prepareStatement(sqlFornecedores); ResultSet rs = Pstmt.executeQuery()) {
                    while (rs.next()) {
                        model.addRow(new Object[]{"F", rs.getString("FORNECEDOR_ID"), rs.getString("FORNECEDOR_NOME"), rs.getString("FORNECEDOR_DOCUMENTO")});
                    }
                }
            }
            String sqlClientes = "select CLIENTE_ID, CLIENTE_NOME, CLIENTE_DOCUMENTO from CLIENTES where CLIENTE_ATIVO='S'";
            // A filter made only of digits is matched against the client ID or the exact document.
            // Any other text matches names that contain it, ignoring case; for example "sil" finds
            // "SILVA".
            boolean numero = texto.matches("[0-9]+");
            if (!texto.isEmpty()) {
                sqlClientes += numero
                        ? " and (CLIENTE_ID=? or CLIENTE_DOCUMENTO=?)"
                        : " and upper(CLIENTE_NOME) containing upper(?)";
            }
            try (PreparedStatement Pstmt = conn.prepareStatement(sqlClientes + " order by CLIENTE_NOME")) {
                if (!texto.isEmpty()) {
                    if (numero) {
                        // Text longer than nine digits could overflow int in parseInt, so such
                        // text binds 0 as the ID and leaves the match to the document parameter,
                        // as with an 11-digit CPF.
                        Pstmt.setInt(1, Integer.parseInt(texto.length() > 9 ? "0" : texto));
                        Pstmt.setString(2, texto);
                    } else {
                        Pstmt.setString(1, texto);
                    }
                }
                try (ResultSet rs = Pstmt.executeQuery()) {
                    while (rs.next()) {
                        model.addRow(new Object[]{"C", rs.getString(1), rs.getString(2), rs.getString(3)});
                    }
                }
            }
        } catch (SQLException e) {
            // On a database error, any rows already added stay in the list.
            JOptionPane.showMessageDialog(null, e.toString());
        }
        // Highlighting the first row lets Enter or Selecionar pick it without a click.
        if (Table.getRowCount() > 0) {
            Table.setRowSelectionInterval(0, 0);
        }
    }

    /** Loads the highlighted creditor into Interface_Contas_Pagar and closes the search. */
    protected void Seleciona() {
        int row = Table.getSelectedRow();
        // When nothing is highlighted this does nothing and the frame stays open.
        if (row < 0) {
            return;
        }
        String tipo = String.valueOf(Table.getValueAt(row, 0));
        String id = String.valueOf(Table.getValueAt(row, 1));
        if (destino != null) {
            destino.accept(new String[]{tipo, id, String.valueOf(Table.getValueAt(row, 2))});
            dispose();
            return;
        }
        // The creditor fields, history and payables list are loaded in this order before the frame
        // closes. The list is requested with null for its last two arguments.
        Class_Informacoes_Credor.Seta_Credor(tipo, id);
        Class_Historico_Credor.Historicos(tipo, id);
        Class_Lista_Contas_Pagar.Lista_Contas_Pagar(tipo, id, null, null);
        dispose();
    }
}
