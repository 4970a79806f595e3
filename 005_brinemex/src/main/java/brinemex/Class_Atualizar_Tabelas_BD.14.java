package brinemex;

import banco_de_dados.Class_Conexao_Banco_Dados;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

import personalizados.IbrOptionpane;

/**
 * Brings the Firebird schema up to date. Each method either creates one table with its generator
 * and insert trigger, or adds whichever of its columns are missing.
 */
public class Class_Atualizar_Tabelas_BD {
    
    /**
     * Ensures REGISTER_HASH exists with all five columns. Any SQL error stops the remaining
     * statements of the method. The error is only shown in a dialog and is not rethrown, so the
     * caller cannot tell whether the update worked.
     */
    private void REGISTER_HASH(){
       try {
            try (Connection con = Class_Conexao_Banco_Dados.GetConnection();
                 Statement stmt = con.createStatement();
                 ResultSet rs = stmt.executeQuery("SELECT * FROM RDB$RELATIONS WHERE RDB$FLAGS=1 and RDB$RELATION_NAME='REGISTER_HASH'")) {
                // The table counts as present only when a row has RDB$FLAGS=1 and the exact
                // uppercase name; otherwise the create branch runs. The result set is read only
                // once, because running another statement on stmt closes it.
                if(rs.next()){
                   // DDL cannot run directly inside a PSQL block, so each ALTER goes through
                   // EXECUTE STATEMENT. It runs only when RDB$RELATION_FIELDS has no column of
                   // that name in this table, so rerunning changes nothing.
                   stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'REGISTER_HASH_ID' " +
"AND RDB$RELATION_NAME = 'REGISTER_HASH')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE REGISTER_HASH ADD REGISTER_HASH_ID INT NOT NULL PRIMARY KEY'); END END;");
                   stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'REGISTER_HASH_TABLE' " +
"AND RDB$RELATION_NAME = 'REGISTER_HASH')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE REGISTER_HASH ADD REGISTER_HASH_TABLE VARCHAR(255) NOT NULL'); END END;");
                   stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'REGISTER_HASH_COLS' " +
"AND RDB$RELATION_NAME = 'REGISTER_HASH')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE REGISTER_HASH ADD REGISTER_HASH_COLS VARCHAR(5000) NOT NULL'); END END;");
		   // Column types here must match the CREATE TABLE below, so databases updated in place
		   // end up with the same columns as new ones.
		   stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'REGISTER_HASH_MD5' " +
"AND RDB$RELATION_NAME = 'REGISTER_HASH')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE REGISTER_HASH ADD REGISTER_HASH_MD5 VARCHAR(255) NOT NULL'); END END;");
		   stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'REGISTER_HASH_DATE' " +
"AND RDB$RELATION_NAME = 'REGISTER_HASH')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE REGISTER_HASH ADD REGISTER_HASH_DATE DATE NOT NULL'); END END;");
                }else{
                   // The generator has to exist before the trigger that calls gen_id on it. If the
                   // generator already exists but the table does not, this statement fails and
                   // nothing below it runs.
                   stmt.execute("CREATE GENERATOR GEN_REGISTER_HASH_ID;");
                   stmt.executeUpdate("CREATE TABLE REGISTER_HASH (REGISTER_HASH_ID INT NOT NULL PRIMARY KEY, REGISTER_HASH_TABLE VARCHAR(255) NOT NULL, REGISTER_HASH_COLS VARCHAR(5000) NOT NULL, REGISTER_HASH_DATE DATE NOT NULL, REGISTER_HASH_MD5 VARCHAR(255) NOT NULL)");
		   // The trigger replaces any ID given on insert. With a new generator, the first insert
		   // gets 1 and the next gets 2.
		   stmt.executeUpdate("CREATE TRIGGER REGISTER_HASH_BI FOR REGISTER_HASH ACTIVE BEFORE INSERT POSITION 0 AS BEGIN new.REGISTER_HASH_ID = gen_id(GEN_REGISTER_HASH_ID, 1); END");
                }
            }
       } catch (Exception e) { IbrOptionpane.Show(null, e.toString()); }
    }
    
    /**
     * Same pattern as REGISTER_HASH for PRODUTOS_MOD_IPI. The table name is plural, while the
     * columns, generator and trigger use the singular PRODUTO_MOD_IPI, so these names must be
     * copied exactly between statements.
     */
    private void PRODUTOS_MOD_IPI(){
       try {
            try (Connection con = Class_Conexao_Banco_Dados.GetConnection();
                 Statement stmt = con.createStatement();
                 ResultSet rs = stmt.executeQuery("SELECT * FROM RDB$RELATIONS WHERE RDB$FLAGS=1 and RDB$RELATION_NAME='PRODUTOS_MOD_IPI'")) {
                if(rs.next()){
                   stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'PRODUTO_MOD_IPI_ID' " +
"AND RDB$RELATION_NAME = 'PRODUTOS_MOD_IPI')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE PRODUTOS_MOD_IPI ADD PRODUTO_MOD_IPI_ID INT NOT NULL PRIMARY KEY'); END END;");
                   stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'PRODUTO_MOD_IPI_VALOR' " +
"AND RDB$RELATION_NAME = 'PRODUTOS_MOD_IPI')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE PRODUTOS_MOD_IPI ADD PRODUTO_MOD_IPI_VALOR CHAR(2) NOT NULL'); END END;");
                   stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'PRODUTO_MOD_IPI_DESCR' " +
"AND RDB$RELATION_NAME = 'PRODUTOS_MOD_IPI')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE PRODUTOS_MOD_IPI ADD PRODUTO_MOD_IPI_DESCR VARCHAR(255) NOT NULL'); END END;");
                }else{
                   stmt.execute("CREATE GENERATOR GEN_PRODUTO_MOD_IPI;");
                   stmt.executeUpdate("CREATE TABLE PRODUTOS_MOD_IPI (PRODUTO_MOD_IPI_ID INT NOT NULL PRIMARY KEY, PRODUTO_MOD_IPI_VALOR CHAR(2) NOT NULL, PRODUTO_MOD_IPI_DESCR VARCHAR(255) NOT NULL)");
		   stmt.executeUpdate("CREATE TRIGGER PRODUTO_MOD_IPI_BI FOR PRODUTOS_MOD_IPI ACTIVE BEFORE INSERT POSITION 0 AS BEGIN new.PRODUTO_MOD_IPI_ID = gen_id(GEN_PRODUTO_MOD_IPI, 1); END");
                }
            }
       } catch (Exception e) { IbrOptionpane.Show(null, e.toString()); }
    }
    
    /**
     * Same pattern for PRODUTOS_MOD_COFINS, whose trigger calls GEN_PRODUTO_MOD_COFINS.
     */
    private void PRODUTOS_MOD_COFINS(){
       try {
            try (Connection con = Class_Conexao_Banco_Dados.GetConnection();
                 Statement stmt = con.createStatement();
                 ResultSet rs = stmt.executeQuery("SELECT * FROM RDB$RELATIONS WHERE RDB$FLAGS=1 and RDB$RELATION_NAME='PRODUTOS_MOD_COFINS'")) {
                if(rs.next()){
                   stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'PRODUTO_MOD_COFINS_ID' " +
"AND RDB$RELATION_NAME = 'PRODUTOS_MOD_COFINS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE PRODUTOS_MOD_COFINS ADD PRODUTO_MOD_COFINS_ID INT NOT NULL PRIMARY KEY'); END END;");
                   stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'PRODUTO_MOD_COFINS_VALOR' " +
"AND RDB$RELATION_NAME = 'PRODUTOS_MOD_COFINS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE PRODUTOS_MOD_COFINS ADD PRODUTO_MOD_COFINS_VALOR CHAR(2) NOT NULL'); END END;");
                   stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'PRODUTO_MOD_COFINS_DESCR' " +
"AND RDB$RELATION_NAME = 'PRODUTOS_MOD_COFINS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE PRODUTOS_MOD_COFINS ADD PRODUTO_MOD_COFINS_DESCR VARCHAR(255) NOT NULL'); END END;");
                }else{
                   stmt.execute("CREATE GENERATOR GEN_PRODUTO_MOD_COFINS;");
                   stmt.executeUpdate("CREATE TABLE PRODUTOS_MOD_COFINS (PRODUTO_MOD_COFINS_ID INT NOT NULL PRIMARY KEY, PRODUTO_MOD_COFINS_VALOR CHAR(2) NOT NULL, PRODUTO_MOD_COFINS_DESCR VARCHAR(255) NOT NULL)");
		   stmt.executeUpdate("CREATE TRIGGER PRODUTO_MOD_COFINS_BI FOR PRODUTOS_MOD_COFINS ACTIVE BEFORE INSERT POSITION 0 AS BEGIN new.PRODUTO_MOD_COFINS_ID = gen_id(GEN_PRODUTO_MOD_COFINS, 1); END");
                }
            }
       } catch (Exception e) { IbrOptionpane.Show(null, e.toString()); }
    }
    
    /**
     * Same pattern for PRODUTOS_MOD_PIS, whose trigger calls GEN_PRODUTO_MOD_PIS.
     */
    private void PRODUTOS_MOD_PIS(){
       try {
            try (Connection con = Class_Conexao_Banco_Dados.GetConnection();
                 Statement stmt = con.createStatement();
                 ResultSet rs = stmt.executeQuery("SELECT * FROM RDB$RELATIONS WHERE RDB$FLAGS=1 and RDB$RELATION_NAME='PRODUTOS_MOD_PIS'")) {
                if(rs.next()){
                   stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'PRODUTO_MOD_PIS_ID' " +
"AND RDB$RELATION_NAME = 'PRODUTOS_MOD_PIS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE PRODUTOS_MOD_PIS ADD PRODUTO_MOD_PIS_ID INT NOT NULL PRIMARY KEY'); END END;");
                   stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'PRODUTO_MOD_PIS_VALOR' " +
"AND RDB$RELATION_NAME = 'PRODUTOS_MOD_PIS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE PRODUTOS_MOD_PIS ADD PRODUTO_MOD_PIS_VALOR CHAR(2) NOT NULL'); END END;");
                   stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'PRODUTO_MOD_PIS_DESCR' " +
"AND RDB$RELATION_NAME = 'PRODUTOS_MOD_PIS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE PRODUTOS_MOD_PIS ADD PRODUTO_MOD_PIS_DESCR VARCHAR(255) NOT NULL'); END END;");
                }else{
                   stmt.execute("CREATE GENERATOR GEN_PRODUTO_MOD_PIS;");
                   stmt.executeUpdate("CREATE TABLE PRODUTOS_MOD_PIS (PRODUTO_MOD_PIS_ID INT NOT NULL PRIMARY KEY, PRODUTO_MOD_PIS_VALOR CHAR(2) NOT NULL, PRODUTO_MOD_PIS_DESCR VARCHAR(255) NOT NULL)");
		   stmt.executeUpdate("CREATE TRIGGER PRODUTO_MOD_PIS_BI FOR PRODUTOS_MOD_PIS ACTIVE BEFORE INSERT POSITION 0 AS BEGIN new.PRODUTO_MOD_PIS_ID = gen_id(GEN_PRODUTO_MOD_PIS, 1); END");
                }
            }
       } catch (Exception e) { IbrOptionpane.Show(null, e.toString()); }
    }
    
    /**
     * Same pattern for PRODUTOS_MOD_ICMSST, whose trigger calls GEN_PRODUTO_MOD_ICMSST.
     */
    private void PRODUTOS_MOD_ICMSST(){
       try {
            try (Connection con = Class_Conexao_Banco_Dados.GetConnection();
                 Statement stmt = con.createStatement();
                 ResultSet rs = stmt.executeQuery("SELECT * FROM RDB$RELATIONS WHERE RDB$FLAGS=1 and RDB$RELATION_NAME='PRODUTOS_MOD_ICMSST'")) {
                if(rs.next()){
                   stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'PRODUTO_MOD_ICMSST_ID' " +
"AND RDB$RELATION_NAME = 'PRODUTOS_MOD_ICMSST')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE PRODUTOS_MOD_ICMSST ADD PRODUTO_MOD_ICMSST_ID INT NOT NULL PRIMARY KEY'); END END;");
                   // VALOR is INT in this table, unlike the CHAR(2) used by the IPI, COFINS and
                   // PIS tables. Keep the alter and create branches in agreement.
                   stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'PRODUTO_MOD_ICMSST_VALOR' " +
"AND RDB$RELATION_NAME = 'PRODUTOS_MOD_ICMSST')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE PRODUTOS_MOD_ICMSST ADD PRODUTO_MOD_ICMSST_VALOR INT NOT NULL'); END END;");
                   stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'PRODUTO_MOD_ICMSST_DESCR' " +
"AND RDB$RELATION_NAME = 'PRODUTOS_MOD_ICMSST')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE PRODUTOS_MOD_ICMSST ADD PRODUTO_MOD_ICMSST_DESCR VARCHAR(255) NOT NULL'); END END;");
                }else{
                   stmt.execute("CREATE GENERATOR GEN_PRODUTO_MOD_ICMSST;");
                   stmt.executeUpdate("CREATE TABLE PRODUTOS_MOD_ICMSST (PRODUTO_MOD_ICMSST_ID INT NOT NULL PRIMARY KEY, PRODUTO_MOD_ICMSST_VALOR INT NOT NULL, PRODUTO_MOD_ICMSST_DESCR VARCHAR(255) NOT NULL)");
		   stmt.executeUpdate("CREATE TRIGGER PRODUTO_MOD_ICMSST_BI FOR PRODUTOS_MOD_ICMSST ACTIVE BEFORE INSERT POSITION 0 AS BEGIN new.PRODUTO_MOD_ICMSST_ID = gen_id(GEN_PRODUTO_MOD_ICMSST, 1); END");
                }
            }
       } catch (Exception e) { IbrOptionpane.Show(null, e.toString()); }
    }
   
    
}
