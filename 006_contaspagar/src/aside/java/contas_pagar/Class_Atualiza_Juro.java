/*
 * Recalculates the accrued interest on the payable accounts of one client or one supplier at the
 * current stock location, in a single SQL update. The update touches only accounts with a positive
 * value whose days since the interest date have reached the configured grace days. Errors are
 * shown in a dialog instead of being thrown.
 */
package contas_pagar;

import banco_de_dados.Class_Conexao;

import java.sql.Connection;
import java.sql.PreparedStatement;

import javax.swing.JOptionPane;

import variaveis.Class_Variaveis_Contas_Pagar;

public class Class_Atualiza_Juro {
    
    /**
     * The tipo "C" selects accounts by client id and "F" by supplier id; any other tipo leaves sql
     * null and nothing runs.
     */
    protected static boolean Update_Valor_Juro(String tipo, String id){
        boolean info = false;
        try {
            try ( // SQL Update juro da conta se atendido condições de dias de vencimento
                    Connection conn = Class_Conexao.GetConnection()) {
                String sql = null;
                switch (tipo) {
                    case "C":
                        // The daily interest is value times percent over 100, divided by 30, times
                        // the days elapsed, truncated (not rounded) to two decimals: a value of
                        // 300 at 3 percent after 10 days gives 300*3/100/30 = 0.30 a day, so 3.00.
                        sql =
                        "update CONTAS_PAGAR "+
                        "set CONTA_PAG_VALOR_JURO = TRUNC(replace(((((CONTA_PAG_VALOR * CONTA_PAG_PERC_JURO) / 100) / 30) * datediff(day, CONTA_PAG_DATA_JURO, current_date)),',','.'), 2) "+
                        "where CONTA_PAG_CLIENTE_ID=? and CONTA_PAG_LOC_EST=? and "+
                        "datediff(day, CONTA_PAG_DATA_JURO, current_date) >=  CONTA_PAG_DIAS_JURO and CONTA_PAG_VALOR > 0.00";  break;
                    case "F":
                        sql =
                        "update CONTAS_PAGAR "+
                        "set CONTA_PAG_VALOR_JURO = TRUNC(replace(((((CONTA_PAG_VALOR * CONTA_PAG_PERC_JURO) / 100) / 30) * datediff(day, CONTA_PAG_DATA_JURO, current_date)),',','.'), 2) "+
                        "where CONTA_PAG_FORNEC_ID=? and CONTA_PAG_LOC_EST=? and "+
                        "datediff(day, CONTA_PAG_DATA_JURO, current_date) >=  CONTA_PAG_DIAS_JURO and CONTA_PAG_VALOR > 0.00";  break;
                }
                // Tipo desconhecido: nada a executar
                if (sql != null) {
                    try (PreparedStatement Pstmt = conn.prepareStatement(sql)) {
                        Pstmt.setString(1, id);
                        // The second parameter limits the update to the location held in the
                        // shared contas-pagar variables, so it must be set before this is called.
                        Pstmt.setString(2, Class_Variaveis_Contas_Pagar.FINANCEIRO_LOCAL_ESTOQUE);
                        Pstmt.execute();
                    }
                }
            }
        } catch (Exception e) {
            // Any failure, including a connection failure, is only shown to the user; the method
            // still returns normally.
            JOptionPane.showMessageDialog(null, e.toString());
        }
        return info;
    }
}
