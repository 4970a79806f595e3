package brinemex;

import banco_de_dados.Class_Conexao_Banco_Dados;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

import personalizados.IbrOptionpane;

/**
 * Brings the NFE_TRANSPORTADORA and NFE_VOLUMES tables up to the expected shape: each method
 * creates its table when absent, or adds whatever columns, constraints, generator and trigger are
 * missing. Every existing-table step checks the system tables first, so running it again on an
 * updated database changes nothing.
 */
public class Class_Atualizar_Tabelas_BD {

    /**
     * Each stmt.execute that follows runs on its own. The first one that throws skips every later
     * step of this method and goes to the catch.
     */
    private void NFE_TRANSPORTADORA(){
        // Try-with-resources closes rs, stmt and conn in reverse order, on success or failure
        // alike.
        try(
                Connection conn = Class_Conexao_Banco_Dados.GetConnection();
                Statement stmt = conn.createStatement();
                ResultSet rs = stmt.executeQuery("SELECT * FROM RDB$RELATIONS WHERE RDB$FLAGS=1 and RDB$RELATION_NAME='NFE_TRANSPORTADORA'");
            ){
            // This is the only read of rs. Under JDBC, the next execute on the same Statement
            // closes the ResultSet, so it must not be used after this point.
            if(rs.next()){
                // DDL cannot run directly inside PSQL, so each ALTER goes through EXECUTE
                // STATEMENT inside an EXECUTE BLOCK. The foreign key sits in the same block as its
                // column, so it is only added when the column is new; adding it on every run would
                // fail on the existing constraint name.
                stmt.execute("EXECUTE BLOCK AS BEGIN " +
                        "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'NFE_ID' AND RDB$RELATION_NAME = 'NFE_TRANSPORTADORA')) THEN " +
                        "BEGIN " +
                        "EXECUTE STATEMENT('ALTER TABLE NFE_TRANSPORTADORA ADD NFE_ID INT NOT NULL'); " +
                        "EXECUTE STATEMENT('alter table NFE_TRANSPORTADORA add constraint FK_NFE_TRANS_ID foreign key (NFE_ID) references NFE_DADOS(NFE_DADOS_ID)'); " +
                        "END " +
                        "END;");
                stmt.execute("EXECUTE BLOCK AS BEGIN " +
                        "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'NFE_TRANS_MOD_FRETE' AND RDB$RELATION_NAME = 'NFE_TRANSPORTADORA')) THEN " +
                        "BEGIN " +
                        "EXECUTE STATEMENT('ALTER TABLE NFE_TRANSPORTADORA ADD NFE_TRANS_MOD_FRETE INT NOT NULL'); " +
                        "END " +
                        "END;");
                stmt.execute("EXECUTE BLOCK AS BEGIN " +
                        "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'NFE_TRANS_CPF' AND RDB$RELATION_NAME = 'NFE_TRANSPORTADORA')) THEN " +
                        "BEGIN " +
                        "EXECUTE STATEMENT('ALTER TABLE NFE_TRANSPORTADORA ADD NFE_TRANS_CPF VARCHAR(14)'); " +
                        "END " +
                        "END;");
                stmt.execute("EXECUTE BLOCK AS BEGIN " +
                        "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'NFE_TRANS_RAZAO' AND RDB$RELATION_NAME = 'NFE_TRANSPORTADORA')) THEN " +
                        "BEGIN " +
                        "EXECUTE STATEMENT('ALTER TABLE NFE_TRANSPORTADORA ADD NFE_TRANS_RAZAO VARCHAR(255)'); " +
                        "END " +
                        "END;");
                stmt.execute("EXECUTE BLOCK AS BEGIN " +
                        "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'NFE_TRANS_IE' AND RDB$RELATION_NAME = 'NFE_TRANSPORTADORA')) THEN " +
                        "BEGIN " +
                        "EXECUTE STATEMENT('ALTER TABLE NFE_TRANSPORTADORA ADD NFE_TRANS_IE VARCHAR(20)'); " +
                        "END " +
                        "END;");
                stmt.execute("EXECUTE BLOCK AS BEGIN " +
                        "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'NFE_TRANS_LOGRADOURO' AND RDB$RELATION_NAME = 'NFE_TRANSPORTADORA')) THEN " +
                        "BEGIN " +
                        "EXECUTE STATEMENT('ALTER TABLE NFE_TRANSPORTADORA ADD NFE_TRANS_LOGRADOURO VARCHAR(255)'); " +
                        "END " +
                        "END;");
                // As with NFE_ID, the CIDADES foreign key is added only alongside a newly added
                // column. The CIDADES table must already exist, or the block throws.
                stmt.execute("EXECUTE BLOCK AS BEGIN " +
                        "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'NFE_TRANS_CIDADE' AND RDB$RELATION_NAME = 'NFE_TRANSPORTADORA')) THEN " +
                        "BEGIN " +
                        "EXECUTE STATEMENT('ALTER TABLE NFE_TRANSPORTADORA ADD NFE_TRANS_CIDADE INT'); " +
                        "EXECUTE STATEMENT('alter table NFE_TRANSPORTADORA add constraint FK_NFE_TRANS_CIDADE foreign key (NFE_TRANS_CIDADE) references CIDADES(CIDADE_ID)'); " +
                        "END " +
                        "END;");
                stmt.execute("EXECUTE BLOCK AS BEGIN " +
                        "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'NFE_TRANS_VEIC_UF' AND RDB$RELATION_NAME = 'NFE_TRANSPORTADORA')) THEN " +
                        "BEGIN " +
                        "EXECUTE STATEMENT('ALTER TABLE NFE_TRANSPORTADORA ADD NFE_TRANS_VEIC_UF CHAR(2)'); " +
                        "END " +
                        "END;");
                stmt.execute("EXECUTE BLOCK AS BEGIN " +
                        "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'NFE_TRANS_VEIC_PLACA' AND RDB$RELATION_NAME = 'NFE_TRANSPORTADORA')) THEN " +
                        "BEGIN " +
                        "EXECUTE STATEMENT('ALTER TABLE NFE_TRANSPORTADORA ADD NFE_TRANS_VEIC_PLACA VARCHAR(20)'); " +
                        "END " +
                        "END;");

                //Atualiza a identidade de cada tabela
                stmt.execute("EXECUTE BLOCK AS BEGIN " +
                        "IF(NOT EXISTS(SELECT RDB$GENERATOR_NAME FROM RDB$GENERATORS WHERE RDB$GENERATOR_NAME = 'GEN_NFE_TRANSPORTADORA')) THEN " +
                        "BEGIN " +
                        "EXECUTE STATEMENT('CREATE GENERATOR GEN_NFE_TRANSPORTADORA'); " +
                        "END " +
                        "END;");
                // Order matters below. The generator created above and this column must exist
                // before the null-row update and the trigger can refer to them. The ID is the
                // generator value with LOJA_ID's ID appended as text and cast back to INTEGER. For
                // example, generator 15 and ID 3 give "153", which becomes 153. The cast throws
                // once the joined digits exceed the INTEGER range of 2147483647.
                stmt.execute("EXECUTE BLOCK AS BEGIN " +
                        "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'NFE_TRANS_ID' AND RDB$RELATION_NAME = 'NFE_TRANSPORTADORA')) THEN " +
                        "BEGIN " +
                        "EXECUTE STATEMENT('ALTER TABLE NFE_TRANSPORTADORA ADD NFE_TRANS_ID INT NOT NULL'); " +
                        "END " +
                        "END;");
                //Atualiza as linhas nulas
                stmt.execute("EXECUTE BLOCK AS BEGIN " +
                        "IF(EXISTS(select NFE_TRANS_ID from NFE_TRANSPORTADORA where NFE_TRANS_ID is null)) THEN " +
                        "BEGIN " +
                        "EXECUTE STATEMENT('update NFE_TRANSPORTADORA set NFE_TRANS_ID = CAST(CAST(gen_id(GEN_NFE_TRANSPORTADORA, 1) as VARCHAR(50)) || (select ID from LOJA_ID) as INTEGER) where NFE_TRANS_ID is null'); " +
                        "END " +
                        "END;");
                //Cria a trigger
                stmt.execute("EXECUTE BLOCK AS BEGIN " +
                        "IF(NOT EXISTS(SELECT RDB$TRIGGER_NAME FROM RDB$TRIGGERS WHERE RDB$TRIGGER_NAME = 'NFE_TRANS_BI')) THEN " +
                        "BEGIN " +
                        "EXECUTE STATEMENT('CREATE TRIGGER NFE_TRANS_BI FOR NFE_TRANSPORTADORA ACTIVE BEFORE INSERT POSITION 0 AS BEGIN " +
                        "if(new.NFE_TRANS_ID is null) then new.NFE_TRANS_ID = CAST(CAST(gen_id(GEN_NFE_TRANSPORTADORA, 1) as VARCHAR(50)) || (select ID from LOJA_ID) as INTEGER); END;'); " +
                        "END " +
                        "END;");

            }else {
                // Fresh-table path. The identity column, generator and trigger are added only by
                // the existing-table branch, which runs the next time this method executes.
                stmt.executeUpdate("CREATE TABLE NFE_TRANSPORTADORA (NFE_ID INT NOT NULL, " +
                        "NFE_TRANS_MOD_FRETE INT NOT NULL, " +
                        "NFE_TRANS_CPF VARCHAR(14), " +
                        "NFE_TRANS_RAZAO VARCHAR(255), " +
                        "NFE_TRANS_IE VARCHAR(20), " +
                        "NFE_TRANS_LOGRADOURO VARCHAR(255), " +
                        "NFE_TRANS_CIDADE INT, " +
                        "NFE_TRANS_VEIC_UF CHAR(2), " +
                        "NFE_TRANS_VEIC_PLACA VARCHAR(20))");
                // Constraints are added after CREATE TABLE. NFE_DADOS and CIDADES must exist
                // first, or this throws and the table stays without its keys.
                stmt.executeUpdate("alter table NFE_TRANSPORTADORA add constraint FK_NFE_TRANS_ID foreign key (NFE_ID) references NFE_DADOS(NFE_DADOS_ID)");
                stmt.executeUpdate("alter table NFE_TRANSPORTADORA add constraint FK_NFE_TRANS_CIDADE foreign key (NFE_TRANS_CIDADE) references CIDADES(CIDADE_ID)");
            }
        }catch (Exception exception){
            // Every failure is reduced to its toString text in a dialog with no parent component.
            // Nothing is rethrown, so callers cannot tell whether the update succeeded.
            IbrOptionpane.Show(null, exception.toString());
        }
    }

    /**
     * Same pattern as NFE_TRANSPORTADORA: create the table when absent, otherwise add only the
     * missing pieces.
     */
    private void NFE_VOLUMES(){
        try(
                Connection conn = Class_Conexao_Banco_Dados.GetConnection();
                Statement stmt = conn.createStatement();
                ResultSet rs = stmt.executeQuery("SELECT * FROM RDB$RELATIONS WHERE RDB$FLAGS=1 and RDB$RELATION_NAME='NFE_VOLUMES'");
            ){
            // rs is not read again. The first execute below closes it.
            if(rs.next()){

                // The FK_NFE_VOL_ID constraint is bundled with the NFE_ID column, so it is created
                // only once, together with that column.
                stmt.execute("EXECUTE BLOCK AS BEGIN " +
                        "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'NFE_ID' AND RDB$RELATION_NAME = 'NFE_VOLUMES')) THEN " +
                        "BEGIN " +
                        "EXECUTE STATEMENT('ALTER TABLE NFE_VOLUMES ADD NFE_ID INT NOT NULL'); " +
                        "EXECUTE STATEMENT('alter table NFE_VOLUMES add constraint FK_NFE_VOL_ID foreign key (NFE_ID) references NFE_DADOS(NFE_DADOS_ID)'); " +
                        "END " +
                        "END;");
                stmt.execute("EXECUTE BLOCK AS BEGIN " +
                        "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'NFE_VOL_ESPECIES' AND RDB$RELATION_NAME = 'NFE_VOLUMES')) THEN " +
                        "BEGIN " +
                        "EXECUTE STATEMENT('ALTER TABLE NFE_VOLUMES ADD NFE_VOL_ESPECIES VARCHAR(255) NOT NULL'); " +
                        "END " +
                        "END;");
                stmt.execute("EXECUTE BLOCK AS BEGIN " +
                        "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'NFE_VOL_MARCA' AND RDB$RELATION_NAME = 'NFE_VOLUMES')) THEN " +
                        "BEGIN " +
                        "EXECUTE STATEMENT('ALTER TABLE NFE_VOLUMES ADD NFE_VOL_MARCA VARCHAR(255) NOT NULL'); " +
                        "END " +
                        "END;");
                stmt.execute("EXECUTE BLOCK AS BEGIN " +
                        "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'NFE_VOL_NUMERACAO' AND RDB$RELATION_NAME = 'NFE_VOLUMES')) THEN " +
                        "BEGIN " +
                        "EXECUTE STATEMENT('ALTER TABLE NFE_VOLUMES ADD NFE_VOL_NUMERACAO VARCHAR(255) NOT NULL'); " +
                        "END " +
                        "END;");
                // NUMERIC(15,3) keeps three decimal places, so 12.3456 is stored as 12.346 under
                // the database's rounding.
                stmt.execute("EXECUTE BLOCK AS BEGIN " +
                        "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'NFE_VOL_PESO_BRUTO' AND RDB$RELATION_NAME = 'NFE_VOLUMES')) THEN " +
                        "BEGIN " +
                        "EXECUTE STATEMENT('ALTER TABLE NFE_VOLUMES ADD NFE_VOL_PESO_BRUTO NUMERIC(15,3) NOT NULL'); " +
                        "END " +
                        "END;");
                stmt.execute("EXECUTE BLOCK AS BEGIN " +
                        "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'NFE_VOL_PESO_LIQUIDO' AND RDB$RELATION_NAME = 'NFE_VOLUMES')) THEN " +
                        "BEGIN " +
                        "EXECUTE STATEMENT('ALTER TABLE NFE_VOLUMES ADD NFE_VOL_PESO_LIQUIDO NUMERIC(15,3) NOT NULL'); " +
                        "END " +
                        "END;");
                // The volume count is stored as VARCHAR(15), not as a number, in both this branch
                // and the CREATE TABLE below. Keep the two definitions in step.
                stmt.execute("EXECUTE BLOCK AS BEGIN " +
                        "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'NFE_VOL_QNT_VOLUMES' AND RDB$RELATION_NAME = 'NFE_VOLUMES')) THEN " +
                        "BEGIN " +
                        "EXECUTE STATEMENT('ALTER TABLE NFE_VOLUMES ADD NFE_VOL_QNT_VOLUMES VARCHAR(15) NOT NULL'); " +
                        "END " +
                        "END;");

                //Atualiza a identidade de cada tabela
                stmt.execute("EXECUTE BLOCK AS BEGIN " +
                        "IF(NOT EXISTS(SELECT RDB$GENERATOR_NAME FROM RDB$GENERATORS WHERE RDB$GENERATOR_NAME = 'GEN_NFE_VOLUMES')) THEN " +
                        "BEGIN " +
                        "EXECUTE STATEMENT('CREATE GENERATOR GEN_NFE_VOLUMES'); " +
                        "END " +
                        "END;");
                // As in NFE_TRANSPORTADORA, the generator comes first, then this column, then the
                // null-row fill and the trigger. New IDs are the generator value followed by
                // LOJA_ID's ID, for example 7 and 12 give 712. The trigger fills NFE_VOL_ID only
                // when an insert leaves it null, so explicit IDs are kept.
                stmt.execute("EXECUTE BLOCK AS BEGIN " +
                        "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'NFE_VOL_ID' AND RDB$RELATION_NAME = 'NFE_VOLUMES')) THEN " +
                        "BEGIN " +
                        "EXECUTE STATEMENT('ALTER TABLE NFE_VOLUMES ADD NFE_VOL_ID INT NOT NULL'); " +
                        "END " +
                        "END;");
                //Atualiza as linhas nulas
                stmt.execute("EXECUTE BLOCK AS BEGIN " +
                        "IF(EXISTS(select NFE_VOL_ID from NFE_VOLUMES where NFE_VOL_ID is null)) THEN " +
                        "BEGIN " +
                        "EXECUTE STATEMENT('update NFE_VOLUMES set NFE_VOL_ID = CAST(CAST(gen_id(GEN_NFE_VOLUMES, 1) as VARCHAR(50)) || (select ID from LOJA_ID) as INTEGER) where NFE_VOL_ID is null'); " +
                        "END " +
                        "END;");
                //Cria a trigger
                stmt.execute("EXECUTE BLOCK AS BEGIN " +
                        "IF(NOT EXISTS(SELECT RDB$TRIGGER_NAME FROM RDB$TRIGGERS WHERE RDB$TRIGGER_NAME = 'NFE_VOL_BI')) THEN " +
                        "BEGIN " +
                        "EXECUTE STATEMENT('CREATE TRIGGER NFE_VOL_BI FOR NFE_VOLUMES ACTIVE BEFORE INSERT POSITION 0 AS BEGIN " +
                        "if(new.NFE_VOL_ID is null) then new.NFE_VOL_ID = CAST(CAST(gen_id(GEN_NFE_VOLUMES, 1) as VARCHAR(50)) || (select ID from LOJA_ID) as INTEGER); END;'); " +
                        "END " +
                        "END;");

            }else {
                // Column types here must match the ALTER statements above, so that a new table and
                // an upgraded one end up with the same definitions.
                stmt.executeUpdate("CREATE TABLE NFE_VOLUMES (NFE_ID INT NOT NULL, " +
                        "NFE_VOL_ESPECIES VARCHAR(255) NOT NULL, " +
                        "NFE_VOL_MARCA VARCHAR(255) NOT NULL, " +
                        "NFE_VOL_NUMERACAO VARCHAR(255) NOT NULL, " +
                        "NFE_VOL_PESO_BRUTO NUMERIC(15,3) NOT NULL, " +
                        "NFE_VOL_PESO_LIQUIDO NUMERIC(15,3) NOT NULL, " +
                        "NFE_VOL_QNT_VOLUMES VARCHAR(15) NOT NULL)");
                // NFE_DADOS must already exist for this foreign key. If it is absent, the table is
                // left without the constraint and the error goes to the dialog.
                stmt.executeUpdate("alter table NFE_VOLUMES add constraint FK_NFE_VOL_ID foreign key (NFE_ID) references NFE_DADOS(NFE_DADOS_ID)");
            }
        }catch (Exception exception){
            // Errors are shown, not rethrown, the same as in NFE_TRANSPORTADORA.
            IbrOptionpane.Show(null, exception.toString());
        }
    }

}
