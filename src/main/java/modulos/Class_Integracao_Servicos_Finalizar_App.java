/*
 * Creates the hidden button that opens the online service finalization frame for the order in the
 * shared Servico_ID. The listener builds and registers the internal frame, loads the order through
 * Class_Busca_Servico_Online before making the frame visible, and then clears Servico_ID. Each
 * click therefore needs the caller to set the id first.
 */
package modulos;

import desktop.Class_Centralize_JInternalFrame;
import desktop.Class_Main;

import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;

import servicos.Class_Busca_Servico_Online;
import servicos.Interface_Finaliza_Servico_Online;

import variaveis.Class_Variaveis_Servicos;

public class Class_Integracao_Servicos_Finalizar_App {
    
    
    protected static void JButton_Servicos_Finalizar_App(){
                
        Class_Variaveis_Servicos.btn_finalizar_servico_app = new JButton();                
        Class_Variaveis_Servicos.btn_finalizar_servico_app.addActionListener(new java.awt.event.ActionListener() {  
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {      
                try {                                                                                                                    
                    
                    JInternalFrame view = new Interface_Finaliza_Servico_Online();
                    Class_Centralize_JInternalFrame.CentralizaInternalFrame(view);
                    view.setTitle("Finalizar Serviço Online");
                    Class_Main.desktop_2.add(view);
                    // setSelected can throw PropertyVetoException, which is caught below with a
                    // message; in that case the frame is already on the desktop but not shown, and
                    // Servico_ID is not cleared.
                    view.setSelected(true);    
                    
                    view.setFrameIcon(new javax.swing.ImageIcon(Class_Main.class.getResource("/imagens/servicos.png")));                    
                    
                    Class_Busca_Servico_Online.Busca_Servico(Class_Variaveis_Servicos.Servico_ID);
                    
                    view.setVisible(true);
                    
                    Class_Variaveis_Servicos.Servico_ID = null;
                                                                                
                } catch (Exception e) {
                    JOptionPane.showMessageDialog(null, e.toString());
                }
            } 
        });                 
    }
    
}
