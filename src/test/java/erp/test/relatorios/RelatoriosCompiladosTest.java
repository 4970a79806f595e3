// Tests of the report build: every .jasper path the code fills was compiled from reports-src.
package erp.test.relatorios;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.util.JRLoader;
import org.junit.jupiter.api.Test;

/**
 * Checks that the report build matches the code and the report sources. The first test scans every
 * .java file under src/main/java for quoted literals that start with '/' and end in ".jasper". It
 * expects at least 160 of them, and each one must load with JRLoader as a JasperReport from the
 * reports folder. The second test walks reports-src and expects, for each .jrxml, a .jasper at the
 * same relative path that is not older than its source. Both tests resolve paths against the same
 * folder, which pastaRelatorios reads from database.ini.
 */
class RelatoriosCompiladosTest {

    /** The reports folder named by database.ini ([01.relatorios]), relative to the project root. */
    static Path pastaRelatorios() throws IOException {
        // The first line that starts with "[01.relatorios]" wins, and its value is whatever
        // follows the first '='. For example, "[01.relatorios]=reports" gives "reports". If the
        // line has no '=', indexOf returns -1, so the whole line becomes the path.
        for (String linha : Files.readAllLines(Paths.get("database.ini"), StandardCharsets.ISO_8859_1)) {
            if (linha.startsWith("[01.relatorios]")) {
                return Paths.get(linha.substring(linha.indexOf('=') + 1).trim());
            }
        }
        // This fallback is used when database.ini has no such line.
        return Paths.get("reports");
    }

    @Test
    void cadaCaminhoDoCodigoTemSeuJasperCompilado() throws Exception {
        // Group 1 drops the quotes, so a literal such as "/NFe/DANFE.jasper" is captured even when
        // the code joins it to a folder prefix.
        Pattern literal = Pattern.compile("\"(/[^\"]+\\.jasper)\"");
        // The TreeSet removes paths that several files share and sorts them, so the failure list
        // comes out in alphabetical order.
        TreeSet<String> caminhos = new TreeSet<>();
        try (Stream<Path> fontes = Files.walk(Paths.get("src", "main", "java"))) {
            // Casting the method reference to Iterable allows a for-each loop, in which
            // Files.readAllBytes can throw its checked IOException.
            for (Path fonte : (Iterable<Path>) fontes.filter(p -> p.toString().endsWith(".java"))::iterator) {
                Matcher m = literal.matcher(new String(Files.readAllBytes(fonte), StandardCharsets.UTF_8));
                while (m.find()) {
                    caminhos.add(m.group(1));
                }
            }
        }
        // This floor keeps the test from passing with nothing to check when the pattern or the
        // source folder finds nothing.
        assertTrue(caminhos.size() >= 160, "report paths found in the code: " + caminhos.size());
        Path pasta = pastaRelatorios();
        List<String> faltando = new ArrayList<>();
        for (String caminho : caminhos) {
            // The leading '/' is dropped because resolving an absolute path would ignore pasta
            // altogether.
            Path jasper = pasta.resolve(caminho.substring(1));
            // A file that exists but holds some other serialized object counts as missing. A file
            // that cannot be read makes loadObject throw, which fails the test.
            if (!Files.isRegularFile(jasper) || !(JRLoader.loadObject(jasper.toFile()) instanceof JasperReport)) {
                faltando.add(caminho);
            }
        }
        assertEquals(List.of(), faltando, "reports the code fills that the build did not produce");
    }

    @Test
    void cadaJrxmlFoiCompiladoSemErro() throws Exception {
        Path fontes = Paths.get("reports-src");
        Path pasta = pastaRelatorios();
        List<String> semJasper = new ArrayList<>();
        try (Stream<Path> arquivos = Files.walk(fontes)) {
            for (Path jrxml : (Iterable<Path>) arquivos.filter(p -> p.toString().endsWith(".jrxml"))::iterator) {
                // The relative path keeps subfolders, so "NFe/DANFE.jrxml" maps to
                // pasta/NFe/DANFE.jasper.
                String rel = fontes.relativize(jrxml).toString();
                Path jasper = pasta.resolve(rel.substring(0, rel.length() - ".jrxml".length()) + ".jasper");
                // A .jasper with the same timestamp as its .jrxml passes; only a strictly older
                // one is listed.
                if (!Files.isRegularFile(jasper) || Files.getLastModifiedTime(jasper).compareTo(Files.getLastModifiedTime(jrxml)) < 0) {
                    semJasper.add(rel);
                }
            }
        }
        assertEquals(List.of(), semJasper, "report sources without an up-to-date compiled .jasper");
    }
}
