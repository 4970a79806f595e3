/*
 * Builds the desktop background's right-click menu: the icon-sorting submenu, a new-shortcut item
 * guarded by an access password, and an item that opens the video options dialog, all shown at x,
 * y relative to comp.
 */
package desktop;

import briterio.Class_Componet_PopUP_Resize;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.border.EtchedBorder;

public class Class_Opcoes_Video {
    
    //insert icones
    protected void PopUP(Component comp, Integer x, Integer y){
        //instanciar classe
        JPopupMenu menu = new JPopupMenu();
        //instanciar componente
        JPopupMenu.Separator separator = new JPopupMenu.Separator();
        separator.setForeground(Class_Style.border);
        
        //criando icones
        final JMenuItem icon1 = new JMenuItem("Novo Atalho");
        // The static Senha_Acesso.Acess flag is read after setVisible returns and is reset before
        // the new-shortcut dialog opens, so one correct entry allows only one opening.
        icon1.addActionListener(new ActionListener() {
            @SuppressWarnings("empty-statement")
            public void actionPerformed(ActionEvent e) {
                try{   
                    //habilitar senha de acesso
                    Senha_Acesso acess = new Senha_Acesso(null, true);
                    acess.setVisible(true);
                    //verificar
                    if(Senha_Acesso.Acess){
                        //resetar
                        Senha_Acesso.Acess = false;
                        //instanciar classe
                        Interface_Novo_Atalho view = new Interface_Novo_Atalho(null, true);
                        view.setVisible(true);
                    }else{
                        JOptionPane.showMessageDialog(null, "Senha de acesso restrito incorreta!");
                    }
                }catch(Exception ex){
                    JOptionPane.showMessageDialog(null, ex.toString());
                }                                    
            }
        });
        
        final JMenuItem icon2 = new JMenuItem("Opções de Vídeo");
        // Unlike the new-shortcut item, the video options dialog opens with no password check.
        icon2.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                //instanciar classe
                Interface_Opcoes_Video view = new Interface_Opcoes_Video(null, true);
                view.setVisible(true);                
            }
        });
        
        //default html text
        Class_Componet_PopUP_Resize.Resizable(icon1);
        // Made opaque after the resize helper so the item fills its whole area with its own
        // background.
        icon1.setOpaque(true);
        //default html text
        Class_Componet_PopUP_Resize.Resizable(icon2);
        icon2.setOpaque(true);
        
        //add icones
        menu.add(Class_Opcoes_Ordenar_Atalho.Exibir());
        // The sorting submenu is added first, so it sits at the top above the two items.
        menu.add(icon1);
        menu.add(icon2);
        
        //editar layout
        menu.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
        // A white background and lowered etched border, the same styling the shortcut popup uses.
        menu.setBackground(Color.WHITE);     
        //marcar posicao
        menu.show(comp, x, y);
    }
    
}
