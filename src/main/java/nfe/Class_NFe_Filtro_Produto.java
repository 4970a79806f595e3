/*
 * Turns one free-text search value into the SQL text for a list of active, non-immobilized
 * products. Filtro_Produtos doubles single quotes, then asks four private probes in turn whether a
 * barcode, code, ID or description search would find any row. The first probe that finds one
 * decides which query text is returned. Each probe opens its own connection and runs exactly the
 * query it stands for. Only the SQL string is returned, and running it is left to the caller.
 */
package nfe;

import analise_dados.Class_Save_Erros;

import banco_de_dados.Class_Conexao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

public class Class_NFe_Filtro_Produto {
    
    /**
     * Returns null when no probe finds a row and the input is not blank. info must not be null,
     * because replace is called on it before anything else.
     */
    protected static String Filtro_Produtos(String info){
        String retorno;
        //Aspas simples duplicadas para o texto nao sair do literal SQL
        String infoSql=info.replace("'", "''");
        // The probe order sets the priority: a value that matches a barcode and also a code gives
        // the barcode query, and the later probes are not run.
        if(Filtro_Barras(infoSql)){
            retorno="select PRODUTO_ID, PRODUTO_CODIGO, PRODUTO_BARRAS, PRODUTO_DESCRICAO, PRODUTO_ESTOQUE from PRODUTOS where PRODUTO_ATIVO='S' and PRODUTO_ATIVO_IMOBILIZADO='N' and PRODUTO_BARRAS='" + infoSql + "'"; 
        }else if(Filtro_Codigo(infoSql)){
            retorno="select PRODUTO_ID, PRODUTO_CODIGO, PRODUTO_BARRAS, PRODUTO_DESCRICAO, PRODUTO_ESTOQUE from PRODUTOS where PRODUTO_ATIVO='S' and PRODUTO_ATIVO_IMOBILIZADO='N' and upper(PRODUTO_CODIGO) containing('" + infoSql + "')"; 
        }else if(Filtro_ID(infoSql)){
            retorno="select PRODUTO_ID, PRODUTO_CODIGO, PRODUTO_BARRAS, PRODUTO_DESCRICAO, PRODUTO_ESTOQUE from PRODUTOS where PRODUTO_ATIVO='S' and PRODUTO_ATIVO_IMOBILIZADO='N' and PRODUTO_ID='" + infoSql + "'";
        }else if(Filtro_Descricao(infoSql)){
            retorno="select PRODUTO_ID, PRODUTO_CODIGO, PRODUTO_BARRAS, PRODUTO_DESCRICAO, PRODUTO_ESTOQUE from PRODUTOS where PRODUTO_ATIVO='S' and PRODUTO_ATIVO_IMOBILIZADO='N' and upper(PRODUTO_DESCRICAO) containing upper('" + infoSql + "')";
        }else{
            // A null result tells the caller there was no match of any kind.
            retorno=null;
        }//Fim se
        // This check runs after the probes, so blank or whitespace-only input always gives the
        // unfiltered active list and overrides whatever branch was chosen above. The probes still
        // query the database for such input.
        if(info.trim().isEmpty()){
            retorno="select PRODUTO_ID, PRODUTO_CODIGO, PRODUTO_BARRAS, PRODUTO_DESCRICAO, PRODUTO_ESTOQUE from PRODUTOS where PRODUTO_ATIVO='S' and PRODUTO_ATIVO_IMOBILIZADO='N'";
        }//Fim se
        return retorno;
    }//Fim Filtro Produtos
    
    /**
     * Used only for all-digit input. SQL errors are logged, and the method then falls through to
     * return false.
     */
    private static boolean Filtro_ID(String info){
        try{
            // Removing non-digits changes the length only if one was present: "123" stays three
            // long and goes on, while "12a" drops to two and returns false. An empty string
            // passes, because both lengths are zero.
            if(info.length()!=info.replaceAll("[^0-9]","").length()){
                return false;
            }//Fim se
            // The connection, statement and result set are closed by try-with-resources even on
            // the early return inside.
            try(Connection conn=Class_Conexao.GetConnection()){
                try (PreparedStatement Pstmt=conn.prepareStatement("select PRODUTO_ID, PRODUTO_CODIGO, PRODUTO_BARRAS, PRODUTO_DESCRICAO, PRODUTO_ESTOQUE from PRODUTOS where PRODUTO_ATIVO='S' and PRODUTO_ATIVO_IMOBILIZADO='N' and PRODUTO_ID='" + info + "'") ){
                    try(ResultSet rs=Pstmt.executeQuery()){
                        // True as soon as a first row exists, so the row count is never read.
                        return rs.next();
                    }
                }
            }
        }catch(java.sql.SQLException erroSql){
            Class_Save_Erros.Save_Erros("NFE", "CLASS_NFE_FILTRO_PRODUTO", erroSql.toString());
        }//fim try
        return false;
    }//Fim Filtro ID
    
    /**
     * Partial match on the upper-cased code column. Unlike the other probes, an SQLException here
     * just returns false without logging.
     */
    private static boolean Filtro_Codigo(String info){
        try{
            try(Connection conn=Class_Conexao.GetConnection()){
                try(PreparedStatement Pstmt=conn.prepareStatement("select PRODUTO_ID, PRODUTO_CODIGO, PRODUTO_BARRAS, PRODUTO_DESCRICAO, PRODUTO_ESTOQUE from PRODUTOS where PRODUTO_ATIVO='S' and PRODUTO_ATIVO_IMOBILIZADO='N' and upper(PRODUTO_CODIGO) containing('" + info + "')") ){
                    try(ResultSet rs=Pstmt.executeQuery()){
                        return rs.next();
                    }
                }
            }
        }catch(java.sql.SQLException erroSql){
            return false;
        }//fim try
    }//Fim Filtro Codigo
    
    /**
     * Exact barcode match. Errors are logged and count as no match.
     */
    private static boolean Filtro_Barras(String info){
        try{
            try(Connection conn=Class_Conexao.GetConnection()){
                try(PreparedStatement Pstmt=conn.prepareStatement("select PRODUTO_ID, PRODUTO_CODIGO, PRODUTO_BARRAS, PRODUTO_DESCRICAO, PRODUTO_ESTOQUE from PRODUTOS where PRODUTO_ATIVO='S' and PRODUTO_ATIVO_IMOBILIZADO='N' and PRODUTO_BARRAS='" + info + "'") ){
                    try(ResultSet rs=Pstmt.executeQuery()){
                        return rs.next();
                    }
                }
            }
        }catch(java.sql.SQLException erroSql){
            Class_Save_Erros.Save_Erros("NFE", "CLASS_NFE_FILTRO_PRODUTO", erroSql.toString());
            return false;
        }//fim try
    }//Fim Filtro Barras
    
    /**
     * Case-insensitive partial match, since both the description column and the search text are
     * upper-cased.
     */
    private static boolean Filtro_Descricao(String info){
        try{
            try(Connection conn=Class_Conexao.GetConnection()){
                try(PreparedStatement Pstmt=conn.prepareStatement("select PRODUTO_ID, PRODUTO_CODIGO, PRODUTO_BARRAS, PRODUTO_DESCRICAO, PRODUTO_ESTOQUE from PRODUTOS where PRODUTO_ATIVO='S' and PRODUTO_ATIVO_IMOBILIZADO='N' and upper(PRODUTO_DESCRICAO) containing upper('" + info + "')") ){
                    try(ResultSet rs=Pstmt.executeQuery()){
                        return rs.next();
                    }
                }
            }
        }catch(java.sql.SQLException erroSql){
            Class_Save_Erros.Save_Erros("NFE", "CLASS_NFE_FILTRO_PRODUTO", erroSql.toString());
            return false;
        }//fim try
    }//Fim Filtro Descricao
    
}//Fim classe
