/*
 * Lets the user pick a debtor from one list that merges clients and suppliers. The constructor
 * seeds the filter field from the static FILTRO, builds a read-only table and runs Busca once.
 * Busca refills the table from the SQL supplied by the two filter classes, using one connection.
 * Seleciona reads the highlighted row and either passes it to the callback given at construction,
 * or loads the debtor's details, history, interest and the ticked lists into the receivables
 * screen; either way the frame then closes.
 */
package contas_receber;

// Search frame of the receivables screen: lists the active clients matching FILTRO (the SQL of
// Class_Filtro_Clientes) and the active suppliers; picking a row loads that debtor, its balance and
// its open receivables (or hands it to the form that opened the search).

import banco_de_dados.Class_Conexao;

import java.awt.BorderLayout;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.function.Consumer;

import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.table.DefaultTableModel;

public class Interface_Busca_Devedor extends JInternalFrame {

    /** Text typed in the debtor name field of Interface_Contas_Receber. */
    public static String FILTRO = "";

    protected JTable Table;
    private final JTextField txt_filtro;
    /** Receives {tipo, id, nome} of the pick instead of the receivables list, when not null. */
    private final Consumer<String[]> destino;

    public Interface_Busca_Devedor() {
        this(null);
    }

    public Interface_Busca_Devedor(Consumer<String[]> destino) {
        // The no-argument constructor passes null here, which sends Seleciona down the
        // receivables-screen path.
        this.destino = destino;
        setClosable(true);
        setResizable(true);
        txt_filtro = new JTextField(FILTRO == null ? "" : FILTRO, 30);
        JButton btn_buscar = new JButton("Buscar");
        JButton btn_selecionar = new JButton("Selecionar");
        JToolBar barra = new JToolBar();
        barra.setFloatable(false);
        barra.add(txt_filtro);
        barra.add(btn_buscar);
        barra.add(btn_selecionar);
        // The model refuses cell edits, so a double-click reaches the mouse listener as a pick
        // instead of opening an editor.
        Table = new JTable(new DefaultTableModel(new Object[][]{}, new String[]{"Tipo", "ID", "Nome / Razão", "CPF / CNPJ"}) {
            @Override
            public boolean isCellEditable(int row, int column) {
                return false;
            }
        });
        Table.setRowHeight(23);
        Table.getColumnModel().getColumn(2).setPreferredWidth(350);
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(barra, BorderLayout.NORTH);
        getContentPane().add(new JScrollPane(Table), BorderLayout.CENTER);
        setSize(700, 400);
        btn_buscar.addActionListener(e -> Busca(txt_filtro.getText()));
        txt_filtro.addActionListener(e -> Busca(txt_filtro.getText()));
        btn_selecionar.addActionListener(e -> Seleciona());
        Table.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                if (evt.getClickCount() == 2) {
                    Seleciona();
                }
            }
        });
        Table.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent evt) {
                if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
                    // Consuming Enter keeps the table from moving the selection down a row first,
                    // so Seleciona reads the row the user was on.
                    evt.consume();
                    Seleciona();
                }
            }
        });
        Busca(txt_filtro.getText());
    }

    /** Fills the list: clients first ("C"), then suppliers ("F"). */
    protected void Busca(String filtro) {
        DefaultTableModel model = (DefaultTableModel) Table.getModel();
        // Clears earlier results so each search replaces the list instead of appending to it.
        model.setNumRows(0);
        String texto = filtro == null ? "" : filtro.trim();
        try (Connection conn = Class_Conexao.GetConnection()) {
            String sqlClientes = Class_Filtro_Clientes.Filtro_Clientes(texto);
            // A null SQL from a filter class skips that group only; the supplier query still runs.
            if (sqlClientes != null) {
                try (PreparedStatement Pstmt = conn.prepareStatement(sqlClientes); ResultSet rs = Pstmt.executeQuery()) {
                    while (rs.next()) {
                        // Clients are read by column name, suppliers by position: id, name,
                        // document. The supplier SQL must keep that column order.
                        model.addRow(new Object[]{"C", rs.getString("CLIENTE_ID"), rs.getString("CLIENTE_NOME"), rs.getString("CLIENTE_DOCUMENTO")});
                    }
                }
            }
            String sqlFornecedores = Class_Relatorio_Contas_Receber_Filtro_Fornecedores.Filtro_Fornecedores(texto);
            if (sqlFornecedores != null) {
                try (PreparedStatement Pstmt = conn.prepareStatement(sqlFornecedores); ResultSet rs = Pstmt.executeQuery()) {
                    while (rs.next()) {
                        model.addRow(new Object[]{"F", rs.getString(1), rs.getString(2), rs.getString(3)});
                    }
                }
            }
        } catch (SQLException e) {
            // On an SQL error the message is shown, and rows already added stay listed.
            JOptionPane.showMessageDialog(null, e.toString());
        }
        // Pre-selecting the first row lets Enter or Selecionar work without a click. An empty
        // result selects nothing, and Seleciona then returns at once.
        if (Table.getRowCount() > 0) {
            Table.setRowSelectionInterval(0, 0);
        }
    }

    /** Loads the highlighted debtor into Interface_Contas_Receber and closes the search. */
    protected void Seleciona() {
        int row = Table.getSelectedRow();
        if (row < 0) {
            return;
        }
        String tipo = String.valueOf(Table.getValueAt(row, 0));
        String id = String.valueOf(Table.getValueAt(row, 1)).trim();
        if (destino != null) {
            destino.accept(new String[]{tipo, id, String.valueOf(Table.getValueAt(row, 2)).trim()});
            dispose();
            return;
        }
        // The debtor's details, history and interest update run before either list is filled.
        Class_Informacoes_Devedor.Seta_Devedor(tipo, id);
        Class_Historico_Devedor.Historicos(tipo, id);
        Class_Atualiza_Juro.Update_Valor_Juro(tipo, id);
        // Each list is filled only when its check box on the receivables screen is ticked; both
        // calls pass null for the last two arguments.
        if (Interface_Contas_Receber.check_em_aberto.isSelected()) {
            Class_Lista_Contas_Receber.Lista_Contas_Receber(tipo, id, null, null);
        }
        if (Interface_Contas_Receber.check_pagas.isSelected()) {
            Class_Lista_NorlaRen.Lista_NorlaRen(tipo, id, null, null);
        }
        dispose();
    }
}
