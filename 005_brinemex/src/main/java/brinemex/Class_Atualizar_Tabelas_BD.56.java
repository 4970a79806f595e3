package brinemex;

import banco_de_dados.Class_Conexao_Banco_Dados;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

import personalizados.IbrOptionpane;

/**
 * Brings the Firebird schema up to date table by table. Each method either creates its table or
 * adds whichever of its columns are missing. Every step checks the system tables first, so running
 * it again on an up-to-date database changes nothing.
 */
public class Class_Atualizar_Tabelas_BD {

    /**
     * Makes sure REPL_DATA exists with the columns TIPO, ID, TABLE and REF.
     */
    private void REPL_DATA() {
        // Each method opens and closes its own connection, so a failure in one table's method does
        // not stop the others.
        try (Connection conn = Class_Conexao_Banco_Dados.GetConnection()) {

            // This one Statement serves both the existence query and all the DDL that follows.
            try (Statement stmt = conn.createStatement()) {

                // Firebird keeps unquoted identifiers in upper case, so the names compared against
                // RDB$RELATIONS must stay in upper case. Only a row with RDB$FLAGS equal to 1
                // counts as existing. Any other result falls to the else branch, where CREATE
                // TABLE fails on a name already in use and the error is shown.
                try (ResultSet rs = stmt.executeQuery(
                        "SELECT * FROM RDB$RELATIONS "
                        + "WHERE RDB$FLAGS=1 "
                        + "and RDB$RELATION_NAME='REPL_DATA'")) {
                    // The ALTERs below add REPL_DATA_TABLE before REPL_DATA_REF, but the CREATE
                    // TABLE puts REF before TABLE. An upgraded table and a freshly created one can
                    // therefore differ in column order. Any INSERT into REPL_DATA should name its
                    // columns rather than rely on position.
                    if (rs.next()) {

                        // Running DDL on stmt closes rs, so rs must not be read after this point.
                        // The row from rs.next() has already decided which branch runs.
                        stmt.execute("EXECUTE BLOCK AS BEGIN "
                                + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS "
                                + "WHERE RDB$FIELD_NAME = 'REPL_DATA_TIPO' "
                                + "AND RDB$RELATION_NAME = 'REPL_DATA')) THEN "
                                + "BEGIN "
                                + "EXECUTE STATEMENT('ALTER TABLE REPL_DATA ADD REPL_DATA_TIPO VARCHAR(20) NOT NULL'); "
                                + "END "
                                + "END;");

                        // DDL cannot run directly inside a PSQL block, so each ALTER goes through
                        // EXECUTE STATEMENT under an IF NOT EXISTS on RDB$RELATION_FIELDS. This
                        // makes every column add idempotent. The field name in the check must
                        // match the name in the ALTER, in upper case.
                        stmt.execute("EXECUTE BLOCK AS BEGIN "
                                + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS "
                                + "WHERE RDB$FIELD_NAME = 'REPL_DATA_ID' "
                                + "AND RDB$RELATION_NAME = 'REPL_DATA')) THEN "
                                + "BEGIN "
                                + "EXECUTE STATEMENT('ALTER TABLE REPL_DATA ADD REPL_DATA_ID INT NOT NULL'); "
                                + "END "
                                + "END;");

                        // The doubled quotes are escapes inside the EXECUTE STATEMENT literal.
                        // '''' reaches the ALTER as '', an empty-string default, and ''0'' reaches
                        // it as '0'. Keep these defaults in step with the CREATE TABLE in the else
                        // branch.
                        stmt.execute("EXECUTE BLOCK AS BEGIN "
                                + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS "
                                + "WHERE RDB$FIELD_NAME = 'REPL_DATA_TABLE' "
                                + "AND RDB$RELATION_NAME = 'REPL_DATA')) THEN "
                                + "BEGIN "
                                + "EXECUTE STATEMENT('ALTER TABLE REPL_DATA ADD REPL_DATA_TABLE VARCHAR(255) default '''' NOT NULL'); "
                                + "END "
                                + "END;");

                        stmt.execute("EXECUTE BLOCK AS BEGIN "
                                + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS "
                                + "WHERE RDB$FIELD_NAME = 'REPL_DATA_REF' "
                                + "AND RDB$RELATION_NAME = 'REPL_DATA')) THEN "
                                + "BEGIN "
                                + "EXECUTE STATEMENT('ALTER TABLE REPL_DATA ADD REPL_DATA_REF INT default ''0'' NOT NULL'); "
                                + "END "
                                + "END;");

                    } else {
                        //Cria tabela
                        stmt.executeUpdate("CREATE TABLE REPL_DATA ("
                                + "REPL_DATA_TIPO VARCHAR(20) NOT NULL, "
                                + "REPL_DATA_ID INT NOT NULL, "
                                + "REPL_DATA_REF INT default '0' NOT NULL, "
                                + "REPL_DATA_TABLE VARCHAR(255) default '' NOT NULL"
                                + ")");

                    }
                }
            }

        } catch (Exception e) {
            // Any failure is shown to the user and then swallowed, so the caller gets no signal.
            // Statements that ran before the failure stay applied, and those after it in this
            // method are skipped.
            IbrOptionpane.Show(null, e.toString());
        }
    }

    /**
     * Makes sure REPLICATION_ESTOQUE_PROD exists, with an ID filled from
     * GEN_REPLICATION_ESTOQUE_PROD by a trigger.
     */
    private void REPLICATION_ESTOQUE_PROD() {
        try (Connection conn = Class_Conexao_Banco_Dados.GetConnection()) {

            try (Statement stmt = conn.createStatement()) {

                // The generator must be created before the trigger, because the trigger calls
                // gen_id on it. The trigger then overwrites REPLICATION_ESTOQUE_PROD_ID on every
                // insert, so a value supplied by the caller is discarded. With the generator at
                // its initial 0, the first row gets 1, the next 2, and so on.
                try (ResultSet rs = stmt.executeQuery(
                        "SELECT * FROM RDB$RELATIONS "
                        + "WHERE RDB$FLAGS=1 "
                        + "and RDB$RELATION_NAME='REPLICATION_ESTOQUE_PROD'")) {
                    // Only the three columns are checked here. The generator and the BEFORE INSERT
                    // trigger are created only in the else branch, together with the table.
                    if (rs.next()) {
                        //CAMPOS
                        stmt.execute("EXECUTE BLOCK AS BEGIN "
                                + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS "
                                + "WHERE RDB$FIELD_NAME = 'REPLICATION_ESTOQUE_PROD_ID' "
                                + "AND RDB$RELATION_NAME = 'REPLICATION_ESTOQUE_PROD')) THEN "
                                + "BEGIN "
                                + "EXECUTE STATEMENT('ALTER TABLE REPLICATION_ESTOQUE_PROD ADD REPLICATION_ESTOQUE_PROD_ID INT primary key NOT NULL'); "
                                + "END "
                                + "END;");

                        // Each column is checked and added independently. A database missing only
                        // this column gets only this ALTER.
                        stmt.execute("EXECUTE BLOCK AS BEGIN "
                                + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS "
                                + "WHERE RDB$FIELD_NAME = 'REPLICATION_ESTOQUE_PRODUTO' "
                                + "AND RDB$RELATION_NAME = 'REPLICATION_ESTOQUE_PROD')) THEN "
                                + "BEGIN "
                                + "EXECUTE STATEMENT('ALTER TABLE REPLICATION_ESTOQUE_PROD ADD REPLICATION_ESTOQUE_PRODUTO INT NOT NULL'); "
                                + "END "
                                + "END;");

                        stmt.execute("EXECUTE BLOCK AS BEGIN "
                                + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS "
                                + "WHERE RDB$FIELD_NAME = 'REPLICATION_ESTOQUE_QNT' "
                                + "AND RDB$RELATION_NAME = 'REPLICATION_ESTOQUE_PROD')) THEN "
                                + "BEGIN "
                                + "EXECUTE STATEMENT('ALTER TABLE REPLICATION_ESTOQUE_PROD ADD REPLICATION_ESTOQUE_QNT NUMERIC(15,3) NOT NULL'); "
                                + "END "
                                + "END;");

                    } else {
                        //GENERATOR
                        stmt.execute("CREATE GENERATOR GEN_REPLICATION_ESTOQUE_PROD;");
                        //TABELA
                        stmt.executeUpdate("CREATE TABLE REPLICATION_ESTOQUE_PROD ("
                                + "REPLICATION_ESTOQUE_PROD_ID INT primary key NOT NULL, "
                                + "REPLICATION_ESTOQUE_PRODUTO INT NOT NULL, "
                                + "REPLICATION_ESTOQUE_QNT NUMERIC(15,3) NOT NULL"
                                + ")");

                        //TRIGGER(s)
                        stmt.executeUpdate("CREATE TRIGGER REPLICATION_ESTOQUE_PROD_BI FOR REPLICATION_ESTOQUE_PROD "
                                + "ACTIVE BEFORE INSERT POSITION 0 "
                                + "AS "
                                + "BEGIN "
                                + "new.REPLICATION_ESTOQUE_PROD_ID = gen_id(GEN_REPLICATION_ESTOQUE_PROD, 1); "
                                + "END");

                    }
                }
            }

        } catch (Exception e) {
            // Same handling as REPL_DATA: the error is shown, nothing is rethrown, and the
            // remaining steps of this method are skipped.
            IbrOptionpane.Show(null, e.toString());
        }
    }

    /**
     * Makes sure CONFIGURA_SPED exists with all SPED_ columns, and seeds it with one default row
     * when it is created.
     */
    private void CONFIGURA_SPED() {
        try (Connection conn = Class_Conexao_Banco_Dados.GetConnection()) {

            try (Statement stmt = conn.createStatement()) {

                // Same pattern as REPL_DATA: if the table exists, add any missing columns one at a
                // time; otherwise create it with all columns and one default row.
                try (ResultSet rs = stmt.executeQuery(
                        "SELECT * FROM RDB$RELATIONS "
                        + "WHERE RDB$FLAGS=1 "
                        + "and RDB$RELATION_NAME='CONFIGURA_SPED'")) {
                    // The default row is inserted only when the table is created here. A table
                    // that already existed and was brought up to date by the ALTERs below gets no
                    // row from this method. The insert is positional and supplies 18 values for
                    // the 18 columns of the CREATE TABLE, in order. A column added to the CREATE
                    // TABLE therefore also needs a value in the insert. The values '0' and '1' go
                    // into INT columns through implicit conversion. The empty strings go into the
                    // CHAR(8) and CHAR(7) columns as blank-padded text.
                    if (rs.next()) {
                        //SPED_COD_VER, SPED_COD_FIN, SPED_SUFRAMA, SPED_IND_PERFIL,
                        //SPED_IND_ATIV, SPED_CONT_NOME, SPED_CONT_CPF, SPED_CONT_CRC,
                        //SPED_CONT_CNPJ, SPED_CONT_CEP, SPED_CONT_END, SPED_CONT_NUM,
                        //SPED_CONT_COMPL, SPED_CONT_BAIRRO, SPED_CONT_FONE, SPED_CONT_FAX, 
                        //SPED_CONT_EMAIL, SPED_CONT_COD_MUN

                        stmt.execute("EXECUTE BLOCK AS BEGIN "
                                + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS "
                                + "WHERE RDB$FIELD_NAME = 'SPED_COD_VER' "
                                + "AND RDB$RELATION_NAME = 'CONFIGURA_SPED')) THEN "
                                + "BEGIN "
                                + "EXECUTE STATEMENT('ALTER TABLE CONFIGURA_SPED ADD SPED_COD_VER VARCHAR(20) NOT NULL'); "
                                + "END "
                                + "END;");

                        // Every column is declared NOT NULL. Readers of this table can therefore
                        // expect a value in each column of a row written through the CREATE TABLE
                        // and the insert below.
                        stmt.execute("EXECUTE BLOCK AS BEGIN "
                                + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS "
                                + "WHERE RDB$FIELD_NAME = 'SPED_COD_FIN' "
                                + "AND RDB$RELATION_NAME = 'CONFIGURA_SPED')) THEN "
                                + "BEGIN "
                                + "EXECUTE STATEMENT('ALTER TABLE CONFIGURA_SPED ADD SPED_COD_FIN INT NOT NULL'); "
                                + "END "
                                + "END;");

                        stmt.execute("EXECUTE BLOCK AS BEGIN "
                                + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS "
                                + "WHERE RDB$FIELD_NAME = 'SPED_SUFRAMA' "
                                + "AND RDB$RELATION_NAME = 'CONFIGURA_SPED')) THEN "
                                + "BEGIN "
                                + "EXECUTE STATEMENT('ALTER TABLE CONFIGURA_SPED ADD SPED_SUFRAMA VARCHAR(20) NOT NULL'); "
                                + "END "
                                + "END;");

                        stmt.execute("EXECUTE BLOCK AS BEGIN "
                                + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS "
                                + "WHERE RDB$FIELD_NAME = 'SPED_IND_PERFIL' "
                                + "AND RDB$RELATION_NAME = 'CONFIGURA_SPED')) THEN "
                                + "BEGIN "
                                + "EXECUTE STATEMENT('ALTER TABLE CONFIGURA_SPED ADD SPED_IND_PERFIL CHAR(1) NOT NULL'); "
                                + "END "
                                + "END;");

                        stmt.execute("EXECUTE BLOCK AS BEGIN "
                                + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS "
                                + "WHERE RDB$FIELD_NAME = 'SPED_IND_ATIV' "
                                + "AND RDB$RELATION_NAME = 'CONFIGURA_SPED')) THEN "
                                + "BEGIN "
                                + "EXECUTE STATEMENT('ALTER TABLE CONFIGURA_SPED ADD SPED_IND_ATIV INT NOT NULL'); "
                                + "END "
                                + "END;");

                        stmt.execute("EXECUTE BLOCK AS BEGIN "
                                + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS "
                                + "WHERE RDB$FIELD_NAME = 'SPED_CONT_NOME' "
                                + "AND RDB$RELATION_NAME = 'CONFIGURA_SPED')) THEN "
                                + "BEGIN "
                                + "EXECUTE STATEMENT('ALTER TABLE CONFIGURA_SPED ADD SPED_CONT_NOME VARCHAR(255) NOT NULL'); "
                                + "END "
                                + "END;");

                        stmt.execute("EXECUTE BLOCK AS BEGIN "
                                + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS "
                                + "WHERE RDB$FIELD_NAME = 'SPED_CONT_CPF' "
                                + "AND RDB$RELATION_NAME = 'CONFIGURA_SPED')) THEN "
                                + "BEGIN "
                                + "EXECUTE STATEMENT('ALTER TABLE CONFIGURA_SPED ADD SPED_CONT_CPF VARCHAR(20) NOT NULL'); "
                                + "END "
                                + "END;");

                        stmt.execute("EXECUTE BLOCK AS BEGIN "
                                + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS "
                                + "WHERE RDB$FIELD_NAME = 'SPED_CONT_CRC' "
                                + "AND RDB$RELATION_NAME = 'CONFIGURA_SPED')) THEN "
                                + "BEGIN "
                                + "EXECUTE STATEMENT('ALTER TABLE CONFIGURA_SPED ADD SPED_CONT_CRC VARCHAR(20) NOT NULL'); "
                                + "END "
                                + "END;");

                        stmt.execute("EXECUTE BLOCK AS BEGIN "
                                + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS "
                                + "WHERE RDB$FIELD_NAME = 'SPED_CONT_CNPJ' "
                                + "AND RDB$RELATION_NAME = 'CONFIGURA_SPED')) THEN "
                                + "BEGIN "
                                + "EXECUTE STATEMENT('ALTER TABLE CONFIGURA_SPED ADD SPED_CONT_CNPJ VARCHAR(20) NOT NULL'); "
                                + "END "
                                + "END;");

                        stmt.execute("EXECUTE BLOCK AS BEGIN "
                                + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS "
                                + "WHERE RDB$FIELD_NAME = 'SPED_CONT_CEP' "
                                + "AND RDB$RELATION_NAME = 'CONFIGURA_SPED')) THEN "
                                + "BEGIN "
                                + "EXECUTE STATEMENT('ALTER TABLE CONFIGURA_SPED ADD SPED_CONT_CEP CHAR(8) NOT NULL'); "
                                + "END "
                                + "END;");

                        stmt.execute("EXECUTE BLOCK AS BEGIN "
                                + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS "
                                + "WHERE RDB$FIELD_NAME = 'SPED_CONT_END' "
                                + "AND RDB$RELATION_NAME = 'CONFIGURA_SPED')) THEN "
                                + "BEGIN "
                                + "EXECUTE STATEMENT('ALTER TABLE CONFIGURA_SPED ADD SPED_CONT_END VARCHAR(255) NOT NULL'); "
                                + "END "
                                + "END;");

                        stmt.execute("EXECUTE BLOCK AS BEGIN "
                                + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS "
                                + "WHERE RDB$FIELD_NAME = 'SPED_CONT_NUM' "
                                + "AND RDB$RELATION_NAME = 'CONFIGURA_SPED')) THEN "
                                + "BEGIN "
                                + "EXECUTE STATEMENT('ALTER TABLE CONFIGURA_SPED ADD SPED_CONT_NUM VARCHAR(50) NOT NULL'); "
                                + "END "
                                + "END;");

                        stmt.execute("EXECUTE BLOCK AS BEGIN "
                                + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS "
                                + "WHERE RDB$FIELD_NAME = 'SPED_CONT_COMPL' "
                                + "AND RDB$RELATION_NAME = 'CONFIGURA_SPED')) THEN "
                                + "BEGIN "
                                + "EXECUTE STATEMENT('ALTER TABLE CONFIGURA_SPED ADD SPED_CONT_COMPL VARCHAR(255) NOT NULL'); "
                                + "END "
                                + "END;");

                        stmt.execute("EXECUTE BLOCK AS BEGIN "
                                + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS "
                                + "WHERE RDB$FIELD_NAME = 'SPED_CONT_BAIRRO' "
                                + "AND RDB$RELATION_NAME = 'CONFIGURA_SPED')) THEN "
                                + "BEGIN "
                                + "EXECUTE STATEMENT('ALTER TABLE CONFIGURA_SPED ADD SPED_CONT_BAIRRO VARCHAR(255) NOT NULL'); "
                                + "END "
                                + "END;");

                        stmt.execute("EXECUTE BLOCK AS BEGIN "
                                + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS "
                                + "WHERE RDB$FIELD_NAME = 'SPED_CONT_FONE' "
                                + "AND RDB$RELATION_NAME = 'CONFIGURA_SPED')) THEN "
                                + "BEGIN "
                                + "EXECUTE STATEMENT('ALTER TABLE CONFIGURA_SPED ADD SPED_CONT_FONE VARCHAR(20) NOT NULL'); "
                                + "END "
                                + "END;");

                        stmt.execute("EXECUTE BLOCK AS BEGIN "
                                + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS "
                                + "WHERE RDB$FIELD_NAME = 'SPED_CONT_FAX' "
                                + "AND RDB$RELATION_NAME = 'CONFIGURA_SPED')) THEN "
                                + "BEGIN "
                                + "EXECUTE STATEMENT('ALTER TABLE CONFIGURA_SPED ADD SPED_CONT_FAX VARCHAR(20) NOT NULL'); "
                                + "END "
                                + "END;");

                        stmt.execute("EXECUTE BLOCK AS BEGIN "
                                + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS "
                                + "WHERE RDB$FIELD_NAME = 'SPED_CONT_EMAIL' "
                                + "AND RDB$RELATION_NAME = 'CONFIGURA_SPED')) THEN "
                                + "BEGIN "
                                + "EXECUTE STATEMENT('ALTER TABLE CONFIGURA_SPED ADD SPED_CONT_EMAIL VARCHAR(255) NOT NULL'); "
                                + "END "
                                + "END;");

                        // The CHAR(7) width matches the CREATE TABLE and the blank-padded empty
                        // default from the insert.
                        stmt.execute("EXECUTE BLOCK AS BEGIN "
                                + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS "
                                + "WHERE RDB$FIELD_NAME = 'SPED_CONT_COD_MUN' "
                                + "AND RDB$RELATION_NAME = 'CONFIGURA_SPED')) THEN "
                                + "BEGIN "
                                + "EXECUTE STATEMENT('ALTER TABLE CONFIGURA_SPED ADD SPED_CONT_COD_MUN CHAR(7) NOT NULL'); "
                                + "END "
                                + "END;");

                    } else {

                        //TABELA
                        stmt.executeUpdate("CREATE TABLE CONFIGURA_SPED ("
                                + "SPED_COD_VER VARCHAR(20) NOT NULL, "
                                + "SPED_COD_FIN INT NOT NULL, "
                                + "SPED_SUFRAMA VARCHAR(20) NOT NULL, "
                                + "SPED_IND_PERFIL CHAR(1) NOT NULL, "
                                + "SPED_IND_ATIV INT NOT NULL, "
                                + "SPED_CONT_NOME VARCHAR(255) NOT NULL, "
                                + "SPED_CONT_CPF VARCHAR(20) NOT NULL, "
                                + "SPED_CONT_CRC VARCHAR(20) NOT NULL, "
                                + "SPED_CONT_CNPJ VARCHAR(20) NOT NULL, "
                                + "SPED_CONT_CEP CHAR(8) NOT NULL, "
                                + "SPED_CONT_END VARCHAR(255) NOT NULL, "
                                + "SPED_CONT_NUM VARCHAR(50) NOT NULL, "
                                + "SPED_CONT_COMPL VARCHAR(255) NOT NULL, "
                                + "SPED_CONT_BAIRRO VARCHAR(255) NOT NULL, "
                                + "SPED_CONT_FONE VARCHAR(20) NOT NULL, "
                                + "SPED_CONT_FAX VARCHAR(20) NOT NULL, "
                                + "SPED_CONT_EMAIL VARCHAR(255) NOT NULL, "
                                + "SPED_CONT_COD_MUN CHAR(7) NOT NULL"
                                + ")");
                        
                        //Registro default.
                        stmt.execute("insert into CONFIGURA_SPED values('011','0','','A','1','','','','','','','','','','','','','')");
                        
                    }
                }
            }

        } catch (Exception e) {
            // Same handling as the other methods: the error is shown and not rethrown.
            IbrOptionpane.Show(null, e.toString());
        }
    }

}
