/*
 * Dados runs one grouped query over authorised sale lines and turns each row into a
 * Class_Relatorio_Produtos_Mais_Vendidos_Data_Set, working out the unit price, total cost and
 * margin in Java. Jasper builds the parameter map and passes those beans to
 * Class_Painel_Relatorio.Jasper. The client filter is a SQL parameter. The supplier filter is
 * applied row by row after the query, on the supplier id taken from the product's first purchase.
 * Each method opens its own connection, and a failure in Jasper is logged through Class_Save_Erros
 * and shown to the user.
 */
package estoque;

// "Produtos Mais Vendidos" as a Jasper report: the data of Class_Relatorio_Produtos_Mais_Vendidos_csv
// (authorised sales in the period, per product: quantity, sales value, cost at the current cost, margin,
// supplier of its first purchase), for one client or one supplier or all, best sellers first, shown from
// /Estoque/Jasper_Produtos_Mais_Vendidos.jasper.

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import banco_de_dados.Class_Conexao;

import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

import relatorios.Class_Painel_Relatorio;

public class Class_Relatorio_Produtos_Mais_Vendidos {

    /** Lines of the report; a cliente_id other than 0 selects that client's purchases, else fornecedor_id (0 = all). */
    static List<Class_Relatorio_Produtos_Mais_Vendidos_Data_Set> Dados(Date data_inicial, Date data_final, Integer fornecedor_id, Integer cliente_id) throws Exception {
        // Correlated subquery giving "id;name" of the supplier on the product's purchase with the
        // lowest COMPRA_ID. It is null when the product was never bought, and the loop turns that
        // into an empty id and name.
        String fornecedor = "(select first 1 FORNECEDOR_ID||';'||FORNECEDOR_NOME from COMPRAS_PRODUTOS inner join COMPRAS on COMPRAS_PRODUTOS.COMPRA_ID = COMPRAS.COMPRA_ID "
                + "inner join FORNECEDORES on FORNECEDORES.FORNECEDOR_ID = COMPRAS.COMPRA_FORNECEDOR where COMPRA_ID_PRODUTO = PRODUTO_ID order by COMPRAS.COMPRA_ID)";
        // A null or 0 client means no client filter, and only then does the supplier filter in the
        // loop apply.
        boolean por_cliente = cliente_id != null && cliente_id != 0;
        List<Class_Relatorio_Produtos_Mais_Vendidos_Data_Set> dados = new ArrayList<>();
        // Casting VENDA_DATA to DATE makes both ends of the range cover whole days, so a sale late
        // on the final date still counts. "order by 5" sorts by the summed quantity, best sellers
        // first.
        try (Connection conn = Class_Conexao.GetConnection(); PreparedStatement Pstmt = conn.prepareStatement("select PRODUTO_ID, PRODUTO_BARRAS, PRODUTO_DESCRICAO, "
                + fornecedor + ", sum(VENDA_PROD_QNT), sum(VENDA_PROD_SUB_TOTAL), PRODUTO_CUSTO_ATUAL from VENDAS_PRODUTOS "
                + "inner join VENDAS on VENDAS_PRODUTOS.VENDA_ID = VENDAS.VENDA_ID inner join PRODUTOS on VENDAS_PRODUTOS.VENDA_PRODUTO_ID = PRODUTOS.PRODUTO_ID "
                + "where cast(VENDA_DATA as DATE) between ? and ? and VENDA_SITUACAO='AUT'" + (por_cliente ? " and VENDA_CLIENTE_ID=?" : "")
                + " group by PRODUTO_ID, PRODUTO_BARRAS, PRODUTO_DESCRICAO, PRODUTO_CUSTO_ATUAL order by 5 desc")) {
            Pstmt.setDate(1, new java.sql.Date(data_inicial.getTime()));
            Pstmt.setDate(2, new java.sql.Date(data_final.getTime()));
            // The third placeholder exists only when the client clause was appended, so it must be
            // bound under the same condition.
            if (por_cliente) {
                Pstmt.setInt(3, cliente_id);
            }
            try (ResultSet rs = Pstmt.executeQuery()) {
                while (rs.next()) {
                    String forn = rs.getString(4);
                    String forn_id = forn == null ? "" : forn.substring(0, forn.indexOf(';'));
                    // Supplier filter in Java: a row whose first-purchase supplier differs from
                    // fornecedor_id is skipped, and so is a never-bought product, since its id is
                    // "". This test is ignored when filtering by client.
                    if (!por_cliente && fornecedor_id != null && fornecedor_id != 0 && !forn_id.equals(String.valueOf(fornecedor_id))) {
                        continue;
                    }
                    double qnt = rs.getDouble(5);
                    double valor = rs.getDouble(6);
                    double custo = rs.getDouble(7);
                    // Average sale price per unit; a zero quantity yields 0 instead of a division
                    // by zero.
                    double unitario = qnt != 0 ? valor / qnt : 0;
                    // Margin is a fraction over the current cost, and 0 unless the unit price
                    // exceeds a positive cost. For example, 150.00 for 10 units at cost 10.00
                    // gives unit 15.00 and margin 15 / 10 - 1 = 0.5.
                    double margem = unitario > 0 && custo > 0 && unitario > custo ? unitario / custo - 1 : 0.0;
                    // The cost column gets the total cost of the quantity sold, current unit cost
                    // times quantity (10.00 * 10 = 100.00 in the example above), not the unit
                    // cost.
                    dados.add(new Class_Relatorio_Produtos_Mais_Vendidos_Data_Set(rs.getInt(1), rs.getString(2), rs.getString(3), forn_id,
                            forn == null ? "" : forn.substring(forn.indexOf(';') + 1), qnt, valor, custo * qnt, margem));
                }
            }
        }
        return dados;
    }

    public static void Jasper(Date data_inicial, Date data_final, Integer fornecedor_id, String fornecedor_nome, Integer cliente_id, String cliente_nome) {
        Map<String, Object> map = new HashMap<>();
        map.put("Data_Inicial", data_inicial);
        map.put("Data_Final", data_final);
        // Caption of the active filter: the client takes precedence over the supplier, the same
        // precedence Dados uses. It is empty when neither is set.
        map.put("Filtro", cliente_id != null && cliente_id != 0 ? "Cliente: " + cliente_nome
                : (fornecedor_id != null && fornecedor_id != 0 ? "Fornecedor: " + fornecedor_nome : ""));
        try {
            Class_Painel_Relatorio.Jasper("/Estoque/Jasper_Produtos_Mais_Vendidos.jasper", map,
                    new JRBeanCollectionDataSource(Dados(data_inicial, data_final, fornecedor_id, cliente_id)), "CLASS_RELATORIO_PRODUTOS_MAIS_VENDIDOS");
        } catch (Exception e) {
            // Errors are logged under RELATORIOS and shown in a dialog, not rethrown, so the
            // caller gets no failure signal.
            analise_dados.Class_Save_Erros.Save_Erros("RELATORIOS", "CLASS_RELATORIO_PRODUTOS_MAIS_VENDIDOS", e.toString());
            personalizados.IbrOptionpane.Show(null, "Jasper error : " + e.toString());
        }
    }
}
