/*
 * Reads a bank return file of 400-character records and matches each paid title to a receivable in
 * the database. It then fills the shared table of the write-off dialog with those matches.
 * Retorno_Banco_Brasil parses the detail lines, finds the title's BOLETO_ID from its number and
 * then the receivable linked to that id, and adds one row for each match. At the end it fills the
 * quantity and total fields and shows the dialog. Forma_Pagamento_Boleto separately looks up a
 * payment-form id. Both methods report errors through Class_Save_Erros and a message box instead
 * of throwing them.
 */
package fenrovo.com_registro.carteira_17;

import analise_dados.Class_Save_Erros;

import banco_de_dados.Class_Conexao;

import boletos.Interface_Baixa_Boletos;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.NumberFormat;

import javax.swing.table.DefaultTableModel;

import personalizados.IbrOptionpane;

public class Class_Arquivo_Retorno_Banco_Brasil {

	public Class_Arquivo_Retorno_Banco_Brasil() {
		
	}
	
	public static void Retorno_Banco_Brasil(String arquivo) {
		
		try {
    		
    		Interface_Baixa_Boletos BaixaBoletos = new  Interface_Baixa_Boletos(null, true);
    		
    		NumberFormat formatador = NumberFormat.getCurrencyInstance();
    		
    		// The model comes from a static field of Interface_Baixa_Boletos, so the rows land in
    		// the table that the dialog class shares.
    		DefaultTableModel table = (DefaultTableModel)Interface_Baixa_Boletos.Table.getModel();
    		
    		// Clears rows left from an earlier import, so the count and total cover only this
    		// file.
    		table.setNumRows(0);
    		
    		try (FileReader arq = new FileReader(new File(arquivo))) {
    			// One connection serves every lookup for the whole file and is closed together
    			// with the reader.
    			try (Connection conn = Class_Conexao.GetConnection()) {
    				
        			BufferedReader lerArq = new BufferedReader(arq);

                	for (String linha = lerArq.readLine();  linha != null; linha = lerArq.readLine()) {	
                		// Ignora as linhas de registro tipo 0 e 9 do arquivo de 400 posições
                		if (linha.length() == 400 && !linha.substring(0, 1).equals("0") && !linha.substring(0, 1).equals("9")) {
                			// Zero-based columns 63 to 79 hold the title number, which is compared
                			// with BOLETO_NOSSO_NUMERO.
                			String boleto = linha.substring(63, 80);                			
	                		
	        				// The field is eleven integer digits followed by two decimals. For
	        				// "00000012345" and "67", parseInt drops the leading zeros and the
	        				// result is 12345.67. Non-numeric text raises NumberFormatException,
	        				// which ends the whole import at the catch.
	        				Double recebido = Double.parseDouble(String.valueOf(Integer.parseInt(linha.substring(253, 264)))+"."+linha.substring(264, 266));
	        				
	        				Double juros = Double.parseDouble(String.valueOf(Integer.parseInt(linha.substring(266, 277)))+"."+linha.substring(277, 279));
	                		
	                		//Lista os títulos recebidos para a baixa
	        				if(recebido > 0) {
	        					// Stays 0 when no title matches, so the next query then looks for
	        					// receivables with boleto id 0.
	        					Integer boleto_id = 0;
	        					try (PreparedStatement Pstmt = conn.prepareStatement("select BOLETO_ID from BOLETOS where BOLETO_NOSSO_NUMERO=?",
	     	    					ResultSet.TYPE_SCROLL_INSENSITIVE,
	     	    	                ResultSet.CONCUR_READ_ONLY, ResultSet.HOLD_CURSORS_OVER_COMMIT)) {
	        						
	        						Pstmt.setString(1, boleto);
	        						
	        						try (ResultSet rs = Pstmt.executeQuery()) {
	   	    		
	   	    		              if (rs.next()) {
	   	    		            	boleto_id = rs.getInt(1);
	   	    		              }
	        						}
	     	    		    }
	        					
	        					try (PreparedStatement Pstmt1 = conn.prepareStatement("select CONTA_REC_ID, FORNECEDOR_NOME, CLIENTE_NOME, CONTA_REC_VALOR from CONTAS_RECEBER"
	     	    							+ " left join FORNECEDORES on CONTAS_RECEBER.CONTA_REC_FORNEC_ID = FORNECEDORES.FORNECEDOR_ID"
	     	    							+ " left join CLIENTES on CONTAS_RECEBER.CONTA_REC_CLIENTE_ID = CLIENTES.CLIENTE_ID"
	     	    							+ " where CONTA_REC_BOLETO_ID='"+boleto_id+"'",
	     	    					ResultSet.TYPE_SCROLL_INSENSITIVE,
	     	    	                ResultSet.CONCUR_READ_ONLY, ResultSet.HOLD_CURSORS_OVER_COMMIT); ResultSet rs1 = Pstmt1.executeQuery();) {			
	   	    		
	   	    		              if (rs1.next()) {
	   	    		            	  
	   	    		            	  String pessoa;
	   	    		            	  
	   	    		            	  // When the joined supplier name is null, the client name is
	   	    		            	  // used instead.
	   	    		            	  if(rs1.getString(2) == null) {
	   	    		            		pessoa = rs1.getString(3).trim();
	   	    		            	  }
	   	    		            	  else {
	   	    		            		pessoa = rs1.getString(2).trim();
	   	    		            	  }
	   	    		            	  
	   	    		            	  if(rs1.getDouble(4) > 0) {
			        					
				        					// Amounts are stored as plain decimal text. With a
				        					// Brazilian default locale, 1234.5 formats as "R$
				        					// 1.234,50". Stripping the symbol, the no-break space
				        					// and the dot, then turning the comma into a dot,
				        					// leaves "1234.50". The last column carries the
				        					// receivable id.
				        					table.addRow(new Object[] {boleto,
				        											pessoa,
				        											formatador.format(rs1.getDouble(4)).replace("R$", "").replace("\u00a0", "").replace(".", "").replace(",", ".").trim(),
				        											formatador.format(recebido).replace("R$", "").replace("\u00a0", "").replace(".", "").replace(",", ".").trim(),
				        											formatador.format(juros).replace("R$", "").replace("\u00a0", "").replace(".", "").replace(",", ".").trim(),
				        											rs1.getInt(1)});
	   	    		            	  }
	   	    		            	  
	   	    		              }
	     	    		    }

	        				}
                		}
                	}
	                	
	                if (table.getRowCount() > 0) {
	                	
	                	Interface_Baixa_Boletos.txt_titulos_quantidade.setText(String.valueOf(table.getRowCount()));
	                	
	                	NumberFormat nformat = NumberFormat.getCurrencyInstance();
	                	
	                	Double total_importacao = 0.0;
		                
		                for (int i = 0; i < table.getRowCount(); i++) {	            	
		                	// Column 3 holds the received amount, so the total is what the file
		                	// reports as paid, not the receivable values.
		                	total_importacao += Double.parseDouble(String.valueOf(table.getValueAt(i, 3)).replace(",", "."));	            	
		                }
		                
		                Interface_Baixa_Boletos.txt_titulos_total.setText(nformat.format(total_importacao));
		            	
		            	BaixaBoletos.setVisible(true);
	            	}
	                else {
	                	IbrOptionpane.Show(null, "N"+((char)227)+"o existem t"+((char)237)+"tulos para serem baixados!");
	                }
	                
    			}
    		}
    		
        }
        catch (IOException | SQLException | NumberFormatException err) {
            Class_Save_Erros.Save_Erros("BOLETOS", "CLASS_ARQUIVO_RETORNO_BANCO_BRASIL", err.toString());
            IbrOptionpane.Show(null, err.toString());
                  err.printStackTrace(); 
        }
		
	}

	protected static Object Forma_Pagamento_Boleto() {
    	
		// Returned unchanged when no payment form matches or the query fails, so callers get
		// either an Integer id or an empty String.
		Object formapagamento_id = "";
    	
    	try (Connection conn = Class_Conexao.GetConnection()){			
    		
    		try (PreparedStatement Pstmt = conn.prepareStatement("select FORMA_PAG_ID from FORMAS_PAGAMENTO where upper(FORMA_PAG_DESC) containing ('BOLETO')"); 
    		        ResultSet rs = Pstmt.executeQuery();){			
   	    		
   	    		// Only the first row is used when several descriptions contain BOLETO.
   	    		if (rs.next()) {
   	    			
   	    			formapagamento_id = rs.getInt(1);
   	    		}
    		
    		}
    		
    	}catch( Exception err ) {  
    		Class_Save_Erros.Save_Erros("BOLETOS", "CLASS_ARQUIVO RETORNO_BANCO_BRASIL", err.toString());	
    		IbrOptionpane.Show(null,  err.toString() );  
    		err.printStackTrace();
	    }
    	
		return formapagamento_id;
    	
    }
	
}
