/*
 * Checks that the client filter used by the order screen and the orders report searches by name
 * when the typed text is a full name that happens to end in a number. The test gives a new client
 * a run-unique name, appends the ID of another active client to it, runs the filter's SQL, and
 * expects only the new client back.
 */
package pedidos;

import static org.junit.jupiter.api.Assertions.assertEquals;

import banco_de_dados.Class_Conexao;
import erp.test.financeiro.Fixtures;
import erp.test.vendas.Dados_Venda;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/** Client search of the order screen and of the detailed orders report. */
class Class_Relatorio_Pedidos_Filtro_ClientesTest {

    @Test
    void nomeComNumeroDeOutroClienteBuscaPeloNome() throws Exception {
        Dados_Venda.Preparar();
        // run-unique letters, and the ID of another active client as the number in the name
        StringBuilder tag = new StringBuilder();
        // Each digit of the nanosecond value becomes a letter, e.g. '3' gives 'D'. The tag is
        // unique per run yet contains no digits, so the only number in the name is the other
        // client's ID.
        for (char c : String.valueOf(System.nanoTime() % 1000000000L).toCharArray()) {
            tag.append((char) ('A' + c - '0'));
        }
        String nome = "PIZZARIA " + tag + " " + Dados_Venda.CLIENTE;
        Integer cliente = Fixtures.insert("CLIENTES", "CLIENTE_ID", Fixtures.map("CLIENTE_NOME", nome, "CLIENTE_TIPO", "F", "CLIENTE_ATIVO", "S",
                "CLIENTE_CIDADE", Fixtures.intValue("select first 1 CIDADE_ID from CIDADES where CIDADE_IBGE=4314902")));
        List<Integer> achados = new ArrayList<>();
        try (Connection conn = Class_Conexao.GetConnection();
                PreparedStatement Pstmt = conn.prepareStatement(Class_Relatorio_Pedidos_Filtro_Clientes.Filtro_Clientes(nome));
                ResultSet rs = Pstmt.executeQuery()) {
            while (rs.next()) {
                achados.add(rs.getInt(1));
            }
        }
        // Exactly this client is expected. A filter that read the trailing number as an ID would
        // also return the other client.
        assertEquals(List.of(cliente), achados);
    }
}
