package brinemex;

import banco_de_dados.Class_Conexao_Banco_Dados;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

import personalizados.IbrOptionpane;

/**
 * Brings database tables up to the column layout this program expects, creating or altering them
 * as needed.
 */
public class Class_Atualizar_Tabelas_BD {

    // Creates the IBPT tax table, or adds any of its columns that are missing when the table already exists.
    private void TABELA_IBPT() {
        try {
            // Existence is checked in the system table RDB$RELATIONS by exact upper-case name,
            // matching only rows with RDB$FLAGS=1; anything else falls through to CREATE TABLE.
            try (Connection conn = Class_Conexao_Banco_Dados.GetConnection(); Statement stmt = conn.createStatement(); ResultSet rs = stmt.executeQuery(
                    "SELECT * " + "FROM RDB$RELATIONS " + "WHERE RDB$FLAGS=1 and RDB$RELATION_NAME='TABELA_IBPT'")) {

                // Re-executing on the same Statement closes this ResultSet under JDBC rules, so it
                // is read only once, here, before any other statement runs.
                if (rs.next()) {
                    // Each column gets its own EXECUTE BLOCK that checks RDB$RELATION_FIELDS
                    // first, so the ALTER runs only when the column is absent. Running the whole
                    // method again is therefore a no-op for columns already present, and a new
                    // column needs its own block with the name in upper case.
                    stmt.execute("EXECUTE BLOCK AS "
                            + "BEGIN "
                            + "  IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'IBPT_NCM' AND RDB$RELATION_NAME = 'TABELA_IBPT')) THEN "
                            + "  BEGIN "
                            + "    EXECUTE STATEMENT('ALTER TABLE TABELA_IBPT ADD IBPT_NCM VARCHAR(20) NOT NULL'); "
                            + "  END "
                            + " END;");
                    stmt.execute("EXECUTE BLOCK AS "
                            + "BEGIN "
                            + "  IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'IBPT_ALIQ_FEDERAL' AND RDB$RELATION_NAME = 'TABELA_IBPT')) THEN "
                            + "  BEGIN "
                            + "    EXECUTE STATEMENT('ALTER TABLE TABELA_IBPT ADD IBPT_ALIQ_FEDERAL NUMERIC(15,3) NOT NULL'); "
                            + "  END "
                            + " END;");
                    stmt.execute("EXECUTE BLOCK AS "
                            + "BEGIN "
                            + "  IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'IBPT_ALIQ_IMPORTADOS' AND RDB$RELATION_NAME = 'TABELA_IBPT')) THEN "
                            + "  BEGIN "
                            + "    EXECUTE STATEMENT('ALTER TABLE TABELA_IBPT ADD IBPT_ALIQ_IMPORTADOS NUMERIC(15,3) NOT NULL'); "
                            + "  END "
                            + " END;");
                    stmt.execute("EXECUTE BLOCK AS "
                            + "BEGIN "
                            + "  IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'IBPT_ALIQ_ESTADUAL' AND RDB$RELATION_NAME = 'TABELA_IBPT')) THEN "
                            + "  BEGIN "
                            + "    EXECUTE STATEMENT('ALTER TABLE TABELA_IBPT ADD IBPT_ALIQ_ESTADUAL NUMERIC(15,3) NOT NULL'); "
                            + "  END "
                            + " END;");
                    stmt.execute("EXECUTE BLOCK AS "
                            + "BEGIN "
                            + "  IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'IBPT_ALIQ_MUNICIPAL' AND RDB$RELATION_NAME = 'TABELA_IBPT')) THEN "
                            + "  BEGIN "
                            + "    EXECUTE STATEMENT('ALTER TABLE TABELA_IBPT ADD IBPT_ALIQ_MUNICIPAL NUMERIC(15,3) NOT NULL'); "
                            + "  END "
                            + " END;");
                    stmt.execute("EXECUTE BLOCK AS "
                            + "BEGIN "
                            + "  IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'IBPT_CHAVE' AND RDB$RELATION_NAME = 'TABELA_IBPT')) THEN "
                            + "  BEGIN "
                            + "    EXECUTE STATEMENT('ALTER TABLE TABELA_IBPT ADD IBPT_CHAVE VARCHAR(20) NOT NULL'); "
                            + "  END "
                            + " END;");
                    stmt.execute("EXECUTE BLOCK AS "
                            + "BEGIN "
                            + "  IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'IBPT_FONTE' AND RDB$RELATION_NAME = 'TABELA_IBPT')) THEN "
                            + "  BEGIN "
                            + "    EXECUTE STATEMENT('ALTER TABLE TABELA_IBPT ADD IBPT_FONTE VARCHAR(20) NOT NULL'); "
                            + "  END "
                            + " END;");
                    stmt.execute("EXECUTE BLOCK AS "
                            + "BEGIN "
                            + "  IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'IBPT_VERSAO' AND RDB$RELATION_NAME = 'TABELA_IBPT')) THEN "
                            + "  BEGIN "
                            + "    EXECUTE STATEMENT('ALTER TABLE TABELA_IBPT ADD IBPT_VERSAO VARCHAR(20) NOT NULL'); "
                            + "  END "
                            + " END;");
                    stmt.execute("EXECUTE BLOCK AS "
                            + "BEGIN "
                            + "  IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'IBPT_DT_INICIO' AND RDB$RELATION_NAME = 'TABELA_IBPT')) THEN "
                            + "  BEGIN "
                            + "    EXECUTE STATEMENT('ALTER TABLE TABELA_IBPT ADD IBPT_DT_INICIO DATE NOT NULL'); "
                            + "  END "
                            + " END;");
                    stmt.execute("EXECUTE BLOCK AS "
                            + "BEGIN "
                            + "  IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'IBPT_DT_FIM' AND RDB$RELATION_NAME = 'TABELA_IBPT')) THEN "
                            + "  BEGIN "
                            + "    EXECUTE STATEMENT('ALTER TABLE TABELA_IBPT ADD IBPT_DT_FIM DATE NOT NULL'); "
                            + "  END "
                            + " END;");
                    stmt.execute("EXECUTE BLOCK AS "
                            + "BEGIN "
                            + "  IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'IBPT_UF' AND RDB$RELATION_NAME = 'TABELA_IBPT')) THEN "
                            + "  BEGIN "
                            + "    EXECUTE STATEMENT('ALTER TABLE TABELA_IBPT ADD IBPT_UF CHAR(2) NOT NULL'); "
                            + "  END "
                            + " END;");
                    // Besides adding IBPT_DESCRICAO, this block resets IBPT_DT_FIM on every
                    // existing row to a fixed date, and only on the run that adds the column. It
                    // must stay after the block that adds IBPT_DT_FIM, or the update would
                    // reference a missing column. Quotes are doubled because the statement text
                    // sits inside a quoted literal.
                    stmt.execute("EXECUTE BLOCK AS "
                            + "BEGIN "
                            + "  IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'IBPT_DESCRICAO' AND RDB$RELATION_NAME = 'TABELA_IBPT')) THEN "
                            + "  BEGIN "
                            + "    EXECUTE STATEMENT('ALTER TABLE TABELA_IBPT ADD IBPT_DESCRICAO VARCHAR(1000) NOT NULL'); "
                            + "    EXECUTE STATEMENT('update TABELA_IBPT set IBPT_DT_FIM=''01.01.1999'''); "
                            + " END "
                            + "END;");
                } else {
                    // The column list and types here must match the ALTER blocks above, so a fresh
                    // database and an upgraded one end up with the same columns.
                    stmt.executeUpdate(
                            "CREATE TABLE TABELA_IBPT ("
                            + "IBPT_NCM VARCHAR(20) NOT NULL, "
                            + "IBPT_ALIQ_FEDERAL NUMERIC(15,3) NOT NULL, "
                            + "IBPT_ALIQ_IMPORTADOS NUMERIC(15,3) NOT NULL, "
                            + "IBPT_ALIQ_ESTADUAL NUMERIC(15,3) NOT NULL, "
                            + "IBPT_ALIQ_MUNICIPAL NUMERIC(15,3) NOT NULL, "
                            + "IBPT_CHAVE VARCHAR(20) NOT NULL, "
                            + "IBPT_FONTE VARCHAR(20) NOT NULL, "
                            + "IBPT_VERSAO VARCHAR(20) NOT NULL, "
                            + "IBPT_DT_INICIO DATE NOT NULL, "
                            + "IBPT_DT_FIM DATE NOT NULL, "
                            + "IBPT_UF CHAR(2) NOT NULL, "
                            + "IBPT_DESCRICAO VARCHAR(1000) NOT NULL"
                            + ")");
                }
            }
        } catch (Exception exception) {
            // Any failure stops the remaining steps; blocks already executed are not undone by
            // this code. The error is printed and shown in a dialog but not rethrown, so the
            // caller continues as if the update had finished.
            exception.printStackTrace();
            IbrOptionpane.Show(null, exception.toString());
        }
    }

}
