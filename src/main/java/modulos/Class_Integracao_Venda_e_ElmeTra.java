/*
 * Builds the sales screen's completed-sales button. Each click opens a new sales-history window,
 * centered on the sales screen's desktop and added there as selected and visible. Any exception
 * during these steps is saved to the error log under this module and class tag and then shown in a
 * dialog.
 */
package modulos;

import analise_dados.Class_Save_Erros;

import desktop.Class_Main;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JInternalFrame;

import personalizados.IbrOptionpane;

import elmetra.Interface_Vendas_Realizadas;

import variaveis.Class_Variaveis_Vendas;

import vendas.Interface_Vendas;

public class Class_Integracao_Venda_e_ElmeTra {
    
    protected static void JButton_Venda_e_ElmeTra(){

        /*Vendas realizadas*/
        Class_Variaveis_Vendas.btn_vendas_realizadas = new JButton();
        Class_Variaveis_Vendas.btn_vendas_realizadas.addActionListener(new ActionListener() {
            
            @Override
            public void actionPerformed(ActionEvent evt) {

                try{

                    // A new frame is created on every click, with no check for one already open.
                    JInternalFrame view = new Interface_Vendas_Realizadas();
                    Class_Centralize_Frame_Modulos.Centralize_Frame(view, Interface_Vendas.desktop);
                    view.setTitle("Vendas Realizadas");
                    Interface_Vendas.desktop.add(view);
                    // A PropertyVetoException from selection is caught by the broad handler below,
                    // together with any other failure.
                    view.setSelected(true);
                    view.setFrameIcon(new ImageIcon(Class_Main.class.getResource("/imagens/vendas.png")));
                    view.setVisible(true);

                } catch (Exception e) {
                    Class_Save_Erros.Save_Erros("MODULOS", "CLASS_INTEGRACAO_VENDA_E_ELMETRA", e.toString());
                    IbrOptionpane.Show(null, e.toString());
                }
                
            }
            
        });
    
    }
    
}
