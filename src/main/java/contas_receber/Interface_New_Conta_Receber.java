/*
 * Static widget fields tie the dialog's methods together: the constructor creates them, so it must
 * run before Seta_Devedor or Seta_Valor_Divida, and each of those rebuilds the instalment table
 * through Parcelas once the value is above zero. Parcelas stores every cell as text and Salvar
 * parses the same strings back, so the dd/MM/yyyy pattern and the dot decimal must agree in both.
 * Salvar fills Interface_Contas_Receber.DIVIDAS_BOLETOS and sets salvo only after the commit.
 * Concluir is reached from save, cancel or window close, runs once per dialog, and reads both to
 * choose the follow-up printing before it passes the sale id on.
 */
package contas_receber;

// Dialog "Nova Conta a Receber" opened after a sale (modulos.Class_Integracao_Vendas_e_Contas_Receber):
// splits the amount paid on credit into instalments (day list of the mobile payment term, or monthly;
// surcharge above the number of instalments without increase), saves each one for the sale with
// Class_Save_Update_Contas_Receber.Save_Divida_Receber, all in one transaction, keeps the new ids in
// Interface_Contas_Receber.DIVIDAS_BOLETOS, prints carnês / duplicatas or issues slips as the settings
// ask, and hands the sale on to its NFC-e / NF-e / receipt (btn_imprime_comprovante_venda).

import banco_de_dados.Class_Conexao;

import com.toedter.calendar.JDateChooser;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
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
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;
import javax.swing.table.DefaultTableModel;

import lanmetro.Class_Gerar_Carnes;

import plugins.Class_CNPJ_Document;
import plugins.Class_CPF_Document;
import plugins.Class_Dinheiro_Document;

import variaveis.Class_Variaveis_Contas_Receber;

import welbevel.Class_Gerar_Duplicatas;

/**
 * Every widget is static, so each new dialog replaces the fields that the static methods act on.
 */
public class Interface_New_Conta_Receber extends JDialog {

    /** Sale the receivable comes from; set before the dialog is built. */
    public static Integer VENDA_ID = null;

    /**
     * These fields are null until the first instance is built, and after it is disposed they still
     * point at that dialog's widgets.
     */
    public static JTextField txt_divida_parcelas;
    public static JDateChooser txt_divida_vencimento;
    public static JTextField txt_devedor_id;
    public static JTextField txt_devedor_nome;
    public static JTextField txt_devedor_tipo;
    public static JTextField txt_devedor_cpf;

    protected static JTextField txt_divida_valor;
    protected static JTextField txt_divida_juro;
    protected static JTextField txt_divida_multa;
    protected static JComboBox<String> txt_divida_dias;
    /**
     * Three text columns: the label "i/n", the due date as dd/MM/yyyy and the value with a dot
     * decimal. Salvar reads them back by index.
     */
    protected static JTable tabela_parcelas;

    /** Whether the instalments were saved (false when the dialog was closed without saving). */
    protected boolean salvo = false;

    /**
     * Builds the layout and wires the buttons. The debtor and the value are set afterwards through
     * the static setters.
     */
    public Interface_New_Conta_Receber(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        txt_devedor_id = new JTextField(6);
        txt_devedor_id.setEditable(false);
        txt_devedor_tipo = new JTextField(2);
        txt_devedor_tipo.setEditable(false);
        txt_devedor_nome = new JTextField(28);
        txt_devedor_nome.setEditable(false);
        txt_devedor_cpf = new JTextField(14);
        txt_devedor_cpf.setEditable(false);
        txt_divida_valor = new JTextField(10);
        txt_divida_valor.setDocument(new Class_Dinheiro_Document());
        txt_divida_valor.setText("0");
        // Read-only, so the amount comes only from Seta_Valor_Divida.
        txt_divida_valor.setEditable(false);
        txt_divida_valor.setHorizontalAlignment(SwingConstants.RIGHT);
        txt_divida_parcelas = new JTextField("1", 4);
        // The default first due date is one month after today. It matters only when the mobile day
        // list does not match the instalment count.
        Calendar venc = new GregorianCalendar();
        venc.add(Calendar.MONTH, 1);
        txt_divida_vencimento = new JDateChooser(venc.getTime(), "dd/MM/yyyy");
        // A setting left null shows as 0.00 through Percentual.
        txt_divida_juro = new JTextField(Percentual(Class_Variaveis_Contas_Receber.JUROS_PADRAO), 6);
        txt_divida_multa = new JTextField(Percentual(Class_Variaveis_Contas_Receber.MULTA_PADRAO), 6);
        // Salvar turns the selected index into days by adding 1, so the items must stay in order
        // from "1 dia" to "7 dias".
        txt_divida_dias = new JComboBox<>(new String[]{"1 dia", "2 dias", "3 dias", "4 dias", "5 dias", "6 dias", "7 dias"});
        tabela_parcelas = new JTable(new DefaultTableModel(new Object[][]{}, new String[]{"Parcela", "Vencimento", "Valor"}) {
            @Override
            public boolean isCellEditable(int row, int column) {
                // No cell is editable, so the table only ever holds what Parcelas wrote, in the
                // formats Salvar parses.
                return false;
            }
        });
        tabela_parcelas.setRowHeight(22);

        JPanel devedor = new JPanel(new FlowLayout(FlowLayout.LEFT));
        devedor.setBorder(BorderFactory.createTitledBorder("Devedor"));
        devedor.add(new JLabel("ID:"));
        devedor.add(txt_devedor_id);
        devedor.add(txt_devedor_tipo);
        devedor.add(txt_devedor_nome);
        devedor.add(new JLabel("CPF / CNPJ:"));
        devedor.add(txt_devedor_cpf);

        JPanel divida = new JPanel(new GridLayout(0, 4, 5, 5));
        divida.setBorder(BorderFactory.createTitledBorder("Valores a Prazo"));
        divida.add(new JLabel("Valor:"));
        divida.add(txt_divida_valor);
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

        JButton btn_gera_parcela = new JButton("Gerar Parcelas");
        JButton btn_salvar = new JButton("Salvar");
        JButton btn_cancelar = new JButton("Cancelar");
        JPanel botoes = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        botoes.add(btn_gera_parcela);
        botoes.add(btn_salvar);
        botoes.add(btn_cancelar);
        JPanel topo = new JPanel(new BorderLayout());
        topo.add(devedor, BorderLayout.NORTH);
        topo.add(divida, BorderLayout.CENTER);
        getContentPane().setLayout(new BorderLayout(5, 5));
        getContentPane().add(topo, BorderLayout.NORTH);
        getContentPane().add(new JScrollPane(tabela_parcelas), BorderLayout.CENTER);
        getContentPane().add(botoes, BorderLayout.SOUTH);
        setSize(780, 460);
        setLocationRelativeTo(parent);

        btn_gera_parcela.addActionListener(e -> Gera_Parcelas());
        // Pressing Enter in the instalment count also rebuilds the table.
        txt_divida_parcelas.addActionListener(e -> Gera_Parcelas());
        btn_salvar.addActionListener(e -> {
            // A failed save keeps the dialog open for another try.
            if (Salvar()) {
                Concluir();
            }
        });
        // Cancelling or closing still runs Concluir, so the sale moves on to its receipt even when
        // no receivable was saved.
        btn_cancelar.addActionListener(e -> Concluir());
        addWindowListener(new java.awt.event.WindowAdapter() {
            @Override
            public void windowClosing(java.awt.event.WindowEvent e) {
                Concluir();
            }
        });
    }

    /** Loads the debtor: tipo "C" (CLIENTES) or "F" (FORNECEDORES). */
    public static void Seta_Devedor(String tipo, String id) {
        txt_devedor_tipo.setText(tipo);
        txt_devedor_id.setText(id);
        // Any tipo other than "C" reads FORNECEDORES, and the id is bound as text.
        String sql = "C".equals(tipo) ? "select CLIENTE_NOME, CLIENTE_DOCUMENTO, CLIENTE_TIPO from CLIENTES where CLIENTE_ID=?"
                : "select FORNECEDOR_NOME, FORNECEDOR_DOCUMENTO, FORNECEDOR_TIPO from FORNECEDORES where FORNECEDOR_ID=?";
        try (Connection conn = Class_Conexao.GetConnection(); PreparedStatement Pstmt = conn.prepareStatement(sql)) {
            Pstmt.setString(1, id);
            try (ResultSet rs = Pstmt.executeQuery()) {
                if (rs.next()) {
                    txt_devedor_nome.setText(rs.getString(1));
                    // The mask is set before the text, so the digits are formatted by it. A row
                    // whose third column is "J" gets the CNPJ mask, and any other value gets the
                    // CPF mask.
                    txt_devedor_cpf.setDocument("J".equals(rs.getString(3)) ? new Class_CNPJ_Document() : new Class_CPF_Document());
                    // Stored punctuation is dropped and a null document becomes empty, so the mask
                    // receives digits only.
                    txt_devedor_cpf.setText(rs.getString(2) == null ? "" : rs.getString(2).replaceAll("[^0-9]", ""));
                }
            }
        } catch (SQLException e) {
            JOptionPane.showMessageDialog(null, e.toString());
        }
        // Rebuilds the instalments if a value is already set. Otherwise the table stays as it was.
        Gera_Parcelas_Silencioso();
    }

    /** Puts the amount sold on credit into the value field. */
    public static void Seta_Valor_Divida(Double valor) {
        txt_divida_valor.setDocument(new Class_Dinheiro_Document());
        // Only digits are kept, whatever the locale's decimal separator: 150.5 formats as 150.50
        // or 150,50 and becomes 15050. A null value gives 000.
        txt_divida_valor.setText(String.format("%.02f", valor == null ? 0.0 : valor).replaceAll("[^0-9]", ""));
        txt_divida_valor.setEditable(false);
        Gera_Parcelas_Silencioso();
    }

    private static void Gera_Parcelas_Silencioso() {
        // Shows no message, unlike Gera_Parcelas. A zero value leaves the table untouched.
        if (Valor_Total() > 0) {
            Parcelas();
        }
    }

    /** Fills the instalment table; tells what is missing when the values do not allow it. */
    protected static void Gera_Parcelas() {
        try {
            // False means fewer than one instalment or no first due date.
            if (!Parcelas()) {
                JOptionPane.showMessageDialog(null, "Informe o número de parcelas e o primeiro vencimento!");
            }
        } catch (NumberFormatException e) {
            JOptionPane.showMessageDialog(null, "Valores inválidos: " + e.getMessage());
        }
    }

    /**
     * Splits the amount: above NUMERO_MAX_PARCELAS_SEM_ACRESCIMO instalments the total grows by
     * PERCENTUAL_ACRESCIMO_PARCELA %; the cents left over go to the last instalment. Due dates
     * follow the mobile term's day list (e.g. "30,60,90" days from today) when there is one,
     * otherwise one per month from the first due date (the month's last day when ULTIMO_DIA = "S").
     */
    static boolean Parcelas() {
        // parseInt runs before the range check, so a blank or non-numeric count throws
        // NumberFormatException, which Gera_Parcelas turns into a message.
        int parcelas = Integer.parseInt(txt_divida_parcelas.getText().trim());
        double total = Valor_Total();
        if (parcelas < 1 || txt_divida_vencimento.getDate() == null) {
            return false;
        }
        Integer max = Class_Variaveis_Contas_Receber.NUMERO_MAX_PARCELAS_SEM_ACRESCIMO;
        Double acrescimo = Class_Variaveis_Contas_Receber.PERCENTUAL_ACRESCIMO_PARCELA;
        // The surcharge applies only when both settings are set and the count exceeds the limit.
        // With a limit of 3, 10 % and 4 instalments, 100.00 becomes 110.00.
        if (max != null && acrescimo != null && parcelas > max) {
            total = total * (1 + acrescimo / 100);
        }
        // Whole cents keep the sum exact: 100.00 in 3 gives 3333 per instalment, and the last one
        // gets 10000 - 6666 = 3334.
        long centavos = Math.round(total * 100);
        long parte = centavos / parcelas;
        List<Integer> dias = Dias_Prazo();
        SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
        DefaultTableModel model = (DefaultTableModel) tabela_parcelas.getModel();
        model.setNumRows(0);
        for (int i = 0; i < parcelas; i++) {
            Calendar c = new GregorianCalendar();
            // The day list is used only when its length equals the count. "30,60,90" with two
            // instalments falls back to monthly dates.
            if (dias.size() == parcelas) {
                // Offsets count from today, not from the first due date field.
                c.add(Calendar.DATE, dias.get(i));
            } else {
                // Each row adds i months to the first due date, not to the previous row. A first
                // day of 31 gives 28 or 29 in February and 31 again in March.
                c.setTime(txt_divida_vencimento.getDate());
                c.add(Calendar.MONTH, i);
                if ("S".equals(Class_Variaveis_Contas_Receber.ULTIMO_DIA)) {
                    // ULTIMO_DIA "S" moves every monthly date, the first one included, to the last
                    // day of its month.
                    c.set(Calendar.DAY_OF_MONTH, c.getActualMaximum(Calendar.DAY_OF_MONTH));
                }
            }
            // Every row gets the base share except the last, which takes the remainder.
            long valor = (i == parcelas - 1) ? centavos - parte * (parcelas - 1) : parte;
            // The comma swap keeps the value parseable by Double.parseDouble in Salvar under
            // locales that use a decimal comma.
            model.addRow(new Object[]{(i + 1) + "/" + parcelas, df.format(c.getTime()), String.format("%.02f", valor / 100.0).replace(",", ".")});
        }
        return true;
    }

    /** Days of the mobile payment term ("30,60,90"), empty when there is none. */
    private static List<Integer> Dias_Prazo() {
        List<Integer> dias = new ArrayList<>();
        String prazo = Class_Variaveis_Contas_Receber.PRAZO_PGTO_MOBILE;
        if (prazo != null) {
            // Pieces are split on commas and stripped to digits, and empty ones are skipped: "30,
            // 60,x" gives [30, 60]. A null setting gives an empty list, so the dates are monthly.
            for (String dia : prazo.split(",")) {
                if (!dia.replaceAll("[^0-9]", "").isEmpty()) {
                    dias.add(Integer.parseInt(dia.replaceAll("[^0-9]", "")));
                }
            }
        }
        return dias;
    }

    private static double Valor_Total() {
        // Reads the field as text in the "1.234,56" style: the dots are dropped as thousand
        // separators and the comma becomes the decimal point, giving 1234.56. An empty field
        // counts as 0.
        String texto = txt_divida_valor.getText().replace(".", "").replace(",", ".").trim();
        return texto.isEmpty() ? 0.0 : Double.parseDouble(texto);
    }

    private static String Percentual(Double valor) {
        // A null setting gives 0.00, and the comma swap keeps a dot decimal under any locale.
        return String.format("%.02f", valor == null ? 0.0 : valor).replace(",", ".");
    }

    /** Saves one receivable per instalment for the sale; true when all were saved. */
    protected boolean Salvar() {
        if (txt_devedor_id.getText().trim().isEmpty() || tabela_parcelas.getRowCount() == 0) {
            JOptionPane.showMessageDialog(null, "Informe o devedor e gere as parcelas!");
            return false;
        }
        // The list is emptied first, so it ends up holding only the ids of this save.
        Interface_Contas_Receber.DIVIDAS_BOLETOS.clear();
        try {
            // Interest and fine are read once and applied to every instalment.
            double juro = Double.parseDouble(txt_divida_juro.getText().trim().replace(",", "."));
            double multa = Double.parseDouble(txt_divida_multa.getText().trim().replace(",", "."));
            SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
            // All instalments in one transaction, undone when one of them fails, so saving again
            // stores none of them twice and cancelling leaves none behind.
            try (Connection conn = Class_Conexao.GetConnection()) {
                conn.setAutoCommit(false);
                try {
            for (int i = 0; i < tabela_parcelas.getRowCount(); i++) {
                // Per row this passes the label "i/n", the text "Venda nº" with the sale id, the
                // sale id as a string, the parsed due date, the interest, the combo index plus 1
                // (index 0 gives 1), the row value and the sale id as an Integer.
                Integer id = Class_Save_Update_Contas_Receber.Save_Divida_Receber(conn, Integer.parseInt(txt_devedor_id.getText().trim()),
                        txt_devedor_tipo.getText().trim(), String.valueOf(tabela_parcelas.getValueAt(i, 0)),
                        "Venda nº " + VENDA_ID, String.valueOf(VENDA_ID),
                        new java.sql.Date(df.parse(String.valueOf(tabela_parcelas.getValueAt(i, 1))).getTime()),
                        juro, txt_divida_dias.getSelectedIndex() + 1, Double.parseDouble(String.valueOf(tabela_parcelas.getValueAt(i, 2))),
                        VENDA_ID, null, null, "", multa, 0);
                // A null or non-positive id counts as a failure and undoes the rows already
                // written in this transaction.
                if (id == null || id <= 0) {
                    conn.rollback();
                    Interface_Contas_Receber.DIVIDAS_BOLETOS.clear();
                    return false;
                }
                // Ids are kept as strings, and Concluir parses them back to integers.
                Interface_Contas_Receber.DIVIDAS_BOLETOS.add(String.valueOf(id));
            }
                    conn.commit();
                } catch (NumberFormatException | ParseException e) {
                    conn.rollback();
                    Interface_Contas_Receber.DIVIDAS_BOLETOS.clear();
                    throw e;
                }
            }
        } catch (NumberFormatException | ParseException | SQLException e) {
            JOptionPane.showMessageDialog(null, e.toString());
            return false;
        }
        // Set only after the commit, so Concluir prints carnês or duplicatas, or issues slips,
        // only for saved receivables.
        salvo = true;
        return true;
    }

    /**
     * Closes the dialog and goes on with the sale: carnês, duplicatas and slips of the new
     * receivables as the settings ask, then NFC-e / NF-e / receipt of the sale.
     */
    private void Concluir() {
        // dispose makes the dialog non-displayable, so a second call returns here and the hand-off
        // below runs once per dialog.
        if (!isDisplayable()) {
            return;
        }
        dispose();
        // Cleared so that the next sale's dialog does not take this sale's mobile day list.
        Class_Variaveis_Contas_Receber.PRAZO_PGTO_MOBILE = null;
        if (salvo) {
            List<Integer> ids = new ArrayList<>();
            // DIVIDAS_BOLETOS holds this save's ids in table order.
            for (String id : Interface_Contas_Receber.DIVIDAS_BOLETOS) {
                ids.add(Integer.parseInt(id));
            }
            Integer devedor = Integer.parseInt(txt_devedor_id.getText().trim());
            String tipo = txt_devedor_tipo.getText().trim();
            if ("S".equals(Class_Variaveis_Contas_Receber.IMPRIME_CARNE_VENDA)) {
                Class_Gerar_Carnes.Imprimir_Carne(ids, devedor, tipo);
            }
            if ("S".equals(Class_Variaveis_Contas_Receber.IMPRIME_DUPLICATA_VENDA)) {
                Class_Gerar_Duplicatas.Imprimir_Duplicata(ids, devedor, tipo);
            }
            // Slips are issued by clicking a button registered in the shared settings. When none
            // is registered, nothing happens.
            if ("S".equals(Class_Variaveis_Contas_Receber.EMITE_BOLETO_VENDA) && Class_Variaveis_Contas_Receber.btn_gerar_boletos_vendas != null) {
                Class_Variaveis_Contas_Receber.btn_gerar_boletos_vendas.doClick();
            }
        }
        // The sale id moves to the shared variable and is cleared here, saved or not. The
        // registered receipt button is then clicked if one is present.
        Class_Variaveis_Contas_Receber.venda_id = VENDA_ID;
        VENDA_ID = null;
        if (Class_Variaveis_Contas_Receber.btn_imprime_comprovante_venda != null) {
            Class_Variaveis_Contas_Receber.btn_imprime_comprovante_venda.doClick();
        }
    }
}
