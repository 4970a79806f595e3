package brinemex;

import banco_de_dados.Class_Conexao_Banco_Dados;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

import personalizados.IbrOptionpane;

public class Class_Atualizar_Tabelas_BD {
    
    // Creates the PEDIDOS_PIZZARIA table, or adds its missing columns when it already exists.
    private void PEDIDOS_PIZZARIA() {
        // Executing another statement on stmt closes rs under JDBC rules. That is why rs is read
        // only once, before any other statement runs on stmt. All three resources are closed when
        // the try block ends.
        try (
                Connection conn = Class_Conexao_Banco_Dados.GetConnection();
                Statement stmt = conn.createStatement();
                ResultSet rs = stmt.executeQuery("SELECT * FROM RDB$RELATIONS WHERE RDB$FLAGS=1 and RDB$RELATION_NAME='PEDIDOS_PIZZARIA'")) {
            
            if(rs.next()) {
                // DDL cannot run directly inside a PSQL block, so each ALTER is wrapped in EXECUTE
                // STATEMENT. The NOT EXISTS check on RDB$RELATION_FIELDS makes each block a no-op
                // when the column is already there, so running the method again is harmless.
                stmt.execute("EXECUTE BLOCK AS " +
                        "BEGIN " +
                        "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'PED_PIZZ_ID' AND RDB$RELATION_NAME = 'PEDIDOS_PIZZARIA')) THEN " +
                        "BEGIN " +
                        "EXECUTE STATEMENT('ALTER TABLE PEDIDOS_PIZZARIA ADD PED_PIZZ_ID INT primary key NOT NULL'); " +
                        "END " +
                        "END;");
                
                stmt.execute("EXECUTE BLOCK AS " +
                        "BEGIN " +
                        "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'PED_PIZZ_DATA' AND RDB$RELATION_NAME = 'PEDIDOS_PIZZARIA')) THEN " +
                        "BEGIN " +
                        "EXECUTE STATEMENT('ALTER TABLE PEDIDOS_PIZZARIA ADD PED_PIZZ_DATA TIMESTAMP default current_timestamp NOT NULL'); " +
                        "END " +
                        "END;");
                
                // The foreign key is added in the same block as its column. It is created only
                // when the column is new, so a rerun never tries to add FK_PED_PIZZ_USER a second
                // time under the same name.
                stmt.execute("EXECUTE BLOCK AS " +
                        "BEGIN " +
                        "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'PED_PIZZ_USER' AND RDB$RELATION_NAME = 'PEDIDOS_PIZZARIA')) THEN " +
                        "BEGIN " +
                        "EXECUTE STATEMENT('ALTER TABLE PEDIDOS_PIZZARIA ADD PED_PIZZ_USER INT NOT NULL'); " +
                        "EXECUTE STATEMENT('alter table PEDIDOS_PIZZARIA add constraint FK_PED_PIZZ_USER foreign key (PED_PIZZ_USER) references " + "USERS(USER_ID)'); " +
                        "END " +
                        "END;");
                
                // PED_PIZZ_CLIENTE_ID is the only client column left nullable, here and in CREATE
                // TABLE.
                stmt.execute("EXECUTE BLOCK AS " +
                        "BEGIN " +
                        "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'PED_PIZZ_CLIENTE_ID' AND RDB$RELATION_NAME = 'PEDIDOS_PIZZARIA')) THEN " +
                        "BEGIN " +
                        "EXECUTE STATEMENT('ALTER TABLE PEDIDOS_PIZZARIA ADD PED_PIZZ_CLIENTE_ID INT'); " +
                        "EXECUTE STATEMENT('alter table PEDIDOS_PIZZARIA add constraint FK_PED_PIZZ_CLIENTE foreign key (PED_PIZZ_CLIENTE_ID) references " + "CLIENTES(CLIENTE_ID)'); " +
                        "END " +
                        "END;");
                
                stmt.execute("EXECUTE BLOCK AS " +
                        "BEGIN " +
                        "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'PED_PIZZ_CLIENTE_NOME' AND RDB$RELATION_NAME = 'PEDIDOS_PIZZARIA')) THEN " +
                        "BEGIN " +
                        "EXECUTE STATEMENT('ALTER TABLE PEDIDOS_PIZZARIA ADD PED_PIZZ_CLIENTE_NOME VARCHAR(255) NOT NULL'); " +
                        "END " +
                        "END;");
                
                stmt.execute("EXECUTE BLOCK AS " +
                        "BEGIN " +
                        "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'PED_PIZZ_CLIENTE_CPF' AND RDB$RELATION_NAME = 'PEDIDOS_PIZZARIA')) THEN " +
                        "BEGIN " +
                        "EXECUTE STATEMENT('ALTER TABLE PEDIDOS_PIZZARIA ADD PED_PIZZ_CLIENTE_CPF VARCHAR(20) NOT NULL'); " +
                        "END " +
                        "END;");
                
                stmt.execute("EXECUTE BLOCK AS " +
                        "BEGIN " +
                        "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'PED_PIZZ_CLIENTE_LOGRADOURO' AND RDB$RELATION_NAME = 'PEDIDOS_PIZZARIA')) THEN " +
                        "BEGIN " +
                        "EXECUTE STATEMENT('ALTER TABLE PEDIDOS_PIZZARIA ADD PED_PIZZ_CLIENTE_LOGRADOURO VARCHAR(255) NOT NULL'); " +
                        "END " +
                        "END;");
                
                stmt.execute("EXECUTE BLOCK AS " +
                        "BEGIN " +
                        "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'PED_PIZZ_CLIENTE_NUMERO' AND RDB$RELATION_NAME = 'PEDIDOS_PIZZARIA')) THEN " +
                        "BEGIN " +
                        "EXECUTE STATEMENT('ALTER TABLE PEDIDOS_PIZZARIA ADD PED_PIZZ_CLIENTE_NUMERO VARCHAR(255) NOT NULL'); " +
                        "END " +
                        "END;");
                
                stmt.execute("EXECUTE BLOCK AS " +
                        "BEGIN " +
                        "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'PED_PIZZ_CLIENTE_COMPL' AND RDB$RELATION_NAME = 'PEDIDOS_PIZZARIA')) THEN " +
                        "BEGIN " +
                        "EXECUTE STATEMENT('ALTER TABLE PEDIDOS_PIZZARIA ADD PED_PIZZ_CLIENTE_COMPL VARCHAR(255) NOT NULL'); " +
                        "END " +
                        "END;");
                
                stmt.execute("EXECUTE BLOCK AS " +
                        "BEGIN " +
                        "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'PED_PIZZ_CLIENTE_BAIRRO' AND RDB$RELATION_NAME = 'PEDIDOS_PIZZARIA')) THEN " +
                        "BEGIN " +
                        "EXECUTE STATEMENT('ALTER TABLE PEDIDOS_PIZZARIA ADD PED_PIZZ_CLIENTE_BAIRRO VARCHAR(255) NOT NULL'); " +
                        "END " +
                        "END;");
                
                stmt.execute("EXECUTE BLOCK AS " +
                        "BEGIN " +
                        "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'PED_PIZZ_CLIENTE_CEP' AND RDB$RELATION_NAME = 'PEDIDOS_PIZZARIA')) THEN " +
                        "BEGIN " +
                        "EXECUTE STATEMENT('ALTER TABLE PEDIDOS_PIZZARIA ADD PED_PIZZ_CLIENTE_CEP VARCHAR(20) NOT NULL'); " +
                        "END " +
                        "END;");
                
                stmt.execute("EXECUTE BLOCK AS " +
                        "BEGIN " +
                        "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'PED_PIZZ_CLIENTE_CIDADE' AND RDB$RELATION_NAME = 'PEDIDOS_PIZZARIA')) THEN " +
                        "BEGIN " +
                        "EXECUTE STATEMENT('ALTER TABLE PEDIDOS_PIZZARIA ADD PED_PIZZ_CLIENTE_CIDADE VARCHAR(20) NOT NULL'); " +
                        "END " +
                        "END;");
                
                stmt.execute("EXECUTE BLOCK AS " +
                        "BEGIN " +
                        "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'PED_PIZZ_CLIENTE_UF' AND RDB$RELATION_NAME = 'PEDIDOS_PIZZARIA')) THEN " +
                        "BEGIN " +
                        "EXECUTE STATEMENT('ALTER TABLE PEDIDOS_PIZZARIA ADD PED_PIZZ_CLIENTE_UF CHAR(2) NOT NULL'); " +
                        "END " +
                        "END;");
                
                stmt.execute("EXECUTE BLOCK AS " +
                        "BEGIN " +
                        "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'PED_PIZZ_CLIENTE_FONE' AND RDB$RELATION_NAME = 'PEDIDOS_PIZZARIA')) THEN " +
                        "BEGIN " +
                        "EXECUTE STATEMENT('ALTER TABLE PEDIDOS_PIZZARIA ADD PED_PIZZ_CLIENTE_FONE VARCHAR(20) NOT NULL'); " +
                        "END " +
                        "END;");
                
                stmt.execute("EXECUTE BLOCK AS " +
                        "BEGIN " +
                        "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'PED_PIZZ_TOTAL' AND RDB$RELATION_NAME = 'PEDIDOS_PIZZARIA')) THEN " +
                        "BEGIN " +
                        "EXECUTE STATEMENT('ALTER TABLE PEDIDOS_PIZZARIA ADD PED_PIZZ_TOTAL NUMERIC(15,3) NOT NULL'); " +
                        "END " +
                        "END;");
                
                // The inner quotes are doubled because the default value sits inside the
                // single-quoted string given to EXECUTE STATEMENT. The CREATE TABLE below uses
                // single quotes because it is not nested.
                stmt.execute("EXECUTE BLOCK AS " +
                        "BEGIN " +
                        "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'PED_PIZZ_STATUS' AND RDB$RELATION_NAME = 'PEDIDOS_PIZZARIA')) THEN " +
                        "BEGIN " +
                        "EXECUTE STATEMENT('ALTER TABLE PEDIDOS_PIZZARIA ADD PED_PIZZ_STATUS VARCHAR(20) default ''Em Aberto'' NOT NULL'); " +
                        "END " +
                        "END;");
                
            } else {
                // The generator must exist before the trigger below, because the trigger body
                // refers to it by name.
                stmt.execute("CREATE GENERATOR GEN_PEDIDOS_PIZZARIA;");
                
                // These column definitions must match the ADD clauses in the branch above.
                // Otherwise new and upgraded databases end up with different schemas.
                stmt.executeUpdate("CREATE TABLE PEDIDOS_PIZZARIA (" +
                        "PED_PIZZ_ID INT primary key NOT NULL, " +
                        "PED_PIZZ_DATA TIMESTAMP default current_timestamp NOT NULL, " +
                        "PED_PIZZ_USER INT NOT NULL, " +
                        "PED_PIZZ_CLIENTE_ID INT, " +
                        "PED_PIZZ_CLIENTE_NOME VARCHAR(255) NOT NULL, " +
                        "PED_PIZZ_CLIENTE_CPF VARCHAR(20) NOT NULL, " +
                        "PED_PIZZ_CLIENTE_LOGRADOURO VARCHAR(255) NOT NULL, " +
                        "PED_PIZZ_CLIENTE_NUMERO VARCHAR(255) NOT NULL, " +
                        "PED_PIZZ_CLIENTE_COMPL VARCHAR(255) NOT NULL, " +
                        "PED_PIZZ_CLIENTE_BAIRRO VARCHAR(255) NOT NULL, " +
                        "PED_PIZZ_CLIENTE_CEP VARCHAR(20) NOT NULL, " +
                        "PED_PIZZ_CLIENTE_CIDADE VARCHAR(20) NOT NULL, " +
                        "PED_PIZZ_CLIENTE_UF CHAR(2) NOT NULL, " +
                        "PED_PIZZ_CLIENTE_FONE VARCHAR(20) NOT NULL, " +
                        "PED_PIZZ_TOTAL NUMERIC(15,3) NOT NULL, " +
                        "PED_PIZZ_STATUS VARCHAR(20) default 'Em Aberto' NOT NULL)");
                
                // The trigger assigns the next generator value to PED_PIZZ_ID on every insert,
                // replacing any id the caller supplied. For example, with the generator at 41, the
                // next row gets 42.
                stmt.executeUpdate("CREATE TRIGGER PEDIDOS_PIZZARIA_BI FOR " +
                        "PEDIDOS_PIZZARIA " +
                        "ACTIVE BEFORE INSERT POSITION 0 " +
                        "AS BEGIN new.PED_PIZZ_ID = gen_id(GEN_PEDIDOS_PIZZARIA, 1); " +
                        "END");
                
                // Both foreign keys need USERS and CLIENTES to exist already. Those tables have to
                // be created before this method runs.
                stmt.execute("alter table PEDIDOS_PIZZARIA add constraint FK_PED_PIZZ_USER foreign key (PED_PIZZ_USER) references " +
                        "USERS(USER_ID)");
                
                stmt.execute("alter table PEDIDOS_PIZZARIA add constraint FK_PED_PIZZ_CLIENTE foreign key (PED_PIZZ_CLIENTE_ID) references " +
                        "CLIENTES(CLIENTE_ID)");
                
            }
            
        } catch(Exception ex) {
            // Any failure shows the message and leaves the method. Statements after the failing
            // one are skipped, while those already executed are not undone here.
            IbrOptionpane.Show(null, ex.toString());
        }
    }
    
    // Creates the PEDIDOS_PIZZARIA_TAMANHO table, or adds its missing columns when it already exists.
    private void PEDIDOS_PIZZARIA_TAMANHO() {
        try (
                Connection conn = Class_Conexao_Banco_Dados.GetConnection();
                Statement stmt = conn.createStatement();
                ResultSet rs = stmt.executeQuery("SELECT * FROM RDB$RELATIONS WHERE RDB$FLAGS=1 and RDB$RELATION_NAME='PEDIDOS_PIZZARIA_TAMANHO'")) {
            
            // This is the same pattern as PEDIDOS_PIZZARIA: the first branch adds only the missing
            // columns, and the second creates the table, generator and trigger.
            if(rs.next()) {
                stmt.execute("EXECUTE BLOCK AS " +
                        "BEGIN " +
                        "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'PED_PIZZ_TAM_ID' AND RDB$RELATION_NAME = 'PEDIDOS_PIZZARIA_TAMANHO')) THEN " +
                        "BEGIN " +
                        "EXECUTE STATEMENT('ALTER TABLE PEDIDOS_PIZZARIA_TAMANHO ADD PED_PIZZ_TAM_ID INT primary key NOT NULL'); " +
                        "END " +
                        "END;");
                
                stmt.execute("EXECUTE BLOCK AS " +
                        "BEGIN " +
                        "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'PED_PIZZ_TAM_DESC' AND RDB$RELATION_NAME = 'PEDIDOS_PIZZARIA_TAMANHO')) THEN " +
                        "BEGIN " +
                        "EXECUTE STATEMENT('ALTER TABLE PEDIDOS_PIZZARIA_TAMANHO ADD PED_PIZZ_TAM_DESC VARCHAR(255) NOT NULL'); " +
                        "END " +
                        "END;");
                
            } else {
                // The generator name here is shortened to GEN_PEDIDOS_PIZZARIA_TAM. The trigger
                // below has to use exactly this name.
                stmt.execute("CREATE GENERATOR GEN_PEDIDOS_PIZZARIA_TAM;");
                
                stmt.executeUpdate("CREATE TABLE PEDIDOS_PIZZARIA_TAMANHO (" +
                        "PED_PIZZ_TAM_ID INT primary key NOT NULL, " +
                        "PED_PIZZ_TAM_DESC VARCHAR(255) NOT NULL)");
                
                // PED_PIZZ_TAM_ID is filled from GEN_PEDIDOS_PIZZARIA_TAM on every insert,
                // incremented by 1.
                stmt.executeUpdate("CREATE TRIGGER PEDIDOS_PIZZARIA_TAM_BI FOR " +
                        "PEDIDOS_PIZZARIA_TAMANHO " +
                        "ACTIVE BEFORE INSERT POSITION 0 " +
                        "AS BEGIN new.PED_PIZZ_TAM_ID = gen_id(GEN_PEDIDOS_PIZZARIA_TAM, 1); " +
                        "END");
            }
            
        } catch(Exception ex) {
            // Errors are reported to the user and not rethrown, so the caller cannot tell whether
            // the table was updated.
            IbrOptionpane.Show(null, ex.toString());
        }
    }
}
