package backup;

import banco_de_dados.Class_Conexao;
import banco_de_dados.Class_Conexao;
import carregar.Class_Database_INI;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.firebirdsql.management.FBStreamingBackupManager;

import variaveis.Class_Variaveis;

/**
 * The Firebird backup and restore of the database in use (Class_Variaveis FB_HOST/FB_PORTA/FB_LOCAL),
 * shared by the manual backup (Interface_Backup), the automatic backup thread and the restore
 * screen. The backup is streamed by Firebird's service manager (gbak format) into a .fbk file of the
 * slot's backup folder of database.ini and recorded in BACKUP_HISTORICO.
 */
public class Class_Executa_Backup {

    /** BACKUP_HIST_TIPO of a backup made by hand. */
    public static final String TIPO_MANUAL = "M";
    /** BACKUP_HIST_TIPO of a backup made by the automatic backup thread. */
    public static final String TIPO_AUTOMATICO = "A";

    /**
     * The backup folder of the database.ini slot in use ("backup" when the slot has none), created
     * when missing.
     */
    public static File Pasta_Backup() {
        Class_Database_INI.Ler();
        int slot = Class_Database_INI.Slot_Atual(Class_Variaveis.FB_HOST, Class_Variaveis.FB_PORTA, Class_Variaveis.FB_LOCAL);
        // Only a positive slot is looked up. Without one, or when its BACKUP entry is blank, the
        // relative folder "backup" is used.
        String pasta = slot > 0 ? Class_Database_INI.Get(slot, "BACKUP").trim() : "";
        if (pasta.isEmpty()) {
            pasta = "backup";
        }
        File dir = new File(pasta);
        dir.mkdirs();
        return dir;
    }

    /**
     * Backs up the database in use into a new file of the backup folder and records it in
     * BACKUP_HISTORICO with the given type and Class_Variaveis.USER_ID. Returns the file.
     */
    public static File Backup(String tipo) throws Exception {
        File dir = Pasta_Backup();
        // The database file name without folder or extension; backslashes are handled too. For
        // example, C:\dados\BASE.FDB gives BASE_yyyyMMdd_HHmmss.fbk. A name whose only dot is at
        // position 0 keeps it.
        String nome = new File(Class_Variaveis.FB_LOCAL.replace('\\', '/')).getName();
        int ponto = nome.lastIndexOf('.');
        if (ponto > 0) {
            nome = nome.substring(0, ponto);
        }
        File arquivo = new File(dir, nome + "_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".fbk");
        try (OutputStream out = new BufferedOutputStream(new FileOutputStream(arquivo))) {
            FBStreamingBackupManager manager = Manager();
            manager.setBackupOutputStream(out);
            manager.backupDatabase();
        } catch (Exception e) {
            // A failed backup leaves no partial file behind.
            arquivo.delete();
            throw e;
        }
        // The history row is written only after the file is complete. If this insert fails, the
        // file stays but the call throws.
        try (Connection conn = Class_Conexao.GetConnection();
             PreparedStatement Pstmt = conn.prepareStatement("insert into BACKUP_HISTORICO (BACKUP_HIST_TIPO, BACKUP_HIST_USER) values (?, ?)")) {
            Pstmt.setString(1, tipo);
            Pstmt.setInt(2, Class_Variaveis.USER_ID);
            Pstmt.executeUpdate();
        }
        return arquivo;
    }

    /**
     * Restores a backup file over the database in use (replacing it). No other connection to the
     * database may be open.
     */
    public static void Restore(File arquivo) throws Exception {
        try (InputStream in = new BufferedInputStream(new FileInputStream(arquivo))) {
            FBStreamingBackupManager manager = Manager();
            manager.setRestoreInputStream(in);
            // Overwrites the existing database file. Without it, the restore fails because the
            // database already exists.
            manager.setRestoreReplace(true);
            manager.restoreDatabase();
        }
    }

    /**
     * Service-manager access to the same host, port and file the program uses, with the user and
     * password from Class_Conexao.
     */
    private static FBStreamingBackupManager Manager() {
        String[] credenciais = Class_Conexao.Credenciais();
        FBStreamingBackupManager manager = new FBStreamingBackupManager();
        manager.setServerName(Class_Variaveis.FB_HOST);
        manager.setPortNumber(Class_Variaveis.FB_PORTA);
        manager.setUser(credenciais[0]);
        manager.setPassword(credenciais[1]);
        manager.setDatabase(Class_Variaveis.FB_LOCAL);
        return manager;
    }
}
