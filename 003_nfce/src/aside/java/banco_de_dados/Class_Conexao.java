package banco_de_dados;

import analise_dados.Class_Save_Erros;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

import personalizados.IbrOptionpane;

import variaveis.Class_Variaveis_NFCe;

public class Class_Conexao {

    // CREDENCIAS USER PASS E A CLASS QUE DEVE SER CHAMADA PARA A CONEXÃO
    private static final String user = "SYSDBA";
    private static final String password = "<DB_PASSWORD>";
    private static final String driverName = "org.firebirdsql.jdbc.FBDriver";

    // CONEXÃO COM O BANCO DE DADOS
    public static Connection GetConnection() {
        // INICIALIZA VARIAVEL PARA FORNECER O ACESSO
        Connection conn = null;
        // Any driver or connection failure is logged and shown here, and the method then returns
        // null instead of throwing.
        try {
            // CARREGA O DRIVER DO FIREBIRD
            Class.forName(driverName);
            // INICIALIZA O ACESSO E RETORNA O VALOR
            conn = DriverManager.getConnection("jdbc:firebirdsql:" +
                    Class_Variaveis_NFCe.FB_HOST + "/" +
                    Class_Variaveis_NFCe.FB_PORTA + ":" +
                    Class_Variaveis_NFCe.FB_LOCAL + "?lc_ctype=WIN1252", "SYSDBA", "<DB_PASSWORD>");
        } catch (ClassNotFoundException | SQLException e) {
            Class_Save_Erros.Save_Erros("NFCE","CLASS_CONEXAO",e.toString());
            IbrOptionpane.Show(null, "Class_Conexao error :" + e.toString());
        }
        return conn;
    }
}
