/*
 * Issues NFS-e for service orders through Interface_NFSe, against a local HTTP service started by
 * Servidor_NFSe on a free port, and separately checks that service's refusal rules over plain
 * HTTP. The main test prepares the company, one NFS-e configuration and three closed orders, then
 * issues two of them. It then sets the RPS sequence back so the third order reuses a number and is
 * refused, and finally renders the period report to PDF and searches its text. The global
 * CAMINHO_SERVIDOR points at a temporary folder and is restored, and the server stopped, in
 * finally blocks. Dialog messages are collected by Db.closingDialogs and compared as the screen's
 * result.
 */
package nfse;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import banco_de_dados.Class_Conexao;

import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;
import com.sun.net.httpserver.HttpServer;

import erp.test.Db;
import erp.test.vendas.Dados_Venda;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Date;
import java.util.List;

import org.junit.jupiter.api.Test;

import variaveis.Class_Variaveis;

import web_services.Servidor_NFSe;

/**
 * NFS-e of service orders issued from the NFS-e screen's button against the stand-in of the municipal
 * service (web_services.Servidor_NFSe, on a free port): two orders get their notes (number and code
 * on the order, the reply kept as "xmls nfse/<número>.xml"), an RPS number sent again is refused with
 * the service's message, and the period report of the accountant's export lists both notes.
 */
class NFSeTest {

    @Test
    void notasDeOrdensDeServico() throws Exception {
        Dados_Venda.Preparar();
        Dados_Venda.Empresa();
        // Port 0 makes the service bind a free port, which is read back below for the configured
        // URL.
        HttpServer servidor = Servidor_NFSe.Iniciar(0);
        File pasta = Files.createTempDirectory("nfse").toFile();
        // Saved so the finally block can restore the global path.
        String caminho = Class_Variaveis.CAMINHO_SERVIDOR;
        Class_Variaveis.CAMINHO_SERVIDOR = pasta.getAbsolutePath() + "/";
        try {
            int[] os = new int[3];
            try (Connection conn = Class_Conexao.GetConnection()) {
                // the company's municipal registration, as typed in its register
                try (PreparedStatement p = conn.prepareStatement("update INF_EMPRESA set EMPRESA_IM = ? where coalesce(trim(EMPRESA_IM), '') = ''")) {
                    p.setString(1, "4455667");
                    p.executeUpdate();
                }
                try (PreparedStatement p = conn.prepareStatement("delete from CONFIGURA_NFSE")) {
                    p.executeUpdate();
                }
                // One homologation configuration row using the first city. Only the homologation
                // submission URL points at the local service; the other URLs are empty.
                try (PreparedStatement p = conn.prepareStatement("insert into CONFIGURA_NFSE (AMBIENTE, CIDADE, WEB_SERVICE_P_CONSULTA, WEB_SERVICE_P_REMESSA, "
                        + "WEB_SERVICE_P_CANCELAMENTO, WEB_SERVICE_P_MENSAGEM, WEB_SERVICE_H_CONSULTA, WEB_SERVICE_H_REMESSA, WEB_SERVICE_H_CANCELAMENTO, "
                        + "WEB_SERVICE_H_MENSAGEM, WEB_SERVICE_USER, WEB_SERVICE_PASSWORD) values ('H', (select first 1 CIDADE_ID from CIDADES), '', '', '', '', '', ?, '', '', 'usuario', 'senha')")) {
                    p.setString(1, "http://127.0.0.1:" + servidor.getAddress().getPort() + "/nfse");
                    p.executeUpdate();
                }
                for (int i = 0; i < os.length; i++) {
                    // Three closed orders with value 160 + 40·i and a discount of 10, so the
                    // service values are 150, 190 and 230. RETURNING gives each new OS_ID.
                    try (PreparedStatement p = conn.prepareStatement("insert into ORDEM_SERVICO (OS_USER_ID, OS_CLIENTE_ID, OS_EQUIPAMENTO, OS_NUMERO_SERIE, OS_DEFEITO, OS_LAUDO, "
                            + "OS_OBSERVACOES, OS_STATUS, OS_VALOR, OS_SETOR, OS_GARANTIA, OS_COR, OS_ANO, OS_DESCONTO) values (?, ?, 'NOTEBOOK', 'SN1', 'NAO LIGA', 'TROCA DA FONTE', '', "
                            + "'Encerrado', ?, '', '', '', '', 10) returning OS_ID")) {
                        p.setInt(1, Dados_Venda.USUARIO);
                        p.setInt(2, Dados_Venda.CLIENTE);
                        p.setInt(3, 160 + 40 * i);
                        try (ResultSet rs = p.executeQuery()) {
                            rs.next();
                            os[i] = rs.getInt(1);
                        }
                    }
                }
            }
            // The RPS number read before issuing: the first note uses rps and the second rps + 1.
            int rps = (int) Dados_Venda.Numero("select NUMERO_SEQ_NFSE from SEQUENCIA_NFSE");
            Interface_NFSe tela = new Interface_NFSe();
            String[] numero = new String[2];
            String[] codigo = new String[2];
            for (int i = 0; i < 2; i++) {
                List<String> msgs = Emitir(tela, os[i]);
                numero[i] = Dados_Venda.Texto("select NFSE_NUMERO from ORDEM_SERVICO where OS_ID=?", os[i]);
                codigo[i] = Dados_Venda.Texto("select NFSE_CODIGO_VERIFICACAO from ORDEM_SERVICO where OS_ID=?", os[i]);
                // The only dialog shown is the success message naming the note number.
                assertEquals(List.of("NFS-e " + numero[i] + " emitida com sucesso!"), msgs);
                // The verification code is 8 uppercase hexadecimal characters.
                assertTrue(codigo[i].matches("[0-9A-F]{8}"), codigo[i]);
                String xml = Files.readString(new File(pasta, "xmls nfse/" + numero[i] + ".xml").toPath());
                // The saved reply holds the code, RPS number rps + i and the service value, e.g.
                // 150.00 for i = 0.
                assertTrue(xml.contains("<CodigoVerificacao>" + codigo[i] + "</CodigoVerificacao>") && xml.contains("<Numero>" + (rps + i) + "</Numero>")
                        && xml.contains("<ValorServicos>" + (150 + 40 * i) + ".00</ValorServicos>"), xml);
            }
            // Note numbers are consecutive and the two codes differ.
            assertEquals(Long.parseLong(numero[0]) + 1, Long.parseLong(numero[1]));
            assertNotEquals(codigo[0], codigo[1]);
            // Two notes advance the sequence by two.
            assertEquals(rps + 2, (int) Dados_Venda.Numero("select NUMERO_SEQ_NFSE from SEQUENCIA_NFSE"));

            // the RPS sequence set back (e.g. a restored backup): the service refuses the RPS number it already took
            try (Connection conn = Class_Conexao.GetConnection(); PreparedStatement p = conn.prepareStatement("update SEQUENCIA_NFSE set NUMERO_SEQ_NFSE = ?")) {
                // Sets the sequence back to rps + 1, the RPS number the second note already used.
                p.setInt(1, rps + 1);
                p.executeUpdate();
            }
            String serie = Dados_Venda.Texto("select first 1 NFSE_SERIE from NFSE_DADOS_EMISSAO");
            // The refusal message names the RPS number, the series and the note that already took
            // that number.
            assertEquals(List.of("NFS-e não emitida: RPS " + (rps + 1) + " série " + serie + " já informado (NFS-e " + numero[1] + ")"), Emitir(tela, os[2]));
            tela.dispose();
            // Nothing is written on the third order, and the refused attempt does not advance the
            // sequence.
            assertNull(Dados_Venda.Texto("select NFSE_NUMERO from ORDEM_SERVICO where OS_ID=?", os[2]));
            assertEquals(rps + 1, (int) Dados_Venda.Numero("select NUMERO_SEQ_NFSE from SEQUENCIA_NFSE"));

            // the period report of the accountant's export lists both notes
            assertTrue(Db.closingDialogs(() -> Class_Relatorio_NFSe_Notas_Periodo.Jasper_PDF(new Date(), new Date(), pasta.getAbsolutePath())).isEmpty());
            PdfReader pdf = new PdfReader(new File(pasta, "Relatório de Notas Emitidas.pdf").getAbsolutePath());
            StringBuilder texto = new StringBuilder();
            // Text is extracted from every page, numbered from 1.
            for (int pagina = 1; pagina <= pdf.getNumberOfPages(); pagina++) {
                texto.append(new PdfTextExtractor(pdf).getTextFromPage(pagina)).append('\n');
            }
            pdf.close();
            for (int i = 0; i < 2; i++) {
                // Each note must appear on a line starting with a space, its number and its code.
                // After free text ending in a time ":dd", the line continues with the order id,
                // the customer and the value with a decimal comma, e.g. 150,00 for the first note.
                assertTrue(texto.toString().matches("(?s).*\n " + numero[i] + " " + codigo[i] + " [^\n]*:\\d\\d" + os[i] + "CLIENTE TESTE VENDAS12345678909" + (150 + 40 * i) + ",00\n.*"),
                        texto.toString());
            }
        } finally {
            // Runs even when an assertion fails, so later tests see the original path and the port
            // is released.
            Class_Variaveis.CAMINHO_SERVIDOR = caminho;
            servidor.stop(0);
        }
    }

    /** Loads the order into the screen and clicks its "Emitir NFS-e"; the messages shown. */
    private static List<String> Emitir(Interface_NFSe tela, int os) {
        // Loads the order into the screen's fields before the button is clicked.
        Class_NFSe_Buscar_Servico.Buscar_Servico(os);
        return Db.closingDialogs(Db.button(tela, "Emitir NFS-e")::doClick);
    }

    /** The service's refusal rules: a request that is no SOAP envelope, an RPS without the provider's CNPJ or registration, a value of 0. */
    @Test
    void servicoRecusaPedidoMalFormadoOuIncompleto() throws Exception {
        HttpServer servidor = Servidor_NFSe.Iniciar(0);
        try {
            String url = "http://127.0.0.1:" + servidor.getAddress().getPort() + "/nfse";
            // A body with no SOAP envelope gets status 500.
            assertTrue(Enviar(url, "<GerarNfseEnvio/>").startsWith("500 "));
            assertTrue(Enviar(url, Envelope("", "4455667", "10.00")).contains("CNPJ do prestador não informado"));
            assertTrue(Enviar(url, Envelope("11222333000181", "", "10.00")).contains("Inscrição Municipal do prestador não informada"));
            assertTrue(Enviar(url, Envelope("11222333000181", "4455667", "0.00")).contains("O valor dos serviços deve ser maior que zero"));
        } finally {
            servidor.stop(0);
        }
    }

    /**
     * Builds a SOAP request whose CDATA holds a GerarNfseEnvio with RPS 1, series 1, and the given
     * CNPJ, registration and service value. Each test passes one empty or zero field.
     */
    private static String Envelope(String cnpj, String im, String valor) {
        return "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body><GerarNfseRequest xmlns=\"http://nfse.abrasf.org.br\"><nfseDadosMsg><![CDATA["
                + "<GerarNfseEnvio xmlns=\"http://www.abrasf.org.br/nfse.xsd\"><Rps><InfDeclaracaoPrestacaoServico><Rps><IdentificacaoRps><Numero>1</Numero><Serie>1</Serie>"
                + "<Tipo>1</Tipo></IdentificacaoRps></Rps><Servico><Valores><ValorServicos>" + valor + "</ValorServicos></Valores></Servico><Prestador><CpfCnpj><Cnpj>" + cnpj
                + "</Cnpj></CpfCnpj><InscricaoMunicipal>" + im + "</InscricaoMunicipal></Prestador></InfDeclaracaoPrestacaoServico></Rps></GerarNfseEnvio>"
                + "]]></nfseDadosMsg></GerarNfseRequest></soap:Body></soap:Envelope>";
    }

    /** Status and body of the reply to a POST of the body given. */
    private static String Enviar(String url, String corpo) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(corpo.getBytes(StandardCharsets.UTF_8));
        }
        int status = c.getResponseCode();
        // getInputStream throws for statuses of 400 and above, so the error stream is read for
        // those instead. The result looks like "500 <body>".
        return status + " " + new String((status < 400 ? c.getInputStream() : c.getErrorStream()).readAllBytes(), StandardCharsets.UTF_8);
    }
}
