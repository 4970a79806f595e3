package brinemex;

import banco_de_dados.Class_Conexao_Banco_Dados;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

import personalizados.IbrOptionpane;

/**
 * Brings each table up to the schema these methods describe, so the same methods can run against a
 * new or an existing database. A table is created when missing; otherwise only its absent columns
 * are added.
 */
public class Class_Atualizar_Tabelas_BD {

    /**
     * Creates or extends CONTAS_PAGAR_ESTOR. Its foreign keys need USERS, FORMAS_PAGAMENTO,
     * CLIENTES and FORNECEDORES to exist already, so those tables must be set up before this runs.
     */
    private void CONTAS_PAGAR_ESTOR() {
        try {
            // The outer try also catches a failed connection. Any exception stops the remaining
            // steps of this method and is only shown in a dialog.
            try (Connection conn = Class_Conexao_Banco_Dados.GetConnection();
                    Statement stmt = conn.createStatement()) {
                // A row comes back only when the table is listed in the catalog with this flag
                // value, and that decides between the two branches.
                try (ResultSet rs = stmt.executeQuery("SELECT * FROM RDB$RELATIONS WHERE RDB$FLAGS=1 and RDB$RELATION_NAME='CONTAS_PAGAR_ESTOR'")) {
                    // Existing table: add missing columns; otherwise create it with its generator and trigger
                    if (rs.next()) {
                        // The result set is not read after this point, because executing again on
                        // the same Statement closes it. Each block checks RDB$RELATION_FIELDS
                        // first, so rerunning the method skips columns that already exist instead
                        // of failing.
                        stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CONTA_PAG_ESTOR_ID' AND RDB$RELATION_NAME = 'CONTAS_PAGAR_ESTOR')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE CONTAS_PAGAR_ESTOR ADD CONTA_PAG_ESTOR_ID INT NOT NULL PRIMARY KEY'); END END;");
                        // The foreign key is added in the same block as its column. If the column
                        // already exists, the constraint is not added again.
                        stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CONTA_PAG_ESTOR_CLI_ID' AND RDB$RELATION_NAME = 'CONTAS_PAGAR_ESTOR')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE CONTAS_PAGAR_ESTOR ADD CONTA_PAG_ESTOR_CLI_ID INT'); EXECUTE STATEMENT('alter table CONTAS_PAGAR_ESTOR add constraint FK_CLIENTE_PAG_ESTOR foreign key (CONTA_PAG_ESTOR_CLI_ID) references CLIENTES(CLIENTE_ID)'); END END;");
                        stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CONTA_PAG_ESTOR_FOR_ID' AND RDB$RELATION_NAME = 'CONTAS_PAGAR_ESTOR')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE CONTAS_PAGAR_ESTOR ADD CONTA_PAG_ESTOR_FOR_ID INT'); EXECUTE STATEMENT('alter table CONTAS_PAGAR_ESTOR add constraint FK_FORNECEDOR_PAG_ESTOR foreign key (CONTA_PAG_ESTOR_FOR_ID) references FORNECEDORES(FORNECEDOR_ID)'); END END;");
                        stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CONTA_PAG_ESTOR_USER' AND RDB$RELATION_NAME = 'CONTAS_PAGAR_ESTOR')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE CONTAS_PAGAR_ESTOR ADD CONTA_PAG_ESTOR_USER INT NOT NULL'); EXECUTE STATEMENT('alter table CONTAS_PAGAR_ESTOR add constraint FK_USER_PAG_ESTOR foreign key (CONTA_PAG_ESTOR_USER) references USERS(USER_ID)'); END END;");
                        stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CONTA_PAG_ESTOR_DATA' AND RDB$RELATION_NAME = 'CONTAS_PAGAR_ESTOR')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE CONTAS_PAGAR_ESTOR ADD CONTA_PAG_ESTOR_DATA TIMESTAMP NOT NULL'); END END;");
                        // NUMERIC(15,3) keeps three decimal places; for example, 1234.5 is stored
                        // as 1234.500.
                        stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CONTA_PAG_ESTOR_VALOR' AND RDB$RELATION_NAME = 'CONTAS_PAGAR_ESTOR')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE CONTAS_PAGAR_ESTOR ADD CONTA_PAG_ESTOR_VALOR NUMERIC (15,3) NOT NULL'); END END;");
                        stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CONTA_PAG_ESTOR_JURO' AND RDB$RELATION_NAME = 'CONTAS_PAGAR_ESTOR')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE CONTAS_PAGAR_ESTOR ADD CONTA_PAG_ESTOR_JURO NUMERIC (15,3) NOT NULL'); END END;");
                        stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CONTA_PAG_ESTOR_DESC' AND RDB$RELATION_NAME = 'CONTAS_PAGAR_ESTOR')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE CONTAS_PAGAR_ESTOR ADD CONTA_PAG_ESTOR_DESC NUMERIC (15,3) NOT NULL'); END END;");
                        stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CONTA_PAG_ESTOR_INF' AND RDB$RELATION_NAME = 'CONTAS_PAGAR_ESTOR')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE CONTAS_PAGAR_ESTOR ADD CONTA_PAG_ESTOR_INF VARCHAR(1000) NOT NULL'); END END;");
                        // Rows inserted without this column get the insert time.
                        stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CONTA_PAG_ESTOR_DT' AND RDB$RELATION_NAME = 'CONTAS_PAGAR_ESTOR')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE CONTAS_PAGAR_ESTOR ADD CONTA_PAG_ESTOR_DT TIMESTAMP DEFAULT current_timestamp NOT NULL'); END END;");
                        stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CONTA_PAG_ESTOR_F_PAG' AND RDB$RELATION_NAME = 'CONTAS_PAGAR_ESTOR')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE CONTAS_PAGAR_ESTOR ADD CONTA_PAG_ESTOR_F_PAG INT NOT NULL'); EXECUTE STATEMENT('alter table CONTAS_PAGAR_ESTOR add constraint FK_PAG_PAG_ESTOR foreign key (CONTA_PAG_ESTOR_F_PAG) references FORMAS_PAGAMENTO(FORMA_PAG_ID)'); END END;");
                        stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CONTA_PAG_ESTOR_MOTIVO' AND RDB$RELATION_NAME = 'CONTAS_PAGAR_ESTOR')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE CONTAS_PAGAR_ESTOR ADD CONTA_PAG_ESTOR_MOTIVO VARCHAR(500) NOT NULL'); END END;");

                    } else {
                        // The generator must exist before the trigger that calls gen_id on it is
                        // created.
                        stmt.execute("CREATE GENERATOR GEN_CONTAS_PAG_ESTOR;");
                        // These columns are meant to match the ones the other branch adds, so
                        // change both branches together.
                        stmt.executeUpdate("CREATE TABLE CONTAS_PAGAR_ESTOR ("
                                + "CONTA_PAG_ESTOR_ID INT NOT NULL PRIMARY KEY, "
                                + "CONTA_PAG_ESTOR_CLI_ID INT, "
                                + "CONTA_PAG_ESTOR_FOR_ID INT, "
                                + "CONTA_PAG_ESTOR_USER INT NOT NULL, "
                                + "CONTA_PAG_ESTOR_DATA TIMESTAMP NOT NULL, "
                                + "CONTA_PAG_ESTOR_VALOR NUMERIC (15,3) NOT NULL, "
                                + "CONTA_PAG_ESTOR_JURO NUMERIC (15,3) NOT NULL, "
                                + "CONTA_PAG_ESTOR_DESC VARCHAR(1000) NOT NULL, "
                                + "CONTA_PAG_ESTOR_INF VARCHAR(500) NOT NULL, "
                                + "CONTA_PAG_ESTOR_DT TIMESTAMP DEFAULT current_timestamp NOT NULL, "
                                + "CONTA_PAG_ESTOR_F_PAG INT NOT NULL, "
                                + "CONTA_PAG_ESTOR_MOTIVO VARCHAR(500) NOT NULL"
                                + ")"
                        );
                        // The trigger sets the ID on every insert from the next generator value,
                        // overwriting any ID the caller supplies.
                        stmt.executeUpdate("CREATE TRIGGER CONTAS_PAG_ESTOR_BI FOR CONTAS_PAGAR_ESTOR "
                                + "ACTIVE BEFORE INSERT POSITION 0 "
                                + "AS "
                                + "BEGIN "
                                + "new.CONTA_PAG_ESTOR_ID = gen_id(GEN_CONTAS_PAG_ESTOR, 1); "
                                + "END");
                        // Constraints are added only after the table exists. If a referenced table
                        // is missing, the exception skips the remaining constraints, and a later
                        // run takes the existing-table branch, which adds constraints only
                        // together with missing columns.
                        stmt.executeUpdate("alter table CONTAS_PAGAR_ESTOR add constraint FK_USER_PAG_ESTOR foreign key (CONTA_PAG_ESTOR_USER) references USERS(USER_ID)");
                        stmt.executeUpdate("alter table CONTAS_PAGAR_ESTOR add constraint FK_PAG_PAG_ESTOR foreign key (CONTA_PAG_ESTOR_F_PAG) references FORMAS_PAGAMENTO(FORMA_PAG_ID)");
                        stmt.executeUpdate("alter table CONTAS_PAGAR_ESTOR add constraint FK_CLIENTE_PAG_ESTOR foreign key (CONTA_PAG_ESTOR_CLI_ID) references CLIENTES(CLIENTE_ID)");
                        stmt.executeUpdate("alter table CONTAS_PAGAR_ESTOR add constraint FK_FORNECEDOR_PAG_ESTOR foreign key (CONTA_PAG_ESTOR_FOR_ID) references FORNECEDORES(FORNECEDOR_ID)");

                    }
                }
            }
        } catch (Exception ex) {
            // There is no parent window, so the dialog is not tied to any frame.
            IbrOptionpane.Show(null, ex.toString());
        }
    }

    /**
     * Creates or extends FORMAS_PAGAMENTO. CONTAS_PAGAR_ESTOR references FORMA_PAG_ID.
     */
    private void FORMAS_PAGAMENTO() {
        try {
            // A connection failure is caught by the outer try and shown like any SQL error.
            try (Connection conn = Class_Conexao_Banco_Dados.GetConnection();
                    Statement stmt = conn.createStatement()) {
                // Only whether a row exists matters here, not its contents.
                try (ResultSet rs = stmt.executeQuery("SELECT * FROM RDB$RELATIONS WHERE RDB$FLAGS=1 and RDB$RELATION_NAME='FORMAS_PAGAMENTO'")) {
                    // Existing table: add missing columns; otherwise create it with its generator and trigger
                    if (rs.next()) {
                        stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'FORMA_PAG_ID' AND RDB$RELATION_NAME = 'FORMAS_PAGAMENTO')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE FORMAS_PAGAMENTO ADD FORMA_PAG_ID INT NOT NULL PRIMARY KEY'); END END;");
                        stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'FORMA_PAG_DESC' AND RDB$RELATION_NAME = 'FORMAS_PAGAMENTO')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE FORMAS_PAGAMENTO ADD FORMA_PAG_DESC VARCHAR(255) NOT NULL'); END END;");
                        stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'FORMA_PAG_TIPO' AND RDB$RELATION_NAME = 'FORMAS_PAGAMENTO')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE FORMAS_PAGAMENTO ADD FORMA_PAG_TIPO CHAR(5) NOT NULL'); END END;");
                        stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'FORMA_PAG_LANC' AND RDB$RELATION_NAME = 'FORMAS_PAGAMENTO')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE FORMAS_PAGAMENTO ADD FORMA_PAG_LANC CHAR(1) NOT NULL'); END END;");
                        // Inside EXECUTE STATEMENT the literal is already quoted, so 'N' is
                        // written with doubled quotes.
                        stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'FORMA_PAG_MOBILE' AND RDB$RELATION_NAME = 'FORMAS_PAGAMENTO')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE FORMAS_PAGAMENTO ADD FORMA_PAG_MOBILE CHAR(1) default ''N'' NOT NULL'); END END;");

                    } else {
                        // Created before the trigger that reads it.
                        stmt.execute("CREATE GENERATOR GEN_FORMAS_PAG;");
                        stmt.executeUpdate("CREATE TABLE FORMAS_PAGAMENTO ("
                                + "FORMA_PAG_ID INT NOT NULL PRIMARY KEY, "
                                + "FORMA_PAG_DESC VARCHAR(255) NOT NULL, "
                                + "FORMA_PAG_TIPO CHAR(5) NOT NULL, "
                                + "FORMA_PAG_LANC CHAR(1) NOT NULL, "
                                + "FORMA_PAG_MOBILE CHAR(1) default 'N' NOT NULL"
                                + ")"
                        );
                        // Every insert receives its ID from GEN_FORMAS_PAG, and any supplied ID is
                        // replaced.
                        stmt.executeUpdate("CREATE TRIGGER FORMAS_PAG_BI FOR FORMAS_PAGAMENTO "
                                + "ACTIVE BEFORE INSERT POSITION 0 "
                                + "AS "
                                + "BEGIN "
                                + "new.FORMA_PAG_ID = gen_id(GEN_FORMAS_PAG, 1); "
                                + "END");

                    }
                }
            }
        } catch (Exception ex) {
            IbrOptionpane.Show(null, ex.toString());
        }
    }

    /**
     * Creates or extends FORMAS_PARCELAMENTO, using the same existing-or-create pattern as the
     * other tables.
     */
    private void FORMAS_PARCELAMENTO() {
        try {
            try (Connection conn = Class_Conexao_Banco_Dados.GetConnection();
                    Statement stmt = conn.createStatement()) {
                try (ResultSet rs = stmt.executeQuery("SELECT * FROM RDB$RELATIONS WHERE RDB$FLAGS=1 and RDB$RELATION_NAME='FORMAS_PARCELAMENTO'")) {
                    // Existing table: add missing columns; otherwise create it with its generator and trigger
                    if (rs.next()) {
                        // The existence check keeps this block harmless on reruns.
                        stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'FORMA_PARC_ID' AND RDB$RELATION_NAME = 'FORMAS_PARCELAMENTO')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE FORMAS_PARCELAMENTO ADD FORMA_PARC_ID INT NOT NULL PRIMARY KEY'); END END;");
                        stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'FORMA_PARC_PAG_ID' AND RDB$RELATION_NAME = 'FORMAS_PARCELAMENTO')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE FORMAS_PARCELAMENTO ADD FORMA_PARC_PAG_ID INT NOT NULL'); END END;");
                    } else {
                        // Must come before the trigger that references this generator.
                        stmt.execute("CREATE GENERATOR GEN_FORMA_PARC;");
                        stmt.executeUpdate("CREATE TABLE FORMAS_PARCELAMENTO ("
                                + "FORMA_PARC_ID INT NOT NULL PRIMARY KEY, "
                                + "FORMA_PARC_PAG_ID INT NOT NULL"
                                + ")"
                        );
                        // The ID always comes from GEN_FORMA_PARC on insert.
                        stmt.executeUpdate("CREATE TRIGGER FORMA_PARC_BI FOR FORMAS_PARCELAMENTO "
                                + "ACTIVE BEFORE INSERT POSITION 0 "
                                + "AS "
                                + "BEGIN "
                                + "new.FORMA_PARC_ID = gen_id(GEN_FORMA_PARC, 1); "
                                + "END");
                    }
                }
            }
        } catch (Exception ex) {
            // Unlike the other methods, this one also writes the stack trace before showing the
            // dialog.
            ex.printStackTrace();
            IbrOptionpane.Show(null, ex.toString());
        }
    }
}
