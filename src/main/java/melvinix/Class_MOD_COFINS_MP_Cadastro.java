/*
 * Loads the same COFINS options into Interface_Cadastrar_MP_Produto.txt_produto_mod_cofins: a
 * blank entry first, then each PRODUTOS_MOD_COFINS row as "value - description", ordered by
 * PRODUTO_MOD_COFINS_ID.
 */
package melvinix;

import banco_de_dados.Class_Conexao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import javax.swing.JOptionPane;

public class Class_MOD_COFINS_MP_Cadastro {
    
    protected static void MOD_COFINS () {
        
        try {
            Interface_Cadastrar_MP_Produto.txt_produto_mod_cofins.addItem("");
            // The connection, the statement and the result set are each closed when their try
            // block ends, including when it ends with an exception.
            try ( Connection conn = Class_Conexao.GetConnection();
                    PreparedStatement Pstmt = conn.prepareStatement("select PRODUTO_MOD_COFINS_VALOR, PRODUTO_MOD_COFINS_DESCR from PRODUTOS_MOD_COFINS order by PRODUTO_MOD_COFINS_ID")) {
                try (ResultSet rs = Pstmt.executeQuery()) {
                    while (rs.next()) {
                        Interface_Cadastrar_MP_Produto.txt_produto_mod_cofins.addItem(rs.getString(1)+" - "+rs.getString(2));
                    }
                }
                
            }
        } catch (Exception e) {
            // Any failure, whether it comes from the connection, the query or adding an item, ends
            // the loop early. The items already added stay in the list.
            JOptionPane.showMessageDialog(null, e.toString());
        
    }     
}
    
}
