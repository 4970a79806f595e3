package banco_de_dados;

import java.sql.Connection;

/** The same connection as Class_Conexao, under the name the 005 files use. */
public class Class_Conexao_Banco_Dados {

    public static Connection GetConnection() {
        // Delegates. Every call opens a new connection that the caller must close.
        return Class_Conexao.GetConnection();
    }
}
