/*
 * Creates the hidden button that opens the NFS-e emission frame, which the receivables billing
 * listener clicks after setting Servico_ID. The listener loads that service into the frame through
 * Class_NFSe_Buscar_Servico before showing it, then clears Servico_ID.
 */
package modulos;

import desktop.Class_Centralize_JInternalFrame;
import desktop.Class_Main;

import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;

import nfse.Class_NFSe_Buscar_Servico;
import nfse.Interface_NFSe;

import variaveis.Class_Variaveis_Servicos;

public class Class_Integracao_Servicos_NFSe {
    
    
    protected static void JButton_Integracao_Servicos_NFSe(){
                
        Class_Variaveis_Servicos.btn_emitir_nfse = new JButton();                
        Class_Variaveis_Servicos.btn_emitir_nfse.addActionListener(new java.awt.event.ActionListener() {  
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {      
                try {
                    
                    JInternalFrame view = new Interface_NFSe();
                    Class_Centralize_JInternalFrame.CentralizaInternalFrame(view);
                    view.setTitle("Emissão da Nota Fiscal de Serviço Eletrônica (NFS-e)");
                    Class_Main.desktop_2.add(view);
                    view.setSelected(true);
                    
                    view.setFrameIcon(new javax.swing.ImageIcon(Class_Main.class.getResource("/imagens/nfse.png")));
                    
                    // Runs after the frame is added and selected, and reads Servico_ID before it
                    // is cleared below. If this call throws, the frame stays hidden and the id is
                    // kept.
                    Class_NFSe_Buscar_Servico.Buscar_Servico(Class_Variaveis_Servicos.Servico_ID);
                    
                    view.setVisible(true);                   
                    
                    Class_Variaveis_Servicos.Servico_ID = null;
                    
                } catch (Exception e) {
                    JOptionPane.showMessageDialog(null, e.toString());
                }
            } 
        });
        
    }
    
}
