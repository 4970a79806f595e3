package brinemex;

import banco_de_dados.Class_Conexao_Banco_Dados;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

import personalizados.IbrOptionpane;

/**
 * Brings the CTE_EMISSOR and CTE_TOMADOR tables of a Firebird database to the layout below. Each
 * step checks the system catalogue first, so running a method again leaves an already complete
 * table unchanged.
 */
public class Class_Atualizar_Tabelas_BD {
    
    
    
    
    
    /**
     * Creates the CTE_EMISSOR table with its foreign keys, or adds any of its
     * columns that are missing when the table already exists.
     */
     private void CTE_EMISSOR()
    {
        try (Connection conn = Class_Conexao_Banco_Dados.GetConnection();
             Statement stmt = conn.createStatement()) {
            
            // Any returned row is taken to mean the table exists. The name is compared as stored
            // in the catalogue, so it must stay uppercase.
            try (ResultSet rs = stmt.executeQuery("SELECT * FROM RDB$RELATIONS WHERE RDB$FLAGS=1 and RDB$RELATION_NAME='CTE_EMISSOR'")) 
            {                
                // rs is consulted only once, here. The next execute on the same Statement closes
                // it, which is harmless because the row check is already done.
                if (rs.next()) 
                {
                    // Firebird does not accept DDL directly inside PSQL, so each block wraps ALTER
                    // TABLE in EXECUTE STATEMENT. The NOT EXISTS check on RDB$RELATION_FIELDS
                    // turns the step into a no-op when the column is already present, so this
                    // branch can be rerun. The foreign key sits in the same block as the new
                    // column, so it is created only when CTE_ID itself is added.
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CTE_ID' AND RDB$RELATION_NAME = 'CTE_EMISSOR')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE CTE_EMISSOR ADD CTE_ID INT NOT NULL'); EXECUTE STATEMENT('alter table CTE_EMISSOR add constraint FK_CTE_EMISSOR_ID foreign key (CTE_ID) references CTE_DADOS(CTE_DADOS_ID)'); END END;");
                    // CHAR(14) holds the CNPJ as bare digits. A formatted value such as
                    // 12.345.678/0001-90 has 18 characters and does not fit.
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CTE_EMISSOR_CNPJ' AND RDB$RELATION_NAME = 'CTE_EMISSOR')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE CTE_EMISSOR ADD CTE_EMISSOR_CNPJ CHAR(14) NOT NULL'); END END;");
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CTE_EMISSOR_RAZAO' AND RDB$RELATION_NAME = 'CTE_EMISSOR')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE CTE_EMISSOR ADD CTE_EMISSOR_RAZAO VARCHAR(255) NOT NULL'); END END;");
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CTE_EMISSOR_FANTASIA' AND RDB$RELATION_NAME = 'CTE_EMISSOR')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE CTE_EMISSOR ADD CTE_EMISSOR_FANTASIA VARCHAR(255) NOT NULL'); END END;");
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CTE_EMISSOR_IE' AND RDB$RELATION_NAME = 'CTE_EMISSOR')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE CTE_EMISSOR ADD CTE_EMISSOR_IE VARCHAR(20) NOT NULL'); END END;"); 
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CTE_EMISSOR_LOGRADOURO' AND RDB$RELATION_NAME = 'CTE_EMISSOR')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE CTE_EMISSOR ADD CTE_EMISSOR_LOGRADOURO VARCHAR(255) NOT NULL'); END END;");
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CTE_EMISSOR_BAIRRO' AND RDB$RELATION_NAME = 'CTE_EMISSOR')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE CTE_EMISSOR ADD CTE_EMISSOR_BAIRRO VARCHAR(255) NOT NULL'); END END;");
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CTE_EMISSOR_NUMERO' AND RDB$RELATION_NAME = 'CTE_EMISSOR')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE CTE_EMISSOR ADD CTE_EMISSOR_NUMERO VARCHAR(255) NOT NULL'); END END;");
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CTE_EMISSOR_COMPLEMENTO' AND RDB$RELATION_NAME = 'CTE_EMISSOR')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE CTE_EMISSOR ADD CTE_EMISSOR_COMPLEMENTO VARCHAR(255) NOT NULL'); END END;");
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CTE_EMISSOR_CIDADE' AND RDB$RELATION_NAME = 'CTE_EMISSOR')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE CTE_EMISSOR ADD CTE_EMISSOR_CIDADE INT NOT NULL'); EXECUTE STATEMENT('alter table CTE_EMISSOR add constraint FK_CTE_EMISSOR_CIDADE foreign key (CTE_EMISSOR_CIDADE) references CIDADES(CIDADE_ID)'); END END;");
                    // CHAR(8) fits the CEP digits only; 12345-678 is 9 characters. Shorter values
                    // are padded with spaces on read, as for any CHAR column.
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CTE_EMISSOR_CEP' AND RDB$RELATION_NAME = 'CTE_EMISSOR')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE CTE_EMISSOR ADD CTE_EMISSOR_CEP CHAR(8) NOT NULL'); END END;");                    
                    // CHAR(7) matches the 7-digit IBGE municipality code.
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CTE_EMISSOR_IBGE' AND RDB$RELATION_NAME = 'CTE_EMISSOR')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE CTE_EMISSOR ADD CTE_EMISSOR_IBGE CHAR(7) NOT NULL'); END END;");            
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CTE_EMISSOR_TELEFONE' AND RDB$RELATION_NAME = 'CTE_EMISSOR')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE CTE_EMISSOR ADD CTE_EMISSOR_TELEFONE VARCHAR(20) NOT NULL'); END END;");                    
                }
                else 
                {
                    // Column names, types and nullability here must match the ALTER branch above,
                    // so that a new database and an upgraded one end up with the same CTE_EMISSOR.
                    stmt.executeUpdate("CREATE TABLE CTE_EMISSOR (" +
"CTE_ID INT NOT NULL, " +
"CTE_EMISSOR_CNPJ CHAR(14) NOT NULL, " +
"CTE_EMISSOR_RAZAO VARCHAR(255) NOT NULL, " +
"CTE_EMISSOR_FANTASIA VARCHAR(255) NOT NULL, " +
"CTE_EMISSOR_IE VARCHAR(20) NOT NULL, " +
"CTE_EMISSOR_LOGRADOURO VARCHAR(255) NOT NULL, " + 
"CTE_EMISSOR_BAIRRO VARCHAR(255) NOT NULL, " + 
"CTE_EMISSOR_NUMERO VARCHAR(255) NOT NULL, " + 
"CTE_EMISSOR_COMPLEMENTO VARCHAR(255) NOT NULL, " + 
"CTE_EMISSOR_CIDADE INT NOT NULL, " + 
"CTE_EMISSOR_CEP CHAR(8) NOT NULL, " + 
"CTE_EMISSOR_IBGE CHAR(7) NOT NULL, " + 
"CTE_EMISSOR_TELEFONE VARCHAR(20) NOT NULL)");                    
                    // CTE_DADOS and CIDADES must already exist before this runs. These constraints
                    // are added only here or together with a newly added CTE_ID or
                    // CTE_EMISSOR_CIDADE column, never for a column that is already present.
                    stmt.executeUpdate("alter table CTE_EMISSOR add constraint FK_CTE_EMISSOR_ID foreign key (CTE_ID) references CTE_DADOS(CTE_DADOS_ID)");      
                    stmt.executeUpdate("alter table CTE_EMISSOR add constraint FK_CTE_EMISSOR_CIDADE foreign key (CTE_EMISSOR_CIDADE) references CIDADES(CIDADE_ID)");                    
                }
            }
        }
        catch (Exception erro)
        {
            // Failures are only shown in a dialog with no parent window and are not rethrown.
            // Statements after the failing one are skipped, and the caller is not told that the
            // update stopped.
            IbrOptionpane.Show(null, erro.toString());
        }
    }
    
    
    
    
    
    
    
    
     
     
    /**
     * Creates the CTE_TOMADOR table with its foreign keys, or adds any of its
     * columns that are missing when the table already exists.
     */
    private void CTE_TOMADOR()
    {
        try (Connection conn = Class_Conexao_Banco_Dados.GetConnection();
             Statement stmt = conn.createStatement()) {
            
            try (ResultSet rs = stmt.executeQuery("SELECT * FROM RDB$RELATIONS WHERE RDB$FLAGS=1 and RDB$RELATION_NAME='CTE_TOMADOR'")) 
            {                
                if (rs.next()) 
                {
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CTE_ID' AND RDB$RELATION_NAME = 'CTE_TOMADOR')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE CTE_TOMADOR ADD CTE_ID INT NOT NULL'); EXECUTE STATEMENT('alter table CTE_TOMADOR add constraint FK_CTE_TOMADOR_ID foreign key (CTE_ID) references CTE_DADOS(CTE_DADOS_ID)'); END END;");
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CTE_TOMADOR_SERVICO' AND RDB$RELATION_NAME = 'CTE_TOMADOR')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE CTE_TOMADOR ADD CTE_TOMADOR_SERVICO INT NOT NULL'); END END;");
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CTE_TOMADOR_IND_IE' AND RDB$RELATION_NAME = 'CTE_TOMADOR')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE CTE_TOMADOR ADD CTE_TOMADOR_IND_IE INT NOT NULL'); END END;");
                    // Unlike CTE_EMISSOR, only CTE_ID, CTE_TOMADOR_SERVICO and CTE_TOMADOR_IND_IE
                    // are NOT NULL in this table. From here on the columns are added as nullable,
                    // matching the CREATE below.
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CTE_TOMADOR_CNPJ' AND RDB$RELATION_NAME = 'CTE_TOMADOR')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE CTE_TOMADOR ADD CTE_TOMADOR_CNPJ CHAR(14)'); END END;");
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CTE_TOMADOR_RAZAO' AND RDB$RELATION_NAME = 'CTE_TOMADOR')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE CTE_TOMADOR ADD CTE_TOMADOR_RAZAO VARCHAR(255)'); END END;");
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CTE_TOMADOR_FANTASIA' AND RDB$RELATION_NAME = 'CTE_TOMADOR')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE CTE_TOMADOR ADD CTE_TOMADOR_FANTASIA VARCHAR(255)'); END END;");                    
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CTE_TOMADOR_IE' AND RDB$RELATION_NAME = 'CTE_TOMADOR')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE CTE_TOMADOR ADD CTE_TOMADOR_IE VARCHAR(20)'); END END;"); 
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CTE_TOMADOR_LOGRADOURO' AND RDB$RELATION_NAME = 'CTE_TOMADOR')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE CTE_TOMADOR ADD CTE_TOMADOR_LOGRADOURO VARCHAR(255)'); END END;");
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CTE_TOMADOR_BAIRRO' AND RDB$RELATION_NAME = 'CTE_TOMADOR')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE CTE_TOMADOR ADD CTE_TOMADOR_BAIRRO VARCHAR(255)'); END END;");
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CTE_TOMADOR_NUMERO' AND RDB$RELATION_NAME = 'CTE_TOMADOR')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE CTE_TOMADOR ADD CTE_TOMADOR_NUMERO VARCHAR(255)'); END END;");
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CTE_TOMADOR_COMPLEMENTO' AND RDB$RELATION_NAME = 'CTE_TOMADOR')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE CTE_TOMADOR ADD CTE_TOMADOR_COMPLEMENTO VARCHAR(255)'); END END;");
                    // The city column is nullable, so the foreign key accepts a row with no city.
                    // A non-null value must exist in CIDADES.CIDADE_ID.
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CTE_TOMADOR_CIDADE' AND RDB$RELATION_NAME = 'CTE_TOMADOR')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE CTE_TOMADOR ADD CTE_TOMADOR_CIDADE INT'); EXECUTE STATEMENT('alter table CTE_TOMADOR add constraint FK_CTE_TOMADOR_CIDADE foreign key (CTE_TOMADOR_CIDADE) references CIDADES(CIDADE_ID)'); END END;");                    
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CTE_TOMADOR_CEP' AND RDB$RELATION_NAME = 'CTE_TOMADOR')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE CTE_TOMADOR ADD CTE_TOMADOR_CEP CHAR(8)'); END END;");                    
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CTE_TOMADOR_IBGE' AND RDB$RELATION_NAME = 'CTE_TOMADOR')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE CTE_TOMADOR ADD CTE_TOMADOR_IBGE CHAR(7)'); END END;");           
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CTE_TOMADOR_TELEFONE' AND RDB$RELATION_NAME = 'CTE_TOMADOR')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE CTE_TOMADOR ADD CTE_TOMADOR_TELEFONE VARCHAR(20)'); END END;");           
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CTE_TOMADOR_EMAIL' AND RDB$RELATION_NAME = 'CTE_TOMADOR')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE CTE_TOMADOR ADD CTE_TOMADOR_EMAIL VARCHAR(255)'); END END;");           
                }
                else 
                {
                    // Keep this list in step with the ALTER statements above, including which
                    // columns are NOT NULL.
                    stmt.executeUpdate("CREATE TABLE CTE_TOMADOR (" +
"CTE_ID INT NOT NULL, " +
"CTE_TOMADOR_SERVICO INT NOT NULL, " +
"CTE_TOMADOR_IND_IE INT NOT NULL, " +
"CTE_TOMADOR_CNPJ CHAR(14), " +
"CTE_TOMADOR_RAZAO VARCHAR(255), " +
"CTE_TOMADOR_FANTASIA VARCHAR(255), " +
"CTE_TOMADOR_IE VARCHAR(20), " +
"CTE_TOMADOR_LOGRADOURO VARCHAR(255), " +
"CTE_TOMADOR_BAIRRO VARCHAR(255), " +        
"CTE_TOMADOR_NUMERO VARCHAR(255), " +
"CTE_TOMADOR_COMPLEMENTO VARCHAR(255), " +
"CTE_TOMADOR_CIDADE INT, " +
"CTE_TOMADOR_CEP CHAR(8), " +                
"CTE_TOMADOR_IBGE CHAR(7), " +
"CTE_TOMADOR_TELEFONE VARCHAR(20), " +
"CTE_TOMADOR_EMAIL VARCHAR(255))");                     
                    // Same ordering rule as CTE_EMISSOR: CTE_DADOS and CIDADES must exist first.
                    // The constraints are otherwise added only together with a new CTE_ID or
                    // CTE_TOMADOR_CIDADE column.
                    stmt.executeUpdate("alter table CTE_TOMADOR add constraint FK_CTE_TOMADOR_ID foreign key (CTE_ID) references CTE_DADOS(CTE_DADOS_ID)");      
                    stmt.executeUpdate("alter table CTE_TOMADOR add constraint FK_CTE_TOMADOR_CIDADE foreign key (CTE_TOMADOR_CIDADE) references CIDADES(CIDADE_ID)");                       
                }
            }
        }
        catch (Exception erro)
        {
            // Same handling as CTE_EMISSOR: the error is shown, the remaining steps are skipped
            // and nothing is rethrown.
            IbrOptionpane.Show(null, erro.toString());
        }
    }
    
    
}
