/*
 * Lists every tax rate of PRODUTOS_ALIQUOTAS beside the position this terminal has for it, lets
 * the user edit only that position, and rewrites this terminal's rows of PRODUTOS_INDICE_ALIQ from
 * the table. The constructor builds the window and fills the table through Carregar. The Salvar
 * button checks every row first and only then replaces the rows in one transaction. Rows are
 * selected and deleted by Class_Variaveis.SYSTEM_ID, so positions stored under other terminals are
 * left as they are. Database errors are logged through Class_Save_Erros.
 */
package configura_aliquotas;

import analise_dados.Class_Save_Erros;

import banco_de_dados.Class_Conexao;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import variaveis.Class_Variaveis;

/**
 * "Configurações > Posição das Alíquotas": for this terminal (PRODUTO_IND_ALIQ_MAC = SYSTEM_ID),
 * the position of each tax rate of PRODUTOS_ALIQUOTAS in the fiscal printer (PRODUTOS_INDICE_ALIQ;
 * the activation writes positions 1..12).
 */
public class Interface_Configurar_Aliquotas extends JInternalFrame {

    public JTable Table;
    private final DefaultTableModel modelo;

    public Interface_Configurar_Aliquotas() {
        super("Posição das Alíquotas", true, true, true, true);
        modelo = new DefaultTableModel(new String[]{"ID", "Alíquota", "Posição"}, 0) {
            @Override
            public boolean isCellEditable(int row, int column) {
                // Only the Posição column is editable; the ID in column 0 is the key Salvar writes
                // back.
                return column == 2;
            }
        };
        Table = new JTable(modelo);
        JButton btn_salvar = new JButton("Salvar");
        btn_salvar.addActionListener(e -> {
            if (Salvar()) JOptionPane.showMessageDialog(this, "Posições salvas com sucesso!");
        });
        JPanel botoes = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        botoes.add(btn_salvar);
        getContentPane().setLayout(new BorderLayout(4, 4));
        getContentPane().add(new JLabel(" Posição de cada alíquota no equipamento fiscal deste terminal (vazio: sem posição)"), BorderLayout.NORTH);
        getContentPane().add(new JScrollPane(Table), BorderLayout.CENTER);
        getContentPane().add(botoes, BorderLayout.SOUTH);
        setSize(420, 380);
        Carregar();
    }

    private void Carregar() {
        modelo.setRowCount(0);
        // The left join keeps rates that have no position for this terminal, and their position
        // comes back as SQL NULL.
        try (Connection conn = Class_Conexao.GetConnection();
             PreparedStatement pstmt = conn.prepareStatement("select A.PRODUTO_ALIQ_ID, A.PRODUTO_ALIQ_VALOR, I.PRODUTO_IND_ALIQ_POS from PRODUTOS_ALIQUOTAS A "
                     + "left join PRODUTOS_INDICE_ALIQ I on I.PRODUTO_ALIQ_ID = A.PRODUTO_ALIQ_ID and I.PRODUTO_IND_ALIQ_MAC = ? order by A.PRODUTO_ALIQ_ID")) {
            pstmt.setString(1, Class_Variaveis.SYSTEM_ID);
            try (ResultSet rs = pstmt.executeQuery()) {
                while (rs.next()) {
                    // Checked with getObject because getInt returns 0 for NULL, which would show
                    // position 0 instead of a blank cell.
                    Object pos = rs.getObject(3);
                    modelo.addRow(new Object[]{rs.getInt(1), rs.getString(2).trim(), pos == null ? "" : String.valueOf(rs.getInt(3))});
                }
            }
        } catch (SQLException e) {
            Class_Save_Erros.Save_Erros("CONFIGURA_ALIQUOTAS", "INTERFACE_CONFIGURAR_ALIQUOTAS", e.toString());
        }
    }

    /** Rewrites this terminal's positions from the table. */
    public boolean Salvar() {
        // Ends an edit still open in a cell so the typed value reaches the model before it is
        // read; otherwise the last typed value would be lost.
        if (Table.isEditing()) Table.getCellEditor().stopCellEditing();
        for (int i = 0; i < modelo.getRowCount(); i++) {
            String pos = String.valueOf(modelo.getValueAt(i, 2)).trim();
            // Empty or one or two digits: "3" and "12" pass, "123" or "a" stops the save. All rows
            // are checked before anything is written, so a bad row leaves the database unchanged.
            if (!pos.isEmpty() && !pos.matches("\\d{1,2}")) {
                JOptionPane.showMessageDialog(this, "Posição inválida na alíquota " + modelo.getValueAt(i, 1) + "!");
                return false;
            }
        }
        try (Connection conn = Class_Conexao.GetConnection()) {
            // The delete and the inserts commit together; on failure the rollback keeps the
            // previous positions.
            conn.setAutoCommit(false);
            try (PreparedStatement del = conn.prepareStatement("delete from PRODUTOS_INDICE_ALIQ where PRODUTO_IND_ALIQ_MAC=?");
                 PreparedStatement ins = conn.prepareStatement("insert into PRODUTOS_INDICE_ALIQ (PRODUTO_IND_ALIQ_MAC, PRODUTO_ALIQ_ID, PRODUTO_IND_ALIQ_POS) values (?,?,?)")) {
                del.setString(1, Class_Variaveis.SYSTEM_ID);
                del.executeUpdate();
                for (int i = 0; i < modelo.getRowCount(); i++) {
                    String pos = String.valueOf(modelo.getValueAt(i, 2)).trim();
                    // A cleared cell inserts nothing, so after the delete that rate has no
                    // position for this terminal.
                    if (pos.isEmpty()) continue;
                    ins.setString(1, Class_Variaveis.SYSTEM_ID);
                    // The cast holds because Carregar stored the ID from rs.getInt as an Integer.
                    ins.setInt(2, (Integer) modelo.getValueAt(i, 0));
                    ins.setInt(3, Integer.parseInt(pos));
                    ins.executeUpdate();
                }
                conn.commit();
            } catch (SQLException e) {
                conn.rollback();
                // Rethrown so the outer catch logs it, shows it and returns false.
                throw e;
            }
            return true;
        } catch (SQLException e) {
            Class_Save_Erros.Save_Erros("CONFIGURA_ALIQUOTAS", "INTERFACE_CONFIGURAR_ALIQUOTAS", e.toString());
            JOptionPane.showMessageDialog(this, e.toString());
            return false;
        }
    }
}
