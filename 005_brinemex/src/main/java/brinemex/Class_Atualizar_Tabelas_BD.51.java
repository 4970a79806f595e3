package brinemex;

import banco_de_dados.Class_Conexao_Banco_Dados;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

import personalizados.IbrOptionpane;

public class Class_Atualizar_Tabelas_BD {

    /*
     * Upgrades the CONTAS_PAGAS table: creates the table with its generator,
     * trigger and constraints when missing, or adds any missing columns when it exists.
     */
    private void CONTAS_PAGAS() {
        try {
            try (Connection conn = Class_Conexao_Banco_Dados.GetConnection()) {
                try (Statement stmt = conn.createStatement()) {
                    // Only whether a row comes back matters: a row means CONTAS_PAGAS exists and
                    // gets the column-by-column upgrade, no row means it is built from scratch.
                    try (ResultSet rs = stmt.executeQuery("SELECT * FROM RDB$RELATIONS WHERE RDB$FLAGS=1 and RDB$RELATION_NAME='CONTAS_PAGAS'")) {
                        if (rs.next()) {
                            // Each block checks RDB$RELATION_FIELDS and runs its DDL through
                            // EXECUTE STATEMENT only when the column is absent, so the upgrade can
                            // run on every start without failing on columns that already exist.
                            stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CONTA_PAG_HIST_ID' AND RDB$RELATION_NAME = 'CONTAS_PAGAS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE CONTAS_PAGAS ADD CONTA_PAG_HIST_ID INT NOT NULL PRIMARY KEY'); END END;");
                            // The foreign key sits inside the same IF as its column, so it is
                            // added only when the column is added in this run. An existing column
                            // without its constraint is left as it is.
                            stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CONTA_PAG_ID' AND RDB$RELATION_NAME = 'CONTAS_PAGAS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE CONTAS_PAGAS ADD CONTA_PAG_ID INT NOT NULL'); EXECUTE STATEMENT('alter table CONTAS_PAGAS add constraint FK_CONTA_PAG_HIST_ID foreign key (CONTA_PAG_ID) references CONTAS_PAGAR(CONTA_PAG_ID)'); END END;");
                            stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CONTA_PAG_HIST_USER' AND RDB$RELATION_NAME = 'CONTAS_PAGAS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE CONTAS_PAGAS ADD CONTA_PAG_HIST_USER INT NOT NULL'); EXECUTE STATEMENT('alter table CONTAS_PAGAS add constraint FK_USER_PAG_HIST foreign key (CONTA_PAG_HIST_USER) references USERS(USER_ID)'); END END;");
                            stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CONTA_PAG_HIST_DATA' AND RDB$RELATION_NAME = 'CONTAS_PAGAS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE CONTAS_PAGAS ADD CONTA_PAG_HIST_DATA TIMESTAMP DEFAULT current_timestamp NOT NULL'); END END;");
                            stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CONTA_PAG_HIST_VALOR' AND RDB$RELATION_NAME = 'CONTAS_PAGAS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE CONTAS_PAGAS ADD CONTA_PAG_HIST_VALOR NUMERIC (15,3) NOT NULL'); END END;");
                            stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CONTA_PAG_HIST_JURO' AND RDB$RELATION_NAME = 'CONTAS_PAGAS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE CONTAS_PAGAS ADD CONTA_PAG_HIST_JURO NUMERIC (15,3) NOT NULL'); END END;");
                            stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CONTA_PAG_HIST_F_PAG' AND RDB$RELATION_NAME = 'CONTAS_PAGAS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE CONTAS_PAGAS ADD CONTA_PAG_HIST_F_PAG INT NOT NULL'); EXECUTE STATEMENT('alter table CONTAS_PAGAS add constraint FK_F_PAG_PAG_HIST foreign key (CONTA_PAG_HIST_F_PAG) references FORMAS_PAGAMENTO(FORMA_PAG_ID)'); END END;");
                            stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CONTA_PAG_HIST_INF' AND RDB$RELATION_NAME = 'CONTAS_PAGAS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE CONTAS_PAGAS ADD CONTA_PAG_HIST_INF VARCHAR(500) NOT NULL'); END END;");
                            stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CONTA_PAG_HIST_DESC' AND RDB$RELATION_NAME = 'CONTAS_PAGAS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE CONTAS_PAGAS ADD CONTA_PAG_HIST_DESC NUMERIC (15,3) NOT NULL'); END END;");
                            stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CONTA_PAG_TERMINAL' AND RDB$RELATION_NAME = 'CONTAS_PAGAS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE CONTAS_PAGAS ADD CONTA_PAG_TERMINAL CHAR(32) NOT NULL'); EXECUTE STATEMENT('alter table CONTAS_PAGAS add constraint FK_CONTA_PAG_TERMINAL foreign key (CONTA_PAG_TERMINAL) references CONFIGURACOES(CONFIG_MAC)'); END END;");

                        } else {
                            // The generator has to exist before the trigger below is created,
                            // because the trigger body names it.
                            stmt.execute("CREATE GENERATOR GEN_CONTAS_PAG_HIST;");

                            stmt.executeUpdate("CREATE TABLE CONTAS_PAGAS ("
                                    + "CONTA_PAG_HIST_ID INT NOT NULL PRIMARY KEY, "
                                    + "CONTA_PAG_TERMINAL CHAR(32) NOT NULL, "
                                    + "CONTA_PAG_ID INT NOT NULL, "
                                    + "CONTA_PAG_HIST_USER INT NOT NULL, "
                                    + "CONTA_PAG_HIST_DATA TIMESTAMP DEFAULT current_timestamp NOT NULL, "
                                    + "CONTA_PAG_HIST_VALOR NUMERIC (15,3) NOT NULL, "
                                    + "CONTA_PAG_HIST_JURO NUMERIC (15,3) NOT NULL, "
                                    + "CONTA_PAG_HIST_F_PAG INT NOT NULL, "
                                    + "CONTA_PAG_HIST_INF VARCHAR(500) NOT NULL, "
                                    + "CONTA_PAG_HIST_DESC NUMERIC (15,3) NOT NULL)");

                            // The trigger sets the ID on every insert, replacing any value the
                            // caller passed. On a new generator, gen_id(..., 1) returns 1, then 2,
                            // and so on.
                            stmt.executeUpdate("CREATE TRIGGER CONTAS_PAGAS_BI FOR CONTAS_PAGAS "
                                    + "ACTIVE BEFORE INSERT POSITION 0 "
                                    + "AS "
                                    + "BEGIN "
                                    + "new.CONTA_PAG_HIST_ID = gen_id(GEN_CONTAS_PAG_HIST, 1); "
                                    + "END");

                            // The constraints are added after the table exists. CONTAS_PAGAR,
                            // USERS, FORMAS_PAGAMENTO and CONFIGURACOES must already exist, so
                            // this upgrade has to run after theirs.
                            stmt.executeUpdate("alter table CONTAS_PAGAS add constraint FK_CONTA_PAG_HIST_ID foreign key (CONTA_PAG_ID) references CONTAS_PAGAR(CONTA_PAG_ID)");
                            stmt.executeUpdate("alter table CONTAS_PAGAS add constraint FK_USER_PAG_HIST foreign key (CONTA_PAG_HIST_USER) references USERS(USER_ID)");
                            stmt.executeUpdate("alter table CONTAS_PAGAS add constraint FK_F_PAG_PAG_HIST foreign key (CONTA_PAG_HIST_F_PAG) references FORMAS_PAGAMENTO(FORMA_PAG_ID)");
                            // CONTA_PAG_TERMINAL is CHAR(32) and must match the type of
                            // CONFIGURACOES.CONFIG_MAC.
                            stmt.executeUpdate("alter table CONTAS_PAGAS add constraint FK_CONTA_PAG_TERMINAL foreign key (CONTA_PAG_TERMINAL) references CONFIGURACOES(CONFIG_MAC)");

                        }
                    }
                }
            }

        } catch (Exception e) {
            // Any failure, including a failed connection, ends the upgrade at that statement. The
            // message goes to a dialog and is not rethrown, so the statements after it do not run.
            IbrOptionpane.Show(null, e.toString());
        }
    }

}
