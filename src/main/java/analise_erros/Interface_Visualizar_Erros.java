/*
 * A read-only viewer built in the constructor: Buscar_Erros fills the table model once, and a
 * selection listener copies the picked row's Erro column into a wrapping text area so that long
 * messages can be read whole. Nothing is reloaded while the dialog is open.
 */
package analise_erros;

import banco_de_dados.Class_Conexao;

import java.awt.BorderLayout;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;

/**
 * "Extras > Visualizar Erros": the error log ANALISE_ERROS written by
 * analise_dados.Class_Save_Erros, newest first; the selected row's full message is shown below.
 */
public class Interface_Visualizar_Erros extends JDialog {

    /**
     * Column 3 holds the full message that the text area shows; column 4 holds the date, already
     * formatted as text.
     */
    final DefaultTableModel modelo = new DefaultTableModel(new Object[]{"ID", "Módulo", "Classe", "Erro", "Data"}, 0) {
        @Override
        public boolean isCellEditable(int row, int column) {
            return false;
        }
    };
    private final JTable tabela = new JTable(modelo);
    private final JTextArea txt_erro = new JTextArea(5, 60);

    public Interface_Visualizar_Erros(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        setTitle("Análise de Erros");
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        tabela.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        tabela.getColumnModel().getColumn(0).setPreferredWidth(50);
        tabela.getColumnModel().getColumn(3).setPreferredWidth(400);
        txt_erro.setEditable(false);
        txt_erro.setLineWrap(true);
        tabela.getSelectionModel().addListSelectionListener(e -> {
            int linha = tabela.getSelectedRow();
            // A cleared selection, index -1, empties the area.
            txt_erro.setText(linha < 0 ? "" : String.valueOf(modelo.getValueAt(linha, 3)));
        });
        JSplitPane split = new JSplitPane(JSplitPane.VERTICAL_SPLIT, new JScrollPane(tabela), new JScrollPane(txt_erro));
        // The table gets 80% of any extra height.
        split.setResizeWeight(0.8);
        getContentPane().add(split, BorderLayout.CENTER);
        Buscar_Erros();
        setSize(900, 500);
        setLocationRelativeTo(null);
    }

    private void Buscar_Erros() {
        // Rows are cleared before loading, so a second call would not duplicate them.
        modelo.setRowCount(0);
        SimpleDateFormat formato = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
        // Newest first by ERR_DATA, with ERR_ID breaking ties between errors saved at the same
        // instant.
        try (Connection conn = Class_Conexao.GetConnection();
             PreparedStatement Pstmt = conn.prepareStatement("select ERR_ID, ERR_MODULO, ERR_CLASS, ERR_ERRO, ERR_DATA from ANALISE_ERROS order by ERR_DATA desc, ERR_ID desc");
             ResultSet rs = Pstmt.executeQuery()) {
            while (rs.next()) {
                modelo.addRow(new Object[]{rs.getInt(1), rs.getString(2), rs.getString(3), rs.getString(4), formato.format(rs.getTimestamp(5))});
            }
        } catch (Exception e) {
            // A failure is only shown; the table stays empty or partly filled.
            JOptionPane.showMessageDialog(null, "Falha ao buscar os erros -> " + e.toString());
        }
    }
}
