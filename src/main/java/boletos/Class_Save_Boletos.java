/*
 * Stores boletos and links or unlinks them to receivable entries. Save_Boleto inserts a row into
 * BOLETOS and reads back the generated BOLETO_ID. When a receivable id is given, it writes that id
 * into the matching CONTAS_RECEBER row. Remover_Boleto clears that link before deleting the
 * boleto. Each step opens its own connection, and any failure is printed, logged through
 * Class_Save_Erros and shown in a dialog.
 */
package boletos;

import analise_dados.Class_Save_Erros;

import banco_de_dados.Class_Conexao;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.text.ParseException;
import java.text.SimpleDateFormat;

import personalizados.IbrOptionpane;

public class Class_Save_Boletos {

    /**
     * Returns the new BOLETO_ID, or 0 when the insert fails or returns no row. conta_id, valor,
     * mora, multa, protesto, negativar and dias_negativar are unboxed, so they must not be null;
     * only cliente_id and fornecedor_id accept null.
     */
    public static Integer Save_Boleto(
            Integer conta_id,
            Integer cliente_id,
            Integer fornecedor_id,
            String nosso_numero,
            String vencimento,
            Double valor,
            Double mora,
            Double multa,
            Integer protesto,
            String parcela,
            String inf_add,
            String carne,
            String com_registro,
            String nome_arquivo,
            String divida_id,
            Integer negativar,
            Integer dias_negativar) {

        // Stays 0 unless the insert's RETURNING clause yields a row, and callers get this value on
        // every failure path.
        Integer id = 0;

        try {

            SimpleDateFormat df = new SimpleDateFormat("dd.MM.yyyy");

            try (Connection conn = Class_Conexao.GetConnection()) {

                try (PreparedStatement Pstmt = conn.prepareStatement("insert into BOLETOS (BOLETO_CONTA_ID, BOLETO_CLIENTE_ID,"
                        + " BOLETO_FORNECEDOR_ID, BOLETO_NOSSO_NUMERO, BOLETO_VENCIMENTO, BOLETO_VALOR, BOLETO_MORA, BOLETO_MULTA,"
                        + " BOLETO_DIAS_PROTESTO, BOLETO_PARCELA, BOLETO_INF_ADD, BOLETO_CARNE, BOLETO_REGISTRO, BOLETO_NOME_ARQUIVO,"
                        + " BOLETO_NEGATIVAR, BOLETO_DIAS_NEG) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?) returning BOLETO_ID")) {
                    Pstmt.setInt(1, conta_id);
                    // A null client or supplier is stored as SQL NULL, so a boleto can be saved
                    // with only one of the two set.
                    if (cliente_id != null) {
                        Pstmt.setInt(2, cliente_id);
                    } else {
                        Pstmt.setNull(2, Types.INTEGER);
                    }
                    if (fornecedor_id != null) {
                        Pstmt.setInt(3, fornecedor_id);
                    } else {
                        Pstmt.setNull(3, Types.INTEGER);
                    }
                    Pstmt.setString(4, nosso_numero);
                    // vencimento must give day, month and year separated by dots; any other form
                    // throws ParseException, which ends the method before the receivable link is
                    // written.
                    Pstmt.setDate(5, new Date(df.parse(vencimento).getTime()));
                    Pstmt.setDouble(6, valor);
                    Pstmt.setDouble(7, mora);
                    Pstmt.setDouble(8, multa);
                    Pstmt.setInt(9, protesto);
                    Pstmt.setString(10, parcela);
                    Pstmt.setString(11, inf_add);
                    Pstmt.setString(12, carne);
                    Pstmt.setString(13, com_registro);
                    Pstmt.setString(14, nome_arquivo);
                    Pstmt.setInt(15, negativar);
                    Pstmt.setInt(16, dias_negativar);
                    // Because of RETURNING, the insert runs as a query and the generated key
                    // arrives as the first column of a one-row result.
                    ResultSet rs = Pstmt.executeQuery();
                    if (rs.next()) {
                        id = rs.getInt(1);
                    }
                }
            }

            // The receivable link is written only for a non-blank divida_id, on a second
            // connection opened after the insert's connection has closed.
            if ((divida_id != null) && (!divida_id.trim().isEmpty())) {
                try (Connection conn = Class_Conexao.GetConnection()) {
                    try (PreparedStatement Pstmt = conn.prepareStatement(""
                            + "update CONTAS_RECEBER SET CONTA_REC_BOLETO_ID=? where CONTA_REC_ID=?")) {
                        Pstmt.setInt(1, id);
                        // divida_id is bound as a string against CONTA_REC_ID, leaving any type
                        // conversion to the database.
                        Pstmt.setString(2, divida_id);
                        Pstmt.executeUpdate();
                    }
                }
            }

        } catch (SQLException | ParseException e) {
            // SQL and parse errors are not rethrown: they are printed, logged under the BOLETOS
            // module and shown to the user, and the method still returns id.
            e.printStackTrace();
            Class_Save_Erros.Save_Erros("BOLETOS", "CLASS_SAVE_BOLETOS", e.toString());
            IbrOptionpane.Show(null, e.toString());
        }
        return id;
    }

    /**
     * Unlinks every receivable that points at the boleto id, then deletes the boleto. Returns true
     * once the delete statement runs, even if no row matched; any exception yields false after
     * logging and a dialog.
     */
    public static boolean Remover_Boleto(String id) {

        boolean info = false;

        try {
            // Clearing CONTA_REC_BOLETO_ID first means no receivable row is left referring to a
            // boleto that is about to be removed.
            try (Connection conn = Class_Conexao.GetConnection()) {
                try (PreparedStatement Pstmt = conn.prepareStatement("update CONTAS_RECEBER set CONTA_REC_BOLETO_ID=? where CONTA_REC_BOLETO_ID=?")) {
                    Pstmt.setNull(1, Types.INTEGER);
                    Pstmt.setString(2, id);
                    Pstmt.executeUpdate();
                }
            }

            try (Connection conn = Class_Conexao.GetConnection()) {
                try (PreparedStatement Pstmt = conn.prepareStatement("delete from BOLETOS where BOLETO_ID=?")) {
                    Pstmt.setString(1, id);
                    Pstmt.executeUpdate();
                    info = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Class_Save_Erros.Save_Erros("BOLETOS", "CLASS_SAVE_BOLETOS", e.toString());
            IbrOptionpane.Show(null, e.toString());
        }
        return info;
    }
}
