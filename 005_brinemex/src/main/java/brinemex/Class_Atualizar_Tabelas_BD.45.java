package brinemex;

import banco_de_dados.Class_Conexao_Banco_Dados;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

import personalizados.IbrOptionpane;

/**
 * Brings database tables up to the expected layout. Each routine can run on every start, so it
 * only creates what is absent.
 */
public class Class_Atualizar_Tabelas_BD {

    //<editor-fold defaultstate="collapsed" desc="Tabelas Condicional">
    private void CONDICIONAL_PRODUTOS() {
        try (Connection connection = Class_Conexao_Banco_Dados.GetConnection();) {
            try (Statement statement = connection.createStatement();) {
                // RDB$FLAGS=1 limits the lookup to user-defined tables in the Firebird catalog. A
                // match means the table already exists.
                try (ResultSet resultSet = statement.executeQuery("SELECT * FROM RDB$RELATIONS WHERE RDB$FLAGS=1 and RDB$RELATION_NAME='CONDICIONAL_PRODUTOS'")) {
                    if (resultSet.next()) {
                        // Table exists: add any missing columns and their foreign keys
                        statement.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CONDI_PROD_ID' AND RDB$RELATION_NAME = 'CONDICIONAL_PRODUTOS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE CONDICIONAL_PRODUTOS ADD CONDI_PROD_ID INT NOT NULL PRIMARY KEY'); END END;");
                        // DDL cannot run directly inside PSQL, so each column check wraps its
                        // ALTER in EXECUTE STATEMENT inside an EXECUTE BLOCK. The foreign key
                        // shares the block with its column, so it is created only when that column
                        // is new.
                        statement.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CONDI_ID' AND RDB$RELATION_NAME = 'CONDICIONAL_PRODUTOS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE CONDICIONAL_PRODUTOS ADD CONDI_ID INT NOT NULL'); EXECUTE STATEMENT('alter table CONDICIONAL_PRODUTOS add constraint FK_CONDI_PROD_ID_VENDA foreign key (CONDI_ID) references CONDICIONAL(CONDI_ID)'); END END;");
                        statement.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CONDI_PRODUTO_ID' AND RDB$RELATION_NAME = 'CONDICIONAL_PRODUTOS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE CONDICIONAL_PRODUTOS ADD CONDI_PRODUTO_ID INT NOT NULL'); EXECUTE STATEMENT('alter table CONDICIONAL_PRODUTOS add constraint FK_CONDI_PRODUTO_ID foreign key (CONDI_PRODUTO_ID) references PRODUTOS(PRODUTO_ID)'); END END;");
                        statement.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CONDI_PRODUTO_LOTE' AND RDB$RELATION_NAME = 'CONDICIONAL_PRODUTOS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE CONDICIONAL_PRODUTOS ADD CONDI_PRODUTO_LOTE INT'); EXECUTE STATEMENT('alter table CONDICIONAL_PRODUTOS add constraint FK_CONDI_PRODUTO_LOTE foreign key (CONDI_PRODUTO_LOTE) references PRODUTOS_LOTES(PRODUTO_LOTE_ID)'); END END;");
                        statement.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CONDI_PROD_SN' AND RDB$RELATION_NAME = 'CONDICIONAL_PRODUTOS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE CONDICIONAL_PRODUTOS ADD CONDI_PROD_SN VARCHAR(255) NOT NULL'); END END;");
                        statement.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CONDI_PROD_QNT' AND RDB$RELATION_NAME = 'CONDICIONAL_PRODUTOS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE CONDICIONAL_PRODUTOS ADD CONDI_PROD_QNT NUMERIC(15,3) NOT NULL'); END END;");
                        statement.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CONDI_PROD_VAL_UNI' AND RDB$RELATION_NAME = 'CONDICIONAL_PRODUTOS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE CONDICIONAL_PRODUTOS ADD CONDI_PROD_VAL_UNI NUMERIC(15,3) NOT NULL'); END END;");
                        statement.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CONDI_PROD_SUB_TOTAL' AND RDB$RELATION_NAME = 'CONDICIONAL_PRODUTOS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE CONDICIONAL_PRODUTOS ADD CONDI_PROD_SUB_TOTAL NUMERIC(15,3) NOT NULL'); END END;");
                        statement.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CONDI_PROD_DESCONTO' AND RDB$RELATION_NAME = 'CONDICIONAL_PRODUTOS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE CONDICIONAL_PRODUTOS ADD CONDI_PROD_DESCONTO NUMERIC(15,3) NOT NULL'); END END;");
                        statement.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CONDI_PROD_ACRESCIMO' AND RDB$RELATION_NAME = 'CONDICIONAL_PRODUTOS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE CONDICIONAL_PRODUTOS ADD CONDI_PROD_ACRESCIMO NUMERIC(15,3) NOT NULL'); END END;");
                        statement.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CONDI_PROD_INF_ADD' AND RDB$RELATION_NAME = 'CONDICIONAL_PRODUTOS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE CONDICIONAL_PRODUTOS ADD CONDI_PROD_INF_ADD VARCHAR(500) NOT NULL'); END END;");
                    } else {
                        // Table missing: create generator, table, id trigger and foreign keys
                        statement.execute("CREATE GENERATOR GEN_CONDICIONAL_PRODUTOS;");
                        // The generator is created first because the trigger below calls gen_id on
                        // it.
                        statement.executeUpdate("CREATE TABLE CONDICIONAL_PRODUTOS ("
                                + "CONDI_PROD_ID INT NOT NULL PRIMARY KEY, "
                                + "CONDI_ID INT NOT NULL, "
                                + "CONDI_PRODUTO_ID INT NOT NULL, "
                                + "CONDI_PRODUTO_LOTE INT, "
                                + "CONDI_PROD_SN VARCHAR(255) NOT NULL, "
                                + "CONDI_PROD_QNT NUMERIC(15,3) NOT NULL, "
                                + "CONDI_PROD_VAL_UNI NUMERIC(15,3) NOT NULL, "
                                + "CONDI_PROD_SUB_TOTAL NUMERIC(15,3) NOT NULL, "
                                + "CONDI_PROD_DESCONTO NUMERIC(15,3) NOT NULL, "
                                + "CONDI_PROD_ACRESCIMO NUMERIC(15,3) NOT NULL, "
                                + "CONDI_PROD_INF_ADD VARCHAR(500) NOT NULL"
                                + ")");
                        // Every insert takes its id from the generator, replacing any
                        // CONDI_PROD_ID the caller supplies. With the generator starting at 0, the
                        // first row gets 1.
                        statement.executeUpdate("CREATE TRIGGER CONDICIONAL_PRODUTOS_BI FOR CONDICIONAL_PRODUTOS ACTIVE "
                                + "BEFORE INSERT POSITION 0 "
                                + "AS "
                                + "BEGIN "
                                + "new.CONDI_PROD_ID = gen_id(GEN_CONDICIONAL_PRODUTOS, 1); "
                                + "END");
                        // These constraints need CONDICIONAL, PRODUTOS and PRODUTOS_LOTES to exist
                        // already, so those tables must be set up before this routine runs.
                        statement.executeUpdate("alter table CONDICIONAL_PRODUTOS add constraint FK_CONDI_PROD_ID_VENDA foreign key (CONDI_ID) references CONDICIONAL(CONDI_ID)");
                        statement.executeUpdate("alter table CONDICIONAL_PRODUTOS add constraint FK_CONDI_PRODUTO_ID foreign key (CONDI_PRODUTO_ID) references PRODUTOS(PRODUTO_ID)");
                        statement.executeUpdate("alter table CONDICIONAL_PRODUTOS add constraint FK_CONDI_PRODUTO_LOTE foreign key (CONDI_PRODUTO_LOTE) references PRODUTOS_LOTES(PRODUTO_LOTE_ID)");
                    }
                }
            }
        } catch (Exception e) {
            // Any failure, including one partway through the steps above, is only shown in a
            // dialog. This method does not roll back the statements that already ran.
            IbrOptionpane.Show(null, e.toString());
        }
    }
    // </editor-fold>
}
