/*
 * Links a service order to accounts receivable and then to fiscal document emission, using two
 * hidden buttons that it creates and stores in shared static fields. The financial-launch listener
 * copies the order and sale ids into this class's fields and clears the shared ones. When
 * receivables access is on, it asks the database whether the order has a client and a payment form
 * flagged 'S' with a positive value. If the user accepts, a receivable form opens prefilled with
 * the client and the amount; otherwise the billing button is clicked at once. The billing listener
 * takes the saved ids and clicks the NFC-e or NF-e sale button and the NFS-e button, according to
 * the order's emission flags.
 */
package modulos;

import banco_de_dados.Class_Conexao;

import contas_receber.Interface_Nova_Conta_Receber;

import desktop.Class_Main;

import java.beans.PropertyVetoException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;

import variaveis.Class_Variaveis;
import variaveis.Class_Variaveis_Contas_Receber;
import variaveis.Class_Variaveis_Servicos;
import variaveis.Class_Variaveis_Vendas;

public class Class_Integracao_Servicos_Contas_Receber {
    
    // Ids kept until the billing step emits the pending fiscal documents
    private static Integer VENDA_ID = null;
    private static Integer OS_ID = null;
    
    
    /**
     * Creates btn_lancar_financeiro, so it must run before anything clicks that button.
     */
    protected static void JButton_Servicos_e_Contas_Receber(){
                
        Class_Variaveis_Servicos.btn_lancar_financeiro = new JButton();                
        Class_Variaveis_Servicos.btn_lancar_financeiro.addActionListener(new java.awt.event.ActionListener() {  
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {      
                try {
                                       
                    // Both ids are copied before Informacoes_Servico runs. The shared fields stay
                    // set during that call, whose queries read financeiro_os_id directly.
                    VENDA_ID = Class_Variaveis_Servicos.os_venda_id;
                    
                    OS_ID = Class_Variaveis_Servicos.financeiro_os_id;                                                            
                        
                    // Without receivables access nothing is queried and the billing button is not
                    // clicked here, so VENDA_ID and OS_ID stay set until a later billing click.
                    if(Class_Variaveis.ACESSO_CONTAS_RECEBER)                        
                        Informacoes_Servico();                    
                    
                    // Cleared after the lookup so the next launch starts without a leftover order;
                    // if Informacoes_Servico throws an unchecked exception, these two lines are
                    // skipped and the shared ids remain.
                    Class_Variaveis_Servicos.financeiro_os_id = null;
                
                    Class_Variaveis_Servicos.os_venda_id = null;                    
                                                            
                } catch (Exception e) {
                    JOptionPane.showMessageDialog(null, e.toString());
                }
            } 
        });        
    }
    
    
    /**
     * Returns true only when the receivable form was opened. Any false outcome (no client, no
     * flagged payment form, a non-positive value, or the user declining) clicks the billing
     * button. A SQLException or PropertyVetoException shows a message and skips that click.
     */
    private static boolean Informacoes_Servico(){
        
        boolean info = false;
        
        try {
            try (Connection conn = Class_Conexao.GetConnection();
                 PreparedStatement Pstmt = conn.prepareStatement("select OS_CLIENTE_ID from ORDEM_SERVICO where OS_ID='" + Class_Variaveis_Servicos.financeiro_os_id + "'");
                 ResultSet rs = Pstmt.executeQuery();) {            
                
                // An order with no row or a null client id is treated like one with nothing to
                // launch.
                if(rs.next() && rs.getString(1) != null){
                    
                    String cliente_id = rs.getString(1);                                    
                    
                    // Joins the order to its payment forms and keeps only those whose form has
                    // FORMA_PAG_LANC = 'S'. OS_VALOR comes from the order itself, so the first row
                    // carries the same value as any other.
                    try (PreparedStatement Pstmss = conn.prepareStatement("select " +
                                                                           "OS_VALOR " +
                                                                           "from ORDEM_SERVICO " +
                                                                           "inner join ORDEM_SERVICO_FORMAS_PAG on ORDEM_SERVICO.OS_ID = ORDEM_SERVICO_FORMAS_PAG.OS_ID " +
                                                                           "inner join FORMAS_PAGAMENTO on ORDEM_SERVICO_FORMAS_PAG.OS_FORMA_PAG = FORMAS_PAGAMENTO.FORMA_PAG_ID " +
                                                                           "where ORDEM_SERVICO_FORMAS_PAG.OS_ID='" + Class_Variaveis_Servicos.financeiro_os_id + "' " +
                                                                           "and FORMAS_PAGAMENTO.FORMA_PAG_LANC='S'");                
                            ResultSet rss = Pstmss.executeQuery();) {
                        // No matching payment form, or a total that is zero or negative, skips the
                        // question. Example: 150.0 asks the user, while 0.0 goes straight to
                        // billing.
                        if(rss.next() && rss.getDouble(1) > 0){
                            
                            int res = JOptionPane.showConfirmDialog(null, "Deseja lançar os valores do serviço no financeiro?", "PERGUNTA DO SISTEMA", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);                                        
                            // 0 is JOptionPane.YES_OPTION; answering No or closing the dialog
                            // leaves info false.
                            if(res == 0){
                            
                                // The receivable form's static ids are assigned before the frame
                                // is constructed.
                                Interface_Nova_Conta_Receber.OS_ID = Class_Variaveis_Servicos.financeiro_os_id;                        
                                Interface_Nova_Conta_Receber.VENDA_ID = Class_Variaveis_Servicos.os_venda_id;                        

                                JInternalFrame view = new Interface_Nova_Conta_Receber();
                                view.setTitle("Nova Conta a Receber");
                                view.setFrameIcon(new javax.swing.ImageIcon(Class_Main.class.getResource("/imagens/financeiro.png")));
                                Class_Centralize_Frame_Modulos.Centralize_Frame(view, Class_Main.desktop_2);
                                Class_Main.desktop_2.add(view);                        
                                view.setSelected(true);

                                // Client and amount are pushed after the frame is on the desktop;
                                // the amount is the same OS_VALOR tested above.
                                Interface_Nova_Conta_Receber.Seta_Devedor("C", cliente_id);   
                                Interface_Nova_Conta_Receber.Seta_Valor_Divida(rss.getDouble(1));

                                // Set before the frame is shown so that the immediate billing
                                // click below is skipped.
                                info = true;

                                view.setVisible(true);
                                
                            }
                        }
                    }
                }
            }
            
            if(!info)
                Class_Variaveis_Contas_Receber.btn_faturou_os.doClick();
            
        } catch (SQLException | PropertyVetoException e) {
            JOptionPane.showMessageDialog(null, e.toString());
        }
        
        return info;
    }
    
    
    /**
     * Creates btn_faturou_os. Its listener takes the ids saved by the launch listener, so a second
     * click without a new launch emits nothing.
     */
    protected static void JButton_Faturou_Servicos(){
        
        Class_Variaveis_Contas_Receber.btn_faturou_os = new JButton();
        Class_Variaveis_Contas_Receber.btn_faturou_os.addActionListener(new java.awt.event.ActionListener() {  
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {      
                try {
                                        
                    Integer venda_id = VENDA_ID;
                    
                    Integer os_id = OS_ID;
                    
                    // Clearing the ids before any click means a re-entrant click of this button
                    // from the emission handlers finds no ids.
                    VENDA_ID = null;
                    
                    OS_ID = null;
                    
                    if(venda_id != null){
                        // NFC-e takes precedence: when both flags are true, only the NFC-e is
                        // requested and OS_EMITE_NFE stays true.
                        if(Class_Variaveis_Servicos.OS_EMITE_NFCE){
                            
                            // Each flag is reset before its click, so each setting triggers one
                            // request.
                            Class_Variaveis_Servicos.OS_EMITE_NFCE = false;
                                
                            Class_Variaveis_Vendas.venda_id = venda_id;
                            
                            Class_Variaveis_Vendas.btn_nfce_venda.doClick();
                                                                        
                        }else if(Class_Variaveis_Servicos.OS_EMITE_NFE){                                

                            Class_Variaveis_Servicos.OS_EMITE_NFE = false;                    

                            Class_Variaveis_Vendas.venda_id = venda_id;
                            
                            Class_Variaveis_Vendas.btn_nfe_venda.doClick();
                            
                        }                                                
                    }
                    
                    // NFS-e does not depend on the sale document, so one click can request a sale
                    // note and an NFS-e for the same order.
                    if(os_id != null && Class_Variaveis_Servicos.OS_EMITE_NFSE){
                        
                        Class_Variaveis_Servicos.OS_EMITE_NFSE = false;
                        
                        Class_Variaveis_Servicos.Servico_ID = os_id;
                        
                        Class_Variaveis_Servicos.btn_emitir_nfse.doClick();
                        
                    }
                    
                    
                } catch (Exception e) {
                    JOptionPane.showMessageDialog(null, e.toString());
                }
            } 
        });
        
    }
    
}
