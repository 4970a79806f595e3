/*
 * Tests what happens after a cash sale is saved: the sale must appear in the sales-done list, and
 * cancelling it must mark it "CAN" and put its stock back. A second test checks that printing the
 * sale's receipt writes a PDF. Before each test, prepara resets the sale data and flags and builds
 * a fresh sale screen. Each test fills that screen's static fields through Adiciona, records the
 * payment and saves the sale. Ultima_Venda then gives the new sale's id for the checks.
 */
package elmetra;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import erp.test.Db;
import erp.test.vendas.Dados_Venda;

import java.io.File;
import java.util.Arrays;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import plugins.Class_Dinheiro_Document;
import plugins.Class_Quantidade_Document;

import variaveis.Class_Variaveis;
import variaveis.Class_Variaveis_Vendas;

import vendas.Class_Adiciona_Produto_Venda;
import vendas.Class_Finaliza_Venda;
import vendas.Class_Verifica_Impressao_Comprovante;
import vendas.Interface_Vendas;

/** After the sale: the sales done list and cancelling a sale with its stock put back. */
class Vendas_RealizadasTest {

    /**
     * Turns off financial posting and automatic receivables, forbids negative stock and allows
     * selling at zero stock ("S"/"N" flags). The sale screen is built last, and Adiciona writes
     * into its static text fields.
     */
    @BeforeEach
    void prepara() throws Exception {
        Dados_Venda.Preparar();
        Class_Variaveis.LANCAR_FINANCEIRO = "N";
        Class_Variaveis.VENDA_LANCAR_AUTOMATICO_CONTA_RECEBER = "N";
        Class_Variaveis_Vendas.ESTOQUE_NEGATIVO = "N";
        Class_Variaveis_Vendas.VENDA_ESTOQUE_ZERO = "S";
        new Interface_Vendas();
    }

    /**
     * The number is typed as digits only, after its document is set, so the document decides where
     * the decimals go. For example, quantity 4 formats as "4,000" (or "4.000"), which becomes
     * "4000"; value 1.00 becomes "100".
     */
    static void Adiciona(int produto, double quantidade, double valor) {
        Interface_Vendas.txt_produto_id.setText(String.valueOf(produto));
        Interface_Vendas.txt_produto_quantidade.setDocument(new Class_Quantidade_Document());
        Interface_Vendas.txt_produto_quantidade.setText(String.format("%.03f", quantidade).replaceAll("[^0-9]", ""));
        Interface_Vendas.txt_produto_valor_venda.setDocument(new Class_Dinheiro_Document());
        Interface_Vendas.txt_produto_valor_venda.setText(String.format("%.02f", valor).replaceAll("[^0-9]", ""));
        Class_Adiciona_Produto_Venda.Adicionar_Produto();
    }

    /**
     * The newest VENDA_ID of the test terminal, so it is only right when read just after this
     * terminal's own save.
     */
    static int Ultima_Venda() throws Exception {
        return (int) Dados_Venda.Numero("select max(VENDA_ID) from VENDAS where VENDA_TERMINAL=?", Dados_Venda.TERMINAL);
    }

    @Test
    void vendasRealizadasListamECancelarDevolveOEstoque() throws Exception {
        // Starts with stock 6 at 1.00, so selling 4 must leave 2.
        int produto = Dados_Venda.Produto("BORRACHA TESTE", 6, 1.00);
        // A one-element array lets the lambda hand the save result out.
        boolean[] salvou = new boolean[1];
        Db.closingDialogs(() -> {
            Adiciona(produto, 4, 1.00);
            Interface_Vendas.Registrar_Pagamentos(Arrays.asList(Dados_Venda.DINHEIRO), Arrays.asList(4.0));
            salvou[0] = Class_Finaliza_Venda.Salvar_Venda(false, false, null, 0.0, false, "");
        });
        assertTrue(salvou[0]);
        int venda = Ultima_Venda();
        assertEquals(2.0, Dados_Venda.Estoque(produto), 0.001);
        assertEquals(0, Dados_Venda.Numero("select count(*) from VENDAS_FORMAS_PAG where VENDA_ID=? and VENDA_FORMA_PAG=0", venda), "no change, no form 0");

        // The list screen is built on the event thread, and the test waits for it so Table is
        // filled before it is read.
        SwingUtilities.invokeAndWait(Interface_Vendas_Realizadas::new);
        boolean listada = false;
        for (int i = 0; i < Interface_Vendas_Realizadas.Table.getRowCount(); i++) {
            // The cell is compared with the boxed int by equals, so column 0 must hold an Integer
            // for the sale to be found.
            listada |= Interface_Vendas_Realizadas.Table.getValueAt(i, 0).equals(venda);
        }
        assertTrue(listada, "today's sale is in the list");

        // The first cancel must succeed and return both the global and the local stock to 6. The
        // second cancel must return false and leave stock at 6, so stock is not returned twice.
        assertTrue(Class_Cancelar_Venda.Cancelar_Venda(venda));
        assertEquals("CAN", Dados_Venda.Texto("select VENDA_SITUACAO from VENDAS where VENDA_ID=?", venda));
        assertEquals(6.0, Dados_Venda.Estoque(produto), 0.001);
        assertEquals(6.0, Dados_Venda.Estoque_Local(produto), 0.001);
        assertFalse(Class_Cancelar_Venda.Cancelar_Venda(venda), "a cancelled sale is not cancelled twice");
        assertEquals(6.0, Dados_Venda.Estoque(produto), 0.001);
    }

    @Test
    void reimpressaoGeraOComprovanteDaVenda() throws Exception {
        int produto = Dados_Venda.Produto("APONTADOR TESTE", 3, 2.00);
        Db.closingDialogs(() -> {
            Adiciona(produto, 1, 2.00);
            Interface_Vendas.Registrar_Pagamentos(Arrays.asList(Dados_Venda.DINHEIRO), Arrays.asList(2.0));
            Class_Finaliza_Venda.Salvar_Venda(false, false, null, 0.0, false, "");
        });
        int venda = Ultima_Venda();
        File pdf = new File("pdfs/Venda.pdf");
        // Deleting any earlier file means the size check only passes for a PDF written in this
        // run, because length() is 0 for a missing file.
        pdf.delete();
        desktop.Class_Main.Criar_Pastas();
        // printed at once: the receipt is filled and kept as pdfs/Venda.pdf (there is no printer here)
        Class_Variaveis_Vendas.IMPRIME_DIRETO_VENDA = "S";
        // The flag goes back to "N" in finally, even if printing throws, so later tests see the
        // usual setting.
        try {
            Db.closingDialogs(() -> Class_Verifica_Impressao_Comprovante.Verifica_Impressao_Comprovante(venda));
        } finally {
            Class_Variaveis_Vendas.IMPRIME_DIRETO_VENDA = "N";
        }
        assertTrue(pdf.length() > 0, "receipt PDF written");
    }
}
