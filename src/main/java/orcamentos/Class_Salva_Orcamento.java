/*
 * Writes a budget header and its product and service lines to the database, reading every value
 * from the static Swing fields of the new-budget and edit-budget screens. Save_Orcamento inserts
 * the header and gets back the generated id. It then hands that id to Save_Produtos and
 * Save_Servicos, which copy the new screen's tables row by row, and deletes everything under the
 * id if either of them fails. Update_Orcamento turns off auto-commit, rewrites the header and
 * deletes the old child rows. It then passes its own connection to Update_Produtos and
 * Update_Servicos and commits only when both return true. Each method reports SQL and
 * number-format errors in a dialog and signals failure through its return value.
 */
package orcamentos;

import banco_de_dados.Class_Conexao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.swing.JOptionPane;

/**
 * Saves a budget (ORCAMENTOS) together with its product and service rows, reading every value
 * straight from the static fields of Interface_Novo_Orcamento or Interface_Editar_Orcamento. Each
 * step of a new budget opens its own connection from Class_Conexao; an edit is written on one
 * connection, in one transaction.
 */
public class Class_Salva_Orcamento {

    /**
     * Returns the id the database generated for the new budget. It returns 0 when a header field
     * fails to parse, when the insert returns no row, or when a product or service row fails; in
     * that last case the rows already written under the id are deleted first.
     */
    protected static Integer Save_Orcamento() {

        // 0 is also the failure value, so the checks below treat only ids above 0 as a saved
        // budget.
        Integer info = 0;
        try {
            //ABRE BANCO DE DADOS
            try (Connection conn = Class_Conexao.GetConnection()) {
                // insere o orçamento e devolve o id gerado
                try (PreparedStatement Pstmt = conn.prepareStatement("insert into ORCAMENTOS(ORCAMENTO_CLIENTE,ORCAMENTO_FORMA_PAG,ORCAMENTO_INF_ADD,"
                        + "ORCAMENTO_VAL_SERVICO, ORCAMENTO_VAL_FRETE,ORCAMENTO_VAL_IMPOSTO,ORCAMENTO_VAL_OUTROS,ORCAMENTO_VAL_SEGURO,ORCAMENTO_DIAS_PRAZO, "
                        + "ORCAMENTO_EMAIL,ORCAMENTO_COND_PAG,ORCAMENTO_MEIA_NOTA,ORCAMENTO_ESPECIES,ORCAMENTO_PESO_BRUTO, "
                        + "ORCAMENTO_PESO_LIQUIDO,ORCAMENTO_QNT_VOLUMES) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?) returning ORCAMENTO_ID")) {

                    // Both payment combos, parameters 2 and 11, store the text before the first
                    // '.' of the selected item, trimmed; for example an item "12 . ABC" gives 12.
                    // An item with no '.' makes substring throw StringIndexOutOfBoundsException,
                    // which the catch at the end does not cover.
                    Pstmt.setInt(1, Integer.parseInt(Interface_Novo_Orcamento.txt_cliente_id.getText()));
                    // trabalha com o combo forma de Pagamento 
                    Pstmt.setInt(2, Integer.parseInt(String.valueOf(Interface_Novo_Orcamento.txt_forma_pagamento.getSelectedItem()).substring(0, String.valueOf(Interface_Novo_Orcamento.txt_forma_pagamento.getSelectedItem()).indexOf(".")).trim()));
                    Pstmt.setString(3, Interface_Novo_Orcamento.txt_inf_add.getText().trim());
                    // Money fields are read as dot-grouped, comma-decimal text: "1.234,56" loses
                    // its dots to become "1234,56", and the comma is then turned into a point,
                    // giving 1234.56.
                    Pstmt.setDouble(4, Double.parseDouble(Interface_Novo_Orcamento.txt_valor_servicos.getText().replace(".", "").replace(",", ".")));
                    Pstmt.setDouble(5, Double.parseDouble(Interface_Novo_Orcamento.txt_valor_frete.getText().replace(".", "").replace(",", ".")));
                    Pstmt.setDouble(6, Double.parseDouble(Interface_Novo_Orcamento.txt_valor_imposto.getText().replace(".", "").replace(",", ".")));
                    Pstmt.setDouble(7, Double.parseDouble(Interface_Novo_Orcamento.txt_valor_outros.getText().replace(".", "").replace(",", ".")));
                    Pstmt.setDouble(8, Double.parseDouble(Interface_Novo_Orcamento.txt_valor_seguro.getText().replace(".", "").replace(",", ".")));
                    // The spinner value is parsed through its string form, so it must print as a
                    // plain integer such as 30.
                    Pstmt.setInt(9, Integer.parseInt(String.valueOf(Interface_Novo_Orcamento.txt_prazo_dias.getValue())));
                    Pstmt.setString(10, Interface_Novo_Orcamento.txt_email.getText().trim());
                    // trabalha com o combo condição de Pagamento 
                    Pstmt.setInt(11, Integer.parseInt(String.valueOf(Interface_Novo_Orcamento.txt_cond_pagamento.getSelectedItem()).substring(0, String.valueOf(Interface_Novo_Orcamento.txt_cond_pagamento.getSelectedItem()).indexOf(".")).trim()));
                    // A new budget always stores 0 in ORCAMENTO_MEIA_NOTA. Update_Orcamento never
                    // sets that column, so the 0 stays after edits.
                    Pstmt.setInt(12, 0);
                    Pstmt.setString(13, Interface_Novo_Orcamento.txt_volumes_especie.getText().trim());
                    Pstmt.setDouble(14, Double.parseDouble(Interface_Novo_Orcamento.txt_volumes_peso_bruto.getText().replace(".", "").replace(",", ".")));
                    Pstmt.setDouble(15, Double.parseDouble(Interface_Novo_Orcamento.txt_volumes_peso_liquido.getText().replace(".", "").replace(",", ".")));
                    // The volume count is bound as trimmed text, not parsed, so it cannot raise
                    // NumberFormatException here.
                    Pstmt.setString(16, Interface_Novo_Orcamento.txt_volumes_quantidade_volumes.getText().trim());

                    // The RETURNING clause makes the insert yield a result set whose single column
                    // is the new ORCAMENTO_ID. If no row comes back, info stays 0 and no child
                    // rows are attempted.
                    ResultSet rs = Pstmt.executeQuery();
                    if (rs.next()) {
                        info = rs.getInt(1);
                    }

                }
            }

            // SE O ORÇAMENTO FOI GRAVADO, GRAVA OS PRODUTOS E SERVIÇOS NA BASE
            if (info > 0) {
                // The id is kept apart because info is reset to 0 on failure before the cleanup
                // deletes need it.
                Integer orcamento_id = info;
                // Services are saved only after every product row succeeded. Each child save opens
                // its own connection and catches its own errors, so rows it inserted before a
                // failure are not undone by it; the cleanup below removes them.
                if (Save_Produtos(info)) {
                    if (!Save_Servicos(info)) {
                        info = 0;
                    }
                } else {
                    info = 0;
                }
                // A failure also removes the budget and the rows already written for it, so a
                // retry does not leave a duplicate budget.
                if (info == 0) {
                    try (Connection conn = Class_Conexao.GetConnection()) {
                        // Child tables are cleared before the header row. Each delete runs even
                        // when its table holds nothing for the id, for example when products
                        // failed and services were never tried.
                        for (String tabela : new String[]{"ORCAMENTOS_PROD", "ORCAMENTOS_SERVICOS", "ORCAMENTOS"}) {
                            try (PreparedStatement Pstmt = conn.prepareStatement("delete from " + tabela + " where ORCAMENTO_ID=?")) {
                                Pstmt.setInt(1, orcamento_id);
                                Pstmt.executeUpdate();
                            }
                        }
                    }
                }
            }

        } catch (SQLException | NumberFormatException e) {
            // Parse errors in the header fields land here before anything is inserted, so there is
            // nothing to undo for them.
            e.printStackTrace();
            JOptionPane.showMessageDialog(null, e.toString());
        }

        return info;

    }

    /**
     * Rewrites the header of budget id from Interface_Editar_Orcamento, then replaces its products
     * and services, all in one transaction. Returns false, with the budget left as it was, when any
     * step throws or when a child save fails.
     */
    protected static boolean Update_Orcamento(Integer id) {
         // Starts true and turns false only when an exception is thrown or a child save returns
         // false; the commit at the end depends on it.
         boolean info = true;
        try {
            //ABRE BANCO DE DADOS
            // One transaction for every step, undone on any failure.
            try (Connection conn = Class_Conexao.GetConnection()) {
                // With auto-commit off, the header update, the deletes and the inserts all stay
                // pending until the single commit, so a rollback returns the budget to its earlier
                // state.
                conn.setAutoCommit(false);
                try {
                // atualiza o orçamento
                try (PreparedStatement Pstmt = conn.prepareStatement("update ORCAMENTOS set ORCAMENTO_FORMA_PAG=?, ORCAMENTO_INF_ADD=?, ORCAMENTO_VAL_SERVICO=?, ORCAMENTO_VAL_FRETE=?, "
                        + "ORCAMENTO_VAL_IMPOSTO=?, ORCAMENTO_VAL_OUTROS=?, ORCAMENTO_VAL_SEGURO=?, ORCAMENTO_DIAS_PRAZO=?, ORCAMENTO_COND_PAG=?, "
                        + "ORCAMENTO_ESPECIES=?, ORCAMENTO_PESO_BRUTO=?, ORCAMENTO_PESO_LIQUIDO=?, ORCAMENTO_QNT_VOLUMES=?, ORCAMENTO_CLIENTE=? where ORCAMENTO_ID='" + id + "'")) {

                    // trabalha com o combo forma de Pagamento 
                    Pstmt.setInt(1, Integer.parseInt(String.valueOf(Interface_Editar_Orcamento.txt_forma_pagamento.getSelectedItem()).substring(0, String.valueOf(Interface_Editar_Orcamento.txt_forma_pagamento.getSelectedItem()).indexOf(".")).trim()));
                    Pstmt.setString(2, Interface_Editar_Orcamento.txt_inf_add.getText().trim());
                    Pstmt.setDouble(3, Double.parseDouble(Interface_Editar_Orcamento.txt_valor_servicos.getText().replace(".", "").replace(",", ".")));
                    Pstmt.setDouble(4, Double.parseDouble(Interface_Editar_Orcamento.txt_valor_frete.getText().replace(".", "").replace(",", ".")));
                    Pstmt.setDouble(5, Double.parseDouble(Interface_Editar_Orcamento.txt_valor_imposto.getText().replace(".", "").replace(",", ".")));
                    Pstmt.setDouble(6, Double.parseDouble(Interface_Editar_Orcamento.txt_valor_outros.getText().replace(".", "").replace(",", ".")));
                    Pstmt.setDouble(7, Double.parseDouble(Interface_Editar_Orcamento.txt_valor_seguro.getText().replace(".", "").replace(",", ".")));
                    Pstmt.setInt(8, Integer.parseInt(String.valueOf(Interface_Editar_Orcamento.txt_prazo_dias.getValue())));
                    // Same combo rule as in Save_Orcamento: the text before the first '.' of the
                    // item, trimmed and parsed as an int.
                    Pstmt.setInt(9, Integer.parseInt(String.valueOf(Interface_Editar_Orcamento.txt_cond_pagamento.getSelectedItem()).substring(0, String.valueOf(Interface_Editar_Orcamento.txt_cond_pagamento.getSelectedItem()).indexOf(".")).trim()));

                    Pstmt.setString(10, Interface_Editar_Orcamento.txt_volumes_especie.getText().trim());
                    Pstmt.setDouble(11, Double.parseDouble(Interface_Editar_Orcamento.txt_volumes_peso_bruto.getText().replace(".", "").replace(",", ".")));
                    Pstmt.setDouble(12, Double.parseDouble(Interface_Editar_Orcamento.txt_volumes_peso_liquido.getText().replace(".", "").replace(",", ".")));
                    Pstmt.setString(13, Interface_Editar_Orcamento.txt_volumes_quantidade_volumes.getText().trim());
                    // Unlike Save_Orcamento, the customer id is bound here as trimmed text instead
                    // of being parsed to an int.
                    Pstmt.setString(14, Interface_Editar_Orcamento.txt_cliente_id.getText().trim());
                    // The method goes on to the deletes and inserts whether or not a row matched
                    // this id.
                    Pstmt.executeUpdate();

                }


            // APAGA PRODUTOS E SERVIÇOS DA BASE
            if (info) {
                    // Every product and service row of the budget is removed, so the edit screen's
                    // tables replace them as a whole. A line removed on screen therefore
                    // disappears from the database on commit.
                    try (PreparedStatement Pstmt = conn.prepareStatement("delete from ORCAMENTOS_PROD where ORCAMENTO_ID='" + id + "'"
                    )) {

                        Pstmt.executeUpdate();
                    }

                    try (PreparedStatement Pstmt = conn.prepareStatement("delete from ORCAMENTOS_SERVICOS where ORCAMENTO_ID='" + id + "'"
                    )) {

                        Pstmt.executeUpdate();
                    }
            }

            if (info) {
                // Services are written only if the products succeeded. Both helpers catch their
                // own errors and return false, so their failures reach the rollback below rather
                // than the catch after it.
                if (Update_Produtos(id, conn)) {
                    info = Update_Servicos(id, conn);
                } else {
                    info = false;
                }
            }
                    // A failed child save undoes the header update and the deletes as well.
                    if (info) {
                        conn.commit();
                    } else {
                        conn.rollback();
                    }
                } catch (SQLException | NumberFormatException e) {
                    // Exceptions from the header update or the deletes are rolled back here and
                    // then rethrown, so the outer catch shows the dialog and returns false.
                    conn.rollback();
                    throw e;
                }
            }

        } catch (SQLException | NumberFormatException e) {
            info = false;
            e.printStackTrace();
            JOptionPane.showMessageDialog(null, e.toString());
        }
        return info;
    }

    /**
     * Inserts one ORCAMENTOS_PROD row per line of the new screen's product table, reusing one
     * prepared statement. It returns false at the first row that fails, and rows inserted before
     * that row are left for Save_Orcamento's cleanup to delete. An empty table inserts nothing and
     * returns true.
     */
    private static boolean Save_Produtos(Integer orcamento_id) {
        boolean info = true;

        try {
//ABRE BANCO DE DADOS
            try (Connection conn = Class_Conexao.GetConnection()) {
                try (PreparedStatement Pstmt = conn.prepareStatement("insert into ORCAMENTOS_PROD(ORCAMENTO_ID,ORCAMENTO_PROD_PRODUTO,ORCAMENTO_PROD_INF_ADD,"
                        + "ORCAMENTO_PROD_QNT, ORCAMENTO_PROD_VAL_UNI,ORCAMENTO_PROD_DESCONTO) values(?,?,?,?,?,?)")) {

                    // PEGA AS COLUNAS DA TABELA NO POSICIONAMENTO PRONTO PARA SALVAR LÁ NO BANCO
                    for (int i = 0; i < Interface_Novo_Orcamento.Table_Produtos.getRowCount(); i++) {
                        // Columns read: 0 product id, 2 description (used only for the DIVERSOS
                        // check), 3 quantity, 4 unit value, 6 discount and 7 extra info. Columns 1
                        // and 5 are not stored.
                        String descricao = String.valueOf(Interface_Novo_Orcamento.Table_Produtos.getValueAt(i, 2)).toUpperCase().trim();
                        // INFORMACOES ADICIONAIS
                        String inf_add = String.valueOf(Interface_Novo_Orcamento.Table_Produtos.getValueAt(i, 7));
                        // A DIVERSOS line with blank extra info gets "DIVERSOS" as its extra info,
                        // because the description column itself is not stored.
                        if (descricao.equals("DIVERSOS") && inf_add.trim().isEmpty()) {
                            inf_add = "DIVERSOS";
                        }
                        // Table cells only have ',' turned into '.', with no grouping dots
                        // removed: "2,5" becomes 2.5, but "1.234,5" becomes "1.234.5" and throws
                        // NumberFormatException.
                        Double valor_unitario = Double.parseDouble(String.valueOf(Interface_Novo_Orcamento.Table_Produtos.getValueAt(i, 4)).replace(",", "."));

                        Pstmt.setInt(1, orcamento_id);
                        Pstmt.setInt(2, Integer.parseInt(String.valueOf(Interface_Novo_Orcamento.Table_Produtos.getValueAt(i, 0))));
                        Pstmt.setString(3, inf_add);
                        Pstmt.setDouble(4, Double.parseDouble(String.valueOf(Interface_Novo_Orcamento.Table_Produtos.getValueAt(i, 3)).replace(",", ".")));
                        Pstmt.setDouble(5, valor_unitario);
                        Pstmt.setDouble(6, Double.parseDouble(String.valueOf(Interface_Novo_Orcamento.Table_Produtos.getValueAt(i, 6)).replace(",", ".")));
                        Pstmt.execute();
                    }
                }
            }
        } catch (SQLException | NumberFormatException e) {
            e.printStackTrace();
            info = false;
            JOptionPane.showMessageDialog(null, e.toString());
        }

        return info;
    }

    /**
     * Inserts one ORCAMENTOS_SERVICOS row per line of the new screen's service table. The total is
     * taken from column 3 as shown on screen, not recomputed from quantity and value.
     */
    private static boolean Save_Servicos(Integer orcamento_id) {
        boolean info = true;
        try {
//ABRE BANCO DE DADOS
            try (Connection conn = Class_Conexao.GetConnection()) {
                try (PreparedStatement Pstmt = conn.prepareStatement("insert into ORCAMENTOS_SERVICOS(ORCAMENTO_ID,ORCAMENTO_SERVICO_DESCR,"
                        + "ORCAMENTO_SERVICO_VALOR,ORCAMENTO_SERVICO_TOTAL,ORCAMENTO_SERVICO_QNT) values(?,?,?,?,?)")) {

                    // PEGA AS COLUNAS DA TABELA NO POSICIONAMENTO PRONTO PARA SALVAR LÁ NO BANCO
                    for (int i = 0; i < Interface_Novo_Orcamento.Table_Servicos.getRowCount(); i++) {

                        // The description is stored uppercased and trimmed, so " troca " is saved
                        // as "TROCA".
                        String descricao = String.valueOf(Interface_Novo_Orcamento.Table_Servicos.getValueAt(i, 0)).toUpperCase().trim();
                        Double qnt = Double.parseDouble(String.valueOf(Interface_Novo_Orcamento.Table_Servicos.getValueAt(i, 1)).replace(",", "."));
                        Double valor = Double.parseDouble(String.valueOf(Interface_Novo_Orcamento.Table_Servicos.getValueAt(i, 2)).replace(",", "."));
                        Double total = Double.parseDouble(String.valueOf(Interface_Novo_Orcamento.Table_Servicos.getValueAt(i, 3)).replace(",", "."));

                        // Parameters follow the insert's column list, so the values read in the
                        // order qnt, valor, total are bound in the order valor, total, qnt.
                        Pstmt.setInt(1, orcamento_id);
                        Pstmt.setString(2, descricao);
                        Pstmt.setDouble(3, valor);
                        Pstmt.setDouble(4, total);
                        Pstmt.setDouble(5, qnt);
                        Pstmt.execute();
                    }
                }
            }
        } catch (SQLException | NumberFormatException e) {
            e.printStackTrace();
            info = false;
            JOptionPane.showMessageDialog(null, e.toString());
        }

        return info;
    }

    /**
     * Same as Save_Produtos, but it reads the edit screen's table and writes on Update_Orcamento's
     * connection, inside its transaction. It relies on Update_Orcamento having already deleted the
     * old rows for this budget.
     */
    private static boolean Update_Produtos(Integer orcamento_id, Connection conn) {
         // Returns false at the first failing row. Rows inserted before it share
         // Update_Orcamento's transaction and are undone by its rollback.
         boolean info = true;

        try {
                // The connection is not closed here; Update_Orcamento owns it and closes it after
                // the commit or rollback.
                try (PreparedStatement Pstmt = conn.prepareStatement("insert into ORCAMENTOS_PROD(ORCAMENTO_ID,ORCAMENTO_PROD_PRODUTO,ORCAMENTO_PROD_INF_ADD,"
                        + "ORCAMENTO_PROD_QNT, ORCAMENTO_PROD_VAL_UNI, ORCAMENTO_PROD_DESCONTO) values(?,?,?,?,?,?)")) {

                    // PEGA AS COLUNAS DA TABELA NO POSICIONAMENTO PRONTO PARA SALVAR LÁ NO BANCO
                    for (int i = 0; i < Interface_Editar_Orcamento.Table_Produtos.getRowCount(); i++) {
                        String descricao = String.valueOf(Interface_Editar_Orcamento.Table_Produtos.getValueAt(i, 2)).toUpperCase().trim();
                        // INFORMACOES ADICIONAIS
                        String inf_add = String.valueOf(Interface_Editar_Orcamento.Table_Produtos.getValueAt(i, 7));
                        // Same rule as Save_Produtos: a DIVERSOS line with blank extra info stores
                        // "DIVERSOS" as its extra info.
                        if (descricao.equals("DIVERSOS") && inf_add.trim().isEmpty()) {
                            inf_add = "DIVERSOS";
                        }
                        Pstmt.setInt(1, orcamento_id);
                        Pstmt.setInt(2, Integer.parseInt(String.valueOf(Interface_Editar_Orcamento.Table_Produtos.getValueAt(i, 0))));
                        Pstmt.setString(3, inf_add);
                        Pstmt.setDouble(4, Double.parseDouble(String.valueOf(Interface_Editar_Orcamento.Table_Produtos.getValueAt(i, 3)).replace(",", ".")));
                        // The unit value uses the same ',' to '.' conversion as the other cells
                        // and is bound directly, without a local variable.
                        Pstmt.setDouble(5, Double.parseDouble(String.valueOf(Interface_Editar_Orcamento.Table_Produtos.getValueAt(i, 4)).replace(",", ".")));
                        Pstmt.setDouble(6, Double.parseDouble(String.valueOf(Interface_Editar_Orcamento.Table_Produtos.getValueAt(i, 6)).replace(",", ".")));
                        Pstmt.execute();
                    }
                }
        } catch (SQLException | NumberFormatException e) {
            info = false;
            e.printStackTrace();
            JOptionPane.showMessageDialog(null, e.toString());
        }

        return info;
    }

    /**
     * Same as Save_Servicos, but it reads the edit screen's table after the old service rows have
     * been deleted, and writes on Update_Orcamento's connection, inside its transaction.
     */
    private static boolean Update_Servicos(Integer orcamento_id, Connection conn) {
        // Returns false at the first failing row, which makes Update_Orcamento roll back the whole
        // edit, including service rows already inserted here.
        boolean info = true;
        try {
                try (PreparedStatement Pstmt = conn.prepareStatement("insert into ORCAMENTOS_SERVICOS(ORCAMENTO_ID,ORCAMENTO_SERVICO_DESCR,"
                        + "ORCAMENTO_SERVICO_VALOR,ORCAMENTO_SERVICO_TOTAL,ORCAMENTO_SERVICO_QNT) values(?,?,?,?,?)")) {

                    // PEGA AS COLUNAS DA TABELA NO POSICIONAMENTO PRONTO PARA SALVAR LÁ NO BANCO
                    for (int i = 0; i < Interface_Editar_Orcamento.Table_Servicos.getRowCount(); i++) {

                        // The description is stored uppercased and trimmed, exactly as in
                        // Save_Servicos.
                        String descricao = String.valueOf(Interface_Editar_Orcamento.Table_Servicos.getValueAt(i, 0)).toUpperCase().trim();
                        Double qnt = Double.parseDouble(String.valueOf(Interface_Editar_Orcamento.Table_Servicos.getValueAt(i, 1)).replace(",", "."));
                        Double valor = Double.parseDouble(String.valueOf(Interface_Editar_Orcamento.Table_Servicos.getValueAt(i, 2)).replace(",", "."));
                        Double total = Double.parseDouble(String.valueOf(Interface_Editar_Orcamento.Table_Servicos.getValueAt(i, 3)).replace(",", "."));

                        // The binding order valor, total, qnt matches the insert's column list,
                        // not the order the cells were read.
                        Pstmt.setInt(1, orcamento_id);
                        Pstmt.setString(2, descricao);
                        Pstmt.setDouble(3, valor);
                        Pstmt.setDouble(4, total);
                        Pstmt.setDouble(5, qnt);
                        Pstmt.execute();
                    }
                }
        } catch (SQLException | NumberFormatException e) {
            info = false;
            // The failure is shown only in a dialog. The false return is what makes
            // Update_Orcamento roll back.
            JOptionPane.showMessageDialog(null, e.toString());
        }

        return info;
    }
}
