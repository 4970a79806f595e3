/*
 * Prints a receipt for one partial payment on a voucher. It builds the current date and time as
 * text, plus the amount both as a locale currency string and in words, and passes these with the
 * voucher to a compiled JasperReports file. The fill uses a connection that is closed as soon as
 * filling ends, before the pages go to the printer. Report errors are logged and shown to the
 * user.
 */
package comandas;

import analise_dados.Class_Save_Erros;

import banco_de_dados.Class_Conexao;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.SQLException;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Map;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperPrintManager;

import personalizados.IbrOptionpane;

import plugins.Class_Valor_Por_Extenso;

import variaveis.Class_Variaveis_Comandas;

public class Class_Imprime_Recebimento_Parcial {
	protected static void Imprime_Pagamento_Parcial(String voucher, Double valor) {
		try{
        	// Day and month names follow the default locale, giving text in the shape "Mon, 3 Jun
        	// 2024, 14:05:09 hrs", with "hrs" as a literal.
        	SimpleDateFormat date = new SimpleDateFormat("EEE, d MMM yyyy, HH:mm:ss 'hrs'");
    		Calendar c = new GregorianCalendar();
    		String data = date.format(c.getTime());

    		// The BigDecimal holds the double's exact binary value. The currency formatter then
    		// rounds it to the locale's cent digits, so 12.5 prints as 12.50 with the local
    		// symbol.
    		BigDecimal decimal = new BigDecimal(valor);
            NumberFormat nf = NumberFormat.getCurrencyInstance();
            String Valor_Reais = nf.format(decimal);

            Map map = new HashMap();
            
            map.put("VALOR_DESC", Class_Valor_Por_Extenso.Valor_Extenso(valor));   
            map.put("VALOR_REAIS", Valor_Reais); 
            map.put("DATA", data); 
            map.put("VOUCHER", voucher);
            
            String arquivoJasper = Class_Variaveis_Comandas.FB_RELATORIOS 
            		+ "/Comandas/Imprime_Comprovante_Parcial.jasper";
            
            // The connection is closed in the finally block whether or not the fill succeeds. A
            // failure to close is only logged, not shown, and the receipt still prints.
            Connection conexao = Class_Conexao.GetConnection();
            JasperPrint rel;
            try {
            	rel = JasperFillManager.fillReport(arquivoJasper, map, conexao);
            } finally {
            	if (conexao != null) {
            		try {
            			conexao.close();
            		} catch (SQLException ex) {
            			Class_Save_Erros.Save_Erros("COMANDAS", "CLASS_IMPRIME_RECEBIMENTO_PARCIAL", ex.toString());
            		}
            	}
            }
			
			// The last page index is the page count minus one, so every filled page is printed.
			int finalPag = rel.getPages().size() - 1;
			
			JasperPrintManager.printPages(rel, 0, finalPag, false);
		} catch (JRException e) {
			Class_Save_Erros.Save_Erros("COMANDAS", "CLASS_IMPRIME_RECEBIMENTO_PARCIAL", e.toString());
			IbrOptionpane.Show(null, e.toString());
		}
	}
}
