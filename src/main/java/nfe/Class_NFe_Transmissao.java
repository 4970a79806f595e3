/*
 * Each entry method follows the same order: generate the XML with a Class_NFe_Gera_* class, sign
 * it with Class_NFe_Assinar_XML, and hand it to a sender class. The sender's static STATUS, MOTIVO
 * and PROTOCOLO then hold the authority's answer. The XML file and the note's new situation are
 * written only after a success code. RESULTADO is cleared on entry and filled from that answer.
 * Enviar_NFe reads the note from Interface_NFe's static components and clears that screen at the
 * end. The event methods load the stored note by id from NFE_DADOS/NFE_STATUS. Caught exceptions
 * are logged with Class_Save_Erros, shown in a dialog, and turned into a false return.
 */
package nfe;

/*
 * Transmission of the NF-e to the tax authority and its events: sending the validated note of the
 * emitter screen (sign, send the batch, poll the receipt, store protocol, sequence, nfeProc file,
 * stock, instalments, DANFE, e-mail), cancelling and correcting an authorised note and voiding a
 * range of numbers (model 55 or 65), each with its XML file under "xmls nfe/".
 */

import analise_dados.Class_Save_Erros;

import banco_de_dados.Class_Conexao;

import br.com.swconsultoria.nfe.dom.enuns.AssinaturaEnum;
import br.com.swconsultoria.nfe.schema_4.enviNFe.TEnviNFe;
import br.com.swconsultoria.nfe.schema_4.enviNFe.TProtNFe;
import br.com.swconsultoria.nfe.schema_4.enviNFe.TRetConsReciNFe;
import br.com.swconsultoria.nfe.util.XmlNfeUtil;

import ellevo.Class_Gera_DANFE;

import java.io.File;
import java.io.IOException;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;

import javax.swing.table.DefaultTableModel;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

import personalizados.IbrOptionpane;

import variaveis.Class_Variaveis_NFe;

public class Class_NFe_Transmissao {

    /** Last answer of the authority ("cStat - xMotivo"), for the caller's message and the tests. */
    protected static String RESULTADO = null;

    /**
     * CAMINHO_SERVIDOR is concatenated with no separator, so it must end with one. mkdirs runs on
     * every call, does nothing when the folder already exists, and its result is not checked. A
     * folder that cannot be created shows up as the IOException of the following write.
     */
    private static File Pasta() {
        File pasta = new File(Class_Variaveis_NFe.CAMINHO_SERVIDOR + "xmls nfe");
        pasta.mkdirs();
        return pasta;
    }

    /**
     * Files.write creates the file or truncates an existing one, so a later write for the same key
     * replaces the earlier content.
     */
    private static void Gravar(File arquivo, String xml) throws IOException {
        Files.write(arquivo.toPath(), xml.getBytes(StandardCharsets.UTF_8));
    }

    //************************************************************ NF-e

    /**
     * btn_enviar_nfe: sends the note validated on Interface_NFe (Class_Variaveis_NFe.NFE_ID,
     * Interface_NFe.XML_NFE). True when authorised; on a rejection the authority's reason is shown
     * and the note stays editable.
     */
    protected static boolean Enviar_NFe() {
        RESULTADO = null;
        Integer id = Class_Variaveis_NFe.NFE_ID;
        String xml = Interface_NFe.XML_NFE;
        // NFE_ID and XML_NFE are set by Interface_NFe.Validar_NFe. XML_NFE starts as "", so an
        // unvalidated screen stops here.
        if (id == null || xml == null || xml.isEmpty()) {
            IbrOptionpane.Show(null, "Valide a NF-e antes de enviá-la!");
            return false;
        }
        // The key and number are read now because Limpar_Campos clears the screen at the end,
        // while both are needed throughout.
        String chave = Interface_NFe.txt_nfe_chave_acesso.getText().trim();
        String numero = Interface_NFe.txt_nfe_numero.getText().trim();
        String assinado;
        try {
            // Signing happens at send time. Interface_NFe.XML_NFE keeps the unsigned version, and
            // only the signed string goes to the authority and into the procNFe.
            assinado = Class_NFe_Assinar_XML.Assinar(xml, AssinaturaEnum.NFE);
        } catch (Exception e) {
            Class_Save_Erros.Save_Erros("NFE", "CLASS_NFE_TRANSMISSAO", e.toString());
            IbrOptionpane.Show(null, "Assinatura da NF-e error : " + e.toString());
            return false;
        }

        Class_NFe_Envio_XML_NFe.Envio_XML(assinado);
        String status = Class_NFe_Envio_XML_NFe.STATUS;
        String motivo = Class_NFe_Envio_XML_NFe.MOTIVO;
        String protocolo = Class_NFe_Envio_XML_NFe.PROTOCOLO;
        String retorno = Class_NFe_Envio_XML_NFe.XML_RETORNO;
        String recibo = Class_NFe_Envio_XML_NFe.RECIBO;
        // Status 103 means the batch was queued under a receipt. A synchronous answer already
        // carries the note's own cStat and no nRec, so it skips the polling.
        if ("103".equals(status) && recibo != null) {
            // batch received: ask for its result until it is no longer "in processing" (105)
            for (int tentativa = 0; tentativa < 10; tentativa++) {
                Class_NFe_Consultar_XML.Consultar_XML(recibo);
                if (!"105".equals(Class_NFe_Consultar_XML.STATUS)) {
                    break;
                }
                try {
                    Thread.sleep(2000);
                } catch (InterruptedException e) {
                    // The interrupt flag is restored and polling stops. The status used below is
                    // then whatever the last query returned.
                    Thread.currentThread().interrupt();
                    break;
                }
            }
            // The query's results replace the batch's. A status still at 105 after the last try
            // falls into the "not authorised" branch below.
            status = Class_NFe_Consultar_XML.STATUS;
            motivo = Class_NFe_Consultar_XML.MOTIVO;
            protocolo = Class_NFe_Consultar_XML.PROTOCOLO;
            retorno = Class_NFe_Consultar_XML.XML_RETORNO;
        }
        if (status == null) {
            return false; // the sender or the query already showed why
        }
        RESULTADO = status + " - " + motivo;
        // Anything but 100 is treated as not authorised, including a batch still in processing.
        if (!"100".equals(status)) {
            IbrOptionpane.Show(null, "NF-e não autorizada!\n" + RESULTADO);
            return false;
        }

        try {
            // The file is written before the database update. If either step fails, the authority
            // has already authorised the note, so the message shows the protocol, which lets the
            // note be recorded by hand.
            Gravar(new File(Pasta(), chave + "-procNFe.xml"), NFe_Proc(assinado, retorno, chave));
            Autorizada(id, recibo, protocolo, numero);
        } catch (Exception e) {
            Class_Save_Erros.Save_Erros("NFE", "CLASS_NFE_TRANSMISSAO", e.toString());
            IbrOptionpane.Show(null, "NF-e autorizada (protocolo " + protocolo + "), mas não foi possível gravá-la : " + e.toString());
            return false;
        }
        // Index 1 of txt_nfe_tipo_operacao is "1 - Saída". Stock and instalments both follow this
        // direction.
        boolean saida = Interface_NFe.txt_nfe_tipo_operacao.getSelectedIndex() == 1;
        if ("S".equals(Class_Variaveis_NFe.NFE_BAIXA_PRODUTOS_ESTOQUE)) {
            Estoque(saida);
        }
        if ("S".equals(Class_Variaveis_NFe.NFE_DUPLICATA_FINANCEIRO)) {
            Duplicatas(id, numero, saida);
        }
        // Index 3 of the purpose combo is "4 - Devolução de mercadoria". The return is booked
        // against the sale the note was built from, with "I" or "P" from Tipo_Devolucao.
        if (Interface_NFe.VENDA_ID != null && Interface_NFe.txt_nfe_finalidade_emissao.getSelectedIndex() == 3) {
            Class_Devolucao_Mercadoria_Venda.Devolucao_Venda(Interface_NFe.VENDA_ID, Tipo_Devolucao(Interface_NFe.VENDA_ID));
        }
        // The DANFE is generated only after the authorised procNFe file is on disk under this key.
        Class_Gera_DANFE.DANFE_PDF(chave, numero);
        Class_Gera_DANFE.DANFE(chave);
        if ("S".equals(Class_Variaveis_NFe.NFE_ETIQUETAS)) {
            Class_Gera_DANFE.ETIQUETA(chave);
        }
        // The e-mail is sent only when the recipient has an address on the screen.
        if (!Interface_NFe.txt_destinatario_mail.getText().trim().isEmpty()) {
            Class_NFe_Envio_XML_Email.Enviar_Email();
        }
        if (Class_Variaveis_NFe.btn_refresh_elmetra != null) {
            Class_Variaveis_NFe.btn_refresh_elmetra.doClick();
        }
        IbrOptionpane.Show(null, "NF-e " + numero + " autorizada! Protocolo: " + protocolo);
        // The form is cleared and validation is switched off, so the same note cannot be sent
        // again from this screen.
        Class_NFe_Limpa_Tela.Limpar_Campos();
        Class_NFe_Desabilita_Validacao.Desabilitar();
        return true;
    }

    /** nfeProc of the signed NFe and its protNFe from the receipt's result (java-nfe). */
    private static String NFe_Proc(String assinado, String retorno, String chave) throws Exception {
        // Both documents are unmarshalled with java-nfe's JAXB types. The signed enviNFe supplies
        // the NFe, and the reply supplies the protNFe list.
        TEnviNFe enviNFe = XmlNfeUtil.xmlToObject(assinado, TEnviNFe.class);
        TRetConsReciNFe ret = XmlNfeUtil.xmlToObject(retorno, TRetConsReciNFe.class);
        TProtNFe prot = null;
        // The loop keeps the last protNFe whose chNFe equals this key, so a reply listing several
        // notes still yields this note's protocol.
        for (TProtNFe p : ret.getProtNFe()) {
            if (chave.equals(p.getInfProt().getChNFe())) {
                prot = p;
            }
        }
        if (prot == null) {
            throw new IOException("protocolo da chave " + chave + " ausente no retorno");
        }
        return XmlNfeUtil.criaNfeProc(enviNFe, prot);
    }

    /** Protocol and situation, the next number of the sequence, the sale / write-off it came from. */
    private static void Autorizada(Integer id, String recibo, String protocolo, String numero) throws SQLException {
        // One connection serves all the updates, and it is closed when the block ends.
        try (Connection conn = Class_Conexao.GetConnection()) {
            try (PreparedStatement Pstmt = conn.prepareStatement("update NFE_STATUS set NFE_STATUS_NUM_RECIBO=?, NFE_STATUS_PROT_AUT=?, "
                    + "NFE_STATUS_SITUACAO='Autorizada' where NFE_ID=?")) {
                Pstmt.setString(1, recibo);
                Pstmt.setString(2, protocolo);
                Pstmt.setInt(3, id);
                Pstmt.executeUpdate();
            }
            // Example: with numero "120", the sequence becomes 121 only where it is still at 120
            // or lower. A sequence already moved on to 125 is left alone.
            try (PreparedStatement Pstmt = conn.prepareStatement("update SEQUENCIA_NFE set NUMERO_SEQ_NFE=? where NUMERO_SEQ_NFE<=?")) {
                Pstmt.setInt(1, Integer.parseInt(numero) + 1);
                Pstmt.setInt(2, Integer.parseInt(numero));
                Pstmt.executeUpdate();
            }
            // A return note (index 3) does not set VENDA_NFE_ID. Enviar_NFe handles that sale
            // through Class_Devolucao_Mercadoria_Venda instead.
            if (Interface_NFe.VENDA_ID != null && Interface_NFe.txt_nfe_finalidade_emissao.getSelectedIndex() != 3) {
                try (PreparedStatement Pstmt = conn.prepareStatement("update VENDAS set VENDA_NFE_ID=? where VENDA_ID=?")) {
                    Pstmt.setInt(1, id);
                    Pstmt.setInt(2, Interface_NFe.VENDA_ID);
                    Pstmt.executeUpdate();
                }
            }
            if (Interface_NFe.BAIXA_ID != null) {
                try (PreparedStatement Pstmt = conn.prepareStatement("update BAIXAS set BAIXA_NFE_ID=? where BAIXA_ID=?")) {
                    Pstmt.setInt(1, id);
                    Pstmt.setInt(2, Interface_NFe.BAIXA_ID);
                    Pstmt.executeUpdate();
                }
            }
        }
    }

    /** Each item leaves the stock on an exit note and enters it on an entry note. */
    private static void Estoque(boolean saida) {
        // Column 0 (product id) and column 3 (quantity) are read as text and parsed. The quantity
        // must use a dot as its decimal separator for Double.valueOf.
        DefaultTableModel model = (DefaultTableModel) Interface_NFe.Table.getModel();
        for (int i = 0; i < model.getRowCount(); i++) {
            Integer produto = Integer.valueOf(String.valueOf(model.getValueAt(i, 0)).trim());
            Double quantidade = Double.valueOf(String.valueOf(model.getValueAt(i, 3)).trim());
            if (saida) {
                // An exit note passes a negative quantity to the reducing helper. An entry note
                // passes it positive to the restocking helper.
                Class_NFe_Estoque_Reduz.Produto_Local_Estoque(produto, -quantidade);
            } else {
                Class_NFe_Estoque_Repoe.Produto_Local_Estoque(produto, quantidade);
            }
        }
    }

    /** The instalments become receivables (exit note) or payables (entry note). */
    private static void Duplicatas(Integer id, String numero, boolean saida) {
        // The instalment table columns are 0 number, 1 due date as dd/MM/yyyy, and 2 value, as
        // Interface_NFe.Adicionar_Duplicata writes them.
        DefaultTableModel model = (DefaultTableModel) Interface_NFe.Table_Duplicatas.getModel();
        String tipo = Interface_NFe.txt_destinatario_tipo.getText().trim();
        SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
        for (int i = 0; i < model.getRowCount(); i++) {
            try {
                // The recipient id is parsed again for every row. An empty id raises
                // NumberFormatException, which the per-row catch reports once per instalment.
                Integer destinatario = Integer.valueOf(Interface_NFe.txt_destinatario_id.getText().trim());
                String parcela = String.valueOf(model.getValueAt(i, 0));
                java.sql.Date vencimento = new java.sql.Date(df.parse(String.valueOf(model.getValueAt(i, 1))).getTime());
                // Example: a value of "1234,50" becomes "1234.50" before parsing. The dotted form
                // written by Adicionar_Duplicata passes through unchanged.
                Double valor = Double.valueOf(String.valueOf(model.getValueAt(i, 2)).replace(",", "."));
                if (saida) {
                    Class_Salva_Duplicatas_Financeiro.Save_Receber(id, numero, tipo, destinatario, parcela, numero, vencimento, valor);
                } else {
                    Class_Salva_Duplicatas_Financeiro.Save_Pagar(id, numero, tipo, destinatario, parcela, numero, vencimento, valor);
                }
            } catch (java.text.ParseException | NumberFormatException e) {
                Class_Save_Erros.Save_Erros("NFE", "CLASS_NFE_TRANSMISSAO", e.toString());
                IbrOptionpane.Show(null, "Duplicatas error : " + e.toString());
            }
        }
    }

    /** "I" when the note returns every item of the sale, "P" when part of them. */
    private static String Tipo_Devolucao(Integer venda_id) {
        // The sold quantity is the sum over every product line of the sale. coalesce turns a sale
        // with no lines into 0.
        double vendido = 0;
        try (Connection conn = Class_Conexao.GetConnection();
                PreparedStatement Pstmt = conn.prepareStatement("select coalesce(sum(VENDA_PROD_QNT),0) from VENDAS_PRODUTOS where VENDA_ID=?")) {
            Pstmt.setInt(1, venda_id);
            try (ResultSet rs = Pstmt.executeQuery()) {
                if (rs.next()) {
                    vendido = rs.getDouble(1);
                }
            }
        } catch (SQLException e) {
            Class_Save_Erros.Save_Erros("NFE", "CLASS_NFE_TRANSMISSAO", e.toString());
        }
        double devolvido = 0;
        DefaultTableModel model = (DefaultTableModel) Interface_NFe.Table.getModel();
        for (int i = 0; i < model.getRowCount(); i++) {
            devolvido += Double.parseDouble(String.valueOf(model.getValueAt(i, 3)).trim());
        }
        // Example: 10 units sold and 4 returned on the note gives "P". Returning 10 or more gives
        // "I".
        return devolvido >= vendido ? "I" : "P";
    }

    //************************************************************ events

    /** Key, number, operation type and situation of a stored note. */
    private static String[] Nota(Integer id) throws SQLException {
        // The left join keeps notes that have no NFE_STATUS row. Their situation comes back null,
        // and both event methods reject such notes.
        try (Connection conn = Class_Conexao.GetConnection();
                PreparedStatement Pstmt = conn.prepareStatement("select NFE_DADOS_CHAVE, NFE_DADOS_NUMERO, NFE_DADOS_TP_OPERACAO, NFE_STATUS_SITUACAO "
                        + "from NFE_DADOS left join NFE_STATUS on NFE_STATUS.NFE_ID = NFE_DADOS.NFE_DADOS_ID where NFE_DADOS_ID=?")) {
            Pstmt.setInt(1, id);
            try (ResultSet rs = Pstmt.executeQuery()) {
                if (rs.next()) {
                    // Array layout: [0] access key (trimmed), [1] number, [2] operation type ("1"
                    // is exit), [3] situation (trimmed, or null).
                    return new String[]{rs.getString(1).trim(), rs.getString(2), rs.getString(3), rs.getString(4) == null ? null : rs.getString(4).trim()};
                }
            }
        }
        return null;
    }

    /** Signs and sends an envEvento; the event was registered when STATUS is 135 (a cancellation past its deadline: 155). */
    private static String Enviar_Evento(String xml) throws Exception {
        // Signing uses the event profile, and the signed string is returned so that Proc_Evento
        // can cut the evento out of it.
        String assinado = Class_NFe_Assinar_XML.Assinar(xml, AssinaturaEnum.EVENTO);
        Class_NFe_Envio_XML_Evento.Envio_XML(assinado);
        // RESULTADO stays null when the event sender got no status. Callers then show nothing
        // extra, since the sender already reported the failure.
        RESULTADO = Class_NFe_Envio_XML_Evento.STATUS == null ? null : Class_NFe_Envio_XML_Evento.STATUS + " - " + Class_NFe_Envio_XML_Evento.MOTIVO;
        return assinado;
    }

    /** procEventoNFe: the signed evento sent and the authority's retEvento. */
    private static String Proc_Evento(String assinado) throws Exception {
        // The slice runs from the first "<evento" to the end of the last "</evento>". It is the
        // signed evento without the envEvento wrapper.
        int ini = assinado.indexOf("<evento");
        int fim = assinado.lastIndexOf("</evento>") + "</evento>".length();
        // DOC is the event sender's most recent reply, so this method must run right after
        // Enviar_Evento and before any other event is sent.
        Document doc = Class_NFe_Envio_XML_Evento.DOC;
        NodeList ret = doc.getDocumentElement().getElementsByTagName("retEvento");
        javax.xml.transform.Transformer t = TransformerFactory.newInstance().newTransformer();
        // The XML declaration is omitted because the retEvento is embedded inside procEventoNFe,
        // which has its own declaration.
        t.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
        StringWriter w = new StringWriter();
        // The last retEvento is used, matching how the other readers pick the last occurrence of a
        // tag.
        t.transform(new DOMSource(ret.item(ret.getLength() - 1)), new StreamResult(w));
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><procEventoNFe versao=\"1.00\" xmlns=\"http://www.portalfiscal.inf.br/nfe\">"
                + assinado.substring(ini, fim) + w + "</procEventoNFe>";
    }

    /**
     * Cancels an authorised note (event 110111): on success the cancel protocol and situation,
     * "<key>-CANCEL.xml", the note's receivables/payables removed and its stock undone.
     */
    protected static boolean Cancelar(Integer id, String motivo) {
        RESULTADO = null;
        try {
            String[] nota = Nota(id);
            // A note that was already corrected is still valid, so "Corrigida" may be cancelled
            // too.
            if (nota == null || !("Autorizada".equals(nota[3]) || "Corrigida".equals(nota[3]))) {
                IbrOptionpane.Show(null, "Somente uma NF-e autorizada pode ser cancelada!");
                return false;
            }
            // A null XML means the generator refused the input. The method returns without a
            // message of its own here.
            String xml = Class_NFe_Gera_XML_Cancelamento.GeraXML(String.valueOf(id), motivo);
            if (xml == null) {
                return false;
            }
            String assinado = Enviar_Evento(xml);
            // Status 135 is accepted, as is 155, a cancellation registered past its deadline.
            if (!("135".equals(Class_NFe_Envio_XML_Evento.STATUS) || "155".equals(Class_NFe_Envio_XML_Evento.STATUS))) {
                if (RESULTADO != null) {
                    IbrOptionpane.Show(null, "Cancelamento não registrado!\n" + RESULTADO);
                }
                return false;
            }
            // The proof file is written before the database update. A failed write leaves the
            // situation as it was and is reported through the catch.
            Gravar(new File(Pasta(), nota[0] + "-CANCEL.xml"), Proc_Evento(assinado));
            try (Connection conn = Class_Conexao.GetConnection();
                    PreparedStatement Pstmt = conn.prepareStatement("update NFE_STATUS set NFE_STATUS_PROT_CANC=?, NFE_STATUS_SITUACAO='Cancelada' where NFE_ID=?")) {
                Pstmt.setString(1, Class_NFe_Envio_XML_Evento.PROTOCOLO);
                Pstmt.setInt(2, id);
                Pstmt.executeUpdate();
            }
            // Stock is undone only when the stock flag is on, mirroring how Enviar_NFe moved it.
            Class_NFe_Remove_Financeiro_Cancelamento.Remove_Financeiro(id);
            if ("S".equals(Class_Variaveis_NFe.NFE_BAIXA_PRODUTOS_ESTOQUE)) {
                // nota[2] "1" marks an exit note, whose items return to stock.
                Desfaz_Estoque(id, "1".equals(nota[2]));
            }
            IbrOptionpane.Show(null, "NF-e " + nota[1] + " cancelada! Protocolo: " + Class_NFe_Envio_XML_Evento.PROTOCOLO);
            return true;
        } catch (Exception e) {
            Class_Save_Erros.Save_Erros("NFE", "CLASS_NFE_TRANSMISSAO", e.toString());
            IbrOptionpane.Show(null, "Cancelar error : " + e.toString());
            return false;
        }
    }

    /** The items of a cancelled note go back: an exit returns to stock, an entry leaves it. */
    private static void Desfaz_Estoque(Integer id, boolean saida) throws SQLException {
        // Lines with no product id are skipped, since there is no stock record to adjust.
        try (Connection conn = Class_Conexao.GetConnection();
                PreparedStatement Pstmt = conn.prepareStatement("select NFE_PROD_ID, NFE_PROD_QUANTIDADE from NFE_PRODUTOS where NFE_ID=? and NFE_PROD_ID is not null")) {
            Pstmt.setInt(1, id);
            try (ResultSet rs = Pstmt.executeQuery()) {
                while (rs.next()) {
                    if (saida) {
                        Class_NFe_Estoque_Repoe.Produto_Local_Estoque(rs.getInt(1), rs.getDouble(2));
                    } else {
                        // Undoing an entry note passes a negative quantity to the reducing helper,
                        // the reverse of Estoque.
                        Class_NFe_Estoque_Reduz.Produto_Local_Estoque(rs.getInt(1), -rs.getDouble(2));
                    }
                }
            }
        }
    }

    /**
     * Correction letter (event 110110) with the next sequence of the note: on success the
     * correction protocol, the sequence and situation, "<key>-CCe.xml". A refused letter gives
     * its sequence back.
     */
    protected static boolean Corrigir(Integer id, String correcao) {
        RESULTADO = null;
        try {
            String[] nota = Nota(id);
            if (nota == null || !("Autorizada".equals(nota[3]) || "Corrigida".equals(nota[3]))) {
                IbrOptionpane.Show(null, "Somente uma NF-e autorizada pode receber carta de correção!");
                return false;
            }
            // anterior stays null when the note has never had a correction letter.
            Integer anterior = null;
            try (Connection conn = Class_Conexao.GetConnection()) {
                try (PreparedStatement Pstmt = conn.prepareStatement("select NFE_STATUS_SEQ_EVENTO from NFE_STATUS where NFE_ID=?")) {
                    Pstmt.setInt(1, id);
                    try (ResultSet rs = Pstmt.executeQuery()) {
                        if (rs.next() && rs.getObject(1) != null) {
                            anterior = rs.getInt(1);
                        }
                    }
                }
                // The next sequence is stored before the XML is generated and sent. Example: a
                // stored 2 becomes 3 now and goes back to 2 on refusal. With no earlier letter, it
                // becomes 1 and goes back to NULL.
                Sequencia(conn, id, (anterior == null ? 0 : anterior) + 1);
            }
            String xml = Class_NFe_Gera_XML_Correcao.GeraXML(String.valueOf(id), correcao);
            // A null XML skips sending. assinado then stays null, which leads into the same
            // rollback as a refusal.
            String assinado = xml == null ? null : Enviar_Evento(xml);
            // Only 135 counts as registered for a correction letter. The 155 accepted for
            // cancellations is not accepted here.
            if (assinado == null || !"135".equals(Class_NFe_Envio_XML_Evento.STATUS)) {
                try (Connection conn = Class_Conexao.GetConnection()) {
                    // A fresh connection is used because the first one was closed when its block
                    // ended.
                    Sequencia(conn, id, anterior);
                }
                if (RESULTADO != null) {
                    IbrOptionpane.Show(null, "Carta de correção não registrada!\n" + RESULTADO);
                }
                return false;
            }
            // The file is written and the situation set to "Corrigida" only once the authority has
            // registered the letter.
            Gravar(new File(Pasta(), nota[0] + "-CCe.xml"), Proc_Evento(assinado));
            try (Connection conn = Class_Conexao.GetConnection();
                    PreparedStatement Pstmt = conn.prepareStatement("update NFE_STATUS set NFE_STATUS_PROT_CORREC=?, NFE_STATUS_SITUACAO='Corrigida' where NFE_ID=?")) {
                Pstmt.setString(1, Class_NFe_Envio_XML_Evento.PROTOCOLO);
                Pstmt.setInt(2, id);
                Pstmt.executeUpdate();
            }
            IbrOptionpane.Show(null, "Carta de correção da NF-e " + nota[1] + " registrada! Protocolo: " + Class_NFe_Envio_XML_Evento.PROTOCOLO);
            return true;
        } catch (Exception e) {
            Class_Save_Erros.Save_Erros("NFE", "CLASS_NFE_TRANSMISSAO", e.toString());
            IbrOptionpane.Show(null, "Corrigir error : " + e.toString());
            return false;
        }
    }

    private static void Sequencia(Connection conn, Integer id, Integer sequencia) throws SQLException {
        // A null sequence is written as SQL NULL, so rolling back a first letter restores the "no
        // letter yet" state.
        try (PreparedStatement Pstmt = conn.prepareStatement("update NFE_STATUS set NFE_STATUS_SEQ_EVENTO=? where NFE_ID=?")) {
            if (sequencia == null) {
                Pstmt.setNull(1, java.sql.Types.INTEGER);
            } else {
                Pstmt.setInt(1, sequencia);
            }
            Pstmt.setInt(2, id);
            Pstmt.executeUpdate();
        }
    }

    /** Voids the numbers inicial..fim of model "55" or "65"; true when homologated (102). */
    protected static boolean Inutilizar(String inicial, String fim, String motivo, String modelo) {
        RESULTADO = null;
        try {
            // The generator returns null or "" when its own checks fail. Nothing is signed or sent
            // in that case.
            String xml = Class_NFe_Gera_XML_Inutilizacao.Inutilizacao_Numeracao(inicial, fim, motivo, modelo);
            if (xml == null || xml.isEmpty()) {
                return false;
            }
            String assinado = Class_NFe_Assinar_XML.Assinar(xml, AssinaturaEnum.INUTILIZACAO);
            Class_NFe_Envio_XML_Inutilizacao.Envio_XML(assinado, modelo);
            // A null status means the sender failed before any answer. It has already shown why.
            if (Class_NFe_Envio_XML_Inutilizacao.STATUS == null) {
                return false;
            }
            RESULTADO = Class_NFe_Envio_XML_Inutilizacao.STATUS + " - " + Class_NFe_Envio_XML_Inutilizacao.MOTIVO;
            // Only 102 counts as homologated. Any other answer is shown with its code and reason.
            if (!"102".equals(Class_NFe_Envio_XML_Inutilizacao.STATUS)) {
                IbrOptionpane.Show(null, "Inutilização não homologada!\n" + RESULTADO);
                return false;
            }
            IbrOptionpane.Show(null, "Numeração " + inicial + " a " + fim + " (modelo " + modelo + ") inutilizada!");
            return true;
        } catch (Exception e) {
            Class_Save_Erros.Save_Erros("NFE", "CLASS_NFE_TRANSMISSAO", e.toString());
            IbrOptionpane.Show(null, "Inutilizar error : " + e.toString());
            return false;
        }
    }
}
