package licenca;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;

import variaveis.Class_Variaveis;

public class Class_Save_Log {

    /**
     * Each call opens its own connection and inserts one row; callers get no signal whether it was
     * written.
     */
    public void Save_Log() {
        try {
            // If the named driver class is missing, nothing is inserted.
            Class.forName(Class_Variaveis.driver);
            try (Connection conn = DriverManager.getConnection(Class_Variaveis.url, Class_Variaveis.user, Class_Variaveis.password)) {

                try (PreparedStatement Pstmt = conn.prepareStatement("insert into LOG_IBRSOFT (LOG_CLIENTE) values (?)")) {
                    Pstmt.setString(1, Class_Variaveis.SYSTEM_ID);
                    Pstmt.execute();
                }

            }
        } catch (ClassNotFoundException | SQLException e) {
            // falha ao gravar o log e ignorada
        }//fim try catch
    }//fim Save_Log
}//fim classe salva log
