package orcamentos;

import banco_de_dados.Class_Conexao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;

import plugins.Class_Dinheiro_Document;
import plugins.Class_Quantidade_Document;

import variaveis.Class_Variaveis_Plugins;

/**
 * Fills the product entry fields of the new-budget screen for a "#AGR" description, spreading the
 * requested quantity over the aggregate's parts by their stock; a part that covers only a share is
 * added to the budget table at once, and the part taking the rest is left in the fields.
 */
public class Class_Busca_Direta_Agregado {

    /* Monta as peças conforme quantidade em estoque caso texto seja #agr */
    // verifica se pode utilizar a peça do agregado, se tiver estoque suficiente ele utiliza a peça do agregado
    public static JInternalFrame vendas;

    /**
     * Returns true when the description holds "#AGR" (even if the lookup fails or finds no parts)
     * or starts with "$", otherwise false.
     */
    public static boolean Buscar_Produto(String codigo) {
        boolean info = false;

        try {
            // Any text containing "#AGR" in any case matches; its digits alone become the
            // aggregate id used in the query.
            if (Interface_Novo_Orcamento.txt_produto_descricao.getText().toUpperCase().contains("#AGR")) {
                // caso seja um produto agregado ele irá fazer a busca se existem produtos agregados
                // etapas -> buscar no BD os itens do agregado produto_codigo, quantidades, e valor,
                // caso o total em estoque de alguma peça não seja suficiente será incluso no orçamento o que tem quantidade suficiente
                // quantidade depois verifica totais e busca nas tabelas quantos foram escolhidos e estão disponiveis para uso dentro do orçamento atual
                // isso se a peça for do mesmo codigo

                try {
                    // ArrayLists
                    List<Integer> ID = new ArrayList<Integer>();
                    List<Double> VALOR = new ArrayList<Double>();
                    List<Double> QNT = new ArrayList<Double>();
                    List<String> DESCRICAO = new ArrayList<String>();

                    // The lists stay index-aligned: position i in each one describes the same part
                    // row.
                    try (Connection conn = Class_Conexao.GetConnection()) {
                        // Ordering by stock ascending makes the parts with the least stock get
                        // used first, and the last row (highest stock) takes any remainder.
                        try (PreparedStatement Pstmt = conn.prepareStatement("select PRODUTO_ID,PROD_AGR_REF_TOTAL,PRODUTO_ESTOQUE, PRODUTO_DESCRICAO "
                                + "from PRODUTOS_AGREGADOS inner join PRODUTOS_AGREGADOS_SUB on PRODUTOS_AGREGADOS.PROD_AGREGADO_ID = PRODUTOS_AGREGADOS_SUB.PROD_AGREGADO_ID "
                                + "inner join PRODUTOS on cast(PRODUTOS_AGREGADOS_SUB.PROD_AGR_ID as VARCHAR(20)) = PRODUTOS.PRODUTO_CODIGO "
                                + "where PRODUTOS_AGREGADOS.PROD_AGREGADO_ID = '" + Interface_Novo_Orcamento.txt_produto_descricao.getText().replaceAll("[^0-9]", "") + "' "
                                + "order by PRODUTO_ESTOQUE, PRODUTO_ID asc")) {

                            try (ResultSet rs = Pstmt.executeQuery()) {

                                while (rs.next()) {
                                    // ArrayLists sobre os itens
                                    ID.add(rs.getInt(1)); // PRODUTO_ID
                                    // This per-part reference value becomes the unit price shown
                                    // for the chosen part.
                                    VALOR.add(rs.getDouble(2)); // PROD_AGR_REF_TOTAL
                                    QNT.add(rs.getDouble(3)); // PRODUTO_ESTOQUE
                                    DESCRICAO.add(rs.getString(4)); // PRODUTO_DESCRICAO
                                }
                            }
                        }
                    }

                    // varredura que verifica quantidades suficientes na lista
                    // sub-variaveis
                    Double QNT_VENDIDA = Double.parseDouble(Interface_Novo_Orcamento.txt_produto_quantidade.getText().replace(".", "").replace(",", "."));

                    // pega cada um individualmente, valor e quantidades
                    for (int i = 0; i < ID.size(); i++) {

                        // caso não seja o ultimo item e a quantidade seja maior que 0
                        if ((i + 1 < ID.size()) && (QNT.get(i) > 0)) {
                            // Quantity of this part already in the budget table, so it counts as
                            // reserved against stock.
                            Double TABELA = 0D;
                            // a segunda tabela carrega os itens adicionados a tabela,
                            // contando as quantidades, e fazendo a soma
                            // do que vai descontar do estoque em si
                            // faz a soma de tudo que está na tabela (Table_Produtos)
                            for (int x = 0; x < Interface_Novo_Orcamento.Table_Produtos.getRowCount(); x++) {
                                // Column 0 of the table holds the product id and column 3 its
                                // quantity with a comma decimal.
                                if (Integer.parseInt(String.valueOf(Interface_Novo_Orcamento.Table_Produtos.getValueAt(x, 0))) == ID.get(i)) {
                                    TABELA = TABELA + Double.parseDouble(String.valueOf(Interface_Novo_Orcamento.Table_Produtos.getValueAt(x, 3)).replace(",", "."));
                                }
                            }

                            // insire e não faz o resto, somente por que sabemos que tem suficiente
                            if (QNT.get(i) - (QNT_VENDIDA + TABELA) >= 0) {

                                // insere item
                                Interface_Novo_Orcamento.txt_produto_id.setText(String.valueOf(ID.get(i)));
                                // Each branch writes the same fields; a part that covers only a
                                // share is added to the table before the next part overwrites them.
                                Interface_Novo_Orcamento.txt_produto_descricao.setText(DESCRICAO.get(i));
                                Interface_Novo_Orcamento.txt_produto_codigo.setText(codigo);
                                Interface_Novo_Orcamento.txt_produto_quantidade.setDocument(new Class_Quantidade_Document());
                                // With CASAS_DECIMAIS_QNT 3, 2.5 formats as 2.500 and leaves the
                                // digits 2500 for the quantity document.
                                Interface_Novo_Orcamento.txt_produto_quantidade.setText(String.format("%.0" + Class_Variaveis_Plugins.CASAS_DECIMAIS_QNT + "f", QNT_VENDIDA).replaceAll("[^0-9]", ""));
                                Interface_Novo_Orcamento.txt_produto_valor_uni.setDocument(new Class_Dinheiro_Document());
                                // For example, 12.5 becomes 12.50 and then the digits 1250.
                                Interface_Novo_Orcamento.txt_produto_valor_uni.setText(String.format("%.02f", VALOR.get(i)).replaceAll("[^0-9]", ""));
                                Interface_Novo_Orcamento.txt_produto_inf_add.setText("#AGR");
                                Interface_Novo_Orcamento.txt_produto_quantidade.grabFocus();

                                break;
                            } // caso a quantidade não for suficiente, insere o disponivel e leva o resto para o proximo item
                            else if (QNT.get(i) - TABELA > 0) {

                                Interface_Novo_Orcamento.txt_produto_id.setText(String.valueOf(ID.get(i)));
                                Interface_Novo_Orcamento.txt_produto_descricao.setText(DESCRICAO.get(i));
                                Interface_Novo_Orcamento.txt_produto_codigo.setText(codigo);
                                Interface_Novo_Orcamento.txt_produto_quantidade.setDocument(new Class_Quantidade_Document());
                                Interface_Novo_Orcamento.txt_produto_quantidade.setText(String.format("%.0" + Class_Variaveis_Plugins.CASAS_DECIMAIS_QNT + "f", (QNT.get(i) - TABELA)).replaceAll("[^0-9]", ""));
                                Interface_Novo_Orcamento.txt_produto_valor_uni.setDocument(new Class_Dinheiro_Document());
                                Interface_Novo_Orcamento.txt_produto_valor_uni.setText(String.format("%.02f", VALOR.get(i)).replaceAll("[^0-9]", ""));
                                Interface_Novo_Orcamento.txt_produto_inf_add.setText("#AGR");
                                Interface_Novo_Orcamento.txt_produto_quantidade.grabFocus();
                                // This part's share goes into the table now, before the next part
                                // fills the same fields.
                                Interface_Novo_Orcamento.AddItemTable();

                                // Carries the shortfall forward: with stock 10, 4 in the table and
                                // 9 wanted, 6 is used and 3 moves to the next part.
                                QNT_VENDIDA = QNT_VENDIDA + TABELA - QNT.get(i);
                            }
                        } // se for o ultimo item e ainda restar quantidade maior que 0
                        // This is checked on every pass, so with a single part, or zero stock on
                        // earlier parts, the last part takes whatever is left even beyond its
                        // stock.
                        if ((i + 1 == ID.size()) && (QNT_VENDIDA > 0)) {

                            // insere item
                            Interface_Novo_Orcamento.txt_produto_id.setText(String.valueOf(ID.get(i)));
                            Interface_Novo_Orcamento.txt_produto_descricao.setText(DESCRICAO.get(i));
                            Interface_Novo_Orcamento.txt_produto_codigo.setText(codigo);
                            Interface_Novo_Orcamento.txt_produto_quantidade.setDocument(new Class_Quantidade_Document());
                            Interface_Novo_Orcamento.txt_produto_quantidade.setText(String.format("%.0" + Class_Variaveis_Plugins.CASAS_DECIMAIS_QNT + "f", QNT_VENDIDA).replaceAll("[^0-9]", ""));
                            Interface_Novo_Orcamento.txt_produto_valor_uni.setDocument(new Class_Dinheiro_Document());
                            Interface_Novo_Orcamento.txt_produto_valor_uni.setText(String.format("%.02f", VALOR.get(i)).replaceAll("[^0-9]", ""));
                            Interface_Novo_Orcamento.txt_produto_inf_add.setText("#AGR");
                            Interface_Novo_Orcamento.txt_produto_quantidade.grabFocus();

                            break;
                        }
                    }
                } // tratamento de exceções
                catch (Exception e) {
                    // A failed lookup or a quantity that does not parse lands here, leaving the
                    // fields as they were while info still becomes true.
                    e.printStackTrace();

                }

                info = true;

            } else if (Interface_Novo_Orcamento.txt_produto_descricao.getText().startsWith("$")) {

                info = true;
            }

        } catch (NumberFormatException e) { // tratamento de exceções
            e.printStackTrace();
            JOptionPane.showMessageDialog(null, e.toString());
        }

        return info;
    }
}
