/*
 * Turns a typed "#AGR" group search into real products for the NF-e item form, splitting the typed
 * quantity across the group's member products by available stock. A member's available stock is
 * its database stock minus what the item table already holds for it. Each member that takes a
 * share has its id, code, quantity and price written into the static Interface_NFe fields, and
 * then Class_NFe_Informacoes_Produto.Buscar_Produto is called with the "#AGR" tag.
 */
package nfe;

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

public class Class_Busca_Direta_Produto {

    public static JInternalFrame vendas;

    /**
     * Returns true when the description contains "#AGR" in any case or starts with "$", even if
     * the group lookup fails or finds no members. Otherwise it returns false and touches nothing.
     * The codigo argument is only copied into the product code field.
     */
    public static boolean Buscar_Produto(String codigo) {
        boolean info = false;
        
        try {
            if (Interface_NFe.txt_produto_descricao.getText().toUpperCase().contains("#AGR")) {
                try {
                    List<Integer> ID = new ArrayList<>();
                    List<Double> VALOR = new ArrayList<>();
                    List<Double> QNT = new ArrayList<>();

                    // The group id is every digit in the description, so "#agr 12" selects group
                    // 12. Members are joined by matching the sub-item id, cast to text, against
                    // PRODUTO_CODIGO. They come back lowest stock first, with PRODUTO_ID breaking
                    // ties.
                    String sql = "select PRODUTO_ID,PROD_AGR_REF_TOTAL,PRODUTO_ESTOQUE "
                            + "from PRODUTOS_AGREGADOS "
                            + "inner join PRODUTOS_AGREGADOS_SUB on PRODUTOS_AGREGADOS.PROD_AGREGADO_ID = PRODUTOS_AGREGADOS_SUB.PROD_AGREGADO_ID "
                            + "inner join PRODUTOS on cast(PRODUTOS_AGREGADOS_SUB.PROD_AGR_ID as VARCHAR(20)) = PRODUTOS.PRODUTO_CODIGO "
                            + "where PRODUTOS_AGREGADOS.PROD_AGREGADO_ID = '" + Interface_NFe.txt_produto_descricao.getText().replaceAll("[^0-9]", "") + "' "
                            + "order by PRODUTO_ESTOQUE, PRODUTO_ID asc";
                    try (Connection conn = Class_Conexao.GetConnection();
                            PreparedStatement Pstmt = conn.prepareStatement(sql);
                            ResultSet rs = Pstmt.executeQuery()) {
                        while (rs.next()) {
                            ID.add(rs.getInt(1));
                            VALOR.add(rs.getDouble(2));
                            QNT.add(rs.getDouble(3));
                        }
                    }

                    // Reads Brazilian-style input by dropping the thousands dots and turning the
                    // decimal comma into a point, so "1.234,5" becomes 1234.5.
                    Double QNT_VENDIDA = Double.parseDouble(Interface_NFe.txt_produto_quantidade.getText().replace(".", "").replace(",", "."));

                    // Every member except the last takes only what its stock allows, and the last
                    // member takes whatever remains. Example: 10 are sold and member A has stock 4
                    // with nothing in the table. A gets 4, the remainder drops to 6, and the last
                    // member gets 6.
                    for (int i = 0; i < ID.size(); i++) {
                        if (i + 1 < ID.size()) {
                            // A member other than the last takes no share if its stock is not
                            // positive.
                            if (QNT.get(i) > 0) {
                                Double TABELA = 0.0;
                                // Sums column 3 of every table row whose column 0 equals this
                                // member's id, reading a comma decimal as a point.
                                for (int x = 0; x < Interface_NFe.Table.getRowCount(); x++) {
                                    if (Integer.parseInt(String.valueOf(Interface_NFe.Table.getValueAt(x, 0))) == ID.get(i)) {
                                        TABELA = TABELA + Double.parseDouble(String.valueOf(Interface_NFe.Table.getValueAt(x, 3)).replace(",", "."));
                                    }
                                }
                                // Stock covers the remaining quantity plus what is already listed,
                                // so this member takes all of it and the split ends.
                                if (QNT.get(i) - (QNT_VENDIDA + TABELA) >= 0.0) {
                                    Interface_NFe.txt_produto_id.setText(String.valueOf(ID.get(i)));
                                    Interface_NFe.txt_produto_codigo.setText(codigo);
                                    Interface_NFe.txt_produto_quantidade.setDocument(new Class_Quantidade_Document());
                                    // The quantity is formatted with CASAS_DECIMAIS_QNT decimals
                                    // and then stripped to digits, so with 3 decimals 2.5 is
                                    // written as "2500". A fresh Class_Quantidade_Document is set
                                    // before the text.
                                    Interface_NFe.txt_produto_quantidade.setText(String.format("%.0" + Class_Variaveis_Plugins.CASAS_DECIMAIS_QNT + "f", QNT_VENDIDA).replaceAll("[^0-9]", ""));
                                    Interface_NFe.txt_produto_valor_venda.setDocument(new Class_Dinheiro_Document());
                                    // The price gets the same digits-only form with two decimals,
                                    // so 12.5 becomes "1250".
                                    Interface_NFe.txt_produto_valor_venda.setText(String.format("%.02f", VALOR.get(i)).replaceAll("[^0-9]", ""));
                                    Interface_NFe.txt_produto_inf_add.setText("#AGR");
                                    Interface_NFe.txt_produto_inf_add.grabFocus();
                                    Class_NFe_Informacoes_Produto.Buscar_Produto(String.valueOf(ID.get(i)), null, null, VALOR.get(i), null, "#AGR", 0.0);
                                    break;
                                } else {
                                    // Partial share: the member takes its stock minus what the
                                    // table holds, and the remainder carried to the next member
                                    // drops by that amount.
                                    if (QNT.get(i) - TABELA > 0) {
                                        Interface_NFe.txt_produto_id.setText(String.valueOf(ID.get(i)));
                                        Interface_NFe.txt_produto_codigo.setText(codigo);
                                        Interface_NFe.txt_produto_quantidade.setDocument(new Class_Quantidade_Document());
                                        Interface_NFe.txt_produto_quantidade.setText(String.format("%.0" + Class_Variaveis_Plugins.CASAS_DECIMAIS_QNT + "f", (QNT.get(i) - TABELA)).replaceAll("[^0-9]", ""));
                                        Interface_NFe.txt_produto_valor_venda.setDocument(new Class_Dinheiro_Document());
                                        Interface_NFe.txt_produto_valor_venda.setText(String.format("%.02f", VALOR.get(i)).replaceAll("[^0-9]", ""));
                                        Interface_NFe.txt_produto_inf_add.setText("#AGR");
                                        Interface_NFe.txt_produto_inf_add.grabFocus();
                                        Class_NFe_Informacoes_Produto.Buscar_Produto(String.valueOf(ID.get(i)), null, null, VALOR.get(i), null, "#AGR", 0.0);
                                        QNT_VENDIDA = QNT_VENDIDA + TABELA - QNT.get(i);
                                    }
                                }

                            }
                        }
                        // The last member receives any quantity still above zero, without any
                        // check of its stock or of the table.
                        if (i + 1 == ID.size()) {
                            if (QNT_VENDIDA > 0) {
                                Interface_NFe.txt_produto_id.setText(String.valueOf(ID.get(i)));
                                Interface_NFe.txt_produto_codigo.setText(codigo);
                                Interface_NFe.txt_produto_quantidade.setDocument(new Class_Quantidade_Document());
                                Interface_NFe.txt_produto_quantidade.setText(String.format("%.0" + Class_Variaveis_Plugins.CASAS_DECIMAIS_QNT + "f", QNT_VENDIDA).replaceAll("[^0-9]", ""));
                                Interface_NFe.txt_produto_valor_venda.setDocument(new Class_Dinheiro_Document());
                                Interface_NFe.txt_produto_valor_venda.setText(String.format("%.02f", VALOR.get(i)).replaceAll("[^0-9]", ""));
                                Interface_NFe.txt_produto_inf_add.setText("#AGR");
                                Interface_NFe.txt_produto_inf_add.grabFocus();
                                Class_NFe_Informacoes_Produto.Buscar_Produto(String.valueOf(ID.get(i)), null, null, VALOR.get(i), null, "#AGR", 0.0);
                                break;
                            }
                        }
                    }
                } catch (Exception e) {
                    // Any failure in the lookup or the split is only printed. The fields may be
                    // left partly filled, and the method still returns true.
                    e.printStackTrace();
                }
                info = true;
            } else if (Interface_NFe.txt_produto_descricao.getText().startsWith("$")) {
                info = true;
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
            JOptionPane.showMessageDialog(null, e.toString());
        }
        
        return info;
    }

}
