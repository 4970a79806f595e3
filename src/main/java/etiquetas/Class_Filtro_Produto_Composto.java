/*
 * Builds the SQL text that searches PRODUTOS_COMPOSTOS from free text. An exact PROD_COMPOSTO_ID
 * probe runs first, and a case-insensitive substring probe on PROD_REF_TEXT runs only if that
 * fails. Each probe opens its own Class_Conexao connection and reports only whether a row exists.
 */
package etiquetas;

import banco_de_dados.Class_Conexao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class Class_Filtro_Produto_Composto {
	
	/**
	 * Returns null for non-blank input that neither probe matches. A null info throws
	 * NullPointerException at replace.
	 */
	protected static String Filtro_Produtos(final String info){
		    String retorno = null;
		    //ASPAS DUPLICADAS PARA USO SEGURO DENTRO DO LITERAL SQL
		    String valor = info.replace("'", "''");
			  if (Filtro_ID(valor)){
				retorno = 
				    "select "                         
					+ "PROD_COMPOSTO_ID,"                  
					+ "PROD_REF_TEXT,"              
					+ "PROD_REF_TOTAL "   
					+ "from PRODUTOS_COMPOSTOS where "                                    
					+ "PROD_COMPOSTO_ID='"               
					+ valor                       
					+ "'";                        
			  } else
				    if (Filtro_Descricao(valor)) {
					retorno = 
						"select "
					    + "PROD_COMPOSTO_ID,"
					    + "PROD_REF_TEXT,"
					    + "PROD_REF_TOTAL "
						+ "from PRODUTOS_COMPOSTOS where "                                    
						+ "upper(PROD_REF_TEXT) containing upper('"               
						+ valor                       
						+ "')";                   			
	            	} 
		    // Overrides any probe result, so blank or whitespace-only input lists every row of the
		    // table.
		    if (info.trim().isEmpty()) {
			 retorno="select "
					 + "PROD_COMPOSTO_ID,"
					 + "PROD_REF_TEXT,"
					 + "PROD_REF_TOTAL "
					 + "from PRODUTOS_COMPOSTOS";
	                                              
		}    
			return retorno;
		
	}
	
	private static boolean Filtro_ID(String info){//FILTRO POR ID
		   try {
				// Example: "7" keeps length 1 after removing non-digits and is queried; "7x"
				// shrinks from 2 to 1, so no query runs.
				if (info.length()==info.replaceAll("[^0-9]", "").length()) {
				    try (Connection conn=Class_Conexao.GetConnection();
				         PreparedStatement pstmt=conn.prepareStatement("select PROD_COMPOSTO_ID,PROD_REF_TEXT,PROD_REF_TOTAL from PRODUTOS_COMPOSTOS where PROD_COMPOSTO_ID='"+info+"'");
				         ResultSet rs = pstmt.executeQuery()) {
			    return rs.next();
					}
				}else {
					return false;
				}
			} catch (SQLException E) {
				return false;
			}
	}	
   
  /**
   * Upper() on both sides makes the match case-insensitive, so "mesa" finds "MESA POSTA"; any
   * SQLException yields false.
   */
  private static boolean Filtro_Descricao(String info){//FILTRO POR DESCRIÇÃO
	  try (Connection conn=Class_Conexao.GetConnection();
		    PreparedStatement pstmt=conn.prepareStatement("select PROD_COMPOSTO_ID,PROD_REF_TEXT,PROD_REF_TOTAL from PRODUTOS_COMPOSTOS where upper(PROD_REF_TEXT) containing upper('"+info+"')");	
		    ResultSet rs = pstmt.executeQuery()) {
	    return rs.next();
		} catch (SQLException E) {
	    return false;
		} 
  }
   
}
