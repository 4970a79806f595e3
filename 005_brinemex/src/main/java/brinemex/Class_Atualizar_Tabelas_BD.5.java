package brinemex;

import banco_de_dados.Class_Conexao_Banco_Dados;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

import personalizados.IbrOptionpane;

/**
 * Brings the Firebird database up to date.
 * Each private method here checks whether a table exists, then either alters it by adding
 * missing columns and constraints or creates it with its generator, trigger and foreign keys.
 */
public class Class_Atualizar_Tabelas_BD {
    
    
    
    
    private void TIPO_TXT_ITENS()
 {
  try {
   try (Connection conn = Class_Conexao_Banco_Dados.GetConnection()) {
    try (Statement stmt = conn.createStatement()) {
     // A row here means the table is already defined. Only rs.next() is read, so reusing stmt
     // below loses nothing, even though under JDBC rules that closes this ResultSet.
     try (ResultSet rs = stmt.executeQuery("SELECT * FROM RDB$RELATIONS WHERE RDB$FLAGS=1 and RDB$RELATION_NAME='TIPO_TXT_ITENS'")) {
      if (rs.next()) {
       // DDL cannot run directly inside a PSQL block, so it goes through EXECUTE STATEMENT. The
       // NOT EXISTS guard turns the step into a no-op when the column is already there, so the
       // update can run again without error.
       stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'TIPO_TXT' AND RDB$RELATION_NAME = 'TIPO_TXT_ITENS'))"
              + " THEN BEGIN EXECUTE STATEMENT('ALTER TABLE TIPO_TXT_ITENS ADD TIPO_TXT CHAR(1)');"
              + " END END;");
      } else {
       stmt.executeUpdate("CREATE TABLE TIPO_TXT_ITENS (TIPO_TXT CHAR(1))");
       // The single row holding a null TIPO_TXT is inserted only when the table is created, so
       // repeated runs never add a second row.
       stmt.execute("insert into TIPO_TXT_ITENS(TIPO_TXT) values(CAST(NULL AS CHAR))");
      } // fim do else
     } // fim do try tabelas com base
    } // fim do statment
   } // fim do conn
  } catch (Exception ex) {
   // Any failure stops this table's remaining steps and is shown in a dialog. The method still
   // returns normally, and it issues no rollback for DDL that ran before the failure.
   ex.printStackTrace();
   IbrOptionpane.Show(null, ex.toString());
  }
 }
 
 /**
  * Ensures PC_VINCULACOES exists with an auto-numbered ID and two nullable references to
  * PLANO_CONTAS_CODIGOS(PLANO_C_COD_ID). That table must already exist, or the foreign key steps
  * throw.
  */
 private void PC_VINCULACOES()
 {
  try {
   try (Connection conn = Class_Conexao_Banco_Dados.GetConnection()) {
    try (Statement stmt = conn.createStatement()) {
     try (ResultSet rs = stmt.executeQuery("SELECT * FROM RDB$RELATIONS WHERE RDB$FLAGS=1 and RDB$RELATION_NAME='PC_VINCULACOES'")) {
      if (rs.next()) {
       stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'PC_VINC_ID' AND RDB$RELATION_NAME = 'PC_VINCULACOES'))"
               + " THEN BEGIN EXECUTE STATEMENT('ALTER TABLE PC_VINCULACOES ADD PC_VINC_ID INT NOT NULL PRIMARY KEY');"
               + " END END;");
       // The column and its foreign key are added together, and only when the column is missing. A
       // column that already exists without its constraint is left as it is.
       stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'PC_VINC_ENTRADA' AND RDB$RELATION_NAME = 'PC_VINCULACOES'))"
               + " THEN BEGIN EXECUTE STATEMENT('ALTER TABLE PC_VINCULACOES ADD PC_VINC_ENTRADA INT');"
               + " EXECUTE STATEMENT('alter table PC_VINCULACOES add constraint FK_PC_VINC_ENTRADA foreign key (PC_VINC_ENTRADA) references PLANO_CONTAS_CODIGOS(PLANO_C_COD_ID)');"
               + " END END;");
       stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'PC_VINC_SAIDA' AND RDB$RELATION_NAME = 'PC_VINCULACOES'))"
               + " THEN BEGIN EXECUTE STATEMENT('ALTER TABLE PC_VINCULACOES ADD PC_VINC_SAIDA INT');"
               + " EXECUTE STATEMENT('alter table PC_VINCULACOES add constraint FK_PC_VINC_SAIDA foreign key (PC_VINC_SAIDA) references PLANO_CONTAS_CODIGOS(PLANO_C_COD_ID)');"
               + " END END;");
      } else {
       // The generator must exist before the trigger that calls gen_id on it. The table must exist
       // before its constraints, so these steps keep this order.
       stmt.execute("CREATE GENERATOR GEN_PC_VINCULACOES;");
       stmt.executeUpdate("CREATE TABLE PC_VINCULACOES (PC_VINC_ID INT NOT NULL PRIMARY KEY, PC_VINC_ENTRADA INT, PC_VINC_SAIDA INT)");
       // The trigger always overwrites PC_VINC_ID, so any ID given in an insert is replaced. For
       // example, with the generator at 5, the next row gets ID 6.
       stmt.executeUpdate("CREATE TRIGGER PC_VINCULACOES_BI FOR PC_VINCULACOES ACTIVE BEFORE INSERT POSITION 0 AS BEGIN new.PC_VINC_ID = gen_id(GEN_PC_VINCULACOES, 1); END");
       stmt.executeUpdate("alter table PC_VINCULACOES add constraint FK_PC_VINC_ENTRADA foreign key (PC_VINC_ENTRADA) references PLANO_CONTAS_CODIGOS(PLANO_C_COD_ID)");
       stmt.executeUpdate("alter table PC_VINCULACOES add constraint FK_PC_VINC_SAIDA foreign key (PC_VINC_SAIDA) references PLANO_CONTAS_CODIGOS(PLANO_C_COD_ID)");
      } // fim do else
     } // fim do try tabelas com base
    } // fim do statment
   } // fim do conn
  } catch (Exception ex) {
   ex.printStackTrace();
   IbrOptionpane.Show(null, ex.toString());
  }
 }
 
  /**
   * Same layout as PC_VINCULACOES, plus LANC_VEND_FORM_PAY referencing
   * FORMAS_PAGAMENTO(FORMA_PAG_ID). Both referenced tables must exist before this runs.
   */
  private void PC_LANC_VENDAS()
 {
  try {
   try (Connection conn = Class_Conexao_Banco_Dados.GetConnection()) {
    try (Statement stmt = conn.createStatement()) {
     try (ResultSet rs = stmt.executeQuery("SELECT * FROM RDB$RELATIONS WHERE RDB$FLAGS=1 and RDB$RELATION_NAME='PC_LANC_VENDAS'")) {
      if (rs.next()) {
       stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'LANC_VEND_ID' AND RDB$RELATION_NAME = 'PC_LANC_VENDAS'))"
               + " THEN BEGIN EXECUTE STATEMENT('ALTER TABLE PC_LANC_VENDAS ADD LANC_VEND_ID INT NOT NULL PRIMARY KEY');"
               + " END END;");
       stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'LANC_VEND_ENTRADA' AND RDB$RELATION_NAME = 'PC_LANC_VENDAS'))"
               + " THEN BEGIN EXECUTE STATEMENT('ALTER TABLE PC_LANC_VENDAS ADD LANC_VEND_ENTRADA INT');"
               + " EXECUTE STATEMENT('alter table PC_LANC_VENDAS add constraint FK_LANC_VEND_ENTRADA foreign key (LANC_VEND_ENTRADA) references PLANO_CONTAS_CODIGOS(PLANO_C_COD_ID)');"
               + " END END;");
       stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'LANC_VEND_SAIDA' AND RDB$RELATION_NAME = 'PC_LANC_VENDAS'))"
               + " THEN BEGIN EXECUTE STATEMENT('ALTER TABLE PC_LANC_VENDAS ADD LANC_VEND_SAIDA INT');"
               + " EXECUTE STATEMENT('alter table PC_LANC_VENDAS add constraint FK_LANC_VEND_SAIDA foreign key (LANC_VEND_SAIDA) references PLANO_CONTAS_CODIGOS(PLANO_C_COD_ID)');"
               + " END END;");
       stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'LANC_VEND_FORM_PAY' AND RDB$RELATION_NAME = 'PC_LANC_VENDAS'))"
               + " THEN BEGIN EXECUTE STATEMENT('ALTER TABLE PC_LANC_VENDAS ADD LANC_VEND_FORM_PAY INT');"
               + " EXECUTE STATEMENT('alter table PC_LANC_VENDAS add constraint FK_LANC_VEND_FORM_PAY foreign key (LANC_VEND_FORM_PAY) references FORMAS_PAGAMENTO(FORMA_PAG_ID)');"
               + " END END;");
      } else {
       // Generator first, then table, trigger and constraints, for the same dependency reasons as
       // in PC_VINCULACOES.
       stmt.execute("CREATE GENERATOR GEN_PC_LANC_VENDAS;");
       stmt.executeUpdate("CREATE TABLE PC_LANC_VENDAS (LANC_VEND_ID INT NOT NULL PRIMARY KEY, LANC_VEND_ENTRADA INT, LANC_VEND_SAIDA INT, LANC_VEND_FORM_PAY INT)");
       stmt.executeUpdate("CREATE TRIGGER PC_LANC_VENDAS_BI FOR PC_LANC_VENDAS ACTIVE BEFORE INSERT POSITION 0 AS BEGIN new.LANC_VEND_ID = gen_id(GEN_PC_LANC_VENDAS, 1); END");
       stmt.executeUpdate("alter table PC_LANC_VENDAS add constraint FK_LANC_VEND_ENTRADA foreign key (LANC_VEND_ENTRADA) references PLANO_CONTAS_CODIGOS(PLANO_C_COD_ID)");
       stmt.executeUpdate("alter table PC_LANC_VENDAS add constraint FK_LANC_VEND_SAIDA foreign key (LANC_VEND_SAIDA) references PLANO_CONTAS_CODIGOS(PLANO_C_COD_ID)");
       stmt.executeUpdate("alter table PC_LANC_VENDAS add constraint FK_LANC_VEND_FORM_PAY foreign key (LANC_VEND_FORM_PAY) references FORMAS_PAGAMENTO(FORMA_PAG_ID)");
      } // fim do else
     } // fim do try tabelas com base
    } // fim do statment
   } // fim do conn
  } catch (Exception ex) {
   ex.printStackTrace();
   IbrOptionpane.Show(null, ex.toString());
  }
 }
 
 /**
  * Same layout as PC_LANC_VENDAS, but LANC_COMP_FORM_PAY gets no foreign key in either branch.
  */
 private void PC_LANC_COMPRAS()
 {
  try {
   try (Connection conn = Class_Conexao_Banco_Dados.GetConnection()) {
    try (Statement stmt = conn.createStatement()) {
     try (ResultSet rs = stmt.executeQuery("SELECT * FROM RDB$RELATIONS WHERE RDB$FLAGS=1 and RDB$RELATION_NAME='PC_LANC_COMPRAS'")) {
      if (rs.next()) {
       stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'LANC_COMP_ID' AND RDB$RELATION_NAME = 'PC_LANC_COMPRAS'))"
               + " THEN BEGIN EXECUTE STATEMENT('ALTER TABLE PC_LANC_COMPRAS ADD LANC_COMP_ID INT NOT NULL PRIMARY KEY');"
               + " END END;");
       stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'LANC_COMP_ENTRADA' AND RDB$RELATION_NAME = 'PC_LANC_COMPRAS'))"
               + " THEN BEGIN EXECUTE STATEMENT('ALTER TABLE PC_LANC_COMPRAS ADD LANC_COMP_ENTRADA INT');"
               + " EXECUTE STATEMENT('alter table PC_LANC_COMPRAS add constraint FK_LANC_COMP_ENTRADA foreign key (LANC_COMP_ENTRADA) references PLANO_CONTAS_CODIGOS(PLANO_C_COD_ID)');"
               + " END END;");
       stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'LANC_COMP_SAIDA' AND RDB$RELATION_NAME = 'PC_LANC_COMPRAS'))"
               + " THEN BEGIN EXECUTE STATEMENT('ALTER TABLE PC_LANC_COMPRAS ADD LANC_COMP_SAIDA INT');"
               + " EXECUTE STATEMENT('alter table PC_LANC_COMPRAS add constraint FK_LANC_COMP_SAIDA foreign key (LANC_COMP_SAIDA) references PLANO_CONTAS_CODIGOS(PLANO_C_COD_ID)');"
               + " END END;");
       stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'LANC_COMP_FORM_PAY' AND RDB$RELATION_NAME = 'PC_LANC_COMPRAS'))"
               + " THEN BEGIN EXECUTE STATEMENT('ALTER TABLE PC_LANC_COMPRAS ADD LANC_COMP_FORM_PAY INT');"
               + " END END;");
      } else {
       stmt.execute("CREATE GENERATOR GEN_PC_LANC_COMPRAS;");
       stmt.executeUpdate("CREATE TABLE PC_LANC_COMPRAS (LANC_COMP_ID INT NOT NULL PRIMARY KEY, LANC_COMP_ENTRADA INT, LANC_COMP_SAIDA INT, LANC_COMP_FORM_PAY INT)");
       // The trigger name carries a doubled PC_ prefix, and anything that drops or alters this
       // trigger must use it exactly.
       stmt.executeUpdate("CREATE TRIGGER PC_PC_LANC_COMPRAS_BI FOR PC_LANC_COMPRAS ACTIVE BEFORE INSERT POSITION 0 AS BEGIN new.LANC_COMP_ID = gen_id(GEN_PC_LANC_COMPRAS, 1); END");
       stmt.executeUpdate("alter table PC_LANC_COMPRAS add constraint FK_LANC_COMP_ENTRADA foreign key (LANC_COMP_ENTRADA) references PLANO_CONTAS_CODIGOS(PLANO_C_COD_ID)");
       stmt.executeUpdate("alter table PC_LANC_COMPRAS add constraint FK_LANC_COMP_SAIDA foreign key (LANC_COMP_SAIDA) references PLANO_CONTAS_CODIGOS(PLANO_C_COD_ID)");
      } // fim do else
     } // fim do try tabelas com base
    } // fim do statment
   } // fim do conn
  } catch (Exception ex) {
   ex.printStackTrace();
   IbrOptionpane.Show(null, ex.toString());
  }
 }
 
 /**
  * Unlike the other PC_ tables, PC_LANC_CMV has no ID column, generator or trigger. It holds two
  * nullable references to PLANO_CONTAS_CODIGOS.
  */
 private void PC_LANC_CMV()
 {
  try {
   try (Connection conn = Class_Conexao_Banco_Dados.GetConnection()) {
    try (Statement stmt = conn.createStatement()) {
     try (ResultSet rs = stmt.executeQuery("SELECT * FROM RDB$RELATIONS WHERE RDB$FLAGS=1 and RDB$RELATION_NAME='PC_LANC_CMV'")) {
      if (rs.next()) {
       stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'LANC_CMV_ENTRADA' AND RDB$RELATION_NAME = 'PC_LANC_CMV'))"
               + " THEN BEGIN EXECUTE STATEMENT('ALTER TABLE PC_LANC_CMV ADD LANC_CMV_ENTRADA INT');"
               + " EXECUTE STATEMENT('alter table PC_LANC_CMV add constraint FK_LANC_CMV_ENTRADA foreign key (LANC_CMV_ENTRADA) references PLANO_CONTAS_CODIGOS(PLANO_C_COD_ID)');"
               + " END END;");
       stmt.execute("EXECUTE BLOCK AS BEGIN IF(NOT EXISTS(SELECT RDB$FIELD_NAME FROM RDB$RELATION_FIELDS WHERE RDB$FIELD_NAME = 'LANC_CMV_SAIDA' AND RDB$RELATION_NAME = 'PC_LANC_CMV'))"
               + " THEN BEGIN EXECUTE STATEMENT('ALTER TABLE PC_LANC_CMV ADD LANC_CMV_SAIDA INT');"
               + " EXECUTE STATEMENT('alter table PC_LANC_CMV add constraint FK_LANC_CMV_SAIDA foreign key (LANC_CMV_SAIDA) references PLANO_CONTAS_CODIGOS(PLANO_C_COD_ID)');"
               + " END END;");
      } else {
       stmt.executeUpdate("CREATE TABLE PC_LANC_CMV (LANC_CMV_ENTRADA INT, LANC_CMV_SAIDA INT)");
       stmt.executeUpdate("alter table PC_LANC_CMV add constraint FK_LANC_CMV_ENTRADA foreign key (LANC_CMV_ENTRADA) references PLANO_CONTAS_CODIGOS(PLANO_C_COD_ID)");
       stmt.executeUpdate("alter table PC_LANC_CMV add constraint FK_LANC_CMV_SAIDA foreign key (LANC_CMV_SAIDA) references PLANO_CONTAS_CODIGOS(PLANO_C_COD_ID)");
       // One row of nulls is inserted only on creation. Both columns are nullable, so the new
       // foreign keys accept it, and later runs take the other branch and add no rows.
       stmt.executeUpdate("insert into PC_LANC_CMV values(null, null)");
      } // fim do else
     } // fim do try tabelas com base
    } // fim do statment
   } // fim do conn
  } catch (Exception ex) {
   ex.printStackTrace();
   IbrOptionpane.Show(null, ex.toString());
  }
 }
}
