package brinemex;

import banco_de_dados.Class_Conexao_Banco_Dados;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

import personalizados.IbrOptionpane;

// Private routines that create or update the NFCE_CSC, VEICULOS and SEQUENCIA_NFSE tables
// in the database, adding any missing columns or creating the table when it does not exist.
public class Class_Atualizar_Tabelas_BD {
    
    /**
     * Brings NFCE_CSC to its four-column layout. If the table exists, missing columns are added;
     * if not, the table is created and one row is seeded.
     */
    private void NFCE_CSC(){
        //ATUALIZAR BANCO DE DADOS
        try (Connection conn = Class_Conexao_Banco_Dados.GetConnection();
                Statement stmt = conn.createStatement();
                ResultSet rs = stmt.executeQuery("SELECT * FROM RDB$RELATIONS WHERE RDB$FLAGS=1 and RDB$RELATION_NAME='NFCE_CSC'");) {
            // rs is read only here, before stmt runs anything else. Running another statement on
            // the same JDBC Statement closes its open ResultSet, so rs must not be used after this
            // check.
            if (rs.next()) {
                //Adiciona novas colunas!
                stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(" +
                "SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = " +
                "'NFCE_CSC_PRODUCAO_TOKEN' AND RDB$RELATION_NAME = 'NFCE_CSC')) THEN BEGIN " +
                "EXECUTE STATEMENT('ALTER TABLE NFCE_CSC ADD NFCE_CSC_PRODUCAO_TOKEN VARCHAR(20) NOT NULL"
                + "'); END END;");
                // Each block checks RDB$RELATION_FIELDS first, so an existing column is left alone
                // and the update can be run repeatedly. The ALTER goes through EXECUTE STATEMENT
                // because PSQL cannot run DDL directly. Names are compared as the catalog stores
                // them, in upper case.
                stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(" +
                "SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = " +
                "'NFCE_CSC_PRODUCAO' AND RDB$RELATION_NAME = 'NFCE_CSC')) THEN BEGIN " +
                "EXECUTE STATEMENT('ALTER TABLE NFCE_CSC ADD NFCE_CSC_PRODUCAO VARCHAR(50) NOT NULL"
                        + "'); END END;");
                stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(" +
                "SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = " +
                "'NFCE_CSC_HOMOLOGACAO_TOKEN' AND RDB$RELATION_NAME = 'NFCE_CSC')) THEN BEGIN " +
                "EXECUTE STATEMENT('ALTER TABLE NFCE_CSC ADD NFCE_CSC_HOMOLOGACAO_TOKEN VARCHAR(20) NOT NULL"
                        + "'); END END;");
                stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(" +
                "SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = " +
                "'NFCE_CSC_HOMOLOGACAO' AND RDB$RELATION_NAME = 'NFCE_CSC')) THEN BEGIN " +
                "EXECUTE STATEMENT('ALTER TABLE NFCE_CSC ADD NFCE_CSC_HOMOLOGACAO VARCHAR(50) NOT NULL"
                        + "'); END END;");
            } else {
                //CRIA TABELA
                String createNFCE_CSC = "CREATE TABLE NFCE_CSC ("
                        + "NFCE_CSC_PRODUCAO_TOKEN VARCHAR(20) NOT NULL, "
                        + "NFCE_CSC_PRODUCAO VARCHAR(50) NOT NULL, "
                        + "NFCE_CSC_HOMOLOGACAO_TOKEN VARCHAR(20) NOT NULL, "
                        + "NFCE_CSC_HOMOLOGACAO VARCHAR(50) NOT NULL)";
                // This column list must stay in step with the ALTER statements above. A column
                // added to only one path makes new and upgraded databases differ.
                stmt.executeUpdate(createNFCE_CSC);
                // Seeds exactly one row. The four values follow the column order of the CREATE, so
                // a new column here needs a new value too.
                stmt.execute("insert into NFCE_CSC values('','','','')");
            }
        } catch (Exception ex) {
            // A failure is shown in a dialog and not rethrown. Statements after the failing one
            // are skipped, and earlier ones are not undone here.
            IbrOptionpane.Show(null, ex.toString());
        }
    }
    
    /**
     * Same pattern as NFCE_CSC for VEICULOS. The create path also adds an id generator and an
     * insert trigger.
     */
    private void VEICULOS(){
        //ATUALIZAR BANCO DE DADOS
        try (Connection conn = Class_Conexao_Banco_Dados.GetConnection();
                Statement stmt = conn.createStatement();
                ResultSet rs = stmt.executeQuery("SELECT * FROM RDB$RELATIONS WHERE RDB$FLAGS=1 and RDB$RELATION_NAME='VEICULOS'");) {
            // As in NFCE_CSC, rs is read only before stmt executes the ALTER blocks.
            if (rs.next()) {
                //Adiciona novas colunas!
                stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(" +
                "SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = " +
                "'VEICULO_ID' AND RDB$RELATION_NAME = 'VEICULOS')) THEN BEGIN " +
                "EXECUTE STATEMENT('ALTER TABLE VEICULOS ADD VEICULO_ID INT PRIMARY KEY NOT NULL"
                + "'); END END;");
                stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(" +
                "SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = " +
                "'VEICULO_RNTRC' AND RDB$RELATION_NAME = 'VEICULOS')) THEN BEGIN " +
                "EXECUTE STATEMENT('ALTER TABLE VEICULOS ADD VEICULO_RNTRC VARCHAR(50) NOT NULL"
                        + "'); END END;");
                stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(" +
                "SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = " +
                "'VEICULO_RENAVAM' AND RDB$RELATION_NAME = 'VEICULOS')) THEN BEGIN " +
                "EXECUTE STATEMENT('ALTER TABLE VEICULOS ADD VEICULO_RENAVAM VARCHAR(255) NOT NULL"
                        + "'); END END;");
                stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(" +
                "SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = " +
                "'VEICULO_PLACA' AND RDB$RELATION_NAME = 'VEICULOS')) THEN BEGIN " +
                "EXECUTE STATEMENT('ALTER TABLE VEICULOS ADD VEICULO_PLACA VARCHAR(20) NOT NULL"
                        + "'); END END;");
                // NUMERIC(15,3) keeps three decimals and up to twelve integer digits, e.g.
                // 123456789012.345. VEICULO_CAPACIDADE below uses the same scale.
                stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(" +
                "SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = " +
                "'VEICULO_TARA_KG' AND RDB$RELATION_NAME = 'VEICULOS')) THEN BEGIN " +
                "EXECUTE STATEMENT('ALTER TABLE VEICULOS ADD VEICULO_TARA_KG NUMERIC(15,3) NOT NULL"
                        + "'); END END;");
                stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(" +
                "SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = " +
                "'VEICULO_CAPACIDADE' AND RDB$RELATION_NAME = 'VEICULOS')) THEN BEGIN " +
                "EXECUTE STATEMENT('ALTER TABLE VEICULOS ADD VEICULO_CAPACIDADE NUMERIC(15,3) NOT NULL"
                        + "'); END END;");
                stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(" +
                "SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = " +
                "'VEICULO_CAPACIDADE_M3' AND RDB$RELATION_NAME = 'VEICULOS')) THEN BEGIN " +
                "EXECUTE STATEMENT('ALTER TABLE VEICULOS ADD VEICULO_CAPACIDADE_M3 INT NOT NULL"
                        + "'); END END;");
                stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(" +
                "SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = " +
                "'VEICULO_TP_RODADO' AND RDB$RELATION_NAME = 'VEICULOS')) THEN BEGIN " +
                "EXECUTE STATEMENT('ALTER TABLE VEICULOS ADD VEICULO_TP_RODADO CHAR(2) NOT NULL"
                        + "'); END END;");
                stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(" +
                "SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = " +
                "'VEICULO_TP_CARROCERIA' AND RDB$RELATION_NAME = 'VEICULOS')) THEN BEGIN " +
                "EXECUTE STATEMENT('ALTER TABLE VEICULOS ADD VEICULO_TP_CARROCERIA CHAR(2) NOT NULL"
                        + "'); END END;");
                stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(" +
                "SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = " +
                "'VEICULO_TP_VEICULO' AND RDB$RELATION_NAME = 'VEICULOS')) THEN BEGIN " +
                "EXECUTE STATEMENT('ALTER TABLE VEICULOS ADD VEICULO_TP_VEICULO CHAR(1) NOT NULL"
                        + "'); END END;");
                stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(" +
                "SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = " +
                "'VEICULO_PROP_VEICULO' AND RDB$RELATION_NAME = 'VEICULOS')) THEN BEGIN " +
                "EXECUTE STATEMENT('ALTER TABLE VEICULOS ADD VEICULO_PROP_VEICULO CHAR(1) NOT NULL"
                        + "'); END END;");
                stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(" +
                "SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = " +
                "'VEICULO_UF' AND RDB$RELATION_NAME = 'VEICULOS')) THEN BEGIN " +
                "EXECUTE STATEMENT('ALTER TABLE VEICULOS ADD VEICULO_UF CHAR(2) NOT NULL"
                + "'); END END;");
                stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(" +
                "SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = " +
                "'VEICULO_PERTENCE' AND RDB$RELATION_NAME = 'VEICULOS')) THEN BEGIN " +
                "EXECUTE STATEMENT('ALTER TABLE VEICULOS ADD VEICULO_PERTENCE CHAR(1) NOT NULL"
                + "'); END END;");
                stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(" +
                "SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = " +
                "'VEICULO_PROP_CPF' AND RDB$RELATION_NAME = 'VEICULOS')) THEN BEGIN " +
                "EXECUTE STATEMENT('ALTER TABLE VEICULOS ADD VEICULO_PROP_CPF VARCHAR(20) NOT NULL"
                        + "'); END END;");
                stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(" +
                "SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = " +
                "'VEICULO_PROP_RNTRC' AND RDB$RELATION_NAME = 'VEICULOS')) THEN BEGIN " +
                "EXECUTE STATEMENT('ALTER TABLE VEICULOS ADD VEICULO_PROP_RNTRC VARCHAR(50) NOT NULL"
                        + "'); END END;");
                stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(" +
                "SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = " +
                "'VEICULO_PROP_IE' AND RDB$RELATION_NAME = 'VEICULOS')) THEN BEGIN " +
                "EXECUTE STATEMENT('ALTER TABLE VEICULOS ADD VEICULO_PROP_IE VARCHAR(20) NOT NULL"
                        + "'); END END;");
                stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(" +
                "SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = " +
                "'VEICULO_PROP_NOME' AND RDB$RELATION_NAME = 'VEICULOS')) THEN BEGIN " +
                "EXECUTE STATEMENT('ALTER TABLE VEICULOS ADD VEICULO_PROP_NOME VARCHAR(255) NOT NULL"
                        + "'); END END;");
                stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(" +
                "SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = " +
                "'VEICULO_PROP_UF' AND RDB$RELATION_NAME = 'VEICULOS')) THEN BEGIN " +
                "EXECUTE STATEMENT('ALTER TABLE VEICULOS ADD VEICULO_PROP_UF CHAR(2) NOT NULL"
                + "'); END END;");
                stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(" +
                "SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = " +
                "'VEICULO_PROP_TIPO' AND RDB$RELATION_NAME = 'VEICULOS')) THEN BEGIN " +
                "EXECUTE STATEMENT('ALTER TABLE VEICULOS ADD VEICULO_PROP_TIPO CHAR(1) NOT NULL"
                + "'); END END;");
            } else {
                //CRIA GENERATOR
                stmt.execute("CREATE GENERATOR GEN_VEICULOS;");
                //CRIA TABELA
                String createVEICULOS = "CREATE TABLE VEICULOS ("
                        + "VEICULO_ID INT PRIMARY KEY NOT NULL, "
                        + "VEICULO_RNTRC VARCHAR(50) NOT NULL, "
                        + "VEICULO_RENAVAM VARCHAR(255) NOT NULL, "
                        + "VEICULO_PLACA VARCHAR(20) NOT NULL, "
                        + "VEICULO_TARA_KG NUMERIC(15,3) NOT NULL, "
                        + "VEICULO_CAPACIDADE NUMERIC(15,3) NOT NULL, "
                        + "VEICULO_CAPACIDADE_M3 INT NOT NULL, "
                        + "VEICULO_TP_RODADO CHAR(2) NOT NULL, "
                        + "VEICULO_TP_CARROCERIA CHAR(2) NOT NULL, "
                        + "VEICULO_TP_VEICULO CHAR(1) NOT NULL, "
                        + "VEICULO_PROP_VEICULO CHAR(1) NOT NULL, "
                        + "VEICULO_UF CHAR(2) NOT NULL, "
                        + "VEICULO_PERTENCE CHAR(1) NOT NULL, "
                        + "VEICULO_PROP_CPF VARCHAR(20) NOT NULL, "
                        + "VEICULO_PROP_RNTRC VARCHAR(50) NOT NULL, "
                        + "VEICULO_PROP_IE VARCHAR(20) NOT NULL, "
                        + "VEICULO_PROP_NOME VARCHAR(255) NOT NULL, "
                        + "VEICULO_PROP_UF CHAR(2) NOT NULL, "
                        + "VEICULO_PROP_TIPO CHAR(1) NOT NULL)";
                // The generator is created first so the trigger below can reference it. The
                // trigger in turn needs this table to exist.
                stmt.executeUpdate(createVEICULOS);

                // The trigger sets VEICULO_ID on every insert, replacing any value the insert
                // supplies. gen_id adds 1 before returning, so with the generator starting at 0
                // the first row gets 1 and the next 2.
                String createTriggerVeiculo = "CREATE TRIGGER VEICULO_BI FOR VEICULOS ACTIVE BEFORE INSERT POSITION 0 AS BEGIN new.VEICULO_ID = gen_id(GEN_VEICULOS, 1); END";
                // The update branch never creates GEN_VEICULOS or VEICULO_BI. They exist only when
                // the table was made by this path.
                stmt.executeUpdate(createTriggerVeiculo);
            }
        } catch (Exception ex) {
            IbrOptionpane.Show(null, ex.toString());
        }
    }
    
    /**
     * SEQUENCIA_NFSE has a single INT column. The create path seeds it with one row.
     */
    private void SEQUENCIA_NFSE(){
        //ATUALIZAR BANCO DE DADOS
        try (Connection conn = Class_Conexao_Banco_Dados.GetConnection();
                Statement stmt = conn.createStatement();
                ResultSet rs = stmt.executeQuery("SELECT * FROM RDB$RELATIONS WHERE RDB$FLAGS=1 and RDB$RELATION_NAME='SEQUENCIA_NFSE'");) {
            if (rs.next()) {
                //Adiciona novas colunas!
                stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(" +
                "SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = " +
                "'NUMERO_SEQ_NFSE' AND RDB$RELATION_NAME = 'SEQUENCIA_NFSE')) THEN BEGIN " +
                "EXECUTE STATEMENT('ALTER TABLE SEQUENCIA_NFSE ADD NUMERO_SEQ_NFSE INT NOT NULL"
                + "'); END END;");
            } else {
                //CRIA TABELA
                String createSEQUENCIA_NFSE = "CREATE TABLE SEQUENCIA_NFSE ("
                        + "NUMERO_SEQ_NFSE INT NOT NULL)";
                stmt.executeUpdate(createSEQUENCIA_NFSE);
                // '1' is a string literal that Firebird converts to INT on insert, so the table
                // starts with one row holding 1.
                stmt.execute("insert into SEQUENCIA_NFSE values('1')");
            }
        } catch (Exception ex) {
            // Errors end in a dialog only, as in the other methods.
            IbrOptionpane.Show(null, ex.toString());
        }
    }//FIM ATUALIZAR BANCO DE DADOS
    
}
