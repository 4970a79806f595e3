// Hotel module screen (shortcut HOTEIS): rooms, stays (check-in, check-out, cancel), the stay's consumption charged through
// Class_Variaveis_Hoteis.btn_pay_consumo (a sale) and its services billed through btn_pay_service (a closed service order).
package hoteis;

import analise_dados.Class_Save_Erros;

import banco_de_dados.Class_Conexao;

import com.toedter.calendar.JDateChooser;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;

import personalizados.IbrOptionpane;

import variaveis.Class_Variaveis_Hoteis;

/**
 * Internal frame with two tabs, stays and rooms. Every widget and lookup list is a static field,
 * so the static loaders and public static operations act on whichever frame was built last. Each
 * operation opens its own connection per call and logs errors through Class_Save_Erros; some also
 * show the error in a dialog.
 */
public class Interface_Hoteis extends JInternalFrame {

    /** HOTEL_QUARTO_STATUS: 1 free (default), 2 occupied, 0 out of use. */
    public static final int QUARTO_LIVRE = 1, QUARTO_OCUPADO = 2;
    /** HOTEL_HOSP_STATUS: AUT active (default), FIN checked out, CAN cancelled. */
    public static final String HOSP_ATIVA = "AUT", HOSP_ENCERRADA = "FIN", HOSP_CANCELADA = "CAN";

    /**
     * Set by the panel builders. Quartos, Hospedagens and Itens clear and reload these models, so
     * none of them may run before the constructor has built both panels.
     */
    static JTable Table_Quartos, Table_Hospedagens, Table_Consumo, Table_Servicos;
    static JTextField txt_quarto_id, txt_quarto_numero, txt_quarto_descricao, txt_quarto_casal, txt_quarto_solteiro, txt_quarto_diaria;
    static JComboBox<String> combo_quarto_status;
    static JTextField txt_hospede_id, txt_adultos, txt_criancas, txt_diaria, txt_inf_add;
    static JDateChooser txt_checkin, txt_checkout;
    static JComboBox<String> combo_quarto, combo_servico, combo_forma_pag;
    static JTextField txt_produto_id, txt_produto_qnt, txt_produto_valor, txt_servico_valor;
    static JLabel lbl_hospedagem;
    /**
     * Parallel lists. Index i of QUARTOS and QUARTOS_DIARIA belongs to item i of combo_quarto,
     * which lists free rooms only. SERVICOS and SERVICOS_VALOR match combo_servico, and FORMAS
     * matches combo_forma_pag. A selected combo index is turned into an id through these lists.
     */
    static List<Integer> QUARTOS = new ArrayList<>(), SERVICOS = new ArrayList<>(), FORMAS = new ArrayList<>();
    static List<Double> QUARTOS_DIARIA = new ArrayList<>(), SERVICOS_VALOR = new ArrayList<>();

    public Interface_Hoteis() {
        setClosable(true);
        setIconifiable(true);
        setMaximizable(true);
        setResizable(true);
        setTitle("Hotéis");
        setSize(1000, 620);

        // Both panels are built before any loader runs, because Quartos fills combo_quarto, which
        // exists only after Painel_Hospedagens has run.
        JTabbedPane abas = new JTabbedPane();
        abas.addTab("Hospedagens", Painel_Hospedagens());
        abas.addTab("Quartos", Painel_Quartos());
        getContentPane().add(abas, BorderLayout.CENTER);

        // Loaders run in this order: rooms with the free-room choices, then services and payment
        // methods, then the active stays.
        Quartos();
        Listas();
        Hospedagens();
    }

    /**
     * Builds a table whose model refuses every edit, so values change only through the loaders. It
     * allows one selected row at a time, which Selecionada and the row listeners rely on.
     */
    private static JTable Tabela(String... colunas) {
        JTable t = new JTable(new DefaultTableModel(new Object[][]{}, colunas) {
            @Override
            public boolean isCellEditable(int r, int c) {
                return false;
            }
        });
        t.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        return t;
    }

    /**
     * Lays the given components out left to right in one flow row; every form line is built this
     * way.
     */
    private static JPanel Linha(java.awt.Component... componentes) {
        JPanel p = new JPanel(new FlowLayout(FlowLayout.LEFT));
        for (java.awt.Component c : componentes) {
            p.add(c);
        }
        return p;
    }

    /**
     * Parses a decimal typed in either style. When a comma is present it is the decimal mark and
     * dots are thousands separators, so "1.234,56" becomes 1234.56, while "12.50" is parsed as is.
     * Null or blank gives 0. Any other text throws NumberFormatException, which the callers catch.
     */
    private static double Numero(String texto) {
        String t = texto == null ? "" : texto.trim();
        if (t.isEmpty()) {
            return 0;
        }
        return Double.parseDouble(t.contains(",") ? t.replace(".", "").replace(",", ".") : t);
    }

    /**
     * Keeps only the digits, so "12 pessoas" gives 12 and "-3" gives 3, and the result is never
     * negative. Null, blank or digit-free text gives 0. More digits than an int holds throws
     * NumberFormatException.
     */
    private static int Inteiro(String texto) {
        String t = texto == null ? "" : texto.replaceAll("[^0-9]", "");
        return t.isEmpty() ? 0 : Integer.parseInt(t);
    }

    /* ============================== QUARTOS ============================== */

    private JPanel Painel_Quartos() {
        // Not editable: the id comes only from a selected row and stays empty for a new room,
        // which makes Salvar_Quarto insert instead of update.
        txt_quarto_id = new JTextField(4);
        txt_quarto_id.setEditable(false);
        txt_quarto_numero = new JTextField(6);
        txt_quarto_descricao = new JTextField(22);
        txt_quarto_casal = new JTextField("0", 3);
        txt_quarto_solteiro = new JTextField("0", 3);
        txt_quarto_diaria = new JTextField("0.00", 7);
        // Item order follows the HOTEL_QUARTO_STATUS codes (index 0 out of use, 1 free, 2
        // occupied). The selected index is therefore stored directly as the status, and
        // QUARTO_LIVRE doubles as the index of "Livre".
        combo_quarto_status = new JComboBox<>(new String[]{"Interditado", "Livre", "Ocupado"});
        combo_quarto_status.setSelectedIndex(QUARTO_LIVRE);
        Table_Quartos = Tabela("Código", "Número", "Descrição", "Casal", "Solteiro", "Diária", "Situação");
        // Copies the selected row into the form. The rate column holds text already formatted with
        // a dot, so Numero reads it back. The status column holds the combo's own item text, so
        // setSelectedItem finds it. Events fired while the selection is still adjusting are
        // skipped.
        Table_Quartos.getSelectionModel().addListSelectionListener(e -> {
            int r = Table_Quartos.getSelectedRow();
            if (!e.getValueIsAdjusting() && r > -1) {
                txt_quarto_id.setText(String.valueOf(Table_Quartos.getValueAt(r, 0)));
                txt_quarto_numero.setText(String.valueOf(Table_Quartos.getValueAt(r, 1)));
                txt_quarto_descricao.setText(String.valueOf(Table_Quartos.getValueAt(r, 2)));
                txt_quarto_casal.setText(String.valueOf(Table_Quartos.getValueAt(r, 3)));
                txt_quarto_solteiro.setText(String.valueOf(Table_Quartos.getValueAt(r, 4)));
                txt_quarto_diaria.setText(String.valueOf(Table_Quartos.getValueAt(r, 5)));
                combo_quarto_status.setSelectedItem(Table_Quartos.getValueAt(r, 6));
            }
        });
        JButton btn_novo = new JButton("Novo");
        // Resets the form to a new free room with zero beds and rate. This also clears the id, so
        // the next save inserts.
        btn_novo.addActionListener(e -> {
            txt_quarto_id.setText("");
            txt_quarto_numero.setText("");
            txt_quarto_descricao.setText("");
            txt_quarto_casal.setText("0");
            txt_quarto_solteiro.setText("0");
            txt_quarto_diaria.setText("0.00");
            combo_quarto_status.setSelectedIndex(QUARTO_LIVRE);
            Table_Quartos.clearSelection();
        });
        JButton btn_salvar = new JButton("Salvar Quarto");
        // Any NumberFormatException here, whether from the id or from Numero, is reported as an
        // invalid daily rate. After a successful save the form is reset through btn_novo, and
        // Quartos reloads both the grid and the free-room combo.
        btn_salvar.addActionListener(e -> {
            try {
                Integer id = txt_quarto_id.getText().isEmpty() ? null : Integer.valueOf(txt_quarto_id.getText());
                if (Salvar_Quarto(id, txt_quarto_numero.getText(), txt_quarto_descricao.getText(), Inteiro(txt_quarto_casal.getText()),
                        Inteiro(txt_quarto_solteiro.getText()), Numero(txt_quarto_diaria.getText()), combo_quarto_status.getSelectedIndex()) != null) {
                    btn_novo.doClick();
                    Quartos();
                }
            } catch (NumberFormatException ex) {
                IbrOptionpane.Show(null, "Valor da diária inválido!");
            }
        });
        JPanel p = new JPanel(new BorderLayout());
        p.add(Linha(new JLabel("Nº:"), txt_quarto_numero, new JLabel("Descrição:"), txt_quarto_descricao, new JLabel("Casal:"), txt_quarto_casal,
                new JLabel("Solteiro:"), txt_quarto_solteiro, new JLabel("Diária:"), txt_quarto_diaria, combo_quarto_status, btn_novo, btn_salvar), BorderLayout.NORTH);
        p.add(new JScrollPane(Table_Quartos), BorderLayout.CENTER);
        return p;
    }

    /** Inserts (id null) or updates a room; returns its id, or null when not stored. */
    public static Integer Salvar_Quarto(Integer id, String numero, String descricao, int casal, int solteiro, double diaria, int status) {
        // Number and description must contain non-blank text. Beds, rate and status are stored as
        // given.
        if (numero == null || numero.trim().isEmpty() || descricao == null || descricao.trim().isEmpty()) {
            IbrOptionpane.Show(null, "Informe o número e a descrição do quarto!");
            return null;
        }
        // One statement serves both cases. The insert passes 0 for the id and reads the stored id
        // back through RETURNING, so it runs with executeQuery. The update binds the id as a
        // seventh parameter. The first six parameters are shared.
        try (Connection conn = Class_Conexao.GetConnection();
             PreparedStatement Pstmt = conn.prepareStatement(id == null
                     ? "insert into HOTEIS_QUARTOS (HOTEL_QUARTO_ID, HOTEL_QUARTO_NUMERO, HOTEL_QUARTO_DESCRICAO, HOTEL_QUARTO_CAMA_CASAL, HOTEL_QUARTO_CAMA_SOLTEIRO, HOTEL_QUARTO_VALOR_DIARIA, HOTEL_QUARTO_STATUS) values (0,?,?,?,?,?,?) returning HOTEL_QUARTO_ID"
                     : "update HOTEIS_QUARTOS set HOTEL_QUARTO_NUMERO=?, HOTEL_QUARTO_DESCRICAO=?, HOTEL_QUARTO_CAMA_CASAL=?, HOTEL_QUARTO_CAMA_SOLTEIRO=?, HOTEL_QUARTO_VALOR_DIARIA=?, HOTEL_QUARTO_STATUS=? where HOTEL_QUARTO_ID=?")) {
            Pstmt.setString(1, numero.trim());
            Pstmt.setString(2, descricao.trim());
            Pstmt.setInt(3, casal);
            Pstmt.setInt(4, solteiro);
            Pstmt.setDouble(5, diaria);
            Pstmt.setInt(6, status);
            if (id == null) {
                try (ResultSet rs = Pstmt.executeQuery()) {
                    return rs.next() ? rs.getInt(1) : null;
                }
            }
            // Reached only for updates. Zero affected rows, for example an id no longer present,
            // returns null.
            Pstmt.setInt(7, id);
            return Pstmt.executeUpdate() > 0 ? id : null;
        } catch (SQLException e) {
            Class_Save_Erros.Save_Erros("HOTEIS", "INTERFACE_HOTEIS", e.toString());
            IbrOptionpane.Show(null, e.toString());
            return null;
        }
    }

    /**
     * Reloads the rooms grid and rebuilds the free-room choices from scratch. Check-in, check-out,
     * cancel and room saves all call it, because each can change which rooms are free.
     */
    static void Quartos() {
        DefaultTableModel table = (DefaultTableModel) Table_Quartos.getModel();
        table.setNumRows(0);
        QUARTOS.clear();
        QUARTOS_DIARIA.clear();
        // Clearing the combo before the query keeps it in step with the just-cleared lists, even
        // when the query then fails.
        combo_quarto.removeAllItems();
        try (Connection conn = Class_Conexao.GetConnection();
             PreparedStatement Pstmt = conn.prepareStatement("select HOTEL_QUARTO_ID, HOTEL_QUARTO_NUMERO, HOTEL_QUARTO_DESCRICAO, HOTEL_QUARTO_CAMA_CASAL, HOTEL_QUARTO_CAMA_SOLTEIRO, HOTEL_QUARTO_VALOR_DIARIA, HOTEL_QUARTO_STATUS from HOTEIS_QUARTOS order by HOTEL_QUARTO_NUMERO");
             ResultSet rs = Pstmt.executeQuery()) {
            while (rs.next()) {
                int status = rs.getInt(7);
                // The rate is formatted with the default locale and any comma is switched to a
                // dot, so the form can parse it back. The status is clamped to 0..2 before
                // indexing the combo, so a code of 5 shows "Ocupado" and -1 shows "Interditado".
                table.addRow(new Object[]{rs.getInt(1), rs.getString(2).trim(), rs.getString(3).trim(), rs.getInt(4), rs.getInt(5), String.format("%.2f", rs.getDouble(6)).replace(",", "."),
                    combo_quarto_status.getItemAt(Math.max(0, Math.min(status, 2)))});
                // Only free rooms are offered for check-in. The id and rate are added before the
                // combo item, because adding the first item selects it and fires combo_quarto's
                // listener, which reads QUARTOS_DIARIA at that index.
                if (status == QUARTO_LIVRE) {
                    QUARTOS.add(rs.getInt(1));
                    QUARTOS_DIARIA.add(rs.getDouble(6));
                    combo_quarto.addItem(rs.getString(2).trim() + " - " + rs.getString(3).trim());
                }
            }
        } catch (SQLException e) {
            Class_Save_Erros.Save_Erros("HOTEIS", "INTERFACE_HOTEIS", e.toString());
        }
    }

    /* ============================== HOSPEDAGENS ============================== */

    private JPanel Painel_Hospedagens() {
        txt_hospede_id = new JTextField(5);
        txt_adultos = new JTextField("1", 3);
        txt_criancas = new JTextField("0", 3);
        txt_diaria = new JTextField(7);
        txt_inf_add = new JTextField(18);
        // Check-in defaults to now and check-out to exactly 24 hours later (86400000 ms), which is
        // one night.
        txt_checkin = new JDateChooser(new Date());
        txt_checkin.setDateFormatString("dd/MM/yyyy");
        txt_checkout = new JDateChooser(new Date(System.currentTimeMillis() + 86400000L));
        txt_checkout.setDateFormatString("dd/MM/yyyy");
        combo_quarto = new JComboBox<>();
        // Prefills the editable rate with the chosen room's daily rate. The bounds check skips
        // events fired while the lists and combo are being rebuilt.
        combo_quarto.addActionListener(e -> {
            int i = combo_quarto.getSelectedIndex();
            if (i > -1 && i < QUARTOS_DIARIA.size()) {
                txt_diaria.setText(String.format("%.2f", QUARTOS_DIARIA.get(i)).replace(",", "."));
            }
        });
        JButton btn_checkin = new JButton("Check-in");
        // The room id comes from QUARTOS at the combo's index. Blank guest or adult fields become
        // 0 through Inteiro, and Nova_Hospedagem rejects them. On success the guest and note
        // fields are cleared and rooms and stays are reloaded, which drops the now-occupied room
        // from the combo.
        btn_checkin.addActionListener(e -> {
            try {
                if (combo_quarto.getSelectedIndex() < 0 || txt_checkin.getDate() == null || txt_checkout.getDate() == null) {
                    IbrOptionpane.Show(null, "Informe o quarto e as datas!");
                    return;
                }
                if (Nova_Hospedagem(Inteiro(txt_hospede_id.getText()), QUARTOS.get(combo_quarto.getSelectedIndex()), new Timestamp(txt_checkin.getDate().getTime()),
                        new Timestamp(txt_checkout.getDate().getTime()), Inteiro(txt_adultos.getText()), Inteiro(txt_criancas.getText()), Numero(txt_diaria.getText()), txt_inf_add.getText()) != null) {
                    txt_hospede_id.setText("");
                    txt_inf_add.setText("");
                    Quartos();
                    Hospedagens();
                }
            } catch (NumberFormatException ex) {
                IbrOptionpane.Show(null, "Valor da diária inválido!");
            }
        });

        Table_Hospedagens = Tabela("Hospedagem", "Hóspede", "Cliente", "Quarto", "Check-in", "Check-out", "Adultos", "Crianças", "Diária");
        // Each settled selection change reloads the consumption and service tabs for the selected
        // stay.
        Table_Hospedagens.getSelectionModel().addListSelectionListener(e -> {
            if (!e.getValueIsAdjusting()) {
                Itens();
            }
        });
        JButton btn_checkout = new JButton("Check-out");
        // Short-circuit order: the confirmation is asked only once a stay is selected, and
        // Encerrar runs only after a yes. The grids reload only when the stay was actually closed.
        btn_checkout.addActionListener(e -> {
            Integer id = Selecionada();
            if (id != null && IbrOptionpane.YES_NO_OP(null, "Encerrar a hospedagem nº " + id + "?") && Encerrar(id)) {
                Quartos();
                Hospedagens();
            }
        });
        JButton btn_cancelar = new JButton("Cancelar Hospedagem");
        // A dismissed input dialog returns null and aborts. An empty reason still cancels. Pending
        // consumption or services do not block a cancellation, as they do in Encerrar.
        btn_cancelar.addActionListener(e -> {
            Integer id = Selecionada();
            if (id != null) {
                String motivo = javax.swing.JOptionPane.showInputDialog(null, "Motivo do cancelamento:");
                if (motivo != null && Cancelar(id, motivo)) {
                    Quartos();
                    Hospedagens();
                }
            }
        });

        /* consumo e serviços da hospedagem selecionada */
        lbl_hospedagem = new JLabel("Selecione uma hospedagem");
        txt_produto_id = new JTextField(5);
        txt_produto_qnt = new JTextField("1", 4);
        txt_produto_valor = new JTextField(6);
        txt_servico_valor = new JTextField(6);
        combo_servico = new JComboBox<>();
        // Same prefill as the room combo, using the registered price of the chosen service; the
        // value stays editable before launching.
        combo_servico.addActionListener(e -> {
            int i = combo_servico.getSelectedIndex();
            if (i > -1 && i < SERVICOS_VALOR.size()) {
                txt_servico_valor.setText(String.format("%.2f", SERVICOS_VALOR.get(i)).replace(",", "."));
            }
        });
        combo_forma_pag = new JComboBox<>();
        Table_Consumo = Tabela("Código", "Data", "Produto", "Quantidade", "Valor", "Situação");
        Table_Servicos = Tabela("Código", "Data", "Serviço", "Valor", "Situação");
        JButton btn_consumo = new JButton("Lançar Consumo");
        // A blank unit value becomes null, so Lancar_Consumo uses the product's sale price. A
        // blank quantity becomes 0 and is refused there. After success the fields return to their
        // defaults and the detail tabs reload.
        btn_consumo.addActionListener(e -> {
            Integer id = Selecionada();
            try {
                if (id != null && Lancar_Consumo(id, Inteiro(txt_produto_id.getText()), Numero(txt_produto_qnt.getText()),
                        txt_produto_valor.getText().trim().isEmpty() ? null : Numero(txt_produto_valor.getText()))) {
                    txt_produto_id.setText("");
                    txt_produto_qnt.setText("1");
                    txt_produto_valor.setText("");
                    Itens();
                }
            } catch (NumberFormatException ex) {
                IbrOptionpane.Show(null, "Quantidade ou valor inválido!");
            }
        });
        JButton btn_cobrar = new JButton("Cobrar Consumo");
        // Cobrar_Consumo shows its own messages and hands the items to the sale screen, so nothing
        // is reloaded here.
        btn_cobrar.addActionListener(e -> {
            Integer id = Selecionada();
            if (id != null) {
                Cobrar_Consumo(id);
            }
        });
        JButton btn_servico = new JButton("Lançar Serviço");
        // Needs a selected stay and a selected service. The service id comes from SERVICOS at the
        // combo's index, and the value comes from the editable field.
        btn_servico.addActionListener(e -> {
            Integer id = Selecionada();
            try {
                if (id != null && combo_servico.getSelectedIndex() > -1
                        && Lancar_Servico(id, SERVICOS.get(combo_servico.getSelectedIndex()), Numero(txt_servico_valor.getText()))) {
                    Itens();
                }
            } catch (NumberFormatException ex) {
                IbrOptionpane.Show(null, "Valor inválido!");
            }
        });
        JButton btn_faturar = new JButton("Faturar Serviços");
        // Billing requires a selected payment method. After the service order is created the tabs
        // reload. If btn_pay_service has been registered, it is clicked to continue the billing
        // from there.
        btn_faturar.addActionListener(e -> {
            Integer id = Selecionada();
            if (id != null && combo_forma_pag.getSelectedIndex() > -1) {
                if (Faturar_Servicos(id, FORMAS.get(combo_forma_pag.getSelectedIndex())) != null) {
                    Itens();
                    if (Class_Variaveis_Hoteis.btn_pay_service != null) {
                        Class_Variaveis_Hoteis.btn_pay_service.doClick();
                    }
                }
            }
        });

        // A single-column grid, with one form line per row.
        JPanel nova = new JPanel(new GridLayout(0, 1));
        nova.add(Linha(new JLabel("Hóspede (código do cliente):"), txt_hospede_id, new JLabel("Quarto livre:"), combo_quarto, new JLabel("Diária:"), txt_diaria));
        nova.add(Linha(new JLabel("Check-in:"), txt_checkin, new JLabel("Check-out:"), txt_checkout, new JLabel("Adultos:"), txt_adultos,
                new JLabel("Crianças:"), txt_criancas, new JLabel("Inf.:"), txt_inf_add, btn_checkin));
        JPanel lista = new JPanel(new BorderLayout());
        lista.add(new JScrollPane(Table_Hospedagens), BorderLayout.CENTER);
        lista.add(Linha(btn_checkout, btn_cancelar), BorderLayout.SOUTH);

        JPanel consumo = new JPanel(new BorderLayout());
        consumo.add(Linha(new JLabel("Produto:"), txt_produto_id, new JLabel("Qnt.:"), txt_produto_qnt, new JLabel("Valor unit.:"), txt_produto_valor, btn_consumo, btn_cobrar), BorderLayout.NORTH);
        consumo.add(new JScrollPane(Table_Consumo), BorderLayout.CENTER);
        JPanel servicos = new JPanel(new BorderLayout());
        servicos.add(Linha(combo_servico, new JLabel("Valor:"), txt_servico_valor, btn_servico, new JLabel("Pagamento:"), combo_forma_pag, btn_faturar), BorderLayout.NORTH);
        servicos.add(new JScrollPane(Table_Servicos), BorderLayout.CENTER);
        JTabbedPane itens = new JTabbedPane();
        itens.addTab("Consumo", consumo);
        itens.addTab("Serviços", servicos);
        JPanel detalhe = new JPanel(new BorderLayout());
        detalhe.add(lbl_hospedagem, BorderLayout.NORTH);
        detalhe.add(itens, BorderLayout.CENTER);

        // Stays go on top and the selected stay's details below; a resize weight of 0.5 shares
        // extra height equally.
        JSplitPane split = new JSplitPane(JSplitPane.VERTICAL_SPLIT, lista, detalhe);
        split.setResizeWeight(0.5);
        JPanel p = new JPanel(new BorderLayout());
        p.add(nova, BorderLayout.NORTH);
        p.add(split, BorderLayout.CENTER);
        return p;
    }

    /**
     * Reloads services and payment methods over one connection. In this class it is called only
     * from the constructor.
     */
    private static void Listas() {
        SERVICOS.clear();
        SERVICOS_VALOR.clear();
        FORMAS.clear();
        combo_servico.removeAllItems();
        combo_forma_pag.removeAllItems();
        try (Connection conn = Class_Conexao.GetConnection()) {
            // As with rooms, list entries are added before each combo item so the price listener
            // finds them.
            try (PreparedStatement Pstmt = conn.prepareStatement("select SERVICO_ID, SERVICO_DESC, SERVICO_VALOR from SERVICOS order by SERVICO_DESC");
                 ResultSet rs = Pstmt.executeQuery()) {
                while (rs.next()) {
                    SERVICOS.add(rs.getInt(1));
                    SERVICOS_VALOR.add(rs.getDouble(3));
                    combo_servico.addItem(rs.getString(2));
                }
            }
            // Payment method ids of 0 or below are left out of the choices.
            try (PreparedStatement Pstmt = conn.prepareStatement("select FORMA_PAG_ID, FORMA_PAG_DESC from FORMAS_PAGAMENTO where FORMA_PAG_ID > 0 order by FORMA_PAG_ID");
                 ResultSet rs = Pstmt.executeQuery()) {
                while (rs.next()) {
                    FORMAS.add(rs.getInt(1));
                    combo_forma_pag.addItem(rs.getString(2));
                }
            }
        } catch (SQLException e) {
            Class_Save_Erros.Save_Erros("HOTEIS", "INTERFACE_HOTEIS", e.toString());
        }
    }

    /**
     * Returns the stay id held as an Integer in column 0 of the selected row, or shows a prompt
     * and returns null. Callers test for null before acting.
     */
    static Integer Selecionada() {
        int r = Table_Hospedagens.getSelectedRow();
        if (r < 0) {
            IbrOptionpane.Show(null, "Selecione uma hospedagem!");
            return null;
        }
        return (Integer) Table_Hospedagens.getValueAt(r, 0);
    }

    /** Lists the active stays. */
    static void Hospedagens() {
        // Only stays with status AUT are listed, oldest check-in first. The left joins keep a stay
        // even when its client or room row is missing, leaving that name or number null.
        DefaultTableModel table = (DefaultTableModel) Table_Hospedagens.getModel();
        table.setNumRows(0);
        SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
        try (Connection conn = Class_Conexao.GetConnection();
             PreparedStatement Pstmt = conn.prepareStatement("select HOTEL_HOSP_ID, HOTEL_HOSP_HOSPEDE, CLIENTE_NOME, HOTEL_QUARTO_NUMERO, HOTEL_HOSP_CHECKIN, HOTEL_HOSP_CHECKOUT, HOTEL_HOSP_ADULTOS, HOTEL_HOSP_CRIANCAS, HOTEL_HOSP_VAL_DIARIA "
                     + "from HOTEIS_HOSPEDAGENS left join CLIENTES on HOTEIS_HOSPEDAGENS.HOTEL_HOSP_HOSPEDE = CLIENTES.CLIENTE_ID left join HOTEIS_QUARTOS on HOTEIS_HOSPEDAGENS.HOTEL_HOSP_QUARTO = HOTEIS_QUARTOS.HOTEL_QUARTO_ID "
                     + "where HOTEL_HOSP_STATUS=? order by HOTEL_HOSP_CHECKIN")) {
            Pstmt.setString(1, HOSP_ATIVA);
            try (ResultSet rs = Pstmt.executeQuery()) {
                while (rs.next()) {
                    table.addRow(new Object[]{rs.getInt(1), rs.getInt(2), rs.getString(3), rs.getString(4), df.format(rs.getTimestamp(5)), df.format(rs.getTimestamp(6)),
                        rs.getInt(7), rs.getInt(8), String.format("%.2f", rs.getDouble(9))});
                }
            }
        } catch (SQLException e) {
            Class_Save_Erros.Save_Erros("HOTEIS", "INTERFACE_HOTEIS", e.toString());
        }
        // Clearing the rows drops the selection, so the detail tabs are refreshed to match.
        Itens();
    }

    /** Consumption and services of the selected stay. */
    static void Itens() {
        // Both detail grids are cleared first, so with no stay selected they stay empty and only
        // the label is reset.
        DefaultTableModel consumo = (DefaultTableModel) Table_Consumo.getModel();
        DefaultTableModel servicos = (DefaultTableModel) Table_Servicos.getModel();
        consumo.setNumRows(0);
        servicos.setNumRows(0);
        int r = Table_Hospedagens.getSelectedRow();
        if (r < 0) {
            lbl_hospedagem.setText("Selecione uma hospedagem");
            return;
        }
        Integer id = (Integer) Table_Hospedagens.getValueAt(r, 0);
        // The label takes the client name and room number from columns 2 and 3 of the selected
        // row.
        lbl_hospedagem.setText("Hospedagem nº " + id + " - " + Table_Hospedagens.getValueAt(r, 2) + " - Quarto " + Table_Hospedagens.getValueAt(r, 3));
        SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy HH:mm");
        try (Connection conn = Class_Conexao.GetConnection()) {
            try (PreparedStatement Pstmt = conn.prepareStatement("select HOTEL_CONSUMO_ID, HOTEL_CONSUMO_DATA, PRODUTO_DESCRICAO, HOTEL_CONSUMO_QNT, HOTEL_CONSUMO_VALOR, HOTEL_CONSUMO_STATUS "
                    + "from HOTEIS_CONSUMO left join PRODUTOS on HOTEIS_CONSUMO.HOTEL_CONSUMO_PRODUTO = PRODUTOS.PRODUTO_ID where HOTEL_CONSUMO_HOSPEDAGEM=? order by HOTEL_CONSUMO_ID")) {
                Pstmt.setInt(1, id);
                try (ResultSet rs = Pstmt.executeQuery()) {
                    while (rs.next()) {
                        // A status of 1 shows as paid for consumption and as billed for services;
                        // any other value shows as pending.
                        consumo.addRow(new Object[]{rs.getInt(1), df.format(rs.getTimestamp(2)), rs.getString(3), rs.getDouble(4), String.format("%.2f", rs.getDouble(5)), rs.getInt(6) == 1 ? "Pago" : "Pendente"});
                    }
                }
            }
            try (PreparedStatement Pstmt = conn.prepareStatement("select HOTEL_SERVICO_ID, HOTEL_SERVICO_DATA, SERVICO_DESC, HOTEL_SERVICO_VALOR, HOTEL_SERVICO_STATUS "
                    + "from HOTEIS_SERVICO left join SERVICOS on HOTEIS_SERVICO.HOTEL_SERVICO_SERVICE = SERVICOS.SERVICO_ID where HOTEL_SERVICO_HOSPEDAGEM=? order by HOTEL_SERVICO_ID")) {
                Pstmt.setInt(1, id);
                try (ResultSet rs = Pstmt.executeQuery()) {
                    while (rs.next()) {
                        servicos.addRow(new Object[]{rs.getInt(1), df.format(rs.getTimestamp(2)), rs.getString(3), String.format("%.2f", rs.getDouble(4)), rs.getInt(5) == 1 ? "Faturado" : "Pendente"});
                    }
                }
            }
        } catch (SQLException e) {
            Class_Save_Erros.Save_Erros("HOTEIS", "INTERFACE_HOTEIS", e.toString());
        }
    }

    /** Check-in: a new active stay in a free room, which becomes occupied; returns the stay id or null. */
    public static Integer Nova_Hospedagem(int hospede, int quarto, Timestamp checkin, Timestamp checkout, int adultos, int criancas, double diaria, String inf_add) {
        // Guest and adult count must be positive; children may be 0. Check-out must be strictly
        // later, so equal timestamps are refused.
        if (hospede <= 0 || adultos <= 0) {
            IbrOptionpane.Show(null, "Informe o hóspede e o número de adultos!");
            return null;
        }
        if (!checkout.after(checkin)) {
            IbrOptionpane.Show(null, "A data de check-out deve ser posterior à de check-in!");
            return null;
        }
        try (Connection conn = Class_Conexao.GetConnection()) {
            // Claiming the room and inserting the stay share one transaction, so either both
            // happen or neither does.
            conn.setAutoCommit(false);
            try {
                // Conditional update: the room changes only while it is still free. Zero affected
                // rows means it is occupied, out of use or absent, and the transaction is rolled
                // back before the message.
                try (PreparedStatement Pstmt = conn.prepareStatement("update HOTEIS_QUARTOS set HOTEL_QUARTO_STATUS=? where HOTEL_QUARTO_ID=? and HOTEL_QUARTO_STATUS=?")) {
                    Pstmt.setInt(1, QUARTO_OCUPADO);
                    Pstmt.setInt(2, quarto);
                    Pstmt.setInt(3, QUARTO_LIVRE);
                    if (Pstmt.executeUpdate() == 0) {
                        conn.rollback();
                        IbrOptionpane.Show(null, "O quarto não está livre!");
                        return null;
                    }
                }
                Integer id;
                // The id column gets 0 and the stored id comes back through RETURNING. The guest
                // is also written as the responsible party, and the operator is
                // Class_Variaveis_Hoteis.USER_ID. The note is trimmed, and null becomes empty.
                try (PreparedStatement Pstmt = conn.prepareStatement("insert into HOTEIS_HOSPEDAGENS (HOTEL_HOSP_ID, HOTEL_HOSP_HOSPEDE, HOTEL_HOSP_QUARTO, HOTEL_HOSP_CHECKIN, HOTEL_HOSP_CHECKOUT, HOTEL_HOSP_ADULTOS, HOTEL_HOSP_CRIANCAS, "
                        + "HOTEL_HOSP_STATUS, HOTEL_HOSP_HOSP_RESP, HOTEL_HOSP_USER, HOTEL_HOSP_VAL_DIARIA, HOTEL_HOSP_INF_ADD) values (0,?,?,?,?,?,?,?,?,?,?,?) returning HOTEL_HOSP_ID")) {
                    Pstmt.setInt(1, hospede);
                    Pstmt.setInt(2, quarto);
                    Pstmt.setTimestamp(3, checkin);
                    Pstmt.setTimestamp(4, checkout);
                    Pstmt.setInt(5, adultos);
                    Pstmt.setInt(6, criancas);
                    Pstmt.setString(7, HOSP_ATIVA);
                    Pstmt.setInt(8, hospede);
                    Pstmt.setInt(9, Class_Variaveis_Hoteis.USER_ID);
                    Pstmt.setDouble(10, diaria);
                    Pstmt.setString(11, inf_add == null ? "" : inf_add.trim());
                    try (ResultSet rs = Pstmt.executeQuery()) {
                        rs.next();
                        id = rs.getInt(1);
                    }
                }
                conn.commit();
                return id;
            } catch (SQLException e) {
                conn.rollback();
                throw e;
            }
        } catch (SQLException e) {
            Class_Save_Erros.Save_Erros("HOTEIS", "INTERFACE_HOTEIS", e.toString());
            IbrOptionpane.Show(null, e.toString());
            return null;
        }
    }

    /** Check-out (status FIN) or cancel (status CAN, user, date, reason) of an active stay; frees its room. */
    private static boolean Fechar(int hospedagem, String status, String motivo) {
        try (Connection conn = Class_Conexao.GetConnection()) {
            conn.setAutoCommit(false);
            try {
                // Only an active stay is updated. Closing one that is already FIN or CAN changes
                // no row and returns false without a message.
                try (PreparedStatement Pstmt = conn.prepareStatement("update HOTEIS_HOSPEDAGENS set HOTEL_HOSP_STATUS=?, HOTEL_HOSP_USER_CAN=?, HOTEL_HOSP_DATA_CAN=?, HOTEL_HOSP_MOTIVO_CAN=? where HOTEL_HOSP_ID=? and HOTEL_HOSP_STATUS=?")) {
                    Pstmt.setString(1, status);
                    // A null reason marks a check-out and clears the cancellation columns. Any
                    // non-null reason, even an empty one, records the current user, the current
                    // time and the reason cut to 500 characters.
                    if (motivo == null) {
                        Pstmt.setNull(2, Types.INTEGER);
                        Pstmt.setNull(3, Types.TIMESTAMP);
                        Pstmt.setNull(4, Types.VARCHAR);
                    } else {
                        Pstmt.setInt(2, Class_Variaveis_Hoteis.USER_ID);
                        Pstmt.setTimestamp(3, new Timestamp(System.currentTimeMillis()));
                        Pstmt.setString(4, motivo.length() > 500 ? motivo.substring(0, 500) : motivo);
                    }
                    Pstmt.setInt(5, hospedagem);
                    Pstmt.setString(6, HOSP_ATIVA);
                    if (Pstmt.executeUpdate() == 0) {
                        conn.rollback();
                        return false;
                    }
                }
                // The subquery finds the stay's room and sets it free whatever its current status.
                // It runs in the same transaction as the status change.
                try (PreparedStatement Pstmt = conn.prepareStatement("update HOTEIS_QUARTOS set HOTEL_QUARTO_STATUS=? where HOTEL_QUARTO_ID=(select HOTEL_HOSP_QUARTO from HOTEIS_HOSPEDAGENS where HOTEL_HOSP_ID=?)")) {
                    Pstmt.setInt(1, QUARTO_LIVRE);
                    Pstmt.setInt(2, hospedagem);
                    Pstmt.executeUpdate();
                }
                conn.commit();
                return true;
            } catch (SQLException e) {
                conn.rollback();
                throw e;
            }
        } catch (SQLException e) {
            Class_Save_Erros.Save_Erros("HOTEIS", "INTERFACE_HOTEIS", e.toString());
            IbrOptionpane.Show(null, e.toString());
            return false;
        }
    }

    /** Check-out; refused while the stay has consumption not paid or services not billed. */
    public static boolean Encerrar(int hospedagem) {
        // Counts pending (status 0) consumption and service rows in one query over the one-row
        // RDB$DATABASE table. For example, 2 unpaid items and 0 unbilled services refuse the
        // check-out.
        try (Connection conn = Class_Conexao.GetConnection();
             PreparedStatement Pstmt = conn.prepareStatement("select (select count(*) from HOTEIS_CONSUMO where HOTEL_CONSUMO_HOSPEDAGEM=? and HOTEL_CONSUMO_STATUS=0), "
                     + "(select count(*) from HOTEIS_SERVICO where HOTEL_SERVICO_HOSPEDAGEM=? and HOTEL_SERVICO_STATUS=0) from RDB$DATABASE")) {
            Pstmt.setInt(1, hospedagem);
            Pstmt.setInt(2, hospedagem);
            try (ResultSet rs = Pstmt.executeQuery()) {
                rs.next();
                if (rs.getInt(1) > 0 || rs.getInt(2) > 0) {
                    IbrOptionpane.Show(null, "A hospedagem tem consumo ou serviços pendentes de pagamento!");
                    return false;
                }
            }
        } catch (SQLException e) {
            Class_Save_Erros.Save_Erros("HOTEIS", "INTERFACE_HOTEIS", e.toString());
            return false;
        }
        // The pending check and the close run on separate connections.
        return Fechar(hospedagem, HOSP_ENCERRADA, null);
    }

    /**
     * A null reason becomes empty and the text is trimmed, so a cancellation always takes the
     * branch of Fechar that records user, date and reason.
     */
    public static boolean Cancelar(int hospedagem, String motivo) {
        return Fechar(hospedagem, HOSP_CANCELADA, motivo == null ? "" : motivo.trim());
    }

    /** Adds a product consumed during an active stay (pending, status 0); the product's sale price when valor is null. */
    public static boolean Lancar_Consumo(int hospedagem, int produto, double qnt, Double valor) {
        // Quantity must be positive; fractional quantities are kept as doubles.
        if (qnt <= 0) {
            IbrOptionpane.Show(null, "Informe a quantidade!");
            return false;
        }
        try (Connection conn = Class_Conexao.GetConnection()) {
            Double preco = null;
            // Only a product marked active ('S') is found. Otherwise preco stays null, which
            // distinguishes an absent product from a zero price.
            try (PreparedStatement Pstmt = conn.prepareStatement("select PRODUTO_VAL_VENDA from PRODUTOS where PRODUTO_ID=? and PRODUTO_ATIVO='S'")) {
                Pstmt.setInt(1, produto);
                try (ResultSet rs = Pstmt.executeQuery()) {
                    if (rs.next()) {
                        preco = rs.getDouble(1);
                    }
                }
            }
            if (preco == null) {
                IbrOptionpane.Show(null, "Produto não encontrado!");
                return false;
            }
            // Insert-select: the row is produced only when the stay exists and is active, so one
            // statement both checks and inserts. Zero rows means the stay is closed, cancelled or
            // unknown. The value is per unit: for 2 units, no value given and a sale price of
            // 7.50, the row has quantity 2 and value 7.50.
            try (PreparedStatement Pstmt = conn.prepareStatement("insert into HOTEIS_CONSUMO (HOTEL_CONSUMO_ID, HOTEL_CONSUMO_HOSPEDAGEM, HOTEL_CONSUMO_USER, HOTEL_CONSUMO_PRODUTO, HOTEL_CONSUMO_STATUS, HOTEL_CONSUMO_QNT, HOTEL_CONSUMO_VALOR) "
                    + "select 0, HOTEL_HOSP_ID, ?, ?, 0, ?, ? from HOTEIS_HOSPEDAGENS where HOTEL_HOSP_ID=? and HOTEL_HOSP_STATUS=?")) {
                Pstmt.setInt(1, Class_Variaveis_Hoteis.USER_ID);
                Pstmt.setInt(2, produto);
                Pstmt.setDouble(3, qnt);
                Pstmt.setDouble(4, valor == null ? preco : valor);
                Pstmt.setInt(5, hospedagem);
                Pstmt.setString(6, HOSP_ATIVA);
                if (Pstmt.executeUpdate() == 0) {
                    IbrOptionpane.Show(null, "A hospedagem não está ativa!");
                    return false;
                }
                return true;
            }
        } catch (SQLException e) {
            Class_Save_Erros.Save_Erros("HOTEIS", "INTERFACE_HOTEIS", e.toString());
            IbrOptionpane.Show(null, e.toString());
            return false;
        }
    }

    /** Adds a registered service to an active stay (pending, status 0). */
    public static boolean Lancar_Servico(int hospedagem, int servico, double valor) {
        // Same insert-select guard as Lancar_Consumo. The value is stored as given, and the
        // service id is not looked up here.
        try (Connection conn = Class_Conexao.GetConnection();
             PreparedStatement Pstmt = conn.prepareStatement("insert into HOTEIS_SERVICO (HOTEL_SERVICO_ID, HOTEL_SERVICO_HOSPEDAGEM, HOTEL_SERVICO_USER, HOTEL_SERVICO_SERVICE, HOTEL_SERVICO_STATUS, HOTEL_SERVICO_VALOR) "
                     + "select 0, HOTEL_HOSP_ID, ?, ?, 0, ? from HOTEIS_HOSPEDAGENS where HOTEL_HOSP_ID=? and HOTEL_HOSP_STATUS=?")) {
            Pstmt.setInt(1, Class_Variaveis_Hoteis.USER_ID);
            Pstmt.setInt(2, servico);
            Pstmt.setDouble(3, valor);
            Pstmt.setInt(4, hospedagem);
            Pstmt.setString(5, HOSP_ATIVA);
            if (Pstmt.executeUpdate() == 0) {
                IbrOptionpane.Show(null, "A hospedagem não está ativa!");
                return false;
            }
            return true;
        } catch (SQLException e) {
            Class_Save_Erros.Save_Erros("HOTEIS", "INTERFACE_HOTEIS", e.toString());
            IbrOptionpane.Show(null, e.toString());
            return false;
        }
    }

    /**
     * Hands the stay's pending consumption to the sale screen (Class_Variaveis_Hoteis.btn_pay_consumo);
     * the sale marks the items paid. Returns the number of items handed over.
     */
    public static int Cobrar_Consumo(int hospedagem) {
        // The shared list is emptied first, so items from an earlier hand-off are never carried
        // into this one.
        Class_Variaveis_Hoteis.SELL_ID_CONSUMO.clear();
        try (Connection conn = Class_Conexao.GetConnection();
             PreparedStatement Pstmt = conn.prepareStatement("select HOTEL_CONSUMO_ID, HOTEL_HOSP_HOSPEDE from HOTEIS_CONSUMO inner join HOTEIS_HOSPEDAGENS on HOTEIS_CONSUMO.HOTEL_CONSUMO_HOSPEDAGEM = HOTEIS_HOSPEDAGENS.HOTEL_HOSP_ID "
                     + "where HOTEL_CONSUMO_HOSPEDAGEM=? and HOTEL_CONSUMO_STATUS=0 order by HOTEL_CONSUMO_ID")) {
            Pstmt.setInt(1, hospedagem);
            try (ResultSet rs = Pstmt.executeQuery()) {
                // Each pending item id is added as text. The client is reassigned on every row,
                // but all rows belong to the same stay, so it ends as that stay's guest.
                while (rs.next()) {
                    Class_Variaveis_Hoteis.SELL_ID_CONSUMO.add(rs.getString(1));
                    Class_Variaveis_Hoteis.SELL_ID_CLIENTE = rs.getInt(2);
                }
            }
        } catch (SQLException e) {
            Class_Save_Erros.Save_Erros("HOTEIS", "INTERFACE_HOTEIS", e.toString());
            return 0;
        }
        int itens = Class_Variaveis_Hoteis.SELL_ID_CONSUMO.size();
        if (itens == 0) {
            IbrOptionpane.Show(null, "Não há consumo pendente nesta hospedagem!");
            return 0;
        }
        // The stay id, the item list and the client are all in place before the click, so the
        // registered button's listener finds them. Without a registered button the items are only
        // staged, and the count is still returned.
        Class_Variaveis_Hoteis.HOSPEDAGEM_ID = hospedagem;
        if (Class_Variaveis_Hoteis.btn_pay_consumo != null) {
            Class_Variaveis_Hoteis.btn_pay_consumo.doClick();
        }
        return itens;
    }

    /**
     * Turns the stay's pending services into a closed service order of the guest (OS_HOSPEDAGEM_ID,
     * one ORDEM_SERVICO_SERVICOS row each, one payment row of the total) and marks them billed; the
     * order is then billed from Interface_Servicos (btn_pay_service). Returns the OS id, or null.
     */
    public static Integer Faturar_Servicos(int hospedagem, Integer forma_pag) {
        // Reading the pending services, creating the order, its lines, the billed marks and the
        // payment all happen in one transaction. A failure therefore leaves every service pending
        // and no order behind.
        try (Connection conn = Class_Conexao.GetConnection()) {
            conn.setAutoCommit(false);
            try {
                List<Object[]> servicos = new ArrayList<>();
                int hospede = 0;
                String quarto = "";
                // The inner join to SERVICOS leaves out launched services whose service row is
                // missing. Guest and room number come from the last row, since all rows share the
                // stay.
                try (PreparedStatement Pstmt = conn.prepareStatement("select HOTEL_SERVICO_ID, SERVICO_DESC, HOTEL_SERVICO_VALOR, HOTEL_HOSP_HOSPEDE, HOTEL_QUARTO_NUMERO from HOTEIS_SERVICO "
                        + "inner join SERVICOS on HOTEIS_SERVICO.HOTEL_SERVICO_SERVICE = SERVICOS.SERVICO_ID inner join HOTEIS_HOSPEDAGENS on HOTEIS_SERVICO.HOTEL_SERVICO_HOSPEDAGEM = HOTEIS_HOSPEDAGENS.HOTEL_HOSP_ID "
                        + "left join HOTEIS_QUARTOS on HOTEIS_HOSPEDAGENS.HOTEL_HOSP_QUARTO = HOTEIS_QUARTOS.HOTEL_QUARTO_ID where HOTEL_SERVICO_HOSPEDAGEM=? and HOTEL_SERVICO_STATUS=0 order by HOTEL_SERVICO_ID")) {
                    Pstmt.setInt(1, hospedagem);
                    try (ResultSet rs = Pstmt.executeQuery()) {
                        while (rs.next()) {
                            servicos.add(new Object[]{rs.getInt(1), rs.getString(2), rs.getDouble(3)});
                            hospede = rs.getInt(4);
                            quarto = rs.getString(5) == null ? "" : rs.getString(5).trim();
                        }
                    }
                }
                if (servicos.isEmpty()) {
                    conn.rollback();
                    IbrOptionpane.Show(null, "Não há serviços pendentes nesta hospedagem!");
                    return null;
                }
                // Sums the pending values; for example, 50.00 and 30.00 give 80.00. The total
                // becomes both the order value and the payment row's value.
                double total = 0;
                for (Object[] s : servicos) {
                    total += (Double) s[2];
                }
                Integer os;
                // The order gets id 0 and returns its stored id. It records a description naming
                // the stay and room, the closed status, sector 'Hotelaria', a closing time of now
                // and the stay id; the other text columns are left empty.
                try (PreparedStatement Pstmt = conn.prepareStatement("insert into ORDEM_SERVICO (OS_ID, OS_USER_ID, OS_CLIENTE_ID, OS_EQUIPAMENTO, OS_NUMERO_SERIE, OS_DEFEITO, OS_LAUDO, OS_OBSERVACOES, OS_STATUS, OS_VALOR, "
                        + "OS_SETOR, OS_GARANTIA, OS_COR, OS_ANO, OS_DATA_ENCERRAMENTO, OS_HOSPEDAGEM_ID) values (0,?,?,?,'','','','',?,?,'Hotelaria','','','',?,?) returning OS_ID")) {
                    Pstmt.setInt(1, Class_Variaveis_Hoteis.USER_ID);
                    Pstmt.setInt(2, hospede);
                    Pstmt.setString(3, "Hospedagem nº " + hospedagem + " - Quarto " + quarto);
                    Pstmt.setString(4, servicos_Encerrado());
                    Pstmt.setDouble(5, total);
                    Pstmt.setTimestamp(6, new Timestamp(System.currentTimeMillis()));
                    Pstmt.setInt(7, hospedagem);
                    try (ResultSet rs = Pstmt.executeQuery()) {
                        rs.next();
                        os = rs.getInt(1);
                    }
                }
                try (PreparedStatement Pstmt = conn.prepareStatement("insert into ORDEM_SERVICO_SERVICOS (OS_SERVICO_ID, OS_ID, OS_SERVICO_DESCR, OS_SERVICO_QNT, OS_SERVICO_VALOR, OS_SERVICO_SUBTOTAL) values (0,?,?,1,?,?)");
                     PreparedStatement Marca = conn.prepareStatement("update HOTEIS_SERVICO set HOTEL_SERVICO_STATUS=1 where HOTEL_SERVICO_ID=?")) {
                    // Each service becomes one order line with quantity 1 and a subtotal equal to
                    // its value. It is then marked billed (status 1), so Encerrar no longer counts
                    // it.
                    for (Object[] s : servicos) {
                        Pstmt.setInt(1, os);
                        Pstmt.setString(2, (String) s[1]);
                        Pstmt.setDouble(3, (Double) s[2]);
                        Pstmt.setDouble(4, (Double) s[2]);
                        Pstmt.executeUpdate();
                        Marca.setInt(1, (Integer) s[0]);
                        Marca.executeUpdate();
                    }
                }
                // No payment row is written when forma_pag is null; the Faturar button always
                // passes one.
                if (forma_pag != null) {
                    try (PreparedStatement Pstmt = conn.prepareStatement("insert into ORDEM_SERVICO_FORMAS_PAG (OS_F_PAG_ID, OS_ID, OS_FORMA_PAG, OS_F_PAG_VALOR) values (0,?,?,?)")) {
                        Pstmt.setInt(1, os);
                        Pstmt.setInt(2, forma_pag);
                        Pstmt.setDouble(3, total);
                        Pstmt.executeUpdate();
                    }
                }
                conn.commit();
                return os;
            } catch (SQLException e) {
                conn.rollback();
                throw e;
            }
        } catch (SQLException e) {
            Class_Save_Erros.Save_Erros("HOTEIS", "INTERFACE_HOTEIS", e.toString());
            IbrOptionpane.Show(null, e.toString());
            return null;
        }
    }

    /** The closed status of the service orders (servicos.Interface_Ordem_Servico.STATUS). */
    private static String servicos_Encerrado() {
        // Takes the last entry of Interface_Ordem_Servico.STATUS, so the status stored for hotel
        // orders follows that array's order.
        return servicos.Interface_Ordem_Servico.STATUS[servicos.Interface_Ordem_Servico.STATUS.length - 1];
    }
}
