// Loads a stored service order (ORDEM_SERVICO and its parts, services and payment rows) into Interface_Ordem_Servico.
package servicos;

import analise_dados.Class_Save_Erros;

import banco_de_dados.Class_Conexao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.swing.table.DefaultTableModel;

public class Class_Busca_Servico {

    /** Fills the open order screen with order os_id; a null id leaves it as a new order. */
    public static void Busca_Servico(Integer os_id) {
        // Cleared first, so a null id, or an id with no ORDEM_SERVICO row, leaves the screen in
        // new-order state and a save then inserts instead of updating.
        Interface_Ordem_Servico.OS_ID = null;
        if (os_id == null) {
            return;
        }
        // One connection serves all four queries. An SQLException stops the remaining steps and is
        // only logged, so the tables can be left partly loaded.
        try (Connection conn = Class_Conexao.GetConnection()) {
            // The left join keeps the order even when its client row is missing; columns 2 to 4
            // then come back null and the client fields show empty text.
            try (PreparedStatement Pstmt = conn.prepareStatement("select OS_CLIENTE_ID, CLIENTE_NOME, CLIENTE_DOCUMENTO, CLIENTE_TIPO, OS_EQUIPAMENTO, OS_NUMERO_SERIE, OS_DEFEITO, OS_LAUDO, OS_OBSERVACOES, "
                    + "OS_RESPONSAVEL, OS_STATUS, OS_SETOR, OS_GARANTIA, OS_RELEVANCIA, OS_PLACA, OS_KM, OS_COR, OS_ANO, OS_DESCONTO, OS_HOSPEDAGEM_ID "
                    + "from ORDEM_SERVICO left join CLIENTES on ORDEM_SERVICO.OS_CLIENTE_ID = CLIENTES.CLIENTE_ID where OS_ID=?")) {
                Pstmt.setInt(1, os_id);
                try (ResultSet rs = Pstmt.executeQuery()) {
                    // For an unknown id, the method returns before touching any field or table, so
                    // the earlier screen contents stay except OS_ID.
                    if (!rs.next()) {
                        return;
                    }
                    Interface_Ordem_Servico.OS_ID = os_id;
                    Interface_Ordem_Servico.lbl_os.setText("Ordem de Serviço nº " + os_id);
                    Interface_Ordem_Servico.txt_cliente_id.setText(rs.getString(1) == null ? "" : rs.getString(1));
                    Interface_Ordem_Servico.txt_cliente_nome.setText(rs.getString(2) == null ? "" : rs.getString(2).trim());
                    // Documento masks the document read from CLIENTES according to CLIENTE_TIPO.
                    Interface_Ordem_Servico.txt_cliente_cpf.setText(Interface_Ordem_Servico.Documento(rs.getString(3), rs.getString(4)));
                    Interface_Ordem_Servico.txt_equipamento.setText(Texto(rs, 5));
                    Interface_Ordem_Servico.txt_numero_serie.setText(Texto(rs, 6));
                    Interface_Ordem_Servico.txt_defeito.setText(Texto(rs, 7));
                    Interface_Ordem_Servico.txt_laudo.setText(Texto(rs, 8));
                    Interface_Ordem_Servico.txt_observacoes.setText(Texto(rs, 9));
                    // getObject tests for SQL NULL first because getInt returns 0 for it; a null
                    // id, or one not in VENDEDORES, selects "(nenhum)".
                    Interface_Ordem_Servico.Seleciona_Responsavel(rs.getObject(10) == null ? null : rs.getInt(10));
                    // On this non-editable combo, a stored text that is not one of STATUS leaves
                    // the current selection unchanged.
                    Interface_Ordem_Servico.combo_status.setSelectedItem(Texto(rs, 11));
                    Interface_Ordem_Servico.txt_setor.setText(Texto(rs, 12));
                    Interface_Ordem_Servico.txt_garantia.setText(Texto(rs, 13));
                    Interface_Ordem_Servico.txt_relevancia.setText(Texto(rs, 14));
                    Interface_Ordem_Servico.txt_placa.setText(Texto(rs, 15));
                    Interface_Ordem_Servico.txt_km.setText(Texto(rs, 16));
                    Interface_Ordem_Servico.txt_cor.setText(Texto(rs, 17));
                    Interface_Ordem_Servico.txt_ano.setText(Texto(rs, 18));
                    // getDouble returns 0 for NULL, so an order without a discount shows "0.00".
                    Interface_Ordem_Servico.txt_desconto.setText(Interface_Ordem_Servico.Valor(rs.getDouble(19)));
                    // Kept so Salvar writes the same hotel stay back; null makes Salvar store
                    // NULL.
                    Interface_Ordem_Servico.HOSPEDAGEM_ID = rs.getObject(20) == null ? null : rs.getInt(20);
                }
            }

            DefaultTableModel produtos = (DefaultTableModel) Interface_Ordem_Servico.Table_Produtos.getModel();
            // Each table is emptied before loading so a reload does not duplicate rows.
            produtos.setNumRows(0);
            // An inner join: a part whose product no longer exists in PRODUTOS is not shown, and
            // since Salvar rewrites the part rows from the table, it is not stored again on the
            // next save.
            try (PreparedStatement Pstmt = conn.prepareStatement("select OS_PROD_ID, PRODUTO_DESCRICAO, OS_PROD_QNT, OS_PROD_VALOR_UNI, OS_PROD_SUBTOTAL, OS_PROD_INF_ADD "
                    + "from ORDEM_SERVICO_PRODUTOS inner join PRODUTOS on ORDEM_SERVICO_PRODUTOS.OS_PROD_ID = PRODUTOS.PRODUTO_ID where OS_ID=?")) {
                Pstmt.setInt(1, os_id);
                try (ResultSet rs = Pstmt.executeQuery()) {
                    while (rs.next()) {
                        // The column order matches Table_Produtos: code, description, quantity,
                        // unit price, total, additional info; numbers are formatted the same way
                        // Adicionar_Produto formats them, so Numero can parse them back.
                        produtos.addRow(new Object[]{rs.getString(1), rs.getString(2).trim(), Interface_Ordem_Servico.Qnt(rs.getDouble(3)),
                            Interface_Ordem_Servico.Valor(rs.getDouble(4)), Interface_Ordem_Servico.Valor(rs.getDouble(5)), rs.getString(6)});
                    }
                }
            }

            DefaultTableModel servicos = (DefaultTableModel) Interface_Ordem_Servico.Table_Servicos.getModel();
            servicos.setNumRows(0);
            // Sorted by OS_SERVICO_ID so services come back in the order of their ids.
            try (PreparedStatement Pstmt = conn.prepareStatement("select OS_SERVICO_DESCR, OS_SERVICO_QNT, OS_SERVICO_VALOR, OS_SERVICO_SUBTOTAL from ORDEM_SERVICO_SERVICOS where OS_ID=? order by OS_SERVICO_ID")) {
                Pstmt.setInt(1, os_id);
                try (ResultSet rs = Pstmt.executeQuery()) {
                    while (rs.next()) {
                        servicos.addRow(new Object[]{rs.getString(1), Interface_Ordem_Servico.Qnt(rs.getDouble(2)),
                            Interface_Ordem_Servico.Valor(rs.getDouble(3)), Interface_Ordem_Servico.Valor(rs.getDouble(4))});
                    }
                }
            }

            DefaultTableModel formas = (DefaultTableModel) Interface_Ordem_Servico.Table_Formas_Pag.getModel();
            formas.setNumRows(0);
            try (PreparedStatement Pstmt = conn.prepareStatement("select OS_FORMA_PAG, FORMA_PAG_DESC, OS_F_PAG_VALOR from ORDEM_SERVICO_FORMAS_PAG "
                    + "inner join FORMAS_PAGAMENTO on ORDEM_SERVICO_FORMAS_PAG.OS_FORMA_PAG = FORMAS_PAGAMENTO.FORMA_PAG_ID where OS_ID=?")) {
                Pstmt.setInt(1, os_id);
                try (ResultSet rs = Pstmt.executeQuery()) {
                    while (rs.next()) {
                        // Column 0 holds the FORMA_PAG_ID as an Integer; Salvar reads it back
                        // through String.valueOf.
                        formas.addRow(new Object[]{rs.getInt(1), rs.getString(2), Interface_Ordem_Servico.Valor(rs.getDouble(3))});
                    }
                }
            }
            // The totals labels are recomputed from the rows just loaded; both calls also refresh
            // the grand total, which subtracts txt_desconto.
            Interface_Ordem_Servico.Total_Produtos();
            Interface_Ordem_Servico.Total_Servicos();
        } catch (SQLException e) {
            Class_Save_Erros.Save_Erros("SERVICOS", "CLASS_BUSCA_SERVICO", e.toString());
        }
    }

    /**
     * Trimmed text of a column, with SQL NULL turned into "".
     */
    private static String Texto(ResultSet rs, int coluna) throws SQLException {
        return rs.getString(coluna) == null ? "" : rs.getString(coluna).trim();
    }
}
