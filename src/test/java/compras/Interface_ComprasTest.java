package compras;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import erp.test.Db;
import erp.test.estoque.Dados_Estoque;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** A purchase of two products raises their stock and average cost. */
class Interface_ComprasTest {

    @BeforeAll
    static void preparar() throws Exception {
        Dados_Estoque.Preparar();
    }

    private static String Produto(String descricao, String quantidade, String custo) {
        new estoque.Interface_Cadastrar_Produto();
        String barras = "CP" + System.nanoTime();
        estoque.Interface_Cadastrar_Produto.txt_produto_barras.setText(barras);
        estoque.Interface_Cadastrar_Produto.txt_produto_descricao.setText(descricao);
        for (int i = 0; i < estoque.Interface_Cadastrar_Produto.txt_produto_unidade.getItemCount(); i++) {
            if (estoque.Interface_Cadastrar_Produto.txt_produto_unidade.getItemAt(i).endsWith(" - UN")) {
                estoque.Interface_Cadastrar_Produto.txt_produto_unidade.setSelectedIndex(i);
            }
        }
        estoque.Interface_Cadastrar_Produto.txt_produto_quantidade.setText(quantidade);
        estoque.Interface_Cadastrar_Produto.txt_produto_custo.setText(custo);
        Db.closingDialogs(() -> estoque.Interface_Cadastrar_Produto.btn_salvar.doClick());
        return barras;
    }

    private static void Item(String barras, String quantidade, String custo) {
        Interface_Compras.txt_produto_busca.setText(barras);
        Interface_Compras.txt_produto_quantidade.setText(quantidade);
        Interface_Compras.txt_produto_custo.setText(custo);
        assertTrue(Interface_Compras.Adicionar_Produto());
    }

    @Test
    void compraDeDoisProdutosSobeEstoqueECustoMedio() throws Exception {
        String a = Produto("ARROZ COMPRA TESTE", "10000", "1000");  // 10 at 10,00
        String b = Produto("FEIJAO COMPRA TESTE", "0", "0");        // none yet
        new Interface_Compras();
        Interface_Compras.txt_local_estoque.setSelectedIndex(0);      // location 0
        Item(a, "10000", "2000");  // 10 at 20,00
        Item(b, "4000", "550");    // 4 at 5,50
        Interface_Compras.txt_valor_frete.setText("1000");
        Integer[] id = {0};
        var mensagens = Db.closingDialogs(() -> id[0] = Interface_Compras.Salvar_Compra());
        assertTrue(id[0] > 0, mensagens.toString());

        assertEquals(232.0, Dados_Estoque.Numero("select COMPRA_VALOR_NOTA from COMPRAS where COMPRA_ID=?", id[0]), 0.001);
        assertEquals(2.0, Dados_Estoque.Numero("select count(*) from COMPRAS_PRODUTOS where COMPRA_ID=?", id[0]), 0);
        assertEquals(20.0, Dados_Estoque.Numero("select PRODUTO_ESTOQUE from PRODUTOS where PRODUTO_BARRAS=?", a), 0.0001);
        assertEquals(15.0, Dados_Estoque.Numero("select PRODUTO_CUSTO_ATUAL from PRODUTOS where PRODUTO_BARRAS=?", a), 0.0001);
        assertEquals(5.5, Dados_Estoque.Numero("select PRODUTO_CUSTO_ATUAL from PRODUTOS where PRODUTO_BARRAS=?", b), 0.0001);
        assertEquals(20.0, Dados_Estoque.Numero("select PRODUTO_LOC_EST_QNT from PRODUTOS_LOCAL_ESTOQUE join PRODUTOS on PRODUTO_ID=PRODUTO_LOC_EST_PROD "
                + "where PRODUTO_BARRAS=? and PRODUTO_LOC_EST_LOCAL=0", a), 0.0001);
    }

    @Test
    void custoMedioPonderado() {
        assertEquals(12.0, Interface_Compras.Custo_Medio(10, 10.0, 5, 16.0), 0.0001);
        assertEquals(16.0, Interface_Compras.Custo_Medio(0, 10.0, 5, 16.0), 0.0001);
    }
}
