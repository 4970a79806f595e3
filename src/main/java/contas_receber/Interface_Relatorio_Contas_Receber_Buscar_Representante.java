/*
 * Lists sales representatives whose name contains the typed text and hands the chosen one to
 * Painel_Contas_Receber_Representante. Busca runs on open, on the Buscar button and on Enter,
 * refilling the table from one parameterized query. A double-click runs Seleciona, which writes
 * the id and name into the panel's static fields and closes the frame.
 */
package contas_receber;

// Search window of the receivables-by-representative report: sales representatives (VENDEDORES)
// matching the typed name; a double-click fills the panel's representative fields.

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

public class Interface_Relatorio_Contas_Receber_Buscar_Representante extends JInternalFrame {

    protected JTable Table;
    protected JTextField txt_filtro;

    public Interface_Relatorio_Contas_Receber_Buscar_Representante() {
        setClosable(true);
        setResizable(true);
        txt_filtro = new JTextField(30);
        JButton btn_buscar = new JButton("Buscar");
        JToolBar barra = new JToolBar();
        barra.setFloatable(false);
        barra.add(txt_filtro);
        barra.add(btn_buscar);
        // Seleciona reads the ID from column 0 and the name from column 1.
        Table = new JTable(new DefaultTableModel(new Object[][]{}, new String[]{"ID", "Representante"}) {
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
        setSize(640, 360);
        btn_buscar.addActionListener(e -> Busca());
        txt_filtro.addActionListener(e -> Busca());
        Table.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                if (evt.getClickCount() == 2) {
                    Seleciona();
                }
            }
        });
        Busca();
    }

    protected void Busca() {
        DefaultTableModel model = (DefaultTableModel) Table.getModel();
        // Clears earlier rows so each search replaces the list.
        model.setNumRows(0);
        String texto = txt_filtro.getText().trim();
        try (Connection conn = Class_Conexao.GetConnection()) {
            // CONTAINING is a substring test, and with upper on both sides case does not matter,
            // e.g. sil finds SILVA. Results are sorted by name.
            try (PreparedStatement Pstmt = conn.prepareStatement("select VENDEDOR_ID, VENDEDOR_NAME from VENDEDORES where upper(VENDEDOR_NAME) containing upper(?) order by VENDEDOR_NAME")) {
                // The trimmed text is bound as a parameter, not joined into the SQL.
                Pstmt.setString(1, texto);
                try (ResultSet rs = Pstmt.executeQuery()) {
                    while (rs.next()) {
                        // The id is trimmed here, so Seleciona passes it on as is.
                        model.addRow(new Object[]{rs.getString(1).trim(), rs.getString(2)});
                    }
                }
            }
        } catch (SQLException e) {
            // The error text is shown, and rows read before the failure stay listed.
            IbrOptionpane.Show(null, e.toString());
        }
    }

    /** Hands the highlighted row to the report panel and closes. */
    protected void Seleciona() {
        int row = Table.getSelectedRow();
        if (row < 0) {
            return;
        }
        Painel_Contas_Receber_Representante.txt_representante_id.setText(String.valueOf(Table.getValueAt(row, 0)));
        // The name is trimmed before it is written to the panel.
        Painel_Contas_Receber_Representante.txt_representante_nome.setText(String.valueOf(Table.getValueAt(row, 1)).trim());
        dispose();
    }
}
