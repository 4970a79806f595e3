package brinemex;

import banco_de_dados.Class_Conexao_Banco_Dados;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

import personalizados.IbrOptionpane;

/*
 * Brings the database tables up to date.
 * Creates the product lot, product local stock and stock transfer tables, or adds their missing columns.
 */
public class Class_Atualizar_Tabelas_BD {

    /**
     * Makes sure PRODUTOS_LOTES exists with every column and key it needs. Running it again on an
     * up-to-date database changes nothing.
     */
    private void PRODUTOS_LOTES() {
        try {
            // A row in RDB$RELATIONS with this name means the table already exists, so only
            // missing columns are added. Otherwise the whole table is built.
            try (Connection conn = Class_Conexao_Banco_Dados.GetConnection();
                    Statement statement = conn.createStatement();
                    ResultSet open = statement.executeQuery("SELECT * FROM RDB$RELATIONS WHERE RDB$FLAGS=1 and RDB$RELATION_NAME='PRODUTOS_LOTES'");) {
                // Each block adds its column only if RDB$RELATION_FIELDS has no such field, so
                // repeated runs skip columns already present. The ALTER runs through EXECUTE
                // STATEMENT because Firebird does not allow DDL directly inside PSQL.
                if (open.next()) {
                    statement.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'PRODUTO_LOTE_ID' AND RDB$RELATION_NAME = 'PRODUTOS_LOTES')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE PRODUTOS_LOTES ADD PRODUTO_LOTE_ID INT NOT NULL PRIMARY KEY'); END END;");
                    // The foreign key is created in the same block as its column, so it is added
                    // only when the column itself is new. An existing column whose key was dropped
                    // does not get the key back here.
                    statement.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'PRODUTO_LOTE_PROD' AND RDB$RELATION_NAME = 'PRODUTOS_LOTES')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE PRODUTOS_LOTES ADD PRODUTO_LOTE_PROD INT NOT NULL'); EXECUTE STATEMENT('alter table PRODUTOS_LOTES add constraint FK_PRODUTO_LOTE_PROD foreign key (PRODUTO_LOTE_PROD) references PRODUTOS(PRODUTO_ID)'); END END;");
                    // This is the only nullable reference, so a lot can exist with no purchase.
                    // The foreign key is checked only when a value is given.
                    statement.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'PRODUTO_LOTE_COMPRA' AND RDB$RELATION_NAME = 'PRODUTOS_LOTES')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE PRODUTOS_LOTES ADD PRODUTO_LOTE_COMPRA INT'); EXECUTE STATEMENT('alter table PRODUTOS_LOTES add constraint FK_PRODUTO_LOTE_COMPRA foreign key (PRODUTO_LOTE_COMPRA) references COMPRAS(COMPRA_ID)'); END END;");
                    statement.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'PRODUTO_LOTE_NUM' AND RDB$RELATION_NAME = 'PRODUTOS_LOTES')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE PRODUTOS_LOTES ADD PRODUTO_LOTE_NUM VARCHAR(255) NOT NULL'); END END;");
                    statement.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'PRODUTO_LOTE_VENC' AND RDB$RELATION_NAME = 'PRODUTOS_LOTES')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE PRODUTOS_LOTES ADD PRODUTO_LOTE_VENC DATE NOT NULL'); END END;");
                    // NUMERIC(15,3) keeps three decimals and up to twelve integer digits, so the
                    // largest value is 999999999999.999.
                    statement.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'PRODUTO_LOTE_QNT' AND RDB$RELATION_NAME = 'PRODUTOS_LOTES')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE PRODUTOS_LOTES ADD PRODUTO_LOTE_QNT NUMERIC(15,3) NOT NULL'); END END;");
                } else {
                    // The generator has to exist before the trigger that calls gen_id on it is
                    // created.
                    statement.execute("CREATE GENERATOR GEN_PRODUTO_LOTES;");
                    statement.executeUpdate(""
                            + "CREATE TABLE PRODUTOS_LOTES ("
                            + "PRODUTO_LOTE_ID INT NOT NULL PRIMARY KEY, "
                            + "PRODUTO_LOTE_PROD INT NOT NULL, "
                            + "PRODUTO_LOTE_COMPRA INT, "
                            + "PRODUTO_LOTE_NUM VARCHAR(255) NOT NULL, "
                            + "PRODUTO_LOTE_VENC DATE NOT NULL, "
                            + "PRODUTO_LOTE_QNT NUMERIC(15,3) NOT NULL)");

                    // The trigger always replaces PRODUTO_LOTE_ID with the next generator value,
                    // so any id the caller supplies is discarded. A new generator starts at 0, so
                    // the first row gets 1.
                    statement.executeUpdate("CREATE TRIGGER PRODUTO_LOTES_BI FOR PRODUTOS_LOTES ACTIVE BEFORE INSERT POSITION 0 AS BEGIN new.PRODUTO_LOTE_ID = gen_id(GEN_PRODUTO_LOTES, 1); END");
                    // PRODUTOS and COMPRAS must already exist. If they do not, this throws and the
                    // steps after it are not run.
                    statement.executeUpdate("alter table PRODUTOS_LOTES add constraint FK_PRODUTO_LOTE_PROD foreign key (PRODUTO_LOTE_PROD) references PRODUTOS(PRODUTO_ID)");
                    statement.executeUpdate("alter table PRODUTOS_LOTES add constraint FK_PRODUTO_LOTE_COMPRA foreign key (PRODUTO_LOTE_COMPRA) references COMPRAS(COMPRA_ID)");
                }
            }
        } catch (Exception e) {
            // Any failure ends the method at that step and is reported to the user. Steps that
            // already ran are not undone here.
            e.printStackTrace();
            IbrOptionpane.Show(null, e.toString());
        }
    }

    /**
     * Makes sure PRODUTOS_LOCAL_ESTOQUE exists with its columns and keys.
     */
    private void PRODUTOS_LOCAL_ESTOQUE() {
        try {
            // Firebird creates an index named after each foreign key, so finding this index means
            // the constraint exists. It is dropped on every run before the table check.
            try (Connection conn = Class_Conexao_Banco_Dados.GetConnection();
                    Statement statement = conn.createStatement();
                    ResultSet open = statement.executeQuery("select * from RDB$INDICES where RDB$INDEX_NAME='FK_PRODUTO_LOC_EST_PROD'");) {
                if (open.next()) {
                    statement.execute("alter table PRODUTOS_LOCAL_ESTOQUE drop constraint FK_PRODUTO_LOC_EST_PROD");
                }
            }
            // The drop uses its own connection, closed before the column checks start.
            try (Connection conn = Class_Conexao_Banco_Dados.GetConnection();
                    Statement statement = conn.createStatement();
                    ResultSet open = statement.executeQuery("SELECT * FROM RDB$RELATIONS WHERE RDB$FLAGS=1 and RDB$RELATION_NAME='PRODUTOS_LOCAL_ESTOQUE'");) {
                // For an existing table PRODUTO_LOC_EST_PROD is already present, so the block
                // below does not recreate the key just dropped.
                if (open.next()) {
                    statement.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'PRODUTO_LOC_EST_ID' AND RDB$RELATION_NAME = 'PRODUTOS_LOCAL_ESTOQUE')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE PRODUTOS_LOCAL_ESTOQUE ADD PRODUTO_LOC_EST_ID INT NOT NULL PRIMARY KEY'); END END;");
                    statement.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'PRODUTO_LOC_EST_PROD' AND RDB$RELATION_NAME = 'PRODUTOS_LOCAL_ESTOQUE')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE PRODUTOS_LOCAL_ESTOQUE ADD PRODUTO_LOC_EST_PROD INT NOT NULL'); EXECUTE STATEMENT('alter table PRODUTOS_LOCAL_ESTOQUE add constraint FK_PRODUTO_LOC_EST_PROD foreign key (PRODUTO_LOC_EST_PROD) references PRODUTOS(PRODUTO_ID)'); END END;");
                    statement.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'PRODUTO_LOC_EST_LOCAL' AND RDB$RELATION_NAME = 'PRODUTOS_LOCAL_ESTOQUE')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE PRODUTOS_LOCAL_ESTOQUE ADD PRODUTO_LOC_EST_LOCAL INT NOT NULL'); EXECUTE STATEMENT('alter table PRODUTOS_LOCAL_ESTOQUE add constraint FK_PRODUTO_LOC_EST_LOCAL foreign key (PRODUTO_LOC_EST_LOCAL) references LOCAL_ESTOQUE(LOCAL_EST_ID)'); END END;");
                    statement.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'PRODUTO_LOC_EST_QNT' AND RDB$RELATION_NAME = 'PRODUTOS_LOCAL_ESTOQUE')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE PRODUTOS_LOCAL_ESTOQUE ADD PRODUTO_LOC_EST_QNT NUMERIC(15,3) NOT NULL'); END END;");
                } else {
                    // The generator is created first because the trigger refers to it.
                    statement.execute("CREATE GENERATOR GEN_PRODUTO_LOC_EST;");
                    statement.executeUpdate(""
                            + "CREATE TABLE PRODUTOS_LOCAL_ESTOQUE ("
                            + "PRODUTO_LOC_EST_ID INT NOT NULL PRIMARY KEY, "
                            + "PRODUTO_LOC_EST_PROD INT NOT NULL, "
                            + "PRODUTO_LOC_EST_LOCAL INT NOT NULL, "
                            + "PRODUTO_LOC_EST_QNT NUMERIC(15,3) NOT NULL)");
                    statement.executeUpdate("CREATE TRIGGER PRODUTO_LOC_EST_BI FOR PRODUTOS_LOCAL_ESTOQUE ACTIVE BEFORE INSERT POSITION 0 AS BEGIN new.PRODUTO_LOC_EST_ID = gen_id(GEN_PRODUTO_LOC_EST, 1); END");
                    // For a new table the key is created here, and the next run's first step drops
                    // it again.
                    statement.executeUpdate("alter table PRODUTOS_LOCAL_ESTOQUE add constraint FK_PRODUTO_LOC_EST_PROD foreign key (PRODUTO_LOC_EST_PROD) references PRODUTOS(PRODUTO_ID)");
                    statement.executeUpdate("alter table PRODUTOS_LOCAL_ESTOQUE add constraint FK_PRODUTO_LOC_EST_LOCAL foreign key (PRODUTO_LOC_EST_LOCAL) references LOCAL_ESTOQUE(LOCAL_EST_ID)");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            IbrOptionpane.Show(null, e.toString());
        }
    }

    /**
     * Makes sure TRANSFERENCIA_ESTOQUE exists with its columns and keys. Origin and destination
     * both reference LOCAL_ESTOQUE.
     */
    private void TRANSFERENCIA_ESTOQUE() {
        try {
            try (Connection conn = Class_Conexao_Banco_Dados.GetConnection();
                    Statement statement = conn.createStatement();
                    ResultSet open = statement.executeQuery("SELECT * FROM RDB$RELATIONS WHERE RDB$FLAGS=1 and RDB$RELATION_NAME='TRANSFERENCIA_ESTOQUE'");) {
                if (open.next()) {
                    statement.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'TRANS_ESTOQUE_ID' AND RDB$RELATION_NAME = 'TRANSFERENCIA_ESTOQUE')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE TRANSFERENCIA_ESTOQUE ADD TRANS_ESTOQUE_ID INT NOT NULL PRIMARY KEY'); END END;");
                    statement.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'TRANS_ESTOQUE_PRODUTO' AND RDB$RELATION_NAME = 'TRANSFERENCIA_ESTOQUE')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE TRANSFERENCIA_ESTOQUE ADD TRANS_ESTOQUE_PRODUTO INT NOT NULL'); EXECUTE STATEMENT('alter table TRANSFERENCIA_ESTOQUE add constraint FK_TRANS_ESTOQUE_PRODUTO foreign key (TRANS_ESTOQUE_PRODUTO) references PRODUTOS(PRODUTO_ID)'); END END;");
                    statement.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'TRANS_ESTOQUE_ORIGEM' AND RDB$RELATION_NAME = 'TRANSFERENCIA_ESTOQUE')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE TRANSFERENCIA_ESTOQUE ADD TRANS_ESTOQUE_ORIGEM INT NOT NULL'); EXECUTE STATEMENT('alter table TRANSFERENCIA_ESTOQUE add constraint FK_TRANS_ESTOQUE_ORIGEM foreign key (TRANS_ESTOQUE_ORIGEM) references LOCAL_ESTOQUE(LOCAL_EST_ID)'); END END;");
                    statement.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'TRANS_ESTOQUE_DESTINO' AND RDB$RELATION_NAME = 'TRANSFERENCIA_ESTOQUE')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE TRANSFERENCIA_ESTOQUE ADD TRANS_ESTOQUE_DESTINO INT NOT NULL'); EXECUTE STATEMENT('alter table TRANSFERENCIA_ESTOQUE add constraint FK_TRANS_ESTOQUE_DESTINO foreign key (TRANS_ESTOQUE_DESTINO) references LOCAL_ESTOQUE(LOCAL_EST_ID)'); END END;");
                    statement.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'TRANS_ESTOQUE_QNT' AND RDB$RELATION_NAME = 'TRANSFERENCIA_ESTOQUE')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE TRANSFERENCIA_ESTOQUE ADD TRANS_ESTOQUE_QNT NUMERIC(15,3) NOT NULL'); END END;");
                    // With this default, inserts that leave TRANS_ESTOQUE_DATA out get the
                    // server's current time instead of failing NOT NULL.
                    statement.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'TRANS_ESTOQUE_DATA' AND RDB$RELATION_NAME = 'TRANSFERENCIA_ESTOQUE')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE TRANSFERENCIA_ESTOQUE ADD TRANS_ESTOQUE_DATA TIMESTAMP DEFAULT current_timestamp NOT NULL'); END END;");
                } else {
                    statement.execute("CREATE GENERATOR GEN_TRANS_ESTOQUE;");
                    statement.executeUpdate(""
                            + "CREATE TABLE TRANSFERENCIA_ESTOQUE ("
                            + "TRANS_ESTOQUE_ID INT NOT NULL PRIMARY KEY, "
                            + "TRANS_ESTOQUE_PRODUTO INT NOT NULL, "
                            + "TRANS_ESTOQUE_ORIGEM INT NOT NULL, "
                            + "TRANS_ESTOQUE_DESTINO INT NOT NULL, "
                            + "TRANS_ESTOQUE_QNT NUMERIC(15,3) NOT NULL, "
                            + "TRANS_ESTOQUE_DATA TIMESTAMP DEFAULT current_timestamp NOT NULL)");
                    // The id always comes from GEN_TRANS_ESTOQUE. Values the caller supplies are
                    // replaced.
                    statement.executeUpdate("CREATE TRIGGER TRANS_ESTOQUE_BI FOR TRANSFERENCIA_ESTOQUE ACTIVE BEFORE INSERT POSITION 0 AS BEGIN new.TRANS_ESTOQUE_ID = gen_id(GEN_TRANS_ESTOQUE, 1); END");
                    statement.executeUpdate("alter table TRANSFERENCIA_ESTOQUE add constraint FK_TRANS_ESTOQUE_PRODUTO foreign key (TRANS_ESTOQUE_PRODUTO) references PRODUTOS(PRODUTO_ID)");
                    statement.executeUpdate("alter table TRANSFERENCIA_ESTOQUE add constraint FK_TRANS_ESTOQUE_ORIGEM foreign key (TRANS_ESTOQUE_ORIGEM) references LOCAL_ESTOQUE(LOCAL_EST_ID)");
                    statement.executeUpdate("alter table TRANSFERENCIA_ESTOQUE add constraint FK_TRANS_ESTOQUE_DESTINO foreign key (TRANS_ESTOQUE_DESTINO) references LOCAL_ESTOQUE(LOCAL_EST_ID)");
                }
            }
        } catch (Exception e) {
            // Unlike the other methods, failures here are only shown in the dialog; no stack trace
            // is printed.
            IbrOptionpane.Show(null, e.toString());
        }
    }

}
