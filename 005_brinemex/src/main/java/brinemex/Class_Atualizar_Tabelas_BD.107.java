package brinemex;

import banco_de_dados.Class_Conexao_Banco_Dados;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

import personalizados.IbrOptionpane;

public class Class_Atualizar_Tabelas_BD {
    /**
     * Brings NFCE_DADOS up to the expected layout. It either adds missing columns to an existing
     * table or creates the generator, table, ID trigger and terminal FK from scratch.
     */
    private void NFCE_DADOS() {
        // The table counts as existing only if a row has this name and RDB$FLAGS=1. Any other case
        // takes the create branch.
        try (Connection conn = Class_Conexao_Banco_Dados.GetConnection(); 
             Statement stmt = conn.createStatement(); 
             ResultSet rs = stmt.executeQuery("SELECT * FROM RDB$RELATIONS WHERE RDB$FLAGS=1 and RDB$RELATION_NAME='NFCE_DADOS'")) {
            
            // When the table exists, each EXECUTE BLOCK checks RDB$RELATION_FIELDS and adds the
            // column only if it is absent. This makes the method safe to run repeatedly and lets
            // older tables gain new columns.
            if (rs.next()) {
                //Executa um bloco no firebird de estar contida ou esta contida, se está ele não roda, porém se não, roda.
                stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'NFCE_DADOS_ID' AND RDB$RELATION_NAME = 'NFCE_DADOS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE NFCE_DADOS ADD NFCE_DADOS_ID INT NOT NULL PRIMARY KEY'); END END;");
                // The FK is added in the same block as the column, so it is only created when the
                // column is new and is not added again on later runs. The five quotes in default
                // ''''' are four that reduce to the two quotes of the inner literal, plus one that
                // closes the EXECUTE STATEMENT string, so the DDL that runs matches the create
                // branch.
                stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'NFCE_DADOS_TERMINAL' AND RDB$RELATION_NAME = 'NFCE_DADOS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE NFCE_DADOS ADD NFCE_DADOS_TERMINAL CHAR(32) default '''''); EXECUTE STATEMENT('alter table NFCE_DADOS add constraint FK_NFCE_DADOS_TERMINAL_MAC foreign key (NFCE_DADOS_TERMINAL) references CONFIGURACOES(CONFIG_MAC)'); END END;");
                stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'NFCE_DADOS_NUMERO' AND RDB$RELATION_NAME = 'NFCE_DADOS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE NFCE_DADOS ADD NFCE_DADOS_NUMERO INT NOT NULL'); END END;");
                stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'NFCE_DADOS_CHAVE' AND RDB$RELATION_NAME = 'NFCE_DADOS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE NFCE_DADOS ADD NFCE_DADOS_CHAVE VARCHAR(44) NOT NULL'); END END;");
                stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'NFCE_DADOS_MODELO' AND RDB$RELATION_NAME = 'NFCE_DADOS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE NFCE_DADOS ADD NFCE_DADOS_MODELO INT NOT NULL'); END END;");
                stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'NFCE_DADOS_SERIE' AND RDB$RELATION_NAME = 'NFCE_DADOS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE NFCE_DADOS ADD NFCE_DADOS_SERIE INT NOT NULL'); END END;");
                stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'NFCE_DADOS_DT_EMISSAO' AND RDB$RELATION_NAME = 'NFCE_DADOS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE NFCE_DADOS ADD NFCE_DADOS_DT_EMISSAO TIMESTAMP NOT NULL'); END END;");
                stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'NFCE_DADOS_DT_SAIDA' AND RDB$RELATION_NAME = 'NFCE_DADOS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE NFCE_DADOS ADD NFCE_DADOS_DT_SAIDA TIMESTAMP NOT NULL'); END END;");
                stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'NFCE_DADOS_TP_OPERACAO' AND RDB$RELATION_NAME = 'NFCE_DADOS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE NFCE_DADOS ADD NFCE_DADOS_TP_OPERACAO INT NOT NULL'); END END;");
                stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'NFCE_DADOS_FORMA_PAG' AND RDB$RELATION_NAME = 'NFCE_DADOS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE NFCE_DADOS ADD NFCE_DADOS_FORMA_PAG INT NOT NULL'); END END;");
                stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'NFCE_DADOS_FORMA_EMISSAO' AND RDB$RELATION_NAME = 'NFCE_DADOS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE NFCE_DADOS ADD NFCE_DADOS_FORMA_EMISSAO INT NOT NULL'); END END;");
                stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'NFCE_DADOS_FINALIDADE' AND RDB$RELATION_NAME = 'NFCE_DADOS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE NFCE_DADOS ADD NFCE_DADOS_FINALIDADE INT NOT NULL'); END END;");
                stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'NFCE_DADOS_TP_IMPRESSAO' AND RDB$RELATION_NAME = 'NFCE_DADOS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE NFCE_DADOS ADD NFCE_DADOS_TP_IMPRESSAO INT NOT NULL'); END END;");
                stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'NFCE_DADOS_NAT_OPER' AND RDB$RELATION_NAME = 'NFCE_DADOS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE NFCE_DADOS ADD NFCE_DADOS_NAT_OPER VARCHAR(255) NOT NULL'); END END;");
                stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'NFCE_DADOS_INF_CPL' AND RDB$RELATION_NAME = 'NFCE_DADOS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE NFCE_DADOS ADD NFCE_DADOS_INF_CPL VARCHAR(1000) NOT NULL'); END END;");
                stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'NFCE_DADOS_INF_FISCO' AND RDB$RELATION_NAME = 'NFCE_DADOS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE NFCE_DADOS ADD NFCE_DADOS_INF_FISCO VARCHAR(1000) NOT NULL'); END END;");
            } else {
                //Cria um gerador
                stmt.execute("CREATE GENERATOR GEN_NFCE_DADOS;");

                //Cria uma tabela
                stmt.executeUpdate("CREATE TABLE NFCE_DADOS ("
                        + "NFCE_DADOS_ID INT NOT NULL PRIMARY KEY, "
                        + "NFCE_DADOS_TERMINAL CHAR(32) default '', "
                        + "NFCE_DADOS_NUMERO INT NOT NULL, "
                        + "NFCE_DADOS_CHAVE VARCHAR(44) NOT NULL, "
                        + "NFCE_DADOS_MODELO INT NOT NULL, "
                        + "NFCE_DADOS_SERIE INT NOT NULL, "
                        + "NFCE_DADOS_DT_EMISSAO TIMESTAMP NOT NULL, "
                        + "NFCE_DADOS_DT_SAIDA TIMESTAMP NOT NULL, "
                        + "NFCE_DADOS_TP_OPERACAO INT NOT NULL, "
                        + "NFCE_DADOS_FORMA_PAG INT NOT NULL, "
                        + "NFCE_DADOS_FORMA_EMISSAO INT NOT NULL, "
                        + "NFCE_DADOS_FINALIDADE INT NOT NULL, "
                        + "NFCE_DADOS_TP_IMPRESSAO INT NOT NULL, "
                        + "NFCE_DADOS_NAT_OPER VARCHAR(255) NOT NULL, "
                        + "NFCE_DADOS_INF_CPL VARCHAR(1000) NOT NULL, "
                        + "NFCE_DADOS_INF_FISCO VARCHAR(1000) NOT NULL)");

                // The generator must already exist for this trigger to compile. On every insert it
                // overwrites NFCE_DADOS_ID with the next generator value, so an ID supplied by the
                // caller is ignored.
                stmt.executeUpdate("CREATE TRIGGER NFCE_DADOS_BI FOR NFCE_DADOS ACTIVE BEFORE INSERT POSITION 0 AS BEGIN new.NFCE_DADOS_ID = gen_id(GEN_NFCE_DADOS, 1); END");
                
                // This runs after CREATE TABLE because it needs the column, and it fails unless
                // CONFIGURACOES.CONFIG_MAC exists.
                stmt.execute("alter table NFCE_DADOS add constraint FK_NFCE_DADOS_TERMINAL_MAC foreign key (NFCE_DADOS_TERMINAL) references CONFIGURACOES(CONFIG_MAC)");
            }
            
        } catch (Exception ex) {
            // Any error only shows a dialog and is not rethrown. The statements after the failing
            // one are skipped, and the caller carries on as if the update had succeeded.
            IbrOptionpane.Show(null, ex.toString());
        }
    }
    
}
