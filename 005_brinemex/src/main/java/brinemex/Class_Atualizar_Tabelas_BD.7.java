package brinemex;

import banco_de_dados.Class_Conexao_Banco_Dados;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * Brings the PELBELIA table of the Firebird database up to the column layout this code expects.
 * It either creates the table with its generator and trigger, or adds whichever columns are
 * missing.
 */
public class Class_Atualizar_Tabelas_BD {
   

    /**
     * Opens its own connection and closes it before returning. All steps run in order inside one
     * try, so the first statement that throws skips every statement after it. Nothing is rethrown,
     * and the method always returns normally.
     */
    private void PELBELIA() {
        
        // The resources close in reverse order: result set, statement, connection. The result set
        // is read only once, by rs.next() below, before stmt is reused. Under JDBC, executing
        // again on the same Statement closes its open ResultSet, so rs cannot be read after the
        // first stmt.execute. The lookup counts the table as present only when a row matches the
        // uppercase name and RDB$FLAGS=1. Any other row with that name sends control to the create
        // branch.
        try (
                Connection conn = Class_Conexao_Banco_Dados.GetConnection();                              
                Statement stmt = conn.createStatement();
                ResultSet rs = stmt.executeQuery("SELECT * FROM RDB$RELATIONS WHERE RDB$FLAGS=1 and RDB$RELATION_NAME='PELBELIA'")) {
            
            
            // One row means the table exists, so only absent columns are added. No row means the
            // generator, the table and the trigger are created, in that order. The order is
            // required because the trigger names both GEN_PELBELIA and PELBELIA, and its
            // CREATE fails if either is missing. The existing-table path neither creates nor
            // checks the generator or the trigger. The trigger overwrites PRESC_ID on every insert
            // with gen_id(GEN_PELBELIA, 1): if the generator stands at 41, the next insert gets
            // 42, whatever PRESC_ID the INSERT supplied.
            if (rs.next()) { 
                /* PELBELIA JÁ EXIXTE NO BANCO DE DADOS, ENTÃO VAMOS ATUALIZAR ELA
                DE ACORDO COM A ÚLTIMA VERSÃO DESTA TABELA IGUALZINHO ESTA NO BANCO DE DADOS
                */
                //PRESC_ID
                String Query = ("EXECUTE BLOCK AS BEGIN "
                        + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'PRESC_ID' AND RDB$RELATION_NAME = 'PELBELIA')) THEN BEGIN "
                        + "EXECUTE STATEMENT('ALTER TABLE PELBELIA ADD PRESC_ID INT primary key NOT NULL'); "
                        + "END "
                        + "END;");                        
                // Firebird does not accept ALTER TABLE directly inside PSQL, so each block wraps
                // it in EXECUTE STATEMENT. The NOT EXISTS test against RDB$RELATION_FIELDS makes
                // the block a no-op when the column is already there, so the whole method can run
                // on every start. Field and relation names must be written as the catalog stores
                // them, in uppercase. Otherwise the test never matches, the ALTER runs against a
                // column that already exists, and it throws, skipping the remaining blocks.
                stmt.execute(Query);                
                // PRESC_CLIENTE ID
                Query = ("EXECUTE BLOCK AS BEGIN "
                        + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'PRESC_CLIENTE_ID' AND RDB$RELATION_NAME = 'PELBELIA')) THEN BEGIN "
                        + "EXECUTE STATEMENT('ALTER TABLE PELBELIA ADD PRESC_CLIENTE_ID INT primary key NOT NULL'); "
                        + "END "
                        + "END;");                        
                stmt.execute(Query); 
                // PRESC TIPO LENTE
                Query = ("EXECUTE BLOCK AS BEGIN "
                        + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'PRESC_TIPO_LENTE' AND RDB$RELATION_NAME = 'PELBELIA')) THEN BEGIN "
                        + "EXECUTE STATEMENT('ALTER TABLE PELBELIA ADD PRESC_TIPO_LENTE VARCHAR(250) NOT NULL'); "
                        + "END "
                        + "END;");                        
                stmt.execute(Query);
                // PRESC_DATA
                Query = ("EXECUTE BLOCK AS BEGIN "
                        + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'PRESC_DATA' AND RDB$RELATION_NAME = 'PELBELIA')) THEN BEGIN "
                        + "EXECUTE STATEMENT('ALTER TABLE PELBELIA ADD PRESC_DATA TIMESTAMP NOT NULL'); "
                        + "END "
                        + "END;");                        
                stmt.execute(Query); 
                // PRESC_LOD_ESFERICO
                Query = ("EXECUTE BLOCK AS BEGIN "
                        + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'PRESC_LOD_ESFERICO' AND RDB$RELATION_NAME = 'PELBELIA')) THEN BEGIN "
                        + "EXECUTE STATEMENT('ALTER TABLE PELBELIA ADD PRESC_LOD_ESFERICO VARCHAR(250) NOT NULL'); "
                        + "END "
                        + "END;");                        
                stmt.execute(Query); 
                // PRESC_ARMACAO 
                Query = ("EXECUTE BLOCK AS BEGIN "
                        + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'PRESC_ARMACAO' AND RDB$RELATION_NAME = 'PELBELIA')) THEN BEGIN "
                        + "EXECUTE STATEMENT('ALTER TABLE PELBELIA ADD PRESC_ARMACAO INT default 1 NOT NULL'); "
                        + "END "
                        + "END;");                        
                stmt.execute(Query); 
                // PRESC_ORI_PONTE
                Query = ("EXECUTE BLOCK AS BEGIN "
                        + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'PRESC_ORI_PONTE' AND RDB$RELATION_NAME = 'PELBELIA')) THEN BEGIN "
                        + "EXECUTE STATEMENT('ALTER TABLE PELBELIA ADD PRESC_ORI_PONTE VARCHAR(250) NOT NULL'); "
                        + "END "
                        + "END;");                        
                stmt.execute(Query); 
                // PRESC_ORI_HORIZ
                Query = ("EXECUTE BLOCK AS BEGIN "
                        + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'PRESC_ORI_HORIZ' AND RDB$RELATION_NAME = 'PELBELIA')) THEN BEGIN "
                        + "EXECUTE STATEMENT('ALTER TABLE PELBELIA ADD PRESC_ORI_HORIZ VARCHAR(250) NOT NULL'); "
                        + "END "
                        + "END;");                        
                stmt.execute(Query); 
                // PRESC_ORI_VERT
                Query = ("EXECUTE BLOCK AS BEGIN "
                        + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'PRESC_ORI_VERT' AND RDB$RELATION_NAME = 'PELBELIA')) THEN BEGIN "
                        + "EXECUTE STATEMENT('ALTER TABLE PELBELIA ADD PRESC_ORI_VERT VARCHAR(250) NOT NULL'); "
                        + "END "
                        + "END;");                        
                stmt.execute(Query); 
                // PRESC_ORI_MARI
                Query = ("EXECUTE BLOCK AS BEGIN "
                        + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'PRESC_ORI_MARI' AND RDB$RELATION_NAME = 'PELBELIA')) THEN BEGIN "
                        + "EXECUTE STATEMENT('ALTER TABLE PELBELIA ADD PRESC_ORI_MARI VARCHAR(250) NOT NULL'); "
                        + "END "
                        + "END;");                        
                stmt.execute(Query); 
                // PRESC_ORI_TA
                Query = ("EXECUTE BLOCK AS BEGIN "
                        + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'PRESC_ORI_TA' AND RDB$RELATION_NAME = 'PELBELIA')) THEN BEGIN "
                        + "EXECUTE STATEMENT('ALTER TABLE PELBELIA ADD PRESC_ORI_TA VARCHAR(250) NOT NULL'); "
                        + "END "
                        + "END;");                        
                stmt.execute(Query); 
                // PRESC_ORI_TA
                Query = ("EXECUTE BLOCK AS BEGIN "
                        + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'PRESC_ORI_TA' AND RDB$RELATION_NAME = 'PELBELIA')) THEN BEGIN "
                        + "EXECUTE STATEMENT('ALTER TABLE PELBELIA ADD PRESC_ORI_TA VARCHAR(250) NOT NULL'); "
                        + "END "
                        + "END;");                        
                stmt.execute(Query); 
                // PRESC_TRAT_REFLEX
                Query = ("EXECUTE BLOCK AS BEGIN "
                        + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'PRESC_TRAT_REFLEX' AND RDB$RELATION_NAME = 'PELBELIA')) THEN BEGIN "
                        + "EXECUTE STATEMENT('ALTER TABLE PELBELIA ADD PRESC_TRAT_REFLEX VARCHAR(250) NOT NULL'); "
                        + "END "
                        + "END;");                        
                stmt.execute(Query); 
                // PRESC_TRAT_RISCO
                Query = ("EXECUTE BLOCK AS BEGIN "
                        + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'PRESC_TRAT_RISCO' AND RDB$RELATION_NAME = 'PELBELIA')) THEN BEGIN "
                        + "EXECUTE STATEMENT('ALTER TABLE PELBELIA ADD PRESC_TRAT_RISCO VARCHAR(250) NOT NULL'); "
                        + "END "
                        + "END;");                        
                stmt.execute(Query); 
                // PRESC_TRAT_OUTROS
                Query = ("EXECUTE BLOCK AS BEGIN "
                        + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'PRESC_TRAT_OUTROS' AND RDB$RELATION_NAME = 'PELBELIA')) THEN BEGIN "
                        + "EXECUTE STATEMENT('ALTER TABLE PELBELIA ADD PRESC_TRAT_OUTROS VARCHAR(250) NOT NULL'); "
                        + "END "
                        + "END;");                        
                stmt.execute(Query); 
                // PRESC_LOD_ESFERICO
                Query = ("EXECUTE BLOCK AS BEGIN "
                        + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'PRESC_LOD_ESFERICO' AND RDB$RELATION_NAME = 'PELBELIA')) THEN BEGIN "
                        + "EXECUTE STATEMENT('ALTER TABLE PELBELIA ADD PRESC_LOD_ESFERICO VARCHAR(250) NOT NULL'); "
                        + "END "
                        + "END;");                        
                stmt.execute(Query); 
                // PRESC_LOD_CILINDRI
                Query = ("EXECUTE BLOCK AS BEGIN "
                        + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'PRESC_LOD_CILINDRI' AND RDB$RELATION_NAME = 'PELBELIA')) THEN BEGIN "
                        + "EXECUTE STATEMENT('ALTER TABLE PELBELIA ADD PRESC_LOD_CILINDRI VARCHAR(250) NOT NULL'); "
                        + "END "
                        + "END;");                        
                stmt.execute(Query);
                // PRESC_LOD_EIXO
                Query = ("EXECUTE BLOCK AS BEGIN "
                        + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'PRESC_LOD_EIXO' AND RDB$RELATION_NAME = 'PELBELIA')) THEN BEGIN "
                        + "EXECUTE STATEMENT('ALTER TABLE PELBELIA ADD PRESC_LOD_EIXO VARCHAR(250) NOT NULL'); "
                        + "END "
                        + "END;");                        
                stmt.execute(Query);
                // PRESC_LOD_DP_DNP
                Query = ("EXECUTE BLOCK AS BEGIN "
                        + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'PRESC_LOD_DP_DNP' AND RDB$RELATION_NAME = 'PELBELIA')) THEN BEGIN "
                        + "EXECUTE STATEMENT('ALTER TABLE PELBELIA ADD PRESC_LOD_DP_DNP VARCHAR(250) NOT NULL'); "
                        + "END "
                        + "END;");                        
                stmt.execute(Query);
                // PRESC_LOD_ALTURA
                Query = ("EXECUTE BLOCK AS BEGIN "
                        + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'PRESC_LOD_ALTURA' AND RDB$RELATION_NAME = 'PELBELIA')) THEN BEGIN "
                        + "EXECUTE STATEMENT('ALTER TABLE PELBELIA ADD PRESC_LOD_ALTURA VARCHAR(250) NOT NULL'); "
                        + "END "
                        + "END;");                        
                stmt.execute(Query);
                // PRESC_LOE_ESFERICO
                Query = ("EXECUTE BLOCK AS BEGIN "
                        + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'PRESC_LOE_ESFERICO' AND RDB$RELATION_NAME = 'PELBELIA')) THEN BEGIN "
                        + "EXECUTE STATEMENT('ALTER TABLE PELBELIA ADD PRESC_LOE_ESFERICO VARCHAR(250) NOT NULL'); "
                        + "END "
                        + "END;");                        
                stmt.execute(Query);
                // PRESC_LOE_CILINDRI
                Query = ("EXECUTE BLOCK AS BEGIN "
                        + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'PRESC_LOE_CILINDRI' AND RDB$RELATION_NAME = 'PELBELIA')) THEN BEGIN "
                        + "EXECUTE STATEMENT('ALTER TABLE PELBELIA ADD PRESC_LOE_CILINDRI VARCHAR(250) NOT NULL'); "
                        + "END "
                        + "END;");                        
                stmt.execute(Query);
                // PRESC_LOE_EIXO
                Query = ("EXECUTE BLOCK AS BEGIN "
                        + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'PRESC_LOE_EIXO' AND RDB$RELATION_NAME = 'PELBELIA')) THEN BEGIN "
                        + "EXECUTE STATEMENT('ALTER TABLE PELBELIA ADD PRESC_LOE_EIXO VARCHAR(250) NOT NULL'); "
                        + "END "
                        + "END;");                        
                stmt.execute(Query);
                // PRESC_LOE_DP_DNP
                Query = ("EXECUTE BLOCK AS BEGIN "
                        + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'PRESC_LOE_DP_DNP' AND RDB$RELATION_NAME = 'PELBELIA')) THEN BEGIN "
                        + "EXECUTE STATEMENT('ALTER TABLE PELBELIA ADD PRESC_LOE_DP_DNP VARCHAR(250) NOT NULL'); "
                        + "END "
                        + "END;");                        
                stmt.execute(Query);
                // PRESC_LOE_ALTURA
                Query = ("EXECUTE BLOCK AS BEGIN "
                        + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'PRESC_LOE_ALTURA' AND RDB$RELATION_NAME = 'PELBELIA')) THEN BEGIN "
                        + "EXECUTE STATEMENT('ALTER TABLE PELBELIA ADD PRESC_LOE_ALTURA VARCHAR(250) NOT NULL'); "
                        + "END "
                        + "END;");                        
                stmt.execute(Query);
                // PRESC_POE_ESFERICO
                Query = ("EXECUTE BLOCK AS BEGIN "
                        + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'PRESC_POE_ESFERICO' AND RDB$RELATION_NAME = 'PELBELIA')) THEN BEGIN "
                        + "EXECUTE STATEMENT('ALTER TABLE PELBELIA ADD PRESC_POE_ESFERICO VARCHAR(250) NOT NULL'); "
                        + "END "
                        + "END;");                        
                stmt.execute(Query);
                // PRESC_POE_CILINDRI
                Query = ("EXECUTE BLOCK AS BEGIN "
                        + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'PRESC_POE_CILINDRI' AND RDB$RELATION_NAME = 'PELBELIA')) THEN BEGIN "
                        + "EXECUTE STATEMENT('ALTER TABLE PELBELIA ADD PRESC_POE_CILINDRI VARCHAR(250) NOT NULL'); "
                        + "END "
                        + "END;");                        
                stmt.execute(Query);
                // PRESC_POE_EIXO
                Query = ("EXECUTE BLOCK AS BEGIN "
                        + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'PRESC_POE_EIXO' AND RDB$RELATION_NAME = 'PELBELIA')) THEN BEGIN "
                        + "EXECUTE STATEMENT('ALTER TABLE PELBELIA ADD PRESC_POE_EIXO VARCHAR(250) NOT NULL'); "
                        + "END "
                        + "END;");                        
                stmt.execute(Query);
                // PRESC_POE_DP_DNP
                Query = ("EXECUTE BLOCK AS BEGIN "
                        + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'PRESC_POE_DP_DNP' AND RDB$RELATION_NAME = 'PELBELIA')) THEN BEGIN "
                        + "EXECUTE STATEMENT('ALTER TABLE PELBELIA ADD PRESC_POE_DP_DNP VARCHAR(250) NOT NULL'); "
                        + "END "
                        + "END;");                        
                stmt.execute(Query);
                // PRESC_POE_ALTURA
                Query = ("EXECUTE BLOCK AS BEGIN "
                        + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'PRESC_POE_ALTURA' AND RDB$RELATION_NAME = 'PELBELIA')) THEN BEGIN "
                        + "EXECUTE STATEMENT('ALTER TABLE PELBELIA ADD PRESC_POE_ALTURA VARCHAR(250) NOT NULL'); "
                        + "END "
                        + "END;");                        
                stmt.execute(Query);
                // PRESC_POD_ESFERICO
                Query = ("EXECUTE BLOCK AS BEGIN "
                        + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'PRESC_POD_ESFERICO' AND RDB$RELATION_NAME = 'PELBELIA')) THEN BEGIN "
                        + "EXECUTE STATEMENT('ALTER TABLE PELBELIA ADD PRESC_POD_ESFERICO VARCHAR(250) NOT NULL'); "
                        + "END "
                        + "END;");                        
                stmt.execute(Query);
                // PRESC_POD_CILINDRI
                Query = ("EXECUTE BLOCK AS BEGIN "
                        + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'PRESC_POD_CILINDRI' AND RDB$RELATION_NAME = 'PELBELIA')) THEN BEGIN "
                        + "EXECUTE STATEMENT('ALTER TABLE PELBELIA ADD PRESC_POD_CILINDRI VARCHAR(250) NOT NULL'); "
                        + "END "
                        + "END;");                        
                stmt.execute(Query);
                // PRESC_POD_EIXO
                Query = ("EXECUTE BLOCK AS BEGIN "
                        + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'PRESC_POD_EIXO' AND RDB$RELATION_NAME = 'PELBELIA')) THEN BEGIN "
                        + "EXECUTE STATEMENT('ALTER TABLE PELBELIA ADD PRESC_POD_EIXO VARCHAR(250) NOT NULL'); "
                        + "END "
                        + "END;");                        
                stmt.execute(Query);
                // PRESC_POD_DP_DNP
                Query = ("EXECUTE BLOCK AS BEGIN "
                        + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'PRESC_POD_DP_DNP' AND RDB$RELATION_NAME = 'PELBELIA')) THEN BEGIN "
                        + "EXECUTE STATEMENT('ALTER TABLE PELBELIA ADD PRESC_POD_DP_DNP VARCHAR(250) NOT NULL'); "
                        + "END "
                        + "END;");                        
                stmt.execute(Query);
                // PRESC_POD_ALTURA
                Query = ("EXECUTE BLOCK AS BEGIN "
                        + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'PRESC_POD_ALTURA' AND RDB$RELATION_NAME = 'PELBELIA')) THEN BEGIN "
                        + "EXECUTE STATEMENT('ALTER TABLE PELBELIA ADD PRESC_POD_ALTURA VARCHAR(250) NOT NULL'); "
                        + "END "
                        + "END;");                        
                stmt.execute(Query);
                // PRESC_OBS
                Query = ("EXECUTE BLOCK AS BEGIN "
                        + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'PRESC_OBS' AND RDB$RELATION_NAME = 'PELBELIA')) THEN BEGIN "
                        + "EXECUTE STATEMENT('ALTER TABLE PELBELIA ADD PRESC_OBS VARCHAR(1000) NOT NULL'); "
                        + "END "
                        + "END;");                        
                stmt.execute(Query);
                // PRESC_STATUS
                Query = ("EXECUTE BLOCK AS BEGIN "
                        + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'PRESC_STATUS' AND RDB$RELATION_NAME = 'PELBELIA')) THEN BEGIN "
                        + "EXECUTE STATEMENT('ALTER TABLE PELBELIA ADD PRESC_STATUS VARCHAR(100) NOT NULL'); "
                        + "END "
                        + "END;");                        
                stmt.execute(Query);   
                // PRESC_DATA_FECHADO
                Query = ("EXECUTE BLOCK AS BEGIN "
                        + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'PRESC_DATA_FECHADO' AND RDB$RELATION_NAME = 'PELBELIA')) THEN BEGIN "
                        + "EXECUTE STATEMENT('ALTER TABLE PELBELIA ADD PRESC_DATA_FECHADO TIMESTAMP'); "
                        + "END "
                        + "END;");                        
                // This is the only column added without NOT NULL, here and in the create path
                // alike, so rows may hold null in it.
                stmt.execute(Query);
                
            } else {
                /*CASO PELBELIA NÃO EXISTE VAMOS CRIAR ELA
                E SUAS DEPENDENCIAS*/
                // GENERATOR
                stmt.execute("CREATE GENERATOR GEN_PELBELIA;");
                // TABELA PELBELIA
                stmt.executeUpdate("CREATE TABLE PELBELIA ("
                        + "PRESC_ID INT primary key NOT NULL, "
                        + "PRESC_CLIENTE_ID INT NOT NULL, "
                        + "PRESC_TIPO_LENTE VARCHAR(250) NOT NULL, "
                        + "PRESC_LOD_ESFERICO VARCHAR(250) NOT NULL, "
                        + "PRESC_DATA TIMESTAMP NOT NULL, "
                        + "PRESC_ORI_PONTE VARCHAR(250) NOT NULL, "
                        + "PRESC_ORI_VERT VARCHAR (250) NOT NULL, "
                        + "PRESC_ORI_HORIZ VARCHAR (250) NOT NULL,"
                        + "PRESC_ORI_MARI VARCHAR (250) NOT NULL, "
                        + "PRESC_ORI_TA VARCHAR (250) NOT NULL, "
                        + "PRESC_TRAT_RISCO VARCHAR (250) NOT NULL, "
                        + "PRESC_TRAT_OUTROS VARCHAR (250) NOT NULL, "
                        + "PRESC_TRAT_REFLEX VARCHAR (250) NOT NULL,"
                        + "PRESC_LOD_CILINDRI VARCHAR(250) NOT NULL,"
                        + "PRESC_LOD_EIXO VARCHAR (250) NOT NULL,"
                        + "PRESC_LOD_DP_DNP VARCHAR (250) NOT NULL,"
                        + "PRESC_LOD_ALTURA VARCHAR (250) NOT NULL,"
                        + "PRESC_LOE_ESFERICO VARCHAR (250) NOT NULL,"
                        + "PRESC_LOE_CILINDRI VARCHAR (250) NOT NULL,"
                        + "PRESC_LOE_EIXO VARCHAR (250) NOT NULL,"
                        + "PRESC_LOE_DP_DNP VARCHAR (250) NOT NULL,"
                        + "PRESC_LOE_ALTURA VARCHAR (250) NOT NULL, "
                        + "PRESC_POE_ESFERICO VARCHAR (250) NOT NULL,"
                        + "PRESC_POE_CILINDRI VARCHAR (250) NOT NULL,"
                        + "PRESC_POE_EIXO VARCHAR (250) NOT NULL,"
                        + "PRESC_POE_DP_DNP VARCHAR (250) NOT NULL,"
                        + "PRESC_POE_ALTURA VARCHAR (250) NOT NULL,"
                        + "PRESC_POD_ESFERICO VARCHAR (250) NOT NULL,"
                        + "PRESC_POD_CILINDRI VARCHAR (250) NOT NULL,"
                        + "PRESC_POD_EIXO VARCHAR (250) NOT NULL,"
                        + "PRESC_POD_DP_DNP VARCHAR (250) NOT NULL,"
                        + "PRESC_POD_ALTURA VARCHAR (250) NOT NULL,"
                        + "PRESC_OBS VARCHAR (1000) NOT NULL, "
                        + "PRESC_STATUS VARCHAR (100) NOT NULL, "
                        + "PRESC_ARMACAO VARCHAR(250) NOT NULL, "
                        + "PRESC_DATA_FECHADO TIMESTAMP"
                        + ")");
                // TRIGGER
                stmt.executeUpdate("CREATE TRIGGER PELBELIA_BI FOR PELBELIA "
                        + "ACTIVE BEFORE INSERT POSITION 0 "
                        + "AS BEGIN new.PRESC_ID = gen_id(GEN_PELBELIA, 1); END");
            }          
        } catch (SQLException ex) {
            
            // Only the message reaches standard output and the caller gets no signal. The table
            // can therefore be left with some columns added and the rest still missing until the
            // method runs again.
            System.out.println("PELBELIA() ERROR : "+ex.getMessage());
        }
      }

      
      
}
