/*
 * Builds and shows a chart-of-accounts statement report for a date range. Jasper picks one of two
 * compiled reports: with a posting code it uses the code-prefix report and Saldo_Anterior_Raiz,
 * otherwise the ledger-account report and Saldo_Anterior. Each balance helper opens its own
 * connection and sums the entries dated before the start date. The result is passed in as the
 * Saldo_Anterior parameter before the report is filled and opened in a viewer.
 */
package zenrovio;

import analise_dados.Class_Save_Erros;

import banco_de_dados.Class_Conexao;

import java.io.File;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.view.JasperViewer;

import personalizados.IbrOptionpane;

import variaveis.Class_Variaveis_Relatorios;

public class Class_Relatorio_Plano_Contas_Extrato {
    /**
     * codigo_lcto must not be null, since it is trimmed. A blank value means no posting code was
     * chosen, and conta_razao then drives the opening balance.
     */
    public static void Jasper(Date data_inicial, Date data_final, Integer conta_razao, String codigo_lcto) {
        try (Connection conn = Class_Conexao.GetConnection()) {
            File logoFile = new File("Logo/Logo.png");
            Map map = new HashMap();
            map.put("Logo", logoFile.getAbsolutePath());
            map.put("Data_Inicial", data_inicial);
            map.put("Data_Final", data_final);
            map.put("Conta_Razao", conta_razao);
            String jasper;
            if (!codigo_lcto.trim().isEmpty()) {
                // A non-blank value is read as a code followed by " -" and a description. So "1.02
                // - Cash" yields Codigo_Lcto "1.02", while Codigo_Desc keeps the whole trimmed
                // text.
                int indexOf = codigo_lcto.indexOf(" -");
                map.put("Codigo_Desc", codigo_lcto.trim());
                map.put("Codigo_Lcto", codigo_lcto.substring(0, indexOf));
                map.put("Saldo_Anterior", Saldo_Anterior_Raiz(data_inicial, codigo_lcto.substring(0, indexOf)));
                jasper = Class_Variaveis_Relatorios.FB_RELATORIOS + "/Plano de Contas/Jasper_Extrato_Raiz.jasper";
            } else {
                map.put("Saldo_Anterior", Saldo_Anterior(data_inicial, String.valueOf(conta_razao)));
                jasper = Class_Variaveis_Relatorios.FB_RELATORIOS + "/Plano de Contas/Jasper_Extrato.jasper";
            }
            // The report is filled from its own connection, separate from the ones opened for the
            // opening balance. Only JRException and SQLException are caught, so other failures
            // reach the caller.
            JasperPrint rel = JasperFillManager.fillReport(jasper, map, conn);
            JasperViewer jrviewer = new JasperViewer(rel, false);
            jrviewer.setVisible(true);
            jrviewer.toFront();
        } catch (JRException | SQLException e) {
            Class_Save_Erros.Save_Erros("RELATORIOS", "CLASS_RELATORIO_PLANO_CONTAS_EXTRATO", e.toString());
            IbrOptionpane.Show(null, "Jasper error : " + e.toString());
        }
    }

    /**
     * Opening balance of a ledger account. Entries typed E add, S subtract and any other type is
     * skipped, so E 100 and S 30 give 70. On any exception the error is logged and shown, and the
     * sum gathered so far is returned.
     */
    private static Double Saldo_Anterior(Date data, String conta_razao) {
        Double saldo = 0.0;
        try {
            // The date goes into the SQL as dd.MM.yyyy text, and the strict < leaves out entries
            // on the start date itself.
            SimpleDateFormat df = new SimpleDateFormat("dd.MM.yyyy");
            try (Connection conn = Class_Conexao.GetConnection()) {
                // The parent code is cut just after the first place the account number appears and
                // compared with that number. For account 3, parent 3.01 gives 3 and matches, while
                // parent 1.3 gives 1.3 and does not.
                try (PreparedStatement Pstmt = conn.prepareStatement("select PLANO_C_LANC_VALOR, PLANO_C_LANC_TIPO from PLANO_CONTAS_LANCAMENTOS inner join PLANO_CONTAS_CODIGOS on PLANO_C_LANC_ID_LCTO = PLANO_C_COD_ID where substring(PLANO_C_COD_PAI from 1 for position(" + conta_razao + ", PLANO_C_COD_PAI) + " + (conta_razao.length() - 1) + ") = '" + conta_razao + "' and PLANO_C_LANC_DATA < '" + df.format(data) + "'")) {
                    try (ResultSet rs = Pstmt.executeQuery()) {
                        while (rs.next()) {
                            // continue inside the switch moves on to the next row of the while
                            // loop.
                            switch (rs.getString("PLANO_C_LANC_TIPO")) {
                                case "E":
                                    saldo = saldo + rs.getDouble("PLANO_C_LANC_VALOR");
                                    continue;
                                case "S":
                                    saldo = saldo - rs.getDouble("PLANO_C_LANC_VALOR");
                                    continue;
                                default:
                                    continue;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            Class_Save_Erros.Save_Erros("RELATORIOS", "CLASS_RELATORIO_PLANO_CONTAS_EXTRATO", e.toString());
            IbrOptionpane.Show(null, "Saldo_Anterior error : " + e.toString());
        }
        return saldo;
    }

    /**
     * Uses the same E/S summing and error handling as Saldo_Anterior, but filters on the posting's
     * own code rather than its parent. Rows count when their code starts with codigo_lcto, so 1.02
     * takes in 1.02.003.
     */
    private static Double Saldo_Anterior_Raiz(Date data, String codigo_lcto) {
        Double saldo = 0.0;
        try {
            SimpleDateFormat df = new SimpleDateFormat("dd.MM.yyyy");
            try (Connection conn = Class_Conexao.GetConnection()) {
                // char_length of the bound code sets how many leading characters of each code are
                // compared. Both placeholders therefore receive the same value.
                try (PreparedStatement Pstmt = conn.prepareStatement("select PLANO_C_LANC_VALOR, PLANO_C_LANC_TIPO from PLANO_CONTAS_LANCAMENTOS inner join PLANO_CONTAS_CODIGOS on PLANO_C_LANC_ID_LCTO = PLANO_C_COD_ID where substring(PLANO_C_COD_CODIGO from 1 for char_length(CAST(? as VARCHAR(255)))) = ? and PLANO_C_LANC_DATA < '" + df.format(data) + "'")) {
                    Pstmt.setString(1, codigo_lcto);
                    Pstmt.setString(2, codigo_lcto);
                    try (ResultSet rs = Pstmt.executeQuery()) {
                        while (rs.next()) {
                            switch (rs.getString("PLANO_C_LANC_TIPO")) {
                                case "E":
                                    saldo = saldo + rs.getDouble("PLANO_C_LANC_VALOR");
                                    continue;
                                case "S":
                                    saldo = saldo - rs.getDouble("PLANO_C_LANC_VALOR");
                                    continue;
                                default:
                                    continue;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            Class_Save_Erros.Save_Erros("RELATORIOS", "CLASS_RELATORIO_PLANO_CONTAS_EXTRATO", e.toString());
            IbrOptionpane.Show(null, "Saldo_Anterior_Raiz error : " + e.toString());
        }
        return saldo;
    }
}
