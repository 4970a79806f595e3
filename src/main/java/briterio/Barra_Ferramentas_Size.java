/*
 * Pixel offsets that the menu builders pass to setMenuLocation; the fields are static and not
 * final.
 */
package briterio;

public class Barra_Ferramentas_Size {
    
    protected static Integer MENU_RECUO_X = 242;
    protected static Integer MENU_RECUO_Y = -2;
    protected static Integer SUBMENU_RECUO_X = 242;
    protected static Integer SUBMENU_RECUO_Y = -3;
    
}
