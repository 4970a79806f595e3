/*
 * Saves this machine's automatic backup schedule, made of two times and an active flag, in
 * BACKUP_AUTOMATICO keyed by the system id, then starts or stops the backup thread to match.
 * Save_Opcoes checks whether a row exists and chooses UPDATE or SAVE. Each of those opens its own
 * connection, reports its own failure in a dialog and returns false.
 */
package backup;

import banco_de_dados.Class_Conexao;

import java.awt.HeadlessException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.swing.JOptionPane;

import variaveis.Class_Variaveis;

public class Class_Backup_Automatico {

    protected void Save_Opcoes(String hora1, String hora2, String ativo) {
        try {
            try (Connection conn = Class_Conexao.GetConnection()) {
                // UPDATE and SAVE are called inside this block, so this lookup connection stays
                // open while they open a second one.
                try (PreparedStatement Pstmt = conn.prepareStatement("select * from BACKUP_AUTOMATICO where BACKUP_AUT_MAC='" + Class_Variaveis.SYSTEM_ID + "'")) {
                    try (ResultSet rs = Pstmt.executeQuery()) {
                        if (rs.next()) {
                            // An existing row is updated, otherwise a row is inserted, so this
                            // method never inserts a second row for an id it already finds.
                            if (UPDATE(hora1, hora2, ativo)) {
                                JOptionPane.showMessageDialog(null, "Informações atualizadas com sucesso!");
                            }
                        } else {
                            if (SAVE(hora1, hora2, ativo)) {
                                JOptionPane.showMessageDialog(null, "Informações salvas com sucesso!");
                            }
                        }
                    }
                }
            }
            // This step runs even when saving failed, because SAVE and UPDATE catch their own
            // errors. Any value other than "N" starts the backup thread, and ativo must not be
            // null.
            if (ativo.equals("N")) {
                if (Class_Thread_Backup_Automatico.thread != null) {
                    // Stops the running backup thread and clears the shared reference. When no
                    // thread exists, nothing happens.
                    Class_Thread_Backup_Automatico.thread.stop();
                    Class_Thread_Backup_Automatico.thread = null;
                }
            } else {
                Class_Thread_Backup_Automatico.Thread_Backup_Automatico();
            }
        } catch (SQLException | HeadlessException e) {
            JOptionPane.showMessageDialog(null, e.toString());
        }
    }

    private boolean SAVE(String hora1, String hora2, String ativo) {
        boolean info = false;
        try {
            try (Connection conn = Class_Conexao.GetConnection()) {
                try (PreparedStatement Pstmt = conn.prepareStatement("insert into BACKUP_AUTOMATICO (BACKUP_AUT_MAC, BACKUP_AUT_HORA_1, BACKUP_AUT_HORA_2, BACKUP_AUT_ATIVO) values(?,?,?,?)")) {
                    Pstmt.setString(1, Class_Variaveis.SYSTEM_ID);
                    Pstmt.setString(2, hora1);
                    Pstmt.setString(3, hora2);
                    Pstmt.setString(4, ativo);
                    Pstmt.execute();
                    // Becomes true only if the insert runs without throwing.
                    info = true;
                }
            }
        } catch (SQLException | NumberFormatException e) {
            JOptionPane.showMessageDialog(null, "Falha ao salvar as informações de backup automático -> " + e.toString());
        }
        return info;
    }

    private boolean UPDATE(String hora1, String hora2, String ativo) {
        boolean info = false;
        try {
            try (Connection conn = Class_Conexao.GetConnection()) {
                try (PreparedStatement Pstmt = conn.prepareStatement("update BACKUP_AUTOMATICO set BACKUP_AUT_HORA_1=?, BACKUP_AUT_HORA_2=?, BACKUP_AUT_ATIVO=? where BACKUP_AUT_MAC='" + Class_Variaveis.SYSTEM_ID + "'")) {
                    Pstmt.setString(1, hora1);
                    Pstmt.setString(2, hora2);
                    Pstmt.setString(3, ativo);
                    // The affected row count is not checked, so true is returned even if no row
                    // matched the system id.
                    Pstmt.executeUpdate();
                    info = true;
                }
            }
        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, "Falha ao atualizar as informações de backup automático -> " + e.toString());
        }
        return info;
    }
}
