/*
 * Prints the full bill for one voucher. The main method gathers two values, the total of partial
 * payments and the discount, from two helper queries, and puts them with the voucher into the
 * parameter map of a compiled JasperReports file. It fills the report, then prints every page
 * without a print dialog. Each helper opens its own connection, while the report gets two more:
 * one passed as the parameter "CONNECTION_PROD" and one used for the fill. Any database or report
 * error is logged and shown to the user instead of being thrown.
 */
package comandas;

import analise_dados.Class_Save_Erros;

import banco_de_dados.Class_Conexao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperPrintManager;

import personalizados.IbrOptionpane;

import variaveis.Class_Variaveis_Comandas;

public class Class_Imprime_Comanda {
	protected static void Imprime_Comanda(String voucher){
		// Both connections stay open until printing ends and are closed together by
		// try-with-resources: Conn1 is reached only through the report parameter, and Conn2 feeds
		// the main report query.
		try (Connection Conn1 = Class_Conexao.GetConnection();
				Connection Conn2 = Class_Conexao.GetConnection()) {
			
            Map map = new HashMap();
            
            map.put("VOUCHER", voucher);
            map.put("CONNECTION_PROD", Conn1);
            // Both helpers run before the fill, and each catches its own SQL errors. A failed
            // lookup still yields a number, so the report prints with that value rather than being
            // cancelled.
            map.put("PAG_PARCIAL", PagParcial(voucher));
            map.put("DESCONTO", Desconto(voucher));
            
            String arquivoJasper = Class_Variaveis_Comandas.FB_RELATORIOS + "/Comandas/Imprime_Comanda.jasper";
            
            JasperPrint rel = JasperFillManager.fillReport(arquivoJasper, map, Conn2);
			
			// Pages are zero-based, so a three-page report prints pages 0 to 2.
			int finalPag = rel.getPages().size() - 1;
			
			JasperPrintManager.printPages(rel, 0, finalPag, false);
		} catch (JRException | SQLException e) {
			Class_Save_Erros.Save_Erros("COMANDAS", "CLASS_IMPRIME_COMANDA", e.toString());
			IbrOptionpane.Show(null, e.toString());
		}
	}
	
	/**
	 * Adds up every partial-payment row for the voucher, so rows of 10.0 and 15.5 give 25.5, and a
	 * voucher with no rows gives 0.0. If a query fails, the error is logged and shown, and the
	 * method returns whatever was summed before the failure.
	 */
	private static Double PagParcial(String voucher){
    	Double value = 0.0;

    	try (Connection conn = Class_Conexao.GetConnection()){
    		try (PreparedStatement Pstmt = conn.prepareStatement("select PED_BIST_PAG_VALOR from PEDIDOS_BISTRO_PAG_PARCIAL where PED_BIST_PAG_VOUCHER=?")){
    			Pstmt.setString(1, voucher);
    			try (ResultSet rs = Pstmt.executeQuery()){
    				while (rs.next()){
    					value = value + rs.getDouble(1);
    				}
    			}
    		}
    	} catch (SQLException excecao) {
            Class_Save_Erros.Save_Erros("COMANDAS", "CLASS_IMPRIME_COMANDA", excecao.toString());
            IbrOptionpane.Show(null, excecao.toString());
        }
    	return value;
    }
	
	/**
	 * Only the first matching discount row is read, and any further rows are ignored. With no row,
	 * or on an SQL error, the method returns 0.0.
	 */
	private static Double Desconto(String voucher){
    	Double value = 0.0;

    	try (Connection conn = Class_Conexao.GetConnection()){
    		try (PreparedStatement Pstmt = conn.prepareStatement("select PED_BIST_DESC_VALOR from PEDIDOS_BISTRO_DESCONTO where PED_BIST_DESC_VOUCHER=?")){
    			Pstmt.setString(1, voucher);
    			try (ResultSet rs = Pstmt.executeQuery()){
    				if (rs.next()){
    					value = rs.getDouble(1);
    				}
    			}
    		}
    	} catch (SQLException excecao) {
            Class_Save_Erros.Save_Erros("COMANDAS", "CLASS_IMPRIME_COMANDA", excecao.toString());
            IbrOptionpane.Show(null, excecao.toString());
        }
    	return value;
    }
}
