package brinemex;

import banco_de_dados.Class_Conexao_Banco_Dados;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

import personalizados.IbrOptionpane;

/**
 * Each private method brings one table to the current layout: it builds the table from scratch if
 * it is absent, or adds any missing columns if it exists. Every step checks before it acts, so
 * running a method again on an up-to-date database changes nothing.
 */
public class Class_Atualizar_Tabelas_BD {
    
        private void ALLENOR_LOG() {
        final String NOME_TABELA = "ALLENOR_LOG";
        
        // The catalog lookup decides the branch. A row means the table exists and only missing
        // columns are added; no row means the full create path runs.
        try (Connection conn = Class_Conexao_Banco_Dados.GetConnection();
                Statement stmt = conn.createStatement();
                ResultSet rs = stmt.executeQuery(
                        "SELECT * FROM RDB$RELATIONS WHERE RDB$FLAGS=1 and RDB$RELATION_NAME='" + NOME_TABELA + "'")) {

            // Each block below checks RDB$RELATION_FIELDS for the column and only then runs the
            // ALTER, which is what makes repeated runs harmless. The column name in the check must
            // match the one in the ALTER exactly, in upper case, or the column is re-added on
            // every run and the statement fails.
            if (rs.next()) {
                
                stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'PED_MOBILE_LOG_ID' AND RDB$RELATION_NAME = 'ALLENOR_LOG')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE ALLENOR_LOG ADD PED_MOBILE_LOG_ID INT PRIMARY KEY NOT NULL'); END END;");
                
                // The foreign key sits in the same block as its column, so it is only added
                // together with the column. Adding it on every run would fail, because the
                // constraint name already exists.
                stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'PEDIDO_MOBILE_ID' AND RDB$RELATION_NAME = 'ALLENOR_LOG')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE ALLENOR_LOG ADD PEDIDO_MOBILE_ID INT NOT NULL'); EXECUTE STATEMENT('alter table ALLENOR_LOG add constraint FK_PED_MOBILE_ID_LOG foreign key (PEDIDO_MOBILE_ID) references ALLENOR(PEDIDO_MOBILE_ID)'); END END;");
                
                stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'PED_MOBILE_LOG_DATA' AND RDB$RELATION_NAME = 'ALLENOR_LOG')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE ALLENOR_LOG ADD PED_MOBILE_LOG_DATA TIMESTAMP default current_timestamp NOT NULL'); END END;");
                
                stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'PED_MOBILE_LOG_USER' AND RDB$RELATION_NAME = 'ALLENOR_LOG')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE ALLENOR_LOG ADD PED_MOBILE_LOG_USER INT NOT NULL'); EXECUTE STATEMENT('alter table ALLENOR_LOG add constraint FK_PED_MOBILE_LOG_USER foreign key (PED_MOBILE_LOG_USER) references USERS(USER_ID)'); END END;");
                
                stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'PED_MOBILE_LOG_MAC' AND RDB$RELATION_NAME = 'ALLENOR_LOG')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE ALLENOR_LOG ADD PED_MOBILE_LOG_MAC CHAR(32) NOT NULL'); EXECUTE STATEMENT('alter table ALLENOR_LOG add constraint FK_PED_MOBILE_LOG_MAC foreign key (PED_MOBILE_LOG_MAC) references CONFIGURACOES(CONFIG_MAC)'); END END;");
                
                stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'PED_MOBILE_LOG_STATUS' AND RDB$RELATION_NAME = 'ALLENOR_LOG')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE ALLENOR_LOG ADD PED_MOBILE_LOG_STATUS VARCHAR(255) NOT NULL'); END END;");
                
                stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'PED_MOBILE_LOG_OBS' AND RDB$RELATION_NAME = 'ALLENOR_LOG')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE ALLENOR_LOG ADD PED_MOBILE_LOG_OBS VARCHAR(32000) NOT NULL'); END END;");
                
            } else {
                // The generator has to exist before the trigger that calls gen_id on it is
                // created.
                stmt.execute("CREATE GENERATOR GEN_ALLENOR_LOG;");
                
                // This column list must stay in step with the upgrade checks above. Names, types,
                // NOT NULL and defaults should match, so that new and upgraded databases end up
                // with the same table.
                stmt.executeUpdate("CREATE TABLE ALLENOR_LOG (PED_MOBILE_LOG_ID INT PRIMARY KEY NOT NULL, "
                        + "PEDIDO_MOBILE_ID INT NOT NULL, "
                        + "PED_MOBILE_LOG_DATA TIMESTAMP default current_timestamp NOT NULL, "
                        + "PED_MOBILE_LOG_USER INT NOT NULL, "
                        + "PED_MOBILE_LOG_MAC CHAR(32) NOT NULL, "
                        + "PED_MOBILE_LOG_STATUS VARCHAR(255) NOT NULL, "
                        + "PED_MOBILE_LOG_OBS VARCHAR(32000) NOT NULL)");
                
                // The trigger assigns the key on every insert and overwrites any value the caller
                // supplies. On a new generator the first row gets 1, the next 2, and so on.
                stmt.executeUpdate("CREATE TRIGGER ALLENOR_LOG_BI FOR ALLENOR_LOG "
                        + "ACTIVE BEFORE INSERT POSITION 0 AS BEGIN "
                        + "new.PED_MOBILE_LOG_ID = gen_id(GEN_ALLENOR_LOG, 1); END");
                
                // Foreign keys are added after the table is created and need ALLENOR, USERS
                // and CONFIGURACOES to exist already. If one fails, the table stays created. On
                // later runs the upgrade branch only adds a constraint together with a missing
                // column. Constraint names must match the ones used in the upgrade branch.
                stmt.execute("alter table ALLENOR_LOG add constraint FK_PED_MOBILE_ID_LOG foreign key (PEDIDO_MOBILE_ID) references ALLENOR(PEDIDO_MOBILE_ID)");
                
                stmt.execute("alter table ALLENOR_LOG add constraint FK_PED_MOBILE_LOG_USER foreign key (PED_MOBILE_LOG_USER) references USERS(USER_ID)");
                stmt.execute("alter table ALLENOR_LOG add constraint FK_PED_MOBILE_LOG_MAC foreign key (PED_MOBILE_LOG_MAC) references CONFIGURACOES(CONFIG_MAC)");
            }

        } catch (Exception e) {
            // Any failure shows the message in a dialog and ends the method. Statements after the
            // failing one are not run, and the statements before it are not undone here.
            IbrOptionpane.Show(null, e.toString());
        }
    }
    
    /**
     * Same create-or-upgrade pattern as the method above, for FRETES.
     */
    private void FRETES() {
        final String NOME_TABELA = "FRETES";
        
        try (Connection conn = Class_Conexao_Banco_Dados.GetConnection();
                Statement stmt = conn.createStatement();
                ResultSet rs = stmt.executeQuery(
                        "SELECT * FROM RDB$RELATIONS WHERE RDB$FLAGS=1 and RDB$RELATION_NAME='" + NOME_TABELA + "'")) {

            if (rs.next()) {
                
                stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'FRETE_ID' AND RDB$RELATION_NAME = 'FRETES')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE FRETES ADD FRETE_ID INT PRIMARY KEY NOT NULL'); END END;");
                
                stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'FRETE_IND_OPER' AND RDB$RELATION_NAME = 'FRETES')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE FRETES ADD FRETE_IND_OPER INT NOT NULL'); END END;");
                
                stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'FRETE_IND_EMIT' AND RDB$RELATION_NAME = 'FRETES')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE FRETES ADD FRETE_IND_EMIT INT NOT NULL'); END END;");
                
                // FRETE_CLIENTE and FRETE_FORNECEDOR are nullable. A row can therefore have a
                // value in either one, and a null passes its foreign key check.
                stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'FRETE_CLIENTE' AND RDB$RELATION_NAME = 'FRETES')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE FRETES ADD FRETE_CLIENTE INT'); EXECUTE STATEMENT('alter table FRETES add constraint FK_FRETE_CLIENTE foreign key (FRETE_CLIENTE) references CLIENTES(CLIENTE_ID)'); END END;");
                
                stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'FRETE_FORNECEDOR' AND RDB$RELATION_NAME = 'FRETES')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE FRETES ADD FRETE_FORNECEDOR INT'); EXECUTE STATEMENT('alter table FRETES add constraint FK_FRETE_FORNECEDOR foreign key (FRETE_FORNECEDOR) references FORNECEDORES(FORNECEDOR_ID)'); END END;");
                
                stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'FRETE_MODELO' AND RDB$RELATION_NAME = 'FRETES')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE FRETES ADD FRETE_MODELO INT NOT NULL'); END END;");
                
                stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'FRETE_SITUACAO' AND RDB$RELATION_NAME = 'FRETES')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE FRETES ADD FRETE_SITUACAO INT NOT NULL'); END END;");
                
                stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'FRETE_SERIE' AND RDB$RELATION_NAME = 'FRETES')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE FRETES ADD FRETE_SERIE VARCHAR(20) NOT NULL'); END END;");
                
                stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'FRETE_SUB_SERIE' AND RDB$RELATION_NAME = 'FRETES')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE FRETES ADD FRETE_SUB_SERIE VARCHAR(20) NOT NULL'); END END;");
                
                stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'FRETE_NUMERO_DOC' AND RDB$RELATION_NAME = 'FRETES')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE FRETES ADD FRETE_NUMERO_DOC VARCHAR(20) NOT NULL'); END END;");
                
                stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'FRETE_CHAVE_CTE' AND RDB$RELATION_NAME = 'FRETES')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE FRETES ADD FRETE_CHAVE_CTE VARCHAR(44) NOT NULL'); END END;");
                
                stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'FRETE_DATA_EMISSAO' AND RDB$RELATION_NAME = 'FRETES')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE FRETES ADD FRETE_DATA_EMISSAO DATE NOT NULL'); END END;");
                
                stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'FRETE_DATA_PRESTACAO' AND RDB$RELATION_NAME = 'FRETES')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE FRETES ADD FRETE_DATA_PRESTACAO DATE NOT NULL'); END END;");
                
                // FRETE_TIPO_CTE is one of the few nullable columns. Keep this in step with the
                // create statement below.
                stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'FRETE_TIPO_CTE' AND RDB$RELATION_NAME = 'FRETES')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE FRETES ADD FRETE_TIPO_CTE INT'); END END;");
                
                stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'FRETE_CHAVE_CTE_REF' AND RDB$RELATION_NAME = 'FRETES')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE FRETES ADD FRETE_CHAVE_CTE_REF VARCHAR(44) NOT NULL'); END END;");
                
                stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'FRETE_VALOR_DOCUMENTO' AND RDB$RELATION_NAME = 'FRETES')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE FRETES ADD FRETE_VALOR_DOCUMENTO NUMERIC(15,3) NOT NULL'); END END;");
                
                stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'FRETE_VALOR_DESCONTO' AND RDB$RELATION_NAME = 'FRETES')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE FRETES ADD FRETE_VALOR_DESCONTO NUMERIC(15,3) NOT NULL'); END END;");
                
                stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'FRETE_TIPO_FRETE' AND RDB$RELATION_NAME = 'FRETES')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE FRETES ADD FRETE_TIPO_FRETE INT NOT NULL'); END END;");
                
                stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'FRETE_VALOR_SERVICO' AND RDB$RELATION_NAME = 'FRETES')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE FRETES ADD FRETE_VALOR_SERVICO NUMERIC(15,3) NOT NULL'); END END;");
                
                stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'FRETE_VALOR_BC_ICMS' AND RDB$RELATION_NAME = 'FRETES')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE FRETES ADD FRETE_VALOR_BC_ICMS NUMERIC(15,3) NOT NULL'); END END;");
                
                stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'FRETE_VALOR_ICMS' AND RDB$RELATION_NAME = 'FRETES')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE FRETES ADD FRETE_VALOR_ICMS NUMERIC(15,3) NOT NULL'); END END;");
                
                stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'FRETE_VALOR_NAO_TRIB' AND RDB$RELATION_NAME = 'FRETES')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE FRETES ADD FRETE_VALOR_NAO_TRIB NUMERIC(15,3) NOT NULL'); END END;");
                
            } else {
                // Must come before FRETES_BI, which draws FRETE_ID from this generator.
                stmt.execute("CREATE GENERATOR GEN_FRETES;");
                
                // Columns, types and nullability must stay identical to the upgrade checks above.
                // Money columns use NUMERIC(15,3), which holds up to 12 integer digits and 3
                // decimals, for example 999999999999.999.
                stmt.executeUpdate("CREATE TABLE FRETES (FRETE_ID INT PRIMARY KEY NOT NULL, "
                        + "FRETE_IND_OPER INT NOT NULL, "
                        + "FRETE_IND_EMIT INT NOT NULL, "
                        + "FRETE_CLIENTE INT, "
                        + "FRETE_FORNECEDOR INT, "
                        + "FRETE_MODELO INT NOT NULL, "
                        + "FRETE_SITUACAO INT NOT NULL, "
                        + "FRETE_SERIE VARCHAR(20) NOT NULL, "
                        + "FRETE_SUB_SERIE VARCHAR(20) NOT NULL, "
                        + "FRETE_NUMERO_DOC VARCHAR(20) NOT NULL, "
                        + "FRETE_CHAVE_CTE VARCHAR(44) NOT NULL, "
                        + "FRETE_DATA_EMISSAO DATE NOT NULL, "
                        + "FRETE_DATA_PRESTACAO DATE NOT NULL, "
                        + "FRETE_TIPO_CTE INT, "
                        + "FRETE_CHAVE_CTE_REF VARCHAR(44) NOT NULL, "
                        + "FRETE_VALOR_DOCUMENTO NUMERIC(15,3) NOT NULL, "
                        + "FRETE_VALOR_DESCONTO NUMERIC(15,3) NOT NULL, "
                        + "FRETE_TIPO_FRETE INT NOT NULL, "
                        + "FRETE_VALOR_SERVICO NUMERIC(15,3) NOT NULL, "
                        + "FRETE_VALOR_BC_ICMS NUMERIC(15,3) NOT NULL, "
                        + "FRETE_VALOR_ICMS NUMERIC(15,3) NOT NULL, "
                        + "FRETE_VALOR_NAO_TRIB NUMERIC(15,3) NOT NULL)");
                
                // The key is always taken from GEN_FRETES on insert, overwriting any value the
                // caller supplies.
                stmt.executeUpdate("CREATE TRIGGER FRETES_BI FOR FRETES "
                        + "ACTIVE BEFORE INSERT POSITION 0 AS BEGIN "
                        + "new.FRETE_ID = gen_id(GEN_FRETES, 1); END");
                
                // CLIENTES and FORNECEDORES must already exist here. Constraint names must match
                // the ones in the upgrade branch, which only adds them together with a missing
                // column.
                stmt.execute("alter table FRETES add constraint FK_FRETE_CLIENTE foreign key (FRETE_CLIENTE) references CLIENTES(CLIENTE_ID)");
                
                stmt.execute("alter table FRETES add constraint FK_FRETE_FORNECEDOR foreign key (FRETE_FORNECEDOR) references FORNECEDORES(FORNECEDOR_ID)");
            }

        } catch (Exception e) {
            // Any failure is shown in a dialog and the remaining statements are skipped.
            IbrOptionpane.Show(null, e.toString());
        }
    }
    
}
