package brinemex;

import banco_de_dados.Class_Conexao_Banco_Dados;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

import personalizados.IbrOptionpane;

public class Class_Atualizar_Tabelas_BD {
    
    /**
     * Brings ORCAMENTOS_SERVICOS to the current layout. It creates the table if it is absent.
     * Otherwise it adds each missing column in its own guarded block, so running it again changes
     * nothing.
     */
    private void ORCAMENTOS_SERVICOS() {
        try (Connection conn = Class_Conexao_Banco_Dados.GetConnection()) {
            try (Statement stmt = conn.createStatement()) {
                // RDB$FLAGS=1 limits the match to user tables. The name is compared in upper case,
                // as Firebird stores unquoted identifiers.
                try (ResultSet rs = stmt.executeQuery("SELECT * FROM RDB$RELATIONS WHERE RDB$FLAGS=1 and RDB$RELATION_NAME='ORCAMENTOS_SERVICOS'")) {
                    if (rs.next()) {
                        // adicionando o campo ORCAMENTO_ID caso não exista o campo ORCAMENTO_ID
                        stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'ORCAMENTO_ID' AND RDB$RELATION_NAME = 'ORCAMENTOS_SERVICOS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE ORCAMENTOS_SERVICOS ADD ORCAMENTO_ID INT NOT NULL'); EXECUTE STATEMENT('alter table ORCAMENTOS_SERVICOS add constraint FK_ORCAMENTO_ID foreign key (ORCAMENTO_ID) references ORCAMENTOS(ORCAMENTO_ID)'); END END;");
                        // adicionando o campo ORCAMENTO_SERVICO_DESCR caso não exista o campo ORCAMENTO_SERVICO_DESCR
                        stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'ORCAMENTO_SERVICO_DESCR' AND RDB$RELATION_NAME = 'ORCAMENTOS_SERVICOS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE ORCAMENTOS_SERVICOS ADD ORCAMENTO_SERVICO_DESCR VARCHAR(5000) NOT NULL'); END END;");
                        // adicionando o campo ORCAMENTO_SERVICO_VALOR caso não exista o campo ORCAMENTO_SERVICO_VALOR
                        stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'ORCAMENTO_SERVICO_VALOR' AND RDB$RELATION_NAME = 'ORCAMENTOS_SERVICOS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE ORCAMENTOS_SERVICOS ADD ORCAMENTO_SERVICO_VALOR NUMERIC(15,3) NOT NULL'); END END;");
                        // adicionando o campo ORCAMENTO_SERVICO_TOTAL caso não exista o campo ORCAMENTO_SERVICO_TOTAL
                        stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'ORCAMENTO_SERVICO_TOTAL' AND RDB$RELATION_NAME = 'ORCAMENTOS_SERVICOS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE ORCAMENTOS_SERVICOS ADD ORCAMENTO_SERVICO_TOTAL NUMERIC(15,3) default ''0.000'' NOT NULL'); END END;");
                        // adicionando o campo ORCAMENTO_SERVICO_QNT caso não exista o campo ORCAMENTO_SERVICO_QNT
                        stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'ORCAMENTO_SERVICO_QNT' AND RDB$RELATION_NAME = 'ORCAMENTOS_SERVICOS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE ORCAMENTOS_SERVICOS ADD ORCAMENTO_SERVICO_QNT NUMERIC(15,3) default ''1.000'' NOT NULL'); EXECUTE STATEMENT('update ORCAMENTOS_SERVICOS set ORCAMENTO_SERVICO_TOTAL = ORCAMENTO_SERVICO_VALOR'); END END;");
                    } else {
                        // This column list must match the ALTER branch above, so a new database
                        // and an upgraded one end up with the same columns. A new column has to be
                        // added in both places.
                        String sqlTable = "CREATE TABLE ORCAMENTOS_SERVICOS ("
                                + "ORCAMENTO_ID INT NOT NULL, "
                                + "ORCAMENTO_SERVICO_QNT NUMERIC(15,3) default '1.000' NOT NULL, "
                                + "ORCAMENTO_SERVICO_DESCR VARCHAR(5000) NOT NULL, "
                                + "ORCAMENTO_SERVICO_VALOR NUMERIC(15,3) NOT NULL, "
                                + "ORCAMENTO_SERVICO_TOTAL NUMERIC(15,3) default '0.000' NOT NULL"
                                + ")";

                        // Despite its name, this is a foreign key, not a trigger. ORCAMENTOS must
                        // already exist, and the key can only be added after the table is created.
                        String sqlTrigger = "alter table ORCAMENTOS_SERVICOS add constraint FK_ORCAMENTO_SERV_ID foreign key (ORCAMENTO_ID) references ORCAMENTOS(ORCAMENTO_ID)";

                        stmt.executeUpdate(sqlTable);
                        stmt.executeUpdate(sqlTrigger);
                    }
                }
            }
        } catch (Exception ex) {
            // Errors end the method here and only show a dialog, so the caller is not told that
            // the update stopped partway.
            ex.printStackTrace();
            IbrOptionpane.Show(null, ex.toString());
        }
    }
    
    /**
     * Same pattern as ORCAMENTOS_SERVICOS. On first creation it also sets up a generator and an
     * insert trigger for PROD_REC_ID.
     */
    private void PROD_MP_RECEITA() {
        try (Connection conn = Class_Conexao_Banco_Dados.GetConnection()) {
            try (Statement stmt = conn.createStatement()) {
                try (ResultSet rs = stmt.executeQuery("SELECT * FROM RDB$RELATIONS WHERE RDB$FLAGS=1 and RDB$RELATION_NAME='PROD_MP_RECEITA'")) {
                    if (rs.next()) {
                        // adicionando o campo PROD_REC_ID caso não exista o campo PROD_REC_ID
                        stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'PROD_REC_ID' AND RDB$RELATION_NAME = 'PROD_MP_RECEITA')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE PROD_MP_RECEITA ADD PROD_REC_ID INT NOT NULL PRIMARY KEY'); END END;");
                        // adicionando o campo PROD_REC_ID_PROD caso não exista o campo PROD_REC_ID_PROD
                        stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'PROD_REC_ID_PROD' AND RDB$RELATION_NAME = 'PROD_MP_RECEITA')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE PROD_MP_RECEITA ADD PROD_REC_ID_PROD INT NOT NULL'); EXECUTE STATEMENT('alter table PROD_MP_RECEITA add constraint FK_PROD_REC_ID_PROD foreign key (PROD_REC_ID_PROD) references PRODUTOS(PRODUTO_ID)'); END END;");
                        // adicionando o campo PROD_REC_ID_MP caso não exista o campo PROD_REC_ID_MP
                        stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'PROD_REC_ID_MP' AND RDB$RELATION_NAME = 'PROD_MP_RECEITA')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE PROD_MP_RECEITA ADD PROD_REC_ID_MP INT NOT NULL'); EXECUTE STATEMENT('alter table PROD_MP_RECEITA add constraint FK_PROD_REC_ID_MP foreign key (PROD_REC_ID_MP) references PRODUTOS_MAT_PRIMA(PRODUTO_MP_ID)'); END END;");
                        // adicionando o campo PROD_REC_QNT caso não exista o campo PROD_REC_QNT
                        stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'PROD_REC_QNT' AND RDB$RELATION_NAME = 'PROD_MP_RECEITA')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE PROD_MP_RECEITA ADD PROD_REC_QNT NUMERIC(15,3) NOT NULL'); END END;");
                    } else {
                        String sqlGenerator="CREATE GENERATOR GEN_PROD_MP_RECEITA;";
                        // The generator is created before the table and trigger that use it. If it
                        // already exists, this throws, and the table, trigger and keys are then
                        // not created.
                        stmt.execute(sqlGenerator);
                        
                        String sqlTable = "CREATE TABLE PROD_MP_RECEITA ("
                                + "PROD_REC_ID INT NOT NULL PRIMARY KEY, "
                                + "PROD_REC_ID_PROD INT NOT NULL,"
                                + "PROD_REC_ID_MP INT NOT NULL, "
                                + "PROD_REC_QNT NUMERIC(15,3) NOT NULL"
                                + ")";
                        
                        // The trigger always overwrites PROD_REC_ID with the next generator value,
                        // so any id a caller supplies is replaced. The generator starts at 0, so
                        // the first row gets 1, the next 2, and so on.
                        String sqlTrigger="CREATE TRIGGER PROD_MP_RECEITA_BI FOR PROD_MP_RECEITA " +
                                "ACTIVE BEFORE INSERT POSITION 0 " +
                                "AS " +
                                "BEGIN " +
                                "new.PROD_REC_ID = gen_id(GEN_PROD_MP_RECEITA, 1); " +
                                "END";

                        String sqlAdicionaPROD_REC_ID_PROD = "alter table PROD_MP_RECEITA add constraint FK_PROD_REC_ID_PROD foreign key (PROD_REC_ID_PROD) references PRODUTOS(PRODUTO_ID)";
                        String sqlAdicionaProd_Rec_Id_MP = "alter table PROD_MP_RECEITA add constraint FK_PROD_REC_ID_MP foreign key (PROD_REC_ID_MP) references PRODUTOS_MAT_PRIMA(PRODUTO_MP_ID)";

                        stmt.executeUpdate(sqlTable);
                        stmt.executeUpdate(sqlTrigger);
                        // PRODUTOS and PRODUTOS_MAT_PRIMA must exist before these keys can be
                        // added.
                        stmt.executeUpdate(sqlAdicionaPROD_REC_ID_PROD);
                        stmt.executeUpdate(sqlAdicionaProd_Rec_Id_MP);
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            IbrOptionpane.Show(null, ex.toString());
        }
  }
    
    /**
     * Keeps a one-column counter table. On an existing table, only the column is ensured and no
     * row is inserted.
     */
    private void SEQUENCIA_CTE() {
        try (Connection conn = Class_Conexao_Banco_Dados.GetConnection()) {
            try (Statement stmt = conn.createStatement()) {
                try (ResultSet rs = stmt.executeQuery("SELECT * FROM RDB$RELATIONS WHERE RDB$FLAGS=1 and RDB$RELATION_NAME='SEQUENCIA_CTE'")) {
                    if (rs.next()) {
                        // adicionando o campo NUMERO_SEQ_CTE caso não exista o campo NUMERO_SEQ_CTE
                        stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'NUMERO_SEQ_CTE' AND RDB$RELATION_NAME = 'SEQUENCIA_CTE')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE SEQUENCIA_CTE ADD NUMERO_SEQ_CTE INT NOT NULL'); END END;");
                    } else {
                        String sqlTable = "CREATE TABLE SEQUENCIA_CTE ("
                                + "NUMERO_SEQ_CTE INT NOT NULL"
                                + ")";
                        
                        stmt.executeUpdate(sqlTable);
                        // Seeds the single counter row with 1, only when the table is first
                        // created. The quoted '1' is converted to the INT column.
                        stmt.execute("insert into SEQUENCIA_CTE values('1')");
                    }
                }
            }
        } catch (Exception ex) {
            IbrOptionpane.Show(null, ex.toString());
        }
    }
}
