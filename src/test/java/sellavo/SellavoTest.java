package sellavo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import erp.test.Db;
import erp.test.vendas.Dados_Venda;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Date;
import java.util.List;

import org.junit.jupiter.api.Test;

/** The Sintegra-style file of a period, written from the "Sellavo" screen. */
class SellavoTest {

    @Test
    void arquivoComOsRegistrosDoLeiaute() throws Exception {
        Dados_Venda.Preparar();
        Interface_Sellavo tela = new Interface_Sellavo();
        tela.txt_data_inicial.setDate(new Date());
        tela.txt_data_final.setDate(new Date());
        File arquivo = new File("sellavo.txt");
        arquivo.delete();
        List<String> mensagens = Db.closingDialogs(tela::Gerar);
        tela.dispose();
        assertTrue(arquivo.exists(), mensagens.toString());
        List<String> linhas = Files.readAllLines(arquivo.toPath(), StandardCharsets.ISO_8859_1);
        arquivo.delete();
        assertTrue(linhas.get(0).startsWith("10"));
        // record 10 ends with the structure, nature and purpose codes chosen on the screen
        assertTrue(linhas.get(0).endsWith("331"), linhas.get(0));
        assertTrue(linhas.get(1).startsWith("11"));
        assertTrue(linhas.get(linhas.size() - 1).startsWith("90"));
        for (String l : linhas) {
            assertEquals(126, l.length(), l);
        }
    }
}
