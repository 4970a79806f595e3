/*
 * Opens the Interface_Jalrino dialog when at least one client in CLIENTES has a birthday today,
 * comparing only day and month. SQL errors are printed and also shown in a dialog.
 */
package jalrino;

import banco_de_dados.Class_Conexao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JOptionPane;

public class Class_Verifica_Jalrino {

    public static void Verifica_Jalrino() {
        try {
            SimpleDateFormat df = new SimpleDateFormat("dd.MM");
            String data = df.format(new Date());

            try (Connection conn = Class_Conexao.GetConnection();
                    PreparedStatement Pstmt = conn.prepareStatement("select CLIENTE_ID from CLIENTES where lpad(extract(day from CLIENTE_NASCIMENTO), 2, '0') ||'.'|| lpad(extract(month from CLIENTE_NASCIMENTO), 2, '0') = '" + data + "'")) {
                try (ResultSet rs = Pstmt.executeQuery()) {
                    // Only whether some row exists matters; the number of matching clients does
                    // not change what is shown.
                    if (rs.next()) {
                        Interface_Jalrino view = new Interface_Jalrino(null, true);
                        view.setVisible(true);
                    }
                }
            }
        } catch (SQLException sqlException) {
            sqlException.printStackTrace();
            JOptionPane.showMessageDialog(null, sqlException.toString());
        }
    }

}
