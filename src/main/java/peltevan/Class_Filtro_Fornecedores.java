/*
 * Turns the text typed in a supplier search into a SELECT over active suppliers joined to their
 * city. It probes the database with one candidate filter after another: id, name fragment, phone,
 * cell phone, document and RG/IE. Each probe opens its own connection and runs the same where
 * clause it would return, and the first probe that finds a row decides the returned SQL. When none
 * matches, a dialog is shown and null is returned; blank text instead yields the unfiltered query,
 * which the caller runs itself.
 */
package peltevan;

import banco_de_dados.Class_Conexao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.swing.JOptionPane;

public class Class_Filtro_Fornecedores
{
    // Aspas simples do filtro são duplicadas para não quebrar o literal SQL
    static protected String Filtro_Fornecedores(String txt_filtro) {
        // Null input throws NullPointerException at the first trim. The probes catch only
        // SQLException, so a database error counts as no match and the search moves on to the next
        // filter.
        String sql1 = null;
        
        // The digit test runs first, so Filtro_ID is only reached for numeric text: "42" queries
        // ids, while "4a" goes straight to the name probe.
        if(txt_filtro.trim().matches("[0-9]+") && Filtro_ID(txt_filtro))
        {
            // The probe used the trimmed digits, but this text embeds txt_filtro as given, so "
            // 42" is probed as '42' and returned as ' 42'.
            sql1 = "select FORNECEDOR_ID, FORNECEDOR_NOME, FORNECEDOR_DOCUMENTO, FORNECEDOR_TIPO "
                    + "from FORNECEDORES inner join CIDADES on FORNECEDORES.FORNECEDOR_CIDADE = CIDADES.CIDADE_ID "
                    + "where FORNECEDOR_ID='"+txt_filtro.replace("'", "''")+"' and FORNECEDOR_ATIVO='S'";
        }
        else if(Filtro_Name(txt_filtro))
        {
            // Case-insensitive substring match on the name, so "ferro" finds "Casa do Ferro".
            // Numeric text that matched no id also reaches this probe, so digits appearing inside
            // a name take precedence over phone, document and RG/IE matches.
            sql1 = "select FORNECEDOR_ID, FORNECEDOR_NOME, FORNECEDOR_DOCUMENTO, FORNECEDOR_TIPO "
                    + "from FORNECEDORES inner join CIDADES on FORNECEDORES.FORNECEDOR_CIDADE = CIDADES.CIDADE_ID "
                    + "where upper(FORNECEDOR_NOME) containing upper('"+txt_filtro.replace("'", "''")+"') and FORNECEDOR_ATIVO='S'";
        }
        else if(Filtro_Fone(txt_filtro))
        {
            // This branch and the cell phone and RG/IE branches select a fifth column, so the
            // caller must accept both four- and five-column results.
            sql1 = "select FORNECEDOR_ID, FORNECEDOR_NOME, FORNECEDOR_DOCUMENTO, FORNECEDOR_TIPO, FORNECEDOR_TELEFONE "
                    + "from FORNECEDORES inner join CIDADES on FORNECEDORES.FORNECEDOR_CIDADE = CIDADES.CIDADE_ID "
                    + "where FORNECEDOR_TELEFONE='"+txt_filtro.replace("'", "''")+"' and FORNECEDOR_ATIVO='S'";
        }
        else if(Filtro_Celular(txt_filtro))
        {
            sql1 = "select FORNECEDOR_ID, FORNECEDOR_NOME, FORNECEDOR_DOCUMENTO, FORNECEDOR_TIPO, FORNECEDOR_CELULAR "
                    + "from FORNECEDORES inner join CIDADES on FORNECEDORES.FORNECEDOR_CIDADE = CIDADES.CIDADE_ID "
                    + "where FORNECEDOR_CELULAR='"+txt_filtro.replace("'", "''")+"' and FORNECEDOR_ATIVO='S'";
        }
        else if(Filtro_Documento(txt_filtro))
        {
            sql1 = "select FORNECEDOR_ID, FORNECEDOR_NOME, FORNECEDOR_DOCUMENTO, FORNECEDOR_TIPO "
                    + "from FORNECEDORES inner join CIDADES on FORNECEDORES.FORNECEDOR_CIDADE = CIDADES.CIDADE_ID "
                    + "where FORNECEDOR_DOCUMENTO='"+txt_filtro.replace("'", "''")+"' and FORNECEDOR_ATIVO='S'";
        }
        else if(Filtro_RG_IE(txt_filtro))
        {
            sql1 = "select FORNECEDOR_ID, FORNECEDOR_NOME, FORNECEDOR_DOCUMENTO, FORNECEDOR_TIPO, FORNECEDOR_RG_IE "
                    + "from FORNECEDORES inner join CIDADES on FORNECEDORES.FORNECEDOR_CIDADE = CIDADES.CIDADE_ID "
                    + "where FORNECEDOR_RG_IE='"+txt_filtro.replace("'", "''")+"' and FORNECEDOR_ATIVO='S'";
        }
        
        else
        {
            // Reached only when every probe that ran found no row or failed. Null tells the caller
            // there is nothing to run, unless blank text overrides it below.
            JOptionPane.showMessageDialog(null,"Não foram encontrados registros no banco de dados correspondete a busca realizada!");
            sql1 = null;
        }
        
        // This check runs after the probe chain, so blank input still triggers the probes, and
        // possibly the not-found dialog, before the unfiltered query replaces the result.
        if(txt_filtro.trim().isEmpty())
        {
            sql1 = "select FORNECEDOR_ID, FORNECEDOR_NOME, FORNECEDOR_DOCUMENTO, FORNECEDOR_TIPO "
                    + "from FORNECEDORES inner join CIDADES on FORNECEDORES.FORNECEDOR_CIDADE = CIDADES.CIDADE_ID "
                    + "where FORNECEDOR_ATIVO='S'";
        }
        return sql1;
    }
    
    private static boolean Filtro_ID(String txt_filtro)
    {
        try 
        {
        // Re-checks for digits on the trimmed text; anything else becomes empty and returns false
        // without a query. Digits-only text cannot contain a quote, so no doubling is needed here.
        txt_filtro = txt_filtro.trim().matches("[0-9]+") ? txt_filtro.trim() : "";
        if(txt_filtro.length()>0)
        {
            try(Connection conn = Class_Conexao.GetConnection())
            {
                try (PreparedStatement Pstmt = conn.prepareStatement("select FORNECEDOR_ID, FORNECEDOR_NOME, FORNECEDOR_DOCUMENTO, FORNECEDOR_TIPO "
                        + "from FORNECEDORES inner join CIDADES on FORNECEDORES.FORNECEDOR_CIDADE = CIDADES.CIDADE_ID "
                        + "where FORNECEDOR_ID='"+txt_filtro+"' and FORNECEDOR_ATIVO='S'"))
                {
                    try (ResultSet rs = Pstmt.executeQuery())
                    {
                        // True if at least one active supplier has this id; the row itself is
                        // never read.
                        return (rs.next());
                    }
                }
            }
        }
        else
        {
            return (false);
        } 
        } catch (SQLException ex) 
        {
            return (false);
        }
    }
    
    private static boolean Filtro_Name(String txt_filtro)
    {
        try 
        {
            try(Connection conn = Class_Conexao.GetConnection())
            {
                // Uses the same where clause as the name branch of Filtro_Fornecedores, so a true
                // result means the returned query matched at probe time.
                try (PreparedStatement Pstmt = conn.prepareStatement("select FORNECEDOR_ID, FORNECEDOR_NOME, FORNECEDOR_DOCUMENTO, FORNECEDOR_TIPO "
                        + "from FORNECEDORES inner join CIDADES on FORNECEDORES.FORNECEDOR_CIDADE = CIDADES.CIDADE_ID "
                        + "where upper(FORNECEDOR_NOME) containing upper('"+txt_filtro.replace("'", "''")+"') and FORNECEDOR_ATIVO='S'"))
                {
                    try (ResultSet rs = Pstmt.executeQuery())
                    {
                        return (rs.next());
                    }
                }
            }
        } catch (SQLException ex) 
        {
            return (false);
        }
    }
    
    private static boolean Filtro_Fone(String txt_filtro)
    {
        try 
        {
            try(Connection conn = Class_Conexao.GetConnection())
            {
                // Exact equality on the stored text, with no normalising of punctuation or spaces
                // in either value.
                try (PreparedStatement Pstmt = conn.prepareStatement("select FORNECEDOR_ID, FORNECEDOR_NOME, FORNECEDOR_DOCUMENTO, FORNECEDOR_TIPO, FORNECEDOR_TELEFONE "
                        + "from FORNECEDORES inner join CIDADES on FORNECEDORES.FORNECEDOR_CIDADE = CIDADES.CIDADE_ID "
                        + "where FORNECEDOR_TELEFONE='"+txt_filtro.replace("'", "''")+"' and FORNECEDOR_ATIVO='S'"))
                {
                    try (ResultSet rs = Pstmt.executeQuery())
                    {
                        return (rs.next());
                    }
                }
            }
        } catch (SQLException ex) 
        {
            return (false);
        }
    }
    
    private static boolean Filtro_Celular(String txt_filtro)
    {
        try 
        {
            try(Connection conn = Class_Conexao.GetConnection())
            {
                try (PreparedStatement Pstmt = conn.prepareStatement("select FORNECEDOR_ID, FORNECEDOR_NOME, FORNECEDOR_DOCUMENTO, FORNECEDOR_TIPO, FORNECEDOR_CELULAR "
                        + "from FORNECEDORES inner join CIDADES on FORNECEDORES.FORNECEDOR_CIDADE = CIDADES.CIDADE_ID "
                        + "where FORNECEDOR_CELULAR='"+txt_filtro.replace("'", "''")+"' and FORNECEDOR_ATIVO='S'"))
                {
                    try (ResultSet rs = Pstmt.executeQuery())
                    {
                        return (rs.next());
                    }
                }
            }
        } catch (SQLException ex) 
        {
            return (false);
        }
    }
    
    private static boolean Filtro_Documento(String txt_filtro)
    {
        try 
        {
            try(Connection conn = Class_Conexao.GetConnection())
            {
                // Exact equality on FORNECEDOR_DOCUMENTO, mirroring the document branch in
                // Filtro_Fornecedores.
                try (PreparedStatement Pstmt = conn.prepareStatement("select FORNECEDOR_ID, FORNECEDOR_NOME, FORNECEDOR_DOCUMENTO, FORNECEDOR_TIPO "
                        + "from FORNECEDORES inner join CIDADES on FORNECEDORES.FORNECEDOR_CIDADE = CIDADES.CIDADE_ID "
                        + "where FORNECEDOR_DOCUMENTO='"+txt_filtro.replace("'", "''")+"' and FORNECEDOR_ATIVO='S'"))
                {
                    try (ResultSet rs = Pstmt.executeQuery())
                    {
                        return (rs.next());
                    }
                }
            }
        } catch (SQLException ex) 
        {
            return (false);
        }
    }
    
    private static boolean Filtro_RG_IE(String txt_filtro)
    {
        try 
        {
            try(Connection conn = Class_Conexao.GetConnection())
            {
                try (PreparedStatement Pstmt = conn.prepareStatement("select FORNECEDOR_ID, FORNECEDOR_NOME, FORNECEDOR_DOCUMENTO, FORNECEDOR_TIPO, FORNECEDOR_RG_IE "
                        + "from FORNECEDORES inner join CIDADES on FORNECEDORES.FORNECEDOR_CIDADE = CIDADES.CIDADE_ID "
                        + "where FORNECEDOR_RG_IE='"+txt_filtro.replace("'", "''")+"' and FORNECEDOR_ATIVO='S'"))
                {
                    try (ResultSet rs = Pstmt.executeQuery())
                    {
                        return (rs.next());
                    }
                }
            }
        } catch (SQLException ex) 
        {
            // Any SQLException, including a failed connection, yields false just like an empty
            // result.
            return (false);
        }
    }
}
