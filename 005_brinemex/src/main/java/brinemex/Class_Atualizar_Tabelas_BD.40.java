package brinemex;

import banco_de_dados.Class_Conexao_Banco_Dados;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

import personalizados.IbrOptionpane;

/**
 * Brings database tables up to date.
 * The methods shown here check whether a table exists, then add missing columns,
 * constraints, generators and triggers, or create the table when it is absent.
 */
public class Class_Atualizar_Tabelas_BD {

    /**
     * Makes sure PLANO_CONTAS_LANCAMENTOS exists with all its columns and foreign keys. The
     * referenced tables must already exist, or the constraint statements fail:
     * PLANO_CONTAS_CODIGOS, COMPRAS, VENDAS, NORLAREN, CONTAS_PAGAS, CONTAS_PAGAR and
     * CONTAS_RECEBER.
     */
    private void PLANO_CONTAS_LANCAMENTOS() {

        // The table counts as present only when a row matches both the name and RDB$FLAGS=1;
        // otherwise the create branch runs.
        try ( Connection conn = Class_Conexao_Banco_Dados.GetConnection();  Statement stmt = conn.createStatement();  ResultSet rs = stmt.executeQuery("SELECT * FROM RDB$RELATIONS WHERE RDB$FLAGS=1 and RDB$RELATION_NAME='PLANO_CONTAS_LANCAMENTOS'")) {

            if (rs.next()) {

                // The same Statement runs every later command, and under JDBC rules that closes
                // this ResultSet, so rs is read only once, here. Each EXECUTE BLOCK first checks
                // RDB$RELATION_FIELDS, so a rerun skips columns that already exist.
                stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'PLANO_C_LANC_ID' AND RDB$RELATION_NAME = 'PLANO_CONTAS_LANCAMENTOS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE PLANO_CONTAS_LANCAMENTOS ADD PLANO_C_LANC_ID INT NOT NULL PRIMARY KEY'); END END;");
                // The foreign key is added in the same block as its column, so it is created only
                // when the column is new. A column that already exists keeps whatever constraints
                // it has.
                stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'PLANO_C_LANC_ID_LCTO' AND RDB$RELATION_NAME = 'PLANO_CONTAS_LANCAMENTOS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE PLANO_CONTAS_LANCAMENTOS ADD PLANO_C_LANC_ID_LCTO INT NOT NULL'); EXECUTE STATEMENT('alter table PLANO_CONTAS_LANCAMENTOS add constraint FK_CODIGO_LCTO foreign key (PLANO_C_LANC_ID_LCTO) references PLANO_CONTAS_CODIGOS(PLANO_C_COD_ID)'); END END;");
                stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'PLANO_C_LANC_DATA' AND RDB$RELATION_NAME = 'PLANO_CONTAS_LANCAMENTOS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE PLANO_CONTAS_LANCAMENTOS ADD PLANO_C_LANC_DATA DATE NOT NULL'); END END;");
                stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'PLANO_C_LANC_TIPO' AND RDB$RELATION_NAME = 'PLANO_CONTAS_LANCAMENTOS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE PLANO_CONTAS_LANCAMENTOS ADD PLANO_C_LANC_TIPO CHAR(1) NOT NULL'); END END;");
                stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'PLANO_C_LANC_DESC' AND RDB$RELATION_NAME = 'PLANO_CONTAS_LANCAMENTOS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE PLANO_CONTAS_LANCAMENTOS ADD PLANO_C_LANC_DESC VARCHAR(255) NOT NULL'); END END;");
                stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'PLANO_C_LANC_DOC' AND RDB$RELATION_NAME = 'PLANO_CONTAS_LANCAMENTOS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE PLANO_CONTAS_LANCAMENTOS ADD PLANO_C_LANC_DOC VARCHAR(255) NOT NULL'); END END;");
                stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'PLANO_C_LANC_VALOR' AND RDB$RELATION_NAME = 'PLANO_CONTAS_LANCAMENTOS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE PLANO_CONTAS_LANCAMENTOS ADD PLANO_C_LANC_VALOR NUMERIC (15,3) NOT NULL'); END END;");
                stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'PLANO_C_LANC_VINCULADO' AND RDB$RELATION_NAME = 'PLANO_CONTAS_LANCAMENTOS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE PLANO_CONTAS_LANCAMENTOS ADD PLANO_C_LANC_VINCULADO INT'); END END;");
                stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'PLANO_C_LANC_ID_COMPRA' AND RDB$RELATION_NAME = 'PLANO_CONTAS_LANCAMENTOS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE PLANO_CONTAS_LANCAMENTOS ADD PLANO_C_LANC_ID_COMPRA INT'); EXECUTE STATEMENT('alter table PLANO_CONTAS_LANCAMENTOS add constraint FK_PLANO_C_LANC_ID_COMPRA foreign key (PLANO_C_LANC_ID_COMPRA) references COMPRAS(COMPRA_ID)'); END END;");
                stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'PLANO_C_LANC_ID_VENDA' AND RDB$RELATION_NAME = 'PLANO_CONTAS_LANCAMENTOS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE PLANO_CONTAS_LANCAMENTOS ADD PLANO_C_LANC_ID_VENDA INT'); EXECUTE STATEMENT('alter table PLANO_CONTAS_LANCAMENTOS add constraint FK_PLANO_C_LANC_ID_VENDA foreign key (PLANO_C_LANC_ID_VENDA) references VENDAS(VENDA_ID)'); END END;");
                stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'PLANO_C_LANC_ID_CON_REC' AND RDB$RELATION_NAME = 'PLANO_CONTAS_LANCAMENTOS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE PLANO_CONTAS_LANCAMENTOS ADD PLANO_C_LANC_ID_CON_REC INT'); EXECUTE STATEMENT('alter table PLANO_CONTAS_LANCAMENTOS add constraint FK_PLANO_C_LANC_ID_CON_REC foreign key (PLANO_C_LANC_ID_CON_REC) references NORLAREN(CONTA_REC_HIST_ID)'); END END;");
                stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'PLANO_C_LANC_ID_CON_PAG' AND RDB$RELATION_NAME = 'PLANO_CONTAS_LANCAMENTOS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE PLANO_CONTAS_LANCAMENTOS ADD PLANO_C_LANC_ID_CON_PAG INT'); EXECUTE STATEMENT('alter table PLANO_CONTAS_LANCAMENTOS add constraint FK_PLANO_C_LANC_ID_CON_PAG foreign key (PLANO_C_LANC_ID_CON_PAG) references CONTAS_PAGAS(CONTA_PAG_HIST_ID)'); END END;");
                stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'PLANO_C_LANC_ID_CON_PAGAR' AND RDB$RELATION_NAME = 'PLANO_CONTAS_LANCAMENTOS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE PLANO_CONTAS_LANCAMENTOS ADD PLANO_C_LANC_ID_CON_PAGAR INT'); EXECUTE STATEMENT('alter table PLANO_CONTAS_LANCAMENTOS add constraint FK_PLANO_C_LANC_ID_CON_PAGAR foreign key (PLANO_C_LANC_ID_CON_PAGAR) references CONTAS_PAGAR(CONTA_PAG_ID)'); END END;");
                stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'PLANO_C_LANC_ID_CON_RECEBER' AND RDB$RELATION_NAME = 'PLANO_CONTAS_LANCAMENTOS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE PLANO_CONTAS_LANCAMENTOS ADD PLANO_C_LANC_ID_CON_RECEBER INT'); EXECUTE STATEMENT('alter table PLANO_CONTAS_LANCAMENTOS add constraint FK_PLANO_C_LANC_ID_CON_RECEBER foreign key (PLANO_C_LANC_ID_CON_RECEBER) references CONTAS_RECEBER(CONTA_REC_ID)'); END END;");

            }
            /*
            caso não exista a tabela, serão criadas as tabelas, tirgger, generator etc
            */
            else {

                // The generator must exist before the trigger that calls gen_id on it is created.
                stmt.execute("CREATE GENERATOR GEN_PLANO_C_LCTO;");
                stmt.executeUpdate("CREATE TABLE PLANO_CONTAS_LANCAMENTOS (PLANO_C_LANC_ID INT NOT NULL PRIMARY KEY, PLANO_C_LANC_ID_LCTO INT NOT NULL, PLANO_C_LANC_DATA DATE NOT NULL, PLANO_C_LANC_TIPO CHAR(1) NOT NULL, PLANO_C_LANC_DESC VARCHAR(255) NOT NULL, PLANO_C_LANC_DOC VARCHAR(255) NOT NULL, PLANO_C_LANC_VALOR NUMERIC (15,3) NOT NULL, PLANO_C_LANC_VINCULADO INT, PLANO_C_LANC_ID_COMPRA INT, PLANO_C_LANC_ID_VENDA INT, PLANO_C_LANC_ID_CON_REC INT, PLANO_C_LANC_ID_CON_PAGAR INT, PLANO_C_LANC_ID_CON_RECEBER INT, PLANO_C_LANC_ID_CON_PAG INT)");
                // The trigger always overwrites PLANO_C_LANC_ID with the next generator value, so
                // any id given in an INSERT is replaced. Only this branch creates the generator
                // and trigger; the existing-table branch never does.
                stmt.executeUpdate("CREATE TRIGGER PLANO_CONTAS_LCTO_BI FOR PLANO_CONTAS_LANCAMENTOS ACTIVE BEFORE INSERT POSITION 0 AS BEGIN new.PLANO_C_LANC_ID = gen_id(GEN_PLANO_C_LCTO, 1); END");
                // Constraints are added after CREATE TABLE because their columns must exist first.
                stmt.executeUpdate("alter table PLANO_CONTAS_LANCAMENTOS add constraint FK_CODIGO_LCTO foreign key (PLANO_C_LANC_ID_LCTO) references PLANO_CONTAS_CODIGOS(PLANO_C_COD_ID)");
                stmt.executeUpdate("alter table PLANO_CONTAS_LANCAMENTOS add constraint FK_PLANO_C_LANC_ID_COMPRA foreign key (PLANO_C_LANC_ID_COMPRA) references COMPRAS(COMPRA_ID)");
                stmt.executeUpdate("alter table PLANO_CONTAS_LANCAMENTOS add constraint FK_PLANO_C_LANC_ID_VENDA foreign key (PLANO_C_LANC_ID_VENDA) references VENDAS(VENDA_ID)");
                stmt.executeUpdate("alter table PLANO_CONTAS_LANCAMENTOS add constraint FK_PLANO_C_LANC_ID_CON_REC foreign key (PLANO_C_LANC_ID_CON_REC) references NORLAREN(CONTA_REC_HIST_ID)");
                stmt.executeUpdate("alter table PLANO_CONTAS_LANCAMENTOS add constraint FK_PLANO_C_LANC_ID_CON_PAG foreign key (PLANO_C_LANC_ID_CON_PAG) references CONTAS_PAGAS(CONTA_PAG_HIST_ID)");
                stmt.executeUpdate("alter table PLANO_CONTAS_LANCAMENTOS add constraint FK_PLANO_C_LANC_ID_CON_PAGAR foreign key (PLANO_C_LANC_ID_CON_PAGAR) references CONTAS_PAGAR(CONTA_PAG_ID)");
                stmt.executeUpdate("alter table PLANO_CONTAS_LANCAMENTOS add constraint FK_PLANO_C_LANC_ID_CON_RECEBER foreign key (PLANO_C_LANC_ID_CON_RECEBER) references CONTAS_RECEBER(CONTA_REC_ID)");

            }

        } catch (Exception ex) {

            // Any failure shows the message and skips every remaining statement in this method.
            // Statements that already ran are not undone here, and the caller is not told of the
            // failure.
            IbrOptionpane.Show(null, ex.toString());

        }

    }
    
    /**
     * Makes sure the sales target table exists with its single NUMERIC(15,3) column.
     */
    private void PLANO_CONTAS_META_VENDAS() {

        try ( Connection conn = Class_Conexao_Banco_Dados.GetConnection();  Statement stmt = conn.createStatement();  ResultSet rs = stmt.executeQuery("SELECT * FROM RDB$RELATIONS WHERE RDB$FLAGS=1 and RDB$RELATION_NAME='PLANO_CONTAS_META_VENDAS'")) {

            if (rs.next()) {

                stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'PLANO_C_VALOR_META' AND RDB$RELATION_NAME = 'PLANO_CONTAS_META_VENDAS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE PLANO_CONTAS_META_VENDAS ADD PLANO_C_VALOR_META NUMERIC(15,3) NOT NULL'); END END;");

            } else {

                stmt.executeUpdate("CREATE TABLE PLANO_CONTAS_META_VENDAS (PLANO_C_VALOR_META NUMERIC(15,3) NOT NULL)");
                // Seeds one row with zero so a fresh database has a target value to read. The
                // string is converted to NUMERIC(15,3). Only this branch inserts a row; an
                // existing table is left with whatever rows it has.
                stmt.execute("insert into PLANO_CONTAS_META_VENDAS values('0.00')");

            }

        } catch (Exception ex) {

            IbrOptionpane.Show(null, ex.toString());

        }

    }
    
    /**
     * Makes sure BANCOS exists. Its id is filled from GEN_BANCOS by a before-insert trigger, and
     * missing columns are added one by one.
     */
    private void BANCOS() {

        try ( Connection conn = Class_Conexao_Banco_Dados.GetConnection();  Statement stmt = conn.createStatement();  ResultSet rs = stmt.executeQuery("SELECT * FROM RDB$RELATIONS WHERE RDB$FLAGS=1 and RDB$RELATION_NAME='BANCOS'")) {

            if (rs.next()) {

                stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'BANCOS_ID' AND RDB$RELATION_NAME = 'BANCOS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE BANCOS ADD BANCOS_ID INT NOT NULL PRIMARY KEY'); END END;");
                stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'BANCOS_NOME' AND RDB$RELATION_NAME = 'BANCOS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE BANCOS ADD BANCOS_NOME VARCHAR(255)'); END END;");
                stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'BANCOS_CODIGO' AND RDB$RELATION_NAME = 'BANCOS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE BANCOS ADD BANCOS_CODIGO CHAR(3)'); END END;");
                stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'BANCOS_BOLETO' AND RDB$RELATION_NAME = 'BANCOS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE BANCOS ADD BANCOS_BOLETO CHAR(1)'); END END;");

            } else {

                // Created before the trigger below, which calls gen_id on it.
                stmt.execute("CREATE GENERATOR GEN_BANCOS;");
                stmt.executeUpdate("CREATE TABLE BANCOS (BANCOS_ID INT NOT NULL PRIMARY KEY, BANCOS_NOME VARCHAR(255), BANCOS_CODIGO CHAR(3), BANCOS_BOLETO CHAR(1))");
                stmt.executeUpdate("CREATE TRIGGER BANCOS_BI FOR BANCOS ACTIVE BEFORE INSERT POSITION 0 AS BEGIN new.BANCOS_ID = gen_id(GEN_BANCOS, 1); END");

            }

        } catch (Exception ex) {

            IbrOptionpane.Show(null, ex.toString());

        }

    }
}
