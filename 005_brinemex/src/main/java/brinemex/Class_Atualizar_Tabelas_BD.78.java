package brinemex;

import banco_de_dados.Class_Conexao_Banco_Dados;

import personalizados.IbrOptionpane;

public class Class_Atualizar_Tabelas_BD {

    /**
     * Brings the CTE_DADOS table up to date. If the table exists, each missing column is added.
     * Otherwise the generator, the table, the insert trigger and the three city foreign keys are
     * created. Everything runs in one try block, so the first failing statement skips every step
     * after it.
     */
    private void CTE_DADOS() {
        var comando = "";
        // The resources close in reverse order: rs, then stmt, then conn. rs is read only once,
        // before stmt is reused. Under JDBC, each later execute on the same Statement closes rs,
        // so rs must not be read again after the first ALTER.
        try(
                var conn = Class_Conexao_Banco_Dados.GetConnection();
                var stmt = conn.createStatement();
                var rs = stmt.executeQuery("SELECT * FROM RDB$RELATIONS WHERE RDB$FLAGS=1 and RDB$RELATION_NAME='CTE_DADOS'");//verifica se a tabela existe no banco
                ){
            // Each step below is guarded by a lookup in RDB$RELATION_FIELDS. That makes the whole
            // branch rerunnable: a column that is already present is left untouched, and its type
            // or nullability is not compared.
            if(rs.next()){//se a tabela existe no banco
                //cria o campo CTE_DADOS_ID
                comando = "EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CTE_DADOS_ID' AND RDB$RELATION_NAME = 'CTE_DADOS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE CTE_DADOS ADD CTE_DADOS_ID INT NOT NULL PRIMARY KEY'); END END;";
                // In Firebird, DDL cannot appear directly inside an EXECUTE BLOCK. That is why
                // each ALTER runs through EXECUTE STATEMENT, with its text in single quotes. Any
                // quote added inside that text must be doubled.
                stmt.execute(comando);
                
                //cria o campo CTE_DADOS_MODELO
                comando = "EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CTE_DADOS_MODELO' AND RDB$RELATION_NAME = 'CTE_DADOS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE CTE_DADOS ADD CTE_DADOS_MODELO INT NOT NULL'); END END;";
                stmt.execute(comando);
                
                //cria o campo CTE_DADOS_SERIE
                comando = "EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CTE_DADOS_SERIE' AND RDB$RELATION_NAME = 'CTE_DADOS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE CTE_DADOS ADD CTE_DADOS_SERIE INT NOT NULL'); END END;";
                stmt.execute(comando);
                
                //cria o campo CTE_DADOS_NUMERO
                comando = "EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CTE_DADOS_NUMERO' AND RDB$RELATION_NAME = 'CTE_DADOS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE CTE_DADOS ADD CTE_DADOS_NUMERO INT NOT NULL'); END END;";
                stmt.execute(comando);
                
                //cria o campo CTE_DADOS_DATA_EMISSAO
                comando = "EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CTE_DADOS_DATA_EMISSAO' AND RDB$RELATION_NAME = 'CTE_DADOS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE CTE_DADOS ADD CTE_DADOS_DATA_EMISSAO TIMESTAMP NOT NULL'); END END;";
                stmt.execute(comando);
                
                //cria o campo CTE_DADOS_CFOP
                comando = "EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CTE_DADOS_CFOP' AND RDB$RELATION_NAME = 'CTE_DADOS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE CTE_DADOS ADD CTE_DADOS_CFOP INT NOT NULL'); END END;";
                stmt.execute(comando);
                
                //cria o campo CTE_DADOS_NATUREZA_OPERACAO
                comando = "EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CTE_DADOS_NATUREZA_OPERACAO' AND RDB$RELATION_NAME = 'CTE_DADOS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE CTE_DADOS ADD CTE_DADOS_NATUREZA_OPERACAO VARCHAR(255) NOT NULL'); END END;";
                stmt.execute(comando);
                
                //cria o campo CTE_DADOS_CODIGO_NUMERICO
                comando = "EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CTE_DADOS_CODIGO_NUMERICO' AND RDB$RELATION_NAME = 'CTE_DADOS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE CTE_DADOS ADD CTE_DADOS_CODIGO_NUMERICO INT NOT NULL'); END END;";
                stmt.execute(comando);
                
                //cria o campo CTE_DADOS_DIGITO_VERIFICADOR
                comando = "EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CTE_DADOS_DIGITO_VERIFICADOR' AND RDB$RELATION_NAME = 'CTE_DADOS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE CTE_DADOS ADD CTE_DADOS_DIGITO_VERIFICADOR INT NOT NULL'); END END;";
                stmt.execute(comando);
                
                //cria o campo CTE_DADOS_CHAVE
                comando = "EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CTE_DADOS_CHAVE' AND RDB$RELATION_NAME = 'CTE_DADOS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE CTE_DADOS ADD CTE_DADOS_CHAVE CHAR(44) NOT NULL'); END END;";
                stmt.execute(comando);
                
                //cria o campo CTE_DADOS_MODAL
                comando = "EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CTE_DADOS_MODAL' AND RDB$RELATION_NAME = 'CTE_DADOS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE CTE_DADOS ADD CTE_DADOS_MODAL CHAR(2) NOT NULL'); END END;";
                stmt.execute(comando);
                
                //cria o campo CTE_DADOS_TIPO_SERVICO
                comando = "EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CTE_DADOS_TIPO_SERVICO' AND RDB$RELATION_NAME = 'CTE_DADOS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE CTE_DADOS ADD CTE_DADOS_TIPO_SERVICO CHAR(1) NOT NULL'); END END;";
                stmt.execute(comando);
                
                //cria o campo CTE_DADOS_FORMA_PAGAMENTO
                comando = "EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CTE_DADOS_FORMA_PAGAMENTO' AND RDB$RELATION_NAME = 'CTE_DADOS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE CTE_DADOS ADD CTE_DADOS_FORMA_PAGAMENTO CHAR(1) NOT NULL'); END END;";
                stmt.execute(comando);
                
                //cria o campo CTE_DADOS_TIPO_CTE
                comando = "EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CTE_DADOS_TIPO_CTE' AND RDB$RELATION_NAME = 'CTE_DADOS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE CTE_DADOS ADD CTE_DADOS_TIPO_CTE CHAR(1) NOT NULL'); END END;";
                stmt.execute(comando);
                
                //cria o campo CTE_DADOS_FORMA_EMISSAO
                comando = "EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CTE_DADOS_FORMA_EMISSAO' AND RDB$RELATION_NAME = 'CTE_DADOS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE CTE_DADOS ADD CTE_DADOS_FORMA_EMISSAO CHAR(1) NOT NULL'); END END;";
                stmt.execute(comando);
                
                //cria o campo CTE_DADOS_FORMA_IMPRESSAO
                comando = "EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CTE_DADOS_FORMA_IMPRESSAO' AND RDB$RELATION_NAME = 'CTE_DADOS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE CTE_DADOS ADD CTE_DADOS_FORMA_IMPRESSAO CHAR(1) NOT NULL'); END END;";
                stmt.execute(comando);
                
                //cria o campo CTE_DADOS_CIDADE_EMISSAO
                comando = "EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CTE_DADOS_CIDADE_EMISSAO' AND RDB$RELATION_NAME = 'CTE_DADOS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE CTE_DADOS ADD CTE_DADOS_CIDADE_EMISSAO INT NOT NULL'); EXECUTE STATEMENT('alter table CTE_DADOS add constraint FK_CTE_DADOS_CIDADE_EMISSAO foreign key (CTE_DADOS_CIDADE_EMISSAO) references CIDADES(CIDADE_ID)'); END END;";
                // The foreign key is created in the same guarded block as its column, so it is
                // added only when the column itself is new. The name used here is
                // FK_CTE_DADOS_CIDADE_EMISSAO. The create branch names it FK_CTE_CIDADE_EMISSAO,
                // so anything that looks the constraint up by name must accept both.
                stmt.execute(comando);
                
                //cria o campo CTE_DADOS_CEP_EMISSAO
                comando = "EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CTE_DADOS_CEP_EMISSAO' AND RDB$RELATION_NAME = 'CTE_DADOS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE CTE_DADOS ADD CTE_DADOS_CEP_EMISSAO CHAR(8) NOT NULL'); END END;";
                stmt.execute(comando);
                
                //cria o campo CTE_DADOS_IBGE_EMISSAO
                comando = "EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CTE_DADOS_IBGE_EMISSAO' AND RDB$RELATION_NAME = 'CTE_DADOS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE CTE_DADOS ADD CTE_DADOS_IBGE_EMISSAO CHAR(7) NOT NULL'); END END;";
                stmt.execute(comando);
                
                //cria o campo CTE_DADOS_CIDADE_INICIO
                comando = "EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CTE_DADOS_CIDADE_INICIO' AND RDB$RELATION_NAME = 'CTE_DADOS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE CTE_DADOS ADD CTE_DADOS_CIDADE_INICIO INT NOT NULL'); EXECUTE STATEMENT('alter table CTE_DADOS add constraint FK_CTE_DADOS_CIDADE_INICIO foreign key (CTE_DADOS_CIDADE_INICIO) references CIDADES(CIDADE_ID)'); END END;";
                // Same pattern as the emission city: the column and FK_CTE_DADOS_CIDADE_INICIO are
                // added together, under a name that differs from FK_CTE_CIDADE_INICIO in the
                // create branch.
                stmt.execute(comando);
                
                //cria o campo CTE_DADOS_CEP_INICIO
                comando = "EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CTE_DADOS_CEP_INICIO' AND RDB$RELATION_NAME = 'CTE_DADOS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE CTE_DADOS ADD CTE_DADOS_CEP_INICIO CHAR(8) NOT NULL'); END END;";
                stmt.execute(comando);
                
                //cria o campo CTE_DADOS_IBGE_INICIO
                comando = "EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CTE_DADOS_IBGE_INICIO' AND RDB$RELATION_NAME = 'CTE_DADOS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE CTE_DADOS ADD CTE_DADOS_IBGE_INICIO CHAR(7) NOT NULL'); END END;";
                stmt.execute(comando);
                
                //cria o campo CTE_DADOS_CIDADE_TERMINO
                comando = "EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CTE_DADOS_CIDADE_TERMINO' AND RDB$RELATION_NAME = 'CTE_DADOS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE CTE_DADOS ADD CTE_DADOS_CIDADE_TERMINO INT NOT NULL'); EXECUTE STATEMENT('alter table CTE_DADOS add constraint FK_CTE_DADOS_CIDADE_TERMINO foreign key (CTE_DADOS_CIDADE_TERMINO) references CIDADES(CIDADE_ID)'); END END;";
                // Same pattern again, with FK_CTE_DADOS_CIDADE_TERMINO here versus
                // FK_CTE_CIDADE_TERMINO when the table is created fresh.
                stmt.execute(comando);
                
                //cria o campo CTE_DADOS_CEP_TERMINO
                comando = "EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CTE_DADOS_CEP_TERMINO' AND RDB$RELATION_NAME = 'CTE_DADOS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE CTE_DADOS ADD CTE_DADOS_CEP_TERMINO CHAR(8) NOT NULL'); END END;";
                stmt.execute(comando);
                
                //cria o campo CTE_DADOS_IBGE_TERMINO
                comando = "EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CTE_DADOS_IBGE_TERMINO' AND RDB$RELATION_NAME = 'CTE_DADOS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE CTE_DADOS ADD CTE_DADOS_IBGE_TERMINO CHAR(7) NOT NULL'); END END;";
                stmt.execute(comando);
                
                //cria o campo CTE_DADOS_RETIRAR_AEROPORTO
                comando = "EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CTE_DADOS_RETIRAR_AEROPORTO' AND RDB$RELATION_NAME = 'CTE_DADOS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE CTE_DADOS ADD CTE_DADOS_RETIRAR_AEROPORTO CHAR(1) NOT NULL'); END END;";
                stmt.execute(comando);
                
                //cria o campo CTE_DADOS_INF_ADD_FISCO
                comando = "EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CTE_DADOS_INF_ADD_FISCO' AND RDB$RELATION_NAME = 'CTE_DADOS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE CTE_DADOS ADD CTE_DADOS_INF_ADD_FISCO VARCHAR(1000) NOT NULL'); END END;";
                stmt.execute(comando);
                
                //cria o campo CTE_DADOS_CHAVE_ANULA
                comando = "EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CTE_DADOS_CHAVE_ANULA' AND RDB$RELATION_NAME = 'CTE_DADOS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE CTE_DADOS ADD CTE_DADOS_CHAVE_ANULA VARCHAR(44)'); END END;";
                stmt.execute(comando);
                
                //cria o campo CTE_DADOS_DATA_ANULA
                comando = "EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CTE_DADOS_DATA_ANULA' AND RDB$RELATION_NAME = 'CTE_DADOS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE CTE_DADOS ADD CTE_DADOS_DATA_ANULA DATE'); END END;";
                stmt.execute(comando);
            }
            else{//se a tabela não existe no banco
                //cria o generator
                comando = "CREATE GENERATOR GEN_CTE_DADOS;";
                // The generator must exist before the trigger is created, because the trigger body
                // references GEN_CTE_DADOS by name.
                stmt.execute(comando);
                //cria a tabela
                comando = "CREATE TABLE CTE_DADOS (CTE_DADOS_ID INT NOT NULL PRIMARY KEY, CTE_DADOS_MODELO INT NOT NULL, CTE_DADOS_SERIE INT NOT NULL, CTE_DADOS_NUMERO INT NOT NULL, CTE_DADOS_DATA_EMISSAO TIMESTAMP NOT NULL, CTE_DADOS_CFOP INT NOT NULL, CTE_DADOS_NATUREZA_OPERACAO VARCHAR(255) NOT NULL, CTE_DADOS_CODIGO_NUMERICO INT NOT NULL, CTE_DADOS_DIGITO_VERIFICADOR INT NOT NULL, CTE_DADOS_CHAVE CHAR(44) NOT NULL, CTE_DADOS_MODAL CHAR(2) NOT NULL, CTE_DADOS_TIPO_SERVICO CHAR(1) NOT NULL, CTE_DADOS_FORMA_PAGAMENTO CHAR(1) NOT NULL, CTE_DADOS_TIPO_CTE CHAR(1) NOT NULL, CTE_DADOS_FORMA_EMISSAO CHAR(1) NOT NULL, CTE_DADOS_FORMA_IMPRESSAO CHAR(1) NOT NULL, CTE_DADOS_CIDADE_EMISSAO INT NOT NULL, CTE_DADOS_CEP_EMISSAO CHAR(8) NOT NULL, CTE_DADOS_IBGE_EMISSAO CHAR(7) NOT NULL, CTE_DADOS_CIDADE_INICIO INT NOT NULL, CTE_DADOS_CEP_INICIO CHAR(8) NOT NULL, CTE_DADOS_IBGE_INICIO CHAR(7) NOT NULL, CTE_DADOS_CIDADE_TERMINO INT NOT NULL, CTE_DADOS_CEP_TERMINO CHAR(8) NOT NULL, CTE_DADOS_IBGE_TERMINO CHAR(7) NOT NULL, CTE_DADOS_RETIRAR_AEROPORTO CHAR(1) NOT NULL, CTE_DADOS_INF_ADD_FISCO VARCHAR(1000) NOT NULL, CTE_DADOS_CHAVE_ANULA VARCHAR(44) NOT NULL, CTE_DADOS_DATA_ANULA DATE)";
                // The column list here mirrors the ALTER steps above. A new column has to be added
                // both here and as a guarded ALTER, or existing databases and fresh ones will end
                // up with different shapes.
                stmt.executeUpdate(comando);
                //criar trigger
                comando = "CREATE TRIGGER CTE_DADOS_BI FOR CTE_DADOS ACTIVE BEFORE INSERT POSITION 0 AS BEGIN new.CTE_DADOS_ID = gen_id(GEN_CTE_DADOS, 1); END";
                // The trigger assigns CTE_DADOS_ID unconditionally. Any id supplied in an INSERT
                // is replaced by the next generator value, which advances by 1 per row: for
                // example, after the value 41 the next row gets 42.
                stmt.executeUpdate(comando);
                //cria as constrains
                comando = "alter table CTE_DADOS add constraint FK_CTE_CIDADE_EMISSAO foreign key (CTE_DADOS_CIDADE_EMISSAO) references CIDADES(CIDADE_ID)";
                // The foreign keys are added only after the table exists, and they require CIDADES
                // with the CIDADE_ID column to be present already. If it is not, this step throws,
                // and the two constraints after it are not created.
                stmt.executeUpdate(comando);
                comando = "alter table CTE_DADOS add constraint FK_CTE_CIDADE_INICIO foreign key (CTE_DADOS_CIDADE_INICIO) references CIDADES(CIDADE_ID)";
                stmt.executeUpdate(comando);
                comando = "alter table CTE_DADOS add constraint FK_CTE_CIDADE_TERMINO foreign key (CTE_DADOS_CIDADE_TERMINO) references CIDADES(CIDADE_ID)";
                stmt.executeUpdate(comando);
            }
        }
        catch(Exception e){
            // The error text is shown to the user with no parent component, and the method then
            // returns normally. The caller gets no signal that the update stopped partway through.
            IbrOptionpane.Show(null, e.toString());
        }
    }
}
