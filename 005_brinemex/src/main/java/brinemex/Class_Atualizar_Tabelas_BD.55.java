package brinemex;

import banco_de_dados.Class_Conexao_Banco_Dados;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

import personalizados.IbrOptionpane;

/**
 * Creates or upgrades the Firebird tables listed below. Each method either creates its table from
 * scratch or adds any missing columns, so running it again on an up-to-date database changes
 * nothing.
 */
public class Class_Atualizar_Tabelas_BD {
  private void CONFIGURACOES_BALANCA(){
        
        try(Connection conn = Class_Conexao_Banco_Dados.GetConnection()){
            try(Statement stmt = conn.createStatement()){
                // A row comes back only when the table is listed in RDB$RELATIONS with
                // RDB$FLAGS=1. No row sends the method down the create path.
                try(ResultSet rs = stmt.executeQuery("SELECT * FROM RDB$RELATIONS WHERE RDB$FLAGS=1 and RDB$RELATION_NAME='CONFIGURACOES_BALANCA'")){
                    if(rs.next()){
                        // Each EXECUTE BLOCK first checks RDB$RELATION_FIELDS and runs the ALTER
                        // only if the column is missing. That check is what keeps repeated runs
                        // from failing on duplicate columns. This works because rs is read only
                        // once: running another statement on the same Statement closes rs.
                        stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CONFIG_BALANCA_PORT_COM' AND RDB$RELATION_NAME = 'CONFIGURACOES_BALANCA')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE CONFIGURACOES_BALANCA ADD CONFIG_BALANCA_PORT_COM CHAR(4) NOT NULL'); END END;");
                        stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CONFIG_BALANCA_VAL_KG' AND RDB$RELATION_NAME = 'CONFIGURACOES_BALANCA')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE CONFIGURACOES_BALANCA ADD CONFIG_BALANCA_VAL_KG NUMERIC(15,3) NOT NULL'); END END;");
                        stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CONFIG_BALANCA_VAL_LIVRE' AND RDB$RELATION_NAME = 'CONFIGURACOES_BALANCA')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE CONFIGURACOES_BALANCA ADD CONFIG_BALANCA_VAL_LIVRE NUMERIC(15,3) NOT NULL'); END END;");
                        stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CONFIG_BALANCA_PLANO_FUNDO' AND RDB$RELATION_NAME = 'CONFIGURACOES_BALANCA')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE CONFIGURACOES_BALANCA ADD CONFIG_BALANCA_PLANO_FUNDO BLOB'); END END;");
                        stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CONFIG_BALANCA_MENSAGEM' AND RDB$RELATION_NAME = 'CONFIGURACOES_BALANCA')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE CONFIGURACOES_BALANCA ADD CONFIG_BALANCA_MENSAGEM VARCHAR(10000) NOT NULL'); END END;");
                        // The foreign key is added in the same block as its column, so it is
                        // created only when the column is new. PRODUTOS must already exist, or
                        // this step fails.
                        stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CONFIG_BALANCA_PRODUTO_PADRAO' AND RDB$RELATION_NAME = 'CONFIGURACOES_BALANCA')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE CONFIGURACOES_BALANCA ADD CONFIG_BALANCA_PRODUTO_PADRAO INT'); EXECUTE STATEMENT('alter table CONFIGURACOES_BALANCA add constraint FK_BALANCA_PRODUTO_PADRAO foreign key (CONFIG_BALANCA_PRODUTO_PADRAO) references PRODUTOS(PRODUTO_ID)'); END END;");
                        // Inside EXECUTE STATEMENT the quotes are doubled. ''0.00'' reaches the
                        // server as '0.00', and '''' on the next ALTER reaches it as ''.
                        stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CONFIG_BALANCA_TARA_KG' AND RDB$RELATION_NAME = 'CONFIGURACOES_BALANCA')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE CONFIGURACOES_BALANCA ADD CONFIG_BALANCA_TARA_KG NUMERIC(15,3) default ''0.00'' NOT NULL'); END END;");
                        stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CONFIG_BALANCA_IMP_NAME' AND RDB$RELATION_NAME = 'CONFIGURACOES_BALANCA')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE CONFIGURACOES_BALANCA ADD CONFIG_BALANCA_IMP_NAME VARCHAR(255) default '''' NOT NULL'); END END;");
                    }else{
                        // The column list must match the ALTERs above. Otherwise a new database
                        // and an upgraded one end up with different schemas.
                        stmt.executeUpdate("CREATE TABLE CONFIGURACOES_BALANCA (CONFIG_BALANCA_PORT_COM CHAR(4) NOT NULL, CONFIG_BALANCA_VAL_KG NUMERIC(15,3) NOT NULL, CONFIG_BALANCA_VAL_LIVRE NUMERIC(15,3) NOT NULL, CONFIG_BALANCA_PLANO_FUNDO BLOB, CONFIG_BALANCA_MENSAGEM VARCHAR(10000) NOT NULL, CONFIG_BALANCA_PRODUTO_PADRAO INT, CONFIG_BALANCA_TARA_KG NUMERIC(15,3) default '0.00' NOT NULL, CONFIG_BALANCA_IMP_NAME VARCHAR(255) default '' NOT NULL)");
                        // This runs after CREATE TABLE because the constraint needs the column to
                        // exist. It also depends on PRODUTOS(PRODUTO_ID) existing.
                        stmt.executeUpdate("alter table CONFIGURACOES_BALANCA add constraint FK_BALANCA_PRODUTO_PADRAO foreign key (CONFIG_BALANCA_PRODUTO_PADRAO) references PRODUTOS(PRODUTO_ID)");                        
                        // Seeds the single configuration row. PLANO_FUNDO and PRODUTO_PADRAO are
                        // left out, so they stay null, which their columns allow.
                        stmt.execute("insert into CONFIGURACOES_BALANCA(CONFIG_BALANCA_PORT_COM,CONFIG_BALANCA_VAL_KG,CONFIG_BALANCA_VAL_LIVRE,CONFIG_BALANCA_MENSAGEM,CONFIG_BALANCA_TARA_KG,CONFIG_BALANCA_IMP_NAME) values('','0.00','0.00','','0.00','')");
                    }
                }
            }
        } catch(Exception ex) {
            // Any error ends the remaining steps of this method. It is shown to the user and not
            // rethrown, so the caller carries on.
            IbrOptionpane.Show(null, ex.toString());
        }
    }
    
    private void MELLETRO_WEB_SERVICES(){
        
        // Connection and Statement share one try. They are closed in reverse order, Statement
        // first.
        try(Connection conn = Class_Conexao_Banco_Dados.GetConnection();  Statement stmt = conn.createStatement()){
            
                try(ResultSet rs = stmt.executeQuery("SELECT * FROM RDB$RELATIONS WHERE RDB$FLAGS=1 and RDB$RELATION_NAME='MELLETRO_WEB_SERVICES'")){
                    if(rs.next()){
                        stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'MELLETRO_WS_PRODUCAO' AND RDB$RELATION_NAME = 'MELLETRO_WEB_SERVICES')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE MELLETRO_WEB_SERVICES ADD MELLETRO_WS_PRODUCAO VARCHAR(255)'); END END;");
                        stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'MELLETRO_WS_HOMOLOGACAO' AND RDB$RELATION_NAME = 'MELLETRO_WEB_SERVICES')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE MELLETRO_WEB_SERVICES ADD MELLETRO_WS_HOMOLOGACAO VARCHAR(255)'); END END;");
                        stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'MELLETRO_WS_TIPO' AND RDB$RELATION_NAME = 'MELLETRO_WEB_SERVICES')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE MELLETRO_WEB_SERVICES ADD MELLETRO_WS_TIPO CHAR(1)'); END END;");
                    }else{
                        stmt.executeUpdate("CREATE TABLE MELLETRO_WEB_SERVICES (MELLETRO_WS_PRODUCAO VARCHAR(255), MELLETRO_WS_HOMOLOGACAO VARCHAR(255), MELLETRO_WS_TIPO CHAR(1))");
                        // Inserts one all-null row, which is allowed because none of the three
                        // columns is NOT NULL.
                        stmt.executeUpdate("insert into MELLETRO_WEB_SERVICES values(null, null, null)");
                    }
                }
            
        } catch(Exception ex) {
            ex.printStackTrace();
            IbrOptionpane.Show(null, ex.toString());
        }
    }
    
    private void CONFIGURACOES_EMAIL(){
        
        try(Connection conn = Class_Conexao_Banco_Dados.GetConnection()){
            
            try(Statement stmt = conn.createStatement()){
            
                try(ResultSet rs = stmt.executeQuery("SELECT * FROM RDB$RELATIONS WHERE RDB$FLAGS=1 and RDB$RELATION_NAME='CONFIGURACOES_EMAIL'")){
                    if(rs.next()){
                        stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CONFIG_MAIL_SERVER' AND RDB$RELATION_NAME = 'CONFIGURACOES_EMAIL')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE CONFIGURACOES_EMAIL ADD CONFIG_MAIL_SERVER VARCHAR(255) NOT NULL'); END END;");
                        stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CONFIG_MAIL_PORT' AND RDB$RELATION_NAME = 'CONFIGURACOES_EMAIL')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE CONFIGURACOES_EMAIL ADD CONFIG_MAIL_PORT INT NOT NULL'); END END;");
                        stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CONFIG_MAIL_EMAIL' AND RDB$RELATION_NAME = 'CONFIGURACOES_EMAIL')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE CONFIGURACOES_EMAIL ADD CONFIG_MAIL_EMAIL VARCHAR(255) NOT NULL'); END END;");
                        stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CONFIG_MAIL_SENHA' AND RDB$RELATION_NAME = 'CONFIGURACOES_EMAIL')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE CONFIGURACOES_EMAIL ADD CONFIG_MAIL_SENHA VARCHAR(255) NOT NULL'); END END;");
                        stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CONFIG_MAIL_SSL' AND RDB$RELATION_NAME = 'CONFIGURACOES_EMAIL')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE CONFIGURACOES_EMAIL ADD CONFIG_MAIL_SSL CHAR(1) NOT NULL'); END END;");
                        stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CONFIG_MAIL_TLS' AND RDB$RELATION_NAME = 'CONFIGURACOES_EMAIL')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE CONFIGURACOES_EMAIL ADD CONFIG_MAIL_TLS CHAR(1) NOT NULL'); END END;");
                    }else{
                        // CREATE TABLE must keep the same column set as the ALTERs above.
                        stmt.executeUpdate("CREATE TABLE CONFIGURACOES_EMAIL (CONFIG_MAIL_SERVER VARCHAR(255) NOT NULL, CONFIG_MAIL_PORT INT NOT NULL, CONFIG_MAIL_EMAIL VARCHAR(255) NOT NULL, CONFIG_MAIL_SENHA VARCHAR(255) NOT NULL, CONFIG_MAIL_SSL CHAR(1) NOT NULL, CONFIG_MAIL_TLS CHAR(1) NOT NULL)");
                        stmt.execute("insert into CONFIGURACOES_EMAIL(CONFIG_MAIL_SERVER,CONFIG_MAIL_PORT,CONFIG_MAIL_EMAIL,CONFIG_MAIL_SENHA,CONFIG_MAIL_SSL,CONFIG_MAIL_TLS) values('mail.empresa.example','465','contato@empresa.example','SENHA_PLACEHOLDER','S','N')");
                    }
                }
            }
            
        } catch(Exception ex) {
            IbrOptionpane.Show(null, ex.toString());
        }
    }
    
    private void REPLICATION_ESTOQUE_DATA(){
        try(Connection conn = Class_Conexao_Banco_Dados.GetConnection()){
            try(Statement stmt = conn.createStatement()){
                try(ResultSet rs = stmt.executeQuery("SELECT * FROM RDB$RELATIONS WHERE RDB$FLAGS=1 and RDB$RELATION_NAME='REPLICATION_ESTOQUE_DATA'")){
                    if(rs.next()){
                        stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'REPLICATION_ESTOQUE_DATA_DT' AND RDB$RELATION_NAME = 'REPLICATION_ESTOQUE_DATA')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE REPLICATION_ESTOQUE_DATA ADD REPLICATION_ESTOQUE_DATA_DT DATE NOT NULL'); END END;");
                    }else{
                        // Unlike the other tables, this one is created with no seed row.
                        stmt.executeUpdate("CREATE TABLE REPLICATION_ESTOQUE_DATA (REPLICATION_ESTOQUE_DATA_DT DATE NOT NULL)");
                    }
                }
            }
        } catch(Exception ex) {
            IbrOptionpane.Show(null, ex.toString());
        }
    }

}
