package brinemex;

import banco_de_dados.Class_Conexao_Banco_Dados;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

import personalizados.IbrOptionpane;

/**
 * Updates the database schema.
 */
public class Class_Atualizar_Tabelas_BD {

    /**
     * Checks the COMPRAS table and either adds its missing columns and
     * constraints or creates the table with its generator, trigger and foreign keys.
     */
    private void COMPRAS() {
        // The nested try-with-resources closes the ResultSet, the Statement and the Connection in
        // that order, even when a step throws.
        try (Connection conexao = Class_Conexao_Banco_Dados.GetConnection()) {
            // One Statement serves both the existence query and every later DDL call. Running
            // another statement on it closes the ResultSet from the query, so rs must not be read
            // after the first execute in either branch.
            try (Statement stmt = conexao.createStatement()) {
                // The name is matched in uppercase because that is how unquoted identifiers are
                // stored. A relation with this name but a different RDB$FLAGS value finds no row
                // and falls through to the create branch.
                try (ResultSet rs = stmt.executeQuery("SELECT * FROM RDB$RELATIONS WHERE RDB$FLAGS=1 and RDB$RELATION_NAME='COMPRAS'")) {
                    // An existing table is brought up to the current column set. Each EXECUTE
                    // BLOCK looks up RDB$RELATION_FIELDS and adds the column only when it is
                    // absent, so running this again changes nothing. A foreign key sits inside the
                    // same block as its column, so it is added only when that column is added. A
                    // column that already exists never gets its constraint from here. The column
                    // names and types below must match the CREATE TABLE in the else branch, or new
                    // and upgraded databases will end up with different schemas.
                    if (rs.next()) {
                        //***************COMPRAS|COMPRA_ID|COMPRA_ID
                        stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'COMPRA_ID' AND RDB$RELATION_NAME = 'COMPRAS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE COMPRAS ADD COMPRA_ID INT NOT NULL PRIMARY KEY'); END END;");
                        //***************COMPRAS|COMPRA_USER_ID|COMPRA_USER_ID
                        stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'COMPRA_USER_ID' AND RDB$RELATION_NAME = 'COMPRAS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE COMPRAS ADD COMPRA_USER_ID INT NOT NULL'); EXECUTE STATEMENT('alter table COMPRAS add constraint FK_COMPRA_USER_ID foreign key (COMPRA_USER_ID) references USERS(USER_ID)'); END END;");
                        //***************COMPRAS|COMPRA_TERMINAL|COMPRA_TERMINAL
                        stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'COMPRA_TERMINAL' AND RDB$RELATION_NAME = 'COMPRAS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE COMPRAS ADD COMPRA_TERMINAL CHAR(32) NOT NULL'); EXECUTE STATEMENT('alter table COMPRAS add constraint FK_COMPRA_TERMINAL foreign key (COMPRA_TERMINAL) references CONFIGURACOES(CONFIG_MAC)'); END END;");
                        //***********COMPRAS|COMPRA_FORNECEDOR|COMPRA_FORNECEDOR
                        stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'COMPRA_FORNECEDOR' AND RDB$RELATION_NAME = 'COMPRAS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE COMPRAS ADD COMPRA_FORNECEDOR INT'); EXECUTE STATEMENT('alter table COMPRAS add constraint FK_COMPRAS_FORNECEDOR foreign key (COMPRA_FORNECEDOR) references FORNECEDORES(FORNECEDOR_ID)'); END END;");
                        //***********COMPRAS|COMPRA_LOCAL_ESTOQUE|COMPRA_LOCAL_ESTOQUE
                        stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'COMPRA_LOCAL_ESTOQUE' AND RDB$RELATION_NAME = 'COMPRAS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE COMPRAS ADD COMPRA_LOCAL_ESTOQUE INT NOT NULL'); EXECUTE STATEMENT('alter table COMPRAS add constraint FK_COMPRA_LOCAL_ESTOQUE foreign key (COMPRA_LOCAL_ESTOQUE) references LOCAL_ESTOQUE(LOCAL_EST_ID)'); END END;");
                        //*************COMPRAS|COMPRA_FORMA_PAG|COMPRA_FORMA_PAG
                        stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'COMPRA_FORMA_PAG' AND RDB$RELATION_NAME = 'COMPRAS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE COMPRAS ADD COMPRA_FORMA_PAG INT'); END END;");
                        //*************COMPRAS|COMPRA_MOD_FRETE|COMPRA_MOD_FRETE
                        stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'COMPRA_MOD_FRETE' AND RDB$RELATION_NAME = 'COMPRAS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE COMPRAS ADD COMPRA_MOD_FRETE INT'); END END;");
                        //*************COMPRAS|COMPRA_TIPO_EMISSAO|COMPRA_TIPO_EMISSAO
                        stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'COMPRA_TIPO_EMISSAO' AND RDB$RELATION_NAME = 'COMPRAS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE COMPRAS ADD COMPRA_TIPO_EMISSAO INT'); END END;");
                        //*************COMPRAS|COMPRA_FINALIDADE_EMISSAO|COMPRA_FINALIDADE_EMISSAO
                        stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'COMPRA_FINALIDADE_EMISSAO' AND RDB$RELATION_NAME = 'COMPRAS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE COMPRAS ADD COMPRA_FINALIDADE_EMISSAO INT'); END END;");
                        //*************COMPRAS|COMPRA_DATA_DOC|COMPRA_DATA_DOC
                        stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'COMPRA_DATA_DOC' AND RDB$RELATION_NAME = 'COMPRAS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE COMPRAS ADD COMPRA_DATA_DOC TIMESTAMP'); END END;");
                        //*************COMPRAS|COMPRA_NAT_OPER|COMPRA_NAT_OPER
                        stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'COMPRA_NAT_OPER' AND RDB$RELATION_NAME = 'COMPRAS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE COMPRAS ADD COMPRA_NAT_OPER VARCHAR(255)'); END END;");
                        //*************COMPRAS|COMPRA_NUMERO_DOC|COMPRA_NUMERO_DOC
                        stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'COMPRA_NUMERO_DOC' AND RDB$RELATION_NAME = 'COMPRAS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE COMPRAS ADD COMPRA_NUMERO_DOC VARCHAR(30)'); END END;");
                        //*************COMPRAS|COMPRA_SERIE_DOC|COMPRA_SERIE_DOC
                        stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'COMPRA_SERIE_DOC' AND RDB$RELATION_NAME = 'COMPRAS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE COMPRAS ADD COMPRA_SERIE_DOC VARCHAR(30)'); END END;");
                        //*************COMPRAS|COMPRA_MODELO_DOC|COMPRA_MODELO_DOC
                        stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'COMPRA_MODELO_DOC' AND RDB$RELATION_NAME = 'COMPRAS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE COMPRAS ADD COMPRA_MODELO_DOC VARCHAR(30)'); END END;");
                        //*************COMPRAS|COMPRA_CHAVE_ACESSO|COMPRA_CHAVE_ACESSO
                        stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'COMPRA_CHAVE_ACESSO' AND RDB$RELATION_NAME = 'COMPRAS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE COMPRAS ADD COMPRA_CHAVE_ACESSO VARCHAR(50)'); END END;");
                        //*************COMPRAS|COMPRA_PROTOCOLO_AUT|COMPRA_PROTOCOLO_AUT
                        stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'COMPRA_PROTOCOLO_AUT' AND RDB$RELATION_NAME = 'COMPRAS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE COMPRAS ADD COMPRA_PROTOCOLO_AUT VARCHAR(50)'); END END;");
                        //*************COMPRAS|COMPRA_BC_ICMS|COMPRA_BC_ICMS
                        stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'COMPRA_BC_ICMS' AND RDB$RELATION_NAME = 'COMPRAS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE COMPRAS ADD COMPRA_BC_ICMS NUMERIC(15,3) NOT NULL'); END END;");
                        //*************COMPRAS|COMPRA_VALOR_ICMS|COMPRA_VALOR_ICMS
                        stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'COMPRA_VALOR_ICMS' AND RDB$RELATION_NAME = 'COMPRAS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE COMPRAS ADD COMPRA_VALOR_ICMS NUMERIC(15,3) NOT NULL'); END END;");
                        //*************COMPRAS|COMPRA_VALOR_ICMS_DESON|COMPRA_VALOR_ICMS_DESON
                        stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'COMPRA_VALOR_ICMS_DESON' AND RDB$RELATION_NAME = 'COMPRAS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE COMPRAS ADD COMPRA_VALOR_ICMS_DESON NUMERIC(15,3) NOT NULL'); END END;");
                        //*************COMPRAS|COMPRA_BC_ICMSST|COMPRA_BC_ICMSST
                        stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'COMPRA_BC_ICMSST' AND RDB$RELATION_NAME = 'COMPRAS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE COMPRAS ADD COMPRA_BC_ICMSST NUMERIC(15,3) NOT NULL'); END END;");
                        //*************COMPRAS|COMPRA_VALOR_ICMSST|COMPRA_VALOR_ICMSST
                        stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'COMPRA_VALOR_ICMSST' AND RDB$RELATION_NAME = 'COMPRAS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE COMPRAS ADD COMPRA_VALOR_ICMSST NUMERIC(15,3) NOT NULL'); END END;");
                        //*************COMPRAS|COMPRA_VALOR_PRODUTOS|COMPRA_VALOR_PRODUTOS
                        stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'COMPRA_VALOR_PRODUTOS' AND RDB$RELATION_NAME = 'COMPRAS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE COMPRAS ADD COMPRA_VALOR_PRODUTOS NUMERIC(15,3) NOT NULL'); END END;");
                        //*************COMPRAS|COMPRA_VALOR_FRETE|COMPRA_VALOR_FRETE
                        stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'COMPRA_VALOR_FRETE' AND RDB$RELATION_NAME = 'COMPRAS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE COMPRAS ADD COMPRA_VALOR_FRETE NUMERIC(15,3) NOT NULL'); END END;");
                        //*************COMPRAS|COMPRA_VALOR_SEGURO|COMPRA_VALOR_SEGURO
                        stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'COMPRA_VALOR_SEGURO' AND RDB$RELATION_NAME = 'COMPRAS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE COMPRAS ADD COMPRA_VALOR_SEGURO NUMERIC(15,3) NOT NULL'); END END;");
                        //*************COMPRAS|COMPRA_VALOR_DESCONTO|COMPRA_VALOR_DESCONTO
                        stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'COMPRA_VALOR_DESCONTO' AND RDB$RELATION_NAME = 'COMPRAS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE COMPRAS ADD COMPRA_VALOR_DESCONTO NUMERIC(15,3) NOT NULL'); END END;");
                        //*************COMPRAS|COMPRA_VALOR_II|COMPRA_VALOR_II
                        stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'COMPRA_VALOR_II' AND RDB$RELATION_NAME = 'COMPRAS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE COMPRAS ADD COMPRA_VALOR_II NUMERIC(15,3) NOT NULL'); END END;");
                        //*************COMPRAS|COMPRA_VALOR_IPI|COMPRA_VALOR_IPI
                        stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'COMPRA_VALOR_IPI' AND RDB$RELATION_NAME = 'COMPRAS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE COMPRAS ADD COMPRA_VALOR_IPI NUMERIC(15,3) NOT NULL'); END END;");
                        //*************COMPRAS|COMPRA_VALOR_PIS|COMPRA_VALOR_PIS
                        stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'COMPRA_VALOR_PIS' AND RDB$RELATION_NAME = 'COMPRAS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE COMPRAS ADD COMPRA_VALOR_PIS NUMERIC(15,3) NOT NULL'); END END;");
                        //*************COMPRAS|COMPRA_VALOR_COFINS|COMPRA_VALOR_COFINS
                        stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'COMPRA_VALOR_COFINS' AND RDB$RELATION_NAME = 'COMPRAS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE COMPRAS ADD COMPRA_VALOR_COFINS NUMERIC(15,3) NOT NULL'); END END;");
                        //*************COMPRAS|COMPRA_VALOR_OUTROS|COMPRA_VALOR_OUTROS
                        stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'COMPRA_VALOR_OUTROS' AND RDB$RELATION_NAME = 'COMPRAS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE COMPRAS ADD COMPRA_VALOR_OUTROS NUMERIC(15,3) NOT NULL'); END END;");
                        //*************COMPRAS|COMPRA_VALOR_NOTA|COMPRA_VALOR_NOTA
                        stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'COMPRA_VALOR_NOTA' AND RDB$RELATION_NAME = 'COMPRAS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE COMPRAS ADD COMPRA_VALOR_NOTA NUMERIC(15,3) NOT NULL'); END END;");
                        //*************COMPRAS|COMPRA_VALOR_TRIBUTOS|COMPRA_VALOR_TRIBUTOS
                        stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'COMPRA_VALOR_TRIBUTOS' AND RDB$RELATION_NAME = 'COMPRAS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE COMPRAS ADD COMPRA_VALOR_TRIBUTOS NUMERIC(15,3) NOT NULL'); END END;");
                        //***********COMPRAS|COMPRA_INF_ADD|COMPRA_INF_ADD
                        stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'COMPRA_INF_ADD' AND RDB$RELATION_NAME = 'COMPRAS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE COMPRAS ADD COMPRA_INF_ADD VARCHAR(1000) NOT NULL'); END END;");
                        //**********COMPRAS|COMPRA_DT_SISTEMA|COMPRA_DT_SISTEMA
                        stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'COMPRA_DT_SISTEMA' AND RDB$RELATION_NAME = 'COMPRAS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE COMPRAS ADD COMPRA_DT_SISTEMA TIMESTAMP DEFAULT current_timestamp NOT NULL'); END END;");
                        //*************COMPRAS|COMPRA_MATERIA_PRIMA|COMPRA_MATERIA_PRIMA
                        stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'COMPRA_MATERIA_PRIMA' AND RDB$RELATION_NAME = 'COMPRAS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE COMPRAS ADD COMPRA_MATERIA_PRIMA CHAR(1) DEFAULT ''N'' NOT NULL'); END END;");
                        //*************COMPRAS|COMPRA_VFCPUFDEST|COMPRA_VFCPUFDEST
                        stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'COMPRA_VFCPUFDEST' AND RDB$RELATION_NAME = 'COMPRAS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE COMPRAS ADD COMPRA_VFCPUFDEST NUMERIC(15,3) DEFAULT ''0.00'' NOT NULL'); END END;");
                        //**************COMPRAS|COMPRA_VICMSUFDEST|COMPRA_VICMSUFDEST
                        stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'COMPRA_VICMSUFDEST' AND RDB$RELATION_NAME = 'COMPRAS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE COMPRAS ADD COMPRA_VICMSUFDEST NUMERIC(15,3) DEFAULT ''0.00'' NOT NULL'); END END;");
                        //*************COMPRAS|COMPRA_VICMSUFREMET|COMPRA_VICMSUFREMET
                        stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'COMPRA_VICMSUFREMET' AND RDB$RELATION_NAME = 'COMPRAS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE COMPRAS ADD COMPRA_VICMSUFREMET NUMERIC(15,3) DEFAULT ''0.00'' NOT NULL'); END END;");
                    } else {
                        // The generator has to exist before the trigger, because the trigger body
                        // names GEN_COMPRAS. If a generator with this name is still present
                        // without the table, this statement throws. The table, trigger and keys
                        // are then not created.
                        stmt.execute("CREATE GENERATOR GEN_COMPRAS;");
                        //******************************************************************************************************Tabela Compras

                        String SqlTable = "CREATE TABLE COMPRAS ("
                                + "COMPRA_ID INT NOT NULL PRIMARY KEY, "
                                + "COMPRA_USER_ID INT NOT NULL, "
                                + "COMPRA_TERMINAL CHAR(32) NOT NULL, "
                                + "COMPRA_FORNECEDOR INT, "
                                + "COMPRA_LOCAL_ESTOQUE INT NOT NULL, "
                                + "COMPRA_FORMA_PAG INT, "
                                + "COMPRA_MOD_FRETE INT, "
                                + "COMPRA_TIPO_EMISSAO INT, "
                                + "COMPRA_FINALIDADE_EMISSAO INT, "
                                + "COMPRA_DATA_DOC TIMESTAMP, "
                                + "COMPRA_NAT_OPER VARCHAR(255), "
                                + "COMPRA_NUMERO_DOC VARCHAR(30), "
                                + "COMPRA_SERIE_DOC VARCHAR(30), "
                                + "COMPRA_MODELO_DOC VARCHAR(30), "
                                + "COMPRA_CHAVE_ACESSO VARCHAR(50), "
                                + "COMPRA_PROTOCOLO_AUT VARCHAR(50), "
                                + "COMPRA_BC_ICMS NUMERIC(15,3) NOT NULL, "
                                + "COMPRA_VALOR_ICMS NUMERIC(15,3) NOT NULL, "
                                + "COMPRA_VALOR_ICMS_DESON NUMERIC(15,3) NOT NULL, "
                                + "COMPRA_BC_ICMSST NUMERIC(15,3) NOT NULL, "
                                + "COMPRA_VALOR_ICMSST NUMERIC(15,3) NOT NULL, "
                                + "COMPRA_VALOR_PRODUTOS NUMERIC(15,3) NOT NULL, "
                                + "COMPRA_VALOR_FRETE NUMERIC(15,3) NOT NULL, "
                                + "COMPRA_VALOR_SEGURO NUMERIC(15,3) NOT NULL, "
                                + "COMPRA_VALOR_DESCONTO NUMERIC(15,3) NOT NULL, "
                                + "COMPRA_VALOR_II NUMERIC(15,3) NOT NULL, "
                                + "COMPRA_VALOR_IPI NUMERIC(15,3) NOT NULL, "
                                + "COMPRA_VALOR_PIS NUMERIC(15,3) NOT NULL, "
                                + "COMPRA_VALOR_COFINS NUMERIC(15,3) NOT NULL, "
                                + "COMPRA_VALOR_OUTROS NUMERIC(15,3) NOT NULL, "
                                + "COMPRA_VALOR_NOTA NUMERIC(15,3) NOT NULL, "
                                + "COMPRA_VALOR_TRIBUTOS NUMERIC(15, 3) NOT NULL,"
                                + "COMPRA_INF_ADD VARCHAR(1000) NOT NULL, "
                                + "COMPRA_DT_SISTEMA TIMESTAMP DEFAULT current_timestamp NOT NULL, "
                                + "COMPRA_MATERIA_PRIMA CHAR(1) DEFAULT 'N' NOT NULL, "
                                + "COMPRA_VFCPUFDEST NUMERIC(15,3) DEFAULT '0.00' NOT NULL, "
                                + "COMPRA_VICMSUFDEST NUMERIC(15,3) DEFAULT '0.00' NOT NULL, "
                                + "COMPRA_VICMSUFREMET NUMERIC(15,3) DEFAULT '0.00' NOT NULL)";
                        
                        // The table must be created before the trigger and the foreign keys, since
                        // both refer to it.
                        stmt.executeUpdate(SqlTable);
                        // The trigger assigns COMPRA_ID on every insert, so any id the caller
                        // supplies is overwritten. With a new generator at 0, gen_id(GEN_COMPRAS,
                        // 1) gives 1 to the first row, 2 to the second, and so on. Generator
                        // values are outside transaction control, so ids used by rolled-back
                        // inserts are not given out again and gaps can appear.
                        stmt.executeUpdate("CREATE TRIGGER COMPRAS_BI FOR COMPRAS "
                                + "ACTIVE BEFORE INSERT POSITION 0 AS "
                                + "BEGIN "
                                + "new.COMPRA_ID = gen_id(GEN_COMPRAS, 1); "
                                + "END");
                        // COMPRA_FORNECEDOR is nullable, so a purchase may have no supplier. A
                        // non-null value must exist in FORNECEDORES.FORNECEDOR_ID. FORNECEDORES
                        // has to exist already when this statement runs, or the statement fails.
                        stmt.executeUpdate("alter table COMPRAS add constraint FK_COMPRAS_FORNECEDOR foreign key (COMPRA_FORNECEDOR) references FORNECEDORES(FORNECEDOR_ID)");
                        // LOCAL_ESTOQUE with key LOCAL_EST_ID has to exist before this method
                        // runs. The column is NOT NULL, so every purchase must name a valid stock
                        // location.
                        stmt.executeUpdate("alter table COMPRAS add constraint FK_COMPRA_LOCAL_ESTOQUE foreign key (COMPRA_LOCAL_ESTOQUE) references LOCAL_ESTOQUE(LOCAL_EST_ID)");
                        // USERS with key USER_ID has to exist before this method runs. If this or
                        // any earlier foreign key fails, the table and trigger already created are
                        // not dropped here. On the next run the table is found and the update
                        // branch runs instead.
                        stmt.executeUpdate("alter table COMPRAS add constraint FK_COMPRA_USER_ID foreign key (COMPRA_USER_ID) references USERS(USER_ID)");
                    }
                }
            }
        } catch (Exception ex) {
            // Any failure stops the remaining steps of this method. Statements already executed
            // are not reverted here.
            ex.printStackTrace();
            // The text shown is ex.toString(), which holds the exception class name followed by
            // its message, so SQL errors from the server appear as the driver reports them.
            IbrOptionpane.Show(null, ex.toString());
        }
    }
}
