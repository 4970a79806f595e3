package nfse;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import banco_de_dados.Class_Conexao;

import com.sun.net.httpserver.HttpServer;

import erp.test.Db;
import erp.test.vendas.Dados_Venda;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.jupiter.api.Test;

import variaveis.Class_Variaveis;

/**
 * NFS-e of a service order, sent to a municipal service played by a local HTTP server that answers
 * a GerarNfse request with the note's number when the RPS carries the order's value.
 */
class NFSeTest {

    @Test
    void notaDeUmaOrdemDeServico() throws Exception {
        Dados_Venda.Preparar();
        AtomicReference<String> pedido = new AtomicReference<>();
        HttpServer servidor = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        servidor.createContext("/nfse", troca -> {
            String corpo = new String(troca.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            pedido.set(corpo);
            String resposta = corpo.contains("<ValorServicos>150.00</ValorServicos>")
                    ? "<GerarNfseResposta xmlns=\"http://www.abrasf.org.br/nfse.xsd\"><ListaNfse><CompNfse><Nfse><InfNfse><Numero>2026000123</Numero>"
                    + "<CodigoVerificacao>AB12CD</CodigoVerificacao><DataEmissao>2026-12-12T10:00:00</DataEmissao></InfNfse></Nfse></CompNfse></ListaNfse></GerarNfseResposta>"
                    : "<GerarNfseResposta><ListaMensagemRetorno><MensagemRetorno><Codigo>E1</Codigo><Mensagem>Valor invalido</Mensagem></MensagemRetorno></ListaMensagemRetorno></GerarNfseResposta>";
            byte[] b = ("<s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\"><s:Body><GerarNfseResponse><outputXML>"
                    + resposta.replace("<", "&lt;").replace(">", "&gt;") + "</outputXML></GerarNfseResponse></s:Body></s:Envelope>").getBytes(StandardCharsets.UTF_8);
            troca.sendResponseHeaders(200, b.length);
            troca.getResponseBody().write(b);
            troca.close();
        });
        servidor.start();
        File pasta = Files.createTempDirectory("nfse").toFile();
        String caminho = Class_Variaveis.CAMINHO_SERVIDOR;
        Class_Variaveis.CAMINHO_SERVIDOR = pasta.getAbsolutePath() + "/";
        try {
            int os;
            try (Connection conn = Class_Conexao.GetConnection()) {
                try (PreparedStatement p = conn.prepareStatement("delete from CONFIGURA_NFSE")) {
                    p.executeUpdate();
                }
                try (PreparedStatement p = conn.prepareStatement("insert into CONFIGURA_NFSE (AMBIENTE, CIDADE, WEB_SERVICE_P_CONSULTA, WEB_SERVICE_P_REMESSA, "
                        + "WEB_SERVICE_P_CANCELAMENTO, WEB_SERVICE_P_MENSAGEM, WEB_SERVICE_H_CONSULTA, WEB_SERVICE_H_REMESSA, WEB_SERVICE_H_CANCELAMENTO, "
                        + "WEB_SERVICE_H_MENSAGEM, WEB_SERVICE_USER, WEB_SERVICE_PASSWORD) values ('H', (select first 1 CIDADE_ID from CIDADES), '', '', '', '', '', ?, '', '', 'usuario', 'senha')")) {
                    p.setString(1, "http://127.0.0.1:" + servidor.getAddress().getPort() + "/nfse");
                    p.executeUpdate();
                }
                try (PreparedStatement p = conn.prepareStatement("insert into ORDEM_SERVICO (OS_USER_ID, OS_CLIENTE_ID, OS_EQUIPAMENTO, OS_NUMERO_SERIE, OS_DEFEITO, OS_LAUDO, "
                        + "OS_OBSERVACOES, OS_STATUS, OS_VALOR, OS_SETOR, OS_GARANTIA, OS_COR, OS_ANO) values (?, ?, 'NOTEBOOK', 'SN1', 'NAO LIGA', 'TROCA DA FONTE', '', "
                        + "'Finalizado', 160, '', '', '', '') returning OS_ID")) {
                    p.setInt(1, Dados_Venda.USUARIO);
                    p.setInt(2, Dados_Venda.CLIENTE);
                    try (ResultSet rs = p.executeQuery()) {
                        rs.next();
                        os = rs.getInt(1);
                    }
                }
                try (PreparedStatement p = conn.prepareStatement("update ORDEM_SERVICO set OS_DESCONTO = 10 where OS_ID = ?")) {
                    p.setInt(1, os);
                    p.executeUpdate();
                }
            }
            int rps = (int) Dados_Venda.Numero("select NUMERO_SEQ_NFSE from SEQUENCIA_NFSE");
            Interface_NFSe tela = new Interface_NFSe();
            Class_NFSe_Buscar_Servico.Buscar_Servico(os);
            assertEquals("150,00", Interface_NFSe.txt_valor.getText());
            assertEquals("CLIENTE TESTE VENDAS", Interface_NFSe.txt_tomador.getText());
            boolean[] ok = new boolean[1];
            Db.closingDialogs(() -> ok[0] = Interface_NFSe.Emitir());
            tela.dispose();
            assertTrue(ok[0]);
            assertTrue(pedido.get().contains("<Numero>" + rps + "</Numero>"));
            assertTrue(pedido.get().contains("<Cpf>12345678909</Cpf>"));
            assertEquals("2026000123", Dados_Venda.Texto("select NFSE_NUMERO from ORDEM_SERVICO where OS_ID=?", os));
            assertEquals("AB12CD", Dados_Venda.Texto("select NFSE_CODIGO_VERIFICACAO from ORDEM_SERVICO where OS_ID=?", os));
            assertEquals(rps + 1, (int) Dados_Venda.Numero("select NUMERO_SEQ_NFSE from SEQUENCIA_NFSE"));
            assertTrue(new File(pasta, "xmls nfse/2026000123.xml").exists());

            // the period report of the accountant's export lists it
            Db.closingDialogs(() -> Class_Relatorio_NFSe_Notas_Periodo.Jasper_PDF(new java.util.Date(), new java.util.Date(), pasta.getAbsolutePath()));
            assertTrue(new File(pasta, "Relatório de Notas Emitidas.pdf").length() > 0);

            // a second note for the same order is refused before anything is sent
            pedido.set(null);
            boolean[] outra = new boolean[1];
            Db.closingDialogs(() -> outra[0] = Interface_NFSe.Emitir());
            assertFalse(outra[0]);
            assertEquals(null, pedido.get());
        } finally {
            Class_Variaveis.CAMINHO_SERVIDOR = caminho;
            servidor.stop(0);
        }
    }
}
