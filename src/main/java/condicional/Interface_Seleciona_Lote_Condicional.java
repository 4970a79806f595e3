/*
 * Modal dialog listing the stocked lots of PRODUTO_ID, earliest expiry first. Selecionar stores
 * the chosen lot id in Class_Adiciona_Produto_Condicional.PRODUTO_LOTE, and Sem Lote sets it to
 * null. The lot list is read once, inside the constructor.
 */
package condicional;

import banco_de_dados.Class_Conexao;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;

/**
 * Lists the lots (PRODUTOS_LOTES) of PRODUTO_ID with stock; the chosen lot id goes to
 * Class_Adiciona_Produto_Condicional.PRODUTO_LOTE.
 */
public class Interface_Seleciona_Lote_Condicional extends JDialog {

    /**
     * Must be set before the dialog is constructed, because the constructor runs the query with
     * it.
     */
    protected static String PRODUTO_ID = null;

    public Interface_Seleciona_Lote_Condicional(Frame parent, boolean modal) {
        super(parent, modal);
        setTitle("Selecione o Lote");
        DefaultTableModel model = new DefaultTableModel(new Object[0][0], new String[]{"ID", "Lote", "Vencimento", "Quantidade"}) {
            @Override
            public boolean isCellEditable(int row, int column) {
                return false;
            }
        };
        JTable tabela = new JTable(model);
        tabela.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
        // Only lots with quantity above zero are listed, ordered by PRODUTO_LOTE_VENC.
        try (Connection conn = Class_Conexao.GetConnection();
                PreparedStatement Pstmt = conn.prepareStatement("select PRODUTO_LOTE_ID, PRODUTO_LOTE_NUM, PRODUTO_LOTE_VENC, PRODUTO_LOTE_QNT from PRODUTOS_LOTES where PRODUTO_LOTE_PROD=? and PRODUTO_LOTE_QNT > 0 order by PRODUTO_LOTE_VENC")) {
            Pstmt.setString(1, PRODUTO_ID);
            try (ResultSet rs = Pstmt.executeQuery()) {
                while (rs.next()) {
                    // Column 0 holds an Integer, which the Selecionar handler casts back. A null
                    // expiry shows as an empty cell, and the quantity is shown with three decimals
                    // in the default locale.
                    model.addRow(new Object[]{rs.getInt(1), rs.getString(2), rs.getDate(3) == null ? "" : df.format(rs.getDate(3)), String.format("%.03f", rs.getDouble(4))});
                }
            }
        } catch (SQLException e) {
            JOptionPane.showMessageDialog(null, e.toString());
        }
        // Preselecting row 0, the earliest-expiring lot, means Selecionar alone picks it. When no
        // lot has stock the table stays empty.
        if (model.getRowCount() > 0) {
            tabela.setRowSelectionInterval(0, 0);
        }
        JButton btn_ok = new JButton("Selecionar");
        btn_ok.addActionListener(e -> {
            // With nothing selected, Selecionar closes the dialog without touching PRODUTO_LOTE,
            // so any earlier value remains. Closing the window with its X also leaves it
            // unchanged.
            if (tabela.getSelectedRow() > -1) {
                Class_Adiciona_Produto_Condicional.PRODUTO_LOTE = (Integer) model.getValueAt(tabela.getSelectedRow(), 0);
            }
            dispose();
        });
        JButton btn_sem = new JButton("Sem Lote");
        btn_sem.addActionListener(e -> {
            // Sets the lot explicitly to null instead of leaving the earlier value in place.
            Class_Adiciona_Produto_Condicional.PRODUTO_LOTE = null;
            dispose();
        });
        JPanel botoes = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        botoes.add(btn_sem);
        botoes.add(btn_ok);
        getContentPane().add(new JScrollPane(tabela), BorderLayout.CENTER);
        getContentPane().add(botoes, BorderLayout.SOUTH);
        setSize(480, 260);
        setLocationRelativeTo(null);
    }
}
