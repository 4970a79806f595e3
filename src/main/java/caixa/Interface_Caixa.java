/*
 * The constructor builds a day filter, the movement list, a form for a new withdrawal or deposit
 * and a closing form, wires each button and loads the current day. Every read and write is tied to
 * this terminal through Class_Variaveis.SYSTEM_ID and to the logged user through USER_ID. Salvar
 * and Estornar refresh the list through Get_Movimentos after writing. Closing runs Fechar,
 * Fecha_Caixa, Saldos and Soma, then the insert and the print. Each action first needs its
 * Class_DalreNex right, or a grant through the restricted-access dialog in Permissao.
 */
package caixa;

// Main screen of the CAIXA module: lists this terminal's withdrawals (CAIXA_SAQUES) and deposits
// (CAIXA_DEPOSITOS) of a day, registers a new one, reverses one (copied into CAIXA_SAQUES_EST /
// CAIXA_DEPOSITOS_EST and removed, so the cash reports no longer count it) and closes the cash
// (a CAIXA_FECHAMENTO row, then printed by Class_Imprime_Fechamento_Caixa).

import acesso_restrito.Interface_Acesso_Restrito;

import analise_dados.Class_Save_Erros;

import banco_de_dados.Class_Conexao;

import com.toedter.calendar.JDateChooser;

import dalrenex.Class_DalreNex;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;

import personalizados.IbrOptionpane;

import plugins.Class_Dinheiro_Document;
import plugins.Class_Tamanho_Max_Campo;

import variaveis.Class_Variaveis;

public class Interface_Caixa extends JInternalFrame {

    protected JDateChooser txt_data;
    protected JTable Table;
    protected JComboBox<String> txt_tipo;
    protected JTextField txt_valor;
    protected JTextField txt_motivo;
    protected JTextField txt_valor_prox;
    protected JTextField txt_detalhes;
    protected JLabel lbl_saldo;

    public Interface_Caixa() {
        setClosable(true);
        setIconifiable(true);
        setMaximizable(true);
        setResizable(true);
        setTitle("Caixa");

        // Starts on the current day, which the initial Get_Movimentos call lists.
        txt_data = new JDateChooser(new Date(), "dd/MM/yyyy");
        txt_data.setPreferredSize(new Dimension(130, 25));
        JButton btn_filtrar = new JButton("Filtrar...");
        JPanel filtro = new JPanel(new FlowLayout(FlowLayout.LEFT));
        filtro.setBorder(BorderFactory.createTitledBorder("Saques e Depósitos do Terminal"));
        filtro.add(new JLabel("Data:"));
        filtro.add(txt_data);
        filtro.add(btn_filtrar);

        // Column 0 holds the row id and column 1 the text "Saque" or "Depósito"; Estornar reads
        // both to pick the table and the row.
        Table = new JTable(new DefaultTableModel(new Object[][]{}, new String[]{"ID", "Tipo", "Data / Hora", "Usuário", "Descrição", "Valor"}) {
            @Override
            public boolean isCellEditable(int row, int column) {
                return false;
            }
        });
        Table.setRowHeight(23);
        Table.getColumnModel().getColumn(0).setPreferredWidth(40);
        Table.getColumnModel().getColumn(4).setPreferredWidth(300);

        // Index 0 must stay "Saque", because Salvar picks the table by the selected index.
        txt_tipo = new JComboBox<>(new String[]{"Saque", "Depósito"});
        txt_valor = new JTextField(8);
        // Valor() reads this field with dots as thousands separators and a comma as the decimal
        // separator.
        txt_valor.setDocument(new Class_Dinheiro_Document());
        txt_motivo = new JTextField(25);
        txt_motivo.setDocument(new Class_Tamanho_Max_Campo(255));
        JButton btn_salvar = new JButton("Salvar");
        JButton btn_estornar = new JButton("Estornar");
        JPanel movimento = new JPanel(new FlowLayout(FlowLayout.LEFT));
        movimento.setBorder(BorderFactory.createTitledBorder("Novo Saque / Depósito"));
        movimento.add(txt_tipo);
        movimento.add(new JLabel("Valor:"));
        movimento.add(txt_valor);
        movimento.add(new JLabel("Descrição:"));
        movimento.add(txt_motivo);
        movimento.add(btn_salvar);
        movimento.add(btn_estornar);

        lbl_saldo = new JLabel();
        txt_valor_prox = new JTextField(8);
        txt_valor_prox.setDocument(new Class_Dinheiro_Document());
        txt_detalhes = new JTextField(25);
        txt_detalhes.setDocument(new Class_Tamanho_Max_Campo(10000));
        JButton btn_fechar = new JButton("Fechar Caixa");
        JPanel fechamento = new JPanel(new FlowLayout(FlowLayout.LEFT));
        fechamento.setBorder(BorderFactory.createTitledBorder("Fechamento do Caixa"));
        fechamento.add(lbl_saldo);
        fechamento.add(new JLabel("Valor p/ próximo caixa:"));
        fechamento.add(txt_valor_prox);
        fechamento.add(new JLabel("Detalhes:"));
        fechamento.add(txt_detalhes);
        fechamento.add(btn_fechar);

        JPanel baixo = new JPanel(new GridLayout(2, 1));
        baixo.add(movimento);
        baixo.add(fechamento);

        getContentPane().setLayout(new BorderLayout(5, 5));
        getContentPane().add(filtro, BorderLayout.NORTH);
        getContentPane().add(new JScrollPane(Table), BorderLayout.CENTER);
        getContentPane().add(baixo, BorderLayout.SOUTH);
        setSize(1000, 560);

        btn_filtrar.addActionListener(e -> Get_Movimentos());
        btn_salvar.addActionListener(e -> Salvar());
        btn_estornar.addActionListener(e -> Estornar());
        btn_fechar.addActionListener(e -> Fechar());

        Get_Movimentos();
    }

    /** Reloads the withdrawals and deposits of this terminal on the chosen day, and the balance. */
    protected void Get_Movimentos() {
        DefaultTableModel model = (DefaultTableModel) Table.getModel();
        // Cleared before the date check, so an empty chooser leaves an empty list and no balance.
        model.setNumRows(0);
        lbl_saldo.setText("");
        if (txt_data.getDate() == null) {
            return;
        }
        SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
        // Builds one list from both tables: the literal second column tells the kinds apart. Both
        // halves filter by terminal and by the calendar day of the timestamp, and order by 3 sorts
        // the merged rows by date and time.
        try (Connection conn = Class_Conexao.GetConnection();
                PreparedStatement Pstmt = conn.prepareStatement("select CAIXA_SAQ_ID, 'Saque', CAIXA_SAQ_DATA, USER_NAME, CAIXA_SAQ_MOTIVO, CAIXA_SAQ_VALOR from CAIXA_SAQUES "
                        + "left join USERS on CAIXA_SAQUES.CAIXA_SAQ_USER = USERS.USER_ID where CAIXA_SAQ_TERMINAL=? and cast(CAIXA_SAQ_DATA as DATE)=? "
                        + "union all select CAIXA_DEP_ID, 'Depósito', CAIXA_DEP_DATA, USER_NAME, CAIXA_DEP_MOTIVO, CAIXA_DEP_VALOR from CAIXA_DEPOSITOS "
                        + "left join USERS on CAIXA_DEPOSITOS.CAIXA_DEP_USER = USERS.USER_ID where CAIXA_DEP_TERMINAL=? and cast(CAIXA_DEP_DATA as DATE)=? order by 3")) {
            // The same terminal and day are bound to both halves of the union, as parameters 1-2
            // and 3-4.
            java.sql.Date dia = new java.sql.Date(txt_data.getDate().getTime());
            Pstmt.setString(1, Class_Variaveis.SYSTEM_ID);
            Pstmt.setDate(2, dia);
            Pstmt.setString(3, Class_Variaveis.SYSTEM_ID);
            Pstmt.setDate(4, dia);
            try (ResultSet rs = Pstmt.executeQuery()) {
                while (rs.next()) {
                    // The kind is trimmed so that any padding the union gives the shorter literal
                    // does not stop Estornar's equals("Saque") from matching.
                    model.addRow(new Object[]{rs.getString(1), rs.getString(2).trim(), df.format(rs.getTimestamp(3)), rs.getString(4),
                        rs.getString(5), String.format("%.2f", rs.getDouble(6))});
                }
            }
        } catch (SQLException e) {
            Class_Save_Erros.Save_Erros("CAIXA", "INTERFACE_CAIXA", e.toString());
            IbrOptionpane.Show(null, "Get_Movimentos error :" + e.toString());
        }
        // the cash balance is shown only to users with the general cash-flow right
        if (Class_DalreNex.CON_ACES_CAIXA_FLUXO_GERAL && Class_Variaveis.SYSTEM_ID != null) {
            // The balance covers everything up to the end of today, whatever day the filter shows.
            lbl_saldo.setText(String.format("Saldo do caixa: R$ %.2f", Soma(Saldos(Class_Variaveis.SYSTEM_ID))));
        }
    }

    /** Registers the withdrawal or deposit typed in the form for this terminal and user. */
    protected boolean Salvar() {
        boolean saque = txt_tipo.getSelectedIndex() == 0;
        // A withdrawal needs the CAIXA right plus the withdrawal right, and a deposit the CAIXA
        // right plus the deposit right; otherwise Permissao asks for a grant.
        if (!Permissao(Class_DalreNex.CON_ACES_CAIXA && (saque ? Class_DalreNex.CON_ACES_CAIXA_SAQUE : Class_DalreNex.CON_ACES_CAIXA_DEPOSITO))) {
            return false;
        }
        double valor = Valor(txt_valor);
        // A zero or negative value, an empty value (Valor gives 0) and a blank description are
        // refused before any database access.
        if (valor <= 0 || txt_motivo.getText().trim().isEmpty()) {
            IbrOptionpane.Show(null, "Informe o valor e a descrição!");
            return false;
        }
        // No date is bound; the row's date is left to the database, and Get_Movimentos filters on
        // it.
        String sql = saque
                ? "insert into CAIXA_SAQUES (CAIXA_SAQ_TERMINAL, CAIXA_SAQ_USER, CAIXA_SAQ_VALOR, CAIXA_SAQ_MOTIVO) values (?,?,?,?)"
                : "insert into CAIXA_DEPOSITOS (CAIXA_DEP_TERMINAL, CAIXA_DEP_USER, CAIXA_DEP_VALOR, CAIXA_DEP_MOTIVO) values (?,?,?,?)";
        try (Connection conn = Class_Conexao.GetConnection(); PreparedStatement Pstmt = conn.prepareStatement(sql)) {
            Pstmt.setString(1, Class_Variaveis.SYSTEM_ID);
            Pstmt.setInt(2, Class_Variaveis.USER_ID);
            Pstmt.setDouble(3, valor);
            Pstmt.setString(4, txt_motivo.getText().trim());
            Pstmt.executeUpdate();
        } catch (SQLException e) {
            Class_Save_Erros.Save_Erros("CAIXA", "INTERFACE_CAIXA", e.toString());
            IbrOptionpane.Show(null, "Salvar error :" + e.toString());
            return false;
        }
        IbrOptionpane.Show(null, saque ? "Saque registrado com sucesso!" : "Depósito registrado com sucesso!");
        // The form is cleared and the list reloaded only after a successful insert.
        txt_valor.setText("");
        txt_motivo.setText("");
        Get_Movimentos();
        return true;
    }

    private void Estornar() {
        int row = Table.getSelectedRow();
        if (row < 0) {
            IbrOptionpane.Show(null, "Selecione o saque ou depósito!");
            return;
        }
        // The confirmation comes first, so the permission dialog appears only after the user has
        // said yes.
        if (!IbrOptionpane.YES_NO_OP(null, "Deseja estornar esse lançamento?")
                || !Permissao(Class_DalreNex.CON_ACES_CAIXA && Class_DalreNex.CON_ACES_CAIXA_ESTORNO)) {
            return;
        }
        // The kind text and the id from the selected row choose the table and the row to move.
        if (Estorna("Saque".equals(Table.getValueAt(row, 1)), Integer.valueOf(String.valueOf(Table.getValueAt(row, 0))))) {
            IbrOptionpane.Show(null, "Lançamento estornado com sucesso!");
            Get_Movimentos();
        }
    }

    /**
     * Moves one withdrawal (or deposit) into its reversal table: same terminal, date, value and
     * description, with the user who reverses it; then deletes it. Both steps in one transaction.
     */
    protected static boolean Estorna(boolean saque, Integer id) {
        // The first parameter is the reversing user, which replaces the original user; the
        // original terminal, timestamp, value and description are copied.
        String insert = saque
                ? "insert into CAIXA_SAQUES_EST (CAIXA_SAQ_EST_TERMINAL, CAIXA_SAQ_EST_USER, CAIXA_SAQ_EST_DATA, CAIXA_SAQ_EST_VALOR, CAIXA_SAQ_EST_MOTIVO) "
                + "select CAIXA_SAQ_TERMINAL, ?, CAIXA_SAQ_DATA, CAIXA_SAQ_VALOR, CAIXA_SAQ_MOTIVO from CAIXA_SAQUES where CAIXA_SAQ_ID=?"
                : "insert into CAIXA_DEPOSITOS_EST (CAIXA_DEP_EST_TERMINAL, CAIXA_DEP_EST_USER, CAIXA_DEP_EST_DATA, CAIXA_DEP_EST_VALOR, CAIXA_DEP_EST_MOTIVO) "
                + "select CAIXA_DEP_TERMINAL, ?, CAIXA_DEP_DATA, CAIXA_DEP_VALOR, CAIXA_DEP_MOTIVO from CAIXA_DEPOSITOS where CAIXA_DEP_ID=?";
        String delete = saque ? "delete from CAIXA_SAQUES where CAIXA_SAQ_ID=?" : "delete from CAIXA_DEPOSITOS where CAIXA_DEP_ID=?";
        try (Connection conn = Class_Conexao.GetConnection()) {
            // Auto-commit is off so that the copy and the delete are committed together, and only
            // after both have run.
            conn.setAutoCommit(false);
            try (PreparedStatement Pstmt = conn.prepareStatement(insert)) {
                Pstmt.setInt(1, Class_Variaveis.USER_ID);
                Pstmt.setInt(2, id);
                // No row copied means the id no longer exists, for example because it was already
                // reversed elsewhere; nothing is deleted and false is returned.
                if (Pstmt.executeUpdate() == 0) {
                    conn.rollback();
                    return false;
                }
            }
            try (PreparedStatement Pstmt = conn.prepareStatement(delete)) {
                Pstmt.setInt(1, id);
                Pstmt.executeUpdate();
            }
            conn.commit();
            return true;
        } catch (SQLException e) {
            Class_Save_Erros.Save_Erros("CAIXA", "INTERFACE_CAIXA", e.toString());
            IbrOptionpane.Show(null, "Estorna error :" + e.toString());
            return false;
        }
    }

    private void Fechar() {
        if (!Permissao(Class_DalreNex.CON_ACES_CAIXA) || !IbrOptionpane.YES_NO_OP(null, "Deseja fechar o caixa?")) {
            return;
        }
        if (Fecha_Caixa() != null) {
            txt_valor_prox.setText("");
            txt_detalhes.setText("");
        }
    }

    /**
     * Writes the closing of this terminal's cash: balance up to today as the cash-flow report
     * computes its opening balance, its parts by kind (VALORES), the value left for the next cash
     * and the details typed; then prints it. Returns the CAIXA_FECH_ID, or null on failure.
     */
    protected Integer Fecha_Caixa() {
        // One call to Saldos feeds both the text summary and the saved balance, so the two agree.
        double[] v = Saldos(Class_Variaveis.SYSTEM_ID);
        // The six values appear in the same order as the Saldos array.
        String valores = String.format("Vendas: %.2f | Recebimentos: %.2f | Depósitos: %.2f | Compras: %.2f | Pagamentos: %.2f | Saques: %.2f",
                v[0], v[1], v[2], v[3], v[4], v[5]);
        Integer id = null;
        try (Connection conn = Class_Conexao.GetConnection();
                PreparedStatement Pstmt = conn.prepareStatement("insert into CAIXA_FECHAMENTO (CAIXA_FECH_TERMINAL, CAIXA_FECH_USER, CAIXA_FECH_SALDO, CAIXA_FECH_VALOR_PROX, "
                        + "CAIXA_FECH_DETALHES, CAIXA_FECH_VALORES) values (?,?,?,?,?,?) returning CAIXA_FECH_ID")) {
            Pstmt.setString(1, Class_Variaveis.SYSTEM_ID);
            Pstmt.setInt(2, Class_Variaveis.USER_ID);
            Pstmt.setDouble(3, Soma(v));
            // An empty field stores 0.
            Pstmt.setDouble(4, Valor(txt_valor_prox));
            Pstmt.setString(5, txt_detalhes.getText().trim());
            Pstmt.setString(6, valores);
            try (ResultSet rs = Pstmt.executeQuery()) {
                // If no row comes back, id stays null and the print is still asked for, with null.
                if (rs.next()) {
                    id = rs.getInt(1);
                }
            }
        } catch (SQLException e) {
            Class_Save_Erros.Save_Erros("CAIXA", "INTERFACE_CAIXA", e.toString());
            IbrOptionpane.Show(null, "Fecha_Caixa error :" + e.toString());
            return null;
        }
        // The report is filled on its own connection, opened after this one has been closed.
        Class_Imprime_Fechamento_Caixa.Imprime_Fechamento_Caixa(id);
        return id;
    }

    /**
     * Signed totals of the terminal up to the end of today: sales, receipts, deposits (+),
     * purchases, payments, withdrawals (-), each from Class_Relatorio_Fluxo_Caixa.Saldo_Anterior.
     */
    protected static double[] Saldos(String terminal) {
        // ate is tomorrow's date in dd.MM.yyyy, so every movement of today falls before it.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, 1);
        String ate = new SimpleDateFormat("dd.MM.yyyy").format(c.getTime());
        // Each call sets one of the seven flags: index 0 the second, 1 the fourth, 2 the seventh,
        // 3 the first, 4 the third and 5 the sixth; the fifth flag is never set here.
        return new double[]{
            Class_Relatorio_Fluxo_Caixa.Saldo_Anterior(terminal, "Todos", ate, false, true, false, false, false, false, false),
            Class_Relatorio_Fluxo_Caixa.Saldo_Anterior(terminal, "Todos", ate, false, false, false, true, false, false, false),
            Class_Relatorio_Fluxo_Caixa.Saldo_Anterior(terminal, "Todos", ate, false, false, false, false, false, false, true),
            Class_Relatorio_Fluxo_Caixa.Saldo_Anterior(terminal, "Todos", ate, true, false, false, false, false, false, false),
            Class_Relatorio_Fluxo_Caixa.Saldo_Anterior(terminal, "Todos", ate, false, false, true, false, false, false, false),
            Class_Relatorio_Fluxo_Caixa.Saldo_Anterior(terminal, "Todos", ate, false, false, false, false, false, true, false)
        };
    }

    private static double Soma(double[] v) {
        double s = 0;
        for (double d : v) {
            s += d;
        }
        // Rounds to cents: 12.3456 gives round(1234.56) = 1235, so 12.35.
        return Math.round(s * 100) / 100.0;
    }

    /** "1.234,56" -> 1234.56; an empty field is 0. */
    private static double Valor(JTextField campo) {
        String t = campo.getText().trim();
        // Text that does not parse after the swap throws NumberFormatException, which is not
        // caught here.
        return t.isEmpty() ? 0 : Double.parseDouble(t.replace(".", "").replace(",", "."));
    }

    /**
     * Passes at once when the flag is set. Otherwise it shows the modal restricted-access dialog
     * and reads its static PERMISSION_SUCESS. That flag is reset to false at once, so a grant
     * covers only this single action.
     */
    private static boolean Permissao(boolean flag) {
        if (flag) {
            return true;
        }
        Interface_Acesso_Restrito view = new Interface_Acesso_Restrito(null, true);
        view.setVisible(true);
        if (Interface_Acesso_Restrito.PERMISSION_SUCESS) {
            Interface_Acesso_Restrito.PERMISSION_SUCESS = false;
            return true;
        }
        IbrOptionpane.Show(null, "Usuário sem permissão de acesso!");
        return false;
    }
}
