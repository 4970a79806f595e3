// Tests that fill the compiled reports the way their callers do: from the database connection,
// from a bean data source and from an authorised NF-e XML, and read the printed page.
package erp.test.relatorios;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Frame;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.text.NumberFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import banco_de_dados.Class_Conexao;
import ellevo.Class_NFe_Etiquetas_Data_Set;
import ellevo.Class_NFe_Etiquetas_Fields;
import erp.test.Db;
import net.sf.jasperreports.engine.JRPrintElement;
import net.sf.jasperreports.engine.JRPrintPage;
import net.sf.jasperreports.engine.JRPrintText;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.data.JRXmlDataSource;
import net.sf.jasperreports.swing.JRViewer;
import net.sf.jasperreports.swing.JRViewerController;
import net.sf.jasperreports.view.JasperViewer;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import variaveis.Class_Variaveis_NFE_XML;
import variaveis.Class_Variaveis_Relatorios;

/**
 * Fills compiled reports with JasperFillManager from the three kinds of source their callers use:
 * a JDBC connection, a bean data source and an XML data source. Each test then checks the text
 * that was printed. texto flattens a JasperPrint into searchable text. impressaoDoVisualizador and
 * textoDoVisualizador are public so that other tests can read what the program showed in a
 * JasperViewer window. Every test calls Db.ready first. The connection test inserts its own row
 * and deletes it again in a finally block.
 */
public class RelatoriosPreenchimentoTest {

    /** Text of the report the program showed in its report viewer; every viewer is closed. */
    public static String textoDoVisualizador() throws Exception {
        // With no visible viewer the result is "". Non-breaking spaces become plain spaces, so
        // currency text can be matched with an ordinary space.
        JasperPrint print = impressaoDoVisualizador();
        return print == null ? "" : texto(print).replace('\u00a0', ' ');
    }

    /** The report the program showed in its report viewer; every viewer is closed. */
    public static JasperPrint impressaoDoVisualizador() throws Exception {
        JasperPrint print = null;
        // Every JasperViewer frame is disposed, whether or not it is showing. If several are
        // showing, the last one visited supplies the result.
        for (Frame f : Frame.getFrames()) {
            if (f instanceof JasperViewer) {
                if (f.isShowing()) {
                    // The private fields "viewer" and "viewerContext" are read by reflection. If
                    // the library renames either field, getDeclaredField throws
                    // NoSuchFieldException.
                    Field viewer = JasperViewer.class.getDeclaredField("viewer");
                    Field contexto = JRViewer.class.getDeclaredField("viewerContext");
                    viewer.setAccessible(true);
                    contexto.setAccessible(true);
                    print = ((JRViewerController) contexto.get(viewer.get(f))).getJasperPrint();
                }
                // The frame is disposed after it is read, so the next test does not find a stale
                // viewer.
                f.dispose();
            }
        }
        return print;
    }

    /**
     * Appends the full text of each text element, page by page, with '|' after each one. An
     * assertion can therefore match a value together with its end, as in "Valor: R$ 205,00|".
     * Images and other non-text elements are skipped.
     */
    public static String texto(JasperPrint print) {
        StringBuilder sb = new StringBuilder();
        for (JRPrintPage page : print.getPages()) {
            for (JRPrintElement e : page.getElements()) {
                if (e instanceof JRPrintText) {
                    sb.append(((JRPrintText) e).getFullText()).append('|');
                }
            }
        }
        return sb.toString();
    }

    @Test
    void relatorioDeConexaoListaALinhaGravada() throws Exception {
        Db.ready();
        // nanoTime % 100000 adds up to five digits, which lowers the chance of clashing with a row
        // left by an earlier run.
        String sigla = "T" + (System.nanoTime() % 100000);
        try (Connection conn = Class_Conexao.GetConnection()) {
            try (PreparedStatement ps = conn.prepareStatement("insert into PRODUTOS_UNIDADES (PRODUTO_UN_SIGLA, PRODUTO_UN_DESC) values (?, ?)")) {
                ps.setString(1, sigla);
                ps.setString(2, "Unidade do teste de relatorio");
                ps.executeUpdate();
            }
            // The row is deleted in finally, so it goes away even when the fill or the assertion
            // fails.
            try {
                // As estoque.Class_Relatorio_Unidades_Medidas fills it.
                Map<String, Object> map = new HashMap<>();
                // The logo is passed as the absolute path of Logo/Logo.png under the working
                // directory.
                map.put("Logo", new File("Logo/Logo.png").getAbsolutePath());
                // The report runs its own query on the same connection that inserted the row.
                JasperPrint print = JasperFillManager.fillReport(
                        Class_Variaveis_Relatorios.FB_RELATORIOS + "/Adicionais/Jasper_Unidades_Medidas.jasper", map, conn);
                String t = texto(print);
                assertTrue(t.contains("Unidades de Medida") && t.contains(sigla) && t.contains("Unidade do teste de relatorio"), t);
            } finally {
                try (PreparedStatement ps = conn.prepareStatement("delete from PRODUTOS_UNIDADES where PRODUTO_UN_SIGLA = ?")) {
                    ps.setString(1, sigla);
                    ps.executeUpdate();
                }
            }
        }
    }

    @Test
    void etiquetaDaNFeMostraOsCamposDoBean() throws Exception {
        Db.ready();
        // One bean is enough; Class_NFe_Etiquetas_Fields wraps the Vector as the report's data
        // source.
        Vector<Class_NFe_Etiquetas_Data_Set> etiquetas = new Vector<>();
        etiquetas.add(new Class_NFe_Etiquetas_Data_Set("CLIENTE ETIQUETA", "RUA B", "20", "CENTRO", "01000000", "CAMPINAS", "SP",
                "4321", "12,5", "1/2", "EMPRESA", "RUA A", "10", "BAIRRO", "SAO PAULO", "SP", "1133334444"));
        // As ellevo.Class_Gera_DANFE.ETIQUETA fills it: no parameters, the bean source.
        JasperPrint print = JasperFillManager.fillReport(Class_Variaveis_NFE_XML.FB_RELATORIOS + "/NFe/Jasper_NFe_Etiqueta.jasper",
                null, new Class_NFe_Etiquetas_Fields(etiquetas));
        String t = texto(print);
        assertTrue(t.contains("CLIENTE ETIQUETA") && t.contains("CAMPINAS") && t.contains("4321") && t.contains("1/2"), t);
    }

    @Test
    void danfeLeOsItensETotalDoXmlAutorizado(@TempDir Path dir) throws Exception {
        Db.ready();
        // The XML goes into a JUnit temporary folder, which is removed after the test.
        Path xml = dir.resolve("35240112345678000199550010000001231000001234-procNFe.xml");
        // The invoice has two det items (3.00 + 2.00 = 5.00 total) and a protocol number inside
        // protNFe.
        Files.write(xml, ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
                + "<nfeProc xmlns=\"http://www.portalfiscal.inf.br/nfe\" versao=\"4.00\"><NFe><infNFe Id=\"NFe35240112345678000199550010000001231000001234\" versao=\"4.00\">"
                + "<ide><natOp>VENDA</natOp><serie>1</serie><nNF>123</nNF><dhEmi>2024-01-10T10:00:00-03:00</dhEmi></ide>"
                + "<emit><CNPJ>12345678000199</CNPJ><xNome>EMPRESA TESTE LTDA</xNome><enderEmit><xLgr>RUA A</xLgr><nro>10</nro><xMun>SAO PAULO</xMun><UF>SP</UF></enderEmit><IE>123</IE></emit>"
                + "<dest><CPF>12345678909</CPF><xNome>CLIENTE TESTE</xNome></dest>"
                + "<det nItem=\"1\"><prod><cProd>001</cProd><xProd>PARAFUSO</xProd><NCM>73181500</NCM><CFOP>5102</CFOP><uCom>UN</uCom><qCom>2.0000</qCom><vUnCom>1.50</vUnCom><vProd>3.00</vProd></prod></det>"
                + "<det nItem=\"2\"><prod><cProd>002</cProd><xProd>PORCA</xProd><NCM>73181600</NCM><CFOP>5102</CFOP><uCom>UN</uCom><qCom>4.0000</qCom><vUnCom>0.50</vUnCom><vProd>2.00</vProd></prod></det>"
                + "<total><ICMSTot><vProd>5.00</vProd><vDesc>0.00</vDesc><vNF>5.00</vNF></ICMSTot></total>"
                + "</infNFe></NFe><protNFe versao=\"4.00\"><infProt><chNFe>35240112345678000199550010000001231000001234</chNFe><nProt>135240000000001</nProt></infProt></protNFe></nfeProc>")
                .getBytes(StandardCharsets.UTF_8));
        // As ellevo.Class_Gera_DANFE.DANFE fills it; the logo file need not exist.
        Map<String, Object> map = new HashMap<>();
        // This file is never created, which covers the case of a missing logo.
        map.put("Logo", dir.resolve("sem_logo.png").toString());
        // The XPath makes each det node one record, so the two items give "Registros: 2". The
        // emitter name and protocol number lie outside det, and the assertion expects them on the
        // page as well.
        JasperPrint print = JasperFillManager.fillReport(Class_Variaveis_NFE_XML.FB_RELATORIOS + "/NFe/DANFE.jasper", map,
                new JRXmlDataSource(xml.toString(), "/nfeProc/NFe/infNFe/det"));
        String t = texto(print);
        assertTrue(t.contains("PARAFUSO") && t.contains("PORCA") && t.contains("EMPRESA TESTE LTDA")
                && t.contains("135240000000001") && t.contains("Registros: 2"), t);
    }

    @Test
    void comprovanteParcialDaComandaMostraOValorUmaVez() throws Exception {
        Db.ready();
        // As comandas.Class_Imprime_Recebimento_Parcial fills it (then prints it straight away).
        Map<String, Object> map = new HashMap<>();
        map.put("VALOR_DESC", "duzentos e cinco reais");
        // Formatting depends on the JVM default locale. The assertion expects the pt-BR form, with
        // its non-breaking space after "R$".
        map.put("VALOR_REAIS", NumberFormat.getCurrencyInstance().format(205.0));
        map.put("DATA", "sex, 11 dez 2026");
        map.put("VOUCHER", "12");
        try (Connection conn = Class_Conexao.GetConnection()) {
            String t = texto(JasperFillManager.fillReport(Class_Variaveis_Relatorios.FB_RELATORIOS + "/Comandas/Imprime_Comprovante_Parcial.jasper", map, conn));
            // The "R$ R$" check runs on the raw text and fails if the report adds its own symbol
            // in front of a value that is already formatted.
            assertTrue(t.replace('\u00a0', ' ').contains("Valor: R$ 205,00|") && !t.contains("R$ R$"), t);
        }
    }
}
