/*
 * Builds and shows the right-click menu for a table label on the tables screen. The label's
 * component name is used as the voucher: it is read to look up the table status and handed to the
 * reservation or consumption dialog through that dialog's static VOUCHER field. The status decides
 * which of the two items appear. After either dialog's setVisible returns, the action clears the
 * highlight on every table label and puts focus back in the table search field.
 */
package comandas;

import analise_dados.Class_Save_Erros;
import banco_de_dados.Class_Conexao;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.sql.Connection;
import java.sql.SQLException;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.border.EtchedBorder;

public class Class_Opcoes_Mesa {
	protected void PopUP(Component comp, Component desktop, int x, int y){
		// The component must be a JLabel, or the cast throws ClassCastException before any menu is
		// built.
		JLabel label = (JLabel)comp;
		JPopupMenu menu = new JPopupMenu();
		JPopupMenu.Separator separator = new JPopupMenu.Separator();
        
		separator.setForeground(Color.WHITE);
		
        JMenuItem reservar = new JMenuItem("Reservar Mesa");
        reservar.addActionListener((ActionEvent ae) -> {
        	// The static VOUCHER is set before the dialog is constructed, so the dialog can read
        	// it while it builds.
        	Interface_Reserva.VOUCHER = label.getName();
        	Interface_Reserva view = new Interface_Reserva(null, true);
        	view.setVisible(true);
        	for (JLabel Label : Class_Exibe_Mesas.labels) {
        		Label.setBackground(Color.WHITE);
        	}
        	Interface_Comandas.txt_buscar_mesa.grabFocus();
        });
        
        JMenuItem iniciar = new JMenuItem("Iniciar Consumo");
        iniciar.addActionListener((ActionEvent ae) -> {
        	Interface_Consumo.VOUCHER = label.getName();
        	Interface_Consumo view = new Interface_Consumo(null, true);
        	view.setVisible(true);
        	for (JLabel Label : Class_Exibe_Mesas.labels) {
        		Label.setBackground(Color.WHITE);
        	}
        	Interface_Comandas.txt_buscar_mesa.grabFocus();
        });
        
        Class_Opcoes_Mesa.Resizable(reservar);
        Class_Opcoes_Mesa.Resizable(iniciar);
        
        reservar.setOpaque(true);
        iniciar.setOpaque(true);
        
        // If the status lookup throws, the error is only logged and status stays 0. In that case
        // both items are offered.
        Integer status = 0;
        try (Connection conn = Class_Conexao.GetConnection()) {
        	status = Class_Exibe_Mesas.Status(conn, label.getName());
        } catch (SQLException e) {
        	Class_Save_Erros.Save_Erros("COMANDAS", "CLASS_OPCOES_MESA", e.toString());
        }
        
        // Status 0 shows both items; status 1 shows neither, so the popup opens empty; any other
        // value shows only "Iniciar Consumo".
        if (status == 0) {
        	menu.add(reservar);
        }
        
        if (status != 1) {
        	menu.add(iniciar);
        }
        
        menu.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
        menu.setBackground(Color.WHITE);
        menu.show(desktop, x, y);
	}
	
	/**
	 * Gives a component a fixed 240x35 size by setting minimum, preferred and maximum to the same
	 * value, along with a 13-point Verdana font and a near-white background.
	 */
	public static void Resizable(Component comp){
    	comp.setFont(new Font("Verdana", Font.PLAIN, 13));
    	comp.setMaximumSize(new Dimension(240, 35));
		comp.setMinimumSize(new Dimension(240, 35));
		comp.setPreferredSize(new Dimension(240, 35));
		comp.setBackground(new Color(252, 252, 252));
    }
}
