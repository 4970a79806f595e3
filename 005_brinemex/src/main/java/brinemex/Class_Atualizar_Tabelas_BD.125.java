package brinemex;

import banco_de_dados.Class_Conexao_Banco_Dados;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

import personalizados.IbrOptionpane;

/**
 * Brings four tables up to date at startup. Each method either creates its table with a generator
 * and an insert trigger, or adds any listed column that is missing, so running it again on an
 * up-to-date database changes nothing.
 */
public class Class_Atualizar_Tabelas_BD {
    /**
     * Keeps BOLETOS_CONTROLE_LOTES in line with the columns below. This table has no foreign keys,
     * so it does not depend on any other table existing first.
     */
    private void BOLETOS_CONTROLE_LOTES() {
        try (Connection conn = Class_Conexao_Banco_Dados.GetConnection()) {
            try (Statement stmt = conn.createStatement()) {
                String SQL;
                // The catalog stores names in upper case, so this literal must stay upper case. A
                // row is found only when it also has RDB$FLAGS=1; when none is found, the create
                // branch runs.
                SQL = "SELECT * FROM RDB$RELATIONS WHERE RDB$FLAGS=1 and RDB$RELATION_NAME='BOLETOS_CONTROLE_LOTES'";
                try (ResultSet rs = stmt.executeQuery(SQL)) {
                    // The cursor is read only once, here. Under JDBC, the next execute on the same
                    // Statement closes this ResultSet, so it must not be read after that.
                    if (rs.next()) {
                        // Firebird does not allow DDL directly inside PSQL, so the ALTER is
                        // wrapped in EXECUTE STATEMENT. The NOT EXISTS check on
                        // RDB$RELATION_FIELDS makes each step a no-op once the column is present.
                        SQL = "EXECUTE BLOCK AS BEGIN "
                                + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'BOLETO_NUM_LOTE_ID' AND RDB$RELATION_NAME = 'BOLETOS_CONTROLE_LOTES')) THEN "
                                + "BEGIN "
                                + "EXECUTE STATEMENT('ALTER TABLE BOLETOS_CONTROLE_LOTES ADD BOLETO_NUM_LOTE_ID INT NOT NULL PRIMARY KEY'); "
                                + "END "
                                + "END;";
                        stmt.execute(SQL);
                        SQL = "EXECUTE BLOCK AS BEGIN "
                                + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'BOLETO_NUM_LOTE_NUMERO' AND RDB$RELATION_NAME = 'BOLETOS_CONTROLE_LOTES')) THEN "
                                + "BEGIN "
                                + "EXECUTE STATEMENT('ALTER TABLE BOLETOS_CONTROLE_LOTES ADD BOLETO_NUM_LOTE_NUMERO INT NOT NULL'); "
                                + "END "
                                + "END;";
                        stmt.execute(SQL);
                        SQL = "EXECUTE BLOCK AS BEGIN "
                                + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'BOLETO_NUM_LOTE_DATA' AND RDB$RELATION_NAME = 'BOLETOS_CONTROLE_LOTES')) THEN "
                                + "BEGIN "
                                + "EXECUTE STATEMENT('ALTER TABLE BOLETOS_CONTROLE_LOTES ADD BOLETO_NUM_LOTE_DATA TIMESTAMP DEFAULT current_timestamp NOT NULL'); "
                                + "END "
                                + "END;";
                        stmt.execute(SQL);
                    } else {
                        String CreateGenerator;
                        // The generator must exist before the trigger that calls gen_id on it. If
                        // the generator already exists while the table lookup found nothing, this
                        // statement throws and the rest of the branch is skipped.
                        CreateGenerator = "CREATE GENERATOR GEN_BOLETO_CONTROLE_LOTES;";
                        stmt.execute(CreateGenerator);
                        String CreateTable;
                        CreateTable = "CREATE TABLE BOLETOS_CONTROLE_LOTES "
                                + "(BOLETO_NUM_LOTE_ID INT NOT NULL PRIMARY KEY, "
                                + "BOLETO_NUM_LOTE_NUMERO INT NOT NULL, "
                                + "BOLETO_NUM_LOTE_DATA TIMESTAMP DEFAULT current_timestamp NOT NULL)";
                        stmt.executeUpdate(CreateTable);
                        // The trigger overwrites any ID the insert supplies. A new generator
                        // starts at 0, so the first row gets 1, the next 2, and so on; gen_id
                        // advances outside the transaction, so a rolled-back insert leaves a gap.
                        String CreateTrigger = "CREATE TRIGGER BOLETOS_CONTROLE_LOTES_BI FOR BOLETOS_CONTROLE_LOTES "
                                + "ACTIVE BEFORE INSERT POSITION 0 "
                                + "AS BEGIN "
                                + "new.BOLETO_NUM_LOTE_ID = gen_id(GEN_BOLETO_CONTROLE_LOTES, 1);"
                                + " END";
                        stmt.executeUpdate(CreateTrigger);
                    }
                }
            }
        } catch (Exception e) {
            // Every failure ends up here: the message goes to a dialog with no parent, the method
            // returns normally, and later steps in this method do not run. Statements that already
            // ran are not undone here.
            IbrOptionpane.Show(null, e.toString());
        }
    }
    /**
     * Keeps INGRESSOS_TIPOS in line with the columns below. INGRESSOS_VENDIDOS has a foreign key
     * to INGRESSO_TIPO_ID, so this table must exist before that method runs.
     */
    private void INGRESSOS_TIPOS() {
        try (Connection conn = Class_Conexao_Banco_Dados.GetConnection()) {
            try (Statement stmt = conn.createStatement()) {
                String SQL;
                SQL = "SELECT * FROM RDB$RELATIONS WHERE RDB$FLAGS=1 and RDB$RELATION_NAME='INGRESSOS_TIPOS'";
                try (ResultSet rs = stmt.executeQuery(SQL)) {
                    if (rs.next()) {
                        SQL = "EXECUTE BLOCK AS BEGIN "
                                + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'INGRESSO_TIPO_ID' AND RDB$RELATION_NAME = 'INGRESSOS_TIPOS')) THEN "
                                + "BEGIN "
                                + "EXECUTE STATEMENT('ALTER TABLE INGRESSOS_TIPOS ADD INGRESSO_TIPO_ID INT NOT NULL PRIMARY KEY'); "
                                + "END "
                                + "END;";
                        stmt.execute(SQL);
                        SQL = "EXECUTE BLOCK AS BEGIN "
                                + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'INGRESSO_TIPO_DESCRICAO' AND RDB$RELATION_NAME = 'INGRESSOS_TIPOS')) THEN "
                                + "BEGIN "
                                + "EXECUTE STATEMENT('ALTER TABLE INGRESSOS_TIPOS ADD INGRESSO_TIPO_DESCRICAO VARCHAR(255) NOT NULL'); "
                                + "END "
                                + "END;";
                        stmt.execute(SQL);
                        // NUMERIC(15,3) allows 15 digits, 3 of them after the point, so the
                        // largest value is 999999999999.999. The create branch uses the same type,
                        // and the two must stay identical.
                        SQL = "EXECUTE BLOCK AS BEGIN "
                                + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'INGRESSO_TIPO_VALOR' AND RDB$RELATION_NAME = 'INGRESSOS_TIPOS')) THEN "
                                + "BEGIN "
                                + "EXECUTE STATEMENT('ALTER TABLE INGRESSOS_TIPOS ADD INGRESSO_TIPO_VALOR NUMERIC(15,3) NOT NULL'); "
                                + "END "
                                + "END;";
                        stmt.execute(SQL);
                    } else {
                        String CreateGenerator;
                        CreateGenerator = "CREATE GENERATOR GEN_INGRESSO_TIPO;";
                        stmt.execute(CreateGenerator);
                        String CreateTable;
                        CreateTable = "CREATE TABLE INGRESSOS_TIPOS "
                                + "(INGRESSO_TIPO_ID INT NOT NULL PRIMARY KEY, "
                                + "INGRESSO_TIPO_DESCRICAO VARCHAR(255) NOT NULL, "
                                + "INGRESSO_TIPO_VALOR NUMERIC(15,3) NOT NULL)";
                        stmt.executeUpdate(CreateTable);
                        String CreateTrigger = "CREATE TRIGGER INGRESSO_TIPO_BI FOR INGRESSOS_TIPOS "
                                + "ACTIVE BEFORE INSERT POSITION 0 "
                                + "AS BEGIN "
                                + "new.INGRESSO_TIPO_ID = gen_id(GEN_INGRESSO_TIPO, 1);"
                                + " END";
                        stmt.executeUpdate(CreateTrigger);
                    }
                }
            }
        } catch (Exception e) {
            IbrOptionpane.Show(null, e.toString());
        }
    }
    /**
     * Keeps INGRESSOS_VENDA_GERAL in line with the columns below. Its foreign keys need
     * CONFIGURACOES(CONFIG_MAC) and USERS(USER_ID) to exist already, or the constraint statements
     * fail.
     */
    private void INGRESSOS_VENDA_GERAL() {
        try (Connection conn = Class_Conexao_Banco_Dados.GetConnection()) {
            try (Statement stmt = conn.createStatement()) {
                String SQL;
                SQL = "SELECT * FROM RDB$RELATIONS WHERE RDB$FLAGS=1 and RDB$RELATION_NAME='INGRESSOS_VENDA_GERAL'";
                try (ResultSet rs = stmt.executeQuery(SQL)) {
                    if (rs.next()) {
                        SQL = "EXECUTE BLOCK AS BEGIN "
                                + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'INGRESSO_VENDA_ID' AND RDB$RELATION_NAME = 'INGRESSOS_VENDA_GERAL')) THEN "
                                + "BEGIN "
                                + "EXECUTE STATEMENT('ALTER TABLE INGRESSOS_VENDA_GERAL ADD INGRESSO_VENDA_ID INT NOT NULL PRIMARY KEY'); "
                                + "END "
                                + "END;";
                        stmt.execute(SQL);
                        // The constraint is added in the same block as its column. It is therefore
                        // added only when the column is new; if the column exists without the
                        // constraint, nothing here adds it.
                        SQL = "EXECUTE BLOCK AS BEGIN "
                                + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'INGRESSO_VENDA_TERMINAL' AND RDB$RELATION_NAME = 'INGRESSOS_VENDA_GERAL')) THEN "
                                + "BEGIN "
                                + "EXECUTE STATEMENT('ALTER TABLE INGRESSOS_VENDA_GERAL ADD INGRESSO_VENDA_TERMINAL CHAR(32) NOT NULL'); "
                                + "EXECUTE STATEMENT('alter table INGRESSOS_VENDA_GERAL add constraint FK_INGRESSO_TERMINAL foreign key (INGRESSO_VENDA_TERMINAL) references CONFIGURACOES(CONFIG_MAC)'); "
                                + "END "
                                + "END;";
                        stmt.execute(SQL);
                        SQL = "EXECUTE BLOCK AS BEGIN "
                                + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'INGRESSO_VENDA_USER' AND RDB$RELATION_NAME = 'INGRESSOS_VENDA_GERAL')) THEN "
                                + "BEGIN "
                                + "EXECUTE STATEMENT('ALTER TABLE INGRESSOS_VENDA_GERAL ADD INGRESSO_VENDA_USER INT NOT NULL'); "
                                + "EXECUTE STATEMENT('alter table INGRESSOS_VENDA_GERAL add constraint FK_INGRESSO_USER_ID foreign key (INGRESSO_VENDA_USER) references USERS(USER_ID)'); "
                                + "END "
                                + "END;";
                        stmt.execute(SQL);
                        SQL = "EXECUTE BLOCK AS BEGIN "
                                + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'INGRESSO_VENDA_DATA' AND RDB$RELATION_NAME = 'INGRESSOS_VENDA_GERAL')) THEN "
                                + "BEGIN "
                                + "EXECUTE STATEMENT('ALTER TABLE INGRESSOS_VENDA_GERAL ADD INGRESSO_VENDA_DATA TIMESTAMP DEFAULT current_timestamp NOT NULL'); "
                                + "END "
                                + "END;";
                        stmt.execute(SQL);
                        SQL = "EXECUTE BLOCK AS BEGIN "
                                + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'INGRESSO_VENDA_QUANTIDADE' AND RDB$RELATION_NAME = 'INGRESSOS_VENDA_GERAL')) THEN "
                                + "BEGIN "
                                + "EXECUTE STATEMENT('ALTER TABLE INGRESSOS_VENDA_GERAL ADD INGRESSO_VENDA_QUANTIDADE INT NOT NULL'); "
                                + "END "
                                + "END;";
                        stmt.execute(SQL);
                        SQL = "EXECUTE BLOCK AS BEGIN "
                                + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'INGRESSO_VENDA_TOTAL' AND RDB$RELATION_NAME = 'INGRESSOS_VENDA_GERAL')) THEN "
                                + "BEGIN "
                                + "EXECUTE STATEMENT('ALTER TABLE INGRESSOS_VENDA_GERAL ADD INGRESSO_VENDA_TOTAL NUMERIC(15,3) NOT NULL'); "
                                + "END "
                                + "END;";
                        stmt.execute(SQL);
                    } else {
                        String CreateGenerator;
                        CreateGenerator = "CREATE GENERATOR GEN_INGRESSO_VENDA;";
                        stmt.execute(CreateGenerator);
                        String CreateTable;
                        // INGRESSO_VENDA_TERMINAL is CHAR(32) to serve as a foreign key to
                        // CONFIG_MAC. Its type has to stay compatible with that column.
                        CreateTable = "CREATE TABLE INGRESSOS_VENDA_GERAL "
                                + "(INGRESSO_VENDA_ID INT NOT NULL PRIMARY KEY, "
                                + "INGRESSO_VENDA_TERMINAL CHAR(32) NOT NULL, "
                                + "INGRESSO_VENDA_USER INT NOT NULL, "
                                + "INGRESSO_VENDA_DATA TIMESTAMP DEFAULT current_timestamp NOT NULL, "
                                + "INGRESSO_VENDA_QUANTIDADE INT NOT NULL, "
                                + "INGRESSO_VENDA_TOTAL NUMERIC(15,3) NOT NULL)";
                        stmt.executeUpdate(CreateTable);
                        String CreateTrigger = "CREATE TRIGGER INGRESSO_VENDA_BI FOR INGRESSOS_VENDA_GERAL "
                                + "ACTIVE BEFORE INSERT POSITION 0 "
                                + "AS BEGIN "
                                + "new.INGRESSO_VENDA_ID = gen_id(GEN_INGRESSO_VENDA, 1);"
                                + " END";
                        stmt.executeUpdate(CreateTrigger);
                        // Constraints are added only after the table exists. The names match those
                        // used in the update branch, so both paths end with the same schema;
                        // adding a name that already exists fails.
                        SQL = "alter table INGRESSOS_VENDA_GERAL add constraint FK_INGRESSO_TERMINAL foreign key (INGRESSO_VENDA_TERMINAL) references CONFIGURACOES(CONFIG_MAC)";
                        stmt.execute(SQL);
                        SQL = "alter table INGRESSOS_VENDA_GERAL add constraint FK_INGRESSO_USER_ID foreign key (INGRESSO_VENDA_USER) references USERS(USER_ID)";
                        stmt.execute(SQL);
                    }
                }
            }
        } catch (Exception e) {
            IbrOptionpane.Show(null, e.toString());
        }
    }
    /**
     * Keeps INGRESSOS_VENDIDOS in line with the columns below. Its rows point to
     * INGRESSOS_VENDA_GERAL and INGRESSOS_TIPOS, so both of those tables must be created first.
     */
    private void INGRESSOS_VENDIDOS() {
        try (Connection conn = Class_Conexao_Banco_Dados.GetConnection()) {
            try (Statement stmt = conn.createStatement()) {
                String SQL;
                SQL = "SELECT * FROM RDB$RELATIONS WHERE RDB$FLAGS=1 and RDB$RELATION_NAME='INGRESSOS_VENDIDOS'";
                try (ResultSet rs = stmt.executeQuery(SQL)) {
                    if (rs.next()) {
                        SQL = "EXECUTE BLOCK AS BEGIN "
                                + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'INGRESSO_VENDIDO_ID' AND RDB$RELATION_NAME = 'INGRESSOS_VENDIDOS')) THEN "
                                + "BEGIN "
                                + "EXECUTE STATEMENT('ALTER TABLE INGRESSOS_VENDIDOS ADD INGRESSO_VENDIDO_ID INT NOT NULL PRIMARY KEY'); "
                                + "END "
                                + "END;";
                        stmt.execute(SQL);
                        SQL = "EXECUTE BLOCK AS BEGIN "
                                + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'INGRESSO_VENDA' AND RDB$RELATION_NAME = 'INGRESSOS_VENDIDOS')) THEN "
                                + "BEGIN "
                                + "EXECUTE STATEMENT('ALTER TABLE INGRESSOS_VENDIDOS ADD INGRESSO_VENDA INT NOT NULL'); "
                                + "EXECUTE STATEMENT('alter table INGRESSOS_VENDIDOS add constraint FK_INGRESSO_VENDIDO_VENDA foreign key (INGRESSO_VENDA) references INGRESSOS_VENDA_GERAL(INGRESSO_VENDA_ID)'); "
                                + "END "
                                + "END;";
                        stmt.execute(SQL);
                        SQL = "EXECUTE BLOCK AS BEGIN "
                                + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'INGRESSO_VENDIDO_INGRESSO' AND RDB$RELATION_NAME = 'INGRESSOS_VENDIDOS')) THEN "
                                + "BEGIN "
                                + "EXECUTE STATEMENT('ALTER TABLE INGRESSOS_VENDIDOS ADD INGRESSO_VENDIDO_INGRESSO INT NOT NULL'); "
                                + "EXECUTE STATEMENT('alter table INGRESSOS_VENDIDOS add constraint FK_INGRESSO_VENDA_INGRESSO foreign key (INGRESSO_VENDIDO_INGRESSO) references INGRESSOS_TIPOS(INGRESSO_TIPO_ID)'); "
                                + "END "
                                + "END;";
                        stmt.execute(SQL);
                        SQL = "EXECUTE BLOCK AS BEGIN "
                                + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'INGRESSO_VENDIDO_QUANTIDADE' AND RDB$RELATION_NAME = 'INGRESSOS_VENDIDOS')) THEN "
                                + "BEGIN "
                                + "EXECUTE STATEMENT('ALTER TABLE INGRESSOS_VENDIDOS ADD INGRESSO_VENDIDO_QUANTIDADE INT NOT NULL'); "
                                + "END "
                                + "END;";
                        stmt.execute(SQL);
                        SQL = "EXECUTE BLOCK AS BEGIN "
                                + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'INGRESSO_VENDIDO_VALOR' AND RDB$RELATION_NAME = 'INGRESSOS_VENDIDOS')) THEN "
                                + "BEGIN "
                                + "EXECUTE STATEMENT('ALTER TABLE INGRESSOS_VENDIDOS ADD INGRESSO_VENDIDO_VALOR NUMERIC(15,3) NOT NULL'); "
                                + "END "
                                + "END;";
                        stmt.execute(SQL);
                        SQL = "EXECUTE BLOCK AS BEGIN "
                                + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'INGRESSO_VENDIDO_TOTAL' AND RDB$RELATION_NAME = 'INGRESSOS_VENDIDOS')) THEN "
                                + "BEGIN "
                                + "EXECUTE STATEMENT('ALTER TABLE INGRESSOS_VENDIDOS ADD INGRESSO_VENDIDO_TOTAL NUMERIC(15,3) NOT NULL'); "
                                + "END "
                                + "END;";
                        stmt.execute(SQL);
                    } else {
                        String CreateGenerator;
                        CreateGenerator = "CREATE GENERATOR GEN_INGRESSO_VENDIDO;";
                        stmt.execute(CreateGenerator);
                        String CreateTable;
                        CreateTable = "CREATE TABLE INGRESSOS_VENDIDOS "
                                + "(INGRESSO_VENDIDO_ID INT NOT NULL PRIMARY KEY, "
                                + "INGRESSO_VENDA INT NOT NULL, "
                                + "INGRESSO_VENDIDO_INGRESSO INT NOT NULL, "
                                + "INGRESSO_VENDIDO_QUANTIDADE INT NOT NULL, "
                                + "INGRESSO_VENDIDO_VALOR NUMERIC(15,3) NOT NULL, "
                                + "INGRESSO_VENDIDO_TOTAL NUMERIC(15,3) NOT NULL)";
                        stmt.executeUpdate(CreateTable);
                        String CreateTrigger = "CREATE TRIGGER INGRESSO_VENDIDO_BI FOR INGRESSOS_VENDIDOS "
                                + "ACTIVE BEFORE INSERT POSITION 0 "
                                + "AS BEGIN "
                                + "new.INGRESSO_VENDIDO_ID = gen_id(GEN_INGRESSO_VENDIDO, 1);"
                                + " END";
                        stmt.executeUpdate(CreateTrigger);
                        // Each sold line references its sale header by INGRESSO_VENDA_ID. Because
                        // of this constraint, a header cannot be deleted while lines still point
                        // to it.
                        SQL = "alter table INGRESSOS_VENDIDOS add constraint FK_INGRESSO_VENDIDO_VENDA foreign key (INGRESSO_VENDA) references INGRESSOS_VENDA_GERAL(INGRESSO_VENDA_ID)";
                        stmt.execute(SQL);
                        SQL = "alter table INGRESSOS_VENDIDOS add constraint FK_INGRESSO_VENDA_INGRESSO foreign key (INGRESSO_VENDIDO_INGRESSO) references INGRESSOS_TIPOS(INGRESSO_TIPO_ID)";
                        stmt.execute(SQL);
                    }
                }
            }
        } catch (Exception e) {
            IbrOptionpane.Show(null, e.toString());
        }
    }
}
