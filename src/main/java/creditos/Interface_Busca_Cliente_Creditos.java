/*
 * Lists clients in a read-only table and hands the double-clicked one to the credits report panel.
 * Class_Relatorio_Filtro_Clientes builds the search SQL from the filter text, and it runs without
 * parameters. A double click copies the row's id and name into the static fields of
 * Painel_Creditos_Detalhados and closes this frame. The constructor runs a first search, so the
 * list is already filled using the text passed in.
 */
package creditos;

// Client search of the credits report panel (Class_Relatorio_Filtro_Clientes); the pick fills the
// client of Painel_Creditos_Detalhados.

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

public class Interface_Busca_Cliente_Creditos extends JInternalFrame {

    protected JTable Table;
    private final JTextField txt_filtro;

    public Interface_Busca_Cliente_Creditos(String filtro) {
        setClosable(true);
        setResizable(true);
        setTitle("Buscar Cliente");
        // A null filter is treated as empty text.
        txt_filtro = new JTextField(filtro == null ? "" : filtro, 30);
        JButton btn_buscar = new JButton("Buscar");
        JToolBar barra = new JToolBar();
        barra.setFloatable(false);
        barra.add(txt_filtro);
        barra.add(btn_buscar);
        Table = new JTable(new DefaultTableModel(new Object[][]{}, new String[]{"ID", "Nome / Razão", "CPF / CNPJ"}) {
            @Override
            public boolean isCellEditable(int row, int column) {
                return false;
            }
        });
        Table.setRowHeight(23);
        Table.getColumnModel().getColumn(1).setPreferredWidth(350);
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(barra, BorderLayout.NORTH);
        getContentPane().add(new JScrollPane(Table), BorderLayout.CENTER);
        setSize(600, 350);
        btn_buscar.addActionListener(e -> Busca());
        txt_filtro.addActionListener(e -> Busca());
        Table.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                // Only a double click on a selected row makes a pick; single clicks just select.
                if (evt.getClickCount() == 2 && Table.getSelectedRow() > -1) {
                    Painel_Creditos_Detalhados.txt_cliente_id.setText(String.valueOf(Table.getValueAt(Table.getSelectedRow(), 0)));
                    Painel_Creditos_Detalhados.txt_cliente_nome.setText(String.valueOf(Table.getValueAt(Table.getSelectedRow(), 1)));
                    dispose();
                }
            }
        });
        Busca();
    }

    private void Busca() {
        DefaultTableModel model = (DefaultTableModel) Table.getModel();
        // Rows are cleared before the query, so a null SQL or a failed query leaves the table
        // empty.
        model.setNumRows(0);
        String sql = Class_Relatorio_Filtro_Clientes.Filtro_Clientes(txt_filtro.getText().trim());
        if (sql == null) {
            return;
        }
        // The query runs as built, with no bound values; its result must contain the columns
        // CLIENTE_ID, CLIENTE_NOME and CLIENTE_DOCUMENTO, which are read here by name.
        try (Connection conn = Class_Conexao.GetConnection(); PreparedStatement Pstmt = conn.prepareStatement(sql); ResultSet rs = Pstmt.executeQuery()) {
            while (rs.next()) {
                model.addRow(new Object[]{rs.getString("CLIENTE_ID"), rs.getString("CLIENTE_NOME"), rs.getString("CLIENTE_DOCUMENTO")});
            }
        } catch (SQLException e) {
            Class_Save_Erros.Save_Erros("RELATORIOS", "INTERFACE_BUSCA_CLIENTE_CREDITOS", e.toString());
            IbrOptionpane.Show(null, e.toString());
        }
    }
}
