package brinemex;

import banco_de_dados.Class_Conexao_Banco_Dados;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

import personalizados.IbrOptionpane;

/**
 * Brings three Firebird tables up to the layout this code expects. Each method either creates its
 * table from scratch or, if the table exists, adds only the columns it lacks, so the methods can
 * run again on every start.
 */
public class Class_Atualizar_Tabelas_BD {

    private void PRODUTOS_ALTER_ESTOQUE() {
        // If this system-table query returns a row, the table is treated as existing and only
        // patched. With no row, the table, its generator, its trigger and its foreign keys are all
        // created.
        try (Connection conn = Class_Conexao_Banco_Dados.GetConnection();
                Statement stmt = conn.createStatement();
                ResultSet rs = stmt.executeQuery("SELECT * FROM RDB$RELATIONS WHERE RDB$FLAGS=1 and RDB$RELATION_NAME='PRODUTOS_ALTER_ESTOQUE'");) {

            if (rs.next()) {

                // DDL runs through EXECUTE STATEMENT inside EXECUTE BLOCK because Firebird PSQL
                // does not accept DDL directly. The NOT EXISTS check skips the ALTER when the
                // column is already there, so running it again is harmless.
                stmt.execute("EXECUTE BLOCK AS "
                        + "BEGIN "
                        + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS "
                        + "WHERE RDB$FIELD_NAME = 'PROD_ALTER_ESTOQUE_ID' AND RDB$RELATION_NAME = 'PRODUTOS_ALTER_ESTOQUE')) THEN "
                        + "BEGIN EXECUTE STATEMENT('ALTER TABLE PRODUTOS_ALTER_ESTOQUE "
                        + "ADD PROD_ALTER_ESTOQUE_ID INT primary key NOT NULL'); "
                        + "END END;");

                // The foreign key is added in the same block as its column, so it is created only
                // when the column is new. If the column already exists, its constraint is not
                // checked here.
                stmt.execute("EXECUTE BLOCK AS "
                        + "BEGIN "
                        + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS "
                        + "WHERE RDB$FIELD_NAME = 'PROD_ALTER_ESTOQUE_PROD' AND RDB$RELATION_NAME = 'PRODUTOS_ALTER_ESTOQUE')) THEN "
                        + "BEGIN EXECUTE STATEMENT('ALTER TABLE PRODUTOS_ALTER_ESTOQUE "
                        + "ADD PROD_ALTER_ESTOQUE_PROD INT NOT NULL'); "
                        + "EXECUTE STATEMENT('alter table PRODUTOS_ALTER_ESTOQUE add constraint FK_PROD_ALTER_ESTOQUE_PROD foreign key (PROD_ALTER_ESTOQUE_PROD) references PRODUTOS(PRODUTO_ID)'); "
                        + "END END;");

                stmt.execute("EXECUTE BLOCK AS "
                        + "BEGIN "
                        + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS "
                        + "WHERE RDB$FIELD_NAME = 'PROD_ALTER_ESTOQUE_USER' AND RDB$RELATION_NAME = 'PRODUTOS_ALTER_ESTOQUE')) THEN "
                        + "BEGIN EXECUTE STATEMENT('ALTER TABLE PRODUTOS_ALTER_ESTOQUE "
                        + "ADD PROD_ALTER_ESTOQUE_USER INT NOT NULL'); "
                        + "EXECUTE STATEMENT('alter table PRODUTOS_ALTER_ESTOQUE add constraint FK_PROD_ALTER_ESTOQUE_USER foreign key (PROD_ALTER_ESTOQUE_USER) references USERS(USER_ID)'); "
                        + "END END;");

                stmt.execute("EXECUTE BLOCK AS "
                        + "BEGIN "
                        + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS "
                        + "WHERE RDB$FIELD_NAME = 'PROD_ALTER_ESTOQUE_DATE' AND RDB$RELATION_NAME = 'PRODUTOS_ALTER_ESTOQUE')) THEN "
                        + "BEGIN EXECUTE STATEMENT('ALTER TABLE PRODUTOS_ALTER_ESTOQUE "
                        + "ADD PROD_ALTER_ESTOQUE_DATE TIMESTAMP default current_timestamp NOT NULL'); "
                        + "END END;");

                stmt.execute("EXECUTE BLOCK AS "
                        + "BEGIN "
                        + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS "
                        + "WHERE RDB$FIELD_NAME = 'PROD_ALTER_ESTOQUE_TEXT' AND RDB$RELATION_NAME = 'PRODUTOS_ALTER_ESTOQUE')) THEN "
                        + "BEGIN EXECUTE STATEMENT('ALTER TABLE PRODUTOS_ALTER_ESTOQUE "
                        + "ADD PROD_ALTER_ESTOQUE_TEXT VARCHAR(10000) NOT NULL'); "
                        + "END END;");

            } else {
                //CRIA A GENERATOR
                stmt.execute("CREATE GENERATOR GEN_PRODUTOS_ALTER_ESTOQUE;");
                //CRIA CABEÇALHO DA TABELA NO BANCO DE DADOS
                stmt.executeUpdate("CREATE TABLE PRODUTOS_ALTER_ESTOQUE ("
                        + "PROD_ALTER_ESTOQUE_ID INT primary key NOT NULL, "
                        + "PROD_ALTER_ESTOQUE_PROD INT NOT NULL, "
                        + "PROD_ALTER_ESTOQUE_USER INT NOT NULL, "
                        + "PROD_ALTER_ESTOQUE_DATE TIMESTAMP default current_timestamp NOT NULL, "
                        + "PROD_ALTER_ESTOQUE_TEXT VARCHAR(10000) NOT NULL)");
                //CRIA A TRIGGER BEFORE INSERT
                stmt.executeUpdate("CREATE TRIGGER PRODUTOS_ALTER_ESTOQUE_BI "
                        + "FOR PRODUTOS_ALTER_ESTOQUE "
                        + "ACTIVE BEFORE INSERT POSITION 0 AS "
                        + "BEGIN "
                        + "new.PROD_ALTER_ESTOQUE_ID = gen_id(GEN_PRODUTOS_ALTER_ESTOQUE, 1); "
                        + "END");

                //ADICIONA CONSTRAINTS
                stmt.execute("alter table PRODUTOS_ALTER_ESTOQUE add constraint FK_PROD_ALTER_ESTOQUE_PROD foreign key (PROD_ALTER_ESTOQUE_PROD) references PRODUTOS(PRODUTO_ID)");

                // Both foreign keys need PRODUTOS and USERS to exist already, so this method has
                // to run after those tables are created.
                stmt.execute("alter table PRODUTOS_ALTER_ESTOQUE add constraint FK_PROD_ALTER_ESTOQUE_USER foreign key (PROD_ALTER_ESTOQUE_USER) references USERS(USER_ID)");

            }
        } catch (Exception e) {
            // Any SQL error stops the remaining steps of this method and is only shown in a
            // message; nothing is rethrown. Steps that ran before the error are not undone here.
            IbrOptionpane.Show(null, e.toString());
        }
    }

    /**
     * Same create-or-patch pattern as PRODUTOS_ALTER_ESTOQUE, for PRODUTOS_ADICIONAIS.
     */
    private void PRODUTOS_ADICIONAIS() {
        try (Connection conn = Class_Conexao_Banco_Dados.GetConnection();
                Statement stmt = conn.createStatement();
                ResultSet rs = stmt.executeQuery("SELECT * FROM RDB$RELATIONS WHERE RDB$FLAGS=1 and RDB$RELATION_NAME='PRODUTOS_ADICIONAIS'");) {

            if (rs.next()) {

                stmt.execute("EXECUTE BLOCK AS "
                        + "BEGIN "
                        + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS "
                        + "WHERE RDB$FIELD_NAME = 'PROD_ADIC_ID' AND RDB$RELATION_NAME = 'PRODUTOS_ADICIONAIS')) THEN "
                        + "BEGIN EXECUTE STATEMENT('ALTER TABLE PRODUTOS_ADICIONAIS "
                        + "ADD PROD_ADIC_ID INT primary key NOT NULL'); "
                        + "END END;");

                stmt.execute("EXECUTE BLOCK AS "
                        + "BEGIN "
                        + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS "
                        + "WHERE RDB$FIELD_NAME = 'PROD_ADIC_PRODUTO' AND RDB$RELATION_NAME = 'PRODUTOS_ADICIONAIS')) THEN "
                        + "BEGIN EXECUTE STATEMENT('ALTER TABLE PRODUTOS_ADICIONAIS "
                        + "ADD PROD_ADIC_PRODUTO INT NOT NULL'); "
                        + "EXECUTE STATEMENT('alter table PRODUTOS_ADICIONAIS add constraint FK_PROD_ADIC_PRODUTO foreign key (PROD_ADIC_PRODUTO) references PRODUTOS(PRODUTO_ID)'); "
                        + "END END;");

                stmt.execute("EXECUTE BLOCK AS "
                        + "BEGIN "
                        + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS "
                        + "WHERE RDB$FIELD_NAME = 'PROD_ADIC_DESCRICAO' AND RDB$RELATION_NAME = 'PRODUTOS_ADICIONAIS')) THEN "
                        + "BEGIN EXECUTE STATEMENT('ALTER TABLE PRODUTOS_ADICIONAIS "
                        + "ADD PROD_ADIC_DESCRICAO VARCHAR(100) NOT NULL'); "
                        + "END END;");

            } else {
                //CRIA A GENERATOR
                stmt.execute("CREATE GENERATOR GEN_PRODUTOS_ADICIONAIS;");
                //CRIA CABEÇALHO DA TABELA NO BANCO DE DADOS
                stmt.executeUpdate("CREATE TABLE PRODUTOS_ADICIONAIS ("
                        + "PROD_ADIC_ID INT primary key NOT NULL, "
                        + "PROD_ADIC_PRODUTO INT NOT NULL, "
                        + "PROD_ADIC_DESCRICAO VARCHAR(100) NOT NULL)");

                //CRIA A TRIGGER BEFORE INSERT
                stmt.executeUpdate("CREATE TRIGGER PRODUTOS_ADICIONAIS_BI "
                        + "FOR PRODUTOS_ADICIONAIS ACTIVE "
                        + "BEFORE INSERT POSITION 0 AS "
                        + "BEGIN "
                        + "new.PROD_ADIC_ID = gen_id(GEN_PRODUTOS_ADICIONAIS, 1); "
                        + "END");

                //ADICIONA CONSTRAINTS
                stmt.execute("alter table PRODUTOS_ADICIONAIS add constraint FK_PROD_ADIC_PRODUTO foreign key (PROD_ADIC_PRODUTO) references PRODUTOS(PRODUTO_ID)");

            }
        } catch (Exception e) {
            // An error here is only shown, so the caller carries on with the next table.
            IbrOptionpane.Show(null, e.toString());
        }
    }

    /**
     * Same create-or-patch pattern, but in the patch branch one step removes an old column instead
     * of adding one.
     */
    private void PRODUTOS_COMPOSTOS() {
        try (Connection conn = Class_Conexao_Banco_Dados.GetConnection();
                Statement stmt = conn.createStatement();
                ResultSet rs = stmt.executeQuery("SELECT * FROM RDB$RELATIONS WHERE RDB$FLAGS=1 and RDB$RELATION_NAME='PRODUTOS_COMPOSTOS'");) {

            if (rs.next()) {

                // The primary key column is added only if it is missing. The generator and trigger
                // that fill it are created only in the table-creation branch.
                stmt.execute("EXECUTE BLOCK AS "
                        + "BEGIN "
                        + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS "
                        + "WHERE RDB$FIELD_NAME = 'PROD_COMPOSTO_ID' AND RDB$RELATION_NAME = 'PRODUTOS_COMPOSTOS')) THEN "
                        + "BEGIN EXECUTE STATEMENT('ALTER TABLE PRODUTOS_COMPOSTOS "
                        + "ADD PROD_COMPOSTO_ID INT primary key NOT NULL'); "
                        + "END END;");

                stmt.execute("EXECUTE BLOCK AS "
                        + "BEGIN "
                        + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS "
                        + "WHERE RDB$FIELD_NAME = 'PROD_REF_TEXT' AND RDB$RELATION_NAME = 'PRODUTOS_COMPOSTOS')) THEN "
                        + "BEGIN EXECUTE STATEMENT('ALTER TABLE PRODUTOS_COMPOSTOS "
                        + "ADD PROD_REF_TEXT VARCHAR(500) NOT NULL'); "
                        + "END END;");

                // Unlike the other blocks, this one tests EXISTS and drops PROD_REF_ID when it is
                // still present. Running it again does nothing once the column is gone.
                stmt.execute("EXECUTE BLOCK AS "
                        + "BEGIN "
                        + "IF(EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS "
                        + "WHERE RDB$FIELD_NAME = 'PROD_REF_ID' AND RDB$RELATION_NAME = 'PRODUTOS_COMPOSTOS')) THEN "
                        + "BEGIN EXECUTE STATEMENT('ALTER TABLE PRODUTOS_COMPOSTOS "
                        + "DROP PROD_REF_ID'); "
                        + "END END;");

                // PROD_REF_FOTO is the only nullable column in this table, so rows can be inserted
                // without a photo.
                stmt.execute("EXECUTE BLOCK AS "
                        + "BEGIN "
                        + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS "
                        + "WHERE RDB$FIELD_NAME = 'PROD_REF_FOTO' AND RDB$RELATION_NAME = 'PRODUTOS_COMPOSTOS')) THEN "
                        + "BEGIN EXECUTE STATEMENT('ALTER TABLE PRODUTOS_COMPOSTOS "
                        + "ADD PROD_REF_FOTO BLOB'); "
                        + "END END;");

                // Quotes are doubled because this default sits inside the string literal given to
                // EXECUTE STATEMENT. The table-creation branch writes it as '0.00'.
                stmt.execute("EXECUTE BLOCK AS "
                        + "BEGIN "
                        + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS "
                        + "WHERE RDB$FIELD_NAME = 'PROD_REF_TOTAL' AND RDB$RELATION_NAME = 'PRODUTOS_COMPOSTOS')) THEN "
                        + "BEGIN EXECUTE STATEMENT('ALTER TABLE PRODUTOS_COMPOSTOS "
                        + "ADD PROD_REF_TOTAL NUMERIC(15,3) default ''0.00'' NOT NULL'); "
                        + "END END;");

            } else {
                //CRIA A GENERATOR
                stmt.execute("CREATE GENERATOR GEN_PRODUTOS_COMPOSTOS;");
                //CRIA CABEÇALHO DA TABELA NO BANCO DE DADOS
                stmt.executeUpdate("CREATE TABLE PRODUTOS_COMPOSTOS ("
                        + "PROD_COMPOSTO_ID INT primary key NOT NULL, "
                        + "PROD_REF_TEXT VARCHAR(500) NOT NULL, "
                        + "PROD_REF_FOTO BLOB, "
                        + "PROD_REF_TOTAL NUMERIC(15,3) default '0.00' NOT NULL)");

                //CRIA A TRIGGER BEFORE INSERT
                stmt.executeUpdate("CREATE TRIGGER PRODUTOS_COMPOSTOS_BI "
                        + "FOR PRODUTOS_COMPOSTOS ACTIVE "
                        + "BEFORE INSERT POSITION 0 AS "
                        + "BEGIN "
                        + "new.PROD_COMPOSTO_ID = gen_id(GEN_PRODUTOS_COMPOSTOS, 1); "
                        + "END");

            }
        } catch (Exception e) {
            IbrOptionpane.Show(null, e.toString());
        }
    }
}
