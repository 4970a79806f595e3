package brinemex;

import banco_de_dados.Class_Conexao_Banco_Dados;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

import personalizados.IbrOptionpane;

/**
 * Updates the database tables.
 * Creates the INGRESSOS_FORMA_PAG table or adds its missing columns.
 */
public class Class_Atualizar_Tabelas_BD {

    /**
     * Makes INGRESSOS_FORMA_PAG match the layout built in the else branch, whether the table is
     * missing or only some columns are.
     */
    private void INGRESSOS_FORMA_PAG() {
        try (Connection conn = Class_Conexao_Banco_Dados.GetConnection()) {
            try (Statement stmt = conn.createStatement()) {
                // A returned row means the table already exists, so only missing columns are
                // added.
                try (ResultSet rs = stmt.executeQuery("SELECT * FROM RDB$RELATIONS WHERE RDB$FLAGS=1 and RDB$RELATION_NAME='INGRESSOS_FORMA_PAG'")) {
                    if (rs.next()) {
                        // Each EXECUTE BLOCK checks RDB$RELATION_FIELDS first, so re-running adds
                        // nothing that already exists.
                        stmt.execute("EXECUTE BLOCK AS "
                                + "BEGIN "
                                + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'INGRESSO_FORMA_PAG_ID' AND RDB$RELATION_NAME = 'INGRESSOS_FORMA_PAG')) THEN "
                                + "BEGIN " 
                                + "EXECUTE STATEMENT('ALTER TABLE INGRESSOS_FORMA_PAG ADD INGRESSO_FORMA_PAG_ID INT NOT NULL PRIMARY KEY'); "
                                + "END "
                                + "END;");
                        // The foreign key is created only together with a new column; an existing
                        // column without its constraint stays without it.
                        stmt.execute("EXECUTE BLOCK AS "
                                + "BEGIN "
                                + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'INGRESSO_VENDA' AND RDB$RELATION_NAME = 'INGRESSOS_FORMA_PAG')) THEN "
                                + "BEGIN "
                                + "EXECUTE STATEMENT('ALTER TABLE INGRESSOS_FORMA_PAG ADD INGRESSO_VENDA INT NOT NULL'); "
                                + "EXECUTE STATEMENT('alter table INGRESSOS_FORMA_PAG add constraint FK_INGRESSO_FORMA_VENDA foreign key (INGRESSO_VENDA) references INGRESSOS_VENDA_GERAL(INGRESSO_VENDA_ID)'); "
                                + "END "
                                + "END;");
                        stmt.execute("EXECUTE BLOCK AS "
                                + "BEGIN "
                                + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'INGRESSO_FORMA_PAG_PAGAMENTO' AND RDB$RELATION_NAME = 'INGRESSOS_FORMA_PAG')) THEN "
                                + "BEGIN "
                                + "EXECUTE STATEMENT('ALTER TABLE INGRESSOS_FORMA_PAG ADD INGRESSO_FORMA_PAG_PAGAMENTO INT NOT NULL'); "
                                + "EXECUTE STATEMENT('alter table INGRESSOS_FORMA_PAG add constraint FK_INGRESSO_FORMA_PAG foreign key (INGRESSO_FORMA_PAG_PAGAMENTO) references FORMAS_PAGAMENTO(FORMA_PAG_ID)'); "
                                + "END "
                                + "END;");
                        stmt.execute("EXECUTE BLOCK AS "
                                + "BEGIN "
                                + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'INGRESSO_FORMA_PAG_VALOR' AND RDB$RELATION_NAME = 'INGRESSOS_FORMA_PAG')) THEN "
                                + "BEGIN " 
                                + "EXECUTE STATEMENT('ALTER TABLE INGRESSOS_FORMA_PAG ADD INGRESSO_FORMA_PAG_VALOR NUMERIC(15,3) NOT NULL'); "
                                + "END "
                                + "END;");
                    } else {
                        // The generator must exist before the trigger at 55 that calls gen_id on
                        // it.
                        stmt.execute("CREATE GENERATOR GEN_INGRESSO_FORMA_PAG;");
                        stmt.executeUpdate("CREATE TABLE INGRESSOS_FORMA_PAG (INGRESSO_FORMA_PAG_ID INT NOT NULL PRIMARY KEY, INGRESSO_VENDA INT NOT NULL, INGRESSO_FORMA_PAG_PAGAMENTO INT NOT NULL, INGRESSO_FORMA_PAG_VALOR NUMERIC(15,3) NOT NULL)");
                        // Every insert gets its ID from the generator, stepping by 1, replacing
                        // any ID the insert supplies.
                        stmt.executeUpdate("CREATE TRIGGER INGRESSO_FORMA_PAG_BI FOR INGRESSOS_FORMA_PAG ACTIVE BEFORE INSERT POSITION 0 AS "
                                + "BEGIN "
                                + "new.INGRESSO_FORMA_PAG_ID = gen_id(GEN_INGRESSO_FORMA_PAG, 1); "
                                + "END");
                        // INGRESSOS_VENDA_GERAL and FORMAS_PAGAMENTO must already exist, or this
                        // fails and the remaining steps are skipped.
                        stmt.execute("alter table INGRESSOS_FORMA_PAG add constraint FK_INGRESSO_FORMA_VENDA foreign key (INGRESSO_VENDA) references INGRESSOS_VENDA_GERAL(INGRESSO_VENDA_ID)");
                        stmt.execute("alter table INGRESSOS_FORMA_PAG add constraint FK_INGRESSO_FORMA_PAG foreign key (INGRESSO_FORMA_PAG_PAGAMENTO) references FORMAS_PAGAMENTO(FORMA_PAG_ID)");
                    }
                }
            }
        } catch (Exception e) {
            // Any failure is only shown in a dialog, so the caller continues as if the update ran.
            IbrOptionpane.Show(null, e.toString());
        }
    }
}
