/*
 * Opens a new cheque form already filled from a payable account when the shared button is clicked.
 * Before the click, other code must place the counterparty id and type, the date and the amount in
 * Class_Variaveis_Contas_Pagar; the listener copies them into the static fields of
 * Interface_Novo_Cheque, looks up the counterparty's id, name and document in CLIENTES or
 * FORNECEDORES, shows the window and clears the four values.
 */
package modulos;

import banco_de_dados.Class_Conexao;

import cheques.Interface_Novo_Cheque;

import desktop.Class_Centralize_JInternalFrame;
import desktop.Class_Main;

import java.beans.PropertyVetoException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;

import plugins.Class_Dinheiro_Document;

import variaveis.Class_Variaveis_Contas_Pagar;

/*--------------------------------------------------------
 * MODULO QUE FAZ A INTEGRAÇÃO DE CONTAS A PAGAR E
 * CHEQUES.
 -------------------------------------------------------*/
public class Class_Integracao_Contas_Pagas_Cheques {
    
    /*---------------------------------------------
     * INTEGRAÇÃO ENTRE CONTAS A PAGAR E CHEQUES
     --------------------------------------------*/
    protected static void JButton_Contas_Pagas_Cheques() {
        
        Class_Variaveis_Contas_Pagar.btn_lancar_cheque = new javax.swing.JButton();
        Class_Variaveis_Contas_Pagar.btn_lancar_cheque.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                
                try {
                    
                    JInternalFrame view = new Interface_Novo_Cheque();
                    Class_Centralize_JInternalFrame.CentralizaInternalFrame(view);
                    view.setTitle("Cadastro de Cheque");
                    Class_Main.desktop_2.add(view);
                    // setSelected can be vetoed with PropertyVetoException, which goes straight to
                    // the dialog at the end, so the window is never shown.
                    view.setSelected(true);
                    view.setFrameIcon(new javax.swing.ImageIcon(Class_Main.class.getResource("/imagens/cheques.png")));
                    
                    // TIPO DE OPERAÇÃO DO CHEQUE
                    Interface_Novo_Cheque.txt_cheque_operacao.setSelectedIndex(1);
                    
                    // DATA DE EMISSÃO DO CHEQUE
                    Interface_Novo_Cheque.txt_cheque_dt_emissao.setDate(Class_Variaveis_Contas_Pagar.cheque_data);
                    
                    // DATA DE PRÉ DATADO
                    Interface_Novo_Cheque.txt_cheque_pre_datado.setDate(Class_Variaveis_Contas_Pagar.cheque_data);
                    
                    // VALOR DO CHEQUE
                    Interface_Novo_Cheque.txt_cheque_valor.setDocument(new Class_Dinheiro_Document());
                    // setDocument comes first so the text passes through the
                    // Class_Dinheiro_Document; the amount is formatted with two decimals and
                    // stripped of every non-digit, so 1234.5 becomes "123450" whatever decimal
                    // mark the locale uses.
                    Interface_Novo_Cheque.txt_cheque_valor.setText(String.format("%.02f",Class_Variaveis_Contas_Pagar.cheque_valor).replaceAll("[^0-9]", ""));
                    
                    // RECEBER INFORMAÇÃO DO CLIENTE
                    String sql;
                    // Type "C" reads the client table and any other value reads suppliers; a null
                    // type throws NullPointerException here, which the catch below does not
                    // handle.
                    if (Class_Variaveis_Contas_Pagar.cheque_cliente_tipo.equals("C")) {
                        sql = "select CLIENTE_ID, CLIENTE_NOME, CLIENTE_DOCUMENTO from CLIENTES where CLIENTE_ID='"+Class_Variaveis_Contas_Pagar.cheque_cliente_id+"'";
                    } else {
                        sql = "select FORNECEDOR_ID, FORNECEDOR_NOME, FORNECEDOR_DOCUMENTO from FORNECEDORES where FORNECEDOR_ID='"+Class_Variaveis_Contas_Pagar.cheque_cliente_id+"'";
                    }
                    
                        // Chama Banco de Dados
                        try (Connection conn = Class_Conexao.GetConnection()) {
                            try (PreparedStatement Pstmt = conn.prepareStatement(sql)){
                                try (ResultSet rs = Pstmt.executeQuery()){
                                    // Only the first matching row is used; with none, the
                                    // counterparty fields are left untouched and the window still
                                    // opens.
                                    if (rs.next()) {
                                        Interface_Novo_Cheque.txt_cliente_id.setText(rs.getString(1));
                                        Interface_Novo_Cheque.txt_cliente_nome.setText(rs.getString(2));
                                        Interface_Novo_Cheque.txt_cliente_documento.setText(rs.getString(3));
                                        Interface_Novo_Cheque.txt_cliente_tipo.setText(Class_Variaveis_Contas_Pagar.cheque_cliente_tipo);
                                    }
                                }
                            }
                        }
                    
                    // Exibi Janela
                    view.setVisible(true);
                    
                    // NULAR VARIAVEIS
                    Class_Variaveis_Contas_Pagar.cheque_cliente_id = null;
                    // Cleared only after the window is shown; when an exception is caught, the
                    // four values stay set and the window, already added to the desktop, stays
                    // hidden.
                    Class_Variaveis_Contas_Pagar.cheque_cliente_tipo = null;
                    Class_Variaveis_Contas_Pagar.cheque_data = null;
                    Class_Variaveis_Contas_Pagar.cheque_valor = null;
                    
                } catch (PropertyVetoException | SQLException error) {
                    // Only a veto from setSelected and SQL errors from the lookup are reported
                    // here.
                    JOptionPane.showMessageDialog(null, error.toString());
                }
                
            }
        });
    }
}
