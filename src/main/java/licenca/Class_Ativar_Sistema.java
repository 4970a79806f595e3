/*
 * Activates the license for the terminal identified by Class_Variaveis.SYSTEM_ID and prepares its
 * configuration rows. Actived runs three steps in a fixed order and stops at the first one that
 * fails. Activation writes a DALRENEX row with the database server's current date and a validity
 * date seven days later. Class_Save_EvriTra.Save_Config_Terminal then resets the terminal's
 * version and configuration rows, and Posicoes_Aliquotas_Terminais seeds its tax-rate positions.
 * Errors are shown in dialogs and become false returns instead of being thrown.
 */
package licenca;

import banco_de_dados.Class_Conexao;

import java.sql.Connection;
import java.sql.Date;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import javax.swing.JOptionPane;

import variaveis.Class_Variaveis;

public class Class_Ativar_Sistema {

    protected boolean Actived(String cnpj) {
        boolean info = false;
        try {
            if (Activation(cnpj)) {
                Class_Save_EvriTra config = new Class_Save_EvriTra();
                // The fixed version string is stored as this terminal's VERSAO_SYS.
                // Save_Config_Terminal also deletes the terminal's PRODUTOS_INDICE_ALIQ rows, so
                // the position seeding must run after it, or the fresh rows would be wiped.
                if (config.Save_Config_Terminal("1.0.000000") == true) {
                    if (Posicoes_Aliquotas_Terminais()) {
                        info = true;
                    }
                }
            }
        } catch (Exception e) {
            // This also catches the NullPointerException that Activation lets through when
            // Date_Server returns null, because Calendar.setTime then dereferences null.
            JOptionPane.showMessageDialog(null, e.toString());
        }//fim try catch 

        return info;
    }//fim Actived

    protected static boolean Posicoes_Aliquotas_Terminais() {
        boolean info = true;
        try {

            try (Connection conn = Class_Conexao.GetConnection()) {
                try (PreparedStatement Pstmt = conn.prepareStatement("insert into PRODUTOS_INDICE_ALIQ (PRODUTO_IND_ALIQ_MAC,PRODUTO_ALIQ_ID,PRODUTO_IND_ALIQ_POS) values(?,?,?)")) {

                    // Writes positions 1 to 12, each mapped to the tax-rate id of the same number
                    // (position 3 gets id 3). If a later insert throws, the rows already inserted
                    // stay in place and the method returns false.
                    for (int i = 1; i <= 12; i++) {

                        Pstmt.setString(1, Class_Variaveis.SYSTEM_ID);
                        Pstmt.setInt(2, i);
                        Pstmt.setInt(3, i);
                        Pstmt.execute();
                    }
                }
            }

        } catch (Exception e) {
            info = false;
            JOptionPane.showMessageDialog(null, e.toString());
        }//fim try catch
        return info;
    }
//----------------------------------------------------------------------------------------------------------------

    private boolean Activation(String cnpj) {
        boolean info = false;

        try {

            java.sql.Date DATA = Date_Server();

            Calendar c = Calendar.getInstance();
            c.setTime(DATA);
            // The validity window is the server date plus seven calendar days, and Calendar rolls
            // over month and year ends: the 28th of a 30-day month gives the 5th of the next
            // month.
            c.add(Calendar.DATE, 7);// +dias que terei para ativar

            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
            String vencimento = df.format(c.getTime());
            //---------------------------------------------------------------------------
            Class.forName(Class_Variaveis.driver);
            try (Connection conn = DriverManager.getConnection(Class_Variaveis.url, Class_Variaveis.user, Class_Variaveis.password)) {
                try (PreparedStatement Pstmt = conn.prepareStatement("insert into DALRENEX(CON_ACES_MAC,CON_ACES_CNPJ,CON_ACES_DATA,CON_ACES_VALIDADE)values (?,?,?,?)")) {
                    Pstmt.setString(1, Class_Variaveis.SYSTEM_ID);
                    Pstmt.setString(2, cnpj);
                    Pstmt.setDate(3, DATA);
                    // Formatting to yyyy-MM-dd and parsing back drops the time of day, so the
                    // expiry is stored as midnight of the due day.
                    java.sql.Date data_expirada = new java.sql.Date(df.parse(vencimento).getTime());
                    Pstmt.setDate(4, data_expirada);
                    Pstmt.execute();
                    info = true;
                }//fim preparedStatment
            }//fim conexao

        } catch (ClassNotFoundException | SQLException | ParseException e) {
            JOptionPane.showMessageDialog(null, "Falha na ativação de sua licença -> " + e.toString());
        }//fim try.catch
        return info;
    }//fim activation

    //----------------------------------------------------------------------------------------------------------------
    private Date Date_Server() {
        Date data = null;
        try {
            Class.forName(Class_Variaveis.driver);
            try (Connection conn = DriverManager.getConnection(Class_Variaveis.url, Class_Variaveis.user, Class_Variaveis.password)) {
                // The date comes from the database server, so the activation date does not depend
                // on this machine's clock. data stays null if the query fails or returns no row.
                try (PreparedStatement Pstmt = conn.prepareStatement("select NOW() as data")) {
                    try (ResultSet rs = Pstmt.executeQuery()) {
                        if (rs.next()) {
                            data = rs.getDate(1);
                        }
                    }//fim do rs
                }//fim preparedStatment
            }//fim conexao

        } catch (ClassNotFoundException | SQLException e) {
            JOptionPane.showMessageDialog(null, e.toString());
        }
        return data;
    }//fim Date_Server

}//fim classe Class_Ativar_Sistema
