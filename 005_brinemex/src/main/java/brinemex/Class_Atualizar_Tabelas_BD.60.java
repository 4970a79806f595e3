package brinemex;

import banco_de_dados.Class_Conexao_Banco_Dados;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

import personalizados.IbrOptionpane;

/**
 * Each method below brings one cash table up to the current layout. If the table is missing it is
 * created whole. If it exists, only the columns it lacks are added, so running a method again
 * changes nothing.
 */
public class Class_Atualizar_Tabelas_BD {

    // VERIFICA SE A TABELA "CAIXA_FECHAMENTO" EXISTE E A CRIA CASO NÃO EXISTA
    private void CAIXA_FECHAMENTO() {
        try {
            // Each method opens and closes its own connection. A failure in one table's method
            // never reaches the statements of another.
            try (Connection conn = Class_Conexao_Banco_Dados.GetConnection(); Statement stmt = conn.createStatement()) {
                // Only a row with RDB$FLAGS=1 and this exact upper-case name counts as the table
                // existing. Any other match leads to the create branch.
                try (ResultSet rs = stmt.executeQuery("SELECT * FROM RDB$RELATIONS WHERE RDB$FLAGS=1 and RDB$RELATION_NAME='CAIXA_FECHAMENTO'")) {
                    // Read rs before the first stmt.execute. JDBC closes the open ResultSet of a
                    // Statement when that Statement runs another command.
                    if (rs.next()) {
                        // DDL cannot run directly inside PSQL, so each column check wraps its
                        // ALTER TABLE in EXECUTE STATEMENT within an EXECUTE BLOCK. The check
                        // against RDB$RELATION_FIELDS keeps the block idempotent.
                        stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CAIXA_FECH_ID' AND RDB$RELATION_NAME = 'CAIXA_FECHAMENTO')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE CAIXA_FECHAMENTO ADD CAIXA_FECH_ID INT NOT NULL PRIMARY KEY'); END END;");
                        // The foreign key is created in the same block as its column. If the
                        // column already exists but the constraint does not, this block will not
                        // add the constraint.
                        stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CAIXA_FECH_TERMINAL' AND RDB$RELATION_NAME = 'CAIXA_FECHAMENTO')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE CAIXA_FECHAMENTO ADD CAIXA_FECH_TERMINAL CHAR(32) NOT NULL'); EXECUTE STATEMENT('alter table CAIXA_FECHAMENTO add constraint FK_CAIXA_FECH_TERMINAL foreign key (CAIXA_FECH_TERMINAL) references CONFIGURACOES(CONFIG_MAC)'); END END;");
                        stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CAIXA_FECH_USER' AND RDB$RELATION_NAME = 'CAIXA_FECHAMENTO')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE CAIXA_FECHAMENTO ADD CAIXA_FECH_USER INT NOT NULL'); EXECUTE STATEMENT('alter table CAIXA_FECHAMENTO add constraint FK_CAIXA_FECH_USER foreign key (CAIXA_FECH_USER) references USERS(USER_ID)'); END END;");
                        stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CAIXA_FECH_DATA' AND RDB$RELATION_NAME = 'CAIXA_FECHAMENTO')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE CAIXA_FECHAMENTO ADD CAIXA_FECH_DATA TIMESTAMP DEFAULT current_timestamp NOT NULL'); END END;");
                        stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CAIXA_FECH_SALDO' AND RDB$RELATION_NAME = 'CAIXA_FECHAMENTO')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE CAIXA_FECHAMENTO ADD CAIXA_FECH_SALDO NUMERIC(15,3) NOT NULL'); END END;");
                        stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CAIXA_FECH_VALOR_PROX' AND RDB$RELATION_NAME = 'CAIXA_FECHAMENTO')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE CAIXA_FECHAMENTO ADD CAIXA_FECH_VALOR_PROX NUMERIC(15,3) NOT NULL'); END END;");
                        stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CAIXA_FECH_DETALHES' AND RDB$RELATION_NAME = 'CAIXA_FECHAMENTO')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE CAIXA_FECHAMENTO ADD CAIXA_FECH_DETALHES VARCHAR(10000) NOT NULL'); END END;");
                        stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CAIXA_FECH_VALORES' AND RDB$RELATION_NAME = 'CAIXA_FECHAMENTO')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE CAIXA_FECHAMENTO ADD CAIXA_FECH_VALORES VARCHAR(10000) NOT NULL'); END END;");
                    } else {
                        // The generator must exist before the trigger that calls gen_id on it. If
                        // it already exists while the table does not, this statement throws and
                        // nothing after it runs.
                        stmt.execute("CREATE GENERATOR GEN_CAIXA_FECHAMENTO;");
                        // This column list must stay in step with the upgrade blocks above. A
                        // table built here and a table patched there should end with the same
                        // columns, types and nullability.
                        stmt.executeUpdate("CREATE TABLE CAIXA_FECHAMENTO (CAIXA_FECH_ID INT NOT NULL PRIMARY KEY, CAIXA_FECH_TERMINAL CHAR(32) NOT NULL, CAIXA_FECH_USER INT NOT NULL, CAIXA_FECH_DATA TIMESTAMP DEFAULT current_timestamp NOT NULL, CAIXA_FECH_SALDO NUMERIC(15,3) NOT NULL, CAIXA_FECH_VALOR_PROX NUMERIC(15,3) NOT NULL, CAIXA_FECH_DETALHES VARCHAR(10000) NOT NULL, CAIXA_FECH_VALORES VARCHAR(10000) NOT NULL)");
                        // The trigger sets the ID on every insert, so any ID supplied by the
                        // INSERT is replaced. Each row gets the next value, for example 1, 2, 3 on
                        // a fresh generator.
                        stmt.executeUpdate("CREATE TRIGGER CAIXA_FECHAMENTO_BI FOR CAIXA_FECHAMENTO ACTIVE BEFORE INSERT POSITION 0 AS BEGIN new.CAIXA_FECH_ID = gen_id(GEN_CAIXA_FECHAMENTO, 1); END");

                        //Cria as refereências com as tabelas
                        stmt.executeUpdate("alter table CAIXA_FECHAMENTO add constraint FK_CAIXA_FECH_TERMINAL foreign key (CAIXA_FECH_TERMINAL) references CONFIGURACOES(CONFIG_MAC)");
                        // Both foreign keys require CONFIGURACOES(CONFIG_MAC) and USERS(USER_ID)
                        // to exist already. Otherwise these statements throw after the table and
                        // trigger have been created.
                        stmt.executeUpdate("alter table CAIXA_FECHAMENTO add constraint FK_CAIXA_FECH_USER foreign key (CAIXA_FECH_USER) references USERS(USER_ID)");
                    }
                }
            }
        } catch (Exception ex) {
            // Every failure ends in this dialog with no parent window. The remaining statements of
            // this method are skipped, and the caller is not told.
            IbrOptionpane.Show(null, ex.toString());
        }
    }

    // VERIFICA SE A TABELA "CAIXA_SAQUES" EXISTE E A CRIA CASO NÃO EXISTA
    private void CAIXA_SAQUES() {
        try {
            try (Connection conn = Class_Conexao_Banco_Dados.GetConnection(); Statement stmt = conn.createStatement()) {
                try (ResultSet rs = stmt.executeQuery("SELECT * FROM RDB$RELATIONS WHERE RDB$FLAGS=1 and RDB$RELATION_NAME='CAIXA_SAQUES'")) {
                    if (rs.next()) {
                        stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CAIXA_SAQ_ID' AND RDB$RELATION_NAME = 'CAIXA_SAQUES')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE CAIXA_SAQUES ADD CAIXA_SAQ_ID INT NOT NULL PRIMARY KEY'); END END;");
                        stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CAIXA_SAQ_TERMINAL' AND RDB$RELATION_NAME = 'CAIXA_SAQUES')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE CAIXA_SAQUES ADD CAIXA_SAQ_TERMINAL CHAR(32) NOT NULL'); EXECUTE STATEMENT('alter table CAIXA_SAQUES add constraint FK_CAIXA_SAQ_TERMINAL foreign key (CAIXA_SAQ_TERMINAL) references CONFIGURACOES(CONFIG_MAC)'); END END;");
                        stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CAIXA_SAQ_USER' AND RDB$RELATION_NAME = 'CAIXA_SAQUES')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE CAIXA_SAQUES ADD CAIXA_SAQ_USER INT NOT NULL'); EXECUTE STATEMENT('alter table CAIXA_SAQUES add constraint FK_CAIXA_SAQ_USER foreign key (CAIXA_SAQ_USER) references USERS(USER_ID)'); END END;");
                        stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CAIXA_SAQ_DATA' AND RDB$RELATION_NAME = 'CAIXA_SAQUES')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE CAIXA_SAQUES ADD CAIXA_SAQ_DATA TIMESTAMP DEFAULT current_timestamp NOT NULL'); END END;");
                        stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CAIXA_SAQ_VALOR' AND RDB$RELATION_NAME = 'CAIXA_SAQUES')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE CAIXA_SAQUES ADD CAIXA_SAQ_VALOR NUMERIC (15,3) NOT NULL'); END END;");
                        stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CAIXA_SAQ_MOTIVO' AND RDB$RELATION_NAME = 'CAIXA_SAQUES')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE CAIXA_SAQUES ADD CAIXA_SAQ_MOTIVO VARCHAR(255) NOT NULL'); END END;");
                        // This is the only nullable column of these tables. Rows inserted before
                        // it existed keep NULL here.
                        stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CAIXA_SAQ_REPLIC' AND RDB$RELATION_NAME = 'CAIXA_SAQUES')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE CAIXA_SAQUES ADD CAIXA_SAQ_REPLIC VARCHAR(50)'); END END;");
                    } else {
                        stmt.execute("CREATE GENERATOR GEN_CAIXA_SAQUES;");
                        // On a fresh table REPLIC comes before MOTIVO. The upgrade path adds them
                        // in the opposite order, so column position depends on how the table was
                        // reached.
                        stmt.executeUpdate("CREATE TABLE CAIXA_SAQUES (CAIXA_SAQ_ID INT NOT NULL PRIMARY KEY, CAIXA_SAQ_TERMINAL CHAR(32) NOT NULL, CAIXA_SAQ_USER INT NOT NULL, CAIXA_SAQ_DATA TIMESTAMP DEFAULT current_timestamp NOT NULL, CAIXA_SAQ_VALOR NUMERIC (15,3) NOT NULL, CAIXA_SAQ_REPLIC VARCHAR(50), CAIXA_SAQ_MOTIVO VARCHAR(255) NOT NULL)");
                        stmt.executeUpdate("CREATE TRIGGER CAIXA_SAQUES_BI FOR CAIXA_SAQUES ACTIVE BEFORE INSERT POSITION 0 AS BEGIN new.CAIXA_SAQ_ID = gen_id(GEN_CAIXA_SAQUES, 1); END");

                        //Cria as refereências com as tabelas
                        stmt.executeUpdate("alter table CAIXA_SAQUES add constraint FK_CAIXA_SAQ_TERMINAL foreign key (CAIXA_SAQ_TERMINAL) references CONFIGURACOES(CONFIG_MAC)");
                        stmt.executeUpdate("alter table CAIXA_SAQUES add constraint FK_CAIXA_SAQ_USER foreign key (CAIXA_SAQ_USER) references USERS(USER_ID)");
                    }
                }
            }
        } catch (Exception ex) {
            IbrOptionpane.Show(null, ex.toString());
        }
    }

    // VERIFICA SE A TABELA "CAIXA_SAQUES_EST" EXISTE E A CRIA CASO NÃO EXISTA
    private void CAIXA_SAQUES_EST() {
        try {
            try (Connection conn = Class_Conexao_Banco_Dados.GetConnection(); Statement stmt = conn.createStatement()) {
                // This is the same existence rule as the other tables: an exact upper-case name
                // with RDB$FLAGS=1.
                try (ResultSet rs = stmt.executeQuery("SELECT * FROM RDB$RELATIONS WHERE RDB$FLAGS=1 and RDB$RELATION_NAME='CAIXA_SAQUES_EST'")) {
                    if (rs.next()) {
                        stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CAIXA_SAQ_EST_ID' AND RDB$RELATION_NAME = 'CAIXA_SAQUES_EST')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE CAIXA_SAQUES_EST ADD CAIXA_SAQ_EST_ID INT NOT NULL PRIMARY KEY'); END END;");
                        stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CAIXA_SAQ_EST_TERMINAL' AND RDB$RELATION_NAME = 'CAIXA_SAQUES_EST')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE CAIXA_SAQUES_EST ADD CAIXA_SAQ_EST_TERMINAL CHAR(32) NOT NULL'); EXECUTE STATEMENT('alter table CAIXA_SAQUES_EST add constraint FK_CAIXA_SAQ_EST_TERMINAL foreign key (CAIXA_SAQ_EST_TERMINAL) references CONFIGURACOES(CONFIG_MAC)'); END END;");
                        stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CAIXA_SAQ_EST_USER' AND RDB$RELATION_NAME = 'CAIXA_SAQUES_EST')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE CAIXA_SAQUES_EST ADD CAIXA_SAQ_EST_USER INT NOT NULL'); EXECUTE STATEMENT('alter table CAIXA_SAQUES_EST add constraint FK_CAIXA_SAQ_EST_USER foreign key (CAIXA_SAQ_EST_USER) references USERS(USER_ID)'); END END;");
                        stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CAIXA_SAQ_EST_DATA' AND RDB$RELATION_NAME = 'CAIXA_SAQUES_EST')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE CAIXA_SAQUES_EST ADD CAIXA_SAQ_EST_DATA TIMESTAMP DEFAULT current_timestamp NOT NULL'); END END;");
                        stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CAIXA_SAQ_EST_VALOR' AND RDB$RELATION_NAME = 'CAIXA_SAQUES_EST')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE CAIXA_SAQUES_EST ADD CAIXA_SAQ_EST_VALOR NUMERIC (15,3) NOT NULL'); END END;");
                        stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CAIXA_SAQ_EST_MOTIVO' AND RDB$RELATION_NAME = 'CAIXA_SAQUES_EST')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE CAIXA_SAQUES_EST ADD CAIXA_SAQ_EST_MOTIVO VARCHAR(255) NOT NULL'); END END;");
                    } else {
                        stmt.execute("CREATE GENERATOR GEN_CAIXA_SAQUES_EST;");
                        // This table matches CAIXA_SAQUES without the REPLIC column. Keep the two
                        // in step only where that is intended.
                        stmt.executeUpdate("CREATE TABLE CAIXA_SAQUES_EST (CAIXA_SAQ_EST_ID INT NOT NULL PRIMARY KEY, CAIXA_SAQ_EST_TERMINAL CHAR(32) NOT NULL, CAIXA_SAQ_EST_USER INT NOT NULL, CAIXA_SAQ_EST_DATA TIMESTAMP DEFAULT current_timestamp NOT NULL, CAIXA_SAQ_EST_VALOR NUMERIC (15,3) NOT NULL, CAIXA_SAQ_EST_MOTIVO VARCHAR(255) NOT NULL)");
                        stmt.executeUpdate("CREATE TRIGGER CAIXA_SAQUES_EST_BI FOR CAIXA_SAQUES_EST ACTIVE BEFORE INSERT POSITION 0 AS BEGIN new.CAIXA_SAQ_EST_ID = gen_id(GEN_CAIXA_SAQUES_EST, 1); END");

                        //Cria as refereências com as tabelas
                        stmt.executeUpdate("alter table CAIXA_SAQUES_EST add constraint FK_CAIXA_SAQ_EST_TERMINAL foreign key (CAIXA_SAQ_EST_TERMINAL) references CONFIGURACOES(CONFIG_MAC)");
                        stmt.executeUpdate("alter table CAIXA_SAQUES_EST add constraint FK_CAIXA_SAQ_EST_USER foreign key (CAIXA_SAQ_EST_USER) references USERS(USER_ID)");
                    }
                }
            }
        } catch (Exception ex) {
            IbrOptionpane.Show(null, ex.toString());
        }
    }

}
