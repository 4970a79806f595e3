// Tests of the schema update (job "Configuracoes > Atualizar Banco de Dados") on the live Firebird.
package brinemex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import banco_de_dados.Class_Conexao;
import erp.test.Db;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * Checks the schema that the update builds by reading Firebird's system tables: RDB$RELATIONS for
 * tables, RDB$RELATION_FIELDS for columns, and the constraint tables for a foreign key.
 */
class Class_Atualizar_Tabelas_BDTest {

    /** Every table named in the SQL of the program's code (outside the schema class), and NFCE_DADOS. */
    private static final String TABELAS_USADAS =
            "ALIQUOTA_CREDITO_SN ALLENOR ANALISE_ERROS BACKUP_AUTOMATICO BAIXAS_PRODUTOS BANCOS "
            + "BOLETOS BOLETOS_CONTAS BOLETOS_CONTROLE_LOTES CAIXA_DEPOSITOS CAIXA_FECHAMENTO "
            + "CAIXA_SAQUES CERTIFICADO_DIGITAL CHEQUES CHEQUES_HISTORICO CHEQUES_STATUS CIDADES "
            + "CLIENTES CLIENTES_ALTER_LOG COMPRAS COMPRAS_PRODUTOS CONDICIONAL "
            + "CONDICIONAL_PRODUTOS CONDICOES_PAGAMENTO CONEXOES_OFFLINE CONFIGURACOES "
            + "CONFIGURACOES_EMAIL CONFIGURA_MDFE CONFIGURA_NFCE CONFIGURA_NFE CONFIG_ENTRADA_SAIDA "
            + "CONTAS_PAGAR CONTAS_PAGAR_ESTOR CONTAS_PAGAR_REMOV CONTAS_PAGAS CONTAS_RECEBER "
            + "CONTAS_RECEBER_ESTOR CONTAS_RECEBER_REMOV CTE_DADOS CTE_STATUS DALRENEX "
            + "DESKTOP_BACKGROUND DESKTOP_ICON ETIQUETAS_JASPER FORMAS_PAGAMENTO FORNECEDORES "
            + "HOTEIS_CONSUMO HOTEIS_HOSPEDAGENS INF_EMPRESA INGRESSOS_FORMA_PAG "
            + "INGRESSOS_VENDA_GERAL LOCAL_ESTOQUE LOG_MAIL_CONTADOR LOJA_ID MDFE_DADOS MDFE_STATUS "
            + "MELLETRO_REDUCAOZ MELLETRO_REDUCAOZ_TOT MELSAVIO MELSAVIO_MAT_PRIMA MONITOR_NFE "
            + "NATUREZA_OPERACAO NFCE_CSC NFCE_DADOS NFE_CST_PADRAO NFE_DADOS NFE_DESTINATARIO "
            + "NFE_DEST_ENTREGA NFE_DUPLICATAS NFE_EMISSOR NFE_INF_PRE_DEFINIDAS NFE_PRODUTOS "
            + "NFE_REFERENCIADA NFE_STATUS NFE_TIPOS_PAGAMENTOS NFE_TRANSPORTADORA NFE_VOLUMES "
            + "NORLAREN OBRAS OBRAS_PRODUTOS ORCAMENTOS ORCAMENTOS_PROD ORCAMENTOS_SERVICOS "
            + "ORDEM_SERVICO ORDEM_SERVICO_FORMAS_PAG ORDEM_SERVICO_PRODUTOS "
            + "PC_LANCAMENTO_AUTOMATICO PC_LANC_CMV PC_LANC_COMPRAS PC_LANC_FINANCEIRO "
            + "PC_LANC_VENDAS PECAS_CATEGORIAS PEDIDOS_BISTRO PEDIDOS_BISTRO_DESCONTO "
            + "PEDIDOS_BISTRO_MESAS PEDIDOS_BISTRO_PAG_PARCIAL PEDIDOS_BISTRO_PAY "
            + "PEDIDOS_ELETRONICOS PEDIDOS_ELETRONICOS_PROD PEDIDOS_PIZZARIA PEDIDOS_PIZZARIA_PROD "
            + "PEDIDOS_PIZZARIA_TAMANHO PEDIDO_COMPRAS PEDIDO_COMPRAS_PARCELAS "
            + "PEDIDO_COMPRAS_PRODUTOS PESSOA_EST_CIVIL PESSOA_SEXO PLANO_CONTAS_CODIGOS "
            + "PLANO_CONTAS_LANCAMENTOS PLANO_CONTAS_META_VENDAS PRODUTOS PRODUTOS_AGREGADOS "
            + "PRODUTOS_AGREGADOS_SUB PRODUTOS_ALIQUOTAS PRODUTOS_CFOP PRODUTOS_COMPOSTOS "
            + "PRODUTOS_COMPOSTOS_SUB PRODUTOS_CST PRODUTOS_GRUPOS PRODUTOS_INDICE_ALIQ "
            + "PRODUTOS_LOCAL_ESTOQUE PRODUTOS_LOTES PRODUTOS_MAT_PRIMA PRODUTOS_MAT_PRIMA_LOCAL "
            + "PRODUTOS_MOD_COFINS PRODUTOS_MOD_ICMS PRODUTOS_MOD_ICMSST PRODUTOS_MOD_IPI "
            + "PRODUTOS_MOD_PIS PRODUTOS_SUBGRUPOS PRODUTOS_UNIDADES PROD_MP_RECEITA REPL_DELETE "
            + "REPL_INSERT REPL_UPDATE RETENCAO_CONTRA_NOTA SEQUENCIA_MONITOR SEQUENCIA_NFCE "
            + "SEQUENCIA_NFE SUCATAS TABELA_IBPT TABELA_PRECOS TORLEMEX TRANSFERENCIA_ESTOQUE "
            + "TRANSFERENCIA_ESTOQUE_MAT_PRIMA TRANSPORTADORAS USERS VENDAS VENDAS_FORMAS_PAG "
            + "VENDAS_PRODUTOS VENDAS_PRODUTOS_DEVOLVIDOS VENDEDORES VERSAO";

    /**
     * Unquoted identifiers are stored in upper case in RDB$RELATION_NAME, so names must be passed
     * in upper case; a lower-case name would count as missing.
     */
    private static boolean existeTabela(Connection conn, String tabela) throws Exception {
        try (PreparedStatement ps = conn.prepareStatement("select 1 from RDB$RELATIONS where RDB$RELATION_NAME = ?")) {
            ps.setString(1, tabela);
            try (ResultSet rs = ps.executeQuery()) {
                return rs.next();
            }
        }
    }

    private static boolean existeColuna(Connection conn, String tabela, String coluna) throws Exception {
        try (PreparedStatement ps = conn.prepareStatement(
                "select 1 from RDB$RELATION_FIELDS where RDB$RELATION_NAME = ? and RDB$FIELD_NAME = ?")) {
            ps.setString(1, tabela);
            ps.setString(2, coluna);
            try (ResultSet rs = ps.executeQuery()) {
                return rs.next();
            }
        }
    }

    @Test
    void atualizacaoCriaTodasAsTabelasQueOCodigoUsa() throws Exception {
        Db.ready();
        try (Connection conn = Class_Conexao.GetConnection()) {
            List<String> faltando = new ArrayList<>();
            // Trimming and then splitting on runs of whitespace means the spaces between the
            // concatenated pieces never produce an empty name.
            for (String tabela : TABELAS_USADAS.trim().split("\\s+")) {
                if (!existeTabela(conn, tabela)) {
                    faltando.add(tabela);
                }
            }
            // Missing tables are gathered first and checked in one assertion, so a failure lists
            // all of them, not just the first.
            assertEquals(List.of(), faltando);
            // added to the schema: the table and column the code reads but no piece created
            assertTrue(existeColuna(conn, "PC_LANCAMENTO_AUTOMATICO", "PC_LANC_AUTO_CONTA_PAG"));
            assertTrue(existeColuna(conn, "PEDIDOS_PIZZARIA_PROD", "PED_PIZZ_PROD_TAMANHO"));
            // columns that only the ALTER branch adds (a new table's create path calls it)
            assertTrue(existeColuna(conn, "CONFIGURACOES", "CONFIG_ID"));
            assertTrue(existeColuna(conn, "PEDIDOS_BISTRO", "PED_BIST_ID"));
            assertTrue(existeColuna(conn, "BOLETOS_CONTAS", "BOLETO_C_CNPJ"));
            assertTrue(existeColuna(conn, "ORDEM_SERVICO", "OS_DATA_FATURAMENTO"));
            // the FK of PRODUTOS to its groups points at the real table PRODUTOS_GRUPOS
            try (PreparedStatement ps = conn.prepareStatement("select 1 from RDB$RELATION_CONSTRAINTS rc "
                    + "join RDB$REF_CONSTRAINTS r on r.RDB$CONSTRAINT_NAME = rc.RDB$CONSTRAINT_NAME "
                    + "join RDB$RELATION_CONSTRAINTS pk on pk.RDB$CONSTRAINT_NAME = r.RDB$CONST_NAME_UQ "
                    + "where rc.RDB$RELATION_NAME = 'PRODUTOS' and pk.RDB$RELATION_NAME = 'PRODUTOS_GRUPOS'");
                    ResultSet rs = ps.executeQuery()) {
                assertTrue(rs.next());
            }
        }
    }

    @Test
    void primeiraAtualizacaoDeBancoVazioSemMensagemDeErro() throws Exception {
        Db.ready(); // one pass on a fresh database, as the start does
        // The messages are copied into a new list because the list is changed here; once the
        // success text is removed, nothing may remain.
        List<String> mensagens = new ArrayList<>(Db.schemaUpdateMessages());
        mensagens.remove("Banco de Dados Atualizado com Sucesso!");
        assertEquals(List.of(), mensagens);
        // the IBGE list, accents kept through the WIN1252 database
        try (Connection conn = Class_Conexao.GetConnection();
                ResultSet rs = conn.createStatement().executeQuery("select CIDADE_NOME, CIDADE_UF from CIDADES where CIDADE_IBGE = 3550308")) {
            assertTrue(rs.next());
            assertEquals("São Paulo SP", rs.getString(1) + " " + rs.getString(2));
        }
    }

    @Test
    void menuAtualizarBancoDeDadosRodaAteOFimEFechaADialog() throws Exception {
        Db.ready();
        // The table count before the run; a second update over an existing schema must neither add
        // nor drop tables.
        int antes = Db.tableCount();
        // as briterio.Barra_Ferramentas_Configuracoes does: a modal dialog that runs the update
        List<String> mensagens = Db.closingDialogs(() -> {
            // The dialog is modal, so setVisible blocks until it closes; the next line runs only
            // after the update has ended and disposed of the dialog.
            Interface_Atualiza_Banco_Dados view = new Interface_Atualiza_Banco_Dados(null, true);
            view.setVisible(true);
            assertFalse(view.isDisplayable());
        });
        // The success message must be the only dialog text, so no error message was shown during
        // the run.
        assertEquals(List.of("Banco de Dados Atualizado com Sucesso!"), mensagens);
        // The static progress bar must end at its maximum once the update has run through.
        assertEquals(Interface_Atualiza_Banco_Dados.barra_progresso.getMaximum(),
                Interface_Atualiza_Banco_Dados.barra_progresso.getValue());
        assertEquals(antes, Db.tableCount());
    }
}
