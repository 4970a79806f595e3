/*
 * Lists each client with the sum of their authorised sales (VENDA_SITUACAO 'AUT') dated within the
 * chosen period, largest total first, and shows the list in a Jasper viewer. Gerar reads the two
 * base-class date choosers and runs one grouped query. It copies each row into a data-set object,
 * then fills the compiled report with those rows plus the logo path and both dates as parameters.
 */
package vendas;

import banco_de_dados.Class_Conexao;
import java.io.File;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;
import javax.swing.JOptionPane;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.view.JasperViewer;
import variaveis.Class_Variaveis_Relatorios;

/**
 * Clients ranked by the total of their authorised sales in a period, into /Vendas/Jasper_Clientes_Mais_Compraram.jasper.
 */
public class Painel_Clientes_Mais_Compraram extends Painel_Relatorio_Vendas_Base {

    public Painel_Clientes_Mais_Compraram() {
        super("Clientes que mais Compraram", true);
    }

    @Override
    protected void Gerar() {
        Vector<Class_Relatorio_Clientes_Mais_Compraram_Data_Set> dados = new Vector<>();
        // Casting VENDA_DATA to DATE drops any time part, so a sale late on the final day still
        // falls inside the inclusive between. The clause order by 4 sorts on the summed TOTAL
        // column.
        try (Connection conn = Class_Conexao.GetConnection();
                PreparedStatement Pstmt = conn.prepareStatement("select CLIENTE_ID, CLIENTE_NOME, CLIENTE_DOCUMENTO, sum(VENDA_VALOR) as TOTAL from VENDAS inner join CLIENTES on VENDAS.VENDA_CLIENTE_ID = CLIENTES.CLIENTE_ID "
                        + "where cast(VENDA_DATA as DATE) between ? and ? and VENDA_SITUACAO='AUT' group by CLIENTE_ID, CLIENTE_NOME, CLIENTE_DOCUMENTO order by 4 desc")) {
            // getDate is not null here because the base-class button checks both dates before it
            // calls Gerar when the period is enabled.
            Pstmt.setDate(1, new java.sql.Date(txt_data_inicial.getDate().getTime()));
            Pstmt.setDate(2, new java.sql.Date(txt_data_final.getDate().getTime()));
            try (ResultSet rs = Pstmt.executeQuery()) {
                while (rs.next()) {
                    dados.add(new Class_Relatorio_Clientes_Mais_Compraram_Data_Set(rs.getInt(1), rs.getString(2).trim(), rs.getString(3).trim(), rs.getDouble(4)));
                }
            }
            Map<String, Object> map = new HashMap<>();
            map.put("Logo", new File("Logo/Logo.png").getAbsolutePath());
            map.put("Data_Inicial", txt_data_inicial.getDate());
            map.put("Data_Final", txt_data_final.getDate());
            JasperPrint rel = JasperFillManager.fillReport(Class_Variaveis_Relatorios.FB_RELATORIOS + "/Vendas/Jasper_Clientes_Mais_Compraram.jasper", map, new Class_Relatorio_Clientes_Mais_Compraram_Fields(dados));
            // The false flag stops the whole application from exiting when the viewer is closed.
            JasperViewer jrviewer = new JasperViewer(rel, false);
            jrviewer.setVisible(true);
            jrviewer.toFront();
        } catch (Exception e) {
            // Any failure, from the connection to the report fill, shows the exception text in a
            // dialog, and no viewer opens.
            JOptionPane.showMessageDialog(null, e.toString());
        }
    }
}
