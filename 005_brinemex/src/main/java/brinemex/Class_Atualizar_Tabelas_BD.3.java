package brinemex;

import banco_de_dados.Class_Conexao_Banco_Dados;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

import personalizados.IbrOptionpane;

// Checks the Firebird database and creates or alters its tables. These routines cover the
// marketplace product, service and loyalty point tables.
public class Class_Atualizar_Tabelas_BD {

    /**
     * Creates or upgrades MARKET_PLACE_PRODUTOS, keyed by MKT_PRODUTO_ML, with MKT_PRODUTO_ID
     * referencing PRODUTOS. The connection and statement close through try-with-resources, even
     * when a step fails.
     */
    private void MARKET_PLACE_PRODUTOS(){

        try {
            try (Connection conn = Class_Conexao_Banco_Dados.GetConnection();
                 Statement stmt = conn.createStatement()) {
                // A row in RDB$RELATIONS with RDB$FLAGS=1 means the table already exists, so
                // rs.next() picks between upgrading its columns and creating it from scratch. The
                // name must be upper case, as stored for unquoted identifiers.
                String checkTable = "SELECT * FROM RDB$RELATIONS WHERE RDB$FLAGS=1 and RDB$RELATION_NAME='MARKET_PLACE_PRODUTOS'";
                try (ResultSet rs = stmt.executeQuery(checkTable)) {
                    if (rs.next()) {


                        // Each column step is an EXECUTE BLOCK that adds the column only if
                        // RDB$RELATION_FIELDS lacks it, so running this again on an upgraded
                        // database changes nothing. The DDL goes through EXECUTE STATEMENT because
                        // PSQL cannot run DDL directly.
                        String sqlVarchar1 = "EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'MKT_PRODUTO_ML' AND RDB$RELATION_NAME = 'MARKET_PLACE_PRODUTOS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE MARKET_PLACE_PRODUTOS ADD MKT_PRODUTO_ML VARCHAR(255) NOT NULL PRIMARY KEY'); END END;";
                        stmt.execute(sqlVarchar1);

                        // The foreign key is created in the same block as its column. Once
                        // MKT_PRODUTO_ID exists, later runs skip this whole block, so the
                        // constraint is only ever added together with the column.
                        // PRODUTOS(PRODUTO_ID) must already exist for it to succeed.
                        String sqlVarchar2 = "EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'MKT_PRODUTO_ID' AND RDB$RELATION_NAME = 'MARKET_PLACE_PRODUTOS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE MARKET_PLACE_PRODUTOS ADD MKT_PRODUTO_ID INT NOT NULL'); EXECUTE STATEMENT('alter table MARKET_PLACE_PRODUTOS add constraint FK_MKT_PRODUTO_ID foreign key (MKT_PRODUTO_ID) references PRODUTOS(PRODUTO_ID)'); END END;";
                        stmt.execute(sqlVarchar2);

                        String sqlVarchar3 = "EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'MKT_PRODUTO_TITULO' AND RDB$RELATION_NAME = 'MARKET_PLACE_PRODUTOS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE MARKET_PLACE_PRODUTOS ADD MKT_PRODUTO_TITULO VARCHAR(500) NOT NULL'); END END;";
                        stmt.execute(sqlVarchar3);

                        // Inside EXECUTE STATEMENT the quotes are doubled (''0.00'') because the
                        // DDL sits in a single-quoted string literal. The same applies to
                        // ''active'' below.
                        String sqlNumeric2 = "EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'MKT_PRODUTO_VALOR' AND RDB$RELATION_NAME = 'MARKET_PLACE_PRODUTOS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE MARKET_PLACE_PRODUTOS ADD MKT_PRODUTO_VALOR NUMERIC(15,2) default ''0.00'' NOT NULL'); END END;";
                        stmt.execute(sqlNumeric2);

                        String sqlTime3 = "EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'MKT_PRODUTO_STATUS' AND RDB$RELATION_NAME = 'MARKET_PLACE_PRODUTOS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE MARKET_PLACE_PRODUTOS ADD MKT_PRODUTO_STATUS VARCHAR(255) default ''active'' NOT NULL'); END END;";
                        stmt.execute(sqlTime3);


                        String sqlVarchar4 = "EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'MKT_PRODUTO_DATA_STATUS' AND RDB$RELATION_NAME = 'MARKET_PLACE_PRODUTOS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE MARKET_PLACE_PRODUTOS ADD MKT_PRODUTO_DATA_STATUS TIMESTAMP DEFAULT current_timestamp'); END END;";
                        stmt.execute(sqlVarchar4);

                        String sqlVarchar5 = "EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'MKT_PRODUTO_MOD_FRETE' AND RDB$RELATION_NAME = 'MARKET_PLACE_PRODUTOS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE MARKET_PLACE_PRODUTOS ADD MKT_PRODUTO_MOD_FRETE INT NOT NULL'); END END;";
                        stmt.execute(sqlVarchar5);

                        String sqlVarchar6 = "EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'MKT_PRODUTO_TIPO_VEIC' AND RDB$RELATION_NAME = 'MARKET_PLACE_PRODUTOS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE MARKET_PLACE_PRODUTOS ADD MKT_PRODUTO_TIPO_VEIC VARCHAR(255) NOT NULL'); END END;";
                        stmt.execute(sqlVarchar6);

                        String sqlVarchar7 = "EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'MKT_PRODUTO_CATEGORIA' AND RDB$RELATION_NAME = 'MARKET_PLACE_PRODUTOS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE MARKET_PLACE_PRODUTOS ADD MKT_PRODUTO_CATEGORIA VARCHAR(255) NOT NULL'); END END;";
                        stmt.execute(sqlVarchar7);

                        String sqlVarchar8 = "EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'MKT_PRODUTO_GARANTIA' AND RDB$RELATION_NAME = 'MARKET_PLACE_PRODUTOS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE MARKET_PLACE_PRODUTOS ADD MKT_PRODUTO_GARANTIA VARCHAR(255) NOT NULL'); END END;";
                        stmt.execute(sqlVarchar8);

                        String sqlVarchar9 = "EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'MKT_PRODUTO_GARANTIA_EM' AND RDB$RELATION_NAME = 'MARKET_PLACE_PRODUTOS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE MARKET_PLACE_PRODUTOS ADD MKT_PRODUTO_GARANTIA_EM VARCHAR(255) NOT NULL'); END END;";
                        stmt.execute(sqlVarchar9);

                        String sqlVarchar10 = "EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'MKT_PRODUTO_GARANTIA_DIAS' AND RDB$RELATION_NAME = 'MARKET_PLACE_PRODUTOS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE MARKET_PLACE_PRODUTOS ADD MKT_PRODUTO_GARANTIA_DIAS VARCHAR(255) NOT NULL'); END END;";
                        stmt.execute(sqlVarchar10);

                        String sqlVarchar11 = "EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'MKT_PRODUTO_QUANTIDADE' AND RDB$RELATION_NAME = 'MARKET_PLACE_PRODUTOS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE MARKET_PLACE_PRODUTOS ADD MKT_PRODUTO_QUANTIDADE VARCHAR(255) NOT NULL'); END END;";
                        stmt.execute(sqlVarchar11);

                        String sqlVarchar12 = "EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'MKT_PRODUTO_CONDICAO' AND RDB$RELATION_NAME = 'MARKET_PLACE_PRODUTOS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE MARKET_PLACE_PRODUTOS ADD MKT_PRODUTO_CONDICAO VARCHAR(255) NOT NULL'); END END;";
                        stmt.execute(sqlVarchar12);

                        String sqlVarchar13 = "EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'MKT_PRODUTO_TIPO_LISTAGEM' AND RDB$RELATION_NAME = 'MARKET_PLACE_PRODUTOS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE MARKET_PLACE_PRODUTOS ADD MKT_PRODUTO_TIPO_LISTAGEM VARCHAR(255) NOT NULL'); END END;";
                        stmt.execute(sqlVarchar13);

                        String sqlVarchar14 = "EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'MKT_PRODUTO_DESCRICAO' AND RDB$RELATION_NAME = 'MARKET_PLACE_PRODUTOS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE MARKET_PLACE_PRODUTOS ADD MKT_PRODUTO_DESCRICAO VARCHAR(1000) NOT NULL'); END END;";
                        stmt.execute(sqlVarchar14);

                        String sqlVarchar15 = "EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'MKT_PRODUTO_MARCA' AND RDB$RELATION_NAME = 'MARKET_PLACE_PRODUTOS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE MARKET_PLACE_PRODUTOS ADD MKT_PRODUTO_MARCA VARCHAR(255) NOT NULL'); END END;";
                        stmt.execute(sqlVarchar15);

                        String sqlTime2 = "EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'MKT_PRODUTO_DATA' AND RDB$RELATION_NAME = 'MARKET_PLACE_PRODUTOS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE MARKET_PLACE_PRODUTOS ADD MKT_PRODUTO_DATA TIMESTAMP DEFAULT current_timestamp'); END END;";
                        stmt.execute(sqlTime2);

                    } else {
                        // The column set here should match the ADD steps of the upgrade branch, so
                        // fresh and upgraded databases end up with the same columns. Only the
                        // column order differs: MKT_PRODUTO_VALOR comes last here.
                        String sql = "CREATE TABLE MARKET_PLACE_PRODUTOS (MKT_PRODUTO_ML VARCHAR(255) NOT NULL PRIMARY KEY, MKT_PRODUTO_ID INT NOT NULL, MKT_PRODUTO_TITULO VARCHAR(500) NOT NULL, MKT_PRODUTO_STATUS VARCHAR(255) default 'active' NOT NULL, MKT_PRODUTO_DATA_STATUS TIMESTAMP DEFAULT current_timestamp, MKT_PRODUTO_MOD_FRETE INT NOT NULL, MKT_PRODUTO_TIPO_VEIC VARCHAR(255) NOT NULL, MKT_PRODUTO_CATEGORIA VARCHAR(255) NOT NULL, MKT_PRODUTO_GARANTIA VARCHAR(255) NOT NULL, MKT_PRODUTO_GARANTIA_EM VARCHAR(255) NOT NULL, MKT_PRODUTO_GARANTIA_DIAS VARCHAR(255) NOT NULL, MKT_PRODUTO_QUANTIDADE VARCHAR(255) NOT NULL, MKT_PRODUTO_CONDICAO VARCHAR(255) NOT NULL, MKT_PRODUTO_TIPO_LISTAGEM VARCHAR(255) NOT NULL, MKT_PRODUTO_DESCRICAO VARCHAR(1000) NOT NULL, MKT_PRODUTO_MARCA VARCHAR(255) NOT NULL, MKT_PRODUTO_DATA TIMESTAMP DEFAULT current_timestamp, MKT_PRODUTO_VALOR NUMERIC(15,2) default '0.00' NOT NULL)";
                        stmt.executeUpdate(sql);

                        // This runs after CREATE TABLE and needs PRODUTOS to exist. If it fails,
                        // the table stays without the constraint, and the upgrade branch will not
                        // add it on later runs because MKT_PRODUTO_ID already exists.
                        sql = "alter table MARKET_PLACE_PRODUTOS add constraint FK_MKT_PRODUTO_ID foreign key (MKT_PRODUTO_ID) references PRODUTOS(PRODUTO_ID)";
                        stmt.executeUpdate(sql);
                    }
                }
            }
        } catch (Exception e) {
            // Any failing step skips the remaining steps of this method. The error is printed and
            // shown in a dialog; it is not rethrown.
            e.printStackTrace();
            IbrOptionpane.Show(null, e.toString());
        }
    }

    /**
     * Creates or upgrades SERVICOS. The sequence, the ID trigger and the two starting rows exist
     * only when this method creates the table; the upgrade branch adds missing columns only.
     */
    private void SERVICOS(){

        try {
            try (Connection conn = Class_Conexao_Banco_Dados.GetConnection();
                 Statement stmt = conn.createStatement()) {
                String checkTable = "SELECT * FROM RDB$RELATIONS WHERE RDB$FLAGS=1 and RDB$RELATION_NAME='SERVICOS'";
                try (ResultSet rs = stmt.executeQuery(checkTable)) {
                    if (rs.next()) {

                        String sqlVarchar1 = "EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'SERVICO_ID' AND RDB$RELATION_NAME = 'SERVICOS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE SERVICOS ADD SERVICO_ID INT NOT NULL PRIMARY KEY'); END END;";
                        stmt.execute(sqlVarchar1);

                        String sqlVarchar2 = "EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'SERVICO_DESC' AND RDB$RELATION_NAME = 'SERVICOS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE SERVICOS ADD SERVICO_DESC VARCHAR(255) NOT NULL'); END END;";
                        stmt.execute(sqlVarchar2);

                        String sql3 = "EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'SERVICO_VALOR' AND RDB$RELATION_NAME = 'SERVICOS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE SERVICOS ADD SERVICO_VALOR NUMERIC(15,3) default ''0.00'' NOT NULL'); END END;";
                        stmt.execute(sql3);


                    } else {
                        String sql;

                        // The generator must exist before the trigger that calls gen_id on it.
                        sql = "CREATE GENERATOR GEN_SERVICOS;";
                        stmt.execute(sql);

                        sql = "CREATE TABLE SERVICOS (SERVICO_ID INT NOT NULL PRIMARY KEY, SERVICO_DESC VARCHAR(255) NOT NULL, SERVICO_VALOR NUMERIC(15,3) default '0.00' NOT NULL)";
                        stmt.executeUpdate(sql);

                        // The trigger always overwrites SERVICO_ID with the next generator value.
                        // So inserts leave the ID out, and the NOT NULL primary key is filled
                        // before the row is stored.
                        sql = "CREATE TRIGGER SERVICOS_BI FOR SERVICOS ACTIVE BEFORE INSERT POSITION 0 AS BEGIN new.SERVICO_ID = gen_id(GEN_SERVICOS, 1); END";
                        stmt.executeUpdate(sql);

                        // Starting rows are inserted only on first creation, so they are never
                        // duplicated. With a fresh generator, gen_id(GEN_SERVICOS, 1) gives 1 for
                        // this row and 2 for the next.
                        sql="insert into SERVICOS(SERVICO_DESC,SERVICO_VALOR) values('Serviço de Hospedagem','0.00')";
                        stmt.execute(sql);

                        sql="insert into SERVICOS(SERVICO_DESC,SERVICO_VALOR) values('Desconto Concedido','0.00')";
                        stmt.execute(sql);

                    }
                }
            }
        } catch (Exception e) {
            // Failures are shown in a dialog only, and the remaining steps are skipped.
            IbrOptionpane.Show(null, e.toString());
        }

    }

    /**
     * Creates or upgrades BELTEVIK, one points row per PROG_ID with PROG_ID_CLIENTE
     * referencing CLIENTES. The ID comes from the GEN_BELTEVIK trigger, and it exists only
     * when this method creates the table.
     */
    private void BELTEVIK(){

        try {
            try (Connection conn = Class_Conexao_Banco_Dados.GetConnection();
                 Statement stmt = conn.createStatement()) {
                String checkTable = "SELECT * FROM RDB$RELATIONS WHERE RDB$FLAGS=1 and RDB$RELATION_NAME='BELTEVIK'";
                try (ResultSet rs = stmt.executeQuery(checkTable)) {
                    if (rs.next()) {

                        String sqlVarchar1 = "EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'PROG_ID' AND RDB$RELATION_NAME = 'BELTEVIK')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE BELTEVIK ADD PROG_ID INT NOT NULL PRIMARY KEY'); END END;";
                        stmt.execute(sqlVarchar1);

                        // As with MKT_PRODUTO_ID, the foreign key is added only in the same block
                        // that adds PROG_ID_CLIENTE, and it needs CLIENTES(CLIENTE_ID) to exist.
                        String sqlVarchar2 = "EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'PROG_ID_CLIENTE' AND RDB$RELATION_NAME = 'BELTEVIK')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE BELTEVIK ADD PROG_ID_CLIENTE INT NOT NULL'); EXECUTE STATEMENT('alter table BELTEVIK add constraint FK_PROG_ID_CLIENTE foreign key (PROG_ID_CLIENTE) references CLIENTES(CLIENTE_ID)'); END END;";
                        stmt.execute(sqlVarchar2);

                        String sql3 = "EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'PROG_PONTOS' AND RDB$RELATION_NAME = 'BELTEVIK')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE BELTEVIK ADD PROG_PONTOS INT NOT NULL'); END END;";
                        stmt.execute(sql3);


                    } else {
                        String sql;

                        sql = "CREATE GENERATOR GEN_BELTEVIK;";
                        stmt.execute(sql);

                        sql = "CREATE TABLE BELTEVIK (PROG_ID INT NOT NULL PRIMARY KEY, PROG_ID_CLIENTE INT NOT NULL, PROG_PONTOS INT NOT NULL)";
                        stmt.executeUpdate(sql);

                        // Same pattern as SERVICOS: the trigger assigns PROG_ID from the generator
                        // created above, so inserts should not supply it.
                        sql = "CREATE TRIGGER BELTEVIK_BI FOR BELTEVIK ACTIVE BEFORE INSERT POSITION 0 AS BEGIN new.PROG_ID = gen_id(GEN_BELTEVIK, 1); END";
                        stmt.executeUpdate(sql);

                        // The constraint is added after CREATE TABLE, so CLIENTES must already
                        // exist. If it does not, the table is left without the key and the upgrade
                        // branch will not add it later.
                        sql = "alter table BELTEVIK add constraint FK_PROG_ID_CLIENTE foreign key (PROG_ID_CLIENTE) references CLIENTES(CLIENTE_ID)";
                        stmt.executeUpdate(sql);

                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            IbrOptionpane.Show(null, e.toString());
        }
    }



}
