package brinemex;

import banco_de_dados.Class_Conexao_Banco_Dados;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

import personalizados.IbrOptionpane;

/**
 * Brings the replication log table REPL_INSERT into the shape this code expects, together with its
 * key generator and key trigger and one after-insert logging trigger per listed table. Works on
 * the database reached through Class_Conexao_Banco_Dados.
 */
public class Class_Atualizar_Tabelas_BD {

    /**
     * Works in one of two modes, chosen by the catalog check. If REPL_INSERT exists with RDB$FLAGS
     * equal to 1, missing columns and the key trigger are added, and every logging trigger is
     * created or replaced. Otherwise only the generator, the table and its key trigger are
     * created. The logging triggers are therefore installed only on a run where the table already
     * existed, so a database that starts without REPL_INSERT needs a second call before inserts
     * get logged. Statements run one after another, and the first one that throws skips all the
     * rest. Nothing already executed is rolled back by this method.
     */
    private void REPL_INSERT(){
        // The outer try sends failures from opening or closing the connection, statement and
        // result set to the same catch as failures in the DDL.
        try{            
            // The connection, statement and result set are closed in reverse order when the block
            // ends, also on an exception. The same Statement is reused for every later DDL call.
            // Under JDBC, executing again on a Statement closes its open ResultSet, so rs is read
            // only once, before anything else runs on stmt.
            try(Connection conn = Class_Conexao_Banco_Dados.GetConnection();            
                Statement stmt = conn.createStatement();                    
                ResultSet rs = stmt.executeQuery("SELECT * FROM RDB$RELATIONS WHERE RDB$FLAGS=1 and RDB$RELATION_NAME='REPL_INSERT'")){                
                // The relation name is compared with the stored upper-case name, and RDB$FLAGS
                // must also equal 1. A REPL_INSERT relation with any other RDB$FLAGS value takes
                // the else branch. There CREATE GENERATOR and CREATE TABLE fail on the objects
                // that already exist, and the run ends in the catch.
                if(rs.next()){                    
                    // DDL cannot appear directly inside PSQL, so each column is added through
                    // EXECUTE STATEMENT inside an EXECUTE BLOCK. The NOT EXISTS test on
                    // RDB$RELATION_FIELDS makes the step do nothing when the column is already
                    // there, so the method can run any number of times. ALTER TABLE ADD puts a new
                    // column after the existing ones. These six blocks must therefore keep this
                    // order: the logging triggers insert into REPL_INSERT by position, not by
                    // column name. That order is key, table name, key column name, key value,
                    // column list, values.
                    stmt.execute("EXECUTE BLOCK AS " +
                                 "BEGIN " +
                                 "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'REPL_INSERT_ID' AND RDB$RELATION_NAME = 'REPL_INSERT')) THEN " +
                                 "BEGIN " +
                                 "EXECUTE STATEMENT('ALTER TABLE REPL_INSERT ADD REPL_INSERT_ID INT NOT NULL PRIMARY KEY'); " +
                                 "END " +
                                 "END;");
                    // Second positional column. The triggers fill it with the literal table name
                    // they were written for.
                    stmt.execute("EXECUTE BLOCK AS " +
                                 "BEGIN " +
                                 "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'TABLE_NAME' AND RDB$RELATION_NAME = 'REPL_INSERT')) THEN " +
                                 "BEGIN " +
                                 "EXECUTE STATEMENT('ALTER TABLE REPL_INSERT ADD TABLE_NAME VARCHAR(255) NOT NULL'); " +
                                 "END " +
                                 "END;");
                    // Third positional column. The triggers fill it with the name of the key
                    // column whose value identifies the logged row.
                    stmt.execute("EXECUTE BLOCK AS " +
                                 "BEGIN " +
                                 "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'COLUN_PK_NAME' AND RDB$RELATION_NAME = 'REPL_INSERT')) THEN " +
                                 "BEGIN " +
                                 "EXECUTE STATEMENT('ALTER TABLE REPL_INSERT ADD COLUN_PK_NAME VARCHAR(255) NOT NULL'); " +
                                 "END " +
                                 "END;");
                    // PARAMETER_ID is text, so integer keys from the int triggers and padded text
                    // keys from the char(32) triggers can both be stored.
                    stmt.execute("EXECUTE BLOCK AS " +
                                 "BEGIN " +
                                 "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'PARAMETER_ID' AND RDB$RELATION_NAME = 'REPL_INSERT')) THEN " +
                                 "BEGIN " +                                             
                                 "EXECUTE STATEMENT('ALTER TABLE REPL_INSERT ADD PARAMETER_ID VARCHAR(255) NOT NULL'); " +
                                 "END " +
                                 "END;");
                    // PARAMETER_COLS receives the ';'-joined column names of the logged table. A
                    // table whose joined names pass 10000 characters makes its trigger's insert
                    // fail, and with it the insert on that table.
                    stmt.execute("EXECUTE BLOCK AS " +
                                 "BEGIN " +
                                 "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'PARAMETER_COLS' AND RDB$RELATION_NAME = 'REPL_INSERT')) THEN " +
                                 "BEGIN " +
                                 "EXECUTE STATEMENT('ALTER TABLE REPL_INSERT ADD PARAMETER_COLS VARCHAR(10000) NOT NULL'); " +
                                 "END " +
                                 "END;");
                    // The column type depends on which branch created it. Here it is added as a
                    // text blob, while the create branch declares VARCHAR(25000).
                    stmt.execute("EXECUTE BLOCK AS " +
                                 "BEGIN " +
                                 "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'PARAMETER_QUERY' AND RDB$RELATION_NAME = 'REPL_INSERT')) THEN " +
                                 "BEGIN " +
                                 "EXECUTE STATEMENT('ALTER TABLE REPL_INSERT ADD PARAMETER_QUERY blob sub_type text NOT NULL'); " +
                                 "END " +
                                 "END;");                    
                    // Fires before every insert and always overwrites REPL_INSERT_ID, which is why
                    // the logging triggers can pass 0 for that column. The key is built as text
                    // and then cast. A generator step of 12 and a LOJA_ID.ID of 3 give '12' || '3'
                    // = '123', stored as 123. Each new generator value adds digits in front of the
                    // ID, so the cast to INTEGER fails once the joined text passes 2147483647. If
                    // LOJA_ID has no row, the subquery is NULL and so is the key, and the NOT NULL
                    // primary key rejects the row. More than one row in LOJA_ID raises a
                    // singleton-select error. The NOT EXISTS test only creates the trigger when
                    // none of that name exists, so an existing REPL_INSERT_BI0 body is never
                    // replaced by this code.
                    stmt.execute("EXECUTE BLOCK AS " +
                                 "BEGIN " +
                                 "IF(NOT EXISTS(SELECT RDB$TRIGGER_NAME FROM RDB$TRIGGERS WHERE RDB$TRIGGER_NAME = 'REPL_INSERT_BI0')) THEN " +
                                 "BEGIN " +
                                 "EXECUTE STATEMENT('CREATE TRIGGER REPL_INSERT_BI0 FOR REPL_INSERT ACTIVE BEFORE INSERT POSITION 0 AS "+
                                 "BEGIN "+
                                 "new.REPL_INSERT_ID = CAST(CAST(gen_id(GEN_REPL_INSERT, 1) as VARCHAR(50)) || (select ID from LOJA_ID) as INTEGER); "+
                                 "END;'); " +
                                 "END " +
                                 "END;");                                                                             
                    //Cria os triggers de insert para a tabela REPL_INSERT em todas as tabelas.               
                    //NFE
                    stmt.executeUpdate("CREATE OR ALTER trigger NFE_DADOS_INS for NFE_DADOS " +
                                    "active after insert position 0 AS " +
                                    "declare variable tablename varchar(255); " +
                                    "declare variable colunPK varchar(255); " +
                                    "declare variable ID int; " +
                                    "declare variable tablesize int; " +
                                    "declare variable cols varchar(32765); " +
                                    "declare variable i int = 0; " +
                                    "declare variable string varchar(32765) = ''; " +
                                    "declare variable element varchar(32765) = ''; " +
                                    "begin " +
                                        "tablename = 'NFE_DADOS'; " +
                                        "colunPK = 'NFE_DADOS_ID'; " +
                                        "ID = new.NFE_DADOS_ID; " +
                                        "tablesize = (select MAX(RDB$FIELD_ID) from RDB$RELATION_FIELDS where RDB$RELATION_NAME = :tablename); " +
                                        "cols = (select replace(list(trim(RDB$FIELD_NAME)), ',', ';') from RDB$RELATION_FIELDS where RDB$RELATION_NAME = :tablename); " +
                                        "while(i <= tablesize) do  begin" + " if((select RDB$FIELD_NAME from RDB$RELATION_FIELDS where RDB$FIELD_POSITION=:i and RDB$RELATION_NAME=:tablename) is not null)" +
                                        " then " +
                                            "execute procedure repl_update_data(:tablename, (select RDB$FIELD_NAME from RDB$RELATION_FIELDS where RDB$FIELD_POSITION=:i and RDB$RELATION_NAME=:tablename), :colunPK, :ID) returning_values string; " +
                                        "if(string is null) then string = 'is null'; else string = replace(string, ';', ' '); " +
                                        "if(element = '') then " +
                                            "if((select RDB$FIELD_NAME from RDB$RELATION_FIELDS where RDB$FIELD_POSITION=:i and RDB$RELATION_NAME=:tablename) is not null)" +
                                               " then element = string; else element = element; " +
                                        " else" + 
                                            " if((select RDB$FIELD_NAME from RDB$RELATION_FIELDS where RDB$FIELD_POSITION=:i and RDB$RELATION_NAME=:tablename) is not null)" + 
                                               " then element = element ||' ; '|| string; " +
                                            " else element = element; " +
                                        " i = i + 1; end insert into REPL_INSERT values(0,:tablename, :colunPK, :ID, :cols, :element); end;");
                    // Every *_INS trigger in this branch, including NFE_DADOS_INS above, follows
                    // one template. After each insert it reads the table's columns from the
                    // catalog, fetches each column's value for the new row through
                    // repl_update_data, and writes one row into REPL_INSERT. For a table with
                    // columns A, B and C holding 'x', NULL and 'y;z', cols becomes 'A;B;C' and
                    // element becomes 'x ; is null ; y z'. Here the key column is NFE_DEST_ID and
                    // its value is read as int.
                    stmt.executeUpdate("CREATE OR ALTER trigger NFE_DESTINATARIO_INS for NFE_DESTINATARIO " +
                                    "active after insert position 0 AS " +
                                    "declare variable tablename varchar(255); " +
                                    "declare variable colunPK varchar(255); " +
                                    "declare variable ID int; " +
                                    "declare variable tablesize int; " +
                                    "declare variable cols varchar(32765); " +
                                    "declare variable i int = 0; " +
                                    "declare variable string varchar(32765) = ''; " +
                                    "declare variable element varchar(32765) = ''; " +
                                    "begin " +
                                        "tablename = 'NFE_DESTINATARIO'; " +
                                        "colunPK = 'NFE_DEST_ID'; " +
                                        "ID = new.NFE_DEST_ID; " +
                                        "tablesize = (select MAX(RDB$FIELD_ID) from RDB$RELATION_FIELDS where RDB$RELATION_NAME = :tablename); " +
                                        "cols = (select replace(list(trim(RDB$FIELD_NAME)), ',', ';') from RDB$RELATION_FIELDS where RDB$RELATION_NAME = :tablename); " +
                                        "while(i <= tablesize) do  begin" + " if((select RDB$FIELD_NAME from RDB$RELATION_FIELDS where RDB$FIELD_POSITION=:i and RDB$RELATION_NAME=:tablename) is not null) " + 
                                        "then execute procedure repl_update_data(:tablename, (select RDB$FIELD_NAME from RDB$RELATION_FIELDS where RDB$FIELD_POSITION=:i and RDB$RELATION_NAME=:tablename), :colunPK, :ID) returning_values string; " +
                                        "if(string is null) then string = 'is null'; else string = replace(string, ';', ' '); " +
                                        "if(element = '') then if((select RDB$FIELD_NAME from RDB$RELATION_FIELDS where RDB$FIELD_POSITION=:i and RDB$RELATION_NAME=:tablename) is not null)" +
                                            " then element = string; else element = element; " +
                                        " else" + 
                                            " if((select RDB$FIELD_NAME from RDB$RELATION_FIELDS where RDB$FIELD_POSITION=:i and RDB$RELATION_NAME=:tablename) is not null)" + 
                                            " then element = element ||' ; '|| string; " +
                                            " else element = element; " +
                                        " i = i + 1; end insert into REPL_INSERT values(0,:tablename, :colunPK, :ID, :cols, :element); end;");
                    // The loop walks RDB$FIELD_POSITION from 0 up to and including the largest
                    // RDB$FIELD_ID of the table. A table whose largest field id is 4 gives five
                    // passes, i = 0 to 4. A position with no column yields NULL from the catalog
                    // subquery and adds nothing. Only the execute procedure call is under the
                    // first THEN. The NULL/semicolon step and the append step run on every pass,
                    // which is why the append repeats the same catalog test. Each pass can run the
                    // catalog lookup up to four times.
                    stmt.executeUpdate("CREATE OR ALTER trigger NFE_DUPLICATAS_INS for NFE_DUPLICATAS " +
                                    "active after insert position 0 AS " +
                                    "declare variable tablename varchar(255); " +
                                    "declare variable colunPK varchar(255); " +
                                    "declare variable ID int; " +
                                    "declare variable tablesize int; " +
                                    "declare variable cols varchar(32765); " +
                                    "declare variable i int = 0; " +
                                    "declare variable string varchar(32765) = ''; " +
                                    "declare variable element varchar(32765) = ''; " +
                                    "begin " +
                                        "tablename = 'NFE_DUPLICATAS'; " +
                                        "colunPK = 'NFE_DUPLI_ID'; " +
                                        "ID = new.NFE_DUPLI_ID; " +
                                        "tablesize = (select MAX(RDB$FIELD_ID) from RDB$RELATION_FIELDS where RDB$RELATION_NAME = :tablename); " +
                                        "cols = (select replace(list(trim(RDB$FIELD_NAME)), ',', ';') from RDB$RELATION_FIELDS where RDB$RELATION_NAME = :tablename); " +
                                        "while(i <= tablesize) do  begin" + " if((select RDB$FIELD_NAME from RDB$RELATION_FIELDS where RDB$FIELD_POSITION=:i and RDB$RELATION_NAME=:tablename) is not null) " + 
                                        "then execute procedure repl_update_data(:tablename, (select RDB$FIELD_NAME from RDB$RELATION_FIELDS where RDB$FIELD_POSITION=:i and RDB$RELATION_NAME=:tablename), :colunPK, :ID) returning_values string; " +
                                        "if(string is null) then string = 'is null'; else string = replace(string, ';', ' '); " +
                                        "if(element = '') then if((select RDB$FIELD_NAME from RDB$RELATION_FIELDS where RDB$FIELD_POSITION=:i and RDB$RELATION_NAME=:tablename) is not null)" +
                                            " then element = string; else element = element; " +
                                        " else" + 
                                            " if((select RDB$FIELD_NAME from RDB$RELATION_FIELDS where RDB$FIELD_POSITION=:i and RDB$RELATION_NAME=:tablename) is not null)" + 
                                            " then element = element ||' ; '|| string; " +
                                            " else element = element; " +
                                        " i = i + 1; end insert into REPL_INSERT values(0,:tablename, :colunPK, :ID, :cols, :element); end;");
                    // A NULL value is written as the text 'is null' because || with NULL gives
                    // NULL: one NULL column would otherwise turn the whole element into NULL. The
                    // insert into the NOT NULL value column would then fail. Semicolons inside a
                    // value become spaces so they cannot be mistaken for the ';' that splits cols
                    // or the ' ; ' that splits element. For example 'a;b' is stored as 'a b'.
                    // Values are appended with ' ; ' between them, and the first value found
                    // starts element without a leading separator.
                    stmt.executeUpdate("CREATE OR ALTER trigger NFE_EMISSOR_INS for NFE_EMISSOR " +
                                    "active after insert position 0 AS " +
                                    "declare variable tablename varchar(255); " +
                                    "declare variable colunPK varchar(255); " +
                                    "declare variable ID int; " +
                                    "declare variable tablesize int; " +
                                    "declare variable cols varchar(32765); " +
                                    "declare variable i int = 0; " +
                                    "declare variable string varchar(32765) = ''; " +
                                    "declare variable element varchar(32765) = ''; " +
                                    "begin " +
                                        "tablename = 'NFE_EMISSOR'; " +
                                        "colunPK = 'NFE_EMISSOR_ID'; " +
                                        "ID = new.NFE_EMISSOR_ID; " +
                                        "tablesize = (select MAX(RDB$FIELD_ID) from RDB$RELATION_FIELDS where RDB$RELATION_NAME = :tablename); " +
                                        "cols = (select replace(list(trim(RDB$FIELD_NAME)), ',', ';') from RDB$RELATION_FIELDS where RDB$RELATION_NAME = :tablename); " +
                                        "while(i <= tablesize) do  begin" + " if((select RDB$FIELD_NAME from RDB$RELATION_FIELDS where RDB$FIELD_POSITION=:i and RDB$RELATION_NAME=:tablename) is not null) " + 
                                        "then execute procedure repl_update_data(:tablename, (select RDB$FIELD_NAME from RDB$RELATION_FIELDS where RDB$FIELD_POSITION=:i and RDB$RELATION_NAME=:tablename), :colunPK, :ID) returning_values string; " +
                                        "if(string is null) then string = 'is null'; else string = replace(string, ';', ' '); " +
                                        "if(element = '') then if((select RDB$FIELD_NAME from RDB$RELATION_FIELDS where RDB$FIELD_POSITION=:i and RDB$RELATION_NAME=:tablename) is not null)" +
                                            " then element = string; else element = element; " +
                                        " else" + 
                                            " if((select RDB$FIELD_NAME from RDB$RELATION_FIELDS where RDB$FIELD_POSITION=:i and RDB$RELATION_NAME=:tablename) is not null)" + 
                                            " then element = element ||' ; '|| string; " +
                                            " else element = element; " +
                                        " i = i + 1; end insert into REPL_INSERT values(0,:tablename, :colunPK, :ID, :cols, :element); end;");
                    // The key column name is used twice and must match the table's real column
                    // exactly, including the trailing underscore of NFE_PROD_ID_. Once as the text
                    // in colunPK, which is passed to repl_update_data, and once as
                    // new.NFE_PROD_ID_. If the new. column does not exist, CREATE OR ALTER fails,
                    // and every trigger after this one is left uncreated or unchanged on that run.
                    stmt.executeUpdate("CREATE OR ALTER trigger NFE_PRODUTOS_INS for NFE_PRODUTOS " +
                                    "active after insert position 0 AS " +
                                    "declare variable tablename varchar(255); " +
                                    "declare variable colunPK varchar(255); " +
                                    "declare variable ID int; " +
                                    "declare variable tablesize int; " +
                                    "declare variable cols varchar(32765); " +
                                    "declare variable i int = 0; " +
                                    "declare variable string varchar(32765) = ''; " +
                                    "declare variable element varchar(32765) = ''; " +
                                    "begin " +
                                        "tablename = 'NFE_PRODUTOS'; " +
                                        "colunPK = 'NFE_PROD_ID_'; " +
                                        "ID = new.NFE_PROD_ID_; " +
                                        "tablesize = (select MAX(RDB$FIELD_ID) from RDB$RELATION_FIELDS where RDB$RELATION_NAME = :tablename); " +
                                        "cols = (select replace(list(trim(RDB$FIELD_NAME)), ',', ';') from RDB$RELATION_FIELDS where RDB$RELATION_NAME = :tablename); " +
                                        "while(i <= tablesize) do  begin" + " if((select RDB$FIELD_NAME from RDB$RELATION_FIELDS where RDB$FIELD_POSITION=:i and RDB$RELATION_NAME=:tablename) is not null) "
                                            + "then execute procedure repl_update_data(:tablename, (select RDB$FIELD_NAME from RDB$RELATION_FIELDS where RDB$FIELD_POSITION=:i and RDB$RELATION_NAME=:tablename), :colunPK, :ID) returning_values string; " +
                                        "if(string is null) then string = 'is null'; else string = replace(string, ';', ' '); " +
                                        "if(element = '') then if((select RDB$FIELD_NAME from RDB$RELATION_FIELDS where RDB$FIELD_POSITION=:i and RDB$RELATION_NAME=:tablename) is not null)" +
                                            " then element = string; else element = element; " +
                                        " else" + 
                                            " if((select RDB$FIELD_NAME from RDB$RELATION_FIELDS where RDB$FIELD_POSITION=:i and RDB$RELATION_NAME=:tablename) is not null)" + 
                                            " then element = element ||' ; '|| string; " +
                                            " else element = element; " +
                                        " i = i + 1; end insert into REPL_INSERT values(0,:tablename, :colunPK, :ID, :cols, :element); end;");
                    // These triggers run inside the insert on their table, so any error in them
                    // also fails the insert that fired them. That covers a key that does not
                    // convert to the ID variable, text past a variable's length, a missing
                    // repl_update_data, and a REPL_INSERT key that cannot be built. Here the key
                    // column is NFE_REF_ID, read as int.
                    stmt.executeUpdate("CREATE OR ALTER trigger NFE_REFERENCIADA_INS for NFE_REFERENCIADA " +
                                    "active after insert position 0 AS " +
                                    "declare variable tablename varchar(255); " +
                                    "declare variable colunPK varchar(255); " +
                                    "declare variable ID int; " +
                                    "declare variable tablesize int; " +
                                    "declare variable cols varchar(32765); " +
                                    "declare variable i int = 0; " +
                                    "declare variable string varchar(32765) = ''; " +
                                    "declare variable element varchar(32765) = ''; " +
                                    "begin " +
                                        "tablename = 'NFE_REFERENCIADA'; " +
                                        "colunPK = 'NFE_REF_ID'; " +
                                        "ID = new.NFE_REF_ID; " +
                                        "tablesize = (select MAX(RDB$FIELD_ID) from RDB$RELATION_FIELDS where RDB$RELATION_NAME = :tablename); " +
                                        "cols = (select replace(list(trim(RDB$FIELD_NAME)), ',', ';') from RDB$RELATION_FIELDS where RDB$RELATION_NAME = :tablename); " +
                                        "while(i <= tablesize) do  begin" + " if((select RDB$FIELD_NAME from RDB$RELATION_FIELDS where RDB$FIELD_POSITION=:i and RDB$RELATION_NAME=:tablename) is not null) "
                                            + "then execute procedure repl_update_data(:tablename, (select RDB$FIELD_NAME from RDB$RELATION_FIELDS where RDB$FIELD_POSITION=:i and RDB$RELATION_NAME=:tablename), :colunPK, :ID) returning_values string; " +
                                        "if(string is null) then string = 'is null'; else string = replace(string, ';', ' '); " +
                                        "if(element = '') then if((select RDB$FIELD_NAME from RDB$RELATION_FIELDS where RDB$FIELD_POSITION=:i and RDB$RELATION_NAME=:tablename) is not null)" +
                                            " then element = string; else element = element; " +
                                        " else" + 
                                            " if((select RDB$FIELD_NAME from RDB$RELATION_FIELDS where RDB$FIELD_POSITION=:i and RDB$RELATION_NAME=:tablename) is not null)" + 
                                            " then element = element ||' ; '|| string; " +
                                            " else element = element; " +
                                        " i = i + 1; end insert into REPL_INSERT values(0,:tablename, :colunPK, :ID, :cols, :element); end;");
                    // CREATE OR ALTER replaces the body on every run, so changes to this template
                    // reach existing databases on the next call. Any hand edit to these triggers
                    // in the database is overwritten. Here the key column is NFE_STAT_ID, read as
                    // int.
                    stmt.executeUpdate("CREATE OR ALTER trigger NFE_STATUS_INS for NFE_STATUS " +
                                    "active after insert position 0 AS " +
                                    "declare variable tablename varchar(255); " +
                                    "declare variable colunPK varchar(255); " +
                                    "declare variable ID int; " +
                                    "declare variable tablesize int; " +
                                    "declare variable cols varchar(32765); " +
                                    "declare variable i int = 0; " +
                                    "declare variable string varchar(32765) = ''; " +
                                    "declare variable element varchar(32765) = ''; " +
                                    "begin " +
                                        "tablename = 'NFE_STATUS'; " +
                                        "colunPK = 'NFE_STAT_ID'; " +
                                        "ID = new.NFE_STAT_ID; " +
                                        "tablesize = (select MAX(RDB$FIELD_ID) from RDB$RELATION_FIELDS where RDB$RELATION_NAME = :tablename); " +
                                        "cols = (select replace(list(trim(RDB$FIELD_NAME)), ',', ';') from RDB$RELATION_FIELDS where RDB$RELATION_NAME = :tablename); " +
                                        "while(i <= tablesize) do  begin" + " if((select RDB$FIELD_NAME from RDB$RELATION_FIELDS where RDB$FIELD_POSITION=:i and RDB$RELATION_NAME=:tablename) is not null) "
                                            + "then execute procedure repl_update_data(:tablename, (select RDB$FIELD_NAME from RDB$RELATION_FIELDS where RDB$FIELD_POSITION=:i and RDB$RELATION_NAME=:tablename), :colunPK, :ID) returning_values string; " +
                                        "if(string is null) then string = 'is null'; else string = replace(string, ';', ' '); " +
                                        "if(element = '') then if((select RDB$FIELD_NAME from RDB$RELATION_FIELDS where RDB$FIELD_POSITION=:i and RDB$RELATION_NAME=:tablename) is not null)" +
                                            " then element = string; else element = element; " +
                                        " else" + 
                                            " if((select RDB$FIELD_NAME from RDB$RELATION_FIELDS where RDB$FIELD_POSITION=:i and RDB$RELATION_NAME=:tablename) is not null)" + 
                                            " then element = element ||' ; '|| string; " +
                                            " else element = element; " +
                                        " i = i + 1; end insert into REPL_INSERT values(0,:tablename, :colunPK, :ID, :cols, :element); end;");
                    // The catalog stores field names as padded fixed-length text. trim keeps the
                    // padding out of cols, and LIST joins the names with ',', which replace turns
                    // into ';'. The values passed to repl_update_data come straight from the
                    // catalog without trim. Here the key column is NFE_TP_PAG_ID, read as int.
                    stmt.executeUpdate("CREATE OR ALTER trigger NFE_TIPOS_PAGAMENTOS_INS for NFE_TIPOS_PAGAMENTOS " +
                                    "active after insert position 0 AS " +
                                    "declare variable tablename varchar(255); " +
                                    "declare variable colunPK varchar(255); " +
                                    "declare variable ID int; " +
                                    "declare variable tablesize int; " +
                                    "declare variable cols varchar(32765); " +
                                    "declare variable i int = 0; " +
                                    "declare variable string varchar(32765) = ''; " +
                                    "declare variable element varchar(32765) = ''; " +
                                    "begin " +
                                        "tablename = 'NFE_TIPOS_PAGAMENTOS'; " +
                                        "colunPK = 'NFE_TP_PAG_ID'; " +
                                        "ID = new.NFE_TP_PAG_ID; " +
                                        "tablesize = (select MAX(RDB$FIELD_ID) from RDB$RELATION_FIELDS where RDB$RELATION_NAME = :tablename); " +
                                        "cols = (select replace(list(trim(RDB$FIELD_NAME)), ',', ';') from RDB$RELATION_FIELDS where RDB$RELATION_NAME = :tablename); " +
                                        "while(i <= tablesize) do  begin" + " if((select RDB$FIELD_NAME from RDB$RELATION_FIELDS where RDB$FIELD_POSITION=:i and RDB$RELATION_NAME=:tablename) is not null) "
                                            + "then execute procedure repl_update_data(:tablename, (select RDB$FIELD_NAME from RDB$RELATION_FIELDS where RDB$FIELD_POSITION=:i and RDB$RELATION_NAME=:tablename), :colunPK, :ID) returning_values string; " +
                                        "if(string is null) then string = 'is null'; else string = replace(string, ';', ' '); " +
                                        "if(element = '') then if((select RDB$FIELD_NAME from RDB$RELATION_FIELDS where RDB$FIELD_POSITION=:i and RDB$RELATION_NAME=:tablename) is not null)" +
                                            " then element = string; else element = element; " +
                                        " else" + 
                                            " if((select RDB$FIELD_NAME from RDB$RELATION_FIELDS where RDB$FIELD_POSITION=:i and RDB$RELATION_NAME=:tablename) is not null)" + 
                                            " then element = element ||' ; '|| string; " +
                                            " else element = element; " +
                                        " i = i + 1; end insert into REPL_INSERT values(0,:tablename, :colunPK, :ID, :cols, :element); end;");
                    // cols, string and element are limited to 32765 characters. A row whose joined
                    // values go past that raises a truncation error and fails the insert on
                    // NFE_TRANSPORTADORA. Key column NFE_TRANS_ID, read as int.
                    stmt.executeUpdate("CREATE OR ALTER trigger NFE_TRANSPORTADORA_INS for NFE_TRANSPORTADORA " +
                                    "active after insert position 0 AS " +
                                    "declare variable tablename varchar(255); " +
                                    "declare variable colunPK varchar(255); " +
                                    "declare variable ID int; " +
                                    "declare variable tablesize int; " +
                                    "declare variable cols varchar(32765); " +
                                    "declare variable i int = 0; " +
                                    "declare variable string varchar(32765) = ''; " +
                                    "declare variable element varchar(32765) = ''; " +
                                    "begin " +
                                        "tablename = 'NFE_TRANSPORTADORA'; " +
                                        "colunPK = 'NFE_TRANS_ID'; " +
                                        "ID = new.NFE_TRANS_ID; " +
                                        "tablesize = (select MAX(RDB$FIELD_ID) from RDB$RELATION_FIELDS where RDB$RELATION_NAME = :tablename); " +
                                        "cols = (select replace(list(trim(RDB$FIELD_NAME)), ',', ';') from RDB$RELATION_FIELDS where RDB$RELATION_NAME = :tablename); " +
                                        "while(i <= tablesize) do  begin" + " if((select RDB$FIELD_NAME from RDB$RELATION_FIELDS where RDB$FIELD_POSITION=:i and RDB$RELATION_NAME=:tablename) is not null) "
                                            + "then execute procedure repl_update_data(:tablename, (select RDB$FIELD_NAME from RDB$RELATION_FIELDS where RDB$FIELD_POSITION=:i and RDB$RELATION_NAME=:tablename), :colunPK, :ID) returning_values string; " +
                                        "if(string is null) then string = 'is null'; else string = replace(string, ';', ' '); " +
                                        "if(element = '') then if((select RDB$FIELD_NAME from RDB$RELATION_FIELDS where RDB$FIELD_POSITION=:i and RDB$RELATION_NAME=:tablename) is not null)" +
                                            " then element = string; else element = element; " +
                                        " else" + 
                                            " if((select RDB$FIELD_NAME from RDB$RELATION_FIELDS where RDB$FIELD_POSITION=:i and RDB$RELATION_NAME=:tablename) is not null)" + 
                                            " then element = element ||' ; '|| string; " +
                                            " else element = element; " +
                                        " i = i + 1; end insert into REPL_INSERT values(0,:tablename, :colunPK, :ID, :cols, :element); end;");
                    // With ID declared int, a key that is not a whole number within INTEGER range
                    // fails to convert, and the insert on the table fails with it. Key column
                    // NFE_VOL_ID.
                    stmt.executeUpdate("CREATE OR ALTER trigger NFE_VOLUMES_INS for NFE_VOLUMES " +
                                    "active after insert position 0 AS " +
                                    "declare variable tablename varchar(255); " +
                                    "declare variable colunPK varchar(255); " +
                                    "declare variable ID int; " +
                                    "declare variable tablesize int; " +
                                    "declare variable cols varchar(32765); " +
                                    "declare variable i int = 0; " +
                                    "declare variable string varchar(32765) = ''; " +
                                    "declare variable element varchar(32765) = ''; " +
                                    "begin " +
                                        "tablename = 'NFE_VOLUMES'; " +
                                        "colunPK = 'NFE_VOL_ID'; " +
                                        "ID = new.NFE_VOL_ID; " +
                                        "tablesize = (select MAX(RDB$FIELD_ID) from RDB$RELATION_FIELDS where RDB$RELATION_NAME = :tablename); " +
                                        "cols = (select replace(list(trim(RDB$FIELD_NAME)), ',', ';') from RDB$RELATION_FIELDS where RDB$RELATION_NAME = :tablename); " +
                                        "while(i <= tablesize) do  begin" + " if((select RDB$FIELD_NAME from RDB$RELATION_FIELDS where RDB$FIELD_POSITION=:i and RDB$RELATION_NAME=:tablename) is not null) "
                                            + "then execute procedure repl_update_data(:tablename, (select RDB$FIELD_NAME from RDB$RELATION_FIELDS where RDB$FIELD_POSITION=:i and RDB$RELATION_NAME=:tablename), :colunPK, :ID) returning_values string; " +
                                        "if(string is null) then string = 'is null'; else string = replace(string, ';', ' '); " +
                                        "if(element = '') then if((select RDB$FIELD_NAME from RDB$RELATION_FIELDS where RDB$FIELD_POSITION=:i and RDB$RELATION_NAME=:tablename) is not null)" +
                                            " then element = string; else element = element; " +
                                        " else" + 
                                            " if((select RDB$FIELD_NAME from RDB$RELATION_FIELDS where RDB$FIELD_POSITION=:i and RDB$RELATION_NAME=:tablename) is not null)" + 
                                            " then element = element ||' ; '|| string; " +
                                            " else element = element; " +
                                        " i = i + 1; end insert into REPL_INSERT values(0,:tablename, :colunPK, :ID, :cols, :element); end;");
                    //VENDAS
                    stmt.executeUpdate("CREATE OR ALTER trigger VENDAS_INS for VENDAS " +
                                        "active after insert position 0 AS " +
                                        "declare variable tablename varchar(255); " +
                                        "declare variable colunPK varchar(255); " +
                                        "declare variable ID int; " +
                                        "declare variable tablesize int; " +
                                        "declare variable cols varchar(32765); " +
                                        "declare variable i int = 0; " +
                                        "declare variable string varchar(32765) = ''; " +
                                        "declare variable element varchar(32765) = ''; " +
                                        "begin " +
                                            "tablename = 'VENDAS'; " +
                                            "colunPK = 'VENDA_ID'; " +
                                            "ID = new.VENDA_ID; " +
                                            "tablesize = (select MAX(RDB$FIELD_ID) from RDB$RELATION_FIELDS where RDB$RELATION_NAME = :tablename); " +
                                            "cols = (select replace(list(trim(RDB$FIELD_NAME)), ',', ';') from RDB$RELATION_FIELDS where RDB$RELATION_NAME = :tablename); " +
                                            "while(i <= tablesize) do  begin" + " if((select RDB$FIELD_NAME from RDB$RELATION_FIELDS where RDB$FIELD_POSITION=:i and RDB$RELATION_NAME=:tablename) is not null) "
                                                + "then execute procedure repl_update_data(:tablename, (select RDB$FIELD_NAME from RDB$RELATION_FIELDS where RDB$FIELD_POSITION=:i and RDB$RELATION_NAME=:tablename), :colunPK, :ID) returning_values string; " +
                                            "if(string is null) then string = 'is null'; else string = replace(string, ';', ' '); " +
                                            "if(element = '') then if((select RDB$FIELD_NAME from RDB$RELATION_FIELDS where RDB$FIELD_POSITION=:i and RDB$RELATION_NAME=:tablename) is not null)" +
                                                " then element = string; else element = element; " +
                                            " else" + 
                                                " if((select RDB$FIELD_NAME from RDB$RELATION_FIELDS where RDB$FIELD_POSITION=:i and RDB$RELATION_NAME=:tablename) is not null)" + 
                                                " then element = element ||' ; '|| string; " +
                                                " else element = element; " +
                                            " i = i + 1; end insert into REPL_INSERT values(0,:tablename, :colunPK, :ID, :cols, :element); end;");
                    // Declared after insert, so new.VENDA_PROD_ID already holds the value as
                    // stored, including any key a before-insert trigger assigned. The trigger has
                    // no effect on the row itself.
                    stmt.executeUpdate("CREATE OR ALTER trigger VENDAS_PRODUTOS_INS for VENDAS_PRODUTOS " +
                                        "active after insert position 0 AS " +
                                        "declare variable tablename varchar(255); " +
                                        "declare variable colunPK varchar(255); " +
                                        "declare variable ID int; " +
                                        "declare variable tablesize int; " +
                                        "declare variable cols varchar(32765); " +
                                        "declare variable i int = 0; " +
                                        "declare variable string varchar(32765) = ''; " +
                                        "declare variable element varchar(32765) = ''; " +
                                        "begin " +
                                            "tablename = 'VENDAS_PRODUTOS'; " +
                                            "colunPK = 'VENDA_PROD_ID'; " +
                                            "ID = new.VENDA_PROD_ID; " +
                                            "tablesize = (select MAX(RDB$FIELD_ID) from RDB$RELATION_FIELDS where RDB$RELATION_NAME = :tablename); " +
                                            "cols = (select replace(list(trim(RDB$FIELD_NAME)), ',', ';') from RDB$RELATION_FIELDS where RDB$RELATION_NAME = :tablename); " +
                                            "while(i <= tablesize) do  begin" + " if((select RDB$FIELD_NAME from RDB$RELATION_FIELDS where RDB$FIELD_POSITION=:i and RDB$RELATION_NAME=:tablename) is not null) "
                                                + "then execute procedure repl_update_data(:tablename, (select RDB$FIELD_NAME from RDB$RELATION_FIELDS where RDB$FIELD_POSITION=:i and RDB$RELATION_NAME=:tablename), :colunPK, :ID) returning_values string; " +
                                            "if(string is null) then string = 'is null'; else string = replace(string, ';', ' '); " +
                                            "if(element = '') then if((select RDB$FIELD_NAME from RDB$RELATION_FIELDS where RDB$FIELD_POSITION=:i and RDB$RELATION_NAME=:tablename) is not null)" +
                                                " then element = string; else element = element; " +
                                            " else" + 
                                                " if((select RDB$FIELD_NAME from RDB$RELATION_FIELDS where RDB$FIELD_POSITION=:i and RDB$RELATION_NAME=:tablename) is not null)" + 
                                                " then element = element ||' ; '|| string; " +
                                                " else element = element; " +
                                            " i = i + 1; end insert into REPL_INSERT values(0,:tablename, :colunPK, :ID, :cols, :element); end;");
                    // repl_update_data is called once per column for every inserted row, plus the
                    // catalog lookups per position. A multi-row insert into VENDAS_FORMAS_PAG pays
                    // this cost for each row. Key column VENDA_F_PAG_ID, read as int.
                    stmt.executeUpdate("CREATE OR ALTER trigger VENDAS_FORMAS_PAG_INS for VENDAS_FORMAS_PAG " +
                                        "active after insert position 0 AS " +
                                        "declare variable tablename varchar(255); " +
                                        "declare variable colunPK varchar(255); " +
                                        "declare variable ID int; " +
                                        "declare variable tablesize int; " +
                                        "declare variable cols varchar(32765); " +
                                        "declare variable i int = 0; " +
                                        "declare variable string varchar(32765) = ''; " +
                                        "declare variable element varchar(32765) = ''; " +
                                        "begin " +
                                            "tablename = 'VENDAS_FORMAS_PAG'; " +
                                            "colunPK = 'VENDA_F_PAG_ID'; " +
                                            "ID = new.VENDA_F_PAG_ID; " +
                                            "tablesize = (select MAX(RDB$FIELD_ID) from RDB$RELATION_FIELDS where RDB$RELATION_NAME = :tablename); " +
                                            "cols = (select replace(list(trim(RDB$FIELD_NAME)), ',', ';') from RDB$RELATION_FIELDS where RDB$RELATION_NAME = :tablename); " +
                                            "while(i <= tablesize) do  begin" + " if((select RDB$FIELD_NAME from RDB$RELATION_FIELDS where RDB$FIELD_POSITION=:i and RDB$RELATION_NAME=:tablename) is not null) "
                                                + "then execute procedure repl_update_data(:tablename, (select RDB$FIELD_NAME from RDB$RELATION_FIELDS where RDB$FIELD_POSITION=:i and RDB$RELATION_NAME=:tablename), :colunPK, :ID) returning_values string; " +
                                            "if(string is null) then string = 'is null'; else string = replace(string, ';', ' '); " +
                                            "if(element = '') then if((select RDB$FIELD_NAME from RDB$RELATION_FIELDS where RDB$FIELD_POSITION=:i and RDB$RELATION_NAME=:tablename) is not null)" +
                                                " then element = string; else element = element; " +
                                            " else" + 
                                                " if((select RDB$FIELD_NAME from RDB$RELATION_FIELDS where RDB$FIELD_POSITION=:i and RDB$RELATION_NAME=:tablename) is not null)" + 
                                                " then element = element ||' ; '|| string; " +
                                                " else element = element; " +
                                            " i = i + 1; end insert into REPL_INSERT values(0,:tablename, :colunPK, :ID, :cols, :element); end;");
                    //CAIXA
                    stmt.executeUpdate("CREATE OR ALTER trigger CAIXA_SAQUES_INS for CAIXA_SAQUES " +
                                        "active after insert position 0 AS " +
                                        "declare variable tablename varchar(255); " +
                                        "declare variable colunPK varchar(255); " +
                                        "declare variable ID int; " +
                                        "declare variable tablesize int; " +
                                        "declare variable cols varchar(32765); " +
                                        "declare variable i int = 0; " +
                                        "declare variable string varchar(32765) = ''; " +
                                        "declare variable element varchar(32765) = ''; " +
                                        "begin " +
                                            "tablename = 'CAIXA_SAQUES'; " +
                                            "colunPK = 'CAIXA_SAQ_ID'; " +
                                            "ID = new.CAIXA_SAQ_ID; " +
                                            "tablesize = (select MAX(RDB$FIELD_ID) from RDB$RELATION_FIELDS where RDB$RELATION_NAME = :tablename); " +
                                            "cols = (select replace(list(trim(RDB$FIELD_NAME)), ',', ';') from RDB$RELATION_FIELDS where RDB$RELATION_NAME = :tablename); " +
                                            "while(i <= tablesize) do  begin" + " if((select RDB$FIELD_NAME from RDB$RELATION_FIELDS where RDB$FIELD_POSITION=:i and RDB$RELATION_NAME=:tablename) is not null) "
                                                + "then execute procedure repl_update_data(:tablename, (select RDB$FIELD_NAME from RDB$RELATION_FIELDS where RDB$FIELD_POSITION=:i and RDB$RELATION_NAME=:tablename), :colunPK, :ID) returning_values string; " +
                                            "if(string is null) then string = 'is null'; else string = replace(string, ';', ' '); " +
                                            "if(element = '') then if((select RDB$FIELD_NAME from RDB$RELATION_FIELDS where RDB$FIELD_POSITION=:i and RDB$RELATION_NAME=:tablename) is not null)" +
                                                " then element = string; else element = element; " +
                                            " else" + 
                                                " if((select RDB$FIELD_NAME from RDB$RELATION_FIELDS where RDB$FIELD_POSITION=:i and RDB$RELATION_NAME=:tablename) is not null)" + 
                                                " then element = element ||' ; '|| string; " +
                                                " else element = element; " +
                                            " i = i + 1; end insert into REPL_INSERT values(0,:tablename, :colunPK, :ID, :cols, :element); end;");
                    // tablename is compared with RDB$RELATION_NAME, so it must be the upper-case
                    // stored name of the table. Otherwise tablesize and cols come back NULL, the
                    // loop never runs, and the NOT NULL column list rejects the insert. Key column
                    // CAIXA_DEP_ID, read as int.
                    stmt.executeUpdate("CREATE OR ALTER trigger CAIXA_DEPOSITOS_INS for CAIXA_DEPOSITOS " +
                                        "active after insert position 0 AS " +
                                        "declare variable tablename varchar(255); " +
                                        "declare variable colunPK varchar(255); " +
                                        "declare variable ID int; " +
                                        "declare variable tablesize int; " +
                                        "declare variable cols varchar(32765); " +
                                        "declare variable i int = 0; " +
                                        "declare variable string varchar(32765) = ''; " +
                                        "declare variable element varchar(32765) = ''; " +
                                        "begin " +
                                            "tablename = 'CAIXA_DEPOSITOS'; " +
                                            "colunPK = 'CAIXA_DEP_ID'; " +
                                            "ID = new.CAIXA_DEP_ID; " +
                                            "tablesize = (select MAX(RDB$FIELD_ID) from RDB$RELATION_FIELDS where RDB$RELATION_NAME = :tablename); " +
                                            "cols = (select replace(list(trim(RDB$FIELD_NAME)), ',', ';') from RDB$RELATION_FIELDS where RDB$RELATION_NAME = :tablename); " +
                                            "while(i <= tablesize) do  begin" + " if((select RDB$FIELD_NAME from RDB$RELATION_FIELDS where RDB$FIELD_POSITION=:i and RDB$RELATION_NAME=:tablename) is not null) "
                                                + "then execute procedure repl_update_data(:tablename, (select RDB$FIELD_NAME from RDB$RELATION_FIELDS where RDB$FIELD_POSITION=:i and RDB$RELATION_NAME=:tablename), :colunPK, :ID) returning_values string; " +
                                            "if(string is null) then string = 'is null'; else string = replace(string, ';', ' '); " +
                                            "if(element = '') then if((select RDB$FIELD_NAME from RDB$RELATION_FIELDS where RDB$FIELD_POSITION=:i and RDB$RELATION_NAME=:tablename) is not null)" +
                                                " then element = string; else element = element; " +
                                            " else" + 
                                                " if((select RDB$FIELD_NAME from RDB$RELATION_FIELDS where RDB$FIELD_POSITION=:i and RDB$RELATION_NAME=:tablename) is not null)" + 
                                                " then element = element ||' ; '|| string; " +
                                                " else element = element; " +
                                            " i = i + 1; end insert into REPL_INSERT values(0,:tablename, :colunPK, :ID, :cols, :element); end;");
                    //GERAL
                    stmt.executeUpdate("CREATE OR ALTER trigger VENDEDORES_INS for VENDEDORES " +
                                        "active after insert position 0 AS " +
                                        "declare variable tablename varchar(255); " +
                                        "declare variable colunPK varchar(255); " +
                                        "declare variable ID int; " +
                                        "declare variable tablesize int; " +
                                        "declare variable cols varchar(32765); " +
                                        "declare variable i int = 0; " +
                                        "declare variable string varchar(32765) = ''; " +
                                        "declare variable element varchar(32765) = ''; " +
                                        "begin " +
                                            "tablename = 'VENDEDORES'; " +
                                            "colunPK = 'VENDEDOR_ID'; " +
                                            "ID = new.VENDEDOR_ID; " +
                                            "tablesize = (select MAX(RDB$FIELD_ID) from RDB$RELATION_FIELDS where RDB$RELATION_NAME = :tablename); " +
                                            "cols = (select replace(list(trim(RDB$FIELD_NAME)), ',', ';') from RDB$RELATION_FIELDS where RDB$RELATION_NAME = :tablename); " +
                                            "while(i <= tablesize) do  begin" + " if((select RDB$FIELD_NAME from RDB$RELATION_FIELDS where RDB$FIELD_POSITION=:i and RDB$RELATION_NAME=:tablename) is not null) "
                                                + "then execute procedure repl_update_data(:tablename, (select RDB$FIELD_NAME from RDB$RELATION_FIELDS where RDB$FIELD_POSITION=:i and RDB$RELATION_NAME=:tablename), :colunPK, :ID) returning_values string; " +
                                            "if(string is null) then string = 'is null'; else string = replace(string, ';', ' '); " +
                                            "if(element = '') then if((select RDB$FIELD_NAME from RDB$RELATION_FIELDS where RDB$FIELD_POSITION=:i and RDB$RELATION_NAME=:tablename) is not null)" +
                                                " then element = string; else element = element; " +
                                            " else" + 
                                                " if((select RDB$FIELD_NAME from RDB$RELATION_FIELDS where RDB$FIELD_POSITION=:i and RDB$RELATION_NAME=:tablename) is not null)" + 
                                                " then element = element ||' ; '|| string; " +
                                                " else element = element; " +
                                            " i = i + 1; end insert into REPL_INSERT values(0,:tablename, :colunPK, :ID, :cols, :element); end;");
                    // Same template for TABELA_PRECOS. The literal table name, the colunPK text
                    // and the new. column must all name this table and its key column
                    // TABELA_PRECO_ID, read as int.
                    stmt.executeUpdate("CREATE OR ALTER trigger TABELA_PRECOS_INS for TABELA_PRECOS " +
                                        "active after insert position 0 AS " +
                                        "declare variable tablename varchar(255); " +
                                        "declare variable colunPK varchar(255); " +
                                        "declare variable ID int; " +
                                        "declare variable tablesize int; " +
                                        "declare variable cols varchar(32765); " +
                                        "declare variable i int = 0; " +
                                        "declare variable string varchar(32765) = ''; " +
                                        "declare variable element varchar(32765) = ''; " +
                                        "begin " +
                                            "tablename = 'TABELA_PRECOS'; " +
                                            "colunPK = 'TABELA_PRECO_ID'; " +
                                            "ID = new.TABELA_PRECO_ID; " +
                                            "tablesize = (select MAX(RDB$FIELD_ID) from RDB$RELATION_FIELDS where RDB$RELATION_NAME = :tablename); " +
                                            "cols = (select replace(list(trim(RDB$FIELD_NAME)), ',', ';') from RDB$RELATION_FIELDS where RDB$RELATION_NAME = :tablename); " +
                                            "while(i <= tablesize) do  begin" + " if((select RDB$FIELD_NAME from RDB$RELATION_FIELDS where RDB$FIELD_POSITION=:i and RDB$RELATION_NAME=:tablename) is not null) "
                                                + "then execute procedure repl_update_data(:tablename, (select RDB$FIELD_NAME from RDB$RELATION_FIELDS where RDB$FIELD_POSITION=:i and RDB$RELATION_NAME=:tablename), :colunPK, :ID) returning_values string; " +
                                            "if(string is null) then string = 'is null'; else string = replace(string, ';', ' '); " +
                                            "if(element = '') then if((select RDB$FIELD_NAME from RDB$RELATION_FIELDS where RDB$FIELD_POSITION=:i and RDB$RELATION_NAME=:tablename) is not null)" +
                                                " then element = string; else element = element; " +
                                            " else" + 
                                                " if((select RDB$FIELD_NAME from RDB$RELATION_FIELDS where RDB$FIELD_POSITION=:i and RDB$RELATION_NAME=:tablename) is not null)" + 
                                                " then element = element ||' ; '|| string; " +
                                                " else element = element; " +
                                            " i = i + 1; end insert into REPL_INSERT values(0,:tablename, :colunPK, :ID, :cols, :element); end;");
                    // Same template for CLIENTES, key column CLIENTE_ID read as int. The logged
                    // key is stored in PARAMETER_ID as text.
                    stmt.executeUpdate("CREATE OR ALTER trigger CLIENTES_INS for CLIENTES " +
                                        "active after insert position 0 AS " +
                                        "declare variable tablename varchar(255); " +
                                        "declare variable colunPK varchar(255); " +
                                        "declare variable ID int; " +
                                        "declare variable tablesize int; " +
                                        "declare variable cols varchar(32765); " +
                                        "declare variable i int = 0; " +
                                        "declare variable string varchar(32765) = ''; " +
                                        "declare variable element varchar(32765) = ''; " +
                                        "begin " +
                                            "tablename = 'CLIENTES'; " +
                                            "colunPK = 'CLIENTE_ID'; " +
                                            "ID = new.CLIENTE_ID; " +
                                            "tablesize = (select MAX(RDB$FIELD_ID) from RDB$RELATION_FIELDS where RDB$RELATION_NAME = :tablename); " +
                                            "cols = (select replace(list(trim(RDB$FIELD_NAME)), ',', ';') from RDB$RELATION_FIELDS where RDB$RELATION_NAME = :tablename); " +
                                            "while(i <= tablesize) do  begin" + " if((select RDB$FIELD_NAME from RDB$RELATION_FIELDS where RDB$FIELD_POSITION=:i and RDB$RELATION_NAME=:tablename) is not null) "
                                                + "then execute procedure repl_update_data(:tablename, (select RDB$FIELD_NAME from RDB$RELATION_FIELDS where RDB$FIELD_POSITION=:i and RDB$RELATION_NAME=:tablename), :colunPK, :ID) returning_values string; " +
                                            "if(string is null) then string = 'is null'; else string = replace(string, ';', ' '); " +
                                            "if(element = '') then if((select RDB$FIELD_NAME from RDB$RELATION_FIELDS where RDB$FIELD_POSITION=:i and RDB$RELATION_NAME=:tablename) is not null)" +
                                                " then element = string; else element = element; " +
                                            " else" + 
                                                " if((select RDB$FIELD_NAME from RDB$RELATION_FIELDS where RDB$FIELD_POSITION=:i and RDB$RELATION_NAME=:tablename) is not null)" + 
                                                " then element = element ||' ; '|| string; " +
                                                " else element = element; " +
                                            " i = i + 1; end insert into REPL_INSERT values(0,:tablename, :colunPK, :ID, :cols, :element); end;");
                    // Same template for FORMAS_PAGAMENTO, key column FORMA_PAG_ID read as int.
                    stmt.executeUpdate("CREATE OR ALTER trigger FORMAS_PAGAMENTO_INS for FORMAS_PAGAMENTO " +
                                        "active after insert position 0 AS " +
                                        "declare variable tablename varchar(255); " +
                                        "declare variable colunPK varchar(255); " +
                                        "declare variable ID int; " +
                                        "declare variable tablesize int; " +
                                        "declare variable cols varchar(32765); " +
                                        "declare variable i int = 0; " +
                                        "declare variable string varchar(32765) = ''; " +
                                        "declare variable element varchar(32765) = ''; " +
                                        "begin " +
                                            "tablename = 'FORMAS_PAGAMENTO'; " +
                                            "colunPK = 'FORMA_PAG_ID'; " +
                                            "ID = new.FORMA_PAG_ID; " +
                                            "tablesize = (select MAX(RDB$FIELD_ID) from RDB$RELATION_FIELDS where RDB$RELATION_NAME = :tablename); " +
                                            "cols = (select replace(list(trim(RDB$FIELD_NAME)), ',', ';') from RDB$RELATION_FIELDS where RDB$RELATION_NAME = :tablename); " +
                                            "while(i <= tablesize) do  begin" + " if((select RDB$FIELD_NAME from RDB$RELATION_FIELDS where RDB$FIELD_POSITION=:i and RDB$RELATION_NAME=:tablename) is not null) "
                                                + "then execute procedure repl_update_data(:tablename, (select RDB$FIELD_NAME from RDB$RELATION_FIELDS where RDB$FIELD_POSITION=:i and RDB$RELATION_NAME=:tablename), :colunPK, :ID) returning_values string; " +
                                            "if(string is null) then string = 'is null'; else string = replace(string, ';', ' '); " +
                                            "if(element = '') then if((select RDB$FIELD_NAME from RDB$RELATION_FIELDS where RDB$FIELD_POSITION=:i and RDB$RELATION_NAME=:tablename) is not null)" +
                                                " then element = string; else element = element; " +
                                            " else" + 
                                                " if((select RDB$FIELD_NAME from RDB$RELATION_FIELDS where RDB$FIELD_POSITION=:i and RDB$RELATION_NAME=:tablename) is not null)" + 
                                                " then element = element ||' ; '|| string; " +
                                                " else element = element; " +
                                            " i = i + 1; end insert into REPL_INSERT values(0,:tablename, :colunPK, :ID, :cols, :element); end;");
                    // Same template for USERS, key column USER_ID read as int. Every column of the
                    // new row, whatever it holds, is written into REPL_INSERT as text by this
                    // trigger.
                    stmt.executeUpdate("CREATE OR ALTER trigger USERS_INS for USERS " +
                                        "active after insert position 0 AS " +
                                        "declare variable tablename varchar(255); " +
                                        "declare variable colunPK varchar(255); " +
                                        "declare variable ID int; " +
                                        "declare variable tablesize int; " +
                                        "declare variable cols varchar(32765); " +
                                        "declare variable i int = 0; " +
                                        "declare variable string varchar(32765) = ''; " +
                                        "declare variable element varchar(32765) = ''; " +
                                        "begin " +
                                            "tablename = 'USERS'; " +
                                            "colunPK = 'USER_ID'; " +
                                            "ID = new.USER_ID; " +
                                            "tablesize = (select MAX(RDB$FIELD_ID) from RDB$RELATION_FIELDS where RDB$RELATION_NAME = :tablename); " +
                                            "cols = (select replace(list(trim(RDB$FIELD_NAME)), ',', ';') from RDB$RELATION_FIELDS where RDB$RELATION_NAME = :tablename); " +
                                            "while(i <= tablesize) do  begin" + " if((select RDB$FIELD_NAME from RDB$RELATION_FIELDS where RDB$FIELD_POSITION=:i and RDB$RELATION_NAME=:tablename) is not null) "
                                                + "then execute procedure repl_update_data(:tablename, (select RDB$FIELD_NAME from RDB$RELATION_FIELDS where RDB$FIELD_POSITION=:i and RDB$RELATION_NAME=:tablename), :colunPK, :ID) returning_values string; " +
                                            "if(string is null) then string = 'is null'; else string = replace(string, ';', ' '); " +
                                            "if(element = '') then if((select RDB$FIELD_NAME from RDB$RELATION_FIELDS where RDB$FIELD_POSITION=:i and RDB$RELATION_NAME=:tablename) is not null)" +
                                                " then element = string; else element = element; " +
                                            " else" + 
                                                " if((select RDB$FIELD_NAME from RDB$RELATION_FIELDS where RDB$FIELD_POSITION=:i and RDB$RELATION_NAME=:tablename) is not null)" + 
                                                " then element = element ||' ; '|| string; " +
                                                " else element = element; " +
                                            " i = i + 1; end insert into REPL_INSERT values(0,:tablename, :colunPK, :ID, :cols, :element); end;");
                    // Same template for PRODUTOS_GRUPOS, key column PRODUTO_GRUPO_ID read as int.
                    stmt.executeUpdate("CREATE OR ALTER trigger PRODUTOS_GRUPOS_INS for PRODUTOS_GRUPOS " +
                                        "active after insert position 0 AS " +
                                        "declare variable tablename varchar(255); " +
                                        "declare variable colunPK varchar(255); " +
                                        "declare variable ID int; " +
                                        "declare variable tablesize int; " +
                                        "declare variable cols varchar(32765); " +
                                        "declare variable i int = 0; " +
                                        "declare variable string varchar(32765) = ''; " +
                                        "declare variable element varchar(32765) = ''; " +
                                        "begin " +
                                            "tablename = 'PRODUTOS_GRUPOS'; " +
                                            "colunPK = 'PRODUTO_GRUPO_ID'; " +
                                            "ID = new.PRODUTO_GRUPO_ID; " +
                                            "tablesize = (select MAX(RDB$FIELD_ID) from RDB$RELATION_FIELDS where RDB$RELATION_NAME = :tablename); " +
                                            "cols = (select replace(list(trim(RDB$FIELD_NAME)), ',', ';') from RDB$RELATION_FIELDS where RDB$RELATION_NAME = :tablename); " +
                                            "while(i <= tablesize) do  begin" + " if((select RDB$FIELD_NAME from RDB$RELATION_FIELDS where RDB$FIELD_POSITION=:i and RDB$RELATION_NAME=:tablename) is not null) "
                                                + "then execute procedure repl_update_data(:tablename, (select RDB$FIELD_NAME from RDB$RELATION_FIELDS where RDB$FIELD_POSITION=:i and RDB$RELATION_NAME=:tablename), :colunPK, :ID) returning_values string; " +
                                            "if(string is null) then string = 'is null'; else string = replace(string, ';', ' '); " +
                                            "if(element = '') then if((select RDB$FIELD_NAME from RDB$RELATION_FIELDS where RDB$FIELD_POSITION=:i and RDB$RELATION_NAME=:tablename) is not null)" +
                                                " then element = string; else element = element; " +
                                            " else" + 
                                                " if((select RDB$FIELD_NAME from RDB$RELATION_FIELDS where RDB$FIELD_POSITION=:i and RDB$RELATION_NAME=:tablename) is not null)" + 
                                                " then element = element ||' ; '|| string; " +
                                                " else element = element; " +
                                            " i = i + 1; end insert into REPL_INSERT values(0,:tablename, :colunPK, :ID, :cols, :element); end;");
                    // Same template for PRODUTOS_SUBGRUPOS, key column PRODUTO_SUBGRUPO_ID read as
                    // int.
                    stmt.executeUpdate("CREATE OR ALTER trigger PRODUTOS_SUBGRUPOS_INS for PRODUTOS_SUBGRUPOS " +
                                        "active after insert position 0 AS " +
                                        "declare variable tablename varchar(255); " +
                                        "declare variable colunPK varchar(255); " +
                                        "declare variable ID int; " +
                                        "declare variable tablesize int; " +
                                        "declare variable cols varchar(32765); " +
                                        "declare variable i int = 0; " +
                                        "declare variable string varchar(32765) = ''; " +
                                        "declare variable element varchar(32765) = ''; " +
                                        "begin " +
                                            "tablename = 'PRODUTOS_SUBGRUPOS'; " +
                                            "colunPK = 'PRODUTO_SUBGRUPO_ID'; " +
                                            "ID = new.PRODUTO_SUBGRUPO_ID; " +
                                            "tablesize = (select MAX(RDB$FIELD_ID) from RDB$RELATION_FIELDS where RDB$RELATION_NAME = :tablename); " +
                                            "cols = (select replace(list(trim(RDB$FIELD_NAME)), ',', ';') from RDB$RELATION_FIELDS where RDB$RELATION_NAME = :tablename); " +
                                            "while(i <= tablesize) do  begin" + " if((select RDB$FIELD_NAME from RDB$RELATION_FIELDS where RDB$FIELD_POSITION=:i and RDB$RELATION_NAME=:tablename) is not null) "
                                                + "then execute procedure repl_update_data(:tablename, (select RDB$FIELD_NAME from RDB$RELATION_FIELDS where RDB$FIELD_POSITION=:i and RDB$RELATION_NAME=:tablename), :colunPK, :ID) returning_values string; " +
                                            "if(string is null) then string = 'is null'; else string = replace(string, ';', ' '); " +
                                            "if(element = '') then if((select RDB$FIELD_NAME from RDB$RELATION_FIELDS where RDB$FIELD_POSITION=:i and RDB$RELATION_NAME=:tablename) is not null)" +
                                                " then element = string; else element = element; " +
                                            " else" + 
                                                " if((select RDB$FIELD_NAME from RDB$RELATION_FIELDS where RDB$FIELD_POSITION=:i and RDB$RELATION_NAME=:tablename) is not null)" + 
                                                " then element = element ||' ; '|| string; " +
                                                " else element = element; " +
                                            " i = i + 1; end insert into REPL_INSERT values(0,:tablename, :colunPK, :ID, :cols, :element); end;");
                    // Same template for PRODUTOS_UNIDADES, key column PRODUTO_UN_ID read as int.
                    stmt.executeUpdate("CREATE OR ALTER trigger PRODUTOS_UNIDADES_INS for PRODUTOS_UNIDADES " +
                                        "active after insert position 0 AS " +
                                        "declare variable tablename varchar(255); " +
                                        "declare variable colunPK varchar(255); " +
                                        "declare variable ID int; " +
                                        "declare variable tablesize int; " +
                                        "declare variable cols varchar(32765); " +
                                        "declare variable i int = 0; " +
                                        "declare variable string varchar(32765) = ''; " +
                                        "declare variable element varchar(32765) = ''; " +
                                        "begin " +
                                            "tablename = 'PRODUTOS_UNIDADES'; " +
                                            "colunPK = 'PRODUTO_UN_ID'; " +
                                            "ID = new.PRODUTO_UN_ID; " +
                                            "tablesize = (select MAX(RDB$FIELD_ID) from RDB$RELATION_FIELDS where RDB$RELATION_NAME = :tablename); " +
                                            "cols = (select replace(list(trim(RDB$FIELD_NAME)), ',', ';') from RDB$RELATION_FIELDS where RDB$RELATION_NAME = :tablename); " +
                                            "while(i <= tablesize) do  begin" + " if((select RDB$FIELD_NAME from RDB$RELATION_FIELDS where RDB$FIELD_POSITION=:i and RDB$RELATION_NAME=:tablename) is not null) "
                                                + "then execute procedure repl_update_data(:tablename, (select RDB$FIELD_NAME from RDB$RELATION_FIELDS where RDB$FIELD_POSITION=:i and RDB$RELATION_NAME=:tablename), :colunPK, :ID) returning_values string; " +
                                            "if(string is null) then string = 'is null'; else string = replace(string, ';', ' '); " +
                                            "if(element = '') then if((select RDB$FIELD_NAME from RDB$RELATION_FIELDS where RDB$FIELD_POSITION=:i and RDB$RELATION_NAME=:tablename) is not null)" +
                                                " then element = string; else element = element; " +
                                            " else" + 
                                                " if((select RDB$FIELD_NAME from RDB$RELATION_FIELDS where RDB$FIELD_POSITION=:i and RDB$RELATION_NAME=:tablename) is not null)" + 
                                                " then element = element ||' ; '|| string; " +
                                                " else element = element; " +
                                            " i = i + 1; end insert into REPL_INSERT values(0,:tablename, :colunPK, :ID, :cols, :element); end;");
                    // PRODUTOS is the only table whose cols, string and element are text blobs, so
                    // its joined values are not held to the 32765-character limit of the other
                    // triggers. They can still be refused when PARAMETER_QUERY is VARCHAR(25000).
                    stmt.executeUpdate("CREATE OR ALTER trigger PRODUTOS_INS for PRODUTOS " +
                                        "active after insert position 0 AS " +
                                        "declare variable tablename varchar(255); " +
                                        "declare variable colunPK varchar(255); " +
                                        "declare variable ID int; " +
                                        "declare variable tablesize int; " +
                                        "declare variable cols blob sub_type text; " +
                                        "declare variable i int = 0; " +
                                        "declare variable string blob sub_type text = ''; " +
                                        "declare variable element blob sub_type text = ''; " +
                                        "begin " +
                                            "tablename = 'PRODUTOS'; " +
                                            "colunPK = 'PRODUTO_ID'; " +                                    
                                            "ID = new.PRODUTO_ID; " +
                                            "tablesize = (select MAX(RDB$FIELD_ID) from RDB$RELATION_FIELDS where RDB$RELATION_NAME = :tablename); " +
                                            "cols = (select replace(list(trim(RDB$FIELD_NAME)), ',', ';') from RDB$RELATION_FIELDS where RDB$RELATION_NAME = :tablename); " +
                                            "while(i <= tablesize) do  begin" + " if((select RDB$FIELD_NAME from RDB$RELATION_FIELDS where RDB$FIELD_POSITION=:i and RDB$RELATION_NAME=:tablename) is not null) "
                                                + "then execute procedure repl_update_data(:tablename, (select RDB$FIELD_NAME from RDB$RELATION_FIELDS where RDB$FIELD_POSITION=:i and RDB$RELATION_NAME=:tablename), :colunPK, :ID) returning_values string; " +
                                            "if(string is null) then string = 'is null'; else string = replace(string, ';', ' '); " +
                                            "if(element = '') then if((select RDB$FIELD_NAME from RDB$RELATION_FIELDS where RDB$FIELD_POSITION=:i and RDB$RELATION_NAME=:tablename) is not null)" +
                                                " then element = string; else element = element; " +
                                            " else" + 
                                                " if((select RDB$FIELD_NAME from RDB$RELATION_FIELDS where RDB$FIELD_POSITION=:i and RDB$RELATION_NAME=:tablename) is not null)" + 
                                                " then element = element ||' ; '|| string; " +
                                                " else element = element; " +
                                            " i = i + 1; end insert into REPL_INSERT values(0,:tablename, :colunPK, :ID, :cols, :element); end;");
                    // Back to varchar(32765) for cols, string and element, so this table's joined
                    // values are held to that limit. Key column PRODUTO_LOC_EST_ID, read as int.
                    stmt.executeUpdate("CREATE OR ALTER trigger PRODUTOS_LOCAL_ESTOQUE_INS for PRODUTOS_LOCAL_ESTOQUE " +
                                        "active after insert position 0 AS " +
                                        "declare variable tablename varchar(255); " +
                                        "declare variable colunPK varchar(255); " +
                                        "declare variable ID int; " +
                                        "declare variable tablesize int; " +
                                        "declare variable cols varchar(32765); " +
                                        "declare variable i int = 0; " +
                                        "declare variable string varchar(32765) = ''; " +
                                        "declare variable element varchar(32765) = ''; " +
                                        "begin " +
                                            "tablename = 'PRODUTOS_LOCAL_ESTOQUE'; " +
                                            "colunPK = 'PRODUTO_LOC_EST_ID'; " +
                                            "ID = new.PRODUTO_LOC_EST_ID; " +
                                            "tablesize = (select MAX(RDB$FIELD_ID) from RDB$RELATION_FIELDS where RDB$RELATION_NAME = :tablename); " +
                                            "cols = (select replace(list(trim(RDB$FIELD_NAME)), ',', ';') from RDB$RELATION_FIELDS where RDB$RELATION_NAME = :tablename); " +
                                            "while(i <= tablesize) do  begin" + " if((select RDB$FIELD_NAME from RDB$RELATION_FIELDS where RDB$FIELD_POSITION=:i and RDB$RELATION_NAME=:tablename) is not null) "
                                                + "then execute procedure repl_update_data(:tablename, (select RDB$FIELD_NAME from RDB$RELATION_FIELDS where RDB$FIELD_POSITION=:i and RDB$RELATION_NAME=:tablename), :colunPK, :ID) returning_values string; " +
                                            "if(string is null) then string = 'is null'; else string = replace(string, ';', ' '); " +
                                            "if(element = '') then if((select RDB$FIELD_NAME from RDB$RELATION_FIELDS where RDB$FIELD_POSITION=:i and RDB$RELATION_NAME=:tablename) is not null)" +
                                                " then element = string; else element = element; " +
                                            " else" + 
                                                " if((select RDB$FIELD_NAME from RDB$RELATION_FIELDS where RDB$FIELD_POSITION=:i and RDB$RELATION_NAME=:tablename) is not null)" + 
                                                " then element = element ||' ; '|| string; " +
                                                " else element = element; " +
                                            " i = i + 1; end insert into REPL_INSERT values(0,:tablename, :colunPK, :ID, :cols, :element); end;");
                    // From this trigger on, ID is declared char(32) instead of int, so a key value
                    // is held as text padded with spaces to 32 characters. A key of 15 is passed
                    // to repl_update_data and stored in PARAMETER_ID as '15' followed by 30
                    // spaces. A key longer than 32 characters raises a truncation error, which
                    // fails the insert into CONFIGURACOES.
                    stmt.executeUpdate("CREATE OR ALTER trigger CONFIGURACOES_INS for CONFIGURACOES " +
                                        "active after insert position 0 AS " +
                                        "declare variable tablename varchar(255); " +
                                        "declare variable colunPK varchar(255); " +
                                        "declare variable ID char(32); " +
                                        "declare variable tablesize int; " +
                                        "declare variable cols varchar(32765); " +
                                        "declare variable i int = 0; " +
                                        "declare variable string varchar(32765) = ''; " +
                                        "declare variable element varchar(32765) = ''; " +
                                        "begin " +
                                            "tablename = 'CONFIGURACOES'; " +
                                            "colunPK = 'CONFIG_ID'; " +
                                            "ID = new.CONFIG_ID; " +
                                            "tablesize = (select MAX(RDB$FIELD_ID) from RDB$RELATION_FIELDS where RDB$RELATION_NAME = :tablename); " +
                                            "cols = (select replace(list(trim(RDB$FIELD_NAME)), ',', ';') from RDB$RELATION_FIELDS where RDB$RELATION_NAME = :tablename); " +
                                            "while(i <= tablesize) do  begin" + " if((select RDB$FIELD_NAME from RDB$RELATION_FIELDS where RDB$FIELD_POSITION=:i and RDB$RELATION_NAME=:tablename) is not null) "
                                                + "then execute procedure repl_update_data(:tablename, (select RDB$FIELD_NAME from RDB$RELATION_FIELDS where RDB$FIELD_POSITION=:i and RDB$RELATION_NAME=:tablename), :colunPK, :ID) returning_values string; " +
                                            "if(string is null) then string = 'is null'; else string = replace(string, ';', ' '); " +
                                            "if(element = '') then if((select RDB$FIELD_NAME from RDB$RELATION_FIELDS where RDB$FIELD_POSITION=:i and RDB$RELATION_NAME=:tablename) is not null)" +
                                                " then element = string; else element = element; " +
                                            " else" + 
                                                " if((select RDB$FIELD_NAME from RDB$RELATION_FIELDS where RDB$FIELD_POSITION=:i and RDB$RELATION_NAME=:tablename) is not null)" + 
                                                " then element = element ||' ; '|| string; " +
                                                " else element = element; " +
                                            " i = i + 1; end insert into REPL_INSERT values(0,:tablename, :colunPK, :ID, :cols, :element); end;");
                    //ECF PAF
                    stmt.executeUpdate("CREATE OR ALTER trigger MELLETRO_DOCUMENTOS_INS for MELLETRO_DOCUMENTOS " +
                                        "active after insert position 0 AS " +
                                        "declare variable tablename varchar(255); " +
                                        "declare variable colunPK varchar(255); " +
                                        "declare variable ID char(32); " +
                                        "declare variable tablesize int; " +
                                        "declare variable cols varchar(32765); " +
                                        "declare variable i int = 0; " +
                                        "declare variable string varchar(32765) = ''; " +
                                        "declare variable element varchar(32765) = ''; " +
                                        "begin " +
                                            "tablename = 'MELLETRO_DOCUMENTOS'; " +
                                            "colunPK = 'MELLETRO_DOCUMENTOS_ID'; " +
                                            "ID = new.MELLETRO_DOCUMENTOS_ID; " +
                                            "tablesize = (select MAX(RDB$FIELD_ID) from RDB$RELATION_FIELDS where RDB$RELATION_NAME = :tablename); " +
                                            "cols = (select replace(list(trim(RDB$FIELD_NAME)), ',', ';') from RDB$RELATION_FIELDS where RDB$RELATION_NAME = :tablename); " +
                                            "while(i <= tablesize) do  begin" + " if((select RDB$FIELD_NAME from RDB$RELATION_FIELDS where RDB$FIELD_POSITION=:i and RDB$RELATION_NAME=:tablename) is not null) "
                                                + "then execute procedure repl_update_data(:tablename, (select RDB$FIELD_NAME from RDB$RELATION_FIELDS where RDB$FIELD_POSITION=:i and RDB$RELATION_NAME=:tablename), :colunPK, :ID) returning_values string; " +
                                            "if(string is null) then string = 'is null'; else string = replace(string, ';', ' '); " +
                                            "if(element = '') then if((select RDB$FIELD_NAME from RDB$RELATION_FIELDS where RDB$FIELD_POSITION=:i and RDB$RELATION_NAME=:tablename) is not null)" +
                                                " then element = string; else element = element; " +
                                            " else" + 
                                                " if((select RDB$FIELD_NAME from RDB$RELATION_FIELDS where RDB$FIELD_POSITION=:i and RDB$RELATION_NAME=:tablename) is not null)" + 
                                                " then element = element ||' ; '|| string; " +
                                                " else element = element; " +
                                            " i = i + 1; end insert into REPL_INSERT values(0,:tablename, :colunPK, :ID, :cols, :element); end;");
                    // char(32) key, as in every trigger from CONFIGURACOES_INS on. The stored key
                    // keeps its trailing blanks, while int keys from the earlier triggers are
                    // stored without padding. Key column MELLETRO_DOC_BASE_ID.
                    stmt.executeUpdate("CREATE OR ALTER trigger MELLETRO_DOCUMENTO_BASE_INS for MELLETRO_DOCUMENTO_BASE " +
                                        "active after insert position 0 AS " +
                                        "declare variable tablename varchar(255); " +
                                        "declare variable colunPK varchar(255); " +
                                        "declare variable ID char(32); " +
                                        "declare variable tablesize int; " +
                                        "declare variable cols varchar(32765); " +
                                        "declare variable i int = 0; " +
                                        "declare variable string varchar(32765) = ''; " +
                                        "declare variable element varchar(32765) = ''; " +
                                        "begin " +
                                            "tablename = 'MELLETRO_DOCUMENTO_BASE'; " +
                                            "colunPK = 'MELLETRO_DOC_BASE_ID'; " +
                                            "ID = new.MELLETRO_DOC_BASE_ID; " +
                                            "tablesize = (select MAX(RDB$FIELD_ID) from RDB$RELATION_FIELDS where RDB$RELATION_NAME = :tablename); " +
                                            "cols = (select replace(list(trim(RDB$FIELD_NAME)), ',', ';') from RDB$RELATION_FIELDS where RDB$RELATION_NAME = :tablename); " +
                                            "while(i <= tablesize) do  begin" + " if((select RDB$FIELD_NAME from RDB$RELATION_FIELDS where RDB$FIELD_POSITION=:i and RDB$RELATION_NAME=:tablename) is not null) "
                                                + "then execute procedure repl_update_data(:tablename, (select RDB$FIELD_NAME from RDB$RELATION_FIELDS where RDB$FIELD_POSITION=:i and RDB$RELATION_NAME=:tablename), :colunPK, :ID) returning_values string; " +
                                            "if(string is null) then string = 'is null'; else string = replace(string, ';', ' '); " +
                                            "if(element = '') then if((select RDB$FIELD_NAME from RDB$RELATION_FIELDS where RDB$FIELD_POSITION=:i and RDB$RELATION_NAME=:tablename) is not null)" +
                                                " then element = string; else element = element; " +
                                            " else" + 
                                                " if((select RDB$FIELD_NAME from RDB$RELATION_FIELDS where RDB$FIELD_POSITION=:i and RDB$RELATION_NAME=:tablename) is not null)" + 
                                                " then element = element ||' ; '|| string; " +
                                                " else element = element; " +
                                            " i = i + 1; end insert into REPL_INSERT values(0,:tablename, :colunPK, :ID, :cols, :element); end;");
                    // Same template with a char(32) key read from MELLETRO_ESTOQUE_MENSAL_ID. A key
                    // longer than 32 characters fails the insert on the table.
                    stmt.executeUpdate("CREATE OR ALTER trigger MELLETRO_ESTOQUE_MENSAL_INS for MELLETRO_ESTOQUE_MENSAL " +
                                        "active after insert position 0 AS " +
                                        "declare variable tablename varchar(255); " +
                                        "declare variable colunPK varchar(255); " +
                                        "declare variable ID char(32); " +
                                        "declare variable tablesize int; " +
                                        "declare variable cols varchar(32765); " +
                                        "declare variable i int = 0; " +
                                        "declare variable string varchar(32765) = ''; " +
                                        "declare variable element varchar(32765) = ''; " +
                                        "begin " +
                                            "tablename = 'MELLETRO_ESTOQUE_MENSAL'; " +
                                            "colunPK = 'MELLETRO_ESTOQUE_MENSAL_ID'; " +
                                            "ID = new.MELLETRO_ESTOQUE_MENSAL_ID; " +
                                            "tablesize = (select MAX(RDB$FIELD_ID) from RDB$RELATION_FIELDS where RDB$RELATION_NAME = :tablename); " +
                                            "cols = (select replace(list(trim(RDB$FIELD_NAME)), ',', ';') from RDB$RELATION_FIELDS where RDB$RELATION_NAME = :tablename); " +
                                            "while(i <= tablesize) do  begin" + " if((select RDB$FIELD_NAME from RDB$RELATION_FIELDS where RDB$FIELD_POSITION=:i and RDB$RELATION_NAME=:tablename) is not null) "
                                                + "then execute procedure repl_update_data(:tablename, (select RDB$FIELD_NAME from RDB$RELATION_FIELDS where RDB$FIELD_POSITION=:i and RDB$RELATION_NAME=:tablename), :colunPK, :ID) returning_values string; " +
                                            "if(string is null) then string = 'is null'; else string = replace(string, ';', ' '); " +
                                            "if(element = '') then if((select RDB$FIELD_NAME from RDB$RELATION_FIELDS where RDB$FIELD_POSITION=:i and RDB$RELATION_NAME=:tablename) is not null)" +
                                                " then element = string; else element = element; " +
                                            " else" + 
                                                " if((select RDB$FIELD_NAME from RDB$RELATION_FIELDS where RDB$FIELD_POSITION=:i and RDB$RELATION_NAME=:tablename) is not null)" + 
                                                " then element = element ||' ; '|| string; " +
                                                " else element = element; " +
                                            " i = i + 1; end insert into REPL_INSERT values(0,:tablename, :colunPK, :ID, :cols, :element); end;");
                    // Same template with a char(32) key read from MELLETRO_ESTOQUE_P_ID.
                    stmt.executeUpdate("CREATE OR ALTER trigger MELLETRO_ESTOQUE_P_INS for MELLETRO_ESTOQUE_P " +
                                        "active after insert position 0 AS " +
                                        "declare variable tablename varchar(255); " +
                                        "declare variable colunPK varchar(255); " +
                                        "declare variable ID char(32); " +
                                        "declare variable tablesize int; " +
                                        "declare variable cols varchar(32765); " +
                                        "declare variable i int = 0; " +
                                        "declare variable string varchar(32765) = ''; " +
                                        "declare variable element varchar(32765) = ''; " +
                                        "begin " +
                                            "tablename = 'MELLETRO_ESTOQUE_P'; " +
                                            "colunPK = 'MELLETRO_ESTOQUE_P_ID'; " +
                                            "ID = new.MELLETRO_ESTOQUE_P_ID; " +
                                            "tablesize = (select MAX(RDB$FIELD_ID) from RDB$RELATION_FIELDS where RDB$RELATION_NAME = :tablename); " +
                                            "cols = (select replace(list(trim(RDB$FIELD_NAME)), ',', ';') from RDB$RELATION_FIELDS where RDB$RELATION_NAME = :tablename); " +
                                            "while(i <= tablesize) do  begin" + " if((select RDB$FIELD_NAME from RDB$RELATION_FIELDS where RDB$FIELD_POSITION=:i and RDB$RELATION_NAME=:tablename) is not null) "
                                                + "then execute procedure repl_update_data(:tablename, (select RDB$FIELD_NAME from RDB$RELATION_FIELDS where RDB$FIELD_POSITION=:i and RDB$RELATION_NAME=:tablename), :colunPK, :ID) returning_values string; " +
                                            "if(string is null) then string = 'is null'; else string = replace(string, ';', ' '); " +
                                            "if(element = '') then if((select RDB$FIELD_NAME from RDB$RELATION_FIELDS where RDB$FIELD_POSITION=:i and RDB$RELATION_NAME=:tablename) is not null)" +
                                                " then element = string; else element = element; " +
                                            " else" + 
                                                " if((select RDB$FIELD_NAME from RDB$RELATION_FIELDS where RDB$FIELD_POSITION=:i and RDB$RELATION_NAME=:tablename) is not null)" + 
                                                " then element = element ||' ; '|| string; " +
                                                " else element = element; " +
                                            " i = i + 1; end insert into REPL_INSERT values(0,:tablename, :colunPK, :ID, :cols, :element); end;");                    
                    // Same template with a char(32) key read from MELLETRO_REDUCAOZ_ID.
                    stmt.executeUpdate("CREATE OR ALTER trigger MELLETRO_REDUCAOZ_INS for MELLETRO_REDUCAOZ " +
                                        "active after insert position 0 AS " +
                                        "declare variable tablename varchar(255); " +
                                        "declare variable colunPK varchar(255); " +
                                        "declare variable ID char(32); " +
                                        "declare variable tablesize int; " +
                                        "declare variable cols varchar(32765); " +
                                        "declare variable i int = 0; " +
                                        "declare variable string varchar(32765) = ''; " +
                                        "declare variable element varchar(32765) = ''; " +
                                        "begin " +
                                            "tablename = 'MELLETRO_REDUCAOZ'; " +
                                            "colunPK = 'MELLETRO_REDUCAOZ_ID'; " +
                                            "ID = new.MELLETRO_REDUCAOZ_ID; " +
                                            "tablesize = (select MAX(RDB$FIELD_ID) from RDB$RELATION_FIELDS where RDB$RELATION_NAME = :tablename); " +
                                            "cols = (select replace(list(trim(RDB$FIELD_NAME)), ',', ';') from RDB$RELATION_FIELDS where RDB$RELATION_NAME = :tablename); " +
                                            "while(i <= tablesize) do  begin" + " if((select RDB$FIELD_NAME from RDB$RELATION_FIELDS where RDB$FIELD_POSITION=:i and RDB$RELATION_NAME=:tablename) is not null) "
                                                + "then execute procedure repl_update_data(:tablename, (select RDB$FIELD_NAME from RDB$RELATION_FIELDS where RDB$FIELD_POSITION=:i and RDB$RELATION_NAME=:tablename), :colunPK, :ID) returning_values string; " +
                                            "if(string is null) then string = 'is null'; else string = replace(string, ';', ' '); " +
                                            "if(element = '') then if((select RDB$FIELD_NAME from RDB$RELATION_FIELDS where RDB$FIELD_POSITION=:i and RDB$RELATION_NAME=:tablename) is not null)" +
                                                " then element = string; else element = element; " +
                                            " else" + 
                                                " if((select RDB$FIELD_NAME from RDB$RELATION_FIELDS where RDB$FIELD_POSITION=:i and RDB$RELATION_NAME=:tablename) is not null)" + 
                                                " then element = element ||' ; '|| string; " +
                                                " else element = element; " +
                                            " i = i + 1; end insert into REPL_INSERT values(0,:tablename, :colunPK, :ID, :cols, :element); end;");                    
                    // Same template with a char(32) key read from MELLETRO_REDUCAOZ_TOT_ID.
                    stmt.executeUpdate("CREATE OR ALTER trigger MELLETRO_REDUCAOZ_TOT_INS for MELLETRO_REDUCAOZ_TOT " +
                                        "active after insert position 0 AS " +
                                        "declare variable tablename varchar(255); " +
                                        "declare variable colunPK varchar(255); " +
                                        "declare variable ID char(32); " +
                                        "declare variable tablesize int; " +
                                        "declare variable cols varchar(32765); " +
                                        "declare variable i int = 0; " +
                                        "declare variable string varchar(32765) = ''; " +
                                        "declare variable element varchar(32765) = ''; " +
                                        "begin " +
                                            "tablename = 'MELLETRO_REDUCAOZ_TOT'; " +
                                            "colunPK = 'MELLETRO_REDUCAOZ_TOT_ID'; " +
                                            "ID = new.MELLETRO_REDUCAOZ_TOT_ID; " +
                                            "tablesize = (select MAX(RDB$FIELD_ID) from RDB$RELATION_FIELDS where RDB$RELATION_NAME = :tablename); " +
                                            "cols = (select replace(list(trim(RDB$FIELD_NAME)), ',', ';') from RDB$RELATION_FIELDS where RDB$RELATION_NAME = :tablename); " +
                                            "while(i <= tablesize) do  begin" + " if((select RDB$FIELD_NAME from RDB$RELATION_FIELDS where RDB$FIELD_POSITION=:i and RDB$RELATION_NAME=:tablename) is not null) "
                                                + "then execute procedure repl_update_data(:tablename, (select RDB$FIELD_NAME from RDB$RELATION_FIELDS where RDB$FIELD_POSITION=:i and RDB$RELATION_NAME=:tablename), :colunPK, :ID) returning_values string; " +
                                            "if(string is null) then string = 'is null'; else string = replace(string, ';', ' '); " +
                                            "if(element = '') then if((select RDB$FIELD_NAME from RDB$RELATION_FIELDS where RDB$FIELD_POSITION=:i and RDB$RELATION_NAME=:tablename) is not null)" +
                                                " then element = string; else element = element; " +
                                            " else" + 
                                                " if((select RDB$FIELD_NAME from RDB$RELATION_FIELDS where RDB$FIELD_POSITION=:i and RDB$RELATION_NAME=:tablename) is not null)" + 
                                                " then element = element ||' ; '|| string; " +
                                                " else element = element; " +
                                            " i = i + 1; end insert into REPL_INSERT values(0,:tablename, :colunPK, :ID, :cols, :element); end;");                    
                    // Same template with a char(32) key read from MELLETRO_A2_ID. The trigger name
                    // is built from the table name, but only the tablename literal drives the
                    // catalog lookups.
                    stmt.executeUpdate("CREATE OR ALTER trigger MELLETRO_REGISTROS_A2_INS for MELLETRO_REGISTROS_A2 " +
                                        "active after insert position 0 AS " +
                                        "declare variable tablename varchar(255); " +
                                        "declare variable colunPK varchar(255); " +
                                        "declare variable ID char(32); " +
                                        "declare variable tablesize int; " +
                                        "declare variable cols varchar(32765); " +
                                        "declare variable i int = 0; " +
                                        "declare variable string varchar(32765) = ''; " +
                                        "declare variable element varchar(32765) = ''; " +
                                        "begin " +
                                            "tablename = 'MELLETRO_REGISTROS_A2'; " +
                                            "colunPK = 'MELLETRO_A2_ID'; " +
                                            "ID = new.MELLETRO_A2_ID; " +
                                            "tablesize = (select MAX(RDB$FIELD_ID) from RDB$RELATION_FIELDS where RDB$RELATION_NAME = :tablename); " +
                                            "cols = (select replace(list(trim(RDB$FIELD_NAME)), ',', ';') from RDB$RELATION_FIELDS where RDB$RELATION_NAME = :tablename); " +
                                            "while(i <= tablesize) do  begin" + " if((select RDB$FIELD_NAME from RDB$RELATION_FIELDS where RDB$FIELD_POSITION=:i and RDB$RELATION_NAME=:tablename) is not null) "
                                                + "then execute procedure repl_update_data(:tablename, (select RDB$FIELD_NAME from RDB$RELATION_FIELDS where RDB$FIELD_POSITION=:i and RDB$RELATION_NAME=:tablename), :colunPK, :ID) returning_values string; " +
                                            "if(string is null) then string = 'is null'; else string = replace(string, ';', ' '); " +
                                            "if(element = '') then if((select RDB$FIELD_NAME from RDB$RELATION_FIELDS where RDB$FIELD_POSITION=:i and RDB$RELATION_NAME=:tablename) is not null)" +
                                                " then element = string; else element = element; " +
                                            " else" + 
                                                " if((select RDB$FIELD_NAME from RDB$RELATION_FIELDS where RDB$FIELD_POSITION=:i and RDB$RELATION_NAME=:tablename) is not null)" + 
                                                " then element = element ||' ; '|| string; " +
                                                " else element = element; " +
                                            " i = i + 1; end insert into REPL_INSERT values(0,:tablename, :colunPK, :ID, :cols, :element); end;");                    
                    // Same template with a char(32) key read from MELLETRO_E2_ID.
                    stmt.executeUpdate("CREATE OR ALTER trigger MELLETRO_REGISTROS_E2_INS for MELLETRO_REGISTROS_E2 " +
                                        "active after insert position 0 AS " +
                                        "declare variable tablename varchar(255); " +
                                        "declare variable colunPK varchar(255); " +
                                        "declare variable ID char(32); " +
                                        "declare variable tablesize int; " +
                                        "declare variable cols varchar(32765); " +
                                        "declare variable i int = 0; " +
                                        "declare variable string varchar(32765) = ''; " +
                                        "declare variable element varchar(32765) = ''; " +
                                        "begin " +
                                            "tablename = 'MELLETRO_REGISTROS_E2'; " +
                                            "colunPK = 'MELLETRO_E2_ID'; " +
                                            "ID = new.MELLETRO_E2_ID; " +
                                            "tablesize = (select MAX(RDB$FIELD_ID) from RDB$RELATION_FIELDS where RDB$RELATION_NAME = :tablename); " +
                                            "cols = (select replace(list(trim(RDB$FIELD_NAME)), ',', ';') from RDB$RELATION_FIELDS where RDB$RELATION_NAME = :tablename); " +
                                            "while(i <= tablesize) do  begin" + " if((select RDB$FIELD_NAME from RDB$RELATION_FIELDS where RDB$FIELD_POSITION=:i and RDB$RELATION_NAME=:tablename) is not null) "
                                                + "then execute procedure repl_update_data(:tablename, (select RDB$FIELD_NAME from RDB$RELATION_FIELDS where RDB$FIELD_POSITION=:i and RDB$RELATION_NAME=:tablename), :colunPK, :ID) returning_values string; " +
                                            "if(string is null) then string = 'is null'; else string = replace(string, ';', ' '); " +
                                            "if(element = '') then if((select RDB$FIELD_NAME from RDB$RELATION_FIELDS where RDB$FIELD_POSITION=:i and RDB$RELATION_NAME=:tablename) is not null)" +
                                                " then element = string; else element = element; " +
                                            " else" + 
                                                " if((select RDB$FIELD_NAME from RDB$RELATION_FIELDS where RDB$FIELD_POSITION=:i and RDB$RELATION_NAME=:tablename) is not null)" + 
                                                " then element = element ||' ; '|| string; " +
                                                " else element = element; " +
                                            " i = i + 1; end insert into REPL_INSERT values(0,:tablename, :colunPK, :ID, :cols, :element); end;");                    
                    // Same template with a char(32) key read from MELLETRO_H2_ID.
                    stmt.executeUpdate("CREATE OR ALTER trigger MELLETRO_REGISTROS_H2_INS for MELLETRO_REGISTROS_H2 " +
                                        "active after insert position 0 AS " +
                                        "declare variable tablename varchar(255); " +
                                        "declare variable colunPK varchar(255); " +
                                        "declare variable ID char(32); " +
                                        "declare variable tablesize int; " +
                                        "declare variable cols varchar(32765); " +
                                        "declare variable i int = 0; " +
                                        "declare variable string varchar(32765) = ''; " +
                                        "declare variable element varchar(32765) = ''; " +
                                        "begin " +
                                            "tablename = 'MELLETRO_REGISTROS_H2'; " +
                                            "colunPK = 'MELLETRO_H2_ID'; " +
                                            "ID = new.MELLETRO_H2_ID; " +
                                            "tablesize = (select MAX(RDB$FIELD_ID) from RDB$RELATION_FIELDS where RDB$RELATION_NAME = :tablename); " +
                                            "cols = (select replace(list(trim(RDB$FIELD_NAME)), ',', ';') from RDB$RELATION_FIELDS where RDB$RELATION_NAME = :tablename); " +
                                            "while(i <= tablesize) do  begin" + " if((select RDB$FIELD_NAME from RDB$RELATION_FIELDS where RDB$FIELD_POSITION=:i and RDB$RELATION_NAME=:tablename) is not null) "
                                                + "then execute procedure repl_update_data(:tablename, (select RDB$FIELD_NAME from RDB$RELATION_FIELDS where RDB$FIELD_POSITION=:i and RDB$RELATION_NAME=:tablename), :colunPK, :ID) returning_values string; " +
                                            "if(string is null) then string = 'is null'; else string = replace(string, ';', ' '); " +
                                            "if(element = '') then if((select RDB$FIELD_NAME from RDB$RELATION_FIELDS where RDB$FIELD_POSITION=:i and RDB$RELATION_NAME=:tablename) is not null)" +
                                                " then element = string; else element = element; " +
                                            " else" + 
                                                " if((select RDB$FIELD_NAME from RDB$RELATION_FIELDS where RDB$FIELD_POSITION=:i and RDB$RELATION_NAME=:tablename) is not null)" + 
                                                " then element = element ||' ; '|| string; " +
                                                " else element = element; " +
                                            " i = i + 1; end insert into REPL_INSERT values(0,:tablename, :colunPK, :ID, :cols, :element); end;");                    
                    // Same template with a char(32) key read from MELLETRO_J1_ID.
                    stmt.executeUpdate("CREATE OR ALTER trigger MELLETRO_REGISTROS_J1_INS for MELLETRO_REGISTROS_J1 " +
                                        "active after insert position 0 AS " +
                                        "declare variable tablename varchar(255); " +
                                        "declare variable colunPK varchar(255); " +
                                        "declare variable ID char(32); " +
                                        "declare variable tablesize int; " +
                                        "declare variable cols varchar(32765); " +
                                        "declare variable i int = 0; " +
                                        "declare variable string varchar(32765) = ''; " +
                                        "declare variable element varchar(32765) = ''; " +
                                        "begin " +
                                            "tablename = 'MELLETRO_REGISTROS_J1'; " +
                                            "colunPK = 'MELLETRO_J1_ID'; " +
                                            "ID = new.MELLETRO_J1_ID; " +
                                            "tablesize = (select MAX(RDB$FIELD_ID) from RDB$RELATION_FIELDS where RDB$RELATION_NAME = :tablename); " +
                                            "cols = (select replace(list(trim(RDB$FIELD_NAME)), ',', ';') from RDB$RELATION_FIELDS where RDB$RELATION_NAME = :tablename); " +
                                            "while(i <= tablesize) do  begin" + " if((select RDB$FIELD_NAME from RDB$RELATION_FIELDS where RDB$FIELD_POSITION=:i and RDB$RELATION_NAME=:tablename) is not null) "
                                                + "then execute procedure repl_update_data(:tablename, (select RDB$FIELD_NAME from RDB$RELATION_FIELDS where RDB$FIELD_POSITION=:i and RDB$RELATION_NAME=:tablename), :colunPK, :ID) returning_values string; " +
                                            "if(string is null) then string = 'is null'; else string = replace(string, ';', ' '); " +
                                            "if(element = '') then if((select RDB$FIELD_NAME from RDB$RELATION_FIELDS where RDB$FIELD_POSITION=:i and RDB$RELATION_NAME=:tablename) is not null)" +
                                                " then element = string; else element = element; " +
                                            " else" + 
                                                " if((select RDB$FIELD_NAME from RDB$RELATION_FIELDS where RDB$FIELD_POSITION=:i and RDB$RELATION_NAME=:tablename) is not null)" + 
                                                " then element = element ||' ; '|| string; " +
                                                " else element = element; " +
                                            " i = i + 1; end insert into REPL_INSERT values(0,:tablename, :colunPK, :ID, :cols, :element); end;");                    
                    // Same template with a char(32) key read from MELLETRO_J2_ID.
                    stmt.executeUpdate("CREATE OR ALTER trigger MELLETRO_REGISTROS_J2_INS for MELLETRO_REGISTROS_J2 " +
                                        "active after insert position 0 AS " +
                                        "declare variable tablename varchar(255); " +
                                        "declare variable colunPK varchar(255); " +
                                        "declare variable ID char(32); " +
                                        "declare variable tablesize int; " +
                                        "declare variable cols varchar(32765); " +
                                        "declare variable i int = 0; " +
                                        "declare variable string varchar(32765) = ''; " +
                                        "declare variable element varchar(32765) = ''; " +
                                        "begin " +
                                            "tablename = 'MELLETRO_REGISTROS_J2'; " +
                                            "colunPK = 'MELLETRO_J2_ID'; " +
                                            "ID = new.MELLETRO_J2_ID; " +
                                            "tablesize = (select MAX(RDB$FIELD_ID) from RDB$RELATION_FIELDS where RDB$RELATION_NAME = :tablename); " +
                                            "cols = (select replace(list(trim(RDB$FIELD_NAME)), ',', ';') from RDB$RELATION_FIELDS where RDB$RELATION_NAME = :tablename); " +
                                            "while(i <= tablesize) do  begin" + " if((select RDB$FIELD_NAME from RDB$RELATION_FIELDS where RDB$FIELD_POSITION=:i and RDB$RELATION_NAME=:tablename) is not null) "
                                                + "then execute procedure repl_update_data(:tablename, (select RDB$FIELD_NAME from RDB$RELATION_FIELDS where RDB$FIELD_POSITION=:i and RDB$RELATION_NAME=:tablename), :colunPK, :ID) returning_values string; " +
                                            "if(string is null) then string = 'is null'; else string = replace(string, ';', ' '); " +
                                            "if(element = '') then if((select RDB$FIELD_NAME from RDB$RELATION_FIELDS where RDB$FIELD_POSITION=:i and RDB$RELATION_NAME=:tablename) is not null)" +
                                                " then element = string; else element = element; " +
                                            " else" + 
                                                " if((select RDB$FIELD_NAME from RDB$RELATION_FIELDS where RDB$FIELD_POSITION=:i and RDB$RELATION_NAME=:tablename) is not null)" + 
                                                " then element = element ||' ; '|| string; " +
                                                " else element = element; " +
                                            " i = i + 1; end insert into REPL_INSERT values(0,:tablename, :colunPK, :ID, :cols, :element); end;");                    
                    // Same template with a char(32) key read from MELLETRO_P2_ID.
                    stmt.executeUpdate("CREATE OR ALTER trigger MELLETRO_REGISTROS_P2_INS for MELLETRO_REGISTROS_P2 " +
                                        "active after insert position 0 AS " +
                                        "declare variable tablename varchar(255); " +
                                        "declare variable colunPK varchar(255); " +
                                        "declare variable ID char(32); " +
                                        "declare variable tablesize int; " +
                                        "declare variable cols varchar(32765); " +
                                        "declare variable i int = 0; " +
                                        "declare variable string varchar(32765) = ''; " +
                                        "declare variable element varchar(32765) = ''; " +
                                        "begin " +
                                            "tablename = 'MELLETRO_REGISTROS_P2'; " +
                                            "colunPK = 'MELLETRO_P2_ID'; " +
                                            "ID = new.MELLETRO_P2_ID; " +
                                            "tablesize = (select MAX(RDB$FIELD_ID) from RDB$RELATION_FIELDS where RDB$RELATION_NAME = :tablename); " +
                                            "cols = (select replace(list(trim(RDB$FIELD_NAME)), ',', ';') from RDB$RELATION_FIELDS where RDB$RELATION_NAME = :tablename); " +
                                            "while(i <= tablesize) do  begin" + " if((select RDB$FIELD_NAME from RDB$RELATION_FIELDS where RDB$FIELD_POSITION=:i and RDB$RELATION_NAME=:tablename) is not null) "
                                                + "then execute procedure repl_update_data(:tablename, (select RDB$FIELD_NAME from RDB$RELATION_FIELDS where RDB$FIELD_POSITION=:i and RDB$RELATION_NAME=:tablename), :colunPK, :ID) returning_values string; " +
                                            "if(string is null) then string = 'is null'; else string = replace(string, ';', ' '); " +
                                            "if(element = '') then if((select RDB$FIELD_NAME from RDB$RELATION_FIELDS where RDB$FIELD_POSITION=:i and RDB$RELATION_NAME=:tablename) is not null)" +
                                                " then element = string; else element = element; " +
                                            " else" + 
                                                " if((select RDB$FIELD_NAME from RDB$RELATION_FIELDS where RDB$FIELD_POSITION=:i and RDB$RELATION_NAME=:tablename) is not null)" + 
                                                " then element = element ||' ; '|| string; " +
                                                " else element = element; " +
                                            " i = i + 1; end insert into REPL_INSERT values(0,:tablename, :colunPK, :ID, :cols, :element); end;");
                    // Same template with a char(32) key read from MELLETRO_R04_ID.
                    stmt.executeUpdate("CREATE OR ALTER trigger MELLETRO_REGISTROS_R04_INS for MELLETRO_REGISTROS_R04 " +
                                        "active after insert position 0 AS " +
                                        "declare variable tablename varchar(255); " +
                                        "declare variable colunPK varchar(255); " +
                                        "declare variable ID char(32); " +
                                        "declare variable tablesize int; " +
                                        "declare variable cols varchar(32765); " +
                                        "declare variable i int = 0; " +
                                        "declare variable string varchar(32765) = ''; " +
                                        "declare variable element varchar(32765) = ''; " +
                                        "begin " +
                                            "tablename = 'MELLETRO_REGISTROS_R04'; " +
                                            "colunPK = 'MELLETRO_R04_ID'; " +
                                            "ID = new.MELLETRO_R04_ID; " +
                                            "tablesize = (select MAX(RDB$FIELD_ID) from RDB$RELATION_FIELDS where RDB$RELATION_NAME = :tablename); " +
                                            "cols = (select replace(list(trim(RDB$FIELD_NAME)), ',', ';') from RDB$RELATION_FIELDS where RDB$RELATION_NAME = :tablename); " +
                                            "while(i <= tablesize) do  begin" + " if((select RDB$FIELD_NAME from RDB$RELATION_FIELDS where RDB$FIELD_POSITION=:i and RDB$RELATION_NAME=:tablename) is not null) "
                                                + "then execute procedure repl_update_data(:tablename, (select RDB$FIELD_NAME from RDB$RELATION_FIELDS where RDB$FIELD_POSITION=:i and RDB$RELATION_NAME=:tablename), :colunPK, :ID) returning_values string; " +
                                            "if(string is null) then string = 'is null'; else string = replace(string, ';', ' '); " +
                                            "if(element = '') then if((select RDB$FIELD_NAME from RDB$RELATION_FIELDS where RDB$FIELD_POSITION=:i and RDB$RELATION_NAME=:tablename) is not null)" +
                                                " then element = string; else element = element; " +
                                            " else" + 
                                                " if((select RDB$FIELD_NAME from RDB$RELATION_FIELDS where RDB$FIELD_POSITION=:i and RDB$RELATION_NAME=:tablename) is not null)" + 
                                                " then element = element ||' ; '|| string; " +
                                                " else element = element; " +
                                            " i = i + 1; end insert into REPL_INSERT values(0,:tablename, :colunPK, :ID, :cols, :element); end;");                    
                    // Same template with a char(32) key read from MELLETRO_R05_ID.
                    stmt.executeUpdate("CREATE OR ALTER trigger MELLETRO_REGISTROS_R05_INS for MELLETRO_REGISTROS_R05 " +
                                        "active after insert position 0 AS " +
                                        "declare variable tablename varchar(255); " +
                                        "declare variable colunPK varchar(255); " +
                                        "declare variable ID char(32); " +
                                        "declare variable tablesize int; " +
                                        "declare variable cols varchar(32765); " +
                                        "declare variable i int = 0; " +
                                        "declare variable string varchar(32765) = ''; " +
                                        "declare variable element varchar(32765) = ''; " +
                                        "begin " +
                                            "tablename = 'MELLETRO_REGISTROS_R05'; " +
                                            "colunPK = 'MELLETRO_R05_ID'; " +
                                            "ID = new.MELLETRO_R05_ID; " +
                                            "tablesize = (select MAX(RDB$FIELD_ID) from RDB$RELATION_FIELDS where RDB$RELATION_NAME = :tablename); " +
                                            "cols = (select replace(list(trim(RDB$FIELD_NAME)), ',', ';') from RDB$RELATION_FIELDS where RDB$RELATION_NAME = :tablename); " +
                                            "while(i <= tablesize) do  begin" + " if((select RDB$FIELD_NAME from RDB$RELATION_FIELDS where RDB$FIELD_POSITION=:i and RDB$RELATION_NAME=:tablename) is not null) "
                                                + "then execute procedure repl_update_data(:tablename, (select RDB$FIELD_NAME from RDB$RELATION_FIELDS where RDB$FIELD_POSITION=:i and RDB$RELATION_NAME=:tablename), :colunPK, :ID) returning_values string; " +
                                            "if(string is null) then string = 'is null'; else string = replace(string, ';', ' '); " +
                                            "if(element = '') then if((select RDB$FIELD_NAME from RDB$RELATION_FIELDS where RDB$FIELD_POSITION=:i and RDB$RELATION_NAME=:tablename) is not null)" +
                                                " then element = string; else element = element; " +
                                            " else" + 
                                                " if((select RDB$FIELD_NAME from RDB$RELATION_FIELDS where RDB$FIELD_POSITION=:i and RDB$RELATION_NAME=:tablename) is not null)" + 
                                                " then element = element ||' ; '|| string; " +
                                                " else element = element; " +
                                            " i = i + 1; end insert into REPL_INSERT values(0,:tablename, :colunPK, :ID, :cols, :element); end;");
                    // Same template with a char(32) key read from MELLETRO_R07_ID.
                    stmt.executeUpdate("CREATE OR ALTER trigger MELLETRO_REGISTROS_R07_INS for MELLETRO_REGISTROS_R07 " +
                                        "active after insert position 0 AS " +
                                        "declare variable tablename varchar(255); " +
                                        "declare variable colunPK varchar(255); " +
                                        "declare variable ID char(32); " +
                                        "declare variable tablesize int; " +
                                        "declare variable cols varchar(32765); " +
                                        "declare variable i int = 0; " +
                                        "declare variable string varchar(32765) = ''; " +
                                        "declare variable element varchar(32765) = ''; " +
                                        "begin " +
                                            "tablename = 'MELLETRO_REGISTROS_R07'; " +
                                            "colunPK = 'MELLETRO_R07_ID'; " +
                                            "ID = new.MELLETRO_R07_ID; " +
                                            "tablesize = (select MAX(RDB$FIELD_ID) from RDB$RELATION_FIELDS where RDB$RELATION_NAME = :tablename); " +
                                            "cols = (select replace(list(trim(RDB$FIELD_NAME)), ',', ';') from RDB$RELATION_FIELDS where RDB$RELATION_NAME = :tablename); " +
                                            "while(i <= tablesize) do  begin" + " if((select RDB$FIELD_NAME from RDB$RELATION_FIELDS where RDB$FIELD_POSITION=:i and RDB$RELATION_NAME=:tablename) is not null) "
                                                + "then execute procedure repl_update_data(:tablename, (select RDB$FIELD_NAME from RDB$RELATION_FIELDS where RDB$FIELD_POSITION=:i and RDB$RELATION_NAME=:tablename), :colunPK, :ID) returning_values string; " +
                                            "if(string is null) then string = 'is null'; else string = replace(string, ';', ' '); " +
                                            "if(element = '') then if((select RDB$FIELD_NAME from RDB$RELATION_FIELDS where RDB$FIELD_POSITION=:i and RDB$RELATION_NAME=:tablename) is not null)" +
                                                " then element = string; else element = element; " +
                                            " else" + 
                                                " if((select RDB$FIELD_NAME from RDB$RELATION_FIELDS where RDB$FIELD_POSITION=:i and RDB$RELATION_NAME=:tablename) is not null)" + 
                                                " then element = element ||' ; '|| string; " +
                                                " else element = element; " +
                                            " i = i + 1; end insert into REPL_INSERT values(0,:tablename, :colunPK, :ID, :cols, :element); end;");
                    // Same template with a char(32) key read from REGISTER_HASH_ID.
                    stmt.executeUpdate("CREATE OR ALTER trigger REGISTER_HASH_INS for REGISTER_HASH " +
                                        "active after insert position 0 AS " +
                                        "declare variable tablename varchar(255); " +
                                        "declare variable colunPK varchar(255); " +
                                        "declare variable ID char(32); " +
                                        "declare variable tablesize int; " +
                                        "declare variable cols varchar(32765); " +
                                        "declare variable i int = 0; " +
                                        "declare variable string varchar(32765) = ''; " +
                                        "declare variable element varchar(32765) = ''; " +
                                        "begin " +
                                            "tablename = 'REGISTER_HASH'; " +
                                            "colunPK = 'REGISTER_HASH_ID'; " +
                                            "ID = new.REGISTER_HASH_ID; " +
                                            "tablesize = (select MAX(RDB$FIELD_ID) from RDB$RELATION_FIELDS where RDB$RELATION_NAME = :tablename); " +
                                            "cols = (select replace(list(trim(RDB$FIELD_NAME)), ',', ';') from RDB$RELATION_FIELDS where RDB$RELATION_NAME = :tablename); " +
                                            "while(i <= tablesize) do  begin" + " if((select RDB$FIELD_NAME from RDB$RELATION_FIELDS where RDB$FIELD_POSITION=:i and RDB$RELATION_NAME=:tablename) is not null) "
                                                + "then execute procedure repl_update_data(:tablename, (select RDB$FIELD_NAME from RDB$RELATION_FIELDS where RDB$FIELD_POSITION=:i and RDB$RELATION_NAME=:tablename), :colunPK, :ID) returning_values string; " +
                                            "if(string is null) then string = 'is null'; else string = replace(string, ';', ' '); " +
                                            "if(element = '') then if((select RDB$FIELD_NAME from RDB$RELATION_FIELDS where RDB$FIELD_POSITION=:i and RDB$RELATION_NAME=:tablename) is not null)" +
                                                " then element = string; else element = element; " +
                                            " else" + 
                                                " if((select RDB$FIELD_NAME from RDB$RELATION_FIELDS where RDB$FIELD_POSITION=:i and RDB$RELATION_NAME=:tablename) is not null)" + 
                                                " then element = element ||' ; '|| string; " +
                                                " else element = element; " +
                                            " i = i + 1; end insert into REPL_INSERT values(0,:tablename, :colunPK, :ID, :cols, :element); end;");
                    // Same template with a char(32) key read from COMPRA_ID.
                    stmt.executeUpdate("CREATE OR ALTER trigger COMPRAS_INS for COMPRAS " +
                                        "active after insert position 0 AS " +
                                        "declare variable tablename varchar(255); " +
                                        "declare variable colunPK varchar(255); " +
                                        "declare variable ID char(32); " +
                                        "declare variable tablesize int; " +
                                        "declare variable cols varchar(32765); " +
                                        "declare variable i int = 0; " +
                                        "declare variable string varchar(32765) = ''; " +
                                        "declare variable element varchar(32765) = ''; " +
                                        "begin " +
                                            "tablename = 'COMPRAS'; " +
                                            "colunPK = 'COMPRA_ID'; " +
                                            "ID = new.COMPRA_ID; " +
                                            "tablesize = (select MAX(RDB$FIELD_ID) from RDB$RELATION_FIELDS where RDB$RELATION_NAME = :tablename); " +
                                            "cols = (select replace(list(trim(RDB$FIELD_NAME)), ',', ';') from RDB$RELATION_FIELDS where RDB$RELATION_NAME = :tablename); " +
                                            "while(i <= tablesize) do  begin" + " if((select RDB$FIELD_NAME from RDB$RELATION_FIELDS where RDB$FIELD_POSITION=:i and RDB$RELATION_NAME=:tablename) is not null) "
                                                + "then execute procedure repl_update_data(:tablename, (select RDB$FIELD_NAME from RDB$RELATION_FIELDS where RDB$FIELD_POSITION=:i and RDB$RELATION_NAME=:tablename), :colunPK, :ID) returning_values string; " +
                                            "if(string is null) then string = 'is null'; else string = replace(string, ';', ' '); " +
                                            "if(element = '') then if((select RDB$FIELD_NAME from RDB$RELATION_FIELDS where RDB$FIELD_POSITION=:i and RDB$RELATION_NAME=:tablename) is not null)" +
                                                " then element = string; else element = element; " +
                                            " else" + 
                                                " if((select RDB$FIELD_NAME from RDB$RELATION_FIELDS where RDB$FIELD_POSITION=:i and RDB$RELATION_NAME=:tablename) is not null)" + 
                                                " then element = element ||' ; '|| string; " +
                                                " else element = element; " +
                                            " i = i + 1; end insert into REPL_INSERT values(0,:tablename, :colunPK, :ID, :cols, :element); end;");
                    // The trigger name COMPRAS_CANCEL_INS differs from its table
                    // COMPRAS_CANCELADAS. Only the FOR clause and the tablename literal must name
                    // the table, and the literal must be the full name for the catalog lookups to
                    // find its columns. char(32) key read from COMPRA_CANC_ID.
                    stmt.executeUpdate("CREATE OR ALTER trigger COMPRAS_CANCEL_INS for COMPRAS_CANCELADAS " +
                                        "active after insert position 0 AS " +
                                        "declare variable tablename varchar(255); " +
                                        "declare variable colunPK varchar(255); " +
                                        "declare variable ID char(32); " +
                                        "declare variable tablesize int; " +
                                        "declare variable cols varchar(32765); " +
                                        "declare variable i int = 0; " +
                                        "declare variable string varchar(32765) = ''; " +
                                        "declare variable element varchar(32765) = ''; " +
                                        "begin " +
                                            "tablename = 'COMPRAS_CANCELADAS'; " +
                                            "colunPK = 'COMPRA_CANC_ID'; " +
                                            "ID = new.COMPRA_CANC_ID; " +
                                            "tablesize = (select MAX(RDB$FIELD_ID) from RDB$RELATION_FIELDS where RDB$RELATION_NAME = :tablename); " +
                                            "cols = (select replace(list(trim(RDB$FIELD_NAME)), ',', ';') from RDB$RELATION_FIELDS where RDB$RELATION_NAME = :tablename); " +
                                            "while(i <= tablesize) do  begin" + " if((select RDB$FIELD_NAME from RDB$RELATION_FIELDS where RDB$FIELD_POSITION=:i and RDB$RELATION_NAME=:tablename) is not null) "
                                                + "then execute procedure repl_update_data(:tablename, (select RDB$FIELD_NAME from RDB$RELATION_FIELDS where RDB$FIELD_POSITION=:i and RDB$RELATION_NAME=:tablename), :colunPK, :ID) returning_values string; " +
                                            "if(string is null) then string = 'is null'; else string = replace(string, ';', ' '); " +
                                            "if(element = '') then if((select RDB$FIELD_NAME from RDB$RELATION_FIELDS where RDB$FIELD_POSITION=:i and RDB$RELATION_NAME=:tablename) is not null)" +
                                                " then element = string; else element = element; " +
                                            " else" + 
                                                " if((select RDB$FIELD_NAME from RDB$RELATION_FIELDS where RDB$FIELD_POSITION=:i and RDB$RELATION_NAME=:tablename) is not null)" + 
                                                " then element = element ||' ; '|| string; " +
                                                " else element = element; " +
                                            " i = i + 1; end insert into REPL_INSERT values(0,:tablename, :colunPK, :ID, :cols, :element); end;");
                    // Same template with a char(32) key read from COMPRA_PROD_ID.
                    stmt.executeUpdate("CREATE OR ALTER trigger COMPRAS_PRODUTOS_INS for COMPRAS_PRODUTOS " +
                                        "active after insert position 0 AS " +
                                        "declare variable tablename varchar(255); " +
                                        "declare variable colunPK varchar(255); " +
                                        "declare variable ID char(32); " +
                                        "declare variable tablesize int; " +
                                        "declare variable cols varchar(32765); " +
                                        "declare variable i int = 0; " +
                                        "declare variable string varchar(32765) = ''; " +
                                        "declare variable element varchar(32765) = ''; " +
                                        "begin " +
                                            "tablename = 'COMPRAS_PRODUTOS'; " +
                                            "colunPK = 'COMPRA_PROD_ID'; " +
                                            "ID = new.COMPRA_PROD_ID; " +
                                            "tablesize = (select MAX(RDB$FIELD_ID) from RDB$RELATION_FIELDS where RDB$RELATION_NAME = :tablename); " +
                                            "cols = (select replace(list(trim(RDB$FIELD_NAME)), ',', ';') from RDB$RELATION_FIELDS where RDB$RELATION_NAME = :tablename); " +
                                            "while(i <= tablesize) do  begin" + " if((select RDB$FIELD_NAME from RDB$RELATION_FIELDS where RDB$FIELD_POSITION=:i and RDB$RELATION_NAME=:tablename) is not null) "
                                                + "then execute procedure repl_update_data(:tablename, (select RDB$FIELD_NAME from RDB$RELATION_FIELDS where RDB$FIELD_POSITION=:i and RDB$RELATION_NAME=:tablename), :colunPK, :ID) returning_values string; " +
                                            "if(string is null) then string = 'is null'; else string = replace(string, ';', ' '); " +
                                            "if(element = '') then if((select RDB$FIELD_NAME from RDB$RELATION_FIELDS where RDB$FIELD_POSITION=:i and RDB$RELATION_NAME=:tablename) is not null)" +
                                                " then element = string; else element = element; " +
                                            " else" + 
                                                " if((select RDB$FIELD_NAME from RDB$RELATION_FIELDS where RDB$FIELD_POSITION=:i and RDB$RELATION_NAME=:tablename) is not null)" + 
                                                " then element = element ||' ; '|| string; " +
                                                " else element = element; " +
                                            " i = i + 1; end insert into REPL_INSERT values(0,:tablename, :colunPK, :ID, :cols, :element); end;");
                    // Same template with a char(32) key read from FORNECEDOR_ID.
                    stmt.executeUpdate("CREATE OR ALTER trigger FORNECEDORES_INS for FORNECEDORES " +
                                        "active after insert position 0 AS " +
                                        "declare variable tablename varchar(255); " +
                                        "declare variable colunPK varchar(255); " +
                                        "declare variable ID char(32); " +
                                        "declare variable tablesize int; " +
                                        "declare variable cols varchar(32765); " +
                                        "declare variable i int = 0; " +
                                        "declare variable string varchar(32765) = ''; " +
                                        "declare variable element varchar(32765) = ''; " +
                                        "begin " +
                                            "tablename = 'FORNECEDORES'; " +
                                            "colunPK = 'FORNECEDOR_ID'; " +
                                            "ID = new.FORNECEDOR_ID; " +
                                            "tablesize = (select MAX(RDB$FIELD_ID) from RDB$RELATION_FIELDS where RDB$RELATION_NAME = :tablename); " +
                                            "cols = (select replace(list(trim(RDB$FIELD_NAME)), ',', ';') from RDB$RELATION_FIELDS where RDB$RELATION_NAME = :tablename); " +
                                            "while(i <= tablesize) do  begin" + " if((select RDB$FIELD_NAME from RDB$RELATION_FIELDS where RDB$FIELD_POSITION=:i and RDB$RELATION_NAME=:tablename) is not null) "
                                                + "then execute procedure repl_update_data(:tablename, (select RDB$FIELD_NAME from RDB$RELATION_FIELDS where RDB$FIELD_POSITION=:i and RDB$RELATION_NAME=:tablename), :colunPK, :ID) returning_values string; " +
                                            "if(string is null) then string = 'is null'; else string = replace(string, ';', ' '); " +
                                            "if(element = '') then if((select RDB$FIELD_NAME from RDB$RELATION_FIELDS where RDB$FIELD_POSITION=:i and RDB$RELATION_NAME=:tablename) is not null)" +
                                                " then element = string; else element = element; " +
                                            " else" + 
                                                " if((select RDB$FIELD_NAME from RDB$RELATION_FIELDS where RDB$FIELD_POSITION=:i and RDB$RELATION_NAME=:tablename) is not null)" + 
                                                " then element = element ||' ; '|| string; " +
                                                " else element = element; " +
                                            " i = i + 1; end insert into REPL_INSERT values(0,:tablename, :colunPK, :ID, :cols, :element); end;");
                    // Same template with a char(32) key read from NFCE_DADOS_ID. Unlike
                    // NFE_DADOS_INS, which reads its key as int.
                    stmt.executeUpdate("CREATE OR ALTER trigger NFCE_DADOS_INS for NFCE_DADOS " +
                                        "active after insert position 0 AS " +
                                        "declare variable tablename varchar(255); " +
                                        "declare variable colunPK varchar(255); " +
                                        "declare variable ID char(32); " +
                                        "declare variable tablesize int; " +
                                        "declare variable cols varchar(32765); " +
                                        "declare variable i int = 0; " +
                                        "declare variable string varchar(32765) = ''; " +
                                        "declare variable element varchar(32765) = ''; " +
                                        "begin " +
                                            "tablename = 'NFCE_DADOS'; " +
                                            "colunPK = 'NFCE_DADOS_ID'; " +
                                            "ID = new.NFCE_DADOS_ID; " +
                                            "tablesize = (select MAX(RDB$FIELD_ID) from RDB$RELATION_FIELDS where RDB$RELATION_NAME = :tablename); " +
                                            "cols = (select replace(list(trim(RDB$FIELD_NAME)), ',', ';') from RDB$RELATION_FIELDS where RDB$RELATION_NAME = :tablename); " +
                                            "while(i <= tablesize) do  begin" + " if((select RDB$FIELD_NAME from RDB$RELATION_FIELDS where RDB$FIELD_POSITION=:i and RDB$RELATION_NAME=:tablename) is not null) "
                                                + "then execute procedure repl_update_data(:tablename, (select RDB$FIELD_NAME from RDB$RELATION_FIELDS where RDB$FIELD_POSITION=:i and RDB$RELATION_NAME=:tablename), :colunPK, :ID) returning_values string; " +
                                            "if(string is null) then string = 'is null'; else string = replace(string, ';', ' '); " +
                                            "if(element = '') then if((select RDB$FIELD_NAME from RDB$RELATION_FIELDS where RDB$FIELD_POSITION=:i and RDB$RELATION_NAME=:tablename) is not null)" +
                                                " then element = string; else element = element; " +
                                            " else" + 
                                                " if((select RDB$FIELD_NAME from RDB$RELATION_FIELDS where RDB$FIELD_POSITION=:i and RDB$RELATION_NAME=:tablename) is not null)" + 
                                                " then element = element ||' ; '|| string; " +
                                                " else element = element; " +
                                            " i = i + 1; end insert into REPL_INSERT values(0,:tablename, :colunPK, :ID, :cols, :element); end;");
                    // Same template with a char(32) key read from NFCE_DEST_ID.
                    stmt.executeUpdate("CREATE OR ALTER trigger NFCE_DESTINATARIO_INS for NFCE_DESTINATARIO " +
                                        "active after insert position 0 AS " +
                                        "declare variable tablename varchar(255); " +
                                        "declare variable colunPK varchar(255); " +
                                        "declare variable ID char(32); " +
                                        "declare variable tablesize int; " +
                                        "declare variable cols varchar(32765); " +
                                        "declare variable i int = 0; " +
                                        "declare variable string varchar(32765) = ''; " +
                                        "declare variable element varchar(32765) = ''; " +
                                        "begin " +
                                            "tablename = 'NFCE_DESTINATARIO'; " +
                                            "colunPK = 'NFCE_DEST_ID'; " +
                                            "ID = new.NFCE_DEST_ID; " +
                                            "tablesize = (select MAX(RDB$FIELD_ID) from RDB$RELATION_FIELDS where RDB$RELATION_NAME = :tablename); " +
                                            "cols = (select replace(list(trim(RDB$FIELD_NAME)), ',', ';') from RDB$RELATION_FIELDS where RDB$RELATION_NAME = :tablename); " +
                                            "while(i <= tablesize) do  begin" + " if((select RDB$FIELD_NAME from RDB$RELATION_FIELDS where RDB$FIELD_POSITION=:i and RDB$RELATION_NAME=:tablename) is not null) "
                                                + "then execute procedure repl_update_data(:tablename, (select RDB$FIELD_NAME from RDB$RELATION_FIELDS where RDB$FIELD_POSITION=:i and RDB$RELATION_NAME=:tablename), :colunPK, :ID) returning_values string; " +
                                            "if(string is null) then string = 'is null'; else string = replace(string, ';', ' '); " +
                                            "if(element = '') then if((select RDB$FIELD_NAME from RDB$RELATION_FIELDS where RDB$FIELD_POSITION=:i and RDB$RELATION_NAME=:tablename) is not null)" +
                                                " then element = string; else element = element; " +
                                            " else" + 
                                                " if((select RDB$FIELD_NAME from RDB$RELATION_FIELDS where RDB$FIELD_POSITION=:i and RDB$RELATION_NAME=:tablename) is not null)" + 
                                                " then element = element ||' ; '|| string; " +
                                                " else element = element; " +
                                            " i = i + 1; end insert into REPL_INSERT values(0,:tablename, :colunPK, :ID, :cols, :element); end;");
                    // Same template with a char(32) key read from NFCE_EMISSOR_ID.
                    stmt.executeUpdate("CREATE OR ALTER trigger NFCE_EMISSOR_INS for NFCE_EMISSOR " +
                                        "active after insert position 0 AS " +
                                        "declare variable tablename varchar(255); " +
                                        "declare variable colunPK varchar(255); " +
                                        "declare variable ID char(32); " +
                                        "declare variable tablesize int; " +
                                        "declare variable cols varchar(32765); " +
                                        "declare variable i int = 0; " +
                                        "declare variable string varchar(32765) = ''; " +
                                        "declare variable element varchar(32765) = ''; " +
                                        "begin " +
                                            "tablename = 'NFCE_EMISSOR'; " +
                                            "colunPK = 'NFCE_EMISSOR_ID'; " +
                                            "ID = new.NFCE_EMISSOR_ID; " +
                                            "tablesize = (select MAX(RDB$FIELD_ID) from RDB$RELATION_FIELDS where RDB$RELATION_NAME = :tablename); " +
                                            "cols = (select replace(list(trim(RDB$FIELD_NAME)), ',', ';') from RDB$RELATION_FIELDS where RDB$RELATION_NAME = :tablename); " +
                                            "while(i <= tablesize) do  begin" + " if((select RDB$FIELD_NAME from RDB$RELATION_FIELDS where RDB$FIELD_POSITION=:i and RDB$RELATION_NAME=:tablename) is not null) "
                                                + "then execute procedure repl_update_data(:tablename, (select RDB$FIELD_NAME from RDB$RELATION_FIELDS where RDB$FIELD_POSITION=:i and RDB$RELATION_NAME=:tablename), :colunPK, :ID) returning_values string; " +
                                            "if(string is null) then string = 'is null'; else string = replace(string, ';', ' '); " +
                                            "if(element = '') then if((select RDB$FIELD_NAME from RDB$RELATION_FIELDS where RDB$FIELD_POSITION=:i and RDB$RELATION_NAME=:tablename) is not null)" +
                                                " then element = string; else element = element; " +
                                            " else" + 
                                                " if((select RDB$FIELD_NAME from RDB$RELATION_FIELDS where RDB$FIELD_POSITION=:i and RDB$RELATION_NAME=:tablename) is not null)" + 
                                                " then element = element ||' ; '|| string; " +
                                                " else element = element; " +
                                            " i = i + 1; end insert into REPL_INSERT values(0,:tablename, :colunPK, :ID, :cols, :element); end;");
                    // Same template with a char(32) key read from NFCE_PROD_REF_ID. That column
                    // name, not one patterned on the table name, is what colunPK must carry.
                    stmt.executeUpdate("CREATE OR ALTER trigger NFCE_PRODUTOS_INS for NFCE_PRODUTOS " +
                                        "active after insert position 0 AS " +
                                        "declare variable tablename varchar(255); " +
                                        "declare variable colunPK varchar(255); " +
                                        "declare variable ID char(32); " +
                                        "declare variable tablesize int; " +
                                        "declare variable cols varchar(32765); " +
                                        "declare variable i int = 0; " +
                                        "declare variable string varchar(32765) = ''; " +
                                        "declare variable element varchar(32765) = ''; " +
                                        "begin " +
                                            "tablename = 'NFCE_PRODUTOS'; " +
                                            "colunPK = 'NFCE_PROD_REF_ID'; " +
                                            "ID = new.NFCE_PROD_REF_ID; " +
                                            "tablesize = (select MAX(RDB$FIELD_ID) from RDB$RELATION_FIELDS where RDB$RELATION_NAME = :tablename); " +
                                            "cols = (select replace(list(trim(RDB$FIELD_NAME)), ',', ';') from RDB$RELATION_FIELDS where RDB$RELATION_NAME = :tablename); " +
                                            "while(i <= tablesize) do  begin" + " if((select RDB$FIELD_NAME from RDB$RELATION_FIELDS where RDB$FIELD_POSITION=:i and RDB$RELATION_NAME=:tablename) is not null) "
                                                + "then execute procedure repl_update_data(:tablename, (select RDB$FIELD_NAME from RDB$RELATION_FIELDS where RDB$FIELD_POSITION=:i and RDB$RELATION_NAME=:tablename), :colunPK, :ID) returning_values string; " +
                                            "if(string is null) then string = 'is null'; else string = replace(string, ';', ' '); " +
                                            "if(element = '') then if((select RDB$FIELD_NAME from RDB$RELATION_FIELDS where RDB$FIELD_POSITION=:i and RDB$RELATION_NAME=:tablename) is not null)" +
                                                " then element = string; else element = element; " +
                                            " else" + 
                                                " if((select RDB$FIELD_NAME from RDB$RELATION_FIELDS where RDB$FIELD_POSITION=:i and RDB$RELATION_NAME=:tablename) is not null)" + 
                                                " then element = element ||' ; '|| string; " +
                                                " else element = element; " +
                                            " i = i + 1; end insert into REPL_INSERT values(0,:tablename, :colunPK, :ID, :cols, :element); end;");
                    // Same template with a char(32) key read from NFCE_STATUS_ID.
                    stmt.executeUpdate("CREATE OR ALTER trigger NFCE_STATUS_INS for NFCE_STATUS " +
                                        "active after insert position 0 AS " +
                                        "declare variable tablename varchar(255); " +
                                        "declare variable colunPK varchar(255); " +
                                        "declare variable ID char(32); " +
                                        "declare variable tablesize int; " +
                                        "declare variable cols varchar(32765); " +
                                        "declare variable i int = 0; " +
                                        "declare variable string varchar(32765) = ''; " +
                                        "declare variable element varchar(32765) = ''; " +
                                        "begin " +
                                            "tablename = 'NFCE_STATUS'; " +
                                            "colunPK = 'NFCE_STATUS_ID'; " +
                                            "ID = new.NFCE_STATUS_ID; " +
                                            "tablesize = (select MAX(RDB$FIELD_ID) from RDB$RELATION_FIELDS where RDB$RELATION_NAME = :tablename); " +
                                            "cols = (select replace(list(trim(RDB$FIELD_NAME)), ',', ';') from RDB$RELATION_FIELDS where RDB$RELATION_NAME = :tablename); " +
                                            "while(i <= tablesize) do  begin" + " if((select RDB$FIELD_NAME from RDB$RELATION_FIELDS where RDB$FIELD_POSITION=:i and RDB$RELATION_NAME=:tablename) is not null) "
                                                + "then execute procedure repl_update_data(:tablename, (select RDB$FIELD_NAME from RDB$RELATION_FIELDS where RDB$FIELD_POSITION=:i and RDB$RELATION_NAME=:tablename), :colunPK, :ID) returning_values string; " +
                                            "if(string is null) then string = 'is null'; else string = replace(string, ';', ' '); " +
                                            "if(element = '') then if((select RDB$FIELD_NAME from RDB$RELATION_FIELDS where RDB$FIELD_POSITION=:i and RDB$RELATION_NAME=:tablename) is not null)" +
                                                " then element = string; else element = element; " +
                                            " else" + 
                                                " if((select RDB$FIELD_NAME from RDB$RELATION_FIELDS where RDB$FIELD_POSITION=:i and RDB$RELATION_NAME=:tablename) is not null)" + 
                                                " then element = element ||' ; '|| string; " +
                                                " else element = element; " +
                                            " i = i + 1; end insert into REPL_INSERT values(0,:tablename, :colunPK, :ID, :cols, :element); end;");
                    // Same template with a char(32) key read from NFCE_TOT_ID.
                    stmt.executeUpdate("CREATE OR ALTER trigger NFCE_TOTAIS_INS for NFCE_TOTAIS " +
                                        "active after insert position 0 AS " +
                                        "declare variable tablename varchar(255); " +
                                        "declare variable colunPK varchar(255); " +
                                        "declare variable ID char(32); " +
                                        "declare variable tablesize int; " +
                                        "declare variable cols varchar(32765); " +
                                        "declare variable i int = 0; " +
                                        "declare variable string varchar(32765) = ''; " +
                                        "declare variable element varchar(32765) = ''; " +
                                        "begin " +
                                            "tablename = 'NFCE_TOTAIS'; " +
                                            "colunPK = 'NFCE_TOT_ID'; " +
                                            "ID = new.NFCE_TOT_ID; " +
                                            "tablesize = (select MAX(RDB$FIELD_ID) from RDB$RELATION_FIELDS where RDB$RELATION_NAME = :tablename); " +
                                            "cols = (select replace(list(trim(RDB$FIELD_NAME)), ',', ';') from RDB$RELATION_FIELDS where RDB$RELATION_NAME = :tablename); " +
                                            "while(i <= tablesize) do  begin" + " if((select RDB$FIELD_NAME from RDB$RELATION_FIELDS where RDB$FIELD_POSITION=:i and RDB$RELATION_NAME=:tablename) is not null) "
                                                + "then execute procedure repl_update_data(:tablename, (select RDB$FIELD_NAME from RDB$RELATION_FIELDS where RDB$FIELD_POSITION=:i and RDB$RELATION_NAME=:tablename), :colunPK, :ID) returning_values string; " +
                                            "if(string is null) then string = 'is null'; else string = replace(string, ';', ' '); " +
                                            "if(element = '') then if((select RDB$FIELD_NAME from RDB$RELATION_FIELDS where RDB$FIELD_POSITION=:i and RDB$RELATION_NAME=:tablename) is not null)" +
                                                " then element = string; else element = element; " +
                                            " else" + 
                                                " if((select RDB$FIELD_NAME from RDB$RELATION_FIELDS where RDB$FIELD_POSITION=:i and RDB$RELATION_NAME=:tablename) is not null)" + 
                                                " then element = element ||' ; '|| string; " +
                                                " else element = element; " +
                                            " i = i + 1; end insert into REPL_INSERT values(0,:tablename, :colunPK, :ID, :cols, :element); end;");
                    // Same template with a char(32) key read from CONTA_REC_ID.
                    stmt.executeUpdate("CREATE OR ALTER trigger CONTAS_RECEBER_INS for CONTAS_RECEBER " +
                                        "active after insert position 0 AS " +
                                        "declare variable tablename varchar(255); " +
                                        "declare variable colunPK varchar(255); " +
                                        "declare variable ID char(32); " +
                                        "declare variable tablesize int; " +
                                        "declare variable cols varchar(32765); " +
                                        "declare variable i int = 0; " +
                                        "declare variable string varchar(32765) = ''; " +
                                        "declare variable element varchar(32765) = ''; " +
                                        "begin " +
                                            "tablename = 'CONTAS_RECEBER'; " +
                                            "colunPK = 'CONTA_REC_ID'; " +
                                            "ID = new.CONTA_REC_ID; " +
                                            "tablesize = (select MAX(RDB$FIELD_ID) from RDB$RELATION_FIELDS where RDB$RELATION_NAME = :tablename); " +
                                            "cols = (select replace(list(trim(RDB$FIELD_NAME)), ',', ';') from RDB$RELATION_FIELDS where RDB$RELATION_NAME = :tablename); " +
                                            "while(i <= tablesize) do  begin" + " if((select RDB$FIELD_NAME from RDB$RELATION_FIELDS where RDB$FIELD_POSITION=:i and RDB$RELATION_NAME=:tablename) is not null) "
                                                + "then execute procedure repl_update_data(:tablename, (select RDB$FIELD_NAME from RDB$RELATION_FIELDS where RDB$FIELD_POSITION=:i and RDB$RELATION_NAME=:tablename), :colunPK, :ID) returning_values string; " +
                                            "if(string is null) then string = 'is null'; else string = replace(string, ';', ' '); " +
                                            "if(element = '') then if((select RDB$FIELD_NAME from RDB$RELATION_FIELDS where RDB$FIELD_POSITION=:i and RDB$RELATION_NAME=:tablename) is not null)" +
                                                " then element = string; else element = element; " +
                                            " else" + 
                                                " if((select RDB$FIELD_NAME from RDB$RELATION_FIELDS where RDB$FIELD_POSITION=:i and RDB$RELATION_NAME=:tablename) is not null)" + 
                                                " then element = element ||' ; '|| string; " +
                                                " else element = element; " +
                                            " i = i + 1; end insert into REPL_INSERT values(0,:tablename, :colunPK, :ID, :cols, :element); end;");
                    // Same template with a char(32) key read from CONTA_REC_ESTOR_ID.
                    stmt.executeUpdate("CREATE OR ALTER trigger CONTAS_RECEBER_ESTOR_INS for CONTAS_RECEBER_ESTOR " +
                                        "active after insert position 0 AS " +
                                        "declare variable tablename varchar(255); " +
                                        "declare variable colunPK varchar(255); " +
                                        "declare variable ID char(32); " +
                                        "declare variable tablesize int; " +
                                        "declare variable cols varchar(32765); " +
                                        "declare variable i int = 0; " +
                                        "declare variable string varchar(32765) = ''; " +
                                        "declare variable element varchar(32765) = ''; " +
                                        "begin " +
                                            "tablename = 'CONTAS_RECEBER_ESTOR'; " +
                                            "colunPK = 'CONTA_REC_ESTOR_ID'; " +
                                            "ID = new.CONTA_REC_ESTOR_ID; " +
                                            "tablesize = (select MAX(RDB$FIELD_ID) from RDB$RELATION_FIELDS where RDB$RELATION_NAME = :tablename); " +
                                            "cols = (select replace(list(trim(RDB$FIELD_NAME)), ',', ';') from RDB$RELATION_FIELDS where RDB$RELATION_NAME = :tablename); " +
                                            "while(i <= tablesize) do  begin" + " if((select RDB$FIELD_NAME from RDB$RELATION_FIELDS where RDB$FIELD_POSITION=:i and RDB$RELATION_NAME=:tablename) is not null) "
                                                + "then execute procedure repl_update_data(:tablename, (select RDB$FIELD_NAME from RDB$RELATION_FIELDS where RDB$FIELD_POSITION=:i and RDB$RELATION_NAME=:tablename), :colunPK, :ID) returning_values string; " +
                                            "if(string is null) then string = 'is null'; else string = replace(string, ';', ' '); " +
                                            "if(element = '') then if((select RDB$FIELD_NAME from RDB$RELATION_FIELDS where RDB$FIELD_POSITION=:i and RDB$RELATION_NAME=:tablename) is not null)" +
                                                " then element = string; else element = element; " +
                                            " else" + 
                                                " if((select RDB$FIELD_NAME from RDB$RELATION_FIELDS where RDB$FIELD_POSITION=:i and RDB$RELATION_NAME=:tablename) is not null)" + 
                                                " then element = element ||' ; '|| string; " +
                                                " else element = element; " +
                                            " i = i + 1; end insert into REPL_INSERT values(0,:tablename, :colunPK, :ID, :cols, :element); end;");
                    // Same template with a char(32) key read from CONTA_REC_REMOV_ID.
                    stmt.executeUpdate("CREATE OR ALTER trigger CONTAS_RECEBER_REMOV_INS for CONTAS_RECEBER_REMOV " +
                                        "active after insert position 0 AS " +
                                        "declare variable tablename varchar(255); " +
                                        "declare variable colunPK varchar(255); " +
                                        "declare variable ID char(32); " +
                                        "declare variable tablesize int; " +
                                        "declare variable cols varchar(32765); " +
                                        "declare variable i int = 0; " +
                                        "declare variable string varchar(32765) = ''; " +
                                        "declare variable element varchar(32765) = ''; " +
                                        "begin " +
                                            "tablename = 'CONTAS_RECEBER_REMOV'; " +
                                            "colunPK = 'CONTA_REC_REMOV_ID'; " +
                                            "ID = new.CONTA_REC_REMOV_ID; " +
                                            "tablesize = (select MAX(RDB$FIELD_ID) from RDB$RELATION_FIELDS where RDB$RELATION_NAME = :tablename); " +
                                            "cols = (select replace(list(trim(RDB$FIELD_NAME)), ',', ';') from RDB$RELATION_FIELDS where RDB$RELATION_NAME = :tablename); " +
                                            "while(i <= tablesize) do  begin" + " if((select RDB$FIELD_NAME from RDB$RELATION_FIELDS where RDB$FIELD_POSITION=:i and RDB$RELATION_NAME=:tablename) is not null) "
                                                + "then execute procedure repl_update_data(:tablename, (select RDB$FIELD_NAME from RDB$RELATION_FIELDS where RDB$FIELD_POSITION=:i and RDB$RELATION_NAME=:tablename), :colunPK, :ID) returning_values string; " +
                                            "if(string is null) then string = 'is null'; else string = replace(string, ';', ' '); " +
                                            "if(element = '') then if((select RDB$FIELD_NAME from RDB$RELATION_FIELDS where RDB$FIELD_POSITION=:i and RDB$RELATION_NAME=:tablename) is not null)" +
                                                " then element = string; else element = element; " +
                                            " else" + 
                                                " if((select RDB$FIELD_NAME from RDB$RELATION_FIELDS where RDB$FIELD_POSITION=:i and RDB$RELATION_NAME=:tablename) is not null)" + 
                                                " then element = element ||' ; '|| string; " +
                                                " else element = element; " +
                                            " i = i + 1; end insert into REPL_INSERT values(0,:tablename, :colunPK, :ID, :cols, :element); end;");
                    // Same template with a char(32) key read from CONTA_REC_HIST_ID.
                    stmt.executeUpdate("CREATE OR ALTER trigger NORLAREN_INS for NORLAREN " +
                                        "active after insert position 0 AS " +
                                        "declare variable tablename varchar(255); " +
                                        "declare variable colunPK varchar(255); " +
                                        "declare variable ID char(32); " +
                                        "declare variable tablesize int; " +
                                        "declare variable cols varchar(32765); " +
                                        "declare variable i int = 0; " +
                                        "declare variable string varchar(32765) = ''; " +
                                        "declare variable element varchar(32765) = ''; " +
                                        "begin " +
                                            "tablename = 'NORLAREN'; " +
                                            "colunPK = 'CONTA_REC_HIST_ID'; " +
                                            "ID = new.CONTA_REC_HIST_ID; " +
                                            "tablesize = (select MAX(RDB$FIELD_ID) from RDB$RELATION_FIELDS where RDB$RELATION_NAME = :tablename); " +
                                            "cols = (select replace(list(trim(RDB$FIELD_NAME)), ',', ';') from RDB$RELATION_FIELDS where RDB$RELATION_NAME = :tablename); " +
                                            "while(i <= tablesize) do  begin" + " if((select RDB$FIELD_NAME from RDB$RELATION_FIELDS where RDB$FIELD_POSITION=:i and RDB$RELATION_NAME=:tablename) is not null) "
                                                + "then execute procedure repl_update_data(:tablename, (select RDB$FIELD_NAME from RDB$RELATION_FIELDS where RDB$FIELD_POSITION=:i and RDB$RELATION_NAME=:tablename), :colunPK, :ID) returning_values string; " +
                                            "if(string is null) then string = 'is null'; else string = replace(string, ';', ' '); " +
                                            "if(element = '') then if((select RDB$FIELD_NAME from RDB$RELATION_FIELDS where RDB$FIELD_POSITION=:i and RDB$RELATION_NAME=:tablename) is not null)" +
                                                " then element = string; else element = element; " +
                                            " else" + 
                                                " if((select RDB$FIELD_NAME from RDB$RELATION_FIELDS where RDB$FIELD_POSITION=:i and RDB$RELATION_NAME=:tablename) is not null)" + 
                                                " then element = element ||' ; '|| string; " +
                                                " else element = element; " +
                                            " i = i + 1; end insert into REPL_INSERT values(0,:tablename, :colunPK, :ID, :cols, :element); end;");
                    // Same template with a char(32) key read from CAIXA_FECH_ID.
                    stmt.executeUpdate("CREATE OR ALTER trigger CAIXA_FECHAMENTO_INS for CAIXA_FECHAMENTO " +
                                        "active after insert position 0 AS " +
                                        "declare variable tablename varchar(255); " +
                                        "declare variable colunPK varchar(255); " +
                                        "declare variable ID char(32); " +
                                        "declare variable tablesize int; " +
                                        "declare variable cols varchar(32765); " +
                                        "declare variable i int = 0; " +
                                        "declare variable string varchar(32765) = ''; " +
                                        "declare variable element varchar(32765) = ''; " +
                                        "begin " +
                                            "tablename = 'CAIXA_FECHAMENTO'; " +
                                            "colunPK = 'CAIXA_FECH_ID'; " +
                                            "ID = new.CAIXA_FECH_ID; " +
                                            "tablesize = (select MAX(RDB$FIELD_ID) from RDB$RELATION_FIELDS where RDB$RELATION_NAME = :tablename); " +
                                            "cols = (select replace(list(trim(RDB$FIELD_NAME)), ',', ';') from RDB$RELATION_FIELDS where RDB$RELATION_NAME = :tablename); " +
                                            "while(i <= tablesize) do  begin" + " if((select RDB$FIELD_NAME from RDB$RELATION_FIELDS where RDB$FIELD_POSITION=:i and RDB$RELATION_NAME=:tablename) is not null) "
                                                + "then execute procedure repl_update_data(:tablename, (select RDB$FIELD_NAME from RDB$RELATION_FIELDS where RDB$FIELD_POSITION=:i and RDB$RELATION_NAME=:tablename), :colunPK, :ID) returning_values string; " +
                                            "if(string is null) then string = 'is null'; else string = replace(string, ';', ' '); " +
                                            "if(element = '') then if((select RDB$FIELD_NAME from RDB$RELATION_FIELDS where RDB$FIELD_POSITION=:i and RDB$RELATION_NAME=:tablename) is not null)" +
                                                " then element = string; else element = element; " +
                                            " else" + 
                                                " if((select RDB$FIELD_NAME from RDB$RELATION_FIELDS where RDB$FIELD_POSITION=:i and RDB$RELATION_NAME=:tablename) is not null)" + 
                                                " then element = element ||' ; '|| string; " +
                                                " else element = element; " +
                                            " i = i + 1; end insert into REPL_INSERT values(0,:tablename, :colunPK, :ID, :cols, :element); end;");
                    // Same template with a char(32) key read from PROD_AGREGADO_ID.
                    stmt.executeUpdate("CREATE OR ALTER trigger PRODUTOS_AGREGADOS_INS for PRODUTOS_AGREGADOS " +
                                        "active after insert position 0 AS " +
                                        "declare variable tablename varchar(255); " +
                                        "declare variable colunPK varchar(255); " +
                                        "declare variable ID char(32); " +
                                        "declare variable tablesize int; " +
                                        "declare variable cols varchar(32765); " +
                                        "declare variable i int = 0; " +
                                        "declare variable string varchar(32765) = ''; " +
                                        "declare variable element varchar(32765) = ''; " +
                                        "begin " +
                                            "tablename = 'PRODUTOS_AGREGADOS'; " +
                                            "colunPK = 'PROD_AGREGADO_ID'; " +
                                            "ID = new.PROD_AGREGADO_ID; " +
                                            "tablesize = (select MAX(RDB$FIELD_ID) from RDB$RELATION_FIELDS where RDB$RELATION_NAME = :tablename); " +
                                            "cols = (select replace(list(trim(RDB$FIELD_NAME)), ',', ';') from RDB$RELATION_FIELDS where RDB$RELATION_NAME = :tablename); " +
                                            "while(i <= tablesize) do  begin" + " if((select RDB$FIELD_NAME from RDB$RELATION_FIELDS where RDB$FIELD_POSITION=:i and RDB$RELATION_NAME=:tablename) is not null) "
                                                + "then execute procedure repl_update_data(:tablename, (select RDB$FIELD_NAME from RDB$RELATION_FIELDS where RDB$FIELD_POSITION=:i and RDB$RELATION_NAME=:tablename), :colunPK, :ID) returning_values string; " +
                                            "if(string is null) then string = 'is null'; else string = replace(string, ';', ' '); " +
                                            "if(element = '') then if((select RDB$FIELD_NAME from RDB$RELATION_FIELDS where RDB$FIELD_POSITION=:i and RDB$RELATION_NAME=:tablename) is not null)" +
                                                " then element = string; else element = element; " +
                                            " else" + 
                                                " if((select RDB$FIELD_NAME from RDB$RELATION_FIELDS where RDB$FIELD_POSITION=:i and RDB$RELATION_NAME=:tablename) is not null)" + 
                                                " then element = element ||' ; '|| string; " +
                                                " else element = element; " +
                                            " i = i + 1; end insert into REPL_INSERT values(0,:tablename, :colunPK, :ID, :cols, :element); end;");
                    // Same template with a char(32) key read from PROD_AGREGADO_SUB_ID.
                    stmt.executeUpdate("CREATE OR ALTER trigger PRODUTOS_AGREGADOS_SUB_INS for PRODUTOS_AGREGADOS_SUB " +
                                        "active after insert position 0 AS " +
                                        "declare variable tablename varchar(255); " +
                                        "declare variable colunPK varchar(255); " +
                                        "declare variable ID char(32); " +
                                        "declare variable tablesize int; " +
                                        "declare variable cols varchar(32765); " +
                                        "declare variable i int = 0; " +
                                        "declare variable string varchar(32765) = ''; " +
                                        "declare variable element varchar(32765) = ''; " +
                                        "begin " +
                                            "tablename = 'PRODUTOS_AGREGADOS_SUB'; " +
                                            "colunPK = 'PROD_AGREGADO_SUB_ID'; " +
                                            "ID = new.PROD_AGREGADO_SUB_ID; " +
                                            "tablesize = (select MAX(RDB$FIELD_ID) from RDB$RELATION_FIELDS where RDB$RELATION_NAME = :tablename); " +
                                            "cols = (select replace(list(trim(RDB$FIELD_NAME)), ',', ';') from RDB$RELATION_FIELDS where RDB$RELATION_NAME = :tablename); " +
                                            "while(i <= tablesize) do  begin" + " if((select RDB$FIELD_NAME from RDB$RELATION_FIELDS where RDB$FIELD_POSITION=:i and RDB$RELATION_NAME=:tablename) is not null) "
                                                + "then execute procedure repl_update_data(:tablename, (select RDB$FIELD_NAME from RDB$RELATION_FIELDS where RDB$FIELD_POSITION=:i and RDB$RELATION_NAME=:tablename), :colunPK, :ID) returning_values string; " +
                                            "if(string is null) then string = 'is null'; else string = replace(string, ';', ' '); " +
                                            "if(element = '') then if((select RDB$FIELD_NAME from RDB$RELATION_FIELDS where RDB$FIELD_POSITION=:i and RDB$RELATION_NAME=:tablename) is not null)" +
                                                " then element = string; else element = element; " +
                                            " else" + 
                                                " if((select RDB$FIELD_NAME from RDB$RELATION_FIELDS where RDB$FIELD_POSITION=:i and RDB$RELATION_NAME=:tablename) is not null)" + 
                                                " then element = element ||' ; '|| string; " +
                                                " else element = element; " +
                                            " i = i + 1; end insert into REPL_INSERT values(0,:tablename, :colunPK, :ID, :cols, :element); end;");                    
                    // Same template with a char(32) key read from CONTA_PAG_ID.
                    stmt.executeUpdate("CREATE OR ALTER trigger CONTAS_PAGAR_INS for CONTAS_PAGAR " +
                                        "active after insert position 0 AS " +
                                        "declare variable tablename varchar(255); " +
                                        "declare variable colunPK varchar(255); " +
                                        "declare variable ID char(32); " +
                                        "declare variable tablesize int; " +
                                        "declare variable cols varchar(32765); " +
                                        "declare variable i int = 0; " +
                                        "declare variable string varchar(32765) = ''; " +
                                        "declare variable element varchar(32765) = ''; " +
                                        "begin " +
                                            "tablename = 'CONTAS_PAGAR'; " +
                                            "colunPK = 'CONTA_PAG_ID'; " +
                                            "ID = new.CONTA_PAG_ID; " +
                                            "tablesize = (select MAX(RDB$FIELD_ID) from RDB$RELATION_FIELDS where RDB$RELATION_NAME = :tablename); " +
                                            "cols = (select replace(list(trim(RDB$FIELD_NAME)), ',', ';') from RDB$RELATION_FIELDS where RDB$RELATION_NAME = :tablename); " +
                                            "while(i <= tablesize) do  begin" + " if((select RDB$FIELD_NAME from RDB$RELATION_FIELDS where RDB$FIELD_POSITION=:i and RDB$RELATION_NAME=:tablename) is not null) "
                                                + "then execute procedure repl_update_data(:tablename, (select RDB$FIELD_NAME from RDB$RELATION_FIELDS where RDB$FIELD_POSITION=:i and RDB$RELATION_NAME=:tablename), :colunPK, :ID) returning_values string; " +
                                            "if(string is null) then string = 'is null'; else string = replace(string, ';', ' '); " +
                                            "if(element = '') then if((select RDB$FIELD_NAME from RDB$RELATION_FIELDS where RDB$FIELD_POSITION=:i and RDB$RELATION_NAME=:tablename) is not null)" +
                                                " then element = string; else element = element; " +
                                            " else" + 
                                                " if((select RDB$FIELD_NAME from RDB$RELATION_FIELDS where RDB$FIELD_POSITION=:i and RDB$RELATION_NAME=:tablename) is not null)" + 
                                                " then element = element ||' ; '|| string; " +
                                                " else element = element; " +
                                            " i = i + 1; end insert into REPL_INSERT values(0,:tablename, :colunPK, :ID, :cols, :element); end;");
                    // Same template with a char(32) key read from CONTA_PAG_ESTOR_ID.
                    stmt.executeUpdate("CREATE OR ALTER trigger CONTAS_PAGAR_ESTOR_INS for CONTAS_PAGAR_ESTOR " +
                                        "active after insert position 0 AS " +
                                        "declare variable tablename varchar(255); " +
                                        "declare variable colunPK varchar(255); " +
                                        "declare variable ID char(32); " +
                                        "declare variable tablesize int; " +
                                        "declare variable cols varchar(32765); " +
                                        "declare variable i int = 0; " +
                                        "declare variable string varchar(32765) = ''; " +
                                        "declare variable element varchar(32765) = ''; " +
                                        "begin " +
                                            "tablename = 'CONTAS_PAGAR_ESTOR'; " +
                                            "colunPK = 'CONTA_PAG_ESTOR_ID'; " +
                                            "ID = new.CONTA_PAG_ESTOR_ID; " +
                                            "tablesize = (select MAX(RDB$FIELD_ID) from RDB$RELATION_FIELDS where RDB$RELATION_NAME = :tablename); " +
                                            "cols = (select replace(list(trim(RDB$FIELD_NAME)), ',', ';') from RDB$RELATION_FIELDS where RDB$RELATION_NAME = :tablename); " +
                                            "while(i <= tablesize) do  begin" + " if((select RDB$FIELD_NAME from RDB$RELATION_FIELDS where RDB$FIELD_POSITION=:i and RDB$RELATION_NAME=:tablename) is not null) "
                                                + "then execute procedure repl_update_data(:tablename, (select RDB$FIELD_NAME from RDB$RELATION_FIELDS where RDB$FIELD_POSITION=:i and RDB$RELATION_NAME=:tablename), :colunPK, :ID) returning_values string; " +
                                            "if(string is null) then string = 'is null'; else string = replace(string, ';', ' '); " +
                                            "if(element = '') then if((select RDB$FIELD_NAME from RDB$RELATION_FIELDS where RDB$FIELD_POSITION=:i and RDB$RELATION_NAME=:tablename) is not null)" +
                                                " then element = string; else element = element; " +
                                            " else" + 
                                                " if((select RDB$FIELD_NAME from RDB$RELATION_FIELDS where RDB$FIELD_POSITION=:i and RDB$RELATION_NAME=:tablename) is not null)" + 
                                                " then element = element ||' ; '|| string; " +
                                                " else element = element; " +
                                            " i = i + 1; end insert into REPL_INSERT values(0,:tablename, :colunPK, :ID, :cols, :element); end;");
                    // Same template with a char(32) key read from CONTA_PAG_REMOV_ID.
                    stmt.executeUpdate("CREATE OR ALTER trigger CONTAS_PAGAR_REMOV_INS for CONTAS_PAGAR_REMOV " +
                                        "active after insert position 0 AS " +
                                        "declare variable tablename varchar(255); " +
                                        "declare variable colunPK varchar(255); " +
                                        "declare variable ID char(32); " +
                                        "declare variable tablesize int; " +
                                        "declare variable cols varchar(32765); " +
                                        "declare variable i int = 0; " +
                                        "declare variable string varchar(32765) = ''; " +
                                        "declare variable element varchar(32765) = ''; " +
                                        "begin " +
                                            "tablename = 'CONTAS_PAGAR_REMOV'; " +
                                            "colunPK = 'CONTA_PAG_REMOV_ID'; " +
                                            "ID = new.CONTA_PAG_REMOV_ID; " +
                                            "tablesize = (select MAX(RDB$FIELD_ID) from RDB$RELATION_FIELDS where RDB$RELATION_NAME = :tablename); " +
                                            "cols = (select replace(list(trim(RDB$FIELD_NAME)), ',', ';') from RDB$RELATION_FIELDS where RDB$RELATION_NAME = :tablename); " +
                                            "while(i <= tablesize) do  begin" + " if((select RDB$FIELD_NAME from RDB$RELATION_FIELDS where RDB$FIELD_POSITION=:i and RDB$RELATION_NAME=:tablename) is not null) "
                                                + "then execute procedure repl_update_data(:tablename, (select RDB$FIELD_NAME from RDB$RELATION_FIELDS where RDB$FIELD_POSITION=:i and RDB$RELATION_NAME=:tablename), :colunPK, :ID) returning_values string; " +
                                            "if(string is null) then string = 'is null'; else string = replace(string, ';', ' '); " +
                                            "if(element = '') then if((select RDB$FIELD_NAME from RDB$RELATION_FIELDS where RDB$FIELD_POSITION=:i and RDB$RELATION_NAME=:tablename) is not null)" +
                                                " then element = string; else element = element; " +
                                            " else" + 
                                                " if((select RDB$FIELD_NAME from RDB$RELATION_FIELDS where RDB$FIELD_POSITION=:i and RDB$RELATION_NAME=:tablename) is not null)" + 
                                                " then element = element ||' ; '|| string; " +
                                                " else element = element; " +
                                            " i = i + 1; end insert into REPL_INSERT values(0,:tablename, :colunPK, :ID, :cols, :element); end;");
                    // Last trigger of the branch, with a char(32) key read from CONTA_PAG_HIST_ID.
                    // Being last, it is the first one left unchanged when any earlier statement
                    // throws.
                    stmt.executeUpdate("CREATE OR ALTER trigger CONTAS_PAGAS_INS for CONTAS_PAGAS " +
                                        "active after insert position 0 AS " +
                                        "declare variable tablename varchar(255); " +
                                        "declare variable colunPK varchar(255); " +
                                        "declare variable ID char(32); " +
                                        "declare variable tablesize int; " +
                                        "declare variable cols varchar(32765); " +
                                        "declare variable i int = 0; " +
                                        "declare variable string varchar(32765) = ''; " +
                                        "declare variable element varchar(32765) = ''; " +
                                        "begin " +
                                            "tablename = 'CONTAS_PAGAS'; " +
                                            "colunPK = 'CONTA_PAG_HIST_ID'; " +
                                            "ID = new.CONTA_PAG_HIST_ID; " +
                                            "tablesize = (select MAX(RDB$FIELD_ID) from RDB$RELATION_FIELDS where RDB$RELATION_NAME = :tablename); " +
                                            "cols = (select replace(list(trim(RDB$FIELD_NAME)), ',', ';') from RDB$RELATION_FIELDS where RDB$RELATION_NAME = :tablename); " +
                                            "while(i <= tablesize) do  begin" + " if((select RDB$FIELD_NAME from RDB$RELATION_FIELDS where RDB$FIELD_POSITION=:i and RDB$RELATION_NAME=:tablename) is not null) "
                                                + "then execute procedure repl_update_data(:tablename, (select RDB$FIELD_NAME from RDB$RELATION_FIELDS where RDB$FIELD_POSITION=:i and RDB$RELATION_NAME=:tablename), :colunPK, :ID) returning_values string; " +
                                            "if(string is null) then string = 'is null'; else string = replace(string, ';', ' '); " +
                                            "if(element = '') then if((select RDB$FIELD_NAME from RDB$RELATION_FIELDS where RDB$FIELD_POSITION=:i and RDB$RELATION_NAME=:tablename) is not null)" +
                                                " then element = string; else element = element; " +
                                            " else" + 
                                                " if((select RDB$FIELD_NAME from RDB$RELATION_FIELDS where RDB$FIELD_POSITION=:i and RDB$RELATION_NAME=:tablename) is not null)" + 
                                                " then element = element ||' ; '|| string; " +
                                                " else element = element; " +
                                            " i = i + 1; end insert into REPL_INSERT values(0,:tablename, :colunPK, :ID, :cols, :element); end;");
                }
                else{
                    // The generator must exist before REPL_INSERT_BI0 is created, because the
                    // trigger body calls gen_id on it and cannot compile without it. The table
                    // likewise has to come before its trigger.
                    stmt.execute("CREATE GENERATOR GEN_REPL_INSERT;");
                    // The column order here is the order the logging triggers insert in, so a new
                    // column must go last or every trigger's value list must change with it.
                    // PARAMETER_QUERY is VARCHAR(25000) when the table is made here, but a text
                    // blob when the alter branch adds the column. On a table made here, a row
                    // whose joined values pass 25000 characters is rejected even though the
                    // trigger variables allow 32765.
                    stmt.executeUpdate("CREATE TABLE REPL_INSERT (REPL_INSERT_ID INT NOT NULL PRIMARY KEY, TABLE_NAME VARCHAR(255) NOT NULL, COLUN_PK_NAME VARCHAR(255) NOT NULL, PARAMETER_ID VARCHAR(255) NOT NULL, PARAMETER_COLS VARCHAR(10000) NOT NULL, PARAMETER_QUERY VARCHAR(25000) NOT NULL)");
                    // Same key formula as the REPL_INSERT_BI0 block in the other branch. This
                    // branch creates no logging triggers.
                    stmt.executeUpdate("CREATE TRIGGER REPL_INSERT_BI0 FOR REPL_INSERT ACTIVE BEFORE INSERT POSITION 0 AS BEGIN new.REPL_INSERT_ID = CAST(CAST(gen_id(GEN_REPL_INSERT, 1) as VARCHAR(50)) || (select ID from LOJA_ID) as INTEGER); END;END");
                }               
            }
        }
        catch(Exception er){
            // The exception is not rethrown, so the caller gets no sign of failure beyond the
            // console trace and the dialog. Later steps of the method never run.
            er.printStackTrace();            
            // Shows the exception text in a dialog with no parent component. It is shown for every
            // failure, including connection errors.
            IbrOptionpane.Show(null, er.toString());           
        }
    }

}
