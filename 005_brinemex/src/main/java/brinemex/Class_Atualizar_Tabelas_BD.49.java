package brinemex;

import banco_de_dados.Class_Conexao_Banco_Dados;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

import personalizados.IbrOptionpane;

// Brings the database tables up to date: when a table exists, its missing columns and constraints are added,
// otherwise the table is created together with its generator, trigger and constraints.
public class Class_Atualizar_Tabelas_BD {

    /**
     * Creates or extends the BOLETOS table. Its foreign keys point at CLIENTES, FORNECEDORES and
     * BOLETOS_CONTAS, so those tables must already exist when this runs.
     */
    private void BOLETOS() {
        try (Connection conn = Class_Conexao_Banco_Dados.GetConnection()) {
            try (Statement stmt = conn.createStatement()) {
                // The table counts as present only when a row with RDB$FLAGS=1 matches. The result
                // set is read once, before stmt is reused below, because executing another
                // statement on the same Statement closes it.
                try (ResultSet rs = stmt.executeQuery("SELECT * FROM RDB$RELATIONS WHERE RDB$FLAGS=1 and RDB$RELATION_NAME='BOLETOS'")) {
                    if (rs.next()) {
                       // Each block checks RDB$RELATION_FIELDS first, so rerunning the update
                       // skips columns that are already there.
                       stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'BOLETO_ID' AND RDB$RELATION_NAME = 'BOLETOS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE BOLETOS ADD BOLETO_ID INT NOT NULL PRIMARY KEY'); END END;");
                       // The foreign key is added only in the same block that adds its column. If
                       // the column already exists, its constraint is never added here.
                       stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'BOLETO_CONTA_ID' AND RDB$RELATION_NAME = 'BOLETOS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE BOLETOS ADD BOLETO_CONTA_ID INT NOT NULL'); EXECUTE STATEMENT('alter table BOLETOS add constraint FK_BOLETO_SACADO_ID foreign key (BOLETO_CONTA_ID) references BOLETOS_CONTAS(BOLETO_C_ID)'); END END;");
                       stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'BOLETO_CLIENTE_ID' AND RDB$RELATION_NAME = 'BOLETOS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE BOLETOS ADD BOLETO_CLIENTE_ID INT'); EXECUTE STATEMENT('alter table BOLETOS add constraint FK_BOLETO_CLIENTE_ID foreign key (BOLETO_CLIENTE_ID) references CLIENTES(CLIENTE_ID)'); END END;");
                       stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'BOLETO_FORNECEDOR_ID' AND RDB$RELATION_NAME = 'BOLETOS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE BOLETOS ADD BOLETO_FORNECEDOR_ID INT'); EXECUTE STATEMENT('alter table BOLETOS add constraint FK_BOLETO_FORNECEDOR_ID foreign key (BOLETO_FORNECEDOR_ID) references FORNECEDORES(FORNECEDOR_ID)'); END END;");
                       stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'BOLETO_DATA' AND RDB$RELATION_NAME = 'BOLETOS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE BOLETOS ADD BOLETO_DATA TIMESTAMP DEFAULT current_timestamp NOT NULL'); END END;");
                       stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'BOLETO_NOSSO_NUMERO' AND RDB$RELATION_NAME = 'BOLETOS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE BOLETOS ADD BOLETO_NOSSO_NUMERO VARCHAR(50) NOT NULL'); END END;");
                       stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'BOLETO_VENCIMENTO' AND RDB$RELATION_NAME = 'BOLETOS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE BOLETOS ADD BOLETO_VENCIMENTO DATE NOT NULL'); END END;");
                       stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'BOLETO_VALOR' AND RDB$RELATION_NAME = 'BOLETOS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE BOLETOS ADD BOLETO_VALOR NUMERIC(15,3) NOT NULL'); END END;");
                       stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'BOLETO_MORA' AND RDB$RELATION_NAME = 'BOLETOS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE BOLETOS ADD BOLETO_MORA NUMERIC(15,3) NOT NULL'); END END;");
                       stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'BOLETO_MULTA' AND RDB$RELATION_NAME = 'BOLETOS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE BOLETOS ADD BOLETO_MULTA NUMERIC(15,3) NOT NULL'); END END;");
                       stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'BOLETO_DIAS_PROTESTO' AND RDB$RELATION_NAME = 'BOLETOS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE BOLETOS ADD BOLETO_DIAS_PROTESTO INT'); END END;");
                       stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'BOLETO_COD_REMESSA' AND RDB$RELATION_NAME = 'BOLETOS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE BOLETOS ADD BOLETO_COD_REMESSA INT'); END END;");
                       stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'BOLETO_PARCELA' AND RDB$RELATION_NAME = 'BOLETOS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE BOLETOS ADD BOLETO_PARCELA VARCHAR(20) NOT NULL'); END END;");
                       stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'BOLETO_CARNE' AND RDB$RELATION_NAME = 'BOLETOS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE BOLETOS ADD BOLETO_CARNE CHAR(1) NOT NULL'); END END;");
                       stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'BOLETO_INF_ADD' AND RDB$RELATION_NAME = 'BOLETOS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE BOLETOS ADD BOLETO_INF_ADD VARCHAR(500)'); END END;");
                       stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'BOLETO_REGISTRO' AND RDB$RELATION_NAME = 'BOLETOS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE BOLETOS ADD BOLETO_REGISTRO CHAR(1) NOT NULL'); END END;");
                       stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'BOLETO_NOME_ARQUIVO' AND RDB$RELATION_NAME = 'BOLETOS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE BOLETOS ADD BOLETO_NOME_ARQUIVO VARCHAR(500) NOT NULL'); END END;");
                       // Quotes are doubled inside the EXECUTE STATEMENT text, so the inner
                       // statement sees default 'N'.
                       stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'BOLETO_PAGO' AND RDB$RELATION_NAME = 'BOLETOS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE BOLETOS ADD BOLETO_PAGO CHAR(1) default ''N'' NOT NULL'); END END;");
                       stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'BOLETO_NEGATIVAR' AND RDB$RELATION_NAME = 'BOLETOS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE BOLETOS ADD BOLETO_NEGATIVAR INT default ''0'' NOT NULL'); END END;");
                       stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'BOLETO_DIAS_NEG' AND RDB$RELATION_NAME = 'BOLETOS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE BOLETOS ADD BOLETO_DIAS_NEG INT default ''0'' NOT NULL'); END END;");
                    } else {
                       // The generator must exist before the trigger below, which calls gen_id on
                       // it.
                       stmt.execute("CREATE GENERATOR GEN_BOLETOS;");
                       // This column list has to match the ALTER blocks above, so a new database
                       // and an upgraded one end up with the same table.
                       stmt.executeUpdate("CREATE TABLE BOLETOS (BOLETO_ID INT NOT NULL PRIMARY KEY, BOLETO_CONTA_ID INT NOT NULL, BOLETO_CLIENTE_ID INT, BOLETO_FORNECEDOR_ID INT, BOLETO_DATA TIMESTAMP DEFAULT current_timestamp NOT NULL, BOLETO_NOSSO_NUMERO VARCHAR(50) NOT NULL, BOLETO_VENCIMENTO DATE NOT NULL, BOLETO_VALOR NUMERIC(15,3) NOT NULL, BOLETO_MORA NUMERIC (15,3) NOT NULL, BOLETO_MULTA NUMERIC (15,3) NOT NULL, BOLETO_DIAS_PROTESTO INT, BOLETO_COD_REMESSA INT, BOLETO_PARCELA VARCHAR(20) NOT NULL, BOLETO_CARNE CHAR(1) NOT NULL, BOLETO_INF_ADD VARCHAR(500), BOLETO_REGISTRO CHAR(1) NOT NULL, BOLETO_NOME_ARQUIVO VARCHAR(500) NOT NULL, BOLETO_NEGATIVAR INT default '0' NOT NULL, BOLETO_DIAS_NEG INT default '0' NOT NULL, BOLETO_PAGO CHAR(1) default 'N' NOT NULL)");
                       // The trigger always replaces BOLETO_ID on insert, even when the insert
                       // supplies a value. A new generator starts at 0, so the first row gets 1
                       // and the next gets 2.
                       stmt.executeUpdate("CREATE TRIGGER BOLETOS_BI FOR BOLETOS ACTIVE BEFORE INSERT POSITION 0 AS BEGIN new.BOLETO_ID = gen_id(GEN_BOLETOS, 1); END");
                       // The constraints are added after CREATE TABLE because they need the table
                       // to exist. The referenced tables must exist too.
                       stmt.executeUpdate("alter table BOLETOS add constraint FK_BOLETO_CLIENTE_ID foreign key (BOLETO_CLIENTE_ID) references CLIENTES(CLIENTE_ID)");
                       stmt.executeUpdate("alter table BOLETOS add constraint FK_BOLETO_FORNECEDOR_ID foreign key (BOLETO_FORNECEDOR_ID) references FORNECEDORES(FORNECEDOR_ID)");
                       stmt.executeUpdate("alter table BOLETOS add constraint FK_BOLETO_SACADO_ID foreign key (BOLETO_CONTA_ID) references BOLETOS_CONTAS(BOLETO_C_ID)");
                    }
                }
            }
        } catch (Exception ex) {
            // The first failing statement stops the rest of the method. The error is only shown,
            // not rethrown, so the caller continues with the next update.
            IbrOptionpane.Show(null, ex.toString());
        }
    }

    /**
     * Creates or extends BOLETOS_CONFIGURACOES. It depends on BOLETOS_CONTAS for its foreign key.
     */
    private void BOLETOS_CONFIGURACOES() {
        try (Connection conn = Class_Conexao_Banco_Dados.GetConnection()) {
            try (Statement stmt = conn.createStatement()) {
                try (ResultSet rs = stmt.executeQuery("SELECT * FROM RDB$RELATIONS WHERE RDB$FLAGS=1 and RDB$RELATION_NAME='BOLETOS_CONFIGURACOES'")) {
                    if (rs.next()) {
                        stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'BOLETO_CONFIG_CONTA' AND RDB$RELATION_NAME = 'BOLETOS_CONFIGURACOES')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE BOLETOS_CONFIGURACOES ADD BOLETO_CONFIG_CONTA INT'); EXECUTE STATEMENT('alter table BOLETOS_CONFIGURACOES add constraint FK_BOLETO_CONFIG_CONTA_ID foreign key (BOLETO_CONFIG_CONTA) references BOLETOS_CONTAS(BOLETO_C_ID)'); END END;");
                        stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'BOLETO_CONFIG_VENDA' AND RDB$RELATION_NAME = 'BOLETOS_CONFIGURACOES')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE BOLETOS_CONFIGURACOES ADD BOLETO_CONFIG_VENDA CHAR(1) NOT NULL'); END END;");
                    } else {
                       // The table has no key. Its contents come only from the seed row below.
                       stmt.executeUpdate("CREATE TABLE BOLETOS_CONFIGURACOES (BOLETO_CONFIG_CONTA INT, BOLETO_CONFIG_VENDA CHAR(1) NOT NULL)");
                       stmt.executeUpdate("alter table BOLETOS_CONFIGURACOES add constraint FK_BOLETO_CONFIG_CONTA_ID foreign key (BOLETO_CONFIG_CONTA) references BOLETOS_CONTAS(BOLETO_C_ID)");
                       // The table is seeded with one row that has no account and 'N' for
                       // BOLETO_CONFIG_VENDA. This happens only when the table is created, so
                       // reruns never add another row.
                       stmt.execute("insert into BOLETOS_CONFIGURACOES(BOLETO_CONFIG_VENDA) values('N')");
                    }
                }
            }
        } catch (Exception ex) {
            IbrOptionpane.Show(null, ex.toString());
        }
    }

}
