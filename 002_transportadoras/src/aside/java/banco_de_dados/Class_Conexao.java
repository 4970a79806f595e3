/*
 * Opens a new JDBC connection to the Firebird database on each call to GetConnection. The host,
 * port and database path come from Class_Variaveis_Transportadoras, and the login is fixed in this
 * class.
 */
package banco_de_dados;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

import javax.swing.JOptionPane;

import variaveis.Class_Variaveis_Transportadoras;

public class Class_Conexao {

    // CREDENCIAIS DE ACESSO AO BANCO DE DADOS
    private static final String user = "SYSDBA";
    private static final String password = "<DB_PASSWORD>";

    private static final String driverName = "org.firebirdsql.jdbc.FBDriver";

    // FUNÇÃO PARA CONEXAO
    public static Connection GetConnection() {
        Connection conn = null;
        try {
            Class.forName(driverName);
            // The URL takes the form jdbc:firebirdsql:host/port:path. The lc_ctype parameter sets
            // WIN1252 as the connection character set. On failure the error is shown in a dialog
            // and null is returned.
            conn = DriverManager.getConnection("jdbc:firebirdsql:" + Class_Variaveis_Transportadoras.FB_HOST + "/" + Class_Variaveis_Transportadoras.FB_PORTA + ":" + Class_Variaveis_Transportadoras.FB_LOCAL + "?lc_ctype=WIN1252", user, password);
        } catch (ClassNotFoundException | SQLException e) {
            JOptionPane.showMessageDialog(null, e.toString());
        }
        return conn;

    }
}
