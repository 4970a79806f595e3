package brinemex;

import banco_de_dados.Class_Conexao_Banco_Dados;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

import personalizados.IbrOptionpane;

/**
 * Classe que executa um teste geral de todas as tabelas para ver se estão
 * atualizadas conforme o sistema. Verifica se existe tabela se existir procura
 * pelas colunas e se o banco estiver antigo atualiza inserindo as colunas que
 * estão faltando na tabela do banco de dados.
 */
public class Class_Atualizar_Tabelas_BD {

    /**
     * Creates PRODUTOS_MOD_ICMS with its ID generator and insert trigger, or adds any of its three
     * columns that are missing.
     */
    private void PRODUTOS_MOD_ICMS() {
        // Each method opens its own connection and statement, and try-with-resources closes both
        // even when a step fails.
        try (Connection conn = Class_Conexao_Banco_Dados.GetConnection();
                Statement stmt = conn.createStatement()) {

            // Only the first rs.next() is read here. Later stmt.execute calls on the same
            // Statement close this ResultSet, so it must not be read after them.
            try (ResultSet rs = stmt.executeQuery("SELECT * FROM RDB$RELATIONS WHERE RDB$FLAGS=1 and RDB$RELATION_NAME='PRODUTOS_MOD_ICMS'")) {

                /*
                 * Se a tabela já existe, cria os campos que estiverem faltando.
                 */
                if (rs.next()) {

                    // DDL cannot run directly inside PSQL, so each ALTER is wrapped in EXECUTE
                    // STATEMENT. The lookup in RDB$RELATION_FIELDS turns the block into a no-op
                    // when the column already exists, so the method can run on every pass.
                    stmt.execute("EXECUTE BLOCK AS BEGIN "
                            + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'PRODUTO_MOD_ICMS_ID' AND RDB$RELATION_NAME = 'PRODUTOS_MOD_ICMS')) "
                            + "THEN BEGIN EXECUTE STATEMENT('ALTER TABLE PRODUTOS_MOD_ICMS ADD PRODUTO_MOD_ICMS_ID INT NOT NULL PRIMARY KEY'); END END;");

                    stmt.execute("EXECUTE BLOCK AS BEGIN "
                            + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'PRODUTO_MOD_ICMS_VALOR' AND RDB$RELATION_NAME = 'PRODUTOS_MOD_ICMS')) "
                            + "THEN BEGIN EXECUTE STATEMENT('ALTER TABLE PRODUTOS_MOD_ICMS ADD PRODUTO_MOD_ICMS_VALOR INT NOT NULL'); END END;");

                    stmt.execute("EXECUTE BLOCK AS BEGIN "
                            + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'PRODUTO_MOD_ICMS_DESCR' AND RDB$RELATION_NAME = 'PRODUTOS_MOD_ICMS')) "
                            + "THEN BEGIN EXECUTE STATEMENT('ALTER TABLE PRODUTOS_MOD_ICMS ADD PRODUTO_MOD_ICMS_DESCR VARCHAR(255) NOT NULL'); END END;");

                } else {
                    /*
                     * Senão existe a tabela então vamos criar
                     */
                    stmt.execute("CREATE GENERATOR GEN_PRODUTO_MOD_ICMS;");

                    stmt.executeUpdate("CREATE TABLE PRODUTOS_MOD_ICMS ("
                            + "PRODUTO_MOD_ICMS_ID INT NOT NULL PRIMARY KEY, "
                            + "PRODUTO_MOD_ICMS_VALOR INT NOT NULL, "
                            + "PRODUTO_MOD_ICMS_DESCR VARCHAR(255) NOT NULL)");

                    // The generator and the table must exist before this trigger is created. The
                    // trigger replaces any ID given in an INSERT with the next generator value,
                    // e.g. 1, 2, 3 on a new generator.
                    stmt.executeUpdate("CREATE TRIGGER PRODUTO_MOD_ICMS_BI FOR PRODUTOS_MOD_ICMS ACTIVE BEFORE INSERT POSITION 0 "
                            + "AS BEGIN new.PRODUTO_MOD_ICMS_ID = gen_id(GEN_PRODUTO_MOD_ICMS, 1); END");
                }
            }
        } catch (Exception ex) {
            // Any failure is shown and swallowed, and the rest of this method is skipped. For
            // example, if the generator exists but the table does not, CREATE GENERATOR fails and
            // the table is never created.
            IbrOptionpane.Show(null, ex.toString());
        }
    }

    /**
     * Creates PRODUTOS_CFOP with its ID generator and insert trigger, or adds any missing columns.
     * The value column is fixed at 4 characters.
     */
    private void PRODUTOS_CFOP() {
        try (Connection conn = Class_Conexao_Banco_Dados.GetConnection();
                Statement stmt = conn.createStatement()) {

            try (ResultSet rs = stmt.executeQuery("SELECT * FROM RDB$RELATIONS WHERE RDB$FLAGS=1 and RDB$RELATION_NAME='PRODUTOS_CFOP'")) {

                /*
                 * Se a tabela já existe, cria os campos que estiverem faltando.
                 */
                if (rs.next()) {

                    stmt.execute("EXECUTE BLOCK AS BEGIN "
                            + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'PRODUTO_CFOP_ID' AND RDB$RELATION_NAME = 'PRODUTOS_CFOP')) "
                            + "THEN BEGIN EXECUTE STATEMENT('ALTER TABLE PRODUTOS_CFOP ADD PRODUTO_CFOP_ID INT NOT NULL PRIMARY KEY'); END END;");

                    stmt.execute("EXECUTE BLOCK AS BEGIN "
                            + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'PRODUTO_CFOP_VALOR' AND RDB$RELATION_NAME = 'PRODUTOS_CFOP')) "
                            + "THEN BEGIN EXECUTE STATEMENT('ALTER TABLE PRODUTOS_CFOP ADD PRODUTO_CFOP_VALOR CHAR(4) NOT NULL'); END END;");

                    stmt.execute("EXECUTE BLOCK AS BEGIN "
                            + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'PRODUTO_CFOP_DESCR' AND RDB$RELATION_NAME = 'PRODUTOS_CFOP')) "
                            + "THEN BEGIN EXECUTE STATEMENT('ALTER TABLE PRODUTOS_CFOP ADD PRODUTO_CFOP_DESCR VARCHAR(1000) NOT NULL'); END END;");

                } else {
                    /*
                     * Senão existe a tabela então vamos criar
                     */
                    stmt.execute("CREATE GENERATOR GEN_PRODUTO_CFOP;");

                    stmt.executeUpdate("CREATE TABLE PRODUTOS_CFOP ("
                            + "PRODUTO_CFOP_ID INT NOT NULL PRIMARY KEY, "
                            + "PRODUTO_CFOP_VALOR CHAR(4) NOT NULL, "
                            + "PRODUTO_CFOP_DESCR VARCHAR(1000) NOT NULL)");

                    stmt.executeUpdate("CREATE TRIGGER PRODUTO_CFOP_BI FOR PRODUTOS_CFOP ACTIVE BEFORE INSERT POSITION 0 "
                            + "AS BEGIN new.PRODUTO_CFOP_ID = gen_id(GEN_PRODUTO_CFOP, 1); END");
                }
            }
        } catch (Exception ex) {
            IbrOptionpane.Show(null, ex.toString());
        }
    }

    /**
     * Creates PRODUTOS_CST with its ID generator and insert trigger, or adds any missing columns.
     * The value column is fixed at 3 characters.
     */
    private void PRODUTOS_CST() {
        try (Connection conn = Class_Conexao_Banco_Dados.GetConnection();
                Statement stmt = conn.createStatement()) {

            try (ResultSet rs = stmt.executeQuery("SELECT * FROM RDB$RELATIONS WHERE RDB$FLAGS=1 and RDB$RELATION_NAME='PRODUTOS_CST'")) {

                /*
                 * Se a tabela já existe, cria os campos que estiverem faltando.
                 */
                if (rs.next()) {

                    stmt.execute("EXECUTE BLOCK AS BEGIN "
                            + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'PRODUTO_CST_ID' AND RDB$RELATION_NAME = 'PRODUTOS_CST')) "
                            + "THEN BEGIN EXECUTE STATEMENT('ALTER TABLE PRODUTOS_CST ADD PRODUTO_CST_ID INT NOT NULL PRIMARY KEY'); END END;");

                    stmt.execute("EXECUTE BLOCK AS BEGIN "
                            + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'PRODUTO_CST_VALOR' AND RDB$RELATION_NAME = 'PRODUTOS_CST')) "
                            + "THEN BEGIN EXECUTE STATEMENT('ALTER TABLE PRODUTOS_CST ADD PRODUTO_CST_VALOR CHAR(3) NOT NULL'); END END;");

                    stmt.execute("EXECUTE BLOCK AS BEGIN "
                            + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'PRODUTO_CST_DESCR' AND RDB$RELATION_NAME = 'PRODUTOS_CST')) "
                            + "THEN BEGIN EXECUTE STATEMENT('ALTER TABLE PRODUTOS_CST ADD PRODUTO_CST_DESCR VARCHAR(500) NOT NULL'); END END;");

                } else {
                    /*
                     * Senão existe a tabela então vamos criar
                     */
                    stmt.execute("CREATE GENERATOR GEN_PRODUTO_CST;");

                    stmt.executeUpdate("CREATE TABLE PRODUTOS_CST ("
                            + "PRODUTO_CST_ID INT NOT NULL PRIMARY KEY, "
                            + "PRODUTO_CST_VALOR CHAR(3) NOT NULL, "
                            + "PRODUTO_CST_DESCR VARCHAR(500) NOT NULL)");

                    stmt.executeUpdate("CREATE TRIGGER PRODUTO_CST_BI FOR PRODUTOS_CST ACTIVE BEFORE INSERT POSITION 0 "
                            + "AS BEGIN new.PRODUTO_CST_ID = gen_id(GEN_PRODUTO_CST, 1); END");
                }
            }
        } catch (Exception ex) {
            IbrOptionpane.Show(null, ex.toString());
        }
    }

    /**
     * Creates PRODUTOS_INDICE_ALIQ or adds its missing columns. This table has no generator,
     * trigger or primary key, so every column is supplied on insert and duplicate rows are
     * accepted.
     */
    private void PRODUTOS_INDICE_ALIQ() {
        try (Connection conn = Class_Conexao_Banco_Dados.GetConnection();
                Statement stmt = conn.createStatement()) {

            try (ResultSet rs = stmt.executeQuery("SELECT * FROM RDB$RELATIONS WHERE RDB$FLAGS=1 and RDB$RELATION_NAME='PRODUTOS_INDICE_ALIQ'")) {

                /*
                 * Se a tabela já existe, cria os campos que estiverem faltando.
                 */
                if (rs.next()) {

                    stmt.execute("EXECUTE BLOCK AS BEGIN "
                            + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'PRODUTO_IND_ALIQ_MAC' AND RDB$RELATION_NAME = 'PRODUTOS_INDICE_ALIQ')) "
                            + "THEN BEGIN EXECUTE STATEMENT('ALTER TABLE PRODUTOS_INDICE_ALIQ ADD PRODUTO_IND_ALIQ_MAC CHAR(32) NOT NULL'); END END;");

                    stmt.execute("EXECUTE BLOCK AS BEGIN "
                            + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'PRODUTO_ALIQ_ID' AND RDB$RELATION_NAME = 'PRODUTOS_INDICE_ALIQ')) "
                            + "THEN BEGIN EXECUTE STATEMENT('ALTER TABLE PRODUTOS_INDICE_ALIQ ADD PRODUTO_ALIQ_ID INT NOT NULL'); END END;");

                    stmt.execute("EXECUTE BLOCK AS BEGIN "
                            + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'PRODUTO_IND_ALIQ_POS' AND RDB$RELATION_NAME = 'PRODUTOS_INDICE_ALIQ')) "
                            + "THEN BEGIN EXECUTE STATEMENT('ALTER TABLE PRODUTOS_INDICE_ALIQ ADD PRODUTO_IND_ALIQ_POS INT NOT NULL'); END END;");

                } else {
                    /*
                     * Senão existe a tabela então vamos criar
                     */
                    stmt.executeUpdate("CREATE TABLE PRODUTOS_INDICE_ALIQ ("
                            + "PRODUTO_IND_ALIQ_MAC CHAR(32) NOT NULL, "
                            + "PRODUTO_ALIQ_ID INT NOT NULL, "
                            + "PRODUTO_IND_ALIQ_POS INT NOT NULL)");

                    // PRODUTOS_ALIQUOTAS must already exist for this constraint. If it does not,
                    // the table above stays created without the foreign key, and the
                    // existing-table branch never adds it.
                    stmt.executeUpdate("alter table PRODUTOS_INDICE_ALIQ add constraint FK_PRODUTO_IND_ALIQ "
                            + "foreign key (PRODUTO_ALIQ_ID) references PRODUTOS_ALIQUOTAS(PRODUTO_ALIQ_ID)");
                }
            }
        } catch (Exception ex) {
            IbrOptionpane.Show(null, ex.toString());
        }
    }

    /**
     * Creates PRODUTOS_ALIQUOTAS, or brings an existing one up to date. On an existing table it
     * also converts the value column's type and adjusts the '18' rate when the company's city is
     * in RS.
     */
    private void PRODUTOS_ALIQUOTAS() {
        try (Connection conn = Class_Conexao_Banco_Dados.GetConnection();
                Statement stmt = conn.createStatement()) {

            try (ResultSet rs = stmt.executeQuery("SELECT * FROM RDB$RELATIONS WHERE RDB$FLAGS=1 and RDB$RELATION_NAME='PRODUTOS_ALIQUOTAS'")) {

                /*
                 * Se a tabela já existe, cria os campos que estiverem faltando.
                 */
                if (rs.next()) {

                    // In the existing-table branch, the ID column is added with PRIMARY KEY only
                    // when it is absent. On a table that already has rows or a key, that ALTER
                    // raises an error and the later steps are skipped.
                    stmt.execute("EXECUTE BLOCK AS BEGIN "
                            + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'PRODUTO_ALIQ_ID' AND RDB$RELATION_NAME = 'PRODUTOS_ALIQUOTAS')) "
                            + "THEN BEGIN EXECUTE STATEMENT('ALTER TABLE PRODUTOS_ALIQUOTAS ADD PRODUTO_ALIQ_ID INT NOT NULL PRIMARY KEY'); END END;");

                    // The type change after this block runs on every pass. A fresh table has a
                    // CHAR(2) value column, and this change is what lets values like '17.50' (5
                    // characters) fit. The RS update after it only touches rows equal to '18', so
                    // repeating it changes nothing once they are converted.
                    stmt.execute("EXECUTE BLOCK AS BEGIN "
                            + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'PRODUTO_ALIQ_VALOR' AND RDB$RELATION_NAME = 'PRODUTOS_ALIQUOTAS')) "
                            + "THEN BEGIN EXECUTE STATEMENT('ALTER TABLE PRODUTOS_ALIQUOTAS ADD PRODUTO_ALIQ_VALOR VARCHAR(10) NOT NULL'); END END;");

                    // Força o campo para VARCHAR(10) com character set NONE.
                    stmt.execute("ALTER TABLE PRODUTOS_ALIQUOTAS ALTER PRODUTO_ALIQ_VALOR TYPE VARCHAR(10) CHARACTER SET NONE");

                    // Testa se o estado da empresa é RS, pois se for, corrige a aliquota de 18 para 17.50
                    stmt.execute("EXECUTE BLOCK AS BEGIN "
                            + "IF(EXISTS(SELECT CIDADE_UF FROM CIDADES inner join INF_EMPRESA on CIDADES.CIDADE_ID = INF_EMPRESA.EMPRESA_CIDADE WHERE CIDADE_UF = 'RS')) "
                            + "THEN BEGIN UPDATE PRODUTOS_ALIQUOTAS SET PRODUTO_ALIQ_VALOR='17.50' WHERE PRODUTO_ALIQ_VALOR='18'; END END;");

                } else {
                    /*
                     * Senão existe a tabela então vamos criar
                     */
                    stmt.execute("CREATE GENERATOR GEN_PRODUTO_ALIQ;");

                    // The value column starts as CHAR(2). It is widened to VARCHAR(10) only when a
                    // later run finds the table already present.
                    stmt.executeUpdate("CREATE TABLE PRODUTOS_ALIQUOTAS ("
                            + "PRODUTO_ALIQ_ID INT NOT NULL PRIMARY KEY, "
                            + "PRODUTO_ALIQ_VALOR CHAR(2) NOT NULL)");

                    stmt.executeUpdate("CREATE TRIGGER PRODUTO_ALIQ_BI FOR PRODUTOS_ALIQUOTAS ACTIVE BEFORE INSERT POSITION 0 "
                            + "AS BEGIN new.PRODUTO_ALIQ_ID = gen_id(GEN_PRODUTO_ALIQ, 1); END");
                }
            }
        } catch (Exception ex) {
            IbrOptionpane.Show(null, ex.toString());
        }
    }

}
