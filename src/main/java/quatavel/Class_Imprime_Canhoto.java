/*
 * Fills the DANFCE_CANHOTO_PRAZO.jasper stub report for one sale and prints it directly; DANFE
 * calls it for sales whose payment type contains PRAZO.
 */
package quatavel;

import analise_dados.Class_Save_Erros;

import banco_de_dados.Class_Conexao;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperPrintManager;

import personalizados.IbrOptionpane;

import variaveis.Class_Variaveis_NFCE_XML;

public class Class_Imprime_Canhoto {
//-----------------------------------------------//
// IMPRIME O CANHOTO DA VENDA A PRAZO -> DANFCE  //
//-----------------------------------------------//
    
    protected static void Imprimir_Canhoto(Integer id) {
        try (Connection conn = Class_Conexao.GetConnection()) {
            Map map = new HashMap();            
            map.put("VENDA_ID", id);            
            String arquivoJasper = Class_Variaveis_NFCE_XML.FB_RELATORIOS+"/NFCe/DANFCE_CANHOTO_PRAZO.jasper";
            // The connection is passed directly to the fill and closed once it is done.
            JasperPrint rel = JasperFillManager.fillReport(arquivoJasper,map, conn);
            // Prints every page, index 0 to size-1, with no print dialog, so the output goes to
            // the default printer.
            int finalPag = rel.getPages().size() - 1;
            JasperPrintManager.printPages(rel, 0, finalPag, false);
        } catch (JRException | SQLException e) {
            Class_Save_Erros.Save_Erros("NFCE_XML", "CLASS_IMPRIME_CANHOTO", e.toString());
            IbrOptionpane.Show(null, "Imprimir_Canhoto error :" + e.toString());
        }
    }
    
}
