/*
 * Lists each product of one product group sold in the period, with its summed quantity and value,
 * ordered by description, and shows the list in a Jasper viewer. The group is picked through the
 * search field and is required. Only authorised sales and authorised sale items count.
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
import javax.swing.JTextField;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.view.JasperViewer;
import variaveis.Class_Variaveis_Relatorios;

/**
 * Quantity and value sold per product of a product group in a period, into /Vendas/Jasper_Vendas_Grupo_Periodo.jasper.
 */
public class Painel_Vendas_Grupo_Periodo extends Painel_Relatorio_Vendas_Base {

    private final JTextField[] grupo;

    public Painel_Vendas_Grupo_Periodo() {
        super("Vendas por Grupo", true);
        // The lambda ignores the typed text and always returns the same SQL. Its single '?' makes
        // the search frame bind the text as a pattern, and selecting the id before the description
        // fills the id and name fields.
        grupo = Campo_Busca("Grupo:", "Buscar Grupo", filtro -> "select PRODUTO_GRUPO_ID, PRODUTO_GRUPO_DESCR from PRODUTOS_GRUPOS where upper(PRODUTO_GRUPO_DESCR) like ? order by PRODUTO_GRUPO_DESCR", "ID", "Grupo");
    }

    @Override
    protected void Gerar() {
        // An id of 0 means no group was picked, so the query does not run.
        if (Id(grupo[0]) == 0) {
            JOptionPane.showMessageDialog(null, "Selecione o grupo!");
            return;
        }
        Vector<Class_Relatorio_Vendas_Grupo_Periodo_Data_Set> dados = new Vector<>();
        try (Connection conn = Class_Conexao.GetConnection();
                PreparedStatement Pstmt = conn.prepareStatement("select sum(VENDA_PROD_QNT), sum(VENDA_PROD_SUB_TOTAL), PRODUTO_ID, PRODUTO_CODIGO, PRODUTO_DESCRICAO "
                        + "from VENDAS_PRODUTOS inner join VENDAS on VENDAS_PRODUTOS.VENDA_ID = VENDAS.VENDA_ID inner join PRODUTOS on VENDAS_PRODUTOS.VENDA_PRODUTO_ID = PRODUTOS.PRODUTO_ID "
                        + "where cast(VENDA_DATA as DATE) between ? and ? and VENDA_SITUACAO='AUT' and VENDA_PROD_STATUS='AUT' and PRODUTO_GRUPO=? "
                        + "group by PRODUTO_ID, PRODUTO_CODIGO, PRODUTO_DESCRICAO order by PRODUTO_DESCRICAO")) {
            Pstmt.setDate(1, new java.sql.Date(txt_data_inicial.getDate().getTime()));
            Pstmt.setDate(2, new java.sql.Date(txt_data_final.getDate().getTime()));
            // The third parameter keeps only products whose PRODUTO_GRUPO equals the picked id.
            Pstmt.setInt(3, Id(grupo[0]));
            try (ResultSet rs = Pstmt.executeQuery()) {
                while (rs.next()) {
                    // The arguments follow the select list: quantity, value, id, code,
                    // description.
                    dados.add(new Class_Relatorio_Vendas_Grupo_Periodo_Data_Set(rs.getDouble(1), rs.getDouble(2), rs.getInt(3), rs.getString(4), rs.getString(5)));
                }
            }
            Map<String, Object> map = new HashMap<>();
            map.put("Logo", new File("Logo/Logo.png").getAbsolutePath());
            map.put("Data_Inicial", txt_data_inicial.getDate());
            map.put("Data_Final", txt_data_final.getDate());
            // The report gets the rows through the fields adapter, plus the logo path and both
            // dates as parameters.
            JasperPrint rel = JasperFillManager.fillReport(Class_Variaveis_Relatorios.FB_RELATORIOS + "/Vendas/Jasper_Vendas_Grupo_Periodo.jasper", map, new Class_Relatorio_Vendas_Grupo_Periodo_Fields(dados));
            JasperViewer jrviewer = new JasperViewer(rel, false);
            jrviewer.setVisible(true);
            jrviewer.toFront();
        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, e.toString());
        }
    }
}
