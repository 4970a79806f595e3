/*
 * Fills shared static fields in Class_Variaveis from the database and builds the main window title
 * from them. Titulo_Frame first refreshes USER_NAME through Inf_User, then joins DATABASE_NAME,
 * VERSAO_SYS, DATA_VERSAO and USER_NAME, so Inf_Version and Inf_Version_Date must have run
 * beforehand or the title shows whatever those fields already held. Each lookup opens its own
 * connection and reads only the first matching row. When no row matches or a call fails, the field
 * keeps its earlier value and the error is shown in a dialog.
 */
package desktop;

import banco_de_dados.Class_Conexao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;

import javax.swing.JOptionPane;

import variaveis.Class_Variaveis;

public class Class_Get_Inf_Sys {
    
    //titulo do frame
    public static void Titulo_Frame(){
        //buscar nome do usuario
        Inf_User();
        //editar titulo do frame
        Class_Main.frame.setTitle( "Banco de Dados: "             + Class_Variaveis.DATABASE_NAME +
                                   "   |   Versão: "              + Class_Variaveis.VERSAO_SYS +
                                   "   |   Data da Versão: "      + Class_Variaveis.DATA_VERSAO +         
                                   "   |   Usuário Logado: "      + Class_Variaveis.USER_NAME + "");
    }
    
    //VERSAO_SYS
    protected static void Inf_Version(){
        try(Connection conn = Class_Conexao.GetConnection()){
            // SYSTEM_ID is placed inside quotes in the SQL text, so this matches VERSAO rows whose
            // VERSAO_MAC equals that value.
            try(PreparedStatement Pstmt = conn.prepareStatement("select VERSAO_SYS from VERSAO where VERSAO_MAC='"+Class_Variaveis.SYSTEM_ID+"'")){
                //executar instrução
                try(ResultSet rs = Pstmt.executeQuery()){
                   // Only the first row is used; with no match VERSAO_SYS is left as it was.
                   if(rs.next()){
                        Class_Variaveis.VERSAO_SYS = rs.getString(1);
                   }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            JOptionPane.showMessageDialog(null, ex.toString());
        }      
    }
    
    //DATA_VERSAO
    protected static void Inf_Version_Date(){
        //formato
        SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
        
        try(Connection conn = Class_Conexao.GetConnection()){
            try(PreparedStatement Pstmt = conn.prepareStatement("select VERSAO_DATE from VERSAO where VERSAO_MAC='"+Class_Variaveis.SYSTEM_ID+"'")){
                //executar instrução
                try(ResultSet rs = Pstmt.executeQuery()){
                   if(rs.next()){
                        // The date is rendered with the day/month/year and 24-hour time pattern in
                        // df before it is stored as text.
                        Class_Variaveis.DATA_VERSAO = df.format(rs.getDate(1));
                   }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            JOptionPane.showMessageDialog(null, ex.toString());
        }      
    }
    
    //USER_NAME
    protected static void Inf_User(){
        try(Connection conn = Class_Conexao.GetConnection()){
            // USER_ID is quoted into the SQL text to find that user's display name in USERS.
            try(PreparedStatement Pstmt = conn.prepareStatement("select USER_NAME from USERS where USER_ID='"+Class_Variaveis.USER_ID+"'")){
                //executar instrução
                try(ResultSet rs = Pstmt.executeQuery()){
                   if(rs.next()){
                        Class_Variaveis.USER_NAME = rs.getString(1);
                   }
                }
            }
        } catch (Exception ex) {
            // Unlike the version lookups, this one prints no stack trace; USER_NAME keeps its old
            // value, so Titulo_Frame still builds a title after a failure.
            JOptionPane.showMessageDialog(null, ex.toString());
        }      
    }
}
