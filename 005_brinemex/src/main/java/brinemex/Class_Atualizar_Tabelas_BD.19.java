package brinemex;

import banco_de_dados.Class_Conexao_Banco_Dados;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

import personalizados.IbrOptionpane;

/**
 * Brings database tables to the schema this program expects, creating missing tables and columns.
 */
public class Class_Atualizar_Tabelas_BD {

    /**
     * Creates CONTAS_RECEBER with its generator, trigger and foreign keys, or adds whatever
     * columns an existing copy lacks.
     */
    private void CONTAS_RECEBER() {
        // RDB$RELATIONS holds one row per table, so rs.next() is true only when CONTAS_RECEBER
        // already exists. The name is compared in upper case, as Firebird stores unquoted
        // identifiers.
        try (Connection conn = Class_Conexao_Banco_Dados.GetConnection(); Statement stmt = conn.createStatement();
                ResultSet rs = stmt.executeQuery("SELECT * FROM RDB$RELATIONS WHERE RDB$FLAGS=1 and RDB$RELATION_NAME='CONTAS_RECEBER'")) {

            // Existing table: add any missing columns; otherwise create the table from scratch
            if (rs.next()) {
            
                // Each block looks the column up in RDB$RELATION_FIELDS and only alters the table
                // when it is absent, so running this again on an up-to-date table changes nothing.
                // The ALTER goes through EXECUTE STATEMENT because Firebird does not accept DDL
                // directly inside PSQL blocks.
                stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CONTA_REC_ID' AND RDB$RELATION_NAME = 'CONTAS_RECEBER')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE CONTAS_RECEBER ADD CONTA_REC_ID INT NOT NULL PRIMARY KEY'); END END;");
                // The foreign key is added in the same block as its column, so the constraint is
                // only created when the column is new. This keeps a rerun from trying to add
                // FK_CLIENTE_REC twice. CLIENTES must already exist when this runs.
                stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CONTA_REC_CLIENTE_ID' AND RDB$RELATION_NAME = 'CONTAS_RECEBER')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE CONTAS_RECEBER ADD CONTA_REC_CLIENTE_ID INT'); EXECUTE STATEMENT('alter table CONTAS_RECEBER add constraint FK_CLIENTE_REC foreign key (CONTA_REC_CLIENTE_ID) references CLIENTES(CLIENTE_ID)'); END END;");
                stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CONTA_REC_FORNEC_ID' AND RDB$RELATION_NAME = 'CONTAS_RECEBER')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE CONTAS_RECEBER ADD CONTA_REC_FORNEC_ID INT'); EXECUTE STATEMENT('alter table CONTAS_RECEBER add constraint FK_FORNECEDOR_REC foreign key (CONTA_REC_FORNEC_ID) references FORNECEDORES(FORNECEDOR_ID)'); END END;");
                stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CONTA_REC_USER' AND RDB$RELATION_NAME = 'CONTAS_RECEBER')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE CONTAS_RECEBER ADD CONTA_REC_USER INT NOT NULL'); EXECUTE STATEMENT('alter table CONTAS_RECEBER add constraint FK_USER_REC foreign key (CONTA_REC_USER) references USERS(USER_ID)'); END END;");
                stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CONTA_REC_DATA' AND RDB$RELATION_NAME = 'CONTAS_RECEBER')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE CONTAS_RECEBER ADD CONTA_REC_DATA DATE NOT NULL'); END END;");
                stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CONTA_REC_PARCELA' AND RDB$RELATION_NAME = 'CONTAS_RECEBER')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE CONTAS_RECEBER ADD CONTA_REC_PARCELA VARCHAR(50) NOT NULL'); END END;");
                stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CONTA_REC_MOTIVO' AND RDB$RELATION_NAME = 'CONTAS_RECEBER')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE CONTAS_RECEBER ADD CONTA_REC_MOTIVO VARCHAR(1000) NOT NULL'); END END;");
                stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CONTA_REC_DOC' AND RDB$RELATION_NAME = 'CONTAS_RECEBER')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE CONTAS_RECEBER ADD CONTA_REC_DOC VARCHAR(255) NOT NULL'); END END;");
                stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CONTA_REC_VALOR_INI' AND RDB$RELATION_NAME = 'CONTAS_RECEBER')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE CONTAS_RECEBER ADD CONTA_REC_VALOR_INI NUMERIC (15,3) NOT NULL'); END END;");
                stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CONTA_REC_VENC' AND RDB$RELATION_NAME = 'CONTAS_RECEBER')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE CONTAS_RECEBER ADD CONTA_REC_VENC DATE NOT NULL'); END END;");
                stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CONTA_REC_PERC_JURO' AND RDB$RELATION_NAME = 'CONTAS_RECEBER')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE CONTAS_RECEBER ADD CONTA_REC_PERC_JURO NUMERIC (15,3) NOT NULL'); END END;");
                stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CONTA_REC_DATA_JURO' AND RDB$RELATION_NAME = 'CONTAS_RECEBER')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE CONTAS_RECEBER ADD CONTA_REC_DATA_JURO DATE NOT NULL'); END END;");
                stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CONTA_REC_DIAS_JURO' AND RDB$RELATION_NAME = 'CONTAS_RECEBER')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE CONTAS_RECEBER ADD CONTA_REC_DIAS_JURO INT NOT NULL'); END END;");
                stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CONTA_REC_VALOR_JURO' AND RDB$RELATION_NAME = 'CONTAS_RECEBER')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE CONTAS_RECEBER ADD CONTA_REC_VALOR_JURO NUMERIC (15,3) NOT NULL'); END END;");
                stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CONTA_REC_VALOR' AND RDB$RELATION_NAME = 'CONTAS_RECEBER')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE CONTAS_RECEBER ADD CONTA_REC_VALOR NUMERIC (15,3) NOT NULL'); END END;");
                stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CONTA_REC_VENDA_ID' AND RDB$RELATION_NAME = 'CONTAS_RECEBER')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE CONTAS_RECEBER ADD CONTA_REC_VENDA_ID INT'); EXECUTE STATEMENT('alter table CONTAS_RECEBER add constraint FK_VENDA_REC foreign key (CONTA_REC_VENDA_ID) references VENDAS(VENDA_ID)'); END END;");
                stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CONTA_REC_OS_ID' AND RDB$RELATION_NAME = 'CONTAS_RECEBER')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE CONTAS_RECEBER ADD CONTA_REC_OS_ID INT'); EXECUTE STATEMENT('alter table CONTAS_RECEBER add constraint FK_OS_REC foreign key (CONTA_REC_OS_ID) references ORDEM_SERVICO(OS_ID)'); END END;");
                stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CONTA_REC_HOSP_ID' AND RDB$RELATION_NAME = 'CONTAS_RECEBER')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE CONTAS_RECEBER ADD CONTA_REC_HOSP_ID INT'); EXECUTE STATEMENT('alter table CONTAS_RECEBER add constraint FK_HOSP_REC foreign key (CONTA_REC_HOSP_ID) references HOTEIS_HOSPEDAGENS(HOTEL_HOSP_ID)'); END END;");
                stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CONTA_REC_BOLETO_ID' AND RDB$RELATION_NAME = 'CONTAS_RECEBER')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE CONTAS_RECEBER ADD CONTA_REC_BOLETO_ID INT');EXECUTE STATEMENT ('alter table CONTAS_RECEBER add constraint FK_BOLETO_REC foreign key (CONTA_REC_BOLETO_ID) references BOLETOS(BOLETO_ID)'); END END;");
                // The doubled quotes are needed because the DDL sits inside a quoted EXECUTE
                // STATEMENT string. ''S'' reaches the table as the default 'S'.
                stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CONTA_REC_LEMBRETE' AND RDB$RELATION_NAME = 'CONTAS_RECEBER')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE CONTAS_RECEBER ADD CONTA_REC_LEMBRETE CHAR(1) default ''S'' NOT NULL'); END END;");
                stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CONTA_REC_LOC_EST' AND RDB$RELATION_NAME = 'CONTAS_RECEBER')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE CONTAS_RECEBER ADD CONTA_REC_LOC_EST INT NOT NULL'); EXECUTE STATEMENT('alter table CONTAS_RECEBER add constraint FK_CONTA_REC_LOC_EST foreign key (CONTA_REC_LOC_EST) references LOCAL_ESTOQUE(LOCAL_EST_ID)'); END END;");
                stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CONTA_REC_NFE' AND RDB$RELATION_NAME = 'CONTAS_RECEBER')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE CONTAS_RECEBER ADD CONTA_REC_NFE INT'); EXECUTE STATEMENT('alter table CONTAS_RECEBER add constraint FK_CONTA_REC_NFE foreign key (CONTA_REC_NFE) references NFE_DADOS(NFE_DADOS_ID)'); END END;");
                // As with line 39, ''0.00'' becomes the default '0.00' once the outer string
                // quoting is removed.
                stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CONTA_REC_PERC_MULTA' AND RDB$RELATION_NAME = 'CONTAS_RECEBER')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE CONTAS_RECEBER ADD CONTA_REC_PERC_MULTA NUMERIC(15,3) default ''0.00'' NOT NULL'); END END;");

                // Unlike the other *_ID columns, this one is nullable and gets no foreign key on
                // either branch.
                stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CONTA_REC_COD_PLAN_CONTAS' AND RDB$RELATION_NAME = 'CONTAS_RECEBER')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE CONTAS_RECEBER ADD CONTA_REC_COD_PLAN_CONTAS INT'); END END;");
                
            } else {
                
                // The generator must exist before the trigger at line 55 refers to it. It is only
                // created on this branch, when the table itself was not found.
                stmt.execute("CREATE GENERATOR GEN_CONTAS_REC;");

                // This column list mirrors the per-column checks on the update branch. A column
                // added or changed here must also get its own check there, or existing databases
                // will not receive it.
                stmt.executeUpdate("CREATE TABLE CONTAS_RECEBER (CONTA_REC_ID INT NOT NULL PRIMARY KEY, CONTA_REC_CLIENTE_ID INT, CONTA_REC_FORNEC_ID INT, CONTA_REC_USER INT NOT NULL, "
                        + "CONTA_REC_DATA DATE NOT NULL, CONTA_REC_PARCELA VARCHAR(50) NOT NULL, CONTA_REC_MOTIVO VARCHAR(1000) NOT NULL, CONTA_REC_DOC VARCHAR(255) NOT NULL, "
                        + "CONTA_REC_VALOR_INI NUMERIC (15,3) NOT NULL, CONTA_REC_VENC DATE NOT NULL, CONTA_REC_PERC_JURO NUMERIC (15,3) NOT NULL, "
                        + "CONTA_REC_DATA_JURO DATE NOT NULL, CONTA_REC_DIAS_JURO INT NOT NULL, CONTA_REC_VALOR_JURO NUMERIC (15,3) NOT NULL, CONTA_REC_VALOR NUMERIC (15,3) NOT NULL, "
                        + "CONTA_REC_VENDA_ID INT, CONTA_REC_OS_ID INT, CONTA_REC_HOSP_ID INT, CONTA_REC_BOLETO_ID INT, CONTA_REC_LEMBRETE CHAR(1) default 'S' NOT NULL, CONTA_REC_LOC_EST INT NOT NULL, CONTA_REC_NFE INT, CONTA_REC_COD_PLAN_CONTAS INT, CONTA_REC_PERC_MULTA NUMERIC(15,3) default '0.00' NOT NULL)");
                // The trigger always overwrites CONTA_REC_ID with the next generator value, so any
                // id the insert supplies is discarded. For example, if GEN_CONTAS_REC stands at
                // 41, the inserted row gets 42.
                stmt.executeUpdate("CREATE TRIGGER CONTAS_RECEBER_BI FOR CONTAS_RECEBER ACTIVE BEFORE INSERT POSITION 0 "
                        + "AS BEGIN new.CONTA_REC_ID = gen_id(GEN_CONTAS_REC, 1); END");
                // Foreign keys are added after the table exists and need every referenced table
                // (CLIENTES, FORNECEDORES, USERS, VENDAS and the rest) to exist already. The
                // constraint names match the ones used on the update branch, so both paths leave
                // the same names.
                stmt.executeUpdate("alter table CONTAS_RECEBER add constraint FK_CLIENTE_REC foreign key (CONTA_REC_CLIENTE_ID) references CLIENTES(CLIENTE_ID)");
                stmt.executeUpdate("alter table CONTAS_RECEBER add constraint FK_FORNECEDOR_REC foreign key (CONTA_REC_FORNEC_ID) references FORNECEDORES(FORNECEDOR_ID)");
                stmt.executeUpdate("alter table CONTAS_RECEBER add constraint FK_USER_REC foreign key (CONTA_REC_USER) references USERS(USER_ID)");
                stmt.executeUpdate("alter table CONTAS_RECEBER add constraint FK_VENDA_REC foreign key (CONTA_REC_VENDA_ID) references VENDAS(VENDA_ID)");
                stmt.executeUpdate("alter table CONTAS_RECEBER add constraint FK_OS_REC foreign key (CONTA_REC_OS_ID) references ORDEM_SERVICO(OS_ID)");
                stmt.executeUpdate("alter table CONTAS_RECEBER add constraint FK_BOLETO_REC foreign key (CONTA_REC_BOLETO_ID) references BOLETOS(BOLETO_ID)");
                stmt.executeUpdate("alter table CONTAS_RECEBER add constraint FK_CONTA_REC_LOC_EST foreign key (CONTA_REC_LOC_EST) references LOCAL_ESTOQUE(LOCAL_EST_ID)");
                stmt.executeUpdate("alter table CONTAS_RECEBER add constraint FK_CONTA_REC_NFE foreign key (CONTA_REC_NFE) references NFE_DADOS(NFE_DADOS_ID)");
                stmt.executeUpdate("alter table CONTAS_RECEBER add constraint FK_HOSP_REC foreign key (CONTA_REC_HOSP_ID) references HOTEIS_HOSPEDAGENS(HOTEL_HOSP_ID)");
            }

        } catch (Exception e) {
            // Any failure is only shown in a dialog and not rethrown, so the caller carries on.
            // Statements that ran before the failure are not undone by this method.
            IbrOptionpane.Show(null, e.toString());
        }
    }

}
