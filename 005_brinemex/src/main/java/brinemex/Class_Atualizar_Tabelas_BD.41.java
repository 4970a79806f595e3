package brinemex;

import banco_de_dados.Class_Conexao_Banco_Dados;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

import personalizados.IbrOptionpane;

/**
 * Creates or upgrades tables in a Firebird database. Each method checks the system catalog and
 * either creates its table from scratch or adds only the columns it lacks.
 */
public class Class_Atualizar_Tabelas_BD {
  
   // ------------------- TABELA DE ICONES DE ÁREA DE TRABALHO -----------------
    private void DESKTOP_ICONS(){
        try (Connection conn = Class_Conexao_Banco_Dados.GetConnection()) {
            try (Statement stmt = conn.createStatement()) {
                // A row here means the table already exists, so only missing columns are added.
                // Otherwise the full table, generator, trigger and key are created.
                try(ResultSet rs = stmt.executeQuery("SELECT * FROM RDB$RELATIONS WHERE RDB$FLAGS=1 and RDB$RELATION_NAME='DESKTOP_ICON'")){
                    if (rs.next()) {
                        // Running another statement on stmt closes rs under JDBC, so rs must not
                        // be read after this point. Each block checks RDB$RELATION_FIELDS first,
                        // so rerunning the method adds nothing that is already there. Names in the
                        // catalog are stored uppercase, so the quoted names must stay uppercase.
                        stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'DESKTOP_ICON_ID' AND RDB$RELATION_NAME = 'DESKTOP_ICON')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE DESKTOP_ICON ADD DESKTOP_ICON_ID INT NOT NULL PRIMARY KEY'); END END;");
                        stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'DESKTOP_ICON_IMAGE' AND RDB$RELATION_NAME = 'DESKTOP_ICON')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE DESKTOP_ICON ADD DESKTOP_ICON_IMAGE BLOB'); END END;");
                        stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'DESKTOP_ICON_NAME' AND RDB$RELATION_NAME = 'DESKTOP_ICON')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE DESKTOP_ICON ADD DESKTOP_ICON_NAME VARCHAR(255)'); END END;");
                        stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'DESKTOP_ICON_ATALHO' AND RDB$RELATION_NAME = 'DESKTOP_ICON')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE DESKTOP_ICON ADD DESKTOP_ICON_ATALHO VARCHAR(255)'); END END;");
                        // The foreign key is created in the same block as its column, so it is
                        // added only once. A second attempt would fail on the duplicate constraint
                        // name.
                        stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'DESKTOP_ICON_USER' AND RDB$RELATION_NAME = 'DESKTOP_ICON')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE DESKTOP_ICON ADD DESKTOP_ICON_USER INT NOT NULL'); EXECUTE STATEMENT('alter table DESKTOP_ICON add constraint FK_DESKTOP_ICON_USER foreign key (DESKTOP_ICON_USER) references USERS(USER_ID)'); END END;");
                        stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'DESKTOP_ICON_X' AND RDB$RELATION_NAME = 'DESKTOP_ICON')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE DESKTOP_ICON ADD DESKTOP_ICON_X INT NOT NULL'); END END;");
                        stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'DESKTOP_ICON_Y' AND RDB$RELATION_NAME = 'DESKTOP_ICON')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE DESKTOP_ICON ADD DESKTOP_ICON_Y INT NOT NULL'); END END;");
                    }else{
                        // The generator must exist before the trigger that calls gen_id on it is
                        // created. If it already exists while the table does not, this statement
                        // throws and every step below is skipped.
                        stmt.execute("CREATE GENERATOR GEN_DESKTOP_ICON;");

                        stmt.executeUpdate("CREATE TABLE DESKTOP_ICON "
                         + "(DESKTOP_ICON_ID INT NOT NULL PRIMARY KEY, "
                         + "DESKTOP_ICON_IMAGE BLOB, "
                         + "DESKTOP_ICON_NAME VARCHAR(255), "
                         + "DESKTOP_ICON_ATALHO VARCHAR(255), "
                         + "DESKTOP_ICON_X INT, "
                         + "DESKTOP_ICON_Y INT, "
                         + "DESKTOP_ICON_USER INT NOT NULL)");

                        // The trigger always overwrites the ID with the next generator value, so
                        // any ID given in an INSERT is ignored.
                        stmt.executeUpdate("CREATE TRIGGER DESKTOP_ICON_BI FOR DESKTOP_ICON ACTIVE BEFORE INSERT POSITION 0 "
                         + "AS BEGIN new.DESKTOP_ICON_ID = gen_id(GEN_DESKTOP_ICON, 1); END");
                        // The USERS table with USER_ID must already exist, or this statement fails
                        // after the table was created.
                        stmt.executeUpdate("alter table DESKTOP_ICON add constraint FK_DESKTOP_ICON_USER foreign key (DESKTOP_ICON_USER) references USERS(USER_ID)");
                    }
                }
            }
        }catch (Exception e){
            // Any failure is only shown in a dialog and not rethrown, so the caller cannot tell
            // the update stopped partway.
            IbrOptionpane.Show(null, e.toString());
        }
    }
    
    // ------------ TABELA DE PLANO DE CONTAS e RAZÃO ---------------
    private void PLANO_CONTAS_RAZAO(){
        try (Connection conn = Class_Conexao_Banco_Dados.GetConnection()) {
            try (Statement stmt = conn.createStatement()) {
                try(ResultSet rs = stmt.executeQuery("SELECT * FROM RDB$RELATIONS WHERE RDB$FLAGS=1 and RDB$RELATION_NAME='PLANO_CONTAS_RAZAO'")){
                    if (rs.next()) {
                        stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'PLANO_C_RAZAO_ID' AND RDB$RELATION_NAME = 'PLANO_CONTAS_RAZAO')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE PLANO_CONTAS_RAZAO ADD PLANO_C_RAZAO_ID INT NOT NULL PRIMARY KEY'); END END;");
                        stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'PLANO_C_RAZAO_DESC' AND RDB$RELATION_NAME = 'PLANO_CONTAS_RAZAO')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE PLANO_CONTAS_RAZAO ADD PLANO_C_RAZAO_DESC VARCHAR(255) NOT NULL'); END END;");
                        stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'PLANO_C_RAZAO_AGENCIA' AND RDB$RELATION_NAME = 'PLANO_CONTAS_RAZAO')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE PLANO_CONTAS_RAZAO ADD PLANO_C_RAZAO_AGENCIA VARCHAR(50)'); END END;");
                        stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'PLANO_C_RAZAO_CONTA' AND RDB$RELATION_NAME = 'PLANO_CONTAS_RAZAO')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE PLANO_CONTAS_RAZAO ADD PLANO_C_RAZAO_CONTA VARCHAR(50)'); END END;");
                        stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'PLANO_C_RAZAO_CNPJ' AND RDB$RELATION_NAME = 'PLANO_CONTAS_RAZAO')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE PLANO_CONTAS_RAZAO ADD PLANO_C_RAZAO_CNPJ VARCHAR(20)'); END END;");
                        // The foreign key is created together with its column, so it is never
                        // added twice.
                        stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'PLANO_C_RAZAO_BANCO' AND RDB$RELATION_NAME = 'PLANO_CONTAS_RAZAO')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE PLANO_CONTAS_RAZAO ADD PLANO_C_RAZAO_BANCO INT NOT NULL'); EXECUTE STATEMENT('alter table PLANO_CONTAS_RAZAO add constraint FK_PLANO_C_RAZAO_BANCO foreign key (PLANO_C_RAZAO_BANCO) references BANCOS(BANCOS_ID)'); END END;");
                    }else{
                        // The generator must exist before the trigger below can reference it.
                        stmt.execute("CREATE GENERATOR GEN_PLANO_C_RAZAO;");

                        stmt.executeUpdate("CREATE TABLE PLANO_CONTAS_RAZAO "
                         + "(PLANO_C_RAZAO_ID INT NOT NULL PRIMARY KEY, "
                         + "PLANO_C_RAZAO_DESC VARCHAR(255) NOT NULL, "
                         + "PLANO_C_RAZAO_AGENCIA VARCHAR(50), "
                         + "PLANO_C_RAZAO_CONTA VARCHAR(50), "
                         + "PLANO_C_RAZAO_CNPJ VARCHAR(20), "
                         + "PLANO_C_RAZAO_BANCO INT NOT NULL)");

                        stmt.executeUpdate("CREATE TRIGGER PLANO_C_RAZAO_BI FOR PLANO_CONTAS_RAZAO ACTIVE BEFORE INSERT POSITION 0 "
                         + "AS BEGIN new.PLANO_C_RAZAO_ID = gen_id(GEN_PLANO_C_RAZAO, 1); END");
                        // The BANCOS table with BANCOS_ID must already exist, or this statement
                        // fails after the table was created.
                        stmt.executeUpdate("alter table PLANO_CONTAS_RAZAO add constraint FK_PLANO_C_RAZAO_BANCO foreign key (PLANO_C_RAZAO_BANCO) references BANCOS(BANCOS_ID)");
                    }
                }
            }
        }catch (Exception e){
            IbrOptionpane.Show(null, e.toString());
        }
    }
}
