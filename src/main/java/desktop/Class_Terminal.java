package desktop;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Enumeration;

import banco_de_dados.Class_Conexao;
import plugins.MD5;
import variaveis.Class_Variaveis;

/**
 * Start-up look-ups of the terminal: its 32-character id (SYSTEM_ID, the CHAR(32) *_MAC columns),
 * whether the database has tables yet, and two CONFIGURACOES/BACKUP_AUTOMATICO switches.
 */
public class Class_Terminal {

    /**
     * MD5 hex of the first hardware address of this machine (or its host name when it has none).
     */
    public static String System_ID() {
        String maquina = "";
        try {
            Enumeration<NetworkInterface> placas = NetworkInterface.getNetworkInterfaces();
            // Stops at the first interface that qualifies. The platform decides interface order,
            // so a different adapter order can change the id.
            while (placas != null && placas.hasMoreElements() && maquina.isEmpty()) {
                NetworkInterface placa = placas.nextElement();
                byte[] mac = placa.getHardwareAddress();
                // Loopback interfaces and interfaces without a hardware address are skipped.
                if (mac != null && mac.length > 0 && !placa.isLoopback()) {
                    StringBuilder sb = new StringBuilder();
                    for (byte b : mac) {
                        // %02X prints a byte as unsigned, so -1 becomes "FF". A 6-byte address
                        // gives 12 characters with no separators.
                        sb.append(String.format("%02X", b));
                    }
                    maquina = sb.toString();
                }
            }
            if (maquina.isEmpty()) {
                maquina = InetAddress.getLocalHost().getHostName();
            }
        } catch (Exception e) {
            // If anything fails, the user name and OS name are used instead, so the id changes
            // whenever either one differs.
            maquina = System.getProperty("user.name", "") + "@" + System.getProperty("os.name", "");
        }
        return new MD5().MD5(maquina);
    }

    /**
     * True when the database already holds user tables (a fresh database has none).
     */
    public static boolean Possui_Tabelas() {
        try (Connection conn = Class_Conexao.GetConnection();
             PreparedStatement Pstmt = conn.prepareStatement("select count(*) from RDB$RELATIONS where RDB$SYSTEM_FLAG=0 and RDB$RELATION_NAME='USERS'");
             ResultSet rs = Pstmt.executeQuery()) {
            return rs.next() && rs.getInt(1) > 0;
        } catch (Exception e) {
            e.printStackTrace();
            // An error counts as "no tables", which in Usar opens the database-update dialog.
            return false;
        }
    }

    /**
     * BACKUP_AUTOMATICO.BACKUP_AUT_ATIVO of this terminal is 'S'.
     */
    public static boolean Backup_Automatico_Ativo() {
        try (Connection conn = Class_Conexao.GetConnection();
             PreparedStatement Pstmt = conn.prepareStatement("select BACKUP_AUT_ATIVO from BACKUP_AUTOMATICO where BACKUP_AUT_MAC=?")) {
            Pstmt.setString(1, Class_Variaveis.SYSTEM_ID);
            try (ResultSet rs = Pstmt.executeQuery()) {
                // Only an exact upper-case "S" counts. Null, "N" or a missing row give false.
                return rs.next() && "S".equals(rs.getString(1));
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * CONFIGURACOES.CONFIG_EXIBE_JALRINO of this terminal ("S"/"N"), "N" without a row.
     */
    public static String Exibe_Jalrino() {
        try (Connection conn = Class_Conexao.GetConnection();
             PreparedStatement Pstmt = conn.prepareStatement("select CONFIG_EXIBE_JALRINO from CONFIGURACOES where CONFIG_MAC=?")) {
            Pstmt.setString(1, Class_Variaveis.SYSTEM_ID);
            try (ResultSet rs = Pstmt.executeQuery()) {
                // A row whose column is null returns null, not "N".
                return rs.next() ? rs.getString(1) : "N";
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "N";
        }
    }
}
