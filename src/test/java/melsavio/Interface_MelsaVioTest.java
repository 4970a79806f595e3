package melsavio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import banco_de_dados.Class_Conexao;
import erp.test.Db;
import erp.test.estoque.Dados_Estoque;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import javax.swing.table.DefaultTableModel;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import variaveis.Class_Variaveis_Vendas;

/** A raw material registered through its form and converted into a product moves both stocks. */
class Interface_MelsaVioTest {

    static int mp;
    static int produto;

    @BeforeAll
    static void preparar() throws Exception {
        Dados_Estoque.Preparar();
        String barras = "MP" + System.nanoTime();
        mp = melvinix.Dados_MP.Cadastrar(barras, "FARINHA TESTE", "10000"); // 10,000
        try (Connection conn = Class_Conexao.GetConnection();
             PreparedStatement Pstmt = conn.prepareStatement("insert into PRODUTOS (PRODUTO_CODIGO, PRODUTO_BARRAS, PRODUTO_DESCRICAO, PRODUTO_MARCA, PRODUTO_MODELO, PRODUTO_ESTOQUE, "
                     + "PRODUTO_ESTOQUE_MIN, PRODUTO_UND, PRODUTO_NCM, PRODUTO_CEST, PRODUTO_MVA, PRODUTO_COMISSAO, PRODUTO_VAL_VENDA, PRODUTO_VAL_VENDA_2, PRODUTO_VAL_VENDA_3, "
                     + "PRODUTO_VAL_VENDA_4, PRODUTO_VAL_VENDA_5, PRODUTO_ALIQ_ICMS, PRODUTO_ALIQ_ICMSST, PRODUTO_RED_ICMS, PRODUTO_RED_ICMSST, PRODUTO_ALIQ_PIS, PRODUTO_ALIQ_PISST, "
                     + "PRODUTO_ALIQ_COFINS, PRODUTO_ALIQ_COFINSST, PRODUTO_ALIQ_IPI, PRODUTO_ALIQ_IPIST, PRODUTO_CLASSE_IPI, PRODUTO_CODIGO_IPI, PRODUTO_INF_ADD, PRODUTO_PROMO_INICIO, "
                     + "PRODUTO_PROMO_FIM) values ('', ?, 'PAO TESTE', '', '', 0, 0, ?, '', '', 0, 0, 5, 0, 0, 0, 0, (select first 1 PRODUTO_ALIQ_ID from PRODUTOS_ALIQUOTAS), "
                     + "(select first 1 PRODUTO_ALIQ_ID from PRODUTOS_ALIQUOTAS), 0, 0, 0, 0, 0, 0, 0, 0, '', '', '', current_date, current_date) returning PRODUTO_ID")) {
            Pstmt.setString(1, "P" + barras);
            Pstmt.setInt(2, Dados_Estoque.UNIDADE);
            try (ResultSet rs = Pstmt.executeQuery()) {
                rs.next();
                produto = rs.getInt(1);
            }
        }
    }

    private static void Montar(String qnt_produto, String qnt_mp) {
        new Interface_MelsaVio();
        Interface_MelsaVio.txt_produto_id.setText(String.valueOf(produto));
        Interface_MelsaVio.txt_produto_quantidade.setText(qnt_produto);
        Interface_MelsaVio.txt_materia_id.setText(String.valueOf(mp));
        Interface_MelsaVio.txt_materia_descricao.setText("FARINHA TESTE");
        Interface_MelsaVio.txt_materia_quantidade.setText(qnt_mp);
        Interface_MelsaVio.btn_add_materia.doClick();
    }

    @Test
    void conversaoMoveOsDoisEstoquesEGuardaAReceita() throws Exception {
        Montar("4000", "2500"); // 4 products from 2,5 of raw material
        assertEquals(1, Interface_MelsaVio.Table_Materias.getRowCount());
        Db.closingDialogs(() -> assertTrue(Interface_MelsaVio.Converter()));
        assertEquals(4.0, Dados_Estoque.Numero("select PRODUTO_ESTOQUE from PRODUTOS where PRODUTO_ID=?", produto), 0.0001);
        assertEquals(7.5, Dados_Estoque.Numero("select PRODUTO_MP_ESTOQUE from PRODUTOS_MAT_PRIMA where PRODUTO_MP_ID=?", mp), 0.0001);
        assertEquals(2.5, Dados_Estoque.Numero("select PROD_REC_QNT from PROD_MP_RECEITA where PROD_REC_ID_PROD=? and PROD_REC_ID_MP=?", produto, mp), 0.0001);
        assertEquals(2.5, Dados_Estoque.Numero("select sum(CONV_ESTOQUE_MP_QNT) from MELSAVIO_MAT_PRIMA where CONV_ESTOQUE_MP_PRODUTO=?", mp), 0.0001);
    }

    @Test
    void conversaoSemMateriaPrimaSuficienteRecusadaQuandoEstoqueNegativoProibido() throws Exception {
        String antes = Class_Variaveis_Vendas.ESTOQUE_NEGATIVO;
        Class_Variaveis_Vendas.ESTOQUE_NEGATIVO = "N";
        try {
            double estoque = Dados_Estoque.Numero("select PRODUTO_MP_ESTOQUE from PRODUTOS_MAT_PRIMA where PRODUTO_MP_ID=?", mp);
            Montar("1000", "999000");
            var mensagens = Db.closingDialogs(() -> assertFalse(Interface_MelsaVio.Converter()));
            assertTrue(mensagens.toString().contains("insuficiente"));
            assertEquals(estoque, Dados_Estoque.Numero("select PRODUTO_MP_ESTOQUE from PRODUTOS_MAT_PRIMA where PRODUTO_MP_ID=?", mp), 0.0001);
        } finally {
            Class_Variaveis_Vendas.ESTOQUE_NEGATIVO = antes;
            ((DefaultTableModel) Interface_MelsaVio.Table_Materias.getModel()).setNumRows(0);
        }
    }
}
