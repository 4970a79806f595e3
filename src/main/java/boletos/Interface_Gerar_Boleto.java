/*
 * Builds the issuing screen inside its own JDesktopPane so helper frames (payer search,
 * instalments) open over it. Nearly all fields are static, so the instalment frame and other
 * screens reach the latest instance through Add_Boleto, Remove_Table, Gera_Boletos and DISPOSE.
 * The flow is: pick an account (Seleciona_Conta loads id, bank and variação), then pick a payer
 * (Busca_Pagador), then open the instalment frame (Gera_Parcelas), which fills the table.
 * Gera_Boletos then reads each row, calls the generator and resets the screen. Pronto is checked
 * both before creating instalments and before issuing.
 */
package boletos;

// Screen "Emissão de Boletos": choose the payer (client or supplier) and the bank account of the
// slips, the layout (one per page or carnê), registration and negativação; the instalments come
// from Interface_Gerar_Parcelas (one Add_Boleto per instalment) and "Gerar Boletos" issues one slip
// per row through Class_Geracao_Boletos, merging a carnê into one PDF.

import analise_dados.Class_Save_Erros;

import banco_de_dados.Class_Conexao;

import desktop.Class_Centralize_JInternalFrame;

import java.awt.BorderLayout;
import java.awt.Desktop;
import java.awt.FlowLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyVetoException;
import java.io.File;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;

import org.jrimum.bopepo.Boleto;
import org.jrimum.bopepo.view.BoletoViewer;

import personalizados.IbrOptionpane;

import variaveis.Class_Variaveis_Boletos;

public class Interface_Gerar_Boleto extends JInternalFrame {

    public static JDesktopPane desktop;
    public static JTextField txt_cliente_id;
    public static JTextField txt_cliente_nome;
    public static JTextField txt_cliente_tipo;
    public static JTextField txt_cliente_cpf;
    static JTextField txt_conta_id;
    static JTextField txt_conta_banco;
    static JTextField txt_variacao;
    static JCheckBox check_com_registro;
    static JRadioButton check_boleto_pagina;
    static JRadioButton check_boleto_carne;
    static JCheckBox check_negativar;
    static JTextField txt_dias_negativar;
    static JTextField txt_num_parcelas;
    static JComboBox<String> txt_conta;
    /**
     * Rows are read back by column position in Gera_Boletos, so the column order here and in
     * Add_Boleto must stay in step.
     */
    static JTable Table;
    static JButton btn_gera_parcela;
    static JButton btn_gera_boleto;
    /** Set by the instalment frame when the instalments came from receivables: close after issuing. */
    static boolean DISPOSE = false;

    /**
     * Account ids in combo order, shared by Contas_Bancarias and Seleciona_Conta: entry i of
     * txt_conta is the account CONTAS.get(i).
     */
    private static final List<Integer> CONTAS = new ArrayList<>();

    public Interface_Gerar_Boleto() {
        // Reset on each new screen so a flag left over from an earlier issuing run cannot close
        // this one.
        DISPOSE = false;
        setClosable(true);
        setIconifiable(true);
        setResizable(true);

        txt_cliente_id = new JTextField(6);
        txt_cliente_id.setEditable(false);
        txt_cliente_tipo = new JTextField(2);
        txt_cliente_tipo.setEditable(false);
        txt_cliente_nome = new JTextField(28);
        txt_cliente_cpf = new JTextField(14);
        txt_cliente_cpf.setEditable(false);
        txt_conta_id = new JTextField(4);
        txt_conta_id.setEditable(false);
        txt_conta_banco = new JTextField(14);
        txt_conta_banco.setEditable(false);
        txt_variacao = new JTextField(4);
        txt_conta = new JComboBox<>();
        check_com_registro = new JCheckBox("Com registro", true);
        check_boleto_pagina = new JRadioButton("Um boleto por página", true);
        check_boleto_carne = new JRadioButton("Carnê");
        ButtonGroup layout = new ButtonGroup();
        layout.add(check_boleto_pagina);
        layout.add(check_boleto_carne);
        check_negativar = new JCheckBox("Negativar após");
        txt_dias_negativar = new JTextField("0", 3);
        txt_num_parcelas = new JTextField("1", 3);
        btn_gera_parcela = new JButton("Gerar Parcelas");
        btn_gera_boleto = new JButton("Gerar Boletos");
        // Starts disabled, and Gera_Boletos disables it again and re-enables Gerar Parcelas after
        // each run.
        btn_gera_boleto.setEnabled(false);
        JButton btn_busca = new JButton("Buscar Pagador");

        Table = new JTable(new DefaultTableModel(new Object[][]{}, new String[]{"Parcela", "Vencimento", "Valor", "Multa (%)", "Juros (%)", "Protesto", "Inf. Adicional", "Dívida"}) {
            @Override
            public boolean isCellEditable(int row, int column) {
                // Cells are read-only, so rows change only through Add_Boleto and Remove_Table.
                return false;
            }
        });
        Table.setRowHeight(22);

        JPanel pagador = new JPanel(new FlowLayout(FlowLayout.LEFT));
        pagador.setBorder(BorderFactory.createTitledBorder("Pagador"));
        pagador.add(txt_cliente_tipo);
        pagador.add(txt_cliente_id);
        pagador.add(txt_cliente_nome);
        pagador.add(btn_busca);
        pagador.add(new JLabel("CPF / CNPJ:"));
        pagador.add(txt_cliente_cpf);

        JPanel conta = new JPanel(new FlowLayout(FlowLayout.LEFT));
        conta.setBorder(BorderFactory.createTitledBorder("Conta Bancária"));
        conta.add(txt_conta);
        conta.add(new JLabel("Banco:"));
        conta.add(txt_conta_banco);
        conta.add(new JLabel("Variação:"));
        conta.add(txt_variacao);

        JPanel opcoes = new JPanel(new FlowLayout(FlowLayout.LEFT));
        opcoes.setBorder(BorderFactory.createTitledBorder("Opções"));
        opcoes.add(check_boleto_pagina);
        opcoes.add(check_boleto_carne);
        opcoes.add(check_com_registro);
        opcoes.add(check_negativar);
        opcoes.add(txt_dias_negativar);
        opcoes.add(new JLabel("dias"));
        opcoes.add(new JLabel("   Parcelas:"));
        opcoes.add(txt_num_parcelas);

        JPanel topo = new JPanel(new BorderLayout());
        topo.add(pagador, BorderLayout.NORTH);
        topo.add(conta, BorderLayout.CENTER);
        topo.add(opcoes, BorderLayout.SOUTH);
        JPanel botoes = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        botoes.add(btn_gera_parcela);
        botoes.add(btn_gera_boleto);

        JPanel conteudo = new JPanel(new BorderLayout(5, 5));
        conteudo.add(topo, BorderLayout.NORTH);
        conteudo.add(new JScrollPane(Table), BorderLayout.CENTER);
        conteudo.add(botoes, BorderLayout.SOUTH);
        // Holds the content in a desktop pane so the search and instalment frames can be layered
        // over it. Gera_Boletos also finds this frame through it in order to close it.
        desktop = new JDesktopPane();
        desktop.add(conteudo);
        javax.swing.GroupLayout desktopLayout = new javax.swing.GroupLayout(desktop);
        desktop.setLayout(desktopLayout);
        desktopLayout.setHorizontalGroup(desktopLayout.createParallelGroup().addComponent(conteudo));
        desktopLayout.setVerticalGroup(desktopLayout.createParallelGroup().addComponent(conteudo));
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(desktop, BorderLayout.CENTER);
        setSize(900, 560);

        // Listeners are attached before Contas_Bancarias runs, so the combo events fired while it
        // refills the list already call Seleciona_Conta.
        txt_conta.addActionListener(e -> Seleciona_Conta());
        btn_busca.addActionListener(e -> Busca_Pagador());
        txt_cliente_nome.addActionListener(e -> Busca_Pagador());
        btn_gera_parcela.addActionListener(e -> Gera_Parcelas());
        btn_gera_boleto.addActionListener(e -> Gera_Boletos());

        Contas_Bancarias();
    }

    /** One instalment row, as Interface_Gerar_Parcelas sends it. */
    static void Add_Boleto(String valor, String vencimento, String multa, String juros, String protesto, String inf_add, String parcela, String divida_id) {
        ((DefaultTableModel) Table.getModel()).addRow(new Object[]{parcela, vencimento, valor, multa, juros, protesto, inf_add, divida_id});
    }

    /** Clears the instalment table. */
    static void Remove_Table() {
        ((DefaultTableModel) Table.getModel()).setNumRows(0);
    }

    /** Accounts of banks that issue slips; the configured default account first. */
    private static void Contas_Bancarias() {
        // The list and combo are rebuilt together. Each id is added before its combo item, so any
        // selection event raised by addItem finds a matching id.
        CONTAS.clear();
        txt_conta.removeAllItems();
        try (Connection conn = Class_Conexao.GetConnection();
                PreparedStatement Pstmt = conn.prepareStatement("select BOLETO_C_ID, BANCOS_NOME, BOLETO_C_AGENCIA, BOLETO_C_CONTA, BOLETO_C_TITULAR,"
                        + " (select first 1 BOLETO_CONFIG_CONTA from BOLETOS_CONFIGURACOES) as PADRAO from BOLETOS_CONTAS"
                        + " inner join BANCOS on BOLETOS_CONTAS.BOLETO_C_BANCO_ID = BANCOS.BANCOS_ID where BANCOS_BOLETO='S' order by BOLETO_C_ID");
                ResultSet rs = Pstmt.executeQuery()) {
            int padrao = -1;
            while (rs.next()) {
                // The default-account subquery is read on every row. When it equals the row's id,
                // the position about to be used in CONTAS is remembered: the third account listed
                // gives padrao 2.
                if (rs.getInt("BOLETO_C_ID") == rs.getInt("PADRAO")) {
                    padrao = CONTAS.size();
                }
                CONTAS.add(rs.getInt("BOLETO_C_ID"));
                txt_conta.addItem(rs.getString("BANCOS_NOME").trim() + " - Ag. " + rs.getString("BOLETO_C_AGENCIA").trim() + " / C. " + rs.getString("BOLETO_C_CONTA").trim()
                        + " - " + rs.getString("BOLETO_C_TITULAR").trim());
            }
            // Without a match the combo keeps Swing's own choice, the first item added.
            if (padrao >= 0) {
                txt_conta.setSelectedIndex(padrao);
            }
        } catch (SQLException e) {
            Class_Save_Erros.Save_Erros("BOLETOS", "INTERFACE_GERAR_BOLETO", e.toString());
            IbrOptionpane.Show(null, e.toString());
        }
        // Called explicitly so the id, bank and variação fields match the final selection even
        // when no account was loaded.
        Seleciona_Conta();
    }

    /** The chosen account's id, bank name (the generators switch on it) and variação. */
    private static void Seleciona_Conta() {
        int i = txt_conta.getSelectedIndex();
        // Fields are cleared first, so an out-of-range index or a missing row leaves them empty
        // and Pronto later rejects the account.
        txt_conta_id.setText("");
        txt_conta_banco.setText("");
        txt_variacao.setText("");
        // Covers the -1 of an empty combo and any index not yet present in CONTAS while the list
        // is being refilled.
        if (i < 0 || i >= CONTAS.size()) {
            return;
        }
        try (Connection conn = Class_Conexao.GetConnection();
                PreparedStatement Pstmt = conn.prepareStatement("select BANCOS_NOME, BOLETOS_C_VARIACAO from BOLETOS_CONTAS inner join BANCOS on BOLETOS_CONTAS.BOLETO_C_BANCO_ID = BANCOS.BANCOS_ID where BOLETO_C_ID=?")) {
            Pstmt.setInt(1, CONTAS.get(i));
            try (ResultSet rs = Pstmt.executeQuery()) {
                if (rs.next()) {
                    txt_conta_id.setText(String.valueOf(CONTAS.get(i)));
                    // The trimmed bank name is what Gera_Boletos compares with "Cresol" to pick
                    // the carnê template.
                    txt_conta_banco.setText(rs.getString(1).trim());
                    txt_variacao.setText(rs.getString(2) == null ? "" : rs.getString(2).trim());
                }
            }
        } catch (SQLException e) {
            IbrOptionpane.Show(null, e.toString());
        }
    }

    /** Opens the instalment frame once payer and account are known. */
    private void Gera_Parcelas() {
        if (!Pronto()) {
            return;
        }
        try {
            // When DIVIDAS_BOLETOS is not empty, the typed count is neither read nor checked, and
            // NUM_PARCELAS and NUMERO keep their values.
            if (Interface_Gerar_Parcelas.DIVIDAS_BOLETOS.isEmpty()) {
                // Non-digits are stripped, so "3x" gives 3, while an empty or all-letter field
                // becomes 0 and is rejected below.
                int parcelas = Integer.parseInt(txt_num_parcelas.getText().replaceAll("[^0-9]", "").isEmpty() ? "0" : txt_num_parcelas.getText().replaceAll("[^0-9]", ""));
                if (parcelas < 1) {
                    IbrOptionpane.Show(null, "Informe o número de parcelas!");
                    return;
                }
                Interface_Gerar_Parcelas.NUM_PARCELAS = parcelas;
                Interface_Gerar_Parcelas.NUMERO = 0;
            }
            Interface_Gerar_Parcelas.NEGATIVAR = check_negativar.isSelected();
            // The table is cleared before the frame opens, so it holds only rows added after this
            // point.
            Remove_Table();
            JInternalFrame view = new Interface_Gerar_Parcelas();
            desktop.add(view);
            // PALETTE_LAYER keeps the instalment frame above the content of the desktop pane.
            desktop.setLayer(view, javax.swing.JLayeredPane.PALETTE_LAYER);
            Class_Centralize_JInternalFrame.CentralizaInternalFrame(this, view);
            view.setTitle("Geração de Parcelas");
            view.setFrameIcon(getFrameIcon());
            view.setVisible(true);
            // setSelected can throw PropertyVetoException, the only checked exception caught here.
            view.setSelected(true);
        } catch (PropertyVetoException e) {
            IbrOptionpane.Show(null, e.toString());
        }
    }

    /** Payer chosen and its data complete, account chosen. */
    private static boolean Pronto() {
        if (txt_cliente_id.getText().trim().isEmpty() || txt_cliente_tipo.getText().trim().isEmpty()) {
            IbrOptionpane.Show(null, "Selecione o pagador!");
            return false;
        }
        if (txt_conta_id.getText().trim().isEmpty()) {
            IbrOptionpane.Show(null, "Selecione a conta bancária!");
            return false;
        }
        // The final answer comes from Class_Verifica_Dados_Cliente.Verificar_Dados, called with
        // the payer id and its type letter ("C" or "F").
        return Class_Verifica_Dados_Cliente.Verificar_Dados(txt_cliente_id.getText().trim(), txt_cliente_tipo.getText().trim());
    }

    /** Issues one slip per row; a carnê ends as one PDF of all its slips. Returns the files written. */
    static List<String> Gera_Boletos() {
        List<String> arquivos = new ArrayList<>();
        // Without issuing permission the method returns an empty list and leaves the table as it
        // is.
        if (!Class_Variaveis_Boletos.CON_ACES_BOLETOS_GERAR) {
            IbrOptionpane.Show(null, "Usuário sem permissão de acesso!");
            return arquivos;
        }
        // An empty table or an incomplete payer or account also yields an empty list without
        // touching the table.
        if (Table.getRowCount() == 0 || !Pronto()) {
            return arquivos;
        }
        new File("boletos gerados").mkdirs();
        // Slips collected across rows for the carnê. The generator receives this list and the row
        // index on each call.
        List<Boleto> carne = new ArrayList<>();
        String nome = "";
        for (int i = 0; i < Table.getRowCount(); i++) {
            // Protest days keep only digits, and empty becomes 0. The other cells are passed in
            // the order 1 due date, 2 value, 4 juros, 3 multa, 6 extra text, 0 instalment, 7 debt
            // id.
            String protesto = String.valueOf(Table.getValueAt(i, 5)).replaceAll("[^0-9]", "");
            nome = Class_Geracao_Boletos.Gerar_Boletos(carne, i,
                    String.valueOf(Table.getValueAt(i, 1)),
                    Numero(Table.getValueAt(i, 2)),
                    Numero(Table.getValueAt(i, 4)),
                    Numero(Table.getValueAt(i, 3)),
                    String.valueOf(Table.getValueAt(i, 6)),
                    protesto.isEmpty() ? 0 : Integer.parseInt(protesto),
                    String.valueOf(Table.getValueAt(i, 0)),
                    check_com_registro.isSelected() ? "S" : "N",
                    String.valueOf(Table.getValueAt(i, 7)),
                    txt_variacao.getText().trim(),
                    check_negativar.isSelected() ? 1 : 0,
                    check_negativar.isSelected() && !txt_dias_negativar.getText().replaceAll("[^0-9]", "").isEmpty() ? Integer.parseInt(txt_dias_negativar.getText().replaceAll("[^0-9]", "")) : 0);
            // In page mode each non-empty returned name is reported as a written file. In carnê
            // mode the name is only kept for the merged PDF.
            if (!nome.isEmpty() && check_boleto_pagina.isSelected()) {
                arquivos.add(nome);
            }
        }
        // Null entries are dropped so only real slips reach the PDF merge.
        carne.removeIf(b -> b == null);
        // nome holds the name returned for the last row, and the merge needs it plus at least one
        // slip.
        if (check_boleto_carne.isSelected() && !carne.isEmpty() && !nome.isEmpty()) {
            // Cresol accounts use their own carnê template, and every other bank shares Carne.pdf.
            String template = txt_conta_banco.getText().trim().equals("Cresol") ? "Layout Boletos/Carne_Cresol.pdf" : "Layout Boletos/Carne.pdf";
            try {
                // Any failure in merging or opening the PDF is logged and shown, and the screen is
                // still reset below.
                File pdf = BoletoViewer.groupInOnePdfWithTemplate(carne, nome, template);
                arquivos.add(nome);
                if (Desktop.isDesktopSupported()) {
                    Desktop.getDesktop().open(pdf);
                }
            } catch (Exception e) {
                Class_Save_Erros.Save_Erros("BOLETOS", "INTERFACE_GERAR_BOLETO", e.toString());
                IbrOptionpane.Show(null, e.toString());
            }
        }
        // Once the loop ends, the table is emptied and both buttons return to their starting
        // state.
        Remove_Table();
        btn_gera_parcela.setEnabled(true);
        btn_gera_boleto.setEnabled(false);
        // Refreshes the slip list screen only when its table exists.
        if (Interface_Boletos.Table_Aberto != null) {
            Interface_Boletos.Get_Boletos();
        }
        if (DISPOSE) {
            DISPOSE = false;
            // The internal frame that owns this screen's desktop pane is found by walking up the
            // component tree and then closed. DISPOSE is cleared first so the close happens only
            // once.
            JInternalFrame frame = (JInternalFrame) javax.swing.SwingUtilities.getAncestorOfClass(JInternalFrame.class, desktop);
            if (frame != null) {
                frame.dispose();
            }
        }
        return arquivos;
    }

    /** A value sent as "%.02f" in the default locale ("12,50" or "12.50"). */
    private static Double Numero(Object valor) {
        // "12,50" becomes "12.50" and parses to 12.5, while a blank cell gives 0.0.
        String texto = String.valueOf(valor).trim().replace(",", ".");
        return texto.isEmpty() ? 0.0 : Double.parseDouble(texto);
    }

    /** Lists clients and suppliers matching the typed name; a double-click picks the payer. */
    private void Busca_Pagador() {
        // A new resizable, closable search frame is built on each call.
        JInternalFrame busca = new JInternalFrame("Localizar Pagador", true, true);
        DefaultTableModel model = new DefaultTableModel(new Object[][]{}, new String[]{"Tipo", "ID", "Nome / Razão", "CPF / CNPJ", "Pessoa"}) {
            @Override
            public boolean isCellEditable(int row, int column) {
                return false;
            }
        };
        JTable lista = new JTable(model);
        String texto = txt_cliente_nome.getText().trim();
        try (Connection conn = Class_Conexao.GetConnection()) {
            // Each filter builds its own SQL from the typed text, and a null result skips that
            // group, so the list can stay empty when both filters return null.
            String sql = Class_Filtro_Clientes.Filtro_Clientes(texto);
            if (sql != null) {
                try (PreparedStatement Pstmt = conn.prepareStatement(sql); ResultSet rs = Pstmt.executeQuery()) {
                    while (rs.next()) {
                        // Rows are tagged "C" for clients and "F" for suppliers. The tag becomes
                        // txt_cliente_tipo and is later passed to Verificar_Dados.
                        model.addRow(new Object[]{"C", rs.getString("CLIENTE_ID"), rs.getString("CLIENTE_NOME"), rs.getString("CLIENTE_DOCUMENTO"), rs.getString("CLIENTE_TIPO")});
                    }
                }
            }
            sql = Class_Filtro_Fornecedores.Filtro_Fornecedores(texto);
            if (sql != null) {
                try (PreparedStatement Pstmt = conn.prepareStatement(sql); ResultSet rs = Pstmt.executeQuery()) {
                    while (rs.next()) {
                        model.addRow(new Object[]{"F", rs.getString("FORNECEDOR_ID"), rs.getString("FORNECEDOR_NOME"), rs.getString("FORNECEDOR_DOCUMENTO"), rs.getString("FORNECEDOR_TIPO")});
                    }
                }
            }
        } catch (SQLException e) {
            IbrOptionpane.Show(null, e.toString());
        }
        lista.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                int row = lista.getSelectedRow();
                // Only a double-click on a selected row picks the payer, and a null document
                // becomes an empty CPF/CNPJ field.
                if (evt.getClickCount() == 2 && row >= 0) {
                    txt_cliente_tipo.setText(String.valueOf(model.getValueAt(row, 0)));
                    txt_cliente_id.setText(String.valueOf(model.getValueAt(row, 1)).trim());
                    txt_cliente_nome.setText(String.valueOf(model.getValueAt(row, 2)).trim());
                    txt_cliente_cpf.setText(model.getValueAt(row, 3) == null ? "" : String.valueOf(model.getValueAt(row, 3)).trim());
                    busca.dispose();
                }
            }
        });
        busca.getContentPane().add(new JScrollPane(lista));
        busca.setSize(620, 300);
        desktop.add(busca);
        // Layered like the instalment frame so the list opens above the screen content.
        desktop.setLayer(busca, javax.swing.JLayeredPane.PALETTE_LAYER);
        Class_Centralize_JInternalFrame.CentralizaInternalFrame(this, busca);
        busca.setVisible(true);
    }
}
