package contas_pagar;

import analise_dados.Class_Save_Erros;

import banco_de_dados.Class_Conexao;

import java.sql.Connection;
import java.sql.PreparedStatement;

import personalizados.IbrOptionpane;

/**
 * Recomputes the stored interest of one client's or one supplier's accounts inside the database,
 * so reports filled afterwards read current values.
 */
public class Class_Atualiza_Juro {
	
	// ATUALIZA O VALOR DO JURO DAS CONTAS VENCIDAS DO CLIENTE/FORNECEDOR " default false "
	protected static boolean Update_Valor_Juro (String tipo, String id) {
		
		// Never set to true, so callers get false whether or not the update ran.
		boolean info = false;
		// Listing every creditor passes a blank tipo and id: nothing to update.
		if (!"C".equals(tipo) && !"F".equals(tipo)) {
			return info;
		}
		
		try (Connection conn = Class_Conexao.GetConnection()) {
			// Parsing to long before concatenating keeps the id numeric in the SQL text; a blank
			// or non-numeric id throws and lands in the catch below.
			long idNumerico = Long.parseLong(id.trim());
			// Any tipo other than "C" or "F" runs no update and returns quietly.
			switch (tipo) {
			case "C":
				// VERIFICA SE A DATA DE HOJE É MAIOR OU IGUAL A DATA DE CALCULO DOS JUROS
				try (PreparedStatement pstmt = conn.prepareStatement("execute block as "
						+ "declare variable id Integer;"
						+ "begin "
						+ "for select CONTA_PAG_ID from CONTAS_PAGAR into :id "
						+ "do "
						+ "update CONTAS_PAGAR "
						// CALCULA O JURO AO DIA DA CONTA CONFORME AS PARCELAS ATTRASADAS E ATUALIZA NO BANCO
						+ "set CONTA_PAG_VALOR_JURO = TRUNC(replace(((((CONTA_PAG_VALOR * CONTA_PAG_PERC_JURO) / 100) / 30) * datediff(day, CONTA_PAG_DATA_JURO, current_date)),',','.'), 2) "
						+ "where CONTA_PAG_ID = :id and CONTA_PAG_CLIENTE_ID=" + idNumerico + " "
						// DATA ATUAL = DATA JURO E DIAS JURO, VALOR MAIOR QUE 0.00	
						+ "and datediff(day, CONTA_PAG_DATA_JURO, current_date) >=  CONTA_PAG_DIAS_JURO "
						// O JURO DDEVE SER CALCULADO SOMENTE CONTAS COM VALOR ABERTO
						+ "and CONTA_PAG_VALOR > 0.00;"
						+ "end;");) {
					// Daily interest is value times percent over 100 over 30, times the days since
					// CONTA_PAG_DATA_JURO, truncated to 2 places. Example: 300.00 at 3% is 0.30 a
					// day, so 10 days give 3.00.
					pstmt.execute();
				}
				break;
			case "F":
				// VERIFICA SE A DATA DE HOJE É MAIOR OU IGUAL A DATA DE CALCULO DOS JUROS
				try (PreparedStatement pstmt = conn.prepareStatement("execute block as "
						+ "declare variable id Integer;"
						+ "begin "
						+ "for select CONTA_PAG_ID from CONTAS_PAGAR into :id "
						+ "do "
						+ "update CONTAS_PAGAR "
						// CALCULA O JURO AO DIA DA CONTA CONFORME AS PARCELAS ATTRASADAS E ATUALIZA NO BANCO
						+ "set CONTA_PAG_VALOR_JURO = TRUNC(replace(((((CONTA_PAG_VALOR * CONTA_PAG_PERC_JURO) / 100) / 30) * datediff(day, CONTA_PAG_DATA_JURO, current_date)),',','.'), 2) "
						+ "where CONTA_PAG_ID = :id and CONTA_PAG_FORNEC_ID=" + idNumerico + " "
						// DATA ATUAL = DATA JURO E DIAS JURO, VALOR MAIOR QUE 0.00	
						+ "and datediff(day, CONTA_PAG_DATA_JURO, current_date) >=  CONTA_PAG_DIAS_JURO "
						// O JURO DDEVE SER CALCULADO SOMENTE CONTAS COM VALOR ABERTO
						+ "and CONTA_PAG_VALOR > 0.00;"
						+ "end;");) {
					pstmt.execute();
				}
				break;
			}

		} catch (Exception ex) {
			// Errors are logged and shown here, not rethrown, so report generation continues with
			// the old interest values.
			Class_Save_Erros.Save_Erros("RELATORIOS", "CLASS_ATUALIZA_JURO", ex.toString());
			IbrOptionpane.Show(null, "Update_Valor_Juro error : " + ex.toString());
		}
		return info;
	}

}
