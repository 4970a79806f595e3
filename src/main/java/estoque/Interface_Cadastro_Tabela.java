/*
 * Builds a register frame from a list of Campo descriptors. The constructor makes one form
 * component per field plus a read-only id box, then fills the combos, loads the grid and clears
 * the form, in that order. Selecting a grid row copies its values into the form through Definir.
 * Salvar reads them back, typed, through Valor, checks them with Valida and writes them, and
 * Excluir deletes by the id box. The SQL text is built from the table, id, order and column names
 * given to the constructor, so grid columns line up with campos by position.
 */
package estoque;

// Plain register over one table, shared by the stock registers of "Cadastros" (groups, sub-groups, units,
// fractioning, price tables, the purchase-order product list): a list of the rows, the fields of the selected
// row, "Novo" / "Salvar" (insert when the id is empty — the table's trigger gives the id — else update) /
// "Excluir". Values are PreparedStatement parameters. Each register passes its table, id column and fields.

import banco_de_dados.Class_Conexao;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;

public class Interface_Cadastro_Tabela extends JInternalFrame {

    /**
     * A column of the register: T text (required when padrao is null), N decimal number, I integer, C id chosen in a combo of
     * "id - text" (sql), L the text before " - " of a combo of sql, S 'S'/'N'.
     */
    public static class Campo {

        /**
         * coluna goes into the SQL text, rotulo is both the form label and the grid header, and
         * sql is a query whose first two result columns make each combo item.
         */
        final String coluna, rotulo, sql;
        final char tipo;
        /**
         * Value that Limpar puts back into the field; a null padrao also makes a T field required
         * in Valida.
         */
        final Object padrao;
        /**
         * Set by the outer constructor according to tipo; it stays null until then, so Definir and
         * Valor need a constructed frame.
         */
        JComponent componente;

        public Campo(String coluna, String rotulo, char tipo, String sql, Object padrao) {
            this.coluna = coluna;
            this.rotulo = rotulo;
            this.tipo = tipo;
            this.sql = sql;
            this.padrao = padrao;
        }

        public JComponent componente() {
            return componente;
        }
    }

    /**
     * These names are concatenated into the SQL text, not bound as parameters.
     */
    protected final String tabela, coluna_id, ordem;
    protected final List<Campo> campos;
    protected final JTextField txt_id = new JTextField();
    /**
     * Grid column 0 holds the id and column i+1 holds campos.get(i); Listar and Mostrar both
     * depend on this order.
     */
    protected final JTable Table;

    public Interface_Cadastro_Tabela(String titulo, String tabela, String coluna_id, String ordem, List<Campo> campos) {
        super(titulo, true, true, true, true);
        this.tabela = tabela;
        this.coluna_id = coluna_id;
        this.ordem = ordem;
        this.campos = campos;
        List<String> nomes = new ArrayList<>();
        nomes.add("Código");
        JPanel form = new JPanel(new GridLayout(0, 2, 4, 4));
        txt_id.setEditable(false);
        form.add(new JLabel("Código"));
        form.add(txt_id);
        for (Campo c : campos) {
            nomes.add(c.rotulo);
            // C and L fields share the same empty combo that Combos fills from sql, while S gets
            // the fixed pair S/N.
            if (c.tipo == 'C' || c.tipo == 'L') {
                c.componente = new JComboBox<String>();
            } else if (c.tipo == 'S') {
                c.componente = new JComboBox<>(new String[]{"S", "N"});
            } else {
                c.componente = new JTextField();
            }
            form.add(new JLabel(c.rotulo));
            form.add(c.componente);
        }
        // Cells are read-only so that values change only through the form and Salvar.
        Table = new JTable(new DefaultTableModel(nomes.toArray(), 0) {
            @Override
            public boolean isCellEditable(int r, int c) {
                return false;
            }
        });
        JButton btn_novo = new JButton("Novo");
        JButton btn_salvar = new JButton("Salvar");
        JButton btn_excluir = new JButton("Excluir");
        JPanel botoes = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        botoes.add(btn_novo);
        botoes.add(btn_salvar);
        botoes.add(btn_excluir);
        JPanel direita = new JPanel(new BorderLayout());
        direita.add(form, BorderLayout.NORTH);
        direita.add(botoes, BorderLayout.SOUTH);
        getContentPane().add(new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, new JScrollPane(Table), new JScrollPane(direita)), BorderLayout.CENTER);
        Table.getSelectionModel().addListSelectionListener(e -> {
            // Limpar's clearSelection also fires this listener with no selected row (-1), so the
            // check keeps Mostrar from reading a missing row.
            if (!e.getValueIsAdjusting() && Table.getSelectedRow() > -1) {
                Mostrar(Table.getSelectedRow());
            }
        });
        btn_novo.addActionListener(e -> Limpar());
        btn_salvar.addActionListener(e -> {
            if (Salvar()) {
                JOptionPane.showMessageDialog(null, "Registro salvo com sucesso!");
            }
        });
        btn_excluir.addActionListener(e -> {
            // An empty id means a new, unsaved record is shown, so there is nothing to delete.
            if (!txt_id.getText().isEmpty() && JOptionPane.showConfirmDialog(null, "Excluir o registro " + txt_id.getText() + "?", "Excluir",
                    JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
                Excluir();
            }
        });
        // Combos must run before Limpar, because Definir picks the default by searching the combo
        // items.
        Combos();
        Listar();
        Limpar();
        setSize(900, 460);
    }

    /** (Re)fills the combo fields. */
    protected void Combos() {
        for (Campo c : campos) {
            if (c.tipo == 'C' || c.tipo == 'L') {
                @SuppressWarnings("unchecked")
                JComboBox<String> combo = (JComboBox<String>) c.componente;
                // Emptying first lets a reload replace the items instead of appending duplicates.
                combo.removeAllItems();
                try (Connection conn = Class_Conexao.GetConnection(); PreparedStatement Pstmt = conn.prepareStatement(c.sql); ResultSet rs = Pstmt.executeQuery()) {
                    while (rs.next()) {
                        // Each item reads as "id - text", the shape that Definir searches and
                        // Valor splits.
                        combo.addItem(rs.getString(1).trim() + " - " + String.valueOf(rs.getString(2)).trim());
                    }
                } catch (Exception e) {
                    // A failing query only reports the error; the loop goes on to the next combo
                    // field.
                    JOptionPane.showMessageDialog(null, e.toString());
                }
            }
        }
    }

    /** Rows of the table (raw column values). */
    public void Listar() {
        DefaultTableModel model = (DefaultTableModel) Table.getModel();
        model.setRowCount(0);
        // With fields DESCRICAO and ATIVO, table T, id ID and order 2, this builds "select ID,
        // DESCRICAO, ATIVO from T order by 2".
        StringBuilder sql = new StringBuilder("select ").append(coluna_id);
        for (Campo c : campos) {
            sql.append(", ").append(c.coluna);
        }
        sql.append(" from ").append(tabela).append(" order by ").append(ordem);
        try (Connection conn = Class_Conexao.GetConnection(); PreparedStatement Pstmt = conn.prepareStatement(sql.toString()); ResultSet rs = Pstmt.executeQuery()) {
            while (rs.next()) {
                Object[] linha = new Object[campos.size() + 1];
                for (int i = 0; i < linha.length; i++) {
                    linha[i] = rs.getObject(i + 1);
                }
                model.addRow(linha);
            }
        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, e.toString());
        }
    }

    protected void Limpar() {
        txt_id.setText("");
        Table.clearSelection();
        for (Campo c : campos) {
            // A null padrao on a combo field falls through Definir's search to the first item.
            Definir(c, c.padrao);
        }
    }

    private void Mostrar(int linha) {
        txt_id.setText(String.valueOf(Table.getValueAt(linha, 0)));
        for (int i = 0; i < campos.size(); i++) {
            // Grid column i+1 belongs to campos.get(i), so the offset skips the id column.
            Definir(campos.get(i), Table.getValueAt(linha, i + 1));
        }
    }

    /** Puts a column value into the field of c. */
    public void Definir(Campo c, Object valor) {
        if (c.componente instanceof JTextField) {
            String texto = valor == null ? "" : String.valueOf(valor).trim();
            // Numbers get two decimals and a comma separator: with a point locale, 12.5 formats as
            // "12.50" and becomes "12,50".
            if (c.tipo == 'N' && valor instanceof Number) {
                texto = String.format("%.2f", ((Number) valor).doubleValue()).replace(".", ",");
            }
            ((JTextField) c.componente).setText(texto);
        } else {
            @SuppressWarnings("unchecked")
            JComboBox<String> combo = (JComboBox<String>) c.componente;
            String procura = valor == null ? null : String.valueOf(valor).trim();
            for (int i = 0; i < combo.getItemCount(); i++) {
                String item = combo.getItemAt(i);
                // An item matches either whole (S combos) or by its "id - " prefix, so the value 3
                // selects "3 - Caixa" but not "30 - Pacote".
                if (procura != null && (item.equals(procura) || item.startsWith(procura + " - "))) {
                    combo.setSelectedIndex(i);
                    return;
                }
            }
            // No match, including a null value, selects the first item; an empty combo is left
            // with no selection.
            if (combo.getItemCount() > 0) {
                combo.setSelectedIndex(0);
            }
        }
    }

    /** Value of the field of c, typed for its column. */
    public Object Valor(Campo c) {
        if (c.componente instanceof JTextField) {
            String texto = ((JTextField) c.componente).getText().trim();
            if (c.tipo == 'N') {
                // A comma marks Brazilian notation: "1.234,56" becomes "1234.56" and then 1234.56.
                // Text without a comma is parsed as is, and empty text gives 0.0. Bad text throws
                // NumberFormatException, which Valida catches.
                return texto.isEmpty() ? 0.0 : Double.valueOf(texto.contains(",") ? texto.replace(".", "").replace(",", ".") : texto);
            }
            if (c.tipo == 'I') {
                return texto.isEmpty() ? 0 : Integer.valueOf(texto);
            }
            return texto;
        }
        // With no selection this gives "null", which has no " - ", so the id is null and Valida
        // reports the field as missing.
        String item = String.valueOf(((JComboBox<?>) c.componente).getSelectedItem());
        if (c.tipo == 'S') {
            return item;
        }
        String id = item.contains(" - ") ? item.substring(0, item.indexOf(" - ")).trim() : null;
        // A C field yields the Integer id and an L field the text before " - "; for "5 - KG" these
        // are 5 and "5".
        return c.tipo == 'C' && id != null ? Integer.valueOf(id) : id;
    }

    /** Field of a column. */
    public Campo Campo(String coluna) {
        for (Campo c : campos) {
            if (c.coluna.equals(coluna)) {
                return c;
            }
        }
        return null;
    }

    /** Checks of a register before it saves: combos chosen, required text fields filled, numbers readable. */
    protected boolean Valida() {
        for (Campo c : campos) {
            Object v;
            try {
                v = Valor(c);
            } catch (NumberFormatException e) {
                JOptionPane.showMessageDialog(null, "Valor inválido em " + c.rotulo + "!");
                return false;
            }
            // Only combos give null here, and a T field with a padrao may be left empty.
            if (v == null || (c.tipo == 'T' && c.padrao == null && String.valueOf(v).isEmpty())) {
                JOptionPane.showMessageDialog(null, "Informe " + c.rotulo + "!");
                return false;
            }
        }
        return true;
    }

    /** Inserts (empty id) or updates the row; true when saved. */
    public boolean Salvar() {
        if (!Valida()) {
            return false;
        }
        StringBuilder sql = new StringBuilder();
        // The id box decides the statement: it is empty after Novo or Limpar, and filled after
        // Mostrar or a successful insert.
        boolean novo = txt_id.getText().isEmpty();
        if (novo) {
            sql.append("insert into ").append(tabela).append(" (");
            for (int i = 0; i < campos.size(); i++) {
                sql.append(i > 0 ? ", " : "").append(campos.get(i).coluna);
            }
            // For three fields this appends "values (?, ?, ?) returning ID". campos must not be
            // empty, because repeat(-1) throws IllegalArgumentException.
            sql.append(") values (").append("?, ".repeat(campos.size() - 1)).append("?) returning ").append(coluna_id);
        } else {
            sql.append("update ").append(tabela).append(" set ");
            for (int i = 0; i < campos.size(); i++) {
                sql.append(i > 0 ? ", " : "").append(campos.get(i).coluna).append("=?");
            }
            sql.append(" where ").append(coluna_id).append("=?");
        }
        try (Connection conn = Class_Conexao.GetConnection(); PreparedStatement Pstmt = conn.prepareStatement(sql.toString())) {
            for (int i = 0; i < campos.size(); i++) {
                Pstmt.setObject(i + 1, Valor(campos.get(i)));
            }
            if (novo) {
                // The insert returns the new id as a result row, so it runs as a query; putting
                // the id into txt_id makes the next Salvar an update.
                try (ResultSet rs = Pstmt.executeQuery()) {
                    rs.next();
                    txt_id.setText(rs.getString(1));
                }
            } else {
                // The id parameter comes after all the set parameters, at index campos.size()+1.
                Pstmt.setInt(campos.size() + 1, Integer.parseInt(txt_id.getText()));
                Pstmt.executeUpdate();
            }
        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, e.toString());
            return false;
        }
        // Reloading empties and refills the grid, but the form keeps the saved values and id.
        Listar();
        return true;
    }

    /** Deletes the row shown (a row still in use elsewhere is refused by the database). */
    public boolean Excluir() {
        try (Connection conn = Class_Conexao.GetConnection(); PreparedStatement Pstmt = conn.prepareStatement("delete from " + tabela + " where " + coluna_id + "=?")) {
            Pstmt.setInt(1, Integer.parseInt(txt_id.getText()));
            Pstmt.executeUpdate();
        } catch (Exception e) {
            // Any failure, including an unreadable id, shows this same in-use message.
            JOptionPane.showMessageDialog(null, "Registro em uso, não pode ser excluído! " + e.getMessage());
            return false;
        }
        Listar();
        // The form is cleared only after the grid reload, once the delete has succeeded.
        Limpar();
        return true;
    }
}
