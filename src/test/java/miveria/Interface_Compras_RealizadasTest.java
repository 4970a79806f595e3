/*
 * Registers products through estoque's product form, writes purchases straight into COMPRAS and
 * COMPRAS_PRODUTOS, and runs the purchase screens against them. One test finds the purchase in
 * Interface_Compras_Realizadas, loads it into Interface_Editar_Compra with
 * Class_Get_Compra.GetData, and saves a new document number and note. The other test cancels a
 * purchase and checks three things: stock drops by the purchased quantity, the row leaves COMPRAS,
 * and a COMPRAS_CANCELADAS row keeps its number and reason. Dados_Estoque.Preparar runs once for
 * both tests and supplies the user and terminal that the purchase rows carry.
 */
package miveria;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import banco_de_dados.Class_Conexao;
import erp.test.Db;
import erp.test.estoque.Dados_Estoque;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Purchases entered: listed in the period, edited through Class_Get_Compra, cancelled with its stock taken back. */
public class Interface_Compras_RealizadasTest {

    @BeforeAll
    static void preparar() throws Exception {
        Dados_Estoque.Preparar();
    }

    /** A product registered through its form with qnt (x1000) in stock, as estoque's tests do. */
    private static int Produto(String descricao, String quantidade) throws Exception {
        // The form's fields are static, so the constructor has to build them before they are
        // filled.
        new estoque.Interface_Cadastrar_Produto();
        // The bar code is unique to each call through nanoTime, so the saved product's id can be
        // read back by it.
        String barras = "MV" + System.nanoTime();
        estoque.Interface_Cadastrar_Produto.txt_produto_barras.setText(barras);
        estoque.Interface_Cadastrar_Produto.txt_produto_descricao.setText(descricao);
        for (int i = 0; i < estoque.Interface_Cadastrar_Produto.txt_produto_unidade.getItemCount(); i++) {
            // Units are matched by the " - UN" ending of their combo item. If several items end
            // that way, the last one stays selected.
            if (estoque.Interface_Cadastrar_Produto.txt_produto_unidade.getItemAt(i).endsWith(" - UN")) {
                estoque.Interface_Cadastrar_Produto.txt_produto_unidade.setSelectedIndex(i);
            }
        }
        // The quantity is typed as digits with three decimals implied, so "10000" is 10 units and
        // "0" is none.
        estoque.Interface_Cadastrar_Produto.txt_produto_quantidade.setText(quantidade);
        Db.closingDialogs(() -> estoque.Interface_Cadastrar_Produto.btn_salvar.doClick());
        return (int) Dados_Estoque.Numero("select PRODUTO_ID from PRODUTOS where PRODUTO_BARRAS=?", barras);
    }

    /** A purchase of qnt units of produto at location 0 (as compras.Interface_Compras writes it). */
    public static int Compra(int produto, double qnt, String numero) throws Exception {
        // The purchase header and its single line are written on one connection. The header's new
        // COMPRA_ID comes from the returning clause and is then joined into the line's insert.
        try (Connection conn = Class_Conexao.GetConnection()) {
            int id;
            try (PreparedStatement Pstmt = conn.prepareStatement("insert into COMPRAS (COMPRA_USER_ID, COMPRA_TERMINAL, COMPRA_LOCAL_ESTOQUE, COMPRA_DATA_DOC, "
                    + "COMPRA_NUMERO_DOC, COMPRA_SERIE_DOC, COMPRA_CHAVE_ACESSO, COMPRA_INF_ADD, COMPRA_BC_ICMS, COMPRA_VALOR_ICMS, COMPRA_VALOR_ICMS_DESON, "
                    + "COMPRA_BC_ICMSST, COMPRA_VALOR_ICMSST, COMPRA_VALOR_PRODUTOS, COMPRA_VALOR_FRETE, COMPRA_VALOR_SEGURO, COMPRA_VALOR_DESCONTO, COMPRA_VALOR_II, "
                    + "COMPRA_VALOR_IPI, COMPRA_VALOR_PIS, COMPRA_VALOR_COFINS, COMPRA_VALOR_OUTROS, COMPRA_VALOR_NOTA, COMPRA_VALOR_TRIBUTOS) values "
                    + "(?, ?, 0, current_timestamp, ?, '1', '', '', 0, 0, 0, 0, 0, ?, 0, 0, 0, 0, 0, 0, 0, 0, ?, 0) returning COMPRA_ID")) {
                Pstmt.setInt(1, Dados_Estoque.USUARIO);
                Pstmt.setString(2, Dados_Estoque.TERMINAL);
                Pstmt.setString(3, numero);
                // The unit price is fixed at 5, so both the products value and the note value are
                // qnt × 5: 4 units give 20.0.
                Pstmt.setDouble(4, qnt * 5);
                Pstmt.setDouble(5, qnt * 5);
                try (ResultSet rs = Pstmt.executeQuery()) {
                    rs.next();
                    id = rs.getInt(1);
                }
            }
            // The line's values are joined into the SQL text. The quantity prints as a Java
            // double, such as 4.0, and the total as qnt × 5. Three empty texts follow, then 35
            // zeros for the 35 columns from COMPRA_PROD_ORIGEM to COMPRA_PROD_VAL_TRIBUTOS.
            Dados_Estoque.Executar(conn, "insert into COMPRAS_PRODUTOS (COMPRA_ID, COMPRA_ID_PRODUTO, COMPRA_PROD_CODIGO, COMPRA_PROD_DESCR, COMPRA_PROD_UND, "
                    + "COMPRA_PROD_QNT, COMPRA_PROD_V_UNI, COMPRA_PROD_V_TOT, COMPRA_PROD_CLASSE_IPI, COMPRA_PROD_CODIGO_IPI, COMPRA_PROD_INF_ADD, "
                    + "COMPRA_PROD_ORIGEM, COMPRA_PROD_MVA, COMPRA_PROD_ALIQ_ICMS, COMPRA_PROD_ALIQ_ICMSST, COMPRA_PROD_RED_ICMS, COMPRA_PROD_BC_ICMS, COMPRA_PROD_VAL_ICMS, COMPRA_PROD_VAL_ICMS_DESON, COMPRA_PROD_RED_ICMSST, COMPRA_PROD_BC_ICMSST, COMPRA_PROD_VAL_ICMSST, COMPRA_PROD_ALIQ_PIS, COMPRA_PROD_BC_PIS, COMPRA_PROD_VAL_PIS, COMPRA_PROD_ALIQ_PISST, COMPRA_PROD_BC_PISST, COMPRA_PROD_VAL_PISST, COMPRA_PROD_ALIQ_COFINS, COMPRA_PROD_BC_COFINS, COMPRA_PROD_VAL_COFINS, COMPRA_PROD_ALIQ_COFINSST, COMPRA_PROD_BC_COFINSST, COMPRA_PROD_VAL_COFINSST, COMPRA_PROD_ALIQ_IPI, COMPRA_PROD_BC_IPI, COMPRA_PROD_VAL_IPI, COMPRA_PROD_ALIQ_IPIST, COMPRA_PROD_BC_IPIST, COMPRA_PROD_VAL_IPIST, COMPRA_PROD_VAL_FRETE, COMPRA_PROD_VAL_SEGURO, COMPRA_PROD_VAL_DESCONTO, COMPRA_PROD_VAL_II, COMPRA_PROD_VAL_OUTROS, COMPRA_PROD_VAL_TRIBUTOS) values ("
                    + id + ", " + produto + ", 'X', 'ITEM', 'UN', " + qnt + ", 5, " + qnt * 5 + ", '', '', ''" + ", 0".repeat(35) + ")");
            return id;
        }
    }

    @Test
    void compraListadaEEditada() throws Exception {
        int produto = Produto("PRODUTO COMPRA REALIZADA", "0");
        int compra = Compra(produto, 2, "777");
        // The screen is built inside closingDialogs, so any dialog it opens while loading is
        // closed.
        Db.closingDialogs(() -> new Interface_Compras_Realizadas());
        boolean listada = false;
        for (int i = 0; i < Interface_Compras_Realizadas.Table.getRowCount(); i++) {
            // Column 0 holds the purchase id, and the flag stays true once any row matches.
            listada |= Integer.valueOf(compra).equals(Interface_Compras_Realizadas.Table.getValueAt(i, 0));
        }
        assertTrue(listada);

        new Interface_Editar_Compra();
        // GetData fills the static fields of the edit screen built just before it, so that
        // constructor must run first.
        Class_Get_Compra.GetData(compra);
        assertEquals("777", Interface_Editar_Compra.txt_numero_doc.getText());
        assertEquals(1, Interface_Editar_Compra.Table_Produtos.getRowCount());
        Interface_Editar_Compra.txt_numero_doc.setText("778");
        Interface_Editar_Compra.txt_inf_add.setText("NOTA CORRIGIDA");
        // Salvar must return true, and the collected messages appear in the failure text if the
        // row check below does not match.
        var msg = Db.closingDialogs(() -> assertTrue(Interface_Editar_Compra.Salvar()));
        assertEquals(1.0, Dados_Estoque.Numero("select count(*) from COMPRAS where COMPRA_ID=? and COMPRA_NUMERO_DOC='778' and COMPRA_INF_ADD='NOTA CORRIGIDA'", compra), 0,
                msg.toString());
    }

    @Test
    void compraCanceladaDevolveOEstoque() throws Exception {
        int produto = Produto("PRODUTO COMPRA CANCELADA", "10000");  // 10 in stock
        // The document number is unique to this run, so the COMPRAS_CANCELADAS count below finds
        // only this purchase.
        String numero = "C" + System.nanoTime();
        int compra = Compra(produto, 4, numero);
        var msg = Db.closingDialogs(() -> assertTrue(Interface_Compras_Realizadas.Cancelar_Compra(compra, "LANCADA EM DUPLICIDADE")));
        // Cancelling takes the 4 purchased units back out of stock: 10 − 4 = 6.
        assertEquals(6.0, Dados_Estoque.Numero("select PRODUTO_ESTOQUE from PRODUTOS where PRODUTO_ID=?", produto), 0.0001, msg.toString());
        assertEquals(0.0, Dados_Estoque.Numero("select count(*) from COMPRAS where COMPRA_ID=?", compra), 0);
        assertEquals(1.0, Dados_Estoque.Numero("select count(*) from COMPRAS_CANCELADAS where COMPRA_CANC_NUMERO_DOC=? and COMPRA_CANC_MOTIVO='LANCADA EM DUPLICIDADE'", numero), 0);
    }
}
