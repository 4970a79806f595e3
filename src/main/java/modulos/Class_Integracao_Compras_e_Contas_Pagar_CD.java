/*
 * Creates the purchase module's button that opens the accounts payable entry form, prefilled from
 * a purchase. The button lives in a shared static field. Its click reads the supplier and amount
 * that must already be stored in Class_Variaveis_Compras, then clears both.
 */
package modulos;

import contas_pagar.Interface_Nova_Conta_Pagar;

import desktop.Class_Main;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;

import variaveis.Class_Variaveis;
import variaveis.Class_Variaveis_Compras;

public class Class_Integracao_Compras_e_Contas_Pagar_CD {
	
	protected static void JButton_Compras_Contas_Pagar_CD() {
		
		 /**
		 * Integração com o Módulo de Compras:   *** BOTÃO LANÇAR CONTAS A PAGAR **** 
		 */
		Class_Variaveis_Compras.btn_lancar_contas_pagar_CD = new JButton();
		// Each call swaps in a new button that has only this listener.
		Class_Variaveis_Compras.btn_lancar_contas_pagar_CD.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent evt) {
				
				try {
					 
					// If payables access is off, or the user answers No, no form opens, but the
					// supplier and amount are still cleared below.
					if (Class_Variaveis.ACESSO_CONTAS_PAGAR == true) {
						  
						if (JOptionPane.showConfirmDialog(null, "Deseja lançar essa compra nas Contas a Pagar?", 
										"PERGUNTA DO SISTEMA", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE) == JOptionPane.YES_OPTION) {
							
							JInternalFrame view = new Interface_Nova_Conta_Pagar();
								      view.setTitle("Lançar Conta a Pagar");
								      view.setFrameIcon(new ImageIcon(Class_Main.class.getResource("/imagens/financeiro.png")));
							
							Class_Centralize_Frame_Modulos.Centralize_Frame(view, Class_Main.desktop_2);
							
						 Class_Main.desktop_2.add(view);  
						 view.setSelected(true);
						 
						 view.setVisible(true);
					
						 // Credor type "F" is passed with the supplier turned to text, and the
						 // static setters fill the form only after it has been shown.
						 Interface_Nova_Conta_Pagar.Seta_Credor("F", String.valueOf(Class_Variaveis_Compras.lancar_contas_pagar_CD_fornecedor));
						 
						 Interface_Nova_Conta_Pagar.Seta_Valor_Divida(Class_Variaveis_Compras.lancar_contas_pagar_CD_valor);
						 
						 Interface_Nova_Conta_Pagar.txt_divida_parcelas.grabFocus();
						}
						
					}
					
					// Limpa variáveis:
					Class_Variaveis_Compras.lancar_contas_pagar_CD_fornecedor = null;
					Class_Variaveis_Compras.lancar_contas_pagar_CD_valor = null;
						
					
				} catch (Exception e) {
					// An exception here skips the clearing above, so the old supplier and amount
					// stay for the next click.
					JOptionPane.showMessageDialog(null, e.toString());
				}
				
			}
		});
		
		
	}
	
}
