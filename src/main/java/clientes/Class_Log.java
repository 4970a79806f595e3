/*
 * Records an audit trail around a client update. Before calling Class_Save_Clientes.Update_Cliente
 * it reads every CLIENTES column for the client into old_data as "COLUMN;value" strings, using one
 * query per column name taken from RDB$RELATION_FIELDS. If the update reports success, it reads
 * the same columns into new_data and compares the two lists position by position. It then writes
 * one CLIENTES_ALTER_LOG row that lists every changed column. The two static lists are the only
 * shared state, and each call clears them before use.
 */
package clientes;

import banco_de_dados.Class_Conexao;

import java.awt.image.BufferedImage;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;

import org.apache.commons.lang.StringUtils;

import variaveis.Class_Variaveis_Clientes;

public class Class_Log {

    /**
     * Entries are "COLUMN;value", one per CLIENTES column; new_data is filled the same way after
     * the update, and the diff pairs entries by index, so both reads must return the columns in
     * the same order.
     */
    private static final List<String> old_data = new ArrayList<>();
    private static final List<String> new_data = new ArrayList<>();

    /**
     * Passes every argument unchanged to Update_Cliente and returns its result. It returns false
     * if any SQLException occurs in the snapshots or the log insert, and shows the exception in a
     * dialog.
     */
    protected static boolean Log(Integer cliente_id,
            String nome,
            String tipo,
            String documento,
            String rg,
            String logradouro,
            String bairro,
            String numero,
            String complemento,
            Integer cidade,
            String cep,
            String ibge,
            Integer sexo,
            Integer estado_civil,
            String telefone,
            String celular,
            String nascimento,
            String email,
            String pai,
            String mae,
            String connjuge,
            String referencia_1,
            String referencia_2,
            String referencia_3,
            String logradouro_entrega,
            String bairro_entrega,
            String numero_entrega,
            String complemento_entrega,
            Integer cidade_entrega,
            String cep_entrega,
            String ibge_entrega,
            String profissao,
            String emprego_atual,
            String emprego_anterior,
            String tempo_trabalho,
            Double salario,
            Double renda_familiar,
            Double outras_rendas,
            String referencia_bancaria,
            String permite_venda_prazo,
            String limite_credito,
            Double valor_limite,
            String tabela_precos,
            String vendedor,
            Double comissao_vendedor,
            Integer valor_utilizado,
            String inf_add,
            BufferedImage foto,
            String fantasia,
            String ativo,
            Double valor_frete,
            Double valor_pedido_minimo,
            String cad_aprovado_ped_eletr) {

        boolean info;

        try {

            // Needed because a call whose update returned false never reaches the clears below, so
            // its old snapshot would otherwise still be in the list and misalign the next diff.
            old_data.clear();
            new_data.clear();

            // Snapshot "COLUMN;value" of every CLIENTES column before the update
            try (Connection conn = Class_Conexao.GetConnection(); PreparedStatement Pstmt = conn.prepareStatement("select RDB$FIELD_NAME from RDB$RELATION_FIELDS where RDB$RELATION_NAME='CLIENTES'", ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY, ResultSet.HOLD_CURSORS_OVER_COMMIT); ResultSet rs = Pstmt.executeQuery()) {
                while (rs.next()) {
                    // The column name read from the system table is spliced into the select list,
                    // and the client id is embedded as a quoted literal; a client id with no row
                    // yields no entries at all.
                    try (PreparedStatement Pstm = conn.prepareStatement("select " + rs.getString(1) + " from CLIENTES where CLIENTE_ID='" + cliente_id + "'"); ResultSet res = Pstm.executeQuery()) {
                        if (res.next()) {
                            // A null value becomes "" and every ';' is removed from the value, so
                            // the first ';' always splits name from value. For example NOME
                            // holding "A;B" is stored as "NOME;AB", and a change from null to ""
                            // is not seen as a change.
                            old_data.add(rs.getString(1) + ";" + StringUtils.defaultString(res.getString(1), "").replace(";", ""));
                        }
                    }
                }
            }

            // Only the boolean result is used; it decides whether the after-snapshot and log are
            // done.
            info = Class_Save_Clientes.Update_Cliente(cliente_id,
                    nome,
                    tipo,
                    documento,
                    rg,
                    logradouro,
                    bairro,
                    numero,
                    complemento,
                    cidade,
                    cep,
                    ibge,
                    sexo,
                    estado_civil,
                    telefone,
                    celular,
                    nascimento,
                    email,
                    pai,
                    mae,
                    connjuge,
                    referencia_1,
                    referencia_2,
                    referencia_3,
                    logradouro_entrega,
                    bairro_entrega,
                    numero_entrega,
                    complemento_entrega,
                    cidade_entrega,
                    cep_entrega,
                    ibge_entrega,
                    profissao,
                    emprego_atual,
                    emprego_anterior,
                    tempo_trabalho,
                    salario,
                    renda_familiar,
                    outras_rendas,
                    referencia_bancaria,
                    permite_venda_prazo,
                    limite_credito,
                    valor_limite,
                    tabela_precos,
                    vendedor,
                    comissao_vendedor,
                    valor_utilizado,
                    inf_add,
                    foto,
                    fantasia,
                    ativo,
                    valor_frete,
                    valor_pedido_minimo,
                    cad_aprovado_ped_eletr);

            // On false nothing is logged and old_data keeps its contents until the next call
            // clears it.
            if (info) {

                // Snapshot the same columns after the update
                try (Connection conn = Class_Conexao.GetConnection(); PreparedStatement Pstmt = conn.prepareStatement("select RDB$FIELD_NAME from RDB$RELATION_FIELDS where RDB$RELATION_NAME='CLIENTES'", ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY, ResultSet.HOLD_CURSORS_OVER_COMMIT); ResultSet rs = Pstmt.executeQuery()) {
                    while (rs.next()) {
                        try (PreparedStatement Pstm = conn.prepareStatement("select " + rs.getString(1) + " from CLIENTES where CLIENTE_ID='" + cliente_id + "'"); ResultSet res = Pstm.executeQuery()) {
                            if (res.next()) {
                                new_data.add(rs.getString(1) + ";" + StringUtils.defaultString(res.getString(1), "").replace(";", ""));
                            }
                        }
                    }
                }

                String TEXT = "";

                // Bounded by new_data's size while also reading old_data.get(i), so old_data must
                // have at least as many entries; both are empty when the client row is missing.
                for (int i = 0; i < new_data.size(); i++) {

                    if (!old_data.get(i).equals(new_data.get(i))) {

                        // The column name is the text before the first ';'; trim drops any blanks
                        // padding the name from the system table.
                        String col = old_data.get(i).substring(0, old_data.get(i).indexOf(";")).trim();

                        // Differences in a column named PRODUTO_DATA_ALTER are left out of the log
                        // text.
                        if (!col.equals("PRODUTO_DATA_ALTER")) {

                            // The first change starts the text and later ones are added after a
                            // "\n", giving e.g. "COLUNA (NOME); ALTERADO VALOR (ANA) PARA (ANA
                            // MARIA)" per line.
                            if (TEXT.trim().isEmpty()) {
                                TEXT = "COLUNA ("
                                        + col.trim()
                                        + "); ALTERADO VALOR ("
                                        + old_data.get(i).substring(old_data.get(i).indexOf(";") + 1, old_data.get(i).length())
                                        + ") PARA ("
                                        + new_data.get(i).substring(new_data.get(i).indexOf(";") + 1, new_data.get(i).length())
                                        + ")";
                            } else {
                                TEXT = TEXT
                                        + "\n"
                                        + "COLUNA ("
                                        + col.trim()
                                        + "); ALTERADO VALOR ("
                                        + old_data.get(i).substring(old_data.get(i).indexOf(";") + 1, old_data.get(i).length())
                                        + ") PARA ("
                                        + new_data.get(i).substring(new_data.get(i).indexOf(";") + 1, new_data.get(i).length())
                                        + ")";
                            }

                        }

                    }

                }

                // No row is inserted when the update changed no logged column.
                if (!TEXT.trim().isEmpty()) {

                    try (Connection conn = Class_Conexao.GetConnection(); PreparedStatement Pstmt = conn.prepareStatement("insert into CLIENTES_ALTER_LOG(CLIENTE_ALTER_LOG_CLI,CLIENTE_ALTER_LOG_USER,CLIENTE_ALTER_LOG_TEXT) values(?,?,?)")) {
                        Pstmt.setInt(1, cliente_id);
                        // The acting user is taken from the static
                        // Class_Variaveis_Clientes.USER_ID, so it must be set before this runs.
                        Pstmt.setInt(2, Class_Variaveis_Clientes.USER_ID);
                        Pstmt.setString(3, TEXT);
                        Pstmt.execute();
                    }

                }

                old_data.clear();
                new_data.clear();

            }

        } catch (SQLException sqlException) {
            // This also applies when Update_Cliente has already saved and only the after-snapshot
            // or log insert failed, so false does not prove the client row was unchanged.
            info = false;
            JOptionPane.showMessageDialog(null, sqlException.toString());
        }

        return info;
    }

}
