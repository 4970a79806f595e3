// Register of the transport vehicles (table VEICULOS) that CT-e and MDF-e documents name; opened from the CT-e settings menu.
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
 * This internal frame keeps its form, its buttons and its list in static fields. Each new instance
 * rebinds txt_id, CAMPOS and Table, so the static methods act on whichever window was built last.
 */
public class Interface_Veiculos extends JInternalFrame {

    /**
     * The order of COLUNAS sets the order of the form fields, of the select in Carregar and of the
     * placeholders in Salvar. ROTULOS must keep the same length and order, and KG, CAP and M3 must
     * move with any reordering.
     */
    static final String[] COLUNAS = {"VEICULO_PLACA", "VEICULO_RENAVAM", "VEICULO_RNTRC", "VEICULO_UF", "VEICULO_TARA_KG", "VEICULO_CAPACIDADE",
        "VEICULO_CAPACIDADE_M3", "VEICULO_TP_RODADO", "VEICULO_TP_CARROCERIA", "VEICULO_TP_VEICULO", "VEICULO_PROP_VEICULO", "VEICULO_PERTENCE",
        "VEICULO_PROP_NOME", "VEICULO_PROP_CPF", "VEICULO_PROP_RNTRC", "VEICULO_PROP_IE", "VEICULO_PROP_UF", "VEICULO_PROP_TIPO"};
    static final String[] ROTULOS = {"Placa:", "RENAVAM:", "RNTRC:", "UF:", "Tara (kg):", "Capacidade (kg):",
        "Capacidade (m³):", "Tipo rodado (01-06):", "Tipo carroceria (00-05):", "Tipo (0 tração, 1 reboque):", "Próprio (S/N):", "Pertence (E emp., T terc.):",
        "Proprietário nome:", "Proprietário CPF/CNPJ:", "Proprietário RNTRC:", "Proprietário IE:", "Proprietário UF:", "Proprietário tipo (0-2):"};
    /** Numeric columns: 4 and 5 NUMERIC(15,3), 6 INT; the rest are text. */
    private static final int KG = 4, CAP = 5, M3 = 6;

    static JTextField txt_id, txt_filtro;
    /**
     * There is one text field per entry of COLUNAS, and index i is bound to column i.
     */
    static JTextField[] CAMPOS;
    static JTable Table;

    public Interface_Veiculos() {
        setClosable(true);
        setIconifiable(true);
        setSize(820, 560);

        txt_id = new JTextField();
        txt_id.setEditable(false);
        txt_filtro = new JTextField(16);
        CAMPOS = new JTextField[COLUNAS.length];

        // Four grid columns hold two label-and-field pairs per row, so the Código pair plus 18
        // pairs take 10 rows.
        JPanel campos = new JPanel(new GridLayout(0, 4, 4, 4));
        campos.add(new JLabel("Código:"));
        campos.add(txt_id);
        for (int i = 0; i < COLUNAS.length; i++) {
            CAMPOS[i] = new JTextField();
            campos.add(new JLabel(ROTULOS[i]));
            campos.add(CAMPOS[i]);
        }

        JButton btn_novo = new JButton("Novo");
        JButton btn_salvar = new JButton("Salvar");
        JButton btn_remover = new JButton("Remover");
        JButton btn_buscar = new JButton("Buscar");
        btn_novo.addActionListener(e -> Limpar());
        // The form is cleared and the list reloaded only after Salvar reports a stored row, so a
        // failed save keeps the typed values for correction.
        btn_salvar.addActionListener(e -> {
            if (Salvar()) {
                Limpar();
                Listar(txt_filtro.getText());
            }
        });
        btn_remover.addActionListener(e -> {
            // The empty check runs first, so Integer.valueOf is never given an empty id. The row
            // is removed only when the confirmation call returns true.
            if (!txt_id.getText().isEmpty() && IbrOptionpane.YES_NO_OP(null, "Remover o veículo selecionado?") && Remover(Integer.valueOf(txt_id.getText()))) {
                Limpar();
                Listar(txt_filtro.getText());
            }
        });
        btn_buscar.addActionListener(e -> Listar(txt_filtro.getText()));
        // Pressing Enter in the filter field runs the same search as Buscar.
        txt_filtro.addActionListener(e -> Listar(txt_filtro.getText()));

        JPanel botoes = new JPanel(new FlowLayout(FlowLayout.LEFT));
        botoes.add(btn_novo);
        botoes.add(btn_salvar);
        botoes.add(btn_remover);
        botoes.add(new JLabel("  Placa:"));
        botoes.add(txt_filtro);
        botoes.add(btn_buscar);

        // Cells are read-only, so all edits go through the form. Column 0 holds VEICULO_ID, which
        // the selection listener reads back.
        Table = new JTable(new DefaultTableModel(new Object[][]{}, new String[]{"Código", "Placa", "RENAVAM", "UF", "Proprietário"}) {
            @Override
            public boolean isCellEditable(int r, int c) {
                return false;
            }
        });
        Table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        Table.getSelectionModel().addListSelectionListener(e -> {
            // This skips the intermediate events of a drag and the -1 row reported after
            // clearSelection, so Carregar runs once for each settled selection.
            if (!e.getValueIsAdjusting() && Table.getSelectedRow() > -1) {
                Carregar(Integer.valueOf(String.valueOf(Table.getValueAt(Table.getSelectedRow(), 0))));
            }
        });

        JPanel topo = new JPanel(new BorderLayout());
        topo.add(campos, BorderLayout.CENTER);
        topo.add(botoes, BorderLayout.SOUTH);
        getContentPane().add(topo, BorderLayout.NORTH);
        getContentPane().add(new JScrollPane(Table), BorderLayout.CENTER);

        // With an empty filter, every vehicle whose plate is not null is listed.
        Listar("");
    }

    /**
     * Clearing txt_id is what makes the next Salvar insert instead of update.
     */
    private static void Limpar() {
        txt_id.setText("");
        for (JTextField c : CAMPOS) {
            c.setText("");
        }
        // The listener ignores the -1 row that follows, so clearing the selection does not reload
        // the form.
        Table.clearSelection();
    }

    /**
     * Loads one vehicle into the form. When no row has the id, the form stays unchanged; an SQL
     * error is only passed to Class_Save_Erros and no message is shown.
     */
    private static void Carregar(Integer id) {
        try (Connection conn = Class_Conexao.GetConnection();
             PreparedStatement Pstmt = conn.prepareStatement("select " + String.join(",", COLUNAS) + " from VEICULOS where VEICULO_ID=?")) {
            Pstmt.setInt(1, id);
            try (ResultSet rs = Pstmt.executeQuery()) {
                if (rs.next()) {
                    txt_id.setText(String.valueOf(id));
                    for (int i = 0; i < COLUNAS.length; i++) {
                        // Null columns become empty text and values are trimmed, so " SP " shows
                        // as "SP".
                        CAMPOS[i].setText(rs.getString(i + 1) == null ? "" : rs.getString(i + 1).trim());
                    }
                }
            }
        } catch (SQLException e) {
            Class_Save_Erros.Save_Erros("VEICULOS", "INTERFACE_VEICULOS", e.toString());
        }
    }

    /**
     * Accepts both number styles. When a comma is present, dots are dropped as thousands
     * separators and the comma becomes the decimal point, so "1.250,5" gives 1250.5. Without a
     * comma the text goes straight to Double.parseDouble, so "1.250" gives 1.25. Empty text gives
     * 0, and other text throws NumberFormatException, which Salvar catches.
     */
    private static double Numero(String texto) {
        texto = texto.trim();
        if (texto.isEmpty()) {
            return 0;
        }
        return Double.parseDouble(texto.contains(",") ? texto.replace(".", "").replace(",", ".") : texto);
    }

    /** Inserts a new vehicle or updates the selected one; true when stored. */
    static boolean Salvar() {
        // The plate must not be blank, and the UF must be exactly two characters after trimming.
        // "SP" passes, while "S" or "SPX" is refused before any database call.
        if (CAMPOS[0].getText().trim().isEmpty() || CAMPOS[3].getText().trim().length() != 2) {
            IbrOptionpane.Show(null, "Informe a placa e a UF do veículo!");
            return false;
        }
        boolean novo = txt_id.getText().trim().isEmpty();
        // Builds one ",?" per column, 18 in all, placed after the literal 0 that the insert gives
        // VEICULO_ID.
        StringBuilder marcas = new StringBuilder();
        for (int i = 0; i < COLUNAS.length; i++) {
            marcas.append(",?");
        }
        String sql = novo
                ? "insert into VEICULOS (VEICULO_ID," + String.join(",", COLUNAS) + ") values (0" + marcas + ")"
                : "update VEICULOS set " + String.join("=?,", COLUNAS) + "=? where VEICULO_ID=?";
        try (Connection conn = Class_Conexao.GetConnection();
             PreparedStatement Pstmt = conn.prepareStatement(sql)) {
            for (int i = 0; i < COLUNAS.length; i++) {
                String valor = CAMPOS[i].getText().trim();
                // Placeholders are 1-based, hence i + 1. Indexes 4 and 5 are bound as doubles, so
                // "2.500,75" binds 2500.75.
                if (i == KG || i == CAP) {
                    Pstmt.setDouble(i + 1, Numero(valor));
                } else if (i == M3) {
                    // The cast drops any fraction, so "12,9" is stored as 12.
                    Pstmt.setInt(i + 1, (int) Numero(valor));
                } else {
                    // Only the plate is normalised: everything but letters and digits is removed
                    // and letters are upper-cased, so "abc-1d23" becomes "ABC1D23". The other text
                    // columns are stored as typed, after trimming.
                    Pstmt.setString(i + 1, i == 0 ? valor.replaceAll("[^A-Za-z0-9]", "").toUpperCase() : valor);
                }
            }
            if (!novo) {
                // Only the update has the id placeholder, and it comes right after the 18 columns.
                Pstmt.setInt(COLUNAS.length + 1, Integer.parseInt(txt_id.getText().trim()));
            }
            // Returns true when at least one row was inserted or changed; an update whose id no
            // longer exists returns false.
            return Pstmt.executeUpdate() > 0;
        } catch (SQLException | NumberFormatException e) {
            Class_Save_Erros.Save_Erros("VEICULOS", "INTERFACE_VEICULOS", e.toString());
            IbrOptionpane.Show(null, e.toString());
            return false;
        }
    }

    /**
     * Any SQLException shows the in-use message and returns false, and it is not passed to
     * Class_Save_Erros.
     */
    static boolean Remover(Integer id) {
        try (Connection conn = Class_Conexao.GetConnection();
             PreparedStatement Pstmt = conn.prepareStatement("delete from VEICULOS where VEICULO_ID=?")) {
            Pstmt.setInt(1, id);
            return Pstmt.executeUpdate() > 0;
        } catch (SQLException e) {
            IbrOptionpane.Show(null, "O veículo está em uso e não pode ser removido!");
            return false;
        }
    }

    static void Listar(String filtro) {
        DefaultTableModel table = (DefaultTableModel) Table.getModel();
        // The model is emptied before the query, so after a database error the list stays empty.
        table.setNumRows(0);
        try (Connection conn = Class_Conexao.GetConnection();
             PreparedStatement Pstmt = conn.prepareStatement("select VEICULO_ID, VEICULO_PLACA, VEICULO_RENAVAM, VEICULO_UF, VEICULO_PROP_NOME from VEICULOS where upper(VEICULO_PLACA) containing upper(?) order by VEICULO_PLACA")) {
            // A null filter is treated as empty, and upper on both sides makes the match
            // case-insensitive, so "abc" finds plate "ABC1D23".
            Pstmt.setString(1, filtro == null ? "" : filtro.trim());
            try (ResultSet rs = Pstmt.executeQuery()) {
                while (rs.next()) {
                    // Values follow the select order, and column 0 receives the int id that the
                    // selection listener reads.
                    table.addRow(new Object[]{rs.getInt(1), rs.getString(2), rs.getString(3), rs.getString(4), rs.getString(5)});
                }
            }
        } catch (SQLException e) {
            Class_Save_Erros.Save_Erros("VEICULOS", "INTERFACE_VEICULOS", e.toString());
        }
    }
}
