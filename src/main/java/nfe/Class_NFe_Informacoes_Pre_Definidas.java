/*
 * Reads the preset NF-e values from NFE_INF_PRE_DEFINIDAS and puts the first row's complementary
 * info, tax-authority info and series into the NF-e screen's fields; errors are saved and shown in
 * a dialog.
 */
package nfe;

import analise_dados.Class_Save_Erros;

import banco_de_dados.Class_Conexao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import personalizados.IbrOptionpane;

public class Class_NFe_Informacoes_Pre_Definidas {

    protected static void Informacoes() {

        try {
            // Query de consulta carregar as informacoes pre-definidas da NF-e
            String sql = "select * from NFE_INF_PRE_DEFINIDAS";

            // Resgatar os dados
            try (Connection conn = Class_Conexao.GetConnection();
                    // Instancia do PreparedStatement
                    PreparedStatement Pstmt = conn.prepareStatement(sql)) {

                // Execute a operação na respec database
                try (ResultSet rs = Pstmt.executeQuery()) {

                    // Only the first row is read; with an empty table the three fields keep their
                    // current text.
                    if (rs.next()) {
                        Interface_NFe.txt_nfe_infCpl.setText(rs.getString("NFE_INF_CPL"));
                        Interface_NFe.txt_nfe_infAdFisco.setText(rs.getString("NFE_INF_ADFISCO"));
                        Interface_NFe.txt_nfe_serie.setText(rs.getString("NFE_SERIE"));
                    }

                }
            }

        } catch (Exception e) {
            Class_Save_Erros.Save_Erros("NFE", "CLASS_NFE_INFORMACOES_PRE_DEFINIDAS", e.toString());
            IbrOptionpane.Show(null, "Informacoes error : " + e.toString());
        }

    }
}
