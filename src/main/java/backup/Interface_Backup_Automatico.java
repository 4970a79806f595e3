/*
 * Edits this terminal's automatic backup schedule: two time spinners and an on/off box. Carregar
 * fills them during construction, before pack, from the BACKUP_AUTOMATICO row keyed by
 * Class_Variaveis.SYSTEM_ID. Salvar formats the spinner values as "HH:mm:00" text and passes them,
 * with "S" or "N", to Class_Backup_Automatico.Save_Opcoes. The dialog itself runs no write against
 * the database.
 */
package backup;

import banco_de_dados.Class_Conexao;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerDateModel;

import variaveis.Class_Variaveis;

/**
 * "Backup e Restauração > Backup Automático": the two daily times and the on/off switch of this
 * terminal's automatic backup (BACKUP_AUTOMATICO of Class_Variaveis.SYSTEM_ID), saved through
 * Class_Backup_Automatico.Save_Opcoes, which (re)starts or stops the backup thread.
 */
public class Interface_Backup_Automatico extends JDialog {

    final JSpinner txt_hora_1 = Hora();
    final JSpinner txt_hora_2 = Hora();
    final JCheckBox check_ativo = new JCheckBox("Backup automático ativo");

    public Interface_Backup_Automatico(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        setTitle("Backup Automático");
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        JPanel campos = new JPanel(new GridLayout(3, 2, 5, 5));
        campos.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        campos.add(new JLabel("Primeiro horário:"));
        campos.add(txt_hora_1);
        campos.add(new JLabel("Segundo horário:"));
        campos.add(txt_hora_2);
        campos.add(check_ativo);
        JButton btn_salvar = new JButton("Salvar");
        JButton btn_fechar = new JButton("Fechar");
        JPanel botoes = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        botoes.add(btn_salvar);
        botoes.add(btn_fechar);
        getContentPane().add(campos, BorderLayout.CENTER);
        getContentPane().add(botoes, BorderLayout.SOUTH);
        btn_salvar.addActionListener(e -> Salvar());
        btn_fechar.addActionListener(e -> dispose());
        Carregar();
        pack();
        setLocationRelativeTo(null);
    }

    /**
     * Each spinner holds a full Date but shows only hours and minutes, and it steps one minute at
     * a time. With null bounds the model is unbounded, so stepping past 23:59 shows 00:00. The
     * default is today at 12:00, and the seconds of the current moment are left in the Date until
     * Salvar's pattern drops them.
     */
    private static JSpinner Hora() {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, 12);
        cal.set(Calendar.MINUTE, 0);
        JSpinner spinner = new JSpinner(new SpinnerDateModel(cal.getTime(), null, null, Calendar.MINUTE));
        spinner.setEditor(new JSpinner.DateEditor(spinner, "HH:mm"));
        return spinner;
    }

    /** Shows the saved row of this terminal, if any. */
    private void Carregar() {
        try (Connection conn = Class_Conexao.GetConnection();
             PreparedStatement Pstmt = conn.prepareStatement("select BACKUP_AUT_HORA_1, BACKUP_AUT_HORA_2, BACKUP_AUT_ATIVO from BACKUP_AUTOMATICO where BACKUP_AUT_MAC=?")) {
            Pstmt.setString(1, Class_Variaveis.SYSTEM_ID);
            try (ResultSet rs = Pstmt.executeQuery()) {
                // With no row for this terminal, the spinners keep their 12:00 default and the box
                // stays unticked. Unlike Class_Thread_Backup_Automatico.Horas, this query ignores
                // BACKUP_AUT_ATIVO, so an inactive schedule still shows its saved times.
                if (rs.next()) {
                    // rs.getTime gives a java.sql.Time. Its millisecond value is copied into a
                    // plain java.util.Date for the spinner's date model.
                    txt_hora_1.setValue(new Date(rs.getTime(1).getTime()));
                    txt_hora_2.setValue(new Date(rs.getTime(2).getTime()));
                    check_ativo.setSelected("S".equals(rs.getString(3)));
                }
            }
        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, "Falha ao carregar o backup automático -> " + e.toString());
        }
    }

    void Salvar() {
        // The seconds are written as a literal 00. A spinner showing 18:30 is therefore saved as
        // "18:30:00" whatever seconds the Date carries, which fits the minute-truncated comparison
        // the backup thread makes.
        SimpleDateFormat formato = new SimpleDateFormat("HH:mm:00");
        new Class_Backup_Automatico().Save_Opcoes(formato.format((Date) txt_hora_1.getValue()),
                formato.format((Date) txt_hora_2.getValue()), check_ativo.isSelected() ? "S" : "N");
    }
}
