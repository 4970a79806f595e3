/*
 * Builds the DANFCE report for a sale from its stored NFC-e XML and then shows it, prints it or
 * saves it as PDF. Both public methods read the sale's key from VENDAS and generate a QR code
 * image. They choose the XML file and .jasper template by the shared CONTINGENCIA flag and fill
 * the report with an open connection passed as CON_1. They depend on static settings in
 * Class_Variaveis_NFCE_XML such as CAMINHO_SERVIDOR, FB_RELATORIOS and FORMA_IMPRESSAO_NFCE. DANFE
 * may then print a stub through Class_Imprime_Canhoto when a payment type contains PRAZO.
 */
package quatavel;

import analise_dados.Class_Save_Erros;

import banco_de_dados.Class_Conexao;

import java.io.File;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperExportManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperPrintManager;
import net.sf.jasperreports.engine.data.JRXmlDataSource;
import net.sf.jasperreports.view.JasperViewer;

import personalizados.IbrOptionpane;

import variaveis.Class_Variaveis_NFCE_XML;

public class Class_Gera_DANFCE {

    /**
     * Errors are logged via Class_Save_Erros and shown in a dialog; nothing is rethrown. con1
     * stays open for the whole method because the report reads it through CON_1 while filling. The
     * key lookup uses a separate short-lived connection. If no row matches, chave stays "" and the
     * normal path becomes "xmls nfce/-procNFCe.xml".
     */
    public static void DANFE(Integer venda_id) {

        try (Connection con1 = Class_Conexao.GetConnection()) {
            String chave = "";
            try (Connection conn = Class_Conexao.GetConnection()) {
                try (PreparedStatement Pstmt = conn.prepareStatement("select VENDA_NFCE_CHAVE from VENDAS where VENDA_ID='" + venda_id + "'")) {
                    try (ResultSet rs = Pstmt.executeQuery()) {
                        if (rs.next()) {
                            chave = rs.getString(1);
                        }
                    }
                }
            }

            // DADOS GERAIS NFE
            // Jasper parameters. CON_1 is an open connection passed to the report, closed at the
            // end of this method.
            Map parameters = new HashMap();
            // The relative path resolves against the working directory. Only the absolute path
            // string is passed, and the file's existence is not checked here.
            File logo = new File("Logo/Logo.png");
            parameters.put("Logo", logo.getAbsolutePath());
            parameters.put("VENDA_ID", venda_id);
            parameters.put("CON_1", con1);

            // Points are shown once: the shared counter is reset to 0 after being copied, so a
            // later call shows no points unless it is set again.
            if (Class_Variaveis_NFCE_XML.NUM_PONTOS > 0) {
                parameters.put("NUM_PONTOS", "Pontos de Fidelidade: " + Class_Variaveis_NFCE_XML.NUM_PONTOS);
                Class_Variaveis_NFCE_XML.NUM_PONTOS = 0;
            }

            // The QR image file is written first and then referenced by its absolute path. The
            // other QR parameter is set to null.
            if (Class_Variaveis_NFCE_XML.CONTINGENCIA == 0) {
                Class_NFCe_Gerar_QR_CODE.QR_CODE(venda_id);
                File QR_CODE = new File("qrcode.png");
                parameters.put("QR_CODE", QR_CODE.getAbsolutePath());
                parameters.put("QR_CODE_CONTINGENCIA", null);
            } else {
                Class_NFCe_Gerar_QR_CODE_CONTINGENCIA.QR_CODE(venda_id);
                File QR_CODE_CONTINGENCIA = new File("qrcode_contingencia.png");
                parameters.put("QR_CODE_CONTINGENCIA", QR_CODE_CONTINGENCIA.getAbsolutePath());
                parameters.put("QR_CODE", null);
            }

            String caminho_servidor = Class_Variaveis_NFCE_XML.CAMINHO_SERVIDOR;

            // A configured server path that does not exist falls back to "", so XML files are read
            // relative to the working directory. For example, a missing "S:/" turns "S:/xmls
            // nfce/K.xml" into "xmls nfce/K.xml".
            if (!Class_Variaveis_NFCE_XML.CAMINHO_SERVIDOR.isEmpty()) {
                File diretorio = new File(Class_Variaveis_NFCE_XML.CAMINHO_SERVIDOR);
                if (!diretorio.exists()) {
                    caminho_servidor = "";
                }
            }

            JRXmlDataSource xml = null;
            JasperPrint jasperPrint = null;

            // This test uses ==1 while the QR choice above uses ==0. A value other than 0 or 1
            // therefore gets the contingency QR code with the normal XML and template.
            if (Class_Variaveis_NFCE_XML.CONTINGENCIA == 1) {
                // The contingency XML is named by the raw key, and each det item under enviNFe
                // becomes one report row.
                xml = new JRXmlDataSource(caminho_servidor + "xmls nfce contingencia/" + chave + ".xml", "/enviNFe/NFe/infNFe/det");
                xml.setLocale(Locale.US); // the XML's numbers have a dot for decimals
                //Fill the report
                jasperPrint = JasperFillManager.fillReport(Class_Variaveis_NFCE_XML.FB_RELATORIOS + "/NFCe/DANFCE_CONTINGENCIA.jasper", parameters, xml);
            } else {
                // The file name drops "NFCe" from the key, so a key "NFCe123" reads "xmls
                // nfce/123-procNFCe.xml". Each det element under nfeProc becomes one report row.
                xml = new JRXmlDataSource(caminho_servidor + "xmls nfce/" + chave.replace("NFCe", "") + "-procNFCe.xml",
                        "/nfeProc/NFe/infNFe/det");
                xml.setLocale(Locale.US); // the XML's numbers have a dot for decimals
                //Fill the report
                jasperPrint = JasperFillManager.fillReport(Class_Variaveis_NFCE_XML.FB_RELATORIOS + "/NFCe/DANFCE.jasper", parameters, xml);
            }

            // "V" opens a viewer that does not exit the application when closed. "D" prints every
            // page, 0 to size-1, without a print dialog. Any other value fills the report but
            // outputs nothing, and a null value throws and is caught below.
            switch (Class_Variaveis_NFCE_XML.FORMA_IMPRESSAO_NFCE) {
                case "V":
                    //Create a variable of the JasperViewer
                    JasperViewer jrviewer = new JasperViewer(jasperPrint, false);
                    jrviewer.setVisible(true);
                    jrviewer.toFront();
                    break;

                case "D":
                    int finalPag = jasperPrint.getPages().size() - 1;
                    JasperPrintManager.printPages(jasperPrint, 0, finalPag, false);
                    break;
            }

            // Writes the check result and the flag to standard output. Each Verifica_Canhoto call
            // runs its own query.
            System.out.println("Verifica_Canhoto(venda_id) " + Verifica_Canhoto(venda_id));
            System.out.println("IMPRIME_CANHOTO_NFCE " + Class_Variaveis_NFCE_XML.IMPRIME_CANHOTO_NFCE);
            // Verifica_Canhoto is evaluated first, so the payment query runs even when the flag is
            // not "S".
            if ((Verifica_Canhoto(venda_id)) && (Class_Variaveis_NFCE_XML.IMPRIME_CANHOTO_NFCE.equals("S"))) {
                System.out.println("aqui");
                // The stub is filled and printed using a connection of its own.
                Class_Imprime_Canhoto.Imprimir_Canhoto(venda_id);
            }

        } catch (Exception e) {
            e.printStackTrace();
            Class_Save_Erros.Save_Erros("NFCE_XML", "CLASS_GERA_DANFCE", e.toString());
            IbrOptionpane.Show(null, "DANFE error :" + e.toString());
        }
    }

    /**
     * Saves the DANFCE as a PDF in "xmls nfce/" named by the sale's VENDA_NFCE_NUMERO. The PDF is
     * written only when CONTINGENCIA is 0, although the contingency QR image is still generated
     * otherwise. Unlike DANFE, this method leaves NUM_PONTOS alone and prints no stub. Only SQL,
     * number-format and Jasper errors are caught; other runtime exceptions, such as a null key
     * reaching replace, reach the caller.
     */
    public static void DANFE_PDF(Integer venda_id) {
        try (Connection con1 = Class_Conexao.GetConnection()) {
            String chave = "";
            try (Connection conn = Class_Conexao.GetConnection()) {
                try (PreparedStatement Pstmt = conn.prepareStatement("select VENDA_NFCE_CHAVE from VENDAS where VENDA_ID='" + venda_id + "'")) {
                    try (ResultSet rs = Pstmt.executeQuery()) {
                        if (rs.next()) {
                            chave = rs.getString(1);
                        }
                    }
                }
            }

            // DADOS GERAIS NFE
            Map parameters = new HashMap();
            File logo = new File("Logo/Logo.png");
            parameters.put("Logo", logo.getAbsolutePath());
            parameters.put("VENDA_ID", venda_id);
            parameters.put("CON_1", con1);

            if (Class_Variaveis_NFCE_XML.CONTINGENCIA == 0) {
                Class_NFCe_Gerar_QR_CODE.QR_CODE(venda_id);
                File QR_CODE = new File("qrcode.png");
                parameters.put("QR_CODE", QR_CODE.getAbsolutePath());
                parameters.put("QR_CODE_CONTINGENCIA", null);
            } else {
                Class_NFCe_Gerar_QR_CODE_CONTINGENCIA.QR_CODE(venda_id);
                File QR_CODE_CONTINGENCIA = new File("qrcode_contingencia.png");
                parameters.put("QR_CODE_CONTINGENCIA", QR_CODE_CONTINGENCIA.getAbsolutePath());
                parameters.put("QR_CODE", null);
            }

            String caminho_servidor = Class_Variaveis_NFCE_XML.CAMINHO_SERVIDOR;

            if (!Class_Variaveis_NFCE_XML.CAMINHO_SERVIDOR.isEmpty()) {
                File diretorio = new File(Class_Variaveis_NFCE_XML.CAMINHO_SERVIDOR);
                if (!diretorio.exists()) {
                    caminho_servidor = "";
                }
            }

            JRXmlDataSource xml = null;
            JasperPrint jasperPrint = null;

            if (Class_Variaveis_NFCE_XML.CONTINGENCIA == 0) {
                xml = new JRXmlDataSource(caminho_servidor + "xmls nfce/" + chave.replace("NFCe", "") + "-procNFCe.xml",
                        "/nfeProc/NFe/infNFe/det");
                xml.setLocale(Locale.US); // the XML's numbers have a dot for decimals
                //Fill the report
                jasperPrint = JasperFillManager.fillReport(Class_Variaveis_NFCE_XML.FB_RELATORIOS + "/NFCe/DANFCE.jasper", parameters, xml);

                // INFO_VENDA opens another connection. A failed or empty lookup yields "", which
                // produces "xmls nfce/.pdf".
                JasperExportManager.exportReportToPdfFile(jasperPrint, caminho_servidor + "xmls nfce/" + INFO_VENDA(venda_id, "VENDA_NFCE_NUMERO") + ".pdf");
            }

        } catch (SQLException | NumberFormatException | JRException e) {
            Class_Save_Erros.Save_Erros("NFCE_XML", "CLASS_GERA_DANFCE", e.toString());
            IbrOptionpane.Show(null, "DANFE_PDF error :" + e.toString());
        }
    }

    /**
     * Returns one column of the sale's VENDAS row as text, or "" if there is no row or the query
     * fails. colun goes into the SQL as a column name, so it must name a column of VENDAS. Only
     * VENDA_NFCE_DH_RECEBIMENTO is read as a timestamp and formatted with yyyy-MM-dd'T'HH:mm:ssXXX
     * in the JVM's default time zone. A null timestamp throws inside the try and also yields "".
     */
    private static String INFO_VENDA(Integer venda_id, String colun) {
        String info = "";

        try {
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX");
            try (Connection conn = Class_Conexao.GetConnection()) {
                try (PreparedStatement Pstmt = conn.prepareStatement("select " + colun + " from VENDAS where VENDA_ID='" + venda_id + "'")) {
                    try (ResultSet rs = Pstmt.executeQuery()) {
                        if (rs.next()) {
                            if (colun.equals("VENDA_NFCE_DH_RECEBIMENTO")) {
                                info = df.format(rs.getTimestamp(1));
                            } else {
                                info = rs.getString(1);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            Class_Save_Erros.Save_Erros("NFCE_XML", "CLASS_GERA_DANFCE", e.toString());
            IbrOptionpane.Show(null, "INFO_VENDA error :" + e.toString());
        }

        return info;
    }

    /**
     * Returns true when any payment type linked to the sale contains PRAZO in any letter case, and
     * the loop stops at the first match. A sale with no payments gives false. A null type throws
     * inside the try, which logs and shows the error and returns false.
     */
    private static boolean Verifica_Canhoto(Integer venda_id) {
        boolean info = false;

        try {
            try (Connection conn = Class_Conexao.GetConnection()) {
                try (PreparedStatement Pstmt = conn.prepareStatement("select FORMAS_PAGAMENTO.FORMA_PAG_TIPO from VENDAS_FORMAS_PAG inner join FORMAS_PAGAMENTO on VENDAS_FORMAS_PAG.VENDA_FORMA_PAG = FORMAS_PAGAMENTO.FORMA_PAG_ID where VENDAS_FORMAS_PAG.VENDA_ID='" + venda_id + "'")) {
                    try (ResultSet rs = Pstmt.executeQuery()) {
                        while (rs.next()) {
                            if (rs.getString(1).toUpperCase().contains("PRAZO")) {
                                info = true;
                                break;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Class_Save_Erros.Save_Erros("NFCE_XML", "CLASS_GERA_DANFCE", e.toString());
            IbrOptionpane.Show(null, "VERIFICA_CANHOTO error :" + e.toString());
        }

        return info;
    }

}
