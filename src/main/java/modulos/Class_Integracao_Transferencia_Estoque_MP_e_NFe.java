/*
 * Builds the raw-material transfer invoice button and wires it to open a new electronic invoice
 * (NF-e) window filled with the recipient and products of the transfers whose IDs are collected in
 * a shared list. The window opens only when the shared NF-e access flag is on and the private
 * check finds a default CST in the database. If the CST is missing a message is shown; if access
 * is off nothing is shown. Unless an exception is thrown first, the ID list is cleared at the end
 * of every click.
 */
package modulos;

import banco_de_dados.Class_Conexao;

import desktop.Class_Main;

import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyVetoException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;

import nfe.Class_NFe_Integracao_Transferencia_MP;
import nfe.Interface_NFe;

import variaveis.Class_Variaveis;
import variaveis.Class_Variaveis_MelviNix;

public class Class_Integracao_Transferencia_Estoque_MP_e_NFe {
    
    /**
     * Replaces the button field with a new instance, so it must run before the button is laid out.
     */
    protected static void JButton_Estoque_Nota_Transferencia_MP(){

        /*Nota de transferência de matéria-prima*/
        Class_Variaveis_MelviNix.btn_nota_transferencia_mp = new JButton();
        Class_Variaveis_MelviNix.btn_nota_transferencia_mp.addActionListener(new ActionListener() {
            
            @Override
            public void actionPerformed(ActionEvent evt) {
                
                try {                    
                    
                    // Without NF-e access the click goes straight to clearing the ID list, so the
                    // gathered selection is discarded.
                    if(Class_Variaveis.ACESSO_NFE){
                                                
                        if(Verifica_CST()){
                                      
                            // A new frame is built on every click, so repeated clicks open several
                            // invoice windows.
                            JInternalFrame view = new Interface_NFe();
                            view.setTitle("Emissor de Nota Fiscal Eletrônica (NF-e)");
                            view.setFrameIcon(new ImageIcon(Class_Main.class.getResource("/imagens/nfe.png")));
                            Class_Centralize_Frame_Modulos.Centralize_Frame(view, Class_Main.desktop_2);
                            Class_Main.desktop_2.add(view);

                            // setSelected may throw PropertyVetoException, which is caught below
                            // and shown in a dialog.
                            view.setSelected(true);
                            view.setVisible(true);

                            /*Seta destinátario*/
                            Class_NFe_Integracao_Transferencia_MP.Transferencia_Destinatario(Class_Variaveis_MelviNix.TRANSFERENCIA_ID_MP);
                            /*Seta produtos*/
                            Class_NFe_Integracao_Transferencia_MP.Transferencia_Produtos(Class_Variaveis_MelviNix.TRANSFERENCIA_ID_MP);

                            view.setVisible(true);
                            
                        }else{
                            JOptionPane.showMessageDialog(null, "Para emitir a NF-e de transferência será necessário informar um CST Padrão nas Configurações da NF-e!");
                        }
                        
                    }
                                        
                    /*Reseta array de ID*/
                    Class_Variaveis_MelviNix.TRANSFERENCIA_ID_MP.clear();
                        
                } catch (PropertyVetoException | HeadlessException e) {
                    JOptionPane.showMessageDialog(null, e.toString());
                }
                
            }
            
        });

    }
    
    /**
     * Returns true when NFE_CST_PADRAO has at least one non-null CST_PADRAO, by testing only
     * whether the query yields a first row. The connection, statement and result set close through
     * try-with-resources. On any failure the error is shown and false is returned, so the caller
     * then reports a missing CST.
     */
    private static boolean Verifica_CST() {

        boolean info = false;

        try {
                        
            try (Connection conn = Class_Conexao.GetConnection(); PreparedStatement Pstmt = conn.prepareStatement("select CST_PADRAO from NFE_CST_PADRAO where CST_PADRAO is not null"); ResultSet rs = Pstmt.executeQuery()) { 
                
                info = rs.next();
                                
            }
            
        } catch (Exception e) { JOptionPane.showMessageDialog(null, e.toString()); }

        return info;
        
    } 
    
}
