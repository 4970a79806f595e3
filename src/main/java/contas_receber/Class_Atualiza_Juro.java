/*
 * Recomputes the accrued interest stored on receivable rows for one client or supplier by running
 * a database execute block that walks CONTAS_RECEBER and updates CONTA_REC_VALOR_JURO. The method
 * opens a connection, picks the filter column from the type code and binds the id. Any failure is
 * recorded through the error log and shown in a dialog rather than thrown.
 */
package contas_receber;

import analise_dados.Class_Save_Erros;

import banco_de_dados.Class_Conexao;

import java.sql.Connection;
import java.sql.PreparedStatement;

import personalizados.IbrOptionpane;

public class Class_Atualiza_Juro {

    protected static boolean Update_Valor_Juro(String tipo, String id) {

        boolean info = false;

        try (Connection conn = Class_Conexao.GetConnection()) {

            // A tipo other than "C" or "F" updates nothing, and a null tipo throws, which the
            // catch below handles.
            switch (tipo) {

                case "C":

                    // Interest is value times percent over 100, divided by 30, times the days
                    // since CONTA_REC_DATA_JURO, truncated to two decimals; for example 300.00 at
                    // 3% for 10 days gives 3.00. A row changes only once CONTA_REC_DIAS_JURO days
                    // have passed and its value is positive.
                    try (PreparedStatement Pstmt = conn.prepareStatement(
                            "execute block (param_id Integer = ?) as declare variable id Integer;begin for select CONTA_REC_ID from CONTAS_RECEBER into :id do "
                            + "update CONTAS_RECEBER set CONTA_REC_VALOR_JURO = TRUNC(replace(((((CONTA_REC_VALOR * CONTA_REC_PERC_JURO) / 100) / 30) * datediff(day, CONTA_REC_DATA_JURO, current_date)),',','.'), 2) where CONTA_REC_ID = :id and CONTA_REC_CLIENTE_ID=:param_id and datediff(day, CONTA_REC_DATA_JURO, current_date) >=  CONTA_REC_DIAS_JURO and CONTA_REC_VALOR > 0.00;"
                            + "end;")) {

                        Pstmt.setString(1, id);
                        Pstmt.execute();

                    }
                    break;

                // Same calculation, but rows are matched on the supplier id column instead of the
                // client id.
                case "F":

                    try (PreparedStatement Pstmt = conn.prepareStatement(
                            "execute block (param_id Integer = ?) as declare variable id Integer;begin for select CONTA_REC_ID from CONTAS_RECEBER into :id do "
                            + "update CONTAS_RECEBER set CONTA_REC_VALOR_JURO = TRUNC(replace(((((CONTA_REC_VALOR * CONTA_REC_PERC_JURO) / 100) / 30) * datediff(day, CONTA_REC_DATA_JURO, current_date)),',','.'), 2) where CONTA_REC_ID = :id and CONTA_REC_FORNEC_ID=:param_id and datediff(day, CONTA_REC_DATA_JURO, current_date) >=  CONTA_REC_DIAS_JURO and CONTA_REC_VALOR > 0.00;"
                            + "end;")) {

                        Pstmt.setString(1, id);
                        Pstmt.execute();

                    }
                    break;
            }

        } catch (Exception e) {

            Class_Save_Erros.Save_Erros(
                    "RELATORIOS",
                    "CLASS_ATUALIZA_JURO",
                    e.toString()
            );

            IbrOptionpane.Show(
                    null,
                    "Update_Valor_Juro error : " + e.toString()
            );

        }

        return info;
    }
}
