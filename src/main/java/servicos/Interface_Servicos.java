// Service orders list ("Serviços Realizados", shortcut SERVICOS): open orders (tab 0) and closed ones (tab 1); opens, bills and issues documents of an order through the Class_Variaveis_Servicos buttons.
package servicos;

import analise_dados.Class_Save_Erros;

import banco_de_dados.Class_Conexao;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;

import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;

import personalizados.IbrOptionpane;

import variaveis.Class_Variaveis_Servicos;

/**
 * Internal frame listing service orders in two read-only tabs, with buttons that hand the selected
 * order to the integration buttons kept in Class_Variaveis_Servicos. Its state is static, so
 * Servicos, Selecionada and Faturar read whichever tables the latest constructor built.
 */
public class Interface_Servicos extends JInternalFrame {

    /**
     * Tab 0 is "Em Aberto" and tab 1 is "Encerrados"; Selecionada and Faturar rely on that index
     * order.
     */
    public static JTabbedPane jTabbedPane1;
    /** Orders not closed; column 0 = OS_ID. */
    public static JTable Table_Abertos;
    /** Closed orders, newest first; column 0 = OS_ID. */
    public static JTable Table_Encerrados;
    public static JButton btn_faturar;
    /**
     * Servicos treats a null field as an empty filter, so it can run before the field exists, but
     * Table_Abertos and Table_Encerrados must already be built or it throws NullPointerException.
     */
    static JTextField txt_filtro;

    public Interface_Servicos() {
        setClosable(true);
        setIconifiable(true);
        setMaximizable(true);
        setResizable(true);
        setSize(960, 560);

        // Each table has nine columns, and Servicos fills every row with nine values in this same
        // order, with the OS id in column 0.
        String[] colunas = {"OS", "Abertura", "Cliente", "Equipamento", "Placa", "Responsável", "Situação", "Online", "Valor"};
        Table_Abertos = Tabela(colunas);
        Table_Encerrados = Tabela(new String[]{"OS", "Encerramento", "Cliente", "Equipamento", "Placa", "Responsável", "Situação", "Faturada", "Valor"});
        jTabbedPane1 = new JTabbedPane();
        jTabbedPane1.addTab("Em Aberto", new JScrollPane(Table_Abertos));
        jTabbedPane1.addTab("Encerrados", new JScrollPane(Table_Encerrados));

        txt_filtro = new JTextField(18);
        // Pressing Enter in the filter reloads both tabs, the same as clicking Buscar.
        txt_filtro.addActionListener(e -> Servicos());
        JButton btn_buscar = new JButton("Buscar");
        btn_buscar.addActionListener(e -> Servicos());
        JButton btn_nova = new JButton("Nova OS (F2)");
        // A null id asks the order screen for a new order instead of an existing one.
        btn_nova.addActionListener(e -> Abrir(null));
        JButton btn_abrir = new JButton("Abrir / Editar OS (F3)");
        btn_abrir.addActionListener(e -> {
            Integer id = Selecionada();
            if (id != null) {
                Abrir(id);
            }
        });
        JButton btn_online = new JButton("Finalizar Serviço Online (F4)");
        btn_online.addActionListener(e -> {
            Integer id = Selecionada();
            // Botao runs only after a row is selected, so with no selection the user sees only the
            // selection message, not the integration message too.
            if (id != null && Botao(Class_Variaveis_Servicos.btn_finalizar_servico_app)) {
                // The id is stored before the click fires, so it is already in place when the
                // button's handler runs.
                Class_Variaveis_Servicos.Servico_ID = id;
                Class_Variaveis_Servicos.btn_finalizar_servico_app.doClick();
            }
        });
        btn_faturar = new JButton("Faturar (F10)");
        btn_faturar.addActionListener(e -> Faturar());
        JButton btn_nfce = new JButton("NFC-e (F5)");
        btn_nfce.addActionListener(e -> Documento_Venda(Class_Variaveis_Servicos.btn_nfce_os));
        JButton btn_nfe = new JButton("NF-e (F6)");
        btn_nfe.addActionListener(e -> Documento_Venda(Class_Variaveis_Servicos.btn_nfe_os));
        JButton btn_nfse = new JButton("NFS-e (F7)");
        btn_nfse.addActionListener(e -> {
            Integer id = Selecionada();
            if (id != null && Botao(Class_Variaveis_Servicos.btn_emitir_nfse)) {
                Class_Variaveis_Servicos.Servico_ID = id;
                Class_Variaveis_Servicos.btn_emitir_nfse.doClick();
            }
        });

        JPanel topo = new JPanel(new FlowLayout(FlowLayout.LEFT));
        topo.add(new JLabel("OS / cliente / equipamento / placa:"));
        topo.add(txt_filtro);
        topo.add(btn_buscar);
        topo.add(btn_nova);
        topo.add(btn_abrir);
        JPanel rodape = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        rodape.add(btn_online);
        rodape.add(btn_nfce);
        rodape.add(btn_nfe);
        rodape.add(btn_nfse);
        rodape.add(btn_faturar);

        getContentPane().add(topo, BorderLayout.NORTH);
        getContentPane().add(jTabbedPane1, BorderLayout.CENTER);
        getContentPane().add(rodape, BorderLayout.SOUTH);
        // The panel and buttons go to Interface_Vendas.Atalhos in the same order as the F2, F3,
        // F4, F5, F6, F7 and F10 labels.
        vendas.Interface_Vendas.Atalhos((JPanel) getContentPane(), btn_nova, btn_abrir, btn_online, btn_nfce, btn_nfe, btn_nfse, btn_faturar);

        // The first load runs last, after both tables and the filter field exist.
        Servicos();
    }

    private static JTable Tabela(String[] colunas) {
        JTable t = new JTable(new DefaultTableModel(new Object[][]{}, colunas) {
            @Override
            public boolean isCellEditable(int r, int c) {
                // Cells are never editable, so column 0 keeps the OS_ID that Servicos put there.
                return false;
            }
        });
        // Single selection ensures getSelectedRow names exactly one order.
        t.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        return t;
    }

    /**
     * Returns false with a message when the given integration button is null, so callers can skip
     * doClick on a missing button.
     */
    private static boolean Botao(JButton botao) {
        if (botao == null) {
            IbrOptionpane.Show(null, "Integração de serviços não iniciada!");
            return false;
        }
        return true;
    }

    /** OS_ID of the selected row of the shown tab, or null (with a message). */
    static Integer Selecionada() {
        // Any tab index other than 1 falls back to the open orders table.
        JTable tabela = jTabbedPane1.getSelectedIndex() == 1 ? Table_Encerrados : Table_Abertos;
        if (tabela.getSelectedRow() < 0) {
            IbrOptionpane.Show(null, "Selecione uma ordem de serviço!");
            return null;
        }
        // Column 0 holds the Integer from rs.getInt(1), so the string round trip gives back the
        // same id.
        return Integer.valueOf(String.valueOf(tabela.getValueAt(tabela.getSelectedRow(), 0)));
    }

    /** Opens the single order screen with order id (null = new order) through btn_visualizar_servico. */
    static void Abrir(Integer id) {
        if (Botao(Class_Variaveis_Servicos.btn_visualizar_servico)) {
            Class_Variaveis_Servicos.Servico_ID = id;
            Class_Variaveis_Servicos.btn_visualizar_servico.doClick();
        }
    }

    /** Reloads both tabs from ORDEM_SERVICO, filtered by the typed text. */
    public static void Servicos() {
        // Example: typing " OS 42 " gives filtro "OS 42" and digitos "42", so order 42 matches by
        // id while the text still searches names, equipment and plates.
        String filtro = txt_filtro == null ? "" : txt_filtro.getText().trim();
        String digitos = filtro.replaceAll("[^0-9]", "");
        DefaultTableModel abertos = (DefaultTableModel) Table_Abertos.getModel();
        DefaultTableModel encerrados = (DefaultTableModel) Table_Encerrados.getModel();
        // Both models are emptied first, so repeated searches replace rows instead of adding to
        // them.
        abertos.setNumRows(0);
        encerrados.setNumRows(0);
        SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy HH:mm");
        // The left joins keep orders with no client or responsible, and ordering by OS_ID
        // descending with first 500 keeps the newest 500 matches.
        try (Connection conn = Class_Conexao.GetConnection();
             PreparedStatement Pstmt = conn.prepareStatement("select first 500 OS_ID, OS_DATA_ABERTURA, OS_DATA_ENCERRAMENTO, CLIENTE_NOME, OS_EQUIPAMENTO, OS_PLACA, VENDEDOR_NAME, OS_STATUS, OS_ONLINE_STATUS, OS_DATA_FATURAMENTO, OS_VALOR "
                     + "from ORDEM_SERVICO left join CLIENTES on ORDEM_SERVICO.OS_CLIENTE_ID = CLIENTES.CLIENTE_ID left join VENDEDORES on ORDEM_SERVICO.OS_RESPONSAVEL = VENDEDORES.VENDEDOR_ID "
                     + "where cast(? as varchar(255)) = '' or cast(OS_ID as varchar(20)) = cast(? as varchar(255)) or upper(coalesce(CLIENTE_NOME,'')) containing upper(cast(? as varchar(255))) or upper(OS_EQUIPAMENTO) containing upper(cast(? as varchar(255))) or upper(OS_PLACA) containing upper(cast(? as varchar(255))) "
                     + "order by OS_ID desc")) {
            // Parameter 1 being empty makes the where clause true for every row, so an empty
            // filter lists all orders.
            Pstmt.setString(1, filtro);
            // With no digits the id comparison gets "-", which no integer OS_ID cast to text
            // equals, so only the text conditions can match; for "abc" the id test fails and
            // names, equipment and plates are searched.
            Pstmt.setString(2, digitos.isEmpty() ? "-" : digitos);
            Pstmt.setString(3, filtro);
            Pstmt.setString(4, filtro);
            Pstmt.setString(5, filtro);
            try (ResultSet rs = Pstmt.executeQuery()) {
                while (rs.next()) {
                    // A NULL OS_VALOR reads as 0 through getDouble and shows as 0.00, in the
                    // default locale's decimal format.
                    String valor = String.format("%.2f", rs.getDouble(11));
                    String cliente = rs.getString(4) == null ? "" : rs.getString(4).trim();
                    String responsavel = rs.getString(7) == null ? "" : rs.getString(7).trim();
                    // An order counts as closed only when its trimmed status equals the last entry
                    // of Interface_Ordem_Servico.STATUS; every other status goes to the open tab.
                    if (rs.getString(8).trim().equals(Interface_Ordem_Servico.STATUS[Interface_Ordem_Servico.STATUS.length - 1])) {
                        Timestamp fim = rs.getTimestamp(3);
                        // The billing stamp written by Faturar drives the Faturada column: null
                        // shows "Não", otherwise the date and time.
                        Timestamp fat = rs.getTimestamp(10);
                        encerrados.addRow(new Object[]{rs.getInt(1), fim == null ? "" : df.format(fim), cliente, rs.getString(5), rs.getString(6), responsavel, rs.getString(8),
                            fat == null ? "Não" : df.format(fat), valor});
                    } else {
                        // Open rows show the opening date and OS_ONLINE_STATUS where closed rows
                        // show the closing date and billing state.
                        abertos.addRow(new Object[]{rs.getInt(1), df.format(rs.getTimestamp(2)), cliente, rs.getString(5), rs.getString(6), responsavel, rs.getString(8), rs.getString(9), valor});
                    }
                }
            }
        } catch (SQLException e) {
            // SQL errors are only logged, leaving the tables empty or holding the rows read before
            // the failure.
            Class_Save_Erros.Save_Erros("SERVICOS", "INTERFACE_SERVICOS", e.toString());
        }
    }

    /**
     * Bills the selected closed order: stamps OS_DATA_FATURAMENTO, sells its parts (opens the sale
     * screen through btn_confirma_venda_servico when it has parts) and posts its value to the
     * receivables (btn_lancar_financeiro, once that sale is saved, which then issues the NFC-e/NF-e/NFS-e asked for).
     */
    static void Faturar() {
        // Billing is offered only from the Encerrados tab, so open orders cannot be stamped.
        if (jTabbedPane1.getSelectedIndex() != 1) {
            IbrOptionpane.Show(null, "Selecione uma ordem de serviço encerrada!");
            return;
        }
        Integer id = Selecionada();
        // Both integration buttons are checked before any database write, so a missing integration
        // leaves the order unstamped.
        if (id == null || !Botao(Class_Variaveis_Servicos.btn_confirma_venda_servico) || !Botao(Class_Variaveis_Servicos.btn_lancar_financeiro)) {
            return;
        }
        int produtos = 0;
        try (Connection conn = Class_Conexao.GetConnection()) {
            try (PreparedStatement Pstmt = conn.prepareStatement("select OS_DATA_FATURAMENTO from ORDEM_SERVICO where OS_ID=?")) {
                Pstmt.setInt(1, id);
                try (ResultSet rs = Pstmt.executeQuery()) {
                    // With no row, or no stamp yet, billing goes on; an existing stamp asks first,
                    // and a No answer returns before anything is written.
                    if (rs.next() && rs.getTimestamp(1) != null && !IbrOptionpane.YES_NO_OP(null, "Esta ordem de serviço já foi faturada. Faturar novamente?")) {
                        return;
                    }
                }
            }
            // The new stamp is the lower bound Venda_Servico uses for VENDA_DATA, so billing again
            // moves it forward and earlier sales of the client stop matching.
            try (PreparedStatement Pstmt = conn.prepareStatement("update ORDEM_SERVICO set OS_DATA_FATURAMENTO=? where OS_ID=?")) {
                Pstmt.setTimestamp(1, new Timestamp(System.currentTimeMillis()));
                Pstmt.setInt(2, id);
                Pstmt.executeUpdate();
            }
            try (PreparedStatement Pstmt = conn.prepareStatement("select count(*) from ORDEM_SERVICO_PRODUTOS where OS_ID=?")) {
                Pstmt.setInt(1, id);
                try (ResultSet rs = Pstmt.executeQuery()) {
                    // count(*) always returns one row, so next() is not checked.
                    rs.next();
                    produtos = rs.getInt(1);
                }
            }
        } catch (SQLException e) {
            Class_Save_Erros.Save_Erros("SERVICOS", "INTERFACE_SERVICOS", e.toString());
            IbrOptionpane.Show(null, e.toString());
            return;
        }
        // The parts count picks the path: with parts the sale screen opens, and without parts the
        // receivable is posted straight away.
        if (produtos > 0) {
            // The receivable follows the saved sale: Class_Finaliza_Venda clicks btn_lancar_financeiro with its id
            Class_Variaveis_Servicos.Servico_ID = id;
            Class_Variaveis_Servicos.btn_confirma_venda_servico.doClick();
            // Servico_ID is set only while the click runs, then reset to null; the id stays in
            // Interface_Vendas.SERVICO_ID.
            Class_Variaveis_Servicos.Servico_ID = null;
            vendas.Interface_Vendas.SERVICO_ID = id;
            Servicos();
            return;
        }
        // Both ids are set before the click; os_venda_id is null when Venda_Servico finds no
        // qualifying sale.
        Class_Variaveis_Servicos.financeiro_os_id = id;
        Class_Variaveis_Servicos.os_venda_id = Venda_Servico(id);
        Class_Variaveis_Servicos.btn_lancar_financeiro.doClick();
        // The reload shows the new billing stamp in the Faturada column.
        Servicos();
    }

    /**
     * Sale of the order's parts: the newest authorised sale of the order's client made since the
     * order was billed (OS_DATA_FATURAMENTO), or null.
     */
    static Integer Venda_Servico(Integer os_id) {
        // Matching is by client, not by order: any authorised sale of the same client dated on or
        // after the stamp qualifies, and the highest VENDA_ID wins. An unbilled order has a NULL
        // stamp, so the comparison fails and no sale is returned.
        try (Connection conn = Class_Conexao.GetConnection();
             PreparedStatement Pstmt = conn.prepareStatement("select first 1 VENDA_ID from VENDAS inner join ORDEM_SERVICO on VENDAS.VENDA_CLIENTE_ID = ORDEM_SERVICO.OS_CLIENTE_ID "
                     + "where ORDEM_SERVICO.OS_ID=? and VENDAS.VENDA_DATA >= ORDEM_SERVICO.OS_DATA_FATURAMENTO and VENDAS.VENDA_SITUACAO='AUT' order by VENDA_ID desc")) {
            Pstmt.setInt(1, os_id);
            try (ResultSet rs = Pstmt.executeQuery()) {
                return rs.next() ? rs.getInt(1) : null;
            }
        } catch (SQLException e) {
            Class_Save_Erros.Save_Erros("SERVICOS", "INTERFACE_SERVICOS", e.toString());
            // A query error returns null, the same as finding no sale, after logging.
            return null;
        }
    }

    /** NFC-e / NF-e of the sale of the selected order's parts. */
    private static void Documento_Venda(JButton botao) {
        // Unlike Faturar, this works from either tab.
        Integer id = Selecionada();
        if (id == null || !Botao(botao)) {
            return;
        }
        // An order never billed has no stamp, so it always reaches the "no sale found" message.
        Integer venda = Venda_Servico(id);
        if (venda == null) {
            IbrOptionpane.Show(null, "Nenhuma venda das peças desta ordem de serviço foi encontrada!");
            return;
        }
        // The sale id is stored before the click, so it is in place when the NFC-e or NF-e
        // button's handler runs.
        Class_Variaveis_Servicos.os_venda_id = venda;
        botao.doClick();
    }
}
