package peltevan;

// Instalment generator of the purchase-order forms (modal): NUM_PARCELAS instalments of VALOR, the first due
// on VENCIMENTO and the next ones every "intervalo" days (30 = same day of the following months), added to the
// form's instalment table; then the form's confirm buttons are enabled.

import com.toedter.calendar.JDateChooser;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class Interface_Gerar_Parcelas extends JDialog {

    static Date VENCIMENTO;
    static String VALOR;
    /** Set by the edit form right before it opens the generator; read and cleared by the constructor. */
    static boolean EDITAR = false;
    private final boolean editar;
    private final JDateChooser txt_vencimento = new JDateChooser();
    private final JTextField txt_intervalo = new JTextField("30");
    private final JTextField txt_valor = new JTextField();

    public Interface_Gerar_Parcelas(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        // The flag is copied into a final field and cleared at once, so the next generator opened
        // without setting it fills the new-order form, while this dialog's Gerar button still uses
        // the value read here.
        editar = EDITAR;
        EDITAR = false;
        setTitle("Gerar Parcelas");
        txt_vencimento.setDateFormatString("dd/MM/yyyy");
        txt_vencimento.setDate(VENCIMENTO);
        txt_valor.setText(VALOR);
        txt_valor.setEditable(false);
        JPanel campos = new JPanel(new GridLayout(0, 2, 4, 4));
        campos.add(new JLabel("Primeiro Vencimento"));
        campos.add(txt_vencimento);
        campos.add(new JLabel("Intervalo (dias)"));
        campos.add(txt_intervalo);
        campos.add(new JLabel("Valor da Parcela"));
        campos.add(txt_valor);
        JButton btn_gerar = new JButton("Gerar");
        JPanel botoes = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        botoes.add(btn_gerar);
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(campos, BorderLayout.CENTER);
        getContentPane().add(botoes, BorderLayout.SOUTH);
        btn_gerar.addActionListener(e -> {
            // Non-digits are dropped, so "-15" counts as 15 and an empty field as 30; a digit
            // string beyond int range makes parseInt throw.
            String intervalo = txt_intervalo.getText().replaceAll("[^0-9]", "");
            Gerar(txt_vencimento.getDate() == null ? new Date() : txt_vencimento.getDate(), intervalo.isEmpty() ? 30 : Integer.parseInt(intervalo), editar);
            dispose();
        });
        pack();
        setLocationRelativeTo(parent);
    }

    /** Adds the instalments to the new-order form (or the edit form) and enables its confirm buttons. */
    static void Gerar(Date primeiro, int intervalo, boolean editar) {
        SimpleDateFormat df = new SimpleDateFormat("dd.MM.yyyy");
        int parcelas = editar ? Interface_Edita_Pedido_Compra.NUM_PARCELAS : Interface_Novo_Pedido_Compra.NUM_PARCELAS;
        // With zero instalments no row is added, but the confirm buttons are still enabled below.
        for (int i = 0; i < parcelas; i++) {
            // Each date is offset from the first due date, not from the previous instalment, so
            // month clamping never builds up: 31/01 gives 29/02 (leap year), then 31/03.
            Calendar c = Calendar.getInstance();
            c.setTime(primeiro);
            // An interval of exactly 30 steps by calendar month instead of by 30 days.
            if (intervalo == 30) {
                c.add(Calendar.MONTH, i);
            } else {
                c.add(Calendar.DAY_OF_MONTH, i * intervalo);
            }
            if (editar) {
                Interface_Edita_Pedido_Compra.Add_Parcela(String.valueOf(i + 1), df.format(c.getTime()), "0,00", "0", VALOR, "", "", "0,00");
            } else {
                Interface_Novo_Pedido_Compra.Add_Parcela(String.valueOf(i + 1), df.format(c.getTime()), "0,00", "0", VALOR, "", "", "0,00");
            }
        }
        if (editar) {
            Interface_Edita_Pedido_Compra.btn_confirmar.setEnabled(true);
            Interface_Edita_Pedido_Compra.btn_pedido_simplificado.setEnabled(true);
        } else {
            Interface_Novo_Pedido_Compra.btn_confirmar.setEnabled(true);
            Interface_Novo_Pedido_Compra.btn_pedido_simplificado.setEnabled(true);
        }
    }
}
