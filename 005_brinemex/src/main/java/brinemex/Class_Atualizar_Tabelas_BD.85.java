package brinemex;

import banco_de_dados.Class_Conexao_Banco_Dados;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

import personalizados.IbrOptionpane;

/**
 * Brings the CTE_RODOVIARIO and CTE_RODOVIARIO_OS tables up to the expected shape, creating them
 * when absent and adding only missing columns when present, so running it again changes nothing.
 */
public class Class_Atualizar_Tabelas_BD {

    private void CTE_RODOVIARIO(){
        // The table counts as existing only when a row matches both the flag and the uppercase
        // name.
        try (Connection conn = Class_Conexao_Banco_Dados.GetConnection(); Statement stmt = conn.createStatement(); ResultSet rs = stmt.executeQuery("SELECT * FROM RDB$RELATIONS WHERE RDB$FLAGS=1 and RDB$RELATION_NAME='CTE_RODOVIARIO'")){
            
            // The row must be read before stmt runs anything else, because executing a new
            // statement on the same Statement closes this ResultSet.
            if(rs.next()){
                // The foreign key sits in the same block as CTE_ID, so it is created only when the
                // column itself is newly added.
                stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CTE_ID' AND RDB$RELATION_NAME = 'CTE_RODOVIARIO')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE CTE_RODOVIARIO ADD CTE_ID INT NOT NULL'); EXECUTE STATEMENT('alter table CTE_RODOVIARIO add constraint FK_CTE_RODOVIARIO_ID foreign key (CTE_ID) references CTE_DADOS(CTE_DADOS_ID)'); END END;");
                
                stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CTE_RODOVIARIO_RNTRC' AND RDB$RELATION_NAME = 'CTE_RODOVIARIO')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE CTE_RODOVIARIO ADD CTE_RODOVIARIO_RNTRC VARCHAR(20) NOT NULL'); END END;");
                
                stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CTE_RODOVIARIO_IND_LOTACAO' AND RDB$RELATION_NAME = 'CTE_RODOVIARIO')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE CTE_RODOVIARIO ADD CTE_RODOVIARIO_IND_LOTACAO INT NOT NULL'); END END;");
                
                stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CTE_RODOVIARIO_DATA_ENTREGA' AND RDB$RELATION_NAME = 'CTE_RODOVIARIO')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE CTE_RODOVIARIO ADD CTE_RODOVIARIO_DATA_ENTREGA DATE NOT NULL'); END END;");
                                
                stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CTE_RODOVIARIO_MOTORISTA' AND RDB$RELATION_NAME = 'CTE_RODOVIARIO')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE CTE_RODOVIARIO ADD CTE_RODOVIARIO_MOTORISTA VARCHAR(255) NOT NULL'); END END;");
                                                        
                stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CTE_RODOVIARIO_MOTORISTA_CPF' AND RDB$RELATION_NAME = 'CTE_RODOVIARIO')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE CTE_RODOVIARIO ADD CTE_RODOVIARIO_MOTORISTA_CPF VARCHAR(14) NOT NULL'); END END;");                
            }else{
                // The table must be created before the constraint is added, and CTE_DADOS must
                // already exist for the foreign key to succeed.
                stmt.executeUpdate("CREATE TABLE CTE_RODOVIARIO (CTE_ID INT NOT NULL, CTE_RODOVIARIO_RNTRC VARCHAR(20) NOT NULL, CTE_RODOVIARIO_IND_LOTACAO INT NOT NULL, CTE_RODOVIARIO_DATA_ENTREGA DATE NOT NULL, CTE_RODOVIARIO_MOTORISTA VARCHAR(255) NOT NULL, CTE_RODOVIARIO_MOTORISTA_CPF VARCHAR(14) NOT NULL)");
                stmt.executeUpdate("alter table CTE_RODOVIARIO add constraint FK_CTE_RODOVIARIO_ID foreign key (CTE_ID) references CTE_DADOS(CTE_DADOS_ID)");
            }  
        }catch(Exception ex){
            // Any failure stops the remaining statements of this method and is only shown to the
            // user, not rethrown, so later updates still run.
            IbrOptionpane.Show(null, ex.toString());
        }
    }
        
    private void CTE_RODOVIARIO_OS(){
        try (Connection conn = Class_Conexao_Banco_Dados.GetConnection(); Statement stmt = conn.createStatement(); ResultSet rs = stmt.executeQuery("SELECT * FROM RDB$RELATIONS WHERE RDB$FLAGS=1 and RDB$RELATION_NAME='CTE_RODOVIARIO_OS'")){
            
            if(rs.next()){
                // Same pattern as CTE_RODOVIARIO: the column and its foreign key are added
                // together only when CTE_ID is missing.
                stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CTE_ID' AND RDB$RELATION_NAME = 'CTE_RODOVIARIO_OS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE CTE_RODOVIARIO_OS ADD CTE_ID INT NOT NULL'); EXECUTE STATEMENT('alter table CTE_RODOVIARIO_OS add constraint FK_CTE_RODOVIARIO_OS_ID foreign key (CTE_ID) references CTE_DADOS(CTE_DADOS_ID)'); END END;");
                
                // Unlike CTE_RODOVIARIO, the extra columns here are nullable, in both the ALTER
                // and CREATE paths.
                stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CTE_RODOVIARIO_OS_TAF' AND RDB$RELATION_NAME = 'CTE_RODOVIARIO_OS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE CTE_RODOVIARIO_OS ADD CTE_RODOVIARIO_OS_TAF VARCHAR(20)'); END END;");
                
                stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CTE_RODOVIARIO_OS_REG_ESTADUAL' AND RDB$RELATION_NAME = 'CTE_RODOVIARIO_OS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE CTE_RODOVIARIO_OS ADD CTE_RODOVIARIO_OS_REG_ESTADUAL VARCHAR(50)'); END END;");
                
                stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CTE_RODOVIARIO_OS_SERVICO' AND RDB$RELATION_NAME = 'CTE_RODOVIARIO_OS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE CTE_RODOVIARIO_OS ADD CTE_RODOVIARIO_OS_SERVICO VARCHAR(255)'); END END;");
                            
                stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CTE_RODOVIARIO_OS_CARGA' AND RDB$RELATION_NAME = 'CTE_RODOVIARIO_OS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE CTE_RODOVIARIO_OS ADD CTE_RODOVIARIO_OS_CARGA NUMERIC(15,4)'); END END;");                
            }else{
                stmt.executeUpdate("CREATE TABLE CTE_RODOVIARIO_OS (CTE_ID INT NOT NULL, CTE_RODOVIARIO_OS_TAF VARCHAR(20), CTE_RODOVIARIO_OS_REG_ESTADUAL VARCHAR(50), CTE_RODOVIARIO_OS_SERVICO VARCHAR(255), CTE_RODOVIARIO_OS_CARGA NUMERIC(15,4))");
                stmt.executeUpdate("alter table CTE_RODOVIARIO_OS add constraint FK_CTE_RODOVIARIO_OS_ID foreign key (CTE_ID) references CTE_DADOS(CTE_DADOS_ID)");
            }  
        }catch(Exception ex){
            IbrOptionpane.Show(null, ex.toString());
        }
    }
}
