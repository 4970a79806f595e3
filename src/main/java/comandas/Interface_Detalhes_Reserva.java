// Reservation of a table: shows the name; cancels it or starts consumption (which ends it).
package comandas;

import banco_de_dados.Class_Conexao;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Font;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * Dialog opened for a reserved table. It shows whose reservation it is and offers cancelling it,
 * turning it into a consumption, or leaving it unchanged.
 */
public class Interface_Detalhes_Reserva extends JDialog {

    /** Table description, set by the caller before construction. */
    public static String VOUCHER = null;

    public Interface_Detalhes_Reserva(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        // VOUCHER is read once into mesa and the handlers below use this copy, so later changes to
        // the static field do not redirect an open dialog.
        String mesa = VOUCHER;
        setTitle("Reserva - Mesa " + mesa);
        // The name is looked up once, when the dialog is built; with no matching row or a database
        // error it shows as empty.
        JLabel nome = new JLabel("Reservada para: " + Nome_Reserva(mesa));
        nome.setFont(new Font("Verdana", Font.PLAIN, 16));
        JPanel centro = new JPanel(new FlowLayout(FlowLayout.LEFT));
        centro.add(nome);
        JButton cancelar = new JButton("Cancelar Reserva");
        cancelar.addActionListener(e -> {
            // The dialog closes only when the update succeeded; after a database error it stays
            // open behind the message.
            if (Cancelar_Reserva(mesa)) {
                dispose();
            }
        });
        JButton iniciar = new JButton("Iniciar Consumo");
        iniciar.addActionListener(e -> {
            // Starting consumption closes this dialog, clears the reservation and then opens the
            // consumption dialog for the same table. The result of Cancelar_Reserva is not checked
            // here, so consumption opens whether or not the update succeeded.
            dispose();
            Cancelar_Reserva(mesa);
            // Interface_Consumo takes its table the same way as this class, through a static field
            // set before construction.
            Interface_Consumo.VOUCHER = mesa;
            Interface_Consumo view = new Interface_Consumo(null, true);
            view.setVisible(true);
        });
        JButton sair = new JButton("Sair");
        sair.addActionListener(e -> dispose());
        JPanel sul = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        sul.add(iniciar);
        sul.add(cancelar);
        sul.add(sair);
        getContentPane().add(centro, BorderLayout.CENTER);
        getContentPane().add(sul, BorderLayout.SOUTH);
        pack();
        setLocationRelativeTo(null);
    }

    /**
     * Reads the guest name for the table whose description equals mesa, trimmed. If several rows
     * match, only the first returned is used; an empty string comes back when none match or after
     * a SQL error was shown.
     */
    public static String Nome_Reserva(String mesa) {
        try (Connection conn = Class_Conexao.GetConnection();
                PreparedStatement Pstmt = conn.prepareStatement("select PED_BIST_MESA_NAME_RESERVA from PEDIDOS_BISTRO_MESAS where PED_BIST_MESA_DESCR=?")) {
            Pstmt.setString(1, mesa);
            try (ResultSet rs = Pstmt.executeQuery()) {
                if (rs.next()) {
                    return rs.getString(1).trim();
                }
            }
        } catch (SQLException e) {
            JOptionPane.showMessageDialog(null, e.toString());
        }
        return "";
    }

    /**
     * Frees the table by writing 'N' to the reserved flag and a blank name. It returns false only
     * after a SQL error; an update that matched no row still returns true.
     */
    public static boolean Cancelar_Reserva(String mesa) {
        try (Connection conn = Class_Conexao.GetConnection();
                PreparedStatement Pstmt = conn.prepareStatement("update PEDIDOS_BISTRO_MESAS set PED_BIST_MESA_RESERVADA=?, PED_BIST_MESA_NAME_RESERVA=? where PED_BIST_MESA_DESCR=?")) {
            Pstmt.setString(1, "N");
            Pstmt.setString(2, "");
            Pstmt.setString(3, mesa);
            Pstmt.executeUpdate();
        } catch (SQLException e) {
            JOptionPane.showMessageDialog(null, e.toString());
            return false;
        }
        // The table board is refreshed only when its labels exist, so this also works when no
        // board has been built.
        if (Class_Exibe_Mesas.labels != null) {
            Class_Exibe_Mesas.RepaintLabels();
        }
        return true;
    }
}
