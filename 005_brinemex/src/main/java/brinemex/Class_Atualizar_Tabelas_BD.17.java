package brinemex;

import banco_de_dados.Class_Conexao_Banco_Dados;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

import personalizados.IbrOptionpane;

/**
 * Brings the product group, subgroup, unit and fractional unit tables in a Firebird database up to
 * the expected schema. Each method creates its table when it is missing, or adds any missing
 * columns when it exists, so running it again changes nothing once the schema matches.
 */
public class Class_Atualizar_Tabelas_BD {
  
    
//    -------------------------------PRODUTOS_SUBGRUPOS----------------------------------------------
    private void PRODUTOS_SUBGRUPOS(){
        
//        VERIFICA SE AS TABELAS EXISTEM E ATUALIZA O BANCO DE DADOS
        
//        TABELA PRODUTOS_SUBGRUPOS
        try (Connection conn = Class_Conexao_Banco_Dados.GetConnection()) {
                try (Statement stmt = conn.createStatement()) {
                    // Only a row with RDB$FLAGS equal to 1 counts as the table existing; otherwise
                    // the create branch runs. rs is read once, before stmt is reused, because
                    // running another statement on the same Statement closes it.
                    try (ResultSet rs = stmt.executeQuery("SELECT * FROM RDB$RELATIONS WHERE RDB$FLAGS=1 and RDB$RELATION_NAME='PRODUTOS_SUBGRUPOS'")) {
                    if (rs.next()){
                        
//                      CAMPO PRODUTO_SUBGRUPO_ID
                        String sql ="EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'PRODUTO_SUBGRUPO_ID' AND RDB$RELATION_NAME = 'PRODUTOS_SUBGRUPOS'))"+
                                                " THEN BEGIN EXECUTE STATEMENT('ALTER TABLE PRODUTOS_SUBGRUPOS ADD PRODUTO_SUBGRUPO_ID INT NOT NULL PRIMARY KEY');"+
                                                " END END;";
                        // DDL cannot run directly inside PSQL, so each ALTER is wrapped in EXECUTE
                        // STATEMENT inside an EXECUTE BLOCK. The NOT EXISTS check on
                        // RDB$RELATION_FIELDS turns it into a no-op when the column is already
                        // there.
                        stmt.execute(sql);
//                        fim campo PRODUTO_SUBGRUPO_ID =================================================================
//                      CAMPO PRODUTO_GRUPO_ID=====================================================================
                        String sql2 ="EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'PRODUTO_GRUPO_ID' AND RDB$RELATION_NAME = 'PRODUTOS_SUBGRUPOS'))"+
                                                " THEN BEGIN EXECUTE STATEMENT('ALTER TABLE PRODUTOS_SUBGRUPOS ADD PRODUTO_GRUPO_ID INT NOT NULL');"+
                                                " EXECUTE STATEMENT('alter table PRODUTOS_SUBGRUPOS add constraint FK_PRODUTO_GRUPO foreign key (PRODUTO_GRUPO_ID) references PRODUTOS_GRUPOS(PRODUTO_GRUPO_ID)');"+
                                                " END END;";
                        // The column and its foreign key are added in the same block, so the key
                        // is only added at the moment the column is. PRODUTOS_GRUPOS must already
                        // exist with PRODUTO_GRUPO_ID, or this statement fails.
                        stmt.execute(sql2);
//                      CAMPO PRODUTO_SUBGRUPO_DESCR=====================================================================
                        String sql3 ="EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'PRODUTO_SUBGRUPO_DESCR' AND RDB$RELATION_NAME = 'PRODUTOS_SUBGRUPOS'))"+
                                                " THEN BEGIN EXECUTE STATEMENT('ALTER TABLE PRODUTOS_SUBGRUPOS ADD PRODUTO_SUBGRUPO_DESCR VARCHAR(255) NOT NULL');"+
                                                " END END;";
                        // Column types here must match the CREATE TABLE below, or a database built
                        // by one path ends up different from one updated by the other.
                        stmt.execute(sql3);
//                      FIM CAMPO PRODUTO_SUBGRUPO_DESCR=====================================================================
                    }
                    else{
                        // Order matters: the generator must exist before the trigger that calls
                        // gen_id, and the table before both the trigger and the foreign key. A
                        // failure at any step skips the rest and goes to the catch, and whatever
                        // was already created stays.
                        stmt.execute("CREATE GENERATOR GEN_PRODUTO_SUBGRUPO;");
                        stmt.executeUpdate("CREATE TABLE PRODUTOS_SUBGRUPOS (" +
                        "PRODUTO_SUBGRUPO_ID INT NOT NULL PRIMARY KEY, " +   
                        "PRODUTO_GRUPO_ID INT NOT NULL, " +
                        "PRODUTO_SUBGRUPO_DESCR VARCHAR(255) NOT NULL" +        
                        ")");
                        // Replaces any ID given on insert with the next generator value. A fresh
                        // generator yields 1 on the first insert, then 2, 3 and so on.
                        stmt.executeUpdate("CREATE TRIGGER PRODUTO_SUBGRUPO_BI FOR PRODUTOS_SUBGRUPOS " +
                                         "ACTIVE BEFORE INSERT POSITION 0 " +
                                         "AS " +
                                         "BEGIN " +
                                         "new.PRODUTO_SUBGRUPO_ID = gen_id(GEN_PRODUTO_SUBGRUPO, 1); " +
                                         "END");
                        // Uses the same constraint name as the ALTER path above. PRODUTOS_GRUPOS
                        // must already be created, so PRODUTOS_GRUPOS() has to run before this
                        // method.
                        stmt.executeUpdate("alter table PRODUTOS_SUBGRUPOS add constraint FK_PRODUTO_GRUPO foreign key (PRODUTO_GRUPO_ID) references PRODUTOS_GRUPOS(PRODUTO_GRUPO_ID)");
                    }
                    }
                }//fim statement    
        }//fim conexao
        catch (Exception e){
            // Errors are only shown in a dialog with no parent window. The method then returns
            // normally, so a caller cannot tell that the update failed.
            IbrOptionpane.Show(null, e.toString());
        }  
}
//-------------------------------------PRODUTOS_GRUPOS-------------------------------------------------
    private void PRODUTOS_GRUPOS(){
        // Same check-then-create pattern as PRODUTOS_SUBGRUPOS. This is the table the subgroup
        // foreign key points to, so it has to be in place first.
        try (Connection conn = Class_Conexao_Banco_Dados.GetConnection()) {
                try (Statement stmt = conn.createStatement()) {
                    try (ResultSet rs = stmt.executeQuery("SELECT * FROM RDB$RELATIONS WHERE RDB$FLAGS=1 and RDB$RELATION_NAME='PRODUTOS_GRUPOS'")) {
                    if (rs.next()){

//                      CAMPO PRODUTO_GRUPO_ID
                        String sql ="EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'PRODUTO_GRUPO_ID' AND RDB$RELATION_NAME = 'PRODUTOS_GRUPOS'))"+
                                                " THEN BEGIN EXECUTE STATEMENT('ALTER TABLE PRODUTOS_GRUPOS ADD PRODUTO_GRUPO_ID INT NOT NULL PRIMARY KEY');"+
                                                " END END;";
                        stmt.execute(sql);
//                        fim campo PRODUTO_GRUPO_ID =================================================================
//                      CAMPO PRODUTO_GRUPO_DESCR=====================================================================
                        String sql3 ="EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'PRODUTO_GRUPO_DESCR' AND RDB$RELATION_NAME = 'PRODUTOS_GRUPOS'))"+
                                                " THEN BEGIN EXECUTE STATEMENT('ALTER TABLE PRODUTOS_GRUPOS ADD PRODUTO_GRUPO_DESCR VARCHAR(255) NOT NULL');"+
                                                " END END;";
                        stmt.execute(sql3);
//                      FIM CAMPO PRODUTO_GRUPO_DESCR=====================================================================
                    }
                    else{
                        // The generator comes before the trigger that reads it. This branch adds
                        // no foreign key, so it does not depend on any other table.
                        stmt.execute("CREATE GENERATOR GEN_PRODUTO_GRUPO;");
                        stmt.executeUpdate("CREATE TABLE PRODUTOS_GRUPOS (" +
                        "PRODUTO_GRUPO_ID INT NOT NULL PRIMARY KEY, " +   
                        "PRODUTO_GRUPO_DESCR VARCHAR(255) NOT NULL" +        
                        ")");
                        // Every insert gets its PRODUTO_GRUPO_ID from GEN_PRODUTO_GRUPO, so any
                        // value the caller supplies is overwritten.
                        stmt.executeUpdate("CREATE TRIGGER PRODUTO_GRUPO_BI FOR PRODUTOS_GRUPOS " +
                                         "ACTIVE BEFORE INSERT POSITION 0 " +
                                         "AS " +
                                         "BEGIN " +
                                         "new.PRODUTO_GRUPO_ID = gen_id(GEN_PRODUTO_GRUPO, 1); " +
                                         "END");
                    }
                    }
                }//fim statement    
        }//fim conexao
        catch (Exception e){
            IbrOptionpane.Show(null, e.toString());
        }  
    }
//--------------------------------------PRODUTOS_UNIDADES----------------------------------------------
    private void PRODUTOS_UNIDADES(){
        try (Connection conn = Class_Conexao_Banco_Dados.GetConnection()) {
                try (Statement stmt = conn.createStatement()) {
                    try (ResultSet rs = stmt.executeQuery("SELECT * FROM RDB$RELATIONS WHERE RDB$FLAGS=1 and RDB$RELATION_NAME='PRODUTOS_UNIDADES'")) {
                    // When the table exists, only missing columns are added; existing columns keep
                    // their current type even if it differs from the CREATE TABLE below.
                    if (rs.next()){
                      
//                      CAMPO PRODUTO_UN_ID
                        String sql ="EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'PRODUTO_UN_ID' AND RDB$RELATION_NAME = 'PRODUTOS_UNIDADES'))"+
                                                " THEN BEGIN EXECUTE STATEMENT('ALTER TABLE PRODUTOS_UNIDADES ADD PRODUTO_UN_ID INT NOT NULL PRIMARY KEY');"+
                                                " END END;";
                        stmt.execute(sql);
//                        fim campo PRODUTO_UN_ID =================================================================
//                      CAMPO PRODUTO_UN_SIGLA=====================================================================
                        String sql3 ="EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'PRODUTO_UN_SIGLA' AND RDB$RELATION_NAME = 'PRODUTOS_UNIDADES'))"+
                                                " THEN BEGIN EXECUTE STATEMENT('ALTER TABLE PRODUTOS_UNIDADES ADD PRODUTO_UN_SIGLA VARCHAR(20) NOT NULL');"+
                                                " END END;";
                        stmt.execute(sql3);
//                      FIM CAMPO PRODUTO_UN_SIGLA=====================================================================
//                      CAMPO PRODUTO_UN_DESC=====================================================================
                        String sql4 ="EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'PRODUTO_UN_DESC' AND RDB$RELATION_NAME = 'PRODUTOS_UNIDADES'))"+
                                                " THEN BEGIN EXECUTE STATEMENT('ALTER TABLE PRODUTOS_UNIDADES ADD PRODUTO_UN_DESC VARCHAR(255) NOT NULL');"+
                                                " END END;";
                        stmt.execute(sql4);
//                      FIM CAMPO PRODUTO_UN_DESC=====================================================================
                    }
                    else{
//                      A TABELA NÃO EXISTE: CRIA TODA A ESTRUTURA DA TABELA PRODUTOS_UNIDADES
                        stmt.execute("CREATE GENERATOR GEN_PRODUTO_UN;");
                        // PRODUTO_UN_SIGLA is VARCHAR(20) here and in the ALTER above; both
                        // definitions must change together.
                        stmt.executeUpdate("CREATE TABLE PRODUTOS_UNIDADES (" +
                        "PRODUTO_UN_ID INT NOT NULL PRIMARY KEY, " +   
                        "PRODUTO_UN_SIGLA VARCHAR(20) NOT NULL, " +        
                        "PRODUTO_UN_DESC VARCHAR(255) NOT NULL" +        
                        ")");
                        // Fills PRODUTO_UN_ID from GEN_PRODUTO_UN on every insert, starting at 1
                        // for a fresh generator.
                        stmt.executeUpdate("CREATE TRIGGER PRODUTO_UN_BI FOR PRODUTOS_UNIDADES " +
                                         "ACTIVE BEFORE INSERT POSITION 0 " +
                                         "AS " +
                                         "BEGIN " +
                                         "new.PRODUTO_UN_ID = gen_id(GEN_PRODUTO_UN, 1); " +
                                         "END");
                    }
                    }
                }//fim statement    
        }//fim conexao
        catch (Exception e){
            IbrOptionpane.Show(null, e.toString());
        }     
    }
//-----------------------UNIDADE_FRACIONADA-----------------------------------------------------------
    private void UNIDADE_FRACIONADA(){
        try (Connection conn = Class_Conexao_Banco_Dados.GetConnection()) {
                try (Statement stmt = conn.createStatement()) {
                    try (ResultSet rs = stmt.executeQuery("SELECT * FROM RDB$RELATIONS WHERE RDB$FLAGS=1 and RDB$RELATION_NAME='UNIDADE_FRACIONADA'")) {
                    // Same pattern for UNIDADE_FRACIONADA. The four data columns are checked one
                    // by one, so a table missing only some of them gets just those.
                    if (rs.next()){
                      
//                      CAMPO UN_FRA_ID
                        String sql ="EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'UN_FRA_ID' AND RDB$RELATION_NAME = 'UNIDADE_FRACIONADA'))"+
                                                " THEN BEGIN EXECUTE STATEMENT('ALTER TABLE UNIDADE_FRACIONADA ADD UN_FRA_ID INT NOT NULL PRIMARY KEY');"+
                                                " END END;";
                        stmt.execute(sql);
//                        fim campo UN_FRA_ID =================================================================
//                      CAMPO UN_FRA_ENTRADA=====================================================================
                        String sql3 ="EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'UN_FRA_ENTRADA' AND RDB$RELATION_NAME = 'UNIDADE_FRACIONADA'))"+
                                                " THEN BEGIN EXECUTE STATEMENT('ALTER TABLE UNIDADE_FRACIONADA ADD UN_FRA_ENTRADA INT NOT NULL');"+
                                                " END END;";
                        stmt.execute(sql3);
//                      FIM CAMPO UN_FRA_ENTRADA=====================================================================
//                      CAMPO UN_FRA_SIGLA_ENTRADA=====================================================================
                        String sql4 ="EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'UN_FRA_SIGLA_ENTRADA' AND RDB$RELATION_NAME = 'UNIDADE_FRACIONADA'))"+
                                                " THEN BEGIN EXECUTE STATEMENT('ALTER TABLE UNIDADE_FRACIONADA ADD UN_FRA_SIGLA_ENTRADA VARCHAR(20) NOT NULL');"+
                                                " END END;";
                        stmt.execute(sql4);
//                      FIM CAMPO UN_FRA_SIGLA_ENTRADA=====================================================================
//                      CAMPO UN_FRA_SAIDA=====================================================================
                        String sql5 ="EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'UN_FRA_SAIDA' AND RDB$RELATION_NAME = 'UNIDADE_FRACIONADA'))"+
                                                " THEN BEGIN EXECUTE STATEMENT('ALTER TABLE UNIDADE_FRACIONADA ADD UN_FRA_SAIDA INT NOT NULL');"+
                                                " END END;";
                        stmt.execute(sql5);
//                      FIM CAMPO UN_FRA_SAIDA=====================================================================
//                      CAMPO UN_FRA_SIGLA_SAIDA=====================================================================
                        String sql6 ="EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'UN_FRA_SIGLA_SAIDA' AND RDB$RELATION_NAME = 'UNIDADE_FRACIONADA'))"+
                                                " THEN BEGIN EXECUTE STATEMENT('ALTER TABLE UNIDADE_FRACIONADA ADD UN_FRA_SIGLA_SAIDA VARCHAR(20) NOT NULL');"+
                                                " END END;";
                        stmt.execute(sql6);
//                      FIM CAMPO UN_FRA_SIGLA_SAIDA=====================================================================
                    }
                    else{
//                      A TABELA NÃO EXISTE: CRIA TODA A ESTRUTURA DA TABELA UNIDADE_FRACIONADA
                        stmt.execute("CREATE GENERATOR GEN_UNIDADE_FRACIONADA;");
                        // Column order and types must stay in step with the four ALTER blocks
                        // above.
                        stmt.executeUpdate("CREATE TABLE UNIDADE_FRACIONADA (" +
                        "UN_FRA_ID INT NOT NULL PRIMARY KEY, " +   
                        "UN_FRA_ENTRADA INT NOT NULL, " +        
                        "UN_FRA_SIGLA_ENTRADA VARCHAR(20) NOT NULL, " +
                        "UN_FRA_SAIDA INT NOT NULL, " +
                        "UN_FRA_SIGLA_SAIDA VARCHAR(20) NOT NULL" +
                        ")");
                        // Fills UN_FRA_ID from GEN_UNIDADE_FRACIONADA on every insert, starting at
                        // 1 for a fresh generator.
                        stmt.executeUpdate("CREATE TRIGGER UNIDADE_FRACIONADA_BI FOR UNIDADE_FRACIONADA " +
                                         "ACTIVE BEFORE INSERT POSITION 0 " +
                                         "AS " +
                                         "BEGIN " +
                                         "new.UN_FRA_ID = gen_id(GEN_UNIDADE_FRACIONADA, 1); " +
                                         "END");
                    }
                    }
                }//fim statement    
        }//fim conexao
        catch (Exception e){
            // This method also prints the stack trace before showing the dialog.
            e.printStackTrace();
            IbrOptionpane.Show(null, e.toString());
        }     
    }
}
