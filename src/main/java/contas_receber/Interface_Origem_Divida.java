/*
 * Shows in a dialog where one receivable came from: a header label and a read-only item table. The
 * constructor lays out the dialog and calls Carrega_Origem, which reads the ids from static fields
 * of Interface_Visualizar_Divida. Those fields must therefore be set before the dialog is built.
 * With a sale id it shows the sale and its products; otherwise, with a service order id, it shows
 * the order, its products and its services. With neither id the label keeps its default text and
 * the table stays empty.
 */
package contas_receber;

// Dialog "Origem da Dívida": shows where the receivable being viewed came from — the sale
// (VENDAS with its items) or the service order (ORDEM_SERVICO with its products and services) whose
// id Interface_Visualizar_Divida holds in VENDA_ID / OS_ID.

import banco_de_dados.Class_Conexao;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

public class Interface_Origem_Divida extends JDialog {

    protected JLabel label_origem;
    protected JTable Table;

    public Interface_Origem_Divida(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        setTitle("Origem da Dívida");
        // Default text, replaced only when a sale or service order header row is found.
        label_origem = new JLabel("Dívida lançada manualmente.");
        label_origem.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
        Table = new JTable(new DefaultTableModel(new Object[][]{}, new String[]{"Código", "Descrição", "Quantidade", "Valor Unitário", "Subtotal"}) {
            @Override
            public boolean isCellEditable(int row, int column) {
                return false;
            }
        });
        Table.setRowHeight(22);
        Table.getColumnModel().getColumn(1).setPreferredWidth(350);
        JButton btn_fechar = new JButton("Fechar");
        btn_fechar.addActionListener(e -> dispose());
        JPanel rodape = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        rodape.add(btn_fechar);
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(label_origem, BorderLayout.NORTH);
        getContentPane().add(new JScrollPane(Table), BorderLayout.CENTER);
        getContentPane().add(rodape, BorderLayout.SOUTH);
        setSize(760, 380);
        setLocationRelativeTo(parent);
        // Loading in the constructor fills the table before the caller shows the dialog, which
        // matters when it is modal and setVisible blocks.
        Carrega_Origem();
    }

    /** A sale wins when both ids are set (a service order billed through a sale keeps both). */
    private void Carrega_Origem() {
        DefaultTableModel model = (DefaultTableModel) Table.getModel();
        String venda = Interface_Visualizar_Divida.VENDA_ID;
        String os = Interface_Visualizar_Divida.OS_ID;
        // Header timestamps are shown as day/month/year followed by hour:minute.
        SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy HH:mm");
        try (Connection conn = Class_Conexao.GetConnection()) {
            // An id that is null, empty or only spaces counts as absent.
            if (venda != null && !venda.trim().isEmpty()) {
                try (PreparedStatement Pstmt = conn.prepareStatement("select VENDA_DATA, VENDA_VALOR from VENDAS where VENDA_ID=?")) {
                    // A non-numeric id makes parseInt throw NumberFormatException, which the catch
                    // at the end handles together with SQL errors.
                    Pstmt.setInt(1, Integer.parseInt(venda.trim()));
                    try (ResultSet rs = Pstmt.executeQuery()) {
                        if (rs.next()) {
                            // %.02f prints two decimals, e.g. 1234.5 shows as 1234.50, with the
                            // decimal sign of the default locale.
                            label_origem.setText("Venda nº " + venda.trim() + " de " + df.format(rs.getTimestamp(1)) + " - Valor: " + String.format("%.02f", rs.getDouble(2)));
                        }
                    }
                }
                // The left join keeps items whose product row is missing, leaving their
                // description null; rows come in VENDA_PROD_ID order.
                try (PreparedStatement Pstmt = conn.prepareStatement("select VENDA_PRODUTO_ID, PRODUTO_DESCRICAO, VENDA_PROD_QNT, VENDA_PROD_VAL_UNI, VENDA_PROD_SUB_TOTAL from VENDAS_PRODUTOS"
                        + " left join PRODUTOS on VENDAS_PRODUTOS.VENDA_PRODUTO_ID = PRODUTOS.PRODUTO_ID where VENDA_ID=? order by VENDA_PROD_ID")) {
                    Pstmt.setInt(1, Integer.parseInt(venda.trim()));
                    try (ResultSet rs = Pstmt.executeQuery()) {
                        while (rs.next()) {
                            // Quantity keeps three decimals, so 2.5 shows as 2.500; unit price and
                            // subtotal keep two.
                            model.addRow(new Object[]{rs.getString(1), rs.getString(2), String.format("%.03f", rs.getDouble(3)), String.format("%.02f", rs.getDouble(4)), String.format("%.02f", rs.getDouble(5))});
                        }
                    }
                }
            } else if (os != null && !os.trim().isEmpty()) {
                try (PreparedStatement Pstmt = conn.prepareStatement("select OS_DATA_ABERTURA, OS_EQUIPAMENTO, OS_VALOR from ORDEM_SERVICO where OS_ID=?")) {
                    Pstmt.setInt(1, Integer.parseInt(os.trim()));
                    try (ResultSet rs = Pstmt.executeQuery()) {
                        if (rs.next()) {
                            label_origem.setText("Ordem de Serviço nº " + os.trim() + " de " + df.format(rs.getTimestamp(1)) + " - " + rs.getString(2) + " - Valor: " + String.format("%.02f", rs.getDouble(3)));
                        }
                    }
                }
                // Service order products use the same five-column layout as sale items, so both
                // origins fill the same table.
                try (PreparedStatement Pstmt = conn.prepareStatement("select OS_PROD_ID, PRODUTO_DESCRICAO, OS_PROD_QNT, OS_PROD_VALOR_UNI, OS_PROD_SUBTOTAL from ORDEM_SERVICO_PRODUTOS"
                        + " left join PRODUTOS on ORDEM_SERVICO_PRODUTOS.OS_PROD_ID = PRODUTOS.PRODUTO_ID where OS_ID=?")) {
                    Pstmt.setInt(1, Integer.parseInt(os.trim()));
                    try (ResultSet rs = Pstmt.executeQuery()) {
                        while (rs.next()) {
                            model.addRow(new Object[]{rs.getString(1), rs.getString(2), String.format("%.03f", rs.getDouble(3)), String.format("%.02f", rs.getDouble(4)), String.format("%.02f", rs.getDouble(5))});
                        }
                    }
                }
                try (PreparedStatement Pstmt = conn.prepareStatement("select OS_SERVICO_ID, OS_SERVICO_DESCR, OS_SERVICO_QNT, OS_SERVICO_VALOR, OS_SERVICO_SUBTOTAL from ORDEM_SERVICO_SERVICOS where OS_ID=?")) {
                    Pstmt.setInt(1, Integer.parseInt(os.trim()));
                    try (ResultSet rs = Pstmt.executeQuery()) {
                        while (rs.next()) {
                            // Service codes get an S prefix, e.g. service 7 shows as S7, which
                            // sets them apart from product codes in the shared Código column.
                            model.addRow(new Object[]{"S" + rs.getString(1), rs.getString(2), String.format("%.03f", rs.getDouble(3)), String.format("%.02f", rs.getDouble(4)), String.format("%.02f", rs.getDouble(5))});
                        }
                    }
                }
            }
        } catch (SQLException | NumberFormatException e) {
            // Any error shows its text; the label and rows set before the failure stay on screen.
            JOptionPane.showMessageDialog(null, e.toString());
        }
    }
}
