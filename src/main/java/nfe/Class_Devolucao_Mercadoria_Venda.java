/*
 * Puts a sale's returned goods back into stock. Devolucao_Venda opens a database connection into
 * the shared static conn and then calls Repoe_Estoque, which reads conn directly, so the
 * connection must be opened first. Repoe_Estoque walks every row of the NF-e item table. For each
 * product found on the given sale, it passes the quantity to the local-stock routine and, when the
 * sale line has a lot, to the lot routine. Errors are logged and shown in a dialog, and reported
 * through a false result rather than thrown.
 */
package nfe;

import analise_dados.Class_Save_Erros;

import banco_de_dados.Class_Conexao;

import java.awt.HeadlessException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import personalizados.IbrOptionpane;

public class Class_Devolucao_Mercadoria_Venda {
       
    /**
     * Set by Devolucao_Venda and read by Repoe_Estoque; it holds whichever connection was opened
     * last.
     */
    protected static Connection conn = null;
                  
    protected static boolean Devolucao_Venda(Integer venda_id, String tipo){
        
       boolean info = false;
                     
       try{
              
            conn = Class_Conexao.GetConnection();
                     
            // True only when Repoe_Estoque got through every table row without a parse or SQL
            // error.
            if(Repoe_Estoque(venda_id, tipo)){
            
                info = true;
                
            }
            
            conn.close();
         
       }catch(HeadlessException | SQLException e){
            
           e.printStackTrace();
           Class_Save_Erros.Save_Erros("NFE","CLASS_DEVOLUCAO_MERCADORIA_VENDA", e.toString());
           IbrOptionpane.Show(null,"Devolucao_Venda error : "+ e.toString());
            
       }   
       
    return info;                     
                     
    }
    
    private static boolean Repoe_Estoque(Integer venda_id, String tipo){
    
        boolean info = true;
        Integer produto_id;
        Double produto_qnt;
        
        try{    
        
            // Column 0 holds the product id and column 3 the quantity; a comma decimal such as
            // "2,5" becomes "2.5" and parses to 2.5.
            for (int i = 0; i< Interface_NFe.Table.getRowCount(); i++){
            
                produto_id = Integer.parseInt(String.valueOf(Interface_NFe.Table.getValueAt(i, 0)));
                produto_qnt = Double.parseDouble(String.valueOf(Interface_NFe.Table.getValueAt(i, 3)).replace(",", "."));

                try (PreparedStatement Pstmt = conn.prepareStatement("select VENDA_PRODUTO_LOTE from VENDAS_PRODUTOS where VENDA_ID='"+venda_id+"' and "
                + "VENDA_PRODUTO_ID='"+produto_id+"'")){

                    try (ResultSet rs = Pstmt.executeQuery()) {
                        
                        // Table rows whose product is not on this sale are skipped without
                        // restocking.
                        if (rs.next()) {
                            
                            Class_Devolucao_Estoque_Repoe.Produto_Local_Estoque(venda_id, produto_id, produto_qnt, tipo);
                            
                            // A non-null lot column also returns the same quantity to that lot,
                            // read back as an integer id.
                            if (rs.getString(1) != null){
                            
                                Class_Devolucao_Estoque_Repoe_Lote.Produto_Lote(produto_id, rs.getInt(1), produto_qnt);
                            
                            }
                            
                        }
                    }
                }
            }   
                       
        }catch(NumberFormatException | SQLException e){
        
            e.printStackTrace();
            
            // A failure ends the loop at that row: earlier rows stay restocked, later rows are not
            // touched, and the caller sees false.
            info = false;
            
            Class_Save_Erros.Save_Erros("NFE","CLASS_DEVOLUCAO_MERCADORIA_VENDA", e.toString());
            
            IbrOptionpane.Show(null,"Repoe_Estoque error : "+e.toString());
        }
        
    return info;               
    }
    
}
