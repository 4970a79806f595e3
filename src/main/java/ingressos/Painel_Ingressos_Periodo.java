// Report panel "Ingressos > Ingressos no Período": tickets sold in a period (/Ingressos/Jasper_Ingressos_Periodo).
package ingressos;

import analise_dados.Class_Save_Erros;

import banco_de_dados.Class_Conexao;

import com.toedter.calendar.JDateChooser;

import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.io.File;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.view.JasperViewer;

import personalizados.IbrOptionpane;

import variaveis.Class_Variaveis_Relatorios;

/**
 * A panel with two date pickers and a button; the button fills the tickets-in-period report for
 * the chosen range and opens it in a viewer.
 */
public class Painel_Ingressos_Periodo extends JPanel {

    /**
     * These fields are static and shared by every instance. Each new panel replaces them, and the
     * button listener reads them when clicked.
     */
    static JDateChooser txt_data_inicial, txt_data_final;

    public Painel_Ingressos_Periodo() {
        setBorder(BorderFactory.createTitledBorder("Ingressos no Período"));
        setPreferredSize(new java.awt.Dimension(670, 476));
        setLayout(new FlowLayout(FlowLayout.LEFT));

        // Both pickers start at today, so by default the period is the current day.
        txt_data_inicial = new JDateChooser(new Date());
        txt_data_inicial.setDateFormatString("dd/MM/yyyy");
        txt_data_final = new JDateChooser(new Date());
        txt_data_final.setDateFormatString("dd/MM/yyyy");

        JPanel campos = new JPanel(new GridLayout(0, 2, 6, 6));
        campos.add(new JLabel("Data inicial:"));
        campos.add(txt_data_inicial);
        campos.add(new JLabel("Data final:"));
        campos.add(txt_data_final);

        JButton btn_gerar = new JButton("Gerar Relatório");
        // The icon is optional; when the resource is missing, getResource gives null and the
        // button shows text only.
        java.net.URL icone = getClass().getResource("/imagens/relatorios.png");
        if (icone != null) {
            btn_gerar.setIcon(new ImageIcon(icone));
        }
        btn_gerar.addActionListener(e -> {
            // The user can clear either picker; a null date shows a message and no report is
            // filled.
            if (txt_data_inicial.getDate() == null || txt_data_final.getDate() == null) {
                IbrOptionpane.Show(null, "Informe o período de datas!");
            } else {
                // Relatorio returns null only after it has already logged and shown the error, so
                // the viewer opens only for a filled report.
                JasperPrint rel = Relatorio(txt_data_inicial.getDate(), txt_data_final.getDate());
                if (rel != null) {
                    // The false argument makes closing the viewer dispose only that window instead
                    // of exiting the application.
                    JasperViewer jrviewer = new JasperViewer(rel, false);
                    jrviewer.setVisible(true);
                    jrviewer.toFront();
                }
            }
        });
        // The empty label takes the left cell of the two-column grid, so the button sits under the
        // pickers.
        campos.add(new JLabel(""));
        campos.add(btn_gerar);
        add(campos);
    }

    /** Fills the tickets-in-period report (sold types, quantities and totals); null on error. */
    static JasperPrint Relatorio(Date inicio, Date fim) {
        // The report's query runs on this connection during fillReport, and try-with-resources
        // closes it as soon as the fill returns or fails.
        try (Connection conn = Class_Conexao.GetConnection()) {
            Map<String, Object> map = new HashMap<>();
            // The logo path is resolved against the working directory and passed as an absolute
            // path string.
            map.put("Logo", new File("Logo/Logo.png").getAbsolutePath());
            // The map keys are the report's parameter names; the dates are passed as
            // java.util.Date values, time of day included.
            map.put("Data_Inicial", inicio);
            map.put("Data_Final", fim);
            return JasperFillManager.fillReport(Class_Variaveis_Relatorios.FB_RELATORIOS + "/Ingressos/Jasper_Ingressos_Periodo.jasper", map, conn);
        } catch (JRException | SQLException e) {
            // A failure to connect or to fill is passed to Save_Erros and shown to the user; the
            // caller then receives null.
            Class_Save_Erros.Save_Erros("RELATORIOS", "PAINEL_INGRESSOS_PERIODO", e.toString());
            IbrOptionpane.Show(null, e.toString());
            return null;
        }
    }
}
