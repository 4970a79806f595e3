/*
 * Creates btn_nfe_velnoto and attaches a listener to it. When NF-e access is on and a default CST
 * is configured, the listener opens a centred NF-e issuer frame on desktop_2. Both the recipient
 * and the product lines are loaded from the same baixa_id. The configuration query runs on every
 * click, and baixa_id is cleared after any click that throws nothing.
 */
package modulos;

import banco_de_dados.Class_Conexao;

import desktop.Class_Main;

import java.awt.HeadlessException;
import java.beans.PropertyVetoException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;

import nfe.Class_NFe_Integracao_VelnoTo;
import nfe.Interface_NFe;

import variaveis.Class_Variaveis;
import variaveis.Class_Variaveis_Vendas;

public class Class_Integracao_VelnoTo_e_NFe {
    
    // Aciona a Class que emite a NFe
    protected static void JButton_VelnoTo_NFe(){
        
        Class_Variaveis_Vendas.btn_nfe_velnoto = new javax.swing.JButton();
        Class_Variaveis_Vendas.btn_nfe_velnoto.addActionListener(new java.awt.event.ActionListener() {
             @Override
                 public void actionPerformed(java.awt.event.ActionEvent evt) {
                 
                 try {  
                     
                     // With NF-e access off, the click only clears baixa_id.
                     if (Class_Variaveis.ACESSO_NFE == true) {
                                              
                         if (Verifica_CST() == true) {
                    
                            JInternalFrame view = new Interface_NFe();
                            view.setTitle("Emissor de Nota Fiscal Eletr\u00f4nica (NF-e)");
                            view.setFrameIcon(new javax.swing.ImageIcon(Class_Main.class.getResource("/imagens/nfe.png")));
                            Class_Centralize_Frame_Modulos.Centralize_Frame(view, Class_Main.desktop_2);
                            Class_Main.desktop_2.add(view);
                            // A vetoed selection throws PropertyVetoException. That skips loading
                            // and the reset of baixa_id, and shows the exception in a dialog.
                            view.setSelected(true);
                            view.setVisible(true);
                         
                            // Traz os dados do cliente
                            Class_NFe_Integracao_VelnoTo.Venda_Destinatario(Class_Variaveis_Vendas.baixa_id);

                            // Traz os dados dos produtos
                            Class_NFe_Integracao_VelnoTo.Venda_Produtos(Class_Variaveis_Vendas.baixa_id);

                            view.setVisible(true);
                            
                         }else{
                             
                            JOptionPane.showMessageDialog(null, "Para emitir a NF-e ser\u00e1 necess\u00e1rio informar um CST Padr\u00e3o nas Configura\u00e7\u00f5es da NF-e!");
                             
                         }
                     }
                     
                         // Cleared even when the CST check fails, so the next click needs baixa_id
                         // set again.
                         Class_Variaveis_Vendas.baixa_id = null;
                     
               } catch (PropertyVetoException | HeadlessException e) {
                     
                     JOptionPane.showMessageDialog(null, e.toString());
                     
               }
                 }
        });
    }

    /**
     * True only if a non-null CST_PADRAO row exists. A database error is shown and yields false,
     * which also triggers the missing-CST message.
     */
    private static boolean Verifica_CST() {
        
        boolean info = false; // Sem Informações

        try (Connection conn = Class_Conexao.GetConnection()){ // Instancia a Conexão

            try (PreparedStatement Pstmt = conn.prepareStatement("select CST_PADRAO from NFE_CST_PADRAO where CST_PADRAO is not null")) {

                try (ResultSet rs = Pstmt.executeQuery()) {

                    info = rs.next(); // Com Informacoes

                }
            }

        }catch (Exception e){
            
            JOptionPane.showMessageDialog(null, e.toString());
            
        }
     
        return info;
    }  
}
