/*
 * Imprimir_Duplicata calls Preencher and shows the result in a viewer that does not end the
 * application when closed. Any SQL or Jasper failure is logged under CONTAS A RECEBER and shown to
 * the user, and no viewer opens.
 */
package welbevel;

// Prints the duplicatas of the chosen receivables: one per instalment with its number, due date,
// value, interest and the value in words, filled from Class_Duplicata_Fields into
// "Contas Receber/Jasper_Duplicata.jasper" with the debtor's name, document and address.

import analise_dados.Class_Save_Erros;

import banco_de_dados.Class_Conexao;

import java.io.File;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import lanmetro.Class_Gerar_Carnes;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.view.JasperViewer;

import personalizados.IbrOptionpane;

import plugins.Class_Valor_Por_Extenso;

import variaveis.Class_Variaveis_Contas_Receber;

public class Class_Gerar_Duplicatas {

    public static void Imprimir_Duplicata(List<Integer> contas, Integer devedor_id, String tipo) {
        try {
            JasperPrint rel = Preencher(contas, devedor_id, tipo);
            JasperViewer jrviewer = new JasperViewer(rel, false);
            jrviewer.setVisible(true);
            jrviewer.toFront();
        } catch (SQLException | JRException e) {
            Class_Save_Erros.Save_Erros("CONTAS A RECEBER", "CLASS_GERAR_DUPLICATAS", e.toString());
            IbrOptionpane.Show(null, "Jasper error : " + e.toString());
        }
    }

    /** The filled duplicatas, one per receivable in the given order; the words give value plus interest. */
    static JasperPrint Preencher(List<Integer> contas, Integer devedor_id, String tipo) throws SQLException, JRException {
        // These rows are handed to Class_Duplicata_Fields as the report's data source.
        Vector<Class_Duplicata_Data_Set> linhas = new Vector<>();
        try (Connection conn = Class_Conexao.GetConnection();
                PreparedStatement Pstmt = conn.prepareStatement("select CONTA_REC_ID, CONTA_REC_VENC, CONTA_REC_VALOR, CONTA_REC_VALOR_JURO from CONTAS_RECEBER where CONTA_REC_ID=?")) {
            // Runs one query per id, reusing the prepared statement. An id with no row is skipped,
            // so there can be fewer duplicatas than ids.
            for (Integer id : contas) {
                Pstmt.setInt(1, id);
                try (ResultSet rs = Pstmt.executeQuery()) {
                    if (rs.next()) {
                        // Value 100.00 and interest 2.50 give 102.50, which is what the words
                        // spell out; value and interest still go in as separate fields.
                        double total = rs.getDouble(3) + rs.getDouble(4);
                        linhas.add(new Class_Duplicata_Data_Set(rs.getInt(1), rs.getDate(2), rs.getDouble(3), rs.getDouble(4), Class_Valor_Por_Extenso.Valor_Extenso(total)));
                    }
                }
            }
        }
        // The debtor's parameters come from Class_Gerar_Carnes.Devedor, and Logo is added to that
        // same map afterwards.
        Map<String, Object> map = Class_Gerar_Carnes.Devedor(devedor_id, tipo);
        map.put("Logo", new File("Logo/Logo.png").getAbsolutePath());
        String arquivoJasper = Class_Variaveis_Contas_Receber.FB_RELATORIOS + "/Contas Receber/Jasper_Duplicata.jasper";
        // The connection is already closed at this point; the report is filled from the rows held
        // in memory.
        return JasperFillManager.fillReport(arquivoJasper, map, new Class_Duplicata_Fields(linhas));
    }
}
