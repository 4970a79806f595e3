/*
 * Tests the link from sales to slips: debts listed in Interface_Contas_Receber.DIVIDAS_BOLETOS are
 * handed to the slip screen, together with the debtor filled on the new-receivable form. With an
 * empty list, the button shows a "no debt" message. With two ids, it is expected to open the slip
 * screen with that debtor, two instalments and the same ids. The static list is cleared before
 * each click scenario and at the end, so no ids leak between tests.
 */
package modulos;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import boletos.Interface_Gerar_Boleto;
import boletos.Interface_Gerar_Parcelas;

import contas_receber.Interface_Contas_Receber;
import contas_receber.Interface_New_Conta_Receber;

import desktop.Class_Background;
import desktop.Class_Main;

import erp.test.Db;
import erp.test.vendas.Dados_Venda;

import java.util.List;

import javax.swing.JInternalFrame;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import variaveis.Class_Variaveis_Contas_Receber;

/** The instalments a sale left in receivables go on to the slip screen with the debtor; none, no slips. */
class Venda_BoletosTest {

    @Test
    void parcelasDaVendaVaoParaOsBoletosDoDevedor() throws Exception {
        Dados_Venda.Preparar();
        Class_Main.desktop_2 = new Class_Background();
        Class_Integracao_Vendas_e_Boletos.JButton_Vendas_Boletos();
        // The form is built only so that its static debtor fields exist and can be filled; the
        // button reads the debtor from them.
        new Interface_New_Conta_Receber(null, true);
        Interface_New_Conta_Receber.txt_devedor_id.setText(String.valueOf(Dados_Venda.CLIENTE));
        Interface_New_Conta_Receber.txt_devedor_nome.setText("CLIENTE TESTE VENDAS");
        Interface_New_Conta_Receber.txt_devedor_tipo.setText("C");
        Interface_New_Conta_Receber.txt_devedor_cpf.setText("123.456.789-09");

        Interface_Contas_Receber.DIVIDAS_BOLETOS.clear();
        // Run with the list emptied just above, so the only expected outcome is the "no debt
        // generated" message.
        List<String> mensagens = Db.closingDialogs(Class_Variaveis_Contas_Receber.btn_gerar_boletos_vendas::doClick);
        assertTrue(mensagens.toString().contains("Nenhuma dívida gerada"), mensagens.toString());

        Interface_Contas_Receber.DIVIDAS_BOLETOS.add("101");
        Interface_Contas_Receber.DIVIDAS_BOLETOS.add("102");
        mensagens = Db.closingDialogs(Class_Variaveis_Contas_Receber.btn_gerar_boletos_vendas::doClick);
        // No message at all, so the slip screen opened without a prompt.
        assertTrue(mensagens.isEmpty(), mensagens.toString());
        assertEquals(String.valueOf(Dados_Venda.CLIENTE), Interface_Gerar_Boleto.txt_cliente_id.getText());
        assertEquals("CLIENTE TESTE VENDAS", Interface_Gerar_Boleto.txt_cliente_nome.getText());
        // The instalment count equals the number of ids given, here 2.
        assertEquals(2, Interface_Gerar_Parcelas.NUM_PARCELAS);
        assertEquals(List.of("101", "102"), Interface_Gerar_Parcelas.DIVIDAS_BOLETOS);
        assertEquals(1, Interface_Gerar_Boleto.desktop.getAllFrames().length, "the instalment generator opens inside the slip screen");
        SwingUtilities.invokeAndWait(() -> {
            for (JInternalFrame f : Class_Main.desktop_2.getAllFrames()) {
                f.dispose();
            }
        });
        // Emptied again, because the list is static and would carry "101" and "102" into later
        // tests.
        Interface_Contas_Receber.DIVIDAS_BOLETOS.clear();
    }
}
