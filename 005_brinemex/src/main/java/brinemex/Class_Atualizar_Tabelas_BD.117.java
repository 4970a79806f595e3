package brinemex;

import banco_de_dados.Class_Conexao_Banco_Dados;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

import personalizados.IbrOptionpane;

/**
 * Brings the tables in the Firebird database up to the expected layout. Each step checks the
 * system tables first, so running it again only adds what is missing.
 */
public class Class_Atualizar_Tabelas_BD {
    
    /**
     * Amounts are NUMERIC(15,3) and keep three decimals, so 12.5 is stored as 12.500.
     */
    private void ALLENOR_PRODUTOS(){
        try(Connection conn = Class_Conexao_Banco_Dados.GetConnection(); Statement stmt = conn.createStatement()){
            try(ResultSet rs = stmt.executeQuery("SELECT * FROM RDB$RELATIONS WHERE RDB$FLAGS=1 and RDB$RELATION_NAME='ALLENOR_PRODUTOS'"); ){
                // rs is read only once, before stmt runs anything else; JDBC closes a Statement's
                // open ResultSet when it executes again, so rs must not be used after this check.
                if(rs.next()){
                    // table exists: add any missing columns
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'PEDIDO_MOBILE_PROD_ID' AND RDB$RELATION_NAME = 'ALLENOR_PRODUTOS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE ALLENOR_PRODUTOS ADD PEDIDO_MOBILE_PROD_ID INT primary key NOT NULL'); END END;");
                    // The column is added before its foreign key inside the same IF, so the
                    // constraint is only created together with a new column. ALLENOR must
                    // already exist when this runs.
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'PEDIDO_MOBILE_ID' AND RDB$RELATION_NAME = 'ALLENOR_PRODUTOS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE ALLENOR_PRODUTOS ADD PEDIDO_MOBILE_ID INT NOT NULL'); EXECUTE STATEMENT('alter table ALLENOR_PRODUTOS add constraint FK_PEDIDO_MOBILE_ID foreign key (PEDIDO_MOBILE_ID) references ALLENOR(PEDIDO_MOBILE_ID)'); END END;");
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'PEDIDO_MOBILE_PRODUTO' AND RDB$RELATION_NAME = 'ALLENOR_PRODUTOS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE ALLENOR_PRODUTOS ADD PEDIDO_MOBILE_PRODUTO INT NOT NULL'); EXECUTE STATEMENT('alter table ALLENOR_PRODUTOS add constraint FK_PEDIDO_MOBILE_PRODUTO foreign key (PEDIDO_MOBILE_PRODUTO) references PRODUTOS(PRODUTO_ID)'); END END;");
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'PEDIDO_MOBILE_PROD_QNT' AND RDB$RELATION_NAME = 'ALLENOR_PRODUTOS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE ALLENOR_PRODUTOS ADD PEDIDO_MOBILE_PROD_QNT NUMERIC(15,3) NOT NULL'); END END;");
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'PEDIDO_MOBILE_PROD_VAL' AND RDB$RELATION_NAME = 'ALLENOR_PRODUTOS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE ALLENOR_PRODUTOS ADD PEDIDO_MOBILE_PROD_VAL NUMERIC(15,3) NOT NULL'); END END;");
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'PEDIDO_MOBILE_PROD_SUBTOTAL' AND RDB$RELATION_NAME = 'ALLENOR_PRODUTOS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE ALLENOR_PRODUTOS ADD PEDIDO_MOBILE_PROD_SUBTOTAL NUMERIC(15,3) NOT NULL'); END END;");
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'PEDIDO_MOBILE_PROD_DESC' AND RDB$RELATION_NAME = 'ALLENOR_PRODUTOS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE ALLENOR_PRODUTOS ADD PEDIDO_MOBILE_PROD_DESC NUMERIC(15,3) NOT NULL'); END END;");
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'PEDIDO_MOBILE_INF_ADD' AND RDB$RELATION_NAME = 'ALLENOR_PRODUTOS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE ALLENOR_PRODUTOS ADD PEDIDO_MOBILE_INF_ADD VARCHAR(500) NOT NULL'); END END;");
                }else{
                    // table missing: create it with its generator, insert trigger and foreign keys
                    stmt.execute("CREATE GENERATOR GEN_ALLENOR_PRODUTOS;");
                    // This branch assumes that neither the generator, the table nor the trigger
                    // exists; if any of them does, its CREATE throws and the remaining steps are
                    // skipped.
                    stmt.executeUpdate("CREATE TABLE ALLENOR_PRODUTOS (PEDIDO_MOBILE_PROD_ID INT primary key NOT NULL, PEDIDO_MOBILE_ID INT NOT NULL, PEDIDO_MOBILE_PRODUTO INT NOT NULL, PEDIDO_MOBILE_PROD_QNT NUMERIC(15,3) NOT NULL, PEDIDO_MOBILE_PROD_VAL NUMERIC(15,3) NOT NULL, PEDIDO_MOBILE_PROD_SUBTOTAL NUMERIC(15,3) NOT NULL, PEDIDO_MOBILE_PROD_DESC NUMERIC(15,3) NOT NULL, PEDIDO_MOBILE_INF_ADD VARCHAR(500) NOT NULL)");
                    // The trigger always overwrites PEDIDO_MOBILE_PROD_ID from the generator, so
                    // any id passed in an INSERT is ignored. The generator must be created before
                    // this trigger, which names it.
                    stmt.executeUpdate("CREATE TRIGGER ALLENOR_PRODUTOS_BI FOR ALLENOR_PRODUTOS ACTIVE BEFORE INSERT POSITION 0 AS BEGIN new.PEDIDO_MOBILE_PROD_ID = gen_id(GEN_ALLENOR_PRODUTOS, 1); END");
                    // The foreign keys are added only after the table exists, and they need
                    // ALLENOR and PRODUTOS to exist too.
                    stmt.execute("alter table ALLENOR_PRODUTOS add constraint FK_PEDIDO_MOBILE_ID foreign key (PEDIDO_MOBILE_ID) references ALLENOR(PEDIDO_MOBILE_ID)");
                    stmt.execute("alter table ALLENOR_PRODUTOS add constraint FK_PEDIDO_MOBILE_PRODUTO foreign key (PEDIDO_MOBILE_PRODUTO) references PRODUTOS(PRODUTO_ID)");
                }
                
            }
        
        }catch(Exception e){
            // The error is only shown to the user and nothing is rethrown, so a caller cannot tell
            // that the update stopped partway.
            IbrOptionpane.Show(null, e.toString());
        }
    }
    
    /**
     * This follows the same check-then-create pattern as ALLENOR_PRODUTOS. Its foreign keys
     * need ALLENOR and FORMAS_PAGAMENTO to exist.
     */
    private void ALLENOR_FORMAS_PAG(){
        try(Connection conn = Class_Conexao_Banco_Dados.GetConnection(); Statement stmt = conn.createStatement()){
            try(ResultSet rs = stmt.executeQuery("SELECT * FROM RDB$RELATIONS WHERE RDB$FLAGS=1 and RDB$RELATION_NAME='ALLENOR_FORMAS_PAG'"); ){
                if(rs.next()){
                    // table exists: add any missing columns
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'PEDIDO_MOBILE_FORMA_PAG_ID' AND RDB$RELATION_NAME = 'ALLENOR_FORMAS_PAG')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE ALLENOR_FORMAS_PAG ADD PEDIDO_MOBILE_FORMA_PAG_ID INT primary key NOT NULL'); END END;");
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'PEDIDO_MOBILE_ID' AND RDB$RELATION_NAME = 'ALLENOR_FORMAS_PAG')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE ALLENOR_FORMAS_PAG ADD PEDIDO_MOBILE_ID INT NOT NULL'); EXECUTE STATEMENT('alter table ALLENOR_FORMAS_PAG add constraint FK_PEDIDO_MOBILE_ID_FPAG foreign key (PEDIDO_MOBILE_ID) references ALLENOR(PEDIDO_MOBILE_ID)'); END END;");
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'PEDIDO_MOBILE_FORMA_PAG' AND RDB$RELATION_NAME = 'ALLENOR_FORMAS_PAG')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE ALLENOR_FORMAS_PAG ADD PEDIDO_MOBILE_FORMA_PAG INT NOT NULL'); EXECUTE STATEMENT('alter table ALLENOR_FORMAS_PAG add constraint FK_PEDIDO_MOBILE_FORMA_PAG foreign key (PEDIDO_MOBILE_FORMA_PAG) references FORMAS_PAGAMENTO(FORMA_PAG_ID)'); END END;");
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'PEDIDO_MOBILE_F_PAG_VALOR' AND RDB$RELATION_NAME = 'ALLENOR_FORMAS_PAG')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE ALLENOR_FORMAS_PAG ADD PEDIDO_MOBILE_F_PAG_VALOR NUMERIC(15,3) NOT NULL'); END END;");
                }else{
                    // table missing: create it with its generator, insert trigger and foreign keys
                    stmt.execute("CREATE GENERATOR GEN_ALLENOR_FORMAS_PAG;");
                    stmt.executeUpdate("CREATE TABLE ALLENOR_FORMAS_PAG (PEDIDO_MOBILE_FORMA_PAG_ID INT primary key NOT NULL, PEDIDO_MOBILE_ID INT NOT NULL, PEDIDO_MOBILE_FORMA_PAG INT NOT NULL, PEDIDO_MOBILE_F_PAG_VALOR NUMERIC(15,3) NOT NULL)");
                    // The id given in an INSERT is replaced by the next
                    // GEN_ALLENOR_FORMAS_PAG value.
                    stmt.executeUpdate("CREATE TRIGGER ALLENOR_FORMAS_PAG_BI FOR ALLENOR_FORMAS_PAG ACTIVE BEFORE INSERT POSITION 0 AS BEGIN new.PEDIDO_MOBILE_FORMA_PAG_ID = gen_id(GEN_ALLENOR_FORMAS_PAG, 1); END");
                    // This constraint name carries the _FPAG suffix because constraint names must
                    // be unique across the whole database, and FK_PEDIDO_MOBILE_ID is already
                    // taken by ALLENOR_PRODUTOS.
                    stmt.execute("alter table ALLENOR_FORMAS_PAG add constraint FK_PEDIDO_MOBILE_ID_FPAG foreign key (PEDIDO_MOBILE_ID) references ALLENOR(PEDIDO_MOBILE_ID)");
                    stmt.execute("alter table ALLENOR_FORMAS_PAG add constraint FK_PEDIDO_MOBILE_FORMA_PAG foreign key (PEDIDO_MOBILE_FORMA_PAG) references FORMAS_PAGAMENTO(FORMA_PAG_ID)");
                }
                
            }
        
        }catch(Exception e){
            // The failure is shown and swallowed, and any steps after the failing one are not run.
            IbrOptionpane.Show(null, e.toString());
        }
    }
    
}
