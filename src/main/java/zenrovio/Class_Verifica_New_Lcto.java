/*
 * Checks whether a parent code can still take another child, and whether a code is flagged against
 * receiving postings. GET_SIZE converts dots to semicolons, and Return_Size_Codigo counts the
 * levels. It then compares the highest existing child number, read by Get_Max_Codigo, with that
 * level's cap. Verifica_Recebe_Lcto reads a single flag by code id.
 */
package zenrovio;

import banco_de_dados.Class_Conexao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.swing.JOptionPane;

public class Class_Verifica_New_Lcto {
    protected static boolean GET_SIZE(String pai) {
        return Return_Size_Codigo(pai.replace(".", ";"));
    }

    /**
     * count is the number of parts of the parent code, the same level at which GET_CODIGO pads the
     * child to count + 1 digits. Each allowed level caps the highest existing child number; any
     * level other than the four listed returns false.
     */
    private static boolean Return_Size_Codigo(String codigo) {
        int count = 0;
        for (String s : codigo.split(";")) {
            count++;
        }
        // Parent 1.02 has two parts, so its cap is 999. With 1.02.998 as the highest child, the
        // next number, 999, still fits three digits. At 999 this check fails and the method ends
        // with false.
        if (count == 1 && Get_Max_Codigo(codigo).intValue() < 99) {
            return true;
        }
        if (count == 2 && Get_Max_Codigo(codigo).intValue() < 999) {
            return true;
        }
        if (count == 3 && Get_Max_Codigo(codigo).intValue() < 9999) {
            return true;
        }
        // This line is reached only when no earlier level returned true. It gives true just for
        // four parts with a maximum below 99999.
        if (count != 4 || Get_Max_Codigo(codigo).intValue() >= 99999) {
            return false;
        }
        return true;
    }

    /**
     * Uses the same lookup as Class_Return_New_Codigo_Lcto, so the limit here and the number
     * proposed there read the same highest child.
     */
    private static Integer Get_Max_Codigo(String pai) {
        try {
            try (Connection conn = Class_Conexao.GetConnection()) {
                try (PreparedStatement Pstmt = conn.prepareStatement("select max(PLANO_C_COD_CODIGO) from PLANO_CONTAS_CODIGOS where PLANO_C_COD_PAI=?")) {
                    Pstmt.setString(1, pai.replace(";", "."));
                    try (ResultSet rs = Pstmt.executeQuery()) {
                        while (rs.next()) {
                            String value = rs.getString(1);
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

    /**
     * Returns false only when the code's row exists and its flag is S. A missing row, any other
     * flag, or a failure, which is shown in a dialog, leaves the result true.
     */
    protected static boolean Verifica_Recebe_Lcto(String id) {
        boolean pode_receber = true;
        try {
            try (Connection conn = Class_Conexao.GetConnection()) {
                try (PreparedStatement Pstmt = conn.prepareStatement("select PLANO_C_COD_REC_LCTO from PLANO_CONTAS_CODIGOS where PLANO_C_COD_ID=?")) {
                    Pstmt.setString(1, id);
                    try (ResultSet rs = Pstmt.executeQuery()) {
                        if (rs.next() && rs.getString(1).equals("S")) {
                            pode_receber = false;
                        }
                    }
                }
            }
        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, e.toString());
        }
        return pode_receber;
    }
}
