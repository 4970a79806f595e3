package brinemex;

import banco_de_dados.Class_Conexao_Banco_Dados;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

import personalizados.IbrOptionpane;

/**
 * Brings two Firebird tables up to the column set this code expects. Each method creates its table
 * when it is absent, or adds only the columns that are missing, so running it again does nothing
 * more.
 */
public class Class_Atualizar_Tabelas_BD {

    private void PEDIDO_COMPRAS_PRODUTOS(){
        try {
            // The lookup on RDB$RELATIONS decides between the two paths. Executing later
            // statements on the same Statement closes this ResultSet, so rs is read only once,
            // right here.
            try (Connection conn = Class_Conexao_Banco_Dados.GetConnection(); Statement stmt = conn.createStatement(); ResultSet rs = stmt.executeQuery("SELECT * FROM RDB$RELATIONS WHERE RDB$FLAGS=1 and RDB$RELATION_NAME='PEDIDO_COMPRAS_PRODUTOS'")) {
                if (rs.next()) {
                    // DDL cannot appear directly inside PSQL, so each ALTER goes through EXECUTE
                    // STATEMENT inside an EXECUTE BLOCK. The column-name test is an exact string
                    // match, and Firebird stores unquoted identifiers in upper case, so names in
                    // these checks must stay upper case.
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'PED_COMP_PROD_ID' AND RDB$RELATION_NAME = 'PEDIDO_COMPRAS_PRODUTOS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE PEDIDO_COMPRAS_PRODUTOS ADD PED_COMP_PROD_ID INT NOT NULL PRIMARY KEY'); END END;");
                    // The foreign key is added in the same block as its column, so it is created
                    // only when that column is new. PEDIDO_COMPRAS must already exist with
                    // PEDIDO_COMPRA_ID, or this statement throws.
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'PED_COMP_PROD_ID_PEDIDO' AND RDB$RELATION_NAME = 'PEDIDO_COMPRAS_PRODUTOS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE PEDIDO_COMPRAS_PRODUTOS ADD PED_COMP_PROD_ID_PEDIDO INT NOT NULL'); EXECUTE STATEMENT('alter table PEDIDO_COMPRAS_PRODUTOS add constraint FK_PED_COMP_PROD_ID_PEDIDO foreign key (PED_COMP_PROD_ID_PEDIDO) references PEDIDO_COMPRAS(PEDIDO_COMPRA_ID)'); END END;");
                    // TORLEMEX(EST_PROD_ID) must exist first. The column is nullable, so an
                    // item row may carry no product reference.
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'PED_COMP_PROD_ID_PRODUTO' AND RDB$RELATION_NAME = 'PEDIDO_COMPRAS_PRODUTOS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE PEDIDO_COMPRAS_PRODUTOS ADD PED_COMP_PROD_ID_PRODUTO INT'); EXECUTE STATEMENT('alter table PEDIDO_COMPRAS_PRODUTOS add constraint FK_PEDIDO_COMPRA_PRODUTO foreign key (PED_COMP_PROD_ID_PRODUTO) references TORLEMEX(EST_PROD_ID)'); END END;");
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'PED_COMP_PROD_CODIGO' AND RDB$RELATION_NAME = 'PEDIDO_COMPRAS_PRODUTOS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE PEDIDO_COMPRAS_PRODUTOS ADD PED_COMP_PROD_CODIGO VARCHAR(50) NOT NULL'); END END;");
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'PED_COMP_PROD_COD_BARRAS' AND RDB$RELATION_NAME = 'PEDIDO_COMPRAS_PRODUTOS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE PEDIDO_COMPRAS_PRODUTOS ADD PED_COMP_PROD_COD_BARRAS VARCHAR(50)'); END END;");
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'PED_COMP_PROD_DESCR' AND RDB$RELATION_NAME = 'PEDIDO_COMPRAS_PRODUTOS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE PEDIDO_COMPRAS_PRODUTOS ADD PED_COMP_PROD_DESCR VARCHAR(500)'); END END;");
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'PED_COMP_PROD_MARCA' AND RDB$RELATION_NAME = 'PEDIDO_COMPRAS_PRODUTOS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE PEDIDO_COMPRAS_PRODUTOS ADD PED_COMP_PROD_MARCA VARCHAR(500)'); END END;");
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'PED_COMP_PROD_MODELO' AND RDB$RELATION_NAME = 'PEDIDO_COMPRAS_PRODUTOS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE PEDIDO_COMPRAS_PRODUTOS ADD PED_COMP_PROD_MODELO VARCHAR(500)'); END END;");
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'PED_COMP_PROD_V_UNI' AND RDB$RELATION_NAME = 'PEDIDO_COMPRAS_PRODUTOS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE PEDIDO_COMPRAS_PRODUTOS ADD PED_COMP_PROD_V_UNI NUMERIC(15,3) NOT NULL'); END END;");
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'PED_COMP_PROD_QNT' AND RDB$RELATION_NAME = 'PEDIDO_COMPRAS_PRODUTOS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE PEDIDO_COMPRAS_PRODUTOS ADD PED_COMP_PROD_QNT NUMERIC(15,3) NOT NULL'); END END;");
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'PED_COMP_PROD_UND' AND RDB$RELATION_NAME = 'PEDIDO_COMPRAS_PRODUTOS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE PEDIDO_COMPRAS_PRODUTOS ADD PED_COMP_PROD_UND VARCHAR(20) NOT NULL'); END END;");
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'PED_COMP_PROD_V_VENDA' AND RDB$RELATION_NAME = 'PEDIDO_COMPRAS_PRODUTOS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE PEDIDO_COMPRAS_PRODUTOS ADD PED_COMP_PROD_V_VENDA NUMERIC(15,3) NOT NULL'); END END;");
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'PED_COMP_PROD_LUCRO' AND RDB$RELATION_NAME = 'PEDIDO_COMPRAS_PRODUTOS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE PEDIDO_COMPRAS_PRODUTOS ADD PED_COMP_PROD_LUCRO NUMERIC(15,3) NOT NULL'); END END;");
                }
                else{
                    // The generator has to exist before the trigger that calls gen_id on it. A new
                    // generator starts at 0, so the first inserted row gets ID 1, the next 2, and
                    // so on.
                    stmt.execute("CREATE GENERATOR GEN_PEDIDO_COMPRAS_PRODUTOS;");
                    stmt.executeUpdate(
                    "CREATE TABLE PEDIDO_COMPRAS_PRODUTOS (PED_COMP_PROD_ID INT NOT NULL PRIMARY KEY, PED_COMP_PROD_ID_PEDIDO INT NOT NULL, PED_COMP_PROD_ID_PRODUTO INT, PED_COMP_PROD_CODIGO VARCHAR(50), PED_COMP_PROD_COD_BARRAS VARCHAR(50), PED_COMP_PROD_DESCR VARCHAR(500), PED_COMP_PROD_MARCA VARCHAR(500), PED_COMP_PROD_MODELO VARCHAR(500), PED_COMP_PROD_V_UNI NUMERIC(15,3) NOT NULL, PED_COMP_PROD_QNT NUMERIC(15,3) NOT NULL, PED_COMP_PROD_V_VENDA NUMERIC(15,3) NOT NULL, PED_COMP_PROD_LUCRO NUMERIC(15,3) NOT NULL, PED_COMP_PROD_UND VARCHAR(20) NOT NULL)");
                    // The trigger always overwrites PED_COMP_PROD_ID on insert, so any ID the
                    // caller supplies is replaced by the next generator value.
                    stmt.executeUpdate("CREATE TRIGGER PEDIDO_COMPRAS_PRODUTOS_BI FOR PEDIDO_COMPRAS_PRODUTOS ACTIVE BEFORE INSERT POSITION 0 AS BEGIN new.PED_COMP_PROD_ID = gen_id(GEN_PEDIDO_COMPRAS_PRODUTOS, 1); END");
                    // Foreign keys are added only after CREATE TABLE, because the constraint needs
                    // the table to exist. PEDIDO_COMPRAS and TORLEMEX must already exist.
                    stmt.executeUpdate("alter table PEDIDO_COMPRAS_PRODUTOS add constraint FK_PED_COMP_PROD_ID_PEDIDO foreign key (PED_COMP_PROD_ID_PEDIDO) references PEDIDO_COMPRAS(PEDIDO_COMPRA_ID)");
                    stmt.executeUpdate("alter table PEDIDO_COMPRAS_PRODUTOS add constraint FK_PEDIDO_COMPRA_PRODUTO foreign key (PED_COMP_PROD_ID_PRODUTO) references TORLEMEX(EST_PROD_ID)");
                }                    
            }        
        }
        catch (Exception e) {
            // Failures are logged and shown to the user but not rethrown. Statements that ran
            // before the failing one are not undone here.
            e.printStackTrace();
            IbrOptionpane.Show(null, e.toString());
        }    



    }
    
    /**
     * Same pattern as PEDIDO_COMPRAS_PRODUTOS, applied to CREDITO_INF. It needs USERS(USER_ID) and
     * CLIENTES(CLIENTE_ID) to exist before its foreign keys are added.
     */
    private void CREDITO_INF(){
        try {
            try (Connection conn = Class_Conexao_Banco_Dados.GetConnection(); Statement stmt = conn.createStatement(); ResultSet rs = stmt.executeQuery("SELECT * FROM RDB$RELATIONS WHERE RDB$FLAGS=1 and RDB$RELATION_NAME='CREDITO_INF'")) {
                if (rs.next()) {
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CRED_INF_ID' AND RDB$RELATION_NAME = 'CREDITO_INF')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE CREDITO_INF ADD CRED_INF_ID INT NOT NULL PRIMARY KEY'); END END;");
                    // Each foreign key is created only together with its new column, which keeps a
                    // rerun from adding a second constraint with the same name.
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CRED_INF_USER_ID' AND RDB$RELATION_NAME = 'CREDITO_INF')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE CREDITO_INF ADD CRED_INF_USER_ID INT NOT NULL'); EXECUTE STATEMENT('alter table CREDITO_INF add constraint FK_CRED_INF_USER_ID foreign key (CRED_INF_USER_ID) references USERS(USER_ID)'); END END;");
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CRED_INF_CLIENTE' AND RDB$RELATION_NAME = 'CREDITO_INF')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE CREDITO_INF ADD CRED_INF_CLIENTE INT NOT NULL'); EXECUTE STATEMENT('alter table CREDITO_INF add constraint FK_CRED_INF_CLIENTE foreign key (CRED_INF_CLIENTE) references CLIENTES(CLIENTE_ID)'); END END;");
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CRED_INF_DATA' AND RDB$RELATION_NAME = 'CREDITO_INF')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE CREDITO_INF ADD CRED_INF_DATA TIMESTAMP NOT NULL'); END END;");
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CRED_INF_VALOR' AND RDB$RELATION_NAME = 'CREDITO_INF')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE CREDITO_INF ADD CRED_INF_VALOR NUMERIC(15,3) NOT NULL'); END END;");
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CRED_INF_STATUS' AND RDB$RELATION_NAME = 'CREDITO_INF')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE CREDITO_INF ADD CRED_INF_STATUS INT NOT NULL'); END END;");
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CRED_INF_MOTIVO' AND RDB$RELATION_NAME = 'CREDITO_INF')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE CREDITO_INF ADD CRED_INF_MOTIVO VARCHAR(500)'); END END;");
                    
                }
                else{
                    // The generator is created before the table and the trigger because the
                    // trigger refers to it by name.
                    stmt.execute("CREATE GENERATOR GEN_CREDITO_INF;");
                    stmt.executeUpdate(
                    "CREATE TABLE CREDITO_INF (CRED_INF_ID INT NOT NULL PRIMARY KEY, CRED_INF_USER_ID INT NOT NULL, CRED_INF_CLIENTE INT NOT NULL, CRED_INF_DATA TIMESTAMP NOT NULL, CRED_INF_VALOR NUMERIC(15,3) NOT NULL, CRED_INF_STATUS INT, CRED_INF_MOTIVO VARCHAR(500))");
                    // The trigger fills CRED_INF_ID from GEN_CREDITO_INF on every insert,
                    // replacing any value the caller passes.
                    stmt.executeUpdate("CREATE TRIGGER CREDITO_INF_BI FOR CREDITO_INF ACTIVE BEFORE INSERT POSITION 0 AS BEGIN new.CRED_INF_ID = gen_id(GEN_CREDITO_INF, 1); END");
                    stmt.executeUpdate("alter table CREDITO_INF add constraint FK_CRED_INF_USER_ID foreign key (CRED_INF_USER_ID) references USERS(USER_ID)");
                    stmt.executeUpdate("alter table CREDITO_INF add constraint FK_CRED_INF_CLIENTE foreign key (CRED_INF_CLIENTE) references CLIENTES(CLIENTE_ID)");
                }                    
            }        
        }
        catch (Exception e) {
            e.printStackTrace();
            IbrOptionpane.Show(null, e.toString());
        }    



    }



}
