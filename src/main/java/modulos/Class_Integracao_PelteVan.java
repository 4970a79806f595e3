/*
 * Creates the two purchase-order buttons stored in Class_Variaveis_PelteVan. One opens
 * Interface_Edita_Pedido_Compra for the id held in pedido_compra_id; the other opens
 * Interface_Novo_Pedido_Compra. Both follow the same steps: construct, centre, title, add to
 * Class_Main.desktop_2, select, set the icon and show. The edit path needs pedido_compra_id to be
 * set before the click and clears it afterwards.
 */
package modulos;

import desktop.Class_Centralize_JInternalFrame;
import desktop.Class_Main;

import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyVetoException;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;

import peltevan.Interface_Edita_Pedido_Compra;
import peltevan.Interface_Novo_Pedido_Compra;

import variaveis.Class_Variaveis_PelteVan;

public class Class_Integracao_PelteVan {
    
    protected static void JButton_Editar_PelteVan() {
        
        // Replaces any button previously stored in btn_editar_pedido_compras.
        Class_Variaveis_PelteVan.btn_editar_pedido_compras = new JButton();

        Class_Variaveis_PelteVan.btn_editar_pedido_compras.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                try {

                    // Copied onto the frame's static field before the frame is constructed, so the
                    // id is already present during construction.
                    Interface_Edita_Pedido_Compra.PEDIDO_COMPRA_ID = Class_Variaveis_PelteVan.pedido_compra_id;

                    JInternalFrame view = new Interface_Edita_Pedido_Compra();

                    Class_Centralize_JInternalFrame.CentralizaInternalFrame(view);

                    view.setTitle("Editar Pedido de Compra");
                    Class_Main.desktop_2.add(view);
                    view.setSelected(true);
                    view.setFrameIcon(new ImageIcon(Class_Main.class.getResource("/imagens/pedido_compras.png")));

                    view.setVisible(true);

                    // Reset only after the frame has been shown. If setSelected throws, control
                    // skips to the catch and the id stays set.
                    Class_Variaveis_PelteVan.pedido_compra_id = null;

                } catch (PropertyVetoException | HeadlessException e) {
                    // Only PropertyVetoException and HeadlessException are caught; other runtime
                    // exceptions reach Swing's event thread.
                    JOptionPane.showMessageDialog(null, e.toString());
                }
            }
        });
        
    }
    
    protected static void JButton_Novo_PelteVan() {
        
        // Unlike the edit button, no id is passed and no shared field is cleared.
        Class_Variaveis_PelteVan.btn_novo_pedido_compras = new JButton();

        Class_Variaveis_PelteVan.btn_novo_pedido_compras.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                try {

                    // A new frame is built on each click, so repeated clicks open several.
                    JInternalFrame view = new Interface_Novo_Pedido_Compra();

                    Class_Centralize_JInternalFrame.CentralizaInternalFrame(view);

                    view.setTitle("Novo Pedido de Compra");
                    Class_Main.desktop_2.add(view);
                    view.setSelected(true);
                    view.setFrameIcon(new ImageIcon(Class_Main.class.getResource("/imagens/pedido_compras.png")));

                    view.setVisible(true);

                } catch (PropertyVetoException | HeadlessException e) {
                    JOptionPane.showMessageDialog(null, e.toString());
                }
            }
        });
        
    }
    
}
