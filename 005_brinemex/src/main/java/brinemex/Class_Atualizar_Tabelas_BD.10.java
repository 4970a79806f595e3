package brinemex;

import banco_de_dados.Class_Conexao_Banco_Dados;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

import personalizados.IbrOptionpane;

public class Class_Atualizar_Tabelas_BD {

    private void PRODUTOS_FORNECEDOR() {
        try (Connection conn = Class_Conexao_Banco_Dados.GetConnection()) {
            try (Statement stmt = conn.createStatement()) {

                // The table counts as present only when its catalog row has RDB$FLAGS=1. Otherwise
                // the create branch runs.
                try (ResultSet rs = stmt.executeQuery("SELECT * FROM RDB$RELATIONS WHERE RDB$FLAGS=1 and RDB$RELATION_NAME='PRODUTOS_FORNECEDOR'")) {
                    // Running another statement on stmt implicitly closes rs under JDBC. That is
                    // fine here because only this one rs.next() result is used.
                    if (rs.next()) {
                        // Each EXECUTE BLOCK adds one column only if RDB$RELATION_FIELDS lacks it,
                        // so rerunning this is harmless. DDL cannot appear directly in PSQL, hence
                        // EXECUTE STATEMENT.
                        stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'PROD_FORN_ID' AND RDB$RELATION_NAME = 'PRODUTOS_FORNECEDOR')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE PRODUTOS_FORNECEDOR ADD PROD_FORN_ID INT NOT NULL PRIMARY KEY'); END END;");

                        stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'PROD_FORN_PRODUTO' AND RDB$RELATION_NAME = 'PRODUTOS_FORNECEDOR')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE PRODUTOS_FORNECEDOR ADD PROD_FORN_PRODUTO INT'); EXECUTE STATEMENT('alter table PRODUTOS_FORNECEDOR add constraint FK_PRODUTOS_FORNECEDOR foreign key (PROD_FORN_PRODUTO) references PRODUTOS(PRODUTO_ID)'); END END;");

                        stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'PROD_FORN_V_UNI' AND RDB$RELATION_NAME = 'PRODUTOS_FORNECEDOR')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE PRODUTOS_FORNECEDOR ADD PROD_FORN_V_UNI NUMERIC(15,3) NOT NULL'); END END;");

                        stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'PROD_FORN_QNT' AND RDB$RELATION_NAME = 'PRODUTOS_FORNECEDOR')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE PRODUTOS_FORNECEDOR ADD PROD_FORN_QNT NUMERIC(15,3) NOT NULL'); END END;");

                        stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'PROD_FORN_FORNECEDOR' AND RDB$RELATION_NAME = 'PRODUTOS_FORNECEDOR')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE PRODUTOS_FORNECEDOR ADD PROD_FORN_FORNECEDOR INT NOT NULL'); EXECUTE STATEMENT('alter table PRODUTOS_FORNECEDOR add constraint FK_PROD_FORN_FORNECEDOR foreign key (PROD_FORN_FORNECEDOR) references FORNECEDORES(FORNECEDOR_ID)'); END END;");

                        stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'PROD_FORN_DT_SISTEMA' AND RDB$RELATION_NAME = 'PRODUTOS_FORNECEDOR')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE PRODUTOS_FORNECEDOR ADD PROD_FORN_DT_SISTEMA TIMESTAMP DEFAULT current_timestamp NOT NULL'); END END;");

                    } else {

                        // The generator must exist before the trigger that calls gen_id on it is
                        // created.
                        stmt.execute("CREATE GENERATOR GEN_PRODUTOS_FORNECEDOR;");
                        stmt.executeUpdate("CREATE TABLE PRODUTOS_FORNECEDOR "
                                + "(PROD_FORN_ID INT NOT NULL PRIMARY KEY, "
                                + "PROD_FORN_PRODUTO INT NOT NULL, "
                                + "PROD_FORN_V_UNI NUMERIC(15,3) NOT NULL, "
                                + "PROD_FORN_QNT NUMERIC(15,3) NOT NULL, "
                                + "PROD_FORN_FORNECEDOR INT NOT NULL, "
                                + "PROD_FORN_DT_SISTEMA TIMESTAMP DEFAULT current_timestamp NOT NULL)");

                        // The trigger overwrites any PROD_FORN_ID the caller supplies. On a new
                        // generator gen_id(..., 1) yields 1, 2, 3 and so on.
                        stmt.executeUpdate("CREATE TRIGGER PRODUTOS_FORNECEDOR_BI FOR PRODUTOS_FORNECEDOR ACTIVE BEFORE INSERT POSITION 0 AS BEGIN new.PROD_FORN_ID = gen_id(GEN_PRODUTOS_FORNECEDOR, 1); END");
                        // These foreign keys need PRODUTOS(PRODUTO_ID) and
                        // FORNECEDORES(FORNECEDOR_ID) to exist already, or this step throws.
                        stmt.executeUpdate("alter table PRODUTOS_FORNECEDOR add constraint FK_PROD_FORN_PRODUTO foreign key (PROD_FORN_PRODUTO) references PRODUTOS(PRODUTO_ID)");
                        stmt.executeUpdate("alter table PRODUTOS_FORNECEDOR add constraint FK_PROD_FORN_FORNECEDOR foreign key (PROD_FORN_FORNECEDOR) references FORNECEDORES(FORNECEDOR_ID)");
                    }
                }
            }
        } catch (Exception Ex) {
            // Failures are reported and swallowed, so the caller continues whatever the schema
            // state.
            Ex.printStackTrace();
            IbrOptionpane.Show(null, Ex.toString());
        }
    }
}
