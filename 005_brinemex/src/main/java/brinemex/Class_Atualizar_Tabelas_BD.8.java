package brinemex;

import banco_de_dados.Class_Conexao_Banco_Dados;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

import personalizados.IbrOptionpane;

public class Class_Atualizar_Tabelas_BD {
    
    private void TERMO_NFCE(){
        // The same Statement runs the later DDL, which closes this ResultSet, so rs.next() must be
        // read before any other statement is executed.
        try(Connection conn = Class_Conexao_Banco_Dados.GetConnection();
                Statement stmt = conn.createStatement();
                ResultSet rs = stmt.executeQuery("SELECT * FROM RDB$RELATIONS WHERE RDB$FLAGS=1 "
                        + "and RDB$RELATION_NAME='TERMO_NFCE'")){
             // table exists: add any missing columns; otherwise create it
             if (rs.next()) {
                // DDL can't run directly inside PSQL, so each change is wrapped in EXECUTE
                // STATEMENT inside EXECUTE BLOCK. The RDB$RELATION_FIELDS check makes every step a
                // no-op once the column exists, so this can run again on each start. Field names
                // must be uppercase to match the stored names of unquoted identifiers.
                stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'TERMO_ID' AND RDB$RELATION_NAME = 'TERMO_NFCE')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE TERMO_NFCE ADD TERMO_ID INT NOT NULL PRIMARY KEY'); END END;");
                // The column and its foreign key are added in the same block, so the constraint is
                // only attempted when the column is new and is never duplicated.
                stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'TERMO_USER_ID' AND RDB$RELATION_NAME = 'TERMO_NFCE')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE TERMO_NFCE ADD TERMO_USER_ID INT NOT NULL'); EXECUTE STATEMENT('alter table TERMO_NFCE add constraint FK_TERMO_USER_ID foreign key (TERMO_USER_ID) references USERS(USER_ID)'); END END;");
                stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'TERMO_DATA' AND RDB$RELATION_NAME = 'TERMO_NFCE')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE TERMO_NFCE ADD TERMO_DATA TIMESTAMP DEFAULT current_timestamp NOT NULL'); END END;");
            }else{
                // The generator must exist before the trigger that calls gen_id on it is created.
                stmt.execute("CREATE GENERATOR GEN_TERMO_NFCE;");
                stmt.executeUpdate("CREATE TABLE TERMO_NFCE (TERMO_ID INT NOT NULL PRIMARY KEY, "
                        + "TERMO_USER_ID INT NOT NULL, "
                        + "TERMO_DATA TIMESTAMP DEFAULT current_timestamp NOT NULL)");
                // The trigger always overwrites TERMO_ID, so any ID passed in an INSERT is
                // ignored. A new generator yields 1 for the first row.
                stmt.executeUpdate("CREATE TRIGGER TERMO_NFCE_BI FOR TERMO_NFCE ACTIVE BEFORE INSERT POSITION 0 AS BEGIN new.TERMO_ID = gen_id(GEN_TERMO_NFCE, 1); END");
                // The constraint name matches the one used in the upgrade branch, so both paths
                // leave the same schema. USERS must already exist or this fails.
                stmt.executeUpdate("alter table TERMO_NFCE add constraint FK_TERMO_USER_ID foreign key (TERMO_USER_ID) references USERS(USER_ID)");
            }
        }catch(Exception ex){
            // Errors stop the remaining steps for this table only. They are reported to the user
            // rather than rethrown.
            ex.printStackTrace();
            IbrOptionpane.Show(null, ex.toString());
        }
    }
    
    /**
     * Same create-or-upgrade pattern as TERMO_NFCE, for fractioned purchase items.
     */
    private void COMPRAS_PROD_FRACIONADOS(){
        try(Connection conn = Class_Conexao_Banco_Dados.GetConnection();
                Statement stmt = conn.createStatement();
                ResultSet rs = stmt.executeQuery("SELECT * FROM RDB$RELATIONS WHERE RDB$FLAGS=1 "
                        + "and RDB$RELATION_NAME='COMPRAS_PROD_FRACIONADOS'")){
            // table exists: add any missing columns; otherwise create it
            if (rs.next()) {
                stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'COMPRA_FRAC_ID' AND RDB$RELATION_NAME = 'COMPRAS_PROD_FRACIONADOS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE COMPRAS_PROD_FRACIONADOS ADD COMPRA_FRAC_ID INT NOT NULL PRIMARY KEY'); END END;");
                stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'COMPRA_ID_FRAC' AND RDB$RELATION_NAME = 'COMPRAS_PROD_FRACIONADOS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE COMPRAS_PROD_FRACIONADOS ADD COMPRA_ID_FRAC INT'); EXECUTE STATEMENT('alter table COMPRAS_PROD_FRACIONADOS add constraint FK_COMPRA_ID_FRAC foreign key (COMPRA_ID_FRAC) references COMPRAS(COMPRA_ID)'); END END;");
                stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'COMPRA_FRAC_ID_CANC' AND RDB$RELATION_NAME = 'COMPRAS_PROD_FRACIONADOS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE COMPRAS_PROD_FRACIONADOS ADD COMPRA_FRAC_ID_CANC INT'); EXECUTE STATEMENT('alter table COMPRAS_PROD_FRACIONADOS add constraint FK_COMPRA_FRAC_ID_CANC foreign key (COMPRA_FRAC_ID_CANC) references COMPRAS_CANCELADAS(COMPRA_CANC_ID)'); END END;");
                stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'COMPRA_FRAC_ID_PROD' AND RDB$RELATION_NAME = 'COMPRAS_PROD_FRACIONADOS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE COMPRAS_PROD_FRACIONADOS ADD COMPRA_FRAC_ID_PROD INT'); EXECUTE STATEMENT('alter table COMPRAS_PROD_FRACIONADOS add constraint FK_COMPRA_FRAC_ID_PROD foreign key (COMPRA_FRAC_ID_PROD) references PRODUTOS(PRODUTO_ID)'); END END;");
                stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'COMPRA_FRAC_ID_PROD_INIC' AND RDB$RELATION_NAME = 'COMPRAS_PROD_FRACIONADOS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE COMPRAS_PROD_FRACIONADOS ADD COMPRA_FRAC_ID_PROD_INIC INT'); EXECUTE STATEMENT('alter table COMPRAS_PROD_FRACIONADOS add constraint FK_COMPRA_FRAC_ID_PROD_INIC foreign key (COMPRA_FRAC_ID_PROD_INIC) references PRODUTOS(PRODUTO_ID)'); END END;");
                // NUMERIC(15,3) keeps three decimals, so a quantity such as 1.250 is stored
                // exactly, with up to 12 integer digits.
                stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'COMPRA_FRAC_PROD_QNT' AND RDB$RELATION_NAME = 'COMPRAS_PROD_FRACIONADOS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE COMPRAS_PROD_FRACIONADOS ADD COMPRA_FRAC_PROD_QNT NUMERIC(15,3) NOT NULL'); END END;");
            }else{
                stmt.execute("CREATE GENERATOR GEN_COMPRAS_PROD_FRACIONADOS;");
                stmt.executeUpdate("CREATE TABLE COMPRAS_PROD_FRACIONADOS (COMPRA_FRAC_ID INT NOT NULL PRIMARY KEY, "
                        + "COMPRA_ID_FRAC INT, "
                        + "COMPRA_FRAC_ID_CANC INT, "
                        + "COMPRA_FRAC_ID_PROD INT, "
                        + "COMPRA_FRAC_ID_PROD_INIC INT, "
                        + "COMPRA_FRAC_PROD_QNT NUMERIC(15,3) NOT NULL)");
                stmt.executeUpdate("CREATE TRIGGER COMPRAS_PROD_FRACIONADOS_BI FOR COMPRAS_PROD_FRACIONADOS ACTIVE BEFORE INSERT POSITION 0 AS BEGIN new.COMPRA_FRAC_ID = gen_id(GEN_COMPRAS_PROD_FRACIONADOS, 1); END");
                stmt.executeUpdate("alter table COMPRAS_PROD_FRACIONADOS add constraint FK_COMPRA_ID_FRAC foreign key (COMPRA_ID_FRAC) references COMPRAS(COMPRA_ID)");
                stmt.executeUpdate("alter table COMPRAS_PROD_FRACIONADOS add constraint FK_COMPRA_FRAC_ID_CANC foreign key (COMPRA_FRAC_ID_CANC) references COMPRAS_CANCELADAS(COMPRA_CANC_ID)");
                stmt.executeUpdate("alter table COMPRAS_PROD_FRACIONADOS add constraint FK_COMPRA_FRAC_ID_PROD foreign key (COMPRA_FRAC_ID_PROD) references PRODUTOS(PRODUTO_ID)");
                stmt.executeUpdate("alter table COMPRAS_PROD_FRACIONADOS add constraint FK_COMPRA_FRAC_ID_PROD_INIC foreign key (COMPRA_FRAC_ID_PROD_INIC) references PRODUTOS(PRODUTO_ID)");
            }
        }catch(Exception ex){
            ex.printStackTrace();
            IbrOptionpane.Show(null, ex.toString());
        }
    }

}
