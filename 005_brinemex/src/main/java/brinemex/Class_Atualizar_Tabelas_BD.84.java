package brinemex;

import banco_de_dados.Class_Conexao_Banco_Dados;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

import personalizados.IbrOptionpane;

/**
 * Each private method brings one CTE_* table to its expected columns and foreign key to CTE_DADOS,
 * creating it if absent. All methods follow the same check-then-create-or-alter pattern.
 */
public class Class_Atualizar_Tabelas_BD {

    private void CTE_DOC_OUTROS() {
        try {
            // A row from RDB$RELATIONS means the table exists and only its missing columns are
            // added; no row means it is created whole. Names are compared as exact uppercase
            // literals, as the catalog stores them.
            try ( Connection con = Class_Conexao_Banco_Dados.GetConnection();  Statement stmt = con.createStatement();  ResultSet rs = stmt.executeQuery("SELECT * FROM RDB$RELATIONS WHERE RDB$FLAGS=1 and RDB$RELATION_NAME='CTE_DOC_OUTROS'")) {
                // Running execute on the same Statement closes rs under JDBC rules, so rs must not
                // be read after this check.
                if (rs.next()) {
                    // CTE_ID and its foreign key are added in the same guarded block, so the
                    // constraint is created only when the column is new. If CTE_ID already exists
                    // without FK_CTE_DOC_OUTROS_ID, the constraint is not added here.
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CTE_ID' AND RDB$RELATION_NAME = 'CTE_DOC_OUTROS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE CTE_DOC_OUTROS ADD CTE_ID INT NOT NULL'); EXECUTE STATEMENT('alter table CTE_DOC_OUTROS add constraint FK_CTE_DOC_OUTROS_ID foreign key (CTE_ID) references CTE_DADOS(CTE_DADOS_ID)'); END END;");
                    // Each EXECUTE BLOCK first checks RDB$RELATION_FIELDS, so rerunning this
                    // method on an up-to-date table changes nothing.
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CTE_DOC_OUTROS_TIPO' AND RDB$RELATION_NAME = 'CTE_DOC_OUTROS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE CTE_DOC_OUTROS ADD CTE_DOC_OUTROS_TIPO CHAR(2) NOT NULL'); END END;");
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CTE_DOC_OUTROS_DESCR' AND RDB$RELATION_NAME = 'CTE_DOC_OUTROS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE CTE_DOC_OUTROS ADD CTE_DOC_OUTROS_DESCR VARCHAR(255)'); END END;");
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CTE_DOC_OUTROS_NUMERO' AND RDB$RELATION_NAME = 'CTE_DOC_OUTROS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE CTE_DOC_OUTROS ADD CTE_DOC_OUTROS_NUMERO VARCHAR(20)'); END END;");
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CTE_DOC_OUTROS_DATE' AND RDB$RELATION_NAME = 'CTE_DOC_OUTROS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE CTE_DOC_OUTROS ADD CTE_DOC_OUTROS_DATE DATE'); END END;");
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CTE_DOC_OUTROS_VALOR' AND RDB$RELATION_NAME = 'CTE_DOC_OUTROS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE CTE_DOC_OUTROS ADD CTE_DOC_OUTROS_VALOR NUMERIC(15,3)'); END END;");
                } else {
                    // Must list the same columns, types and NULL rules as the guarded ALTERs
                    // above, so a new table and an upgraded one end with the same layout. A new
                    // column has to be added in both branches.
                    stmt.executeUpdate("CREATE TABLE CTE_DOC_OUTROS (CTE_ID INT NOT NULL, CTE_DOC_OUTROS_TIPO CHAR(2) NOT NULL, CTE_DOC_OUTROS_DESCR VARCHAR(255), CTE_DOC_OUTROS_NUMERO VARCHAR(20), CTE_DOC_OUTROS_DATE DATE, CTE_DOC_OUTROS_VALOR NUMERIC(15,3))");
                    // The foreign key needs CTE_DADOS with CTE_DADOS_ID to exist already, so
                    // CTE_DADOS has to be set up before any of these methods run.
                    stmt.executeUpdate("alter table CTE_DOC_OUTROS add constraint FK_CTE_DOC_OUTROS_ID foreign key (CTE_ID) references CTE_DADOS(CTE_DADOS_ID)");
                }
            }
        } catch (Exception ex) {
            IbrOptionpane.Show(null, ex.toString());
        }
    }

    private void CTE_DOC_ANT() {
        try {
            try ( Connection con = Class_Conexao_Banco_Dados.GetConnection();  Statement stmt = con.createStatement();  ResultSet rs = stmt.executeQuery("SELECT * FROM RDB$RELATIONS WHERE RDB$FLAGS=1 and RDB$RELATION_NAME='CTE_DOC_ANT'")) {
                if (rs.next()) {
                    // As in CTE_DOC_OUTROS, the foreign key is added only when CTE_ID itself is
                    // missing.
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CTE_ID' AND RDB$RELATION_NAME = 'CTE_DOC_ANT')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE CTE_DOC_ANT ADD CTE_ID INT NOT NULL'); EXECUTE STATEMENT('alter table CTE_DOC_ANT add constraint FK_CTE_DOC_ANT_ID foreign key (CTE_ID) references CTE_DADOS(CTE_DADOS_ID)'); END END;");
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CTE_DOC_ANT_CNPJ' AND RDB$RELATION_NAME = 'CTE_DOC_ANT')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE CTE_DOC_ANT ADD CTE_DOC_ANT_CNPJ VARCHAR(14)'); END END;");
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CTE_DOC_ANT_IE' AND RDB$RELATION_NAME = 'CTE_DOC_ANT')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE CTE_DOC_ANT ADD CTE_DOC_ANT_IE VARCHAR(20)'); END END;");
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CTE_DOC_ANT_UF' AND RDB$RELATION_NAME = 'CTE_DOC_ANT')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE CTE_DOC_ANT ADD CTE_DOC_ANT_UF CHAR(2)'); END END;");
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CTE_DOC_ANT_RAZAO' AND RDB$RELATION_NAME = 'CTE_DOC_ANT')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE CTE_DOC_ANT ADD CTE_DOC_ANT_RAZAO VARCHAR(255)'); END END;");
                } else {
                    // Columns here must stay in step with the guarded ALTERs in the branch above.
                    stmt.executeUpdate("CREATE TABLE CTE_DOC_ANT (CTE_ID INT NOT NULL, CTE_DOC_ANT_CNPJ VARCHAR(14), CTE_DOC_ANT_IE VARCHAR(20), CTE_DOC_ANT_UF CHAR(2), CTE_DOC_ANT_RAZAO VARCHAR(255))");
                    stmt.executeUpdate("alter table CTE_DOC_ANT add constraint FK_CTE_DOC_ANT_ID foreign key (CTE_ID) references CTE_DADOS(CTE_DADOS_ID)");
                }
            }
        } catch (Exception ex) {
            IbrOptionpane.Show(null, ex.toString());
        }
    }

    private void CTE_DOC_ANT_PAP() {
        try {
            try ( Connection con = Class_Conexao_Banco_Dados.GetConnection();  Statement stmt = con.createStatement();  ResultSet rs = stmt.executeQuery("SELECT * FROM RDB$RELATIONS WHERE RDB$FLAGS=1 and RDB$RELATION_NAME='CTE_DOC_ANT_PAP'")) {
                if (rs.next()) {
                    // The foreign key is added only together with a missing CTE_ID.
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CTE_ID' AND RDB$RELATION_NAME = 'CTE_DOC_ANT_PAP')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE CTE_DOC_ANT_PAP ADD CTE_ID INT NOT NULL'); EXECUTE STATEMENT('alter table CTE_DOC_ANT_PAP add constraint FK_CTE_DOC_ANT_PAP_ID foreign key (CTE_ID) references CTE_DADOS(CTE_DADOS_ID)'); END END;");
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CTE_DOC_ANT_PAP_TIPO' AND RDB$RELATION_NAME = 'CTE_DOC_ANT_PAP')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE CTE_DOC_ANT_PAP ADD CTE_DOC_ANT_PAP_TIPO CHAR(2) NOT NULL'); END END;");
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CTE_DOC_ANT_PAP_SERIE' AND RDB$RELATION_NAME = 'CTE_DOC_ANT_PAP')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE CTE_DOC_ANT_PAP ADD CTE_DOC_ANT_PAP_SERIE VARCHAR(20) NOT NULL'); END END;");
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CTE_DOC_ANT_PAP_SUBSERIE' AND RDB$RELATION_NAME = 'CTE_DOC_ANT_PAP')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE CTE_DOC_ANT_PAP ADD CTE_DOC_ANT_PAP_SUBSERIE VARCHAR(20) NOT NULL'); END END;");
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CTE_DOC_ANT_PAP_NUMERO' AND RDB$RELATION_NAME = 'CTE_DOC_ANT_PAP')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE CTE_DOC_ANT_PAP ADD CTE_DOC_ANT_PAP_NUMERO VARCHAR(20) NOT NULL'); END END;");
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CTE_DOC_ANT_PAP_DATE' AND RDB$RELATION_NAME = 'CTE_DOC_ANT_PAP')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE CTE_DOC_ANT_PAP ADD CTE_DOC_ANT_PAP_DATE DATE NOT NULL'); END END;");
                } else {
                    // Every column is NOT NULL here, matching the guarded ALTERs above.
                    stmt.executeUpdate("CREATE TABLE CTE_DOC_ANT_PAP (CTE_ID INT NOT NULL, CTE_DOC_ANT_PAP_TIPO CHAR(2) NOT NULL, CTE_DOC_ANT_PAP_SERIE VARCHAR(20) NOT NULL, CTE_DOC_ANT_PAP_SUBSERIE VARCHAR(20) NOT NULL, CTE_DOC_ANT_PAP_NUMERO VARCHAR(20) NOT NULL, CTE_DOC_ANT_PAP_DATE DATE NOT NULL)");
                    stmt.executeUpdate("alter table CTE_DOC_ANT_PAP add constraint FK_CTE_DOC_ANT_PAP_ID foreign key (CTE_ID) references CTE_DADOS(CTE_DADOS_ID)");
                }
            }
        } catch (Exception ex) {
            IbrOptionpane.Show(null, ex.toString());
        }
    }

    private void CTE_DOC_ANT_ELE() {
        try {
            try ( Connection con = Class_Conexao_Banco_Dados.GetConnection();  Statement stmt = con.createStatement();  ResultSet rs = stmt.executeQuery("SELECT * FROM RDB$RELATIONS WHERE RDB$FLAGS=1 and RDB$RELATION_NAME='CTE_DOC_ANT_ELE'")) {
                if (rs.next()) {
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CTE_ID' AND RDB$RELATION_NAME = 'CTE_DOC_ANT_ELE')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE CTE_DOC_ANT_ELE ADD CTE_ID INT NOT NULL'); EXECUTE STATEMENT('alter table CTE_DOC_ANT_ELE add constraint FK_CTE_DOC_ANT_ELE_ID foreign key (CTE_ID) references CTE_DADOS(CTE_DADOS_ID)'); END END;");
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CTE_DOC_ANT_ELE_CHAVE' AND RDB$RELATION_NAME = 'CTE_DOC_ANT_ELE')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE CTE_DOC_ANT_ELE ADD CTE_DOC_ANT_ELE_CHAVE VARCHAR(44) NOT NULL'); END END;");
                } else {
                    // Must match the guarded ALTERs above: CTE_ID plus a 44-character key column.
                    stmt.executeUpdate("CREATE TABLE CTE_DOC_ANT_ELE (CTE_ID INT NOT NULL, CTE_DOC_ANT_ELE_CHAVE VARCHAR(44) NOT NULL)");
                    stmt.executeUpdate("alter table CTE_DOC_ANT_ELE add constraint FK_CTE_DOC_ANT_ELE_ID foreign key (CTE_ID) references CTE_DADOS(CTE_DADOS_ID)");
                }
            }
        } catch (Exception ex) {
            IbrOptionpane.Show(null, ex.toString());
        }
    }

}
