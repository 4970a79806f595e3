package brinemex;

import banco_de_dados.Class_Conexao_Banco_Dados;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

import personalizados.IbrOptionpane;

/**
 * Updates the database schema: creates the MELLETRO_REGISTROS_P2 and MELLETRO_REGISTROS_H2 tables,
 * or, when a table already exists, adds each of its columns that is still missing.
 */
public class Class_Atualizar_Tabelas_BD {

    /*
    1- Método: MELLETRO_REGISTROS_P2
    -> Cria a tabela MELLETRO_REGISTROS_P2 com o gerador e o trigger do ID;
    -> Se a tabela já existir, inclui as colunas que ainda faltam;
     */
    private void MELLETRO_REGISTROS_P2() {
        // The lookup compares the name exactly and matches only rows with RDB$FLAGS=1, so the name
        // must be in the uppercase form Firebird stores for unquoted identifiers.
        try (
            Connection conexao_local = Class_Conexao_Banco_Dados.GetConnection();
            Statement declaracao_local = conexao_local.createStatement();
            ResultSet resultado = declaracao_local.executeQuery("SELECT * FROM RDB$RELATIONS WHERE RDB$FLAGS=1 and RDB$RELATION_NAME='MELLETRO_REGISTROS_P2'");) 
        {
            // Only the first row decides the branch, and the result set is not read again, since
            // under JDBC each later execute on the same Statement closes it.
            if (resultado.next()) {
                
                // DDL cannot run directly inside a PSQL block, so each ALTER goes through EXECUTE
                // STATEMENT. The NOT EXISTS guard turns each step into a no-op when the column is
                // already there, so the method can be run again.
                declaracao_local.execute("EXECUTE BLOCK "
                        + "AS "
                        + "BEGIN "
                        + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'MELLETRO_P2_ID' AND RDB$RELATION_NAME = 'MELLETRO_REGISTROS_P2')) "
                        + "THEN "
                        + "BEGIN EXECUTE STATEMENT('ALTER TABLE MELLETRO_REGISTROS_P2 ADD MELLETRO_P2_ID INT NOT NULL PRIMARY KEY'); END "
                        + "END;");
                
                // Each column has its own guarded block, so one column already being present does
                // not stop the others. The names and types here must match CREATE TABLE below, or
                // tables reached by the two paths will differ.
                declaracao_local.execute("EXECUTE BLOCK "
                        + "AS "
                        + "BEGIN "
                        + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'MELLETRO_P2_CNPJ' AND RDB$RELATION_NAME = 'MELLETRO_REGISTROS_P2')) "
                        + "THEN "
                        + "BEGIN EXECUTE STATEMENT('ALTER TABLE MELLETRO_REGISTROS_P2 ADD MELLETRO_P2_CNPJ CHAR(14) NOT NULL'); END "
                        + "END;");
                
                declaracao_local.execute("EXECUTE BLOCK "
                        + "AS "
                        + "BEGIN "
                        + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'MELLETRO_P2_CODIGO' AND RDB$RELATION_NAME = 'MELLETRO_REGISTROS_P2')) "
                        + "THEN "
                        + "BEGIN EXECUTE STATEMENT('ALTER TABLE MELLETRO_REGISTROS_P2 ADD MELLETRO_P2_CODIGO VARCHAR(20) NOT NULL'); END "
                        + "END;");
                
                declaracao_local.execute("EXECUTE BLOCK "
                        + "AS "
                        + "BEGIN "
                        + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'MELLETRO_P2_CEST' AND RDB$RELATION_NAME = 'MELLETRO_REGISTROS_P2')) "
                        + "THEN "
                        + "BEGIN EXECUTE STATEMENT('ALTER TABLE MELLETRO_REGISTROS_P2 ADD MELLETRO_P2_CEST VARCHAR(20) NOT NULL'); END "
                        + "END;");
                
                declaracao_local.execute("EXECUTE BLOCK "
                        + "AS "
                        + "BEGIN "
                        + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'MELLETRO_P2_NCM' AND RDB$RELATION_NAME = 'MELLETRO_REGISTROS_P2')) "
                        + "THEN "
                        + "BEGIN EXECUTE STATEMENT('ALTER TABLE MELLETRO_REGISTROS_P2 ADD MELLETRO_P2_NCM VARCHAR(20) NOT NULL'); END "
                        + "END;");
                
                declaracao_local.execute("EXECUTE BLOCK "
                        + "AS "
                        + "BEGIN "
                        + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'MELLETRO_P2_DESCRICAO' AND RDB$RELATION_NAME = 'MELLETRO_REGISTROS_P2')) "
                        + "THEN "
                        + "BEGIN EXECUTE STATEMENT('ALTER TABLE MELLETRO_REGISTROS_P2 ADD MELLETRO_P2_DESCRICAO VARCHAR(255) NOT NULL'); END "
                        + "END;");
                
                declaracao_local.execute("EXECUTE BLOCK "
                        + "AS "
                        + "BEGIN "
                        + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'MELLETRO_P2_UNIDADE' AND RDB$RELATION_NAME = 'MELLETRO_REGISTROS_P2')) "
                        + "THEN "
                        + "BEGIN EXECUTE STATEMENT('ALTER TABLE MELLETRO_REGISTROS_P2 ADD MELLETRO_P2_UNIDADE VARCHAR(20) NOT NULL'); END "
                        + "END;");
                
                declaracao_local.execute("EXECUTE BLOCK "
                        + "AS "
                        + "BEGIN "
                        + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'MELLETRO_P2_IATT' AND RDB$RELATION_NAME = 'MELLETRO_REGISTROS_P2')) "
                        + "THEN "
                        + "BEGIN EXECUTE STATEMENT('ALTER TABLE MELLETRO_REGISTROS_P2 ADD MELLETRO_P2_IATT CHAR(1) NOT NULL'); END "
                        + "END;");
                
                declaracao_local.execute("EXECUTE BLOCK "
                        + "AS "
                        + "BEGIN "
                        + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'MELLETRO_P2_IPPT' AND RDB$RELATION_NAME = 'MELLETRO_REGISTROS_P2')) "
                        + "THEN "
                        + "BEGIN EXECUTE STATEMENT('ALTER TABLE MELLETRO_REGISTROS_P2 ADD MELLETRO_P2_IPPT CHAR(1) NOT NULL'); END "
                        + "END;");
                
                declaracao_local.execute("EXECUTE BLOCK "
                        + "AS "
                        + "BEGIN "
                        + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'MELLETRO_P2_SIT_TRIB' AND RDB$RELATION_NAME = 'MELLETRO_REGISTROS_P2')) "
                        + "THEN "
                        + "BEGIN EXECUTE STATEMENT('ALTER TABLE MELLETRO_REGISTROS_P2 ADD MELLETRO_P2_SIT_TRIB VARCHAR(255) NOT NULL'); END "
                        + "END;");
                
                declaracao_local.execute("EXECUTE BLOCK "
                        + "AS "
                        + "BEGIN "
                        + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'MELLETRO_P2_ALIQUOTA' AND RDB$RELATION_NAME = 'MELLETRO_REGISTROS_P2')) "
                        + "THEN "
                        + "BEGIN EXECUTE STATEMENT('ALTER TABLE MELLETRO_REGISTROS_P2 ADD MELLETRO_P2_ALIQUOTA VARCHAR(20) NOT NULL'); END "
                        + "END;");
                
                // NUMERIC(15,3) keeps three decimal places and up to 12 digits before the point,
                // so 12.5 is stored as 12.500.
                declaracao_local.execute("EXECUTE BLOCK "
                        + "AS "
                        + "BEGIN "
                        + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'MELLETRO_P2_VALOR_UNI' AND RDB$RELATION_NAME = 'MELLETRO_REGISTROS_P2')) "
                        + "THEN "
                        + "BEGIN EXECUTE STATEMENT('ALTER TABLE MELLETRO_REGISTROS_P2 ADD MELLETRO_P2_VALOR_UNI NUMERIC(15,3) NOT NULL'); END "
                        + "END;");

            } else {
                // The generator must exist before the trigger that calls gen_id on it. If a run
                // fails after this line, the next run finds no table, tries to create the
                // generator again and stops here with an error.
                declaracao_local.execute("CREATE GENERATOR GEN_MELLETRO_REGISTROS_P2;");
                // CHAR(14) pads shorter values with spaces to 14 characters. Values longer than a
                // column's declared size are rejected on insert.
                declaracao_local.executeUpdate("CREATE TABLE MELLETRO_REGISTROS_P2 "
                        + "("
                        + "MELLETRO_P2_ID INT NOT NULL PRIMARY KEY, "
                        + "MELLETRO_P2_CNPJ CHAR(14) NOT NULL, "
                        + "MELLETRO_P2_CODIGO VARCHAR(20) NOT NULL, "
                        + "MELLETRO_P2_CEST VARCHAR(20) NOT NULL, "
                        + "MELLETRO_P2_NCM VARCHAR(20) NOT NULL, "
                        + "MELLETRO_P2_DESCRICAO VARCHAR(255) NOT NULL, "
                        + "MELLETRO_P2_UNIDADE VARCHAR(20) NOT NULL, "
                        + "MELLETRO_P2_IATT CHAR(1) NOT NULL, "
                        + "MELLETRO_P2_IPPT CHAR(1) NOT NULL, "
                        + "MELLETRO_P2_SIT_TRIB VARCHAR(255) NOT NULL, "
                        + "MELLETRO_P2_ALIQUOTA VARCHAR(20) NOT NULL, "
                        + "MELLETRO_P2_VALOR_UNI NUMERIC(15,3) NOT NULL"
                        + ")");
                
                // The trigger sets the ID on every insert and replaces any value the caller
                // passes. With a new generator at 0, gen_id(...,1) gives 1 to the first row, 2 to
                // the second, and so on.
                declaracao_local.executeUpdate("CREATE TRIGGER MELLETRO_REGISTROS_P2_BI FOR MELLETRO_REGISTROS_P2 ACTIVE BEFORE INSERT POSITION 0 "
                        + "AS "
                        + "BEGIN "
                        + "new.MELLETRO_P2_ID = gen_id(GEN_MELLETRO_REGISTROS_P2, 1); "
                        + "END");
            }
        } catch (Exception erro) {
            // Any failure ends the method at that step, and the columns after it are not checked.
            erro.printStackTrace();
            IbrOptionpane.Show(null, erro.toString());
        }

    }//FIM DO MÉTODO.
    
    /*
    02 - Método: MELLETRO_REGISTROS_H2
    -> Cria a tabela MELLETRO_REGISTROS_H2 com o gerador e o trigger do ID;
    -> Se a tabela já existir, inclui as colunas que ainda faltam;
     */
    private void MELLETRO_REGISTROS_H2() {
        // This follows the same flow as MELLETRO_REGISTROS_P2: look up the table, then either add
        // the missing columns or create the generator, table and trigger. Each method opens its
        // own connection.
        try (
            Connection conexao_local = Class_Conexao_Banco_Dados.GetConnection();
            Statement declaracao_local = conexao_local.createStatement();
            ResultSet resultado = declaracao_local.executeQuery("SELECT * FROM RDB$RELATIONS WHERE RDB$FLAGS=1 and RDB$RELATION_NAME='MELLETRO_REGISTROS_H2'");) 
        {
            // When the table already exists, only columns are added. GEN_MELLETRO_REGISTROS_H2 and
            // its trigger are created only in the else branch.
            if (resultado.next()) {
                
                declaracao_local.execute("EXECUTE BLOCK "
                        + "AS "
                        + "BEGIN "
                        + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'MELLETRO_H2_ID' AND RDB$RELATION_NAME = 'MELLETRO_REGISTROS_H2')) "
                        + "THEN "
                        + "BEGIN EXECUTE STATEMENT('ALTER TABLE MELLETRO_REGISTROS_H2 ADD MELLETRO_H2_ID INT NOT NULL PRIMARY KEY'); END "
                        + "END;");
                
                declaracao_local.execute("EXECUTE BLOCK "
                        + "AS "
                        + "BEGIN "
                        + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'MELLETRO_H2_CNPJ' AND RDB$RELATION_NAME = 'MELLETRO_REGISTROS_H2')) "
                        + "THEN "
                        + "BEGIN EXECUTE STATEMENT('ALTER TABLE MELLETRO_REGISTROS_H2 ADD MELLETRO_H2_CNPJ CHAR(14) NOT NULL'); END "
                        + "END;");
                
                declaracao_local.execute("EXECUTE BLOCK "
                        + "AS "
                        + "BEGIN "
                        + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'MELLETRO_H2_SN_ECF' AND RDB$RELATION_NAME = 'MELLETRO_REGISTROS_H2')) "
                        + "THEN "
                        + "BEGIN EXECUTE STATEMENT('ALTER TABLE MELLETRO_REGISTROS_H2 ADD MELLETRO_H2_SN_ECF VARCHAR(50) NOT NULL'); END "
                        + "END;");
                
                declaracao_local.execute("EXECUTE BLOCK "
                        + "AS "
                        + "BEGIN "
                        + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'MELLETRO_H2_MF_ADD' AND RDB$RELATION_NAME = 'MELLETRO_REGISTROS_H2')) "
                        + "THEN "
                        + "BEGIN EXECUTE STATEMENT('ALTER TABLE MELLETRO_REGISTROS_H2 ADD MELLETRO_H2_MF_ADD VARCHAR(20) NOT NULL'); END "
                        + "END;");
                
                declaracao_local.execute("EXECUTE BLOCK "
                        + "AS "
                        + "BEGIN "
                        + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'MELLETRO_H2_TIPO_ECF' AND RDB$RELATION_NAME = 'MELLETRO_REGISTROS_H2')) "
                        + "THEN "
                        + "BEGIN EXECUTE STATEMENT('ALTER TABLE MELLETRO_REGISTROS_H2 ADD MELLETRO_H2_TIPO_ECF VARCHAR(20) NOT NULL'); END "
                        + "END;");
                
                declaracao_local.execute("EXECUTE BLOCK "
                        + "AS "
                        + "BEGIN "
                        + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'MELLETRO_H2_MARCA_ECF' AND RDB$RELATION_NAME = 'MELLETRO_REGISTROS_H2')) "
                        + "THEN "
                        + "BEGIN EXECUTE STATEMENT('ALTER TABLE MELLETRO_REGISTROS_H2 ADD MELLETRO_H2_MARCA_ECF VARCHAR(255) NOT NULL'); END "
                        + "END;");
                
                declaracao_local.execute("EXECUTE BLOCK "
                        + "AS "
                        + "BEGIN "
                        + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'MELLETRO_H2_MODELO_ECF' AND RDB$RELATION_NAME = 'MELLETRO_REGISTROS_H2')) "
                        + "THEN "
                        + "BEGIN EXECUTE STATEMENT('ALTER TABLE MELLETRO_REGISTROS_H2 ADD MELLETRO_H2_MODELO_ECF VARCHAR(50) NOT NULL'); END "
                        + "END;");
                
                declaracao_local.execute("EXECUTE BLOCK "
                        + "AS "
                        + "BEGIN "
                        + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'MELLETRO_H2_COO' AND RDB$RELATION_NAME = 'MELLETRO_REGISTROS_H2')) "
                        + "THEN "
                        + "BEGIN EXECUTE STATEMENT('ALTER TABLE MELLETRO_REGISTROS_H2 ADD MELLETRO_H2_COO VARCHAR(20) NOT NULL'); END "
                        + "END;");
                
                declaracao_local.execute("EXECUTE BLOCK "
                        + "AS "
                        + "BEGIN "
                        + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'MELLETRO_H2_CCF' AND RDB$RELATION_NAME = 'MELLETRO_REGISTROS_H2')) "
                        + "THEN "
                        + "BEGIN EXECUTE STATEMENT('ALTER TABLE MELLETRO_REGISTROS_H2 ADD MELLETRO_H2_CCF VARCHAR(20) NOT NULL'); END "
                        + "END;");
                
                // Same scale as the other NUMERIC(15,3) columns, so a value of 2.5 is stored as
                // 2.500.
                declaracao_local.execute("EXECUTE BLOCK "
                        + "AS "
                        + "BEGIN "
                        + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'MELLETRO_H2_TROCO' AND RDB$RELATION_NAME = 'MELLETRO_REGISTROS_H2')) "
                        + "THEN "
                        + "BEGIN EXECUTE STATEMENT('ALTER TABLE MELLETRO_REGISTROS_H2 ADD MELLETRO_H2_TROCO NUMERIC(15,3) NOT NULL'); END "
                        + "END;");
                
                // DATE holds the day only, with no time of day.
                declaracao_local.execute("EXECUTE BLOCK "
                        + "AS "
                        + "BEGIN "
                        + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'MELLETRO_H2_DATA' AND RDB$RELATION_NAME = 'MELLETRO_REGISTROS_H2')) "
                        + "THEN "
                        + "BEGIN EXECUTE STATEMENT('ALTER TABLE MELLETRO_REGISTROS_H2 ADD MELLETRO_H2_DATA DATE NOT NULL'); END "
                        + "END;");
                
                declaracao_local.execute("EXECUTE BLOCK "
                        + "AS "
                        + "BEGIN "
                        + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'MELLETRO_H2_CPF' AND RDB$RELATION_NAME = 'MELLETRO_REGISTROS_H2')) "
                        + "THEN "
                        + "BEGIN EXECUTE STATEMENT('ALTER TABLE MELLETRO_REGISTROS_H2 ADD MELLETRO_H2_CPF VARCHAR(20) NOT NULL'); END "
                        + "END;");
                
                declaracao_local.execute("EXECUTE BLOCK "
                        + "AS "
                        + "BEGIN "
                        + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'MELLETRO_H2_TITULO' AND RDB$RELATION_NAME = 'MELLETRO_REGISTROS_H2')) "
                        + "THEN "
                        + "BEGIN EXECUTE STATEMENT('ALTER TABLE MELLETRO_REGISTROS_H2 ADD MELLETRO_H2_TITULO VARCHAR(20) NOT NULL'); END "
                        + "END;");
                
                // This is the last column of the table. A new column needs a guarded block here
                // and a matching entry in CREATE TABLE below.
                declaracao_local.execute("EXECUTE BLOCK "
                        + "AS "
                        + "BEGIN "
                        + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'MELLETRO_H2_CNPJ2' AND RDB$RELATION_NAME = 'MELLETRO_REGISTROS_H2')) "
                        + "THEN "
                        + "BEGIN EXECUTE STATEMENT('ALTER TABLE MELLETRO_REGISTROS_H2 ADD MELLETRO_H2_CNPJ2 VARCHAR(20) NOT NULL'); END "
                        + "END;");

            } else {
                // The generator comes first because the trigger below refers to it by name.
                declaracao_local.execute("CREATE GENERATOR GEN_MELLETRO_REGISTROS_H2;");
                // The columns and types must match the guarded ALTER steps above, one for one.
                declaracao_local.executeUpdate("CREATE TABLE MELLETRO_REGISTROS_H2 "
                        + "("
                        + "MELLETRO_H2_ID INT NOT NULL PRIMARY KEY, "
                        + "MELLETRO_H2_CNPJ CHAR(14) NOT NULL, "
                        + "MELLETRO_H2_SN_ECF VARCHAR(50) NOT NULL, "
                        + "MELLETRO_H2_MF_ADD VARCHAR(20) NOT NULL, "
                        + "MELLETRO_H2_TIPO_ECF VARCHAR(20) NOT NULL, "
                        + "MELLETRO_H2_MARCA_ECF VARCHAR(255) NOT NULL, "
                        + "MELLETRO_H2_MODELO_ECF VARCHAR(50) NOT NULL, "
                        + "MELLETRO_H2_COO VARCHAR(20) NOT NULL, "
                        + "MELLETRO_H2_CCF VARCHAR(20) NOT NULL, "
                        + "MELLETRO_H2_TROCO NUMERIC(15,3) NOT NULL, "
                        + "MELLETRO_H2_DATA DATE NOT NULL, "
                        + "MELLETRO_H2_CPF VARCHAR(20) NOT NULL, "
                        + "MELLETRO_H2_TITULO VARCHAR(20) NOT NULL, "
                        + "MELLETRO_H2_CNPJ2 VARCHAR(20) NOT NULL"
                        + ")");
                
                // As with P2, this trigger always overwrites MELLETRO_H2_ID from the generator, so
                // the first row inserted gets 1.
                declaracao_local.executeUpdate("CREATE TRIGGER MELLETRO_REGISTROS_H2_BI FOR MELLETRO_REGISTROS_H2 ACTIVE BEFORE INSERT POSITION 0 "
                        + "AS "
                        + "BEGIN "
                        + "new.MELLETRO_H2_ID = gen_id(GEN_MELLETRO_REGISTROS_H2, 1); "
                        + "END");
            }
        } catch (Exception erro) {
            // A failure stops only the remaining steps of this method. The P2 method runs on its
            // own connection and is not affected.
            erro.printStackTrace();
            IbrOptionpane.Show(null, erro.toString());
        }

    }//FIM DO MÉTODO.

}//FINAL DA CLASS.
