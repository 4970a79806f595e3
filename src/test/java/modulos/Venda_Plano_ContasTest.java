/*
 * Tests chart-of-accounts posting for finished sales. Each test builds a ledger with its own
 * account codes and maps the payment forms and the cost of goods sold to those accounts. It then
 * sells 2 units costing 20.00 each at 30.00 and reads back the postings tied to the sale. Pairs
 * are checked through the PLANO_C_LANC_VINCULADO link from the credit entry to the debit entry.
 * The global cost mapping and the static posting flags are restored in finally blocks, so other
 * tests see them as before.
 */
package modulos;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import erp.test.Db;
import erp.test.financeiro.Fixtures;
import erp.test.vendas.Dados_Venda;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

import plugins.Class_Dinheiro_Document;
import plugins.Class_Quantidade_Document;

import variaveis.Class_Variaveis;
import variaveis.Class_Variaveis_Vendas;

import vendas.Class_Adiciona_Produto_Venda;
import vendas.Class_Finaliza_Venda;
import vendas.Interface_Vendas;

/** A finished sale is posted to the chart of accounts: sale entry/exit by payment form and the cost of goods sold. */
class Venda_Plano_ContasTest {

    /**
     * Adds an active account code under the given ledger, with the ledger id as parent and entries
     * allowed, and returns the new code's id.
     */
    static Integer codigo(Integer razao, String codigo, String desc) throws Exception {
        return Fixtures.insert("PLANO_CONTAS_CODIGOS", "PLANO_C_COD_ID", Fixtures.map("PLANO_C_COD_CODIGO", codigo, "PLANO_C_COD_DESC", desc,
                "PLANO_C_COD_ATIVO", "S", "PLANO_C_COD_TIPO", "A", "PLANO_C_CONTA_RAZAO", razao, "PLANO_C_COD_REC_LCTO", "S",
                "PLANO_C_COD_PAI", String.valueOf(razao), "PLANO_C_COD_DRE", "N"));
    }

    @Test
    void vendaLancaVendaECmvVinculados() throws Exception {
        Dados_Venda.Preparar();
        // The ledger is tied to the bank whose code is "001", so that bank must already exist.
        Integer banco = Fixtures.intValue("select BANCOS_ID from BANCOS where BANCOS_CODIGO=?", "001");
        Integer razao = Fixtures.insert("PLANO_CONTAS_RAZAO", "PLANO_C_RAZAO_ID", Fixtures.map("PLANO_C_RAZAO_DESC", "RAZAO VENDAS", "PLANO_C_RAZAO_BANCO", banco));
        Integer caixa = codigo(razao, razao + ".01", "CAIXA");
        Integer receita = codigo(razao, razao + ".02", "RECEITA DE VENDAS");
        Integer estoque = codigo(razao, razao + ".03", "ESTOQUE");
        Integer cmv = codigo(razao, razao + ".04", "CMV");
        // Any existing mapping for cash is removed first, so the sale finds only the pair inserted
        // next.
        Fixtures.update("delete from PC_LANC_VENDAS where LANC_VEND_FORM_PAY=?", Dados_Venda.DINHEIRO);
        Fixtures.update("insert into PC_LANC_VENDAS (LANC_VEND_ENTRADA, LANC_VEND_SAIDA, LANC_VEND_FORM_PAY) values (?,?,?)", caixa, receita, Dados_Venda.DINHEIRO);
        // The current cost-of-goods accounts are saved before overwriting, so the finally block
        // can put them back.
        Object cmv_entrada = Fixtures.value("select first 1 LANC_CMV_ENTRADA from PC_LANC_CMV");
        Object cmv_saida = Fixtures.value("select first 1 LANC_CMV_SAIDA from PC_LANC_CMV");
        Fixtures.update("update PC_LANC_CMV set LANC_CMV_ENTRADA=?, LANC_CMV_SAIDA=?", cmv, estoque);
        try {
            int produto = Dados_Venda.Produto("BALDE PLANO TESTE", 5, 30.00);
            // A cost of "2000" is 20.00, the unit cost the cost-of-goods entry is computed from.
            Dados_Venda.Custo(produto, "2000");
            Class_Variaveis.ACESSO_PLANO_CONTAS = true;
            Class_Variaveis.LANCAR_FINANCEIRO = "N";
            Class_Variaveis.VENDA_LANCAR_AUTOMATICO_CONTA_RECEBER = "N";
            Class_Variaveis_Vendas.LANC_PL_CONTAS = "S";
            Class_Integracao_Vendas_e_Plano_Contas.JButton_Vendas_Plano_Contas();
            Class_Integracao_Vendas_e_Contas_Receber.JButton_Vendas_Contas_Receber();
            new Interface_Vendas();
            boolean[] salvou = new boolean[1];
            Db.closingDialogs(() -> {
                Interface_Vendas.txt_produto_id.setText(String.valueOf(produto));
                Interface_Vendas.txt_produto_quantidade.setDocument(new Class_Quantidade_Document());
                // Quantity "2000" is 2 units and price "3000" is 30.00, so the sale is 60.00, paid
                // exactly in cash.
                Interface_Vendas.txt_produto_quantidade.setText("2000");
                Interface_Vendas.txt_produto_valor_venda.setDocument(new Class_Dinheiro_Document());
                Interface_Vendas.txt_produto_valor_venda.setText("3000");
                Class_Adiciona_Produto_Venda.Adicionar_Produto();
                Interface_Vendas.Registrar_Pagamentos(Arrays.asList(Dados_Venda.DINHEIRO), Arrays.asList(60.0));
                salvou[0] = Class_Finaliza_Venda.Salvar_Venda(false, false, null, 0.0, false, "");
            });
            assertTrue(salvou[0]);
            int venda = (int) Dados_Venda.Numero("select max(VENDA_ID) from VENDAS where VENDA_TERMINAL=?", Dados_Venda.TERMINAL);
            String lanc = "select %s from PLANO_CONTAS_LANCAMENTOS where PLANO_C_LANC_ID_VENDA=? and PLANO_C_LANC_ID_LCTO=?";
            // Four entries are expected: cash against revenue for 60.00, and cost of goods against
            // stock for 2 x 20.00 = 40.00.
            assertEquals(4, Fixtures.intValue("select count(*) from PLANO_CONTAS_LANCAMENTOS where PLANO_C_LANC_ID_VENDA=?", venda));
            assertEquals(60.0, Fixtures.doubleValue(String.format(lanc, "PLANO_C_LANC_VALOR"), venda, caixa), 0.001);
            // The revenue entry's link holds the cash entry's id, which ties the two sides of the
            // pair.
            assertEquals(Fixtures.intValue(String.format(lanc, "PLANO_C_LANC_ID"), venda, caixa), Fixtures.intValue(String.format(lanc, "PLANO_C_LANC_VINCULADO"), venda, receita));
            assertEquals(40.0, Fixtures.doubleValue(String.format(lanc, "PLANO_C_LANC_VALOR"), venda, cmv), 0.001, "cost 20,00 saved in the product register, x 2");
            assertEquals(Fixtures.intValue(String.format(lanc, "PLANO_C_LANC_ID"), venda, cmv), Fixtures.intValue(String.format(lanc, "PLANO_C_LANC_VINCULADO"), venda, estoque));
        } finally {
            // Restored even on failure, and the two static flags are switched back off for later
            // tests.
            Fixtures.update("update PC_LANC_CMV set LANC_CMV_ENTRADA=?, LANC_CMV_SAIDA=?", cmv_entrada, cmv_saida);
            Class_Variaveis.ACESSO_PLANO_CONTAS = false;
            Class_Variaveis_Vendas.LANC_PL_CONTAS = "N";
        }
    }

    @Test
    void vendaEmDuasFormasComTrocoLancaCadaFormaEUmSoCmv() throws Exception {
        Dados_Venda.Preparar();
        Integer banco = Fixtures.intValue("select BANCOS_ID from BANCOS where BANCOS_CODIGO=?", "001");
        Integer razao = Fixtures.insert("PLANO_CONTAS_RAZAO", "PLANO_C_RAZAO_ID", Fixtures.map("PLANO_C_RAZAO_DESC", "RAZAO DUAS FORMAS", "PLANO_C_RAZAO_BANCO", banco));
        Integer caixa = codigo(razao, razao + ".01", "CAIXA");
        Integer receber = codigo(razao, razao + ".02", "CLIENTES A RECEBER");
        Integer receita = codigo(razao, razao + ".03", "RECEITA DE VENDAS");
        Integer estoque = codigo(razao, razao + ".04", "ESTOQUE");
        Integer cmv = codigo(razao, razao + ".05", "CMV");
        // Both the cash and the credit mappings are replaced, each with its own debit account and
        // the same revenue account.
        Fixtures.update("delete from PC_LANC_VENDAS where LANC_VEND_FORM_PAY in (?,?)", Dados_Venda.DINHEIRO, Dados_Venda.PRAZO);
        Fixtures.update("insert into PC_LANC_VENDAS (LANC_VEND_ENTRADA, LANC_VEND_SAIDA, LANC_VEND_FORM_PAY) values (?,?,?)", caixa, receita, Dados_Venda.DINHEIRO);
        Fixtures.update("insert into PC_LANC_VENDAS (LANC_VEND_ENTRADA, LANC_VEND_SAIDA, LANC_VEND_FORM_PAY) values (?,?,?)", receber, receita, Dados_Venda.PRAZO);
        Object cmv_entrada = Fixtures.value("select first 1 LANC_CMV_ENTRADA from PC_LANC_CMV");
        Object cmv_saida = Fixtures.value("select first 1 LANC_CMV_SAIDA from PC_LANC_CMV");
        Fixtures.update("update PC_LANC_CMV set LANC_CMV_ENTRADA=?, LANC_CMV_SAIDA=?", cmv, estoque);
        try {
            int produto = Dados_Venda.Produto("BALDE DUAS FORMAS TESTE", 5, 30.00);
            Dados_Venda.Custo(produto, "2000");
            Class_Variaveis.ACESSO_PLANO_CONTAS = true;
            Class_Variaveis.LANCAR_FINANCEIRO = "N";
            Class_Variaveis.VENDA_LANCAR_AUTOMATICO_CONTA_RECEBER = "N";
            Class_Variaveis_Vendas.LANC_PL_CONTAS = "S";
            Class_Integracao_Vendas_e_Plano_Contas.JButton_Vendas_Plano_Contas();
            Class_Integracao_Vendas_e_Contas_Receber.JButton_Vendas_Contas_Receber();
            new Interface_Vendas();
            boolean[] salvou = new boolean[1];
            java.util.List<String> mensagens = Db.closingDialogs(() -> {
                Interface_Vendas.txt_cliente_id.setText(String.valueOf(Dados_Venda.CLIENTE));
                Interface_Vendas.txt_produto_id.setText(String.valueOf(produto));
                Interface_Vendas.txt_produto_quantidade.setDocument(new Class_Quantidade_Document());
                Interface_Vendas.txt_produto_quantidade.setText("2000");
                Interface_Vendas.txt_produto_valor_venda.setDocument(new Class_Dinheiro_Document());
                Interface_Vendas.txt_produto_valor_venda.setText("3000");
                Class_Adiciona_Produto_Venda.Adicionar_Produto();
                // 60,00 paid with 50,00 in cash and 20,00 on credit: 10,00 of change
                Interface_Vendas.Registrar_Pagamentos(Arrays.asList(Dados_Venda.DINHEIRO, Dados_Venda.PRAZO), Arrays.asList(50.0, 20.0));
                salvou[0] = Class_Finaliza_Venda.Salvar_Venda(false, false, null, 0.0, false, "");
            });
            assertTrue(salvou[0], mensagens.toString());
            int venda = (int) Dados_Venda.Numero("select max(VENDA_ID) from VENDAS where VENDA_TERMINAL=?", Dados_Venda.TERMINAL);
            String lanc = "select %s from PLANO_CONTAS_LANCAMENTOS where PLANO_C_LANC_ID_VENDA=? and PLANO_C_LANC_ID_LCTO=?";
            assertEquals(20.0, Fixtures.doubleValue(String.format(lanc, "PLANO_C_LANC_VALOR"), venda, receber), 0.001, "the credit part is posted too: " + mensagens);
            // One cash entry per sale, even with change given.
            assertEquals(1, Fixtures.intValue(String.format(lanc, "count(*)"), venda, caixa));
            assertEquals(1, Fixtures.intValue(String.format(lanc, "count(*)"), venda, cmv), "one CMV pair per sale");
            // Six entries in total: cash with revenue, receivable with revenue, and a single
            // cost-of-goods pair.
            assertEquals(6, Fixtures.intValue("select count(*) from PLANO_CONTAS_LANCAMENTOS where PLANO_C_LANC_ID_VENDA=?", venda), "the change is not posted");
        } finally {
            Fixtures.update("update PC_LANC_CMV set LANC_CMV_ENTRADA=?, LANC_CMV_SAIDA=?", cmv_entrada, cmv_saida);
            Class_Variaveis.ACESSO_PLANO_CONTAS = false;
            Class_Variaveis_Vendas.LANC_PL_CONTAS = "N";
        }
    }
}
