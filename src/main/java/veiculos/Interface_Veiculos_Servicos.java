// Register of the clients' vehicles (table VEICULOS_SERVICOS) that service orders refer to by plate.
package veiculos;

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

/**
 * Uses the same static-field design as Interface_Veiculos: each new instance rebinds txt_id,
 * CAMPOS, lbl_cliente and Table, and the static methods act on the window built last.
 */
public class Interface_Veiculos_Servicos extends JInternalFrame {

    /** Columns edited by the form, in the order of CAMPOS. */
    static final String[] COLUNAS = {"VEICULO_CLIENTE_ID", "VEICULO_SERVICO_PLACA", "VEICULO_SERVICO_MARCA", "VEICULO_SERVICO_MODELO",
        "VEICULO_SERVICO_CHASSI", "VEICULO_SERVICO_ANO", "VEICULO_SERVICO_COR", "VEICULO_SERVICO_COMBUSTIVEL", "VEICULO_SERVICO_KM"};
    /**
     * ROTULOS must keep the length and order of COLUNAS. Salvar binds fields by fixed index (0
     * client, 1 plate, 5 year, 8 KM), so any reordering needs matching changes there.
     */
    static final String[] ROTULOS = {"Cliente (código):", "Placa:", "Marca:", "Modelo:", "Chassi:", "Ano:", "Cor:", "Combustível:", "KM:"};

    static JTextField txt_id, txt_filtro;
    static JTextField[] CAMPOS;
    /**
     * Shows the name of the client whose code is in CAMPOS[0].
     */
    static JLabel lbl_cliente;
    static JTable Table;

    public Interface_Veiculos_Servicos() {
        setClosable(true);
        setIconifiable(true);
        setSize(760, 520);

        txt_id = new JTextField();
        txt_id.setEditable(false);
        txt_filtro = new JTextField(20);
        lbl_cliente = new JLabel(" ");
        CAMPOS = new JTextField[COLUNAS.length];

        // With four grid columns, the Código and Cliente pairs share the first row, and the nine
        // column pairs take five more rows.
        JPanel campos = new JPanel(new GridLayout(0, 4, 4, 4));
        campos.add(new JLabel("Código:"));
        campos.add(txt_id);
        campos.add(new JLabel("Cliente:"));
        campos.add(lbl_cliente);
        for (int i = 0; i < COLUNAS.length; i++) {
            CAMPOS[i] = new JTextField();
            campos.add(new JLabel(ROTULOS[i]));
            campos.add(CAMPOS[i]);
        }
        // Pressing Enter in the client code field looks up the client and shows its name.
        CAMPOS[0].addActionListener(e -> Nome_Cliente());

        JButton btn_novo = new JButton("Novo");
        JButton btn_salvar = new JButton("Salvar");
        JButton btn_remover = new JButton("Remover");
        JButton btn_buscar = new JButton("Buscar");
        btn_novo.addActionListener(e -> Limpar());
        // The form is cleared and the list reloaded only after a stored row, so a refused or
        // failed save keeps what was typed.
        btn_salvar.addActionListener(e -> {
            if (Salvar()) {
                Limpar();
                Listar(txt_filtro.getText());
            }
        });
        btn_remover.addActionListener(e -> {
            // The empty check runs first, so Integer.valueOf never receives an empty id. The
            // delete runs only after the confirmation call returns true.
            if (!txt_id.getText().isEmpty() && IbrOptionpane.YES_NO_OP(null, "Remover o veículo selecionado?") && Remover(Integer.valueOf(txt_id.getText()))) {
                Limpar();
                Listar(txt_filtro.getText());
            }
        });
        btn_buscar.addActionListener(e -> Listar(txt_filtro.getText()));
        // Pressing Enter in the filter runs the same search as Buscar.
        txt_filtro.addActionListener(e -> Listar(txt_filtro.getText()));

        JPanel botoes = new JPanel(new FlowLayout(FlowLayout.LEFT));
        botoes.add(btn_novo);
        botoes.add(btn_salvar);
        botoes.add(btn_remover);
        botoes.add(new JLabel("  Placa / cliente / modelo:"));
        botoes.add(txt_filtro);
        botoes.add(btn_buscar);

        // Cells are read-only, so edits go through the form. Column 0 holds VEICULO_SERVICO_ID,
        // which the selection listener reads back.
        Table = new JTable(new DefaultTableModel(new Object[][]{}, new String[]{"Código", "Cliente", "Placa", "Marca", "Modelo", "Ano", "Cor"}) {
            @Override
            public boolean isCellEditable(int r, int c) {
                return false;
            }
        });
        Table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        Table.getSelectionModel().addListSelectionListener(e -> {
            // Ignores drag-in-progress events and the -1 row that follows clearSelection, so each
            // settled selection loads once.
            if (!e.getValueIsAdjusting() && Table.getSelectedRow() > -1) {
                Carregar(Integer.valueOf(String.valueOf(Table.getValueAt(Table.getSelectedRow(), 0))));
            }
        });

        JPanel topo = new JPanel(new BorderLayout());
        topo.add(campos, BorderLayout.CENTER);
        topo.add(botoes, BorderLayout.SOUTH);
        getContentPane().add(topo, BorderLayout.NORTH);
        getContentPane().add(new JScrollPane(Table), BorderLayout.CENTER);

        // The coalesced client name always contains the empty text, so the first list shows every
        // vehicle, including those whose client code has no CLIENTES row.
        Listar("");
    }

    /**
     * Also blanks the client label. Clearing txt_id makes the next Salvar insert.
     */
    private static void Limpar() {
        txt_id.setText("");
        lbl_cliente.setText(" ");
        for (JTextField c : CAMPOS) {
            c.setText("");
        }
        Table.clearSelection();
    }

    /**
     * Blanks the label first, so an unknown code, non-numeric text or an SQL error leaves it
     * blank; a name appears only for an existing client.
     */
    private static void Nome_Cliente() {
        lbl_cliente.setText(" ");
        try (Connection conn = Class_Conexao.GetConnection();
             PreparedStatement Pstmt = conn.prepareStatement("select CLIENTE_NOME from CLIENTES where CLIENTE_ID=?")) {
            // parseInt throws on empty or non-numeric text, and the catch turns that into a blank
            // label.
            Pstmt.setInt(1, Integer.parseInt(CAMPOS[0].getText().trim()));
            try (ResultSet rs = Pstmt.executeQuery()) {
                if (rs.next()) {
                    lbl_cliente.setText(rs.getString(1));
                }
            }
        } catch (SQLException | NumberFormatException e) {
            lbl_cliente.setText(" ");
        }
    }

    /**
     * When no row matches, the form stays as it was; errors go only to Class_Save_Erros.
     */
    private static void Carregar(Integer id) {
        try (Connection conn = Class_Conexao.GetConnection();
             PreparedStatement Pstmt = conn.prepareStatement("select " + String.join(",", COLUNAS) + " from VEICULOS_SERVICOS where VEICULO_SERVICO_ID=?")) {
            Pstmt.setInt(1, id);
            try (ResultSet rs = Pstmt.executeQuery()) {
                if (rs.next()) {
                    txt_id.setText(String.valueOf(id));
                    for (int i = 0; i < COLUNAS.length; i++) {
                        CAMPOS[i].setText(rs.getString(i + 1) == null ? "" : rs.getString(i + 1).trim());
                    }
                    // This runs after the fields are filled, because Nome_Cliente reads the client
                    // code from CAMPOS[0].
                    Nome_Cliente();
                }
            }
        } catch (SQLException e) {
            Class_Save_Erros.Save_Erros("VEICULOS", "INTERFACE_VEICULOS_SERVICOS", e.toString());
        }
    }

    /** Inserts a new vehicle or updates the selected one; true when stored. */
    static boolean Salvar() {
        // Removes everything but letters and digits and upper-cases before the check. "abc-1d23"
        // becomes "ABC1D23" and passes the 7-character rule, while "ABC-123" shrinks to 6
        // characters and is refused.
        String placa = CAMPOS[1].getText().replaceAll("[^A-Za-z0-9]", "").toUpperCase();
        if (placa.length() != 7) {
            IbrOptionpane.Show(null, "Informe a placa do veículo (7 caracteres)!");
            return false;
        }
        // All three numbers are parsed before any database call. The client code and the year are
        // required integers, and a blank KM becomes 0.
        int cliente, ano, km;
        try {
            cliente = Integer.parseInt(CAMPOS[0].getText().trim());
            ano = Integer.parseInt(CAMPOS[5].getText().trim());
            // KM keeps only digits, so "12.345 km" gives 12345. Non-blank text with no digits,
            // such as "km", leaves an empty string, which throws and shows the client and year
            // message.
            km = CAMPOS[8].getText().trim().isEmpty() ? 0 : Integer.parseInt(CAMPOS[8].getText().replaceAll("[^0-9]", ""));
        } catch (NumberFormatException e) {
            IbrOptionpane.Show(null, "Informe o código do cliente e o ano do veículo!");
            return false;
        }
        boolean novo = txt_id.getText().trim().isEmpty();
        // The insert has nine placeholders after the literal 0 for VEICULO_SERVICO_ID. The update
        // joins the columns as "COL=?," and adds a tenth placeholder for the id.
        String sql = novo
                ? "insert into VEICULOS_SERVICOS (VEICULO_SERVICO_ID," + String.join(",", COLUNAS) + ") values (0,?,?,?,?,?,?,?,?,?)"
                : "update VEICULOS_SERVICOS set " + String.join("=?,", COLUNAS) + "=? where VEICULO_SERVICO_ID=?";
        try (Connection conn = Class_Conexao.GetConnection();
             PreparedStatement Pstmt = conn.prepareStatement(sql)) {
            // Placeholders 1 to 9 follow the order of COLUNAS, and the plate bound is the
            // normalised one, not the raw text.
            Pstmt.setInt(1, cliente);
            Pstmt.setString(2, placa);
            Pstmt.setString(3, CAMPOS[2].getText().trim());
            Pstmt.setString(4, CAMPOS[3].getText().trim());
            Pstmt.setString(5, CAMPOS[4].getText().trim());
            Pstmt.setInt(6, ano);
            Pstmt.setString(7, CAMPOS[6].getText().trim());
            Pstmt.setString(8, CAMPOS[7].getText().trim());
            Pstmt.setInt(9, km);
            if (!novo) {
                // Only the update binds the tenth placeholder, and txt_id holds an id that
                // Carregar copied from a loaded row.
                Pstmt.setInt(10, Integer.parseInt(txt_id.getText().trim()));
            }
            // Returns true when a row was inserted or changed; an update for an id that no longer
            // exists returns false and the form is kept.
            return Pstmt.executeUpdate() > 0;
        } catch (SQLException e) {
            Class_Save_Erros.Save_Erros("VEICULOS", "INTERFACE_VEICULOS_SERVICOS", e.toString());
            IbrOptionpane.Show(null, e.toString());
            return false;
        }
    }

    /**
     * Shows the database error text itself and returns false, without passing it to
     * Class_Save_Erros.
     */
    static boolean Remover(Integer id) {
        try (Connection conn = Class_Conexao.GetConnection();
             PreparedStatement Pstmt = conn.prepareStatement("delete from VEICULOS_SERVICOS where VEICULO_SERVICO_ID=?")) {
            Pstmt.setInt(1, id);
            return Pstmt.executeUpdate() > 0;
        } catch (SQLException e) {
            IbrOptionpane.Show(null, e.toString());
            return false;
        }
    }

    static void Listar(String filtro) {
        DefaultTableModel table = (DefaultTableModel) Table.getModel();
        // The model is emptied first, so an SQL error leaves an empty list.
        table.setNumRows(0);
        // One trimmed filter fills all three placeholders. A row matches when its plate, client
        // name or model contains the filter, ignoring case, so "gol" finds model "GOL 1.0".
        String f = filtro == null ? "" : filtro.trim();
        // The left join keeps vehicles with no matching client; their name comes back null, and
        // coalesce turns it into empty text for the name test.
        try (Connection conn = Class_Conexao.GetConnection();
             PreparedStatement Pstmt = conn.prepareStatement("select VEICULO_SERVICO_ID, CLIENTE_NOME, VEICULO_SERVICO_PLACA, VEICULO_SERVICO_MARCA, VEICULO_SERVICO_MODELO, VEICULO_SERVICO_ANO, VEICULO_SERVICO_COR "
                     + "from VEICULOS_SERVICOS left join CLIENTES on VEICULOS_SERVICOS.VEICULO_CLIENTE_ID = CLIENTES.CLIENTE_ID "
                     + "where upper(VEICULO_SERVICO_PLACA) containing upper(?) or upper(coalesce(CLIENTE_NOME,'')) containing upper(?) or upper(VEICULO_SERVICO_MODELO) containing upper(?) order by VEICULO_SERVICO_PLACA")) {
            Pstmt.setString(1, f);
            Pstmt.setString(2, f);
            Pstmt.setString(3, f);
            try (ResultSet rs = Pstmt.executeQuery()) {
                while (rs.next()) {
                    // The year is read with getInt, so a null year shows as 0. Column 0 carries
                    // the id that the selection listener reads.
                    table.addRow(new Object[]{rs.getInt(1), rs.getString(2), rs.getString(3), rs.getString(4), rs.getString(5), rs.getInt(6), rs.getString(7)});
                }
            }
        } catch (SQLException e) {
            Class_Save_Erros.Save_Erros("VEICULOS", "INTERFACE_VEICULOS_SERVICOS", e.toString());
        }
    }
}
