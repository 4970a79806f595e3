/*
 * Fills a read-only table from PRODUTOS_MAT_PRIMA through Listar, which runs on Enter in the
 * filter field, on the Filtrar button and once at construction. At construction the filter is
 * empty, so every row is listed. Table and filter are static, so Listar can be called without an
 * instance and fills the window built last. The edit form receives the id text from column 0 of
 * the selected row.
 */
package melvinix;

// Raw-material module screen (shortcut ESTOQUE MATERIA PRIMA): list of PRODUTOS_MAT_PRIMA with a filter,
// opening the register form (new) and the edit form (selected row, one at a time).

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;

import banco_de_dados.Class_Conexao;

public class Interface_MelviNix extends JInternalFrame {

    /**
     * Static: each new window replaces these, and Listar then fills the newest one.
     */
    protected static JTable Table;
    protected static JTextField txt_filtro;
    /** The edit form opened from the list; its fields are static, so only one may be open at a time. */
    protected static JInternalFrame editar;

    public Interface_MelviNix() {
        setTitle("Estoque Matéria Prima");
        setClosable(true);
        setIconifiable(true);
        setResizable(true);
        setMaximizable(true);
        // Column 0 holds the id that the edit button passes on.
        Table = new JTable(new DefaultTableModel(new Object[]{"ID", "Código", "Código de Barras", "Descrição", "Estoque"}, 0) {
            @Override
            public boolean isCellEditable(int row, int column) {
                return false;
            }
        });
        txt_filtro = new JTextField(30);
        JButton btn_filtro = new JButton("Filtrar");
        JButton btn_novo = new JButton("Novo");
        JButton btn_editar = new JButton("Editar");
        JPanel topo = new JPanel(new FlowLayout(FlowLayout.LEFT));
        topo.add(new JLabel("Filtro (ID, código, barras ou descrição)"));
        topo.add(txt_filtro);
        topo.add(btn_filtro);
        JPanel botoes = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        botoes.add(btn_novo);
        botoes.add(btn_editar);
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(topo, BorderLayout.NORTH);
        getContentPane().add(new JScrollPane(Table), BorderLayout.CENTER);
        getContentPane().add(botoes, BorderLayout.SOUTH);
        txt_filtro.addActionListener(e -> Listar());
        btn_filtro.addActionListener(e -> Listar());
        btn_novo.addActionListener(e -> Abrir(new Interface_Cadastrar_MP_Produto()));
        btn_editar.addActionListener(e -> {
            // -1 means no row is selected.
            if (Table.getSelectedRow() < 0) {
                JOptionPane.showMessageDialog(this, "Selecione uma matéria prima!");
            } else if (editar == null || !editar.isVisible()) { // while one is still open, a click does nothing
                Abrir(editar = new Interface_Editar_Produto_MP(String.valueOf(Table.getValueAt(Table.getSelectedRow(), 0))));
            }
        });
        setSize(760, 460);
        // Runs after the filter field exists; its empty text lists every raw material.
        Listar();
    }

    private void Abrir(JInternalFrame view) {
        getDesktopPane().add(view);
        desktop.Class_Centralize_JInternalFrame.CentralizaInternalFrame(view);
        view.setVisible(true);
    }

    /** Lists the raw materials matching the filter (all when it is empty). */
    protected static void Listar() {
        DefaultTableModel model = (DefaultTableModel) Table.getModel();
        // Clearing first means a failed query leaves the table empty instead of showing old rows.
        model.setNumRows(0);
        String filtro = txt_filtro.getText().trim();
        // The casts give each placeholder a text type. Empty text makes the first test true for
        // every row. Otherwise a row matches on exact id, exact code, exact barcode or a
        // description containing the text, with upper on both sides to ignore case. Example:
        // filter "12" finds id 12, code "12" and a description such as "Tubo 12mm".
        try (Connection conn = Class_Conexao.GetConnection();
             PreparedStatement Pstmt = conn.prepareStatement("select PRODUTO_MP_ID, PRODUTO_MP_CODIGO, PRODUTO_MP_BARRAS, PRODUTO_MP_DESCRICAO, PRODUTO_MP_ESTOQUE "
                     + "from PRODUTOS_MAT_PRIMA where cast(? as varchar(500))='' or cast(PRODUTO_MP_ID as varchar(20))=cast(? as varchar(500)) "
                     + "or PRODUTO_MP_CODIGO=cast(? as varchar(500)) or PRODUTO_MP_BARRAS=cast(? as varchar(500)) "
                     + "or upper(PRODUTO_MP_DESCRICAO) containing upper(cast(? as varchar(500))) order by PRODUTO_MP_DESCRICAO")) {
            // One placeholder per test in the where clause, all bound to the same filter text.
            for (int i = 1; i <= 5; i++) {
                Pstmt.setString(i, filtro);
            }
            try (ResultSet rs = Pstmt.executeQuery()) {
                while (rs.next()) {
                    model.addRow(new Object[]{rs.getInt(1), rs.getString(2), rs.getString(3), rs.getString(4), rs.getDouble(5)});
                }
            }
        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, e.toString());
        }
    }
}
