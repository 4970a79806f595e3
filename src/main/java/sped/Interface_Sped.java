/*
 * Frame with two date pickers and a button that writes the file for the chosen period through
 * Class_Sped and then shows its absolute path. The pickers are static fields, so Gerar reads those
 * of the frame created last. Both pickers start at the current day.
 */
package sped;

/* Operações Fiscais > Sped Fiscal: writes the EFD ICMS/IPI file of a period (Class_Sped) into the working folder. */

import analise_dados.Class_Save_Erros;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

import com.toedter.calendar.JDateChooser;

import personalizados.IbrOptionpane;

public class Interface_Sped extends javax.swing.JInternalFrame {

    /**
     * Static and replaced by each new frame, which lets the static Gerar reach them without an
     * instance.
     */
    protected static JDateChooser txt_data_inicial;
    protected static JDateChooser txt_data_final;

    public Interface_Sped() {
        setClosable(true);
        txt_data_inicial = new JDateChooser(new Date(), "dd/MM/yyyy");
        txt_data_final = new JDateChooser(new Date(), "dd/MM/yyyy");
        txt_data_inicial.setPreferredSize(new java.awt.Dimension(130, 26));
        txt_data_final.setPreferredSize(new java.awt.Dimension(130, 26));
        JButton btn_gerar = new JButton("Gerar Sped Fiscal");
        btn_gerar.addActionListener(e -> {
            String arquivo = Gerar();
            // Gerar has already shown its own message whenever it returns null, so nothing more is
            // shown here.
            if (arquivo != null) {
                IbrOptionpane.Show(this, "Arquivo gerado: " + new File(arquivo).getAbsolutePath());
            }
        });
        JPanel p = new JPanel(new FlowLayout(FlowLayout.LEFT));
        p.add(new JLabel("Data Inicial:"));
        p.add(txt_data_inicial);
        p.add(new JLabel("Data Final:"));
        p.add(txt_data_final);
        JPanel s = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        s.add(btn_gerar);
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(p, BorderLayout.CENTER);
        getContentPane().add(s, BorderLayout.SOUTH);
        pack();
    }

    /** Writes SPED_<start>_<end>.txt; returns its name, or null after the message. */
    protected static String Gerar() {
        Date inicio = txt_data_inicial.getDate(), fim = txt_data_final.getDate();
        // An equal start and end passes, because after is false for the same date, so a one-day
        // period is accepted.
        if (inicio == null || fim == null || inicio.after(fim)) {
            IbrOptionpane.Show(null, "Informe um período válido!");
            return null;
        }
        // The digits have no separators, so a period starting on day 5 of month 03 puts 0503 and
        // the four-digit year in the first part of the name.
        SimpleDateFormat df = new SimpleDateFormat("ddMMyyyy");
        String arquivo = "SPED_" + df.format(inicio) + "_" + df.format(fim) + ".txt";
        try {
            // The name is relative, so the file lands in the process working directory; that is
            // the absolute path the button shows afterwards.
            Class_Sped.Gerar(inicio, fim, arquivo);
            return arquivo;
        } catch (Exception e) {
            // Any failure inside Class_Sped is logged and shown, and returning null keeps the
            // button from reporting a path.
            Class_Save_Erros.Save_Erros("SPED", "INTERFACE_SPED", e.toString());
            IbrOptionpane.Show(null, "Sped error : " + e.toString());
            return null;
        }
    }
}
