/*
 * Creates the two shared buttons that the sale flow clicks to open the NFC-e issue dialog or the
 * NFC-e cancellation console for the current sale. Each listener passes venda_id through the
 * dialog's static VENDA_ID field and opens the dialog only when ACESSO_NFCE is true. It then
 * clears venda_id whether or not the dialog opened.
 */
package modulos;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class Class_Integracao_Vendas_e_NFCe {
    
    protected static void JButton_Vendas_NFCe() {
                        
        variaveis.Class_Variaveis_Vendas.btn_nfce_venda = new javax.swing.JButton();           
        variaveis.Class_Variaveis_Vendas.btn_nfce_venda.addActionListener(new ActionListener() {
        
            @Override
            public void actionPerformed(ActionEvent evt) {               
                try {
                    if (variaveis.Class_Variaveis.ACESSO_NFCE) {

                        nfce.Interface_NFCe.VENDA_ID = variaveis.Class_Variaveis_Vendas.venda_id;
                        nfce.Interface_NFCe view = new nfce.Interface_NFCe(null, true);
                        view.setVisible(true);

                    }

                    // The id is cleared even without NFC-e access, so every click consumes the
                    // current sale id.
                    variaveis.Class_Variaveis_Vendas.venda_id = null;
                    // Focus returns to product search only while Table_Venda is set, so a click
                    // made before the sales window exists leaves its fields alone.
                    if (vendas.Interface_Vendas.Table_Venda != null) {
                        vendas.Interface_Vendas.txt_produto_busca.grabFocus();
                    }
                } catch (Exception e) {
                    javax.swing.JOptionPane.showMessageDialog(null, e.toString());
                }
            }

        });

    }
    
    /**
     * Follows the same pattern for cancellation, but does not move focus afterwards.
     */
    protected static void JButton_Vendas_NFCe_Cancelar() {
                        
        variaveis.Class_Variaveis_Vendas.btn_cancelar_nfce_venda = new javax.swing.JButton();           
        variaveis.Class_Variaveis_Vendas.btn_cancelar_nfce_venda.addActionListener(new ActionListener() {
        
            @Override
            public void actionPerformed(ActionEvent evt) {               
                try {
                    if (variaveis.Class_Variaveis.ACESSO_NFCE) {

                        nfce.Interface_Console_Cancelamento_NFCe.VENDA_ID = variaveis.Class_Variaveis_Vendas.venda_id;
                        nfce.Interface_Console_Cancelamento_NFCe view = new nfce.Interface_Console_Cancelamento_NFCe(null, true);
                        view.setVisible(true);

                    }

                    variaveis.Class_Variaveis_Vendas.venda_id = null;
                } catch (Exception e) {
                    javax.swing.JOptionPane.showMessageDialog(null, e.toString());
                }
            }
        });

    }

}
