package brinemex;

import banco_de_dados.Class_Conexao_Banco_Dados;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

import personalizados.IbrOptionpane;

/**
 * Each method opens its own connection and either upgrades an existing table in place or creates
 * it from nothing.
 */
public class Class_Atualizar_Tabelas_BD {
                    
    // Adds the missing columns of VENDAS_PRODUTOS, or creates the table with its generator, trigger and keys.
    private void VENDAS_PRODUTOS() {
        // The table counts as present only when RDB$RELATIONS has a row with this exact name and
        // RDB$FLAGS equal to 1. Any other case sends the method to the create branch.
        try (Connection conn = Class_Conexao_Banco_Dados.GetConnection();
                Statement stmt = conn.createStatement();
                ResultSet rs = stmt.executeQuery("SELECT * FROM RDB$RELATIONS WHERE RDB$FLAGS=1 and "
                        + "RDB$RELATION_NAME='VENDAS_PRODUTOS'");) {
            // This branch adds columns and keys only. The generator and trigger are made only in
            // the else branch.
            if (rs.next()) {
                // Firebird does not accept DDL directly inside PSQL, so each ALTER runs through
                // EXECUTE STATEMENT inside an EXECUTE BLOCK. The IF NOT EXISTS check on
                // RDB$RELATION_FIELDS turns every step into a no-op when the column is already
                // there, so this branch can run again without error.
                stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'VENDA_PROD_ID' AND RDB$RELATION_NAME = 'VENDAS_PRODUTOS')) "
                        + "THEN BEGIN EXECUTE STATEMENT('ALTER TABLE VENDAS_PRODUTOS ADD VENDA_PROD_ID INT NOT NULL PRIMARY KEY'); END END;");
                // The foreign key is added in the same block as its column, so it is created only
                // when the column is new. A column that already exists without the key stays
                // without it.
                stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'VENDA_ID' AND RDB$RELATION_NAME = 'VENDAS_PRODUTOS')) "
                        + "THEN BEGIN EXECUTE STATEMENT('ALTER TABLE VENDAS_PRODUTOS ADD VENDA_ID INT NOT NULL'); EXECUTE STATEMENT('alter table VENDAS_PRODUTOS add constraint FK_VENDA_PROD_ID_VENDA foreign key (VENDA_ID) references VENDAS(VENDA_ID)'); END END;");
                stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'VENDA_PRODUTO_ID' AND RDB$RELATION_NAME = 'VENDAS_PRODUTOS')) "
                        + "THEN BEGIN EXECUTE STATEMENT('ALTER TABLE VENDAS_PRODUTOS ADD VENDA_PRODUTO_ID INT NOT NULL'); EXECUTE STATEMENT('alter table VENDAS_PRODUTOS add constraint FK_VENDA_PRODUTO_ID foreign key (VENDA_PRODUTO_ID) references PRODUTOS(PRODUTO_ID)'); END END;");
                stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'VENDA_PRODUTO_LOTE' AND RDB$RELATION_NAME = 'VENDAS_PRODUTOS')) "
                        + "THEN BEGIN EXECUTE STATEMENT('ALTER TABLE VENDAS_PRODUTOS ADD VENDA_PRODUTO_LOTE INT'); EXECUTE STATEMENT('alter table VENDAS_PRODUTOS add constraint FK_VENDA_PRODUTO_LOTE foreign key (VENDA_PRODUTO_LOTE) references PRODUTOS_LOTES(PRODUTO_LOTE_ID)'); END END;");
                stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'VENDA_PROD_SN' AND RDB$RELATION_NAME = 'VENDAS_PRODUTOS')) "
                        + "THEN BEGIN EXECUTE STATEMENT('ALTER TABLE VENDAS_PRODUTOS ADD VENDA_PROD_SN VARCHAR(255) NOT NULL'); END END;");
                stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'VENDA_PROD_QNT' AND RDB$RELATION_NAME = 'VENDAS_PRODUTOS')) "
                        + "THEN BEGIN EXECUTE STATEMENT('ALTER TABLE VENDAS_PRODUTOS ADD VENDA_PROD_QNT NUMERIC(15,3) NOT NULL'); END END;");
                stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'VENDA_PROD_VAL_UNI' AND RDB$RELATION_NAME = 'VENDAS_PRODUTOS')) "
                        + "THEN BEGIN EXECUTE STATEMENT('ALTER TABLE VENDAS_PRODUTOS ADD VENDA_PROD_VAL_UNI NUMERIC(15,3) NOT NULL'); END END;");
                stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'VENDA_PROD_SUB_TOTAL' AND RDB$RELATION_NAME = 'VENDAS_PRODUTOS')) "
                        + "THEN BEGIN EXECUTE STATEMENT('ALTER TABLE VENDAS_PRODUTOS ADD VENDA_PROD_SUB_TOTAL NUMERIC(15,3) NOT NULL'); END END;");                    
                stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'VENDA_PROD_DESCONTO' AND RDB$RELATION_NAME = 'VENDAS_PRODUTOS')) "
                        + "THEN BEGIN EXECUTE STATEMENT('ALTER TABLE VENDAS_PRODUTOS ADD VENDA_PROD_DESCONTO NUMERIC(15,3) NOT NULL'); END END;");
                stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'VENDA_PROD_ACRESCIMO' AND RDB$RELATION_NAME = 'VENDAS_PRODUTOS')) "
                        + "THEN BEGIN EXECUTE STATEMENT('ALTER TABLE VENDAS_PRODUTOS ADD VENDA_PROD_ACRESCIMO NUMERIC(15,3) NOT NULL'); END END;");
                stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'VENDA_PROD_INF_ADD' AND RDB$RELATION_NAME = 'VENDAS_PRODUTOS')) "
                        + "THEN BEGIN EXECUTE STATEMENT('ALTER TABLE VENDAS_PRODUTOS ADD VENDA_PROD_INF_ADD VARCHAR(500) NOT NULL'); END END;");
                // The quotes are doubled because the DDL sits inside an EXECUTE STATEMENT string
                // literal, so the stored default is '0.00'. NUMERIC(15,3) keeps three decimals, so
                // the largest value is 999999999999.999.
                stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'VENDA_PROD_BC_ICMS' AND RDB$RELATION_NAME = 'VENDAS_PRODUTOS')) "
                        + "THEN BEGIN EXECUTE STATEMENT('ALTER TABLE VENDAS_PRODUTOS ADD VENDA_PROD_BC_ICMS NUMERIC(15,3) default ''0.00'' NOT NULL'); END END;");
                stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'VENDA_PROD_VALOR_ICMS' AND RDB$RELATION_NAME = 'VENDAS_PRODUTOS')) "
                        + "THEN BEGIN EXECUTE STATEMENT('ALTER TABLE VENDAS_PRODUTOS ADD VENDA_PROD_VALOR_ICMS NUMERIC(15,3) default ''0.00'' NOT NULL'); END END;");
                stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'VENDA_PROD_ALIQ_ICMS' AND RDB$RELATION_NAME = 'VENDAS_PRODUTOS')) "
                        + "THEN BEGIN EXECUTE STATEMENT('ALTER TABLE VENDAS_PRODUTOS ADD VENDA_PROD_ALIQ_ICMS NUMERIC(15,3) default ''0.00'' NOT NULL'); END END;");
                stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'VENDA_PROD_RED_ICMS' AND RDB$RELATION_NAME = 'VENDAS_PRODUTOS')) "
                        + "THEN BEGIN EXECUTE STATEMENT('ALTER TABLE VENDAS_PRODUTOS ADD VENDA_PROD_RED_ICMS NUMERIC(15,3) default ''0.00'' NOT NULL'); END END;");
                stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'VENDA_PROD_MELLETRO_TOTALIZADOR' AND RDB$RELATION_NAME = 'VENDAS_PRODUTOS')) "
                        + "THEN BEGIN EXECUTE STATEMENT('ALTER TABLE VENDAS_PRODUTOS ADD VENDA_PROD_MELLETRO_TOTALIZADOR VARCHAR(20)'); END END;");
                // Inserts that omit the status get 'AUT'. CHAR(3) holds at most three characters.
                stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'VENDA_PROD_STATUS' AND RDB$RELATION_NAME = 'VENDAS_PRODUTOS')) "
                        + "THEN BEGIN EXECUTE STATEMENT('ALTER TABLE VENDAS_PRODUTOS ADD VENDA_PROD_STATUS CHAR(3) default ''AUT'' NOT NULL'); END END;");
                stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'VENDA_PROD_VAL_UNI_S_DESC' AND RDB$RELATION_NAME = 'VENDAS_PRODUTOS')) "
                        + "THEN BEGIN EXECUTE STATEMENT('ALTER TABLE VENDAS_PRODUTOS ADD VENDA_PROD_VAL_UNI_S_DESC NUMERIC(15,3) default ''0.00'' NOT NULL'); END END;");
            } else {
                // The generator must exist before the trigger, whose body calls gen_id on it.
                stmt.execute("CREATE GENERATOR GEN_VENDAS_PRODUTOS;");

                stmt.executeUpdate("CREATE TABLE VENDAS_PRODUTOS ("
                        + "VENDA_PROD_ID INT NOT NULL PRIMARY KEY, "
                        + "VENDA_ID INT NOT NULL, "
                        + "VENDA_PRODUTO_ID INT NOT NULL, "
                        + "VENDA_PRODUTO_LOTE INT, "
                        + "VENDA_PROD_SN VARCHAR(255) NOT NULL, "
                        + "VENDA_PROD_QNT NUMERIC(15,3) NOT NULL, "
                        + "VENDA_PROD_VAL_UNI NUMERIC(15,3) NOT NULL, "
                        + "VENDA_PROD_SUB_TOTAL NUMERIC(15,3) NOT NULL, "
                        + "VENDA_PROD_DESCONTO NUMERIC(15,3) NOT NULL, "
                        + "VENDA_PROD_ACRESCIMO NUMERIC(15,3) NOT NULL, "
                        + "VENDA_PROD_INF_ADD VARCHAR(500) NOT NULL, "
                        + "VENDA_PROD_BC_ICMS NUMERIC(15,3) default '0.00' NOT NULL, "
                        + "VENDA_PROD_VALOR_ICMS NUMERIC(15,3) default '0.00' NOT NULL, "
                        + "VENDA_PROD_ALIQ_ICMS NUMERIC(15,3) default '0.00' NOT NULL, "
                        + "VENDA_PROD_MELLETRO_TOTALIZADOR VARCHAR(20) NOT NULL, "
                        + "VENDA_PROD_STATUS CHAR(3) default 'AUT' NOT NULL, "
                        + "VENDA_PROD_VAL_UNI_S_DESC NUMERIC(15,3) default '0.00' NOT NULL, "
                        + "VENDA_PROD_RED_ICMS NUMERIC(15,3) default '0.00' NOT NULL)");

                // Runs before every insert and replaces any VENDA_PROD_ID the caller passes with
                // the next generator value, step 1. This lets inserts leave the key out despite
                // NOT NULL.
                stmt.executeUpdate("CREATE TRIGGER VENDAS_PRODUTOS_BI "
                        + "FOR VENDAS_PRODUTOS ACTIVE BEFORE INSERT POSITION 0 AS BEGIN "
                        + "new.VENDA_PROD_ID = gen_id(GEN_VENDAS_PRODUTOS, 1); END");

                // These constraint names match the ones in the update branch, so an upgraded
                // database and a new one end with the same keys. VENDAS, PRODUTOS and
                // PRODUTOS_LOTES must already exist, or this ALTER throws and the later statements
                // are skipped.
                stmt.executeUpdate("alter table VENDAS_PRODUTOS add constraint FK_VENDA_PROD_ID_VENDA foreign key (VENDA_ID) references VENDAS(VENDA_ID)");
                stmt.executeUpdate("alter table VENDAS_PRODUTOS add constraint FK_VENDA_PRODUTO_ID foreign key (VENDA_PRODUTO_ID) references PRODUTOS(PRODUTO_ID)");
                stmt.executeUpdate("alter table VENDAS_PRODUTOS add constraint FK_VENDA_PRODUTO_LOTE foreign key (VENDA_PRODUTO_LOTE) references PRODUTOS_LOTES(PRODUTO_LOTE_ID)");
            }
        } catch (Exception ex) {
            // Any failure stops the remaining statements of this method. The message is shown and
            // not rethrown, so the caller goes on, and try-with-resources still closes the
            // connection.
            IbrOptionpane.Show(null, ex.toString());
        }
    }
    
    // Adds the missing columns of VENDAS_PRODUTOS_DEVOLVIDOS, or creates the table with its generator, trigger and keys.
    private void VENDAS_PRODUTOS_DEVOLVIDOS() {
        try (Connection conn = Class_Conexao_Banco_Dados.GetConnection();
                Statement stmt = conn.createStatement();
                ResultSet rs = stmt.executeQuery("SELECT * FROM RDB$RELATIONS WHERE RDB$FLAGS=1 and "
                        + "RDB$RELATION_NAME='VENDAS_PRODUTOS_DEVOLVIDOS'");) {
            if (rs.next()) {
                // Same per-column rule as VENDAS_PRODUTOS: each block adds a missing column, and
                // its foreign key only when the column is new.
                stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'VENDA_PROD_DEV_ID' AND RDB$RELATION_NAME = 'VENDAS_PRODUTOS_DEVOLVIDOS')) "
                        + "THEN BEGIN EXECUTE STATEMENT('ALTER TABLE VENDAS_PRODUTOS_DEVOLVIDOS ADD VENDA_PROD_DEV_ID INT NOT NULL PRIMARY KEY'); END END;");
                stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'VENDA_ID' AND RDB$RELATION_NAME = 'VENDAS_PRODUTOS_DEVOLVIDOS')) "
                        + "THEN BEGIN EXECUTE STATEMENT('ALTER TABLE VENDAS_PRODUTOS_DEVOLVIDOS ADD VENDA_ID INT NOT NULL'); EXECUTE STATEMENT('alter table VENDAS_PRODUTOS_DEVOLVIDOS add constraint FK_VENDA_PROD_DEV_VENDA foreign key (VENDA_ID) references VENDAS(VENDA_ID)'); END END;");
                stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'VENDA_PRODUTO_DEV_ID' AND RDB$RELATION_NAME = 'VENDAS_PRODUTOS_DEVOLVIDOS')) "
                        + "THEN BEGIN EXECUTE STATEMENT('ALTER TABLE VENDAS_PRODUTOS_DEVOLVIDOS ADD VENDA_PRODUTO_DEV_ID INT NOT NULL'); EXECUTE STATEMENT('alter table VENDAS_PRODUTOS_DEVOLVIDOS add constraint FK_VENDA_PRODUTO_DEV_ID foreign key (VENDA_PRODUTO_DEV_ID) references PRODUTOS(PRODUTO_ID)'); END END;");
                stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'VENDA_PROD_DEV_VALOR' AND RDB$RELATION_NAME = 'VENDAS_PRODUTOS_DEVOLVIDOS')) "
                        + "THEN BEGIN EXECUTE STATEMENT('ALTER TABLE VENDAS_PRODUTOS_DEVOLVIDOS ADD VENDA_PROD_DEV_VALOR NUMERIC(15,3) NOT NULL'); END END;");
                // This column is nullable, so rows with a null VENDA_PROD_DEV_VENDA_ANT pass the
                // foreign key to VENDAS.
                stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'VENDA_PROD_DEV_VENDA_ANT' AND RDB$RELATION_NAME = 'VENDAS_PRODUTOS_DEVOLVIDOS')) "
                        + "THEN BEGIN EXECUTE STATEMENT('ALTER TABLE VENDAS_PRODUTOS_DEVOLVIDOS ADD VENDA_PROD_DEV_VENDA_ANT INT'); EXECUTE STATEMENT('alter table VENDAS_PRODUTOS_DEVOLVIDOS add constraint FK_VENDA_PROD_DEV_VENDA_ANT foreign key (VENDA_PROD_DEV_VENDA_ANT) references VENDAS(VENDA_ID)'); END END;");                
            } else {
                // Created first because the trigger below calls gen_id on it.
                stmt.execute("CREATE GENERATOR GEN_VENDAS_PRODUTOS_DEV;");

                stmt.executeUpdate("CREATE TABLE VENDAS_PRODUTOS_DEVOLVIDOS ("
                        + "VENDA_PROD_DEV_ID INT NOT NULL PRIMARY KEY, "
                        + "VENDA_ID INT NOT NULL, "
                        + "VENDA_PRODUTO_DEV_ID INT NOT NULL, "
                        + "VENDA_PROD_DEV_VALOR NUMERIC(15,3) NOT NULL, "
                        + "VENDA_PROD_DEV_VENDA_ANT INT)");

                // Overwrites any VENDA_PROD_DEV_ID given on insert with the next value of
                // GEN_VENDAS_PRODUTOS_DEV.
                stmt.executeUpdate("CREATE TRIGGER VENDAS_PRODUTOS_DEV_BI "
                        + "FOR VENDAS_PRODUTOS_DEVOLVIDOS ACTIVE BEFORE INSERT POSITION 0 AS BEGIN "
                        + "new.VENDA_PROD_DEV_ID = gen_id(GEN_VENDAS_PRODUTOS_DEV, 1); END");

                // Two keys point at VENDAS: VENDA_ID is always checked, and
                // VENDA_PROD_DEV_VENDA_ANT only when not null. VENDAS and PRODUTOS must exist
                // before this runs.
                stmt.executeUpdate("alter table VENDAS_PRODUTOS_DEVOLVIDOS add constraint FK_VENDA_PROD_DEV_VENDA foreign key (VENDA_ID) references VENDAS(VENDA_ID)");
                stmt.executeUpdate("alter table VENDAS_PRODUTOS_DEVOLVIDOS add constraint FK_VENDA_PRODUTO_DEV_ID foreign key (VENDA_PRODUTO_DEV_ID) references PRODUTOS(PRODUTO_ID)");
                stmt.executeUpdate("alter table VENDAS_PRODUTOS_DEVOLVIDOS add constraint FK_VENDA_PROD_DEV_VENDA_ANT foreign key (VENDA_PROD_DEV_VENDA_ANT) references VENDAS(VENDA_ID)");
            }
        } catch (Exception ex) {
            IbrOptionpane.Show(null, ex.toString());
        }
    }
        
}
