/*
 * Checks that the client or supplier chosen as sacador/avalista has the name, document and address
 * data a boleto needs. Verificar_Dados picks a query by tipo, loads one record joined with
 * CIDADES, and tests its fields in a fixed order, showing a dialog for the first one that is
 * missing.
 */
package boletos;

import analise_dados.Class_Save_Erros;

import banco_de_dados.Class_Conexao;

import java.awt.HeadlessException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import personalizados.IbrOptionpane;

public class Class_Verifica_Dados_Cliente {

    /**
     * Returns true only when a record is found and every field passes; a failed check, a missing
     * record or an error all give false. id is bound as a string to the key column.
     */
    protected static boolean Verificar_Dados(String id, String tipo) {

        boolean info = false;

        try {

            // tipo "C" reads CLIENTES and "F" reads FORNECEDORES; for any other value sql stays
            // empty and is still passed to prepareStatement.
            String sql = "";
            switch (tipo) {
                case "C":
                    // The inner join drops a record whose city id has no match in CIDADES, so such
                    // a record yields no row and no message.
                    sql = "select CLIENTE_NOME, CLIENTE_DOCUMENTO, CLIENTE_CEP, CLIENTE_BAIRRO, CLIENTE_LOGRADOURO, CLIENTE_NUMERO, CLIENTE_CIDADE from CLIENTES inner join CIDADES on "
                            + "CLIENTES.CLIENTE_CIDADE = CIDADES.CIDADE_ID where CLIENTE_ID=?";
                    break;
                case "F":
                    sql = "select FORNECEDOR_NOME, FORNECEDOR_DOCUMENTO, FORNECEDOR_CEP, FORNECEDOR_BAIRRO, FORNECEDOR_LOGRADOURO, FORNECEDOR_NUMERO, FORNECEDOR_CIDADE from FORNECEDORES inner join CIDADES on "
                            + "FORNECEDORES.FORNECEDOR_CIDADE = CIDADES.CIDADE_ID where FORNECEDOR_ID=?";
                    break;
            }

            try (Connection conn = Class_Conexao.GetConnection()) {
                try (PreparedStatement Pstmt = conn.prepareStatement(sql)) {
                    Pstmt.setString(1, id);
                    try (ResultSet rs = Pstmt.executeQuery()) {
                        // With no row the method returns false silently; only a found record gets
                        // a dialog naming the field to fill in.
                        if (rs.next()) {
                            // Checks run name, document, CEP, bairro, logradouro, number, city;
                            // the first that fails shows its message and the rest are skipped.
                            if (!rs.getString(1).trim().isEmpty()) {
                                if (!rs.getString(2).trim().isEmpty()) {
                                    // The CEP passes only when it holds exactly eight digits after
                                    // removing everything else: "12345-678" becomes "12345678" and
                                    // passes, while "1234-567" leaves seven digits and fails.
                                    if (rs.getString(3).replaceAll("[^0-9]", "").length() == 8) {
                                        if (!rs.getString(4).trim().isEmpty()) {
                                            if (!rs.getString(5).trim().isEmpty()) {
                                                if (!rs.getString(6).trim().isEmpty()) {
                                                    // Column 7 is the record's city id, which must be
                                                    // positive.
                                                    if (rs.getInt(7) > 0) {
                                                        info = true;
                                                    } else {
                                                        IbrOptionpane.Show(null, "Informe uma Cidade válida para o Sacador / Avalista! ");
                                                    }
                                                } else {
                                                    IbrOptionpane.Show(null, "Informe o Número do Sacador / Avalista! ");
                                                }
                                            } else {
                                                IbrOptionpane.Show(null, "Informe o Logradouro do Sacador / Avalista !");
                                            }
                                        } else {
                                            IbrOptionpane.Show(null, "Informe o Bairro do Sacador / Avalista ");
                                        }
                                    } else {
                                        IbrOptionpane.Show(null, "Informe o CEP do Sacador / Avalista! ");
                                    }
                                } else {
                                    IbrOptionpane.Show(null, "Informe o CPF/CNPJ do Sacador / Avalista! ");
                                }
                            } else {
                                IbrOptionpane.Show(null, "Informe o nome do Sacador / Avalista! ");
                            }
                        }
                    }
                }
            }

        } catch (SQLException | HeadlessException e) {
            // Database and headless-display errors are printed, logged under BOLETOS and shown,
            // and the method returns false.
            e.printStackTrace();
            Class_Save_Erros.Save_Erros("BOLETOS", "CLASS_VERIFICA_DADOS_CLIENTE", e.toString());
            IbrOptionpane.Show(null, e.toString());
        }
        return info;
    }
}
