package contas_pagar;

import analise_dados.Class_Save_Erros;

import banco_de_dados.Class_Conexao;

import java.io.File;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.view.JasperViewer;

import personalizados.IbrOptionpane;

import variaveis.Class_Variaveis_Relatorios;

public class Class_Relatorio_Contas_Pagar_Beneficiario {

	/**
	 * Report of one client or one supplier; tipo is "C" or "F" and id is its numeric code.
	 */
	public static void Jasper(Date inicio, Date fim, String tipo, String id) {

		try (Connection conn = Class_Conexao.GetConnection()) {

			// ATUALIZA O DADOS DO JURO ANTES DE CHAMAR O JASPER E GERAR O RELATORIO
			Class_Atualiza_Juro.Update_Valor_Juro(tipo, id);
			
			
			File logoFile = new File("Logo/Logo.png");
			Map map = new HashMap();
			// LOGO DA EMPRESA
			map.put("Logo", logoFile.getAbsolutePath());
			// DATA DE INICIO E FIM DO RELATORIO
			map.put("Data_Inicial", inicio);
			map.put("Data_Final", fim);
			// LOCAL DE ESTOQUE
			map.put("LOCAL_ESTOQUE", Class_Variaveis_Relatorios.FINANCEIRO_LOCAL_ESTOQUE);
			// FILTRA O RELATORIO POR CLIENTE OU FORNECEDOR
			
			switch (tipo) {
			case "C":
				// A non-integer id throws NumberFormatException, caught below.
				map.put("CLIENTE_ID", Integer.parseInt(id));
				map.put("FORNECEDOR_ID", null);
				break;
			case "F":
				map.put("FORNECEDOR_ID", Integer.parseInt(id));
			    map.put("CLIENTE_ID", null);
				break;
			}
				String arquivoJasper = Class_Variaveis_Relatorios.FB_RELATORIOS
						+ "/Contas Pagar/Jasper_Contas_Pagar_Fornecedor.jasper";
			JasperPrint rel = JasperFillManager.fillReport(arquivoJasper, map, conn);
			// PERMITE VISUALIZAR O RELATORIO SEM FECHAR O PROGRAMA
			JasperViewer jrviewer = new JasperViewer(rel, false);
			jrviewer.setVisible(true);
			jrviewer.toFront();

		} catch (NumberFormatException | JRException | SQLException ex) {
			Class_Save_Erros.Save_Erros("RELATORIOS", "CLASS_RELATORIO_CONTAS_PAGAR_BENEFICIARIO", ex.toString());
			IbrOptionpane.Show(null, "Jasper error : " + ex.toString());
		}
	}
	

}
