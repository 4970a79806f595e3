/*
 * Builds the receivables bill button, which turns the debts collected in the receivables screen's
 * shared DIVIDAS_BOLETOS list into bill generation. When the list has entries, the list and its
 * size are handed to the installment screen. The bill window then opens in the main desktop with
 * the debtor's ID, name, type and CPF copied from the new-receivable screen. Finally the
 * installment window opens inside the bill window's own desktop. An empty list only shows a
 * message.
 */
package modulos;

import boletos.Interface_Gerar_Boleto;
import boletos.Interface_Gerar_Parcelas;

import contas_receber.Interface_Contas_Receber;
import contas_receber.Interface_New_Conta_Receber;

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

public class Class_Integracao_Vendas_e_Boletos {
    
    protected static void JButton_Vendas_Boletos(){

        /*Emissão de Boletos*/
        Class_Variaveis_Contas_Receber.btn_gerar_boletos_vendas = new JButton();
        Class_Variaveis_Contas_Receber.btn_gerar_boletos_vendas.addActionListener(new ActionListener() {
            
            @Override
            public void actionPerformed(ActionEvent evt) {

                try {
                                        
                    /*Valida se há dívidas para emissão de boletos*/                    
                    if(Interface_Contas_Receber.DIVIDAS_BOLETOS.size() > 0){

                        /*Quantidade de parcelas e dividas*/
                        Interface_Gerar_Parcelas.NUM_PARCELAS = Interface_Contas_Receber.DIVIDAS_BOLETOS.size();
                        // Shares the same list object rather than a copy, so changes through
                        // either static field show in both; with three debts, NUM_PARCELAS is 3.
                        Interface_Gerar_Parcelas.DIVIDAS_BOLETOS = Interface_Contas_Receber.DIVIDAS_BOLETOS;
                                            
                        //Gerador de Boletos
                        JInternalFrame view = new Interface_Gerar_Boleto();
                        // Reads the new-receivable screen's static fields, so that screen's fields
                        // must already exist; a NullPointerException is not among the caught types
                        // and would leave the listener uncaught.
                        Interface_Gerar_Boleto.txt_cliente_id.setText(Interface_New_Conta_Receber.txt_devedor_id.getText());
                        Interface_Gerar_Boleto.txt_cliente_nome.setText(Interface_New_Conta_Receber.txt_devedor_nome.getText());
                        Interface_Gerar_Boleto.txt_cliente_tipo.setText(Interface_New_Conta_Receber.txt_devedor_tipo.getText());
                        Interface_Gerar_Boleto.txt_cliente_cpf.setText(Interface_New_Conta_Receber.txt_devedor_cpf.getText());
                        
                        
                        // The bill window is centered on and added to the main desktop before its
                        // installment window is created.
                        Class_Centralize_Frame_Modulos.Centralize_Frame(view, Class_Main.desktop_2);
                        view.setTitle("Emissão de Boletos");
                        Class_Main.desktop_2.add(view);

                        view.setSelected(true);
                        view.setFrameIcon(new ImageIcon(Class_Main.class.getResource("/imagens/boletos.png")));
                        view.setVisible(true);

                        // Reuses the variable; the bill frame remains held by the desktop it was
                        // added to.
                        view = new Interface_Gerar_Parcelas();

                        // The installment window lives inside the bill window's desktop, not the
                        // main desktop.
                        Class_Centralize_Frame_Modulos.Centralize_Frame(view, Interface_Gerar_Boleto.desktop);
                        view.setTitle("Geração de Parcelas");
                        Interface_Gerar_Boleto.desktop.add(view);
                        view.setSelected(true);
                        view.setFrameIcon(new ImageIcon(Class_Main.class.getResource("/imagens/boletos.png")));
                        view.setVisible(true);
                        
                    }else{
                        JOptionPane.showMessageDialog(null, "Nenhuma dívida gerada para emissão de boletos!");
                    }
                                        
                } catch (PropertyVetoException | HeadlessException e) { JOptionPane.showMessageDialog(null, e.toString()); }
                
            }
            
        });
    
    }
    
}
