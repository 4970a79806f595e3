/*
 * Looks up the product typed into the new-quote form's description field and loads it into the
 * form's item fields, reading and writing the static Swing fields of Interface_Novo_Orcamento
 * directly. Text containing "#comp" adds every component of a composite product to the item table
 * through AddItemTable. Text containing "#AGR", in any case, splits the typed quantity across a
 * group of products according to their stock. Any other text runs the query built by
 * Class_Filtro_Direto_Produtos_Orcamentos; its first row fills the fields with a price adjusted by
 * the client's price table, and the quantity field is left focused for the user to confirm.
 * Numbers are written into fields as bare digit strings, after fresh quantity and money documents
 * are installed.
 */
package orcamentos;

import banco_de_dados.Class_Conexao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;

import plugins.Class_Dinheiro_Document;
import plugins.Class_Quantidade_Document;

import variaveis.Class_Variaveis_Orcamentos;
import variaveis.Class_Variaveis_Plugins;

public class Class_Busca_Direta_Produto_Orcamento {

    /**
     * Returns true when an item was loaded or added, and false on blank input or when nothing
     * matched. The #AGR branch returns true even when the group has no products. A SQLException is
     * shown in a dialog, and the method then returns whatever info held at that point.
     */
    public static boolean Buscar_Produto() {

        boolean info = false;

        try {

            // The query is built from the trimmed text before the blank check below, which returns
            // false before any database access.
            String sql = Class_Filtro_Direto_Produtos_Orcamentos.Filtro_Direto_Produtos(Interface_Novo_Orcamento.txt_produto_descricao.getText().trim());

            if (Interface_Novo_Orcamento.txt_produto_descricao.getText().trim().isEmpty()) {

                return false;

            }

            // "#comp<id>": adds every item of the composite product to the table
            if (Interface_Novo_Orcamento.txt_produto_descricao.getText().contains("#comp")) {

                // Keeps only the digits of the whole text, so "#comp12" gives "12", and any other
                // digits typed are joined in as well.
                String id = Interface_Novo_Orcamento.txt_produto_descricao.getText().replaceAll("[^0-9]", "");

                try (Connection conn = Class_Conexao.GetConnection()) {

                    // Columns are read by position: 3 is the component's product id, 4 its
                    // quantity in the composite, 5 its price, 6 its description, 7 the composite's
                    // reference text and 9 the product code.
                    try (PreparedStatement Pstmt = conn.prepareStatement("select PRODUTOS_COMPOSTOS.PROD_COMPOSTO_ID,PROD_REF_TOTAL,PRODUTO_ID,PROD_COMP_QNT,PROD_COMP_VALOR,PRODUTO_DESCRICAO,PROD_REF_TEXT, PRODUTO_CUSTO_ATUAL, PRODUTO_CODIGO from PRODUTOS_COMPOSTOS inner join PRODUTOS_COMPOSTOS_SUB on PRODUTOS_COMPOSTOS.PROD_COMPOSTO_ID = PRODUTOS_COMPOSTOS_SUB.PROD_COMPOSTO_ID inner join PRODUTOS on PRODUTOS_COMPOSTOS_SUB.PROD_COMP_ID = PRODUTOS.PRODUTO_ID where PRODUTOS_COMPOSTOS.PROD_COMPOSTO_ID='" + id + "'")) {

                        try (ResultSet rs = Pstmt.executeQuery()) {

                            // Each row repeats the fill-then-AddItemTable cycle, so the table
                            // gains one line per component and the fields end up holding the last
                            // one.
                            while (rs.next()) {

                                Interface_Novo_Orcamento.txt_produto_id.setText(rs.getString(3));
                                Interface_Novo_Orcamento.txt_produto_codigo.setText(rs.getString(9));
                                Interface_Novo_Orcamento.txt_produto_descricao.setText(rs.getString(6));
                                Interface_Novo_Orcamento.txt_produto_quantidade.setDocument(new Class_Quantidade_Document());
                                // The format uses CASAS_DECIMAIS_QNT decimals and then strips
                                // every non-digit, so 2.5 with three decimals becomes "2.500" or
                                // "2,500" and then "2500".
                                Interface_Novo_Orcamento.txt_produto_quantidade.setText(String.format("%.0" + Class_Variaveis_Plugins.CASAS_DECIMAIS_QNT + "f", rs.getDouble(4)).replaceAll("[^0-9]", ""));
                                Interface_Novo_Orcamento.txt_produto_valor_uni.setDocument(new Class_Dinheiro_Document());
                                // "%.02f" means precision 2, so 12.5 becomes "12.50" and then
                                // "1250".
                                Interface_Novo_Orcamento.txt_produto_valor_uni.setText(String.format("%.02f", rs.getDouble(5)).replaceAll("[^0-9]", ""));
                                Interface_Novo_Orcamento.txt_produto_inf_add.setText("Produto composto (" + id + " - " + rs.getString(7) + ")");
                                Interface_Novo_Orcamento.txt_produto_inf_add.grabFocus();
                                Interface_Novo_Orcamento.AddItemTable();
                                info = true;

                            }

                        }

                    }

                }

            }

            // "#AGR<id>": spreads the requested quantity over the aggregated products by available stock
            if (Interface_Novo_Orcamento.txt_produto_descricao.getText().toUpperCase().contains("#AGR")) {

                List<Integer> ID = new ArrayList<>();
                List<String> CODIGO = new ArrayList<>();
                List<String> DESCRICAO = new ArrayList<>();
                List<Double> VALOR = new ArrayList<>();
                List<Double> QNT = new ArrayList<>();

                try (Connection conn = Class_Conexao.GetConnection()) {

                    // Columns: 1 is the id, 2 the price, 3 the stock, 4 the description and 5 the
                    // code. Ordering by stock ascending uses the lowest-stock products first and
                    // leaves the highest-stock one last, where it takes the remainder.
                    try (PreparedStatement Pstmt = conn.prepareStatement("select PRODUTO_ID,PROD_AGR_REF_TOTAL,PRODUTO_ESTOQUE,PRODUTO_DESCRICAO,PRODUTO_CODIGO from PRODUTOS_AGREGADOS inner join PRODUTOS_AGREGADOS_SUB on PRODUTOS_AGREGADOS.PROD_AGREGADO_ID = PRODUTOS_AGREGADOS_SUB.PROD_AGREGADO_ID inner join PRODUTOS on PRODUTOS_AGREGADOS_SUB.PROD_AGR_ID = PRODUTOS.PRODUTO_ID where PRODUTOS_AGREGADOS.PROD_AGREGADO_ID = '" + Interface_Novo_Orcamento.txt_produto_descricao.getText().replaceAll("[^0-9]", "") + "' order by PRODUTO_ESTOQUE, PRODUTO_ID asc")) {

                        try (ResultSet rs = Pstmt.executeQuery()) {

                            while (rs.next()) {

                                ID.add(rs.getInt(1));
                                CODIGO.add(rs.getString(5));
                                DESCRICAO.add(rs.getString(4));
                                VALOR.add(rs.getDouble(2));
                                QNT.add(rs.getDouble(3));

                            }

                        }

                    }

                }

                // Dots are treated as thousands separators and the comma as the decimal mark, so
                // "1.234,50" parses to 1234.5. Non-numeric text throws NumberFormatException,
                // which the catch below does not handle.
                Double QNT_VENDIDA = Double.parseDouble(Interface_Novo_Orcamento.txt_produto_quantidade.getText().replace(".", "").replace(",", "."));

                // Example: stocks 3 and 10, request 5 and an empty table. The first product gets
                // its 3 units and the remainder becomes 2, which the last product then takes.
                for (int i = 0; i < ID.size(); i++) {

                    // Every product but the last is used only when its stock is positive; a
                    // product with zero or negative stock is skipped.
                    if ((i + 1) < ID.size() && QNT.get(i) > 0) {

                        // quantity of this product already in the table
                        Double TABELA = 0.0;

                        // Sums column 2 of every table row whose column 0 holds this product's id,
                        // so the stock already committed in the quote is counted.
                        for (int x = 0; x < Interface_Novo_Orcamento.Table_Produtos.getRowCount(); x++) {

                            if (Integer.parseInt(String.valueOf(Interface_Novo_Orcamento.Table_Produtos.getValueAt(x, 0))) == (int) ID.get(i)) {

                                TABELA += Double.parseDouble(String.valueOf(Interface_Novo_Orcamento.Table_Produtos.getValueAt(x, 2)).replace(",", "."));

                            }

                        }

                        // The whole remaining request fits in the free stock, so it all goes to
                        // this product and the loop stops.
                        if ((QNT.get(i) - (QNT_VENDIDA + TABELA)) >= 0) {

                            Interface_Novo_Orcamento.txt_produto_id.setText(String.valueOf(ID.get(i)));
                            Interface_Novo_Orcamento.txt_produto_codigo.setText(CODIGO.get(i));
                            Interface_Novo_Orcamento.txt_produto_descricao.setText(DESCRICAO.get(i));
                            Interface_Novo_Orcamento.txt_produto_quantidade.setDocument(new Class_Quantidade_Document());
                            Interface_Novo_Orcamento.txt_produto_quantidade.setText(String.format("%.0" + Class_Variaveis_Plugins.CASAS_DECIMAIS_QNT + "f", QNT_VENDIDA).replaceAll("[^0-9]", ""));
                            Interface_Novo_Orcamento.txt_produto_valor_uni.setDocument(new Class_Dinheiro_Document());
                            Interface_Novo_Orcamento.txt_produto_valor_uni.setText(String.format("%.02f", VALOR.get(i)).replaceAll("[^0-9]", ""));
                            Interface_Novo_Orcamento.txt_produto_inf_add.grabFocus();
                            Interface_Novo_Orcamento.AddItemTable();

                            break;

                        } else if ((QNT.get(i) - TABELA) > 0) {

                            // Only part fits: this product receives its stock minus what the table
                            // already holds.
                            Interface_Novo_Orcamento.txt_produto_id.setText(String.valueOf(ID.get(i)));
                            Interface_Novo_Orcamento.txt_produto_codigo.setText(CODIGO.get(i));
                            Interface_Novo_Orcamento.txt_produto_descricao.setText(DESCRICAO.get(i));
                            Interface_Novo_Orcamento.txt_produto_quantidade.setDocument(new Class_Quantidade_Document());
                            Interface_Novo_Orcamento.txt_produto_quantidade.setText(String.format("%.0" + Class_Variaveis_Plugins.CASAS_DECIMAIS_QNT + "f", (QNT.get(i) - TABELA)).replaceAll("[^0-9]", ""));
                            Interface_Novo_Orcamento.txt_produto_valor_uni.setDocument(new Class_Dinheiro_Document());
                            Interface_Novo_Orcamento.txt_produto_valor_uni.setText(String.format("%.02f", VALOR.get(i)).replaceAll("[^0-9]", ""));
                            Interface_Novo_Orcamento.txt_produto_inf_add.grabFocus();
                            Interface_Novo_Orcamento.AddItemTable();

                            // Carries forward the part that exceeded this product's stock,
                            // counting the quantity already in the table. For example, stock 3,
                            // table 1 and request 5 add 2 units and leave (5 + 1) - 3 = 3.
                            QNT_VENDIDA = ((QNT_VENDIDA + TABELA) - QNT.get(i));

                        }

                    }

                    // the last product takes whatever quantity is left
                    if ((i + 1) == ID.size()) {

                        // The last product gets the rest with no stock check; when nothing
                        // remains, no line is added.
                        if (QNT_VENDIDA > 0) {

                            Interface_Novo_Orcamento.txt_produto_id.setText(String.valueOf(ID.get(i)));
                            Interface_Novo_Orcamento.txt_produto_codigo.setText(CODIGO.get(i));
                            Interface_Novo_Orcamento.txt_produto_descricao.setText(DESCRICAO.get(i));
                            Interface_Novo_Orcamento.txt_produto_quantidade.setDocument(new Class_Quantidade_Document());
                            Interface_Novo_Orcamento.txt_produto_quantidade.setText(String.format("%.0" + Class_Variaveis_Plugins.CASAS_DECIMAIS_QNT + "f", QNT_VENDIDA).replaceAll("[^0-9]", ""));
                            Interface_Novo_Orcamento.txt_produto_valor_uni.setDocument(new Class_Dinheiro_Document());
                            Interface_Novo_Orcamento.txt_produto_valor_uni.setText(String.format("%.02f", VALOR.get(i)).replaceAll("[^0-9]", ""));
                            Interface_Novo_Orcamento.txt_produto_inf_add.grabFocus();
                            Interface_Novo_Orcamento.AddItemTable();

                            break;

                        }

                    }

                }

                // Returning here keeps the text from falling through to the plain product search.
                info = true;

                return info;

            }

            // Only runs when the filter produced a query; otherwise info stays false.
            if (sql != null) {

                Double perc_desconto = 0.0;

                Double perc_acrescimo = 0.0;

                if (!Interface_Novo_Orcamento.txt_cliente_id.getText().trim().isEmpty()) {

                    try (Connection conn = Class_Conexao.GetConnection()) {

                        // Reads the price-table type and percentage assigned to the client
                        // currently chosen in the form.
                        String qr = "select TABELA_PRECO_TIPO, TABELA_PRECO_PERC from CLIENTES inner join TABELA_PRECOS on CLIENTES.CLIENTE_TABELA_PRECO = TABELA_PRECOS.TABELA_PRECO_ID where CLIENTE_ID=?";

                        try (PreparedStatement Pstmt = conn.prepareStatement(qr)) {

                            Pstmt.setString(1, Interface_Novo_Orcamento.txt_cliente_id.getText());

                            try (ResultSet rs = Pstmt.executeQuery()) {

                                if (rs.next()) {

                                    // Type "A" is a percentage surcharge and "D" a discount; any
                                    // other type leaves both at zero. Only one of the two is ever
                                    // set.
                                    if (rs.getString(1).equals("A")) {

                                        perc_acrescimo = rs.getDouble(2);

                                    } else if (rs.getString(1).equals("D")) {

                                        perc_desconto = rs.getDouble(2);

                                    }

                                }

                            }

                        }

                    }

                }

                try (Connection conn = Class_Conexao.GetConnection()) {

                    try (PreparedStatement Pstmt = conn.prepareStatement(sql)) {

                        try (ResultSet rs = Pstmt.executeQuery()) {

                            // Only the first matching product is loaded, even if the query returns
                            // several rows.
                            if (rs.next()) {

                                Double valor_venda = rs.getDouble("PRODUTO_VAL_VENDA");

                                if (perc_acrescimo > 0) {

                                    // A price of 100 with a 10 percent surcharge becomes 100 +
                                    // 1000 / 100 = 110; the discount below works the same way with
                                    // subtraction.
                                    valor_venda = (valor_venda + ((valor_venda * perc_acrescimo) / 100));

                                }

                                if (perc_desconto > 0) {

                                    valor_venda = (valor_venda - ((valor_venda * perc_desconto) / 100));

                                }

                                Interface_Novo_Orcamento.txt_produto_id.setText(rs.getString("PRODUTO_ID"));
                                Interface_Novo_Orcamento.txt_produto_codigo.setText(rs.getString("PRODUTO_CODIGO"));
                                Interface_Novo_Orcamento.txt_produto_descricao.setText(rs.getString("PRODUTO_DESCRICAO"));
                                Interface_Novo_Orcamento.txt_produto_valor_uni.setDocument(new Class_Dinheiro_Document());

                                // When CUSTO_ORCAMENTO is "S", the unit price is the product's
                                // current cost and the price-table adjustment above goes unused.
                                if (Class_Variaveis_Orcamentos.CUSTO_ORCAMENTO.equals("S")) {

                                    try {

                                        // A second connection is opened while the outer result set
                                        // is still open. Failures here only print a stack trace,
                                        // and the rest of the item still loads.
                                        try (Connection con = Class_Conexao.GetConnection()) {

                                            try (PreparedStatement Pstm = con.prepareStatement("select PRODUTO_CUSTO_ATUAL from PRODUTOS where PRODUTO_ID=?")) {

                                                Pstm.setString(1, rs.getString("PRODUTO_ID"));

                                                try (ResultSet rss = Pstm.executeQuery()) {

                                                    if (rss.next()) {

                                                        Interface_Novo_Orcamento.txt_produto_valor_uni.setText(String.format("%.02f", rss.getDouble(1)).replaceAll("[^0-9]", ""));

                                                    }

                                                }

                                            }

                                        }

                                    } catch (Exception ex) {

                                        ex.printStackTrace();

                                    }

                                } else {

                                    Interface_Novo_Orcamento.txt_produto_valor_uni.setText(String.format("%.02f", valor_venda).replaceAll("[^0-9]", ""));

                                }

                                Interface_Novo_Orcamento.txt_produto_quantidade.setDocument(new Class_Quantidade_Document());
                                // The default quantity is 1, so with three decimals it becomes
                                // "1.000" and then "1000".
                                Interface_Novo_Orcamento.txt_produto_quantidade.setText(String.format("%.0" + Class_Variaveis_Plugins.CASAS_DECIMAIS_QNT + "f", Double.valueOf(1)).replaceAll("[^0-9]", ""));
                                // Unlike the other branches, AddItemTable is not called here; the
                                // item waits in the fields for the user to confirm its quantity.
                                Interface_Novo_Orcamento.txt_produto_quantidade.grabFocus();
                                info = true;

                            }

                        }

                    }

                }

            }

        } catch (SQLException e) {

            // Only SQL errors reach this dialog; other exceptions propagate to the caller.
            JOptionPane.showMessageDialog(null, e.toString());

        }

        return info;

    }

}
