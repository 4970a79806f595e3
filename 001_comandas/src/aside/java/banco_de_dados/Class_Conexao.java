/*
 * Opens a JDBC connection to a Firebird database whose host, port and database path come from
 * shared static settings. On failure it logs the error, shows it in a dialog and returns null.
 */
package banco_de_dados;

import analise_dados.Class_Save_Erros;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

import personalizados.IbrOptionpane;

import variaveis.Class_Variaveis_Comandas;

public class Class_Conexao {

    private final static String user = "SYSDBA";
    private final static String password = "<DB_PASSWORD>";
    private final static String driverName = "org.firebirdsql.jdbc.FBDriver";

    public static Connection GetConnection()
    {
        Connection conn = null;

        try {

            Class.forName(driverName);

                // The URL takes the form host/port:path, and lc_ctype asks the server for the
                // WIN1252 character set.
                conn = DriverManager.getConnection("jdbc:firebirdsql:" + Class_Variaveis_Comandas.FB_HOST + "/" + Class_Variaveis_Comandas.FB_PORTA + ":" + Class_Variaveis_Comandas.FB_LOCAL + "?lc_ctype=WIN1252", user, password);

            return conn;

        }  catch (ClassNotFoundException | SQLException ex) {
           Class_Save_Erros.Save_Erros("COMANDAS", "CLASS_CONEXÃO", ex.toString());
            IbrOptionpane.Show(null, ex.toString());
        }

        return conn;
    }

}
