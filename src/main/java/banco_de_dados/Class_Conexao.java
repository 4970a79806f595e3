/*
 * Builds Firebird JDBC connections from the host, port and database path held in
 * Class_Variaveis_NFe, using a fixed login that Credenciais also returns for service-manager work.
 * On a missing driver or a failed connect, GetConnection logs the error, shows two dialogs and
 * returns null, so every caller must expect a null connection.
 */
package banco_de_dados;

import analise_dados.Class_Save_Erros;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

import javax.swing.JOptionPane;

import personalizados.IbrOptionpane;

import variaveis.Class_Variaveis_NFe;

public class Class_Conexao {

    private static final String user = "SYSDBA";
    private static final String password = "<DB_PASSWORD>";
    private static final String driverName = "org.firebirdsql.jdbc.FBDriver";

    /** User and password of the connection, for Firebird's service manager (backup, restore). */
    public static String[] Credenciais() {
        return new String[]{user, password};
    }

    public static Connection GetConnection() {
        Connection conn = null;
        try {
            Class.forName(driverName);
            // The URL takes the form host/port:path, and lc_ctype=WIN1252 sets the character set
            // the connection uses for text.
            String serverName = Class_Variaveis_NFe.FB_HOST + "/" + Class_Variaveis_NFe.FB_PORTA + ":" + Class_Variaveis_NFe.FB_LOCAL + "?lc_ctype=WIN1252";
            String url = "jdbc:firebirdsql:" + serverName;
            conn = DriverManager.getConnection(url, user, password);
        } catch (ClassNotFoundException | SQLException e) {
            Class_Save_Erros.Save_Erros("NFE", "CLASS_CONEXAO", e.toString());
            IbrOptionpane.Show(null, "GetConnection error : " + e.toString());
            JOptionPane.showMessageDialog(null, e.toString());
        }
        return conn;
    }
}
