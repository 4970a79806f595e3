package brinemex;

import banco_de_dados.Class_Conexao_Banco_Dados;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

import personalizados.IbrOptionpane;

/**
 * Brings the hotel tables in the Firebird database up to the layout this code expects. Each method
 * either creates its table or adds any columns it lacks, so it can run again on a database that is
 * already up to date.
 */
public class Class_Atualizar_Tabelas_BD {

    private void HOTEIS_CONSUMO() {
        try {
            try (
                     Connection conn = Class_Conexao_Banco_Dados.GetConnection(); Statement stmt = conn.createStatement();) {
                // Firebird keeps relation names in uppercase, so the literal must be uppercase to
                // match. Only rows with RDB$FLAGS=1 count as an existing table. The result set is
                // read just once, by rs.next(). The next stmt.execute on the same Statement closes
                // it under JDBC.
                try (ResultSet rs = stmt.executeQuery("SELECT * FROM RDB$RELATIONS WHERE RDB$FLAGS=1 and RDB$RELATION_NAME='HOTEIS_CONSUMO'")) {
                    // The table exists. Each block below checks RDB$RELATION_FIELDS and adds a
                    // column only when it is missing. Its foreign key is added in the same block,
                    // so the constraint is never added a second time.
                    if (rs.next()) {
                        //id
                        stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'HOTEL_CONSUMO_ID' AND RDB$RELATION_NAME = 'HOTEIS_CONSUMO')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE HOTEIS_CONSUMO ADD HOTEL_CONSUMO_ID INT PRIMARY KEY NOT NULL'); END END;");
                        //hospedagem
                        stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'HOTEL_CONSUMO_HOSPEDAGEM' AND RDB$RELATION_NAME = 'HOTEIS_CONSUMO')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE HOTEIS_CONSUMO ADD HOTEL_CONSUMO_HOSPEDAGEM INT NOT NULL'); EXECUTE STATEMENT('alter table HOTEIS_CONSUMO add constraint FK_HOTEL_CONSUMO_HOSPEDAGEM foreign key (HOTEL_CONSUMO_HOSPEDAGEM) references HOTEIS_HOSPEDAGENS(HOTEL_HOSP_ID)'); END END;");
                        //data consumo
                        stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'HOTEL_CONSUMO_DATA' AND RDB$RELATION_NAME = 'HOTEIS_CONSUMO')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE HOTEIS_CONSUMO ADD HOTEL_CONSUMO_DATA TIMESTAMP default current_timestamp NOT NULL'); END END;");
                        //user que lancou
                        stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'HOTEL_CONSUMO_USER' AND RDB$RELATION_NAME = 'HOTEIS_CONSUMO')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE HOTEIS_CONSUMO ADD HOTEL_CONSUMO_USER INT NOT NULL'); EXECUTE STATEMENT('alter table HOTEIS_CONSUMO add constraint FK_HOTEL_CONSUMO_USER foreign key (HOTEL_CONSUMO_USER) references USERS(USER_ID)'); END END;");
                        //produto consumido
                        stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'HOTEL_CONSUMO_PRODUTO' AND RDB$RELATION_NAME = 'HOTEIS_CONSUMO')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE HOTEIS_CONSUMO ADD HOTEL_CONSUMO_PRODUTO INT NOT NULL'); EXECUTE STATEMENT('alter table HOTEIS_CONSUMO add constraint FK_HOTEL_CONSUMO_PRODUTO foreign key (HOTEL_CONSUMO_PRODUTO) references PRODUTOS(PRODUTO_ID)'); END END;");
                        //quantidade
                        stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'HOTEL_CONSUMO_QNT' AND RDB$RELATION_NAME = 'HOTEIS_CONSUMO')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE HOTEIS_CONSUMO ADD HOTEL_CONSUMO_QNT NUMERIC(15,3) NOT NULL'); END END;");
                        //VALOR
                        stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'HOTEL_CONSUMO_VALOR' AND RDB$RELATION_NAME = 'HOTEIS_CONSUMO')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE HOTEIS_CONSUMO ADD HOTEL_CONSUMO_VALOR NUMERIC(15,3) NOT NULL'); END END;");
                        //ESTADO
                        stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'HOTEL_CONSUMO_STATUS' AND RDB$RELATION_NAME = 'HOTEIS_CONSUMO')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE HOTEIS_CONSUMO ADD HOTEL_CONSUMO_STATUS INT default ''0'' NOT NULL'); END END;");                    
                    } else {
                        // The generator must exist before the trigger that calls gen_id on it, and
                        // the table before the trigger and the constraints.
                        stmt.execute("CREATE GENERATOR GEN_HOTEIS_CONSUMO");
                        stmt.executeUpdate("CREATE TABLE HOTEIS_CONSUMO (HOTEL_CONSUMO_ID INT PRIMARY KEY NOT NULL, HOTEL_CONSUMO_HOSPEDAGEM INT NOT NULL, HOTEL_CONSUMO_DATA TIMESTAMP default current_timestamp NOT NULL, HOTEL_CONSUMO_USER INT NOT NULL, HOTEL_CONSUMO_PRODUTO INT default '0' NOT NULL, HOTEL_CONSUMO_STATUS INT NOT NULL, HOTEL_CONSUMO_QNT NUMERIC(15,3) NOT NULL, HOTEL_CONSUMO_VALOR NUMERIC(15,3) NOT NULL)");
                        // The trigger sets the ID on every insert, so an ID passed by the caller
                        // is replaced. With a step of 1, a new generator hands out 1, 2, 3 and so
                        // on.
                        stmt.executeUpdate("CREATE TRIGGER HOTEIS_CONSUMO_BI FOR HOTEIS_CONSUMO ACTIVE BEFORE INSERT POSITION 0 AS BEGIN new.HOTEL_CONSUMO_ID = gen_id(GEN_HOTEIS_CONSUMO, 1); END");
                        // HOTEIS_HOSPEDAGENS, PRODUTOS and USERS must already exist with those key
                        // columns, or these statements throw. The throw skips the remaining
                        // constraints.
                        stmt.executeUpdate("alter table HOTEIS_CONSUMO add constraint FK_HOTEL_CONSUMO_HOSPEDAGEM foreign key (HOTEL_CONSUMO_HOSPEDAGEM) references HOTEIS_HOSPEDAGENS(HOTEL_HOSP_ID)");                    
                        stmt.executeUpdate("alter table HOTEIS_CONSUMO add constraint FK_HOTEL_CONSUMO_PRODUTO foreign key (HOTEL_CONSUMO_PRODUTO) references PRODUTOS(PRODUTO_ID)");                 
                        stmt.executeUpdate("alter table HOTEIS_CONSUMO add constraint FK_HOTEL_CONSUMO_USER foreign key (HOTEL_CONSUMO_USER) references USERS(USER_ID)");                  
                    }
                }
            }
        } catch (Exception e) {
            // Any failure at any step stops the steps after it and is shown in a dialog with no
            // parent window. The method does not rethrow, so the caller never learns of the
            // failure.
            IbrOptionpane.Show(null, e.toString());
        }
    }
    
    /**
     * Same pattern as HOTEIS_CONSUMO, for services billed to a stay.
     */
    private void HOTEIS_SERVICO() {
        try {
            try (
                     Connection conn = Class_Conexao_Banco_Dados.GetConnection(); Statement stmt = conn.createStatement();) {
                // The name must be uppercase to match the catalog. The result set must not be read
                // after the first stmt.execute below, because that call closes it.
                try (ResultSet rs = stmt.executeQuery("SELECT * FROM RDB$RELATIONS WHERE RDB$FLAGS=1 and RDB$RELATION_NAME='HOTEIS_SERVICO'")) {
                    if (rs.next()) {
                        //id
                        stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'HOTEL_SERVICO_ID' AND RDB$RELATION_NAME = 'HOTEIS_SERVICO')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE HOTEIS_SERVICO ADD HOTEL_SERVICO_ID INT PRIMARY KEY NOT NULL'); END END;");
                        //hospedagem
                        stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'HOTEL_SERVICO_HOSPEDAGEM' AND RDB$RELATION_NAME = 'HOTEIS_SERVICO')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE HOTEIS_SERVICO ADD HOTEL_SERVICO_HOSPEDAGEM INT NOT NULL'); EXECUTE STATEMENT('alter table HOTEIS_SERVICO add constraint FK_HOTEL_SERVICO_HOSPEDAGEM foreign key (HOTEL_SERVICO_HOSPEDAGEM) references HOTEIS_HOSPEDAGENS(HOTEL_HOSP_ID)'); END END;");
                        //data servico
                        stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'HOTEL_SERVICO_DATA' AND RDB$RELATION_NAME = 'HOTEIS_SERVICO')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE HOTEIS_SERVICO ADD HOTEL_SERVICO_DATA TIMESTAMP default current_timestamp NOT NULL'); END END;");
                        //user que lancou
                        stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'HOTEL_SERVICO_USER' AND RDB$RELATION_NAME = 'HOTEIS_SERVICO')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE HOTEIS_SERVICO ADD HOTEL_SERVICO_USER INT NOT NULL'); EXECUTE STATEMENT('alter table HOTEIS_SERVICO add constraint FK_HOTEL_SERVICO_USER foreign key (HOTEL_SERVICO_USER) references USERS(USER_ID)'); END END;");
                        //servico prestado
                        stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'HOTEL_SERVICO_SERVICE' AND RDB$RELATION_NAME = 'HOTEIS_SERVICO')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE HOTEIS_SERVICO ADD HOTEL_SERVICO_SERVICE INT NOT NULL'); EXECUTE STATEMENT('alter table HOTEIS_SERVICO add constraint FK_HOTEL_SERVICO_SERVICE foreign key (HOTEL_SERVICO_SERVICE) references SERVICOS(SERVICO_ID)'); END END;");
                        //VALOR
                        stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'HOTEL_SERVICO_VALOR' AND RDB$RELATION_NAME = 'HOTEIS_SERVICO')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE HOTEIS_SERVICO ADD HOTEL_SERVICO_VALOR NUMERIC(15,3) NOT NULL'); END END;");
                        //ESTADO
                        stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'HOTEL_SERVICO_STATUS' AND RDB$RELATION_NAME = 'HOTEIS_SERVICO')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE HOTEIS_SERVICO ADD HOTEL_SERVICO_STATUS INT default ''0'' NOT NULL'); END END;");                    
                    } else {
                        // Order matters: the generator, then the table, then the trigger that uses
                        // both, then the foreign keys.
                        stmt.execute("CREATE GENERATOR GEN_HOTEIS_SERVICO");
                        stmt.executeUpdate("CREATE TABLE HOTEIS_SERVICO (HOTEL_SERVICO_ID INT PRIMARY KEY NOT NULL, HOTEL_SERVICO_HOSPEDAGEM INT NOT NULL, HOTEL_SERVICO_DATA TIMESTAMP default current_timestamp NOT NULL, HOTEL_SERVICO_USER INT NOT NULL, HOTEL_SERVICO_SERVICE INT NOT NULL, HOTEL_SERVICO_STATUS INT default '0' NOT NULL, HOTEL_SERVICO_VALOR NUMERIC(15,3) NOT NULL)");
                        // Every insert gets its ID from GEN_HOTEIS_SERVICO, and any ID the caller
                        // gives is replaced.
                        stmt.executeUpdate("CREATE TRIGGER HOTEIS_SERVICO_BI FOR HOTEIS_SERVICO ACTIVE BEFORE INSERT POSITION 0 AS BEGIN new.HOTEL_SERVICO_ID = gen_id(GEN_HOTEIS_SERVICO, 1); END");
                        // HOTEIS_HOSPEDAGENS, SERVICOS and USERS must already exist, or the
                        // constraint statements fail.
                        stmt.executeUpdate("alter table HOTEIS_SERVICO add constraint FK_HOTEL_SERVICO_HOSPEDAGEM foreign key (HOTEL_SERVICO_HOSPEDAGEM) references HOTEIS_HOSPEDAGENS(HOTEL_HOSP_ID)");                    
                        stmt.executeUpdate("alter table HOTEIS_SERVICO add constraint FK_HOTEL_SERVICO_SERVICE foreign key (HOTEL_SERVICO_SERVICE) references SERVICOS(SERVICO_ID)");                 
                        stmt.executeUpdate("alter table HOTEIS_SERVICO add constraint FK_HOTEL_SERVICO_USER foreign key (HOTEL_SERVICO_USER) references USERS(USER_ID)");                  
                    }
                }
            }
        } catch (Exception e) {
            // Errors are shown to the user and swallowed, as in the other methods.
            IbrOptionpane.Show(null, e.toString());
        }
    }
    
    /**
     * Same pattern, for category descriptions. This table has no foreign keys, so it does not
     * depend on any other table.
     */
    private void HOTEIS_CATEGORIAS() {
        try {
            try (
                     Connection conn = Class_Conexao_Banco_Dados.GetConnection(); Statement stmt = conn.createStatement();) {
                try (ResultSet rs = stmt.executeQuery("SELECT * FROM RDB$RELATIONS WHERE RDB$FLAGS=1 and RDB$RELATION_NAME='HOTEIS_CATEGORIAS'")) {
                    // If the table exists, add only the columns it lacks. A column that already
                    // exists keeps its current definition.
                    if (rs.next()) {
                        //id
                        stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'HOTEL_CATEGORIA_ID' AND RDB$RELATION_NAME = 'HOTEIS_CATEGORIAS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE HOTEIS_CATEGORIAS ADD HOTEL_CATEGORIA_ID INT PRIMARY KEY NOT NULL'); END END;");                    
                        //desc
                        stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'HOTEL_CATEGORIA_DESCR' AND RDB$RELATION_NAME = 'HOTEIS_CATEGORIAS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE HOTEIS_CATEGORIAS ADD HOTEL_CATEGORIA_DESCR VARCHAR(255) NOT NULL'); END END;");                    
                    } else {
                        // The generator has to exist before the trigger below refers to it.
                        stmt.execute("CREATE GENERATOR GEN_HOTEIS_CATEGORIAS");
                        stmt.executeUpdate("CREATE TABLE HOTEIS_CATEGORIAS (HOTEL_CATEGORIA_ID INT PRIMARY KEY NOT NULL, HOTEL_CATEGORIA_DESCR VARCHAR(255))");
                        stmt.executeUpdate("CREATE TRIGGER HOTEIS_CATEGORIAS_BI FOR HOTEIS_CATEGORIAS ACTIVE BEFORE INSERT POSITION 0 AS BEGIN new.HOTEL_CATEGORIA_ID = gen_id(GEN_HOTEIS_CATEGORIAS, 1); END");                
                    }
                }
            }
        } catch (Exception e) {
            IbrOptionpane.Show(null, e.toString());
        }
    }
    
}
