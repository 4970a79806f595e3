/*
 * Downloads incoming NF-e documents from the national distribution service one NSU batch at a time
 * and records the new ones. main reads the stored NSU from SEQUENCIA_MONITOR and queries with the
 * matching Windows certificate. It unzips each returned document and cuts the key, issuer id, name
 * and emission time out of the raw XML text. Documents emitted less than a month ago and not yet
 * in MONITOR_NFE are inserted and handed to Class_Download_NFe. The stored NSU is then moved and
 * main calls itself, so that table row is the only state carried between rounds.
 */
package ellevo;

import analise_dados.Class_Save_Erros;

import banco_de_dados.Class_Conexao;

import br.com.swconsultoria.certificado.Certificado;
import br.com.swconsultoria.certificado.CertificadoService;
import br.com.swconsultoria.nfe.Nfe;
import br.com.swconsultoria.nfe.dom.ConfiguracoesNfe;
import br.com.swconsultoria.nfe.dom.enuns.AmbienteEnum;
import br.com.swconsultoria.nfe.dom.enuns.ConsultaDFeEnum;
import br.com.swconsultoria.nfe.dom.enuns.EstadosEnum;
import br.com.swconsultoria.nfe.dom.enuns.PessoaEnum;
import br.com.swconsultoria.nfe.schema.retdistdfeint.RetDistDFeInt;
import br.com.swconsultoria.nfe.util.XmlNfeUtil;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import personalizados.IbrOptionpane;

public class Class_Download_Nfe_Sefaz {

    /**
     * Recursive driver. repeticao counts calls and is checked only in the 589 branch. finaliza set
     * to 1 makes the next successful batch stop instead of recursing. automatico set to 0 shows
     * results in dialogs; any other value prints them.
     */
    public static void main(Integer repeticao, Integer finaliza,Integer automatico) {

        try {

            // Must run first: the config below reads Class_Web_Services_NFe.Estado.
            Class_Web_Services_NFe.UF();

            AmbienteEnum ambiente = AmbienteEnum.HOMOLOGACAO;

            // Any value other than "P" keeps the homologation environment.
            if (Class_Ambiente_NFe.AMBIENTE_NFE().equals("P")) {
                ambiente = AmbienteEnum.PRODUCAO;
            }

            //Alias
            String alias = Class_Certificado_Digital.Certificado_Digital();

            //Procura o certificado do Windows pelo alias.
            Certificado certificado = null;

            // If no Windows certificate has the configured alias, certificado stays null, and the
            // getCnpjCpf call below throws into the outer catch.
            for (int i = 0; i < CertificadoService.listaCertificadosWindows().size(); i++) {
                if(CertificadoService.listaCertificadosWindows().get(i) != null){
                    if (CertificadoService.listaCertificadosWindows().get(i).getNome().equals(alias)) {
                        certificado = CertificadoService.listaCertificadosWindows().get(i);
                        break;
                    }
                }
            }

            //Carrega as Configurações
            ConfiguracoesNfe config = ConfiguracoesNfe.criarConfiguracoes(EstadosEnum.valueOf(Class_Web_Services_NFe.Estado), ambiente, certificado, "schemas nfe");

            // The stored NSU is zero-padded to 15 digits, e.g. 42 becomes "000000000000042"; a
            // missing row or a read error gives NSU zero.
            String nsu = String.format("%015d", Busca_Dados());
            System.out.println("nsu " + nsu);

            RetDistDFeInt retorno = Nfe.distribuicaoDfe(config, PessoaEnum.JURIDICA, certificado.getCnpjCpf(), ConsultaDFeEnum.NSU, nsu);

            // Status 138 is the only branch that reads a document lot.
            if (retorno.getCStat().equals("138")) {

                List<RetDistDFeInt.LoteDistDFeInt.DocZip> listaDoc = retorno.getLoteDistDFeInt().getDocZip();

                for (RetDistDFeInt.LoteDistDFeInt.DocZip docZip : listaDoc) {

                    // Both named cases fall through to default, so every schema is handled by the
                    // same code.
                    switch (docZip.getSchema()) {
                        case "resNFe_v1.01.xsd":
                        case "procNFe_v4.00.xsd":
                        default:

                            String xml = XmlNfeUtil.gZipToXml(docZip.getValue());

                            String chave = "",cnpj = "",razao = "",emissao = "",manifesto = "";
                            
                            // Compares the root element name right after the opening '<', so the
                            // text must start with the element itself, not an XML declaration.
                            if (xml.substring(1, 7).equals("resNFe")) {
                                
                                // The key is the 44 characters at fixed offsets 171 to 214 of the
                                // summary text.
                                chave = xml.substring(171, 215);
                                // This slice keeps the opening tag; Save_Dados strips every
                                // non-digit before storing, which removes it.
                                cnpj = xml.contains("<CNPJ>") ? xml.substring(xml.indexOf("<CNPJ>"), xml.indexOf("</CNPJ>")) : xml.substring(xml.indexOf("<CPF>"), xml.indexOf("</CPF>"));
                                // The first <xNome> in the text is taken, and the opening tag is
                                // removed with replace.
                                razao = xml.substring(xml.indexOf("<xNome>"), xml.indexOf("</xNome>")).replace("<xNome>", "");
                                // Adding 7 skips the length of "<dhEmi>", leaving only the
                                // timestamp text.
                                emissao = xml.substring(xml.indexOf("<dhEmi>") + 7, xml.indexOf("</dhEmi>"));
                                manifesto = "N";
                                
                            } else if (xml.substring(1, 8).equals("nfeProc")) {
                                // Takes the attribute text of <infNFe> and drops "4.00" so the
                                // version digits do not join the key. The next line then keeps
                                // only the remaining digits.
                                chave = xml.substring(xml.indexOf("<infNFe"), xml.indexOf("<ide>")).replace("4.00", "");
                                chave = chave.replaceAll("[^0-9]","");

                                // The issuer's CNPJ or CPF is read inside <emit>, so a CPF issuer does not
                                // take the recipient's CNPJ.
                                String emit = xml.substring(xml.indexOf("<emit>"), xml.indexOf("</emit>"));
                                cnpj = emit.contains("<CNPJ>") ? emit.substring(emit.indexOf("<CNPJ>"), emit.indexOf("</CNPJ>")) : emit.substring(emit.indexOf("<CPF>"), emit.indexOf("</CPF>"));
                                // Uses the first <xNome> of the whole document, not one limited to
                                // the <emit> block.
                                razao = xml.substring(xml.indexOf("<xNome>"), xml.indexOf("</xNome>")).replace("<xNome>", "");
                                emissao = xml.substring(xml.indexOf("<dhEmi>") + 7, xml.indexOf("</dhEmi>"));
                                manifesto = "S";
                            }
                            
                            System.out.println("chave "+chave);

                            // If neither root name matched, every field is still empty and the
                            // document is skipped here.
                            if (!emissao.trim().isEmpty()) {
                                System.out.println("------------------------------------");
                                if (Verification_Data(emissao)) {
                                    System.out.println("=====================================");
                                    // The row is inserted before the download call, so a later
                                    // round's Verification finds this key and does not repeat it.
                                    if (!Verification(chave)) {
                                        System.out.println("caiu aqui");
                                        Save_Dados(chave, cnpj, razao, emissao, manifesto);
                                        Class_Download_NFe.Download_NFe(chave,automatico);
                                    }

                                }
                            }

                    }

                }

                // Re-reads the stored NSU and writes it back plus one. An exception in any earlier
                // document jumps to the catch and skips this advance.
                Atualiza_Sequencia(Busca_Dados(), "+");

                if (finaliza == 1) {
                    if (automatico == 0) {
                        IbrOptionpane.Show(null, "Verificação Concluída!");
                    } else {
                        System.out.println("Verificação Concluída!");
                    }
                } else {
                    // Passes finaliza 0, so rounds keep chaining while each answer is 138, ending
                    // only on another status or an exception.
                    main(repeticao + 1, 0,automatico);
                }

            } else if (retorno.getCStat().equals("589")) {

                // After five recursive calls the step-back loop stops and only reports the status.
                if (repeticao == 5){
                    if (automatico == 0) {
                        IbrOptionpane.Show(null, "Número do NSU informado superior ao maior NSU da base de dados do Ambiente Nacional");
                    } else {
                        System.out.println("Número do NSU informado superior ao maior NSU da base de dados do Ambiente Nacional");
                    }
                }else{
                    // Moves the stored NSU back by one and retries with finaliza 1, so the next
                    // successful batch ends the chain.
                    Atualiza_Sequencia(Busca_Dados(), "-");
                    main(repeticao + 1, 1,automatico);
                }
            } else if (retorno.getCStat().equals("593")) {
                if (automatico == 0) {
                    IbrOptionpane.Show(null, "CNPJ-Base consultado difere do CNPJ-Base do Certificado Digital!");
                } else {
                    System.out.println("CNPJ-Base consultado difere do CNPJ-Base do Certificado Digital!");
                }
            } else if (retorno.getCStat().equals("137")) {
                if (automatico == 0) {
                    IbrOptionpane.Show(null, "Nenhum documento localizado!");
                } else {
                    System.out.println("Nenhum documento localizado!");
                }
            } else {
                // Any other status is only printed, with no dialog and no NSU change.
                System.out.println("# Status: " + retorno.getCStat() + " - " + retorno.getXMotivo());
            }

        } catch (Exception e) {
            // Errors are printed, logged through Class_Save_Erros and end the current round, with
            // no retry.
            System.err.println("# Erro: " + e.getMessage());
            Class_Save_Erros.Save_Erros("NFE-XML", "CLASS_DOWNLOAD_NFE_SEFAZ", e.toString());
            e.printStackTrace();
        }
    }

    /**
     * Inserts one MONITOR_NFE row. SQL, number and parse errors are logged and shown in a dialog,
     * and nothing is inserted.
     */
    public static void Save_Dados(String chave, String cnpj, String razao, String emissao, String manifesto) {
        try {

            SimpleDateFormat datetime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

            // Keeps characters 0 to 9 (date) and 11 to 18 (time), dropping the 'T' separator at
            // index 10 and any zone offset after index 19. Text shorter than 19 characters throws
            // an exception this method does not catch.
            String data_emissao = emissao.substring(0, 10) + " " + emissao.substring(11, 19);

            try (Connection conn = Class_Conexao.GetConnection(); PreparedStatement Pstmt = conn.prepareStatement(""
                    + "insert into MONITOR_NFE (MONITOR_CHAVE,MONITOR_CNPJ,MONITOR_RAZAO,MONITOR_EMISSAO,MONITOR_MANIFESTO) values(?,?,?,?,?)")) {
                Pstmt.setString(1, chave);
                // Stores only the digits of the CNPJ or CPF, which also removes the tag text left
                // in by the caller.
                Pstmt.setString(2, cnpj.replaceAll("[^0-9]", ""));
                Pstmt.setString(3, razao);
                Pstmt.setTimestamp(4, new Timestamp(datetime.parse(data_emissao).getTime()));
                Pstmt.setString(5, manifesto);

                Pstmt.execute();

            }
        } catch (SQLException | NumberFormatException | ParseException e) {
            e.printStackTrace();
            Class_Save_Erros.Save_Erros("NFE-XML", "CLASS_DOWNLOAD_NFE_SEFAZ", e.toString());
            IbrOptionpane.Show(null, "Save_Dados error : " + e.toString());
        }
    }

    /**
     * Returns true when at least one MONITOR_NFE row has this key. On any error it returns false,
     * so the caller treats the key as new.
     */
    private static Boolean Verification(String chave) {

        Boolean info = false;

        try {
            try (Connection conn = Class_Conexao.GetConnection(); PreparedStatement Pstmt = conn.prepareStatement(""
                    + "select * from MONITOR_NFE where MONITOR_CHAVE=?")) {
                Pstmt.setString(1, chave);
                try (ResultSet rs = Pstmt.executeQuery()) {
                    if (rs.next()) {
                        info = true;
                    }
                }
            }
        } catch (Exception e) {
            Class_Save_Erros.Save_Erros("NFE-XML", "CLASS_DOWNLOAD_NFE_SEFAZ", e.toString());
            IbrOptionpane.Show(null, "Verification error : " + e.toString());
        }

        return info;

    }

    /**
     * Returns true only when the emission date plus one month falls strictly after today,
     * comparing whole days. A date exactly one month ago gives false, and a parse error also gives
     * false.
     */
    private static Boolean Verification_Data(String data_emissao) {

        Boolean info = false;

        try {

            SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");

            // Reorders chars 0-3 (year), 5-6 (month) and 8-9 (day) of the ISO-style timestamp into
            // dd/MM/yyyy, dropping the time.
            String emissao = data_emissao.substring(8, 10) + "/" + data_emissao.substring(5, 7) + "/" + data_emissao.substring(0, 4);

            Calendar cv = Calendar.getInstance();
            Date date = new Date(format.parse(emissao).getTime());
            cv.setTime(date);
            cv.set(Calendar.MONTH, cv.get(Calendar.MONTH) + 1); // vencimento: um mês após a emissão

            Calendar ca = new GregorianCalendar();
            final java.util.Date trialTime = new java.util.Date();
            ca.setTime(trialTime);

            // Formatting and re-parsing both dates through dd/MM/yyyy strips the time of day, so
            // only calendar days are compared.
            String data_vencimento = format.format(cv.getTime());
            String data_atual = format.format(ca.getTime());
            Date vencimento = new Date(format.parse(data_vencimento).getTime());
            Date atual = new Date(format.parse(data_atual).getTime());

            if (vencimento.after(atual)) {
                info = true;
            }

        } catch (Exception e) {
            Class_Save_Erros.Save_Erros("NFE-XML", "CLASS_DOWNLOAD_NFE_SEFAZ", e.toString());
            IbrOptionpane.Show(null, "Verification_Data error : " + e.toString());
            e.printStackTrace();
        }

        return info;

    }

    /**
     * Returns the digits of EMPRESA_CNPJ from the first INF_EMPRESA row, or "" if there is no row
     * or an SQL error occurs.
     */
    private static String Get_CNPJ() {

        String cnpj = "";

        try {
            try (Connection conn = Class_Conexao.GetConnection()) {

                try (PreparedStatement Pstmt = conn.prepareStatement(""
                        + "select EMPRESA_CNPJ from INF_EMPRESA")) {
                    try (ResultSet rs = Pstmt.executeQuery()) {
                        if (rs.next()) {
                            cnpj = rs.getString(1).replaceAll("[^0-9]", "");
                        }
                    }
                }
            }
        } catch (SQLException e) {
            Class_Save_Erros.Save_Erros("NFE-XML", "CLASS_DOWNLOAD_NFE_SEFAZ", e.toString());
            IbrOptionpane.Show(null, "Get_CNPJ error : " + e.toString());
        }

        return cnpj;

    }

    /**
     * Returns the first NUMERO_SEQ_MONITOR value, or 0 when the table is empty or the read fails.
     */
    private static Integer Busca_Dados() {

        Integer info = 0;

        try {
            try (Connection conn = Class_Conexao.GetConnection()) {

                try (PreparedStatement Pstmt = conn.prepareStatement(""
                        + "select NUMERO_SEQ_MONITOR from SEQUENCIA_MONITOR")) {
                    try (ResultSet rs = Pstmt.executeQuery()) {
                        if (rs.next()) {
                            info = rs.getInt(1);
                        }
                    }
                }
            }
        } catch (SQLException | NumberFormatException e) {
            Class_Save_Erros.Save_Erros("NFE-XML", "CLASS_DOWNLOAD_NFE_SEFAZ", e.toString());
            IbrOptionpane.Show(null, "Busca_Dados error : " + e.toString());
        }

        return info;

    }

    /**
     * Writes numero plus or minus one, chosen by sinal being "+" or "-". The update has no WHERE
     * clause, so it applies to every row of SEQUENCIA_MONITOR.
     */
    private static void Atualiza_Sequencia(Integer numero, String sinal) {

        try {
            try (Connection conn = Class_Conexao.GetConnection()) {

                try (PreparedStatement Pstmt = conn.prepareStatement(""
                        + "update SEQUENCIA_MONITOR set NUMERO_SEQ_MONITOR=?")) {

                    if (sinal.equals("+")) {
                        Pstmt.setInt(1, numero + 1);
                    } else if (sinal.equals("-")) {
                        Pstmt.setInt(1, numero - 1);
                    }

                    Pstmt.executeUpdate();

                }
            }
        } catch (SQLException | NumberFormatException e) {
            Class_Save_Erros.Save_Erros("NFE-XML", "CLASS_DOWNLOAD_NFE_SEFAZ", e.toString());
            IbrOptionpane.Show(null, "Atualiza_Sequencia error : " + e.toString());
        }

    }

}
