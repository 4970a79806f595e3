package brinemex;

import banco_de_dados.Class_Conexao_Banco_Dados;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

import personalizados.IbrOptionpane;

/**
 * Brings the REPL_DELETE log table and the related triggers up to date on the Firebird database
 * reached through Class_Conexao_Banco_Dados. The upgrade path checks before each change, so
 * running it again on an updated database adds nothing new.
 */
public class Class_Atualizar_Tabelas_BD {

    /**
     * When REPL_DELETE is absent, this creates it. When it exists, this adds any of its four
     * columns that are missing and installs the per-table insert and delete triggers. The two
     * paths are exclusive within one call. A database that gets the table created here receives
     * the per-table triggers only on a later call, once the catalog lookup finds the table.
     */
    private void REPL_DELETE() {
        // The outer try places every resource block under one handler. A failure while opening or
        // closing the connection, statement or result set reaches the same catch as a failing SQL
        // statement.
        try {
            // The resources close in reverse order of opening: result set, then statement, then
            // connection. This holds even when a statement in the middle throws.
            try (Connection conn = Class_Conexao_Banco_Dados.GetConnection()) {
                try (Statement stmt = conn.createStatement()) {
                    // This reads Firebird's system catalog. A row comes back only when a relation
                    // named exactly REPL_DELETE, in upper case as the catalog stores it, is
                    // recorded with RDB$FLAGS equal to 1. Any other outcome takes the creation
                    // branch.
                    try (ResultSet rs = stmt.executeQuery("SELECT * FROM RDB$RELATIONS WHERE RDB$FLAGS=1 and RDB$RELATION_NAME='REPL_DELETE'")) {
                        // Only the presence of a first row matters; its columns are never read.
                        // The first stmt.execute below runs on the same Statement, and under JDBC
                        // that closes this result set. So nothing after this check may read rs.
                        if(rs.next()) {
                            //ADICIONA AS COLUNAS QUE FALTAREM NA TABELA
                            stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'REPL_DELETE_ID' AND RDB$RELATION_NAME = 'REPL_DELETE')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE REPL_DELETE ADD REPL_DELETE_ID INT NOT NULL PRIMARY KEY'); END END;");
                            // Each column is added inside an EXECUTE BLOCK guarded by a lookup in
                            // RDB$RELATION_FIELDS. A column that is already present is left alone,
                            // and the statement does not fail on a rerun. The ALTER TABLE goes
                            // through EXECUTE STATEMENT because Firebird does not accept DDL
                            // directly inside a PSQL block. The four column definitions here must
                            // stay in step with the CREATE TABLE in the other branch, names
                            // included.
                            stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'TABLE_NAME' AND RDB$RELATION_NAME = 'REPL_DELETE')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE REPL_DELETE ADD TABLE_NAME VARCHAR(255) NOT NULL'); END END;");
                            stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'COLUN_PK_NAME' AND RDB$RELATION_NAME = 'REPL_DELETE')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE REPL_DELETE ADD COLUN_PK_NAME VARCHAR(255) NOT NULL'); END END;");
                            // PARAMETER_ID is text, so the integer keys the delete triggers copy
                            // from old rows are stored in string form. The trigger block that
                            // follows is guarded only by the existence of CONTAS_PAGAS_DEL, the
                            // last trigger in the list. Once that trigger exists, the whole block
                            // is skipped, including any entry added to the list later. Each delete
                            // trigger logs the real table name, its key column name and the old
                            // key value. That table name can differ from the trigger name:
                            // FORMAS_PAG_DEL logs FORMAS_PAGAMENTO. The NFCE tables get only
                            // delete triggers and no key-filling insert trigger.
                            stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'PARAMETER_ID' AND RDB$RELATION_NAME = 'REPL_DELETE')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE REPL_DELETE ADD PARAMETER_ID VARCHAR(255) NOT NULL'); END END;");

                            //CRIA OS TRIGGERS
                            stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$TRIGGER_NAME FROM RDB$TRIGGERS WHERE RDB$TRIGGER_NAME = 'CONTAS_PAGAS_DEL')) THEN BEGIN " +
                                    //VENDAS
                                    "EXECUTE STATEMENT('CREATE OR ALTER TRIGGER CAIXA_SAQUES_BI ACTIVE BEFORE INSERT POSITION 0 AS BEGIN if(new.CAIXA_SAQ_ID is null) then new.CAIXA_SAQ_ID = CAST(CAST(gen_id(GEN_CAIXA_SAQUES, 1) as VARCHAR(50)) || (select ID from LOJA_ID) as INTEGER); END;'); " +
                                    "EXECUTE STATEMENT('CREATE OR ALTER trigger CAIXA_SAQUES_DEL for CAIXA_SAQUES active after delete position 0 AS begin insert into REPL_DELETE values(0,''CAIXA_SAQUES'', ''CAIXA_SAQ_ID'', old.CAIXA_SAQ_ID); end;'); " +
                                    "EXECUTE STATEMENT('CREATE OR ALTER TRIGGER CAIXA_DEPOSITOS_BI ACTIVE BEFORE INSERT POSITION 0 AS BEGIN if(new.CAIXA_DEP_ID is null) then new.CAIXA_DEP_ID = CAST(CAST(gen_id(GEN_CAIXA_DEPOSITOS, 1) as VARCHAR(50)) || (select ID from LOJA_ID) as INTEGER); END;'); " +
                                    "EXECUTE STATEMENT('CREATE OR ALTER trigger CAIXA_DEPOSITOS_DEL for CAIXA_DEPOSITOS active after delete position 0 AS begin insert into REPL_DELETE values(0,''CAIXA_DEPOSITOS'', ''CAIXA_DEP_ID'', old.CAIXA_DEP_ID); end;'); " +
                                    "EXECUTE STATEMENT('CREATE OR ALTER TRIGGER VENDAS_BI ACTIVE BEFORE INSERT POSITION 0 AS BEGIN if(new.VENDA_ID is null) then new.VENDA_ID = CAST(CAST(gen_id(GEN_VENDAS, 1) as VARCHAR(50)) || (select ID from LOJA_ID) as INTEGER); END;'); " +
                                    "EXECUTE STATEMENT('CREATE OR ALTER trigger VENDAS_DEL for VENDAS active after delete position 0 AS begin insert into REPL_DELETE values(0,''VENDAS'', ''VENDA_ID'', old.VENDA_ID); end;'); " +
                                    "EXECUTE STATEMENT('CREATE OR ALTER TRIGGER VENDAS_PRODUTOS_BI ACTIVE BEFORE INSERT POSITION 0 AS BEGIN if(new.VENDA_PROD_ID is null) then new.VENDA_PROD_ID = CAST(CAST(gen_id(GEN_VENDAS_PRODUTOS, 1) as VARCHAR(50)) || (select ID from LOJA_ID) as INTEGER); END;'); " +
                                    "EXECUTE STATEMENT('CREATE OR ALTER trigger VENDAS_PRODUTOS_DEL for VENDAS_PRODUTOS active after delete position 0 AS begin insert into REPL_DELETE values(0,''VENDAS_PRODUTOS'', ''VENDA_PROD_ID'', old.VENDA_PROD_ID); end;'); " +
                                    "EXECUTE STATEMENT('CREATE OR ALTER TRIGGER VENDAS_FORMAS_PAG_BI ACTIVE BEFORE INSERT POSITION 0 AS BEGIN if(new.VENDA_F_PAG_ID is null) then new.VENDA_F_PAG_ID = CAST(CAST(gen_id(GEN_VENDAS_FORMAS_PAG, 1) as VARCHAR(50)) || (select ID from LOJA_ID) as INTEGER); END;'); " +
                                    "EXECUTE STATEMENT('CREATE OR ALTER trigger VENDAS_FORMAS_PAG_DEL for VENDAS_FORMAS_PAG active after delete position 0 AS begin insert into REPL_DELETE values(0,''VENDAS_FORMAS_PAG'', ''VENDA_F_PAG_ID'', old.VENDA_F_PAG_ID); end;'); " +

                                    //CADASTROS
                                    "EXECUTE STATEMENT('CREATE OR ALTER TRIGGER VENDEDORES_BI ACTIVE BEFORE INSERT POSITION 0 AS BEGIN if(new.VENDEDOR_ID is null) then new.VENDEDOR_ID = CAST(CAST(gen_id(GEN_VENDEDORES, 1) as VARCHAR(50)) || (select ID from LOJA_ID) as INTEGER); END;'); " +
                                    "EXECUTE STATEMENT('CREATE OR ALTER trigger VENDEDORES_DEL for VENDEDORES active after delete position 0 AS begin insert into REPL_DELETE values(0,''VENDEDORES'', ''VENDEDOR_ID'', old.VENDEDOR_ID); end;'); " +
                                    "EXECUTE STATEMENT('CREATE OR ALTER TRIGGER TABELA_PRECOS_BI ACTIVE BEFORE INSERT POSITION 0 AS BEGIN if(new.TABELA_PRECO_ID is null) then new.TABELA_PRECO_ID = CAST(CAST(gen_id(GEN_TABELA_PRECOS, 1) as VARCHAR(50)) || (select ID from LOJA_ID) as INTEGER); END;'); " +
                                    "EXECUTE STATEMENT('CREATE OR ALTER trigger TABELA_PRECOS_DEL for TABELA_PRECOS active after delete position 0 AS begin insert into REPL_DELETE values(0,''TABELA_PRECOS'', ''TABELA_PRECO_ID'', old.TABELA_PRECO_ID); end;'); " +
                                    "EXECUTE STATEMENT('CREATE OR ALTER TRIGGER CLIENTES_BI ACTIVE BEFORE INSERT POSITION 0 AS BEGIN if(new.CLIENTE_ID is null) then new.CLIENTE_ID = CAST(CAST(gen_id(GEN_CLIENTES, 1) as VARCHAR(50)) || (select ID from LOJA_ID) as INTEGER); END;'); " +
                                    "EXECUTE STATEMENT('CREATE OR ALTER trigger CLIENTES_DEL for CLIENTES active after delete position 0 AS begin insert into REPL_DELETE values(0,''CLIENTES'', ''CLIENTE_ID'', old.CLIENTE_ID); end;'); " +
                                    "EXECUTE STATEMENT('CREATE OR ALTER TRIGGER FORMAS_PAG_BI ACTIVE BEFORE INSERT POSITION 0 AS BEGIN if(new.FORMA_PAG_ID is null) then new.FORMA_PAG_ID = CAST(CAST(gen_id(GEN_FORMAS_PAG, 1) as VARCHAR(50)) || (select ID from LOJA_ID) as INTEGER); END;'); " +
                                    "EXECUTE STATEMENT('CREATE OR ALTER trigger FORMAS_PAG_DEL for FORMAS_PAGAMENTO active after delete position 0 AS begin insert into REPL_DELETE values(0,''FORMAS_PAGAMENTO'', ''FORMA_PAG_ID'', old.FORMA_PAG_ID); end;'); " +
                                    "EXECUTE STATEMENT('CREATE OR ALTER TRIGGER USERS_BI ACTIVE BEFORE INSERT POSITION 0 AS BEGIN if(new.USER_ID is null) then new.USER_ID = CAST(CAST(gen_id(GEN_USERS, 1) as VARCHAR(50)) || (select ID from LOJA_ID) as INTEGER); END;'); " +
                                    "EXECUTE STATEMENT('CREATE OR ALTER trigger USERS_DEL for USERS active after delete position 0 AS begin insert into REPL_DELETE values(0,''USERS'', ''USER_ID'', old.USER_ID); end;'); " +
                                    "EXECUTE STATEMENT('CREATE OR ALTER TRIGGER PRODUTO_GRUPO_BI ACTIVE BEFORE INSERT POSITION 0 AS BEGIN if(new.PRODUTO_GRUPO_ID is null) then new.PRODUTO_GRUPO_ID = CAST(CAST(gen_id(GEN_PRODUTO_GRUPO, 1) as VARCHAR(50)) || (select ID from LOJA_ID) as INTEGER); END;'); " +
                                    "EXECUTE STATEMENT('CREATE OR ALTER trigger PRODUTO_GRUPO_DEL for PRODUTOS_GRUPOS active after delete position 0 AS begin insert into REPL_DELETE values(0,''PRODUTOS_GRUPOS'', ''PRODUTO_GRUPO_ID'', old.PRODUTO_GRUPO_ID); end;'); " +
                                    "EXECUTE STATEMENT('CREATE OR ALTER TRIGGER PRODUTO_SUBGRUPO_BI ACTIVE BEFORE INSERT POSITION 0 AS BEGIN if(new.PRODUTO_SUBGRUPO_ID is null) then new.PRODUTO_SUBGRUPO_ID = CAST(CAST(gen_id(GEN_PRODUTO_SUBGRUPO, 1) as VARCHAR(50)) || (select ID from LOJA_ID) as INTEGER); END;'); " +
                                    "EXECUTE STATEMENT('CREATE OR ALTER trigger PRODUTO_SUBGRUPO_DEL for PRODUTOS_SUBGRUPOS active after delete position 0 AS begin insert into REPL_DELETE values(0,''PRODUTOS_SUBGRUPOS'', ''PRODUTO_SUBGRUPO_ID'', old.PRODUTO_SUBGRUPO_ID); end;'); " +
                                    "EXECUTE STATEMENT('CREATE OR ALTER TRIGGER PRODUTO_UN_BI ACTIVE BEFORE INSERT POSITION 0 AS BEGIN if(new.PRODUTO_UN_ID is null) then new.PRODUTO_UN_ID = CAST(CAST(gen_id(GEN_PRODUTO_UN, 1) as VARCHAR(50)) || (select ID from LOJA_ID) as INTEGER); END;'); " +
                                    "EXECUTE STATEMENT('CREATE OR ALTER trigger PRODUTO_UN_DEL for PRODUTOS_UNIDADES active after delete position 0 AS begin insert into REPL_DELETE values(0,''PRODUTOS_UNIDADES'', ''PRODUTO_UN_ID'', old.PRODUTO_UN_ID); end;'); " +
                                    "EXECUTE STATEMENT('CREATE OR ALTER TRIGGER PRODUTOS_BI ACTIVE BEFORE INSERT POSITION 0 AS BEGIN if(new.PRODUTO_ID is null) then new.PRODUTO_ID = CAST(CAST(gen_id(GEN_PRODUTO, 1) as VARCHAR(50)) || (select ID from LOJA_ID) as INTEGER); END;'); " +
                                    "EXECUTE STATEMENT('CREATE OR ALTER trigger PRODUTOS_DEL for PRODUTOS active after delete position 0 AS begin insert into REPL_DELETE values(0,''PRODUTOS'', ''PRODUTO_ID'', old.PRODUTO_ID); end;'); " +
                                    "EXECUTE STATEMENT('CREATE OR ALTER TRIGGER PRODUTO_LOC_EST_BI ACTIVE BEFORE INSERT POSITION 0 AS BEGIN if(new.PRODUTO_LOC_EST_ID is null) then new.PRODUTO_LOC_EST_ID = CAST(CAST(gen_id(GEN_PRODUTO_LOC_EST, 1) as VARCHAR(50)) || (select ID from LOJA_ID) as INTEGER); END;'); " +
                                    "EXECUTE STATEMENT('CREATE OR ALTER trigger PRODUTO_LOC_EST_DEL for PRODUTOS_LOCAL_ESTOQUE active after delete position 0 AS begin insert into REPL_DELETE values(0,''PRODUTOS_LOCAL_ESTOQUE'', ''PRODUTO_LOC_EST_ID'', old.PRODUTO_LOC_EST_ID); end;'); " +

                                    //NFE
                                    "EXECUTE STATEMENT('CREATE OR ALTER TRIGGER NFE_DADOS_BI ACTIVE BEFORE INSERT POSITION 0 AS BEGIN if(new.NFE_DADOS_ID is null) then new.NFE_DADOS_ID = CAST(CAST(gen_id(GEN_NFE_DADOS, 1) as VARCHAR(50)) || (select ID from LOJA_ID) as INTEGER); END;');" +
                                    "EXECUTE STATEMENT('CREATE OR ALTER trigger NFE_DADOS_DEL for NFE_DADOS active after delete position 0 AS begin insert into REPL_DELETE values(0,''NFE_DADOS'', ''NFE_DADOS_ID'', old.NFE_DADOS_ID); end;'); " +

                                    //MELLETRO
                                    "EXECUTE STATEMENT('CREATE OR ALTER TRIGGER MELLETRO_DOCUMENTOS_BI ACTIVE BEFORE INSERT POSITION 0 AS BEGIN if(new.MELLETRO_DOCUMENTOS_ID is null) then new.MELLETRO_DOCUMENTOS_ID = CAST(CAST(gen_id(GEN_MELLETRO_DOCUMENTOS, 1) as VARCHAR(50)) || (select ID from LOJA_ID) as INTEGER); END;'); " +
                                    "EXECUTE STATEMENT('CREATE OR ALTER trigger MELLETRO_DOCUMENTOS_DEL for MELLETRO_DOCUMENTOS active after delete position 0 AS begin insert into REPL_DELETE values(0,''MELLETRO_DOCUMENTOS'', ''MELLETRO_DOCUMENTOS_ID'', old.MELLETRO_DOCUMENTOS_ID); end;'); " +
                                    "EXECUTE STATEMENT('CREATE OR ALTER TRIGGER MELLETRO_DOC_BASE_BI ACTIVE BEFORE INSERT POSITION 0 AS BEGIN if(new.MELLETRO_DOC_BASE_ID is null) then new.MELLETRO_DOC_BASE_ID = CAST(CAST(gen_id(GEN_MELLETRO_DOC_BASE_ID, 1) as VARCHAR(50)) || (select ID from LOJA_ID) as INTEGER); END;'); " +
                                    "EXECUTE STATEMENT('CREATE OR ALTER trigger MELLETRO_DOCUMENTO_BASE_DEL for MELLETRO_DOCUMENTO_BASE active after delete position 0 AS begin insert into REPL_DELETE values(0,''MELLETRO_DOCUMENTO_BASE'', ''MELLETRO_DOC_BASE_ID'', old.MELLETRO_DOC_BASE_ID); end;'); " +
                                    "EXECUTE STATEMENT('CREATE OR ALTER TRIGGER MELLETRO_ESTOQUE_MENSAL_BI ACTIVE BEFORE INSERT POSITION 0 AS BEGIN if(new.MELLETRO_ESTOQUE_MENSAL_ID is null) then new.MELLETRO_ESTOQUE_MENSAL_ID = CAST(CAST(gen_id(GEN_MELLETRO_ESTOQUE_MENSAL, 1) as VARCHAR(50)) || (select ID from LOJA_ID) as INTEGER); END;'); " +
                                    "EXECUTE STATEMENT('CREATE OR ALTER trigger MELLETRO_ESTOQUE_MENSAL_DEL for MELLETRO_ESTOQUE_MENSAL active after delete position 0 AS begin insert into REPL_DELETE values(0,''MELLETRO_ESTOQUE_MENSAL'', ''MELLETRO_ESTOQUE_MENSAL_ID'', old.MELLETRO_ESTOQUE_MENSAL_ID); end;'); " +
                                    "EXECUTE STATEMENT('CREATE OR ALTER TRIGGER MELLETRO_ESTOQUE_P_BI ACTIVE BEFORE INSERT POSITION 0 AS BEGIN if(new.MELLETRO_ESTOQUE_P_ID is null) then new.MELLETRO_ESTOQUE_P_ID = CAST(CAST(gen_id(GEN_MELLETRO_ESTOQUE_P, 1) as VARCHAR(50)) || (select ID from LOJA_ID) as INTEGER); END;'); " +
                                    "EXECUTE STATEMENT('CREATE OR ALTER trigger MELLETRO_ESTOQUE_P_DEL for MELLETRO_ESTOQUE_P active after delete position 0 AS begin insert into REPL_DELETE values(0,''MELLETRO_ESTOQUE_P'', ''MELLETRO_ESTOQUE_P_ID'', old.MELLETRO_ESTOQUE_P_ID); end;'); " +
                                    "EXECUTE STATEMENT('CREATE OR ALTER TRIGGER MELLETRO_REDUCAOZ_BI ACTIVE BEFORE INSERT POSITION 0 AS BEGIN if(new.MELLETRO_REDUCAOZ_ID is null) then new.MELLETRO_REDUCAOZ_ID = CAST(CAST(gen_id(GEN_MELLETRO_REDUCAOZ, 1) as VARCHAR(50)) || (select ID from LOJA_ID) as INTEGER); END;'); " +
                                    "EXECUTE STATEMENT('CREATE OR ALTER trigger MELLETRO_REDUCAOZ_DEL for MELLETRO_REDUCAOZ active after delete position 0 AS begin insert into REPL_DELETE values(0,''MELLETRO_REDUCAOZ'', ''MELLETRO_REDUCAOZ_ID'', old.MELLETRO_REDUCAOZ_ID); end;'); " +
                                    "EXECUTE STATEMENT('CREATE OR ALTER TRIGGER MELLETRO_REDUCAOZ_TOT_BI ACTIVE BEFORE INSERT POSITION 0 AS BEGIN if(new.MELLETRO_REDUCAOZ_TOT_ID is null) then new.MELLETRO_REDUCAOZ_TOT_ID = CAST(CAST(gen_id(GEN_MELLETRO_REDUCAOZ_TOT, 1) as VARCHAR(50)) || (select ID from LOJA_ID) as INTEGER); END;'); " +
                                    "EXECUTE STATEMENT('CREATE OR ALTER trigger MELLETRO_REDUCAOZ_TOT_DEL for MELLETRO_REDUCAOZ_TOT active after delete position 0 AS begin insert into REPL_DELETE values(0,''MELLETRO_REDUCAOZ_TOT'', ''MELLETRO_REDUCAOZ_TOT_ID'', old.MELLETRO_REDUCAOZ_TOT_ID); end;'); " +
                                    "EXECUTE STATEMENT('CREATE OR ALTER TRIGGER MELLETRO_REGISTROS_A2_BI ACTIVE BEFORE INSERT POSITION 0 AS BEGIN if(new.MELLETRO_A2_ID is null) then new.MELLETRO_A2_ID = CAST(CAST(gen_id(GEN_MELLETRO_REGISTROS_A2, 1) as VARCHAR(50)) || (select ID from LOJA_ID) as INTEGER); END;'); " +
                                    "EXECUTE STATEMENT('CREATE OR ALTER trigger MELLETRO_REGISTROS_A2_DEL for MELLETRO_REGISTROS_A2 active after delete position 0 AS begin insert into REPL_DELETE values(0,''MELLETRO_REGISTROS_A2'', ''MELLETRO_A2_ID'', old.MELLETRO_A2_ID); end;'); " +
                                    "EXECUTE STATEMENT('CREATE OR ALTER TRIGGER MELLETRO_REGISTROS_E2_BI ACTIVE BEFORE INSERT POSITION 0 AS BEGIN if(new.MELLETRO_E2_ID is null) then new.MELLETRO_E2_ID = CAST(CAST(gen_id(GEN_MELLETRO_REGISTROS_E2, 1) as VARCHAR(50)) || (select ID from LOJA_ID) as INTEGER); END;'); " +
                                    "EXECUTE STATEMENT('CREATE OR ALTER trigger MELLETRO_REGISTROS_E2_DEL for MELLETRO_REGISTROS_E2 active after delete position 0 AS begin insert into REPL_DELETE values(0,''MELLETRO_REGISTROS_E2'', ''MELLETRO_E2_ID'', old.MELLETRO_E2_ID); end;'); " +
                                    "EXECUTE STATEMENT('CREATE OR ALTER TRIGGER MELLETRO_REGISTROS_H2_BI ACTIVE BEFORE INSERT POSITION 0 AS BEGIN if(new.MELLETRO_H2_ID is null) then new.MELLETRO_H2_ID = CAST(CAST(gen_id(GEN_MELLETRO_REGISTROS_H2, 1) as VARCHAR(50)) || (select ID from LOJA_ID) as INTEGER); END;'); " +
                                    "EXECUTE STATEMENT('CREATE OR ALTER trigger MELLETRO_REGISTROS_H2_DEL for MELLETRO_REGISTROS_H2 active after delete position 0 AS begin insert into REPL_DELETE values(0,''MELLETRO_REGISTROS_H2'', ''MELLETRO_H2_ID'', old.MELLETRO_H2_ID); end;'); " +
                                    "EXECUTE STATEMENT('CREATE OR ALTER TRIGGER MELLETRO_REGISTROS_J1_BI ACTIVE BEFORE INSERT POSITION 0 AS BEGIN if(new.MELLETRO_J1_ID is null) then new.MELLETRO_J1_ID = CAST(CAST(gen_id(GEN_MELLETRO_REGISTROS_J1, 1) as VARCHAR(50)) || (select ID from LOJA_ID) as INTEGER); END;'); " +
                                    "EXECUTE STATEMENT('CREATE OR ALTER trigger MELLETRO_REGISTROS_J1_DEL for MELLETRO_REGISTROS_J1 active after delete position 0 AS begin insert into REPL_DELETE values(0,''MELLETRO_REGISTROS_J1'', ''MELLETRO_J1_ID'', old.MELLETRO_J1_ID); end;'); " +
                                    "EXECUTE STATEMENT('CREATE OR ALTER TRIGGER MELLETRO_REGISTROS_J2_BI ACTIVE BEFORE INSERT POSITION 0 AS BEGIN if(new.MELLETRO_J2_ID is null) then new.MELLETRO_J2_ID = CAST(CAST(gen_id(GEN_MELLETRO_REGISTROS_J2, 1) as VARCHAR(50)) || (select ID from LOJA_ID) as INTEGER); END;'); " +
                                    "EXECUTE STATEMENT('CREATE OR ALTER trigger MELLETRO_REGISTROS_J2_DEL for MELLETRO_REGISTROS_J2 active after delete position 0 AS begin insert into REPL_DELETE values(0,''MELLETRO_REGISTROS_J2'', ''MELLETRO_J2_ID'', old.MELLETRO_J2_ID); end;'); " +
                                    "EXECUTE STATEMENT('CREATE OR ALTER TRIGGER MELLETRO_REGISTROS_P2_BI ACTIVE BEFORE INSERT POSITION 0 AS BEGIN if(new.MELLETRO_P2_ID is null) then new.MELLETRO_P2_ID = CAST(CAST(gen_id(GEN_MELLETRO_REGISTROS_P2, 1) as VARCHAR(50)) || (select ID from LOJA_ID) as INTEGER); END;'); " +
                                    "EXECUTE STATEMENT('CREATE OR ALTER trigger MELLETRO_REGISTROS_P2_DEL for MELLETRO_REGISTROS_P2 active after delete position 0 AS begin insert into REPL_DELETE values(0,''MELLETRO_REGISTROS_P2'', ''MELLETRO_P2_ID'', old.MELLETRO_P2_ID); end;'); " +
                                    "EXECUTE STATEMENT('CREATE OR ALTER TRIGGER MELLETRO_REGISTROS_R04_BI ACTIVE BEFORE INSERT POSITION 0 AS BEGIN if(new.MELLETRO_R04_ID is null) then new.MELLETRO_R04_ID = CAST(CAST(gen_id(GEN_MELLETRO_REGISTROS_R04, 1) as VARCHAR(50)) || (select ID from LOJA_ID) as INTEGER); END;'); " +
                                    "EXECUTE STATEMENT('CREATE OR ALTER trigger MELLETRO_REGISTROS_R04_DEL for MELLETRO_REGISTROS_R04 active after delete position 0 AS begin insert into REPL_DELETE values(0,''MELLETRO_REGISTROS_R04'', ''MELLETRO_R04_ID'', old.MELLETRO_R04_ID); end;'); " +
                                    "EXECUTE STATEMENT('CREATE OR ALTER TRIGGER MELLETRO_REGISTROS_R05_BI ACTIVE BEFORE INSERT POSITION 0 AS BEGIN if(new.MELLETRO_R05_ID is null) then new.MELLETRO_R05_ID = CAST(CAST(gen_id(GEN_MELLETRO_REGISTROS_R05, 1) as VARCHAR(50)) || (select ID from LOJA_ID) as INTEGER); END;'); " +
                                    "EXECUTE STATEMENT('CREATE OR ALTER trigger MELLETRO_REGISTROS_R05_DEL for MELLETRO_REGISTROS_R05 active after delete position 0 AS begin insert into REPL_DELETE values(0,''MELLETRO_REGISTROS_R05'', ''MELLETRO_R05_ID'', old.MELLETRO_R05_ID); end;'); " +
                                    "EXECUTE STATEMENT('CREATE OR ALTER TRIGGER MELLETRO_REGISTROS_R07_BI ACTIVE BEFORE INSERT POSITION 0 AS BEGIN if(new.MELLETRO_R07_ID is null) then new.MELLETRO_R07_ID = CAST(CAST(gen_id(GEN_MELLETRO_REGISTROS_R07, 1) as VARCHAR(50)) || (select ID from LOJA_ID) as INTEGER); END;'); " +
                                    "EXECUTE STATEMENT('CREATE OR ALTER trigger MELLETRO_REGISTROS_R07_DEL for MELLETRO_REGISTROS_R07 active after delete position 0 AS begin insert into REPL_DELETE values(0,''MELLETRO_REGISTROS_R07'', ''MELLETRO_R07_ID'', old.MELLETRO_R07_ID); end;'); " +

                                    //REGISTROS
                                    "EXECUTE STATEMENT('CREATE OR ALTER TRIGGER REGISTER_HASH_BI ACTIVE BEFORE INSERT POSITION 0 AS BEGIN if(new.REGISTER_HASH_ID is null) then new.REGISTER_HASH_ID = CAST(CAST(gen_id(GEN_REGISTER_HASH_ID, 1) as VARCHAR(50)) || (select ID from LOJA_ID) as INTEGER); END;'); " +
                                    "EXECUTE STATEMENT('CREATE OR ALTER trigger REGISTER_HASH_DEL for REGISTER_HASH active after delete position 0 AS begin insert into REPL_DELETE values(0,''REGISTER_HASH'', ''REGISTER_HASH_ID'', old.REGISTER_HASH_ID); end;'); " +

                                    //COMPRAS
                                    "EXECUTE STATEMENT('CREATE OR ALTER TRIGGER COMPRAS_BI ACTIVE BEFORE INSERT POSITION 0 AS BEGIN if(new.COMPRA_ID is null) then new.COMPRA_ID = CAST(CAST(gen_id(GEN_COMPRAS, 1) as VARCHAR(50)) || (select ID from LOJA_ID) as INTEGER); END;'); " +
                                    "EXECUTE STATEMENT('CREATE OR ALTER trigger COMPRAS_DEL for COMPRAS active after delete position 0 AS begin insert into REPL_DELETE values(0,''COMPRAS'', ''COMPRA_ID'', old.COMPRA_ID); end;'); " +
                                    "EXECUTE STATEMENT('CREATE OR ALTER TRIGGER COMPRAS_CANCEL_BI ACTIVE BEFORE INSERT POSITION 0 AS BEGIN if(new.COMPRA_CANC_ID is null) then new.COMPRA_CANC_ID = CAST(CAST(gen_id(GEN_COMPRAS_CANCEL, 1) as VARCHAR(50)) || (select ID from LOJA_ID) as INTEGER); END;'); " +
                                    "EXECUTE STATEMENT('CREATE OR ALTER trigger COMPRAS_CANCEL_DEL for COMPRAS_CANCELADAS active after delete position 0 AS begin insert into REPL_DELETE values(0,''COMPRAS_CANCELADAS'', ''COMPRA_CANC_ID'', old.COMPRA_CANC_ID); end;'); " +
                                    "EXECUTE STATEMENT('CREATE OR ALTER TRIGGER COMPRAS_PRODUTOS_BI ACTIVE BEFORE INSERT POSITION 0 AS BEGIN if(new.COMPRA_PROD_ID is null) then new.COMPRA_PROD_ID = CAST(CAST(gen_id(GEN_COMPRAS_PRODUTOS, 1) as VARCHAR(50)) || (select ID from LOJA_ID) as INTEGER); END;'); " +
                                    "EXECUTE STATEMENT('CREATE OR ALTER trigger COMPRAS_PRODUTOS_DEL for COMPRAS_PRODUTOS active after delete position 0 AS begin insert into REPL_DELETE values(0,''COMPRAS_PRODUTOS'', ''COMPRA_PROD_ID'', old.COMPRA_PROD_ID); end;'); " +
                                    "EXECUTE STATEMENT('CREATE OR ALTER TRIGGER FORNECEDORES_BI ACTIVE BEFORE INSERT POSITION 0 AS BEGIN if(new.FORNECEDOR_ID is null) then new.FORNECEDOR_ID = CAST(CAST(gen_id(GEN_FORNECEDORES, 1) as VARCHAR(50)) || (select ID from LOJA_ID) as INTEGER); END;'); " +
                                    "EXECUTE STATEMENT('CREATE OR ALTER trigger FORNECEDORES_DEL for FORNECEDORES active after delete position 0 AS begin insert into REPL_DELETE values(0,''FORNECEDORES'', ''FORNECEDOR_ID'', old.FORNECEDOR_ID); end;'); " +

                                    //NFCE
                                    "EXECUTE STATEMENT('CREATE OR ALTER trigger NFCE_DADOS_DEL for NFCE_DADOS active after delete position 0 AS begin insert into REPL_DELETE values(0,''NFCE_DADOS'', ''NFCE_DADOS_ID'', old.NFCE_DADOS_ID); end;'); " +
                                    "EXECUTE STATEMENT('CREATE OR ALTER trigger NFCE_DESTINATARIO_DEL for NFCE_DESTINATARIO active after delete position 0 AS begin insert into REPL_DELETE values(0,''NFCE_DESTINATARIO'', ''NFCE_DEST_ID'', old.NFCE_DEST_ID); end;'); " +
                                    "EXECUTE STATEMENT('CREATE OR ALTER trigger NFCE_EMISSOR_DEL for NFCE_EMISSOR active after delete position 0 AS begin insert into REPL_DELETE values(0,''NFCE_EMISSOR'', ''NFCE_EMISSOR_ID'', old.NFCE_EMISSOR_ID); end;'); " +
                                    "EXECUTE STATEMENT('CREATE OR ALTER trigger NFCE_PRODUTOS_DEL for NFCE_PRODUTOS active after delete position 0 AS begin insert into REPL_DELETE values(0,''NFCE_PRODUTOS'', ''NFCE_PROD_REF_ID'', old.NFCE_PROD_REF_ID); end;'); " +
                                    "EXECUTE STATEMENT('CREATE OR ALTER trigger NFCE_STATUS_DEL for NFCE_STATUS active after delete position 0 AS begin insert into REPL_DELETE values(0,''NFCE_STATUS'', ''NFCE_STATUS_ID'', old.NFCE_STATUS_ID); end;'); " +
                                    "EXECUTE STATEMENT('CREATE OR ALTER trigger NFCE_TOTAIS_DEL for NFCE_TOTAIS active after delete position 0 AS begin insert into REPL_DELETE values(0,''NFCE_TOTAIS'', ''NFCE_TOT_ID'', old.NFCE_TOT_ID); end;'); " +

                                    //CONTAS RECEBER/PAGAR
                                    "EXECUTE STATEMENT('CREATE OR ALTER TRIGGER CONTAS_RECEBER_BI ACTIVE BEFORE INSERT POSITION 0 AS BEGIN if(new.CONTA_REC_ID is null) then new.CONTA_REC_ID = CAST(CAST(gen_id(GEN_CONTAS_REC, 1) as VARCHAR(50)) || (select ID from LOJA_ID) as INTEGER); END;'); " +
                                    "EXECUTE STATEMENT('CREATE OR ALTER trigger CONTAS_RECEBER_DEL for CONTAS_RECEBER active after delete position 0 AS begin insert into REPL_DELETE values(0,''CONTAS_RECEBER'', ''CONTA_REC_ID'', old.CONTA_REC_ID); end;'); " +
                                    "EXECUTE STATEMENT('CREATE OR ALTER TRIGGER CONTAS_REC_ESTOR_BI ACTIVE BEFORE INSERT POSITION 0 AS BEGIN if(new.CONTA_REC_ESTOR_ID is null) then new.CONTA_REC_ESTOR_ID = CAST(CAST(gen_id(GEN_CONTAS_REC_ESTOR, 1) as VARCHAR(50)) || (select ID from LOJA_ID) as INTEGER); END;'); " +
                                    "EXECUTE STATEMENT('CREATE OR ALTER trigger CONTAS_REC_ESTOR_DEL for CONTAS_RECEBER_ESTOR active after delete position 0 AS begin insert into REPL_DELETE values(0,''CONTAS_RECEBER_ESTOR'', ''CONTA_REC_ESTOR_ID'', old.CONTA_REC_ESTOR_ID); end;'); " +
                                    "EXECUTE STATEMENT('CREATE OR ALTER TRIGGER CONTAS_REC_REMOV_BI ACTIVE BEFORE INSERT POSITION 0 AS BEGIN if(new.CONTA_REC_REMOV_ID is null) then new.CONTA_REC_REMOV_ID = CAST(CAST(gen_id(GEN_CONTAS_REC_REMOV, 1) as VARCHAR(50)) || (select ID from LOJA_ID) as INTEGER); END;'); " +
                                    "EXECUTE STATEMENT('CREATE OR ALTER trigger CONTAS_REC_REMOV_DEL for CONTAS_RECEBER_REMOV active after delete position 0 AS begin insert into REPL_DELETE values(0,''CONTAS_RECEBER_REMOV'', ''CONTA_REC_REMOV_ID'', old.CONTA_REC_REMOV_ID); end;'); " +
                                    "EXECUTE STATEMENT('CREATE OR ALTER TRIGGER NORLAREN_BI ACTIVE BEFORE INSERT POSITION 0 AS BEGIN if(new.CONTA_REC_HIST_ID is null) then new.CONTA_REC_HIST_ID = CAST(CAST(gen_id(GEN_CONTAS_REC_HIST, 1) as VARCHAR(50)) || (select ID from LOJA_ID) as INTEGER); END;'); " +
                                    "EXECUTE STATEMENT('CREATE OR ALTER trigger NORLAREN_DEL for NORLAREN active after delete position 0 AS begin insert into REPL_DELETE values(0,''NORLAREN'', ''CONTA_REC_HIST_ID'', old.CONTA_REC_HIST_ID); end;'); " +
                                    "EXECUTE STATEMENT('CREATE OR ALTER TRIGGER CAIXA_FECHAMENTO_BI ACTIVE BEFORE INSERT POSITION 0 AS BEGIN if(new.CAIXA_FECH_ID is null) then new.CAIXA_FECH_ID = CAST(CAST(gen_id(GEN_CAIXA_FECHAMENTO, 1) as VARCHAR(50)) || (select ID from LOJA_ID) as INTEGER); END;'); " +
                                    "EXECUTE STATEMENT('CREATE OR ALTER trigger CAIXA_FECHAMENTO_DEL for CAIXA_FECHAMENTO active after delete position 0 AS begin insert into REPL_DELETE values(0,''CAIXA_FECHAMENTO'', ''CAIXA_FECH_ID'', old.CAIXA_FECH_ID); end;'); " +
                                    "EXECUTE STATEMENT('CREATE OR ALTER TRIGGER PRODUTOS_AGREGADOS_BI ACTIVE BEFORE INSERT POSITION 0 AS BEGIN if(new.PROD_AGREGADO_ID is null) then new.PROD_AGREGADO_ID = CAST(CAST(gen_id(GEN_PRODUTOS_AGREGADOS, 1) as VARCHAR(50)) || (select ID from LOJA_ID) as INTEGER); END;'); " +
                                    "EXECUTE STATEMENT('CREATE OR ALTER trigger PRODUTOS_AGREGADOS_DEL for PRODUTOS_AGREGADOS active after delete position 0 AS begin insert into REPL_DELETE values(0,''PRODUTOS_AGREGADOS'', ''PROD_AGREGADO_ID'', old.PROD_AGREGADO_ID); end;'); " +
                                    "EXECUTE STATEMENT('CREATE OR ALTER TRIGGER PRODUTOS_AGREGADOS_SUB_BI ACTIVE BEFORE INSERT POSITION 0 AS BEGIN if(new.PROD_AGREGADO_SUB_ID is null) then new.PROD_AGREGADO_SUB_ID = CAST(CAST(gen_id(GEN_PRODUTOS_AGREGADOS_SUB, 1) as VARCHAR(50)) || (select ID from LOJA_ID) as INTEGER); END;'); " +
                                    "EXECUTE STATEMENT('CREATE OR ALTER trigger PRODUTOS_AGREGADOS_SUB_DEL for PRODUTOS_AGREGADOS_SUB active after delete position 0 AS begin insert into REPL_DELETE values(0,''PRODUTOS_AGREGADOS_SUB'', ''PROD_AGREGADO_SUB_ID'', old.PROD_AGREGADO_SUB_ID); end;'); " +
                                    "EXECUTE STATEMENT('CREATE OR ALTER TRIGGER CONTAS_PAGAR_BI ACTIVE BEFORE INSERT POSITION 0 AS BEGIN if(new.CONTA_PAG_ID is null) then new.CONTA_PAG_ID = CAST(CAST(gen_id(GEN_CONTAS_PAG, 1) as VARCHAR(50)) || (select ID from LOJA_ID) as INTEGER); END;'); " +
                                    "EXECUTE STATEMENT('CREATE OR ALTER trigger CONTAS_PAGAR_DEL for CONTAS_PAGAR active after delete position 0 AS begin insert into REPL_DELETE values(0,''CONTAS_PAGAR'', ''CONTA_PAG_ID'', old.CONTA_PAG_ID); end;'); " +
                                    "EXECUTE STATEMENT('CREATE OR ALTER TRIGGER CONTAS_PAG_ESTOR_BI ACTIVE BEFORE INSERT POSITION 0 AS BEGIN if(new.CONTA_PAG_ESTOR_ID is null) then new.CONTA_PAG_ESTOR_ID = CAST(CAST(gen_id(GEN_CONTAS_PAG_ESTOR, 1) as VARCHAR(50)) || (select ID from LOJA_ID) as INTEGER); END;'); " +
                                    "EXECUTE STATEMENT('CREATE OR ALTER trigger CONTAS_PAG_ESTOR_DEL for CONTAS_PAGAR_ESTOR active after delete position 0 AS begin insert into REPL_DELETE values(0,''CONTAS_PAGAR_ESTOR'', ''CONTA_PAG_ESTOR_ID'', old.CONTA_PAG_ESTOR_ID); end;'); " +
                                    "EXECUTE STATEMENT('CREATE OR ALTER TRIGGER CONTAS_PAG_REMOV_BI ACTIVE BEFORE INSERT POSITION 0 AS BEGIN if(new.CONTA_PAG_REMOV_ID is null) then new.CONTA_PAG_REMOV_ID = CAST(CAST(gen_id(GEN_CONTAS_PAG_REMOV, 1) as VARCHAR(50)) || (select ID from LOJA_ID) as INTEGER); END;'); " +
                                    "EXECUTE STATEMENT('CREATE OR ALTER trigger CONTAS_PAG_REMOV_DEL for CONTAS_PAGAR_REMOV active after delete position 0 AS begin insert into REPL_DELETE values(0,''CONTAS_PAGAR_REMOV'', ''CONTA_PAG_REMOV_ID'', old.CONTA_PAG_REMOV_ID); end;'); " +
                                    "EXECUTE STATEMENT('CREATE OR ALTER TRIGGER CONTAS_PAGAS_BI ACTIVE BEFORE INSERT POSITION 0 AS BEGIN if(new.CONTA_PAG_HIST_ID is null) then new.CONTA_PAG_HIST_ID = CAST(CAST(gen_id(GEN_CONTAS_PAG_HIST, 1) as VARCHAR(50)) || (select ID from LOJA_ID) as INTEGER); END;'); " +
                                    "EXECUTE STATEMENT('CREATE OR ALTER trigger CONTAS_PAGAS_DEL for CONTAS_PAGAS active after delete position 0 AS begin insert into REPL_DELETE values(0,''CONTAS_PAGAS'', ''CONTA_PAG_HIST_ID'', old.CONTA_PAG_HIST_ID); end;'); " +

                                    "END END;");
                        } else {
                            // The generator is created before the trigger below because that
                            // trigger calls gen_id on it and cannot be compiled without it. There
                            // is no existence check here. If GEN_REPL_DELETE already exists while
                            // the table does not, this statement fails, the handler catches it,
                            // and the table and trigger are not created.
                            stmt.execute("CREATE GENERATOR GEN_REPL_DELETE;");

                            // This creates the same four columns the upgrade branch adds.
                            // REPL_DELETE_ID is a NOT NULL primary key, and the trigger created
                            // next always sets it, so inserters need not supply a unique value.
                            stmt.executeUpdate("CREATE TABLE REPL_DELETE ("
                                    + "REPL_DELETE_ID INT NOT NULL PRIMARY KEY, "
                                    + "TABLE_NAME VARCHAR(255) NOT NULL, "
                                    + "COLUN_PK_NAME VARCHAR(255) NOT NULL, "
                                    + "PARAMETER_ID VARCHAR(255) NOT NULL)");
                            // The assignment is unconditional, so whatever the inserter supplies
                            // for REPL_DELETE_ID is replaced, including the placeholder 0 that
                            // every delete trigger passes. The key is the next GEN_REPL_DELETE
                            // value followed by the digits of LOJA_ID.ID, read as an integer. For
                            // example, a generator value of 57 and a store ID of 2 give '57' ||
                            // '2' = '572', so the key is 572. The joined digits must fit in
                            // INTEGER, at most 2147483647, or the cast raises an error and the
                            // insert fails. LOJA_ID must hold exactly one row. With no row the
                            // concatenation is null and so is the key. With several rows the
                            // subselect fails. The per-table insert triggers created in the other
                            // branch use the same formula, but they assign only when the key
                            // arrives null.
                            stmt.executeUpdate("CREATE TRIGGER REPL_DELETE_BI0 FOR REPL_DELETE ACTIVE BEFORE INSERT POSITION 0 AS BEGIN new.REPL_DELETE_ID = CAST(CAST(gen_id(GEN_REPL_DELETE, 1) as VARCHAR(50)) || (select ID from LOJA_ID) as INTEGER); "
                                    + "END");
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any failure ends the method here, including one partway through the trigger block.
            // The stack trace goes to standard error. The method then returns normally, so the
            // caller gets no signal that the update did not complete.
            e.printStackTrace();
            // The dialog has no parent window. Its text is e.toString(), which carries the
            // exception class name as well as its message.
            IbrOptionpane.Show(null, e.toString());
        }
    }
}
