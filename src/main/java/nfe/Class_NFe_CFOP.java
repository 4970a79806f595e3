/*
 * Fills the CFOP combo box on the NFe screen with an empty entry followed by one "value -
 * description" item per row of PRODUTOS_CFOP, in ID order.
 */
package nfe;

import analise_dados.Class_Save_Erros;

import banco_de_dados.Class_Conexao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import personalizados.IbrOptionpane;

public class Class_NFe_CFOP {
    
    protected static void CFOP(){
        
        try{
            
            // The blank item is added before the query, so it stays first even if loading fails;
            // items are appended, so a second call adds the whole list again.
            Interface_NFe.txt_produto_cfop.addItem("");
                    
            try(Connection conn = Class_Conexao.GetConnection();
                    PreparedStatement Pstmt = conn.prepareStatement("select PRODUTO_CFOP_VALOR, PRODUTO_CFOP_DESCR from PRODUTOS_CFOP order by PRODUTO_CFOP_ID")
            ){
                                
                try(ResultSet rs = Pstmt.executeQuery()) {
                    while(rs.next()){
                        Interface_NFe.txt_produto_cfop.addItem(rs.getString(1)+" - "+rs.getString(2));
                    }
                }

            }
            
        }catch (Exception ex) {
            
            Class_Save_Erros.Save_Erros("NFE","CLASS_NFE_CFOP",ex.toString());
            IbrOptionpane.Show(null,"CFOP error : " + ex.toString()); 
            
        }
        
    }
    
}
