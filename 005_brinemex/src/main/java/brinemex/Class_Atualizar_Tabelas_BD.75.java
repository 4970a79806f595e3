package brinemex;

import banco_de_dados.Class_Conexao_Banco_Dados;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

import personalizados.IbrOptionpane;

/**
 * Updates database tables. Each routine checks whether a table exists in the
 * Firebird catalog, then either alters it or creates it with its constraints.
 */
public class Class_Atualizar_Tabelas_BD {

    /**
     * Brings MELSAVIO_MAT_PRIMA up to date. An existing table gets each missing column
     * and its foreign key, and a missing table is created whole. Any failure is shown in a dialog
     * instead of being thrown, and the statements after the failing one are skipped.
     */
    private void MELSAVIO_MAT_PRIMA() {
        try (
                Connection Conn = Class_Conexao_Banco_Dados.GetConnection();
                Statement Stmt = Conn.createStatement();) {
            // The table counts as existing only when its catalog row has RDB$FLAGS=1. Any other
            // match sends this routine to the CREATE branch.
            try (ResultSet Res_Query = Stmt.executeQuery("SELECT * FROM RDB$RELATIONS WHERE RDB$FLAGS=1 and RDB$RELATION_NAME='MELSAVIO_MAT_PRIMA'")) {
                // The branch is decided here, before Stmt runs anything else. Under JDBC,
                // executing another statement on Stmt closes Res_Query.
                if(Res_Query.next()){
                    // DDL cannot run directly inside a PSQL block, so each change is wrapped in
                    // EXECUTE STATEMENT. The catalog check makes the block safe to repeat: it does
                    // nothing once the column exists. The foreign key is added only together with
                    // a new column. A column that already exists without its constraint stays that
                    // way.
                    String Query_Alter00 = "EXECUTE BLOCK " +
                        "AS " +
                        "BEGIN " +
                            "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS "
                                                                                       +"WHERE RDB$FIELD_NAME = 'CONV_ESTOQUE_ID' "
                                                                                       +"AND RDB$RELATION_NAME = 'MELSAVIO_MAT_PRIMA')) "
                            +"THEN BEGIN "
                            + "EXECUTE STATEMENT('ALTER TABLE MELSAVIO_MAT_PRIMA ADD CONV_ESTOQUE_ID INT NOT NULL'); "
                            + "EXECUTE STATEMENT('alter table MELSAVIO_MAT_PRIMA add constraint FK_CONV_ESTOQUE_MP_ID "
                                                                                                             + "foreign key (CONV_ESTOQUE_ID) "
                                                                                                             + "references MELSAVIO(CONV_ESTOQUE_ID)'); "
                            + "END "
                        +"END;";
                    String Query_Alter01 = "EXECUTE BLOCK " +
                        "AS " +
                        "BEGIN " +
                            "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS "
                                                                                       +"WHERE RDB$FIELD_NAME = 'CONV_ESTOQUE_MP_LOCAL' "
                                                                                       +"AND RDB$RELATION_NAME = 'MELSAVIO_MAT_PRIMA')) "
                            +"THEN BEGIN "
                            + "EXECUTE STATEMENT('ALTER TABLE MELSAVIO_MAT_PRIMA ADD CONV_ESTOQUE_MP_LOCAL INT NOT NULL'); "
                            + "EXECUTE STATEMENT('alter table MELSAVIO_MAT_PRIMA add constraint FK_CONV_ESTOQUE_MP_LOCAL "
                                                                                                             + "foreign key (CONV_ESTOQUE_MP_LOCAL) "
                                                                                                             + "references LOCAL_ESTOQUE(LOCAL_EST_ID)'); "
                            + "END "
                        +"END;";
                    String Query_Alter02 = "EXECUTE BLOCK " +
                        "AS " +
                        "BEGIN " +
                            "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS "
                                                                                       +"WHERE RDB$FIELD_NAME = 'CONV_ESTOQUE_MP_PRODUTO' "
                                                                                       +"AND RDB$RELATION_NAME = 'MELSAVIO_MAT_PRIMA')) "
                            +"THEN BEGIN "
                            + "EXECUTE STATEMENT('ALTER TABLE MELSAVIO_MAT_PRIMA ADD CONV_ESTOQUE_MP_PRODUTO INT NOT NULL'); "
                            + "EXECUTE STATEMENT('alter table MELSAVIO_MAT_PRIMA add constraint FK_CONV_ESTOQUE_MP_PRODUTO "
                                                                                                             + "foreign key (CONV_ESTOQUE_MP_PRODUTO) "
                                                                                                             + "references PRODUTOS_MAT_PRIMA(PRODUTO_MP_ID)'); "
                            + "END "
                        +"END;";
                    // NUMERIC(15,3) holds up to 12 integer digits and 3 decimals, e.g.
                    // 123456789012.345. This column gets no constraint.
                    String Query_Alter03 = "EXECUTE BLOCK " +
                        "AS " +
                        "BEGIN " +
                            "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS "
                                                                                       +"WHERE RDB$FIELD_NAME = 'CONV_ESTOQUE_MP_QNT' "
                                                                                       +"AND RDB$RELATION_NAME = 'MELSAVIO_MAT_PRIMA')) "
                            +"THEN BEGIN "
                            + "EXECUTE STATEMENT('ALTER TABLE MELSAVIO_MAT_PRIMA ADD CONV_ESTOQUE_MP_QNT NUMERIC(15,3) NOT NULL'); "
                            + "END "
                        +"END;";
                    // Each block is independent, but an exception in one skips the blocks after
                    // it.
                    Stmt.execute(Query_Alter00);
                    Stmt.execute(Query_Alter01);
                    Stmt.execute(Query_Alter02);
                    Stmt.execute(Query_Alter03);
                }else{
                    // Column list and types must match the Query_Alter blocks above, so both
                    // branches end with the same shape.
                    String Query_Table = "CREATE TABLE MELSAVIO_MAT_PRIMA ("
                                                                            + "CONV_ESTOQUE_ID INT NOT NULL, "
                                                                            + "CONV_ESTOQUE_MP_LOCAL INT NOT NULL, "
                                                                            + "CONV_ESTOQUE_MP_PRODUTO INT NOT NULL, "
                                                                            + "CONV_ESTOQUE_MP_QNT NUMERIC(15,3) NOT NULL"
                                                                      + ")";
                    String Query_Foreign00 = "alter table MELSAVIO_MAT_PRIMA add constraint FK_CONV_ESTOQUE_MP_ID "
                                                                                                             + "foreign key (CONV_ESTOQUE_ID) "
                                                                                                             + "references MELSAVIO(CONV_ESTOQUE_ID)";
                    String Query_Foreign01 = "alter table MELSAVIO_MAT_PRIMA add constraint FK_CONV_ESTOQUE_MP_LOCAL "
                                                                                                             + "foreign key (CONV_ESTOQUE_MP_LOCAL) "
                                                                                                             + "references LOCAL_ESTOQUE(LOCAL_EST_ID)";
                    String Query_Foreign02 = "alter table MELSAVIO_MAT_PRIMA add constraint FK_CONV_ESTOQUE_MP_PRODUTO "
                                                                                                             + "foreign key (CONV_ESTOQUE_MP_PRODUTO) "
                                                                                                             + "references PRODUTOS_MAT_PRIMA(PRODUTO_MP_ID)";
                    // The table is created before its foreign keys. Each key needs the referenced
                    // table to exist with that column as a primary or unique key, or the statement
                    // throws and the later keys are not added.
                    Stmt.executeUpdate(Query_Table);
                    Stmt.executeUpdate(Query_Foreign00);
                    Stmt.executeUpdate(Query_Foreign01);
                    Stmt.executeUpdate(Query_Foreign02);
                }
            }
        } catch (Exception ex) {IbrOptionpane.Show(
                null, ex.toString());
        }
    }

    /**
     * Brings PRODUTOS_CONSUMO_MATERIA up to date, in the same way as MELSAVIO_MAT_PRIMA.
     * Only the CREATE branch also sets up the generator and the ID trigger. An existing table that
     * lacks them does not get them here.
     */
    private void PRODUTOS_CONSUMO_MATERIA() {
        try (
                Connection Conn = Class_Conexao_Banco_Dados.GetConnection();
                Statement Stmt = Conn.createStatement();) {
            // As above, only a catalog row with RDB$FLAGS=1 counts as the table existing.
            try (ResultSet Res_Query = Stmt.executeQuery("SELECT * FROM RDB$RELATIONS WHERE RDB$FLAGS=1 and RDB$RELATION_NAME='PRODUTOS_CONSUMO_MATERIA'")) {
                if(Res_Query.next()){
                    // Adding this column also declares it PRIMARY KEY, in the same statement.
                    String Query_Alter00 = "EXECUTE BLOCK " +
                        "AS " +
                        "BEGIN " +
                            "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS "
                                                                                       +"WHERE RDB$FIELD_NAME = 'PRODUTO_CONS_MAT_ID' "
                                                                                       +"AND RDB$RELATION_NAME = 'PRODUTOS_CONSUMO_MATERIA')) "
                            +"THEN BEGIN "
                            + "EXECUTE STATEMENT('ALTER TABLE PRODUTOS_CONSUMO_MATERIA ADD PRODUTO_CONS_MAT_ID INT NOT NULL PRIMARY KEY'); "
                            + "END "
                        +"END;";
                    String Query_Alter01 = "EXECUTE BLOCK " +
                        "AS " +
                        "BEGIN " +
                            "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS "
                                                                                       +"WHERE RDB$FIELD_NAME = 'PRODUTO_CONS_MAT_PROD' "
                                                                                       +"AND RDB$RELATION_NAME = 'PRODUTOS_CONSUMO_MATERIA')) "
                            +"THEN BEGIN "
                            + "EXECUTE STATEMENT('ALTER TABLE PRODUTOS_CONSUMO_MATERIA ADD PRODUTO_CONS_MAT_PROD INT NOT NULL'); "
                            + "EXECUTE STATEMENT('alter table PRODUTOS_CONSUMO_MATERIA add constraint FK_PRODUTO_CONS_MAT_PROD "
                                                                                                             + "foreign key (PRODUTO_CONS_MAT_PROD) "
                                                                                                             + "references PRODUTOS(PRODUTO_ID)'); "
                            + "END "
                        +"END;";
                    String Query_Alter02 = "EXECUTE BLOCK " +
                        "AS " +
                        "BEGIN " +
                            "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS "
                                                                                       +"WHERE RDB$FIELD_NAME = 'PRODUTO_CONS_MAT_MP' "
                                                                                       +"AND RDB$RELATION_NAME = 'PRODUTOS_CONSUMO_MATERIA')) "
                            +"THEN BEGIN "
                            + "EXECUTE STATEMENT('ALTER TABLE PRODUTOS_CONSUMO_MATERIA ADD PRODUTO_CONS_MAT_MP INT NOT NULL'); "
                            + "EXECUTE STATEMENT('alter table PRODUTOS_CONSUMO_MATERIA add constraint FK_PRODUTO_CONS_MAT_MP "
                                                                                                             + "foreign key (PRODUTO_CONS_MAT_MP) "
                                                                                                             + "references PRODUTOS_MAT_PRIMA(PRODUTO_MP_ID)'); "
                            + "END "
                        +"END;";
                    String Query_Alter03 = "EXECUTE BLOCK " +
                        "AS " +
                        "BEGIN " +
                            "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS "
                                                                                       +"WHERE RDB$FIELD_NAME = 'PRODUTO_CONS_MAT_QNT' "
                                                                                       +"AND RDB$RELATION_NAME = 'PRODUTOS_CONSUMO_MATERIA')) "
                            +"THEN BEGIN "
                            + "EXECUTE STATEMENT('ALTER TABLE PRODUTOS_CONSUMO_MATERIA ADD PRODUTO_CONS_MAT_QNT NUMERIC(15,3) NOT NULL'); "
                            + "END "
                        +"END;";
                    Stmt.execute(Query_Alter00);
                    Stmt.execute(Query_Alter01);
                    Stmt.execute(Query_Alter02);
                    Stmt.execute(Query_Alter03);
                }else{
                    // The generator must be created before the trigger, because the trigger body
                    // refers to it by name.
                    String Query_Generat = "CREATE GENERATOR GEN_PRODUTOS_CONSUMO_MAT;";
                    String Query_Table = "CREATE TABLE PRODUTOS_CONSUMO_MATERIA ("
                                                                            + "PRODUTO_CONS_MAT_ID INT NOT NULL PRIMARY KEY, "
                                                                            + "PRODUTO_CONS_MAT_PROD INT NOT NULL, "
                                                                            + "PRODUTO_CONS_MAT_MP INT NOT NULL, "
                                                                            + "PRODUTO_CONS_MAT_QNT NUMERIC(15,3) NOT NULL"
                                                                      + ")";
                    // The trigger sets the ID on every insert, replacing any value the caller
                    // supplies. A new generator starts at 0 and gen_id(..., 1) returns the
                    // incremented value, so the first row gets ID 1, the next 2, and so on.
                    String Query_Trigger = "CREATE TRIGGER PRODUTOS_CONSUMO_MAT_BI FOR PRODUTOS_CONSUMO_MATERIA ACTIVE BEFORE INSERT POSITION 0 "
                                                                                                        + "AS BEGIN new.PRODUTO_CONS_MAT_ID = gen_id(GEN_PRODUTOS_CONSUMO_MAT, 1); END";
                    String Query_Foreign00 = "alter table PRODUTOS_CONSUMO_MATERIA add constraint FK_PRODUTO_CONS_MAT_PROD "
                                                                                                             + "foreign key (PRODUTO_CONS_MAT_PROD) "
                                                                                                             + "references PRODUTOS(PRODUTO_ID)";
                    String Query_Foreign01 = "alter table PRODUTOS_CONSUMO_MATERIA add constraint FK_PRODUTO_CONS_MAT_MP "
                                                                                                             + "foreign key (PRODUTO_CONS_MAT_MP) "
                                                                                                             + "references PRODUTOS_MAT_PRIMA(PRODUTO_MP_ID)";
                    // Order: generator, table, trigger, then foreign keys. The trigger needs both
                    // the table and the generator. The keys need the table.
                    Stmt.execute(Query_Generat);
                    Stmt.executeUpdate(Query_Table);
                    Stmt.executeUpdate(Query_Trigger);
                    Stmt.executeUpdate(Query_Foreign00);
                    Stmt.executeUpdate(Query_Foreign01);
                }
            }
        } catch (Exception ex) {IbrOptionpane.Show(
                null, ex.toString());
        }
    }
}
