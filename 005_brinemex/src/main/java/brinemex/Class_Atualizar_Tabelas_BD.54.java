package brinemex;

import banco_de_dados.Class_Conexao_Banco_Dados;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

import personalizados.IbrOptionpane;

/**
 * Each method makes sure one Firebird table matches the expected layout. It creates the table,
 * plus any generator and trigger, when it is absent, or adds missing columns one by one when it
 * exists.
 */
public class Class_Atualizar_Tabelas_BD {

    private void PARCELAMENTO_CONDICOES() {
        try (Connection conn = Class_Conexao_Banco_Dados.GetConnection();
                Statement stm = conn.createStatement();
                ResultSet rs = stm.executeQuery("SELECT * FROM RDB$RELATIONS WHERE RDB$FLAGS=1 and RDB$RELATION_NAME='PARCELAMENTO_CONDICOES'")) {
            // rs is read only once. The same Statement is then reused, and under JDBC each execute
            // closes the current ResultSet.
            if (rs.next()) {
                // DDL cannot run directly inside a PSQL block, so it goes through EXECUTE
                // STATEMENT. The RDB$RELATION_FIELDS check skips columns that already exist, so
                // running this again adds only the missing ones.
                stm.execute("EXECUTE BLOCK AS "
                        + "BEGIN "
                        + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'PARC_COND_ID' AND RDB$RELATION_NAME = 'PARCELAMENTO_CONDICOES')) THEN "
                        + "BEGIN "
                        + "EXECUTE STATEMENT('ALTER TABLE PARCELAMENTO_CONDICOES ADD PARC_COND_ID INT NOT NULL PRIMARY KEY'); "
                        + "END "
                        + "END;");
                stm.execute("EXECUTE BLOCK AS "
                        + "BEGIN "
                        + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'PARC_COND_PARCELAS' AND RDB$RELATION_NAME = 'PARCELAMENTO_CONDICOES')) THEN "
                        + "BEGIN "
                        + "EXECUTE STATEMENT('ALTER TABLE PARCELAMENTO_CONDICOES ADD PARC_COND_PARCELAS INT NOT NULL'); "
                        + "END "
                        + "END;");
                stm.execute("EXECUTE BLOCK AS "
                        + "BEGIN "
                        + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'PARC_COND_JUROS' AND RDB$RELATION_NAME = 'PARCELAMENTO_CONDICOES')) THEN "
                        + "BEGIN "
                        + "EXECUTE STATEMENT('ALTER TABLE PARCELAMENTO_CONDICOES ADD PARC_COND_JUROS NUMERIC(15,3) NOT NULL'); "
                        + "END "
                        + "END;");
            } else {
                // The generator must exist before the trigger that calls gen_id on it, and the
                // table before its trigger.
                stm.execute("CREATE GENERATOR GEN_PARCELAMENTO_CONDICOES;");
                stm.executeUpdate("CREATE TABLE PARCELAMENTO_CONDICOES (PARC_COND_ID INT NOT NULL PRIMARY KEY, PARC_COND_JUROS NUMERIC(15,3) NOT NULL, PARC_COND_PARCELAS INT NOT NULL)");
                // The trigger always overwrites PARC_COND_ID with the next generator value,
                // stepping by 1, so an ID given in the INSERT is replaced.
                stm.executeUpdate("CREATE TRIGGER PARCELAMENTO_CONDICOES_BI FOR PARCELAMENTO_CONDICOES ACTIVE BEFORE INSERT POSITION 0 AS BEGIN new.PARC_COND_ID = gen_id(GEN_PARCELAMENTO_CONDICOES, 1); END");
            }
        } catch (Exception ex) {
            // Any failure stops the rest of this method's statements. Statements already run are
            // not undone here, and the error goes to the console and a dialog.
            ex.printStackTrace();
            IbrOptionpane.Show(null, ex.toString());
        }
    }

    private void CONDICOES_PAGAMENTO() {
        try (Connection conn = Class_Conexao_Banco_Dados.GetConnection();
                Statement stm = conn.createStatement();
                ResultSet rs = stm.executeQuery("SELECT * FROM RDB$RELATIONS WHERE RDB$FLAGS=1 and RDB$RELATION_NAME='CONDICOES_PAGAMENTO'")) {
            if (rs.next()) {
                stm.execute("EXECUTE BLOCK AS "
                        + "BEGIN "
                        + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'COND_PAG_ID' AND RDB$RELATION_NAME = 'CONDICOES_PAGAMENTO')) THEN "
                        + "BEGIN "
                        + "EXECUTE STATEMENT('ALTER TABLE CONDICOES_PAGAMENTO ADD COND_PAG_ID INT NOT NULL PRIMARY KEY'); "
                        + "END "
                        + "END;");
                stm.execute("EXECUTE BLOCK AS "
                        + "BEGIN "
                        + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'COND_PAG_DESC' AND RDB$RELATION_NAME = 'CONDICOES_PAGAMENTO')) THEN "
                        + "BEGIN "
                        + "EXECUTE STATEMENT('ALTER TABLE CONDICOES_PAGAMENTO ADD COND_PAG_DESC VARCHAR(255) DEFAULT ''A Vista'' NOT NULL'); "
                        + "END "
                        + "END;");
                stm.execute("EXECUTE BLOCK AS "
                        + "BEGIN "
                        + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'COND_PAG_PARC' AND RDB$RELATION_NAME = 'CONDICOES_PAGAMENTO')) THEN "
                        + "BEGIN "
                        + "EXECUTE STATEMENT('ALTER TABLE CONDICOES_PAGAMENTO ADD COND_PAG_PARC INT NOT NULL'); "
                        + "END "
                        + "END;");
                stm.execute("EXECUTE BLOCK AS "
                        + "BEGIN "
                        + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'COND_PAG_MOBILE' AND RDB$RELATION_NAME = 'CONDICOES_PAGAMENTO')) THEN "
                        + "BEGIN "
                        + "EXECUTE STATEMENT('ALTER TABLE CONDICOES_PAGAMENTO ADD COND_PAG_MOBILE CHAR(1) default ''N'' NOT NULL'); "
                        + "END "
                        + "END;");
                stm.execute("EXECUTE BLOCK AS "
                        + "BEGIN "
                        + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'COND_PAG_PRAZO' AND RDB$RELATION_NAME = 'CONDICOES_PAGAMENTO')) THEN "
                        + "BEGIN "
                        + "EXECUTE STATEMENT('ALTER TABLE CONDICOES_PAGAMENTO ADD COND_PAG_PRAZO VARCHAR(500)'); "
                        + "END "
                        + "END;");
            } else {
                stm.execute("CREATE GENERATOR GEN_COND_PAG;");
                stm.executeUpdate("CREATE TABLE CONDICOES_PAGAMENTO (COND_PAG_ID INT NOT NULL PRIMARY KEY, COND_PAG_DESC VARCHAR(255) DEFAULT 'A Vista' NOT NULL, COND_PAG_PARC INT NOT NULL, COND_PAG_MOBILE CHAR(1) default 'N' NOT NULL, COND_PAG_PRAZO VARCHAR(500))");
                // Same rule as for PARCELAMENTO_CONDICOES: COND_PAG_ID always comes from
                // GEN_COND_PAG, and a supplied value is overwritten.
                stm.executeUpdate("CREATE TRIGGER COND_PAG_BI FOR CONDICOES_PAGAMENTO ACTIVE BEFORE INSERT POSITION 0 AS BEGIN new.COND_PAG_ID = gen_id(GEN_COND_PAG, 1); END");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            IbrOptionpane.Show(null, ex.toString());
        }

    }

    private void CERTIFICADO_DIGITAL() {
        try (Connection conn = Class_Conexao_Banco_Dados.GetConnection();
                Statement stm = conn.createStatement();
                ResultSet rs = stm.executeQuery("SELECT * FROM RDB$RELATIONS WHERE RDB$FLAGS=1 and RDB$RELATION_NAME='CERTIFICADO_DIGITAL'")) {
            if (rs.next()) {
                stm.execute("EXECUTE BLOCK AS "
                        + "BEGIN "
                        + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CERTIFICADO_DIG_NAME' AND RDB$RELATION_NAME = 'CERTIFICADO_DIGITAL')) THEN "
                        + "BEGIN "
                        + "EXECUTE STATEMENT('ALTER TABLE CERTIFICADO_DIGITAL ADD CERTIFICADO_DIG_NAME VARCHAR(500)'); "
                        + "END "
                        + "END;");
                stm.execute("EXECUTE BLOCK AS "
                        + "BEGIN "
                        + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CERTIFICADO_DIG_SENHA' AND RDB$RELATION_NAME = 'CERTIFICADO_DIGITAL')) THEN "
                        + "BEGIN "
                        + "EXECUTE STATEMENT('ALTER TABLE CERTIFICADO_DIGITAL ADD CERTIFICADO_DIG_SENHA VARCHAR(50)'); "
                        + "END "
                        + "END;");
            } else {
                // This table has no key, generator or trigger, so rows are not numbered
                // automatically.
                stm.executeUpdate("CREATE TABLE CERTIFICADO_DIGITAL (CERTIFICADO_DIG_NAME VARCHAR(500), CERTIFICADO_DIG_SENHA VARCHAR(50))");

            }
        } catch (Exception ex) {
            IbrOptionpane.Show(null, ex.toString());
        }
    }

    private void CONFIGURA_MOBILE() {
        try (Connection conn = Class_Conexao_Banco_Dados.GetConnection();
                Statement stm = conn.createStatement();
                ResultSet rs = stm.executeQuery("SELECT * FROM RDB$RELATIONS WHERE RDB$FLAGS=1 and RDB$RELATION_NAME='CONFIGURA_MOBILE'")) {
            if (rs.next()) {
                stm.execute("EXECUTE BLOCK AS "
                        + "BEGIN "
                        + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'ALTERA_VALOR' AND RDB$RELATION_NAME = 'CONFIGURA_MOBILE')) THEN "
                        + "BEGIN "
                        + "EXECUTE STATEMENT('ALTER TABLE CONFIGURA_MOBILE ADD ALTERA_VALOR CHAR(1) NOT NULL'); "
                        + "END "
                        + "END;");
                stm.execute("EXECUTE BLOCK AS "
                        + "BEGIN "
                        + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'VINCULAR_CLIENTE' AND RDB$RELATION_NAME = 'CONFIGURA_MOBILE')) THEN "
                        + "BEGIN "
                        + "EXECUTE STATEMENT('ALTER TABLE CONFIGURA_MOBILE ADD VINCULAR_CLIENTE CHAR(1) NOT NULL'); "
                        + "END "
                        + "END;");
                stm.execute("EXECUTE BLOCK AS "
                        + "BEGIN "
                        + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'BAIXAR_ESTOQUE_PROPRIO' AND RDB$RELATION_NAME = 'CONFIGURA_MOBILE')) THEN "
                        + "BEGIN "
                        + "EXECUTE STATEMENT('ALTER TABLE CONFIGURA_MOBILE ADD BAIXAR_ESTOQUE_PROPRIO CHAR(1) NOT NULL'); "
                        + "END "
                        + "END;");
                stm.execute("EXECUTE BLOCK AS "
                        + "BEGIN "
                        + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'BAIXAR_ESTOQUE' AND RDB$RELATION_NAME = 'CONFIGURA_MOBILE')) THEN "
                        + "BEGIN "
                        + "EXECUTE STATEMENT('ALTER TABLE CONFIGURA_MOBILE ADD BAIXAR_ESTOQUE CHAR(1) NOT NULL'); "
                        + "END "
                        + "END;");
            } else {
                stm.executeUpdate("CREATE TABLE CONFIGURA_MOBILE (ALTERA_VALOR CHAR(1) NOT NULL, VINCULAR_CLIENTE CHAR(1) NOT NULL, BAIXAR_ESTOQUE_PROPRIO CHAR(1) NOT NULL, BAIXAR_ESTOQUE CHAR(1) NOT NULL)");
                // The single row of 'N' flags is inserted only when the table is created. An
                // existing table gets no row from this method, even if it is empty.
                stm.execute("insert into CONFIGURA_MOBILE values('N','N','N','N')");

            }
        } catch (Exception ex) {
            IbrOptionpane.Show(null, ex.toString());
        }
    }
}
