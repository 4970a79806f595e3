/*
 * Looks up one product from the text in the label screen's search field and, on a hit, copies its
 * id, code, description and three prices into that screen's fields. Class_Filtro_Direto_Produtos
 * decides whether the term is a barcode, a code or an ID and supplies the SQL; this method only
 * runs that SQL and reads the first row. It returns true only when a row was found and shown. A
 * blank search, an unrecognised term or an SQL error all give false, and the error also opens a
 * dialog.
 */
package etiquetas;

import banco_de_dados.Class_Conexao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.swing.JOptionPane;

import plugins.Class_Dinheiro_Document;

public class Class_Busca_Direta_Produto {  
    
    public static boolean Buscar_Produto(){
        
        
        boolean info = false;
            
            try {
                
                // Cleared before the query is built because the filter writes this field only when
                // one of its probes matches; without the reset, the column from an earlier search
                // would linger.
                Class_Filtro_Direto_Produtos.FILTRO = "";
                
                String sql = Class_Filtro_Direto_Produtos.Filtro_Direto_Produtos(
                        
                        Interface_Emitir_Etiquetas.txt_produto_busca.getText());

                // This runs after the filter has already made its probe queries. Blank input never
                // reaches the main query, so the all-products SQL the filter returns for it is not
                // used here.
                if(Interface_Emitir_Etiquetas.txt_produto_busca.getText().trim().isEmpty()){
                    
                    return false;
                }
                
                if(sql!=null){

                    try (Connection conn = Class_Conexao.GetConnection()) {
                        try (PreparedStatement Pstmt = conn.prepareStatement(sql)) {
                            try (ResultSet rs = Pstmt.executeQuery()) {
                                // Only the first row is read; any further matches are ignored.
                                if(rs.next()){
                                    
                                    Interface_Emitir_Etiquetas.txt_produto_id.setText(rs.getString("PRODUTO_ID"));
                                    Interface_Emitir_Etiquetas.txt_produto_codigo.setText(rs.getString("PRODUTO_CODIGO"));
                                    Interface_Emitir_Etiquetas.txt_produto_descricao.setText(rs.getString("PRODUTO_DESCRICAO"));
                                    // Each price field gets a new Class_Dinheiro_Document before
                                    // its text is set, so the text goes in through that document.
                                    // The price is formatted to two decimals and then cut down to
                                    // digits only: 12.5 becomes "12.50", or "12,50" in a comma
                                    // locale, and then "1250".
                                    Interface_Emitir_Etiquetas.txt_produto_vista.setDocument(new Class_Dinheiro_Document());
                                    Interface_Emitir_Etiquetas.txt_produto_vista.setText(String.format("%.02f",rs.getDouble("PRODUTO_VAL_VENDA")).replaceAll("[^0-9]", ""));
                                    Interface_Emitir_Etiquetas.txt_produto_prazo.setDocument(new Class_Dinheiro_Document());
                                    Interface_Emitir_Etiquetas.txt_produto_prazo.setText(String.format("%.02f",rs.getDouble("PRODUTO_VAL_VENDA_2")).replaceAll("[^0-9]", ""));
                                    Interface_Emitir_Etiquetas.txt_produto_ourives.setDocument(new Class_Dinheiro_Document());
                                    Interface_Emitir_Etiquetas.txt_produto_ourives.setText(String.format("%.02f",rs.getDouble("PRODUTO_OURIVES")).replaceAll("[^0-9]", ""));
                                    // Moves the cursor to the quantity field so the user can type
                                    // it right after a hit.
                                    Interface_Emitir_Etiquetas.txt_produto_quantidade.grabFocus();
                                    
                                    info = true;
                                }
                            }
                        }
                    }
                }
            }catch (SQLException | NumberFormatException erro) {
                JOptionPane.showMessageDialog(null, erro.toString());
            }
        return info;
    }
}
