package brinemex;

import banco_de_dados.Class_Conexao_Banco_Dados;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;

import personalizados.IbrOptionpane;

/**
 * Brings Firebird tables to the shape this program uses. Each method reads the system catalog and
 * then either creates the table or adds only the columns it lacks, so the existing-table branch
 * can run again without changing what is already present.
 */
public class Class_Atualizar_Tabelas_BD {
    /**
     * Creates NATUREZA_OPERACAO with its generator and ID trigger, or adds missing columns to an
     * existing table, then seeds three descriptions when the table is empty.
     */
    private void NATUREZA_OPERACAO(){
        try {
            // Only a catalog row with RDB$FLAGS=1 sends the table to the column-upgrade branch.
            // Anything else goes to the create branch.
            try (Connection conn = Class_Conexao_Banco_Dados.GetConnection();
                Statement stmt = conn.createStatement();
                ResultSet rs = stmt.executeQuery("SELECT * FROM RDB$RELATIONS WHERE RDB$FLAGS=1 and RDB$RELATION_NAME='NATUREZA_OPERACAO'")) {
                if(rs.next()){
                    // Firebird does not accept DDL directly inside PSQL, so each ALTER runs
                    // through EXECUTE STATEMENT inside an anonymous EXECUTE BLOCK. The NOT EXISTS
                    // check on RDB$RELATION_FIELDS turns the step into a no-op when the column is
                    // already there.
                    stmt.execute("EXECUTE BLOCK AS BEGIN"
                            + " IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'NATUREZA_OPERACAO_ID' AND RDB$RELATION_NAME = 'NATUREZA_OPERACAO')) THEN"
                            + " BEGIN"
                            + " EXECUTE STATEMENT('ALTER TABLE NATUREZA_OPERACAO ADD NATUREZA_OPERACAO_ID INT PRIMARY KEY NOT NULL');"
                            + " END"
                            + " END;");
                    stmt.execute("EXECUTE BLOCK AS BEGIN"
                            + " IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'NATUREZA_OPERACAO_DESC' AND RDB$RELATION_NAME = 'NATUREZA_OPERACAO')) THEN"
                            + " BEGIN"
                            + " EXECUTE STATEMENT('ALTER TABLE NATUREZA_OPERACAO ADD NATUREZA_OPERACAO_DESC VARCHAR(500) NOT NULL');"
                            + " END"
                            + " END;");
                }else{                                        
                    // This branch runs whenever the catalog query returned no row. If
                    // GEN_NATUREZA_OPERACAO already exists without the table, this throws, and
                    // nothing after it in the method runs, including the seed.
                    stmt.execute("CREATE GENERATOR GEN_NATUREZA_OPERACAO;");
                    stmt.executeUpdate("CREATE TABLE NATUREZA_OPERACAO ("
                            + "NATUREZA_OPERACAO_ID INT PRIMARY KEY NOT NULL, "
                            + "NATUREZA_OPERACAO_DESC VARCHAR(500) NOT NULL"
                            + ")");
                    // The trigger always overwrites the ID with the next generator value, which is
                    // why inserts leave the ID column out. It must come after CREATE GENERATOR,
                    // since it calls gen_id on it. With a fresh generator the first row gets 1.
                    stmt.executeUpdate("CREATE TRIGGER NATUREZA_OPERACAO_BI FOR NATUREZA_OPERACAO "
                            + "ACTIVE BEFORE INSERT POSITION 0 AS "
                            + "BEGIN "
                            + "new.NATUREZA_OPERACAO_ID = gen_id(GEN_NATUREZA_OPERACAO, 1); "
                            + "END");
                }
            }
            // Seeding opens a new connection after the schema connection is closed. It runs only
            // when the table is empty, so if every row is later deleted, the three defaults are
            // inserted again on the next run.
            try (Connection conn = Class_Conexao_Banco_Dados.GetConnection();
                Statement stmt = conn.createStatement();
                ResultSet rs = stmt.executeQuery("select count(*) from NATUREZA_OPERACAO")) {
                if(rs.next()){
                    // count(*) always returns exactly one row, so this is the only real condition.
                    if(rs.getInt(1) == 0){
                        // One prepared statement is reused: each setString replaces parameter 1
                        // before the next execute. This inserts three rows in this order, with IDs
                        // taken from the trigger.
                        try (PreparedStatement pstmt = conn.prepareStatement("insert into NATUREZA_OPERACAO (NATUREZA_OPERACAO_DESC) values(?)")) {
                            pstmt.setString(1,"Compra de Mercadoria");
                            pstmt.execute();
                            pstmt.setString(1,"Devolução de Mercadoria");
                            pstmt.execute();
                            pstmt.setString(1,"Venda de Mercadoria");
                            pstmt.execute();
                        }
                    }
                }
            }
        } catch (Exception ex) {
            // Any failure in either block lands here. The text goes to a dialog with no parent and
            // is not rethrown, so the caller cannot tell the update failed. This method issues no
            // rollback, and statements already executed remain.
            IbrOptionpane.Show(null, ex.toString());
        }
    }
    
    /**
     * Creates CLIENTES_ALTER_LOG with its generator, trigger and foreign keys, or adds missing
     * columns to an existing table. CLIENTE_ALTER_LOG_DATE defaults to the insert time.
     */
    private void CLIENTES_ALTER_LOG() {
        try {
            try (Connection conn = Class_Conexao_Banco_Dados.GetConnection();
                 Statement stmt = conn.createStatement();
                 ResultSet rs = stmt.executeQuery("SELECT * FROM RDB$RELATIONS WHERE RDB$FLAGS=1 and RDB$RELATION_NAME='CLIENTES_ALTER_LOG'")) {
                if(rs.next()){
                    stmt.execute("EXECUTE BLOCK AS BEGIN"
                            + " IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CLIENTE_ALTER_LOG_ID' AND RDB$RELATION_NAME = 'CLIENTES_ALTER_LOG')) THEN"
                            + " BEGIN"
                            + " EXECUTE STATEMENT('ALTER TABLE CLIENTES_ALTER_LOG ADD CLIENTE_ALTER_LOG_ID INT primary key NOT NULL');"
                            + " END"
                            + " END;");
                    // The foreign key is created in the same block as the column, so it is added
                    // only when the column is missing. A table that already has
                    // CLIENTE_ALTER_LOG_CLI without the constraint does not get it here.
                    stmt.execute("EXECUTE BLOCK AS BEGIN"
                            + " IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME =" +
                              " 'CLIENTE_ALTER_LOG_CLI' AND RDB$RELATION_NAME = 'CLIENTES_ALTER_LOG')) THEN"
                            + " BEGIN"
                            + " EXECUTE STATEMENT('ALTER TABLE CLIENTES_ALTER_LOG ADD CLIENTE_ALTER_LOG_CLI INT NOT NULL');"
                            + " EXECUTE STATEMENT('alter table CLIENTES_ALTER_LOG add constraint FK_CLIENTE_ALTER_LOG_CLI" +
                              " foreign key (CLIENTE_ALTER_LOG_CLI) references CLIENTES(CLIENTE_ID)');"
                            + " END"
                            + " END;");
                    // This block adds the column together with its foreign key to USERS, so USERS
                    // must exist whenever the column is missing.
                    stmt.execute("EXECUTE BLOCK AS BEGIN"
                            + " IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME =" +
                              " 'CLIENTE_ALTER_LOG_USER' AND RDB$RELATION_NAME = 'CLIENTES_ALTER_LOG')) THEN"
                            + " BEGIN"
                            + " EXECUTE STATEMENT('ALTER TABLE CLIENTES_ALTER_LOG ADD CLIENTE_ALTER_LOG_USER INT NOT NULL');"
                            + " EXECUTE STATEMENT('alter table CLIENTES_ALTER_LOG add constraint FK_CLIENTE_ALTER_LOG_USER" +
                              " foreign key (CLIENTE_ALTER_LOG_USER) references USERS(USER_ID)');"
                            + " END"
                            + " END;");
                    stmt.execute("EXECUTE BLOCK AS BEGIN"
                            + " IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME =" +
                              " 'CLIENTE_ALTER_LOG_DATE' AND RDB$RELATION_NAME = 'CLIENTES_ALTER_LOG')) THEN"
                            + " BEGIN"
                            + " EXECUTE STATEMENT('ALTER TABLE CLIENTES_ALTER_LOG ADD CLIENTE_ALTER_LOG_DATE TIMESTAMP" +
                              " default current_timestamp NOT NULL');"
                            + " END"
                            + " END;");
                    stmt.execute("EXECUTE BLOCK AS BEGIN"
                            + " IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME =" +
                              " 'CLIENTE_ALTER_LOG_TEXT' AND RDB$RELATION_NAME = 'CLIENTES_ALTER_LOG')) THEN"
                            + " BEGIN"
                            + " EXECUTE STATEMENT('ALTER TABLE CLIENTES_ALTER_LOG ADD CLIENTE_ALTER_LOG_TEXT" +
                              " VARCHAR(10000) NOT NULL');"
                            + " END"
                            + " END;");
                }else{                                        
                    stmt.execute("CREATE GENERATOR GEN_CLIENTES_ALTER_LOG;");
                    stmt.executeUpdate("CREATE TABLE CLIENTES_ALTER_LOG ("
                            + "CLIENTE_ALTER_LOG_ID INT primary key NOT NULL, "
                            + "CLIENTE_ALTER_LOG_CLI INT NOT NULL, "
                            + "CLIENTE_ALTER_LOG_USER INT NOT NULL, "
                            + "CLIENTE_ALTER_LOG_DATE TIMESTAMP default current_timestamp NOT NULL, "
                            + "CLIENTE_ALTER_LOG_TEXT VARCHAR(10000) NOT NULL"
                            + ")");
                    stmt.executeUpdate("CREATE TRIGGER CLIENTES_ALTER_LOG_BI FOR CLIENTES_ALTER_LOG "
                            + "ACTIVE BEFORE INSERT POSITION 0 AS "
                            + "BEGIN "
                            + "new.CLIENTE_ALTER_LOG_ID = gen_id(GEN_CLIENTES_ALTER_LOG, 1); "
                            + "END");
                    // The foreign keys are added once the table exists. CLIENTES(CLIENTE_ID) and
                    // USERS(USER_ID) must already exist, or this throws and the second constraint
                    // is skipped.
                    stmt.execute("alter table CLIENTES_ALTER_LOG add constraint FK_CLIENTE_ALTER_LOG_CLI" +
                              " foreign key (CLIENTE_ALTER_LOG_CLI) references CLIENTES(CLIENTE_ID)");
                    stmt.execute("alter table CLIENTES_ALTER_LOG add constraint FK_CLIENTE_ALTER_LOG_USER" +
                              " foreign key (CLIENTE_ALTER_LOG_USER) references USERS(USER_ID)");
                }
            }
        } catch (Exception ex) {
            IbrOptionpane.Show(null, ex.toString());
        }
    }
    
    /**
     * Creates ALLENOR with its generator, trigger and foreign keys, or adds missing columns
     * to an existing table. PEDIDO_MOBILE_STATUS defaults to 'Pendente' in both branches.
     */
    private void ALLENOR() {
        try {
            try (Connection conn = Class_Conexao_Banco_Dados.GetConnection();
                 Statement stmt = conn.createStatement();
                 ResultSet rs = stmt.executeQuery("SELECT * FROM RDB$RELATIONS WHERE RDB$FLAGS=1 and RDB$RELATION_NAME='ALLENOR'")) {
                if(rs.next()){
                    stmt.execute("EXECUTE BLOCK AS BEGIN"
                            + " IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'PEDIDO_MOBILE_ID' AND RDB$RELATION_NAME = 'ALLENOR')) THEN"
                            + " BEGIN"
                            + " EXECUTE STATEMENT('ALTER TABLE ALLENOR ADD PEDIDO_MOBILE_ID INT primary key NOT NULL');"
                            + " END"
                            + " END;");
                    stmt.execute("EXECUTE BLOCK AS BEGIN"
                            + " IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'PEDIDO_MOBILE_CODIGO' AND RDB$RELATION_NAME = 'ALLENOR')) THEN"
                            + " BEGIN"
                            + " EXECUTE STATEMENT('ALTER TABLE ALLENOR ADD PEDIDO_MOBILE_CODIGO INT NOT NULL');"
                            + " END"
                            + " END;");
                    stmt.execute("EXECUTE BLOCK AS BEGIN"
                            + " IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME =" +
                              " 'PEDIDO_MOBILE_VENDEDOR' AND RDB$RELATION_NAME = 'ALLENOR')) THEN"
                            + " BEGIN"
                            + " EXECUTE STATEMENT('ALTER TABLE ALLENOR ADD PEDIDO_MOBILE_VENDEDOR INT NOT NULL');"
                            + " EXECUTE STATEMENT('alter table ALLENOR add constraint FK_PEDIDO_MOBILE_VENDEDOR" +
                              " foreign key (PEDIDO_MOBILE_VENDEDOR) references VENDEDORES(VENDEDOR_ID)');"
                            + " END"
                            + " END;");
                    stmt.execute("EXECUTE BLOCK AS BEGIN"
                            + " IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME =" +
                              " 'PEDIDO_MOBILE_DATA' AND RDB$RELATION_NAME = 'ALLENOR')) THEN"
                            + " BEGIN"
                            + " EXECUTE STATEMENT('ALTER TABLE ALLENOR ADD PEDIDO_MOBILE_DATA TIMESTAMP" +
                              " NOT NULL');"
                            + " END"
                            + " END;");
                    stmt.execute("EXECUTE BLOCK AS BEGIN"
                            + " IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME =" +
                              " 'PEDIDO_MOBILE_CLIENTE' AND RDB$RELATION_NAME = 'ALLENOR')) THEN"
                            + " BEGIN"
                            + " EXECUTE STATEMENT('ALTER TABLE ALLENOR ADD PEDIDO_MOBILE_CLIENTE INT NOT NULL');"
                            + " EXECUTE STATEMENT('alter table ALLENOR add constraint FK_PEDIDO_MOBILE_CLIENTE" +
                              " foreign key (PEDIDO_MOBILE_CLIENTE) references CLIENTES(CLIENTE_ID)');"
                            + " END"
                            + " END;");
                    stmt.execute("EXECUTE BLOCK AS BEGIN"
                            + " IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME =" +
                              " 'PEDIDO_MOBILE_COND_PAG' AND RDB$RELATION_NAME = 'ALLENOR')) THEN"
                            + " BEGIN"
                            + " EXECUTE STATEMENT('ALTER TABLE ALLENOR ADD PEDIDO_MOBILE_COND_PAG" +
                              " VARCHAR(500) NOT NULL');"
                            + " END"
                            + " END;");
                    stmt.execute("EXECUTE BLOCK AS BEGIN"
                            + " IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME =" +
                              " 'PEDIDO_MOBILE_PARCELAMENTO' AND RDB$RELATION_NAME = 'ALLENOR')) THEN"
                            + " BEGIN"
                            + " EXECUTE STATEMENT('ALTER TABLE ALLENOR ADD PEDIDO_MOBILE_PARCELAMENTO" +
                              " VARCHAR(500) NOT NULL');"
                            + " END"
                            + " END;");
                    stmt.execute("EXECUTE BLOCK AS BEGIN"
                            + " IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME =" +
                              " 'PEDIDO_MOBILE_OBS' AND RDB$RELATION_NAME = 'ALLENOR')) THEN"
                            + " BEGIN"
                            + " EXECUTE STATEMENT('ALTER TABLE ALLENOR ADD PEDIDO_MOBILE_OBS" +
                              " VARCHAR(1000) NOT NULL');"
                            + " END"
                            + " END;");
                    // The default is written ''Pendente'' because the ALTER is itself a quoted
                    // string inside EXECUTE STATEMENT. The inner statement sees 'Pendente', the
                    // same default the CREATE TABLE branch uses.
                    stmt.execute("EXECUTE BLOCK AS BEGIN"
                            + " IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE" +
                              " RDB$FIELD_NAME = 'PEDIDO_MOBILE_STATUS' AND RDB$RELATION_NAME = 'ALLENOR')) THEN"
                            + " BEGIN"
                            + " EXECUTE STATEMENT('ALTER TABLE ALLENOR ADD PEDIDO_MOBILE_STATUS VARCHAR(20)" +
                              " default ''Pendente'' NOT NULL');"
                            + " END"
                            + " END;");
                }else{                                        
                    // Same ordering rule as the other tables: generator, then table, then the
                    // trigger that uses the generator, then the constraints.
                    stmt.execute("CREATE GENERATOR GEN_ALLENOR;");
                    stmt.executeUpdate("CREATE TABLE ALLENOR ("
                            + "PEDIDO_MOBILE_ID INT primary key NOT NULL, "
                            + "PEDIDO_MOBILE_CODIGO INT NOT NULL, "
                            + "PEDIDO_MOBILE_VENDEDOR INT NOT NULL, "
                            + "PEDIDO_MOBILE_DATA TIMESTAMP NOT NULL, "
                            + "PEDIDO_MOBILE_CLIENTE INT NOT NULL, "
                            + "PEDIDO_MOBILE_COND_PAG VARCHAR(500) NOT NULL, "
                            + "PEDIDO_MOBILE_PARCELAMENTO VARCHAR(500) NOT NULL, "
                            + "PEDIDO_MOBILE_OBS VARCHAR(1000) NOT NULL, "
                            + "PEDIDO_MOBILE_STATUS VARCHAR(20) default 'Pendente' NOT NULL"
                            + ")");
                    stmt.executeUpdate("CREATE TRIGGER ALLENOR_BI FOR ALLENOR "
                            + "ACTIVE BEFORE INSERT POSITION 0 AS "
                            + "BEGIN "
                            + "new.PEDIDO_MOBILE_ID = gen_id(GEN_ALLENOR, 1); "
                            + "END");
                    // VENDEDORES(VENDEDOR_ID) and CLIENTES(CLIENTE_ID) must already exist. If the
                    // first constraint fails, the second is never attempted.
                    stmt.executeUpdate("alter table ALLENOR add constraint FK_PEDIDO_MOBILE_VENDEDOR" +
                              " foreign key (PEDIDO_MOBILE_VENDEDOR) references VENDEDORES(VENDEDOR_ID)");
                    stmt.executeUpdate("alter table ALLENOR add constraint FK_PEDIDO_MOBILE_CLIENTE" +
                              " foreign key (PEDIDO_MOBILE_CLIENTE) references CLIENTES(CLIENTE_ID)");
                }
            }
        } catch (Exception ex) {
            IbrOptionpane.Show(null, ex.toString());
        }
    }
}
