package brinemex;

import banco_de_dados.Class_Conexao_Banco_Dados;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

import personalizados.IbrOptionpane;

/**
 * Creates or updates the database tables.
 */
public class Class_Atualizar_Tabelas_BD {

    /**
     * Creates the CONTAS_PAGAR table when it is missing; otherwise adds any of its
     * missing columns and constraints.
     */
    private void CONTAS_PAGAR() {
        // The connection, statement and result set are all closed by try-with-resources, including
        // when a step throws.
        try (Connection conn = Class_Conexao_Banco_Dados.GetConnection()) {
            try (Statement stmt = conn.createStatement()) {
                // Only a RDB$RELATIONS row with RDB$FLAGS equal to 1 counts as an existing table.
                // Otherwise the create branch runs.
                try (ResultSet rs = stmt.executeQuery("SELECT * FROM RDB$RELATIONS WHERE RDB$FLAGS=1 and RDB$RELATION_NAME='CONTAS_PAGAR'")) {
                    // The result set is only checked for a row and never read again. Every later
                    // execute on the same statement implicitly closes it under JDBC, so no further
                    // reads of rs may be added after these calls.
                    if (rs.next()) {
                        // Each step checks RDB$RELATION_FIELDS first, so running the update again
                        // changes nothing. The DDL has to go through EXECUTE STATEMENT because
                        // Firebird does not accept DDL directly inside a PSQL block. Field names
                        // are stored in upper case and compared exactly, so the quoted names must
                        // stay upper case.
                        stmt.execute("EXECUTE BLOCK AS BEGIN "
                                + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CONTA_PAG_ID' AND RDB$RELATION_NAME = 'CONTAS_PAGAR')) "
                                + "THEN BEGIN EXECUTE STATEMENT('ALTER TABLE CONTAS_PAGAR ADD CONTA_PAG_ID INT NOT NULL PRIMARY KEY'); END END;");

                        // The foreign key is added in the same block as the column, and only when
                        // the column is new. A column that already exists is left as it is, with
                        // or without its constraint.
                        stmt.execute("EXECUTE BLOCK AS BEGIN "
                                + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CONTA_PAG_CLIENTE_ID' AND RDB$RELATION_NAME = 'CONTAS_PAGAR')) "
                                + "THEN BEGIN EXECUTE STATEMENT('ALTER TABLE CONTAS_PAGAR ADD CONTA_PAG_CLIENTE_ID INT'); EXECUTE STATEMENT('alter table CONTAS_PAGAR add constraint FK_CLIENTE_PAG foreign key (CONTA_PAG_CLIENTE_ID) references CLIENTES(CLIENTE_ID)'); END END;");

                        stmt.execute("EXECUTE BLOCK AS BEGIN "
                                + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CONTA_PAG_FORNEC_ID' AND RDB$RELATION_NAME = 'CONTAS_PAGAR')) "
                                + "THEN BEGIN EXECUTE STATEMENT('ALTER TABLE CONTAS_PAGAR ADD CONTA_PAG_FORNEC_ID INT'); EXECUTE STATEMENT('alter table CONTAS_PAGAR add constraint FK_FORNECEDOR_PAG foreign key (CONTA_PAG_FORNEC_ID) references FORNECEDORES(FORNECEDOR_ID)'); END END;");

                        stmt.execute("EXECUTE BLOCK AS BEGIN "
                                + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CONTA_PAG_USER' AND RDB$RELATION_NAME = 'CONTAS_PAGAR')) "
                                + "THEN BEGIN EXECUTE STATEMENT('ALTER TABLE CONTAS_PAGAR ADD CONTA_PAG_USER INT NOT NULL'); EXECUTE STATEMENT('alter table CONTAS_PAGAR add constraint FK_USER_PAG foreign key (CONTA_PAG_USER) references USERS(USER_ID)'); END END;");

                        stmt.execute("EXECUTE BLOCK AS BEGIN "
                                + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CONTA_PAG_DATA' AND RDB$RELATION_NAME = 'CONTAS_PAGAR')) "
                                + "THEN BEGIN EXECUTE STATEMENT('ALTER TABLE CONTAS_PAGAR ADD CONTA_PAG_DATA DATE NOT NULL'); END END;");

                        stmt.execute("EXECUTE BLOCK AS BEGIN "
                                + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CONTA_PAG_PARCELA' AND RDB$RELATION_NAME = 'CONTAS_PAGAR')) "
                                + "THEN BEGIN EXECUTE STATEMENT('ALTER TABLE CONTAS_PAGAR ADD CONTA_PAG_PARCELA VARCHAR(50) NOT NULL'); END END;");

                        stmt.execute("EXECUTE BLOCK AS BEGIN "
                                + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CONTA_PAG_MOTIVO' AND RDB$RELATION_NAME = 'CONTAS_PAGAR')) "
                                + "THEN BEGIN EXECUTE STATEMENT('ALTER TABLE CONTAS_PAGAR ADD CONTA_PAG_MOTIVO VARCHAR(1000) NOT NULL'); END END;");

                        stmt.execute("EXECUTE BLOCK AS BEGIN "
                                + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CONTA_PAG_DOC' AND RDB$RELATION_NAME = 'CONTAS_PAGAR')) "
                                + "THEN BEGIN EXECUTE STATEMENT('ALTER TABLE CONTAS_PAGAR ADD CONTA_PAG_DOC VARCHAR(255) NOT NULL'); END END;");

                        stmt.execute("EXECUTE BLOCK AS BEGIN "
                                + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CONTA_PAG_VALOR_INI' AND RDB$RELATION_NAME = 'CONTAS_PAGAR')) "
                                + "THEN BEGIN EXECUTE STATEMENT('ALTER TABLE CONTAS_PAGAR ADD CONTA_PAG_VALOR_INI NUMERIC (15,3) NOT NULL'); END END;");

                        stmt.execute("EXECUTE BLOCK AS BEGIN "
                                + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CONTA_PAG_VENC' AND RDB$RELATION_NAME = 'CONTAS_PAGAR')) "
                                + "THEN BEGIN EXECUTE STATEMENT('ALTER TABLE CONTAS_PAGAR ADD CONTA_PAG_VENC DATE NOT NULL'); END END;");

                        stmt.execute("EXECUTE BLOCK AS BEGIN "
                                + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CONTA_PAG_PERC_JURO' AND RDB$RELATION_NAME = 'CONTAS_PAGAR')) "
                                + "THEN BEGIN EXECUTE STATEMENT('ALTER TABLE CONTAS_PAGAR ADD CONTA_PAG_PERC_JURO NUMERIC (15,3) NOT NULL'); END END;");

                        stmt.execute("EXECUTE BLOCK AS BEGIN "
                                + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CONTA_PAG_DATA_JURO' AND RDB$RELATION_NAME = 'CONTAS_PAGAR')) "
                                + "THEN BEGIN EXECUTE STATEMENT('ALTER TABLE CONTAS_PAGAR ADD CONTA_PAG_DATA_JURO DATE NOT NULL'); END END;");

                        stmt.execute("EXECUTE BLOCK AS BEGIN "
                                + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CONTA_PAG_DIAS_JURO' AND RDB$RELATION_NAME = 'CONTAS_PAGAR')) "
                                + "THEN BEGIN EXECUTE STATEMENT('ALTER TABLE CONTAS_PAGAR ADD CONTA_PAG_DIAS_JURO INT NOT NULL'); END END;");

                        stmt.execute("EXECUTE BLOCK AS BEGIN "
                                + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CONTA_PAG_VALOR_JURO' AND RDB$RELATION_NAME = 'CONTAS_PAGAR')) "
                                + "THEN BEGIN EXECUTE STATEMENT('ALTER TABLE CONTAS_PAGAR ADD CONTA_PAG_VALOR_JURO NUMERIC (15,3) NOT NULL'); END END;");

                        stmt.execute("EXECUTE BLOCK AS BEGIN "
                                + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CONTA_PAG_VALOR' AND RDB$RELATION_NAME = 'CONTAS_PAGAR')) "
                                + "THEN BEGIN EXECUTE STATEMENT('ALTER TABLE CONTAS_PAGAR ADD CONTA_PAG_VALOR NUMERIC (15,3) NOT NULL'); END END;");

                        // The default is written as ''S'' because it sits inside a quoted EXECUTE
                        // STATEMENT string. The CREATE TABLE below uses a plain 'S'.
                        stmt.execute("EXECUTE BLOCK AS BEGIN "
                                + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CONTA_PAG_LEMBRETE' AND RDB$RELATION_NAME = 'CONTAS_PAGAR')) "
                                + "THEN BEGIN EXECUTE STATEMENT('ALTER TABLE CONTAS_PAGAR ADD CONTA_PAG_LEMBRETE CHAR(1) default ''S'' NOT NULL'); END END;");

                        stmt.execute("EXECUTE BLOCK AS BEGIN "
                                + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CONTA_PAG_LOC_EST' AND RDB$RELATION_NAME = 'CONTAS_PAGAR')) "
                                + "THEN BEGIN EXECUTE STATEMENT('ALTER TABLE CONTAS_PAGAR ADD CONTA_PAG_LOC_EST INT NOT NULL'); EXECUTE STATEMENT('alter table CONTAS_PAGAR add constraint FK_CONTA_PAG_LOC_EST foreign key (CONTA_PAG_LOC_EST) references LOCAL_ESTOQUE(LOCAL_EST_ID)'); END END;");

                        stmt.execute("EXECUTE BLOCK AS BEGIN "
                                + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CONTA_PAG_COMPRA' AND RDB$RELATION_NAME = 'CONTAS_PAGAR')) "
                                + "THEN BEGIN EXECUTE STATEMENT('ALTER TABLE CONTAS_PAGAR ADD CONTA_PAG_COMPRA INT'); EXECUTE STATEMENT('alter table CONTAS_PAGAR add constraint FK_CONTA_PAG_COMPRA foreign key (CONTA_PAG_COMPRA) references COMPRAS(COMPRA_ID)'); END END;");

                        stmt.execute("EXECUTE BLOCK AS BEGIN "
                                + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CONTA_PAG_NFE' AND RDB$RELATION_NAME = 'CONTAS_PAGAR')) "
                                + "THEN BEGIN EXECUTE STATEMENT('ALTER TABLE CONTAS_PAGAR ADD CONTA_PAG_NFE INT'); EXECUTE STATEMENT('alter table CONTAS_PAGAR add constraint FK_CONTA_PAG_NFE foreign key (CONTA_PAG_NFE) references NFE_DADOS(NFE_DADOS_ID)'); END END;");

                        // No foreign key is created for CONTA_PAG_COD_PLAN_CONTAS, either here or
                        // in the CREATE TABLE branch.
                        stmt.execute("EXECUTE BLOCK AS BEGIN "
                                + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CONTA_PAG_COD_PLAN_CONTAS' AND RDB$RELATION_NAME = 'CONTAS_PAGAR')) "
                                + "THEN BEGIN EXECUTE STATEMENT('ALTER TABLE CONTAS_PAGAR ADD CONTA_PAG_COD_PLAN_CONTAS INT'); END END;");
                    } else {
                        // The generator must exist before the trigger that calls gen_id on it. If
                        // the generator already exists while the table does not, this statement
                        // throws, and the whole create branch stops in the catch below.
                        stmt.execute("CREATE GENERATOR GEN_CONTAS_PAG;");
                        // The columns, types and NOT NULL rules here match the update branch
                        // above. A new database and an upgraded one therefore end with the same
                        // columns, so a change in one place must be made in the other.
                        stmt.executeUpdate("CREATE TABLE CONTAS_PAGAR (CONTA_PAG_ID INT NOT NULL PRIMARY KEY, "
                                + "CONTA_PAG_CLIENTE_ID INT, "
                                + "CONTA_PAG_FORNEC_ID INT, CONTA_PAG_USER INT NOT NULL, CONTA_PAG_DATA DATE NOT NULL, "
                                + "CONTA_PAG_PARCELA VARCHAR(50) NOT NULL, CONTA_PAG_MOTIVO VARCHAR(1000) NOT NULL, "
                                + "CONTA_PAG_DOC VARCHAR(255) NOT NULL, CONTA_PAG_VALOR_INI NUMERIC (15,3) NOT NULL, "
                                + "CONTA_PAG_VENC DATE NOT NULL, CONTA_PAG_PERC_JURO NUMERIC (15,3) NOT NULL, "
                                + "CONTA_PAG_DATA_JURO DATE NOT NULL, CONTA_PAG_DIAS_JURO INT NOT NULL, CONTA_PAG_VALOR_JURO NUMERIC (15,3) NOT NULL, "
                                + "CONTA_PAG_VALOR NUMERIC (15,3) NOT NULL, "
                                + "CONTA_PAG_LEMBRETE CHAR(1) default 'S' NOT NULL, "
                                + "CONTA_PAG_LOC_EST INT NOT NULL, "
                                + "CONTA_PAG_COMPRA INT, CONTA_PAG_COD_PLAN_CONTAS INT, "
                                + "CONTA_PAG_NFE INT)");

                        // The trigger always replaces CONTA_PAG_ID with the next generator value,
                        // so any id supplied on insert is ignored. For example, if the generator
                        // stands at 41, the next row gets 42.
                        stmt.executeUpdate("CREATE TRIGGER CONTAS_PAGAR_BI FOR CONTAS_PAGAR ACTIVE "
                                + "BEFORE INSERT POSITION 0 AS BEGIN new.CONTA_PAG_ID = gen_id(GEN_CONTAS_PAG, 1); END");

                        // Foreign keys are added only after the table exists. CLIENTES,
                        // FORNECEDORES, USERS, LOCAL_ESTOQUE, COMPRAS and NFE_DADOS must already
                        // exist when this runs, so this method has to run after the methods that
                        // create them.
                        stmt.executeUpdate("alter table CONTAS_PAGAR add constraint FK_CLIENTE_PAG foreign key (CONTA_PAG_CLIENTE_ID) references CLIENTES(CLIENTE_ID)");
                        stmt.executeUpdate("alter table CONTAS_PAGAR add constraint FK_FORNECEDOR_PAG foreign key (CONTA_PAG_FORNEC_ID) references FORNECEDORES(FORNECEDOR_ID)");
                        stmt.executeUpdate("alter table CONTAS_PAGAR add constraint FK_USER_PAG foreign key (CONTA_PAG_USER) references USERS(USER_ID)");
                        stmt.executeUpdate("alter table CONTAS_PAGAR add constraint FK_CONTA_PAG_LOC_EST foreign key (CONTA_PAG_LOC_EST) references LOCAL_ESTOQUE(LOCAL_EST_ID)");
                        stmt.executeUpdate("alter table CONTAS_PAGAR add constraint FK_CONTA_PAG_COMPRA foreign key (CONTA_PAG_COMPRA) references COMPRAS(COMPRA_ID)");
                        stmt.executeUpdate("alter table CONTAS_PAGAR add constraint FK_CONTA_PAG_NFE foreign key (CONTA_PAG_NFE) references NFE_DADOS(NFE_DADOS_ID)");
                    }
                }
            }
        } catch (Exception exception) {
            // Any failure shows the exception text and skips all remaining steps. A later run
            // starts again from the existence checks, so steps that already succeeded are not
            // repeated.
            IbrOptionpane.Show(null, exception.toString());
        }
    }
}
