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
 * Same allocation as the new-budget version, but it reads and fills the edit-budget screen.
 */
public class Class_Busca_Direta_Agregado_Editar {

    /* Monta as peças conforme quantidade em estoque caso texto seja #agr */
    // verifica se pode utilizar a peça do agregado, se tiver estoque suficiente ele utiliza a peça do agregado
    public static JInternalFrame vendas;

    /**
     * Returns true for a "#AGR" description (even when the lookup fails or finds no parts) or a
     * "$" prefix, otherwise false.
     */
    public static boolean Buscar_Produto(String codigo) {
        boolean info = false;

        try {
            // The match ignores case, and only the digits of the description are used as the
            // aggregate id.
            if (Interface_Editar_Orcamento.txt_produto_descricao.getText().toUpperCase().contains("#AGR")) {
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

                    // The four lists are filled together, so one index refers to the same part in
                    // all of them.
                    try (Connection conn = Class_Conexao.GetConnection()) {
                        // Ascending stock order uses the scarcest parts first and leaves the
                        // largest stock as the last row, which absorbs any remainder.
                        try (PreparedStatement Pstmt = conn.prepareStatement("select PRODUTO_ID,PROD_AGR_REF_TOTAL,PRODUTO_ESTOQUE, PRODUTO_DESCRICAO "
                                + "from PRODUTOS_AGREGADOS inner join PRODUTOS_AGREGADOS_SUB on PRODUTOS_AGREGADOS.PROD_AGREGADO_ID = PRODUTOS_AGREGADOS_SUB.PROD_AGREGADO_ID "
                                + "inner join PRODUTOS on cast(PRODUTOS_AGREGADOS_SUB.PROD_AGR_ID as VARCHAR(20)) = PRODUTOS.PRODUTO_CODIGO "
                                + "where PRODUTOS_AGREGADOS.PROD_AGREGADO_ID = '" + Interface_Editar_Orcamento.txt_produto_descricao.getText().replaceAll("[^0-9]", "") + "' "
                                + "order by PRODUTO_ESTOQUE, PRODUTO_ID asc")) {

                            try (ResultSet rs = Pstmt.executeQuery()) {

                                while (rs.next()) {
                                    // ArrayLists sobre os itens
                                    ID.add(rs.getInt(1)); // PRODUTO_ID
                                    VALOR.add(rs.getDouble(2)); // PROD_AGR_REF_TOTAL
                                    QNT.add(rs.getDouble(3)); // PRODUTO_ESTOQUE
                                    DESCRICAO.add(rs.getString(4)); // PRODUTO_DESCRICAO
                                }
                            }
                        }
                    }

                    // varredura que verifica quantidades suficientes na lista
                    // sub-variaveis
                    Double QNT_VENDIDA = Double.parseDouble(Interface_Editar_Orcamento.txt_produto_quantidade.getText().replace(".", "").replace(",", "."));

                    // pega cada um individualmente, valor e quantidades
                    for (int i = 0; i < ID.size(); i++) {

                        // caso não seja o ultimo item e a quantidade seja maior que 0
                        if ((i + 1 < ID.size()) && (QNT.get(i) > 0)) {
                            // Sum of this part's quantity already listed in the edited budget,
                            // treated as taken from stock.
                            Double TABELA = 0D;
                            // a segunda tabela carrega os itens adicionados a tabela,
                            // contando as quantidades, e fazendo a soma
                            // do que vai descontar do estoque em si
                            // faz a soma de tudo que está na tabela (Table_Produtos)
                            for (int x = 0; x < Interface_Editar_Orcamento.Table_Produtos.getRowCount(); x++) {
                                // The table rows match by id in column 0, and their quantity comes
                                // from column 3 with the comma turned into a dot.
                                if (Integer.parseInt(String.valueOf(Interface_Editar_Orcamento.Table_Produtos.getValueAt(x, 0))) == ID.get(i)) {
                                    TABELA = TABELA + Double.parseDouble(String.valueOf(Interface_Editar_Orcamento.Table_Produtos.getValueAt(x, 3)).replace(",", "."));
                                }
                            }

                            // insire e não faz o resto, somente por que sabemos que tem suficiente
                            if (QNT.get(i) - (QNT_VENDIDA + TABELA) >= 0) {

                                // insere item
                                Interface_Editar_Orcamento.txt_produto_id.setText(String.valueOf(ID.get(i)));
                                // The fields are shared by all branches; a part that covers only a
                                // share is added to the table before a later part replaces it.
                                Interface_Editar_Orcamento.txt_produto_descricao.setText(DESCRICAO.get(i));
                                Interface_Editar_Orcamento.txt_produto_codigo.setText(codigo);
                                Interface_Editar_Orcamento.txt_produto_quantidade.setDocument(new Class_Quantidade_Document());
                                // The quantity is sent as digits only: with 3 decimals, 2.5
                                // becomes "2.500" and then 2500.
                                Interface_Editar_Orcamento.txt_produto_quantidade.setText(String.format("%.0" + Class_Variaveis_Plugins.CASAS_DECIMAIS_QNT + "f", QNT_VENDIDA).replaceAll("[^0-9]", ""));
                                Interface_Editar_Orcamento.txt_produto_valor_uni.setDocument(new Class_Dinheiro_Document());
                                // The price keeps two implied decimals: 7.9 becomes 7.90 and then
                                // 790.
                                Interface_Editar_Orcamento.txt_produto_valor_uni.setText(String.format("%.02f", VALOR.get(i)).replaceAll("[^0-9]", ""));
                                Interface_Editar_Orcamento.txt_produto_inf_add.setText("#AGR");
                                Interface_Editar_Orcamento.txt_produto_quantidade.grabFocus();

                                break;
                            } // caso a quantidade não for suficiente, insere o disponivel e leva o resto para o proximo item
                            else if (QNT.get(i) - TABELA > 0) {

                                Interface_Editar_Orcamento.txt_produto_id.setText(String.valueOf(ID.get(i)));
                                Interface_Editar_Orcamento.txt_produto_descricao.setText(DESCRICAO.get(i));
                                Interface_Editar_Orcamento.txt_produto_codigo.setText(codigo);
                                Interface_Editar_Orcamento.txt_produto_quantidade.setDocument(new Class_Quantidade_Document());
                                Interface_Editar_Orcamento.txt_produto_quantidade.setText(String.format("%.0" + Class_Variaveis_Plugins.CASAS_DECIMAIS_QNT + "f", (QNT.get(i) - TABELA)).replaceAll("[^0-9]", ""));
                                Interface_Editar_Orcamento.txt_produto_valor_uni.setDocument(new Class_Dinheiro_Document());
                                Interface_Editar_Orcamento.txt_produto_valor_uni.setText(String.format("%.02f", VALOR.get(i)).replaceAll("[^0-9]", ""));
                                Interface_Editar_Orcamento.txt_produto_inf_add.setText("#AGR");
                                Interface_Editar_Orcamento.txt_produto_quantidade.grabFocus();
                                // This part's share goes into the table now, before the next part
                                // fills the same fields.
                                Interface_Editar_Orcamento.AddItemTable();

                                // The remaining need is the request minus the free stock: with 9
                                // wanted, stock 10 and 4 listed, 3 is still due.
                                QNT_VENDIDA = QNT_VENDIDA + TABELA - QNT.get(i);
                            }
                        } // se for o ultimo item e ainda restar quantidade maior que 0
                        // Runs even when the earlier branch was skipped, so the last part gets the
                        // leftover quantity without a stock check.
                        if ((i + 1 == ID.size()) && (QNT_VENDIDA > 0)) {

                            // insere item
                            Interface_Editar_Orcamento.txt_produto_id.setText(String.valueOf(ID.get(i)));
                            Interface_Editar_Orcamento.txt_produto_descricao.setText(DESCRICAO.get(i));
                            Interface_Editar_Orcamento.txt_produto_codigo.setText(codigo);
                            Interface_Editar_Orcamento.txt_produto_quantidade.setDocument(new Class_Quantidade_Document());
                            Interface_Editar_Orcamento.txt_produto_quantidade.setText(String.format("%.0" + Class_Variaveis_Plugins.CASAS_DECIMAIS_QNT + "f", QNT_VENDIDA).replaceAll("[^0-9]", ""));
                            Interface_Editar_Orcamento.txt_produto_valor_uni.setDocument(new Class_Dinheiro_Document());
                            Interface_Editar_Orcamento.txt_produto_valor_uni.setText(String.format("%.02f", VALOR.get(i)).replaceAll("[^0-9]", ""));
                            Interface_Editar_Orcamento.txt_produto_inf_add.setText("#AGR");
                            Interface_Editar_Orcamento.txt_produto_quantidade.grabFocus();

                            break;
                        }
                    }
                } // tratamento de exceções
                catch (Exception e) {
                    // Quantity parse errors and database errors stop the allocation here, and the
                    // method still reports true.
                    e.printStackTrace();

                }

                info = true;

            } else if (Interface_Editar_Orcamento.txt_produto_descricao.getText().substring(0, 1).equals("$")) {

                info = true;
            }

        } catch (NumberFormatException e) { // tratamento de exceções
            e.printStackTrace();
            JOptionPane.showMessageDialog(null, e.toString());
        }

        return info;
    }
}
