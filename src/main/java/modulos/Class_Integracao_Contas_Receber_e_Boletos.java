/*
 * Wires the receivables screen's boleto button. When Interface_Contas_Receber.DIVIDAS_BOLETOS
 * holds at least one debt, a click passes the count and the list itself to
 * Interface_Gerar_Parcelas. It then opens an Interface_Gerar_Boleto frame on the receivables
 * desktop, filled with the debtor's data. Last, it opens the installment frame inside the boleto
 * screen's own desktop. With no debt selected, it only shows a warning.
 */
package modulos;

import boletos.Interface_Gerar_Boleto;
import boletos.Interface_Gerar_Parcelas;

import contas_receber.Interface_Contas_Receber;

import desktop.Class_Main;

import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyVetoException;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;

import variaveis.Class_Variaveis_Contas_Receber;

public class Class_Integracao_Contas_Receber_e_Boletos {
    protected static void JButton_Contas_Receber_Gerar_Boletos() {
        //GERAR PARCELAS
        Class_Variaveis_Contas_Receber.btn_gerar_boletos = new JButton();
        Class_Variaveis_Contas_Receber.btn_gerar_boletos.addActionListener(
            new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent evt) {
                    try {
                        // An empty selection stops here, before any frame is built.
                        if (Interface_Contas_Receber.DIVIDAS_BOLETOS.size() > 0) {
                            JInternalFrame view_1; //BOLETOS
                            // One installment per selected debt, so three selected debts give
                            // NUM_PARCELAS 3. The list is shared by reference, not copied, so
                            // later changes on either side are seen by both.
                            Interface_Gerar_Parcelas.NUM_PARCELAS = Interface_Contas_Receber.DIVIDAS_BOLETOS.size();
                            Interface_Gerar_Parcelas.DIVIDAS_BOLETOS = Interface_Contas_Receber.DIVIDAS_BOLETOS;
                            view_1 = new Interface_Gerar_Boleto();
                            // Copies the id, name, type and CPF of the debtor shown on the
                            // receivables screen into the boleto frame's client fields.
                            Interface_Gerar_Boleto.txt_cliente_id.setText(Interface_Contas_Receber.txt_devedor_id.getText());
                            Interface_Gerar_Boleto.txt_cliente_nome.setText(Interface_Contas_Receber.txt_devedor_nome.getText());
                            Interface_Gerar_Boleto.txt_cliente_tipo.setText(Interface_Contas_Receber.txt_devedor_tipo.getText());
                            Interface_Gerar_Boleto.txt_cliente_cpf.setText(Interface_Contas_Receber.txt_devedor_cpf.getText());
                            Class_Centralize_Frame_Modulos.Centralize_Frame(view_1, Interface_Contas_Receber.desktop);
                            view_1.setTitle("Emissão de Boletos");
                            Interface_Contas_Receber.desktop.add(view_1);
                            view_1.setSelected(true);
                            view_1.setFrameIcon(new ImageIcon(Class_Main.class.getResource("/imagens/boletos.png")));
                            view_1.setVisible(true);

                            // Built second because it is centered in and added to
                            // Interface_Gerar_Boleto.desktop, the boleto screen's desktop, after
                            // the boleto frame above is created.
                            view_1 = new Interface_Gerar_Parcelas();
                            Class_Centralize_Frame_Modulos.Centralize_Frame(view_1, Interface_Gerar_Boleto.desktop);
                            view_1.setTitle("Geração de Parcelas");
                            Interface_Gerar_Boleto.desktop.add(view_1);
                            view_1.setSelected(true);
                            view_1.setFrameIcon(new ImageIcon(Class_Main.class.getResource("/imagens/boletos.png")));
                            view_1.setVisible(true);
                        } else {
                            JOptionPane.showMessageDialog(null, "Selecione a(s) dívida(s) de um mesmo Devedor para realizar a emissão do(s) boleto(s)!");
                        }
                    } catch (PropertyVetoException | HeadlessException e) {
                        JOptionPane.showMessageDialog(null, e.toString());
                    }
                }
            });
    }
}
