/*
 * Drives the raw-material register, list and edit forms through their static fields and Db.button
 * clicks, then checks stored values with SQL. The first test registers an item with quantity and
 * cost in scaled units, finds it by barcode in the list, and edits its description and ICMS
 * choice. It also checks that each form fits a 1024x768 desktop. The second test opens two edit
 * forms from the same list on one desktop and checks that saving the first one changes only its
 * own row.
 */
package melvinix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import erp.test.Db;
import erp.test.estoque.Dados_Estoque;

import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;

import org.junit.jupiter.api.Test;

/** A raw material registered with its cost through the register form, found in the list, edited (ICMS rate from the list) through the edit form; both forms fit a 1024x768 desktop and save with their Salvar button. */
class Interface_Cadastrar_MP_ProdutoTest {

    @Test
    void materiaPrimaCadastradaComCustoEEditada() throws Exception {
        Dados_Estoque.Preparar();
        String barras = "MPC" + System.nanoTime();
        var cadastro = new Interface_Cadastrar_MP_Produto();
        CabeEm1024x768(cadastro);
        Interface_Cadastrar_MP_Produto.txt_produto_barras.setText(barras);
        Interface_Cadastrar_MP_Produto.txt_produto_descricao.setText("ACUCAR MP TESTE");
        Interface_Cadastrar_MP_Produto.txt_produto_unidade.setSelectedItem("UN");
        // Quantity is typed in thousandths and cost in hundredths. The asserts below therefore
        // expect a location stock of 2,0 and a cost of 3,5.
        Interface_Cadastrar_MP_Produto.txt_produto_quantidade.setText("2000");   // 2,000
        Interface_Cadastrar_MP_Produto.txt_produto_custo_unitario.setText("350"); // 3,50
        var msg = Db.closingDialogs(() -> Db.button(cadastro, "Salvar").doClick());
        int id = (int) Dados_Estoque.Numero("select PRODUTO_MP_ID from PRODUTOS_MAT_PRIMA where PRODUTO_MP_BARRAS=?", barras);
        assertTrue(id > 0, msg.toString());
        assertEquals(3.5, Dados_Estoque.Numero("select PRODUTO_MP_CUSTO from PRODUTOS_MAT_PRIMA where PRODUTO_MP_ID=?", id), 0.0001);
        // With no rate chosen, the stored ICMS column is 1.
        assertEquals(1.0, Dados_Estoque.Numero("select PRODUTO_MP_ALIQ_ICMS from PRODUTOS_MAT_PRIMA where PRODUTO_MP_ID=?", id), 0, "the seeded \"FF\"");
        assertEquals(2.0, Dados_Estoque.Numero("select PRODUTO_MP_LOC_EST_QNT from PRODUTOS_MAT_PRIMA_LOCAL where PRODUTO_MP_LOC_EST_PROD=? and PRODUTO_MP_LOC_EST_LOCAL=0", id), 0.0001);

        Db.closingDialogs(() -> new Interface_MelviNix());
        Interface_MelviNix.txt_filtro.setText(barras);
        var lista = Db.closingDialogs(() -> Interface_MelviNix.Listar());
        assertEquals(1, Interface_MelviNix.Table.getRowCount(), lista.toString());

        var editar = new Interface_Editar_Produto_MP[1];
        // The one-element array lets the lambda hand back the form it builds. The id comes from
        // column 0 of the filtered list.
        Db.closingDialogs(() -> editar[0] = new Interface_Editar_Produto_MP(String.valueOf(Interface_MelviNix.Table.getValueAt(0, 0))));
        CabeEm1024x768(editar[0]);
        assertEquals("ACUCAR MP TESTE", Interface_Editar_Produto_MP.txt_produto_descricao.getText());
        // The stored cost of 3,5 is shown with a decimal comma and two places.
        assertEquals("3,50", Interface_Editar_Produto_MP.txt_produto_custo_atual.getText());
        Interface_Editar_Produto_MP.txt_produto_descricao.setText("ACUCAR MP TESTE ALTERADO");
        assertEquals(12, Interface_Editar_Produto_MP.txt_produto_aliq_icms.getItemCount()); // the seeded ICMS rates
        // Choosing "12" stores 6 in PRODUTO_MP_ALIQ_ICMS, as the final count asserts. The column
        // does not hold the typed rate itself.
        Interface_Editar_Produto_MP.txt_produto_aliq_icms.setSelectedItem("12");
        var edicao = Db.closingDialogs(() -> Db.button(editar[0], "Salvar").doClick());
        assertEquals(1.0, Dados_Estoque.Numero("select count(*) from PRODUTOS_MAT_PRIMA where PRODUTO_MP_ID=? and PRODUTO_MP_DESCRICAO='ACUCAR MP TESTE ALTERADO' "
                + "and PRODUTO_MP_CUSTO=3.5 and PRODUTO_MP_ALIQ_ICMS=6", id), 0, edicao.toString());
    }

    @Test
    void segundaEdicaoNaoTomaOsCamposDaPrimeiraAberta() throws Exception {
        Dados_Estoque.Preparar();
        String descricao = "MP EDICAO ABERTA " + System.nanoTime();
        int primeira = Dados_MP.Cadastrar("MPE1" + System.nanoTime(), descricao + " A", "1000");
        int segunda = Dados_MP.Cadastrar("MPE2" + System.nanoTime(), descricao + " B", "1000");
        // A real desktop is used so that Editar opens its form as a frame the test can find
        // through getAllFrames.
        JDesktopPane desk = new JDesktopPane();
        var lista = new Interface_MelviNix[1];
        Db.closingDialogs(() -> desk.add(lista[0] = new Interface_MelviNix()));
        Interface_MelviNix.txt_filtro.setText(descricao);
        Db.closingDialogs(() -> Interface_MelviNix.Listar());
        // Both materials share the description prefix, so the filter lists exactly two rows. Row 0
        // is taken to be the "A" material.
        assertEquals(2, Interface_MelviNix.Table.getRowCount());
        // the first raw material's edit form opened and typed into, then the second one chosen while it is still open
        Interface_MelviNix.Table.setRowSelectionInterval(0, 0);
        Db.closingDialogs(() -> Db.button(lista[0], "Editar").doClick());
        JInternalFrame editar = null;
        // If several edit frames are present, the last one found is kept.
        for (JInternalFrame f : desk.getAllFrames()) {
            if (f instanceof Interface_Editar_Produto_MP) {
                editar = f;
            }
        }
        Interface_Editar_Produto_MP.txt_produto_descricao.setText(descricao + " A ALTERADA");
        Interface_MelviNix.Table.setRowSelectionInterval(1, 1);
        Db.closingDialogs(() -> Db.button(lista[0], "Editar").doClick());
        // editar is reassigned in the loop and so is not effectively final; this copy is what the
        // lambda can capture.
        JInternalFrame primeiro = editar;
        var edicao = Db.closingDialogs(() -> Db.button(primeiro, "Salvar").doClick());
        // Saving the first form must write its own edited description to the first material and
        // leave the second material as registered.
        assertEquals(descricao + " A ALTERADA", Descricao(primeira), edicao.toString());
        assertEquals(descricao + " B", Descricao(segunda));
        for (JInternalFrame f : desk.getAllFrames()) {
            f.dispose();
        }
    }

    /**
     * Returns null when no row has the id.
     */
    private static String Descricao(int id) throws Exception {
        try (var conn = banco_de_dados.Class_Conexao.GetConnection();
                var Pstmt = conn.prepareStatement("select PRODUTO_MP_DESCRICAO from PRODUTOS_MAT_PRIMA where PRODUTO_MP_ID=?")) {
            Pstmt.setInt(1, id);
            try (var rs = Pstmt.executeQuery()) {
                return rs.next() ? rs.getString(1) : null;
            }
        }
    }

    /** As packed when opened: the whole form (tabs of fields over the Salvar row) within a 1024x768 desktop. */
    private static void CabeEm1024x768(JInternalFrame tela) {
        assertTrue(tela.getWidth() <= 1024 && tela.getHeight() <= 768, tela.getSize().toString());
    }
}
