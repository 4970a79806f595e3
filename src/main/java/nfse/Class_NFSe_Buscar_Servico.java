/*
 * Fills the emission screen's static fields from one service order and its client, so that the
 * order can then be issued. It does nothing when no id is given or when the screen has not yet
 * built those fields. Only the first matching row is used, and an unknown id leaves the fields as
 * they were.
 */
package nfse;

/* Loads a service order (ORDEM_SERVICO with its client) into the fields of Interface_NFSe. */

import analise_dados.Class_Save_Erros;

import banco_de_dados.Class_Conexao;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import personalizados.IbrOptionpane;

public class Class_NFSe_Buscar_Servico {

    public static void Buscar_Servico(Integer servico_id) {
        if (servico_id == null || Interface_NFSe.txt_os_id == null) {
            return;
        }
        try (Connection conn = Class_Conexao.GetConnection();
             PreparedStatement Pstmt = conn.prepareStatement("select O.OS_ID, C.CLIENTE_NOME, C.CLIENTE_DOCUMENTO, C.CLIENTE_EMAIL, O.OS_VALOR, O.OS_DESCONTO, "
                     + "O.OS_EQUIPAMENTO, O.OS_DEFEITO, O.OS_LAUDO, O.NFSE_NUMERO from ORDEM_SERVICO O left join CLIENTES C on C.CLIENTE_ID = O.OS_CLIENTE_ID where O.OS_ID = ?")) {
            Pstmt.setInt(1, servico_id);
            try (ResultSet rs = Pstmt.executeQuery()) {
                if (rs.next()) {
                    Interface_NFSe.txt_os_id.setText(String.valueOf(rs.getInt(1)));
                    Interface_NFSe.txt_tomador.setText(rs.getString(2) == null ? "" : rs.getString(2).trim());
                    // The document is kept as digits only, because the RPS later tests its length
                    // (11 or 14) to choose between Cpf and Cnpj.
                    Interface_NFSe.txt_documento.setText(rs.getString(3) == null ? "" : rs.getString(3).replaceAll("[^0-9]", ""));
                    Interface_NFSe.txt_email.setText(rs.getString(4) == null ? "" : rs.getString(4).trim());
                    // The value on the note is the order value less its discount, with either one
                    // taken as zero when missing, at two places: 150.00 − 20.50 gives 129.50,
                    // shown as "129,50".
                    BigDecimal valor = (rs.getBigDecimal(5) == null ? BigDecimal.ZERO : rs.getBigDecimal(5))
                            .subtract(rs.getBigDecimal(6) == null ? BigDecimal.ZERO : rs.getBigDecimal(6)).setScale(2, RoundingMode.HALF_UP);
                    Interface_NFSe.txt_valor.setText(valor.toPlainString().replace('.', ','));
                    Interface_NFSe.txt_discriminacao.setText(("Serviço: " + rs.getString(7).trim() + ". " + rs.getString(9).trim()).trim());
                    // A filled NFS-e number makes Emitir refuse to issue again for this order.
                    Interface_NFSe.txt_numero_nfse.setText(rs.getString(10) == null ? "" : rs.getString(10).trim());
                }
            }
        } catch (Exception e) {
            // Any failure, from the database or otherwise, is logged and shown, and fields already
            // set before it keep their new text.
            Class_Save_Erros.Save_Erros("NFSE", "CLASS_NFSE_BUSCAR_SERVICO", e.toString());
            IbrOptionpane.Show(null, "Buscar_Servico error : " + e.toString());
        }
    }
}
