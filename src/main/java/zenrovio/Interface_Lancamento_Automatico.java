/*
 * Edits the rules for automatic postings, where every value is a posting-code ID or blank.
 * Carregar fills four text fields and three tables from PC_LANC_FINANCEIRO, PC_LANC_CMV,
 * PC_LANC_VENDAS, PC_LANC_COMPRAS and PC_VINCULACOES. Salvar writes all of them back in a single
 * transaction: the two single-row tables are updated or inserted, and the other three are deleted
 * and then refilled from the screen. Codigo turns each cell into an integer or SQL NULL and is
 * shared by every write. The constructor calls Carregar once, so the screen starts from the stored
 * state.
 */
package zenrovio;

// Settings of the automatic postings: counter-accounts of payables/receivables
// (PC_LANC_FINANCEIRO), entry/exit codes per payment method for sales (PC_LANC_VENDAS) and
// purchases (PC_LANC_COMPRAS), cost of goods sold (PC_LANC_CMV) and linked pairs (PC_VINCULACOES).
// Every cell holds a PLANO_C_COD_ID (blank = none).

import banco_de_dados.Class_Conexao;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;

public class Interface_Lancamento_Automatico extends JInternalFrame {

    protected JTextField txt_pag_saida = new JTextField(8);
    protected JTextField txt_rec_saida = new JTextField(8);
    protected JTextField txt_cmv_entrada = new JTextField(8);
    protected JTextField txt_cmv_saida = new JTextField(8);
    /**
     * The sales and purchase tables have three columns, so Tabela locks their first column, the
     * payment method, against editing.
     */
    protected JTable tabela_vendas = Tabela("Forma de Pagamento", "Entrada", "Saída");
    protected JTable tabela_compras = Tabela("Forma de Pagamento", "Entrada", "Saída");
    /**
     * The link table has two columns, so both its cells can be edited.
     */
    protected JTable tabela_vinculacoes = Tabela("Entrada", "Saída");

    public Interface_Lancamento_Automatico() {
        setClosable(true);
        setResizable(true);
        setTitle("Lançamentos Automáticos");
        JPanel financeiro = new JPanel(new GridLayout(0, 2, 5, 5));
        financeiro.add(new JLabel("Contas a Pagar - código de saída:"));
        financeiro.add(txt_pag_saida);
        financeiro.add(new JLabel("Contas a Receber - código de saída:"));
        financeiro.add(txt_rec_saida);
        financeiro.add(new JLabel("CMV - código de entrada:"));
        financeiro.add(txt_cmv_entrada);
        financeiro.add(new JLabel("CMV - código de saída:"));
        financeiro.add(txt_cmv_saida);
        JPanel f = new JPanel(new FlowLayout(FlowLayout.LEFT));
        f.add(financeiro);
        JPanel vinculacoes = new JPanel(new BorderLayout());
        vinculacoes.add(new JScrollPane(tabela_vinculacoes), BorderLayout.CENTER);
        JPanel vb = new JPanel(new FlowLayout(FlowLayout.LEFT));
        JButton btn_add = new JButton("Adicionar");
        JButton btn_rem = new JButton("Remover");
        vb.add(btn_add);
        vb.add(btn_rem);
        vinculacoes.add(vb, BorderLayout.SOUTH);
        JTabbedPane abas = new JTabbedPane();
        abas.addTab("Financeiro / CMV", f);
        abas.addTab("Vendas", new JScrollPane(tabela_vendas));
        abas.addTab("Compras", new JScrollPane(tabela_compras));
        abas.addTab("Vinculações", vinculacoes);
        JButton btn_salvar = new JButton("Salvar");
        getContentPane().setLayout(new BorderLayout(5, 5));
        getContentPane().add(abas, BorderLayout.CENTER);
        getContentPane().add(btn_salvar, BorderLayout.SOUTH);
        setSize(700, 450);
        // A new link row starts as two blank cells. If it is saved unchanged, it is stored as a
        // pair of NULL codes.
        btn_add.addActionListener(e -> ((DefaultTableModel) tabela_vinculacoes.getModel()).addRow(new Object[]{"", ""}));
        btn_rem.addActionListener(e -> {
            if (tabela_vinculacoes.getSelectedRow() > -1) {
                ((DefaultTableModel) tabela_vinculacoes.getModel()).removeRow(tabela_vinculacoes.getSelectedRow());
            }
        });
        // The success message appears only when Salvar returns true. Salvar reports its own
        // failures.
        btn_salvar.addActionListener(e -> {
            if (Salvar()) {
                JOptionPane.showMessageDialog(null, "Lançamentos automáticos salvos com sucesso!");
            }
        });
        Carregar();
    }

    /**
     * Builds a table whose editability depends on the column count. With exactly three columns,
     * column 0 is read-only; any other count leaves every cell editable.
     */
    private static JTable Tabela(String... colunas) {
        final boolean primeiraFixa = colunas.length == 3;
        JTable t = new JTable(new DefaultTableModel(new Object[][]{}, colunas) {
            @Override
            public boolean isCellEditable(int row, int column) {
                // The flag is final so the anonymous model can capture it.
                return !(primeiraFixa && column == 0);
            }
        });
        t.setRowHeight(22);
        return t;
    }

    /**
     * Checks getObject before reading the string so that a NULL column becomes "" and not null,
     * since a null would later print as "null" in a cell.
     */
    private static String Texto(ResultSet rs, int i) throws SQLException {
        return rs.getObject(i) == null ? "" : rs.getString(i);
    }

    /** Loads the current settings; sales/purchases get one row per payment method. */
    protected void Carregar() {
        try (Connection conn = Class_Conexao.GetConnection()) {
            // Only the first row of PC_LANC_FINANCEIRO is read. If the table is empty, the fields
            // keep their current text.
            try (PreparedStatement p = conn.prepareStatement("select LANC_PAG_SAIDA, LANC_REC_SAIDA from PC_LANC_FINANCEIRO"); ResultSet rs = p.executeQuery()) {
                if (rs.next()) {
                    txt_pag_saida.setText(Texto(rs, 1));
                    txt_rec_saida.setText(Texto(rs, 2));
                }
            }
            try (PreparedStatement p = conn.prepareStatement("select LANC_CMV_ENTRADA, LANC_CMV_SAIDA from PC_LANC_CMV"); ResultSet rs = p.executeQuery()) {
                if (rs.next()) {
                    txt_cmv_entrada.setText(Texto(rs, 1));
                    txt_cmv_saida.setText(Texto(rs, 2));
                }
            }
            // Each pair holds a table name and its column prefix. The prefix builds names such as
            // LANC_VEND_ENTRADA, and Salvar uses the same pairs.
            String[][] tabelas = {{"PC_LANC_VENDAS", "LANC_VEND_"}, {"PC_LANC_COMPRAS", "LANC_COMP_"}};
            JTable[] destinos = {tabela_vendas, tabela_compras};
            for (int k = 0; k < 2; k++) {
                DefaultTableModel model = (DefaultTableModel) destinos[k].getModel();
                model.setNumRows(0);
                String c = tabelas[k][1];
                // Starting from FORMAS_PAGAMENTO with a left join gives one row per payment method
                // with ID above 0, even when the method has no stored codes; those rows show blank
                // codes.
                try (PreparedStatement p = conn.prepareStatement("select FORMA_PAG_ID, FORMA_PAG_DESC, " + c + "ENTRADA, " + c + "SAIDA from FORMAS_PAGAMENTO left join "
                        + tabelas[k][0] + " on " + c + "FORM_PAY = FORMA_PAG_ID where FORMA_PAG_ID > 0 order by FORMA_PAG_ID"); ResultSet rs = p.executeQuery()) {
                    while (rs.next()) {
                        // Column 0 reads "id. description", for example "2. Cartão". Salvar parses
                        // the ID back from the text before the dot.
                        model.addRow(new Object[]{rs.getInt(1) + ". " + rs.getString(2), Texto(rs, 3), Texto(rs, 4)});
                    }
                }
            }
            DefaultTableModel vinc = (DefaultTableModel) tabela_vinculacoes.getModel();
            vinc.setNumRows(0);
            // Links are listed in PC_VINC_ID order, and after a save they are reinserted in screen
            // order.
            try (PreparedStatement p = conn.prepareStatement("select PC_VINC_ENTRADA, PC_VINC_SAIDA from PC_VINCULACOES order by PC_VINC_ID"); ResultSet rs = p.executeQuery()) {
                while (rs.next()) {
                    vinc.addRow(new Object[]{Texto(rs, 1), Texto(rs, 2)});
                }
            }
        } catch (SQLException e) {
            JOptionPane.showMessageDialog(null, e.toString());
        }
    }

    /**
     * Keeps only the digits of the value. Nothing left means SQL NULL; otherwise the digits are
     * parsed as an int. Example: " 12a" is set as 12 and "abc" as NULL. A digit string too large
     * for an int throws NumberFormatException.
     */
    private static void Codigo(PreparedStatement p, int i, Object valor) throws SQLException {
        String texto = valor == null ? "" : String.valueOf(valor).replaceAll("[^0-9]", "");
        if (texto.isEmpty()) {
            p.setNull(i, Types.INTEGER);
        } else {
            p.setInt(i, Integer.parseInt(texto));
        }
    }

    /** Writes every setting in one transaction; true when saved. */
    protected boolean Salvar() {
        // Any edit still in progress must be pushed into the model first, or the value being typed
        // in the active cell would be missing from the save.
        for (JTable t : new JTable[]{tabela_vendas, tabela_compras, tabela_vinculacoes}) {
            if (t.isEditing()) {
                t.getCellEditor().stopCellEditing();
            }
        }
        try (Connection conn = Class_Conexao.GetConnection()) {
            // With auto-commit off, every update, delete and insert below is committed together or
            // rolled back together.
            conn.setAutoCommit(false);
            try {
                // The update has no WHERE clause and covers whatever rows exist. The insert runs
                // only when it touched zero rows, so an empty table gains exactly one row.
                try (PreparedStatement p = conn.prepareStatement("update PC_LANC_FINANCEIRO set LANC_PAG_SAIDA=?, LANC_REC_SAIDA=?")) {
                    Codigo(p, 1, txt_pag_saida.getText());
                    Codigo(p, 2, txt_rec_saida.getText());
                    if (p.executeUpdate() == 0) {
                        try (PreparedStatement i = conn.prepareStatement("insert into PC_LANC_FINANCEIRO (LANC_PAG_SAIDA, LANC_REC_SAIDA) values (?,?)")) {
                            Codigo(i, 1, txt_pag_saida.getText());
                            Codigo(i, 2, txt_rec_saida.getText());
                            i.executeUpdate();
                        }
                    }
                }
                // PC_LANC_CMV uses the same update-then-insert pattern for the two CMV codes.
                try (PreparedStatement p = conn.prepareStatement("update PC_LANC_CMV set LANC_CMV_ENTRADA=?, LANC_CMV_SAIDA=?")) {
                    Codigo(p, 1, txt_cmv_entrada.getText());
                    Codigo(p, 2, txt_cmv_saida.getText());
                    if (p.executeUpdate() == 0) {
                        try (PreparedStatement i = conn.prepareStatement("insert into PC_LANC_CMV (LANC_CMV_ENTRADA, LANC_CMV_SAIDA) values (?,?)")) {
                            Codigo(i, 1, txt_cmv_entrada.getText());
                            Codigo(i, 2, txt_cmv_saida.getText());
                            i.executeUpdate();
                        }
                    }
                }
                String[][] tabelas = {{"PC_LANC_VENDAS", "LANC_VEND_"}, {"PC_LANC_COMPRAS", "LANC_COMP_"}};
                JTable[] origens = {tabela_vendas, tabela_compras};
                for (int k = 0; k < 2; k++) {
                    String c = tabelas[k][1];
                    // All existing rows are removed first, so the table ends up holding exactly
                    // the rows on screen.
                    try (PreparedStatement d = conn.prepareStatement("delete from " + tabelas[k][0])) {
                        d.executeUpdate();
                    }
                    try (PreparedStatement i = conn.prepareStatement("insert into " + tabelas[k][0] + " (" + c + "ENTRADA, " + c + "SAIDA, " + c + "FORM_PAY) values (?,?,?)")) {
                        for (int r = 0; r < origens[k].getRowCount(); r++) {
                            String forma = String.valueOf(origens[k].getValueAt(r, 0));
                            Codigo(i, 1, origens[k].getValueAt(r, 1));
                            Codigo(i, 2, origens[k].getValueAt(r, 2));
                            // The payment-method ID is the number before the first dot in column
                            // 0. Example: "2. Cartão" gives 2.
                            i.setInt(3, Integer.parseInt(forma.substring(0, forma.indexOf("."))));
                            i.executeUpdate();
                        }
                    }
                }
                // Links are replaced in the same way, and blank rows become NULL/NULL pairs.
                try (PreparedStatement d = conn.prepareStatement("delete from PC_VINCULACOES")) {
                    d.executeUpdate();
                }
                try (PreparedStatement i = conn.prepareStatement("insert into PC_VINCULACOES (PC_VINC_ENTRADA, PC_VINC_SAIDA) values (?,?)")) {
                    for (int r = 0; r < tabela_vinculacoes.getRowCount(); r++) {
                        Codigo(i, 1, tabela_vinculacoes.getValueAt(r, 0));
                        Codigo(i, 2, tabela_vinculacoes.getValueAt(r, 1));
                        i.executeUpdate();
                    }
                }
                conn.commit();
                return true;
            } catch (SQLException | NumberFormatException e) {
                conn.rollback();
                JOptionPane.showMessageDialog(null, "Código de lançamento inválido: " + e.getMessage());
                return false;
            }
        } catch (SQLException e) {
            JOptionPane.showMessageDialog(null, e.toString());
            return false;
        }
    }
}
