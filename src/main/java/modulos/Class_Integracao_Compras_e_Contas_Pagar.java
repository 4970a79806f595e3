/*
 * Links purchases to accounts payable. When payables access is on, the button action looks up the
 * selected purchase's supplier and invoice value. After the user confirms, it opens a new payable
 * frame prefilled with the supplier as creditor, the invoice value as the debt, and one
 * installment row per duplicate recorded on the purchases screen. The purchase id travels through
 * the static Class_Variaveis_Compras.compra_id, which the button clears after each normal press,
 * and through Interface_Nova_Conta_Pagar.COMPRA_ID.
 */
package modulos;

import banco_de_dados.Class_Conexao;

import compras.Interface_Compras;

import contas_pagar.Interface_Nova_Conta_Pagar;

import desktop.Class_Main;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyVetoException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.table.DefaultTableModel;

import variaveis.Class_Variaveis;
import variaveis.Class_Variaveis_Compras;

public class Class_Integracao_Compras_e_Contas_Pagar {
    
    /**
     * Creates the launch-payables button; compra_id must be set before it is clicked.
     */
    protected static void JButton_Compras_Contas_Pagar(){
        Class_Variaveis_Compras.btn_lancar_contas_pagar = new JButton();
        Class_Variaveis_Compras.btn_lancar_contas_pagar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                try{
                    if(Class_Variaveis.ACESSO_CONTAS_PAGAR){
                        Informacoes_Compra();
                    }      
                    // Cleared on each press that returns normally, including when access is
                    // denied, so a second click needs the id set again.
                    Class_Variaveis_Compras.compra_id = null;
                }catch(Exception e){
                    JOptionPane.showMessageDialog(null, e.toString());
                }
            }
        });
    }
    
    /**
     * Runs both lookups on one connection, the second nested inside the first's open result set;
     * SQL and veto exceptions end in a dialog, and the returned flag stays false on every path.
     */
    private static boolean Informacoes_Compra(){
        boolean info=false;
        
        try (Connection conn = Class_Conexao.GetConnection()){
            try (PreparedStatement Pstmt = conn.prepareStatement("select COMPRA_FORNECEDOR from COMPRAS where COMPRA_ID=?")){
                Pstmt.setString(1, String.valueOf(Class_Variaveis_Compras.compra_id));
                try (ResultSet rs = Pstmt.executeQuery()) {
                    
                    // A missing purchase row or a null supplier ends the method silently, with no
                    // prompt.
                    if(rs.next() && rs.getString(1) != null){
                        String fornecedor_id = rs.getString(1);
                        
                        try (PreparedStatement Pstmss = conn.prepareStatement("select COMPRA_VALOR_NOTA from COMPRAS where COMPRA_ID=?")){
                            Pstmss.setString(1, String.valueOf(Class_Variaveis_Compras.compra_id));
                            try (ResultSet rss = Pstmss.executeQuery()) {
                                if(rss.next()){
                                    // Zero or negative invoice values skip the prompt, so no
                                    // payable is offered.
                                    if(rss.getDouble(1) > 0){
                                        if(JOptionPane.showConfirmDialog(null, "Deseja lançar essa compra nas Contas a Pagar?","PERGUNTA DO SISTEMA",JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE) == JOptionPane.YES_OPTION){                                            
                                            
                                            // The purchase id is placed on the payable screen
                                            // before that frame is constructed.
                                            Interface_Nova_Conta_Pagar.COMPRA_ID = Class_Variaveis_Compras.compra_id;
                                            
                                            JInternalFrame view = new Interface_Nova_Conta_Pagar();
                                            view.setTitle("Lançar Conta a Pagar");
                                            view.setFrameIcon(new ImageIcon(Class_Main.class.getResource("/imagens/financeiro.png")));
                                            Class_Centralize_Frame_Modulos.Centralize_Frame(view,Class_Main.desktop_2);
                                            Class_Main.desktop_2.add(view);
                                            view.setSelected(true);            
                                            view.setVisible(true);
                                            
                                            // Creditor type "F" and the supplier id are set after
                                            // the frame is visible, followed by the invoice value
                                            // as the debt total.
                                            Interface_Nova_Conta_Pagar.Seta_Credor("F", fornecedor_id);
                                            Interface_Nova_Conta_Pagar.Seta_Valor_Divida(rss.getDouble(1));
                                            
                                            // With no duplicates the table stays empty and the
                                            // buttons keep the state the new frame gave them.
                                            if(Interface_Compras.DUPLICATA_NUMERO.size() > 0){
                                                
                                                // DUPLICATA_VENCIMENTO and DUPLICATA_VALOR are read
                                                // at the same index as DUPLICATA_NUMERO, so the
                                                // three lists must be parallel and at least as long.
                                                for(int i=0; i < Interface_Compras.DUPLICATA_NUMERO.size(); i++){
                                                    DefaultTableModel table = (DefaultTableModel) Interface_Nova_Conta_Pagar.tabela_parcelas.getModel();
                                                    // Each row holds the installment number from 1, the
                                                    // due date, "0.00" with any comma turned into a dot,
                                                    // 1, the duplicate value, the duplicate number and
                                                    // an empty last column. With two duplicates, the
                                                    // rows are numbered 1 and 2.
                                                    table.addRow(new Object[]{
                                                       (i+1),
                                                       Interface_Compras.DUPLICATA_VENCIMENTO.get(i),
                                                       String.format("%.02f", 0D).replace(",", "."),
                                                       1,          
                                                       Interface_Compras.DUPLICATA_VALOR.get(i),
                                                       Interface_Compras.DUPLICATA_NUMERO.get(i),
                                                       ""                                                          
                                                    });
                                                
                                                }
                                                
                                                // The installments already come from the duplicates,
                                                // so generating them is disabled and saving is
                                                // enabled.
                                                Interface_Nova_Conta_Pagar.btn_gera_parcela.setEnabled(false);
                                                Interface_Nova_Conta_Pagar.btn_save_dividas.setEnabled(true);
                                                
                                            }
                                            
                                            // Focus lands on the installments field whether or not
                                            // rows were added.
                                            Interface_Nova_Conta_Pagar.txt_divida_parcelas.grabFocus();
                                            
                                        }
                                    }
                                }
                            }
                        }
                        
                    }
                    
                }
            }
            
            
        }catch(SQLException | PropertyVetoException e){
            JOptionPane.showMessageDialog(null, e.toString());
        }
        
        return info;
    }
    
    
}
