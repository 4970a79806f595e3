/*
 * Lists the sales whose NFC-e has an access key but no number, and on request sends each pending
 * enviNFe in sale order. Pendentes fills the shared static table model from VENDAS. Transmitir
 * works from a copy of that model and follows a 103 answer with a receipt query. The button then
 * reloads the model, so the count shown is what is still pending. A note leaves the list only once
 * it is stored as authorised, which also deletes its file.
 */
package nfce;

/*
 * Transmission of the NFC-e issued in contingency: lists the pending notes (sales with a key and
 * no number, whose enviNFe waits in "xmls nfce contingencia/"), signs and sends each one through
 * the normal send path (which reuses the QR code printed on the contingency DANFCE), stores the
 * authorised ones like a normal note and removes their pending file. When nothing is left pending
 * the terminal leaves contingency.
 */

import analise_dados.Class_Save_Erros;

import banco_de_dados.Class_Conexao;

import br.com.swconsultoria.nfe.dom.enuns.AssinaturaEnum;

import java.awt.BorderLayout;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import personalizados.IbrOptionpane;

import quatavel.Class_Gera_DANFCE;

import variaveis.Class_Variaveis_NFCE_XML;

public class Interface_NFCe_Contingencia extends JDialog {

    /**
     * Shared by the dialog and both static methods and created in the constructor, so a dialog
     * must exist before Pendentes or Transmitir runs; building a new dialog replaces the model of
     * an earlier one.
     */
    protected static DefaultTableModel modelo;

    public Interface_NFCe_Contingencia(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        setTitle("NFC-e emitidas em contingência");
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        // Cells are read-only; rows change only when Pendentes reloads them.
        modelo = new DefaultTableModel(new Object[]{"Venda", "Chave de Acesso", "Valor"}, 0) {
            @Override
            public boolean isCellEditable(int row, int column) {
                return false;
            }
        };
        JTable tabela = new JTable(modelo);
        JButton btn_transmitir = new JButton("Transmitir");
        JButton btn_fechar = new JButton("Fechar");
        btn_transmitir.addActionListener(e -> {
            int autorizadas = Transmitir();
            // Reloading after the send makes the pending count in the message reflect the notes
            // that are still unnumbered.
            Pendentes();
            IbrOptionpane.Show(this, autorizadas + " NFC-e transmitida(s). Pendentes: " + modelo.getRowCount());
        });
        btn_fechar.addActionListener(e -> dispose());
        JPanel botoes = new JPanel();
        botoes.add(btn_transmitir);
        botoes.add(btn_fechar);
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(new JScrollPane(tabela), BorderLayout.CENTER);
        getContentPane().add(botoes, BorderLayout.SOUTH);
        setSize(720, 360);
        setLocationRelativeTo(parent);
        Pendentes();
    }

    /** Fills the table with the pending contingency notes. */
    protected static void Pendentes() {
        modelo.setRowCount(0);
        // Pending means the key is set and the number is still null, taken in VENDA_ID order; on a
        // query error the table keeps whatever rows were already added.
        try (Connection conn = Class_Conexao.GetConnection();
             PreparedStatement Pstmt = conn.prepareStatement("select VENDA_ID, VENDA_NFCE_CHAVE, VENDA_NFCE_VALOR from VENDAS "
                     + "where VENDA_NFCE_CHAVE is not null and VENDA_NFCE_NUMERO is null order by VENDA_ID");
             ResultSet rs = Pstmt.executeQuery()) {
            while (rs.next()) {
                modelo.addRow(new Object[]{rs.getInt(1), rs.getString(2), rs.getBigDecimal(3)});
            }
        } catch (Exception e) {
            Class_Save_Erros.Save_Erros("NFCE", "INTERFACE_NFCE_CONTINGENCIA", e.toString());
            IbrOptionpane.Show(null, "Pendentes error :" + e.toString());
        }
    }

    /** Sends every pending note; returns how many were authorised. */
    protected static int Transmitir() {
        int autorizadas = 0;
        // The sale id and key pairs are copied first; the loop works from this snapshot, and the
        // table is not touched until the caller reloads it.
        List<Object[]> pendentes = new ArrayList<>();
        for (int i = 0; i < modelo.getRowCount(); i++) {
            pendentes.add(new Object[]{modelo.getValueAt(i, 0), modelo.getValueAt(i, 1)});
        }
        for (Object[] p : pendentes) {
            Integer venda_id = (Integer) p[0];
            String chave = String.valueOf(p[1]).trim();
            File arquivo = new File(Class_NFCe_Salva_Dados.Caminho() + "xmls nfce contingencia/" + chave + ".xml");
            // A note without its file is skipped with a message and stays pending.
            if (!arquivo.exists()) {
                IbrOptionpane.Show(null, "Arquivo da NFC-e em contingência não encontrado: " + arquivo.getPath());
                continue;
            }
            try {
                String xml = Interface_NFCe.Assinar(Files.readString(arquivo.toPath(), StandardCharsets.UTF_8), AssinaturaEnum.NFE);
                // The sale id is placed in Interface_NFCe before each send, one note at a time.
                Interface_NFCe.VENDA_ID = venda_id;
                String status = Class_NFCe_Envio_XML_NFCe.Envio_XML(xml);
                String retorno = Class_NFCe_Envio_XML_NFCe.XML_RETORNO;
                // A 103 with a receipt means the batch is received but not yet processed: after a
                // three second wait the receipt is queried, and its status and reply replace the
                // send's, so 103 followed by 100 ends as an authorised note.
                if ("103".equals(status) && Class_NFCe_Envio_XML_NFCe.RECIBO != null) {
                    Thread.sleep(3000);
                    Class_NFCe_Consultar_XML.Consultar_XML(Class_NFCe_Envio_XML_NFCe.RECIBO);
                    status = Class_NFCe_Consultar_XML.STATUS;
                    retorno = Class_NFCe_Consultar_XML.XML_RETORNO;
                }
                // Only status 100 with a successful store counts; any other non-empty status, such
                // as a rejection, leaves the file and the row in place and the loop moves on.
                if ("100".equals(status) && Class_NFCe_Salva_Dados.Autorizada(venda_id, Interface_NFCe.XML, retorno, null, null, null, false)) {
                    arquivo.delete();
                    autorizadas++;
                    // authorised now: its DANFCE PDF is the normal one, as for a note sent online
                    int contingencia = Class_Variaveis_NFCE_XML.CONTINGENCIA;
                    Class_Variaveis_NFCE_XML.CONTINGENCIA = 0;
                    Class_Gera_DANFCE.DANFE_PDF(venda_id);
                    Class_Variaveis_NFCE_XML.CONTINGENCIA = contingencia;
                } else if (status == null || status.isEmpty()) {
                    // still no answer from the authoriser: the rest waits too
                    break;
                }
            } catch (Exception e) {
                // A failure on one note is logged and shown, and the loop continues with the next
                // one.
                Class_Save_Erros.Save_Erros("NFCE", "INTERFACE_NFCE_CONTINGENCIA", e.toString());
                IbrOptionpane.Show(null, "Transmitir error :" + e.toString());
            }
        }
        // The flag is cleared only by this final check, so a single leftover file, even from a
        // note skipped above, keeps the terminal in contingency.
        File[] restantes = new File(Class_NFCe_Salva_Dados.Caminho() + "xmls nfce contingencia").listFiles();
        if (restantes == null || restantes.length == 0) {
            Class_Variaveis_NFCE_XML.CONTINGENCIA = 0;
        }
        return autorizadas;
    }
}
