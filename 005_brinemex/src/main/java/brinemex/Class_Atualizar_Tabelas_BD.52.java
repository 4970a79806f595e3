package brinemex;

import banco_de_dados.Class_Conexao_Banco_Dados;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

import personalizados.IbrOptionpane;

/**
 * Schema upgrade routines that bring Firebird tables up to the layout this program expects,
 * querying the system tables before changing anything.
 */
public class Class_Atualizar_Tabelas_BD {
    
    // Checks whether the CONTAS_PAGAR_REMOV table exists, then either adds its missing columns and constraints or creates it.
    private void CONTAS_PAGAR_REMOV(){
        // One connection and one Statement are shared by every step and closed on exit. Running
        // another statement on the same Statement closes the open ResultSet, so rs must not be
        // read after the first execute below.
        try (Connection conn = Class_Conexao_Banco_Dados.GetConnection(); Statement stmt = conn.createStatement()) {
            // Only rows with RDB$FLAGS equal to 1 count as the table existing. The name must match
            // exactly and in upper case, as unquoted names are stored. Any other result falls into
            // the create branch.
            try (ResultSet rs = stmt.executeQuery("SELECT * FROM RDB$RELATIONS WHERE RDB$FLAGS=1 and RDB$RELATION_NAME='CONTAS_PAGAR_REMOV'")){
                if (rs.next()) {
                    // DDL cannot run directly inside PSQL, so each change is wrapped in EXECUTE
                    // STATEMENT inside an EXECUTE BLOCK. The NOT EXISTS check on
                    // RDB$RELATION_FIELDS makes each block safe to run again: a column that is
                    // already present is left untouched.
                    stmt.execute("EXECUTE BLOCK AS BEGIN "
                            + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE " /** ID; */
                            + "RDB$FIELD_NAME = 'CONTA_PAG_REMOV_ID' AND "
                            + "RDB$RELATION_NAME = 'CONTAS_PAGAR_REMOV')) THEN "
                            + "BEGIN EXECUTE STATEMENT('ALTER TABLE CONTAS_PAGAR_REMOV ADD CONTA_PAG_REMOV_ID INT NOT NULL PRIMARY KEY"
                            + "'); "
                            + "END "
                            + "END;");

                    // The foreign key is added only in the same block as its column. If the column
                    // already exists without the constraint, the constraint is never added here.
                    // CLIENTES(CLIENTE_ID) must already exist or this block fails.
                    stmt.execute("EXECUTE BLOCK AS BEGIN "
                            + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE " /** FK_CLIENTE_PAG_REMOV; */
                            + "RDB$FIELD_NAME = 'CONTA_PAG_REMOV_CLI_ID' AND "
                            + "RDB$RELATION_NAME = 'CONTAS_PAGAR_REMOV')) THEN "
                            + "BEGIN "
                            + "EXECUTE STATEMENT('ALTER TABLE CONTAS_PAGAR_REMOV ADD CONTA_PAG_REMOV_CLI_ID INT" /** CODIGO DO CLIENTE */
                            + "'); "
                            + "EXECUTE STATEMENT('alter table CONTAS_PAGAR_REMOV add constraint FK_CLIENTE_PAG_REMOV foreign key (CONTA_PAG_REMOV_CLI_ID) references CLIENTES(CLIENTE_ID)"
                            + "'); "
                            + "END "
                            + "END;");

                    // Same pattern as the client column. FORNECEDORES(FORNECEDOR_ID) must exist
                    // before this runs.
                    stmt.execute("EXECUTE BLOCK AS BEGIN "
                            + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE " /** FK_FORNECEDOR_PAG_REMOV; */
                            + "RDB$FIELD_NAME = 'CONTA_PAG_REMOV_FOR_ID' AND "
                            + "RDB$RELATION_NAME = 'CONTAS_PAGAR_REMOV')) THEN "
                            + "BEGIN "
                            + "EXECUTE STATEMENT('ALTER TABLE CONTAS_PAGAR_REMOV ADD CONTA_PAG_REMOV_FOR_ID INT" /** CODIGO DO FORNECEDOR */
                            + "'); "
                            + "EXECUTE STATEMENT('alter table CONTAS_PAGAR_REMOV add constraint FK_FORNECEDOR_PAG_REMOV foreign key (CONTA_PAG_REMOV_FOR_ID) references FORNECEDORES(FORNECEDOR_ID)"
                            + "'); "
                            + "END "
                            + "END;");

                    // Unlike the client and supplier columns, the user column is NOT NULL, and its
                    // key points to USERS(USER_ID).
                    stmt.execute("EXECUTE BLOCK AS BEGIN "
                            + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE " /** FK_USER_PAG_REMOV; */
                            + "RDB$FIELD_NAME = 'CONTA_PAG_REMOV_USER' AND "
                            + "RDB$RELATION_NAME = 'CONTAS_PAGAR_REMOV')) THEN "
                            + "BEGIN "
                            + "EXECUTE STATEMENT('ALTER TABLE CONTAS_PAGAR_REMOV ADD CONTA_PAG_REMOV_USER INT NOT NULL" /** CODIGO DO USUARIO */
                            + "'); "
                            + "EXECUTE STATEMENT('alter table CONTAS_PAGAR_REMOV add constraint FK_USER_PAG_REMOV foreign key (CONTA_PAG_REMOV_USER) references USERS(USER_ID)"
                            + "'); "
                            + "END "
                            + "END;");

                    stmt.execute("EXECUTE BLOCK AS BEGIN "
                            + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE " /** CONTA_PAG_REMOV_DATA; */
                            + "RDB$FIELD_NAME = 'CONTA_PAG_REMOV_DATA' AND "
                            + "RDB$RELATION_NAME = 'CONTAS_PAGAR_REMOV')) THEN "
                            + "BEGIN EXECUTE STATEMENT('ALTER TABLE CONTAS_PAGAR_REMOV ADD CONTA_PAG_REMOV_DATA DATE NOT NULL"
                            + "'); "
                            + "END "
                            + "END;");

                    // Holds the installment as text, such as "1/3", not as a number.
                    stmt.execute("EXECUTE BLOCK AS BEGIN "
                            + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE " /** CONTA_PAG_REMOV_PARCELA; */
                            + "RDB$FIELD_NAME = 'CONTA_PAG_REMOV_PARCELA' AND "
                            + "RDB$RELATION_NAME = 'CONTAS_PAGAR_REMOV')) THEN "
                            + "BEGIN EXECUTE STATEMENT('ALTER TABLE CONTAS_PAGAR_REMOV ADD CONTA_PAG_REMOV_PARCELA VARCHAR(50) NOT NULL" /** 1/3*/
                            + "'); "
                            + "END "
                            + "END;");

                    stmt.execute("EXECUTE BLOCK AS BEGIN "
                            + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE " /** CONTA_PAG_REMOV_MOTIVO; */
                            + "RDB$FIELD_NAME = 'CONTA_PAG_REMOV_MOTIVO' AND "
                            + "RDB$RELATION_NAME = 'CONTAS_PAGAR_REMOV')) THEN "
                            + "BEGIN EXECUTE STATEMENT('ALTER TABLE CONTAS_PAGAR_REMOV ADD CONTA_PAG_REMOV_MOTIVO VARCHAR(1000) NOT NULL" /** MOTIVO... */
                            + "'); "
                            + "END "
                            + "END;");

                    stmt.execute("EXECUTE BLOCK AS BEGIN "
                            + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE " /** CONTA_PAG_REMOV_DOC; */
                            + "RDB$FIELD_NAME = 'CONTA_PAG_REMOV_DOC' AND "
                            + "RDB$RELATION_NAME = 'CONTAS_PAGAR_REMOV')) THEN "
                            + "BEGIN EXECUTE STATEMENT('ALTER TABLE CONTAS_PAGAR_REMOV ADD CONTA_PAG_REMOV_DOC VARCHAR(255) NOT NULL" /** DOCUMENTO. */
                            + "'); "
                            + "END "
                            + "END;");

                    // NUMERIC(15,3) keeps 12 integer digits and 3 decimals, so the largest value
                    // is 999999999999.999. The other money and percentage columns below use the
                    // same type.
                    stmt.execute("EXECUTE BLOCK AS BEGIN "
                            + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE " /** CONTA_PAG_REMOV_VAL_INI; */
                            + "RDB$FIELD_NAME = 'CONTA_PAG_REMOV_VAL_INI' AND "
                            + "RDB$RELATION_NAME = 'CONTAS_PAGAR_REMOV')) THEN "
                            + "BEGIN EXECUTE STATEMENT('ALTER TABLE CONTAS_PAGAR_REMOV ADD CONTA_PAG_REMOV_VAL_INI NUMERIC (15,3) NOT NULL" /** VALOR INICIAL. */
                            + "'); "
                            + "END "
                            + "END;");

                    stmt.execute("EXECUTE BLOCK AS BEGIN "
                            + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE " /** CONTA_PAG_REMOV_VENC; */
                            + "RDB$FIELD_NAME = 'CONTA_PAG_REMOV_VENC' AND "
                            + "RDB$RELATION_NAME = 'CONTAS_PAGAR_REMOV')) THEN "
                            + "BEGIN EXECUTE STATEMENT('ALTER TABLE CONTAS_PAGAR_REMOV ADD CONTA_PAG_REMOV_VENC DATE NOT NULL" /** DT.VENC. */
                            + "'); "
                            + "END "
                            + "END;");

                    stmt.execute("EXECUTE BLOCK AS BEGIN "
                            + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE " /** CONTA_PAG_REMOV_PERC_JURO; */
                            + "RDB$FIELD_NAME = 'CONTA_PAG_REMOV_PERC_JURO' AND "
                            + "RDB$RELATION_NAME = 'CONTAS_PAGAR_REMOV')) THEN "
                            + "BEGIN EXECUTE STATEMENT('ALTER TABLE CONTAS_PAGAR_REMOV ADD CONTA_PAG_REMOV_PERC_JURO NUMERIC (15,3) NOT NULL" /** PERCENTUAL JUROS. */
                            + "'); "
                            + "END "
                            + "END;");

                    stmt.execute("EXECUTE BLOCK AS BEGIN "
                            + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE " /** CONTA_PAG_REMOV_DATA_JURO; */
                            + "RDB$FIELD_NAME = 'CONTA_PAG_REMOV_DATA_JURO' AND "
                            + "RDB$RELATION_NAME = 'CONTAS_PAGAR_REMOV')) THEN "
                            + "BEGIN EXECUTE STATEMENT('ALTER TABLE CONTAS_PAGAR_REMOV ADD CONTA_PAG_REMOV_DATA_JURO DATE NOT NULL"
                            + "'); "
                            + "END "
                            + "END;");

                    stmt.execute("EXECUTE BLOCK AS BEGIN "
                            + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE " /** CONTA_PAG_REMOV_DIA_JURO; */
                            + "RDB$FIELD_NAME = 'CONTA_PAG_REMOV_DIA_JURO' AND "
                            + "RDB$RELATION_NAME = 'CONTAS_PAGAR_REMOV')) THEN "
                            + "BEGIN EXECUTE STATEMENT('ALTER TABLE CONTAS_PAGAR_REMOV ADD CONTA_PAG_REMOV_DIA_JURO INT NOT NULL" /** DIAS. */
                            + "'); "
                            + "END "
                            + "END;");

                    stmt.execute("EXECUTE BLOCK AS BEGIN "
                            + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE " /** CONTA_PAG_REMOV_VAL_JURO; */
                            + "RDB$FIELD_NAME = 'CONTA_PAG_REMOV_VAL_JURO' AND "
                            + "RDB$RELATION_NAME = 'CONTAS_PAGAR_REMOV')) THEN "
                            + "BEGIN EXECUTE STATEMENT('ALTER TABLE CONTAS_PAGAR_REMOV ADD CONTA_PAG_REMOV_VAL_JURO NUMERIC (15,3) NOT NULL" /** VALOR DO JURO. */
                            + "'); "
                            + "END "
                            + "END;");

                    stmt.execute("EXECUTE BLOCK AS BEGIN "
                            + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE " /** CONTA_PAG_REMOV_VAL; */
                            + "RDB$FIELD_NAME = 'CONTA_PAG_REMOV_VAL' AND "
                            + "RDB$RELATION_NAME = 'CONTAS_PAGAR_REMOV')) THEN "
                            + "BEGIN EXECUTE STATEMENT('ALTER TABLE CONTAS_PAGAR_REMOV ADD CONTA_PAG_REMOV_VAL NUMERIC (15,3) NOT NULL" /** VALOR. */
                            + "'); "
                            + "END "
                            + "END;");

                    stmt.execute("EXECUTE BLOCK AS BEGIN "
                            + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE " /** CONTA_PAG_REMOV_DESC; */
                            + "RDB$FIELD_NAME = 'CONTA_PAG_REMOV_DESC' AND "
                            + "RDB$RELATION_NAME = 'CONTAS_PAGAR_REMOV')) THEN "
                            + "BEGIN EXECUTE STATEMENT('ALTER TABLE CONTAS_PAGAR_REMOV ADD CONTA_PAG_REMOV_DESC VARCHAR(1000) NOT NULL" /** DESCRIÇÃO... */
                            + "'); "
                            + "END "
                            + "END;");

                    // The default lets inserts leave this column out; the server fills it with the
                    // time of the insert.
                    stmt.execute("EXECUTE BLOCK AS BEGIN "
                            + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE " /** CONTA_PAG_REMOV_DT; */
                            + "RDB$FIELD_NAME = 'CONTA_PAG_REMOV_DT' AND "
                            + "RDB$RELATION_NAME = 'CONTAS_PAGAR_REMOV')) THEN "
                            + "BEGIN EXECUTE STATEMENT('ALTER TABLE CONTAS_PAGAR_REMOV ADD CONTA_PAG_REMOV_DT TIMESTAMP DEFAULT current_timestamp NOT NULL" /** DT. */
                            + "'); "
                            + "END "
                            + "END;");

                    // Column and foreign key to LOCAL_ESTOQUE(LOCAL_EST_ID) are added together, as
                    // with the other key columns. LOCAL_ESTOQUE must already exist.
                    stmt.execute("EXECUTE BLOCK AS BEGIN "
                            + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE " /** CONTA_PAG_REMOV_LOCAL; */
                            + "RDB$FIELD_NAME = 'CONTA_PAG_REMOV_LOCAL' AND "
                            + "RDB$RELATION_NAME = 'CONTAS_PAGAR_REMOV')) THEN "
                            + "BEGIN EXECUTE STATEMENT('ALTER TABLE CONTAS_PAGAR_REMOV ADD CONTA_PAG_REMOV_LOCAL INT NOT NULL" /** LOCAL. */
                            + "'); EXECUTE STATEMENT('alter table CONTAS_PAGAR_REMOV add constraint FK_CONTA_PAG_REMOV_LOCAL foreign key (CONTA_PAG_REMOV_LOCAL) references LOCAL_ESTOQUE(LOCAL_EST_ID)'); "
                            + "END "
                            + "END;");
                } else { // CASO NAO ACHE A TABELA.
                    // The generator must exist before the trigger that calls gen_id on it is
                    // created. If the generator is already there but the table is not, this
                    // statement fails and none of the later steps run.
                    stmt.execute("CREATE GENERATOR GEN_CONTAS_PAG_REMOV;");/** Criar tabela; */
                    // This column list must stay in step with the ALTER blocks above. A new
                    // install and an upgraded one should end with the same columns, types and
                    // constraints.
                    stmt.executeUpdate("CREATE TABLE CONTAS_PAGAR_REMOV ("
                            + "CONTA_PAG_REMOV_ID INT NOT NULL PRIMARY KEY, " /** ID;*/
                            + "CONTA_PAG_REMOV_CLI_ID INT, " /** CODIGO DO CLIENTE; */
                            + "CONTA_PAG_REMOV_FOR_ID INT, " /** CODIGO DO FORNECEDOR; */
                            + "CONTA_PAG_REMOV_USER INT NOT NULL, " /** CODIGO DO USUARIO QUE EXCLUIU; */
                            + "CONTA_PAG_REMOV_DATA DATE NOT NULL, " /** DATA DA MOVIMENTAÇÃO; */
                            + "CONTA_PAG_REMOV_PARCELA VARCHAR(50) NOT NULL, " /** 1/3; */
                            + "CONTA_PAG_REMOV_MOTIVO VARCHAR(1000) NOT NULL, " /** MOTIVO... */
                            + "CONTA_PAG_REMOV_DOC VARCHAR(255) NOT NULL, " /** DOCUMENTO, */
                            + "CONTA_PAG_REMOV_VAL_INI NUMERIC (15,3) NOT NULL, " /** VALOR INICIAL; */
                            + "CONTA_PAG_REMOV_VENC DATE NOT NULL, " /** DT.VENC; */
                            + "CONTA_PAG_REMOV_PERC_JURO NUMERIC (15,3) NOT NULL, " /** Percentual juros; */
                            + "CONTA_PAG_REMOV_DATA_JURO DATE NOT NULL, " /** DT.DAQUI A; */
                            + "CONTA_PAG_REMOV_DIA_JURO INT NOT NULL, " /** DIAS; */
                            + "CONTA_PAG_REMOV_VAL_JURO NUMERIC (15,3) NOT NULL, " /** VALOR DO JURO; */
                            + "CONTA_PAG_REMOV_VAL NUMERIC (15,3) NOT NULL, " /** VALOR; */
                            + "CONTA_PAG_REMOV_DESC VARCHAR(1000) NOT NULL, " /** DESCRIÇÃO; */
                            + "CONTA_PAG_REMOV_DT TIMESTAMP DEFAULT current_timestamp NOT NULL, " /** DT; */
                            + "CONTA_PAG_REMOV_LOCAL INT NOT NULL" /** CODIGO DO LOCAL DB ORIGEM; */
                            + ")");

                    // The trigger sets the ID on every insert and replaces any value the caller
                    // supplied. With a generator starting at 0 and a step of 1, the first row gets
                    // ID 1, the next 2, and so on.
                    stmt.executeUpdate("CREATE TRIGGER CONTAS_PAG_REMOV_BI FOR CONTAS_PAGAR_REMOV ACTIVE BEFORE INSERT POSITION 0 AS BEGIN new.CONTA_PAG_REMOV_ID = gen_id(GEN_CONTAS_PAG_REMOV, 1); END"); /** Gerar codigo; */
                    // Foreign keys are added after the table exists. Each one fails if its
                    // referenced table or column is missing, and the steps after it are then
                    // skipped.
                    stmt.executeUpdate("alter table CONTAS_PAGAR_REMOV add constraint FK_USER_PAG_REMOV foreign key (CONTA_PAG_REMOV_USER) references USERS(USER_ID)"); /** CODIGO DO USUARIO QUE EXCLUIU; */
                    stmt.executeUpdate("alter table CONTAS_PAGAR_REMOV add constraint FK_CLIENTE_PAG_REMOV foreign key (CONTA_PAG_REMOV_CLI_ID) references CLIENTES(CLIENTE_ID)"); /** CODIGO DO CLIENTE; */
                    stmt.executeUpdate("alter table CONTAS_PAGAR_REMOV add constraint FK_FORNECEDOR_PAG_REMOV foreign key (CONTA_PAG_REMOV_FOR_ID) references FORNECEDORES(FORNECEDOR_ID)"); /** CODIGO DO FORNECEDOR; */
                    stmt.executeUpdate("alter table CONTAS_PAGAR_REMOV add constraint FK_CONTA_PAG_REMOV_LOCAL foreign key (CONTA_PAG_REMOV_LOCAL) references LOCAL_ESTOQUE(LOCAL_EST_ID)"); /** CODIGO DO LOCAL DB ORIGEM; */
                }
            } // RS.
        } catch (Exception ex){
            // Every failure, whether a missing referenced table or a rejected ALTER, ends up here.
            // The remaining steps are skipped and the message is shown with no parent window. The
            // method then returns normally, so the caller gets no sign that the update was
            // partial. The next run redoes only what the existence checks still find missing.
            IbrOptionpane.Show(null, ex.toString());
        }
    }
}
