package brinemex;

import banco_de_dados.Class_Conexao_Banco_Dados;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

import personalizados.IbrOptionpane;

/**
 * Brings the database schema up to date, creating or altering tables as needed.
 */
public class Class_Atualizar_Tabelas_BD {

    private void PEDIDOS_BISTRO() {
        //Esta tabela é para os pedidos realizado no bistro.
        try {
            try (Connection conn = Class_Conexao_Banco_Dados.GetConnection()) {
                try (Statement stmt = conn.createStatement()) {
                    // A row here means the table already exists, so only missing columns are
                    // added. Otherwise the whole table is created. RDB$FLAGS=1 limits the match to
                    // user-defined tables.
                    try (ResultSet rs = stmt.executeQuery("SELECT * FROM RDB$RELATIONS WHERE RDB$FLAGS=1 and RDB$RELATION_NAME='PEDIDOS_BISTRO'")) {
                        if (rs.next()) {
                            // Each block first checks RDB$RELATION_FIELDS, so running this again
                            // leaves existing columns alone. DDL must go through EXECUTE STATEMENT
                            // because a PSQL block cannot hold DDL directly.
                            stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'PED_BIST_VOUCHER' AND RDB$RELATION_NAME = 'PEDIDOS_BISTRO')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE PEDIDOS_BISTRO ADD PED_BIST_VOUCHER VARCHAR(255) NOT NULL'); END END;");
                            // The foreign key is created in the same block as its column, so it is
                            // added only when the column is new. PRODUTOS(PRODUTO_ID) must already
                            // exist.
                            stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'PED_BIST_PRODUTO_ID' AND RDB$RELATION_NAME = 'PEDIDOS_BISTRO')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE PEDIDOS_BISTRO ADD PED_BIST_PRODUTO_ID INT NOT NULL'); EXECUTE STATEMENT('alter table PEDIDOS_BISTRO add constraint FK_PED_BIST_PRODUTO_ID_ID foreign key (PED_BIST_PRODUTO_ID) references PRODUTOS(PRODUTO_ID)'); END END;");
                            stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'PED_BIST_PROD_QNT' AND RDB$RELATION_NAME = 'PEDIDOS_BISTRO')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE PEDIDOS_BISTRO ADD PED_BIST_PROD_QNT NUMERIC(15,3) NOT NULL'); END END;");
                            stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'PED_BIST_PROD_ACRESCIMO' AND RDB$RELATION_NAME = 'PEDIDOS_BISTRO')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE PEDIDOS_BISTRO ADD PED_BIST_PROD_ACRESCIMO NUMERIC(15,3) NOT NULL'); END END;");
                            // Quotes are doubled inside the EXECUTE STATEMENT literal. Each pair
                            // reaches the inner ALTER as a single quote.
                            stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'PED_BIST_OBSERV' AND RDB$RELATION_NAME = 'PEDIDOS_BISTRO')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE PEDIDOS_BISTRO ADD PED_BIST_OBSERV VARCHAR(255) default '''' NOT NULL'); END END;");
                            stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'PED_BIST_DATA' AND RDB$RELATION_NAME = 'PEDIDOS_BISTRO')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE PEDIDOS_BISTRO ADD PED_BIST_DATA TIMESTAMP default current_timestamp NOT NULL'); END END;");
                            stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'PED_BIST_HASH' AND RDB$RELATION_NAME = 'PEDIDOS_BISTRO')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE PEDIDOS_BISTRO ADD PED_BIST_HASH VARCHAR(100) NOT NULL'); END END;");
                            // The column, generator, trigger and backfill must keep this order:
                            // the trigger and the update refer to both PED_BIST_ID and
                            // GEN_PEDIDOS_BISTRO.
                            stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'PED_BIST_ID' AND RDB$RELATION_NAME = 'PEDIDOS_BISTRO')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE PEDIDOS_BISTRO ADD PED_BIST_ID INT NOT NULL'); END END;");
                            stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$GENERATOR_NAME FROM RDB$GENERATORS WHERE RDB$GENERATOR_NAME = 'GEN_PEDIDOS_BISTRO')) THEN BEGIN EXECUTE STATEMENT('CREATE GENERATOR GEN_PEDIDOS_BISTRO;'); END END;");
                            // The ID is the next generator value followed by LOJA_ID.ID, cast back
                            // to INTEGER. With generator 12 and ID 3 the result is '123', which
                            // becomes 123. LOJA_ID must return exactly one row. A joined value
                            // beyond INTEGER range makes the cast fail. The ID is set only when it
                            // is null, so an ID supplied on insert is kept.
                            stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$TRIGGER_NAME FROM RDB$TRIGGERS WHERE RDB$TRIGGER_NAME = 'PEDIDOS_BISTRO_BI')) THEN BEGIN EXECUTE STATEMENT('CREATE TRIGGER PEDIDOS_BISTRO_BI FOR PEDIDOS_BISTRO ACTIVE BEFORE INSERT POSITION 0 AS BEGIN if(new.PED_BIST_ID is null) then new.PED_BIST_ID = CAST(CAST(gen_id(GEN_PEDIDOS_BISTRO, 1) as VARCHAR(50)) || (select ID from LOJA_ID) as INTEGER); END;'); END END;");
                            // Backfills rows that have no ID, using the same generator-plus-store
                            // rule as the trigger.
                            stmt.execute("EXECUTE BLOCK AS BEGIN IF(EXISTS(select PED_BIST_ID from PEDIDOS_BISTRO where PED_BIST_ID is null)) THEN BEGIN EXECUTE STATEMENT('update PEDIDOS_BISTRO set PED_BIST_ID = CAST(CAST(gen_id(GEN_PEDIDOS_BISTRO, 1) as VARCHAR(50)) || (select ID from LOJA_ID) as INTEGER) where PED_BIST_ID is null'); END END;");
                            stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'PED_BIST_MESA' AND RDB$RELATION_NAME = 'PEDIDOS_BISTRO')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE PEDIDOS_BISTRO ADD PED_BIST_MESA VARCHAR(20)'); END END;");
                            stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'PED_BIST_GARCON' AND RDB$RELATION_NAME = 'PEDIDOS_BISTRO')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE PEDIDOS_BISTRO ADD PED_BIST_GARCON VARCHAR(50)'); END END;");
                        } else {
                            //Não existe a tabela.
                            stmt.executeUpdate("CREATE TABLE PEDIDOS_BISTRO ("
                                    + "PED_BIST_VOUCHER VARCHAR(255) NOT NULL, "
                                    + "PED_BIST_PRODUTO_ID INT NOT NULL, "
                                    + "PED_BIST_PROD_QNT NUMERIC(15,3) NOT NULL, "
                                    + "PED_BIST_PROD_ACRESCIMO NUMERIC(15,3) NOT NULL, "
                                    + "PED_BIST_OBSERV VARCHAR(255) default '' NOT NULL, "
                                    + "PED_BIST_DATA TIMESTAMP default current_timestamp NOT NULL, "
                                    + "PED_BIST_MESA VARCHAR(20), "
                                    + "PED_BIST_GARCON VARCHAR(50), "
                                    + "PED_BIST_HASH VARCHAR(100) NOT NULL"
                                    + ")");
                            // A newly created table has no PED_BIST_ID, generator or trigger.
                            // Those are added by the branch above the next time this runs.
                            stmt.executeUpdate("alter table PEDIDOS_BISTRO add constraint FK_PED_BIST_PRODUTO_ID_ID foreign key (PED_BIST_PRODUTO_ID) references PRODUTOS(PRODUTO_ID)");
                        }
                    }
                }
            }
        } catch (Exception ex) {
            // Any failure skips the rest of this method's statements. It is only reported and
            // never rethrown.
            ex.printStackTrace();
            IbrOptionpane.Show(null, ex.toString());
        }
    }

    /**
     * Creates PEDIDOS_BISTRO_PAY or adds any of its three columns that are missing. No key,
     * generator or trigger is involved.
     */
    private void PEDIDOS_BISTRO_PAY() {
        //Esta tabela é para pagamentos do pedido do bistro
        try {
            try (Connection conn = Class_Conexao_Banco_Dados.GetConnection()) {
                try (Statement stmt = conn.createStatement()) {
                    try (ResultSet rs = stmt.executeQuery("SELECT * FROM RDB$RELATIONS WHERE RDB$FLAGS=1 and RDB$RELATION_NAME='PEDIDOS_BISTRO_PAY'")) {
                        if (rs.next()) {
                            stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'PED_BIST_PAY_VOUCHER' AND RDB$RELATION_NAME = 'PEDIDOS_BISTRO_PAY')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE PEDIDOS_BISTRO_PAY ADD PED_BIST_PAY_VOUCHER VARCHAR(255) NOT NULL'); END END;");
                            stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'PED_BIST_PAY_ID' AND RDB$RELATION_NAME = 'PEDIDOS_BISTRO_PAY')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE PEDIDOS_BISTRO_PAY ADD PED_BIST_PAY_ID INT NOT NULL'); END END;");
                            stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'PED_BIST_PAY_VALOR' AND RDB$RELATION_NAME = 'PEDIDOS_BISTRO_PAY')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE PEDIDOS_BISTRO_PAY ADD PED_BIST_PAY_VALOR NUMERIC(15,3) NOT NULL'); END END;");
                        } else {
                            //não existe
                            stmt.executeUpdate("CREATE TABLE PEDIDOS_BISTRO_PAY ("
                                    + "PED_BIST_PAY_VOUCHER VARCHAR(255) NOT NULL, "
                                    + "PED_BIST_PAY_ID INT NOT NULL, "
                                    + "PED_BIST_PAY_VALOR NUMERIC(15,3) NOT NULL"
                                    + ")");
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
     * Creates the tables table with a generated ID, or adds missing columns to an existing one.
     */
    private void PEDIDOS_BISTRO_MESAS() {
        //Esta tabela é para gravar as mesas do bistro
        try {
            try (Connection conn = Class_Conexao_Banco_Dados.GetConnection()) {
                try (Statement stmt = conn.createStatement()) {
                    try (ResultSet rs = stmt.executeQuery("SELECT * FROM RDB$RELATIONS WHERE RDB$FLAGS=1 and RDB$RELATION_NAME='PEDIDOS_BISTRO_MESAS'")) {
                        if (rs.next()) {
                            // PRIMARY KEY is added only together with a missing column. An
                            // existing ID column gets no key from this step.
                            stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'PED_BIST_MESA_ID' AND RDB$RELATION_NAME = 'PEDIDOS_BISTRO_MESAS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE PEDIDOS_BISTRO_MESAS ADD PED_BIST_MESA_ID INT PRIMARY KEY NOT NULL'); END END;");
                            stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'PED_BIST_MESA_DESCR' AND RDB$RELATION_NAME = 'PEDIDOS_BISTRO_MESAS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE PEDIDOS_BISTRO_MESAS ADD PED_BIST_MESA_DESCR VARCHAR(50) NOT NULL'); END END;");
                            // ''N'' reaches the inner ALTER as 'N', matching the default used in
                            // CREATE TABLE.
                            stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'PED_BIST_MESA_RESERVADA' AND RDB$RELATION_NAME = 'PEDIDOS_BISTRO_MESAS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE PEDIDOS_BISTRO_MESAS ADD PED_BIST_MESA_RESERVADA CHAR(1) default ''N'' NOT NULL'); END END;");
                            stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'PED_BIST_MESA_NAME_RESERVA' AND RDB$RELATION_NAME = 'PEDIDOS_BISTRO_MESAS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE PEDIDOS_BISTRO_MESAS ADD PED_BIST_MESA_NAME_RESERVA VARCHAR(500) default '''' NOT NULL'); END END;");
                        } else {
                            //não existe
                            stmt.execute("CREATE GENERATOR GEN_PEDIDOS_BISTRO_MESA;");
                            stmt.executeUpdate("CREATE TABLE PEDIDOS_BISTRO_MESAS ("
                                    + "PED_BIST_MESA_ID INT PRIMARY KEY NOT NULL, "
                                    + "PED_BIST_MESA_DESCR VARCHAR(50) NOT NULL, "
                                    + "PED_BIST_MESA_RESERVADA CHAR(1) default 'N' NOT NULL, "
                                    + "PED_BIST_MESA_NAME_RESERVA VARCHAR(500) default '' NOT NULL"
                                    + ")");
                            // This trigger always overwrites PED_BIST_MESA_ID, so any ID given on
                            // insert is replaced by the next generator value.
                            stmt.executeUpdate("CREATE TRIGGER PEDIDOS_BISTRO_MESAS_BI FOR PEDIDOS_BISTRO_MESAS ACTIVE BEFORE INSERT POSITION 0 AS BEGIN new.PED_BIST_MESA_ID = gen_id(GEN_PEDIDOS_BISTRO_MESA, 1); END");
                        }
                    }
                }
            }
        } catch (Exception ex) {
            IbrOptionpane.Show(null, ex.toString());
        }
    }

}
