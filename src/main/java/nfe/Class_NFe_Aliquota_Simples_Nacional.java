/*
 * Reads the Simples Nacional credit rate from ALIQUOTA_CREDITO_SN and returns it as a Double. It
 * falls back to 0.0 when the table is empty or the query fails, after logging the error and
 * showing it in a dialog.
 */
package nfe;

import analise_dados.Class_Save_Erros;

import banco_de_dados.Class_Conexao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import personalizados.IbrOptionpane;

public class Class_NFe_Aliquota_Simples_Nacional {
    
    protected static Double AliqCredSN(){
        
        Double value = 0.0;
        
        try(Connection conn = Class_Conexao.GetConnection();
                    PreparedStatement Pstmt = conn.prepareStatement("select ALIQUOTA_SN from ALIQUOTA_CREDITO_SN")
        ){
                                
            try(ResultSet rs = Pstmt.executeQuery()) {
                // Only the first row is read and any further rows are ignored; a SQL NULL also
                // comes back as 0.0 through getDouble.
                if(rs.next()){
                    value = rs.getDouble(1);
                }
            }
            
        }catch (Exception ex) {
            Class_Save_Erros.Save_Erros("NFE","CLASS_NFE_ALIQUOTA_SIMPLES_NACIONAL",ex.toString());
            IbrOptionpane.Show(null,"AliqCredSN error : " + ex.toString()); 
        }
        
        return value;
    }
    
}
