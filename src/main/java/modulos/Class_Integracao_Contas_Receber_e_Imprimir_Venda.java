/*
 * Wires the receivables screen's receipt button. A click sends the receivable's sale id to the
 * NFCE button, to the NFE button, or to the plain receipt check. The id is cleared afterwards on
 * every path.
 */
package modulos;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

import variaveis.Class_Variaveis_Contas_Receber;
import variaveis.Class_Variaveis_Vendas;

import vendas.Class_Verifica_Impressao_Comprovante;
import vendas.Interface_Vendas;

public class Class_Integracao_Contas_Receber_e_Imprimir_Venda {
    protected static void JButton_Contas_Receber_e_Imprimir_Venda() {
        //BOTÃO IMPRIME COMPROVANTE VENDA
        Class_Variaveis_Contas_Receber.btn_imprime_comprovante_venda = new JButton();
        Class_Variaveis_Contas_Receber.btn_imprime_comprovante_venda.addActionListener(
            new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent evt) {
                    // NFCE wins if both flags are set. Each flag is cleared before doClick, so it
                    // triggers only once.
                    if (Class_Variaveis_Vendas.NFCE) {
                        Class_Variaveis_Vendas.NFCE = false;
                        Class_Variaveis_Vendas.venda_id = Class_Variaveis_Contas_Receber.venda_id;
                        Class_Variaveis_Vendas.btn_nfce_venda.doClick();
                    } else if (Class_Variaveis_Vendas.NFE) {
                        Class_Variaveis_Vendas.NFE = false;
                        Class_Variaveis_Vendas.venda_id = Class_Variaveis_Contas_Receber.venda_id;
                        Class_Variaveis_Vendas.btn_nfe_venda.doClick();
                    } else {
                        Class_Verifica_Impressao_Comprovante.Verifica_Impressao_Comprovante(Class_Variaveis_Contas_Receber.venda_id);
                        Interface_Vendas.txt_produto_busca.grabFocus();
                    }
                    // Cleared on every branch, so the next click needs a freshly set sale id.
                    Class_Variaveis_Contas_Receber.venda_id = null;
                }
            });
    }
}
