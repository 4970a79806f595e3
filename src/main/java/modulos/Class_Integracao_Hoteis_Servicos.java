/*
 * Wires the hotel module's pay-service button so that a click opens the services window on its
 * closed-services tab, selects the first row of that table and then fires that window's billing
 * button. The button is stored in a shared static field of Class_Variaveis_Hoteis, so
 * JButton_Hoteis_Servico must run before anything reads that field.
 */
package modulos;

import desktop.Class_Centralize_JInternalFrame;
import desktop.Class_Main;

import java.awt.event.ActionEvent;
import java.beans.PropertyVetoException;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;

import servicos.Interface_Servicos;

import variaveis.Class_Variaveis_Hoteis;

public class Class_Integracao_Hoteis_Servicos {
    
    protected static void JButton_Hoteis_Servico(){
        
        Class_Variaveis_Hoteis.btn_pay_service = new JButton();
        Class_Variaveis_Hoteis.btn_pay_service.addActionListener((ActionEvent evt) -> {
            try{
                
                JInternalFrame view = new Interface_Servicos();
                Class_Centralize_JInternalFrame.CentralizaInternalFrame(view);
                view.setTitle("Serviços Realizados");
                Class_Main.desktop_2.add(view);
                view.setSelected(true);
                view.setFrameIcon(new ImageIcon(Class_Main.class.getResource("/imagens/servicos.png")));
                view.setVisible(true);
                
                // Tab index 1 and row/column 0 are set before the doClick below, so the billing
                // action starts with the first closed entry already selected. Table_Encerrados
                // needs at least one row for the row interval to be accepted.
                Interface_Servicos.jTabbedPane1.setSelectedIndex(1);
                Interface_Servicos.Table_Encerrados.setColumnSelectionInterval(0, 0);
                Interface_Servicos.Table_Encerrados.setRowSelectionInterval(0, 0);
                
                Interface_Servicos.btn_faturar.doClick();
            } catch(PropertyVetoException e){
                
                e.printStackTrace();
                JOptionPane.showMessageDialog(null, e.toString());
                
            }
        });
        
    }
    
}
