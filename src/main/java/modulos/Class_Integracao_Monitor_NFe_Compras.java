/*
 * Wires the NF-e monitor button of the purchases module so a click opens the purchases window, but
 * only when Class_Variaveis.ACESSO_COMPRAS is true; otherwise the click does nothing.
 */
package modulos;

import compras.Interface_Compras;

import desktop.Class_Main;

import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyVetoException;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;

import variaveis.Class_Variaveis;
import variaveis.Class_Variaveis_Compras;

public class Class_Integracao_Monitor_NFe_Compras {
    
    protected static void JButton_Monitor_NFe_Compras(){
        
        Class_Variaveis_Compras.btn_monitor_nfe_compras = new JButton();
        Class_Variaveis_Compras.btn_monitor_nfe_compras.addActionListener(new ActionListener() {
            
            @Override
            public void actionPerformed(ActionEvent evt){
                
                try{                    
                    
                    if(Class_Variaveis.ACESSO_COMPRAS){
                        
                        // The markers 3 and 4 bracket the window setup on standard output, so
                        // seeing 3 without 4 means setup stopped partway.
                        System.out.println("3");

                        JInternalFrame view = new Interface_Compras();
                        view.setTitle("Compra de Produtos / Mercadorias");
                        view.setFrameIcon(new ImageIcon(Class_Main.class.getResource("/imagens/nfe.png")));
                        // The window is centered against desktop_2 through
                        // Class_Centralize_Frame_Modulos before being added, unlike the other
                        // integration buttons here, which use Class_Centralize_JInternalFrame.
                        Class_Centralize_Frame_Modulos.Centralize_Frame(view, Class_Main.desktop_2);
                        Class_Main.desktop_2.add(view);
                        view.setSelected(true);
                        view.setVisible(true);

                        System.out.println("4");

                    }

                } catch(PropertyVetoException | HeadlessException e){

                    // Only veto and headless errors are shown in a dialog; any other exception
                    // escapes the listener.
                    JOptionPane.showMessageDialog(null, e.toString());

                }
                
            }
        
        });
        
    }
    
}
