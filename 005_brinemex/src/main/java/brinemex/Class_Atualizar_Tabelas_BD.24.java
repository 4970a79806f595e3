package brinemex;

import banco_de_dados.Class_Conexao_Banco_Dados;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

import personalizados.IbrOptionpane;

/**
 * Private routines that check whether certain tables exist in the Firebird database,
 * then either add missing columns to them or create each table with its sequence
 * generator and insert trigger.
 */
public class Class_Atualizar_Tabelas_BD
{
    /**
     * Makes sure PESSOA_SEXO exists with its ID and description columns. When the table is absent
     * it creates the generator, the table and the trigger.
     */
    private void PESSOA_SEXO()
    {
        try 
        {
            try (Connection conn = Class_Conexao_Banco_Dados.GetConnection())
            {
                try (Statement stmt = conn.createStatement())
                {
                    // A table counts as existing only if a row has RDB$FLAGS equal to 1 and this
                    // exact upper-case name. Any other result takes the create branch below.
                    try (ResultSet rs = stmt.executeQuery("SELECT * FROM RDB$RELATIONS WHERE RDB$FLAGS=1 and RDB$RELATION_NAME='PESSOA_SEXO'")) 
                    {
                        // The answer is read before the statement runs anything else, because
                        // executing on the same Statement closes this ResultSet.
                        if(rs.next())
                        {   
                            // Each EXECUTE BLOCK checks RDB$RELATION_FIELDS first, so running this
                            // again over a complete table changes nothing. Only missing columns
                            // are added, with one statement per column.
                            stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'PESSOA_SEXO_ID' AND RDB$RELATION_NAME = 'PESSOA_SEXO')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE PESSOA_SEXO ADD PESSOA_SEXO_ID INT NOT NULL PRIMARY KEY'); END END;");					
                            stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'PESSOA_SEXO_DESC' AND RDB$RELATION_NAME = 'PESSOA_SEXO')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE PESSOA_SEXO ADD PESSOA_SEXO_DESC VARCHAR(255) NOT NULL'); END END;");
                        }
                        else
                        {
                            // The generator has to exist before the trigger that calls gen_id on
                            // it is created, so this order must be kept.
                            stmt.execute("CREATE GENERATOR GEN_PESSOA_SEXO;");
                            stmt.executeUpdate("CREATE TABLE PESSOA_SEXO (PESSOA_SEXO_ID INT NOT NULL PRIMARY KEY, PESSOA_SEXO_DESC VARCHAR(255) NOT NULL)");
                            // The trigger sets the ID on every insert and replaces any value the
                            // insert supplies. With a new generator the first row gets 1 and the
                            // next gets 2.
                            stmt.executeUpdate("CREATE TRIGGER PESSOA_SEXO_BI FOR PESSOA_SEXO ACTIVE BEFORE INSERT POSITION 0 AS BEGIN new.PESSOA_SEXO_ID = gen_id(GEN_PESSOA_SEXO, 1); END");
                        }  
                    }        
                }
            }       
        }
        catch(Exception e)
        {
            // Any failure ends the method here, so no statement after the failing one runs. The
            // message goes to the user and nothing is rethrown.
            IbrOptionpane.Show(null, e.toString());
        }
    }
    
    
    /**
     * Follows the same scheme for PESSOA_EST_CIVIL. Its column names use the EST_CIV prefix, while
     * the table, generator and trigger use EST_CIVIL.
     */
    private void PESSOA_EST_CIVIL()
    {
        try 
        {
            try (Connection conn = Class_Conexao_Banco_Dados.GetConnection())
            {
                try (Statement stmt = conn.createStatement())
                {
                    try (ResultSet rs = stmt.executeQuery("SELECT * FROM RDB$RELATIONS WHERE RDB$FLAGS=1 and RDB$RELATION_NAME='PESSOA_EST_CIVIL'")) 
                    {
                        if(rs.next())
                        {   
                            stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'PESSOA_EST_CIV_ID' AND RDB$RELATION_NAME = 'PESSOA_EST_CIVIL')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE PESSOA_EST_CIVIL ADD PESSOA_EST_CIV_ID INT NOT NULL PRIMARY KEY'); END END;");					
                            stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'PESSOA_EST_CIV_DESC' AND RDB$RELATION_NAME = 'PESSOA_EST_CIVIL')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE PESSOA_EST_CIVIL ADD PESSOA_EST_CIV_DESC VARCHAR(255) NOT NULL'); END END;");
                        }
                        else
                        {
                            stmt.execute("CREATE GENERATOR GEN_PESSOA_EST_CIVIL;");
                            stmt.executeUpdate("CREATE TABLE PESSOA_EST_CIVIL (PESSOA_EST_CIV_ID INT NOT NULL PRIMARY KEY, PESSOA_EST_CIV_DESC VARCHAR(255) NOT NULL)");
                            stmt.executeUpdate("CREATE TRIGGER PESSOA_EST_CIVIL_BI FOR PESSOA_EST_CIVIL ACTIVE BEFORE INSERT POSITION 0 AS BEGIN new.PESSOA_EST_CIV_ID = gen_id(GEN_PESSOA_EST_CIVIL, 1); END");
                        }
                    }        
                }
            }       
        }
        catch(Exception e)
        {
            IbrOptionpane.Show(null, e.toString());
        } 
    }
    
    /**
     * Follows the same scheme for TABELA_PRECOS, which has six columns.
     */
    private void TABELA_PRECOS()
    {
        try 
        {
            try (Connection conn = Class_Conexao_Banco_Dados.GetConnection())
            {
                try (Statement stmt = conn.createStatement())
                {
                    try (ResultSet rs = stmt.executeQuery("SELECT * FROM RDB$RELATIONS WHERE RDB$FLAGS=1 and RDB$RELATION_NAME='TABELA_PRECOS'")) 
                    {
                        if(rs.next())
                        {
                            stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'TABELA_PRECO_ID' AND RDB$RELATION_NAME = 'TABELA_PRECOS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE TABELA_PRECOS ADD TABELA_PRECO_ID INT NOT NULL PRIMARY KEY'); END END;");
                            stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'TABELA_PRECO_DESC' AND RDB$RELATION_NAME = 'TABELA_PRECOS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE TABELA_PRECOS ADD TABELA_PRECO_DESC VARCHAR(255) NOT NULL'); END END;");
                            // NUMERIC(15,3) holds up to 15 digits, three of them after the point,
                            // so 12.5 is stored as 12.500.
                            stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'TABELA_PRECO_PERC' AND RDB$RELATION_NAME = 'TABELA_PRECOS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE TABELA_PRECOS ADD TABELA_PRECO_PERC NUMERIC (15,3) NOT NULL'); END END;");
                            stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'TABELA_PRECO_TIPO' AND RDB$RELATION_NAME = 'TABELA_PRECOS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE TABELA_PRECOS ADD TABELA_PRECO_TIPO CHAR(1) NOT NULL'); END END;");
                            stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'TABELA_PRECO_REF' AND RDB$RELATION_NAME = 'TABELA_PRECOS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE TABELA_PRECOS ADD TABELA_PRECO_REF INT NOT NULL'); END END;");
                            stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'TABELA_PRECO_OPER' AND RDB$RELATION_NAME = 'TABELA_PRECOS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE TABELA_PRECOS ADD TABELA_PRECO_OPER INT NOT NULL'); END END;");
                        }
                        else
                        {
                            stmt.execute("CREATE GENERATOR GEN_TABELA_PRECOS;");
                            // This column list must match the ALTER statements above so that both
                            // paths end with the same columns.
                            stmt.executeUpdate("CREATE TABLE TABELA_PRECOS (TABELA_PRECO_ID INT NOT NULL PRIMARY KEY, TABELA_PRECO_DESC VARCHAR(255) NOT NULL, TABELA_PRECO_PERC NUMERIC (15,3) NOT NULL, TABELA_PRECO_TIPO CHAR(1) NOT NULL, TABELA_PRECO_REF INT NOT NULL, TABELA_PRECO_OPER INT NOT NULL)");  
                            stmt.executeUpdate("CREATE TRIGGER TABELA_PRECOS_BI FOR TABELA_PRECOS ACTIVE BEFORE INSERT POSITION 0 AS BEGIN new.TABELA_PRECO_ID = gen_id(GEN_TABELA_PRECOS, 1); END");  
                        } 
                    }        
                }
            }      
        }
        catch(Exception e)
        {
            IbrOptionpane.Show(null, e.toString());
        }
    }
    
    /**
     * Follows the same scheme for MELLETRO_REGISTROS_R07. On failure it also prints the stack trace
     * before showing the message.
     */
    private void MELLETRO_REGISTROS_R07()
    {
        try 
        {
            try (Connection conn = Class_Conexao_Banco_Dados.GetConnection())
            {
                try (Statement stmt = conn.createStatement())
                {
                    try (ResultSet rs = stmt.executeQuery("SELECT * FROM RDB$RELATIONS WHERE RDB$FLAGS=1 and RDB$RELATION_NAME='MELLETRO_REGISTROS_R07'")) 
                    {
                        if(rs.next())
                        {
                            stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'MELLETRO_R07_ID' AND RDB$RELATION_NAME = 'MELLETRO_REGISTROS_R07')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE MELLETRO_REGISTROS_R07 ADD MELLETRO_R07_ID INT NOT NULL PRIMARY KEY'); END END;");
                            stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'MELLETRO_R07_SN_ECF' AND RDB$RELATION_NAME = 'MELLETRO_REGISTROS_R07')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE MELLETRO_REGISTROS_R07 ADD MELLETRO_R07_SN_ECF VARCHAR(50) NOT NULL'); END END;");      
                            stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'MELLETRO_R07_MF_ADD' AND RDB$RELATION_NAME = 'MELLETRO_REGISTROS_R07')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE MELLETRO_REGISTROS_R07 ADD MELLETRO_R07_MF_ADD VARCHAR(20) NOT NULL'); END END;");
                            stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'MELLETRO_R07_MODELO_ECF' AND RDB$RELATION_NAME = 'MELLETRO_REGISTROS_R07')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE MELLETRO_REGISTROS_R07 ADD MELLETRO_R07_MODELO_ECF VARCHAR(50) NOT NULL'); END END;");
                            stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'MELLETRO_R07_NUM_USER' AND RDB$RELATION_NAME = 'MELLETRO_REGISTROS_R07')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE MELLETRO_REGISTROS_R07 ADD MELLETRO_R07_NUM_USER VARCHAR(20) NOT NULL'); END END;");
                            stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'MELLETRO_R07_COO' AND RDB$RELATION_NAME = 'MELLETRO_REGISTROS_R07')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE MELLETRO_REGISTROS_R07 ADD MELLETRO_R07_COO VARCHAR(20) NOT NULL'); END END;");
                            stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'MELLETRO_R07_CCF' AND RDB$RELATION_NAME = 'MELLETRO_REGISTROS_R07')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE MELLETRO_REGISTROS_R07 ADD MELLETRO_R07_CCF VARCHAR(20) NOT NULL'); END END;");
                            stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'MELLETRO_R07_GNF' AND RDB$RELATION_NAME = 'MELLETRO_REGISTROS_R07')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE MELLETRO_REGISTROS_R07 ADD MELLETRO_R07_GNF VARCHAR(20) NOT NULL'); END END;");
                            stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'MELLETRO_R07_MEIO_PGTO' AND RDB$RELATION_NAME = 'MELLETRO_REGISTROS_R07')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE MELLETRO_REGISTROS_R07 ADD MELLETRO_R07_MEIO_PGTO VARCHAR(255) NOT NULL'); END END;");
                            stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'MELLETRO_R07_VALOR_PAGO' AND RDB$RELATION_NAME = 'MELLETRO_REGISTROS_R07')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE MELLETRO_REGISTROS_R07 ADD MELLETRO_R07_VALOR_PAGO NUMERIC(15,3) NOT NULL'); END END;");  
                            stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'MELLETRO_R07_IND_ESTORNO' AND RDB$RELATION_NAME = 'MELLETRO_REGISTROS_R07')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE MELLETRO_REGISTROS_R07 ADD MELLETRO_R07_IND_ESTORNO CHAR(1) NOT NULL'); END END;");
                            stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'MELLETRO_R07_VALOR_ESTORNO' AND RDB$RELATION_NAME = 'MELLETRO_REGISTROS_R07')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE MELLETRO_REGISTROS_R07 ADD MELLETRO_R07_VALOR_ESTORNO NUMERIC(15,3) NOT NULL'); END END;");
                            stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'MELLETRO_R07_DATA' AND RDB$RELATION_NAME = 'MELLETRO_REGISTROS_R07')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE MELLETRO_REGISTROS_R07 ADD MELLETRO_R07_DATA DATE NOT NULL'); END END;");
                        }
                        else
                        {
                            stmt.execute("CREATE GENERATOR GEN_MELLETRO_REGISTROS_R07;");
                            // CREATE places MELLETRO_R07_DATA before MELLETRO_R07_VALOR_ESTORNO, the
                            // reverse of the ALTER order above, so column positions can differ by
                            // path. Refer to these columns by name.
                            stmt.executeUpdate("CREATE TABLE MELLETRO_REGISTROS_R07 (MELLETRO_R07_ID INT NOT NULL PRIMARY KEY, MELLETRO_R07_SN_ECF VARCHAR(50) NOT NULL, MELLETRO_R07_MF_ADD VARCHAR(20) NOT NULL, MELLETRO_R07_MODELO_ECF VARCHAR(50) NOT NULL,MELLETRO_R07_NUM_USER VARCHAR(20) NOT NULL,  MELLETRO_R07_COO VARCHAR(20) NOT NULL, MELLETRO_R07_CCF VARCHAR(20) NOT NULL, MELLETRO_R07_GNF VARCHAR(20) NOT NULL, MELLETRO_R07_MEIO_PGTO VARCHAR(255) NOT NULL, MELLETRO_R07_VALOR_PAGO NUMERIC(15,3) NOT NULL, MELLETRO_R07_IND_ESTORNO CHAR(1) NOT NULL, MELLETRO_R07_DATA DATE NOT NULL, MELLETRO_R07_VALOR_ESTORNO NUMERIC(15,3) NOT NULL)");
                            stmt.executeUpdate("CREATE TRIGGER MELLETRO_REGISTROS_R07_BI FOR MELLETRO_REGISTROS_R07 ACTIVE BEFORE INSERT POSITION 0 AS BEGIN new.MELLETRO_R07_ID = gen_id(GEN_MELLETRO_REGISTROS_R07, 1); END");  
                        }
                    }       
                }
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
            IbrOptionpane.Show(null, e.toString());
        }    
    }
}
