package brinemex;

import banco_de_dados.Class_Conexao_Banco_Dados;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

import personalizados.IbrOptionpane;

/**
 * Updates the Firebird schema for individual tables. Each method creates its table if it is
 * missing, or adds any columns the existing table lacks.
 */
public class Class_Atualizar_Tabelas_BD {

    /**
     * Checks RDB$RELATIONS by name with RDB$FLAGS=1. A matching row selects the column-adding
     * branch, and no row selects creation.
     */
    private void TORLEMEX() {
        try (Connection cn = Class_Conexao_Banco_Dados.GetConnection();
             Statement st = cn.createStatement();
             ResultSet rs = st.executeQuery("SELECT * FROM RDB$RELATIONS WHERE RDB$FLAGS=1 and RDB$RELATION_NAME='TORLEMEX'")) {
            // Existing table: add any missing columns; otherwise create the table with its generator, trigger and foreign key
            if (rs.next()) {
                // The first execute on st closes rs under JDBC rules, so rs must not be read after
                // the rs.next() check. Each block reads RDB$RELATION_FIELDS and adds the column
                // only when it is absent, so repeated runs skip columns that already exist.
                st.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'EST_PROD_ID' AND RDB$RELATION_NAME = 'TORLEMEX')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE TORLEMEX ADD EST_PROD_ID INT NOT NULL PRIMARY KEY'); END END;");
                st.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'EST_PROD_CODIGO' AND RDB$RELATION_NAME = 'TORLEMEX')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE TORLEMEX ADD EST_PROD_CODIGO VARCHAR(50) NOT NULL'); END END;");
                st.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'EST_PROD_COD_BARRAS' AND RDB$RELATION_NAME = 'TORLEMEX')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE TORLEMEX ADD EST_PROD_COD_BARRAS VARCHAR(50) NOT NULL'); END END;");
                st.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'EST_PROD_DESCR' AND RDB$RELATION_NAME = 'TORLEMEX')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE TORLEMEX ADD EST_PROD_DESCR VARCHAR(500) NOT NULL'); END END;");
                st.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'EST_PROD_MARCA' AND RDB$RELATION_NAME = 'TORLEMEX')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE TORLEMEX ADD EST_PROD_MARCA VARCHAR(500) NOT NULL'); END END;");
                st.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'EST_PROD_MODELO' AND RDB$RELATION_NAME = 'TORLEMEX')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE TORLEMEX ADD EST_PROD_MODELO VARCHAR(500) NOT NULL'); END END;");
                // The foreign key goes in the same block as its column, so it is added only when
                // the column is new and is never created twice.
                st.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'EST_PROD_UND' AND RDB$RELATION_NAME = 'TORLEMEX')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE TORLEMEX ADD EST_PROD_UND INT NOT NULL'); EXECUTE STATEMENT('alter table TORLEMEX add constraint FK_EST_PROD_UND foreign key (EST_PROD_UND) references PRODUTOS_UNIDADES(PRODUTO_UN_ID)'); END END;");
                // Quotes are doubled because the ALTER text sits inside a string literal; the
                // inner statement receives default '0.00'.
                st.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'EST_PROD_VAL_UNI' AND RDB$RELATION_NAME = 'TORLEMEX')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE TORLEMEX ADD EST_PROD_VAL_UNI NUMERIC(15,3) default ''0.00'' NOT NULL'); END END;");
                st.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'EST_PROD_VAL_VENDA' AND RDB$RELATION_NAME = 'TORLEMEX')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE TORLEMEX ADD EST_PROD_VAL_VENDA NUMERIC(15,3) NOT NULL'); END END;");
                st.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'EST_PROD_LUCRO' AND RDB$RELATION_NAME = 'TORLEMEX')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE TORLEMEX ADD EST_PROD_LUCRO NUMERIC(15,3) NOT NULL'); END END;");
                st.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'EST_PROD_ATIVO' AND RDB$RELATION_NAME = 'TORLEMEX')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE TORLEMEX ADD EST_PROD_ATIVO CHAR(1) DEFAULT ''S'' NOT NULL'); END END;");
            } else {
                // The generator must exist before the trigger that calls gen_id on it is created.
                st.execute("CREATE GENERATOR GEN_TORLEMEX;");
                st.executeUpdate("CREATE TABLE TORLEMEX (EST_PROD_ID INT NOT NULL PRIMARY KEY, EST_PROD_CODIGO VARCHAR(50) NOT NULL, EST_PROD_COD_BARRAS VARCHAR(50) NOT NULL, EST_PROD_DESCR VARCHAR(500) NOT NULL, EST_PROD_MARCA VARCHAR(500) NOT NULL, EST_PROD_MODELO VARCHAR(500) NOT NULL, EST_PROD_UND INT NOT NULL, EST_PROD_VAL_VENDA NUMERIC(15,3) NOT NULL, EST_PROD_VAL_UNI NUMERIC(15,3) default '0.00' NOT NULL, EST_PROD_ATIVO CHAR(1) DEFAULT 'S', EST_PROD_LUCRO NUMERIC(15,3) default '0.00' NOT NULL)");
                // The trigger overwrites EST_PROD_ID on every insert, so any id the caller
                // supplies is replaced. On a new generator the first row gets 1 and the second
                // gets 2.
                st.executeUpdate("CREATE TRIGGER TORLEMEX_BI FOR TORLEMEX ACTIVE BEFORE INSERT POSITION 0 AS BEGIN new.EST_PROD_ID = gen_id(GEN_TORLEMEX, 1); END");
                // PRODUTOS_UNIDADES must already exist. If this fails, the statements before it
                // are not undone here. If the table is kept, the next run takes the existing-table
                // branch, where EST_PROD_UND already exists, so this key is not added.
                st.executeUpdate("alter table TORLEMEX add constraint FK_EST_PROD_UND foreign key (EST_PROD_UND) references PRODUTOS_UNIDADES(PRODUTO_UN_ID)");
            }
        } catch (Exception ex) {
            // Errors are reported and not rethrown, so the caller continues whether or not the
            // schema change succeeded.
            ex.printStackTrace();
            IbrOptionpane.Show(null, ex.toString());
        }
    }

    private void HOTEIS_QUARTOS() {
        try (Connection cn = Class_Conexao_Banco_Dados.GetConnection();
             Statement st = cn.createStatement();
             ResultSet rs = st.executeQuery("SELECT * FROM RDB$RELATIONS WHERE RDB$FLAGS=1 and RDB$RELATION_NAME='HOTEIS_QUARTOS'")) {
            // Existing table: add any missing columns; otherwise create the table with its generator, trigger and foreign key
            if (rs.next()) {
                st.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'HOTEL_QUARTO_ID' AND RDB$RELATION_NAME = 'HOTEIS_QUARTOS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE HOTEIS_QUARTOS ADD HOTEL_QUARTO_ID INT PRIMARY KEY NOT NULL'); END END;");
                st.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'HOTEL_QUARTO_NUMERO' AND RDB$RELATION_NAME = 'HOTEIS_QUARTOS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE HOTEIS_QUARTOS ADD HOTEL_QUARTO_NUMERO VARCHAR(50) NOT NULL'); END END;");
                st.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'HOTEL_QUARTO_DESCRICAO' AND RDB$RELATION_NAME = 'HOTEIS_QUARTOS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE HOTEIS_QUARTOS ADD HOTEL_QUARTO_DESCRICAO VARCHAR(500) NOT NULL'); END END;");
                st.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'HOTEL_QUARTO_CAMA_CASAL' AND RDB$RELATION_NAME = 'HOTEIS_QUARTOS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE HOTEIS_QUARTOS ADD HOTEL_QUARTO_CAMA_CASAL INT default ''0'' NOT NULL'); END END;");
                st.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'HOTEL_QUARTO_CAMA_SOLTEIRO' AND RDB$RELATION_NAME = 'HOTEIS_QUARTOS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE HOTEIS_QUARTOS ADD HOTEL_QUARTO_CAMA_SOLTEIRO INT default ''0'' NOT NULL'); END END;");
                st.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'HOTEL_QUARTO_VALOR_DIARIA' AND RDB$RELATION_NAME = 'HOTEIS_QUARTOS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE HOTEIS_QUARTOS ADD HOTEL_QUARTO_VALOR_DIARIA NUMERIC(15,3) default ''0.00'' NOT NULL'); END END;");
                st.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'HOTEL_QUARTO_STATUS' AND RDB$RELATION_NAME = 'HOTEIS_QUARTOS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE HOTEIS_QUARTOS ADD HOTEL_QUARTO_STATUS INT default ''1'' NOT NULL'); END END;");
                // HOTEL_QUARTO_CATEGORIA allows null, so a room can exist without a category while
                // the foreign key is in place.
                st.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'HOTEL_QUARTO_CATEGORIA' AND RDB$RELATION_NAME = 'HOTEIS_QUARTOS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE HOTEIS_QUARTOS ADD HOTEL_QUARTO_CATEGORIA INT'); EXECUTE STATEMENT('alter table HOTEIS_QUARTOS add constraint FK_QUARTO_CATEGORIA foreign key (HOTEL_QUARTO_CATEGORIA) references HOTEIS_CATEGORIAS(HOTEL_CATEGORIA_ID)'); END END;");
            } else {
                // GEN_HOTEIS_QUARTO is singular here, and the trigger below must use exactly this
                // name.
                st.execute("CREATE GENERATOR GEN_HOTEIS_QUARTO");
                st.executeUpdate("CREATE TABLE HOTEIS_QUARTOS (HOTEL_QUARTO_ID INT PRIMARY KEY NOT NULL, HOTEL_QUARTO_NUMERO VARCHAR(50) NOT NULL,HOTEL_QUARTO_DESCRICAO VARCHAR(500) NOT NULL, HOTEL_QUARTO_CAMA_CASAL INT default '0' NOT NULL, HOTEL_QUARTO_CAMA_SOLTEIRO INT default '0' NOT NULL, HOTEL_QUARTO_VALOR_DIARIA NUMERIC(15,3) default '0.00' NOT NULL, HOTEL_QUARTO_STATUS INT default '1' NOT NULL, HOTEL_QUARTO_CATEGORIA INT)");
                st.executeUpdate("CREATE TRIGGER HOTEIS_QUARTOS_BI FOR HOTEIS_QUARTOS ACTIVE BEFORE INSERT POSITION 0 AS BEGIN new.HOTEL_QUARTO_ID = gen_id(GEN_HOTEIS_QUARTO, 1); END");
                // HOTEIS_CATEGORIAS must already exist with HOTEL_CATEGORIA_ID, or this statement
                // fails after the table and trigger have been created.
                st.executeUpdate("alter table HOTEIS_QUARTOS add constraint FK_QUARTO_CATEGORIA foreign key (HOTEL_QUARTO_CATEGORIA) references HOTEIS_CATEGORIAS(HOTEL_CATEGORIA_ID)");
            }
        } catch (Exception ex) {
            // Only a dialog is shown, with no parent window, and the exception is not rethrown.
            IbrOptionpane.Show(null, ex.toString());
        }
    }
}
