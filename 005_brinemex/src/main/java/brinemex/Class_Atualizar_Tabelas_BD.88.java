package brinemex;

import banco_de_dados.Class_Conexao_Banco_Dados;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

import personalizados.IbrOptionpane;

public class Class_Atualizar_Tabelas_BD {

    ///////////////// MDFE////////////////////////////////
    private void MDFE_DADOS() {

        // Creates MDFE_DADOS when it is missing, or adds any missing columns when it exists. Any
        // error is shown in a dialog and not rethrown, and the statements after the failing one do
        // not run.
        try {
            try (
                Connection cn = Class_Conexao_Banco_Dados.GetConnection();
                Statement st1 = cn.createStatement();
                ResultSet rs_BD = st1.executeQuery("SELECT * FROM RDB$RELATIONS WHERE RDB$FLAGS=1 and RDB$RELATION_NAME='MDFE_DADOS'");) {
                // rs_BD is read only once. Running st1 again below closes it under JDBC rules,
                // which is harmless because it is not read again.
                if (rs_BD.next()) {

                    // Each EXECUTE BLOCK checks RDB$RELATION_FIELDS first, so rerunning this
                    // method adds only the columns that are absent. The column definitions here
                    // must stay identical to the CREATE TABLE below.
                    st1.execute("EXECUTE BLOCK AS BEGIN " + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS " + "WHERE RDB$FIELD_NAME = 'MDFE_DADOS_ID' AND RDB$RELATION_NAME = 'MDFE_DADOS')) " + "THEN BEGIN EXECUTE STATEMENT('ALTER TABLE MDFE_DADOS ADD " + "MDFE_DADOS_ID INT NOT NULL PRIMARY KEY" + "'); " + "END " + "END;");

                    st1.execute("EXECUTE BLOCK AS BEGIN " + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS " + "WHERE RDB$FIELD_NAME = 'MDFE_DADOS_MODELO' AND RDB$RELATION_NAME = 'MDFE_DADOS')) " + "THEN BEGIN EXECUTE STATEMENT('ALTER TABLE MDFE_DADOS ADD " + "MDFE_DADOS_MODELO INT NOT NULL" + "'); " + "END " + "END;");

                    st1.execute("EXECUTE BLOCK AS BEGIN " + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS " + "WHERE RDB$FIELD_NAME = 'MDFE_DADOS_SERIE' AND RDB$RELATION_NAME = 'MDFE_DADOS')) " + "THEN BEGIN EXECUTE STATEMENT('ALTER TABLE MDFE_DADOS ADD " + "MDFE_DADOS_SERIE INT NOT NULL" + "'); " + "END " + "END;");

                    st1.execute("EXECUTE BLOCK AS BEGIN " + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS " + "WHERE RDB$FIELD_NAME = 'MDFE_DADOS_NUMERO' AND RDB$RELATION_NAME = 'MDFE_DADOS')) " + "THEN BEGIN EXECUTE STATEMENT('ALTER TABLE MDFE_DADOS ADD " + "MDFE_DADOS_NUMERO INT NOT NULL" + "'); " + "END " + "END;");

                    st1.execute("EXECUTE BLOCK AS BEGIN " + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS " + "WHERE RDB$FIELD_NAME = 'MDFE_DADOS_DATA_EMISSAO' AND RDB$RELATION_NAME = 'MDFE_DADOS')) " + "THEN BEGIN EXECUTE STATEMENT('ALTER TABLE MDFE_DADOS ADD " + "MDFE_DADOS_DATA_EMISSAO TIMESTAMP NOT NULL" + "'); " + "END " + "END;");

                    st1.execute("EXECUTE BLOCK AS BEGIN " + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS " + "WHERE RDB$FIELD_NAME = 'MDFE_DADOS_TIPO_EMISSOR' AND RDB$RELATION_NAME = 'MDFE_DADOS')) " + "THEN BEGIN EXECUTE STATEMENT('ALTER TABLE MDFE_DADOS ADD " + "MDFE_DADOS_TIPO_EMISSOR INT NOT NULL" + "'); " + "END " + "END;");

                    st1.execute("EXECUTE BLOCK AS BEGIN " + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS " + "WHERE RDB$FIELD_NAME = 'MDFE_DADOS_CODIGO_NUMERICO' AND RDB$RELATION_NAME = 'MDFE_DADOS')) " + "THEN BEGIN EXECUTE STATEMENT('ALTER TABLE MDFE_DADOS ADD " + "MDFE_DADOS_CODIGO_NUMERICO INT NOT NULL" + "'); " + "END " + "END;");

                    st1.execute("EXECUTE BLOCK AS BEGIN " + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS " + "WHERE RDB$FIELD_NAME = 'MDFE_DADOS_DIGITO_VERIFICADOR' AND RDB$RELATION_NAME = 'MDFE_DADOS')) " + "THEN BEGIN EXECUTE STATEMENT('ALTER TABLE MDFE_DADOS ADD " + "MDFE_DADOS_DIGITO_VERIFICADOR INT NOT NULL" + "'); " + "END " + "END;");

                    st1.execute("EXECUTE BLOCK AS BEGIN " + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS " + "WHERE RDB$FIELD_NAME = 'MDFE_DADOS_CHAVE' AND RDB$RELATION_NAME = 'MDFE_DADOS')) " + "THEN BEGIN EXECUTE STATEMENT('ALTER TABLE MDFE_DADOS ADD " + "MDFE_DADOS_CHAVE CHAR(44) NOT NULL" + "'); " + "END " + "END;");

                    st1.execute("EXECUTE BLOCK AS BEGIN " + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS " + "WHERE RDB$FIELD_NAME = 'MDFE_DADOS_MODAL' AND RDB$RELATION_NAME = 'MDFE_DADOS')) " + "THEN BEGIN EXECUTE STATEMENT('ALTER TABLE MDFE_DADOS ADD " + "MDFE_DADOS_MODAL INT NOT NULL" + "'); " + "END " + "END;");

                    st1.execute("EXECUTE BLOCK AS BEGIN " + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS " + "WHERE RDB$FIELD_NAME = 'MDFE_DADOS_FORMA_EMISSAO' AND RDB$RELATION_NAME = 'MDFE_DADOS')) " + "THEN BEGIN EXECUTE STATEMENT('ALTER TABLE MDFE_DADOS ADD " + "MDFE_DADOS_FORMA_EMISSAO INT NOT NULL" + "'); " + "END " + "END;");

                    // CHAR(2) is fixed width, so a one-character value is padded with a space.
                    st1.execute("EXECUTE BLOCK AS BEGIN " + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS " + "WHERE RDB$FIELD_NAME = 'MDFE_DADOS_UF_CARREGAMENTO' AND RDB$RELATION_NAME = 'MDFE_DADOS')) " + "THEN BEGIN EXECUTE STATEMENT('ALTER TABLE MDFE_DADOS ADD " + "MDFE_DADOS_UF_CARREGAMENTO CHAR(2) NOT NULL" + "'); " + "END " + "END;");

                    st1.execute("EXECUTE BLOCK AS BEGIN " + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS " + "WHERE RDB$FIELD_NAME = 'MDFE_DADOS_UF_DESCARREGAMENTO' AND RDB$RELATION_NAME = 'MDFE_DADOS')) " + "THEN BEGIN EXECUTE STATEMENT('ALTER TABLE MDFE_DADOS ADD " + "MDFE_DADOS_UF_DESCARREGAMENTO CHAR(2) NOT NULL" + "'); " + "END " + "END;");

                    // NUMERIC(15,3) holds 12 integer digits and 3 decimals, for example
                    // 123456789012.345.
                    st1.execute("EXECUTE BLOCK AS BEGIN " + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS " + "WHERE RDB$FIELD_NAME = 'MDFE_DADOS_VALOR_CARGA' AND RDB$RELATION_NAME = 'MDFE_DADOS')) " + "THEN BEGIN EXECUTE STATEMENT('ALTER TABLE MDFE_DADOS ADD " + "MDFE_DADOS_VALOR_CARGA NUMERIC(15,3) NOT NULL" + "'); " + "END " + "END;");

                    st1.execute("EXECUTE BLOCK AS BEGIN " + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS " + "WHERE RDB$FIELD_NAME = 'MDFE_DADOS_COD_UNI_MEDIDA' AND RDB$RELATION_NAME = 'MDFE_DADOS')) " + "THEN BEGIN EXECUTE STATEMENT('ALTER TABLE MDFE_DADOS ADD " + "MDFE_DADOS_COD_UNI_MEDIDA CHAR(2) NOT NULL" + "'); " + "END " + "END;");

                    st1.execute("EXECUTE BLOCK AS BEGIN " + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS " + "WHERE RDB$FIELD_NAME = 'MDFE_DADOS_QUANTIDADE_CARGA' AND RDB$RELATION_NAME = 'MDFE_DADOS')) " + "THEN BEGIN EXECUTE STATEMENT('ALTER TABLE MDFE_DADOS ADD " + "MDFE_DADOS_QUANTIDADE_CARGA NUMERIC(15,3) NOT NULL" + "'); " + "END " + "END;");

                    st1.execute("EXECUTE BLOCK AS BEGIN " + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS " + "WHERE RDB$FIELD_NAME = 'MDFE_DADOS_INF_ADD_FISCO' AND RDB$RELATION_NAME = 'MDFE_DADOS')) " + "THEN BEGIN EXECUTE STATEMENT('ALTER TABLE MDFE_DADOS ADD " + "MDFE_DADOS_INF_ADD_FISCO VARCHAR(1000) NOT NULL" + "'); " + "END " + "END;");

                    st1.execute("EXECUTE BLOCK AS BEGIN " + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS " + "WHERE RDB$FIELD_NAME = 'MDFE_DADOS_INF_CPL' AND RDB$RELATION_NAME = 'MDFE_DADOS')) " + "THEN BEGIN EXECUTE STATEMENT('ALTER TABLE MDFE_DADOS ADD " + "MDFE_DADOS_INF_CPL VARCHAR(1000) NOT NULL" + "'); " + "END " + "END;");
                }
                else {
                    // The generator is created before the trigger that calls gen_id on it.
                    st1.execute("CREATE GENERATOR GEN_MDFE_DADOS;");

                    st1.executeUpdate("CREATE TABLE MDFE_DADOS "

                            + "(MDFE_DADOS_ID INT NOT NULL PRIMARY KEY, "
                            + "MDFE_DADOS_MODELO INT NOT NULL, "
                            + "MDFE_DADOS_SERIE INT NOT NULL, "
                            + "MDFE_DADOS_NUMERO INT NOT NULL, "
                            + "MDFE_DADOS_DATA_EMISSAO TIMESTAMP NOT NULL, "
                            + "MDFE_DADOS_TIPO_EMISSOR INT NOT NULL, "
                            + "MDFE_DADOS_CODIGO_NUMERICO INT NOT NULL, "
                            + "MDFE_DADOS_DIGITO_VERIFICADOR INT NOT NULL, "
                            + "MDFE_DADOS_CHAVE CHAR(44) NOT NULL, "
                            + "MDFE_DADOS_MODAL INT NOT NULL, "
                            + "MDFE_DADOS_FORMA_EMISSAO INT NOT NULL, "
                            + "MDFE_DADOS_UF_CARREGAMENTO CHAR(2) NOT NULL, "
                            + "MDFE_DADOS_UF_DESCARREGAMENTO CHAR(2) NOT NULL, "
                            + "MDFE_DADOS_VALOR_CARGA NUMERIC(15,3) NOT NULL, "
                            + "MDFE_DADOS_COD_UNI_MEDIDA CHAR(2) NOT NULL, "
                            + "MDFE_DADOS_QUANTIDADE_CARGA NUMERIC(15,3) NOT NULL, "
                            + "MDFE_DADOS_INF_ADD_FISCO VARCHAR(1000) NOT NULL, "
                            + "MDFE_DADOS_INF_CPL VARCHAR(1000) NOT NULL)");

                    // Every insert gets its ID from GEN_MDFE_DADOS, and any ID the caller supplies
                    // is overwritten. Because this runs BEFORE INSERT, inserts may omit the NOT
                    // NULL primary key.
                    st1.executeUpdate("CREATE TRIGGER MDFE_DADOS_BI FOR MDFE_DADOS "
                            + "ACTIVE BEFORE INSERT POSITION 0 "
                            + "AS BEGIN new.MDFE_DADOS_ID = gen_id(GEN_MDFE_DADOS, 1); END");
                }
            }
        }
        catch (Exception ex) {
            IbrOptionpane.Show(null, ex.toString());
        }
    }

    /**
     * Creates or extends MDFE_LOC_CARREG. Its foreign keys need MDFE_DADOS and CIDADES to exist
     * already, so MDFE_DADOS must be processed first.
     */
    private void MDFE_LOC_CARREG() {

        try {
            try (
                Connection cn = Class_Conexao_Banco_Dados.GetConnection();
                Statement st1 = cn.createStatement();
                ResultSet rs_BD = st1.executeQuery("SELECT * FROM RDB$RELATIONS WHERE RDB$FLAGS=1 and RDB$RELATION_NAME='MDFE_LOC_CARREG'");) {
                if (rs_BD.next()) {

                    // The column and its foreign key are added in the same block. The constraint
                    // is created only when the column is new, so an existing MDFE_ID column is
                    // left as it is.
                    st1.execute("EXECUTE BLOCK AS BEGIN " + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS " + "WHERE RDB$FIELD_NAME = 'MDFE_ID' AND RDB$RELATION_NAME = 'MDFE_LOC_CARREG')) " + "THEN BEGIN EXECUTE STATEMENT('ALTER TABLE MDFE_LOC_CARREG ADD " + "MDFE_ID INT NOT NULL');" + " EXECUTE STATEMENT('alter table MDFE_LOC_CARREG add constraint FK_MDFE_LOC_CARREG_ID foreign key (MDFE_ID) references " + "MDFE_DADOS" + "(" + "MDFE_DADOS_ID" + ")" + "');" + " END " + "END;");

                    // Like MDFE_ID, this foreign key to CIDADES(CIDADE_ID) is added only together
                    // with a newly added column.
                    st1.execute("EXECUTE BLOCK AS BEGIN " + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS " + "WHERE RDB$FIELD_NAME = 'MDFE_LOC_CARREG_CIDADE_ID' AND RDB$RELATION_NAME = 'MDFE_LOC_CARREG')) " + "THEN BEGIN EXECUTE STATEMENT('ALTER TABLE MDFE_LOC_CARREG ADD " + "MDFE_LOC_CARREG_CIDADE_ID INT NOT NULL');" + " EXECUTE STATEMENT('alter table MDFE_LOC_CARREG add constraint FK_MDFE_LOC_CARREG_CIDADE_ID foreign key (MDFE_LOC_CARREG_CIDADE_ID) references " + "CIDADES" + "(" + "CIDADE_ID" + ")" + "');" + " END " + "END;");

                    st1.execute("EXECUTE BLOCK AS BEGIN " + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS " + "WHERE RDB$FIELD_NAME = 'MDFE_LOC_CARREG_IBGE' AND RDB$RELATION_NAME = 'MDFE_LOC_CARREG')) " + "THEN BEGIN EXECUTE STATEMENT('ALTER TABLE MDFE_LOC_CARREG ADD " + "MDFE_LOC_CARREG_IBGE VARCHAR(20) NOT NULL" + "'); " + "END " + "END;");
                }
                else {
                    // There is no primary key or unique constraint, so several rows may share the
                    // same MDFE_ID.
                    st1.executeUpdate("CREATE TABLE MDFE_LOC_CARREG "
                            + "(MDFE_ID INT NOT NULL, "
                            + "MDFE_LOC_CARREG_CIDADE_ID INT NOT NULL, "
                            + "MDFE_LOC_CARREG_IBGE VARCHAR(20) NOT NULL)");

                    // Constraints are added after CREATE TABLE as separate statements, under the
                    // same names the upgrade branch uses, so both paths end with the same
                    // constraint names.
                    st1.executeUpdate("alter table MDFE_LOC_CARREG "
                            + "add constraint FK_MDFE_LOC_CARREG_ID "
                            + "foreign key (MDFE_ID) "
                            + "references MDFE_DADOS"
                            + "(MDFE_DADOS_ID)");

                    st1.executeUpdate("alter table MDFE_LOC_CARREG "
                            + "add constraint FK_MDFE_LOC_CARREG_CIDADE_ID "
                            + "foreign key (MDFE_LOC_CARREG_CIDADE_ID) "
                            + "references CIDADES"
                            + "(CIDADE_ID)");
                }
            }
        }
        catch (Exception ex) {
            IbrOptionpane.Show(null, ex.toString());
        }
    }

    /**
     * Creates or extends MDFE_PERCURSO, which references MDFE_DADOS and so depends on it existing
     * first.
     */
    private void MDFE_PERCURSO() {

        try {
            try (
                Connection cn = Class_Conexao_Banco_Dados.GetConnection();
                Statement st1 = cn.createStatement();
                ResultSet rs_BD = st1.executeQuery("SELECT * FROM RDB$RELATIONS WHERE RDB$FLAGS=1 and RDB$RELATION_NAME='MDFE_PERCURSO'");) {
                if (rs_BD.next()) {

                    // The foreign key is created only when MDFE_ID itself is being added.
                    st1.execute("EXECUTE BLOCK AS BEGIN " + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS " + "WHERE RDB$FIELD_NAME = 'MDFE_ID' AND RDB$RELATION_NAME = 'MDFE_PERCURSO')) " + "THEN BEGIN EXECUTE STATEMENT('ALTER TABLE MDFE_PERCURSO ADD " + "MDFE_ID INT NOT NULL');" + " EXECUTE STATEMENT('alter table MDFE_PERCURSO add constraint FK_MDFE_PERCURSO_ID foreign key (MDFE_ID) references " + "MDFE_DADOS" + "(" + "MDFE_DADOS_ID" + ")" + "');" + " END " + "END;");

                    st1.execute("EXECUTE BLOCK AS BEGIN " + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS " + "WHERE RDB$FIELD_NAME = 'MDFE_PERCURSO_UF' AND RDB$RELATION_NAME = 'MDFE_PERCURSO')) " + "THEN BEGIN EXECUTE STATEMENT('ALTER TABLE MDFE_PERCURSO ADD " + "MDFE_PERCURSO_UF CHAR(2) NOT NULL" + "'); " + "END " + "END;");
                }
                else {
                    // With no key beyond the foreign key, the same MDFE_ID and UF pair may appear
                    // more than once, and the table stores no row order.
                    st1.executeUpdate("CREATE TABLE MDFE_PERCURSO "
                            + "(MDFE_ID INT NOT NULL, "
                            + "MDFE_PERCURSO_UF CHAR(2) NOT NULL)");

                    st1.executeUpdate("alter table MDFE_PERCURSO "
                            + "add constraint FK_MDFE_PERCURSO_ID "
                            + "foreign key (MDFE_ID) "
                            + "references MDFE_DADOS"
                            + "(MDFE_DADOS_ID)");
                }
            }
        }
        catch (Exception ex) {
            IbrOptionpane.Show(null, ex.toString());
        }
    }

}
