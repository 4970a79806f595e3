package backup;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;

import org.junit.jupiter.api.Test;

import banco_de_dados.Class_Conexao_Banco_Dados;
import erp.test.Db;
import variaveis.Class_Variaveis;

/** The Firebird backup of the database in use, as the backup screens and the thread run it. */
class Class_Executa_BackupTest {

    @Test
    void backupWritesAFileAndAHistoryRow() throws Exception {
        Db.ready();
        int user = Class_Variaveis.USER_ID;
        Class_Variaveis.USER_ID = Usuario();
        int antes = Historico("M");
        File arquivo = Class_Executa_Backup.Backup(Class_Executa_Backup.TIPO_MANUAL);
        try {
            assertTrue(arquivo.length() > 0, arquivo.toString());
            assertEquals(Class_Executa_Backup.Pasta_Backup().getCanonicalFile(), arquivo.getParentFile().getCanonicalFile());
            assertEquals(antes + 1, Historico("M"));
        } finally {
            arquivo.delete();
            Class_Variaveis.USER_ID = user;
        }
    }

    /** A new USERS row (BACKUP_HIST_USER references USERS). */
    static int Usuario() throws Exception {
        try (Connection conn = Class_Conexao_Banco_Dados.GetConnection();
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
        try (Connection conn = Class_Conexao_Banco_Dados.GetConnection();
             Statement st = conn.createStatement();
             ResultSet rs = st.executeQuery("select count(*) from BACKUP_HISTORICO where BACKUP_HIST_TIPO='" + tipo + "'")) {
            rs.next();
            return rs.getInt(1);
        }
    }
}
