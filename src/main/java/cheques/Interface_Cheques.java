/*
 * Lists cheques from CHEQUES joined with clients, suppliers and statuses, narrowed by the where
 * clause that Class_Filtro_Cheques.Filtro() supplies, and acts on the highlighted row. The filter
 * widgets and the table are static, so other forms, such as Interface_Novo_Cheque after a save,
 * can call GetData to reload this list. Write-off, clearing and reversal call Class_Cheques and
 * reload on success. New and edit open child frames one layer above this one in the same desktop
 * pane, and the history is shown in a read-only text dialog.
 */
package cheques;

// Main screen of the CHEQUES module: lists cheques (filtered by Class_Filtro_Cheques) and starts
// new, edit, write-off, clearing, reversal and history of the highlighted cheque.

import analise_dados.Class_Save_Erros;
import banco_de_dados.Class_Conexao;

import com.toedter.calendar.JDateChooser;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.beans.PropertyVetoException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableModel;

import personalizados.IbrOptionpane;
import plugins.Class_Dinheiro_Document;

public class Interface_Cheques extends JInternalFrame {

    /**
     * These are static, so each construction of this screen replaces them and they always refer to
     * the latest instance.
     */
    protected static JTextField txt_cliente;
    protected static JTextField txt_emissor;
    protected static JTextField txt_serie;
    protected static JTextField txt_numero;
    protected static JTextField txt_banco;
    protected static JTextField txt_valor;
    protected static JDateChooser txt_data_emissao;
    protected static JDateChooser txt_data_pre_datada;
    protected static JComboBox<String> txt_operacao;
    protected static JComboBox<String> txt_status;
    protected static JTable Table;

    public Interface_Cheques() {
        setClosable(true);
        setIconifiable(true);
        setMaximizable(true);
        setResizable(true);
        setTitle("Cheques");
        txt_cliente = new JTextField(15);
        txt_emissor = new JTextField(15);
        txt_serie = new JTextField(5);
        txt_numero = new JTextField(8);
        txt_banco = new JTextField(5);
        txt_valor = new JTextField(8);
        txt_valor.setDocument(new Class_Dinheiro_Document());
        txt_valor.setText("0");
        txt_valor.setHorizontalAlignment(SwingConstants.RIGHT);
        txt_data_emissao = new JDateChooser(null, "dd/MM/yyyy");
        txt_data_pre_datada = new JDateChooser(null, "dd/MM/yyyy");
        txt_data_emissao.setPreferredSize(new Dimension(120, 24));
        txt_data_pre_datada.setPreferredSize(new Dimension(120, 24));
        txt_operacao = new JComboBox<>(new String[]{"Todas", "Recebimento", "Pagamento"});
        txt_status = new JComboBox<>();
        txt_status.addItem("Todos");
        try (Connection conn = Class_Conexao.GetConnection();
                PreparedStatement Pstmt = conn.prepareStatement("select CHEQUE_STATUS_ID, CHEQUE_STATUS_DESCR from CHEQUES_STATUS order by CHEQUE_STATUS_ID");
                ResultSet rs = Pstmt.executeQuery()) {
            while (rs.next()) {
                txt_status.addItem(rs.getInt(1) + ". " + rs.getString(2));
            }
        } catch (SQLException e) {
            Class_Save_Erros.Save_Erros("CHEQUES", "INTERFACE_CHEQUES", e.toString());
            IbrOptionpane.Show(null, e.toString());
        }

        // Column positions matter: column 0 holds the ID that Selecionado parses, and column 8
        // holds the formatted value that the reversal parses back.
        Table = new JTable(new DefaultTableModel(new Object[][]{}, new String[]{"ID", "Cliente / Fornecedor", "Emissor", "Banco", "Série", "Número", "Emissão", "Pré-datado", "Valor", "Operação", "Status"}) {
            @Override
            public boolean isCellEditable(int row, int column) {
                return false;
            }
        });
        Table.setRowHeight(23);
        // Single selection keeps every action on exactly one cheque.
        Table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        Table.getColumnModel().getColumn(1).setPreferredWidth(250);
        Table.getColumnModel().getColumn(2).setPreferredWidth(200);

        JPanel filtros = new JPanel(new FlowLayout(FlowLayout.LEFT));
        filtros.setBorder(BorderFactory.createTitledBorder("Filtros"));
        filtros.add(new JLabel("Cliente/Fornecedor:"));
        filtros.add(txt_cliente);
        filtros.add(new JLabel("Emissor:"));
        filtros.add(txt_emissor);
        filtros.add(new JLabel("Banco:"));
        filtros.add(txt_banco);
        filtros.add(new JLabel("Série:"));
        filtros.add(txt_serie);
        filtros.add(new JLabel("Número:"));
        filtros.add(txt_numero);
        filtros.add(new JLabel("Valor:"));
        filtros.add(txt_valor);
        filtros.add(new JLabel("Emissão:"));
        filtros.add(txt_data_emissao);
        filtros.add(new JLabel("Pré-datado:"));
        filtros.add(txt_data_pre_datada);
        filtros.add(new JLabel("Operação:"));
        filtros.add(txt_operacao);
        filtros.add(new JLabel("Status:"));
        filtros.add(txt_status);
        JButton btn_filtrar = new JButton("Filtrar...");
        filtros.add(btn_filtrar);
        filtros.setPreferredSize(new Dimension(900, 110));

        JButton btn_novo = new JButton("Novo");
        JButton btn_editar = new JButton("Editar");
        JButton btn_baixar = new JButton("Baixar");
        JButton btn_compensar = new JButton("Compensar");
        JButton btn_estornar = new JButton("Estornar");
        JButton btn_historico = new JButton("Histórico");
        JPanel botoes = new JPanel(new FlowLayout(FlowLayout.LEFT));
        for (JButton b : new JButton[]{btn_novo, btn_editar, btn_baixar, btn_compensar, btn_estornar, btn_historico}) {
            botoes.add(b);
        }
        getContentPane().setLayout(new BorderLayout(5, 5));
        getContentPane().add(filtros, BorderLayout.NORTH);
        getContentPane().add(new JScrollPane(Table), BorderLayout.CENTER);
        getContentPane().add(botoes, BorderLayout.SOUTH);
        setSize(1000, 560);

        // The list reloads only from this button; changing a filter field alone does not refresh
        // it.
        btn_filtrar.addActionListener(e -> GetData());
        btn_novo.addActionListener(e -> Abrir(new Interface_Novo_Cheque(), "Novo Cheque"));
        btn_editar.addActionListener(e -> {
            Integer id = Selecionado();
            if (id != null) {
                // The chosen ID is handed to the edit form through its static CHEQUE_ID, which is
                // assigned before the form is created.
                Interface_Editar_Cheque.CHEQUE_ID = id;
                Abrir(new Interface_Editar_Cheque(), "Editar Cheque");
            }
        });
        btn_baixar.addActionListener(e -> {
            Integer id = Selecionado();
            if (id != null) {
                // A cancelled dialog returns null and stops the write-off; an empty reason is
                // still passed on after trimming, and the list reloads only when Class_Cheques
                // reports success.
                String motivo = JOptionPane.showInputDialog(this, "Motivo da baixa:", "Baixar Cheque", JOptionPane.QUESTION_MESSAGE);
                if (motivo != null && Class_Cheques.Baixar_Cheque(id, motivo.trim())) {
                    IbrOptionpane.Show(null, "Cheque baixado com sucesso!");
                    GetData();
                }
            }
        });
        btn_compensar.addActionListener(e -> {
            Integer id = Selecionado();
            // The question appears only after a row is selected, and clearing runs only after a
            // yes.
            if (id != null && IbrOptionpane.YES_NO_OP(null, "Deseja compensar esse cheque?")) {
                if (Class_Cheques.Compensar_Cheque(id)) {
                    IbrOptionpane.Show(null, "Cheque compensado com sucesso!");
                    GetData();
                }
            }
        });
        btn_estornar.addActionListener(e -> {
            Integer id = Selecionado();
            if (id != null) {
                String motivo = JOptionPane.showInputDialog(this, "Motivo do estorno:", "Estornar Cheque", JOptionPane.QUESTION_MESSAGE);
                if (motivo != null) {
                    // This answer decides whether Class_Cheques also reverses the payments or
                    // receipts made with this cheque.
                    boolean financeiro = IbrOptionpane.YES_NO_OP(null, "Deseja estornar também o(s) pagamento(s)/recebimento(s) feitos com esse cheque?");
                    // The value is read back from the formatted cell: "1.234,50" loses its dots to
                    // give "1234,50", the comma becomes a point, and 1234.5 is passed on.
                    Double valor = Double.parseDouble(String.valueOf(Table.getValueAt(Table.getSelectedRow(), 8)).replace(".", "").replace(",", "."));
                    if (Class_Cheques.Estornar_Cheque(id, motivo.trim(), valor, financeiro)) {
                        IbrOptionpane.Show(null, "Cheque estornado com sucesso!");
                        GetData();
                    }
                }
            }
        });
        btn_historico.addActionListener(e -> {
            Integer id = Selecionado();
            if (id != null) {
                // With no history rows, or after a database error, the dialog shows an empty text
                // area.
                JTextArea texto = new JTextArea(Historico(id), 15, 60);
                texto.setEditable(false);
                JOptionPane.showMessageDialog(this, new JScrollPane(texto), "Histórico do Cheque", JOptionPane.INFORMATION_MESSAGE);
            }
        });
        // Loads the list once at build time, using the filters' starting values.
        GetData();
    }

    /** Reloads the list with the current filters; does nothing while the screen is not built. */
    protected static void GetData() {
        // Table stays null until the first instance is built, so a call from another form before
        // that does nothing.
        if (Table == null) {
            return;
        }
        DefaultTableModel model = (DefaultTableModel) Table.getModel();
        model.setNumRows(0);
        SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
        // The clause from Class_Filtro_Cheques.Filtro() goes between the joins and the ordering;
        // the list is sorted by pre-dated date, then by ID.
        String sql = "select CHEQUE_ID, CLIENTE_NOME, FORNECEDOR_NOME, CHEQUE_EMISSOR_NOME, CHEQUE_BANCO, CHEQUE_SERIE, CHEQUE_NUMERO, "
                + "CHEQUE_DT_EMISSAO, CHEQUE_DT_PRE_DATADO, CHEQUE_VALOR, CHEQUE_OPERACAO, CHEQUE_STATUS_DESCR from CHEQUES "
                + "left join CLIENTES on CHEQUES.CHEQUE_CLIENTE = CLIENTES.CLIENTE_ID "
                + "left join FORNECEDORES on CHEQUES.CHEQUE_FORNECEDOR = FORNECEDORES.FORNECEDOR_ID "
                + "inner join CHEQUES_STATUS on CHEQUES.CHEQUE_STATUS = CHEQUES_STATUS.CHEQUE_STATUS_ID"
                + Class_Filtro_Cheques.Filtro() + " order by CHEQUE_DT_PRE_DATADO, CHEQUE_ID";
        try (Connection conn = Class_Conexao.GetConnection(); PreparedStatement Pstmt = conn.prepareStatement(sql); ResultSet rs = Pstmt.executeQuery()) {
            while (rs.next()) {
                // Column 1 shows the client name, or the supplier name when the client join found
                // no row; the value uses pt-BR grouping and two decimals, so 1234.5 shows as
                // "1.234,50"; operation "R" shows Recebimento and any other code shows Pagamento.
                model.addRow(new Object[]{rs.getString(1), rs.getString(2) != null ? rs.getString(2) : rs.getString(3), rs.getString(4),
                    rs.getString(5), rs.getString(6), rs.getString(7), df.format(rs.getDate(8)), df.format(rs.getDate(9)),
                    String.format(new java.util.Locale("pt", "BR"), "%,.2f", rs.getDouble(10)),
                    "R".equals(rs.getString(11)) ? "Recebimento" : "Pagamento", rs.getString(12)});
            }
        } catch (SQLException | NumberFormatException e) {
            // On an error, rows read so far stay listed; the error is logged under CHEQUES and
            // shown.
            Class_Save_Erros.Save_Erros("CHEQUES", "INTERFACE_CHEQUES", e.toString());
            IbrOptionpane.Show(null, e.toString());
        }
    }

    private Integer Selecionado() {
        // With no row selected the user is told, and the null return makes each button handler
        // stop.
        if (Table.getSelectedRow() < 0) {
            IbrOptionpane.Show(null, "Selecione um cheque!");
            return null;
        }
        // Turns the ID text in column 0 back into an Integer.
        return Integer.valueOf(String.valueOf(Table.getValueAt(Table.getSelectedRow(), 0)));
    }

    /**
     * Builds one line per history entry, oldest first: the time as dd/MM/yyyy HH:mm:ss, two
     * spaces, then the description; on a database error the message is shown without logging, and
     * the lines read so far are returned.
     */
    private static String Historico(Integer id) {
        StringBuilder texto = new StringBuilder();
        SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
        try (Connection conn = Class_Conexao.GetConnection();
                PreparedStatement Pstmt = conn.prepareStatement("select CHEQUE_HIST_DATE, CHEQUE_HIST_DESCR from CHEQUES_HISTORICO where CHEQUE_ID=? order by CHEQUE_HIST_DATE")) {
            Pstmt.setInt(1, id);
            try (ResultSet rs = Pstmt.executeQuery()) {
                while (rs.next()) {
                    texto.append(df.format(rs.getTimestamp(1))).append("  ").append(rs.getString(2)).append('\n');
                }
            }
        } catch (SQLException e) {
            IbrOptionpane.Show(null, e.toString());
        }
        return texto.toString();
    }

    private void Abrir(JInternalFrame view, String titulo) {
        JDesktopPane pane = getDesktopPane();
        // If this frame is not in a desktop pane, nothing opens and nothing is reported.
        if (pane == null) {
            return;
        }
        view.setTitle(titulo);
        view.setFrameIcon(getFrameIcon());
        pane.add(view);
        // Placing the child one layer above this screen keeps it in front of the list.
        pane.setLayer(view, pane.getLayer(this) + 1);
        // Centring happens after the add because the helper measures the child's parent pane.
        Class_Centralize_JInternalFrame.CentralizaInternalFrame(this, view);
        view.setVisible(true);
        // If the selection is vetoed, the frame is still shown but stays unselected.
        try {
            view.setSelected(true);
        } catch (PropertyVetoException e) {
            // stays unselected
        }
    }
}
