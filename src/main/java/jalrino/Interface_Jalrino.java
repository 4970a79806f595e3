/*
 * Shows, in a dialog, the clients born on today's day and month, and offers a printout of them.
 * The constructor formats today as "dd.MM" and uses that one string for the header label (with '/'
 * for '.'), for the query and for the print button's report call, so all three refer to the same
 * day. The list is filled once while the dialog is built and is not refreshed while it stays open.
 */
package jalrino;

import banco_de_dados.Class_Conexao;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import clientes.Class_Relatorio_Clientes_Jalrino;

/**
 * Birthday reminder shown at the start (CONFIG_EXIBE_JALRINO): the clients whose
 * CLIENTE_NASCIMENTO falls on today's day and month, with a button for the report
 * Jasper_Clientes_Jalrino.
 */
public class Interface_Jalrino extends JDialog {

    /**
     * The rows are read-only; the table only displays them.
     */
    final DefaultTableModel modelo = new DefaultTableModel(new Object[]{"Código", "Nome", "Telefone", "Celular", "E-mail", "Nascimento"}, 0) {
        @Override
        public boolean isCellEditable(int row, int column) {
            return false;
        }
    };

    public Interface_Jalrino(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        setTitle("Aniversariantes do Dia");
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        // For 5 March this gives "05.03". The query builds the same shape from CLIENTE_NASCIMENTO
        // with lpad, so the text comparison matches day and month whatever the birth year.
        String data = new SimpleDateFormat("dd.MM").format(new Date());
        JButton btn_imprimir = new JButton("Imprimir");
        JButton btn_fechar = new JButton("Fechar");
        JPanel botoes = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        botoes.add(btn_imprimir);
        botoes.add(btn_fechar);
        getContentPane().add(new JLabel(" Clientes que fazem aniversário hoje (" + data.replace('.', '/') + "):"), BorderLayout.NORTH);
        getContentPane().add(new JScrollPane(new JTable(modelo)), BorderLayout.CENTER);
        getContentPane().add(botoes, BorderLayout.SOUTH);
        btn_imprimir.addActionListener(e -> Class_Relatorio_Clientes_Jalrino.Jasper(data));
        btn_fechar.addActionListener(e -> dispose());
        // Rows are loaded before the caller shows the dialog, so it opens already filled.
        Buscar_Aniversariantes(data);
        setSize(800, 400);
        setLocationRelativeTo(null);
    }

    private void Buscar_Aniversariantes(String data) {
        SimpleDateFormat formato = new SimpleDateFormat("dd/MM/yyyy");
        try (Connection conn = Class_Conexao.GetConnection();
             PreparedStatement Pstmt = conn.prepareStatement("select CLIENTE_ID, CLIENTE_NOME, CLIENTE_TELEFONE, CLIENTE_CELULAR, CLIENTE_EMAIL, CLIENTE_NASCIMENTO from CLIENTES"
                     + " where lpad(extract(day from CLIENTE_NASCIMENTO), 2, '0') ||'.'|| lpad(extract(month from CLIENTE_NASCIMENTO), 2, '0') = ? order by CLIENTE_NOME")) {
            Pstmt.setString(1, data);
            try (ResultSet rs = Pstmt.executeQuery()) {
                while (rs.next()) {
                    // Clients without a birth date turn the where expression into null and are
                    // filtered out, so getDate(6) has a value for every row here.
                    modelo.addRow(new Object[]{rs.getInt(1), rs.getString(2), rs.getString(3), rs.getString(4), rs.getString(5), formato.format(rs.getDate(6))});
                }
            }
        } catch (Exception e) {
            // On failure the message is shown, and the dialog still opens with whatever rows were
            // added before the error.
            JOptionPane.showMessageDialog(null, "Falha ao buscar os aniversariantes -> " + e.toString());
        }
    }
}
