/*
 * Lists each product sold in the period with its PRODUTO_V_REAL value, summed sale value, quantity
 * and discount, its current cost minus PRODUTO_V_REAL, its unit and the supplier of its latest
 * purchase. The list is shown in a Jasper viewer. Only authorised sales and authorised sale items
 * count, and an optional supplier picked through the search field narrows the products.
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
 * Cost of the goods sold in a period, optionally of one supplier: per product the cost (PRODUTO_V_REAL), sale value, quantity and discount of authorised sales, into /Vendas/Jasper_Vendas_CMV.jasper.
 */
public class Painel_Vendas_CMV extends Painel_Relatorio_Vendas_Base {

    private final JTextField[] fornecedor;

    public Painel_Vendas_CMV() {
        super("CMV (Custo de Mercadoria Vendida)", true);
        fornecedor = Campo_Busca("Fornecedor:", "Buscar Fornecedor", Class_Relatorio_Vendas_Filtro_Fornecedores::Filtro_Fornecedores, "ID", "Fornecedor");
    }

    @Override
    protected void Gerar() {
        Vector<Class_Relatorio_Vendas_CMV_Data_Set> dados = new Vector<>();
        // The correlated subquery takes the supplier of the purchase with the highest COMPRA_ID
        // that contains the product, so the name shown can differ from the filtered supplier.
        // PRODUTO_CUSTO_ATUAL is in the group by because column 5 uses it.
        try (Connection conn = Class_Conexao.GetConnection();
                PreparedStatement Pstmt = conn.prepareStatement("select PRODUTO_ID, PRODUTO_DESCRICAO, PRODUTO_V_REAL, sum(VENDA_PROD_SUB_TOTAL), PRODUTO_CUSTO_ATUAL - PRODUTO_V_REAL, PRODUTO_UN_SIGLA, sum(VENDA_PROD_QNT), sum(VENDA_PROD_DESCONTO), "
                        + "(select first 1 FORNECEDOR_NOME from COMPRAS_PRODUTOS inner join COMPRAS on COMPRAS_PRODUTOS.COMPRA_ID = COMPRAS.COMPRA_ID inner join FORNECEDORES on FORNECEDORES.FORNECEDOR_ID = COMPRAS.COMPRA_FORNECEDOR where COMPRA_ID_PRODUTO = PRODUTO_ID order by COMPRAS.COMPRA_ID desc) "
                        + "from VENDAS_PRODUTOS inner join VENDAS on VENDAS_PRODUTOS.VENDA_ID = VENDAS.VENDA_ID inner join PRODUTOS on VENDAS_PRODUTOS.VENDA_PRODUTO_ID = PRODUTOS.PRODUTO_ID "
                        + "inner join PRODUTOS_UNIDADES on PRODUTOS.PRODUTO_UND = PRODUTOS_UNIDADES.PRODUTO_UN_ID "
                        + "where cast(VENDA_DATA as DATE) between ? and ? and VENDA_SITUACAO='AUT' and VENDA_PROD_STATUS='AUT' "
                        + "and (cast(? as INTEGER) = 0 or exists(select 1 from COMPRAS_PRODUTOS inner join COMPRAS on COMPRAS_PRODUTOS.COMPRA_ID = COMPRAS.COMPRA_ID where COMPRA_ID_PRODUTO = PRODUTO_ID and COMPRA_FORNECEDOR = ?)) "
                        + "group by PRODUTO_ID, PRODUTO_DESCRICAO, PRODUTO_V_REAL, PRODUTO_CUSTO_ATUAL, PRODUTO_UN_SIGLA order by PRODUTO_DESCRICAO")) {
            Pstmt.setDate(1, new java.sql.Date(txt_data_inicial.getDate().getTime()));
            Pstmt.setDate(2, new java.sql.Date(txt_data_final.getDate().getTime()));
            // The supplier id is bound twice. An id of 0 makes the first test true and keeps every
            // product, while an id of 5, for example, keeps only products that appear in some
            // purchase from supplier 5.
            Pstmt.setInt(3, Id(fornecedor[0]));
            Pstmt.setInt(4, Id(fornecedor[0]));
            try (ResultSet rs = Pstmt.executeQuery()) {
                while (rs.next()) {
                    // The arguments do not follow column order: the unit sign (column 6) is passed
                    // twice, the supplier name (column 9) comes before the discount sum (column
                    // 8), and the last argument is an empty string.
                    dados.add(new Class_Relatorio_Vendas_CMV_Data_Set(rs.getInt(1), rs.getString(2), rs.getDouble(3), rs.getDouble(4), rs.getDouble(5), rs.getString(6), rs.getString(6), rs.getDouble(7), rs.getString(9), rs.getDouble(8), ""));
                }
            }
            Map<String, Object> map = new HashMap<>();
            map.put("Logo", new File("Logo/Logo.png").getAbsolutePath());
            map.put("Data_Inicial", txt_data_inicial.getDate());
            map.put("Data_Final", txt_data_final.getDate());
            JasperPrint rel = JasperFillManager.fillReport(Class_Variaveis_Relatorios.FB_RELATORIOS + "/Vendas/Jasper_Vendas_CMV.jasper", map, new Class_Relatorio_Vendas_CMV_Fields(dados));
            JasperViewer jrviewer = new JasperViewer(rel, false);
            jrviewer.setVisible(true);
            jrviewer.toFront();
        } catch (Exception e) {
            // Any failure shows the exception text in a dialog, and no viewer opens.
            JOptionPane.showMessageDialog(null, e.toString());
        }
    }
}
