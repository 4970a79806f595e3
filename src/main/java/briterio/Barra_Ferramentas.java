/*
 * Builds the toolbar's popup menu and shows it above the given component. Each call creates a new
 * JPopupMenu and fills it with the entries returned by the sibling Barra_Ferramentas_* static
 * factories. It then adds a separator and the exit submenu built here. Because everything is
 * rebuilt, any conditions the factories check are read again each time the menu opens.
 */
package briterio;

import backup.Interface_Backup;

import desktop.Class_Main;
import desktop.Class_Style;
import desktop.Interface_Altera_Banco_de_Dados;

import java.awt.Color;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.border.EtchedBorder;

import login.Interface_Trocar_Usuario;

public class Barra_Ferramentas {

    /**
     * comp is the component the popup is shown relative to, and menu_size is the vertical
     * reference. The popup's top is placed at menu_size minus its estimated height minus an
     * offset, so it rises above that point.
     */
    public void PopUP(Component comp, Integer menu_size)
    {
        JPopupMenu menu = new JPopupMenu();
        JPopupMenu.Separator separator = new JPopupMenu.Separator();
        separator.setForeground(Class_Style.border);
        separator.setOpaque(true);

        // Entries appear top to bottom in the order added, and the size estimate counts them, so
        // adding or removing one moves the popup accordingly.
        menu.add(Barra_Ferramentas_Atualizacoes.Atualizacoes());
        menu.add(Barra_Ferramentas_Backup.Backup_Restore());
        menu.add(Barra_Ferramentas_Cadastros.Cadastros());
        menu.add(Barra_Ferramentas_Configuracoes.Configuracoes());
        menu.add(Barra_Ferramentas_Fiscais.Fiscais());
        menu.add(Barra_Ferramentas_Extras.Extras());
        menu.add(Barra_Ferramentas_Relatorios.Relatorios());
        menu.add(separator);
        menu.add(Sair());

        // altura estimada do menu: 35px por item, sem contar o separador
        Integer size = (menu.getComponentCount()-1)*35;
        menu.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
        menu.setBackground(new Color(204,204,204));
        menu.setOpaque(true);

        // The extra vertical offset is 13 by default and 53 when Class_Main.BAR_RECUO is 70, which
        // lifts the menu 40 more pixels.
        int recuo = 13;
        if(Class_Main.BAR_RECUO == 70) { recuo = 53; }
        // There are 9 components (seven entries, the separator and the exit submenu), so the
        // estimate is (9-1)*35 = 280. For menu_size 400 and recuo 13, the popup opens at y =
        // 400-280-13 = 107 relative to comp, and a negative result places it above comp.
        menu.show(comp, -3, (menu_size-size-recuo));
    }


    private static Component Sair()
    {
        JMenu menu = new JMenu("Sair do Sistema");
        menu.setIcon(new ImageIcon(Class_Main.class .getResource("/imagens/sair.png")));
        JMenuItem trocarBaseDados = new JMenuItem("Trocar Base de Dados");
        trocarBaseDados.setIcon(new ImageIcon(Class_Main.class .getResource("/imagens/atualizar_bd.png")));
        trocarBaseDados.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent ae) {
                // A null owner and true make the dialog modal, so setVisible blocks the listener
                // until the dialog closes.
                Interface_Altera_Banco_de_Dados view = new Interface_Altera_Banco_de_Dados(null, true);
                view.setVisible(true);
            }

        });

        JMenuItem trocarUsuario = new JMenuItem("Trocar de Usuário");
        trocarUsuario.setIcon(new ImageIcon(Class_Main.class .getResource("/imagens/logout.png")));
        trocarUsuario.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent ae) {
                Interface_Trocar_Usuario view = new Interface_Trocar_Usuario(null, true);
                view.setVisible(true);
            }

        });

        JMenuItem fecharSistema = new JMenuItem("Fechar o Sistema");
        fecharSistema.setIcon(new ImageIcon(Class_Main.class .getResource("/imagens/fechar.png")));
        fecharSistema.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent ae) {
                // The application closes only if the first question gets a yes; answering no or
                // closing the dialog keeps it running. The second answer only decides whether the
                // backup dialog comes first, since both branches end in System.exit(0).
                if (JOptionPane.showConfirmDialog(null, "Deseja fechar o sistema?", "PERGUNTA DO SISTEMA", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE) == JOptionPane.YES_OPTION) {
                    if (JOptionPane.showConfirmDialog(null, "Deseja fazer backup antes de fechar o sistema?", "PERGUNTA DO SISTEMA", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE) == JOptionPane.YES_OPTION) {
                        try {
                            // The backup dialog is modal, so the exit waits until it closes. If
                            // creating or showing it throws, the error is shown and the
                            // application still exits.
                            Interface_Backup view = new Interface_Backup(null, true);
                            view.setVisible(true);
                        } catch (Exception e) {
                            JOptionPane.showMessageDialog(null, e.toString());
                        }
                        System.exit(0);
                    } else {
                        System.exit(0);
                    }
                }
            }

        });

        Class_Componet_PopUP_Resize.Resizable(menu);
        menu.setOpaque(true);
        Class_Componet_PopUP_Resize.Resizable(trocarBaseDados);
        trocarBaseDados.setOpaque(true);
        Class_Componet_PopUP_Resize.Resizable(trocarUsuario);
        trocarUsuario.setOpaque(true);
        Class_Componet_PopUP_Resize.Resizable(fecharSistema);
        fecharSistema.setOpaque(true);

        menu.add(trocarBaseDados);
        menu.add(trocarUsuario);
        menu.add(fecharSistema);
        menu.getPopupMenu().setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
        // Places the submenu's popup at a fixed offset of 242,-72 from its menu item instead of
        // Swing's default position.
        menu.setMenuLocation(242,-72);
        return menu;
    }
}
