package brinemex;

import banco_de_dados.Class_Conexao_Banco_Dados;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

import personalizados.IbrOptionpane;

// Creates or updates the tables for raw material local stock, stock transfers and stock conversions.
public class Class_Atualizar_Tabelas_BD {    
       
//*****************************************TABELA PRODUTOS_MAT_PRIMA_LOCAL******************************************//
    //ATUALIZAR BANCO DE DADOS PARA INCLUIR A TABELA PRODUTOS_MAT_PRIMA_LOCAL
    private void PRODUTOS_MAT_PRIMA_LOCAL(){
        // Makes sure PRODUTOS_MAT_PRIMA_LOCAL exists with all its columns. The method opens its
        // own connection and can be run again: an existing table only gets its missing columns.
        try(Connection conn = Class_Conexao_Banco_Dados.GetConnection()){
            
            try(Statement stmt = conn.createStatement()){
                // Names in the system tables are stored in upper case, so the literal must stay
                // upper case. A row is only matched when RDB$FLAGS is exactly 1; any other flag
                // value sends an existing table to the create branch, where CREATE fails.
                try(ResultSet rs = stmt.executeQuery("SELECT * FROM RDB$RELATIONS WHERE RDB$FLAGS=1 and RDB$RELATION_NAME='PRODUTOS_MAT_PRIMA_LOCAL'")){
                    // The result set is only read once. The execute calls below reuse the same
                    // Statement, which under JDBC closes this result set.
                    if(rs.next()){
                        //ADICIONANDO COLUNAS FALTANTES NA TABELA SE A MESMA JÁ EXISTIR
                        stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'PRODUTO_MP_LOC_EST_ID' AND RDB$RELATION_NAME = 'PRODUTOS_MAT_PRIMA_LOCAL')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE PRODUTOS_MAT_PRIMA_LOCAL ADD PRODUTO_MP_LOC_EST_ID INT NOT NULL PRIMARY KEY'); END END;");
                        // DDL cannot run directly inside PSQL, so each block wraps it in EXECUTE
                        // STATEMENT. The column and its foreign key are added together only when
                        // the column is missing. If the column exists without the constraint, the
                        // constraint is never added here.
                        stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'PRODUTO_MP_LOC_EST_PROD' AND RDB$RELATION_NAME = 'PRODUTOS_MAT_PRIMA_LOCAL')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE PRODUTOS_MAT_PRIMA_LOCAL ADD PRODUTO_MP_LOC_EST_PROD INT NOT NULL'); EXECUTE STATEMENT('alter table PRODUTOS_MAT_PRIMA_LOCAL add constraint FK_PRODUTO_MP_LOC_EST_PROD foreign key (PRODUTO_MP_LOC_EST_PROD) references PRODUTOS_MAT_PRIMA(PRODUTO_MP_ID)'); END END;");
                        stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'PRODUTO_MP_LOC_EST_LOCAL' AND RDB$RELATION_NAME = 'PRODUTOS_MAT_PRIMA_LOCAL')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE PRODUTOS_MAT_PRIMA_LOCAL ADD PRODUTO_MP_LOC_EST_LOCAL INT NOT NULL'); EXECUTE STATEMENT('alter table PRODUTOS_MAT_PRIMA_LOCAL add constraint FK_PRODUTO_MP_LOC_EST_LOCAL foreign key (PRODUTO_MP_LOC_EST_LOCAL) references LOCAL_ESTOQUE(LOCAL_EST_ID)'); END END;");
                        stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'PRODUTO_MP_LOC_EST_QNT' AND RDB$RELATION_NAME = 'PRODUTOS_MAT_PRIMA_LOCAL')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE PRODUTOS_MAT_PRIMA_LOCAL ADD PRODUTO_MP_LOC_EST_QNT NUMERIC(15,3) NOT NULL'); END END;");
                    }else{
                        //CRIANDO NOVA TABELA SEM PROBLEMA SE A MESMA AINDA NÃO EXISTIR
                        stmt.execute("CREATE GENERATOR GEN_PRODUTO_MP_LOC_EST;");
                        // The generator is created first because the trigger refers to it. If any
                        // step fails, the remaining steps in this branch are skipped.
                        stmt.executeUpdate("CREATE TABLE PRODUTOS_MAT_PRIMA_LOCAL ("
                            + "PRODUTO_MP_LOC_EST_ID INT NOT NULL PRIMARY KEY, "
                            + "PRODUTO_MP_LOC_EST_PROD INT NOT NULL, "
                            + "PRODUTO_MP_LOC_EST_LOCAL INT NOT NULL, "
                            + "PRODUTO_MP_LOC_EST_QNT NUMERIC(15,3) NOT NULL"
                        + ")");     

                        // The trigger always overwrites the ID with the next generator value, so
                        // any ID supplied on insert is ignored. On a fresh generator the first row
                        // gets 1, then 2, and so on.
                        stmt.executeUpdate("CREATE TRIGGER PRODUTO_MP_LOC_EST_BI FOR PRODUTOS_MAT_PRIMA_LOCAL "
                            + "ACTIVE BEFORE INSERT POSITION 0 "
                            + "AS "
                            + "BEGIN "
                            + "new.PRODUTO_MP_LOC_EST_ID = gen_id(GEN_PRODUTO_MP_LOC_EST, 1); "
                            + "END");               
                       
                        // PRODUTOS_MAT_PRIMA and LOCAL_ESTOQUE must already exist. If this step
                        // fails, the table and trigger are left without this constraint. A later
                        // run then takes the existing-table branch, which only adds the constraint
                        // together with a missing column.
                        stmt.executeUpdate("alter table PRODUTOS_MAT_PRIMA_LOCAL add constraint FK_PRODUTO_MP_LOC_EST_PROD foreign key (PRODUTO_MP_LOC_EST_PROD) references PRODUTOS_MAT_PRIMA(PRODUTO_MP_ID)");
                        stmt.executeUpdate("alter table PRODUTOS_MAT_PRIMA_LOCAL add constraint FK_PRODUTO_MP_LOC_EST_LOCAL foreign key (PRODUTO_MP_LOC_EST_LOCAL) references LOCAL_ESTOQUE(LOCAL_EST_ID)");
                    }
                }
            }
        }catch(Exception e){
           // Errors are only shown to the user. The method returns normally, and any steps after
           // the failing one are not applied.
           IbrOptionpane.Show(null, e.toString());
        }
    }
    
//*****************************************TABELA TRANSFERENCIA_ESTOQUE_MAT_PRIMA******************************************//
    //ATUALIZAR BANCO DE DADOS PARA INCLUIR A TABELA TRANSFERENCIA_ESTOQUE_MAT_PRIMA
    private void TRANSFERENCIA_ESTOQUE_MAT_PRIMA(){
        // Makes sure TRANSFERENCIA_ESTOQUE_MAT_PRIMA exists with all its columns, using the same
        // existing-table or create pattern as the other methods.
        try(Connection conn = Class_Conexao_Banco_Dados.GetConnection()){
            
            try(Statement stmt = conn.createStatement()){
                try(ResultSet rs = stmt.executeQuery("SELECT * FROM RDB$RELATIONS WHERE RDB$FLAGS=1 and RDB$RELATION_NAME='TRANSFERENCIA_ESTOQUE_MAT_PRIMA'")){
                    if(rs.next()){
                        //ADICIONANDO COLUNAS FALTANTES NA TABELA SE A MESMA JÁ EXISTIR

                        stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'TRANS_ESTOQUE_MP_ID' AND RDB$RELATION_NAME = 'TRANSFERENCIA_ESTOQUE_MAT_PRIMA')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE TRANSFERENCIA_ESTOQUE_MAT_PRIMA ADD TRANS_ESTOQUE_MP_ID INT NOT NULL PRIMARY KEY'); END END;");
                        stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'TRANS_ESTOQUE_MP_PRODUTO' AND RDB$RELATION_NAME = 'TRANSFERENCIA_ESTOQUE_MAT_PRIMA')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE TRANSFERENCIA_ESTOQUE_MAT_PRIMA ADD TRANS_ESTOQUE_MP_PRODUTO INT NOT NULL'); EXECUTE STATEMENT('alter table TRANSFERENCIA_ESTOQUE_MAT_PRIMA add constraint FK_TRANS_ESTOQUE_MP_PRODUTO foreign key (TRANS_ESTOQUE_MP_PRODUTO) references PRODUTOS_MAT_PRIMA(PRODUTO_MP_ID)'); END END;");
                        stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'TRANS_ESTOQUE_MP_ORIGEM' AND RDB$RELATION_NAME = 'TRANSFERENCIA_ESTOQUE_MAT_PRIMA')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE TRANSFERENCIA_ESTOQUE_MAT_PRIMA ADD TRANS_ESTOQUE_MP_ORIGEM INT NOT NULL'); EXECUTE STATEMENT('alter table TRANSFERENCIA_ESTOQUE_MAT_PRIMA add constraint FK_TRANS_ESTOQUE_MP_ORIGEM foreign key (TRANS_ESTOQUE_MP_ORIGEM) references LOCAL_ESTOQUE(LOCAL_EST_ID)'); END END;");
                        // Origin and destination both reference LOCAL_ESTOQUE. Nothing in the
                        // schema keeps them different.
                        stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'TRANS_ESTOQUE_MP_DESTINO' AND RDB$RELATION_NAME = 'TRANSFERENCIA_ESTOQUE_MAT_PRIMA')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE TRANSFERENCIA_ESTOQUE_MAT_PRIMA ADD TRANS_ESTOQUE_MP_DESTINO INT NOT NULL'); EXECUTE STATEMENT('alter table TRANSFERENCIA_ESTOQUE_MAT_PRIMA add constraint FK_TRANS_ESTOQUE_MP_DESTINO foreign key (TRANS_ESTOQUE_MP_DESTINO) references LOCAL_ESTOQUE(LOCAL_EST_ID)'); END END;");
                        stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'TRANS_ESTOQUE_MP_QNT' AND RDB$RELATION_NAME = 'TRANSFERENCIA_ESTOQUE_MAT_PRIMA')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE TRANSFERENCIA_ESTOQUE_MAT_PRIMA ADD TRANS_ESTOQUE_MP_QNT NUMERIC(15,3) NOT NULL'); END END;");
                        // With the default, an insert that omits the date gets the time of the
                        // insert. NOT NULL still rejects an explicit null.
                        stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'TRANS_ESTOQUE_MP_DATA' AND RDB$RELATION_NAME = 'TRANSFERENCIA_ESTOQUE_MAT_PRIMA')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE TRANSFERENCIA_ESTOQUE_MAT_PRIMA ADD TRANS_ESTOQUE_MP_DATA TIMESTAMP DEFAULT current_timestamp NOT NULL'); END END;");
                    }else{
                        //CRIANDO NOVA TABELA SEM PROBLEMA SE A MESMA AINDA NÃO EXISTIR
                        stmt.execute("CREATE GENERATOR GEN_TRANS_ESTOQUE_MP;");
                        // NUMERIC(15,3) holds up to 12 integer digits and 3 decimals, for example
                        // 123456789012.345. Quantities with more decimals are rounded to 3 by the
                        // database.
                        stmt.executeUpdate("CREATE TABLE TRANSFERENCIA_ESTOQUE_MAT_PRIMA ("
                            + "TRANS_ESTOQUE_MP_ID INT NOT NULL PRIMARY KEY, "
                            + "TRANS_ESTOQUE_MP_PRODUTO INT NOT NULL, "
                            + "TRANS_ESTOQUE_MP_ORIGEM INT NOT NULL, "
                            + "TRANS_ESTOQUE_MP_DESTINO INT NOT NULL, "
                            + "TRANS_ESTOQUE_MP_QNT NUMERIC(15,3) NOT NULL, "
                            + "TRANS_ESTOQUE_MP_DATA TIMESTAMP DEFAULT current_timestamp NOT NULL"
                        + ")");     

                        // The ID comes from GEN_TRANS_ESTOQUE_MP on every insert.
                        stmt.executeUpdate("CREATE TRIGGER TRANS_ESTOQUE_MP_BI FOR TRANSFERENCIA_ESTOQUE_MAT_PRIMA "
                            + "ACTIVE BEFORE INSERT POSITION 0 "
                            + "AS "
                            + "BEGIN "
                            + "new.TRANS_ESTOQUE_MP_ID = gen_id(GEN_TRANS_ESTOQUE_MP, 1); "
                            + "END");               
                       
                        // These constraints need PRODUTOS_MAT_PRIMA and LOCAL_ESTOQUE to already
                        // exist, or this step and the ones after it fail.
                        stmt.executeUpdate("alter table TRANSFERENCIA_ESTOQUE_MAT_PRIMA add constraint FK_TRANS_ESTOQUE_MP_PRODUTO foreign key (TRANS_ESTOQUE_MP_PRODUTO) references PRODUTOS_MAT_PRIMA(PRODUTO_MP_ID)");
                        stmt.executeUpdate("alter table TRANSFERENCIA_ESTOQUE_MAT_PRIMA add constraint FK_TRANS_ESTOQUE_MP_ORIGEM foreign key (TRANS_ESTOQUE_MP_ORIGEM) references LOCAL_ESTOQUE(LOCAL_EST_ID)");
                        stmt.executeUpdate("alter table TRANSFERENCIA_ESTOQUE_MAT_PRIMA add constraint FK_TRANS_ESTOQUE_MP_DESTINO foreign key (TRANS_ESTOQUE_MP_DESTINO) references LOCAL_ESTOQUE(LOCAL_EST_ID)");
                    }
                }
            }
        }catch(Exception e){
           // Errors are only shown. A partly created table is treated as existing on the next run.
           IbrOptionpane.Show(null, e.toString());
        }
    }

//*****************************************TABELA MELSAVIO******************************************//
    //ATUALIZAR BANCO DE DADOS PARA INCLUIR A TABELA MELSAVIO
    private void MELSAVIO(){
        // Makes sure MELSAVIO exists with all its columns. It also depends on USERS,
        // PRODUTOS and LOCAL_ESTOQUE existing.
        try(Connection conn = Class_Conexao_Banco_Dados.GetConnection()){
            
            try(Statement stmt = conn.createStatement()){
                try(ResultSet rs = stmt.executeQuery("SELECT * FROM RDB$RELATIONS WHERE RDB$FLAGS=1 and RDB$RELATION_NAME='MELSAVIO'")){
                    if(rs.next()){
                        //ADICIONANDO COLUNAS FALTANTES NA TABELA SE A MESMA JÁ EXISTIR
                        stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CONV_ESTOQUE_ID' AND RDB$RELATION_NAME = 'MELSAVIO')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE MELSAVIO ADD CONV_ESTOQUE_ID INT NOT NULL PRIMARY KEY'); END END;");
                        stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CONV_ESTOQUE_DATA' AND RDB$RELATION_NAME = 'MELSAVIO')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE MELSAVIO ADD CONV_ESTOQUE_DATA TIMESTAMP DEFAULT current_timestamp NOT NULL'); END END;");
                        // Unlike the other two tables, the conversion also refers to USERS, and
                        // its product refers to PRODUTOS rather than PRODUTOS_MAT_PRIMA.
                        stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CONV_ESTOQUE_USER' AND RDB$RELATION_NAME = 'MELSAVIO')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE MELSAVIO ADD CONV_ESTOQUE_USER INT NOT NULL'); EXECUTE STATEMENT('alter table MELSAVIO add constraint FK_CONV_ESTOQUE_USER foreign key (CONV_ESTOQUE_USER) references USERS(USER_ID)'); END END;");                    
                        stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CONV_ESTOQUE_LOCAL' AND RDB$RELATION_NAME = 'MELSAVIO')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE MELSAVIO ADD CONV_ESTOQUE_LOCAL INT NOT NULL'); EXECUTE STATEMENT('alter table MELSAVIO add constraint FK_CONV_ESTOQUE_LOCAL foreign key (CONV_ESTOQUE_LOCAL) references LOCAL_ESTOQUE(LOCAL_EST_ID)'); END END;");
                        stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CONV_ESTOQUE_PRODUTO' AND RDB$RELATION_NAME = 'MELSAVIO')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE MELSAVIO ADD CONV_ESTOQUE_PRODUTO INT NOT NULL'); EXECUTE STATEMENT('alter table MELSAVIO add constraint FK_CONV_ESTOQUE_PRODUTO foreign key (CONV_ESTOQUE_PRODUTO) references PRODUTOS(PRODUTO_ID)'); END END;");
                        stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CONV_ESTOQUE_QNT' AND RDB$RELATION_NAME = 'MELSAVIO')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE MELSAVIO ADD CONV_ESTOQUE_QNT NUMERIC(15,3) NOT NULL'); END END;");
                        
                    }else{
                        //CRIANDO NOVA TABELA SEM PROBLEMA SE A MESMA AINDA NÃO EXISTIR
                        stmt.execute("CREATE GENERATOR GEN_MELSAVIO;");
                        stmt.executeUpdate("CREATE TABLE MELSAVIO ("
                            + "CONV_ESTOQUE_ID INT NOT NULL PRIMARY KEY, "
                            + "CONV_ESTOQUE_DATA TIMESTAMP DEFAULT current_timestamp NOT NULL, "
                            + "CONV_ESTOQUE_USER INT NOT NULL, "
                            + "CONV_ESTOQUE_LOCAL INT NOT NULL, "
                            + "CONV_ESTOQUE_PRODUTO INT NOT NULL, "                      
                            + "CONV_ESTOQUE_QNT NUMERIC(15,3) NOT NULL"
                        + ")");     

                        // The ID comes from GEN_MELSAVIO, so it always starts at 1 on a
                        // new generator.
                        stmt.executeUpdate("CREATE TRIGGER MELSAVIO_BI FOR MELSAVIO "
                            + "ACTIVE BEFORE INSERT POSITION 0 "
                            + "AS "
                            + "BEGIN "
                            + "new.CONV_ESTOQUE_ID = gen_id(GEN_MELSAVIO, 1); "
                            + "END");                    
                       
                        // The constraint order differs from the column order, but each constraint
                        // only needs its own referenced table. If one constraint fails, the ones
                        // after it are not created.
                        stmt.executeUpdate("alter table MELSAVIO add constraint FK_CONV_ESTOQUE_USER foreign key (CONV_ESTOQUE_USER) references USERS(USER_ID)");                    
                        stmt.executeUpdate("alter table MELSAVIO add constraint FK_CONV_ESTOQUE_PRODUTO foreign key (CONV_ESTOQUE_PRODUTO) references PRODUTOS(PRODUTO_ID)");
                        stmt.executeUpdate("alter table MELSAVIO add constraint FK_CONV_ESTOQUE_LOCAL foreign key (CONV_ESTOQUE_LOCAL) references LOCAL_ESTOQUE(LOCAL_EST_ID)");
                    }
                }
            }
        }catch(Exception e){
           // Errors are only shown to the user, and the caller cannot tell whether the table is
           // complete.
           IbrOptionpane.Show(null, e.toString());
        }
    }
}
