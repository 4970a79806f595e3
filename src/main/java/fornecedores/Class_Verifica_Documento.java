/*
 * Checks whether a supplier document already belongs to an active row in FORNECEDORES
 * (FORNECEDOR_ATIVO = 'S'). Each method returns true when the document may be used. The edit
 * variant also accepts the document when it is found on the row with the supplier's own id. Errors
 * are shown in a dialog and leave the result true.
 */
package fornecedores;

import banco_de_dados.Class_Conexao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import javax.swing.JOptionPane;

public class Class_Verifica_Documento {
    
    /**
     * Any active row with this document makes the result false. Inactive rows are ignored.
     */
    protected static boolean Verifica_Documento(String documento) {
        boolean info = true;
        
        try {
            
            try (Connection conn = Class_Conexao.GetConnection()) {
                
                try (PreparedStatement Pstmt = conn.prepareStatement("select FORNECEDOR_DOCUMENTO from FORNECEDORES where FORNECEDOR_DOCUMENTO=? and FORNECEDOR_ATIVO='S'")) {
                    Pstmt.setString(1, documento);
                    try (ResultSet rs = Pstmt.executeQuery()) {
                        if (rs.next()) {
                            info = false;
                        }
                    }
                }
            }
        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, e.toString());  
        }
        return info;
    }
    
    /**
     * Only the first matching row is examined. If that row's FORNECEDOR_ID equals id, the document
     * counts as free, even when other active rows have the same document.
     */
    protected static boolean Verifica_Documento_Editar(String documento, String id) {
        boolean info = true;
        
        try {
            
            try (Connection conn = Class_Conexao.GetConnection()) {
                
                try (PreparedStatement Pstmt = conn.prepareStatement("select FORNECEDOR_ID, FORNECEDOR_DOCUMENTO from FORNECEDORES where FORNECEDOR_DOCUMENTO=? and FORNECEDOR_ATIVO='S'")) {
                    Pstmt.setString(1, documento);
                    try (ResultSet rs = Pstmt.executeQuery()) {
                        if (rs.next()) {
                            // Compares the ids as strings, so id must have the same text form as
                            // the stored value. A null stored id throws here, and the catch block
                            // leaves the result true.
                            if(!rs.getString("FORNECEDOR_ID").equals(id)){
                                info = false;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, e.toString());  
        }
        return info;
    }
}
