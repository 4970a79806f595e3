/*
 * Builds the SQL text for a search over active raw-material products in the same way as the
 * product filter, working on a separate table and columns. After quote doubling, Filtro_Produtos
 * tries barcode, code, ID and description probes in that order. Each probe opens a connection and
 * reports whether its query returns a row, and the first success picks the returned SQL. There is
 * no immobilized-asset condition here, and the code comparison is exact rather than partial.
 */
package nfe;

import analise_dados.Class_Save_Erros;

import banco_de_dados.Class_Conexao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

public class Class_NFe_Filtro_Produto_MP {
    
    /**
     * info must not be null. The result is null when nothing matches and the input is not blank.
     */
    protected static String Filtro_Produtos(String info){
        String retorno;
        //Aspas simples duplicadas para o texto nao sair do literal SQL
        String infoSql=info.replace("'", "''");
        // Order matters: a value that is both a barcode and a material code yields the barcode
        // query.
        if(Filtro_Barras(infoSql)){
            retorno="select PRODUTO_MP_ID, PRODUTO_MP_CODIGO, PRODUTO_MP_BARRAS, PRODUTO_MP_DESCRICAO, PRODUTO_MP_ESTOQUE from PRODUTOS_MAT_PRIMA where PRODUTO_MP_ATIVO='S' and PRODUTO_MP_BARRAS='" + infoSql + "'"; 
        }else if(Filtro_Codigo(infoSql)){
            retorno="select PRODUTO_MP_ID, PRODUTO_MP_CODIGO, PRODUTO_MP_BARRAS, PRODUTO_MP_DESCRICAO, PRODUTO_MP_ESTOQUE from PRODUTOS_MAT_PRIMA where PRODUTO_MP_ATIVO='S' and PRODUTO_MP_CODIGO='" + infoSql + "'"; 
        }else if(Filtro_ID(infoSql)){
            retorno="select PRODUTO_MP_ID, PRODUTO_MP_CODIGO, PRODUTO_MP_BARRAS, PRODUTO_MP_DESCRICAO, PRODUTO_MP_ESTOQUE from PRODUTOS_MAT_PRIMA where PRODUTO_MP_ATIVO='S' and PRODUTO_MP_ID='" + infoSql + "'";
        }else if(Filtro_Descricao(infoSql)){
            retorno="select PRODUTO_MP_ID, PRODUTO_MP_CODIGO, PRODUTO_MP_BARRAS, PRODUTO_MP_DESCRICAO, PRODUTO_MP_ESTOQUE from PRODUTOS_MAT_PRIMA where PRODUTO_MP_ATIVO='S' and upper(PRODUTO_MP_DESCRICAO) containing upper('" + infoSql + "')";
        }else{
            // No probe found a row, so the caller receives null.
            retorno=null;
        }//Fim se
        // Evaluated after the probes, so blank input always returns every active raw material,
        // replacing any branch chosen above.
        if(info.trim().isEmpty()){
            retorno="select PRODUTO_MP_ID, PRODUTO_MP_CODIGO, PRODUTO_MP_BARRAS, PRODUTO_MP_DESCRICAO, PRODUTO_MP_ESTOQUE from PRODUTOS_MAT_PRIMA where PRODUTO_MP_ATIVO='S'";
        }//Fim se
        return retorno;
    }//Fim Filtro Produtos
    
    /**
     * Rejects any non-digit input before touching the database. For example, "45" is queried, but
     * "4-5" (three characters, two after stripping) returns false.
     */
    private static boolean Filtro_ID(String info){
        try{
            if(info.length()!=info.replaceAll("[^0-9]","").length()){
                return false;
            }//Fim se
            // A fresh connection per probe, closed automatically. A single search may open up to
            // four in sequence.
            try(Connection conn=Class_Conexao.GetConnection()){
                try (PreparedStatement Pstmt=conn.prepareStatement("select PRODUTO_MP_ID, PRODUTO_MP_CODIGO, PRODUTO_MP_BARRAS, PRODUTO_MP_DESCRICAO, PRODUTO_MP_ESTOQUE from PRODUTOS_MAT_PRIMA where PRODUTO_MP_ATIVO='S' and PRODUTO_MP_ID='" + info + "'") ){
                    try(ResultSet rs=Pstmt.executeQuery()){
                        // Existence check only: true if the query yields at least one row.
                        return rs.next();
                    }
                }
            }
        }catch(java.sql.SQLException erroSql){
            // The error is logged under this class's name and the method then reaches the final
            // return false.
            Class_Save_Erros.Save_Erros("NFE", "CLASS_NFE_FILTRO_PRODUTO_MP", erroSql.toString());
        }//fim try
        return false;
    }//Fim Filtro ID
    
    /**
     * The code must equal the input exactly. A fragment of a code therefore falls through to the
     * ID and description probes.
     */
    private static boolean Filtro_Codigo(String info){
        try{
            try(Connection conn=Class_Conexao.GetConnection()){
                try(PreparedStatement Pstmt=conn.prepareStatement("select PRODUTO_MP_ID, PRODUTO_MP_CODIGO, PRODUTO_MP_BARRAS, PRODUTO_MP_DESCRICAO, PRODUTO_MP_ESTOQUE from PRODUTOS_MAT_PRIMA where PRODUTO_MP_ATIVO='S' and PRODUTO_MP_CODIGO='" + info + "'") ){
                    try(ResultSet rs=Pstmt.executeQuery()){
                        return rs.next();
                    }
                }
            }
        }catch(java.sql.SQLException erroSql){
            Class_Save_Erros.Save_Erros("NFE", "CLASS_NFE_FILTRO_PRODUTO_MP", erroSql.toString());
            return false;
        }//fim try
    }//Fim Filtro Codigo
    
    /**
     * Exact barcode comparison. A failure is logged and treated as no match.
     */
    private static boolean Filtro_Barras(String info){
        try{
            try(Connection conn=Class_Conexao.GetConnection()){
                try(PreparedStatement Pstmt=conn.prepareStatement("select PRODUTO_MP_ID, PRODUTO_MP_CODIGO, PRODUTO_MP_BARRAS, PRODUTO_MP_DESCRICAO, PRODUTO_MP_ESTOQUE from PRODUTOS_MAT_PRIMA where PRODUTO_MP_ATIVO='S' and PRODUTO_MP_BARRAS='" + info + "'") ){
                    try(ResultSet rs=Pstmt.executeQuery()){
                        return rs.next();
                    }
                }
            }
        }catch(java.sql.SQLException erroSql){
            Class_Save_Erros.Save_Erros("NFE", "CLASS_NFE_FILTRO_PRODUTO_MP", erroSql.toString());
            return false;
        }//fim try
    }//Fim Filtro Barras
    
    /**
     * Partial match that ignores case, because both sides are upper-cased. It is the last probe,
     * so a failure here gives null unless the input is blank.
     */
    private static boolean Filtro_Descricao(String info){
        try{
            try(Connection conn=Class_Conexao.GetConnection()){
                try(PreparedStatement Pstmt=conn.prepareStatement("select PRODUTO_MP_ID, PRODUTO_MP_CODIGO, PRODUTO_MP_BARRAS, PRODUTO_MP_DESCRICAO, PRODUTO_MP_ESTOQUE from PRODUTOS_MAT_PRIMA where PRODUTO_MP_ATIVO='S' and upper(PRODUTO_MP_DESCRICAO) containing upper('" + info + "')") ){
                    try(ResultSet rs=Pstmt.executeQuery()){
                        return rs.next();
                    }
                }
            }
        }catch(java.sql.SQLException erroSql){
            Class_Save_Erros.Save_Erros("NFE", "CLASS_NFE_FILTRO_PRODUTO_MP", erroSql.toString());
            return false;
        }//fim try
    }//Fim Filtro Descricao
    
}//Fim classe
