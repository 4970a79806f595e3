package brinemex;

import banco_de_dados.Class_Conexao_Banco_Dados;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

import personalizados.IbrOptionpane;

/**
 * Brings database tables up to date: creates missing tables with their generators and triggers,
 * or adds missing columns to existing ones.
 */
public class Class_Atualizar_Tabelas_BD {

    /**
     * Checks the catalog for the table and then adds any missing columns or creates the table,
     * generator and trigger. Any failure is printed and shown in a dialog instead of being
     * rethrown, and the remaining statements are skipped.
     */
    private void MARKET_PLACE_NOTIFICACOES(){
        try(Connection conn = Class_Conexao_Banco_Dados.GetConnection();
            Statement stmt = conn.createStatement();
            ResultSet rs = stmt.executeQuery("SELECT * FROM RDB$RELATIONS WHERE RDB$FLAGS=1 and RDB$RELATION_NAME='MARKET_PLACE_NOTIFICACOES'")) {
            // The table counts as existing only if a row with RDB$FLAGS = 1 is found. Any other
            // flag value leads to the create branch.
            if(rs.next()){
              //alterar tabela
              stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'MKT_NOTIFICA_ID' AND RDB$RELATION_NAME = 'MARKET_PLACE_NOTIFICACOES')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE MARKET_PLACE_NOTIFICACOES ADD MKT_NOTIFICA_ID INT NOT NULL PRIMARY KEY'); END END;");
                // Each block checks RDB$RELATION_FIELDS first, so running this again over a table
                // that already has the column does nothing.
                stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'MKT_NOTIFICA_TYPE' AND RDB$RELATION_NAME = 'MARKET_PLACE_NOTIFICACOES')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE MARKET_PLACE_NOTIFICACOES ADD MKT_NOTIFICA_TYPE VARCHAR(255) NOT NULL'); END END;");
                stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'MKT_NOTIFICA_RESOURCE' AND RDB$RELATION_NAME = 'MARKET_PLACE_NOTIFICACOES')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE MARKET_PLACE_NOTIFICACOES ADD MKT_NOTIFICA_RESOURCE VARCHAR(255) NOT NULL'); END END;");
                // Quotes are doubled because this DDL sits inside an EXECUTE STATEMENT string
                // literal. The column gets the default 'unread'.
                stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'MKT_NOTIFICA_STATUS' AND RDB$RELATION_NAME = 'MARKET_PLACE_NOTIFICACOES')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE MARKET_PLACE_NOTIFICACOES ADD MKT_NOTIFICA_STATUS VARCHAR(255) default ''unread'' NOT NULL'); END END;");
                stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'MKT_NOTIFICA_DATA' AND RDB$RELATION_NAME = 'MARKET_PLACE_NOTIFICACOES')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE MARKET_PLACE_NOTIFICACOES ADD MKT_NOTIFICA_DATA TIMESTAMP DEFAULT current_timestamp'); END END;");
            }else{
              // The generator has to exist before the trigger, because the trigger body calls
              // gen_id on it.
              stmt.execute("CREATE GENERATOR GEN_MARKET_PLACE_NOTIFICACOES;");
              stmt.executeUpdate("CREATE TABLE MARKET_PLACE_NOTIFICACOES (MKT_NOTIFICA_ID INT NOT NULL PRIMARY KEY, MKT_NOTIFICA_RESOURCE VARCHAR(255) NOT NULL, MKT_NOTIFICA_STATUS VARCHAR(255) default 'unread' NOT NULL, MKT_NOTIFICA_DATA TIMESTAMP DEFAULT current_timestamp, MKT_NOTIFICA_TYPE VARCHAR(255) NOT NULL)");
              // The trigger sets the ID on every insert, replacing any value the caller passed. It
              // steps the generator by 1, so the first row gets 1 when the generator starts at 0.
              stmt.executeUpdate("CREATE TRIGGER MARKET_PLACE_NOTIFICACOES_BI FOR MARKET_PLACE_NOTIFICACOES ACTIVE BEFORE INSERT POSITION 0 AS BEGIN new.MKT_NOTIFICA_ID = gen_id(GEN_MARKET_PLACE_NOTIFICACOES, 1); END");
            }
        } catch (Exception exception) {
            exception.printStackTrace();
            IbrOptionpane.Show(null,exception.toString());
        }

    }
    /**
     * This follows the same check-then-alter-or-create pattern as the notifications table.
     */
    private void CNPJ_DOWNLOADS(){
        try(Connection conn = Class_Conexao_Banco_Dados.GetConnection();
            Statement stmt = conn.createStatement();
            ResultSet rs = stmt.executeQuery("SELECT * FROM RDB$RELATIONS WHERE RDB$FLAGS=1 and RDB$RELATION_NAME='CNPJ_DOWNLOADS'")) {
            // Running stmt.execute below closes rs, because JDBC closes a statement's open
            // ResultSet on its next execution. Only the rs.next() result may be used here.
            if(rs.next()){
              //alterar tabela
              stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CNPJ_ID' AND RDB$RELATION_NAME = 'CNPJ_DOWNLOADS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE CNPJ_DOWNLOADS ADD CNPJ_ID INT NOT NULL PRIMARY KEY'); END END;");
                stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CNPJ_TIPO' AND RDB$RELATION_NAME = 'CNPJ_DOWNLOADS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE CNPJ_DOWNLOADS ADD CNPJ_TIPO CHAR(1) NOT NULL'); END END;");
                stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CNPJ_DOCUMENTO' AND RDB$RELATION_NAME = 'CNPJ_DOWNLOADS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE CNPJ_DOWNLOADS ADD CNPJ_DOCUMENTO VARCHAR(30) NOT NULL'); END END;");
            }else{
              stmt.execute("CREATE GENERATOR GEN_CNPJ_DOWNLOADS;");
              stmt.executeUpdate("CREATE TABLE CNPJ_DOWNLOADS (CNPJ_ID INT NOT NULL PRIMARY KEY, CNPJ_TIPO CHAR(1) NOT NULL, CNPJ_DOCUMENTO VARCHAR(30) NOT NULL)");
              stmt.executeUpdate("CREATE TRIGGER CNPJ_DOWNLOADS_BI FOR CNPJ_DOWNLOADS ACTIVE BEFORE INSERT POSITION 0 AS BEGIN new.CNPJ_ID = gen_id(GEN_CNPJ_DOWNLOADS, 1); END");
            }
        } catch (Exception exception) {
            exception.printStackTrace();
            IbrOptionpane.Show(null,exception.toString());
        }

    }
    /**
     * This table has no ID column, generator or trigger.
     */
    private void MARKET_PLACE(){
        try(Connection conn = Class_Conexao_Banco_Dados.GetConnection();
            Statement stmt = conn.createStatement();
            ResultSet rs = stmt.executeQuery("SELECT * FROM RDB$RELATIONS WHERE RDB$FLAGS=1 and RDB$RELATION_NAME='MARKET_PLACE'")) {
            // Existing tables get missing columns only. They are never seeded again.
            if(rs.next()){
              //alterar tabela
              stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CLIENT_ID' AND RDB$RELATION_NAME = 'MARKET_PLACE')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE MARKET_PLACE ADD CLIENT_ID VARCHAR(255) NOT NULL'); END END;");
                stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CLIENTE_SECRET' AND RDB$RELATION_NAME = 'MARKET_PLACE')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE MARKET_PLACE ADD CLIENTE_SECRET VARCHAR(255) NOT NULL'); END END;");
                stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'POST_URL' AND RDB$RELATION_NAME = 'MARKET_PLACE')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE MARKET_PLACE ADD POST_URL VARCHAR(255) NOT NULL'); END END;");
                stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'URL_GET_TOKEN' AND RDB$RELATION_NAME = 'MARKET_PLACE')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE MARKET_PLACE ADD URL_GET_TOKEN VARCHAR(255) NOT NULL'); END END;");
                stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'API_TOKEN' AND RDB$RELATION_NAME = 'MARKET_PLACE')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE MARKET_PLACE ADD API_TOKEN VARCHAR(255) NOT NULL'); END END;");
                stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'APLICATION_NAME' AND RDB$RELATION_NAME = 'MARKET_PLACE')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE MARKET_PLACE ADD APLICATION_NAME VARCHAR(255) NOT NULL'); END END;");
            }else{
              stmt.executeUpdate("CREATE TABLE MARKET_PLACE (CLIENT_ID VARCHAR(255) NOT NULL, CLIENTE_SECRET VARCHAR(255) NOT NULL, POST_URL VARCHAR(255) NOT NULL, URL_GET_TOKEN VARCHAR(255) NOT NULL, API_TOKEN VARCHAR(255) NOT NULL, APLICATION_NAME VARCHAR(255) NOT NULL)");
            // This seeds exactly one row, and only when the table is first created. The empty
            // strings satisfy the NOT NULL columns until real values are stored.
            stmt.execute("insert into MARKET_PLACE(CLIENT_ID,CLIENTE_SECRET,POST_URL,URL_GET_TOKEN,API_TOKEN,APLICATION_NAME) values('','','https://marketplace-gateway.example/','https://marketplace-gateway.example/api/v1/token/','API_TOKEN_PLACEHOLDER','')");
            }
        } catch (Exception exception) {
            exception.printStackTrace();
            IbrOptionpane.Show(null,exception.toString());
        }

    }
}
