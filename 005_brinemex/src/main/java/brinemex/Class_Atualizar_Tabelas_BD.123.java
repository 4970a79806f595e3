package brinemex;

import banco_de_dados.Class_Conexao_Banco_Dados;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

import personalizados.IbrOptionpane;

/**
 * Brings the hotel tables of a Firebird database to the expected schema. Each table is created
 * when absent, and otherwise its missing columns are added one at a time. Running it again on an
 * up-to-date database changes nothing.
 */
public class Class_Atualizar_Tabelas_BD
{
    /**
     * Creates or completes HOTEIS_HOSPEDAGENS. It must run before HOTEIS_PAGAMENTOS, whose foreign
     * key references HOTEL_HOSP_ID in this table. In the create branch the generator comes before
     * the trigger that names it, and the foreign keys come after the table. CLIENTES,
     * HOTEIS_QUARTOS and USERS must already exist, or the first failing ALTER throws and the
     * remaining keys are not added. The trigger always overwrites HOTEL_HOSP_ID from
     * GEN_HOTEIS_HOSPEDAGENS, so any id given in an INSERT is replaced. Added columns go to the
     * end of the table, so an upgraded table can have a column order different from the CREATE
     * TABLE. For example, HOTEL_HOSP_MOTIVO_CAN comes before HOTEL_HOSP_HOSP_RESP there but after
     * HOTEL_HOSP_DATA_CAN here.
     */
    private void HOTEIS_HOSPEDAGENS()
    {
        // The outer try only turns any failure, including one from opening the connection, into a
        // message.
        try{
            // The connection, statement and result set are closed in reverse order by
            // try-with-resources, even when a step throws.
            try(Connection conn = banco_de_dados.Class_Conexao_Banco_Dados.GetConnection())
            {
                // A single Statement serves the existence query and all DDL that follows. Each
                // execute on it closes the previous result.
                try(Statement stmt = conn.createStatement())
                {
                    // The table counts as present only when a row with this name and RDB$FLAGS=1
                    // is found. rs is read just once, by the rs.next() below, because every later
                    // stmt.execute on the same Statement closes it under JDBC rules.
                    try(ResultSet rs = stmt.executeQuery("SELECT * FROM RDB$RELATIONS WHERE RDB$FLAGS=1 and RDB$RELATION_NAME='HOTEIS_HOSPEDAGENS'"))
                    {
                        // Table found, so each column below is looked up in RDB$RELATION_FIELDS
                        // and added only when missing. This lets the method run on every start
                        // without failing on columns that already exist. DDL cannot run directly
                        // inside a PSQL block, so each ALTER is wrapped in EXECUTE STATEMENT, and
                        // quotes inside it are doubled (''AUT'' stores AUT). A foreign key is
                        // created in the same block as its column, so it is added only when the
                        // column is new. A column that exists without its constraint stays without
                        // it.
                        if(rs.next())
                        {
                            //ADD NOVOS CAMPOS A TABELA
                            //1
                            stmt.execute("EXECUTE BLOCK "
                                    + "AS BEGIN "
                                    + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'HOTEL_HOSP_ID' AND RDB$RELATION_NAME = 'HOTEIS_HOSPEDAGENS')) THEN "
                                    + "BEGIN "
                                    + "EXECUTE STATEMENT('ALTER TABLE HOTEIS_HOSPEDAGENS ADD HOTEL_HOSP_ID INT PRIMARY KEY NOT NULL'); "
                                    + "END "
                                    + "END;");
                            //2
                            stmt.execute("EXECUTE BLOCK "
                                    + "AS BEGIN "
                                    + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'HOTEL_HOSP_HOSPEDE' AND RDB$RELATION_NAME = 'HOTEIS_HOSPEDAGENS')) THEN "
                                    + "BEGIN "
                                    + "EXECUTE STATEMENT('ALTER TABLE HOTEIS_HOSPEDAGENS ADD HOTEL_HOSP_HOSPEDE INT NOT NULL'); "
                                    + "EXECUTE STATEMENT('alter table HOTEIS_HOSPEDAGENS add constraint FK_HOTEL_HOSP_HOSPEDE foreign key (HOTEL_HOSP_HOSPEDE) references CLIENTES(CLIENTE_ID)'); "
                                    + "END "
                                    + "END;");
                            //3
                            stmt.execute("EXECUTE BLOCK "
                                    + "AS BEGIN "
                                    + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'HOTEL_HOSP_QUARTO' AND RDB$RELATION_NAME = 'HOTEIS_HOSPEDAGENS')) THEN "
                                    + "BEGIN "
                                    + "EXECUTE STATEMENT('ALTER TABLE HOTEIS_HOSPEDAGENS ADD HOTEL_HOSP_QUARTO INT NOT NULL'); "
                                    + "EXECUTE STATEMENT('alter table HOTEIS_HOSPEDAGENS add constraint FK_HOTEL_HOSP_QUARTO foreign key (HOTEL_HOSP_QUARTO) references HOTEIS_QUARTOS(HOTEL_QUARTO_ID)'); "
                                    + "END "
                                    + "END;");
                            //4
                            stmt.execute("EXECUTE BLOCK "
                                    + "AS BEGIN "
                                    + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'HOTEL_HOSP_DATA' AND RDB$RELATION_NAME = 'HOTEIS_HOSPEDAGENS')) THEN "
                                    + "BEGIN "
                                    + "EXECUTE STATEMENT('ALTER TABLE HOTEIS_HOSPEDAGENS ADD HOTEL_HOSP_DATA TIMESTAMP default current_timestamp NOT NULL'); "
                                    + "END "
                                    + "END;");
                            //5
                            stmt.execute("EXECUTE BLOCK "
                                    + "AS BEGIN "
                                    + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'HOTEL_HOSP_CHECKIN' AND RDB$RELATION_NAME = 'HOTEIS_HOSPEDAGENS')) THEN "
                                    + "BEGIN "
                                    + "EXECUTE STATEMENT('ALTER TABLE HOTEIS_HOSPEDAGENS ADD HOTEL_HOSP_CHECKIN TIMESTAMP NOT NULL'); "
                                    + "END "
                                    + "END;");
                            //6
                            stmt.execute("EXECUTE BLOCK "
                                    + "AS BEGIN "
                                    + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'HOTEL_HOSP_CHECKOUT' AND RDB$RELATION_NAME = 'HOTEIS_HOSPEDAGENS')) THEN "
                                    + "BEGIN "
                                    + "EXECUTE STATEMENT('ALTER TABLE HOTEIS_HOSPEDAGENS ADD HOTEL_HOSP_CHECKOUT TIMESTAMP NOT NULL'); "
                                    + "END "
                                    + "END;");
                            //7
                            stmt.execute("EXECUTE BLOCK "
                                    + "AS BEGIN "
                                    + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'HOTEL_HOSP_ADULTOS' AND RDB$RELATION_NAME = 'HOTEIS_HOSPEDAGENS')) THEN "
                                    + "BEGIN "
                                    + "EXECUTE STATEMENT('ALTER TABLE HOTEIS_HOSPEDAGENS ADD HOTEL_HOSP_ADULTOS INT NOT NULL'); "
                                    + "END "
                                    + "END;");
                            //8
                            stmt.execute("EXECUTE BLOCK "
                                    + "AS BEGIN "
                                    + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'HOTEL_HOSP_CRIANCAS' AND RDB$RELATION_NAME = 'HOTEIS_HOSPEDAGENS')) THEN "
                                    + "BEGIN "
                                    + "EXECUTE STATEMENT('ALTER TABLE HOTEIS_HOSPEDAGENS ADD HOTEL_HOSP_CRIANCAS INT NOT NULL'); "
                                    + "END "
                                    + "END;");
                            //9
                            stmt.execute("EXECUTE BLOCK "
                                    + "AS BEGIN "
                                    + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'HOTEL_HOSP_STATUS' AND RDB$RELATION_NAME = 'HOTEIS_HOSPEDAGENS')) THEN "
                                    + "BEGIN "
                                    + "EXECUTE STATEMENT('ALTER TABLE HOTEIS_HOSPEDAGENS ADD HOTEL_HOSP_STATUS CHAR(3) default ''AUT'' NOT NULL'); "
                                    + "END "
                                    + "END;");
                            //10
                            stmt.execute("EXECUTE BLOCK "
                                    + "AS BEGIN "
                                    + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'HOTEL_HOSP_USER_CAN' AND RDB$RELATION_NAME = 'HOTEIS_HOSPEDAGENS')) THEN "
                                    + "BEGIN "
                                    + "EXECUTE STATEMENT('ALTER TABLE HOTEIS_HOSPEDAGENS ADD HOTEL_HOSP_USER_CAN INT'); "
                                    + "EXECUTE STATEMENT('alter table HOTEIS_HOSPEDAGENS add constraint FK_HOTEL_HOSP_USER_CAN foreign key (HOTEL_HOSP_USER_CAN) references USERS(USER_ID)'); "
                                    + "END "
                                    + "END;");
                            //11
                            stmt.execute("EXECUTE BLOCK "
                                    + "AS BEGIN "
                                    + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'HOTEL_HOSP_DATA_CAN' AND RDB$RELATION_NAME = 'HOTEIS_HOSPEDAGENS')) THEN "
                                    + "BEGIN "
                                    + "EXECUTE STATEMENT('ALTER TABLE HOTEIS_HOSPEDAGENS ADD HOTEL_HOSP_DATA_CAN TIMESTAMP'); "
                                    + "END "
                                    + "END;");
                            //12
                            stmt.execute("EXECUTE BLOCK "
                                    + "AS BEGIN "
                                    + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'HOTEL_HOSP_MOTIVO_CAN' AND RDB$RELATION_NAME = 'HOTEIS_HOSPEDAGENS')) THEN "
                                    + "BEGIN "
                                    + "EXECUTE STATEMENT('ALTER TABLE HOTEIS_HOSPEDAGENS ADD HOTEL_HOSP_MOTIVO_CAN VARCHAR(500)'); "
                                    + "END "
                                    + "END;");
                            //13
                            stmt.execute("EXECUTE BLOCK "
                                    + "AS BEGIN "
                                    + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'HOTEL_HOSP_HOSP_RESP' AND RDB$RELATION_NAME = 'HOTEIS_HOSPEDAGENS')) THEN "
                                    + "BEGIN "
                                    + "EXECUTE STATEMENT('ALTER TABLE HOTEIS_HOSPEDAGENS ADD HOTEL_HOSP_HOSP_RESP INT'); "
                                    + "EXECUTE STATEMENT('alter table HOTEIS_HOSPEDAGENS add constraint FK_HOTEL_HOSP_HOSP_RESP foreign key (HOTEL_HOSP_HOSP_RESP) references CLIENTES(CLIENTE_ID)'); "
                                    + "END "
                                    + "END;");
                            //14
                            stmt.execute("EXECUTE BLOCK "
                                    + "AS BEGIN "
                                    + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'HOTEL_HOSP_USER' AND RDB$RELATION_NAME = 'HOTEIS_HOSPEDAGENS')) THEN "
                                    + "BEGIN "
                                    + "EXECUTE STATEMENT('ALTER TABLE HOTEIS_HOSPEDAGENS ADD HOTEL_HOSP_USER INT NOT NULL'); "
                                    + "EXECUTE STATEMENT('alter table HOTEIS_HOSPEDAGENS add constraint FK_HOTEL_HOSP_USER foreign key (HOTEL_HOSP_USER) references USERS(USER_ID)'); "
                                    + "END "
                                    + "END;");
                            //15
                            stmt.execute("EXECUTE BLOCK "
                                    + "AS BEGIN "
                                    + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'HOTEL_HOSP_VAL_DIARIA' AND RDB$RELATION_NAME = 'HOTEIS_HOSPEDAGENS')) THEN "
                                    + "BEGIN "
                                    + "EXECUTE STATEMENT('ALTER TABLE HOTEIS_HOSPEDAGENS ADD HOTEL_HOSP_VAL_DIARIA NUMERIC(15,3) default ''0.00'' NOT NULL'); "
                                    + "END "
                                    + "END;");
                            //16
                            stmt.execute("EXECUTE BLOCK "
                                    + "AS BEGIN "
                                    + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'HOTEL_HOSP_INF_ADD' AND RDB$RELATION_NAME = 'HOTEIS_HOSPEDAGENS')) THEN "
                                    + "BEGIN "
                                    + "EXECUTE STATEMENT('ALTER TABLE HOTEIS_HOSPEDAGENS ADD HOTEL_HOSP_INF_ADD VARCHAR(1000) default '''' NOT NULL'); "
                                    + "END "
                                    + "END;");
                        }
                        else
                        {
                            //CRIA A TABELA HOTEIS_HOSPEDAGENS 
                            stmt.execute("CREATE GENERATOR GEN_HOTEIS_HOSPEDAGENS");

                            //CRIA QUERY SQL TABELA        
                            stmt.executeUpdate("CREATE TABLE HOTEIS_HOSPEDAGENS "
                                    + "(HOTEL_HOSP_ID INT PRIMARY KEY NOT NULL, "
                                    + "HOTEL_HOSP_HOSPEDE INT NOT NULL, "
                                    + "HOTEL_HOSP_QUARTO INT NOT NULL, "
                                    + "HOTEL_HOSP_DATA TIMESTAMP default current_timestamp NOT NULL, "
                                    + "HOTEL_HOSP_CHECKIN TIMESTAMP NOT NULL, "
                                    + "HOTEL_HOSP_CHECKOUT TIMESTAMP NOT NULL, "
                                    + "HOTEL_HOSP_ADULTOS INT NOT NULL, "
                                    + "HOTEL_HOSP_CRIANCAS INT NOT NULL, "
                                    + "HOTEL_HOSP_STATUS CHAR(3) default 'AUT' NOT NULL, "
                                    + "HOTEL_HOSP_USER_CAN INT, "
                                    + "HOTEL_HOSP_DATA_CAN TIMESTAMP, "
                                    + "HOTEL_HOSP_HOSP_RESP INT, "
                                    + "HOTEL_HOSP_USER INT NOT NULL, "
                                    + "HOTEL_HOSP_VAL_DIARIA NUMERIC(15,3) default '0.00' NOT NULL, "
                                    + "HOTEL_HOSP_MOTIVO_CAN VARCHAR(500), "
                                    + "HOTEL_HOSP_INF_ADD VARCHAR(1000) default '' NOT NULL)");

                            //CRIA TRIGGER                    
                            stmt.executeUpdate("CREATE TRIGGER HOTEIS_HOSPEDAGENS_BI FOR HOTEIS_HOSPEDAGENS ACTIVE BEFORE INSERT POSITION 0 AS BEGIN new.HOTEL_HOSP_ID = gen_id(GEN_HOTEIS_HOSPEDAGENS, 1); END");
                            
                            //ADICIONA CHAVE ESTRANGEIRA HOSPEDE
                            stmt.executeUpdate("alter table HOTEIS_HOSPEDAGENS add constraint FK_HOTEL_HOSP_HOSPEDE "
                                    + "foreign key (HOTEL_HOSP_HOSPEDE) references CLIENTES(CLIENTE_ID)");
                            
                            //ADICIONA CHAVE ESTRANGEIRA QUARTO
                            stmt.executeUpdate("alter table HOTEIS_HOSPEDAGENS add constraint FK_HOTEL_HOSP_QUARTO "
                                    + "foreign key (HOTEL_HOSP_QUARTO) references HOTEIS_QUARTOS(HOTEL_QUARTO_ID)");
                            
                            //ADICIONA CHAVE ESTRANGEIRA USUARIO CANCELAMENTO
                            stmt.executeUpdate("alter table HOTEIS_HOSPEDAGENS add constraint FK_HOTEL_HOSP_USER_CAN "
                                    + "foreign key (HOTEL_HOSP_USER_CAN) references USERS(USER_ID)");
                            
                            //ADICIONA CHAVE ESTRANGEIRA HOSPEDE RESPONSAVEL
                            stmt.executeUpdate("alter table HOTEIS_HOSPEDAGENS add constraint FK_HOTEL_HOSP_HOSP_RESP "
                                    + "foreign key (HOTEL_HOSP_HOSP_RESP) references CLIENTES(CLIENTE_ID)");
                            
                            //ADICIONA CHAVE ESTRANGEIRA USUARIO
                            stmt.executeUpdate("alter table HOTEIS_HOSPEDAGENS add constraint FK_HOTEL_HOSP_USER "
                                    + "foreign key (HOTEL_HOSP_USER) references USERS(USER_ID)");

                        }
                    }
                }
            }
        
        }catch (Exception e){
            // The first statement that throws ends the method, so the steps after it are skipped
            // until the next run. Earlier steps are not undone here.
            e.printStackTrace();
            // The error goes to the user as e.toString() and is not rethrown, so a caller cannot
            // tell that the schema update stopped.
            IbrOptionpane.Show(null, e.toString());}
    }

    /**
     * Creates or completes HOTEIS_PAGAMENTOS. HOTEIS_HOSPEDAGENS, FORMAS_PAGAMENTO and USERS must
     * exist first, because the foreign keys added here reference them. Unlike HOTEIS_HOSPEDAGENS,
     * the catch only shows the message and prints no stack trace.
     */
    private void HOTEIS_PAGAMENTOS()
    {
        // Any failure, including one while connecting, ends up in the message box at the end of
        // the method.
        try{
            // Same resource handling as HOTEIS_HOSPEDAGENS. Everything opened here is closed
            // before the catch below runs.
            try(Connection conn = banco_de_dados.Class_Conexao_Banco_Dados.GetConnection())
            {
                // This Statement runs both the existence query and every ALTER or CREATE, so each
                // execute closes the rs opened on it.
                try(Statement stmt = conn.createStatement())
                {
                    // Existence test for HOTEIS_PAGAMENTOS. rs must not be read after the first
                    // stmt.execute below, since that closes it.
                    try(ResultSet rs = stmt.executeQuery("SELECT * FROM RDB$RELATIONS WHERE RDB$FLAGS=1 and RDB$RELATION_NAME='HOTEIS_PAGAMENTOS'"))
                    {
                        // Same pattern as HOTEIS_HOSPEDAGENS. A missing column is appended
                        // together with its foreign key, and the else branch builds the table from
                        // scratch. The trigger there names GEN_HOTEIS_PAGAMENTO, so that name must
                        // match the CREATE GENERATOR just before it. Any id given in an INSERT is
                        // replaced by the generator value.
                        if(rs.next())
                        {
                            //ADD NOVOS CAMPOS A TABELA
                            //1
                            stmt.execute("EXECUTE BLOCK "
                                    + "AS BEGIN "
                                    + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'HOTEL_PAGAMENTO_ID' AND RDB$RELATION_NAME = 'HOTEIS_PAGAMENTOS')) THEN "
                                    + "BEGIN "
                                    + "EXECUTE STATEMENT('ALTER TABLE HOTEIS_PAGAMENTOS ADD HOTEL_PAGAMENTO_ID INT PRIMARY KEY NOT NULL'); "
                                    + "END "
                                    + "END;");
                            //2
                            stmt.execute("EXECUTE BLOCK "
                                    + "AS BEGIN "
                                    + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'HOTEL_PAGAMENTO_HOSPEDAGEM' AND RDB$RELATION_NAME = 'HOTEIS_PAGAMENTOS')) THEN "
                                    + "BEGIN "
                                    + "EXECUTE STATEMENT('ALTER TABLE HOTEIS_PAGAMENTOS ADD HOTEL_PAGAMENTO_HOSPEDAGEM INT NOT NULL'); "
                                    + "EXECUTE STATEMENT('alter table HOTEIS_PAGAMENTOS add constraint FK_HOTEL_PAGAMENTO_HOSPEDAGEM foreign key (HOTEL_PAGAMENTO_HOSPEDAGEM) references HOTEIS_HOSPEDAGENS(HOTEL_HOSP_ID)'); "
                                    + "END "
                                    + "END;");
                            //3
                            stmt.execute("EXECUTE BLOCK "
                                    + "AS BEGIN "
                                    + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'HOTEL_PAGAMENTO_DATA' AND RDB$RELATION_NAME = 'HOTEIS_PAGAMENTOS')) THEN "
                                    + "BEGIN "
                                    + "EXECUTE STATEMENT('ALTER TABLE HOTEIS_PAGAMENTOS ADD HOTEL_PAGAMENTO_DATA TIMESTAMP default current_timestamp NOT NULL'); "
                                    + "END "
                                    + "END;");
                            //4
                            stmt.execute("EXECUTE BLOCK "
                                    + "AS BEGIN "
                                    + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'HOTEL_PAGAMENTO_USER' AND RDB$RELATION_NAME = 'HOTEIS_PAGAMENTOS')) THEN "
                                    + "BEGIN "
                                    + "EXECUTE STATEMENT('ALTER TABLE HOTEIS_PAGAMENTOS ADD HOTEL_PAGAMENTO_USER INT NOT NULL'); "
                                    + "EXECUTE STATEMENT('alter table HOTEIS_PAGAMENTOS add constraint FK_HOTEL_PAGAMENTO_USER foreign key (HOTEL_PAGAMENTO_USER) references USERS(USER_ID)'); "
                                    + "END "
                                    + "END;");
                            //5
                            stmt.execute("EXECUTE BLOCK "
                                    + "AS BEGIN "
                                    + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'HOTEL_PAGAMENTO_FORMA' AND RDB$RELATION_NAME = 'HOTEIS_PAGAMENTOS')) THEN "
                                    + "BEGIN "
                                    + "EXECUTE STATEMENT('ALTER TABLE HOTEIS_PAGAMENTOS ADD HOTEL_PAGAMENTO_FORMA INT NOT NULL'); "
                                    + "EXECUTE STATEMENT('alter table HOTEIS_PAGAMENTOS add constraint FK_HOTEL_PAGAMENTO_FORMA foreign key (HOTEL_PAGAMENTO_FORMA) references FORMAS_PAGAMENTO(FORMA_PAG_ID)'); "
                                    + "END "
                                    + "END;");
                            //6
                            stmt.execute("EXECUTE BLOCK "
                                    + "AS BEGIN "
                                    + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'HOTEL_PAGAMENTO_VALOR' AND RDB$RELATION_NAME = 'HOTEIS_PAGAMENTOS')) THEN "
                                    + "BEGIN "
                                    + "EXECUTE STATEMENT('ALTER TABLE HOTEIS_PAGAMENTOS ADD HOTEL_PAGAMENTO_VALOR NUMERIC(15,3) NOT NULL'); "
                                    + "END "
                                    + "END;");
                        }
                        else
                        {
                            //CRIA A TABELA HOTEIS_PAGAMENTOS 
                            stmt.execute("CREATE GENERATOR GEN_HOTEIS_PAGAMENTO");

                            //CRIA QUERY SQL TABELA        
                            stmt.executeUpdate("CREATE TABLE HOTEIS_PAGAMENTOS "
                                    + "(HOTEL_PAGAMENTO_ID INT PRIMARY KEY NOT NULL, "
                                    + "HOTEL_PAGAMENTO_HOSPEDAGEM INT NOT NULL, "
                                    + "HOTEL_PAGAMENTO_DATA TIMESTAMP default current_timestamp NOT NULL, "
                                    + "HOTEL_PAGAMENTO_USER INT NOT NULL, "
                                    + "HOTEL_PAGAMENTO_FORMA INT NOT NULL, "
                                    + "HOTEL_PAGAMENTO_VALOR NUMERIC(15,3) NOT NULL)");


                            //CRIA TRIGGER                    
                            stmt.executeUpdate("CREATE TRIGGER HOTEIS_PAGAMENTOS_BI FOR HOTEIS_PAGAMENTOS ACTIVE BEFORE INSERT POSITION 0 AS BEGIN new.HOTEL_PAGAMENTO_ID = gen_id(GEN_HOTEIS_PAGAMENTO, 1); END");

                            //ADICIONA CHAVE ESTRANGEIRA PARA HOSPEDAGEM
                            stmt.executeUpdate("alter table HOTEIS_PAGAMENTOS add constraint FK_HOTEL_PAGAMENTO_HOSPEDAGEM "
                                    + "foreign key (HOTEL_PAGAMENTO_HOSPEDAGEM) references HOTEIS_HOSPEDAGENS(HOTEL_HOSP_ID)");    

                            //ADICIONA CHAVE ESTRANGEIRA PARA FORMA DE PAGAMENTO
                            stmt.executeUpdate("alter table HOTEIS_PAGAMENTOS add constraint FK_HOTEL_PAGAMENTO_FORMA "
                                    + "foreign key (HOTEL_PAGAMENTO_FORMA) references FORMAS_PAGAMENTO(FORMA_PAG_ID)");
                            
                            //ADICIONA CHAVE ESTRANGEIRA PARA USUARIO
                            stmt.executeUpdate("alter table HOTEIS_PAGAMENTOS add constraint FK_HOTEL_PAGAMENTO_USER "
                                    + "foreign key (HOTEL_PAGAMENTO_USER) references USERS(USER_ID)");
                        }
                    }
                }
            }
        }catch (Exception e){IbrOptionpane.Show(null, e.toString());}
    }
}
