package brinemex;

import banco_de_dados.Class_Conexao_Banco_Dados;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

import personalizados.IbrOptionpane;

/**
 * Schema updater for a Firebird database. Each method brings one table into the expected shape,
 * whether the table is missing entirely or only some of its columns are.
 */
public class Class_Atualizar_Tabelas_BD {

    // Adds the missing columns of VENDAS_FORMAS_PAG, or creates the table with its generator, trigger and keys.
    private void VENDAS_FORMAS_PAGAMENTO() {
        try (Connection conn = Class_Conexao_Banco_Dados.GetConnection();
                Statement stmt = conn.createStatement()) {
            // The table counts as existing only when RDB$RELATIONS has a row with this name and
            // RDB$FLAGS=1. Every other case goes to the create branch.
            String consulta = ("SELECT * FROM RDB$RELATIONS WHERE RDB$FLAGS=1 and RDB$RELATION_NAME='VENDAS_FORMAS_PAG'");
            try (ResultSet resultado = stmt.executeQuery(consulta)) {

                // The result set is read only here, before stmt runs anything else. Under JDBC,
                // running another statement on the same Statement closes the open result set.
                if (resultado.next()) {

                    // Each column gets its own EXECUTE BLOCK that first looks it up in
                    // RDB$RELATION_FIELDS, so a rerun adds only what is absent. DDL cannot run
                    // directly in PSQL, so it goes through EXECUTE STATEMENT, and quotes inside
                    // that string are doubled.
                    stmt.execute("EXECUTE BLOCK AS "
                            + "BEGIN "
                            + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'VENDA_F_PAG_ID' AND RDB$RELATION_NAME = 'VENDAS_FORMAS_PAG')) THEN "
                            + "BEGIN EXECUTE STATEMENT('ALTER TABLE VENDAS_FORMAS_PAG ADD VENDA_F_PAG_ID INT NOT NULL PRIMARY KEY'); "
                            + "END "
                            + "END;");

                    // The foreign key is created in the same block as its column, so it is added
                    // only when the column itself is new. An existing column is left as it is,
                    // with or without the key.
                    stmt.execute("EXECUTE BLOCK AS "
                            + "BEGIN "
                            + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'VENDA_ID' AND RDB$RELATION_NAME = 'VENDAS_FORMAS_PAG')) THEN "
                            + "BEGIN EXECUTE STATEMENT('ALTER TABLE VENDAS_FORMAS_PAG ADD VENDA_ID INT NOT NULL'); "
                            + "EXECUTE STATEMENT('alter table VENDAS_FORMAS_PAG add constraint FK_VENDA_F_PAG_ID_VENDA "
                            + "foreign key (VENDA_ID) references VENDAS(VENDA_ID)'); "
                            + "END "
                            + "END;");

                    stmt.execute("EXECUTE BLOCK AS "
                            + "BEGIN "
                            + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'VENDA_FORMA_PAG' AND RDB$RELATION_NAME = 'VENDAS_FORMAS_PAG')) THEN "
                            + "BEGIN EXECUTE STATEMENT('ALTER TABLE VENDAS_FORMAS_PAG ADD VENDA_FORMA_PAG INT NOT NULL'); "
                            + "EXECUTE STATEMENT('alter table VENDAS_FORMAS_PAG add constraint FK_VENDA_FORMA_PAG "
                            + "foreign key (VENDA_FORMA_PAG) references FORMAS_PAGAMENTO(FORMA_PAG_ID)'); "
                            + "END "
                            + "END;");

                    // NUMERIC(15,3) holds 15 digits with 3 after the point, so values range up to
                    // 999999999999.999.
                    stmt.execute("EXECUTE BLOCK AS "
                            + "BEGIN "
                            + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'VENDA_F_PAG_VALOR' AND RDB$RELATION_NAME = 'VENDAS_FORMAS_PAG')) THEN "
                            + "BEGIN EXECUTE STATEMENT('ALTER TABLE VENDAS_FORMAS_PAG ADD VENDA_F_PAG_VALOR NUMERIC(15,3) NOT NULL'); "
                            + "END "
                            + "END;");

                    // Inside EXECUTE STATEMENT, ''N'' reaches the database as 'N'. The same
                    // applies to ''00'' below.
                    stmt.execute("EXECUTE BLOCK AS "
                            + "BEGIN "
                            + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'VENDA_F_PAG_TROCO_CARD' AND RDB$RELATION_NAME = 'VENDAS_FORMAS_PAG')) THEN "
                            + "BEGIN EXECUTE STATEMENT('ALTER TABLE VENDAS_FORMAS_PAG ADD VENDA_F_PAG_TROCO_CARD CHAR(1) default ''N'' NOT NULL'); "
                            + "END "
                            + "END;");

                    stmt.execute("EXECUTE BLOCK AS "
                            + "BEGIN "
                            + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'VENDA_F_PAG_CARD_FLAG' AND RDB$RELATION_NAME = 'VENDAS_FORMAS_PAG')) THEN "
                            + "BEGIN EXECUTE STATEMENT('ALTER TABLE VENDAS_FORMAS_PAG ADD VENDA_F_PAG_CARD_FLAG CHAR(2) default ''00'' NOT NULL'); "
                            + "END "
                            + "END;");

                } else {
                    //CRIAR TABELA INTEIRA AQUI
                    String gen = ("CREATE GENERATOR GEN_VENDAS_FORMAS_PAG;");
                    // The generator has to exist before the trigger below, because that trigger
                    // calls gen_id on it.
                    stmt.execute(gen);

                    // These are the same columns, types and defaults that the add-column branch
                    // produces one at a time.
                    String criatb = "CREATE TABLE VENDAS_FORMAS_PAG (VENDA_F_PAG_ID INT NOT NULL PRIMARY KEY, VENDA_ID INT NOT NULL, VENDA_FORMA_PAG INT NOT NULL, VENDA_F_PAG_TROCO_CARD CHAR(1) default 'N' NOT NULL, VENDA_F_PAG_CARD_FLAG CHAR(2) default '00' NOT NULL, VENDA_F_PAG_VALOR NUMERIC(15,3) NOT NULL)";
                    stmt.executeUpdate(criatb);

                    // The trigger fills the key on every insert and overwrites any VENDA_F_PAG_ID
                    // the caller passes. gen_id(..., 1) adds 1 and returns the new value, so from
                    // 0 the first row gets 1 and the next gets 2.
                    String trigb = "CREATE TRIGGER VENDAS_FORMAS_PAG_BI FOR VENDAS_FORMAS_PAG ACTIVE BEFORE INSERT POSITION 0 AS BEGIN new.VENDA_F_PAG_ID = gen_id(GEN_VENDAS_FORMAS_PAG, 1); END";
                    stmt.executeUpdate(trigb);

                    // Foreign keys can only be added after CREATE TABLE. They need
                    // VENDAS(VENDA_ID) and FORMAS_PAGAMENTO(FORMA_PAG_ID) to exist as primary or
                    // unique keys, otherwise this step throws. The constraint names match the
                    // add-column branch.
                    String constraint = "alter table VENDAS_FORMAS_PAG add constraint FK_VENDA_F_PAG_ID_VENDA "
                            + "foreign key (VENDA_ID) references VENDAS(VENDA_ID)";
                    stmt.executeUpdate(constraint);

                    String constraint2 = "alter table VENDAS_FORMAS_PAG add constraint FK_VENDA_FORMA_PAG "
                            + "foreign key (VENDA_FORMA_PAG) references FORMAS_PAGAMENTO(FORMA_PAG_ID)";
                    stmt.executeUpdate(constraint2);
                }
            }
        } catch (Exception e) {
            // Any failure shows e.toString() in a dialog and ends the method. The steps after the
            // failing one do not run, and nothing is rethrown.
            IbrOptionpane.Show(null, e.toString());
        }
    }

    // Adds the missing columns of CONDICIONAL, or creates the table with its generator, trigger and keys.
    private void CONDICIONAL() {
        try (Connection conn = Class_Conexao_Banco_Dados.GetConnection();
                Statement stmt = conn.createStatement()) {
            // The existence rule is the same here: a matching name with RDB$FLAGS=1, otherwise the
            // whole table is created.
            String consulta = ("SELECT * FROM RDB$RELATIONS WHERE RDB$FLAGS=1 and RDB$RELATION_NAME='CONDICIONAL'");
            try (ResultSet resultado = stmt.executeQuery(consulta)) {

                if (resultado.next()) {

                    stmt.execute("EXECUTE BLOCK AS "
                            + "BEGIN "
                            + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CONDI_ID' AND RDB$RELATION_NAME = 'CONDICIONAL')) THEN "
                            + "BEGIN EXECUTE STATEMENT('ALTER TABLE CONDICIONAL ADD CONDI_ID INT NOT NULL PRIMARY KEY'); "
                            + "END "
                            + "END;");

                    stmt.execute("EXECUTE BLOCK AS "
                            + "BEGIN "
                            + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CONDI_USER_ID' AND RDB$RELATION_NAME = 'CONDICIONAL')) THEN "
                            + "BEGIN EXECUTE STATEMENT('ALTER TABLE CONDICIONAL ADD CONDI_USER_ID INT NOT NULL'); "
                            + "EXECUTE STATEMENT('alter table CONDICIONAL add constraint FK_CONDI_USER_ID "
                            + "foreign key (CONDI_USER_ID) references USERS(USER_ID)'); "
                            + "END "
                            + "END;");

                    // CONDI_CLIENTE_ID is nullable, so a row may have no client. The foreign key
                    // accepts NULL.
                    stmt.execute("EXECUTE BLOCK AS "
                            + "BEGIN "
                            + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CONDI_CLIENTE_ID' AND RDB$RELATION_NAME = 'CONDICIONAL')) THEN "
                            + "BEGIN EXECUTE STATEMENT('ALTER TABLE CONDICIONAL ADD CONDI_CLIENTE_ID INT'); "
                            + "EXECUTE STATEMENT('alter table CONDICIONAL add constraint FK_CONDI_CLIENTE_ID "
                            + "foreign key (CONDI_CLIENTE_ID) references CLIENTES(CLIENTE_ID)'); "
                            + "END "
                            + "END;");

                    stmt.execute("EXECUTE BLOCK AS "
                            + "BEGIN "
                            + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CONDI_LOCAL_ESTOQUE' AND RDB$RELATION_NAME = 'CONDICIONAL')) THEN "
                            + "BEGIN EXECUTE STATEMENT('ALTER TABLE CONDICIONAL ADD CONDI_LOCAL_ESTOQUE INT NOT NULL'); "
                            + "EXECUTE STATEMENT('alter table CONDICIONAL add constraint FK_CONDI_LOCAL_ESTOQUE "
                            + "foreign key (CONDI_LOCAL_ESTOQUE) references LOCAL_ESTOQUE(LOCAL_EST_ID)'); "
                            + "END "
                            + "END;");

                    // The current_timestamp default applies only when an insert leaves CONDI_DATA
                    // out.
                    stmt.execute("EXECUTE BLOCK AS "
                            + "BEGIN "
                            + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CONDI_DATA' AND RDB$RELATION_NAME = 'CONDICIONAL')) THEN "
                            + "BEGIN EXECUTE STATEMENT('ALTER TABLE CONDICIONAL ADD CONDI_DATA TIMESTAMP DEFAULT current_timestamp NOT NULL'); "
                            + "END "
                            + "END;");

                    stmt.execute("EXECUTE BLOCK AS "
                            + "BEGIN "
                            + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CONDI_VALOR' AND RDB$RELATION_NAME = 'CONDICIONAL')) THEN "
                            + "BEGIN EXECUTE STATEMENT('ALTER TABLE CONDICIONAL ADD CONDI_VALOR NUMERIC(15,3) NOT NULL'); "
                            + "END "
                            + "END;");

                    stmt.execute("EXECUTE BLOCK AS "
                            + "BEGIN "
                            + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CONDI_ACRESCIMO' AND RDB$RELATION_NAME = 'CONDICIONAL')) THEN "
                            + "BEGIN EXECUTE STATEMENT('ALTER TABLE CONDICIONAL ADD CONDI_ACRESCIMO NUMERIC(15,3) NOT NULL'); "
                            + "END "
                            + "END;");

                    stmt.execute("EXECUTE BLOCK AS "
                            + "BEGIN "
                            + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CONDI_DESCONTO' AND RDB$RELATION_NAME = 'CONDICIONAL')) THEN "
                            + "BEGIN EXECUTE STATEMENT('ALTER TABLE CONDICIONAL ADD CONDI_DESCONTO NUMERIC(15,3) NOT NULL'); "
                            + "END "
                            + "END;");

                    stmt.execute("EXECUTE BLOCK AS "
                            + "BEGIN "
                            + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CONDI_SITUACAO' AND RDB$RELATION_NAME = 'CONDICIONAL')) THEN "
                            + "BEGIN EXECUTE STATEMENT('ALTER TABLE CONDICIONAL ADD CONDI_SITUACAO CHAR(3) default ''AUT'' NOT NULL'); "
                            + "END "
                            + "END;");

                    // The key from CHAR(32) CONDI_TERMINAL points at CONFIGURACOES(CONFIG_MAC).
                    // That column must be a primary or unique key there, with a compatible type.
                    stmt.execute("EXECUTE BLOCK AS "
                            + "BEGIN "
                            + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CONDI_TERMINAL' AND RDB$RELATION_NAME = 'CONDICIONAL')) THEN "
                            + "BEGIN EXECUTE STATEMENT('ALTER TABLE CONDICIONAL ADD CONDI_TERMINAL CHAR(32) NOT NULL'); "
                            + "EXECUTE STATEMENT('alter table CONDICIONAL add constraint FK_CONDI_TERMINAL "
                            + "foreign key (CONDI_TERMINAL) references CONFIGURACOES(CONFIG_MAC)'); "
                            + "END "
                            + "END;");

                    // CONDI_VENDEDOR is nullable like CONDI_CLIENTE_ID. The constraint is named
                    // FK_CONDI_VEDEDOR in both branches, so a rename must change both.
                    stmt.execute("EXECUTE BLOCK AS "
                            + "BEGIN "
                            + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CONDI_VENDEDOR' AND RDB$RELATION_NAME = 'CONDICIONAL')) THEN "
                            + "BEGIN EXECUTE STATEMENT('ALTER TABLE CONDICIONAL ADD CONDI_VENDEDOR INT'); "
                            + "EXECUTE STATEMENT('alter table CONDICIONAL add constraint FK_CONDI_VEDEDOR "
                            + "foreign key (CONDI_VENDEDOR) references VENDEDORES(VENDEDOR_ID)'); "
                            + "END "
                            + "END;");

                    // The default is written as the string '0.00', and the database converts it to
                    // NUMERIC(15,3).
                    stmt.execute("EXECUTE BLOCK AS "
                            + "BEGIN "
                            + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CONDI_COMISSAO' AND RDB$RELATION_NAME = 'CONDICIONAL')) THEN "
                            + "BEGIN EXECUTE STATEMENT('ALTER TABLE CONDICIONAL ADD CONDI_COMISSAO NUMERIC(15,3) default ''0.00'' NOT NULL'); "
                            + "END "
                            + "END;");

                    stmt.execute("EXECUTE BLOCK AS "
                            + "BEGIN "
                            + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CONDI_INF_ADD' AND RDB$RELATION_NAME = 'CONDICIONAL')) THEN "
                            + "BEGIN EXECUTE STATEMENT('ALTER TABLE CONDICIONAL ADD CONDI_INF_ADD VARCHAR(500)'); "
                            + "END "
                            + "END;");

                } else {
                    //CRIAR TABELA INTEIRA AQUI
                    String gen = ("CREATE GENERATOR GEN_CONDICIONAL;");
                    // The generator has to exist before CONDICIONAL_BI is created, because the
                    // trigger reads it.
                    stmt.execute(gen);

                    // The column order differs from the add-column branch. Code that reads by
                    // column position would see a different layout depending on which branch built
                    // the table.
                    String criatb = "CREATE TABLE CONDICIONAL ("
                            + "CONDI_ID INT NOT NULL PRIMARY KEY, "
                            + "CONDI_USER_ID INT NOT NULL, "
                            + "CONDI_CLIENTE_ID INT, "
                            + "CONDI_LOCAL_ESTOQUE INT NOT NULL, "
                            + "CONDI_DATA TIMESTAMP DEFAULT current_timestamp NOT NULL, "
                            + "CONDI_VALOR NUMERIC(15,3) NOT NULL, "
                            + "CONDI_ACRESCIMO NUMERIC(15,3) NOT NULL, "
                            + "CONDI_DESCONTO NUMERIC(15,3) NOT NULL, "
                            + "CONDI_SITUACAO CHAR(3) default 'AUT' NOT NULL, "
                            + "CONDI_TERMINAL CHAR(32) NOT NULL, "
                            + "CONDI_VENDEDOR INT, "
                            + "CONDI_INF_ADD VARCHAR(500), "
                            + "CONDI_COMISSAO NUMERIC(15,3) NOT NULL"
                            + ")";
                    stmt.executeUpdate(criatb);

                    // The trigger overwrites CONDI_ID on every insert with the next generator
                    // value: 1, 2, 3 and so on from a fresh generator.
                    String trigb = "CREATE TRIGGER CONDICIONAL_BI FOR CONDICIONAL ACTIVE BEFORE INSERT POSITION 0 "
                            + "AS BEGIN new.CONDI_ID = gen_id(GEN_CONDICIONAL, 1); END";
                    stmt.executeUpdate(trigb);

                    // Each foreign key needs its referenced table to exist first: CLIENTES,
                    // LOCAL_ESTOQUE, CONFIGURACOES, USERS and VENDEDORES. A missing one stops the
                    // remaining constraints.
                    String constraint = "alter table CONDICIONAL add constraint FK_CONDI_CLIENTE_ID "
                            + "foreign key (CONDI_CLIENTE_ID) references CLIENTES(CLIENTE_ID)";
                    stmt.executeUpdate(constraint);

                    String constraint2 = "alter table CONDICIONAL add constraint FK_CONDI_LOCAL_ESTOQUE "
                            + "foreign key (CONDI_LOCAL_ESTOQUE) references LOCAL_ESTOQUE(LOCAL_EST_ID)";
                    stmt.executeUpdate(constraint2);

                    String constraint3 = "alter table CONDICIONAL add constraint FK_CONDI_TERMINAL "
                            + "foreign key (CONDI_TERMINAL) references CONFIGURACOES(CONFIG_MAC)";
                    stmt.executeUpdate(constraint3);

                    String constraint4 = "alter table CONDICIONAL add constraint FK_CONDI_USER_ID "
                            + "foreign key (CONDI_USER_ID) references USERS(USER_ID)";
                    stmt.executeUpdate(constraint4);

                    String constraint5 = "alter table CONDICIONAL add constraint FK_CONDI_VEDEDOR "
                            + "foreign key (CONDI_VENDEDOR) references VENDEDORES(VENDEDOR_ID)";
                    stmt.executeUpdate(constraint5);

                }
            }
        } catch (Exception e) {
            // A failure shows its text in a dialog and returns. Whatever ran before it stays, and
            // the rest is skipped.
            IbrOptionpane.Show(null, e.toString());
        }
    }
}
