package brinemex;

import banco_de_dados.Class_Conexao_Banco_Dados;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

import personalizados.IbrOptionpane;

public class Class_Atualizar_Tabelas_BD {
    
    /**
     * Checks the MELLETRO_DOCUMENTOS table and brings it up to date. If the table exists, any
     * missing column is added. If not, the table is created with its generator, insert trigger and
     * foreign key. Each step is guarded, so this can run on every start-up.
     */
    private void MELLETRO_DOCUMENTOS(){
        // Only a RDB$RELATIONS row with RDB$FLAGS=1 counts as existing. The name literal is
        // uppercase because unquoted identifiers are stored uppercased in the system tables.
        try(Connection conn = Class_Conexao_Banco_Dados.GetConnection(); Statement stmt  = conn.createStatement(); ResultSet rs = stmt.executeQuery("SELECT * FROM RDB$RELATIONS WHERE RDB$FLAGS=1 and RDB$RELATION_NAME='MELLETRO_DOCUMENTOS'")){
            
            // The result must be read before stmt runs anything else. Under JDBC, the next execute
            // on the same Statement closes rs.
            if(rs.next()){ //Se existir a tabela deverá verificar se todos os novos campos existem dentro do banco.
                
                // DDL cannot run directly inside PSQL, so each ALTER is wrapped in EXECUTE
                // STATEMENT inside an EXECUTE BLOCK. The NOT EXISTS guard makes each line a no-op
                // once the column is present.
                stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'MELLETRO_DOCUMENTOS_ID' AND RDB$RELATION_NAME = 'MELLETRO_DOCUMENTOS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE MELLETRO_DOCUMENTOS ADD MELLETRO_DOCUMENTOS_ID INT NOT NULL PRIMARY KEY'); END END;");
                
                // The foreign key is created in the same block as the column. If the column
                // already exists but the constraint is missing, this line does not add it.
                stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'MELLETRO_DOCUMENTOS_TERMINAL' AND RDB$RELATION_NAME = 'MELLETRO_DOCUMENTOS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE MELLETRO_DOCUMENTOS ADD MELLETRO_DOCUMENTOS_TERMINAL CHAR(32) NOT NULL'); EXECUTE STATEMENT('alter table MELLETRO_DOCUMENTOS add constraint FK_MELLETRO_DOCUMENTOS_TERMINAL foreign key (MELLETRO_DOCUMENTOS_TERMINAL) references CONFIGURACOES(CONFIG_MAC)'); END END;");
                
                stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'MELLETRO_DOCUMENTOS_COO' AND RDB$RELATION_NAME = 'MELLETRO_DOCUMENTOS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE MELLETRO_DOCUMENTOS ADD MELLETRO_DOCUMENTOS_COO VARCHAR(20) NOT NULL'); END END;");
                
                stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'MELLETRO_DOCUMENTOS_GNF' AND RDB$RELATION_NAME = 'MELLETRO_DOCUMENTOS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE MELLETRO_DOCUMENTOS ADD MELLETRO_DOCUMENTOS_GNF VARCHAR(20) NOT NULL'); END END;");
                
                stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'MELLETRO_DOCUMENTOS_GRG' AND RDB$RELATION_NAME = 'MELLETRO_DOCUMENTOS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE MELLETRO_DOCUMENTOS ADD MELLETRO_DOCUMENTOS_GRG VARCHAR(20) NOT NULL'); END END;");
                
                stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'MELLETRO_DOCUMENTOS_CDC' AND RDB$RELATION_NAME = 'MELLETRO_DOCUMENTOS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE MELLETRO_DOCUMENTOS ADD MELLETRO_DOCUMENTOS_CDC VARCHAR(20) NOT NULL'); END END;");
                
                stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'MELLETRO_DOCUMENTOS_DENOMINACAO' AND RDB$RELATION_NAME = 'MELLETRO_DOCUMENTOS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE MELLETRO_DOCUMENTOS ADD MELLETRO_DOCUMENTOS_DENOMINACAO VARCHAR(20) NOT NULL'); END END;");
                
                stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'MELLETRO_DOCUMENTOS_DT_EMISSAO' AND RDB$RELATION_NAME = 'MELLETRO_DOCUMENTOS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE MELLETRO_DOCUMENTOS ADD MELLETRO_DOCUMENTOS_DT_EMISSAO TIMESTAMP NOT NULL'); END END;");
                
                stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'MELLETRO_DOCUMENTOS_MEIO_PGTO' AND RDB$RELATION_NAME = 'MELLETRO_DOCUMENTOS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE MELLETRO_DOCUMENTOS ADD MELLETRO_DOCUMENTOS_MEIO_PGTO VARCHAR(255)'); END END;");
                
                // Quotes are doubled because the default sits inside the EXECUTE STATEMENT string
                // literal.
                stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'MELLETRO_DOCUMENTOS_VALOR_PGTO' AND RDB$RELATION_NAME = 'MELLETRO_DOCUMENTOS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE MELLETRO_DOCUMENTOS ADD MELLETRO_DOCUMENTOS_VALOR_PGTO NUMERIC(15,3) default ''0.00'' NOT NULL'); END END;");
                
                stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'MELLETRO_DOCUMENTOS_IND_EST' AND RDB$RELATION_NAME = 'MELLETRO_DOCUMENTOS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE MELLETRO_DOCUMENTOS ADD MELLETRO_DOCUMENTOS_IND_EST CHAR(1) default ''N'' NOT NULL'); END END;");
                
                stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'MELLETRO_DOCUMENTOS_VALOR_EST' AND RDB$RELATION_NAME = 'MELLETRO_DOCUMENTOS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE MELLETRO_DOCUMENTOS ADD MELLETRO_DOCUMENTOS_VALOR_EST NUMERIC(15,3) default ''0.00'' NOT NULL'); END END;");
                
            }else{ //Se não existir a tabela deverá cria-la.

                // The generator must exist before the trigger that calls gen_id on it is created.
                stmt.execute("CREATE GENERATOR GEN_MELLETRO_DOCUMENTOS;");
                
                // This column list must stay in step with the guarded ALTERs above, so fresh and
                // upgraded databases end up with the same columns.
                stmt.executeUpdate("CREATE TABLE MELLETRO_DOCUMENTOS (MELLETRO_DOCUMENTOS_ID INT NOT NULL PRIMARY KEY, "
                                    + "MELLETRO_DOCUMENTOS_TERMINAL CHAR(32) NOT NULL, "
                                    + "MELLETRO_DOCUMENTOS_COO VARCHAR(20) NOT NULL, "
                                    + "MELLETRO_DOCUMENTOS_GNF VARCHAR(20) NOT NULL, "
                                    + "MELLETRO_DOCUMENTOS_GRG VARCHAR(20) NOT NULL, "
                                    + "MELLETRO_DOCUMENTOS_CDC VARCHAR(20) NOT NULL, "
                                    + "MELLETRO_DOCUMENTOS_DENOMINACAO VARCHAR(20) NOT NULL, "
                                    + "MELLETRO_DOCUMENTOS_DT_EMISSAO TIMESTAMP NOT NULL, "
                                    + "MELLETRO_DOCUMENTOS_MEIO_PGTO VARCHAR(255), "
                                    + "MELLETRO_DOCUMENTOS_VALOR_PGTO NUMERIC(15,3) default '0.00' NOT NULL, "
                                    + "MELLETRO_DOCUMENTOS_IND_EST CHAR(1) default 'N' NOT NULL, "
                                    + "MELLETRO_DOCUMENTOS_VALOR_EST NUMERIC(15,3) default '0.00' NOT NULL)");

                // Every insert gets the next generator value, in steps of 1. Any ID supplied by
                // the caller is overwritten.
                stmt.executeUpdate("CREATE TRIGGER MELLETRO_DOCUMENTOS_BI FOR MELLETRO_DOCUMENTOS ACTIVE BEFORE INSERT POSITION 0 AS BEGIN "
                                    + "new.MELLETRO_DOCUMENTOS_ID = gen_id(GEN_MELLETRO_DOCUMENTOS, 1); END");
                
                // CONFIGURACOES with column CONFIG_MAC must already exist, or this statement
                // fails.
                stmt.executeUpdate("alter table MELLETRO_DOCUMENTOS add constraint FK_MELLETRO_DOCUMENTOS_TERMINAL foreign key (MELLETRO_DOCUMENTOS_TERMINAL) references CONFIGURACOES(CONFIG_MAC)");
                
            }
            
        }catch(Exception erro){
            // Any failure stops the remaining steps and is only shown to the user. Steps that
            // already ran are not undone here.
            IbrOptionpane.Show(null, erro.toString());
        }
    }
    
    /**
     * Same pattern as MELLETRO_DOCUMENTOS, applied to BAIXAS_PRODUTOS and its two foreign keys.
     */
    private void BAIXAS_PRODUTOS(){
        try(Connection conn = Class_Conexao_Banco_Dados.GetConnection(); Statement stmt  = conn.createStatement(); ResultSet rs = stmt.executeQuery("SELECT * FROM RDB$RELATIONS WHERE RDB$FLAGS=1 and RDB$RELATION_NAME='BAIXAS_PRODUTOS'")){
            
            if(rs.next()){ //Se existir a tabela deverá verificar se todos os novos campos existem dentro do banco.
                
                stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'BAIXA_PROD_ID' AND RDB$RELATION_NAME = 'BAIXAS_PRODUTOS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE BAIXAS_PRODUTOS ADD BAIXA_PROD_ID INT NOT NULL PRIMARY KEY'); END END;");
                
                // The constraint is only created together with a newly added BAIXA_ID.
                // BAIXAS(BAIXA_ID) must already exist.
                stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'BAIXA_ID' AND RDB$RELATION_NAME = 'BAIXAS_PRODUTOS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE BAIXAS_PRODUTOS ADD BAIXA_ID INT NOT NULL'); EXECUTE STATEMENT('alter table BAIXAS_PRODUTOS add constraint FK_BAIXA_PROD_ID_BAIXA foreign key (BAIXA_ID) references BAIXAS(BAIXA_ID)'); END END;");
                
                // The constraint is only created together with a newly added BAIXA_PRODUTO_ID.
                // PRODUTOS(PRODUTO_ID) must already exist.
                stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'BAIXA_PRODUTO_ID' AND RDB$RELATION_NAME = 'BAIXAS_PRODUTOS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE BAIXAS_PRODUTOS ADD BAIXA_PRODUTO_ID INT NOT NULL'); EXECUTE STATEMENT('alter table BAIXAS_PRODUTOS add constraint FK_BAIXA_PRODUTO_ID foreign key (BAIXA_PRODUTO_ID) references PRODUTOS(PRODUTO_ID)'); END END;");
                
                stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'BAIXA_PROD_QNT' AND RDB$RELATION_NAME = 'BAIXAS_PRODUTOS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE BAIXAS_PRODUTOS ADD BAIXA_PROD_QNT NUMERIC(15,3) NOT NULL'); END END;");
                
                stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'BAIXA_PROD_VAL_UNI' AND RDB$RELATION_NAME = 'BAIXAS_PRODUTOS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE BAIXAS_PRODUTOS ADD BAIXA_PROD_VAL_UNI NUMERIC(15,3) NOT NULL'); END END;");
                
                stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'BAIXA_PROD_SUB_TOTAL' AND RDB$RELATION_NAME = 'BAIXAS_PRODUTOS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE BAIXAS_PRODUTOS ADD BAIXA_PROD_SUB_TOTAL NUMERIC(15,3) NOT NULL'); END END;");
                
                stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'BAIXA_PROD_DESCONTO' AND RDB$RELATION_NAME = 'BAIXAS_PRODUTOS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE BAIXAS_PRODUTOS ADD BAIXA_PROD_DESCONTO NUMERIC(15,3) NOT NULL'); END END;");
                
                stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'BAIXA_PROD_INF_ADD' AND RDB$RELATION_NAME = 'BAIXAS_PRODUTOS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE BAIXAS_PRODUTOS ADD BAIXA_PROD_INF_ADD VARCHAR(500) NOT NULL'); END END;");
                
                // On an upgraded table this column comes after BAIXA_PROD_INF_ADD, but a fresh
                // table puts it before. Code should read columns by name, not by position.
                stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'BAIXA_PROD_MOTIVO' AND RDB$RELATION_NAME = 'BAIXAS_PRODUTOS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE BAIXAS_PRODUTOS ADD BAIXA_PROD_MOTIVO CHAR(1) DEFAULT ''C'' NOT NULL'); END END;");
                
            }else{ //Se não existir a tabela deverá cria-la.
                
                // Created first because the BI trigger references it.
                stmt.execute("CREATE GENERATOR GEN_BAIXAS_PRODUTOS;");
                
                stmt.executeUpdate("CREATE TABLE BAIXAS_PRODUTOS (BAIXA_PROD_ID INT NOT NULL PRIMARY KEY, "
                                    + "BAIXA_ID INT NOT NULL, "
                                    + "BAIXA_PRODUTO_ID INT NOT NULL, "
                                    + "BAIXA_PROD_QNT NUMERIC(15,3) NOT NULL, "
                                    + "BAIXA_PROD_VAL_UNI NUMERIC(15,3) NOT NULL, "
                                    + "BAIXA_PROD_SUB_TOTAL NUMERIC(15,3) NOT NULL, "
                                    + "BAIXA_PROD_DESCONTO NUMERIC(15,3) NOT NULL, "
                                    + "BAIXA_PROD_MOTIVO CHAR(1) DEFAULT 'C' NOT NULL, "
                                    + "BAIXA_PROD_INF_ADD VARCHAR(500) NOT NULL)");

                // The trigger always assigns BAIXA_PROD_ID from GEN_BAIXAS_PRODUTOS, replacing any
                // value in the insert.
                stmt.executeUpdate("CREATE TRIGGER BAIXAS_PRODUTOS_BI FOR BAIXAS_PRODUTOS ACTIVE BEFORE INSERT POSITION 0 AS BEGIN "
                                    + "new.BAIXA_PROD_ID = gen_id(GEN_BAIXAS_PRODUTOS, 1); END");
                
                // Foreign keys are added only after the table exists. The referenced tables must
                // already have been created.
                stmt.executeUpdate("alter table BAIXAS_PRODUTOS add constraint FK_BAIXA_PROD_ID_BAIXA foreign key (BAIXA_ID) references BAIXAS(BAIXA_ID)");
                
                stmt.executeUpdate("alter table BAIXAS_PRODUTOS add constraint FK_BAIXA_PRODUTO_ID foreign key (BAIXA_PRODUTO_ID) references PRODUTOS(PRODUTO_ID)");
                
            }
            
        }catch(Exception erro){
            IbrOptionpane.Show(null, erro.toString());
        }
    }
    
}
