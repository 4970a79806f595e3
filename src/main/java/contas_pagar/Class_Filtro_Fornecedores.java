/*
 * Builds the SQL text for a supplier search from one free-text input, picking the column to filter
 * on by checking which kind of match exists in the database. Filtro_Fornecedores tries the helper
 * checks in a fixed order: id, name, phone, mobile, document, then RG/IE. It stops at the first
 * check whose parameterized query finds at least one active supplier, and returns a query string
 * with the input embedded for that column. Each check opens and closes its own connection from
 * Class_Conexao.GetConnection, so one search can run up to six lookups before the caller executes
 * the returned text.
 */
package contas_pagar;

import banco_de_dados.Class_Conexao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class Class_Filtro_Fornecedores {
    
    /**
     * Returns the query for the first check that matches, so the order of the else-if chain
     * decides priority: an input such as "42" that is both an active id and part of a name gets
     * the id query. The input must not be null, since replace is called on it before any check.
     * Input that matches no check and is not blank yields null.
     */
    protected static String Filtro_Fornecedores(String info){
        // Remains null unless a branch below or the blank-input case assigns a query.
        String retorno=null;
        
        //Aspas simples duplicadas para uso seguro dentro do literal SQL
        String literal=info.replace("'", "''");
    
        //Verifica se é código
        if(info.trim().matches("[0-9]+") && Filtro_ID(info)){
            // Reached only when the trimmed input is all digits and Filtro_ID confirmed an active
            // supplier with that id. The query itself embeds the escaped untrimmed input.
            retorno=
            "select "
                + "FORNECEDOR_ID, "
                + "FORNECEDOR_NOME, "

                /////////////////////////////////
                + "FORNECEDOR_DOCUMENTO, "
                + "FORNECEDOR_TIPO "
                ////////////////////////////////
            + "from FORNECEDORES inner join CIDADES on FORNECEDORES.FORNECEDOR_CIDADE = CIDADES.CIDADE_ID where "
            + "FORNECEDOR_ID="+ "'" + literal + "'"+ " and "
            + "FORNECEDOR_ATIVO="+ "'" + "S" + "'";
        }
        
        
        //Verifica se é nome
        else if(Filtro_Name(info)){
            // The returned query upper-cases both sides, so the listing is case-insensitive and
            // matches any name containing the input.
            retorno= 
            "select "
                + "FORNECEDOR_ID, "
                + "FORNECEDOR_NOME, "

                /////////////////////////////////
                + "FORNECEDOR_DOCUMENTO, "
                + "FORNECEDOR_TIPO "
                ////////////////////////////////
            + "from FORNECEDORES inner join CIDADES on FORNECEDORES.FORNECEDOR_CIDADE = CIDADES.CIDADE_ID where "
            + "upper(FORNECEDOR_NOME) containing upper("+ "'" + literal + "'" +")"+ " and "
            + "FORNECEDOR_ATIVO="+ "'" + "S" + "'";
        }
        
        
        //Verifica se é telefone
        else if(Filtro_Fone(info)){
            // Phone, mobile, document and RG/IE are matched by exact equality, so the input must
            // be formatted exactly as it is stored. The phone and mobile queries also return the
            // matched column as a fifth field.
            retorno=
            "select "
                + "FORNECEDOR_ID, "
                + "FORNECEDOR_NOME, "

                /////////////////////////////////
                + "FORNECEDOR_DOCUMENTO, "
                + "FORNECEDOR_TIPO, "
                ////////////////////////////////

                + "FORNECEDOR_TELEFONE "
            + "from FORNECEDORES inner join CIDADES on FORNECEDORES.FORNECEDOR_CIDADE = CIDADES.CIDADE_ID where "
            + "FORNECEDOR_TELEFONE="+ "'" + literal + "'"+ " and "
            + "FORNECEDOR_ATIVO="+ "'" + "S" + "'";
        }
        
        
        //Verifica se é celular
        else if(Filtro_Celular(info)){
            retorno=
            "select "
                + "FORNECEDOR_ID, "
                + "FORNECEDOR_NOME, "

                /////////////////////////////////
                + "FORNECEDOR_DOCUMENTO, "
                + "FORNECEDOR_TIPO, "
                ////////////////////////////////

                + "FORNECEDOR_CELULAR "
            + "from FORNECEDORES inner join CIDADES on FORNECEDORES.FORNECEDOR_CIDADE = CIDADES.CIDADE_ID where "
            + "FORNECEDOR_CELULAR="+ "'" + literal + "'"+ " and "
            + "FORNECEDOR_ATIVO="+ "'" + "S" + "'";
        }
        
        
        //Verifica se é Cpf/Cnpj
        else if(Filtro_Documento(info)){
            retorno=
            "select " 
                + "FORNECEDOR_ID, "
                + "FORNECEDOR_NOME, "

                /////////////////////////////////
                + "FORNECEDOR_DOCUMENTO, "
                + "FORNECEDOR_TIPO "
                ////////////////////////////////

            + "from FORNECEDORES inner join CIDADES on FORNECEDORES.FORNECEDOR_CIDADE = CIDADES.CIDADE_ID where "
            + "FORNECEDOR_DOCUMENTO="+ "'" + literal + "'"+ " and "
            + "FORNECEDOR_ATIVO="+ "'" + "S" + "'";
        }
        
        
        //Verifica se é RG ou IE
        else if(Filtro_RG_IE(info)){
            retorno=
            "select "
                + "FORNECEDOR_ID, "
                + "FORNECEDOR_NOME, "

                /////////////////////////////////
                + "FORNECEDOR_DOCUMENTO, "
                + "FORNECEDOR_TIPO, "
                ////////////////////////////////

                + "FORNECEDOR_RG_IE "
            + "from FORNECEDORES inner join CIDADES on FORNECEDORES.FORNECEDOR_CIDADE = CIDADES.CIDADE_ID where "
            + "FORNECEDOR_RG_IE="+ "'" + literal + "'"+ " and "
            + "FORNECEDOR_ATIVO="+ "'" + "S" + "'";
        }
        
        
        // Checked after the whole chain and overrides any earlier result, so empty or
        // whitespace-only input always lists every active supplier.
        if(info.trim().isEmpty())
        retorno=
        "select "
                + "FORNECEDOR_ID, "
                + "FORNECEDOR_NOME, "

                /////////////////////////////////
                + "FORNECEDOR_DOCUMENTO, "
                + "FORNECEDOR_TIPO "
                ////////////////////////////////

        + "from FORNECEDORES inner join CIDADES on FORNECEDORES.FORNECEDOR_CIDADE = CIDADES.CIDADE_ID where "
        + "FORNECEDOR_ATIVO="+ "'" + "S" + "'";
        
        // Null here means no check matched; the caller must handle it.
        return retorno;
    }
    
    
    
    
    
    /**
     * Strips every non-digit before binding. Since the caller already requires digits after
     * trimming, this mainly drops surrounding spaces, for example " 42 " becomes "42".
     */
    private static boolean Filtro_ID(String info){
        try{
            info  = info.replaceAll("[^0-9]","");
            
            // An input with no digits skips the database and counts as no match.
            if(info.length()>0){
                try(Connection conn=Class_Conexao.GetConnection()){
                    try(PreparedStatement Pstmt=conn.prepareStatement("select FORNECEDOR_ID, FORNECEDOR_NOME, FORNECEDOR_DOCUMENTO, FORNECEDOR_TIPO from FORNECEDORES inner join CIDADES on FORNECEDORES.FORNECEDOR_CIDADE = CIDADES.CIDADE_ID where FORNECEDOR_ID=? and FORNECEDOR_ATIVO="+ "'" + "S" + "'")){
                        Pstmt.setString(1, info);
                        try(ResultSet rs=Pstmt.executeQuery()){
                            // Only the existence of a row matters; its columns are never read.
                            if(rs.next())
                            return true;
                        }
                    }
                }
            }
        }catch(SQLException e){
            // A database error counts as no match, so the search falls through to the next check
            // instead of failing.
            return false;
        }
        
        return false;
    }
    
    
    
    /**
     * Binds the input unchanged against the upper-cased name with containing, so it finds any
     * active supplier whose name includes the text.
     */
    private static boolean Filtro_Name(String info){
        try{
            try(Connection conn=Class_Conexao.GetConnection()){
                try(PreparedStatement Pstmt=conn.prepareStatement("select FORNECEDOR_ID, FORNECEDOR_NOME, FORNECEDOR_DOCUMENTO, FORNECEDOR_TIPO from FORNECEDORES inner join CIDADES on FORNECEDORES.FORNECEDOR_CIDADE = CIDADES.CIDADE_ID where upper(FORNECEDOR_NOME) containing ? and FORNECEDOR_ATIVO="+ "'" + "S" + "'")){
                    Pstmt.setString(1, info);
                    try(ResultSet rs=Pstmt.executeQuery()){
                        if(rs.next())
                        return true;
                    }
                }
            }
        }catch(SQLException e){
            return false;
        }
        
        return false;
    }
    
    
    
    
    
    /**
     * Exact-equality lookup on the phone column of active suppliers; true on the first row found.
     */
    private static boolean Filtro_Fone(String info){
        try{
            try(Connection conn=Class_Conexao.GetConnection()){
                try(PreparedStatement Pstmt=conn.prepareStatement("select FORNECEDOR_ID, FORNECEDOR_NOME, FORNECEDOR_DOCUMENTO, FORNECEDOR_TIPO, FORNECEDOR_TELEFONE from FORNECEDORES inner join CIDADES on FORNECEDORES.FORNECEDOR_CIDADE = CIDADES.CIDADE_ID where FORNECEDOR_TELEFONE=? and FORNECEDOR_ATIVO="+ "'" + "S" + "'")){
                    Pstmt.setString(1, info);
                    try(ResultSet rs=Pstmt.executeQuery()){
                        if(rs.next())
                        return true;
                    }
                }
            }
        }catch(SQLException e){
            return false;
        }
        
        return false;
    }
    
    
    
    
    
    /**
     * Same pattern as the phone check, applied to the mobile column.
     */
    private static boolean Filtro_Celular(String info){
        try{
            try(Connection conn=Class_Conexao.GetConnection()){
                try(PreparedStatement Pstmt=conn.prepareStatement("select FORNECEDOR_ID, FORNECEDOR_NOME, FORNECEDOR_DOCUMENTO, FORNECEDOR_TIPO, FORNECEDOR_CELULAR from FORNECEDORES inner join CIDADES on FORNECEDORES.FORNECEDOR_CIDADE = CIDADES.CIDADE_ID where FORNECEDOR_CELULAR=? and FORNECEDOR_ATIVO="+ "'" + "S" + "'")){
                    Pstmt.setString(1, info);
                    try(ResultSet rs=Pstmt.executeQuery()){
                        if(rs.next())
                        return true;
                    }
                }
            }
        }catch(SQLException e){
            return false;
        }
        
        return false;
    }
    
    
    
    
    
    /**
     * Same pattern, matching the whole CPF/CNPJ document value.
     */
    private static boolean Filtro_Documento(String info){
        try{
            try(Connection conn=Class_Conexao.GetConnection()){
                try(PreparedStatement Pstmt=conn.prepareStatement("select FORNECEDOR_ID, FORNECEDOR_NOME, FORNECEDOR_DOCUMENTO, FORNECEDOR_TIPO from FORNECEDORES inner join CIDADES on FORNECEDORES.FORNECEDOR_CIDADE = CIDADES.CIDADE_ID where FORNECEDOR_DOCUMENTO=? and FORNECEDOR_ATIVO="+ "'" + "S" + "'")){
                    Pstmt.setString(1, info);
                    try(ResultSet rs=Pstmt.executeQuery()){
                        if(rs.next())
                        return true;
                    }
                }
            }
        }catch(SQLException e){
            return false;
        }
        
        return false;
    }
    
    
    
    
    
    /**
     * Last check in the chain; same pattern on the RG/IE column.
     */
    private static boolean Filtro_RG_IE(String info){
        try{
            try(Connection conn=Class_Conexao.GetConnection()){
                try(PreparedStatement Pstmt=conn.prepareStatement("select FORNECEDOR_ID, FORNECEDOR_NOME, FORNECEDOR_DOCUMENTO, FORNECEDOR_TIPO, FORNECEDOR_RG_IE from FORNECEDORES inner join CIDADES on FORNECEDORES.FORNECEDOR_CIDADE = CIDADES.CIDADE_ID where FORNECEDOR_RG_IE=? and FORNECEDOR_ATIVO="+ "'" + "S" + "'")){
                    Pstmt.setString(1, info);
                    try(ResultSet rs=Pstmt.executeQuery()){
                        if(rs.next())
                        return true;
                    }
                }
            }
        }catch(SQLException e){
            return false;
        }
        
        return false;
    }
}
