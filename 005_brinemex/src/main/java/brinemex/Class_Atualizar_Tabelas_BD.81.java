package brinemex;

import banco_de_dados.Class_Conexao_Banco_Dados;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

import personalizados.IbrOptionpane;

/**
 * Brings tables to their expected columns and foreign keys. Each method can be rerun: an existing
 * table only gets the columns its catalog lacks, and a missing table is created whole.
 */
public class Class_Atualizar_Tabelas_BD {

    /**
     * Ensures CTE_RECEBEDOR exists with every listed column and its two foreign keys. Columns are
     * matched by name only, so an existing column with a different type, length or nullability is
     * left as it is.
     */
    private void CTE_RECEBEDOR() {
        // Each method opens its own connection, and try-with-resources closes it on every exit
        // path, including exceptions.
        try (Connection conn = Class_Conexao_Banco_Dados.GetConnection()) {
            try (Statement stmt = conn.createStatement()) {
                // A table counts as present only when its exact upper-case name is in
                // RDB$RELATIONS with RDB$FLAGS equal to 1. With no matching row, the else branch
                // issues CREATE TABLE, which raises and lands in the catch if a table of that name
                // exists anyway.
                try (ResultSet rs = stmt.executeQuery("SELECT * FROM RDB$RELATIONS WHERE RDB$FLAGS=1 and RDB$RELATION_NAME='CTE_RECEBEDOR'")) {
                    // Only whether a row exists matters, and rs is never read. Per JDBC, the first
                    // stmt.execute below closes rs because it shares this Statement, so the later
                    // close by try-with-resources does nothing.
                    if (rs.next()) {
                        // Table exists: add any missing columns
                        stmt.execute("EXECUTE BLOCK AS "
                                + "BEGIN "
                                + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CTE_ID' AND RDB$RELATION_NAME = 'CTE_RECEBEDOR')) THEN "
                                + "BEGIN "
                                + "EXECUTE STATEMENT('ALTER TABLE CTE_RECEBEDOR ADD CTE_ID INT NOT NULL'); "
                                + "EXECUTE STATEMENT('alter table CTE_RECEBEDOR add constraint FK_CTE_RECEBEDOR_ID foreign key (CTE_ID) references CTE_DADOS(CTE_DADOS_ID)'); "
                                + "END "
                                + "END;");

                        // DDL cannot appear directly in PSQL, so each ALTER runs through EXECUTE
                        // STATEMENT inside an EXECUTE BLOCK. That keeps the catalog check and the
                        // ALTER in one server-side call. Each column has its own block, so a
                        // failure in one throws and skips every block after it.
                        stmt.execute("EXECUTE BLOCK AS "
                                + "BEGIN "
                                + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CTE_RECEBEDOR_CNPJ' AND RDB$RELATION_NAME = 'CTE_RECEBEDOR')) THEN "
                                + "BEGIN "
                                + "EXECUTE STATEMENT('ALTER TABLE CTE_RECEBEDOR ADD CTE_RECEBEDOR_CNPJ CHAR(14)'); "
                                + "END "
                                + "END;");

                        // The ALTER text sits inside a single-quoted literal, so any quote added
                        // to it must be doubled.
                        stmt.execute("EXECUTE BLOCK AS "
                                + "BEGIN "
                                + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CTE_RECEBEDOR_RAZAO' AND RDB$RELATION_NAME = 'CTE_RECEBEDOR')) THEN "
                                + "BEGIN "
                                + "EXECUTE STATEMENT('ALTER TABLE CTE_RECEBEDOR ADD CTE_RECEBEDOR_RAZAO VARCHAR(255)'); "
                                + "END "
                                + "END;");

                        // Name literals must stay upper case, because unquoted identifiers are
                        // stored upper-cased in RDB$RELATION_FIELDS and the lookup is an exact
                        // match. The stored names are blank-padded CHAR, and SQL comparison pads
                        // the literal to match, so trailing blanks do not matter.
                        stmt.execute("EXECUTE BLOCK AS "
                                + "BEGIN "
                                + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CTE_RECEBEDOR_FANTASIA' AND RDB$RELATION_NAME = 'CTE_RECEBEDOR')) THEN "
                                + "BEGIN "
                                + "EXECUTE STATEMENT('ALTER TABLE CTE_RECEBEDOR ADD CTE_RECEBEDOR_FANTASIA VARCHAR(255)'); "
                                + "END "
                                + "END;");

                        stmt.execute("EXECUTE BLOCK AS "
                                + "BEGIN "
                                + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CTE_RECEBEDOR_IE' AND RDB$RELATION_NAME = 'CTE_RECEBEDOR')) THEN "
                                + "BEGIN "
                                + "EXECUTE STATEMENT('ALTER TABLE CTE_RECEBEDOR ADD CTE_RECEBEDOR_IE VARCHAR(20)'); "
                                + "END "
                                + "END;");

                        stmt.execute("EXECUTE BLOCK AS "
                                + "BEGIN "
                                + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CTE_RECEBEDOR_LOGRADOURO' AND RDB$RELATION_NAME = 'CTE_RECEBEDOR')) THEN "
                                + "BEGIN "
                                + "EXECUTE STATEMENT('ALTER TABLE CTE_RECEBEDOR ADD CTE_RECEBEDOR_LOGRADOURO VARCHAR(255)'); "
                                + "END "
                                + "END;");

                        stmt.execute("EXECUTE BLOCK AS "
                                + "BEGIN "
                                + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CTE_RECEBEDOR_BAIRRO' AND RDB$RELATION_NAME = 'CTE_RECEBEDOR')) THEN "
                                + "BEGIN "
                                + "EXECUTE STATEMENT('ALTER TABLE CTE_RECEBEDOR ADD CTE_RECEBEDOR_BAIRRO VARCHAR(255)'); "
                                + "END "
                                + "END;");

                        stmt.execute("EXECUTE BLOCK AS "
                                + "BEGIN "
                                + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CTE_RECEBEDOR_NUMERO' AND RDB$RELATION_NAME = 'CTE_RECEBEDOR')) THEN "
                                + "BEGIN "
                                + "EXECUTE STATEMENT('ALTER TABLE CTE_RECEBEDOR ADD CTE_RECEBEDOR_NUMERO VARCHAR(255)'); "
                                + "END "
                                + "END;");

                        stmt.execute("EXECUTE BLOCK AS "
                                + "BEGIN "
                                + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CTE_RECEBEDOR_COMPLEMENTO' AND RDB$RELATION_NAME = 'CTE_RECEBEDOR')) THEN "
                                + "BEGIN "
                                + "EXECUTE STATEMENT('ALTER TABLE CTE_RECEBEDOR ADD CTE_RECEBEDOR_COMPLEMENTO VARCHAR(255)'); "
                                + "END "
                                + "END;");

                        // The guard tests only the column, so a foreign key is added only together
                        // with a new column. This holds here and for CTE_ID above. If
                        // CTE_RECEBEDOR_CIDADE already exists without FK_CTE_RECEBEDOR_CIDADE,
                        // this block leaves it without one.
                        stmt.execute("EXECUTE BLOCK AS "
                                + "BEGIN "
                                + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CTE_RECEBEDOR_CIDADE' AND RDB$RELATION_NAME = 'CTE_RECEBEDOR')) THEN "
                                + "BEGIN "
                                + "EXECUTE STATEMENT('ALTER TABLE CTE_RECEBEDOR ADD CTE_RECEBEDOR_CIDADE INT'); "
                                + "EXECUTE STATEMENT('alter table CTE_RECEBEDOR add constraint FK_CTE_RECEBEDOR_CIDADE foreign key (CTE_RECEBEDOR_CIDADE) references CIDADES(CIDADE_ID)'); "
                                + "END "
                                + "END;");

                        // CHAR columns are blank-padded to their length. A 5-character value
                        // stored in CHAR(8) reads back with 3 trailing spaces.
                        stmt.execute("EXECUTE BLOCK AS "
                                + "BEGIN "
                                + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CTE_RECEBEDOR_CEP' AND RDB$RELATION_NAME = 'CTE_RECEBEDOR')) THEN "
                                + "BEGIN "
                                + "EXECUTE STATEMENT('ALTER TABLE CTE_RECEBEDOR ADD CTE_RECEBEDOR_CEP CHAR(8)'); "
                                + "END "
                                + "END;");

                        stmt.execute("EXECUTE BLOCK AS "
                                + "BEGIN "
                                + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CTE_RECEBEDOR_IBGE' AND RDB$RELATION_NAME = 'CTE_RECEBEDOR')) THEN "
                                + "BEGIN "
                                + "EXECUTE STATEMENT('ALTER TABLE CTE_RECEBEDOR ADD CTE_RECEBEDOR_IBGE CHAR(7)'); "
                                + "END "
                                + "END;");

                        stmt.execute("EXECUTE BLOCK AS "
                                + "BEGIN "
                                + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CTE_RECEBEDOR_TELEFONE' AND RDB$RELATION_NAME = 'CTE_RECEBEDOR')) THEN "
                                + "BEGIN "
                                + "EXECUTE STATEMENT('ALTER TABLE CTE_RECEBEDOR ADD CTE_RECEBEDOR_TELEFONE VARCHAR(20)'); "
                                + "END "
                                + "END;");

                        stmt.execute("EXECUTE BLOCK AS "
                                + "BEGIN "
                                + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CTE_RECEBEDOR_EMAIL' AND RDB$RELATION_NAME = 'CTE_RECEBEDOR')) THEN "
                                + "BEGIN "
                                + "EXECUTE STATEMENT('ALTER TABLE CTE_RECEBEDOR ADD CTE_RECEBEDOR_EMAIL VARCHAR(255)'); "
                                + "END "
                                + "END;");
                    } else {
                        // Table missing: create it with its foreign keys
                        stmt.executeUpdate("CREATE TABLE CTE_RECEBEDOR ("
                                + "CTE_ID INT NOT NULL, "
                                + "CTE_RECEBEDOR_CNPJ CHAR(14), "
                                + "CTE_RECEBEDOR_RAZAO VARCHAR(255), "
                                + "CTE_RECEBEDOR_FANTASIA VARCHAR(255), "
                                + "CTE_RECEBEDOR_IE VARCHAR(20), "
                                + "CTE_RECEBEDOR_LOGRADOURO VARCHAR(255), "
                                + "CTE_RECEBEDOR_BAIRRO VARCHAR(255), "
                                + "CTE_RECEBEDOR_NUMERO VARCHAR(255), "
                                + "CTE_RECEBEDOR_COMPLEMENTO VARCHAR(255), "
                                + "CTE_RECEBEDOR_CIDADE INT, "
                                + "CTE_RECEBEDOR_CEP CHAR(8), "
                                + "CTE_RECEBEDOR_IBGE CHAR(7), "
                                + "CTE_RECEBEDOR_TELEFONE VARCHAR(20), "
                                + "CTE_RECEBEDOR_EMAIL VARCHAR(255)"
                                + ")");

                        // The CREATE TABLE column list and the guarded ALTERs above must stay in
                        // step. A column added to only one of them makes new and upgraded
                        // databases differ. CTE_DADOS(CTE_DADOS_ID) and CIDADES(CIDADE_ID) must
                        // already exist. Otherwise this ALTER raises after the table was created,
                        // and if that CREATE has been committed, the next run takes the upgrade
                        // branch, whose column guards skip both foreign keys.
                        stmt.executeUpdate("alter table CTE_RECEBEDOR add constraint FK_CTE_RECEBEDOR_ID foreign key (CTE_ID) references CTE_DADOS(CTE_DADOS_ID)");
                        // This runs only after the CTE_ID key succeeded; if that one raises, this
                        // is never attempted. The constraint names match those in the upgrade
                        // branch, so either path ends with the same names.
                        stmt.executeUpdate("alter table CTE_RECEBEDOR add constraint FK_CTE_RECEBEDOR_CIDADE foreign key (CTE_RECEBEDOR_CIDADE) references CIDADES(CIDADE_ID)");
                    }
                }
            }
        } catch (Exception ex) {
            // Every failure from any step ends here. The message is shown with a null parent, and
            // the method returns normally, so its caller cannot tell that the remaining steps were
            // skipped.
            IbrOptionpane.Show(null, ex.toString());
        }
    }

    /**
     * Mirrors CTE_RECEBEDOR step for step; only the table, column and constraint names differ.
     * Columns are matched by name only, so existing columns are never altered.
     */
    private void CTE_DESTINATARIO() {
        try (Connection conn = Class_Conexao_Banco_Dados.GetConnection()) {
            try (Statement stmt = conn.createStatement()) {
                // Same existence rule as CTE_RECEBEDOR: exact upper-case name and RDB$FLAGS equal
                // to 1. Only whether a row exists is used.
                try (ResultSet rs = stmt.executeQuery("SELECT * FROM RDB$RELATIONS WHERE RDB$FLAGS=1 and RDB$RELATION_NAME='CTE_DESTINATARIO'")) {
                    if (rs.next()) {
                        // Table exists: add any missing columns
                        stmt.execute("EXECUTE BLOCK AS "
                                + "BEGIN "
                                + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CTE_ID' AND RDB$RELATION_NAME = 'CTE_DESTINATARIO')) THEN "
                                + "BEGIN "
                                + "EXECUTE STATEMENT('ALTER TABLE CTE_DESTINATARIO ADD CTE_ID INT NOT NULL'); "
                                + "EXECUTE STATEMENT('alter table CTE_DESTINATARIO add constraint FK_CTE_DEST_ID foreign key (CTE_ID) references CTE_DADOS(CTE_DADOS_ID)'); "
                                + "END "
                                + "END;");

                        // Each column has its own block, so a failure here skips every later
                        // column in this method.
                        stmt.execute("EXECUTE BLOCK AS "
                                + "BEGIN "
                                + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CTE_DEST_CNPJ' AND RDB$RELATION_NAME = 'CTE_DESTINATARIO')) THEN "
                                + "BEGIN "
                                + "EXECUTE STATEMENT('ALTER TABLE CTE_DESTINATARIO ADD CTE_DEST_CNPJ CHAR(14)'); "
                                + "END "
                                + "END;");

                        stmt.execute("EXECUTE BLOCK AS "
                                + "BEGIN "
                                + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CTE_DEST_RAZAO' AND RDB$RELATION_NAME = 'CTE_DESTINATARIO')) THEN "
                                + "BEGIN "
                                + "EXECUTE STATEMENT('ALTER TABLE CTE_DESTINATARIO ADD CTE_DEST_RAZAO VARCHAR(255)'); "
                                + "END "
                                + "END;");

                        stmt.execute("EXECUTE BLOCK AS "
                                + "BEGIN "
                                + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CTE_DEST_FANTASIA' AND RDB$RELATION_NAME = 'CTE_DESTINATARIO')) THEN "
                                + "BEGIN "
                                + "EXECUTE STATEMENT('ALTER TABLE CTE_DESTINATARIO ADD CTE_DEST_FANTASIA VARCHAR(255)'); "
                                + "END "
                                + "END;");

                        stmt.execute("EXECUTE BLOCK AS "
                                + "BEGIN "
                                + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CTE_DEST_IE' AND RDB$RELATION_NAME = 'CTE_DESTINATARIO')) THEN "
                                + "BEGIN "
                                + "EXECUTE STATEMENT('ALTER TABLE CTE_DESTINATARIO ADD CTE_DEST_IE VARCHAR(20)'); "
                                + "END "
                                + "END;");

                        stmt.execute("EXECUTE BLOCK AS "
                                + "BEGIN "
                                + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CTE_DEST_LOGRADOURO' AND RDB$RELATION_NAME = 'CTE_DESTINATARIO')) THEN "
                                + "BEGIN "
                                + "EXECUTE STATEMENT('ALTER TABLE CTE_DESTINATARIO ADD CTE_DEST_LOGRADOURO VARCHAR(255)'); "
                                + "END "
                                + "END;");

                        stmt.execute("EXECUTE BLOCK AS "
                                + "BEGIN "
                                + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CTE_DEST_BAIRRO' AND RDB$RELATION_NAME = 'CTE_DESTINATARIO')) THEN "
                                + "BEGIN "
                                + "EXECUTE STATEMENT('ALTER TABLE CTE_DESTINATARIO ADD CTE_DEST_BAIRRO VARCHAR(255)'); "
                                + "END "
                                + "END;");

                        stmt.execute("EXECUTE BLOCK AS "
                                + "BEGIN "
                                + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CTE_DEST_NUMERO' AND RDB$RELATION_NAME = 'CTE_DESTINATARIO')) THEN "
                                + "BEGIN "
                                + "EXECUTE STATEMENT('ALTER TABLE CTE_DESTINATARIO ADD CTE_DEST_NUMERO VARCHAR(255)'); "
                                + "END "
                                + "END;");

                        stmt.execute("EXECUTE BLOCK AS "
                                + "BEGIN "
                                + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CTE_DEST_COMPLEMENTO' AND RDB$RELATION_NAME = 'CTE_DESTINATARIO')) THEN "
                                + "BEGIN "
                                + "EXECUTE STATEMENT('ALTER TABLE CTE_DESTINATARIO ADD CTE_DEST_COMPLEMENTO VARCHAR(255)'); "
                                + "END "
                                + "END;");

                        // As with CTE_ID above, the foreign key is added only when the column
                        // itself is missing. An existing CTE_DEST_CIDADE without
                        // FK_CTE_DEST_CIDADE stays without it.
                        stmt.execute("EXECUTE BLOCK AS "
                                + "BEGIN "
                                + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CTE_DEST_CIDADE' AND RDB$RELATION_NAME = 'CTE_DESTINATARIO')) THEN "
                                + "BEGIN "
                                + "EXECUTE STATEMENT('ALTER TABLE CTE_DESTINATARIO ADD CTE_DEST_CIDADE INT'); "
                                + "EXECUTE STATEMENT('alter table CTE_DESTINATARIO add constraint FK_CTE_DEST_CIDADE foreign key (CTE_DEST_CIDADE) references CIDADES(CIDADE_ID)'); "
                                + "END "
                                + "END;");

                        stmt.execute("EXECUTE BLOCK AS "
                                + "BEGIN "
                                + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CTE_DEST_CEP' AND RDB$RELATION_NAME = 'CTE_DESTINATARIO')) THEN "
                                + "BEGIN "
                                + "EXECUTE STATEMENT('ALTER TABLE CTE_DESTINATARIO ADD CTE_DEST_CEP CHAR(8)'); "
                                + "END "
                                + "END;");

                        stmt.execute("EXECUTE BLOCK AS "
                                + "BEGIN "
                                + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CTE_DEST_IBGE' AND RDB$RELATION_NAME = 'CTE_DESTINATARIO')) THEN "
                                + "BEGIN "
                                + "EXECUTE STATEMENT('ALTER TABLE CTE_DESTINATARIO ADD CTE_DEST_IBGE CHAR(7)'); "
                                + "END "
                                + "END;");

                        stmt.execute("EXECUTE BLOCK AS "
                                + "BEGIN "
                                + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CTE_DEST_TELEFONE' AND RDB$RELATION_NAME = 'CTE_DESTINATARIO')) THEN "
                                + "BEGIN "
                                + "EXECUTE STATEMENT('ALTER TABLE CTE_DESTINATARIO ADD CTE_DEST_TELEFONE VARCHAR(20)'); "
                                + "END "
                                + "END;");

                        stmt.execute("EXECUTE BLOCK AS "
                                + "BEGIN "
                                + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CTE_DEST_EMAIL' AND RDB$RELATION_NAME = 'CTE_DESTINATARIO')) THEN "
                                + "BEGIN "
                                + "EXECUTE STATEMENT('ALTER TABLE CTE_DESTINATARIO ADD CTE_DEST_EMAIL VARCHAR(255)'); "
                                + "END "
                                + "END;");
                    } else {
                        // Table missing: create it with its foreign keys
                        stmt.executeUpdate("CREATE TABLE CTE_DESTINATARIO ("
                                + "CTE_ID INT NOT NULL, "
                                + "CTE_DEST_CNPJ CHAR(14), "
                                + "CTE_DEST_RAZAO VARCHAR(255), "
                                + "CTE_DEST_FANTASIA VARCHAR(255), "
                                + "CTE_DEST_IE VARCHAR(20), "
                                + "CTE_DEST_LOGRADOURO VARCHAR(255), "
                                + "CTE_DEST_BAIRRO VARCHAR(255), "
                                + "CTE_DEST_NUMERO VARCHAR(255), "
                                + "CTE_DEST_COMPLEMENTO VARCHAR(255), "
                                + "CTE_DEST_CIDADE INT, "
                                + "CTE_DEST_CEP CHAR(8), "
                                + "CTE_DEST_IBGE CHAR(7), "
                                + "CTE_DEST_TELEFONE VARCHAR(20), "
                                + "CTE_DEST_EMAIL VARCHAR(255)"
                                + ")");

                        // Constraint names are unique across the whole database, hence the
                        // FK_CTE_DEST_ prefix distinct from FK_CTE_RECEBEDOR_. This step needs
                        // CTE_DADOS and CIDADES to exist first, just like the CTE_RECEBEDOR keys.
                        stmt.executeUpdate("alter table CTE_DESTINATARIO add constraint FK_CTE_DEST_ID foreign key (CTE_ID) references CTE_DADOS(CTE_DADOS_ID)");
                        // This runs only if the CTE_ID key above succeeded.
                        stmt.executeUpdate("alter table CTE_DESTINATARIO add constraint FK_CTE_DEST_CIDADE foreign key (CTE_DEST_CIDADE) references CIDADES(CIDADE_ID)");
                    }
                }
            }
        } catch (Exception ex) {
            // Failures are shown and swallowed here, just as in CTE_RECEBEDOR.
            IbrOptionpane.Show(null, ex.toString());
        }
    }
}
