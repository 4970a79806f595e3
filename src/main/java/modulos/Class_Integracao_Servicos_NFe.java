/*
 * Creates the hidden button that opens the NF-e emitter for the sale of a service order. With NF-e
 * access, it first checks that a default CST is configured. If one is, it opens the frame and
 * fills the recipient and products from os_venda_id through Class_NFe_Integracao_Venda; otherwise
 * it tells the user to configure one. The shared sale id is cleared afterwards on every path that
 * does not throw.
 */
package modulos;

import banco_de_dados.Class_Conexao;

import desktop.Class_Main;

import java.awt.HeadlessException;
import java.beans.PropertyVetoException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;

import nfe.Class_NFe_Integracao_Venda;
import nfe.Interface_NFe;

import variaveis.Class_Variaveis;
import variaveis.Class_Variaveis_Servicos;

public class Class_Integracao_Servicos_NFe {
    
    
    protected static void JButton_OS_NFe(){
                
        Class_Variaveis_Servicos.btn_nfe_os = new JButton();                
        Class_Variaveis_Servicos.btn_nfe_os.addActionListener(new java.awt.event.ActionListener() {  
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {      
                try {                                     
                
                    if(Class_Variaveis.ACESSO_NFE){                                               

                        if(Verifica_CST()){
                            
                            JInternalFrame view = new Interface_NFe();
                            view.setTitle("Emissor de Nota Fiscal Eletrônica (NF-e)");
                            view.setFrameIcon(new ImageIcon(Class_Main.class.getResource("/imagens/nfe.png")));                                
                            Class_Centralize_Frame_Modulos.Centralize_Frame(view, Class_Main.desktop_2);
                            Class_Main.desktop_2.add(view);
                            view.setSelected(true);
                            view.setVisible(true);
                                                                                               
                            // The recipient is filled before the products, both from the same sale
                            // id, once the frame is already on the desktop.
                            Class_NFe_Integracao_Venda.Venda_Destinatario(Class_Variaveis_Servicos.os_venda_id);
                            
                            Class_NFe_Integracao_Venda.Venda_Produtos(Class_Variaveis_Servicos.os_venda_id);
                            
                            view.setVisible(true);
                            
                        }else{
                            
                            JOptionPane.showMessageDialog(null, "Para emitir a NF-e será necessário informar um CST Padrão nas Configurações da NF-e!");
                            
                        }

                    }
                    
                    // Cleared even when access is denied or the CST check fails.
                    Class_Variaveis_Servicos.os_venda_id = null;
                    
                } catch (PropertyVetoException | HeadlessException e) {
                    JOptionPane.showMessageDialog(null, e.toString());
                }
            } 
        });
        
    }

    
    /**
     * Returns true when at least one NFE_CST_PADRAO row has a non-null CST_PADRAO. On a database
     * error it shows the error and returns false, so the caller then also shows the missing-CST
     * message.
     */
    private static boolean Verifica_CST(){
        
        boolean info = false;
        
        try(Connection conn = Class_Conexao.GetConnection();
            PreparedStatement Pstmt = conn.prepareStatement("select CST_PADRAO from NFE_CST_PADRAO where CST_PADRAO is not null");
            ResultSet rs = Pstmt.executeQuery();){
            
            info = rs.next();
            
        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, e.toString());
        }
        
        return info;
    }
    
    
}
