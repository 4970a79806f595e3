package brinemex;

import banco_de_dados.Class_Conexao_Banco_Dados;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

import personalizados.IbrOptionpane;

/**
 * Brings the database tables up to date: checks whether each table exists,
 * creates it when missing, and adds its missing fields, generators and triggers.
 */
public class Class_Atualizar_Tabelas_BD {

    /**
     * Updates NFCE_STATUS. Every statement in the existing-table branch checks the system tables
     * first, so running this again leaves items already in place unchanged.
     */
    private void NFCE_STATUS() {
        try {
            try (Connection connection = Class_Conexao_Banco_Dados.GetConnection();
                    Statement stm = connection.createStatement();
                    ResultSet rs = stm.executeQuery("SELECT * FROM RDB$RELATIONS WHERE RDB$FLAGS=1 and RDB$RELATION_NAME='NFCE_STATUS'")) {
                if (rs.next()) {
                    // The foreign key is created only together with a newly added NFCE_ID, so an
                    // existing NFCE_ID column gets no new constraint.
                    stm.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'NFCE_ID' AND RDB$RELATION_NAME = 'NFCE_STATUS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE NFCE_STATUS ADD NFCE_ID INT NOT NULL'); EXECUTE STATEMENT('alter table NFCE_STATUS add constraint FK_NFCE_STATUS_ID foreign key (NFCE_ID) references NFCE_DADOS(NFCE_DADOS_ID)'); END END;");
                    stm.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'NFCE_STATUS_NUM_RECIBO' AND RDB$RELATION_NAME = 'NFCE_STATUS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE NFCE_STATUS ADD NFCE_STATUS_NUM_RECIBO VARCHAR(255)'); END END;");
                    stm.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'NFCE_STATUS_PROT_AUT' AND RDB$RELATION_NAME = 'NFCE_STATUS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE NFCE_STATUS ADD NFCE_STATUS_PROT_AUT VARCHAR(255)'); END END;");
                    stm.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'NFCE_STATUS_PROT_CANC' AND RDB$RELATION_NAME = 'NFCE_STATUS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE NFCE_STATUS ADD NFCE_STATUS_PROT_CANC VARCHAR(255)'); END END;");
                    stm.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'NFCE_STATUS_PROT_CORREC' AND RDB$RELATION_NAME = 'NFCE_STATUS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE NFCE_STATUS ADD NFCE_STATUS_PROT_CORREC VARCHAR(255)'); END END;");
                    stm.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'NFCE_STATUS_SEQ_EVENTO' AND RDB$RELATION_NAME = 'NFCE_STATUS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE NFCE_STATUS ADD NFCE_STATUS_SEQ_EVENTO INT'); END END;");
                    stm.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'NFCE_STATUS_SITUACAO' AND RDB$RELATION_NAME = 'NFCE_STATUS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE NFCE_STATUS ADD NFCE_STATUS_SITUACAO VARCHAR(20)'); END END;");
                    // The generator must exist before the backfill and the trigger below, since
                    // both call gen_id on it.
                    stm.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$GENERATOR_NAME FROM RDB$GENERATORS WHERE RDB$GENERATOR_NAME = 'GEN_NFCE_STATUS')) THEN BEGIN EXECUTE STATEMENT('CREATE GENERATOR GEN_NFCE_STATUS'); END END;");
                    stm.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'NFCE_STATUS_ID' AND RDB$RELATION_NAME = 'NFCE_STATUS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE NFCE_STATUS ADD NFCE_STATUS_ID INT NOT NULL'); END END;");
                    // Backfills IDs as the generator's next value with the store ID from LOJA_ID
                    // appended as digits, then read back as an integer. For example, generator 15
                    // and store ID 3 give "153", so 153. The result must fit in INTEGER, and
                    // LOJA_ID must hold exactly one row for the subquery.
                    stm.execute("EXECUTE BLOCK AS BEGIN IF(EXISTS(select NFCE_STATUS_ID from NFCE_STATUS where NFCE_STATUS_ID is null)) THEN BEGIN EXECUTE STATEMENT('update NFCE_STATUS set NFCE_STATUS_ID = CAST(CAST(gen_id(GEN_NFCE_STATUS, 1) as VARCHAR(50)) || (select ID from LOJA_ID) as INTEGER) where NFCE_STATUS_ID is null'); END END;");
                    // The trigger fills NFCE_STATUS_ID only when an insert leaves it null, using
                    // the same formula as the backfill.
                    stm.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$TRIGGER_NAME FROM RDB$TRIGGERS WHERE RDB$TRIGGER_NAME = 'NFCE_STATUS_BI')) THEN BEGIN EXECUTE STATEMENT('CREATE TRIGGER NFCE_STATUS_BI FOR NFCE_STATUS ACTIVE BEFORE INSERT POSITION 0 AS BEGIN if(new.NFCE_STATUS_ID is null) then new.NFCE_STATUS_ID = CAST(CAST(gen_id(GEN_NFCE_STATUS, 1) as VARCHAR(50)) || (select ID from LOJA_ID) as INTEGER); END;'); END END;");
                } else {
                    // A table created here gets no NFCE_STATUS_ID, generator or trigger. The
                    // branch above adds those on a later run, once the table exists.
                    stm.executeUpdate("CREATE TABLE NFCE_STATUS (NFCE_ID INT NOT NULL, NFCE_STATUS_NUM_RECIBO VARCHAR(255), NFCE_STATUS_PROT_AUT VARCHAR(255), NFCE_STATUS_PROT_CANC VARCHAR(255), NFCE_STATUS_PROT_CORREC VARCHAR(255), NFCE_STATUS_SEQ_EVENTO INT, NFCE_STATUS_SITUACAO VARCHAR(20))");
                    // NFCE_DADOS and its NFCE_DADOS_ID must already exist, or this constraint
                    // fails.
                    stm.executeUpdate("alter table NFCE_STATUS add constraint FK_NFCE_STATUS_ID foreign key (NFCE_ID) references NFCE_DADOS(NFCE_DADOS_ID)");
                }
            }
        } catch (Exception ex) {
            // Any failure shows the message and skips the remaining steps for this table, and the
            // caller is not told.
            IbrOptionpane.Show(null, ex.toString());
        }
    }

    /**
     * Follows the same steps as NFCE_STATUS for NFCE_DESTINATARIO. Its ID is NFCE_DEST_ID, taken
     * from GEN_NFCE_DESTINATARIO and built the same way.
     */
    private void NFCE_DESTINATARIO() {
        try {
            try (Connection connection = Class_Conexao_Banco_Dados.GetConnection();
                    Statement stm = connection.createStatement();
                    ResultSet rs = stm.executeQuery("SELECT * FROM RDB$RELATIONS WHERE RDB$FLAGS=1 and RDB$RELATION_NAME='NFCE_DESTINATARIO'")) {
                if (rs.next()) {
                    stm.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'NFCE_ID' AND RDB$RELATION_NAME = 'NFCE_DESTINATARIO')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE NFCE_DESTINATARIO ADD NFCE_ID INT NOT NULL'); EXECUTE STATEMENT('alter table NFCE_DESTINATARIO add constraint FK_NFCE_DEST_ID foreign key (NFCE_ID) references NFCE_DADOS(NFCE_DADOS_ID)'); END END;");
                    stm.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'NFCE_DEST_CNPJ' AND RDB$RELATION_NAME = 'NFCE_DESTINATARIO')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE NFCE_DESTINATARIO ADD NFCE_DEST_CNPJ VARCHAR(14) NOT NULL'); END END;");
                    stm.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'NFCE_DEST_RAZAO' AND RDB$RELATION_NAME = 'NFCE_DESTINATARIO')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE NFCE_DESTINATARIO ADD NFCE_DEST_RAZAO VARCHAR(255) NOT NULL'); END END;");
                    stm.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'NFCE_DEST_IE' AND RDB$RELATION_NAME = 'NFCE_DESTINATARIO')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE NFCE_DESTINATARIO ADD NFCE_DEST_IE VARCHAR(20) NOT NULL'); END END;");
                    stm.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$GENERATOR_NAME FROM RDB$GENERATORS WHERE RDB$GENERATOR_NAME = 'GEN_NFCE_DESTINATARIO')) THEN BEGIN EXECUTE STATEMENT('CREATE GENERATOR GEN_NFCE_DESTINATARIO'); END END;");
                    stm.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'NFCE_DEST_ID' AND RDB$RELATION_NAME = 'NFCE_DESTINATARIO')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE NFCE_DESTINATARIO ADD NFCE_DEST_ID INT NOT NULL'); END END;");
                    // Uses the same store-suffixed ID as NFCE_STATUS, so generator 7 with store ID
                    // 12 gives 712.
                    stm.execute("EXECUTE BLOCK AS BEGIN IF(EXISTS(select NFCE_DEST_ID from NFCE_DESTINATARIO where NFCE_DEST_ID is null)) THEN BEGIN EXECUTE STATEMENT('update NFCE_DESTINATARIO set NFCE_DEST_ID = CAST(CAST(gen_id(GEN_NFCE_DESTINATARIO, 1) as VARCHAR(50)) || (select ID from LOJA_ID) as INTEGER) where NFCE_DEST_ID is null'); END END;");
                    stm.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$TRIGGER_NAME FROM RDB$TRIGGERS WHERE RDB$TRIGGER_NAME = 'NFCE_DESTINATARIO_BI')) THEN BEGIN EXECUTE STATEMENT('CREATE TRIGGER NFCE_DESTINATARIO_BI FOR NFCE_DESTINATARIO ACTIVE BEFORE INSERT POSITION 0 AS BEGIN if(new.NFCE_DEST_ID is null) then new.NFCE_DEST_ID = CAST(CAST(gen_id(GEN_NFCE_DESTINATARIO, 1) as VARCHAR(50)) || (select ID from LOJA_ID) as INTEGER); END;'); END END;");
                } else {
                    stm.executeUpdate("CREATE TABLE NFCE_DESTINATARIO (NFCE_ID INT NOT NULL, NFCE_DEST_CNPJ VARCHAR(14) NOT NULL, NFCE_DEST_RAZAO VARCHAR(255) NOT NULL, NFCE_DEST_IE VARCHAR(20) NOT NULL)");
                    stm.executeUpdate("alter table NFCE_DESTINATARIO add constraint FK_NFCE_DEST_ID foreign key (NFCE_ID) references NFCE_DADOS(NFCE_DADOS_ID)");
                }
            }
        } catch (Exception ex) {
            IbrOptionpane.Show(null, ex.toString());
        }
    }

}
