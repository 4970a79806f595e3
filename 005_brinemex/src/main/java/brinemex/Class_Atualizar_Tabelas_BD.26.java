package brinemex;

import banco_de_dados.Class_Conexao_Banco_Dados;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

import personalizados.IbrOptionpane;

/**
 * Brings Firebird tables up to the layout the program expects. Each method creates its table when
 * it is missing, or adds only the missing columns when it exists, so the methods can run again on
 * a database that is already up to date.
 */
public class Class_Atualizar_Tabelas_BD {
    
    
/**
 * Creates or updates MELLETRO_REGISTROS_J2. Any failure is shown to the user and not rethrown;
 * steps that already ran are not undone here.
 */
private void MELLETRO_REGISTROS_J2() {
        try (Connection conn = Class_Conexao_Banco_Dados.GetConnection(); Statement stmt = conn.createStatement()) {

            // The table's existence is read from the Firebird catalog. The result set is read only
            // once, by rs.next(), before stmt runs anything else. Running another statement on the
            // same Statement closes it under JDBC, so rs must not be read after this branch
            // starts.
            try (ResultSet rs = stmt.executeQuery("SELECT * FROM RDB$RELATIONS WHERE RDB$FLAGS=1 and RDB$RELATION_NAME='MELLETRO_REGISTROS_J2'")) {
                if (rs.next()) {

                    // DDL cannot run directly inside PSQL, so each ALTER is wrapped in EXECUTE
                    // STATEMENT. The NOT EXISTS check on RDB$RELATION_FIELDS skips columns that
                    // are already present. New columns must match the CREATE TABLE below, or
                    // databases upgraded here and freshly created ones end up with different
                    // layouts.
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'MELLETRO_J2_ID' AND RDB$RELATION_NAME = 'MELLETRO_REGISTROS_J2')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE MELLETRO_REGISTROS_J2 ADD MELLETRO_J2_ID INT NOT NULL PRIMARY KEY'); END END;");
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'MELLETRO_J2_CNPJ_EMISSOR' AND RDB$RELATION_NAME = 'MELLETRO_REGISTROS_J2')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE MELLETRO_REGISTROS_J2 ADD MELLETRO_J2_CNPJ_EMISSOR CHAR(14) NOT NULL'); END END;");
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'MELLETRO_J2_DATA' AND RDB$RELATION_NAME = 'MELLETRO_REGISTROS_J2')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE MELLETRO_REGISTROS_J2 ADD MELLETRO_J2_DATA DATE NOT NULL'); END END;");
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'MELLETRO_J2_NUM_ITEM' AND RDB$RELATION_NAME = 'MELLETRO_REGISTROS_J2')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE MELLETRO_REGISTROS_J2 ADD MELLETRO_J2_NUM_ITEM INT NOT NULL'); END END;");
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'MELLETRO_J2_CODIGO' AND RDB$RELATION_NAME = 'MELLETRO_REGISTROS_J2')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE MELLETRO_REGISTROS_J2 ADD MELLETRO_J2_CODIGO VARCHAR(20) NOT NULL'); END END;");
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'MELLETRO_J2_DESCRICAO' AND RDB$RELATION_NAME = 'MELLETRO_REGISTROS_J2')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE MELLETRO_REGISTROS_J2 ADD MELLETRO_J2_DESCRICAO VARCHAR(255) NOT NULL'); END END;");
                    // NUMERIC(15,3) keeps 15 digits with 3 after the point, so the largest value
                    // is 999999999999.999.
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'MELLETRO_J2_QNT' AND RDB$RELATION_NAME = 'MELLETRO_REGISTROS_J2')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE MELLETRO_REGISTROS_J2 ADD MELLETRO_J2_QNT NUMERIC(15,3) NOT NULL'); END END;");
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'MELLETRO_J2_UND' AND RDB$RELATION_NAME = 'MELLETRO_REGISTROS_J2')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE MELLETRO_REGISTROS_J2 ADD MELLETRO_J2_UND VARCHAR(20) NOT NULL'); END END;");
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'MELLETRO_J2_VALOR_UNI' AND RDB$RELATION_NAME = 'MELLETRO_REGISTROS_J2')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE MELLETRO_REGISTROS_J2 ADD MELLETRO_J2_VALOR_UNI NUMERIC(15,3) NOT NULL'); END END;");
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'MELLETRO_J2_DESCONTO' AND RDB$RELATION_NAME = 'MELLETRO_REGISTROS_J2')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE MELLETRO_REGISTROS_J2 ADD MELLETRO_J2_DESCONTO NUMERIC(15,3) NOT NULL'); END END;");
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'MELLETRO_J2_ACRESCIMO' AND RDB$RELATION_NAME = 'MELLETRO_REGISTROS_J2')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE MELLETRO_REGISTROS_J2 ADD MELLETRO_J2_ACRESCIMO NUMERIC(15,3) NOT NULL'); END END;");
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'MELLETRO_J2_TOTAL_LIQUIDO' AND RDB$RELATION_NAME = 'MELLETRO_REGISTROS_J2')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE MELLETRO_REGISTROS_J2 ADD MELLETRO_J2_TOTAL_LIQUIDO NUMERIC(15,3) NOT NULL'); END END;");
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'MELLETRO_J2_TOTALIZADOR' AND RDB$RELATION_NAME = 'MELLETRO_REGISTROS_J2')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE MELLETRO_REGISTROS_J2 ADD MELLETRO_J2_TOTALIZADOR VARCHAR(20) NOT NULL'); END END;");
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'MELLETRO_J2_CASAS_QNT' AND RDB$RELATION_NAME = 'MELLETRO_REGISTROS_J2')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE MELLETRO_REGISTROS_J2 ADD MELLETRO_J2_CASAS_QNT INT NOT NULL'); END END;");
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'MELLETRO_J2_CASAS_VALOR' AND RDB$RELATION_NAME = 'MELLETRO_REGISTROS_J2')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE MELLETRO_REGISTROS_J2 ADD MELLETRO_J2_CASAS_VALOR INT NOT NULL'); END END;");
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'MELLETRO_J2_NUMERO_NOTA' AND RDB$RELATION_NAME = 'MELLETRO_REGISTROS_J2')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE MELLETRO_REGISTROS_J2 ADD MELLETRO_J2_NUMERO_NOTA VARCHAR(20) NOT NULL'); END END;");
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'MELLETRO_J2_SERIE_NOTA' AND RDB$RELATION_NAME = 'MELLETRO_REGISTROS_J2')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE MELLETRO_REGISTROS_J2 ADD MELLETRO_J2_SERIE_NOTA VARCHAR(20) NOT NULL'); END END;");
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'MELLETRO_J2_CHAVE_ACESSO' AND RDB$RELATION_NAME = 'MELLETRO_REGISTROS_J2')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE MELLETRO_REGISTROS_J2 ADD MELLETRO_J2_CHAVE_ACESSO VARCHAR(255) NOT NULL'); END END;");
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'MELLETRO_J2_TIPO_DOC' AND RDB$RELATION_NAME = 'MELLETRO_REGISTROS_J2')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE MELLETRO_REGISTROS_J2 ADD MELLETRO_J2_TIPO_DOC INT NOT NULL'); END END;");

                } else {
                    // The generator must exist before the trigger below, because the trigger body
                    // refers to it. An existing table does not get the generator or the trigger
                    // from this method.
                    stmt.execute("CREATE GENERATOR GEN_MELLETRO_REGISTROS_J2;");
                    stmt.executeUpdate("CREATE TABLE MELLETRO_REGISTROS_J2 ("
                            + "MELLETRO_J2_ID INT NOT NULL PRIMARY KEY, "
                            + "MELLETRO_J2_CNPJ_EMISSOR CHAR(14) NOT NULL, "
                            + "MELLETRO_J2_DATA DATE NOT NULL, "
                            + "MELLETRO_J2_NUM_ITEM INT NOT NULL, "
                            + "MELLETRO_J2_CODIGO VARCHAR(20) NOT NULL, "
                            + "MELLETRO_J2_DESCRICAO VARCHAR(255) NOT NULL, "
                            + "MELLETRO_J2_QNT NUMERIC(15,3) NOT NULL, "
                            + "MELLETRO_J2_UND VARCHAR(20) NOT NULL, "
                            + "MELLETRO_J2_VALOR_UNI NUMERIC(15,3) NOT NULL, "
                            + "MELLETRO_J2_DESCONTO NUMERIC(15,3) NOT NULL, "
                            + "MELLETRO_J2_ACRESCIMO NUMERIC(15,3) NOT NULL, "
                            + "MELLETRO_J2_TOTAL_LIQUIDO NUMERIC(15,3) NOT NULL, "
                            + "MELLETRO_J2_TOTALIZADOR VARCHAR(20) NOT NULL, "
                            + "MELLETRO_J2_CASAS_QNT INT NOT NULL, "
                            + "MELLETRO_J2_CASAS_VALOR INT NOT NULL, "
                            + "MELLETRO_J2_NUMERO_NOTA VARCHAR(20) NOT NULL, "
                            + "MELLETRO_J2_SERIE_NOTA VARCHAR(20) NOT NULL,"
                            + "MELLETRO_J2_CHAVE_ACESSO VARCHAR(255) NOT NULL, "
                            + "MELLETRO_J2_TIPO_DOC INT NOT NULL)");
                    
                    // Every insert gets its ID from the generator, which steps by 1. Any ID the
                    // caller supplies is overwritten.
                    stmt.executeUpdate("CREATE TRIGGER MELLETRO_REGISTROS_J2_BI FOR MELLETRO_REGISTROS_J2 "
                            + "ACTIVE BEFORE INSERT POSITION 0 AS BEGIN new.MELLETRO_J2_ID = gen_id(GEN_MELLETRO_REGISTROS_J2, 1); END");

                }
            }
        } catch (Exception e) {
            // The trace goes to standard error, and the message is also shown in a dialog so the
            // user sees that the update failed.
            e.printStackTrace();
            IbrOptionpane.Show(null, e.toString());
        }
    }

    
    /**
     * Creates or updates PEDIDOS_BISTRO_CONTROL, which holds a single number. Errors are handled
     * the same way as in MELLETRO_REGISTROS_J2.
     */
    private void PEDIDOS_BISTRO_CONTROL(){
        try (Connection conn = Class_Conexao_Banco_Dados.GetConnection(); Statement stmt = conn.createStatement()) {

            try (ResultSet rs = stmt.executeQuery("SELECT * FROM RDB$RELATIONS WHERE RDB$FLAGS=1 and RDB$RELATION_NAME='PEDIDOS_BISTRO_CONTROL'")) {
                if (rs.next()) {

                    // Wrapped the same way, so the column is added only when it is missing.
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'PED_BIST_CONTROL_NUM' AND RDB$RELATION_NAME = 'PEDIDOS_BISTRO_CONTROL')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE PEDIDOS_BISTRO_CONTROL ADD PED_BIST_CONTROL_NUM INT NOT NULL'); END END;");

                } else {
                    stmt.executeUpdate("CREATE TABLE PEDIDOS_BISTRO_CONTROL (PED_BIST_CONTROL_NUM INT NOT NULL)");
                    // The new table is seeded with one row holding 1. When the table already
                    // exists, no row is inserted here, even if it is empty.
                    stmt.execute("insert into PEDIDOS_BISTRO_CONTROL (PED_BIST_CONTROL_NUM) values(1)");

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            IbrOptionpane.Show(null, e.toString());
        }
    }


}
