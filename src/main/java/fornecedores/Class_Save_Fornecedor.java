/*
 * Writes supplier records to the FORNECEDORES table: Save_Fornecedor inserts a new row and
 * Update_Fornecedor overwrites the listed columns of the row whose FORNECEDOR_ID matches. Each
 * call opens its own connection from Class_Conexao, binds its values to a prepared statement by
 * position, and closes both when it finishes. An optional image is encoded as PNG into a Blob, and
 * date strings are parsed with the pattern "dd.MM.yyyy". SQL, date parsing and image writing
 * failures are shown in a dialog and reported as a false return instead of being thrown.
 */
package fornecedores;

import banco_de_dados.Class_Conexao;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;
import java.sql.Blob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Types;
import java.text.ParseException;
import java.text.SimpleDateFormat;

import javax.imageio.ImageIO;
import javax.swing.JOptionPane;

public class Class_Save_Fornecedor {  
  
    /**
     * Inserts one supplier and returns true only after the insert statement has run. The parameter
     * order does not follow the column order: nascimento is received after cadastro but bound as
     * the 27th placeholder, after the photo. The Integer arguments cidade, sexo, estado_civil and
     * cidade_entrega must be non-null, because setInt unboxes them and a null throws
     * NullPointerException, which the catch clause does not handle.
     */
    protected boolean Save_Fornecedor(
            String nome,  
            String tipo,  
            String documento,  
            String rg, 
            String logradouro,  
            String bairro, 
            String numero,  
            String complemento,  
            Integer cidade,  
            String cep,  
            String ibge,  
            Integer sexo,  
            Integer estado_civil,  
            String telefone,  
            String celular,  
            String cadastro,  
            String nascimento,  
            String email,  
            String logradouro_entrega,  
            String bairro_entrega,  
            String numero_entrega,  
            String complemento_entrega,  
            Integer cidade_entrega,  
            String cep_entrega,  
            String ibge_entrega,  
            String inf_add,  
            BufferedImage image,  
            String fantasia) {  
        // Stays false on every path that ends in the catch block, so the caller can tell a failed
        // insert from a successful one.
        boolean info = false;
        
        try {
            // Both cadastro and nascimento must use this pattern, for example "05.03.2021" for 5
            // March 2021. The default formatter is lenient, so "32.01.2021" rolls over to 1
            // February instead of failing.
            SimpleDateFormat df = new SimpleDateFormat("dd.MM.yyyy");  
            
            // try-with-resources closes the connection even when binding or execution throws.
            try (Connection conn = Class_Conexao.GetConnection()) {
                
                // Names 28 columns and has 28 placeholders. Each setX index below must point at
                // the column in the same position here.
                try (PreparedStatement Pstmt = conn.prepareStatement("insert into FORNECEDORES("
                        + "FORNECEDOR_NOME,"
                        + "FORNECEDOR_TIPO,"
                        + "FORNECEDOR_DOCUMENTO,"
                        + "FORNECEDOR_RG_IE,"
                        + "FORNECEDOR_LOGRADOURO,"
                        + "FORNECEDOR_BAIRRO,"
                        + "FORNECEDOR_NUMERO,"
                        + "FORNECEDOR_COMPLEMENTO,"
                        + "FORNECEDOR_CIDADE,"
                        + "FORNECEDOR_CEP,"
                        + "FORNECEDOR_IBGE,"
                        + "FORNECEDOR_SEXO,"
                        + "FORNECEDOR_EST_CIVIL,"
                        + "FORNECEDOR_TELEFONE,"
                        + "FORNECEDOR_CELULAR,"
                        + "FORNECEDOR_CADASTRO,"
                        + "FORNECEDOR_EMAIL,"
                        + "FORNECEDOR_LOGRADOURO_ENT,"
                        + "FORNECEDOR_BAIRRO_ENT,"
                        + "FORNECEDOR_NUMERO_ENT,"
                        + "FORNECEDOR_COMPLEMENTO_ENT,"
                        + "FORNECEDOR_CIDADE_ENT,"
                        + "FORNECEDOR_CEP_ENT,"
                        + "FORNECEDOR_IBGE_ENT,"
                        + "FORNECEDOR_OBSERVACOES,"
                        + "FORNECEDOR_FOTO,"
                        + "FORNECEDOR_NASCIMENTO,"
                        + "FORNECEDOR_FANTASIA"
                    + ")"
                    + " values("
                    + "?,"
                    + "?,"
                    + "?,"
                    + "?,"
                    + "?,"
                    + "?,"
                    + "?,"
                    + "?,"
                    + "?,"
                    + "?,"
                    + "?,"
                    + "?,"
                    + "?,"
                    + "?,"
                    + "?,"
                    + "?,"
                    + "?,"
                    + "?,"
                    + "?,"
                    + "?,"
                    + "?,"
                    + "?,"
                    + "?,"
                    + "?,"
                    + "?,"
                    + "?,"
                    + "?,"
                    + "?)")) {
                    Pstmt.setString(1, nome);
                    Pstmt.setString(2, tipo);
                    Pstmt.setString(3, documento);
                    Pstmt.setString(4, rg);
                    Pstmt.setString(5, logradouro);
                    Pstmt.setString(6, bairro);
                    Pstmt.setString(7, numero);
                    Pstmt.setString(8, complemento);
                    // The Integer is unboxed here, so a null cidade fails at this line before
                    // anything is written.
                    Pstmt.setInt(9, cidade);
                    Pstmt.setString(10, cep);
                    Pstmt.setString(11, ibge);
                    Pstmt.setInt(12, sexo);
                    Pstmt.setInt(13, estado_civil);
                    Pstmt.setString(14, telefone);
                    Pstmt.setString(15, celular);
                    // Unlike nascimento, cadastro has no null branch and is always parsed. Text
                    // that does not match "dd.MM.yyyy" throws ParseException, and no row is
                    // inserted.
                    Pstmt.setDate(16, new java.sql.Date(df.parse(cadastro).getTime()));
                    Pstmt.setString(17, email);
                    Pstmt.setString(18, logradouro_entrega);
                    Pstmt.setString(19, bairro_entrega);
                    Pstmt.setString(20, numero_entrega);
                    Pstmt.setString(21, complemento_entrega);
                    Pstmt.setInt(22, cidade_entrega);
                    Pstmt.setString(23, cep_entrega);
                    Pstmt.setString(24, ibge_entrega);
                    Pstmt.setString(25, inf_add);
                    // The photo is optional. When one is given, it is written as PNG bytes into a
                    // Blob created by this same connection.
                    if (image != null) {
                        Blob blob = conn.createBlob();
                        // The stream is closed before setBlob so that all PNG bytes are in the
                        // Blob when it is bound.
                        try (OutputStream out = blob.setBinaryStream(1)) {
                            ImageIO.write(image, "png", out);
                        }
                        Pstmt.setBlob(26, blob);
                    } else {
                        // Without an image, the photo column is stored as SQL NULL.
                        Pstmt.setNull(26, Types.BLOB);
                    }
                    // A null birth date becomes SQL NULL. Any other value must parse with the same
                    // "dd.MM.yyyy" pattern.
                    if (nascimento != null) {
                        java.sql.Date data = new java.sql.Date(df.parse(nascimento).getTime());
                        Pstmt.setDate(27, data);
                    } else {
                        Pstmt.setNull(27, Types.DATE);
                    }
                    Pstmt.setString(28, fantasia);
                    // Reached only after all 28 placeholders are bound. info becomes true only if
                    // execute returns without throwing.
                    Pstmt.execute();
                    info = true;
                }
            }
        } catch (SQLException | ParseException | IOException e) {
            // Shows the exception text in a dialog with no parent window. The exception is not
            // rethrown.
            JOptionPane.showMessageDialog(null, e.toString());  
        } 
        return info;
    }  
    
    /**
     * Updates the supplier whose FORNECEDOR_ID equals id. It takes no cadastro argument, so the
     * registration date is left unchanged, but it sets FORNECEDOR_ATIVO from ativo. The same null
     * rule as in Save_Fornecedor applies to the Integer arguments.
     */
    protected boolean Update_Fornecedor(
            String id,
            String nome,  
            String tipo,  
            String documento,  
            String rg, 
            String logradouro,  
            String bairro, 
            String numero,  
            String complemento,  
            Integer cidade,  
            String cep,  
            String ibge,  
            Integer sexo,  
            Integer estado_civil,  
            String telefone,  
            String celular, 
            String nascimento,  
            String email,  
            String logradouro_entrega,  
            String bairro_entrega,  
            String numero_entrega,  
            String complemento_entrega,  
            Integer cidade_entrega,  
            String cep_entrega,  
            String ibge_entrega,  
            String inf_add,  
            BufferedImage image,  
            String fantasia,
            String ativo) {  
        // Set to true only when executeUpdate completes. The update count is not read, so true
        // means the statement ran, not that a row with this id existed.
        boolean info = false;
        
        try {
            // Same "dd.MM.yyyy" pattern as the insert, so a birth date saved by one method parses
            // the same way in the other.
            SimpleDateFormat df = new SimpleDateFormat("dd.MM.yyyy");  
            
            try (Connection conn = Class_Conexao.GetConnection()) {
                
                // Sets 28 columns and adds the id in the WHERE clause, for 29 placeholders in
                // total.
                try (PreparedStatement Pstmt = conn.prepareStatement("update FORNECEDORES set "
                        + "FORNECEDOR_NOME=?, "
                        + "FORNECEDOR_TIPO=?, "
                        + "FORNECEDOR_DOCUMENTO=?, "
                        + "FORNECEDOR_RG_IE=?, "
                        + "FORNECEDOR_LOGRADOURO=?, "
                        + "FORNECEDOR_BAIRRO=?, "
                        + "FORNECEDOR_NUMERO=?, "
                        + "FORNECEDOR_COMPLEMENTO=?, "
                        + "FORNECEDOR_CIDADE=?, "
                        + "FORNECEDOR_CEP=?, "
                        + "FORNECEDOR_IBGE=?, "
                        + "FORNECEDOR_SEXO=?, "
                        + "FORNECEDOR_EST_CIVIL=?, "
                        + "FORNECEDOR_TELEFONE=?, "
                        + "FORNECEDOR_CELULAR=?, "
                        + "FORNECEDOR_EMAIL=?, "
                        + "FORNECEDOR_LOGRADOURO_ENT=?, "
                        + "FORNECEDOR_BAIRRO_ENT=?, "
                        + "FORNECEDOR_NUMERO_ENT=?, "
                        + "FORNECEDOR_COMPLEMENTO_ENT=?, "
                        + "FORNECEDOR_CIDADE_ENT=?, "
                        + "FORNECEDOR_CEP_ENT=?, "
                        + "FORNECEDOR_IBGE_ENT=?, "
                        + "FORNECEDOR_OBSERVACOES=?, "
                        + "FORNECEDOR_FOTO=?, "
                        + "FORNECEDOR_NASCIMENTO=?, "
                        + "FORNECEDOR_FANTASIA=?, "
                        + "FORNECEDOR_ATIVO=? "
                        + "WHERE FORNECEDOR_ID=?")) {
                    Pstmt.setString (1,nome);
                    Pstmt.setString (2,tipo);
                    Pstmt.setString (3,documento);
                    Pstmt.setString (4,rg);
                    Pstmt.setString (5,logradouro);
                    Pstmt.setString (6,bairro);
                    Pstmt.setString (7,numero);
                    Pstmt.setString (8,complemento);
                    Pstmt.setInt (9,cidade);
                    Pstmt.setString(10,cep);
                    Pstmt.setString(11,ibge);
                    Pstmt.setInt(12,sexo);
                    Pstmt.setInt(13,estado_civil);
                    Pstmt.setString(14,telefone);
                    Pstmt.setString(15, celular);
                    // From here on the indexes are one lower than in the insert because there is
                    // no cadastro column. For example, email is 16 here but 17 in Save_Fornecedor.
                    Pstmt.setString(16, email);
                    Pstmt.setString(17, logradouro_entrega);
                    Pstmt.setString(18, bairro_entrega);
                    Pstmt.setString(19, numero_entrega);
                    Pstmt.setString(20, complemento_entrega);
                    Pstmt.setInt(21, cidade_entrega);
                    Pstmt.setString(22, cep_entrega);
                    Pstmt.setString(23, ibge_entrega);
                    Pstmt.setString(24, inf_add);
                    // The photo column is always written. Passing a null image therefore clears
                    // any stored photo instead of keeping it.
                    if (image != null) {
                        Blob blob = conn.createBlob();
                        try (OutputStream out = blob.setBinaryStream(1)) {
                            ImageIO.write(image, "png", out);
                        }
                        Pstmt.setBlob(25, blob);
                    } else {
                        Pstmt.setNull(25, Types.BLOB);
                    }
                    // Likewise, a null nascimento overwrites a stored birth date with NULL.
                    if (nascimento != null) {
                        java.sql.Date data = new java.sql.Date(df.parse(nascimento).getTime());
                        Pstmt.setDate(26, data);
                    } else {
                        Pstmt.setNull(26, Types.DATE);
                    }
                    Pstmt.setString(27, fantasia);
                    // Stored as given. Class_Verifica_Documento treats only 'S' as active when it
                    // checks for duplicate documents.
                    Pstmt.setString(28, ativo);
                    // The id is bound last because the WHERE placeholder comes after all the SET
                    // placeholders.
                    Pstmt.setString(29, id);
                    Pstmt.executeUpdate();
                    info = true;
                }
            }
        } catch (SQLException | IOException | ParseException e) {
            JOptionPane.showMessageDialog(null, e.toString());  
        } 
        return info;
    }
}
