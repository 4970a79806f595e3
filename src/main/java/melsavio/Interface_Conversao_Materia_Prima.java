/*
 * Shows the stock conversions stored in MELSAVIO, newest id first, with the user and product
 * names, and below them the raw materials that the selected conversion used. Choosing a row in the
 * upper table calls Listar_Materias with that row's id. Listar clears both tables, so the lower
 * one never describes a conversion that is no longer listed. Nova Conversão opens
 * Interface_MelsaVio on the same desktop, and the upper list changes only when Atualizar or the
 * constructor calls Listar.
 */
package melsavio;

// "Conversões Realizadas": the stock conversions done (MELSAVIO) with the raw materials each used
// (MELSAVIO_MAT_PRIMA); "Nova Conversão" opens Interface_MelsaVio.

import banco_de_dados.Class_Conexao;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;

import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

public class Interface_Conversao_Materia_Prima extends JInternalFrame {

    /**
     * These fields are static so the static Listar and Listar_Materias can reach them. They hold
     * the tables of the frame constructed last.
     */
    protected static JTable Table_Conversoes, Table_Materias;

    public Interface_Conversao_Materia_Prima() {
        setTitle("Conversões Realizadas");
        setClosable(true);
        setIconifiable(true);
        setResizable(true);
        setMaximizable(true);
        Table_Conversoes = new JTable(new DefaultTableModel(new Object[]{"ID", "Data", "Usuário", "Produto", "Quantidade"}, 0) {
            @Override
            public boolean isCellEditable(int row, int column) {
                return false;
            }
        });
        Table_Materias = new JTable(new DefaultTableModel(new Object[]{"ID", "Matéria Prima", "Quantidade"}, 0) {
            @Override
            public boolean isCellEditable(int row, int column) {
                return false;
            }
        });
        JButton btn_nova = new JButton("Nova Conversão");
        JButton btn_atualizar = new JButton("Atualizar");
        // Two rows of one column split the height equally between the two tables.
        JPanel tabelas = new JPanel(new GridLayout(2, 1, 4, 4));
        tabelas.add(new JScrollPane(Table_Conversoes));
        tabelas.add(new JScrollPane(Table_Materias));
        JPanel botoes = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        botoes.add(btn_atualizar);
        botoes.add(btn_nova);
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(tabelas, BorderLayout.CENTER);
        getContentPane().add(botoes, BorderLayout.SOUTH);
        Table_Conversoes.getSelectionModel().addListSelectionListener(e -> {
            // Events sent while the selection is still changing are skipped. Index -1, as happens
            // when Listar empties the table, triggers no query.
            if (!e.getValueIsAdjusting() && Table_Conversoes.getSelectedRow() > -1) {
                // The cast holds because Listar stores column 0 with getInt.
                Listar_Materias((Integer) Table_Conversoes.getValueAt(Table_Conversoes.getSelectedRow(), 0));
            }
        });
        btn_atualizar.addActionListener(e -> Listar());
        btn_nova.addActionListener(e -> {
            JInternalFrame view = new Interface_MelsaVio();
            // This requires the frame to already sit inside a JDesktopPane, because getDesktopPane
            // returns null otherwise.
            getDesktopPane().add(view);
            desktop.Class_Centralize_JInternalFrame.CentralizaInternalFrame(view);
            view.setVisible(true);
        });
        setSize(760, 520);
        Listar();
    }

    protected static void Listar() {
        DefaultTableModel model = (DefaultTableModel) Table_Conversoes.getModel();
        model.setNumRows(0);
        ((DefaultTableModel) Table_Materias.getModel()).setNumRows(0);
        // The date is shown as day/month/year with hours and minutes, for example 05/03/2024
        // 14:07.
        SimpleDateFormat f = new SimpleDateFormat("dd/MM/yyyy HH:mm");
        // The left joins keep conversions whose user or product row is missing, and those names
        // then show as null.
        try (Connection conn = Class_Conexao.GetConnection();
             PreparedStatement Pstmt = conn.prepareStatement("select CONV_ESTOQUE_ID, CONV_ESTOQUE_DATA, USER_NAME, PRODUTO_DESCRICAO, CONV_ESTOQUE_QNT from MELSAVIO "
                     + "left join USERS on USERS.USER_ID = MELSAVIO.CONV_ESTOQUE_USER "
                     + "left join PRODUTOS on PRODUTOS.PRODUTO_ID = MELSAVIO.CONV_ESTOQUE_PRODUTO order by CONV_ESTOQUE_ID desc");
             ResultSet rs = Pstmt.executeQuery()) {
            while (rs.next()) {
                // getDouble returns 0 for a NULL quantity.
                model.addRow(new Object[]{rs.getInt(1), f.format(rs.getTimestamp(2)), rs.getString(3), rs.getString(4), rs.getDouble(5)});
            }
        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, e.toString());
        }
    }

    protected static void Listar_Materias(Integer conversao) {
        DefaultTableModel model = (DefaultTableModel) Table_Materias.getModel();
        model.setNumRows(0);
        try (Connection conn = Class_Conexao.GetConnection();
             PreparedStatement Pstmt = conn.prepareStatement("select CONV_ESTOQUE_MP_PRODUTO, PRODUTO_MP_DESCRICAO, CONV_ESTOQUE_MP_QNT from MELSAVIO_MAT_PRIMA "
                     + "left join PRODUTOS_MAT_PRIMA on PRODUTOS_MAT_PRIMA.PRODUTO_MP_ID = MELSAVIO_MAT_PRIMA.CONV_ESTOQUE_MP_PRODUTO where CONV_ESTOQUE_ID=?")) {
            // The Integer is unboxed here, so the caller must pass a non-null id. The selection
            // listener always does.
            Pstmt.setInt(1, conversao);
            try (ResultSet rs = Pstmt.executeQuery()) {
                while (rs.next()) {
                    // The first column is the raw-material product id, not the conversion id.
                    model.addRow(new Object[]{rs.getInt(1), rs.getString(2), rs.getDouble(3)});
                }
            }
        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, e.toString());
        }
    }
}
