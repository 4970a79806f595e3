/*
 * Creates btn_brinde_pontos and attaches a listener to it. When NF-e access is on and a default
 * CST is configured, the listener opens a centred NF-e issuer frame on desktop_2. It then fills
 * the frame with the customer from cliente_id and the products from produto_id. Verifica_CST
 * queries the configuration on every click, so a CST saved while the program runs counts on the
 * next click.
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

import nfe.Class_NFe_Integracao_BelteVik;
import nfe.Interface_NFe;

import variaveis.Class_Variaveis;
import variaveis.Class_Variaveis_Extras;

public class Class_Integracao_Brinde_e_NFe {
    
    protected static void JButton_Brinde_NFe(){
        
        // Aciona a Class que emite a NFe
        Class_Variaveis_Extras.btn_brinde_pontos = new javax.swing.JButton();
        Class_Variaveis_Extras.btn_brinde_pontos.addActionListener(new java.awt.event.ActionListener() {
             @Override
                 public void actionPerformed(java.awt.event.ActionEvent evt) {
                 
                 try {       
                     
                     // With NF-e access off, no frame or message appears, but cliente_id is still
                     // cleared below.
                     if (Class_Variaveis.ACESSO_NFE == true) {

                        if (Verifica_CST() == true) {    
                    
                            JInternalFrame view = new Interface_NFe();
                            view.setTitle("Emissor de Nota Fiscal Eletr\u00f4nica (NF-e)");
                            view.setFrameIcon(new javax.swing.ImageIcon(Class_Main.class.getResource("/imagens/nfe.png")));
                            Class_Centralize_Frame_Modulos.Centralize_Frame(view, Class_Main.desktop_2);
                            Class_Main.desktop_2.add(view);
                            // setSelected may throw PropertyVetoException. That skips the data
                            // loading and the reset of cliente_id, and shows the exception text
                            // instead.
                            view.setSelected(true);
                            view.setVisible(true);                            
                            
                            // Traz os dados do cliente
                            Class_NFe_Integracao_BelteVik.Venda_Destinatario(Class_Variaveis_Extras.cliente_id);

                            // Traz os dados dos produtos
                            Class_NFe_Integracao_BelteVik.Venda_Produtos(Class_Variaveis_Extras.produto_id);

                            view.setVisible(true);   
                         
                        } else {
                             
                            JOptionPane.showMessageDialog(null, "Para emitir a NF-e ser\u00e1 necess\u00e1rio informar um CST Padr\u00e3o nas Configura\u00e7\u00f5es da NF-e!");
                             
                        }
                    }                     
                     
                    // Clears the customer id so a later click cannot reuse it. produto_id is left
                    // as it was.
                    Class_Variaveis_Extras.cliente_id = null;                    
                     
               } catch (PropertyVetoException | HeadlessException e) {
                     
                     JOptionPane.showMessageDialog(null, e.toString());
                     
               }
                 }
        });
    }
    
    /**
     * Returns true when NFE_CST_PADRAO holds at least one non-null CST_PADRAO, since rs.next
     * reports whether a first row exists. On any connection or query error it shows the exception
     * text and returns false, so the caller then also shows the missing-CST message.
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
