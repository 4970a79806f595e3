/*
 * Wires the receivables button that opens a new plano de contas entry window, prefilled with a
 * receivable's ID and amount. The values come from Class_Variaveis_Contas_Receber.conta_rec_id and
 * valor_lcto_plano_contas; the caller sets them before the click, and they are reset once the
 * window is shown.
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

import variaveis.Class_Variaveis_Contas_Receber;

public class Class_Integracao_NorlaRen_ZenroVio {
    
    protected static void JButton_NorlaRen_ZenroVio(){
        
        Class_Variaveis_Contas_Receber.btn_lcto_plano_contas = new JButton();
        Class_Variaveis_Contas_Receber.btn_lcto_plano_contas.addActionListener(new ActionListener(){
            
            @Override
            public void actionPerformed(ActionEvent evt){
                
               try{
                   
                    // Assigned before the frame is constructed, so the ID is already in
                    // Interface_Novo_Lancamento's static field while the window is built.
                    Interface_Novo_Lancamento.CONTA_REC_ID = Class_Variaveis_Contas_Receber.conta_rec_id;
                   
                    JInternalFrame view = new Interface_Novo_Lancamento();
                    Class_Centralize_JInternalFrame.CentralizaInternalFrame(view);
                    view.setTitle("Novo Lançamento Plano de Contas");
                    Class_Main.desktop_2.add(view);
                    view.setSelected(true);
                    view.setFrameIcon(new ImageIcon(Class_Main.class.getResource("/imagens/plano_contas_lancamentos.png")));

                    Interface_Novo_Lancamento.txt_valor_lcto.setDocument(new Class_Dinheiro_Document());
                    // Formats the amount with two decimals and keeps digits only: 80.5 becomes
                    // "80.50" and then "8050".
                    Interface_Novo_Lancamento.txt_valor_lcto.setText(String.format("%.02f", Class_Variaveis_Contas_Receber.valor_lcto_plano_contas).replaceAll("[^0-9]", ""));
                 
                    view.setVisible(true);
                    
                    // Reset to 0.0 and null so a later click without new values does not reuse
                    // this receivable. Any exception before this point skips the reset and is only
                    // shown in a dialog.
                    Class_Variaveis_Contas_Receber.valor_lcto_plano_contas = 0.0;                   
                    Class_Variaveis_Contas_Receber.conta_rec_id = null;
                   
                } catch(Exception e){
                    
                    JOptionPane.showMessageDialog(null, e.toString());
                    
                }
                
            }
            
        });
        
    }
    
}
