/*
 * Gives any menu or item one shared look: 13-point plain Verdana, a size fixed at 240 by 35 pixels
 * through equal minimum, maximum and preferred sizes, and a near-white background.
 */
package briterio;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;

public class Class_Componet_PopUP_Resize {
    
    public static void Resizable(Component comp){
        comp.setFont(new Font("Verdana", Font.PLAIN, 13));
        comp.setMaximumSize(new Dimension(240, 35));
        comp.setMinimumSize(new Dimension(240, 35));
        comp.setPreferredSize(new Dimension(240, 35));
        comp.setBackground(new Color(252, 252, 252));
    }
    
}
