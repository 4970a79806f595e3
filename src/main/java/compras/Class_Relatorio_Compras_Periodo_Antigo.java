/*
 * Builds the period purchase report. Dados runs one query over the purchases in a date range and
 * turns each row into a data-set object that carries the period text. Jasper_PDF fills the
 * compiled report with those rows plus the logo and date parameters, then exports the result as a
 * PDF into the given folder. Any failure in querying, filling or exporting is logged and shown
 * rather than thrown.
 */
package compras;

// Purchases of a period (COMPRAS ⋈ FORNECEDORES: id, access key, supplier, document date, invoice value) as
// Class_Data_Set_Compras_Periodo rows; Jasper_PDF writes them, through Class_Fields_Compras_Periodo and
// /Compras/Jasper_Compras_Periodo.jasper, as "Relatório de Compras.pdf" into the accountant's folder.

import analise_dados.Class_Save_Erros;

import banco_de_dados.Class_Conexao;

import java.io.File;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import net.sf.jasperreports.engine.JasperExportManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;

import personalizados.IbrOptionpane;

import variaveis.Class_Variaveis_Relatorios;

public class Class_Relatorio_Compras_Periodo_Antigo {

    /**
     * Path of the compiled report; it is appended to the report folder
     * Class_Variaveis_Relatorios.FB_RELATORIOS.
     */
    static final String JASPER = "/Compras/Jasper_Compras_Periodo.jasper";

    /** Purchases whose document date lies between inicio and fim (whole days); FILTRO tells the period. */
    static Vector<Class_Data_Set_Compras_Periodo> Dados(Date inicio, Date fim) throws Exception {
        // The bounds are formatted as dd/MM/yyyy into one period text, which is copied into every
        // row.
        SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
        String filtro = "Período: " + df.format(inicio) + " a " + df.format(fim);
        Vector<Class_Data_Set_Compras_Periodo> dados = new Vector<>();
        // The left join keeps purchases whose supplier row is missing, and their name arrives as
        // null. Rows are ordered by document date, with the purchase id breaking ties.
        try (Connection conn = Class_Conexao.GetConnection(); PreparedStatement Pstmt = conn.prepareStatement(
                "select C.COMPRA_ID, C.COMPRA_CHAVE_ACESSO, F.FORNECEDOR_NOME, C.COMPRA_DATA_DOC, C.COMPRA_VALOR_NOTA from COMPRAS C "
                + "left join FORNECEDORES F on F.FORNECEDOR_ID = C.COMPRA_FORNECEDOR where cast(C.COMPRA_DATA_DOC as date) between ? and ? "
                + "order by C.COMPRA_DATA_DOC, C.COMPRA_ID")) {
            Pstmt.setDate(1, new java.sql.Date(inicio.getTime()));
            Pstmt.setDate(2, new java.sql.Date(fim.getTime()));
            try (ResultSet rs = Pstmt.executeQuery()) {
                while (rs.next()) {
                    // A purchase without a supplier gets an empty name instead of null.
                    dados.add(new Class_Data_Set_Compras_Periodo(rs.getInt(1), rs.getString(2), rs.getString(3) == null ? "" : rs.getString(3),
                            rs.getTimestamp(4), rs.getDouble(5), filtro));
                }
            }
        }
        return dados;
    }

    /**
     * Returns normally whether or not the PDF was written; errors go to Class_Save_Erros and a
     * message box.
     */
    public static void Jasper_PDF(Date inicio, Date fim, String pasta) {
        try {
            Map<String, Object> map = new HashMap<>();
            // The logo path is resolved against the working directory at run time.
            map.put("Logo", new File("Logo/Logo.png").getAbsolutePath());
            map.put("Data_Inicial", inicio);
            map.put("Data_Final", fim);
            JasperPrint jasperPrint = JasperFillManager.fillReport(Class_Variaveis_Relatorios.FB_RELATORIOS + JASPER, map,
                    new Class_Fields_Compras_Periodo(Dados(inicio, fim)));
            // The file name is fixed, so an earlier report in the same folder is overwritten.
            JasperExportManager.exportReportToPdfFile(jasperPrint, pasta + "/Relatório de Compras.pdf");
        } catch (Exception ex) {
            Class_Save_Erros.Save_Erros("RELATORIOS", "CLASS_RELATORIO_COMPRAS_PERIODO_ANTIGO", ex.toString());
            IbrOptionpane.Show(null, "Jasper_PDF error : " + ex.toString());
        }
    }
}
