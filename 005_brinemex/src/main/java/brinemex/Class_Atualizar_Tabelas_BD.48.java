package brinemex;

import banco_de_dados.Class_Conexao_Banco_Dados;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

import personalizados.IbrOptionpane;

public class Class_Atualizar_Tabelas_BD {
    /**
     * Checks for the BOLETOS_CONTAS table: creates it with its generator, trigger and
     * foreign key when missing, or adds any absent columns.
     */
    private void BOLETOS_CONTAS() {
        try {            
            try ( Connection conn = Class_Conexao_Banco_Dados.GetConnection()) {
                try ( Statement stmt = conn.createStatement() ) {
                    // The table's presence in RDB$RELATIONS decides the path: add any missing
                    // columns to an existing table, or build the table from scratch.
                    try ( ResultSet rs = stmt.executeQuery("SELECT * FROM RDB$RELATIONS WHERE RDB$FLAGS=1 and RDB$RELATION_NAME='BOLETOS_CONTAS'")) {
                        if(rs.next() == true) {
                            // Each block first checks RDB$RELATION_FIELDS, so a column that
                            // already exists is skipped and the method can run any number of
                            // times. Only the column name is checked, so an existing column keeps
                            // whatever type it has. The DDL goes through EXECUTE STATEMENT because
                            // Firebird does not accept DDL written directly in a PSQL block.
                            stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'BOLETO_C_ID' AND RDB$RELATION_NAME = 'BOLETOS_CONTAS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE BOLETOS_CONTAS ADD BOLETO_C_ID INT NOT NULL PRIMARY KEY'); END END;");
                            
                            // The foreign key is created in the same block as its column, only
                            // when the column is new, so later runs never try to add the
                            // constraint twice. BANCOS(BANCOS_ID) must already exist or this block
                            // fails.
                            stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'BOLETO_C_BANCO_ID' AND RDB$RELATION_NAME = 'BOLETOS_CONTAS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE BOLETOS_CONTAS ADD BOLETO_C_BANCO_ID INT NOT NULL'); EXECUTE STATEMENT('alter table BOLETOS_CONTAS add constraint FK_BOLETOS_C_BANCO_ID foreign key (BOLETO_C_BANCO_ID) references BANCOS(BANCOS_ID)'); END END;");
                            
                            stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'BOLETO_C_AGENCIA' AND RDB$RELATION_NAME = 'BOLETOS_CONTAS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE BOLETOS_CONTAS ADD BOLETO_C_AGENCIA VARCHAR(20) NOT NULL'); END END;");
                            
                            stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'BOLETO_C_CONTA' AND RDB$RELATION_NAME = 'BOLETOS_CONTAS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE BOLETOS_CONTAS ADD BOLETO_C_CONTA VARCHAR(20) NOT NULL'); END END;");
                            
                            stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'BOLETO_C_CEDENTE' AND RDB$RELATION_NAME = 'BOLETOS_CONTAS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE BOLETOS_CONTAS ADD BOLETO_C_CEDENTE VARCHAR(20) NOT NULL'); END END;");
                            
                            stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'BOLETO_C_DIGITO' AND RDB$RELATION_NAME = 'BOLETOS_CONTAS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE BOLETOS_CONTAS ADD BOLETO_C_DIGITO VARCHAR(20) NOT NULL'); END END;");
                            
                            stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'BOLETO_C_CNPJ' AND RDB$RELATION_NAME = 'BOLETOS_CONTAS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE BOLETOS_CONTAS ADD BOLETO_C_CNPJ CHAR(14) NOT NULL'); END END;");
                            
                            stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'BOLETO_C_TITULAR' AND RDB$RELATION_NAME = 'BOLETOS_CONTAS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE BOLETOS_CONTAS ADD BOLETO_C_TITULAR VARCHAR(255) NOT NULL'); END END;");
                            
                            stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'BOLETO_C_RANGE' AND RDB$RELATION_NAME = 'BOLETOS_CONTAS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE BOLETOS_CONTAS ADD BOLETO_C_RANGE VARCHAR(20)'); END END;");
                            
                            stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'BOLETO_C_POSTO_AGEN' AND RDB$RELATION_NAME = 'BOLETOS_CONTAS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE BOLETOS_CONTAS ADD BOLETO_C_POSTO_AGEN VARCHAR(20)'); END END;");
                            
                            stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'BOLETO_C_NUM_CONVENIO' AND RDB$RELATION_NAME = 'BOLETOS_CONTAS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE BOLETOS_CONTAS ADD BOLETO_C_NUM_CONVENIO VARCHAR(20)'); END END;");
                            
                            stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'BOLETO_C_COD_EMPRESA' AND RDB$RELATION_NAME = 'BOLETOS_CONTAS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE BOLETOS_CONTAS ADD BOLETO_C_COD_EMPRESA VARCHAR(20)'); END END;");
                            
                            stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'BOLETOS_C_VARIACAO' AND RDB$RELATION_NAME = 'BOLETOS_CONTAS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE BOLETOS_CONTAS ADD BOLETOS_C_VARIACAO VARCHAR(20) NOT NULL'); END END;");
                        }else{
                            // The generator must exist before the trigger is created, because the
                            // trigger body calls gen_id on it.
                            stmt.execute("CREATE GENERATOR GEN_BOLETOS_CONTAS;");

                            stmt.executeUpdate("CREATE TABLE BOLETOS_CONTAS ("
                             + "BOLETO_C_ID INT NOT NULL PRIMARY KEY, "
                             + "BOLETO_C_BANCO_ID INT NOT NULL, "
                             + "BOLETO_C_AGENCIA VARCHAR(20) NOT NULL, "
                             + "BOLETO_C_CONTA VARCHAR(20) NOT NULL, "
                             + "BOLETO_C_CEDENTE VARCHAR(20) NOT NULL, "
                             + "BOLETO_C_DIGITO VARCHAR(20) NOT NULL, "
                             + "BOLETO_C_TITULAR VARCHAR(255) NOT NULL, "
                             + "BOLETO_C_RANGE VARCHAR(20), "                         
                             + "BOLETO_C_POSTO_AGEN VARCHAR(20), "
                             + "BOLETO_C_NUM_CONVENIO VARCHAR(20), "
                             + "BOLETOS_C_VARIACAO VARCHAR(20), "
                             + "BOLETO_C_COD_EMPRESA VARCHAR(20))");

                            // The trigger always overwrites BOLETO_C_ID with the next generator
                            // value. Any id supplied in an INSERT is replaced, and each insert
                            // advances the generator by 1.
                            stmt.executeUpdate("CREATE TRIGGER BOLETOS_CONTAS_BI FOR BOLETOS_CONTAS "
                             + "ACTIVE BEFORE INSERT POSITION 0 AS "
                             + "BEGIN "
                             + "new.BOLETO_C_ID = gen_id(GEN_BOLETOS_CONTAS, 1); "
                             + "END");

                            // The constraint is added only after the table exists, and it needs
                            // BANCOS to exist already.
                            stmt.executeUpdate("alter table BOLETOS_CONTAS add constraint FK_BOLETOS_C_BANCO_ID foreign key (BOLETO_C_BANCO_ID) references BANCOS(BANCOS_ID)");
                        }
                    }                  
                }                
            }
        } catch ( Exception ex ) {
            // Any failure is only shown to the user and then swallowed. The remaining statements
            // in this run are skipped, and the caller is not told.
            IbrOptionpane.Show(null, ex.toString());
        }
    }
}
