/*
 * The list and the module buttons meet through Class_Variaveis_Compras: the row's COMPRA_ID is
 * stored there and then the matching button is clicked programmatically, so its action runs for
 * that purchase. The list loads once on opening, with a range from one month back to today, and
 * again on Buscar and after each cancellation. Cancelling runs in one transaction covering the
 * archive copy, the stock reversal for every line and the deletion, so all of it is committed or
 * all of it is rolled back.
 */
package miveria;

// "Compras Realizadas" (Operações Fiscais): purchases entered (COMPRAS ⋈ FORNECEDORES) in a date range. For the
// selected row it sets Class_Variaveis_Compras.compra_id and clicks the module buttons: edit, return NF-e,
// payables, chart-of-accounts posting; "Cancelar" moves the purchase to COMPRAS_CANCELADAS and takes its
// products out of stock again.

import banco_de_dados.Class_Conexao;

import com.toedter.calendar.JDateChooser;

import compras.Interface_Compras;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import variaveis.Class_Variaveis_Compras;

public class Interface_Compras_Realizadas extends JInternalFrame {

    /**
     * Static so the static list and cancel methods reach the table and date pickers of the frame
     * built last.
     */
    static JTable Table;
    static JDateChooser txt_data_inicial, txt_data_final;

    public Interface_Compras_Realizadas() {
        setTitle("Compras Realizadas");
        setClosable(true);
        setIconifiable(true);
        setMaximizable(true);
        setResizable(true);
        // The default start is one calendar month before today; for example, opening on 15/03
        // shows 15/02 to 15/03.
        Calendar inicio = Calendar.getInstance();
        inicio.add(Calendar.MONTH, -1);
        txt_data_inicial = new JDateChooser(inicio.getTime(), "dd/MM/yyyy");
        txt_data_final = new JDateChooser(new Date(), "dd/MM/yyyy");
        // Column 0 holds the Integer COMPRA_ID that Selecionada casts back, and every cell is
        // read-only.
        Table = new JTable(new DefaultTableModel(new Object[]{"Compra", "Data", "Fornecedor", "Número NF", "Série", "Chave de Acesso", "Valor"}, 0) {
            @Override
            public boolean isCellEditable(int r, int c) {
                return false;
            }
        });
        JButton btn_buscar = new JButton("Buscar");
        JButton btn_editar = new JButton("Editar");
        JButton btn_devolucao = new JButton("NF-e Devolução");
        JButton btn_contas = new JButton("Lançar Contas a Pagar");
        JButton btn_plano = new JButton("Plano de Contas");
        JButton btn_cancelar = new JButton("Cancelar Compra");
        JPanel topo = new JPanel(new FlowLayout(FlowLayout.LEFT));
        topo.add(new JLabel("De"));
        topo.add(txt_data_inicial);
        topo.add(new JLabel("Até"));
        topo.add(txt_data_final);
        topo.add(btn_buscar);
        JPanel botoes = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        botoes.add(btn_editar);
        botoes.add(btn_devolucao);
        botoes.add(btn_contas);
        botoes.add(btn_plano);
        botoes.add(btn_cancelar);
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(topo, BorderLayout.NORTH);
        getContentPane().add(new JScrollPane(Table), BorderLayout.CENTER);
        getContentPane().add(botoes, BorderLayout.SOUTH);
        btn_buscar.addActionListener(e -> Listar());
        btn_editar.addActionListener(e -> Clicar(Class_Variaveis_Compras.btn_editar_compra));
        btn_devolucao.addActionListener(e -> Clicar(Class_Variaveis_Compras.btn_nfe_devolucao_compra));
        btn_contas.addActionListener(e -> {
            // the invoice duplicates belong to a purchase being entered, not to one already saved
            Interface_Compras.DUPLICATA_NUMERO.clear();
            Interface_Compras.DUPLICATA_VALOR.clear();
            Interface_Compras.DUPLICATA_VENCIMENTO.clear();
            Clicar(Class_Variaveis_Compras.btn_lancar_contas_pagar);
        });
        btn_plano.addActionListener(e -> Clicar(Class_Variaveis_Compras.btn_compras_plano_contas));
        btn_cancelar.addActionListener(e -> {
            Integer id = Selecionada();
            if (id == null) {
                return;
            }
            // Cancelling the prompt gives null and a blank reason is refused, both without any
            // message. The reason is stored trimmed.
            String motivo = JOptionPane.showInputDialog(null, "Motivo do cancelamento da compra " + id + ":");
            if (motivo != null && !motivo.trim().isEmpty() && Cancelar_Compra(id, motivo.trim())) {
                JOptionPane.showMessageDialog(null, "Compra cancelada com sucesso!");
                // Reloads the list so the cancelled purchase disappears, since it no longer exists
                // in COMPRAS.
                Listar();
            }
        });
        Listar();
        setSize(980, 500);
    }

    /** COMPRA_ID of the selected row, or null. */
    static Integer Selecionada() {
        // With no row selected, getSelectedRow returns -1, so the module buttons do nothing and
        // cancellation returns early.
        return Table.getSelectedRow() > -1 ? (Integer) Table.getValueAt(Table.getSelectedRow(), 0) : null;
    }

    private static void Clicar(JButton botao) {
        Integer id = Selecionada();
        // When the module's button is null in Class_Variaveis_Compras, no click happens and
        // compra_id is left unchanged.
        if (id != null && botao != null) {
            // compra_id must be set before doClick, because doClick runs the button's handler
            // synchronously and that handler can read it.
            Class_Variaveis_Compras.compra_id = id;
            botao.doClick();
        }
    }

    /** Purchases whose document date is in the chosen range (whole days). */
    static void Listar() {
        DefaultTableModel model = (DefaultTableModel) Table.getModel();
        model.setRowCount(0);
        // Empty pickers fall back to the epoch start and to now, so clearing both dates lists
        // every purchase up to today.
        Date ini = txt_data_inicial.getDate() == null ? new Date(0) : txt_data_inicial.getDate();
        Date fim = txt_data_final.getDate() == null ? new Date() : txt_data_final.getDate();
        // Casting COMPRA_DATA_DOC to date compares whole days, so a document at 18:00 on the end
        // date is included. The left join keeps purchases with no matching supplier and shows an
        // empty name for them. Rows are sorted newest first, with ties broken by the higher id.
        try (Connection conn = Class_Conexao.GetConnection(); PreparedStatement Pstmt = conn.prepareStatement(
                "select C.COMPRA_ID, C.COMPRA_DATA_DOC, F.FORNECEDOR_NOME, C.COMPRA_NUMERO_DOC, C.COMPRA_SERIE_DOC, C.COMPRA_CHAVE_ACESSO, C.COMPRA_VALOR_NOTA "
                + "from COMPRAS C left join FORNECEDORES F on F.FORNECEDOR_ID = C.COMPRA_FORNECEDOR "
                + "where cast(C.COMPRA_DATA_DOC as date) between ? and ? order by C.COMPRA_DATA_DOC desc, C.COMPRA_ID desc")) {
            Pstmt.setDate(1, new java.sql.Date(ini.getTime()));
            Pstmt.setDate(2, new java.sql.Date(fim.getTime()));
            try (ResultSet rs = Pstmt.executeQuery()) {
                java.text.SimpleDateFormat df = new java.text.SimpleDateFormat("dd/MM/yyyy");
                while (rs.next()) {
                    Timestamp data = rs.getTimestamp(2);
                    model.addRow(new Object[]{rs.getInt(1), data == null ? "" : df.format(data), rs.getString(3) == null ? "" : rs.getString(3),
                        rs.getString(4), rs.getString(5), rs.getString(6), String.format("%,.2f", rs.getDouble(7))});
                }
            }
        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, e.toString());
        }
    }

    /**
     * Copies the purchase into COMPRAS_CANCELADAS, takes its quantities out of the stock they were put in
     * (products or raw material, total and per location) and deletes the purchase with its products.
     */
    static boolean Cancelar_Compra(Integer compra_id, String motivo) {
        try (Connection conn = Class_Conexao.GetConnection()) {
            // Manual commit makes the archive copy, the stock updates and the deletes one unit;
            // any failure rolls all of them back.
            conn.setAutoCommit(false);
            try {
                int local;
                try (PreparedStatement Pstmt = conn.prepareStatement("insert into COMPRAS_CANCELADAS (COMPRA_CANC_FORNECEDOR, COMPRA_CANC_LOCAL_ESTOQUE, "
                        + "COMPRA_CANC_FORMA_PAG, COMPRA_CANC_MOD_FRETE, COMPRA_CANC_TIPO_EMISSAO, COMPRA_CANC_FINALIDADE_EMISSAO, COMPRA_CANC_DATA_DOC, "
                        + "COMPRA_CANC_NAT_OPER, COMPRA_CANC_NUMERO_DOC, COMPRA_CANC_SERIE_DOC, COMPRA_CANC_MODELO_DOC, COMPRA_CANC_CHAVE_ACESSO, "
                        + "COMPRA_CANC_PROTOCOLO_AUT, COMPRA_CANC_BC_ICMS, COMPRA_CANC_VALOR_ICMS, COMPRA_CANC_VALOR_ICMS_DESON, COMPRA_CANC_BC_ICMSST, "
                        + "COMPRA_CANC_VALOR_ICMSST, COMPRA_CANC_VALOR_PRODUTOS, COMPRA_CANC_VALOR_FRETE, COMPRA_CANC_VALOR_SEGURO, COMPRA_CANC_VALOR_DESCONTO, "
                        + "COMPRA_CANC_VALOR_II, COMPRA_CANC_VALOR_IPI, COMPRA_CANC_VALOR_PIS, COMPRA_CANC_VALOR_COFINS, COMPRA_CANC_VALOR_OUTROS, "
                        + "COMPRA_CANC_VALOR_NOTA, COMPRA_CANC_VALOR_TRIBUTOS, COMPRA_CANC_INF_ADD, COMPRA_CANC_MOTIVO, COMPRA_CANC_USER) "
                        + "select COMPRA_FORNECEDOR, COMPRA_LOCAL_ESTOQUE, COMPRA_FORMA_PAG, COMPRA_MOD_FRETE, COMPRA_TIPO_EMISSAO, COMPRA_FINALIDADE_EMISSAO, "
                        + "COMPRA_DATA_DOC, COMPRA_NAT_OPER, COMPRA_NUMERO_DOC, COMPRA_SERIE_DOC, COMPRA_MODELO_DOC, COMPRA_CHAVE_ACESSO, COMPRA_PROTOCOLO_AUT, "
                        + "COMPRA_BC_ICMS, COMPRA_VALOR_ICMS, COMPRA_VALOR_ICMS_DESON, COMPRA_BC_ICMSST, COMPRA_VALOR_ICMSST, COMPRA_VALOR_PRODUTOS, "
                        + "COMPRA_VALOR_FRETE, COMPRA_VALOR_SEGURO, COMPRA_VALOR_DESCONTO, COMPRA_VALOR_II, COMPRA_VALOR_IPI, COMPRA_VALOR_PIS, "
                        + "COMPRA_VALOR_COFINS, COMPRA_VALOR_OUTROS, COMPRA_VALOR_NOTA, COMPRA_VALOR_TRIBUTOS, coalesce(COMPRA_INF_ADD, ''), ?, ? "
                        + "from COMPRAS where COMPRA_ID=?")) {
                    Pstmt.setString(1, motivo);
                    Pstmt.setInt(2, Class_Variaveis_Compras.USER_ID);
                    Pstmt.setInt(3, compra_id);
                    // Zero inserted rows means no COMPRAS row has this id. The method rolls back
                    // and returns false, with no message.
                    if (Pstmt.executeUpdate() == 0) {
                        conn.rollback();
                        return false;
                    }
                }
                // The location is read before the purchase is deleted below. The insert above
                // already proved that the row exists, so rs.next() finds it.
                try (PreparedStatement Pstmt = conn.prepareStatement("select COMPRA_LOCAL_ESTOQUE from COMPRAS where COMPRA_ID=?")) {
                    Pstmt.setInt(1, compra_id);
                    try (ResultSet rs = Pstmt.executeQuery()) {
                        rs.next();
                        local = rs.getInt(1);
                    }
                }
                try (PreparedStatement Pstmt = conn.prepareStatement("select COMPRA_ID_PRODUTO, COMPRA_ID_PRODUTO_MP, COMPRA_PROD_QNT from COMPRAS_PRODUTOS where COMPRA_ID=?")) {
                    Pstmt.setInt(1, compra_id);
                    try (ResultSet rs = Pstmt.executeQuery()) {
                        while (rs.next()) {
                            // Calling wasNull right after reading column 1 tells whether the line
                            // has no product id; in that case getInt returned 0.
                            int produto = rs.getInt(1);
                            boolean mp = rs.wasNull();
                            int produto_mp = rs.getInt(2);
                            double qnt = rs.getDouble(3);
                            // A product line lowers both the product total and the product's row
                            // for the purchase's location. For example, 3 units of product 10
                            // bought into location 2 subtract 3 from PRODUTO_ESTOQUE and from row
                            // (10, 2).
                            if (!mp) {
                                Executar(conn, "update PRODUTOS set PRODUTO_ESTOQUE=PRODUTO_ESTOQUE-? where PRODUTO_ID=?", qnt, produto);
                                Executar(conn, "update PRODUTOS_LOCAL_ESTOQUE set PRODUTO_LOC_EST_QNT=PRODUTO_LOC_EST_QNT-? where PRODUTO_LOC_EST_PROD=? and PRODUTO_LOC_EST_LOCAL=?", qnt, produto, local);
                            } else if (produto_mp > 0) {
                                Executar(conn, "update PRODUTOS_MAT_PRIMA set PRODUTO_MP_ESTOQUE=PRODUTO_MP_ESTOQUE-? where PRODUTO_MP_ID=?", qnt, produto_mp);
                                Executar(conn, "update PRODUTOS_MAT_PRIMA_LOCAL set PRODUTO_MP_LOC_EST_QNT=PRODUTO_MP_LOC_EST_QNT-? where PRODUTO_MP_LOC_EST_PROD=? and PRODUTO_MP_LOC_EST_LOCAL=?", qnt, produto_mp, local);
                            }
                        }
                    }
                }
                // Lines are deleted before their header, and the commit then makes the whole
                // cancellation visible at once.
                Executar(conn, "delete from COMPRAS_PRODUTOS where COMPRA_ID=?", compra_id);
                Executar(conn, "delete from COMPRAS where COMPRA_ID=?", compra_id);
                conn.commit();
                return true;
            } catch (Exception e) {
                // Rolls back and rethrows, so the outer catch shows the error and returns false;
                // the outer try closes the connection.
                conn.rollback();
                throw e;
            }
        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, e.toString());
            return false;
        }
    }

    /**
     * Binds the values to the placeholders in order with setObject and runs the statement. The
     * affected-row count is ignored, so an update that matches nothing is not an error.
     */
    private static void Executar(Connection conn, String sql, Object... valores) throws java.sql.SQLException {
        try (PreparedStatement Pstmt = conn.prepareStatement(sql)) {
            for (int i = 0; i < valores.length; i++) {
                Pstmt.setObject(i + 1, valores[i]);
            }
            Pstmt.executeUpdate();
        }
    }
}
