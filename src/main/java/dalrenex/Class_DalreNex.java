/*
 * Loads one user's access permissions from the database into shared static fields. DalreNex()
 * first gives each field a default, then reads the DALRENEX row whose ACES_USER matches
 * Class_Variaveis.USER_ID and lets that row change the defaults column by column. Most flags start
 * true and are switched off only by "N". Four start false and are switched on only by "S". The
 * discount ceiling is copied straight from the row. If an SQLException occurs, the catch block
 * sets the flags it lists to false and the ceiling to 0.0. The query uses USER_ID, so DalreNex()
 * has to run after that value is set, and the fields hold whatever the latest call left in them.
 */
package dalrenex;

import banco_de_dados.Class_Conexao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import variaveis.Class_Variaveis;

/**
 * Every member is static, so there is one set of permissions for the class, and each DalreNex()
 * call rewrites it in place rather than building an object.
 */
public class Class_DalreNex {
    /**
     * Until DalreNex() first runs, these booleans hold Java's default false. Afterwards, false
     * means access is denied, as the catch block's own comment states.
     */
    public static boolean CON_ACES_BOLETOS;
    public static boolean CON_ACES_BOLETOS_GERAR;
    public static boolean CON_ACES_BOLETOS_REMOVER;
    public static boolean CON_ACES_BOLETOS_ARQUIVO;
    public static boolean CON_ACES_BOLETOS_CONTAS;
    public static boolean CON_ACES_CTE;
    public static boolean CON_ACES_CTE_CANCEL;
    public static boolean CON_ACES_CTE_CORRECAO;
    public static boolean CON_ACES_CTE_IMPRIMIR;
    public static boolean CON_ACES_CAIXA;
    public static boolean CON_ACES_CAIXA_SAQUE;
    public static boolean CON_ACES_CAIXA_DEPOSITO;
    public static boolean CON_ACES_CAIXA_ESTORNO;
    public static boolean CON_ACES_CAIXA_FLUXO_GERAL;
    public static boolean CON_ACES_VENDAS;
    public static boolean CON_ACES_VENDAS_CANCELAR;
    public static boolean CON_ACES_VENDAS_EDITAR;
    public static boolean CON_ACES_VENDAS_SOLICITA_PASS_PRAZO;
    /**
     * A boxed Double, so it is null rather than 0.0 until DalreNex() runs. After a call it holds
     * 100.0 when no row matches, 0.0 when loading fails, or the row's ACES_VENDAS_MAX_DESCONTO
     * value.
     */
    public static Double CON_ACES_VENDAS_MAX_DESCONTO;
    public static boolean CON_ACES_CONTAS_PAGAR;
    public static boolean CON_ACES_CONTAS_PAGAR_NOVA;
    public static boolean CON_ACES_CONTAS_PAGAR_PAGAMENTO;
    public static boolean CON_ACES_CONTAS_PAGAR_VISUALIZAR;
    public static boolean CON_ACES_CONTAS_PAGAR_REMOVER;
    public static boolean CON_ACES_CONTAS_PAGAR_IMPRIMIR;
    public static boolean CON_ACES_CONTAS_PAGAR_ESTORNO;
    public static boolean CON_ACES_CONTAS_PAGAR_FILTRO_TODOS;
    public static boolean CON_ACES_CONTAS_RECEBER;
    public static boolean CON_ACES_CONTAS_RECEBER_NOVA;
    public static boolean CON_ACES_CONTAS_RECEBER_PAGAMENTO;
    public static boolean CON_ACES_CONTAS_RECEBER_VISUALIZAR;
    public static boolean CON_ACES_CONTAS_RECEBER_REMOVER;
    public static boolean CON_ACES_CONTAS_RECEBER_IMPRIMIR;
    public static boolean CON_ACES_CONTAS_RECEBER_ESTORNO;
    public static boolean CON_ACES_CONTAS_RECEBER_FILTRO_TODOS;
    public static boolean CON_ACES_CONTAS_RECEBER_CARNES;
    public static boolean CON_ACES_CONTAS_RECEBER_DUPLICATAS;
    public static boolean CON_ACES_RELATORIO_CAIXA_TODOS;
    public static boolean CON_ACES_RELATORIO_VENDAS;
    public static boolean CON_ACES_RELATORIO_CONTAS_PAG;
    public static boolean CON_ACES_RELATORIO_CONTAS_REC;
    public static boolean CON_ACES_RELATORIO_COMPRAS;
    public static boolean CON_ACES_RELATORIO_BOLETOS;
    public static boolean CON_ACES_RELATORIO_CTE;
    public static boolean CON_ACES_RELATORIO_MDFE;
    public static boolean CON_ACES_RELATORIO_NFCE;
    public static boolean CON_ACES_RELATORIO_NFE;
    public static boolean CON_ACES_RELATORIO_NFSE;
    public static boolean CON_ACES_RELATORIO_ORCAMENTOS;
    public static boolean CON_ACES_RELATORIO_PLANO_CONTAS;
    public static boolean CON_ACES_RELATORIO_SERVICOS;
    public static boolean CON_ACES_ESTOQUE;
    public static boolean CON_ACES_ESTOQUE_NOVO;
    public static boolean CON_ACES_ESTOQUE_EDITAR;
    public static boolean CON_ACES_ESTOQUE_REMOVER;
    public static boolean CON_ACES_ESTOQUE_IMOBILIZADOS;
    public static boolean CON_ACES_COMPRAS;
    public static boolean CON_ACES_COMPRAS_EDITAR;
    public static boolean CON_ACES_MIVERIA;
    public static boolean CON_ACES_LEMBRETE_CONTAS_PAGAR;
    public static boolean CON_ACES_LEMBRETE_CONTAS_RECEBER;
    public static boolean CON_ACES_PLANO_CONTAS;
    public static boolean CON_ACES_PLANO_CONTAS_NOVO;
    public static boolean CON_ACES_PLANO_CONTAS_ESTORNO;
    public static boolean CON_ACES_PLANO_CONTAS_CONTAS_RAZAO;
    public static boolean CON_ACES_PLANO_CONTAS_CODIGOS_LCTO;
    public static boolean CON_ACES_VENDAS_CANCELAR_PROD;
    public static boolean CON_ACES_VENDAS_DEVOLUCAO;
    public static boolean CON_ACES_NFE;
    public static boolean CON_ACES_RELATARIOS_CAIXA;
    /**
     * Unlike the flags above, this pair and the two fields below default to false, so a user
     * without a matching row never gets them.
     */
    public static boolean CON_ACES_VELNOTO;
    public static boolean CON_ACES_VELNOTO_CANCELAR;

    /**
     * Kept apart from the other fields but handled the same way as the VELNOTO pair: false by
     * default, true only on an exact "S", and false again in the catch block.
     */
    public static boolean CON_ACES_VENDAS_VIEW;
    public static boolean CON_ACES_INGRESSOS;

    /**
     * Writes its results into the static fields and returns nothing. Each call starts again from
     * the defaults, so calling it after USER_ID changes gives the new user's permissions without
     * mixing in the previous user's. When the table has no row for the user, the defaults below
     * stay in force unchanged.
     */
    public static void DalreNex() {
        // Defaults, overridden below by the user's DALRENEX row
        CON_ACES_BOLETOS =            true;
        CON_ACES_BOLETOS_GERAR =      true;
        CON_ACES_BOLETOS_REMOVER =    true;
        CON_ACES_BOLETOS_ARQUIVO =    true;
        CON_ACES_BOLETOS_CONTAS =     true;
        CON_ACES_CTE =                true;
        CON_ACES_CTE_CANCEL =         true;
        CON_ACES_CTE_CORRECAO =       true;
        CON_ACES_CTE_IMPRIMIR =       true;
        CON_ACES_CAIXA =              true;
        CON_ACES_CAIXA_SAQUE =        true;
        CON_ACES_CAIXA_DEPOSITO =     true;
        CON_ACES_CAIXA_ESTORNO =      true;
        CON_ACES_CAIXA_FLUXO_GERAL =  true;
        CON_ACES_VENDAS =             true;
        CON_ACES_VENDAS_CANCELAR =    true;
        CON_ACES_VENDAS_EDITAR =      true;
        CON_ACES_VENDAS_SOLICITA_PASS_PRAZO = true;
        // With no matching row, 100.0 is the value callers see. With a row, this value is always
        // replaced, because the column is copied without a condition.
        CON_ACES_VENDAS_MAX_DESCONTO = 100.0;
        CON_ACES_CONTAS_PAGAR =                       true;
        CON_ACES_CONTAS_PAGAR_NOVA =                  true;
        CON_ACES_CONTAS_PAGAR_PAGAMENTO =             true;
        CON_ACES_CONTAS_PAGAR_VISUALIZAR =            true;
        CON_ACES_CONTAS_PAGAR_REMOVER =               true;
        CON_ACES_CONTAS_PAGAR_IMPRIMIR =              true;
        CON_ACES_CONTAS_PAGAR_ESTORNO =               true;
        CON_ACES_CONTAS_PAGAR_FILTRO_TODOS =          true;
        CON_ACES_CONTAS_RECEBER =                     true;
        CON_ACES_CONTAS_RECEBER_NOVA =                true;
        CON_ACES_CONTAS_RECEBER_PAGAMENTO =           true;
        CON_ACES_CONTAS_RECEBER_VISUALIZAR =          true;
        CON_ACES_CONTAS_RECEBER_REMOVER =             true;
        CON_ACES_CONTAS_RECEBER_IMPRIMIR =            true;
        CON_ACES_CONTAS_RECEBER_ESTORNO =             true;
        CON_ACES_CONTAS_RECEBER_FILTRO_TODOS =        true;
        CON_ACES_CONTAS_RECEBER_CARNES =              true;
        CON_ACES_CONTAS_RECEBER_DUPLICATAS =          true;
        CON_ACES_RELATORIO_CAIXA_TODOS =              true;
        CON_ACES_RELATORIO_VENDAS =                   true;
        CON_ACES_RELATORIO_CONTAS_PAG =               true;
        CON_ACES_RELATORIO_CONTAS_REC =               true;
        CON_ACES_RELATORIO_COMPRAS =                  true;
        CON_ACES_RELATORIO_BOLETOS =                  true;
        CON_ACES_RELATORIO_CTE         =              true;
        CON_ACES_RELATORIO_MDFE =                     true;
        CON_ACES_RELATORIO_NFCE =                     true;
        CON_ACES_RELATORIO_NFE =                      true;
        CON_ACES_RELATORIO_NFSE =                     true;
        CON_ACES_RELATORIO_ORCAMENTOS =               true;
        CON_ACES_RELATORIO_PLANO_CONTAS =             true;
        CON_ACES_RELATORIO_SERVICOS =                 true;
        CON_ACES_ESTOQUE =                            true;
        CON_ACES_ESTOQUE_NOVO =                       true;
        CON_ACES_ESTOQUE_EDITAR =                     true;
        CON_ACES_ESTOQUE_REMOVER =                    true;
        CON_ACES_ESTOQUE_IMOBILIZADOS =               true;
        CON_ACES_COMPRAS =                            true;
        CON_ACES_COMPRAS_EDITAR =                     true;
        CON_ACES_MIVERIA =                   true;
        CON_ACES_LEMBRETE_CONTAS_PAGAR =              true;
        CON_ACES_LEMBRETE_CONTAS_RECEBER =            true;
        CON_ACES_PLANO_CONTAS =                       true;
        CON_ACES_PLANO_CONTAS_NOVO =                  true;
        CON_ACES_PLANO_CONTAS_ESTORNO =               true;
        CON_ACES_PLANO_CONTAS_CONTAS_RAZAO =          true;
        CON_ACES_PLANO_CONTAS_CODIGOS_LCTO =          true;
        CON_ACES_VENDAS_CANCELAR_PROD =               true;
        CON_ACES_VENDAS_DEVOLUCAO =                   true;
        CON_ACES_NFE =                                true;
        CON_ACES_RELATARIOS_CAIXA =                   true;
        // These four start false. With no row, or with any value other than "S" in their columns,
        // they stay denied.
        CON_ACES_VELNOTO =                      false;
        CON_ACES_VELNOTO_CANCELAR =             false;

        CON_ACES_VENDAS_VIEW =             false;
        CON_ACES_INGRESSOS =             false;

        // Try-with-resources closes the result set, the statement and the connection in reverse
        // order, even when reading fails. An SQLException raised anywhere inside, including while
        // closing, ends in the catch below.
        try (Connection conn = Class_Conexao.GetConnection()) {
            try (PreparedStatement pstmt = conn.prepareStatement("select * from DALRENEX where ACES_USER=?")) {
                // ACES_USER is bound as text, so USER_ID of any type is turned into its string
                // form first. For example, an id of 42 is matched against '42'.
                pstmt.setString(1, String.valueOf(Class_Variaveis.USER_ID));
                try (ResultSet rs = pstmt.executeQuery()) {
                    // rs.next() is called once, so only the first matching row is read. If several
                    // rows share one ACES_USER, the others are ignored, and with no ORDER BY the
                    // database decides which row comes first. With no match this whole block is
                    // skipped.
                    if (rs.next()) {
                        // getDouble returns 0 for SQL NULL, so an empty column here gives a
                        // ceiling of 0.0. No range check is applied, so a value above 100.0 or
                        // below zero is stored as read.
                        CON_ACES_VENDAS_MAX_DESCONTO = rs.getDouble("ACES_VENDAS_MAX_DESCONTO");

                        // Each default-true flag follows one rule: only the exact, case-sensitive
                        // string "N" turns it off. "S", "n", a blank or "N " with a trailing space
                        // all leave it true.
                        if (rs.getString("ACES_BOLETOS").equals("N")) {
                            CON_ACES_BOLETOS = false;
                        }
                        if (rs.getString("ACES_BOLETOS_GERAR").equals("N")) {
                            CON_ACES_BOLETOS_GERAR = false;
                        }
                        // The column and the field are named differently here: ACES_BOLETOS_REMOVE
                        // feeds CON_ACES_BOLETOS_REMOVER, so a search for one name will not find
                        // the other.
                        if (rs.getString("ACES_BOLETOS_REMOVE").equals("N")) {
                            CON_ACES_BOLETOS_REMOVER = false;
                        }
                        if (rs.getString("ACES_BOLETOS_ARQUIVO").equals("N")) {
                            CON_ACES_BOLETOS_ARQUIVO = false;
                        }
                        if (rs.getString("ACES_BOLETOS_CONTAS").equals("N")) {
                            CON_ACES_BOLETOS_CONTAS = false;
                        }

                        // Every label read below must exist in DALRENEX. getString with an unknown
                        // column label throws SQLException, which lands in the catch block and
                        // denies the listed permissions. For this reason, renaming a column on
                        // only one side turns into a loss of access.
                        if (rs.getString("ACES_CTE").equals("N")) {
                            CON_ACES_CTE = false;
                        }
                        if (rs.getString("ACES_CTE_CANCEL").equals("N")) {
                            CON_ACES_CTE_CANCEL = false;
                        }
                        if (rs.getString("ACES_CTE_CORRECAO").equals("N")) {
                            CON_ACES_CTE_CORRECAO = false;
                        }
                        if (rs.getString("ACES_CTE_IMPRIMIR").equals("N")) {
                            CON_ACES_CTE_IMPRIMIR = false;
                        }

                        // A parent flag and its sub-flags are read from separate columns. An "N"
                        // in ACES_CAIXA leaves SAQUE, DEPOSITO, ESTORNO and FLUXO_GERAL true
                        // unless their own columns also say "N".
                        if (rs.getString("ACES_CAIXA").equals("N")) {
                            CON_ACES_CAIXA = false;
                        }
                        if (rs.getString("ACES_CAIXA_SAQUE").equals("N")) {
                            CON_ACES_CAIXA_SAQUE = false;
                        }
                        if (rs.getString("ACES_CAIXA_DEPOSITO").equals("N")) {
                            CON_ACES_CAIXA_DEPOSITO = false;
                        }
                        if (rs.getString("ACES_CAIXA_ESTORNO").equals("N")) {
                            CON_ACES_CAIXA_ESTORNO = false;
                        }
                        if (rs.getString("ACES_CAIXA_FLUXO_GERAL").equals("N")) {
                            CON_ACES_CAIXA_FLUXO_GERAL = false;
                        }
                        if (rs.getString("ACES_VENDAS").equals("N")) {
                            CON_ACES_VENDAS = false;
                        }
                        // Editar is checked before cancelar, the reverse of the field order. Each
                        // test writes only its own field, so the order of these checks does not
                        // change the result.
                        if (rs.getString("ACES_VENDAS_EDITAR").equals("N")) {
                            CON_ACES_VENDAS_EDITAR = false;
                        }
                        if (rs.getString("ACES_VENDAS_CANCELAR").equals("N")) {
                            CON_ACES_VENDAS_CANCELAR = false;
                        }
                        if (rs.getString("ACES_VENDAS_SOLICITA_PASS_PRAZO").equals("N")) {
                            CON_ACES_VENDAS_SOLICITA_PASS_PRAZO = false;
                        }

                        // From here on, the columns use the PAG abbreviation while the fields
                        // spell out PAGAR. Each column maps to the field with the same suffix; for
                        // example, ACES_CONTAS_PAG_NOVA sets CON_ACES_CONTAS_PAGAR_NOVA.
                        if (rs.getString("ACES_CONTAS_PAG").equals("N")) {
                            CON_ACES_CONTAS_PAGAR = false;
                        }
                        if (rs.getString("ACES_CONTAS_PAG_NOVA").equals("N")) {
                            CON_ACES_CONTAS_PAGAR_NOVA = false;
                        }
                        if (rs.getString("ACES_CONTAS_PAG_PAGAMENTO").equals("N")) {
                            CON_ACES_CONTAS_PAGAR_PAGAMENTO = false;
                        }
                        if (rs.getString("ACES_CONTAS_PAG_VISUALIZAR").equals("N")) {
                            CON_ACES_CONTAS_PAGAR_VISUALIZAR = false;
                        }
                        if (rs.getString("ACES_CONTAS_PAG_REMOVER").equals("N")) {
                            CON_ACES_CONTAS_PAGAR_REMOVER = false;
                        }
                        if (rs.getString("ACES_CONTAS_PAG_IMPRIMIR").equals("N")) {
                            CON_ACES_CONTAS_PAGAR_IMPRIMIR = false;
                        }
                        if (rs.getString("ACES_CONTAS_PAG_ESTORNO").equals("N")) {
                            CON_ACES_CONTAS_PAGAR_ESTORNO = false;
                        }
                        if (rs.getString("ACES_CONTAS_PAG_FILTRO_TODOS").equals("N")) {
                            CON_ACES_CONTAS_PAGAR_FILTRO_TODOS = false;
                        }

                        // In the same way, the REC columns map to the RECEBER fields with the same
                        // suffix, including the two extra ones, CARNES and DUPLICATAS.
                        if (rs.getString("ACES_CONTAS_REC").equals("N")) {
                            CON_ACES_CONTAS_RECEBER = false;
                        }
                        if (rs.getString("ACES_CONTAS_REC_NOVA").equals("N")) {
                            CON_ACES_CONTAS_RECEBER_NOVA = false;
                        }
                        if (rs.getString("ACES_CONTAS_REC_PAGAMENTO").equals("N")) {
                            CON_ACES_CONTAS_RECEBER_PAGAMENTO = false;
                        }
                        if (rs.getString("ACES_CONTAS_REC_VISUALIZAR").equals("N")) {
                            CON_ACES_CONTAS_RECEBER_VISUALIZAR = false;
                        }
                        if (rs.getString("ACES_CONTAS_REC_REMOVER").equals("N")) {
                            CON_ACES_CONTAS_RECEBER_REMOVER = false;
                        }
                        if (rs.getString("ACES_CONTAS_REC_IMPRIMIR").equals("N")) {
                            CON_ACES_CONTAS_RECEBER_IMPRIMIR = false;
                        }
                        if (rs.getString("ACES_CONTAS_REC_ESTORNO").equals("N")) {
                            CON_ACES_CONTAS_RECEBER_ESTORNO = false;
                        }
                        if (rs.getString("ACES_CONTAS_REC_FILTRO_TODOS").equals("N")) {
                            CON_ACES_CONTAS_RECEBER_FILTRO_TODOS = false;
                        }
                        if (rs.getString("ACES_CONTAS_REC_CARNES").equals("N")) {
                            CON_ACES_CONTAS_RECEBER_CARNES = false;
                        }
                        if (rs.getString("ACES_CONTAS_REC_DUPLICATAS").equals("N")) {
                            CON_ACES_CONTAS_RECEBER_DUPLICATAS = false;
                        }
                        
                        // Report columns are plural (ACES_RELATORIOS_) while the fields are
                        // singular (CON_ACES_RELATORIO_). This CAIXA_TODOS flag is separate from
                        // the cash report flag read from ACES_RELATARIOS_CAIXA further down.
                        if (rs.getString("ACES_RELATORIOS_CAIXA_TODOS").equals("N")) {
                            CON_ACES_RELATORIO_CAIXA_TODOS = false;
                        }
                        if (rs.getString("ACES_RELATORIOS_VENDAS").equals("N")) {
                            CON_ACES_RELATORIO_VENDAS = false;
                        }
                        if (rs.getString("ACES_RELATORIOS_CONTAS_PAG").equals("N")) {
                            CON_ACES_RELATORIO_CONTAS_PAG = false;
                        }
                        if (rs.getString("ACES_RELATORIOS_CONTAS_REC").equals("N")) {
                            CON_ACES_RELATORIO_CONTAS_REC = false;
                        }
                        if (rs.getString("ACES_RELATORIOS_COMPRAS").equals("N")) {
                            CON_ACES_RELATORIO_COMPRAS = false;
                        }
                        if (rs.getString("ACES_RELATORIOS_BOLETOS").equals("N")) {
                            CON_ACES_RELATORIO_BOLETOS = false;
                        }
                        
                        if (rs.getString("ACES_RELATORIOS_CTE").equals("N")) {
                            CON_ACES_RELATORIO_CTE = false;
                        }
                        if (rs.getString("ACES_RELATORIOS_MDFE").equals("N")) {
                            CON_ACES_RELATORIO_MDFE = false;
                        }
                        if (rs.getString("ACES_RELATORIOS_NFCE").equals("N")) {
                            CON_ACES_RELATORIO_NFCE = false;
                        }
                        if (rs.getString("ACES_RELATORIOS_NFE").equals("N")) {
                            CON_ACES_RELATORIO_NFE = false;
                        }
                        if (rs.getString("ACES_RELATORIOS_NFSE").equals("N")) {
                            CON_ACES_RELATORIO_NFSE = false;
                        }
                        if (rs.getString("ACES_RELATORIOS_ORCAMENTOS").equals("N")) {
                            CON_ACES_RELATORIO_ORCAMENTOS = false;
                        }
                        if (rs.getString("ACES_RELATORIOS_PLANO_CONTAS").equals("N")) {
                            CON_ACES_RELATORIO_PLANO_CONTAS = false;
                        }
                        if (rs.getString("ACES_RELATORIOS_SERVICOS").equals("N")) {
                            CON_ACES_RELATORIO_SERVICOS = false;
                        }

                        // Stock follows the same independent rule as the cash group: denying
                        // ACES_ESTOQUE does not clear NOVO, EDITAR, REMOVER or IMOBILIZADOS.
                        if (rs.getString("ACES_ESTOQUE").equals("N")) {
                            CON_ACES_ESTOQUE = false;
                        }
                        if (rs.getString("ACES_ESTOQUE_NOVO").equals("N")) {
                            CON_ACES_ESTOQUE_NOVO = false;
                        }
                        if (rs.getString("ACES_ESTOQUE_EDITAR").equals("N")) {
                            CON_ACES_ESTOQUE_EDITAR = false;
                        }
                        if (rs.getString("ACES_ESTOQUE_REMOVER").equals("N")) {
                            CON_ACES_ESTOQUE_REMOVER = false;
                        }
                        if (rs.getString("ACES_ESTOQUE_IMOBILIZADOS").equals("N")) {
                            CON_ACES_ESTOQUE_IMOBILIZADOS = false;
                        }

                        if (rs.getString("ACES_COMPRAS").equals("N")) {
                            CON_ACES_COMPRAS = false;
                        }
                        if (rs.getString("ACES_COMPRAS_EDITAR").equals("N")) {
                            CON_ACES_COMPRAS_EDITAR = false;
                        }
                        if (rs.getString("ACES_MIVERIA").equals("N")) {
                            CON_ACES_MIVERIA = false;
                        }
                        
                        if (rs.getString("ACES_LEMBRETE_CONTAS_PAGAR").equals("N")) {
                            CON_ACES_LEMBRETE_CONTAS_PAGAR = false;
                        }
                        if (rs.getString("ACES_LEMBRETE_CONTAS_RECEBER").equals("N")) {
                            CON_ACES_LEMBRETE_CONTAS_RECEBER = false;
                        }
                        // As with the other groups, the four plano de contas sub-flags are read
                        // from their own columns and are not tied to ACES_PLANO_CONTAS.
                        if (rs.getString("ACES_PLANO_CONTAS").equals("N")) {
                            CON_ACES_PLANO_CONTAS = false;
                        }
                        if (rs.getString("ACES_PLANO_CONTAS_NOVO").equals("N")) {
                            CON_ACES_PLANO_CONTAS_NOVO = false;
                        }
                        if (rs.getString("ACES_PLANO_CONTAS_ESTORNO").equals("N")) {
                            CON_ACES_PLANO_CONTAS_ESTORNO = false;
                        }
                        if (rs.getString("ACES_PLANO_CONTAS_CONTAS_RAZAO").equals("N")) {
                            CON_ACES_PLANO_CONTAS_CONTAS_RAZAO = false;
                        }
                        if (rs.getString("ACES_PLANO_CONTAS_CODIGOS_LCTO").equals("N")) {
                            CON_ACES_PLANO_CONTAS_CODIGOS_LCTO = false;
                        }
                        if (rs.getString("ACES_VENDAS_CANCELAR_PROD").equals("N")) {
                            CON_ACES_VENDAS_CANCELAR_PROD = false;
                        }

                        // RELATARIOS is spelled the same way in both the column and the field, so
                        // this lookup works only while both keep that spelling.
                        if (rs.getString("ACES_RELATARIOS_CAIXA").equals("N")) {
                            CON_ACES_RELATARIOS_CAIXA = false;
                        }

                        // Opt-in flags reverse the rule: only the exact string "S" grants them.
                        // "N", a lowercase "s" or any other text leaves the false default in
                        // place.
                        if (rs.getString("ACES_VELNOTO").equals("S")) {
                            CON_ACES_VELNOTO = true;
                        }
                        if (rs.getString("ACES_VELNOTO_CANCELAR").equals("S")) {
                            CON_ACES_VELNOTO_CANCELAR = true;
                        }

                        // The default-true rule applies again for these two. They sit after the
                        // opt-in checks, but because each check touches a single field, moving
                        // them does not change the outcome.
                        if (rs.getString("ACES_VENDAS_DEVOLUCAO").equals("N")) {
                            CON_ACES_VENDAS_DEVOLUCAO = false;
                        }

                        if (rs.getString("ACES_NFE").equals("N")) {
                            CON_ACES_NFE = false;
                        }

                        // These two are opt-in like the VELNOTO pair, so they become true only
                        // when their columns hold exactly "S".
                        if (rs.getString("ACES_VENDAS_VIEW").equals("S")) {
                            CON_ACES_VENDAS_VIEW = true;
                        }

                        if (rs.getString("ACES_INGRESSOS").equals("S")) {
                            CON_ACES_INGRESSOS = true;
                        }
                        
                    }
                }
            }
        } catch (SQLException erro) {
            // The trace is printed and the method then returns normally. Callers get no sign that
            // loading failed other than the values left in the fields.
            erro.printStackTrace();
            // Permissions could not be loaded: deny access
            CON_ACES_BOLETOS = false;
            // These assignments overwrite both the defaults and any values the row had already
            // changed before the exception. A failure partway through reading therefore does not
            // leave a mix of row values and defaults in the fields listed here.
            CON_ACES_BOLETOS_GERAR = false;
            CON_ACES_BOLETOS_REMOVER = false;
            CON_ACES_BOLETOS_ARQUIVO = false;
            CON_ACES_BOLETOS_CONTAS = false;
            CON_ACES_CTE = false;
            CON_ACES_CTE_CANCEL = false;
            CON_ACES_CTE_CORRECAO = false;
            CON_ACES_CTE_IMPRIMIR = false;
            CON_ACES_CAIXA = false;
            CON_ACES_CAIXA_SAQUE = false;
            CON_ACES_CAIXA_DEPOSITO = false;
            CON_ACES_CAIXA_ESTORNO = false;
            CON_ACES_CAIXA_FLUXO_GERAL = false;
            CON_ACES_VENDAS = false;
            CON_ACES_VENDAS_CANCELAR = false;
            CON_ACES_VENDAS_EDITAR = false;
            // A ceiling of 0.0 replaces both the 100.0 default and any value already copied from
            // the row.
            CON_ACES_VENDAS_MAX_DESCONTO = 0.0;
            CON_ACES_CONTAS_PAGAR = false;
            CON_ACES_CONTAS_PAGAR_NOVA = false;
            CON_ACES_CONTAS_PAGAR_PAGAMENTO = false;
            CON_ACES_CONTAS_PAGAR_VISUALIZAR = false;
            CON_ACES_CONTAS_PAGAR_REMOVER = false;
            CON_ACES_CONTAS_PAGAR_IMPRIMIR = false;
            CON_ACES_CONTAS_PAGAR_ESTORNO = false;
            CON_ACES_CONTAS_PAGAR_FILTRO_TODOS = false;
            CON_ACES_CONTAS_RECEBER = false;
            CON_ACES_CONTAS_RECEBER_NOVA = false;
            CON_ACES_CONTAS_RECEBER_PAGAMENTO = false;
            CON_ACES_CONTAS_RECEBER_VISUALIZAR = false;
            CON_ACES_CONTAS_RECEBER_REMOVER = false;
            CON_ACES_CONTAS_RECEBER_IMPRIMIR = false;
            CON_ACES_CONTAS_RECEBER_ESTORNO = false;
            CON_ACES_CONTAS_RECEBER_FILTRO_TODOS = false;
            CON_ACES_CONTAS_RECEBER_CARNES = false;
            CON_ACES_CONTAS_RECEBER_DUPLICATAS = false;
            CON_ACES_RELATORIO_CAIXA_TODOS = false;
            CON_ACES_RELATORIO_VENDAS = false;
            CON_ACES_RELATORIO_CONTAS_PAG = false;
            CON_ACES_RELATORIO_CONTAS_REC = false;
            CON_ACES_RELATORIO_COMPRAS = false;
            CON_ACES_RELATORIO_BOLETOS = false;
            CON_ACES_RELATORIO_CTE = false;
            CON_ACES_RELATORIO_MDFE = false;
            CON_ACES_RELATORIO_NFCE = false;
            CON_ACES_RELATORIO_NFE = false;
            CON_ACES_RELATORIO_NFSE = false;
            CON_ACES_RELATORIO_ORCAMENTOS = false;
            CON_ACES_RELATORIO_PLANO_CONTAS = false;
            CON_ACES_RELATORIO_SERVICOS = false;
            CON_ACES_ESTOQUE = false;
            CON_ACES_ESTOQUE_NOVO = false;
            CON_ACES_ESTOQUE_EDITAR = false;
            CON_ACES_ESTOQUE_REMOVER = false;
            CON_ACES_ESTOQUE_IMOBILIZADOS = false;
            CON_ACES_COMPRAS = false;
            CON_ACES_COMPRAS_EDITAR = false;
            CON_ACES_MIVERIA = false;
            CON_ACES_LEMBRETE_CONTAS_PAGAR = false;
            CON_ACES_LEMBRETE_CONTAS_RECEBER = false;
            CON_ACES_PLANO_CONTAS = false;
            CON_ACES_PLANO_CONTAS_NOVO = false;
            CON_ACES_PLANO_CONTAS_ESTORNO = false;
            CON_ACES_PLANO_CONTAS_CONTAS_RAZAO = false;
            CON_ACES_PLANO_CONTAS_CODIGOS_LCTO = false;
            CON_ACES_VENDAS_CANCELAR_PROD = false;
            CON_ACES_VENDAS_DEVOLUCAO = false;
            CON_ACES_NFE = false;
            CON_ACES_RELATARIOS_CAIXA = false;
            // The opt-in flags are cleared too, which undoes an "S" that may have been read before
            // the exception.
            CON_ACES_VELNOTO = false;
            CON_ACES_VELNOTO_CANCELAR = false;
            CON_ACES_VENDAS_VIEW = false;
            CON_ACES_INGRESSOS = false;
        }
    }
}
