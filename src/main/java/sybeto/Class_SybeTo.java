/*
 * Writes stock-location records to the LOCAL_ESTOQUE table: one method inserts a new row, and the
 * other overwrites every column of the row whose LOCAL_EST_ID matches. Both take a connection from
 * Class_Conexao and bind eighteen parameters in the same column order. The three database-link
 * fields are stored either all together or all as nulls. Neither method throws for SQL or
 * port-parsing errors; each shows the error in a Swing dialog and reports the outcome as its
 * boolean result.
 */
package sybeto;

import banco_de_dados.Class_Conexao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Types;

public class Class_SybeTo {
    
    // [ INICIO - Incluímos dados na tabela ]
    protected static boolean Save_Local_Estoque(
        String cnpj,String ie,String im,
        String razao,String fantasia,String logradouro,
        String numero,String complemento,String bairro,
        String cep,String ibge,String fone,
        String mail,Integer cidade,Integer tipo,
        String host,String base,String port){
        // Stays false unless execution finishes without an exception, so callers get false after
        // any error shown in the dialog.
        boolean info = false;
        
        // Try-with-resources closes both the statement and the connection when the block ends,
        // whether the insert succeeds or fails.
        try (Connection conn = Class_Conexao.GetConnection();
        PreparedStatement Pstmt = conn.prepareStatement("insert into LOCAL_ESTOQUE "
        + "(LOCAL_EST_CNPJ,LOCAL_EST_IE,LOCAL_EST_IM,"
        + "LOCAL_EST_RAZAO,LOCAL_EST_FANTASIA,LOCAL_EST_LOGRADOURO,"
        + "LOCAL_EST_NUMERO,LOCAL_EST_COMPLEMENTO,LOCAL_EST_BAIRRO,"
        + "LOCAL_EST_CEP,LOCAL_EST_IBGE,LOCAL_EST_FONE,"
        + "LOCAL_EST_MAIL,LOCAL_EST_CIDADE,LOCAL_EST_TIPO,"
        + "LOCAL_EST_DB_HOST,LOCAL_EST_DB_BASE,LOCAL_EST_DB_PORT) "
        + "values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)")) {
                Pstmt.setString(1, cnpj);
                Pstmt.setString(2, ie);
                Pstmt.setString(3, im);
                Pstmt.setString(4, razao);
                Pstmt.setString(5, fantasia);
                Pstmt.setString(6, logradouro);
                Pstmt.setString(7, numero);
                Pstmt.setString(8, complemento);
                Pstmt.setString(9, bairro);
                Pstmt.setString(10, cep);
                Pstmt.setString(11, ibge);
                Pstmt.setString(12, fone);
                Pstmt.setString(13, mail);
                // cidade and tipo are unboxed here, so both must be non-null.
                Pstmt.setInt(14, cidade);
                Pstmt.setInt(15, tipo);
                // host, base and port must be non-null because trim is called on each, and the
                // link fields are stored only when all three have non-blank text.
                if (!host.trim().isEmpty() &&
                !base.trim().isEmpty() &&
                !port.trim().isEmpty()){
                Pstmt.setString(16, host);
                Pstmt.setString(17, base);
                // The port is parsed untrimmed, so "3050" binds 3050, while " 3050" or "abc"
                // throws NumberFormatException, which the catch turns into a dialog and a false
                // result.
                Pstmt.setInt(18, Integer.parseInt(port));
                }else{
                // If any of the three is blank, for example host "srv" and base "loja" with port
                // "", all three columns are stored as null together.
                Pstmt.setNull(16, Types.VARCHAR);
                Pstmt.setNull(17, Types.VARCHAR);
                Pstmt.setNull(18, Types.INTEGER);
                }
                Pstmt.execute();
                info = true;
        } catch (SQLException | NumberFormatException ex) {
            // A null parent centers the dialog on screen, and the message is the exception's class
            // name and text.
            javax.swing.JOptionPane.showMessageDialog(null, ex.toString());
        }
        return info;
    }
    
    // [ INICIO - Alteramos dados na tabela ]
    protected static boolean Update_Local_Estoque(
        Integer id,
        String cnpj,String ie,String im,
        String razao,String fantasia,String logradouro,
        String numero,String complemento,String bairro,
        String cep,String ibge,String fone,
        String mail,Integer cidade,Integer tipo,
        String host,String base,String port){
        boolean info = false;
        
        // Uses the same connection handling as the insert and binds the columns in the same order,
        // so parameter positions 1 to 18 match Save_Local_Estoque.
        try (Connection conn = Class_Conexao.GetConnection();
        PreparedStatement Pstmt = conn.prepareStatement("update LOCAL_ESTOQUE set "
        + "LOCAL_EST_CNPJ=?, LOCAL_EST_IE=?, LOCAL_EST_IM=?, LOCAL_EST_RAZAO=?, "
        + "LOCAL_EST_FANTASIA=?, LOCAL_EST_LOGRADOURO=?, "
        + "LOCAL_EST_NUMERO=?, LOCAL_EST_COMPLEMENTO=?, LOCAL_EST_BAIRRO=?, "
        + "LOCAL_EST_CEP=?, LOCAL_EST_IBGE=?, LOCAL_EST_FONE=?, "
        + "LOCAL_EST_MAIL=?, LOCAL_EST_CIDADE=?, LOCAL_EST_TIPO=?, "
        + "LOCAL_EST_DB_HOST=?, LOCAL_EST_DB_BASE=?, LOCAL_EST_DB_PORT=? "
        + "where LOCAL_EST_ID='" + id + "'")) {
                Pstmt.setString(1, cnpj);
                Pstmt.setString(2, ie);
                Pstmt.setString(3, im);
                Pstmt.setString(4, razao);
                Pstmt.setString(5, fantasia);
                Pstmt.setString(6, logradouro);
                Pstmt.setString(7, numero);
                Pstmt.setString(8, complemento);
                Pstmt.setString(9, bairro);
                Pstmt.setString(10, cep);
                Pstmt.setString(11, ibge);
                Pstmt.setString(12, fone);
                Pstmt.setString(13, mail);
                Pstmt.setInt(14, cidade);
                Pstmt.setInt(15, tipo);
                if (!host.trim().isEmpty() &&
                !base.trim().isEmpty() &&
                !port.trim().isEmpty()){
                Pstmt.setString(16, host);
                Pstmt.setString(17, base);
                Pstmt.setInt(18, Integer.parseInt(port));
                }else{
                Pstmt.setNull(16, Types.VARCHAR);
                Pstmt.setNull(17, Types.VARCHAR);
                Pstmt.setNull(18, Types.INTEGER);
                }
                // The affected-row count is not checked, so an id that matches no row still
                // returns true.
                Pstmt.executeUpdate();
                info = true;
        } catch (SQLException | NumberFormatException ex) {
            javax.swing.JOptionPane.showMessageDialog(null, ex.toString());
        }
        
        return info;
    }
}
