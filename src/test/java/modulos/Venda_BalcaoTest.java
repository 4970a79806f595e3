/*
 * Tests the counter sale: items are entered through the sale screen's fields, paid in one or two
 * payment forms, and saved. The test then checks the stored totals, change, stock and receivables.
 * Setup resets the static flags and opens a fresh Interface_Vendas before each test. Adiciona
 * feeds an item through the screen's fields, and Ultima_Venda finds the sale just saved on the
 * test terminal.
 */
package modulos;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import erp.test.Db;
import erp.test.vendas.Dados_Venda;

import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import plugins.Class_Dinheiro_Document;
import plugins.Class_Quantidade_Document;

import variaveis.Class_Variaveis;
import variaveis.Class_Variaveis_Vendas;

import vendas.Class_Adiciona_Produto_Venda;
import vendas.Class_Finaliza_Venda;
import vendas.Interface_Vendas;

/** The counter sale as the program joins it: item entry, payments with change, saving, stock, receivables. */
public class Venda_BalcaoTest {

    @BeforeEach
    void prepara() throws Exception {
        Dados_Venda.Preparar();
        Class_Variaveis.LANCAR_FINANCEIRO = "N";
        Class_Variaveis.VENDA_LANCAR_AUTOMATICO_CONTA_RECEBER = "N";
        Class_Variaveis.ACESSO_PLANO_CONTAS = false;
        // Negative stock is refused but selling at zero stock is allowed, and printing is off so
        // no print step runs during the save.
        Class_Variaveis_Vendas.ESTOQUE_NEGATIVO = "N";
        Class_Variaveis_Vendas.VENDA_ESTOQUE_ZERO = "S";
        Class_Variaveis_Vendas.IMPRIME_DIRETO_VENDA = "N";
        Class_Integracao_Vendas_e_Contas_Receber.JButton_Vendas_Contas_Receber();
        Class_Integracao_Vendas_Close.JButton_Vendas_Close();
        // A new sale screen for each test, so items from one test never carry into the next.
        new Interface_Vendas();
    }

    public static void Adiciona(int produto, double quantidade, double valor) {
        Interface_Vendas.txt_produto_id.setText(String.valueOf(produto));
        // The formatting documents are set before the text, so the digits go through them as if
        // typed.
        Interface_Vendas.txt_produto_quantidade.setDocument(new Class_Quantidade_Document());
        // Every non-digit is stripped, leaving the digits with three implied decimals for quantity
        // (2 becomes "2000") and two for money (2.50 becomes "250"). Stripping all non-digits
        // keeps this the same whatever the decimal separator of the default locale.
        Interface_Vendas.txt_produto_quantidade.setText(String.format("%.03f", quantidade).replaceAll("[^0-9]", ""));
        Interface_Vendas.txt_produto_valor_venda.setDocument(new Class_Dinheiro_Document());
        Interface_Vendas.txt_produto_valor_venda.setText(String.format("%.02f", valor).replaceAll("[^0-9]", ""));
        Class_Adiciona_Produto_Venda.Adicionar_Produto();
    }

    static int Ultima_Venda() throws Exception {
        // Takes the highest sale id on the test terminal, so it assumes no other sale was saved
        // there since.
        return (int) Dados_Venda.Numero("select max(VENDA_ID) from VENDAS where VENDA_TERMINAL=?", Dados_Venda.TERMINAL);
    }

    @Test
    void vendaDeDoisProdutosEmDuasFormasComTrocoBaixaEstoqueELancaAReceber() throws Exception {
        int caneta = Dados_Venda.Produto("CANETA TESTE", 10, 2.50);
        int caderno = Dados_Venda.Produto("CADERNO TESTE", 5, 12.00);
        // Turns on automatic receivables for this test only; the next @BeforeEach sets it back to
        // "N".
        Class_Variaveis.VENDA_LANCAR_AUTOMATICO_CONTA_RECEBER = "S";
        Class_Variaveis.VENDA_LANCAR_AUTOMATICO_CONTA_RECEBER_DIAS = 10;
        Class_Variaveis.VENDA_LANCAR_AUTOMATICO_CONTA_RECEBER_F_PAG = Dados_Venda.PRAZO;
        Interface_Vendas.txt_cliente_id.setText(String.valueOf(Dados_Venda.CLIENTE));

        boolean[] salvou = new boolean[1];
        List<String> mensagens = Db.closingDialogs(() -> {
            Adiciona(caneta, 2, 2.50);
            Adiciona(caderno, 1, 12.00);
            // The total is 2 x 2.50 + 12.00 = 17.00, paid with 10.00 cash and 10.00 on credit,
            // which gives 20.00 and 3.00 of change.
            assertTrue(Interface_Vendas.Registrar_Pagamentos(Arrays.asList(Dados_Venda.DINHEIRO, Dados_Venda.PRAZO), Arrays.asList(10.0, 10.0)));
            salvou[0] = Class_Finaliza_Venda.Salvar_Venda(false, false, null, 0.0, false, "");
        });
        assertTrue(salvou[0], mensagens.toString());
        int venda = Ultima_Venda();
        assertEquals(17.0, Dados_Venda.Numero("select VENDA_VALOR from VENDAS where VENDA_ID=?", venda), 0.001);
        assertEquals(2, Dados_Venda.Numero("select count(*) from VENDAS_PRODUTOS where VENDA_ID=?", venda));
        // The change is stored as its own payment row under form 0.
        assertEquals(3.0, Dados_Venda.Numero("select VENDA_F_PAG_VALOR from VENDAS_FORMAS_PAG where VENDA_ID=? and VENDA_FORMA_PAG=0", venda), 0.001, "change as form 0");
        assertEquals(10.0, Dados_Venda.Numero("select VENDA_F_PAG_VALOR from VENDAS_FORMAS_PAG where VENDA_ID=? and VENDA_FORMA_PAG=?", venda, Dados_Venda.DINHEIRO), 0.001);
        // Stock goes from 10 to 8 and from 5 to 4. The local stock figure is checked as well as
        // the general one.
        assertEquals(8.0, Dados_Venda.Estoque(caneta), 0.001);
        assertEquals(4.0, Dados_Venda.Estoque(caderno), 0.001);
        assertEquals(8.0, Dados_Venda.Estoque_Local(caneta), 0.001);
        // Only the credit 10.00 is expected in receivables; the cash and the change are not.
        assertEquals(10.0, Dados_Venda.Numero("select sum(CONTA_REC_VALOR) from CONTAS_RECEBER where CONTA_REC_VENDA_ID=?", venda), 0.001, "the credit part goes to receivables");
        assertTrue(mensagens.toString().contains("comprovante"), "the receipt is offered: " + mensagens);
    }

    @Test
    void vendaSemClienteComLancamentoAutomaticoOfereceOComprovanteUmaSoVez() throws Exception {
        int lapis = Dados_Venda.Produto("LAPIS TESTE", 10, 1.50);
        Class_Variaveis.VENDA_LANCAR_AUTOMATICO_CONTA_RECEBER = "S";
        Class_Variaveis.VENDA_LANCAR_AUTOMATICO_CONTA_RECEBER_DIAS = 10;
        Class_Variaveis.VENDA_LANCAR_AUTOMATICO_CONTA_RECEBER_F_PAG = Dados_Venda.PRAZO;

        boolean[] salvou = new boolean[1];
        List<String> mensagens = Db.closingDialogs(() -> {
            Adiciona(lapis, 2, 1.50);
            assertTrue(Interface_Vendas.Registrar_Pagamentos(Arrays.asList(Dados_Venda.DINHEIRO), Arrays.asList(3.0)));
            salvou[0] = Class_Finaliza_Venda.Salvar_Venda(false, false, null, 0.0, false, "");
        });
        assertTrue(salvou[0], mensagens.toString());
        // Exactly one receipt message is expected for a sale with no client, even with automatic
        // receivables on.
        assertEquals(1, mensagens.stream().filter(m -> m.contains("comprovante")).count(), mensagens.toString());
    }
}
