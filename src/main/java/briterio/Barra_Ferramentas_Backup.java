/*
 * Builds the Backup e Restauração submenu, with three items that each open a modal dialog from the
 * backup package and show any exception as a message. Which items get added depends on the global
 * values in Class_Variaveis, read when the submenu is built. Barra_Ferramentas calls this on every
 * popup, so changes to those values show up the next time the menu opens.
 */
package briterio;

import backup.Interface_Backup;
import backup.Interface_Backup_Automatico;
import backup.Interface_Restore;

import desktop.Class_Main;

import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.border.EtchedBorder;

import variaveis.Class_Variaveis;

public class Barra_Ferramentas_Backup {

    protected static Component Backup_Restore()
    {
        JMenu menu = new JMenu("Backup e Restauração");
        menu.setIcon(new ImageIcon(Class_Main.class .getResource("/imagens/backup.png")));
        JMenuItem backup = new JMenuItem("Backup de Dados");
        backup.setIcon(new ImageIcon(Class_Main.class .getResource("/imagens/sys_backup.png")));
        backup.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent ae) {
                try {
                    // This is a modal dialog with no owner, so setVisible returns only once it
                    // closes. A failure while building or showing it is reported rather than
                    // propagating out of the listener.
                    Interface_Backup view = new Interface_Backup(null, true);
                    view.setVisible(true);
                } catch (Exception e) {
                    JOptionPane.showMessageDialog(null, e.toString());
                }
            }
        });

        JMenuItem restore = new JMenuItem("Restauração de Dados");
        restore.setIcon(new ImageIcon(Class_Main.class .getResource("/imagens/restore.png")));
        restore.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent ae) {
                try {
                    Interface_Restore view = new Interface_Restore(null, true);
                    view.setVisible(true);
                } catch (Exception e) {
                    JOptionPane.showMessageDialog(null, e.toString());
                }
            }
        });

        JMenuItem automatico = new JMenuItem("Backup Automático");
        automatico.setIcon(new ImageIcon(Class_Main.class .getResource("/imagens/backup_automatico.png")));
        automatico.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent ae) {
                try {
                    Interface_Backup_Automatico view = new Interface_Backup_Automatico(null, true);
                    view.setVisible(true);
                } catch (Exception e) {
                    JOptionPane.showMessageDialog(null, e.toString());
                }
            }
        });

        // All three items are styled and given listeners, even when the checks below leave them
        // out of the submenu.
        Class_Componet_PopUP_Resize.Resizable(menu);
        menu.setOpaque(true);
        Class_Componet_PopUP_Resize.Resizable(backup);
        backup.setOpaque(true);
        Class_Componet_PopUP_Resize.Resizable(restore);
        restore.setOpaque(true);
        Class_Componet_PopUP_Resize.Resizable(automatico);
        automatico.setOpaque(true);

        menu.add(backup);
        // restauração só para o usuário de id 1
        if(Class_Variaveis.USER_ID == 1) menu.add(restore);
        // Automatic backup is listed only when BACKUP_NUVEM is true. So for a user other than id 1
        // with this flag false, the submenu holds just the backup item.
        if(Class_Variaveis.BACKUP_NUVEM) menu.add(automatico);
        // The submenu's offset comes from the shared constants in Barra_Ferramentas_Size, unlike
        // the fixed numbers used for the exit submenu.
        menu.setMenuLocation(Barra_Ferramentas_Size.MENU_RECUO_X, Barra_Ferramentas_Size.MENU_RECUO_Y);
        menu.getPopupMenu().setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
        return menu;
    }
}
