/*
 * Decides whether the application may start by comparing the validity date stored for this
 * machine's SYSTEM_ID with the database server's current date. Verifica_Licenca first calls
 * Date_Vencimento and then Date_Server, and each of them opens its own connection. When both dates
 * exist, access is granted only while the server date is before the validity date. When either
 * date is missing, it falls back to a monthly allowance of offline starts, which needs a
 * registration row in CONFIGURACOES and counts past starts in CONEXOES_OFFLINE. Exceptions are
 * printed, and the flag is returned as it stands at that point.
 */
package licenca;

import banco_de_dados.Class_Conexao;

import java.sql.Connection;
import java.sql.Date;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;

import javax.swing.JOptionPane;

import variaveis.Class_Variaveis;

public class Class_Verifica_Licenca {

    /**
     * Returns true when the license is current or an offline start was granted. An expiry still
     * opens the expired-license window and returns false.
     */
    public boolean Verifica_Licenca() {
        System.out.println("4");
        boolean info = false;
        System.out.println("5");
        try {
            System.out.println("6");
            Date vencimento = Date_Vencimento();
            System.out.println("7");
            Date server = Date_Server();
            System.out.println("server " + server);
            System.out.println("vencimento " + vencimento);
            if (server != null && vencimento != null) {
                // The comparison is strict, so a server date equal to the validity date counts as
                // expired.
                if (server.before(vencimento)) {
                    info = true;
                } else {
                    Interface_Licenca_Vencida view = new Interface_Licenca_Vencida();
                    view.setVisible(true);
                }
            } else {
                // Sem validade ou sem data do servidor: libera um número limitado de conexões offline por mês
                Integer numero_conexoes = 5;
                // Only the first INF_EMPRESA row is read, and 5 stays the limit when the table is
                // empty. A NULL column reads as 0 through getInt, which would refuse every offline
                // start.
                try (Connection conn = Class_Conexao.GetConnection()) {
                    try (PreparedStatement Pstmt = conn.prepareStatement("select NUMERO_CONEXOES from INF_EMPRESA")) {
                        try (ResultSet rs = Pstmt.executeQuery()) {
                            if (rs.next()) {
                                numero_conexoes = rs.getInt(1);
                            }

                        }
                    }
                }
                try (Connection conexaoMac = Class_Conexao.GetConnection()) {
                    try (PreparedStatement Pstmt = conexaoMac.prepareStatement("select CONFIG_MAC from CONFIGURACOES where CONFIG_MAC=?")) {
                        Pstmt.setString(1, String.valueOf(Class_Variaveis.SYSTEM_ID));
                        try (ResultSet rs = Pstmt.executeQuery()) {
                            // Sets info to true only when a CONFIGURACOES row matches this
                            // SYSTEM_ID. Without that row the offline block below is skipped and
                            // false is returned.
                            info = rs.next();
                        }
                    }
                }
                if (info) {
                    SimpleDateFormat df = new SimpleDateFormat("dd.MM.yyyy");
                    SimpleDateFormat dff = new SimpleDateFormat("MM.yyyy");

                    // Builds the first day of the current month in dd.MM.yyyy form, so the count
                    // below covers that day through today, inclusive through BETWEEN.
                    String data_inicial = "01." + dff.format(new java.util.Date());
                    try (Connection conexaoOff = Class_Conexao.GetConnection()) {
                        // Both dates are inlined as dd.MM.yyyy text, so the query depends on the
                        // database accepting that literal format.
                        try (PreparedStatement Pstmt = conexaoOff.prepareStatement("select count(CONEXAO_OFF_ID) from CONEXOES_OFFLINE where CAST(CONEXAO_OFF_DATA as DATE) between '" + data_inicial + "' and '" + df.format(new java.util.Date()) + "'");) {
                            try (ResultSet rs = Pstmt.executeQuery()) {
                                if (rs.next()) {
                                    // With a limit of 5, counts 0 to 4 grant the start and record
                                    // it, while a count of 5 shows the message and ends the
                                    // program.
                                    if (rs.getInt(1) < numero_conexoes) {
                                        info = true;
                                        try (Connection con = Class_Conexao.GetConnection()) {
                                            // Records this start so that later calls count it,
                                            // provided the row's CONEXAO_OFF_DATA falls within the
                                            // current month.
                                            try (PreparedStatement Pstm = con.prepareStatement("insert into CONEXOES_OFFLINE(CONEXAO_OFF_ID) values(?)")) {
                                                Pstm.setInt(1, 0);
                                                Pstm.execute();
                                            }
                                        }
                                    } else {
                                        JOptionPane.showMessageDialog(null, "Você atingiu seu limite máximo de conexões offline! Entre em contato conosco 0000-0000.");
                                        // Ends the whole JVM instead of returning false, so the
                                        // caller never gets a result in this case.
                                        System.exit(0);
                                    }
                                }
                            }

                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return info;
    }

    /**
     * Reads the validity date for this machine. When no row matches, it opens the activation
     * window and returns null, which sends the caller into the offline path. Driver or SQL errors
     * are printed and also give null.
     */
    private Date Date_Vencimento() {
        Date data = null;
        try {
            Class.forName(Class_Variaveis.driver);
            try (Connection conn = DriverManager.getConnection(Class_Variaveis.url, Class_Variaveis.user, Class_Variaveis.password)) {
                try (PreparedStatement Pstmt = conn.prepareStatement("select CON_ACES_VALIDADE  from DALRENEX where CON_ACES_MAC=?")) {
                    Pstmt.setString(1, String.valueOf(Class_Variaveis.SYSTEM_ID));
                    try (ResultSet rs = Pstmt.executeQuery()) {
                        if (rs.next()) {
                            data = rs.getDate(1);
                        } else {
                            Interface_Ativar_Sistema view = new Interface_Ativar_Sistema();
                            view.setVisible(true);
                        }
                    }
                }
            }
        } catch (ClassNotFoundException | SQLException e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * Takes the date from the database's NOW(), so the comparison uses the server's clock rather
     * than the local one. It returns null on any driver or SQL error.
     */
    private Date Date_Server() {
        Date data = null;
        try {
            Class.forName(Class_Variaveis.driver);
            try (Connection conn = DriverManager.getConnection(Class_Variaveis.url, Class_Variaveis.user, Class_Variaveis.password)) {
                try (PreparedStatement Pstmt = conn.prepareStatement("select NOW() as data")) {
                    try (ResultSet rs = Pstmt.executeQuery()) {
                        if (rs.next()) {
                            data = rs.getDate(1);
                        }
                    }
                }
            }
        } catch (ClassNotFoundException | SQLException e) {
            e.printStackTrace();
        }
        return data;
    }
}
