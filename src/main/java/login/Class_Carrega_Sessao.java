/*
 * Copies configuration into many static holders in one pass. Carregar first runs three single-row
 * lookups through Linha, each turned into a map from upper-cased column label to text with
 * trailing whitespace removed. It then assigns field after field through the parsing helpers,
 * passing the field's own current value as the fallback. Values kept in none of those tables are
 * read from Class_Variaveis and Class_DalreNex as they stand, so both must be filled before
 * Carregar runs. These include SYSTEM_ID, USER_ID, USER_NAME, the ACESSO_* flags, the MySQL login
 * and the CON_ACES_* rights. No query failure escapes: Linha swallows it and the affected fields
 * keep their values.
 */
package login;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.util.HashMap;
import java.util.Map;

import banco_de_dados.Class_Conexao;
import dalrenex.Class_DalreNex;
import variaveis.Class_Variaveis;
import variaveis.Class_Variaveis_Boletos;
import variaveis.Class_Variaveis_CTe;
import variaveis.Class_Variaveis_Cheques;
import variaveis.Class_Variaveis_Clientes;
import variaveis.Class_Variaveis_Comandas;
import variaveis.Class_Variaveis_Compras;
import variaveis.Class_Variaveis_Condicional;
import variaveis.Class_Variaveis_Contas_Pagar;
import variaveis.Class_Variaveis_Contas_Receber;
import variaveis.Class_Variaveis_Etiquetas;
import variaveis.Class_Variaveis_Extras;
import variaveis.Class_Variaveis_Fornecedores;
import variaveis.Class_Variaveis_Hoteis;
import variaveis.Class_Variaveis_MDFE_XML;
import variaveis.Class_Variaveis_MelviNix;
import variaveis.Class_Variaveis_NFCE_XML;
import variaveis.Class_Variaveis_NFCe;
import variaveis.Class_Variaveis_NFE_XML;
import variaveis.Class_Variaveis_NFe;
import variaveis.Class_Variaveis_Obras;
import variaveis.Class_Variaveis_Orcamentos;
import variaveis.Class_Variaveis_Pedidos;
import variaveis.Class_Variaveis_Pedidos_Eletronicos;
import variaveis.Class_Variaveis_PelteVan;
import variaveis.Class_Variaveis_Plano_Contas;
import variaveis.Class_Variaveis_Plugins;
import variaveis.Class_Variaveis_Relatorios;
import variaveis.Class_Variaveis_Sintegra;
import variaveis.Class_Variaveis_Servicos;
import variaveis.Class_Variaveis_Transportadoras;
import variaveis.Class_Variaveis_Vendas;

/**
 * Copies the session into the variaveis holders after login: user and terminal id, company CNPJ
 * (INF_EMPRESA), the terminal's CONFIGURACOES row (CONFIG_MAC = SYSTEM_ID), CONFIGURACOES_EMAIL
 * and the rights loaded by Class_DalreNex.DalreNex() into the per-module CON_ACES_* copies.
 * A holder field keeps its default when its column or row is absent.
 */
public class Class_Carrega_Sessao {

    /**
     * Reads the three source rows once, before any assignment, so every holder is filled from the
     * same snapshot and nothing is queried per holder. Each fallback is the field's current value,
     * so a later call updates only fields whose columns are present and non-null. All other fields
     * keep what an earlier call or startup left in them.
     */
    public static void Carregar() {
        // The terminal row is found by CONFIG_MAC equal to Class_Variaveis.SYSTEM_ID, which
        // Carregar never sets, so it must be filled beforehand. When SYSTEM_ID is null, Linha
        // binds nothing and the statement cannot run with its placeholder open. The error is
        // swallowed and cfg comes back empty, leaving every terminal setting unchanged; a
        // SYSTEM_ID with no matching row has the same result. If several rows share one
        // CONFIG_MAC, whichever the database returns first is used.
        Map<String, String> cfg = Linha("select * from CONFIGURACOES where CONFIG_MAC=?", Class_Variaveis.SYSTEM_ID);
        // No WHERE clause and no parameter: one mail row serves every terminal, and "first 1"
        // limits the result to a single row, so with several rows the one returned first wins. An
        // empty map here leaves the mail fields of every holder as they were.
        Map<String, String> mail = Linha("select first 1 * from CONFIGURACOES_EMAIL", null);
        // Only EMPRESA_CNPJ is selected, so this map holds that single key or nothing.
        Map<String, String> empresa = Linha("select first 1 EMPRESA_CNPJ from INF_EMPRESA", null);
        // A key test rather than a null test: the old CNPJ_SYS is kept only when INF_EMPRESA has
        // no row or the query fails. An existing row always supplies its EMPRESA_CNPJ, null
        // included. The fallback reads Class_Variaveis.CNPJ_SYS here, before it is overwritten a
        // few lines below, so the old value is what survives.
        String cnpj = empresa.containsKey("EMPRESA_CNPJ") ? empresa.get("EMPRESA_CNPJ") : Class_Variaveis.CNPJ_SYS;

        //Class_Variaveis
        Class_Variaveis.CAMINHO_SERVIDOR = Texto(cfg, "CONFIG_CAMINHO_SERVIDOR", Class_Variaveis.CAMINHO_SERVIDOR);
        // Texto falls back only on null: a present but blank column overwrites the field with an
        // empty string, since Linha strips the trailing spaces and leaves "" behind. The same
        // holds for every Texto call in this method.
        Class_Variaveis.CANCELAR_VENDA_NFCE = Texto(cfg, "CONFIG_CANC_VENDA_NFCE", Class_Variaveis.CANCELAR_VENDA_NFCE);
        // Every holder's CNPJ_SYS gets this one local value, so all modules agree on the company
        // even where their other fields diverge.
        Class_Variaveis.CNPJ_SYS = cnpj;
        // Parsed by Inteiro: a cfg entry "2" gives 2, while "2.0", "abc" or a blank value keep the
        // current field. CONFIG_LOCAL_FINANCEIRO also feeds the Contas_Pagar, Contas_Receber and
        // Relatorios holders, each with its own fallback.
        Class_Variaveis.FINANCEIRO_LOCAL_ESTOQUE = Inteiro(cfg, "CONFIG_LOCAL_FINANCEIRO", Class_Variaveis.FINANCEIRO_LOCAL_ESTOQUE);
        // CONFIG_IMP_ETIQUETA_COMPRA, CONFIG_LANCA_FINANCEIRO and CONFIG_CANC_VENDA_NFCE are read
        // for Class_Variaveis only and kept as text.
        Class_Variaveis.IMPRIME_ETIQUETA_COMPRA = Texto(cfg, "CONFIG_IMP_ETIQUETA_COMPRA", Class_Variaveis.IMPRIME_ETIQUETA_COMPRA);
        Class_Variaveis.LANCAR_FINANCEIRO = Texto(cfg, "CONFIG_LANCA_FINANCEIRO", Class_Variaveis.LANCAR_FINANCEIRO);
        // The mail fields come from CONFIGURACOES_EMAIL, not from the terminal row. The same six
        // columns are copied into every module holder below through the same helpers. So one
        // module's mail setting can differ from another's only where a column is missing and their
        // old values already differed.
        Class_Variaveis.MAIL_PASS = Texto(mail, "CONFIG_MAIL_SENHA", Class_Variaveis.MAIL_PASS);
        // A port stored as "465" becomes 465; a blank or non-numeric value keeps the old MAIL_PORT
        // instead of failing.
        Class_Variaveis.MAIL_PORT = Inteiro(mail, "CONFIG_MAIL_PORT", Class_Variaveis.MAIL_PORT);
        // MAIL_SERVER and MAIL_USER arrive without trailing spaces because Linha has already cut
        // them; Texto itself does not trim.
        Class_Variaveis.MAIL_SERVER = Texto(mail, "CONFIG_MAIL_SERVER", Class_Variaveis.MAIL_SERVER);
        // Sim gives true only for "S" after trimming. "N", lower-case "s" or an empty value give
        // false, so a blank column switches the flag off rather than keeping it. Only an absent
        // column or SQL NULL keeps the old flag.
        Class_Variaveis.MAIL_SSL = Sim(mail, "CONFIG_MAIL_SSL", Class_Variaveis.MAIL_SSL);
        Class_Variaveis.MAIL_TLS = Sim(mail, "CONFIG_MAIL_TLS", Class_Variaveis.MAIL_TLS);
        Class_Variaveis.MAIL_USER = Texto(mail, "CONFIG_MAIL_EMAIL", Class_Variaveis.MAIL_USER);
        // CONFIG_MODO_CDV is copied unchanged into the Condicional and Orcamentos holders as well.
        Class_Variaveis.MODO_CDV = Texto(cfg, "CONFIG_MODO_CDV", Class_Variaveis.MODO_CDV);
        // This flag keeps the raw column text, while its _DIAS and _F_PAG companions below are
        // parsed as whole numbers and fall back one by one. After one bad value the three fields
        // can mix new and old settings.
        Class_Variaveis.VENDA_LANCAR_AUTOMATICO_CONTA_RECEBER = Texto(cfg, "CONFIG_VENDAS_CONTAS_REC", Class_Variaveis.VENDA_LANCAR_AUTOMATICO_CONTA_RECEBER);
        Class_Variaveis.VENDA_LANCAR_AUTOMATICO_CONTA_RECEBER_DIAS = Inteiro(cfg, "CONFIG_VENDAS_CONTAS_REC_DIA", Class_Variaveis.VENDA_LANCAR_AUTOMATICO_CONTA_RECEBER_DIAS);
        // Trace for the integer fields: cfg holding CONFIG_VENDAS_CONTAS_REC_FPAG as "7" sets 7.
        // Holding it as "" or as null keeps the field as it was, and so does a cfg left empty by a
        // failed query.
        Class_Variaveis.VENDA_LANCAR_AUTOMATICO_CONTA_RECEBER_F_PAG = Inteiro(cfg, "CONFIG_VENDAS_CONTAS_REC_FPAG", Class_Variaveis.VENDA_LANCAR_AUTOMATICO_CONTA_RECEBER_F_PAG);

        //Class_Variaveis_Boletos
        Class_Variaveis_Boletos.CAMINHO_SERVIDOR = Texto(cfg, "CONFIG_CAMINHO_SERVIDOR", Class_Variaveis_Boletos.CAMINHO_SERVIDOR);
        // Each module block below follows one pattern. CAMINHO_SERVIDOR and the six mail fields
        // come from the rows, with that holder's own current value as fallback. CNPJ_SYS comes
        // from the local cnpj, and SYSTEM_ID, USER_ID and USER_NAME from Class_Variaveis. The
        // fallbacks are per holder, so a missing CONFIG_CAMINHO_SERVIDOR leaves each holder with
        // whatever path it held, and those need not agree.
        Class_Variaveis_Boletos.CNPJ_SYS = cnpj;
        // Rights are taken from Class_DalreNex as they stand at this moment, not from the rows
        // read above. If Class_DalreNex has not loaded the user's rights before Carregar runs,
        // these fields receive whatever it held before loading.
        Class_Variaveis_Boletos.CON_ACES_BOLETOS_ARQUIVO = Class_DalreNex.CON_ACES_BOLETOS_ARQUIVO;
        Class_Variaveis_Boletos.CON_ACES_BOLETOS_GERAR = Class_DalreNex.CON_ACES_BOLETOS_GERAR;
        Class_Variaveis_Boletos.CON_ACES_BOLETOS_REMOVER = Class_DalreNex.CON_ACES_BOLETOS_REMOVER;
        // MAIL_PASS is copied as the same text into this and every other holder; since Linha
        // strips trailing whitespace, a password ending in spaces arrives without them.
        Class_Variaveis_Boletos.MAIL_PASS = Texto(mail, "CONFIG_MAIL_SENHA", Class_Variaveis_Boletos.MAIL_PASS);
        Class_Variaveis_Boletos.MAIL_PORT = Inteiro(mail, "CONFIG_MAIL_PORT", Class_Variaveis_Boletos.MAIL_PORT);
        Class_Variaveis_Boletos.MAIL_SERVER = Texto(mail, "CONFIG_MAIL_SERVER", Class_Variaveis_Boletos.MAIL_SERVER);
        Class_Variaveis_Boletos.MAIL_SSL = Sim(mail, "CONFIG_MAIL_SSL", Class_Variaveis_Boletos.MAIL_SSL);
        Class_Variaveis_Boletos.MAIL_TLS = Sim(mail, "CONFIG_MAIL_TLS", Class_Variaveis_Boletos.MAIL_TLS);
        Class_Variaveis_Boletos.MAIL_USER = Texto(mail, "CONFIG_MAIL_EMAIL", Class_Variaveis_Boletos.MAIL_USER);
        // SYSTEM_ID, USER_ID and USER_NAME come straight from Class_Variaveis, and Carregar sets
        // none of the three there. They reflect whatever Class_Variaveis held when the call began.
        Class_Variaveis_Boletos.SYSTEM_ID = Class_Variaveis.SYSTEM_ID;
        // These assignments happen once per call; if Class_Variaveis.USER_ID is reassigned
        // afterwards, the holders keep the earlier value until Carregar runs again.
        Class_Variaveis_Boletos.USER_ID = Class_Variaveis.USER_ID;
        Class_Variaveis_Boletos.USER_NAME = Class_Variaveis.USER_NAME;

        //Class_Variaveis_CTe
        Class_Variaveis_CTe.CAMINHO_SERVIDOR = Texto(cfg, "CONFIG_CAMINHO_SERVIDOR", Class_Variaveis_CTe.CAMINHO_SERVIDOR);
        // CTe receives only the common fields: path, company, mail and the three session values.
        Class_Variaveis_CTe.CNPJ_SYS = cnpj;
        Class_Variaveis_CTe.MAIL_PASS = Texto(mail, "CONFIG_MAIL_SENHA", Class_Variaveis_CTe.MAIL_PASS);
        // With no CONFIGURACOES_EMAIL row, mail has no keys, and the six mail fields of this
        // holder and of every other stay exactly as they were.
        Class_Variaveis_CTe.MAIL_PORT = Inteiro(mail, "CONFIG_MAIL_PORT", Class_Variaveis_CTe.MAIL_PORT);
        Class_Variaveis_CTe.MAIL_SERVER = Texto(mail, "CONFIG_MAIL_SERVER", Class_Variaveis_CTe.MAIL_SERVER);
        Class_Variaveis_CTe.MAIL_SSL = Sim(mail, "CONFIG_MAIL_SSL", Class_Variaveis_CTe.MAIL_SSL);
        Class_Variaveis_CTe.MAIL_TLS = Sim(mail, "CONFIG_MAIL_TLS", Class_Variaveis_CTe.MAIL_TLS);
        Class_Variaveis_CTe.MAIL_USER = Texto(mail, "CONFIG_MAIL_EMAIL", Class_Variaveis_CTe.MAIL_USER);
        Class_Variaveis_CTe.SYSTEM_ID = Class_Variaveis.SYSTEM_ID;
        Class_Variaveis_CTe.USER_ID = Class_Variaveis.USER_ID;
        Class_Variaveis_CTe.USER_NAME = Class_Variaveis.USER_NAME;

        //Class_Variaveis_Cheques
        Class_Variaveis_Cheques.CAMINHO_SERVIDOR = Texto(cfg, "CONFIG_CAMINHO_SERVIDOR", Class_Variaveis_Cheques.CAMINHO_SERVIDOR);
        Class_Variaveis_Cheques.CNPJ_SYS = cnpj;
        Class_Variaveis_Cheques.MAIL_PASS = Texto(mail, "CONFIG_MAIL_SENHA", Class_Variaveis_Cheques.MAIL_PASS);
        Class_Variaveis_Cheques.MAIL_PORT = Inteiro(mail, "CONFIG_MAIL_PORT", Class_Variaveis_Cheques.MAIL_PORT);
        Class_Variaveis_Cheques.MAIL_SERVER = Texto(mail, "CONFIG_MAIL_SERVER", Class_Variaveis_Cheques.MAIL_SERVER);
        Class_Variaveis_Cheques.MAIL_SSL = Sim(mail, "CONFIG_MAIL_SSL", Class_Variaveis_Cheques.MAIL_SSL);
        Class_Variaveis_Cheques.MAIL_TLS = Sim(mail, "CONFIG_MAIL_TLS", Class_Variaveis_Cheques.MAIL_TLS);
        Class_Variaveis_Cheques.MAIL_USER = Texto(mail, "CONFIG_MAIL_EMAIL", Class_Variaveis_Cheques.MAIL_USER);
        // Cheques gets no rights and no module setting here; the cheque access flag and cheque
        // payment form go to Contas_Pagar and Contas_Receber instead.
        Class_Variaveis_Cheques.SYSTEM_ID = Class_Variaveis.SYSTEM_ID;
        Class_Variaveis_Cheques.USER_ID = Class_Variaveis.USER_ID;
        Class_Variaveis_Cheques.USER_NAME = Class_Variaveis.USER_NAME;

        //Class_Variaveis_Clientes
        Class_Variaveis_Clientes.ACESSO_ALLENOR = Class_Variaveis.ACESSO_ALLENOR;
        //the mobile app's sign-ups are on the vendor's MySQL server, reached with the licence server's driver and login
        Class_Variaveis_Clientes.Mysql_driver = Class_Variaveis.driver;
        // The three MySQL fields are read from no row here; they are copied from
        // Class_Variaveis.driver, user and password, so they hold values only if those were set
        // before Carregar.
        Class_Variaveis_Clientes.Mysql_user = Class_Variaveis.user;
        Class_Variaveis_Clientes.Mysql_password = Class_Variaveis.password;
        Class_Variaveis_Clientes.CAMINHO_SERVIDOR = Texto(cfg, "CONFIG_CAMINHO_SERVIDOR", Class_Variaveis_Clientes.CAMINHO_SERVIDOR);
        Class_Variaveis_Clientes.CNPJ_SYS = cnpj;
        Class_Variaveis_Clientes.MAIL_PASS = Texto(mail, "CONFIG_MAIL_SENHA", Class_Variaveis_Clientes.MAIL_PASS);
        Class_Variaveis_Clientes.MAIL_PORT = Inteiro(mail, "CONFIG_MAIL_PORT", Class_Variaveis_Clientes.MAIL_PORT);
        Class_Variaveis_Clientes.MAIL_SERVER = Texto(mail, "CONFIG_MAIL_SERVER", Class_Variaveis_Clientes.MAIL_SERVER);
        Class_Variaveis_Clientes.MAIL_SSL = Sim(mail, "CONFIG_MAIL_SSL", Class_Variaveis_Clientes.MAIL_SSL);
        Class_Variaveis_Clientes.MAIL_TLS = Sim(mail, "CONFIG_MAIL_TLS", Class_Variaveis_Clientes.MAIL_TLS);
        Class_Variaveis_Clientes.MAIL_USER = Texto(mail, "CONFIG_MAIL_EMAIL", Class_Variaveis_Clientes.MAIL_USER);
        // Besides the common fields, Clientes receives ACESSO_ALLENOR and the three MySQL fields.
        Class_Variaveis_Clientes.SYSTEM_ID = Class_Variaveis.SYSTEM_ID;
        Class_Variaveis_Clientes.USER_ID = Class_Variaveis.USER_ID;
        Class_Variaveis_Clientes.USER_NAME = Class_Variaveis.USER_NAME;

        //Class_Variaveis_Comandas
        Class_Variaveis_Comandas.CAMINHO_SERVIDOR = Texto(cfg, "CONFIG_CAMINHO_SERVIDOR", Class_Variaveis_Comandas.CAMINHO_SERVIDOR);
        Class_Variaveis_Comandas.CNPJ_SYS = cnpj;
        Class_Variaveis_Comandas.MAIL_PASS = Texto(mail, "CONFIG_MAIL_SENHA", Class_Variaveis_Comandas.MAIL_PASS);
        Class_Variaveis_Comandas.MAIL_PORT = Inteiro(mail, "CONFIG_MAIL_PORT", Class_Variaveis_Comandas.MAIL_PORT);
        Class_Variaveis_Comandas.MAIL_SERVER = Texto(mail, "CONFIG_MAIL_SERVER", Class_Variaveis_Comandas.MAIL_SERVER);
        Class_Variaveis_Comandas.MAIL_SSL = Sim(mail, "CONFIG_MAIL_SSL", Class_Variaveis_Comandas.MAIL_SSL);
        Class_Variaveis_Comandas.MAIL_TLS = Sim(mail, "CONFIG_MAIL_TLS", Class_Variaveis_Comandas.MAIL_TLS);
        Class_Variaveis_Comandas.MAIL_USER = Texto(mail, "CONFIG_MAIL_EMAIL", Class_Variaveis_Comandas.MAIL_USER);
        // Comandas, Compras, Extras, Fornecedores, Hoteis, MDFE_XML, MelviNix, NFCe, Obras,
        // Pedidos, Pedidos_Eletronicos, Sintegra, Servicos and Transportadoras receive only the
        // common fields in this method.
        Class_Variaveis_Comandas.SYSTEM_ID = Class_Variaveis.SYSTEM_ID;
        Class_Variaveis_Comandas.USER_ID = Class_Variaveis.USER_ID;
        Class_Variaveis_Comandas.USER_NAME = Class_Variaveis.USER_NAME;

        //Class_Variaveis_Compras
        Class_Variaveis_Compras.CAMINHO_SERVIDOR = Texto(cfg, "CONFIG_CAMINHO_SERVIDOR", Class_Variaveis_Compras.CAMINHO_SERVIDOR);
        Class_Variaveis_Compras.CNPJ_SYS = cnpj;
        Class_Variaveis_Compras.MAIL_PASS = Texto(mail, "CONFIG_MAIL_SENHA", Class_Variaveis_Compras.MAIL_PASS);
        Class_Variaveis_Compras.MAIL_PORT = Inteiro(mail, "CONFIG_MAIL_PORT", Class_Variaveis_Compras.MAIL_PORT);
        Class_Variaveis_Compras.MAIL_SERVER = Texto(mail, "CONFIG_MAIL_SERVER", Class_Variaveis_Compras.MAIL_SERVER);
        Class_Variaveis_Compras.MAIL_SSL = Sim(mail, "CONFIG_MAIL_SSL", Class_Variaveis_Compras.MAIL_SSL);
        Class_Variaveis_Compras.MAIL_TLS = Sim(mail, "CONFIG_MAIL_TLS", Class_Variaveis_Compras.MAIL_TLS);
        Class_Variaveis_Compras.MAIL_USER = Texto(mail, "CONFIG_MAIL_EMAIL", Class_Variaveis_Compras.MAIL_USER);
        Class_Variaveis_Compras.SYSTEM_ID = Class_Variaveis.SYSTEM_ID;
        Class_Variaveis_Compras.USER_ID = Class_Variaveis.USER_ID;
        Class_Variaveis_Compras.USER_NAME = Class_Variaveis.USER_NAME;

        //Class_Variaveis_Condicional
        Class_Variaveis_Condicional.ALTERA_QUANTIDADE = Texto(cfg, "CONFIG_QNT_PROD_VENDA", Class_Variaveis_Condicional.ALTERA_QUANTIDADE);
        // CONFIG_QNT_PROD_VENDA and CONFIG_VALOR_PROD_VENDA are read here and again for Orcamentos
        // and Vendas. A change to either column alters all three modules at the next Carregar
        // call.
        Class_Variaveis_Condicional.ALTERA_VALOR_VENDA = Texto(cfg, "CONFIG_VALOR_PROD_VENDA", Class_Variaveis_Condicional.ALTERA_VALOR_VENDA);
        Class_Variaveis_Condicional.CAMINHO_SERVIDOR = Texto(cfg, "CONFIG_CAMINHO_SERVIDOR", Class_Variaveis_Condicional.CAMINHO_SERVIDOR);
        Class_Variaveis_Condicional.CNPJ_SYS = cnpj;
        // The two rights copied here are the VENDAS ones from Class_DalreNex; Condicional receives
        // no rights of its own in this method.
        Class_Variaveis_Condicional.CON_ACES_VENDAS_MAX_DESCONTO = Class_DalreNex.CON_ACES_VENDAS_MAX_DESCONTO;
        Class_Variaveis_Condicional.CON_ACES_VENDAS_CANCELAR_PROD = Class_DalreNex.CON_ACES_VENDAS_CANCELAR_PROD;
        // CONFIG_ESTOQUE_NEGATIVO is shared with the NFe and Vendas holders.
        Class_Variaveis_Condicional.ESTOQUE_NEGATIVO = Texto(cfg, "CONFIG_ESTOQUE_NEGATIVO", Class_Variaveis_Condicional.ESTOQUE_NEGATIVO);
        // CONFIG_IMP_DIRETO_VENDA, CONFIG_SELECT_LOTE_VENDA and CONFIG_VENDA_ESTOQUE_ZERO are read
        // again for Class_Variaveis_Vendas. CONFIG_INF_ADD_PROD is read again for both Orcamentos
        // and Vendas.
        Class_Variaveis_Condicional.IMPRIME_DIRETO_VENDA = Texto(cfg, "CONFIG_IMP_DIRETO_VENDA", Class_Variaveis_Condicional.IMPRIME_DIRETO_VENDA);
        Class_Variaveis_Condicional.INFORMA_DADOS_ADC_PRODUTO_VENDA = Texto(cfg, "CONFIG_INF_ADD_PROD", Class_Variaveis_Condicional.INFORMA_DADOS_ADC_PRODUTO_VENDA);
        Class_Variaveis_Condicional.MAIL_PASS = Texto(mail, "CONFIG_MAIL_SENHA", Class_Variaveis_Condicional.MAIL_PASS);
        Class_Variaveis_Condicional.MAIL_PORT = Inteiro(mail, "CONFIG_MAIL_PORT", Class_Variaveis_Condicional.MAIL_PORT);
        Class_Variaveis_Condicional.MAIL_SERVER = Texto(mail, "CONFIG_MAIL_SERVER", Class_Variaveis_Condicional.MAIL_SERVER);
        Class_Variaveis_Condicional.MAIL_SSL = Sim(mail, "CONFIG_MAIL_SSL", Class_Variaveis_Condicional.MAIL_SSL);
        Class_Variaveis_Condicional.MAIL_TLS = Sim(mail, "CONFIG_MAIL_TLS", Class_Variaveis_Condicional.MAIL_TLS);
        Class_Variaveis_Condicional.MAIL_USER = Texto(mail, "CONFIG_MAIL_EMAIL", Class_Variaveis_Condicional.MAIL_USER);
        Class_Variaveis_Condicional.MODO_CDV = Texto(cfg, "CONFIG_MODO_CDV", Class_Variaveis_Condicional.MODO_CDV);
        // CONFIG_PDF is shared by Condicional, Contas_Receber, Etiquetas and Vendas, while the
        // NF-e XML holder reads the separate CONFIG_PDF_NFE.
        Class_Variaveis_Condicional.PADRAO_PDF = Texto(cfg, "CONFIG_PDF", Class_Variaveis_Condicional.PADRAO_PDF);
        Class_Variaveis_Condicional.SELECIONA_LOTE_VENDA = Texto(cfg, "CONFIG_SELECT_LOTE_VENDA", Class_Variaveis_Condicional.SELECIONA_LOTE_VENDA);
        Class_Variaveis_Condicional.SYSTEM_ID = Class_Variaveis.SYSTEM_ID;
        Class_Variaveis_Condicional.USER_ID = Class_Variaveis.USER_ID;
        Class_Variaveis_Condicional.USER_NAME = Class_Variaveis.USER_NAME;
        // CONFIG_LOCAL_VENDAS is one integer shared by Condicional, NFe (as NFE_LOCAL_ESTOQUE) and
        // Vendas. A non-numeric value leaves each of the three at its own current value, which may
        // differ.
        Class_Variaveis_Condicional.VENDAS_LOCAL_ESTOQUE = Inteiro(cfg, "CONFIG_LOCAL_VENDAS", Class_Variaveis_Condicional.VENDAS_LOCAL_ESTOQUE);
        Class_Variaveis_Condicional.VENDA_ESTOQUE_ZERO = Texto(cfg, "CONFIG_VENDA_ESTOQUE_ZERO", Class_Variaveis_Condicional.VENDA_ESTOQUE_ZERO);

        //Class_Variaveis_Contas_Pagar
        Class_Variaveis_Contas_Pagar.ACES_CHEQUES = Class_Variaveis.ACESSO_CHEQUES;
        Class_Variaveis_Contas_Pagar.CAMINHO_SERVIDOR = Texto(cfg, "CONFIG_CAMINHO_SERVIDOR", Class_Variaveis_Contas_Pagar.CAMINHO_SERVIDOR);
        Class_Variaveis_Contas_Pagar.CNPJ_SYS = cnpj;
        // Seven CON_ACES_CONTAS_PAGAR_* rights are copied one for one under the same names; a new
        // right in Class_DalreNex reaches this holder only when a line is added here.
        Class_Variaveis_Contas_Pagar.CON_ACES_CONTAS_PAGAR_ESTORNO = Class_DalreNex.CON_ACES_CONTAS_PAGAR_ESTORNO;
        Class_Variaveis_Contas_Pagar.CON_ACES_CONTAS_PAGAR_FILTRO_TODOS = Class_DalreNex.CON_ACES_CONTAS_PAGAR_FILTRO_TODOS;
        Class_Variaveis_Contas_Pagar.CON_ACES_CONTAS_PAGAR_IMPRIMIR = Class_DalreNex.CON_ACES_CONTAS_PAGAR_IMPRIMIR;
        Class_Variaveis_Contas_Pagar.CON_ACES_CONTAS_PAGAR_NOVA = Class_DalreNex.CON_ACES_CONTAS_PAGAR_NOVA;
        Class_Variaveis_Contas_Pagar.CON_ACES_CONTAS_PAGAR_PAGAMENTO = Class_DalreNex.CON_ACES_CONTAS_PAGAR_PAGAMENTO;
        Class_Variaveis_Contas_Pagar.CON_ACES_CONTAS_PAGAR_REMOVER = Class_DalreNex.CON_ACES_CONTAS_PAGAR_REMOVER;
        Class_Variaveis_Contas_Pagar.CON_ACES_CONTAS_PAGAR_VISUALIZAR = Class_DalreNex.CON_ACES_CONTAS_PAGAR_VISUALIZAR;
        // The same CONFIG_LOCAL_FINANCEIRO value read for Class_Variaveis, with this holder's own
        // fallback.
        Class_Variaveis_Contas_Pagar.FINANCEIRO_LOCAL_ESTOQUE = Inteiro(cfg, "CONFIG_LOCAL_FINANCEIRO", Class_Variaveis_Contas_Pagar.FINANCEIRO_LOCAL_ESTOQUE);
        // CONFIG_F_PAG_CHEQUES is parsed as an integer for both Contas_Pagar and Contas_Receber.
        // CONFIG_IMP_DIRETO_FIN and CONFIG_LANC_PL_CONTAS are shared by the two as well, and the
        // latter also reaches Class_Variaveis_Vendas under the name LANC_PL_CONTAS.
        Class_Variaveis_Contas_Pagar.FORMA_PAG_CHEQUE = Inteiro(cfg, "CONFIG_F_PAG_CHEQUES", Class_Variaveis_Contas_Pagar.FORMA_PAG_CHEQUE);
        Class_Variaveis_Contas_Pagar.IMPRIME_DIRETO_COMPROVANTE = Texto(cfg, "CONFIG_IMP_DIRETO_FIN", Class_Variaveis_Contas_Pagar.IMPRIME_DIRETO_COMPROVANTE);
        Class_Variaveis_Contas_Pagar.LCTO_PLANO_CONTAS = Texto(cfg, "CONFIG_LANC_PL_CONTAS", Class_Variaveis_Contas_Pagar.LCTO_PLANO_CONTAS);
        Class_Variaveis_Contas_Pagar.MAIL_PASS = Texto(mail, "CONFIG_MAIL_SENHA", Class_Variaveis_Contas_Pagar.MAIL_PASS);
        Class_Variaveis_Contas_Pagar.MAIL_PORT = Inteiro(mail, "CONFIG_MAIL_PORT", Class_Variaveis_Contas_Pagar.MAIL_PORT);
        Class_Variaveis_Contas_Pagar.MAIL_SERVER = Texto(mail, "CONFIG_MAIL_SERVER", Class_Variaveis_Contas_Pagar.MAIL_SERVER);
        Class_Variaveis_Contas_Pagar.MAIL_SSL = Sim(mail, "CONFIG_MAIL_SSL", Class_Variaveis_Contas_Pagar.MAIL_SSL);
        Class_Variaveis_Contas_Pagar.MAIL_TLS = Sim(mail, "CONFIG_MAIL_TLS", Class_Variaveis_Contas_Pagar.MAIL_TLS);
        Class_Variaveis_Contas_Pagar.MAIL_USER = Texto(mail, "CONFIG_MAIL_EMAIL", Class_Variaveis_Contas_Pagar.MAIL_USER);
        Class_Variaveis_Contas_Pagar.SYSTEM_ID = Class_Variaveis.SYSTEM_ID;
        Class_Variaveis_Contas_Pagar.USER_ID = Class_Variaveis.USER_ID;
        Class_Variaveis_Contas_Pagar.USER_NAME = Class_Variaveis.USER_NAME;

        //Class_Variaveis_Contas_Receber
        Class_Variaveis_Contas_Receber.ACES_CHEQUES = Class_Variaveis.ACESSO_CHEQUES;
        // ACESSO_BOLETOS, like ACES_CHEQUES just above, is copied from Class_Variaveis rather than
        // read from a column; ACES_CHEQUES carries a shorter name than its source ACESSO_CHEQUES.
        Class_Variaveis_Contas_Receber.ACESSO_BOLETOS = Class_Variaveis.ACESSO_BOLETOS;
        Class_Variaveis_Contas_Receber.CAMINHO_SERVIDOR = Texto(cfg, "CONFIG_CAMINHO_SERVIDOR", Class_Variaveis_Contas_Receber.CAMINHO_SERVIDOR);
        Class_Variaveis_Contas_Receber.CNPJ_SYS = cnpj;
        // Nine CON_ACES_CONTAS_RECEBER_* rights are copied: the seven that Contas_Pagar also gets,
        // plus CARNES and DUPLICATAS.
        Class_Variaveis_Contas_Receber.CON_ACES_CONTAS_RECEBER_CARNES = Class_DalreNex.CON_ACES_CONTAS_RECEBER_CARNES;
        Class_Variaveis_Contas_Receber.CON_ACES_CONTAS_RECEBER_DUPLICATAS = Class_DalreNex.CON_ACES_CONTAS_RECEBER_DUPLICATAS;
        Class_Variaveis_Contas_Receber.CON_ACES_CONTAS_RECEBER_ESTORNO = Class_DalreNex.CON_ACES_CONTAS_RECEBER_ESTORNO;
        Class_Variaveis_Contas_Receber.CON_ACES_CONTAS_RECEBER_FILTRO_TODOS = Class_DalreNex.CON_ACES_CONTAS_RECEBER_FILTRO_TODOS;
        Class_Variaveis_Contas_Receber.CON_ACES_CONTAS_RECEBER_IMPRIMIR = Class_DalreNex.CON_ACES_CONTAS_RECEBER_IMPRIMIR;
        Class_Variaveis_Contas_Receber.CON_ACES_CONTAS_RECEBER_NOVA = Class_DalreNex.CON_ACES_CONTAS_RECEBER_NOVA;
        Class_Variaveis_Contas_Receber.CON_ACES_CONTAS_RECEBER_PAGAMENTO = Class_DalreNex.CON_ACES_CONTAS_RECEBER_PAGAMENTO;
        Class_Variaveis_Contas_Receber.CON_ACES_CONTAS_RECEBER_REMOVER = Class_DalreNex.CON_ACES_CONTAS_RECEBER_REMOVER;
        Class_Variaveis_Contas_Receber.CON_ACES_CONTAS_RECEBER_VISUALIZAR = Class_DalreNex.CON_ACES_CONTAS_RECEBER_VISUALIZAR;
        // EMITE_BOLETO_VENDA, IMPRIME_CARNE_VENDA and IMPRIME_DUPLICATA_VENDA stay as raw column
        // text, unlike the mail SSL and TLS flags, which Sim turns into booleans. Code reading
        // them has to compare the text itself, and a blank column leaves them as "".
        Class_Variaveis_Contas_Receber.EMITE_BOLETO_VENDA = Texto(cfg, "CONFIG_EMITE_BOLETO_VENDA", Class_Variaveis_Contas_Receber.EMITE_BOLETO_VENDA);
        Class_Variaveis_Contas_Receber.FINANCEIRO_LOCAL_ESTOQUE = Inteiro(cfg, "CONFIG_LOCAL_FINANCEIRO", Class_Variaveis_Contas_Receber.FINANCEIRO_LOCAL_ESTOQUE);
        Class_Variaveis_Contas_Receber.FORMA_PAG_CHEQUE = Inteiro(cfg, "CONFIG_F_PAG_CHEQUES", Class_Variaveis_Contas_Receber.FORMA_PAG_CHEQUE);
        Class_Variaveis_Contas_Receber.IMPRIME_CARNE_VENDA = Texto(cfg, "CONFIG_IMP_CARNE_VENDA", Class_Variaveis_Contas_Receber.IMPRIME_CARNE_VENDA);
        Class_Variaveis_Contas_Receber.IMPRIME_DIRETO_COMPROVANTE = Texto(cfg, "CONFIG_IMP_DIRETO_FIN", Class_Variaveis_Contas_Receber.IMPRIME_DIRETO_COMPROVANTE);
        Class_Variaveis_Contas_Receber.IMPRIME_DUPLICATA_VENDA = Texto(cfg, "CONFIG_IMP_DUPLICATA_VENDA", Class_Variaveis_Contas_Receber.IMPRIME_DUPLICATA_VENDA);
        // Decimal parses with Double.valueOf: "2.5" gives 2.5, but a comma decimal such as "2,5"
        // throws inside Decimal and keeps the current JUROS_PADRAO. A blank value keeps it too.
        Class_Variaveis_Contas_Receber.JUROS_PADRAO = Decimal(cfg, "CONFIG_JURO_PADRAO", Class_Variaveis_Contas_Receber.JUROS_PADRAO);
        Class_Variaveis_Contas_Receber.LCTO_PLANO_CONTAS = Texto(cfg, "CONFIG_LANC_PL_CONTAS", Class_Variaveis_Contas_Receber.LCTO_PLANO_CONTAS);
        Class_Variaveis_Contas_Receber.MAIL_PASS = Texto(mail, "CONFIG_MAIL_SENHA", Class_Variaveis_Contas_Receber.MAIL_PASS);
        Class_Variaveis_Contas_Receber.MAIL_PORT = Inteiro(mail, "CONFIG_MAIL_PORT", Class_Variaveis_Contas_Receber.MAIL_PORT);
        Class_Variaveis_Contas_Receber.MAIL_SERVER = Texto(mail, "CONFIG_MAIL_SERVER", Class_Variaveis_Contas_Receber.MAIL_SERVER);
        Class_Variaveis_Contas_Receber.MAIL_SSL = Sim(mail, "CONFIG_MAIL_SSL", Class_Variaveis_Contas_Receber.MAIL_SSL);
        Class_Variaveis_Contas_Receber.MAIL_TLS = Sim(mail, "CONFIG_MAIL_TLS", Class_Variaveis_Contas_Receber.MAIL_TLS);
        Class_Variaveis_Contas_Receber.MAIL_USER = Texto(mail, "CONFIG_MAIL_EMAIL", Class_Variaveis_Contas_Receber.MAIL_USER);
        // MULTA_PADRAO reads CONFIG_MULTA_ATRASO and, like JUROS_PADRAO, stays unchanged on a
        // comma decimal or a blank value.
        Class_Variaveis_Contas_Receber.MULTA_PADRAO = Decimal(cfg, "CONFIG_MULTA_ATRASO", Class_Variaveis_Contas_Receber.MULTA_PADRAO);
        // A whole number; "6" gives 6, and a blank or decimal value such as "6.0" keeps the
        // current count.
        Class_Variaveis_Contas_Receber.NUMERO_MAX_PARCELAS_SEM_ACRESCIMO = Inteiro(cfg, "CONFIG_NUM_PARC_ACRESCIMO", Class_Variaveis_Contas_Receber.NUMERO_MAX_PARCELAS_SEM_ACRESCIMO);
        Class_Variaveis_Contas_Receber.PADRAO_PDF = Texto(cfg, "CONFIG_PDF", Class_Variaveis_Contas_Receber.PADRAO_PDF);
        // CONFIG_PERC_ACRESCIMO goes through Decimal, so "1.5" gives 1.5; it pairs with the
        // integer read from CONFIG_NUM_PARC_ACRESCIMO just above.
        Class_Variaveis_Contas_Receber.PERCENTUAL_ACRESCIMO_PARCELA = Decimal(cfg, "CONFIG_PERC_ACRESCIMO", Class_Variaveis_Contas_Receber.PERCENTUAL_ACRESCIMO_PARCELA);
        Class_Variaveis_Contas_Receber.SYSTEM_ID = Class_Variaveis.SYSTEM_ID;
        // CONFIG_ULTIMO_DIA is kept as text and read for no other holder.
        Class_Variaveis_Contas_Receber.ULTIMO_DIA = Texto(cfg, "CONFIG_ULTIMO_DIA", Class_Variaveis_Contas_Receber.ULTIMO_DIA);
        Class_Variaveis_Contas_Receber.USER_ID = Class_Variaveis.USER_ID;
        Class_Variaveis_Contas_Receber.USER_NAME = Class_Variaveis.USER_NAME;

        //Class_Variaveis_Etiquetas
        Class_Variaveis_Etiquetas.CAMINHO_SERVIDOR = Texto(cfg, "CONFIG_CAMINHO_SERVIDOR", Class_Variaveis_Etiquetas.CAMINHO_SERVIDOR);
        Class_Variaveis_Etiquetas.CNPJ_SYS = cnpj;
        // Etiquetas takes two settings of its own, both as raw text: CONFIG_IMP_DIRETO_ETIQUETA
        // here and CONFIG_TIPO_CODIGO_ETIQUETA. The second lands in TIPO_BUSCA_ETIQUETA, whose
        // name differs from the column.
        Class_Variaveis_Etiquetas.IMPRIME_DIRETO_ETIQUETA = Texto(cfg, "CONFIG_IMP_DIRETO_ETIQUETA", Class_Variaveis_Etiquetas.IMPRIME_DIRETO_ETIQUETA);
        Class_Variaveis_Etiquetas.MAIL_PASS = Texto(mail, "CONFIG_MAIL_SENHA", Class_Variaveis_Etiquetas.MAIL_PASS);
        Class_Variaveis_Etiquetas.MAIL_PORT = Inteiro(mail, "CONFIG_MAIL_PORT", Class_Variaveis_Etiquetas.MAIL_PORT);
        Class_Variaveis_Etiquetas.MAIL_SERVER = Texto(mail, "CONFIG_MAIL_SERVER", Class_Variaveis_Etiquetas.MAIL_SERVER);
        Class_Variaveis_Etiquetas.MAIL_SSL = Sim(mail, "CONFIG_MAIL_SSL", Class_Variaveis_Etiquetas.MAIL_SSL);
        Class_Variaveis_Etiquetas.MAIL_TLS = Sim(mail, "CONFIG_MAIL_TLS", Class_Variaveis_Etiquetas.MAIL_TLS);
        Class_Variaveis_Etiquetas.MAIL_USER = Texto(mail, "CONFIG_MAIL_EMAIL", Class_Variaveis_Etiquetas.MAIL_USER);
        Class_Variaveis_Etiquetas.PADRAO_PDF = Texto(cfg, "CONFIG_PDF", Class_Variaveis_Etiquetas.PADRAO_PDF);
        Class_Variaveis_Etiquetas.SYSTEM_ID = Class_Variaveis.SYSTEM_ID;
        Class_Variaveis_Etiquetas.TIPO_BUSCA_ETIQUETA = Texto(cfg, "CONFIG_TIPO_CODIGO_ETIQUETA", Class_Variaveis_Etiquetas.TIPO_BUSCA_ETIQUETA);
        Class_Variaveis_Etiquetas.USER_ID = Class_Variaveis.USER_ID;
        Class_Variaveis_Etiquetas.USER_NAME = Class_Variaveis.USER_NAME;

        //Class_Variaveis_Extras
        Class_Variaveis_Extras.CAMINHO_SERVIDOR = Texto(cfg, "CONFIG_CAMINHO_SERVIDOR", Class_Variaveis_Extras.CAMINHO_SERVIDOR);
        Class_Variaveis_Extras.CNPJ_SYS = cnpj;
        Class_Variaveis_Extras.MAIL_PASS = Texto(mail, "CONFIG_MAIL_SENHA", Class_Variaveis_Extras.MAIL_PASS);
        Class_Variaveis_Extras.MAIL_PORT = Inteiro(mail, "CONFIG_MAIL_PORT", Class_Variaveis_Extras.MAIL_PORT);
        Class_Variaveis_Extras.MAIL_SERVER = Texto(mail, "CONFIG_MAIL_SERVER", Class_Variaveis_Extras.MAIL_SERVER);
        Class_Variaveis_Extras.MAIL_SSL = Sim(mail, "CONFIG_MAIL_SSL", Class_Variaveis_Extras.MAIL_SSL);
        Class_Variaveis_Extras.MAIL_TLS = Sim(mail, "CONFIG_MAIL_TLS", Class_Variaveis_Extras.MAIL_TLS);
        Class_Variaveis_Extras.MAIL_USER = Texto(mail, "CONFIG_MAIL_EMAIL", Class_Variaveis_Extras.MAIL_USER);
        Class_Variaveis_Extras.SYSTEM_ID = Class_Variaveis.SYSTEM_ID;
        Class_Variaveis_Extras.USER_ID = Class_Variaveis.USER_ID;
        Class_Variaveis_Extras.USER_NAME = Class_Variaveis.USER_NAME;

        //Class_Variaveis_Fornecedores
        Class_Variaveis_Fornecedores.CAMINHO_SERVIDOR = Texto(cfg, "CONFIG_CAMINHO_SERVIDOR", Class_Variaveis_Fornecedores.CAMINHO_SERVIDOR);
        Class_Variaveis_Fornecedores.CNPJ_SYS = cnpj;
        Class_Variaveis_Fornecedores.MAIL_PASS = Texto(mail, "CONFIG_MAIL_SENHA", Class_Variaveis_Fornecedores.MAIL_PASS);
        Class_Variaveis_Fornecedores.MAIL_PORT = Inteiro(mail, "CONFIG_MAIL_PORT", Class_Variaveis_Fornecedores.MAIL_PORT);
        Class_Variaveis_Fornecedores.MAIL_SERVER = Texto(mail, "CONFIG_MAIL_SERVER", Class_Variaveis_Fornecedores.MAIL_SERVER);
        Class_Variaveis_Fornecedores.MAIL_SSL = Sim(mail, "CONFIG_MAIL_SSL", Class_Variaveis_Fornecedores.MAIL_SSL);
        Class_Variaveis_Fornecedores.MAIL_TLS = Sim(mail, "CONFIG_MAIL_TLS", Class_Variaveis_Fornecedores.MAIL_TLS);
        Class_Variaveis_Fornecedores.MAIL_USER = Texto(mail, "CONFIG_MAIL_EMAIL", Class_Variaveis_Fornecedores.MAIL_USER);
        Class_Variaveis_Fornecedores.SYSTEM_ID = Class_Variaveis.SYSTEM_ID;
        Class_Variaveis_Fornecedores.USER_ID = Class_Variaveis.USER_ID;
        Class_Variaveis_Fornecedores.USER_NAME = Class_Variaveis.USER_NAME;

        //Class_Variaveis_Hoteis
        Class_Variaveis_Hoteis.CAMINHO_SERVIDOR = Texto(cfg, "CONFIG_CAMINHO_SERVIDOR", Class_Variaveis_Hoteis.CAMINHO_SERVIDOR);
        Class_Variaveis_Hoteis.CNPJ_SYS = cnpj;
        Class_Variaveis_Hoteis.MAIL_PASS = Texto(mail, "CONFIG_MAIL_SENHA", Class_Variaveis_Hoteis.MAIL_PASS);
        Class_Variaveis_Hoteis.MAIL_PORT = Inteiro(mail, "CONFIG_MAIL_PORT", Class_Variaveis_Hoteis.MAIL_PORT);
        Class_Variaveis_Hoteis.MAIL_SERVER = Texto(mail, "CONFIG_MAIL_SERVER", Class_Variaveis_Hoteis.MAIL_SERVER);
        Class_Variaveis_Hoteis.MAIL_SSL = Sim(mail, "CONFIG_MAIL_SSL", Class_Variaveis_Hoteis.MAIL_SSL);
        Class_Variaveis_Hoteis.MAIL_TLS = Sim(mail, "CONFIG_MAIL_TLS", Class_Variaveis_Hoteis.MAIL_TLS);
        Class_Variaveis_Hoteis.MAIL_USER = Texto(mail, "CONFIG_MAIL_EMAIL", Class_Variaveis_Hoteis.MAIL_USER);
        Class_Variaveis_Hoteis.SYSTEM_ID = Class_Variaveis.SYSTEM_ID;
        Class_Variaveis_Hoteis.USER_ID = Class_Variaveis.USER_ID;
        Class_Variaveis_Hoteis.USER_NAME = Class_Variaveis.USER_NAME;

        //Class_Variaveis_MDFE_XML
        Class_Variaveis_MDFE_XML.CAMINHO_SERVIDOR = Texto(cfg, "CONFIG_CAMINHO_SERVIDOR", Class_Variaveis_MDFE_XML.CAMINHO_SERVIDOR);
        Class_Variaveis_MDFE_XML.CNPJ_SYS = cnpj;
        Class_Variaveis_MDFE_XML.MAIL_PASS = Texto(mail, "CONFIG_MAIL_SENHA", Class_Variaveis_MDFE_XML.MAIL_PASS);
        Class_Variaveis_MDFE_XML.MAIL_PORT = Inteiro(mail, "CONFIG_MAIL_PORT", Class_Variaveis_MDFE_XML.MAIL_PORT);
        Class_Variaveis_MDFE_XML.MAIL_SERVER = Texto(mail, "CONFIG_MAIL_SERVER", Class_Variaveis_MDFE_XML.MAIL_SERVER);
        Class_Variaveis_MDFE_XML.MAIL_SSL = Sim(mail, "CONFIG_MAIL_SSL", Class_Variaveis_MDFE_XML.MAIL_SSL);
        Class_Variaveis_MDFE_XML.MAIL_TLS = Sim(mail, "CONFIG_MAIL_TLS", Class_Variaveis_MDFE_XML.MAIL_TLS);
        Class_Variaveis_MDFE_XML.MAIL_USER = Texto(mail, "CONFIG_MAIL_EMAIL", Class_Variaveis_MDFE_XML.MAIL_USER);
        Class_Variaveis_MDFE_XML.SYSTEM_ID = Class_Variaveis.SYSTEM_ID;
        Class_Variaveis_MDFE_XML.USER_ID = Class_Variaveis.USER_ID;
        Class_Variaveis_MDFE_XML.USER_NAME = Class_Variaveis.USER_NAME;

        //Class_Variaveis_MelviNix
        Class_Variaveis_MelviNix.CAMINHO_SERVIDOR = Texto(cfg, "CONFIG_CAMINHO_SERVIDOR", Class_Variaveis_MelviNix.CAMINHO_SERVIDOR);
        Class_Variaveis_MelviNix.CNPJ_SYS = cnpj;
        Class_Variaveis_MelviNix.MAIL_PASS = Texto(mail, "CONFIG_MAIL_SENHA", Class_Variaveis_MelviNix.MAIL_PASS);
        Class_Variaveis_MelviNix.MAIL_PORT = Inteiro(mail, "CONFIG_MAIL_PORT", Class_Variaveis_MelviNix.MAIL_PORT);
        Class_Variaveis_MelviNix.MAIL_SERVER = Texto(mail, "CONFIG_MAIL_SERVER", Class_Variaveis_MelviNix.MAIL_SERVER);
        Class_Variaveis_MelviNix.MAIL_SSL = Sim(mail, "CONFIG_MAIL_SSL", Class_Variaveis_MelviNix.MAIL_SSL);
        Class_Variaveis_MelviNix.MAIL_TLS = Sim(mail, "CONFIG_MAIL_TLS", Class_Variaveis_MelviNix.MAIL_TLS);
        Class_Variaveis_MelviNix.MAIL_USER = Texto(mail, "CONFIG_MAIL_EMAIL", Class_Variaveis_MelviNix.MAIL_USER);
        Class_Variaveis_MelviNix.SYSTEM_ID = Class_Variaveis.SYSTEM_ID;
        Class_Variaveis_MelviNix.USER_ID = Class_Variaveis.USER_ID;
        Class_Variaveis_MelviNix.USER_NAME = Class_Variaveis.USER_NAME;

        //Class_Variaveis_NFCE_XML
        Class_Variaveis_NFCE_XML.CAMINHO_SERVIDOR = Texto(cfg, "CONFIG_CAMINHO_SERVIDOR", Class_Variaveis_NFCE_XML.CAMINHO_SERVIDOR);
        Class_Variaveis_NFCE_XML.CNPJ_SYS = cnpj;
        // FORMA_IMPRESSAO_NFCE and IMPRIME_CANHOTO_NFCE are the only settings specific to this
        // holder; both keep the raw column text.
        Class_Variaveis_NFCE_XML.FORMA_IMPRESSAO_NFCE = Texto(cfg, "CONFIG_NFCE_IMPRESSAO", Class_Variaveis_NFCE_XML.FORMA_IMPRESSAO_NFCE);
        Class_Variaveis_NFCE_XML.IMPRIME_CANHOTO_NFCE = Texto(cfg, "CONFIG_IMPRIME_CANHOTO_NFCE", Class_Variaveis_NFCE_XML.IMPRIME_CANHOTO_NFCE);
        Class_Variaveis_NFCE_XML.MAIL_PASS = Texto(mail, "CONFIG_MAIL_SENHA", Class_Variaveis_NFCE_XML.MAIL_PASS);
        Class_Variaveis_NFCE_XML.MAIL_PORT = Inteiro(mail, "CONFIG_MAIL_PORT", Class_Variaveis_NFCE_XML.MAIL_PORT);
        Class_Variaveis_NFCE_XML.MAIL_SERVER = Texto(mail, "CONFIG_MAIL_SERVER", Class_Variaveis_NFCE_XML.MAIL_SERVER);
        Class_Variaveis_NFCE_XML.MAIL_SSL = Sim(mail, "CONFIG_MAIL_SSL", Class_Variaveis_NFCE_XML.MAIL_SSL);
        Class_Variaveis_NFCE_XML.MAIL_TLS = Sim(mail, "CONFIG_MAIL_TLS", Class_Variaveis_NFCE_XML.MAIL_TLS);
        Class_Variaveis_NFCE_XML.MAIL_USER = Texto(mail, "CONFIG_MAIL_EMAIL", Class_Variaveis_NFCE_XML.MAIL_USER);
        Class_Variaveis_NFCE_XML.SYSTEM_ID = Class_Variaveis.SYSTEM_ID;
        Class_Variaveis_NFCE_XML.USER_ID = Class_Variaveis.USER_ID;
        Class_Variaveis_NFCE_XML.USER_NAME = Class_Variaveis.USER_NAME;

        //Class_Variaveis_NFCe
        Class_Variaveis_NFCe.CAMINHO_SERVIDOR = Texto(cfg, "CONFIG_CAMINHO_SERVIDOR", Class_Variaveis_NFCe.CAMINHO_SERVIDOR);
        Class_Variaveis_NFCe.CNPJ_SYS = cnpj;
        Class_Variaveis_NFCe.MAIL_PASS = Texto(mail, "CONFIG_MAIL_SENHA", Class_Variaveis_NFCe.MAIL_PASS);
        Class_Variaveis_NFCe.MAIL_PORT = Inteiro(mail, "CONFIG_MAIL_PORT", Class_Variaveis_NFCe.MAIL_PORT);
        Class_Variaveis_NFCe.MAIL_SERVER = Texto(mail, "CONFIG_MAIL_SERVER", Class_Variaveis_NFCe.MAIL_SERVER);
        Class_Variaveis_NFCe.MAIL_SSL = Sim(mail, "CONFIG_MAIL_SSL", Class_Variaveis_NFCe.MAIL_SSL);
        Class_Variaveis_NFCe.MAIL_TLS = Sim(mail, "CONFIG_MAIL_TLS", Class_Variaveis_NFCe.MAIL_TLS);
        Class_Variaveis_NFCe.MAIL_USER = Texto(mail, "CONFIG_MAIL_EMAIL", Class_Variaveis_NFCe.MAIL_USER);
        // The NFCe holder itself gets no NFC-e setting here. CONFIG_NFCE_IMPRESSAO and
        // CONFIG_IMPRIME_CANHOTO_NFCE go to Class_Variaveis_NFCE_XML, CONFIG_SOLICITA_CPF_NFCE and
        // CONFIG_EMITE_NFCE to Vendas, and CONFIG_CANC_VENDA_NFCE to Class_Variaveis.
        Class_Variaveis_NFCe.SYSTEM_ID = Class_Variaveis.SYSTEM_ID;
        Class_Variaveis_NFCe.USER_ID = Class_Variaveis.USER_ID;
        Class_Variaveis_NFCe.USER_NAME = Class_Variaveis.USER_NAME;

        //Class_Variaveis_NFE_XML
        Class_Variaveis_NFE_XML.CAMINHO_SERVIDOR = Texto(cfg, "CONFIG_CAMINHO_SERVIDOR", Class_Variaveis_NFE_XML.CAMINHO_SERVIDOR);
        Class_Variaveis_NFE_XML.CNPJ_SYS = cnpj;
        Class_Variaveis_NFE_XML.MAIL_PASS = Texto(mail, "CONFIG_MAIL_SENHA", Class_Variaveis_NFE_XML.MAIL_PASS);
        Class_Variaveis_NFE_XML.MAIL_PORT = Inteiro(mail, "CONFIG_MAIL_PORT", Class_Variaveis_NFE_XML.MAIL_PORT);
        Class_Variaveis_NFE_XML.MAIL_SERVER = Texto(mail, "CONFIG_MAIL_SERVER", Class_Variaveis_NFE_XML.MAIL_SERVER);
        Class_Variaveis_NFE_XML.MAIL_SSL = Sim(mail, "CONFIG_MAIL_SSL", Class_Variaveis_NFE_XML.MAIL_SSL);
        Class_Variaveis_NFE_XML.MAIL_TLS = Sim(mail, "CONFIG_MAIL_TLS", Class_Variaveis_NFE_XML.MAIL_TLS);
        Class_Variaveis_NFE_XML.MAIL_USER = Texto(mail, "CONFIG_MAIL_EMAIL", Class_Variaveis_NFE_XML.MAIL_USER);
        // NFE_PDF reads CONFIG_PDF_NFE, a column separate from the CONFIG_PDF shared by other
        // holders.
        Class_Variaveis_NFE_XML.NFE_PDF = Texto(cfg, "CONFIG_PDF_NFE", Class_Variaveis_NFE_XML.NFE_PDF);
        Class_Variaveis_NFE_XML.SYSTEM_ID = Class_Variaveis.SYSTEM_ID;
        Class_Variaveis_NFE_XML.USER_ID = Class_Variaveis.USER_ID;
        Class_Variaveis_NFE_XML.USER_NAME = Class_Variaveis.USER_NAME;

        //Class_Variaveis_NFe
        Class_Variaveis_NFe.CAMINHO_SERVIDOR = Texto(cfg, "CONFIG_CAMINHO_SERVIDOR", Class_Variaveis_NFe.CAMINHO_SERVIDOR);
        Class_Variaveis_NFe.CNPJ_SYS = cnpj;
        // The same CONFIG_ESTOQUE_NEGATIVO value that Condicional and Vendas receive.
        Class_Variaveis_NFe.ESTOQUE_NEGATIVO = Texto(cfg, "CONFIG_ESTOQUE_NEGATIVO", Class_Variaveis_NFe.ESTOQUE_NEGATIVO);
        // CONFIG_INF_ADD_NFE is distinct from CONFIG_INF_ADD_PROD, which the sale-screen holders
        // read.
        Class_Variaveis_NFe.INF_ADD_NFE = Texto(cfg, "CONFIG_INF_ADD_NFE", Class_Variaveis_NFe.INF_ADD_NFE);
        Class_Variaveis_NFe.MAIL_PASS = Texto(mail, "CONFIG_MAIL_SENHA", Class_Variaveis_NFe.MAIL_PASS);
        Class_Variaveis_NFe.MAIL_PORT = Inteiro(mail, "CONFIG_MAIL_PORT", Class_Variaveis_NFe.MAIL_PORT);
        Class_Variaveis_NFe.MAIL_SERVER = Texto(mail, "CONFIG_MAIL_SERVER", Class_Variaveis_NFe.MAIL_SERVER);
        Class_Variaveis_NFe.MAIL_SSL = Sim(mail, "CONFIG_MAIL_SSL", Class_Variaveis_NFe.MAIL_SSL);
        Class_Variaveis_NFe.MAIL_TLS = Sim(mail, "CONFIG_MAIL_TLS", Class_Variaveis_NFe.MAIL_TLS);
        Class_Variaveis_NFe.MAIL_USER = Texto(mail, "CONFIG_MAIL_EMAIL", Class_Variaveis_NFe.MAIL_USER);
        // NFE_CODIGO and NFE_DESCONTO are raw text from CONFIG_NFE_CODIGO and CONFIG_DESCONTO_NFE;
        // the second column puts its words in the reverse order of the field.
        Class_Variaveis_NFe.NFE_CODIGO = Texto(cfg, "CONFIG_NFE_CODIGO", Class_Variaveis_NFe.NFE_CODIGO);
        Class_Variaveis_NFe.NFE_DESCONTO = Texto(cfg, "CONFIG_DESCONTO_NFE", Class_Variaveis_NFe.NFE_DESCONTO);
        // The NF-e stock location is the sale location CONFIG_LOCAL_VENDAS, not a column of its
        // own.
        Class_Variaveis_NFe.NFE_LOCAL_ESTOQUE = Inteiro(cfg, "CONFIG_LOCAL_VENDAS", Class_Variaveis_NFe.NFE_LOCAL_ESTOQUE);
        // what an authorised NF-e does besides (nfe.Class_NFe_Transmissao): instalments, stock, labels
        Class_Variaveis_NFe.NFE_DUPLICATA_FINANCEIRO = Texto(cfg, "CONFIG_DUPLICATAS_NFE", Class_Variaveis_NFe.NFE_DUPLICATA_FINANCEIRO);
        // NFE_BAIXA_PRODUTOS_ESTOQUE and its column CONFIG_VELNOTO_NFE share no words, so a search
        // for one does not find the other.
        Class_Variaveis_NFe.NFE_BAIXA_PRODUTOS_ESTOQUE = Texto(cfg, "CONFIG_VELNOTO_NFE", Class_Variaveis_NFe.NFE_BAIXA_PRODUTOS_ESTOQUE);
        Class_Variaveis_NFe.NFE_ETIQUETAS = Texto(cfg, "CONFIG_ETIQUETAS_NFE", Class_Variaveis_NFe.NFE_ETIQUETAS);
        // PERMISSAO_NFE carries the CON_ACES_NFE right under another name.
        Class_Variaveis_NFe.PERMISSAO_NFE = Class_DalreNex.CON_ACES_NFE;
        Class_Variaveis_NFe.SYSTEM_ID = Class_Variaveis.SYSTEM_ID;
        Class_Variaveis_NFe.USER_ID = Class_Variaveis.USER_ID;
        Class_Variaveis_NFe.USER_NAME = Class_Variaveis.USER_NAME;

        //Class_Variaveis_Obras
        Class_Variaveis_Obras.CAMINHO_SERVIDOR = Texto(cfg, "CONFIG_CAMINHO_SERVIDOR", Class_Variaveis_Obras.CAMINHO_SERVIDOR);
        Class_Variaveis_Obras.CNPJ_SYS = cnpj;
        Class_Variaveis_Obras.MAIL_PASS = Texto(mail, "CONFIG_MAIL_SENHA", Class_Variaveis_Obras.MAIL_PASS);
        Class_Variaveis_Obras.MAIL_PORT = Inteiro(mail, "CONFIG_MAIL_PORT", Class_Variaveis_Obras.MAIL_PORT);
        Class_Variaveis_Obras.MAIL_SERVER = Texto(mail, "CONFIG_MAIL_SERVER", Class_Variaveis_Obras.MAIL_SERVER);
        Class_Variaveis_Obras.MAIL_SSL = Sim(mail, "CONFIG_MAIL_SSL", Class_Variaveis_Obras.MAIL_SSL);
        Class_Variaveis_Obras.MAIL_TLS = Sim(mail, "CONFIG_MAIL_TLS", Class_Variaveis_Obras.MAIL_TLS);
        Class_Variaveis_Obras.MAIL_USER = Texto(mail, "CONFIG_MAIL_EMAIL", Class_Variaveis_Obras.MAIL_USER);
        Class_Variaveis_Obras.SYSTEM_ID = Class_Variaveis.SYSTEM_ID;
        Class_Variaveis_Obras.USER_ID = Class_Variaveis.USER_ID;
        Class_Variaveis_Obras.USER_NAME = Class_Variaveis.USER_NAME;

        //Class_Variaveis_Orcamentos
        Class_Variaveis_Orcamentos.ALTERA_QUANTIDADE = Texto(cfg, "CONFIG_QNT_PROD_VENDA", Class_Variaveis_Orcamentos.ALTERA_QUANTIDADE);
        Class_Variaveis_Orcamentos.ALTERA_VALOR_VENDA = Texto(cfg, "CONFIG_VALOR_PROD_VENDA", Class_Variaveis_Orcamentos.ALTERA_VALOR_VENDA);
        Class_Variaveis_Orcamentos.CAMINHO_SERVIDOR = Texto(cfg, "CONFIG_CAMINHO_SERVIDOR", Class_Variaveis_Orcamentos.CAMINHO_SERVIDOR);
        Class_Variaveis_Orcamentos.CNPJ_SYS = cnpj;
        // CUSTO_ORCAMENTO and MEIO_ORCAMENTO are the only Orcamentos-specific columns and are kept
        // as text. The rest of this block repeats sale-screen columns also read for Condicional
        // and Vendas.
        Class_Variaveis_Orcamentos.CUSTO_ORCAMENTO = Texto(cfg, "CONFIG_CUSTO_ORCAMENTO", Class_Variaveis_Orcamentos.CUSTO_ORCAMENTO);
        Class_Variaveis_Orcamentos.INFORMA_DADOS_ADC_PRODUTO_VENDA = Texto(cfg, "CONFIG_INF_ADD_PROD", Class_Variaveis_Orcamentos.INFORMA_DADOS_ADC_PRODUTO_VENDA);
        Class_Variaveis_Orcamentos.MAIL_PASS = Texto(mail, "CONFIG_MAIL_SENHA", Class_Variaveis_Orcamentos.MAIL_PASS);
        Class_Variaveis_Orcamentos.MAIL_PORT = Inteiro(mail, "CONFIG_MAIL_PORT", Class_Variaveis_Orcamentos.MAIL_PORT);
        Class_Variaveis_Orcamentos.MAIL_SERVER = Texto(mail, "CONFIG_MAIL_SERVER", Class_Variaveis_Orcamentos.MAIL_SERVER);
        Class_Variaveis_Orcamentos.MAIL_SSL = Sim(mail, "CONFIG_MAIL_SSL", Class_Variaveis_Orcamentos.MAIL_SSL);
        Class_Variaveis_Orcamentos.MAIL_TLS = Sim(mail, "CONFIG_MAIL_TLS", Class_Variaveis_Orcamentos.MAIL_TLS);
        Class_Variaveis_Orcamentos.MAIL_USER = Texto(mail, "CONFIG_MAIL_EMAIL", Class_Variaveis_Orcamentos.MAIL_USER);
        Class_Variaveis_Orcamentos.MEIO_ORCAMENTO = Texto(cfg, "CONFIG_MEIO_ORCAMENTO", Class_Variaveis_Orcamentos.MEIO_ORCAMENTO);
        Class_Variaveis_Orcamentos.MODO_CDV = Texto(cfg, "CONFIG_MODO_CDV", Class_Variaveis_Orcamentos.MODO_CDV);
        Class_Variaveis_Orcamentos.SYSTEM_ID = Class_Variaveis.SYSTEM_ID;
        Class_Variaveis_Orcamentos.USER_ID = Class_Variaveis.USER_ID;
        Class_Variaveis_Orcamentos.USER_NAME = Class_Variaveis.USER_NAME;

        //Class_Variaveis_Pedidos
        Class_Variaveis_Pedidos.CAMINHO_SERVIDOR = Texto(cfg, "CONFIG_CAMINHO_SERVIDOR", Class_Variaveis_Pedidos.CAMINHO_SERVIDOR);
        Class_Variaveis_Pedidos.CNPJ_SYS = cnpj;
        Class_Variaveis_Pedidos.MAIL_PASS = Texto(mail, "CONFIG_MAIL_SENHA", Class_Variaveis_Pedidos.MAIL_PASS);
        Class_Variaveis_Pedidos.MAIL_PORT = Inteiro(mail, "CONFIG_MAIL_PORT", Class_Variaveis_Pedidos.MAIL_PORT);
        Class_Variaveis_Pedidos.MAIL_SERVER = Texto(mail, "CONFIG_MAIL_SERVER", Class_Variaveis_Pedidos.MAIL_SERVER);
        Class_Variaveis_Pedidos.MAIL_SSL = Sim(mail, "CONFIG_MAIL_SSL", Class_Variaveis_Pedidos.MAIL_SSL);
        Class_Variaveis_Pedidos.MAIL_TLS = Sim(mail, "CONFIG_MAIL_TLS", Class_Variaveis_Pedidos.MAIL_TLS);
        Class_Variaveis_Pedidos.MAIL_USER = Texto(mail, "CONFIG_MAIL_EMAIL", Class_Variaveis_Pedidos.MAIL_USER);
        Class_Variaveis_Pedidos.SYSTEM_ID = Class_Variaveis.SYSTEM_ID;
        Class_Variaveis_Pedidos.USER_ID = Class_Variaveis.USER_ID;
        Class_Variaveis_Pedidos.USER_NAME = Class_Variaveis.USER_NAME;

        //Class_Variaveis_Pedidos_Eletronicos
        Class_Variaveis_Pedidos_Eletronicos.CAMINHO_SERVIDOR = Texto(cfg, "CONFIG_CAMINHO_SERVIDOR", Class_Variaveis_Pedidos_Eletronicos.CAMINHO_SERVIDOR);
        Class_Variaveis_Pedidos_Eletronicos.CNPJ_SYS = cnpj;
        Class_Variaveis_Pedidos_Eletronicos.MAIL_PASS = Texto(mail, "CONFIG_MAIL_SENHA", Class_Variaveis_Pedidos_Eletronicos.MAIL_PASS);
        Class_Variaveis_Pedidos_Eletronicos.MAIL_PORT = Inteiro(mail, "CONFIG_MAIL_PORT", Class_Variaveis_Pedidos_Eletronicos.MAIL_PORT);
        Class_Variaveis_Pedidos_Eletronicos.MAIL_SERVER = Texto(mail, "CONFIG_MAIL_SERVER", Class_Variaveis_Pedidos_Eletronicos.MAIL_SERVER);
        Class_Variaveis_Pedidos_Eletronicos.MAIL_SSL = Sim(mail, "CONFIG_MAIL_SSL", Class_Variaveis_Pedidos_Eletronicos.MAIL_SSL);
        Class_Variaveis_Pedidos_Eletronicos.MAIL_TLS = Sim(mail, "CONFIG_MAIL_TLS", Class_Variaveis_Pedidos_Eletronicos.MAIL_TLS);
        Class_Variaveis_Pedidos_Eletronicos.MAIL_USER = Texto(mail, "CONFIG_MAIL_EMAIL", Class_Variaveis_Pedidos_Eletronicos.MAIL_USER);
        Class_Variaveis_Pedidos_Eletronicos.SYSTEM_ID = Class_Variaveis.SYSTEM_ID;
        Class_Variaveis_Pedidos_Eletronicos.USER_ID = Class_Variaveis.USER_ID;
        Class_Variaveis_Pedidos_Eletronicos.USER_NAME = Class_Variaveis.USER_NAME;

        //Class_Variaveis_PelteVan
        Class_Variaveis_PelteVan.CAMINHO_SERVIDOR = Texto(cfg, "CONFIG_CAMINHO_SERVIDOR", Class_Variaveis_PelteVan.CAMINHO_SERVIDOR);
        Class_Variaveis_PelteVan.CNPJ_SYS = cnpj;
        // INFORMAR_FORNECEDOR reads CONFIG_EXIGE_FORNECEDOR_COMPRA; the field and column are named
        // differently.
        Class_Variaveis_PelteVan.INFORMAR_FORNECEDOR = Texto(cfg, "CONFIG_EXIGE_FORNECEDOR_COMPRA", Class_Variaveis_PelteVan.INFORMAR_FORNECEDOR);
        Class_Variaveis_PelteVan.MAIL_PASS = Texto(mail, "CONFIG_MAIL_SENHA", Class_Variaveis_PelteVan.MAIL_PASS);
        Class_Variaveis_PelteVan.MAIL_PORT = Inteiro(mail, "CONFIG_MAIL_PORT", Class_Variaveis_PelteVan.MAIL_PORT);
        Class_Variaveis_PelteVan.MAIL_SERVER = Texto(mail, "CONFIG_MAIL_SERVER", Class_Variaveis_PelteVan.MAIL_SERVER);
        Class_Variaveis_PelteVan.MAIL_SSL = Sim(mail, "CONFIG_MAIL_SSL", Class_Variaveis_PelteVan.MAIL_SSL);
        Class_Variaveis_PelteVan.MAIL_TLS = Sim(mail, "CONFIG_MAIL_TLS", Class_Variaveis_PelteVan.MAIL_TLS);
        Class_Variaveis_PelteVan.MAIL_USER = Texto(mail, "CONFIG_MAIL_EMAIL", Class_Variaveis_PelteVan.MAIL_USER);
        Class_Variaveis_PelteVan.SYSTEM_ID = Class_Variaveis.SYSTEM_ID;
        Class_Variaveis_PelteVan.USER_ID = Class_Variaveis.USER_ID;
        Class_Variaveis_PelteVan.USER_NAME = Class_Variaveis.USER_NAME;

        //Class_Variaveis_Plano_Contas
        Class_Variaveis_Plano_Contas.CAMINHO_SERVIDOR = Texto(cfg, "CONFIG_CAMINHO_SERVIDOR", Class_Variaveis_Plano_Contas.CAMINHO_SERVIDOR);
        Class_Variaveis_Plano_Contas.CNPJ_SYS = cnpj;
        // Three PLANO_CONTAS rights are copied under their Class_DalreNex names, including
        // CON_ACES_RELATORIO_PLANO_CONTAS, which the Relatorios holder below does not receive.
        Class_Variaveis_Plano_Contas.CON_ACES_PLANO_CONTAS_ESTORNO = Class_DalreNex.CON_ACES_PLANO_CONTAS_ESTORNO;
        Class_Variaveis_Plano_Contas.CON_ACES_PLANO_CONTAS_NOVO = Class_DalreNex.CON_ACES_PLANO_CONTAS_NOVO;
        Class_Variaveis_Plano_Contas.CON_ACES_RELATORIO_PLANO_CONTAS = Class_DalreNex.CON_ACES_RELATORIO_PLANO_CONTAS;
        Class_Variaveis_Plano_Contas.MAIL_PASS = Texto(mail, "CONFIG_MAIL_SENHA", Class_Variaveis_Plano_Contas.MAIL_PASS);
        Class_Variaveis_Plano_Contas.MAIL_PORT = Inteiro(mail, "CONFIG_MAIL_PORT", Class_Variaveis_Plano_Contas.MAIL_PORT);
        Class_Variaveis_Plano_Contas.MAIL_SERVER = Texto(mail, "CONFIG_MAIL_SERVER", Class_Variaveis_Plano_Contas.MAIL_SERVER);
        Class_Variaveis_Plano_Contas.MAIL_SSL = Sim(mail, "CONFIG_MAIL_SSL", Class_Variaveis_Plano_Contas.MAIL_SSL);
        Class_Variaveis_Plano_Contas.MAIL_TLS = Sim(mail, "CONFIG_MAIL_TLS", Class_Variaveis_Plano_Contas.MAIL_TLS);
        Class_Variaveis_Plano_Contas.MAIL_USER = Texto(mail, "CONFIG_MAIL_EMAIL", Class_Variaveis_Plano_Contas.MAIL_USER);
        Class_Variaveis_Plano_Contas.SYSTEM_ID = Class_Variaveis.SYSTEM_ID;
        Class_Variaveis_Plano_Contas.USER_ID = Class_Variaveis.USER_ID;
        Class_Variaveis_Plano_Contas.USER_NAME = Class_Variaveis.USER_NAME;

        //Class_Variaveis_Plugins
        Class_Variaveis_Plugins.CAMINHO_SERVIDOR = Texto(cfg, "CONFIG_CAMINHO_SERVIDOR", Class_Variaveis_Plugins.CAMINHO_SERVIDOR);
        Class_Variaveis_Plugins.CASAS_DECIMAIS_QNT = Inteiro(cfg, "CONFIG_CASAS_DECIMAIS_QNT", Class_Variaveis_Plugins.CASAS_DECIMAIS_QNT);
        // Both CASAS_DECIMAIS columns are parsed as integers, "3" giving 3 and a blank keeping the
        // current count; no other holder receives them.
        Class_Variaveis_Plugins.CASAS_DECIMAIS_VALOR = Inteiro(cfg, "CONFIG_CASAS_DECIMAIS_VALOR", Class_Variaveis_Plugins.CASAS_DECIMAIS_VALOR);
        Class_Variaveis_Plugins.CNPJ_SYS = cnpj;
        Class_Variaveis_Plugins.MAIL_PASS = Texto(mail, "CONFIG_MAIL_SENHA", Class_Variaveis_Plugins.MAIL_PASS);
        Class_Variaveis_Plugins.MAIL_PORT = Inteiro(mail, "CONFIG_MAIL_PORT", Class_Variaveis_Plugins.MAIL_PORT);
        Class_Variaveis_Plugins.MAIL_SERVER = Texto(mail, "CONFIG_MAIL_SERVER", Class_Variaveis_Plugins.MAIL_SERVER);
        Class_Variaveis_Plugins.MAIL_SSL = Sim(mail, "CONFIG_MAIL_SSL", Class_Variaveis_Plugins.MAIL_SSL);
        Class_Variaveis_Plugins.MAIL_TLS = Sim(mail, "CONFIG_MAIL_TLS", Class_Variaveis_Plugins.MAIL_TLS);
        Class_Variaveis_Plugins.MAIL_USER = Texto(mail, "CONFIG_MAIL_EMAIL", Class_Variaveis_Plugins.MAIL_USER);
        Class_Variaveis_Plugins.SYSTEM_ID = Class_Variaveis.SYSTEM_ID;
        Class_Variaveis_Plugins.USER_ID = Class_Variaveis.USER_ID;
        Class_Variaveis_Plugins.USER_NAME = Class_Variaveis.USER_NAME;

        //Class_Variaveis_Relatorios
        Class_Variaveis_Relatorios.CAMINHO_SERVIDOR = Texto(cfg, "CONFIG_CAMINHO_SERVIDOR", Class_Variaveis_Relatorios.CAMINHO_SERVIDOR);
        Class_Variaveis_Relatorios.CNPJ_SYS = cnpj;
        // Thirteen report rights are copied. The first is named CON_ACES_RELATARIOS_CAIXA on both
        // sides, unlike the RELATORIO_ prefix of the rest. A search for RELATORIO_CAIXA finds only
        // CON_ACES_RELATORIO_CAIXA_TODOS.
        Class_Variaveis_Relatorios.CON_ACES_RELATARIOS_CAIXA = Class_DalreNex.CON_ACES_RELATARIOS_CAIXA;
        Class_Variaveis_Relatorios.CON_ACES_RELATORIO_BOLETOS = Class_DalreNex.CON_ACES_RELATORIO_BOLETOS;
        Class_Variaveis_Relatorios.CON_ACES_RELATORIO_CAIXA_TODOS = Class_DalreNex.CON_ACES_RELATORIO_CAIXA_TODOS;
        Class_Variaveis_Relatorios.CON_ACES_RELATORIO_COMPRAS = Class_DalreNex.CON_ACES_RELATORIO_COMPRAS;
        Class_Variaveis_Relatorios.CON_ACES_RELATORIO_CONTAS_PAG = Class_DalreNex.CON_ACES_RELATORIO_CONTAS_PAG;
        Class_Variaveis_Relatorios.CON_ACES_RELATORIO_CONTAS_REC = Class_DalreNex.CON_ACES_RELATORIO_CONTAS_REC;
        Class_Variaveis_Relatorios.CON_ACES_RELATORIO_CTE = Class_DalreNex.CON_ACES_RELATORIO_CTE;
        Class_Variaveis_Relatorios.CON_ACES_RELATORIO_MDFE = Class_DalreNex.CON_ACES_RELATORIO_MDFE;
        Class_Variaveis_Relatorios.CON_ACES_RELATORIO_NFCE = Class_DalreNex.CON_ACES_RELATORIO_NFCE;
        Class_Variaveis_Relatorios.CON_ACES_RELATORIO_NFE = Class_DalreNex.CON_ACES_RELATORIO_NFE;
        Class_Variaveis_Relatorios.CON_ACES_RELATORIO_NFSE = Class_DalreNex.CON_ACES_RELATORIO_NFSE;
        Class_Variaveis_Relatorios.CON_ACES_RELATORIO_SERVICOS = Class_DalreNex.CON_ACES_RELATORIO_SERVICOS;
        Class_Variaveis_Relatorios.CON_ACES_RELATORIO_VENDAS = Class_DalreNex.CON_ACES_RELATORIO_VENDAS;
        // Relatorios gets the same CONFIG_LOCAL_FINANCEIRO as Class_Variaveis and the two Contas
        // holders.
        Class_Variaveis_Relatorios.FINANCEIRO_LOCAL_ESTOQUE = Inteiro(cfg, "CONFIG_LOCAL_FINANCEIRO", Class_Variaveis_Relatorios.FINANCEIRO_LOCAL_ESTOQUE);
        Class_Variaveis_Relatorios.MAIL_PASS = Texto(mail, "CONFIG_MAIL_SENHA", Class_Variaveis_Relatorios.MAIL_PASS);
        Class_Variaveis_Relatorios.MAIL_PORT = Inteiro(mail, "CONFIG_MAIL_PORT", Class_Variaveis_Relatorios.MAIL_PORT);
        Class_Variaveis_Relatorios.MAIL_SERVER = Texto(mail, "CONFIG_MAIL_SERVER", Class_Variaveis_Relatorios.MAIL_SERVER);
        Class_Variaveis_Relatorios.MAIL_SSL = Sim(mail, "CONFIG_MAIL_SSL", Class_Variaveis_Relatorios.MAIL_SSL);
        Class_Variaveis_Relatorios.MAIL_TLS = Sim(mail, "CONFIG_MAIL_TLS", Class_Variaveis_Relatorios.MAIL_TLS);
        Class_Variaveis_Relatorios.MAIL_USER = Texto(mail, "CONFIG_MAIL_EMAIL", Class_Variaveis_Relatorios.MAIL_USER);
        Class_Variaveis_Relatorios.SYSTEM_ID = Class_Variaveis.SYSTEM_ID;
        Class_Variaveis_Relatorios.USER_ID = Class_Variaveis.USER_ID;
        Class_Variaveis_Relatorios.USER_NAME = Class_Variaveis.USER_NAME;

        //Class_Variaveis_Sintegra
        Class_Variaveis_Sintegra.CAMINHO_SERVIDOR = Texto(cfg, "CONFIG_CAMINHO_SERVIDOR", Class_Variaveis_Sintegra.CAMINHO_SERVIDOR);
        Class_Variaveis_Sintegra.CNPJ_SYS = cnpj;
        Class_Variaveis_Sintegra.MAIL_PASS = Texto(mail, "CONFIG_MAIL_SENHA", Class_Variaveis_Sintegra.MAIL_PASS);
        Class_Variaveis_Sintegra.MAIL_PORT = Inteiro(mail, "CONFIG_MAIL_PORT", Class_Variaveis_Sintegra.MAIL_PORT);
        Class_Variaveis_Sintegra.MAIL_SERVER = Texto(mail, "CONFIG_MAIL_SERVER", Class_Variaveis_Sintegra.MAIL_SERVER);
        Class_Variaveis_Sintegra.MAIL_SSL = Sim(mail, "CONFIG_MAIL_SSL", Class_Variaveis_Sintegra.MAIL_SSL);
        Class_Variaveis_Sintegra.MAIL_TLS = Sim(mail, "CONFIG_MAIL_TLS", Class_Variaveis_Sintegra.MAIL_TLS);
        Class_Variaveis_Sintegra.MAIL_USER = Texto(mail, "CONFIG_MAIL_EMAIL", Class_Variaveis_Sintegra.MAIL_USER);
        Class_Variaveis_Sintegra.SYSTEM_ID = Class_Variaveis.SYSTEM_ID;
        Class_Variaveis_Sintegra.USER_ID = Class_Variaveis.USER_ID;
        Class_Variaveis_Sintegra.USER_NAME = Class_Variaveis.USER_NAME;

        //Class_Variaveis_Servicos
        Class_Variaveis_Servicos.CAMINHO_SERVIDOR = Texto(cfg, "CONFIG_CAMINHO_SERVIDOR", Class_Variaveis_Servicos.CAMINHO_SERVIDOR);
        Class_Variaveis_Servicos.CNPJ_SYS = cnpj;
        Class_Variaveis_Servicos.MAIL_PASS = Texto(mail, "CONFIG_MAIL_SENHA", Class_Variaveis_Servicos.MAIL_PASS);
        Class_Variaveis_Servicos.MAIL_PORT = Inteiro(mail, "CONFIG_MAIL_PORT", Class_Variaveis_Servicos.MAIL_PORT);
        Class_Variaveis_Servicos.MAIL_SERVER = Texto(mail, "CONFIG_MAIL_SERVER", Class_Variaveis_Servicos.MAIL_SERVER);
        Class_Variaveis_Servicos.MAIL_SSL = Sim(mail, "CONFIG_MAIL_SSL", Class_Variaveis_Servicos.MAIL_SSL);
        Class_Variaveis_Servicos.MAIL_TLS = Sim(mail, "CONFIG_MAIL_TLS", Class_Variaveis_Servicos.MAIL_TLS);
        Class_Variaveis_Servicos.MAIL_USER = Texto(mail, "CONFIG_MAIL_EMAIL", Class_Variaveis_Servicos.MAIL_USER);
        Class_Variaveis_Servicos.SYSTEM_ID = Class_Variaveis.SYSTEM_ID;
        Class_Variaveis_Servicos.USER_ID = Class_Variaveis.USER_ID;
        Class_Variaveis_Servicos.USER_NAME = Class_Variaveis.USER_NAME;

        //Class_Variaveis_Transportadoras
        Class_Variaveis_Transportadoras.CAMINHO_SERVIDOR = Texto(cfg, "CONFIG_CAMINHO_SERVIDOR", Class_Variaveis_Transportadoras.CAMINHO_SERVIDOR);
        Class_Variaveis_Transportadoras.CNPJ_SYS = cnpj;
        Class_Variaveis_Transportadoras.MAIL_PASS = Texto(mail, "CONFIG_MAIL_SENHA", Class_Variaveis_Transportadoras.MAIL_PASS);
        Class_Variaveis_Transportadoras.MAIL_PORT = Inteiro(mail, "CONFIG_MAIL_PORT", Class_Variaveis_Transportadoras.MAIL_PORT);
        Class_Variaveis_Transportadoras.MAIL_SERVER = Texto(mail, "CONFIG_MAIL_SERVER", Class_Variaveis_Transportadoras.MAIL_SERVER);
        Class_Variaveis_Transportadoras.MAIL_SSL = Sim(mail, "CONFIG_MAIL_SSL", Class_Variaveis_Transportadoras.MAIL_SSL);
        Class_Variaveis_Transportadoras.MAIL_TLS = Sim(mail, "CONFIG_MAIL_TLS", Class_Variaveis_Transportadoras.MAIL_TLS);
        Class_Variaveis_Transportadoras.MAIL_USER = Texto(mail, "CONFIG_MAIL_EMAIL", Class_Variaveis_Transportadoras.MAIL_USER);
        Class_Variaveis_Transportadoras.SYSTEM_ID = Class_Variaveis.SYSTEM_ID;
        Class_Variaveis_Transportadoras.USER_ID = Class_Variaveis.USER_ID;
        Class_Variaveis_Transportadoras.USER_NAME = Class_Variaveis.USER_NAME;

        //Class_Variaveis_Vendas
        Class_Variaveis_Vendas.CAMINHO_SERVIDOR = Texto(cfg, "CONFIG_CAMINHO_SERVIDOR", Class_Variaveis_Vendas.CAMINHO_SERVIDOR);
        Class_Variaveis_Vendas.CNPJ_SYS = cnpj;
        Class_Variaveis_Vendas.MAIL_PASS = Texto(mail, "CONFIG_MAIL_SENHA", Class_Variaveis_Vendas.MAIL_PASS);
        Class_Variaveis_Vendas.MAIL_PORT = Inteiro(mail, "CONFIG_MAIL_PORT", Class_Variaveis_Vendas.MAIL_PORT);
        Class_Variaveis_Vendas.MAIL_SERVER = Texto(mail, "CONFIG_MAIL_SERVER", Class_Variaveis_Vendas.MAIL_SERVER);
        Class_Variaveis_Vendas.MAIL_SSL = Sim(mail, "CONFIG_MAIL_SSL", Class_Variaveis_Vendas.MAIL_SSL);
        Class_Variaveis_Vendas.MAIL_TLS = Sim(mail, "CONFIG_MAIL_TLS", Class_Variaveis_Vendas.MAIL_TLS);
        Class_Variaveis_Vendas.MAIL_USER = Texto(mail, "CONFIG_MAIL_EMAIL", Class_Variaveis_Vendas.MAIL_USER);
        Class_Variaveis_Vendas.SYSTEM_ID = Class_Variaveis.SYSTEM_ID;
        Class_Variaveis_Vendas.USER_ID = Class_Variaveis.USER_ID;
        Class_Variaveis_Vendas.USER_NAME = Class_Variaveis.USER_NAME;
        // settings of the sale screen (vendas.Interface_Vendas / Class_Adiciona_Produto_Venda / Class_Finaliza_Venda)
        Class_Variaveis_Vendas.VENDAS_LOCAL_ESTOQUE = Inteiro(cfg, "CONFIG_LOCAL_VENDAS", Class_Variaveis_Vendas.VENDAS_LOCAL_ESTOQUE);
        // Of the sale-screen columns read from here on, five reach no other holder in this method.
        // They are CONFIG_INFORMAR_VENDEDOR, CONFIG_EXIGE_CLIENTE_VENDA,
        // CONFIG_FORMA_PAG_EXIGE_CLI, CONFIG_SOLICITA_CPF_NFCE and CONFIG_EMITE_NFCE.
        Class_Variaveis_Vendas.ALTERA_QUANTIDADE = Texto(cfg, "CONFIG_QNT_PROD_VENDA", Class_Variaveis_Vendas.ALTERA_QUANTIDADE);
        Class_Variaveis_Vendas.ALTERA_VALOR_VENDA = Texto(cfg, "CONFIG_VALOR_PROD_VENDA", Class_Variaveis_Vendas.ALTERA_VALOR_VENDA);
        Class_Variaveis_Vendas.IMPRIME_DIRETO_VENDA = Texto(cfg, "CONFIG_IMP_DIRETO_VENDA", Class_Variaveis_Vendas.IMPRIME_DIRETO_VENDA);
        Class_Variaveis_Vendas.SELECIONA_LOTE_VENDA = Texto(cfg, "CONFIG_SELECT_LOTE_VENDA", Class_Variaveis_Vendas.SELECIONA_LOTE_VENDA);
        Class_Variaveis_Vendas.INFORMA_DADOS_ADC_PRODUTO_VENDA = Texto(cfg, "CONFIG_INF_ADD_PROD", Class_Variaveis_Vendas.INFORMA_DADOS_ADC_PRODUTO_VENDA);
        Class_Variaveis_Vendas.INFORMAR_VENDEDOR = Texto(cfg, "CONFIG_INFORMAR_VENDEDOR", Class_Variaveis_Vendas.INFORMAR_VENDEDOR);
        Class_Variaveis_Vendas.EXIGE_CLIENTE_VENDA = Texto(cfg, "CONFIG_EXIGE_CLIENTE_VENDA", Class_Variaveis_Vendas.EXIGE_CLIENTE_VENDA);
        // The one integer among these settings; a non-numeric or blank value keeps its current
        // value.
        Class_Variaveis_Vendas.FORMA_PAG_EXIGE_CLI = Inteiro(cfg, "CONFIG_FORMA_PAG_EXIGE_CLI", Class_Variaveis_Vendas.FORMA_PAG_EXIGE_CLI);
        Class_Variaveis_Vendas.SOLICITA_CPF_NFCE = Texto(cfg, "CONFIG_SOLICITA_CPF_NFCE", Class_Variaveis_Vendas.SOLICITA_CPF_NFCE);
        // CONFIG_VENDA_ESTOQUE_ZERO and CONFIG_ESTOQUE_NEGATIVO are separate columns; Vendas and
        // Condicional read both, NFe only the second.
        Class_Variaveis_Vendas.VENDA_ESTOQUE_ZERO = Texto(cfg, "CONFIG_VENDA_ESTOQUE_ZERO", Class_Variaveis_Vendas.VENDA_ESTOQUE_ZERO);
        Class_Variaveis_Vendas.ESTOQUE_NEGATIVO = Texto(cfg, "CONFIG_ESTOQUE_NEGATIVO", Class_Variaveis_Vendas.ESTOQUE_NEGATIVO);
        Class_Variaveis_Vendas.PADRAO_PDF = Texto(cfg, "CONFIG_PDF", Class_Variaveis_Vendas.PADRAO_PDF);
        Class_Variaveis_Vendas.EMITE_NFCE = Texto(cfg, "CONFIG_EMITE_NFCE", Class_Variaveis_Vendas.EMITE_NFCE);
        // The last assignment. A new holder or column needs its own line in this list, since
        // nothing here loops over the columns.
        Class_Variaveis_Vendas.LANC_PL_CONTAS = Texto(cfg, "CONFIG_LANC_PL_CONTAS", Class_Variaveis_Vendas.LANC_PL_CONTAS);
    }

    //primeira linha da consulta: coluna -> texto (sem espacos a direita)
    private static Map<String, String> Linha(String sql, String parametro) {
        // Returned in every case, so callers never see null; it stays empty after no row, a failed
        // connection or a failed query.
        Map<String, String> linha = new HashMap<>();
        try (Connection conn = Class_Conexao.GetConnection();
             PreparedStatement Pstmt = conn.prepareStatement(sql)) {
            // Null parametro is for SQL without a placeholder. A query that has one then runs
            // unbound and ends in the catch below, as happens with a null SYSTEM_ID.
            if (parametro != null) {
                Pstmt.setString(1, parametro);
            }
            try (ResultSet rs = Pstmt.executeQuery()) {
                // Only the first row is read and the rest ignored; without ORDER BY, which row
                // comes first is up to the database.
                if (rs.next()) {
                    ResultSetMetaData md = rs.getMetaData();
                    // JDBC numbers columns from 1, hence the inclusive upper bound.
                    for (int i = 1; i <= md.getColumnCount(); i++) {
                        String valor = rs.getString(i);
                        // Keys are upper-cased labels, so the CONFIG_* names used above match
                        // however the driver cases them. Trailing whitespace is cut: "S   "
                        // becomes "S" and "   " becomes "", while leading spaces stay. An SQL NULL
                        // stays null so the helpers fall back.
                        linha.put(md.getColumnLabel(i).toUpperCase(), valor == null ? null : valor.replaceAll("\\s+$", ""));
                    }
                }
            }
        } catch (Exception e) {
            // Every exception, a failed connection included, is printed and swallowed. Columns
            // stored before the failure stay in the map, so a partly filled map can come back.
            e.printStackTrace();
        }
        return linha;
    }

    /**
     * HashMap.get gives null both for a missing key and for a column stored as null, so both fall
     * back to padrao; any non-null text, even "", is returned as it is.
     */
    private static String Texto(Map<String, String> linha, String coluna, String padrao) {
        String valor = linha.get(coluna);
        return valor != null ? valor : padrao;
    }

    /**
     * Blank, missing and unparsable text all yield padrao, so the caller cannot tell a bad value
     * from an absent one.
     */
    private static Integer Inteiro(Map<String, String> linha, String coluna, Integer padrao) {
        try {
            String valor = linha.get(coluna);
            // Trimmed before parsing: " 42" gives 42. "4.2" or "2147483648", one past the int
            // range, throw NumberFormatException and fall to padrao.
            return valor != null && !valor.trim().isEmpty() ? Integer.valueOf(valor.trim()) : padrao;
        } catch (NumberFormatException e) {
            return padrao;
        }
    }

    private static Double Decimal(Map<String, String> linha, String coluna, Double padrao) {
        try {
            String valor = linha.get(coluna);
            // Double.valueOf accepts "2.5", "-1" and "1e2" (giving 100.0); "2,5" throws and yields
            // padrao, as does a blank value.
            return valor != null && !valor.trim().isEmpty() ? Double.valueOf(valor.trim()) : padrao;
        } catch (NumberFormatException e) {
            return padrao;
        }
    }

    //'S' = verdadeiro
    private static boolean Sim(Map<String, String> linha, String coluna, boolean padrao) {
        // An absent column or SQL NULL keeps padrao; otherwise the trimmed text decides, so " S "
        // gives true while "SIM", "N" or "" give false.
        String valor = linha.get(coluna);
        return valor != null ? "S".equals(valor.trim()) : padrao;
    }
}
