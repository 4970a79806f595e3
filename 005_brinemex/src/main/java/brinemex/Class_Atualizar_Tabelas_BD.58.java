package brinemex;

import banco_de_dados.Class_Conexao_Banco_Dados;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

import personalizados.IbrOptionpane;

public class Class_Atualizar_Tabelas_BD {
    // Checks for the CONFIGURA_NFSE table: adds any missing columns and constraint,
    // or creates the table with its default row.
    private void CONFIGURA_NFSE() {
        try (Connection conn = Class_Conexao_Banco_Dados.GetConnection();
             Statement stmt = conn.createStatement();
             ResultSet rs = stmt.executeQuery("SELECT * FROM RDB$RELATIONS WHERE RDB$FLAGS=1 and RDB$RELATION_NAME='CONFIGURA_NFSE'")) {
            // The check has to finish before the statements below, because running another
            // statement on the same Statement closes this ResultSet.
            if (rs.next()) {
                // Firebird does not allow DDL directly inside PSQL, so each ALTER runs through
                // EXECUTE STATEMENT, and only when the column is missing. Re-running these blocks
                // changes nothing.
                stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'AMBIENTE' "
                        + "AND RDB$RELATION_NAME = 'CONFIGURA_NFSE')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE CONFIGURA_NFSE ADD AMBIENTE CHAR(1) "
                        + "NOT NULL'); END END;");
                // The foreign key is in the same block as the column, so it is added only when the
                // column is new. Adding it again would collide with the existing constraint name.
                stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CIDADE' "
                        + "AND RDB$RELATION_NAME = 'CONFIGURA_NFSE')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE CONFIGURA_NFSE ADD CIDADE "
                        + "VARCHAR(255) NOT NULL'); EXECUTE STATEMENT('alter table CONFIGURA_NFSE add constraint FK_WS_NFSE_CIDADE foreign key "
                        + "(CIDADE) references CIDADES(CIDADE_ID)'); END END;");
                stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'WEB_SERVICE_P_CONSULTA' "
                        + "AND RDB$RELATION_NAME = 'CONFIGURA_NFSE')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE CONFIGURA_NFSE ADD "
                        + "WEB_SERVICE_P_CONSULTA VARCHAR(255) NOT NULL'); END END;");
                stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'WEB_SERVICE_P_REMESSA' "
                        + "AND RDB$RELATION_NAME = 'CONFIGURA_NFSE')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE CONFIGURA_NFSE ADD "
                        + "WEB_SERVICE_P_REMESSA VARCHAR(255) NOT NULL'); END END;");
                stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'WEB_SERVICE_P_CANCELAMENTO' "
                        + "AND RDB$RELATION_NAME = 'CONFIGURA_NFSE')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE CONFIGURA_NFSE ADD "
                        + "WEB_SERVICE_P_CANCELAMENTO VARCHAR(255) NOT NULL'); END END;");
                stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'WEB_SERVICE_P_MENSAGEM' "
                        + "AND RDB$RELATION_NAME = 'CONFIGURA_NFSE')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE CONFIGURA_NFSE ADD "
                        + "WEB_SERVICE_P_MENSAGEM VARCHAR(255) NOT NULL'); END END;");
                stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'WEB_SERVICE_H_CONSULTA' "
                        + "AND RDB$RELATION_NAME = 'CONFIGURA_NFSE')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE CONFIGURA_NFSE ADD "
                        + "WEB_SERVICE_H_CONSULTA VARCHAR(255) NOT NULL'); END END;");
                stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'WEB_SERVICE_H_REMESSA' "
                        + "AND RDB$RELATION_NAME = 'CONFIGURA_NFSE')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE CONFIGURA_NFSE ADD "
                        + "WEB_SERVICE_H_REMESSA VARCHAR(255) NOT NULL'); END END;");
                stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'WEB_SERVICE_H_CANCELAMENTO' "
                        + "AND RDB$RELATION_NAME = 'CONFIGURA_NFSE')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE CONFIGURA_NFSE ADD "
                        + "WEB_SERVICE_H_CANCELAMENTO VARCHAR(255) NOT NULL'); END END;");
                stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'WEB_SERVICE_H_MENSAGEM' "
                        + "AND RDB$RELATION_NAME = 'CONFIGURA_NFSE')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE CONFIGURA_NFSE ADD "
                        + "WEB_SERVICE_H_MENSAGEM VARCHAR(255) NOT NULL'); END END;");
                // The quotes are doubled twice because the default sits inside a literal nested in
                // the block. The four quotes reach the ALTER as two, an empty-string default.
                stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'WEB_SERVICE_USER' "
                        + "AND RDB$RELATION_NAME = 'CONFIGURA_NFSE')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE CONFIGURA_NFSE ADD "
                        + "WEB_SERVICE_USER VARCHAR(20) default '''' NOT NULL'); END END;");
                stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'WEB_SERVICE_PASSWORD' "
                        + "AND RDB$RELATION_NAME = 'CONFIGURA_NFSE')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE CONFIGURA_NFSE ADD "
                        + "WEB_SERVICE_PASSWORD VARCHAR(20) default '''' NOT NULL'); END END;");
            } else {
                stmt.executeUpdate("CREATE TABLE CONFIGURA_NFSE (AMBIENTE CHAR(1) NOT NULL, CIDADE INT NOT NULL, "
                        + "WEB_SERVICE_P_CONSULTA VARCHAR(255) NOT NULL, "
                        + "WEB_SERVICE_P_REMESSA VARCHAR(255) NOT NULL, "
                        + "WEB_SERVICE_P_CANCELAMENTO VARCHAR(255) NOT NULL, "
                        + "WEB_SERVICE_P_MENSAGEM VARCHAR(255) NOT NULL, "
                        + "WEB_SERVICE_H_CONSULTA VARCHAR(255) NOT NULL, "
                        + "WEB_SERVICE_H_REMESSA VARCHAR(255) NOT NULL, "
                        + "WEB_SERVICE_H_CANCELAMENTO VARCHAR(255) NOT NULL, "
                        + "WEB_SERVICE_H_MENSAGEM VARCHAR(255) NOT NULL, "
                        + "WEB_SERVICE_USER VARCHAR(20) default '' NOT NULL, "
                        + "WEB_SERVICE_PASSWORD VARCHAR(20) default '' NOT NULL)");
                // CIDADES(CIDADE_ID) must already exist. If this fails, the table remains without
                // its row, and later runs take the branch above, so the insert never happens.
                stmt.executeUpdate("alter table CONFIGURA_NFSE add constraint FK_WS_NFSE_CIDADE foreign key (CIDADE) references CIDADES(CIDADE_ID)");
                // The values are positional: twelve of them, in the CREATE TABLE column order.
                // Reordering or adding columns requires changing this list.
                stmt.execute("insert into CONFIGURA_NFSE values('H', '4776', '', '', '', '', '', '', '', '', '', '')");
            }
        } catch (Exception ex) {
            // Any failure shows the message and skips every step after it. Nothing is rethrown to
            // the caller.
            IbrOptionpane.Show(null, ex.toString());
        }
    }
}
