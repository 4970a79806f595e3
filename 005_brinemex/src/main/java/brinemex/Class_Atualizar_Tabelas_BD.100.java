package brinemex;

import banco_de_dados.Class_Conexao_Banco_Dados;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

import personalizados.IbrOptionpane;

/**
 * Each method brings one Firebird table to the shape written here and can be run again: an
 * existing table is never recreated, and an existing column is never altered.
 */
public class Class_Atualizar_Tabelas_BD {

    // Creates CHEQUES_HISTORICO when it does not exist, otherwise adds any missing columns and their constraints.
    private void CHEQUES_HISTORICO() {
        // Try-with-resources closes the Statement and then the Connection, including when a DDL
        // statement throws.
        try (Connection con = Class_Conexao_Banco_Dados.GetConnection();
                Statement stm = con.createStatement();) {
            // A matching row means the table already exists, so only missing columns are added; no
            // row means the whole table is created in the else branch.
            try (ResultSet Qry = stm.executeQuery("SELECT * FROM RDB$RELATIONS WHERE RDB$FLAGS=1 and RDB$RELATION_NAME='CHEQUES_HISTORICO'")) {
                if (Qry.next()) {
                    // DDL cannot run directly inside a PSQL block, so each ALTER goes through
                    // EXECUTE STATEMENT. Each column gets its own block, so one that is already
                    // present is skipped while the rest are still checked. Running this execute on
                    // the same Statement closes Qry, which is harmless only because Qry.next() has
                    // already been read; do not read Qry after this point.
                    stm.execute("EXECUTE BLOCK "
                            + "AS BEGIN "
                            + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CHEQUE_ID' AND RDB$RELATION_NAME = 'CHEQUES_HISTORICO')) THEN "
                            + "BEGIN "
                            + "EXECUTE STATEMENT('ALTER TABLE CHEQUES_HISTORICO ADD CHEQUE_ID INT NOT NULL'); "
                            + "EXECUTE STATEMENT('alter table CHEQUES_HISTORICO add constraint FK_CHEQUE_HIST_ID foreign key (CHEQUE_ID) references CHEQUES(CHEQUE_ID)'); "
                            + "END "
                            + "END;");
                    stm.execute("EXECUTE BLOCK "
                            + "AS BEGIN "
                            + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CHEQUE_HIST_USER' AND RDB$RELATION_NAME = 'CHEQUES_HISTORICO')) THEN "
                            + "BEGIN "
                            + "EXECUTE STATEMENT('ALTER TABLE CHEQUES_HISTORICO ADD CHEQUE_HIST_USER INT NOT NULL'); "
                            + "EXECUTE STATEMENT('alter table CHEQUES_HISTORICO add constraint FK_CHEQUE_HIST_USER foreign key (CHEQUE_HIST_USER) references USERS(USER_ID)'); "
                            + "END "
                            + "END;");
                    stm.execute("EXECUTE BLOCK "
                            + "AS BEGIN "
                            + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CHEQUE_HIST_DATE' AND RDB$RELATION_NAME = 'CHEQUES_HISTORICO')) THEN "
                            + "BEGIN "
                            + "EXECUTE STATEMENT('ALTER TABLE CHEQUES_HISTORICO ADD CHEQUE_HIST_DATE timestamp default current_timestamp NOT NULL'); "
                            + "END "
                            + "END;");
                    stm.execute("EXECUTE BLOCK "
                            + "AS BEGIN "
                            + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CHEQUE_HIST_DESCR' AND RDB$RELATION_NAME = 'CHEQUES_HISTORICO')) THEN "
                            + "BEGIN "
                            + "EXECUTE STATEMENT('ALTER TABLE CHEQUES_HISTORICO ADD CHEQUE_HIST_DESCR VARCHAR(5000) NOT NULL'); "
                            + "END "
                            + "END;");
                } else {
                    // CHEQUES and USERS must exist before this runs, or the ALTER statements below
                    // throw. In that case the table is left without the foreign keys, and a later
                    // run sees the table and takes the column branch, where both columns already
                    // exist.
                    stm.executeUpdate("CREATE TABLE CHEQUES_HISTORICO ("
                            + "CHEQUE_ID INT NOT NULL, "
                            + "CHEQUE_HIST_USER INT NOT NULL, "
                            + "CHEQUE_HIST_DATE timestamp default current_timestamp NOT NULL, "
                            + "CHEQUE_HIST_DESCR VARCHAR(5000) NOT NULL"
                            + ")");
                    // The constraint name must match the one in the column branch, so both paths
                    // produce the same schema.
                    stm.execute("alter table CHEQUES_HISTORICO add constraint FK_CHEQUE_HIST_ID foreign key (CHEQUE_ID) references CHEQUES(CHEQUE_ID)");
                    stm.execute("alter table CHEQUES_HISTORICO add constraint FK_CHEQUE_HIST_USER foreign key (CHEQUE_HIST_USER) references USERS(USER_ID)");
                }
            }
        } catch (Exception e) {
            // Failures are only shown to the user and never rethrown. The caller cannot tell that
            // the table was left partly updated, and statements that already ran are not undone
            // here.
            IbrOptionpane.Show(null, e.toString());
        }
    }

    // Creates PEDIDO_COMPRAS with its generator and trigger when it does not exist, otherwise adds any missing columns and their constraints.
    private void PEDIDO_COMPRAS() {
        try (Connection con = Class_Conexao_Banco_Dados.GetConnection();
                Statement stm = con.createStatement();) {
            // Same existence test as CHEQUES_HISTORICO: a row means only the per-column upgrades
            // below run.
            try (ResultSet Qry = stm.executeQuery("SELECT * FROM RDB$RELATIONS WHERE RDB$FLAGS=1 and RDB$RELATION_NAME='PEDIDO_COMPRAS'")) {
                if (Qry.next()) {
                    // PEDIDO_COMPRA_ID is added with its primary key in one step. In this branch
                    // the generator and trigger are not created, so ids are not filled in
                    // automatically for a table that existed before.
                    stm.execute("EXECUTE BLOCK "
                            + "AS BEGIN "
                            + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'PEDIDO_COMPRA_ID' AND RDB$RELATION_NAME = 'PEDIDO_COMPRAS')) THEN "
                            + "BEGIN "
                            + "EXECUTE STATEMENT('ALTER TABLE PEDIDO_COMPRAS ADD PEDIDO_COMPRA_ID INT NOT NULL PRIMARY KEY'); "
                            + "END "
                            + "END;");
                    stm.execute("EXECUTE BLOCK "
                            + "AS BEGIN "
                            + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'PEDIDO_COMPRA_USER_ID' AND RDB$RELATION_NAME = 'PEDIDO_COMPRAS')) THEN "
                            + "BEGIN "
                            + "EXECUTE STATEMENT('ALTER TABLE PEDIDO_COMPRAS ADD PEDIDO_COMPRA_USER_ID INT NOT NULL'); "
                            + "EXECUTE STATEMENT('alter table PEDIDO_COMPRAS add constraint FK_PEDIDO_COMPRA_USER_ID foreign key (PEDIDO_COMPRA_USER_ID) references USERS(USER_ID)'); "
                            + "END "
                            + "END;");
                    // The foreign key targets CONFIGURACOES(CONFIG_MAC), so this column's CHAR(32)
                    // type must match that column for the constraint to be accepted.
                    stm.execute("EXECUTE BLOCK "
                            + "AS BEGIN "
                            + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'PEDIDO_COMPRA_TERMINAL' AND RDB$RELATION_NAME = 'PEDIDO_COMPRAS')) THEN "
                            + "BEGIN "
                            + "EXECUTE STATEMENT('ALTER TABLE PEDIDO_COMPRAS ADD PEDIDO_COMPRA_TERMINAL CHAR(32) NOT NULL'); "
                            + "EXECUTE STATEMENT('alter table PEDIDO_COMPRAS add constraint FK_PEDIDO_COMPRA_TERMINAL foreign key (PEDIDO_COMPRA_TERMINAL) references CONFIGURACOES(CONFIG_MAC)'); "
                            + "END "
                            + "END;");
                    // These columns are nullable so an order can be saved before a supplier is
                    // chosen. The foreign key is still checked for any non-null value.
                    stm.execute("EXECUTE BLOCK "
                            + "AS BEGIN "
                            + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'PEDIDO_COMPRA_FORNECEDOR' AND RDB$RELATION_NAME = 'PEDIDO_COMPRAS')) THEN "
                            + "BEGIN "
                            + "EXECUTE STATEMENT('ALTER TABLE PEDIDO_COMPRAS ADD PEDIDO_COMPRA_FORNECEDOR INT'); "
                            + "EXECUTE STATEMENT('alter table PEDIDO_COMPRAS add constraint FK_PEDIDO_COMPRAS_FORNECEDOR foreign key (PEDIDO_COMPRA_FORNECEDOR) references FORNECEDORES(FORNECEDOR_ID)'); "
                            + "END "
                            + "END;");
                    stm.execute("EXECUTE BLOCK "
                            + "AS BEGIN "
                            + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'PEDIDO_COMPRA_EMAIL' AND RDB$RELATION_NAME = 'PEDIDO_COMPRAS')) THEN "
                            + "BEGIN "
                            + "EXECUTE STATEMENT('ALTER TABLE PEDIDO_COMPRAS ADD PEDIDO_COMPRA_EMAIL VARCHAR(255) NOT NULL'); "
                            + "END "
                            + "END;");
                    stm.execute("EXECUTE BLOCK "
                            + "AS BEGIN "
                            + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'PEDIDO_COMPRA_VENDEDOR' AND RDB$RELATION_NAME = 'PEDIDO_COMPRAS')) THEN "
                            + "BEGIN "
                            + "EXECUTE STATEMENT('ALTER TABLE PEDIDO_COMPRAS ADD PEDIDO_COMPRA_VENDEDOR VARCHAR(255) NOT NULL'); "
                            + "END "
                            + "END;");
                    stm.execute("EXECUTE BLOCK "
                            + "AS BEGIN "
                            + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'PEDIDO_COMPRA_VENDEDOR_FONE' AND RDB$RELATION_NAME = 'PEDIDO_COMPRAS')) THEN "
                            + "BEGIN "
                            + "EXECUTE STATEMENT('ALTER TABLE PEDIDO_COMPRAS ADD PEDIDO_COMPRA_VENDEDOR_FONE VARCHAR(20) NOT NULL'); "
                            + "END "
                            + "END;");
                    stm.execute("EXECUTE BLOCK "
                            + "AS BEGIN "
                            + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'PEDIDO_COMPRA_FORMA_PAG' AND RDB$RELATION_NAME = 'PEDIDO_COMPRAS')) THEN "
                            + "BEGIN "
                            + "EXECUTE STATEMENT('ALTER TABLE PEDIDO_COMPRAS ADD PEDIDO_COMPRA_FORMA_PAG INT'); "
                            + "EXECUTE STATEMENT('alter table PEDIDO_COMPRAS add constraint FK_PEDIDO_COMPRA_FORMA_PAG foreign key (PEDIDO_COMPRA_FORMA_PAG) references FORMAS_PAGAMENTO(FORMA_PAG_ID)'); "
                            + "END "
                            + "END;");
                    stm.execute("EXECUTE BLOCK "
                            + "AS BEGIN "
                            + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'PEDIDO_COMPRA_COND_PAG' AND RDB$RELATION_NAME = 'PEDIDO_COMPRAS')) THEN "
                            + "BEGIN "
                            + "EXECUTE STATEMENT('ALTER TABLE PEDIDO_COMPRAS ADD PEDIDO_COMPRA_COND_PAG INT'); "
                            + "EXECUTE STATEMENT('alter table PEDIDO_COMPRAS add constraint FK_PEDIDO_COMPRA_COND_PAG foreign key (PEDIDO_COMPRA_COND_PAG) references CONDICOES_PAGAMENTO(COND_PAG_ID)'); "
                            + "END "
                            + "END;");
                    stm.execute("EXECUTE BLOCK "
                            + "AS BEGIN "
                            + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'PEDIDO_COMPRA_DATA_DOC' AND RDB$RELATION_NAME = 'PEDIDO_COMPRAS')) THEN "
                            + "BEGIN "
                            + "EXECUTE STATEMENT('ALTER TABLE PEDIDO_COMPRAS ADD PEDIDO_COMPRA_DATA_DOC TIMESTAMP'); "
                            + "END "
                            + "END;");
                    stm.execute("EXECUTE BLOCK "
                            + "AS BEGIN "
                            + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'PEDIDO_COMPRA_DATA_ENTREGA' AND RDB$RELATION_NAME = 'PEDIDO_COMPRAS')) THEN "
                            + "BEGIN "
                            + "EXECUTE STATEMENT('ALTER TABLE PEDIDO_COMPRAS ADD PEDIDO_COMPRA_DATA_ENTREGA TIMESTAMP'); "
                            + "END "
                            + "END;");
                    // NUMERIC(15,3) keeps three decimal places, for example 12.345, with up to 12
                    // digits before the point.
                    stm.execute("EXECUTE BLOCK "
                            + "AS BEGIN "
                            + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'PEDIDO_COMPRA_VALOR' AND RDB$RELATION_NAME = 'PEDIDO_COMPRAS')) THEN "
                            + "BEGIN "
                            + "EXECUTE STATEMENT('ALTER TABLE PEDIDO_COMPRAS ADD PEDIDO_COMPRA_VALOR NUMERIC(15,3) NOT NULL'); "
                            + "END "
                            + "END;");
                    // Existing rows receive current_timestamp through the default, which keeps the
                    // NOT NULL valid for them.
                    stm.execute("EXECUTE BLOCK "
                            + "AS BEGIN "
                            + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'PEDIDO_COMPRA_DT_SISTEMA' AND RDB$RELATION_NAME = 'PEDIDO_COMPRAS')) THEN "
                            + "BEGIN "
                            + "EXECUTE STATEMENT('ALTER TABLE PEDIDO_COMPRAS ADD PEDIDO_COMPRA_DT_SISTEMA TIMESTAMP DEFAULT current_timestamp NOT NULL'); "
                            + "END "
                            + "END;");
                    stm.execute("EXECUTE BLOCK "
                            + "AS BEGIN "
                            + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'PEDIDO_COMPRA_STATUS' AND RDB$RELATION_NAME = 'PEDIDO_COMPRAS')) THEN "
                            + "BEGIN "
                            + "EXECUTE STATEMENT('ALTER TABLE PEDIDO_COMPRAS ADD PEDIDO_COMPRA_STATUS INT NOT NULL'); "
                            + "END "
                            + "END;");
                    stm.execute("EXECUTE BLOCK "
                            + "AS BEGIN "
                            + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'PEDIDO_COMPRA_LOC_ESTOK' AND RDB$RELATION_NAME = 'PEDIDO_COMPRAS')) THEN "
                            + "BEGIN "
                            + "EXECUTE STATEMENT('ALTER TABLE PEDIDO_COMPRAS ADD PEDIDO_COMPRA_LOC_ESTOK INT'); "
                            + "END "
                            + "END;");
                } else {
                    // The generator must exist before the trigger below, because the trigger body
                    // refers to it by name.
                    stm.execute("CREATE GENERATOR GEN_PEDIDO_COMPRAS;");
                    stm.executeUpdate("CREATE TABLE PEDIDO_COMPRAS ("
                            + "PEDIDO_COMPRA_ID INT NOT NULL PRIMARY KEY, "
                            + "PEDIDO_COMPRA_USER_ID INT NOT NULL, "
                            + "PEDIDO_COMPRA_TERMINAL CHAR(32) NOT NULL, "
                            + "PEDIDO_COMPRA_FORNECEDOR INT, "
                            + "PEDIDO_COMPRA_EMAIL VARCHAR(255) NOT NULL, "
                            + "PEDIDO_COMPRA_VENDEDOR VARCHAR(255) NOT NULL, "
                            + "PEDIDO_COMPRA_VENDEDOR_FONE VARCHAR(20) NOT NULL, "
                            + "PEDIDO_COMPRA_FORMA_PAG INT, "
                            + "PEDIDO_COMPRA_COND_PAG INT, "
                            + "PEDIDO_COMPRA_DATA_DOC TIMESTAMP, "
                            + "PEDIDO_COMPRA_DATA_ENTREGA TIMESTAMP, "
                            + "PEDIDO_COMPRA_VALOR NUMERIC(15,3) NOT NULL, "
                            + "PEDIDO_COMPRA_STATUS INT, "
                            + "PEDIDO_COMPRA_LOC_ESTOK INT, "
                            + "PEDIDO_COMPRA_DT_SISTEMA TIMESTAMP DEFAULT current_timestamp NOT NULL"
                            + ")");
                    // The trigger assigns PEDIDO_COMPRA_ID on every insert, so any id the caller
                    // supplies is replaced. A new generator starts at 0, so the first insert gets
                    // 1, then 2, and so on.
                    stm.executeUpdate("CREATE TRIGGER PEDIDO_COMPRAS_BI FOR PEDIDO_COMPRAS "
                            + "ACTIVE BEFORE INSERT POSITION 0 "
                            + "AS "
                            + "BEGIN "
                            + "new.PEDIDO_COMPRA_ID = gen_id(GEN_PEDIDO_COMPRAS, 1); "
                            + "END");
                    // Foreign keys are added after CREATE TABLE, so FORNECEDORES, USERS,
                    // CONFIGURACOES, FORMAS_PAGAMENTO and CONDICOES_PAGAMENTO must already exist.
                    // If any ALTER fails, the table stays without the later constraints, and the
                    // next run takes the column branch instead.
                    stm.executeUpdate("alter table PEDIDO_COMPRAS add constraint FK_PEDIDO_COMPRAS_FORNECEDOR foreign key (PEDIDO_COMPRA_FORNECEDOR) references FORNECEDORES(FORNECEDOR_ID)");
                    stm.executeUpdate("alter table PEDIDO_COMPRAS add constraint FK_PEDIDO_COMPRA_USER_ID foreign key (PEDIDO_COMPRA_USER_ID) references USERS(USER_ID)");
                    stm.executeUpdate("alter table PEDIDO_COMPRAS add constraint FK_PEDIDO_COMPRA_TERMINAL foreign key (PEDIDO_COMPRA_TERMINAL) references CONFIGURACOES(CONFIG_MAC)");
                    stm.executeUpdate("alter table PEDIDO_COMPRAS add constraint FK_PEDIDO_COMPRA_FORMA_PAG foreign key (PEDIDO_COMPRA_FORMA_PAG) references FORMAS_PAGAMENTO(FORMA_PAG_ID)");
                    stm.executeUpdate("alter table PEDIDO_COMPRAS add constraint FK_PEDIDO_COMPRA_COND_PAG foreign key (PEDIDO_COMPRA_COND_PAG) references CONDICOES_PAGAMENTO(COND_PAG_ID)");
                }

            }
        } catch (Exception e) {
            // Unlike CHEQUES_HISTORICO, this method also prints the stack trace before showing the
            // message. Either way the exception stops here.
            e.printStackTrace();
            IbrOptionpane.Show(null, e.toString());
        }
    }
}
