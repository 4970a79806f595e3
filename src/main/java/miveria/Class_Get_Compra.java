/*
 * Fills the edit-purchase window over a single connection. First come the header fields, set only
 * when a COMPRAS row matches. Then the products table is emptied and refilled, even when no header
 * row was found. A null id returns at once without touching the window. Any exception stops the
 * remaining steps and is shown in a dialog.
 */
package miveria;

// Loads a purchase (COMPRAS header with its stock location, COMPRAS_PRODUTOS lines) into Interface_Editar_Compra.

import banco_de_dados.Class_Conexao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import javax.swing.JOptionPane;
import javax.swing.table.DefaultTableModel;

public class Class_Get_Compra {

    public static void GetData(Integer compra_id) {
        if (compra_id == null) {
            return;
        }
        try (Connection conn = Class_Conexao.GetConnection()) {
            try (PreparedStatement Pstmt = conn.prepareStatement("select C.*, L.LOCAL_EST_RAZAO from COMPRAS C "
                    + "left join LOCAL_ESTOQUE L on L.LOCAL_EST_ID = C.COMPRA_LOCAL_ESTOQUE where C.COMPRA_ID=?")) {
                Pstmt.setInt(1, compra_id);
                try (ResultSet rs = Pstmt.executeQuery()) {
                    if (rs.next()) {
                        Interface_Editar_Compra.txt_compra_id.setText(String.valueOf(compra_id));
                        // The stock location is shown as its id and name in one read-only text, in
                        // the form 3 - name.
                        Interface_Editar_Compra.txt_local_estoque.setText(rs.getInt("COMPRA_LOCAL_ESTOQUE") + " - " + rs.getString("LOCAL_EST_RAZAO"));
                        // getInt gives 0 for SQL NULL, so wasNull decides whether Seleciona
                        // receives null and picks the empty item instead of searching for id 0.
                        int fornecedor = rs.getInt("COMPRA_FORNECEDOR");
                        Interface_Editar_Compra.Seleciona(Interface_Editar_Compra.txt_fornecedor, rs.wasNull() ? null : fornecedor);
                        int forma = rs.getInt("COMPRA_FORMA_PAG");
                        Interface_Editar_Compra.Seleciona(Interface_Editar_Compra.txt_forma_pagamento, rs.wasNull() ? null : forma);
                        Interface_Editar_Compra.txt_data_documento.setDate(rs.getTimestamp("COMPRA_DATA_DOC"));
                        Interface_Editar_Compra.txt_numero_doc.setText(rs.getString("COMPRA_NUMERO_DOC"));
                        Interface_Editar_Compra.txt_serie_doc.setText(rs.getString("COMPRA_SERIE_DOC"));
                        Interface_Editar_Compra.txt_chave_acesso.setText(rs.getString("COMPRA_CHAVE_ACESSO"));
                        Interface_Editar_Compra.txt_inf_add.setText(rs.getString("COMPRA_INF_ADD"));
                        // %,.2f follows the default locale: 1234.5 shows as 1.234,50 under a
                        // Brazilian locale or as 1,234.50 under a US one.
                        Interface_Editar_Compra.txt_valor_total.setText(String.format("%,.2f", rs.getDouble("COMPRA_VALOR_NOTA")));
                    }
                }
            }
            DefaultTableModel model = (DefaultTableModel) Interface_Editar_Compra.Table_Produtos.getModel();
            model.setRowCount(0);
            // Each line refers to a product or a raw material. coalesce puts whichever id is
            // present into the ID column, taking the product id when both are set. Lines appear in
            // COMPRA_PROD_ID order.
            try (PreparedStatement Pstmt = conn.prepareStatement("select coalesce(COMPRA_ID_PRODUTO, COMPRA_ID_PRODUTO_MP), COMPRA_PROD_CODIGO, COMPRA_PROD_DESCR, "
                    + "COMPRA_PROD_UND, COMPRA_PROD_QNT, COMPRA_PROD_V_UNI, COMPRA_PROD_V_TOT from COMPRAS_PRODUTOS where COMPRA_ID=? order by COMPRA_PROD_ID")) {
                Pstmt.setInt(1, compra_id);
                try (ResultSet rs = Pstmt.executeQuery()) {
                    while (rs.next()) {
                        model.addRow(new Object[]{rs.getInt(1), rs.getString(2), rs.getString(3), rs.getString(4), rs.getDouble(5), rs.getDouble(6), rs.getDouble(7)});
                    }
                }
            }
        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, e.toString());
        }
    }
}
