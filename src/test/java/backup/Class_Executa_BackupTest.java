/*
 * Runs the backup code against the live Firebird test database. Each test swaps Class_Variaveis
 * globals (USER_ID, FB_LOCAL, SYSTEM_ID) for test values and puts the originals back in finally.
 * Usuario supplies a real user for the history rows, and Historico counts BACKUP_HISTORICO rows of
 * one type, so a backup is judged by a rise of exactly one in that count. The tests cover a manual
 * backup, a restore into a fresh database file that is dropped afterwards, and the
 * automatic-backup thread started and stopped from its settings screen.
 */
package backup;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Date;

import org.firebirdsql.management.FBManager;
import org.junit.jupiter.api.Test;

import analise_dados.Class_Save_Erros;
import banco_de_dados.Class_Conexao;
import banco_de_dados.Class_Conexao;
import erp.test.Db;
import variaveis.Class_Variaveis;

/** The Firebird backup of the database in use, as the backup screens and the thread run it. */
class Class_Executa_BackupTest {

    @Test
    void backupWritesAFileAndAHistoryRow() throws Exception {
        Db.ready();
        int user = Class_Variaveis.USER_ID;
        Class_Variaveis.USER_ID = Usuario();
        // Counting before the backup lets the check below ask for exactly one new type M row.
        int antes = Historico("M");
        File arquivo = Class_Executa_Backup.Backup(Class_Executa_Backup.TIPO_MANUAL);
        try {
            assertTrue(arquivo.length() > 0, arquivo.toString());
            // Canonical paths are compared on both sides, so relative parts or links cannot make
            // the same folder compare unequal.
            assertEquals(Class_Executa_Backup.Pasta_Backup().getCanonicalFile(), arquivo.getParentFile().getCanonicalFile());
            assertEquals(antes + 1, Historico("M"));
        } finally {
            arquivo.delete();
            Class_Variaveis.USER_ID = user;
        }
    }

    @Test
    void restoreIntoANewDatabaseKeepsARowWrittenBefore() throws Exception {
        Db.ready();
        int user = Class_Variaveis.USER_ID;
        Class_Variaveis.USER_ID = Usuario();
        String marca = "restore-" + System.nanoTime();
        // The unique marker row written before the backup is what the restored copy must contain
        // exactly once.
        Class_Save_Erros.Save_Erros("TESTE", "BACKUP", marca);
        File arquivo = Class_Executa_Backup.Backup(Class_Executa_Backup.TIPO_MANUAL);
        String original = Class_Variaveis.FB_LOCAL;
        // The new file sits in the folder of the database in use under a unique name, so the
        // restore never writes over the live file.
        String novo = new File(original).getParent() + "/teste_restore_" + System.nanoTime() + ".fdb";
        String[] credenciais = Class_Conexao.Credenciais();
        try {
            // FB_LOCAL is switched to the new path before Restore and set back in finally, so
            // later tests connect to the original database again.
            Class_Variaveis.FB_LOCAL = novo;
            Class_Executa_Backup.Restore(arquivo);
            // The URL is built as host/port:path, the Firebird JDBC form, using the same
            // credentials as the main connection.
            try (Connection conn = DriverManager.getConnection("jdbc:firebirdsql:" + Class_Variaveis.FB_HOST + "/" + Class_Variaveis.FB_PORTA + ":" + novo, credenciais[0], credenciais[1]);
                 PreparedStatement ps = conn.prepareStatement("select count(*) from ANALISE_ERROS where ERR_ERRO=?")) {
                ps.setString(1, marca);
                try (ResultSet rs = ps.executeQuery()) {
                    rs.next();
                    assertEquals(1, rs.getInt(1));
                }
            }
        } finally {
            Class_Variaveis.FB_LOCAL = original;
            Class_Variaveis.USER_ID = user;
            arquivo.delete();
            // The restored database is dropped through the service manager; if the restore failed
            // before creating it, the drop throws and that is ignored.
            FBManager manager = new FBManager();
            manager.setServer(Class_Variaveis.FB_HOST);
            manager.setPort(Class_Variaveis.FB_PORTA);
            manager.start();
            try {
                manager.dropDatabase(novo, credenciais[0], credenciais[1]);
            } catch (Exception e) {
                // not created
            } finally {
                manager.stop();
            }
        }
    }

    @Test
    void automaticBackupRunsAtItsTimeAndStopsWhenTurnedOff() throws Exception {
        Db.ready();
        int user = Class_Variaveis.USER_ID;
        String system_id = Class_Variaveis.SYSTEM_ID;
        Class_Variaveis.USER_ID = Usuario();
        // SYSTEM_ID is padded and cut to exactly 32 characters; the schedule row is saved under it
        // and deleted by it in finally.
        Class_Variaveis.SYSTEM_ID = String.format("%-32s", "TESTE_BACKUP_" + System.nanoTime()).substring(0, 32);
        // One second of slack, so backup files written right at the start still count as this
        // test's and are deleted in finally.
        long inicio = System.currentTimeMillis() - 1000;
        try {
            Interface_Backup_Automatico tela = new Interface_Backup_Automatico(null, false);
            // Hour 1 is set to the current time so a run is due almost at once; hour 2 is a minute
            // later.
            tela.txt_hora_1.setValue(new Date());
            tela.txt_hora_2.setValue(new Date(System.currentTimeMillis() + 60000));
            tela.check_ativo.setSelected(true);
            int antes = Historico("A");
            Db.closingDialogs(tela::Salvar);
            assertTrue(Class_Thread_Backup_Automatico.thread.isAlive());
            long limite = System.currentTimeMillis() + 90000;
            // Polls every half second for up to 90 seconds until a new type A history row appears,
            // then asserts there is exactly one.
            while (Historico("A") == antes && System.currentTimeMillis() < limite) {
                Thread.sleep(500);
            }
            assertEquals(antes + 1, Historico("A"));

            // Saving with the box cleared must stop the thread and clear its static reference.
            tela.check_ativo.setSelected(false);
            Db.closingDialogs(tela::Salvar);
            assertNull(Class_Thread_Backup_Automatico.thread);
            tela.dispose();
        } finally {
            // If an assertion failed while the thread was running, it is interrupted here so it
            // does not keep making backups during later tests.
            if (Class_Thread_Backup_Automatico.thread != null) {
                Class_Thread_Backup_Automatico.thread.interrupt();
                Class_Thread_Backup_Automatico.thread = null;
            }
            try (Connection conn = Class_Conexao.GetConnection();
                 PreparedStatement ps = conn.prepareStatement("delete from BACKUP_AUTOMATICO where BACKUP_AUT_MAC=?")) {
                ps.setString(1, Class_Variaveis.SYSTEM_ID);
                ps.executeUpdate();
            }
            // listFiles returns null when the folder cannot be listed, hence the empty-array
            // fallback.
            File[] feitos = Class_Executa_Backup.Pasta_Backup().listFiles((d, n) -> n.endsWith(".fbk"));
            for (File f : feitos == null ? new File[0] : feitos) {
                if (f.lastModified() >= inicio) {
                    f.delete();
                }
            }
            Class_Variaveis.SYSTEM_ID = system_id;
            Class_Variaveis.USER_ID = user;
        }
    }

    /** A new USERS row (BACKUP_HIST_USER references USERS). */
    static int Usuario() throws Exception {
        try (Connection conn = Class_Conexao.GetConnection();
             PreparedStatement ps = conn.prepareStatement("insert into USERS (USER_NAME, USER_LOGIN, USER_PASSWORD) values (?,?,?) returning USER_ID")) {
            ps.setString(1, "Teste Backup");
            ps.setString(2, "teste_backup_" + System.nanoTime());
            ps.setString(3, "x");
            try (ResultSet rs = ps.executeQuery()) {
                rs.next();
                return rs.getInt(1);
            }
        }
    }

    static int Historico(String tipo) throws Exception {
        try (Connection conn = Class_Conexao.GetConnection();
             Statement st = conn.createStatement();
             ResultSet rs = st.executeQuery("select count(*) from BACKUP_HISTORICO where BACKUP_HIST_TIPO='" + tipo + "'")) {
            rs.next();
            return rs.getInt(1);
        }
    }
}
