/*
 * Records a payment against the payables whose IDs are in the static DIVIDAS_ID list. Salvar
 * validates the amounts, date and method, looks up the creditor from the first ID and calls
 * Save_Conta_Paga. It then clears the shared state and runs the follow-ups in order: receipt,
 * optional chart-of-accounts posting, refresh of the payables screen, disposal, and optional
 * cheque registration. The posting and cheque follow-ups are started by setting static fields of
 * Class_Variaveis_Contas_Pagar and clicking buttons registered there. Closing the frame also
 * clears the list and the first-payment ID.
 */
package contas_pagar;

// Payment of the ticked payables of one creditor: records CONTAS_PAGAS through
// Class_Save_Update_Contas_Pagas, then offers the receipt, the chart-of-accounts posting and the
// cheque registration, and refreshes the payables screen.

import banco_de_dados.Class_Conexao;

import com.toedter.calendar.JDateChooser;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

import plugins.Class_Dinheiro_Document;
import variaveis.Class_Variaveis_Contas_Pagar;

public class Interface_Pagamento extends JInternalFrame {

    /** CONTA_PAG_ID of every payable being paid (all of one creditor). */
    public static List<String> DIVIDAS_ID = new ArrayList<>();

    /**
     * Static, so code outside the frame and the save path share them; each new frame replaces
     * them.
     */
    public static JTextField txt_valor_total;
    public static JTextField txt_valor_pagamento;
    public static JTextField txt_observacoes;
    public static JButton btn_save_dividas;
    protected static JTextField txt_valor_desconto;
    protected static JDateChooser txt_data;
    protected static JComboBox<String> txt_forma_pagamento;

    public Interface_Pagamento() {
        setClosable(true);
        txt_valor_total = new JTextField();
        txt_valor_total.setEditable(false);
        // Read-only here, and it is the upper bound that Salvar checks payment plus discount
        // against.
        txt_valor_total.setDocument(new Class_Dinheiro_Document());
        txt_valor_total.setText("0");
        txt_valor_pagamento = new JTextField();
        txt_valor_pagamento.setDocument(new Class_Dinheiro_Document());
        txt_valor_pagamento.setText("0");
        txt_valor_desconto = new JTextField();
        txt_valor_desconto.setDocument(new Class_Dinheiro_Document());
        txt_valor_desconto.setText("0");
        for (JTextField t : new JTextField[]{txt_valor_total, txt_valor_pagamento, txt_valor_desconto}) {
            t.setHorizontalAlignment(SwingConstants.RIGHT);
        }
        txt_observacoes = new JTextField(30);
        txt_data = new JDateChooser(new Date(), "dd/MM/yyyy");
        txt_forma_pagamento = new JComboBox<>();
        Get_Formas_Pagamento();
        btn_save_dividas = new JButton("Salvar Pagamento");

        JPanel campos = new JPanel(new GridLayout(0, 2, 5, 5));
        campos.setBorder(BorderFactory.createTitledBorder("Pagamento de Dívida(s)"));
        campos.add(new JLabel("Data do Pagamento:"));
        campos.add(txt_data);
        campos.add(new JLabel("Forma de Pagamento:"));
        campos.add(txt_forma_pagamento);
        campos.add(new JLabel("Total Selecionado:"));
        campos.add(txt_valor_total);
        campos.add(new JLabel("Valor Pago:"));
        campos.add(txt_valor_pagamento);
        campos.add(new JLabel("Desconto:"));
        campos.add(txt_valor_desconto);
        campos.add(new JLabel("Observações:"));
        campos.add(txt_observacoes);
        getContentPane().setLayout(new BorderLayout(5, 5));
        getContentPane().add(campos, BorderLayout.CENTER);
        getContentPane().add(btn_save_dividas, BorderLayout.SOUTH);
        pack();

        btn_save_dividas.addActionListener(e -> Salvar());
        addInternalFrameListener(new InternalFrameAdapter() {
            @Override
            public void internalFrameClosing(InternalFrameEvent e) {
                // Clearing here keeps the IDs of a cancelled payment from leaking into the next
                // frame.
                DIVIDAS_ID.clear();
                Class_Save_Update_Contas_Pagas.ID_PRIMEIRO_PAGAMENTO = null;
                if (Interface_Contas_Pagar.btn_novo != null) {
                    Class_Enable_Button.Enable_Button(true, false);
                }
            }
        });
    }

    /** Fills the method combo with "<id>. <description>". */
    private static void Get_Formas_Pagamento() {
        // Rows with an ID of 0 or lower are left out, and items come in ID order.
        try (Connection conn = Class_Conexao.GetConnection();
                PreparedStatement Pstmt = conn.prepareStatement("select FORMA_PAG_ID, FORMA_PAG_DESC from FORMAS_PAGAMENTO where FORMA_PAG_ID > 0 order by FORMA_PAG_ID");
                ResultSet rs = Pstmt.executeQuery()) {
            while (rs.next()) {
                txt_forma_pagamento.addItem(rs.getInt(1) + ". " + rs.getString(2));
            }
        } catch (SQLException e) {
            JOptionPane.showMessageDialog(null, e.toString());
        }
    }

    private static double Valor(JTextField campo) {
        String texto = campo.getText().trim();
        // Money text: dots are dropped as grouping and the comma becomes the decimal point, so
        // "1.234,56" reads as 1234.56. Empty text counts as 0.0.
        return texto.isEmpty() ? 0.0 : Double.parseDouble(texto.replace(".", "").replace(",", "."));
    }

    /** Validates and records the payment; true when it was saved. */
    protected boolean Salvar() {
        try {
            // The amount rules are checked before the date and method, so the first rule that
            // fails is the only one reported.
            double pago = Valor(txt_valor_pagamento);
            double desconto = Valor(txt_valor_desconto);
            if (pago <= 0) {
                JOptionPane.showMessageDialog(null, "O valor pago deve ser maior que R$ 0,00.");
                return false;
            }
            // The 0.001 slack absorbs floating-point error when payment plus discount exactly
            // equal the total. For example, paying 0.20 with a 0.10 discount computes
            // 0.30000000000000004 against a total of 0.30.
            if (pago + desconto > Valor(txt_valor_total) + 0.001) {
                JOptionPane.showMessageDialog(null, "O valor pago + o valor do desconto devem ser igual ou menor que o total pendente!");
                return false;
            }
            if (txt_data.getDate() == null) {
                JOptionPane.showMessageDialog(null, "Informe a data de pagamento!");
                return false;
            }
            if (txt_forma_pagamento.getSelectedItem() == null) {
                JOptionPane.showMessageDialog(null, "Informe a forma de pagamento!");
                return false;
            }
            String item = String.valueOf(txt_forma_pagamento.getSelectedItem());
            // The method ID is the text before the first dot, so an item "12. Cash" gives 12.
            Integer forma_pagamento = Integer.parseInt(item.substring(0, item.indexOf(".")));
            SimpleDateFormat dia = new SimpleDateFormat("dd.MM.yyyy");
            SimpleDateFormat DT = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss");
            // Keeps the chosen day but takes the time of day from the clock, by formatting both
            // and parsing them back together.
            java.sql.Date dt_pagamento = new java.sql.Date(DT.parse(dia.format(txt_data.getDate()) + " " + new SimpleDateFormat("HH:mm:ss").format(new Date())).getTime());
            // creditor of the paid debts (all belong to one creditor)
            String[] credor = DIVIDAS_ID.isEmpty() ? null : Credor(DIVIDAS_ID.get(0));

            // A failed save returns at once with the frame open and DIVIDAS_ID untouched. The
            // creditor has already been read from the list before this call.
            if (!Class_Save_Update_Contas_Pagas.Save_Conta_Paga(DIVIDAS_ID, pago, forma_pagamento, desconto, txt_observacoes.getText().trim(), dt_pagamento)) {
                return false;
            }
            // The first-payment ID is copied out and reset, and the ID list is cleared, before any
            // follow-up dialog runs. The copy feeds the chart-of-accounts posting.
            Integer primeiro = Class_Save_Update_Contas_Pagas.ID_PRIMEIRO_PAGAMENTO;
            Class_Save_Update_Contas_Pagas.ID_PRIMEIRO_PAGAMENTO = null;
            DIVIDAS_ID.clear();

            // receipt
            if (credor != null) {
                // Any setting other than "N" prints without asking. Either way, the receipt uses
                // the creditor ID, name, document and the amount paid.
                if (Class_Variaveis_Contas_Pagar.IMPRIME_DIRETO_COMPROVANTE.equals("N")) {
                    if (JOptionPane.showConfirmDialog(null, "Pagamento(s) realizado(s) com sucesso! \nDeseja imprimir o comprovante?", "PERGUNTA DO SISTEMA", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE) == JOptionPane.YES_OPTION) {
                        Class_Imprime_Comprovante.Imprime_Comprovante(Integer.parseInt(credor[1]), credor[2], credor[3], pago, txt_observacoes.getText().trim());
                    }
                } else {
                    Class_Imprime_Comprovante.Imprime_Comprovante(Integer.parseInt(credor[1]), credor[2], credor[3], pago, txt_observacoes.getText().trim());
                    JOptionPane.showMessageDialog(null, "Pagamento(s) realizado(s) com sucesso!");
                }
            } else {
                // Without a creditor no receipt can be printed, so only the success message is
                // shown.
                JOptionPane.showMessageDialog(null, "Pagamento(s) realizado(s) com sucesso!");
            }

            // chart-of-accounts posting
            if ("S".equals(Class_Variaveis_Contas_Pagar.LCTO_PLANO_CONTAS) && Class_Variaveis_Contas_Pagar.btn_lcto_plano_contas != null) {
                if (JOptionPane.showConfirmDialog(null, "Deseja lançar os valores no Plano de Contas?", "PERGUNTA DO SISTEMA", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE) == JOptionPane.YES_OPTION) {
                    // These static fields are filled before the button is clicked, which runs
                    // whatever handler is registered on it.
                    Class_Variaveis_Contas_Pagar.conta_pag_id = primeiro;
                    Class_Variaveis_Contas_Pagar.valor_lcto_plano_contas = pago;
                    Class_Variaveis_Contas_Pagar.btn_lcto_plano_contas.doClick();
                }
            }

            // refresh the payables screen when it has been built
            if (Interface_Contas_Pagar.txt_data_inicial != null && !Interface_Contas_Pagar.txt_devedor_tipo.getText().trim().isEmpty()) {
                // The type and ID are read from the payables screen, so the refresh shows
                // whichever creditor that screen holds, which may differ from the one just paid.
                String tipo = Interface_Contas_Pagar.txt_devedor_tipo.getText();
                String id = Interface_Contas_Pagar.txt_devedor_id.getText();
                Class_Lista_Contas_Pagar.Lista_Contas_Pagar(tipo, id, null, null);
                Class_Historico_Credor.Historicos(tipo, id);
                Class_Enable_Button.Enable_Button(true, false);
            }
            // The frame is disposed before the cheque question. txt_data is static, so its date
            // can still be read below.
            dispose();

            // cheque registration
            if (credor != null && Class_Variaveis_Contas_Pagar.ACES_CHEQUES && Objects.equals(forma_pagamento, Class_Variaveis_Contas_Pagar.FORMA_PAG_CHEQUE)
                    && Class_Variaveis_Contas_Pagar.btn_lancar_cheque != null) {
                // Asked only for a known creditor paying by the configured cheque method, with
                // cheque access and a registered button. Objects.equals compares the boxed method
                // IDs by value and accepts a null setting.
                if (JOptionPane.showConfirmDialog(null, "Deseja cadastrar o cheque no sistema?", "PERGUNTA DO SISTEMA", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE) == JOptionPane.YES_OPTION) {
                    Class_Variaveis_Contas_Pagar.cheque_cliente_id = Integer.parseInt(credor[1]);
                    Class_Variaveis_Contas_Pagar.cheque_cliente_tipo = credor[0];
                    Class_Variaveis_Contas_Pagar.cheque_valor = pago;
                    Class_Variaveis_Contas_Pagar.cheque_data = txt_data.getDate();
                    Class_Variaveis_Contas_Pagar.btn_lancar_cheque.doClick();
                }
            }
            return true;
        } catch (NumberFormatException | ParseException e) {
            // Unreadable amounts, method ID or date end here, and the method returns false.
            JOptionPane.showMessageDialog(null, e.toString());
            return false;
        }
    }

    /** {tipo "C"/"F", id, name, document} of the creditor of one payable, or null. */
    private static String[] Credor(String conta_id) {
        try (Connection conn = Class_Conexao.GetConnection();
                PreparedStatement Pstmt = conn.prepareStatement("select CONTA_PAG_CLIENTE_ID, CLIENTE_NOME, CLIENTE_DOCUMENTO, CONTA_PAG_FORNEC_ID, FORNECEDOR_NOME, FORNECEDOR_DOCUMENTO "
                        + "from CONTAS_PAGAR left join CLIENTES on CONTAS_PAGAR.CONTA_PAG_CLIENTE_ID = CLIENTES.CLIENTE_ID "
                        + "left join FORNECEDORES on CONTAS_PAGAR.CONTA_PAG_FORNEC_ID = FORNECEDORES.FORNECEDOR_ID where CONTA_PAG_ID=?")) {
            Pstmt.setString(1, conta_id);
            try (ResultSet rs = Pstmt.executeQuery()) {
                if (rs.next()) {
                    // The client ID is checked first, so a row with both IDs reports the client. A
                    // row with neither ID, or no row at all, gives null.
                    if (rs.getString(1) != null) {
                        return new String[]{"C", rs.getString(1), rs.getString(2), rs.getString(3)};
                    }
                    if (rs.getString(4) != null) {
                        return new String[]{"F", rs.getString(4), rs.getString(5), rs.getString(6)};
                    }
                }
            }
        } catch (SQLException e) {
            JOptionPane.showMessageDialog(null, e.toString());
        }
        return null;
    }
}
