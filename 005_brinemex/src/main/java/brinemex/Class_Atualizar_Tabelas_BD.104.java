package brinemex;

import banco_de_dados.Class_Conexao_Banco_Dados;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

import personalizados.IbrOptionpane;

public class Class_Atualizar_Tabelas_BD {

    /**
     * Creates PEDIDOS_BISTRO_PAG_PARCIAL with its generator, ID trigger and foreign keys, or adds
     * whichever of its columns are missing.
     */
    private void PEDIDOS_BISTRO_PAG_PARCIAL() {
        try {
            // Each method opens and closes its own connection and statement. Running another
            // statement on the same Statement closes this ResultSet, so rs must not be read after
            // the first stmt.execute.
            try (Connection conn = Class_Conexao_Banco_Dados.GetConnection();
                    Statement stmt = conn.createStatement()) {
                // A returned row means the table already exists, so only columns missing from it
                // are added. Otherwise the table is built from scratch.
                try (ResultSet rs = stmt.executeQuery("SELECT * FROM RDB$RELATIONS WHERE RDB$FLAGS=1 and RDB$RELATION_NAME='PEDIDOS_BISTRO_PAG_PARCIAL'")) {
                    if (rs.next()) {
                        // Each block first looks the column up in RDB$RELATION_FIELDS, so a rerun
                        // skips columns already present instead of failing. The DDL goes through
                        // EXECUTE STATEMENT because a PSQL block cannot hold DDL directly.
                        stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'PED_BIST_PAG_ID' AND RDB$RELATION_NAME = 'PEDIDOS_BISTRO_PAG_PARCIAL')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE PEDIDOS_BISTRO_PAG_PARCIAL ADD PED_BIST_PAG_ID INT PRIMARY KEY NOT NULL'); END END;");
                        stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'PED_BIST_PAG_VOUCHER' AND RDB$RELATION_NAME = 'PEDIDOS_BISTRO_PAG_PARCIAL')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE PEDIDOS_BISTRO_PAG_PARCIAL ADD PED_BIST_PAG_VOUCHER VARCHAR(255) NOT NULL'); END END;");
                        // The foreign key sits inside the same IF as its column, so it is added
                        // only when the column is new and never duplicated on a rerun.
                        stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'PED_BIST_PAG_FORMA_PAG' AND RDB$RELATION_NAME = 'PEDIDOS_BISTRO_PAG_PARCIAL')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE PEDIDOS_BISTRO_PAG_PARCIAL ADD PED_BIST_PAG_FORMA_PAG INT NOT NULL'); EXECUTE STATEMENT('alter table PEDIDOS_BISTRO_PAG_PARCIAL add constraint FK_PED_BIST_FORMA_PAG foreign key (PED_BIST_PAG_FORMA_PAG) references FORMAS_PAGAMENTO(FORMA_PAG_ID)'); END END;");
                        stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'PED_BIST_PAG_VALOR' AND RDB$RELATION_NAME = 'PEDIDOS_BISTRO_PAG_PARCIAL')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE PEDIDOS_BISTRO_PAG_PARCIAL ADD PED_BIST_PAG_VALOR NUMERIC(15,3) NOT NULL'); END END;");
                        stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'PED_BIST_PAG_DATA' AND RDB$RELATION_NAME = 'PEDIDOS_BISTRO_PAG_PARCIAL')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE PEDIDOS_BISTRO_PAG_PARCIAL ADD PED_BIST_PAG_DATA TIMESTAMP default current_timestamp NOT NULL'); END END;");
                        stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'PED_BIST_PAG_USER' AND RDB$RELATION_NAME = 'PEDIDOS_BISTRO_PAG_PARCIAL')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE PEDIDOS_BISTRO_PAG_PARCIAL ADD PED_BIST_PAG_USER INT NOT NULL'); EXECUTE STATEMENT('alter table PEDIDOS_BISTRO_PAG_PARCIAL add constraint FK_PED_BIST_F_PAG_USER foreign key (PED_BIST_PAG_USER) references USERS(USER_ID)'); END END;");
                        // The quotes are doubled because this DDL is nested in a string literal,
                        // giving the same default as the CREATE TABLE below.
                        stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'PED_BIST_PAG_OBS' AND RDB$RELATION_NAME = 'PEDIDOS_BISTRO_PAG_PARCIAL')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE PEDIDOS_BISTRO_PAG_PARCIAL ADD PED_BIST_PAG_OBS VARCHAR(500) default '''' NOT NULL'); END END;");
                    } else {
                        // The generator must exist before the trigger that calls gen_id on it is
                        // created.
                        stmt.execute("CREATE GENERATOR GEN_PEDIDOS_BISTRO_F_PAG;");
                        stmt.executeUpdate("CREATE TABLE PEDIDOS_BISTRO_PAG_PARCIAL (PED_BIST_PAG_ID INT PRIMARY KEY NOT NULL, PED_BIST_PAG_VOUCHER VARCHAR(255) NOT NULL, PED_BIST_PAG_FORMA_PAG INT NOT NULL, PED_BIST_PAG_VALOR NUMERIC(15,3) NOT NULL, PED_BIST_PAG_DATA TIMESTAMP default current_timestamp NOT NULL, PED_BIST_PAG_USER INT NOT NULL, PED_BIST_PAG_OBS VARCHAR(500) default '' NOT NULL)");
                        // The trigger overwrites the ID on every insert, so callers can leave
                        // PED_BIST_PAG_ID out.
                        stmt.executeUpdate("CREATE TRIGGER PEDIDOS_BISTRO_PAG_PARC_BI FOR PEDIDOS_BISTRO_PAG_PARCIAL ACTIVE BEFORE INSERT POSITION 0 AS BEGIN new.PED_BIST_PAG_ID = gen_id(GEN_PEDIDOS_BISTRO_F_PAG, 1); END");
                        // FORMAS_PAGAMENTO and USERS must already exist, or these constraints fail
                        // after the table and trigger were created.
                        stmt.execute("alter table PEDIDOS_BISTRO_PAG_PARCIAL add constraint FK_PED_BIST_FORMA_PAG foreign key (PED_BIST_PAG_FORMA_PAG) references FORMAS_PAGAMENTO(FORMA_PAG_ID)");
                        stmt.execute("alter table PEDIDOS_BISTRO_PAG_PARCIAL add constraint FK_PED_BIST_F_PAG_USER foreign key (PED_BIST_PAG_USER) references USERS(USER_ID)");
                    }
                }
            }
        } catch (Exception e) {
            // Any failure stops the remaining steps of this method and is only shown in a dialog,
            // not rethrown, so callers carry on.
            IbrOptionpane.Show(null, e.toString());
        }
    }

    private void PEDIDOS_BISTRO_DESCONTO() {
        try {
            try (Connection conn = Class_Conexao_Banco_Dados.GetConnection();
                    Statement stmt = conn.createStatement()) {
                try (ResultSet rs = stmt.executeQuery("SELECT * FROM RDB$RELATIONS WHERE RDB$FLAGS=1 and RDB$RELATION_NAME='PEDIDOS_BISTRO_DESCONTO'")) {
                    if (rs.next()) {
                        stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'PED_BIST_DESC_VOUCHER' AND RDB$RELATION_NAME = 'PEDIDOS_BISTRO_DESCONTO')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE PEDIDOS_BISTRO_DESCONTO ADD PED_BIST_DESC_VOUCHER VARCHAR(255) NOT NULL'); END END;");
                        stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'PED_BIST_DESC_VALOR' AND RDB$RELATION_NAME = 'PEDIDOS_BISTRO_DESCONTO')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE PEDIDOS_BISTRO_DESCONTO ADD PED_BIST_DESC_VALOR NUMERIC(15,3) NOT NULL'); END END;");
                    } else {
                        // This table gets no key, generator or trigger, so nothing stops two rows
                        // with the same voucher.
                        stmt.executeUpdate("CREATE TABLE PEDIDOS_BISTRO_DESCONTO (PED_BIST_DESC_VOUCHER VARCHAR(255) NOT NULL, PED_BIST_DESC_VALOR NUMERIC(15,3) NOT NULL)");
                    }
                }
            }
        } catch (Exception e) {
            IbrOptionpane.Show(null, e.toString());
        }
    }

    private void SENHAS_ACESSO_RESTRITO() {
        try {
            try (Connection conn = Class_Conexao_Banco_Dados.GetConnection();
                    Statement stmt = conn.createStatement()) {
                try (ResultSet rs = stmt.executeQuery("SELECT * FROM RDB$RELATIONS WHERE RDB$FLAGS=1 and RDB$RELATION_NAME='SENHAS_ACESSO_RESTRITO'")) {
                    if (rs.next()) {
                        stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'ACESS_PASSWORD_ID' AND RDB$RELATION_NAME = 'SENHAS_ACESSO_RESTRITO')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE SENHAS_ACESSO_RESTRITO ADD ACESS_PASSWORD_ID INT primary key NOT NULL'); END END;");
                        stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'ACESS_PASSWORD_PASS' AND RDB$RELATION_NAME = 'SENHAS_ACESSO_RESTRITO')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE SENHAS_ACESSO_RESTRITO ADD ACESS_PASSWORD_PASS VARCHAR(255) NOT NULL'); END END;");
                        stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'ACESS_ALL' AND RDB$RELATION_NAME = 'SENHAS_ACESSO_RESTRITO')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE SENHAS_ACESSO_RESTRITO ADD ACESS_ALL CHAR(1) DEFAULT ''S'' NOT NULL'); END END;");
                    } else {
                        stmt.execute("CREATE GENERATOR GEN_SENHAS_ACES_RESTRITO;");
                        stmt.executeUpdate("CREATE TABLE SENHAS_ACESSO_RESTRITO (ACESS_PASSWORD_ID INT primary key NOT NULL, ACESS_PASSWORD_PASS VARCHAR(255) NOT NULL, ACESS_ALL CHAR(1) DEFAULT 'S' NOT NULL)");
                        stmt.executeUpdate("CREATE TRIGGER SENHAS_ACES_REST_BI FOR SENHAS_ACESSO_RESTRITO ACTIVE BEFORE INSERT POSITION 0 AS BEGIN new.ACESS_PASSWORD_ID = gen_id(GEN_SENHAS_ACES_RESTRITO, 1); END");
                        // Seeds one row only when the table is first created. The trigger fills
                        // ACESS_PASSWORD_ID and the default sets ACESS_ALL to 'S'. An existing
                        // table never gets this row.
                        stmt.execute("insert into SENHAS_ACESSO_RESTRITO(ACESS_PASSWORD_PASS) values('DEFAULT_PASSWORD_HASH_PLACEHOLDER')");
                    }
                }
            }
        } catch (Exception e) {
            IbrOptionpane.Show(null, e.toString());
        }
    }

    private void CONEXOES_OFFLINE() {
        try {
            try (Connection conn = Class_Conexao_Banco_Dados.GetConnection();
                    Statement stmt = conn.createStatement()) {
                try (ResultSet rs = stmt.executeQuery("SELECT * FROM RDB$RELATIONS WHERE RDB$FLAGS=1 and RDB$RELATION_NAME='CONEXOES_OFFLINE'")) {
                    if (rs.next()) {
                        stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CONEXAO_OFF_ID' AND RDB$RELATION_NAME = 'CONEXOES_OFFLINE')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE CONEXOES_OFFLINE ADD CONEXAO_OFF_ID INT primary key NOT NULL'); END END;");
                        stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CONEXAO_OFF_DATA' AND RDB$RELATION_NAME = 'CONEXOES_OFFLINE')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE CONEXOES_OFFLINE ADD CONEXAO_OFF_DATA TIMESTAMP default current_timestamp NOT NULL'); END END;");
                    } else {
                        // Same pattern as the other tables: generator first, then the table, then
                        // the trigger that fills CONEXAO_OFF_ID.
                        stmt.execute("CREATE GENERATOR GEN_CONEXOES_OFFLINE;");
                        stmt.executeUpdate("CREATE TABLE CONEXOES_OFFLINE (CONEXAO_OFF_ID INT primary key NOT NULL, CONEXAO_OFF_DATA TIMESTAMP default current_timestamp NOT NULL)");
                        stmt.executeUpdate("CREATE TRIGGER CONEXOES_OFFLINE_BI FOR CONEXOES_OFFLINE ACTIVE BEFORE INSERT POSITION 0 AS BEGIN new.CONEXAO_OFF_ID = gen_id(GEN_CONEXOES_OFFLINE, 1); END");
                    }
                }
            }
        } catch (Exception e) {
            IbrOptionpane.Show(null, e.toString());
        }
    }
}
