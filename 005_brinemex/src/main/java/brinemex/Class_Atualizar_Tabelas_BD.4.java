package brinemex;

import banco_de_dados.Class_Conexao_Banco_Dados;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

import personalizados.IbrOptionpane;

/**
 * Creates or updates the loyalty points tables, error log and monitor sequence in a Firebird
 * database. Each method can run again: it creates a missing table, or otherwise adds only the
 * columns it lacks.
 */
public class Class_Atualizar_Tabelas_BD {
    

    
    /**
     * Creates PRODUTOS_PONTOS with its generator, ID trigger and product foreign key, or adds
     * missing columns to an existing table. PRODUTOS must already exist.
     */
    private void PRODUTOS_PONTOS(){
        try (Connection conn = Class_Conexao_Banco_Dados.GetConnection(); Statement stmt = conn.createStatement()) {

            // A table counts as existing only if it has a row here with RDB$FLAGS=1. If no row
            // matches, the else branch runs, and CREATE fails if the generator or table already
            // exists.
            try (ResultSet rs = stmt.executeQuery("SELECT * FROM RDB$RELATIONS WHERE RDB$FLAGS=1 and RDB$RELATION_NAME='PRODUTOS_PONTOS'")) {
                // rs is read only here. The stmt.execute calls below reuse the same Statement,
                // which closes rs under JDBC.
                if (rs.next()) {

                    // The existence check inside the block makes this a no-op on reruns. Columns
                    // that already exist keep their current type.
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'PROD_PROG_ID' AND RDB$RELATION_NAME = 'PRODUTOS_PONTOS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE PRODUTOS_PONTOS ADD PROD_PROG_ID INT NOT NULL PRIMARY KEY'); END END;");
                    // The foreign key is created only together with a new column. An existing
                    // column without the constraint never gets it here.
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'PROD_PROG_ID_PRODUTO' AND RDB$RELATION_NAME = 'PRODUTOS_PONTOS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE PRODUTOS_PONTOS ADD PROD_PROG_ID_PRODUTO INT NOT NULL'); EXECUTE STATEMENT('alter table PRODUTOS_PONTOS add constraint FK_PROD_PROG_ID_PRODUTO foreign key (PROD_PROG_ID_PRODUTO) references PRODUTOS(PRODUTO_ID)'); END END;");
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'PROD_PROG_PONTOS' AND RDB$RELATION_NAME = 'PRODUTOS_PONTOS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE PRODUTOS_PONTOS ADD PROD_PROG_PONTOS INT NOT NULL'); END END;");
                    // Quotes are doubled because the DDL sits inside a quoted EXECUTE STATEMENT
                    // string.
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'PROD_PROG_QNT' AND RDB$RELATION_NAME = 'PRODUTOS_PONTOS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE PRODUTOS_PONTOS ADD PROD_PROG_QNT NUMERIC(15,3) default ''0.00'' NOT NULL'); END END;");

                } else {

                    // The generator must exist before the trigger that calls gen_id on it is
                    // created.
                    stmt.execute("CREATE GENERATOR GEN_PRODUTOS_PONTOS;");
                    stmt.executeUpdate("CREATE TABLE PRODUTOS_PONTOS (PROD_PROG_ID INT NOT NULL PRIMARY KEY, PROD_PROG_ID_PRODUTO INT NOT NULL, PROD_PROG_QNT NUMERIC(15,3) default '0.00' NOT NULL, PROD_PROG_PONTOS INT NOT NULL)");
                    /*TRIGGER*/stmt.executeUpdate("CREATE TRIGGER PRODUTOS_PONTOS_BI FOR PRODUTOS_PONTOS ACTIVE BEFORE INSERT POSITION 0 AS BEGIN new.PROD_PROG_ID = gen_id(GEN_PRODUTOS_PONTOS, 1); END");
                    stmt.executeUpdate("alter table PRODUTOS_PONTOS add constraint FK_PROD_PROG_ID_PRODUTO foreign key (PROD_PROG_ID_PRODUTO) references PRODUTOS(PRODUTO_ID)");
                }
            }
        } catch (Exception ex) {
            // All failures are caught and shown in a dialog with no parent window. Nothing is
            // rethrown, so the caller carries on.
            ex.printStackTrace();
            IbrOptionpane.Show(null, ex.toString());
        }
    }
    
    /**
     * Same pattern as PRODUTOS_PONTOS, with foreign keys to CLIENTES and PRODUTOS. Both tables
     * must exist first.
     */
    private void HIST_BELTEVIK(){
        try (Connection conn = Class_Conexao_Banco_Dados.GetConnection(); Statement stmt = conn.createStatement()) {

            try (ResultSet rs = stmt.executeQuery("SELECT * FROM RDB$RELATIONS WHERE RDB$FLAGS=1 and RDB$RELATION_NAME='HIST_BELTEVIK'")) {
                if (rs.next()) {

                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'HIST_PROG_ID' AND RDB$RELATION_NAME = 'HIST_BELTEVIK')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE HIST_BELTEVIK ADD HIST_PROG_ID INT NOT NULL PRIMARY KEY'); END END;");
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'HIST_PROG_CLIENTE' AND RDB$RELATION_NAME = 'HIST_BELTEVIK')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE HIST_BELTEVIK ADD HIST_PROG_CLIENTE INT NOT NULL'); EXECUTE STATEMENT('alter table HIST_BELTEVIK add constraint FK_HIST_PROG_CLIENTE foreign key (HIST_PROG_CLIENTE) references CLIENTES(CLIENTE_ID)'); END END;");
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'HIST_PROG_PRODUTO' AND RDB$RELATION_NAME = 'HIST_BELTEVIK')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE HIST_BELTEVIK ADD HIST_PROG_PRODUTO INT NOT NULL'); EXECUTE STATEMENT('alter table HIST_BELTEVIK add constraint FK_HIST_PROG_PRODUTO foreign key (HIST_PROG_PRODUTO) references PRODUTOS(PRODUTO_ID)'); END END;");
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'HIST_PROG_PONTOS' AND RDB$RELATION_NAME = 'HIST_BELTEVIK')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE HIST_BELTEVIK ADD HIST_PROG_PONTOS INT NOT NULL'); END END;");
                    // Rows inserted without HIST_PROG_DATA get the insert time.
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'HIST_PROG_DATA' AND RDB$RELATION_NAME = 'HIST_BELTEVIK')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE HIST_BELTEVIK ADD HIST_PROG_DATA TIMESTAMP DEFAULT current_timestamp NOT NULL'); END END;");

                } else {

                    stmt.execute("CREATE GENERATOR GEN_HIST_BELTEVIK;");
                    stmt.executeUpdate("CREATE TABLE HIST_BELTEVIK (HIST_PROG_ID INT NOT NULL PRIMARY KEY, HIST_PROG_CLIENTE INT NOT NULL, HIST_PROG_PRODUTO INT NOT NULL, HIST_PROG_DATA TIMESTAMP DEFAULT current_timestamp NOT NULL, HIST_PROG_PONTOS INT NOT NULL)");
                    /*TRIGGER*/stmt.executeUpdate("CREATE TRIGGER HIST_BELTEVIK_BI FOR HIST_BELTEVIK ACTIVE BEFORE INSERT POSITION 0 AS BEGIN new.HIST_PROG_ID = gen_id(GEN_HIST_BELTEVIK, 1); END");
                    stmt.executeUpdate("alter table HIST_BELTEVIK add constraint FK_HIST_PROG_CLIENTE foreign key (HIST_PROG_CLIENTE) references CLIENTES(CLIENTE_ID)");
                    stmt.executeUpdate("alter table HIST_BELTEVIK add constraint FK_HIST_PROG_PRODUTO foreign key (HIST_PROG_PRODUTO) references PRODUTOS(PRODUTO_ID)");
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            IbrOptionpane.Show(null, ex.toString());
        }
    }
    
    /**
     * Configuration table with no key, meant to hold one row.
     */
    private void CONFIG_BELTEVIK(){
        try (Connection conn = Class_Conexao_Banco_Dados.GetConnection(); Statement stmt = conn.createStatement()) {

            try (ResultSet rs = stmt.executeQuery("SELECT * FROM RDB$RELATIONS WHERE RDB$FLAGS=1 and RDB$RELATION_NAME='CONFIG_BELTEVIK'")) {
                if (rs.next()) {

                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CONFIG_PONTOS_USE' AND RDB$RELATION_NAME = 'CONFIG_BELTEVIK')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE CONFIG_BELTEVIK ADD CONFIG_PONTOS_USE CHAR(1) default ''N'' NOT NULL'); END END;");
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CONFIG_PONTOS_VALOR' AND RDB$RELATION_NAME = 'CONFIG_BELTEVIK')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE CONFIG_BELTEVIK ADD CONFIG_PONTOS_VALOR NUMERIC(15,3) default ''0.00'' NOT NULL'); END END;");

                } else {

                    // Unlike the other tables, this one has no generator, trigger or primary key.
                    stmt.executeUpdate("CREATE TABLE CONFIG_BELTEVIK (CONFIG_PONTOS_USE CHAR(1) default 'N' NOT NULL, CONFIG_PONTOS_VALOR NUMERIC(15,3) default '0.00' NOT NULL)");
                    // The default row is inserted only when the table is created. An existing
                    // table left empty stays empty.
                    stmt.execute("insert into CONFIG_BELTEVIK(CONFIG_PONTOS_USE,CONFIG_PONTOS_VALOR) values('N','0.00')");
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            IbrOptionpane.Show(null, ex.toString());
        }
    }
    
    /**
     * Keeps one counter row. Unlike the other methods, the catch here only shows the dialog and
     * prints no stack trace.
     */
    private void SEQUENCIA_MONITOR(){
        try {
            try (Connection conn = Class_Conexao_Banco_Dados.GetConnection(); Statement stmt = conn.createStatement()) {
                try (ResultSet rs = stmt.executeQuery("SELECT * FROM RDB$RELATIONS WHERE RDB$FLAGS=1 and RDB$RELATION_NAME='SEQUENCIA_MONITOR'")) {
                    if (rs.next()) {
                        stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'NUMERO_SEQ_MONITOR' AND RDB$RELATION_NAME = 'SEQUENCIA_MONITOR')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE SEQUENCIA_MONITOR ADD NUMERO_SEQ_MONITOR INT NOT NULL'); END END;");
                    } else {
                        stmt.executeUpdate("CREATE TABLE SEQUENCIA_MONITOR (NUMERO_SEQ_MONITOR INT NOT NULL)");
                        // The string '0' is converted to the INT column. This seed row is written
                        // only when the table is created.
                        stmt.execute("insert into SEQUENCIA_MONITOR values('0')");
                    }
                }
            }
        } catch (Exception ex) {
            IbrOptionpane.Show(null, ex.toString());
        }
    }
    
    /**
     * Error log table with generated IDs and insert time stamps.
     */
    private void ANALISE_ERROS(){
        try (Connection conn = Class_Conexao_Banco_Dados.GetConnection(); Statement stmt = conn.createStatement()) {

            try (ResultSet rs = stmt.executeQuery("SELECT * FROM RDB$RELATIONS WHERE RDB$FLAGS=1 and RDB$RELATION_NAME='ANALISE_ERROS'")) {
                if (rs.next()) {

                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'ERR_ID' AND RDB$RELATION_NAME = 'ANALISE_ERROS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE ANALISE_ERROS ADD ERR_ID INT NOT NULL PRIMARY KEY'); END END;");                    
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'ERR_MODULO' AND RDB$RELATION_NAME = 'ANALISE_ERROS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE ANALISE_ERROS ADD ERR_MODULO VARCHAR(100) NOT NULL'); END END;");
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'ERR_CLASS' AND RDB$RELATION_NAME = 'ANALISE_ERROS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE ANALISE_ERROS ADD ERR_CLASS VARCHAR(100) NOT NULL'); END END;");
                    // Firebird rejects inserts whose text is longer than 500 characters.
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'ERR_ERRO' AND RDB$RELATION_NAME = 'ANALISE_ERROS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE ANALISE_ERROS ADD ERR_ERRO VARCHAR(500) NOT NULL'); END END;");
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'ERR_DATA' AND RDB$RELATION_NAME = 'ANALISE_ERROS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE ANALISE_ERROS ADD ERR_DATA TIMESTAMP DEFAULT current_timestamp NOT NULL'); END END;");

                } else {

                    stmt.execute("CREATE GENERATOR GEN_ANALISE_ERROS;");
                    stmt.executeUpdate("CREATE TABLE ANALISE_ERROS (ERR_ID INT NOT NULL PRIMARY KEY, ERR_MODULO VARCHAR(100) NOT NULL, ERR_CLASS VARCHAR(100) NOT NULL, ERR_ERRO VARCHAR(500) NOT NULL, ERR_DATA TIMESTAMP DEFAULT current_timestamp NOT NULL)");
                    /*TRIGGER*/stmt.executeUpdate("CREATE TRIGGER ANALISE_ERROS_BI FOR ANALISE_ERROS ACTIVE BEFORE INSERT POSITION 0 AS BEGIN new.ERR_ID = gen_id(GEN_ANALISE_ERROS, 1); END");
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            IbrOptionpane.Show(null, ex.toString());
        }
    }

}
