package brinemex;

import banco_de_dados.Class_Conexao_Banco_Dados;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

import personalizados.IbrOptionpane;

/**
 * Brings the database tables up to date: creates each table when missing and adds any
 * absent columns, constraints, generators and triggers.
 */
public class Class_Atualizar_Tabelas_BD {

    /**
     * Updates NFE_TIPOS_PAGAMENTOS in place when RDB$RELATIONS has a row for it, and creates it
     * otherwise. Any exception is shown to the user, and every step after the failing one is
     * skipped.
     */
    private void NFE_TIPOS_PAGAMENTOS(){
        try (Connection conn = Class_Conexao_Banco_Dados.GetConnection();
             Statement stmt = conn.createStatement();
             ResultSet rs = stmt.executeQuery("SELECT * FROM RDB$RELATIONS WHERE RDB$FLAGS=1 and RDB$RELATION_NAME='NFE_TIPOS_PAGAMENTOS'")) {
            if (rs.next()) {
                // Each EXECUTE BLOCK checks the system catalog first and wraps the DDL in EXECUTE
                // STATEMENT, because DDL cannot run directly inside PSQL. This lets the method run
                // again on an already updated table. The foreign key is added only together with
                // the new column, so it is not attempted again on a table that already has NFE_ID.
                String SQL = "EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS "
                        + "WHERE RDB$FIELD_NAME = 'NFE_ID' AND RDB$RELATION_NAME = 'NFE_TIPOS_PAGAMENTOS')) THEN "
                        + "BEGIN EXECUTE STATEMENT('ALTER TABLE NFE_TIPOS_PAGAMENTOS ADD NFE_ID INT NOT NULL'); "
                        + "EXECUTE STATEMENT('alter table NFE_TIPOS_PAGAMENTOS add constraint FK_NFE_TP_PAG_ID foreign key (NFE_ID) references NFE_DADOS(NFE_DADOS_ID)'); "
                        + "END END;";
                stmt.execute(SQL);
                SQL = "EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS "
                        + "WHERE RDB$FIELD_NAME = 'NFE_TP_PAG_TIPO' AND RDB$RELATION_NAME = 'NFE_TIPOS_PAGAMENTOS')) THEN "
                        + "BEGIN EXECUTE STATEMENT('ALTER TABLE NFE_TIPOS_PAGAMENTOS ADD NFE_TP_PAG_TIPO VARCHAR(255) NOT NULL'); "
                        + "END END;";
                stmt.execute(SQL);
                SQL = "EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS "
                        + "WHERE RDB$FIELD_NAME = 'NFE_TP_PAG_VALOR' AND RDB$RELATION_NAME = 'NFE_TIPOS_PAGAMENTOS')) THEN "
                        + "BEGIN EXECUTE STATEMENT('ALTER TABLE NFE_TIPOS_PAGAMENTOS ADD NFE_TP_PAG_VALOR NUMERIC(15,3) NOT NULL'); "
                        + "END END;";
                stmt.execute(SQL);
                // The generator must exist before the backfill and the trigger below, since both
                // call gen_id on it.
                SQL = "EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$GENERATOR_NAME FROM RDB$GENERATORS "
                        + "WHERE RDB$GENERATOR_NAME = 'GEN_NFE_TIPOS_PAGAMENTOS')) THEN "
                        + "BEGIN EXECUTE STATEMENT('CREATE GENERATOR GEN_NFE_TIPOS_PAGAMENTOS'); "
                        + "END END;";
                stmt.execute(SQL);
                SQL = "EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE "
                        + "RDB$FIELD_NAME = 'NFE_TP_PAG_ID' AND RDB$RELATION_NAME = 'NFE_TIPOS_PAGAMENTOS')) THEN "
                        + "BEGIN EXECUTE STATEMENT('ALTER TABLE NFE_TIPOS_PAGAMENTOS ADD NFE_TP_PAG_ID INT NOT NULL'); "
                        + "END END;";
                stmt.execute(SQL);
                // Each null ID is filled with the next generator value followed by the digits of
                // LOJA_ID.ID, joined as text and cast back to INTEGER. For example, generator 12
                // and store ID 3 give "123", which becomes 123. The subquery must return a single
                // row, and no row gives a null ID. Text above 2147483647 fails the cast.
                SQL = "EXECUTE BLOCK AS BEGIN IF(EXISTS(select NFE_TP_PAG_ID from NFE_TIPOS_PAGAMENTOS where NFE_TP_PAG_ID is null)) "
                        + "THEN BEGIN EXECUTE STATEMENT('update NFE_TIPOS_PAGAMENTOS set NFE_TP_PAG_ID = CAST(CAST(gen_id(GEN_NFE_TIPOS_PAGAMENTOS, 1) as VARCHAR(50)) "
                        + "|| (select ID from LOJA_ID) as INTEGER) where NFE_TP_PAG_ID is null'); "
                        + "END END;";
                stmt.execute(SQL);
                // The trigger applies the same formula, so later inserts get IDs built like the
                // backfilled ones. It acts only when the insert leaves the ID null, so a supplied
                // ID is kept. It comes after the generator because its body calls
                // GEN_NFE_TIPOS_PAGAMENTOS.
                SQL = "EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$TRIGGER_NAME FROM RDB$TRIGGERS WHERE RDB$TRIGGER_NAME = 'NFE_TP_PAG_BI')) "
                        + "THEN BEGIN EXECUTE STATEMENT('CREATE TRIGGER NFE_TP_PAG_BI FOR NFE_TIPOS_PAGAMENTOS ACTIVE BEFORE INSERT "
                        + "POSITION 0 AS BEGIN if(new.NFE_TP_PAG_ID is null) then new.NFE_TP_PAG_ID = CAST(CAST(gen_id(GEN_NFE_TIPOS_PAGAMENTOS, 1) "
                        + "as VARCHAR(50)) || (select ID from LOJA_ID) as INTEGER); END;'); END END;";
                stmt.execute(SQL);
            } else {
                // A new table gets only the base columns and the foreign key. NFE_TP_PAG_ID, its
                // generator and its trigger are added by the other branch on a later run, once the
                // table is found.
                String SQL = "CREATE TABLE NFE_TIPOS_PAGAMENTOS (NFE_ID INT NOT NULL, NFE_TP_PAG_TIPO VARCHAR(255) NOT NULL, NFE_TP_PAG_VALOR NUMERIC(15,3) NOT NULL)";
                stmt.executeUpdate(SQL);
                // NFE_DADOS must already have NFE_DADOS_ID, or this statement throws and the
                // method ends at the catch.
                SQL = "alter table NFE_TIPOS_PAGAMENTOS add constraint FK_NFE_TP_PAG_ID foreign key (NFE_ID) references NFE_DADOS(NFE_DADOS_ID)";
                stmt.executeUpdate(SQL);
            }
        } catch (Exception e) {
            IbrOptionpane.Show(null, e.toString());
        }
    }

    /**
     * Follows the same steps as NFE_TIPOS_PAGAMENTOS for NFE_DUPLICATAS, with NFE_DUPLI_ID as the
     * generated key and FK_NFE_DUPLI_ID linking to NFE_DADOS.
     */
    private void NFE_DUPLICATAS(){
        try (Connection conn = Class_Conexao_Banco_Dados.GetConnection();
             Statement stmt = conn.createStatement();
             ResultSet rs = stmt.executeQuery("SELECT * FROM RDB$RELATIONS WHERE RDB$FLAGS=1 and RDB$RELATION_NAME='NFE_DUPLICATAS'")) {
            if (rs.next()) {
                String SQL = "EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS "
                        + "WHERE RDB$FIELD_NAME = 'NFE_ID' AND RDB$RELATION_NAME = 'NFE_DUPLICATAS')) THEN "
                        + "BEGIN EXECUTE STATEMENT('ALTER TABLE NFE_DUPLICATAS ADD NFE_ID INT NOT NULL'); "
                        + "EXECUTE STATEMENT('alter table NFE_DUPLICATAS add constraint FK_NFE_DUPLI_ID foreign key (NFE_ID) references NFE_DADOS(NFE_DADOS_ID)'); "
                        + "END END;";
                stmt.execute(SQL);
                SQL = "EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS "
                        + "WHERE RDB$FIELD_NAME = 'NFE_DUPLI_DESCRICAO' AND RDB$RELATION_NAME = 'NFE_DUPLICATAS')) THEN "
                        + "BEGIN EXECUTE STATEMENT('ALTER TABLE NFE_DUPLICATAS ADD NFE_DUPLI_DESCRICAO VARCHAR(255) NOT NULL'); "
                        + "END END;";
                stmt.execute(SQL);
                SQL = "EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS "
                        + "WHERE RDB$FIELD_NAME = 'NFE_DUPLI_VENCIMENTO' AND RDB$RELATION_NAME = 'NFE_DUPLICATAS')) THEN "
                        + "BEGIN EXECUTE STATEMENT('ALTER TABLE NFE_DUPLICATAS ADD NFE_DUPLI_VENCIMENTO DATE NOT NULL'); "
                        + "END END;";
                stmt.execute(SQL);
                SQL = "EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS "
                        + "WHERE RDB$FIELD_NAME = 'NFE_DUPLI_VALOR' AND RDB$RELATION_NAME = 'NFE_DUPLICATAS')) THEN "
                        + "BEGIN EXECUTE STATEMENT('ALTER TABLE NFE_DUPLICATAS ADD NFE_DUPLI_VALOR NUMERIC(15,3) NOT NULL'); "
                        + "END END;";
                stmt.execute(SQL);
                SQL = "EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$GENERATOR_NAME FROM RDB$GENERATORS "
                        + "WHERE RDB$GENERATOR_NAME = 'GEN_NFE_DUPLICATAS')) THEN "
                        + "BEGIN EXECUTE STATEMENT('CREATE GENERATOR GEN_NFE_DUPLICATAS'); "
                        + "END END;";
                stmt.execute(SQL);
                SQL = "EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE "
                        + "RDB$FIELD_NAME = 'NFE_DUPLI_ID' AND RDB$RELATION_NAME = 'NFE_DUPLICATAS')) THEN "
                        + "BEGIN EXECUTE STATEMENT('ALTER TABLE NFE_DUPLICATAS ADD NFE_DUPLI_ID INT NOT NULL'); "
                        + "END END;";
                stmt.execute(SQL);
                // Backfills the IDs the same way: generator 7 and store ID 2 give 72. This must
                // run after GEN_NFE_DUPLICATAS and NFE_DUPLI_ID exist.
                SQL = "EXECUTE BLOCK AS BEGIN IF(EXISTS(select NFE_DUPLI_ID from NFE_DUPLICATAS where NFE_DUPLI_ID is null)) "
                        + "THEN BEGIN EXECUTE STATEMENT('update NFE_DUPLICATAS set NFE_DUPLI_ID = CAST(CAST(gen_id(GEN_NFE_DUPLICATAS, 1) as VARCHAR(50)) "
                        + "|| (select ID from LOJA_ID) as INTEGER) where NFE_DUPLI_ID is null'); "
                        + "END END;";
                stmt.execute(SQL);
                // Fires only for inserts that leave NFE_DUPLI_ID null, and it reuses the backfill
                // formula.
                SQL = "EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$TRIGGER_NAME FROM RDB$TRIGGERS WHERE RDB$TRIGGER_NAME = 'NFE_DUPLI_BI')) "
                        + "THEN BEGIN EXECUTE STATEMENT('CREATE TRIGGER NFE_DUPLI_BI FOR NFE_DUPLICATAS ACTIVE BEFORE INSERT "
                        + "POSITION 0 AS BEGIN if(new.NFE_DUPLI_ID is null) then new.NFE_DUPLI_ID = CAST(CAST(gen_id(GEN_NFE_DUPLICATAS, 1) "
                        + "as VARCHAR(50)) || (select ID from LOJA_ID) as INTEGER); END;'); END END;";
                stmt.execute(SQL);
            } else {
                // Only the base columns are created here. The ID column, generator and trigger
                // come from the update branch on a later run.
                String SQL = "CREATE TABLE NFE_DUPLICATAS (NFE_ID INT NOT NULL, NFE_DUPLI_DESCRICAO VARCHAR(255) NOT NULL, NFE_DUPLI_VENCIMENTO DATE NOT NULL, NFE_DUPLI_VALOR NUMERIC(15,3) NOT NULL)";
                stmt.executeUpdate(SQL);
                SQL = "alter table NFE_DUPLICATAS add constraint FK_NFE_DUPLI_ID foreign key (NFE_ID) references NFE_DADOS(NFE_DADOS_ID)";
                stmt.executeUpdate(SQL);
            }
        } catch (Exception e) {
            IbrOptionpane.Show(null, e.toString());
        }
    }

    /**
     * Follows the same steps for NFE_STATUS. Here only NFE_ID and the generated key NFE_STAT_ID
     * are NOT NULL, and the receipt, protocol, event sequence and situation columns accept null.
     */
    private void NFE_STATUS(){
        try (Connection conn = Class_Conexao_Banco_Dados.GetConnection();
             Statement stmt = conn.createStatement();
             ResultSet rs = stmt.executeQuery("SELECT * FROM RDB$RELATIONS WHERE RDB$FLAGS=1 and RDB$RELATION_NAME='NFE_STATUS'")) {
            if (rs.next()) {
                String SQL = "EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS "
                        + "WHERE RDB$FIELD_NAME = 'NFE_ID' AND RDB$RELATION_NAME = 'NFE_STATUS')) THEN "
                        + "BEGIN EXECUTE STATEMENT('ALTER TABLE NFE_STATUS ADD NFE_ID INT NOT NULL'); "
                        + "EXECUTE STATEMENT('alter table NFE_STATUS add constraint FK_NFE_STATUS_ID foreign key (NFE_ID) references NFE_DADOS(NFE_DADOS_ID)'); "
                        + "END END;";
                stmt.execute(SQL);
                SQL = "EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS "
                        + "WHERE RDB$FIELD_NAME = 'NFE_STATUS_NUM_RECIBO' AND RDB$RELATION_NAME = 'NFE_STATUS')) THEN "
                        + "BEGIN EXECUTE STATEMENT('ALTER TABLE NFE_STATUS ADD NFE_STATUS_NUM_RECIBO VARCHAR(255)'); "
                        + "END END;";
                stmt.execute(SQL);
                SQL = "EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS "
                        + "WHERE RDB$FIELD_NAME = 'NFE_STATUS_PROT_AUT' AND RDB$RELATION_NAME = 'NFE_STATUS')) THEN "
                        + "BEGIN EXECUTE STATEMENT('ALTER TABLE NFE_STATUS ADD NFE_STATUS_PROT_AUT VARCHAR(255)'); "
                        + "END END;";
                stmt.execute(SQL);
                SQL = "EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS "
                        + "WHERE RDB$FIELD_NAME = 'NFE_STATUS_PROT_CANC' AND RDB$RELATION_NAME = 'NFE_STATUS')) THEN "
                        + "BEGIN EXECUTE STATEMENT('ALTER TABLE NFE_STATUS ADD NFE_STATUS_PROT_CANC VARCHAR(255)'); "
                        + "END END;";
                stmt.execute(SQL);
                SQL = "EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS "
                        + "WHERE RDB$FIELD_NAME = 'NFE_STATUS_PROT_CORREC' AND RDB$RELATION_NAME = 'NFE_STATUS')) THEN "
                        + "BEGIN EXECUTE STATEMENT('ALTER TABLE NFE_STATUS ADD NFE_STATUS_PROT_CORREC VARCHAR(255)'); "
                        + "END END;";
                stmt.execute(SQL);
                SQL = "EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS "
                        + "WHERE RDB$FIELD_NAME = 'NFE_STATUS_SEQ_EVENTO' AND RDB$RELATION_NAME = 'NFE_STATUS')) THEN "
                        + "BEGIN EXECUTE STATEMENT('ALTER TABLE NFE_STATUS ADD NFE_STATUS_SEQ_EVENTO INT'); "
                        + "END END;";
                stmt.execute(SQL);
                SQL = "EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS "
                        + "WHERE RDB$FIELD_NAME = 'NFE_STATUS_SITUACAO' AND RDB$RELATION_NAME = 'NFE_STATUS')) THEN "
                        + "BEGIN EXECUTE STATEMENT('ALTER TABLE NFE_STATUS ADD NFE_STATUS_SITUACAO VARCHAR(20)'); "
                        + "END END;";
                stmt.execute(SQL);
                SQL = "EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$GENERATOR_NAME FROM RDB$GENERATORS "
                        + "WHERE RDB$GENERATOR_NAME = 'GEN_NFE_STATUS')) THEN "
                        + "BEGIN EXECUTE STATEMENT('CREATE GENERATOR GEN_NFE_STATUS'); "
                        + "END END;";
                stmt.execute(SQL);
                SQL = "EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE "
                        + "RDB$FIELD_NAME = 'NFE_STAT_ID' AND RDB$RELATION_NAME = 'NFE_STATUS')) THEN "
                        + "BEGIN EXECUTE STATEMENT('ALTER TABLE NFE_STATUS ADD NFE_STAT_ID INT NOT NULL'); "
                        + "END END;";
                stmt.execute(SQL);
                // Builds the ID by text concatenation, not addition: generator 40 and store ID 5
                // give 405.
                SQL = "EXECUTE BLOCK AS BEGIN IF(EXISTS(select NFE_STAT_ID from NFE_STATUS where NFE_STAT_ID is null)) "
                        + "THEN BEGIN EXECUTE STATEMENT('update NFE_STATUS set NFE_STAT_ID = CAST(CAST(gen_id(GEN_NFE_STATUS, 1) as VARCHAR(50)) "
                        + "|| (select ID from LOJA_ID) as INTEGER) where NFE_STAT_ID is null'); "
                        + "END END;";
                stmt.execute(SQL);
                // Requires GEN_NFE_STATUS, which is created a few steps earlier, and leaves any
                // NFE_STAT_ID given by the insert unchanged.
                SQL = "EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$TRIGGER_NAME FROM RDB$TRIGGERS WHERE RDB$TRIGGER_NAME = 'NFE_STAT_BI')) "
                        + "THEN BEGIN EXECUTE STATEMENT('CREATE TRIGGER NFE_STAT_BI FOR NFE_STATUS ACTIVE BEFORE INSERT "
                        + "POSITION 0 AS BEGIN if(new.NFE_STAT_ID is null) then new.NFE_STAT_ID = CAST(CAST(gen_id(GEN_NFE_STATUS, 1) "
                        + "as VARCHAR(50)) || (select ID from LOJA_ID) as INTEGER); END;'); END END;";
                stmt.execute(SQL);
            } else {
                // Creates the table without NFE_STAT_ID. That column, its generator and its
                // trigger are added when the method next runs and finds the table.
                String SQL = "CREATE TABLE NFE_STATUS (NFE_ID INT NOT NULL, NFE_STATUS_NUM_RECIBO VARCHAR(255), NFE_STATUS_PROT_AUT VARCHAR(255), NFE_STATUS_PROT_CANC VARCHAR(255), NFE_STATUS_PROT_CORREC VARCHAR(255), NFE_STATUS_SEQ_EVENTO INT, NFE_STATUS_SITUACAO VARCHAR(20))";
                stmt.executeUpdate(SQL);
                SQL = "alter table NFE_STATUS add constraint FK_NFE_STATUS_ID foreign key (NFE_ID) references NFE_DADOS(NFE_DADOS_ID)";
                stmt.executeUpdate(SQL);
            }
        } catch (Exception e) {
            IbrOptionpane.Show(null, e.toString());
        }
    }

}
