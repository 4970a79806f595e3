/*
 * Builds the shared service-view button and wires its click to open one service order window in
 * the main desktop, loaded with the order whose ID was left in a shared variable. The window is
 * created only when the main class holds no instance, so a click while one is stored does nothing.
 * After the order is loaded and the frame is set up, the shared ID is cleared, so the ID has to be
 * set again before each click that should open an order.
 */
package modulos;

import desktop.Class_Centralize_JInternalFrame;
import desktop.Class_Main;

import internal_frame_listener.Class_InternalFrameListener_Servicos;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import servicos.Class_Busca_Servico;
import servicos.Interface_Ordem_Servico;

import variaveis.Class_Variaveis_Servicos;

public class Class_Integracao_Servicos_Visualizar {
    
    /**
     * Replaces the button field with a new instance, so it has to run before that button is placed
     * on screen.
     */
    protected static void JButton_Servicos_Visualizar(){

        /*Visualizar Serviço*/
        Class_Variaveis_Servicos.btn_visualizar_servico = new JButton();
        Class_Variaveis_Servicos.btn_visualizar_servico.addActionListener(new ActionListener() {
            
            @Override
            public void actionPerformed(ActionEvent evt) {
                
                try {

                    // Works as a single-instance guard: if a frame is already stored, the click is
                    // ignored and the shared ID is left as it was.
                    if(Class_Main.servicos == null){
                        
                        Interface_Ordem_Servico.CLOSE = true;
                        Class_Main.servicos = new Interface_Ordem_Servico();
                        Class_Centralize_JInternalFrame.CentralizaInternalFrame(Class_Main.servicos);
                        Class_Main.servicos.setTitle("Ordem de Serviço");
                    
                        Class_Main.desktop_2.add(Class_Main.servicos);
                        // setSelected and setMaximum can throw PropertyVetoException, which the
                        // broad catch shows in a message dialog.
                        Class_Main.servicos.setSelected(true);
                        Class_Main.servicos.setFrameIcon(new ImageIcon(Class_Main.class.getResource("/imagens/servicos.png")));
                        
                        //Buscando ID
                        Class_Busca_Servico.Busca_Servico(Class_Variaveis_Servicos.Servico_ID);  
                        
                        /*Inicia Maximizado*/                        
                        Class_Main.servicos.setVisible(true);
                        /*Define foco no nome do cliente*/
                        SwingUtilities.invokeLater(() -> {
                            // Queued on the event thread so the focus request runs after the
                            // current handler, once the frame has been shown.
                            Interface_Ordem_Servico.txt_cliente_nome.requestFocus();//Define o foco de inicialização
                        });
                        // Maximizing first and then disabling maximize and resize keeps the frame
                        // at full desktop size.
                        Class_Main.servicos.setMaximum(true);//maximiza                        
                        Class_Main.servicos.setMaximizable(false);//desabilita maximização
                        Class_Main.servicos.setResizable(false);//desabilita redimensionamento

                        /*Define eventos do teclado*/
                        Class_InternalFrameListener_Servicos.InternalFrameListener(Class_Main.servicos);
                        // Reached only when every earlier step succeeds; if one throws, the ID
                        // stays set.
                        Class_Variaveis_Servicos.Servico_ID = null;//reseta variavel global para null para inicialização correta da próxima ordem
                    
                    }
                    
                } catch (Exception e) { JOptionPane.showMessageDialog(null, e.toString()); }
                
            }
            
        });
    
    }
    
}
