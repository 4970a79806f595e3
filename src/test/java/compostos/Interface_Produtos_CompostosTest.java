/*
 * Tests the composed-product screen against the database. Kits are built by filling the product
 * code, quantity and value fields and clicking Adicionar, then saved through Salvar while
 * Db.closingDialogs collects the message texts, and the stored rows are checked. Achar finds
 * buttons and tables by walking the component tree. Orcamento reads static fields of the quote
 * screen by reflection, which the first test uses after constructing Interface_Novo_Orcamento.
 * Prepara runs once before any test: it loads the sales fixtures and sets two quote variables
 * before any screen is built.
 */
package compostos;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import erp.test.Db;
import erp.test.vendas.Dados_Venda;

import java.awt.Component;
import java.awt.Container;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import orcamentos.Class_Busca_Direta_Produto_Orcamento;
import orcamentos.Interface_Novo_Orcamento;

import variaveis.Class_Variaveis_Orcamentos;

/** Composed products: saved from the screen, reloaded, expanded by "#comp<id>" in a quote; unknown code and empty kit refused; deleted with its items. */
class Interface_Produtos_CompostosTest {

    /**
     * Runs once for the class. Dados_Venda.Preparar sets up the shared sales data, such as the
     * products the tests look up by id. The quote variables btn_close and CUSTO_ORCAMENTO get
     * fixed values before any screen is constructed.
     */
    @BeforeAll
    static void prepara() throws Exception {
        Dados_Venda.Preparar();
        Class_Variaveis_Orcamentos.btn_close = new JButton();
        Class_Variaveis_Orcamentos.CUSTO_ORCAMENTO = "N";
    }

    /**
     * Searches the tree depth first and returns the first component of the given type. When texto
     * is non-null, that component must also be a button whose text equals texto; the cast to
     * AbstractButton means texto suits only button types, so the JTable lookup passes null.
     * Returns null when nothing matches, so a missing button surfaces as a NullPointerException at
     * the caller's doClick.
     */
    static <T extends Component> T Achar(Container c, Class<T> tipo, String texto) {
        for (Component f : c.getComponents()) {
            if (tipo.isInstance(f) && (texto == null || texto.equals(((AbstractButton) f).getText()))) {
                return tipo.cast(f);
            }
            // Every Swing component is a Container, so this descends into all children and not
            // only into panels.
            if (f instanceof Container) {
                T t = Achar((Container) f, tipo, texto);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    /**
     * Adds one kit line: the product's code is looked up by its id, then quantity and value are
     * typed as raw text and Adicionar is clicked. Going by the callers' asserts, "4000" becomes 4
     * and "9000" becomes 90,00, and an empty value takes the product's sale price.
     */
    static void Item(Interface_Produtos_Compostos tela, int produto, String quantidade, String valor) throws Exception {
        tela.txt_produto_codigo.setText(Dados_Venda.Texto("select PRODUTO_CODIGO from PRODUTOS where PRODUTO_ID=?", produto));
        tela.txt_quantidade.setText(quantidade);
        tela.txt_valor.setText(valor);
        Achar(tela, JButton.class, "Adicionar").doClick();
    }

    /**
     * Requires the success message among the closed dialogs, then returns the newest
     * PROD_COMPOSTO_ID with this description. Callers add a System.nanoTime suffix, so max() picks
     * the kit just saved.
     */
    static int Salvo(Interface_Produtos_Compostos tela, String descricao) throws Exception {
        ((JTextField) tela.Campo("PROD_REF_TEXT").componente()).setText(descricao);
        List<String> mensagens = Db.closingDialogs(Achar(tela, JButton.class, "Salvar")::doClick);
        assertTrue(mensagens.contains("Registro salvo com sucesso!"), mensagens.toString());
        return (int) Dados_Venda.Numero("select max(PROD_COMPOSTO_ID) from PRODUTOS_COMPOSTOS where PROD_REF_TEXT=?", descricao);
    }

    /** A (protected) static field of the quote screen. */
    @SuppressWarnings("unchecked")
    static <T> T Orcamento(String nome) throws Exception {
        // getDeclaredField plus setAccessible reaches a non-public field; get(null) works because
        // the field is static. The unchecked cast to T fails only where the caller uses the
        // result.
        java.lang.reflect.Field f = Interface_Novo_Orcamento.class.getDeclaredField(nome);
        f.setAccessible(true);
        return (T) f.get(null);
    }

    /**
     * Worked total: the table at 1 × 300,00 = 300 plus the chair at 4 × 90,00 = 360 gives the
     * asserted 660. Two sub rows are expected, and the chair's stored quantity 4 and value 90 show
     * how the typed "4000" and "9000" are scaled.
     */
    @Test
    void compostoSalvoRecarregadoEExpandidoNoOrcamento() throws Exception {
        int mesa = Dados_Venda.Produto("MESA KIT TESTE", 5, 300.00);
        int cadeira = Dados_Venda.Produto("CADEIRA KIT TESTE", 20, 100.00);
        Interface_Produtos_Compostos tela = new Interface_Produtos_Compostos();
        Item(tela, mesa, "1000", "");      // 1,000 at the sale price 300,00
        Item(tela, cadeira, "4000", "9000"); // 4,000 at 90,00
        String descricao = "CONJUNTO MESA " + System.nanoTime();
        int id = Salvo(tela, descricao);
        assertEquals(660.0, Dados_Venda.Numero("select PROD_REF_TOTAL from PRODUTOS_COMPOSTOS where PROD_COMPOSTO_ID=?", id), 0.001);
        assertEquals(2, Dados_Venda.Numero("select count(*) from PRODUTOS_COMPOSTOS_SUB where PROD_COMPOSTO_ID=?", id));
        assertEquals(4.0, Dados_Venda.Numero("select PROD_COMP_QNT from PRODUTOS_COMPOSTOS_SUB where PROD_COMPOSTO_ID=? and PROD_COMP_ID=?", id, cadeira), 0.001);
        assertEquals(90.0, Dados_Venda.Numero("select PROD_COMP_VALOR from PRODUTOS_COMPOSTOS_SUB where PROD_COMPOSTO_ID=? and PROD_COMP_ID=?", id, cadeira), 0.001);

        // a kit picked in the list of a new screen shows its products
        Interface_Produtos_Compostos outra = new Interface_Produtos_Compostos();
        // A fresh screen lists saved kits with the id in column 0. Selecting the matching row must
        // load that kit's two products into itens.
        JTable lista = Achar(outra.getContentPane(), JTable.class, null);
        for (int i = 0; i < lista.getRowCount(); i++) {
            if (String.valueOf(lista.getValueAt(i, 0)).equals(String.valueOf(id))) {
                lista.setRowSelectionInterval(i, i);
            }
        }
        assertEquals(2, outra.itens.getRowCount());

        // the quote expands "#comp<id>" into its products
        new Interface_Novo_Orcamento();
        ((JTextField) Orcamento("txt_produto_descricao")).setText("#comp" + id);
        // Buscar_Produto reads the description field set just above; "#comp<id>" must put both kit
        // products in Table_Produtos. The check on row 1 expects the chair, which was added
        // second.
        assertTrue(Class_Busca_Direta_Produto_Orcamento.Buscar_Produto());
        assertEquals(2, ((JTable) Orcamento("Table_Produtos")).getRowCount());
        assertEquals(String.valueOf(cadeira), String.valueOf(((JTable) Orcamento("Table_Produtos")).getValueAt(1, 0)));
    }

    /**
     * An unknown code must produce exactly "Produto não encontrado!" and leave itens empty. Saving
     * that empty kit must produce only its warning and write no header row, which is checked
     * through the unique description.
     */
    @Test
    void codigoInexistenteEKitVazioRecusados() throws Exception {
        Interface_Produtos_Compostos tela = new Interface_Produtos_Compostos();
        tela.txt_produto_codigo.setText("NAO-EXISTE-KIT");
        tela.txt_quantidade.setText("1000");
        List<String> mensagens = Db.closingDialogs(Achar(tela, JButton.class, "Adicionar")::doClick);
        assertEquals(List.of("Produto não encontrado!"), mensagens);
        assertEquals(0, tela.itens.getRowCount());
        String descricao = "KIT VAZIO " + System.nanoTime();
        ((JTextField) tela.Campo("PROD_REF_TEXT").componente()).setText(descricao);
        mensagens = Db.closingDialogs(Achar(tela, JButton.class, "Salvar")::doClick);
        assertEquals(List.of("Adicione os produtos do composto!"), mensagens);
        assertEquals(0, Dados_Venda.Numero("select count(*) from PRODUTOS_COMPOSTOS where PROD_REF_TEXT=?", descricao));
    }

    /**
     * Kit of one part, 2 at its sale price 10,00. Excluir must return true and leave no sub rows
     * and no header row for the id.
     */
    @Test
    void compostoExcluidoComSeusProdutos() throws Exception {
        Interface_Produtos_Compostos tela = new Interface_Produtos_Compostos();
        Item(tela, Dados_Venda.Produto("PECA KIT EXCLUIR", 1, 10.00), "2000", "");
        int id = Salvo(tela, "KIT EXCLUIR " + System.nanoTime());
        assertTrue(tela.Excluir());
        assertEquals(0, Dados_Venda.Numero("select count(*) from PRODUTOS_COMPOSTOS_SUB where PROD_COMPOSTO_ID=?", id));
        assertEquals(0, Dados_Venda.Numero("select count(*) from PRODUTOS_COMPOSTOS where PROD_COMPOSTO_ID=?", id));
    }
}
