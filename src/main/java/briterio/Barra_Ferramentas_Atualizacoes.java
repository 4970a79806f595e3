/*
 * Builds the Atualizações menu item. The item opens a PDF with the system's default application
 * and reports any failure both on standard error and in a message dialog.
 */
package briterio;

import desktop.Class_Main;

import java.awt.Component;
import java.awt.Desktop;
import java.io.File;

import javax.swing.ImageIcon;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;

public class Barra_Ferramentas_Atualizacoes {

    protected static Component Atualizacoes()
    {
        JMenuItem relatorios = new JMenuItem("Atualizações");
        relatorios.setIcon(new ImageIcon(Class_Main.class .getResource("/imagens/atualizacoes.png")));
        relatorios.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent ae) {
                try {
                    String nomeArquivo = "Atualizações IBRSOFT_OS";
                    // This is a relative path, so the PDF is looked up in the process's working
                    // directory.
                    File pdf = new File(nomeArquivo+".pdf");
                    try {
                        // Desktop.open throws if the file is missing, has no associated
                        // application or the platform does not support the action, and the inner
                        // catch reports each of these cases.
                        Desktop.getDesktop().open(pdf);

                    } catch (Exception ex) {
                        ex.printStackTrace();
                        JOptionPane.showMessageDialog(null,"Erro no Desktop: "+ ex);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    JOptionPane.showMessageDialog(null,"Erro ao Abrir Arquivo! "+ ex);

                    }
                }
            });

        Class_Componet_PopUP_Resize.Resizable(relatorios);
        relatorios.setOpaque(true);
        return relatorios;
    }
}
