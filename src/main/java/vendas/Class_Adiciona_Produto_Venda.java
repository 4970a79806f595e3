/*
 * Builds counter-sale rows in two steps. Adicinar_Produto_Tabela moves focus along the entry
 * fields on each Enter, and when the chain ends it calls Adicionar_Produto. That method validates
 * the inputs, adjusts the price by the client's price table, subtracts the pending unit discount
 * (checked against Desconto_Maximo, with an Interface_Acesso_Restrito dialog above it), checks
 * stock, and then inserts a row or merges into a matching one. Static fields carry state between
 * calls: the next item number, the unit discount set before the product is added, and the lot
 * chosen by Seleciona_Lote. The totals under the table are then recomputed from every row.
 */
package vendas;

import acesso_restrito.Interface_Acesso_Restrito;

import condicional.Interface_Descricao_Produto_Diversos;

import dalrenex.Class_DalreNex;

import banco_de_dados.Class_Conexao;

import java.awt.Component;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Objects;

import javax.swing.JOptionPane;
import javax.swing.table.DefaultTableModel;

import plugins.Class_Dinheiro_Document;
import plugins.Class_Quantidade_Document;

import variaveis.Class_Variaveis_Vendas;
import variaveis.Class_Variaveis_Plugins;

/**
 * Puts a product on the sale table of Interface_Vendas: the Enter chain of the entry fields, client
 * price table, lot choice, unit discount within the user's limit (DALRENEX), "DIVERSOS" description,
 * stock check, merge of a repeated product, and the totals under the table. Same job as
 * condicional.Class_Adiciona_Produto_Condicional, for the counter sale.
 */
public class Class_Adiciona_Produto_Venda {

    /** 1 = quote marked as "meia nota" (ORCAMENTOS.ORCAMENTO_MEIA_NOTA); reset to 0 after the sale. */
    public static Integer MEIA_NOTA = 0;

    /**
     * Number given to the next inserted row, incremented on each insert. While it is 1 it is
     * re-derived from the table's last row.
     */
    protected static Integer NUMERO_ITEM = 1;
    /**
     * Pending unit discount in reais. It applies to the next product only while
     * DESCONTO_UNI_PORCENTAGEM is zero, so when both are above zero neither applies.
     */
    protected static Double DESCONTO_UNI_REAIS = 0.00;
    /**
     * Pending unit discount as a percentage of the price after the price-table adjustment; used
     * only while DESCONTO_UNI_REAIS is zero.
     */
    protected static Double DESCONTO_UNI_PORCENTAGEM = 0.00;
    /**
     * Lot id chosen for the product being added, null when none. It is stored in column 10 and
     * used to tell otherwise equal rows apart.
     */
    protected static Integer PRODUTO_LOTE = null;

    /**
     * Routes an Enter by the field it came from. The search field goes to quantity if quantity may
     * be changed, else to price if price may be changed, else to additional info or straight to
     * Adicionar_Produto. Quantity goes on to price or to that same end. Price goes to additional
     * info when that option is on, else it adds. Additional info always adds. Any other component
     * does nothing.
     */
    public static void Adicinar_Produto_Tabela(Component comp) {
        //ENTER
        if (comp.equals(Interface_Vendas.txt_produto_busca)
                && Class_Variaveis_Vendas.ALTERA_QUANTIDADE.equals("N")
                && Class_Variaveis_Vendas.ALTERA_VALOR_VENDA.equals("N")) {
            if (Class_Variaveis_Vendas.INFORMA_DADOS_ADC_PRODUTO_VENDA.equals("S")) {//SE A OPÇÃO "INFORMAR DADOS ADICIONAIS AO ADICIONAR O PRODUTO" ESTIVER ATIVA
                Interface_Vendas.txt_produto_inf_add.grabFocus();//Foco no campo de informações adicionais
            } else {
                Adicionar_Produto(); //Adiciona as informações do produto
            }
        } else if (comp.equals(Interface_Vendas.txt_produto_busca)
                && Class_Variaveis_Vendas.ALTERA_QUANTIDADE.equals("S")
                && Class_Variaveis_Vendas.ALTERA_VALOR_VENDA.equals("N")) {
            Interface_Vendas.txt_produto_quantidade.grabFocus();//Foco no campo de quantidade
        } else if (comp.equals(Interface_Vendas.txt_produto_busca)
                && Class_Variaveis_Vendas.ALTERA_QUANTIDADE.equals("N")
                && Class_Variaveis_Vendas.ALTERA_VALOR_VENDA.equals("S")) {
            Interface_Vendas.txt_produto_valor_venda.grabFocus();//Foco no campo de valor de venda
        } else if (comp.equals(Interface_Vendas.txt_produto_busca)
                && Class_Variaveis_Vendas.ALTERA_QUANTIDADE.equals("S")
                && Class_Variaveis_Vendas.ALTERA_VALOR_VENDA.equals("S")) {
            Interface_Vendas.txt_produto_quantidade.grabFocus();//Foco no campo de quantidade
        } else if (comp.equals(Interface_Vendas.txt_produto_quantidade) //ENTER
                && Class_Variaveis_Vendas.ALTERA_VALOR_VENDA.equals("N")) {
            if (Class_Variaveis_Vendas.INFORMA_DADOS_ADC_PRODUTO_VENDA.equals("S")) {//SE A OPÇÃO "INFORMAR DADOS ADICIONAIS AO ADICIONAR O PRODUTO" ESTIVER ATIVA
                Interface_Vendas.txt_produto_inf_add.grabFocus();//Foco no campo de informações adicionais
            } else {
                Adicionar_Produto(); //Adiciona as informações do produto
            }
        } else if (comp.equals(Interface_Vendas.txt_produto_quantidade) //ENTER
                && Class_Variaveis_Vendas.ALTERA_VALOR_VENDA.equals("S")) {
            Interface_Vendas.txt_produto_valor_venda.grabFocus();//Foco no campo de valor de venda
        } else if (comp.equals(Interface_Vendas.txt_produto_valor_venda)) { //ENTER
            if (Class_Variaveis_Vendas.INFORMA_DADOS_ADC_PRODUTO_VENDA.equals("S")) {//SE A OPÇÃO "INFORMAR DADOS ADICIONAIS AO ADICIONAR O PRODUTO" ESTIVER ATIVA
                Interface_Vendas.txt_produto_inf_add.grabFocus();//Foco no campo de informações adicionais
            } else {
                Adicionar_Produto(); //Adiciona as informações do produto
            }
        } else if (comp.equals(Interface_Vendas.txt_produto_inf_add)) { //ENTER
            Adicionar_Produto(); //Adiciona as informações do produto
        }
    }

    /**
     * Returns true only when a row was inserted or merged. The checks run in order (product
     * chosen, quantity above zero, price above zero), and each failure shows a message and puts
     * focus back on the field at fault. Amounts are read in Brazilian notation: dots dropped and
     * the comma made the decimal point.
     */
    public static boolean Adicionar_Produto() {
        boolean info = false;
        if (!Interface_Vendas.txt_produto_id.getText().trim().isEmpty()) {//PRODUTO SELECIONADO
            if (Double.parseDouble(Interface_Vendas.txt_produto_quantidade.getText().replace(".", "").replace(",", ".")) > 0) {//QUANTIDADE VENDIDA MAIOR QUE ZERO
                if (Double.parseDouble(Interface_Vendas.txt_produto_valor_venda.getText().replace(".", "").replace(",", ".")) > 0) {//VALOR DE VENDA MAIOR QUE ZERO
                    try {

                        Double perc_desconto = 0.00;
                        Double perc_acrescimo = 0.00;

                        //VERIFICAÇAO DE O CLIENTE TEM ALTERAÇÃO NA TABELA DE PREÇO
                        Integer posicao = 0;

                        // The client's price table gives one percentage. Type A raises the price
                        // and type D lowers it; any other type, no client or no matching row
                        // leaves the price alone. For example, a price of 100 with A at 10 %
                        // becomes 110.
                        if (!Interface_Vendas.txt_cliente_id.getText().trim().isEmpty()) {
                            try (Connection conn = Class_Conexao.GetConnection()) {
                                try (PreparedStatement Pstmt = conn.prepareStatement("select TABELA_PRECO_TIPO, TABELA_PRECO_PERC from CLIENTES inner join TABELA_PRECOS on CLIENTES.CLIENTE_TABELA_PRECO = TABELA_PRECOS.TABELA_PRECO_ID where CLIENTE_ID=?")) {
                                    Pstmt.setString(1, Interface_Vendas.txt_cliente_id.getText());
                                    try (ResultSet rs = Pstmt.executeQuery()) {
                                        if (rs.next()) {
                                            if (rs.getString(1).equals("A")) {//Acréscimo (NA TABELA DE PREÇO)
                                                perc_acrescimo = rs.getDouble(2);
                                            } else if (rs.getString(1).equals("D")) {//Desconto (NA TABELA DE PREÇO)
                                                perc_desconto = rs.getDouble(2);
                                            }
                                        }
                                    }
                                }
                            }
                        }

                        // The lot is chosen before the product is read, so PRODUTO_LOTE is ready
                        // when rows are compared for merging. Seleciona_Lote clears it first, so a
                        // cancelled choice leaves it null.
                        if (Class_Variaveis_Vendas.SELECIONA_LOTE_VENDA.equals("S")) {
                            Seleciona_Lote(Interface_Vendas.txt_produto_id.getText());
                        }

                        //BUSCA AS INFORMAÇÕES DO PRODUTO
                        try (Connection conn = Class_Conexao.GetConnection()) {
                            // Because of the inner join on PRODUTOS_UNIDADES, a product whose unit
                            // row is missing is not found, and then nothing is added and no
                            // message is shown.
                            try (PreparedStatement Pstmt = conn.prepareStatement("select PRODUTO_ID, PRODUTO_BARRAS, PRODUTO_DESCRICAO, PRODUTO_VAL_VENDA, PRODUTO_ESTOQUE, PRODUTO_ESTOQUE_MIN, PRODUTO_UN_SIGLA from PRODUTOS inner join PRODUTOS_UNIDADES on PRODUTOS.PRODUTO_UND = PRODUTOS_UNIDADES.PRODUTO_UN_ID where PRODUTO_ID=?")) {
                                Pstmt.setString(1, Interface_Vendas.txt_produto_id.getText());
                                try (ResultSet rs = Pstmt.executeQuery()) {
                                    if (rs.next()) {

                                        Double quantidade = Double.parseDouble(Interface_Vendas.txt_produto_quantidade.getText().replace(".", "").replace(",", "."));
                                        Double valor_venda = Double.parseDouble(Interface_Vendas.txt_produto_valor_venda.getText().replace(".", "").replace(",", "."));

                                        //PROCESSA ACRESCIMO
                                        if (perc_acrescimo > 0.00) {
                                            // At most one of the two percentages is set, because
                                            // the price table row has a single type.
                                            valor_venda = valor_venda + ((valor_venda * perc_acrescimo) / 100);
                                        }
                                        //PROCESSA DESCONTO
                                        if (perc_desconto > 0.00) {
                                            valor_venda = valor_venda - ((valor_venda * perc_desconto) / 100);
                                        }

                                        //VERIFICA SE TEM DESCONTO NO ITEM
                                        Double DESCONTO_UNITARIO = 0.00;
                                        // A percentage discount is taken from the already adjusted
                                        // price: 5 % of 110 is 5.50.
                                        if ((DESCONTO_UNI_REAIS > 0.00) && (DESCONTO_UNI_PORCENTAGEM == 0.00)) {
                                            DESCONTO_UNITARIO = (DESCONTO_UNI_REAIS);
                                        } else if ((DESCONTO_UNI_REAIS == 0.00) && (DESCONTO_UNI_PORCENTAGEM > 0.00)) {
                                            DESCONTO_UNITARIO = ((valor_venda * DESCONTO_UNI_PORCENTAGEM) / 100);
                                        }

                                        //VERIFICA SE O DESCONTO É MENOR QUE O MÁXIMO PERMITIDO
                                        boolean sucess = false;
                                        // The discount is compared as a percentage of the adjusted
                                        // price. 5.50 on 110 is 5 %, which passes a limit of 5 and
                                        // fails a limit of 3.
                                        if (((DESCONTO_UNITARIO / valor_venda) * 100) <= Desconto_Maximo()) {
                                            sucess = true;
                                        }
                                        //CASO DESCONTO MAIOR QUE O MÁXIMO
                                        if (sucess == false) {
                                            // Opened only when the discount exceeds the limit.
                                            // Refusing here leads to the message about the maximum
                                            // discount, and no row is added.
                                            Interface_Acesso_Restrito view = new Interface_Acesso_Restrito(null, true);
                                            view.setVisible(true);
                                            // The static flag is read once setVisible returns and
                                            // is reset at once, so the next excessive discount
                                            // asks for permission again.
                                            if (Interface_Acesso_Restrito.PERMISSION_SUCESS == true) {
                                                Interface_Acesso_Restrito.PERMISSION_SUCESS = false;
                                                sucess = true;
                                            } else {
                                                sucess = false;
                                            }
                                        }

                                        if (sucess == true) {
                                            // This is the final unit price. Its difference from
                                            // the registered PRODUTO_VAL_VENDA becomes a per-unit
                                            // increase or discount: with 100 registered, a final
                                            // 104.50 gives an increase of 4.50 and a final 95
                                            // gives a discount of 5.
                                            valor_venda = valor_venda - DESCONTO_UNITARIO;

                                            //Diferença entre o valor de venda e o valor cadastrado do produto
                                            Double acrescimo = 0.00;
                                            Double desconto = 0.00;
                                            Double ajustes = (valor_venda - rs.getDouble("PRODUTO_VAL_VENDA"));
                                            if (ajustes < 0.00) {
                                                desconto = ajustes * (-1);
                                            } else if (ajustes > 0.00) {
                                                acrescimo = ajustes;
                                            }

                                            //INFORMAÇÕES ADICIONAIS QUANDO PRODUTO "DIVERSOS" ADICIONADO
                                            String inf_add;
                                            // For a product described as DIVERSOS, the text comes
                                            // from the dialog's static DESCRICAO and the
                                            // additional-info field is ignored. DESCRICAO is reset
                                            // to empty so the next such product does not inherit
                                            // it.
                                            if (rs.getString("PRODUTO_DESCRICAO").toUpperCase().trim().equals("DIVERSOS")) {
                                                Interface_Descricao_Produto_Diversos view = new Interface_Descricao_Produto_Diversos(null, true);
                                                view.setVisible(true);
                                                inf_add = Interface_Descricao_Produto_Diversos.DESCRICAO;
                                                Interface_Descricao_Produto_Diversos.DESCRICAO = "";
                                            } else {
                                                inf_add = Interface_Vendas.txt_produto_inf_add.getText().trim();
                                            }

                                            boolean insert = true;
                                            boolean insert_product = true;

                                            //VERIFICA VENDE PRODUTOS SEM ESTOQUE
                                            if (Class_Variaveis_Vendas.VENDA_ESTOQUE_ZERO.equals("N")) {
                                                // The new quantity plus every row of the same
                                                // product already on the table is taken from the
                                                // stock. With stock 5, 3 already on the table and 3
                                                // more requested, the result is -1 and the item is
                                                // refused.
                                                Double estoque = rs.getDouble("PRODUTO_ESTOQUE");
                                                Double quantidade_vendida = quantidade;
                                                for (int i = 0; i < Interface_Vendas.Table_Venda.getRowCount(); i++) {
                                                    String id = String.valueOf(Interface_Vendas.Table_Venda.getValueAt(i, 1));
                                                    Double qnt = Double.parseDouble(String.valueOf(Interface_Vendas.Table_Venda.getValueAt(i, 5)).replace(",", "."));
                                                    if (id.equals(rs.getString("PRODUTO_ID"))) {
                                                        quantidade_vendida = quantidade_vendida + qnt;
                                                    }
                                                }
                                                //VERIFICA SE TEM ESTOQUE
                                                Double estoque_venda = (estoque - quantidade_vendida);
                                                // When selling with zero stock is disabled, a
                                                // shortfall blocks the item. The unit-discount
                                                // fields are then left as they were, because they
                                                // are only cleared when an item is inserted (the
                                                // batch is chosen anew for each item).
                                                if (estoque_venda < 0) {
                                                    insert_product = false;
                                                    JOptionPane.showMessageDialog(null, "Produto indisponível no estoque!");
                                                }
                                            }

                                            if (insert_product == true) {

                                                //MENSAGEM DE ESTOQUE MÍNIMO ANTES DE ATINGIR O ESTOQUE
                                                if (rs.getDouble("PRODUTO_ESTOQUE_MIN") > 0.00) {

                                                    // This is only a warning, given when a minimum is
                                                    // set. It shows when the stock left after this sale
                                                    // is zero or more but below the minimum: stock 10,
                                                    // minimum 5 and selling 6 leaves 4 and warns. A
                                                    // negative result, which is possible when selling
                                                    // without stock is allowed, gives no warning.
                                                    Double estoque = rs.getDouble("PRODUTO_ESTOQUE");
                                                    Double estoque_minimo = rs.getDouble("PRODUTO_ESTOQUE_MIN");

                                                    Double quantidade_vendida = quantidade;
                                                    for (int i = 0; i < Interface_Vendas.Table_Venda.getRowCount(); i++) {
                                                        String id = String.valueOf(Interface_Vendas.Table_Venda.getValueAt(i, 1));
                                                        Double qnt = Double.parseDouble(String.valueOf(Interface_Vendas.Table_Venda.getValueAt(i, 5)).replace(",", "."));
                                                        if (id.equals(rs.getString("PRODUTO_ID"))) {
                                                            quantidade_vendida = quantidade_vendida + qnt;
                                                        }
                                                    }
                                                    Double estoque_venda = (estoque - quantidade_vendida);

                                                    if ((estoque_venda < estoque_minimo) && (estoque_venda >= 0)) {
                                                        JOptionPane.showMessageDialog(null, "O produto encontra-se dentro do estoque mínimo com " + String.format("%.02f", estoque_venda) + " " + rs.getString("PRODUTO_UN_SIGLA") + "!");
                                                    }

                                                }

                                                //Continua a numeração a partir do último item da tabela
                                                if (NUMERO_ITEM == 1) {
                                                    // Numbering resumes after the last row's item
                                                    // number, so a table ending at item 7 makes the next
                                                    // one 8. Once the counter is above 1 it is trusted
                                                    // and not re-derived.
                                                    int qntLine = Interface_Vendas.Table_Venda.getRowCount() - 1;
                                                    if ((qntLine) >= 0) {
                                                        NUMERO_ITEM = Integer.parseInt(String.valueOf(Interface_Vendas.Table_Venda.getValueAt(qntLine, 0)).replace(",", ".")) + 1;
                                                    }
                                                }

                                                //VERIFICA SE O PRODUTO JÁ FOI ADICIONADO
                                                for (int i = 0; i < Interface_Vendas.Table_Venda.getRowCount(); i++) {
                                                    // A row is merged into when it has the same product
                                                    // id and either lot selection is off and the product
                                                    // is not DIVERSOS, or it has the same lot (null
                                                    // matching null) and the same additional info. In
                                                    // the first case the additional info is not
                                                    // compared, so the new text is not kept. If several
                                                    // rows match, the last one wins.
                                                    if (String.valueOf(Interface_Vendas.Table_Venda.getValueAt(i, 1)).equals(Interface_Vendas.txt_produto_id.getText().trim())
                                                            && ((!Class_Variaveis_Vendas.SELECIONA_LOTE_VENDA.equals("S") && !rs.getString("PRODUTO_DESCRICAO").toUpperCase().trim().equals("DIVERSOS"))
                                                            || (Objects.equals(Interface_Vendas.Table_Venda.getValueAt(i, 10), PRODUTO_LOTE)
                                                            && Objects.equals(Interface_Vendas.Table_Venda.getValueAt(i, 11), inf_add)))) {//SE TIVER NA TABELA (MESMO LOTE E INFORMAÇÕES)
                                                        posicao = i;
                                                        insert = false;
                                                    }
                                                }

                                                if (insert == true) {

                                                    //INSERE OS PRODUTOS NA TABELA
                                                    DefaultTableModel table = (DefaultTableModel) Interface_Vendas.Table_Venda.getModel();
                                                    // Row layout, which the rest of this method reads
                                                    // back: 0 item, 1 product id, 2 barcode, 3
                                                    // description, 4 unit price, 5 quantity, 6 subtotal,
                                                    // 7 total increase, 8 total discount, 9 empty, 10
                                                    // lot, 11 additional info. Amounts are stored as
                                                    // formatted text.
                                                    Object[] os = new Object[12];
                                                    os[0] = NUMERO_ITEM++;
                                                    os[1] = rs.getString("PRODUTO_ID");
                                                    os[2] = rs.getString("PRODUTO_BARRAS");
                                                    os[3] = rs.getString("PRODUTO_DESCRICAO");
                                                    os[4] = String.format("%.02f", valor_venda);
                                                    // The quantity shows CASAS_DECIMAIS_QNT decimals; a
                                                    // value of 3 builds the pattern %.03f.
                                                    os[5] = String.format("%.0" + Class_Variaveis_Plugins.CASAS_DECIMAIS_QNT + "f", quantidade);
                                                    os[6] = String.format("%.02f", (valor_venda * quantidade));
                                                    os[7] = String.format("%.02f", (acrescimo * quantidade));
                                                    os[8] = String.format("%.02f", (desconto * quantidade));
                                                    os[9] = "";
                                                    os[10] = PRODUTO_LOTE;//PRODUTO COM LOTE
                                                    os[11] = inf_add;//INFORMACOES ADICIONAIS
                                                    table.addRow(os);

                                                } else {
                                                    /*CASO O ITEM JÁ ESTEJA NA TABELA...*/

                                                    Double qnt = Double.parseDouble(String.valueOf(Interface_Vendas.Table_Venda.getValueAt(posicao, 5)).replace(".", "").replace(",", "."));
                                                    // Merging keeps the row's running totals and
                                                    // recomputes the unit price as an average: 2 at
                                                    // 10.00 (subtotal 20) plus 1 at 13.00 gives 33 / 3 =
                                                    // 11.00.
                                                    Double Subtotal = Double.parseDouble(String.valueOf(Interface_Vendas.Table_Venda.getValueAt(posicao, 6)).replace(".", "").replace(",", "."));
                                                    Double desc = Double.parseDouble(String.valueOf(Interface_Vendas.Table_Venda.getValueAt(posicao, 8)).replace(".", "").replace(",", "."));

                                                    Double acr = Double.parseDouble(String.valueOf(Interface_Vendas.Table_Venda.getValueAt(posicao, 7)).replace(".", "").replace(",", "."));

                                                    // Average unit price and totals use the adjusted price and the per-unit adjustments times the quantity, as for a new row
                                                    Interface_Vendas.Table_Venda.setValueAt(String.format("%.02f", (Subtotal + (valor_venda * quantidade)) / (qnt + quantidade)), posicao, 4);//Calcula o preço médio
                                                    Interface_Vendas.Table_Venda.setValueAt(String.format("%.0" + Class_Variaveis_Plugins.CASAS_DECIMAIS_QNT + "f", (qnt + quantidade)), posicao, 5);//Quantidade
                                                    Interface_Vendas.Table_Venda.setValueAt(String.format("%.02f", Subtotal + (valor_venda * quantidade)), posicao, 6);//Soma o total
                                                    Interface_Vendas.Table_Venda.setValueAt(String.format("%.02f", (acrescimo * quantidade) + acr), posicao, 7);
                                                    Interface_Vendas.Table_Venda.setValueAt(String.format("%.02f", (desconto * quantidade) + desc), posicao, 8);
                                                }

                                                //Seleciona a última linha da tabela
                                                int qntLine = Interface_Vendas.Table_Venda.getRowCount() - 1;
                                                // Selection moves to the last row, which is the new
                                                // row after an insert but may be a different row
                                                // after a merge.
                                                if ((qntLine) >= 0) {
                                                    Interface_Vendas.Table_Venda.setColumnSelectionInterval(0, 0);
                                                    Interface_Vendas.Table_Venda.setRowSelectionInterval(qntLine, qntLine);
                                                    Interface_Vendas.Table_Venda.changeSelection(Interface_Vendas.Table_Venda.getRowCount() - 1, 0, false, false);
                                                }

                                                //LIMPA E SETA O FOCO NOS CAMPOS APÓS INSERIDO
                                                Interface_Vendas.txt_produto_id.setText("");
                                                // The fields are reset for the next product. Fresh
                                                // Document objects replace the old text, quantity
                                                // restarts at the digits of 1 formatted with
                                                // CASAS_DECIMAIS_QNT decimals (1000 for three), and
                                                // the price restarts at 0.
                                                Interface_Vendas.txt_produto_busca.setText("");
                                                Interface_Vendas.txt_produto_quantidade.setDocument(new Class_Quantidade_Document());
                                                Interface_Vendas.txt_produto_quantidade.setText(String.format("%.0" + Class_Variaveis_Plugins.CASAS_DECIMAIS_QNT + "f", 1.00).replaceAll("[^0-9]", ""));
                                                Interface_Vendas.txt_produto_valor_venda.setDocument(new Class_Dinheiro_Document());
                                                Interface_Vendas.txt_produto_valor_venda.setText("0");
                                                Interface_Vendas.txt_produto_inf_add.setText("");
                                                Interface_Vendas.txt_produto_busca.grabFocus();//Retorna o focu para o campo de pesquisar produto para inserir mais produto

                                                //LIMPA AS VARIÁVEIS DE DESCONTO UNITÁRIO E LOTE
                                                DESCONTO_UNI_REAIS = 0.00;
                                                DESCONTO_UNI_PORCENTAGEM = 0.00;
                                                PRODUTO_LOTE = null;

                                                //TUDO CERTO...
                                                info = true;

                                            }

                                        } else {
                                            JOptionPane.showMessageDialog(null, "O limite máximo de desconto é de " + String.format("%.02f", Desconto_Maximo()) + " %.");
                                        }

                                    }
                                }
                            }
                        }

                        //SOMA AS INFORMAÇÕES ABAIXO DA TABELA
                        Double total_venda = 0.00;
                        // The totals are rebuilt from every row's subtotal and discount columns on
                        // each call, even when this item was refused. They are written as digits
                        // only into fresh money documents, so 1234.50 becomes 123450.
                        Double total_desconto = 0.00;

                        for (int i = 0; i < Interface_Vendas.Table_Venda.getRowCount(); i++) {
                            Double subtotal = Double.parseDouble(String.valueOf(Interface_Vendas.Table_Venda.getValueAt(i, 6)).replace(",", "."));
                            Double desconto = Double.parseDouble(String.valueOf(Interface_Vendas.Table_Venda.getValueAt(i, 8)).replace(",", "."));

                            total_venda = total_venda + subtotal;
                            total_desconto = total_desconto + desconto;
                        }

                        Interface_Vendas.txt_total_descontos.setDocument(new Class_Dinheiro_Document());//DINHEIRO DOCUMENT
                        Interface_Vendas.txt_total_descontos.setText(String.format("%.02f", total_desconto).replaceAll("[^0-9]", ""));

                        Interface_Vendas.txt_total_venda.setDocument(new Class_Dinheiro_Document());//DINHEIRO DOCUMENT
                        Interface_Vendas.txt_total_venda.setText(String.format("%.02f", total_venda).replaceAll("[^0-9]", ""));

                    } catch (SQLException | NumberFormatException e) {
                        // Only database and number-parsing errors are caught here. The message is
                        // shown, and the result stays false unless the row had already been added.
                        e.printStackTrace();
                        JOptionPane.showMessageDialog(null, e.toString());
                    }
                } else {
                    JOptionPane.showMessageDialog(null, "O valor de venda do produto deve ser maior que zero (0,00)!");
                    Interface_Vendas.txt_produto_valor_venda.grabFocus();
                }
            } else {
                JOptionPane.showMessageDialog(null, "A quantidade de venda do produto deve ser maior que zero (0,000)!");
                Interface_Vendas.txt_produto_quantidade.grabFocus();
            }
        } else {
            JOptionPane.showMessageDialog(null, "Selecione um produto para prosseguir com a venda!");
            Interface_Vendas.txt_produto_busca.grabFocus();
        }

        //LIMPA A SELEÇÃO DA TABELA
        Interface_Vendas.Table_Venda.clearSelection();

        //RETORNA SE A FUNÇAO SUCEDEU OU NÃO
        return info;

    }

    /** The user's discount limit in percent (DALRENEX.ACES_VENDAS_MAX_DESCONTO); no row read = no limit. */
    private static Double Desconto_Maximo() {
        // A null limit becomes 100, so the percentage check in Adicionar_Produto then passes any
        // discount up to the whole price.
        return Class_DalreNex.CON_ACES_VENDAS_MAX_DESCONTO == null ? 100.0 : Class_DalreNex.CON_ACES_VENDAS_MAX_DESCONTO;
    }

    /** Lets the user pick one of the product's lots (PRODUTOS_LOTES) into PRODUTO_LOTE. */
    private static void Seleciona_Lote(String produto_id) throws SQLException {
        // Only lots with a quantity above zero are offered, earliest expiry first and preselected.
        // Each label starts with the lot id followed by " -", which is parsed back, so "42 - Lote
        // A1 - …" gives 42. With no lots there is no dialog and PRODUTO_LOTE stays null. A
        // SQLException reaches the catch in Adicionar_Produto.
        PRODUTO_LOTE = null;
        java.util.List<String> lotes = new java.util.ArrayList<>();
        try (Connection conn = Class_Conexao.GetConnection();
                PreparedStatement Pstmt = conn.prepareStatement("select PRODUTO_LOTE_ID, PRODUTO_LOTE_NUM, PRODUTO_LOTE_VENC, PRODUTO_LOTE_QNT from PRODUTOS_LOTES where PRODUTO_LOTE_PROD=? and PRODUTO_LOTE_QNT > 0 order by PRODUTO_LOTE_VENC")) {
            Pstmt.setString(1, produto_id);
            try (ResultSet rs = Pstmt.executeQuery()) {
                while (rs.next()) {
                    lotes.add(rs.getInt(1) + " - Lote " + rs.getString(2) + " - Venc. " + rs.getDate(3) + " - Qnt. " + String.format("%.03f", rs.getDouble(4)));
                }
            }
        }
        if (!lotes.isEmpty()) {
            Object escolha = JOptionPane.showInputDialog(null, "Selecione o lote do produto:", "Lotes", JOptionPane.QUESTION_MESSAGE, null, lotes.toArray(), lotes.get(0));
            if (escolha != null) {
                PRODUTO_LOTE = Integer.parseInt(String.valueOf(escolha).substring(0, String.valueOf(escolha).indexOf(" -")));
            }
        }
    }
}
