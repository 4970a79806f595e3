/*
 * Reads the retention percentage from RETENCAO_CONTRA_NOTA. It returns 0.00 when the table has no
 * rows, and also when the query fails, after logging the error and showing it.
 */
package nfe;

import analise_dados.Class_Save_Erros;

import banco_de_dados.Class_Conexao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import personalizados.IbrOptionpane;

public class Class_NFe_Retencao_Contra_Nota {

    protected static Double Percentual_Retencao() {
        Double value = 0.00;
        try {
            try (Connection conn = Class_Conexao.GetConnection();
                    PreparedStatement Pstmt = conn.prepareStatement("select PERC_RETENCAO from RETENCAO_CONTRA_NOTA")) {
                try (ResultSet rs = Pstmt.executeQuery()) {
                    if (rs.next()) {
                        // Only the first row is read; with no ORDER BY, the database decides which
                        // row comes first. A SQL NULL reads as 0.
                        value = rs.getDouble(1);
                    }
                }
            }
        } catch (Exception e) {
            Class_Save_Erros.Save_Erros("NFE", "CLASS_NFE_RETENCAO_CONTRA_NOTA", e.toString());
            IbrOptionpane.Show(null, "Percentual_Retencao error : " + e.toString());
        }
        return value;
    }
}
