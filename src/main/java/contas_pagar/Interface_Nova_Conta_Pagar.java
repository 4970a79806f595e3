/*
 * Collects a payable's creditor and terms, splits the total into dated instalment rows in a table,
 * then saves the rows one by one. All widgets are static fields that each constructor rebuilds.
 * The static methods (Seta_Credor, Seta_Valor_Divida, Gera_Parcelas) therefore act on the most
 * recently built form and need one to exist first. The expected order is: pick the creditor, fill
 * in the totals, run Gera_Parcelas (which enables saving), optionally edit cells or attach
 * cheques, then run Salvar. Salvar writes each row and refreshes the payables screen when that
 * screen shows the same creditor.
 */
package contas_pagar;

// Entry of a new payable: creditor (client "C" or supplier "F"), reason, document, instalments
// with due date, % interest and grace days, optional cheque per instalment and chart-of-accounts
// code. Each instalment row is saved by Class_Save_Update_Contas_Pagar.Save_Divida_Pagar.

import acesso_restrito.Interface_Acesso_Restrito;

import banco_de_dados.Class_Conexao;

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
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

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
import variaveis.Class_Variaveis_Contas_Pagar;

public class Interface_Nova_Conta_Pagar extends JInternalFrame {

    /** Purchase the payable comes from (set by the purchases integration), else null. */
    public static Integer COMPRA_ID = null;

    public static JTable tabela_parcelas;
    public static JButton btn_gera_parcela;
    public static JButton btn_save_dividas;
    public static JTextField txt_divida_parcelas;
    public static JTextField txt_divida_plan_contas;
    public static JTextField txt_divida_documento;

    protected static JTextField txt_credor_tipo;
    protected static JTextField txt_credor_id;
    protected static JTextField txt_credor_nome;
    protected static JTextField txt_divida_motivo;
    protected static JTextField txt_divida_valor;
    protected static JTextField txt_divida_juro;
    protected static JComboBox<String> txt_divida_dias;
    protected static JDateChooser txt_divida_vencimento;

    /**
     * Other methods rely on these positions by index: 0 number, 1 due date, 2 interest, 3 days, 4
     * value, 5 document, 6 cheque.
     */
    private static final String[] COLUNAS = {"Nº", "Vencimento", "% Juro", "Dias", "Valor", "Documento", "Cheque"};

    public Interface_Nova_Conta_Pagar() {
        setClosable(true);
        setResizable(true);
        txt_credor_tipo = new JTextField(2);
        txt_credor_tipo.setEditable(false);
        txt_credor_id = new JTextField(6);
        txt_credor_id.setEditable(false);
        txt_credor_nome = new JTextField(30);
        txt_divida_motivo = new JTextField(30);
        txt_divida_documento = new JTextField(15);
        // Defaults to one instalment, so Gera_Parcelas on an untouched count makes a single row.
        txt_divida_parcelas = new JTextField("1", 4);
        txt_divida_vencimento = new JDateChooser(new Date(), "dd/MM/yyyy");
        txt_divida_juro = new JTextField("0.00", 6);
        // Index 0 means one day, and Gera_Parcelas stores index + 1 as the grace days.
        txt_divida_dias = new JComboBox<>(new String[]{"1 dia", "2 dias", "3 dias", "4 dias", "5 dias", "6 dias", "7 dias"});
        txt_divida_valor = new JTextField(10);
        txt_divida_valor.setDocument(new Class_Dinheiro_Document());
        txt_divida_valor.setText("0");
        txt_divida_valor.setHorizontalAlignment(SwingConstants.RIGHT);
        txt_divida_plan_contas = new JTextField(6);
        JButton btn_busca_credor = new JButton("Buscar Credor");
        JButton btn_busca_plan_contas = new JButton("Plano de Contas");
        JButton btn_cheque = new JButton("Cheque da Parcela");
        btn_gera_parcela = new JButton("Gerar Parcelas");
        btn_save_dividas = new JButton("Salvar");
        // Stays disabled until Gera_Parcelas has produced at least one row.
        btn_save_dividas.setEnabled(false);

        tabela_parcelas = new JTable(new DefaultTableModel(new Object[][]{}, COLUNAS) {
            @Override
            public boolean isCellEditable(int row, int column) {
                // The number and cheque columns cannot be edited directly; cheque text only comes
                // from Cheque_Parcela.
                return column >= 1 && column <= 5;
            }
        });
        tabela_parcelas.setRowHeight(22);

        JPanel credor = new JPanel(new FlowLayout(FlowLayout.LEFT));
        credor.setBorder(BorderFactory.createTitledBorder("Credor"));
        credor.add(new JLabel("Tipo:"));
        credor.add(txt_credor_tipo);
        credor.add(new JLabel("ID:"));
        credor.add(txt_credor_id);
        credor.add(new JLabel("Nome / Razão:"));
        credor.add(txt_credor_nome);
        credor.add(btn_busca_credor);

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
        divida.add(new JLabel("Valor Total:"));
        divida.add(txt_divida_valor);
        divida.add(new JLabel("Plano de Contas:"));
        JPanel plano = new JPanel(new BorderLayout());
        plano.add(txt_divida_plan_contas, BorderLayout.CENTER);
        plano.add(btn_busca_plan_contas, BorderLayout.EAST);
        divida.add(plano);

        JPanel topo = new JPanel(new BorderLayout());
        topo.add(credor, BorderLayout.NORTH);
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
        btn_busca_credor.addActionListener(e -> Busca_Credor());
        txt_credor_nome.addActionListener(e -> Busca_Credor());
        btn_busca_plan_contas.addActionListener(e -> Busca_Plano_Contas());
        addInternalFrameListener(new InternalFrameAdapter() {
            @Override
            public void internalFrameClosed(InternalFrameEvent e) {
                // Reset on close so a later payable is not tied to the same purchase.
                COMPRA_ID = null;
                // The payables screen's buttons are only touched when that screen has been built.
                if (Interface_Contas_Pagar.btn_novo != null) {
                    Class_Enable_Button.Enable_Button(true, false);
                }
            }
        });

        // opened from the payables screen: start with the creditor loaded there
        if (Interface_Contas_Pagar.txt_devedor_id != null && !Interface_Contas_Pagar.txt_devedor_id.getText().trim().isEmpty()) {
            Seta_Credor(Interface_Contas_Pagar.txt_devedor_tipo.getText(), Interface_Contas_Pagar.txt_devedor_id.getText());
        }
    }

    /** Loads the creditor: tipo "C" (CLIENTES) or "F" (FORNECEDORES). */
    public static void Seta_Credor(String tipo, String id) {
        txt_credor_tipo.setText(tipo);
        txt_credor_id.setText(id);
        // Any tipo other than "C" is looked up as a supplier.
        String sql = "C".equals(tipo) ? "select CLIENTE_NOME from CLIENTES where CLIENTE_ID=?" : "select FORNECEDOR_NOME from FORNECEDORES where FORNECEDOR_ID=?";
        try (Connection conn = Class_Conexao.GetConnection(); PreparedStatement Pstmt = conn.prepareStatement(sql)) {
            Pstmt.setString(1, id);
            try (ResultSet rs = Pstmt.executeQuery()) {
                // An unknown ID leaves the name empty while the type and ID fields stay filled.
                txt_credor_nome.setText(rs.next() ? rs.getString(1) : "");
            }
        } catch (SQLException e) {
            JOptionPane.showMessageDialog(null, e.toString());
        }
    }

    /** Puts the total of the debt into the value field. */
    public static void Seta_Valor_Divida(Double valor) {
        txt_divida_valor.setDocument(new Class_Dinheiro_Document());
        // The amount is formatted to two decimals and then only its digits are kept, so the text
        // is the amount in cents whatever the locale's separator. For example, 1234.5 becomes
        // "1234,50" or "1234.50", then "123450".
        txt_divida_valor.setText(String.format("%.02f", valor == null ? 0.0 : valor).replaceAll("[^0-9]", ""));
    }

    /** Splits the total into the given number of monthly instalments (remainder on the last). */
    protected static void Gera_Parcelas() {
        try {
            int parcelas = Integer.parseInt(txt_divida_parcelas.getText().trim());
            // The field holds grouped money text. Dots are dropped as thousands marks and the
            // comma becomes the decimal point, so "1.234,56" reads as 1234.56.
            double total = Double.parseDouble(txt_divida_valor.getText().replace(".", "").replace(",", "."));
            // This check runs before the interest is parsed, so a zero or negative count or total
            // never reaches the division below.
            if (parcelas < 1 || total <= 0 || txt_divida_vencimento.getDate() == null) {
                JOptionPane.showMessageDialog(null, "Informe o valor, o número de parcelas e o primeiro vencimento!");
                return;
            }
            double juro = Double.parseDouble(txt_divida_juro.getText().trim().replace(",", "."));
            // Working in whole cents keeps the split exact. For example, 100.00 in 3 instalments
            // is 10000 cents at 3333 each, and the last row takes 10000 - 3333*2 = 3334.
            long centavos = Math.round(total * 100);
            long parte = centavos / parcelas;
            SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
            Calendar c = new GregorianCalendar();
            c.setTime(txt_divida_vencimento.getDate());
            // The first due date's day of month is kept so later months can return to it after a
            // short month.
            int dia = c.get(Calendar.DAY_OF_MONTH);
            DefaultTableModel model = (DefaultTableModel) tabela_parcelas.getModel();
            model.setNumRows(0);
            for (int i = 0; i < parcelas; i++) {
                long valor = (i == parcelas - 1) ? centavos - parte * (parcelas - 1) : parte;
                // String.format follows the default locale, so a decimal comma is swapped for a
                // dot and Numero can later read these cells as plain numbers.
                model.addRow(new Object[]{i + 1, df.format(c.getTime()), String.format("%.02f", juro).replace(",", "."),
                    txt_divida_dias.getSelectedIndex() + 1, String.format("%.02f", valor / 100.0).replace(",", "."),
                    txt_divida_documento.getText().trim(), ""});
                // Adding a month clamps to the month's end, and the next line restores the
                // original day where it fits. For example, a 31st followed by February gives the
                // 28th or 29th, and then the 31st of March rather than the 28th.
                c.add(Calendar.MONTH, 1);
                c.set(Calendar.DAY_OF_MONTH, Math.min(dia, c.getActualMaximum(Calendar.DAY_OF_MONTH)));
            }
            // Saving is enabled only after a successful generation; editing the fields afterwards
            // does not disable it again.
            btn_save_dividas.setEnabled(true);
        } catch (NumberFormatException e) {
            // Also catches an unreadable count, total or interest. All three are parsed before the
            // table is cleared, so rows from an earlier generation stay in place.
            JOptionPane.showMessageDialog(null, "Valores inválidos: " + e.getMessage());
        }
    }

    /** Saves every instalment row; true when all rows were saved. */
    protected boolean Salvar() {
        // Users without the new-payable permission must pass the restricted-access dialog. Its
        // static success flag is read after setVisible returns and then reset to false, so the
        // next save asks again.
        if (!Class_Variaveis_Contas_Pagar.CON_ACES_CONTAS_PAGAR_NOVA) {
            Interface_Acesso_Restrito acesso = new Interface_Acesso_Restrito(null, true);
            acesso.setVisible(true);
            if (!Interface_Acesso_Restrito.PERMISSION_SUCESS) {
                JOptionPane.showMessageDialog(null, "Usuário sem permissão de acesso!");
                return false;
            }
            Interface_Acesso_Restrito.PERMISSION_SUCESS = false;
        }
        if (txt_credor_id.getText().trim().isEmpty() || txt_divida_motivo.getText().trim().isEmpty() || tabela_parcelas.getRowCount() == 0) {
            JOptionPane.showMessageDialog(null, "Informe o credor, o motivo e as parcelas!");
            return false;
        }
        // Commits any cell still being edited, so its text is in the model before the rows are
        // read.
        if (tabela_parcelas.isEditing()) {
            tabela_parcelas.getCellEditor().stopCellEditing();
        }
        String tipo = txt_credor_tipo.getText().trim();
        String id = txt_credor_id.getText().trim();
        boolean info = true;
        try {
            // An empty chart-of-accounts code is saved as 0.
            Integer plano = txt_divida_plan_contas.getText().trim().isEmpty() ? 0 : Integer.parseInt(txt_divida_plan_contas.getText().trim());
            int total = tabela_parcelas.getRowCount();
            // The loop stops at the first row whose save returns false, and the frame then stays
            // open.
            for (int i = 0; i < total && info; i++) {
                // A row's own document is used when present; an empty cell falls back to the
                // form's document field.
                String doc = String.valueOf(tabela_parcelas.getValueAt(i, 5) == null ? "" : tabela_parcelas.getValueAt(i, 5)).trim();
                // Each row is labelled "number/total", such as "2/3". Grace days keep only the
                // digits of the cell, so both "3" and "3 dias" give 3.
                info = Class_Save_Update_Contas_Pagar.Save_Divida_Pagar(Integer.parseInt(id), tipo,
                        tabela_parcelas.getValueAt(i, 0) + "/" + total,
                        txt_divida_motivo.getText().trim(),
                        doc.isEmpty() ? txt_divida_documento.getText().trim() : doc,
                        Data(tabela_parcelas.getValueAt(i, 1)),
                        Numero(tabela_parcelas.getValueAt(i, 2)),
                        Integer.parseInt(String.valueOf(tabela_parcelas.getValueAt(i, 3)).replaceAll("[^0-9]", "")),
                        Numero(tabela_parcelas.getValueAt(i, 4)),
                        COMPRA_ID,
                        tabela_parcelas.getValueAt(i, 6) == null ? "" : String.valueOf(tabela_parcelas.getValueAt(i, 6)),
                        plano);
            }
        } catch (NumberFormatException | ParseException e) {
            JOptionPane.showMessageDialog(null, e.toString());
            return false;
        }
        // After success, the payables list and history are refreshed only when the payables screen
        // shows this same creditor type and ID.
        if (info) {
            JOptionPane.showMessageDialog(null, "Conta(s) a pagar lançada(s) com sucesso!");
            if (Interface_Contas_Pagar.txt_devedor_id != null
                    && id.equals(Interface_Contas_Pagar.txt_devedor_id.getText().trim()) && tipo.equals(Interface_Contas_Pagar.txt_devedor_tipo.getText().trim())) {
                Class_Lista_Contas_Pagar.Lista_Contas_Pagar(tipo, id, null, null);
                Class_Historico_Credor.Historicos(tipo, id);
            }
            dispose();
        }
        return info;
    }

    /** A due date cell: a date, or text dd/MM/yyyy, dd.MM.yyyy or yyyy-MM-dd. */
    private static java.sql.Date Data(Object valor) throws ParseException {
        // A Date cell is converted directly; text cells choose a pattern from their shape.
        if (valor instanceof Date) {
            return new java.sql.Date(((Date) valor).getTime());
        }
        String texto = String.valueOf(valor).trim();
        // A leading year-month-day pattern is tested before the dot test. Otherwise a dot means
        // dd.MM.yyyy and anything else means dd/MM/yyyy, which is the format Gera_Parcelas writes.
        String formato = texto.matches("\\d{4}-\\d{2}-\\d{2}.*") ? "yyyy-MM-dd" : texto.contains(".") ? "dd.MM.yyyy" : "dd/MM/yyyy";
        return new java.sql.Date(new SimpleDateFormat(formato).parse(texto).getTime());
    }

    /** A number cell: a number, or text as "1234.56" or "1.234,56". */
    private static Double Numero(Object valor) {
        if (valor instanceof Number) {
            return ((Number) valor).doubleValue();
        }
        String texto = String.valueOf(valor).trim();
        // A comma marks decimal-comma text, so its dots are grouping and are removed: "1.234,56"
        // becomes 1234.56. Without a comma, "1234.56" is parsed as it is.
        if (texto.contains(",")) {
            texto = texto.replace(".", "").replace(",", ".");
        }
        // An empty cell counts as 0.0. Other unreadable text throws NumberFormatException, which
        // Salvar catches.
        return texto.isEmpty() ? 0.0 : Double.parseDouble(texto);
    }

    /** Asks the cheque data of the highlighted instalment and keeps it in column 6. */
    private void Cheque_Parcela() {
        int row = tabela_parcelas.getSelectedRow();
        if (row < 0) {
            JOptionPane.showMessageDialog(null, "Selecione a parcela!");
            return;
        }
        // The order of these sixteen fields fixes the position of each value in the stored string.
        String[] nomes = {"Comp", "Banco", "Agência", "C1", "Conta", "C2", "Série", "Número", "C3", "Emissão (dd.MM.yyyy)",
            "Emissor", "CPF/CNPJ Emissor", "RG Emissor", "Telefone Emissor", "Observações", "ID de cheque recebido (repassar)"};
        JTextField[] campos = new JTextField[nomes.length];
        JPanel painel = new JPanel(new GridLayout(0, 2, 4, 4));
        for (int i = 0; i < nomes.length; i++) {
            campos[i] = new JTextField(15);
            painel.add(new JLabel(nomes[i] + ":"));
            painel.add(campos[i]);
        }
        // The issue date is prefilled with today in dd.MM.yyyy, the format its label asks for.
        campos[9].setText(new SimpleDateFormat("dd.MM.yyyy").format(new Date()));
        // Cancelling leaves the row's cheque cell as it was.
        if (JOptionPane.showConfirmDialog(this, painel, "Cheque da Parcela", JOptionPane.OK_CANCEL_OPTION) == JOptionPane.OK_OPTION) {
            StringBuilder cheque = new StringBuilder();
            for (int i = 0; i < campos.length; i++) {
                // Semicolons typed by the user become commas so they cannot be mistaken for
                // separators. Empty fields become a single space, so each of the 16 slots holds
                // something and the string keeps all its positions.
                cheque.append(i == 0 ? "" : ";").append(campos[i].getText().replace(";", ",").trim().isEmpty() ? " " : campos[i].getText().replace(";", ",").trim());
            }
            tabela_parcelas.setValueAt(cheque.toString(), row, 6);
        }
    }

    private void Busca_Credor() {
        try {
            // Set before construction because the search frame reads FILTRO in its constructor,
            // both to seed its field and to run its first search.
            Interface_Busca_Credor.FILTRO = txt_credor_nome.getText();
            // The callback sends the pick to this form's Seta_Credor instead of the payables
            // screen.
            Interface_Busca_Credor view = new Interface_Busca_Credor(c -> Seta_Credor(c[0], c[1]));
            JDesktopPane pane = getDesktopPane();
            if (pane != null) {
                pane.add(view);
                // One layer above this frame so the search opens on top of it.
                pane.setLayer(view, pane.getLayer(this) + 1);
                Class_Centralize_JInternalFrame.CentralizaInternalFrame(this, view);
            }
            view.setTitle("Localizar Credor");
            view.setVisible(true);
            // setSelected may be vetoed, which raises the PropertyVetoException caught below.
            view.setSelected(true);
        } catch (PropertyVetoException e) {
            JOptionPane.showMessageDialog(null, e.toString());
        }
    }

    /** Opens the chart-of-accounts code search (it answers into txt_divida_plan_contas). */
    private void Busca_Plano_Contas() {
        if (Class_Variaveis_Contas_Pagar.btn_busca_cod_plan_contas_pag != null) {
            // The current code is handed over through a shared static field, then the registered
            // button is clicked. With no button registered, nothing happens.
            Class_Variaveis_Contas_Pagar.inf_plan_contas = txt_divida_plan_contas.getText();
            Class_Variaveis_Contas_Pagar.btn_busca_cod_plan_contas_pag.doClick();
        }
    }
}
