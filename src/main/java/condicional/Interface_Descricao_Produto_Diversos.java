/*
 * Small dialog that reads a free-text description. Confirming by the button or by Enter stores the
 * text in the static DESCRICAO and closes the dialog.
 */
package condicional;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Asks the free description of a product registered as "DIVERSOS"; the text comes back in
 * DESCRICAO (the caller clears it). Used by the conditional and the counter sale.
 */
public class Interface_Descricao_Produto_Diversos extends JDialog {

    /**
     * Static, so its value outlives the dialog. Closing the window without confirming leaves
     * whatever was there before, which is why the caller clears it.
     */
    public static String DESCRICAO = "";

    public Interface_Descricao_Produto_Diversos(Frame parent, boolean modal) {
        super(parent, modal);
        setTitle("Descrição do Produto");
        JTextField txt_descricao = new JTextField(40);
        txt_descricao.setFont(new Font("Verdana", 0, 14));
        JButton btn_ok = new JButton("Confirmar");
        Runnable confirma = () -> {
            // Trimmed and upper-cased, so " parafuso m8 " is stored as "PARAFUSO M8". An empty
            // field stores the empty string.
            DESCRICAO = txt_descricao.getText().trim().toUpperCase();
            dispose();
        };
        btn_ok.addActionListener(e -> confirma.run());
        // A JTextField fires its action listener on Enter, so pressing Enter in the field confirms
        // the same way as the button.
        txt_descricao.addActionListener(e -> confirma.run());
        JPanel painel = new JPanel(new BorderLayout(5, 5));
        painel.add(new JLabel("Descrição do produto diversos:"), BorderLayout.NORTH);
        painel.add(txt_descricao, BorderLayout.CENTER);
        JPanel botoes = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        botoes.add(btn_ok);
        painel.add(botoes, BorderLayout.SOUTH);
        painel.setBorder(javax.swing.BorderFactory.createEmptyBorder(8, 8, 8, 8));
        getContentPane().add(painel);
        pack();
        setLocationRelativeTo(null);
    }
}
