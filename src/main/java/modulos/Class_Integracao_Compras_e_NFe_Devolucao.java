package modulos;

import desktop.Class_Main;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;

import nfe.Class_NFe_Integracao_Devolucao_Compra;
import nfe.Interface_NFe;

import variaveis.Class_Variaveis;
import variaveis.Class_Variaveis_Compras;

public class Class_Integracao_Compras_e_NFe_Devolucao {

	/**
	 * Creates the NF-e devolução button; the compra screen must set compra_id before the click.
	 */
	protected static void JButton_Compras_NFe_Devolucao() {
		
	  /**
	   * Integração entre o Software Administrativo e o Emissor de NF-e.
	   * Botão para emitir NF-e de devolução.
	   */
		
		Class_Variaveis_Compras.btn_nfe_devolucao_compra = new JButton();		
		Class_Variaveis_Compras.btn_nfe_devolucao_compra.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent evt) {
				
				try {
					
					if (Class_Variaveis.ACESSO_NFE == true) {
						
						JInternalFrame view = new Interface_NFe();
							view.setTitle("Emissor de Nota Fiscal Eletrônica (NF-e)");
							view.setFrameIcon(new ImageIcon(Class_Main.class.getResource("/imagens/nfe.png")));
						
						Class_Centralize_Frame_Modulos.Centralize_Frame(view, Class_Main.desktop_2);

						Class_Main.desktop_2.add(view); 
						view.setSelected(true);
					
						// The NF-e screen is shown before the destinatário and produtos are loaded
						// into it, and shown again after loading.
						view.setVisible(true);	// Chama a Interface NFe de dentro do sistema Admin.
					
						// Chama a classe NFe_Integracao_Devolucao_Compra para passar os dados do 
						// Destinatário para a NF Devolução:
						
						Class_NFe_Integracao_Devolucao_Compra.Devolucao_Destinatario(Class_Variaveis_Compras.compra_id);
					
						// Chama a classe NFe_Integracao_Devolucao_Compra para passar os dados dos Produtos para a NF Devolução:
						
						Class_NFe_Integracao_Devolucao_Compra.Devolucao_Produtos(Class_Variaveis_Compras.compra_id);
						
						view.setVisible(true);
					
					}
					
					// compra_id is cleared even without NF-e access or after a load failure is not
					// reached; on an exception it stays set.
					Class_Variaveis_Compras.compra_id = null;
					
				} catch(Exception e) {
					JOptionPane.showMessageDialog(null, e.toString());
				}
							
		  }
	 });
		
	}
	
}
