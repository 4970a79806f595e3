package brinemex;

import banco_de_dados.Class_Conexao_Banco_Dados;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

import personalizados.IbrOptionpane;

/**
 * Creates or upgrades the configuration and stock-control tables on Firebird, one table per
 * method, so each can be rerun on a database at any stage.
 */
public class Class_Atualizar_Tabelas_BD {
    
    
                          
    /**
     * Each method creates the table with its first row when it is missing, or adds any columns an
     * older database lacks when it is present.
     */
    private void CONFIGURA_CTE (){

        // Try-with-resources closes the result set, statement and connection in that order, even
        // when a statement fails.
        try (Connection conn = Class_Conexao_Banco_Dados.GetConnection();
                Statement stmt = conn.createStatement();
                ResultSet rs = stmt.executeQuery("SELECT * FROM RDB$RELATIONS WHERE RDB$FLAGS=1 and RDB$RELATION_NAME='CONFIGURA_CTE'");) {
            
            // Read the lookup result before reusing stmt, because running another statement on the
            // same Statement closes its open ResultSet.
            if(rs.next()){
                
                
                // DDL is not allowed directly inside PSQL, so the ALTER runs through EXECUTE
                // STATEMENT, and only when RDB$RELATION_FIELDS has no such column. Names must stay
                // uppercase to match how unquoted identifiers are stored.
                stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'AMBIENTE' AND RDB$RELATION_NAME = 'CONFIGURA_CTE'"
                + ")) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE CONFIGURA_CTE ADD AMBIENTE CHAR(1) NOT NULL"
                + "'); END END;");
      
                // Runs only if the previous ALTER succeeded; a failure jumps to the catch and
                // skips every later column.
                stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'WEB_SERVICE' AND RDB$RELATION_NAME = 'CONFIGURA_CTE'"
                + ")) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE CONFIGURA_CTE ADD WEB_SERVICE VARCHAR(255) NOT NULL"
                + "'); END END;");
            }else{
                 // The CREATE must list every column the ALTER branch adds, so new and upgraded
                 // databases end up with the same shape.
                 stmt.executeUpdate("CREATE TABLE CONFIGURA_CTE "
                + "(AMBIENTE CHAR(1) NOT NULL, WEB_SERVICE VARCHAR(255) NOT NULL)");
                // The table gets exactly one row here; only the create branch inserts, so a rerun
                // does not add duplicates.
                stmt.execute("insert into CONFIGURA_CTE values('H', '5 - Sefaz Rio Grande do Sul - (RS)')");
                
            }
                
        } catch ( Exception e ) {
           // Errors go to a dialog and are not rethrown, so the caller cannot tell that the update
           // stopped partway.
           IbrOptionpane.Show(null, e.toString());
        }
    }//fim .FUNÇÃO..

    private void CONFIGURA_NFE (){

        try (Connection conn = Class_Conexao_Banco_Dados.GetConnection();
                Statement stmt = conn.createStatement();
                ResultSet rs = stmt.executeQuery("SELECT * FROM RDB$RELATIONS WHERE RDB$FLAGS=1 and RDB$RELATION_NAME='CONFIGURA_NFE'");) {
            
            if(rs.next()){
                
                
                stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'AMBIENTE' AND RDB$RELATION_NAME = 'CONFIGURA_NFE'"
                + ")) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE CONFIGURA_NFE ADD AMBIENTE CHAR(1) NOT NULL"
                + "'); END END;");
                
                stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'WEB_SERVICE' AND RDB$RELATION_NAME = 'CONFIGURA_NFE'"
                + ")) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE CONFIGURA_NFE ADD WEB_SERVICE VARCHAR(255) NOT NULL"
                + "'); END END;");
                
            }else{
                
                stmt.executeUpdate("CREATE TABLE CONFIGURA_NFE "
                + "(AMBIENTE CHAR(1) NOT NULL, WEB_SERVICE VARCHAR(255) NOT NULL)");
                stmt.execute("insert into CONFIGURA_NFE values('H', '19 - Sefaz Rio Grande do Sul - (RS)')");
            }
                
        } catch ( Exception e ) {
            IbrOptionpane.Show(null, e.toString());
        }
    }//fim .FUNÇÃO..

    
    private void CONFIGURA_NFCE (){

        try (Connection conn = Class_Conexao_Banco_Dados.GetConnection();
                Statement stmt = conn.createStatement();
                ResultSet rs = stmt.executeQuery("SELECT * FROM RDB$RELATIONS WHERE RDB$FLAGS=1 and RDB$RELATION_NAME='CONFIGURA_NFCE'");) {
            
            if(rs.next()){
                
                
                stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'AMBIENTE' AND RDB$RELATION_NAME = 'CONFIGURA_NFCE'"
                + ")) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE CONFIGURA_NFCE ADD AMBIENTE CHAR(1) NOT NULL"
                + "'); END END;");
                
                stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'WEB_SERVICE' AND RDB$RELATION_NAME = 'CONFIGURA_NFCE'"
                + ")) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE CONFIGURA_NFCE ADD WEB_SERVICE VARCHAR(255) NOT NULL"
                + "'); END END;");
                
                
                
            }else{
  
                stmt.executeUpdate("CREATE TABLE CONFIGURA_NFCE "
                + "(AMBIENTE CHAR(1) NOT NULL, WEB_SERVICE VARCHAR(255) NOT NULL)");

                stmt.execute("insert into CONFIGURA_NFCE values('H', '8 - Sefaz Rio Grande do Sul - (RS)')");

            }
                
        } catch ( Exception e ) {
           IbrOptionpane.Show(null, e.toString());
        }
    }//fim .FUNÇÃO..
                          
    private void ATUALIZA_ESTOQUE (){

        try (Connection conn = Class_Conexao_Banco_Dados.GetConnection();
                Statement stmt = conn.createStatement();
                ResultSet rs = stmt.executeQuery("SELECT * FROM RDB$RELATIONS WHERE RDB$FLAGS=1 and RDB$RELATION_NAME='ATUALIZA_ESTOQUE'");) {
            
            // Statements that run after the table exists are ignored by the create branch, so
            // every new column also needs a matching entry in the CREATE below.
            if(rs.next()){//CASO ADICIONA UMA COLUNA NA TABELA QUE JÁ EXISTE SIMPLEMENTE ADICIONE A MESMA COLUNA COLOCANDO UM EXECUTE ABAIXO
                
                stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'ATUALIZA_ULTIMA_VENDAPROD' AND RDB$RELATION_NAME = 'ATUALIZA_ESTOQUE'"
                + ")) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE ATUALIZA_ESTOQUE ADD ATUALIZA_ULTIMA_VENDAPROD INT NOT NULL"
                + "'); END END;");
                
                stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'ATUALIZA_ULTIMA_DEVOL' AND RDB$RELATION_NAME = 'ATUALIZA_ESTOQUE'"
                + ")) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE ATUALIZA_ESTOQUE ADD ATUALIZA_ULTIMA_DEVOL INT NOT NULL"
                + "'); END END;");
                
                // Quotes are doubled because this ALTER sits inside a quoted EXECUTE STATEMENT
                // string; ''N'' reaches the server as 'N'.
                stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'ATUALIZA_ULT_VENDA_CAN' AND RDB$RELATION_NAME = 'ATUALIZA_ESTOQUE'"
                + ")) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE ATUALIZA_ESTOQUE ADD ATUALIZA_ULT_VENDA_CAN CHAR(1) default ''N'' NOT NULL"
                + "'); END END;");
                
                stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'ATUALIZA_ULT_VENDA_CANCELADA' AND RDB$RELATION_NAME = 'ATUALIZA_ESTOQUE'"
                + ")) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE ATUALIZA_ESTOQUE ADD ATUALIZA_ULT_VENDA_CANCELADA INT default ''0'' NOT NULL"
                + "'); END END;");
                
                stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'ATUALIZA_ULT_COMPRA' AND RDB$RELATION_NAME = 'ATUALIZA_ESTOQUE'"
                + ")) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE ATUALIZA_ESTOQUE ADD ATUALIZA_ULT_COMPRA INT default ''0'' NOT NULL"
                + "'); END END;");
            
                
            }else{
                 stmt.executeUpdate("CREATE TABLE ATUALIZA_ESTOQUE ("
                        + "ATUALIZA_ULTIMA_VENDAPROD INT NOT NULL, "
                        + "ATUALIZA_ULT_VENDA_CAN CHAR(1) default 'N' NOT NULL, "
                        + "ATUALIZA_ULTIMA_DEVOL INT NOT NULL, "
                        + "ATUALIZA_ULT_VENDA_CANCELADA INT default '0' NOT NULL, "
                        + "ATUALIZA_ULT_COMPRA INT default '0' NOT NULL)");
                 // ATUALIZA_ULT_COMPRA is left out of the insert, so its default fills it; the new
                 // row starts with 0 in all four INT counters and 'N' in the flag.
                 stmt.execute("insert into ATUALIZA_ESTOQUE(ATUALIZA_ULTIMA_VENDAPROD,ATUALIZA_ULTIMA_DEVOL,ATUALIZA_ULT_VENDA_CAN,ATUALIZA_ULT_VENDA_CANCELADA) values('0','0','N','0')");
            }
                
        } catch ( Exception e ) {
           IbrOptionpane.Show(null, e.toString());
        }
    }//fim .FUNÇÃO..

    private void CONFIGURA_MDFE (){

        try (Connection conn = Class_Conexao_Banco_Dados.GetConnection();
                Statement stmt = conn.createStatement();
                ResultSet rs = stmt.executeQuery("SELECT * FROM RDB$RELATIONS WHERE RDB$FLAGS=1 and RDB$RELATION_NAME='CONFIGURA_MDFE'");) {
            
            if(rs.next()){
                //atualiza colunas;
                
                stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'AMBIENTE' AND RDB$RELATION_NAME = 'CONFIGURA_MDFE'"
                + ")) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE CONFIGURA_MDFE ADD AMBIENTE CHAR(1) NOT NULL"
                + "'); END END;");
      
                stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'WEB_SERVICE' AND RDB$RELATION_NAME = 'CONFIGURA_MDFE'"
                + ")) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE CONFIGURA_MDFE ADD WEB_SERVICE VARCHAR(255) NOT NULL"
                + "'); END END;");
                
                
            }else{
                 stmt.executeUpdate("CREATE TABLE CONFIGURA_MDFE "
                + "(AMBIENTE CHAR(1) NOT NULL, WEB_SERVICE VARCHAR(255) NOT NULL)");
                 
                stmt.execute("insert into CONFIGURA_MDFE values('H', '1 - Sefaz Rio Grande do Sul - (RS)')");
                
                
            }
                
        } catch ( Exception e ) {
           IbrOptionpane.Show(null, e.toString());
        }
    }//fim .FUNÇÃO..
   
}
