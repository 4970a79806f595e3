/*
 * Checks whether the replication insert generator has reached its limit and, if so, resets the
 * three replication generators and stores the next store id. Both values are read on a first
 * connection before anything changes. The writes run on a second connection only when the limit
 * was hit. Any exception is printed and the method returns without retrying.
 */
package desktop;

import banco_de_dados.Class_Conexao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

public class Class_Zera_Generators {

    // Once the insert generator reaches 2000000, resets the replication generators and advances the store id
    public static void ZeraGenerators() {
        try {
            boolean update = false;
            Integer loja_id = 0;

            try (Connection conn = Class_Conexao.GetConnection()) {
                // GEN_ID with an increment of 0 reads the generator's current value without
                // advancing it; RDB$DATABASE supplies the single row to select from.
                try (PreparedStatement pstmt = conn.prepareStatement("select GEN_ID( GEN_REPL_INSERT , 0) from RDB$DATABASE")) {
                    try (ResultSet rs = pstmt.executeQuery()) {
                        if (rs.next()) {
                            if (rs.getInt(1) >= 2000000) {
                                update = true;
                            }
                        }
                    }
                }

                try (PreparedStatement pstmt = conn.prepareStatement("select ID from LOJA_ID")) {
                    try (ResultSet rs = pstmt.executeQuery()) {
                        if (rs.next()) {
                            // The next id is read even when no reset follows; with an empty
                            // LOJA_ID table it stays 0.
                            loja_id = rs.getInt(1) + 1;
                        }
                    }
                }
            }

            if (update) {

                try (Connection conn = Class_Conexao.GetConnection()) {
                    try (PreparedStatement pstmt = conn.prepareStatement("SET GENERATOR GEN_REPL_INSERT TO 0")) {
                        pstmt.executeUpdate();
                    }
                    try (PreparedStatement pstmt = conn.prepareStatement("SET GENERATOR GEN_REPL_UPDATE TO 0")) {
                        pstmt.executeUpdate();
                    }
                    try (PreparedStatement pstmt = conn.prepareStatement("SET GENERATOR GEN_REPL_DELETE TO 0")) {
                        pstmt.executeUpdate();
                    }

                    try (PreparedStatement pstmt = conn.prepareStatement("update LOJA_ID set ID=?")) {
                        // %03d pads to at least three digits: ID 7 is stored as "008", while 1234
                        // is stored as "1235".
                        pstmt.setString(1, String.format("%03d", loja_id));
                        pstmt.executeUpdate();
                    }
                }

            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
}
