// Works (obras) screen, shortcut OBRAS: a new work from a client's sale (picked in Interface_Busca_Cliente, stored by Class_Salva_Obras in
// OBRAS/OBRAS_PRODUTOS), and the deliveries of the open works (OBRAS_ENTREGAS) with their print (/Obras/Jasper_Entrega).
package obras;

import analise_dados.Class_Save_Erros;

import banco_de_dados.Class_Conexao;

import desktop.Class_Centralize_JInternalFrame;
import desktop.Class_Main;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.io.File;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;

import javax.swing.JButton;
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

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.view.JasperViewer;

import personalizados.IbrOptionpane;

import variaveis.Class_Variaveis_Plugins;
import variaveis.Class_Variaveis_Relatorios;

/**
 * The fields and tables are static and reassigned by each constructor call, so the static methods
 * below act on the components of the most recently built window.
 */
public class Interface_Nova_Obra extends JInternalFrame {

    /**
     * Client id and CPF/CNPJ are not editable, so they only change through code, such as the
     * client search pick; Salvar treats an empty id as no client chosen.
     */
    public static JTextField txt_cliente_id, txt_cliente_nome, txt_cliente_cpf, txt_obra;
    /** 0 PRODUTO_ID, 1 descrição, 2 inf. adicional, 3 quantidade, 4 entregue, 5 a entregar. */
    public static JTable Table;

    public Interface_Nova_Obra() {
        setClosable(true);
        setIconifiable(true);
        setMaximizable(true);
        setResizable(true);
        setTitle("Obras");
        setSize(820, 520);

        txt_cliente_id = new JTextField();
        txt_cliente_id.setEditable(false);
        txt_cliente_nome = new JTextField();
        txt_cliente_cpf = new JTextField();
        txt_cliente_cpf.setEditable(false);
        txt_obra = new JTextField();

        JButton btn_buscar = new JButton("Buscar Venda do Cliente (F2)");
        btn_buscar.addActionListener(e -> Buscar_Cliente());
        // Enter in the name field opens the same search as the button, and Buscar_Cliente passes
        // the typed name as the search's starting filter.
        txt_cliente_nome.addActionListener(e -> Buscar_Cliente());
        JButton btn_salvar = new JButton("Salvar (F8)");
        btn_salvar.addActionListener(e -> Salvar());

        JPanel campos = new JPanel(new GridLayout(0, 4, 4, 4));
        campos.add(new JLabel("Cliente (código):"));
        campos.add(txt_cliente_id);
        campos.add(new JLabel("CPF / CNPJ:"));
        campos.add(txt_cliente_cpf);
        campos.add(new JLabel("Nome:"));
        campos.add(txt_cliente_nome);
        campos.add(new JLabel(""));
        campos.add(btn_buscar);
        campos.add(new JLabel("Descrição da obra:"));
        campos.add(txt_obra);

        // Only Inf. Adicional (2) and Quantidade (3) can be typed; Entregue and A Entregar are
        // display-only.
        Table = new JTable(new DefaultTableModel(new Object[][]{}, new String[]{"Código", "Descrição", "Inf. Adicional", "Quantidade", "Entregue", "A Entregar"}) {
            @Override
            public boolean isCellEditable(int r, int c) {
                return c == 2 || c == 3;
            }
        });

        JPanel botoes = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        JButton btn_remover = new JButton("Remover Item");
        btn_remover.addActionListener(e -> {
            // getSelectedRow is -1 when no row is selected, so the button does nothing then.
            if (Table.getSelectedRow() > -1) {
                ((DefaultTableModel) Table.getModel()).removeRow(Table.getSelectedRow());
            }
        });
        botoes.add(btn_remover);
        botoes.add(btn_salvar);

        JPanel nova = new JPanel(new BorderLayout());
        nova.add(campos, BorderLayout.NORTH);
        nova.add(new JScrollPane(Table), BorderLayout.CENTER);
        nova.add(botoes, BorderLayout.SOUTH);
        vendas.Interface_Vendas.Atalhos(nova, btn_buscar, btn_salvar);

        JTabbedPane abas = new JTabbedPane();
        abas.addTab("Nova Obra", nova);
        abas.addTab("Entregas", Painel_Entregas());
        // Selecting the Entregas tab (index 1) reloads the open works each time, so works saved or
        // finished since the last view show up correctly.
        abas.addChangeListener(e -> {
            if (abas.getSelectedIndex() == 1) {
                Obras();
            }
        });
        getContentPane().add(abas, BorderLayout.CENTER);
    }

    /* ============================== ENTREGAS ============================== */

    /** Open works: 0 OBRA_ID, 1 data, 2 cliente, 3 obra. */
    static JTable Table_Obras;
    /** Products of the selected work: 0 PRODUTO_ID, 1 descrição, 2 quantidade, 3 entregue, 4 a entregar, 5 entregar agora (editable). */
    static JTable Table_Entrega;

    private JPanel Painel_Entregas() {
        // Read-only and single-selection, so exactly one work drives the product list below it.
        Table_Obras = new JTable(new DefaultTableModel(new Object[][]{}, new String[]{"Obra", "Data", "Cliente", "Descrição"}) {
            @Override
            public boolean isCellEditable(int r, int c) {
                return false;
            }
        });
        Table_Obras.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        Table_Entrega = new JTable(new DefaultTableModel(new Object[][]{}, new String[]{"Código", "Descrição", "Quantidade", "Entregue", "A Entregar", "Entregar Agora"}) {
            @Override
            public boolean isCellEditable(int r, int c) {
                // Only Entregar Agora (5) is editable; the other columns come from the database.
                return c == 5;
            }
        });
        Table_Obras.getSelectionModel().addListSelectionListener(e -> {
            // Skips intermediate events while the selection is still moving, and the -1 that
            // follows Obras() clearing the rows. The Integer cast holds because Obras stores
            // rs.getInt values.
            if (!e.getValueIsAdjusting() && Table_Obras.getSelectedRow() > -1) {
                Produtos_Obra((Integer) Table_Obras.getValueAt(Table_Obras.getSelectedRow(), 0));
            }
        });
        JButton btn_entregar = new JButton("Registrar Entrega (F9)");
        btn_entregar.addActionListener(e -> {
            if (Table_Obras.getSelectedRow() < 0) {
                IbrOptionpane.Show(null, "Selecione uma obra!");
                return;
            }
            // Commits a quantity still being typed in a cell; without this the last edited row
            // would be read with its old value.
            if (Table_Entrega.isEditing()) {
                Table_Entrega.getCellEditor().stopCellEditing();
            }
            Integer obra = (Integer) Table_Obras.getValueAt(Table_Obras.getSelectedRow(), 0);
            // Keyed by product code in table row order, so inserts follow the rows; a repeated
            // product code keeps only the later row's quantity.
            Map<Integer, Double> entregar = new LinkedHashMap<>();
            try {
                for (int i = 0; i < Table_Entrega.getRowCount(); i++) {
                    // A null cell becomes empty, and a decimal comma becomes a dot, so "2,5"
                    // parses as 2.5.
                    String q = String.valueOf(Table_Entrega.getValueAt(i, 5) == null ? "" : Table_Entrega.getValueAt(i, 5)).trim().replace(",", ".");
                    // Empty, zero or negative quantities skip the row; any unparsable text aborts
                    // the whole delivery before the database is touched.
                    if (!q.isEmpty() && Double.parseDouble(q) > 0) {
                        entregar.put((Integer) Table_Entrega.getValueAt(i, 0), Double.parseDouble(q));
                    }
                }
            } catch (NumberFormatException ex) {
                IbrOptionpane.Show(null, "Quantidade inválida!");
                return;
            }
            // A null result means nothing was stored; the message was already shown inside
            // Registrar_Entrega.
            Integer entrega = Registrar_Entrega(obra, entregar);
            if (entrega != null) {
                Mostra(Imprime_Entrega(obra, entrega));
                // After printing, the list is reloaded; this clears the product table and drops
                // works that became Finalizado.
                Obras();
            }
        });
        JButton btn_reimprimir = new JButton("Reimprimir Última Entrega");
        btn_reimprimir.addActionListener(e -> {
            if (Table_Obras.getSelectedRow() > -1) {
                Integer obra = (Integer) Table_Obras.getValueAt(Table_Obras.getSelectedRow(), 0);
                // With no deliveries Ultima_Entrega gives null, Imprime_Entrega shows its message
                // and returns null, and Mostra shows nothing.
                Mostra(Imprime_Entrega(obra, Ultima_Entrega(obra)));
            }
        });
        JSplitPane split = new JSplitPane(JSplitPane.VERTICAL_SPLIT, new JScrollPane(Table_Obras), new JScrollPane(Table_Entrega));
        // The works table gets 40% of extra height, the products table 60%.
        split.setResizeWeight(0.4);
        JPanel botoes = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        botoes.add(btn_reimprimir);
        botoes.add(btn_entregar);
        JPanel p = new JPanel(new BorderLayout());
        p.add(split, BorderLayout.CENTER);
        p.add(botoes, BorderLayout.SOUTH);
        vendas.Interface_Vendas.Atalhos(p, btn_entregar);
        return p;
    }

    private static String Qnt(double valor) {
        // Builds a pattern such as "%.02f" when the setting is 2 (precision 2), so 2.5 becomes
        // "2.50"; replace turns a locale decimal comma into a dot. The result is text, so the
        // quantity columns hold Strings.
        return String.format("%.0" + Class_Variaveis_Plugins.CASAS_DECIMAIS_QNT + "f", valor).replace(",", ".");
    }

    /** Lists the works still open ('Aberto'). */
    static void Obras() {
        DefaultTableModel table = (DefaultTableModel) Table_Obras.getModel();
        // Table_Entrega is cleared too, since reloading drops the selection its products belonged
        // to.
        table.setNumRows(0);
        ((DefaultTableModel) Table_Entrega.getModel()).setNumRows(0);
        SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
        try (Connection conn = Class_Conexao.GetConnection();
             PreparedStatement Pstmt = conn.prepareStatement("select OBRA_ID, OBRA_DATA, CLIENTE_NOME, OBRA_DESCRICAO from OBRAS inner join CLIENTES on OBRAS.OBRA_CLIENTE = CLIENTES.CLIENTE_ID where OBRA_STATUS=? order by OBRA_ID desc")) {
            Pstmt.setString(1, "Aberto");
            try (ResultSet rs = Pstmt.executeQuery()) {
                while (rs.next()) {
                    // Dates are shown as day/month/year; works are listed newest id first.
                    table.addRow(new Object[]{rs.getInt(1), df.format(rs.getTimestamp(2)), rs.getString(3), rs.getString(4)});
                }
            }
        } catch (SQLException e) {
            Class_Save_Erros.Save_Erros("OBRAS", "INTERFACE_NOVA_OBRA", e.toString());
        }
    }

    static void Produtos_Obra(Integer obra) {
        DefaultTableModel table = (DefaultTableModel) Table_Entrega.getModel();
        table.setNumRows(0);
        try (Connection conn = Class_Conexao.GetConnection();
             PreparedStatement Pstmt = conn.prepareStatement("select OBRA_PROD_PRODUTO, PRODUTO_DESCRICAO, OBRA_PROD_QNT, OBRA_PROD_ENTREGUE from OBRAS_PRODUTOS inner join PRODUTOS on OBRAS_PRODUTOS.OBRA_PROD_PRODUTO = PRODUTOS.PRODUTO_ID where OBRA_ID=?")) {
            Pstmt.setInt(1, obra);
            try (ResultSet rs = Pstmt.executeQuery()) {
                while (rs.next()) {
                    // A entregar is computed here as quantity minus delivered, e.g. 10 and 4 give
                    // "6.00" with 2 decimals. Entregar Agora starts empty, so untouched rows are
                    // skipped on delivery.
                    table.addRow(new Object[]{rs.getInt(1), rs.getString(2), Qnt(rs.getDouble(3)), Qnt(rs.getDouble(4)), Qnt(rs.getDouble(3) - rs.getDouble(4)), ""});
                }
            }
        } catch (SQLException e) {
            Class_Save_Erros.Save_Erros("OBRAS", "INTERFACE_NOVA_OBRA", e.toString());
        }
    }

    /**
     * Stores one delivery of an open work: an OBRAS_ENTREGAS row per product (all with the work's
     * next delivery number) and the delivered totals in OBRAS_PRODUTOS; a product cannot get more
     * than what is left to deliver. When nothing is left the work becomes 'Finalizado'. Returns the
     * delivery number, or null.
     */
    public static Integer Registrar_Entrega(Integer obra, Map<Integer, Double> entregar) {
        if (entregar.isEmpty()) {
            IbrOptionpane.Show(null, "Informe as quantidades a entregar!");
            return null;
        }
        try (Connection conn = Class_Conexao.GetConnection()) {
            // With auto-commit off, every insert, total update and the status change are committed
            // together or not at all.
            conn.setAutoCommit(false);
            try {
                int entrega;
                // The aggregate always returns one row, so rs.next() is not checked. It gives 1
                // for a work with no deliveries and 3 when deliveries 1 and 2 exist.
                try (PreparedStatement Pstmt = conn.prepareStatement("select coalesce(max(OBRA_IDENTIFICADOR),0)+1 from OBRAS_ENTREGAS where OBRA_ID=?")) {
                    Pstmt.setInt(1, obra);
                    try (ResultSet rs = Pstmt.executeQuery()) {
                        rs.next();
                        entrega = rs.getInt(1);
                    }
                }
                // Joining OBRAS with status 'Aberto' means a finished work, or a product not in
                // the work, returns no row and is rejected.
                try (PreparedStatement Saldo = conn.prepareStatement("select OBRA_PROD_QNT - OBRA_PROD_ENTREGUE from OBRAS_PRODUTOS inner join OBRAS on OBRAS_PRODUTOS.OBRA_ID = OBRAS.OBRA_ID where OBRAS.OBRA_ID=? and OBRA_PROD_PRODUTO=? and OBRA_STATUS='Aberto'");
                     PreparedStatement Insere = conn.prepareStatement("insert into OBRAS_ENTREGAS (OBRA_ID, OBRA_ENTR_PRODUTO, OBRA_IDENTIFICADOR, OBRA_ENTR_ENTREGUE) values (?,?,?,?)");
                     PreparedStatement Soma = conn.prepareStatement("update OBRAS_PRODUTOS set OBRA_PROD_ENTREGUE = OBRA_PROD_ENTREGUE + ? where OBRA_ID=? and OBRA_PROD_PRODUTO=?")) {
                    for (Map.Entry<Integer, Double> item : entregar.entrySet()) {
                        Saldo.setInt(1, obra);
                        Saldo.setInt(2, item.getKey());
                        try (ResultSet rs = Saldo.executeQuery()) {
                            // The 0.0005 margin absorbs floating rounding: with 6 left, 6.0004
                            // passes and 6.001 fails. The rollback also undoes rows already
                            // inserted for earlier products, so the delivery is all or nothing.
                            if (!rs.next() || item.getValue() > rs.getDouble(1) + 0.0005) {
                                conn.rollback();
                                IbrOptionpane.Show(null, "Quantidade maior que o saldo a entregar do produto " + item.getKey() + "!");
                                return null;
                            }
                        }
                        Insere.setInt(1, obra);
                        Insere.setInt(2, item.getKey());
                        Insere.setInt(3, entrega);
                        Insere.setDouble(4, item.getValue());
                        Insere.executeUpdate();
                        // Adds the delivered quantity to the product's running total, which is
                        // what the balance check and the status rule read.
                        Soma.setDouble(1, item.getValue());
                        Soma.setInt(2, obra);
                        Soma.setInt(3, item.getKey());
                        Soma.executeUpdate();
                    }
                }
                // Runs in the same transaction, so it sees this delivery's totals; the work closes
                // only when no product has delivered less than its quantity.
                try (PreparedStatement Pstmt = conn.prepareStatement("update OBRAS set OBRA_STATUS='Finalizado' where OBRA_ID=? and not exists (select 1 from OBRAS_PRODUTOS where OBRA_ID=? and OBRA_PROD_ENTREGUE < OBRA_PROD_QNT)")) {
                    Pstmt.setInt(1, obra);
                    Pstmt.setInt(2, obra);
                    Pstmt.executeUpdate();
                }
                conn.commit();
                return entrega;
            } catch (SQLException e) {
                // Undoes the partial delivery, then rethrows so the outer catch logs the error and
                // shows it.
                conn.rollback();
                throw e;
            }
        } catch (SQLException e) {
            Class_Save_Erros.Save_Erros("OBRAS", "INTERFACE_NOVA_OBRA", e.toString());
            IbrOptionpane.Show(null, e.toString());
            return null;
        }
    }

    static Integer Ultima_Entrega(Integer obra) {
        try (Connection conn = Class_Conexao.GetConnection();
             PreparedStatement Pstmt = conn.prepareStatement("select max(OBRA_IDENTIFICADOR) from OBRAS_ENTREGAS where OBRA_ID=?")) {
            Pstmt.setInt(1, obra);
            try (ResultSet rs = Pstmt.executeQuery()) {
                // max returns one row holding SQL NULL when the work has no deliveries; checking
                // getObject keeps that from becoming getInt's 0.
                return rs.next() && rs.getObject(1) != null ? rs.getInt(1) : null;
            }
        } catch (SQLException e) {
            Class_Save_Erros.Save_Erros("OBRAS", "INTERFACE_NOVA_OBRA", e.toString());
            return null;
        }
    }

    /** Fills the delivery print of one delivery of a work from Class_Imprime_Entrega_Fields; null when there is nothing to print. */
    public static JasperPrint Imprime_Entrega(Integer obra, Integer entrega) {
        if (entrega == null) {
            IbrOptionpane.Show(null, "A obra não tem entregas!");
            return null;
        }
        Vector<Class_Imprime_Entrega_Data_Set> itens = new Vector<>();
        Map<String, Object> map = new HashMap<>();
        // The logo path is resolved against the working directory and passed to the report as an
        // absolute path.
        map.put("Logo", new File("Logo/Logo.png").getAbsolutePath());
        map.put("OBRA_ID", obra);
        map.put("ENTREGA_NUMERO", entrega);
        try (Connection conn = Class_Conexao.GetConnection()) {
            try (PreparedStatement Pstmt = conn.prepareStatement("select CLIENTE_NOME, OBRA_DESCRICAO from OBRAS inner join CLIENTES on OBRAS.OBRA_CLIENTE = CLIENTES.CLIENTE_ID where OBRA_ID=?")) {
                Pstmt.setInt(1, obra);
                try (ResultSet rs = Pstmt.executeQuery()) {
                    if (rs.next()) {
                        map.put("CLIENTE", rs.getString(1));
                        map.put("OBRA", rs.getString(2));
                    }
                }
            }
            try (PreparedStatement Pstmt = conn.prepareStatement("select OBRA_ENTR_PRODUTO, PRODUTO_DESCRICAO, OBRA_ENTR_ENTREGUE, OBRA_ENTR_DATA from OBRAS_ENTREGAS inner join PRODUTOS on OBRAS_ENTREGAS.OBRA_ENTR_PRODUTO = PRODUTOS.PRODUTO_ID where OBRA_ID=? and OBRA_IDENTIFICADOR=?")) {
                Pstmt.setInt(1, obra);
                Pstmt.setInt(2, entrega);
                try (ResultSet rs = Pstmt.executeQuery()) {
                    while (rs.next()) {
                        itens.add(new Class_Imprime_Entrega_Data_Set(rs.getInt(1), rs.getString(2), rs.getDouble(3)));
                        // Overwritten on each row, so the report shows the last row's delivery
                        // date.
                        map.put("DATA_ENTREGA", rs.getTimestamp(4));
                    }
                }
            }
            // An unknown delivery number returns null without a message, and Mostra then shows
            // nothing.
            if (itens.isEmpty()) {
                return null;
            }
            // The report file is looked up under the configured reports folder; the items become
            // its data source through Class_Imprime_Entrega_Fields.
            return JasperFillManager.fillReport(Class_Variaveis_Relatorios.FB_RELATORIOS + "/Obras/Jasper_Entrega.jasper", map, new Class_Imprime_Entrega_Fields(itens));
        } catch (SQLException | JRException e) {
            Class_Save_Erros.Save_Erros("OBRAS", "INTERFACE_NOVA_OBRA", e.toString());
            IbrOptionpane.Show(null, e.toString());
            return null;
        }
    }

    private static void Mostra(JasperPrint rel) {
        if (rel != null) {
            // The false argument keeps closing the viewer from exiting the application.
            JasperViewer jrviewer = new JasperViewer(rel, false);
            jrviewer.setVisible(true);
            jrviewer.toFront();
        }
    }

    private void Buscar_Cliente() {
        try {
            // The filter is handed over through a static field before the search window is built;
            // a blank name gives null.
            Interface_Busca_Cliente.FILTRO = txt_cliente_nome.getText().trim().isEmpty() ? null : txt_cliente_nome.getText().trim();
            JInternalFrame view = new Interface_Busca_Cliente();
            view.setTitle("Buscar Venda do Cliente");
            Class_Centralize_JInternalFrame.CentralizaInternalFrame(view);
            Class_Main.desktop_2.add(view);
            view.setVisible(true);
            // setSelected can be vetoed, which is the PropertyVetoException caught below.
            view.setSelected(true);
        } catch (java.beans.PropertyVetoException e) {
            IbrOptionpane.Show(null, e.toString());
        }
    }

    /** Saves the work; on success clears the form for the next one. */
    private static void Salvar() {
        // Commits a quantity or note still being edited so it is part of what gets saved.
        if (Table.isEditing()) {
            Table.getCellEditor().stopCellEditing();
        }
        // Needs a client id, a work description and at least one item row; the message names the
        // sale because those rows come from it.
        if (txt_cliente_id.getText().trim().isEmpty() || txt_obra.getText().trim().isEmpty() || Table.getRowCount() == 0) {
            IbrOptionpane.Show(null, "Informe o cliente, a venda e a descrição da obra!");
            return;
        }
        Integer id = Class_Salva_Obras.Save_Obra();
        // The form is cleared only for a positive work number, so on failure the user keeps the
        // data and can retry.
        if (id > 0) {
            IbrOptionpane.Show(null, "Obra nº " + id + " salva com sucesso!");
            txt_cliente_id.setText("");
            txt_cliente_nome.setText("");
            txt_cliente_cpf.setText("");
            txt_obra.setText("");
            ((DefaultTableModel) Table.getModel()).setNumRows(0);
        }
    }
}
