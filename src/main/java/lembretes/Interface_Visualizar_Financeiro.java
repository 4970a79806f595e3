/*
 * Builds its whole content once, in the constructor. The static PAGAR_ID and RECEBER_ID choose the
 * CONTA_PAG_ or CONTA_REC_ column prefix and table, and one joined query fetches the row. Its
 * values become nine display strings, each shown as a read-only text field beside its label in a
 * two-column grid. The static ids are read only at construction, so changing them later does not
 * affect a frame already built.
 */
package lembretes;

// Read-only details of one due payable (PAGAR_ID) or receivable (RECEBER_ID) of the reminders
// window: creditor/debtor, due date, balance, interest, document and notes.

import banco_de_dados.Class_Conexao;

import java.awt.GridLayout;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;

import javax.swing.BorderFactory;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class Interface_Visualizar_Financeiro extends JInternalFrame {

    /** Exactly one of the two is set before the frame is built. */
    protected static String PAGAR_ID = null;
    protected static String RECEBER_ID = null;

    public Interface_Visualizar_Financeiro() {
        setClosable(true);
        // A non-null PAGAR_ID wins even if RECEBER_ID is also set; with both null the receivable
        // query runs with a null id.
        boolean pagar = PAGAR_ID != null;
        String p = pagar ? "CONTA_PAG_" : "CONTA_REC_";
        String sql = "select CLIENTE_NOME, FORNECEDOR_NOME, " + p + "VENC, " + p + "VALOR_INI, " + p + "VALOR, " + p + "PERC_JURO, "
                + p + "VALOR_JURO, " + p + "DOC, " + p + "PARCELA, " + p + "MOTIVO from " + (pagar ? "CONTAS_PAGAR" : "CONTAS_RECEBER")
                + " left join CLIENTES on " + p + "CLIENTE_ID = CLIENTES.CLIENTE_ID left join FORNECEDORES on " + p + "FORNEC_ID = FORNECEDORES.FORNECEDOR_ID"
                + " where " + p + "ID=?";
        String[] rotulos = {pagar ? "Credor:" : "Devedor:", "Vencimento:", "Valor Inicial:", "Saldo:", "% Juro:", "Valor do Juro:", "Documento:", "Parcela:", "Observações:"};
        String[] valores = new String[rotulos.length];
        try (Connection conn = Class_Conexao.GetConnection(); PreparedStatement Pstmt = conn.prepareStatement(sql)) {
            Pstmt.setString(1, pagar ? PAGAR_ID : RECEBER_ID);
            try (ResultSet rs = Pstmt.executeQuery()) {
                if (rs.next()) {
                    // Both joins are left joins, so the client name is used when present and the
                    // supplier name otherwise.
                    valores[0] = rs.getString(1) != null ? rs.getString(1) : rs.getString(2);
                    valores[1] = new SimpleDateFormat("dd/MM/yyyy").format(rs.getDate(3));
                    // Grouped with two decimals in the default locale: 1234.5 shows as 1,234.50 in
                    // an English locale or 1.234,50 in a Brazilian one; the percentage below has
                    // no grouping.
                    valores[2] = String.format("%,.2f", rs.getDouble(4));
                    valores[3] = String.format("%,.2f", rs.getDouble(5));
                    valores[4] = String.format("%.2f", rs.getDouble(6));
                    valores[5] = String.format("%,.2f", rs.getDouble(7));
                    valores[6] = rs.getString(8);
                    valores[7] = rs.getString(9);
                    valores[8] = rs.getString(10);
                }
            }
        } catch (SQLException e) {
            // After a database error the frame is still built, with every field empty because
            // valores stays all null.
            JOptionPane.showMessageDialog(null, e.toString());
        }
        JPanel painel = new JPanel(new GridLayout(0, 2, 5, 5));
        painel.setBorder(BorderFactory.createTitledBorder("Informações da Dívida"));
        for (int i = 0; i < rotulos.length; i++) {
            JTextField campo = new JTextField(valores[i] == null ? "" : valores[i], 30);
            campo.setEditable(false);
            painel.add(new JLabel(rotulos[i]));
            painel.add(campo);
        }
        getContentPane().add(painel);
        pack();
    }
}
