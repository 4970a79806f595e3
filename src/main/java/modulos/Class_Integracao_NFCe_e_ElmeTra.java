/*
 * Wires the NFC-e update button so that a click refreshes the list of completed sales and, when a
 * cancellation was flagged, reports the outcome. Class_Variaveis_NFCe.CANCELAR_NFCE and VENDA_ID
 * are shared inputs set before the click, and the flag is cleared here after each handled click.
 */
package modulos;

import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JOptionPane;

import elmetra.Class_Cancelar_Venda;
import elmetra.Interface_Vendas_Realizadas;

import variaveis.Class_Variaveis;
import variaveis.Class_Variaveis_NFCe;

public class Class_Integracao_NFCe_e_ElmeTra {
    
    protected static void JButton_NFCe_ElmeTra(){
        
        Class_Variaveis_NFCe.btn_nfce_update = new JButton();
        Class_Variaveis_NFCe.btn_nfce_update.addActionListener(new ActionListener() {
            
            @Override
            public void actionPerformed(ActionEvent evt){
                try{

                    if(Class_Variaveis.ACESSO_NFCE){
                        
                        // Nothing happens while Interface_Vendas_Realizadas.Table is null, and in
                        // that case CANCELAR_NFCE stays set for a later click.
                        if(Interface_Vendas_Realizadas.Table != null){

                            if(Class_Variaveis_NFCe.CANCELAR_NFCE){

                                // With "S" the sale itself is also cancelled, and VENDA_ID is
                                // cleared and success shown only when Cancelar_Venda returns true.
                                // Any other value only reports the NFC-e as cancelled.
                                if(Class_Variaveis.CANCELAR_VENDA_NFCE.equals("S")){

                                    if(Class_Cancelar_Venda.Cancelar_Venda(Class_Variaveis_NFCe.VENDA_ID)){

                                        Class_Variaveis_NFCe.VENDA_ID = null;
                                        JOptionPane.showMessageDialog(null,"Venda cancelada com sucesso!");

                                    }

                                } else{

                                    JOptionPane.showMessageDialog(null,"NFC-e cancelada com sucesso!");

                                }

                            }

                            Class_Variaveis_NFCe.CANCELAR_NFCE = false;                    
                            Interface_Vendas_Realizadas.Get_Vendas_Realizadas();
                            
                        }

                    }
                    
                } catch(HeadlessException | NumberFormatException e){

                    JOptionPane.showMessageDialog(null, e.toString());

                }
            }
            
        });
        
    }
    
}
