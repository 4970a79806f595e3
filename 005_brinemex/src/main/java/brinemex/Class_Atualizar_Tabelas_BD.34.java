package brinemex;

import banco_de_dados.Class_Conexao_Banco_Dados;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

import personalizados.IbrOptionpane;

/**
 * Brings the CONFIGURACOES table of a Firebird database up to the column layout this code defines.
 * It either creates the table or adds whatever columns are absent. Every upgrade step checks the
 * system catalog first, so running it on a database that already has every column changes nothing.
 */
public class Class_Atualizar_Tabelas_BD {

    /**
     * Runs as one pass over a single connection and a single Statement. On an existing table it
     * works through an ordered list of guarded ALTER steps. On an absent table it runs one CREATE
     * TABLE and then the foreign keys. Any exception ends the pass at the step that threw, and
     * later steps are skipped. Steps already applied to the catalog are skipped on the next run,
     * so a rerun carries on from the first step still needed. The method is void and catches
     * everything, so a caller cannot tell success from failure.
     */
    private void CONFIGURACOES() {
        // Both resources close when this block ends, including after an exception. They close in
        // reverse order: the statement first, then the connection.
        try ( Connection conn = Class_Conexao_Banco_Dados.GetConnection();  Statement stmt = conn.createStatement()) {
            // Query para verificar se a tabela existe
            try ( ResultSet rs = stmt.executeQuery("SELECT * FROM RDB$RELATIONS WHERE RDB$FLAGS=1 and RDB$RELATION_NAME='CONFIGURACOES'")) {
                // Only the presence of a row matters here; no column of the result is read.
                // rs.next() has to run before any other execute on stmt. Under JDBC, executing
                // another statement on the same Statement closes this ResultSet, and the automatic
                // close at the end of the try is then a no-op. The RDB$FLAGS=1 filter means a
                // CONFIGURACOES relation with any other flag value counts as absent and goes to
                // the CREATE branch. Unquoted identifiers are stored upper case in RDB$RELATIONS,
                // so the name literal must stay upper case.
                if (rs.next()) {
                    // A tabela existe, execute a alteração
                    stmt.execute("EXECUTE BLOCK AS BEGIN "
                            + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CONFIG_MAC' AND RDB$RELATION_NAME = 'CONFIGURACOES')) THEN "
                            + "BEGIN "
                            + "EXECUTE STATEMENT('ALTER TABLE CONFIGURACOES ADD CONFIG_MAC CHAR(32) NOT NULL PRIMARY KEY'); "
                            + "END "
                            + "END;");
                    // NOT NULL with no default: every INSERT into CONFIGURACOES must supply
                    // CONFIG_NAME_TERMINAL.
                    stmt.execute("EXECUTE BLOCK AS BEGIN "
                            + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CONFIG_NAME_TERMINAL' AND RDB$RELATION_NAME = 'CONFIGURACOES')) THEN "
                            + "BEGIN "
                            + "EXECUTE STATEMENT('ALTER TABLE CONFIGURACOES ADD CONFIG_NAME_TERMINAL VARCHAR(50) NOT NULL'); "
                            + "END "
                            + "END;");
                    // The SQL run by EXECUTE STATEMENT is itself a quoted literal inside the
                    // block, so every quote inside it is doubled. Here '''' reaches the ALTER as
                    // the empty-string literal '', and ''N'' in later steps reaches it as 'N'.
                    // Dropping one quote of a pair ends the outer literal early, and the whole
                    // block fails to parse.
                    stmt.execute("EXECUTE BLOCK AS BEGIN "
                            + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CONFIG_MAIL_BACKUP' AND RDB$RELATION_NAME = 'CONFIGURACOES')) THEN "
                            + "BEGIN "
                            + "EXECUTE STATEMENT('ALTER TABLE CONFIGURACOES ADD CONFIG_MAIL_BACKUP VARCHAR(255) DEFAULT '''' NOT NULL'); "
                            + "END "
                            + "END;");
                    // The column and its foreign key share one guarded block, so the constraint is
                    // added only in the run that adds the column. If the column already exists
                    // without the constraint, this step adds nothing. The constraint needs
                    // LOCAL_ESTOQUE with LOCAL_EST_ID to exist. Rows holding the default 0 satisfy
                    // it only if LOCAL_ESTOQUE has a row with id 0.
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS "
                            + "WHERE RDB$FIELD_NAME = 'CONFIG_LOCAL_FINANCEIRO' AND RDB$RELATION_NAME = 'CONFIGURACOES')) THEN "
                            + "BEGIN EXECUTE STATEMENT('ALTER TABLE CONFIGURACOES ADD CONFIG_LOCAL_FINANCEIRO INT default 0 NOT NULL'); "
                            + "EXECUTE STATEMENT('alter table CONFIGURACOES add constraint FK_CONFIG_LOCAL_FINANCEIRO foreign key (CONFIG_LOCAL_FINANCEIRO) references LOCAL_ESTOQUE(LOCAL_EST_ID)'); "
                            + "END END;");
                    // Same pairing as CONFIG_LOCAL_FINANCEIRO, with the same precondition: the
                    // default 0 must exist as LOCAL_EST_ID in LOCAL_ESTOQUE.
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME "
                            + "FROM RDB$RELATION_FIELDS "
                            + "WHERE RDB$FIELD_NAME = 'CONFIG_LOCAL_VENDAS' "
                            + "AND RDB$RELATION_NAME = 'CONFIGURACOES')) THEN "
                            + "BEGIN "
                            + "EXECUTE STATEMENT('ALTER TABLE CONFIGURACOES ADD CONFIG_LOCAL_VENDAS INT default 0 NOT NULL'); "
                            + "EXECUTE STATEMENT('alter table CONFIGURACOES add constraint FK_CONFIG_LOCAL_VENDAS foreign key (CONFIG_LOCAL_VENDAS) references LOCAL_ESTOQUE(LOCAL_EST_ID)'); "
                            + "END "
                            + "END;");
                    // Most CHAR(1) flags in this table default to 'N' or 'S'. NOT NULL together
                    // with a default lets an INSERT leave the column out and still store a value.
                    stmt.execute("EXECUTE BLOCK AS BEGIN "
                            + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CONFIG_QNT_PROD_VENDA' AND RDB$RELATION_NAME = 'CONFIGURACOES')) THEN "
                            + "BEGIN "
                            + "EXECUTE STATEMENT('ALTER TABLE CONFIGURACOES ADD CONFIG_QNT_PROD_VENDA CHAR(1) DEFAULT ''N'' NOT NULL'); "
                            + "END "
                            + "END;");
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CONFIG_VALOR_PROD_VENDA' AND RDB$RELATION_NAME = 'CONFIGURACOES')) THEN "
                            + "BEGIN "
                            + "EXECUTE STATEMENT('ALTER TABLE CONFIGURACOES ADD CONFIG_VALOR_PROD_VENDA CHAR(1) DEFAULT ''N'' NOT NULL'); "
                            + "END END;");
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CONFIG_IMP_DIRETO_VENDA' AND RDB$RELATION_NAME = 'CONFIGURACOES')) THEN "
                            + "BEGIN "
                            + "EXECUTE STATEMENT('ALTER TABLE CONFIGURACOES ADD CONFIG_IMP_DIRETO_VENDA CHAR(1) DEFAULT ''N'' NOT NULL'); "
                            + "END "
                            + "END;");
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CONFIG_IMP_DUPLICATA_VENDA' AND RDB$RELATION_NAME = 'CONFIGURACOES')) THEN "
                            + "BEGIN "
                            + "EXECUTE STATEMENT('ALTER TABLE CONFIGURACOES ADD CONFIG_IMP_DUPLICATA_VENDA CHAR(1) DEFAULT ''N'' NOT NULL'); "
                            + "END "
                            + "END;");
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS "
                            + "WHERE RDB$FIELD_NAME = 'CONFIG_EMITE_BOLETO_VENDA' AND RDB$RELATION_NAME = 'CONFIGURACOES')) THEN "
                            + "BEGIN "
                            + "EXECUTE STATEMENT('ALTER TABLE CONFIGURACOES ADD CONFIG_EMITE_BOLETO_VENDA CHAR(1) DEFAULT ''N'' NOT NULL'); "
                            + "END "
                            + "END;");
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CONFIG_SELECT_LOTE_VENDA' AND RDB$RELATION_NAME = 'CONFIGURACOES')) THEN "
                            + "BEGIN "
                            + "EXECUTE STATEMENT('ALTER TABLE CONFIGURACOES ADD CONFIG_SELECT_LOTE_VENDA CHAR(1) DEFAULT ''N'' NOT NULL'); "
                            + "END "
                            + "END;");
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CONFIG_COMPRA_MAT_PRIMA' AND RDB$RELATION_NAME = 'CONFIGURACOES')) THEN "
                            + "BEGIN "
                            + "EXECUTE STATEMENT('ALTER TABLE CONFIGURACOES ADD CONFIG_COMPRA_MAT_PRIMA CHAR(1) DEFAULT ''N'' NOT NULL'); "
                            + "END "
                            + "END;");
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CONFIG_DUPLICATAS_NFE' AND RDB$RELATION_NAME = 'CONFIGURACOES')) THEN "
                            + "BEGIN "
                            + "EXECUTE STATEMENT('ALTER TABLE CONFIGURACOES ADD CONFIG_DUPLICATAS_NFE CHAR(1) DEFAULT ''N'' NOT NULL'); "
                            + "END "
                            + "END;");
                    // This flag defaults to 'S', unlike most of the flags around it. The create
                    // branch uses the same default, so both paths agree.
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CONFIG_COMPRA_PERMITE_DOC' AND RDB$RELATION_NAME = 'CONFIGURACOES')) THEN "
                            + "BEGIN "
                            + "EXECUTE STATEMENT('ALTER TABLE CONFIGURACOES ADD CONFIG_COMPRA_PERMITE_DOC CHAR(1) DEFAULT ''S'' NOT NULL'); "
                            + "END "
                            + "END;");
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CONFIG_LANC_PL_CONTAS' AND RDB$RELATION_NAME = 'CONFIGURACOES')) THEN "
                            + "BEGIN "
                            + "EXECUTE STATEMENT('ALTER TABLE CONFIGURACOES ADD CONFIG_LANC_PL_CONTAS CHAR(1) DEFAULT ''N'' NOT NULL'); "
                            + "END "
                            + "END;");
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CONFIG_EMITE_NFCE' AND RDB$RELATION_NAME = 'CONFIGURACOES')) THEN "
                            + "BEGIN "
                            + "EXECUTE STATEMENT('ALTER TABLE CONFIGURACOES ADD CONFIG_EMITE_NFCE CHAR(1) DEFAULT ''N'' NOT NULL'); "
                            + "END "
                            + "END;");
                    // CONFIG_NFCE_CST, CONFIG_NFCE_CFOP and CONFIG_NFCE_IMPRESSAO have neither a
                    // default nor NOT NULL. Rows may hold null in them, and readers of these
                    // columns have to allow for it.
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CONFIG_NFCE_CST' AND RDB$RELATION_NAME = 'CONFIGURACOES')) THEN "
                            + "BEGIN "
                            + "EXECUTE STATEMENT('ALTER TABLE CONFIGURACOES ADD CONFIG_NFCE_CST CHAR(3)'); "
                            + "END "
                            + "END;");
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CONFIG_NFCE_CFOP' AND RDB$RELATION_NAME = 'CONFIGURACOES')) THEN "
                            + "BEGIN "
                            + "EXECUTE STATEMENT('ALTER TABLE CONFIGURACOES ADD CONFIG_NFCE_CFOP CHAR(4)'); "
                            + "END "
                            + "END;");
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CONFIG_NFCE_IMPRESSAO' AND RDB$RELATION_NAME = 'CONFIGURACOES')) THEN "
                            + "BEGIN "
                            + "EXECUTE STATEMENT('ALTER TABLE CONFIGURACOES ADD CONFIG_NFCE_IMPRESSAO CHAR(1)'); "
                            + "END "
                            + "END;");
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CONFIG_IMP_VENDA' AND RDB$RELATION_NAME = 'CONFIGURACOES')) THEN "
                            + "BEGIN "
                            + "EXECUTE STATEMENT('ALTER TABLE CONFIGURACOES ADD CONFIG_IMP_VENDA CHAR(1) DEFAULT ''N'' NOT NULL'); "
                            + "END "
                            + "END;");
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CONFIG_INF_ADD_PROD' AND RDB$RELATION_NAME = 'CONFIGURACOES')) THEN "
                            + "BEGIN "
                            + "EXECUTE STATEMENT('ALTER TABLE CONFIGURACOES ADD CONFIG_INF_ADD_PROD CHAR(1) DEFAULT ''N'' NOT NULL'); "
                            + "END "
                            + "END;");
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CONFIG_CAMINHO_SERVIDOR' AND RDB$RELATION_NAME = 'CONFIGURACOES')) THEN "
                            + "BEGIN "
                            + "EXECUTE STATEMENT('ALTER TABLE CONFIGURACOES ADD CONFIG_CAMINHO_SERVIDOR VARCHAR(255) DEFAULT '''' NOT NULL'); "
                            + "END "
                            + "END;");
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CONFIG_VELNOTO_NFE' AND RDB$RELATION_NAME = 'CONFIGURACOES')) THEN "
                            + "BEGIN "
                            + "EXECUTE STATEMENT('ALTER TABLE CONFIGURACOES ADD CONFIG_VELNOTO_NFE CHAR(1) DEFAULT ''N'' NOT NULL'); "
                            + "END "
                            + "END;");
                    // Defaults to 'S'. It shares the one-column, one-block pattern with no
                    // constraint attached.
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CONFIG_LANCA_FINANCEIRO' AND RDB$RELATION_NAME = 'CONFIGURACOES')) THEN "
                            + "BEGIN "
                            + "EXECUTE STATEMENT('ALTER TABLE CONFIGURACOES ADD CONFIG_LANCA_FINANCEIRO CHAR(1) DEFAULT ''S'' NOT NULL'); "
                            + "END END;");
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CONFIG_IMPRIME_CANHOTO_NFCE' AND RDB$RELATION_NAME = 'CONFIGURACOES')) THEN "
                            + "BEGIN "
                            + "EXECUTE STATEMENT('ALTER TABLE CONFIGURACOES ADD CONFIG_IMPRIME_CANHOTO_NFCE CHAR(1) DEFAULT ''N'' NOT NULL'); "
                            + "END END;");
                    // This is a nullable foreign key. A null CONFIG_ITEM_PADRAO passes the
                    // constraint, while a non-null value must match PRODUTOS.PRODUTO_ID. As with
                    // the other pairs, the constraint is added only in the run that adds the
                    // column, and PRODUTOS must exist by then.
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CONFIG_ITEM_PADRAO' AND RDB$RELATION_NAME = 'CONFIGURACOES')) THEN "
                            + "BEGIN "
                            + "EXECUTE STATEMENT('ALTER TABLE CONFIGURACOES ADD CONFIG_ITEM_PADRAO INT'); "
                            + "EXECUTE STATEMENT('alter table CONFIGURACOES add constraint FK_ITEM_PADRAO foreign key (CONFIG_ITEM_PADRAO) references PRODUTOS(PRODUTO_ID)'); "
                            + "END END;");
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CONFIG_DESABILITA' AND RDB$RELATION_NAME = 'CONFIGURACOES')) THEN "
                            + "BEGIN "
                            + "EXECUTE STATEMENT('ALTER TABLE CONFIGURACOES ADD CONFIG_DESABILITA CHAR(1) default ''N'' NOT NULL'); "
                            + "END END;");
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CONFIG_CONTATO_IBR' AND RDB$RELATION_NAME = 'CONFIGURACOES')) THEN "
                            + "BEGIN "
                            + "EXECUTE STATEMENT('ALTER TABLE CONFIGURACOES ADD CONFIG_CONTATO_IBR CHAR(1) default ''S'' NOT NULL'); "
                            + "END END;");
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CONFIG_INFORMAR_VENDEDOR' AND RDB$RELATION_NAME = 'CONFIGURACOES')) THEN "
                            + "BEGIN "
                            + "EXECUTE STATEMENT('ALTER TABLE CONFIGURACOES ADD CONFIG_INFORMAR_VENDEDOR CHAR(1) default ''N'' NOT NULL'); "
                            + "END END;");
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CONFIG_IMP_CARNE_VENDA' AND RDB$RELATION_NAME = 'CONFIGURACOES')) THEN "
                            + "BEGIN "
                            + "EXECUTE STATEMENT('ALTER TABLE CONFIGURACOES ADD CONFIG_IMP_CARNE_VENDA CHAR(1) default ''N'' NOT NULL'); "
                            + "END END;");
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CONFIG_IMP_ETIQUETA_COMPRA' AND RDB$RELATION_NAME = 'CONFIGURACOES')) THEN "
                            + "BEGIN "
                            + "EXECUTE STATEMENT('ALTER TABLE CONFIGURACOES ADD CONFIG_IMP_ETIQUETA_COMPRA CHAR(1) default ''N'' NOT NULL'); "
                            + "END END;");
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CONFIG_EXIBE_JALRINO' AND RDB$RELATION_NAME = 'CONFIGURACOES')) THEN "
                            + "BEGIN "
                            + "EXECUTE STATEMENT('ALTER TABLE CONFIGURACOES ADD CONFIG_EXIBE_JALRINO CHAR(1) default ''N'' NOT NULL'); "
                            + "END END;");
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CONFIG_PUXAR_CUSTO_COMPRA' AND RDB$RELATION_NAME = 'CONFIGURACOES')) THEN "
                            + "BEGIN "
                            + "EXECUTE STATEMENT('ALTER TABLE CONFIGURACOES ADD CONFIG_PUXAR_CUSTO_COMPRA CHAR(1) default ''N'' NOT NULL'); "
                            + "END END;");
                    // The default is written as the string '6'. Firebird converts it to the INT 6
                    // when the column is defined. The other quoted integer defaults below ('3',
                    // '2', '1', '0', '3050') work the same way.
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CONFIG_NUM_BAR_PROD_PESADO' AND RDB$RELATION_NAME = 'CONFIGURACOES')) THEN "
                            + "BEGIN "
                            + "EXECUTE STATEMENT('ALTER TABLE CONFIGURACOES ADD CONFIG_NUM_BAR_PROD_PESADO INT default ''6'' NOT NULL'); "
                            + "END END;");
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CONFIG_MODO_CDV' AND RDB$RELATION_NAME = 'CONFIGURACOES')) THEN "
                            + "BEGIN "
                            + "EXECUTE STATEMENT('ALTER TABLE CONFIGURACOES ADD CONFIG_MODO_CDV CHAR(1) default ''N'' NOT NULL'); "
                            + "END END;");
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CONFIG_IMP_DIRETO_ETIQUETA' AND RDB$RELATION_NAME = 'CONFIGURACOES')) THEN "
                            + "BEGIN "
                            + "EXECUTE STATEMENT('ALTER TABLE CONFIGURACOES ADD CONFIG_IMP_DIRETO_ETIQUETA CHAR(1) default ''N'' NOT NULL'); "
                            + "END END;");
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CONFIG_SOLICITA_CPF_NFCE' AND RDB$RELATION_NAME = 'CONFIGURACOES')) THEN "
                            + "BEGIN "
                            + "EXECUTE STATEMENT('ALTER TABLE CONFIGURACOES ADD CONFIG_SOLICITA_CPF_NFCE CHAR(1) default ''N'' NOT NULL'); "
                            + "END END;");
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CONFIG_EXIGE_CLIENTE_VENDA' AND RDB$RELATION_NAME = 'CONFIGURACOES')) THEN "
                            + "BEGIN "
                            + "EXECUTE STATEMENT('ALTER TABLE CONFIGURACOES ADD CONFIG_EXIGE_CLIENTE_VENDA CHAR(1) default ''N'' NOT NULL'); "
                            + "END END;");
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CONFIG_EXIGE_FORNECEDOR_COMPRA' AND RDB$RELATION_NAME = 'CONFIGURACOES')) THEN "
                            + "BEGIN "
                            + "EXECUTE STATEMENT('ALTER TABLE CONFIGURACOES ADD CONFIG_EXIGE_FORNECEDOR_COMPRA CHAR(1) default ''N'' NOT NULL'); "
                            + "END END;");
                    // Nullable foreign key to FORMAS_PAGAMENTO(FORMA_PAG_ID). Null is accepted,
                    // and any other value must exist there.
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CONFIG_FORMA_PAG_EXIGE_CLI' AND RDB$RELATION_NAME = 'CONFIGURACOES')) THEN "
                            + "BEGIN "
                            + "EXECUTE STATEMENT('ALTER TABLE CONFIGURACOES ADD CONFIG_FORMA_PAG_EXIGE_CLI INT'); "
                            + "EXECUTE STATEMENT('alter table CONFIGURACOES add constraint FK_FORMA_PAG_EXIGE_CLI foreign key (CONFIG_FORMA_PAG_EXIGE_CLI) references FORMAS_PAGAMENTO(FORMA_PAG_ID)'); "
                            + "END END;");
                    // CONFIG_CASAS_DECIMAIS_QNT defaults to 3 and CONFIG_CASAS_DECIMAIS_VALOR
                    // (further down) defaults to 2. Both are NOT NULL, so readers always get an
                    // integer.
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CONFIG_CASAS_DECIMAIS_QNT' AND RDB$RELATION_NAME = 'CONFIGURACOES')) THEN "
                            + "BEGIN "
                            + "EXECUTE STATEMENT('ALTER TABLE CONFIGURACOES ADD CONFIG_CASAS_DECIMAIS_QNT INT default ''3'' NOT NULL'); "
                            + "END END;");
                    // Nullable foreign key to FORMAS_PAGAMENTO, added together with its column in
                    // the same block.
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CONFIG_F_PAG_CHEQUES' AND RDB$RELATION_NAME = 'CONFIGURACOES')) THEN "
                            + "BEGIN "
                            + "EXECUTE STATEMENT('ALTER TABLE CONFIGURACOES ADD CONFIG_F_PAG_CHEQUES INT'); "
                            + "EXECUTE STATEMENT('alter table CONFIGURACOES add constraint FK_CONFIG_F_PAG_CHEQUES foreign key (CONFIG_F_PAG_CHEQUES) references FORMAS_PAGAMENTO(FORMA_PAG_ID)'); "
                            + "END END;");
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CONFIG_CASAS_DECIMAIS_VALOR' AND RDB$RELATION_NAME = 'CONFIGURACOES')) THEN "
                            + "BEGIN "
                            + "EXECUTE STATEMENT('ALTER TABLE CONFIGURACOES ADD CONFIG_CASAS_DECIMAIS_VALOR INT default ''2'' NOT NULL'); "
                            + "END END;");
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CONFIG_APENAS_VENDAS_FISCAIS' AND RDB$RELATION_NAME = 'CONFIGURACOES')) THEN "
                            + "BEGIN "
                            + "EXECUTE STATEMENT('ALTER TABLE CONFIGURACOES ADD CONFIG_APENAS_VENDAS_FISCAIS CHAR(1) default ''N'' NOT NULL'); "
                            + "END END;");
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CONFIG_IMP_RECIBO_CONTA_PAGAR' AND RDB$RELATION_NAME = 'CONFIGURACOES')) THEN "
                            + "BEGIN "
                            + "EXECUTE STATEMENT('ALTER TABLE CONFIGURACOES ADD CONFIG_IMP_RECIBO_CONTA_PAGAR CHAR(1) default ''S'' NOT NULL'); "
                            + "END END;");
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CONFIG_BISTRO_REMOVE' AND RDB$RELATION_NAME = 'CONFIGURACOES')) THEN "
                            + "BEGIN "
                            + "EXECUTE STATEMENT('ALTER TABLE CONFIGURACOES ADD CONFIG_BISTRO_REMOVE CHAR(1) default ''N'' NOT NULL'); "
                            + "END END;");
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CONFIG_BISTRO_FILTRO' AND RDB$RELATION_NAME = 'CONFIGURACOES')) THEN "
                            + "BEGIN "
                            + "EXECUTE STATEMENT('ALTER TABLE CONFIGURACOES ADD CONFIG_BISTRO_FILTRO CHAR(1) default ''N'' NOT NULL'); "
                            + "END END;");
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CONFIG_COMANDA_MESAS_LINHA' AND RDB$RELATION_NAME = 'CONFIGURACOES')) THEN "
                            + "BEGIN "
                            + "EXECUTE STATEMENT('ALTER TABLE CONFIGURACOES ADD CONFIG_COMANDA_MESAS_LINHA INT default ''1'' NOT NULL'); "
                            + "END END;");
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CONFIG_HOTEIS_QUARTOS_LINHA' AND RDB$RELATION_NAME = 'CONFIGURACOES')) THEN "
                            + "BEGIN "
                            + "EXECUTE STATEMENT('ALTER TABLE CONFIGURACOES ADD CONFIG_HOTEIS_QUARTOS_LINHA INT default ''1'' NOT NULL'); "
                            + "END END;");
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CONFIG_COMPRAS_CAIXA' AND RDB$RELATION_NAME = 'CONFIGURACOES')) THEN "
                            + "BEGIN "
                            + "EXECUTE STATEMENT('ALTER TABLE CONFIGURACOES ADD CONFIG_COMPRAS_CAIXA CHAR(1) default ''S'' NOT NULL'); "
                            + "END END;");
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CONFIG_NFCE_APENAS_COMPRAS' AND RDB$RELATION_NAME = 'CONFIGURACOES')) THEN "
                            + "BEGIN "
                            + "EXECUTE STATEMENT('ALTER TABLE CONFIGURACOES ADD CONFIG_NFCE_APENAS_COMPRAS CHAR(1) default ''N'' NOT NULL'); "
                            + "END END;");
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CONFIG_VENDAS_CONTAS_REC' AND RDB$RELATION_NAME = 'CONFIGURACOES')) THEN "
                            + "BEGIN "
                            + "EXECUTE STATEMENT('ALTER TABLE CONFIGURACOES ADD CONFIG_VENDAS_CONTAS_REC CHAR(1) default ''N'' NOT NULL'); "
                            + "END END;");
                    // Nullable INT with no default. Rows that never set it hold null.
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CONFIG_VENDAS_CONTAS_REC_DIA' AND RDB$RELATION_NAME = 'CONFIGURACOES')) THEN "
                            + "BEGIN "
                            + "EXECUTE STATEMENT('ALTER TABLE CONFIGURACOES ADD CONFIG_VENDAS_CONTAS_REC_DIA INT'); "
                            + "END END;");
                    // The constraint name FK_CONFIG_CONTAS_REC_F_PAG does not follow the column
                    // name. The create branch uses the same name, and the two must stay equal so
                    // both paths give the table the same constraint.
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CONFIG_VENDAS_CONTAS_REC_FPAG' AND RDB$RELATION_NAME = 'CONFIGURACOES')) THEN "
                            + "BEGIN "
                            + "EXECUTE STATEMENT('ALTER TABLE CONFIGURACOES ADD CONFIG_VENDAS_CONTAS_REC_FPAG INT'); "
                            + "EXECUTE STATEMENT('alter table CONFIGURACOES add constraint FK_CONFIG_CONTAS_REC_F_PAG foreign key (CONFIG_VENDAS_CONTAS_REC_FPAG) references FORMAS_PAGAMENTO(FORMA_PAG_ID)'); "
                            + "END END;");
                    // NUMERIC(15,3) holds up to 12 integer digits and 3 decimal digits. The
                    // default '0.00' is stored as 0.000. The same applies to the other
                    // NUMERIC(15,3) columns below.
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CONFIG_MULTA_ATRASO' AND RDB$RELATION_NAME = 'CONFIGURACOES')) THEN "
                            + "BEGIN "
                            + "EXECUTE STATEMENT('ALTER TABLE CONFIGURACOES ADD CONFIG_MULTA_ATRASO NUMERIC(15,3) default ''0.00'' NOT NULL'); "
                            + "END END;");
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CONFIG_NUM_PARC_ACRESCIMO' AND RDB$RELATION_NAME = 'CONFIGURACOES')) THEN "
                            + "BEGIN "
                            + "EXECUTE STATEMENT('ALTER TABLE CONFIGURACOES ADD CONFIG_NUM_PARC_ACRESCIMO INT default ''0'' NOT NULL'); "
                            + "END END;");
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CONFIG_PERC_ACRESCIMO' AND RDB$RELATION_NAME = 'CONFIGURACOES')) THEN "
                            + "BEGIN "
                            + "EXECUTE STATEMENT('ALTER TABLE CONFIGURACOES ADD CONFIG_PERC_ACRESCIMO NUMERIC(15,3) default ''0.00'' NOT NULL'); "
                            + "END END;");
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CONFIG_JURO_PADRAO' AND RDB$RELATION_NAME = 'CONFIGURACOES')) THEN "
                            + "BEGIN "
                            + "EXECUTE STATEMENT('ALTER TABLE CONFIGURACOES ADD CONFIG_JURO_PADRAO NUMERIC(15,3) default ''0.00'' NOT NULL'); "
                            + "END END;");
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CONFIG_CANC_VENDA_NFCE' AND RDB$RELATION_NAME = 'CONFIGURACOES')) THEN "
                            + "BEGIN "
                            + "EXECUTE STATEMENT('ALTER TABLE CONFIGURACOES ADD CONFIG_CANC_VENDA_NFCE CHAR(1) default ''S'' NOT NULL'); "
                            + "END END;");
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CONFIG_SERIAL_PORT_CHECKOUT' AND RDB$RELATION_NAME = 'CONFIGURACOES')) THEN "
                            + "BEGIN "
                            + "EXECUTE STATEMENT('ALTER TABLE CONFIGURACOES ADD CONFIG_SERIAL_PORT_CHECKOUT INT default ''0'' NOT NULL'); "
                            + "END END;");
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CONFIG_EXIBE_NAO_FISCAL' AND RDB$RELATION_NAME = 'CONFIGURACOES')) THEN "
                            + "BEGIN "
                            + "EXECUTE STATEMENT('ALTER TABLE CONFIGURACOES ADD CONFIG_EXIBE_NAO_FISCAL CHAR(1) default ''S'' NOT NULL'); "
                            + "END END;");
                    // The default 'ID' fills CHAR(2) exactly.
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CONFIG_TIPO_CODIGO_ETIQUETA' AND RDB$RELATION_NAME = 'CONFIGURACOES')) THEN "
                            + "BEGIN "
                            + "EXECUTE STATEMENT('ALTER TABLE CONFIGURACOES ADD CONFIG_TIPO_CODIGO_ETIQUETA CHAR(2) default ''ID'' NOT NULL'); "
                            + "END END;");
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CONFIG_REPLICAR_CAD_PRODUTO' AND RDB$RELATION_NAME = 'CONFIGURACOES')) THEN "
                            + "BEGIN "
                            + "EXECUTE STATEMENT('ALTER TABLE CONFIGURACOES ADD CONFIG_REPLICAR_CAD_PRODUTO CHAR(1) default ''N'' NOT NULL'); "
                            + "END END;");
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CONFIG_MELLETRO' AND RDB$RELATION_NAME = 'CONFIGURACOES')) THEN "
                            + "BEGIN "
                            + "EXECUTE STATEMENT('ALTER TABLE CONFIGURACOES ADD CONFIG_MELLETRO CHAR(1) default ''N'' NOT NULL'); "
                            + "END END;");
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CONFIG_MELLETRO_PORT' AND RDB$RELATION_NAME = 'CONFIGURACOES')) THEN "
                            + "BEGIN "
                            + "EXECUTE STATEMENT('ALTER TABLE CONFIGURACOES ADD CONFIG_MELLETRO_PORT VARCHAR(20)'); "
                            + "END END;");
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CONFIG_MELLETRO_MARCA' AND RDB$RELATION_NAME = 'CONFIGURACOES')) THEN "
                            + "BEGIN "
                            + "EXECUTE STATEMENT('ALTER TABLE CONFIGURACOES ADD CONFIG_MELLETRO_MARCA VARCHAR(20)'); "
                            + "END END;");
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CONFIG_MELLETRO_GAVETA' AND RDB$RELATION_NAME = 'CONFIGURACOES')) THEN "
                            + "BEGIN "
                            + "EXECUTE STATEMENT('ALTER TABLE CONFIGURACOES ADD CONFIG_MELLETRO_GAVETA CHAR(1) default ''N'' NOT NULL'); "
                            + "END END;");
                    // An INSERT that leaves out this column stores the current date at the time of
                    // that insert.
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CONFIG_MELLETRO_JORNADA_EPSON' AND RDB$RELATION_NAME = 'CONFIGURACOES')) THEN "
                            + "BEGIN "
                            + "EXECUTE STATEMENT('ALTER TABLE CONFIGURACOES ADD CONFIG_MELLETRO_JORNADA_EPSON DATE default current_date NOT NULL'); "
                            + "END END;");
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CONFIG_MELLETRO_CHAVE_PUBLICA' AND RDB$RELATION_NAME = 'CONFIGURACOES')) THEN "
                            + "BEGIN "
                            + "EXECUTE STATEMENT('ALTER TABLE CONFIGURACOES ADD CONFIG_MELLETRO_CHAVE_PUBLICA VARCHAR(1000) default '''' NOT NULL'); "
                            + "END END;");
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CONFIG_MELLETRO_CHAVE_PRIVADA' AND RDB$RELATION_NAME = 'CONFIGURACOES')) THEN "
                            + "BEGIN "
                            + "EXECUTE STATEMENT('ALTER TABLE CONFIGURACOES ADD CONFIG_MELLETRO_CHAVE_PRIVADA VARCHAR(1000) default '''' NOT NULL'); "
                            + "END END;");
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CONFIG_MELLETRO_ID_LAUDO' AND RDB$RELATION_NAME = 'CONFIGURACOES')) THEN "
                            + "BEGIN "
                            + "EXECUTE STATEMENT('ALTER TABLE CONFIGURACOES ADD CONFIG_MELLETRO_ID_LAUDO VARCHAR(50) default '''' NOT NULL'); "
                            + "END END;");
                    // The default is 14 zeros, filling CHAR(14) exactly. A shorter value written
                    // later is read back blank-padded to 14 characters.
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CONFIG_MELLETRO_ID_CNPJ' AND RDB$RELATION_NAME = 'CONFIGURACOES')) THEN "
                            + "BEGIN "
                            + "EXECUTE STATEMENT('ALTER TABLE CONFIGURACOES ADD CONFIG_MELLETRO_ID_CNPJ CHAR(14) default ''00000000000000'' NOT NULL'); "
                            + "END END;");
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CONFIG_MELLETRO_ID_IE' AND RDB$RELATION_NAME = 'CONFIGURACOES')) THEN "
                            + "BEGIN "
                            + "EXECUTE STATEMENT('ALTER TABLE CONFIGURACOES ADD CONFIG_MELLETRO_ID_IE VARCHAR(20) default ''0000000000'' NOT NULL'); "
                            + "END END;");
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CONFIG_MELLETRO_ID_IM' AND RDB$RELATION_NAME = 'CONFIGURACOES')) THEN "
                            + "BEGIN "
                            + "EXECUTE STATEMENT('ALTER TABLE CONFIGURACOES ADD CONFIG_MELLETRO_ID_IM VARCHAR(20) default ''00000'' NOT NULL'); "
                            + "END END;");
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CONFIG_MELLETRO_ID_RAZAO' AND RDB$RELATION_NAME = 'CONFIGURACOES')) THEN "
                            + "BEGIN "
                            + "EXECUTE STATEMENT('ALTER TABLE CONFIGURACOES ADD CONFIG_MELLETRO_ID_RAZAO VARCHAR(255) default ''EMPRESA EXEMPLO'' NOT NULL'); "
                            + "END END;");
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CONFIG_MELLETRO_ID_ENDERECO' AND RDB$RELATION_NAME = 'CONFIGURACOES')) THEN "
                            + "BEGIN "
                            + "EXECUTE STATEMENT('ALTER TABLE CONFIGURACOES ADD CONFIG_MELLETRO_ID_ENDERECO VARCHAR(255) default ''AVENIDA FICTICIA, 100'' NOT NULL'); "
                            + "END END;");
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CONFIG_MELLETRO_ID_TELEFONE' AND RDB$RELATION_NAME = 'CONFIGURACOES')) THEN "
                            + "BEGIN "
                            + "EXECUTE STATEMENT('ALTER TABLE CONFIGURACOES ADD CONFIG_MELLETRO_ID_TELEFONE VARCHAR(20) default ''00000000'' NOT NULL'); "
                            + "END END;");
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CONFIG_MELLETRO_ID_CONTATO' AND RDB$RELATION_NAME = 'CONFIGURACOES')) THEN "
                            + "BEGIN "
                            + "EXECUTE STATEMENT('ALTER TABLE CONFIGURACOES ADD CONFIG_MELLETRO_ID_CONTATO VARCHAR(255) default ''FULANO DE TAL'' NOT NULL'); "
                            + "END END;");
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CONFIG_MELLETRO_ID_NOME_SYS' AND RDB$RELATION_NAME = 'CONFIGURACOES')) THEN "
                            + "BEGIN "
                            + "EXECUTE STATEMENT('ALTER TABLE CONFIGURACOES ADD CONFIG_MELLETRO_ID_NOME_SYS VARCHAR(255) default ''IBRSOFT-PAF-ECF'' NOT NULL'); "
                            + "END END;");
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CONFIG_MELLETRO_ID_VERSAO' AND RDB$RELATION_NAME = 'CONFIGURACOES')) THEN "
                            + "BEGIN "
                            + "EXECUTE STATEMENT('ALTER TABLE CONFIGURACOES ADD CONFIG_MELLETRO_ID_VERSAO VARCHAR(20) default ''1.0.0'' NOT NULL'); "
                            + "END END;");
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CONFIG_MELLETRO_ID_PATH' AND RDB$RELATION_NAME = 'CONFIGURACOES')) THEN "
                            + "BEGIN "
                            + "EXECUTE STATEMENT('ALTER TABLE CONFIGURACOES ADD CONFIG_MELLETRO_ID_PATH VARCHAR(255) default '''' NOT NULL'); "
                            + "END END;");
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CONFIG_MELLETRO_ID_ARQUIVOS' AND RDB$RELATION_NAME = 'CONFIGURACOES')) THEN "
                            + "BEGIN "
                            + "EXECUTE STATEMENT('ALTER TABLE CONFIGURACOES ADD CONFIG_MELLETRO_ID_ARQUIVOS VARCHAR(1000) default '''' NOT NULL'); "
                            + "END END;");
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CONFIG_ETIQUETAS_NFE' AND RDB$RELATION_NAME = 'CONFIGURACOES')) THEN "
                            + "BEGIN "
                            + "EXECUTE STATEMENT('ALTER TABLE CONFIGURACOES ADD CONFIG_ETIQUETAS_NFE CHAR(1) default ''N'' NOT NULL'); "
                            + "END END;");
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CONFIG_FINALIZAR_PEDIDO' AND RDB$RELATION_NAME = 'CONFIGURACOES')) THEN "
                            + "BEGIN "
                            + "EXECUTE STATEMENT('ALTER TABLE CONFIGURACOES ADD CONFIG_FINALIZAR_PEDIDO CHAR(1) default ''N'' NOT NULL'); "
                            + "END END;");
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CONFIG_MEIO_ORCAMENTO' AND RDB$RELATION_NAME = 'CONFIGURACOES')) THEN "
                            + "BEGIN "
                            + "EXECUTE STATEMENT('ALTER TABLE CONFIGURACOES ADD CONFIG_MEIO_ORCAMENTO CHAR(1) default ''N'' NOT NULL'); "
                            + "END END;");
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CONFIG_ACRESCIMO_PRODUTO' AND RDB$RELATION_NAME = 'CONFIGURACOES')) THEN "
                            + "BEGIN "
                            + "EXECUTE STATEMENT('ALTER TABLE CONFIGURACOES ADD CONFIG_ACRESCIMO_PRODUTO NUMERIC(15,3) default ''0.00'' NOT NULL'); "
                            + "END END;");
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CONFIG_MELLETRO_NUM_USER' AND RDB$RELATION_NAME = 'CONFIGURACOES')) THEN "
                            + "BEGIN "
                            + "EXECUTE STATEMENT('ALTER TABLE CONFIGURACOES ADD CONFIG_MELLETRO_NUM_USER INT default ''1'' NOT NULL'); "
                            + "END END;");
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CONFIG_MELLETRO_EXP_PUBLIC' AND RDB$RELATION_NAME = 'CONFIGURACOES')) THEN "
                            + "BEGIN "
                            + "EXECUTE STATEMENT('ALTER TABLE CONFIGURACOES ADD CONFIG_MELLETRO_EXP_PUBLIC VARCHAR(1000)'); "
                            + "END END;");
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CONFIG_MELLETRO_COD_NACIONAL' AND RDB$RELATION_NAME = 'CONFIGURACOES')) THEN "
                            + "BEGIN "
                            + "EXECUTE STATEMENT('ALTER TABLE CONFIGURACOES ADD CONFIG_MELLETRO_COD_NACIONAL VARCHAR(20) default ''''  NOT NULL'); "
                            + "END END;");
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CONFIG_MELLETRO_TIPO' AND RDB$RELATION_NAME = 'CONFIGURACOES')) THEN "
                            + "BEGIN "
                            + "EXECUTE STATEMENT('ALTER TABLE CONFIGURACOES ADD CONFIG_MELLETRO_TIPO VARCHAR(20) default ''''  NOT NULL'); "
                            + "END END;");
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CONFIG_PDF_NFE' AND RDB$RELATION_NAME = 'CONFIGURACOES')) THEN "
                            + "BEGIN "
                            + "EXECUTE STATEMENT('ALTER TABLE CONFIGURACOES ADD CONFIG_PDF_NFE CHAR(1) default ''N'' NOT NULL'); "
                            + "END END;");
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CONFIG_TEF_ATIVO' AND RDB$RELATION_NAME = 'CONFIGURACOES')) THEN "
                            + "BEGIN "
                            + "EXECUTE STATEMENT('ALTER TABLE CONFIGURACOES ADD CONFIG_TEF_ATIVO CHAR(1) default ''N''  NOT NULL'); "
                            + "END END;");
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CONFIG_TEF_IP_SERVIDOR' AND RDB$RELATION_NAME = 'CONFIGURACOES')) THEN "
                            + "BEGIN "
                            + "EXECUTE STATEMENT('ALTER TABLE CONFIGURACOES ADD CONFIG_TEF_IP_SERVIDOR VARCHAR(255) default ''''  NOT NULL'); "
                            + "END END;");
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CONFIG_TEF_ID_LOJA' AND RDB$RELATION_NAME = 'CONFIGURACOES')) THEN "
                            + "BEGIN "
                            + "EXECUTE STATEMENT('ALTER TABLE CONFIGURACOES ADD CONFIG_TEF_ID_LOJA VARCHAR(255) default ''''  NOT NULL'); "
                            + "END END;");
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CONFIG_TEF_ID_TERMINAL' AND RDB$RELATION_NAME = 'CONFIGURACOES')) THEN "
                            + "BEGIN "
                            + "EXECUTE STATEMENT('ALTER TABLE CONFIGURACOES ADD CONFIG_TEF_ID_TERMINAL VARCHAR(255) default ''''  NOT NULL'); "
                            + "END END;");
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CONFIG_MELLETRO_DT_LAUDO' AND RDB$RELATION_NAME = 'CONFIGURACOES')) THEN "
                            + "BEGIN "
                            + "EXECUTE STATEMENT('ALTER TABLE CONFIGURACOES ADD CONFIG_MELLETRO_DT_LAUDO DATE default current_date  NOT NULL'); "
                            + "END END;");
                    // TIMESTAMP with current_timestamp as its default, so an INSERT that leaves it
                    // out stores the date and time of that insert.
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CONFIG_MELLETRO_DT_SOFT' AND RDB$RELATION_NAME = 'CONFIGURACOES')) THEN "
                            + "BEGIN "
                            + "EXECUTE STATEMENT('ALTER TABLE CONFIGURACOES ADD CONFIG_MELLETRO_DT_SOFT TIMESTAMP default current_timestamp  NOT NULL'); "
                            + "END END;");
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CONFIG_MELLETRO_VER_SOFT' AND RDB$RELATION_NAME = 'CONFIGURACOES')) THEN "
                            + "BEGIN "
                            + "EXECUTE STATEMENT('ALTER TABLE CONFIGURACOES ADD CONFIG_MELLETRO_VER_SOFT VARCHAR(20) default ''01.01.01''  NOT NULL'); "
                            + "END END;");
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CONFIG_VENDA_ESTOQUE_ZERO' AND RDB$RELATION_NAME = 'CONFIGURACOES')) THEN "
                            + "BEGIN "
                            + "EXECUTE STATEMENT('ALTER TABLE CONFIGURACOES ADD CONFIG_VENDA_ESTOQUE_ZERO CHAR(1) default ''S''  NOT NULL'); "
                            + "END END;");
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CONFIG_MP_ESTOQUE_TOTAL' AND RDB$RELATION_NAME = 'CONFIGURACOES')) THEN "
                            + "BEGIN "
                            + "EXECUTE STATEMENT('ALTER TABLE CONFIGURACOES ADD CONFIG_MP_ESTOQUE_TOTAL CHAR(1) default ''N''  NOT NULL'); "
                            + "END END;");
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CONFIG_SOLICITA_COMPROVANTE' AND RDB$RELATION_NAME = 'CONFIGURACOES')) THEN "
                            + "BEGIN "
                            + "EXECUTE STATEMENT('ALTER TABLE CONFIGURACOES ADD CONFIG_SOLICITA_COMPROVANTE CHAR(1) default ''s''  NOT NULL'); "
                            + "END END;");
                    // The generator has to exist before the two following steps. Both the update
                    // of CONFIG_ID and the trigger body call gen_id(GEN_CONFIGURACOES, 1), and
                    // neither can run or compile without it. Firebird lists generators in
                    // RDB$GENERATORS, which is why the existence check reads that table.
                    stmt.execute("EXECUTE BLOCK AS BEGIN "
                            + "IF(NOT EXISTS(SELECT RDB$GENERATOR_NAME FROM RDB$GENERATORS WHERE RDB$GENERATOR_NAME = 'GEN_CONFIGURACOES')) THEN "
                            + "BEGIN "
                            + "EXECUTE STATEMENT('CREATE GENERATOR GEN_CONFIGURACOES'); "
                            + "END "
                            + "END;");

                    // CONFIG_ID is added with no default. The next step gives a value to any row
                    // whose CONFIG_ID reads as null.
                    stmt.execute("EXECUTE BLOCK AS "
                            + "BEGIN "
                            + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CONFIG_ID' "
                            + "AND RDB$RELATION_NAME = 'CONFIGURACOES')) THEN "
                            + "BEGIN "
                            + "EXECUTE STATEMENT('ALTER TABLE CONFIGURACOES ADD CONFIG_ID INT NOT NULL'); "
                            + "END "
                            + "END;");
                    // Assigns a CONFIG_ID to every row that has none. The value comes from text
                    // concatenation, not addition. For example, generator value 7 and LOJA_ID.ID 3
                    // give '7' || '3' = '73', which is cast to INTEGER 73. gen_id advances once
                    // for each updated row, so every row gets a different leading part. The
                    // subquery must return exactly one row: with no row the concatenation is null,
                    // and with more than one Firebird raises a singleton-select error. The cast
                    // fails once the joined digits pass the INTEGER maximum of 2147483647. For
                    // example, generator 2147483 with ID 648 gives 2147483648.
                    stmt.execute("EXECUTE BLOCK AS "
                            + "BEGIN "
                            + "IF(EXISTS(select CONFIG_ID from CONFIGURACOES where CONFIG_ID is null)) THEN "
                            + "BEGIN "
                            + "EXECUTE STATEMENT('update CONFIGURACOES set CONFIG_ID = CAST(CAST(gen_id(GEN_CONFIGURACOES, 1) as VARCHAR(50)) || (select ID from LOJA_ID) as INTEGER) where CONFIG_ID is null'); "
                            + "END "
                            + "END;");
                    // Fills CONFIG_ID on insert, but only when the inserted row leaves it null; an
                    // INSERT that supplies CONFIG_ID keeps its own value. It uses the same
                    // concatenation as the update above, so existing and new rows draw from one
                    // generator and share one format. The trigger body is itself a literal inside
                    // EXECUTE STATEMENT, so any quote added to it must be doubled. Like the column
                    // steps, it is created only when no trigger of that name exists, so editing
                    // this body does not change a trigger already in the database.
                    stmt.execute("EXECUTE BLOCK AS BEGIN "
                            + "IF(NOT EXISTS(SELECT RDB$TRIGGER_NAME FROM RDB$TRIGGERS WHERE RDB$TRIGGER_NAME = 'CONFIGURACOES_BI')) THEN "
                            + "BEGIN "
                            + "EXECUTE STATEMENT('CREATE TRIGGER CONFIGURACOES_BI FOR CONFIGURACOES "
                            + "ACTIVE BEFORE INSERT POSITION 0 "
                            + "AS BEGIN "
                            + "if(new.CONFIG_ID is null) then new.CONFIG_ID = CAST(CAST(gen_id(GEN_CONFIGURACOES, 1) as VARCHAR(50)) || (select ID from LOJA_ID) as INTEGER); "
                            + "END;'); "
                            + "END "
                            + "END;");
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CONFIG_PAF_NUM_CREDENCIAMENTO' AND RDB$RELATION_NAME = 'CONFIGURACOES')) THEN "
                            + "BEGIN "
                            + "EXECUTE STATEMENT('ALTER TABLE CONFIGURACOES ADD CONFIG_PAF_NUM_CREDENCIAMENTO VARCHAR(50) default '''' NOT NULL'); "
                            + "END "
                            + "END;");
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CONFIG_DESCONTO_NFE' AND RDB$RELATION_NAME = 'CONFIGURACOES')) THEN "
                            + "BEGIN "
                            + "EXECUTE STATEMENT('ALTER TABLE CONFIGURACOES ADD CONFIG_DESCONTO_NFE CHAR(1) default ''N'' NOT NULL'); "
                            + "END "
                            + "END;");
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CONFIG_CUSTO_ORCAMENTO' AND RDB$RELATION_NAME = 'CONFIGURACOES')) THEN "
                            + "BEGIN "
                            + "EXECUTE STATEMENT('ALTER TABLE CONFIGURACOES ADD CONFIG_CUSTO_ORCAMENTO CHAR(1) default ''N'' NOT NULL'); "
                            + "END "
                            + "END;");
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CONFIG_ESTOQUE_NEGATIVO' AND RDB$RELATION_NAME = 'CONFIGURACOES')) THEN "
                            + "BEGIN "
                            + "EXECUTE STATEMENT('ALTER TABLE CONFIGURACOES ADD CONFIG_ESTOQUE_NEGATIVO CHAR(1) default ''N'' NOT NULL'); "
                            + "END "
                            + "END;");
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CONFIG_MELLETRO_MODELO' AND RDB$RELATION_NAME = 'CONFIGURACOES')) THEN "
                            + "BEGIN "
                            + "EXECUTE STATEMENT('ALTER TABLE CONFIGURACOES ADD CONFIG_MELLETRO_MODELO VARCHAR(30)'); "
                            + "END "
                            + "END;");
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CONFIG_MELLETRO_NUM_SERIE' AND RDB$RELATION_NAME = 'CONFIGURACOES')) THEN "
                            + "BEGIN "
                            + "EXECUTE STATEMENT('ALTER TABLE CONFIGURACOES ADD CONFIG_MELLETRO_NUM_SERIE VARCHAR(50)'); "
                            + "END "
                            + "END;");
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CONFIG_PDF' AND RDB$RELATION_NAME = 'CONFIGURACOES')) THEN "
                            + "BEGIN "
                            + "EXECUTE STATEMENT('ALTER TABLE CONFIGURACOES ADD CONFIG_PDF CHAR(1) default ''N'' NOT NULL'); "
                            + "END "
                            + "END;");
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CONFIG_ECF_USAR' AND RDB$RELATION_NAME = 'CONFIGURACOES')) THEN "
                            + "BEGIN "
                            + "EXECUTE STATEMENT('ALTER TABLE CONFIGURACOES ADD CONFIG_ECF_USAR CHAR(1) default ''N'' NOT NULL'); "
                            + "END "
                            + "END;");
                    // Defaults to the text 'localhost', so the column always holds a host name
                    // even when it has never been set.
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CONFIG_ECF_HOST' AND RDB$RELATION_NAME = 'CONFIGURACOES')) THEN "
                            + "BEGIN "
                            + "EXECUTE STATEMENT('ALTER TABLE CONFIGURACOES ADD CONFIG_ECF_HOST VARCHAR(50) default ''localhost'' NOT NULL'); "
                            + "END "
                            + "END;");
                    // Integer default 3050, given as the string '3050' and converted to INT.
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CONFIG_ECF_PORT' AND RDB$RELATION_NAME = 'CONFIGURACOES')) THEN "
                            + "BEGIN "
                            + "EXECUTE STATEMENT('ALTER TABLE CONFIGURACOES ADD CONFIG_ECF_PORT INT default ''3050'' NOT NULL'); "
                            + "END "
                            + "END;");
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CONFIG_ECF_DATABASE' AND RDB$RELATION_NAME = 'CONFIGURACOES')) THEN "
                            + "BEGIN "
                            + "EXECUTE STATEMENT('ALTER TABLE CONFIGURACOES ADD CONFIG_ECF_DATABASE VARCHAR(255) default '''' NOT NULL'); "
                            + "END "
                            + "END;");
                     stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CONFIG_INF_ADD_NFE' AND RDB$RELATION_NAME = 'CONFIGURACOES')) THEN "
                             + "BEGIN "
                             + "EXECUTE STATEMENT('ALTER TABLE CONFIGURACOES ADD CONFIG_INF_ADD_NFE CHAR(1) default ''N'' NOT NULL'); "
                             + "END "
                             + "END;");
                     stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CONFIG_ATUALIZAR' AND RDB$RELATION_NAME = 'CONFIGURACOES')) THEN "
                             + "BEGIN "
                             + "EXECUTE STATEMENT('ALTER TABLE CONFIGURACOES ADD CONFIG_ATUALIZAR CHAR(1) default ''S'' NOT NULL'); "
                             + "END "
                             + "END;");
                     // The default 1 is written unquoted. It has the same effect as the quoted
                     // integer defaults in other steps.
                     stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CONFIG_IMPR_ORCAMENTO' AND RDB$RELATION_NAME = 'CONFIGURACOES')) THEN "
                             + "BEGIN "
                             + "EXECUTE STATEMENT('ALTER TABLE CONFIGURACOES ADD CONFIG_IMPR_ORCAMENTO INT default 1 NOT NULL'); "
                             + "END "
                             + "END;");

                    stmt.execute("EXECUTE BLOCK AS BEGIN "
                            + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CONFIG_CODIGO_REPETIDO' "
                            + "AND RDB$RELATION_NAME = 'CONFIGURACOES')) THEN "
                            + "BEGIN "
                            + "EXECUTE STATEMENT('ALTER TABLE CONFIGURACOES ADD CONFIG_CODIGO_REPETIDO CHAR(1) default ''N'' NOT NULL'); "
                            + "END "
                            + "END;");

                    stmt.execute("EXECUTE BLOCK AS BEGIN "
                            + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CONFIG_MODELO_CHECK_OUT' "
                            + "AND RDB$RELATION_NAME = 'CONFIGURACOES')) THEN "
                            + "BEGIN "
                            + "EXECUTE STATEMENT('ALTER TABLE CONFIGURACOES ADD CONFIG_MODELO_CHECK_OUT VARCHAR(100) default ''TOLEDO'' NOT NULL'); "
                            + "END END;");

                    stmt.execute("EXECUTE BLOCK AS BEGIN "
                            + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CONFIG_QNT_PERMISSAO' "
                            + "AND RDB$RELATION_NAME = 'CONFIGURACOES')) THEN "
                            + "BEGIN "
                            + "EXECUTE STATEMENT('ALTER TABLE CONFIGURACOES ADD CONFIG_QNT_PERMISSAO CHAR(1) default ''N'' NOT NULL'); "
                            + "END END;");

                    stmt.execute("EXECUTE BLOCK AS BEGIN "
                            + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CONFIG_CANC_VEND_TERMINAL' "
                            + "AND RDB$RELATION_NAME = 'CONFIGURACOES')) THEN "
                            + "BEGIN "
                            + "EXECUTE STATEMENT('ALTER TABLE CONFIGURACOES ADD CONFIG_CANC_VEND_TERMINAL CHAR(1) default ''N'' NOT NULL'); "
                            + "END END;");

                    stmt.execute("EXECUTE BLOCK AS BEGIN "
                            + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CONFIG_ALL_PROD_VENDA' "
                            + "AND RDB$RELATION_NAME = 'CONFIGURACOES')) THEN "
                            + "BEGIN "
                            + "EXECUTE STATEMENT('ALTER TABLE CONFIGURACOES ADD CONFIG_ALL_PROD_VENDA CHAR(1) default ''S'' NOT NULL'); "
                            + "END END;");

                    stmt.execute("EXECUTE BLOCK AS BEGIN "
                            + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CONFIG_IMP_DIRETO_FIN' "
                            + "AND RDB$RELATION_NAME = 'CONFIGURACOES')) THEN "
                            + "BEGIN "
                            + "EXECUTE STATEMENT('ALTER TABLE CONFIGURACOES ADD CONFIG_IMP_DIRETO_FIN CHAR(1) default ''N'' NOT NULL'); "
                            + "END END;");

                    stmt.execute("EXECUTE BLOCK AS BEGIN "
                            + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CONFIG_COD_AUT_INCREMENT' "
                            + "AND RDB$RELATION_NAME = 'CONFIGURACOES')) THEN "
                            + "BEGIN "
                            + "EXECUTE STATEMENT('ALTER TABLE CONFIGURACOES ADD CONFIG_COD_AUT_INCREMENT CHAR(1) default ''N'' NOT NULL'); "
                            + "END END;");

                    stmt.execute("EXECUTE BLOCK AS "
                            + "BEGIN "
                            + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CONFIG_EXCLUI_REPLICATION' "
                            + "AND RDB$RELATION_NAME = 'CONFIGURACOES')) THEN "
                            + "BEGIN "
                            + "EXECUTE STATEMENT('ALTER TABLE CONFIGURACOES ADD CONFIG_EXCLUI_REPLICATION CHAR(1) default ''N'' NOT NULL'); "
                            + "END END;");

                    // Defaults to 'I'. Code reading this flag should not assume only 'N' and 'S'
                    // occur. CONFIG_STOCK_FOCO below defaults to 'C' for the same reason.
                    stmt.execute("EXECUTE BLOCK AS BEGIN "
                            + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CONFIG_NFE_CODIGO' "
                            + "AND RDB$RELATION_NAME = 'CONFIGURACOES')) THEN "
                            + "BEGIN "
                            + "EXECUTE STATEMENT('ALTER TABLE CONFIGURACOES ADD CONFIG_NFE_CODIGO CHAR(1) default ''I'' NOT NULL'); "
                            + "END END;");

                    stmt.execute("EXECUTE BLOCK AS "
                            + "BEGIN "
                            + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CONFIG_MONITOR_AUTOMATICO' "
                            + "AND RDB$RELATION_NAME = 'CONFIGURACOES')) THEN "
                            + "BEGIN "
                            + "EXECUTE STATEMENT('ALTER TABLE CONFIGURACOES ADD CONFIG_MONITOR_AUTOMATICO CHAR(1) default ''N'' NOT NULL'); "
                            + "END END;");

                    stmt.execute("EXECUTE BLOCK AS "
                            + "BEGIN "
                            + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CONFIG_STOCK_FOCO' "
                            + "AND RDB$RELATION_NAME = 'CONFIGURACOES')) THEN "
                            + "BEGIN "
                            + "EXECUTE STATEMENT('ALTER TABLE CONFIGURACOES ADD CONFIG_STOCK_FOCO CHAR(1) default ''C'' NOT NULL'); "
                            + "END END;");

                    stmt.execute("EXECUTE BLOCK AS "
                            + "BEGIN "
                            + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CONFIG_INF_ADD_SUCATA' "
                            + "AND RDB$RELATION_NAME = 'CONFIGURACOES')) THEN "
                            + "BEGIN "
                            + "EXECUTE STATEMENT('ALTER TABLE CONFIGURACOES ADD CONFIG_INF_ADD_SUCATA CHAR(1) default ''N'' NOT NULL'); "
                            + "END END;");
                    
                     // Last upgrade step. A new column goes in as another guarded step after this
                     // one, plus a matching entry in the CREATE TABLE column list.
                     stmt.execute("EXECUTE BLOCK AS "
                            + "BEGIN "
                            + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CONFIG_ULTIMO_DIA' "
                            + "AND RDB$RELATION_NAME = 'CONFIGURACOES')) THEN "
                            + "BEGIN "
                            + "EXECUTE STATEMENT('ALTER TABLE CONFIGURACOES ADD CONFIG_ULTIMO_DIA CHAR(1) default ''N'' NOT NULL'); "
                            + "END END;");
                } else {
                    // A tabela não existe, execute a criação
                    stmt.executeUpdate("CREATE TABLE CONFIGURACOES ("
                            + "CONFIG_MAC CHAR(32) NOT NULL PRIMARY KEY, "
                            + "CONFIG_NAME_TERMINAL VARCHAR(50) NOT NULL, "
                            + "CONFIG_MAIL_BACKUP VARCHAR(255) DEFAULT '' NOT NULL, "
                            + "CONFIG_LOCAL_FINANCEIRO INT default 0 NOT NULL, "
                            + "CONFIG_LOCAL_VENDAS INT default 0 NOT NULL, "
                            + "CONFIG_QNT_PROD_VENDA CHAR(1) DEFAULT 'N' NOT NULL, "
                            + "CONFIG_VALOR_PROD_VENDA CHAR(1) DEFAULT 'N' NOT NULL, "
                            + "CONFIG_IMP_DIRETO_VENDA CHAR(1) DEFAULT 'N' NOT NULL, "
                            + "CONFIG_IMP_DUPLICATA_VENDA CHAR(1) DEFAULT 'N' NOT NULL, "
                            + "CONFIG_EMITE_BOLETO_VENDA CHAR(1) DEFAULT 'N' NOT NULL, "
                            + "CONFIG_SELECT_LOTE_VENDA CHAR(1) DEFAULT 'N' NOT NULL, "
                            + "CONFIG_COMPRA_MAT_PRIMA CHAR(1) DEFAULT 'N' NOT NULL, "
                            + "CONFIG_DUPLICATAS_NFE CHAR(1) DEFAULT 'N' NOT NULL, "
                            + "CONFIG_COMPRA_PERMITE_DOC CHAR(1) DEFAULT 'S' NOT NULL, "
                            + "CONFIG_LANC_PL_CONTAS CHAR(1) DEFAULT 'N' NOT NULL, "
                            + "CONFIG_EMITE_NFCE CHAR(1) DEFAULT 'N' NOT NULL, "
                            + "CONFIG_NFCE_CST CHAR(3), "
                            + "CONFIG_NFCE_CFOP CHAR(4), "
                            + "CONFIG_NFCE_IMPRESSAO CHAR(1), "
                            + "CONFIG_IMP_VENDA CHAR(1) DEFAULT 'N' NOT NULL, "
                            + "CONFIG_INF_ADD_PROD CHAR(1) DEFAULT 'N' NOT NULL, "
                            + "CONFIG_CAMINHO_SERVIDOR VARCHAR(255) DEFAULT '' NOT NULL, "
                            + "CONFIG_VELNOTO_NFE CHAR(1) DEFAULT 'N' NOT NULL, "
                            + "CONFIG_LANCA_FINANCEIRO CHAR(1) DEFAULT 'S' NOT NULL, "
                            + "CONFIG_IMPRIME_CANHOTO_NFCE CHAR(1) DEFAULT 'N' NOT NULL, "
                            + "CONFIG_ITEM_PADRAO INT, "
                            + "CONFIG_DESABILITA CHAR(1) default 'N' NOT NULL, "
                            + "CONFIG_CONTATO_IBR CHAR(1) default 'S' NOT NULL, "
                            + "CONFIG_INFORMAR_VENDEDOR CHAR(1) default 'N' NOT NULL, "
                            + "CONFIG_IMP_CARNE_VENDA CHAR(1) default 'N' NOT NULL, "
                            + "CONFIG_IMP_ETIQUETA_COMPRA CHAR(1) default 'N' NOT NULL, "
                            + "CONFIG_EXIBE_JALRINO CHAR(1) default 'N' NOT NULL, "
                            + "CONFIG_PUXAR_CUSTO_COMPRA CHAR(1) default 'N' NOT NULL, "
                            + "CONFIG_NUM_BAR_PROD_PESADO INT default '6' NOT NULL, "
                            + "CONFIG_MODO_CDV CHAR(1) default 'N' NOT NULL, "
                            + "CONFIG_IMP_DIRETO_ETIQUETA CHAR(1) default 'N' NOT NULL, "
                            + "CONFIG_SOLICITA_CPF_NFCE CHAR(1) default 'N' NOT NULL, "
                            + "CONFIG_EXIGE_CLIENTE_VENDA CHAR(1) default 'N' NOT NULL, "
                            + "CONFIG_EXIGE_FORNECEDOR_COMPRA CHAR(1) default 'N' NOT NULL, "
                            + "CONFIG_FORMA_PAG_EXIGE_CLI INT, "
                            + "CONFIG_CASAS_DECIMAIS_QNT INT default '3' NOT NULL, "
                            + "CONFIG_F_PAG_CHEQUES INT, "
                            + "CONFIG_CASAS_DECIMAIS_VALOR INT default '2' NOT NULL, "
                            + "CONFIG_APENAS_VENDAS_FISCAIS CHAR(1) default 'N' NOT NULL, "
                            + "CONFIG_IMP_RECIBO_CONTA_PAGAR CHAR(1) default 'S' NOT NULL, "
                            + "CONFIG_BISTRO_REMOVE CHAR(1) default 'N' NOT NULL, "
                            + "CONFIG_BISTRO_FILTRO CHAR(1) default 'N' NOT NULL, "
                            + "CONFIG_COMANDA_MESAS_LINHA INT default '1' NOT NULL, "
                            + "CONFIG_HOTEIS_QUARTOS_LINHA INT default '1' NOT NULL, "
                            + "CONFIG_COMPRAS_CAIXA CHAR(1) default 'S' NOT NULL, "
                            + "CONFIG_NFCE_APENAS_COMPRAS CHAR(1) default 'N' NOT NULL, "
                            + "CONFIG_VENDAS_CONTAS_REC CHAR(1) default 'N' NOT NULL, "
                            + "CONFIG_VENDAS_CONTAS_REC_DIA INT, "
                            + "CONFIG_VENDAS_CONTAS_REC_FPAG INT, "
                            + "CONFIG_MULTA_ATRASO NUMERIC(15,3) default '0.00' NOT NULL, "
                            + "CONFIG_NUM_PARC_ACRESCIMO INT default '0' NOT NULL, "
                            + "CONFIG_PERC_ACRESCIMO NUMERIC(15,3) default '0.00' NOT NULL, "
                            + "CONFIG_JURO_PADRAO NUMERIC(15,3) default '0.00' NOT NULL, "
                            + "CONFIG_CANC_VENDA_NFCE CHAR(1) default 'S' NOT NULL, "
                            + "CONFIG_SERIAL_PORT_CHECKOUT INT default '0' NOT NULL, "
                            + "CONFIG_EXIBE_NAO_FISCAL CHAR(1) default 'S' NOT NULL, "
                            + "CONFIG_TIPO_CODIGO_ETIQUETA CHAR(2) default 'ID' NOT NULL, "
                            + "CONFIG_REPLICAR_CAD_PRODUTO CHAR(1) default 'N' NOT NULL, "
                            + "CONFIG_MELLETRO CHAR(1) default 'N' NOT NULL, "
                            + "CONFIG_MELLETRO_PORT VARCHAR(20), "
                            + "CONFIG_MELLETRO_MARCA VARCHAR(20), "
                            + "CONFIG_MELLETRO_GAVETA CHAR(1) default 'N' NOT NULL, "
                            + "CONFIG_MELLETRO_CHAVE_PUBLICA VARCHAR(1000) default '' NOT NULL, "
                            + "CONFIG_MELLETRO_CHAVE_PRIVADA VARCHAR(1000) default '' NOT NULL, "
                            + "CONFIG_MELLETRO_ID_LAUDO VARCHAR(50) default '' NOT NULL, "
                            + "CONFIG_MELLETRO_ID_CNPJ CHAR(14) default '00000000000000' NOT NULL, "
                            + "CONFIG_MELLETRO_ID_IE VARCHAR(20) default '0000000000' NOT NULL, "
                            + "CONFIG_MELLETRO_ID_IM VARCHAR(20) default '00000' NOT NULL, "
                            + "CONFIG_MELLETRO_ID_RAZAO VARCHAR(255) default 'EMPRESA EXEMPLO' NOT NULL, "
                            + "CONFIG_MELLETRO_ID_ENDERECO VARCHAR(255) default 'AVENIDA FICTICIA, 100' NOT NULL, "
                            + "CONFIG_MELLETRO_ID_TELEFONE VARCHAR(20) default '00000000' NOT NULL, "
                            + "CONFIG_MELLETRO_ID_CONTATO VARCHAR(255) default 'FULANO DE TAL' NOT NULL, "
                            + "CONFIG_MELLETRO_ID_NOME_SYS VARCHAR(255) default 'IBRSOFT-PAF-ECF' NOT NULL, "
                            + "CONFIG_MELLETRO_ID_VERSAO VARCHAR(20) default '1.0.0' NOT NULL, "
                            + "CONFIG_MELLETRO_ID_PATH VARCHAR(255) default '' NOT NULL, "
                            + "CONFIG_MELLETRO_ID_ARQUIVOS VARCHAR(1000) default '' NOT NULL, "
                            + "CONFIG_ETIQUETAS_NFE CHAR(1) default 'N' NOT NULL, "
                            + "CONFIG_FINALIZAR_PEDIDO CHAR(1) default 'N' NOT NULL, "
                            + "CONFIG_MEIO_ORCAMENTO CHAR(1) default 'N' NOT NULL, "
                            + "CONFIG_MELLETRO_NUM_USER INT default '1' NOT NULL, "
                            + "CONFIG_ACRESCIMO_PRODUTO NUMERIC(15,3) default '0.00' NOT NULL, "
                            + "CONFIG_MELLETRO_EXP_PUBLIC VARCHAR(1000), "
                            + "CONFIG_MELLETRO_COD_NACIONAL VARCHAR(20) default '' NOT NULL, "
                            + "CONFIG_MELLETRO_TIPO VARCHAR(20) default '' NOT NULL, "
                            + "CONFIG_PDF_NFE CHAR(1) default 'N' NOT NULL, "
                            + "CONFIG_TEF_ATIVO CHAR(1) default 'N'  NOT NULL, "
                            + "CONFIG_TEF_IP_SERVIDOR VARCHAR(255) default ''  NOT NULL, "
                            + "CONFIG_TEF_ID_LOJA VARCHAR(255) default ''  NOT NULL, "
                            + "CONFIG_TEF_ID_TERMINAL VARCHAR(255) default ''  NOT NULL, "
                            + "CONFIG_MELLETRO_DT_LAUDO DATE default current_date  NOT NULL, "
                            + "CONFIG_MELLETRO_DT_SOFT TIMESTAMP default current_timestamp  NOT NULL, "
                            + "CONFIG_MELLETRO_VER_SOFT VARCHAR(20) default '01.01.01'  NOT NULL, "
                            + "CONFIG_MELLETRO_JORNADA_EPSON DATE default current_date NOT NULL, "
                            + "CONFIG_MP_ESTOQUE_TOTAL CHAR(1) default 'N' NOT NULL, "
                            + "CONFIG_SOLICITA_COMPROVANTE CHAR(1) default 'S' NOT NULL, "
                            + "CONFIG_VENDA_ESTOQUE_ZERO CHAR(1) default 'S' NOT NULL, "
                            + "CONFIG_DESCONTO_NFE CHAR(1) default 'N' NOT NULL, "
                            + "CONFIG_CUSTO_ORCAMENTO CHAR(1) default 'N' NOT NULL, "
                            + "CONFIG_ESTOQUE_NEGATIVO CHAR(1) default 'N' NOT NULL, "
                            + "CONFIG_MELLETRO_MODELO VARCHAR(30), "
                            + "CONFIG_MELLETRO_NUM_SERIE VARCHAR(50), "
                            + "CONFIG_PDF CHAR(1) DEFAULT 'N' NOT NULL, "
                            + "CONFIG_PAF_NUM_CREDENCIAMENTO VARCHAR(50) default '' NOT NULL, "
                            + "CONFIG_ECF_USAR CHAR(1) default 'N' NOT NULL, "
                            + "CONFIG_ECF_HOST VARCHAR(50) default 'localhost' NOT NULL, "
                            + "CONFIG_ECF_PORT INT default '3050' NOT NULL, "
                            + "CONFIG_INF_ADD_NFE CHAR(1) default 'N' NOT NULL, "
                            + "CONFIG_ATUALIZAR CHAR(1) default 'S' NOT NULL, "
                            + "CONFIG_IMPR_ORCAMENTO INT default 1 NOT NULL, "
                            + "CONFIG_CODIGO_REPETIDO CHAR(1) default 'N' NOT NULL, "
                            + "CONFIG_MODELO_CHECK_OUT VARCHAR(100) default 'TOLEDO' NOT NULL, "
                            + "CONFIG_QNT_PERMISSAO CHAR(1) default 'N' NOT NULL, "
                            + "CONFIG_CANC_VEND_TERMINAL CHAR(1) default 'N' NOT NULL, "
                            + "CONFIG_ALL_PROD_VENDA CHAR(1) default 'S' NOT NULL, "
                            + "CONFIG_IMP_DIRETO_FIN CHAR(1) default 'N' NOT NULL, "
                            + "CONFIG_COD_AUT_INCREMENT CHAR(1) default 'N' NOT NULL, "
                            + "CONFIG_ECF_DATABASE CHAR(1) default '' NOT NULL, "
                            + "CONFIG_NFE_CODIGO CHAR(1) default 'I' NOT NULL, "
                            + "CONFIG_MONITOR_AUTOMATICO CHAR(1) default 'N' NOT NULL, "
                            + "CONFIG_STOCK_FOCO CHAR(1) default 'C' NOT NULL, "
                            + "CONFIG_INF_ADD_SUCATA CHAR(1) default 'N' NOT NULL, "
                            + "CONFIG_ULTIMO_DIA CHAR(1) default 'N' NOT NULL, "
                            + "CONFIG_EXCLUI_REPLICATION CHAR(1) default 'N' NOT NULL"
                            + ")");
                    // The foreign keys are added by separate statements after CREATE TABLE. They
                    // use the same constraint names as the upgrade steps, so both paths give the
                    // table the same keys. LOCAL_ESTOQUE, PRODUTOS and FORMAS_PAGAMENTO must
                    // already exist when these run. This branch does not create CONFIG_ID,
                    // GEN_CONFIGURACOES or the CONFIGURACOES_BI trigger. Those come from the
                    // upgrade branch on the next run, once the table exists.
                    stmt.executeUpdate("alter table CONFIGURACOES add constraint FK_CONFIG_LOCAL_FINANCEIRO foreign key (CONFIG_LOCAL_FINANCEIRO) references LOCAL_ESTOQUE(LOCAL_EST_ID)");
                    stmt.executeUpdate("alter table CONFIGURACOES add constraint FK_CONFIG_LOCAL_VENDAS foreign key (CONFIG_LOCAL_VENDAS) references LOCAL_ESTOQUE(LOCAL_EST_ID)");
                    // CONFIG_ITEM_PADRAO is nullable, so rows without a default item pass this
                    // constraint.
                    stmt.executeUpdate("alter table CONFIGURACOES add constraint FK_ITEM_PADRAO foreign key (CONFIG_ITEM_PADRAO) references PRODUTOS(PRODUTO_ID)");
                    stmt.executeUpdate("alter table CONFIGURACOES add constraint FK_FORMA_PAG_EXIGE_CLI foreign key (CONFIG_FORMA_PAG_EXIGE_CLI) references FORMAS_PAGAMENTO(FORMA_PAG_ID)");
                    stmt.executeUpdate("alter table CONFIGURACOES add constraint FK_CONFIG_F_PAG_CHEQUES foreign key (CONFIG_F_PAG_CHEQUES) references FORMAS_PAGAMENTO(FORMA_PAG_ID)");
                    // The name matches the one used by the upgrade step for
                    // CONFIG_VENDAS_CONTAS_REC_FPAG, even though it does not follow the column
                    // name.
                    stmt.executeUpdate("alter table CONFIGURACOES add constraint FK_CONFIG_CONTAS_REC_F_PAG foreign key (CONFIG_VENDAS_CONTAS_REC_FPAG) references FORMAS_PAGAMENTO(FORMA_PAG_ID)");
                }
            }
        } catch (Exception e) {
            // The stack trace goes to standard error and the same text is shown in a dialog with
            // no parent window. Nothing is rethrown, so the method returns normally after any
            // failure.
            e.printStackTrace();
            IbrOptionpane.Show(null, e.toString());
        }
    }

}
