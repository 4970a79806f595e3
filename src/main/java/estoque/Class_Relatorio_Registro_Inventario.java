/*
 * Dados builds one query over PRODUTOS whose scalar subqueries sum purchases and authorised sales
 * inside and after the period. It then reconstructs the stock at both dates in Java, working back
 * from the current PRODUTO_ESTOQUE. Jasper wraps the resulting Vector in
 * Class_Relatorio_Registro_Inventario_Fields and passes it to Class_Painel_Relatorio.Jasper.
 * Parameter values are collected in a list in the same order as the placeholders they feed, so the
 * SQL text and that list must always change together. Failures in Jasper are logged through
 * Class_Save_Erros and shown, not rethrown.
 */
package estoque;

// "Registro de Inventário": per product (optionally of one supplier's purchases, one product or one group)
// the stock at the start of the period, purchases and sales in it, the stock at its end (current stock less
// the movements after the end date), current unit cost, sale price, purchase and sale units and the other
// purchase costs (freight, insurance, other) of the period. "Contábil" counts only purchases with an NF-e
// access key; "Tabela de Produtos" lists the stock at the end date without movements. Filled through
// Class_Relatorio_Registro_Inventario_Fields into /Estoque/Jasper_Registro_Inventario.jasper.

import banco_de_dados.Class_Conexao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import relatorios.Class_Painel_Relatorio;

public class Class_Relatorio_Registro_Inventario {

    static Vector<Class_Relatorio_Registro_Inventario_Data_Set> Dados(Date inicio, Date fim, String fornecedor_id, String produto_id, String grupo_id,
            boolean contabil, boolean tabela_produtos) throws Exception {
        // fim is required. In the products-table mode, or without a start date, the period
        // collapses to the single end date.
        java.sql.Date fim_sql = new java.sql.Date(fim.getTime());
        java.sql.Date ini_sql = tabela_produtos || inicio == null ? fim_sql : new java.sql.Date(inicio.getTime());
        // Shared FROM/WHERE tail of every purchase subquery, correlated to the outer product. In
        // the accounting mode it keeps only purchases with a non-empty access key; coalesce makes
        // a null key count as empty.
        String compras = "from COMPRAS_PRODUTOS CP inner join COMPRAS C on C.COMPRA_ID = CP.COMPRA_ID where CP.COMPRA_ID_PRODUTO = P.PRODUTO_ID"
                + (contabil ? " and coalesce(C.COMPRA_CHAVE_ACESSO, '') <> ''" : "");
        String vendas = "from VENDAS_PRODUTOS VP inner join VENDAS V on V.VENDA_ID = VP.VENDA_ID where VP.VENDA_PRODUTO_ID = P.PRODUTO_ID and V.VENDA_SITUACAO='AUT'";
        StringBuilder sql = new StringBuilder("select P.PRODUTO_ID, P.PRODUTO_DESCRICAO, P.PRODUTO_ESTOQUE, P.PRODUTO_CUSTO_ATUAL, P.PRODUTO_VAL_VENDA, U.PRODUTO_UN_SIGLA, "
                + "(select coalesce(sum(CP.COMPRA_PROD_QNT), 0) " + compras + " and cast(C.COMPRA_DATA_DOC as date) between ? and ?), "
                + "(select coalesce(sum(CP.COMPRA_PROD_QNT), 0) " + compras + " and cast(C.COMPRA_DATA_DOC as date) > ?), "
                + "(select coalesce(sum(VP.VENDA_PROD_QNT), 0) " + vendas + " and cast(V.VENDA_DATA as date) between ? and ?), "
                + "(select coalesce(sum(VP.VENDA_PROD_QNT), 0) " + vendas + " and cast(V.VENDA_DATA as date) > ?), "
                + "(select first 1 CP.COMPRA_PROD_UND " + compras + " and cast(C.COMPRA_DATA_DOC as date) <= ? order by C.COMPRA_DATA_DOC desc), "
                + "(select coalesce(sum(CP.COMPRA_PROD_VAL_FRETE + CP.COMPRA_PROD_VAL_SEGURO + CP.COMPRA_PROD_VAL_OUTROS), 0) " + compras
                + " and cast(C.COMPRA_DATA_DOC as date) between ? and ?) "
                + "from PRODUTOS P left join PRODUTOS_UNIDADES U on U.PRODUTO_UN_ID = P.PRODUTO_UND where 1=1");
        // One value per placeholder, in order: purchases in the period (ini, fim) and after it
        // (fim), sales in the period (ini, fim) and after it (fim), the last purchase unit up to
        // fim, and other costs in the period (ini, fim).
        List<Object> valores = new ArrayList<>(List.of(ini_sql, fim_sql, fim_sql, ini_sql, fim_sql, fim_sql, fim_sql, ini_sql, fim_sql));
        // Each optional filter appends both its clause and its value, keeping the list aligned
        // with the placeholders. A non-numeric id makes Integer.valueOf throw before any query
        // runs.
        if (produto_id != null && !produto_id.isEmpty()) {
            sql.append(" and P.PRODUTO_ID=?");
            valores.add(Integer.valueOf(produto_id));
        }
        if (grupo_id != null && !grupo_id.isEmpty()) {
            sql.append(" and P.PRODUTO_GRUPO=?");
            valores.add(Integer.valueOf(grupo_id));
        }
        if (fornecedor_id != null && !fornecedor_id.isEmpty()) {
            // Supplier filter: keeps products bought at least once from that supplier on any date,
            // regardless of the period or the accounting mode.
            sql.append(" and exists (select 1 from COMPRAS_PRODUTOS CF inner join COMPRAS CC on CC.COMPRA_ID = CF.COMPRA_ID where CF.COMPRA_ID_PRODUTO = P.PRODUTO_ID and CC.COMPRA_FORNECEDOR=?)");
            valores.add(Integer.valueOf(fornecedor_id));
        }
        sql.append(" order by P.PRODUTO_DESCRICAO");
        Vector<Class_Relatorio_Registro_Inventario_Data_Set> dados = new Vector<>();
        try (Connection conn = Class_Conexao.GetConnection(); PreparedStatement Pstmt = conn.prepareStatement(sql.toString())) {
            for (int i = 0; i < valores.size(); i++) {
                Pstmt.setObject(i + 1, valores.get(i));
            }
            try (ResultSet rs = Pstmt.executeQuery()) {
                while (rs.next()) {
                    // In the table mode the movements are zeroed, so the opening balance equals
                    // the end balance.
                    double compras_periodo = tabela_produtos ? 0 : rs.getDouble(7);
                    double vendas_periodo = tabela_produtos ? 0 : rs.getDouble(9);
                    // Stock at the end date is the current stock minus purchases after it plus
                    // sales after it. For example, 50 in stock with 20 bought and 5 sold after fim
                    // gives 35.
                    double saldo_atual = rs.getDouble(3) - rs.getDouble(8) + rs.getDouble(10);
                    String un_venda = rs.getString(6) == null ? "" : rs.getString(6).trim();
                    // The purchase unit is the unit of the latest purchase up to fim. When there
                    // is none, it falls back to the sale unit.
                    String un_compra = rs.getString(11) == null ? un_venda : rs.getString(11).trim();
                    // The opening balance works back through the period: with 35 at the end and 10
                    // bought and 8 sold within the period, the start is 35 - 10 + 8 = 33.
                    dados.add(new Class_Relatorio_Registro_Inventario_Data_Set(rs.getInt(1), rs.getString(2), saldo_atual - compras_periodo + vendas_periodo,
                            compras_periodo, vendas_periodo, saldo_atual, rs.getDouble(4), rs.getDouble(5), un_compra, un_venda, tabela_produtos ? 0.0 : rs.getDouble(12)));
                }
            }
        }
        return dados;
    }

    static void Jasper(Date inicio, Date fim, String fornecedor_id, String fornecedor_nome, String produto_id, String grupo_id, boolean gerencial,
            boolean contabil, boolean tabela_produtos) {
        Map<String, Object> map = new HashMap<>();
        // The table mode prints no start date.
        map.put("Data_Inicial", tabela_produtos ? null : inicio);
        map.put("Data_Final", fim);
        map.put("Tipo", tabela_produtos ? "Tabela de Produtos" : (contabil ? "Movimentação Contábil" : "Movimentação Gerencial"));
        map.put("Fornecedor", fornecedor_nome);
        try {
            Class_Painel_Relatorio.Jasper("/Estoque/Jasper_Registro_Inventario.jasper", map,
                    new Class_Relatorio_Registro_Inventario_Fields(Dados(inicio, fim, fornecedor_id, produto_id, grupo_id, contabil, tabela_produtos)),
                    "CLASS_RELATORIO_REGISTRO_INVENTARIO");
        } catch (Exception e) {
            // Errors are logged under RELATORIOS and shown in a dialog, not rethrown.
            analise_dados.Class_Save_Erros.Save_Erros("RELATORIOS", "CLASS_RELATORIO_REGISTRO_INVENTARIO", e.toString());
            personalizados.IbrOptionpane.Show(null, "Jasper error : " + e.toString());
        }
    }
}
