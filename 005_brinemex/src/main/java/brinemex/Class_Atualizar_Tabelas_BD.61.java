package brinemex;

import banco_de_dados.Class_Conexao_Banco_Dados;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

import personalizados.IbrOptionpane;

/**
 * Each private method brings one Firebird table up to the current layout. If the table is missing,
 * it creates it. If the table exists, it adds only the columns that are not there yet, so running
 * a method again changes nothing.
 */
public class Class_Atualizar_Tabelas_BD {

    private void CAIXA_DEPOSITOS() {
        try {
            try (Connection conn = Class_Conexao_Banco_Dados.GetConnection();
                    Statement stmt = conn.createStatement();
                    ResultSet rs = stmt.executeQuery("SELECT * FROM RDB$RELATIONS WHERE RDB$FLAGS=1 and RDB$RELATION_NAME='CAIXA_DEPOSITOS'")) {

                // The ResultSet is read before the Statement is reused, because executing again on
                // the same Statement closes its open ResultSet.
                if (rs.next()) {
                    // PSQL cannot run DDL directly, so each ALTER goes through EXECUTE STATEMENT
                    // inside an EXECUTE BLOCK guarded by a RDB$RELATION_FIELDS lookup. The blocks
                    // run in sequence, and the first failure skips every later one.
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CAIXA_DEP_ID' AND RDB$RELATION_NAME = 'CAIXA_DEPOSITOS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE CAIXA_DEPOSITOS ADD CAIXA_DEP_ID INT NOT NULL PRIMARY KEY'); END END;");
                    // The foreign key is added in the same block as its column, so it is created
                    // only when the column is new. This needs CONFIGURACOES.CONFIG_MAC to exist
                    // already.
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CAIXA_DEP_TERMINAL' AND RDB$RELATION_NAME = 'CAIXA_DEPOSITOS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE CAIXA_DEPOSITOS ADD CAIXA_DEP_TERMINAL CHAR(32) NOT NULL'); EXECUTE STATEMENT('alter table CAIXA_DEPOSITOS add constraint FK_CAIXA_DEP_TERMINAL foreign key (CAIXA_DEP_TERMINAL) references CONFIGURACOES(CONFIG_MAC)'); END END;");
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CAIXA_DEP_USER' AND RDB$RELATION_NAME = 'CAIXA_DEPOSITOS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE CAIXA_DEPOSITOS ADD CAIXA_DEP_USER INT NOT NULL'); EXECUTE STATEMENT('alter table CAIXA_DEPOSITOS add constraint FK_CAIXA_DEP_USER foreign key (CAIXA_DEP_USER) references USERS(USER_ID)'); END END;");
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CAIXA_DEP_DATA' AND RDB$RELATION_NAME = 'CAIXA_DEPOSITOS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE CAIXA_DEPOSITOS ADD CAIXA_DEP_DATA TIMESTAMP DEFAULT current_timestamp NOT NULL'); END END;");
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CAIXA_DEP_VALOR' AND RDB$RELATION_NAME = 'CAIXA_DEPOSITOS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE CAIXA_DEPOSITOS ADD CAIXA_DEP_VALOR NUMERIC (15,3) NOT NULL'); END END;");
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CAIXA_DEP_MOTIVO' AND RDB$RELATION_NAME = 'CAIXA_DEPOSITOS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE CAIXA_DEPOSITOS ADD CAIXA_DEP_MOTIVO VARCHAR(255) NOT NULL'); END END;");
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CAIXA_DEP_REPLIC' AND RDB$RELATION_NAME = 'CAIXA_DEPOSITOS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE CAIXA_DEPOSITOS ADD CAIXA_DEP_REPLIC VARCHAR(50)'); END END;");
                } else {
                    // The generator must exist before the trigger that calls gen_id on it is
                    // created.
                    stmt.execute("CREATE GENERATOR GEN_CAIXA_DEPOSITOS;");
                    // This CREATE puts CAIXA_DEP_REPLIC before CAIXA_DEP_MOTIVO, while an upgraded
                    // table gets MOTIVO first. Positional inserts therefore depend on which path
                    // built the table.
                    stmt.executeUpdate("CREATE TABLE CAIXA_DEPOSITOS (CAIXA_DEP_ID INT NOT NULL PRIMARY KEY, CAIXA_DEP_TERMINAL CHAR(32) NOT NULL, CAIXA_DEP_USER INT NOT NULL, CAIXA_DEP_DATA TIMESTAMP DEFAULT current_timestamp NOT NULL, CAIXA_DEP_VALOR NUMERIC (15,3) NOT NULL, CAIXA_DEP_REPLIC VARCHAR(50), CAIXA_DEP_MOTIVO VARCHAR(255) NOT NULL)");
                    // The trigger overwrites any CAIXA_DEP_ID the caller supplies. A new generator
                    // starts at 0, so the first row gets 1, the next 2.
                    stmt.executeUpdate("CREATE TRIGGER CAIXA_DEPOSITOS_BI FOR CAIXA_DEPOSITOS ACTIVE BEFORE INSERT POSITION 0 AS BEGIN new.CAIXA_DEP_ID = gen_id(GEN_CAIXA_DEPOSITOS, 1); END");
                    // The foreign keys come after CREATE TABLE and need CONFIGURACOES and USERS to
                    // exist. If either is missing, the exception stops the remaining statements,
                    // while the table and trigger stay in place.
                    stmt.executeUpdate("alter table CAIXA_DEPOSITOS add constraint FK_CAIXA_DEP_TERMINAL foreign key (CAIXA_DEP_TERMINAL) references CONFIGURACOES(CONFIG_MAC)");
                    stmt.executeUpdate("alter table CAIXA_DEPOSITOS add constraint FK_CAIXA_DEP_USER foreign key (CAIXA_DEP_USER) references USERS(USER_ID)");
                }
            }
        } catch (Exception e) {
            // Errors are shown to the user and not rethrown, so a failing table does not stop the
            // caller from continuing.
            IbrOptionpane.Show(null, e.toString());
        }
    }

    private void CAIXA_DEPOSITOS_EST() {
        try {
            try (Connection conn = Class_Conexao_Banco_Dados.GetConnection();
                    Statement stmt = conn.createStatement();
                    ResultSet rs = stmt.executeQuery("SELECT * FROM RDB$RELATIONS WHERE RDB$FLAGS=1 and RDB$RELATION_NAME='CAIXA_DEPOSITOS_EST'")) {

                if (rs.next()) {
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CAIXA_DEP_EST_ID' AND RDB$RELATION_NAME = 'CAIXA_DEPOSITOS_EST')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE CAIXA_DEPOSITOS_EST ADD CAIXA_DEP_EST_ID INT NOT NULL PRIMARY KEY'); END END;");
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CAIXA_DEP_EST_TERMINAL' AND RDB$RELATION_NAME = 'CAIXA_DEPOSITOS_EST')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE CAIXA_DEPOSITOS_EST ADD CAIXA_DEP_EST_TERMINAL CHAR(32) NOT NULL'); EXECUTE STATEMENT('alter table CAIXA_DEPOSITOS_EST add constraint FK_CAIXA_DEP_EST_TERMINAL foreign key (CAIXA_DEP_EST_TERMINAL) references CONFIGURACOES(CONFIG_MAC)'); END END;");
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CAIXA_DEP_EST_USER' AND RDB$RELATION_NAME = 'CAIXA_DEPOSITOS_EST')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE CAIXA_DEPOSITOS_EST ADD CAIXA_DEP_EST_USER INT NOT NULL'); EXECUTE STATEMENT('alter table CAIXA_DEPOSITOS_EST add constraint FK_CAIXA_DEP_EST_USER foreign key (CAIXA_DEP_EST_USER) references USERS(USER_ID)'); END END;");
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CAIXA_DEP_EST_DATA' AND RDB$RELATION_NAME = 'CAIXA_DEPOSITOS_EST')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE CAIXA_DEPOSITOS_EST ADD CAIXA_DEP_EST_DATA TIMESTAMP DEFAULT current_timestamp NOT NULL'); END END;");
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CAIXA_DEP_EST_VALOR' AND RDB$RELATION_NAME = 'CAIXA_DEPOSITOS_EST')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE CAIXA_DEPOSITOS_EST ADD CAIXA_DEP_EST_VALOR NUMERIC (15,3) NOT NULL'); END END;");
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CAIXA_DEP_EST_MOTIVO' AND RDB$RELATION_NAME = 'CAIXA_DEPOSITOS_EST')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE CAIXA_DEPOSITOS_EST ADD CAIXA_DEP_EST_MOTIVO VARCHAR(255) NOT NULL'); END END;");
                } else {
                    // The order matches CAIXA_DEPOSITOS: generator, table, trigger, then the
                    // foreign keys to CONFIGURACOES and USERS.
                    stmt.execute("CREATE GENERATOR GEN_CAIXA_DEPOSITOS_EST;");
                    // NUMERIC(15,3) holds 15 digits with 3 after the point, so the largest value
                    // is 999999999999.999.
                    stmt.executeUpdate("CREATE TABLE CAIXA_DEPOSITOS_EST (CAIXA_DEP_EST_ID INT NOT NULL PRIMARY KEY, CAIXA_DEP_EST_TERMINAL CHAR(32) NOT NULL, CAIXA_DEP_EST_USER INT NOT NULL, CAIXA_DEP_EST_DATA TIMESTAMP DEFAULT current_timestamp NOT NULL, CAIXA_DEP_EST_VALOR NUMERIC (15,3) NOT NULL, CAIXA_DEP_EST_MOTIVO VARCHAR(255) NOT NULL)");
                    stmt.executeUpdate("CREATE TRIGGER CAIXA_DEPOSITOS_EST_BI FOR CAIXA_DEPOSITOS_EST ACTIVE BEFORE INSERT POSITION 0 AS BEGIN new.CAIXA_DEP_EST_ID = gen_id(GEN_CAIXA_DEPOSITOS_EST, 1); END");
                    stmt.executeUpdate("alter table CAIXA_DEPOSITOS_EST add constraint FK_CAIXA_DEP_EST_TERMINAL foreign key (CAIXA_DEP_EST_TERMINAL) references CONFIGURACOES(CONFIG_MAC)");
                    stmt.executeUpdate("alter table CAIXA_DEPOSITOS_EST add constraint FK_CAIXA_DEP_EST_USER foreign key (CAIXA_DEP_EST_USER) references USERS(USER_ID)");
                }
            }
        } catch (Exception e) {
            IbrOptionpane.Show(null, e.toString());
        }
    }

    private void RETENCAO_CONTRA_NOTA() {
        try {
            try (Connection conn = Class_Conexao_Banco_Dados.GetConnection();
                    Statement stmt = conn.createStatement();
                    ResultSet rs = stmt.executeQuery("SELECT * FROM RDB$RELATIONS WHERE RDB$FLAGS=1 and RDB$RELATION_NAME='RETENCAO_CONTRA_NOTA'")) {

                if (rs.next()) {
                    // Quotes are doubled because the ALTER text sits inside a quoted EXECUTE
                    // STATEMENT literal, so ''0.00'' reaches the ALTER as '0.00'.
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'PERC_RETENCAO' AND RDB$RELATION_NAME = 'RETENCAO_CONTRA_NOTA')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE RETENCAO_CONTRA_NOTA ADD PERC_RETENCAO NUMERIC(15,3) default ''0.00'' NOT NULL'); END END;");
                } else {
                    // The table holds a single settings row, which is inserted only when the table
                    // is created. An existing but empty table stays empty.
                    stmt.executeUpdate("CREATE TABLE RETENCAO_CONTRA_NOTA (PERC_RETENCAO NUMERIC(15,3) default '0.00' NOT NULL)");
                    stmt.execute("insert into RETENCAO_CONTRA_NOTA values('0.00')");
                }
            }
        } catch (Exception e) {
            IbrOptionpane.Show(null, e.toString());
        }
    }

    private void ALIQUOTA_CREDITO_SN() {
        try {
            try (Connection conn = Class_Conexao_Banco_Dados.GetConnection();
                    Statement stmt = conn.createStatement();
                    ResultSet rs = stmt.executeQuery("SELECT * FROM RDB$RELATIONS WHERE RDB$FLAGS=1 and RDB$RELATION_NAME='ALIQUOTA_CREDITO_SN'")) {

                if (rs.next()) {
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'ALIQUOTA_SN' AND RDB$RELATION_NAME = 'ALIQUOTA_CREDITO_SN')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE ALIQUOTA_CREDITO_SN ADD ALIQUOTA_SN NUMERIC(15,3) default ''0.00'' NOT NULL'); END END;");
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'ALIQUOTA_NFE_PJ' AND RDB$RELATION_NAME = 'ALIQUOTA_CREDITO_SN')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE ALIQUOTA_CREDITO_SN ADD ALIQUOTA_NFE_PJ NUMERIC(15,3) default ''0.00'' NOT NULL'); END END;");
                } else {
                    // Both rates start at 0.00 in the one seeded row. Adding a column later fills
                    // existing rows from its default.
                    stmt.executeUpdate("CREATE TABLE ALIQUOTA_CREDITO_SN (ALIQUOTA_SN NUMERIC(15,3) default '0.00' NOT NULL, ALIQUOTA_NFE_PJ NUMERIC(15,3) default '0.00' NOT NULL)");
                    stmt.execute("insert into ALIQUOTA_CREDITO_SN values('0.00', '0.00')");
                }
            }
        } catch (Exception e) {
            IbrOptionpane.Show(null, e.toString());
        }
    }

    private void SEQUENCIA_NFE() {
        try {
            try (Connection conn = Class_Conexao_Banco_Dados.GetConnection();
                    Statement stmt = conn.createStatement();
                    ResultSet rs = stmt.executeQuery("SELECT * FROM RDB$RELATIONS WHERE RDB$FLAGS=1 and RDB$RELATION_NAME='SEQUENCIA_NFE'")) {

                if (rs.next()) {
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'NUMERO_SEQ_NFE' AND RDB$RELATION_NAME = 'SEQUENCIA_NFE')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE SEQUENCIA_NFE ADD NUMERO_SEQ_NFE INT NOT NULL'); END END;");
                } else {
                    stmt.executeUpdate("CREATE TABLE SEQUENCIA_NFE (NUMERO_SEQ_NFE INT NOT NULL)");
                    // The sequence is seeded with 1 only on creation, and an existing value is
                    // never reset.
                    stmt.execute("insert into SEQUENCIA_NFE values('1')");
                }
            }
        } catch (Exception e) {
            IbrOptionpane.Show(null, e.toString());
        }
    }
}
