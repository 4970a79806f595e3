package brinemex;

import banco_de_dados.Class_Conexao_Banco_Dados;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

import personalizados.IbrOptionpane;

/*
 * Private routines that check the database for certain tables and either add missing
 * columns or create the tables and their insert triggers.
 */
public class Class_Atualizar_Tabelas_BD
{
    /**
     * Brings MELLETRO_REDUCAOZ_TOT up to date. Each column check is guarded by IF NOT EXISTS, so
     * running this again on an updated database changes nothing.
     */
    private void MELLETRO_REDUCAOZ_TOT()
    {
        try
        {
            try (Connection conn = Class_Conexao_Banco_Dados.GetConnection();
                    Statement stmt = conn.createStatement();)
            {
                // A row comes back only if the table is already listed in the catalog. The first
                // execute on stmt closes this ResultSet under JDBC rules, so rs must not be read
                // after the branch starts.
                try (ResultSet rs = stmt.executeQuery("SELECT * FROM RDB$RELATIONS WHERE RDB$FLAGS=1 and RDB$RELATION_NAME='MELLETRO_REDUCAOZ_TOT'"))
                {
                    if (rs.next())
                    {
                        // The ALTER TABLE is wrapped in EXECUTE STATEMENT because DDL cannot run
                        // directly inside a PSQL block. The block lets the column check and the
                        // ALTER run in one round trip.
                        stmt.execute("EXECUTE BLOCK AS BEGIN "
                            + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'MELLETRO_REDUCAOZ_TOT_ID' AND RDB$RELATION_NAME = 'MELLETRO_REDUCAOZ_TOT')) THEN BEGIN "
                            + "EXECUTE STATEMENT('ALTER TABLE MELLETRO_REDUCAOZ_TOT ADD MELLETRO_REDUCAOZ_TOT_ID INT NOT NULL PRIMARY KEY'); "
                            + "END "
                            + "END;");
                        
                        // The column and its foreign key are added together in one guarded block.
                        // If the column already exists, the constraint is not attempted again,
                        // which would otherwise fail on the duplicate name FK_MELLETRO_REDUCAOZ_ID.
                        stmt.execute("EXECUTE BLOCK AS BEGIN "
                            + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'MELLETRO_REDUCAOZ_ID' AND RDB$RELATION_NAME = 'MELLETRO_REDUCAOZ_TOT')) THEN BEGIN "
                            + "EXECUTE STATEMENT('ALTER TABLE MELLETRO_REDUCAOZ_TOT ADD MELLETRO_REDUCAOZ_ID INT NOT NULL'); "
                            +  "EXECUTE STATEMENT('alter table MELLETRO_REDUCAOZ_TOT add constraint FK_MELLETRO_REDUCAOZ_ID foreign key (MELLETRO_REDUCAOZ_ID) references MELLETRO_REDUCAOZ(MELLETRO_REDUCAOZ_ID)'); "
                            + "END "
                            + "END;");
                        
                        stmt.execute("EXECUTE BLOCK AS BEGIN "
                            + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'MELLETRO_REDUCAOZ_TOT_CRZ' AND RDB$RELATION_NAME = 'MELLETRO_REDUCAOZ_TOT')) THEN BEGIN "
                            + "EXECUTE STATEMENT('ALTER TABLE MELLETRO_REDUCAOZ_TOT ADD MELLETRO_REDUCAOZ_TOT_CRZ VARCHAR(20) NOT NULL'); "
                            + "END "
                            + "END;");
                        
                        stmt.execute("EXECUTE BLOCK AS BEGIN "
                            + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'MELLETRO_REDUCAOZ_TOT_CODIGO' AND RDB$RELATION_NAME = 'MELLETRO_REDUCAOZ_TOT')) THEN BEGIN "
                            + "EXECUTE STATEMENT('ALTER TABLE MELLETRO_REDUCAOZ_TOT ADD MELLETRO_REDUCAOZ_TOT_CODIGO VARCHAR(20) NOT NULL'); "
                            + "END "
                            + "END;");
                        
                        stmt.execute("EXECUTE BLOCK AS BEGIN "
                            + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'MELLETRO_REDUCAOZ_TOT_VALOR' AND RDB$RELATION_NAME = 'MELLETRO_REDUCAOZ_TOT')) THEN BEGIN "
                            + "EXECUTE STATEMENT('ALTER TABLE MELLETRO_REDUCAOZ_TOT ADD MELLETRO_REDUCAOZ_TOT_VALOR NUMERIC(15,3) NOT NULL'); "
                            + "END "
                            + "END;");
                    }
                    else
                    {
                        // The generator must exist before the trigger below refers to it, or
                        // CREATE TRIGGER fails.
                        stmt.execute("CREATE GENERATOR GEN_MELLETRO_REDUCAOZ_TOT;");
                        // These column definitions must stay in step with the ALTER blocks above,
                        // so that new and upgraded databases end up with the same shape.
                        stmt.executeUpdate("CREATE TABLE MELLETRO_REDUCAOZ_TOT ("
                            + "MELLETRO_REDUCAOZ_TOT_ID INT NOT NULL PRIMARY KEY, "
                            + "MELLETRO_REDUCAOZ_ID INT NOT NULL, "
                            + "MELLETRO_REDUCAOZ_TOT_CRZ VARCHAR(20) NOT NULL, "
                            + "MELLETRO_REDUCAOZ_TOT_CODIGO VARCHAR(20) NOT NULL, "
                            + "MELLETRO_REDUCAOZ_TOT_VALOR NUMERIC(15,3) NOT NULL)");
                        // The trigger fills the id on every insert and overwrites any value the
                        // caller passes. Successive inserts get 1, 2, 3 and so on from the
                        // generator.
                        stmt.executeUpdate("CREATE TRIGGER MELLETRO_REDUCAOZ_TOT_BI "
                            + "FOR MELLETRO_REDUCAOZ_TOT "
                            + "ACTIVE BEFORE INSERT POSITION 0 "
                            + "AS "
                            + "BEGIN "
                            + "new.MELLETRO_REDUCAOZ_TOT_ID = gen_id(GEN_MELLETRO_REDUCAOZ_TOT, 1); "
                        + "END");
                        // This runs after the table exists and needs MELLETRO_REDUCAOZ with
                        // MELLETRO_REDUCAOZ_ID to exist already. If it throws, the table and
                        // trigger created above stay in place.
                        stmt.executeUpdate("alter table MELLETRO_REDUCAOZ_TOT add constraint FK_MELLETRO_REDUCAOZ_ID foreign key (MELLETRO_REDUCAOZ_ID) references MELLETRO_REDUCAOZ(MELLETRO_REDUCAOZ_ID)");
                    }
                }
            }
        }
        catch (Exception e)
        {
            // Any failure stops the remaining statements of this method. The error is only shown
            // to the user, and the caller sees a normal return.
            IbrOptionpane.Show(null, e.toString());
        }
    }
    
    /**
     * Brings CIDADES up to date. It follows the same check-or-create pattern as the other methods,
     * and this table has no foreign key.
     */
    private void CIDADES()
    {
        try
        {
            try (Connection conn = Class_Conexao_Banco_Dados.GetConnection();
                    Statement stmt = conn.createStatement();)
            {
                try (ResultSet rs = stmt.executeQuery("SELECT * FROM RDB$RELATIONS WHERE RDB$FLAGS=1 and RDB$RELATION_NAME='CIDADES'"))
                {
                    if (rs.next())
                    {
                        stmt.execute("EXECUTE BLOCK AS BEGIN "
                            + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CIDADE_ID' AND RDB$RELATION_NAME = 'CIDADES')) THEN BEGIN "
                            + "EXECUTE STATEMENT('ALTER TABLE CIDADES ADD CIDADE_ID INT NOT NULL PRIMARY KEY'); "
                            + "END "
                            + "END;");
                        
                        stmt.execute("EXECUTE BLOCK AS BEGIN "
                            + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CIDADE_NOME' AND RDB$RELATION_NAME = 'CIDADES')) THEN BEGIN "
                            + "EXECUTE STATEMENT('ALTER TABLE CIDADES ADD CIDADE_NOME VARCHAR(255) NOT NULL'); "
                            + "END "
                            + "END;");
                        
                        stmt.execute("EXECUTE BLOCK AS BEGIN "
                            + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CIDADE_UF' AND RDB$RELATION_NAME = 'CIDADES')) THEN BEGIN "
                            + "EXECUTE STATEMENT('ALTER TABLE CIDADES ADD CIDADE_UF CHAR(2) NOT NULL'); "
                            + "END "
                            + "END;");
                        
                        stmt.execute("EXECUTE BLOCK AS BEGIN "
                            + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CIDADE_IBGE' AND RDB$RELATION_NAME = 'CIDADES')) THEN BEGIN "
                            + "EXECUTE STATEMENT('ALTER TABLE CIDADES ADD CIDADE_IBGE INT NOT NULL'); "
                            + "END "
                            + "END;");
                        
                        stmt.execute("EXECUTE BLOCK AS BEGIN "
                            + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'CIDADE_CEP' AND RDB$RELATION_NAME = 'CIDADES')) THEN BEGIN "
                            + "EXECUTE STATEMENT('ALTER TABLE CIDADES ADD CIDADE_CEP CHAR(8) NOT NULL'); "
                            + "END "
                            + "END;");
                    }
                    else
                    {
                        // The generator is created before the trigger that reads it.
                        stmt.execute("CREATE GENERATOR GEN_CIDADES;");
                        stmt.executeUpdate("CREATE TABLE CIDADES ("
                            + "CIDADE_ID INT NOT NULL PRIMARY KEY, "
                            + "CIDADE_NOME VARCHAR(255) NOT NULL, "
                            + "CIDADE_UF CHAR(2) NOT NULL, "
                            + "CIDADE_IBGE INT NOT NULL, "
                            + "CIDADE_CEP CHAR(8) NOT NULL)");
                        // Every insert takes CIDADE_ID from GEN_CIDADES, replacing any id the
                        // caller supplied.
                        stmt.executeUpdate("CREATE TRIGGER CIDADES_BI "
                            + "FOR CIDADES "
                            + "ACTIVE BEFORE INSERT POSITION 0 "
                            + "AS "
                            + "BEGIN "
                            + "new.CIDADE_ID = gen_id(GEN_CIDADES, 1); "
                        + "END");
                    }
                }
            }
        }
        catch (Exception e)
        {
            IbrOptionpane.Show(null, e.toString());
        }
    }

    /**
     * Brings MELLETRO_ESTOQUE_MENSAL up to date. DATA defaults to the current date and ENVIADO
     * defaults to N, so an insert may leave both out.
     */
    private void MELLETRO_ESTOQUE_MENSAL()
    {
        try
        {
            try (Connection conn = Class_Conexao_Banco_Dados.GetConnection();
                    Statement stmt = conn.createStatement();)
            {
                try (ResultSet rs = stmt.executeQuery("SELECT * FROM RDB$RELATIONS WHERE RDB$FLAGS=1 and RDB$RELATION_NAME='MELLETRO_ESTOQUE_MENSAL'"))
                {
                    if (rs.next())
                    {
                        stmt.execute("EXECUTE BLOCK AS BEGIN "
                            + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'MELLETRO_ESTOQUE_MENSAL_ID' AND RDB$RELATION_NAME = 'MELLETRO_ESTOQUE_MENSAL')) THEN BEGIN "
                            + "EXECUTE STATEMENT('ALTER TABLE MELLETRO_ESTOQUE_MENSAL ADD MELLETRO_ESTOQUE_MENSAL_ID INT NOT NULL PRIMARY KEY'); "
                            + "END "
                            + "END;");
                        
                        stmt.execute("EXECUTE BLOCK AS BEGIN "
                            + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'MELLETRO_ESTOQUE_MENSAL_DATA' AND RDB$RELATION_NAME = 'MELLETRO_ESTOQUE_MENSAL')) THEN BEGIN "
                            + "EXECUTE STATEMENT('ALTER TABLE MELLETRO_ESTOQUE_MENSAL ADD MELLETRO_ESTOQUE_MENSAL_DATA DATE DEFAULT current_date NOT NULL'); "
                            + "END "
                            + "END;");
                        
                        // Inside the EXECUTE STATEMENT literal the quotes around N are doubled.
                        // The statement actually run reads default 'N', matching the CREATE TABLE
                        // below.
                        stmt.execute("EXECUTE BLOCK AS BEGIN "
                            + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'MELLETRO_ESTOQUE_MENSAL_ENVIADO' AND RDB$RELATION_NAME = 'MELLETRO_ESTOQUE_MENSAL')) THEN BEGIN "
                            + "EXECUTE STATEMENT('ALTER TABLE MELLETRO_ESTOQUE_MENSAL ADD MELLETRO_ESTOQUE_MENSAL_ENVIADO CHAR(1) default ''N'' NOT NULL'); "
                            + "END "
                            + "END;");
                        
                         // RECIBO is the only column here that is left nullable.
                         stmt.execute("EXECUTE BLOCK AS BEGIN "
                            + "IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'MELLETRO_ESTOQUE_MENSAL_RECIBO' AND RDB$RELATION_NAME = 'MELLETRO_ESTOQUE_MENSAL')) THEN BEGIN "
                            + "EXECUTE STATEMENT('ALTER TABLE MELLETRO_ESTOQUE_MENSAL ADD MELLETRO_ESTOQUE_MENSAL_RECIBO VARCHAR(255)'); "
                            + "END "
                            + "END;");
                    }
                    else
                    {
                        stmt.execute("CREATE GENERATOR GEN_MELLETRO_ESTOQUE_MENSAL;");
                        stmt.executeUpdate("CREATE TABLE MELLETRO_ESTOQUE_MENSAL ("
                            + "MELLETRO_ESTOQUE_MENSAL_ID INT NOT NULL PRIMARY KEY, "
                            + "MELLETRO_ESTOQUE_MENSAL_DATA DATE DEFAULT current_date NOT NULL, "
                            + "MELLETRO_ESTOQUE_MENSAL_ENVIADO CHAR(1) default 'N' NOT NULL, "
                            + "MELLETRO_ESTOQUE_MENSAL_RECIBO VARCHAR(255))");
                        // The id comes from GEN_MELLETRO_ESTOQUE_MENSAL on every insert, overriding
                        // any supplied value.
                        stmt.executeUpdate("CREATE TRIGGER MELLETRO_ESTOQUE_MENSAL_BI "
                            + "FOR MELLETRO_ESTOQUE_MENSAL "
                            + "ACTIVE BEFORE INSERT POSITION 0 "
                            + "AS "
                            + "BEGIN "
                            + "new.MELLETRO_ESTOQUE_MENSAL_ID = gen_id(GEN_MELLETRO_ESTOQUE_MENSAL, 1); "
                        + "END");
                    }
                }
            }
        }
        catch (Exception e)
        {
            // Unlike the other methods, this one also prints the stack trace before showing the
            // message.
            e.printStackTrace();
            IbrOptionpane.Show(null, e.toString());
        }
    }
}
