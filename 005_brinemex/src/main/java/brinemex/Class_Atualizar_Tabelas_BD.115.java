package brinemex;

import banco_de_dados.Class_Conexao_Banco_Dados;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

import personalizados.IbrOptionpane;

/**
 * Brings three Firebird tables up to the shape this class defines. Each method checks whether its
 * table exists and then either adds the columns it lacks or builds the table, generator, id
 * trigger and foreign keys from nothing. Every step is guarded so it can run again on any start.
 */
public class Class_Atualizar_Tabelas_BD {

    /**
     * Creates or completes PEDIDOS_ELETRONICOS_PROD. Its foreign keys need PEDIDOS_ELETRONICOS and
     * PRODUTOS to exist already, so those tables have to be set up before this runs.
     */
    private void PEDIDOS_ELETRONICOS_PROD() {
        // Each method opens and closes its own connection, so a failure in one table's setup
        // leaves the other methods unaffected.
        try (Connection conn = Class_Conexao_Banco_Dados.GetConnection()) {
            try (Statement stmt = conn.createStatement()) {
                // RDB$RELATIONS is Firebird's catalogue of relations. The name must be uppercase,
                // as unquoted identifiers are stored that way, and only rows with RDB$FLAGS = 1
                // count as the table being present.
                try (ResultSet rs = stmt.executeQuery("SELECT * FROM RDB$RELATIONS WHERE RDB$FLAGS=1 and RDB$RELATION_NAME='PEDIDOS_ELETRONICOS_PROD'")) {
                    // rs.next() is read once, before anything else runs on stmt. Under JDBC,
                    // running another statement on stmt closes rs, so rs cannot be read inside
                    // either branch. The else branch has to keep its order: generator, table, then
                    // the trigger that calls gen_id on that generator, then the foreign keys. The
                    // trigger always overwrites the id, so with the generator starting at 0 the
                    // rows get 1, 2, 3 and any id the insert supplies is ignored.
                    if (rs.next()) {
                        // PSQL cannot run DDL directly, so each ALTER is wrapped in EXECUTE
                        // STATEMENT inside an EXECUTE BLOCK. The NOT EXISTS check on
                        // RDB$RELATION_FIELDS makes every step a no-op once the column is there,
                        // which keeps the whole method safe to repeat.
                        stmt.execute("EXECUTE BLOCK AS "
                                + "BEGIN "
                                + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'PED_ELETRO_PROD_ID' AND RDB$RELATION_NAME = 'PEDIDOS_ELETRONICOS_PROD')) THEN "
                                + "BEGIN "
                                + "EXECUTE STATEMENT('ALTER TABLE PEDIDOS_ELETRONICOS_PROD ADD PED_ELETRO_PROD_ID INT PRIMARY KEY NOT NULL'); "
                                + "END "
                                + "END;");
                        // The foreign key is added only in the same block as its column. If the
                        // column already exists, the constraint is neither checked nor created
                        // here. The constraint uses the same name as the create branch, so both
                        // paths end with the same schema.
                        stmt.execute("EXECUTE BLOCK AS "
                                + "BEGIN "
                                + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'PED_ELETRO_ID' AND RDB$RELATION_NAME = 'PEDIDOS_ELETRONICOS_PROD')) THEN "
                                + "BEGIN "
                                + "EXECUTE STATEMENT('ALTER TABLE PEDIDOS_ELETRONICOS_PROD ADD PED_ELETRO_ID INT NOT NULL'); "
                                + "EXECUTE STATEMENT('alter table PEDIDOS_ELETRONICOS_PROD add constraint FK_PED_ELETRO_ID "
                                + "foreign key (PED_ELETRO_ID) references PEDIDOS_ELETRONICOS(PED_ELETRO_ID)'); "
                                + "END "
                                + "END;");
                        stmt.execute("EXECUTE BLOCK AS "
                                + "BEGIN "
                                + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'PED_ELETRO_PROD_PRODUTO' AND RDB$RELATION_NAME = 'PEDIDOS_ELETRONICOS_PROD')) THEN "
                                + "BEGIN "
                                + "EXECUTE STATEMENT('ALTER TABLE PEDIDOS_ELETRONICOS_PROD ADD PED_ELETRO_PROD_PRODUTO INT NOT NULL'); "
                                + "EXECUTE STATEMENT('alter table PEDIDOS_ELETRONICOS_PROD add constraint FK_PED_ELETRO_PRODUTO "
                                + "foreign key (PED_ELETRO_PROD_PRODUTO) references PRODUTOS(PRODUTO_ID)'); "
                                + "END "
                                + "END;");
                        // NUMERIC(15,3) keeps three decimals and up to 12 integer digits, so a
                        // quantity such as 2.500 is stored exactly, and 999999999999.999 is the
                        // largest value.
                        stmt.execute("EXECUTE BLOCK AS "
                                + "BEGIN "
                                + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'PED_ELETRO_PROD_QNT' AND RDB$RELATION_NAME = 'PEDIDOS_ELETRONICOS_PROD')) THEN "
                                + "BEGIN "
                                + "EXECUTE STATEMENT('ALTER TABLE PEDIDOS_ELETRONICOS_PROD ADD PED_ELETRO_PROD_QNT NUMERIC(15,3) NOT NULL'); "
                                + "END "
                                + "END;");
                        // The quotes are nested twice. In Java, '''' becomes '''' in the block
                        // text. EXECUTE STATEMENT('...') turns each doubled quote into a single
                        // one, so the DDL it runs reads default ''. That matches the default in
                        // the CREATE TABLE below.
                        stmt.execute("EXECUTE BLOCK AS "
                                + "BEGIN "
                                + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'PED_ELETRO_PROD_OBS' AND RDB$RELATION_NAME = 'PEDIDOS_ELETRONICOS_PROD')) THEN "
                                + "BEGIN "
                                + "EXECUTE STATEMENT('ALTER TABLE PEDIDOS_ELETRONICOS_PROD ADD PED_ELETRO_PROD_OBS VARCHAR(255) default ''''"
                                + " NOT NULL'); "
                                + "END "
                                + "END;");
                    } else {
                        //criando genrator
                        stmt.execute("CREATE GENERATOR GEN_PEDIDOS_ELETRO_PROD;");
                        //criando a tabela
                        stmt.executeUpdate("CREATE TABLE PEDIDOS_ELETRONICOS_PROD ("
                                + "PED_ELETRO_PROD_ID INT PRIMARY KEY NOT NULL, "
                                + "PED_ELETRO_ID INT NOT NULL, "
                                + "PED_ELETRO_PROD_PRODUTO INT NOT NULL, "
                                + "PED_ELETRO_PROD_QNT NUMERIC(15,3) NOT NULL, "
                                + "PED_ELETRO_PROD_OBS VARCHAR(255) default '' NOT NULL"
                                + ")");
                        //criando a trigger para gerar o id
                        stmt.executeUpdate("CREATE TRIGGER PEDIDOS_ELETRO_PROD_BI FOR PEDIDOS_ELETRONICOS_PROD "
                                + "ACTIVE BEFORE INSERT POSITION 0 "
                                + "AS "
                                + "BEGIN "
                                + "new.PED_ELETRO_PROD_ID = gen_id(GEN_PEDIDOS_ELETRO_PROD, 1); "
                                + "END");
                        //add constraints
                        stmt.execute("alter table PEDIDOS_ELETRONICOS_PROD add constraint FK_PED_ELETRO_ID "
                                + "foreign key (PED_ELETRO_ID) references PEDIDOS_ELETRONICOS(PED_ELETRO_ID)");
                        // Foreign keys come last because they need both this table and the
                        // referenced table and column to exist. If the referenced table is
                        // missing, this throws, and the generator, table and trigger created above
                        // stay in place.
                        stmt.execute("alter table PEDIDOS_ELETRONICOS_PROD add constraint FK_PED_ELETRO_PRODUTO "
                                + "foreign key (PED_ELETRO_PROD_PRODUTO) references PRODUTOS(PRODUTO_ID)");
                    }
                }
            }
        } catch (Exception e) {
            // Any failure shows the message and skips the rest of this method. Steps that already
            // ran stay applied, and the guarded steps let a later run continue from there.
            IbrOptionpane.Show(null, e.toString());
        }
    }

    /**
     * Creates or completes PEDIDOS_ELETRONICOS_LOG. It needs PEDIDOS_ELETRONICOS, USERS and
     * CONFIGURACOES to exist first.
     */
    private void PEDIDOS_ELETRONICOS_LOG() {
        try (Connection conn = Class_Conexao_Banco_Dados.GetConnection()) {
            try (Statement stmt = conn.createStatement()) {
                try (ResultSet rs = stmt.executeQuery("SELECT * FROM RDB$RELATIONS WHERE RDB$FLAGS=1 and RDB$RELATION_NAME='PEDIDOS_ELETRONICOS_LOG'")) {
                    if (rs.next()) {
                        stmt.execute("EXECUTE BLOCK AS "
                                + "BEGIN "
                                + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'PED_ELETRO_LOG_ID' AND RDB$RELATION_NAME = 'PEDIDOS_ELETRONICOS_LOG')) THEN "
                                + "BEGIN "
                                + "EXECUTE STATEMENT('ALTER TABLE PEDIDOS_ELETRONICOS_LOG ADD PED_ELETRO_LOG_ID INT PRIMARY KEY NOT NULL'); "
                                + "END "
                                + "END;");
                        // Constraint names must be unique across the whole database, not just per
                        // table. That is why this key on PED_ELETRO_ID is named
                        // FK_PED_ELETRO_ID_LOG and not FK_PED_ELETRO_ID, which the PROD table
                        // already uses.
                        stmt.execute("EXECUTE BLOCK AS "
                                + "BEGIN "
                                + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'PED_ELETRO_ID' AND RDB$RELATION_NAME = 'PEDIDOS_ELETRONICOS_LOG')) THEN "
                                + "BEGIN "
                                + "EXECUTE STATEMENT('ALTER TABLE PEDIDOS_ELETRONICOS_LOG ADD PED_ELETRO_ID INT NOT NULL'); "
                                + "EXECUTE STATEMENT('alter table PEDIDOS_ELETRONICOS_LOG add constraint FK_PED_ELETRO_ID_LOG "
                                + "foreign key (PED_ELETRO_ID) references PEDIDOS_ELETRONICOS(PED_ELETRO_ID)'); "
                                + "END "
                                + "END;");
                        // The default fills the timestamp whenever an insert leaves this column
                        // out.
                        stmt.execute("EXECUTE BLOCK AS "
                                + "BEGIN "
                                + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'PED_ELETRO_LOG_DATA' AND RDB$RELATION_NAME = 'PEDIDOS_ELETRONICOS_LOG')) THEN "
                                + "BEGIN "
                                + "EXECUTE STATEMENT('ALTER TABLE PEDIDOS_ELETRONICOS_LOG ADD PED_ELETRO_LOG_DATA TIMESTAMP default current_timestamp NOT NULL'); "
                                + "END "
                                + "END;");
                        stmt.execute("EXECUTE BLOCK AS "
                                + "BEGIN "
                                + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'PED_ELETRO_LOG_USER' AND RDB$RELATION_NAME = 'PEDIDOS_ELETRONICOS_LOG')) THEN "
                                + "BEGIN "
                                + "EXECUTE STATEMENT('ALTER TABLE PEDIDOS_ELETRONICOS_LOG ADD PED_ELETRO_LOG_USER INT NOT NULL'); "
                                + "EXECUTE STATEMENT('alter table PEDIDOS_ELETRONICOS_LOG add constraint FK_PED_ELETRO_LOG_USER "
                                + "foreign key (PED_ELETRO_LOG_USER) references USERS(USER_ID)'); "
                                + "END "
                                + "END;");
                        // CHAR(32) has to be compatible with CONFIGURACOES.CONFIG_MAC, or the
                        // foreign key cannot be created.
                        stmt.execute("EXECUTE BLOCK AS "
                                + "BEGIN "
                                + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'PED_ELETRO_LOG_MAC' AND RDB$RELATION_NAME = 'PEDIDOS_ELETRONICOS_LOG')) THEN "
                                + "BEGIN "
                                + "EXECUTE STATEMENT('ALTER TABLE PEDIDOS_ELETRONICOS_LOG ADD PED_ELETRO_LOG_MAC CHAR(32) NOT NULL'); "
                                + "EXECUTE STATEMENT('alter table PEDIDOS_ELETRONICOS_LOG add constraint FK_PED_ELETRO_LOG_MAC "
                                + "foreign key (PED_ELETRO_LOG_MAC) references CONFIGURACOES(CONFIG_MAC)'); "
                                + "END "
                                + "END;");
                        stmt.execute("EXECUTE BLOCK AS "
                                + "BEGIN "
                                + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'PED_ELETRO_LOG_STATUS' AND RDB$RELATION_NAME = 'PEDIDOS_ELETRONICOS_LOG')) THEN "
                                + "BEGIN "
                                + "EXECUTE STATEMENT('ALTER TABLE PEDIDOS_ELETRONICOS_LOG ADD PED_ELETRO_LOG_STATUS VARCHAR(255) NOT NULL'); "
                                + "END "
                                + "END;");
                        stmt.execute("EXECUTE BLOCK AS "
                                + "BEGIN "
                                + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'PED_ELETRO_LOG_OBS' AND RDB$RELATION_NAME = 'PEDIDOS_ELETRONICOS_LOG')) THEN "
                                + "BEGIN "
                                + "EXECUTE STATEMENT('ALTER TABLE PEDIDOS_ELETRONICOS_LOG ADD PED_ELETRO_LOG_OBS VARCHAR(32000) NOT NULL'); "
                                + "END "
                                + "END;");
                    } else {
                        //criando genrator
                        stmt.execute("CREATE GENERATOR GEN_PEDIDOS_ELETRO_LOG;");
                        //criando a tabela
                        stmt.executeUpdate("CREATE TABLE PEDIDOS_ELETRONICOS_LOG ("
                                + "PED_ELETRO_LOG_ID INT PRIMARY KEY NOT NULL, "
                                + "PED_ELETRO_ID INT NOT NULL, "
                                + "PED_ELETRO_LOG_DATA TIMESTAMP default current_timestamp NOT NULL, "
                                + "PED_ELETRO_LOG_USER INT NOT NULL, "
                                + "PED_ELETRO_LOG_MAC CHAR(32) NOT NULL, "
                                + "PED_ELETRO_LOG_STATUS VARCHAR(255) NOT NULL, "
                                + "PED_ELETRO_LOG_OBS VARCHAR(32000) NOT NULL"
                                + ")");
                        //criando a trigger para gerar o id
                        stmt.executeUpdate("CREATE TRIGGER PEDIDOS_ELETRO_LOG_BI FOR PEDIDOS_ELETRONICOS_LOG "
                                + "ACTIVE BEFORE INSERT POSITION 0 "
                                + "AS "
                                + "BEGIN "
                                + "new.PED_ELETRO_LOG_ID = gen_id(GEN_PEDIDOS_ELETRO_LOG, 1); "
                                + "END");
                        //add constraints
                        stmt.execute("alter table PEDIDOS_ELETRONICOS_LOG add constraint FK_PED_ELETRO_ID_LOG "
                                + "foreign key (PED_ELETRO_ID) references PEDIDOS_ELETRONICOS(PED_ELETRO_ID)");
                        stmt.execute("alter table PEDIDOS_ELETRONICOS_LOG add constraint FK_PED_ELETRO_LOG_USER "
                                + "foreign key (PED_ELETRO_LOG_USER) references USERS(USER_ID)");
                        // These names are the same as the ones added in the alter branch, so a
                        // table built here and one completed there end up with the same
                        // constraints.
                        stmt.execute("alter table PEDIDOS_ELETRONICOS_LOG add constraint FK_PED_ELETRO_LOG_MAC "
                                + "foreign key (PED_ELETRO_LOG_MAC) references CONFIGURACOES(CONFIG_MAC)");
                    }
                }
            }
        } catch (Exception e) {
            IbrOptionpane.Show(null, e.toString());
        }
    }

    /**
     * Creates or completes LOG_MAIL_CONTADOR. It needs USERS and CONFIGURACOES to exist first.
     */
    private void LOG_MAIL_CONTADOR() {
        try (Connection conn = Class_Conexao_Banco_Dados.GetConnection()) {
            try (Statement stmt = conn.createStatement()) {
                try (ResultSet rs = stmt.executeQuery("SELECT * FROM RDB$RELATIONS WHERE RDB$FLAGS=1 and RDB$RELATION_NAME='LOG_MAIL_CONTADOR'")) {
                    if (rs.next()) {
                        stmt.execute("EXECUTE BLOCK AS "
                                + "BEGIN "
                                + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'LOG_MAIL_CONTADOR_ID' AND RDB$RELATION_NAME = 'LOG_MAIL_CONTADOR')) THEN "
                                + "BEGIN "
                                + "EXECUTE STATEMENT('ALTER TABLE LOG_MAIL_CONTADOR ADD LOG_MAIL_CONTADOR_ID INT PRIMARY KEY NOT NULL'); "
                                + "END "
                                + "END;");
                        stmt.execute("EXECUTE BLOCK AS "
                                + "BEGIN "
                                + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'LOG_MAIL_CONTADOR_USER' AND RDB$RELATION_NAME = 'LOG_MAIL_CONTADOR')) THEN "
                                + "BEGIN "
                                + "EXECUTE STATEMENT('ALTER TABLE LOG_MAIL_CONTADOR ADD LOG_MAIL_CONTADOR_USER INT NOT NULL'); "
                                + "EXECUTE STATEMENT('alter table LOG_MAIL_CONTADOR add constraint FK_LOG_MAIL_CONTADOR_USER "
                                + "foreign key (LOG_MAIL_CONTADOR_USER) references USERS(USER_ID)'); "
                                + "END "
                                + "END;");
                        stmt.execute("EXECUTE BLOCK AS "
                                + "BEGIN "
                                + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'LOG_MAIL_CONTADOR_DATA' AND RDB$RELATION_NAME = 'LOG_MAIL_CONTADOR')) THEN "
                                + "BEGIN "
                                + "EXECUTE STATEMENT('ALTER TABLE LOG_MAIL_CONTADOR ADD LOG_MAIL_CONTADOR_DATA TIMESTAMP DEFAULT current_timestamp NOT NULL'); "
                                + "END "
                                + "END;");
                        stmt.execute("EXECUTE BLOCK AS "
                                + "BEGIN "
                                + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'LOG_MAIL_CONTADOR_EMAIL' AND RDB$RELATION_NAME = 'LOG_MAIL_CONTADOR')) THEN "
                                + "BEGIN "
                                + "EXECUTE STATEMENT('ALTER TABLE LOG_MAIL_CONTADOR ADD LOG_MAIL_CONTADOR_EMAIL VARCHAR(500) NOT NULL'); "
                                + "END "
                                + "END;");
                        // The terminal column holds a CONFIGURACOES.CONFIG_MAC value, which is why
                        // it has the same CHAR(32) type as the MAC column in the log table.
                        stmt.execute("EXECUTE BLOCK AS "
                                + "BEGIN "
                                + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'LOG_MAIL_CONTADOR_TERMINAL' AND RDB$RELATION_NAME = 'LOG_MAIL_CONTADOR')) THEN "
                                + "BEGIN "
                                + "EXECUTE STATEMENT('ALTER TABLE LOG_MAIL_CONTADOR ADD LOG_MAIL_CONTADOR_TERMINAL CHAR(32) NOT NULL'); "
                                + "EXECUTE STATEMENT('alter table LOG_MAIL_CONTADOR add constraint FK_LOG_MAIL_CONTADOR_TERMINAL "
                                + "foreign key (LOG_MAIL_CONTADOR_TERMINAL) references CONFIGURACOES(CONFIG_MAC)'); "
                                + "END "
                                + "END;");
                    } else {
                        //criando genrator
                        stmt.execute("CREATE GENERATOR GEN_LOG_MAIL_CONTADOR;");
                        //criando a tabela
                        stmt.executeUpdate("CREATE TABLE LOG_MAIL_CONTADOR ("
                                + "LOG_MAIL_CONTADOR_ID INT PRIMARY KEY NOT NULL, "
                                + "LOG_MAIL_CONTADOR_USER INT NOT NULL, "
                                + "LOG_MAIL_CONTADOR_DATA TIMESTAMP DEFAULT current_timestamp NOT NULL, "
                                + "LOG_MAIL_CONTADOR_EMAIL VARCHAR(500) NOT NULL, "
                                + "LOG_MAIL_CONTADOR_TERMINAL CHAR(32) NOT NULL"
                                + ")");
                        //criando a trigger para gerar o id
                        stmt.executeUpdate("CREATE TRIGGER GEN_LOG_MAIL_CONT_BI FOR LOG_MAIL_CONTADOR "
                                + "ACTIVE BEFORE INSERT POSITION 0 "
                                + "AS "
                                + "BEGIN "
                                + "new.LOG_MAIL_CONTADOR_ID = gen_id(GEN_LOG_MAIL_CONTADOR, 1); "
                                + "END"
                        );
                        //add constraints
                        stmt.execute("alter table LOG_MAIL_CONTADOR add constraint FK_LOG_MAIL_CONTADOR_USER foreign key (LOG_MAIL_CONTADOR_USER) "
                                + "references USERS(USER_ID)");
                        stmt.execute("alter table LOG_MAIL_CONTADOR add constraint FK_LOG_MAIL_CONTADOR_TERMINAL foreign key (LOG_MAIL_CONTADOR_TERMINAL) "
                                + "references CONFIGURACOES(CONFIG_MAC)");
                    }
                }
            }
        } catch (Exception e) {
            // Same handling as in the methods above: the message is shown, the remaining steps are
            // skipped, and the steps already applied stay in place.
            IbrOptionpane.Show(null, e.toString());
        }
    }
}
