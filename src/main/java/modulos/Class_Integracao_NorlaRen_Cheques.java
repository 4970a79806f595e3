/*
 * Wires the receivables button that opens a prefilled cheque registration window. The caller
 * leaves the counterpart ID and type, the cheque date and the amount in static fields of
 * Class_Variaveis_Contas_Receber. The handler copies these into Interface_Novo_Cheque, looks up
 * the counterpart's ID, name and document, shows the window and then clears those four fields. The
 * type chooses the table: "C" reads CLIENTES, and anything else reads FORNECEDORES.
 */
package modulos;

import banco_de_dados.Class_Conexao;

import cheques.Interface_Novo_Cheque;

import desktop.Class_Centralize_JInternalFrame;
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

import plugins.Class_Dinheiro_Document;

import variaveis.Class_Variaveis_Contas_Receber;

public class Class_Integracao_NorlaRen_Cheques {
    
    protected static void JButton_NorlaRen_Cheques(){
        
        Class_Variaveis_Contas_Receber.btn_lancar_cheque = new JButton();
        Class_Variaveis_Contas_Receber.btn_lancar_cheque.addActionListener(new ActionListener(){

            @Override
            public void actionPerformed(ActionEvent evt){
                
                try{
                    
                    JInternalFrame view = new Interface_Novo_Cheque();
                    Class_Centralize_JInternalFrame.CentralizaInternalFrame(view);
                    view.setTitle("Cadastro de Cheque");
                    Class_Main.desktop_2.add(view);
                    view.setSelected(true);
                    view.setFrameIcon(new ImageIcon(Class_Main.class.getResource("/imagens/cheques.png")));
                    
                    // Fields are filled after the frame is built and added but before it is shown,
                    // so the window appears already populated.
                    Interface_Novo_Cheque.txt_cheque_operacao.setSelectedIndex(0);
                    // The same date goes into both the issue-date and post-dated fields.
                    Interface_Novo_Cheque.txt_cheque_dt_emissao.setDate(Class_Variaveis_Contas_Receber.cheque_data);
                    Interface_Novo_Cheque.txt_cheque_pre_datado.setDate(Class_Variaveis_Contas_Receber.cheque_data);
                    
                    Interface_Novo_Cheque.txt_cheque_valor.setDocument(new Class_Dinheiro_Document());
                    // Keeps digits only: 150.0 formats as "150.00" (or "150,00") and becomes
                    // "15000".
                    Interface_Novo_Cheque.txt_cheque_valor.setText(String.format("%.02f", Class_Variaveis_Contas_Receber.cheque_valor).replaceAll("[^0-9]", ""));

                    String sql;
                    
                    // cheque_cliente_tipo must be set, because equals on null throws a
                    // NullPointerException that this handler does not catch.
                    if(Class_Variaveis_Contas_Receber.cheque_cliente_tipo.equals("C")){
                        
                        sql = "select CLIENTE_ID, CLIENTE_NOME, CLIENTE_DOCUMENTO from CLIENTES where CLIENTE_ID=?";
                        
                    } else{
                        
                        sql = "select FORNECEDOR_ID, FORNECEDOR_NOME, FORNECEDOR_DOCUMENTO from FORNECEDORES where FORNECEDOR_ID=?";

                    }
                    

                    try(Connection conn = Class_Conexao.GetConnection();
                        PreparedStatement Pstmt = conn.prepareStatement(sql)){

                        Pstmt.setString(1, String.valueOf(Class_Variaveis_Contas_Receber.cheque_cliente_id));

                        try(ResultSet rs = Pstmt.executeQuery()){

                            // If no row matches, the counterpart fields are left untouched and the
                            // type field is not filled.
                            if(rs.next()){

                                Interface_Novo_Cheque.txt_cliente_id.setText(rs.getString(1));
                                Interface_Novo_Cheque.txt_cliente_nome.setText(rs.getString(2));
                                Interface_Novo_Cheque.txt_cliente_documento.setText(rs.getString(3));
                                Interface_Novo_Cheque.txt_cliente_tipo.setText(Class_Variaveis_Contas_Receber.cheque_cliente_tipo);

                            }

                        }

                    }
                    
                    // Reached only when the query succeeded. An SQLException skips both showing
                    // the window and the clearing below, so the inputs stay set.
                    view.setVisible(true);
                    
                    // Clearing the inputs means each handoff serves one click; a second click
                    // without new values fails on the null type.
                    Class_Variaveis_Contas_Receber.cheque_cliente_id = null;
                    Class_Variaveis_Contas_Receber.cheque_cliente_tipo = null;
                    Class_Variaveis_Contas_Receber.cheque_data = null;
                    Class_Variaveis_Contas_Receber.cheque_valor = null;
                    
                } catch(PropertyVetoException | SQLException e){
                    
                    JOptionPane.showMessageDialog(null, e.toString());
                    
                }

            }

        });

    }

}
