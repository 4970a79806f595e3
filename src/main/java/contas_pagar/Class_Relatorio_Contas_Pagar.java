package contas_pagar;

import analise_dados.Class_Save_Erros;

import banco_de_dados.Class_Conexao;

import java.io.File;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.view.JasperViewer;

import personalizados.IbrOptionpane;

import variaveis.Class_Variaveis_Relatorios;

public class Class_Relatorio_Contas_Pagar {

	/**
	 * Refreshes interest for every account due between inicio and fim, then opens the report
	 * sorted as ordenacao selects.
	 */
	public static void Jasper(Date inicio, Date fim, Integer ordenacao) {

		try {

			// Dates are written as dd.MM.yyyy literals inside the SQL text, the format the between
			// filter compares against.
			SimpleDateFormat df = new SimpleDateFormat("dd.MM.yyyy");
			try (
					Connection con = Class_Conexao.GetConnection();
					PreparedStatement pstm = con.prepareStatement("select CONTA_PAG_CLIENTE_ID, CONTA_PAG_FORNEC_ID "
							+ "from CONTAS_PAGAR "
							+ "where CONTA_PAG_VENC between '" + df.format(inicio) + "' and '" + df.format(fim) + "'"); 
					ResultSet rs = pstm.executeQuery()
					){
				// One update call per row, so a client with several accounts in the range is
				// recalculated once per account.
				while (rs.next()) {
					// When both ids are present the client id is used and the supplier id is
					// ignored.
					if (rs.getString(1) != null) {
						// CLIENTE
						Class_Atualiza_Juro.Update_Valor_Juro("C", rs.getString(1));
					} else if (rs.getString(2) != null) {
						// FORNECEDOR
						Class_Atualiza_Juro.Update_Valor_Juro("F", rs.getString(2));
					}
				}
			}

			// Resolved against the working directory, so the logo is found only when the program
			// starts from its own folder.
			File logoFile = new File("Logo/Logo.png");
			Map map = new HashMap();
			// LOGO DA EMPRESA
			map.put("Logo", logoFile.getAbsolutePath());
			// DATA DE INICIO E FIM DO RELATORIO
			map.put("Data_Inicial", inicio);
			map.put("Data_Final", fim);
			// LOCAL DE ESTOQUE
			map.put("LOCAL_ESTOQUE", Class_Variaveis_Relatorios.FINANCEIRO_LOCAL_ESTOQUE);
			// CHAMA O TIPO DE RELATORIO ESCOLHIDO
			// OREDENAR O JASPER POR FAVORECIDO
			String arquivoJasper = null;
			// Only 1 and 2 choose a file; any other value leaves arquivoJasper null and the fill
			// fails.
			if (ordenacao == 1) {
				arquivoJasper = Class_Variaveis_Relatorios.FB_RELATORIOS + "/Contas Pagar/Jasper_Contas_Pagar_OB_Nome.jasper";
				// ODENAR O JASPER POR VENCIMENTO
			} else if (ordenacao == 2) {
				arquivoJasper = Class_Variaveis_Relatorios.FB_RELATORIOS + "/Contas Pagar/Jasper_Contas_Pagar_OB_Vencimento.jasper";
			}
			// A new connection is opened for the fill and closed once the fill completes.
			JasperPrint rel;
			try (Connection conRel = Class_Conexao.GetConnection()) {
				rel = JasperFillManager.fillReport(arquivoJasper, map, conRel);
			}
			// PERMITE VISUALIZAR O RELATORIO SEM FECHAR O PROGRAMA
			JasperViewer jrviewer = new JasperViewer(rel, false);
			jrviewer.setVisible(true);
			jrviewer.toFront();

		} catch (SQLException | JRException ex) {
			Class_Save_Erros.Save_Erros("RELATORIOS", "CLASS_RELATORIO_CONTAS_PAGAR", ex.toString());
			IbrOptionpane.Show(null, "Jasper error : " + ex.toString());
		}
	}
	

}
