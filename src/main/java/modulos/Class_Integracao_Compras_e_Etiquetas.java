/*
 * Creates the purchase module's button that opens the label printing form for the bought products.
 * When the print-labels setting is "S" and the user confirms, the purchase's product and quantity
 * lists are handed to the form's static lists before the form is built and shown.
 */
package modulos;

import desktop.Class_Centralize_JInternalFrame;
import desktop.Class_Main;

import etiquetas.Interface_Emitir_Etiquetas;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyVetoException;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;

import variaveis.Class_Variaveis;
import variaveis.Class_Variaveis_Compras;

public class Class_Integracao_Compras_e_Etiquetas {
	
	protected static void JButton_Compras_e_Etiquetas() {
		
		 /**
		 * Integração com o Módulo de Compras:   *** BOTÃO ETIQUETAS **** 
		 */
		Class_Variaveis_Compras.btn_gerar_etiquetas = new JButton();
		Class_Variaveis_Compras.btn_gerar_etiquetas.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent evt) {
			
				try {
					
				// Only the exact value "S" enables printing, and any other value makes the click
				// do nothing.
				if(Class_Variaveis.IMPRIME_ETIQUETA_COMPRA.equals("S")) { 
					
					if (JOptionPane.showConfirmDialog(null, "Deseja imprimir as etiquetas?", 
							"PERGUNTA DO SISTEMA", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE) == JOptionPane.YES_OPTION) {
						
						// This is plain reference assignment, so the form sees the same list
						// objects the purchase filled, not copies.
						Interface_Emitir_Etiquetas.List_Etiquetas = Class_Variaveis_Compras.List_Produtos_Etiquetas;
						Interface_Emitir_Etiquetas.List_Etiquetas_Qnt = Class_Variaveis_Compras.List_Produtos_Qnt_Etiquetas;
							
					    JInternalFrame view = new Interface_Emitir_Etiquetas();
						Class_Centralize_JInternalFrame.CentralizaInternalFrame(view);
					    view.setTitle("Impressão de Etiquetas");
					    Class_Main.desktop_2.add(view);  
					    view.setSelected(true);
					    view.setFrameIcon(new ImageIcon(Class_Main.class.getResource("/imagens/vendas.png")));
					    view.setVisible(true);
						
					
					}
					
				}
				
				
				} catch (PropertyVetoException e) {
					// setSelected can veto selection, and that is the only exception caught here;
					// nothing is cleared afterwards.
					JOptionPane.showMessageDialog(null, e.toString());
				}
				
			}
		});
		
	}

}
