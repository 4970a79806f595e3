/*
 * Builds a purchase-return NF-e from a COMPRAS row. Devolucao_Destinatario stores the purchase id
 * and sets the operation type, nature, purpose and referenced access key (read by Chave_Acesso).
 * It then fills the recipient from the purchase's supplier, or from the issuing company through
 * Get_Emissor when the join finds no row. Devolucao_Produtos adds every purchase item through the
 * add button, selects return CFOP 5202 or 6202, and appends a no-payment row. It compares the
 * recipient state chosen by Devolucao_Destinatario with the issuer's state, so
 * Devolucao_Destinatario needs to run first for the CFOP to follow the supplier's state.
 */
package nfe;

import analise_dados.Class_Save_Erros;

import banco_de_dados.Class_Conexao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.swing.table.DefaultTableModel;

import personalizados.IbrOptionpane;

public class Class_NFe_Integracao_Devolucao_Compra {
	
	public static void Devolucao_Destinatario(Integer id) {
		
		try {

			// The purchase id is stored in the form's shared static field first, so it stays set
			// even if a later lookup fails.
			Interface_NFe.COMPRA_ID = id;
			
			// These combo selections are positional indexes, so reordering the combo items changes
			// what gets selected here and in the purpose selection below.
			Interface_NFe.txt_nfe_tipo_operacao.setSelectedIndex(1);
			
			Interface_NFe.txt_nfe_natureza_operacao.setSelectedItem("Devolução de Mercadoria");
			
			Interface_NFe.radio_nfe.setSelected(true);
			
			Interface_NFe.txt_nfe_ref_chave_nfe.setEnabled(true);
			
			Interface_NFe.txt_nfe_ref_chave_nfe.setText("");
			// The field is cleared first. Chave_Acesso returns an empty string when the purchase
			// has no row or its query fails, so a stale key from an earlier note never remains.
			Interface_NFe.txt_nfe_ref_chave_nfe.setText(Chave_Acesso(id));
			
			Interface_NFe.txt_nfe_finalidade_emissao.setSelectedIndex(3);
			
			try(Connection conn = Class_Conexao.GetConnection();
					PreparedStatement Pstmt = conn.prepareStatement("select FORNECEDOR_ID, FORNECEDOR_DOCUMENTO, FORNECEDOR_RG_IE, FORNECEDOR_NOME, "
							+ "FORNECEDOR_FANTASIA, FORNECEDOR_LOGRADOURO, FORNECEDOR_NUMERO, FORNECEDOR_COMPLEMENTO, FORNECEDOR_BAIRRO, FORNECEDOR_CEP, "
							+ "FORNECEDOR_IBGE, FORNECEDOR_TELEFONE, FORNECEDOR_EMAIL, FORNECEDOR_CIDADE, CIDADE_UF "
							
							+ "from FORNECEDORES inner join COMPRAS on FORNECEDORES.FORNECEDOR_ID = COMPRAS.COMPRA_FORNECEDOR inner join CIDADES on FORNECEDORES.FORNECEDOR_CIDADE = CIDADES.CIDADE_ID "
							+ "where COMPRA_ID='" + id +"'");
					ResultSet rs = Pstmt.executeQuery();){
				
						// Both inner joins must match. A purchase with no supplier, or a supplier
						// with no CIDADES row, falls through to the issuer branch. Column 14 is
						// the city id and 15 the UF, which is the reverse of the client query's
						// order.
						if (rs.next()) {					
							
							Interface_NFe.txt_destinatario_id.setText(rs.getString(1));
							Interface_NFe.txt_destinatario_cnpj.setText(rs.getString(2).replaceAll("[^0-9]",""));
							
							if(rs.getString(2).replaceAll("[^0-9]","").length()==14) {
								
								Interface_NFe.txt_destinatario_ie.setText(rs.getString(3).replaceAll("[^0-9]", ""));
								Interface_NFe.txt_destinatario_fantasia.setText(rs.getString(5));
								Interface_NFe.txt_destinatario_ind_ie.setSelectedIndex(0);
								
							}else {
								
								Interface_NFe.txt_destinatario_ie.setText("");
								Interface_NFe.txt_destinatario_fantasia.setText("");
								Interface_NFe.txt_destinatario_ind_ie.setSelectedIndex(2);
								
							}
							
							Interface_NFe.txt_destinatario_razao.setText(rs.getString(4));
							// The type letter is "F" for a supplier recipient, while Get_Emissor
							// leaves it empty.
							Interface_NFe.txt_destinatario_tipo.setText("F");
							
							Interface_NFe.txt_destinatario_logradouro.setText(rs.getString(6));
							
							Interface_NFe.txt_destinatario_numero.setText(rs.getString(7));
							Interface_NFe.txt_destinatario_complemento.setText(rs.getString(8));
							Interface_NFe.txt_destinatario_bairro.setText(rs.getString(9));
							Interface_NFe.txt_destinatario_cep.setText(rs.getString(10).replaceAll("[^0-9]",""));
							Interface_NFe.txt_destinatario_ibge.setText(rs.getString(11).replaceAll("[^0-9]",""));
							Interface_NFe.txt_destinatario_fone.setText(rs.getString(12).replaceAll("[^0-9]",""));
							Interface_NFe.txt_destinatario_mail.setText(rs.getString(13));
							
							Class_NFe_Cidade_UF_Destinatario.Lista_Cidades(rs.getString(15));
							
							// UF items are read as the text before " -", and the last matching
							// item wins because there is no break.
							for(int i = 0; i<Interface_NFe.txt_destinatario_uf.getItemCount(); i++) {
								
								int index = String.valueOf(Interface_NFe.txt_destinatario_uf.getItemAt(i)).indexOf(" -");
								String UF = String.valueOf(Interface_NFe.txt_destinatario_uf.getItemAt(i)).substring(0, index);
								
								if(rs.getString(15).equals(UF)) {
									Interface_NFe.txt_destinatario_uf.setSelectedIndex(i);
								}
								
							}
							
							// The digits in the item's last parenthesised part are compared with
							// FORNECEDOR_CIDADE. For example, "Recife (45)" matches city id 45.
							for(int i = 0; i<Interface_NFe.txt_destinatario_cidade.getItemCount(); i++) {
								
								int index_cidade = String.valueOf(Interface_NFe.txt_destinatario_cidade.getItemAt(i)).lastIndexOf(" (");
								int size_cidade = String.valueOf(Interface_NFe.txt_destinatario_cidade.getItemAt(i)).length();
								String CIDADE = String.valueOf(Interface_NFe.txt_destinatario_cidade.getItemAt(i)).substring(index_cidade, size_cidade).replaceAll("[^0-9]","");
	
								if(rs.getString(14).equals(CIDADE)) {
									Interface_NFe.txt_destinatario_cidade.setSelectedIndex(i);
								}
							}
							
						}else {
							
							// With no supplier row, the issuing company's own data becomes the
							// recipient.
							Get_Emissor();		
							
						}
				
			}
			
		} catch (Exception e) {
			
			e.printStackTrace();	
			
			Class_Save_Erros.Save_Erros("NFE", "CLASS_NFE_INTEGRACAO_DEVOLUCAO_COMPRA", e.toString());
			
			IbrOptionpane.Show(null,"Devolucao_Destinatario error : " + e.toString());
		}

	}
	
	public static void Devolucao_Produtos(Integer id) {
		
		try {
			
			try(
					Connection conn = Class_Conexao.GetConnection();
					PreparedStatement Pstmt = conn.prepareStatement("select COMPRA_ID_PRODUTO, COMPRA_PROD_V_UNI, COMPRA_PROD_QNT, (select PRODUTO_CFOP_VALOR from PRODUTOS_CFOP where PRODUTO_CFOP_ID = COMPRA_PROD_CFOP), COMPRA_PROD_VAL_DESCONTO, "
							+ "COMPRA_PROD_INF_ADD, COMPRA_PROD_VAL_FRETE "
							+ "from COMPRAS_PRODUTOS where COMPRA_ID='" + id +"'");
					ResultSet rs = Pstmt.executeQuery();){
				
				while(rs.next()) {
					
					// Each purchase item is loaded into the product fields and then added through
					// the form's own button, so that button's validation and totals logic runs
					// once per row. The entry CFOP goes as its code (COMPRA_PROD_CFOP holds the id).
					Class_NFe_Informacoes_Produto.Buscar_Produto(rs.getString(1), rs.getString(4), rs.getDouble(3), rs.getDouble(2), rs.getDouble(5), rs.getString(6), rs.getDouble(7));
					
					Interface_NFe.btn_add_produto.doClick();
					
				}
				
				// Within the same state the return CFOP is 5202. When the first two characters of
				// the issuer and recipient UF items differ, for example "SP" against "RJ", it
				// becomes 6202.
				String cfop = "5202";
				
				if(!String.valueOf(Interface_NFe.txt_emissor_uf.getSelectedItem()).substring(0, 2).equals(String.valueOf(Interface_NFe.txt_destinatario_uf.getSelectedItem()).substring(0, 2))) {
					//para FORA do estado
					cfop = "6202";
				}
				
				// Selects the first item whose first four characters equal the code. If no item
				// matches, the current selection is kept.
				for(int i = 0; i<Interface_NFe.txt_produto_cfop.getItemCount(); i++) {
					
						if(String.valueOf( Interface_NFe.txt_produto_cfop.getItemAt(i)).length() >= 4 && String.valueOf( Interface_NFe.txt_produto_cfop.getItemAt(i)).substring(0, 4).equals(cfop)) {
							Interface_NFe.txt_produto_cfop.setSelectedIndex(i);
							break;
						}
				}
				
				// Clicked only after the CFOP is selected, so the refresh handler sees the new
				// choice.
				Interface_NFe.btn_refresh_cfop.doClick();							
				
			}		
			
			// The payment row is added once per call, after all items. A second call adds a second
			// row, and an SQLException in the item query skips it.
			DefaultTableModel table = (DefaultTableModel) Interface_NFe.Table_Pagamentos.getModel();
					
			table.addRow(new Object[] { "90 - Sem Pagamento", "0.00" });	
			
		} catch (SQLException e) {
			
			Class_Save_Erros.Save_Erros("NFE", "CLASS_NFE_INTEGRACAO_DEVOLUCAO_COMPRA", e.toString());
			
			IbrOptionpane.Show(null,"Devolucao_Produtos error : " + e.toString());
		}
	}
	
	/**
	 * Returns the purchase's stored access key, or an empty string when no row exists or the query
	 * fails. A failure is also logged and shown.
	 */
	private static String Chave_Acesso(Integer id) {
		
		String info = "";
		
		try {
			
			try(Connection conn = Class_Conexao.GetConnection();
				PreparedStatement Pstmt = conn.prepareStatement("select COMPRA_CHAVE_ACESSO from COMPRAS where COMPRA_ID='" + id +"'");
				ResultSet rs = Pstmt.executeQuery();){
				
					if (rs.next()) {
						
						info = rs.getString(1);						
						
					}
				
			}
		
		} catch (Exception e2) {

			Class_Save_Erros.Save_Erros("NFE", "CLASS_NFE_INTEGRACAO_DEVOLUCAO_COMPRA", e2.toString());
			
			IbrOptionpane.Show(null,"Chave_Acesso error : " + e2.toString());
		}
		
		return info;
			
	}
	
	/**
	 * Copies the first row of INF_EMPRESA, with its city, into the recipient fields, reading
	 * columns by name. It clears the recipient id and type so the recipient is not tied to a
	 * client or supplier record.
	 */
	public static void Get_Emissor() {
		
		try {
			
			try(Connection conn = Class_Conexao.GetConnection();
				PreparedStatement Pstmt = conn.prepareStatement("select * from INF_EMPRESA inner join CIDADES on INF_EMPRESA.EMPRESA_CIDADE = CIDADES.CIDADE_ID");
				ResultSet rs = Pstmt.executeQuery();) {
				
				if (rs.next()) {
					
					Interface_NFe.txt_destinatario_id.setText("");
					Interface_NFe.txt_destinatario_cnpj.setText(rs.getString("EMPRESA_CNPJ").replaceAll("[^0-9]",""));
					Interface_NFe.txt_destinatario_ie.setText(rs.getString("EMPRESA_IE").replaceAll("[^0-9]", ""));
					Interface_NFe.txt_destinatario_fantasia.setText(rs.getString("EMPRESA_FANTASIA"));
					// The IE indicator is always set to index 0 here, whatever the company's
					// document length.
					Interface_NFe.txt_destinatario_ind_ie.setSelectedIndex(0);
					Interface_NFe.txt_destinatario_razao.setText(rs.getString("EMPRESA_RAZAO"));
					Interface_NFe.txt_destinatario_tipo.setText("");								
					Interface_NFe.txt_destinatario_logradouro.setText(rs.getString("EMPRESA_LOGRADOURO"));								
					Interface_NFe.txt_destinatario_numero.setText(rs.getString("EMPRESA_NUMERO"));
					Interface_NFe.txt_destinatario_complemento.setText(rs.getString("EMPRESA_COMPLEMENTO"));
					Interface_NFe.txt_destinatario_bairro.setText(rs.getString("EMPRESA_BAIRRO"));
					Interface_NFe.txt_destinatario_cep.setText(rs.getString("EMPRESA_CEP").replaceAll("[^0-9]", ""));
					Interface_NFe.txt_destinatario_ibge.setText(rs.getString("EMPRESA_IBGE").replaceAll("[^0-9]",""));
					Interface_NFe.txt_destinatario_fone.setText(rs.getString("EMPRESA_FONE").replaceAll("[^0-9]", ""));
					Interface_NFe.txt_destinatario_mail.setText(rs.getString("EMPRESA_MAIL"));							
					
					Class_NFe_Cidade_UF_Destinatario.Lista_Cidades(rs.getString("CIDADE_UF"));
					
					for(int i = 0; i<Interface_NFe.txt_destinatario_uf.getItemCount(); i++) {
						
						int index = String.valueOf(Interface_NFe.txt_destinatario_uf.getItemAt(i)).indexOf(" -");
						String UF = String.valueOf(Interface_NFe.txt_destinatario_uf.getItemAt(i)).substring(0, index);
						
						if(rs.getString("CIDADE_UF").equals(UF)) {
							Interface_NFe.txt_destinatario_uf.setSelectedIndex(i);
						}
						
					}
					
					// The city is matched by comparing the digits inside the item's last
					// parentheses with EMPRESA_CIDADE.
					for(int i = 0; i<Interface_NFe.txt_destinatario_cidade.getItemCount(); i++) {
						
						int index_cidade = String.valueOf(Interface_NFe.txt_destinatario_cidade.getItemAt(i)).lastIndexOf(" (");
						int size_cidade = String.valueOf(Interface_NFe.txt_destinatario_cidade.getItemAt(i)).length();
						String CIDADE = String.valueOf(Interface_NFe.txt_destinatario_cidade.getItemAt(i)).substring(index_cidade, size_cidade).replaceAll("[^0-9]","");

						if(rs.getString("EMPRESA_CIDADE").equals(CIDADE)) {
							Interface_NFe.txt_destinatario_cidade.setSelectedIndex(i);
						}
					}
					
				}
				
				
			}
			
		} catch (SQLException e) {
			
			Class_Save_Erros.Save_Erros("NFE", "CLASS_NFE_INTEGRACAO_DEVOLUCAO_COMPRA", e.toString());
			
			IbrOptionpane.Show(null,"Get_Emissor error : " + e.toString());
		}
		
		
	}

}
