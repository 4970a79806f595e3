/*
 * Runs the module wiring once and checks that every shared button listed in the array exists and
 * has at least one action listener. It then runs the wiring a second time and checks that a new
 * button object is stored. The buttons are checked by their position in the array, so a failure
 * message gives the index in the list, not the button's name.
 */
package modulos;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import erp.test.Db;

import javax.swing.JButton;

import org.junit.jupiter.api.Test;

import variaveis.Class_Variaveis_Contas_Pagar;
import variaveis.Class_Variaveis_Contas_Receber;
import variaveis.Class_Variaveis_NFe;
import variaveis.Class_Variaveis_Orcamentos;
import variaveis.Class_Variaveis_PelteVan;
import variaveis.Class_Variaveis_Plano_Contas;
import variaveis.Class_Variaveis_Servicos;
import variaveis.Class_Variaveis_Vendas;

/** The module wiring run at the start: the shared buttons that the screens click exist afterwards. */
class Class_Eventos_ModulosTest {

    @Test
    void eventosModulosCreatesTheButtonsTheScreensClick() {
        Db.ready();
        Class_Eventos_Modulos.Eventos_Modulos();
        JButton nfe_venda = Class_Variaveis_Vendas.btn_nfe_venda;
        // The comment above each group names the screens that click its buttons, and
        // Class_Eventos_ModulosTest's assertions do not rely on these groups.
        JButton[] clicados = {
            // clicked by the sale/receivable/service integrations
            Class_Variaveis_Vendas.btn_nfe_venda, Class_Variaveis_Vendas.btn_nfce_venda,
            // clicked by orcamentos screens
            Class_Variaveis_Orcamentos.btn_close, Class_Variaveis_Orcamentos.btn_editar_orcamento,
            Class_Variaveis_Orcamentos.btn_novo_orcamento, Class_Variaveis_Orcamentos.btn_confirmar_venda_orcamento,
            Class_Variaveis_Orcamentos.btn_confirmar_servico_orcamento,
            // clicked by contas_receber / contas_pagar
            Class_Variaveis_Contas_Receber.btn_gerar_boletos, Class_Variaveis_Contas_Receber.btn_lancar_cheque,
            Class_Variaveis_Contas_Receber.btn_lcto_plano_contas, Class_Variaveis_Contas_Receber.btn_contas_rec_plano_contas,
            Class_Variaveis_Contas_Receber.btn_faturou_os, Class_Variaveis_Contas_Pagar.btn_conta_plano_contas,
            // clicked by peltevan, nfe, servicos and the chart-of-accounts screen
            Class_Variaveis_PelteVan.btn_editar_pedido_compras, Class_Variaveis_PelteVan.btn_novo_pedido_compras,
            Class_Variaveis_NFe.btn_devolucao_venda, Class_Variaveis_Servicos.btn_emitir_nfse, Class_Variaveis_Servicos.btn_close,
            Class_Variaveis_Plano_Contas.btn_relatorio_codigos_lcto, Class_Variaveis_Plano_Contas.btn_relatorio_movimentacoes,
            Class_Variaveis_Plano_Contas.btn_relatorio_extrato, Class_Variaveis_Plano_Contas.btn_relatorio_balancetes,
            Class_Variaveis_Plano_Contas.btn_relatorio_dre};
        for (int i = 0; i < clicados.length; i++) {
            // The index in the message counts from 0 in array order. For example, "button 2" is
            // Class_Variaveis_Orcamentos.btn_close.
            assertNotNull(clicados[i], "button " + i + " not created");
            // Having the field set is not enough. A button with no listener would do nothing when
            // a screen calls doClick on it.
            assertTrue(clicados[i].getActionListeners().length > 0, "button " + i + " has no listener");
        }
        // a second run replaces every stored button
        Class_Eventos_Modulos.Eventos_Modulos();
        // assertNotSame checks identity, not equality. It passes only if the second run put a
        // different JButton into the field.
        assertNotSame(nfe_venda, Class_Variaveis_Vendas.btn_nfe_venda);
    }
}
