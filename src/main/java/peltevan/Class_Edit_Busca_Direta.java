/*
 * Looks up one product with a query built from the given filter and fills the purchase order's
 * product fields from the first result row. When a product is found, code and barcode are
 * overwritten only if the database value is not blank, the two prices are reloaded as digit
 * strings into new money documents, and focus ends on the quantity field. When the query returns
 * no row, or no query can be built, the form is reset but the barcode the user typed is put back
 * and selected so it can be corrected. Database errors are shown in a message dialog.
 */
package peltevan;

import static peltevan.Interface_Edita_Pedido_Compra.txt_produto_barras;
import static peltevan.Interface_Edita_Pedido_Compra.txt_produto_codigo;
import static peltevan.Interface_Edita_Pedido_Compra.txt_produto_custo_unitario;
import static peltevan.Interface_Edita_Pedido_Compra.txt_produto_descricao;
import static peltevan.Interface_Edita_Pedido_Compra.txt_produto_id;
import static peltevan.Interface_Edita_Pedido_Compra.txt_produto_marca;
import static peltevan.Interface_Edita_Pedido_Compra.txt_produto_modelo;
import static peltevan.Interface_Edita_Pedido_Compra.txt_produto_quantidade;
import static peltevan.Interface_Edita_Pedido_Compra.txt_produto_unidade;
import static peltevan.Interface_Edita_Pedido_Compra.txt_produto_val_venda;

import banco_de_dados.Class_Conexao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.swing.JOptionPane;

import plugins.Class_Dinheiro_Document;

public class Class_Edit_Busca_Direta {
    protected static void Filtro_Produtos(String filtro) {
        try {
            String barras = "";
            // The typed barcode is saved here because Limpar_Campos_Produto clears the barcode
            // field in both not-found branches below, and this copy is what gets restored.
            if (!txt_produto_barras.getText().trim().isEmpty())
                barras = txt_produto_barras.getText();
            // A null SQL string means no query could be built from the filter, and that case is
            // handled the same way as a product that was not found.
            String sql = Class_Filtro_Produto.Filtro_Produtos(filtro);
            if (sql != null) {
                // Try-with-resources closes the result set, statement and connection in reverse
                // order, even when filling the fields throws.
                try (Connection conn = Class_Conexao.GetConnection(); 
                        PreparedStatement pstmt = conn.prepareStatement(sql);
                        ResultSet rs = pstmt.executeQuery()) {
                    // Only the first matching row is used; any further rows are ignored.
                    if (rs.next()) {
                        txt_produto_id.setText(rs.getString("EST_PROD_ID"));
                        // preencher codigo e codigo de barras somente se vierem preenchidos
                        if (!rs.getString("EST_PROD_CODIGO").trim().isEmpty())
                            txt_produto_codigo.setText(rs.getString("EST_PROD_CODIGO"));
                        if (!rs.getString("EST_PROD_COD_BARRAS").trim().isEmpty())
                            txt_produto_barras.setText(rs.getString("EST_PROD_COD_BARRAS"));
                        // atualizar os demais campos
                        txt_produto_descricao.setText(rs.getString("EST_PROD_DESCR"));
                        txt_produto_marca.setText(rs.getString("EST_PROD_MARCA"));
                        txt_produto_modelo.setText(rs.getString("EST_PROD_MODELO"));
                        // The unit combo is matched by the unit abbreviation text returned by the
                        // query.
                        txt_produto_unidade.setSelectedItem(rs.getString("PRODUTO_UN_SIGLA"));
                        // A new document is installed before setText, so the digits go into an
                        // empty document and none of the previous content remains.
                        txt_produto_custo_unitario.setDocument(new Class_Dinheiro_Document());
                        txt_produto_val_venda.setDocument(new Class_Dinheiro_Document());
                        // The value is formatted with two decimals and only its digits are kept,
                        // so 12.5 becomes "12.50" or "12,50" depending on the locale, and then
                        // "1250" either way.
                        txt_produto_custo_unitario.setText(String.format("%.02f", rs.getDouble("EST_PROD_VAL_UNI")).replaceAll("[^0-9]", ""));
                        txt_produto_val_venda.setText(String.format("%.02f", rs.getDouble("EST_PROD_VAL_VENDA")).replaceAll("[^0-9]", ""));
                        txt_produto_val_venda.grabFocus();
                        // Focus passes through the sale value field and ends on the quantity
                        // field.
                        txt_produto_quantidade.grabFocus();
                    } else {
                        Class_Edit_Limpar_Campos_Produto.Limpar_Campos_Produto();
                        // se produto nao encontrado, retorna o valor digitado no campo barras
                        txt_produto_barras.setText(barras);
                        txt_produto_barras.selectAll();
                    }
                }
            } else {
                Class_Edit_Limpar_Campos_Produto.Limpar_Campos_Produto();
                // sem consulta montada, retorna o valor digitado no campo barras
                txt_produto_barras.setText(barras);
                txt_produto_barras.selectAll();
            }
        } catch (SQLException e) {
            JOptionPane.showMessageDialog(null, e.toString());
        }
    }
}
