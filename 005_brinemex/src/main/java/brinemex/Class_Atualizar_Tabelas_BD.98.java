package brinemex;

import banco_de_dados.Class_Conexao_Banco_Dados;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

import personalizados.IbrOptionpane;

/**
 * Each private method here brings one Firebird table up to the expected layout. If the table is
 * absent it is created with generator, trigger and constraints; if it exists, only the missing
 * columns are added. Running a method again leaves an up-to-date table unchanged.
 */
public class Class_Atualizar_Tabelas_BD {
    
    // TABELA DE VEICULOS DO CLIENTE/SERVICO
    private void VEICULOS_SERVICOS(){
        try {
            try (Connection conn = Class_Conexao_Banco_Dados.GetConnection()) {                
                try (Statement stmt = conn.createStatement()) {                   
                    // A matching row in the system relations table means VEICULOS_SERVICOS already
                    // exists, so the column-adding branch runs. No row means the whole create
                    // branch runs.
                    try (ResultSet rs = stmt.executeQuery("SELECT * FROM RDB$RELATIONS WHERE RDB$FLAGS=1 and RDB$RELATION_NAME='VEICULOS_SERVICOS'")) {                        
                        // Each EXECUTE BLOCK checks RDB$RELATION_FIELDS first, so every column is
                        // added at most once. The foreign key is added only in the same block as
                        // VEICULO_CLIENTE_ID. If that column already exists, the constraint is
                        // never attempted again from here.
                        if (rs.next()) {                            
                            // NOVO CAMPO PARA CODIGO
                            stmt.execute("EXECUTE BLOCK AS "
                                    + "BEGIN "
                                    + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'VEICULO_SERVICO_ID' AND RDB$RELATION_NAME = 'VEICULOS_SERVICOS')) THEN "
                                    + "BEGIN "
                                    + "EXECUTE STATEMENT('ALTER TABLE VEICULOS_SERVICOS ADD VEICULO_SERVICO_ID INT NOT NULL PRIMARY KEY'); "
                                    + "END "
                                    + "END;");
                            // NOVO CAMPO PARA CODIGO DO PROPRIETARIO
                            stmt.execute("EXECUTE BLOCK AS "
                                    + "BEGIN "
                                    + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'VEICULO_CLIENTE_ID' AND RDB$RELATION_NAME = 'VEICULOS_SERVICOS')) THEN "
                                    + "BEGIN "
                                    + "EXECUTE STATEMENT('ALTER TABLE VEICULOS_SERVICOS ADD VEICULO_CLIENTE_ID INT NOT NULL'); "                  
                                    + "EXECUTE STATEMENT('alter table VEICULOS_SERVICOS add constraint FK_VEIC_CLIENTE_ID "
                                            + "foreign key (VEICULO_CLIENTE_ID) references CLIENTES(CLIENTE_ID)'); "
                                    + "END "
                                    + "END;");
                            // NOVO CAMPO PARA VEICULO_SERVICO_MARCA
                            stmt.execute("EXECUTE BLOCK AS "
                                    + "BEGIN "
                                    + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'VEICULO_SERVICO_MARCA' AND RDB$RELATION_NAME = 'VEICULOS_SERVICOS')) THEN "
                                    + "BEGIN "
                                    + "EXECUTE STATEMENT('ALTER TABLE VEICULOS_SERVICOS ADD VEICULO_SERVICO_MARCA VARCHAR(255) NOT NULL'); "
                                    + "END "
                                    + "END;");
                            // NOVO CAMPO PARA VEICULO_SERVICO_MODELO
                            stmt.execute("EXECUTE BLOCK AS "
                                    + "BEGIN "
                                    + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'VEICULO_SERVICO_MODELO' AND RDB$RELATION_NAME = 'VEICULOS_SERVICOS')) THEN "
                                    + "BEGIN "
                                    + "EXECUTE STATEMENT('ALTER TABLE VEICULOS_SERVICOS ADD VEICULO_SERVICO_MODELO VARCHAR(255) NOT NULL'); "
                                    + "END "
                                    + "END;");
                            // NOVO CAMPO PARA VEICULO_SERVICO_PLACA
                            stmt.execute("EXECUTE BLOCK AS "
                                    + "BEGIN "
                                    + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'VEICULO_SERVICO_PLACA' AND RDB$RELATION_NAME = 'VEICULOS_SERVICOS')) THEN "
                                    + "BEGIN "
                                    + "EXECUTE STATEMENT('ALTER TABLE VEICULOS_SERVICOS ADD VEICULO_SERVICO_PLACA CHAR(7) NOT NULL'); "                    
                                    + "END "
                                    + "END;");
                            // NOVO CAMPO PARA VEICULO_SERVICO_CHASSI
                            stmt.execute("EXECUTE BLOCK AS "
                                    + "BEGIN "
                                    + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'VEICULO_SERVICO_CHASSI' AND RDB$RELATION_NAME = 'VEICULOS_SERVICOS')) THEN "
                                    + "BEGIN "
                                    + "EXECUTE STATEMENT('ALTER TABLE VEICULOS_SERVICOS ADD VEICULO_SERVICO_CHASSI VARCHAR(100) NOT NULL'); "                   
                                    + "END "
                                    + "END;");
                            // NOVO CAMPO PARA VEICULO_SERVICO_ANO
                            stmt.execute("EXECUTE BLOCK AS "
                                    + "BEGIN "
                                    + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'VEICULO_SERVICO_ANO' AND RDB$RELATION_NAME = 'VEICULOS_SERVICOS')) THEN "
                                    + "BEGIN "
                                    + "EXECUTE STATEMENT('ALTER TABLE VEICULOS_SERVICOS ADD VEICULO_SERVICO_ANO INT NOT NULL'); "
                                    + "END "
                                    + "END;");
                            // NOVO CAMPO PARA VEICULO_SERVICO_COR
                            stmt.execute("EXECUTE BLOCK AS "
                                    + "BEGIN "
                                    + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'VEICULO_SERVICO_COR' AND RDB$RELATION_NAME = 'VEICULOS_SERVICOS')) THEN "
                                    + "BEGIN "
                                    + "EXECUTE STATEMENT('ALTER TABLE VEICULOS_SERVICOS ADD VEICULO_SERVICO_COR VARCHAR(255) NOT NULL'); "         
                                    + "END "
                                    + "END;");
                            // NOVO CAMPO PARA VEICULO_SERVICO_COMBUSTIVEL
                            stmt.execute("EXECUTE BLOCK AS "
                                    + "BEGIN "
                                    + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'VEICULO_SERVICO_COMBUSTIVEL' AND RDB$RELATION_NAME = 'VEICULOS_SERVICOS')) THEN "
                                    + "BEGIN "
                                    + "EXECUTE STATEMENT('ALTER TABLE VEICULOS_SERVICOS ADD VEICULO_SERVICO_COMBUSTIVEL VARCHAR(500) NOT NULL'); "
                                    + "END "
                                    + "END;"); 
                            // NOVO CAMPO PARA VEICULO_SERVICO_KM
                            stmt.execute("EXECUTE BLOCK AS "
                                    + "BEGIN "
                                    + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'VEICULO_SERVICO_KM' AND RDB$RELATION_NAME = 'VEICULOS_SERVICOS')) THEN "
                                    + "BEGIN "
                                    + "EXECUTE STATEMENT('ALTER TABLE VEICULOS_SERVICOS ADD VEICULO_SERVICO_KM INT NOT NULL'); "
                                    + "END "
                                    + "END;");                            
                        } else {                            
                            // The generator must exist before the trigger below, which calls
                            // gen_id on it. It is created without an existence check, so it is
                            // only expected to run once, on a database without this table.
                            stmt.execute("CREATE GENERATOR GEN_VEICULOS_SERVICOS;");
                            // These column definitions should match the ones the alter branch
                            // adds. A database created here and one upgraded above should then end
                            // with the same columns.
                            stmt.executeUpdate("CREATE TABLE VEICULOS_SERVICOS ("                                    
                                    + "VEICULO_SERVICO_ID INT NOT NULL PRIMARY KEY, "
                                    + "VEICULO_CLIENTE_ID INT NOT NULL, "
                                    + "VEICULO_SERVICO_MARCA VARCHAR(255) NOT NULL, "
                                    + "VEICULO_SERVICO_MODELO VARCHAR(255) NOT NULL, "
                                    + "VEICULO_SERVICO_PLACA CHAR(7) NOT NULL, "
                                    + "VEICULO_SERVICO_CHASSI VARCHAR(100) NOT NULL, "
                                    + "VEICULO_SERVICO_ANO INT NOT NULL, "
                                    + "VEICULO_SERVICO_COR VARCHAR(255) NOT NULL, "
                                    + "VEICULO_SERVICO_COMBUSTIVEL VARCHAR(500) NOT NULL, "
                                    + "VEICULO_SERVICO_KM INT NOT NULL"
                                    + ")");
                            // The trigger overwrites VEICULO_SERVICO_ID on every insert, so any ID
                            // the caller supplies is replaced. gen_id steps the generator by 1 and
                            // returns the new value.
                            stmt.executeUpdate("CREATE TRIGGER VEICULOS_SERVICOS_BI FOR VEICULOS_SERVICOS ACTIVE "
                                    + "BEFORE INSERT POSITION 0 AS "
                                    + "BEGIN new.VEICULO_SERVICO_ID = gen_id(GEN_VEICULOS_SERVICOS, 1); END");  
                            // The constraint needs CLIENTES with CLIENTE_ID to exist already. If
                            // this fails, control jumps to the catch. On the next run the table is
                            // found, and because VEICULO_CLIENTE_ID already exists the alter
                            // branch will not add this key.
                            stmt.executeUpdate("alter table VEICULOS_SERVICOS add constraint FK_VEIC_CLIENTE_ID foreign key (VEICULO_CLIENTE_ID) references CLIENTES(CLIENTE_ID)");
                        }
                    }
                }                
            }
        } catch (Exception e) {
            // Any failure, SQL or connection, is only shown in a dialog with no parent window. The
            // statements after the failing one are skipped, and the method returns normally, so
            // the caller is not told.
            IbrOptionpane.Show(null, e.toString());
        }
    }
    
    // TABELA DE CHEQUES_STATUS
    private void CHEQUES_STATUS(){
        try {
            try (Connection conn = Class_Conexao_Banco_Dados.GetConnection()) {                
                try (Statement stmt = conn.createStatement()) {                   
                    // Same existence test as for VEICULOS_SERVICOS. A row found means upgrade in
                    // place; no row means create and seed.
                    try (ResultSet rs = stmt.executeQuery("SELECT * FROM RDB$RELATIONS WHERE RDB$FLAGS=1 and RDB$RELATION_NAME='CHEQUES_STATUS'")) {                        
                        // Inside EXECUTE STATEMENT the default is written as ''N'', because the
                        // inner SQL sits in a quoted string where each quote must be doubled.
                        if (rs.next()) {                            
                            // NOVO CAMPO PARA CODIGO
                            stmt.execute("EXECUTE BLOCK AS "
                                    + "BEGIN "
                                    + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CHEQUE_STATUS_ID' AND RDB$RELATION_NAME = 'CHEQUES_STATUS')) THEN "
                                    + "BEGIN "
                                    + "EXECUTE STATEMENT('ALTER TABLE CHEQUES_STATUS ADD CHEQUE_STATUS_ID INT NOT NULL PRIMARY KEY'); "
                                    + "END "
                                    + "END;");
                            // NOVO CAMPO PARA DESCRICAO
                            stmt.execute("EXECUTE BLOCK AS "
                                    + "BEGIN "
                                    + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CHEQUE_STATUS_DESCR' AND RDB$RELATION_NAME = 'CHEQUES_STATUS')) THEN "
                                    + "BEGIN "
                                    + "EXECUTE STATEMENT('ALTER TABLE CHEQUES_STATUS ADD CHEQUE_STATUS_DESCR VARCHAR(255) NOT NULL'); "
                                    + "END "
                                    + "END;");
                            // NOVO CAMPO PARA LIQUIDAR
                            stmt.execute("EXECUTE BLOCK AS "
                                    + "BEGIN "
                                    + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CHEQUE_STATUS_LIQUIDAR' AND RDB$RELATION_NAME = 'CHEQUES_STATUS')) THEN "
                                    + "BEGIN "
                                    + "EXECUTE STATEMENT('ALTER TABLE CHEQUES_STATUS ADD CHEQUE_STATUS_LIQUIDAR CHAR(1) default ''N'' NOT NULL'); "
                                    + "END "
                                    + "END;");
                        } else {                            
                            // Created before the trigger that reads it. It is not checked for
                            // prior existence.
                            stmt.execute("CREATE GENERATOR GEN_CHEQUES_STATUS;");
                            stmt.executeUpdate("CREATE TABLE CHEQUES_STATUS ("                                    
                                    + "CHEQUE_STATUS_ID INT NOT NULL PRIMARY KEY, "
                                    + "CHEQUE_STATUS_DESCR VARCHAR(255) NOT NULL, "
                                    + "CHEQUE_STATUS_LIQUIDAR CHAR(1) default 'N' NOT NULL"
                                    + ")");
                            // Every insert gets its ID from GEN_CHEQUES_STATUS, whatever value is
                            // passed. On a new generator the three seed rows below receive 1, 2
                            // and 3.
                            stmt.executeUpdate("CREATE TRIGGER CHEQUES_STATUS_BI FOR CHEQUES_STATUS ACTIVE "
                                    + "BEFORE INSERT POSITION 0 AS "
                                    + "BEGIN new.CHEQUE_STATUS_ID = gen_id(GEN_CHEQUES_STATUS, 1); END");  
                            // The seed rows are written only when the table is first created. The
                            // alter branch never adds or fixes them, so an existing table keeps
                            // whatever rows it has.
                            stmt.execute("insert into CHEQUES_STATUS(CHEQUE_STATUS_DESCR,CHEQUE_STATUS_LIQUIDAR) values('Pendente', 'N')"); 
                            // Compensado is the only seed status with CHEQUE_STATUS_LIQUIDAR 'S'.
                            // The other two use 'N', the same as the column default.
                            stmt.execute("insert into CHEQUES_STATUS(CHEQUE_STATUS_DESCR,CHEQUE_STATUS_LIQUIDAR) values('Compensado', 'S')"); 
                            stmt.execute("insert into CHEQUES_STATUS(CHEQUE_STATUS_DESCR,CHEQUE_STATUS_LIQUIDAR) values('Baixado', 'N')"); 
                        }
                    }
                }                
            }
        } catch (Exception e) {
            // As above, the error is shown and swallowed. If this happens in the middle of the
            // seed inserts, the table may be left with only some of the three rows.
            IbrOptionpane.Show(null, e.toString());
        }
    }
}
