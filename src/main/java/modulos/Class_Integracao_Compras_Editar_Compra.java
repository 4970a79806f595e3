/*
 * Gives the purchases screen a button that opens the edit-purchase frame for the purchase whose id
 * is held in Class_Variaveis_Compras.compra_id. It loads that purchase's data through
 * Class_Get_Compra and then clears the id.
 */
package modulos;

import miveria.Class_Get_Compra;
import miveria.Interface_Editar_Compra;

import desktop.Class_Centralize_JInternalFrame;
import desktop.Class_Main;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyVetoException;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;

import variaveis.Class_Variaveis_Compras;

public class Class_Integracao_Compras_Editar_Compra {
    
    protected static void JButton_CCompras_Editar_Compra(){
        Class_Variaveis_Compras.btn_editar_compra = new JButton();     
        Class_Variaveis_Compras.btn_editar_compra.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                try{
                    // The edit frame is built before GetData runs, so the data load happens with
                    // the frame already created.
                    JInternalFrame view = new Interface_Editar_Compra();
                    Class_Get_Compra.GetData(Class_Variaveis_Compras.compra_id);
                    Class_Centralize_JInternalFrame.CentralizaInternalFrame(view);
                    view.setTitle("Editar Compra");
                    Class_Main.desktop_2.add(view);
                    view.setSelected(true);            
                    view.setFrameIcon(new ImageIcon(Class_Main.class.getResource("/imagens/compras.png")));
                    view.setVisible(true);            
                    // The id is cleared only after the frame is shown; if setSelected vetoes, the
                    // catch runs and compra_id keeps its value. Other exceptions are not caught
                    // here.
                    Class_Variaveis_Compras.compra_id = null;         
                }catch(PropertyVetoException e){
                    JOptionPane.showMessageDialog(null, e.toString());
                }
            }
        });
    }
    
}
