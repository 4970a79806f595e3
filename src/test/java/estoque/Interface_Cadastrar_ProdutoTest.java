/*
 * Drives the product register screen through its static fields. Tests fill the fields, save either
 * with the save button or with Class_Salva_Cadastro_Produto.SAVE, and read the rows back through
 * Dados_Estoque.Numero. All tests share the screen's static state, so each test builds a new
 * Interface_Cadastrar_Produto, and Preencher calls Limpar before typing. The remaining tests open
 * the screen in a 1024x768 desktop to check its layout, and check the margin and sale-value
 * arithmetic directly.
 */
package estoque;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import desktop.Class_Background;
import desktop.Class_Centralize_JInternalFrame;
import desktop.Class_Main;
import desktop.Class_Modulos_Atalho;

import erp.test.Db;
import erp.test.estoque.Dados_Estoque;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The product register: saved through its own save button, found by barcode, edited; its rules. */
class Interface_Cadastrar_ProdutoTest {

    /**
     * The stock test data is seeded once, before any screen opens.
     */
    @BeforeAll
    static void preparar() throws Exception {
        Dados_Estoque.Preparar();
    }

    private static String barras() {
        // Adds up to ten digits from nanoTime, so repeated runs do not trip the duplicate-barcode
        // rule.
        return "789" + (System.nanoTime() % 10000000000L);
    }

    /**
     * Limpar comes first so nothing from an earlier test remains in the shared fields. The amounts
     * are typed as digits with implied decimal places.
     */
    private static void Preencher(String barras, String descricao) {
        Interface_Cadastrar_Produto.Limpar();
        Interface_Cadastrar_Produto.txt_produto_barras.setText(barras);
        Interface_Cadastrar_Produto.txt_produto_descricao.setText(descricao);
        Class_Combos_Produto.Selecionar(Interface_Cadastrar_Produto.txt_produto_unidade, Dados_Estoque.UNIDADE);
        Interface_Cadastrar_Produto.txt_produto_ncm.setText("12345678");
        Interface_Cadastrar_Produto.txt_produto_quantidade.setText("5000"); // 5,000
        Interface_Cadastrar_Produto.txt_produto_custo.setText("1000");      // 10,00
        Interface_Cadastrar_Produto.txt_produto_valor_venda.setText("1500"); // 15,00
    }

    @Test
    void produtoCadastradoEditadoEEncontradoPeloCodigoDeBarras() throws Exception {
        new Interface_Cadastrar_Produto();
        String barras = barras();
        Preencher(barras, "PARAFUSO TESTE");
        // the ICMS rates the schema update seeds, "FF" for a new product; the user picks 12
        assertEquals(13, Interface_Cadastrar_Produto.txt_produto_aliq_icms.getItemCount());
        assertEquals("1 - FF", Interface_Cadastrar_Produto.txt_produto_aliq_icms.getSelectedItem());
        Interface_Cadastrar_Produto.txt_produto_aliq_icms.setSelectedItem("6 - 12");
        // Db.closingDialogs dismisses the message dialogs the save shows, so the click returns.
        Db.closingDialogs(() -> Interface_Cadastrar_Produto.btn_salvar.doClick());

        double id = Dados_Estoque.Numero("select PRODUTO_ID from PRODUTOS where PRODUTO_BARRAS=?", barras);
        assertTrue(id > 0);
        // Picking "6 - 12" stores 6 for ICMS, while ICMSST keeps 1 from the first entry.
        assertEquals(6.0, Dados_Estoque.Numero("select PRODUTO_ALIQ_ICMS from PRODUTOS where PRODUTO_ID=?", (int) id), 0);
        assertEquals(1.0, Dados_Estoque.Numero("select PRODUTO_ALIQ_ICMSST from PRODUTOS where PRODUTO_ID=?", (int) id), 0);
        assertEquals(5.0, Dados_Estoque.Numero("select PRODUTO_ESTOQUE from PRODUTOS where PRODUTO_ID=?", (int) id), 0.0001);
        // The stock row is written at location 0, not at the LOCAL from Dados_Venda.
        assertEquals(5.0, Dados_Estoque.Numero("select PRODUTO_LOC_EST_QNT from PRODUTOS_LOCAL_ESTOQUE where PRODUTO_LOC_EST_PROD=? and PRODUTO_LOC_EST_LOCAL=0", (int) id), 0.0001);
        assertEquals(15.0, Dados_Estoque.Numero("select PRODUTO_VAL_VENDA from PRODUTOS where PRODUTO_ID=?", (int) id), 0.0001);

        assertTrue(Interface_Cadastrar_Produto.Buscar_Barras(barras));
        assertEquals(String.valueOf((int) id), Interface_Cadastrar_Produto.txt_produto_id.getText());
        // Cost 10,00 and sale 15,00 give "50,00". Together with Margem(10, 13) = 30 below, this
        // fits (sale − cost) / cost × 100.
        assertEquals("50,00", Interface_Cadastrar_Produto.txt_produto_margem_lucro.getText());
        Interface_Cadastrar_Produto.txt_produto_descricao.setText("PARAFUSO TESTE ALTERADO");
        Db.closingDialogs(() -> Interface_Cadastrar_Produto.btn_salvar.doClick());
        // Saving the edit updates the same row and does not add a second stock row.
        assertEquals(1.0, Dados_Estoque.Numero("select count(*) from PRODUTOS where PRODUTO_BARRAS=? and PRODUTO_DESCRICAO='PARAFUSO TESTE ALTERADO'", barras), 0);
        assertEquals(1.0, Dados_Estoque.Numero("select count(*) from PRODUTOS_LOCAL_ESTOQUE where PRODUTO_LOC_EST_PROD=?", (int) id), 0);
    }

    @Test
    void codigoDeBarrasRepetidoRecusado() throws Exception {
        new Interface_Cadastrar_Produto();
        String barras = barras();
        Preencher(barras, "PRIMEIRO");
        // SAVE is called directly here, and a second save with the same barcode follows.
        Db.closingDialogs(() -> Class_Salva_Cadastro_Produto.SAVE());
        Preencher(barras, "SEGUNDO");
        assertTrue(Class_Salva_Cadastro_Produto.Barras_Existe(barras, null));
        // A refused SAVE returns 0, and the text of the captured dialog names the barcode.
        var mensagens = Db.closingDialogs(() -> assertEquals(0, Class_Salva_Cadastro_Produto.SAVE()));
        assertTrue(mensagens.toString().contains(barras));
        assertEquals(1.0, Dados_Estoque.Numero("select count(*) from PRODUTOS where PRODUTO_BARRAS=?", barras), 0);
        assertFalse(Class_Salva_Cadastro_Produto.Barras_Existe("SEM-" + barras, null));
    }

    @Test
    void telaDoAtalhoCabeNumaAreaDe1024x768ComOsCombosAlcancaveis() throws Exception {
        // Runs on the event thread. invokeAndWait wraps a failed assertion and rethrows it, so the
        // test fails.
        SwingUtilities.invokeAndWait(() -> {
            Class_Main.desktop_2 = new Class_Background();
            Class_Main.desktop_2.setPreferredSize(new Dimension(1024, 768));
            JFrame janela = new JFrame();
            janela.setContentPane(Class_Main.desktop_2);
            janela.pack();
            janela.setVisible(true);
            // The screen is taken from the shortcut map entry "ESTOQUE".
            JInternalFrame tela = Class_Modulos_Atalho.TELAS.get("ESTOQUE").get(); // as Class_Main.Executa_Atalho opens it
            Class_Centralize_JInternalFrame.CentralizaInternalFrame(tela);
            Class_Main.desktop_2.add(tela);
            tela.setVisible(true);
            Rectangle area = new Rectangle(Class_Main.desktop_2.getSize());
            assertTrue(area.contains(tela.getBounds()), tela.getBounds().toString());
            // For each combo, its tab is selected and the screen validated, and then its bounds
            // are converted to desktop coordinates. The combo must be showing, wider than 50 and
            // inside the area.
            for (JComboBox<String> c : java.util.List.of(Interface_Cadastrar_Produto.txt_produto_cst, Interface_Cadastrar_Produto.txt_produto_mod_pis, Interface_Cadastrar_Produto.txt_produto_unidade)) {
                JTabbedPane abas = (JTabbedPane) SwingUtilities.getAncestorOfClass(JTabbedPane.class, c);
                abas.setSelectedComponent(c.getParent());
                tela.validate();
                Rectangle r = SwingUtilities.convertRectangle(c.getParent(), c.getBounds(), Class_Main.desktop_2);
                assertTrue(c.isShowing() && r.width > 50 && area.contains(r), r.toString());
            }
            // The frame is disposed only when every assertion passed.
            janela.dispose();
        });
    }

    @Test
    void margemEValorDeVenda() {
        // Cost 10 with a 30% margin gives 10 × 1.30 = 13. Zero cost gives a margin of 0 instead of
        // a division by zero.
        assertEquals(13.0, Class_Salva_Cadastro_Produto.Valor_Venda(10.0, 30.0), 0.0001);
        assertEquals(30.0, Class_Salva_Cadastro_Produto.Margem(10.0, 13.0), 0.0001);
        assertEquals(0.0, Class_Salva_Cadastro_Produto.Margem(0.0, 13.0), 0.0001);
    }
}
