/*
 * Builds the "Interatividade" submenu with the same styling and popup placement as the other
 * menus, and returns it without adding any items.
 */
package briterio;

import desktop.Class_Main;

import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JMenu;
import javax.swing.border.EtchedBorder;

import static briterio.Barra_Ferramentas_Size.MENU_RECUO_X;
import static briterio.Barra_Ferramentas_Size.MENU_RECUO_Y;

public class Barra_Ferramentas_Interatividade {
    
    protected static Component Interatividade(){
        JMenu interatividade = new JMenu("Interatividade");
        interatividade.setIcon(new ImageIcon(Class_Main.class.getResource("/imagens/interatividade.png")));
        Class_Componet_PopUP_Resize.Resizable(interatividade);
        interatividade.setOpaque(true);
        // With the values in Barra_Ferramentas_Size, the popup opens 242 pixels right of the
        // menu's origin, which clears its fixed 240-pixel width, and 2 pixels above its top.
        interatividade.setMenuLocation(MENU_RECUO_X, MENU_RECUO_Y);
        interatividade.getPopupMenu().setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
        return interatividade;
    }
    
}
