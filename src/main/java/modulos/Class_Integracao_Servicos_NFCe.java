/*
 * Creates the hidden button that opens the NFC-e dialog for the sale linked to a service order.
 * The listener passes the shared os_venda_id through Interface_NFCe.VENDA_ID before the dialog is
 * built.
 */
package modulos;

import javax.swing.JButton;
import javax.swing.JOptionPane;

import nfce.Interface_NFCe;

import variaveis.Class_Variaveis;
import variaveis.Class_Variaveis_Servicos;

public class Class_Integracao_Servicos_NFCe {
    
    
    protected static void JButton_OS_NFCe(){
                
        Class_Variaveis_Servicos.btn_nfce_os = new JButton();
        Class_Variaveis_Servicos.btn_nfce_os.addActionListener(new java.awt.event.ActionListener() {  
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {      
                try {                    
                    
                    if(Class_Variaveis.ACESSO_NFCE){                                            
                        
                        System.out.println("Class_Variaveis_Servicos.os_venda_id " + Class_Variaveis_Servicos.os_venda_id);
                        
                        Interface_NFCe.VENDA_ID = Class_Variaveis_Servicos.os_venda_id;

                        Interface_NFCe view = new Interface_NFCe(null, true);
                        view.setVisible(true); 
                        
                    }                                        
                    
                    // Cleared even without NFC-e access, so a denied click does not leave the sale
                    // id for the next one.
                    Class_Variaveis_Servicos.os_venda_id = null;
                                                                                
                } catch (Exception e) {
                    JOptionPane.showMessageDialog(null, e.toString());
                }
            } 
        });
        
    }
    
}
