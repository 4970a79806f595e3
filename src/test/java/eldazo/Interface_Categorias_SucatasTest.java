/*
 * Exercises Interface_Categorias_Sucatas against PECAS_CATEGORIAS. A saved category gets one row,
 * renaming a category also rewrites the PRODUTO_SUCATA_PAI text of its parts, and a category that
 * a part still uses cannot be deleted. Each test names its category with a nanoTime suffix and
 * creates it with Nova. The rename and delete tests first pick its row in the screen's table with
 * Seleciona, then change the description or delete it.
 */
package eldazo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import banco_de_dados.Class_Conexao;
import erp.test.Db;
import erp.test.vendas.Dados_Venda;

import java.awt.Component;
import java.awt.Container;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.List;

import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

/** The scrap-part categories register (PECAS_CATEGORIAS) and the category text its parts keep (PRODUTO_SUCATA_PAI). */
class Interface_Categorias_SucatasTest {

    private static Interface_Categorias_Sucatas Nova(String descricao, boolean[] ok) {
        // Sets the description field, runs Salvar and passes its result out through ok[0]; the
        // screen is returned for later edits.
        Interface_Categorias_Sucatas tela = new Interface_Categorias_Sucatas();
        ((JTextField) tela.Campo("PECA_CATEGORIA_DESCR").componente()).setText(descricao);
        ok[0] = tela.Salvar();
        return tela;
    }

    /** Selects the row of the category in the screen's list (as a click does). */
    private static void Seleciona(Interface_Categorias_Sucatas tela, String descricao) {
        // Column 1 is compared after trimming, and if several rows match, the last one ends up
        // selected.
        JTable t = Tabela(tela.getContentPane());
        for (int i = 0; i < t.getRowCount(); i++) {
            if (descricao.equals(String.valueOf(t.getValueAt(i, 1)).trim())) {
                t.setRowSelectionInterval(i, i);
            }
        }
    }

    private static JTable Tabela(Container c) {
        // Depth-first search for the first JTable, returning null when there is none.
        for (Component f : c.getComponents()) {
            if (f instanceof JTable) {
                return (JTable) f;
            }
            if (f instanceof Container) {
                JTable t = Tabela((Container) f);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    /** A part (product) of the category. */
    private static int Peca(String categoria) throws Exception {
        // The part is a product from Dados_Venda.Produto, and it is linked to its category only by
        // the text in PRODUTO_SUCATA_PAI, not by an id.
        int id = Dados_Venda.Produto("PECA SUCATA TESTE", 1, 10.0);
        try (Connection conn = Class_Conexao.GetConnection(); PreparedStatement p = conn.prepareStatement("update PRODUTOS set PRODUTO_SUCATA_PAI=? where PRODUTO_ID=?")) {
            p.setString(1, categoria);
            p.setInt(2, id);
            p.executeUpdate();
        }
        return id;
    }

    @Test
    void novaCategoriaGravadaEmPecasCategorias() throws Exception {
        Db.ready();
        // The suffix keeps up to six digits of System.nanoTime, as in "FAROIS 123456", so repeated
        // runs rarely reuse a name.
        String nome = "FAROIS " + System.nanoTime() % 1000000;
        boolean[] ok = new boolean[1];
        List<String> mensagens = Db.closingDialogs(() -> Nova(nome, ok));
        assertTrue(ok[0], mensagens.toString());
        assertEquals(1.0, Dados_Venda.Numero("select count(*) from PECAS_CATEGORIAS where PECA_CATEGORIA_DESCR=?", nome));
    }

    @Test
    void categoriaRenomeadaRenomeiaAsSuasPecas() throws Exception {
        Dados_Venda.Preparar();
        String antigo = "LATARIA " + System.nanoTime() % 1000000, novo = antigo + " E PINTURA";
        // ok[0] receives the creation result and ok[1] the result of the rename.
        boolean[] ok = new boolean[2];
        Interface_Categorias_Sucatas[] tela = new Interface_Categorias_Sucatas[1];
        Db.closingDialogs(() -> tela[0] = Nova(antigo, ok));
        int peca = Peca(antigo);
        List<String> mensagens = Db.closingDialogs(() -> {
            Seleciona(tela[0], antigo);
            ((JTextField) tela[0].Campo("PECA_CATEGORIA_DESCR").componente()).setText(novo);
            ok[1] = tela[0].Salvar();
        });
        assertTrue(ok[1], mensagens.toString());
        assertEquals(novo, Dados_Venda.Texto("select PRODUTO_SUCATA_PAI from PRODUTOS where PRODUTO_ID=?", peca));
        // No category row may keep the old name.
        assertEquals(0.0, Dados_Venda.Numero("select count(*) from PECAS_CATEGORIAS where PECA_CATEGORIA_DESCR=?", antigo));
    }

    @Test
    void categoriaDeUmaPecaNaoEExcluida() throws Exception {
        Dados_Venda.Preparar();
        String nome = "VIDROS " + System.nanoTime() % 1000000;
        boolean[] ok = new boolean[2];
        Interface_Categorias_Sucatas[] tela = new Interface_Categorias_Sucatas[1];
        Db.closingDialogs(() -> tela[0] = Nova(nome, ok));
        Peca(nome);
        List<String> mensagens = Db.closingDialogs(() -> {
            Seleciona(tela[0], nome);
            ok[1] = tela[0].Excluir();
        });
        assertFalse(ok[1]);
        // The single part makes the count in the refusal message 1, and that message must be the
        // only one shown.
        assertEquals(List.of("Categoria em uso em 1 peça(s), não pode ser excluída!"), mensagens);
        assertEquals(1.0, Dados_Venda.Numero("select count(*) from PECAS_CATEGORIAS where PECA_CATEGORIA_DESCR=?", nome));
    }
}
