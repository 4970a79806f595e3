/*
 * Turns free-text product search input into the SQL text that lists matching products.
 * Filtro_Produtos runs four existence probes in a fixed order: barcode, then code, then ID, then
 * description. Each probe opens its own connection from Class_Conexao, and the first one that
 * finds a row decides which WHERE clause the returned query uses. Probes and returned queries
 * alike keep only rows with PRODUTO_ATIVO='S' and PRODUTO_ATIVO_IMOBILIZADO='N'.
 */
package etiquetas;

import banco_de_dados.Class_Conexao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class Class_Filtro_Produto {
	
	/**
	 * Returns query text for the caller to run, or null when the input is not blank and no probe
	 * finds a row. A null info throws NullPointerException at the replace call. Up to four
	 * database round trips happen before the text is built.
	 */
	protected static String Filtro_Produtos(final String info){
		    String retorno = null;
		    //ASPAS DUPLICADAS PARA USO SEGURO DENTRO DO LITERAL SQL
		    String valor = info.replace("'", "''");
		 // Order decides overlaps: if "789" is one product's barcode and another's code, the
		 // barcode query wins, because later probes run only after earlier ones return false.
		 if (Filtro_Barras(valor)){		 
				retorno = 
				"select "                         
			    + "PRODUTO_ID, "                  
			    + "PRODUTO_CODIGO, "              
			    + "PRODUTO_BARRAS, "     
			    + "PRODUTO_DESCRICAO, "
			    + "PRODUTO_ESTOQUE, "
				+ "PRODUTO_VAL_VENDA, " 
				+ "PRODUTO_VAL_VENDA_2, "
				+ "PRODUTO_VAL_VENDA_3, "
				+ "PRODUTO_VAL_VENDA_4, "
				+ "PRODUTO_VAL_VENDA_5, "
				+ "PRODUTO_OURIVES "
				+ "from PRODUTOS where "                                    
				+ "PRODUTO_BARRAS='"               
				+ valor                       
				+ "'"
				+ " and PRODUTO_ATIVO='S' and PRODUTO_ATIVO_IMOBILIZADO='N'";                                              
			}else
				if (Filtro_Codigo(valor)) {
				retorno = 
					"select "
				    + "PRODUTO_ID, "
				    + "PRODUTO_CODIGO, "
				    + "PRODUTO_BARRAS, "
				    + "PRODUTO_DESCRICAO, "
				    + "PRODUTO_ESTOQUE, "
					+ "PRODUTO_VAL_VENDA, "
					+ "PRODUTO_VAL_VENDA_2, "
					+ "PRODUTO_VAL_VENDA_3, "
					+ "PRODUTO_VAL_VENDA_4, "
					+ "PRODUTO_VAL_VENDA_5, "
					+ "PRODUTO_OURIVES "
					+ "from PRODUTOS where "                                    
					+ "PRODUTO_CODIGO='"               
					+ valor                       
					+ "'"
					+ " and PRODUTO_ATIVO='S' and PRODUTO_ATIVO_IMOBILIZADO='N'";                                              
				} else
					if (Filtro_ID(valor)) {
					// Reached only after the barcode and code probes fail. Digits-only input such
					// as "42" can match here, while "4a2" is rejected by Filtro_ID without a
					// query.
					retorno = 
						"select "
					    + "PRODUTO_ID, "
					    + "PRODUTO_CODIGO, "
					    + "PRODUTO_BARRAS, "
					    + "PRODUTO_DESCRICAO, "
					    + "PRODUTO_ESTOQUE, "
						+ "PRODUTO_VAL_VENDA, "
						+ "PRODUTO_VAL_VENDA_2, "
						+ "PRODUTO_VAL_VENDA_3, "
						+ "PRODUTO_VAL_VENDA_4, "
						+ "PRODUTO_VAL_VENDA_5, "
						+ "PRODUTO_OURIVES "
						+ "from PRODUTOS where "                                    
						+ "PRODUTO_ID='"               
						+ valor                       
						+ "'"
						+ " and PRODUTO_ATIVO='S' and PRODUTO_ATIVO_IMOBILIZADO='N'";                                              
					} else
						if (Filtro_Descricao(valor)) {
							// Last resort is a partial, case-insensitive match, so "anel" selects
							// rows whose description contains "ANEL".
							retorno = 
							"select "
						    + "PRODUTO_ID, "
						    + "PRODUTO_CODIGO, "
						    + "PRODUTO_BARRAS, "
						    + "PRODUTO_DESCRICAO, "
						    + "PRODUTO_ESTOQUE, "
							+ "PRODUTO_VAL_VENDA, "
							+ "PRODUTO_VAL_VENDA_2, "
							+ "PRODUTO_VAL_VENDA_3, "
							+ "PRODUTO_VAL_VENDA_4, "
							+ "PRODUTO_VAL_VENDA_5, "
							+ "PRODUTO_OURIVES "
							+ "from PRODUTOS where "                                    
							+ "upper(PRODUTO_DESCRICAO) containing upper('"               
							+ valor                       
							+ "')"
							+ " and PRODUTO_ATIVO='S' and PRODUTO_ATIVO_IMOBILIZADO='N'";                                              
						
						} 
		 
		 // This runs after the probes and overrides whatever they chose, so blank or
		 // whitespace-only input returns the unfiltered active list. Testing info instead of valor
		 // gives the same result, since doubling quotes adds no whitespace.
		 if (info.trim().isEmpty()) {
			 retorno="select "
					 + "PRODUTO_ID, "
					 + "PRODUTO_CODIGO, "
					 + "PRODUTO_BARRAS, "
					 + "PRODUTO_DESCRICAO, "
					 + "PRODUTO_ESTOQUE, "
					 + "PRODUTO_VAL_VENDA, "
					 + "PRODUTO_VAL_VENDA_2, "
					 + "PRODUTO_VAL_VENDA_3, "
					 + "PRODUTO_VAL_VENDA_4, "
					 + "PRODUTO_VAL_VENDA_5, "
					 + "PRODUTO_OURIVES "
					 + "from PRODUTOS "
					 + "where PRODUTO_ATIVO='S' "
					 + "and PRODUTO_ATIVO_IMOBILIZADO='N'";
	                                              
		}    
			return retorno;
		
	}
	
	private static boolean Filtro_ID(String info){//FILTRO POR ID
		   try {
				// Digits-only test: stripping non-digits keeps the length only when every
				// character is 0-9. For example, "305" stays 3 long, while "30-5" shrinks from 4
				// to 3 and fails. An empty string passes, since 0 equals 0.
				if (info.length()==info.replaceAll("[^0-9]", "").length()) {
				    try (Connection conn=Class_Conexao.GetConnection();
				         PreparedStatement pstmt=conn.prepareStatement("select PRODUTO_ID, PRODUTO_CODIGO, PRODUTO_BARRAS, PRODUTO_DESCRICAO, PRODUTO_ESTOQUE, PRODUTO_VAL_VENDA, PRODUTO_VAL_VENDA_2, PRODUTO_VAL_VENDA_3, PRODUTO_VAL_VENDA_4, PRODUTO_VAL_VENDA_5 from PRODUTOS where PRODUTO_ID='"+info+"'"
							+ " and PRODUTO_ATIVO='S' and PRODUTO_ATIVO_IMOBILIZADO='N'");
				         ResultSet rs = pstmt.executeQuery()) {
			    // Only the existence of a first row matters, and the selected columns are never
			    // read. Try-with-resources closes the result set, statement and connection on
			    // return.
			    return rs.next();
					}
				}else {
					return false;
				}
			} catch (SQLException E) {
				// Any SQLException, including a failed connection, reads as "no match", so the
				// chain moves on to the next probe.
				return false;
			}
	}
	
	
   /**
    * Exact match on PRODUTO_CODIGO with no character check; SQL errors become false.
    */
   private static boolean Filtro_Codigo(String info){//FILTRO POR CODIGO
	   try (Connection conn=Class_Conexao.GetConnection();
		    PreparedStatement pstmt=conn.prepareStatement("select PRODUTO_ID, PRODUTO_CODIGO, PRODUTO_BARRAS, PRODUTO_DESCRICAO, PRODUTO_ESTOQUE, PRODUTO_VAL_VENDA, PRODUTO_VAL_VENDA_2, PRODUTO_VAL_VENDA_3, PRODUTO_VAL_VENDA_4, PRODUTO_VAL_VENDA_5 from PRODUTOS where PRODUTO_CODIGO='"+info+"'"
					+ " and PRODUTO_ATIVO='S' and PRODUTO_ATIVO_IMOBILIZADO='N'");
		    ResultSet rs = pstmt.executeQuery()) {
	    return rs.next();
		} catch (SQLException E) {
			return false;
		}
   }
   
  private static boolean Filtro_Barras(String info){//FILTRO POR CODIGO DE BARRAS
	  try (Connection conn=Class_Conexao.GetConnection();
		    PreparedStatement pstmt=conn.prepareStatement("select PRODUTO_ID, PRODUTO_CODIGO, PRODUTO_BARRAS, PRODUTO_DESCRICAO, PRODUTO_ESTOQUE, PRODUTO_VAL_VENDA, PRODUTO_VAL_VENDA_2, PRODUTO_VAL_VENDA_3, PRODUTO_VAL_VENDA_4, PRODUTO_VAL_VENDA_5 from PRODUTOS where PRODUTO_BARRAS='"+info+"'"
					+ " and PRODUTO_ATIVO='S' and PRODUTO_ATIVO_IMOBILIZADO='N'");
		    ResultSet rs = pstmt.executeQuery()) {
	    return rs.next();
		} catch (SQLException E) {
			return false;
		}
  }
   
  /**
   * Upper() on both sides makes the substring test case-insensitive. An empty value matches every
   * active row.
   */
  private static boolean Filtro_Descricao(String info){//FILTRO POR DESCRIÇÃO
	  try (Connection conn=Class_Conexao.GetConnection();
		    PreparedStatement pstmt=conn.prepareStatement("select PRODUTO_ID, PRODUTO_CODIGO, PRODUTO_BARRAS, PRODUTO_DESCRICAO, PRODUTO_ESTOQUE, PRODUTO_VAL_VENDA, PRODUTO_VAL_VENDA_2, PRODUTO_VAL_VENDA_3, PRODUTO_VAL_VENDA_4, PRODUTO_VAL_VENDA_5 from PRODUTOS where upper(PRODUTO_DESCRICAO) containing upper('"+info+"')"
		    		+" and PRODUTO_ATIVO='S' and PRODUTO_ATIVO_IMOBILIZADO='N'");	
		    ResultSet rs = pstmt.executeQuery()) {
	    return rs.next();
		} catch (SQLException E) {
	    return false;
		} 
  }
   
}
