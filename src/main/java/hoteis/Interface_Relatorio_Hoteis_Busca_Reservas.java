// Client (guest) search of the reservations report: Enter or double-click copies the chosen client into Painel_Reservas.
package hoteis;

import analise_dados.Class_Save_Erros;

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

import javax.swing.JInternalFrame;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;

import personalizados.IbrOptionpane;

/**
 * Internal frame for picking a client: typing in the top field and pressing Enter fills the table,
 * and Enter or a double-click on a row copies that client's code and name into Painel_Reservas and
 * closes the frame.
 */
public class Interface_Relatorio_Hoteis_Busca_Reservas extends JInternalFrame {

    /**
     * Static, so each new frame replaces the field and table that the static Filtro_Clientes
     * reads; only the most recently built frame is reachable through them.
     */
    static JTextField txt_filtro;
    static JTable tabela_info;

    public Interface_Relatorio_Hoteis_Busca_Reservas() {
        setClosable(true);
        setSize(560, 380);
        txt_filtro = new JTextField();
        // Cells are read-only so that Enter and double-click select a client instead of starting
        // an in-place edit.
        tabela_info = new JTable(new DefaultTableModel(new Object[][]{}, new String[]{"Código", "Nome", "CPF / CNPJ"}) {
            @Override
            public boolean isCellEditable(int r, int c) {
                return false;
            }
        });
        tabela_info.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // The search runs only when Enter is pressed in the filter field, not on every keystroke.
        txt_filtro.addActionListener(e -> Filtro_Clientes());
        tabela_info.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent e) {
                if (e.getKeyCode() == KeyEvent.VK_ENTER) {
                    // Consuming the event keeps JTable's own Enter binding from also running and
                    // moving the selection to the next row.
                    e.consume();
                    Setar_Inf();
                }
            }
        });
        tabela_info.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                // A double-click selects the row on its first click, so Setar_Inf finds a selected
                // row.
                if (e.getClickCount() == 2) {
                    Setar_Inf();
                }
            }
        });
        getContentPane().add(txt_filtro, BorderLayout.NORTH);
        getContentPane().add(new JScrollPane(tabela_info), BorderLayout.CENTER);
    }

    /** Lists the clients that Class_Relatorio_Hoteis_Clientes' filter finds for the typed text. */
    static void Filtro_Clientes() {
        // Rows are cleared before the query, so a search that returns no SQL, finds nothing or
        // fails leaves an empty table.
        DefaultTableModel table = (DefaultTableModel) tabela_info.getModel();
        table.setNumRows(0);
        // The SQL text comes from Class_Relatorio_Hoteis_Clientes.Filtro_Clientes for the typed
        // text; a null result means no query is run.
        String sql = Class_Relatorio_Hoteis_Clientes.Filtro_Clientes(txt_filtro.getText());
        if (sql == null) {
            return;
        }
        // The result set, statement and connection are closed in reverse order when the loop ends
        // or throws.
        try (Connection conn = Class_Conexao.GetConnection();
             PreparedStatement Pstmt = conn.prepareStatement(sql);
             ResultSet rs = Pstmt.executeQuery()) {
            while (rs.next()) {
                table.addRow(new Object[]{rs.getInt("CLIENTE_ID"), rs.getString("CLIENTE_NOME"), rs.getString("CLIENTE_DOCUMENTO")});
            }
        } catch (SQLException e) {
            // Errors are only logged, with no message to the user; rows added before the failure
            // stay in the table.
            Class_Save_Erros.Save_Erros("RELATORIOS", "INTERFACE_RELATORIO_HOTEIS_BUSCA_RESERVAS", e.toString());
        }
        // Selecting the first row and moving focus to the table lets a second Enter pick the first
        // client at once.
        if (table.getRowCount() > 0) {
            tabela_info.setRowSelectionInterval(0, 0);
            tabela_info.requestFocus();
        }
    }

    /**
     * Writes the selected client into the static Painel_Reservas fields and then disposes this
     * frame, so the reservation panel must already be built.
     */
    void Setar_Inf() {
        int row = tabela_info.getSelectedRow();
        if (row > -1) {
            // Column 0 holds the Integer from CLIENTE_ID, so String.valueOf gives its digits, for
            // example 42 becomes "42".
            Painel_Reservas.txt_cliente_id.setText(String.valueOf(tabela_info.getValueAt(row, 0)));
            Painel_Reservas.txt_cliente_nome.setText(String.valueOf(tabela_info.getValueAt(row, 1)));
            dispose();
        } else {
            // With no row selected the frame stays open so the user can choose again.
            IbrOptionpane.Show(null, "Selecione um Cliente!");
        }
    }
}
