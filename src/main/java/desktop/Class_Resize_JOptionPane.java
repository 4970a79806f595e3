/*
 * Sets global Swing defaults so option-pane dialogs get a light gray background, Verdana 14 for
 * messages and text fields, Verdana 12 buttons, and right-aligned buttons; only dialogs created
 * after this call pick them up.
 */
package desktop;

import javax.swing.SwingConstants;
import javax.swing.UIManager;

public class Class_Resize_JOptionPane {
    
    //redimensionar
    protected static void Resize_JOptionPane(){
                /*Tamaño de la Letra del JOptionPane*/
                UIManager.put("OptionPane.background",  new javax.swing.plaf.ColorUIResource(245, 245, 245));
                // Panel.background is global, so every JPanel created afterwards gets this gray
                // too, not only the ones inside option panes.
                UIManager.put("Panel.background",       new javax.swing.plaf.ColorUIResource(245, 245, 245));
                
                UIManager.put("TextField.font",         new javax.swing.plaf.FontUIResource(new java.awt.Font("Verdana", java.awt.Font.PLAIN, 14)));
                UIManager.put("OptionPane.messageFont", new javax.swing.plaf.FontUIResource(new java.awt.Font("Verdana", java.awt.Font.PLAIN, 14)));
                // Buttons use a smaller size, 12, than the 14 used for message and text-field
                // fonts.
                UIManager.put("OptionPane.buttonFont",  new javax.swing.plaf.FontUIResource(new java.awt.Font("Verdana", java.awt.Font.PLAIN, 12)));  
                /*botones alineados a la derecha*/
                UIManager.getDefaults().put("OptionPane.buttonOrientation", SwingConstants.RIGHT);
    }
    
}
