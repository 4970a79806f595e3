package brinemex;

import banco_de_dados.Class_Conexao_Banco_Dados;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

import personalizados.IbrOptionpane;

/**
 * Keeps the NFE_EMISSOR table in the Firebird database matching the layout this code expects.
 * Every step first checks the system tables, so running it again does nothing once the schema is
 * complete.
 */
public class Class_Atualizar_Tabelas_BD {

// CRIA OU ATUALIZA NFE_EMISSOR
private void NFE_EMISSOR() {
    try (Connection conn = Class_Conexao_Banco_Dados.GetConnection()) {
        // One Statement runs every command. Executing a new command closes the open ResultSet, so
        // rs is read only once, before the first execute.
        try (Statement stmt = conn.createStatement()) {
            // Verifica se existe a tabela de emissores e a caso não exista, ele adiciona um novo.
            try (ResultSet rs = stmt.executeQuery("SELECT * FROM RDB$RELATIONS WHERE RDB$FLAGS=1 and RDB$RELATION_NAME='NFE_EMISSOR'")) {
                // Only RDB$RELATIONS rows with RDB$FLAGS=1 are matched. Any row means the table
                // exists and only missing columns are added; no row means it is created from
                // scratch.
                if (rs.next()) {
                    // Table changes cannot run directly inside EXECUTE BLOCK, so they go through
                    // EXECUTE STATEMENT. The foreign key sits in the same block as its column, so
                    // it is added only when that column is new, and never twice.
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'NFE_ID' AND RDB$RELATION_NAME = 'NFE_EMISSOR')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE NFE_EMISSOR ADD NFE_ID INT NOT NULL'); EXECUTE STATEMENT('alter table NFE_EMISSOR add constraint FK_NFE_EMISSOR_ID foreign key (NFE_ID) references NFE_DADOS(NFE_DADOS_ID)'); END END;");
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'NFE_EMISSOR_CNPJ' AND RDB$RELATION_NAME = 'NFE_EMISSOR')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE NFE_EMISSOR ADD NFE_EMISSOR_CNPJ VARCHAR(14) NOT NULL'); END END;");
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'NFE_EMISSOR_RAZAO' AND RDB$RELATION_NAME = 'NFE_EMISSOR')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE NFE_EMISSOR ADD NFE_EMISSOR_RAZAO VARCHAR(255) NOT NULL'); END END;");
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'NFE_EMISSOR_FANTASIA' AND RDB$RELATION_NAME = 'NFE_EMISSOR')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE NFE_EMISSOR ADD NFE_EMISSOR_FANTASIA VARCHAR(255) NOT NULL'); END END;");
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'NFE_EMISSOR_IE' AND RDB$RELATION_NAME = 'NFE_EMISSOR')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE NFE_EMISSOR ADD NFE_EMISSOR_IE VARCHAR(20) NOT NULL'); END END;");
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'NFE_EMISSOR_LOGRADOURO' AND RDB$RELATION_NAME = 'NFE_EMISSOR')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE NFE_EMISSOR ADD NFE_EMISSOR_LOGRADOURO VARCHAR(255) NOT NULL'); END END;");
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'NFE_EMISSOR_BAIRRO' AND RDB$RELATION_NAME = 'NFE_EMISSOR')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE NFE_EMISSOR ADD NFE_EMISSOR_BAIRRO VARCHAR(255) NOT NULL'); END END;");
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'NFE_EMISSOR_NUMERO' AND RDB$RELATION_NAME = 'NFE_EMISSOR')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE NFE_EMISSOR ADD NFE_EMISSOR_NUMERO VARCHAR(255) NOT NULL'); END END;");
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'NFE_EMISSOR_COMPLEMENTO' AND RDB$RELATION_NAME = 'NFE_EMISSOR')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE NFE_EMISSOR ADD NFE_EMISSOR_COMPLEMENTO VARCHAR(255) NOT NULL'); END END;");
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'NFE_EMISSOR_CIDADE' AND RDB$RELATION_NAME = 'NFE_EMISSOR')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE NFE_EMISSOR ADD NFE_EMISSOR_CIDADE INT NOT NULL'); EXECUTE STATEMENT('alter table NFE_EMISSOR add constraint FK_NFE_EMISSOR_CIDADE foreign key (NFE_EMISSOR_CIDADE) references CIDADES(CIDADE_ID)'); END END;");
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'NFE_EMISSOR_CEP' AND RDB$RELATION_NAME = 'NFE_EMISSOR')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE NFE_EMISSOR ADD NFE_EMISSOR_CEP CHAR(8) NOT NULL'); END END;");
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'NFE_EMISSOR_IBGE' AND RDB$RELATION_NAME = 'NFE_EMISSOR')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE NFE_EMISSOR ADD NFE_EMISSOR_IBGE CHAR(7) NOT NULL'); END END;");
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'NFE_EMISSOR_FONE' AND RDB$RELATION_NAME = 'NFE_EMISSOR')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE NFE_EMISSOR ADD NFE_EMISSOR_FONE VARCHAR(15) NOT NULL'); END END;");
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'NFE_EMISSOR_TIPO' AND RDB$RELATION_NAME = 'NFE_EMISSOR')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE NFE_EMISSOR ADD NFE_EMISSOR_TIPO INT NOT NULL'); END END;");

                    //CAMPO ID
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$GENERATOR_NAME FROM RDB$GENERATORS WHERE RDB$GENERATOR_NAME = 'GEN_NFE_EMISSOR')) THEN BEGIN EXECUTE STATEMENT('CREATE GENERATOR GEN_NFE_EMISSOR'); END END;");
                    // The generator has to exist before this point, because the update and the
                    // trigger below both call gen_id on it.
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'NFE_EMISSOR_ID' AND RDB$RELATION_NAME = 'NFE_EMISSOR')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE NFE_EMISSOR ADD NFE_EMISSOR_ID INT NOT NULL'); END END;");
                    // The ID is the generator value followed by the digits of LOJA_ID.ID, cast
                    // back to INTEGER. For example, generator 5 and store 3 give "53", so the ID
                    // is 53. The joined digits must stay within the INTEGER range, 2147483647, or
                    // the cast fails.
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(EXISTS(select NFE_EMISSOR_ID from NFE_EMISSOR where NFE_EMISSOR_ID is null)) THEN BEGIN EXECUTE STATEMENT('update NFE_EMISSOR set NFE_EMISSOR_ID = CAST(CAST(gen_id(GEN_NFE_EMISSOR, 1) as VARCHAR(50)) || (select ID from LOJA_ID) as INTEGER) where NFE_EMISSOR_ID is null'); END END;");
                    // The trigger fills the ID only when an insert leaves it null, so an
                    // explicitly supplied ID is kept. It uses the same formula as the update
                    // above.
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$TRIGGER_NAME FROM RDB$TRIGGERS WHERE RDB$TRIGGER_NAME = 'NFE_EMISSOR_BI')) THEN BEGIN EXECUTE STATEMENT('CREATE TRIGGER NFE_EMISSOR_BI FOR NFE_EMISSOR ACTIVE BEFORE INSERT POSITION 0 AS BEGIN if(new.NFE_EMISSOR_ID is null) then new.NFE_EMISSOR_ID = CAST(CAST(gen_id(GEN_NFE_EMISSOR, 1) as VARCHAR(50)) || (select ID from LOJA_ID) as INTEGER); END;'); END END;");

                } else {
                    // This branch creates no NFE_EMISSOR_ID column, generator or trigger. Those
                    // are added by the other branch on a later run.
                    stmt.executeUpdate("CREATE TABLE NFE_EMISSOR ("
                            + "NFE_ID INT NOT NULL, "
                            + "NFE_EMISSOR_CNPJ VARCHAR(14) NOT NULL, "
                            + "NFE_EMISSOR_RAZAO VARCHAR(255) NOT NULL, "
                            + "NFE_EMISSOR_FANTASIA VARCHAR(255) NOT NULL, "
                            + "NFE_EMISSOR_IE VARCHAR(20) NOT NULL, "
                            + "NFE_EMISSOR_LOGRADOURO VARCHAR(255) NOT NULL, "
                            + "NFE_EMISSOR_BAIRRO VARCHAR(255) NOT NULL, "
                            + "NFE_EMISSOR_NUMERO VARCHAR(255) NOT NULL, "
                            + "NFE_EMISSOR_COMPLEMENTO VARCHAR(255) NOT NULL, "
                            + "NFE_EMISSOR_CIDADE INT NOT NULL, "
                            + "NFE_EMISSOR_CEP CHAR(8) NOT NULL, "
                            + "NFE_EMISSOR_IBGE CHAR(7) NOT NULL, "
                            + "NFE_EMISSOR_FONE VARCHAR(15) NOT NULL, "
                            + "NFE_EMISSOR_TIPO INT NOT NULL"
                            + ")"
                    );

                    // NFE_DADOS and CIDADES must already exist with those key columns, or this
                    // statement throws.
                    stmt.executeUpdate("alter table NFE_EMISSOR add constraint FK_NFE_EMISSOR_ID foreign key (NFE_ID) references NFE_DADOS(NFE_DADOS_ID)");
                    stmt.executeUpdate("alter table NFE_EMISSOR add constraint FK_NFE_EMISSOR_CIDADE foreign key (NFE_EMISSOR_CIDADE) references CIDADES(CIDADE_ID)");
                }
            }

        }

    } catch (Exception ERRO) {
        // Any failure stops the remaining steps and is only shown in a dialog, so the caller never
        // sees an exception.
        IbrOptionpane.Show(null, ERRO.toString());
    }

}

}
