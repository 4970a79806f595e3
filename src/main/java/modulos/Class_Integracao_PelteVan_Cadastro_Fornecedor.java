/*
 * Gives the shared supplier-registration button a handler that opens a new supplier form as an
 * internal frame. The form is centred and selected on the main desktop and gets its own title and
 * icon. Any exception while building or showing the form is caught and shown in a message dialog,
 * not passed on from the click.
 */
package modulos;

import desktop.Class_Centralize_JInternalFrame;
import desktop.Class_Main;

import fornecedores.Interface_Novo_Fornecedor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;

import variaveis.Class_Variaveis_PelteVan;

public class Class_Integracao_PelteVan_Cadastro_Fornecedor {
    
    protected static void JButton_PelteVan_Cadastro_Fornecedor() {
        Class_Variaveis_PelteVan.btn_cadastro_fornecedor_pedido_compra = new JButton();
        Class_Variaveis_PelteVan.btn_cadastro_fornecedor_pedido_compra.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                try {
                    JInternalFrame view = new Interface_Novo_Fornecedor();
                    Class_Centralize_JInternalFrame.CentralizaInternalFrame(view);
                    view.setTitle("Cadastrar Novo Fornecedor");
                    Class_Main.desktop_2.add(view);
                    // Selecting can throw PropertyVetoException, which the broad catch below
                    // handles; in that case the frame is already on the desktop but is not made
                    // visible.
                    view.setSelected(true);
                    view.setFrameIcon(new ImageIcon(Class_Main.class.getResource("/imagens/fornecedores.png")));
                    view.setVisible(true);
                } catch (Exception e) {
                    JOptionPane.showMessageDialog(null, e.toString());
                }
            }

        });
    }

}
