/*
 * Fills the NF-e form for a gift-distribution remittance by writing straight into the static
 * components of Interface_NFe. Venda_Destinatario copies one client's document, registration,
 * names, address, state and city into the recipient fields. Venda_Produtos loads one product with
 * the fixed CFOP 5910 and adds it through the form's own add button. Each method sets the
 * operation nature, so the value left on the form comes from whichever method ran last. Failures
 * are logged and shown in a dialog, never rethrown.
 */
package nfe;

import analise_dados.Class_Save_Erros;

import banco_de_dados.Class_Conexao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import personalizados.IbrOptionpane;

public class Class_NFe_Integracao_BelteVik {
	
	public static void Venda_Destinatario(Integer id) {	
		
		// The recipient is the client whose CLIENTE_ID is id.
		try(Connection conn = Class_Conexao.GetConnection();
			PreparedStatement Pstmt = conn.prepareStatement("select CLIENTE_DOCUMENTO,CLIENTE_RG_IE,CLIENTE_NOME,CLIENTE_FANTASIA,CLIENTE_LOGRADOURO,CLIENTE_NUMERO,CLIENTE_COMPLEMENTO "
					+ ",CLIENTE_BAIRRO,CLIENTE_CEP,CLIENTE_IBGE,CLIENTE_TELEFONE,CLIENTE_EMAIL,CIDADE_NOME,CIDADE_UF,CLIENTE_CIDADE from CLIENTES inner join CIDADES on CLIENTES.CLIENTE_CIDADE = CIDADES.CIDADE_ID where CLIENTES.CLIENTE_ID=?")){
			Pstmt.setInt(1, id);
			try(ResultSet rs = Pstmt.executeQuery()){
			
			if (rs.next()) {					
				
				// BAIXA_ID and the operation nature are set only when the client exists; with no
				// such client nothing on the form changes. The id is a client's, not a stock
				// write-off's, so no BAIXAS row is tied to this note.
				Interface_NFe.BAIXA_ID = null;
				Interface_NFe.txt_nfe_natureza_operacao.setSelectedItem("Remessa para Distribuição de Brindes");
				// Only the digits are kept, so a formatted document such as 12.345.678/0001-90
				// becomes 14 digits, which the next test treats as a company document.
				Interface_NFe.txt_destinatario_cnpj.setText(rs.getString(1).replaceAll("[^0-9]",""));
				
				// With 14 digits the IE and fantasy name are filled and indicator index 0 is
				// chosen. Any other length, for example an 11-digit document, clears both fields
				// and chooses index 2.
				if(rs.getString(1).replaceAll("[^0-9]","").length()==14) {
					Interface_NFe.txt_destinatario_ie.setText(rs.getString(2).replaceAll("[^0-9]", ""));
					Interface_NFe.txt_destinatario_fantasia.setText(rs.getString(4));
					Interface_NFe.txt_destinatario_ind_ie.setSelectedIndex(0);
				}else {
					Interface_NFe.txt_destinatario_ie.setText("");
					Interface_NFe.txt_destinatario_fantasia.setText("");
					Interface_NFe.txt_destinatario_ind_ie.setSelectedIndex(2);
				}
				Interface_NFe.txt_destinatario_razao.setText(rs.getString(3));
				Interface_NFe.txt_destinatario_tipo.setText("C");
				
				Interface_NFe.txt_destinatario_logradouro.setText(rs.getString(5));
				


				Interface_NFe.txt_destinatario_numero.setText(rs.getString(6));
				Interface_NFe.txt_destinatario_complemento.setText(rs.getString(7));
				Interface_NFe.txt_destinatario_bairro.setText(rs.getString(8));
				Interface_NFe.txt_destinatario_cep.setText(rs.getString(9).replaceAll("[^0-9]",""));
				Interface_NFe.txt_destinatario_ibge.setText(rs.getString(10).replaceAll("[^0-9]",""));
				Interface_NFe.txt_destinatario_fone.setText(rs.getString(11).replaceAll("[^0-9]",""));
				Interface_NFe.txt_destinatario_mail.setText(rs.getString(12));

				// Receives the client's state code before the city combo is searched, so the
				// search below runs over whatever list this call leaves.
				Class_NFe_Cidade_UF_Destinatario.Lista_Cidades(rs.getString(14));
				
				// UF items are read as the text before " -", so an item "SP - ..." gives "SP".
				// There is no break, so the last matching item stays selected.
				for(int i = 0; i<Interface_NFe.txt_destinatario_uf.getItemCount(); i++) {
					
					int index = String.valueOf(Interface_NFe.txt_destinatario_uf.getItemAt(i)).indexOf(" -");
					String UF = String.valueOf(Interface_NFe.txt_destinatario_uf.getItemAt(i)).substring(0, index);
					
					if(rs.getString(14).equals(UF)) {
						
						Interface_NFe.txt_destinatario_uf.setSelectedIndex(i);
						
					}
					
				}
				
				// Only the digits from the last " (" onward are kept, so "Campinas (123)" gives
				// "123". That value is compared with CLIENTE_CIDADE, the city id used in the join.
				for(int i = 0; i<Interface_NFe.txt_destinatario_cidade.getItemCount(); i++) {
					
					int index_cidade = String.valueOf(Interface_NFe.txt_destinatario_cidade.getItemAt(i)).lastIndexOf(" (");
					int size_cidade = String.valueOf(Interface_NFe.txt_destinatario_cidade.getItemAt(i)).length();
					String CIDADE = String.valueOf(Interface_NFe.txt_destinatario_cidade.getItemAt(i)).substring(index_cidade, size_cidade).replaceAll("[^0-9]","");

					if(rs.getString(15).equals(CIDADE)) {
						Interface_NFe.txt_destinatario_cidade.setSelectedIndex(i);
					}
				}
				
			}
			}

		} catch (Exception e) {
			
			// Catching Exception also covers a null column reaching replaceAll above. Fields set
			// before the failure keep their new values.
			Class_Save_Erros.Save_Erros("NFE", "CLASS_NFE_INTEGRACAO_VELNOTO", e.toString());
			
			IbrOptionpane.Show(null,"Venda_Destinatario error : " + e.toString());
		
			}
		
	}
	
	public static void Venda_Produtos(Integer id) {
		
		try {
			
				String cfop = "5910";
				
				Interface_NFe.txt_nfe_natureza_operacao.setSelectedItem("Baixa de Estoque");
				
				// Passes the id as text together with the fixed CFOP. The remaining arguments are
				// fixed literals, so every call builds the same kind of line for a different
				// product.
				Class_NFe_Informacoes_Produto_Devolucao.Buscar_Produto(String.valueOf(id), cfop, 1.00, null, 0.00,"",0.00,"101");
				
				// The line is added through the form's button, so that button's handling runs
				// exactly as it would for a manual entry.
				Interface_NFe.btn_add_produto.doClick();													
			
		} catch (Exception e) {
			
			e.printStackTrace();
			
			Class_Save_Erros.Save_Erros("NFE", "CLASS_NFE_INTEGRACAO_VELNOTO", e.toString());
			
			IbrOptionpane.Show(null,"Venda_Produtos error : " + e.toString());
			
		}
		
	}
	
	};
