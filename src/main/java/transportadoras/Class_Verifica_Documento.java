package transportadoras;

import banco_de_dados.Class_Conexao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import javax.swing.JOptionPane;

/**
 * Checks that a carrier document is not already registered in TRANSPORTADORAS.
 */
public class Class_Verifica_Documento {
    //verifica no cadastro de nova transportadora
    protected static boolean Verifica_Documento(String documento){
        // True means the document is free. It stays true when the query finds nothing, and also
        // when any exception occurs.
        boolean info = true;
        try{
        //conecta ao banco
        try(Connection conn = Class_Conexao.GetConnection()){
        //comando SQL 
        try(PreparedStatement Pstmt = conn.prepareStatement("select TRANSPORTADORA_DOCUMENTO from TRANSPORTADORAS where TRANSPORTADORA_DOCUMENTO=?")){
        Pstmt.setString(1, documento);
        try(ResultSet rs = Pstmt.executeQuery()){
            //verifica se o banco retorno algum dado do select
            if(rs.next()){
                //recebe false se ja existir
                info = false;
            }
        }
        }    
        }
        }catch(Exception e){
            // On any error the message is shown and the method still returns true.
            JOptionPane.showMessageDialog(null, e.toString());                
        }
        //retorna se o documento ainda nao esta cadastrado
        return info;
    }  
 
    //verifica na edicao de transportadora, ignorando a propria transportadora
    protected static boolean Verifica_Documento_Editar(String documento, String id){
        // True means the document is free or belongs to the carrier with this id. Any exception
        // also leaves it true.
        boolean info = true;
        try{
        //conecta ao banco
        try(Connection conn = Class_Conexao.GetConnection()){
        //comando SQL 
        try(PreparedStatement Pstmt = conn.prepareStatement("select TRANSPORTADORA_ID, TRANSPORTADORA_DOCUMENTO from TRANSPORTADORAS where TRANSPORTADORA_DOCUMENTO=?")){
        Pstmt.setString(1, documento);
        try(ResultSet rs = Pstmt.executeQuery()){
            if(rs.next()){
                // Only the first returned row is checked. Its id is compared as a string against
                // the given id.
                if(!rs.getString("TRANSPORTADORA_ID").equals(id)){
                    //retorna false se jah existir a transportadora
                    info = false;
                }
            }
        }
        }    
        }
        }catch(Exception e){
            // Errors are only reported in a dialog. The caller still receives true.
            JOptionPane.showMessageDialog(null, e.toString());                
        }
        //retorna se o banco encontrou algum dado via select query
        return info;
    }   
    
    
}
