package brinemex;

import banco_de_dados.Class_Conexao_Banco_Dados;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

import personalizados.IbrOptionpane;

public class Class_Atualizar_Tabelas_BD {
    /**
     * Creates the CONTAS_RECEBER_ESTOR table, or adds its missing columns when it already exists.
     */
    private void CONTAS_RECEBER_ESTOR(){
        // Any failure at any step is caught here and only shown in a dialog, so the caller never
        // learns that the schema is incomplete. Statements that ran before the failure are not
        // undone here.
        try (Connection conn = Class_Conexao_Banco_Dados.GetConnection()){
            // One Statement serves both the existence check and all the DDL. Under JDBC, running
            // another statement on it closes rs, so rs must not be read after the first execute
            // below.
            try (Statement stmt = conn.createStatement()){               
                // This reads the Firebird system catalog. Only a row matching both this name and
                // this flag value sends the code down the upgrade path. Anything else runs the
                // create branch, and CREATE TABLE fails if the table is already there.
                try (ResultSet rs = stmt.executeQuery("SELECT * FROM RDB$RELATIONS WHERE RDB$FLAGS=1 and RDB$RELATION_NAME='CONTAS_RECEBER_ESTOR'")){                   
                    // Each block checks RDB$RELATION_FIELDS first, so running this again on an
                    // up-to-date table changes nothing. The ALTER has to go through EXECUTE
                    // STATEMENT because PSQL does not accept DDL directly. A foreign key is added
                    // in the same block as its column, so it is only created when that column is
                    // new and is never added twice.
                    if (rs.next()){
                        //CONTA_REC_ESTOR_ID
                        stmt.execute("EXECUTE BLOCK AS BEGIN "
                                    +"IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CONTA_REC_ESTOR_ID' "
                                    +"AND RDB$RELATION_NAME = 'CONTAS_RECEBER_ESTOR')) THEN BEGIN "
                                    +"EXECUTE STATEMENT('ALTER TABLE CONTAS_RECEBER_ESTOR ADD CONTA_REC_ESTOR_ID INT NOT NULL PRIMARY KEY'); "
                                    +"END END;");   
                        
                        //CONTA_REC_ESTOR_CLI_ID
                        stmt.execute("EXECUTE BLOCK AS BEGIN "
                            +"IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CONTA_REC_ESTOR_CLI_ID' "
                            +"AND RDB$RELATION_NAME = 'CONTAS_RECEBER_ESTOR')) THEN BEGIN "
                            +"EXECUTE STATEMENT('ALTER TABLE CONTAS_RECEBER_ESTOR ADD CONTA_REC_ESTOR_CLI_ID INT'); "
                            + "EXECUTE STATEMENT('alter table CONTAS_RECEBER_ESTOR add constraint FK_CLIENTE_REC_ESTOR foreign key (CONTA_REC_ESTOR_CLI_ID) references CLIENTES(CLIENTE_ID)'); "
                            +"END END;");   
                        
                        //CONTA_REC_ESTOR_FOR_ID
                        stmt.execute("EXECUTE BLOCK AS BEGIN "
                            +"IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CONTA_REC_ESTOR_FOR_ID' "
                            +"AND RDB$RELATION_NAME = 'CONTAS_RECEBER_ESTOR')) THEN BEGIN "
                            +"EXECUTE STATEMENT('ALTER TABLE CONTAS_RECEBER_ESTOR ADD CONTA_REC_ESTOR_FOR_ID INT'); "
                            + "EXECUTE STATEMENT('alter table CONTAS_RECEBER_ESTOR add constraint FK_FORNECEDOR_REC_ESTOR foreign key (CONTA_REC_ESTOR_FOR_ID) references FORNECEDORES(FORNECEDOR_ID)'); "
                            +"END END;");
                        
                        //CONTA_REC_ESTOR_USER
                        stmt.execute("EXECUTE BLOCK AS BEGIN "
                                    +"IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CONTA_REC_ESTOR_USER' "
                                    +"AND RDB$RELATION_NAME = 'CONTAS_RECEBER_ESTOR')) THEN BEGIN "
                                    +"EXECUTE STATEMENT('ALTER TABLE CONTAS_RECEBER_ESTOR ADD CONTA_REC_ESTOR_USER INT NOT NULL'); "
                                    + "EXECUTE STATEMENT('alter table CONTAS_RECEBER_ESTOR add constraint FK_USER_REC_ESTOR foreign key (CONTA_REC_ESTOR_USER) references USERS(USER_ID)'); "
                                    +"END END;");
                        
                        //CONTA_REC_ESTOR_DATA
                        stmt.execute("EXECUTE BLOCK AS BEGIN "
                            +"IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CONTA_REC_ESTOR_DATA' "
                            +"AND RDB$RELATION_NAME = 'CONTAS_RECEBER_ESTOR')) THEN BEGIN "
                            +"EXECUTE STATEMENT('ALTER TABLE CONTAS_RECEBER_ESTOR ADD CONTA_REC_ESTOR_DATA TIMESTAMP NOT NULL'); "
                            +"END END;");
                                        
                         //CONTA_REC_ESTOR_VALOR
                        stmt.execute("EXECUTE BLOCK AS BEGIN "
                            +"IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CONTA_REC_ESTOR_VALOR' "
                            +"AND RDB$RELATION_NAME = 'CONTAS_RECEBER_ESTOR')) THEN BEGIN "
                            +"EXECUTE STATEMENT('ALTER TABLE CONTAS_RECEBER_ESTOR ADD CONTA_REC_ESTOR_VALOR NUMERIC (15,3) NOT NULL'); "
                            +"END END;");
                        
                         //CONTA_REC_ESTOR_JURO
                        stmt.execute("EXECUTE BLOCK AS BEGIN "
                            +"IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CONTA_REC_ESTOR_JURO' "
                            +"AND RDB$RELATION_NAME = 'CONTAS_RECEBER_ESTOR')) THEN BEGIN "
                            +"EXECUTE STATEMENT('ALTER TABLE CONTAS_RECEBER_ESTOR ADD CONTA_REC_ESTOR_JURO NUMERIC (15,3) NOT NULL'); "
                            +"END END;");
                        
                         //CONTA_REC_ESTOR_DESC
                        stmt.execute("EXECUTE BLOCK AS BEGIN "
                            +"IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CONTA_REC_ESTOR_DESC' "
                            +"AND RDB$RELATION_NAME = 'CONTAS_RECEBER_ESTOR')) THEN BEGIN "
                            +"EXECUTE STATEMENT('ALTER TABLE CONTAS_RECEBER_ESTOR ADD CONTA_REC_ESTOR_DESC NUMERIC (15,3) NOT NULL'); "
                            +"END END;");
                        
                         //CONTA_REC_ESTOR_INF
                        stmt.execute("EXECUTE BLOCK AS BEGIN "
                            +"IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CONTA_REC_ESTOR_INF' "
                            +"AND RDB$RELATION_NAME = 'CONTAS_RECEBER_ESTOR')) THEN BEGIN "
                            +"EXECUTE STATEMENT('ALTER TABLE CONTAS_RECEBER_ESTOR ADD CONTA_REC_ESTOR_INF VARCHAR(1000) NOT NULL'); "
                            +"END END;");
                        
                         //CONTA_REC_ESTOR_DT
                        stmt.execute("EXECUTE BLOCK AS BEGIN "
                            +"IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CONTA_REC_ESTOR_DT' "
                            +"AND RDB$RELATION_NAME = 'CONTAS_RECEBER_ESTOR')) THEN BEGIN "
                            +"EXECUTE STATEMENT('ALTER TABLE CONTAS_RECEBER_ESTOR ADD CONTA_REC_ESTOR_DT TIMESTAMP DEFAULT current_timestamp NOT NULL'); "
                            +"END END;");
                        
                          //CONTA_REC_ESTOR_F_PAG
                        stmt.execute("EXECUTE BLOCK AS BEGIN "
                                    +"IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CONTA_REC_ESTOR_F_PAG' "
                                    +"AND RDB$RELATION_NAME = 'CONTAS_RECEBER_ESTOR')) THEN BEGIN "
                                    +"EXECUTE STATEMENT('ALTER TABLE CONTAS_RECEBER_ESTOR ADD CONTA_REC_ESTOR_F_PAG INT NOT NULL'); "
                                    + "EXECUTE STATEMENT('alter table CONTAS_RECEBER_ESTOR add constraint FK_PAG_REC_ESTOR foreign key (CONTA_REC_ESTOR_F_PAG) references FORMAS_PAGAMENTO(FORMA_PAG_ID)'); "
                                    +"END END;");
                          
                          //CONTA_REC_ESTOR_MOTIVO
                        stmt.execute("EXECUTE BLOCK AS BEGIN "
                            +"IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CONTA_REC_ESTOR_MOTIVO' "
                            +"AND RDB$RELATION_NAME = 'CONTAS_RECEBER_ESTOR')) THEN BEGIN "
                            +"EXECUTE STATEMENT('ALTER TABLE CONTAS_RECEBER_ESTOR ADD CONTA_REC_ESTOR_MOTIVO VARCHAR(500) NOT NULL'); "
                            +"END END;");
                    }else{
                        //Criar tabela
                        stmt.execute("CREATE GENERATOR GEN_CONTAS_REC_ESTOR;");                        
                        // The generator must already exist because the trigger below calls gen_id
                        // on it. The table must exist before the trigger and the constraints that
                        // refer to it.
                        stmt.executeUpdate("CREATE TABLE CONTAS_RECEBER_ESTOR (CONTA_REC_ESTOR_ID INT NOT NULL PRIMARY KEY, "
                                + "CONTA_REC_ESTOR_CLI_ID INT, "
                                + "CONTA_REC_ESTOR_FOR_ID INT, "
                                + "CONTA_REC_ESTOR_USER INT NOT NULL, "
                                + "CONTA_REC_ESTOR_DATA TIMESTAMP NOT NULL, "
                                + "CONTA_REC_ESTOR_VALOR NUMERIC (15,3) NOT NULL, " 
                                + "CONTA_REC_ESTOR_JURO NUMERIC (15,3) NOT NULL, " 
                                + "CONTA_REC_ESTOR_DESC VARCHAR(1000) NOT NULL, " 
                                + "CONTA_REC_ESTOR_INF VARCHAR(500) NOT NULL, " 
                                + "CONTA_REC_ESTOR_DT TIMESTAMP DEFAULT current_timestamp NOT NULL, " 
                                + "CONTA_REC_ESTOR_F_PAG INT NOT NULL, "
                                + "CONTA_REC_ESTOR_MOTIVO VARCHAR(500) NOT NULL)");
                        // This runs before every insert and always overwrites CONTA_REC_ESTOR_ID
                        // with the next generator value, so any ID the caller supplies is
                        // discarded. Each call to gen_id(..., 1) raises the generator by one,
                        // including for inserts that are later rolled back.
                        stmt.executeUpdate("CREATE TRIGGER CONTAS_REC_ESTOR_BI "
                                + "FOR CONTAS_RECEBER_ESTOR "
                                + "ACTIVE BEFORE INSERT POSITION 0 "
                                + "AS "
                                + "BEGIN "
                                + "new.CONTA_REC_ESTOR_ID = gen_id(GEN_CONTAS_REC_ESTOR, 1); "
                                + "END");
                        
                        // The foreign keys are added only after the table exists. USERS,
                        // FORMAS_PAGAMENTO, CLIENTES and FORNECEDORES must already exist with
                        // these key columns, or the first failing ALTER stops the remaining ones.
                        stmt.executeUpdate("alter table CONTAS_RECEBER_ESTOR add constraint FK_USER_REC_ESTOR foreign key (CONTA_REC_ESTOR_USER) references USERS(USER_ID)");
                        stmt.executeUpdate("alter table CONTAS_RECEBER_ESTOR add constraint FK_PAG_REC_ESTOR foreign key (CONTA_REC_ESTOR_F_PAG) references FORMAS_PAGAMENTO(FORMA_PAG_ID)");
                        // CONTA_REC_ESTOR_CLI_ID and CONTA_REC_ESTOR_FOR_ID are nullable, so a row
                        // may reference either a client or a supplier. A NULL here skips the
                        // foreign key check.
                        stmt.executeUpdate("alter table CONTAS_RECEBER_ESTOR add constraint FK_CLIENTE_REC_ESTOR foreign key (CONTA_REC_ESTOR_CLI_ID) references CLIENTES(CLIENTE_ID)");
                        stmt.executeUpdate("alter table CONTAS_RECEBER_ESTOR add constraint FK_FORNECEDOR_REC_ESTOR foreign key (CONTA_REC_ESTOR_FOR_ID) references FORNECEDORES(FORNECEDOR_ID)");
                    }
                }    
            }    
        }catch(Exception ex){IbrOptionpane.Show(null,ex.toString());}  
    }
}
