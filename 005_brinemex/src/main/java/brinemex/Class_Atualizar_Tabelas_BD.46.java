package brinemex;

import banco_de_dados.Class_Conexao_Banco_Dados;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

import personalizados.IbrOptionpane;

/**
 * Schema upkeep for the ORDEM_SERVICO table, written against the Firebird system tables (RDB$...)
 * and PSQL blocks.
 */
public class Class_Atualizar_Tabelas_BD {
    /**
     * Brings the ORDEM_SERVICO table up to date: when the table exists, any
     * missing columns and constraints are added; otherwise the table is created
     * with its generator, trigger and foreign keys.
     */
    private void ORDEM_SERVICO() {
        // The statement and then the connection are closed when the method leaves, including after
        // an exception caught below.
        try (Connection conn = Class_Conexao_Banco_Dados.GetConnection(); Statement stmt = conn.createStatement()) {
            // The table counts as present only when a row with this name also has RDB$FLAGS=1.
            // Without such a row the method takes the create branch.
            try (ResultSet rs = stmt.executeQuery("SELECT * FROM RDB$RELATIONS WHERE RDB$FLAGS=1 and RDB$RELATION_NAME='ORDEM_SERVICO'")) {
                // rs is read once, here. JDBC requires every later execute on the same Statement
                // to close its open ResultSet, so rs must not be read after the first block below
                // runs.
                if (rs.next()) {
                    // Each block asks RDB$RELATION_FIELDS whether the column exists and adds it
                    // only if it is absent, so this whole branch can run again without error. The
                    // DDL sits inside EXECUTE STATEMENT because PSQL does not accept DDL directly.
                    // This branch can add OS_ID as the key, but it never creates GEN_ORDEM_SERVICO
                    // or the ORDEM_SERVICO_BI trigger; only the create branch makes those.
                    stmt.execute("EXECUTE BLOCK"
                            + " AS BEGIN"
                            + " IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'OS_ID' AND RDB$RELATION_NAME = 'ORDEM_SERVICO')) THEN"
                            + " BEGIN"
                            + " EXECUTE STATEMENT('ALTER TABLE ORDEM_SERVICO ADD OS_ID INT NOT NULL PRIMARY KEY');"
                            + " END"
                            + " END;");
                    // The column and its foreign key share one block, so the constraint is created
                    // only when the column is missing. If OS_USER_ID already exists without
                    // FK_OS_USER_ID, it stays without it. The same holds for every other block
                    // that adds a constraint. The referenced table must already exist, or the
                    // block throws.
                    stmt.execute("EXECUTE BLOCK"
                            + " AS BEGIN"
                            + " IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'OS_USER_ID' AND RDB$RELATION_NAME = 'ORDEM_SERVICO')) THEN"
                            + " BEGIN"
                            + " EXECUTE STATEMENT('ALTER TABLE ORDEM_SERVICO ADD OS_USER_ID INT NOT NULL');"
                            + " EXECUTE STATEMENT('alter table ORDEM_SERVICO add constraint FK_OS_USER_ID foreign key (OS_USER_ID) references USERS(USER_ID)');"
                            + " END"
                            + " END;");
                    stmt.execute("EXECUTE BLOCK"
                            + " AS BEGIN"
                            + " IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'OS_CLIENTE_ID' AND RDB$RELATION_NAME = 'ORDEM_SERVICO')) THEN"
                            + " BEGIN"
                            + " EXECUTE STATEMENT('ALTER TABLE ORDEM_SERVICO ADD OS_CLIENTE_ID INT');"
                            + " EXECUTE STATEMENT('alter table ORDEM_SERVICO add constraint FK_OS_CLIENTE_ID foreign key (OS_CLIENTE_ID) references CLIENTES(CLIENTE_ID)');"
                            + " END"
                            + " END;");
                    stmt.execute("EXECUTE BLOCK"
                            + " AS BEGIN"
                            + " IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'OS_DATA_ABERTURA' AND RDB$RELATION_NAME = 'ORDEM_SERVICO')) THEN"
                            + " BEGIN"
                            + " EXECUTE STATEMENT('ALTER TABLE ORDEM_SERVICO ADD OS_DATA_ABERTURA TIMESTAMP default current_timestamp NOT NULL');"
                            + " END"
                            + " END;");
                    stmt.execute("EXECUTE BLOCK"
                            + " AS BEGIN"
                            + " IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'OS_DATA_ENCERRAMENTO' AND RDB$RELATION_NAME = 'ORDEM_SERVICO')) THEN"
                            + " BEGIN"
                            + " EXECUTE STATEMENT('ALTER TABLE ORDEM_SERVICO ADD OS_DATA_ENCERRAMENTO TIMESTAMP');"
                            + " END"
                            + " END;");
                    stmt.execute("EXECUTE BLOCK"
                            + " AS BEGIN"
                            + " IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'OS_EQUIPAMENTO' AND RDB$RELATION_NAME = 'ORDEM_SERVICO')) THEN"
                            + " BEGIN"
                            + " EXECUTE STATEMENT('ALTER TABLE ORDEM_SERVICO ADD OS_EQUIPAMENTO VARCHAR(255) NOT NULL');"
                            + " END"
                            + " END;");
                    stmt.execute("EXECUTE BLOCK"
                            + " AS BEGIN"
                            + " IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'OS_NUMERO_SERIE' AND RDB$RELATION_NAME = 'ORDEM_SERVICO')) THEN"
                            + " BEGIN"
                            + " EXECUTE STATEMENT('ALTER TABLE ORDEM_SERVICO ADD OS_NUMERO_SERIE VARCHAR(255) NOT NULL');"
                            + " END"
                            + " END;");
                    stmt.execute("EXECUTE BLOCK"
                            + " AS BEGIN"
                            + " IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'OS_DEFEITO' AND RDB$RELATION_NAME = 'ORDEM_SERVICO')) THEN"
                            + " BEGIN"
                            + " EXECUTE STATEMENT('ALTER TABLE ORDEM_SERVICO ADD OS_DEFEITO VARCHAR(1000) NOT NULL');"
                            + " END"
                            + " END;");
                    stmt.execute("EXECUTE BLOCK"
                            + " AS BEGIN"
                            + " IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'OS_LAUDO' AND RDB$RELATION_NAME = 'ORDEM_SERVICO')) THEN"
                            + " BEGIN"
                            + " EXECUTE STATEMENT('ALTER TABLE ORDEM_SERVICO ADD OS_LAUDO VARCHAR(1000) NOT NULL');"
                            + " END"
                            + " END;");
                    stmt.execute("EXECUTE BLOCK"
                            + " AS BEGIN"
                            + " IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'OS_OBSERVACOES' AND RDB$RELATION_NAME = 'ORDEM_SERVICO')) THEN"
                            + " BEGIN"
                            + " EXECUTE STATEMENT('ALTER TABLE ORDEM_SERVICO ADD OS_OBSERVACOES VARCHAR(1000) NOT NULL');"
                            + " END"
                            + " END;");
                    stmt.execute("EXECUTE BLOCK"
                            + " AS BEGIN"
                            + " IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'OS_RESPONSAVEL' AND RDB$RELATION_NAME = 'ORDEM_SERVICO')) THEN"
                            + " BEGIN"
                            + " EXECUTE STATEMENT('ALTER TABLE ORDEM_SERVICO ADD OS_RESPONSAVEL INT');"
                            + " EXECUTE STATEMENT('alter table ORDEM_SERVICO add constraint FK_OS_RESPONSAVEL foreign key (OS_RESPONSAVEL) references VENDEDORES(VENDEDOR_ID)');"
                            + " END"
                            + " END;");
                    stmt.execute("EXECUTE BLOCK"
                            + " AS BEGIN"
                            + " IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'OS_STATUS' AND RDB$RELATION_NAME = 'ORDEM_SERVICO')) THEN"
                            + " BEGIN"
                            + " EXECUTE STATEMENT('ALTER TABLE ORDEM_SERVICO ADD OS_STATUS VARCHAR(20) NOT NULL');"
                            + " END"
                            + " END;");
                    stmt.execute("EXECUTE BLOCK"
                            + " AS BEGIN"
                            + " IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'OS_VALOR' AND RDB$RELATION_NAME = 'ORDEM_SERVICO')) THEN"
                            + " BEGIN"
                            + " EXECUTE STATEMENT('ALTER TABLE ORDEM_SERVICO ADD OS_VALOR NUMERIC(15,3) NOT NULL');"
                            + " END"
                            + " END;");
                    stmt.execute("EXECUTE BLOCK"
                            + " AS BEGIN"
                            + " IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'OS_SETOR' AND RDB$RELATION_NAME = 'ORDEM_SERVICO')) THEN"
                            + " BEGIN"
                            + " EXECUTE STATEMENT('ALTER TABLE ORDEM_SERVICO ADD OS_SETOR VARCHAR(255) NOT NULL');"
                            + " END"
                            + " END;");
                    stmt.execute("EXECUTE BLOCK"
                            + " AS BEGIN"
                            + " IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'OS_GARANTIA' AND RDB$RELATION_NAME = 'ORDEM_SERVICO')) THEN"
                            + " BEGIN"
                            + " EXECUTE STATEMENT('ALTER TABLE ORDEM_SERVICO ADD OS_GARANTIA VARCHAR(255) NOT NULL');"
                            + " END"
                            + " END;");
                    // The quotes are doubled once for the PSQL string that wraps the ALTER. For
                    // example, '''' inside EXECUTE STATEMENT('...') reaches the ALTER as '', an
                    // empty-string default, and ''0.00'' reaches it as '0.00'.
                    stmt.execute("EXECUTE BLOCK"
                            + " AS BEGIN"
                            + " IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'OS_RELEVANCIA' AND RDB$RELATION_NAME = 'ORDEM_SERVICO')) THEN"
                            + " BEGIN"
                            + " EXECUTE STATEMENT('ALTER TABLE ORDEM_SERVICO ADD OS_RELEVANCIA VARCHAR(30) default '''' NOT NULL');"
                            + " END"
                            + " END;");
                    stmt.execute("EXECUTE BLOCK"
                            + " AS BEGIN"
                            + " IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'OS_PLACA' AND RDB$RELATION_NAME = 'ORDEM_SERVICO')) THEN"
                            + " BEGIN"
                            + " EXECUTE STATEMENT('ALTER TABLE ORDEM_SERVICO ADD OS_PLACA VARCHAR(20) default '''' NOT NULL');"
                            + " END"
                            + " END;");
                    // This block runs only when OS_COMISSAO is absent, so at most once per
                    // database. OS_RESPONSAVEL is dropped and added back as a nullable INT, so
                    // every existing row holds NULL in that column afterwards. The foreign key is
                    // added last, once the column is back.
                    stmt.execute("EXECUTE BLOCK"
                            + " AS BEGIN"
                            + " IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'OS_COMISSAO' AND RDB$RELATION_NAME = 'ORDEM_SERVICO')) THEN"
                            + " BEGIN"
                            + " EXECUTE STATEMENT('ALTER TABLE ORDEM_SERVICO ADD OS_COMISSAO NUMERIC(15,3) default ''0.00'' NOT NULL');"
                            + " EXECUTE STATEMENT('ALTER TABLE ORDEM_SERVICO DROP OS_RESPONSAVEL');"
                            + " EXECUTE STATEMENT('ALTER TABLE ORDEM_SERVICO ADD OS_RESPONSAVEL INT');"
                            + " EXECUTE STATEMENT('alter table ORDEM_SERVICO add constraint FK_OS_RESPONSAVEL foreign key (OS_RESPONSAVEL) references VENDEDORES(VENDEDOR_ID)');"
                            + " END"
                            + " END;");
                    stmt.execute("EXECUTE BLOCK"
                            + " AS BEGIN"
                            + " IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'OS_KM' AND RDB$RELATION_NAME = 'ORDEM_SERVICO')) THEN"
                            + " BEGIN"
                            + " EXECUTE STATEMENT('ALTER TABLE ORDEM_SERVICO ADD OS_KM VARCHAR(20) default '''' NOT NULL');"
                            + " END"
                            + " END;");
                    stmt.execute("EXECUTE BLOCK"
                            + " AS BEGIN"
                            + " IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'OS_COR' AND RDB$RELATION_NAME = 'ORDEM_SERVICO')) THEN"
                            + " BEGIN"
                            + " EXECUTE STATEMENT('ALTER TABLE ORDEM_SERVICO ADD OS_COR VARCHAR(255) NOT NULL');"
                            + " END"
                            + " END;");
                    stmt.execute("EXECUTE BLOCK"
                            + " AS BEGIN"
                            + " IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'OS_ANO' AND RDB$RELATION_NAME = 'ORDEM_SERVICO')) THEN"
                            + " BEGIN"
                            + " EXECUTE STATEMENT('ALTER TABLE ORDEM_SERVICO ADD OS_ANO VARCHAR(50) NOT NULL');"
                            + " END"
                            + " END;");
                    stmt.execute("EXECUTE BLOCK"
                            + " AS BEGIN"
                            + " IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'NFSE_NUMERO' AND RDB$RELATION_NAME = 'ORDEM_SERVICO')) THEN"
                            + " BEGIN"
                            + " EXECUTE STATEMENT('ALTER TABLE ORDEM_SERVICO ADD NFSE_NUMERO VARCHAR(255)');"
                            + " END"
                            + " END;");
                    stmt.execute("EXECUTE BLOCK"
                            + " AS BEGIN"
                            + " IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'NFSE_CODIGO_VERIFICACAO' AND RDB$RELATION_NAME = 'ORDEM_SERVICO')) THEN"
                            + " BEGIN"
                            + " EXECUTE STATEMENT('ALTER TABLE ORDEM_SERVICO ADD NFSE_CODIGO_VERIFICACAO VARCHAR(255)');"
                            + " END"
                            + " END;");
                    stmt.execute("EXECUTE BLOCK"
                            + " AS BEGIN"
                            + " IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'NFSE_DATA_EMISSAO' AND RDB$RELATION_NAME = 'ORDEM_SERVICO')) THEN"
                            + " BEGIN"
                            + " EXECUTE STATEMENT('ALTER TABLE ORDEM_SERVICO ADD NFSE_DATA_EMISSAO TIMESTAMP');"
                            + " END"
                            + " END;");
                    stmt.execute("EXECUTE BLOCK"
                            + " AS BEGIN"
                            + " IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'NFSE_VALOR' AND RDB$RELATION_NAME = 'ORDEM_SERVICO')) THEN"
                            + " BEGIN"
                            + " EXECUTE STATEMENT('ALTER TABLE ORDEM_SERVICO ADD NFSE_VALOR NUMERIC(15,3)');"
                            + " END"
                            + " END;");
                    stmt.execute("EXECUTE BLOCK"
                            + " AS BEGIN"
                            + " IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'NFSE_OUTRAS_INF' AND RDB$RELATION_NAME = 'ORDEM_SERVICO')) THEN"
                            + " BEGIN"
                            + " EXECUTE STATEMENT('ALTER TABLE ORDEM_SERVICO ADD NFSE_OUTRAS_INF VARCHAR(5000)');"
                            + " END"
                            + " END;");
                    stmt.execute("EXECUTE BLOCK"
                            + " AS BEGIN"
                            + " IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'OS_TERMINAL' AND RDB$RELATION_NAME = 'ORDEM_SERVICO')) THEN"
                            + " BEGIN"
                            + " EXECUTE STATEMENT('ALTER TABLE ORDEM_SERVICO ADD OS_TERMINAL CHAR(32)');"
                            + " EXECUTE STATEMENT('alter table ORDEM_SERVICO add constraint FK_OS_TERMINAL foreign key (OS_TERMINAL) references CONFIGURACOES(CONFIG_MAC)');"
                            + " END"
                            + " END;");
                    stmt.execute("EXECUTE BLOCK"
                            + " AS BEGIN"
                            + " IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'OS_DATA_FATURAMENTO' AND RDB$RELATION_NAME = 'ORDEM_SERVICO')) THEN"
                            + " BEGIN"
                            + " EXECUTE STATEMENT('ALTER TABLE ORDEM_SERVICO ADD OS_DATA_FATURAMENTO TIMESTAMP');"
                            + " END"
                            + " END;");
                    stmt.execute("EXECUTE BLOCK"
                            + " AS BEGIN"
                            + " IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'OS_DESCONTO' AND RDB$RELATION_NAME = 'ORDEM_SERVICO')) THEN"
                            + " BEGIN"
                            + " EXECUTE STATEMENT('ALTER TABLE ORDEM_SERVICO ADD OS_DESCONTO NUMERIC(15,3) default ''0.00'' NOT NULL');"
                            + " END"
                            + " END;");
                    stmt.execute("EXECUTE BLOCK"
                            + " AS BEGIN"
                            + " IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'OS_ONLINE_STATUS' AND RDB$RELATION_NAME = 'ORDEM_SERVICO')) THEN"
                            + " BEGIN"
                            + " EXECUTE STATEMENT('ALTER TABLE ORDEM_SERVICO ADD OS_ONLINE_STATUS VARCHAR(50) default ''Aberto'' NOT NULL');"
                            + " END"
                            + " END;");
                    stmt.execute("EXECUTE BLOCK"
                            + " AS BEGIN"
                            + " IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'OS_ONLINE_LAUDO' AND RDB$RELATION_NAME = 'ORDEM_SERVICO')) THEN"
                            + " BEGIN"
                            + " EXECUTE STATEMENT('ALTER TABLE ORDEM_SERVICO ADD OS_ONLINE_LAUDO VARCHAR(500) default '''' NOT NULL');"
                            + " END"
                            + " END;");
                    stmt.execute("EXECUTE BLOCK"
                            + " AS BEGIN"
                            + " IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'OS_ONLINE_DATA_FIM' AND RDB$RELATION_NAME = 'ORDEM_SERVICO')) THEN"
                            + " BEGIN"
                            + " EXECUTE STATEMENT('ALTER TABLE ORDEM_SERVICO ADD OS_ONLINE_DATA_FIM TIMESTAMP');"
                            + " END"
                            + " END;");
                    stmt.execute("EXECUTE BLOCK"
                            + " AS BEGIN"
                            + " IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'OS_ONLINE_TECNICO' AND RDB$RELATION_NAME = 'ORDEM_SERVICO')) THEN"
                            + " BEGIN"
                            + " EXECUTE STATEMENT('ALTER TABLE ORDEM_SERVICO ADD OS_ONLINE_TECNICO INT');"
                            + " END"
                            + " END;");
                    stmt.execute("EXECUTE BLOCK"
                            + " AS BEGIN"
                            + " IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'OS_ONLINE_TECNICO_NAME' AND RDB$RELATION_NAME = 'ORDEM_SERVICO')) THEN"
                            + " BEGIN"
                            + " EXECUTE STATEMENT('ALTER TABLE ORDEM_SERVICO ADD OS_ONLINE_TECNICO_NAME VARCHAR(255)');"
                            + " END"
                            + " END;");
                    stmt.execute("EXECUTE BLOCK"
                            + " AS BEGIN"
                            + " IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'OS_DATA_TERMINO' AND RDB$RELATION_NAME = 'ORDEM_SERVICO')) THEN"
                            + " BEGIN"
                            + " EXECUTE STATEMENT('ALTER TABLE ORDEM_SERVICO ADD OS_DATA_TERMINO DATE');"
                            + " END"
                            + " END;");
                    stmt.execute("EXECUTE BLOCK"
                            + " AS BEGIN"
                            + " IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'OS_HOSPEDAGEM_ID' AND RDB$RELATION_NAME = 'ORDEM_SERVICO')) THEN"
                            + " BEGIN"
                            + " EXECUTE STATEMENT('ALTER TABLE ORDEM_SERVICO ADD OS_HOSPEDAGEM_ID INT');"
                            + " EXECUTE STATEMENT('alter table ORDEM_SERVICO add constraint FK_OS_HOSPEDAGEM_ID foreign key (OS_HOSPEDAGEM_ID) references HOTEIS_HOSPEDAGENS(HOTEL_HOSP_ID)');"
                            + " END"
                            + " END;");
                    stmt.execute("EXECUTE BLOCK"
                            + " AS BEGIN"
                            + " IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'OS_DESCONTO' AND RDB$RELATION_NAME = 'ORDEM_SERVICO')) THEN"
                            + " BEGIN"
                            + " EXECUTE STATEMENT('ALTER TABLE ORDEM_SERVICO ADD OS_DESCONTO NUMERIC(15,3) default ''0.00'' NOT NULL');"
                            + " END"
                            + " END;");
                } else {
                    // The generator has to exist before the trigger that calls it. If a generator
                    // with this name is already present, this statement throws and nothing below
                    // runs, so the table is not created.
                    stmt.execute("CREATE GENERATOR GEN_ORDEM_SERVICO;");
                    // This list must carry the same columns, types and defaults as the guarded
                    // blocks above. A new column has to be added in both places, or newly created
                    // and upgraded databases end up with different tables. The defaults here use
                    // single quotes because no PSQL string wraps them.
                    stmt.executeUpdate("CREATE TABLE ORDEM_SERVICO (OS_ID INT NOT NULL PRIMARY KEY, OS_USER_ID INT NOT NULL, OS_CLIENTE_ID INT,"
                            + " OS_DATA_ABERTURA TIMESTAMP default current_timestamp NOT NULL, OS_DATA_ENCERRAMENTO TIMESTAMP, OS_EQUIPAMENTO VARCHAR(255) NOT NULL, OS_NUMERO_SERIE VARCHAR(255) NOT NULL,"
                            + " OS_DEFEITO VARCHAR(1000) NOT NULL, OS_LAUDO VARCHAR(1000) NOT NULL, OS_OBSERVACOES VARCHAR(1000) NOT NULL, OS_RESPONSAVEL INT, OS_STATUS VARCHAR(20) NOT NULL,"
                            + " OS_VALOR NUMERIC(15,3) NOT NULL, OS_SETOR VARCHAR(255) NOT NULL, OS_GARANTIA VARCHAR(255) NOT NULL, OS_RELEVANCIA VARCHAR(30) default '' NOT NULL,"
                            + " OS_PLACA VARCHAR(20) default '' NOT NULL, OS_COMISSAO NUMERIC(15,3) default '0.00' NOT NULL, OS_KM VARCHAR(20) default '' NOT NULL, OS_COR VARCHAR(255) NOT NULL, OS_ANO VARCHAR(50) NOT NULL,"
                            + " NFSE_NUMERO VARCHAR(255), NFSE_CODIGO_VERIFICACAO VARCHAR(255), NFSE_DATA_EMISSAO TIMESTAMP, NFSE_VALOR NUMERIC(15,3), NFSE_OUTRAS_INF VARCHAR(5000), OS_DESCONTO NUMERIC(15,3) default '0.00' NOT NULL,"
                            + " OS_ONLINE_STATUS VARCHAR(50) default 'Aberto' NOT NULL, OS_ONLINE_LAUDO VARCHAR(500) default '' NOT NULL, OS_ONLINE_DATA_FIM TIMESTAMP, OS_ONLINE_TECNICO INT, OS_ONLINE_TECNICO_NAME VARCHAR(255),"
                            + " OS_DATA_TERMINO DATE, OS_TERMINAL CHAR(32), OS_HOSPEDAGEM_ID INT)");
                    // This trigger sets OS_ID from the generator on every insert and replaces any
                    // value the INSERT supplies. Each new row gets the generator's previous value
                    // plus one.
                    stmt.executeUpdate("CREATE TRIGGER ORDEM_SERVICO_BI"
                            + " FOR ORDEM_SERVICO"
                            + " ACTIVE BEFORE INSERT POSITION 0"
                            + " AS BEGIN"
                            + " new.OS_ID = gen_id(GEN_ORDEM_SERVICO, 1);"
                            + " END");
                    // The foreign keys are added only after CREATE TABLE. USERS, CLIENTES,
                    // VENDEDORES, CONFIGURACOES and HOTEIS_HOSPEDAGENS must already exist.
                    // Otherwise the failing ALTER ends the method, and the constraints after it
                    // are not added.
                    stmt.executeUpdate("alter table ORDEM_SERVICO add constraint FK_OS_USER_ID foreign key (OS_USER_ID) references USERS(USER_ID)");
                    stmt.executeUpdate("alter table ORDEM_SERVICO add constraint FK_OS_CLIENTE_ID foreign key (OS_CLIENTE_ID) references CLIENTES(CLIENTE_ID)");
                    stmt.executeUpdate("alter table ORDEM_SERVICO add constraint FK_OS_RESPONSAVEL foreign key (OS_RESPONSAVEL) references VENDEDORES(VENDEDOR_ID)");
                    stmt.executeUpdate("alter table ORDEM_SERVICO add constraint FK_OS_TERMINAL foreign key (OS_TERMINAL) references CONFIGURACOES(CONFIG_MAC)");
                    stmt.executeUpdate("alter table ORDEM_SERVICO add constraint FK_OS_HOSPEDAGEM_ID foreign key (OS_HOSPEDAGEM_ID) references HOTEIS_HOSPEDAGENS(HOTEL_HOSP_ID)");
                }
            }
        } catch (Exception e) {
            // Any failure in either branch, including the first lookup, lands here. The statements
            // after the failing one are skipped, and the exception text is passed to
            // IbrOptionpane.Show instead of being rethrown.
            IbrOptionpane.Show(null, e.toString());
        }
    }
}
