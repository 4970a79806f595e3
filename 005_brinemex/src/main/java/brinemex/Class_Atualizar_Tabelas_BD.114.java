package brinemex;

import banco_de_dados.Class_Conexao_Banco_Dados;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

import personalizados.IbrOptionpane;

/**
 * Creates or upgrades Firebird tables through system-table lookups, generators and triggers. Each
 * method leaves an existing table in place and only adds what it lacks, so it can run on every
 * start.
 */
public class Class_Atualizar_Tabelas_BD {

//============================== energia eletrica ===================================//
    private void SPED_BRIRETIX() {
        // The relation lookup also requires RDB$FLAGS=1, so a table whose flag holds another value
        // takes the CREATE branch. rs is read once by next() before stmt is reused. Re-executing a
        // Statement closes its open ResultSet, so rs must not be read after that.
        try (Connection conn = Class_Conexao_Banco_Dados.GetConnection(); Statement stmt = conn.createStatement(); ResultSet rs = stmt.executeQuery("SELECT * FROM RDB$RELATIONS WHERE RDB$FLAGS=1 and RDB$RELATION_NAME='SPED_BRIRETIX'")) {
            // A found row means the table exists: each block below adds one column only when
            // RDB$RELATION_FIELDS lacks it, so reruns are no-ops.
            if (rs.next()) {
                // DDL cannot sit directly inside PSQL, so each ALTER runs through EXECUTE
                // STATEMENT within an EXECUTE BLOCK guarded by NOT EXISTS.
                stmt.execute("EXECUTE BLOCK AS "
                        + "BEGIN "
                        + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'ENERIA_ELET_ID' "
                        + "AND RDB$RELATION_NAME = 'SPED_BRIRETIX')) "
                        + "THEN "
                        + "BEGIN "
                        + "EXECUTE STATEMENT('ALTER TABLE SPED_BRIRETIX ADD ENERIA_ELET_ID INT primary key NOT NULL'); "
                        + "END "
                        + "END;");

                // The column and its foreign key are added in the same guarded block. If the
                // column already exists but the constraint does not, the constraint is not added
                // here. FORNECEDORES must already exist when this runs.
                stmt.execute("EXECUTE BLOCK AS "
                        + "BEGIN "
                        + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'ENERIA_ELET_FORNECEDOR' "
                        + "AND RDB$RELATION_NAME = 'SPED_BRIRETIX')) "
                        + "THEN "
                        + "BEGIN "
                        + "EXECUTE STATEMENT('ALTER TABLE SPED_BRIRETIX ADD ENERIA_ELET_FORNECEDOR INT NOT NULL'); "
                        + "EXECUTE STATEMENT('alter table SPED_BRIRETIX add constraint FK_ENERIA_ELET_FORNECEDOR foreign key (ENERIA_ELET_FORNECEDOR) references FORNECEDORES(FORNECEDOR_ID)'); "
                        + "END "
                        + "END;");

                // Every column type in this branch must match the CREATE TABLE below, or upgraded
                // and fresh databases end up with different schemas.
                stmt.execute("EXECUTE BLOCK AS "
                        + "BEGIN "
                        + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'ENERIA_ELET_SERIE' "
                        + "AND RDB$RELATION_NAME = 'SPED_BRIRETIX')) "
                        + "THEN "
                        + "BEGIN "
                        + "EXECUTE STATEMENT('ALTER TABLE SPED_BRIRETIX ADD ENERIA_ELET_SERIE VARCHAR(30) NOT NULL'); "
                        + "END "
                        + "END;");

                stmt.execute("EXECUTE BLOCK AS "
                        + "BEGIN "
                        + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'ENERIA_ELET_SUBSERIE' "
                        + "AND RDB$RELATION_NAME = 'SPED_BRIRETIX')) "
                        + "THEN "
                        + "BEGIN "
                        + "EXECUTE STATEMENT('ALTER TABLE SPED_BRIRETIX ADD ENERIA_ELET_SUBSERIE VARCHAR(30) NOT NULL'); "
                        + "END "
                        + "END;");

                stmt.execute("EXECUTE BLOCK AS "
                        + "BEGIN "
                        + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'ENERIA_ELET_NUMERO_DOC' "
                        + "AND RDB$RELATION_NAME = 'SPED_BRIRETIX')) "
                        + "THEN "
                        + "BEGIN "
                        + "EXECUTE STATEMENT('ALTER TABLE SPED_BRIRETIX ADD ENERIA_ELET_NUMERO_DOC VARCHAR(50) NOT NULL'); "
                        + "END "
                        + "END;");

                stmt.execute("EXECUTE BLOCK AS "
                        + "BEGIN "
                        + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'ENERIA_ELET_DATA_EMISSAO' "
                        + "AND RDB$RELATION_NAME = 'SPED_BRIRETIX')) "
                        + "THEN "
                        + "BEGIN "
                        + "EXECUTE STATEMENT('ALTER TABLE SPED_BRIRETIX ADD ENERIA_ELET_DATA_EMISSAO DATE NOT NULL'); "
                        + "END "
                        + "END;");

                stmt.execute("EXECUTE BLOCK AS "
                        + "BEGIN "
                        + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'ENERIA_ELET_DATA_ENTRADA' "
                        + "AND RDB$RELATION_NAME = 'SPED_BRIRETIX')) "
                        + "THEN "
                        + "BEGIN "
                        + "EXECUTE STATEMENT('ALTER TABLE SPED_BRIRETIX ADD ENERIA_ELET_DATA_ENTRADA DATE NOT NULL'); "
                        + "END "
                        + "END;");

                // NUMERIC(15,3) stores three decimal places, e.g. 1234.5 is held as 1234.500, and
                // the same scale applies to every value, base and rate column.
                stmt.execute("EXECUTE BLOCK AS "
                        + "BEGIN "
                        + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'ENERIA_ELET_VALOR_TOTAL' "
                        + "AND RDB$RELATION_NAME = 'SPED_BRIRETIX')) "
                        + "THEN "
                        + "BEGIN "
                        + "EXECUTE STATEMENT('ALTER TABLE SPED_BRIRETIX ADD ENERIA_ELET_VALOR_TOTAL NUMERIC(15,3) NOT NULL'); "
                        + "END "
                        + "END;");

                stmt.execute("EXECUTE BLOCK AS "
                        + "BEGIN "
                        + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'ENERIA_ELET_VALOR_ICMS' "
                        + "AND RDB$RELATION_NAME = 'SPED_BRIRETIX')) "
                        + "THEN "
                        + "BEGIN "
                        + "EXECUTE STATEMENT('ALTER TABLE SPED_BRIRETIX ADD ENERIA_ELET_VALOR_ICMS NUMERIC(15,3) NOT NULL'); "
                        + "END "
                        + "END;");

                stmt.execute("EXECUTE BLOCK AS "
                        + "BEGIN "
                        + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'ENERIA_ELET_MOD_COFINS' "
                        + "AND RDB$RELATION_NAME = 'SPED_BRIRETIX')) "
                        + "THEN "
                        + "BEGIN "
                        + "EXECUTE STATEMENT('ALTER TABLE SPED_BRIRETIX ADD ENERIA_ELET_MOD_COFINS CHAR(2) NOT NULL'); "
                        + "END "
                        + "END;");

                stmt.execute("EXECUTE BLOCK AS "
                        + "BEGIN "
                        + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'ENERIA_ELET_COD_BC_COFINS' "
                        + "AND RDB$RELATION_NAME = 'SPED_BRIRETIX')) "
                        + "THEN "
                        + "BEGIN "
                        + "EXECUTE STATEMENT('ALTER TABLE SPED_BRIRETIX ADD ENERIA_ELET_COD_BC_COFINS VARCHAR(20) NOT NULL'); "
                        + "END "
                        + "END;");

                stmt.execute("EXECUTE BLOCK AS "
                        + "BEGIN "
                        + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'ENERIA_ELET_BC_COFINS' "
                        + "AND RDB$RELATION_NAME = 'SPED_BRIRETIX')) "
                        + "THEN "
                        + "BEGIN "
                        + "EXECUTE STATEMENT('ALTER TABLE SPED_BRIRETIX ADD ENERIA_ELET_BC_COFINS NUMERIC(15,3) NOT NULL'); "
                        + "END "
                        + "END;");

                stmt.execute("EXECUTE BLOCK AS "
                        + "BEGIN "
                        + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'ENERIA_ELET_ALIQ_COFINS' "
                        + "AND RDB$RELATION_NAME = 'SPED_BRIRETIX')) "
                        + "THEN "
                        + "BEGIN "
                        + "EXECUTE STATEMENT('ALTER TABLE SPED_BRIRETIX ADD ENERIA_ELET_ALIQ_COFINS NUMERIC(15,3) NOT NULL'); "
                        + "END "
                        + "END;");

                stmt.execute("EXECUTE BLOCK AS "
                        + "BEGIN "
                        + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'ENERIA_ELET_VALOR_COFINS' "
                        + "AND RDB$RELATION_NAME = 'SPED_BRIRETIX')) "
                        + "THEN "
                        + "BEGIN "
                        + "EXECUTE STATEMENT('ALTER TABLE SPED_BRIRETIX ADD ENERIA_ELET_VALOR_COFINS NUMERIC(15,3) NOT NULL'); "
                        + "END "
                        + "END;");

                stmt.execute("EXECUTE BLOCK AS "
                        + "BEGIN "
                        + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'ENERIA_ELET_MOD_PIS' "
                        + "AND RDB$RELATION_NAME = 'SPED_BRIRETIX')) "
                        + "THEN "
                        + "BEGIN "
                        + "EXECUTE STATEMENT('ALTER TABLE SPED_BRIRETIX ADD ENERIA_ELET_MOD_PIS CHAR(2) NOT NULL'); "
                        + "END "
                        + "END;");

                stmt.execute("EXECUTE BLOCK AS "
                        + "BEGIN "
                        + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'ENERIA_ELET_COD_BC_PIS' "
                        + "AND RDB$RELATION_NAME = 'SPED_BRIRETIX')) "
                        + "THEN "
                        + "BEGIN "
                        + "EXECUTE STATEMENT('ALTER TABLE SPED_BRIRETIX ADD ENERIA_ELET_COD_BC_PIS VARCHAR(20) NOT NULL'); "
                        + "END "
                        + "END;");

                stmt.execute("EXECUTE BLOCK AS "
                        + "BEGIN "
                        + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'ENERIA_ELET_BC_PIS' "
                        + "AND RDB$RELATION_NAME = 'SPED_BRIRETIX')) "
                        + "THEN "
                        + "BEGIN "
                        + "EXECUTE STATEMENT('ALTER TABLE SPED_BRIRETIX ADD ENERIA_ELET_BC_PIS NUMERIC(15,3) NOT NULL'); "
                        + "END "
                        + "END;");

                stmt.execute("EXECUTE BLOCK AS "
                        + "BEGIN "
                        + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'ENERIA_ELET_ALIQ_PIS' "
                        + "AND RDB$RELATION_NAME = 'SPED_BRIRETIX')) "
                        + "THEN "
                        + "BEGIN "
                        + "EXECUTE STATEMENT('ALTER TABLE SPED_BRIRETIX ADD ENERIA_ELET_ALIQ_PIS NUMERIC(15,3) NOT NULL'); "
                        + "END "
                        + "END;");

                stmt.execute("EXECUTE BLOCK AS "
                        + "BEGIN "
                        + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'ENERIA_ELET_VALOR_PIS' "
                        + "AND RDB$RELATION_NAME = 'SPED_BRIRETIX')) "
                        + "THEN "
                        + "BEGIN "
                        + "EXECUTE STATEMENT('ALTER TABLE SPED_BRIRETIX ADD ENERIA_ELET_VALOR_PIS NUMERIC(15,3) NOT NULL'); "
                        + "END "
                        + "END;");
            } else {
                // Order matters in this branch: the generator exists before the trigger that calls
                // it, and the table exists before the trigger and the foreign key. If the
                // generator is left over without the table, this CREATE throws and nothing after
                // it runs.
                stmt.execute("CREATE GENERATOR GEN_SPED_BRIRETIX;");

                // The column list must stay in step with the guarded ALTER blocks above.
                stmt.executeUpdate("CREATE TABLE SPED_BRIRETIX ("
                        + "ENERIA_ELET_ID INT primary key NOT NULL, "
                        + "ENERIA_ELET_FORNECEDOR INT NOT NULL, "
                        + "ENERIA_ELET_SERIE VARCHAR(30) NOT NULL, "
                        + "ENERIA_ELET_SUBSERIE VARCHAR(30) NOT NULL, "
                        + "ENERIA_ELET_NUMERO_DOC VARCHAR(50) NOT NULL, "
                        + "ENERIA_ELET_DATA_EMISSAO DATE NOT NULL, "
                        + "ENERIA_ELET_DATA_ENTRADA DATE NOT NULL, "
                        + "ENERIA_ELET_VALOR_TOTAL NUMERIC(15,3) NOT NULL, "
                        + "ENERIA_ELET_VALOR_ICMS NUMERIC(15,3) NOT NULL, "
                        + "ENERIA_ELET_MOD_COFINS CHAR(2) NOT NULL, "
                        + "ENERIA_ELET_COD_BC_COFINS VARCHAR(20) NOT NULL, "
                        + "ENERIA_ELET_BC_COFINS NUMERIC(15,3) NOT NULL, "
                        + "ENERIA_ELET_ALIQ_COFINS NUMERIC(15,3) NOT NULL, "
                        + "ENERIA_ELET_VALOR_COFINS NUMERIC(15,3) NOT NULL, "
                        + "ENERIA_ELET_MOD_PIS CHAR(2) NOT NULL, "
                        + "ENERIA_ELET_COD_BC_PIS VARCHAR(20) NOT NULL, "
                        + "ENERIA_ELET_BC_PIS NUMERIC(15,3) NOT NULL, "
                        + "ENERIA_ELET_ALIQ_PIS NUMERIC(15,3) NOT NULL , ENERIA_ELET_VALOR_PIS NUMERIC(15,3) NOT NULL)");

                // The trigger overwrites ENERIA_ELET_ID on every insert, so any id the caller
                // passes is replaced. With the generator at 41, the next insert gets 42.
                stmt.executeUpdate("CREATE TRIGGER SPED_BRIRETIX_BI FOR SPED_BRIRETIX ACTIVE BEFORE INSERT POSITION 0 AS "
                        + "BEGIN "
                        + "new.ENERIA_ELET_ID = gen_id(GEN_SPED_BRIRETIX, 1); "
                        + "END");

                // The foreign key is added after the table exists and after the trigger, and needs
                // FORNECEDORES(FORNECEDOR_ID) to be present.
                stmt.execute("alter table SPED_BRIRETIX add constraint FK_ENERIA_ELET_FORNECEDOR foreign key (ENERIA_ELET_FORNECEDOR) references FORNECEDORES(FORNECEDOR_ID)");
            }
        } catch (Exception e) {
            // Any failure skips every later statement in the method. DDL already executed before
            // it is not undone here, and the exception is handed to IbrOptionpane.Show instead of
            // being rethrown.
            IbrOptionpane.Show(null, e.toString());
        }
    }
//============================== end energia eletrica ===================================//

//============================== pedidos eletronicos ===================================//
    private void PEDIDOS_ELETRONICOS() {
        // Same pattern as SPED_BRIRETIX: an existing table gets its missing columns, and a
        // missing one is created with its generator, trigger and foreign key.
        try (Connection conn = Class_Conexao_Banco_Dados.GetConnection(); Statement stmt = conn.createStatement(); ResultSet rs = stmt.executeQuery("SELECT * FROM RDB$RELATIONS WHERE RDB$FLAGS=1 and RDB$RELATION_NAME='PEDIDOS_ELETRONICOS'")) {

            if (rs.next()) {
                stmt.execute("EXECUTE BLOCK AS "
                        + "BEGIN "
                        + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'PED_ELETRO_ID' "
                        + "AND RDB$RELATION_NAME = 'PEDIDOS_ELETRONICOS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE PEDIDOS_ELETRONICOS ADD PED_ELETRO_ID INT primary key NOT NULL'); END END;");

                stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'PED_ELETRO_NUMERO' AND RDB$RELATION_NAME = 'PEDIDOS_ELETRONICOS'))"
                        + " THEN BEGIN EXECUTE STATEMENT('ALTER TABLE PEDIDOS_ELETRONICOS ADD PED_ELETRO_NUMERO VARCHAR(255) NOT NULL'); END END;");

                // The default CURRENT_TIMESTAMP is part of the added column, so new rows get the
                // insert time when no value is supplied.
                stmt.execute("EXECUTE BLOCK AS "
                        + "BEGIN "
                        + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'PED_ELETRO_DATA' "
                        + "AND RDB$RELATION_NAME = 'PEDIDOS_ELETRONICOS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE PEDIDOS_ELETRONICOS ADD PED_ELETRO_DATA TIMESTAMP default current_timestamp NOT NULL'); END END;");

                // The column and FK_PED_ELETRO_CLIENTE are created together. CLIENTES(CLIENTE_ID)
                // must exist, and a missing constraint on an existing column is not restored.
                stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'PED_ELETRO_CLIENTE'"
                        + " AND RDB$RELATION_NAME = 'PEDIDOS_ELETRONICOS')) "
                        + "THEN BEGIN EXECUTE STATEMENT('ALTER TABLE PEDIDOS_ELETRONICOS ADD PED_ELETRO_CLIENTE INT NOT NULL');"
                        + " EXECUTE STATEMENT('alter table PEDIDOS_ELETRONICOS add constraint FK_PED_ELETRO_CLIENTE foreign key (PED_ELETRO_CLIENTE)"
                        + " references CLIENTES(CLIENTE_ID)'); END END;");

                // Inside EXECUTE STATEMENT('...') quotes are doubled, so ''Pendente'' reaches the
                // DDL as the literal 'Pendente', which matches the default in CREATE TABLE.
                stmt.execute("EXECUTE BLOCK AS "
                        + "BEGIN "
                        + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'PED_ELETRO_STATUS' "
                        + "AND RDB$RELATION_NAME = 'PEDIDOS_ELETRONICOS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE PEDIDOS_ELETRONICOS "
                        + "ADD PED_ELETRO_STATUS VARCHAR(20) default ''Pendente'' NOT NULL'); END END;");

                // The four quotes in the Java string become a pair of single quotes, a quoted
                // literal, in the executed ALTER.
                stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'PED_ELETRO_COD_RASTREIO'"
                        + " AND RDB$RELATION_NAME = 'PEDIDOS_ELETRONICOS'))"
                        + " THEN BEGIN EXECUTE STATEMENT('ALTER TABLE PEDIDOS_ELETRONICOS ADD PED_ELETRO_COD_RASTREIO"
                        + " VARCHAR(50) default '''' NOT NULL'); END END;");

                // This is the only column added without NOT NULL, matching the CREATE TABLE
                // definition.
                stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'PED_ELETRO_MOIP'"
                        + " AND RDB$RELATION_NAME = 'PEDIDOS_ELETRONICOS'))"
                        + " THEN BEGIN EXECUTE STATEMENT('ALTER TABLE PEDIDOS_ELETRONICOS ADD PED_ELETRO_MOIP VARCHAR(255)'); END END;");

                // The default is given as a quoted string and is converted to NUMERIC(15,3) by
                // Firebird, so it is stored as 0.000.
                stmt.execute("EXECUTE BLOCK AS "
                        + "BEGIN "
                        + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'PED_ELETRO_FRETE' AND RDB$RELATION_NAME = 'PEDIDOS_ELETRONICOS')) "
                        + "THEN BEGIN EXECUTE STATEMENT('ALTER TABLE PEDIDOS_ELETRONICOS ADD PED_ELETRO_FRETE NUMERIC(15,3) default ''0.00'' NOT NULL'); END END;");

            } else {
                // Generator, then table, then trigger, then foreign key: each later statement
                // depends on an earlier one.
                stmt.execute("CREATE GENERATOR GEN_PEDIDOS_ELETRONICOS;");

                // Here the literals sit in plain DDL, so they take single quotes instead of the
                // doubled ones in the ALTER path.
                stmt.executeUpdate("CREATE TABLE PEDIDOS_ELETRONICOS (PED_ELETRO_ID INT primary key NOT NULL, PED_ELETRO_NUMERO VARCHAR(255) NOT NULL, PED_ELETRO_DATA TIMESTAMP default current_timestamp NOT NULL, PED_ELETRO_CLIENTE INT NOT NULL, PED_ELETRO_STATUS VARCHAR(20) default 'Pendente' NOT NULL, "
                        + "PED_ELETRO_COD_RASTREIO VARCHAR(50) default '' NOT NULL, PED_ELETRO_MOIP VARCHAR(255), PED_ELETRO_FRETE NUMERIC(15,3) default '0.00' NOT NULL)");

                // The id is always taken from GEN_PEDIDOS_ELETRONICOS, and any value supplied on
                // insert is replaced.
                stmt.executeUpdate("CREATE TRIGGER PEDIDOS_ELETRONICOS_BI FOR PEDIDOS_ELETRONICOS ACTIVE BEFORE INSERT POSITION 0 AS BEGIN new.PED_ELETRO_ID = gen_id(GEN_PEDIDOS_ELETRONICOS, 1); END");

                stmt.execute("alter table PEDIDOS_ELETRONICOS add constraint FK_PED_ELETRO_CLIENTE foreign key (PED_ELETRO_CLIENTE) references CLIENTES(CLIENTE_ID)");
            }
        } catch (Exception e) {
            // Unlike the energy method, this one also prints the stack trace before passing the
            // message on. Remaining statements are skipped either way.
            e.printStackTrace();
            IbrOptionpane.Show(null, e.toString());
        }
    }
//============================== end pedidos eletronicos ===================================//

}
