package backup;

import analise_dados.Class_Save_Erros;
import banco_de_dados.Class_Conexao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.time.LocalTime;
import java.time.temporal.ChronoUnit;

import variaveis.Class_Variaveis;

/**
 * The automatic backup of this terminal: a thread that runs Class_Executa_Backup at the two times
 * of its BACKUP_AUTOMATICO row (BACKUP_AUT_HORA_1, BACKUP_AUT_HORA_2) while BACKUP_AUT_ATIVO = 'S'.
 * It ends when interrupted.
 */
public class Class_Thread_Backup_Automatico {

    /**
     * The running backup thread, or null when none runs. It is replaced on every restart.
     */
    public static Thread thread;

    /** Stops a running backup thread and starts a new one with the times saved now. */
    public static void Thread_Backup_Automatico() {
        if (thread != null) {
            // Ends the old loop at its next check or during its sleep.
            thread.interrupt();
            thread = null;
        }
        LocalTime[] horas = Horas();
        // No active row for this terminal: no thread is started.
        if (horas == null) {
            return;
        }
        thread = new Thread(() -> Executar(horas[0], horas[1]), "Backup_Automatico");
        // A daemon thread, so it does not keep the program alive on exit.
        thread.setDaemon(true);
        thread.start();
    }

    /** HORA_1 and HORA_2 of this terminal's active row, null when there is none. */
    static LocalTime[] Horas() {
        try (Connection conn = Class_Conexao.GetConnection();
             PreparedStatement Pstmt = conn.prepareStatement("select BACKUP_AUT_HORA_1, BACKUP_AUT_HORA_2 from BACKUP_AUTOMATICO where BACKUP_AUT_MAC=? and BACKUP_AUT_ATIVO='S'")) {
            Pstmt.setString(1, Class_Variaveis.SYSTEM_ID);
            try (ResultSet rs = Pstmt.executeQuery()) {
                if (rs.next()) {
                    // Seconds are dropped so the times compare with the clock by whole minutes. A
                    // null time throws, is logged, and gives null.
                    return new LocalTime[]{rs.getTime(1).toLocalTime().truncatedTo(ChronoUnit.MINUTES),
                        rs.getTime(2).toLocalTime().truncatedTo(ChronoUnit.MINUTES)};
                }
            }
        } catch (Exception e) {
            Class_Save_Erros.Save_Erros("BACKUP", "THREAD_BACKUP_AUTOMATICO", e.toString());
        }
        return null;
    }

    private static void Executar(LocalTime hora1, LocalTime hora2) {
        LocalTime ultima = null;
        while (!Thread.currentThread().isInterrupted()) {
            LocalTime agora = LocalTime.now().truncatedTo(ChronoUnit.MINUTES);
            // The clock is checked every 20 seconds, so each minute is seen more than once. ultima
            // keeps a minute from running twice, and equal hours give one backup.
            if ((agora.equals(hora1) || agora.equals(hora2)) && !agora.equals(ultima)) {
                ultima = agora;
                try {
                    Class_Executa_Backup.Backup(Class_Executa_Backup.TIPO_AUTOMATICO);
                } catch (Exception e) {
                    Class_Save_Erros.Save_Erros("BACKUP", "THREAD_BACKUP_AUTOMATICO", e.toString());
                }
            }
            try {
                Thread.sleep(20000);
            } catch (InterruptedException e) {
                return;
            }
        }
    }
}
