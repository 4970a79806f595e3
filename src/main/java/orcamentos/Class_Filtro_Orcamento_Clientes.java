/*
 * Turns one free-text search term into the SQL text of a query for active clients
 * (CLIENTE_ATIVO='S') joined to their city. Filtro_Clientes calls one private check per criterion
 * in a fixed order: ID, name, trade name, phone, cell phone, document, then CLIENTE_RG_IE. The
 * first check that finds a row decides which where clause the returned query uses. Each check
 * opens and closes its own connection from Class_Conexao and reports only whether a matching row
 * exists, so no state is shared between calls.
 */
package orcamentos;

import banco_de_dados.Class_Conexao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class Class_Filtro_Orcamento_Clientes
{
    /**
     * Returns the query text, or null when the term is not blank and no check finds a row. A null
     * info throws NullPointerException at the first replace. A blank term still runs the checks
     * before being overridden below.
     */
    protected static String Filtro_Clientes(String info)
    {
        String retorno = null;
        // Single quotes doubled so the text stays inside the SQL literal
        String infoSql = info.replace("'", "''");
        
        // The ID branch runs only when the trimmed term is all digits and that ID exists. For " 12
        // ", the term passes the digits test after trim, and Filtro_ID strips it to 12. If no
        // active client 12 exists, the same raw term falls through to the name check, so names
        // containing " 12 " can match.
        if ( info.trim().matches("[0-9]+") && Filtro_ID(info) )
            retorno = "select CLIENTE_ID, CLIENTE_NOME, CLIENTE_DOCUMENTO, CLIENTE_TIPO, CLIENTE_FANTASIA from CLIENTES inner join CIDADES on CLIENTES.CLIENTE_CIDADE = CIDADES.CIDADE_ID where CLIENTE_ID='" + info.replaceAll("[^0-9]", "") + "' and CLIENTE_ATIVO='S'";
        else if ( Filtro_Name(info) )
            retorno = "select CLIENTE_ID, CLIENTE_NOME, CLIENTE_DOCUMENTO, CLIENTE_TIPO, CLIENTE_FANTASIA from CLIENTES inner join CIDADES on CLIENTES.CLIENTE_CIDADE = CIDADES.CIDADE_ID where upper(CLIENTE_NOME) containing upper('" + infoSql + "') and CLIENTE_ATIVO='S'";
        else if ( Filtro_Fantasia(info) )
            retorno = "select CLIENTE_ID, CLIENTE_NOME, CLIENTE_DOCUMENTO, CLIENTE_TIPO, CLIENTE_FANTASIA from CLIENTES inner join CIDADES on CLIENTES.CLIENTE_CIDADE = CIDADES.CIDADE_ID where upper(CLIENTE_FANTASIA) containing upper('" + infoSql + "') and CLIENTE_ATIVO='S'";
        else if ( Filtro_Fone(info) )
            retorno = "select CLIENTE_ID, CLIENTE_NOME, CLIENTE_DOCUMENTO, CLIENTE_TIPO, CLIENTE_TELEFONE, CLIENTE_FANTASIA from CLIENTES inner join CIDADES on CLIENTES.CLIENTE_CIDADE = CIDADES.CIDADE_ID where CLIENTE_TELEFONE='" + infoSql + "' and CLIENTE_ATIVO='S'";
        else if ( Filtro_Celular(info) )
            retorno = "select CLIENTE_ID, CLIENTE_NOME, CLIENTE_DOCUMENTO, CLIENTE_TIPO, CLIENTE_CELULAR, CLIENTE_FANTASIA from CLIENTES inner join CIDADES on CLIENTES.CLIENTE_CIDADE = CIDADES.CIDADE_ID where CLIENTE_CELULAR='" + infoSql + "' and CLIENTE_ATIVO='S'";
        else if ( Filtro_Documento(info) )
            retorno = "select CLIENTE_ID, CLIENTE_NOME, CLIENTE_DOCUMENTO, CLIENTE_TIPO, CLIENTE_FANTASIA from CLIENTES inner join CIDADES on CLIENTES.CLIENTE_CIDADE = CIDADES.CIDADE_ID where CLIENTE_DOCUMENTO='" + infoSql + "' and CLIENTE_ATIVO='S'";
        else if ( Filtro_RG_IE(info) )
            retorno = "select CLIENTE_ID, CLIENTE_NOME, CLIENTE_DOCUMENTO, CLIENTE_TIPO, CLIENTE_RG_IE, CLIENTE_FANTASIA from CLIENTES inner join CIDADES on CLIENTES.CLIENTE_CIDADE = CIDADES.CIDADE_ID where CLIENTE_RG_IE='" + infoSql + "' and CLIENTE_ATIVO='S'";
        
        // Because this test comes after the chain, a blank or all-space term always ends with the
        // unfiltered active-client query, whatever the checks decided.
        if (info.trim().isEmpty())
            retorno = "select CLIENTE_ID, CLIENTE_NOME, CLIENTE_DOCUMENTO, CLIENTE_TIPO, CLIENTE_FANTASIA from CLIENTES inner join CIDADES on CLIENTES.CLIENTE_CIDADE = CIDADES.CIDADE_ID where CLIENTE_ATIVO='S'";
        
        // The phone, cell phone and CLIENTE_RG_IE queries return six columns, with the matched
        // field placed before CLIENTE_FANTASIA; the other queries return five, so callers reading
        // by position must allow for both shapes.
        return retorno;
    }
    
    /**
     * Non-digits are removed first, so a term with spaces around the digits tests the bare number.
     * A term with no digits returns false without opening a connection.
     */
    private static boolean Filtro_ID(String info)
    {
        try
        {
            info = info.replaceAll("[^0-9]", "");
            
            if (info.length()<=0) return false;
            
            // Try-with-resources closes the result set, statement and connection in reverse order.
            // A failure to open or close the connection lands in the outer catch, while statement
            // and query failures are caught inside, so every SQLException becomes false instead of
            // propagating.
            try (Connection conn = Class_Conexao.GetConnection())
            {
                try (PreparedStatement Pstmt = conn.prepareStatement("select CLIENTE_ID, CLIENTE_NOME, CLIENTE_DOCUMENTO, CLIENTE_TIPO from CLIENTES inner join CIDADES on CLIENTES.CLIENTE_CIDADE = CIDADES.CIDADE_ID where CLIENTE_ID='"+ info +"' and CLIENTE_ATIVO='S'"))
                {
                    try (ResultSet rs = Pstmt.executeQuery())
                    {
                        // Only the first row is read; true means at least one active client with
                        // that ID and a matching city row exists.
                        return rs.next();
                    }
                    catch (SQLException ex)
                    {
                        return false;
                    }
                }
                catch (SQLException ex)
                {
                    return false;
                }
            }
        }
        catch ( SQLException ex )
        {
            return false;
        }
    }
    
    /**
     * The raw term is bound as a parameter and both sides are upper-cased, so letter case does not
     * matter. The inner join means a client whose CLIENTE_CIDADE has no row in CIDADES is never
     * found here or by the final query.
     */
    private static boolean Filtro_Name(String info)
    {
        try (Connection conn = Class_Conexao.GetConnection())
        {
            try ( PreparedStatement Pstmt = conn.prepareStatement("select CLIENTE_ID, CLIENTE_NOME, CLIENTE_DOCUMENTO, CLIENTE_TIPO from CLIENTES inner join CIDADES on CLIENTES.CLIENTE_CIDADE = CIDADES.CIDADE_ID where upper(CLIENTE_NOME) containing upper(?) and CLIENTE_ATIVO='S'"))
            {
                // The term is bound without trimming, so leading or trailing spaces are part of
                // the searched text.
                Pstmt.setString(1, info);
                try (ResultSet rs = Pstmt.executeQuery())
                {
                    return rs.next();
                }
                catch (SQLException ex)
                {
                    return false;
                }
            }
            catch (SQLException ex)
            {
                return false;
            }
        }
        catch ( SQLException ex )
        {
            return false;
        }
    }
    
    /**
     * This is the same test as Filtro_Name, run against CLIENTE_FANTASIA. It is reached only when
     * no active client name contains the term.
     */
    private static boolean Filtro_Fantasia(String info)
    {
        try (Connection conn = Class_Conexao.GetConnection())
        {
            try ( PreparedStatement Pstmt = conn.prepareStatement("select CLIENTE_ID, CLIENTE_NOME, CLIENTE_DOCUMENTO, CLIENTE_TIPO from CLIENTES inner join CIDADES on CLIENTES.CLIENTE_CIDADE = CIDADES.CIDADE_ID where upper(CLIENTE_FANTASIA) containing upper(?) and CLIENTE_ATIVO='S'"))
            {
                Pstmt.setString(1, info);
                try (ResultSet rs = Pstmt.executeQuery())
                {
                    return rs.next();
                }
                catch (SQLException ex)
                {
                    return false;
                }
            }
            catch (SQLException ex)
            {
                return false;
            }
        }
        catch ( SQLException ex )
        {
            return false;
        }
    }
    
    /**
     * This is an exact equality on CLIENTE_TELEFONE, so the term must match the stored formatting
     * character for character; "(11) 1234" and "111234" count as different values.
     */
    private static boolean Filtro_Fone(String info)
    {
        try (Connection conn = Class_Conexao.GetConnection())
        {
            try ( PreparedStatement Pstmt = conn.prepareStatement("select CLIENTE_ID, CLIENTE_NOME, CLIENTE_DOCUMENTO, CLIENTE_TIPO, CLIENTE_TELEFONE from CLIENTES inner join CIDADES on CLIENTES.CLIENTE_CIDADE = CIDADES.CIDADE_ID where CLIENTE_TELEFONE=? and CLIENTE_ATIVO='S'"))
            {
                Pstmt.setString(1, info);
                try (ResultSet rs = Pstmt.executeQuery())
                {
                    return rs.next();
                }
                catch (SQLException ex)
                {
                    return false;
                }
            }
            catch (SQLException ex)
            {
                return false;
            }
        }
        catch ( SQLException ex )
        {
            return false;
        }
    }
    
    /**
     * This is the same exact-match test on CLIENTE_CELULAR, tried only after the landline check
     * fails.
     */
    private static boolean Filtro_Celular(String info)
    {
        try (Connection conn = Class_Conexao.GetConnection())
        {
            try ( PreparedStatement Pstmt = conn.prepareStatement("select CLIENTE_ID, CLIENTE_NOME, CLIENTE_DOCUMENTO, CLIENTE_TIPO, CLIENTE_CELULAR from CLIENTES inner join CIDADES on CLIENTES.CLIENTE_CIDADE = CIDADES.CIDADE_ID where CLIENTE_CELULAR=? and CLIENTE_ATIVO='S'"))
            {
                Pstmt.setString(1, info);
                try (ResultSet rs = Pstmt.executeQuery())
                {
                    return rs.next();
                }
                catch (SQLException ex)
                {
                    return false;
                }
            }
            catch (SQLException ex)
            {
                return false;
            }
        }
        catch ( SQLException ex )
        {
            return false;
        }
    }
    
    /**
     * This is an exact match on CLIENTE_DOCUMENTO with the term as typed; unlike Filtro_ID, no
     * characters are stripped.
     */
    private static boolean Filtro_Documento(String info)
    {
        try (Connection conn = Class_Conexao.GetConnection())
        {
            try ( PreparedStatement Pstmt = conn.prepareStatement("select CLIENTE_ID, CLIENTE_NOME, CLIENTE_DOCUMENTO, CLIENTE_TIPO from CLIENTES inner join CIDADES on CLIENTES.CLIENTE_CIDADE = CIDADES.CIDADE_ID where CLIENTE_DOCUMENTO=? and CLIENTE_ATIVO='S'"))
            {
                Pstmt.setString(1, info);
                try (ResultSet rs = Pstmt.executeQuery())
                {
                    return rs.next();
                }
                catch (SQLException ex)
                {
                    return false;
                }
            }
            catch (SQLException ex)
            {
                return false;
            }
        }
        catch ( SQLException ex )
        {
            return false;
        }
    }
    
    /**
     * This is the last check in the chain. If it also returns false and the term is not blank,
     * Filtro_Clientes returns null.
     */
    private static boolean Filtro_RG_IE(String info)
    {
        try (Connection conn = Class_Conexao.GetConnection())
        {
            try ( PreparedStatement Pstmt = conn.prepareStatement("select CLIENTE_ID, CLIENTE_NOME, CLIENTE_DOCUMENTO, CLIENTE_TIPO, CLIENTE_RG_IE from CLIENTES inner join CIDADES on CLIENTES.CLIENTE_CIDADE = CIDADES.CIDADE_ID where CLIENTE_RG_IE=? and CLIENTE_ATIVO='S'"))
            {
                Pstmt.setString(1, info);
                try (ResultSet rs = Pstmt.executeQuery())
                {
                    return rs.next();
                }
                catch (SQLException ex)
                {
                    return false;
                }
            }
            catch (SQLException ex)
            {
                return false;
            }
        }
        catch ( SQLException ex )
        {
            // An error opening or closing the connection makes the term look unmatched rather than
            // failing the search.
            return false;
        }
    }
}
