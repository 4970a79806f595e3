/*
 * The constructor fills the buyer fields from the sale's client, then either waits for the button
 * or clicks it itself when the terminal does not ask for the buyer. The button runs Emitir once
 * and closes the dialog whatever the outcome. Emitir reads the text fields and the static
 * VENDA_ID, XML and QR_CODE, so all of them must belong to the same sale. It switches the
 * process-wide CONTINGENCIA flag to 1 when there is no internet or no answer. Assinar is shared
 * with the cancellation console.
 */
package nfce;

/*
 * NFC-e issue for one sale (VENDA_ID set by the caller before construction): asks the buyer's
 * CPF/CNPJ when the terminal's setting says so, builds the enviNFe (Class_NFCe_Gera_XML_Envio),
 * signs it with the configured certificate, sends it (Class_NFCe_Envio_XML_NFCe, which inserts
 * the QR code and calls Save_XML), polls the receipt when the batch is processed later, stores the
 * result (Class_NFCe_Salva_Dados) and prints the DANFCE. With contingency on
 * (Class_Variaveis_NFCE_XML.CONTINGENCIA == 1) or when the authoriser does not answer, the note is
 * issued offline instead and printed as a contingency DANFCE, to be sent later by
 * Interface_NFCe_Contingencia.
 */

import analise_dados.Class_Save_Erros;

import banco_de_dados.Class_Conexao;

import br.com.swconsultoria.certificado.Certificado;
import br.com.swconsultoria.certificado.CertificadoService;
import br.com.swconsultoria.nfe.Assinar;
import br.com.swconsultoria.nfe.dom.ConfiguracoesNfe;
import br.com.swconsultoria.nfe.dom.enuns.AmbienteEnum;
import br.com.swconsultoria.nfe.dom.enuns.AssinaturaEnum;
import br.com.swconsultoria.nfe.dom.enuns.EstadosEnum;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import conexao_internet.Conexao_Internet;

import personalizados.IbrOptionpane;

import quatavel.Class_Gera_DANFCE;
import quatavel.Class_Web_Services_NFCe;

import variaveis.Class_Variaveis;
import variaveis.Class_Variaveis_NFCE_XML;

public class Interface_NFCe extends JDialog {

    /**
     * Set by the caller before construction. The title, Dados_Cliente, Emitir and Save_XML all
     * read it.
     */
    public static Integer VENDA_ID = null;
    /**
     * Read by Emitir and passed to Autorizada as the sent note and its QR; this class never
     * assigns them.
     */
    public static String QR_CODE = null;
    public static String XML = null;

    /**
     * Static, so Emitir reads the fields of the dialog built last.
     */
    protected static JTextField txt_cpf;
    protected static JTextField txt_nome;
    protected static JLabel lbl_status;

    public Interface_NFCe(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        setTitle("Emissão de NFC-e - Venda " + VENDA_ID);
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        txt_cpf = new JTextField(16);
        txt_nome = new JTextField(30);
        lbl_status = new JLabel(" ");
        JButton btn_emitir = new JButton("Emitir NFC-e");
        JButton btn_fechar = new JButton("Fechar");
        btn_emitir.addActionListener(e -> {
            // Disabled first so a second click cannot start another issue while Emitir runs on the
            // event thread.
            btn_emitir.setEnabled(false);
            Emitir();
            dispose();
        });
        btn_fechar.addActionListener(e -> dispose());
        JPanel campos = new JPanel();
        campos.setLayout(new BoxLayout(campos, BoxLayout.Y_AXIS));
        JPanel l1 = new JPanel(new FlowLayout(FlowLayout.LEFT));
        l1.add(new JLabel("CPF/CNPJ do consumidor:"));
        l1.add(txt_cpf);
        JPanel l2 = new JPanel(new FlowLayout(FlowLayout.LEFT));
        l2.add(new JLabel("Nome:"));
        l2.add(txt_nome);
        campos.add(l1);
        campos.add(l2);
        campos.add(lbl_status);
        JPanel botoes = new JPanel();
        botoes.add(btn_emitir);
        botoes.add(btn_fechar);
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(campos, BorderLayout.CENTER);
        getContentPane().add(botoes, BorderLayout.SOUTH);
        Dados_Cliente();
        pack();
        setLocationRelativeTo(parent);
        // without the setting the buyer is not asked: the note goes out with the sale's client
        if (!Solicita_CPF()) {
            // Queued rather than clicked directly, so Emitir starts only after the constructor has
            // returned.
            javax.swing.SwingUtilities.invokeLater(() -> {
                btn_emitir.doClick();
            });
        }
    }

    /** Buyer of the sale, when it has a client. */
    private static void Dados_Cliente() {
        // Inner join: a sale without a client gives no row, and the fields stay empty.
        try (Connection conn = Class_Conexao.GetConnection();
             PreparedStatement Pstmt = conn.prepareStatement("select CLIENTE_DOCUMENTO, CLIENTE_NOME from VENDAS inner join CLIENTES on CLIENTES.CLIENTE_ID = VENDAS.VENDA_CLIENTE_ID where VENDA_ID = ?")) {
            Pstmt.setInt(1, VENDA_ID);
            try (ResultSet rs = Pstmt.executeQuery()) {
                if (rs.next()) {
                    txt_cpf.setText(rs.getString(1) == null ? "" : rs.getString(1).replaceAll("[^0-9]", ""));
                    txt_nome.setText(rs.getString(2) == null ? "" : rs.getString(2).trim());
                }
            }
        } catch (Exception e) {
            Class_Save_Erros.Save_Erros("NFCE", "INTERFACE_NFCE", e.toString());
        }
    }

    /**
     * True only for this terminal's row whose value trims to "S". No row, another value or a
     * database error gives false, which makes the dialog issue the note at once.
     */
    private static boolean Solicita_CPF() {
        try (Connection conn = Class_Conexao.GetConnection();
             PreparedStatement Pstmt = conn.prepareStatement("select CONFIG_SOLICITA_CPF_NFCE from CONFIGURACOES where CONFIG_MAC = ?")) {
            Pstmt.setString(1, Class_Variaveis.SYSTEM_ID);
            try (ResultSet rs = Pstmt.executeQuery()) {
                return rs.next() && "S".equals(rs.getString(1) == null ? "" : rs.getString(1).trim());
            }
        } catch (Exception e) {
            Class_Save_Erros.Save_Erros("NFCE", "INTERFACE_NFCE", e.toString());
            return false;
        }
    }

    /** The whole issue of the note for VENDA_ID. */
    protected static void Emitir() {
        String cpf = txt_cpf.getText().replaceAll("[^0-9]", "");
        String nome = txt_nome.getText();
        // A failed connection check switches the static flag for the rest of the process, not just
        // this note, since nothing here sets it back.
        if (!Conexao_Internet.valida_conexao()) {
            Class_Variaveis_NFCE_XML.CONTINGENCIA = 1;
        }
        if (Class_Variaveis_NFCE_XML.CONTINGENCIA == 1) {
            Emitir_Contingencia(cpf, nome);
            return;
        }
        String xml = Class_NFCe_Gera_XML_Envio.GeraXML(VENDA_ID, cpf, nome);
        if (xml == null) {
            return;
        }
        try {
            xml = Assinar(xml, AssinaturaEnum.NFE);
        } catch (Exception e) {
            Class_Save_Erros.Save_Erros("NFCE", "INTERFACE_NFCE", e.toString());
            IbrOptionpane.Show(null, "Assinatura da NFC-e error :" + e.toString());
            return;
        }
        String status = Class_NFCe_Envio_XML_NFCe.Envio_XML(xml);
        String retorno = Class_NFCe_Envio_XML_NFCe.XML_RETORNO;
        String motivo = Class_NFCe_Envio_XML_NFCe.MOTIVO;
        if (status == null || status.isEmpty()) {
            // no answer from the authoriser: the sale's note goes out offline
            Class_Variaveis_NFCE_XML.CONTINGENCIA = 1;
            Emitir_Contingencia(cpf, nome);
            return;
        }
        // Status 103 with a receipt leads to up to five polls three seconds apart, about 15
        // seconds, stopping at the first status other than 105. After five answers of 105 the loop
        // ends, and the note is reported as not authorised with status 105.
        if (status.equals("103") && Class_NFCe_Envio_XML_NFCe.RECIBO != null) {
            for (int i = 0; i < 5; i++) {
                try {
                    Thread.sleep(3000);
                } catch (InterruptedException ie) {
                    // The interrupt flag is restored and polling goes on, but later sleeps then
                    // end at once, so the remaining polls run without delay.
                    Thread.currentThread().interrupt();
                }
                Class_NFCe_Consultar_XML.Consultar_XML(Class_NFCe_Envio_XML_NFCe.RECIBO);
                status = Class_NFCe_Consultar_XML.STATUS;
                retorno = Class_NFCe_Consultar_XML.XML_RETORNO;
                motivo = Class_NFCe_Consultar_XML.MOTIVO;
                if (!"105".equals(status)) {
                    break;
                }
            }
        }
        if ("100".equals(status)) {
            // Autorizada parses the static XML, not the local signed xml, so XML must hold the
            // note as sent. The DANFCE is printed and exported only when the save succeeded.
            if (Class_NFCe_Salva_Dados.Autorizada(VENDA_ID, XML, retorno, QR_CODE, cpf, nome, true)) {
                Class_Gera_DANFCE.DANFE(VENDA_ID);
                Class_Gera_DANFCE.DANFE_PDF(VENDA_ID);
            }
        } else {
            IbrOptionpane.Show(null, "NFC-e não autorizada: " + status + " - " + motivo);
        }
    }

    /** Offline issue: tpEmis 9, stored with its QR code, contingency DANFCE printed. */
    private static void Emitir_Contingencia(String cpf, String nome) {
        // GeraXML runs again here, also after a failed online send, so CHAVE, NUMERO and the
        // static totals describe this offline note when Contingencia reads them.
        String xml = Class_NFCe_Gera_XML_Envio.GeraXML(VENDA_ID, cpf, nome);
        if (xml == null) {
            return;
        }
        Class_Web_Services_NFCe.Sefaz();
        String qr = Class_NFCe_Gerar_QR_CODE.QR_CODE(Class_NFCe_Gera_XML_Envio.CHAVE, "2");
        // Only the printed DANFCE follows a successful save; no PDF is made on this path, unlike
        // the authorised one.
        if (Class_NFCe_Salva_Dados.Contingencia(VENDA_ID, xml, qr, cpf, nome)) {
            Class_Gera_DANFCE.DANFE(VENDA_ID);
        }
    }

    /**
     * Keeps the text about to be sent (after the QR code went in) under "xmls nfce/enviadas", so
     * a failed send is not lost.
     */
    public static void Save_XML(String xml) {
        try {
            File dir = new File(Class_NFCe_Salva_Dados.Caminho() + "xmls nfce/enviadas");
            dir.mkdirs();
            // Before a key exists, the sale id names the file, and a later save under the same
            // name overwrites it. Any error is only logged, so the send carries on.
            String chave = Class_NFCe_Gera_XML_Envio.CHAVE == null ? String.valueOf(VENDA_ID) : Class_NFCe_Gera_XML_Envio.CHAVE;
            Files.writeString(new File(dir, chave + ".xml").toPath(), xml, StandardCharsets.UTF_8);
        } catch (Exception e) {
            Class_Save_Erros.Save_Erros("NFCE", "INTERFACE_NFCE", e.toString());
        }
    }

    /** Signs infNFe (NFE) or infEvento (EVENTO) with the certificate chosen in the settings. */
    protected static String Assinar(String xml, AssinaturaEnum tipo) throws Exception {
        // UF runs first so that Class_Web_Services_NFCe.CodigoEstado is set when the configuration
        // is built below.
        Class_Web_Services_NFCe.UF();
        String alias = Class_NFCe_Certificado_Digital.Certificado();
        Certificado certificado = null;
        // The certificate is matched by exact name among those the Windows store lists, and the
        // first match wins. No match throws, which callers report as a signing error.
        for (Certificado c : CertificadoService.listaCertificadosWindows()) {
            if (c != null && c.getNome().equals(alias)) {
                certificado = c;
                break;
            }
        }
        if (certificado == null) {
            throw new Exception("Certificado digital \"" + alias + "\" não encontrado");
        }
        // Only the value "1" selects production. Anything else, null included, signs for
        // homologation.
        AmbienteEnum ambiente = "1".equals(Class_NFCe_Ambiente_Envio.Ambiente_Envio()) ? AmbienteEnum.PRODUCAO : AmbienteEnum.HOMOLOGACAO;
        ConfiguracoesNfe config = ConfiguracoesNfe.criarConfiguracoes(EstadosEnum.getByCodigoIbge(Class_Web_Services_NFCe.CodigoEstado), ambiente, certificado, "schemas nfe");
        return Assinar.assinaNfe(config, xml, tipo);
    }
}
