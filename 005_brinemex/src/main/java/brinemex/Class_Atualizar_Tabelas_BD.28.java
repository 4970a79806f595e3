package brinemex;

import banco_de_dados.Class_Conexao_Banco_Dados;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

import personalizados.IbrOptionpane;

/**
 * Updates the database schema.
 */
public class Class_Atualizar_Tabelas_BD {
    
    /**
     * Checks for the MELLETRO_REGISTROS_R05 table and either adds any missing
     * columns or creates the table, its generator and its trigger.
     */
    private void MELLETRO_REGISTROS_R05(){
        //<editor-fold defaultstate="collapsed" desc="[MELLETRO_REGISTROS_R05]">
        try (Connection conn = Class_Conexao_Banco_Dados.GetConnection()) {
            // The same Statement runs both the existence query and every later DDL statement.
            // Under JDBC, executing on a Statement closes its open ResultSet, so rs is only valid
            // until the first execute below and must not be read after that. The
            // try-with-resources blocks close rs, stmt and conn in reverse order, on success or on
            // failure.
            try (Statement stmt = conn.createStatement()) {

                // The table counts as existing only when a row matches both the uppercase name and
                // RDB$FLAGS=1. A table with this name but another flag value is treated as absent
                // and sent to the create branch. The name is compared in uppercase because
                // unquoted Firebird identifiers are stored that way.
                try (ResultSet rs = stmt.executeQuery("SELECT * FROM RDB$RELATIONS WHERE RDB$FLAGS=1 and RDB$RELATION_NAME='MELLETRO_REGISTROS_R05'")) {

                // When the table exists, each missing column is added in its own EXECUTE BLOCK.
                // The check against RDB$RELATION_FIELDS makes every step safe to rerun: a column
                // that is already there is skipped, so only newly introduced columns change
                // anything. DDL cannot run directly inside PSQL, which is why each ALTER is
                // wrapped in EXECUTE STATEMENT. The ALTER text sits inside a single-quoted
                // literal, so any quote added to it, such as in a DEFAULT, must be doubled. A new
                // column must be added both here and in CREATE TABLE so that both paths give the
                // same columns and types. Here CASAS_VAL is added before DATA, while CREATE TABLE
                // lists DATA first. Column positions can therefore differ between an upgraded
                // table and a freshly created one, so read the columns by name.
                if (rs.next()) {

                    //<editor-fold defaultstate="collapsed" desc="[ADDs]">
                    //[ADD]MELLETRO_R05_ID
                    stmt.execute("EXECUTE BLOCK AS BEGIN "
                            + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'MELLETRO_R05_ID' AND RDB$RELATION_NAME = 'MELLETRO_REGISTROS_R05')) "
                            + "THEN BEGIN "
                            + "EXECUTE STATEMENT('ALTER TABLE MELLETRO_REGISTROS_R05 "
                            + "ADD MELLETRO_R05_ID INT NOT NULL PRIMARY KEY'); "
                            + "END "
                            + "END;");
                    //[ADD]MELLETRO_R05_SN_ECF
                    stmt.execute("EXECUTE BLOCK AS BEGIN "
                            + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'MELLETRO_R05_SN_ECF' AND RDB$RELATION_NAME = 'MELLETRO_REGISTROS_R05')) "
                            + "THEN BEGIN "
                            + "EXECUTE STATEMENT('ALTER TABLE MELLETRO_REGISTROS_R05 "
                            + "ADD MELLETRO_R05_SN_ECF VARCHAR(50) NOT NULL'); "
                            + "END "
                            + "END;");
                    //[ADD]MELLETRO_R05_MF_ADD
                    stmt.execute("EXECUTE BLOCK AS BEGIN "
                            + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'MELLETRO_R05_MF_ADD' AND RDB$RELATION_NAME = 'MELLETRO_REGISTROS_R05')) "
                            + "THEN BEGIN "
                            + "EXECUTE STATEMENT('ALTER TABLE MELLETRO_REGISTROS_R05 "
                            + "ADD MELLETRO_R05_MF_ADD VARCHAR(20) NOT NULL'); "
                            + "END "
                            + "END;");
                    //[ADD]MELLETRO_R05_MODELO_ECF
                    stmt.execute("EXECUTE BLOCK AS BEGIN "
                            + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'MELLETRO_R05_MODELO_ECF' AND RDB$RELATION_NAME = 'MELLETRO_REGISTROS_R05')) "
                            + "THEN BEGIN "
                            + "EXECUTE STATEMENT('ALTER TABLE MELLETRO_REGISTROS_R05 "
                            + "ADD MELLETRO_R05_MODELO_ECF VARCHAR(50) NOT NULL'); "
                            + "END "
                            + "END;");
                    //[ADD]MELLETRO_R05_NUM_USER
                    stmt.execute("EXECUTE BLOCK AS BEGIN "
                            + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'MELLETRO_R05_NUM_USER' AND RDB$RELATION_NAME = 'MELLETRO_REGISTROS_R05')) "
                            + "THEN BEGIN "
                            + "EXECUTE STATEMENT('ALTER TABLE MELLETRO_REGISTROS_R05 "
                            + "ADD MELLETRO_R05_NUM_USER VARCHAR(20) NOT NULL'); "
                            + "END "
                            + "END;");
                    //[ADD]MELLETRO_R05_COO
                    stmt.execute("EXECUTE BLOCK AS BEGIN "
                            + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'MELLETRO_R05_COO' AND RDB$RELATION_NAME = 'MELLETRO_REGISTROS_R05')) "
                            + "THEN BEGIN "
                            + "EXECUTE STATEMENT('ALTER TABLE MELLETRO_REGISTROS_R05 "
                            + "ADD MELLETRO_R05_COO VARCHAR(20) NOT NULL'); "
                            + "END "
                            + "END;");
                    //[ADD]MELLETRO_R05_CCF_CVC_CBP
                    stmt.execute("EXECUTE BLOCK AS BEGIN "
                            + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'MELLETRO_R05_CCF_CVC_CBP' AND RDB$RELATION_NAME = 'MELLETRO_REGISTROS_R05')) "
                            + "THEN BEGIN "
                            + "EXECUTE STATEMENT('ALTER TABLE MELLETRO_REGISTROS_R05 "
                            + "ADD MELLETRO_R05_CCF_CVC_CBP VARCHAR(20) NOT NULL'); "
                            + "END "
                            + "END;");
                    //[ADD]MELLETRO_R05_NUM_ITEM
                    stmt.execute("EXECUTE BLOCK AS BEGIN "
                            + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'MELLETRO_R05_NUM_ITEM' AND RDB$RELATION_NAME = 'MELLETRO_REGISTROS_R05')) "
                            + "THEN BEGIN "
                            + "EXECUTE STATEMENT('ALTER TABLE MELLETRO_REGISTROS_R05 "
                            + "ADD MELLETRO_R05_NUM_ITEM VARCHAR(20) NOT NULL'); "
                            + "END "
                            + "END;");
                    //[ADD]MELLETRO_R05_CODIGO
                    stmt.execute("EXECUTE BLOCK AS BEGIN "
                            + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'MELLETRO_R05_CODIGO' AND RDB$RELATION_NAME = 'MELLETRO_REGISTROS_R05')) "
                            + "THEN BEGIN "
                            + "EXECUTE STATEMENT('ALTER TABLE MELLETRO_REGISTROS_R05 "
                            + "ADD MELLETRO_R05_CODIGO VARCHAR(20) NOT NULL'); "
                            + "END "
                            + "END;");
                    //[ADD]MELLETRO_R05_DESCRICAO
                    stmt.execute("EXECUTE BLOCK AS BEGIN "
                            + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'MELLETRO_R05_DESCRICAO' AND RDB$RELATION_NAME = 'MELLETRO_REGISTROS_R05')) "
                            + "THEN BEGIN "
                            + "EXECUTE STATEMENT('ALTER TABLE MELLETRO_REGISTROS_R05 "
                            + "ADD MELLETRO_R05_DESCRICAO VARCHAR(255) NOT NULL'); "
                            + "END "
                            + "END;");
                    //[ADD]MELLETRO_R05_QNT
                    stmt.execute("EXECUTE BLOCK AS BEGIN "
                            + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'MELLETRO_R05_QNT' AND RDB$RELATION_NAME = 'MELLETRO_REGISTROS_R05')) "
                            + "THEN BEGIN "
                            + "EXECUTE STATEMENT('ALTER TABLE MELLETRO_REGISTROS_R05 "
                            + "ADD MELLETRO_R05_QNT NUMERIC(15,3) NOT NULL'); "
                            + "END "
                            + "END;");
                    //[ADD]MELLETRO_R05_UNIDADE
                    stmt.execute("EXECUTE BLOCK AS BEGIN "
                            + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'MELLETRO_R05_UNIDADE' AND RDB$RELATION_NAME = 'MELLETRO_REGISTROS_R05')) "
                            + "THEN BEGIN "
                            + "EXECUTE STATEMENT('ALTER TABLE MELLETRO_REGISTROS_R05 "
                            + "ADD MELLETRO_R05_UNIDADE VARCHAR(20) NOT NULL'); "
                            + "END "
                            + "END;");
                    //[ADD]MELLETRO_R05_VAL_UNI
                    stmt.execute("EXECUTE BLOCK AS BEGIN "
                            + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'MELLETRO_R05_VAL_UNI' AND RDB$RELATION_NAME = 'MELLETRO_REGISTROS_R05')) "
                            + "THEN BEGIN "
                            + "EXECUTE STATEMENT('ALTER TABLE MELLETRO_REGISTROS_R05 "
                            + "ADD MELLETRO_R05_VAL_UNI NUMERIC(15,3) NOT NULL'); "
                            + "END "
                            + "END;");
                    //[ADD]MELLETRO_R05_DESCONTO
                    stmt.execute("EXECUTE BLOCK AS BEGIN "
                            + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'MELLETRO_R05_DESCONTO' AND RDB$RELATION_NAME = 'MELLETRO_REGISTROS_R05')) "
                            + "THEN BEGIN "
                            + "EXECUTE STATEMENT('ALTER TABLE MELLETRO_REGISTROS_R05 "
                            + "ADD MELLETRO_R05_DESCONTO NUMERIC(15,3) NOT NULL'); "
                            + "END "
                            + "END;");
                    //[ADD]MELLETRO_R05_ACRESCIMO
                    stmt.execute("EXECUTE BLOCK AS BEGIN "
                            + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'MELLETRO_R05_ACRESCIMO' AND RDB$RELATION_NAME = 'MELLETRO_REGISTROS_R05')) "
                            + "THEN BEGIN "
                            + "EXECUTE STATEMENT('ALTER TABLE MELLETRO_REGISTROS_R05 "
                            + "ADD MELLETRO_R05_ACRESCIMO NUMERIC(15,3) NOT NULL'); "
                            + "END "
                            + "END;");
                    //[ADD]MELLETRO_R05_VAL_LIQUIDO
                    stmt.execute("EXECUTE BLOCK AS BEGIN "
                            + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'MELLETRO_R05_VAL_LIQUIDO' AND RDB$RELATION_NAME = 'MELLETRO_REGISTROS_R05')) "
                            + "THEN BEGIN "
                            + "EXECUTE STATEMENT('ALTER TABLE MELLETRO_REGISTROS_R05 "
                            + "ADD MELLETRO_R05_VAL_LIQUIDO NUMERIC(15,3) NOT NULL'); "
                            + "END "
                            + "END;");
                    //[ADD]MELLETRO_R05_TOTALIZADOR
                    stmt.execute("EXECUTE BLOCK AS BEGIN "
                            + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'MELLETRO_R05_TOTALIZADOR' AND RDB$RELATION_NAME = 'MELLETRO_REGISTROS_R05')) "
                            + "THEN BEGIN "
                            + "EXECUTE STATEMENT('ALTER TABLE MELLETRO_REGISTROS_R05 "
                            + "ADD MELLETRO_R05_TOTALIZADOR VARCHAR(20) NOT NULL'); "
                            + "END "
                            + "END;");
                    //[ADD]MELLETRO_R05_IND_CANC
                    stmt.execute("EXECUTE BLOCK AS BEGIN "
                            + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'MELLETRO_R05_IND_CANC' AND RDB$RELATION_NAME = 'MELLETRO_REGISTROS_R05')) "
                            + "THEN BEGIN "
                            + "EXECUTE STATEMENT('ALTER TABLE MELLETRO_REGISTROS_R05 "
                            + "ADD MELLETRO_R05_IND_CANC VARCHAR(20) NOT NULL'); "
                            + "END "
                            + "END;");
                    //[ADD]MELLETRO_R05_QNT_CANC
                    stmt.execute("EXECUTE BLOCK AS BEGIN "
                            + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'MELLETRO_R05_QNT_CANC' AND RDB$RELATION_NAME = 'MELLETRO_REGISTROS_R05')) "
                            + "THEN BEGIN "
                            + "EXECUTE STATEMENT('ALTER TABLE MELLETRO_REGISTROS_R05 "
                            + "ADD MELLETRO_R05_QNT_CANC NUMERIC(15,3) NOT NULL'); "
                            + "END "
                            + "END;");
                    //[ADD]MELLETRO_R05_VAL_CANC
                    stmt.execute("EXECUTE BLOCK AS BEGIN "
                            + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'MELLETRO_R05_VAL_CANC' AND RDB$RELATION_NAME = 'MELLETRO_REGISTROS_R05')) "
                            + "THEN BEGIN "
                            + "EXECUTE STATEMENT('ALTER TABLE MELLETRO_REGISTROS_R05 "
                            + "ADD MELLETRO_R05_VAL_CANC NUMERIC(15,3) NOT NULL'); "
                            + "END "
                            + "END;");
                    //[ADD]MELLETRO_R05_ACREC_CANC
                    stmt.execute("EXECUTE BLOCK AS BEGIN "
                            + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'MELLETRO_R05_ACREC_CANC' AND RDB$RELATION_NAME = 'MELLETRO_REGISTROS_R05')) "
                            + "THEN BEGIN "
                            + "EXECUTE STATEMENT('ALTER TABLE MELLETRO_REGISTROS_R05 "
                            + "ADD MELLETRO_R05_ACREC_CANC NUMERIC(15,3) NOT NULL'); "
                            + "END "
                            + "END;");
                    //[ADD]MELLETRO_R05_IND_ARREDON
                    stmt.execute("EXECUTE BLOCK AS BEGIN "
                            + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'MELLETRO_R05_IND_ARREDON' AND RDB$RELATION_NAME = 'MELLETRO_REGISTROS_R05')) "
                            + "THEN BEGIN "
                            + "EXECUTE STATEMENT('ALTER TABLE MELLETRO_REGISTROS_R05 "
                            + "ADD MELLETRO_R05_IND_ARREDON CHAR(1) NOT NULL'); "
                            + "END "
                            + "END;");
                    //[ADD]MELLETRO_R05_IND_PRODU
                    stmt.execute("EXECUTE BLOCK AS BEGIN "
                            + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'MELLETRO_R05_IND_PRODU' AND RDB$RELATION_NAME = 'MELLETRO_REGISTROS_R05')) "
                            + "THEN BEGIN "
                            + "EXECUTE STATEMENT('ALTER TABLE MELLETRO_REGISTROS_R05 "
                            + "ADD MELLETRO_R05_IND_PRODU CHAR(1) NOT NULL'); "
                            + "END "
                            + "END;");
                    //[ADD]MELLETRO_R05_CASAS_QNT
                    stmt.execute("EXECUTE BLOCK AS BEGIN "
                            + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'MELLETRO_R05_CASAS_QNT' AND RDB$RELATION_NAME = 'MELLETRO_REGISTROS_R05')) "
                            + "THEN BEGIN "
                            + "EXECUTE STATEMENT('ALTER TABLE MELLETRO_REGISTROS_R05 "
                            + "ADD MELLETRO_R05_CASAS_QNT INT NOT NULL'); "
                            + "END "
                            + "END;");
                    //[ADD]MELLETRO_R05_CASAS_VAL
                    stmt.execute("EXECUTE BLOCK AS BEGIN "
                            + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'MELLETRO_R05_CASAS_VAL' AND RDB$RELATION_NAME = 'MELLETRO_REGISTROS_R05')) "
                            + "THEN BEGIN "
                            + "EXECUTE STATEMENT('ALTER TABLE MELLETRO_REGISTROS_R05 "
                            + "ADD MELLETRO_R05_CASAS_VAL INT NOT NULL'); "
                            + "END "
                            + "END;");
                    //[ADD]MELLETRO_R05_DATA
                    stmt.execute("EXECUTE BLOCK AS BEGIN "
                            + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'MELLETRO_R05_DATA' AND RDB$RELATION_NAME = 'MELLETRO_REGISTROS_R05')) "
                            + "THEN BEGIN "
                            + "EXECUTE STATEMENT('ALTER TABLE MELLETRO_REGISTROS_R05 "
                            + "ADD MELLETRO_R05_DATA DATE NOT NULL'); "
                            + "END "
                            + "END;");

                    //</editor-fold>
                } else {

                    // The generator has to exist before the trigger that calls gen_id on it. The
                    // table has to exist before the trigger that is attached to it. That fixes the
                    // order: generator, then table, then trigger. These are three separate
                    // statements. If a later one fails, the earlier objects stay, and the next
                    // run, still finding no table, comes back here with the generator already
                    // present.
                    stmt.execute("CREATE GENERATOR GEN_MELLETRO_REGISTROS_R05;");

                    // The column list and types mirror the ADD statements above. MELLETRO_R05_ID is
                    // the primary key and is filled by the trigger below, so inserts need not
                    // supply it. Every column is NOT NULL with no default, so any insert must give
                    // a value for all the others.
                    stmt.executeUpdate(
                            "CREATE TABLE MELLETRO_REGISTROS_R05 ("
                            + "MELLETRO_R05_ID INT NOT NULL PRIMARY KEY, "
                            + "MELLETRO_R05_SN_ECF VARCHAR(50) NOT NULL, "
                            + "MELLETRO_R05_MF_ADD VARCHAR(20) NOT NULL, "
                            + "MELLETRO_R05_MODELO_ECF VARCHAR(50) NOT NULL, "
                            + "MELLETRO_R05_NUM_USER VARCHAR(20) NOT NULL, "
                            + "MELLETRO_R05_COO VARCHAR(20) NOT NULL, "
                            + "MELLETRO_R05_CCF_CVC_CBP VARCHAR(20) NOT NULL, "
                            + "MELLETRO_R05_NUM_ITEM VARCHAR(20) NOT NULL, "
                            + "MELLETRO_R05_CODIGO VARCHAR(20) NOT NULL, "
                            + "MELLETRO_R05_DESCRICAO VARCHAR(255) NOT NULL, "
                            + "MELLETRO_R05_QNT NUMERIC(15,3) NOT NULL, "
                            + "MELLETRO_R05_UNIDADE VARCHAR(20) NOT NULL, "
                            + "MELLETRO_R05_VAL_UNI NUMERIC(15,3) NOT NULL, "
                            + "MELLETRO_R05_DESCONTO NUMERIC(15,3) NOT NULL, "
                            + "MELLETRO_R05_ACRESCIMO NUMERIC(15,3) NOT NULL, "
                            + "MELLETRO_R05_VAL_LIQUIDO NUMERIC(15,3) NOT NULL, "
                            + "MELLETRO_R05_TOTALIZADOR VARCHAR(20) NOT NULL, "
                            + "MELLETRO_R05_IND_CANC VARCHAR(20) NOT NULL, "
                            + "MELLETRO_R05_QNT_CANC NUMERIC(15,3) NOT NULL, "
                            + "MELLETRO_R05_VAL_CANC NUMERIC(15,3) NOT NULL, "
                            + "MELLETRO_R05_ACREC_CANC NUMERIC(15,3) NOT NULL, "
                            + "MELLETRO_R05_IND_ARREDON CHAR(1) NOT NULL, "
                            + "MELLETRO_R05_IND_PRODU CHAR(1) NOT NULL, "
                            + "MELLETRO_R05_CASAS_QNT INT NOT NULL, "
                            + "MELLETRO_R05_DATA DATE NOT NULL, "
                            + "MELLETRO_R05_CASAS_VAL INT NOT NULL)");

                    // The trigger sets MELLETRO_R05_ID on every insert, even when the insert
                    // supplies a value, so any caller-provided ID is replaced. For example, if the
                    // generator stands at 41, the next row gets 42 and the generator is left at
                    // 42. The generator and trigger are created only on this branch. A table that
                    // takes the ADD path gets neither from this method, so inserts there get no
                    // generated ID.
                    stmt.executeUpdate(
                            "CREATE TRIGGER MELLETRO_REGISTROS_R05_BI FOR MELLETRO_REGISTROS_R05 ACTIVE BEFORE INSERT POSITION 0 AS "
                            + "BEGIN "
                            + "new.MELLETRO_R05_ID = gen_id(GEN_MELLETRO_REGISTROS_R05, 1); "
                            + "END");
                }

                }
            }
        } catch (Exception ex) {
            // Any failure ends the whole method at the statement that failed. Columns or objects
            // handled before it stay in place, and those after it are not attempted on this run.
            // The exception is not rethrown, so the caller carries on as if the update had
            // finished.
            ex.printStackTrace();
            // The message shown is ex.toString(), which is the exception class name followed by
            // its message.
            IbrOptionpane.Show(null, ex.toString());
        }
        //</editor-fold>
    }
    
}
