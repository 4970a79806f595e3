/*
 * Imports pending mobile-app sign-ups into the client register. It reads every ALLENOR_CADASTRO
 * row with status 'Pendente' for CNPJ_SYS, using the MySQL settings from Class_Variaveis_Clientes.
 * Each row whose document passes Class_Verifica_Documento, or is blank, is saved through
 * Class_Save_Clientes.Save_Cliente. Every fetched row is then set to 'Confirmado' on the same
 * connection while the query cursor is still open.
 */
package clientes;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JOptionPane;

import variaveis.Class_Variaveis_Clientes;

/**
 * Pulls pending sign-ups from ALLENOR_CADASTRO for this system's CNPJ, saves valid ones as
 * clients and marks every fetched row Confirmado.
 */
public class Class_Clientes_App_Mobile {

    //IMPORTA OS CADASTROS PENDENTES DO APP MOBILE E MARCA COMO CONFIRMADOS
    protected static void Clientes() {
        
        try {
            // Registers the JDBC driver named in the settings before DriverManager is asked for a
            // connection.
            Class.forName(Class_Variaveis_Clientes.Mysql_driver);
            try (Connection conn = DriverManager.getConnection(Class_Variaveis_Clientes.Mysql_url,Class_Variaveis_Clientes.Mysql_user, Class_Variaveis_Clientes.Mysql_password)) {
                // HOLD_CURSORS_OVER_COMMIT keeps this cursor open while the per-row status updates
                // below commit on the same connection.
                try (PreparedStatement pstm = conn.prepareStatement("select * from ALLENOR_CADASTRO where cnpj=? and status='Pendente'", ResultSet.TYPE_SCROLL_INSENSITIVE,ResultSet.CONCUR_READ_ONLY,ResultSet.HOLD_CURSORS_OVER_COMMIT)) {
                    pstm.setString(1, Class_Variaveis_Clientes.CNPJ_SYS);
                    try (ResultSet rs = pstm.executeQuery()) {
                                        
                        while (rs.next()) {
                            
                            // A blank document is also accepted, so a sign-up without CPF/CNPJ is
                            // still saved as a client.
                            if (Class_Verifica_Documento.Verifica_Documento(rs.getString("cpf_cnpj").replaceAll("[^0-9]", "")) || rs.getString("cpf_cnpj").trim().isEmpty()) {
                                
                                SimpleDateFormat df = new SimpleDateFormat("dd.MM.yyyy");  

                                String ci_fis_jur = "F";
                                // The person type is inferred from digit count, e.g.
                                // "12.345.678/0001-90" has 14 digits and becomes "J", while an
                                // 11-digit CPF or a blank field stays "F".
                                if (rs.getString("cpf_cnpj").replaceAll("[^0-9]", "").length() == 14) {
                                    ci_fis_jur = "J";
                                }
                                
                                // The registration date is today in dd.MM.yyyy form; apart from
                                // the row's fields, vendedor and these fixed defaults, nothing
                                // else comes from the sign-up.
                                Class_Save_Clientes.Save_Cliente(rs.getString("razao").trim(), ci_fis_jur, rs.getString("cpf_cnpj").replaceAll("[^0-9]", ""), 
                                        rs.getString("rg_ie").replaceAll("[^0-9]", ""), rs.getString("logradouro").trim(), rs.getString("bairro").trim(), 
                                        rs.getString("numero").trim(), rs.getString("complemento").trim(), rs.getInt("cidade"), rs.getString("cep").replaceAll("[^0-9]", ""), 
                                        "", 0, 0, rs.getString("fone"), "", null, df.format(new Date()), "", 
                                        "", "", "", "", "", "", "", "", "", "", 0, "", "", "", "", "", "", 0.0, 0.0, 0.0, "", "S", "N", 0.0, null, 
                                        rs.getString("vendedor"), 0.0, 1, "", null, "", 0.00, 0.0, "N");
                            }
                                        
                            // Runs for every fetched row, including rows that failed the document
                            // check, so an invalid sign-up is marked Confirmado without being
                            // saved and is not fetched again.
                            try (PreparedStatement pstm2 = conn.prepareStatement("update ALLENOR_CADASTRO set status=? where id='"+rs.getInt("id")+"'")) {
                                pstm2.setString(1, "Confirmado");
                                pstm2.executeUpdate();
                            }
                        }
                    }
                }
            }

        } catch (ClassNotFoundException | SQLException ex) {
            // Any failure stops the loop; rows already updated stay Confirmado and later rows stay
            // Pendente.
            ex.printStackTrace();
            JOptionPane.showMessageDialog(null, ex.toString());
        }
    }
    
}
