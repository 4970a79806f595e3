/*
 * Builds the annual purchase-order report: one query sums the order values per month of the year,
 * the twelve totals become a single data row, and that row is passed through
 * Class_Fields_Pedidos_Anual to JasperReports with the logo path and the year as parameters. The
 * filled report opens in a viewer window that does not end the application when closed. Any
 * failure is logged through Class_Save_Erros and shown in a dialog.
 */
package elmevia;

// "Pedido de Compras > Relatório Anual": purchase-order totals (PEDIDO_COMPRAS.PEDIDO_COMPRA_VALOR) per month
// of PEDIDO_COMPRA_DATA_DOC in the year of the chosen date (this year when none), filled through
// Class_Fields_Pedidos_Anual into /Pedido Compra/Jasper_Pedidos_Anual.jasper and shown.

import analise_dados.Class_Save_Erros;

import banco_de_dados.Class_Conexao;

import java.io.File;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.view.JasperViewer;

import personalizados.IbrOptionpane;

import variaveis.Class_Variaveis_Relatorios;

public class Class_Relatorio_Pedidos_Anual {

    /** One row with the twelve monthly totals of ano. */
    static Vector<Class_Data_Set_Pedidos_Anual> Dados(int ano) throws Exception {
        // Months with no orders keep the array's initial 0, so the report always gets twelve
        // values.
        double[] meses = new double[12];
        try (Connection conn = Class_Conexao.GetConnection(); PreparedStatement Pstmt = conn.prepareStatement(
                "select extract(month from PEDIDO_COMPRA_DATA_DOC), sum(PEDIDO_COMPRA_VALOR) from PEDIDO_COMPRAS "
                + "where extract(year from PEDIDO_COMPRA_DATA_DOC)=? group by 1")) {
            Pstmt.setInt(1, ano);
            try (ResultSet rs = Pstmt.executeQuery()) {
                while (rs.next()) {
                    // Months come back as 1 to 12 and are shifted to indexes 0 to 11; for example
                    // the March total goes to meses[2].
                    meses[rs.getInt(1) - 1] = rs.getDouble(2);
                }
            }
        }
        Vector<Class_Data_Set_Pedidos_Anual> dados = new Vector<>();
        dados.add(new Class_Data_Set_Pedidos_Anual(meses[0], meses[1], meses[2], meses[3], meses[4], meses[5], meses[6], meses[7], meses[8],
                meses[9], meses[10], meses[11]));
        return dados;
    }

    static void Jasper(Date data) {
        try {
            Calendar cal = Calendar.getInstance();
            if (data != null) {
                // A null date leaves the calendar on the current moment, so the current year is
                // reported.
                cal.setTime(data);
            }
            int ano = cal.get(Calendar.YEAR);
            Map<String, Object> map = new HashMap<>();
            map.put("Logo", new File("Logo/Logo.png").getAbsolutePath());
            map.put("Ano", ano);
            String arquivo = Class_Variaveis_Relatorios.FB_RELATORIOS + "/Pedido Compra/Jasper_Pedidos_Anual.jasper";
            JasperPrint Jrpt = JasperFillManager.fillReport(arquivo, map, new Class_Fields_Pedidos_Anual(Dados(ano)));
            // The false argument keeps the whole program running when the viewer is closed.
            JasperViewer jrviewer = new JasperViewer(Jrpt, false);
            jrviewer.setVisible(true);
            jrviewer.toFront();
        } catch (Exception e) {
            Class_Save_Erros.Save_Erros("RELATORIOS", "CLASS_RELATORIO_PEDIDOS_ANUAL", e.toString());
            IbrOptionpane.Show(null, "Jasper error : " + e.toString());
        }
    }
}
