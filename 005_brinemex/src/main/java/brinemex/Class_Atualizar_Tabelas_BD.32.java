package brinemex;

import banco_de_dados.Class_Conexao_Banco_Dados;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

import personalizados.IbrOptionpane;

/**
 * Creates or upgrades the Firebird tables used by the application by reading the system catalog.
 * Each method handles one table and can be run again: missing tables are created and missing
 * columns are added, but existing ones are never altered.
 */
public class Class_Atualizar_Tabelas_BD {

    /**
     * Brings DESKTOP_BACKGROUND up to date. Its foreign key references USERS(USER_ID), so USERS
     * must already exist or the constraint statement fails.
     */
    private void DESKTOP_BACKGROUND() {

        try {

            try (Connection conn = Class_Conexao_Banco_Dados.GetConnection()) {
                try (Statement stmt = conn.createStatement()) {
                    // Only rows with RDB$FLAGS=1 count as the table existing. A relation with the
                    // same name but another flag value falls into the create branch, and CREATE
                    // TABLE then fails on the duplicate name.
                    try (ResultSet rs = stmt.executeQuery("SELECT * FROM RDB$RELATIONS WHERE RDB$FLAGS=1 and RDB$RELATION_NAME='DESKTOP_BACKGROUND'")) {

                        // The single row is read before stmt is reused. JDBC closes the open
                        // result set when the same Statement executes again, so it cannot be read
                        // after the first execute below.
                        if (rs.next()) {

                            // DDL cannot run directly inside a PSQL block, so each ALTER is
                            // wrapped in EXECUTE STATEMENT and guarded by a column lookup. This
                            // makes every step a no-op when the column already exists.
                            stmt.execute("EXECUTE BLOCK AS BEGIN"
                                    + " IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'DESKTOP_BACKGROUND_ID' AND RDB$RELATION_NAME = 'DESKTOP_BACKGROUND')) THEN"
                                    + " BEGIN EXECUTE STATEMENT('ALTER TABLE DESKTOP_BACKGROUND ADD DESKTOP_BACKGROUND_ID INT NOT NULL PRIMARY KEY'); END"
                                    + " END;");

                            stmt.execute("EXECUTE BLOCK AS BEGIN"
                                    + " IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'DESKTOP_BACKGROUND_IMAGE' AND RDB$RELATION_NAME = 'DESKTOP_BACKGROUND')) THEN"
                                    + " BEGIN EXECUTE STATEMENT('ALTER TABLE DESKTOP_BACKGROUND ADD DESKTOP_BACKGROUND_IMAGE BLOB'); END"
                                    + " END;");

                            // The foreign key is added in the same guarded block as its column. If
                            // the column already exists, the constraint is never checked or added
                            // here.
                            stmt.execute("EXECUTE BLOCK AS BEGIN"
                                    + " IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'DESKTOP_BACKGROUND_USER' AND RDB$RELATION_NAME = 'DESKTOP_BACKGROUND')) THEN"
                                    + " BEGIN EXECUTE STATEMENT('ALTER TABLE DESKTOP_BACKGROUND ADD DESKTOP_BACKGROUND_USER INT NOT NULL'); EXECUTE STATEMENT('alter table DESKTOP_BACKGROUND add constraint FK_DESKTOP_BACKGROUND_USER foreign key (DESKTOP_BACKGROUND_USER) references USERS(USER_ID)'); END"
                                    + " END;");

                            stmt.execute("EXECUTE BLOCK AS BEGIN"
                                    + " IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'DESKTOP_BACKCOLOR_MAIN' AND RDB$RELATION_NAME = 'DESKTOP_BACKGROUND')) THEN"
                                    + " BEGIN EXECUTE STATEMENT('ALTER TABLE DESKTOP_BACKGROUND ADD DESKTOP_BACKCOLOR_MAIN VARCHAR(11)'); END"
                                    + " END;");

                            stmt.execute("EXECUTE BLOCK AS BEGIN"
                                    + " IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'DESKTOP_BACKCOLOR_BAR' AND RDB$RELATION_NAME = 'DESKTOP_BACKGROUND')) THEN"
                                    + " BEGIN EXECUTE STATEMENT('ALTER TABLE DESKTOP_BACKGROUND ADD DESKTOP_BACKCOLOR_BAR VARCHAR(11)'); END"
                                    + " END;");

                            stmt.execute("EXECUTE BLOCK AS BEGIN"
                                    + " IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'DESKTOP_BACKCOLOR_ICON' AND RDB$RELATION_NAME = 'DESKTOP_BACKGROUND')) THEN"
                                    + " BEGIN EXECUTE STATEMENT('ALTER TABLE DESKTOP_BACKGROUND ADD DESKTOP_BACKCOLOR_ICON VARCHAR(11)'); END"
                                    + " END;");

                            stmt.execute("EXECUTE BLOCK AS BEGIN"
                                    + " IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'DESKTOP_JANELA_RESIZE' AND RDB$RELATION_NAME = 'DESKTOP_BACKGROUND')) THEN"
                                    + " BEGIN EXECUTE STATEMENT('ALTER TABLE DESKTOP_BACKGROUND ADD DESKTOP_JANELA_RESIZE CHAR(1)'); END"
                                    + " END;");

                        } else {

                            // The generator is created before the trigger that calls it, and the
                            // table before the trigger and the constraint. Reordering these
                            // statements makes the later ones fail.
                            stmt.execute("CREATE GENERATOR GEN_DESKTOP_BACKGROUD;");
                            stmt.executeUpdate("CREATE TABLE DESKTOP_BACKGROUND "
                                    + "(DESKTOP_BACKGROUND_ID INT NOT NULL PRIMARY KEY, "
                                    + "DESKTOP_BACKGROUND_IMAGE BLOB, DESKTOP_BACKGROUND_USER INT NOT NULL, "
                                    + "DESKTOP_BACKCOLOR_MAIN VARCHAR(11), DESKTOP_BACKCOLOR_BAR VARCHAR(11), "
                                    + "DESKTOP_BACKCOLOR_ICON VARCHAR(11), DESKTOP_JANELA_RESIZE CHAR(1))");
                            // The trigger spells the generator name exactly as created above, and
                            // the two must match. It always overwrites DESKTOP_BACKGROUND_ID, so
                            // any ID supplied in an INSERT is replaced.
                            stmt.executeUpdate("CREATE TRIGGER DESKTOP_BACKGROUD_BI FOR DESKTOP_BACKGROUND "
                                    + "ACTIVE BEFORE INSERT POSITION 0 "
                                    + "AS BEGIN "
                                    + "new.DESKTOP_BACKGROUND_ID = gen_id(GEN_DESKTOP_BACKGROUD, 1); "
                                    + "END");
                            stmt.executeUpdate("alter table DESKTOP_BACKGROUND add constraint FK_DESKTOP_BACKGROUND_USER foreign key (DESKTOP_BACKGROUND_USER) references USERS(USER_ID)");

                        }

                    }
                }
            }

        } catch (Exception ex) {
            // The failure is only logged and shown, and the method returns normally. Statements
            // after the failing one are skipped, and on the next run the table exists, so only the
            // column checks run.
            ex.printStackTrace();
            IbrOptionpane.Show(null, ex.toString());
        }

    }

    /**
     * Brings USERS up to date. No other table is referenced, so this must run before the methods
     * whose foreign keys point at USERS(USER_ID).
     */
    private void USERS() {
        try {

            try (Connection conn = Class_Conexao_Banco_Dados.GetConnection()) {
                try (Statement stmt = conn.createStatement()) {
                    try (ResultSet rs = stmt.executeQuery("SELECT * FROM RDB$RELATIONS WHERE RDB$FLAGS=1 and RDB$RELATION_NAME='USERS'")) {

                        if (rs.next()) {

                            stmt.execute("EXECUTE BLOCK AS BEGIN"
                                    + " IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'USER_ID' AND RDB$RELATION_NAME = 'USERS')) THEN"
                                    + " BEGIN EXECUTE STATEMENT('ALTER TABLE USERS ADD USER_ID INT NOT NULL PRIMARY KEY'); END"
                                    + " END;");

                            stmt.execute("EXECUTE BLOCK AS BEGIN"
                                    + " IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'USER_LOGIN' AND RDB$RELATION_NAME = 'USERS')) THEN"
                                    + " BEGIN EXECUTE STATEMENT('ALTER TABLE USERS ADD USER_LOGIN VARCHAR(255)'); END"
                                    + " END;");

                            stmt.execute("EXECUTE BLOCK AS BEGIN"
                                    + " IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'USER_NAME' AND RDB$RELATION_NAME = 'USERS')) THEN"
                                    + " BEGIN EXECUTE STATEMENT('ALTER TABLE USERS ADD USER_NAME VARCHAR(255)'); END"
                                    + " END;");

                            stmt.execute("EXECUTE BLOCK AS BEGIN"
                                    + " IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'USER_PASSWORD' AND RDB$RELATION_NAME = 'USERS')) THEN"
                                    + " BEGIN EXECUTE STATEMENT('ALTER TABLE USERS ADD USER_PASSWORD VARCHAR(255)'); END"
                                    + " END;");

                            // The quotes around A are doubled because the ALTER text is itself a
                            // string literal inside EXECUTE STATEMENT. The created column ends up
                            // with the same default 'A' as in the CREATE TABLE branch.
                            stmt.execute("EXECUTE BLOCK AS BEGIN"
                                    + " IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'USER_STATUS' AND RDB$RELATION_NAME = 'USERS')) THEN"
                                    + " BEGIN EXECUTE STATEMENT('ALTER TABLE USERS ADD USER_STATUS CHAR(1) DEFAULT ''A'' NOT NULL'); END"
                                    + " END;");

                        } else {
                            stmt.execute("CREATE GENERATOR GEN_USERS;");

                            stmt.executeUpdate("CREATE TABLE USERS "
                                    + "(USER_ID INT NOT NULL PRIMARY KEY, "
                                    + "USER_LOGIN VARCHAR(255), USER_NAME VARCHAR(255), "
                                    + "USER_PASSWORD VARCHAR(255), "
                                    + "USER_STATUS CHAR(1) DEFAULT 'A' NOT NULL)");

                            // USER_ID is always taken from GEN_USERS, so explicit IDs in an INSERT
                            // are replaced.
                            stmt.executeUpdate("CREATE TRIGGER USERS_BI FOR USERS "
                                    + "ACTIVE BEFORE INSERT POSITION 0 "
                                    + "AS BEGIN "
                                    + "new.USER_ID = gen_id(GEN_USERS, 1); "
                                    + "END");
                        }

                    }
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
            IbrOptionpane.Show(null, ex.toString());
        }
    }

    /**
     * Brings BACKUP_HISTORICO up to date. It depends on USERS existing for FK_BACKUP_USER.
     */
    private void BACKUP_HISTORICO() {
        try {

            try (Connection conn = Class_Conexao_Banco_Dados.GetConnection()) {
                try (Statement stmt = conn.createStatement()) {
                    try (ResultSet rs = stmt.executeQuery("SELECT * FROM RDB$RELATIONS WHERE RDB$FLAGS=1 and RDB$RELATION_NAME='BACKUP_HISTORICO'")) {
                        if (rs.next()) {

                            stmt.execute("EXECUTE BLOCK AS BEGIN"
                                    + " IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'BACKUP_HIST_ID' AND RDB$RELATION_NAME = 'BACKUP_HISTORICO')) THEN"
                                    + " BEGIN EXECUTE STATEMENT('ALTER TABLE BACKUP_HISTORICO ADD BACKUP_HIST_ID INT NOT NULL PRIMARY KEY'); END"
                                    + " END;");

                            stmt.execute("EXECUTE BLOCK AS BEGIN"
                                    + " IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'BACKUP_HIST_DATA' AND RDB$RELATION_NAME = 'BACKUP_HISTORICO')) THEN"
                                    + " BEGIN EXECUTE STATEMENT('ALTER TABLE BACKUP_HISTORICO ADD BACKUP_HIST_DATA TIMESTAMP DEFAULT current_timestamp NOT NULL'); END"
                                    + " END;");

                            stmt.execute("EXECUTE BLOCK AS BEGIN"
                                    + " IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'BACKUP_HIST_TIPO' AND RDB$RELATION_NAME = 'BACKUP_HISTORICO')) THEN"
                                    + " BEGIN EXECUTE STATEMENT('ALTER TABLE BACKUP_HISTORICO ADD BACKUP_HIST_TIPO CHAR(1) NOT NULL'); END"
                                    + " END;");

                            // As in DESKTOP_BACKGROUND, FK_BACKUP_USER is created only together
                            // with a newly added BACKUP_HIST_USER column.
                            stmt.execute("EXECUTE BLOCK AS BEGIN"
                                    + " IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'BACKUP_HIST_USER' AND RDB$RELATION_NAME = 'BACKUP_HISTORICO')) THEN"
                                    + " BEGIN EXECUTE STATEMENT('ALTER TABLE BACKUP_HISTORICO ADD BACKUP_HIST_USER INT NOT NULL'); EXECUTE STATEMENT('alter table BACKUP_HISTORICO add constraint FK_BACKUP_USER foreign key (BACKUP_HIST_USER) references USERS(USER_ID)'); END"
                                    + " END;");

                        } else {

                            stmt.execute("CREATE GENERATOR GEN_BACKUP_HIST;");
                            stmt.executeUpdate("CREATE TABLE BACKUP_HISTORICO "
                                    + "(BACKUP_HIST_ID INT NOT NULL PRIMARY KEY, "
                                    + "BACKUP_HIST_DATA TIMESTAMP DEFAULT current_timestamp NOT NULL, "
                                    + "BACKUP_HIST_TIPO CHAR(1) NOT NULL, "
                                    + "BACKUP_HIST_USER INT NOT NULL)");
                            stmt.executeUpdate("CREATE TRIGGER BACKUP_HIST_BI FOR BACKUP_HISTORICO "
                                    + "ACTIVE BEFORE INSERT POSITION 0 "
                                    + "AS BEGIN "
                                    + "new.BACKUP_HIST_ID = gen_id(GEN_BACKUP_HIST, 1); "
                                    + "END");
                            // The constraint is added after CREATE TABLE because it references a
                            // column of this table and the existing USERS table.
                            stmt.executeUpdate("alter table BACKUP_HISTORICO add constraint FK_BACKUP_USER foreign key (BACKUP_HIST_USER) references USERS(USER_ID)");

                        }
                    }
                }
            }

        } catch (Exception ex) {
            // Unlike USERS and DESKTOP_BACKGROUND, this handler only shows the message and prints
            // no stack trace.
            IbrOptionpane.Show(null, ex.toString());
        }
    }

    /**
     * Brings BACKUP_AUTOMATICO up to date. No generator or trigger is used: the CHAR(32) key
     * BACKUP_AUT_MAC is supplied by the caller, so the table holds at most one row per key.
     */
    private void BACKUP_AUTOMATICO() {
        try {

            try (Connection conn = Class_Conexao_Banco_Dados.GetConnection()) {
                try (Statement stmt = conn.createStatement()) {
                    try (ResultSet rs = stmt.executeQuery("SELECT * FROM RDB$RELATIONS WHERE RDB$FLAGS=1 and RDB$RELATION_NAME='BACKUP_AUTOMATICO'")) {
                        if (rs.next()) {

                            stmt.execute("EXECUTE BLOCK AS BEGIN"
                                    + " IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'BACKUP_AUT_MAC' AND RDB$RELATION_NAME = 'BACKUP_AUTOMATICO')) THEN"
                                    + " BEGIN EXECUTE STATEMENT('ALTER TABLE BACKUP_AUTOMATICO ADD BACKUP_AUT_MAC CHAR(32) NOT NULL PRIMARY KEY'); END"
                                    + " END;");

                            stmt.execute("EXECUTE BLOCK AS BEGIN"
                                    + " IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'BACKUP_AUT_HORA_1' AND RDB$RELATION_NAME = 'BACKUP_AUTOMATICO')) THEN"
                                    + " BEGIN EXECUTE STATEMENT('ALTER TABLE BACKUP_AUTOMATICO ADD BACKUP_AUT_HORA_1 TIME NOT NULL'); END"
                                    + " END;");

                            stmt.execute("EXECUTE BLOCK AS BEGIN"
                                    + " IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'BACKUP_AUT_HORA_2' AND RDB$RELATION_NAME = 'BACKUP_AUTOMATICO')) THEN"
                                    + " BEGIN EXECUTE STATEMENT('ALTER TABLE BACKUP_AUTOMATICO ADD BACKUP_AUT_HORA_2 TIME NOT NULL'); END"
                                    + " END;");

                            stmt.execute("EXECUTE BLOCK AS BEGIN"
                                    + " IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'BACKUP_AUT_ATIVO' AND RDB$RELATION_NAME = 'BACKUP_AUTOMATICO')) THEN"
                                    + " BEGIN EXECUTE STATEMENT('ALTER TABLE BACKUP_AUTOMATICO ADD BACKUP_AUT_ATIVO CHAR(1) NOT NULL'); END"
                                    + " END;");

                        } else {

                            // Every column is NOT NULL with no default, so inserts must supply all
                            // four values.
                            stmt.executeUpdate("CREATE TABLE BACKUP_AUTOMATICO (BACKUP_AUT_MAC CHAR(32) NOT NULL PRIMARY KEY, BACKUP_AUT_HORA_1 TIME NOT NULL, BACKUP_AUT_HORA_2 TIME NOT NULL, BACKUP_AUT_ATIVO CHAR(1) NOT NULL)");

                        }
                    }
                }
            }

        } catch (Exception ex) {
            IbrOptionpane.Show(null, ex.toString());
        }
    }

}
