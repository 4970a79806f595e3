package brinemex;

import banco_de_dados.Class_Conexao_Banco_Dados;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

import personalizados.IbrOptionpane;

/**
 * Brings the CTE_FATURAS, CTE_DUPLICATAS, CTE_SEGURO and SEQUENCIA_MDFE tables of a Firebird
 * database up to the expected layout. Each method either creates its table whole or adds only the
 * columns it lacks, so running it again on an updated database changes nothing.
 */
public class Class_Atualizar_Tabelas_BD {

    /**
     * The existing-table branch and the CREATE TABLE branch describe the same layout and must be
     * changed together. A column added only to the CREATE list would never reach databases that
     * already have the table. Any exception skips the remaining steps of this method only.
     */
    private void CTE_FATURAS(){
        try {
            try (Connection conexao = Class_Conexao_Banco_Dados.GetConnection()) {
                try (Statement stmt = conexao.createStatement()) {
                    // The relation name is matched in uppercase because unquoted identifiers are
                    // stored that way in the system tables. Every execute call below reuses this
                    // Statement, which under JDBC closes rs, so rs must not be read after
                    // rs.next().
                    try (ResultSet rs = stmt.executeQuery("SELECT * FROM RDB$RELATIONS WHERE RDB$FLAGS=1 and RDB$RELATION_NAME='CTE_FATURAS'")) {
                        // Each column is looked up in RDB$RELATION_FIELDS and added only when
                        // missing. The foreign key sits in the same block as CTE_ID, so it is
                        // attempted only when that column is being added.
                        if (rs.next()) {
                            //CAMPO ID
                            stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CTE_ID' AND RDB$RELATION_NAME = 'CTE_FATURAS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE CTE_FATURAS ADD CTE_ID INT NOT NULL'); EXECUTE STATEMENT('alter table CTE_FATURAS add constraint FK_CTE_FATURAS_ID foreign key (CTE_ID) references CTE_DADOS(CTE_DADOS_ID)'); END END;");
                            //CAMPO NUMERO
                            stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CTE_FATURAS_NUMERO' AND RDB$RELATION_NAME = 'CTE_FATURAS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE CTE_FATURAS ADD CTE_FATURAS_NUMERO VARCHAR(255)'); END END;");
                            //CAMPO VALOR
                            stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CTE_FATURAS_VALOR' AND RDB$RELATION_NAME = 'CTE_FATURAS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE CTE_FATURAS ADD CTE_FATURAS_VALOR NUMERIC(15,3)'); END END;");
                            //CAMPO DESCONTO
                            stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CTE_FATURAS_DESCONTO' AND RDB$RELATION_NAME = 'CTE_FATURAS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE CTE_FATURAS ADD CTE_FATURAS_DESCONTO NUMERIC(15,3)'); END END;");
                            //CAMPO VALOR LIQUIDO
                            stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CTE_FATURAS_VALOR_LIQUIDO' AND RDB$RELATION_NAME = 'CTE_FATURAS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE CTE_FATURAS ADD CTE_FATURAS_VALOR_LIQUIDO NUMERIC(15,3)'); END END;");
                        } else {
                            // NUMERIC(15,3) keeps three decimals and up to twelve integer digits,
                            // e.g. 999999999999.999.
                            stmt.executeUpdate("CREATE TABLE CTE_FATURAS (CTE_ID INT NOT NULL, CTE_FATURAS_NUMERO VARCHAR(255), CTE_FATURAS_VALOR NUMERIC(15,3), CTE_FATURAS_DESCONTO NUMERIC(15,3), CTE_FATURAS_VALOR_LIQUIDO NUMERIC(15,3))");
                            // Needs CTE_DADOS with CTE_DADOS_ID to exist already. If this fails,
                            // the table stays without the constraint. The next run then takes the
                            // existing-table branch, which adds the constraint only together with
                            // a missing CTE_ID, so it is not retried.
                            stmt.executeUpdate("alter table CTE_FATURAS add constraint FK_CTE_FATURAS_ID foreign key (CTE_ID) references CTE_DADOS(CTE_DADOS_ID)");
                        }
                    }
                }
            }
        } catch (Exception e){
            // e.toString() includes the exception class, so the dialog shows which error stopped
            // the update.
            IbrOptionpane.Show(null,e.toString());
        }
    }

    private void CTE_DUPLICATAS(){
        try {
            try (Connection conexao = Class_Conexao_Banco_Dados.GetConnection()) {
                try (Statement stmt = conexao.createStatement()) {
                    try (ResultSet rs = stmt.executeQuery("SELECT * FROM RDB$RELATIONS WHERE RDB$FLAGS=1 and RDB$RELATION_NAME='CTE_DUPLICATAS'")) {
                        if (rs.next()) {
                            //CAMPO ID
                            stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CTE_ID' AND RDB$RELATION_NAME = 'CTE_DUPLICATAS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE CTE_DUPLICATAS ADD CTE_ID INT NOT NULL'); EXECUTE STATEMENT('alter table CTE_DUPLICATAS add constraint FK_CTE_DUPLICATAS_ID foreign key (CTE_ID) references CTE_DADOS(CTE_DADOS_ID)'); END END;");
                            //CAMPO NUMERO
                            stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CTE_DUPLICATAS_NUMERO' AND RDB$RELATION_NAME = 'CTE_DUPLICATAS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE CTE_DUPLICATAS ADD CTE_DUPLICATAS_NUMERO VARCHAR(255) NOT NULL'); END END;");
                            //CAMPO VENCIMENTO
                            stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CTE_DUPLICATAS_VENCIMENTO' AND RDB$RELATION_NAME = 'CTE_DUPLICATAS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE CTE_DUPLICATAS ADD CTE_DUPLICATAS_VENCIMENTO DATE NOT NULL'); END END;");
                            //CAMPO VALOR
                            stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CTE_DUPLICATAS_VALOR' AND RDB$RELATION_NAME = 'CTE_DUPLICATAS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE CTE_DUPLICATAS ADD CTE_DUPLICATAS_VALOR NUMERIC(15,3) NOT NULL'); END END;");
                        } else {
                            // Unlike CTE_FATURAS, every column here is NOT NULL.
                            stmt.executeUpdate("CREATE TABLE CTE_DUPLICATAS (CTE_ID INT NOT NULL, CTE_DUPLICATAS_NUMERO VARCHAR(255) NOT NULL, CTE_DUPLICATAS_VENCIMENTO DATE NOT NULL, CTE_DUPLICATAS_VALOR NUMERIC(15,3) NOT NULL)");
                            // Same dependency on CTE_DADOS as in CTE_FATURAS. A failure here
                            // leaves the table without FK_CTE_DUPLICATAS_ID for good.
                            stmt.executeUpdate("alter table CTE_DUPLICATAS add constraint FK_CTE_DUPLICATAS_ID foreign key (CTE_ID) references CTE_DADOS(CTE_DADOS_ID)");
                        }
                    }
                }
            }
        } catch (Exception e){
            IbrOptionpane.Show(null,e.toString());
        }
    }

    private void CTE_SEGURO(){
        try {
            try (Connection conexao = Class_Conexao_Banco_Dados.GetConnection()) {
                try (Statement stmt = conexao.createStatement()) {
                    try (ResultSet rs = stmt.executeQuery("SELECT * FROM RDB$RELATIONS WHERE RDB$FLAGS=1 and RDB$RELATION_NAME='CTE_SEGURO'")) {
                        if (rs.next()) {
                            //CAMPO ID
                            stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CTE_ID' AND RDB$RELATION_NAME = 'CTE_SEGURO')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE CTE_SEGURO ADD CTE_ID INT NOT NULL'); EXECUTE STATEMENT('alter table CTE_SEGURO add constraint FK_CTE_SEGURO_ID foreign key (CTE_ID) references CTE_DADOS(CTE_DADOS_ID)'); END END;");
                            //CAMPO RESPONSAVEL
                            stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CTE_SEGURO_RESPONSAVEL' AND RDB$RELATION_NAME = 'CTE_SEGURO')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE CTE_SEGURO ADD CTE_SEGURO_RESPONSAVEL INTEGER NOT NULL'); END END;");
                            //CAMPO NOME
                            stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CTE_SEGURO_NOME_SEGURADORA' AND RDB$RELATION_NAME = 'CTE_SEGURO')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE CTE_SEGURO ADD CTE_SEGURO_NOME_SEGURADORA VARCHAR(255) NOT NULL'); END END;");
                            //CAMPO APOLICE
                            stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CTE_SEGURO_NUMERO_APOLICE' AND RDB$RELATION_NAME = 'CTE_SEGURO')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE CTE_SEGURO ADD CTE_SEGURO_NUMERO_APOLICE VARCHAR(50) NOT NULL'); END END;");
                            //CAMPO AVERBACAO
                            stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CTE_SEGURO_NUMERO_AVERBACAO' AND RDB$RELATION_NAME = 'CTE_SEGURO')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE CTE_SEGURO ADD CTE_SEGURO_NUMERO_AVERBACAO VARCHAR(50) NOT NULL'); END END;");
                            //CAMPO VALOR
                            stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CTE_SEGURO_VALOR_CARGA' AND RDB$RELATION_NAME = 'CTE_SEGURO')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE CTE_SEGURO ADD CTE_SEGURO_VALOR_CARGA NUMERIC(15,3) NOT NULL'); END END;");
                        } else {
                            stmt.executeUpdate("CREATE TABLE CTE_SEGURO (CTE_ID INT NOT NULL, CTE_SEGURO_RESPONSAVEL INTEGER NOT NULL, CTE_SEGURO_NOME_SEGURADORA VARCHAR(255) NOT NULL, CTE_SEGURO_NUMERO_APOLICE VARCHAR(50) NOT NULL, CTE_SEGURO_NUMERO_AVERBACAO VARCHAR(50) NOT NULL, CTE_SEGURO_VALOR_CARGA NUMERIC(15,3) NOT NULL)");
                            // Same dependency on CTE_DADOS. A failure here leaves the table
                            // without FK_CTE_SEGURO_ID, and later runs do not add it.
                            stmt.executeUpdate("alter table CTE_SEGURO add constraint FK_CTE_SEGURO_ID foreign key (CTE_ID) references CTE_DADOS(CTE_DADOS_ID)");
                        }
                    }
                }
            }
        } catch (Exception e){
            IbrOptionpane.Show(null,e.toString());
        }
    }

    private void SEQUENCIA_MDFE(){
        try {
            try (Connection conexao = Class_Conexao_Banco_Dados.GetConnection()) {
                try (Statement stmt = conexao.createStatement()) {
                    try (ResultSet rs = stmt.executeQuery("SELECT * FROM RDB$RELATIONS WHERE RDB$FLAGS=1 and RDB$RELATION_NAME='SEQUENCIA_MDFE'")) {
                        // An existing table only gets the column checked. No row is inserted here,
                        // so a table that exists but is empty stays empty.
                        if (rs.next()) {
                            //CAMPO NUMERO SEQUENCIA
                            stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'NUMERO_SEQ_MDFE' AND RDB$RELATION_NAME = 'SEQUENCIA_MDFE')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE SEQUENCIA_MDFE ADD NUMERO_SEQ_MDFE INT NOT NULL'); END END;");
                        } else {
                            stmt.executeUpdate("CREATE TABLE SEQUENCIA_MDFE (NUMERO_SEQ_MDFE INT NOT NULL)");
                            // Seeds the single row with 1 only when the table is created. The
                            // database converts the '1' literal to INT.
                            stmt.execute("insert into SEQUENCIA_MDFE values('1')");
                        }
                    }
                }
            }
        } catch (Exception e){
            IbrOptionpane.Show(null,e.toString());
        }
    }
}
