package brinemex;

import banco_de_dados.Class_Conexao_Banco_Dados;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

import personalizados.IbrOptionpane;

public class Class_Atualizar_Tabelas_BD {

    /**
     * Brings NFE_DEST_ENTREGA up to the expected structure.
     */
    private void NFE_DEST_ENTREGA() {
        try (Connection conn = Class_Conexao_Banco_Dados.GetConnection();
             Statement stmt = conn.createStatement()) {

            String sql;

            // Checks the Firebird system table for a user table with this name; a row means the
            // table already exists and only the missing pieces are added.
            sql = "SELECT * FROM RDB$RELATIONS WHERE RDB$FLAGS=1 and RDB$RELATION_NAME='NFE_DEST_ENTREGA'";
            try (ResultSet rs = stmt.executeQuery(sql)) {

                if(rs.next()){

                    // Tabela já existe: cria apenas as colunas, gerador e trigger que faltarem
                    sql = "EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS " +
                            "WHERE RDB$FIELD_NAME = 'NFE_ID' AND RDB$RELATION_NAME = 'NFE_DEST_ENTREGA')) THEN BEGIN " +
                            "EXECUTE STATEMENT('ALTER TABLE NFE_DEST_ENTREGA ADD NFE_ID INT NOT NULL'); " +
                            "EXECUTE STATEMENT('alter table NFE_DEST_ENTREGA add constraint FK_NFE_ENTR_ID foreign key (NFE_ID) " +
                            "references NFE_DADOS(NFE_DADOS_ID)'); END END;";
                    // The foreign key sits in the same block as its column, so it is created only
                    // when the column is new.
                    stmt.execute(sql);

                    // Each block first looks the column up in RDB$RELATION_FIELDS, so running this
                    // method again adds nothing twice. The DDL goes through EXECUTE STATEMENT
                    // because a PSQL block cannot hold DDL directly.
                    sql = "EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS " +
                            "WHERE RDB$FIELD_NAME = 'NFE_DEST_LOGRADOURO_ENT' AND RDB$RELATION_NAME = 'NFE_DEST_ENTREGA')) THEN BEGIN " +
                            "EXECUTE STATEMENT('ALTER TABLE NFE_DEST_ENTREGA ADD NFE_DEST_LOGRADOURO_ENT VARCHAR(255) NOT NULL'); END END;";
                    stmt.execute(sql);

                    sql = "EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS " +
                            "WHERE RDB$FIELD_NAME = 'NFE_DEST_BAIRRO_ENT' AND RDB$RELATION_NAME = 'NFE_DEST_ENTREGA')) THEN BEGIN " +
                            "EXECUTE STATEMENT('ALTER TABLE NFE_DEST_ENTREGA ADD NFE_DEST_BAIRRO_ENT VARCHAR(255) NOT NULL'); END END;";
                    stmt.execute(sql);

                    sql = "EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS " +
                            "WHERE RDB$FIELD_NAME = 'NFE_DEST_NUMERO_ENT' AND RDB$RELATION_NAME = 'NFE_DEST_ENTREGA')) THEN BEGIN " +
                            "EXECUTE STATEMENT('ALTER TABLE NFE_DEST_ENTREGA ADD NFE_DEST_NUMERO_ENT VARCHAR(255) NOT NULL'); END END;";
                    stmt.execute(sql);

                    sql = "EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS " +
                            "WHERE RDB$FIELD_NAME = 'NFE_DEST_COMPLEMENTO_ENT' AND RDB$RELATION_NAME = 'NFE_DEST_ENTREGA')) THEN BEGIN " +
                            "EXECUTE STATEMENT('ALTER TABLE NFE_DEST_ENTREGA ADD NFE_DEST_COMPLEMENTO_ENT VARCHAR(255) NOT NULL'); END END;";
                    stmt.execute(sql);

                    sql = "EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS " +
                            "WHERE RDB$FIELD_NAME = 'NFE_DEST_CIDADE_ENT' AND RDB$RELATION_NAME = 'NFE_DEST_ENTREGA')) THEN BEGIN " +
                            "EXECUTE STATEMENT('ALTER TABLE NFE_DEST_ENTREGA ADD NFE_DEST_CIDADE_ENT INT NOT NULL'); " +
                            "EXECUTE STATEMENT('alter table NFE_DEST_ENTREGA add constraint FK_NFE_DEST_CIDADE_ENT foreign key (NFE_DEST_CIDADE_ENT) " +
                            "references CIDADES(CIDADE_ID)'); END END;";
                    stmt.execute(sql);

                    sql = "EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS " +
                            "WHERE RDB$FIELD_NAME = 'NFE_DEST_CEP_ENT' AND RDB$RELATION_NAME = 'NFE_DEST_ENTREGA')) THEN BEGIN " +
                            "EXECUTE STATEMENT('ALTER TABLE NFE_DEST_ENTREGA ADD NFE_DEST_CEP_ENT CHAR(8) NOT NULL'); END END;";
                    stmt.execute(sql);

                    sql = "EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS " +
                            "WHERE RDB$FIELD_NAME = 'NFE_DEST_IBGE_ENT' AND RDB$RELATION_NAME = 'NFE_DEST_ENTREGA')) THEN BEGIN " +
                            "EXECUTE STATEMENT('ALTER TABLE NFE_DEST_ENTREGA ADD NFE_DEST_IBGE_ENT CHAR(7) NOT NULL'); END END;";
                    stmt.execute(sql);

                    // The generator must exist before the update and the trigger below, since both
                    // call gen_id on it.
                    sql = "EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$GENERATOR_NAME FROM RDB$GENERATORS " +
                            "WHERE RDB$GENERATOR_NAME = 'GEN_NFE_DEST_ENTREGA')) THEN BEGIN " +
                            "EXECUTE STATEMENT('CREATE GENERATOR GEN_NFE_DEST_ENTREGA'); END END;";
                    stmt.execute(sql);

                    sql = "EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS " +
                            "WHERE RDB$FIELD_NAME = 'NFE_DEST_ID_ENT' AND RDB$RELATION_NAME = 'NFE_DEST_ENTREGA')) THEN BEGIN " +
                            "EXECUTE STATEMENT('ALTER TABLE NFE_DEST_ENTREGA ADD NFE_DEST_ID_ENT INT NOT NULL'); END END;";
                    stmt.execute(sql);

                    // New ids are the generator's next value with the LOJA_ID id appended as
                    // digits, cast back to INTEGER. Generator 15 and ID 3 give "153", that is 153.
                    // The joined digits must fit in INTEGER or the cast raises an error, and
                    // LOJA_ID must return a single row.
                    sql = "EXECUTE BLOCK AS BEGIN IF(EXISTS(select NFE_DEST_ID_ENT from NFE_DEST_ENTREGA where NFE_DEST_ID_ENT is null)) THEN BEGIN " +
                            "EXECUTE STATEMENT('update NFE_DEST_ENTREGA set NFE_DEST_ID_ENT = CAST(CAST(gen_id(GEN_NFE_DEST_ENTREGA, 1) " +
                            "as VARCHAR(50)) || (select ID from LOJA_ID) as INTEGER) where NFE_DEST_ID_ENT is null'); END END;";
                    stmt.execute(sql);

                    // The trigger fills NFE_DEST_ID_ENT only when an insert leaves it null, using
                    // the same formula as the update above.
                    sql = "EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$TRIGGER_NAME FROM RDB$TRIGGERS " +
                            "WHERE RDB$TRIGGER_NAME = 'NFE_DEST_ENTREGA_BI')) THEN BEGIN " +
                            "EXECUTE STATEMENT('CREATE TRIGGER NFE_DEST_ENTREGA_BI FOR NFE_DEST_ENTREGA ACTIVE " +
                            "BEFORE INSERT POSITION 0 AS BEGIN if(new.NFE_DEST_ID_ENT is null) then new.NFE_DEST_ID_ENT = CAST(CAST(gen_id(GEN_NFE_DEST_ENTREGA, 1) " +
                            "as VARCHAR(50)) || (select ID from LOJA_ID) as INTEGER); END;'); END END;";
                    stmt.execute(sql);

                }else{
                    sql = "CREATE TABLE NFE_DEST_ENTREGA (NFE_ID INT NOT NULL, NFE_DEST_LOGRADOURO_ENT VARCHAR(255) NOT NULL, NFE_DEST_BAIRRO_ENT VARCHAR(255) NOT NULL, " +
                            "NFE_DEST_NUMERO_ENT VARCHAR(255) NOT NULL, NFE_DEST_COMPLEMENTO_ENT VARCHAR(255) NOT NULL, " +
                            "NFE_DEST_CIDADE_ENT INT NOT NULL, NFE_DEST_CEP_ENT CHAR(8) NOT NULL, NFE_DEST_IBGE_ENT CHAR(7) NOT NULL)";
                    stmt.executeUpdate(sql);

                    // Foreign keys are added after CREATE TABLE. NFE_DADOS and CIDADES must
                    // already exist.
                    sql = "alter table NFE_DEST_ENTREGA add constraint FK_NFE_ENTR_ID foreign key (NFE_ID) " +
                            "references NFE_DADOS(NFE_DADOS_ID)";
                    stmt.executeUpdate(sql);

                    sql = "alter table NFE_DEST_ENTREGA add constraint FK_NFE_DEST_CIDADE_ENT foreign key (NFE_DEST_CIDADE_ENT) " +
                            "references CIDADES(CIDADE_ID)";
                    stmt.executeUpdate(sql);
                }
            }
        } catch (Exception erro) {
            erro.printStackTrace();
            // Any failing statement skips every step after it, because all of them share one try.
            // The error is shown to the user and not rethrown.
            IbrOptionpane.Show(null, erro.toString());
        }
    }
}
