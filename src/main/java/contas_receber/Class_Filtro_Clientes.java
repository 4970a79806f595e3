/*
 * Turns a client search text into the SQL text that lists matching active clients. Filtro_Clientes
 * asks a chain of private probes whether the text matches an ID, a name fragment, a phone, a cell
 * number, a document or an RG/IE, and it returns the query of the first probe that finds a row.
 * Each probe opens and closes its own connection, so one search may query the database up to six
 * times. Blank input becomes a list of all active clients.
 */
package contas_receber;

import banco_de_dados.Class_Conexao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class Class_Filtro_Clientes
{
    /**
     * Returns query text, not rows, so the caller must run it. info must not be null, because
     * replace is called on it first. If no probe finds an active client, the result stays null
     * unless the input is blank. The phone, cell and RG/IE queries carry a fifth column, so a
     * caller reading by position sees four or five columns depending on the branch taken.
     */
    protected static String Filtro_Clientes(String info)
    {
        String retorno = null;
        // quotes are doubled so the text stays a single SQL literal
        String literal = info.replace("'", "''");
        
        // The order of the checks settles overlaps. For "15", an active client with ID 15 wins;
        // only if there is none is "15" tried as a name fragment, then as a phone, cell, document
        // and RG/IE in turn. A probe that hits an SQLException counts as no match, so the search
        // falls through to the next kind.
        if(Filtro_ID(info) == true)
        {
            // Every query keeps the inner join with CIDADES, so a client with no matching city row
            // is neither found by the probes nor listed.
            retorno = "select CLIENTE_ID, CLIENTE_NOME, CLIENTE_DOCUMENTO, CLIENTE_TIPO from CLIENTES inner join CIDADES on CLIENTES.CLIENTE_CIDADE = CIDADES.CIDADE_ID where CLIENTE_ID='" + literal + "' and CLIENTE_ATIVO='S'";
        }else if(Filtro_Name(info) == true)
        {
            retorno = "select CLIENTE_ID, CLIENTE_NOME, CLIENTE_DOCUMENTO, CLIENTE_TIPO from CLIENTES inner join CIDADES on CLIENTES.CLIENTE_CIDADE = CIDADES.CIDADE_ID where upper(CLIENTE_NOME) containing upper('" + literal + "') and CLIENTE_ATIVO='S'";
        }else if(Filtro_Fone(info) == true)
        {
            retorno = "select CLIENTE_ID, CLIENTE_NOME, CLIENTE_DOCUMENTO, CLIENTE_TIPO, CLIENTE_TELEFONE from CLIENTES inner join CIDADES on CLIENTES.CLIENTE_CIDADE = CIDADES.CIDADE_ID where CLIENTE_TELEFONE='" + literal + "' and CLIENTE_ATIVO='S'";
        }else if(Filtro_Celular(info) == true)
        {
            retorno = "select CLIENTE_ID, CLIENTE_NOME, CLIENTE_DOCUMENTO, CLIENTE_TIPO, CLIENTE_CELULAR from CLIENTES inner join CIDADES on CLIENTES.CLIENTE_CIDADE = CIDADES.CIDADE_ID where CLIENTE_CELULAR='" + literal + "' and CLIENTE_ATIVO='S'";
        }else if(Filtro_Documento(info) == true)
        {
            retorno = "select CLIENTE_ID, CLIENTE_NOME, CLIENTE_DOCUMENTO, CLIENTE_TIPO from CLIENTES inner join CIDADES on CLIENTES.CLIENTE_CIDADE = CIDADES.CIDADE_ID where CLIENTE_DOCUMENTO='" + literal + "' and CLIENTE_ATIVO='S'";
        }else if(Filtro_RG_IE(info) == true)
        {
            retorno = "select CLIENTE_ID, CLIENTE_NOME, CLIENTE_DOCUMENTO, CLIENTE_TIPO, CLIENTE_RG_IE from CLIENTES inner join CIDADES on CLIENTES.CLIENTE_CIDADE = CIDADES.CIDADE_ID where CLIENTE_RG_IE='" + literal + "' and CLIENTE_ATIVO='S'";
        }
        
        // This check runs after the probes, so whitespace-only input still runs them. This query
        // then replaces whatever they picked, and "   " yields all active clients.
        if(info.trim().isEmpty())
        {
            retorno = "select CLIENTE_ID, CLIENTE_NOME, CLIENTE_DOCUMENTO, CLIENTE_TIPO from CLIENTES inner join CIDADES on CLIENTES.CLIENTE_CIDADE = CIDADES.CIDADE_ID where CLIENTE_ATIVO='S'";
        }
        
        return retorno;
    }
    //<editor-fold defaultstate="collapsed" desc="Filtro_ID">
        private static boolean Filtro_ID(String info)
        {
            boolean retorno;
            
            try 
            {
                // Text that is not all digits is blanked, so "12a" or "-5" returns false without
                // opening a connection.
                info = info.matches("[0-9]+") ? info : "";
                
                if(info.length() > 0)
                {
                    try (Connection conn = Class_Conexao.GetConnection())
                    {
                        try (PreparedStatement Pstmt = conn.prepareStatement("select CLIENTE_ID, CLIENTE_NOME, CLIENTE_DOCUMENTO, CLIENTE_TIPO from CLIENTES inner join CIDADES on CLIENTES.CLIENTE_CIDADE = CIDADES.CIDADE_ID where CLIENTE_ID=? and CLIENTE_ATIVO='S'"))
                        {
                            // The digits are bound as a string, and leading zeros such as "0042"
                            // are passed through as typed.
                            Pstmt.setString(1, info);
                            try (ResultSet rs = Pstmt.executeQuery()) 
                            {
                                // Only whether at least one row exists matters here; the row
                                // itself is discarded.
                                retorno = rs.next();
                            }
                        }
                    }
                }else
                {
                    retorno = false;
                }
            }catch (SQLException e)
            {
                // A connection or query failure is reported as no match rather than thrown.
                retorno = false;
            }
            
            return retorno;
        }
    //</editor-fold>
    
    //<editor-fold defaultstate="collapsed" desc="Filtro_Name">
        private static boolean Filtro_Name(String info)
        {
            boolean retorno;
            
            try
            {
                    try (Connection conn = Class_Conexao.GetConnection())
                    {
                        // quotes are doubled so the text stays a single SQL literal
                        try (PreparedStatement Pstmt = conn.prepareStatement("select CLIENTE_ID, CLIENTE_NOME, CLIENTE_DOCUMENTO, CLIENTE_TIPO from CLIENTES inner join CIDADES on CLIENTES.CLIENTE_CIDADE = CIDADES.CIDADE_ID where upper(CLIENTE_NOME) containing upper('" + info.replace("'", "''") + "') and CLIENTE_ATIVO='S'"))
                        {
                            // The probe builds the same quote-doubled condition as the name branch
                            // of Filtro_Clientes, so true means that exact query returns rows.
                            // upper on both sides makes the substring test ignore case.
                            try (ResultSet rs = Pstmt.executeQuery()) 
                            {
                                retorno = rs.next();
                            }
                        }
                    }
            }catch (SQLException e)
            {
                retorno = false;
            }
            
            return retorno;
        }
    //</editor-fold>

    
    //<editor-fold defaultstate="collapsed" desc="Filtro_Fone">
        private static boolean Filtro_Fone(String info)
        {
            boolean retorno;
            
            try
            {
                    try (Connection conn = Class_Conexao.GetConnection())
                    {
                        try (PreparedStatement Pstmt = conn.prepareStatement("select CLIENTE_ID, CLIENTE_NOME, CLIENTE_DOCUMENTO, CLIENTE_TIPO, CLIENTE_TELEFONE from CLIENTES inner join CIDADES on CLIENTES.CLIENTE_CIDADE = CIDADES.CIDADE_ID where CLIENTE_TELEFONE=? and CLIENTE_ATIVO='S'"))
                        {
                            // This is equality on the stored text, so the typed value must match
                            // the stored format exactly; "12-34" and "1234" are different values.
                            Pstmt.setString(1, info);
                            try (ResultSet rs = Pstmt.executeQuery()) 
                            {
                                retorno = rs.next();
                            }
                        }
                    }
            }catch (SQLException e)
            {
                retorno = false;
            }
            
            return retorno;
        }
    //</editor-fold>
    
    //<editor-fold defaultstate="collapsed" desc="Filtro_Celular">
        private static boolean Filtro_Celular(String info)
        {
            boolean retorno;
            
            try
            {
                    try (Connection conn = Class_Conexao.GetConnection())
                    {
                        try (PreparedStatement Pstmt = conn.prepareStatement("select CLIENTE_ID, CLIENTE_NOME, CLIENTE_DOCUMENTO, CLIENTE_TIPO, CLIENTE_CELULAR from CLIENTES inner join CIDADES on CLIENTES.CLIENTE_CIDADE = CIDADES.CIDADE_ID where CLIENTE_CELULAR=? and CLIENTE_ATIVO='S'"))
                        {
                            // Like the phone probe, this is an exact text match, here against
                            // CLIENTE_CELULAR. It is tried only after ID, name and phone have
                            // found nothing.
                            Pstmt.setString(1, info);
                            try (ResultSet rs = Pstmt.executeQuery()) 
                            {
                                retorno = rs.next();
                            }
                        }
                    }
            }catch (SQLException e)
            {
                retorno = false;
            }
            
            return retorno;
        }
    //</editor-fold>
    
    //<editor-fold defaultstate="collapsed" desc="Filtro_Documento">
        private static boolean Filtro_Documento(String info)
        {
            boolean retorno;
            
            try
            {
                    try (Connection conn = Class_Conexao.GetConnection())
                    {
                        try (PreparedStatement Pstmt = conn.prepareStatement("select CLIENTE_ID, CLIENTE_NOME, CLIENTE_DOCUMENTO, CLIENTE_TIPO from CLIENTES inner join CIDADES on CLIENTES.CLIENTE_CIDADE = CIDADES.CIDADE_ID where CLIENTE_DOCUMENTO=? and CLIENTE_ATIVO='S'"))
                        {
                            // This is an exact match against CLIENTE_DOCUMENTO, so any punctuation
                            // in the typed document must be the same as in the stored value.
                            Pstmt.setString(1, info);
                            try (ResultSet rs = Pstmt.executeQuery()) 
                            {
                                retorno = rs.next();
                            }
                        }
                    }
            }catch (SQLException e)
            {
                retorno = false;
            }
            
            return retorno;
        }
    //</editor-fold>
    
    //<editor-fold defaultstate="collapsed" desc="Filtro_RG_IE">
        private static boolean Filtro_RG_IE(String info)
        {
            boolean retorno;
            
            try
            {
                    try (Connection conn = Class_Conexao.GetConnection())
                    {
                        try (PreparedStatement Pstmt = conn.prepareStatement("select CLIENTE_ID, CLIENTE_NOME, CLIENTE_DOCUMENTO, CLIENTE_TIPO, CLIENTE_RG_IE from CLIENTES inner join CIDADES on CLIENTES.CLIENTE_CIDADE = CIDADES.CIDADE_ID where CLIENTE_RG_IE=? and CLIENTE_ATIVO='S'"))
                        {
                            // This is the last probe in the chain. If it also finds nothing,
                            // Filtro_Clientes returns null for non-blank input.
                            Pstmt.setString(1, info);
                            try (ResultSet rs = Pstmt.executeQuery()) 
                            {
                                retorno = rs.next();
                            }
                        }
                    }
            }catch (SQLException e)
            {
                retorno = false;
            }
            
            return retorno;
        }
    //</editor-fold>
}
