/*
 * Builds the "Gráficos e Estatísticas" submenu. It is styled through Resizable and made opaque
 * like the other menus, its popup is placed at MENU_RECUO_X, MENU_RECUO_Y, and no items are added.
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

public class Barra_Ferramentas_Graficos {
    
    protected static Component Graficos(){
        JMenu graficos = new JMenu("Gráficos e Estatísticas");
        graficos.setIcon(new ImageIcon(Class_Main.class.getResource("/imagens/graficos.png")));
        Class_Componet_PopUP_Resize.Resizable(graficos);
        graficos.setOpaque(true);
        // With the values in Barra_Ferramentas_Size, the popup opens at (242, -2): just right of
        // the 240-pixel menu and 2 pixels above its top.
        graficos.setMenuLocation(MENU_RECUO_X, MENU_RECUO_Y);
        graficos.getPopupMenu().setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
        return graficos;
    }
    
}
