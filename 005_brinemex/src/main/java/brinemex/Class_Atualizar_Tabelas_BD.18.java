package brinemex;

import banco_de_dados.Class_Conexao_Banco_Dados;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

import personalizados.IbrOptionpane;

/**
 * Creates the FORNECEDORES table on a fresh database, or adds any of its columns that are missing
 * on an existing one. The column list in the upgrade branch and the CREATE TABLE list must be kept
 * in step, so both paths end with the same schema.
 */
public class Class_Atualizar_Tabelas_BD {

    /**
     * Can be run on every start-up. Each step first checks the system tables, so a second run
     * changes nothing. Any failure is reported in a dialog and is not thrown to the caller.
     */
    private void FORNECEDORES() {
        try (
                Connection conn = Class_Conexao_Banco_Dados.GetConnection()) {
            try (Statement stmt = conn.createStatement()) {
                // A row here means the table already exists, so only missing columns are added.
                // With no row, the else branch builds the generator, table, trigger and foreign
                // keys from scratch.
                try (ResultSet rs = stmt.executeQuery("SELECT * FROM RDB$RELATIONS WHERE RDB$FLAGS=1 and RDB$RELATION_NAME='FORNECEDORES'")) {
                    // The cursor is only read here. The following execute calls reuse the same
                    // Statement, and under JDBC that implicitly closes rs, so rs must not be read
                    // after them.
                    if (rs.next()) {
                        // Firebird PSQL cannot run DDL directly, so each ALTER is wrapped in
                        // EXECUTE STATEMENT inside an EXECUTE BLOCK. The NOT EXISTS check against
                        // RDB$RELATION_FIELDS makes each column addition a no-op when the column
                        // is already there.
                        stmt.execute(
                                "EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'FORNECEDOR_ID' AND RDB$RELATION_NAME = 'FORNECEDORES')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE FORNECEDORES ADD FORNECEDOR_ID INT NOT NULL PRIMARY KEY'); END END;");

                        stmt.execute(
                                "EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'FORNECEDOR_NOME' AND RDB$RELATION_NAME = 'FORNECEDORES')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE FORNECEDORES ADD FORNECEDOR_NOME VARCHAR(255) NOT NULL'); END END;");

                        stmt.execute(
                                "EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'FORNECEDOR_FANTASIA' AND RDB$RELATION_NAME = 'FORNECEDORES')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE FORNECEDORES ADD FORNECEDOR_FANTASIA VARCHAR(255) NOT NULL'); END END;");

                        stmt.execute(
                                "EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'FORNECEDOR_TIPO' AND RDB$RELATION_NAME = 'FORNECEDORES')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE FORNECEDORES ADD FORNECEDOR_TIPO CHAR(1) NOT NULL'); END END;");

                        stmt.execute(
                                "EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'FORNECEDOR_DOCUMENTO' AND RDB$RELATION_NAME = 'FORNECEDORES')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE FORNECEDORES ADD FORNECEDOR_DOCUMENTO VARCHAR(30) NOT NULL'); END END;");

                        stmt.execute(
                                "EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'FORNECEDOR_RG_IE' AND RDB$RELATION_NAME = 'FORNECEDORES')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE FORNECEDORES ADD FORNECEDOR_RG_IE VARCHAR(30) NOT NULL'); END END;");

                        stmt.execute(
                                "EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'FORNECEDOR_LOGRADOURO' AND RDB$RELATION_NAME = 'FORNECEDORES')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE FORNECEDORES ADD FORNECEDOR_LOGRADOURO VARCHAR(255) NOT NULL'); END END;");

                        stmt.execute(
                                "EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'FORNECEDOR_BAIRRO' AND RDB$RELATION_NAME = 'FORNECEDORES')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE FORNECEDORES ADD FORNECEDOR_BAIRRO VARCHAR(255) NOT NULL'); END END;");

                        stmt.execute(
                                "EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'FORNECEDOR_NUMERO' AND RDB$RELATION_NAME = 'FORNECEDORES')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE FORNECEDORES ADD FORNECEDOR_NUMERO VARCHAR(255) NOT NULL'); END END;");

                        stmt.execute(
                                "EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'FORNECEDOR_COMPLEMENTO' AND RDB$RELATION_NAME = 'FORNECEDORES')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE FORNECEDORES ADD FORNECEDOR_COMPLEMENTO VARCHAR(255) NOT NULL'); END END;");

                        // The foreign key is added in the same block and only when the column is
                        // new. This keeps a rerun from trying to create FK_FORNECEDOR_CIDADE a
                        // second time. CIDADES must already exist.
                        stmt.execute(
                                "EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'FORNECEDOR_CIDADE' AND RDB$RELATION_NAME = 'FORNECEDORES')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE FORNECEDORES ADD FORNECEDOR_CIDADE INT NOT NULL'); "
                                + "EXECUTE STATEMENT('alter table FORNECEDORES add constraint FK_FORNECEDOR_CIDADE foreign key (FORNECEDOR_CIDADE) references CIDADES(CIDADE_ID)');"
                                + "END END;");

                        stmt.execute(
                                "EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'FORNECEDOR_CEP' AND RDB$RELATION_NAME = 'FORNECEDORES')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE FORNECEDORES ADD FORNECEDOR_CEP CHAR(8) NOT NULL'); END END;");

                        stmt.execute(
                                "EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'FORNECEDOR_IBGE' AND RDB$RELATION_NAME = 'FORNECEDORES')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE FORNECEDORES ADD FORNECEDOR_IBGE CHAR(7) NOT NULL'); END END;");

                        // The constraint name must match the one used in the create branch.
                        // PESSOA_SEXO must exist before this runs.
                        stmt.execute(
                                "EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'FORNECEDOR_SEXO' AND RDB$RELATION_NAME = 'FORNECEDORES')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE FORNECEDORES ADD FORNECEDOR_SEXO INT NOT NULL'); "
                                + "EXECUTE STATEMENT('alter table FORNECEDORES add constraint FK_FORNECEDOR_SEXO foreign key (FORNECEDOR_SEXO) references PESSOA_SEXO(PESSOA_SEXO_ID)'); END END;");

                        // The constraint is named FK_FORNECEDOR_EST_CIV, not after the column. Any
                        // check or drop by name has to use this shortened form, which is also used
                        // in the create branch.
                        stmt.execute(
                                "EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'FORNECEDOR_EST_CIVIL' AND RDB$RELATION_NAME = 'FORNECEDORES')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE FORNECEDORES ADD FORNECEDOR_EST_CIVIL INT NOT NULL'); "
                                + "EXECUTE STATEMENT('alter table FORNECEDORES add constraint FK_FORNECEDOR_EST_CIV foreign key (FORNECEDOR_EST_CIVIL) references PESSOA_EST_CIVIL(PESSOA_EST_CIV_ID)'); END END;");

                        stmt.execute(
                                "EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'FORNECEDOR_TELEFONE' AND RDB$RELATION_NAME = 'FORNECEDORES')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE FORNECEDORES ADD FORNECEDOR_TELEFONE VARCHAR(20) NOT NULL'); END END;");

                        stmt.execute(
                                "EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'FORNECEDOR_CELULAR' AND RDB$RELATION_NAME = 'FORNECEDORES')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE FORNECEDORES ADD FORNECEDOR_CELULAR VARCHAR(20) NOT NULL'); END END;");

                        // Left nullable, as in CREATE TABLE. This is one of only two columns here
                        // without NOT NULL.
                        stmt.execute(
                                "EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'FORNECEDOR_NASCIMENTO' AND RDB$RELATION_NAME = 'FORNECEDORES')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE FORNECEDORES ADD FORNECEDOR_NASCIMENTO DATE'); END END;");

                        stmt.execute(
                                "EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'FORNECEDOR_CADASTRO' AND RDB$RELATION_NAME = 'FORNECEDORES')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE FORNECEDORES ADD FORNECEDOR_CADASTRO DATE NOT NULL'); END END;");

                        stmt.execute(
                                "EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'FORNECEDOR_EMAIL' AND RDB$RELATION_NAME = 'FORNECEDORES')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE FORNECEDORES ADD FORNECEDOR_EMAIL VARCHAR(255) NOT NULL'); END END;");

                        stmt.execute(
                                "EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'FORNECEDOR_LOGRADOURO_ENT' AND RDB$RELATION_NAME = 'FORNECEDORES')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE FORNECEDORES ADD FORNECEDOR_LOGRADOURO_ENT VARCHAR(255) NOT NULL'); END END;");

                        stmt.execute(
                                "EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'FORNECEDOR_BAIRRO_ENT' AND RDB$RELATION_NAME = 'FORNECEDORES')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE FORNECEDORES ADD FORNECEDOR_BAIRRO_ENT VARCHAR(255) NOT NULL'); END END;");

                        stmt.execute(
                                "EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'FORNECEDOR_NUMERO_ENT' AND RDB$RELATION_NAME = 'FORNECEDORES')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE FORNECEDORES ADD FORNECEDOR_NUMERO_ENT VARCHAR(255) NOT NULL'); END END;");

                        stmt.execute(
                                "EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'FORNECEDOR_COMPLEMENTO_ENT' AND RDB$RELATION_NAME = 'FORNECEDORES')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE FORNECEDORES ADD FORNECEDOR_COMPLEMENTO_ENT VARCHAR(255) NOT NULL'); END END;");

                        // The delivery city references the same CIDADES table as
                        // FORNECEDOR_CIDADE, but under its own constraint name.
                        stmt.execute(
                                "EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'FORNECEDOR_CIDADE_ENT' AND RDB$RELATION_NAME = 'FORNECEDORES')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE FORNECEDORES ADD FORNECEDOR_CIDADE_ENT INT NOT NULL'); "
                                + "EXECUTE STATEMENT('alter table FORNECEDORES add constraint FK_FORNECEDOR_CIDADE_ENT foreign key (FORNECEDOR_CIDADE_ENT) references CIDADES(CIDADE_ID)'); END END;");

                        stmt.execute(
                                "EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'FORNECEDOR_CEP_ENT' AND RDB$RELATION_NAME = 'FORNECEDORES')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE FORNECEDORES ADD FORNECEDOR_CEP_ENT CHAR(8) NOT NULL'); END END;");

                        stmt.execute(
                                "EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'FORNECEDOR_IBGE_ENT' AND RDB$RELATION_NAME = 'FORNECEDORES')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE FORNECEDORES ADD FORNECEDOR_IBGE_ENT CHAR(7) NOT NULL'); END END;");

                        stmt.execute(
                                "EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'FORNECEDOR_OBSERVACOES' AND RDB$RELATION_NAME = 'FORNECEDORES')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE FORNECEDORES ADD FORNECEDOR_OBSERVACOES VARCHAR(9999) NOT NULL'); END END;");

                        // Nullable, as in CREATE TABLE.
                        stmt.execute(
                                "EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'FORNECEDOR_FOTO' AND RDB$RELATION_NAME = 'FORNECEDORES')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE FORNECEDORES ADD FORNECEDOR_FOTO BLOB'); END END;");

                        // The quotes around S are doubled because the DDL sits inside the EXECUTE
                        // STATEMENT string literal. A single quote would end that literal early.
                        stmt.execute(
                                "EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'FORNECEDOR_ATIVO' AND RDB$RELATION_NAME = 'FORNECEDORES')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE FORNECEDORES ADD FORNECEDOR_ATIVO CHAR(1) default ''S'' NOT NULL'); END END;");
                    } else {
                        // Gerador.
                        stmt.execute("CREATE GENERATOR GEN_FORNECEDORES;");
                        // Tabela.
                        stmt.executeUpdate("CREATE TABLE FORNECEDORES "
                                + "(FORNECEDOR_ID INT NOT NULL PRIMARY KEY, "
                                + "FORNECEDOR_NOME VARCHAR(255) NOT NULL, "
                                + "FORNECEDOR_FANTASIA VARCHAR(255) NOT NULL, "
                                + "FORNECEDOR_TIPO CHAR(1) NOT NULL, "
                                + "FORNECEDOR_DOCUMENTO VARCHAR(30) NOT NULL, "
                                + "FORNECEDOR_RG_IE VARCHAR(30) NOT NULL, "
                                + "FORNECEDOR_LOGRADOURO VARCHAR(255) NOT NULL, "
                                + "FORNECEDOR_BAIRRO VARCHAR(255) NOT NULL, "
                                + "FORNECEDOR_NUMERO VARCHAR(255) NOT NULL, "
                                + "FORNECEDOR_COMPLEMENTO VARCHAR(255) NOT NULL, "
                                + "FORNECEDOR_CIDADE INT NOT NULL, "
                                + "FORNECEDOR_CEP CHAR(8) NOT NULL, "
                                + "FORNECEDOR_IBGE CHAR(7) NOT NULL, "
                                + "FORNECEDOR_SEXO INT NOT NULL, "
                                + "FORNECEDOR_EST_CIVIL INT NOT NULL, "
                                + "FORNECEDOR_TELEFONE VARCHAR(20) NOT NULL, "
                                + "FORNECEDOR_CELULAR VARCHAR(20) NOT NULL, "
                                + "FORNECEDOR_NASCIMENTO DATE, "
                                + "FORNECEDOR_CADASTRO DATE NOT NULL, "
                                + "FORNECEDOR_EMAIL VARCHAR(255) NOT NULL, "
                                + "FORNECEDOR_LOGRADOURO_ENT VARCHAR(255) NOT NULL, "
                                + "FORNECEDOR_BAIRRO_ENT VARCHAR(255) NOT NULL, "
                                + "FORNECEDOR_NUMERO_ENT VARCHAR(255) NOT NULL, "
                                + "FORNECEDOR_COMPLEMENTO_ENT VARCHAR(255) NOT NULL, "
                                + "FORNECEDOR_CIDADE_ENT INT NOT NULL, "
                                + "FORNECEDOR_CEP_ENT CHAR(8) NOT NULL, "
                                + "FORNECEDOR_IBGE_ENT CHAR(7) NOT NULL, "
                                + "FORNECEDOR_OBSERVACOES VARCHAR(9999) NOT NULL, "
                                + "FORNECEDOR_FOTO BLOB, "
                                + "FORNECEDOR_ATIVO CHAR(1) default 'S' NOT NULL)");
                        // Triggers.
                        stmt.executeUpdate("CREATE TRIGGER FORNECEDORES_BI "
                                + "FOR FORNECEDORES "
                                + "ACTIVE BEFORE INSERT POSITION 0 "
                                + "AS BEGIN "
                                + "new.FORNECEDOR_ID = gen_id(GEN_FORNECEDORES, 1); "
                                + "END");
                        // Foreign Keys.
                        stmt.executeUpdate("alter table FORNECEDORES add constraint FK_FORNECEDOR_CIDADE foreign key (FORNECEDOR_CIDADE) references CIDADES(CIDADE_ID)");
                        // Foreign keys are added only after the table exists. PESSOA_SEXO,
                        // PESSOA_EST_CIVIL and CIDADES must already exist, or this step fails and
                        // the later constraints are skipped. The gen_id trigger above needs
                        // GEN_FORNECEDORES, which is why the generator is created first.
                        stmt.executeUpdate("alter table FORNECEDORES add constraint FK_FORNECEDOR_SEXO foreign key (FORNECEDOR_SEXO) references PESSOA_SEXO(PESSOA_SEXO_ID)");
                        stmt.executeUpdate("alter table FORNECEDORES add constraint FK_FORNECEDOR_EST_CIV foreign key (FORNECEDOR_EST_CIVIL) references PESSOA_EST_CIVIL(PESSOA_EST_CIV_ID)");
                        // Uses the same constraint name as the upgrade branch, so a later run
                        // finds nothing left to add.
                        stmt.executeUpdate("alter table FORNECEDORES add constraint FK_FORNECEDOR_CIDADE_ENT foreign key (FORNECEDOR_CIDADE_ENT) references CIDADES(CIDADE_ID)");
                    }
                }
            }
        } catch (Exception ex) {
            // The first failing statement stops all later steps, and only ex.toString() is shown
            // to the user. The try-with-resources has already closed the statement and connection
            // by the time this runs.
            IbrOptionpane.Show(null, ex.toString());
        }
    }
}
