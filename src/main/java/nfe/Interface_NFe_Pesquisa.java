package nfe;

/*
 * Search dialog of the NF-e screen (recipient, product, raw material, carrier): the text typed is
 * turned into a query by the package's Filtro_* helper, the rows are listed, and the chosen row's
 * columns go to the caller (column 0 is the id).
 */

import analise_dados.Class_Save_Erros;

import banco_de_dados.Class_Conexao;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.function.Consumer;
import java.util.function.Function;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;

import personalizados.IbrOptionpane;

public class Interface_NFe_Pesquisa extends JDialog {

    private final JTextField txt_pesquisa = new JTextField(30);
    private final JTable Table = new JTable();
    /**
     * Returning null leaves the table empty without running a query.
     */
    private final Function<String, String> filtro;
    private final Consumer<String[]> escolha;

    /**
     * @param filtro builds the select for the typed text (null when nothing matches)
     * @param escolha receives the chosen row, every column as text
     */
    public Interface_NFe_Pesquisa(String titulo, Function<String, String> filtro, Consumer<String[]> escolha) {
        this.filtro = filtro;
        this.escolha = escolha;
        setTitle("Pesquisar " + titulo);
        // Modal, so the caller's setVisible(true) blocks until the dialog closes.
        setModal(true);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        // With no default editor, no cell can be edited. A double click then reaches the mouse
        // listener as a choice.
        Table.setDefaultEditor(Object.class, null);
        Table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        JButton btn_pesquisar = new JButton("Pesquisar");
        JButton btn_selecionar = new JButton("Selecionar");
        JPanel topo = new JPanel(new FlowLayout(FlowLayout.LEFT));
        topo.add(new JLabel("ID, nome, documento, código ou descrição:"));
        topo.add(txt_pesquisa);
        topo.add(btn_pesquisar);
        JPanel base = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        base.add(btn_selecionar);
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(topo, BorderLayout.NORTH);
        JScrollPane rolagem = new JScrollPane(Table);
        rolagem.setPreferredSize(new Dimension(700, 320));
        getContentPane().add(rolagem, BorderLayout.CENTER);
        getContentPane().add(base, BorderLayout.SOUTH);
        txt_pesquisa.addActionListener(e -> Pesquisar());
        btn_pesquisar.addActionListener(e -> Pesquisar());
        btn_selecionar.addActionListener(e -> Selecionar());
        Table.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                if (e.getClickCount() == 2) {
                    Selecionar();
                }
            }
        });
        pack();
        setLocationRelativeTo(null);
        // The first search runs with empty text, so the list shows whatever the helper returns for
        // "".
        Pesquisar();
    }

    /** Lists the rows of the helper's query; every column of the select becomes a table column. */
    protected final void Pesquisar() {
        // A new model each time, so the columns follow the helper's select. It is set before the
        // null check, so a null query clears the previous result.
        DefaultTableModel model = new DefaultTableModel();
        Table.setModel(model);
        String sql = filtro.apply(txt_pesquisa.getText().trim());
        if (sql == null) {
            return;
        }
        try (Connection conn = Class_Conexao.GetConnection();
                PreparedStatement Pstmt = conn.prepareStatement(sql);
                ResultSet rs = Pstmt.executeQuery()) {
            ResultSetMetaData md = rs.getMetaData();
            for (int i = 1; i <= md.getColumnCount(); i++) {
                model.addColumn(md.getColumnLabel(i));
            }
            while (rs.next()) {
                Object[] linha = new Object[md.getColumnCount()];
                for (int i = 1; i <= md.getColumnCount(); i++) {
                    linha[i - 1] = rs.getString(i);
                }
                model.addRow(linha);
            }
        } catch (SQLException e) {
            Class_Save_Erros.Save_Erros("NFE", "INTERFACE_NFE_PESQUISA", e.toString());
            IbrOptionpane.Show(null, "Pesquisar error : " + e.toString());
        }
    }

    /** Hands the selected row to the caller and closes. */
    protected final void Selecionar() {
        int row = Table.getSelectedRow();
        if (row < 0) {
            return;
        }
        String[] linha = new String[Table.getColumnCount()];
        for (int i = 0; i < linha.length; i++) {
            linha[i] = String.valueOf(Table.getValueAt(row, i)).trim();
        }
        // Disposed before the callback, so the caller's handling runs with the dialog already
        // closed.
        dispose();
        escolha.accept(linha);
    }
}
