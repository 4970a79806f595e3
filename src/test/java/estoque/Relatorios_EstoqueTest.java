/*
 * Drives the stock reports against the test database. Each test registers its products through the
 * product form via Produto, adds purchases with Compra or fixture rows, then checks one report's
 * output. The reports covered are the scale export in its two file layouts, the best-sellers
 * report (which supplier it shows and filters on), the product filter's query, and the inventory
 * register, whose balances are rebuilt backwards from current stock. Dados_Estoque.Preparar runs
 * once before all tests. Barcodes and most descriptions carry nanoTime values so repeated runs do
 * not collide.
 */
package estoque;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import banco_de_dados.Class_Conexao;
import erp.test.Db;
import erp.test.estoque.Dados_Estoque;
import erp.test.financeiro.Fixtures;

import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.util.Date;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The scale TXT of weighed products and the inventory register's balances. */
class Relatorios_EstoqueTest {

    @BeforeAll
    static void preparar() throws Exception {
        Dados_Estoque.Preparar();
    }

    /**
     * Registers one product by filling the form and pressing save, then returns its PRODUTO_ID by
     * looking it up through the barcode generated here, the one field made unique per call.
     * Quantity and price are typed as digit strings without separators; the inventory test's
     * "5000" stands for 5 units in stock.
     */
    private static int Produto(String descricao, int unidade, String codigo, String quantidade, String venda) throws Exception {
        // The form is constructed before its static fields are used, and Limpar empties values a
        // previous call left in them.
        new Interface_Cadastrar_Produto();
        Interface_Cadastrar_Produto.Limpar();
        // The prefix plus the nanoTime remainder adds at most ten varying digits, giving each call
        // a different barcode to find the new row by.
        String barras = "790" + (System.nanoTime() % 10000000000L);
        Interface_Cadastrar_Produto.txt_produto_barras.setText(barras);
        Interface_Cadastrar_Produto.txt_produto_codigo.setText(codigo);
        Interface_Cadastrar_Produto.txt_produto_descricao.setText(descricao);
        Class_Combos_Produto.Selecionar(Interface_Cadastrar_Produto.txt_produto_unidade, unidade);
        Interface_Cadastrar_Produto.txt_produto_ncm.setText("12345678");
        Interface_Cadastrar_Produto.txt_produto_quantidade.setText(quantidade);
        Interface_Cadastrar_Produto.txt_produto_valor_venda.setText(venda);
        // Save runs inside Db.closingDialogs so any message box it raises is closed instead of
        // blocking the test.
        Db.closingDialogs(() -> Interface_Cadastrar_Produto.btn_salvar.doClick());
        return (int) Dados_Estoque.Numero("select PRODUTO_ID from PRODUTOS where PRODUTO_BARRAS=?", barras);
    }

    /**
     * Only products whose unit is KG should reach the scale file. A KG cheese with code 4321 and a
     * unit-sold soap with code 4322 are registered, then both layouts are generated into a
     * temporary folder.
     */
    @Test
    void arquivoDaBalancaTrazSoOsPesados(@TempDir Path pasta) throws Exception {
        int kg;
        try (Connection conn = Class_Conexao.GetConnection()) {
            // The KG unit is looked up by its abbreviation and inserted only when the lookup
            // yields 0, so the test also works on a database without it.
            kg = Dados_Estoque.Id(conn, "select first 1 PRODUTO_UN_ID from PRODUTOS_UNIDADES where PRODUTO_UN_SIGLA=?", "KG");
            if (kg == 0) {
                kg = Dados_Estoque.Id(conn, "insert into PRODUTOS_UNIDADES (PRODUTO_UN_SIGLA, PRODUTO_UN_DESC) values ('KG', 'QUILOGRAMA') returning PRODUTO_UN_ID", null);
            }
        }
        Produto("QUEIJO BALANCA TESTE", kg, "4321", "1000", "1999");
        Produto("SABAO UNIDADE TESTE", Dados_Estoque.UNIDADE, "4322", "1000", "500");
        // Gerar must report at least one item; type "F" writes CADTXT.TXT into the folder given.
        assertTrue(Interface_Gerar_Txt_Itens.Gerar("F", pasta.toFile()) >= 1);
        // Both files are read as windows-1252, the charset the export is expected to write.
        String filizola = Files.readString(pasta.resolve("CADTXT.TXT"), Charset.forName("windows-1252"));
        // The expected record holds code 4321 and price 1999, each zero padded, around the
        // description, and ends in CRLF.
        assertTrue(filizola.contains("004321PQUEIJO BALANCA TESTE  0001999006\r\n"), filizola);
        assertTrue(!filizola.contains("SABAO UNIDADE TESTE"), filizola);
        // Tipo_Salvo returns the last layout generated: "F" here and "T" after the second call.
        assertEquals("F", Interface_Gerar_Txt_Itens.Tipo_Salvo());

        // Type "T" writes ITENSMGV.TXT with a different field order, where code and price come
        // before the description.
        Interface_Gerar_Txt_Itens.Gerar("T", pasta.toFile());
        String toledo = Files.readString(pasta.resolve("ITENSMGV.TXT"), Charset.forName("windows-1252"));
        assertTrue(toledo.contains("010004321001999006QUEIJO BALANCA TESTE     "), toledo);
        assertEquals("T", Interface_Gerar_Txt_Itens.Tipo_Salvo());
    }

    /**
     * Inserts a purchase header dated dias_atras days back, with every total zero and no supplier,
     * plus one line of qnt units of unit "CX" at unit price 1. It returns COMPRA_ID so callers can
     * set the supplier or delete the line.
     */
    private static int Compra(int produto, double qnt, int dias_atras) throws Exception {
        try (Connection conn = Class_Conexao.GetConnection()) {
            // current_timestamp minus dias_atras moves the date back that many days, e.g. 5 dates
            // the purchase five days ago; the 16 zeros fill the totals after COMPRA_INF_ADD.
            int id = Dados_Estoque.Id(conn, "insert into COMPRAS (COMPRA_USER_ID, COMPRA_TERMINAL, COMPRA_LOCAL_ESTOQUE, COMPRA_DATA_DOC, COMPRA_INF_ADD, "
                    + "COMPRA_BC_ICMS, COMPRA_VALOR_ICMS, COMPRA_VALOR_ICMS_DESON, COMPRA_BC_ICMSST, COMPRA_VALOR_ICMSST, COMPRA_VALOR_PRODUTOS, COMPRA_VALOR_FRETE, "
                    + "COMPRA_VALOR_SEGURO, COMPRA_VALOR_DESCONTO, COMPRA_VALOR_II, COMPRA_VALOR_IPI, COMPRA_VALOR_PIS, COMPRA_VALOR_COFINS, COMPRA_VALOR_OUTROS, "
                    + "COMPRA_VALOR_NOTA, COMPRA_VALOR_TRIBUTOS) values (" + Dados_Estoque.USUARIO + ", '" + Dados_Estoque.TERMINAL + "', 0, current_timestamp - "
                    + dias_atras + ", '', 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0) returning COMPRA_ID", null);
            // After the three empty text columns come frete 2, seguro 0 and outros 0.5, which the
            // inventory test expects to sum to 2.5 in OUTROS_CUSTOS. repeat(32) supplies zeros for
            // the 32 columns from COMPRA_PROD_ORIGEM onward, so that count must change with the
            // column list.
            Dados_Estoque.Executar(conn, "insert into COMPRAS_PRODUTOS (COMPRA_ID, COMPRA_ID_PRODUTO, COMPRA_PROD_CODIGO, COMPRA_PROD_DESCR, COMPRA_PROD_UND, "
                    + "COMPRA_PROD_QNT, COMPRA_PROD_V_UNI, COMPRA_PROD_V_TOT, COMPRA_PROD_CLASSE_IPI, COMPRA_PROD_CODIGO_IPI, COMPRA_PROD_INF_ADD, "
                    + "COMPRA_PROD_VAL_FRETE, COMPRA_PROD_VAL_SEGURO, COMPRA_PROD_VAL_OUTROS, "
                    + "COMPRA_PROD_ORIGEM, COMPRA_PROD_MVA, COMPRA_PROD_ALIQ_ICMS, COMPRA_PROD_ALIQ_ICMSST, COMPRA_PROD_RED_ICMS, COMPRA_PROD_BC_ICMS, COMPRA_PROD_VAL_ICMS, COMPRA_PROD_VAL_ICMS_DESON, COMPRA_PROD_RED_ICMSST, COMPRA_PROD_BC_ICMSST, COMPRA_PROD_VAL_ICMSST, COMPRA_PROD_ALIQ_PIS, COMPRA_PROD_BC_PIS, COMPRA_PROD_VAL_PIS, COMPRA_PROD_ALIQ_PISST, COMPRA_PROD_BC_PISST, COMPRA_PROD_VAL_PISST, COMPRA_PROD_ALIQ_COFINS, COMPRA_PROD_BC_COFINS, COMPRA_PROD_VAL_COFINS, COMPRA_PROD_ALIQ_COFINSST, COMPRA_PROD_BC_COFINSST, COMPRA_PROD_VAL_COFINSST, COMPRA_PROD_ALIQ_IPI, COMPRA_PROD_BC_IPI, COMPRA_PROD_VAL_IPI, COMPRA_PROD_ALIQ_IPIST, COMPRA_PROD_BC_IPIST, COMPRA_PROD_VAL_IPIST, COMPRA_PROD_VAL_DESCONTO, COMPRA_PROD_VAL_II, COMPRA_PROD_VAL_TRIBUTOS) values (" + id + ", " + produto + ", 'X', 'ITEM', 'CX', " + qnt
                    + ", 1, " + qnt + ", '', '', '', 2, 0, 0.5" + ", 0".repeat(32) + ")");
            return id;
        }
    }

    /**
     * A product bought first from one supplier, later from another, then sold today must be listed
     * with the first supplier, and filtering by the second supplier must drop it.
     */
    @Test
    void maisVendidosTrazOFornecedorDaPrimeiraCompra() throws Exception {
        String tag = String.valueOf(System.nanoTime());
        int produto = Produto("PRODUTO MAIS VENDIDO " + tag, Dados_Estoque.UNIDADE, "", "5000", "1000");
        int avulso = Produto("PRODUTO AVULSO " + tag, Dados_Estoque.UNIDADE, "", "5000", "1000");
        Integer primeiro = Fixtures.fornecedor("FORNECEDOR PRIMEIRA COMPRA " + tag), segundo = Fixtures.fornecedor("FORNECEDOR SEGUNDA COMPRA " + tag);
        // A purchase of a different product three days back exists only so its line can be deleted
        // between the two purchases of the tested product.
        int cancelada = Compra(avulso, 1, 3);
        Fixtures.update("update COMPRAS set COMPRA_FORNECEDOR=? where COMPRA_ID=?", primeiro, Compra(produto, 1, 2));
        // a purchase line removed before the product's second purchase frees its place in the table
        Fixtures.update("delete from COMPRAS_PRODUTOS where COMPRA_ID=?", cancelada);
        Fixtures.intValue("select count(*) from COMPRAS_PRODUTOS");
        Fixtures.update("update COMPRAS set COMPRA_FORNECEDOR=? where COMPRA_ID=?", segundo, Compra(produto, 1, 1));
        // One sale dated now, with status "AUT" and quantity 2, places the product inside the
        // report's window.
        Integer venda = Fixtures.insert("VENDAS", "VENDA_ID", Fixtures.map("VENDA_SITUACAO", "AUT", "VENDA_DATA", new java.sql.Timestamp(System.currentTimeMillis())));
        Fixtures.insert("VENDAS_PRODUTOS", "VENDA_PROD_ID", Fixtures.map("VENDA_ID", venda, "VENDA_PRODUTO_ID", produto, "VENDA_PROD_QNT", 2, "VENDA_PROD_SUB_TOTAL", 20));
        long dia = 24L * 3600 * 1000;
        Class_Relatorio_Produtos_Mais_Vendidos_Data_Set linha = null;
        // The window runs from 24 hours ago to now and contains the sale; the loop keeps the row
        // whose ID is the product.
        for (Class_Relatorio_Produtos_Mais_Vendidos_Data_Set d : Class_Relatorio_Produtos_Mais_Vendidos.Dados(new Date(System.currentTimeMillis() - dia), new Date(), 0, 0)) {
            if (d.getID() == produto) {
                linha = d;
            }
        }
        assertEquals("FORNECEDOR PRIMEIRA COMPRA " + tag, linha.getFORNECEDOR());
        // With supplier segundo as the filter the product must not appear, so the filter matches
        // the first purchase's supplier.
        assertEquals(0, Class_Relatorio_Produtos_Mais_Vendidos.Dados(new Date(System.currentTimeMillis() - dia), new Date(), segundo, 0).stream()
                .filter(d -> d.getID() == produto).count());
    }

    /**
     * A description that ends with another product's ID must find only the product described, not
     * the one whose number it contains.
     */
    @Test
    void buscaDeProdutoPorDescricaoComONumeroDeOutroProduto() throws Exception {
        StringBuilder tag = new StringBuilder();
        // Each digit of the nanoTime remainder becomes a letter from 'A' to 'J' (e.g. "305" gives
        // "DAF"), so the tag adds no digits of its own to the description.
        for (char c : String.valueOf(System.nanoTime() % 1000000000L).toCharArray()) {
            tag.append((char) ('A' + c - '0'));
        }
        // outro is created first so its ID is known and can be written into the second product's
        // description.
        int outro = Produto("PRODUTO BUSCA " + tag, Dados_Estoque.UNIDADE, "", "1000", "1000");
        String descricao = "CABO FLEX " + tag + " " + outro;
        int produto = Produto(descricao, Dados_Estoque.UNIDADE, "", "1000", "1000");
        java.util.List<Integer> achados = new java.util.ArrayList<>();
        try (Connection conn = Class_Conexao.GetConnection();
                java.sql.ResultSet rs = conn.createStatement().executeQuery(Class_Relatorio_Produtos_Filtro_Produtos.Filtro_Produtos(descricao))) {
            while (rs.next()) {
                achados.add(rs.getInt(1));
            }
        }
        // Exactly one row, the described product, is expected.
        assertEquals(java.util.List.of(produto), achados);
    }

    /**
     * Balances for a period ending three days ago are rebuilt from today's stock of 5. The
     * purchase of 1 today falls after the period, so SALDO_ATUAL is 5 - 1 = 4. The purchase of 3
     * five days back falls inside it, so SALDO_ANTERIOR is 4 - 3 = 1 and COMPRAS is 3.
     */
    @Test
    void registroDeInventarioReconstroiOsSaldosDoPeriodo() throws Exception {
        int produto = Produto("PRODUTO INVENTARIO TESTE", Dados_Estoque.UNIDADE, "", "5000", "1000");  // 5 in stock now
        Compra(produto, 3, 5);   // in the period
        Compra(produto, 1, 0);   // after it
        long dia = 24L * 3600 * 1000;
        // The period runs from ten to three days ago, filtered to this product's ID, with the
        // other text filters empty and both flags false.
        var linhas = Class_Relatorio_Registro_Inventario.Dados(new Date(System.currentTimeMillis() - 10 * dia), new Date(System.currentTimeMillis() - 3 * dia),
                "", String.valueOf(produto), "", false, false);
        assertEquals(1, linhas.size());
        // The fields source is moved to its first row with next() before any value is read.
        Class_Relatorio_Registro_Inventario_Fields campos = new Class_Relatorio_Registro_Inventario_Fields(linhas);
        campos.next();
        assertEquals(4.0, (Double) campos.getFieldValue(Campo("SALDO_ATUAL")), 0.0001);
        assertEquals(1.0, (Double) campos.getFieldValue(Campo("SALDO_ANTERIOR")), 0.0001);
        assertEquals(3.0, (Double) campos.getFieldValue(Campo("COMPRAS")), 0.0001);
        // 2.5 is the in-period purchase's frete 2 plus outros 0.5 from Compra; UN_COMPRA comes
        // from that purchase's unit "CX".
        assertEquals(2.5, (Double) campos.getFieldValue(Campo("OUTROS_CUSTOS")), 0.0001);
        assertEquals("CX", campos.getFieldValue(Campo("UN_COMPRA")));
    }

    /**
     * getFieldValue is handed a JRField, and only its name is set here, enough to ask for a
     * column.
     */
    private static net.sf.jasperreports.engine.JRField Campo(String nome) {
        net.sf.jasperreports.engine.design.JRDesignField f = new net.sf.jasperreports.engine.design.JRDesignField();
        f.setName(nome);
        return f;
    }
}
