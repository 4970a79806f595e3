/*
 * Builds a single menu item, not a submenu, that opens the reports frame on desktop_2. It uses the
 * same sequence as the fiscal items: centralise, title, add, select, set icon, then show.
 */
package briterio;

import desktop.Class_Centralize_JInternalFrame;
import desktop.Class_Main;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyVetoException;

import javax.swing.ImageIcon;
import javax.swing.JInternalFrame;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;

import relatorios.Interface_Relatorios;

import static desktop.Class_Main.desktop_2;

public class Barra_Ferramentas_Relatorios {
    
    /**
     * Each call returns a new item with its own listener. No access flag is checked here, either
     * when building the item or when it is clicked.
     */
    protected static Component Relatorios(){
        JMenuItem relatorios = new JMenuItem("Relatórios");
        relatorios.setIcon(new ImageIcon(Class_Main.class.getResource("/imagens/relatorios.png")));
        relatorios.addActionListener(new ActionListener(){            
            @Override
            public void actionPerformed(ActionEvent ae) {
                try {
                    JInternalFrame internal = new Interface_Relatorios();
                    Class_Centralize_JInternalFrame.CentralizaInternalFrame(internal);
                    internal.setTitle("Relatórios");
                    desktop_2.add(internal);
                    internal.setSelected(true);
                    internal.setFrameIcon(new ImageIcon(Class_Main.class.getResource("/imagens/relatorios.png")));
                    internal.setVisible(true);
                } catch (PropertyVetoException e) {
                    JOptionPane.showMessageDialog(null, e.toString());
                }
            }
        });
        Class_Componet_PopUP_Resize.Resizable(relatorios);
        relatorios.setOpaque(true);
        return relatorios;
    }
    
}
