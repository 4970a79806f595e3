/*
 * Drives the aggregated-products screen against the test database. Two products with stock 10 and
 * 2 are created, added to a new aggregate by their product codes, and saved; SQL then checks the
 * header and its two sub rows. Orcamento reaches the quote screen's static fields by reflection,
 * so the aggregate reference and a quantity can be filled in. Class_Busca_Direta_Agregado must
 * then resolve the reference to the lower-stock product, priced at the aggregate total. Botao
 * finds buttons by label anywhere in a screen's component tree.
 */
package agregados;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import erp.test.Db;
import erp.test.vendas.Dados_Venda;

import java.awt.Component;
import java.awt.Container;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JTextField;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import orcamentos.Class_Busca_Direta_Agregado;
import orcamentos.Interface_Novo_Orcamento;

import plugins.Class_Quantidade_Document;

import variaveis.Class_Variaveis_Orcamentos;

/** Aggregated products: saved from the screen by product code; the quote's "#AGR<id>" takes the part with least stock at the aggregate's price. */
class Interface_Produtos_AgregadosTest {

    /**
     * Runs once before the tests; btn_close is given a fresh button so code that uses it during
     * the quote lookup has a component to work with.
     */
    @BeforeAll
    static void prepara() throws Exception {
        Dados_Venda.Preparar();
        Class_Variaveis_Orcamentos.btn_close = new JButton();
    }

    /**
     * Depth-first search by exact text: a match inside an earlier child's subtree wins over later
     * siblings, and null comes back when no button carries the text.
     */
    static JButton Botao(Container c, String texto) {
        for (Component f : c.getComponents()) {
            if (f instanceof JButton && texto.equals(((JButton) f).getText())) {
                return (JButton) f;
            }
            JButton b = f instanceof Container ? Botao((Container) f, texto) : null;
            if (b != null) {
                return b;
            }
        }
        return null;
    }

    /** A (protected) static field of the quote screen. */
    @SuppressWarnings("unchecked")
    static <T> T Orcamento(String nome) throws Exception {
        java.lang.reflect.Field f = Interface_Novo_Orcamento.class.getDeclaredField(nome);
        f.setAccessible(true);
        return (T) f.get(null);
    }

    @Test
    void agregadoSalvoEUsadoNoOrcamento() throws Exception {
        // Stock 10 against 2 means marca_b has less stock, so it is the part the quote is expected
        // to pick later, even though its own price is higher.
        int marca_a = Dados_Venda.Produto("PASTILHA FREIO MARCA A", 10, 50.00);
        int marca_b = Dados_Venda.Produto("PASTILHA FREIO MARCA B", 2, 55.00);
        Interface_Produtos_Agregados tela = new Interface_Produtos_Agregados();
        // nanoTime keeps the description unique between runs, so the max(id) lookup below finds
        // this aggregate and not an older one.
        String descricao = "PASTILHA FREIO " + System.nanoTime();
        ((JTextField) tela.Campo("PROD_AGR_REF_TEXT").componente()).setText(descricao);
        ((JTextField) tela.Campo("PROD_AGR_REF_TOTAL").componente()).setText("4990"); // 49,90
        // Each product's code is read back from PRODUTOS and typed into the code field before
        // Adicionar is clicked, as a user would do it.
        for (int produto : new int[]{marca_a, marca_b}) {
            tela.txt_produto_codigo.setText(Dados_Venda.Texto("select PRODUTO_CODIGO from PRODUTOS where PRODUTO_ID=?", produto));
            Botao(tela, "Adicionar").doClick();
        }
        // closingDialogs runs the click, closes the dialogs it raises and returns their texts; the
        // success message must be among them.
        List<String> mensagens = Db.closingDialogs(Botao(tela, "Salvar")::doClick);
        assertTrue(mensagens.contains("Registro salvo com sucesso!"), mensagens.toString());
        int id = (int) Dados_Venda.Numero("select max(PROD_AGREGADO_ID) from PRODUTOS_AGREGADOS where PROD_AGR_REF_TEXT=?", descricao);
        // The text 4990 typed above must be stored as 49.90, and the check allows a difference of
        // 0.001.
        assertEquals(49.90, Dados_Venda.Numero("select PROD_AGR_REF_TOTAL from PRODUTOS_AGREGADOS where PROD_AGREGADO_ID=?", id), 0.001);
        assertEquals(2, Dados_Venda.Numero("select count(*) from PRODUTOS_AGREGADOS_SUB s inner join PRODUTOS p on p.PRODUTO_CODIGO = s.PROD_AGR_ID "
                + "where s.PROD_AGREGADO_ID=? and p.PRODUTO_ID in (?, ?)", id, marca_a, marca_b));

        // the quote reads the aggregate: the part with least stock, at the aggregate's price
        new Interface_Novo_Orcamento();
        ((JTextField) Orcamento("txt_produto_descricao")).setText("#AGR" + id);
        ((JTextField) Orcamento("txt_produto_quantidade")).setDocument(new Class_Quantidade_Document());
        ((JTextField) Orcamento("txt_produto_quantidade")).setText("1000"); // 1,000
        // With the reference and the quantity in place, the lookup must succeed, put marca_b's id
        // in the id field and show 49,90 as the unit price.
        assertTrue(Class_Busca_Direta_Agregado.Buscar_Produto("#AGR" + id));
        assertEquals(String.valueOf(marca_b), ((JTextField) Orcamento("txt_produto_id")).getText());
        assertEquals("49,90", ((JTextField) Orcamento("txt_produto_valor_uni")).getText());
    }
}
