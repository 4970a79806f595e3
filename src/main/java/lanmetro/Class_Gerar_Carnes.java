/*
 * Turns a list of receivable ids into a filled JasperReports booklet and opens it in a viewer
 * window. Imprimir_Carne calls Preencher. Preencher reads each instalment row with one reused
 * statement and keeps the caller's id order. It then asks Devedor for the debtor fields, adds the
 * logo path and fills the compiled report with a Class_Carne_Fields data source. Preencher and
 * Devedor let SQLException and JRException through; only Imprimir_Carne logs them through
 * Class_Save_Erros and shows the message.
 */
package lanmetro;

// Prints the carnê (payment booklet) of the chosen receivables: one slip per instalment with its
// number, due date, value and interest, filled from Class_Carne_Fields into
// "Contas Receber/Jasper_Carne.jasper" with the debtor's name, document and address.

import analise_dados.Class_Save_Erros;

import banco_de_dados.Class_Conexao;

import java.io.File;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.view.JasperViewer;

import personalizados.IbrOptionpane;

import variaveis.Class_Variaveis_Contas_Receber;

public class Class_Gerar_Carnes {

    public static void Imprimir_Carne(List<Integer> contas, Integer devedor_id, String tipo) {
        try {
            JasperPrint rel = Preencher(contas, devedor_id, tipo);
            // The false flag keeps the JVM running when the viewer window is closed.
            JasperViewer jrviewer = new JasperViewer(rel, false);
            jrviewer.setVisible(true);
            jrviewer.toFront();
        } catch (SQLException | JRException e) {
            Class_Save_Erros.Save_Erros("CONTAS A RECEBER", "CLASS_GERAR_CARNES", e.toString());
            IbrOptionpane.Show(null, "Jasper error : " + e.toString());
        }
    }

    /** The filled booklet, one row per receivable in the given order. */
    static JasperPrint Preencher(List<Integer> contas, Integer devedor_id, String tipo) throws SQLException, JRException {
        Vector<Class_Carne_Data_Set> linhas = new Vector<>();
        // One connection and one prepared statement serve every id; each pass rebinds the
        // parameter and closes its ResultSet before the next execution.
        try (Connection conn = Class_Conexao.GetConnection();
                PreparedStatement Pstmt = conn.prepareStatement("select CONTA_REC_ID, CONTA_REC_VENC, CONTA_REC_VALOR, CONTA_REC_VALOR_JURO from CONTAS_RECEBER where CONTA_REC_ID=?")) {
            for (Integer id : contas) {
                Pstmt.setInt(1, id);
                try (ResultSet rs = Pstmt.executeQuery()) {
                    // An id with no row is skipped silently: ids 10, 11 and 99 with no row for 99
                    // give two slips, and an empty list gives a report with no detail rows.
                    if (rs.next()) {
                        linhas.add(new Class_Carne_Data_Set(rs.getInt(1), rs.getDate(2), rs.getDouble(3), rs.getDouble(4)));
                    }
                }
            }
        }
        // Runs on its own connection after the first one is closed; with no matching debtor the
        // map is empty and the three DEVEDOR_* parameters are absent from the fill.
        Map<String, Object> map = Devedor(devedor_id, tipo);
        map.put("Logo", new File("Logo/Logo.png").getAbsolutePath());
        String arquivoJasper = Class_Variaveis_Contas_Receber.FB_RELATORIOS + "/Contas Receber/Jasper_Carne.jasper";
        return JasperFillManager.fillReport(arquivoJasper, map, new Class_Carne_Fields(linhas));
    }

    /** DEVEDOR_NOME, DEVEDOR_DOCUMENTO and DEVEDOR_ENDERECO of a client ("C") or supplier ("F"). */
    public static Map<String, Object> Devedor(Integer devedor_id, String tipo) throws SQLException {
        // Any tipo other than "F", null included, selects the CLIENTES table and the CLIENTE_
        // columns.
        String p = "F".equals(tipo) ? "FORNECEDOR" : "CLIENTE";
        String tabela = "F".equals(tipo) ? "FORNECEDORES" : "CLIENTES";
        Map<String, Object> map = new HashMap<>();
        try (Connection conn = Class_Conexao.GetConnection();
                PreparedStatement Pstmt = conn.prepareStatement("select " + p + "_NOME, " + p + "_DOCUMENTO, " + p + "_LOGRADOURO, " + p + "_NUMERO, "
                        + p + "_BAIRRO, CIDADE_NOME, CIDADE_UF from " + tabela + " left join CIDADES on " + p + "_CIDADE = CIDADE_ID where " + p + "_ID=?")) {
            Pstmt.setInt(1, devedor_id);
            try (ResultSet rs = Pstmt.executeQuery()) {
                if (rs.next()) {
                    map.put("DEVEDOR_NOME", rs.getString(1));
                    map.put("DEVEDOR_DOCUMENTO", rs.getString(2));
                    // Concatenating null columns gives the text "null", so a debtor without a
                    // city, kept by the left join, gets an address ending in "null / null".
                    map.put("DEVEDOR_ENDERECO", rs.getString(3) + ", " + rs.getString(4) + " - " + rs.getString(5) + " - " + rs.getString(6) + " / " + rs.getString(7));
                }
            }
        }
        return map;
    }
}
