/*
 * Tests the client forms against the sales test database: a legal-entity client created through
 * Interface_Novo_Client, then edited through Interface_Editar_Cliente, which records each changed
 * column in CLIENTES_ALTER_LOG. Refusals are checked for a CPF with wrong check digits and for a
 * document already in use, and the CPF/CNPJ check is also called on its own. Rows with id 0, which
 * the forms' "none" choices point to, are created once before the tests run. Test clients are
 * looked up by document and deleted before and after use, so reruns start clean.
 */
package clientes;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import erp.test.Db;
import erp.test.vendas.Dados_Venda;

import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** A client registered through the new-client form and edited with its change log; the document checks. */
class Cadastro_ClientesTest {

    @BeforeAll
    static void preparar() throws Exception {
        Dados_Venda.Preparar();
        variaveis.Class_Variaveis_Clientes.USER_ID = Dados_Venda.USUARIO;
        // the form's "0. Nenhum" / "Nenhum (0)" choices point at the rows of id 0 the program expects
        try (java.sql.Connection conn = banco_de_dados.Class_Conexao.GetConnection(); java.sql.Statement st = conn.createStatement()) {
            if (Dados_Venda.Texto("select TABELA_PRECO_ID from TABELA_PRECOS where TABELA_PRECO_ID=0") == null) {
                // Inserted only when missing, so the setup can run again on the same database.
                st.executeUpdate("insert into TABELA_PRECOS (TABELA_PRECO_ID, TABELA_PRECO_DESC, TABELA_PRECO_PERC, TABELA_PRECO_TIPO, TABELA_PRECO_REF, TABELA_PRECO_OPER) values (0, 'NENHUM', 0, 'N', 0, 0)");
            }
            if (Dados_Venda.Texto("select VENDEDOR_ID from VENDEDORES where VENDEDOR_ID=0") == null) {
                // Any existing city will do; the subquery takes the first one so the seller row
                // has a city.
                st.executeUpdate("insert into VENDEDORES (VENDEDOR_ID, VENDEDOR_NAME, VENDEDOR_COMISSAO, VENDEDOR_DISPOSITIVO, VENDEDOR_CIDADE, VENDEDOR_FONE) values "
                        + "(0, 'NENHUM', 0, 0, (select first 1 CIDADE_ID from CIDADES), '')");
            }
        }
    }

    @Test
    void cadastra_e_edita_cliente_com_log_de_alteracao() throws Exception {
        String cnpj = "04252011000110";
        // Deleted first as well, in case an earlier failed run left the client behind.
        apagar(cnpj);
        Interface_Novo_Cliente novo = new Interface_Novo_Cliente();
        novo.txt_nome.setText("MERCADO TESTE CLIENTES LTDA");
        // Type index 1 is stored as "J".
        novo.txt_tipo.setSelectedIndex(1);
        novo.txt_documento.setText(cnpj);
        novo.txt_bairro.setText("CENTRO");
        String cidade = Dados_Venda.Texto("select CIDADE_ID from CIDADES where CIDADE_IBGE=4314902"); // the seeded list
        String uf = Dados_Venda.Texto("select CIDADE_UF from CIDADES where CIDADE_ID=?", cidade);
        // Items are matched by their first characters against the UF code; the same index is set
        // for both the billing and the delivery state.
        for (int i = 0; i < Interface_Novo_Cliente.UFS.length; i++) {
            if (Interface_Novo_Cliente.UFS[i].startsWith(uf)) {
                Interface_Novo_Cliente.txt_uf.setSelectedIndex(i);
                Interface_Novo_Cliente.txt_uf_entrega.setSelectedIndex(i);
            }
        }
        Seleciona(Interface_Novo_Cliente.txt_cidade, cidade);
        Seleciona(Interface_Novo_Cliente.txt_cidade_entrega, cidade);
        // Typed in cents: "150000" is stored as 1500.0.
        novo.txt_valor_limite.setText("150000");
        // A one-element array holds the result, because the lambda cannot assign a local variable.
        boolean[] salvo = new boolean[1];
        List<String> mensagens = Db.closingDialogs(() -> salvo[0] = novo.Salvar());
        // The dialog texts are used as the failure message, so a refused save shows why.
        assertTrue(salvo[0], mensagens.toString());
        String id = Dados_Venda.Texto("select CLIENTE_ID from CLIENTES where CLIENTE_DOCUMENTO=?", cnpj);
        assertNotNull(id);
        assertEquals("J", Dados_Venda.Texto("select CLIENTE_TIPO from CLIENTES where CLIENTE_ID=?", id));
        assertEquals(cidade, Dados_Venda.Texto("select CLIENTE_CIDADE from CLIENTES where CLIENTE_ID=?", id));
        assertEquals(1500.0, Dados_Venda.Numero("select CLIENTE_VALOR_LIMITE from CLIENTES where CLIENTE_ID=?", id), 0.001);

        // Static, and set before the edit form is built, since the form loads its fields from this
        // id in its constructor.
        Interface_Editar_Cliente.CLIENTE_ID = id;
        Interface_Editar_Cliente editar = new Interface_Editar_Cliente();
        assertEquals("MERCADO TESTE CLIENTES LTDA", Interface_Editar_Cliente.txt_nome.getText());
        Interface_Editar_Cliente.txt_bairro.setText("BAIRRO NOVO");
        mensagens = Db.closingDialogs(() -> salvo[0] = editar.Salvar());
        assertTrue(salvo[0], mensagens.toString());
        assertEquals("BAIRRO NOVO", Dados_Venda.Texto("select CLIENTE_BAIRRO from CLIENTES where CLIENTE_ID=?", id));
        String log = Dados_Venda.Texto("select first 1 CLIENTE_ALTER_LOG_TEXT from CLIENTES_ALTER_LOG where CLIENTE_ALTER_LOG_CLI=? order by CLIENTE_ALTER_LOG_ID desc", id);
        assertNotNull(log);
        // The log entry names the column and shows the old value, then the new one: "(CENTRO) PARA
        // (BAIRRO NOVO)".
        assertTrue(log.contains("CLIENTE_BAIRRO") && log.contains("(CENTRO) PARA (BAIRRO NOVO)"), log);
        apagar(cnpj);
    }

    @Test
    void formulario_recusa_cpf_errado_e_documento_repetido() throws Exception {
        Interface_Novo_Cliente novo = new Interface_Novo_Cliente();
        novo.txt_nome.setText("CLIENTE CPF ERRADO");
        // Eleven digits whose check digits do not match, so the save is refused before anything is
        // written.
        novo.txt_documento.setText("12345678900");
        boolean[] salvo = new boolean[1];
        List<String> mensagens = Db.closingDialogs(() -> salvo[0] = novo.Salvar());
        assertFalse(salvo[0]);
        assertEquals("[CPF inválido!]", mensagens.toString());
        assertNull(Dados_Venda.Texto("select CLIENTE_ID from CLIENTES where CLIENTE_DOCUMENTO='12345678900'"));

        // the sales test client already holds 123.456.789-09
        novo.txt_documento.setText("12345678909");
        // The same form object is saved again with only the document changed.
        mensagens = Db.closingDialogs(() -> salvo[0] = novo.Salvar());
        assertFalse(salvo[0]);
        assertTrue(mensagens.get(0).startsWith("Já existe um cliente ativo"), mensagens.toString());
    }

    @Test
    void digitos_verificadores_de_cpf_e_cnpj() {
        // Formatted input with dots, dash and slash is accepted; changing a single check digit
        // makes it fail.
        assertTrue(Class_Verifica_Documento.Documento_Valido("F", "529.982.247-25"));
        assertFalse(Class_Verifica_Documento.Documento_Valido("F", "529.982.247-24"));
        // All-equal digits are refused even though their check digits work out.
        assertFalse(Class_Verifica_Documento.Documento_Valido("F", "111.111.111-11"));
        assertTrue(Class_Verifica_Documento.Documento_Valido("J", "11.222.333/0001-81"));
        assertFalse(Class_Verifica_Documento.Documento_Valido("J", "11.222.333/0001-18"));
        // A valid CPF given with type "J" fails, so the document must match the person type.
        assertFalse(Class_Verifica_Documento.Documento_Valido("J", "529.982.247-25"));
    }

    /**
     * The items end in "(id)"; if several match, the last one stays selected, and if none matches,
     * the selection is left unchanged.
     */
    private static void Seleciona(javax.swing.JComboBox<String> combo, String id) {
        for (int i = 0; i < combo.getItemCount(); i++) {
            if (combo.getItemAt(i).endsWith("(" + id + ")")) {
                combo.setSelectedIndex(i);
            }
        }
    }

    private static void apagar(String documento) throws Exception {
        try (java.sql.Connection conn = banco_de_dados.Class_Conexao.GetConnection(); java.sql.Statement st = conn.createStatement()) {
            // Log rows are removed first, while the subquery can still find the client's id; with
            // the client deleted first, they would be left behind.
            st.executeUpdate("delete from CLIENTES_ALTER_LOG where CLIENTE_ALTER_LOG_CLI in (select CLIENTE_ID from CLIENTES where CLIENTE_DOCUMENTO='" + documento + "')");
            st.executeUpdate("delete from CLIENTES where CLIENTE_DOCUMENTO='" + documento + "'");
        }
    }
}
