package brinemex;

import banco_de_dados.Class_Conexao_Banco_Dados;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

import personalizados.IbrOptionpane;

/**
 * Brings the database schema up to date.
 * The routines below check for the quote tables and either add the
 * missing columns and constraints or create the tables from scratch.
 */
public class Class_Atualizar_Tabelas_BD {
    
    /**
     * Creates ORCAMENTOS with its id generator, insert trigger and foreign keys, or, if the table
     * exists, adds whichever of its columns are missing.
     */
    private void ORCAMENTOS() {
    
        try (Connection conn = Class_Conexao_Banco_Dados.GetConnection()) {
            try (Statement stmt = conn.createStatement()) {
                // RDB$FLAGS=1 with the upper-case name finds a user table. The result set is read
                // only once, before stmt is reused, because executing another statement on the
                // same Statement closes it.
                try (ResultSet rs = stmt.executeQuery("SELECT * FROM RDB$RELATIONS WHERE RDB$FLAGS=1 and RDB$RELATION_NAME='ORCAMENTOS'")) {
                    if (rs.next()) {
                        // Each column is checked in RDB$RELATION_FIELDS in its own block, so this
                        // can run on every start. Only missing columns are added, so a table from
                        // any earlier layout is filled in one column at a time.
                        stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'ORCAMENTO_ID' AND RDB$RELATION_NAME = 'ORCAMENTOS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE ORCAMENTOS ADD ORCAMENTO_ID INT NOT NULL PRIMARY KEY'); END END;");
                        stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'ORCAMENTO_DATA' AND RDB$RELATION_NAME = 'ORCAMENTOS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE ORCAMENTOS ADD ORCAMENTO_DATA TIMESTAMP DEFAULT current_timestamp NOT NULL'); END END;");
                        // The foreign key is added only in the block that adds the column. A
                        // column that already exists without its constraint does not get one here.
                        stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'ORCAMENTO_CLIENTE' AND RDB$RELATION_NAME = 'ORCAMENTOS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE ORCAMENTOS ADD ORCAMENTO_CLIENTE INT NOT NULL'); EXECUTE STATEMENT('alter table ORCAMENTOS add constraint FK_ORCAMENTO_CLIENTE foreign key (ORCAMENTO_CLIENTE) references CLIENTES(CLIENTE_ID)'); END END;");
                        stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'ORCAMENTO_FORMA_PAG' AND RDB$RELATION_NAME = 'ORCAMENTOS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE ORCAMENTOS ADD ORCAMENTO_FORMA_PAG INT'); EXECUTE STATEMENT('alter table ORCAMENTOS add constraint FK_ORCAMENTO_FORMA_PAG foreign key (ORCAMENTO_FORMA_PAG) references FORMAS_PAGAMENTO(FORMA_PAG_ID)'); END END;");
                        stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'ORCAMENTO_COND_PAG' AND RDB$RELATION_NAME = 'ORCAMENTOS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE ORCAMENTOS ADD ORCAMENTO_COND_PAG INT'); EXECUTE STATEMENT('alter table ORCAMENTOS add constraint FK_ORCAMENTO_COND_PAG foreign key (ORCAMENTO_COND_PAG) references CONDICOES_PAGAMENTO(COND_PAG_ID)'); END END;");
                        stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'ORCAMENTO_INF_ADD' AND RDB$RELATION_NAME = 'ORCAMENTOS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE ORCAMENTOS ADD ORCAMENTO_INF_ADD VARCHAR(1000) NOT NULL'); END END;");
                        stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'ORCAMENTO_VAL_SERVICO' AND RDB$RELATION_NAME = 'ORCAMENTOS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE ORCAMENTOS ADD ORCAMENTO_VAL_SERVICO NUMERIC(15,3) NOT NULL'); END END;");
                        stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'ORCAMENTO_VAL_FRETE' AND RDB$RELATION_NAME = 'ORCAMENTOS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE ORCAMENTOS ADD ORCAMENTO_VAL_FRETE NUMERIC(15,3) NOT NULL'); END END;");
                        stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'ORCAMENTO_VAL_IMPOSTO' AND RDB$RELATION_NAME = 'ORCAMENTOS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE ORCAMENTOS ADD ORCAMENTO_VAL_IMPOSTO NUMERIC(15,3) NOT NULL'); END END;");
                        stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'ORCAMENTO_VAL_OUTROS' AND RDB$RELATION_NAME = 'ORCAMENTOS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE ORCAMENTOS ADD ORCAMENTO_VAL_OUTROS NUMERIC(15,3) NOT NULL'); END END;");
                        stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'ORCAMENTO_VAL_SEGURO' AND RDB$RELATION_NAME = 'ORCAMENTOS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE ORCAMENTOS ADD ORCAMENTO_VAL_SEGURO NUMERIC(15,3) NOT NULL'); END END;");
                        stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'ORCAMENTO_DIAS_PRAZO' AND RDB$RELATION_NAME = 'ORCAMENTOS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE ORCAMENTOS ADD ORCAMENTO_DIAS_PRAZO INT NOT NULL'); END END;");
                        stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'ORCAMENTO_EMAIL' AND RDB$RELATION_NAME = 'ORCAMENTOS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE ORCAMENTOS ADD ORCAMENTO_EMAIL VARCHAR(255) NOT NULL'); END END;");
                        // Quotes inside EXECUTE STATEMENT are doubled, so ''Aberto'' reaches the
                        // ALTER as the literal 'Aberto'.
                        stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'ORCAMENTO_STATUS' AND RDB$RELATION_NAME = 'ORCAMENTOS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE ORCAMENTOS ADD ORCAMENTO_STATUS VARCHAR(20) DEFAULT ''Aberto'' NOT NULL'); END END;");
                        stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'ORCAMENTO_MEIA_NOTA' AND RDB$RELATION_NAME = 'ORCAMENTOS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE ORCAMENTOS ADD ORCAMENTO_MEIA_NOTA INT DEFAULT ''0'' NOT NULL'); END END;");
                        stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'ORCAMENTO_ESPECIES' AND RDB$RELATION_NAME = 'ORCAMENTOS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE ORCAMENTOS ADD ORCAMENTO_ESPECIES VARCHAR(255)'); END END;");
                        stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'ORCAMENTO_PESO_BRUTO' AND RDB$RELATION_NAME = 'ORCAMENTOS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE ORCAMENTOS ADD ORCAMENTO_PESO_BRUTO NUMERIC(15,3) DEFAULT ''0'' NOT NULL'); END END;");
                        stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'ORCAMENTO_PESO_LIQUIDO' AND RDB$RELATION_NAME = 'ORCAMENTOS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE ORCAMENTOS ADD ORCAMENTO_PESO_LIQUIDO NUMERIC(15,3) DEFAULT ''0'' NOT NULL'); END END;");
                        stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'ORCAMENTO_QNT_VOLUMES' AND RDB$RELATION_NAME = 'ORCAMENTOS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE ORCAMENTOS ADD ORCAMENTO_QNT_VOLUMES VARCHAR(20)'); END END;");
                    } else {
                        // The generator is created before the trigger, which names it.
                        // gen_id(GEN_ORCAMENTOS, 1) yields 1, 2, 3 and so on, and the trigger
                        // overwrites any ORCAMENTO_ID an insert supplies.
                        stmt.execute("CREATE GENERATOR GEN_ORCAMENTOS;");
                        // Columns here are in a different order from the upgrade path:
                        // ORCAMENTO_STATUS is last here but comes before ORCAMENTO_MEIA_NOTA when
                        // added. Reads must go by column name, not position.
                        stmt.executeUpdate("CREATE TABLE ORCAMENTOS (ORCAMENTO_ID INT NOT NULL PRIMARY KEY, ORCAMENTO_DATA TIMESTAMP DEFAULT current_timestamp NOT NULL, ORCAMENTO_CLIENTE INT NOT NULL, ORCAMENTO_FORMA_PAG INT, ORCAMENTO_COND_PAG INT, ORCAMENTO_INF_ADD VARCHAR(1000) NOT NULL, ORCAMENTO_VAL_SERVICO NUMERIC(15,3) NOT NULL, ORCAMENTO_VAL_FRETE NUMERIC(15,3) NOT NULL, ORCAMENTO_VAL_IMPOSTO NUMERIC(15,3) NOT NULL, ORCAMENTO_VAL_OUTROS NUMERIC(15,3) NOT NULL, ORCAMENTO_VAL_SEGURO NUMERIC(15,3) NOT NULL, ORCAMENTO_DIAS_PRAZO INT NOT NULL, ORCAMENTO_EMAIL VARCHAR(255) NOT NULL, ORCAMENTO_MEIA_NOTA INT DEFAULT '0' NOT NULL, ORCAMENTO_ESPECIES VARCHAR(255), ORCAMENTO_PESO_BRUTO NUMERIC(15,3) DEFAULT '0' NOT NULL, ORCAMENTO_PESO_LIQUIDO NUMERIC(15,3) DEFAULT '0' NOT NULL, ORCAMENTO_QNT_VOLUMES VARCHAR(20), ORCAMENTO_STATUS VARCHAR(20) DEFAULT 'Aberto' NOT NULL)");
                        stmt.executeUpdate("CREATE TRIGGER ORCAMENTOS_BI FOR ORCAMENTOS ACTIVE BEFORE INSERT POSITION 0 AS BEGIN new.ORCAMENTO_ID = gen_id(GEN_ORCAMENTOS, 1); END");
                        // These constraints need CLIENTES, FORMAS_PAGAMENTO and
                        // CONDICOES_PAGAMENTO to exist. If one fails, the later steps are skipped.
                        // On the next run the table exists, so the upgrade branch runs instead,
                        // and it adds no constraint for columns already present.
                        stmt.executeUpdate("alter table ORCAMENTOS add constraint FK_ORCAMENTO_CLIENTE foreign key (ORCAMENTO_CLIENTE) references CLIENTES(CLIENTE_ID)");
                        stmt.executeUpdate("alter table ORCAMENTOS add constraint FK_ORCAMENTO_FORMA_PAG foreign key (ORCAMENTO_FORMA_PAG) references FORMAS_PAGAMENTO(FORMA_PAG_ID)");
                        stmt.executeUpdate("alter table ORCAMENTOS add constraint FK_ORCAMENTO_COND_PAG foreign key (ORCAMENTO_COND_PAG) references CONDICOES_PAGAMENTO(COND_PAG_ID)");
                    }
                }    
            }
        } catch (Exception e) {
            // Any failure stops the remaining statements of this routine. The error is shown to
            // the user and not rethrown, so the caller carries on.
            e.printStackTrace();
            IbrOptionpane.Show(null, e.toString());
        }
    }
    
    /**
     * Creates ORCAMENTOS_PROD with its foreign keys, or, if the table exists, adds whichever of
     * its columns are missing. It depends on ORCAMENTOS having been set up first.
     */
    private void ORCAMENTOS_PRODUTOS() {
    
        try (Connection conn = Class_Conexao_Banco_Dados.GetConnection()) {
            try (Statement stmt = conn.createStatement()) {
                try (ResultSet rs = stmt.executeQuery("SELECT * FROM RDB$RELATIONS WHERE RDB$FLAGS=1 and RDB$RELATION_NAME='ORCAMENTOS_PROD'")) {
                    if (rs.next()) {
                        // ORCAMENTOS must already exist with its primary key on ORCAMENTO_ID, or
                        // this constraint fails.
                        stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'ORCAMENTO_ID' AND RDB$RELATION_NAME = 'ORCAMENTOS_PROD')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE ORCAMENTOS_PROD ADD ORCAMENTO_ID INT NOT NULL'); EXECUTE STATEMENT('alter table ORCAMENTOS_PROD add constraint FK_ORCAMENTO_ID foreign key (ORCAMENTO_ID) references ORCAMENTOS(ORCAMENTO_ID)'); END END;");
                        stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'ORCAMENTO_PROD_PRODUTO' AND RDB$RELATION_NAME = 'ORCAMENTOS_PROD')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE ORCAMENTOS_PROD ADD ORCAMENTO_PROD_PRODUTO INT NOT NULL'); EXECUTE STATEMENT('alter table ORCAMENTOS_PROD add constraint FK_ORCAMENTO_PROD_PRODUTO foreign key (ORCAMENTO_PROD_PRODUTO) references PRODUTOS(PRODUTO_ID)'); END END;");
                        stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'ORCAMENTO_PROD_INF_ADD' AND RDB$RELATION_NAME = 'ORCAMENTOS_PROD')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE ORCAMENTOS_PROD ADD ORCAMENTO_PROD_INF_ADD VARCHAR(1000) NOT NULL'); END END;");
                        stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'ORCAMENTO_PROD_QNT' AND RDB$RELATION_NAME = 'ORCAMENTOS_PROD')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE ORCAMENTOS_PROD ADD ORCAMENTO_PROD_QNT NUMERIC(15,3) NOT NULL'); END END;");
                        stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'ORCAMENTO_PROD_VAL_UNI' AND RDB$RELATION_NAME = 'ORCAMENTOS_PROD')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE ORCAMENTOS_PROD ADD ORCAMENTO_PROD_VAL_UNI NUMERIC(15,3) NOT NULL'); END END;");
                        stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'ORCAMENTO_PROD_DESCONTO' AND RDB$RELATION_NAME = 'ORCAMENTOS_PROD')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE ORCAMENTOS_PROD ADD ORCAMENTO_PROD_DESCONTO NUMERIC(15,3) DEFAULT ''0'' NOT NULL'); END END;");
                    } else {
                        // No primary key is declared, so the same product may appear more than
                        // once on one quote. ORCAMENTO_PROD_DESCONTO comes before
                        // ORCAMENTO_PROD_VAL_UNI here, but after it when added by the upgrade
                        // path.
                        stmt.executeUpdate("CREATE TABLE ORCAMENTOS_PROD (ORCAMENTO_ID INT NOT NULL, ORCAMENTO_PROD_PRODUTO INT NOT NULL,ORCAMENTO_PROD_INF_ADD VARCHAR(1000) NOT NULL, ORCAMENTO_PROD_QNT NUMERIC(15,3) NOT NULL, ORCAMENTO_PROD_DESCONTO NUMERIC(15,3) DEFAULT '0' NOT NULL, ORCAMENTO_PROD_VAL_UNI NUMERIC(15,3) NOT NULL)");
                        stmt.executeUpdate("alter table ORCAMENTOS_PROD add constraint FK_ORCAMENTO_ID foreign key (ORCAMENTO_ID) references ORCAMENTOS(ORCAMENTO_ID)");
                        stmt.executeUpdate("alter table ORCAMENTOS_PROD add constraint FK_ORCAMENTO_PROD_PRODUTO foreign key (ORCAMENTO_PROD_PRODUTO) references PRODUTOS(PRODUTO_ID)");
                    }
                }    
            }
        } catch (Exception e) {
            e.printStackTrace();
            IbrOptionpane.Show(null, e.toString());
        }
    }
}
