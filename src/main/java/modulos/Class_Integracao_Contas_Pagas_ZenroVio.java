/*
 * Wires the payables screen's plan-of-accounts entry button. A click hands the current payable's
 * id and amount, held in Class_Variaveis_Contas_Pagar, to a new Interface_Novo_Lancamento frame on
 * Class_Main.desktop_2. It then clears both values, so they serve only that one click.
 */
package modulos;

import desktop.Class_Centralize_JInternalFrame;
import desktop.Class_Main;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;

import zenrovio.Interface_Novo_Lancamento;

import plugins.Class_Dinheiro_Document;

import variaveis.Class_Variaveis_Contas_Pagar;

public class Class_Integracao_Contas_Pagas_ZenroVio {

    protected static void JButton_Contas_Pagas_ZenroVio() {
        //BOTÃO LANÇAMENTO PLANO DE CONTAS
        Class_Variaveis_Contas_Pagar.btn_lcto_plano_contas = new JButton();
        Class_Variaveis_Contas_Pagar.btn_lcto_plano_contas.addActionListener(
                new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent evt) {
                        try {
                            Interface_Novo_Lancamento.CONTA_PAG_ID = Class_Variaveis_Contas_Pagar.conta_pag_id;

                            JInternalFrame view = new Interface_Novo_Lancamento();
                            Class_Centralize_JInternalFrame.CentralizaInternalFrame(view);
                            view.setTitle("Novo Lançamento Plano de Contas");
                            Class_Main.desktop_2.add(view);
                            view.setSelected(true);
                            view.setFrameIcon(new ImageIcon(Class_Main.class.getResource("/imagens/plano_contas_lancamentos.png")));
                            Interface_Novo_Lancamento.txt_valor_lcto.setDocument(new Class_Dinheiro_Document());
                            // Formats to two decimals and then strips every non-digit. So 123.4
                            // becomes 123.40, or 123,40 under a comma locale, and then 12340, the
                            // same digits either way.
                            Interface_Novo_Lancamento.txt_valor_lcto.setText(String.format("%.02f", Class_Variaveis_Contas_Pagar.valor_lcto_plano_contas).replaceAll("[^0-9]", ""));
                            view.setVisible(true);
                            // Reset after showing, so a later click that was not set up again gets
                            // a null id and 0.00.
                            Class_Variaveis_Contas_Pagar.valor_lcto_plano_contas = 0.00;
                            Class_Variaveis_Contas_Pagar.conta_pag_id = null;
                        } catch (Exception e) {
                            // Also catches the PropertyVetoException that setSelected may throw,
                            // plus any error while building the frame.
                            JOptionPane.showMessageDialog(null, e.toString());
                        }
                    }
                });
    }
}
