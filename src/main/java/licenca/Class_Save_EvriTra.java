/*
 * Manages the per-terminal configuration rows keyed by Class_Variaveis.SYSTEM_ID.
 * Save_Config_Terminal wipes the terminal's VERSAO, PRODUTOS_INDICE_ALIQ and CONFIGURACOES rows
 * and recreates the version and configuration rows. It leaves the tax-rate positions to
 * Class_Ativar_Sistema.Posicoes_Aliquotas_Terminais. SaveNewTerminal reads the server version and
 * does that reset plus seeding only when the terminal has no CONFIGURACOES row yet, so repeat
 * calls for a registered terminal write nothing.
 */
package licenca;

import banco_de_dados.Class_Conexao;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.swing.JOptionPane;

import variaveis.Class_Variaveis;

public class Class_Save_EvriTra {

    protected boolean Save_Config_Terminal(String ServerVersion) {
        boolean info = false;
        System.out.println("SYSTEM_ID " + Class_Variaveis.SYSTEM_ID);
        try {
            // All deletes and inserts share one connection but run as separate statements. If one
            // throws, the ones before it have already executed, and the method shows the error and
            // returns false.
            try (Connection conn = Class_Conexao.GetConnection()) {
                //delete
                try (PreparedStatement Pstmt = conn.prepareStatement("delete from VERSAO where VERSAO_MAC=?")) {
                    Pstmt.setString(1, Class_Variaveis.SYSTEM_ID);
                    Pstmt.execute();
                }
                try (PreparedStatement PstmtAliq = conn.prepareStatement("delete from PRODUTOS_INDICE_ALIQ where PRODUTO_IND_ALIQ_MAC=?")) {
                    PstmtAliq.setString(1, Class_Variaveis.SYSTEM_ID);
                    PstmtAliq.execute();
                }
                try (PreparedStatement PstmtConfig = conn.prepareStatement("delete from CONFIGURACOES where CONFIG_MAC=?")) {
                    PstmtConfig.setString(1, Class_Variaveis.SYSTEM_ID);
                    PstmtConfig.execute();
                }
                try (PreparedStatement PstmtInsVersao = conn.prepareStatement("insert into VERSAO (VERSAO_MAC,VERSAO_SYS) values(?,?)")) {
                    PstmtInsVersao.setString(1, Class_Variaveis.SYSTEM_ID);
                    PstmtInsVersao.setString(2, ServerVersion);
                    PstmtInsVersao.execute();
                }
                try (PreparedStatement PstmtInsConfig = conn.prepareStatement("insert into CONFIGURACOES (CONFIG_MAC,CONFIG_NAME_TERMINAL) values(?,?)")) {
                    PstmtInsConfig.setString(1, Class_Variaveis.SYSTEM_ID);
                    // The terminal name starts out as the SYSTEM_ID itself.
                    PstmtInsConfig.setString(2, Class_Variaveis.SYSTEM_ID);
                    PstmtInsConfig.execute();
                }

                info = true;

            }
        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, e.toString());
        }
        return info;
    }

//-------------------------------------------------------------------------------------------------------
    public static boolean SaveNewTerminal() {
        boolean info = false;

        try {
            String ServerVersion = "";
            // PEGA VERSAO DO SERVIDOR

            Class.forName(Class_Variaveis.driver);
            try (Connection conn = DriverManager.getConnection(Class_Variaveis.url, Class_Variaveis.user, Class_Variaveis.password)) {
                // Only the first row is read. With no rows, ServerVersion stays empty and that
                // empty string is what gets stored in VERSAO_SYS.
                try (PreparedStatement Pstmt = conn.prepareStatement("select VERSAO_SYS from VERSAO_IBRSOFT")) {
                    try (ResultSet rs = Pstmt.executeQuery()) {
                        if (rs.next()) {
                            ServerVersion = rs.getString(1);
                        }
                    }//fim do rs
                }//fim preparedStatment
            }//fim conexao

            try (Connection connConfig = Class_Conexao.GetConnection()) {
                try (PreparedStatement Pstmt = connConfig.prepareStatement("select CONFIG_MAC from CONFIGURACOES where CONFIG_MAC=?")) {
                    Pstmt.setString(1, Class_Variaveis.SYSTEM_ID);
                    try (ResultSet rs = Pstmt.executeQuery()) {
                        // An existing CONFIGURACOES row means the terminal is already set up, so
                        // the else branch reports success without touching any table.
                        if (rs.next() == false) {
                            Class_Save_EvriTra config = new Class_Save_EvriTra();
                            if (config.Save_Config_Terminal(ServerVersion) == true) {
                                if (Class_Ativar_Sistema.Posicoes_Aliquotas_Terminais()) {
                                    info = true;
                                }
                            }
                        } else {
                            info = true;
                        }
                    }//fim do rs
                }//fim preparedStatment
            }

        } catch (ClassNotFoundException | SQLException e) {
            // Driver or SQL failures, including a failed version lookup, still return true after
            // printing the stack trace. False comes only when Save_Config_Terminal or
            // Posicoes_Aliquotas_Terminais fails, since both catch their own errors and return
            // false.
            info = true;
            e.printStackTrace();
        }

        return info;
    }

}//fim classe Class_Save_EvriTra
