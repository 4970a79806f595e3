/*
 * Turns one free-text search value into a SELECT over active suppliers joined to their cities,
 * choosing the column to match by asking the database which reading finds a row.
 * Filtro_Fornecedores tries the probes in a fixed order: ID (only for digit-only input), then name
 * substring, phone, mobile, document and RG/IE. The first probe that reports a hit picks the query
 * text, and the quote-doubled value is concatenated into it. Each probe opens its own connection
 * and runs a parameterised copy of that query, so one call can make up to six round trips.
 */
package norlaren;

import analise_dados.Class_Save_Erros;

import banco_de_dados.Class_Conexao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Holds no state; every member is static, and each probe gets and closes its own connection, so
 * calls do not depend on each other.
 */
public class Class_Relatorio_NorlaRen_Filtro_Fornecedores 
{
    //FUNÇÃO DE FILTRO DO FORNECEDORES 
    protected static String Filtro_Fornecedores( String info )
    {
        // Ends as null when the value is non-blank and no probe finds a row, which includes every
        // probe failing with a database error; callers must expect that null.
        String retorno;
        // filtro keeps the raw text for the probes, which bind it as a parameter, while info is
        // rewritten below for use inside literals; D'Avila is probed as D'Avila but written into
        // the query as D''Avila.
        String filtro = info;
        
        //ESCAPANDO ASPAS SIMPLES PARA USO SEGURO DENTRO DOS LITERAIS SQL
        info = info.replace( "'", "''" );
        
        // The ID probe runs first and only for trimmed, digit-only text, so "12" that matches an
        // active supplier with id 12 picks the id query even if some names also contain "12".
        // Otherwise "12" falls through to the name, phone and later probes in turn, and reordering
        // these branches changes which column wins when a value fits several.
        if( filtro.trim().matches("[0-9]+") && Filtro_ID( filtro ) == true )
            retorno = "select FORNECEDOR_ID, FORNECEDOR_NOME, FORNECEDOR_DOCUMENTO," +
                      " FORNECEDOR_TIPO " +
                      "from FORNECEDORES " +
                      "inner join CIDADES on FORNECEDORES.FORNECEDOR_CIDADE = CIDADES.CIDADE_ID " +
                      "where FORNECEDOR_ID='"+ info +"' and FORNECEDOR_ATIVO='S'";
        
        else if( Filtro_Name( filtro ) == true )
            retorno = "select FORNECEDOR_ID, FORNECEDOR_NOME, FORNECEDOR_DOCUMENTO," +
                      " FORNECEDOR_TIPO " +
                      "from FORNECEDORES " +
                      "inner join CIDADES on FORNECEDORES.FORNECEDOR_CIDADE = CIDADES.CIDADE_ID " +
                      "where upper(FORNECEDOR_NOME) containing upper('"+ info +"') and FORNECEDOR_ATIVO='S'";
        
        else if( Filtro_Fone( filtro ) == true )
            retorno = "select FORNECEDOR_ID, FORNECEDOR_NOME, FORNECEDOR_DOCUMENTO, FORNECEDOR_TIPO, FORNECEDOR_TELEFONE " +
                      "from FORNECEDORES " +
                      "inner join CIDADES on FORNECEDORES.FORNECEDOR_CIDADE = CIDADES.CIDADE_ID " +
                      "where FORNECEDOR_TELEFONE='"+ info +"' and FORNECEDOR_ATIVO='S'";

        else if( Filtro_Celular( filtro ) == true )
            retorno = "select FORNECEDOR_ID, FORNECEDOR_NOME, FORNECEDOR_DOCUMENTO, FORNECEDOR_TIPO, FORNECEDOR_CELULAR " +
                      "from FORNECEDORES " +
                      "inner join CIDADES on FORNECEDORES.FORNECEDOR_CIDADE = CIDADES.CIDADE_ID " +
                      "where FORNECEDOR_CELULAR='"+ info + "' and FORNECEDOR_ATIVO='S'";

        else if( Filtro_Documento( filtro ) == true )
            retorno = "select FORNECEDOR_ID, FORNECEDOR_NOME, FORNECEDOR_DOCUMENTO," +
                      " FORNECEDOR_TIPO " +
                      "from FORNECEDORES " +
                      "inner join CIDADES on FORNECEDORES.FORNECEDOR_CIDADE = CIDADES.CIDADE_ID " +
                      "where FORNECEDOR_DOCUMENTO='"+ info +"' and FORNECEDOR_ATIVO='S'";

        else if( Filtro_RG_IE( filtro ) == true )
            retorno = "select FORNECEDOR_ID, FORNECEDOR_NOME, FORNECEDOR_DOCUMENTO, FORNECEDOR_TIPO, FORNECEDOR_RG_IE " +
                      "from FORNECEDORES " +
                      "inner join CIDADES on FORNECEDORES.FORNECEDOR_CIDADE = CIDADES.CIDADE_ID " +
                      "where FORNECEDOR_RG_IE='"+ info +"' and FORNECEDOR_ATIVO='S'";
        
        else
            retorno = null;
        
        // Checked after the chain, so a blank or space-only value always gets the unfiltered list
        // of active suppliers, whatever the probes returned; the probes still run for it first.
        if( info.trim().isEmpty() )
            retorno = "select FORNECEDOR_ID, FORNECEDOR_NOME, FORNECEDOR_DOCUMENTO, FORNECEDOR_TIPO " +
                      "from FORNECEDORES " +
                      "inner join CIDADES on FORNECEDORES.FORNECEDOR_CIDADE = CIDADES.CIDADE_ID " +
                      "where FORNECEDOR_ATIVO='S'";
    
        return retorno;
    }
    
    /**
     * Reports whether an active supplier with this id exists. The inner join means a supplier
     * whose city id has no CIDADES row is never found by this probe or any other.
     */
    private static boolean Filtro_ID( String info )
    {
        try
        {
            // Keeps the digits alone; the caller probes only text of digits alone, which the
            // returned query compares as it is.
            info = info.replaceAll("[^0-9]", "");
            
            // Nothing left after stripping means no id can match, so the database is not queried.
            if( info.length() <= 0 )
                return false;
            
            // try-with-resources closes the statement and connection even when the method returns
            // from inside the block.
            try( Connection conn = Class_Conexao.GetConnection();
                 PreparedStatement Pstmt = conn.prepareStatement( "select FORNECEDOR_ID, FORNECEDOR_NOME, FORNECEDOR_DOCUMENTO, FORNECEDOR_TIPO " +
                                                                  "from FORNECEDORES " +
                                                                  "inner join CIDADES on FORNECEDORES.FORNECEDOR_CIDADE = CIDADES.CIDADE_ID " +
                                                                  "where FORNECEDOR_ID=? and FORNECEDOR_ATIVO='S'" ) )
            {
                Pstmt.setString( 1, info );
                
                try( ResultSet rs = Pstmt.executeQuery() )
                {
                    // Only the presence of a first row matters; the selected columns are never
                    // read.
                    return rs.next();
                }
            }
        }
        catch( SQLException e )
        {
            // On a database error the message is logged under the reports module, and the probe
            // answers false.
            Class_Save_Erros.Save_Erros( "RELATORIOS", "CLASS_RELATORIO_NORLAREN_FILTRO_FORNECEDORES", e.toString() );
            // Answering false instead of throwing lets Filtro_Fornecedores move on to the next
            // reading of the value.
            return false;
        }
    }
    
    /**
     * Case-insensitive substring test, since the column is upper-cased in SQL and the value in
     * Java; "silva" finds "SILVA COMERCIO".
     */
    private static boolean Filtro_Name( String info )
    {
        try
        {
            try( Connection conn = Class_Conexao.GetConnection();
                 PreparedStatement Pstmt = conn.prepareStatement( "select FORNECEDOR_ID, FORNECEDOR_NOME, FORNECEDOR_DOCUMENTO, FORNECEDOR_TIPO " +
                                                                  "from FORNECEDORES " +
                                                                  "inner join CIDADES on FORNECEDORES.FORNECEDOR_CIDADE = CIDADES.CIDADE_ID " +
                                                                  "where upper(FORNECEDOR_NOME) containing ? and FORNECEDOR_ATIVO='S'" ) )
            {
                // Upper-cased here to line up with the upper() applied to FORNECEDOR_NOME in the
                // statement.
                Pstmt.setString( 1, info.toUpperCase() );
                
                try( ResultSet rs = Pstmt.executeQuery() )
                {
                    return rs.next();
                }
            }
        }
        catch( SQLException e )
        {
            Class_Save_Erros.Save_Erros( "RELATORIOS", "CLASS_RELATORIO_NORLAREN_FILTRO_FORNECEDORES", e.toString() );
            return false;
        }
    }
    
    /**
     * Exact equality on the stored phone text, so the formatting must be identical; "(11)
     * 1234-5678" does not match a stored "1112345678".
     */
    private static boolean Filtro_Fone( String info )
    {
        try
        {
            try( Connection conn = Class_Conexao.GetConnection();
                 PreparedStatement Pstmt = conn.prepareStatement( "select FORNECEDOR_ID, FORNECEDOR_NOME, FORNECEDOR_DOCUMENTO, FORNECEDOR_TIPO, FORNECEDOR_TELEFONE " +
                                                                  "from FORNECEDORES " +
                                                                  "inner join CIDADES on FORNECEDORES.FORNECEDOR_CIDADE = CIDADES.CIDADE_ID " +
                                                                  "where FORNECEDOR_TELEFONE=? and FORNECEDOR_ATIVO='S'" ) )
            {
                Pstmt.setString( 1, info );
                
                try( ResultSet rs = Pstmt.executeQuery() )
                {
                    return rs.next();
                }
            }
        }
        catch( SQLException e )
        {
            Class_Save_Erros.Save_Erros( "RELATORIOS", "CLASS_RELATORIO_NORLAREN_FILTRO_FORNECEDORES", e.toString() );
            return false;
        }
    }
    
    /**
     * Same exact-match rule as the phone probe but on FORNECEDOR_CELULAR, and it runs only after
     * the phone probe has found nothing.
     */
    private static boolean Filtro_Celular( String info )
    {
        try
        {
            try( Connection conn = Class_Conexao.GetConnection();
                 PreparedStatement Pstmt = conn.prepareStatement( "select FORNECEDOR_ID, FORNECEDOR_NOME, FORNECEDOR_DOCUMENTO, FORNECEDOR_TIPO, FORNECEDOR_CELULAR " +
                                                                  "from FORNECEDORES " +
                                                                  "inner join CIDADES on FORNECEDORES.FORNECEDOR_CIDADE = CIDADES.CIDADE_ID " +
                                                                  "where FORNECEDOR_CELULAR=? and FORNECEDOR_ATIVO='S'" ) )
            {
                Pstmt.setString( 1, info );
                
                try( ResultSet rs = Pstmt.executeQuery() )
                {
                    return rs.next();
                }
            }
        }
        catch( SQLException e )
        {
            Class_Save_Erros.Save_Erros( "RELATORIOS", "CLASS_RELATORIO_NORLAREN_FILTRO_FORNECEDORES", e.toString() );
            return false;
        }
    }
    
    /**
     * Exact match on the document text, tried after both phone probes, so a value equal to both a
     * phone and a document is treated as a phone.
     */
    private static boolean Filtro_Documento( String info )
    {
        try
        {
            try( Connection conn = Class_Conexao.GetConnection();
                 PreparedStatement Pstmt = conn.prepareStatement( "select FORNECEDOR_ID, FORNECEDOR_NOME, FORNECEDOR_DOCUMENTO, FORNECEDOR_TIPO " +
                                                                  "from FORNECEDORES " +
                                                                  "inner join CIDADES on FORNECEDORES.FORNECEDOR_CIDADE = CIDADES.CIDADE_ID " +
                                                                  "where FORNECEDOR_DOCUMENTO=? and FORNECEDOR_ATIVO='S'" ) )
            {
                Pstmt.setString( 1, info );
                
                try( ResultSet rs = Pstmt.executeQuery() )
                {
                    return rs.next();
                }
            }
        }
        catch( SQLException e )
        {
            Class_Save_Erros.Save_Erros( "RELATORIOS", "CLASS_RELATORIO_NORLAREN_FILTRO_FORNECEDORES", e.toString() );
            return false;
        }
    }
    
    /**
     * Last probe in the chain; when it also answers false, a non-blank value leaves
     * Filtro_Fornecedores returning null.
     */
    private static boolean Filtro_RG_IE( String info )
    {
        try
        {
            try( Connection conn = Class_Conexao.GetConnection();
                 PreparedStatement Pstmt = conn.prepareStatement( "select FORNECEDOR_ID, FORNECEDOR_NOME, FORNECEDOR_DOCUMENTO, FORNECEDOR_TIPO, FORNECEDOR_RG_IE " +
                                                                  "from FORNECEDORES " +
                                                                  "inner join CIDADES on FORNECEDORES.FORNECEDOR_CIDADE = CIDADES.CIDADE_ID " +
                                                                  "where FORNECEDOR_RG_IE=? and FORNECEDOR_ATIVO='S'" ) )
            {
                Pstmt.setString( 1, info );
                
                try( ResultSet rs = Pstmt.executeQuery() )
                {
                    return rs.next();
                }
            }
        }
        catch( SQLException e )
        {
            // Errors from every probe are logged under the same module and class names, so the log
            // entry does not show which probe failed.
            Class_Save_Erros.Save_Erros( "RELATORIOS", "CLASS_RELATORIO_NORLAREN_FILTRO_FORNECEDORES", e.toString() );
            return false;
        }
    }
}
