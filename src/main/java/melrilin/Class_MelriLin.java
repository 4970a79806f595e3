/*
 * Trims the REPL_INSERT, REPL_UPDATE and REPL_DELETE tables. main reads each table's row count and
 * highest ID through Veryfication. When a table holds more than 10000 rows, Update_Records deletes
 * the rows whose ID is more than 10000000 below that highest ID. Each query opens its own
 * connection, and any SQL error is shown in a dialog.
 */
package melrilin;

import banco_de_dados.Class_Conexao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import personalizados.IbrOptionpane;

public class Class_MelriLin {
    
    public static void main(){
        
        Integer insert = Veryfication("select count(*) from REPL_INSERT");
        Integer update = Veryfication("select count(*) from REPL_UPDATE");
        Integer delete = Veryfication("select count(*) from REPL_DELETE");
        // Sorted descending, so the first row Veryfication reads holds the highest ID; an empty
        // table gives 0.
        Integer id_insert = Veryfication("select REPL_INSERT_ID from REPL_INSERT order by REPL_INSERT_ID desc");
        Integer id_update = Veryfication("select REPL_UPDATE_ID from REPL_UPDATE order by REPL_UPDATE_ID desc");
        Integer id_delete = Veryfication("select REPL_DELETE_ID from REPL_DELETE order by REPL_DELETE_ID desc");

        if(insert > 10000){

            // Example: with 12000 rows and a highest ID of 25000000, rows with an ID under
            // 15000000 are deleted. The row count only decides whether to trim; the cutoff comes
            // from the ID.
            Update_Records("delete from REPL_INSERT where REPL_INSERT_ID < '"+(id_insert - 10000000)+"'");

        }

        if(update > 10000){

            Update_Records("delete from REPL_UPDATE where REPL_UPDATE_ID < '"+(id_update - 10000000)+"'");

        }

        if(delete > 10000){

            Update_Records("delete from REPL_DELETE where REPL_DELETE_ID < '"+(id_delete - 10000000)+"'");

        }

    }

    /**
     * Returns the integer in the first column of the first row. It returns 0 when there is no row
     * or the query fails.
     */
    public static Integer Veryfication(String sql){
        
        Integer veryfication = 0;
        
        try (Connection conn = Class_Conexao.GetConnection(); PreparedStatement Pstmt = conn.prepareStatement(sql)) {

            try (ResultSet rs = Pstmt.executeQuery()) {

                if (rs.next()){

                    veryfication = rs.getInt(1);

                }

            }

        } catch (SQLException e) {

            e.printStackTrace();
            IbrOptionpane.Show(null, e.toString());

        }
        
        return veryfication;
                                                        
    }

    public static void Update_Records(String sql){

        try (Connection conn = Class_Conexao.GetConnection(); PreparedStatement Pstmt = conn.prepareStatement(sql)) {

            Pstmt.executeUpdate();

        } catch (SQLException e) {

            e.printStackTrace();
            IbrOptionpane.Show(null, e.toString());

        }
        
    }

}
