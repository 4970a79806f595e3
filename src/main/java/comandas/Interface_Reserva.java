// Reserve a table (PEDIDOS_BISTRO_MESAS.PED_BIST_MESA_RESERVADA='S' with the guest's name).
package comandas;

import analise_dados.Class_Save_Erros;

import banco_de_dados.Class_Conexao;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Dialog that takes a guest name and reserves the table named in VOUCHER through Reservar.
 */
public class Interface_Reserva extends JDialog {

    /** Table description, set by the caller before construction. */
    public static String VOUCHER = null;

    private final JTextField txt_nome = new JTextField(30);

    public Interface_Reserva(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        // Copied once so the handlers keep this dialog's table even if VOUCHER is set again.
        String mesa = VOUCHER;
        setTitle("Reservar Mesa " + mesa);
        JPanel centro = new JPanel(new FlowLayout(FlowLayout.LEFT));
        centro.add(new JLabel("Reservada para:"));
        centro.add(txt_nome);
        JButton salvar = new JButton("Reservar");
        salvar.addActionListener(e -> {
            // The name is trimmed before the check, so a name made only of spaces counts as empty.
            // The dialog closes only on success and otherwise stays open for correction.
            if (Reservar(mesa, txt_nome.getText().trim())) {
                dispose();
            }
        });
        // Pressing Enter in the name field runs the same path as the Reservar button.
        txt_nome.addActionListener(e -> salvar.doClick());
        JButton cancelar = new JButton("Cancelar");
        cancelar.addActionListener(e -> dispose());
        JPanel sul = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        sul.add(salvar);
        sul.add(cancelar);
        getContentPane().add(centro, BorderLayout.CENTER);
        getContentPane().add(sul, BorderLayout.SOUTH);
        pack();
        setLocationRelativeTo(null);
    }

    /** Reserves a free table for nome. */
    public static boolean Reservar(String mesa, String nome) {
        // An empty name is refused before any database access.
        if (nome.isEmpty()) {
            JOptionPane.showMessageDialog(null, "Informe o nome da reserva!");
            return false;
        }
        try (Connection conn = Class_Conexao.GetConnection()) {
            // Only status 1 blocks the reservation. Any other status lets the update run, so a
            // table that is already reserved gets the new name written over the old one.
            if (Class_Exibe_Mesas.Status(conn, mesa) == 1) {
                JOptionPane.showMessageDialog(null, "A mesa " + mesa + " está ocupada!");
                return false;
            }
            // The status check and the update share one connection.
            try (PreparedStatement Pstmt = conn.prepareStatement("update PEDIDOS_BISTRO_MESAS set PED_BIST_MESA_RESERVADA=?, PED_BIST_MESA_NAME_RESERVA=? where PED_BIST_MESA_DESCR=?")) {
                Pstmt.setString(1, "S");
                Pstmt.setString(2, nome);
                Pstmt.setString(3, mesa);
                Pstmt.executeUpdate();
            }
        } catch (SQLException e) {
            // Errors are recorded through Class_Save_Erros under the module and class names, then
            // shown.
            Class_Save_Erros.Save_Erros("COMANDAS", "INTERFACE_RESERVA", e.toString());
            JOptionPane.showMessageDialog(null, e.toString());
            return false;
        }
        // The board is refreshed only on success, and only when its labels exist.
        if (Class_Exibe_Mesas.labels != null) {
            Class_Exibe_Mesas.RepaintLabels();
        }
        return true;
    }
}
