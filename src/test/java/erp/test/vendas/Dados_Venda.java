/*
 * Seeds the database once per JVM with the fixed rows the selling tests need and keeps their ids
 * in public static fields. Each row is looked up by a fixed name and inserted only when absent,
 * taking max(id)+1 as its id and reading it back through "returning". Preparar must run before
 * Produto and Estoque_Local, which use LOCAL. On every call, not only the first, it also copies
 * the terminal, user and stock location into the static holder classes. Id, Inserir and Executar
 * work on a connection the caller already holds, while Numero and Texto open their own.
 */
package erp.test.vendas;

import banco_de_dados.Class_Conexao;

import erp.test.Db;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Locale;

import variaveis.Class_Variaveis;
import variaveis.Class_Variaveis_Condicional;
import variaveis.Class_Variaveis_Contas_Receber;
import variaveis.Class_Variaveis_Orcamentos;
import variaveis.Class_Variaveis_Vendas;

/**
 * Test data of the selling tests (a terminal, a user, a stock location, a client, payment forms with
 * the change form 0, products) and the settings the login would load into the holders.
 */
public final class Dados_Venda {

    /**
     * This name is stored as CONFIG_MAC and copied into every holder's SYSTEM_ID.
     */
    public static final String TERMINAL = "TESTE-VENDAS-TERMINAL";
    /**
     * These ids stay 0 until Preparar has run.
     */
    public static int USUARIO;
    public static int LOCAL;
    public static int CLIENTE;
    public static int DINHEIRO;
    public static int PRAZO;
    public static int CONDICAO;

    /**
     * Set only after every insert succeeded, so a run that failed seeds again on the next call.
     */
    private static boolean pronto;

    private Dados_Venda() {
    }

    /**
     * synchronized so two callers cannot seed at once. Db.ready and the locale run on every call,
     * even after seeding.
     */
    public static synchronized void Preparar() throws Exception {
        Db.ready();
        // A pt-BR default makes number and currency text use ',' as the decimal separator, as in
        // "20,00".
        Locale.setDefault(new Locale("pt", "BR"));
        if (!pronto) {
            try (Connection conn = Class_Conexao.GetConnection()) {
                // If no city has this IBGE code, Id returns 0, and 0 goes into the later inserts
                // as the city id.
                int cidade = Id(conn, "select first 1 CIDADE_ID from CIDADES where CIDADE_IBGE=4314902", null);
                if (Id(conn, "select first 1 CONFIG_ID from CONFIGURACOES where CONFIG_MAC=?", TERMINAL) == 0) {
                    Executar(conn, "insert into CONFIGURACOES (CONFIG_ID, CONFIG_MAC, CONFIG_NAME_TERMINAL) values ((select coalesce(max(CONFIG_ID),0)+1 from CONFIGURACOES), '" + TERMINAL + "', 'TESTE VENDAS')");
                }
                // The user is found by login, or created with an empty password.
                USUARIO = Id(conn, "select first 1 USER_ID from USERS where USER_LOGIN=?", "teste.vendas");
                if (USUARIO == 0) {
                    USUARIO = Inserir(conn, "insert into USERS (USER_ID, USER_LOGIN, USER_NAME, USER_PASSWORD) values ((select coalesce(max(USER_ID),0)+1 from USERS), 'teste.vendas', 'TESTE VENDAS', '') returning USER_ID");
                }
                LOCAL = Id(conn, "select first 1 LOCAL_EST_ID from LOCAL_ESTOQUE where LOCAL_EST_FANTASIA=?", "LOJA TESTE VENDAS");
                if (LOCAL == 0) {
                    LOCAL = Inserir(conn, "insert into LOCAL_ESTOQUE (LOCAL_EST_ID, LOCAL_EST_CNPJ, LOCAL_EST_IE, LOCAL_EST_IM, LOCAL_EST_RAZAO, LOCAL_EST_FANTASIA, LOCAL_EST_LOGRADOURO, LOCAL_EST_NUMERO, "
                            + "LOCAL_EST_COMPLEMENTO, LOCAL_EST_BAIRRO, LOCAL_EST_CEP, LOCAL_EST_IBGE, LOCAL_EST_FONE, LOCAL_EST_MAIL, LOCAL_EST_CIDADE, LOCAL_EST_TIPO) values "
                            + "((select coalesce(max(LOCAL_EST_ID),0)+1 from LOCAL_ESTOQUE), '11222333000181', '', '', 'LOJA TESTE', 'LOJA TESTE VENDAS', 'RUA A', '1', '', 'CENTRO', '90010000', '4314902', '', '', " + cidade + ", 1) returning LOCAL_EST_ID");
                }
                // The change of a sale is stored as payment form 0, which the lists leave out (FORMA_PAG_ID > 0)
                if (Id(conn, "select count(*) from FORMAS_PAGAMENTO where FORMA_PAG_ID=0", null) == 0) {
                    // The generator is reset before form 0 is inserted with an explicit id, then
                    // reset again below.
                    Executar(conn, "alter sequence GEN_FORMAS_PAG restart with -1");
                    Executar(conn, "insert into FORMAS_PAGAMENTO (FORMA_PAG_ID, FORMA_PAG_DESC, FORMA_PAG_TIPO, FORMA_PAG_LANC) values (0, 'TROCO', 'VISTA', 'N')");
                    int max = Id(conn, "select max(FORMA_PAG_ID) from FORMAS_PAGAMENTO", null);
                    // The generator is restarted with the highest FORMA_PAG_ID present, because
                    // Forma inserts without an id and relies on it.
                    Executar(conn, "alter sequence GEN_FORMAS_PAG restart with " + max);
                }
                // Cash is a "VISTA" form with "N" and the credit form is "PRAZO" with "S". Each is
                // found by description or created.
                DINHEIRO = Forma(conn, "DINHEIRO TESTE", "VISTA", "N");
                PRAZO = Forma(conn, "CREDIARIO TESTE", "PRAZO", "S");
                CONDICAO = Id(conn, "select first 1 COND_PAG_ID from CONDICOES_PAGAMENTO where COND_PAG_DESC=?", "A VISTA TESTE");
                if (CONDICAO == 0) {
                    CONDICAO = Inserir(conn, "insert into CONDICOES_PAGAMENTO (COND_PAG_ID, COND_PAG_DESC, COND_PAG_PARC) values ((select coalesce(max(COND_PAG_ID),0)+1 from CONDICOES_PAGAMENTO), 'A VISTA TESTE', 1) returning COND_PAG_ID");
                }
                // These take the lowest ids present, or 0 when a table is empty. The client insert
                // below uses them.
                int sexo = Id(conn, "select first 1 PESSOA_SEXO_ID from PESSOA_SEXO order by 1", null);
                int civil = Id(conn, "select first 1 PESSOA_EST_CIV_ID from PESSOA_EST_CIVIL order by 1", null);
                // Any existing price table is reused; a table with id 1 is inserted only when
                // there is none.
                int tabela = Garantir(conn, "TABELA_PRECOS", "TABELA_PRECO_ID", "insert into TABELA_PRECOS (TABELA_PRECO_ID, TABELA_PRECO_DESC, TABELA_PRECO_PERC, TABELA_PRECO_TIPO, TABELA_PRECO_REF, TABELA_PRECO_OPER) values (1, 'PADRAO', 0, 'N', 0, 0)");
                int vendedor = Id(conn, "select first 1 VENDEDOR_ID from VENDEDORES where VENDEDOR_NAME=?", "VENDEDOR TESTE");
                if (vendedor == 0) {
                    vendedor = Inserir(conn, "insert into VENDEDORES (VENDEDOR_ID, VENDEDOR_NAME, VENDEDOR_COMISSAO, VENDEDOR_DISPOSITIVO, VENDEDOR_CIDADE, VENDEDOR_FONE) values "
                            + "((select coalesce(max(VENDEDOR_ID),0)+1 from VENDEDORES), 'VENDEDOR TESTE', 0, 0, " + cidade + ", '') returning VENDEDOR_ID");
                }
                // The client insert refers to the city, sex, marital status, price table and
                // seller ids gathered above, so those lookups must come first.
                CLIENTE = Id(conn, "select first 1 CLIENTE_ID from CLIENTES where CLIENTE_NOME=?", "CLIENTE TESTE VENDAS");
                if (CLIENTE == 0) {
                    CLIENTE = Inserir(conn, "insert into CLIENTES (CLIENTE_ID, CLIENTE_NOME, CLIENTE_FANTASIA, CLIENTE_TIPO, CLIENTE_DOCUMENTO, CLIENTE_RG_IE, CLIENTE_LOGRADOURO, CLIENTE_BAIRRO, "
                            + "CLIENTE_NUMERO, CLIENTE_COMPLEMENTO, CLIENTE_CIDADE, CLIENTE_CEP, CLIENTE_IBGE, CLIENTE_SEXO, CLIENTE_EST_CIVIL, CLIENTE_TELEFONE, CLIENTE_CELULAR, "
                            + "CLIENTE_CADASTRO, CLIENTE_EMAIL, CLIENTE_PAI, CLIENTE_MAE, CLIENTE_CONJUGE, CLIENTE_REFERENCIA_1, CLIENTE_REFERENCIA_2, CLIENTE_REFERENCIA_3, "
                            + "CLIENTE_LOGRADOURO_ENT, CLIENTE_BAIRRO_ENT, CLIENTE_NUMERO_ENT, CLIENTE_COMPLEMENTO_ENT, CLIENTE_CIDADE_ENT, CLIENTE_CEP_ENT, CLIENTE_IBGE_ENT, "
                            + "CLIENTE_PROFISSAO, CLIENTE_EMPREGO_ATUAL, CLIENTE_EMPREGO_ANTERIOR, CLIENTE_TEMPO_TRABALHO, CLIENTE_SALARIO, CLIENTE_RENDA_FAMILIAR, "
                            + "CLIENTE_OUTRAS_RENDAS, CLIENTE_REF_BANK, CLIENTE_PERMITE_PRAZO, CLIENTE_LIMITE_CRED, CLIENTE_VALOR_LIMITE, CLIENTE_TABELA_PRECO, CLIENTE_VENDEDOR, "
                            + "CLIENTE_COMISSAO_VENDEDOR, CLIENTE_VALOR_UTILIZADO, CLIENTE_OBSERVACOES) values ((select coalesce(max(CLIENTE_ID),0)+1 from CLIENTES), "
                            + "'CLIENTE TESTE VENDAS', '', 'F', '12345678909', '', 'RUA B', 'CENTRO', '20', '', " + cidade + ", '90010000', '4314902', " + sexo + ", " + civil + ", '', '', "
                            + "current_date, 'cliente@teste.local', '', '', '', '', '', '', '', '', '', '', " + cidade + ", '90010000', '4314902', '', '', '', '', 0, 0, 0, '', 'S', 'N', 0, "
                            + tabela + ", " + vendedor + ", 0, 0, '') returning CLIENTE_ID");
                }
            }
            pronto = true;
        }
        // The holders are set on every call, so a test that changed them gets the seeded values
        // back.
        Class_Variaveis.SYSTEM_ID = TERMINAL;
        Class_Variaveis.USER_ID = USUARIO;
        Class_Variaveis_Vendas.SYSTEM_ID = TERMINAL;
        Class_Variaveis_Vendas.USER_ID = USUARIO;
        Class_Variaveis_Vendas.VENDAS_LOCAL_ESTOQUE = LOCAL;
        Class_Variaveis_Condicional.SYSTEM_ID = TERMINAL;
        Class_Variaveis_Condicional.USER_ID = USUARIO;
        Class_Variaveis_Condicional.VENDAS_LOCAL_ESTOQUE = LOCAL;
        Class_Variaveis_Orcamentos.SYSTEM_ID = TERMINAL;
        Class_Variaveis_Contas_Receber.USER_ID = USUARIO;
        Class_Variaveis_Contas_Receber.FINANCEIRO_LOCAL_ESTOQUE = LOCAL;
        Class_Variaveis_Orcamentos.USER_ID = USUARIO;
    }

    /** A new product with the stock and price given (and its row at the test stock location). */
    public static int Produto(String descricao, double estoque, double valor) throws Exception {
        try (Connection conn = Class_Conexao.GetConnection()) {
            // The product needs a unit, so one "UN" unit is created when the table has none.
            if (Id(conn, "select first 1 PRODUTO_UN_ID from PRODUTOS_UNIDADES", null) == 0) {
                Executar(conn, "insert into PRODUTOS_UNIDADES (PRODUTO_UN_SIGLA, PRODUTO_UN_DESC) values ('UN', 'Unidade')");
            }
            // the schema's rate 18 (17.50 once a later schema update has run for a company in RS)
            int aliquota = Id(conn, "select first 1 PRODUTO_ALIQ_ID from PRODUTOS_ALIQUOTAS where PRODUTO_ALIQ_VALOR in ('18', '17.50')", null);
            String codigo = "TV" + System.nanoTime() % 100000000;
            int id = Inserir(conn, "insert into PRODUTOS (PRODUTO_ID, PRODUTO_CODIGO, PRODUTO_BARRAS, PRODUTO_DESCRICAO, PRODUTO_MARCA, PRODUTO_MODELO, "
                    + "PRODUTO_ESTOQUE, PRODUTO_ESTOQUE_MIN, PRODUTO_UND, PRODUTO_NCM, PRODUTO_CEST, PRODUTO_MVA, PRODUTO_COMISSAO, "
                    + "PRODUTO_VAL_VENDA, PRODUTO_VAL_VENDA_2, PRODUTO_VAL_VENDA_3, PRODUTO_VAL_VENDA_4, PRODUTO_VAL_VENDA_5, "
                    + "PRODUTO_ALIQ_ICMS, PRODUTO_ALIQ_ICMSST, PRODUTO_RED_ICMS, PRODUTO_RED_ICMSST, PRODUTO_ALIQ_PIS, PRODUTO_ALIQ_PISST, "
                    + "PRODUTO_ALIQ_COFINS, PRODUTO_ALIQ_COFINSST, PRODUTO_ALIQ_IPI, PRODUTO_ALIQ_IPIST, PRODUTO_CLASSE_IPI, PRODUTO_CODIGO_IPI, "
                    + "PRODUTO_INF_ADD, PRODUTO_PROMO_INICIO, PRODUTO_PROMO_FIM) values ((select coalesce(max(PRODUTO_ID),0)+1 from PRODUTOS), '"
                    + codigo + "', '" + codigo + "B', '" + descricao + "', '', '', " + estoque + ", 0, (select first 1 PRODUTO_UN_ID from PRODUTOS_UNIDADES), '61091000', '', 0, 0, "
                    + valor + ", 0, 0, 0, 0, " + aliquota + ", " + aliquota + ", "
                    + "0, 0, 0, 0, 0, 0, 0, 0, '', '', '', current_date, current_date) returning PRODUTO_ID");
            // The row at LOCAL gets the same quantity, so Estoque and Estoque_Local start out
            // equal. Before Preparar runs, LOCAL is 0.
            Executar(conn, "insert into PRODUTOS_LOCAL_ESTOQUE (PRODUTO_LOC_EST_ID, PRODUTO_LOC_EST_PROD, PRODUTO_LOC_EST_LOCAL, PRODUTO_LOC_EST_QNT) values "
                    + "((select coalesce(max(PRODUTO_LOC_EST_ID),0)+1 from PRODUTOS_LOCAL_ESTOQUE), " + id + ", " + LOCAL + ", " + estoque + ")");
            return id;
        }
    }

    /** The company's row (INF_EMPRESA, in Porto Alegre) when the database has none yet. */
    public static void Empresa() throws Exception {
        // The company is inserted with id 1 only when INF_EMPRESA has no row at all. Otherwise the
        // existing row is left as it is.
        try (Connection conn = Class_Conexao.GetConnection()) {
            if (Id(conn, "select first 1 EMPRESA_ID from INF_EMPRESA", null) == 0) {
                Executar(conn, "insert into INF_EMPRESA (EMPRESA_ID, EMPRESA_CNPJ, EMPRESA_IE, EMPRESA_IM, EMPRESA_RAZAO, EMPRESA_FANTASIA, "
                        + "EMPRESA_LOGRADOURO, EMPRESA_NUMERO, EMPRESA_COMPLEMENTO, EMPRESA_BAIRRO, EMPRESA_CEP, EMPRESA_IBGE, EMPRESA_FONE, "
                        + "EMPRESA_MAIL, EMPRESA_CIDADE, EMPRESA_TIPO, EMPRESA_SITE, EMPRESA_PLATAFORMA, NUMERO_CONEXOES) values (1, "
                        + "'11222333000181', '0960000001', '', 'EMPRESA TESTE LTDA', 'EMPRESA TESTE', 'RUA DOS ANDRADAS', '100', '', 'CENTRO', "
                        + "'90020000', '4314902', '5133330000', 'empresa@teste.local', "
                        + "(select first 1 CIDADE_ID from CIDADES where CIDADE_IBGE=4314902), 3, '', '', 1)");
            }
        }
    }

    /** First column of the first row as a double (0 when there is none). */
    public static double Numero(String sql, Object... parametros) throws Exception {
        // Parameters are bound in order with setObject. The result is 0 both when there is no row
        // and when the value is SQL NULL, because getDouble returns 0.
        try (Connection conn = Class_Conexao.GetConnection(); PreparedStatement p = conn.prepareStatement(sql)) {
            for (int i = 0; i < parametros.length; i++) {
                p.setObject(i + 1, parametros[i]);
            }
            try (ResultSet rs = p.executeQuery()) {
                return rs.next() ? rs.getDouble(1) : 0;
            }
        }
    }

    /** First column of the first row as text (null when there is none). */
    public static String Texto(String sql, Object... parametros) throws Exception {
        try (Connection conn = Class_Conexao.GetConnection(); PreparedStatement p = conn.prepareStatement(sql)) {
            for (int i = 0; i < parametros.length; i++) {
                p.setObject(i + 1, parametros[i]);
            }
            try (ResultSet rs = p.executeQuery()) {
                // The value is trimmed, so padding in fixed-width columns disappears. Both a
                // missing row and a NULL give null.
                return rs.next() && rs.getString(1) != null ? rs.getString(1).trim() : null;
            }
        }
    }

    /** The product's cost typed and saved in its register screen (estoque.Interface_Cadastrar_Produto); "2000" = 20,00. */
    public static void Custo(int produto, String custo) throws Exception {
        String barras = Texto("select PRODUTO_BARRAS from PRODUTOS where PRODUTO_ID=?", produto);
        // The dialogs the screen opens while saving are dismissed by Db.closingDialogs.
        Db.closingDialogs(() -> {
            new estoque.Interface_Cadastrar_Produto();
            estoque.Interface_Cadastrar_Produto.txt_produto_barras.setText(barras);
            // postActionEvent fires the field's action listeners as Enter would, before the cost
            // is typed and saved.
            estoque.Interface_Cadastrar_Produto.txt_produto_barras.postActionEvent();
            estoque.Interface_Cadastrar_Produto.txt_produto_custo.setText(custo);
            estoque.Interface_Cadastrar_Produto.btn_salvar.doClick();
        });
    }

    /**
     * Reads the product's total stock, or 0 when there is no such product.
     */
    public static double Estoque(int produto) throws Exception {
        return Numero("select PRODUTO_ESTOQUE from PRODUTOS where PRODUTO_ID=?", produto);
    }

    /**
     * Reads only the row at the seeded location; a product without one reads as 0.
     */
    public static double Estoque_Local(int produto) throws Exception {
        return Numero("select PRODUTO_LOC_EST_QNT from PRODUTOS_LOCAL_ESTOQUE where PRODUTO_LOC_EST_PROD=? and PRODUTO_LOC_EST_LOCAL=?", produto, LOCAL);
    }

    private static int Forma(Connection conn, String descricao, String tipo, String lanca) throws Exception {
        int id = Id(conn, "select first 1 FORMA_PAG_ID from FORMAS_PAGAMENTO where FORMA_PAG_DESC=?", descricao);
        if (id == 0) {
            // The id is left out so the generator supplies it, and "returning" hands it back.
            id = Inserir(conn, "insert into FORMAS_PAGAMENTO (FORMA_PAG_DESC, FORMA_PAG_TIPO, FORMA_PAG_LANC) values ('" + descricao + "', '" + tipo + "', '" + lanca + "') returning FORMA_PAG_ID");
        }
        return id;
    }

    /**
     * Returns the lowest id in the table and inserts a row only when the table has no rows at all.
     * A table whose lowest id is 0 returns 0 without inserting anything.
     */
    private static int Garantir(Connection conn, String tabela, String coluna, String insert) throws Exception {
        int id = Id(conn, "select first 1 " + coluna + " from " + tabela + " order by " + coluna, null);
        if (id == 0 && Id(conn, "select count(*) from " + tabela, null) == 0) {
            Executar(conn, insert);
            id = Id(conn, "select first 1 " + coluna + " from " + tabela + " order by " + coluna, null);
        }
        return id;
    }

    private static int Id(Connection conn, String sql, String parametro) throws Exception {
        try (PreparedStatement p = conn.prepareStatement(sql)) {
            // SQL without a '?' is passed with a null parameter, so nothing is bound.
            if (parametro != null) {
                p.setString(1, parametro);
            }
            try (ResultSet rs = p.executeQuery()) {
                // Both a missing row and a NULL value give 0, because getInt returns 0 for NULL.
                return rs.next() ? rs.getInt(1) : 0;
            }
        }
    }

    private static int Inserir(Connection conn, String sql) throws Exception {
        // An insert with "returning" gives back one row, so it runs through executeQuery. The
        // result of rs.next() is not checked.
        try (PreparedStatement p = conn.prepareStatement(sql); ResultSet rs = p.executeQuery()) {
            rs.next();
            return rs.getInt(1);
        }
    }

    private static void Executar(Connection conn, String sql) throws Exception {
        // A plain Statement carries the DDL and the SQL that takes no parameters.
        try (Statement st = conn.createStatement()) {
            st.execute(sql);
        }
    }
}
