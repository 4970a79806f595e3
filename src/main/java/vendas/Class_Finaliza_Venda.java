/*
 * Turns the rows of Interface_Vendas.Table_Venda and the stored payment lists into a saved sale
 * within one transaction. Salvar_Venda spreads any whole-sale discount over the rows, inserts the
 * VENDAS header and returns a conditional's goods to stock. It then calls Salvar_Produtos (items,
 * plus stock moves through Movimenta_Estoque and Soma), Salvar_Formas_Pagamento and Marca_Origem
 * before one commit, and an SQLException or NumberFormatException rolls all of it back. Afterwards
 * it clears the screen's static link ids and payment lists and triggers other screens by clicking
 * static buttons, passing the sale id through Class_Variaveis_Vendas.venda_id.
 */
package vendas;

import banco_de_dados.Class_Conexao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

import javax.swing.JOptionPane;

import variaveis.Class_Variaveis;
import variaveis.Class_Variaveis_Vendas;

/**
 * Saves the sale on Interface_Vendas: VENDAS, VENDAS_PRODUTOS, VENDAS_FORMAS_PAG (from
 * Class_Armazena_Formas_Pagamento, form 0 = change), moves the stock and marks the quote, order,
 * hotel consumption or conditional the sale came from; then hands the sale on to the chart of
 * accounts and to receivables / NFC-e / NF-e / receipt (Class_Variaveis_Vendas buttons).
 */
public class Class_Finaliza_Venda {

    /**
     * nfce / nfe: issue the document after saving; vendedor: seller id or null; comissao: seller
     * commission; functions: false = the caller resets/closes the screen itself (no reset, no
     * message); cpf_nfce: CPF typed for the NFC-e (empty = the client fields). Returns true only
     * when every row was saved.
     */
    public static boolean Salvar_Venda(boolean nfce, boolean nfe, Integer vendedor, Double comissao, boolean functions, String cpf_nfce) {
        // Becomes true only after the commit; an insert that returns no id leaves it false.
        boolean info = false;

        if (Interface_Vendas.Table_Venda.getRowCount() == 0) {
            JOptionPane.showMessageDialog(null, "Adicione ao menos um produto para finalizar a venda!");
            return false;
        }

        // Stays 0 when the insert returns no row, which sends the transaction to the rollback
        // below.
        Integer ID = 0;
        try (Connection conn = Class_Conexao.GetConnection()) {
            // Every insert and stock update below shares this connection and becomes visible
            // together at commit; with auto-commit on, a failure midway would leave part of the
            // sale saved.
            conn.setAutoCommit(false);
            try {
                // Total = item subtotals less the discount given on the whole sale (the part of
                // txt_total_descontos beyond the item discounts), whoever filled the screen
                Double desconto_venda = Math.max(0.0, Valor(Interface_Vendas.txt_total_descontos.getText()) - Soma_Coluna(8));
                // Example: subtotals (column 6) sum to 100, item discounts (column 8) to 5 and the
                // field reads "15,00": desconto_venda = 15 - 5 = 10 and total = 90. Math.max keeps
                // desconto_venda at 0 or more, so total is never above the column 6 sum.
                Double total = Soma_Coluna(6) - desconto_venda;
                // Runs before the insert because it rewrites the prices, subtotals and item
                // discounts that Salvar_Produtos later stores; desconto_venda + total equals the
                // original subtotal sum it works from.
                Distribui_Desconto(desconto_venda, total);
                // RETURNING makes the insert yield the generated VENDA_ID as a result set, which
                // is why it runs with executeQuery.
                try (PreparedStatement pstmt = conn.prepareStatement("insert into VENDAS (VENDA_USER_ID,VENDA_VENDEDOR_ID,VENDA_CLIENTE_ID,VENDA_LOCAL_ESTOQUE,VENDA_VALOR,VENDA_ACRESCIMO,VENDA_DESCONTO,VENDA_COMISSAO,VENDA_TERMINAL,VENDA_ORCAMENTO_ID,VENDA_PEDIDO_ELETRO_ID,VENDA_NFCE_CLIENTE_NOME,VENDA_NFCE_CLIENTE_CPF,VENDA_NFCE_CLIENTE_IE) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?) returning VENDA_ID")) {
                    pstmt.setInt(1, Class_Variaveis_Vendas.USER_ID);
                    if (vendedor != null) {
                        pstmt.setInt(2, vendedor);
                    } else {
                        pstmt.setNull(2, Types.INTEGER);
                    }
                    String cliente = Interface_Vendas.txt_cliente_id.getText().trim();
                    if (!cliente.isEmpty()) {
                        // A non-numeric client id throws NumberFormatException, which the catch
                        // below turns into a rollback and an error message.
                        pstmt.setInt(3, Integer.parseInt(cliente));
                    } else {
                        pstmt.setNull(3, Types.INTEGER);
                    }
                    pstmt.setInt(4, Class_Variaveis_Vendas.VENDAS_LOCAL_ESTOQUE);
                    pstmt.setDouble(5, total);
                    // The sale's surcharge is the sum of the item surcharges in column 7.
                    pstmt.setDouble(6, Soma_Coluna(7));
                    // Stores the field's whole discount (item plus whole-sale), not
                    // desconto_venda; in the example above, 15.
                    pstmt.setDouble(7, Valor(Interface_Vendas.txt_total_descontos.getText()));
                    pstmt.setDouble(8, comissao == null ? 0.0 : comissao);
                    pstmt.setString(9, Class_Variaveis_Vendas.SYSTEM_ID);
                    if (Interface_Vendas.ORCAMENTO_ID != null) {
                        pstmt.setInt(10, Interface_Vendas.ORCAMENTO_ID);
                    } else {
                        pstmt.setNull(10, Types.INTEGER);
                    }
                    if (Interface_Vendas.PEDIDO_ELETRONICO_ID != null) {
                        pstmt.setInt(11, Interface_Vendas.PEDIDO_ELETRONICO_ID);
                    } else {
                        pstmt.setNull(11, Types.INTEGER);
                    }
                    // Name / CPF / IE for the NFC-e when the buyer is not a registered client
                    String cpf = (cpf_nfce != null && !cpf_nfce.trim().isEmpty()) ? cpf_nfce : Interface_Vendas.txt_cliente_cpf.getText();
                    // Only digits are kept, so dots and dashes are dropped; a value with no digits
                    // ends up empty and is stored as NULL.
                    cpf = cpf.replaceAll("[^0-9]", "");
                    pstmt.setString(12, Texto(Interface_Vendas.txt_cliente_nome.getText()));
                    pstmt.setString(13, cpf.isEmpty() ? null : cpf);
                    pstmt.setString(14, Texto(Interface_Vendas.txt_cliente_ie.getText()));
                    try (ResultSet rs = pstmt.executeQuery()) {
                        if (rs.next()) {
                            ID = rs.getInt(1);
                        }
                    }
                }

                if (ID > 0) {
                    // Goods of a conditional already left PRODUTOS_ESTOQUE when it was saved
                    // (condicional.Class_Estoque_Reduz_Condicional): they go back there before the sale takes them
                    if (Interface_Vendas.CONDICIONAL_ID != null) {
                        try (PreparedStatement pstmt = conn.prepareStatement("select CONDI_PRODUTO_ID, CONDI_PROD_QNT from CONDICIONAL_PRODUTOS where CONDI_ID=?")) {
                            pstmt.setInt(1, Interface_Vendas.CONDICIONAL_ID);
                            try (ResultSet rs = pstmt.executeQuery()) {
                                while (rs.next()) {
                                    // Only PRODUTOS.PRODUTO_ESTOQUE is raised here, not the
                                    // location or lot rows; Soma applies the zero floor when
                                    // negative stock is off.
                                    Soma(conn, "PRODUTOS", "PRODUTO_ESTOQUE", "PRODUTO_ID=?", rs.getDouble(2), rs.getInt(1));
                                }
                            }
                        }
                        // Runs in the same transaction, so a later failure undoes this status
                        // change too.
                        try (PreparedStatement pstmt = conn.prepareStatement("update CONDICIONAL set CONDI_SITUACAO='FIN' where CONDI_ID=?")) {
                            pstmt.setInt(1, Interface_Vendas.CONDICIONAL_ID);
                            pstmt.executeUpdate();
                        }
                    }
                    // The conditional's goods are already back when Salvar_Produtos takes them
                    // out, so with the zero floor a product is not clamped at 0 before the return
                    // is counted.
                    Salvar_Produtos(conn, ID);
                    // Reads the payment lists, which are cleared only after this transaction has
                    // ended.
                    Salvar_Formas_Pagamento(conn, ID, total);
                    Marca_Origem(conn, ID);
                    conn.commit();
                    info = true;
                } else {
                    conn.rollback();
                }
            } catch (SQLException | NumberFormatException e) {
                // Rolls back before rethrowing, so the outer handler only has to report;
                // try-with-resources then closes the connection.
                conn.rollback();
                throw e;
            }
        } catch (SQLException | NumberFormatException e) {
            e.printStackTrace();
            JOptionPane.showMessageDialog(null, e.toString());
            // Exceptions return here before the static ids, payment lists and buttons below are
            // touched, so those stay as they were.
            return false;
        }

        // Lists the links that need a refresh before their ids are cleared
        boolean orcamento = Interface_Vendas.ORCAMENTO_ID != null;
        boolean pedido = Interface_Vendas.PEDIDO_PIZZ_ID != null;
        boolean pedido_eletronico = Interface_Vendas.PEDIDO_ELETRONICO_ID != null;

        // Reached after the commit and also after the no-id rollback; only exceptions skip it.
        // Resets MEIA_NOTA and empties the three parallel payment lists so the next sale starts
        // with none.
        Class_Adiciona_Produto_Venda.MEIA_NOTA = 0;
        Class_Armazena_Formas_Pagamento.getListaFormaPagamento().clear();
        Class_Armazena_Formas_Pagamento.getListaValorPagamento().clear();
        Class_Armazena_Formas_Pagamento.getListaCard_Flag().clear();

        if (orcamento && Class_Variaveis_Vendas.btn_finaliza_venda_orcamento != null) {
            // Each button is clicked only when the sale had that link and the static button is
            // set.
            Class_Variaveis_Vendas.btn_finaliza_venda_orcamento.doClick();
        }
        if (pedido && Class_Variaveis_Vendas.btn_finaliza_venda_pedido != null) {
            Class_Variaveis_Vendas.btn_finaliza_venda_pedido.doClick();
        }
        if (pedido_eletronico && Class_Variaveis_Vendas.btn_finaliza_venda_pedido_eletronico != null) {
            // The button posts the order by Interface_Vendas.PEDIDO_ELETRONICO_ID, so it is cleared after
            Class_Variaveis_Vendas.btn_finaliza_venda_pedido_eletronico.doClick();
        }
        // A mobile order (ALLENOR) is linked to the sale and marked invoiced before receivables read it
        if (variaveis.Class_Variaveis_Pedidos_Eletronicos.PEDIDO_MOBILE_ID != null && Class_Variaveis_Vendas.btn_finaliza_venda_pedido_mobile != null) {
            // The mobile-order button is handed the sale id through venda_id, so it is set before
            // the click.
            Class_Variaveis_Vendas.venda_id = ID;
            Class_Variaveis_Vendas.btn_finaliza_venda_pedido_mobile.doClick();
        }
        // A billed service order posts its receivable (and NFC-e/NF-e) with the saved sale
        if (Interface_Vendas.SERVICO_ID != null && variaveis.Class_Variaveis_Servicos.btn_lancar_financeiro != null) {
            variaveis.Class_Variaveis_Servicos.financeiro_os_id = Interface_Vendas.SERVICO_ID;
            variaveis.Class_Variaveis_Servicos.os_venda_id = ID;
            // Cleared before the click; the order and the sale id reach the button through
            // financeiro_os_id and os_venda_id.
            Interface_Vendas.SERVICO_ID = null;
            variaveis.Class_Variaveis_Servicos.btn_lancar_financeiro.doClick();
        }
        // The links are cleared only after the clicks above, so the next sale starts with no
        // origin.
        Interface_Vendas.CONDICIONAL_ID = null;
        Interface_Vendas.ORCAMENTO_ID = null;
        Interface_Vendas.PEDIDO_PIZZ_ID = null;
        Interface_Vendas.PEDIDO_ELETRONICO_ID = null;
        Interface_Vendas.HOSPEDAGEM_ID = null;
        Interface_Vendas.SELL_ID_PROD.clear();
        Interface_Vendas.VOUCHER_BISTRO.clear();

        // With functions false the caller resets or closes the screen itself; the
        // chart-of-accounts and receivables steps below run either way.
        if (functions) {
            Interface_Vendas.Resetar_Venda();
            JOptionPane.showMessageDialog(null, "Venda finalizada com sucesso!");
        }

        // Chart of accounts (the button clears venda_id, so it is set again afterwards)
        if (Class_Variaveis.ACESSO_PLANO_CONTAS && Class_Variaveis_Vendas.LANC_PL_CONTAS.equals("S") && Class_Variaveis_Vendas.btn_vendas_plano_contas != null) {
            Class_Variaveis_Vendas.venda_id = ID;
            Class_Variaveis_Vendas.btn_vendas_plano_contas.doClick();
        }
        // NFCE and NFE carry the caller's choice of documents along with venda_id to the
        // receivables button.
        Class_Variaveis_Vendas.venda_id = ID;
        Class_Variaveis_Vendas.NFCE = nfce;
        Class_Variaveis_Vendas.NFE = nfe;
        if (Class_Variaveis_Vendas.btn_lancar_financeiro != null) {
            Class_Variaveis_Vendas.btn_lancar_financeiro.doClick();
        }
        // False here means the insert returned no id and the work was rolled back, although the
        // clearing and clicks above still ran.
        return info;
    }

    /**
     * Spreads the discount given on the whole sale over every item (unit price, subtotal, item
     * discount), as Class_Venda_Condicional_Nova does for the conditional.
     */
    private static void Distribui_Desconto(Double desconto_venda, Double total) {
        // The small threshold skips zero and floating-point leftovers from the subtraction in
        // Salvar_Venda.
        if (desconto_venda > 0.000001) {
            // A percentage of the original subtotal sum: in the example 10 / (10 + 90) * 100 =
            // 10%.
            Double desconto_conceder = (desconto_venda / (desconto_venda + total)) * 100;
            for (int i = 0; i < Interface_Vendas.Table_Venda.getRowCount(); i++) {
                Double unitario = Celula(i, 4);
                Double quantidade = Celula(i, 5);
                // A row with unit 50 and quantity 2 becomes 45 each and subtotal 90, and its item
                // discount grows by 5 * 2 = 10.
                Double valor = unitario - ((unitario * desconto_conceder) / 100);
                Double desconto = Celula(i, 8) + (((unitario * desconto_conceder) / 100) * quantidade);
                // String.format follows the default locale, which may write a comma; replace turns
                // it into a dot so Celula reads the value back the same way.
                Interface_Vendas.Table_Venda.setValueAt(String.format("%.02f", valor).replace(",", "."), i, 4);
                Interface_Vendas.Table_Venda.setValueAt(String.format("%.02f", valor * quantidade).replace(",", "."), i, 6);
                Interface_Vendas.Table_Venda.setValueAt(String.format("%.02f", desconto).replace(",", "."), i, 8);
            }
        }
    }

    /**
     * Inserts one VENDAS_PRODUTOS row per table row, in table order, and takes that quantity out
     * of stock right after each insert, all on the caller's connection so its commit or rollback
     * covers it. Columns: 1 product id, 3 description, 4 unit price, 5 quantity, 6 subtotal, 7
     * surcharge, 8 discount, 9 serial, 10 lot, 11 extra information.
     */
    private static void Salvar_Produtos(Connection conn, Integer venda_id) throws SQLException {
        try (PreparedStatement pstmt = conn.prepareStatement("insert into VENDAS_PRODUTOS (VENDA_ID,VENDA_PRODUTO_ID,VENDA_PRODUTO_LOTE,VENDA_PROD_SN,VENDA_PROD_QNT,VENDA_PROD_VAL_UNI,VENDA_PROD_SUB_TOTAL,VENDA_PROD_DESCONTO,VENDA_PROD_ACRESCIMO,VENDA_PROD_INF_ADD,VENDA_PROD_MELLETRO_TOTALIZADOR,VENDA_PROD_VAL_UNI_S_DESC) values(?,?,?,?,?,?,?,?,?,?,?,?)")) {
            for (int i = 0; i < Interface_Vendas.Table_Venda.getRowCount(); i++) {
                // A blank or non-numeric product id throws NumberFormatException and rolls the
                // whole sale back.
                Integer produto_id = Integer.parseInt(String.valueOf(Interface_Vendas.Table_Venda.getValueAt(i, 1)).trim());
                String descricao = String.valueOf(Interface_Vendas.Table_Venda.getValueAt(i, 3)).trim().toUpperCase();
                Double valor_unitario = Celula(i, 4);
                Double quantidade = Celula(i, 5);
                Double sub_total = Celula(i, 6);
                Double acrescimo = Celula(i, 7);
                Double desconto = Celula(i, 8);
                Object sn = Interface_Vendas.Table_Venda.getValueAt(i, 9);
                Object lote_cel = Interface_Vendas.Table_Venda.getValueAt(i, 10);
                Object inf = Interface_Vendas.Table_Venda.getValueAt(i, 11);
                String inf_add = inf == null ? "" : String.valueOf(inf).trim();
                // Items described as DIVERSOS with no extra information get that word as their
                // information text.
                if (descricao.equals("DIVERSOS") && inf_add.isEmpty()) {
                    inf_add = descricao;
                }
                // Keeps only the lot cell's digits; none means no lot, giving a NULL lot and no
                // lot stock move.
                String lote = lote_cel == null ? "" : String.valueOf(lote_cel).replaceAll("[^0-9]", "");

                pstmt.setInt(1, venda_id);
                pstmt.setInt(2, produto_id);
                if (!lote.isEmpty()) {
                    pstmt.setInt(3, Integer.parseInt(lote));
                } else {
                    pstmt.setNull(3, Types.INTEGER);
                }
                pstmt.setString(4, sn == null ? "" : String.valueOf(sn));
                pstmt.setDouble(5, quantidade);
                pstmt.setDouble(6, valor_unitario);
                pstmt.setDouble(7, sub_total);
                pstmt.setDouble(8, desconto);
                pstmt.setDouble(9, acrescimo);
                pstmt.setString(10, inf_add);
                pstmt.setString(11, "");
                // Unit price before the item's surcharge / discount (the NF-e adds them back)
                pstmt.setDouble(12, (sub_total + desconto - acrescimo) / quantidade);
                pstmt.executeUpdate();

                // The negative quantity takes the goods out; this runs per row, so a product on
                // two rows is reduced twice.
                Movimenta_Estoque(conn, produto_id, lote.isEmpty() ? null : Integer.parseInt(lote), -quantidade);
            }
        }
    }

    /**
     * One VENDAS_FORMAS_PAG row per entry in the form list; the value and flag lists are read at
     * the same index.
     */
    private static void Salvar_Formas_Pagamento(Connection conn, Integer venda_id, Double total) throws SQLException {
        try (PreparedStatement pstmt = conn.prepareStatement("insert into VENDAS_FORMAS_PAG (VENDA_ID,VENDA_FORMA_PAG,VENDA_F_PAG_VALOR,VENDA_F_PAG_CARD_FLAG,VENDA_F_PAG_TROCO_CARD) values(?,?,?,?,?)")) {
            int size = Class_Armazena_Formas_Pagamento.getListaFormaPagamento().size();
            for (int i = 0; i < size; i++) {
                // A flag list shorter than the form list gives "0" for the missing entries.
                String flag = i < Class_Armazena_Formas_Pagamento.getListaCard_Flag().size() ? Class_Armazena_Formas_Pagamento.getListaCard_Flag().get(i) : "0";
                // Normalizes the flag to two characters: blank gives "00", "3" becomes "03", and
                // "123" is cut to "12" by the substring below.
                flag = (flag == null || flag.trim().isEmpty()) ? "00" : flag.trim();
                if (flag.length() == 1) {
                    flag = "0" + flag;
                }
                pstmt.setInt(1, venda_id);
                pstmt.setInt(2, Class_Armazena_Formas_Pagamento.getListaFormaPagamento().get(i));
                pstmt.setDouble(3, Class_Armazena_Formas_Pagamento.getListaValorPagamento().get(i));
                pstmt.setString(4, flag.substring(0, 2));
                pstmt.setString(5, "N");
                pstmt.executeUpdate();
            }
        }
    }

    /** Marks the quote / pizza order / hotel consumption the sale came from. */
    private static void Marca_Origem(Connection conn, Integer venda_id) throws SQLException {
        if (Interface_Vendas.ORCAMENTO_ID != null) {
            try (PreparedStatement pstmt = conn.prepareStatement("update ORCAMENTOS set ORCAMENTO_STATUS='Finalizado' where ORCAMENTO_ID=?")) {
                pstmt.setInt(1, Interface_Vendas.ORCAMENTO_ID);
                pstmt.executeUpdate();
            }
        }
        if (Interface_Vendas.PEDIDO_PIZZ_ID != null) {
            try (PreparedStatement pstmt = conn.prepareStatement("update PEDIDOS_PIZZARIA set PED_PIZZ_STATUS='Finalizado' where PED_PIZZ_ID=?")) {
                pstmt.setInt(1, Interface_Vendas.PEDIDO_PIZZ_ID);
                pstmt.executeUpdate();
            }
        }
        // Each id in SELL_ID_PROD is a hotel consumption row set to status 1; a non-numeric id
        // throws NumberFormatException and the whole sale rolls back.
        for (String id : Interface_Vendas.SELL_ID_PROD) {
            try (PreparedStatement pstmt = conn.prepareStatement("update HOTEIS_CONSUMO set HOTEL_CONSUMO_STATUS=1 where HOTEL_CONSUMO_ID=?")) {
                pstmt.setInt(1, Integer.parseInt(id.trim()));
                pstmt.executeUpdate();
            }
        }
    }

    /**
     * Adds quantidade (negative = out) to PRODUTOS.PRODUTO_ESTOQUE, to the sale's stock location and
     * to the lot; a result below zero becomes zero when negative stock is not allowed.
     */
    private static void Movimenta_Estoque(Connection conn, Integer produto_id, Integer lote, Double quantidade) throws SQLException {
        Soma(conn, "PRODUTOS", "PRODUTO_ESTOQUE", "PRODUTO_ID=?", quantidade, produto_id);
        // Matches the row for this product at the sale's stock location; when none exists the
        // update changes nothing and no row is created.
        Soma(conn, "PRODUTOS_LOCAL_ESTOQUE", "PRODUTO_LOC_EST_QNT", "PRODUTO_LOC_EST_PROD=? and PRODUTO_LOC_EST_LOCAL=?", quantidade, produto_id, Class_Variaveis_Vendas.VENDAS_LOCAL_ESTOQUE);
        if (lote != null) {
            Soma(conn, "PRODUTOS_LOTES", "PRODUTO_LOTE_QNT", "PRODUTO_LOTE_ID=?", quantidade, lote);
        }
    }

    /**
     * Builds "update tabela set coluna = ... where where", binding quantidade first and then
     * chaves in the order of the where clause's '?' marks; table, column and condition all come
     * from this class's own constants.
     */
    private static void Soma(Connection conn, String tabela, String coluna, String where, Double quantidade, Integer... chaves) throws SQLException {
        boolean piso = Class_Variaveis_Vendas.ESTOQUE_NEGATIVO.equals("N");
        // Example with stock 3 and quantidade -5: floor on gives iif(-2 < 0, 0, -2) = 0, floor off
        // gives -2. The floor form uses quantidade twice, hence the second binding below.
        String valor = piso ? "iif(" + coluna + " + ? < 0, 0, " + coluna + " + ?)" : coluna + " + ?";
        try (PreparedStatement pstmt = conn.prepareStatement("update " + tabela + " set " + coluna + " = " + valor + " where " + where)) {
            int i = 1;
            pstmt.setDouble(i++, quantidade);
            if (piso) {
                pstmt.setDouble(i++, quantidade);
            }
            for (Integer chave : chaves) {
                pstmt.setInt(i++, chave);
            }
            pstmt.executeUpdate();
        }
    }

    /**
     * Sums one table column through Celula, so blank cells count as 0; an empty table gives 0.0.
     */
    private static Double Soma_Coluna(int coluna) {
        Double soma = 0.0;
        for (int i = 0; i < Interface_Vendas.Table_Venda.getRowCount(); i++) {
            soma += Celula(i, coluna);
        }
        return soma;
    }

    /** A table cell written as "12,50" or "12.50". */
    private static Double Celula(int linha, int coluna) {
        Object valor = Interface_Vendas.Table_Venda.getValueAt(linha, coluna);
        if (valor == null || String.valueOf(valor).trim().isEmpty()) {
            return 0.0;
        }
        // Only commas become dots, so "12,50" reads 12.5; a cell with a thousands mark such as
        // "1.234,50" is not a number here and throws NumberFormatException.
        return Double.parseDouble(String.valueOf(valor).trim().replace(",", "."));
    }

    /** A money field text in Brazilian format, e.g. "1.234,50". */
    private static Double Valor(String texto) {
        if (texto == null || texto.trim().isEmpty()) {
            return 0.0;
        }
        // Dots are dropped as thousands marks before the comma becomes the decimal point:
        // "1.234,50" reads 1234.5, while "12.50" reads 1250.
        return Double.parseDouble(texto.trim().replace(".", "").replace(",", "."));
    }

    private static String Texto(String texto) {
        // Blank text becomes null so the column is stored as SQL NULL rather than an empty string.
        return (texto == null || texto.trim().isEmpty()) ? null : texto.trim();
    }
}
