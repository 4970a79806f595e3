/*
 * Checks that the accountant-export screen puts a period's authorized NFC-e into a zip. The test
 * points the server path at a temporary folder and inserts one authorized sale received now, under
 * a run-unique access key. It then writes that key's XML and a PDF named by the note number where
 * the screen reads them. With NF-e unchecked and PDFs checked, it generates the files for today
 * and inspects the zip entries under a folder named by the company's CNPJ digits.
 */
package selsaro;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import banco_de_dados.Class_Conexao;

import erp.test.Db;
import erp.test.vendas.Dados_Venda;

import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.zip.ZipFile;

import org.junit.jupiter.api.Test;

import variaveis.Class_Variaveis;

/** The period's NFC-e files collected into the zip that goes to the accountant. */
class Enviar_XMLS_ContadorTest {

    @Test
    void zipDasNFCeDoPeriodo() throws Exception {
        Dados_Venda.Preparar();
        Dados_Venda.Empresa();
        File pasta = Files.createTempDirectory("contador").toFile();
        String caminho = Class_Variaveis.CAMINHO_SERVIDOR;
        // The server path is a shared static holding a folder path with a trailing separator. It
        // is restored in finally.
        Class_Variaveis.CAMINHO_SERVIDOR = pasta.getAbsolutePath() + "/";
        try {
            // Only the digits of the stored CNPJ are used, both in the key and in the zip's folder
            // name.
            String cnpj = Dados_Venda.Texto("select first 1 EMPRESA_CNPJ from INF_EMPRESA").replaceAll("[^0-9]", "");
            // The nine digits taken from the nanosecond clock make the key unique to this run.
            String chave = "432612" + cnpj + "65001" + String.format("%09d", System.nanoTime() % 1000000000L) + "1876543210";
            try (Connection conn = Class_Conexao.GetConnection();
                 PreparedStatement p = conn.prepareStatement("insert into VENDAS (VENDA_USER_ID, VENDA_LOCAL_ESTOQUE, VENDA_VALOR, VENDA_ACRESCIMO, VENDA_DESCONTO, "
                         + "VENDA_COMISSAO, VENDA_TERMINAL, VENDA_NFCE_NUMERO, VENDA_NFCE_CHAVE, VENDA_NFCE_STATUS, VENDA_NFCE_VALOR, VENDA_NFCE_DH_RECEBIMENTO) "
                         + "values (?, ?, 10, 0, 0, 0, ?, 991, ?, 'Autorizada', 10, current_timestamp)")) {
                p.setInt(1, Dados_Venda.USUARIO);
                p.setInt(2, Dados_Venda.LOCAL);
                p.setString(3, Dados_Venda.TERMINAL);
                p.setString(4, chave);
                p.executeUpdate();
            }
            new File(pasta, "xmls nfce").mkdirs();
            // The XML is named after the key, and the PDF after the note number 991.
            Files.writeString(new File(pasta, "xmls nfce/" + chave + "-procNFCe.xml").toPath(), "<nfeProc/>");
            Files.write(new File(pasta, "xmls nfce/991.pdf").toPath(), new byte[]{'%', 'P', 'D', 'F'});

            Interface_Enviar_XMLS_Contador tela = new Interface_Enviar_XMLS_Contador();
            Interface_Enviar_XMLS_Contador.txt_data_inicial.setDate(new Date());
            Interface_Enviar_XMLS_Contador.txt_data_final.setDate(new Date());
            Interface_Enviar_XMLS_Contador.check_nfe.setSelected(false);
            Interface_Enviar_XMLS_Contador.check_pdf.setSelected(true);
            String[][] zips = new String[1][];
            // The screen returns one path per document kind. Slot 0 holds the NF-e zip, left null
            // because NF-e is unchecked, and slot 2 holds the NFC-e zip.
            Db.closingDialogs(() -> zips[0] = Interface_Enviar_XMLS_Contador.Gerar_Arquivos());
            tela.dispose();
            assertNull(zips[0][0], "NF-e not chosen");
            assertNotNull(zips[0][2]);
            List<String> nomes = new ArrayList<>();
            try (ZipFile zip = new ZipFile(zips[0][2])) {
                Collections.list(zip.entries()).forEach(e -> nomes.add(e.getName()));
            }
            String raiz = "Nota_Fiscal_Consumidor_Eletronica_" + cnpj + "/";
            // The authorized XML, the note's PDF and the generated report of issued notes all sit
            // under the CNPJ folder.
            assertTrue(nomes.contains(raiz + "Autorizadas/" + chave + "-procNFCe.xml"), nomes.toString());
            assertTrue(nomes.contains(raiz + "PDF/991.pdf"), nomes.toString());
            assertTrue(nomes.contains(raiz + "Relatório de Notas Emitidas.pdf"), nomes.toString());
            // The working folder built for the zip is removed after zipping.
            assertTrue(!new File(pasta, "xmls nfce/" + raiz).exists(), "only the zip is left");
        } finally {
            Class_Variaveis.CAMINHO_SERVIDOR = caminho;
        }
    }
}
