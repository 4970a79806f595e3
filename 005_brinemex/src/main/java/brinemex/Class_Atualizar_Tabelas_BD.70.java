package brinemex;

import banco_de_dados.Class_Conexao_Banco_Dados;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

import personalizados.IbrOptionpane;

/**
 * Brings the Firebird tables below up to date. Each method creates its table if absent, or adds
 * any missing column to an existing one, so rerunning is harmless.
 */
public class Class_Atualizar_Tabelas_BD {
    
    private void NFE_INF_PRE_DEFINIDAS(){
    
       try (Connection conn = Class_Conexao_Banco_Dados.GetConnection()) {
            try(Statement stmt = conn.createStatement()){
                // A table counts as existing only if a row has this name and RDB$FLAGS=1;
                // otherwise the CREATE branch runs.
                try(ResultSet rs = stmt.executeQuery("SELECT * FROM RDB$RELATIONS WHERE RDB$FLAGS=1 and RDB$RELATION_NAME='NFE_INF_PRE_DEFINIDAS'")){
                    
                    if (rs.next()) {
                        // Running another statement on stmt closes rs under JDBC, so rs must not
                        // be read after this point.
                        stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'NFE_INF_CPL' AND RDB$RELATION_NAME = 'NFE_INF_PRE_DEFINIDAS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE NFE_INF_PRE_DEFINIDAS ADD NFE_INF_CPL VARCHAR(1000)'); END END;");
                        stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'NFE_INF_ADFISCO' AND RDB$RELATION_NAME = 'NFE_INF_PRE_DEFINIDAS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE NFE_INF_PRE_DEFINIDAS ADD NFE_INF_ADFISCO VARCHAR(1000)'); END END;");
                        // The doubled quotes yield ''1'' inside the EXECUTE STATEMENT string, so
                        // the inner ALTER sees default '1'.
                        stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'NFE_SERIE' AND RDB$RELATION_NAME = 'NFE_INF_PRE_DEFINIDAS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE NFE_INF_PRE_DEFINIDAS ADD NFE_SERIE VARCHAR(50) default ''1'' not null'); END END;");
                    
                    }else{
                        stmt.executeUpdate("CREATE TABLE NFE_INF_PRE_DEFINIDAS ("
                                + "NFE_INF_CPL VARCHAR(1000), "
                                + "NFE_INF_ADFISCO VARCHAR(1000), "
                                + "NFE_SERIE VARCHAR(50) default '1' not null)"
                        );
                        // Seeds one row of empty strings, with values in column order. NFE_SERIE
                        // gets '' here, not its default '1', because a value is given.
                        stmt.execute("insert into NFE_INF_PRE_DEFINIDAS values('', '', '')");
                        
                    }
                }
            }
        }
        catch(Exception ex){
            // Errors are shown to the user and not rethrown, so the caller carries on as if the
            // update worked.
            IbrOptionpane.Show(null, ex.toString());
}
        
    }
    
    private void CTE_INF_PRE_DEFINIDAS(){
    
       try (Connection conn = Class_Conexao_Banco_Dados.GetConnection()) {
            try(Statement stmt = conn.createStatement()){
                try(ResultSet rs = stmt.executeQuery("SELECT * FROM RDB$RELATIONS WHERE RDB$FLAGS=1 and RDB$RELATION_NAME='CTE_INF_PRE_DEFINIDAS'")){
                    
                    if (rs.next()) {
                        stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CTE_INF_CPL' AND RDB$RELATION_NAME = 'CTE_INF_PRE_DEFINIDAS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE CTE_INF_PRE_DEFINIDAS ADD CTE_INF_CPL VARCHAR(1000)'); END END;");
                        stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CTE_INF_ADFISCO' AND RDB$RELATION_NAME = 'CTE_INF_PRE_DEFINIDAS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE CTE_INF_PRE_DEFINIDAS ADD CTE_INF_ADFISCO VARCHAR(1000)'); END END;");
                    
                    }else{
                        stmt.executeUpdate("CREATE TABLE CTE_INF_PRE_DEFINIDAS ("
                                + "CTE_INF_CPL VARCHAR(1000), "
                                + "CTE_INF_ADFISCO VARCHAR(1000)"
                                + ")"
                        );
                        // Seeds one row, in column order, for CTE_INF_CPL and CTE_INF_ADFISCO.
                        stmt.execute("insert into CTE_INF_PRE_DEFINIDAS values('', '')");
                        
                    }
                }
            }
        }
        catch(Exception ex){
            IbrOptionpane.Show(null, ex.toString());
}
        
    }
    
    private void EMAIL_CONTADOR(){
    
       try (Connection conn = Class_Conexao_Banco_Dados.GetConnection()) {
            try(Statement stmt = conn.createStatement()){
                try(ResultSet rs = stmt.executeQuery("SELECT * FROM RDB$RELATIONS WHERE RDB$FLAGS=1 and RDB$RELATION_NAME='EMAIL_CONTADOR'")){
                    if (rs.next()) {
                     
                       
                       stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CONTADOR_MAIL' AND RDB$RELATION_NAME = 'EMAIL_CONTADOR')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE EMAIL_CONTADOR ADD CONTADOR_MAIL VARCHAR(1000)'); END END;");
                    
                    }else{
                        
                        stmt.executeUpdate("CREATE TABLE EMAIL_CONTADOR ("
                                + "CONTADOR_MAIL VARCHAR(1000)"
                                + ")"
                        );
                        // Seeds a single row with an empty CONTADOR_MAIL.
                        stmt.execute("insert into EMAIL_CONTADOR values('')");
                        
                    }
                }
            }
        }
        catch(Exception ex){
            IbrOptionpane.Show(null, ex.toString());
}
        
    }
    
}
