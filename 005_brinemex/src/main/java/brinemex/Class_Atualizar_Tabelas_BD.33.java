package brinemex;

import banco_de_dados.Class_Conexao_Banco_Dados;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

import personalizados.IbrOptionpane;

public class Class_Atualizar_Tabelas_BD {

    /**
     * Brings table VERSAO to its three-column layout. Each step adds only what is missing, so
     * running it again changes nothing.
     */
    private void VERSAO() {
        //instancia as classes connection, statement e resultset
        try (Connection conn = Class_Conexao_Banco_Dados.GetConnection();
                Statement st = conn.createStatement();
                ResultSet rs = st.executeQuery("SELECT * FROM RDB$RELATIONS WHERE RDB$FLAGS=1 and RDB$RELATION_NAME='VERSAO'")) {

            //verifica se existe uma tabela com o nome de VERSAO no banco de dados
            if (rs.next()) {
                //adiciona cada coluna somente se ela ainda não existir na tabela
                st.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'VERSAO_MAC' AND RDB$RELATION_NAME = 'VERSAO')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE VERSAO ADD VERSAO_MAC CHAR(32) NOT NULL PRIMARY KEY'); END END;");
                // Running another statement on st closes rs. That is harmless here because rs was
                // needed only for the single next() check above.
                st.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'VERSAO_SYS' AND RDB$RELATION_NAME = 'VERSAO')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE VERSAO ADD VERSAO_SYS VARCHAR(20) NOT NULL'); END END;");
                st.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'VERSAO_DATE' AND RDB$RELATION_NAME = 'VERSAO')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE VERSAO ADD VERSAO_DATE TIMESTAMP DEFAULT current_timestamp NOT NULL'); END END;");
            } else {
                //cria a nova tabela caso não exista nenhuma tabela com este nome no banco de dados
                st.executeUpdate("CREATE TABLE VERSAO (VERSAO_MAC CHAR(32) NOT NULL PRIMARY KEY, VERSAO_SYS VARCHAR(20) NOT NULL, VERSAO_DATE TIMESTAMP DEFAULT current_timestamp NOT NULL)");
            }
        } catch (Exception ex) {
            // The error is only shown to the user. Remaining steps are skipped, and the caller
            // continues without being told.
            IbrOptionpane.Show(null, ex.toString());
        }
    }
}
