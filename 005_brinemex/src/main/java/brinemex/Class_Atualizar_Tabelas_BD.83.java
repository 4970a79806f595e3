package brinemex;

import banco_de_dados.Class_Conexao_Banco_Dados;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

import personalizados.IbrOptionpane;

/**
 * Brings the CT-e detail tables up to the expected layout. Each method either creates its table or
 * adds the columns that are missing, so running it again on an up-to-date database changes
 * nothing.
 */
public class Class_Atualizar_Tabelas_BD {

    /**
     * Creates CTE_INF_CARGA or adds its missing columns. Every column is linked to a CT-e through
     * CTE_ID.
     */
    private void CTE_INF_CARGA() {
        try (Connection conn = Class_Conexao_Banco_Dados.GetConnection()) {
            try (Statement stmt = conn.createStatement()) {

                // Checks whether the table exists by looking in RDB$RELATIONS with RDB$FLAGS=1. If
                // no row comes back, the else branch creates the table from scratch.
                String sql = "SELECT * FROM RDB$RELATIONS WHERE RDB$FLAGS=1 and RDB$RELATION_NAME='CTE_INF_CARGA'";
                try (ResultSet rs = stmt.executeQuery(sql)) {
                    // Every execute below reuses stmt, and under JDBC that closes rs. So rs must
                    // not be read after this first call.
                    if (rs.next()) {

                        // Firebird does not allow DDL directly inside PSQL, so each ALTER is
                        // wrapped in EXECUTE STATEMENT. The check on RDB$RELATION_FIELDS makes it
                        // run only while the column is absent. The foreign key sits in the same
                        // IF, so it is added only together with a new CTE_ID column.
                        stmt.execute("EXECUTE BLOCK AS "
                                + "BEGIN "
                                + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CTE_ID' AND RDB$RELATION_NAME = 'CTE_INF_CARGA')) THEN "
                                + "BEGIN EXECUTE STATEMENT('ALTER TABLE CTE_INF_CARGA ADD CTE_ID INT NOT NULL'); "
                                + "EXECUTE STATEMENT('alter table CTE_INF_CARGA add constraint FK_CTE_INF_CARGA_ID foreign key (CTE_ID) references CTE_DADOS(CTE_DADOS_ID)'); "
                                + "END END;");

                        // NUMERIC(15,3) keeps three decimals and up to 12 integer digits; for
                        // example, 1234.5 is stored as 1234.500.
                        stmt.execute("EXECUTE BLOCK AS "
                                + "BEGIN "
                                + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CTE_INF_CARGA_VALOR' AND RDB$RELATION_NAME = 'CTE_INF_CARGA')) THEN "
                                + "BEGIN EXECUTE STATEMENT('ALTER TABLE CTE_INF_CARGA ADD CTE_INF_CARGA_VALOR NUMERIC(15,3) NOT NULL'); END END;");

                        stmt.execute("EXECUTE BLOCK AS "
                                + "BEGIN "
                                + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CTE_INF_CARGA_PROD_PREDOM' AND RDB$RELATION_NAME = 'CTE_INF_CARGA')) THEN "
                                + "BEGIN EXECUTE STATEMENT('ALTER TABLE CTE_INF_CARGA ADD CTE_INF_CARGA_PROD_PREDOM VARCHAR(255) NOT NULL'); END END;");

                        stmt.execute("EXECUTE BLOCK AS "
                                + "BEGIN "
                                + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CTE_INF_CARGA_OUTRAS_CARACT' AND RDB$RELATION_NAME = 'CTE_INF_CARGA')) THEN "
                                + "BEGIN EXECUTE STATEMENT('ALTER TABLE CTE_INF_CARGA ADD CTE_INF_CARGA_OUTRAS_CARACT VARCHAR(255) NOT NULL'); END END;");

                    } else {

                        // This column list must match the ALTER branch above. A column added in
                        // only one place will exist only on databases that took that branch.
                        sql = "CREATE TABLE CTE_INF_CARGA (CTE_ID INT NOT NULL, CTE_INF_CARGA_VALOR NUMERIC(15,3) NOT NULL, CTE_INF_CARGA_PROD_PREDOM VARCHAR(255) NOT NULL, CTE_INF_CARGA_OUTRAS_CARACT VARCHAR(255) NOT NULL)";
                        stmt.executeUpdate(sql);

                        // The foreign key is added after the CREATE as a separate step. CTE_DADOS
                        // with CTE_DADOS_ID must already exist, or this statement throws and the
                        // table is left without the constraint.
                        stmt.executeUpdate("alter table CTE_INF_CARGA add constraint FK_CTE_INF_CARGA_ID foreign key (CTE_ID) references CTE_DADOS(CTE_DADOS_ID)");
                    }
                }
            }
        } catch (Exception ex) {
            // Any error ends here: the remaining steps are skipped and nothing is rethrown, so the
            // caller cannot tell that the update stopped partway.
            IbrOptionpane.Show(null, ex.toString());
        }
    }

    /**
     * Creates CTE_QUANTIDADES or adds its missing columns, following the same pattern as
     * CTE_INF_CARGA.
     */
    private void CTE_QUANTIDADES() {
        try (Connection conn = Class_Conexao_Banco_Dados.GetConnection()) {
            try (Statement stmt = conn.createStatement()) {

                String sql = "SELECT * FROM RDB$RELATIONS WHERE RDB$FLAGS=1 and RDB$RELATION_NAME='CTE_QUANTIDADES'";
                try (ResultSet rs = stmt.executeQuery(sql)) {
                    if (rs.next()) {

                        //VERIFICANDO SE A COLUNA EXISTE
                        stmt.execute("EXECUTE BLOCK AS "
                                + "BEGIN "
                                + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CTE_ID' AND RDB$RELATION_NAME = 'CTE_QUANTIDADES')) THEN "
                                + "BEGIN EXECUTE STATEMENT('ALTER TABLE CTE_QUANTIDADES ADD CTE_ID INT NOT NULL'); "
                                + "EXECUTE STATEMENT('alter table CTE_QUANTIDADES add constraint FK_CTE_QUANTIDADES_ID foreign key (CTE_ID) references CTE_DADOS(CTE_DADOS_ID)'); "
                                + "END END;");

                        // CHAR(2) is fixed width, so a one-character code is stored padded with a
                        // space.
                        stmt.execute("EXECUTE BLOCK AS "
                                + "BEGIN "
                                + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CTE_QUANTIDADES_COD_MEDIDA' AND RDB$RELATION_NAME = 'CTE_QUANTIDADES')) THEN "
                                + "BEGIN EXECUTE STATEMENT('ALTER TABLE CTE_QUANTIDADES ADD CTE_QUANTIDADES_COD_MEDIDA CHAR(2) NOT NULL'); END END;");

                        stmt.execute("EXECUTE BLOCK AS "
                                + "BEGIN "
                                + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CTE_QUANTIDADES_TIPO_MEDIDA' AND RDB$RELATION_NAME = 'CTE_QUANTIDADES')) THEN "
                                + "BEGIN EXECUTE STATEMENT('ALTER TABLE CTE_QUANTIDADES ADD CTE_QUANTIDADES_TIPO_MEDIDA VARCHAR(255) NOT NULL'); END END;");

                        stmt.execute("EXECUTE BLOCK AS "
                                + "BEGIN "
                                + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CTE_QUANTIDADES_QNT' AND RDB$RELATION_NAME = 'CTE_QUANTIDADES')) THEN "
                                + "BEGIN EXECUTE STATEMENT('ALTER TABLE CTE_QUANTIDADES ADD CTE_QUANTIDADES_QNT NUMERIC(15,3) NOT NULL'); END END;");

                    } else {

                        // Keep this in step with the column checks above; types and NOT NULL must
                        // be identical in both branches.
                        sql = "CREATE TABLE CTE_QUANTIDADES (CTE_ID INT NOT NULL, CTE_QUANTIDADES_COD_MEDIDA CHAR(2) NOT NULL, CTE_QUANTIDADES_TIPO_MEDIDA VARCHAR(255) NOT NULL, CTE_QUANTIDADES_QNT NUMERIC(15,3) NOT NULL)";
                        stmt.executeUpdate(sql);

                        // Needs CTE_DADOS to exist before this runs.
                        stmt.executeUpdate("alter table CTE_QUANTIDADES add constraint FK_CTE_QUANTIDADES_ID foreign key (CTE_ID) references CTE_DADOS(CTE_DADOS_ID)");

                    }
                }
            }

        } catch (Exception ex) {
            IbrOptionpane.Show(null, ex.toString());
        }
    }

    /**
     * Creates CTE_DOC_NFE or adds its missing columns, following the same pattern as the other
     * tables.
     */
    private void CTE_DOC_NFE() {
        try (Connection conn = Class_Conexao_Banco_Dados.GetConnection()) {
            try (Statement stmt = conn.createStatement()) {

                String sql = "SELECT * FROM RDB$RELATIONS WHERE RDB$FLAGS=1 and RDB$RELATION_NAME='CTE_DOC_NFE'";
                try (ResultSet rs = stmt.executeQuery(sql)) {
                    if (rs.next()) {

                        //VERIFICANDO SE A COLUNA EXISTE
                        stmt.execute("EXECUTE BLOCK AS "
                                + "BEGIN "
                                + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CTE_ID' AND RDB$RELATION_NAME = 'CTE_DOC_NFE')) THEN "
                                + "BEGIN EXECUTE STATEMENT('ALTER TABLE CTE_DOC_NFE ADD CTE_ID INT NOT NULL'); "
                                + "EXECUTE STATEMENT('alter table CTE_DOC_NFE add constraint FK_CTE_DOC_NFE_ID foreign key (CTE_ID) references CTE_DADOS(CTE_DADOS_ID)'); "
                                + "END END;");

                        // The column name in the check must be written in upper case. Unquoted
                        // names are stored that way in RDB$RELATION_FIELDS, and a lower-case
                        // literal would never match, so the ALTER would run again and fail.
                        stmt.execute("EXECUTE BLOCK AS "
                                + "BEGIN "
                                + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CTE_DOC_NFE_CHAVE' AND RDB$RELATION_NAME = 'CTE_DOC_NFE')) THEN "
                                + "BEGIN EXECUTE STATEMENT('ALTER TABLE CTE_DOC_NFE ADD CTE_DOC_NFE_CHAVE VARCHAR(44) NOT NULL'); END END;");

                    } else {

                        // CTE_DOC_NFE_CHAVE holds at most 44 characters, the same as in the ALTER
                        // branch.
                        sql = "CREATE TABLE CTE_DOC_NFE (CTE_ID INT NOT NULL, CTE_DOC_NFE_CHAVE VARCHAR(44) NOT NULL)";
                        stmt.executeUpdate(sql);

                        stmt.executeUpdate("alter table CTE_DOC_NFE add constraint FK_CTE_DOC_NFE_ID foreign key (CTE_ID) references CTE_DADOS(CTE_DADOS_ID)");

                    }
                }
            }

        } catch (Exception ex) {
            IbrOptionpane.Show(null, ex.toString());
        }
    }

    /**
     * Creates CTE_DOC_NF or adds its missing columns. Each column is checked and added in its own
     * EXECUTE BLOCK, so one that already exists does not stop the others.
     */
    private void CTE_DOC_NF() {
        try (Connection conn = Class_Conexao_Banco_Dados.GetConnection()) {
            try (Statement stmt = conn.createStatement()) {

                String sql = "SELECT * FROM RDB$RELATIONS WHERE RDB$FLAGS=1 and RDB$RELATION_NAME='CTE_DOC_NF'";
                try (ResultSet rs = stmt.executeQuery(sql)) {
                    if (rs.next()) {

                        //VERIFICANDO SE A COLUNA EXISTE
                        stmt.execute("EXECUTE BLOCK AS "
                                + "BEGIN "
                                + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CTE_ID' AND RDB$RELATION_NAME = 'CTE_DOC_NF')) THEN "
                                + "BEGIN EXECUTE STATEMENT('ALTER TABLE CTE_DOC_NF ADD CTE_ID INT NOT NULL'); "
                                + "EXECUTE STATEMENT('alter table CTE_DOC_NF add constraint FK_CTE_DOC_NF_ID foreign key (CTE_ID) references CTE_DADOS(CTE_DADOS_ID)'); "
                                + "END END;");

                        stmt.execute("EXECUTE BLOCK AS "
                                + "BEGIN "
                                + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CTE_DOC_NF_SERIE' AND RDB$RELATION_NAME = 'CTE_DOC_NF')) THEN "
                                + "BEGIN EXECUTE STATEMENT('ALTER TABLE CTE_DOC_NF ADD CTE_DOC_NF_SERIE VARCHAR(20) NOT NULL'); END END;");

                        stmt.execute("EXECUTE BLOCK AS "
                                + "BEGIN "
                                + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CTE_DOC_NF_NUMERO' AND RDB$RELATION_NAME = 'CTE_DOC_NF')) THEN "
                                + "BEGIN EXECUTE STATEMENT('ALTER TABLE CTE_DOC_NF ADD CTE_DOC_NF_NUMERO VARCHAR(20) NOT NULL'); END END;");

                        // DATE holds no time of day, so any time part is not kept in this column.
                        stmt.execute("EXECUTE BLOCK AS "
                                + "BEGIN "
                                + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CTE_DOC_NF_DATA' AND RDB$RELATION_NAME = 'CTE_DOC_NF')) THEN "
                                + "BEGIN EXECUTE STATEMENT('ALTER TABLE CTE_DOC_NF ADD CTE_DOC_NF_DATA DATE NOT NULL'); END END;");

                        stmt.execute("EXECUTE BLOCK AS "
                                + "BEGIN "
                                + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CTE_DOC_NF_MODELO' AND RDB$RELATION_NAME = 'CTE_DOC_NF')) THEN "
                                + "BEGIN EXECUTE STATEMENT('ALTER TABLE CTE_DOC_NF ADD CTE_DOC_NF_MODELO CHAR(2) NOT NULL'); END END;");

                        // CFOP is stored as INT, not text, in both branches.
                        stmt.execute("EXECUTE BLOCK AS "
                                + "BEGIN "
                                + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CTE_DOC_NF_CFOP' AND RDB$RELATION_NAME = 'CTE_DOC_NF')) THEN "
                                + "BEGIN EXECUTE STATEMENT('ALTER TABLE CTE_DOC_NF ADD CTE_DOC_NF_CFOP INT NOT NULL'); END END;");

                        // The ICMS bases and values below all use NUMERIC(15,3), the same as in
                        // CREATE TABLE.
                        stmt.execute("EXECUTE BLOCK AS "
                                + "BEGIN "
                                + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CTE_DOC_NF_BC_ICMS' AND RDB$RELATION_NAME = 'CTE_DOC_NF')) THEN "
                                + "BEGIN EXECUTE STATEMENT('ALTER TABLE CTE_DOC_NF ADD CTE_DOC_NF_BC_ICMS NUMERIC(15,3) NOT NULL'); END END;");

                        stmt.execute("EXECUTE BLOCK AS "
                                + "BEGIN "
                                + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CTE_DOC_NF_VALOR_ICMS' AND RDB$RELATION_NAME = 'CTE_DOC_NF')) THEN "
                                + "BEGIN EXECUTE STATEMENT('ALTER TABLE CTE_DOC_NF ADD CTE_DOC_NF_VALOR_ICMS NUMERIC(15,3) NOT NULL'); END END;");

                        stmt.execute("EXECUTE BLOCK AS "
                                + "BEGIN "
                                + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CTE_DOC_NF_BC_ICMS_ST' AND RDB$RELATION_NAME = 'CTE_DOC_NF')) THEN "
                                + "BEGIN EXECUTE STATEMENT('ALTER TABLE CTE_DOC_NF ADD CTE_DOC_NF_BC_ICMS_ST NUMERIC(15,3) NOT NULL'); END END;");

                        stmt.execute("EXECUTE BLOCK AS "
                                + "BEGIN "
                                + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CTE_DOC_NF_VALOR_ICMS_ST' AND RDB$RELATION_NAME = 'CTE_DOC_NF')) THEN "
                                + "BEGIN EXECUTE STATEMENT('ALTER TABLE CTE_DOC_NF ADD CTE_DOC_NF_VALOR_ICMS_ST NUMERIC(15,3) NOT NULL'); END END;");

                        stmt.execute("EXECUTE BLOCK AS "
                                + "BEGIN "
                                + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CTE_DOC_NF_VALOR_PROD' AND RDB$RELATION_NAME = 'CTE_DOC_NF')) THEN "
                                + "BEGIN EXECUTE STATEMENT('ALTER TABLE CTE_DOC_NF ADD CTE_DOC_NF_VALOR_PROD NUMERIC(15,3) NOT NULL'); END END;");

                        stmt.execute("EXECUTE BLOCK AS "
                                + "BEGIN "
                                + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CTE_DOC_NF_VALOR_NOTA' AND RDB$RELATION_NAME = 'CTE_DOC_NF')) THEN "
                                + "BEGIN EXECUTE STATEMENT('ALTER TABLE CTE_DOC_NF ADD CTE_DOC_NF_VALOR_NOTA NUMERIC(15,3) NOT NULL'); END END;");

                    } else {

                        // The column order here only fixes the layout of newly created tables. On
                        // older databases, added columns end up after the existing ones, so code
                        // must select columns by name.
                        sql = "CREATE TABLE CTE_DOC_NF ("
                                + "CTE_ID INT NOT NULL, "
                                + "CTE_DOC_NF_SERIE VARCHAR(20) NOT NULL, "
                                + "CTE_DOC_NF_NUMERO VARCHAR(20) NOT NULL, "
                                + "CTE_DOC_NF_DATA DATE NOT NULL, "
                                + "CTE_DOC_NF_MODELO CHAR(2) NOT NULL, "
                                + "CTE_DOC_NF_CFOP INT NOT NULL, "
                                + "CTE_DOC_NF_BC_ICMS NUMERIC(15,3) NOT NULL, "
                                + "CTE_DOC_NF_VALOR_ICMS NUMERIC(15,3) NOT NULL, "
                                + "CTE_DOC_NF_BC_ICMS_ST NUMERIC(15,3) NOT NULL, "
                                + "CTE_DOC_NF_VALOR_ICMS_ST NUMERIC(15,3) NOT NULL, "
                                + "CTE_DOC_NF_VALOR_PROD NUMERIC(15,3) NOT NULL, "
                                + "CTE_DOC_NF_VALOR_NOTA NUMERIC(15,3) NOT NULL)";
                        stmt.executeUpdate(sql);

                        // The constraint name FK_CTE_DOC_NF_ID must be the same one used in the
                        // ALTER branch, so that both paths end with one constraint of that name.
                        stmt.executeUpdate("alter table CTE_DOC_NF add constraint FK_CTE_DOC_NF_ID foreign key (CTE_ID) references CTE_DADOS(CTE_DADOS_ID)");

                    }
                }
            }

        } catch (Exception ex) {
            // The exception text is shown with no parent window, and the method then simply
            // returns.
            IbrOptionpane.Show(null, ex.toString());
        }
    }

}
