/*
 * Proposes the next child number for a chart-of-accounts parent code. GET_CODIGO swaps dots for
 * semicolons so the code can be split by level, and Return_New_Codigo sets the padded width from
 * the level count. Get_Max_Codigo restores the dots, looks up the highest existing child and reads
 * the number after its last dot.
 */
package zenrovio;

import banco_de_dados.Class_Conexao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.swing.JOptionPane;

public class Class_Return_New_Codigo_Lcto {
    protected static String GET_CODIGO(String pai) {
        return Return_New_Codigo(pai.replace(".", ";"));
    }

    private static String Return_New_Codigo(String codigo) {
        // zero-padded width grows with the number of levels in the parent code
        int count = 1;
        // Parent 1.02 has two parts, so the width is 3. If the highest child is 1.02.005, its 5
        // becomes 006.
        for (String s : codigo.split(";")) {
            count++;
        }
        return String.format("%0" + count + "d", Integer.valueOf(Get_Max_Codigo(codigo).intValue() + 1));
    }

    private static Integer Get_Max_Codigo(String pai) {
        try {
            try (Connection conn = Class_Conexao.GetConnection()) {
                try (PreparedStatement Pstmt = conn.prepareStatement("select max(PLANO_C_COD_CODIGO) from PLANO_CONTAS_CODIGOS where PLANO_C_COD_PAI=?")) {
                    Pstmt.setString(1, pai.replace(";", "."));
                    try (ResultSet rs = Pstmt.executeQuery()) {
                        while (rs.next()) {
                            String value = rs.getString(1);
                            // With no children max is null, and a value without a dot also counts
                            // as 0. So the first child of parent 1 is 01.
                            if (value != null && value.contains(".")) {
                                int index = value.lastIndexOf(".");
                                return Integer.valueOf(Integer.parseInt(value.substring(index, value.length()).replaceAll("[^0-9]", "")));
                            }
                            return 0;
                        }
                        return null;
                    }
                }
            }
        } catch (SQLException | NumberFormatException e) {
            JOptionPane.showMessageDialog(null, e.toString());
            return null;
        }
    }
}
