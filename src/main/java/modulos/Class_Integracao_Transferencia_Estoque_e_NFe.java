/*
 * Builds the stock transfer invoice button and wires it to open a new electronic invoice (NF-e)
 * window with the recipient and products of the transfers whose IDs sit in the plugins' shared
 * list. It proceeds only when NF-e access is enabled and a default CST exists in the database, and
 * it shows a message when access is on but no CST is set. Unless an exception is raised before it,
 * the shared ID list is emptied at the end of every click.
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

import nfe.Class_NFe_Integracao_Transferencia;
import nfe.Interface_NFe;

import variaveis.Class_Variaveis;
import variaveis.Class_Variaveis_Plugins;

public class Class_Integracao_Transferencia_Estoque_e_NFe {
    
    /**
     * Must run before the button is placed on screen, because it assigns a fresh instance to the
     * shared button field.
     */
    protected static void JButton_Estoque_Nota_Transferencia(){

        /*Nota de transferência de estoque*/
        Class_Variaveis_Plugins.btn_nota_transferencia = new JButton();
        Class_Variaveis_Plugins.btn_nota_transferencia.addActionListener(new ActionListener() {
            
            @Override
            public void actionPerformed(ActionEvent evt) {

                try {                    
                    
                    // With access disabled, nothing is shown and the selected transfer IDs are
                    // simply cleared.
                    if(Class_Variaveis.ACESSO_NFE){
                                                
                        if(Verifica_CST()){
                                      
                            // No check for an open invoice window: each click adds another frame
                            // to the main desktop.
                            JInternalFrame view = new Interface_NFe();
                            view.setTitle("Emissor de Nota Fiscal Eletrônica (NF-e)");
                            view.setFrameIcon(new ImageIcon(Class_Main.class.getResource("/imagens/nfe.png")));
                            Class_Centralize_Frame_Modulos.Centralize_Frame(view, Class_Main.desktop_2);
                            Class_Main.desktop_2.add(view);

                            // PropertyVetoException from setSelected falls into the catch below
                            // and is reported in a dialog.
                            view.setSelected(true);
                            view.setVisible(true);

                            /*Seta destinátario*/
                            Class_NFe_Integracao_Transferencia.Transferencia_Destinatario(Class_Variaveis_Plugins.TRANSFERENCIA_ID);
                            /*Seta produtos*/
                            Class_NFe_Integracao_Transferencia.Transferencia_Produtos(Class_Variaveis_Plugins.TRANSFERENCIA_ID);

                            view.setVisible(true);
                            
                        }else{
                            JOptionPane.showMessageDialog(null, "Para emitir a NF-e de transferência será necessário informar um CST Padrão nas Configurações da NF-e!");
                        }
                        
                    }
                                        
                    /*Reseta array de ID*/
                    Class_Variaveis_Plugins.TRANSFERENCIA_ID.clear();
                        
                } catch (PropertyVetoException | HeadlessException e) {
                    JOptionPane.showMessageDialog(null, e.toString());
                }
                
            }
            
        });

    }
    
    /**
     * Checks that a default CST is configured: any row with a non-null CST_PADRAO makes rs.next()
     * true, and an empty table gives false. Resources close automatically; a connection or query
     * failure shows a dialog and returns false, which the caller reports as a missing CST.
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
