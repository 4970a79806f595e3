package brinemex;

import banco_de_dados.Class_Conexao_Banco_Dados;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

import personalizados.IbrOptionpane;

// Methods that check the database for certain tables and columns and create or alter them as needed.
public class Class_Atualizar_Tabelas_BD {
    /**
     * Makes sure PC_LANC_FINANCEIRO exists with its two foreign keys to PLANO_CONTAS_CODIGOS. If
     * the table is missing it is created; if it exists, only the missing columns are added.
     */
    private void PC_LANC_FINANCEIRO() {
        try (Connection conn = Class_Conexao_Banco_Dados.GetConnection(); Statement stmt = conn.createStatement()) {
            // RDB$FLAGS=1 limits the match to tables defined through SQL. Unquoted names are
            // stored in uppercase, so the literal must stay uppercase to match.
            try (ResultSet rs = stmt.executeQuery("SELECT * FROM RDB$RELATIONS WHERE RDB$FLAGS=1 and RDB$RELATION_NAME='PC_LANC_FINANCEIRO'")) {
                // The row is read before stmt is reused, because executing another statement on
                // the same Statement closes its current ResultSet.
                if (rs.next()) {
                    // Checking only the column name means this column and its foreign key are
                    // added together or not at all: if the column already exists, the constraint
                    // is not checked. Rerunning the block does nothing once the column exists.
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'LANC_PAG_SAIDA' AND RDB$RELATION_NAME = 'PC_LANC_FINANCEIRO')) THEN "
                            + "BEGIN EXECUTE STATEMENT('ALTER TABLE PC_LANC_FINANCEIRO ADD LANC_PAG_SAIDA INT"
                            + "'); EXECUTE STATEMENT('alter table PC_LANC_FINANCEIRO add constraint FK_LANC_PAG_SAIDA foreign key (LANC_PAG_SAIDA) references PLANO_CONTAS_CODIGOS(PLANO_C_COD_ID)"
                            + "'); END END;");
                    
                    // DDL cannot appear directly inside a PSQL block, so it runs through EXECUTE
                    // STATEMENT. A single quote inside the inner text would have to be doubled.
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'LANC_REC_SAIDA' AND RDB$RELATION_NAME = 'PC_LANC_FINANCEIRO')) THEN "
                            + "BEGIN EXECUTE STATEMENT('ALTER TABLE PC_LANC_FINANCEIRO ADD LANC_REC_SAIDA INT"
                            + "'); EXECUTE STATEMENT('alter table PC_LANC_FINANCEIRO add constraint FK_LANC_REC_SAIDA foreign key (LANC_REC_SAIDA) references PLANO_CONTAS_CODIGOS(PLANO_C_COD_ID)"
                            + "'); END END;");

                } else {
                    stmt.executeUpdate("CREATE TABLE PC_LANC_FINANCEIRO ("
                            + "LANC_PAG_SAIDA INT, "
                            + "LANC_REC_SAIDA INT)");
                    
                    // The constraints are added after the table exists. PLANO_CONTAS_CODIGOS must
                    // already exist, or this throws and the rest of this branch is skipped.
                    stmt.executeUpdate("alter table PC_LANC_FINANCEIRO add constraint FK_LANC_PAG_SAIDA foreign key (LANC_PAG_SAIDA) references PLANO_CONTAS_CODIGOS(PLANO_C_COD_ID)");
                    stmt.executeUpdate("alter table PC_LANC_FINANCEIRO add constraint FK_LANC_REC_SAIDA foreign key (LANC_REC_SAIDA) references PLANO_CONTAS_CODIGOS(PLANO_C_COD_ID)");
                    // The single row with both values null is inserted only when the table is
                    // created. Null foreign keys pass the constraints.
                    stmt.executeUpdate("insert into PC_LANC_FINANCEIRO values(null, null)");
                }
            }
        } catch (Exception erro) {
            // Any failure ends the method at that point and the remaining statements do not run.
            // On the next run the table exists, so the column-checking branch is taken instead.
            erro.printStackTrace();
            IbrOptionpane.Show(null, erro.toString());
        }
    }
    
    /**
     * Makes sure MONITOR_NFE exists with all its columns. A new table gets an ID filled in by a
     * generator and trigger.
     */
    private void MONITOR_NFE() {
        try (Connection conn = Class_Conexao_Banco_Dados.GetConnection(); Statement stmt = conn.createStatement()) {
            try (ResultSet rs = stmt.executeQuery("SELECT * FROM RDB$RELATIONS WHERE RDB$FLAGS=1 and RDB$RELATION_NAME='MONITOR_NFE'")) {
                if (rs.next()) {                    
                    // Only the column name is checked, so a column with this name but a different
                    // type or nullability is left as it is.
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'MONITOR_ID' AND RDB$RELATION_NAME = 'MONITOR_NFE')) THEN "
                            + "BEGIN EXECUTE STATEMENT('ALTER TABLE MONITOR_NFE ADD MONITOR_ID INT NOT NULL PRIMARY KEY"
                            + "'); END END;");
                    
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'MONITOR_CHAVE' AND RDB$RELATION_NAME = 'MONITOR_NFE')) THEN "
                            + "BEGIN EXECUTE STATEMENT('ALTER TABLE MONITOR_NFE ADD MONITOR_CHAVE VARCHAR(44) NOT NULL"
                            + "'); END END;");
                    
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'MONITOR_CNPJ' AND RDB$RELATION_NAME = 'MONITOR_NFE')) THEN "
                            + "BEGIN EXECUTE STATEMENT('ALTER TABLE MONITOR_NFE ADD MONITOR_CNPJ VARCHAR(14) NOT NULL"
                            + "'); END END;");
                    
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'MONITOR_RAZAO' AND RDB$RELATION_NAME = 'MONITOR_NFE')) THEN "
                            + "BEGIN EXECUTE STATEMENT('ALTER TABLE MONITOR_NFE ADD MONITOR_RAZAO VARCHAR(200) NOT NULL"
                            + "'); END END;");
                    
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'MONITOR_EMISSAO' AND RDB$RELATION_NAME = 'MONITOR_NFE')) THEN "
                            + "BEGIN EXECUTE STATEMENT('ALTER TABLE MONITOR_NFE ADD MONITOR_EMISSAO TIMESTAMP NOT NULL"
                            + "'); END END;");
                    
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'MONITOR_DATA' AND RDB$RELATION_NAME = 'MONITOR_NFE')) THEN "
                            + "BEGIN EXECUTE STATEMENT('ALTER TABLE MONITOR_NFE ADD MONITOR_DATA TIMESTAMP DEFAULT current_timestamp NOT NULL"
                            + "'); END END;");
                    
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'MONITOR_MANIFESTO' AND RDB$RELATION_NAME = 'MONITOR_NFE')) THEN "
                            + "BEGIN EXECUTE STATEMENT('ALTER TABLE MONITOR_NFE ADD MONITOR_MANIFESTO CHAR(1) NOT NULL"
                            + "'); END END;");
                } else {
                    // This branch runs only when the table is missing. If the generator already
                    // exists, this statement throws and the table and trigger are not created.
                    stmt.execute("CREATE GENERATOR GEN_MONITOR_NFE;");
                    stmt.executeUpdate("CREATE TABLE MONITOR_NFE ("
                            + "MONITOR_ID INT NOT NULL PRIMARY KEY, "
                            + "MONITOR_CHAVE VARCHAR(44) NOT NULL, "
                            + "MONITOR_CNPJ VARCHAR(14) NOT NULL, "
                            + "MONITOR_RAZAO VARCHAR(200) NOT NULL, "
                            + "MONITOR_EMISSAO TIMESTAMP NOT NULL, "
                            + "MONITOR_MANIFESTO CHAR(1) NOT NULL, "
                            + "MONITOR_DATA TIMESTAMP DEFAULT current_timestamp NOT NULL)");
                    // The trigger overwrites MONITOR_ID on every insert with the next generator
                    // value, so any ID the caller supplies is replaced. For example, the first
                    // insert gets 1, then 2.
                    stmt.executeUpdate("CREATE TRIGGER MONITOR_NFE_BI FOR MONITOR_NFE "
                            + "ACTIVE BEFORE INSERT POSITION 0 "
                            + "AS "
                            + "BEGIN new.MONITOR_ID = gen_id(GEN_MONITOR_NFE, 1); "
                            + "END");
                }
            }
        } catch (Exception erro) {
            erro.printStackTrace();
            IbrOptionpane.Show(null, erro.toString());
        }
    }
    
    /**
     * Makes sure PRESC_DEL exists with its columns and its foreign keys to PELBELIA and USERS.
     */
    private void PELBELIA_DELETE() {
        try (Connection conn = Class_Conexao_Banco_Dados.GetConnection(); Statement stmt = conn.createStatement()) {
            try (ResultSet rs = stmt.executeQuery("SELECT * FROM RDB$RELATIONS WHERE RDB$FLAGS=1 and RDB$RELATION_NAME='PRESC_DEL'")) {
                if (rs.next()) {                    
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'PRESC_DEL_ID' AND RDB$RELATION_NAME = 'PRESC_DEL')) THEN "
                            + "BEGIN EXECUTE STATEMENT('ALTER TABLE PRESC_DEL ADD PRESC_DEL_ID INT primary key NOT NULL"
                            + "'); END END;");
                    
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'PRESC_DEL_PRESC_ID' AND RDB$RELATION_NAME = 'PRESC_DEL')) THEN "
                            + "BEGIN EXECUTE STATEMENT('ALTER TABLE PRESC_DEL ADD PRESC_DEL_PRESC_ID INT NOT NULL"
                            + "'); EXECUTE STATEMENT('ALTER table PRESC_DEL add constraint FK_PRESC_DEL_PRESC_ID foreign key (PRESC_DEL_PRESC_ID) references PELBELIA(PRESC_ID)"
                            + "'); END END;");
                    
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'PRESC_DEL_DATA' AND RDB$RELATION_NAME = 'PRESC_DEL')) THEN "
                            + "BEGIN EXECUTE STATEMENT('ALTER TABLE PRESC_DEL ADD PRESC_DEL_DATA TIMESTAMP NOT NULL"
                            + "'); END END;");
                    
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'PRESC_DEL_USER' AND RDB$RELATION_NAME = 'PRESC_DEL')) THEN "
                            + "BEGIN EXECUTE STATEMENT('ALTER TABLE PRESC_DEL ADD PRESC_DEL_USER INT NOT NULL"
                            + "'); EXECUTE STATEMENT('alter table PRESC_DEL add constraint FK_PRESC_DEL_USER foreign key (PRESC_DEL_USER) references USERS(USER_ID)"
                            + "'); END END;");
                    
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'PRESC_DEL_CLI_NOME' AND RDB$RELATION_NAME = 'PRESC_DEL')) THEN "
                            + "BEGIN EXECUTE STATEMENT('ALTER TABLE PRESC_DEL ADD PRESC_DEL_CLI_NOME VARCHAR(250) NOT NULL"
                            + "'); END END;");
                } else {
                    stmt.execute("CREATE GENERATOR GEN_PRESC_DEL;");
                    stmt.executeUpdate("CREATE TABLE PRESC_DEL ("
                            + "PRESC_DEL_ID INT primary key NOT NULL, "
                            + "PRESC_DEL_PRESC_ID INT, "
                            + "PRESC_DEL_DATA TIMESTAMP NOT NULL, "
                            + "PRESC_DEL_USER INT, "
                            + "PRESC_DEL_CLI_NOME VARCHAR (250) NOT NULL)");
                    // The steps run in this order: generator, then table, then trigger, then
                    // foreign keys. PELBELIA and USERS must already exist for the constraints.
                    stmt.executeUpdate("CREATE TRIGGER PRESC_DEL_BI FOR PRESC_DEL "
                            + "ACTIVE BEFORE INSERT POSITION 0 "
                            + "AS "
                            + "BEGIN new.PRESC_DEL_ID = gen_id(GEN_PRESC_DEL, 1); "
                            + "END");
                    stmt.executeUpdate("alter table PRESC_DEL add constraint FK_PRESC_DEL_PRESC_ID foreign key (PRESC_DEL_PRESC_ID) references PELBELIA(PRESC_ID)");
                    stmt.executeUpdate("alter table PRESC_DEL add constraint FK_PRESC_DEL_USER foreign key (PRESC_DEL_USER) references USERS(USER_ID)");
                }
            }
        } catch (Exception erro) {
            erro.printStackTrace();
            IbrOptionpane.Show(null, erro.toString());
        }
    }
}
