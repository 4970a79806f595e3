package brinemex;

import banco_de_dados.Class_Conexao_Banco_Dados;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

import personalizados.IbrOptionpane;

/**
 * Classe para atualizar as tabelas da base de dados
 *
 */
public class Class_Atualizar_Tabelas_BD {

    /**
     * Brings table NFE_PRODUTOS to the expected shape. When the table is absent, it creates it
     * with every column and its three foreign keys. Otherwise it adds each missing column and
     * constraint, the generator, NFE_PROD_ID_ and its trigger. Each column in the CREATE TABLE
     * below also has a guarded ALTER in the first branch with the same type and nullability. A new
     * column needs an entry in both places.
     */
    private void NFE_PRODUTOS() {
        // The lookup in RDB$RELATIONS for this relation name decides between altering the table
        // and creating it. The resources close in reverse order: result set, statement, then
        // connection.
        try (Connection conn = Class_Conexao_Banco_Dados.GetConnection();
                Statement stmt = conn.createStatement();
                ResultSet rs = stmt.executeQuery("SELECT * FROM RDB$RELATIONS WHERE RDB$FLAGS=1 and RDB$RELATION_NAME='NFE_PRODUTOS'")) {
            // A row means the table already exists. Each step in this branch then adds only what
            // is absent, so the branch can run again and leave the table unchanged. rs is not read
            // after this check. The next execute on stmt closes it, since a JDBC Statement closes
            // its open result set when it runs another statement.
            if (rs.next()) {
                //TABELA JÁ EXISTE: CRIA O QUE FALTAR
                stmt.execute("EXECUTE BLOCK AS "
                        + "BEGIN "
                        + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'NFE_ID' AND RDB$RELATION_NAME = 'NFE_PRODUTOS')) THEN "
                        + "BEGIN "
                        + "EXECUTE STATEMENT('ALTER TABLE NFE_PRODUTOS ADD NFE_ID INT NOT NULL'); "
                        + "EXECUTE STATEMENT('alter table NFE_PRODUTOS add constraint FK_NFE_PROD_ID foreign key (NFE_ID) references NFE_DADOS(NFE_DADOS_ID)'); "
                        + "END "
                        + "END;");
                stmt.execute("EXECUTE BLOCK AS "
                        + "BEGIN "
                        + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'NFE_PROD_ID' AND RDB$RELATION_NAME = 'NFE_PRODUTOS')) THEN "
                        + "BEGIN "
                        + "EXECUTE STATEMENT('ALTER TABLE NFE_PRODUTOS ADD NFE_PROD_ID INT'); "
                        + "EXECUTE STATEMENT('alter table NFE_PRODUTOS add constraint FK_NFE_PRODUTO foreign key (NFE_PROD_ID) references PRODUTOS(PRODUTO_ID)'); "
                        + "END "
                        + "END;");
                stmt.execute("EXECUTE BLOCK AS "
                        + "BEGIN "
                        + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'NFE_PROD_ID_MP' AND RDB$RELATION_NAME = 'NFE_PRODUTOS')) THEN "
                        + "BEGIN "
                        + "EXECUTE STATEMENT('ALTER TABLE NFE_PRODUTOS ADD NFE_PROD_ID_MP INT'); "
                        + "EXECUTE STATEMENT('alter table NFE_PRODUTOS add constraint FK_NFE_PROD_ID_MP foreign key (NFE_PROD_ID_MP) references PRODUTOS_MAT_PRIMA(PRODUTO_MP_ID)'); "
                        + "END "
                        + "END;");
                stmt.execute("EXECUTE BLOCK AS "
                        + "BEGIN "
                        + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'NFE_PROD_CODIGO' AND RDB$RELATION_NAME = 'NFE_PRODUTOS')) THEN "
                        + "BEGIN "
                        + "EXECUTE STATEMENT('ALTER TABLE NFE_PRODUTOS ADD NFE_PROD_CODIGO VARCHAR(50) NOT NULL'); "
                        + "END "
                        + "END;");
                stmt.execute("EXECUTE BLOCK AS "
                        + "BEGIN "
                        + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'NFE_PROD_BARRAS' AND RDB$RELATION_NAME = 'NFE_PRODUTOS')) THEN "
                        + "BEGIN "
                        + "EXECUTE STATEMENT('ALTER TABLE NFE_PRODUTOS ADD NFE_PROD_BARRAS VARCHAR(50) NOT NULL'); "
                        + "END "
                        + "END;");
                stmt.execute("EXECUTE BLOCK AS "
                        + "BEGIN "
                        + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'NFE_PROD_DESCRICAO' AND RDB$RELATION_NAME = 'NFE_PRODUTOS')) THEN "
                        + "BEGIN "
                        + "EXECUTE STATEMENT('ALTER TABLE NFE_PRODUTOS ADD NFE_PROD_DESCRICAO VARCHAR(500) NOT NULL'); "
                        + "END "
                        + "END;");
                stmt.execute("EXECUTE BLOCK AS "
                        + "BEGIN "
                        + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'NFE_PROD_QUANTIDADE' AND RDB$RELATION_NAME = 'NFE_PRODUTOS')) THEN "
                        + "BEGIN "
                        + "EXECUTE STATEMENT('ALTER TABLE NFE_PRODUTOS ADD NFE_PROD_QUANTIDADE NUMERIC(15,3) NOT NULL'); "
                        + "END "
                        + "END;");
                stmt.execute("EXECUTE BLOCK AS "
                        + "BEGIN "
                        + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'NFE_PROD_CST' AND RDB$RELATION_NAME = 'NFE_PRODUTOS')) THEN "
                        + "BEGIN "
                        + "EXECUTE STATEMENT('ALTER TABLE NFE_PRODUTOS ADD NFE_PROD_CST CHAR(3) NOT NULL'); "
                        + "END "
                        + "END;");
                stmt.execute("EXECUTE BLOCK AS "
                        + "BEGIN "
                        + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'NFE_PROD_CFOP' AND RDB$RELATION_NAME = 'NFE_PRODUTOS')) THEN "
                        + "BEGIN "
                        + "EXECUTE STATEMENT('ALTER TABLE NFE_PRODUTOS ADD NFE_PROD_CFOP CHAR(4) NOT NULL'); "
                        + "END "
                        + "END;");
                stmt.execute("EXECUTE BLOCK AS "
                        + "BEGIN "
                        + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'NFE_PROD_UND' AND RDB$RELATION_NAME = 'NFE_PRODUTOS')) THEN "
                        + "BEGIN "
                        + "EXECUTE STATEMENT('ALTER TABLE NFE_PRODUTOS ADD NFE_PROD_UND VARCHAR(20) NOT NULL'); "
                        + "END "
                        + "END;");
                stmt.execute("EXECUTE BLOCK AS "
                        + "BEGIN "
                        + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'NFE_PROD_NCM' AND RDB$RELATION_NAME = 'NFE_PRODUTOS')) THEN "
                        + "BEGIN "
                        + "EXECUTE STATEMENT('ALTER TABLE NFE_PRODUTOS ADD NFE_PROD_NCM CHAR(8) NOT NULL'); "
                        + "END "
                        + "END;");
                stmt.execute("EXECUTE BLOCK AS "
                        + "BEGIN "
                        + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'NFE_PROD_CEST' AND RDB$RELATION_NAME = 'NFE_PRODUTOS')) THEN "
                        + "BEGIN "
                        + "EXECUTE STATEMENT('ALTER TABLE NFE_PRODUTOS ADD NFE_PROD_CEST CHAR(7) NOT NULL'); "
                        + "END "
                        + "END;");
                stmt.execute("EXECUTE BLOCK AS "
                        + "BEGIN "
                        + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'NFE_PROD_VAL_VENDA' AND RDB$RELATION_NAME = 'NFE_PRODUTOS')) THEN "
                        + "BEGIN "
                        + "EXECUTE STATEMENT('ALTER TABLE NFE_PRODUTOS ADD NFE_PROD_VAL_VENDA NUMERIC(15,3) NOT NULL'); "
                        + "END "
                        + "END;");
                stmt.execute("EXECUTE BLOCK AS "
                        + "BEGIN "
                        + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'NFE_PROD_SUB_TOTAL' AND RDB$RELATION_NAME = 'NFE_PRODUTOS')) THEN "
                        + "BEGIN "
                        + "EXECUTE STATEMENT('ALTER TABLE NFE_PRODUTOS ADD NFE_PROD_SUB_TOTAL NUMERIC(15,3) NOT NULL'); "
                        + "END "
                        + "END;");
                stmt.execute("EXECUTE BLOCK AS "
                        + "BEGIN "
                        + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'NFE_PROD_ORIGEM' AND RDB$RELATION_NAME = 'NFE_PRODUTOS')) THEN "
                        + "BEGIN "
                        + "EXECUTE STATEMENT('ALTER TABLE NFE_PRODUTOS ADD NFE_PROD_ORIGEM INT NOT NULL'); "
                        + "END "
                        + "END;");
                stmt.execute("EXECUTE BLOCK AS "
                        + "BEGIN "
                        + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'NFE_PROD_MVA' AND RDB$RELATION_NAME = 'NFE_PRODUTOS')) THEN "
                        + "BEGIN "
                        + "EXECUTE STATEMENT('ALTER TABLE NFE_PRODUTOS ADD NFE_PROD_MVA NUMERIC(15,3) NOT NULL'); "
                        + "END "
                        + "END;");
                stmt.execute("EXECUTE BLOCK AS "
                        + "BEGIN "
                        + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'NFE_PROD_VAL_FRETE' AND RDB$RELATION_NAME = 'NFE_PRODUTOS')) THEN "
                        + "BEGIN "
                        + "EXECUTE STATEMENT('ALTER TABLE NFE_PRODUTOS ADD NFE_PROD_VAL_FRETE NUMERIC(15,3) NOT NULL'); "
                        + "END "
                        + "END;");
                stmt.execute("EXECUTE BLOCK AS "
                        + "BEGIN "
                        + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'NFE_PROD_VAL_DESCONTO' AND RDB$RELATION_NAME = 'NFE_PRODUTOS')) THEN "
                        + "BEGIN "
                        + "EXECUTE STATEMENT('ALTER TABLE NFE_PRODUTOS ADD NFE_PROD_VAL_DESCONTO NUMERIC(15,3) NOT NULL'); "
                        + "END "
                        + "END;");
                stmt.execute("EXECUTE BLOCK AS "
                        + "BEGIN "
                        + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'NFE_PROD_VAL_SEGURO' AND RDB$RELATION_NAME = 'NFE_PRODUTOS')) THEN "
                        + "BEGIN "
                        + "EXECUTE STATEMENT('ALTER TABLE NFE_PRODUTOS ADD NFE_PROD_VAL_SEGURO NUMERIC(15,3) NOT NULL'); "
                        + "END "
                        + "END;");
                stmt.execute("EXECUTE BLOCK AS "
                        + "BEGIN "
                        + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'NFE_PROD_VAL_OUTROS' AND RDB$RELATION_NAME = 'NFE_PRODUTOS')) THEN "
                        + "BEGIN "
                        + "EXECUTE STATEMENT('ALTER TABLE NFE_PRODUTOS ADD NFE_PROD_VAL_OUTROS NUMERIC(15,3) NOT NULL'); "
                        + "END "
                        + "END;");
                stmt.execute("EXECUTE BLOCK AS "
                        + "BEGIN "
                        + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'NFE_PROD_MOD_ICMS' AND RDB$RELATION_NAME = 'NFE_PRODUTOS')) THEN "
                        + "BEGIN "
                        + "EXECUTE STATEMENT('ALTER TABLE NFE_PRODUTOS ADD NFE_PROD_MOD_ICMS CHAR(1) NOT NULL'); "
                        + "END "
                        + "END;");
                stmt.execute("EXECUTE BLOCK AS "
                        + "BEGIN "
                        + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'NFE_PROD_BC_ICMS' AND RDB$RELATION_NAME = 'NFE_PRODUTOS')) THEN "
                        + "BEGIN "
                        + "EXECUTE STATEMENT('ALTER TABLE NFE_PRODUTOS ADD NFE_PROD_BC_ICMS NUMERIC(15,3) NOT NULL'); "
                        + "END "
                        + "END;");
                stmt.execute("EXECUTE BLOCK AS "
                        + "BEGIN "
                        + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'NFE_PROD_REDUCAO_ICMS' AND RDB$RELATION_NAME = 'NFE_PRODUTOS')) THEN "
                        + "BEGIN "
                        + "EXECUTE STATEMENT('ALTER TABLE NFE_PRODUTOS ADD NFE_PROD_REDUCAO_ICMS NUMERIC(15,3) NOT NULL'); "
                        + "END "
                        + "END;");
                stmt.execute("EXECUTE BLOCK AS "
                        + "BEGIN "
                        + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'NFE_PROD_ALIQUOTA_ICMS' AND RDB$RELATION_NAME = 'NFE_PRODUTOS')) THEN "
                        + "BEGIN "
                        + "EXECUTE STATEMENT('ALTER TABLE NFE_PRODUTOS ADD NFE_PROD_ALIQUOTA_ICMS NUMERIC(15,3) NOT NULL'); "
                        + "END "
                        + "END;");
                stmt.execute("EXECUTE BLOCK AS "
                        + "BEGIN "
                        + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'NFE_PROD_VAL_ICMS' AND RDB$RELATION_NAME = 'NFE_PRODUTOS')) THEN "
                        + "BEGIN "
                        + "EXECUTE STATEMENT('ALTER TABLE NFE_PRODUTOS ADD NFE_PROD_VAL_ICMS NUMERIC(15,3) NOT NULL'); "
                        + "END "
                        + "END;");
                stmt.execute("EXECUTE BLOCK AS "
                        + "BEGIN "
                        + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'NFE_PROD_ALIQ_CRED_SN' AND RDB$RELATION_NAME = 'NFE_PRODUTOS')) THEN "
                        + "BEGIN "
                        + "EXECUTE STATEMENT('ALTER TABLE NFE_PRODUTOS ADD NFE_PROD_ALIQ_CRED_SN NUMERIC(15,3) NOT NULL'); "
                        + "END "
                        + "END;");
                stmt.execute("EXECUTE BLOCK AS "
                        + "BEGIN "
                        + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'NFE_PROD_VAL_CRED_SN' AND RDB$RELATION_NAME = 'NFE_PRODUTOS')) THEN "
                        + "BEGIN "
                        + "EXECUTE STATEMENT('ALTER TABLE NFE_PRODUTOS ADD NFE_PROD_VAL_CRED_SN NUMERIC(15,3) NOT NULL'); "
                        + "END "
                        + "END;");
                stmt.execute("EXECUTE BLOCK AS "
                        + "BEGIN "
                        + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'NFE_PROD_MOD_ICMS_ST' AND RDB$RELATION_NAME = 'NFE_PRODUTOS')) THEN "
                        + "BEGIN "
                        + "EXECUTE STATEMENT('ALTER TABLE NFE_PRODUTOS ADD NFE_PROD_MOD_ICMS_ST CHAR(1) NOT NULL'); "
                        + "END "
                        + "END;");
                stmt.execute("EXECUTE BLOCK AS "
                        + "BEGIN "
                        + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'NFE_PROD_BC_ICMS_ST' AND RDB$RELATION_NAME = 'NFE_PRODUTOS')) THEN "
                        + "BEGIN "
                        + "EXECUTE STATEMENT('ALTER TABLE NFE_PRODUTOS ADD NFE_PROD_BC_ICMS_ST NUMERIC(15,3) NOT NULL'); "
                        + "END "
                        + "END;");
                stmt.execute("EXECUTE BLOCK AS "
                        + "BEGIN "
                        + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'NFE_PROD_REDUCAO_ICMS_ST' AND RDB$RELATION_NAME = 'NFE_PRODUTOS')) THEN "
                        + "BEGIN "
                        + "EXECUTE STATEMENT('ALTER TABLE NFE_PRODUTOS ADD NFE_PROD_REDUCAO_ICMS_ST NUMERIC(15,3) NOT NULL'); "
                        + "END "
                        + "END;");
                stmt.execute("EXECUTE BLOCK AS "
                        + "BEGIN "
                        + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'NFE_PROD_ALIQUOTA_ICMS_ST' AND RDB$RELATION_NAME = 'NFE_PRODUTOS')) THEN "
                        + "BEGIN "
                        + "EXECUTE STATEMENT('ALTER TABLE NFE_PRODUTOS ADD NFE_PROD_ALIQUOTA_ICMS_ST NUMERIC(15,3) NOT NULL'); "
                        + "END "
                        + "END;");
                stmt.execute("EXECUTE BLOCK AS "
                        + "BEGIN "
                        + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'NFE_PROD_VAL_ICMS_ST' AND RDB$RELATION_NAME = 'NFE_PRODUTOS')) THEN "
                        + "BEGIN "
                        + "EXECUTE STATEMENT('ALTER TABLE NFE_PRODUTOS ADD NFE_PROD_VAL_ICMS_ST NUMERIC(15,3) NOT NULL'); "
                        + "END "
                        + "END;");
                stmt.execute("EXECUTE BLOCK AS "
                        + "BEGIN "
                        + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'NFE_PROD_OUF_BC' AND RDB$RELATION_NAME = 'NFE_PRODUTOS')) THEN "
                        + "BEGIN "
                        + "EXECUTE STATEMENT('ALTER TABLE NFE_PRODUTOS ADD NFE_PROD_OUF_BC NUMERIC(15,3) NOT NULL'); "
                        + "END "
                        + "END;");
                stmt.execute("EXECUTE BLOCK AS "
                        + "BEGIN "
                        + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'NFE_PROD_OUF_PERC_POBRE' AND RDB$RELATION_NAME = 'NFE_PRODUTOS')) THEN "
                        + "BEGIN "
                        + "EXECUTE STATEMENT('ALTER TABLE NFE_PRODUTOS ADD NFE_PROD_OUF_PERC_POBRE NUMERIC(15,3) NOT NULL'); "
                        + "END "
                        + "END;");
                stmt.execute("EXECUTE BLOCK AS "
                        + "BEGIN "
                        + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'NFE_PROD_OUF_VAL_POBRE' AND RDB$RELATION_NAME = 'NFE_PRODUTOS')) THEN "
                        + "BEGIN "
                        + "EXECUTE STATEMENT('ALTER TABLE NFE_PRODUTOS ADD NFE_PROD_OUF_VAL_POBRE NUMERIC(15,3) NOT NULL'); "
                        + "END "
                        + "END;");
                stmt.execute("EXECUTE BLOCK AS "
                        + "BEGIN "
                        + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'NFE_PROD_OUF_PERC_PART' AND RDB$RELATION_NAME = 'NFE_PRODUTOS')) THEN "
                        + "BEGIN "
                        + "EXECUTE STATEMENT('ALTER TABLE NFE_PRODUTOS ADD NFE_PROD_OUF_PERC_PART NUMERIC(15,3) NOT NULL'); "
                        + "END "
                        + "END;");
                stmt.execute("EXECUTE BLOCK AS "
                        + "BEGIN "
                        + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'NFE_PROD_OUF_ALIQ_INTEREST' AND RDB$RELATION_NAME = 'NFE_PRODUTOS')) THEN "
                        + "BEGIN "
                        + "EXECUTE STATEMENT('ALTER TABLE NFE_PRODUTOS ADD NFE_PROD_OUF_ALIQ_INTEREST NUMERIC(15,3) NOT NULL'); "
                        + "END "
                        + "END;");
                stmt.execute("EXECUTE BLOCK AS "
                        + "BEGIN "
                        + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'NFE_PROD_OUF_VAL_DEST' AND RDB$RELATION_NAME = 'NFE_PRODUTOS')) THEN "
                        + "BEGIN "
                        + "EXECUTE STATEMENT('ALTER TABLE NFE_PRODUTOS ADD NFE_PROD_OUF_VAL_DEST NUMERIC(15,3) NOT NULL'); "
                        + "END "
                        + "END;");
                stmt.execute("EXECUTE BLOCK AS "
                        + "BEGIN "
                        + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'NFE_PROD_OUF_ALIQ_INTERNA' AND RDB$RELATION_NAME = 'NFE_PRODUTOS')) THEN "
                        + "BEGIN "
                        + "EXECUTE STATEMENT('ALTER TABLE NFE_PRODUTOS ADD NFE_PROD_OUF_ALIQ_INTERNA NUMERIC(15,3) NOT NULL'); "
                        + "END "
                        + "END;");
                stmt.execute("EXECUTE BLOCK AS "
                        + "BEGIN "
                        + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'NFE_PROD_OUF_VAL_ORIGEM' AND RDB$RELATION_NAME = 'NFE_PRODUTOS')) THEN "
                        + "BEGIN "
                        + "EXECUTE STATEMENT('ALTER TABLE NFE_PRODUTOS ADD NFE_PROD_OUF_VAL_ORIGEM NUMERIC(15,3) NOT NULL'); "
                        + "END "
                        + "END;");
                stmt.execute("EXECUTE BLOCK AS "
                        + "BEGIN "
                        + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'NFE_PROD_MOD_PIS' AND RDB$RELATION_NAME = 'NFE_PRODUTOS')) THEN "
                        + "BEGIN "
                        + "EXECUTE STATEMENT('ALTER TABLE NFE_PRODUTOS ADD NFE_PROD_MOD_PIS CHAR(2) NOT NULL'); "
                        + "END "
                        + "END;");
                stmt.execute("EXECUTE BLOCK AS "
                        + "BEGIN "
                        + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'NFE_PROD_ALIQUOTA_PIS' AND RDB$RELATION_NAME = 'NFE_PRODUTOS')) THEN "
                        + "BEGIN "
                        + "EXECUTE STATEMENT('ALTER TABLE NFE_PRODUTOS ADD NFE_PROD_ALIQUOTA_PIS NUMERIC(15,3) NOT NULL'); "
                        + "END "
                        + "END;");
                stmt.execute("EXECUTE BLOCK AS "
                        + "BEGIN "
                        + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'NFE_PROD_VALOR_PIS' AND RDB$RELATION_NAME = 'NFE_PRODUTOS')) THEN "
                        + "BEGIN "
                        + "EXECUTE STATEMENT('ALTER TABLE NFE_PRODUTOS ADD NFE_PROD_VALOR_PIS NUMERIC(15,3) NOT NULL'); "
                        + "END "
                        + "END;");
                stmt.execute("EXECUTE BLOCK AS "
                        + "BEGIN "
                        + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'NFE_PROD_MOD_COFINS' AND RDB$RELATION_NAME = 'NFE_PRODUTOS')) THEN "
                        + "BEGIN "
                        + "EXECUTE STATEMENT('ALTER TABLE NFE_PRODUTOS ADD NFE_PROD_MOD_COFINS CHAR(2) NOT NULL'); "
                        + "END "
                        + "END;");
                stmt.execute("EXECUTE BLOCK AS "
                        + "BEGIN "
                        + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'NFE_PROD_ALIQUOTA_COFINS' AND RDB$RELATION_NAME = 'NFE_PRODUTOS')) THEN "
                        + "BEGIN "
                        + "EXECUTE STATEMENT('ALTER TABLE NFE_PRODUTOS ADD NFE_PROD_ALIQUOTA_COFINS NUMERIC(15,3) NOT NULL'); "
                        + "END "
                        + "END;");
                stmt.execute("EXECUTE BLOCK AS "
                        + "BEGIN "
                        + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'NFE_PROD_VALOR_COFINS' AND RDB$RELATION_NAME = 'NFE_PRODUTOS')) THEN "
                        + "BEGIN "
                        + "EXECUTE STATEMENT('ALTER TABLE NFE_PRODUTOS ADD NFE_PROD_VALOR_COFINS NUMERIC(15,3) NOT NULL'); "
                        + "END "
                        + "END;");
                stmt.execute("EXECUTE BLOCK AS "
                        + "BEGIN "
                        + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'NFE_PROD_MOD_IPI' AND RDB$RELATION_NAME = 'NFE_PRODUTOS')) THEN "
                        + "BEGIN "
                        + "EXECUTE STATEMENT('ALTER TABLE NFE_PRODUTOS ADD NFE_PROD_MOD_IPI CHAR(2) NOT NULL'); "
                        + "END "
                        + "END;");
                stmt.execute("EXECUTE BLOCK AS "
                        + "BEGIN "
                        + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'NFE_PROD_ALIQUOTA_IPI' AND RDB$RELATION_NAME = 'NFE_PRODUTOS')) THEN "
                        + "BEGIN "
                        + "EXECUTE STATEMENT('ALTER TABLE NFE_PRODUTOS ADD NFE_PROD_ALIQUOTA_IPI NUMERIC(15,3) NOT NULL'); "
                        + "END "
                        + "END;");
                stmt.execute("EXECUTE BLOCK AS "
                        + "BEGIN "
                        + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'NFE_PROD_VALOR_IPI' AND RDB$RELATION_NAME = 'NFE_PRODUTOS')) THEN "
                        + "BEGIN "
                        + "EXECUTE STATEMENT('ALTER TABLE NFE_PRODUTOS ADD NFE_PROD_VALOR_IPI NUMERIC(15,3) NOT NULL'); "
                        + "END "
                        + "END;");
                stmt.execute("EXECUTE BLOCK AS "
                        + "BEGIN "
                        + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'NFE_PROD_CLASSE_IPI' AND RDB$RELATION_NAME = 'NFE_PRODUTOS')) THEN "
                        + "BEGIN "
                        + "EXECUTE STATEMENT('ALTER TABLE NFE_PRODUTOS ADD NFE_PROD_CLASSE_IPI VARCHAR(20) NOT NULL'); "
                        + "END "
                        + "END;");
                stmt.execute("EXECUTE BLOCK AS "
                        + "BEGIN "
                        + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'NFE_PROD_COD_ENQ_IPI' AND RDB$RELATION_NAME = 'NFE_PRODUTOS')) THEN "
                        + "BEGIN "
                        + "EXECUTE STATEMENT('ALTER TABLE NFE_PRODUTOS ADD NFE_PROD_COD_ENQ_IPI VARCHAR(20) NOT NULL'); "
                        + "END "
                        + "END;");
                stmt.execute("EXECUTE BLOCK AS "
                        + "BEGIN "
                        + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'NFE_PROD_INF_ADD' AND RDB$RELATION_NAME = 'NFE_PRODUTOS')) THEN "
                        + "BEGIN "
                        + "EXECUTE STATEMENT('ALTER TABLE NFE_PRODUTOS ADD NFE_PROD_INF_ADD VARCHAR(1000) NOT NULL'); "
                        + "END "
                        + "END;");
                stmt.execute("EXECUTE BLOCK AS "
                        + "BEGIN "
                        + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'NFE_PROD_VAL_TRIB' AND RDB$RELATION_NAME = 'NFE_PRODUTOS')) THEN "
                        + "BEGIN "
                        + "EXECUTE STATEMENT('ALTER TABLE NFE_PRODUTOS ADD NFE_PROD_VAL_TRIB NUMERIC(15,3) NOT NULL'); "
                        + "END "
                        + "END;");

                // The generator must exist before the UPDATE and the trigger that follow, because
                // both name GEN_NFE_PRODUTOS. Moving this block after them makes those statements
                // fail. A newly created generator starts at zero, so the first
                // gen_id(GEN_NFE_PRODUTOS, 1) returns 1.
                stmt.execute("EXECUTE BLOCK AS "
                        + "BEGIN "
                        + "IF(NOT EXISTS(SELECT RDB$GENERATOR_NAME FROM RDB$GENERATORS WHERE RDB$GENERATOR_NAME = 'GEN_NFE_PRODUTOS')) THEN "
                        + "BEGIN "
                        + "EXECUTE STATEMENT('CREATE GENERATOR GEN_NFE_PRODUTOS'); "
                        + "END "
                        + "END;");
                // NFE_PROD_ID_, with the trailing underscore, is a separate column from
                // NFE_PROD_ID, which references PRODUTOS. When left null it is filled by the
                // UPDATE and the trigger below.
                stmt.execute("EXECUTE BLOCK AS "
                        + "BEGIN "
                        + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'NFE_PROD_ID_' AND RDB$RELATION_NAME = 'NFE_PRODUTOS')) THEN "
                        + "BEGIN "
                        + "EXECUTE STATEMENT('ALTER TABLE NFE_PRODUTOS ADD NFE_PROD_ID_ INT NOT NULL'); "
                        + "END "
                        + "END;");
                // Gives every row whose NFE_PROD_ID_ is null a value built from the generator and
                // the store ID, with the same expression as trigger NFE_PROD_BI below, so change
                // both together. The expression joins digits as text rather than adding them. If
                // gen_id returns 57 and LOJA_ID.ID is 3, the text is '57' || '3' = '573', which is
                // cast back to the integer 573. gen_id is evaluated once per updated row, so each
                // row gets its own generator value. The result must fit a 32-bit INT. A generator
                // value of 214748365 with ID 9 gives 2147483659, which is above 2147483647, so the
                // cast fails. The subquery on LOJA_ID must return exactly one row. More than one
                // row raises a singleton-select error, and none makes the whole expression NULL.
                stmt.execute("EXECUTE BLOCK AS "
                        + "BEGIN "
                        + "IF(EXISTS(select NFE_PROD_ID_ from NFE_PRODUTOS where NFE_PROD_ID_ is null)) THEN "
                        + "BEGIN "
                        + "EXECUTE STATEMENT('update NFE_PRODUTOS set NFE_PROD_ID_ = CAST(CAST(gen_id(GEN_NFE_PRODUTOS, 1) as VARCHAR(50)) || (select ID from LOJA_ID) as INTEGER) where NFE_PROD_ID_ is null'); "
                        + "END "
                        + "END;");
                // The trigger fills NFE_PROD_ID_ only when an insert leaves it null, and an
                // explicit value is kept. It uses the same expression as the UPDATE above, so the
                // same digit-joining example, INT limit and single-row LOJA_ID rule apply. The
                // existence check looks only at the trigger name. Editing the body here therefore
                // does not change a trigger that was already created.
                stmt.execute("EXECUTE BLOCK AS "
                        + "BEGIN "
                        + "IF(NOT EXISTS(SELECT RDB$TRIGGER_NAME FROM RDB$TRIGGERS WHERE RDB$TRIGGER_NAME = 'NFE_PROD_BI')) THEN "
                        + "BEGIN "
                        + "EXECUTE STATEMENT('CREATE TRIGGER NFE_PROD_BI FOR NFE_PRODUTOS ACTIVE BEFORE INSERT POSITION 0 AS BEGIN if(new.NFE_PROD_ID_ is null) then new.NFE_PROD_ID_ = CAST(CAST(gen_id(GEN_NFE_PRODUTOS, 1) as VARCHAR(50)) || (select ID from LOJA_ID) as INTEGER); END;'); "
                        + "END "
                        + "END;");
                // Inside EXECUTE STATEMENT the DDL is itself a quoted literal, so the quotes
                // around the default are doubled here. The create branch writes the same default
                // with single quotes. These three ST_RETIDO columns are the only ones with a
                // default. NUMERIC(15,3) holds 15 digits with 3 after the point, up to
                // 999999999999.999.
                stmt.execute("EXECUTE BLOCK AS "
                        + "BEGIN "
                        + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'NFE_PROD_BC_ST_RETIDO' AND RDB$RELATION_NAME = 'NFE_PRODUTOS')) THEN "
                        + "BEGIN "
                        + "EXECUTE STATEMENT('ALTER TABLE NFE_PRODUTOS ADD NFE_PROD_BC_ST_RETIDO NUMERIC(15,3) default ''0.00'' NOT NULL'); "
                        + "END "
                        + "END;");

                stmt.execute("EXECUTE BLOCK AS "
                        + "BEGIN "
                        + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'NFE_PROD_ALIQ_ST_RETIDO' AND RDB$RELATION_NAME = 'NFE_PRODUTOS')) THEN "
                        + "BEGIN "
                        + "EXECUTE STATEMENT('ALTER TABLE NFE_PRODUTOS ADD NFE_PROD_ALIQ_ST_RETIDO NUMERIC(15,3) default ''0.00'' NOT NULL'); "
                        + "END "
                        + "END;");

                stmt.execute("EXECUTE BLOCK AS "
                        + "BEGIN "
                        + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'NFE_PROD_VALOR_ST_RETIDO' AND RDB$RELATION_NAME = 'NFE_PRODUTOS')) THEN "
                        + "BEGIN "
                        + "EXECUTE STATEMENT('ALTER TABLE NFE_PRODUTOS ADD NFE_PROD_VALOR_ST_RETIDO NUMERIC(15,3) default ''0.00'' NOT NULL'); "
                        + "END "
                        + "END;");
            } else {
                // The statement is built one column per append. Each entry ends with ", " except
                // the last, because a comma right before the closing ")" is a syntax error.
                StringBuilder sb = new StringBuilder();
                sb.append("CREATE TABLE NFE_PRODUTOS (");
                sb.append("NFE_ID INT NOT NULL, ");
                // NFE_PROD_ID and NFE_PROD_ID_MP are the only nullable columns, and a foreign key
                // accepts NULL. A row can point to a product, to a raw material, or to neither,
                // while NFE_ID is always required.
                sb.append("NFE_PROD_ID INT, ");//TABELA PRODUTOS
                sb.append("NFE_PROD_ID_MP INT, ");//TABELA PRODUTOS_MAT_PRIMA
                sb.append("NFE_PROD_CODIGO VARCHAR(50) NOT NULL, ");
                sb.append("NFE_PROD_BARRAS VARCHAR(50) NOT NULL, ");
                sb.append("NFE_PROD_DESCRICAO VARCHAR(500) NOT NULL, ");
                // NUMERIC(15,3) keeps three decimal places, so 2.5 is stored as 2.500. The same
                // type is used for every amount, rate and base column below.
                sb.append("NFE_PROD_QUANTIDADE NUMERIC(15,3) NOT NULL, ");
                // CHAR columns are blank-padded to their declared length. A two-character value in
                // NFE_PROD_CST is stored with one trailing space, and SQL comparisons ignore that
                // padding.
                sb.append("NFE_PROD_CST CHAR(3) NOT NULL, ");
                sb.append("NFE_PROD_CFOP CHAR(4) NOT NULL, ");
                sb.append("NFE_PROD_UND VARCHAR(20) NOT NULL, ");
                sb.append("NFE_PROD_NCM CHAR(8) NOT NULL, ");
                sb.append("NFE_PROD_CEST CHAR(7) NOT NULL, ");
                sb.append("NFE_PROD_VAL_VENDA NUMERIC(15,3) NOT NULL, ");
                sb.append("NFE_PROD_SUB_TOTAL NUMERIC(15,3) NOT NULL, ");
                sb.append("NFE_PROD_ORIGEM INT NOT NULL, ");
                sb.append("NFE_PROD_MVA NUMERIC(15,3) NOT NULL, ");
                sb.append("NFE_PROD_VAL_FRETE NUMERIC(15,3) NOT NULL, ");
                sb.append("NFE_PROD_VAL_DESCONTO NUMERIC(15,3) NOT NULL, ");
                sb.append("NFE_PROD_VAL_SEGURO NUMERIC(15,3) NOT NULL, ");
                sb.append("NFE_PROD_VAL_OUTROS NUMERIC(15,3) NOT NULL, ");
                sb.append("NFE_PROD_MOD_ICMS CHAR(1) NOT NULL, ");
                sb.append("NFE_PROD_BC_ICMS NUMERIC(15,3) NOT NULL, ");
                sb.append("NFE_PROD_REDUCAO_ICMS NUMERIC(15,3) NOT NULL, ");
                sb.append("NFE_PROD_ALIQUOTA_ICMS NUMERIC(15,3) NOT NULL, ");
                sb.append("NFE_PROD_VAL_ICMS NUMERIC(15,3) NOT NULL, ");
                sb.append("NFE_PROD_ALIQ_CRED_SN NUMERIC(15,3) NOT NULL, ");
                sb.append("NFE_PROD_VAL_CRED_SN NUMERIC(15,3) NOT NULL, ");
                sb.append("NFE_PROD_MOD_ICMS_ST CHAR(1) NOT NULL, ");
                sb.append("NFE_PROD_BC_ICMS_ST NUMERIC(15,3) NOT NULL, ");
                sb.append("NFE_PROD_REDUCAO_ICMS_ST NUMERIC(15,3) NOT NULL, ");
                sb.append("NFE_PROD_ALIQUOTA_ICMS_ST NUMERIC(15,3) NOT NULL, ");
                sb.append("NFE_PROD_VAL_ICMS_ST NUMERIC(15,3) NOT NULL, ");
                sb.append("NFE_PROD_OUF_BC NUMERIC(15,3) NOT NULL, ");
                sb.append("NFE_PROD_OUF_PERC_POBRE NUMERIC(15,3) NOT NULL, ");
                sb.append("NFE_PROD_OUF_VAL_POBRE NUMERIC(15,3) NOT NULL, ");
                sb.append("NFE_PROD_OUF_PERC_PART NUMERIC(15,3) NOT NULL, ");
                sb.append("NFE_PROD_OUF_ALIQ_INTEREST NUMERIC(15,3) NOT NULL, ");
                sb.append("NFE_PROD_OUF_VAL_DEST NUMERIC(15,3) NOT NULL, ");
                sb.append("NFE_PROD_OUF_ALIQ_INTERNA NUMERIC(15,3) NOT NULL, ");
                sb.append("NFE_PROD_OUF_VAL_ORIGEM NUMERIC(15,3) NOT NULL, ");
                sb.append("NFE_PROD_MOD_PIS CHAR(2) NOT NULL, ");
                sb.append("NFE_PROD_ALIQUOTA_PIS NUMERIC(15,3) NOT NULL, ");
                sb.append("NFE_PROD_VALOR_PIS NUMERIC(15,3) NOT NULL, ");
                sb.append("NFE_PROD_MOD_COFINS CHAR(2) NOT NULL, ");
                sb.append("NFE_PROD_ALIQUOTA_COFINS NUMERIC(15,3) NOT NULL, ");
                sb.append("NFE_PROD_VALOR_COFINS NUMERIC(15,3) NOT NULL, ");
                sb.append("NFE_PROD_MOD_IPI CHAR(2) NOT NULL, ");
                sb.append("NFE_PROD_ALIQUOTA_IPI NUMERIC(15,3) NOT NULL, ");
                sb.append("NFE_PROD_VALOR_IPI NUMERIC(15,3) NOT NULL, ");
                sb.append("NFE_PROD_CLASSE_IPI VARCHAR(20) NOT NULL, ");
                sb.append("NFE_PROD_COD_ENQ_IPI VARCHAR(20) NOT NULL, ");
                sb.append("NFE_PROD_INF_ADD VARCHAR(1000) NOT NULL, ");
                sb.append("NFE_PROD_VAL_TRIB NUMERIC(15,3) NOT NULL, ");
                sb.append("NFE_PROD_BC_ST_RETIDO NUMERIC(15,3) default '0.00' NOT NULL, ");
                sb.append("NFE_PROD_ALIQ_ST_RETIDO NUMERIC(15,3) default '0.00' NOT NULL, ");
                sb.append("NFE_PROD_VALOR_ST_RETIDO NUMERIC(15,3) default '0.00' NOT NULL");
                sb.append(")");

                // The table is created before its foreign keys. NFE_DADOS, PRODUTOS and
                // PRODUTOS_MAT_PRIMA must already exist for the three ALTERs below. If the table
                // is kept but one of the constraints is not, later runs take the branch above.
                // There the constraint is skipped, because its column already exists.
                stmt.executeUpdate(sb.toString());
                // The constraint names match those used in the first branch. A database therefore
                // ends up with the same names whichever branch added the constraints.
                stmt.executeUpdate("alter table NFE_PRODUTOS add constraint FK_NFE_PROD_ID foreign key (NFE_ID) references NFE_DADOS(NFE_DADOS_ID)");
                stmt.executeUpdate("alter table NFE_PRODUTOS add constraint FK_NFE_PRODUTO foreign key (NFE_PROD_ID) references PRODUTOS(PRODUTO_ID)");
                stmt.executeUpdate("alter table NFE_PRODUTOS add constraint FK_NFE_PROD_ID_MP foreign key (NFE_PROD_ID_MP) references PRODUTOS_MAT_PRIMA(PRODUTO_MP_ID)");

            }
        } catch (Exception ex) {
            // Any exception ends the method at the failing step, and the remaining steps do not
            // run. The error is only shown through IbrOptionpane.Show with a null parent. Nothing
            // is rethrown, so the caller cannot tell that the update stopped partway.
            IbrOptionpane.Show(null, ex.toString());
        }
    }
}
