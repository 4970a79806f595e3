/*
 * Builds a payment receipt for one creditor and either shows it in a report viewer or sends it
 * straight to the printer. Imprime_Comprovante fills the report parameters with the name,
 * document, value in words and as currency, today's date and the motive. It asks Pendente for the
 * creditor's summed amount, which opens a second connection while the first is still open. It then
 * fills the compiled report over the first connection.
 */
package contas_pagar;

import banco_de_dados.Class_Conexao;

import java.io.File;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JOptionPane;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperPrintManager;
import net.sf.jasperreports.view.JasperViewer;

import plugins.Class_Valor_Por_Extenso;

import variaveis.Class_Variaveis_Contas_Pagar;

public class Class_Imprime_Comprovante {
    protected static void Imprime_Comprovante(Integer credor_id, String nome, String cpf, Double valor, String motivo) {
        try (Connection conn = Class_Conexao.GetConnection()) {
            // The pattern gives the abbreviated weekday, the day, the abbreviated month and a
            // four-digit year in the JVM's default locale.
            SimpleDateFormat date = new SimpleDateFormat("EEE, d MMM yyyy");
            Calendar c = new GregorianCalendar();

            String data = date.format(c.getTime());
            // A null valor throws a NullPointerException here on unboxing, and the catch below
            // does not handle it.
            BigDecimal decimal = new BigDecimal(valor);
            NumberFormat nf = NumberFormat.getCurrencyInstance();

            String Valor_Reais = nf.format(decimal);

            //Carrega a logomarca da empresa
            File logoFile = new File("Logo/Logo.png");

            Map map = new HashMap();
            // The relative path is resolved against the working directory, so the logo is found
            // only when the program is started from the folder holding Logo/.
            map.put("Logo", logoFile.getAbsolutePath());
            map.put("NOME", nome);
            map.put("CPF", cpf);
            map.put("VALOR_DESC", Class_Valor_Por_Extenso.Valor_Extenso(valor));
            map.put("VALOR_REAIS", Valor_Reais);
            map.put("DATA", data);
            // If this query fails, a dialog is shown and 0.0 is used, and the receipt still goes
            // on.
            map.put("PENDENTE", Pendente(credor_id));
            map.put("MOTIVO", motivo);

            String arquivoJasper = Class_Variaveis_Contas_Pagar.FB_RELATORIOS + "/Contas Pagar/Imprime_Comprovante.jasper";
            // The report runs its own queries over this connection, which is closed at the end of this method.
            JasperPrint rel = JasperFillManager.fillReport(arquivoJasper, map, conn);
            // Only the exact string "N" opens the viewer, and any other value prints. The viewer
            // is built with exitOnClose false, so closing it does not end the application.
            if (Class_Variaveis_Contas_Pagar.IMPRIME_DIRETO_COMPROVANTE.equals("N")) {
                JasperViewer jrviewer = new JasperViewer(rel, false);
                jrviewer.setVisible(true);
                jrviewer.toFront();
            } else {
                int finalPag = rel.getPages().size() - 1;
                // Prints page indices 0 through size-1 without showing a print dialog.
                JasperPrintManager.printPages(rel, 0, finalPag, false);
            }
        } catch (JRException | SQLException e) {
            JOptionPane.showMessageDialog(null, e.getMessage());
        }
    }

    /**
     * Sums CONTA_PAG_VALOR over every row whose supplier column matches credor_id, with no filter
     * on value or stock location. When no row matches, SUM gives SQL NULL and getDouble turns it
     * into 0.0. The method also returns 0.0 after an SQLException.
     */
    protected static Double Pendente(Integer credor_id) {
        Double value = 0.00;
        try (Connection conn = Class_Conexao.GetConnection();
                PreparedStatement Pstmt = conn.prepareStatement("select SUM(CONTA_PAG_VALOR) from CONTAS_PAGAR where CONTA_PAG_FORNEC_ID='" + credor_id + "'");
                ResultSet rs = Pstmt.executeQuery();) {
            if (rs.next()) { 
                value = rs.getDouble(1);
            }
        } catch (SQLException e) {
            JOptionPane.showMessageDialog(null, e.toString());
        }
        return value;
    }
}
