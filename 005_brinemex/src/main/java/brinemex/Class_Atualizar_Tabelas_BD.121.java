package brinemex;

import banco_de_dados.Class_Conexao_Banco_Dados;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

import personalizados.IbrOptionpane;

/**
 * Each private method brings one Firebird table to the expected layout. It creates the table with
 * all its columns and keys when the table is absent. When the table exists, it adds only the
 * missing columns, so running it again changes nothing already in place.
 */
public class Class_Atualizar_Tabelas_BD {

  private void OBRAS() {
        try {
            try (Connection conn = Class_Conexao_Banco_Dados.GetConnection()) {
                try (Statement stmt = conn.createStatement()) {
                // The result set is tested once with rs.next(). The later calls reuse the same
                // Statement, which closes rs under JDBC, so rs must not be read after the first
                // execute.
                try (ResultSet rs = stmt.executeQuery("SELECT * FROM RDB$RELATIONS WHERE RDB$FLAGS=1 and RDB$RELATION_NAME='OBRAS'")) {
                if (rs.next()) {
                    // DDL cannot appear directly in Firebird PSQL, so each ALTER runs through
                    // EXECUTE STATEMENT inside EXECUTE BLOCK. The check against
                    // RDB$RELATION_FIELDS makes the step a no-op when the column already exists.
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'OBRA_ID' AND RDB$RELATION_NAME = 'OBRAS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE OBRAS ADD OBRA_ID INT NOT NULL PRIMARY KEY'); END END;");
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'OBRA_DATA' AND RDB$RELATION_NAME = 'OBRAS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE OBRAS ADD OBRA_DATA TIMESTAMP DEFAULT current_timestamp NOT NULL'); END END;");
                    // The foreign key sits in the same block as its column, so it is created only
                    // when the column is new. A second ADD CONSTRAINT with the same name would
                    // fail.
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'OBRA_CLIENTE' AND RDB$RELATION_NAME = 'OBRAS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE OBRAS ADD OBRA_CLIENTE INT NOT NULL'); EXECUTE STATEMENT('alter table OBRAS add constraint FK_OBRA_CLIENTE foreign key (OBRA_CLIENTE) references CLIENTES(CLIENTE_ID)'); END END;");
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'OBRA_DESCRICAO' AND RDB$RELATION_NAME = 'OBRAS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE OBRAS ADD OBRA_DESCRICAO VARCHAR(1000) NOT NULL'); END END;");
                    // The quotes are doubled because the ALTER is itself a string literal:
                    // ''Aberto'' reaches the executed ALTER as 'Aberto'.
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'OBRA_STATUS' AND RDB$RELATION_NAME = 'OBRAS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE OBRAS ADD OBRA_STATUS VARCHAR(20) DEFAULT ''Aberto'' NOT NULL'); END END;");
                } else {
                    // The generator must exist before the trigger below is created, because the
                    // trigger body names GEN_OBRAS.
                    stmt.execute("CREATE GENERATOR GEN_OBRAS;");
                    stmt.executeUpdate("CREATE TABLE OBRAS (OBRA_ID INT NOT NULL PRIMARY KEY, OBRA_DATA TIMESTAMP DEFAULT current_timestamp NOT NULL, OBRA_CLIENTE INT NOT NULL, OBRA_DESCRICAO VARCHAR(1000) NOT NULL, OBRA_STATUS VARCHAR(20) DEFAULT 'Aberto' NOT NULL)");
                    // The trigger always assigns OBRA_ID from the generator on insert, replacing
                    // any value the insert supplies.
                    stmt.executeUpdate("CREATE TRIGGER OBRAS_BI FOR OBRAS ACTIVE BEFORE INSERT POSITION 0 AS BEGIN new.OBRA_ID = gen_id(GEN_OBRAS, 1); END");
                    // This constraint needs CLIENTES with CLIENTE_ID to exist when it runs.
                    stmt.executeUpdate("alter table OBRAS add constraint FK_OBRA_CLIENTE foreign key (OBRA_CLIENTE) references CLIENTES(CLIENTE_ID)");
                    }
                    } } } }catch (Exception ex) {
            ex.printStackTrace();
            // Errors are shown but not rethrown. A failing statement skips the rest of this
            // method, and the caller carries on.
            IbrOptionpane.Show(null, ex.toString());
        }
    }

     private void OBRAS_PRODUTOS() {
        try {
            try (Connection conn = Class_Conexao_Banco_Dados.GetConnection()) {
                try (Statement stmt = conn.createStatement()) {
                    try (ResultSet rs = stmt.executeQuery("SELECT * FROM RDB$RELATIONS WHERE RDB$FLAGS=1 and RDB$RELATION_NAME='OBRAS_PRODUTOS'")) {
                    if (rs.next()) {
                        // OBRA_ID references OBRAS(OBRA_ID) and OBRA_PROD_PRODUTO references
                        // PRODUTOS(PRODUTO_ID), so both tables must exist before these blocks run.
                        stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'OBRA_ID' AND RDB$RELATION_NAME = 'OBRAS_PRODUTOS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE OBRAS_PRODUTOS ADD OBRA_ID INT NOT NULL'); EXECUTE STATEMENT('alter table OBRAS_PRODUTOS add constraint FK_OBRAS_ID foreign key (OBRA_ID) references OBRAS(OBRA_ID)'); END END;");  
                        stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'OBRA_PROD_PRODUTO' AND RDB$RELATION_NAME = 'OBRAS_PRODUTOS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE OBRAS_PRODUTOS ADD OBRA_PROD_PRODUTO INT NOT NULL'); EXECUTE STATEMENT('alter table OBRAS_PRODUTOS add constraint FK_OBRA_PROD_PRODUTO foreign key (OBRA_PROD_PRODUTO) references PRODUTOS(PRODUTO_ID)'); END END;");
                        stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'OBRA_PROD_INF_ADD' AND RDB$RELATION_NAME = 'OBRAS_PRODUTOS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE OBRAS_PRODUTOS ADD OBRA_PROD_INF_ADD VARCHAR(1000)'); END END;");
                        stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'OBRA_PROD_QNT' AND RDB$RELATION_NAME = 'OBRAS_PRODUTOS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE OBRAS_PRODUTOS ADD OBRA_PROD_QNT NUMERIC(15,3) DEFAULT ''0'' NOT NULL'); END END;");
                        stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'OBRA_PROD_ENTREGUE' AND RDB$RELATION_NAME = 'OBRAS_PRODUTOS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE OBRAS_PRODUTOS ADD OBRA_PROD_ENTREGUE NUMERIC(15,3) DEFAULT ''0'' NOT NULL'); END END;");
                    } else {
                        // No generator or trigger is created here, so every insert must supply
                        // OBRA_ID and OBRA_PROD_PRODUTO itself.
                        stmt.executeUpdate("CREATE TABLE OBRAS_PRODUTOS (OBRA_ID INT NOT NULL, OBRA_PROD_PRODUTO INT NOT NULL,OBRA_PROD_INF_ADD VARCHAR(1000), OBRA_PROD_QNT NUMERIC(15,3) DEFAULT '0' NOT NULL, OBRA_PROD_ENTREGUE NUMERIC(15,3) DEFAULT '0' NOT NULL)");
                        stmt.executeUpdate("alter table OBRAS_PRODUTOS add constraint FK_OBRAS_ID foreign key (OBRA_ID) references OBRAS(OBRA_ID)");
                        stmt.executeUpdate("alter table OBRAS_PRODUTOS add constraint FK_OBRA_PROD_PRODUTO foreign key (OBRA_PROD_PRODUTO) references PRODUTOS(PRODUTO_ID)");
                       
                    }
                    }
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
            IbrOptionpane.Show(null, exception.toString());
        }
    }
    
         private void OBRAS_ENTREGAS() {
        try {
            try (Connection conn = Class_Conexao_Banco_Dados.GetConnection()) {
                try (Statement stmt = conn.createStatement()) {
                    try (ResultSet rs = stmt.executeQuery("SELECT * FROM RDB$RELATIONS WHERE RDB$FLAGS=1 and RDB$RELATION_NAME='OBRAS_ENTREGAS'")) {
                    if (rs.next()) {
                        stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'OBRA_ID' AND RDB$RELATION_NAME = 'OBRAS_ENTREGAS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE OBRAS_ENTREGAS ADD OBRA_ID INT NOT NULL'); EXECUTE STATEMENT('alter table OBRAS_ENTREGAS add constraint FK_OBRA_ENTR_ID foreign key (OBRA_ID) references OBRAS(OBRA_ID)'); END END;");  
                        stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'OBRA_ENTR_PRODUTO' AND RDB$RELATION_NAME = 'OBRAS_ENTREGAS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE OBRAS_ENTREGAS ADD OBRA_ENTR_PRODUTO INT NOT NULL'); EXECUTE STATEMENT('alter table OBRAS_ENTREGAS add constraint FK_OBRA_ENTR_PRODUTO foreign key (OBRA_ENTR_PRODUTO) references PRODUTOS(PRODUTO_ID)'); END END;");
                        stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'OBRA_ENTR_ENTREGUE' AND RDB$RELATION_NAME = 'OBRAS_ENTREGAS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE OBRAS_ENTREGAS ADD OBRA_ENTR_ENTREGUE NUMERIC(15,3) DEFAULT ''0'' NOT NULL'); END END;");
                        stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'OBRA_ENTR_DATA' AND RDB$RELATION_NAME = 'OBRAS_ENTREGAS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE OBRAS_ENTREGAS ADD OBRA_ENTR_DATA TIMESTAMP DEFAULT current_timestamp NOT NULL'); END END;");
                        // OBRA_IDENTIFICADOR has no default, so every insert must supply a value
                        // for it.
                        stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'OBRA_IDENTIFICADOR' AND RDB$RELATION_NAME = 'OBRAS_ENTREGAS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE OBRAS_ENTREGAS ADD OBRA_IDENTIFICADOR INT NOT NULL'); END END;");
                    } else {
                        // The foreign keys are added after the table, and they need OBRAS and
                        // PRODUTOS to exist already.
                        stmt.executeUpdate("CREATE TABLE OBRAS_ENTREGAS (OBRA_ID INT NOT NULL, OBRA_ENTR_PRODUTO INT NOT NULL,OBRA_IDENTIFICADOR INT NOT NULL,OBRA_ENTR_DATA TIMESTAMP DEFAULT current_timestamp NOT NULL, OBRA_ENTR_ENTREGUE NUMERIC(15,3) DEFAULT '0' NOT NULL)");
                        stmt.executeUpdate("alter table OBRAS_ENTREGAS add constraint FK_OBRA_ENTR_ID foreign key (OBRA_ID) references OBRAS(OBRA_ID)");
                        stmt.executeUpdate("alter table OBRAS_ENTREGAS add constraint FK_OBRA_ENTR_PRODUTO foreign key (OBRA_ENTR_PRODUTO) references PRODUTOS(PRODUTO_ID)");
                       
                    }
                    }
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
            IbrOptionpane.Show(null, exception.toString());
        }
    }
         
}
