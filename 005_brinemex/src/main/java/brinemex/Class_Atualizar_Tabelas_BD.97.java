package brinemex;

import banco_de_dados.Class_Conexao_Banco_Dados;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;

import personalizados.IbrOptionpane;

public class Class_Atualizar_Tabelas_BD {

    /**
     * Makes sure PECAS_CATEGORIAS exists with its columns. If the table is missing, it creates it
     * and loads its rows from categorias.txt in the working directory.
     */
    private void PECAS_CATEGORIAS() {
        try (Connection conexao = Class_Conexao_Banco_Dados.GetConnection();
                Statement consulta = conexao.createStatement();
                ResultSet rs = consulta.executeQuery("SELECT * FROM RDB$RELATIONS WHERE RDB$FLAGS=1 and RDB$RELATION_NAME='PECAS_CATEGORIAS'")) {

            // A row in RDB$RELATIONS means the table exists. Then only missing columns are added,
            // and the file is not read again.
            if (rs.next()) {

                //id categorias
                consulta.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'PECA_CATEGORIA_ID' AND RDB$RELATION_NAME = 'PECAS_CATEGORIAS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE PECAS_CATEGORIAS ADD PECA_CATEGORIA_ID INT NOT NULL PRIMARY KEY'); END END;");
                //descricao categorias
                consulta.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'PECA_CATEGORIA_DESCR' AND RDB$RELATION_NAME = 'PECAS_CATEGORIAS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE PECAS_CATEGORIAS ADD PECA_CATEGORIA_DESCR VARCHAR(255) NOT NULL'); END END;");

            } else {

                // The generator must exist before the trigger that calls gen_id on it is created.
                consulta.execute("CREATE GENERATOR GEN_PECAS_CATEGORIA;");

                consulta.executeUpdate("CREATE TABLE PECAS_CATEGORIAS (PECA_CATEGORIA_ID INT NOT NULL PRIMARY KEY, PECA_CATEGORIA_DESCR VARCHAR(255) NOT NULL)");

                // The trigger fills PECA_CATEGORIA_ID from the generator on every insert. That is
                // why the insert below can leave out a NOT NULL key. On a fresh generator the
                // file's rows get IDs 1, 2, 3... in file order.
                consulta.executeUpdate("CREATE TRIGGER PECA_CATEGORIA_BI FOR PECAS_CATEGORIAS ACTIVE BEFORE INSERT POSITION 0 AS BEGIN new.PECA_CATEGORIA_ID = gen_id(GEN_PECAS_CATEGORIA, 1); END");

                // cada linha do arquivo: a descricao da categoria e o segundo campo
                File file = new File("categorias.txt");
                FileInputStream fis = new FileInputStream(file);
                InputStreamReader isr = new InputStreamReader(fis, "UTF-8");
                BufferedReader in = new BufferedReader(isr);
                String linha;

                try (PreparedStatement insere = conexao.prepareStatement("insert into PECAS_CATEGORIAS(PECA_CATEGORIA_DESCR) values(?)")) {
                    while ((linha = in.readLine()) != null) {
                        String[] split = linha.split(",");
                        // Only the second field is kept. The first is ignored, and the ID comes
                        // from the trigger. For "7, Motor" the row is "Motor". For "1,Freios,
                        // discos" the row is only "Freios". A line with no comma throws here.
                        insere.setString(1, split[1].trim());
                        insere.execute();
                    }
                }
            }
        } catch (Exception ex) {
            // Any failure ends up here and only shows a message. Rows inserted before the failure
            // are not removed by this method. If the table already exists on the next run, the
            // file is not reloaded.
            IbrOptionpane.Show(null, ex.toString());
        }
    }

    /**
     * Makes sure PECAS_SUBCATEGORIAS exists. Its foreign key points to PECAS_CATEGORIAS, so that
     * table must already exist and hold the referenced IDs.
     */
    private void PECAS_SUBCATEGORIAS() {
        try (Connection conexao = Class_Conexao_Banco_Dados.GetConnection();
                Statement consulta = conexao.createStatement();
                ResultSet rs = consulta.executeQuery("SELECT * FROM RDB$RELATIONS WHERE RDB$FLAGS=1 and RDB$RELATION_NAME='PECAS_SUBCATEGORIAS'")) {

            if (rs.next()) {

                //id subcategorias
                consulta.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'PECA_SUBCATEGORIA_ID' AND RDB$RELATION_NAME = 'PECAS_SUBCATEGORIAS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE PECAS_SUBCATEGORIAS ADD PECA_SUBCATEGORIA_ID INT NOT NULL PRIMARY KEY'); END END;");
                //acrescentar chave primaria e estrangeira entre categorias e subcategorias
                consulta.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'PECA_CATEGORIA_ID' AND RDB$RELATION_NAME = 'PECAS_SUBCATEGORIAS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE PECAS_SUBCATEGORIAS ADD PECA_CATEGORIA_ID INT NOT NULL'); EXECUTE STATEMENT('alter table PECAS_SUBCATEGORIAS add constraint FK_PECA_CATEGORIA foreign key (PECA_CATEGORIA_ID) references PECAS_CATEGORIAS(PECA_CATEGORIA_ID)'); END END;");
                //descricao subcategorias
                consulta.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'PECA_SUBCATEGORIA_DESCR' AND RDB$RELATION_NAME = 'PECAS_SUBCATEGORIAS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE PECAS_SUBCATEGORIAS ADD PECA_SUBCATEGORIA_DESCR VARCHAR(255) NOT NULL'); END END;");
                // subcategorias NCM
                consulta.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'PECA_SUBCATEGORIA_NCM' AND RDB$RELATION_NAME = 'PECAS_SUBCATEGORIAS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE PECAS_SUBCATEGORIAS ADD PECA_SUBCATEGORIA_NCM CHAR(8) default ''00000000'' NOT NULL'); END END;");


            } else {

                consulta.execute("CREATE GENERATOR GEN_PECAS_SUBCATEGORIAS;");

                consulta.executeUpdate("CREATE TABLE PECAS_SUBCATEGORIAS (PECA_SUBCATEGORIA_ID INT NOT NULL PRIMARY KEY, PECA_CATEGORIA_ID INT NOT NULL, PECA_SUBCATEGORIA_DESCR VARCHAR(255) NOT NULL, PECA_SUBCATEGORIA_NCM CHAR(8) default '00000000' NOT NULL)");

                consulta.executeUpdate("CREATE TRIGGER PECAS_SUBCATEGORIAS_BI FOR PECAS_SUBCATEGORIAS ACTIVE BEFORE INSERT POSITION 0 AS BEGIN new.PECA_SUBCATEGORIA_ID = gen_id(GEN_PECAS_SUBCATEGORIAS, 1); END");
                // The constraint comes after CREATE TABLE and before the file load. From then on
                // every file row must name a category ID that exists.
                consulta.executeUpdate("alter table PECAS_SUBCATEGORIAS add constraint FK_PECA_CATEGORIA foreign key (PECA_CATEGORIA_ID) references PECAS_CATEGORIAS(PECA_CATEGORIA_ID)");

                //insere as subcategorias
                File file = new File("subcategorias.txt");
                FileInputStream fis = new FileInputStream(file);
                InputStreamReader isr = new InputStreamReader(fis, "UTF-8");
                BufferedReader in = new BufferedReader(isr);
                String linha;

                // The NCM is written as '00000000', the same value as the column default.
                try (PreparedStatement insere = conexao.prepareStatement("insert into PECAS_SUBCATEGORIAS(PECA_CATEGORIA_ID, PECA_SUBCATEGORIA_DESCR, PECA_SUBCATEGORIA_NCM) values(?,?,'00000000')")) {
                    while ((linha = in.readLine()) != null) {
                        String[] split = linha.split(",");
                        // Field order here is the reverse of categorias.txt: the description comes
                        // first and the category ID second. For "Pistao, 3" the row is "Pistao"
                        // under category 3. The ID is passed as a string into an INT column, so it
                        // must be a number. It must match an ID the categories trigger produced,
                        // or the foreign key rejects the row.
                        insere.setString(1, split[1].trim());
                        insere.setString(2, split[0].trim());
                        insere.execute();
                    }
                }
            }
        } catch (Exception ex) {
            IbrOptionpane.Show(null, ex.toString());
        }
    }

    /**
     * Makes sure SUCATAS exists with all its columns. The foreign key on SUCATA_COMPRA_ID needs a
     * COMPRAS table with COMPRA_ID.
     */
    private void SUCATAS() {

        try (Connection conexao = Class_Conexao_Banco_Dados.GetConnection();
                Statement consulta = conexao.createStatement();
                ResultSet rs = consulta.executeQuery("SELECT * FROM RDB$RELATIONS WHERE RDB$FLAGS=1 and RDB$RELATION_NAME='SUCATAS'")) {

            // When columns are added one by one, SUCATA_COMPRA_ID and its foreign key go in
            // together in one block, so the key is never created without the column.
            if (rs.next()) {

                // id sucatas
                consulta.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'SUCATA_ID' AND RDB$RELATION_NAME = 'SUCATAS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE SUCATAS ADD SUCATA_ID INT NOT NULL PRIMARY KEY'); END END;");
                // certidao de baixa
                consulta.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'SUCATA_CERTIDAO_BAIXA' AND RDB$RELATION_NAME = 'SUCATAS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE SUCATAS ADD SUCATA_CERTIDAO_BAIXA VARCHAR(255) NOT NULL'); END END;");
                // nota fiscal
                consulta.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'SUCATA_NUMERO_NFE' AND RDB$RELATION_NAME = 'SUCATAS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE SUCATAS ADD SUCATA_NUMERO_NFE INT NOT NULL'); END END;");
                // marca
                consulta.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'SUCATA_MARCA' AND RDB$RELATION_NAME = 'SUCATAS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE SUCATAS ADD SUCATA_MARCA VARCHAR(255) NOT NULL'); END END;");
                // modelo
                consulta.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'SUCATA_MODELO' AND RDB$RELATION_NAME = 'SUCATAS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE SUCATAS ADD SUCATA_MODELO VARCHAR(255) NOT NULL'); END END;");
                // placa
                consulta.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'SUCATA_PLACA' AND RDB$RELATION_NAME = 'SUCATAS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE SUCATAS ADD SUCATA_PLACA CHAR(7) NOT NULL'); END END;");
                //chassi
                consulta.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'SUCATA_CHASSI' AND RDB$RELATION_NAME = 'SUCATAS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE SUCATAS ADD SUCATA_CHASSI VARCHAR(255) NOT NULL'); END END;");
                // ano
                consulta.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'SUCATA_ANO' AND RDB$RELATION_NAME = 'SUCATAS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE SUCATAS ADD SUCATA_ANO INT NOT NULL'); END END;");
                // cor
                consulta.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'SUCATA_COR' AND RDB$RELATION_NAME = 'SUCATAS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE SUCATAS ADD SUCATA_COR VARCHAR(255) NOT NULL'); END END;");
                // lote
                consulta.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'SUCATA_LOTE' AND RDB$RELATION_NAME = 'SUCATAS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE SUCATAS ADD SUCATA_LOTE VARCHAR(255) NOT NULL'); END END;");
                // valor de compra
                consulta.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'SUCATA_VALOR' AND RDB$RELATION_NAME = 'SUCATAS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE SUCATAS ADD SUCATA_VALOR NUMERIC(15,3) default ''0.00'' NOT NULL'); END END;");
                // data do sistema
                consulta.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'SUCATA_DT_SISTEMA' AND RDB$RELATION_NAME = 'SUCATAS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE SUCATAS ADD SUCATA_DT_SISTEMA TIMESTAMP DEFAULT current_timestamp NOT NULL'); END END;");
                //compra_id
                consulta.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'SUCATA_COMPRA_ID' AND RDB$RELATION_NAME = 'SUCATAS')) THEN BEGIN EXECUTE STATEMENT('ALTER TABLE SUCATAS ADD SUCATA_COMPRA_ID INT'); EXECUTE STATEMENT('alter table SUCATAS add constraint FK_SUCATA_COMPRA_ID foreign key (SUCATA_COMPRA_ID) references COMPRAS(COMPRA_ID)'); END END;");

            } else {

                // Same order as the other tables: generator, then table, then trigger.
                consulta.execute("CREATE GENERATOR GEN_SUCATAS;");

                /*
                SUCATA_ID --ok
                SUCATA_CERTIDAO_BAIXA --ok
                SUCATA_NUMERO_NFE --ok
                SUCATA_MARCA --ok
                SUCATA_MODELO --ok
                SUCATA_PLACA --ok
                SUCATA_CHASSI --ok
                SUCATA_ANO --ok
                SUCATA_COR --ok
                SUCATA_LOTE --ok
                SUCATA_COMPRA_ID --ok
                SUCATA_VALOR --ok
                SUCATA_DT_SISTEMA --ok
                 */
                consulta.executeUpdate("CREATE TABLE SUCATAS (SUCATA_ID INT NOT NULL PRIMARY KEY,"
                        + " SUCATA_CERTIDAO_BAIXA VARCHAR(255) NOT NULL,"
                        + " SUCATA_NUMERO_NFE INT NOT NULL,"
                        + " SUCATA_MARCA VARCHAR(255) NOT NULL,"
                        + " SUCATA_MODELO VARCHAR(255) NOT NULL,"
                        + " SUCATA_PLACA CHAR(7) NOT NULL,"
                        + " SUCATA_CHASSI VARCHAR(255) NOT NULL,"
                        + " SUCATA_ANO INT NOT NULL,"
                        + " SUCATA_LOTE VARCHAR(255) NOT NULL,"
                        + " SUCATA_COMPRA_ID INT,"
                        + " SUCATA_VALOR NUMERIC(15,3) default '0.00' NOT NULL,"
                        + " SUCATA_DT_SISTEMA TIMESTAMP DEFAULT current_timestamp NOT NULL,"
                        + " SUCATA_COR VARCHAR(255) NOT NULL)");

                // SUCATA_ID is always set by this trigger, so inserts do not supply it.
                consulta.executeUpdate("CREATE TRIGGER SUCATAS_BI FOR SUCATAS ACTIVE BEFORE INSERT POSITION 0 AS BEGIN new.SUCATA_ID = gen_id(GEN_SUCATAS, 1); END");

                // SUCATA_COMPRA_ID is the only column that may be NULL, so a row can exist without
                // a purchase. A non-null value must match an existing COMPRAS row.
                consulta.executeUpdate("alter table SUCATAS add constraint FK_SUCATA_COMPRA_ID foreign key (SUCATA_COMPRA_ID) references COMPRAS(COMPRA_ID)");
            }
        } catch (Exception ex) {
            IbrOptionpane.Show(null, ex.toString());
        }
    }

}
