/*
 * Tests the company-data screen against the INF_EMPRESA table. A local HTTP server answers the
 * CNPJ look-up with a name, UF and city name, and the saved row must hold the city's id with its
 * IBGE code. The screen's values at opening are kept so that, when a row already existed, they can
 * be saved back in finally.
 */
package empresa;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.List;

import org.junit.jupiter.api.Test;

import banco_de_dados.Class_Conexao;
import erp.test.Db;
import variaveis.Class_Variaveis;

/** "Configurações > Dados da Empresa": the INF_EMPRESA row, its city from the CNPJ look-up and the seeded list. */
class Interface_Dados_EmpresaTest {

    @Test
    void companyDataSavedInTheSingleRow() throws Exception {
        Db.ready();
        int linhas = Linhas();
        // the CNPJ look-up service answers with the company's name, UF and city (by name)
        HttpServer servico = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        servico.createContext("/cnpj/", troca -> {
            byte[] resposta = "EMPRESA=EMPRESA TESTE LTDA\nUF=RS\nCIDADE=PORTO ALEGRE\n".getBytes(StandardCharsets.UTF_8);
            troca.sendResponseHeaders(200, resposta.length);
            troca.getResponseBody().write(resposta);
            troca.close();
        });
        servico.start();
        // Kept so finally can restore the look-up URL for other tests.
        String url = Class_Variaveis.URL_CNPJ;
        Class_Variaveis.URL_CNPJ = "http://127.0.0.1:" + servico.getAddress().getPort() + "/cnpj/";
        Interface_Dados_Empresa tela = new Interface_Dados_Empresa();
        // These are the values the screen shows on opening; finally uses them to put the earlier
        // row back.
        String fantasia = tela.txt_fantasia.getText();
        String cnpj = tela.txt_cnpj.getText();
        String razao = Interface_Dados_Empresa.txt_razao.getText();
        try {
            tela.txt_cnpj.setText("11.222.333/0001-81");
            Class_Seta_Dados_Empresa.Set_CNPJ(tela.txt_cnpj.getText()); // the screen's CNPJ button
            tela.txt_fantasia.setText("FANTASIA TESTE");
            List<String> mensagens = Db.closingDialogs(tela::Salvar);
            assertTrue(mensagens.toString().contains("sucesso"), mensagens.toString());
            // With an empty table, the save creates the one row. Otherwise the count must not
            // change, so saving updates the row and does not add one.
            assertEquals(Math.max(linhas, 1), Linhas());
            try (Connection conn = Class_Conexao.GetConnection();
                 PreparedStatement ps = conn.prepareStatement("select first 1 EMPRESA_FANTASIA, EMPRESA_CNPJ, CIDADE_NOME, CIDADE_IBGE from INF_EMPRESA "
                         + "join CIDADES on CIDADE_ID = EMPRESA_CIDADE order by EMPRESA_ID");
                 ResultSet rs = ps.executeQuery()) {
                assertTrue(rs.next());
                assertEquals("FANTASIA TESTE", rs.getString(1));
                // The masked 18-character "11.222.333/0001-81" must be stored as its 14 digits.
                assertEquals(14, rs.getString(2).trim().length());
                assertEquals("Porto Alegre 4314902", rs.getString(3) + " " + rs.getInt(4));
            }
            // an incomplete CNPJ is refused
            tela.txt_cnpj.setText("123");
            // "123" is too short, and the save must answer with the CNPJ request.
            assertTrue(Db.closingDialogs(tela::Salvar).toString().contains("Informe o CNPJ"));
        } finally {
            // Restores only when a row existed before. If the table was empty, the row this test
            // saved stays.
            if (linhas > 0) {
                tela.txt_cnpj.setText(cnpj);
                Interface_Dados_Empresa.txt_razao.setText(razao);
                tela.txt_fantasia.setText(fantasia);
                Db.closingDialogs(tela::Salvar);
            }
            tela.dispose();
            Class_Variaveis.URL_CNPJ = url;
            servico.stop(0);
        }
    }

    /**
     * Counts rows with its own connection, so it sees what the screen's save committed.
     */
    private static int Linhas() throws Exception {
        try (Connection conn = Class_Conexao.GetConnection();
             Statement st = conn.createStatement();
             ResultSet rs = st.executeQuery("select count(*) from INF_EMPRESA")) {
            rs.next();
            return rs.getInt(1);
        }
    }
}
