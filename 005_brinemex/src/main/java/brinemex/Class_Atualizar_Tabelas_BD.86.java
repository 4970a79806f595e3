package brinemex;

import banco_de_dados.Class_Conexao_Banco_Dados;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

import personalizados.IbrOptionpane;

/**
 * Brings the Firebird schema for CTE_VEICULO and CTE_STATUS up to date. Each method can be run
 * again and again: an existing table only gains the columns it lacks, and a missing table is
 * created whole.
 */
public class Class_Atualizar_Tabelas_BD {

    /**
     * Upgrades or creates CTE_VEICULO. The ALTER blocks and the CREATE TABLE below must list the
     * same columns with the same types and defaults. A new column has to go into both places, or
     * fresh and upgraded databases will differ. The foreign key needs CTE_DADOS with CTE_DADOS_ID
     * to exist before this runs.
     */
    private void CTE_VEICULO() {
        try (Connection conn = Class_Conexao_Banco_Dados.GetConnection(); Statement stmt = conn.createStatement()) {
            // Adds the missing columns when the table exists, otherwise creates it
            try (ResultSet rs = stmt.executeQuery("SELECT * FROM RDB$RELATIONS WHERE RDB$FLAGS=1 and RDB$RELATION_NAME='CTE_VEICULO'")) {
                // Only whether a row exists is used. The first stmt.execute below runs on the same
                // Statement, which under JDBC closes this ResultSet, so rs must not be read after
                // this check.
                if (rs.next()) {
                    // Firebird does not accept DDL directly in PSQL, so each column is looked up
                    // in the catalog and added through EXECUTE STATEMENT inside an EXECUTE BLOCK.
                    // The catalog stores unquoted names in uppercase, so the names in the lookup
                    // must stay uppercase to match. The foreign key is added only together with a
                    // newly added CTE_ID. If CTE_ID already exists without the constraint, nothing
                    // here adds it.
                    stmt.execute("EXECUTE BLOCK\n"
                            + "AS\n"
                            + "BEGIN\n"
                            + "  IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CTE_ID' AND RDB$RELATION_NAME = 'CTE_VEICULO')) THEN\n"
                            + "    BEGIN\n"
                            + "      EXECUTE STATEMENT('ALTER TABLE CTE_VEICULO ADD CTE_ID INT NOT NULL');\n"
                            + "      EXECUTE STATEMENT('alter table CTE_VEICULO add constraint FK_CTE_VEICULO_ID foreign key (CTE_ID) references CTE_DADOS(CTE_DADOS_ID)');\n"
                            + "    END\n"
                            + "END;");

                    // Each column has its own block, and the blocks run in order. An exception in
                    // any block skips all the later ones, which leaves the table partly upgraded
                    // until the next run.
                    stmt.execute("EXECUTE BLOCK\n"
                            + "AS\n"
                            + "BEGIN\n"
                            + "  IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CTE_VEICULO_RENAVAM' AND RDB$RELATION_NAME = 'CTE_VEICULO')) THEN\n"
                            + "    BEGIN\n"
                            + "      EXECUTE STATEMENT('ALTER TABLE CTE_VEICULO ADD CTE_VEICULO_RENAVAM VARCHAR(20)');\n"
                            + "    END\n"
                            + "END;");

                    stmt.execute("EXECUTE BLOCK\n"
                            + "AS\n"
                            + "BEGIN\n"
                            + "  IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CTE_VEICULO_PLACA' AND RDB$RELATION_NAME = 'CTE_VEICULO')) THEN\n"
                            + "    BEGIN\n"
                            + "      EXECUTE STATEMENT('ALTER TABLE CTE_VEICULO ADD CTE_VEICULO_PLACA CHAR(7)');\n"
                            + "    END\n"
                            + "END;");

                    stmt.execute("EXECUTE BLOCK\n"
                            + "AS\n"
                            + "BEGIN\n"
                            + "  IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CTE_VEICULO_TARA' AND RDB$RELATION_NAME = 'CTE_VEICULO')) THEN\n"
                            + "    BEGIN\n"
                            + "      EXECUTE STATEMENT('ALTER TABLE CTE_VEICULO ADD CTE_VEICULO_TARA NUMERIC(15,3)');\n"
                            + "    END\n"
                            + "END;");

                    stmt.execute("EXECUTE BLOCK\n"
                            + "AS\n"
                            + "BEGIN\n"
                            + "  IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CTE_VEICULO_CAPACIDADE_KG' AND RDB$RELATION_NAME = 'CTE_VEICULO')) THEN\n"
                            + "    BEGIN\n"
                            + "      EXECUTE STATEMENT('ALTER TABLE CTE_VEICULO ADD CTE_VEICULO_CAPACIDADE_KG NUMERIC(15,3)');\n"
                            + "    END\n"
                            + "END;");

                    stmt.execute("EXECUTE BLOCK\n"
                            + "AS\n"
                            + "BEGIN\n"
                            + "  IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CTE_VEICULO_CAPACIDADE_M3' AND RDB$RELATION_NAME = 'CTE_VEICULO')) THEN\n"
                            + "    BEGIN\n"
                            + "      EXECUTE STATEMENT('ALTER TABLE CTE_VEICULO ADD CTE_VEICULO_CAPACIDADE_M3 NUMERIC(15,3)');\n"
                            + "    END\n"
                            + "END;");

                    stmt.execute("EXECUTE BLOCK\n"
                            + "AS\n"
                            + "BEGIN\n"
                            + "  IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CTE_VEICULO_TIPO_RODADO' AND RDB$RELATION_NAME = 'CTE_VEICULO')) THEN\n"
                            + "    BEGIN\n"
                            + "      EXECUTE STATEMENT('ALTER TABLE CTE_VEICULO ADD CTE_VEICULO_TIPO_RODADO CHAR(2)');\n"
                            + "    END\n"
                            + "END;");

                    stmt.execute("EXECUTE BLOCK\n"
                            + "AS\n"
                            + "BEGIN\n"
                            + "  IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CTE_VEICULO_TIPO_CARROCERIA' AND RDB$RELATION_NAME = 'CTE_VEICULO')) THEN\n"
                            + "    BEGIN\n"
                            + "      EXECUTE STATEMENT('ALTER TABLE CTE_VEICULO ADD CTE_VEICULO_TIPO_CARROCERIA CHAR(2)');\n"
                            + "    END\n"
                            + "END;");

                    stmt.execute("EXECUTE BLOCK\n"
                            + "AS\n"
                            + "BEGIN\n"
                            + "  IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CTE_VEICULO_TIPO_VEICULO' AND RDB$RELATION_NAME = 'CTE_VEICULO')) THEN\n"
                            + "    BEGIN\n"
                            + "      EXECUTE STATEMENT('ALTER TABLE CTE_VEICULO ADD CTE_VEICULO_TIPO_VEICULO INT');\n"
                            + "    END\n"
                            + "END;");

                    stmt.execute("EXECUTE BLOCK\n"
                            + "AS\n"
                            + "BEGIN\n"
                            + "  IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CTE_VEICULO_TIPO_PROPRIETARIO' AND RDB$RELATION_NAME = 'CTE_VEICULO')) THEN\n"
                            + "    BEGIN\n"
                            + "      EXECUTE STATEMENT('ALTER TABLE CTE_VEICULO ADD CTE_VEICULO_TIPO_PROPRIETARIO CHAR(1)');\n"
                            + "    END\n"
                            + "END;");

                    stmt.execute("EXECUTE BLOCK\n"
                            + "AS\n"
                            + "BEGIN\n"
                            + "  IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CTE_VEICULO_UF' AND RDB$RELATION_NAME = 'CTE_VEICULO')) THEN\n"
                            + "    BEGIN\n"
                            + "      EXECUTE STATEMENT('ALTER TABLE CTE_VEICULO ADD CTE_VEICULO_UF CHAR(2)');\n"
                            + "    END\n"
                            + "END;");

                    stmt.execute("EXECUTE BLOCK\n"
                            + "AS\n"
                            + "BEGIN\n"
                            + "  IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CTE_VEICULO_PERTENCE' AND RDB$RELATION_NAME = 'CTE_VEICULO')) THEN\n"
                            + "    BEGIN\n"
                            + "      EXECUTE STATEMENT('ALTER TABLE CTE_VEICULO ADD CTE_VEICULO_PERTENCE CHAR(1)');\n"
                            + "    END\n"
                            + "END;");

                    stmt.execute("EXECUTE BLOCK\n"
                            + "AS\n"
                            + "BEGIN\n"
                            + "  IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CTE_VEICULO_PROP_CPF' AND RDB$RELATION_NAME = 'CTE_VEICULO')) THEN\n"
                            + "    BEGIN\n"
                            + "      EXECUTE STATEMENT('ALTER TABLE CTE_VEICULO ADD CTE_VEICULO_PROP_CPF VARCHAR(14)');\n"
                            + "    END\n"
                            + "END;");

                    stmt.execute("EXECUTE BLOCK\n"
                            + "AS\n"
                            + "BEGIN\n"
                            + "  IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CTE_VEICULO_PROP_RNTRC' AND RDB$RELATION_NAME = 'CTE_VEICULO')) THEN\n"
                            + "    BEGIN\n"
                            + "      EXECUTE STATEMENT('ALTER TABLE CTE_VEICULO ADD CTE_VEICULO_PROP_RNTRC VARCHAR(14)');\n"
                            + "    END\n"
                            + "END;");

                    stmt.execute("EXECUTE BLOCK\n"
                            + "AS\n"
                            + "BEGIN\n"
                            + "  IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CTE_VEICULO_PROP_IE' AND RDB$RELATION_NAME = 'CTE_VEICULO')) THEN\n"
                            + "    BEGIN\n"
                            + "      EXECUTE STATEMENT('ALTER TABLE CTE_VEICULO ADD CTE_VEICULO_PROP_IE VARCHAR(20)');\n"
                            + "    END\n"
                            + "END;");

                    stmt.execute("EXECUTE BLOCK\n"
                            + "AS\n"
                            + "BEGIN\n"
                            + "  IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CTE_VEICULO_PROP_NOME' AND RDB$RELATION_NAME = 'CTE_VEICULO')) THEN\n"
                            + "    BEGIN\n"
                            + "      EXECUTE STATEMENT('ALTER TABLE CTE_VEICULO ADD CTE_VEICULO_PROP_NOME VARCHAR(255)');\n"
                            + "    END\n"
                            + "END;");

                    stmt.execute("EXECUTE BLOCK\n"
                            + "AS\n"
                            + "BEGIN\n"
                            + "  IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CTE_VEICULO_PROP_UF' AND RDB$RELATION_NAME = 'CTE_VEICULO')) THEN\n"
                            + "    BEGIN\n"
                            + "      EXECUTE STATEMENT('ALTER TABLE CTE_VEICULO ADD CTE_VEICULO_PROP_UF CHAR(2)');\n"
                            + "    END\n"
                            + "END;");

                    stmt.execute("EXECUTE BLOCK\n"
                            + "AS\n"
                            + "BEGIN\n"
                            + "  IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CTE_VEICULO_PROP_TIPO' AND RDB$RELATION_NAME = 'CTE_VEICULO')) THEN\n"
                            + "    BEGIN\n"
                            + "      EXECUTE STATEMENT('ALTER TABLE CTE_VEICULO ADD CTE_VEICULO_PROP_TIPO INT');\n"
                            + "    END\n"
                            + "END;");

                    // Inside the quoted EXECUTE STATEMENT text each pair of single quotes stands
                    // for one. The four quotes after default therefore become two in the executed
                    // ALTER, which gives the same default '' as the CREATE TABLE branch. The fifth
                    // quote closes the statement text.
                    stmt.execute("EXECUTE BLOCK\n"
                            + "AS\n"
                            + "BEGIN\n"
                            + "  IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CTE_VEICULO_PROP_TAF' AND RDB$RELATION_NAME = 'CTE_VEICULO')) THEN\n"
                            + "    BEGIN\n"
                            + "      EXECUTE STATEMENT('ALTER TABLE CTE_VEICULO ADD CTE_VEICULO_PROP_TAF VARCHAR(20) default ''''');\n"
                            + "    END\n"
                            + "END;");

                    // Uses the same quote doubling as the block above.
                    stmt.execute("EXECUTE BLOCK\n"
                            + "AS\n"
                            + "BEGIN\n"
                            + "  IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CTE_VEICULO_PROP_REG_ESTADUAL' AND RDB$RELATION_NAME = 'CTE_VEICULO')) THEN\n"
                            + "    BEGIN\n"
                            + "      EXECUTE STATEMENT('ALTER TABLE CTE_VEICULO ADD CTE_VEICULO_PROP_REG_ESTADUAL VARCHAR(50) default ''''');\n"
                            + "    END\n"
                            + "END;");
                } else {
                    // Creates the table in one statement when it is absent. The column types here
                    // must match the ALTER blocks above.
                    stmt.executeUpdate("CREATE TABLE CTE_VEICULO ("
                            + "CTE_ID INT NOT NULL, "
                            + "CTE_VEICULO_RENAVAM VARCHAR(20), "
                            + "CTE_VEICULO_PLACA CHAR(7), "
                            + "CTE_VEICULO_TARA NUMERIC(15,3), "
                            + "CTE_VEICULO_CAPACIDADE_KG NUMERIC(15,3), "
                            + "CTE_VEICULO_CAPACIDADE_M3 NUMERIC(15,3), "
                            + "CTE_VEICULO_TIPO_RODADO CHAR(2), "
                            + "CTE_VEICULO_TIPO_CARROCERIA CHAR(2), "
                            + "CTE_VEICULO_TIPO_VEICULO INT, "
                            + "CTE_VEICULO_TIPO_PROPRIETARIO CHAR(1), "
                            + "CTE_VEICULO_UF CHAR(2), "
                            + "CTE_VEICULO_PERTENCE CHAR(1), "
                            + "CTE_VEICULO_PROP_CPF VARCHAR(14), "
                            + "CTE_VEICULO_PROP_RNTRC VARCHAR(14), "
                            + "CTE_VEICULO_PROP_IE VARCHAR(20), "
                            + "CTE_VEICULO_PROP_NOME VARCHAR(255), "
                            + "CTE_VEICULO_PROP_UF CHAR(2), "
                            + "CTE_VEICULO_PROP_TIPO INT, "
                            + "CTE_VEICULO_PROP_TAF VARCHAR(20) default '', "
                            + "CTE_VEICULO_PROP_REG_ESTADUAL VARCHAR(50) default '')");
                    // Adds the constraint as a separate statement after the table exists. If this
                    // fails, for example because CTE_DADOS is absent, the table stays without
                    // FK_CTE_VEICULO_ID. A later run then finds both the table and CTE_ID already
                    // present and never adds the constraint.
                    stmt.executeUpdate("alter table CTE_VEICULO add constraint FK_CTE_VEICULO_ID foreign key (CTE_ID) references CTE_DADOS(CTE_DADOS_ID)");
                }
            }
        } catch (Exception ex) {
            // Any failure is only shown in a dialog with no parent window and is not rethrown.
            // Callers are not told of it, and the remaining statements of this method are skipped.
            IbrOptionpane.Show(null, ex.toString());
        }
    }

    /**
     * Upgrades or creates CTE_STATUS the same way as CTE_VEICULO. The ALTER blocks and the CREATE
     * TABLE must list the same columns and types, and CTE_DADOS must exist for the foreign key.
     */
    private void CTE_STATUS() {
        try (Connection conn = Class_Conexao_Banco_Dados.GetConnection(); Statement stmt = conn.createStatement()) {
            // Adds the missing columns when the table exists, otherwise creates it
            try (ResultSet rs = stmt.executeQuery("SELECT * FROM RDB$RELATIONS WHERE RDB$FLAGS=1 and RDB$RELATION_NAME='CTE_STATUS'")) {
                // As above, only the existence of a row matters, and rs is closed once the next
                // statement runs on stmt.
                if (rs.next()) {
                    // FK_CTE_STATUS_ID is created only together with a newly added CTE_ID column.
                    // An existing CTE_ID without the constraint is left as it is.
                    stmt.execute("EXECUTE BLOCK\n"
                            + "AS\n"
                            + "BEGIN\n"
                            + "  IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CTE_ID' AND RDB$RELATION_NAME = 'CTE_STATUS')) THEN\n"
                            + "    BEGIN\n"
                            + "      EXECUTE STATEMENT('ALTER TABLE CTE_STATUS ADD CTE_ID INT NOT NULL');\n"
                            + "      EXECUTE STATEMENT('alter table CTE_STATUS add constraint FK_CTE_STATUS_ID foreign key (CTE_ID) references CTE_DADOS(CTE_DADOS_ID)');\n"
                            + "    END\n"
                            + "END;");

                    stmt.execute("EXECUTE BLOCK\n"
                            + "AS\n"
                            + "BEGIN\n"
                            + "  IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CTE_STATUS_NUM_RECIBO' AND RDB$RELATION_NAME = 'CTE_STATUS')) THEN\n"
                            + "    BEGIN\n"
                            + "      EXECUTE STATEMENT('ALTER TABLE CTE_STATUS ADD CTE_STATUS_NUM_RECIBO VARCHAR(255)');\n"
                            + "    END\n"
                            + "END;");

                    stmt.execute("EXECUTE BLOCK\n"
                            + "AS\n"
                            + "BEGIN\n"
                            + "  IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CTE_STATUS_PROT_AUT' AND RDB$RELATION_NAME = 'CTE_STATUS')) THEN\n"
                            + "    BEGIN\n"
                            + "      EXECUTE STATEMENT('ALTER TABLE CTE_STATUS ADD CTE_STATUS_PROT_AUT VARCHAR(255)');\n"
                            + "    END\n"
                            + "END;");

                    stmt.execute("EXECUTE BLOCK\n"
                            + "AS\n"
                            + "BEGIN\n"
                            + "  IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CTE_STATUS_PROT_CANC' AND RDB$RELATION_NAME = 'CTE_STATUS')) THEN\n"
                            + "    BEGIN\n"
                            + "      EXECUTE STATEMENT('ALTER TABLE CTE_STATUS ADD CTE_STATUS_PROT_CANC VARCHAR(255)');\n"
                            + "    END\n"
                            + "END;");

                    stmt.execute("EXECUTE BLOCK\n"
                            + "AS\n"
                            + "BEGIN\n"
                            + "  IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CTE_STATUS_PROT_CORREC' AND RDB$RELATION_NAME = 'CTE_STATUS')) THEN\n"
                            + "    BEGIN\n"
                            + "      EXECUTE STATEMENT('ALTER TABLE CTE_STATUS ADD CTE_STATUS_PROT_CORREC VARCHAR(255)');\n"
                            + "    END\n"
                            + "END;");

                    stmt.execute("EXECUTE BLOCK\n"
                            + "AS\n"
                            + "BEGIN\n"
                            + "  IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CTE_STATUS_SEQ_EVENTO' AND RDB$RELATION_NAME = 'CTE_STATUS')) THEN\n"
                            + "    BEGIN\n"
                            + "      EXECUTE STATEMENT('ALTER TABLE CTE_STATUS ADD CTE_STATUS_SEQ_EVENTO INT');\n"
                            + "    END\n"
                            + "END;");

                    stmt.execute("EXECUTE BLOCK\n"
                            + "AS\n"
                            + "BEGIN\n"
                            + "  IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CTE_STATUS_DH_RECEBIMENTO' AND RDB$RELATION_NAME = 'CTE_STATUS')) THEN\n"
                            + "    BEGIN\n"
                            + "      EXECUTE STATEMENT('ALTER TABLE CTE_STATUS ADD CTE_STATUS_DH_RECEBIMENTO TIMESTAMP');\n"
                            + "    END\n"
                            + "END;");

                    stmt.execute("EXECUTE BLOCK\n"
                            + "AS\n"
                            + "BEGIN\n"
                            + "  IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CTE_STATUS_SITUACAO' AND RDB$RELATION_NAME = 'CTE_STATUS')) THEN\n"
                            + "    BEGIN\n"
                            + "      EXECUTE STATEMENT('ALTER TABLE CTE_STATUS ADD CTE_STATUS_SITUACAO VARCHAR(20)');\n"
                            + "    END\n"
                            + "END;");
                } else {
                    // Creates the table in one statement when it is absent. The column types here
                    // must match the ALTER blocks above.
                    stmt.executeUpdate("CREATE TABLE CTE_STATUS ("
                            + "CTE_ID INT NOT NULL, "
                            + "CTE_STATUS_NUM_RECIBO VARCHAR(255), "
                            + "CTE_STATUS_PROT_AUT VARCHAR(255), "
                            + "CTE_STATUS_PROT_CANC VARCHAR(255), "
                            + "CTE_STATUS_PROT_CORREC VARCHAR(255), "
                            + "CTE_STATUS_SEQ_EVENTO INT, "
                            + "CTE_STATUS_DH_RECEBIMENTO TIMESTAMP, "
                            + "CTE_STATUS_SITUACAO VARCHAR(20))");
                    // This is the same two-step creation as for CTE_VEICULO. If this statement
                    // fails, CTE_STATUS stays without its foreign key, because the upgrade branch
                    // adds it only when it adds CTE_ID.
                    stmt.executeUpdate("alter table CTE_STATUS add constraint FK_CTE_STATUS_ID foreign key (CTE_ID) references CTE_DADOS(CTE_DADOS_ID)");
                }
            }
        } catch (Exception ex) {
            // The failure is shown but not rethrown, and the remaining statements of this method
            // are skipped.
            IbrOptionpane.Show(null, ex.toString());
        }
    }
}
