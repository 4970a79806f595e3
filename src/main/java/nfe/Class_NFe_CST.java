/*
 * Fills the product CST combo box on the NFe screen from PRODUTOS_CST, choosing which codes to
 * show from the regime number at the start of the selected issuer type. The list is cleared and
 * rebuilt on every call, so it matches the issuer choice current at that moment. Parse or database
 * errors are logged and shown in a dialog, and the combo keeps whatever was added before the
 * failure, at least the blank entry.
 */
package nfe;

import analise_dados.Class_Save_Erros;

import banco_de_dados.Class_Conexao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import personalizados.IbrOptionpane;

public class Class_NFe_CST {

    protected static void CST() {
        try {
            Interface_NFe.txt_produto_cst.removeAllItems();
            // The blank first item lets the combo start with no CST chosen.
            Interface_NFe.txt_produto_cst.addItem("");
            
            // CRT is the first digit of the selected issuer type
            Integer CRT = Integer.parseInt(String.valueOf(Interface_NFe.txt_emissor_tipo.getSelectedItem()).substring(0, 1));
            
            // Rows arrive in PRODUTO_CST_ID order, so that column, not the code value, sets the
            // order in the combo. The connection, statement and result set all close when the
            // block ends.
            try (
                    Connection conn = Class_Conexao.GetConnection();
                    PreparedStatement Pstmt = conn.prepareStatement("select PRODUTO_CST_VALOR, PRODUTO_CST_DESCR from PRODUTOS_CST order by PRODUTO_CST_ID");
                    ResultSet rs = Pstmt.executeQuery();) {

                while (rs.next()) {
                    // Regime 1 keeps only these eleven codes (101-103, 201-203, 300, 400, 500,
                    // 510, 900); every other row is skipped.
                    if (CRT == 1) {
                        if (rs.getString(1).equals("101") || rs.getString(1).equals("102") || rs.getString(1).equals("103")
                                || rs.getString(1).equals("201") || rs.getString(1).equals("202") || rs.getString(1).equals("203")
                                || rs.getString(1).equals("300") || rs.getString(1).equals("400") || rs.getString(1).equals("500")
                                || rs.getString(1).equals("510") || rs.getString(1).equals("900")) {
                            // Each entry is the code, then " - ", then its description, so code
                            // 101 shows as "101 - " followed by its description text.
                            Interface_NFe.txt_produto_cst.addItem(rs.getString(1) + " - " + rs.getString(2));
                        }
                    } else if (CRT == 2 || CRT == 3) {
                        // Regimes 2 and 3 keep only these thirteen codes, from 000 to 110. Any
                        // other regime number lets no row through, and the combo holds just the
                        // blank item.
                        if (rs.getString(1).equals("000") || rs.getString(1).equals("010") || rs.getString(1).equals("020")
                                || rs.getString(1).equals("030") || rs.getString(1).equals("040") || rs.getString(1).equals("041")
                                || rs.getString(1).equals("050") || rs.getString(1).equals("051") || rs.getString(1).equals("060")
                                || rs.getString(1).equals("070") || rs.getString(1).equals("090") || rs.getString(1).equals("100")
                                || rs.getString(1).equals("110")) {
                            Interface_NFe.txt_produto_cst.addItem(rs.getString(1) + " - " + rs.getString(2));
                        }
                    }
                }
            }
        } catch (NumberFormatException | SQLException ex) {
            // A null selection becomes the text "null", whose first letter fails parseInt and ends
            // up here along with SQL errors.
            Class_Save_Erros.Save_Erros("NFE", "CLASS_NFE_CST", ex.toString());
            IbrOptionpane.Show(null, "CST error : " + ex.toString());
        }
    }
}
