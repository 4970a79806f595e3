package brinemex;

import banco_de_dados.Class_Conexao_Banco_Dados;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

import personalizados.IbrOptionpane;

/**
 * Brings the Firebird schema up to date one table at a time. Each method creates its table when it
 * is missing, or adds only the columns an existing table lacks, so running it again changes
 * nothing.
 */
public class Class_Atualizar_Tabelas_BD {
    
    /**
     * Creates or extends PEDIDOS_PIZZARIA_PROD. Its foreign keys need PEDIDOS_PIZZARIA and
     * PRODUTOS to exist first, or those statements fail and the error is shown.
     */
    private void PEDIDOS_PIZZARIA_PROD(){
        try {
            // A table only counts as present when its RDB$RELATIONS row has RDB$FLAGS=1. The
            // result set is read only once, before stmt is reused, because executing again on the
            // same Statement closes it.
            try (Connection conn = Class_Conexao_Banco_Dados.GetConnection(); Statement stmt = conn.createStatement(); ResultSet rs = stmt.executeQuery("SELECT * FROM RDB$RELATIONS WHERE RDB$FLAGS=1 and RDB$RELATION_NAME='PEDIDOS_PIZZARIA_PROD'")) {
                if(rs.next()){
                    // DDL cannot run directly inside a PSQL block, so each ALTER goes through
                    // EXECUTE STATEMENT. The column is added before the constraint that refers to
                    // it, and the constraint is added only together with a new column.
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'PED_PIZZ_PROD_ID' AND RDB$RELATION_NAME = 'PEDIDOS_PIZZARIA_PROD')) "
                            + "THEN BEGIN EXECUTE STATEMENT('ALTER TABLE PEDIDOS_PIZZARIA_PROD ADD PED_PIZZ_PROD_ID INT NOT NULL'); "
                            + "EXECUTE STATEMENT('alter table PEDIDOS_PIZZARIA_PROD "
                            + "add constraint FK_PED_PIZZ_ID foreign key (PED_PIZZ_PROD_ID) "
                            + "references PEDIDOS_PIZZARIA(PED_PIZZ_ID)'); "
                            + "END END;");
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'PED_PIZZ_PROD_PRODUTO' AND RDB$RELATION_NAME = 'PEDIDOS_PIZZARIA_PROD')) "
                          + "THEN BEGIN EXECUTE STATEMENT('ALTER TABLE PEDIDOS_PIZZARIA_PROD ADD PED_PIZZ_PROD_PRODUTO INT NOT NULL'); "
                          + "EXECUTE STATEMENT('alter table PEDIDOS_PIZZARIA_PROD "
                          + "add constraint FK_PED_PIZZ_PROD foreign key (PED_PIZZ_PROD_PRODUTO) "
                          + "references PRODUTOS(PRODUTO_ID)'); "
                          + "END END;");
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'PED_PIZZ_PROD_OBS' AND RDB$RELATION_NAME = 'PEDIDOS_PIZZARIA_PROD')) "
                            + "THEN BEGIN EXECUTE STATEMENT('ALTER TABLE PEDIDOS_PIZZARIA_PROD ADD PED_PIZZ_PROD_OBS VARCHAR(250)'); "
                            + "END END;");
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'PED_PIZZ_PROD_SABORES' AND RDB$RELATION_NAME = 'PEDIDOS_PIZZARIA_PROD')) "
                            + "THEN BEGIN EXECUTE STATEMENT('ALTER TABLE PEDIDOS_PIZZARIA_PROD ADD PED_PIZZ_PROD_SABORES VARCHAR(500) NOT NULL'); "
                            + "END END;");
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'PED_PIZZ_PROD_QNT' AND RDB$RELATION_NAME = 'PEDIDOS_PIZZARIA_PROD')) "
                            + "THEN BEGIN EXECUTE STATEMENT('ALTER TABLE PEDIDOS_PIZZARIA_PROD ADD PED_PIZZ_PROD_QNT NUMERIC(15,3) NOT NULL'); "
                            + "END END;");
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'PED_PIZZ_PROD_VALOR' AND RDB$RELATION_NAME = 'PEDIDOS_PIZZARIA_PROD')) "
                            + "THEN BEGIN EXECUTE STATEMENT('ALTER TABLE PEDIDOS_PIZZARIA_PROD ADD PED_PIZZ_PROD_VALOR NUMERIC(15,3) NOT NULL'); "
                            + "END END;");
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'PED_PIZZ_PROD_SUBTOTAL' AND RDB$RELATION_NAME = 'PEDIDOS_PIZZARIA_PROD')) "
                            + "THEN BEGIN EXECUTE STATEMENT('ALTER TABLE PEDIDOS_PIZZARIA_PROD ADD PED_PIZZ_PROD_SUBTOTAL NUMERIC(15,3) NOT NULL'); "
                            + "END END;");
                }
                else{
                    // The columns match the ones the upgrade branch adds one by one. A change to
                    // one list needs the same change in the other.
                    stmt.executeUpdate("CREATE TABLE PEDIDOS_PIZZARIA_PROD (PED_PIZZ_PROD_ID INT NOT NULL, PED_PIZZ_PROD_PRODUTO INT NOT NULL, PED_PIZZ_PROD_OBS VARCHAR(250), PED_PIZZ_PROD_SABORES VARCHAR(500) NOT NULL, PED_PIZZ_PROD_QNT NUMERIC(15,3) NOT NULL, PED_PIZZ_PROD_VALOR NUMERIC(15,3) NOT NULL, PED_PIZZ_PROD_SUBTOTAL NUMERIC(15,3) NOT NULL)");
                    // The foreign keys come after CREATE TABLE because their columns must already
                    // exist.
                    stmt.execute("alter table PEDIDOS_PIZZARIA_PROD add constraint FK_PED_PIZZ_ID foreign key (PED_PIZZ_PROD_ID) references PEDIDOS_PIZZARIA(PED_PIZZ_ID)");
                    stmt.execute("alter table PEDIDOS_PIZZARIA_PROD add constraint FK_PED_PIZZ_PROD foreign key (PED_PIZZ_PROD_PRODUTO) references PRODUTOS(PRODUTO_ID)");
                }
            }
        } catch (Exception exception) {IbrOptionpane.Show(null, exception.toString());}
    }
    
    /**
     * Creates or extends SABORES. An existing table only gets missing columns. Its generator and
     * trigger are created only along with a new table.
     */
    private void SABORES(){
        try {
            try (Connection conn = Class_Conexao_Banco_Dados.GetConnection(); Statement stmt = conn.createStatement(); ResultSet rs = stmt.executeQuery("SELECT * FROM RDB$RELATIONS WHERE RDB$FLAGS=1 and RDB$RELATION_NAME='SABORES'")){
                if(rs.next()){
                    // Adding a primary key column here only works if the table has no primary key
                    // yet.
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'SABOR_ID' AND RDB$RELATION_NAME = 'SABORES')) "
                            + "THEN BEGIN EXECUTE STATEMENT('ALTER TABLE SABORES ADD SABOR_ID INT primary key NOT NULL'); "
                            + "END END;");
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'SABOR_DESCRICAO' AND RDB$RELATION_NAME = 'SABORES')) "
                            + "THEN BEGIN EXECUTE STATEMENT('ALTER TABLE SABORES ADD SABOR_DESCRICAO VARCHAR(250) NOT NULL'); "
                            + "END END;");
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'SABOR_TIPO' AND RDB$RELATION_NAME = 'SABORES')) "
                            + "THEN BEGIN EXECUTE STATEMENT('ALTER TABLE SABORES ADD SABOR_TIPO INT default 1 NOT NULL'); "
                            + "END END;");
                }
                else{
                    // The generator must exist before the trigger that calls it is created.
                    stmt.execute("CREATE GENERATOR GEN_SABORES;");
                    stmt.executeUpdate("CREATE TABLE SABORES (SABOR_ID INT primary key NOT NULL, SABOR_TIPO INT default 1 NOT NULL, SABOR_DESCRICAO VARCHAR(250) NOT NULL)");
                    // The trigger overwrites SABOR_ID on every insert, so any value the caller
                    // supplies is replaced. A new generator starts at 0, so the first row gets 1,
                    // then 2, and so on.
                    stmt.executeUpdate("CREATE TRIGGER SABORES_BI FOR SABORES ACTIVE BEFORE INSERT POSITION 0 AS BEGIN new.SABOR_ID = gen_id(GEN_SABORES, 1); END");
                }
            }
        } catch (Exception exception) {IbrOptionpane.Show(null, exception.toString());}
    }
    
    /**
     * Creates or extends CONFIG_ENTRADA_SAIDA, which holds entry and exit settings.
     */
    private void CONFIG_ENTRADA_SAIDA(){
        try {
            try (Connection conn = Class_Conexao_Banco_Dados.GetConnection(); Statement stmt = conn.createStatement(); ResultSet rs = stmt.executeQuery("SELECT * FROM RDB$RELATIONS WHERE RDB$FLAGS=1 and RDB$RELATION_NAME='CONFIG_ENTRADA_SAIDA'")) {
                if(rs.next()){
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CONFIG_ES_CST_ENTRADA' AND RDB$RELATION_NAME = 'CONFIG_ENTRADA_SAIDA')) "
                            + "THEN BEGIN EXECUTE STATEMENT('ALTER TABLE CONFIG_ENTRADA_SAIDA ADD CONFIG_ES_CST_ENTRADA CHAR(3)'); "
                            + "END END;");
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CONFIG_ES_CST_SAIDA' AND RDB$RELATION_NAME = 'CONFIG_ENTRADA_SAIDA')) "
                            + "THEN BEGIN EXECUTE STATEMENT('ALTER TABLE CONFIG_ENTRADA_SAIDA ADD CONFIG_ES_CST_SAIDA CHAR(3)'); "
                            + "END END;");
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CONFIG_ES_CFOP_ENTRADA' AND RDB$RELATION_NAME = 'CONFIG_ENTRADA_SAIDA')) "
                            + "THEN BEGIN EXECUTE STATEMENT('ALTER TABLE CONFIG_ENTRADA_SAIDA ADD CONFIG_ES_CFOP_ENTRADA CHAR(4)'); "
                            + "END END;");
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CONFIG_ES_CFOP_SAIDA' AND RDB$RELATION_NAME = 'CONFIG_ENTRADA_SAIDA')) "
                            + "THEN BEGIN EXECUTE STATEMENT('ALTER TABLE CONFIG_ENTRADA_SAIDA ADD CONFIG_ES_CFOP_SAIDA CHAR(4)'); "
                            + "END END;");
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CONFIG_ES_MOD_PIS_SAIDA' AND RDB$RELATION_NAME = 'CONFIG_ENTRADA_SAIDA')) "
                            + "THEN BEGIN EXECUTE STATEMENT('ALTER TABLE CONFIG_ENTRADA_SAIDA ADD CONFIG_ES_MOD_PIS_SAIDA CHAR(2)'); "
                            + "END END;");
                    // Quotes are doubled because this ALTER is itself inside a string literal.
                    // ''0.00'' becomes '0.00' when EXECUTE STATEMENT runs it, matching the default
                    // in CREATE TABLE.
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CONFIG_ES_ALIQ_PIS_SAIDA' AND RDB$RELATION_NAME = 'CONFIG_ENTRADA_SAIDA')) "
                            + "THEN BEGIN EXECUTE STATEMENT('ALTER TABLE CONFIG_ENTRADA_SAIDA ADD CONFIG_ES_ALIQ_PIS_SAIDA NUMERIC(15,3) DEFAULT ''0.00'' NOT NULL'); "
                            + "END END;");

                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CONFIG_ES_MOD_COFINS_SAIDA' AND RDB$RELATION_NAME = 'CONFIG_ENTRADA_SAIDA')) "
                            + "THEN BEGIN EXECUTE STATEMENT('ALTER TABLE CONFIG_ENTRADA_SAIDA ADD CONFIG_ES_MOD_COFINS_SAIDA CHAR(2)'); "
                            + "END END;");
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CONFIG_ES_ALIQ_COFINS_SAIDA' AND RDB$RELATION_NAME = 'CONFIG_ENTRADA_SAIDA')) "
                            + "THEN BEGIN EXECUTE STATEMENT('ALTER TABLE CONFIG_ENTRADA_SAIDA ADD CONFIG_ES_ALIQ_COFINS_SAIDA NUMERIC(15,3) DEFAULT ''0.00'' NOT NULL'); "
                            + "END END;");

                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CONFIG_ES_MOD_PIS_ENTRADA' AND RDB$RELATION_NAME = 'CONFIG_ENTRADA_SAIDA')) "
                            + "THEN BEGIN EXECUTE STATEMENT('ALTER TABLE CONFIG_ENTRADA_SAIDA ADD CONFIG_ES_MOD_PIS_ENTRADA CHAR(2)'); "
                            + "END END;");
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CONFIG_ES_ALIQ_PIS_ENTRADA' AND RDB$RELATION_NAME = 'CONFIG_ENTRADA_SAIDA')) "
                            + "THEN BEGIN EXECUTE STATEMENT('ALTER TABLE CONFIG_ENTRADA_SAIDA ADD CONFIG_ES_ALIQ_PIS_ENTRADA NUMERIC(15,3) DEFAULT ''0.00'' NOT NULL'); "
                            + "END END;");

                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CONFIG_ES_MOD_COFINS_ENTRADA' AND RDB$RELATION_NAME = 'CONFIG_ENTRADA_SAIDA')) "
                            + "THEN BEGIN EXECUTE STATEMENT('ALTER TABLE CONFIG_ENTRADA_SAIDA ADD CONFIG_ES_MOD_COFINS_ENTRADA CHAR(2)'); "
                            + "END END;");
                    stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CONFIG_ES_ALIQ_COFINS_ENTRADA' AND RDB$RELATION_NAME = 'CONFIG_ENTRADA_SAIDA')) "
                            + "THEN BEGIN EXECUTE STATEMENT('ALTER TABLE CONFIG_ENTRADA_SAIDA ADD CONFIG_ES_ALIQ_COFINS_ENTRADA NUMERIC(15,3) DEFAULT ''0.00'' NOT NULL'); "
                            + "END END;");
                }
                else{
                    // Column types and defaults must stay the same as in the upgrade branch above.
                    stmt.executeUpdate("CREATE TABLE CONFIG_ENTRADA_SAIDA (CONFIG_ES_CST_ENTRADA CHAR(3), CONFIG_ES_CST_SAIDA CHAR(3), CONFIG_ES_CFOP_ENTRADA CHAR(4), CONFIG_ES_CFOP_SAIDA CHAR(4), CONFIG_ES_MOD_PIS_SAIDA CHAR(2), CONFIG_ES_ALIQ_PIS_SAIDA NUMERIC(15,3) DEFAULT '0.00' NOT NULL, CONFIG_ES_MOD_COFINS_SAIDA CHAR(2), CONFIG_ES_ALIQ_COFINS_SAIDA NUMERIC(15,3) DEFAULT '0.00' NOT NULL, CONFIG_ES_MOD_PIS_ENTRADA CHAR(2), CONFIG_ES_ALIQ_PIS_ENTRADA NUMERIC(15,3) DEFAULT '0.00' NOT NULL, CONFIG_ES_MOD_COFINS_ENTRADA CHAR(2), CONFIG_ES_ALIQ_COFINS_ENTRADA NUMERIC(15,3) DEFAULT '0.00' NOT NULL)");
                    // Only a newly created table gets this single row. The upgrade branch inserts
                    // nothing, so an existing table keeps however many rows it has. Columns left
                    // out of the insert take their defaults, and the CHAR columns stay null.
                    stmt.execute("insert into CONFIG_ENTRADA_SAIDA(CONFIG_ES_ALIQ_PIS_SAIDA,CONFIG_ES_ALIQ_COFINS_SAIDA) values('0.00', '0.00')");
                }
            }
        } catch (Exception exception) {IbrOptionpane.Show(null, exception.toString());}
    }
}
