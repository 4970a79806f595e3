/*
 * Base frame for settings kept in one table row. A subclass constructor calls the field builders
 * and then Abrir. Each builder appends a Campo to campos and puts a label and its component on the
 * next grid row. The order of campos drives everything: GetData selects the columns in that order
 * and puts result column i+1 into field i, and Salvar binds parameter i+1 from field i. Salvar
 * first runs an update with no where clause. Only when that affects no row does it insert the
 * field values plus the Padrao defaults.
 */
package talsalia;

/*
 * Common form of the settings screens kept in a single-row table (CONFIGURA_NFE, NFCE_CSC,
 * SEQUENCIA_NFCE, CONFIGURA_SPED...): each screen lists its columns with a label and a kind of
 * field; GetData reads the row when the screen opens and "Salvar" updates it (or inserts it with the
 * screen's defaults for the other columns when the table has no row yet), in the way of
 * Interface_Configuracoes_Entrada_Saida.
 */

import analise_dados.Class_Save_Erros;

import banco_de_dados.Class_Conexao;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.text.JTextComponent;

import personalizados.IbrOptionpane;

public abstract class Interface_Configuracao_Tabela extends javax.swing.JInternalFrame {

    /** How a column is shown and stored. */
    protected enum Tipo { TEXTO, DECIMAL, INTEIRO, AMBIENTE, CODIGO }

    /**
     * Pairs a column with its kind and the component that holds its value. The component's class
     * must fit tipo, since GetData and Valor cast it according to tipo.
     */
    private static final class Campo {
        final String coluna;
        final Tipo tipo;
        final JComponent componente;

        Campo(String coluna, Tipo tipo, JComponent componente) {
            this.coluna = coluna;
            this.tipo = tipo;
            this.componente = componente;
        }
    }

    private final String tabela;
    private final List<Campo> campos = new ArrayList<>();
    /**
     * LinkedHashMap keeps the Padrao entries in call order, so the insert's extra columns and
     * their parameters line up. Calling Padrao again for the same column keeps its first position
     * but takes the last value.
     */
    private final Map<String, Object> padroes = new LinkedHashMap<>();
    private final JPanel formulario = new JPanel(new GridBagLayout());
    /**
     * Next free grid row. Linha increments it, so fields appear top to bottom in the order they
     * are registered.
     */
    private int linha = 0;
    protected final JButton btn_salvar = new JButton("Salvar");

    protected Interface_Configuracao_Tabela(String tabela) {
        this.tabela = tabela;
        setClosable(true);
        formulario.setBackground(new Color(252, 252, 252));
        // If the resource is absent the button simply keeps its text without an icon.
        java.net.URL icone = Interface_Configuracao_Tabela.class.getResource("/imagens/salvar.png");
        if (icone != null) {
            btn_salvar.setIcon(new ImageIcon(icone));
        }
        btn_salvar.addActionListener(e -> {
            // Salvar shows its own message on failure, so only success is reported here.
            if (Salvar()) {
                IbrOptionpane.Show(this, "Configurações salvas com sucesso!");
            }
        });
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(formulario, BorderLayout.CENTER);
        JPanel sul = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        sul.add(btn_salvar);
        getContentPane().add(sul, BorderLayout.SOUTH);
    }

    /**
     * The label sits in column 0, anchored top-left so it lines up with the top of tall components
     * such as the text area. The component in column 1 stretches horizontally and takes all extra
     * width through weightx.
     */
    protected void Linha(String rotulo, JComponent c) {
        GridBagConstraints g = new GridBagConstraints();
        g.insets = new Insets(4, 8, 4, 8);
        g.gridy = linha++;
        g.gridx = 0;
        g.anchor = GridBagConstraints.NORTHWEST;
        formulario.add(new JLabel(rotulo), g);
        g.gridx = 1;
        g.fill = GridBagConstraints.HORIZONTAL;
        g.weightx = 1;
        formulario.add(c, g);
    }

    protected JTextField Texto(String coluna, String rotulo, int colunas) {
        JTextField t = new JTextField(colunas);
        campos.add(new Campo(coluna, Tipo.TEXTO, t));
        Linha(rotulo, t);
        return t;
    }

    /**
     * Registered as TEXTO, so the password is read and written as plain text through getText, like
     * any text field.
     */
    protected JPasswordField Senha(String coluna, String rotulo) {
        JPasswordField t = new JPasswordField(20);
        campos.add(new Campo(coluna, Tipo.TEXTO, t));
        Linha(rotulo, t);
        return t;
    }

    /**
     * The area itself is registered as the field, but its scroll pane is what goes on the form.
     */
    protected JTextArea Area(String coluna, String rotulo) {
        JTextArea t = new JTextArea(5, 40);
        t.setLineWrap(true);
        t.setWrapStyleWord(true);
        campos.add(new Campo(coluna, Tipo.TEXTO, t));
        Linha(rotulo, new JScrollPane(t));
        return t;
    }

    /**
     * Shown and typed with a comma as the decimal separator; GetData and Valor convert to and from
     * BigDecimal.
     */
    protected JTextField Decimal(String coluna, String rotulo) {
        JTextField t = new JTextField(10);
        t.setHorizontalAlignment(JTextField.RIGHT);
        campos.add(new Campo(coluna, Tipo.DECIMAL, t));
        Linha(rotulo, t);
        return t;
    }

    protected JTextField Inteiro(String coluna, String rotulo) {
        JTextField t = new JTextField(10);
        t.setHorizontalAlignment(JTextField.RIGHT);
        campos.add(new Campo(coluna, Tipo.INTEIRO, t));
        Linha(rotulo, t);
        return t;
    }

    /** Radio pair Produção ('P') / Homologação ('H'). */
    protected JPanel Ambiente(String coluna) {
        // Produção is child 0 and Homologação child 1, and GetData and Valor pick the buttons by
        // those indexes. Homologação starts selected, so an empty table saves 'H'.
        JPanel p = new JPanel(new FlowLayout(FlowLayout.LEFT));
        p.setOpaque(false);
        JRadioButton producao = new JRadioButton("Produção");
        JRadioButton homologacao = new JRadioButton("Homologação", true);
        ButtonGroup grupo = new ButtonGroup();
        grupo.add(producao);
        grupo.add(homologacao);
        p.add(producao);
        p.add(homologacao);
        campos.add(new Campo(coluna, Tipo.AMBIENTE, p));
        Linha("Ambiente de Comunicação:", p);
        return p;
    }

    /**
     * Combo whose items start with a code ("19 - Sefaz ..."): the whole item text is stored
     * (codigo false) or only the code before " - " (codigo true); on reading, the item with the
     * same code is selected.
     */
    protected JComboBox<String> Lista(String coluna, String rotulo, List<String> itens, boolean codigo) {
        JComboBox<String> c = new JComboBox<>(itens.toArray(new String[0]));
        // The flag is kept on the combo itself, so Valor can read it from the component alone.
        c.putClientProperty("codigo", codigo);
        campos.add(new Campo(coluna, Tipo.CODIGO, c));
        Linha(rotulo, c);
        return c;
    }

    /** Value for a NOT NULL column that this screen does not show, used when inserting the row. */
    protected void Padrao(String coluna, Object valor) {
        padroes.put(coluna, valor);
    }

    /**
     * Returns the trimmed text before the first " - ", or the whole trimmed item when there is
     * none, and "" for null. Both "5 - Sefaz Rio Grande do Sul - (RS)" and a stored "5" give "5",
     * so either stored form matches its item.
     */
    private static String Codigo(String item) {
        if (item == null) {
            return "";
        }
        int i = item.indexOf(" - ");
        return (i < 0 ? item : item.substring(0, i)).trim();
    }

    /** Reads the row into the fields. */
    protected void GetData() {
        // Columns are selected in field order, so result column i+1 always belongs to field i.
        StringBuilder sql = new StringBuilder("select ");
        for (int i = 0; i < campos.size(); i++) {
            sql.append(i == 0 ? "" : ", ").append(campos.get(i).coluna);
        }
        sql.append(" from ").append(tabela);
        try (Connection conn = Class_Conexao.GetConnection();
             PreparedStatement Pstmt = conn.prepareStatement(sql.toString());
             ResultSet rs = Pstmt.executeQuery()) {
            // An empty table leaves every field at its initial value.
            if (!rs.next()) {
                return;
            }
            for (int i = 0; i < campos.size(); i++) {
                Campo c = campos.get(i);
                switch (c.tipo) {
                    // SQL NULL becomes an empty field, and other text is trimmed, which drops
                    // padding from fixed-width columns.
                    case TEXTO -> ((JTextComponent) c.componente).setText(rs.getString(i + 1) == null ? "" : rs.getString(i + 1).trim());
                    case DECIMAL -> {
                        // NULL shows 0,00. A value such as 12.345 is rounded half up to 12.35 and
                        // shown as 12,35, with no thousands separator.
                        BigDecimal v = rs.getBigDecimal(i + 1);
                        ((JTextField) c.componente).setText(v == null ? "0,00" : v.setScale(2, java.math.RoundingMode.HALF_UP).toPlainString().replace('.', ','));
                    }
                    // getInt returns 0 for SQL NULL, so a null column shows 0.
                    case INTEIRO -> ((JTextField) c.componente).setText(String.valueOf(rs.getInt(i + 1)));
                    case AMBIENTE -> {
                        // Anything other than a trimmed 'P', NULL included, selects Homologação.
                        boolean p = "P".equals(rs.getString(i + 1) == null ? "" : rs.getString(i + 1).trim());
                        ((JRadioButton) c.componente.getComponent(p ? 0 : 1)).setSelected(true);
                    }
                    case CODIGO -> {
                        @SuppressWarnings("unchecked")
                        JComboBox<String> combo = (JComboBox<String>) c.componente;
                        // When no item carries the stored code, the loop selects nothing and the
                        // combo keeps its current item, which is the first one on a new screen.
                        String codigo = Codigo(rs.getString(i + 1));
                        for (int k = 0; k < combo.getItemCount(); k++) {
                            if (Codigo(combo.getItemAt(k)).equals(codigo)) {
                                combo.setSelectedIndex(k);
                                break;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Logged under the subclass name in upper case, so each settings screen logs under its
            // own name.
            Class_Save_Erros.Save_Erros("TALSALIA", getClass().getSimpleName().toUpperCase(), e.toString());
            IbrOptionpane.Show(this, "GetData error : " + e.toString());
        }
    }

    /**
     * Converts one field into the object bound by Salvar. DECIMAL and INTEIRO can throw
     * NumberFormatException, which Salvar catches before any SQL runs.
     */
    private Object Valor(Campo c) {
        switch (c.tipo) {
            case DECIMAL -> {
                // Dots are dropped as thousands separators and the comma becomes the decimal
                // point, so "1.234,50" gives 1234.50; an empty field gives zero.
                String t = ((JTextField) c.componente).getText().trim().replace(".", "").replace(',', '.');
                return t.isEmpty() ? BigDecimal.ZERO : new BigDecimal(t);
            }
            case INTEIRO -> {
                // Unlike DECIMAL, an empty field throws NumberFormatException here, so Salvar
                // refuses to save.
                return Integer.valueOf(((JTextField) c.componente).getText().trim());
            }
            case AMBIENTE -> {
                return ((JRadioButton) c.componente.getComponent(0)).isSelected() ? "P" : "H";
            }
            case CODIGO -> {
                JComboBox<?> combo = (JComboBox<?>) c.componente;
                // With no selection the value is "", which is stored as is or reduced by Codigo to
                // "".
                String item = combo.getSelectedItem() == null ? "" : combo.getSelectedItem().toString();
                return Boolean.TRUE.equals(combo.getClientProperty("codigo")) ? Codigo(item) : item;
            }
            default -> {
                return ((JTextComponent) c.componente).getText().trim();
            }
        }
    }

    /** Writes the fields into the row; false (after the message) on a bad value or an error. */
    protected boolean Salvar() {
        // Every value is converted first, so a bad number stops the save without touching the
        // table.
        List<Object> valores = new ArrayList<>();
        try {
            for (Campo c : campos) {
                valores.add(Valor(c));
            }
        } catch (NumberFormatException e) {
            IbrOptionpane.Show(this, "Informe um número válido!");
            return false;
        }
        // No where clause: the update sets these columns on every row present in the table.
        StringBuilder upd = new StringBuilder("update ").append(tabela).append(" set ");
        for (int i = 0; i < campos.size(); i++) {
            upd.append(i == 0 ? "" : ", ").append(campos.get(i).coluna).append(" = ?");
        }
        try (Connection conn = Class_Conexao.GetConnection()) {
            int linhas;
            try (PreparedStatement Pstmt = conn.prepareStatement(upd.toString())) {
                for (int i = 0; i < valores.size(); i++) {
                    Pstmt.setObject(i + 1, valores.get(i));
                }
                linhas = Pstmt.executeUpdate();
            }
            // Zero rows updated means the table has no row yet, so one is created.
            if (linhas == 0) {
                StringBuilder ins = new StringBuilder("insert into ").append(tabela).append(" (");
                StringBuilder par = new StringBuilder();
                // Insert parameters are the field values followed by the Padrao values in their
                // map order, matching the column list built beside them.
                List<Object> todos = new ArrayList<>(valores);
                for (int i = 0; i < campos.size(); i++) {
                    ins.append(i == 0 ? "" : ", ").append(campos.get(i).coluna);
                    par.append(i == 0 ? "?" : ", ?");
                }
                for (Map.Entry<String, Object> p : padroes.entrySet()) {
                    ins.append(", ").append(p.getKey());
                    par.append(", ?");
                    todos.add(p.getValue());
                }
                ins.append(") values (").append(par).append(")");
                try (PreparedStatement Pstmt = conn.prepareStatement(ins.toString())) {
                    for (int i = 0; i < todos.size(); i++) {
                        Pstmt.setObject(i + 1, todos.get(i));
                    }
                    Pstmt.executeUpdate();
                }
            }
            // Reached after either the update or the insert path.
            return true;
        } catch (Exception e) {
            Class_Save_Erros.Save_Erros("TALSALIA", getClass().getSimpleName().toUpperCase(), e.toString());
            IbrOptionpane.Show(this, "Salvar error : " + e.toString());
            return false;
        }
    }

    /** Sizes the frame once the screen has added its fields and reads the row. */
    protected void Abrir() {
        // Every field must already be registered, as GetData reads only the columns in campos;
        // pack then sizes the frame around the form.
        GetData();
        pack();
    }
}
