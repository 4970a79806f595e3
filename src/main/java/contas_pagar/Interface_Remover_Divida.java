/*
 * A frame collects a removal reason and, when its button is pressed, checks that the payable named
 * by the static DIVIDA_ID has no payment rows before archiving and deleting it in one transaction.
 * Both database methods read only that shared static, so it must hold the right id before the
 * button is pressed. On success the owning screen's payables list and creditor history are
 * reloaded before the frame closes. Success, refusal and closing the window all apply the same
 * Class_Enable_Button state, so the caller's buttons end up the same whichever way the frame goes
 * away.
 */
package contas_pagar;

// Removes (archives) one payable: copies the CONTAS_PAGAR row into CONTAS_PAGAR_REMOV with the
// reason typed here, then deletes it. Refused when the payable already has payments.

import banco_de_dados.Class_Conexao;

import java.awt.BorderLayout;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

import variaveis.Class_Variaveis_Contas_Pagar;

public class Interface_Remover_Divida extends JInternalFrame {

    /** CONTA_PAG_ID of the payable to remove; set before the frame is built. */
    protected static String DIVIDA_ID;

    /**
     * Static, so each new frame replaces it and the field always refers to the button of the most
     * recently built frame.
     */
    protected static JButton btn_save_dividas;
    protected JTextArea txt_motivo;

    public Interface_Remover_Divida() {
        setClosable(true);
        txt_motivo = new JTextArea(5, 40);
        txt_motivo.setLineWrap(true);
        btn_save_dividas = new JButton("Remover");
        JPanel painel = new JPanel(new BorderLayout(5, 5));
        painel.setBorder(BorderFactory.createTitledBorder("Remoção de Dívida"));
        painel.add(new JLabel("Motivo / Descrição:"), BorderLayout.NORTH);
        painel.add(new JScrollPane(txt_motivo), BorderLayout.CENTER);
        painel.add(btn_save_dividas, BorderLayout.SOUTH);
        getContentPane().add(painel);
        pack();
        // The listener runs on the Swing event thread, so both database round trips block the
        // interface until they finish.
        btn_save_dividas.addActionListener(e -> Remover());
        addInternalFrameListener(new InternalFrameAdapter() {
            @Override
            public void internalFrameClosing(InternalFrameEvent e) {
                // Closing without removing applies the same button state as the removal paths, so
                // cancelling leaves the caller as a finished removal would.
                Class_Enable_Button.Enable_Button(true, false);
            }
        });
    }

    private void Remover() {
        // Verifica_Divida also returns false when its query fails, so a database error (after its
        // own dialog) ends in the payments-already-made branch too.
        if (Verifica_Divida(DIVIDA_ID)) {
            // A false result (payable not found, no archive id returned, or an SQL error) keeps
            // the frame open and shows no success message, so the user can try again.
            if (Remove_Divida(DIVIDA_ID, txt_motivo.getText())) {
                JOptionPane.showMessageDialog(null, "Dívida removida com sucesso!");
                // Reloads the list and history for the creditor type and id currently shown in
                // Interface_Contas_Pagar, so the removed row disappears from that screen.
                Class_Lista_Contas_Pagar.Lista_Contas_Pagar(Interface_Contas_Pagar.txt_devedor_tipo.getText(), Interface_Contas_Pagar.txt_devedor_id.getText(), null, null);
                Class_Historico_Credor.Historicos(Interface_Contas_Pagar.txt_devedor_tipo.getText(), Interface_Contas_Pagar.txt_devedor_id.getText());
                Class_Enable_Button.Enable_Button(true, false);
                dispose();
            }
        } else {
            Class_Enable_Button.Enable_Button(true, false);
            // The frame is disposed before the refusal dialog appears, so the message is shown
            // with the frame already gone.
            dispose();
            JOptionPane.showMessageDialog(null, "Não será possível remover esta dívida pois já foram realizados pagamentos!");
        }
    }

    /** True when no CONTAS_PAGAS row exists for the payable. */
    protected static boolean Verifica_Divida(String id) {
        try (Connection conn = Class_Conexao.GetConnection();
                PreparedStatement Pstmt = conn.prepareStatement("select first 1 CONTA_PAG_ID from CONTAS_PAGAS where CONTA_PAG_ID=?")) {
            Pstmt.setString(1, id);
            try (ResultSet rs = Pstmt.executeQuery()) {
                // No row means no payment has been recorded, which is the only case that allows
                // removal.
                return !rs.next();
            }
        } catch (SQLException ex) {
            JOptionPane.showMessageDialog(null, ex.toString());
            return false;
        }
    }

    /** Archives the payable in CONTAS_PAGAR_REMOV and deletes it; true when deleted. */
    protected static boolean Remove_Divida(String id, String descricao) {
        boolean removed = false;
        try (Connection conn = Class_Conexao.GetConnection()) {
            // With auto-commit off, the archive insert and the delete become visible together on
            // commit or are undone together on rollback.
            conn.setAutoCommit(false);
            // Stays 0 unless the insert returns a generated key, and 0 leads to the rollback
            // branch below.
            Integer remov_id = 0;
            try (PreparedStatement sel = conn.prepareStatement("select * from CONTAS_PAGAR where CONTA_PAG_ID=?")) {
                sel.setString(1, id);
                try (ResultSet rs = sel.executeQuery()) {
                    // No payable with this id: nothing is inserted and the method reports failure.
                    if (!rs.next()) {
                        return false;
                    }
                    // Sixteen columns match sixteen placeholders, and the returning clause makes
                    // the insert produce a result set holding the new archive id, which is why it
                    // is run with executeQuery.
                    try (PreparedStatement ins = conn.prepareStatement("insert into CONTAS_PAGAR_REMOV (CONTA_PAG_REMOV_USER,"
                            + "CONTA_PAG_REMOV_DATA,CONTA_PAG_REMOV_PARCELA,CONTA_PAG_REMOV_MOTIVO,CONTA_PAG_REMOV_DOC,"
                            + "CONTA_PAG_REMOV_VAL_INI,CONTA_PAG_REMOV_VENC,CONTA_PAG_REMOV_PERC_JURO,CONTA_PAG_REMOV_DATA_JURO,"
                            + "CONTA_PAG_REMOV_DIA_JURO,CONTA_PAG_REMOV_VAL_JURO,CONTA_PAG_REMOV_VAL,CONTA_PAG_REMOV_DESC,"
                            + "CONTA_PAG_REMOV_LOCAL,CONTA_PAG_REMOV_CLI_ID,CONTA_PAG_REMOV_FOR_ID) "
                            + "values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?) returning CONTA_PAG_REMOV_ID")) {
                        // The archive records the user taken from Class_Variaveis_Contas_Pagar,
                        // not anything stored on the payable row.
                        ins.setInt(1, Class_Variaveis_Contas_Pagar.USER_ID);
                        ins.setDate(2, rs.getDate("CONTA_PAG_DATA"));
                        ins.setString(3, rs.getString("CONTA_PAG_PARCELA"));
                        ins.setString(4, rs.getString("CONTA_PAG_MOTIVO"));
                        ins.setString(5, rs.getString("CONTA_PAG_DOC"));
                        // For SQL NULL, getDouble and getInt return 0 and getDate returns null, so
                        // missing amounts and counts are archived as 0 while missing dates stay
                        // null.
                        ins.setDouble(6, rs.getDouble("CONTA_PAG_VALOR_INI"));
                        ins.setDate(7, rs.getDate("CONTA_PAG_VENC"));
                        ins.setDouble(8, rs.getDouble("CONTA_PAG_PERC_JURO"));
                        ins.setDate(9, rs.getDate("CONTA_PAG_DATA_JURO"));
                        ins.setInt(10, rs.getInt("CONTA_PAG_DIAS_JURO"));
                        ins.setDouble(11, rs.getDouble("CONTA_PAG_VALOR_JURO"));
                        ins.setDouble(12, rs.getDouble("CONTA_PAG_VALOR"));
                        // A null reason is stored as an empty string.
                        ins.setString(13, descricao == null ? "" : descricao);
                        ins.setInt(14, rs.getInt("CONTA_PAG_LOC_EST"));
                        // Checked with getObject so that a NULL client id stays NULL in the
                        // archive instead of becoming 0 through getInt.
                        if (rs.getObject("CONTA_PAG_CLIENTE_ID") != null) {
                            ins.setInt(15, rs.getInt("CONTA_PAG_CLIENTE_ID"));
                        } else {
                            ins.setNull(15, Types.INTEGER);
                        }
                        if (rs.getObject("CONTA_PAG_FORNEC_ID") != null) {
                            ins.setInt(16, rs.getInt("CONTA_PAG_FORNEC_ID"));
                        } else {
                            ins.setNull(16, Types.INTEGER);
                        }
                        try (ResultSet res = ins.executeQuery()) {
                            if (res.next()) {
                                remov_id = res.getInt(1);
                            }
                        }
                    }
                }
            }
            // The delete runs only after the archive row is confirmed by its returned id, so a
            // payable is never deleted without its copy.
            if (remov_id > 0) {
                try (PreparedStatement del = conn.prepareStatement("delete from CONTAS_PAGAR where CONTA_PAG_ID=?")) {
                    del.setString(1, id);
                    del.executeUpdate();
                }
                conn.commit();
                removed = true;
            } else {
                // No id came back, so the pending insert is discarded and nothing is deleted.
                conn.rollback();
            }
        } catch (SQLException ex) {
            ex.printStackTrace();
            // On any SQL error removed stays false, so the caller keeps the frame open.
            JOptionPane.showMessageDialog(null, ex.toString());
        }
        return removed;
    }
}
