/*
 * Deletes the financial entries tied to a cancelled NFe. Remove_Financeiro reads the note's
 * operation type, sending type 0 to the payables delete and type 1 to the receivables delete. Both
 * helpers use the static connection that Remove_Financeiro opens, so they work only while it holds
 * that connection open.
 */
package nfe;

import analise_dados.Class_Save_Erros;

import banco_de_dados.Class_Conexao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import personalizados.IbrOptionpane;

public class Class_NFe_Remove_Financeiro_Cancelamento {

    private static Connection conn;
    
    /**
     * Returns true when no NFE_DADOS row matches, since nothing needs removing. Returns false for
     * any type other than 0 or 1, or when the lookup throws; in that case the error is also logged
     * and shown.
     */
    protected static boolean Remove_Financeiro(Integer nfe_id) {
        boolean info = false;
        try {
            conn = Class_Conexao.GetConnection();
            try (PreparedStatement Pstmt = conn.prepareStatement("select NFE_DADOS_TP_OPERACAO from NFE_DADOS where NFE_DADOS_ID='" + nfe_id + "'")) {
                try (ResultSet rs = Pstmt.executeQuery()) {
                    if (rs.next()) {
                        if (rs.getInt(1) == 0) {
                            info = Remove_Contas_Pagar(nfe_id);
                        } else if (rs.getInt(1) == 1) {
                            info = Remove_Contas_Receber(nfe_id);
                        }
                    } else {
                        info = true;
                    }
                }
            }
            // Closed only after the helper has run, because the helper reuses this connection.
            conn.close();
        } catch (Exception e) {
            Class_Save_Erros.Save_Erros("NFE", "CLASS_NFE_REMOVE_FINANCEIRO_CANCELAMENTO", e.toString());
            IbrOptionpane.Show(null, "Remove_Financeiro error : " + e.toString());
        }
        return info;
    }

    /**
     * Deleting zero rows still counts as success; errors are logged without a dialog and return
     * false.
     */
    private static boolean Remove_Contas_Pagar(Integer nfe_id) {
        boolean info = true;
        try {
            try (PreparedStatement Pstmt = conn.prepareStatement("delete from CONTAS_PAGAR where CONTA_PAG_NFE='" + nfe_id + "'")) {
                Pstmt.executeUpdate();
            }
        } catch (Exception e) {
            Class_Save_Erros.Save_Erros("NFE", "CLASS_NFE_REMOVE_FINANCEIRO_CANCELAMENTO", e.toString());
            info = false;
        }
        return info;
    }

    /**
     * Same rules as Remove_Contas_Pagar, applied to the receivables table.
     */
    private static boolean Remove_Contas_Receber(Integer nfe_id) {
        boolean info = true;
        try {
            try (PreparedStatement Pstmt = conn.prepareStatement("delete from CONTAS_RECEBER where CONTA_REC_NFE='" + nfe_id + "'")) {
                Pstmt.executeUpdate();
            }
        } catch (Exception e) {
            Class_Save_Erros.Save_Erros("NFE", "CLASS_NFE_REMOVE_FINANCEIRO_CANCELAMENTO", e.toString());
            info = false;
        }
        return info;
    }
}
