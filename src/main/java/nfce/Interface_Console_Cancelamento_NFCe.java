/*
 * A dialog collects the reason, and Cancelar runs the whole cancellation against the static
 * VENDA_ID, which the caller sets before building the dialog because the title already reads it.
 * Cancelar stops at the first failing step (reason check, event generation, signing, the
 * authoriser's status or storing) and returns false, which keeps the dialog open for another try.
 * Success closes it.
 */
package nfce;

/*
 * Cancellation of an authorised NFC-e (event 110111): asks the reason (15 to 255 characters),
 * builds and signs the event, sends it, stores the result (sale 'Cancelada', "<key>-CANCEL.xml")
 * and hands over to the sales list through Class_Variaveis_NFCe.btn_nfce_update, which also
 * cancels the sale when the setting says so.
 */

import analise_dados.Class_Save_Erros;

import br.com.swconsultoria.nfe.dom.enuns.AssinaturaEnum;

import java.awt.BorderLayout;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import personalizados.IbrOptionpane;

import variaveis.Class_Variaveis_NFCe;

public class Interface_Console_Cancelamento_NFCe extends JDialog {

    public static Integer VENDA_ID = null;

    /**
     * Static and replaced at each construction, so it refers to the most recently built dialog.
     */
    protected static JTextArea txt_motivo;

    public Interface_Console_Cancelamento_NFCe(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        setTitle("Cancelamento de NFC-e - Venda " + VENDA_ID);
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        txt_motivo = new JTextArea(5, 40);
        txt_motivo.setLineWrap(true);
        JButton btn_cancelar = new JButton("Cancelar NFC-e");
        JButton btn_fechar = new JButton("Fechar");
        btn_cancelar.addActionListener(e -> {
            if (Cancelar(txt_motivo.getText())) {
                dispose();
            }
        });
        btn_fechar.addActionListener(e -> dispose());
        JPanel botoes = new JPanel();
        botoes.add(btn_cancelar);
        botoes.add(btn_fechar);
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(new JLabel("Motivo do cancelamento (mínimo 15 caracteres):"), BorderLayout.NORTH);
        getContentPane().add(new JScrollPane(txt_motivo), BorderLayout.CENTER);
        getContentPane().add(botoes, BorderLayout.SOUTH);
        pack();
        setLocationRelativeTo(parent);
    }

    protected static boolean Cancelar(String motivo) {
        String m = motivo == null ? "" : motivo.trim();
        // Length is measured after trimming: 14 characters padded with spaces are rejected, while
        // 15 to 255 pass.
        if (m.length() < 15 || m.length() > 255) {
            IbrOptionpane.Show(null, "O motivo deve ter entre 15 e 255 caracteres!");
            return false;
        }
        String xml = Class_NFCe_Gera_XML_Cancelamento.GeraXML(String.valueOf(VENDA_ID), m);
        if (xml == null) {
            return false;
        }
        try {
            xml = Interface_NFCe.Assinar(xml, AssinaturaEnum.EVENTO);
        } catch (Exception e) {
            Class_Save_Erros.Save_Erros("NFCE", "INTERFACE_CONSOLE_CANCELAMENTO_NFCE", e.toString());
            IbrOptionpane.Show(null, "Assinatura do evento error :" + e.toString());
            return false;
        }
        // Envio_XML's result is not used here. Its outcome is read from the static STATUS, MOTIVO
        // and DOC of Class_NFCe_Envio_XML_Evento.
        Class_NFCe_Envio_XML_Evento.Envio_XML(xml);
        // Only status 135 or 155 together with a reply document counts as success. Anything else
        // shows the status and reason and stores nothing.
        if (!("135".equals(Class_NFCe_Envio_XML_Evento.STATUS) || "155".equals(Class_NFCe_Envio_XML_Evento.STATUS)) || Class_NFCe_Envio_XML_Evento.DOC == null) {
            IbrOptionpane.Show(null, "Cancelamento não homologado: " + Class_NFCe_Envio_XML_Evento.STATUS + " - " + Class_NFCe_Envio_XML_Evento.MOTIVO);
            return false;
        }
        try {
            // The reply document is serialised back to text because Cancelada parses both the
            // signed event and the reply from strings.
            if (!Class_NFCe_Salva_Dados.Cancelada(VENDA_ID, xml, Class_NFCe_Salva_Dados.Texto_XML(Class_NFCe_Envio_XML_Evento.DOC))) {
                return false;
            }
        } catch (Exception e) {
            Class_Save_Erros.Save_Erros("NFCE", "INTERFACE_CONSOLE_CANCELAMENTO_NFCE", e.toString());
            return false;
        }
        // The sale and the flag are set before the click so the handler behind btn_nfce_update can
        // read them. Without that button, the sale is marked only by Cancelada.
        Class_Variaveis_NFCe.VENDA_ID = VENDA_ID;
        Class_Variaveis_NFCe.CANCELAR_NFCE = true;
        if (Class_Variaveis_NFCe.btn_nfce_update != null) {
            Class_Variaveis_NFCe.btn_nfce_update.doClick();
        }
        return true;
    }
}
