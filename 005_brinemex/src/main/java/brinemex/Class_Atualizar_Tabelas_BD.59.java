package brinemex;

import banco_de_dados.Class_Conexao_Banco_Dados;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import personalizados.IbrOptionpane;

/**
 * Brings database tables up to the layout the program expects. It checks the system tables
 * RDB$RELATIONS and RDB$RELATION_FIELDS and adds only what is missing, so it can run against both
 * new and already updated databases.
 */
public class Class_Atualizar_Tabelas_BD {
    
    /*
     * Checks the access-control table: if it exists, adds its missing columns (and the user constraint);
     * otherwise creates it and inserts one row for every user.
     */
    private void DALRENEX() {
        // A single catch covers both the schema step and the seeding step, so a failure in either
        // one ends the whole method.
        try {
            // True only when this call created the table; it decides whether one row per user is
            // inserted afterwards.
            boolean info = false;
            // RDB$FLAGS=1 is part of the match, so a relation row named DALRENEX with any
            // other flag value does not count as present, and the create branch runs instead.
            // Unquoted names are stored upper-case in the system tables, so the literal must stay
            // upper-case to match.
            try (
                Connection conn = Class_Conexao_Banco_Dados.GetConnection();
                Statement stmt = conn.createStatement();
                ResultSet rs = stmt.executeQuery("SELECT * FROM RDB$RELATIONS WHERE RDB$FLAGS=1 and RDB$RELATION_NAME='DALRENEX'");){
                    // One matching system-table row is enough to treat the table as existing; its
                    // content is not read further.
                    if(rs.next() == true){
                        // Running another statement on this Statement implicitly closes rs, as
                        // JDBC requires of every execute call. That is harmless here only because
                        // rs.next() has already been read and rs is not used again. DDL cannot run
                        // directly inside PSQL, so each ALTER is wrapped in EXECUTE STATEMENT
                        // inside an EXECUTE BLOCK. The foreign key sits inside the same IF as the
                        // ACES_USER column, so it is added only when that column is added. A table
                        // that already has ACES_USER but lacks FK_ACESSO_USER keeps lacking it
                        // after this step.
                        stmt.execute("EXECUTE BLOCK AS BEGIN "
                                    + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'ACES_USER' AND RDB$RELATION_NAME = 'DALRENEX'))"
                                    + " THEN BEGIN "
                                    + "EXECUTE STATEMENT('ALTER TABLE DALRENEX ADD ACES_USER INT NOT NULL'); "
                                    + "EXECUTE STATEMENT('alter table DALRENEX add constraint FK_ACESSO_USER foreign key (ACES_USER) "
                                    + "references USERS(USER_ID)');"
                                    + " END "
                                    + "END;");
                        // Every block from here on follows one pattern. It looks the column up in
                        // RDB$RELATION_FIELDS for DALRENEX and adds it only when absent, so
                        // the whole sequence can run on every start without failing on columns
                        // that already exist. Inside the EXECUTE STATEMENT literal the doubled
                        // quotes collapse, so ''S'' reaches the ALTER as 'S'. Each block is its
                        // own round trip, and the first one that throws skips all later ones. A
                        // column added here must also appear in the CREATE TABLE list below with
                        // the same name, type and default, or fresh and upgraded databases end up
                        // with different layouts.
                        stmt.execute("EXECUTE BLOCK AS BEGIN "
                                + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'ACES_BOLETOS' "
                                + "AND RDB$RELATION_NAME = 'DALRENEX')) THEN BEGIN "
                                + "EXECUTE STATEMENT('ALTER TABLE DALRENEX ADD ACES_BOLETOS CHAR(1) default ''S'' NOT NULL'); "
                                + "END END;");
                        stmt.execute("EXECUTE BLOCK AS BEGIN "
                                + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'ACES_INGRESSOS' "
                                + "AND RDB$RELATION_NAME = 'DALRENEX')) THEN BEGIN "
                                + "EXECUTE STATEMENT('ALTER TABLE DALRENEX ADD ACES_INGRESSOS CHAR(1) default ''S'' NOT NULL'); "
                                + "END END;");
                        stmt.execute("EXECUTE BLOCK AS BEGIN "
                                + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'ACES_BOLETOS_GERAR' "
                                + "AND RDB$RELATION_NAME = 'DALRENEX')) THEN BEGIN "
                                + "EXECUTE STATEMENT('ALTER TABLE DALRENEX ADD ACES_BOLETOS_GERAR CHAR(1) default ''S'' NOT NULL'); "
                                + "END END;");
                        stmt.execute("EXECUTE BLOCK AS BEGIN "
                                + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'ACES_BOLETOS_REMOVE' "
                                + "AND RDB$RELATION_NAME = 'DALRENEX')) THEN BEGIN "
                                + "EXECUTE STATEMENT('ALTER TABLE DALRENEX ADD ACES_BOLETOS_REMOVE CHAR(1) default ''S'' NOT NULL'); "
                                + "END END;");
                        stmt.execute("EXECUTE BLOCK AS BEGIN "
                                + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'ACES_BOLETOS_ARQUIVO' "
                                + "AND RDB$RELATION_NAME = 'DALRENEX')) THEN BEGIN "
                                + "EXECUTE STATEMENT('ALTER TABLE DALRENEX ADD ACES_BOLETOS_ARQUIVO CHAR(1) default ''S'' NOT NULL'); "
                                + "END END;");
                        stmt.execute("EXECUTE BLOCK AS BEGIN "
                                + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'ACES_BOLETOS_CONTAS' "
                                + "AND RDB$RELATION_NAME = 'DALRENEX')) THEN BEGIN "
                                + "EXECUTE STATEMENT('ALTER TABLE DALRENEX ADD ACES_BOLETOS_CONTAS CHAR(1) default ''S'' NOT NULL'); "
                                + "END END;");
                        stmt.execute("EXECUTE BLOCK AS BEGIN "
                                + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'ACES_CTE' "
                                + "AND RDB$RELATION_NAME = 'DALRENEX')) THEN BEGIN "
                                + "EXECUTE STATEMENT('ALTER TABLE DALRENEX ADD ACES_CTE CHAR(1) default ''S'' NOT NULL'); "
                                + "END END;");
                        stmt.execute("EXECUTE BLOCK AS BEGIN "
                                + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'ACES_CTE_CANCEL' "
                                + "AND RDB$RELATION_NAME = 'DALRENEX')) THEN BEGIN "
                                + "EXECUTE STATEMENT('ALTER TABLE DALRENEX ADD ACES_CTE_CANCEL CHAR(1) default ''S'' NOT NULL'); "
                                + "END END;");
                        stmt.execute("EXECUTE BLOCK AS BEGIN "
                                + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'ACES_CTE_CORRECAO' "
                                + "AND RDB$RELATION_NAME = 'DALRENEX')) THEN BEGIN "
                                + "EXECUTE STATEMENT('ALTER TABLE DALRENEX ADD ACES_CTE_CORRECAO CHAR(1) default ''S'' NOT NULL'); "
                                + "END END;");
                        stmt.execute("EXECUTE BLOCK AS BEGIN "
                                + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'ACES_CTE_IMPRIMIR' "
                                + "AND RDB$RELATION_NAME = 'DALRENEX')) THEN BEGIN "
                                + "EXECUTE STATEMENT('ALTER TABLE DALRENEX ADD ACES_CTE_IMPRIMIR CHAR(1) default ''S'' NOT NULL'); "
                                + "END END;");
                        stmt.execute("EXECUTE BLOCK AS BEGIN "
                                + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'ACES_CAIXA' "
                                + "AND RDB$RELATION_NAME = 'DALRENEX')) THEN BEGIN "
                                + "EXECUTE STATEMENT('ALTER TABLE DALRENEX ADD ACES_CAIXA CHAR(1) default ''S'' NOT NULL'); "
                                + "END END;");
                        stmt.execute("EXECUTE BLOCK AS BEGIN "
                                + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'ACES_CAIXA_SAQUE' "
                                + "AND RDB$RELATION_NAME = 'DALRENEX')) THEN BEGIN "
                                + "EXECUTE STATEMENT('ALTER TABLE DALRENEX ADD ACES_CAIXA_SAQUE CHAR(1) default ''S'' NOT NULL'); "
                                + "END END;");
                        stmt.execute("EXECUTE BLOCK AS BEGIN "
                                + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'ACES_CAIXA_DEPOSITO' "
                                + "AND RDB$RELATION_NAME = 'DALRENEX')) THEN BEGIN "
                                + "EXECUTE STATEMENT('ALTER TABLE DALRENEX ADD ACES_CAIXA_DEPOSITO CHAR(1) default ''S'' NOT NULL'); "
                                + "END END;");
                        stmt.execute("EXECUTE BLOCK AS BEGIN "
                                + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'ACES_CAIXA_ESTORNO' "
                                + "AND RDB$RELATION_NAME = 'DALRENEX')) THEN BEGIN "
                                + "EXECUTE STATEMENT('ALTER TABLE DALRENEX ADD ACES_CAIXA_ESTORNO CHAR(1) default ''S'' NOT NULL'); "
                                + "END END;");
                        stmt.execute("EXECUTE BLOCK AS BEGIN "
                                + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'ACES_CAIXA_FLUXO_GERAL' "
                                + "AND RDB$RELATION_NAME = 'DALRENEX')) THEN BEGIN "
                                + "EXECUTE STATEMENT('ALTER TABLE DALRENEX ADD ACES_CAIXA_FLUXO_GERAL CHAR(1) default ''S'' NOT NULL'); "
                                + "END END;");
                        stmt.execute("EXECUTE BLOCK AS BEGIN "
                                + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'ACES_VENDAS' "
                                + "AND RDB$RELATION_NAME = 'DALRENEX')) THEN BEGIN "
                                + "EXECUTE STATEMENT('ALTER TABLE DALRENEX ADD ACES_VENDAS CHAR(1) default ''S'' NOT NULL'); "
                                + "END END;");
                        stmt.execute("EXECUTE BLOCK AS BEGIN "
                                + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'ACES_VENDAS_EDITAR' "
                                + "AND RDB$RELATION_NAME = 'DALRENEX')) THEN BEGIN "
                                + "EXECUTE STATEMENT('ALTER TABLE DALRENEX ADD ACES_VENDAS_EDITAR CHAR(1) default ''S'' NOT NULL'); "
                                + "END END;");
                        stmt.execute("EXECUTE BLOCK AS BEGIN "
                                + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'ACES_VENDAS_CANCELAR' "
                                + "AND RDB$RELATION_NAME = 'DALRENEX')) THEN BEGIN "
                                + "EXECUTE STATEMENT('ALTER TABLE DALRENEX ADD ACES_VENDAS_CANCELAR CHAR(1) default ''S'' NOT NULL'); "
                                + "END END;");
                        stmt.execute("EXECUTE BLOCK AS BEGIN "
                                + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'ACES_CONTAS_PAG' "
                                + "AND RDB$RELATION_NAME = 'DALRENEX')) THEN BEGIN "
                                + "EXECUTE STATEMENT('ALTER TABLE DALRENEX ADD ACES_CONTAS_PAG CHAR(1) default ''S'' NOT NULL'); "
                                + "END END;");
                        stmt.execute("EXECUTE BLOCK AS BEGIN "
                                + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'ACES_CONTAS_PAG_NOVA' "
                                + "AND RDB$RELATION_NAME = 'DALRENEX')) THEN BEGIN "
                                + "EXECUTE STATEMENT('ALTER TABLE DALRENEX ADD ACES_CONTAS_PAG_NOVA CHAR(1) default ''S'' NOT NULL'); "
                                + "END END;");
                        stmt.execute("EXECUTE BLOCK AS BEGIN "
                                + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'ACES_CONTAS_PAG_PAGAMENTO' "
                                + "AND RDB$RELATION_NAME = 'DALRENEX')) THEN BEGIN "
                                + "EXECUTE STATEMENT('ALTER TABLE DALRENEX ADD ACES_CONTAS_PAG_PAGAMENTO CHAR(1) default ''S'' NOT NULL'); "
                                + "END END;");
                        stmt.execute("EXECUTE BLOCK AS BEGIN "
                                + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'ACES_CONTAS_PAG_VISUALIZAR' "
                                + "AND RDB$RELATION_NAME = 'DALRENEX')) THEN BEGIN "
                                + "EXECUTE STATEMENT('ALTER TABLE DALRENEX ADD ACES_CONTAS_PAG_VISUALIZAR CHAR(1) default ''S'' NOT NULL'); "
                                + "END END;");
                        stmt.execute("EXECUTE BLOCK AS BEGIN "
                                + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'ACES_CONTAS_PAG_REMOVER' "
                                + "AND RDB$RELATION_NAME = 'DALRENEX')) THEN BEGIN "
                                + "EXECUTE STATEMENT('ALTER TABLE DALRENEX ADD ACES_CONTAS_PAG_REMOVER CHAR(1) default ''S'' NOT NULL'); "
                                + "END END;");
                        stmt.execute("EXECUTE BLOCK AS BEGIN "
                                + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'ACES_CONTAS_PAG_IMPRIMIR' "
                                + "AND RDB$RELATION_NAME = 'DALRENEX')) THEN BEGIN "
                                + "EXECUTE STATEMENT('ALTER TABLE DALRENEX ADD ACES_CONTAS_PAG_IMPRIMIR CHAR(1) default ''S'' NOT NULL'); "
                                + "END END;");
                        stmt.execute("EXECUTE BLOCK AS BEGIN "
                                + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'ACES_CONTAS_PAG_ESTORNO' "
                                + "AND RDB$RELATION_NAME = 'DALRENEX')) THEN BEGIN "
                                + "EXECUTE STATEMENT('ALTER TABLE DALRENEX ADD ACES_CONTAS_PAG_ESTORNO CHAR(1) default ''S'' NOT NULL'); "
                                + "END END;");
                        stmt.execute("EXECUTE BLOCK AS BEGIN "
                                + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'ACES_CONTAS_PAG_FILTRO_TODOS' "
                                + "AND RDB$RELATION_NAME = 'DALRENEX')) THEN BEGIN "
                                + "EXECUTE STATEMENT('ALTER TABLE DALRENEX ADD ACES_CONTAS_PAG_FILTRO_TODOS CHAR(1) default ''S'' NOT NULL'); "
                                + "END END;");
                        stmt.execute("EXECUTE BLOCK AS BEGIN "
                                + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'ACES_CONTAS_REC' "
                                + "AND RDB$RELATION_NAME = 'DALRENEX')) THEN BEGIN "
                                + "EXECUTE STATEMENT('ALTER TABLE DALRENEX ADD ACES_CONTAS_REC CHAR(1) default ''S'' NOT NULL'); "
                                + "END END;");
                        stmt.execute("EXECUTE BLOCK AS BEGIN "
                                + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'ACES_CONTAS_REC_NOVA' "
                                + "AND RDB$RELATION_NAME = 'DALRENEX')) THEN BEGIN "
                                + "EXECUTE STATEMENT('ALTER TABLE DALRENEX ADD ACES_CONTAS_REC_NOVA CHAR(1) default ''S'' NOT NULL'); "
                                + "END END;");
                        stmt.execute("EXECUTE BLOCK AS BEGIN "
                                + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'ACES_CONTAS_REC_PAGAMENTO' "
                                + "AND RDB$RELATION_NAME = 'DALRENEX')) THEN BEGIN "
                                + "EXECUTE STATEMENT('ALTER TABLE DALRENEX ADD ACES_CONTAS_REC_PAGAMENTO CHAR(1) default ''S'' NOT NULL'); "
                                + "END END;");
                        stmt.execute("EXECUTE BLOCK AS BEGIN "
                                + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'ACES_CONTAS_REC_VISUALIZAR' "
                                + "AND RDB$RELATION_NAME = 'DALRENEX')) THEN BEGIN "
                                + "EXECUTE STATEMENT('ALTER TABLE DALRENEX ADD ACES_CONTAS_REC_VISUALIZAR CHAR(1) default ''S'' NOT NULL'); "
                                + "END END;");
                        stmt.execute("EXECUTE BLOCK AS BEGIN "
                                + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'ACES_CONTAS_REC_REMOVER' "
                                + "AND RDB$RELATION_NAME = 'DALRENEX')) THEN BEGIN "
                                + "EXECUTE STATEMENT('ALTER TABLE DALRENEX ADD ACES_CONTAS_REC_REMOVER CHAR(1) default ''S'' NOT NULL'); "
                                + "END END;");
                        stmt.execute("EXECUTE BLOCK AS BEGIN "
                                + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'ACES_CONTAS_REC_IMPRIMIR' "
                                + "AND RDB$RELATION_NAME = 'DALRENEX')) THEN BEGIN "
                                + "EXECUTE STATEMENT('ALTER TABLE DALRENEX ADD ACES_CONTAS_REC_IMPRIMIR CHAR(1) default ''S'' NOT NULL'); "
                                + "END END;");
                        stmt.execute("EXECUTE BLOCK AS BEGIN "
                                + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'ACES_CONTAS_REC_ESTORNO' "
                                + "AND RDB$RELATION_NAME = 'DALRENEX')) THEN BEGIN "
                                + "EXECUTE STATEMENT('ALTER TABLE DALRENEX ADD ACES_CONTAS_REC_ESTORNO CHAR(1) default ''S'' NOT NULL'); "
                                + "END END;");
                        stmt.execute("EXECUTE BLOCK AS BEGIN "
                                + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'ACES_CONTAS_REC_FILTRO_TODOS' "
                                + "AND RDB$RELATION_NAME = 'DALRENEX')) THEN BEGIN "
                                + "EXECUTE STATEMENT('ALTER TABLE DALRENEX ADD ACES_CONTAS_REC_FILTRO_TODOS CHAR(1) default ''S'' NOT NULL'); "
                                + "END END;");
                        stmt.execute("EXECUTE BLOCK AS BEGIN "
                                + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'ACES_CONTAS_REC_CARNES' "
                                + "AND RDB$RELATION_NAME = 'DALRENEX')) THEN BEGIN "
                                + "EXECUTE STATEMENT('ALTER TABLE DALRENEX ADD ACES_CONTAS_REC_CARNES CHAR(1) default ''S'' NOT NULL'); "
                                + "END END;");
                        stmt.execute("EXECUTE BLOCK AS BEGIN "
                                + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'ACES_CONTAS_REC_DUPLICATAS' "
                                + "AND RDB$RELATION_NAME = 'DALRENEX')) THEN BEGIN "
                                + "EXECUTE STATEMENT('ALTER TABLE DALRENEX ADD ACES_CONTAS_REC_DUPLICATAS CHAR(1) default ''S'' NOT NULL'); "
                                + "END END;");
                        stmt.execute("EXECUTE BLOCK AS BEGIN "
                                + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'ACES_RELATORIOS_CAIXA_TODOS' "
                                + "AND RDB$RELATION_NAME = 'DALRENEX')) THEN BEGIN "
                                + "EXECUTE STATEMENT('ALTER TABLE DALRENEX ADD ACES_RELATORIOS_CAIXA_TODOS CHAR(1) default ''S'' NOT NULL'); "
                                + "END END;");
                        stmt.execute("EXECUTE BLOCK AS BEGIN "
                                + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'ACES_RELATORIOS_VENDAS' "
                                + "AND RDB$RELATION_NAME = 'DALRENEX')) THEN BEGIN "
                                + "EXECUTE STATEMENT('ALTER TABLE DALRENEX ADD ACES_RELATORIOS_VENDAS CHAR(1) default ''S'' NOT NULL'); "
                                + "END END;");
                        stmt.execute("EXECUTE BLOCK AS BEGIN "
                                + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'ACES_RELATORIOS_CONTAS_PAG' "
                                + "AND RDB$RELATION_NAME = 'DALRENEX')) THEN BEGIN "
                                + "EXECUTE STATEMENT('ALTER TABLE DALRENEX ADD ACES_RELATORIOS_CONTAS_PAG CHAR(1) default ''S'' NOT NULL'); "
                                + "END END;");
                        stmt.execute("EXECUTE BLOCK AS BEGIN "
                                + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'ACES_RELATORIOS_CONTAS_REC' "
                                + "AND RDB$RELATION_NAME = 'DALRENEX')) THEN BEGIN "
                                + "EXECUTE STATEMENT('ALTER TABLE DALRENEX ADD ACES_RELATORIOS_CONTAS_REC CHAR(1) default ''S'' NOT NULL'); "
                                + "END END;");
                        stmt.execute("EXECUTE BLOCK AS BEGIN "
                                + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'ACES_RELATORIOS_COMPRAS' "
                                + "AND RDB$RELATION_NAME = 'DALRENEX')) THEN BEGIN "
                                + "EXECUTE STATEMENT('ALTER TABLE DALRENEX ADD ACES_RELATORIOS_COMPRAS CHAR(1) default ''S'' NOT NULL'); "
                                + "END END;");
                        stmt.execute("EXECUTE BLOCK AS BEGIN "
                                + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'ACES_RELATORIOS_BOLETOS' "
                                + "AND RDB$RELATION_NAME = 'DALRENEX')) THEN BEGIN "
                                + "EXECUTE STATEMENT('ALTER TABLE DALRENEX ADD ACES_RELATORIOS_BOLETOS CHAR(1) default ''S'' NOT NULL'); "
                                + "END END;");
                        stmt.execute("EXECUTE BLOCK AS BEGIN "
                                + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'ACES_RELATORIOS_CTE' "
                                + "AND RDB$RELATION_NAME = 'DALRENEX')) THEN BEGIN "
                                + "EXECUTE STATEMENT('ALTER TABLE DALRENEX ADD ACES_RELATORIOS_CTE CHAR(1) default ''S'' NOT NULL'); "
                                + "END END;");
                        stmt.execute("EXECUTE BLOCK AS BEGIN "
                                + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'ACES_RELATORIOS_MDFE' "
                                + "AND RDB$RELATION_NAME = 'DALRENEX')) THEN BEGIN "
                                + "EXECUTE STATEMENT('ALTER TABLE DALRENEX ADD ACES_RELATORIOS_MDFE CHAR(1) default ''S'' NOT NULL'); "
                                + "END END;");
                        stmt.execute("EXECUTE BLOCK AS BEGIN "
                                + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'ACES_RELATORIOS_NFCE' "
                                + "AND RDB$RELATION_NAME = 'DALRENEX')) THEN BEGIN "
                                + "EXECUTE STATEMENT('ALTER TABLE DALRENEX ADD ACES_RELATORIOS_NFCE CHAR(1) default ''S'' NOT NULL'); "
                                + "END END;");
                        stmt.execute("EXECUTE BLOCK AS BEGIN "
                                + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'ACES_RELATORIOS_NFE' "
                                + "AND RDB$RELATION_NAME = 'DALRENEX')) THEN BEGIN "
                                + "EXECUTE STATEMENT('ALTER TABLE DALRENEX ADD ACES_RELATORIOS_NFE CHAR(1) default ''S'' NOT NULL'); "
                                + "END END;");
                        stmt.execute("EXECUTE BLOCK AS BEGIN "
                                + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'ACES_RELATORIOS_NFSE' "
                                + "AND RDB$RELATION_NAME = 'DALRENEX')) THEN BEGIN "
                                + "EXECUTE STATEMENT('ALTER TABLE DALRENEX ADD ACES_RELATORIOS_NFSE CHAR(1) default ''S'' NOT NULL'); "
                                + "END END;");
                        stmt.execute("EXECUTE BLOCK AS BEGIN "
                                + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'ACES_RELATORIOS_ORCAMENTOS' "
                                + "AND RDB$RELATION_NAME = 'DALRENEX')) THEN BEGIN "
                                + "EXECUTE STATEMENT('ALTER TABLE DALRENEX ADD ACES_RELATORIOS_ORCAMENTOS CHAR(1) default ''S'' NOT NULL'); "
                                + "END END;");
                        stmt.execute("EXECUTE BLOCK AS BEGIN "
                                + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'ACES_RELATORIOS_PLANO_CONTAS' "
                                + "AND RDB$RELATION_NAME = 'DALRENEX')) THEN BEGIN "
                                + "EXECUTE STATEMENT('ALTER TABLE DALRENEX ADD ACES_RELATORIOS_PLANO_CONTAS CHAR(1) default ''S'' NOT NULL'); "
                                + "END END;");
                        stmt.execute("EXECUTE BLOCK AS BEGIN "
                                + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'ACES_RELATORIOS_SERVICOS' "
                                + "AND RDB$RELATION_NAME = 'DALRENEX')) THEN BEGIN "
                                + "EXECUTE STATEMENT('ALTER TABLE DALRENEX ADD ACES_RELATORIOS_SERVICOS CHAR(1) default ''S'' NOT NULL'); "
                                + "END END;");
                        stmt.execute("EXECUTE BLOCK AS BEGIN "
                                + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'ACES_ESTOQUE' "
                                + "AND RDB$RELATION_NAME = 'DALRENEX')) THEN BEGIN "
                                + "EXECUTE STATEMENT('ALTER TABLE DALRENEX ADD ACES_ESTOQUE CHAR(1) default ''S'' NOT NULL'); "
                                + "END END;");
                        stmt.execute("EXECUTE BLOCK AS BEGIN "
                                + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'ACES_ESTOQUE_NOVO' "
                                + "AND RDB$RELATION_NAME = 'DALRENEX')) THEN BEGIN "
                                + "EXECUTE STATEMENT('ALTER TABLE DALRENEX ADD ACES_ESTOQUE_NOVO CHAR(1) default ''S'' NOT NULL'); "
                                + "END END;");
                        stmt.execute("EXECUTE BLOCK AS BEGIN "
                                + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'ACES_ESTOQUE_EDITAR' "
                                + "AND RDB$RELATION_NAME = 'DALRENEX')) THEN BEGIN "
                                + "EXECUTE STATEMENT('ALTER TABLE DALRENEX ADD ACES_ESTOQUE_EDITAR CHAR(1) default ''S'' NOT NULL'); "
                                + "END END;");
                        stmt.execute("EXECUTE BLOCK AS BEGIN "
                                + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'ACES_ESTOQUE_REMOVER' "
                                + "AND RDB$RELATION_NAME = 'DALRENEX')) THEN BEGIN "
                                + "EXECUTE STATEMENT('ALTER TABLE DALRENEX ADD ACES_ESTOQUE_REMOVER CHAR(1) default ''S'' NOT NULL'); "
                                + "END END;");
                        stmt.execute("EXECUTE BLOCK AS BEGIN "
                                + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'ACES_ESTOQUE_IMOBILIZADOS' "
                                + "AND RDB$RELATION_NAME = 'DALRENEX')) THEN BEGIN "
                                + "EXECUTE STATEMENT('ALTER TABLE DALRENEX ADD ACES_ESTOQUE_IMOBILIZADOS CHAR(1) default ''S'' NOT NULL'); "
                                + "END END;");
                        stmt.execute("EXECUTE BLOCK AS BEGIN "
                                + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'ACES_COMPRAS' "
                                + "AND RDB$RELATION_NAME = 'DALRENEX')) THEN BEGIN "
                                + "EXECUTE STATEMENT('ALTER TABLE DALRENEX ADD ACES_COMPRAS CHAR(1) default ''S'' NOT NULL'); "
                                + "END END;");
                        stmt.execute("EXECUTE BLOCK AS BEGIN "
                                + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'ACES_COMPRAS' "
                                + "AND RDB$RELATION_NAME = 'DALRENEX')) THEN BEGIN "
                                + "EXECUTE STATEMENT('ALTER TABLE DALRENEX ADD ACES_COMPRAS CHAR(1) default ''S'' NOT NULL'); "
                                + "END END;");
                        stmt.execute("EXECUTE BLOCK AS BEGIN "
                                + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'ACES_COMPRAS_EDITAR' "
                                + "AND RDB$RELATION_NAME = 'DALRENEX')) THEN BEGIN "
                                + "EXECUTE STATEMENT('ALTER TABLE DALRENEX ADD ACES_COMPRAS_EDITAR CHAR(1) default ''S'' NOT NULL'); "
                                + "END END;");
                        stmt.execute("EXECUTE BLOCK AS BEGIN "
                                + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'ACES_MIVERIA' "
                                + "AND RDB$RELATION_NAME = 'DALRENEX')) THEN BEGIN "
                                + "EXECUTE STATEMENT('ALTER TABLE DALRENEX ADD ACES_MIVERIA CHAR(1) default ''S'' NOT NULL'); "
                                + "END END;");
                        stmt.execute("EXECUTE BLOCK AS BEGIN "
                                + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'ACES_LEMBRETE_CONTAS_PAGAR' "
                                + "AND RDB$RELATION_NAME = 'DALRENEX')) THEN BEGIN "
                                + "EXECUTE STATEMENT('ALTER TABLE DALRENEX ADD ACES_LEMBRETE_CONTAS_PAGAR CHAR(1) default ''S'' NOT NULL'); "
                                + "END END;");
                        stmt.execute("EXECUTE BLOCK AS BEGIN "
                                + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'ACES_LEMBRETE_CONTAS_RECEBER' "
                                + "AND RDB$RELATION_NAME = 'DALRENEX')) THEN BEGIN "
                                + "EXECUTE STATEMENT('ALTER TABLE DALRENEX ADD ACES_LEMBRETE_CONTAS_RECEBER CHAR(1) default ''S'' NOT NULL'); "
                                + "END END;");
                        stmt.execute("EXECUTE BLOCK AS BEGIN "
                                + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'ACES_VENDAS_SOLICITA_PASS_PRAZO' "
                                + "AND RDB$RELATION_NAME = 'DALRENEX')) THEN BEGIN "
                                + "EXECUTE STATEMENT('ALTER TABLE DALRENEX ADD ACES_VENDAS_SOLICITA_PASS_PRAZO CHAR(1) default ''S'' NOT NULL'); "
                                + "END END;");
                        // The default is a string literal converted to NUMERIC(15,3), so rows that
                        // take it hold 100.000. With precision 15 and scale 3 the column holds at
                        // most twelve digits before the point and three after, e.g.
                        // 999999999999.999.
                        stmt.execute("EXECUTE BLOCK AS BEGIN "
                                + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'ACES_VENDAS_MAX_DESCONTO' "
                                + "AND RDB$RELATION_NAME = 'DALRENEX')) THEN BEGIN "
                                + "EXECUTE STATEMENT('ALTER TABLE DALRENEX ADD ACES_VENDAS_MAX_DESCONTO NUMERIC(15,3) default ''100.00'' NOT NULL'); "
                                + "END END;");
                        stmt.execute("EXECUTE BLOCK AS BEGIN "
                                + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'ACES_PLANO_CONTAS' "
                                + "AND RDB$RELATION_NAME = 'DALRENEX')) THEN BEGIN "
                                + "EXECUTE STATEMENT('ALTER TABLE DALRENEX ADD ACES_PLANO_CONTAS CHAR(1) default ''S'' NOT NULL'); "
                                + "END END;");
                        stmt.execute("EXECUTE BLOCK AS BEGIN "
                                + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'ACES_PLANO_CONTAS_NOVO' "
                                + "AND RDB$RELATION_NAME = 'DALRENEX')) THEN BEGIN "
                                + "EXECUTE STATEMENT('ALTER TABLE DALRENEX ADD ACES_PLANO_CONTAS_NOVO CHAR(1) default ''S'' NOT NULL'); "
                                + "END END;");
                        stmt.execute("EXECUTE BLOCK AS BEGIN "
                                + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'ACES_PLANO_CONTAS_ESTORNO' "
                                + "AND RDB$RELATION_NAME = 'DALRENEX')) THEN BEGIN "
                                + "EXECUTE STATEMENT('ALTER TABLE DALRENEX ADD ACES_PLANO_CONTAS_ESTORNO CHAR(1) default ''S'' NOT NULL'); "
                                + "END END;");
                        stmt.execute("EXECUTE BLOCK AS BEGIN "
                                + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'ACES_PLANO_CONTAS_CONTAS_RAZAO' "
                                + "AND RDB$RELATION_NAME = 'DALRENEX')) THEN BEGIN "
                                + "EXECUTE STATEMENT('ALTER TABLE DALRENEX ADD ACES_PLANO_CONTAS_CONTAS_RAZAO CHAR(1) default ''S'' NOT NULL'); "
                                + "END END;");
                        stmt.execute("EXECUTE BLOCK AS BEGIN "
                                + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'ACES_PLANO_CONTAS_CODIGOS_LCTO' "
                                + "AND RDB$RELATION_NAME = 'DALRENEX')) THEN BEGIN "
                                + "EXECUTE STATEMENT('ALTER TABLE DALRENEX ADD ACES_PLANO_CONTAS_CODIGOS_LCTO CHAR(1) default ''S'' NOT NULL'); "
                                + "END END;");
                        stmt.execute("EXECUTE BLOCK AS BEGIN "
                                + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'ACES_VENDAS_CANCELAR_PROD' "
                                + "AND RDB$RELATION_NAME = 'DALRENEX')) THEN BEGIN "
                                + "EXECUTE STATEMENT('ALTER TABLE DALRENEX ADD ACES_VENDAS_CANCELAR_PROD CHAR(1) default ''S'' NOT NULL'); "
                                + "END END;");
                        // The column is spelled ACES_RELATARIOS_CAIXA both in this check and in
                        // the CREATE TABLE list. The two spellings must stay identical, and code
                        // reading the column has to use exactly this name.
                        stmt.execute("EXECUTE BLOCK AS BEGIN "
                                + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'ACES_RELATARIOS_CAIXA' "
                                + "AND RDB$RELATION_NAME = 'DALRENEX')) THEN BEGIN "
                                + "EXECUTE STATEMENT('ALTER TABLE DALRENEX ADD ACES_RELATARIOS_CAIXA CHAR(1) default ''S'' NOT NULL'); "
                                + "END END;");
                        // ACES_VELNOTO, ACES_VELNOTO_CANCELAR and ACES_VENDAS_VIEW
                        // default to 'N' rather than 'S', here and in CREATE TABLE. Rows take 'N'
                        // for them unless a value is written explicitly.
                        stmt.execute("EXECUTE BLOCK AS BEGIN "
                                + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'ACES_VELNOTO' "
                                + "AND RDB$RELATION_NAME = 'DALRENEX')) THEN BEGIN "
                                + "EXECUTE STATEMENT('ALTER TABLE DALRENEX ADD ACES_VELNOTO CHAR(1) default ''N'' NOT NULL'); "
                                + "END END;");
                        stmt.execute("EXECUTE BLOCK AS BEGIN "
                                + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'ACES_VELNOTO_CANCELAR' "
                                + "AND RDB$RELATION_NAME = 'DALRENEX')) THEN BEGIN "
                                + "EXECUTE STATEMENT('ALTER TABLE DALRENEX ADD ACES_VELNOTO_CANCELAR CHAR(1) default ''N'' NOT NULL'); "
                                + "END END;");
                        stmt.execute("EXECUTE BLOCK AS BEGIN "
                                + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'ACES_VENDAS_DEVOLUCAO' "
                                + "AND RDB$RELATION_NAME = 'DALRENEX')) THEN BEGIN "
                                + "EXECUTE STATEMENT('ALTER TABLE DALRENEX ADD ACES_VENDAS_DEVOLUCAO CHAR(1) default ''S'' NOT NULL'); "
                                + "END END;");
                        stmt.execute("EXECUTE BLOCK AS BEGIN "
                                + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'ACES_NFE' "
                                + "AND RDB$RELATION_NAME = 'DALRENEX')) THEN BEGIN "
                                + "EXECUTE STATEMENT('ALTER TABLE DALRENEX ADD ACES_NFE CHAR(1) default ''S'' NOT NULL'); "
                                + "END END;");
                        stmt.execute("EXECUTE BLOCK AS BEGIN "
                                + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'ACES_VENDAS_VIEW' "
                                + "AND RDB$RELATION_NAME = 'DALRENEX')) THEN BEGIN "
                                + "EXECUTE STATEMENT('ALTER TABLE DALRENEX ADD ACES_VENDAS_VIEW CHAR(1) default ''N'' NOT NULL'); "
                                + "END END;");
                    } else {
                        // Fresh databases get every column in one statement here. The column order
                        // is not the order in which the ALTER blocks append them: here
                        // ACES_RELATARIOS_CAIXA comes before ACES_VENDAS_CANCELAR_PROD, and
                        // ACES_VELNOTO_CANCELAR comes last. On upgraded tables the position
                        // also depends on which columns already existed. Read these columns by
                        // name, never by index. This DDL declares no primary key or unique
                        // constraint on ACES_USER, so nothing in the table itself stops two rows
                        // for the same user.
                        stmt.executeUpdate("CREATE TABLE DALRENEX ("
                                                + "ACES_USER INT NOT NULL, "
                                                + "ACES_BOLETOS CHAR(1) default 'S' NOT NULL, "
                                                + "ACES_INGRESSOS CHAR(1) default 'S' NOT NULL, "
                                                + "ACES_BOLETOS_GERAR CHAR(1) default 'S' NOT NULL, "
                                                + "ACES_BOLETOS_REMOVE CHAR(1) default 'S' NOT NULL, "
                                                + "ACES_BOLETOS_ARQUIVO CHAR(1) default 'S' NOT NULL, "
                                                + "ACES_BOLETOS_CONTAS CHAR(1) default 'S' NOT NULL, "
                                                + "ACES_CTE CHAR(1) default 'S' NOT NULL, "
                                                + "ACES_CTE_CANCEL CHAR(1) default 'S' NOT NULL, "
                                                + "ACES_CTE_CORRECAO CHAR(1) default 'S' NOT NULL, "
                                                + "ACES_CTE_IMPRIMIR CHAR(1) default 'S' NOT NULL, "
                                                + "ACES_CAIXA CHAR(1) default 'S' NOT NULL, "
                                                + "ACES_CAIXA_SAQUE CHAR(1) default 'S' NOT NULL, "
                                                + "ACES_CAIXA_DEPOSITO CHAR(1) default 'S' NOT NULL, "
                                                + "ACES_CAIXA_ESTORNO CHAR(1) default 'S' NOT NULL, "
                                                + "ACES_CAIXA_FLUXO_GERAL CHAR(1) default 'S' NOT NULL, "
                                                + "ACES_VENDAS CHAR(1) default 'S' NOT NULL, "
                                                + "ACES_VENDAS_EDITAR CHAR(1) default 'S' NOT NULL, "
                                                + "ACES_VENDAS_CANCELAR CHAR(1) default 'S' NOT NULL, "
                                                + "ACES_CONTAS_PAG CHAR(1) default 'S' NOT NULL, "
                                                + "ACES_CONTAS_PAG_NOVA CHAR(1) default 'S' NOT NULL, "
                                                + "ACES_CONTAS_PAG_PAGAMENTO CHAR(1) default 'S' NOT NULL, "
                                                + "ACES_CONTAS_PAG_VISUALIZAR CHAR(1) default 'S' NOT NULL, "
                                                + "ACES_CONTAS_PAG_REMOVER CHAR(1) default 'S' NOT NULL, "
                                                + "ACES_CONTAS_PAG_IMPRIMIR CHAR(1) default 'S' NOT NULL, "
                                                + "ACES_CONTAS_PAG_ESTORNO CHAR(1) default 'S' NOT NULL, "
                                                + "ACES_CONTAS_PAG_FILTRO_TODOS CHAR(1) default 'S' NOT NULL, "
                                                + "ACES_CONTAS_REC CHAR(1) default 'S' NOT NULL, "
                                                + "ACES_CONTAS_REC_NOVA CHAR(1) default 'S' NOT NULL, "
                                                + "ACES_CONTAS_REC_PAGAMENTO CHAR(1) default 'S' NOT NULL, "
                                                + "ACES_CONTAS_REC_VISUALIZAR CHAR(1) default 'S' NOT NULL, "
                                                + "ACES_CONTAS_REC_REMOVER CHAR(1) default 'S' NOT NULL, "
                                                + "ACES_CONTAS_REC_IMPRIMIR CHAR(1) default 'S' NOT NULL, "
                                                + "ACES_CONTAS_REC_ESTORNO CHAR(1) default 'S' NOT NULL, "
                                                + "ACES_CONTAS_REC_FILTRO_TODOS CHAR(1) default 'S' NOT NULL, "
                                                + "ACES_CONTAS_REC_CARNES CHAR(1) default 'S' NOT NULL, "
                                                + "ACES_CONTAS_REC_DUPLICATAS CHAR(1) default 'S' NOT NULL, "
                                                + "ACES_RELATORIOS_CAIXA_TODOS CHAR(1) default 'S' NOT NULL, "
                                                + "ACES_RELATORIOS_VENDAS CHAR(1) default 'S' NOT NULL, "
                                                + "ACES_RELATORIOS_CONTAS_PAG CHAR(1) default 'S' NOT NULL, "
                                                + "ACES_RELATORIOS_CONTAS_REC CHAR(1) default 'S' NOT NULL, "
                                                + "ACES_RELATORIOS_COMPRAS CHAR(1) default 'S' NOT NULL, "
                                                + "ACES_RELATORIOS_BOLETOS CHAR(1) default 'S' NOT NULL, "
                                                + "ACES_RELATORIOS_CTE CHAR(1) default 'S' NOT NULL, "
                                                + "ACES_RELATORIOS_MDFE CHAR(1) default 'S' NOT NULL, "
                                                + "ACES_RELATORIOS_NFCE CHAR(1) default 'S' NOT NULL, "
                                                + "ACES_RELATORIOS_NFE CHAR(1) default 'S' NOT NULL, "
                                                + "ACES_RELATORIOS_NFSE CHAR(1) default 'S' NOT NULL, "
                                                + "ACES_RELATORIOS_ORCAMENTOS CHAR(1) default 'S' NOT NULL, "
                                                + "ACES_RELATORIOS_PLANO_CONTAS CHAR(1) default 'S' NOT NULL, "
                                                + "ACES_RELATORIOS_SERVICOS CHAR(1) default 'S' NOT NULL, "
                                                + "ACES_ESTOQUE CHAR(1) default 'S' NOT NULL, "
                                                + "ACES_ESTOQUE_NOVO CHAR(1) default 'S' NOT NULL, "
                                                + "ACES_ESTOQUE_EDITAR CHAR(1) default 'S' NOT NULL, "
                                                + "ACES_ESTOQUE_REMOVER CHAR(1) default 'S' NOT NULL, "
                                                + "ACES_ESTOQUE_IMOBILIZADOS CHAR(1) default 'S' NOT NULL, "
                                                + "ACES_COMPRAS CHAR(1) default 'S' NOT NULL, "
                                                + "ACES_COMPRAS_EDITAR CHAR(1) default 'S' NOT NULL, "
                                                + "ACES_MIVERIA CHAR(1) default 'S' NOT NULL, "
                                                + "ACES_LEMBRETE_CONTAS_PAGAR CHAR(1) default 'S' NOT NULL, "
                                                + "ACES_LEMBRETE_CONTAS_RECEBER CHAR(1) default 'S' NOT NULL, "
                                                + "ACES_VENDAS_SOLICITA_PASS_PRAZO CHAR(1) default 'S' NOT NULL, "
                                                + "ACES_VENDAS_MAX_DESCONTO NUMERIC(15,3) default '100.00' NOT NULL, "
                                                + "ACES_PLANO_CONTAS CHAR(1) default 'S' NOT NULL, "
                                                + "ACES_PLANO_CONTAS_NOVO CHAR(1) default 'S' NOT NULL, "
                                                + "ACES_PLANO_CONTAS_ESTORNO CHAR(1) default 'S' NOT NULL, "
                                                + "ACES_PLANO_CONTAS_CONTAS_RAZAO CHAR(1) default 'S' NOT NULL, "
                                                + "ACES_PLANO_CONTAS_CODIGOS_LCTO CHAR(1) default 'S' NOT NULL, "
                                                + "ACES_RELATARIOS_CAIXA CHAR(1) default 'S' NOT NULL, "
                                                + "ACES_VENDAS_CANCELAR_PROD CHAR(1) default 'S' NOT NULL, "
                                                + "ACES_VELNOTO CHAR(1) default 'N' NOT NULL, "
                                                + "ACES_VENDAS_DEVOLUCAO CHAR(1) default 'S' NOT NULL, "
                                                + "ACES_NFE CHAR(1) default 'S' NOT NULL, "
                                                + "ACES_VENDAS_VIEW CHAR(1) default 'N' NOT NULL, "
                                                + "ACES_VELNOTO_CANCELAR CHAR(1) default 'N' NOT NULL"
                                            + ")");
                        // The constraint is a separate statement after CREATE TABLE, so USERS with
                        // a USER_ID column must already exist. If it does not, the SQLException
                        // skips info = true below and no rows are seeded. The constraint name
                        // matches the one the upgrade branch adds, so both paths end with the same
                        // constraint.
                        stmt.executeUpdate("alter table DALRENEX "
                                         + "add constraint FK_ACESSO_USER "
                                         + "foreign key (ACES_USER) "
                                         + "references USERS(USER_ID)"
                                         );
                        // Set only on the create path. An existing table is never reseeded, so a
                        // user without a row there gets none from this method.
                        info = true;
                    }
            }
            // Seeding runs only after the first try block has closed its statement and connection,
            // on connections opened afresh.
            if(info) {
                // One connection reads USERS while a second one inserts, and the cursor on rs
                // stays open for the whole loop. An empty USERS table leaves DALRENEX with
                // no rows.
                try (
                        Connection conn = Class_Conexao_Banco_Dados.GetConnection();
                        PreparedStatement Pstmt = conn.prepareStatement("select USER_ID from USERS");
                        ResultSet rs = Pstmt.executeQuery();){
                        try (
                                Connection con = Class_Conexao_Banco_Dados.GetConnection();
                                PreparedStatement stmt = con.prepareStatement("insert into DALRENEX (ACES_USER) values (?)");){
                                // One row per user. The single prepared insert is reused, with its
                                // only parameter overwritten on every pass. Every column other
                                // than ACES_USER takes its default, so a seeded user starts with
                                // 'S' on most flags, 'N' on the three 'N' columns and 100.000 in
                                // ACES_VENDAS_MAX_DESCONTO.
                                while(rs.next() == true){
                                        // USER_ID is read as an int and written into ACES_USER,
                                        // which is declared INT, so both sides use the same 32-bit
                                        // range.
                                        stmt.setInt(1, rs.getInt(1));
                                        // A failing insert leaves the loop through the catch
                                        // below, and rows already inserted for earlier users are
                                        // not removed here. On the next run the table exists, so
                                        // info stays false and the remaining users are not seeded
                                        // by this method.
                                        stmt.execute();
                                    }
                            }
                    }
            }
        } catch(SQLException ex) {
            // Any SQLException from any step ends the method here. Later ALTER blocks or inserts
            // are skipped, the exception text is passed to IbrOptionpane.Show with null as the
            // first argument, and nothing is rethrown, so the caller cannot tell that the update
            // stopped. Because each ALTER block is conditional, the next run adds only the columns
            // still missing.
            IbrOptionpane.Show(null, ex.toString());
        }
    }

}
