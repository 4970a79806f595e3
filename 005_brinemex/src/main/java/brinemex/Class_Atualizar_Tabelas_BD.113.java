package brinemex;

import banco_de_dados.Class_Conexao_Banco_Dados;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

import personalizados.IbrOptionpane;

/**
 * Creates or updates the database tables, here the product composition
 * and aggregate tables, showing errors in the option pane.
 */
public class Class_Atualizar_Tabelas_BD {
    
    /**
     * Brings PRODUTOS_COMPOSTOS_SUB up to date: it adds missing columns to an existing table, or
     * creates the generator, the table, the id trigger and both foreign keys.
     */
    private void PRODUTOS_COMPOSTOS_SUB() {
        
         // The query returns a row only when a relation with this name exists and has RDB$FLAGS=1.
         // Otherwise the else branch builds the table from scratch.
         try (Connection conn = Class_Conexao_Banco_Dados.GetConnection();
              Statement stmt = conn.createStatement();
              ResultSet rs = stmt.executeQuery("SELECT * FROM RDB$RELATIONS " +
                                                "WHERE RDB$FLAGS=1 and RDB$RELATION_NAME='PRODUTOS_COMPOSTOS_SUB'")) {

             // rs is read before stmt runs anything else, because a new execute on the same
             // Statement closes its open ResultSet.
             if (rs.next()) {

                 // Each column step checks RDB$RELATION_FIELDS first and runs the ALTER only when
                 // the column is missing, so this branch can run again on an already updated
                 // database without failing.
                 stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME " +
                             "FROM RDB$RELATION_FIELDS " +
                             "WHERE RDB$FIELD_NAME = 'PROD_COMPOSTO_SUB_ID' AND RDB$RELATION_NAME = 'PRODUTOS_COMPOSTOS_SUB')) THEN BEGIN " + 
                             "EXECUTE STATEMENT('ALTER TABLE PRODUTOS_COMPOSTOS_SUB ADD PROD_COMPOSTO_SUB_ID INT primary key NOT NULL'); " +
                             "END END;");
                 
                 // The foreign key sits inside the same IF as its column, so the constraint is
                 // only created when the column is newly added. Running it again does not try to
                 // create FK_PROD_COMPOSTO_ID a second time.
                 stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME "
                         + "FROM RDB$RELATION_FIELDS "
                         + "WHERE RDB$FIELD_NAME = 'PROD_COMPOSTO_ID' AND RDB$RELATION_NAME = 'PRODUTOS_COMPOSTOS_SUB')) THEN BEGIN "
                         + "EXECUTE STATEMENT('ALTER TABLE PRODUTOS_COMPOSTOS_SUB ADD PROD_COMPOSTO_ID INT NOT NULL'); "
                         + "EXECUTE STATEMENT('alter table " 
                         + "PRODUTOS_COMPOSTOS_SUB add constraint FK_PROD_COMPOSTO_ID foreign key (PROD_COMPOSTO_ID) references PRODUTOS_COMPOSTOS(PROD_COMPOSTO_ID)'); "
                         + "END END;");

                 stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME "
                         + "FROM RDB$RELATION_FIELDS "
                         + "WHERE RDB$FIELD_NAME = 'PROD_COMP_ID' AND RDB$RELATION_NAME = 'PRODUTOS_COMPOSTOS_SUB')) THEN BEGIN "
                         + "EXECUTE STATEMENT('ALTER TABLE PRODUTOS_COMPOSTOS_SUB ADD PROD_COMP_ID INT NOT NULL'); "
                         + "EXECUTE STATEMENT('alter table " 
                         + "PRODUTOS_COMPOSTOS_SUB add constraint FK_PROD_COMP_ID foreign key (PROD_COMP_ID) references PRODUTOS(PRODUTO_ID)'); "
                         + "END END;");
                 
                 stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME "
                         + "FROM RDB$RELATION_FIELDS "
                         + "WHERE RDB$FIELD_NAME = 'PROD_COMP_TEXT' AND RDB$RELATION_NAME = 'PRODUTOS_COMPOSTOS_SUB')) THEN BEGIN "
                         + "EXECUTE STATEMENT('ALTER TABLE PRODUTOS_COMPOSTOS_SUB ADD PROD_COMP_TEXT VARCHAR(500) NOT NULL'); "
                         + "END END;");

                 // Quotes are doubled because this ALTER is itself a quoted string inside EXECUTE
                 // STATEMENT. ''0.00'' reaches the server as '0.00'.
                 stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME "
                         + "FROM RDB$RELATION_FIELDS "
                         + "WHERE RDB$FIELD_NAME = 'PROD_COMP_QNT' AND RDB$RELATION_NAME = 'PRODUTOS_COMPOSTOS_SUB')) THEN BEGIN "
                         + "EXECUTE STATEMENT('ALTER TABLE PRODUTOS_COMPOSTOS_SUB ADD PROD_COMP_QNT NUMERIC(15,3) default ''0.00'' NOT NULL'); "
                         + "END END;");

                 stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME "
                         + "FROM RDB$RELATION_FIELDS "
                         + "WHERE RDB$FIELD_NAME = 'PROD_COMP_VALOR' AND RDB$RELATION_NAME = 'PRODUTOS_COMPOSTOS_SUB')) THEN BEGIN "
                         + "EXECUTE STATEMENT('ALTER TABLE PRODUTOS_COMPOSTOS_SUB ADD PROD_COMP_VALOR NUMERIC(15,3) default ''0.00'' NOT NULL'); "
                         + "END END;");

             }

             else {
                 //Gerador de Sequencia
                 String gerador = "CREATE GENERATOR GEN_PRODUTOS_COMPOSTOS_SUB;";
                 // The generator must exist before the trigger below, since the trigger calls
                 // gen_id on it.
                 stmt.execute(gerador);

                 // NUMERIC(15,3) holds 15 digits, 3 after the point, so the largest value is
                 // 999999999999.999. The '0.00' default is converted to 0.000.
                 String tabela = "CREATE TABLE PRODUTOS_COMPOSTOS_SUB (PROD_COMPOSTO_SUB_ID INT primary key NOT NULL, "
                         + "PROD_COMPOSTO_ID INT NOT NULL, "
                         + "PROD_COMP_ID INT NOT NULL, "
                         + "PROD_COMP_TEXT VARCHAR(500) NOT NULL, "
                         + "PROD_COMP_QNT NUMERIC(15,3) default '0.00' NOT NULL, "
                         + "PROD_COMP_VALOR NUMERIC(15,3) default '0.00' NOT NULL)";
                 stmt.executeUpdate(tabela);

                 //Trigger de Auto Incremento
                 String triguer = "CREATE TRIGGER PRODUTOS_COMPOSTOS_SUB_BI FOR PRODUTOS_COMPOSTOS_SUB "
                         + "ACTIVE BEFORE INSERT POSITION 0 "
                         + "AS BEGIN new.PROD_COMPOSTO_SUB_ID = gen_id(GEN_PRODUTOS_COMPOSTOS_SUB, 1); END";
                 // The trigger overwrites PROD_COMPOSTO_SUB_ID on every insert with the next
                 // generator value, stepping by 1. Any id the caller supplies is replaced.
                 stmt.executeUpdate(triguer);

                 //Chave Estrangeira
                 String chave = "alter table PRODUTOS_COMPOSTOS_SUB add constraint FK_PROD_COMPOSTO_ID foreign key (PROD_COMPOSTO_ID) references PRODUTOS_COMPOSTOS(PROD_COMPOSTO_ID)";
                 // Foreign keys come after CREATE TABLE and need PRODUTOS_COMPOSTOS and PRODUTOS
                 // to exist already. If either is absent, the exception skips the remaining steps.
                 stmt.execute(chave);  
                 
                 chave = "alter table PRODUTOS_COMPOSTOS_SUB add constraint FK_PROD_COMP_ID foreign key (PROD_COMP_ID) references PRODUTOS(PRODUTO_ID)";
                 stmt.execute(chave);  

             }
             
         } catch (Exception e) {
             // Any failure stops the remaining steps of this method and is shown in the option
             // pane. Statements already run are not undone here.
             IbrOptionpane.Show(null, e.toString());
         }
    
    }


    /**
     * Brings PRODUTOS_AGREGADOS up to date in the same way. This table has no foreign keys.
     */
    private void PRODUTOS_AGREGADOS() {
        
         // try-with-resources closes rs, stmt and conn in that order, even when a step throws.
         try (Connection conn = Class_Conexao_Banco_Dados.GetConnection();
              Statement stmt = conn.createStatement();
              ResultSet rs = stmt.executeQuery("SELECT * FROM RDB$RELATIONS " +
                                                "WHERE RDB$FLAGS=1 and RDB$RELATION_NAME='PRODUTOS_AGREGADOS'")) {

             if (rs.next()) {

                 stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME "
                         + "FROM RDB$RELATION_FIELDS "
                         + "WHERE RDB$FIELD_NAME = 'PROD_AGREGADO_ID' AND RDB$RELATION_NAME = 'PRODUTOS_AGREGADOS')) THEN BEGIN "
                         + "EXECUTE STATEMENT('ALTER TABLE PRODUTOS_AGREGADOS ADD PROD_AGREGADO_ID INT primary key NOT NULL'); "
                         + "END END;");

                 stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME "
                         + "FROM RDB$RELATION_FIELDS "
                         + "WHERE RDB$FIELD_NAME = 'PROD_AGR_REF_TEXT' AND RDB$RELATION_NAME = 'PRODUTOS_AGREGADOS')) THEN BEGIN "
                         + "EXECUTE STATEMENT('ALTER TABLE PRODUTOS_AGREGADOS ADD PROD_AGR_REF_TEXT VARCHAR(500) NOT NULL'); "
                         + "END END;");
                 
                 // PROD_AGR_REF_FOTO is the only nullable column in this table.
                 stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME "
                         + "FROM RDB$RELATION_FIELDS "
                         + "WHERE RDB$FIELD_NAME = 'PROD_AGR_REF_FOTO' AND RDB$RELATION_NAME = 'PRODUTOS_AGREGADOS')) THEN BEGIN "
                         + "EXECUTE STATEMENT('ALTER TABLE PRODUTOS_AGREGADOS ADD PROD_AGR_REF_FOTO BLOB'); "
                         + "END END;");

                 stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME "
                         + "FROM RDB$RELATION_FIELDS "
                         + "WHERE RDB$FIELD_NAME = 'PROD_AGR_REF_TOTAL' AND RDB$RELATION_NAME = 'PRODUTOS_AGREGADOS')) THEN BEGIN "
                         + "EXECUTE STATEMENT('ALTER TABLE PRODUTOS_AGREGADOS ADD PROD_AGR_REF_TOTAL NUMERIC(15,3) default ''0.00'' NOT NULL'); "
                         + "END END;");

             }

             else {
                 //Gerador de Sequencia
                 String gerador = "CREATE GENERATOR GEN_PRODUTOS_AGREGADOS;";
                 stmt.execute(gerador);

                 String tabela = "CREATE TABLE PRODUTOS_AGREGADOS (PROD_AGREGADO_ID INT primary key NOT NULL, "
                         + "PROD_AGR_REF_TEXT VARCHAR(500) NOT NULL, "
                         + "PROD_AGR_REF_FOTO BLOB, "
                         + "PROD_AGR_REF_TOTAL NUMERIC(15,3) default '0.00' NOT NULL)";
                 stmt.executeUpdate(tabela);

                 //Trigger de Auto Incremento
                 String triguer = "CREATE TRIGGER PRODUTOS_AGREGADOS_BI FOR PRODUTOS_AGREGADOS "
                         + "ACTIVE BEFORE INSERT POSITION 0 "
                         + "AS BEGIN new.PROD_AGREGADO_ID = gen_id(GEN_PRODUTOS_AGREGADOS, 1); END";
                 stmt.executeUpdate(triguer);

             }
             
         } catch (Exception e) {
             e.printStackTrace();
             IbrOptionpane.Show(null, e.toString());
         }
    
    }    
    
    
    /**
     * Brings PRODUTOS_AGREGADOS_SUB up to date. PROD_AGREGADO_ID links to PRODUTOS_AGREGADOS, so
     * that table has to be created first.
     */
    private void PRODUTOS_AGREGADOS_SUB() {
        
         try (Connection conn = Class_Conexao_Banco_Dados.GetConnection();
              Statement stmt = conn.createStatement();
              ResultSet rs = stmt.executeQuery("SELECT * FROM RDB$RELATIONS " +
                                                "WHERE RDB$FLAGS=1 and RDB$RELATION_NAME='PRODUTOS_AGREGADOS_SUB'")) {

             if (rs.next()) {

                 stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME "
                         + "FROM RDB$RELATION_FIELDS "
                         + "WHERE RDB$FIELD_NAME = 'PROD_AGREGADO_SUB_ID' AND RDB$RELATION_NAME = 'PRODUTOS_AGREGADOS_SUB')) THEN BEGIN " 
                         + "EXECUTE STATEMENT('ALTER TABLE PRODUTOS_AGREGADOS_SUB ADD PROD_AGREGADO_SUB_ID INT primary key NOT NULL'); "
                         + "END END;");
                 
                 // The constraint is created only together with a newly added PROD_AGREGADO_ID
                 // column.
                 stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME "
                         + "FROM RDB$RELATION_FIELDS "
                         + "WHERE RDB$FIELD_NAME = 'PROD_AGREGADO_ID' AND RDB$RELATION_NAME = 'PRODUTOS_AGREGADOS_SUB')) THEN BEGIN "
                         + "EXECUTE STATEMENT('ALTER TABLE PRODUTOS_AGREGADOS_SUB ADD PROD_AGREGADO_ID INT NOT NULL'); "
                         + "EXECUTE STATEMENT('alter table " 
                         + "PRODUTOS_AGREGADOS_SUB add constraint FK_PROD_AGREGADO_ID foreign key (PROD_AGREGADO_ID) references PRODUTOS_AGREGADOS(PROD_AGREGADO_ID)'); "
                         + "END END;");

                 // PROD_AGR_ID is text up to 20 characters and has no foreign key.
                 stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME "
                         + "FROM RDB$RELATION_FIELDS "
                         + "WHERE RDB$FIELD_NAME = 'PROD_AGR_ID' AND RDB$RELATION_NAME = 'PRODUTOS_AGREGADOS_SUB')) THEN BEGIN "
                         + "EXECUTE STATEMENT('ALTER TABLE PRODUTOS_AGREGADOS_SUB ADD PROD_AGR_ID VARCHAR (20) NOT NULL'); "
                         + "END END;");

             }

             else {
                 //Gerador de Sequencia
                 String gerador = "CREATE GENERATOR GEN_PRODUTOS_AGREGADOS_SUB;";
                 stmt.execute(gerador);

                 String tabela = "CREATE TABLE PRODUTOS_AGREGADOS_SUB (PROD_AGREGADO_SUB_ID INT primary key NOT NULL, "
                         + "PROD_AGREGADO_ID INT NOT NULL, "
                         + "PROD_AGR_ID VARCHAR (20) NOT NULL)";
                 stmt.executeUpdate(tabela);

                 //Trigger de Auto Incremento
                 String triguer = "CREATE TRIGGER PRODUTOS_AGREGADOS_SUB_BI FOR PRODUTOS_AGREGADOS_SUB "
                         + "ACTIVE BEFORE INSERT POSITION 0 "
                         + "AS BEGIN new.PROD_AGREGADO_SUB_ID = gen_id(GEN_PRODUTOS_AGREGADOS_SUB, 1); END";
                 stmt.executeUpdate(triguer);

                 //Chave Estrangeira
                 String chave = "alter table PRODUTOS_AGREGADOS_SUB add constraint FK_PROD_AGREGADO_ID foreign key (PROD_AGREGADO_ID) references PRODUTOS_AGREGADOS(PROD_AGREGADO_ID)";
                 stmt.execute(chave);  
             }
             
         } catch (Exception e) {
             e.printStackTrace();
             IbrOptionpane.Show(null, e.toString());
         }
    
    }
}
