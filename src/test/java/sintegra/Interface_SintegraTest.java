/*
 * Builds the Sintegra screen and picks the first identification option, the first nature option
 * and the second purpose option over the last 30 days. It runs Gerar, then reads sintegra.txt from
 * the working directory as ISO-8859-1 and checks the opening and closing records.
 */
package sintegra;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Date;
import java.util.List;

import org.junit.jupiter.api.Test;

import erp.test.Db;

/** "Operações Fiscais > Sintegra": the file of the chosen period and codes. */
class Interface_SintegraTest {

    @Test
    void generatesTheFileWithTheChosenCodes() throws Exception {
        Db.ready();
        File arquivo = new File("sintegra.txt");
        // Deleting the file both before the run and in the finally block keeps a file left by
        // another run from passing the checks, and leaves none behind.
        arquivo.delete();
        try {
            Interface_Sintegra tela = new Interface_Sintegra();
            tela.txt_identificacao.setSelectedIndex(0);
            tela.txt_natureza.setSelectedIndex(0);
            tela.txt_finalidade.setSelectedIndex(1);
            // Thirty days of 86400000 ms each; the long literal keeps the product, 2592000000,
            // from overflowing int.
            tela.txt_data_inicial.setDate(new Date(System.currentTimeMillis() - 30L * 86400000));
            tela.txt_data_final.setDate(new Date());
            List<String> mensagens = Db.closingDialogs(tela::Gerar);
            assertTrue(mensagens.toString().contains("sucesso"), mensagens.toString());
            List<String> linhas = Files.readAllLines(arquivo.toPath(), StandardCharsets.ISO_8859_1);
            String registro10 = linhas.get(0);
            assertTrue(registro10.startsWith("10"), registro10);
            // record 10 ends with identification, nature and purpose
            assertEquals("332", registro10.substring(registro10.length() - 3));
            assertTrue(linhas.get(linhas.size() - 1).startsWith("90"));
            tela.dispose();
        } finally {
            arquivo.delete();
        }
    }
}
