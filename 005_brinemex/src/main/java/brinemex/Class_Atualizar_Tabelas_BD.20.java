package brinemex;

import banco_de_dados.Class_Conexao_Banco_Dados;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

import personalizados.IbrOptionpane;

public class Class_Atualizar_Tabelas_BD {

    /**
     * Brings NORLAREN up to date: if the table exists, only missing columns are added,
     * otherwise the generator, table, trigger and foreign keys are created.
     */
    private void NORLAREN () {

// SQL: conferir se a tabela ja existe

        String SQL = "SELECT * " +
                "FROM RDB$RELATIONS " +
                "WHERE RDB$FLAGS=1 and RDB$RELATION_NAME='NORLAREN'";        

        // One connection and one Statement serve every step and are closed when the try ends, even
        // after an exception.
        try (Connection conn = Class_Conexao_Banco_Dados.GetConnection();
             Statement stmt = conn.createStatement()) {

        // rs is read only by rs.next(); later executes on the same stmt close it, and nothing
        // reads it after that.
        try (ResultSet rs = stmt.executeQuery(SQL)) {

            if(rs.next()) {

// SQL: verificar se existe o campo CONTA_REC_HIST_ID

                String SQL_VERIFICAR_CAMPOS = "EXECUTE BLOCK AS " +
                "BEGIN " +
                "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CONTA_REC_HIST_ID' AND RDB$RELATION_NAME = 'NORLAREN')) THEN " +
                "BEGIN " +
                "EXECUTE STATEMENT('ALTER TABLE NORLAREN ADD CONTA_REC_HIST_ID INT NOT NULL PRIMARY KEY'); " +
                "END " +
                "END;";

                stmt.execute(SQL_VERIFICAR_CAMPOS);

// SQL: verificar se existe o campo CONTA_REC_ID

                SQL_VERIFICAR_CAMPOS = "EXECUTE BLOCK AS " +
                "BEGIN " +
                "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CONTA_REC_ID' AND RDB$RELATION_NAME = 'NORLAREN')) THEN " +
                "BEGIN " +
                "EXECUTE STATEMENT('ALTER TABLE NORLAREN ADD CONTA_REC_ID INT NOT NULL'); " +
                "EXECUTE STATEMENT('alter table NORLAREN add constraint FK_CONTA_REC_HIST_ID foreign key (CONTA_REC_ID) references CONTAS_RECEBER(CONTA_REC_ID)'); " +
                "END " +
                "END;";

                stmt.execute(SQL_VERIFICAR_CAMPOS);

// SQL: verificar se existe o campo CONTA_REC_HIST_USER

                SQL_VERIFICAR_CAMPOS = "EXECUTE BLOCK AS " +
                "BEGIN " +
                "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CONTA_REC_HIST_USER' AND RDB$RELATION_NAME = 'NORLAREN')) THEN " +
                "BEGIN " +
                "EXECUTE STATEMENT('ALTER TABLE NORLAREN ADD CONTA_REC_HIST_USER INT NOT NULL'); " +
                "EXECUTE STATEMENT('alter table NORLAREN add constraint FK_USER_REC_HIST foreign key (CONTA_REC_HIST_USER) references USERS(USER_ID)'); " +
                "END " +
                "END;";

                stmt.execute(SQL_VERIFICAR_CAMPOS);

// SQL: verificar se existe o campo CONTA_REC_HIST_DATA

                SQL_VERIFICAR_CAMPOS = "EXECUTE BLOCK AS " +
                "BEGIN " +
                "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CONTA_REC_HIST_DATA' AND RDB$RELATION_NAME = 'NORLAREN')) THEN " +
                "BEGIN " +
                "EXECUTE STATEMENT('ALTER TABLE NORLAREN ADD CONTA_REC_HIST_DATA TIMESTAMP DEFAULT current_timestamp NOT NULL'); " +
                "END " +
                "END;";

                stmt.execute(SQL_VERIFICAR_CAMPOS);

// SQL: verificar se existe o campo CONTA_REC_HIST_VALOR

                SQL_VERIFICAR_CAMPOS = "EXECUTE BLOCK AS " +
                "BEGIN " +
                "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CONTA_REC_HIST_VALOR' AND RDB$RELATION_NAME = 'NORLAREN')) THEN " +
                "BEGIN " +
                "EXECUTE STATEMENT('ALTER TABLE NORLAREN ADD CONTA_REC_HIST_VALOR NUMERIC (15,3) NOT NULL'); " +
                "END " +
                "END;";

                stmt.execute(SQL_VERIFICAR_CAMPOS);

// SQL: verificar se existe o campo CONTA_REC_HIST_JURO

                SQL_VERIFICAR_CAMPOS = "EXECUTE BLOCK AS " +
                "BEGIN " +
                "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CONTA_REC_HIST_JURO' AND RDB$RELATION_NAME = 'NORLAREN')) THEN " +
                "BEGIN " +
                "EXECUTE STATEMENT('ALTER TABLE NORLAREN ADD CONTA_REC_HIST_JURO NUMERIC (15,3) NOT NULL'); " +
                "END " +
                "END;";

                stmt.execute(SQL_VERIFICAR_CAMPOS);

// SQL: verificar se existe o campo CONTA_REC_HIST_F_PAG

                SQL_VERIFICAR_CAMPOS = "EXECUTE BLOCK AS " +
                "BEGIN " +
                "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CONTA_REC_HIST_F_PAG' AND RDB$RELATION_NAME = 'NORLAREN')) THEN " +
                "BEGIN " +
                "EXECUTE STATEMENT('ALTER TABLE NORLAREN ADD CONTA_REC_HIST_F_PAG INT NOT NULL'); " +
                "EXECUTE STATEMENT('alter table NORLAREN add constraint FK_F_PAG_REC_HIST foreign key (CONTA_REC_HIST_F_PAG) references FORMAS_PAGAMENTO(FORMA_PAG_ID)'); " +
                "END " +
                "END;";

                stmt.execute(SQL_VERIFICAR_CAMPOS);

// SQL: verificar se existe o campo CONTA_REC_HIST_INF

                SQL_VERIFICAR_CAMPOS = "EXECUTE BLOCK AS " +
                "BEGIN " +
                "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CONTA_REC_HIST_INF' AND RDB$RELATION_NAME = 'NORLAREN')) THEN " +
                "BEGIN " +
                "EXECUTE STATEMENT('ALTER TABLE NORLAREN ADD CONTA_REC_HIST_INF VARCHAR(500) NOT NULL'); " +
                "END " +
                "END;";

                stmt.execute(SQL_VERIFICAR_CAMPOS);

// SQL: verificar se existe o campo CONTA_REC_HIST_DESC

                SQL_VERIFICAR_CAMPOS = "EXECUTE BLOCK AS " +
                "BEGIN " +
                "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CONTA_REC_HIST_DESC' AND RDB$RELATION_NAME = 'NORLAREN')) THEN " +
                "BEGIN " +
                "EXECUTE STATEMENT('ALTER TABLE NORLAREN ADD CONTA_REC_HIST_DESC NUMERIC (15,3) NOT NULL'); " +
                "END " +
                "END;";

                stmt.execute(SQL_VERIFICAR_CAMPOS);

// SQL: verificar se existe o campo CONTA_REC_TERMINAL

                SQL_VERIFICAR_CAMPOS = "EXECUTE BLOCK AS " +
                "BEGIN " +
                "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CONTA_REC_TERMINAL' AND RDB$RELATION_NAME = 'NORLAREN')) THEN " +
                "BEGIN " +
                "EXECUTE STATEMENT('ALTER TABLE NORLAREN ADD CONTA_REC_TERMINAL CHAR(32) NOT NULL'); " +
                "EXECUTE STATEMENT('alter table NORLAREN add constraint FK_CONTA_REC_TERMINAL foreign key (CONTA_REC_TERMINAL) references CONFIGURACOES(CONFIG_MAC)'); " +
                "END " +
                "END;";

                // Terminal is CHAR(32) to match the CONFIGURACOES(CONFIG_MAC) column it
                // references.
                stmt.execute(SQL_VERIFICAR_CAMPOS);

                } else {

// SQL: criar generator

                    stmt.execute("CREATE GENERATOR GEN_CONTAS_REC_HIST;");

// SQL: criar tabela

                    String SQL_CREATE_TABLE = "CREATE TABLE NORLAREN (" +
                    "CONTA_REC_HIST_ID INT NOT NULL PRIMARY KEY, " +
                    "CONTA_REC_TERMINAL CHAR(32) NOT NULL, " +
                    "CONTA_REC_ID INT NOT NULL, " +
                    "CONTA_REC_HIST_USER INT NOT NULL, " +
                    "CONTA_REC_HIST_DATA TIMESTAMP DEFAULT current_timestamp NOT NULL, " +
                    "CONTA_REC_HIST_VALOR NUMERIC (15,3) NOT NULL, " +
                    "CONTA_REC_HIST_JURO NUMERIC (15,3) NOT NULL, " +
                    "CONTA_REC_HIST_F_PAG INT NOT NULL, " +
                    "CONTA_REC_HIST_INF VARCHAR(500) NOT NULL, " +
                    "CONTA_REC_HIST_DESC NUMERIC (15,3) NOT NULL)";

                    stmt.executeUpdate(SQL_CREATE_TABLE);

// SQL: criar trigger

                    String SQL_CREATE_TRIGGER = "CREATE TRIGGER NORLAREN_BI FOR NORLAREN " +
                    "ACTIVE BEFORE INSERT POSITION 0 " +
                    "AS BEGIN new.CONTA_REC_HIST_ID = gen_id(GEN_CONTAS_REC_HIST, 1); END";

                    stmt.executeUpdate(SQL_CREATE_TRIGGER);

// SQL: criar FK para TB CONTAS_RECEBER

                    stmt.executeUpdate("alter table NORLAREN add constraint FK_CONTA_REC_HIST_ID foreign key (CONTA_REC_ID) references CONTAS_RECEBER(CONTA_REC_ID)");

// SQL: criar FK para TB USERS

                    stmt.executeUpdate("alter table NORLAREN add constraint FK_USER_REC_HIST foreign key (CONTA_REC_HIST_USER) references USERS(USER_ID)");

// SQL: criar FK para TB FORMAS PAGAMENTO

                    stmt.executeUpdate("alter table NORLAREN add constraint FK_F_PAG_REC_HIST foreign key (CONTA_REC_HIST_F_PAG) references FORMAS_PAGAMENTO(FORMA_PAG_ID)");

// SQL: criar FK para TB CONFIGURACOES

                    stmt.executeUpdate("alter table NORLAREN add constraint FK_CONTA_REC_TERMINAL foreign key (CONTA_REC_TERMINAL) references CONFIGURACOES(CONFIG_MAC)");
                }
            }

        } catch (Exception ex) {
            // Any failure only shows a dialog with ex.toString() and the method returns normally;
            // steps that ran before the failure are not undone here.
            IbrOptionpane.Show(null, ex.toString());
        }

    }

}
