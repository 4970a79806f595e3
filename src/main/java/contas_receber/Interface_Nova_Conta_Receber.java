/*
 * The constructor builds the static widgets and, when the receivables screen already has a debtor,
 * loads it through Seta_Devedor. Gera_Parcelas fills an editable table with one row per instalment
 * and enables saving. Each row's date, interest, days, fine, value and document can then be
 * changed, and Cheque_Parcela adds cheque text to the selected row. Salvar asks for restricted
 * access when the setting denies it, writes the rows, posts each one to the chart of accounts and
 * disposes the frame. The close listener clears VENDA_ID and OS_ID and refreshes the receivables
 * screen, so a later frame starts unlinked.
 */
package contas_receber;

// Entry of a new receivable: debtor (client "C" or supplier "F"), reason, document, instalments
// with due date, % interest, grace days and % fine, optional cheque per instalment and
// chart-of-accounts code. Each instalment row is saved by
// Class_Save_Update_Contas_Receber.Save_Divida_Receber, all rows in one transaction; a service
// order's receivable then hands on to the billing of the order
// (Class_Variaveis_Contas_Receber.btn_faturou_os).

import acesso_restrito.Interface_Acesso_Restrito;

import banco_de_dados.Class_Conexao;

import desktop.Class_Centralize_JInternalFrame;

import com.toedter.calendar.JDateChooser;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.beans.PropertyVetoException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;
import javax.swing.table.DefaultTableModel;

import plugins.Class_Dinheiro_Document;
import variaveis.Class_Variaveis_Contas_Receber;

/**
 * Widgets are static, so opening a new frame replaces the ones the static methods act on.
 */
public class Interface_Nova_Conta_Receber extends JInternalFrame {

    /** Sale and service order the receivable comes from (set by the service integration), else null. */
    public static Integer VENDA_ID = null;
    /**
     * Both ids are cleared when the frame closes. Salvar reads OS_ID to decide whether to click
     * the billing button.
     */
    public static Integer OS_ID = null;

    public static JTable tabela_parcelas;
    public static JButton btn_gera_parcela;
    public static JButton btn_save_dividas;
    public static JTextField txt_divida_parcelas;
    public static JTextField txt_divida_plan_contas;
    public static JTextField txt_divida_documento;

    protected static JTextField txt_devedor_tipo;
    protected static JTextField txt_devedor_id;
    protected static JTextField txt_devedor_nome;
    protected static JTextField txt_divida_motivo;
    protected static JTextField txt_divida_valor;
    protected static JTextField txt_divida_juro;
    protected static JTextField txt_divida_multa;
    protected static JComboBox<String> txt_divida_dias;
    protected static JDateChooser txt_divida_vencimento;

    /**
     * Column indexes used by Salvar and Cheque_Parcela: 0 number, 1 due date, 2 interest, 3 days,
     * 4 fine, 5 value, 6 document, 7 cheque text.
     */
    private static final String[] COLUNAS = {"Nº", "Vencimento", "% Juro", "Dias", "% Multa", "Valor", "Documento", "Cheque"};

    public Interface_Nova_Conta_Receber() {
        setClosable(true);
        setResizable(true);
        txt_devedor_tipo = new JTextField(2);
        txt_devedor_tipo.setEditable(false);
        txt_devedor_id = new JTextField(6);
        txt_devedor_id.setEditable(false);
        txt_devedor_nome = new JTextField(30);
        txt_divida_motivo = new JTextField(30);
        txt_divida_documento = new JTextField(15);
        txt_divida_parcelas = new JTextField("1", 4);
        // The first due date defaults to today.
        txt_divida_vencimento = new JDateChooser(new Date(), "dd/MM/yyyy");
        // A null setting shows 0.00, and the comma swap keeps a dot decimal in any locale.
        txt_divida_juro = new JTextField(String.format("%.02f", Class_Variaveis_Contas_Receber.JUROS_PADRAO == null ? 0.0 : Class_Variaveis_Contas_Receber.JUROS_PADRAO).replace(",", "."), 6);
        txt_divida_multa = new JTextField(String.format("%.02f", Class_Variaveis_Contas_Receber.MULTA_PADRAO == null ? 0.0 : Class_Variaveis_Contas_Receber.MULTA_PADRAO).replace(",", "."), 6);
        txt_divida_dias = new JComboBox<>(new String[]{"1 dia", "2 dias", "3 dias", "4 dias", "5 dias", "6 dias", "7 dias"});
        txt_divida_valor = new JTextField(10);
        txt_divida_valor.setDocument(new Class_Dinheiro_Document());
        txt_divida_valor.setText("0");
        txt_divida_valor.setHorizontalAlignment(SwingConstants.RIGHT);
        txt_divida_plan_contas = new JTextField(6);
        JButton btn_busca_devedor = new JButton("Buscar Devedor");
        JButton btn_busca_plan_contas = new JButton("Plano de Contas");
        JButton btn_cheque = new JButton("Cheque da Parcela");
        btn_gera_parcela = new JButton("Gerar Parcelas");
        btn_save_dividas = new JButton("Salvar");
        // Stays disabled until Gera_Parcelas builds at least one row.
        btn_save_dividas.setEnabled(false);

        tabela_parcelas = new JTable(new DefaultTableModel(new Object[][]{}, COLUNAS) {
            @Override
            public boolean isCellEditable(int row, int column) {
                // Columns 1 to 6 can be edited in place. The number is fixed, and the cheque
                // column changes only through Cheque_Parcela.
                return column >= 1 && column <= 6;
            }
        });
        tabela_parcelas.setRowHeight(22);

        JPanel devedor = new JPanel(new FlowLayout(FlowLayout.LEFT));
        devedor.setBorder(BorderFactory.createTitledBorder("Devedor"));
        devedor.add(new JLabel("Tipo:"));
        devedor.add(txt_devedor_tipo);
        devedor.add(new JLabel("ID:"));
        devedor.add(txt_devedor_id);
        devedor.add(new JLabel("Nome / Razão:"));
        devedor.add(txt_devedor_nome);
        devedor.add(btn_busca_devedor);

        JPanel divida = new JPanel(new GridLayout(0, 4, 5, 5));
        divida.setBorder(BorderFactory.createTitledBorder("Dívida"));
        divida.add(new JLabel("Motivo:"));
        divida.add(txt_divida_motivo);
        divida.add(new JLabel("Documento:"));
        divida.add(txt_divida_documento);
        divida.add(new JLabel("Parcelas:"));
        divida.add(txt_divida_parcelas);
        divida.add(new JLabel("1º Vencimento:"));
        divida.add(txt_divida_vencimento);
        divida.add(new JLabel("% Juro ao mês:"));
        divida.add(txt_divida_juro);
        divida.add(new JLabel("Cobrar juro após:"));
        divida.add(txt_divida_dias);
        divida.add(new JLabel("% Multa:"));
        divida.add(txt_divida_multa);
        divida.add(new JLabel("Valor Total:"));
        divida.add(txt_divida_valor);
        divida.add(new JLabel("Plano de Contas:"));
        JPanel plano = new JPanel(new BorderLayout());
        plano.add(txt_divida_plan_contas, BorderLayout.CENTER);
        plano.add(btn_busca_plan_contas, BorderLayout.EAST);
        divida.add(plano);

        JPanel topo = new JPanel(new BorderLayout());
        topo.add(devedor, BorderLayout.NORTH);
        topo.add(divida, BorderLayout.CENTER);
        JPanel botoes = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        botoes.add(btn_gera_parcela);
        botoes.add(btn_cheque);
        botoes.add(btn_save_dividas);
        getContentPane().setLayout(new BorderLayout(5, 5));
        getContentPane().add(topo, BorderLayout.NORTH);
        getContentPane().add(new JScrollPane(tabela_parcelas), BorderLayout.CENTER);
        getContentPane().add(botoes, BorderLayout.SOUTH);
        setSize(860, 520);

        btn_gera_parcela.addActionListener(e -> Gera_Parcelas());
        btn_save_dividas.addActionListener(e -> Salvar());
        btn_cheque.addActionListener(e -> Cheque_Parcela());
        btn_busca_devedor.addActionListener(e -> Busca_Devedor());
        // Pressing Enter in the name field opens the search, filtered by what was typed.
        txt_devedor_nome.addActionListener(e -> Busca_Devedor());
        btn_busca_plan_contas.addActionListener(e -> Busca_Plano_Contas());
        addInternalFrameListener(new InternalFrameAdapter() {
            @Override
            public void internalFrameClosed(InternalFrameEvent e) {
                // Cleared on close, so a frame opened later is not tied to this sale or service
                // order. Salvar copies OS_ID first because dispose fires this event.
                VENDA_ID = null;
                OS_ID = null;
                // opened from the receivables screen: refresh its list and buttons
                if (Interface_Contas_Receber.txt_data_inicial != null) {
                    String tipo = Interface_Contas_Receber.txt_devedor_tipo.getText().trim();
                    String id = Interface_Contas_Receber.txt_devedor_id.getText().trim();
                    // The list and history are refreshed only when a debtor is loaded there.
                    if (!id.isEmpty() && !tipo.isEmpty()) {
                        Class_Lista_Contas_Receber.Lista_Contas_Receber(tipo, id, null, null);
                        Class_Historico_Devedor.Historicos(tipo, id);
                    }
                    Class_Enable_Button.Enable_Button(true, false);
                }
            }
        });

        // opened from the receivables screen: start with the debtor loaded there
        if (Interface_Contas_Receber.txt_devedor_id != null && !Interface_Contas_Receber.txt_devedor_id.getText().trim().isEmpty()
                && !Interface_Contas_Receber.txt_devedor_tipo.getText().trim().isEmpty()) {
            Seta_Devedor(Interface_Contas_Receber.txt_devedor_tipo.getText().trim(), Interface_Contas_Receber.txt_devedor_id.getText().trim());
        }
    }

    /** Loads the debtor: tipo "C" (CLIENTES) or "F" (FORNECEDORES). */
    public static void Seta_Devedor(String tipo, String id) {
        txt_devedor_tipo.setText(tipo);
        txt_devedor_id.setText(id);
        // Any tipo other than "C" reads FORNECEDORES.
        String sql = "C".equals(tipo) ? "select CLIENTE_NOME from CLIENTES where CLIENTE_ID=?" : "select FORNECEDOR_NOME from FORNECEDORES where FORNECEDOR_ID=?";
        try (Connection conn = Class_Conexao.GetConnection(); PreparedStatement Pstmt = conn.prepareStatement(sql)) {
            Pstmt.setString(1, id);
            try (ResultSet rs = Pstmt.executeQuery()) {
                // An unknown id clears the name.
                txt_devedor_nome.setText(rs.next() ? rs.getString(1) : "");
            }
        } catch (SQLException e) {
            JOptionPane.showMessageDialog(null, e.toString());
        }
    }

    /** Puts the total of the debt into the value field. */
    public static void Seta_Valor_Divida(double valor) {
        txt_divida_valor.setDocument(new Class_Dinheiro_Document());
        // Only digits are kept, so 150.5 becomes 15050 whatever the locale's decimal separator.
        txt_divida_valor.setText(String.format("%.02f", valor).replaceAll("[^0-9]", ""));
    }

    /** Splits the total into the given number of monthly instalments (remainder on the last). */
    protected static void Gera_Parcelas() {
        try {
            int parcelas = Integer.parseInt(txt_divida_parcelas.getText().trim());
            // Reads text in the "1.234,56" style as 1234.56. An empty field throws
            // NumberFormatException, which is caught below.
            double total = Double.parseDouble(txt_divida_valor.getText().replace(".", "").replace(",", "."));
            // A zero total, a count below 1 or a missing date stops here with a message.
            if (parcelas < 1 || total <= 0 || txt_divida_vencimento.getDate() == null) {
                JOptionPane.showMessageDialog(null, "Informe o valor, o número de parcelas e o primeiro vencimento!");
                return;
            }
            double juro = Double.parseDouble(txt_divida_juro.getText().trim().replace(",", "."));
            double multa = Double.parseDouble(txt_divida_multa.getText().trim().replace(",", "."));
            // Whole cents keep the sum exact: 100.00 in 3 rows gives 33.33, 33.33 and 33.34.
            long centavos = Math.round(total * 100);
            long parte = centavos / parcelas;
            SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
            Calendar c = new GregorianCalendar();
            c.setTime(txt_divida_vencimento.getDate());
            // The first due day is kept, so each later month returns to it when the month is long
            // enough.
            int dia = c.get(Calendar.DAY_OF_MONTH);
            DefaultTableModel model = (DefaultTableModel) tabela_parcelas.getModel();
            model.setNumRows(0);
            for (int i = 0; i < parcelas; i++) {
                long valor = (i == parcelas - 1) ? centavos - parte * (parcelas - 1) : parte;
                // Interest, days, fine and the header document are copied into each row as
                // starting values. The cheque cell starts empty, so regenerating drops any cheque
                // data.
                model.addRow(new Object[]{i + 1, df.format(c.getTime()), String.format("%.02f", juro).replace(",", "."),
                    txt_divida_dias.getSelectedIndex() + 1, String.format("%.02f", multa).replace(",", "."),
                    String.format("%.02f", valor / 100.0).replace(",", "."),
                    txt_divida_documento.getText().trim(), ""});
                // The first row keeps the chosen date as it is. The month step and the day
                // adjustment apply from the second row on.
                c.add(Calendar.MONTH, 1);
                if ("S".equals(Class_Variaveis_Contas_Receber.ULTIMO_DIA)) {
                    // ULTIMO_DIA "S" puts every later row on the last day of its month.
                    c.set(Calendar.DAY_OF_MONTH, c.getActualMaximum(Calendar.DAY_OF_MONTH));
                } else {
                    // Otherwise the original day is capped to the month's length: day 31 gives 28
                    // or 29 in February and 31 again in March.
                    c.set(Calendar.DAY_OF_MONTH, Math.min(dia, c.getActualMaximum(Calendar.DAY_OF_MONTH)));
                }
            }
            // Saving is allowed only after a table exists.
            btn_save_dividas.setEnabled(true);
        } catch (NumberFormatException e) {
            JOptionPane.showMessageDialog(null, "Valores inválidos: " + e.getMessage());
        }
    }

    /** Saves every instalment row; true when all rows were saved. */
    protected boolean Salvar() {
        // When the setting denies this action, a modal access dialog blocks here until it closes.
        if (!Class_Variaveis_Contas_Receber.CON_ACES_CONTAS_RECEBER_NOVA) {
            Interface_Acesso_Restrito acesso = new Interface_Acesso_Restrito(null, true);
            acesso.setVisible(true);
            if (!Interface_Acesso_Restrito.PERMISSION_SUCESS) {
                JOptionPane.showMessageDialog(null, "Usuário sem permissão de acesso!");
                return false;
            }
            // The granted flag is reset at once, so the next save asks again.
            Interface_Acesso_Restrito.PERMISSION_SUCESS = false;
        }
        if (txt_devedor_id.getText().trim().isEmpty() || txt_divida_motivo.getText().trim().isEmpty() || tabela_parcelas.getRowCount() == 0) {
            JOptionPane.showMessageDialog(null, "Informe o devedor, o motivo e as parcelas!");
            return false;
        }
        // Ends any edit in progress, so the typed value reaches the model before it is read.
        if (tabela_parcelas.isEditing()) {
            tabela_parcelas.getCellEditor().stopCellEditing();
        }
        String tipo = txt_devedor_tipo.getText().trim();
        String id = txt_devedor_id.getText().trim();
        boolean info = true;
        try {
            // A blank chart-of-accounts code is sent as 0. Text that is not a number throws, and
            // nothing is saved.
            Integer plano = txt_divida_plan_contas.getText().trim().isEmpty() ? 0 : Integer.parseInt(txt_divida_plan_contas.getText().trim());
            int total = tabela_parcelas.getRowCount();
            List<Integer> contas = new ArrayList<>();
            // All instalments in one transaction, undone when one of them fails, so saving again
            // stores none of them twice.
            try (Connection conn = Class_Conexao.GetConnection()) {
                conn.setAutoCommit(false);
                try {
            // The loop stops at the first row that fails, leaving info false.
            for (int i = 0; i < total && info; i++) {
                // A row's own document wins, and a blank one falls back to the header document.
                String doc = String.valueOf(tabela_parcelas.getValueAt(i, 6) == null ? "" : tabela_parcelas.getValueAt(i, 6)).trim();
                // Per row this passes the number with the row count (for example "2/5"), the
                // reason, the document and the parsed due date. It then passes interest from
                // column 2, days from column 3 stripped to digits ("3 dias" and 3 both give 3),
                // and value from column 5. Last come the sale and order ids, the cheque text or
                // blank, the fine from column 4 and the chart code.
                Integer conta = Class_Save_Update_Contas_Receber.Save_Divida_Receber(conn, Integer.parseInt(id), tipo,
                        tabela_parcelas.getValueAt(i, 0) + "/" + total,
                        txt_divida_motivo.getText().trim(),
                        doc.isEmpty() ? txt_divida_documento.getText().trim() : doc,
                        Data(tabela_parcelas.getValueAt(i, 1)),
                        Numero(tabela_parcelas.getValueAt(i, 2)),
                        Integer.parseInt(String.valueOf(tabela_parcelas.getValueAt(i, 3)).replaceAll("[^0-9]", "")),
                        Numero(tabela_parcelas.getValueAt(i, 5)),
                        VENDA_ID,
                        OS_ID,
                        null,
                        tabela_parcelas.getValueAt(i, 7) == null ? "" : String.valueOf(tabela_parcelas.getValueAt(i, 7)),
                        Numero(tabela_parcelas.getValueAt(i, 4)),
                        plano);
                // A null or non-positive id counts as a failure.
                info = conta != null && conta > 0;
                // A failed id is added too, but the list is read only when every row succeeded.
                contas.add(conta);
            }
                    if (info) {
                        conn.commit();
                    } else {
                        // Any failure undoes the rows already written in this transaction.
                        conn.rollback();
                    }
                } catch (NumberFormatException | ParseException e) {
                    // A bad date or number in a cell also undoes the transaction before the
                    // message is shown.
                    conn.rollback();
                    throw e;
                }
            }
            // The chart-of-accounts posting reads each receivable on its own connection, so it
            // follows the commit.
            if (info) {
                for (Integer conta : contas) {
                    Class_Save_Update_Contas_Receber.PC_Automatico(conta, plano);
                }
            }
        } catch (NumberFormatException | ParseException | SQLException e) {
            JOptionPane.showMessageDialog(null, e.toString());
            return false;
        }
        if (info) {
            JOptionPane.showMessageDialog(null, "Conta(s) a receber lançada(s) com sucesso!");
            // OS_ID is copied before dispose, because the close listener sets it to null.
            Integer os_id = OS_ID;
            dispose();
            // the service order waits for its receivable before it is billed
            if (os_id != null && Class_Variaveis_Contas_Receber.btn_faturou_os != null) {
                Class_Variaveis_Contas_Receber.btn_faturou_os.doClick();
            }
        }
        // False when a row was rejected, and the frame then stays open with the table as it was.
        return info;
    }

    /** A due date cell: a date, or text dd/MM/yyyy, dd.MM.yyyy or yyyy-MM-dd. */
    private static java.sql.Date Data(Object valor) throws ParseException {
        // Date cells are used as they are.
        if (valor instanceof Date) {
            return new java.sql.Date(((Date) valor).getTime());
        }
        String texto = String.valueOf(valor).trim();
        // The text picks the pattern: four digits, a dash, two digits, a dash and two digits means
        // yyyy-MM-dd. Any dot means dd.MM.yyyy, and anything else dd/MM/yyyy.
        String formato = texto.matches("\\d{4}-\\d{2}-\\d{2}.*") ? "yyyy-MM-dd" : texto.contains(".") ? "dd.MM.yyyy" : "dd/MM/yyyy";
        return new java.sql.Date(new SimpleDateFormat(formato).parse(texto).getTime());
    }

    /** A number cell: a number, or text as "1234.56" or "1.234,56". */
    private static Double Numero(Object valor) {
        // Number cells are used as they are.
        if (valor instanceof Number) {
            return ((Number) valor).doubleValue();
        }
        String texto = String.valueOf(valor).trim();
        // With a comma, the text is read in the "1.234,56" style: the dots are dropped and the
        // comma becomes the point. Without one, "1234.56" is parsed as is. A null cell becomes
        // "null" and throws NumberFormatException, which Salvar rolls back.
        if (texto.contains(",")) {
            texto = texto.replace(".", "").replace(",", ".");
        }
        return texto.isEmpty() ? 0.0 : Double.parseDouble(texto);
    }

    /** Asks the cheque data of the highlighted instalment and keeps it in column 6. */
    private void Cheque_Parcela() {
        int row = tabela_parcelas.getSelectedRow();
        // Nothing happens when no row is selected.
        if (row < 0) {
            JOptionPane.showMessageDialog(null, "Selecione a parcela!");
            return;
        }
        String[] nomes = {"Comp", "Banco", "Agência", "C1", "Conta", "C2", "Série", "Número", "C3", "Emissão (dd.MM.yyyy)",
            "Emissor", "CPF/CNPJ Emissor", "RG Emissor", "Telefone Emissor", "Observações"};
        JTextField[] campos = new JTextField[nomes.length];
        JPanel painel = new JPanel(new GridLayout(0, 2, 4, 4));
        for (int i = 0; i < nomes.length; i++) {
            campos[i] = new JTextField(15);
            painel.add(new JLabel(nomes[i] + ":"));
            painel.add(campos[i]);
        }
        // The issue date starts as today, in the dd.MM.yyyy form its label asks for.
        campos[9].setText(new SimpleDateFormat("dd.MM.yyyy").format(new Date()));
        if (JOptionPane.showConfirmDialog(this, painel, "Cheque da Parcela", JOptionPane.OK_CANCEL_OPTION) == JOptionPane.OK_OPTION) {
            StringBuilder cheque = new StringBuilder();
            for (int i = 0; i < campos.length; i++) {
                // Fields are joined with ";". Any ";" typed is turned into "," so it cannot split
                // a field, and a blank field becomes one space, so the text always has 15 fields.
                cheque.append(i == 0 ? "" : ";").append(campos[i].getText().replace(";", ",").trim().isEmpty() ? " " : campos[i].getText().replace(";", ",").trim());
            }
            // Stored in column 7, the cheque column that Salvar passes on.
            tabela_parcelas.setValueAt(cheque.toString(), row, 7);
        }
    }

    private void Busca_Devedor() {
        try {
            // The search reads the typed name as its filter.
            Interface_Busca_Devedor.FILTRO = txt_devedor_nome.getText();
            // The search answers with tipo in c[0] and id in c[1].
            Interface_Busca_Devedor view = new Interface_Busca_Devedor(c -> Seta_Devedor(c[0], c[1]));
            JDesktopPane pane = getDesktopPane();
            if (pane != null) {
                pane.add(view);
                // One layer above this frame, so the search shows in front of it. Without a
                // desktop pane the search is not added to any pane.
                pane.setLayer(view, pane.getLayer(this) + 1);
                Class_Centralize_JInternalFrame.CentralizaInternalFrame(this, view);
            }
            view.setTitle("Localizar Devedor");
            view.setVisible(true);
            // setSelected may be vetoed, and the veto is shown as a message.
            view.setSelected(true);
        } catch (PropertyVetoException e) {
            JOptionPane.showMessageDialog(null, e.toString());
        }
    }

    /** Opens the chart-of-accounts code search (it answers into txt_divida_plan_contas). */
    private void Busca_Plano_Contas() {
        if (Class_Variaveis_Contas_Receber.btn_busca_cod_plan_contas_rec != null) {
            // The current code goes to the shared variable before the registered search button is
            // clicked. When no button is registered, nothing happens.
            Class_Variaveis_Contas_Receber.inf_plan_contas = txt_divida_plan_contas.getText();
            Class_Variaveis_Contas_Receber.btn_busca_cod_plan_contas_rec.doClick();
        }
    }
}
