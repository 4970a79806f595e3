/*
 * Tests "Finalizar" on a quote in two cases. A quote with a service row is expected to open a
 * filled service order, and a quote with only products is expected to open a filled sale screen.
 * The Orcamento helper inserts a quote for the test client with one product row and returns the
 * quote's id. Each test wires the quote buttons, puts the quote id in the shared static field, and
 * clicks the matching confirm button. The sale case then pays and saves the sale and checks that
 * the quote ends "Finalizado" and that the stock went down.
 */
package modulos;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import banco_de_dados.Class_Conexao;

import desktop.Class_Background;
import desktop.Class_Main;

import erp.test.Db;
import erp.test.vendas.Dados_Venda;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

import servicos.Interface_Ordem_Servico;

import variaveis.Class_Variaveis;
import variaveis.Class_Variaveis_Orcamentos;

import vendas.Class_Finaliza_Venda;
import vendas.Interface_Vendas;

/** "Finalizar" on a quote: of products, the sale screen opens filled and, once sold, the quote is closed; with services, the service order opens filled. */
class Orcamento_VendaTest {

    /** A quote of the test client with one product row. */
    static int Orcamento(int produto, double quantidade, double valor) throws Exception {
        // The header and the product row use one connection, so the product row can use the id
        // returned in the same session.
        try (Connection conn = Class_Conexao.GetConnection()) {
            int orcamento;
            // Only the client, the payment form and the condition are variables. The extra charges
            // and the term days are fixed at 0, and the text fields are empty.
            try (PreparedStatement p = conn.prepareStatement("insert into ORCAMENTOS (ORCAMENTO_CLIENTE, ORCAMENTO_FORMA_PAG, ORCAMENTO_COND_PAG, ORCAMENTO_INF_ADD, ORCAMENTO_VAL_SERVICO, "
                    + "ORCAMENTO_VAL_FRETE, ORCAMENTO_VAL_IMPOSTO, ORCAMENTO_VAL_OUTROS, ORCAMENTO_VAL_SEGURO, ORCAMENTO_DIAS_PRAZO, ORCAMENTO_EMAIL) values (?,?,?,'',0,0,0,0,0,0,'') returning ORCAMENTO_ID")) {
                p.setInt(1, Dados_Venda.CLIENTE);
                p.setInt(2, Dados_Venda.DINHEIRO);
                p.setInt(3, Dados_Venda.CONDICAO);
                try (ResultSet rs = p.executeQuery()) {
                    rs.next();
                    orcamento = rs.getInt(1);
                }
            }
            // Exactly one product row is added. Its quantity and unit price come from the caller,
            // so the sale total is quantity × valor, for example 2 × 450 = 900.
            try (PreparedStatement p = conn.prepareStatement("insert into ORCAMENTOS_PROD (ORCAMENTO_ID, ORCAMENTO_PROD_PRODUTO, ORCAMENTO_PROD_INF_ADD, ORCAMENTO_PROD_QNT, ORCAMENTO_PROD_VAL_UNI) values (?,?,'',?,?)")) {
                p.setInt(1, orcamento);
                p.setInt(2, produto);
                p.setDouble(3, quantidade);
                p.setDouble(4, valor);
                p.executeUpdate();
            }
            return orcamento;
        }
    }

    @Test
    void orcamentoComServicoViraOrdemDeServicoPreenchida() throws Exception {
        Dados_Venda.Preparar();
        Class_Variaveis.ACESSO_SERVICOS = true;
        Class_Main.desktop_2 = new Class_Background();
        int peca = Dados_Venda.Produto("PECA ORCAMENTO SERVICO TESTE", 4, 80.00);
        // The quote's product row is 1 × 80.
        int orcamento = Orcamento(peca, 1, 80);
        // The service row gives its total explicitly as 2 × 60 = 120 instead of leaving it to be
        // computed.
        try (Connection conn = Class_Conexao.GetConnection(); PreparedStatement p = conn.prepareStatement("insert into ORCAMENTOS_SERVICOS (ORCAMENTO_ID, ORCAMENTO_SERVICO_QNT, "
                + "ORCAMENTO_SERVICO_DESCR, ORCAMENTO_SERVICO_VALOR, ORCAMENTO_SERVICO_TOTAL) values (?, 2, 'MAO DE OBRA TESTE', 60, 120)")) {
            p.setInt(1, orcamento);
            p.executeUpdate();
        }
        // Only the service confirm button is wired here. The click below runs that button's
        // listener.
        Class_Integracao_Orcamentos_Confirma_Servico.JButton_Orcamentos_Confirmar_Servico();
        Class_Variaveis_Orcamentos.ORCAMENTO_ID = orcamento;
        List<String> mensagens = Db.closingDialogs(() -> Class_Variaveis_Orcamentos.btn_confirmar_servico_orcamento.doClick());
        // No dialog is expected at all, so any warning or error message fails the test and is
        // shown in the failure text.
        assertTrue(mensagens.isEmpty(), mensagens.toString());
        // The service order screen is expected to keep the quote's id, so that saving the order
        // can close the quote.
        assertEquals(orcamento, Interface_Ordem_Servico.ORCAMENTO_ID, "saving the order closes the quote");
        assertEquals(String.valueOf(Dados_Venda.CLIENTE), Interface_Ordem_Servico.txt_cliente_id.getText());
        assertEquals(1, Interface_Ordem_Servico.Table_Produtos.getRowCount());
        // The first column of the product table holds the product id as text, so it is compared
        // with String.valueOf(peca).
        assertEquals(String.valueOf(peca), Interface_Ordem_Servico.Table_Produtos.getValueAt(0, 0));
        assertEquals(1, Interface_Ordem_Servico.Table_Servicos.getRowCount());
        // The description is trimmed before comparison, so padding in the cell does not matter.
        assertEquals("MAO DE OBRA TESTE", String.valueOf(Interface_Ordem_Servico.Table_Servicos.getValueAt(0, 0)).trim());
        assertNull(Class_Variaveis_Orcamentos.ORCAMENTO_ID);
    }

    @Test
    void orcamentoViraVendaEFicaFinalizado() throws Exception {
        Dados_Venda.Preparar();
        Class_Variaveis.ACESSO_VENDAS = true;
        Class_Variaveis.LANCAR_FINANCEIRO = "N";
        Class_Variaveis.VENDA_LANCAR_AUTOMATICO_CONTA_RECEBER = "N";
        Class_Main.desktop_2 = new Class_Background();
        int armario = Dados_Venda.Produto("ARMARIO ORCAMENTO TESTE", 4, 500.00);
        // The quote prices the cabinet at 450 instead of the product's 500. With quantity 2, the
        // expected sale total of 900 comes from the quote price.
        int orcamento = Orcamento(armario, 2, 450);
        Class_Integracao_Orcamentos_Confirma_Venda.JButton_Orcamentos_Confirmar_Venda();
        // The finish-sale and sale-to-receivables buttons are wired so that saving the sale can
        // update the quote.
        Class_Integracao_Orcamentos_Finaliza_Venda.JButton_Orcamentos_Finaliza_Venda();
        Class_Integracao_Vendas_e_Contas_Receber.JButton_Vendas_Contas_Receber();
        Class_Variaveis_Orcamentos.ORCAMENTO_ID = orcamento;
        Db.closingDialogs(() -> Class_Variaveis_Orcamentos.btn_confirmar_venda_orcamento.doClick());
        assertEquals(1, Interface_Vendas.Table_Venda.getRowCount());
        assertEquals(String.valueOf(Dados_Venda.CLIENTE), Interface_Vendas.txt_cliente_id.getText());
        // The total is shown in comma-decimal format, so 900 is shown as "900,00".
        assertEquals("900,00", Interface_Vendas.txt_total_venda.getText());

        boolean[] salvou = new boolean[1];
        Db.closingDialogs(() -> {
            // A cash payment of 900 matches the total exactly, so there is no change.
            Interface_Vendas.Registrar_Pagamentos(Arrays.asList(Dados_Venda.DINHEIRO), Arrays.asList(900.0));
            salvou[0] = Class_Finaliza_Venda.Salvar_Venda(false, false, null, 0.0, false, "");
        });
        assertTrue(salvou[0]);
        assertEquals("Finalizado", Dados_Venda.Texto("select ORCAMENTO_STATUS from ORCAMENTOS where ORCAMENTO_ID=?", orcamento));
        // The newest sale of the test terminal is taken to be the one just saved, and it is
        // expected to carry the quote's id.
        assertEquals(orcamento, (int) Dados_Venda.Numero("select VENDA_ORCAMENTO_ID from VENDAS where VENDA_ID=(select max(VENDA_ID) from VENDAS where VENDA_TERMINAL=?)", Dados_Venda.TERMINAL));
        // The cabinet stock started at 4 and 2 units were sold, so 2 remain.
        assertEquals(2.0, Dados_Venda.Estoque(armario), 0.001);
    }
}
