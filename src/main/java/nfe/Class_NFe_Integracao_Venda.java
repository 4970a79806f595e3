/*
 * Copies a stored sale into the NF-e entry screen by writing query results straight into the
 * static components of Interface_NFe. Each public method takes the sale id, opens its own
 * connection per query and fills one area of the form: recipient and delivery address, item lines
 * with a share of the freight, installment and payment tables, and packaging data from the linked
 * quote. The methods share no state of their own; they only meet through the screen's fields, so
 * calling one again overwrites or rebuilds just its own area. Any SQLException is logged through
 * Class_Save_Erros and shown in a dialog instead of being thrown.
 */
package nfe;

import analise_dados.Class_Save_Erros;

import banco_de_dados.Class_Conexao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;

import javax.swing.table.DefaultTableModel;

import personalizados.IbrOptionpane;

import plugins.Class_Dinheiro_Document;

import variaveis.Class_Variaveis_NFe;

/**
 * Stateless holder of static loaders; nothing here is instantiated or cached between calls.
 */
public class Class_NFe_Integracao_Venda {

    /**
     * Fills the recipient fields from the customer of the sale, joining the city table twice so
     * the billing and delivery state codes come back as columns 15 and 23; when the sale has no
     * matching row nothing on the form changes.
     */
    public static void Venda_Destinatario(Integer id) {

        try (
                Connection conn = Class_Conexao.GetConnection();
                PreparedStatement Pstmt = conn.prepareStatement("select CLIENTE_ID, CLIENTE_DOCUMENTO, "
                        + "CLIENTE_RG_IE, CLIENTE_NOME, CLIENTE_FANTASIA, CLIENTE_LOGRADOURO, CLIENTE_NUMERO, "
                        + "CLIENTE_COMPLEMENTO, CLIENTE_BAIRRO, CLIENTE_CEP, CLIENTE_IBGE, CLIENTE_TELEFONE, "
                        + "CLIENTE_EMAIL, CLIENTE_CIDADE, CIDADES.CIDADE_UF, CLIENTE_LOGRADOURO_ENT, "
                        + "CLIENTE_BAIRRO_ENT, CLIENTE_NUMERO_ENT, CLIENTE_COMPLEMENTO_ENT, CLIENTE_CIDADE_ENT, "
                        + "CLIENTE_CEP_ENT, CLIENTE_IBGE_ENT, CIDADES_A.CIDADE_UF from CLIENTES inner join VENDAS on "
                        + "CLIENTES.CLIENTE_ID = VENDAS.VENDA_CLIENTE_ID inner join CIDADES on "
                        + "CLIENTES.CLIENTE_CIDADE = CIDADES.CIDADE_ID inner join CIDADES CIDADES_A on "
                        + "CLIENTES.CLIENTE_CIDADE_ENT = CIDADES_A.CIDADE_ID where VENDA_ID='" + id + "'");
                ResultSet rs = Pstmt.executeQuery()) {

            if (rs.next()) {

                // Set only after a row is found, so a sale id with no customer leaves the previous
                // VENDA_ID on the screen.
                Interface_NFe.VENDA_ID = id;

                Interface_NFe.txt_nfe_natureza_operacao.setSelectedItem("Venda de Mercadoria");
                Interface_NFe.txt_destinatario_id.setText(rs.getString(1));
                Interface_NFe.txt_destinatario_cnpj.setText(rs.getString(2).replaceAll("[^0-9]", ""));

                // Only a 14-digit document keeps the state registration and trade name and selects
                // index 0; any other length clears both fields and selects index 2.
                if (rs.getString(2).replaceAll("[^0-9]", "").length() == 14) {

                    Interface_NFe.txt_destinatario_ie.setText(rs.getString(3).replaceAll("[^0-9]", ""));
                    Interface_NFe.txt_destinatario_fantasia.setText(rs.getString(5));
                    Interface_NFe.txt_destinatario_ind_ie.setSelectedIndex(0);
                } else {

                    Interface_NFe.txt_destinatario_ie.setText("");
                    Interface_NFe.txt_destinatario_fantasia.setText("");
                    Interface_NFe.txt_destinatario_ind_ie.setSelectedIndex(2);
                }

                Interface_NFe.txt_destinatario_razao.setText(rs.getString(4));
                Interface_NFe.txt_destinatario_tipo.setText("C");
                Interface_NFe.txt_destinatario_logradouro.setText(rs.getString(6));
                Interface_NFe.txt_destinatario_numero.setText(rs.getString(7));
                Interface_NFe.txt_destinatario_complemento.setText(rs.getString(8));
                Interface_NFe.txt_destinatario_bairro.setText(rs.getString(9));
                Interface_NFe.txt_destinatario_cep.setText(rs.getString(10).replaceAll("[^0-9]", ""));
                Interface_NFe.txt_destinatario_ibge.setText(rs.getString(11).replaceAll("[^0-9]", ""));
                Interface_NFe.txt_destinatario_fone.setText(rs.getString(12).replaceAll("[^0-9]", ""));
                Interface_NFe.txt_destinatario_mail.setText(rs.getString(13));

                // Receives the billing state code before the two loops that scan the state and
                // city combos.
                Class_NFe_Cidade_UF_Destinatario.Lista_Cidades(rs.getString(15));

                // Each item's state is the text before its first " -"; there is no break, so when
                // several items match, the last one stays selected, and no match keeps the
                // previous selection.
                for (int i = 0; i < Interface_NFe.txt_destinatario_uf.getItemCount(); i++) {
                    int index = String.valueOf(Interface_NFe.txt_destinatario_uf.getItemAt(i)).indexOf(" -");
                    String UF = String.valueOf(Interface_NFe.txt_destinatario_uf.getItemAt(i)).substring(0, index);
                    if (rs.getString(15).equals(UF)) {
                        Interface_NFe.txt_destinatario_uf.setSelectedIndex(i);
                    }
                }

                // The city is matched by id: the text from the last " (" to the end, reduced to
                // digits, e.g. "Cidade (123)" gives "123", compared with CLIENTE_CIDADE in column
                // 14.
                for (int i = 0; i < Interface_NFe.txt_destinatario_cidade.getItemCount(); i++) {
                    int index_cidade = String.valueOf(Interface_NFe.txt_destinatario_cidade.getItemAt(i)).lastIndexOf(" (");
                    int size_cidade = String.valueOf(Interface_NFe.txt_destinatario_cidade.getItemAt(i)).length();
                    String CIDADE = String.valueOf(Interface_NFe.txt_destinatario_cidade.getItemAt(i)).substring(index_cidade, size_cidade).replaceAll("[^0-9]", "");
                    if (rs.getString(14).equals(CIDADE)) {
                        Interface_NFe.txt_destinatario_cidade.setSelectedIndex(i);
                    }
                }

                // Delivery columns are not read in query order: 16 street, 18 number, 19
                // complement, 17 district, 21 CEP, 22 IBGE, 20 city id.
                Interface_NFe.txt_destinatario_logradouro_entrega.setText(rs.getString(16));
                Interface_NFe.txt_destinatario_numero_entrega.setText(rs.getString(18));
                Interface_NFe.txt_destinatario_complemento_entrega.setText(rs.getString(19));
                Interface_NFe.txt_destinatario_bairro_entrega.setText(rs.getString(17));
                Interface_NFe.txt_destinatario_cep_entrega.setText(rs.getString(21).replaceAll("[^0-9]", ""));
                Interface_NFe.txt_destinatario_ibge_entrega.setText(rs.getString(22).replaceAll("[^0-9]", ""));

                Class_NFe_Cidade_UF_Destinatario.Lista_Cidades_Entrega(rs.getString(23));

                System.out.println("rs.getString(23) " + rs.getString(23));

                // Unlike the billing loop, each non-matching item resets the selection to index 0
                // and a match breaks out, so with no match index 0 ends selected.
                for (int i = 0; i < Interface_NFe.txt_destinatario_uf_entrega.getItemCount(); i++) {
                    int index = String.valueOf(Interface_NFe.txt_destinatario_uf_entrega.getItemAt(i)).indexOf(" -");
                    String UF = String.valueOf(Interface_NFe.txt_destinatario_uf_entrega.getItemAt(i)).substring(0, index);
                    if (rs.getString(23).equals(UF)) {
                        Interface_NFe.txt_destinatario_uf_entrega.setSelectedIndex(i);
                        // stop here so later items do not reset the selection
                        break;
                    } else {
                        Interface_NFe.txt_destinatario_uf_entrega.setSelectedIndex(0);
                    }
                }

                // Same id match as the billing city loop, against CLIENTE_CIDADE_ENT in column 20,
                // again without a break.
                for (int i = 0; i < Interface_NFe.txt_destinatario_cidade_entrega.getItemCount(); i++) {
                    int index_cidade = String.valueOf(Interface_NFe.txt_destinatario_cidade_entrega.getItemAt(i)).lastIndexOf(" (");
                    int size_cidade = String.valueOf(Interface_NFe.txt_destinatario_cidade_entrega.getItemAt(i)).length();
                    String CIDADE = String.valueOf(Interface_NFe.txt_destinatario_cidade_entrega.getItemAt(i)).substring(index_cidade, size_cidade).replaceAll("[^0-9]", "");
                    if (rs.getString(20).equals(CIDADE)) {
                        Interface_NFe.txt_destinatario_cidade_entrega.setSelectedIndex(i);
                    }
                }
            }
        } catch (SQLException ex) {

            ex.printStackTrace();
            // Logs under the NFE module and this class tag before showing the message, so the
            // error is kept even if the dialog is dismissed.
            Class_Save_Erros.Save_Erros("NFE", "CLASS_NFE_INTEGRACAO_VENDA", ex.toString());
            IbrOptionpane.Show(null, "Venda_Destinatario error : " + ex.toString());
        }
    }

    /**
     * Loads the sale's items into the NF-e, passing each one the same per-item freight share;
     * items are processed in VENDA_PRODUTO_ID order.
     */
    public static void Venda_Produtos(Integer id) {

        try {

            // Stays 0.0 when the sale has no linked electronic order, and then no freight is
            // split.
            Double frete = 0.0;

            try (
                    Connection conn = Class_Conexao.GetConnection();

                    PreparedStatement Pstmt = conn.prepareStatement("select PED_ELETRO_FRETE from PEDIDOS_ELETRONICOS inner join VENDAS on PEDIDOS_ELETRONICOS.PED_ELETRO_ID = VENDAS.VENDA_PEDIDO_ELETRO_ID where VENDAS.VENDA_ID='" + id + "'");
                    ResultSet rs = Pstmt.executeQuery()) {

                if (rs.next()) {

                    frete = rs.getDouble(1);
                }
            }

            if (frete > 0) {

                try (
                        Connection conn = Class_Conexao.GetConnection();

                        PreparedStatement Pstmt = conn.prepareStatement("select count(*) from VENDAS_PRODUTOS where VENDA_ID='" + id + "'");
                        ResultSet rs = Pstmt.executeQuery()) {

                    if (rs.next()) {
                        // Splits the freight evenly by item count and rounds to cents: 10.00 over
                        // 3 items gives 3.333, formatted "3.33" (or "3,33" in a comma locale,
                        // turned back to a point) and parsed as 3.33.
                        frete = Double.parseDouble(String.format("%.02f", (frete / rs.getInt(1))).replace(",", "."));
                    }
                }
            }

            try (
                    Connection conn = Class_Conexao.GetConnection();

                    PreparedStatement Pstmt = conn.prepareStatement("select VENDA_PRODUTO_ID, VENDA_PROD_QNT, VENDA_PROD_VAL_UNI_S_DESC, "
                            + "VENDA_PROD_ACRESCIMO, VENDA_PROD_DESCONTO, VENDA_PROD_INF_ADD from VENDAS_PRODUTOS "
                            + "where VENDA_ID='" + id + "' order by VENDA_PRODUTO_ID");
                    ResultSet rs = Pstmt.executeQuery()) {

                while (rs.next()) {

                    if (Class_Variaveis_NFe.NFE_DESCONTO.equals("S")) {
                        // The unit price folds the line surcharge into each unit: unit 10.00,
                        // surcharge 2.00, quantity 4 gives 10.00 + 2.00 / 4 = 10.50. With
                        // NFE_DESCONTO "S" the discount argument is null; otherwise column 5 is
                        // passed.
                        Class_NFe_Informacoes_Produto.Buscar_Produto(rs.getString(1), null, rs.getDouble(2), rs.getDouble(3) + (rs.getDouble(4) / rs.getDouble(2)), null, rs.getString(6), frete);
                    } else {
                        Class_NFe_Informacoes_Produto.Buscar_Produto(rs.getString(1), null, rs.getDouble(2), rs.getDouble(3) + (rs.getDouble(4) / rs.getDouble(2)), rs.getDouble(5), rs.getString(6), frete);
                    }

                    // Clicks the add button programmatically after each Buscar_Produto call, so
                    // its action runs once per sale item.
                    Interface_NFe.btn_add_produto.doClick();
                }
            }
        } catch (SQLException ex) {

            Class_Save_Erros.Save_Erros("NFE", "CLASS_NFE_INTEGRACAO_VENDA", ex.toString());
            IbrOptionpane.Show(null, "Venda_Produtos error : " + ex.toString());
        }
    }

    /**
     * Rebuilds the installment table from the sale's receivables, one row per receivable.
     */
    public static void Duplicatas(Integer id) {

        try {

            DefaultTableModel table = (DefaultTableModel) Interface_NFe.Table_Duplicatas.getModel();

            // Clearing first means repeated calls replace the rows instead of appending to them.
            table.setNumRows(0);

            SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");

            try (
                    Connection conn = Class_Conexao.GetConnection();
                    PreparedStatement Pstmt = conn.prepareStatement("select CONTA_REC_VENC,CONTA_REC_VALOR from CONTAS_RECEBER where CONTA_REC_VENDA_ID='" + id + "'");
                    ResultSet rs = Pstmt.executeQuery()) {

                // Rows are numbered from 001 in the order the query returns them, e.g. the third
                // row is "003".
                int num = 1;
                while (rs.next()) {

                    // The due date is shown as dd/MM/yyyy and the value with two decimals and a
                    // point, e.g. 150.5 becomes "150.50".
                    table.addRow(new Object[]{
                        String.format("%03d", num++),
                        df.format(rs.getDate(1)),
                        String.format("%.02f", rs.getDouble(2)).replace(",", ".")
                    });
                }
            }
        } catch (SQLException ex) {

            Class_Save_Erros.Save_Erros("NFE", "CLASS_NFE_INTEGRACAO_VENDA", ex.toString());
            IbrOptionpane.Show(null, "Duplicatas error : " + ex.toString());
        }
    }

    /**
     * Rebuilds the payment table, turning each payment form description into one of the fixed
     * labels shown below.
     */
    public static void Formas_Pgto(Integer id) {

        try {

            DefaultTableModel table = (DefaultTableModel) Interface_NFe.Table_Pagamentos.getModel();

            table.setNumRows(0);

            try (Connection conn = Class_Conexao.GetConnection();
                    PreparedStatement Pstmt = conn.prepareStatement("select FORMA_PAG_DESC,VENDA_F_PAG_VALOR from VENDAS_FORMAS_PAG inner join FORMAS_PAGAMENTO on FORMAS_PAGAMENTO.FORMA_PAG_ID = VENDAS_FORMAS_PAG.VENDA_FORMA_PAG where VENDA_ID='" + id + "'");
                    ResultSet rs = Pstmt.executeQuery()) {

                while (rs.next()) {

                    String forma_pgto = "";

                    // Comparison is on the upper-cased description: "TROCO", "DINHEIRO" and
                    // "CHEQUE" must match exactly, while the card types only need to contain
                    // "DITO" or "BITO", e.g. "Cartão de Crédito" maps to credit.
                    if (rs.getString(1).toUpperCase().equals("TROCO")) {
                        forma_pgto = "00 - Troco";
                    } else if (rs.getString(1).toUpperCase().equals("DINHEIRO")) {
                        forma_pgto = "01 - Dinheiro";
                    } else if (rs.getString(1).toUpperCase().equals("CHEQUE")) {
                        forma_pgto = "02 - Cheque";
                    } else if (rs.getString(1).toUpperCase().contains("DITO")) {
                        forma_pgto = "03 - Cartão Crédito";
                    } else if (rs.getString(1).toUpperCase().contains("BITO")) {
                        forma_pgto = "04 - Cartão Débito";
                    } else {
                        // Any description that matches none of the tests above falls through to
                        // this label.
                        forma_pgto = "99 - Outros";
                    }

                    table.addRow(
                            new Object[]{
                                forma_pgto,
                                String.format("%.02f", rs.getDouble(2)).replace(",", ".")
                            }
                    );
                }
            }
        } catch (SQLException ex) {

            Class_Save_Erros.Save_Erros("NFE", "CLASS_NFE_INTEGRACAO_VENDA", ex.toString());
            IbrOptionpane.Show(null, "Formas_Pgto error : " + ex.toString());
        }
    }

    /**
     * Fills the packaging fields from the quote linked to the sale; without a linked quote the
     * fields keep their current values.
     */
    public static void Volumes(Integer id) {

        try {

            try (
                    Connection conn = Class_Conexao.GetConnection();

                    PreparedStatement Pstmt = conn.prepareStatement("select ORCAMENTO_ESPECIES, "
                            + "ORCAMENTO_PESO_BRUTO, "
                            + "ORCAMENTO_PESO_LIQUIDO, "
                            + "ORCAMENTO_QNT_VOLUMES "
                            + "from ORCAMENTOS "
                            + "inner join VENDAS on ORCAMENTOS.ORCAMENTO_ID = VENDAS.VENDA_ORCAMENTO_ID "
                            + "where VENDA_ID='" + id + "'");
                    ResultSet rs = Pstmt.executeQuery()) {

                if (rs.next()) {

                    Interface_NFe.txt_volumes_especie.setText(rs.getString(1));

                    // The field gets a new Class_Dinheiro_Document before its text is set, so the
                    // text goes into that document.
                    Interface_NFe.txt_volumes_peso_bruto.setDocument(new Class_Dinheiro_Document());
                    // Only digits are passed, so the two fixed decimals become the last two
                    // digits: 12.5 formats as "12.50" and is set as "1250".
                    Interface_NFe.txt_volumes_peso_bruto.setText(String.format("%.02f", rs.getDouble(2)).replaceAll("[^0-9]", ""));

                    Interface_NFe.txt_volumes_peso_liquido.setDocument(new Class_Dinheiro_Document());
                    // Same digits-only conversion for the net weight, e.g. 8 becomes "800".
                    Interface_NFe.txt_volumes_peso_liquido.setText(String.format("%.02f", rs.getDouble(3)).replaceAll("[^0-9]", ""));

                    Interface_NFe.txt_volumes_quantidade_volumes.setText(rs.getString(4));
                }
            }
        } catch (SQLException ex) {

            Class_Save_Erros.Save_Erros("NFE", "CLASS_NFE_INTEGRACAO_VENDA", ex.toString());
            IbrOptionpane.Show(null, "Volumes error : " + ex.toString());
        }
    }
}
