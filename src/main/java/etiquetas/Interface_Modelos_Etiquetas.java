/*
 * Lists, creates, changes and deletes rows of ETIQUETAS_JASPER, each a description and a .jasper
 * path. Selecting a table row copies it into the fields. Salvar inserts when the id field is empty
 * and updates otherwise, then clears the fields and reloads the table. Every statement goes
 * through Executar, and the components are static fields that each new frame replaces.
 */
package etiquetas;

// Register of label models (ETIQUETAS_JASPER): a description and the full path of the label's .jasper.

import banco_de_dados.Class_Conexao;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.filechooser.FileNameExtensionFilter;
import javax.swing.table.DefaultTableModel;

public class Interface_Modelos_Etiquetas extends JInternalFrame {

    /**
     * Static, so that the static methods Limpar, Listar and Salvar reach them; they act on the
     * components of the last frame built.
     */
    protected static JTable Table;
    protected static JTextField txt_id, txt_descricao, txt_jasper;

    public Interface_Modelos_Etiquetas() {
        setTitle("Modelos de Etiquetas");
        setClosable(true);
        setIconifiable(true);
        setResizable(true);
        txt_id = new JTextField();
        // The id is never typed in and comes only from a selected row; an empty id is what makes
        // Salvar insert.
        txt_id.setEditable(false);
        txt_descricao = new JTextField(25);
        txt_jasper = new JTextField(30);
        // No cell is editable, so every change goes through the fields above the table.
        Table = new JTable(new DefaultTableModel(new Object[]{"ID", "Descrição", "Arquivo .jasper"}, 0) {
            @Override
            public boolean isCellEditable(int row, int column) {
                return false;
            }
        });
        JButton btn_arquivo = new JButton("Escolher .jasper");
        JButton btn_novo = new JButton("Novo");
        JButton btn_salvar = new JButton("Salvar");
        JButton btn_excluir = new JButton("Excluir");
        JPanel campos = new JPanel(new GridLayout(0, 2, 4, 4));
        campos.add(new JLabel("ID"));
        campos.add(txt_id);
        campos.add(new JLabel("Descrição"));
        campos.add(txt_descricao);
        campos.add(new JLabel("Arquivo"));
        campos.add(txt_jasper);
        campos.add(new JLabel(""));
        campos.add(btn_arquivo);
        JPanel botoes = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        botoes.add(btn_novo);
        botoes.add(btn_excluir);
        botoes.add(btn_salvar);
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(campos, BorderLayout.NORTH);
        getContentPane().add(new JScrollPane(Table), BorderLayout.CENTER);
        getContentPane().add(botoes, BorderLayout.SOUTH);
        Table.getSelectionModel().addListSelectionListener(e -> {
            int r = Table.getSelectedRow();
            // Ignores events sent while the selection is still moving, and the -1 of no selection.
            if (!e.getValueIsAdjusting() && r > -1) {
                txt_id.setText(String.valueOf(Table.getValueAt(r, 0)));
                txt_descricao.setText(String.valueOf(Table.getValueAt(r, 1)));
                txt_jasper.setText(String.valueOf(Table.getValueAt(r, 2)));
            }
        });
        btn_arquivo.addActionListener(e -> {
            JFileChooser chooser = new JFileChooser();
            chooser.setFileFilter(new FileNameExtensionFilter("Relatório Jasper", "jasper"));
            if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
                // Stores the full absolute path of the chosen file.
                txt_jasper.setText(chooser.getSelectedFile().getAbsolutePath());
            }
        });
        btn_novo.addActionListener(e -> Limpar());
        btn_salvar.addActionListener(e -> Salvar());
        btn_excluir.addActionListener(e -> {
            // Needs an id, so only a row taken from the table can be deleted, and it asks for
            // confirmation first.
            if (!txt_id.getText().isEmpty() && JOptionPane.showConfirmDialog(this, "Excluir o modelo?", "Etiquetas", JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
                // After the delete, the fields are cleared and the table is reloaded.
                Executar("delete from ETIQUETAS_JASPER where ETIQUETA_ID=?", Integer.valueOf(txt_id.getText()));
                Limpar();
                Listar();
            }
        });
        setSize(700, 420);
        // The table is filled here at construction and again after each successful save and each
        // delete.
        Listar();
    }

    private static void Limpar() {
        txt_id.setText("");
        txt_descricao.setText("");
        txt_jasper.setText("");
    }

    protected static void Listar() {
        DefaultTableModel model = (DefaultTableModel) Table.getModel();
        // Empties the model before reading, so a reload never repeats rows.
        model.setNumRows(0);
        try (Connection conn = Class_Conexao.GetConnection();
             PreparedStatement Pstmt = conn.prepareStatement("select ETIQUETA_ID, ETIQUETA_DESCRICAO, ETIQUETA_JASPER from ETIQUETAS_JASPER order by ETIQUETA_ID");
             ResultSet rs = Pstmt.executeQuery()) {
            while (rs.next()) {
                model.addRow(new Object[]{rs.getInt(1), rs.getString(2), rs.getString(3)});
            }
        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, e.toString());
        }
    }

    /** Inserts (no id) or updates the model of the fields. */
    protected static boolean Salvar() {
        // Both the description and the path are required after trimming.
        if (txt_descricao.getText().trim().isEmpty() || txt_jasper.getText().trim().isEmpty()) {
            JOptionPane.showMessageDialog(null, "Informe a descrição e o arquivo .jasper!");
            return false;
        }
        // An empty id inserts and leaves ETIQUETA_ID out of the column list; otherwise the trimmed
        // id picks the row to update. The values are trimmed on both paths.
        boolean ok = txt_id.getText().trim().isEmpty()
                ? Executar("insert into ETIQUETAS_JASPER (ETIQUETA_DESCRICAO, ETIQUETA_JASPER) values(?,?)", txt_descricao.getText().trim(), txt_jasper.getText().trim())
                : Executar("update ETIQUETAS_JASPER set ETIQUETA_DESCRICAO=?, ETIQUETA_JASPER=? where ETIQUETA_ID=?", txt_descricao.getText().trim(), txt_jasper.getText().trim(), Integer.valueOf(txt_id.getText().trim()));
        // Clearing on success turns the next save into an insert instead of another update of the
        // same row.
        if (ok) {
            Limpar();
            Listar();
        }
        return ok;
    }

    private static boolean Executar(String sql, Object... valores) {
        // Binds the values in order to parameters 1, 2 and so on, so the update's three values
        // fill description, path and id. Any exception is shown in a dialog and returns false.
        try (Connection conn = Class_Conexao.GetConnection(); PreparedStatement Pstmt = conn.prepareStatement(sql)) {
            for (int i = 0; i < valores.length; i++) {
                Pstmt.setObject(i + 1, valores[i]);
            }
            Pstmt.executeUpdate();
            return true;
        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, e.toString());
            return false;
        }
    }
}
