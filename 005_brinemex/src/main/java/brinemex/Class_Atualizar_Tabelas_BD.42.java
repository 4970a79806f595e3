package brinemex;

import banco_de_dados.Class_Conexao_Banco_Dados;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

import personalizados.IbrOptionpane;

/**
 * Schema update for the VENDAS table on a Firebird database, reached through
 * Class_Conexao_Banco_Dados.GetConnection(). The checks read the Firebird system tables
 * RDB$RELATIONS and RDB$RELATION_FIELDS.
 */
public class Class_Atualizar_Tabelas_BD {

    /**
     * Brings VENDAS to the current layout. If the table is missing, it is created whole with its
     * generator, insert trigger and foreign keys. If it exists, each column is added only when the
     * catalog does not list it yet, so running this again on an up-to-date database changes
     * nothing. Each column and its foreign key are added in the same guarded step, so in this path
     * a constraint is only added together with a column that was still missing.
     */
    private void VENDAS() {
        
        // The result set, statement and connection are closed in reverse order when the block
        // ends, both on success and on exception. The same Statement is reused for every DDL call
        // that follows.
        try (Connection conn = Class_Conexao_Banco_Dados.GetConnection(); 
             Statement stmt = conn.createStatement(); 
             ResultSet rs = stmt.executeQuery("SELECT * FROM RDB$RELATIONS WHERE RDB$FLAGS=1 and RDB$RELATION_NAME='VENDAS'");) {

            // Only the outcome of rs.next() is used. Every stmt.execute below runs on the
            // Statement that produced rs, and under JDBC that closes rs, so rs must not be read
            // after the first execute. Each guard compares uppercase names because unquoted
            // identifiers are stored in uppercase in the catalog; a lowercase name would never
            // match, and the ALTER would then run on every start and fail because the column
            // already exists. Defaults such as ''AUT'' and ''S'' use doubled quotes because the
            // DDL sits inside an EXECUTE STATEMENT string literal. The DDL is wrapped in EXECUTE
            // STATEMENT because a PSQL block cannot run ALTER TABLE directly.
            if (rs.next()) {
                // Tabela Existe
                
                //VENDA_ID
                stmt.execute("EXECUTE BLOCK AS BEGIN "
                        + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'VENDA_ID' AND RDB$RELATION_NAME = 'VENDAS')) THEN "
                        + "BEGIN "
                        + "EXECUTE STATEMENT('ALTER TABLE VENDAS ADD VENDA_ID INT NOT NULL PRIMARY KEY'); "
                        + "END "
                        + "END;");
                
                //VENDA_USER_ID
                stmt.execute("EXECUTE BLOCK AS BEGIN "
                        + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'VENDA_USER_ID' AND RDB$RELATION_NAME = 'VENDAS')) THEN "
                        + "BEGIN "
                        + "EXECUTE STATEMENT('ALTER TABLE VENDAS ADD VENDA_USER_ID INT NOT NULL'); "
                        + "EXECUTE STATEMENT('alter table VENDAS add constraint FK_VENDA_USER_ID foreign key (VENDA_USER_ID) references USERS(USER_ID)'); "
                        + "END "
                        + "END;");
                
                //VENDA_VENDEDOR_ID
                stmt.execute("EXECUTE BLOCK AS BEGIN "
                        + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'VENDA_VENDEDOR_ID' AND RDB$RELATION_NAME = 'VENDAS')) THEN "
                        + "BEGIN "
                        + "EXECUTE STATEMENT('ALTER TABLE VENDAS ADD VENDA_VENDEDOR_ID INT'); "
                        + "EXECUTE STATEMENT('alter table VENDAS add constraint FK_VENDA_VENDEDOR_ID foreign key (VENDA_VENDEDOR_ID) references VENDEDORES(VENDEDOR_ID)'); "
                        + "END "
                        + "END;");
                
                //VENDA_CLIENTE_ID
                stmt.execute("EXECUTE BLOCK AS BEGIN "
                        + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'VENDA_CLIENTE_ID' AND RDB$RELATION_NAME = 'VENDAS')) THEN "
                        + "BEGIN "
                        + "EXECUTE STATEMENT('ALTER TABLE VENDAS ADD VENDA_CLIENTE_ID INT'); "
                        + "EXECUTE STATEMENT('alter table VENDAS add constraint FK_VENDA_CLIENTE_ID foreign key (VENDA_CLIENTE_ID) references CLIENTES(CLIENTE_ID)'); "
                        + "END "
                        + "END;");
                
                //VENDA_LOCAL_ESTOQUE
                stmt.execute("EXECUTE BLOCK AS BEGIN "
                        + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'VENDA_LOCAL_ESTOQUE' AND RDB$RELATION_NAME = 'VENDAS')) THEN "
                        + "BEGIN "
                        + "EXECUTE STATEMENT('ALTER TABLE VENDAS ADD VENDA_LOCAL_ESTOQUE INT NOT NULL'); "
                        + "EXECUTE STATEMENT('alter table VENDAS add constraint FK_VENDA_LOCAL_ESTOQUE foreign key (VENDA_LOCAL_ESTOQUE) references LOCAL_ESTOQUE(LOCAL_EST_ID)'); "
                        + "END "
                        + "END;");
                
                //VENDA_DATA
                stmt.execute("EXECUTE BLOCK AS BEGIN "
                        + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'VENDA_DATA' AND RDB$RELATION_NAME = 'VENDAS')) THEN "
                        + "BEGIN "
                        + "EXECUTE STATEMENT('ALTER TABLE VENDAS ADD VENDA_DATA TIMESTAMP DEFAULT current_timestamp NOT NULL'); "
                        + "END "
                        + "END;");
                
                //VENDA_VALOR
                stmt.execute("EXECUTE BLOCK AS BEGIN "
                        + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'VENDA_VALOR' AND RDB$RELATION_NAME = 'VENDAS')) THEN "
                        + "BEGIN "
                        + "EXECUTE STATEMENT('ALTER TABLE VENDAS ADD VENDA_VALOR NUMERIC(15,3) NOT NULL'); "
                        + "END "
                        + "END;");
                
                //VENDA_ACRESCIMO
                stmt.execute("EXECUTE BLOCK AS BEGIN "
                        + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'VENDA_ACRESCIMO' AND RDB$RELATION_NAME = 'VENDAS')) THEN "
                        + "BEGIN "
                        + "EXECUTE STATEMENT('ALTER TABLE VENDAS ADD VENDA_ACRESCIMO NUMERIC(15,3) NOT NULL'); "
                        + "END "
                        + "END;");
                
                //VENDA_DESCONTO
                stmt.execute("EXECUTE BLOCK AS BEGIN "
                        + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'VENDA_DESCONTO' AND RDB$RELATION_NAME = 'VENDAS')) THEN "
                        + "BEGIN "
                        + "EXECUTE STATEMENT('ALTER TABLE VENDAS ADD VENDA_DESCONTO NUMERIC(15,3) NOT NULL'); "
                        + "END "
                        + "END;");

                //VENDA_COMISSAO
                stmt.execute("EXECUTE BLOCK AS BEGIN "
                        + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'VENDA_COMISSAO' AND RDB$RELATION_NAME = 'VENDAS')) THEN "
                        + "BEGIN "
                        + "EXECUTE STATEMENT('ALTER TABLE VENDAS ADD VENDA_COMISSAO NUMERIC(15,3) NOT NULL'); "
                        + "END "
                        + "END;");
                
                //VENDA_SITUACAO
                stmt.execute("EXECUTE BLOCK AS BEGIN "
                        + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'VENDA_SITUACAO' AND RDB$RELATION_NAME = 'VENDAS')) THEN "
                        + "BEGIN "
                        + "EXECUTE STATEMENT('ALTER TABLE VENDAS ADD VENDA_SITUACAO CHAR(3) default ''AUT'' NOT NULL'); "
                        + "END "
                        + "END;");
                
                //VENDA_TERMINAL
                stmt.execute("EXECUTE BLOCK AS BEGIN "
                        + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'VENDA_TERMINAL' AND RDB$RELATION_NAME = 'VENDAS')) THEN "
                        + "BEGIN "
                        + "EXECUTE STATEMENT('ALTER TABLE VENDAS ADD VENDA_TERMINAL CHAR(32) NOT NULL'); "
                        + "EXECUTE STATEMENT('alter table VENDAS add constraint FK_VENDA_TERMINAL foreign key (VENDA_TERMINAL) references CONFIGURACOES(CONFIG_MAC)'); "
                        + "END "
                        + "END;");
                
                //VENDA_NFE_ID
                stmt.execute("EXECUTE BLOCK AS BEGIN "
                        + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'VENDA_NFE_ID' AND RDB$RELATION_NAME = 'VENDAS')) THEN "
                        + "BEGIN "
                        + "EXECUTE STATEMENT('ALTER TABLE VENDAS ADD VENDA_NFE_ID INT'); "
                        + "EXECUTE STATEMENT('alter table VENDAS add constraint FK_VENDA_NFE_ID foreign key (VENDA_NFE_ID) references NFE_DADOS(NFE_DADOS_ID)'); "
                        + "END "
                        + "END;");
                
                //VENDA_ORCAMENTO_ID
                stmt.execute("EXECUTE BLOCK AS BEGIN "
                        + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'VENDA_ORCAMENTO_ID' AND RDB$RELATION_NAME = 'VENDAS')) THEN "
                        + "BEGIN "
                        + "EXECUTE STATEMENT('ALTER TABLE VENDAS ADD VENDA_ORCAMENTO_ID INT'); "
                        + "EXECUTE STATEMENT('alter table VENDAS add constraint FK_VENDA_ORCAMENTO_ID foreign key (VENDA_ORCAMENTO_ID) references ORCAMENTOS(ORCAMENTO_ID)'); "
                        + "END "
                        + "END;");
                
                //VENDA_PEDIDO_ELETRO_ID
                stmt.execute("EXECUTE BLOCK AS BEGIN "
                        + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'VENDA_PEDIDO_ELETRO_ID' AND RDB$RELATION_NAME = 'VENDAS')) THEN "
                        + "BEGIN "
                        + "EXECUTE STATEMENT('ALTER TABLE VENDAS ADD VENDA_PEDIDO_ELETRO_ID INT'); "
                        + "EXECUTE STATEMENT('alter table VENDAS add constraint FK_VENDA_PEDIDO_ELETRO_ID foreign key (VENDA_PEDIDO_ELETRO_ID) references PEDIDOS_ELETRONICOS(PED_ELETRO_ID)'); "
                        + "END "
                        + "END;");
                
                //VENDA_PEDIDO_MOBILE_ID
                stmt.execute("EXECUTE BLOCK AS BEGIN "
                        + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'VENDA_PEDIDO_MOBILE_ID' AND RDB$RELATION_NAME = 'VENDAS')) THEN "
                        + "BEGIN "
                        + "EXECUTE STATEMENT('ALTER TABLE VENDAS ADD VENDA_PEDIDO_MOBILE_ID INT'); "
                        + "EXECUTE STATEMENT('alter table VENDAS add constraint FK_VENDA_PEDIDO_MOBILE_ID foreign key (VENDA_PEDIDO_MOBILE_ID) references ALLENOR(PEDIDO_MOBILE_ID)'); "
                        + "END "
                        + "END;");
                
                //VENDA_NFCE_CLIENTE_NOME
                stmt.execute("EXECUTE BLOCK AS BEGIN "
                        + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'VENDA_NFCE_CLIENTE_NOME' AND RDB$RELATION_NAME = 'VENDAS')) THEN "
                        + "BEGIN "
                        + "EXECUTE STATEMENT('ALTER TABLE VENDAS ADD VENDA_NFCE_CLIENTE_NOME VARCHAR(255)'); "
                        + "END "
                        + "END;");
                
                //VENDA_NFCE_CLIENTE_CPF
                stmt.execute("EXECUTE BLOCK AS BEGIN "
                        + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'VENDA_NFCE_CLIENTE_CPF' AND RDB$RELATION_NAME = 'VENDAS')) THEN "
                        + "BEGIN "
                        + "EXECUTE STATEMENT('ALTER TABLE VENDAS ADD VENDA_NFCE_CLIENTE_CPF VARCHAR(14)'); "
                        + "END "
                        + "END;");
                
                
                //VENDA_NFCE_CLIENTE_IE
                stmt.execute("EXECUTE BLOCK AS BEGIN "
                        + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'VENDA_NFCE_CLIENTE_IE' AND RDB$RELATION_NAME = 'VENDAS')) THEN "
                        + "BEGIN "
                        + "EXECUTE STATEMENT('ALTER TABLE VENDAS ADD VENDA_NFCE_CLIENTE_IE VARCHAR(20)'); "
                        + "END "
                        + "END;");
                
                
                //VENDA_NFCE_NUMERO
                stmt.execute("EXECUTE BLOCK AS BEGIN "
                        + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'VENDA_NFCE_NUMERO' AND RDB$RELATION_NAME = 'VENDAS')) THEN "
                        + "BEGIN "
                        + "EXECUTE STATEMENT('ALTER TABLE VENDAS ADD VENDA_NFCE_NUMERO INT'); "
                        + "END "
                        + "END;");
                
                
                //VENDA_NFCE_ICMS
                stmt.execute("EXECUTE BLOCK AS BEGIN "
                        + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'VENDA_NFCE_ICMS' AND RDB$RELATION_NAME = 'VENDAS')) THEN "
                        + "BEGIN "
                        + "EXECUTE STATEMENT('ALTER TABLE VENDAS ADD VENDA_NFCE_ICMS NUMERIC(15,3)'); "
                        + "END "
                        + "END;");
                
                //VENDA_NFCE_VALOR
                stmt.execute("EXECUTE BLOCK AS BEGIN "
                        + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'VENDA_NFCE_VALOR' AND RDB$RELATION_NAME = 'VENDAS')) THEN "
                        + "BEGIN "
                        + "EXECUTE STATEMENT('ALTER TABLE VENDAS ADD VENDA_NFCE_VALOR NUMERIC(15,3)'); "
                        + "END "
                        + "END;");
                
                //VENDA_NFCE_IMPOSTOS
                stmt.execute("EXECUTE BLOCK AS BEGIN "
                        + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'VENDA_NFCE_IMPOSTOS' AND RDB$RELATION_NAME = 'VENDAS')) THEN "
                        + "BEGIN "
                        + "EXECUTE STATEMENT('ALTER TABLE VENDAS ADD VENDA_NFCE_IMPOSTOS NUMERIC(15,3)'); "
                        + "END "
                        + "END;");
                
                //VENDA_NFCE_CHAVE
                stmt.execute("EXECUTE BLOCK AS BEGIN "
                        + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'VENDA_NFCE_CHAVE' AND RDB$RELATION_NAME = 'VENDAS')) THEN "
                        + "BEGIN "
                        + "EXECUTE STATEMENT('ALTER TABLE VENDAS ADD VENDA_NFCE_CHAVE VARCHAR(44)'); "
                        + "END "
                        + "END;");
                
                //VENDA_NFCE_DH_RECEBIMENTO
                stmt.execute("EXECUTE BLOCK AS BEGIN "
                        + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'VENDA_NFCE_DH_RECEBIMENTO' AND RDB$RELATION_NAME = 'VENDAS')) THEN "
                        + "BEGIN "
                        + "EXECUTE STATEMENT('ALTER TABLE VENDAS ADD VENDA_NFCE_DH_RECEBIMENTO TIMESTAMP'); "
                        + "END "
                        + "END;");
                
                //VENDA_NFCE_PROTOCOLO
                stmt.execute("EXECUTE BLOCK AS BEGIN "
                        + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'VENDA_NFCE_PROTOCOLO' AND RDB$RELATION_NAME = 'VENDAS')) THEN "
                        + "BEGIN "
                        + "EXECUTE STATEMENT('ALTER TABLE VENDAS ADD VENDA_NFCE_PROTOCOLO VARCHAR(20)'); "
                        + "END "
                        + "END;");
                
                //VENDA_NFCE_DIG_VAL
                stmt.execute("EXECUTE BLOCK AS BEGIN "
                        + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'VENDA_NFCE_DIG_VAL' AND RDB$RELATION_NAME = 'VENDAS')) THEN "
                        + "BEGIN "
                        + "EXECUTE STATEMENT('ALTER TABLE VENDAS ADD VENDA_NFCE_DIG_VAL VARCHAR(100)'); "
                        + "END "
                        + "END;");
                
                //VENDA_NFCE_STATUS
                stmt.execute("EXECUTE BLOCK AS BEGIN "
                        + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'VENDA_NFCE_STATUS' AND RDB$RELATION_NAME = 'VENDAS')) THEN "
                        + "BEGIN "
                        + "EXECUTE STATEMENT('ALTER TABLE VENDAS ADD VENDA_NFCE_STATUS VARCHAR(50)'); "
                        + "END "
                        + "END;");
                
                //VENDA_NFCE_CANCEL_PROT
                stmt.execute("EXECUTE BLOCK AS BEGIN "
                        + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'VENDA_NFCE_CANCEL_PROT' AND RDB$RELATION_NAME = 'VENDAS')) THEN "
                        + "BEGIN "
                        + "EXECUTE STATEMENT('ALTER TABLE VENDAS ADD VENDA_NFCE_CANCEL_PROT VARCHAR(20)'); "
                        + "END "
                        + "END;");
                
                //VENDA_NFCE_CANCEL_DATE
                stmt.execute("EXECUTE BLOCK AS BEGIN "
                        + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'VENDA_NFCE_CANCEL_DATE' AND RDB$RELATION_NAME = 'VENDAS')) THEN "
                        + "BEGIN "
                        + "EXECUTE STATEMENT('ALTER TABLE VENDAS ADD VENDA_NFCE_CANCEL_DATE TIMESTAMP'); "
                        + "END "
                        + "END;");
                
                //VENDA_NFCE_QR_CODE
                stmt.execute("EXECUTE BLOCK AS BEGIN "
                        + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'VENDA_NFCE_QR_CODE' AND RDB$RELATION_NAME = 'VENDAS')) THEN "
                        + "BEGIN "
                        + "EXECUTE STATEMENT('ALTER TABLE VENDAS ADD VENDA_NFCE_QR_CODE VARCHAR(5000)'); "
                        + "END "
                        + "END;");
                
                //VENDA_NFCE_BC_ICMS
                stmt.execute("EXECUTE BLOCK AS BEGIN "
                        + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'VENDA_NFCE_BC_ICMS' AND RDB$RELATION_NAME = 'VENDAS')) THEN "
                        + "BEGIN "
                        + "EXECUTE STATEMENT('ALTER TABLE VENDAS ADD VENDA_NFCE_BC_ICMS NUMERIC(15,3)'); "
                        + "END "
                        + "END;");
                
                //VENDA_MELLETRO_FISCAL
                stmt.execute("EXECUTE BLOCK AS BEGIN "
                        + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'VENDA_MELLETRO_FISCAL' AND RDB$RELATION_NAME = 'VENDAS')) THEN "
                        + "BEGIN "
                        + "EXECUTE STATEMENT('ALTER TABLE VENDAS ADD VENDA_MELLETRO_FISCAL CHAR(1) default ''S'' NOT NULL'); "
                        + "END "
                        + "END;");
                
                //VENDA_MELLETRO_COO
                stmt.execute("EXECUTE BLOCK AS BEGIN "
                        + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'VENDA_MELLETRO_COO' AND RDB$RELATION_NAME = 'VENDAS')) THEN "
                        + "BEGIN "
                        + "EXECUTE STATEMENT('ALTER TABLE VENDAS ADD VENDA_MELLETRO_COO VARCHAR(20)'); "
                        + "END "
                        + "END;");
                
                //VENDA_MELLETRO_CCF
                stmt.execute("EXECUTE BLOCK AS BEGIN "
                        + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'VENDA_MELLETRO_CCF' AND RDB$RELATION_NAME = 'VENDAS')) THEN "
                        + "BEGIN "
                        + "EXECUTE STATEMENT('ALTER TABLE VENDAS ADD VENDA_MELLETRO_CCF VARCHAR(20)'); "
                        + "END "
                        + "END;");
                
                //VENDA_MELLETRO_SERIE_NF
                stmt.execute("EXECUTE BLOCK AS BEGIN "
                        + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'VENDA_MELLETRO_SERIE_NF' AND RDB$RELATION_NAME = 'VENDAS')) THEN "
                        + "BEGIN "
                        + "EXECUTE STATEMENT('ALTER TABLE VENDAS ADD VENDA_MELLETRO_SERIE_NF VARCHAR(20)'); "
                        + "END "
                        + "END;");
                
                //VENDA_MELLETRO_NUMERO_NF
                stmt.execute("EXECUTE BLOCK AS BEGIN "
                        + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'VENDA_MELLETRO_NUMERO_NF' AND RDB$RELATION_NAME = 'VENDAS')) THEN "
                        + "BEGIN "
                        + "EXECUTE STATEMENT('ALTER TABLE VENDAS ADD VENDA_MELLETRO_NUMERO_NF VARCHAR(20)'); "
                        + "END "
                        + "END;");
                
            } else {
                // Tabela NÃO Existe
                stmt.execute("CREATE GENERATOR GEN_VENDAS;");
                
                // Every column here has a guarded ALTER in the branch above, with the same type,
                // default and null rule. A column added on one side must also be added on the
                // other, or newly created and upgraded databases will differ. Column order is not
                // the same in both paths: VENDA_MELLETRO_FISCAL is last here but is added before
                // VENDA_MELLETRO_COO above. Rows should therefore be read by column name, not by
                // position. Quotes are single here because this text goes straight to the server.
                stmt.executeUpdate(
                        "CREATE TABLE VENDAS ("
                        + "VENDA_ID INT NOT NULL PRIMARY KEY, "
                        + "VENDA_USER_ID INT NOT NULL, "
                        + "VENDA_VENDEDOR_ID INT, "
                        + "VENDA_CLIENTE_ID INT, "
                        + "VENDA_LOCAL_ESTOQUE INT NOT NULL, "
                        + "VENDA_DATA TIMESTAMP DEFAULT current_timestamp NOT NULL, "
                        + "VENDA_VALOR NUMERIC(15,3) NOT NULL, "
                        + "VENDA_ACRESCIMO NUMERIC(15,3) NOT NULL, "
                        + "VENDA_DESCONTO NUMERIC(15,3) NOT NULL, "
                        + "VENDA_COMISSAO NUMERIC(15,3) NOT NULL, "
                        + "VENDA_SITUACAO CHAR(3) default 'AUT' NOT NULL, "
                        + "VENDA_TERMINAL CHAR(32) NOT NULL, "
                        + "VENDA_NFE_ID INT, "
                        + "VENDA_ORCAMENTO_ID INT, "
                        + "VENDA_PEDIDO_ELETRO_ID INT, "
                        + "VENDA_PEDIDO_MOBILE_ID INT, "
                        + //NFCe
                        "VENDA_NFCE_CLIENTE_NOME VARCHAR(255), "
                        + "VENDA_NFCE_CLIENTE_CPF VARCHAR(14), "
                        + "VENDA_NFCE_CLIENTE_IE VARCHAR(20), "
                        + "VENDA_NFCE_NUMERO INT, "
                        + "VENDA_NFCE_ICMS NUMERIC(15,3), "
                        + "VENDA_NFCE_VALOR NUMERIC(15,3), "
                        + "VENDA_NFCE_IMPOSTOS NUMERIC(15,3), "
                        + "VENDA_NFCE_CHAVE VARCHAR(44), "
                        + "VENDA_NFCE_DH_RECEBIMENTO TIMESTAMP, "
                        + "VENDA_NFCE_PROTOCOLO VARCHAR(20), "
                        + "VENDA_NFCE_DIG_VAL VARCHAR(100), "
                        + "VENDA_NFCE_STATUS VARCHAR(50), "
                        + "VENDA_NFCE_CANCEL_PROT VARCHAR(20), "
                        + "VENDA_NFCE_CANCEL_DATE TIMESTAMP, "
                        + "VENDA_NFCE_QR_CODE VARCHAR(5000), "
                        + "VENDA_NFCE_BC_ICMS NUMERIC(15,3), "
                        + //PAF
                        "VENDA_MELLETRO_COO VARCHAR(20), "
                        + "VENDA_MELLETRO_CCF VARCHAR(20), "
                        + "VENDA_MELLETRO_SERIE_NF VARCHAR(20), "
                        + "VENDA_MELLETRO_NUMERO_NF VARCHAR(20), "
                        + "VENDA_MELLETRO_FISCAL CHAR(1) default 'S' NOT NULL"
                        + ")");
                
                // Must run after both CREATE GENERATOR and CREATE TABLE, because the trigger body
                // names GEN_VENDAS and the VENDAS columns and is checked when it is created. The
                // trigger assigns VENDA_ID on every insert and replaces any value the insert
                // supplies. gen_id(GEN_VENDAS, 1) adds 1 to the generator and returns the result.
                // For example, with the generator at 41, the row gets VENDA_ID 42 and the
                // generator stays at 42. The branch above creates neither this generator nor this
                // trigger.
                stmt.executeUpdate(
                        "CREATE TRIGGER VENDAS_BI FOR VENDAS "
                        + "ACTIVE BEFORE INSERT POSITION 0 "
                        + "AS "
                        + "BEGIN "
                        + "new.VENDA_ID = gen_id(GEN_VENDAS, 1); "
                        + "END"
                );
                
                // These constraints need the table to exist first. They also need VENDEDORES,
                // CLIENTES, LOCAL_ESTOQUE, CONFIGURACOES, USERS, NFE_DADOS, ORCAMENTOS,
                // PEDIDOS_ELETRONICOS and ALLENOR to exist already, with the referenced key
                // columns. The first statement that throws skips all the ones after it. If VENDAS
                // remains, a later run takes the branch above, which adds a constraint only
                // together with a missing column. Constraint names match those used in the branch
                // above, so both paths produce the same names.
                stmt.executeUpdate("alter table VENDAS add constraint FK_VENDA_VENDEDOR_ID foreign key (VENDA_VENDEDOR_ID) references VENDEDORES(VENDEDOR_ID)");
                stmt.executeUpdate("alter table VENDAS add constraint FK_VENDA_CLIENTE_ID foreign key (VENDA_CLIENTE_ID) references CLIENTES(CLIENTE_ID)");
                stmt.executeUpdate("alter table VENDAS add constraint FK_VENDA_LOCAL_ESTOQUE foreign key (VENDA_LOCAL_ESTOQUE) references LOCAL_ESTOQUE(LOCAL_EST_ID)");
                // VENDA_TERMINAL is CHAR(32) NOT NULL, so every sale must carry a value matching
                // the CONFIG_MAC of an existing CONFIGURACOES row.
                stmt.executeUpdate("alter table VENDAS add constraint FK_VENDA_TERMINAL foreign key (VENDA_TERMINAL) references CONFIGURACOES(CONFIG_MAC)");
                stmt.executeUpdate("alter table VENDAS add constraint FK_VENDA_USER_ID foreign key (VENDA_USER_ID) references USERS(USER_ID)");
                // The link columns for vendedor, cliente, NF-e, orçamento and both pedido tables
                // are nullable. A NULL value is not checked against the referenced table, so a
                // sale can be stored without those links. VENDA_USER_ID and VENDA_LOCAL_ESTOQUE
                // are NOT NULL and must always point at an existing row.
                stmt.executeUpdate("alter table VENDAS add constraint FK_VENDA_NFE_ID foreign key (VENDA_NFE_ID) references NFE_DADOS(NFE_DADOS_ID)");
                stmt.executeUpdate("alter table VENDAS add constraint FK_VENDA_ORCAMENTO_ID foreign key (VENDA_ORCAMENTO_ID) references ORCAMENTOS(ORCAMENTO_ID)");
                stmt.executeUpdate("alter table VENDAS add constraint FK_VENDA_PEDIDO_ELETRO_ID foreign key (VENDA_PEDIDO_ELETRO_ID) references PEDIDOS_ELETRONICOS(PED_ELETRO_ID)");
                stmt.executeUpdate("alter table VENDAS add constraint FK_VENDA_PEDIDO_MOBILE_ID foreign key (VENDA_PEDIDO_MOBILE_ID) references ALLENOR(PEDIDO_MOBILE_ID)");
            }
        } catch (Exception ex) {
            // Any failure ends the method here: connecting, reading the catalog, or running any
            // DDL step. The remaining steps are skipped and the exception text is shown in a
            // dialog with no parent window. Nothing is rethrown, so the method returns normally
            // whether or not every step ran.
            IbrOptionpane.Show(null, ex.toString());
        }

    }

}
