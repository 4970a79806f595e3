package brinemex;

import banco_de_dados.Class_Conexao_Banco_Dados;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

import personalizados.IbrOptionpane;

/**
 * Schema update routines for the cheque tables. They run raw DDL against a Firebird database
 * through the shared connection.
 */
public class Class_Atualizar_Tabelas_BD {
        
    /**
     * Brings CHEQUES to the expected schema. It creates the table, generator, id trigger and
     * foreign keys when absent, and adds any missing column to an existing table. CLIENTES,
     * FORNECEDORES, CHEQUES_STATUS, CONTAS_RECEBER and CONTAS_PAGAR must already exist, or the
     * foreign key step throws.
     */
    private void CHEQUES(){
        // Firebird keeps user tables in RDB$RELATIONS, so one row here means CHEQUES already
        // exists and only missing columns are added. With no row, the table is built from scratch.
        // rs is read once, before stmt is reused. Under JDBC, running another statement on stmt
        // closes rs.
        try(Connection conn = Class_Conexao_Banco_Dados.GetConnection();
            Statement stmt = conn.createStatement();
            ResultSet rs = stmt.executeQuery("SELECT * FROM RDB$RELATIONS WHERE RDB$FLAGS=1 and RDB$RELATION_NAME='CHEQUES'");
           ) {

            if (rs.next()) {
                
                //ALTER TABLE CHEQUES
                stmt.execute("EXECUTE BLOCK "
                            +"AS BEGIN "
                            +"IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CHEQUE_ID' AND RDB$RELATION_NAME = 'CHEQUES')) "
                            +"THEN BEGIN EXECUTE STATEMENT('ALTER TABLE CHEQUES ADD CHEQUE_ID INT NOT NULL PRIMARY KEY'); END "
                            +"END;");

                // The column and its foreign key are added in one block, so the constraint is only
                // created when the column is new. If the column exists without the constraint,
                // rerunning does not add the constraint.
                stmt.execute("EXECUTE BLOCK "
                            +"AS BEGIN "
                            +"IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CHEQUE_CLIENTE' AND RDB$RELATION_NAME = 'CHEQUES')) "
                            +"THEN BEGIN EXECUTE STATEMENT('ALTER TABLE CHEQUES ADD CHEQUE_CLIENTE INT'); "
                            +"EXECUTE STATEMENT('alter table CHEQUES add constraint FK_CHEQUE_CLIENTE_ID foreign key (CHEQUE_CLIENTE) references CLIENTES(CLIENTE_ID)'); "
                            +"END END;");

                stmt.execute("EXECUTE BLOCK "
                            +"AS BEGIN "
                            +"IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CHEQUE_FORNECEDOR' AND RDB$RELATION_NAME = 'CHEQUES')) "
                            +"THEN BEGIN EXECUTE STATEMENT('ALTER TABLE CHEQUES ADD CHEQUE_FORNECEDOR INT'); "
                            +"EXECUTE STATEMENT('alter table CHEQUES add constraint FK_CHEQUE_FORNECEDOR_ID foreign key (CHEQUE_FORNECEDOR) references FORNECEDORES(FORNECEDOR_ID)'); "
                            +"END END;");

                stmt.execute("EXECUTE BLOCK "
                            +"AS BEGIN "
                            +"IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CHEQUE_COMP' AND RDB$RELATION_NAME = 'CHEQUES')) "
                            +"THEN BEGIN EXECUTE STATEMENT('ALTER TABLE CHEQUES ADD CHEQUE_COMP VARCHAR(50) NOT NULL'); END "
                            +"END;");
                
                stmt.execute("EXECUTE BLOCK "
                            +"AS BEGIN "
                            +"IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CHEQUE_BANCO' AND RDB$RELATION_NAME = 'CHEQUES')) "
                            +"THEN BEGIN EXECUTE STATEMENT('ALTER TABLE CHEQUES ADD CHEQUE_BANCO VARCHAR(50) NOT NULL'); END "
                            +"END;");
                
                stmt.execute("EXECUTE BLOCK "
                            +"AS BEGIN "
                            +"IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CHEQUE_AGENCIA' AND RDB$RELATION_NAME = 'CHEQUES')) "
                            +"THEN BEGIN EXECUTE STATEMENT('ALTER TABLE CHEQUES ADD CHEQUE_AGENCIA VARCHAR(50) NOT NULL'); END "
                            +"END;");
                
                stmt.execute("EXECUTE BLOCK "
                            +"AS BEGIN "
                            +"IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CHEQUE_C1' AND RDB$RELATION_NAME = 'CHEQUES')) "
                            +"THEN BEGIN EXECUTE STATEMENT('ALTER TABLE CHEQUES ADD CHEQUE_C1 VARCHAR(20) NOT NULL'); END "
                            +"END;");
                
                stmt.execute("EXECUTE BLOCK "
                            +"AS BEGIN "
                            +"IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CHEQUE_CONTA' AND RDB$RELATION_NAME = 'CHEQUES')) "
                            +"THEN BEGIN EXECUTE STATEMENT('ALTER TABLE CHEQUES ADD CHEQUE_CONTA VARCHAR(50) NOT NULL'); END "
                            +"END;");
                
                stmt.execute("EXECUTE BLOCK "
                            +"AS BEGIN "
                            +"IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CHEQUE_C2' AND RDB$RELATION_NAME = 'CHEQUES')) "
                            +"THEN BEGIN EXECUTE STATEMENT('ALTER TABLE CHEQUES ADD CHEQUE_C2 VARCHAR(20) NOT NULL'); END "
                            +"END;");
                
                stmt.execute("EXECUTE BLOCK "
                            +"AS BEGIN "
                            +"IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CHEQUE_SERIE' AND RDB$RELATION_NAME = 'CHEQUES')) "
                            +"THEN BEGIN EXECUTE STATEMENT('ALTER TABLE CHEQUES ADD CHEQUE_SERIE VARCHAR(50) NOT NULL'); END "
                            +"END;");
                
                stmt.execute("EXECUTE BLOCK "
                            +"AS BEGIN "
                            +"IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CHEQUE_NUMERO' AND RDB$RELATION_NAME = 'CHEQUES')) "
                            +"THEN BEGIN EXECUTE STATEMENT('ALTER TABLE CHEQUES ADD CHEQUE_NUMERO VARCHAR(50) NOT NULL'); END "
                            +"END;");
                
                stmt.execute("EXECUTE BLOCK "
                            +"AS BEGIN "
                            +"IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CHEQUE_C3' AND RDB$RELATION_NAME = 'CHEQUES')) "
                            +"THEN BEGIN EXECUTE STATEMENT('ALTER TABLE CHEQUES ADD CHEQUE_C3 VARCHAR(20) NOT NULL'); END "
                            +"END;");
                
                stmt.execute("EXECUTE BLOCK "
                            +"AS BEGIN "
                            +"IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CHEQUE_DT_EMISSAO' AND RDB$RELATION_NAME = 'CHEQUES')) "
                            +"THEN BEGIN EXECUTE STATEMENT('ALTER TABLE CHEQUES ADD CHEQUE_DT_EMISSAO DATE NOT NULL'); END "
                            +"END;");
                
                stmt.execute("EXECUTE BLOCK "
                            +"AS BEGIN "
                            +"IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CHEQUE_DT_PRE_DATADO' AND RDB$RELATION_NAME = 'CHEQUES')) "
                            +"THEN BEGIN EXECUTE STATEMENT('ALTER TABLE CHEQUES ADD CHEQUE_DT_PRE_DATADO DATE NOT NULL'); END "
                            +"END;");
                
                stmt.execute("EXECUTE BLOCK "
                            +"AS BEGIN "
                            +"IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CHEQUE_CLIENTE_DESDE' AND RDB$RELATION_NAME = 'CHEQUES')) "
                            +"THEN BEGIN EXECUTE STATEMENT('ALTER TABLE CHEQUES ADD CHEQUE_CLIENTE_DESDE VARCHAR(255) NOT NULL'); END "
                            +"END;");
                
                // NUMERIC(15,3) keeps three decimal places within fifteen digits, so the largest
                // storable value is 999999999999.999.
                stmt.execute("EXECUTE BLOCK "
                            +"AS BEGIN "
                            +"IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CHEQUE_VALOR' AND RDB$RELATION_NAME = 'CHEQUES')) "
                            +"THEN BEGIN EXECUTE STATEMENT('ALTER TABLE CHEQUES ADD CHEQUE_VALOR NUMERIC(15,3) NOT NULL'); END "
                            +"END;");
                
                stmt.execute("EXECUTE BLOCK "
                            +"AS BEGIN "
                            +"IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CHEQUE_OPERACAO' AND RDB$RELATION_NAME = 'CHEQUES')) "
                            +"THEN BEGIN EXECUTE STATEMENT('ALTER TABLE CHEQUES ADD CHEQUE_OPERACAO CHAR(1) NOT NULL'); END "
                            +"END;");
                
                stmt.execute("EXECUTE BLOCK "
                            +"AS BEGIN "
                            +"IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CHEQUE_EMISSOR_NOME' AND RDB$RELATION_NAME = 'CHEQUES')) "
                            +"THEN BEGIN EXECUTE STATEMENT('ALTER TABLE CHEQUES ADD CHEQUE_EMISSOR_NOME VARCHAR(255) NOT NULL'); END "
                            +"END;");
                
                stmt.execute("EXECUTE BLOCK "
                            +"AS BEGIN "
                            +"IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CHEQUE_EMISSOR_DOCUMENTO' AND RDB$RELATION_NAME = 'CHEQUES')) "
                            +"THEN BEGIN EXECUTE STATEMENT('ALTER TABLE CHEQUES ADD CHEQUE_EMISSOR_DOCUMENTO VARCHAR(20) NOT NULL'); END "
                            +"END;");
                
                stmt.execute("EXECUTE BLOCK "
                            +"AS BEGIN "
                            +"IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CHEQUE_EMISSOR_RG' AND RDB$RELATION_NAME = 'CHEQUES')) "
                            +"THEN BEGIN EXECUTE STATEMENT('ALTER TABLE CHEQUES ADD CHEQUE_EMISSOR_RG VARCHAR(20) NOT NULL'); END "
                            +"END;");
                
                stmt.execute("EXECUTE BLOCK "
                            +"AS BEGIN "
                            +"IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CHEQUE_EMISSOR_FONE' AND RDB$RELATION_NAME = 'CHEQUES')) "
                            +"THEN BEGIN EXECUTE STATEMENT('ALTER TABLE CHEQUES ADD CHEQUE_EMISSOR_FONE VARCHAR(20) NOT NULL'); END "
                            +"END;");
                
                stmt.execute("EXECUTE BLOCK "
                            +"AS BEGIN "
                            +"IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CHEQUE_OBSERVACOES' AND RDB$RELATION_NAME = 'CHEQUES')) "
                            +"THEN BEGIN EXECUTE STATEMENT('ALTER TABLE CHEQUES ADD CHEQUE_OBSERVACOES VARCHAR(1000) NOT NULL'); END "
                            +"END;");
                
                // Quotes are doubled because the DDL sits inside an EXECUTE STATEMENT string
                // literal, so ''1'' reaches the server as '1'. The foreign key needs
                // CHEQUES_STATUS to hold CHEQUE_STATUS_ID 1, or rows relying on the default fail.
                stmt.execute("EXECUTE BLOCK "
                            +"AS BEGIN "
                            +"IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CHEQUE_STATUS' AND RDB$RELATION_NAME = 'CHEQUES')) "
                            +"THEN BEGIN "
                            +"EXECUTE STATEMENT('ALTER TABLE CHEQUES ADD CHEQUE_STATUS INT default ''1'' NOT NULL'); "
                            +"EXECUTE STATEMENT('alter table CHEQUES add constraint FK_CHEQUE_STATUS foreign key (CHEQUE_STATUS) references CHEQUES_STATUS(CHEQUE_STATUS_ID)'); "
                            +"END END;");
                
                // CHEQUE_CONTA_REC and CHEQUE_CONTA_PAG are nullable. A cheque can be linked to a
                // receivable, a payable or neither.
                stmt.execute("EXECUTE BLOCK "
                            +"AS BEGIN "
                            +"IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CHEQUE_CONTA_REC' AND RDB$RELATION_NAME = 'CHEQUES')) "
                            +"THEN BEGIN "
                            +"EXECUTE STATEMENT('ALTER TABLE CHEQUES ADD CHEQUE_CONTA_REC INT'); "
                            +"EXECUTE STATEMENT('alter table CHEQUES add constraint FK_CHEQUE_CONTA_REC foreign key (CHEQUE_CONTA_REC) references CONTAS_RECEBER(CONTA_REC_ID)'); "
                            +"END END;");
                
                stmt.execute("EXECUTE BLOCK "
                            +"AS BEGIN "
                            +"IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CHEQUE_CONTA_PAG' AND RDB$RELATION_NAME = 'CHEQUES')) "
                            +"THEN BEGIN "
                            +"EXECUTE STATEMENT('ALTER TABLE CHEQUES ADD CHEQUE_CONTA_PAG INT'); "
                            +"EXECUTE STATEMENT('alter table CHEQUES add constraint FK_CHEQUE_CONTA_PAG foreign key (CHEQUE_CONTA_PAG) references CONTAS_PAGAR(CONTA_PAG_ID)'); "
                            +"END END;");
                
                // The default 'S' is written with doubled quotes for the same reason as
                // CHEQUE_STATUS.
                stmt.execute("EXECUTE BLOCK "
                            +"AS BEGIN "
                            +"IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CHEQUE_LEMBRETE' AND RDB$RELATION_NAME = 'CHEQUES')) "
                            +"THEN BEGIN EXECUTE STATEMENT('ALTER TABLE CHEQUES ADD CHEQUE_LEMBRETE CHAR(1) default ''S'' NOT NULL'); END "
                            +"END;");
                
            } 
            else{

                //CREATE TABLE CHEQUES
                stmt.execute("CREATE GENERATOR GEN_CHEQUES;");
                // Any column added here must also get a matching guarded ALTER in the branch
                // above, and the reverse. Otherwise databases created fresh and databases upgraded
                // in place end up with different schemas.
                stmt.executeUpdate("CREATE TABLE CHEQUES "
                        + "(CHEQUE_ID INT NOT NULL PRIMARY KEY, "
                        + "CHEQUE_CLIENTE INT, "
                        + "CHEQUE_FORNECEDOR INT, "
                        + "CHEQUE_COMP VARCHAR(50) NOT NULL, "
                        + "CHEQUE_BANCO VARCHAR(50) NOT NULL, "
                        + "CHEQUE_AGENCIA VARCHAR(50) NOT NULL, "
                        + "CHEQUE_C1 VARCHAR(20) NOT NULL, "
                        + "CHEQUE_CONTA VARCHAR(50) NOT NULL, " 
                        + "CHEQUE_C2 VARCHAR(20) NOT NULL, " 
                        + "CHEQUE_SERIE VARCHAR(50) NOT NULL, "
                        + "CHEQUE_NUMERO VARCHAR(50) NOT NULL, "
                        + "CHEQUE_C3 VARCHAR(20) NOT NULL, "
                        + "CHEQUE_DT_EMISSAO DATE NOT NULL, "
                        + "CHEQUE_DT_PRE_DATADO DATE NOT NULL, "
                        + "CHEQUE_CLIENTE_DESDE VARCHAR(255) NOT NULL, "
                        + "CHEQUE_VALOR NUMERIC(15,3) NOT NULL, "
                        + "CHEQUE_OPERACAO CHAR(1) NOT NULL, "
                        + "CHEQUE_EMISSOR_NOME VARCHAR(255) NOT NULL, "
                        + "CHEQUE_EMISSOR_DOCUMENTO VARCHAR(20) NOT NULL, "
                        + "CHEQUE_EMISSOR_RG VARCHAR(20) NOT NULL, "
                        + "CHEQUE_EMISSOR_FONE VARCHAR(20) NOT NULL, "
                        + "CHEQUE_OBSERVACOES VARCHAR(1000) NOT NULL, "
                        + "CHEQUE_STATUS INT default '1' NOT NULL, "
                        + "CHEQUE_CONTA_REC INT, "
                        + "CHEQUE_CONTA_PAG INT, "
                        + "CHEQUE_LEMBRETE CHAR(1) default 'S' NOT NULL)");
                // Runs after the table exists, and GEN_CHEQUES is created before the table. The
                // trigger always overwrites CHEQUE_ID, so an id supplied in an INSERT is ignored.
                // gen_id adds 1 and returns the new value, so from a new generator at 0 the first
                // three rows get ids 1, 2 and 3.
                stmt.executeUpdate("CREATE TRIGGER CHEQUES_BI FOR CHEQUES ACTIVE BEFORE INSERT POSITION 0 AS BEGIN new.CHEQUE_ID = gen_id(GEN_CHEQUES, 1); END");
                // These constraint names match the ones used in the ALTER branch. Keep them
                // identical so both paths produce the same constraint names.
                stmt.executeUpdate("alter table CHEQUES add constraint FK_CHEQUE_CLIENTE_ID foreign key (CHEQUE_CLIENTE) references CLIENTES(CLIENTE_ID)");
                stmt.executeUpdate("alter table CHEQUES add constraint FK_CHEQUE_FORNECEDOR_ID foreign key (CHEQUE_FORNECEDOR) references FORNECEDORES(FORNECEDOR_ID)");
                stmt.executeUpdate("alter table CHEQUES add constraint FK_CHEQUE_STATUS foreign key (CHEQUE_STATUS) references CHEQUES_STATUS(CHEQUE_STATUS_ID)");
                stmt.executeUpdate("alter table CHEQUES add constraint FK_CHEQUE_CONTA_REC foreign key (CHEQUE_CONTA_REC) references CONTAS_RECEBER(CONTA_REC_ID)");
                stmt.executeUpdate("alter table CHEQUES add constraint FK_CHEQUE_CONTA_PAG foreign key (CHEQUE_CONTA_PAG) references CONTAS_PAGAR(CONTA_PAG_ID)");
            }
        }
        catch(Exception e){
            // Any failure is shown in a dialog with no parent and then swallowed. Every statement
            // after the failing one is skipped, and the caller gets no signal. Steps already
            // executed are not undone here.
            IbrOptionpane.Show(null, e.toString());
        }
    }

}
