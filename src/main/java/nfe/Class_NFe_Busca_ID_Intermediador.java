/*
 * Fills the intermediary ID field on the NFe screen from the NFE_DESTINATARIO row with the highest
 * NFE_ID whose intermediary flag is '1'. The field is left as it was when no such row exists, and
 * errors only show a plain dialog without being logged.
 */
package nfe;

import banco_de_dados.Class_Conexao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import javax.swing.JOptionPane;

public class Class_NFe_Busca_ID_Intermediador {
    
    public static void BuscaIntermediadorID(){
        try(Connection conn = Class_Conexao.GetConnection();
                    PreparedStatement Pstmt = conn.prepareStatement("select NFE_DEST_INTERMEDIADOR_ID from NFE_DESTINATARIO where NFE_DEST_INTERMEDIADOR = '1' order by NFE_ID desc")
        ){
            try(ResultSet rs = Pstmt.executeQuery()) {
                if(rs.next()){
                    Interface_NFe.txt_destinatario_id_intermediador.setText(rs.getString(1));
                }
            }
        }catch (Exception ex) {
            JOptionPane.showMessageDialog(null,ex.toString());                    
        }
    }
}
