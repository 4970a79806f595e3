package brinemex;

import banco_de_dados.Class_Conexao_Banco_Dados;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

import personalizados.IbrOptionpane;

/**
 *
 * atualizar o banco de dados
 */
public class Class_Atualizar_Tabelas_BD {

    /**
     * Brings CREDITO_PRODUTOS up to the expected layout. If the table is missing it is created
     * with its generator, insert trigger and foreign keys; if it exists, only missing columns are
     * added. Running it again adds nothing.
     */
    private void CREDITO_PRODUTOS() {
        try (Connection conn = Class_Conexao_Banco_Dados.GetConnection()) {
            try (Statement stmt = conn.createStatement()) {
                // A row here means the table is treated as existing. It is read only once, with
                // rs.next(), before stmt is used again, because running another statement on the
                // same Statement closes this ResultSet.
                try (ResultSet rs = stmt.
                        executeQuery("SELECT * FROM RDB$RELATIONS "
                                + "WHERE RDB$FLAGS=1 "
                                + "and RDB$RELATION_NAME='CREDITO_PRODUTOS'")) {
                    if (rs.next()) {
                        // Each EXECUTE BLOCK checks RDB$RELATION_FIELDS so the ALTER runs only
                        // when the column is missing. The DDL goes through EXECUTE STATEMENT
                        // because a PSQL block cannot hold DDL directly.
                        stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CRED_PROD_ID' AND RDB$RELATION_NAME = 'CREDITO_PRODUTOS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE CREDITO_PRODUTOS ADD CRED_PROD_ID INT NOT NULL PRIMARY KEY'); END END;");
                        // The foreign key sits in the same block as its column, so it is added
                        // only when the column is new. An existing column without the constraint
                        // gets none.
                        stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CRED_PROD_CREDITO' AND RDB$RELATION_NAME = 'CREDITO_PRODUTOS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE CREDITO_PRODUTOS ADD CRED_PROD_CREDITO INT NOT NULL'); EXECUTE STATEMENT('alter table CREDITO_PRODUTOS add constraint FK_CRED_PROD_CREDITO foreign key (CRED_PROD_CREDITO) references CREDITO_INF(CRED_INF_ID)'); END END;");
                        stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CRED_PROD_PRODUTO' AND RDB$RELATION_NAME = 'CREDITO_PRODUTOS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE CREDITO_PRODUTOS ADD CRED_PROD_PRODUTO INT'); EXECUTE STATEMENT('alter table CREDITO_PRODUTOS add constraint FK_CRED_PROD_PRODUTO foreign key (CRED_PROD_PRODUTO) references PRODUTOS(PRODUTO_ID)'); END END;");
                        stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CRED_PROD_VALOR' AND RDB$RELATION_NAME = 'CREDITO_PRODUTOS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE CREDITO_PRODUTOS ADD CRED_PROD_VALOR NUMERIC(15,3) NOT NULL'); END END;");
                        stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CRED_PROD_QNT' AND RDB$RELATION_NAME = 'CREDITO_PRODUTOS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE CREDITO_PRODUTOS ADD CRED_PROD_QNT NUMERIC(15,3) NOT NULL'); END END;");
                    } else {
                        // The generator must exist before the trigger that calls gen_id on it. The
                        // table must exist before the trigger and the foreign keys.
                        stmt.execute("CREATE GENERATOR " + "GEN_CREDITO_PRODUTOS" + ";");
                        stmt.executeUpdate("CREATE TABLE CREDITO_PRODUTOS (CRED_PROD_ID INT NOT NULL PRIMARY KEY,"
                                + " CRED_PROD_CREDITO INT NOT NULL, CRED_PROD_PRODUTO INT, CRED_PROD_VALOR NUMERIC(15,3) NOT NULL,"
                                + " CRED_PROD_QNT NUMERIC(15,3) NOT NULL)");
                        // The trigger always overwrites CRED_PROD_ID with the next generator
                        // value, so any ID supplied on insert is replaced.
                        stmt.executeUpdate("CREATE TRIGGER " + "CREDITO_PRODUTOS_BI" + " FOR " + "CREDITO_PRODUTOS" + " ACTIVE BEFORE INSERT POSITION 0 "
                                + "AS BEGIN new.CRED_PROD_ID = gen_id(" + "GEN_CREDITO_PRODUTOS" + ", 1); END");
                        // CREDITO_INF and PRODUTOS must already exist with these key columns, or
                        // this step throws.
                        stmt.executeUpdate("alter table CREDITO_PRODUTOS add constraint FK_CRED_PROD_CREDITO foreign key (CRED_PROD_CREDITO) references CREDITO_INF(CRED_INF_ID)");
                        stmt.executeUpdate("alter table CREDITO_PRODUTOS add constraint FK_CRED_PROD_PRODUTO foreign key (CRED_PROD_PRODUTO) references PRODUTOS(PRODUTO_ID)");
                    }
                }
            }
        } catch (Exception e) {
            // Any failure stops the remaining statements in this method and is only reported, not
            // rethrown. Objects created before the failing step stay in place, so a later run
            // finds the table present and takes the column branch.
            e.printStackTrace();
            IbrOptionpane.Show(null, e.toString());
        }
    }

    /**
     * Same pattern as CREDITO_PRODUTOS for PEDIDO_COMPRAS_PARCELAS: it creates the table when
     * missing, or adds each missing column when present.
     */
    private void PEDIDO_COMPRAS_PARCELAS() {
        try (Connection conn = Class_Conexao_Banco_Dados.GetConnection()) {
            try (Statement stmt = conn.createStatement()) {
                try (ResultSet rs = stmt.
                        executeQuery("SELECT * FROM RDB$RELATIONS "
                                + "WHERE RDB$FLAGS=1 "
                                + "and RDB$RELATION_NAME='PEDIDO_COMPRAS_PARCELAS'")) {
                    if (rs.next()) {
                        stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'PED_COMP_PARC_ID' AND RDB$RELATION_NAME = 'PEDIDO_COMPRAS_PARCELAS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE PEDIDO_COMPRAS_PARCELAS ADD PED_COMP_PARC_ID INT NOT NULL PRIMARY KEY'); END END;");
                        // PED_COMP_PARC_ID_PEDIDO is nullable, so an installment can exist without
                        // an order. Its foreign key is created only together with the column.
                        stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'PED_COMP_PARC_ID_PEDIDO' AND RDB$RELATION_NAME = 'PEDIDO_COMPRAS_PARCELAS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE PEDIDO_COMPRAS_PARCELAS ADD PED_COMP_PARC_ID_PEDIDO INT'); EXECUTE STATEMENT('alter table PEDIDO_COMPRAS_PARCELAS add constraint FK_PED_COMP_PARC_ID_PEDIDO foreign key (PED_COMP_PARC_ID_PEDIDO) references PEDIDO_COMPRAS(PEDIDO_COMPRA_ID)'); END END;");
                        stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'PED_COMP_PARC_PARCELA' AND RDB$RELATION_NAME = 'PEDIDO_COMPRAS_PARCELAS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE PEDIDO_COMPRAS_PARCELAS ADD PED_COMP_PARC_PARCELA VARCHAR(50) NOT NULL'); END END;");
                        stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'PED_COMP_PARC_DOC' AND RDB$RELATION_NAME = 'PEDIDO_COMPRAS_PARCELAS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE PEDIDO_COMPRAS_PARCELAS ADD PED_COMP_PARC_DOC VARCHAR(255) NOT NULL'); END END;");
                        stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'PED_COMP_PARC_VALOR_INI' AND RDB$RELATION_NAME = 'PEDIDO_COMPRAS_PARCELAS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE PEDIDO_COMPRAS_PARCELAS ADD PED_COMP_PARC_VALOR_INI NUMERIC (15,3) NOT NULL'); END END;");
                        stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'PED_COMP_PARC_VENC' AND RDB$RELATION_NAME = 'PEDIDO_COMPRAS_PARCELAS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE PEDIDO_COMPRAS_PARCELAS ADD PED_COMP_PARC_VENC DATE NOT NULL'); END END;");
                        stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'PED_COMP_PARC_PERC_JURO' AND RDB$RELATION_NAME = 'PEDIDO_COMPRAS_PARCELAS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE PEDIDO_COMPRAS_PARCELAS ADD PED_COMP_PARC_PERC_JURO NUMERIC (15,3) NOT NULL'); END END;");
                        stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'PED_COMP_PARC_DATA_JURO' AND RDB$RELATION_NAME = 'PEDIDO_COMPRAS_PARCELAS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE PEDIDO_COMPRAS_PARCELAS ADD PED_COMP_PARC_DATA_JURO DATE NOT NULL'); END END;");
                        stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'PED_COMP_PARC_DIAS_JURO' AND RDB$RELATION_NAME = 'PEDIDO_COMPRAS_PARCELAS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE PEDIDO_COMPRAS_PARCELAS ADD PED_COMP_PARC_DIAS_JURO INT NOT NULL'); END END;");
                        stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'PED_COMP_PARC_VALOR_JURO' AND RDB$RELATION_NAME = 'PEDIDO_COMPRAS_PARCELAS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE PEDIDO_COMPRAS_PARCELAS ADD PED_COMP_PARC_VALOR_JURO NUMERIC (15,3) NOT NULL'); END END;");
                        stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'PED_COMP_PARC_VALOR' AND RDB$RELATION_NAME = 'PEDIDO_COMPRAS_PARCELAS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE PEDIDO_COMPRAS_PARCELAS ADD PED_COMP_PARC_VALOR NUMERIC (15,3) NOT NULL'); END END;");
                        // Quotes are doubled because the default value sits inside the EXECUTE
                        // STATEMENT string literal. The result is default 'N'.
                        stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'PED_COMP_PARC_LEMBRETE' AND RDB$RELATION_NAME = 'PEDIDO_COMPRAS_PARCELAS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE PEDIDO_COMPRAS_PARCELAS ADD PED_COMP_PARC_LEMBRETE CHAR(1) default ''N'' NOT NULL'); END END;");
                        stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'PED_COMP_PARC_PERC_MULTA' AND RDB$RELATION_NAME = 'PEDIDO_COMPRAS_PARCELAS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE PEDIDO_COMPRAS_PARCELAS ADD PED_COMP_PARC_PERC_MULTA NUMERIC(15,3) default ''0.00'' NOT NULL'); END END;");
                    } else {
                        // Order matters here: generator, then table, then trigger, then foreign
                        // key. PEDIDO_COMPRAS must already exist for the last step.
                        stmt.execute("CREATE GENERATOR " + "GEN_PEDIDO_COMPRAS_PARCELAS" + ";");
                        stmt.executeUpdate("CREATE TABLE PEDIDO_COMPRAS_PARCELAS (PED_COMP_PARC_ID INT NOT NULL PRIMARY KEY,"
                                + " PED_COMP_PARC_ID_PEDIDO INT,"
                                + " PED_COMP_PARC_PARCELA VARCHAR(50) NOT NULL,"
                                + " PED_COMP_PARC_DOC VARCHAR(255) NOT NULL,"
                                + " PED_COMP_PARC_VALOR_INI NUMERIC (15,3) NOT NULL,"
                                + " PED_COMP_PARC_VENC DATE NOT NULL,"
                                + " PED_COMP_PARC_PERC_JURO NUMERIC (15,3) NOT NULL,"
                                + " PED_COMP_PARC_DATA_JURO DATE NOT NULL,"
                                + " PED_COMP_PARC_DIAS_JURO INT NOT NULL,"
                                + " PED_COMP_PARC_VALOR_JURO NUMERIC (15,3) NOT NULL,"
                                + " PED_COMP_PARC_VALOR NUMERIC (15,3) NOT NULL,"
                                + " PED_COMP_PARC_LEMBRETE CHAR(1) default 'N' NOT NULL,"
                                + " PED_COMP_PARC_PERC_MULTA NUMERIC(15,3) default '0.00' NOT NULL)");
                        // Every insert takes PED_COMP_PARC_ID from GEN_PEDIDO_COMPRAS_PARCELAS,
                        // replacing any value given.
                        stmt.executeUpdate("CREATE TRIGGER " + "PEDIDO_COMPRAS_PARCELAS_BI" + " FOR " + "PEDIDO_COMPRAS_PARCELAS" + " ACTIVE BEFORE INSERT POSITION 0 "
                                + "AS BEGIN new.PED_COMP_PARC_ID = gen_id(" + "GEN_PEDIDO_COMPRAS_PARCELAS" + ", 1); END");
                        stmt.executeUpdate("alter table PEDIDO_COMPRAS_PARCELAS add constraint FK_PED_COMP_PARC_ID_PEDIDO foreign key (PED_COMP_PARC_ID_PEDIDO) references PEDIDO_COMPRAS(PEDIDO_COMPRA_ID)");
                    }
                }
            }
        } catch (Exception e) {
            // Unlike CREDITO_PRODUTOS, this method shows the message without printing the stack
            // trace. Later steps are skipped and the caller carries on.
            IbrOptionpane.Show(null, e.toString());
        }
    }

}
