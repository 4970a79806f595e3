/*
 * Tests of the sales reports against the database, each one seeded first by Dados_Venda.Preparar.
 * One drives the product search window so the chosen product lands in the static text fields of
 * Painel_Vendas_Detalhadas. One stores a supplier whose name has an apostrophe and runs the SQL
 * built by the supplier filter. Two generate reports under Db.closingDialogs and check the
 * JasperViewer frames that appear, disposing them afterwards so later checks only see new viewers.
 */
package vendas;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import banco_de_dados.Class_Conexao;

import erp.test.Db;

import java.awt.Frame;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.List;

import erp.test.vendas.Dados_Venda;

import org.junit.jupiter.api.Test;

/** The sales reports: a search frame hands the pick to its panel; the panels built on a bean source fill their report. */
class Relatorios_VendasTest {

    @Test
    void buscaDeProdutoDoRelatorioPreencheOPainel() throws Exception {
        Dados_Venda.Preparar();
        int produto = Dados_Venda.Produto("GRAMPEADOR RELATORIO TESTE", 1, 1.00);
        // The detail panel is built before the search, since the search writes into its static
        // fields, which are read back at the end; the instance itself is not kept.
        new Painel_Vendas_Detalhadas();
        Interface_Relatorio_Vendas_Busca_Produto busca = new Interface_Relatorio_Vendas_Busca_Produto();
        // The product id is the filter text. Pesquisar must run before Escolher, which hands the
        // chosen row to the panel.
        busca.txt_filtro.setText(String.valueOf(produto));
        busca.Pesquisar();
        busca.Escolher();
        assertEquals(String.valueOf(produto), Painel_Vendas_Detalhadas.txt_prod_id.getText());
        assertEquals("GRAMPEADOR RELATORIO TESTE", Painel_Vendas_Detalhadas.txt_prod_desc.getText());
    }

    @Test
    void buscaDeFornecedorComApostrofoNoNomeAchaOFornecedor() throws Exception {
        Dados_Venda.Preparar();
        // The nanoTime remainder adds up to five digits so repeated runs don't insert the same
        // name, and the apostrophe puts a quote inside the filtered text.
        String nome = "D'AVILA FERRAGENS " + System.nanoTime() % 100000;
        // Only the name is bound. The subselects take the first row of the city, sex and marital
        // status tables so those columns point at rows that exist.
        try (Connection conn = Class_Conexao.GetConnection();
                PreparedStatement Pstmt = conn.prepareStatement("insert into FORNECEDORES (FORNECEDOR_NOME, FORNECEDOR_FANTASIA, FORNECEDOR_TIPO, FORNECEDOR_DOCUMENTO, FORNECEDOR_RG_IE, "
                        + "FORNECEDOR_LOGRADOURO, FORNECEDOR_BAIRRO, FORNECEDOR_NUMERO, FORNECEDOR_COMPLEMENTO, FORNECEDOR_CIDADE, FORNECEDOR_CEP, FORNECEDOR_IBGE, "
                        + "FORNECEDOR_SEXO, FORNECEDOR_EST_CIVIL, FORNECEDOR_TELEFONE, FORNECEDOR_CELULAR, FORNECEDOR_CADASTRO, FORNECEDOR_EMAIL, FORNECEDOR_LOGRADOURO_ENT, "
                        + "FORNECEDOR_BAIRRO_ENT, FORNECEDOR_NUMERO_ENT, FORNECEDOR_COMPLEMENTO_ENT, FORNECEDOR_CIDADE_ENT, FORNECEDOR_CEP_ENT, FORNECEDOR_IBGE_ENT, "
                        + "FORNECEDOR_OBSERVACOES, FORNECEDOR_ATIVO) values (?, '', 'J', '', '', 'RUA X', 'CENTRO', '5', '', (select first 1 CIDADE_ID from CIDADES), "
                        + "'90010000', '4314902', (select first 1 PESSOA_SEXO_ID from PESSOA_SEXO), (select first 1 PESSOA_EST_CIV_ID from PESSOA_EST_CIVIL), '', '', "
                        + "current_date, '', '', '', '', '', (select first 1 CIDADE_ID from CIDADES), '', '', '', 'S')")) {
            Pstmt.setString(1, nome);
            Pstmt.executeUpdate();
        }
        // the search of the CMV panel's supplier filter
        String sql = Class_Relatorio_Vendas_Filtro_Fornecedores.Filtro_Fornecedores(nome);
        assertNotNull(sql);
        // The filter's SQL is run with no parameters, so the name has to be inside the text;
        // column 2 is expected to hold the supplier name.
        try (Connection conn = Class_Conexao.GetConnection(); PreparedStatement Pstmt = conn.prepareStatement(sql); ResultSet rs = Pstmt.executeQuery()) {
            assertTrue(rs.next());
            assertEquals(nome, rs.getString(2));
        }
    }

    @Test
    void paineisComFonteDeDadosPropriaAbremORelatorio() throws Exception {
        Dados_Venda.Preparar();
        // Both panels share the base class and are driven through the same Gerar.
        Painel_Relatorio_Vendas_Base[] paineis = {new Painel_Clientes_Mais_Compraram(), new Painel_Vendas_CMV()};
        for (Painel_Relatorio_Vendas_Base painel : paineis) {
            // shown report viewers, not all frames: a disposed frame leaves the list when collected
            long janelas = java.util.Arrays.stream(Frame.getFrames()).filter(f -> f instanceof net.sf.jasperreports.view.JasperViewer && f.isVisible()).count();
            // An empty list means Gerar raised no message dialog.
            List<String> mensagens = Db.closingDialogs(painel::Gerar);
            assertTrue(mensagens.isEmpty(), painel.getClass().getSimpleName() + ": " + mensagens);
            assertTrue(java.util.Arrays.stream(Frame.getFrames()).filter(f -> f instanceof net.sf.jasperreports.view.JasperViewer && f.isVisible()).count() > janelas, painel.getClass().getSimpleName() + " shows the report");
        }
        // Leaves no viewer behind for the counts and searches of other tests.
        for (Frame f : Frame.getFrames()) {
            if (f instanceof net.sf.jasperreports.view.JasperViewer) {
                f.dispose();
            }
        }
    }

    @Test
    void cmvMostraOCustoDoCadastroDoProduto() throws Exception {
        Dados_Venda.Preparar();
        int produto = Dados_Venda.Produto("TESOURA CMV TESTE " + System.nanoTime() % 100000, 5, 30.00);
        Dados_Venda.Custo(produto, "2000");
        // The sales screen is built before the item is added and the sale is saved.
        new Interface_Vendas();
        Db.closingDialogs(() -> {
            Regras_VendaTest.Adiciona(produto, 2, 30.00);
            // Paying 60.0 in cash covers 2 × 30.00 exactly.
            Interface_Vendas.Registrar_Pagamentos(java.util.Arrays.asList(Dados_Venda.DINHEIRO), java.util.Arrays.asList(60.0));
            Class_Finaliza_Venda.Salvar_Venda(false, false, null, 0.0, false, "");
        });
        // Drops any viewer opened while saving the sale, so the search below finds the CMV report.
        for (Frame f : Frame.getFrames()) {
            if (f instanceof net.sf.jasperreports.view.JasperViewer) {
                f.dispose();
            }
        }
        List<String> msgs = Db.closingDialogs(new Painel_Vendas_CMV()::Gerar);
        net.sf.jasperreports.view.JasperViewer viewer = null;
        for (Frame f : Frame.getFrames()) {
            // Keeps the last showing viewer in the order getFrames returns them.
            viewer = f instanceof net.sf.jasperreports.view.JasperViewer && f.isShowing() ? (net.sf.jasperreports.view.JasperViewer) f : viewer;
        }
        assertNotNull(viewer, msgs.toString());
        // The filled JasperPrint is reached through the private viewer field of JasperViewer and
        // the viewerContext field of JRViewer.
        java.lang.reflect.Field painel = net.sf.jasperreports.view.JasperViewer.class.getDeclaredField("viewer");
        java.lang.reflect.Field contexto = net.sf.jasperreports.swing.JRViewer.class.getDeclaredField("viewerContext");
        painel.setAccessible(true);
        contexto.setAccessible(true);
        StringBuilder linha = new StringBuilder();
        for (net.sf.jasperreports.engine.JRPrintPage pagina : ((net.sf.jasperreports.swing.JRViewerController) contexto.get(painel.get(viewer))).getJasperPrint().getPages()) {
            // y is the vertical position of the text equal to the product id; each later element
            // on a page at that same y is appended with ";", which gives the product's row.
            Integer y = null;
            for (net.sf.jasperreports.engine.JRPrintElement e : pagina.getElements()) {
                String texto = e instanceof net.sf.jasperreports.engine.JRPrintText ? ((net.sf.jasperreports.engine.JRPrintText) e).getFullText() : null;
                y = String.valueOf(produto).equals(texto) ? Integer.valueOf(e.getY()) : y;
                linha.append(y != null && e.getY() == y ? texto + ";" : "");
            }
        }
        viewer.dispose();
        // Expected row: 2,000 for the two units, 20,00 as the cost set by Custo, 40,00 = 2 ×
        // 20,00, and 60,00 = 2 × 30.00 as sold.
        assertTrue(linha.toString().contains("2,000;20,00;40,00;60,00;"), linha.toString());
    }
}
