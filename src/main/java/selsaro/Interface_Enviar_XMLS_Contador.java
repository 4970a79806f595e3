/*
 * A form for sending document files to the accountant. It takes a period, the e-mail text, one
 * checkbox per document type and a PDF option. Enviar checks the input and calls Gerar_Arquivos,
 * which asks one Class_Busca_Arquivos_* helper per ticked type for a zip path and passes only the
 * PDF flag. Enviar then hands the five slots to Class_Envia_XML_Contador.Enviar_Email and removes
 * every zip that was produced. The widgets are static fields, so each frame that is built replaces
 * the ones an earlier frame held, and code in the package reads the latest set.
 */
package selsaro;

/*
 * "Outras Ferramentas > Enviar XMLS Contador(a)": collects the XML (and optionally PDF) files of the
 * chosen document types issued in a period into one zip per type and mails them to the
 * accountant's addresses (separated by ";").
 */

import java.awt.FlowLayout;
import java.util.Date;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import com.toedter.calendar.JDateChooser;

import personalizados.IbrOptionpane;

public class Interface_Enviar_XMLS_Contador extends javax.swing.JInternalFrame {

    /**
     * Static: a second frame's constructor overwrites these references, so Enviar and
     * Gerar_Arquivos always read the widgets of the frame built last.
     */
    protected static JDateChooser txt_data_inicial;
    protected static JDateChooser txt_data_final;
    protected static JTextField txt_mail;

    protected static JCheckBox check_nfe;
    protected static JCheckBox check_nfce;
    protected static JCheckBox check_cte;
    protected static JCheckBox check_mdfe;
    protected static JCheckBox check_nfse;
    protected static JCheckBox check_pdf;

    public Interface_Enviar_XMLS_Contador() {
        setClosable(true);
        // Both pickers start at the current date.
        txt_data_inicial = new JDateChooser(new Date(), "dd/MM/yyyy");
        txt_data_final = new JDateChooser(new Date(), "dd/MM/yyyy");
        txt_data_inicial.setPreferredSize(new java.awt.Dimension(130, 26));
        txt_data_final.setPreferredSize(new java.awt.Dimension(130, 26));
        txt_mail = new JTextField(40);
        // NF-e and NFC-e start ticked; CT-e, MDF-e, NFS-e and the PDF option start unticked.
        check_nfe = new JCheckBox("NF-e", true);
        check_nfce = new JCheckBox("NFC-e", true);
        check_cte = new JCheckBox("CT-e", false);
        check_mdfe = new JCheckBox("MDF-e", false);
        check_nfse = new JCheckBox("NFS-e", false);
        check_pdf = new JCheckBox("Incluir arquivos PDF", false);
        JButton btn_enviar = new JButton("Enviar");
        btn_enviar.addActionListener(e -> Enviar());

        JPanel p = new JPanel();
        p.setLayout(new BoxLayout(p, BoxLayout.Y_AXIS));
        p.add(linha(new JLabel("Data Inicial:"), txt_data_inicial, new JLabel("Data Final:"), txt_data_final));
        p.add(linha(new JLabel("E-mail(s) do(a) contador(a):"), txt_mail));
        p.add(linha(check_nfe, check_nfce, check_cte, check_mdfe, check_nfse));
        p.add(linha(check_pdf));
        p.add(linha(btn_enviar));
        getContentPane().add(p);
        pack();
    }

    /**
     * Puts the given components in one left-aligned row with 6 px horizontal and 4 px vertical
     * gaps; each call becomes one row of the vertical BoxLayout.
     */
    private static JPanel linha(java.awt.Component... itens) {
        JPanel l = new JPanel(new FlowLayout(FlowLayout.LEFT, 6, 4));
        for (java.awt.Component c : itens) {
            l.add(c);
        }
        return l;
    }

    private void Enviar() {
        // A cleared picker returns null from getDate, so both ends of the period must hold a date
        // before anything is generated.
        if (txt_data_inicial.getDate() == null || txt_data_final.getDate() == null) {
            IbrOptionpane.Show(this, "Informe o período!");
            return;
        }
        // Only checks that some non-blank text was typed.
        if (txt_mail.getText().trim().isEmpty()) {
            IbrOptionpane.Show(this, "Informe o e-mail do(a) contador(a)!");
            return;
        }
        String[] zips = Gerar_Arquivos();
        // All five slots are null when no type was ticked or no ticked type's helper returned a
        // path; nothing is mailed in that case.
        if (zips[0] == null && zips[1] == null && zips[2] == null && zips[3] == null && zips[4] == null) {
            IbrOptionpane.Show(this, "Nenhum arquivo encontrado no período!");
            return;
        }
        // Slots go by position in the order nfe, cte, nfce, nfse, mdfe, which differs from the
        // checkbox order on screen, so the indices here and in Gerar_Arquivos must stay in step.
        boolean enviado = Class_Envia_XML_Contador.Enviar_Email(zips[0], zips[1], zips[2], zips[3], zips[4]);
        // The generated zips are removed after the attempt whether or not the mail went out; when
        // it fails, this method shows no message.
        for (String zip : zips) {
            if (zip != null) {
                Class_Remove_Files.Remove_Files(zip);
            }
        }
        if (enviado) {
            IbrOptionpane.Show(this, "Arquivos enviados com sucesso!");
        }
    }

    /** The zips of the ticked types, in the order nfe, cte, nfce, nfse, mdfe (null = none). */
    protected static String[] Gerar_Arquivos() {
        // Each ticked type fills its fixed slot with whatever its helper returns, which may itself
        // be null; unticked types leave their slot null.
        boolean pdf = check_pdf.isSelected();
        String[] zips = new String[5];
        if (check_nfe.isSelected()) {
            zips[0] = Class_Busca_Arquivos_NFE.Arquivos_NFe(pdf);
        }
        if (check_cte.isSelected()) {
            zips[1] = Class_Busca_Arquivos_CTE.Arquivos_CTe(pdf);
        }
        if (check_nfce.isSelected()) {
            zips[2] = Class_Busca_Arquivos_NFCE.Arquivos_NFCe(pdf);
        }
        if (check_nfse.isSelected()) {
            zips[3] = Class_Busca_Arquivos_NFSE.Arquivos_NFSe(pdf);
        }
        if (check_mdfe.isSelected()) {
            zips[4] = Class_Busca_Arquivos_MDFE.Arquivos_MDFe(pdf);
        }
        return zips;
    }
}
