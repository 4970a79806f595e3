/*
 * Lets the user pick a cheque's owner from one table that lists suppliers, marked "F", followed by
 * active clients, marked "C". The static FILTRO seeds the search box when the frame is built, so
 * callers must set it before construction. Busca runs once in the constructor and again on Enter
 * or the Buscar button. Seleciona copies the chosen row into the static owner fields of either the
 * new-cheque form or the edit-cheque form, chosen by the flag given at construction, and closes
 * the frame.
 */
package cheques;

// Client / supplier search of the cheque forms: lists suppliers (Class_Cheques_Filtro_Fornecedores)
// and clients matching FILTRO and fills the owner fields of Interface_Editar_Cheque (or of
// Interface_Novo_Cheque) with id, name, document and type "C"/"F".

import analise_dados.Class_Save_Erros;
import banco_de_dados.Class_Conexao;

import java.awt.BorderLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.table.DefaultTableModel;

import personalizados.IbrOptionpane;

public class Interface_Busca_Cliente_Cheques_Editar extends JInternalFrame {

    /**
     * Shared by every instance and read only in the constructor; a null value gives an empty
     * search box.
     */
    protected static String FILTRO = "";

    protected JTable Table;
    private final JTextField txt_filtro;
    private final boolean novo;

    public Interface_Busca_Cliente_Cheques_Editar() {
        this(false);
    }

    /** novo: the pick goes to Interface_Novo_Cheque instead of Interface_Editar_Cheque. */
    public Interface_Busca_Cliente_Cheques_Editar(boolean novo) {
        this.novo = novo;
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
        // Cells are read-only, so a double-click selects a row instead of starting an edit;
        // Seleciona reads Tipo, ID, name and document by column index 0 to 3.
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
        // Fills the table at once with the seeded filter; an empty filter adds no client
        // condition, so all active clients are listed.
        Busca(txt_filtro.getText());
    }

    protected void Busca(String filtro) {
        DefaultTableModel model = (DefaultTableModel) Table.getModel();
        // Old rows are cleared first, so each search replaces the list instead of adding to it.
        model.setNumRows(0);
        String texto = filtro == null ? "" : filtro.trim();
        try (Connection conn = Class_Conexao.GetConnection()) {
            String sqlFornecedores = Class_Cheques_Filtro_Fornecedores.Filtro_Fornecedores(texto);
            // A null query from the supplier filter skips suppliers, leaving only clients.
            if (sqlFornecedores != null) {
                try (PreparedStatement Pstmt = conn.prepareStatement(sqlFornecedores); ResultSet rs = Pstmt.executeQuery()) {
                    while (rs.next()) {
                        model.addRow(new Object[]{"F", rs.getString("FORNECEDOR_ID"), rs.getString("FORNECEDOR_NOME"), rs.getString("FORNECEDOR_DOCUMENTO")});
                    }
                }
            }
            String sql = "select CLIENTE_ID, CLIENTE_NOME, CLIENTE_DOCUMENTO from CLIENTES where CLIENTE_ATIVO='S'";
            // Only one to nine digits count as a client ID, so Integer.parseInt cannot overflow:
            // "12345" searches CLIENTE_ID=12345, while "1234567890" or "Silva" search names with a
            // case-insensitive containing match.
            boolean numero = texto.matches("[0-9]{1,9}");
            if (!texto.isEmpty()) {
                sql += numero ? " and CLIENTE_ID=?" : " and upper(CLIENTE_NOME) containing upper(?)";
            }
            try (PreparedStatement Pstmt = conn.prepareStatement(sql + " order by CLIENTE_NOME")) {
                if (!texto.isEmpty()) {
                    if (numero) {
                        Pstmt.setInt(1, Integer.parseInt(texto));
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
            // On a database error, rows already added stay in the table; the error is logged under
            // CHEQUES and shown.
            Class_Save_Erros.Save_Erros("CHEQUES", "INTERFACE_BUSCA_CLIENTE_CHEQUES", e.toString());
            IbrOptionpane.Show(null, e.toString());
        }
        // Selecting the first row lets Selecionar work without a click first.
        if (Table.getRowCount() > 0) {
            Table.setRowSelectionInterval(0, 0);
        }
    }

    protected void Seleciona() {
        int row = Table.getSelectedRow();
        // With nothing selected the frame stays open and no field is changed.
        if (row < 0) {
            return;
        }
        String tipo = String.valueOf(Table.getValueAt(row, 0));
        String id = String.valueOf(Table.getValueAt(row, 1));
        String nome = String.valueOf(Table.getValueAt(row, 2));
        // A null document becomes an empty string, where String.valueOf would give the text
        // "null".
        String documento = Table.getValueAt(row, 3) == null ? "" : String.valueOf(Table.getValueAt(row, 3));
        if (novo) {
            Interface_Novo_Cheque.txt_cliente_tipo.setText(tipo);
            Interface_Novo_Cheque.txt_cliente_id.setText(id);
            Interface_Novo_Cheque.txt_cliente_nome.setText(nome);
            Interface_Novo_Cheque.txt_cliente_documento.setText(documento);
        } else {
            Interface_Editar_Cheque.txt_cliente_tipo.setText(tipo);
            Interface_Editar_Cheque.txt_cliente_id.setText(id);
            Interface_Editar_Cheque.txt_cliente_nome.setText(nome);
            Interface_Editar_Cheque.txt_cliente_documento.setText(documento);
        }
        dispose();
    }
}
