package brinemex;

import banco_de_dados.Class_Conexao_Banco_Dados;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

import personalizados.IbrOptionpane;

/**
 * Brings the MDFE and NFCE tables up to the current layout in a Firebird database, using its
 * system tables RDB$RELATIONS and RDB$RELATION_FIELDS. Each method can be run again on a database
 * that is already up to date without changing it.
 */
public class Class_Atualizar_Tabelas_BD {

    /**
     * MDFE_DADOS must already exist with MDFE_DADOS_ID, because the foreign key added here
     * references it.
     */
    private void MDFE_PRODUTO_PRED() { // todos os dados do produto predominanete da MDFE
        // Each method opens its own connection and closes it, with the statement, when the method
        // returns.
        try (Connection conn = Class_Conexao_Banco_Dados.GetConnection(); Statement stmt = conn.createStatement()) {
            // A row here means the table exists, and only missing columns are added. No row means
            // the whole table is created.
            try (ResultSet rs = stmt.executeQuery("SELECT * FROM RDB$RELATIONS WHERE RDB$FLAGS=1 and RDB$RELATION_NAME='MDFE_PRODUTO_PRED'")) {
                // The result set is read only once. Running the next command on the same Statement
                // closes it.
                if (rs.next()) {
                    // DDL cannot be written directly inside EXECUTE BLOCK, so it goes through
                    // EXECUTE STATEMENT behind an IF NOT EXISTS check. The foreign key is added in
                    // the same block as MDFE_ID, so it is created only when the column is new.
                    // Running it a second time would fail on the existing constraint name.
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'MDFE_ID' AND RDB$RELATION_NAME = 'MDFE_PRODUTO_PRED')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE MDFE_PRODUTO_PRED ADD MDFE_ID INT NOT NULL'); EXECUTE STATEMENT('alter table MDFE_PRODUTO_PRED add constraint FK_MDFE_PRODUTO_PRED_ID foreign key (MDFE_ID) references MDFE_DADOS(MDFE_DADOS_ID)'); END END;");
                    // Each column has its own block, so one that is already present does not stop
                    // the others from being added.
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'MDFE_PRODUTO_P_TIPO' AND RDB$RELATION_NAME = 'MDFE_PRODUTO_PRED')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE MDFE_PRODUTO_PRED ADD MDFE_PRODUTO_P_TIPO VARCHAR(255) NOT NULL'); END END;");
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'MDFE_PRODUTO_P_DESCRICAO' AND RDB$RELATION_NAME = 'MDFE_PRODUTO_PRED')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE MDFE_PRODUTO_PRED ADD MDFE_PRODUTO_P_DESCRICAO VARCHAR(255) NOT NULL'); END END;");
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'MDFE_PRODUTO_P_NCM' AND RDB$RELATION_NAME = 'MDFE_PRODUTO_PRED')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE MDFE_PRODUTO_PRED ADD MDFE_PRODUTO_P_NCM CHAR(8) NOT NULL'); END END;");
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'MDFE_PRODUTO_P_GTIN' AND RDB$RELATION_NAME = 'MDFE_PRODUTO_PRED')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE MDFE_PRODUTO_PRED ADD MDFE_PRODUTO_P_GTIN VARCHAR(20) NOT NULL'); END END;");
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'MDFE_PRODUTO_P_CEP_CARGA' AND RDB$RELATION_NAME = 'MDFE_PRODUTO_PRED')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE MDFE_PRODUTO_PRED ADD MDFE_PRODUTO_P_CEP_CARGA CHAR(8) NOT NULL'); END END;");
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'MDFE_PRODUTO_P_CEP_DESCARGA' AND RDB$RELATION_NAME = 'MDFE_PRODUTO_PRED')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE MDFE_PRODUTO_PRED ADD MDFE_PRODUTO_P_CEP_DESCARGA CHAR(8) NOT NULL'); END END;");
                } else {
                    // Column names and types here must match the ALTER blocks above. A new column
                    // has to be added in both branches, or new and upgraded databases will differ.
                    stmt.executeUpdate("CREATE TABLE MDFE_PRODUTO_PRED (MDFE_ID INT NOT NULL, MDFE_PRODUTO_P_TIPO VARCHAR(255) NOT NULL, MDFE_PRODUTO_P_DESCRICAO VARCHAR(255) NOT NULL, MDFE_PRODUTO_P_NCM CHAR(8) NOT NULL, MDFE_PRODUTO_P_GTIN VARCHAR(20) NOT NULL, MDFE_PRODUTO_P_CEP_CARGA CHAR(8) NOT NULL, MDFE_PRODUTO_P_CEP_DESCARGA CHAR(8) NOT NULL)");
                    // This runs after CREATE TABLE because the constraint needs MDFE_ID to exist.
                    stmt.executeUpdate("alter table MDFE_PRODUTO_PRED add constraint FK_MDFE_PRODUTO_PRED_ID foreign key (MDFE_ID) references MDFE_DADOS(MDFE_DADOS_ID)");
                }
            }
        } catch (Exception e) {
            // Any failure ends the method here, and the remaining commands are not run. Nothing is
            // rethrown, so the caller cannot tell that the update stopped part way. Commands that
            // ran before the failure are not undone by this code.
            IbrOptionpane.Show(null, e.toString());
        }
    }

    /**
     * Same steps as MDFE_PRODUTO_PRED. The foreign key is FK_MDFE_SEGURO_ID.
     */
    private void MDFE_SEGURO() { // todos os dados do seguro da MDFE
        try (Connection conn = Class_Conexao_Banco_Dados.GetConnection(); Statement stmt = conn.createStatement()) {
            try (ResultSet rs = stmt.executeQuery("SELECT * FROM RDB$RELATIONS WHERE RDB$FLAGS=1 and RDB$RELATION_NAME='MDFE_SEGURO'")) {
                if (rs.next()) {
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'MDFE_ID' AND RDB$RELATION_NAME = 'MDFE_SEGURO')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE MDFE_SEGURO ADD MDFE_ID INT NOT NULL'); EXECUTE STATEMENT('alter table MDFE_SEGURO add constraint FK_MDFE_SEGURO_ID foreign key (MDFE_ID) references MDFE_DADOS(MDFE_DADOS_ID)'); END END;");
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'MDFE_SEGURO_RESP' AND RDB$RELATION_NAME = 'MDFE_SEGURO')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE MDFE_SEGURO ADD MDFE_SEGURO_RESP INT NOT NULL'); END END;");
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'MDFE_SEGURO_APOLICE' AND RDB$RELATION_NAME = 'MDFE_SEGURO')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE MDFE_SEGURO ADD MDFE_SEGURO_APOLICE VARCHAR(30) NOT NULL'); END END;");
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'MDFE_SEGURO_AVERBACAO' AND RDB$RELATION_NAME = 'MDFE_SEGURO')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE MDFE_SEGURO ADD MDFE_SEGURO_AVERBACAO VARCHAR(30) NOT NULL'); END END;");
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'MDFE_SEGURO_CPF' AND RDB$RELATION_NAME = 'MDFE_SEGURO')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE MDFE_SEGURO ADD MDFE_SEGURO_CPF CHAR(14) NOT NULL'); END END;");
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'MDFE_SEGURO_SEG' AND RDB$RELATION_NAME = 'MDFE_SEGURO')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE MDFE_SEGURO ADD MDFE_SEGURO_SEG VARCHAR(255) NOT NULL'); END END;");
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'MDFE_SEGURO_SEG_CNPJ' AND RDB$RELATION_NAME = 'MDFE_SEGURO')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE MDFE_SEGURO ADD MDFE_SEGURO_SEG_CNPJ CHAR(14) NOT NULL'); END END;");
                } else {
                    // Must stay in step with the ALTER blocks above, column by column.
                    stmt.executeUpdate("CREATE TABLE MDFE_SEGURO (MDFE_ID INT NOT NULL, MDFE_SEGURO_RESP INT NOT NULL, MDFE_SEGURO_APOLICE VARCHAR(30) NOT NULL, MDFE_SEGURO_AVERBACAO VARCHAR(30) NOT NULL, MDFE_SEGURO_CPF CHAR(14) NOT NULL, MDFE_SEGURO_SEG VARCHAR(255) NOT NULL, MDFE_SEGURO_SEG_CNPJ CHAR(14) NOT NULL)");
                    stmt.executeUpdate("alter table MDFE_SEGURO add constraint FK_MDFE_SEGURO_ID foreign key (MDFE_ID) references MDFE_DADOS(MDFE_DADOS_ID)");
                }
            }
        } catch (Exception e) {
            IbrOptionpane.Show(null, e.toString());
        }
    }

    /**
     * Unlike the other MDFE tables, every column except MDFE_ID allows null here.
     */
    private void MDFE_STATUS() { // situacao e protocolos da MDFE
        try (Connection conn = Class_Conexao_Banco_Dados.GetConnection(); Statement stmt = conn.createStatement()) {
            try (ResultSet rs = stmt.executeQuery("SELECT * FROM RDB$RELATIONS WHERE RDB$FLAGS=1 and RDB$RELATION_NAME='MDFE_STATUS'")) {
                if (rs.next()) {
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'MDFE_ID' AND RDB$RELATION_NAME = 'MDFE_STATUS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE MDFE_STATUS ADD MDFE_ID INT NOT NULL'); EXECUTE STATEMENT('alter table MDFE_STATUS add constraint FK_MDFE_STATUS_ID foreign key (MDFE_ID) references MDFE_DADOS(MDFE_DADOS_ID)'); END END;");
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'MDFE_STATUS_NUM_RECIBO' AND RDB$RELATION_NAME = 'MDFE_STATUS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE MDFE_STATUS ADD MDFE_STATUS_NUM_RECIBO VARCHAR(255)'); END END;");
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'MDFE_STATUS_PROT_AUT' AND RDB$RELATION_NAME = 'MDFE_STATUS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE MDFE_STATUS ADD MDFE_STATUS_PROT_AUT VARCHAR(255)'); END END;");
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'MDFE_STATUS_PROT_CANC' AND RDB$RELATION_NAME = 'MDFE_STATUS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE MDFE_STATUS ADD MDFE_STATUS_PROT_CANC VARCHAR(255)'); END END;");
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'MDFE_STATUS_PROT_CORREC' AND RDB$RELATION_NAME = 'MDFE_STATUS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE MDFE_STATUS ADD MDFE_STATUS_PROT_CORREC VARCHAR(255)'); END END;");
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'MDFE_STATUS_SEQ_EVENTO' AND RDB$RELATION_NAME = 'MDFE_STATUS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE MDFE_STATUS ADD MDFE_STATUS_SEQ_EVENTO INT'); END END;");
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'MDFE_STATUS_DH_RECEBIMENTO' AND RDB$RELATION_NAME = 'MDFE_STATUS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE MDFE_STATUS ADD MDFE_STATUS_DH_RECEBIMENTO TIMESTAMP'); END END;");
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'MDFE_STATUS_SITUACAO' AND RDB$RELATION_NAME = 'MDFE_STATUS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE MDFE_STATUS ADD MDFE_STATUS_SITUACAO VARCHAR(20)'); END END;");
                } else {
                    // The nullable columns must be declared the same way in the ALTER blocks
                    // above.
                    stmt.executeUpdate("CREATE TABLE MDFE_STATUS (MDFE_ID INT NOT NULL, MDFE_STATUS_NUM_RECIBO VARCHAR(255), MDFE_STATUS_PROT_AUT VARCHAR(255), MDFE_STATUS_PROT_CANC VARCHAR(255), MDFE_STATUS_PROT_CORREC VARCHAR(255), MDFE_STATUS_SEQ_EVENTO INT, MDFE_STATUS_DH_RECEBIMENTO TIMESTAMP, MDFE_STATUS_SITUACAO VARCHAR(20))");
                    stmt.executeUpdate("alter table MDFE_STATUS add constraint FK_MDFE_STATUS_ID foreign key (MDFE_ID) references MDFE_DADOS(MDFE_DADOS_ID)");
                }
            }
        } catch (Exception e) {
            IbrOptionpane.Show(null, e.toString());
        }
    }

    /**
     * Holds one row with the current NFCE number.
     */
    private void SEQUENCIA_NFCE() { // numero sequencial da NFCE, iniciado em 1
        try (Connection conn = Class_Conexao_Banco_Dados.GetConnection(); Statement stmt = conn.createStatement()) {
            try (ResultSet rs = stmt.executeQuery("SELECT * FROM RDB$RELATIONS WHERE RDB$FLAGS=1 and RDB$RELATION_NAME='SEQUENCIA_NFCE'")) {
                if (rs.next()) {
                    // Only the column is checked. An existing table is never seeded again, so
                    // whatever row it holds is kept.
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'NUMERO_SEQ_NFCE' AND RDB$RELATION_NAME = 'SEQUENCIA_NFCE')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE SEQUENCIA_NFCE ADD NUMERO_SEQ_NFCE INT NOT NULL'); END END;");
                } else {
                    stmt.executeUpdate("CREATE TABLE SEQUENCIA_NFCE (NUMERO_SEQ_NFCE INT NOT NULL)");
                    // Runs only right after the table is created, so the seed row is written once
                    // and the sequence starts at 1. The string '1' is converted to the INT column.
                    stmt.execute("insert into SEQUENCIA_NFCE values('1')");
                }
            }
        } catch (Exception e) {
            IbrOptionpane.Show(null, e.toString());
        }
    }
}
