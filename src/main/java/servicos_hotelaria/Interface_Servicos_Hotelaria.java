// Register of the services (table SERVICOS: description and price) that service orders and hotel stays bill.
package servicos_hotelaria;

import analise_dados.Class_Save_Erros;

import banco_de_dados.Class_Conexao;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;

import personalizados.IbrOptionpane;

public class Interface_Servicos_Hotelaria extends JInternalFrame {

    /**
     * Static so the static Salvar, Remover, Listar and Limpar can use them; each new frame
     * replaces them.
     */
    static JTextField txt_id, txt_descricao, txt_valor, txt_filtro;
    static JTable Table;

    public Interface_Servicos_Hotelaria() {
        setClosable(true);
        setIconifiable(true);
        setSize(640, 440);

        // Read-only: an empty id means Salvar inserts, a filled one (set by selecting a row) means
        // it updates.
        txt_id = new JTextField();
        txt_id.setEditable(false);
        txt_descricao = new JTextField();
        // Starts at zero in decimal-comma form, the format Salvar parses.
        txt_valor = new JTextField("0,00");
        txt_filtro = new JTextField(20);

        JPanel campos = new JPanel(new GridLayout(3, 2, 4, 4));
        campos.add(new JLabel("Código:"));
        campos.add(txt_id);
        campos.add(new JLabel("Descrição:"));
        campos.add(txt_descricao);
        campos.add(new JLabel("Valor (R$):"));
        campos.add(txt_valor);

        JButton btn_novo = new JButton("Novo");
        JButton btn_salvar = new JButton("Salvar");
        JButton btn_remover = new JButton("Remover");
        JButton btn_buscar = new JButton("Buscar");
        btn_novo.addActionListener(e -> Limpar());
        // The form is cleared and the list reloaded with the current filter only when the save
        // succeeded, so a failed save keeps the typed values.
        btn_salvar.addActionListener(e -> {
            if (Salvar()) {
                Limpar();
                Listar(txt_filtro.getText());
            }
        });
        btn_remover.addActionListener(e -> {
            // Short-circuit order: with no id no dialog appears; the delete runs only after
            // confirmation, and the form is refreshed only if a row was deleted.
            if (!txt_id.getText().isEmpty() && IbrOptionpane.YES_NO_OP(null, "Remover o serviço selecionado?") && Remover(Integer.valueOf(txt_id.getText()))) {
                Limpar();
                Listar(txt_filtro.getText());
            }
        });
        btn_buscar.addActionListener(e -> Listar(txt_filtro.getText()));
        txt_filtro.addActionListener(e -> Listar(txt_filtro.getText()));

        JPanel botoes = new JPanel(new FlowLayout(FlowLayout.LEFT));
        botoes.add(btn_novo);
        botoes.add(btn_salvar);
        botoes.add(btn_remover);
        botoes.add(new JLabel("  Filtro:"));
        botoes.add(txt_filtro);
        botoes.add(btn_buscar);

        Table = new JTable(new DefaultTableModel(new Object[][]{}, new String[]{"Código", "Descrição", "Valor"}) {
            @Override
            public boolean isCellEditable(int r, int c) {
                return false;
            }
        });
        Table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // Copies the selected row into the form once the selection settles (adjusting events are
        // skipped); from then on Salvar updates that service.
        Table.getSelectionModel().addListSelectionListener(e -> {
            int row = Table.getSelectedRow();
            if (!e.getValueIsAdjusting() && row > -1) {
                txt_id.setText(String.valueOf(Table.getValueAt(row, 0)));
                txt_descricao.setText(String.valueOf(Table.getValueAt(row, 1)));
                // The value comes from the table's formatted text, so it goes back into the field
                // already in two-decimal form.
                txt_valor.setText(String.valueOf(Table.getValueAt(row, 2)));
            }
        });

        JPanel topo = new JPanel(new BorderLayout());
        topo.add(campos, BorderLayout.CENTER);
        topo.add(botoes, BorderLayout.SOUTH);
        getContentPane().add(topo, BorderLayout.NORTH);
        getContentPane().add(new JScrollPane(Table), BorderLayout.CENTER);

        // Fills the table when the frame opens, using an empty filter.
        Listar("");
    }

    /**
     * Returns the form to the new-service state. Clearing the selection lets a later click on the
     * same row fire the listener again.
     */
    private static void Limpar() {
        txt_id.setText("");
        txt_descricao.setText("");
        txt_valor.setText("0,00");
        Table.clearSelection();
    }

    /** Inserts a new service or updates the selected one; true when stored. */
    static boolean Salvar() {
        // The description is trimmed and must not be empty; nothing touches the database
        // otherwise.
        String descricao = txt_descricao.getText().trim();
        if (descricao.isEmpty()) {
            IbrOptionpane.Show(null, "Informe a descrição do serviço!");
            return false;
        }
        double valor;
        try {
            // Dots are removed as thousands separators, then the comma becomes the decimal point:
            // "1.234,50" becomes "1234.50", which parses to 1234.5. Text such as "abc" shows an
            // error and returns false.
            valor = Double.parseDouble(txt_valor.getText().trim().replace(".", "").replace(",", "."));
        } catch (NumberFormatException e) {
            IbrOptionpane.Show(null, "Valor inválido!");
            return false;
        }
        // Insert or update is decided only by whether the id field is empty.
        boolean novo = txt_id.getText().trim().isEmpty();
        try (Connection conn = Class_Conexao.GetConnection();
             PreparedStatement Pstmt = conn.prepareStatement(novo
                     ? "insert into SERVICOS (SERVICO_ID, SERVICO_DESC, SERVICO_VALOR) values (0, ?, ?)"
                     : "update SERVICOS set SERVICO_DESC=?, SERVICO_VALOR=? where SERVICO_ID=?")) {
            Pstmt.setString(1, descricao);
            Pstmt.setDouble(2, valor);
            // Only the update statement has a third parameter, the id of the selected service.
            if (!novo) {
                Pstmt.setInt(3, Integer.parseInt(txt_id.getText().trim()));
            }
            // True only if a row was written; an update whose id no longer exists returns false
            // without a message.
            return Pstmt.executeUpdate() > 0;
        } catch (SQLException e) {
            Class_Save_Erros.Save_Erros("SERVICOS", "INTERFACE_SERVICOS_HOTELARIA", e.toString());
            IbrOptionpane.Show(null, e.toString());
            return false;
        }
    }

    /** Deletes a service that no hotel stay uses; true when removed. */
    static boolean Remover(Integer id) {
        // Any SQL error is reported to the user as the service being in use, and it is not logged.
        try (Connection conn = Class_Conexao.GetConnection();
             PreparedStatement Pstmt = conn.prepareStatement("delete from SERVICOS where SERVICO_ID=?")) {
            Pstmt.setInt(1, id);
            return Pstmt.executeUpdate() > 0;
        } catch (SQLException e) {
            IbrOptionpane.Show(null, "O serviço está em uso e não pode ser removido!");
            return false;
        }
    }

    static void Listar(String filtro) {
        // Removes all rows first, so the table shows only this query's result.
        DefaultTableModel table = (DefaultTableModel) Table.getModel();
        table.setNumRows(0);
        try (Connection conn = Class_Conexao.GetConnection();
             PreparedStatement Pstmt = conn.prepareStatement("select SERVICO_ID, SERVICO_DESC, SERVICO_VALOR from SERVICOS where upper(SERVICO_DESC) containing upper(?) order by SERVICO_DESC")) {
            // Null is sent as an empty string and other text is trimmed. Upper on both sides makes
            // the match case-insensitive, and rows come sorted by description.
            Pstmt.setString(1, filtro == null ? "" : filtro.trim());
            try (ResultSet rs = Pstmt.executeQuery()) {
                while (rs.next()) {
                    // The value is shown with two decimals in the default locale, for example 12.5
                    // shown as "12,50" under a comma-decimal locale.
                    table.addRow(new Object[]{rs.getInt(1), rs.getString(2), String.format("%.2f", rs.getDouble(3))});
                }
            }
        } catch (SQLException e) {
            Class_Save_Erros.Save_Erros("SERVICOS", "INTERFACE_SERVICOS_HOTELARIA", e.toString());
        }
    }
}
