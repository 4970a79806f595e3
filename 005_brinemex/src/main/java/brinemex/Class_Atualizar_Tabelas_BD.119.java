package brinemex;

import banco_de_dados.Class_Conexao_Banco_Dados;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

import personalizados.IbrOptionpane;

public class Class_Atualizar_Tabelas_BD {

    /**
     * Cria ou atualiza a tabela de detalhes de fretes.
     *
     */
    private void FRETES_DETALHES() {
        try (Connection conn = Class_Conexao_Banco_Dados.GetConnection()) {
            try (Statement stmt = conn.createStatement()) {
                // A row here means the table already exists, and only absent columns are added.
                // With no row, the whole table is created. Only rows with RDB$FLAGS=1 count for
                // this test.
                try (ResultSet rs = stmt.executeQuery("SELECT * FROM RDB$RELATIONS WHERE RDB$FLAGS=1 and RDB$RELATION_NAME='FRETES_DETALHES'")) {
                    // rs.next() is read before any other call on stmt, because executing again on
                    // the same Statement closes this ResultSet.
                    if (rs.next()) {
                        // Firebird PSQL cannot run DDL directly, so each ALTER is wrapped in
                        // EXECUTE STATEMENT inside an EXECUTE BLOCK. The RDB$RELATION_FIELDS check
                        // makes each line a no-op when the column is already present, so the
                        // method can be rerun against a table at any stage. Names are compared as
                        // stored, in upper case.
                        stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'FRETE_DETALHE_ID' AND RDB$RELATION_NAME = 'FRETES_DETALHES')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE FRETES_DETALHES ADD FRETE_DETALHE_ID INT PRIMARY KEY NOT NULL'); END END;");
                        // The foreign key is added in the same block as its column, so it is
                        // created only once, together with the column. FRETES must already exist
                        // for the constraint to be accepted.
                        stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'FRETE_ID' AND RDB$RELATION_NAME = 'FRETES_DETALHES')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE FRETES_DETALHES ADD FRETE_ID INT NOT NULL'); EXECUTE STATEMENT('alter table FRETES_DETALHES add constraint FK_FRETE_ID foreign key (FRETE_ID) references FRETES(FRETE_ID)'); END END;");
                        stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'FRETE_DETALHE_CST' AND RDB$RELATION_NAME = 'FRETES_DETALHES')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE FRETES_DETALHES ADD FRETE_DETALHE_CST CHAR(3) NOT NULL'); END END;");
                        stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'FRETE_DETALHE_CFOP' AND RDB$RELATION_NAME = 'FRETES_DETALHES')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE FRETES_DETALHES ADD FRETE_DETALHE_CFOP CHAR(4) NOT NULL'); END END;");
                        stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'FRETE_DETALHE_ALIQ_ICMS' AND RDB$RELATION_NAME = 'FRETES_DETALHES')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE FRETES_DETALHES ADD FRETE_DETALHE_ALIQ_ICMS NUMERIC(15,3) NOT NULL'); END END;");
                        stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'FRETE_DETALHE_VALOR_OPER' AND RDB$RELATION_NAME = 'FRETES_DETALHES')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE FRETES_DETALHES ADD FRETE_DETALHE_VALOR_OPER NUMERIC(15,3) NOT NULL'); END END;");
                        stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'FRETE_DETALHE_BC_ICMS' AND RDB$RELATION_NAME = 'FRETES_DETALHES')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE FRETES_DETALHES ADD FRETE_DETALHE_BC_ICMS NUMERIC(15,3) NOT NULL'); END END;");
                        stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'FRETE_DETALHE_VALOR_ICMS' AND RDB$RELATION_NAME = 'FRETES_DETALHES')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE FRETES_DETALHES ADD FRETE_DETALHE_VALOR_ICMS NUMERIC(15,3) NOT NULL'); END END;");
                        stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'FRETE_DETALHE_RED_ICMS' AND RDB$RELATION_NAME = 'FRETES_DETALHES')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE FRETES_DETALHES ADD FRETE_DETALHE_RED_ICMS NUMERIC(15,3) NOT NULL'); END END;");

                    } else {
                        // The generator is created before the trigger because the trigger body
                        // calls gen_id on it.
                        stmt.execute("CREATE GENERATOR GEN_FRETES_DETALHES;");
                        stmt.executeUpdate("CREATE TABLE FRETES_DETALHES (FRETE_DETALHE_ID INT PRIMARY KEY NOT NULL, FRETE_ID INT NOT NULL,FRETE_DETALHE_CST CHAR(3) NOT NULL, FRETE_DETALHE_CFOP CHAR(4) NOT NULL, FRETE_DETALHE_ALIQ_ICMS NUMERIC(15,3) NOT NULL, FRETE_DETALHE_VALOR_OPER NUMERIC(15,3) NOT NULL, FRETE_DETALHE_BC_ICMS NUMERIC(15,3) NOT NULL, FRETE_DETALHE_VALOR_ICMS NUMERIC(15,3) NOT NULL, FRETE_DETALHE_RED_ICMS NUMERIC(15,3) NOT NULL)");
                        // The trigger assigns the id on every insert with no condition, so any id
                        // supplied by the caller is replaced by the next generator value,
                        // incremented by 1.
                        stmt.executeUpdate("CREATE TRIGGER FRETES_DETALHES_BI FOR FRETES_DETALHES ACTIVE BEFORE INSERT POSITION 0 AS BEGIN new.FRETE_DETALHE_ID = gen_id(GEN_FRETES_DETALHES, 1); END");
                        // This constraint name is the same as the one used in the update branch,
                        // so a new table and an upgraded one end with the same constraint.
                        stmt.execute("alter table FRETES_DETALHES add constraint FK_FRETE_ID foreign key (FRETE_ID) references FRETES(FRETE_ID)");
                    }
                }
            }
        } catch (Exception e) {
            // Any failure shows the exception text and skips the remaining statements of this
            // method. The try blocks still close the connection, and no exception reaches the
            // caller.
            IbrOptionpane.Show(null, e.toString());
        }
    }



    /**
     * Cria ou atualiza a tabela de baixas.
     *
     */
    private void BAIXAS() {
        try (Connection conn = Class_Conexao_Banco_Dados.GetConnection()) {
            try (Statement stmt = conn.createStatement()) {
                try (ResultSet rs = stmt.executeQuery("SELECT * FROM RDB$RELATIONS WHERE RDB$FLAGS=1 and RDB$RELATION_NAME='BAIXAS'")) {
                    if (rs.next()) {
                        stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'BAIXA_ID' AND RDB$RELATION_NAME = 'BAIXAS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE BAIXAS ADD BAIXA_ID INT NOT NULL PRIMARY KEY'); END END;");
                        stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'BAIXA_USER_ID' AND RDB$RELATION_NAME = 'BAIXAS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE BAIXAS ADD BAIXA_USER_ID INT NOT NULL'); EXECUTE STATEMENT('alter table BAIXAS add constraint FK_BAIXA_USER_ID foreign key (BAIXA_USER_ID) references USERS(USER_ID)'); END END;");
                        stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'BAIXA_DATA' AND RDB$RELATION_NAME = 'BAIXAS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE BAIXAS ADD BAIXA_DATA TIMESTAMP DEFAULT current_timestamp NOT NULL'); END END;");
                        stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'BAIXA_VALOR' AND RDB$RELATION_NAME = 'BAIXAS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE BAIXAS ADD BAIXA_VALOR NUMERIC(15,3) NOT NULL'); END END;");
                        stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'BAIXA_DESCONTO' AND RDB$RELATION_NAME = 'BAIXAS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE BAIXAS ADD BAIXA_DESCONTO NUMERIC(15,3) NOT NULL'); END END;");
                        // Inside EXECUTE STATEMENT the default literal sits within a quoted
                        // string, so its quotes are doubled. The CREATE TABLE in the other branch
                        // uses single quotes for the same default.
                        stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'BAIXA_SITUACAO' AND RDB$RELATION_NAME = 'BAIXAS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE BAIXAS ADD BAIXA_SITUACAO CHAR(3) default ''AUT'' NOT NULL'); END END;");
                        // This foreign key means a terminal value must already have a matching
                        // CONFIG_MAC row in CONFIGURACOES before a baixa can be inserted.
                        stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'BAIXA_TERMINAL' AND RDB$RELATION_NAME = 'BAIXAS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE BAIXAS ADD BAIXA_TERMINAL CHAR(32) NOT NULL'); EXECUTE STATEMENT('alter table BAIXAS add constraint FK_BAIXA_TERMINAL foreign key (BAIXA_TERMINAL) references CONFIGURACOES(CONFIG_MAC)'); END END;");
                        // BAIXA_NFE_ID is the only nullable column of BAIXAS, so a baixa may have
                        // no NFE link. The foreign key is checked only when a value is set.
                        stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'BAIXA_NFE_ID' AND RDB$RELATION_NAME = 'BAIXAS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE BAIXAS ADD BAIXA_NFE_ID INT'); EXECUTE STATEMENT('alter table BAIXAS add constraint FK_BAIXA_NFE_ID foreign key (BAIXA_NFE_ID) references NFE_DADOS(NFE_DADOS_ID)'); END END;");

                    } else {
                        stmt.execute("CREATE GENERATOR GEN_BAIXAS;");
                        // The column types, defaults and NOT NULL rules here must stay in step
                        // with the ALTER statements above, so that new and upgraded databases
                        // match.
                        stmt.executeUpdate("CREATE TABLE BAIXAS (BAIXA_ID INT NOT NULL PRIMARY KEY, BAIXA_USER_ID INT NOT NULL, BAIXA_DATA TIMESTAMP DEFAULT current_timestamp NOT NULL, BAIXA_VALOR NUMERIC(15,3) NOT NULL, BAIXA_DESCONTO NUMERIC(15,3) NOT NULL, BAIXA_SITUACAO CHAR(3) default 'AUT' NOT NULL, BAIXA_TERMINAL CHAR(32) NOT NULL, BAIXA_NFE_ID INT)");
                        stmt.executeUpdate("CREATE TRIGGER BAIXAS_BI FOR BAIXAS ACTIVE BEFORE INSERT POSITION 0 AS BEGIN new.BAIXA_ID = gen_id(GEN_BAIXAS, 1); END");
                        // USERS, CONFIGURACOES and NFE_DADOS must exist before these constraints
                        // are added. If one is missing, the exception stops the remaining
                        // constraints.
                        stmt.executeUpdate("alter table BAIXAS add constraint FK_BAIXA_TERMINAL foreign key (BAIXA_TERMINAL) references CONFIGURACOES(CONFIG_MAC)");
                        stmt.executeUpdate("alter table BAIXAS add constraint FK_BAIXA_USER_ID foreign key (BAIXA_USER_ID) references USERS(USER_ID)");                      
                        stmt.executeUpdate("alter table BAIXAS add constraint FK_BAIXA_NFE_ID foreign key (BAIXA_NFE_ID) references NFE_DADOS(NFE_DADOS_ID)");


                    }
                }
            }
        } catch (Exception e) {
            IbrOptionpane.Show(null, e.toString());
        }
    }
    
        /**
     * Cria ou atualiza a tabela de produtos baixas.
     *
     */
    private void PRODUTOS_BAIXAS() {
        try (Connection conn = Class_Conexao_Banco_Dados.GetConnection()) {
            try (Statement stmt = conn.createStatement()) {
                try (ResultSet rs = stmt.executeQuery("SELECT * FROM RDB$RELATIONS WHERE RDB$FLAGS=1 and RDB$RELATION_NAME='PRODUTOS_BAIXAS'")) {
                    if (rs.next()) {
                        stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'PROD_BAIX_ID' AND RDB$RELATION_NAME = 'PRODUTOS_BAIXAS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE PRODUTOS_BAIXAS ADD PROD_BAIX_ID INT NOT NULL PRIMARY KEY'); END END;");
                        stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'PROD_BAIX_ID_PROD' AND RDB$RELATION_NAME = 'PRODUTOS_BAIXAS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE PRODUTOS_BAIXAS ADD PROD_BAIX_ID_PROD INT NOT NULL'); EXECUTE STATEMENT('alter table PRODUTOS_BAIXAS add constraint FK_PROD_BAIX_ID_PROD foreign key (PROD_BAIX_ID_PROD) references PRODUTOS(PRODUTO_ID)'); END END;");
                        stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'PROD_BAIX_QNT' AND RDB$RELATION_NAME = 'PRODUTOS_BAIXAS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE PRODUTOS_BAIXAS ADD PROD_BAIX_QNT NUMERIC(15,3) NOT NULL'); END END;");
                        stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'PROD_BAIX_CUSTO' AND RDB$RELATION_NAME = 'PRODUTOS_BAIXAS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE PRODUTOS_BAIXAS ADD PROD_BAIX_CUSTO NUMERIC(15,3) NOT NULL'); END END;");
                        stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'PROD_BAIX_TOTAL' AND RDB$RELATION_NAME = 'PRODUTOS_BAIXAS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE PRODUTOS_BAIXAS ADD PROD_BAIX_TOTAL NUMERIC(15,3) NOT NULL'); END END;");
                        stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'PROD_BAIX_DATA' AND RDB$RELATION_NAME = 'PRODUTOS_BAIXAS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE PRODUTOS_BAIXAS ADD PROD_BAIX_DATA TIMESTAMP DEFAULT current_timestamp NOT NULL'); END END;");
                        stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'PROD_BAIX_MOTIVO' AND RDB$RELATION_NAME = 'PRODUTOS_BAIXAS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE PRODUTOS_BAIXAS ADD PROD_BAIX_MOTIVO VARCHAR(250) NOT NULL'); END END;");


                    } else {
                        stmt.execute("CREATE GENERATOR GEN_PRODUTOS_BAIXAS;");
                        stmt.executeUpdate("CREATE TABLE PRODUTOS_BAIXAS (PROD_BAIX_ID INT NOT NULL PRIMARY KEY, PROD_BAIX_ID_PROD INT NOT NULL, PROD_BAIX_QNT NUMERIC(15,3) NOT NULL, PROD_BAIX_CUSTO NUMERIC(15,3) NOT NULL, PROD_BAIX_TOTAL NUMERIC(15,3) NOT NULL, PROD_BAIX_DATA TIMESTAMP DEFAULT current_timestamp NOT NULL, PROD_BAIX_MOTIVO VARCHAR(250) NOT NULL)");
                        stmt.executeUpdate("CREATE TRIGGER PRODUTOS_BAIXAS_BI FOR PRODUTOS_BAIXAS ACTIVE BEFORE INSERT POSITION 0 AS BEGIN new.PROD_BAIX_ID = gen_id(GEN_PRODUTOS_BAIXAS, 1); END");
                        // PRODUTOS must already exist for this constraint to be created.
                        stmt.executeUpdate("alter table PRODUTOS_BAIXAS add constraint FK_PROD_BAIX_ID_PROD foreign key (PROD_BAIX_ID_PROD) references PRODUTOS(PRODUTO_ID)");
                    }
                }
            }
        } catch (Exception e) {
            // Unlike the other methods, this one also prints the stack trace before showing the
            // dialog.
            e.printStackTrace();
            IbrOptionpane.Show(null, e.toString());
        }
    }

  
}
