/*
 * Lists MONITOR_NFE in a read-only table and lets the user pick a row or type a key, choose one of
 * four events and send it. After each send the table is reloaded, so the Manifestada column
 * reflects the update Manifestar made. Listar and the listeners share the widgets through static
 * fields.
 */
package manifesto_nfe;

// "Manifesto NF-e" (Operações Fiscais): the recipient's manifestation of an NF-e issued to the company (the notes of
// MONITOR_NFE, or a key typed in): Confirmação da Operação, Ciência da Operação, Desconhecimento da Operação or
// Operação não Realizada (with its justification), sent through java-nfe to the national environment with the
// company's certificate, set up as ellevo.Class_Download_NFe does. A registered event (135, or 573 when it was
// already registered) marks the note manifested (MONITOR_MANIFESTO = 'S').

import analise_dados.Class_Save_Erros;

import banco_de_dados.Class_Conexao;

import br.com.swconsultoria.certificado.Certificado;
import br.com.swconsultoria.certificado.CertificadoService;
import br.com.swconsultoria.nfe.Nfe;
import br.com.swconsultoria.nfe.dom.ConfiguracoesNfe;
import br.com.swconsultoria.nfe.dom.Evento;
import br.com.swconsultoria.nfe.dom.enuns.AmbienteEnum;
import br.com.swconsultoria.nfe.dom.enuns.EstadosEnum;
import br.com.swconsultoria.nfe.dom.enuns.ManifestacaoEnum;
import br.com.swconsultoria.nfe.schema.envConfRecebto.TRetEnvEvento;
import br.com.swconsultoria.nfe.schema.envConfRecebto.TretEvento;
import br.com.swconsultoria.nfe.util.ManifestacaoUtil;

import ellevo.Class_Ambiente_NFe;
import ellevo.Class_Certificado_Digital;
import ellevo.Class_Web_Services_NFe;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.time.LocalDateTime;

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

public class Interface_Manifesto_Nfe extends JInternalFrame {

    /**
     * Kept in the same order as the txt_tipo items, because the combo's selected index picks the
     * enum. For example, index 3, "210240 - Operação não Realizada", gives OPERACAO_NAO_REALIZADA.
     */
    static final ManifestacaoEnum[] TIPOS = {ManifestacaoEnum.CONFIRMACAO_DA_OPERACAO, ManifestacaoEnum.CIENCIA_DA_OPERACAO,
        ManifestacaoEnum.DESCONHECIMENTO_DA_OPERACAO, ManifestacaoEnum.OPERACAO_NAO_REALIZADA};

    /**
     * Static, so each new frame reassigns them and Listar fills the table of the most recently
     * built frame.
     */
    static JTable Table;
    static JTextField txt_chave, txt_justificativa;
    static JComboBox<String> txt_tipo;
    static JButton btn_enviar;

    public Interface_Manifesto_Nfe() {
        setTitle("Manifesto NF-e");
        setClosable(true);
        setIconifiable(true);
        setMaximizable(true);
        setResizable(true);
        Table = new JTable(new DefaultTableModel(new Object[]{"ID", "Chave de Acesso", "CNPJ Emitente", "Razão Social", "Emissão", "Manifestada"}, 0) {
            @Override
            public boolean isCellEditable(int r, int c) {
                // Every cell is read-only; the table only serves to pick a key.
                return false;
            }
        });
        txt_chave = new JTextField();
        txt_justificativa = new JTextField();
        txt_tipo = new JComboBox<>(new String[]{"210200 - Confirmação da Operação", "210210 - Ciência da Operação",
            "210220 - Desconhecimento da Operação", "210240 - Operação não Realizada"});
        btn_enviar = new JButton("Enviar Manifesto");
        JPanel campos = new JPanel(new GridLayout(0, 2, 4, 4));
        campos.add(new JLabel("Chave de Acesso"));
        campos.add(txt_chave);
        campos.add(new JLabel("Evento"));
        campos.add(txt_tipo);
        campos.add(new JLabel("Justificativa (Operação não Realizada)"));
        campos.add(txt_justificativa);
        JPanel botoes = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        botoes.add(btn_enviar);
        JPanel sul = new JPanel(new BorderLayout());
        sul.add(campos, BorderLayout.CENTER);
        sul.add(botoes, BorderLayout.SOUTH);
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(new JScrollPane(Table), BorderLayout.CENTER);
        getContentPane().add(sul, BorderLayout.SOUTH);
        Table.getSelectionModel().addListSelectionListener(e -> {
            // The selection listener also fires when the selection is cleared, as when Listar
            // empties the model, and the selected row is then -1.
            if (Table.getSelectedRow() > -1) {
                txt_chave.setText(String.valueOf(Table.getValueAt(Table.getSelectedRow(), 1)));
            }
        });
        btn_enviar.addActionListener(e -> {
            // Only the length is checked: a trimmed key of exactly 44 characters is sent, and the
            // justification is passed whatever the event. The list is reloaded afterwards whether
            // or not the event was registered.
            if (txt_chave.getText().trim().length() == 44) {
                Manifestar(txt_chave.getText().trim(), TIPOS[txt_tipo.getSelectedIndex()], txt_justificativa.getText().trim());
                Listar();
            } else {
                IbrOptionpane.Show(null, "Informe a chave de acesso da NF-e (44 dígitos)!");
            }
        });
        Listar();
        setSize(900, 480);
    }

    /** Rows of MONITOR_NFE, newest issue first. */
    static void Listar() {
        DefaultTableModel model = (DefaultTableModel) Table.getModel();
        // Clearing the rows first makes each call a full reload rather than an append.
        model.setRowCount(0);
        try (Connection conn = Class_Conexao.GetConnection(); PreparedStatement Pstmt = conn.prepareStatement("select MONITOR_ID, MONITOR_CHAVE, MONITOR_CNPJ, "
                + "MONITOR_RAZAO, MONITOR_EMISSAO, MONITOR_MANIFESTO from MONITOR_NFE order by MONITOR_EMISSAO desc, MONITOR_ID desc");
                ResultSet rs = Pstmt.executeQuery()) {
            SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy HH:mm");
            while (rs.next()) {
                // A null, or any value other than "S", in MONITOR_MANIFESTO shows as Não.
                model.addRow(new Object[]{rs.getInt(1), rs.getString(2).trim(), rs.getString(3).trim(), rs.getString(4).trim(), df.format(rs.getTimestamp(5)),
                    "S".equals(rs.getString(6)) ? "Sim" : "Não"});
            }
        } catch (Exception e) {
            Class_Save_Erros.Save_Erros("MANIFESTO_NFE", "INTERFACE_MANIFESTO_NFE", e.toString());
            IbrOptionpane.Show(null, "Listar error : " + e.toString());
        }
    }

    /** Sends the event; returns true when it stands registered (135 or 573). */
    static boolean Manifestar(String chave, ManifestacaoEnum tipo, String justificativa) {
        boolean registrado = false;
        try {
            // UF() runs before Class_Web_Services_NFe.Estado is read below to pick the
            // EstadosEnum.
            Class_Web_Services_NFe.UF();
            // Any environment code other than "P" falls back to homologation.
            AmbienteEnum ambiente = Class_Ambiente_NFe.AMBIENTE_NFE().equals("P") ? AmbienteEnum.PRODUCAO : AmbienteEnum.HOMOLOGACAO;
            String alias = Class_Certificado_Digital.Certificado_Digital();
            Certificado certificado = null;
            // The certificate is the first one in the Windows store whose name equals the
            // configured alias.
            for (Certificado c : CertificadoService.listaCertificadosWindows()) {
                if (c != null && c.getNome().equals(alias)) {
                    certificado = c;
                    break;
                }
            }
            // The schema folder is passed as the relative path "schemas nfe".
            ConfiguracoesNfe config = ConfiguracoesNfe.criarConfiguracoes(EstadosEnum.valueOf(Class_Web_Services_NFe.Estado), ambiente, certificado, "schemas nfe");
            Evento evento = new Evento();
            evento.setChave(chave);
            // The author CNPJ of the event is taken from the chosen certificate.
            evento.setCnpj(certificado.getCnpjCpf());
            // The event time is the local clock at the moment of sending.
            evento.setDataEvento(LocalDateTime.now());
            evento.setTipoManifestacao(tipo);
            // Only Operação não Realizada carries the justification; for the other three events
            // the field is ignored.
            if (tipo == ManifestacaoEnum.OPERACAO_NAO_REALIZADA) {
                evento.setMotivo(justificativa);
            }
            TRetEnvEvento retorno = Nfe.manifestacao(config, ManifestacaoUtil.montaManifestacao(evento, config), true);
            // Each returned event result is shown to the user. A 135 or 573 sets MONITOR_MANIFESTO
            // to 'S' on every MONITOR_NFE row with that key and makes the method return true.
            for (TretEvento resultado : retorno.getRetEvento()) {
                String cStat = resultado.getInfEvento().getCStat();
                if (cStat.equals("135") || cStat.equals("573")) {
                    try (Connection conn = Class_Conexao.GetConnection();
                            PreparedStatement Pstmt = conn.prepareStatement("update MONITOR_NFE set MONITOR_MANIFESTO='S' where MONITOR_CHAVE=?")) {
                        Pstmt.setString(1, chave);
                        Pstmt.executeUpdate();
                    }
                    registrado = true;
                }
                IbrOptionpane.Show(null, cStat + " - " + resultado.getInfEvento().getXMotivo());
            }
        } catch (Exception e) {
            // Any failure, from building the configuration to the update, is logged and shown. The
            // result stays as it was when the exception occurred.
            Class_Save_Erros.Save_Erros("MANIFESTO_NFE", "INTERFACE_MANIFESTO_NFE", e.toString());
            IbrOptionpane.Show(null, "Manifestar error : " + e.toString());
        }
        return registrado;
    }
}
