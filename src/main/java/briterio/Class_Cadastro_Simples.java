/*
 * Builds a whole register screen from a table name, a key column and an ordered list of Campo,
 * with one list column and one form component per Campo in the order given. Listar fills the list
 * with the key plus every column. Choosing a row runs Carregar, which keeps the key in id_atual
 * and copies each value into its component through Set_Valor. Salvar reads the components back and
 * converts each by its kind. It inserts while id_atual is null and otherwise updates that key.
 * Salvar and Remover then reload the list and clear the form, which resets id_atual.
 */
package briterio;

import analise_dados.Class_Save_Erros;

import banco_de_dados.Class_Conexao;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.text.ParseException;
import java.text.SimpleDateFormat;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;

/**
 * Plain register over one table, used by the "Cadastros" entries of the start menu that only the
 * menu names (payment forms and conditions, instalments, operation natures, CNPJs for download,
 * sellers): a list of the rows, a form with one field per column, New / Save / Remove. The key is
 * set by the table's BI trigger on insert.
 */
public abstract class Class_Cadastro_Simples extends JInternalFrame {

    /**
     * Kinds of Campo: the four-argument constructor takes the kind explicitly, while the String[]
     * and query constructors fix LISTA and CONSULTA.
     */
    protected static final int TEXTO = 0, INTEIRO = 1, DECIMAL = 2, LISTA = 3, CONSULTA = 4, DATA = 5;

    /**
     * One column of the form: LISTA stores the text before " - " of the chosen item, CONSULTA the id of an
     * "id - description" row of its query, DATA a date typed dd/MM/yyyy. An optional column may stay empty (null).
     */
    protected static class Campo {
        final String coluna;
        final String rotulo;
        final int tipo;
        final String padrao;
        final String[] opcoes;
        final String consulta;
        /**
         * Read only when the outer constructor builds the form, so opcional() must be chained
         * inside the subclass's super(...) call for an optional CONSULTA to get its blank first
         * item.
         */
        boolean opcional;
        /**
         * Set by the outer constructor, a JComboBox for LISTA and CONSULTA and a JTextField for
         * every other kind; values are read and written only through it.
         */
        JComponent comp;

        /** The column accepts no value (null). */
        public Campo opcional() {
            opcional = true;
            return this;
        }

        public Campo(String coluna, String rotulo, int tipo, String padrao) {
            this(coluna, rotulo, tipo, padrao, null, null);
        }

        public Campo(String coluna, String rotulo, String[] opcoes) {
            this(coluna, rotulo, LISTA, null, opcoes, null);
        }

        /**
         * The query must return the id as its first column and the description as its second,
         * since Preencher reads exactly those two.
         */
        public Campo(String coluna, String rotulo, String consulta) {
            this(coluna, rotulo, CONSULTA, null, null, consulta);
        }

        private Campo(String coluna, String rotulo, int tipo, String padrao, String[] opcoes, String consulta) {
            this.coluna = coluna;
            this.rotulo = rotulo;
            this.tipo = tipo;
            this.padrao = padrao;
            this.opcoes = opcoes;
            this.consulta = consulta;
        }
    }

    private final String tabela;
    private final String chave;
    private final Campo[] campos;
    /**
     * Key of the row loaded in the form; null makes Salvar insert, otherwise Salvar updates this
     * key.
     */
    private Integer id_atual = null;

    public JTable Table;
    private final DefaultTableModel modelo;

    protected Class_Cadastro_Simples(String titulo, String tabela, String chave, Campo... campos) {
        super(titulo, true, true, true, true);
        this.tabela = tabela;
        this.chave = chave;
        this.campos = campos;

        // Column 0 is the key and column i+1 is campos[i]; Listar, Carregar and the select column
        // order all depend on this alignment.
        String[] colunas = new String[campos.length + 1];
        colunas[0] = "ID";
        for (int i = 0; i < campos.length; i++) colunas[i + 1] = campos[i].rotulo;
        // Cells are read-only, so every change goes through the form and Salvar.
        modelo = new DefaultTableModel(colunas, 0) {
            @Override
            public boolean isCellEditable(int row, int column) {
                return false;
            }
        };
        Table = new JTable(modelo);
        Table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // Skips events while the selection is still moving, and the -1 row left by
        // clearSelection(), so Limpar does not reload the row it has just cleared.
        Table.getSelectionModel().addListSelectionListener(e -> {
            if (!e.getValueIsAdjusting() && Table.getSelectedRow() >= 0) Carregar(Table.getSelectedRow());
        });

        JPanel form = new JPanel(new GridLayout(0, 2, 4, 4));
        for (Campo c : campos) {
            form.add(new JLabel(c.rotulo + ":"));
            if (c.tipo == LISTA) {
                c.comp = new JComboBox<>(c.opcoes);
            } else if (c.tipo == CONSULTA) {
                JComboBox<String> combo = new JComboBox<>();
                // An optional CONSULTA starts with an empty item; Codigo("") is empty, so Salvar
                // stores null for it.
                if (c.opcional) combo.addItem("");
                // Items are read once here, so rows added later to the source table appear only in
                // a newly opened window.
                Preencher(combo, c.consulta);
                c.comp = combo;
            } else {
                c.comp = new JTextField(Padrao(c), 20);
            }
            form.add(c.comp);
        }

        JButton btn_novo = new JButton("Novo");
        JButton btn_salvar = new JButton("Salvar");
        JButton btn_remover = new JButton("Remover");
        btn_novo.addActionListener(e -> Limpar());
        btn_salvar.addActionListener(e -> {
            if (Salvar()) JOptionPane.showMessageDialog(this, "Registro salvo com sucesso!");
        });
        btn_remover.addActionListener(e -> {
            if (id_atual == null) {
                JOptionPane.showMessageDialog(this, "Selecione um registro!");
            } else if (JOptionPane.showConfirmDialog(this, "Deseja remover o registro selecionado?", "PERGUNTA DO SISTEMA", JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
                Remover(id_atual);
            }
        });
        JPanel botoes = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        botoes.add(btn_novo);
        botoes.add(btn_salvar);
        botoes.add(btn_remover);

        JPanel norte = new JPanel(new BorderLayout());
        norte.add(form, BorderLayout.CENTER);
        norte.add(botoes, BorderLayout.SOUTH);
        getContentPane().setLayout(new BorderLayout(4, 4));
        getContentPane().add(norte, BorderLayout.NORTH);
        getContentPane().add(new JScrollPane(Table), BorderLayout.CENTER);
        setSize(640, 460);

        // Runs last, after the model and every component exist.
        Listar();
    }

    /**
     * Returns each column with a leading ", ", e.g. ", A, B" for columns A and B, so it can follow
     * the key in the select; Salvar drops the first two characters for the insert column list.
     */
    private String Lista_Colunas() {
        StringBuilder sb = new StringBuilder();
        for (Campo c : campos) sb.append(", ").append(c.coluna);
        return sb.toString();
    }

    /** Reloads the list from the table. */
    public final void Listar() {
        // Emptied first, so a failed query leaves an empty list; the SQLException is only logged.
        modelo.setRowCount(0);
        try (Connection conn = Class_Conexao.GetConnection();
             PreparedStatement pstmt = conn.prepareStatement("select " + chave + Lista_Colunas() + " from " + tabela + " order by " + chave);
             ResultSet rs = pstmt.executeQuery()) {
            while (rs.next()) {
                Object[] linha = new Object[campos.length + 1];
                // Reads campos.length+1 columns, key first; null becomes "" and text is trimmed,
                // so dates arrive in the database's text form and Set_Valor turns them into
                // dd/MM/yyyy.
                for (int i = 0; i <= campos.length; i++) {
                    String v = rs.getString(i + 1);
                    linha[i] = v == null ? "" : v.trim();
                }
                modelo.addRow(linha);
            }
        } catch (SQLException e) {
            Class_Save_Erros.Save_Erros("CADASTROS", tabela, e.toString());
        }
    }

    private void Carregar(int linha) {
        // The key is parsed back from its list text, so the key column must hold integers.
        id_atual = Integer.valueOf(String.valueOf(modelo.getValueAt(linha, 0)));
        for (int i = 0; i < campos.length; i++) {
            Set_Valor(campos[i], String.valueOf(modelo.getValueAt(linha, i + 1)));
        }
    }

    /** Empties the form for a new row. */
    public final void Limpar() {
        id_atual = null;
        Table.clearSelection();
        for (Campo c : campos) {
            if (c.comp instanceof JComboBox) {
                // Combos go back to their first item, which for an optional CONSULTA is the empty
                // one; text fields get their default again.
                if (((JComboBox<?>) c.comp).getItemCount() > 0) ((JComboBox<?>) c.comp).setSelectedIndex(0);
            } else {
                ((JTextField) c.comp).setText(Padrao(c));
            }
        }
    }

    private static String Padrao(Campo c) {
        // A DATA field defaults to the current day at each call, not to the day the window opened.
        if (c.tipo == DATA) return new SimpleDateFormat("dd/MM/yyyy").format(new java.util.Date());
        return c.padrao == null ? "" : c.padrao;
    }

    /** Puts a stored value into its field (a combo selects the item that starts with it). */
    public final void Set_Valor(String coluna, String valor) {
        // Lets a subclass fill a field by column name; every Campo with that column is set.
        for (Campo c : campos) if (c.coluna.equals(coluna)) Set_Valor(c, valor);
    }

    /**
     * A combo compares Codigo of each item with the trimmed value, so "12 - X" matches "12". Each
     * match is selected in turn and the last one stays; with no match the selection is left
     * unchanged.
     */
    private static void Set_Valor(Campo c, String valor) {
        if (c.comp instanceof JComboBox) {
            JComboBox<?> combo = (JComboBox<?>) c.comp;
            for (int i = 0; i < combo.getItemCount(); i++) {
                if (Codigo(String.valueOf(combo.getItemAt(i))).equals(valor.trim())) {
                    combo.setSelectedIndex(i);
                }
            }
        } else if (c.tipo == DATA && valor.matches("\\d{4}-\\d{2}-\\d{2}.*")) {
            ((JTextField) c.comp).setText(valor.substring(8, 10) + "/" + valor.substring(5, 7) + "/" + valor.substring(0, 4));
        } else {
            ((JTextField) c.comp).setText(valor);
        }
    }

    /**
     * Keeps the text before the first " - ", trimmed: "A - B - C" gives "A", and an item without
     * the separator is kept whole.
     */
    private static String Codigo(String item) {
        int i = item.indexOf(" - ");
        return (i < 0 ? item : item.substring(0, i)).trim();
    }

    /** Inserts the form as a new row, or updates the selected one. Returns true when written. */
    public final boolean Salvar() {
        // valores[i] belongs to campos[i] and is bound as parameter i+1.
        Object[] valores = new Object[campos.length];
        for (int i = 0; i < campos.length; i++) {
            Campo c = campos[i];
            String texto;
            if (c.comp instanceof JComboBox) {
                Object item = ((JComboBox<?>) c.comp).getSelectedItem();
                texto = item == null ? "" : Codigo(String.valueOf(item));
            } else {
                texto = ((JTextField) c.comp).getText().trim();
            }
            // An empty optional field becomes SQL null before any kind check.
            if (texto.isEmpty() && c.opcional) {
                valores[i] = null;
                continue;
            }
            // An empty TEXTO field is allowed and stored as ""; every other kind must be filled.
            if (texto.isEmpty() && c.tipo != TEXTO) {
                JOptionPane.showMessageDialog(this, "Informe o campo " + c.rotulo + "!");
                return false;
            }
            try {
                if (c.tipo == INTEIRO || c.tipo == CONSULTA) {
                    // CONSULTA stores the numeric id taken from the item, while LISTA keeps its
                    // code as text below.
                    valores[i] = Integer.valueOf(texto);
                } else if (c.tipo == DATA) {
                    SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
                    // Non-lenient parsing refuses a day 32 or a month 13 instead of rolling it
                    // into the next month.
                    df.setLenient(false);
                    valores[i] = new java.sql.Date(df.parse(texto).getTime());
                } else if (c.tipo == DECIMAL) {
                    // With a comma the text is read in Brazilian form: "1.234,56" loses its dots
                    // to "1234,56" and becomes 1234.56. Without a comma it is parsed as is, so
                    // "1.234" is 1.234.
                    valores[i] = Double.valueOf(texto.contains(",") ? texto.replace(".", "").replace(",", ".") : texto);
                } else {
                    valores[i] = texto;
                }
            } catch (NumberFormatException | ParseException e) {
                JOptionPane.showMessageDialog(this, "Valor inválido no campo " + c.rotulo + "!");
                return false;
            }
        }
        // Only the first field, and only when it is TEXTO, is also required to be non-empty.
        if (campos[0].tipo == TEXTO && String.valueOf(valores[0]).isEmpty()) {
            JOptionPane.showMessageDialog(this, "Informe o campo " + campos[0].rotulo + "!");
            return false;
        }
        StringBuilder sql = new StringBuilder();
        if (id_atual == null) {
            // The key column is left out of the insert; substring(2) removes the leading ", " of
            // the column list.
            sql.append("insert into ").append(tabela).append(" (").append(Lista_Colunas().substring(2)).append(") values (");
            for (int i = 0; i < campos.length; i++) sql.append(i == 0 ? "?" : ",?");
            sql.append(")");
        } else {
            sql.append("update ").append(tabela).append(" set ");
            // Fields are parameters 1..n in form order, and the key is parameter n+1, bound after
            // the loop.
            for (int i = 0; i < campos.length; i++) sql.append(i == 0 ? "" : ", ").append(campos[i].coluna).append("=?");
            sql.append(" where ").append(chave).append("=?");
        }
        try (Connection conn = Class_Conexao.GetConnection();
             PreparedStatement pstmt = conn.prepareStatement(sql.toString())) {
            for (int i = 0; i < valores.length; i++) {
                // The bind call follows the Java type Salvar produced; null is bound as a VARCHAR
                // null.
                if (valores[i] instanceof Integer) pstmt.setInt(i + 1, (Integer) valores[i]);
                else if (valores[i] instanceof Double) pstmt.setDouble(i + 1, (Double) valores[i]);
                else if (valores[i] instanceof java.sql.Date) pstmt.setDate(i + 1, (java.sql.Date) valores[i]);
                else if (valores[i] == null) pstmt.setNull(i + 1, Types.VARCHAR);
                else pstmt.setString(i + 1, (String) valores[i]);
            }
            if (id_atual != null) pstmt.setInt(valores.length + 1, id_atual);
            pstmt.executeUpdate();
        } catch (SQLException e) {
            Class_Save_Erros.Save_Erros("CADASTROS", tabela, e.toString());
            JOptionPane.showMessageDialog(this, e.toString());
            return false;
        }
        // Reloading and clearing also reset id_atual, so the next Salvar inserts.
        Listar();
        Limpar();
        return true;
    }

    /** Deletes a row; a row still in use elsewhere is refused by its foreign keys. */
    public final boolean Remover(Integer id) {
        try (Connection conn = Class_Conexao.GetConnection();
             PreparedStatement pstmt = conn.prepareStatement("delete from " + tabela + " where " + chave + "=?")) {
            pstmt.setInt(1, id);
            pstmt.executeUpdate();
        } catch (SQLException e) {
            JOptionPane.showMessageDialog(this, "Não foi possível remover o registro: ele está em uso.");
            return false;
        }
        Listar();
        Limpar();
        return true;
    }

    /**
     * Each item is "id - description" with both parts trimmed; on SQLException the combo keeps
     * only what was added before, and the error is logged.
     */
    private static void Preencher(JComboBox<String> combo, String consulta) {
        try (Connection conn = Class_Conexao.GetConnection();
             PreparedStatement pstmt = conn.prepareStatement(consulta);
             ResultSet rs = pstmt.executeQuery()) {
            while (rs.next()) combo.addItem(rs.getString(1).trim() + " - " + rs.getString(2).trim());
        } catch (SQLException e) {
            Class_Save_Erros.Save_Erros("CADASTROS", "CONSULTA", e.toString());
        }
    }
}
