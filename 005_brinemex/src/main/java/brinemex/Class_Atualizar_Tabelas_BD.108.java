package brinemex;

import banco_de_dados.Class_Conexao_Banco_Dados;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

import personalizados.IbrOptionpane;

/**
 * Brings Firebird tables up to the layout this program expects. Each step checks the system tables
 * first, so running it again leaves existing objects alone.
 */
public class Class_Atualizar_Tabelas_BD {

    /**
     * Creates NFCE_EMISSOR, or adds the columns, generator and trigger it lacks. The steps run in
     * order, and the first exception skips all later steps.
     */
    private void NFCE_EMISSOR() {
        try (Connection conn = Class_Conexao_Banco_Dados.GetConnection()) {
            try (Statement stmt = conn.createStatement()) {
                // Under JDBC, any later execute on the same Statement closes this ResultSet, so rs
                // must not be read after the first update below.
                try (ResultSet rs = stmt.executeQuery("SELECT * FROM RDB$RELATIONS WHERE RDB$FLAGS=1 and RDB$RELATION_NAME='NFCE_EMISSOR'")) {
                    // DDL cannot run directly inside EXECUTE BLOCK, so each ALTER goes through
                    // EXECUTE STATEMENT. The NOT EXISTS guard on RDB$RELATION_FIELDS skips a
                    // column that is already there. A foreign key is added in the same block as
                    // its column, so it is created only when that column is new.
                    if (rs.next()) {
                        // Table exists: add any missing columns, generator and trigger
                        stmt.execute("EXECUTE BLOCK AS BEGIN "
                                + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'NFCE_ID' AND RDB$RELATION_NAME = 'NFCE_EMISSOR')) THEN BEGIN "
                                + "EXECUTE STATEMENT('ALTER TABLE NFCE_EMISSOR ADD NFCE_ID INT NOT NULL'); "
                                + "EXECUTE STATEMENT('alter table NFCE_EMISSOR add constraint FK_NFCE_EMISSOR_ID foreign key (NFCE_ID) references NFCE_DADOS(NFCE_DADOS_ID)'); "
                                + "END END;");
                        stmt.execute("EXECUTE BLOCK AS BEGIN "
                                + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'NFCE_EMISSOR_CNPJ' AND RDB$RELATION_NAME = 'NFCE_EMISSOR')) THEN BEGIN "
                                + "EXECUTE STATEMENT('ALTER TABLE NFCE_EMISSOR ADD NFCE_EMISSOR_CNPJ VARCHAR(14) NOT NULL'); "
                                + "END END;");
                        stmt.execute("EXECUTE BLOCK AS BEGIN "
                                + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'NFCE_EMISSOR_RAZAO' AND RDB$RELATION_NAME = 'NFCE_EMISSOR')) THEN BEGIN "
                                + "EXECUTE STATEMENT('ALTER TABLE NFCE_EMISSOR ADD NFCE_EMISSOR_RAZAO VARCHAR(255) NOT NULL'); "
                                + "END END;");
                        stmt.execute("EXECUTE BLOCK AS BEGIN "
                                + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'NFCE_EMISSOR_FANTASIA' AND RDB$RELATION_NAME = 'NFCE_EMISSOR')) THEN BEGIN "
                                + "EXECUTE STATEMENT('ALTER TABLE NFCE_EMISSOR ADD NFCE_EMISSOR_FANTASIA VARCHAR(255) NOT NULL'); "
                                + "END END;");
                        stmt.execute("EXECUTE BLOCK AS BEGIN "
                                + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'NFCE_EMISSOR_IE' AND RDB$RELATION_NAME = 'NFCE_EMISSOR')) THEN BEGIN "
                                + "EXECUTE STATEMENT('ALTER TABLE NFCE_EMISSOR ADD NFCE_EMISSOR_IE VARCHAR(20) NOT NULL'); "
                                + "END END;");
                        stmt.execute("EXECUTE BLOCK AS BEGIN "
                                + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'NFCE_EMISSOR_LOGRADOURO' AND RDB$RELATION_NAME = 'NFCE_EMISSOR')) THEN BEGIN "
                                + "EXECUTE STATEMENT('ALTER TABLE NFCE_EMISSOR ADD NFCE_EMISSOR_LOGRADOURO VARCHAR(255) NOT NULL'); "
                                + "END END;");
                        stmt.execute("EXECUTE BLOCK AS BEGIN "
                                + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'NFCE_EMISSOR_BAIRRO' AND RDB$RELATION_NAME = 'NFCE_EMISSOR')) THEN BEGIN "
                                + "EXECUTE STATEMENT('ALTER TABLE NFCE_EMISSOR ADD NFCE_EMISSOR_BAIRRO VARCHAR(255) NOT NULL'); "
                                + "END END;");
                        stmt.execute("EXECUTE BLOCK AS BEGIN "
                                + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'NFCE_EMISSOR_NUMERO' AND RDB$RELATION_NAME = 'NFCE_EMISSOR')) THEN BEGIN "
                                + "EXECUTE STATEMENT('ALTER TABLE NFCE_EMISSOR ADD NFCE_EMISSOR_NUMERO VARCHAR(255) NOT NULL'); "
                                + "END END;");
                        stmt.execute("EXECUTE BLOCK AS BEGIN "
                                + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'NFCE_EMISSOR_COMPLEMENTO' AND RDB$RELATION_NAME = 'NFCE_EMISSOR')) THEN BEGIN "
                                + "EXECUTE STATEMENT('ALTER TABLE NFCE_EMISSOR ADD NFCE_EMISSOR_COMPLEMENTO VARCHAR(255) NOT NULL'); "
                                + "END END;");
                        // CIDADES must already exist with CIDADE_ID, or adding this constraint
                        // fails.
                        stmt.execute("EXECUTE BLOCK AS BEGIN "
                                + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'NFCE_EMISSOR_CIDADE' AND RDB$RELATION_NAME = 'NFCE_EMISSOR')) THEN BEGIN "
                                + "EXECUTE STATEMENT('ALTER TABLE NFCE_EMISSOR ADD NFCE_EMISSOR_CIDADE INT NOT NULL'); "
                                + "EXECUTE STATEMENT('alter table NFCE_EMISSOR add constraint FK_NFCE_EMISSOR_CIDADE foreign key (NFCE_EMISSOR_CIDADE) references CIDADES(CIDADE_ID)'); "
                                + "END END;");
                        stmt.execute("EXECUTE BLOCK AS BEGIN "
                                + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'NFCE_EMISSOR_CEP' AND RDB$RELATION_NAME = 'NFCE_EMISSOR')) THEN BEGIN "
                                + "EXECUTE STATEMENT('ALTER TABLE NFCE_EMISSOR ADD NFCE_EMISSOR_CEP CHAR(8) NOT NULL'); "
                                + "END END;");
                        stmt.execute("EXECUTE BLOCK AS BEGIN "
                                + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'NFCE_EMISSOR_IBGE' AND RDB$RELATION_NAME = 'NFCE_EMISSOR')) THEN BEGIN "
                                + "EXECUTE STATEMENT('ALTER TABLE NFCE_EMISSOR ADD NFCE_EMISSOR_IBGE CHAR(7) NOT NULL'); "
                                + "END END;");
                        stmt.execute("EXECUTE BLOCK AS BEGIN "
                                + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'NFCE_EMISSOR_FONE' AND RDB$RELATION_NAME = 'NFCE_EMISSOR')) THEN BEGIN "
                                + "EXECUTE STATEMENT('ALTER TABLE NFCE_EMISSOR ADD NFCE_EMISSOR_FONE VARCHAR(15) NOT NULL'); "
                                + "END END;");
                        stmt.execute("EXECUTE BLOCK AS BEGIN "
                                + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'NFCE_EMISSOR_TIPO' AND RDB$RELATION_NAME = 'NFCE_EMISSOR')) THEN BEGIN "
                                + "EXECUTE STATEMENT('ALTER TABLE NFCE_EMISSOR ADD NFCE_EMISSOR_TIPO INT NOT NULL'); "
                                + "END END;");
                        // The generator must exist before the id fill and the trigger below, since
                        // both call gen_id on it.
                        stmt.execute("EXECUTE BLOCK AS BEGIN "
                                + "IF(NOT EXISTS(SELECT RDB$GENERATOR_NAME FROM RDB$GENERATORS WHERE RDB$GENERATOR_NAME = 'GEN_NFCE_EMISSOR')) THEN BEGIN "
                                + "EXECUTE STATEMENT('CREATE GENERATOR GEN_NFCE_EMISSOR'); "
                                + "END END;");
                        // Added before the fill below, which writes to this column.
                        stmt.execute("EXECUTE BLOCK AS BEGIN "
                                + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'NFCE_EMISSOR_ID' AND RDB$RELATION_NAME = 'NFCE_EMISSOR')) THEN BEGIN "
                                + "EXECUTE STATEMENT('ALTER TABLE NFCE_EMISSOR ADD NFCE_EMISSOR_ID INT NOT NULL'); "
                                + "END END;");
                        // Fill missing ids from the generator, suffixed with the store id
                        stmt.execute("EXECUTE BLOCK AS BEGIN "
                                + "IF(EXISTS(select NFCE_EMISSOR_ID from NFCE_EMISSOR where NFCE_EMISSOR_ID is null)) THEN BEGIN "
                                + "EXECUTE STATEMENT('update NFCE_EMISSOR set NFCE_EMISSOR_ID = CAST(CAST(gen_id(GEN_NFCE_EMISSOR, 1) as VARCHAR(50)) || (select ID from LOJA_ID) as INTEGER) where NFCE_EMISSOR_ID is null'); "
                                + "END END;");
                        // Uses the same formula as the fill above. It only assigns an id when the
                        // insert leaves NFCE_EMISSOR_ID null, so an explicit id is kept. Example:
                        // generator value 41 and LOJA_ID.ID 7 give '41' || '7', cast to 417. The
                        // joined digits must fit in INTEGER. The LOJA_ID subquery must return at
                        // most one row, and if it returns none, the concatenation and the id are
                        // null.
                        stmt.execute("EXECUTE BLOCK AS BEGIN "
                                + "IF(NOT EXISTS(SELECT RDB$TRIGGER_NAME FROM RDB$TRIGGERS WHERE RDB$TRIGGER_NAME = 'NFCE_EMISSOR_BI')) THEN BEGIN "
                                + "EXECUTE STATEMENT('CREATE TRIGGER NFCE_EMISSOR_BI FOR NFCE_EMISSOR ACTIVE BEFORE INSERT POSITION 0 AS BEGIN if(new.NFCE_EMISSOR_ID is null) then new.NFCE_EMISSOR_ID = CAST(CAST(gen_id(GEN_NFCE_EMISSOR, 1) as VARCHAR(50)) || (select ID from LOJA_ID) as INTEGER); END;'); "
                                + "END END;");
                    } else {
                        // A newly created table gets no NFCE_EMISSOR_ID column, generator or
                        // trigger. Those are added only by the first branch, when this method runs
                        // against the existing table.
                        stmt.executeUpdate("CREATE TABLE NFCE_EMISSOR (NFCE_ID INT NOT NULL, NFCE_EMISSOR_CNPJ VARCHAR(14) NOT NULL, NFCE_EMISSOR_RAZAO VARCHAR(255) NOT NULL, NFCE_EMISSOR_FANTASIA VARCHAR(255) NOT NULL, NFCE_EMISSOR_IE VARCHAR(20) NOT NULL, NFCE_EMISSOR_LOGRADOURO VARCHAR(255) NOT NULL, NFCE_EMISSOR_BAIRRO VARCHAR(255) NOT NULL, NFCE_EMISSOR_NUMERO VARCHAR(255) NOT NULL, NFCE_EMISSOR_COMPLEMENTO VARCHAR(255) NOT NULL, NFCE_EMISSOR_CIDADE INT NOT NULL, NFCE_EMISSOR_CEP CHAR(8) NOT NULL, NFCE_EMISSOR_IBGE CHAR(7) NOT NULL, NFCE_EMISSOR_FONE VARCHAR(15) NOT NULL, NFCE_EMISSOR_TIPO INT NOT NULL)");
                        // NFCE_DADOS must already exist with NFCE_DADOS_ID, or this constraint
                        // fails and the handler below reports it.
                        stmt.executeUpdate("alter table NFCE_EMISSOR add constraint FK_NFCE_EMISSOR_ID foreign key (NFCE_ID) references NFCE_DADOS(NFCE_DADOS_ID)");
                        stmt.executeUpdate("alter table NFCE_EMISSOR add constraint FK_NFCE_EMISSOR_CIDADE foreign key (NFCE_EMISSOR_CIDADE) references CIDADES(CIDADE_ID)");
                    }
                }
            }
        } catch (Exception ex) {
            // The error is only shown in a dialog with no parent window and is not rethrown, so
            // the caller cannot tell that the update stopped part way.
            IbrOptionpane.Show(null, ex.toString());
        }
    }
}
