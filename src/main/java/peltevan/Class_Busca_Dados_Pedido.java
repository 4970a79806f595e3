/*
 * Loads one purchase order, by its id, into the static fields and tables of
 * Interface_Edita_Pedido_Compra. It runs three queries in turn, each on its own connection: the
 * order header joined to its supplier and city, then the order's product rows, then its
 * installments. All three share one outer try, so an exception in an earlier query skips the later
 * ones and is reported in a dialog. The payment, condition and stock combo boxes must already hold
 * their "id - text" items before the call, or no selection can be matched.
 */
package peltevan;

import banco_de_dados.Class_Conexao;

import java.awt.image.ImagingOpException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;

import javax.swing.JOptionPane;
import javax.swing.table.DefaultTableModel;

import plugins.Class_Dinheiro_Document;

import variaveis.Class_Variaveis_Plugins;

public class Class_Busca_Dados_Pedido {

    
    protected static void Buscar_Dados(String id) {
        
        try {
                
        try (Connection conn = Class_Conexao.GetConnection()) {
            try (PreparedStatement pstmt = conn.prepareStatement("select * from PEDIDO_COMPRAS "
                    + "left join FORNECEDORES on PEDIDO_COMPRAS.PEDIDO_COMPRA_FORNECEDOR = FORNECEDORES.FORNECEDOR_ID "
                    + "left join CIDADES on FORNECEDORES.FORNECEDOR_CIDADE = CIDADES.CIDADE_ID "
                    + "where PEDIDO_COMPRA_ID=?")) {
                pstmt.setString(1, id);
                try (ResultSet rs = pstmt.executeQuery()) {
                    if (rs.next()) {
                        
                        // Parsing happens only once a header row is found; a non-numeric id throws
                        // NumberFormatException, which the outer catch handles as an
                        // IllegalArgumentException.
                        Interface_Edita_Pedido_Compra.PEDIDO_COMPRA_ID = Integer.parseInt(id);
                    
                        Interface_Edita_Pedido_Compra.txt_id_pedido.setText(id);
                        
                        Interface_Edita_Pedido_Compra.txt_fornecedor_id.setText(rs.getString("FORNECEDOR_ID"));
                        Interface_Edita_Pedido_Compra.txt_fornecedor_nome.setText(rs.getString("FORNECEDOR_NOME"));
                        Interface_Edita_Pedido_Compra.txt_fornecedor_cpf.setText(rs.getString("FORNECEDOR_DOCUMENTO"));
                        Interface_Edita_Pedido_Compra.txt_fornecedor_logradouro.setText(rs.getString("FORNECEDOR_LOGRADOURO"));
                        Interface_Edita_Pedido_Compra.txt_fornecedor_numero.setText(rs.getString("FORNECEDOR_NUMERO"));
                        Interface_Edita_Pedido_Compra.txt_fornecedor_complemento.setText(rs.getString("FORNECEDOR_COMPLEMENTO"));
                        Interface_Edita_Pedido_Compra.txt_fornecedor_bairro.setText(rs.getString("FORNECEDOR_BAIRRO"));
                        Interface_Edita_Pedido_Compra.txt_fornecedor_cidade.setText(rs.getString("CIDADE_NOME"));
                        Interface_Edita_Pedido_Compra.txt_fornecedor_uf.setText(rs.getString("CIDADE_UF"));
                        Interface_Edita_Pedido_Compra.txt_fornecedor_cep.setText(rs.getString("FORNECEDOR_CEP"));
                        Interface_Edita_Pedido_Compra.txt_fornecedor_telefone.setText(rs.getString("FORNECEDOR_TELEFONE"));
                        // The email shown comes from the order row's own PEDIDO_COMPRA_EMAIL
                        // column, not from the supplier's record.
                        Interface_Edita_Pedido_Compra.txt_fornecedor_email.setText(rs.getString("PEDIDO_COMPRA_EMAIL"));
                        
                        Interface_Edita_Pedido_Compra.txt_vendedor_nome.setText(rs.getString("PEDIDO_COMPRA_VENDEDOR"));
                        Interface_Edita_Pedido_Compra.txt_vendedor_fone.setText(rs.getString("PEDIDO_COMPRA_VENDEDOR_FONE"));
                        
                        Interface_Edita_Pedido_Compra.txt_data_documento.setDate(rs.getTimestamp("PEDIDO_COMPRA_DATA_DOC"));
                        Interface_Edita_Pedido_Compra.txt_data_entrega.setDate(rs.getTimestamp("PEDIDO_COMPRA_DATA_ENTREGA"));
                        
                        // The money document is installed before setText so that it receives the
                        // value. The text is the value with two decimals and every non-digit
                        // removed, e.g. 1234.5 gives "1234.50" or "1234,50" and then "123450".
                        Interface_Edita_Pedido_Compra.txt_total_pedido.setDocument(new Class_Dinheiro_Document());
                        Interface_Edita_Pedido_Compra.txt_total_pedido.setText(String.format("%.02f", rs.getDouble("PEDIDO_COMPRA_VALOR")).replaceAll("[^0-9]", "")); 
                        
                                            
                        // Items are expected to look like "3 - Boleto": the digits before " -"
                        // (here 3) are compared with the stored id, and the first match is
                        // selected. Items without "-" are skipped, and the selection is left
                        // unchanged when nothing matches. A NULL column reads as 0 through getInt.
                        for (int i = 0; i < Interface_Edita_Pedido_Compra.txt_forma_pagamento.getItemCount();  i++) {
                            
                            if (String.valueOf(Interface_Edita_Pedido_Compra.txt_forma_pagamento.getItemAt(i)).contains("-")) {
                                
                                Integer index = String.valueOf(Interface_Edita_Pedido_Compra.txt_forma_pagamento.getItemAt(i)).indexOf(" -");
                                Integer id_form_pay = Integer.parseInt(String.valueOf(Interface_Edita_Pedido_Compra.txt_forma_pagamento.getItemAt(i)).substring(0,index));
                            
                                if (rs.getInt("PEDIDO_COMPRA_FORMA_PAG") == id_form_pay) {
                                    Interface_Edita_Pedido_Compra.txt_forma_pagamento.setSelectedIndex(i);
                                    break;
                                }
                                
                            }
                            
                        }
                        
                        // Same matching as the payment-method loop, against the stored payment
                        // condition id.
                        for (int i = 0; i < Interface_Edita_Pedido_Compra.txt_condicao_pagamento.getItemCount();  i++) {
                            
                            if (String.valueOf(Interface_Edita_Pedido_Compra.txt_condicao_pagamento.getItemAt(i)).contains("-")) {
                                
                                Integer index = String.valueOf(Interface_Edita_Pedido_Compra.txt_condicao_pagamento.getItemAt(i)).indexOf(" -");
                                Integer id_form_pay = Integer.parseInt(String.valueOf(Interface_Edita_Pedido_Compra.txt_condicao_pagamento.getItemAt(i)).substring(0,index));
                            
                                if (rs.getInt("PEDIDO_COMPRA_COND_PAG") == id_form_pay) {
                                    Interface_Edita_Pedido_Compra.txt_condicao_pagamento.setSelectedIndex(i);
                                    break;
                                }
                                
                            }
                            
                        }
                        
                        
                        // Same matching again, against the stored stock location id.
                        for (int i = 0; i < Interface_Edita_Pedido_Compra.txt_local_estoque.getItemCount();  i++) {
                            
                            if (String.valueOf(Interface_Edita_Pedido_Compra.txt_local_estoque.getItemAt(i)).contains("-")) {
                                
                                Integer index = String.valueOf(Interface_Edita_Pedido_Compra.txt_local_estoque.getItemAt(i)).indexOf(" -");
                                Integer id_loc_estok = Integer.parseInt(String.valueOf(Interface_Edita_Pedido_Compra.txt_local_estoque.getItemAt(i)).substring(0,index));
                            
                                if (rs.getInt("PEDIDO_COMPRA_LOC_ESTOK") == id_loc_estok) {
                                    Interface_Edita_Pedido_Compra.txt_local_estoque.setSelectedIndex(i);
                                    break;
                                }
                                
                            }
                            
                        }
                        
                    }
                }
            }
        }
        
        // tabela itens
        try (Connection conn = Class_Conexao.GetConnection()) {
            try (PreparedStatement pstmt = conn.prepareStatement("select * from PEDIDO_COMPRAS_PRODUTOS "
                    + "where PED_COMP_PROD_ID_PEDIDO=?")) {
                pstmt.setString(1, id);
                try (ResultSet rs = pstmt.executeQuery()) {
                    DefaultTableModel tabela = (DefaultTableModel) Interface_Edita_Pedido_Compra.Table_Edit.getModel();
                    // Clearing the rows first means a reload replaces the order's items instead of
                    // appending to those already shown.
                    tabela.setNumRows(0);
                    
                    while (rs.next()) {
                        
                        // The values follow the table's column order, which
                        // Class_Edit_Adiciona_Produto_Table also uses when it adds a row. Quantity
                        // decimals come from CASAS_DECIMAIS_QNT; if that is 3, 2.5 becomes
                        // "2.500", with any comma turned into a dot.
                        tabela.addRow(new Object[] {
                            rs.getString("PED_COMP_PROD_ID_PRODUTO"),
                            rs.getString("PED_COMP_PROD_CODIGO"),
                            rs.getString("PED_COMP_PROD_COD_BARRAS"),
                            rs.getString("PED_COMP_PROD_DESCR"),
                            rs.getString("PED_COMP_PROD_MARCA"),
                            rs.getString("PED_COMP_PROD_MODELO"),
                            rs.getInt("PED_COMP_PROD_UND"),
                            String.format("%.0" + Class_Variaveis_Plugins.CASAS_DECIMAIS_QNT + "f", rs.getDouble("PED_COMP_PROD_QNT")).replace(",", "."),
                            String.format("%." + "02f", rs.getDouble("PED_COMP_PROD_V_UNI")).replace(",", "."),
                            String.format("%." + "02f", rs.getDouble("PED_COMP_PROD_LUCRO")).replace(",", "."),
                            String.format("%." + "02f", rs.getDouble("PED_COMP_PROD_V_VENDA")).replace(",", ".")
                        });
                        
                    }
                }
            }
        }
        
        
        
        // tabela parcelas
        try (Connection conn = Class_Conexao.GetConnection()) {
            // The selected columns are read back by position, so the indexes 1 to 6 below depend
            // on this column order.
            try (PreparedStatement pstmt = conn.prepareStatement("select PED_COMP_PARC_VENC, PED_COMP_PARC_PERC_JURO, "
                    + "PED_COMP_PARC_DIAS_JURO, PED_COMP_PARC_VALOR, PED_COMP_PARC_DOC, PED_COMP_PARC_PERC_MULTA "
                    + "from PEDIDO_COMPRAS_PARCELAS where PED_COMP_PARC_ID_PEDIDO = ?")) {
                pstmt.setString(1, id);
                try (ResultSet rs = pstmt.executeQuery()) {
                    DefaultTableModel tabela = (DefaultTableModel) Interface_Edita_Pedido_Compra.tabela_parcelas.getModel();
                    tabela.setNumRows(0);
                    
                    SimpleDateFormat formato = new SimpleDateFormat("dd.MM.yyyy");
                    // Counts rows from 1 and gives each installment its displayed number.
                    int val = 0;
                    while (rs.next()) {
                        
                        val++;

                        // These columns drop dots and then turn commas into dots, which gives a
                        // dot decimal when the default locale writes a comma, e.g. 1234.5 gives
                        // "1234,50" and then "1234.50". The interest rate uses "%02f", which keeps
                        // six decimals: 2.5 gives "2.500000". The seventh column is always left
                        // empty.
                        tabela.addRow(new Object[] {
                            val,
                            formato.format(rs.getDate(1)),
                            String.format("%02f", rs.getDouble(2)).replace(".", "").replace(",", "."),
                            rs.getInt(3),
                            String.format("%.02f", rs.getDouble(4)).replace(".", "").replace(",", "."),
                            rs.getString(5),
                            "",
                            String.format("%.02f", rs.getDouble(6)).replace(".", "").replace(",", ".")
                        });
                        
                    }
                }
            }
        }
        
        
        } catch (SQLException | IllegalArgumentException | ImagingOpException  e) {
            
            // Covers SQL errors, bad numbers (NumberFormatException is an
            // IllegalArgumentException) and ImagingOpException. The stack trace is printed and the
            // message is shown to the user.
            e.printStackTrace();
            JOptionPane.showMessageDialog(null, e.toString());
            
        }
        
    }
    
    
}
