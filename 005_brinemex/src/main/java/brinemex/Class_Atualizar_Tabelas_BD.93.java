package brinemex;

import banco_de_dados.Class_Conexao_Banco_Dados;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

import personalizados.IbrOptionpane;

public class Class_Atualizar_Tabelas_BD {

    /**
     * Brings NFSE_DADOS_EMISSAO up to the expected columns. It creates and seeds the table when it
     * is missing, or adds any missing column when it exists, so it can run on every start without
     * repeating work.
     */
    private void NFSE_DADOS_EMISSAO() {
        // Each method opens its own connection, and try-with-resources closes it along with the
        // statement and result set, even on failure.
        try (Connection conn = Class_Conexao_Banco_Dados.GetConnection();
                Statement stmt = conn.createStatement();
                ResultSet rs = stmt.executeQuery("SELECT * FROM RDB$RELATIONS WHERE RDB$FLAGS=1 and RDB$RELATION_NAME='NFSE_DADOS_EMISSAO'");) {
            // rs must be read before stmt runs anything else, because executing on the same JDBC
            // Statement closes its open ResultSet. A row comes back only when the table exists
            // with RDB$FLAGS=1; otherwise the else branch creates it.
            if(rs.next()){
                // Each column is checked in RDB$RELATION_FIELDS before it is added, so rerunning
                // is a no-op for columns that already exist. The ALTER goes through EXECUTE
                // STATEMENT because Firebird does not accept DDL written directly inside a PSQL
                // block.
                stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS"
                        + " WHERE RDB$FIELD_NAME = 'NFSE_SERIE' AND RDB$RELATION_NAME = 'NFSE_DADOS_EMISSAO')) THEN BEGIN "
                        + "EXECUTE STATEMENT('ALTER TABLE NFSE_DADOS_EMISSAO ADD NFSE_SERIE VARCHAR(255) NOT NULL'); END END;");
                stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS"
                        + " WHERE RDB$FIELD_NAME = 'NFSE_TIPO' AND RDB$RELATION_NAME = 'NFSE_DADOS_EMISSAO')) THEN BEGIN "
                        + "EXECUTE STATEMENT('ALTER TABLE NFSE_DADOS_EMISSAO ADD NFSE_TIPO INT NOT NULL'); END END;");
                stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS"
                        + " WHERE RDB$FIELD_NAME = 'NFSE_STATUS' AND RDB$RELATION_NAME = 'NFSE_DADOS_EMISSAO')) THEN BEGIN "
                        + "EXECUTE STATEMENT('ALTER TABLE NFSE_DADOS_EMISSAO ADD NFSE_STATUS INT NOT NULL'); END END;");
                stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS"
                        + " WHERE RDB$FIELD_NAME = 'NFSE_ISS_RETIDO' AND RDB$RELATION_NAME = 'NFSE_DADOS_EMISSAO')) THEN BEGIN "
                        + "EXECUTE STATEMENT('ALTER TABLE NFSE_DADOS_EMISSAO ADD NFSE_ISS_RETIDO INT NOT NULL'); END END;");
                stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS"
                        + " WHERE RDB$FIELD_NAME = 'NFSE_CODIGO_SERVICO' AND RDB$RELATION_NAME = 'NFSE_DADOS_EMISSAO')) THEN BEGIN "
                        + "EXECUTE STATEMENT('ALTER TABLE NFSE_DADOS_EMISSAO ADD NFSE_CODIGO_SERVICO VARCHAR(255) NOT NULL'); END END;");
                stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS"
                        + " WHERE RDB$FIELD_NAME = 'NFSE_COD_TRIB_MUNICIPIO' AND RDB$RELATION_NAME = 'NFSE_DADOS_EMISSAO')) THEN BEGIN "
                        + "EXECUTE STATEMENT('ALTER TABLE NFSE_DADOS_EMISSAO ADD NFSE_COD_TRIB_MUNICIPIO VARCHAR(255) NOT NULL'); END END;");
                stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS"
                        + " WHERE RDB$FIELD_NAME = 'NFSE_CEP_MUN_INSCIDENCIA' AND RDB$RELATION_NAME = 'NFSE_DADOS_EMISSAO')) THEN BEGIN "
                        + "EXECUTE STATEMENT('ALTER TABLE NFSE_DADOS_EMISSAO ADD NFSE_CEP_MUN_INSCIDENCIA CHAR(8) NOT NULL'); END END;");
                stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS"
                        + " WHERE RDB$FIELD_NAME = 'NFSE_IBGE_MUN_INSCIDENCIA' AND RDB$RELATION_NAME = 'NFSE_DADOS_EMISSAO')) THEN BEGIN "
                        + "EXECUTE STATEMENT('ALTER TABLE NFSE_DADOS_EMISSAO ADD NFSE_IBGE_MUN_INSCIDENCIA CHAR(7) NOT NULL'); END END;");
                stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS"
                        + " WHERE RDB$FIELD_NAME = 'NFSE_CEP_MUN_PRESTACAO' AND RDB$RELATION_NAME = 'NFSE_DADOS_EMISSAO')) THEN BEGIN "
                        + "EXECUTE STATEMENT('ALTER TABLE NFSE_DADOS_EMISSAO ADD NFSE_CEP_MUN_PRESTACAO CHAR(8) NOT NULL'); END END;");
                stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS"
                        + " WHERE RDB$FIELD_NAME = 'NFSE_IBGE_MUN_PRESTACAO' AND RDB$RELATION_NAME = 'NFSE_DADOS_EMISSAO')) THEN BEGIN "
                        + "EXECUTE STATEMENT('ALTER TABLE NFSE_DADOS_EMISSAO ADD NFSE_IBGE_MUN_PRESTACAO CHAR(7) NOT NULL'); END END;");
                stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS"
                        + " WHERE RDB$FIELD_NAME = 'NFSE_EXIGIBILIDADE_ISS' AND RDB$RELATION_NAME = 'NFSE_DADOS_EMISSAO')) THEN BEGIN "
                        + "EXECUTE STATEMENT('ALTER TABLE NFSE_DADOS_EMISSAO ADD NFSE_EXIGIBILIDADE_ISS INT NOT NULL'); END END;");
                stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS"
                        + " WHERE RDB$FIELD_NAME = 'NFSE_OPTANTE_SIMPLES' AND RDB$RELATION_NAME = 'NFSE_DADOS_EMISSAO')) THEN BEGIN "
                        + "EXECUTE STATEMENT('ALTER TABLE NFSE_DADOS_EMISSAO ADD NFSE_OPTANTE_SIMPLES INT NOT NULL'); END END;");
                stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS"
                        + " WHERE RDB$FIELD_NAME = 'NFSE_INCENTIVO_FISCAL' AND RDB$RELATION_NAME = 'NFSE_DADOS_EMISSAO')) THEN BEGIN "
                        + "EXECUTE STATEMENT('ALTER TABLE NFSE_DADOS_EMISSAO ADD NFSE_INCENTIVO_FISCAL INT NOT NULL'); END END;");
                // NFSE_RESPONSAVEL_RETENCAO is the only column here without NOT NULL, matching the
                // null it gets in the seed row.
                stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS"
                        + " WHERE RDB$FIELD_NAME = 'NFSE_RESPONSAVEL_RETENCAO' AND RDB$RELATION_NAME = 'NFSE_DADOS_EMISSAO')) THEN BEGIN "
                        + "EXECUTE STATEMENT('ALTER TABLE NFSE_DADOS_EMISSAO ADD NFSE_RESPONSAVEL_RETENCAO INT'); END END;");
                stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS"
                        + " WHERE RDB$FIELD_NAME = 'NFSE_CODIGO_CNAE' AND RDB$RELATION_NAME = 'NFSE_DADOS_EMISSAO')) THEN BEGIN "
                        + "EXECUTE STATEMENT('ALTER TABLE NFSE_DADOS_EMISSAO ADD NFSE_CODIGO_CNAE VARCHAR(255) NOT NULL'); END END;");
                stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS"
                        + " WHERE RDB$FIELD_NAME = 'NFSE_REGIME_TRIBUTACAO' AND RDB$RELATION_NAME = 'NFSE_DADOS_EMISSAO')) THEN BEGIN "
                        + "EXECUTE STATEMENT('ALTER TABLE NFSE_DADOS_EMISSAO ADD NFSE_REGIME_TRIBUTACAO INT NOT NULL'); END END;");
                stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS"
                        + " WHERE RDB$FIELD_NAME = 'NFSE_NATUREZA_OPERACAO' AND RDB$RELATION_NAME = 'NFSE_DADOS_EMISSAO')) THEN BEGIN "
                        + "EXECUTE STATEMENT('ALTER TABLE NFSE_DADOS_EMISSAO ADD NFSE_NATUREZA_OPERACAO VARCHAR(255) NOT NULL'); END END;");
                stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS"
                        + " WHERE RDB$FIELD_NAME = 'NFSE_ALIQUOTA' AND RDB$RELATION_NAME = 'NFSE_DADOS_EMISSAO')) THEN BEGIN "
                        + "EXECUTE STATEMENT('ALTER TABLE NFSE_DADOS_EMISSAO ADD NFSE_ALIQUOTA NUMERIC(15,3) NOT NULL'); END END;");
            } else {
                // Column order here is the order the positional INSERT below depends on; a new or
                // moved column must be matched in that VALUES list.
                stmt.executeUpdate("CREATE TABLE NFSE_DADOS_EMISSAO ("
                        + "NFSE_SERIE VARCHAR(100) NOT NULL, "
                        + "NFSE_TIPO INT NOT NULL, "
                        + "NFSE_STATUS INT NOT NULL, "
                        + "NFSE_ISS_RETIDO INT NOT NULL, "
                        + "NFSE_CODIGO_SERVICO VARCHAR(255) NOT NULL, "
                        + "NFSE_COD_TRIB_MUNICIPIO VARCHAR(255) NOT NULL, "
                        + "NFSE_CEP_MUN_INSCIDENCIA CHAR(8) NOT NULL, "
                        + "NFSE_IBGE_MUN_INSCIDENCIA CHAR(7) NOT NULL, "
                        + "NFSE_CEP_MUN_PRESTACAO CHAR(8) NOT NULL, "
                        + "NFSE_IBGE_MUN_PRESTACAO CHAR(7) NOT NULL, "
                        + "NFSE_EXIGIBILIDADE_ISS INT NOT NULL, "
                        + "NFSE_OPTANTE_SIMPLES INT NOT NULL, "
                        + "NFSE_INCENTIVO_FISCAL INT NOT NULL, "
                        + "NFSE_RESPONSAVEL_RETENCAO INT, "
                        + "NFSE_CODIGO_CNAE VARCHAR(255) NOT NULL, "
                        + "NFSE_REGIME_TRIBUTACAO INT NOT NULL, "
                        + "NFSE_NATUREZA_OPERACAO VARCHAR(255) NOT NULL, "
                        + "NFSE_ALIQUOTA NUMERIC(15,3) NOT NULL)");
                // Eighteen values for eighteen columns, in declaration order. Empty strings
                // satisfy NOT NULL on the text columns, and quoted numbers such as '0.000' are
                // converted by Firebird to the INT and NUMERIC(15,3) types.
                stmt.execute("insert into NFSE_DADOS_EMISSAO values('1', '1', '1', '2', '', '', '', '', '', '', '1', '1', '2', null, '', '6', '', '0.000')");
            }
        } catch (Exception ex) {
            // Any failure stops the remaining steps of this method and is only shown to the user;
            // steps already executed are not undone here.
            IbrOptionpane.Show(null, ex.toString());
        }
    }    

    /**
     * Ensures ETIQUETAS_JASPER exists with its three columns, creating the table, its generator
     * and its insert trigger together when the table is missing.
     */
    private void ETIQUETAS_JASPER() {
        try (Connection conn = Class_Conexao_Banco_Dados.GetConnection();
                Statement stmt = conn.createStatement();
                ResultSet rs = stmt.executeQuery("SELECT * FROM RDB$RELATIONS WHERE RDB$FLAGS=1 and RDB$RELATION_NAME='ETIQUETAS_JASPER'");) {
            if(rs.next()){
                stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS"
                        + " WHERE RDB$FIELD_NAME = 'ETIQUETA_ID' AND RDB$RELATION_NAME = 'ETIQUETAS_JASPER')) THEN BEGIN "
                        + "EXECUTE STATEMENT('ALTER TABLE ETIQUETAS_JASPER ADD ETIQUETA_ID INT NOT NULL PRIMARY KEY'); END END;");
                stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS"
                        + " WHERE RDB$FIELD_NAME = 'ETIQUETA_DESCRICAO' AND RDB$RELATION_NAME = 'ETIQUETAS_JASPER')) THEN BEGIN "
                        + "EXECUTE STATEMENT('ALTER TABLE ETIQUETAS_JASPER ADD ETIQUETA_DESCRICAO VARCHAR(255) NOT NULL'); END END;");
                stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS"
                        + " WHERE RDB$FIELD_NAME = 'ETIQUETA_JASPER' AND RDB$RELATION_NAME = 'ETIQUETAS_JASPER')) THEN BEGIN "
                        + "EXECUTE STATEMENT('ALTER TABLE ETIQUETAS_JASPER ADD ETIQUETA_JASPER VARCHAR(500) NOT NULL'); END END;");                
            } else {
                // The generator must exist before the trigger that calls gen_id on it is created.
                stmt.execute("CREATE GENERATOR GEN_ETIQUETAS_JASPER;");
                stmt.executeUpdate("CREATE TABLE ETIQUETAS_JASPER (ETIQUETA_ID INT NOT NULL PRIMARY KEY, " +
                                   "ETIQUETA_DESCRICAO VARCHAR(255) NOT NULL, " +
                                   "ETIQUETA_JASPER VARCHAR(500) NOT NULL)");
                // Every insert gets ETIQUETA_ID from the generator, replacing any value the caller
                // supplies, so inserts need not provide an ID.
                stmt.executeUpdate("CREATE TRIGGER ETIQUETAS_JASPER_BI FOR ETIQUETAS_JASPER "
                        + "ACTIVE BEFORE INSERT POSITION 0 "
                        + "AS "
                        + "BEGIN "
                        + "new.ETIQUETA_ID = gen_id(GEN_ETIQUETAS_JASPER, 1); "
                        + "END");                
            }
        } catch (Exception ex) {
            IbrOptionpane.Show(null, ex.toString());
        }
    }
    
    /**
     * Ensures LOJA_ID exists with column ID. On first creation it is seeded with '001' and the
     * REPL_UPDATE_DATA procedure is created; when the table already exists the procedure is not
     * checked.
     */
    private void LOJA_ID() {
        try (Connection conn = Class_Conexao_Banco_Dados.GetConnection();
                Statement stmt = conn.createStatement();
                ResultSet rs = stmt.executeQuery("SELECT * FROM RDB$RELATIONS WHERE RDB$FLAGS=1 and RDB$RELATION_NAME='LOJA_ID'");) {
            if(rs.next()){
                stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS"
                        + " WHERE RDB$FIELD_NAME = 'ID' AND RDB$RELATION_NAME = 'LOJA_ID')) THEN BEGIN "
                        + "EXECUTE STATEMENT('ALTER TABLE LOJA_ID ADD ID CHAR(3) NOT NULL'); END END;");
            } else {
                stmt.executeUpdate("CREATE TABLE LOJA_ID (ID CHAR(3) NOT NULL)");
                stmt.execute("insert into LOJA_ID values('001')");
                
                // Builds "select <ColunName> from <TableName> where <ColunPK> = <ID>" from its
                // arguments and returns the value as text. With EXECUTE STATEMENT ... INTO, the
                // query must return at most one row, or Firebird raises an error.
                stmt.executeUpdate("create procedure REPL_UPDATE_DATA (TableName varchar(100), ColunName varchar(100), ColunPK varchar(100), "
                        + "ID int) returns (param BLOB SUB_TYPE TEXT) as "
                        + "begin "
                            + "execute statement 'select ' || ColunName || ' from ' || TableName "
                            + "|| ' where ' || ColunPK || ' = ' || ID into :param; "
                        + "end");
            }
        } catch (Exception ex) {
            IbrOptionpane.Show(null, ex.toString());
        }
    }    
}
