/*
 * Fills the sales screen's static fields from a stored conditional, chosen by its id. It first
 * loads the client and seller header, then the goods table, then recalculates the totals and moves
 * focus to the product search field. Both queries share one connection opened for this call. The
 * item counter of Class_Adiciona_Produto_Venda is set so that items added later continue the
 * numbering. SQL or number-format errors are printed and shown in a dialog, and anything already
 * filled stays on screen.
 */
package vendas;

import banco_de_dados.Class_Conexao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.swing.JOptionPane;
import javax.swing.table.DefaultTableModel;

import plugins.Class_Dinheiro_Document;

import variaveis.Class_Variaveis_Plugins;

/**
 * Loads a conditional (client, seller, commission, goods) into Interface_Vendas so that it can be
 * sold (template condicional.Class_Busca_Condicional.Busca_Condicional).
 */
public class Class_Busca_Dados_Condicional_Venda {

    public static void Busca_Condicional(Integer condi_id) {
        try (Connection conn = Class_Conexao.GetConnection()) {
            // CONDICIONAL_ID is assigned before any query runs, so it holds the id even when a
            // query fails or finds no row.
            Interface_Vendas.CONDICIONAL_ID = condi_id;
            try (PreparedStatement Pstmt = conn.prepareStatement("select CLIENTE_ID, CLIENTE_NOME, CLIENTE_DOCUMENTO, CLIENTE_RG_IE, CLIENTE_LOGRADOURO, CLIENTE_NUMERO, CLIENTE_BAIRRO, CONDI_VENDEDOR, CONDI_COMISSAO "
                    + "from CONDICIONAL left join CLIENTES on CONDICIONAL.CONDI_CLIENTE_ID = CLIENTES.CLIENTE_ID where CONDI_ID=?")) {
                Pstmt.setInt(1, condi_id);
                try (ResultSet rs = Pstmt.executeQuery()) {
                    if (rs.next()) {
                        // Client fields are filled only when the left join matched a client;
                        // otherwise they keep their current text.
                        if (rs.getString(1) != null) {
                            Interface_Vendas.txt_cliente_id.setText(rs.getString(1));
                            Interface_Vendas.txt_cliente_nome.setText(rs.getString(2).trim());
                            Interface_Vendas.txt_cliente_cpf.setText(rs.getString(3).trim());
                            Interface_Vendas.txt_cliente_ie.setText(rs.getString(4) == null ? "" : rs.getString(4).trim());
                            Interface_Vendas.txt_cliente_endereco.setText(rs.getString(5).trim() + ", nº " + rs.getString(6).trim() + " - " + rs.getString(7).trim());
                        }
                        // Index 0 of the seller combo is skipped. For each other item, the text
                        // before " -" is compared with CONDI_VENDEDOR, so an item "7 - SELLER"
                        // matches a stored 7.
                        for (int i = 1; i < Interface_Vendas.txt_vendedor_name.getItemCount(); i++) {
                            String item = String.valueOf(Interface_Vendas.txt_vendedor_name.getItemAt(i));
                            if (rs.getObject(8) != null && item.substring(0, item.indexOf(" -")).trim().equals(rs.getString(8).trim())) {
                                Interface_Vendas.txt_vendedor_name.setSelectedIndex(i);
                                break;
                            }
                        }
                        // The commission is formatted with two decimals and then stripped of every
                        // non-digit before it reaches the money document, so 5.5 is passed as
                        // "550".
                        Interface_Vendas.txt_vendedor_comissao.setDocument(new Class_Dinheiro_Document());
                        Interface_Vendas.txt_vendedor_comissao.setText(String.format("%.02f", rs.getDouble(9)).replaceAll("[^0-9]", ""));
                    }
                }
            }

            DefaultTableModel table = (DefaultTableModel) Interface_Vendas.Table_Venda.getModel();
            // Existing rows are cleared so the table holds only this conditional's goods.
            table.setNumRows(0);
            try (PreparedStatement Pstmt = conn.prepareStatement("select PRODUTO_ID, PRODUTO_BARRAS, PRODUTO_DESCRICAO, CONDI_PROD_VAL_UNI, CONDI_PROD_QNT, CONDI_PROD_SUB_TOTAL, "
                    + "CONDI_PROD_ACRESCIMO, CONDI_PROD_DESCONTO, CONDI_PROD_SN, CONDI_PRODUTO_LOTE, CONDI_PROD_INF_ADD from CONDICIONAL_PRODUTOS inner join PRODUTOS "
                    + "on CONDICIONAL_PRODUTOS.CONDI_PRODUTO_ID = PRODUTOS.PRODUTO_ID where CONDI_ID=? order by CONDI_PROD_ID")) {
                Pstmt.setInt(1, condi_id);
                try (ResultSet rs = Pstmt.executeQuery()) {
                    // Rows are numbered from 1 in CONDI_PROD_ID order. Quantity uses
                    // CASAS_DECIMAIS_QNT decimals, so a value of 3 builds the format "%.03f". A
                    // null lot stays null instead of becoming 0.
                    int i = 1;
                    while (rs.next()) {
                        table.addRow(new Object[]{
                            i++,
                            rs.getInt(1),
                            rs.getString(2),
                            rs.getString(3),
                            String.format("%.02f", rs.getDouble(4)),
                            String.format("%.0" + Class_Variaveis_Plugins.CASAS_DECIMAIS_QNT + "f", rs.getDouble(5)),
                            String.format("%.02f", rs.getDouble(6)),
                            String.format("%.02f", rs.getDouble(7)),
                            String.format("%.02f", rs.getDouble(8)),
                            rs.getString(9),
                            rs.getObject(10) == null ? null : rs.getInt(10),
                            rs.getString(11)
                        });
                    }
                    // After three rows i is 4, which is the number the next added item takes.
                    Class_Adiciona_Produto_Venda.NUMERO_ITEM = i;
                }
            }
            // Totals are recalculated from the refilled table.
            Interface_Vendas.Totais();
            Interface_Vendas.txt_produto_busca.grabFocus();
        } catch (SQLException | NumberFormatException e) {
            e.printStackTrace();
            JOptionPane.showMessageDialog(null, e.toString());
        }
    }
}
