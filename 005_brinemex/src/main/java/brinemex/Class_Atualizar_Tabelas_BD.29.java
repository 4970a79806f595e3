package brinemex;

import banco_de_dados.Class_Conexao_Banco_Dados;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

import personalizados.IbrOptionpane;

/**
 * Brings the PAF-ECF tables in the database up to the structure this program expects. A missing
 * table is created, and an existing one only gains the columns it lacks.
 */
public class Class_Atualizar_Tabelas_BD {


    //Cria a tabela de REGISTROS R04 PAF-ECF SE NÃO EXISTIR; se existir, adiciona as colunas que faltarem
    private void MELLETRO_REGISTROS_R04() {

        // The same Statement runs the catalog query and all DDL, and try-with-resources closes the
        // statement and connection on every path. The result set is read only once, before the
        // statement is reused, because running a new statement closes it.
        try (Connection conn = Class_Conexao_Banco_Dados.GetConnection(); Statement stmt = conn.createStatement()) {

            // This looks the table up by name in the Firebird system catalog, using the flag
            // filter as written. A row means the table is there and only missing columns are
            // added. No row sends execution to the creation branch.
            try (ResultSet rs = stmt.executeQuery("SELECT * FROM RDB$RELATIONS WHERE RDB$FLAGS=1 and RDB$RELATION_NAME='MELLETRO_REGISTROS_R04'")) {
                if (rs.next()) {
                    // Firebird does not allow DDL directly inside a PSQL block, so each column is
                    // added through EXECUTE STATEMENT. The check in RDB$RELATION_FIELDS makes
                    // every line a no-op when the column already exists, so the method can run
                    // again on every start. Names are compared in upper case because Firebird
                    // stores unquoted identifiers that way.
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'MELLETRO_R04_ID' AND RDB$RELATION_NAME = 'MELLETRO_REGISTROS_R04')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE MELLETRO_REGISTROS_R04 ADD MELLETRO_R04_ID INT NOT NULL PRIMARY KEY'); END END;");
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'MELLETRO_R04_SN_ECF' AND RDB$RELATION_NAME = 'MELLETRO_REGISTROS_R04')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE MELLETRO_REGISTROS_R04 ADD MELLETRO_R04_SN_ECF VARCHAR(50) NOT NULL'); END END;");
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'MELLETRO_R04_MF_ADD' AND RDB$RELATION_NAME = 'MELLETRO_REGISTROS_R04')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE MELLETRO_REGISTROS_R04 ADD MELLETRO_R04_MF_ADD VARCHAR(20) NOT NULL'); END END;");
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'MELLETRO_R04_MODELO_ECF' AND RDB$RELATION_NAME = 'MELLETRO_REGISTROS_R04')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE MELLETRO_REGISTROS_R04 ADD MELLETRO_R04_MODELO_ECF VARCHAR(50) NOT NULL'); END END;");
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'MELLETRO_R04_NUM_USER' AND RDB$RELATION_NAME = 'MELLETRO_REGISTROS_R04')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE MELLETRO_REGISTROS_R04 ADD MELLETRO_R04_NUM_USER VARCHAR(20) NOT NULL'); END END;");
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'MELLETRO_R04_CCF_CVC_CBP' AND RDB$RELATION_NAME = 'MELLETRO_REGISTROS_R04')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE MELLETRO_REGISTROS_R04 ADD MELLETRO_R04_CCF_CVC_CBP VARCHAR(20) NOT NULL'); END END;");
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'MELLETRO_R04_COO' AND RDB$RELATION_NAME = 'MELLETRO_REGISTROS_R04')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE MELLETRO_REGISTROS_R04 ADD MELLETRO_R04_COO VARCHAR(20) NOT NULL'); END END;");
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'MELLETRO_R04_DT_INICIO' AND RDB$RELATION_NAME = 'MELLETRO_REGISTROS_R04')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE MELLETRO_REGISTROS_R04 ADD MELLETRO_R04_DT_INICIO DATE NOT NULL'); END END;");
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'MELLETRO_R04_SUBTOTAL' AND RDB$RELATION_NAME = 'MELLETRO_REGISTROS_R04')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE MELLETRO_REGISTROS_R04 ADD MELLETRO_R04_SUBTOTAL NUMERIC(15,3) NOT NULL'); END END;");
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'MELLETRO_R04_DESCONTO' AND RDB$RELATION_NAME = 'MELLETRO_REGISTROS_R04')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE MELLETRO_REGISTROS_R04 ADD MELLETRO_R04_DESCONTO NUMERIC(15,3) NOT NULL'); END END;");
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'MELLETRO_R04_TP_DESC' AND RDB$RELATION_NAME = 'MELLETRO_REGISTROS_R04')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE MELLETRO_REGISTROS_R04 ADD MELLETRO_R04_TP_DESC CHAR(1) NOT NULL'); END END;");
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'MELLETRO_R04_ACRESCIMO' AND RDB$RELATION_NAME = 'MELLETRO_REGISTROS_R04')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE MELLETRO_REGISTROS_R04 ADD MELLETRO_R04_ACRESCIMO NUMERIC(15,3) NOT NULL'); END END;");
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'MELLETRO_R04_TP_ACRESC' AND RDB$RELATION_NAME = 'MELLETRO_REGISTROS_R04')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE MELLETRO_REGISTROS_R04 ADD MELLETRO_R04_TP_ACRESC CHAR(1) NOT NULL'); END END;");
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'MELLETRO_R04_TOT_LIQUIDO' AND RDB$RELATION_NAME = 'MELLETRO_REGISTROS_R04')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE MELLETRO_REGISTROS_R04 ADD MELLETRO_R04_TOT_LIQUIDO NUMERIC(15,3) NOT NULL'); END END;");
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'MELLETRO_R04_IND_CANC' AND RDB$RELATION_NAME = 'MELLETRO_REGISTROS_R04')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE MELLETRO_REGISTROS_R04 ADD MELLETRO_R04_IND_CANC CHAR(1) NOT NULL'); END END;");
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'MELLETRO_R04_CANC_A_D' AND RDB$RELATION_NAME = 'MELLETRO_REGISTROS_R04')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE MELLETRO_REGISTROS_R04 ADD MELLETRO_R04_CANC_A_D NUMERIC(15,3) NOT NULL'); END END;");
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'MELLETRO_R04_ORDEM_A_D' AND RDB$RELATION_NAME = 'MELLETRO_REGISTROS_R04')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE MELLETRO_REGISTROS_R04 ADD MELLETRO_R04_ORDEM_A_D CHAR(1) NOT NULL'); END END;");
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'MELLETRO_R04_NOME' AND RDB$RELATION_NAME = 'MELLETRO_REGISTROS_R04')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE MELLETRO_REGISTROS_R04 ADD MELLETRO_R04_NOME VARCHAR(255) NOT NULL'); END END;");
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'MELLETRO_R04_CPF_CNPJ' AND RDB$RELATION_NAME = 'MELLETRO_REGISTROS_R04')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE MELLETRO_REGISTROS_R04 ADD MELLETRO_R04_CPF_CNPJ VARCHAR(20) NOT NULL'); END END;");
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'MELLETRO_R04_SERIE_NF' AND RDB$RELATION_NAME = 'MELLETRO_REGISTROS_R04')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE MELLETRO_REGISTROS_R04 ADD MELLETRO_R04_SERIE_NF VARCHAR(20) NOT NULL'); END END;");
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'MELLETRO_R04_NUMERO_NF' AND RDB$RELATION_NAME = 'MELLETRO_REGISTROS_R04')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE MELLETRO_REGISTROS_R04 ADD MELLETRO_R04_NUMERO_NF VARCHAR(20) NOT NULL'); END END;");
                } else {
                    // The generator must exist before the trigger that calls gen_id on it is
                    // created. If a generator with this name already exists, this statement throws
                    // and the table and trigger are not created.
                    stmt.execute("CREATE GENERATOR GEN_MELLETRO_REGISTROS_R04;");
                    // This column list and the ALTER statements above must keep the same names,
                    // types and sizes. Otherwise a new database and an upgraded one end up with
                    // different schemas.
                    stmt.executeUpdate("CREATE TABLE MELLETRO_REGISTROS_R04 (MELLETRO_R04_ID INT NOT NULL PRIMARY KEY, "
                                                                         + "MELLETRO_R04_SN_ECF VARCHAR(50) NOT NULL, "
                                                                         + "MELLETRO_R04_MF_ADD VARCHAR(20) NOT NULL, "
                                                                         + "MELLETRO_R04_MODELO_ECF VARCHAR(50) NOT NULL, "
                                                                         + "MELLETRO_R04_NUM_USER VARCHAR(20) NOT NULL, "
                                                                         + "MELLETRO_R04_CCF_CVC_CBP VARCHAR(20) NOT NULL, "
                                                                         + "MELLETRO_R04_COO VARCHAR(20) NOT NULL, "
                                                                         + "MELLETRO_R04_DT_INICIO DATE NOT NULL, "
                                                                         + "MELLETRO_R04_SUBTOTAL NUMERIC(15,3) NOT NULL, "
                                                                         + "MELLETRO_R04_DESCONTO NUMERIC(15,3) NOT NULL, "
                                                                         + "MELLETRO_R04_TP_DESC CHAR(1) NOT NULL, "
                                                                         + "MELLETRO_R04_ACRESCIMO NUMERIC(15,3) NOT NULL, "
                                                                         + "MELLETRO_R04_TP_ACRESC CHAR(1) NOT NULL, "
                                                                         + "MELLETRO_R04_TOT_LIQUIDO NUMERIC(15,3) NOT NULL, "
                                                                         + "MELLETRO_R04_IND_CANC CHAR(1) NOT NULL, "
                                                                         + "MELLETRO_R04_CANC_A_D NUMERIC(15,3) NOT NULL, "
                                                                         + "MELLETRO_R04_ORDEM_A_D CHAR(1) NOT NULL, "
                                                                         + "MELLETRO_R04_NOME VARCHAR(255) NOT NULL, "
                                                                         + "MELLETRO_R04_CPF_CNPJ VARCHAR(20) NOT NULL, "
                                                                         + "MELLETRO_R04_SERIE_NF VARCHAR(20) NOT NULL, "
                                                                         + "MELLETRO_R04_NUMERO_NF VARCHAR(20) NOT NULL)");
                    // Every insert gets its ID from the generator, and any ID the caller supplies
                    // is replaced. Inserts may therefore leave MELLETRO_R04_ID out. With step 1, a
                    // generator standing at 41 gives the next row 42.
                    stmt.executeUpdate("CREATE TRIGGER MELLETRO_REGISTROS_R04_BI FOR MELLETRO_REGISTROS_R04 "
                                     + "ACTIVE BEFORE INSERT POSITION 0 "
                                     + "AS "
                                     + "BEGIN "
                                      + "new.MELLETRO_R04_ID = gen_id(GEN_MELLETRO_REGISTROS_R04, 1); "
                                     + "END");
                }
            }
        } catch (Exception e) {
            // A failure is printed and shown to the user, then swallowed. The caller carries on
            // with no signal that the table or its columns may be incomplete. Columns added before
            // the failing statement stay as they are.
            e.printStackTrace();
            IbrOptionpane.Show(null, e.toString());
        }
    }

}
