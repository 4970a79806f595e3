package brinemex;

import banco_de_dados.Class_Conexao_Banco_Dados;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

import personalizados.IbrOptionpane;

/**
 * Brings three Firebird tables up to the expected layout. If a table is missing, it is created
 * whole. If it exists, each listed column is added only when absent, so running this again leaves
 * an up-to-date table untouched.
 */
public class Class_Atualizar_Tabelas_BD {

    private void ORDEM_SERVICO_PRODUTOS(){
        try (Connection conn = Class_Conexao_Banco_Dados.GetConnection(); Statement stmt = conn.createStatement(); ) {
            // Only a RDB$RELATIONS row with RDB$FLAGS = 1 counts as present; any other case takes
            // the create branch. The result must be read before stmt is reused, because executing
            // on the same Statement closes this ResultSet.
            try (ResultSet rs = stmt.executeQuery("SELECT * FROM RDB$RELATIONS WHERE RDB$FLAGS=1 and RDB$RELATION_NAME='ORDEM_SERVICO_PRODUTOS'");) {
                if (rs.next()) {
                    // Each block checks RDB$RELATION_FIELDS before altering, so the foreign key is
                    // added only together with a newly added column, never twice.
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'OS_ID' AND RDB$RELATION_NAME = 'ORDEM_SERVICO_PRODUTOS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE ORDEM_SERVICO_PRODUTOS ADD OS_ID INT NOT NULL'); EXECUTE STATEMENT('alter table ORDEM_SERVICO_PRODUTOS add constraint FK_OS_ID foreign key (OS_ID) references ORDEM_SERVICO(OS_ID)'); END END;");
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'OS_PROD_ID' AND RDB$RELATION_NAME = 'ORDEM_SERVICO_PRODUTOS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE ORDEM_SERVICO_PRODUTOS ADD OS_PROD_ID INT NOT NULL'); EXECUTE STATEMENT('alter table ORDEM_SERVICO_PRODUTOS add constraint FK_OS_PROD_ID foreign key (OS_PROD_ID) references PRODUTOS(PRODUTO_ID)'); END END;");
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'OS_PROD_QNT' AND RDB$RELATION_NAME = 'ORDEM_SERVICO_PRODUTOS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE ORDEM_SERVICO_PRODUTOS ADD OS_PROD_QNT NUMERIC(15,3) NOT NULL'); END END;");
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'OS_PROD_VALOR_UNI' AND RDB$RELATION_NAME = 'ORDEM_SERVICO_PRODUTOS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE ORDEM_SERVICO_PRODUTOS ADD OS_PROD_VALOR_UNI NUMERIC(15,3) NOT NULL'); END END;");
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'OS_PROD_SUBTOTAL' AND RDB$RELATION_NAME = 'ORDEM_SERVICO_PRODUTOS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE ORDEM_SERVICO_PRODUTOS ADD OS_PROD_SUBTOTAL NUMERIC(15,3) NOT NULL'); END END;");
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'OS_PROD_INF_ADD' AND RDB$RELATION_NAME = 'ORDEM_SERVICO_PRODUTOS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE ORDEM_SERVICO_PRODUTOS ADD OS_PROD_INF_ADD VARCHAR(500) NOT NULL'); END END;");
                } else {
                    // The table is created before its constraints, and ORDEM_SERVICO and PRODUTOS
                    // must already exist for the foreign keys to succeed.
                    stmt.executeUpdate("CREATE TABLE ORDEM_SERVICO_PRODUTOS (OS_ID INT NOT NULL, OS_PROD_ID INT NOT NULL, OS_PROD_QNT NUMERIC(15,3) NOT NULL, OS_PROD_VALOR_UNI NUMERIC(15,3) NOT NULL, OS_PROD_SUBTOTAL NUMERIC(15,3) NOT NULL, OS_PROD_INF_ADD VARCHAR(500) NOT NULL)");
                    stmt.executeUpdate("alter table ORDEM_SERVICO_PRODUTOS add constraint FK_OS_ID foreign key (OS_ID) references ORDEM_SERVICO(OS_ID)");
                    stmt.executeUpdate("alter table ORDEM_SERVICO_PRODUTOS add constraint FK_OS_PROD_ID foreign key (OS_PROD_ID) references PRODUTOS(PRODUTO_ID)");
                }
            }
        } catch (Exception e) {
            // The first failing statement skips every later one in this method; statements already
            // executed are not undone here.
            IbrOptionpane.Show(null, e.toString());
        }
    }

    private void ORDEM_SERVICO_SERVICOS(){
        try (Connection conn = Class_Conexao_Banco_Dados.GetConnection(); Statement stmt = conn.createStatement(); ) {
            try (ResultSet rs = stmt.executeQuery("SELECT * FROM RDB$RELATIONS WHERE RDB$FLAGS=1 and RDB$RELATION_NAME='ORDEM_SERVICO_SERVICOS'");) {
                if (rs.next()) {
                    // Constraint names are unique across the whole database, which is why this key
                    // is named FK_OS_ID_SERVICOS rather than reusing FK_OS_ID.
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'OS_ID' AND RDB$RELATION_NAME = 'ORDEM_SERVICO_SERVICOS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE ORDEM_SERVICO_SERVICOS ADD OS_ID INT NOT NULL'); EXECUTE STATEMENT('alter table ORDEM_SERVICO_SERVICOS add constraint FK_OS_ID_SERVICOS foreign key (OS_ID) references ORDEM_SERVICO(OS_ID)'); END END;");
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'OS_SERVICO_DESCR' AND RDB$RELATION_NAME = 'ORDEM_SERVICO_SERVICOS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE ORDEM_SERVICO_SERVICOS ADD OS_SERVICO_DESCR VARCHAR(1000) NOT NULL'); END END;");
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'OS_SERVICO_QNT' AND RDB$RELATION_NAME = 'ORDEM_SERVICO_SERVICOS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE ORDEM_SERVICO_SERVICOS ADD OS_SERVICO_QNT NUMERIC(15,3) NOT NULL'); END END;");
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'OS_SERVICO_VALOR' AND RDB$RELATION_NAME = 'ORDEM_SERVICO_SERVICOS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE ORDEM_SERVICO_SERVICOS ADD OS_SERVICO_VALOR NUMERIC(15,3) NOT NULL'); END END;");
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'OS_SERVICO_SUBTOTAL' AND RDB$RELATION_NAME = 'ORDEM_SERVICO_SERVICOS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE ORDEM_SERVICO_SERVICOS ADD OS_SERVICO_SUBTOTAL NUMERIC(15,3) NOT NULL'); END END;");
                    // The quotes around 0.00 are doubled because the DDL sits inside an EXECUTE
                    // STATEMENT string literal.
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'OS_SERVICO_DESCONTO' AND RDB$RELATION_NAME = 'ORDEM_SERVICO_SERVICOS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE ORDEM_SERVICO_SERVICOS ADD OS_SERVICO_DESCONTO NUMERIC(15,3) default ''0.00'' NOT NULL'); END END;");
                    // The generator and trigger are created only in the same block that adds
                    // OS_SERVICO_ID, so they exist only when the column was just added here.
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'OS_SERVICO_ID' AND RDB$RELATION_NAME = 'ORDEM_SERVICO_SERVICOS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE ORDEM_SERVICO_SERVICOS ADD OS_SERVICO_ID INT NOT NULL'); EXECUTE STATEMENT('CREATE GENERATOR GEN_ORDEM_SERVICO_SERVICOS'); EXECUTE STATEMENT('CREATE TRIGGER ORDEM_SERVICO_SERVICOS_BI FOR ORDEM_SERVICO_SERVICOS ACTIVE BEFORE INSERT POSITION 0 AS BEGIN new.OS_SERVICO_ID = gen_id(GEN_ORDEM_SERVICO_SERVICOS, 1); END'); END END;");
                    // Numbers existing rows only when none has an ID yet. For example, three rows
                    // and a new generator get 1, 2 and 3. On an empty table the update touches no
                    // rows.
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(select OS_SERVICO_ID from ORDEM_SERVICO_SERVICOS where OS_SERVICO_ID is not null)) THEN BEGIN EXECUTE STATEMENT('update ORDEM_SERVICO_SERVICOS set OS_SERVICO_ID = gen_id(GEN_ORDEM_SERVICO_SERVICOS, 1)'); END END;");
                } else {
                    // The generator must exist before the trigger that calls gen_id on it.
                    stmt.execute("CREATE GENERATOR GEN_ORDEM_SERVICO_SERVICOS;");
                    stmt.executeUpdate("CREATE TABLE ORDEM_SERVICO_SERVICOS (OS_ID INT NOT NULL, OS_SERVICO_DESCR VARCHAR(1000) NOT NULL, OS_SERVICO_QNT NUMERIC(15,3) NOT NULL, OS_SERVICO_VALOR NUMERIC(15,3) NOT NULL, OS_SERVICO_SUBTOTAL NUMERIC(15,3) NOT NULL, OS_SERVICO_DESCONTO NUMERIC(15,3) default '0.00' NOT NULL, OS_SERVICO_ID INT NOT NULL PRIMARY KEY)");
                    // The trigger always assigns OS_SERVICO_ID, so any value supplied on insert is
                    // replaced with the next generator value.
                    stmt.executeUpdate("CREATE TRIGGER ORDEM_SERVICO_SERVICOS_BI FOR ORDEM_SERVICO_SERVICOS ACTIVE BEFORE INSERT POSITION 0 AS BEGIN new.OS_SERVICO_ID = gen_id(GEN_ORDEM_SERVICO_SERVICOS, 1); END");
                    stmt.executeUpdate("alter table ORDEM_SERVICO_SERVICOS add constraint FK_OS_ID_SERVICOS foreign key (OS_ID) references ORDEM_SERVICO(OS_ID)");
                }
            }
        } catch (Exception e) {
            IbrOptionpane.Show(null, e.toString());
        }
    }

    private void ORDEM_SERVICO_FORMAS_PAG(){
        try (Connection conn = Class_Conexao_Banco_Dados.GetConnection(); Statement stmt = conn.createStatement(); ) {
            try (ResultSet rs = stmt.executeQuery("SELECT * FROM RDB$RELATIONS WHERE RDB$FLAGS=1 and RDB$RELATION_NAME='ORDEM_SERVICO_FORMAS_PAG'");) {
                if (rs.next()) {
                    // In this branch no generator or trigger is created for OS_F_PAG_ID. They come
                    // only from the create branch below.
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'OS_F_PAG_ID' AND RDB$RELATION_NAME = 'ORDEM_SERVICO_FORMAS_PAG')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE ORDEM_SERVICO_FORMAS_PAG ADD OS_F_PAG_ID INT NOT NULL PRIMARY KEY'); END END;");
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'OS_ID' AND RDB$RELATION_NAME = 'ORDEM_SERVICO_FORMAS_PAG')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE ORDEM_SERVICO_FORMAS_PAG ADD OS_ID INT NOT NULL'); EXECUTE STATEMENT('alter table ORDEM_SERVICO_FORMAS_PAG add constraint FK_OS_F_PAG_ID foreign key (OS_ID) references ORDEM_SERVICO(OS_ID)'); END END;");
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'OS_FORMA_PAG' AND RDB$RELATION_NAME = 'ORDEM_SERVICO_FORMAS_PAG')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE ORDEM_SERVICO_FORMAS_PAG ADD OS_FORMA_PAG INT NOT NULL'); EXECUTE STATEMENT('alter table ORDEM_SERVICO_FORMAS_PAG add constraint FK_OS_FORMA_PAG foreign key (OS_FORMA_PAG) references FORMAS_PAGAMENTO(FORMA_PAG_ID)'); END END;");
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'OS_F_PAG_VALOR' AND RDB$RELATION_NAME = 'ORDEM_SERVICO_FORMAS_PAG')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE ORDEM_SERVICO_FORMAS_PAG ADD OS_F_PAG_VALOR NUMERIC(15,3) NOT NULL'); END END;");
                } else {
                    // Created first because the trigger on the next table refers to
                    // GEN_ORDEM_SERVICO_F_PAG.
                    stmt.execute("CREATE GENERATOR GEN_ORDEM_SERVICO_F_PAG;");
                    stmt.executeUpdate("CREATE TABLE ORDEM_SERVICO_FORMAS_PAG (OS_F_PAG_ID INT NOT NULL PRIMARY KEY, OS_ID INT NOT NULL, OS_FORMA_PAG INT NOT NULL, OS_F_PAG_VALOR NUMERIC(15,3) NOT NULL)");
                    // Assigns OS_F_PAG_ID on every insert, replacing any value the caller passes.
                    stmt.executeUpdate("CREATE TRIGGER ORDEM_SERVICO_FORMAS_PAG_BI FOR ORDEM_SERVICO_FORMAS_PAG ACTIVE BEFORE INSERT POSITION 0 AS BEGIN new.OS_F_PAG_ID = gen_id(GEN_ORDEM_SERVICO_F_PAG, 1); END");
                    stmt.executeUpdate("alter table ORDEM_SERVICO_FORMAS_PAG add constraint FK_OS_F_PAG_ID foreign key (OS_ID) references ORDEM_SERVICO(OS_ID)");
                    // FORMAS_PAGAMENTO must already exist, or this constraint fails after the
                    // table and trigger have been created.
                    stmt.executeUpdate("alter table ORDEM_SERVICO_FORMAS_PAG add constraint FK_OS_FORMA_PAG foreign key (OS_FORMA_PAG) references FORMAS_PAGAMENTO(FORMA_PAG_ID)");
                }
            }
        } catch (Exception e) {
            IbrOptionpane.Show(null, e.toString());
        }
    }

}
