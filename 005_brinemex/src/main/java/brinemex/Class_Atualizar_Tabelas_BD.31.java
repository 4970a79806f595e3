package brinemex;

import banco_de_dados.Class_Conexao_Banco_Dados;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

import personalizados.IbrOptionpane;

/**
 * Brings the Firebird tables used here up to date: each method creates its table if absent, or
 * adds any columns it lacks, so running it again changes nothing already in place.
 */
public class Class_Atualizar_Tabelas_BD {

    /**
     * Ensures MELLETRO_REGISTROS_A2 exists with all five columns.
     */
    private void MELLETRO_REGISTROS_A2() {
        // Only a relation row with RDB$FLAGS=1 counts as the table existing; with no such row, the
        // create branch runs.
        try (Connection conn = Class_Conexao_Banco_Dados.GetConnection(); Statement stmt = conn.createStatement(); ResultSet rs = stmt.executeQuery("SELECT * FROM RDB$RELATIONS WHERE RDB$FLAGS=1 and RDB$RELATION_NAME='MELLETRO_REGISTROS_A2'")) {
            // Under JDBC, running another statement on stmt closes rs, so the existence check must
            // be read here before stmt is reused.
            if (rs.next()) {
                // Each block adds its column only when RDB$RELATION_FIELDS has no row for it, so a
                // column present under the same name is kept as it is.
                stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'MELLETRO_A2_ID' AND RDB$RELATION_NAME = 'MELLETRO_REGISTROS_A2')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE MELLETRO_REGISTROS_A2 ADD MELLETRO_A2_ID INT NOT NULL PRIMARY KEY'); END END;");
                stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'MELLETRO_A2_DATA' AND RDB$RELATION_NAME = 'MELLETRO_REGISTROS_A2')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE MELLETRO_REGISTROS_A2 ADD MELLETRO_A2_DATA DATE NOT NULL'); END END;");
                stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'MELLETRO_A2_MEIO_PGTO' AND RDB$RELATION_NAME = 'MELLETRO_REGISTROS_A2')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE MELLETRO_REGISTROS_A2 ADD MELLETRO_A2_MEIO_PGTO VARCHAR(255) NOT NULL'); END END;");
                stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'MELLETRO_A2_COD_TIPO' AND RDB$RELATION_NAME = 'MELLETRO_REGISTROS_A2')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE MELLETRO_REGISTROS_A2 ADD MELLETRO_A2_COD_TIPO INT NOT NULL'); END END;");
                // NUMERIC(15,3) keeps three decimal places, for example 12.345.
                stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'MELLETRO_A2_VALOR' AND RDB$RELATION_NAME = 'MELLETRO_REGISTROS_A2')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE MELLETRO_REGISTROS_A2 ADD MELLETRO_A2_VALOR NUMERIC(15,3) NOT NULL'); END END;");
            } else {
                // CREATE GENERATOR fails if the generator already exists, so this branch relies on
                // the generator and the table being absent together.
                stmt.execute("CREATE GENERATOR GEN_MELLETRO_REGISTROS_A2;");
                stmt.executeUpdate("CREATE TABLE MELLETRO_REGISTROS_A2 (MELLETRO_A2_ID INT NOT NULL PRIMARY KEY, MELLETRO_A2_DATA DATE NOT NULL, MELLETRO_A2_MEIO_PGTO VARCHAR(255) NOT NULL, MELLETRO_A2_COD_TIPO INT NOT NULL, MELLETRO_A2_VALOR NUMERIC(15,3) NOT NULL)");
                // The trigger references the table and the generator, so it must come after both.
                // It always replaces the ID with the next generator value; a new generator gives 1
                // to the first insert.
                stmt.executeUpdate("CREATE TRIGGER MELLETRO_REGISTROS_A2_BI FOR MELLETRO_REGISTROS_A2 ACTIVE BEFORE INSERT POSITION 0 AS BEGIN new.MELLETRO_A2_ID = gen_id(GEN_MELLETRO_REGISTROS_A2, 1); END");//CREATE A NEW TRIGGER FOR THE NEW TABLE
            }
        } catch (Exception ex) {
            // The error is shown and swallowed, and the statements after the failing one in this
            // method are skipped.
            ex.printStackTrace();
            IbrOptionpane.Show(null, ex.toString());
        }
    }

    /**
     * Ensures VENDEDORES exists with its columns and the foreign key to CIDADES.
     */
    private void VENDEDORES() {
        try (Connection conn = Class_Conexao_Banco_Dados.GetConnection(); Statement stmt = conn.createStatement(); ResultSet rs = stmt.executeQuery("SELECT * FROM RDB$RELATIONS WHERE RDB$FLAGS=1 and RDB$RELATION_NAME='VENDEDORES'")) {
            if (rs.next()) {
                stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'VENDEDOR_ID' AND RDB$RELATION_NAME = 'VENDEDORES')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE VENDEDORES ADD VENDEDOR_ID INT NOT NULL PRIMARY KEY'); END END;");
                stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'VENDEDOR_NAME' AND RDB$RELATION_NAME = 'VENDEDORES')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE VENDEDORES ADD VENDEDOR_NAME VARCHAR(255) NOT NULL'); END END;");
                stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'VENDEDOR_COMISSAO' AND RDB$RELATION_NAME = 'VENDEDORES')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE VENDEDORES ADD VENDEDOR_COMISSAO NUMERIC (15,3) NOT NULL'); END END;");
                stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'VENDEDOR_DISPOSITIVO' AND RDB$RELATION_NAME = 'VENDEDORES')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE VENDEDORES ADD VENDEDOR_DISPOSITIVO INT NOT NULL'); END END;");
                // The foreign key is added in the same block as its column, so it is created only
                // when the column is newly added.
                stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'VENDEDOR_CIDADE' AND RDB$RELATION_NAME = 'VENDEDORES')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE VENDEDORES ADD VENDEDOR_CIDADE INT NOT NULL'); EXECUTE STATEMENT('alter table VENDEDORES add constraint FK_VENDEDOR_CIDADE foreign key (VENDEDOR_CIDADE) references CIDADES(CIDADE_ID)'); END END;");
                stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'VENDEDOR_FONE' AND RDB$RELATION_NAME = 'VENDEDORES')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE VENDEDORES ADD VENDEDOR_FONE CHAR(11)'); END END;");
                stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'VENDEDOR_FOTO' AND RDB$RELATION_NAME = 'VENDEDORES')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE VENDEDORES ADD VENDEDOR_FOTO BLOB'); END END;");
                // Quotes are doubled inside the EXECUTE STATEMENT string, so the column default
                // reaches the server as '0.00'.
                stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'VENDEDOR_COMISSAO_PED_ELETR' AND RDB$RELATION_NAME = 'VENDEDORES')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE VENDEDORES ADD VENDEDOR_COMISSAO_PED_ELETR NUMERIC(15,3) default ''0.00'' NOT NULL'); END END;");
                stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'VENDEDOR_ATIVO' AND RDB$RELATION_NAME = 'VENDEDORES')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE VENDEDORES ADD VENDEDOR_ATIVO CHAR(1) default ''S'' NOT NULL'); END END;");
            } else {
                stmt.execute("CREATE GENERATOR GEN_VENDEDORES;");
                stmt.executeUpdate("CREATE TABLE VENDEDORES (VENDEDOR_ID INT NOT NULL PRIMARY KEY, VENDEDOR_NAME VARCHAR(255) NOT NULL, VENDEDOR_COMISSAO NUMERIC (15,3) NOT NULL, VENDEDOR_DISPOSITIVO INT NOT NULL, VENDEDOR_CIDADE INT NOT NULL, VENDEDOR_FONE CHAR(11) NOT NULL, VENDEDOR_FOTO BLOB, VENDEDOR_ATIVO CHAR(1) default 'S' NOT NULL, VENDEDOR_COMISSAO_PED_ELETR NUMERIC(15,3) default '0.00' NOT NULL)");
                stmt.executeUpdate("CREATE TRIGGER VENDEDORES_BI FOR VENDEDORES ACTIVE BEFORE INSERT POSITION 0 AS BEGIN new.VENDEDOR_ID = gen_id(GEN_VENDEDORES, 1); END");//CREATE A NEW TRIGGER FOR THE NEW TABLE
                // CIDADES(CIDADE_ID) must already exist, or this statement fails after the table
                // and trigger have been created.
                stmt.executeUpdate("alter table VENDEDORES add constraint FK_VENDEDOR_CIDADE foreign key (VENDEDOR_CIDADE) references CIDADES(CIDADE_ID)");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            IbrOptionpane.Show(null, ex.toString());
        }
    }

    /**
     * Ensures ALLENOR_FLEX exists with its columns and the foreign key to VENDEDORES.
     */
    private void ALLENOR_FLEX() {
        try (Connection conn = Class_Conexao_Banco_Dados.GetConnection(); Statement stmt = conn.createStatement(); ResultSet rs = stmt.executeQuery("SELECT * FROM RDB$RELATIONS WHERE RDB$FLAGS=1 and RDB$RELATION_NAME='ALLENOR_FLEX'")) {
            if (rs.next()) {
                stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'FLEX_ID' AND RDB$RELATION_NAME = 'ALLENOR_FLEX')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE ALLENOR_FLEX ADD FLEX_ID INT NOT NULL PRIMARY KEY'); END END;");
                // Needs VENDEDORES with VENDEDOR_ID already in place for the constraint to be
                // created.
                stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'FLEX_VENDEDOR' AND RDB$RELATION_NAME = 'ALLENOR_FLEX')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE ALLENOR_FLEX ADD FLEX_VENDEDOR INT NOT NULL'); EXECUTE STATEMENT('alter table ALLENOR_FLEX add constraint FK_FLEX_VENDEDOR foreign key (FLEX_VENDEDOR) references VENDEDORES(VENDEDOR_ID)'); END END;");
                stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'FLEX_SALDO' AND RDB$RELATION_NAME = 'ALLENOR_FLEX')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE ALLENOR_FLEX ADD FLEX_SALDO NUMERIC (15,3) NOT NULL'); END END;");
                stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'FLEX_DATA' AND RDB$RELATION_NAME = 'ALLENOR_FLEX')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE ALLENOR_FLEX ADD FLEX_DATA TIMESTAMP NOT NULL'); END END;");
            } else {
                stmt.execute("CREATE GENERATOR GEN_ALLENOR_FLEX;");
                stmt.executeUpdate("CREATE TABLE ALLENOR_FLEX (FLEX_ID INT NOT NULL PRIMARY KEY, FLEX_VENDEDOR INT NOT NULL, FLEX_SALDO NUMERIC (15,3) NOT NULL, FLEX_DATA TIMESTAMP NOT NULL)");
                stmt.executeUpdate("CREATE TRIGGER ALLENOR_FLEX_BI FOR ALLENOR_FLEX ACTIVE BEFORE INSERT POSITION 0 AS BEGIN new.FLEX_ID = gen_id(GEN_ALLENOR_FLEX, 1); END");//CREATE A NEW TRIGGER FOR THE NEW TABLE
                // Added after CREATE TABLE; it fails if VENDEDORES does not exist yet.
                stmt.executeUpdate("alter table ALLENOR_FLEX add constraint FK_FLEX_VENDEDOR foreign key (FLEX_VENDEDOR) references VENDEDORES(VENDEDOR_ID)");
            }
        } catch (Exception ex) {
            // Only the dialog reports the failure here; no stack trace is printed.
            IbrOptionpane.Show(null, ex.toString());
        }
    }
}
