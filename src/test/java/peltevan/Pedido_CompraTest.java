/*
 * Drives the purchase-order screens end to end against the database. Each test inserts a product
 * with a unique barcode, fills the static fields of the new-order form, adds the item row,
 * generates instalments and confirms, then checks the stored rows with SQL. The barcode string is
 * also typed as the salesperson name, so each test finds its own order with max(PEDIDO_COMPRA_ID).
 * The form fields, the instalment inputs and the open-orders table are all static, so the steps
 * must run in the order shown: main window, new-order form, item, instalments, confirm. The last
 * test holds the order's row from a second connection so that a removal fails part-way, then
 * checks that nothing was lost.
 */
package peltevan;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import banco_de_dados.Class_Conexao;
import erp.test.Db;
import erp.test.estoque.Dados_Estoque;
import erp.test.vendas.Dados_Venda;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Date;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JOptionPane;

import org.junit.jupiter.api.Test;

import variaveis.Class_Variaveis_PelteVan;

/** A purchase order saved through the new-order form, listed, edited through the edit form and listed again. */
class Pedido_CompraTest {

    /**
     * Selects the item whose text starts with the id followed by " - ". The loop does not stop at
     * a match, so with several matches the last one stays selected, and with none the selection is
     * left as it was. The trailing " - " keeps id 1 from matching an item for 12.
     */
    private static void Selecionar(JComboBox<?> combo, int id) {
        for (int i = 0; i < combo.getItemCount(); i++) {
            if (String.valueOf(combo.getItemAt(i)).startsWith(id + " - ")) {
                combo.setSelectedIndex(i);
            }
        }
    }

    /**
     * True when any row of the open-orders table has the order number in column 0. The cell is
     * compared as a String, so a column holding Integer values would never match.
     */
    private static boolean Listado(int pedido) {
        for (int i = 0; i < Interface_PelteVan.Table_Abertos.getRowCount(); i++) {
            if (String.valueOf(pedido).equals(Interface_PelteVan.Table_Abertos.getValueAt(i, 0))) {
                return true;
            }
        }
        return false;
    }

    @Test
    void pedidoSalvoEditadoEListado() throws Exception {
        // Both fixtures are prepared before any of their ids are read below: payment form,
        // condition, unit, terminal, user and location.
        Dados_Venda.Preparar();
        Dados_Estoque.Preparar();
        Class_Variaveis_PelteVan.SYSTEM_ID = Dados_Estoque.TERMINAL;  // as the login sets them
        Class_Variaveis_PelteVan.USER_ID = Dados_Estoque.USUARIO;
        // nanoTime makes the barcode unique per run, and its last 10 characters become the product
        // code in the insert.
        String barras = "PC" + System.nanoTime();
        int produto;
        // returning EST_PROD_ID hands back the new product's id through executeQuery, so it can be
        // compared with the id the form puts in the item row. Cost 20 plus 50 percent profit gives
        // the sale value of 30.
        try (Connection conn = Class_Conexao.GetConnection(); PreparedStatement Pstmt = conn.prepareStatement("insert into TORLEMEX (EST_PROD_CODIGO, EST_PROD_COD_BARRAS, "
                + "EST_PROD_DESCR, EST_PROD_MARCA, EST_PROD_MODELO, EST_PROD_UND, EST_PROD_VAL_VENDA, EST_PROD_VAL_UNI, EST_PROD_ATIVO, EST_PROD_LUCRO) "
                + "values (?, ?, 'CIMENTO PEDIDO TESTE', '', '', ?, 30, 20, 'S', 50) returning EST_PROD_ID")) {
            Pstmt.setString(1, barras.substring(barras.length() - 10));
            Pstmt.setString(2, barras);
            Pstmt.setInt(3, Dados_Estoque.UNIDADE);
            try (ResultSet rs = Pstmt.executeQuery()) {
                rs.next();
                produto = rs.getInt(1);
            }
        }
        // The main window is built first, inside closingDialogs, so any message it shows does not
        // block the test; the open-orders table it fills is read later through a static field.
        Db.closingDialogs(() -> new Interface_PelteVan());
        Db.closingDialogs(() -> new Interface_Novo_Pedido_Compra());
        Interface_Novo_Pedido_Compra.txt_data_entrega.setDate(new Date());
        Selecionar(Interface_Novo_Pedido_Compra.txt_forma_pagamento, Dados_Venda.DINHEIRO);
        Selecionar(Interface_Novo_Pedido_Compra.txt_condicao_pagamento, Dados_Venda.CONDICAO);
        // 0 picks the stock location whose id is 0.
        Selecionar(Interface_Novo_Pedido_Compra.txt_local_estoque, 0);
        Interface_Novo_Pedido_Compra.txt_vendedor_nome.setText(barras);
        // the product by barcode only: its id comes from the purchase-order list (TORLEMEX)
        Interface_Novo_Pedido_Compra.txt_produto_barras.setText(barras);
        Interface_Novo_Pedido_Compra.txt_produto_descricao.setText("CIMENTO PEDIDO TESTE");
        Interface_Novo_Pedido_Compra.txt_produto_unidade_id.setText(String.valueOf(Dados_Estoque.UNIDADE));
        Interface_Novo_Pedido_Compra.txt_produto_quantidade.setText("3000");  // 3,000
        Interface_Novo_Pedido_Compra.txt_produto_custo_unitario.setText("20,00");
        Interface_Novo_Pedido_Compra.txt_produto_lucro.setText("50,00");
        Interface_Novo_Pedido_Compra.txt_produto_val_venda.setText("30,00");
        // Adicionar(false) turns the filled item fields into a table row. The assertion checks
        // that column 0 holds the product id, which was looked up from the barcode alone.
        Db.closingDialogs(() -> Class_Adiciona_Produto_Table.Adicionar(false));
        assertEquals(String.valueOf(produto), Interface_Novo_Pedido_Compra.Table.getValueAt(0, 0));
        // two monthly instalments of 30,00 from the generator
        Interface_Novo_Pedido_Compra.NUM_PARCELAS = 2;
        Interface_Gerar_Parcelas.VALOR = "30,00";
        Interface_Gerar_Parcelas.Gerar(new Date(), 30, false);
        // Confirming saves the order, and the collected dialog texts become the failure message if
        // no order turns up.
        var msg = Db.closingDialogs(() -> Interface_Novo_Pedido_Compra.btn_confirmar.doClick());
        // The salesperson name is this run's unique barcode, so max(PEDIDO_COMPRA_ID) picks the
        // order just saved.
        int pedido = (int) Dados_Estoque.Numero("select max(PEDIDO_COMPRA_ID) from PEDIDO_COMPRAS where PEDIDO_COMPRA_VENDEDOR=?", barras);
        assertTrue(pedido > 0, msg.toString());
        // Two instalments of 30,00 give the expected total of 60.0, and the row must also have no
        // supplier.
        assertEquals(60.0, Dados_Estoque.Numero("select PEDIDO_COMPRA_VALOR from PEDIDO_COMPRAS where PEDIDO_COMPRA_ID=? and PEDIDO_COMPRA_FORNECEDOR is null", pedido), 0.001);
        // The single stored item must point at the inserted product.
        assertEquals(produto, Dados_Estoque.Numero("select PED_COMP_PROD_ID_PRODUTO from PEDIDO_COMPRAS_PRODUTOS where PED_COMP_PROD_ID_PEDIDO=?", pedido), 0);
        assertEquals(2.0, Dados_Estoque.Numero("select count(*) from PEDIDO_COMPRAS_PARCELAS where PED_COMP_PARC_ID_PEDIDO=?", pedido), 0);
        assertTrue(Listado(pedido), "an order without supplier is listed");

        // The order id is set before the edit form is built, and the form then shows this order's
        // salesperson, one item and two instalments, as asserted below.
        Interface_Edita_Pedido_Compra.PEDIDO_COMPRA_ID = pedido;
        Db.closingDialogs(() -> new Interface_Edita_Pedido_Compra());
        assertEquals(barras, Interface_Edita_Pedido_Compra.txt_vendedor_nome.getText());
        assertEquals(1, Interface_Edita_Pedido_Compra.Table_Edit.getRowCount());
        assertEquals(2, Interface_Edita_Pedido_Compra.tabela_parcelas.getRowCount());
        Interface_Edita_Pedido_Compra.txt_vendedor_nome.setText("VENDEDOR EDITADO");
        // LOCAL_2 differs from the location 0 used at creation, so the saved location change can
        // be seen.
        Selecionar(Interface_Edita_Pedido_Compra.txt_local_estoque, Dados_Estoque.LOCAL_2);
        // Salvar_Edicao must report success. The check below needs both the new name and the new
        // location, and the item and instalments must survive the save.
        var edicao = Db.closingDialogs(() -> assertTrue(Interface_Edita_Pedido_Compra.Salvar_Edicao()));
        assertEquals(1.0, Dados_Estoque.Numero("select count(*) from PEDIDO_COMPRAS where PEDIDO_COMPRA_ID=? and PEDIDO_COMPRA_VENDEDOR='VENDEDOR EDITADO' "
                + "and PEDIDO_COMPRA_LOC_ESTOK=?", pedido, Dados_Estoque.LOCAL_2), 0, edicao.toString());
        assertEquals(produto, Dados_Estoque.Numero("select PED_COMP_PROD_ID_PRODUTO from PEDIDO_COMPRAS_PRODUTOS where PED_COMP_PROD_ID_PEDIDO=?", pedido), 0);
        assertEquals(2.0, Dados_Estoque.Numero("select count(*) from PEDIDO_COMPRAS_PARCELAS where PED_COMP_PARC_ID_PEDIDO=?", pedido), 0);
        // The edited order is still in the open-orders list.
        assertTrue(Listado(pedido));
    }

    @Test
    void pedidoComItemQueNaoGravaNaoEDadoComoRealizado() throws Exception {
        Dados_Venda.Preparar();
        Dados_Estoque.Preparar();
        Class_Variaveis_PelteVan.SYSTEM_ID = Dados_Estoque.TERMINAL;
        Class_Variaveis_PelteVan.USER_ID = Dados_Estoque.USUARIO;
        // The PI prefix plus nanoTime keeps this product and order apart from the other tests.
        String barras = "PI" + System.nanoTime();
        try (Connection conn = Class_Conexao.GetConnection(); PreparedStatement Pstmt = conn.prepareStatement("insert into TORLEMEX (EST_PROD_CODIGO, EST_PROD_COD_BARRAS, "
                + "EST_PROD_DESCR, EST_PROD_MARCA, EST_PROD_MODELO, EST_PROD_UND, EST_PROD_VAL_VENDA, EST_PROD_VAL_UNI, EST_PROD_ATIVO, EST_PROD_LUCRO) "
                + "values (?, ?, 'AREIA PEDIDO TESTE', '', '', ?, 30, 20, 'S', 50)")) {
            Pstmt.setString(1, barras.substring(barras.length() - 10));
            Pstmt.setString(2, barras);
            Pstmt.setInt(3, Dados_Estoque.UNIDADE);
            Pstmt.executeUpdate();
        }
        Db.closingDialogs(() -> new Interface_PelteVan());
        Db.closingDialogs(() -> new Interface_Novo_Pedido_Compra());
        Interface_Novo_Pedido_Compra.txt_data_entrega.setDate(new Date());
        Selecionar(Interface_Novo_Pedido_Compra.txt_forma_pagamento, Dados_Venda.DINHEIRO);
        Selecionar(Interface_Novo_Pedido_Compra.txt_condicao_pagamento, Dados_Venda.CONDICAO);
        Selecionar(Interface_Novo_Pedido_Compra.txt_local_estoque, 0);
        Interface_Novo_Pedido_Compra.txt_vendedor_nome.setText(barras);
        // a listed product with the unit left blank: the row is accepted, its insert fails
        Interface_Novo_Pedido_Compra.txt_produto_barras.setText(barras);
        Interface_Novo_Pedido_Compra.txt_produto_descricao.setText("AREIA PEDIDO TESTE");
        Interface_Novo_Pedido_Compra.txt_produto_unidade_id.setText("");
        Interface_Novo_Pedido_Compra.txt_produto_quantidade.setText("1000");
        Interface_Novo_Pedido_Compra.txt_produto_custo_unitario.setText("20,00");
        Interface_Novo_Pedido_Compra.txt_produto_lucro.setText("50,00");
        Interface_Novo_Pedido_Compra.txt_produto_val_venda.setText("30,00");
        Db.closingDialogs(() -> Class_Adiciona_Produto_Table.Adicionar(false));
        // The row is in the table despite the blank unit, so the failure can only come at save
        // time.
        assertEquals(1, Interface_Novo_Pedido_Compra.Table.getRowCount());
        // A single instalment of 20,00.
        Interface_Novo_Pedido_Compra.NUM_PARCELAS = 1;
        Interface_Gerar_Parcelas.VALOR = "20,00";
        Interface_Gerar_Parcelas.Gerar(new Date(), 30, false);
        var msg = Db.closingDialogs(() -> Interface_Novo_Pedido_Compra.btn_confirmar.doClick());
        // Whatever the save reports, none of its dialogs may claim success.
        assertFalse(msg.toString().contains("realizado com sucesso"), msg.toString());
        // Joining instalments to orders by salesperson counts zero both when no order was stored
        // and when an order exists without instalments, so either outcome passes.
        assertEquals(0.0, Dados_Estoque.Numero("select count(*) from PEDIDO_COMPRAS_PARCELAS join PEDIDO_COMPRAS on PED_COMP_PARC_ID_PEDIDO=PEDIDO_COMPRA_ID "
                + "where PEDIDO_COMPRA_VENDEDOR=?", barras), 0);
    }

    /**
     * Another user's save of the order is still open when it is removed, so the order's own delete
     * fails after its instalments and products were deleted: the removal is refused and the order
     * keeps them.
     */
    @Test
    void remocaoQueFalhaNoPedidoMantemParcelasEProdutos() throws Exception {
        Dados_Venda.Preparar();
        Dados_Estoque.Preparar();
        Class_Variaveis_PelteVan.SYSTEM_ID = Dados_Estoque.TERMINAL;
        Class_Variaveis_PelteVan.USER_ID = Dados_Estoque.USUARIO;
        String barras = "PR" + System.nanoTime();
        try (Connection conn = Class_Conexao.GetConnection(); PreparedStatement Pstmt = conn.prepareStatement("insert into TORLEMEX (EST_PROD_CODIGO, EST_PROD_COD_BARRAS, "
                + "EST_PROD_DESCR, EST_PROD_MARCA, EST_PROD_MODELO, EST_PROD_UND, EST_PROD_VAL_VENDA, EST_PROD_VAL_UNI, EST_PROD_ATIVO, EST_PROD_LUCRO) "
                + "values (?, ?, 'BRITA PEDIDO TESTE', '', '', ?, 30, 20, 'S', 50)")) {
            Pstmt.setString(1, barras.substring(barras.length() - 10));
            Pstmt.setString(2, barras);
            Pstmt.setInt(3, Dados_Estoque.UNIDADE);
            Pstmt.executeUpdate();
        }
        // A one-element array lets the lambda hand out the window it builds, since a local
        // assigned inside a lambda must be effectively final. The Remover button is later looked
        // up on this window.
        Interface_PelteVan[] tela = new Interface_PelteVan[1];
        Db.closingDialogs(() -> tela[0] = new Interface_PelteVan());
        Db.closingDialogs(() -> new Interface_Novo_Pedido_Compra());
        Interface_Novo_Pedido_Compra.txt_data_entrega.setDate(new Date());
        Selecionar(Interface_Novo_Pedido_Compra.txt_forma_pagamento, Dados_Venda.DINHEIRO);
        Selecionar(Interface_Novo_Pedido_Compra.txt_condicao_pagamento, Dados_Venda.CONDICAO);
        Selecionar(Interface_Novo_Pedido_Compra.txt_local_estoque, 0);
        Interface_Novo_Pedido_Compra.txt_vendedor_nome.setText(barras);
        Interface_Novo_Pedido_Compra.txt_produto_barras.setText(barras);
        Interface_Novo_Pedido_Compra.txt_produto_descricao.setText("BRITA PEDIDO TESTE");
        Interface_Novo_Pedido_Compra.txt_produto_unidade_id.setText(String.valueOf(Dados_Estoque.UNIDADE));
        Interface_Novo_Pedido_Compra.txt_produto_quantidade.setText("3000");
        Interface_Novo_Pedido_Compra.txt_produto_custo_unitario.setText("20,00");
        Interface_Novo_Pedido_Compra.txt_produto_lucro.setText("50,00");
        Interface_Novo_Pedido_Compra.txt_produto_val_venda.setText("30,00");
        Db.closingDialogs(() -> Class_Adiciona_Produto_Table.Adicionar(false));
        Interface_Novo_Pedido_Compra.NUM_PARCELAS = 2;
        Interface_Gerar_Parcelas.VALOR = "30,00";
        Interface_Gerar_Parcelas.Gerar(new Date(), 30, false);
        Db.closingDialogs(() -> Interface_Novo_Pedido_Compra.btn_confirmar.doClick());
        int pedido = (int) Dados_Estoque.Numero("select max(PEDIDO_COMPRA_ID) from PEDIDO_COMPRAS where PEDIDO_COMPRA_VENDEDOR=?", barras);
        // The order starts with two instalments, so the counts after the failed removal can be
        // compared with this.
        assertEquals(2.0, Dados_Estoque.Numero("select count(*) from PEDIDO_COMPRAS_PARCELAS where PED_COMP_PARC_ID_PEDIDO=?", pedido), 0);
        // Get_PelteVan runs, inside closingDialogs, before the open-orders table is searched for
        // the new order.
        Db.closingDialogs(Interface_PelteVan::Get_PelteVan);
        // The row whose first column is the order number is selected before Remover is clicked.
        for (int i = 0; i < Interface_PelteVan.Table_Abertos.getRowCount(); i++) {
            if (String.valueOf(pedido).equals(Interface_PelteVan.Table_Abertos.getValueAt(i, 0))) {
                Interface_PelteVan.Table_Abertos.setRowSelectionInterval(i, i);
            }
        }

        // The second connection stands for the other user.
        try (Connection outro = Class_Conexao.GetConnection()) {
            // the other user's save of this order, committed once the removal waits on the order's row
            outro.setAutoCommit(false);
            try (PreparedStatement Pstmt = outro.prepareStatement("update PEDIDO_COMPRAS set PEDIDO_COMPRA_VENDEDOR=? where PEDIDO_COMPRA_ID=?")) {
                Pstmt.setString(1, barras + " OUTRO");
                Pstmt.setInt(2, pedido);
                Pstmt.executeUpdate();
            }
            // The thread polls the database's monitoring table every 100 ms, up to 200 times
            // (about 20 seconds), until an active statement starting with the order delete
            // appears, then commits. It also commits after the last try even if no such statement
            // appeared.
            Thread salva = new Thread(() -> {
                try {
                    for (int i = 0; i < 200 && Dados_Estoque.Numero("select count(*) from MON$STATEMENTS where MON$STATE=1 "
                            + "and MON$SQL_TEXT starting with 'delete from PEDIDO_COMPRAS where'") == 0; i++) {
                        Thread.sleep(100);
                    }
                    outro.commit();
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            });
            salva.start();
            // The handler answers only the removal confirmation, with YES, and returns false for
            // every other dialog. Remover is clicked while the other connection still holds the
            // row.
            List<String> mensagens = Db.answeringDialogs(d -> {
                for (JOptionPane pane : Db.components(d.getContentPane(), JOptionPane.class)) {
                    if ("Deseja remover esse pedido?".equals(pane.getMessage())) {
                        pane.setValue(JOptionPane.YES_OPTION);
                        return true;
                    }
                }
                return false;
            }, () -> Db.button(tela[0].getContentPane(), "Remover").doClick());
            // join waits for the commit, so the removal has finished its failure path before the
            // messages and rows are checked.
            salva.join();
            // The refusal message must mention linked data.
            assertTrue(mensagens.toString().contains("dados vinculados"), mensagens.toString());
        }
        // The order, its one product row and both instalments must all still exist.
        assertEquals(1.0, Dados_Estoque.Numero("select count(*) from PEDIDO_COMPRAS where PEDIDO_COMPRA_ID=?", pedido), 0);
        assertEquals(1.0, Dados_Estoque.Numero("select count(*) from PEDIDO_COMPRAS_PRODUTOS where PED_COMP_PROD_ID_PEDIDO=?", pedido), 0);
        assertEquals(2.0, Dados_Estoque.Numero("select count(*) from PEDIDO_COMPRAS_PARCELAS where PED_COMP_PARC_ID_PEDIDO=?", pedido), 0);
    }
}
