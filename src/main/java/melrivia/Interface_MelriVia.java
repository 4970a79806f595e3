/*
 * Manages the bank accounts used for issuing slips: it lists the BOLETOS_CONTAS rows joined to
 * their bank in a read-only table that sits inside this frame's own desktop pane. Abrir shows the
 * new-account and edit forms as internal frames inside that pane. Nova_Conta builds a fresh form
 * that loads the slip-issuing banks as "id. nome" text and parses the id back out before calling
 * Class_MelriVia.Save_Conta_Bancaria. Editar hands the chosen id to the edit form through a static
 * field, and Remover deletes the row. Saving and deleting both end with Get_Contas_Bancarias,
 * which refills the static table.
 */
package melrivia;

// Screen "Contas Bancárias para emissão de Boletos": lists BOLETOS_CONTAS with their bank; "Nova"
// saves a new account through Class_MelriVia.Save_Conta_Bancaria, "Editar" opens
// Interface_Editar_Conta_Boletos for the chosen account and "Remover" deletes it.

import analise_dados.Class_Save_Erros;

import banco_de_dados.Class_Conexao;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.beans.PropertyVetoException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;

import personalizados.IbrOptionpane;

public class Interface_MelriVia extends JInternalFrame {

    /**
     * This field is static because Get_Contas_Bancarias and the save handler inside the static
     * Nova_Conta reach the table without an instance. It holds the table of the frame constructed
     * last.
     */
    static JTable Table;
    /**
     * This frame has its own desktop pane, so the forms opened by Abrir appear inside this window
     * and not on the application desktop.
     */
    private static JDesktopPane desktop;

    public Interface_MelriVia() {
        setClosable(true);
        setIconifiable(true);
        setResizable(true);
        // The table starts with no rows. Its six columns match the six select columns of
        // Get_Contas_Bancarias.
        Table = new JTable(new DefaultTableModel(new Object[][]{}, new String[]{"ID", "Banco", "Agência", "Conta", "Cedente", "Titular"}) {
            @Override
            public boolean isCellEditable(int row, int column) {
                return false;
            }
        });
        Table.setRowHeight(22);
        // Column 5 (Titular) is widened because it holds the longest text.
        Table.getColumnModel().getColumn(5).setPreferredWidth(280);
        JButton btn_novo = new JButton("Nova Conta");
        JButton btn_editar = new JButton("Editar");
        JButton btn_remover = new JButton("Remover");
        JPanel botoes = new JPanel(new FlowLayout(FlowLayout.LEFT));
        botoes.add(btn_novo);
        botoes.add(btn_editar);
        botoes.add(btn_remover);
        JPanel conteudo = new JPanel(new BorderLayout());
        conteudo.add(new JScrollPane(Table), BorderLayout.CENTER);
        conteudo.add(botoes, BorderLayout.SOUTH);
        desktop = new JDesktopPane();
        desktop.add(conteudo);
        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(desktop);
        desktop.setLayout(layout);
        // A single parallel group on each axis makes the content panel fill the whole desktop
        // pane.
        layout.setHorizontalGroup(layout.createParallelGroup().addComponent(conteudo));
        layout.setVerticalGroup(layout.createParallelGroup().addComponent(conteudo));
        getContentPane().add(desktop);
        setSize(860, 450);

        // A new form is built on every click, so the bank list is read again each time.
        btn_novo.addActionListener(e -> Abrir(Nova_Conta(), "Nova Conta Bancária"));
        btn_editar.addActionListener(e -> Editar());
        btn_remover.addActionListener(e -> Remover());
        Get_Contas_Bancarias();
    }

    /** Reloads the list of accounts. */
    static void Get_Contas_Bancarias() {
        DefaultTableModel model = (DefaultTableModel) Table.getModel();
        // Clearing first keeps a reload from appending duplicate rows.
        model.setNumRows(0);
        // The inner join lists only accounts whose BOLETO_C_BANCO_ID matches a row in BANCOS.
        try (Connection conn = Class_Conexao.GetConnection();
                PreparedStatement Pstmt = conn.prepareStatement("select BOLETO_C_ID, BANCOS_NOME, BOLETO_C_AGENCIA, BOLETO_C_CONTA, BOLETO_C_CEDENTE, BOLETO_C_TITULAR from BOLETOS_CONTAS"
                        + " inner join BANCOS on BOLETOS_CONTAS.BOLETO_C_BANCO_ID = BANCOS.BANCOS_ID order by BOLETO_C_ID");
                ResultSet rs = Pstmt.executeQuery()) {
            while (rs.next()) {
                // The id is stored as an Integer, and this is what lets Remover cast column 0 to
                // Integer.
                model.addRow(new Object[]{rs.getInt(1), rs.getString(2), rs.getString(3), rs.getString(4), rs.getString(5), rs.getString(6)});
            }
        } catch (SQLException e) {
            Class_Save_Erros.Save_Erros("BOLETOS", "INTERFACE_MELRIVIA", e.toString());
            IbrOptionpane.Show(null, e.toString());
        }
    }

    private void Editar() {
        if (Table.getSelectedRow() < 0) {
            IbrOptionpane.Show(null, "Selecione uma conta!");
            return;
        }
        // The id travels as text through a static field of the edit form, so it has to be set
        // before that form is constructed on the next line.
        Interface_Editar_Conta_Boletos.CONTA_BOLETO_ID = String.valueOf(Table.getValueAt(Table.getSelectedRow(), 0));
        Abrir(new Interface_Editar_Conta_Boletos(), "Editar Conta Bancária");
    }

    private void Remover() {
        if (Table.getSelectedRow() < 0) {
            IbrOptionpane.Show(null, "Selecione uma conta!");
            return;
        }
        // Only a "yes" answer goes on to the delete.
        if (IbrOptionpane.YES_NO_OP(null, "Deseja remover a conta selecionada?")) {
            try (Connection conn = Class_Conexao.GetConnection();
                    PreparedStatement Pstmt = conn.prepareStatement("delete from BOLETOS_CONTAS where BOLETO_C_ID=?")) {
                // The selection is read again here. It is the same row unless it changed while the
                // question was open.
                Pstmt.setInt(1, (Integer) Table.getValueAt(Table.getSelectedRow(), 0));
                Pstmt.executeUpdate();
                // The list is reloaded only after the delete succeeds.
                Get_Contas_Bancarias();
            } catch (SQLException e) {
                // Every SQLException raised by the connection, the prepare or the delete ends up
                // here and shows this same message.
                IbrOptionpane.Show(null, "Não é possível remover esta conta, pois existem boletos vinculados a ela.");
            }
        }
    }

    private void Abrir(JInternalFrame view, String titulo) {
        try {
            desktop.add(view);
            // PALETTE_LAYER is above the default layer that holds the list panel, so the form
            // stays on top of the list.
            desktop.setLayer(view, javax.swing.JLayeredPane.PALETTE_LAYER);
            view.setTitle(titulo);
            // pack must come before setLocation, so that getWidth and getHeight return the form's
            // real size for centring.
            view.pack();
            // The form is centred inside the pane. With an 840-wide pane and a 400-wide form, x =
            // (840 - 400) / 2 = 220. Math.max clamps the result to 0 when the form is larger than
            // the pane, which keeps its top-left corner visible.
            view.setLocation(Math.max(0, (desktop.getWidth() - view.getWidth()) / 2), Math.max(0, (desktop.getHeight() - view.getHeight()) / 2));
            view.setVisible(true);
            // setSelected can be vetoed, which is the source of the PropertyVetoException caught
            // below.
            view.setSelected(true);
        } catch (PropertyVetoException e) {
            IbrOptionpane.Show(null, e.toString());
        }
    }

    /** Form of a new account: bank ("id. nome" of the banks that issue slips) and account data. */
    private static JInternalFrame Nova_Conta() {
        // The frame is closable but not resizable, and its empty title is replaced later by Abrir.
        JInternalFrame frame = new JInternalFrame("", false, true);
        JComboBox<String> txt_banco = new JComboBox<>();
        // Only banks with BANCOS_BOLETO='S' are offered. If this query fails, the combo stays
        // empty, its selected index is -1, and Salvar refuses to save.
        try (Connection conn = Class_Conexao.GetConnection();
                PreparedStatement Pstmt = conn.prepareStatement("select BANCOS_ID, BANCOS_NOME from BANCOS where BANCOS_BOLETO='S' order by BANCOS_NOME");
                ResultSet rs = Pstmt.executeQuery()) {
            while (rs.next()) {
                // Each item has the form "id. name", for example "12. NAME". The save handler
                // depends on this prefix.
                txt_banco.addItem(rs.getInt(1) + ". " + rs.getString(2).trim());
            }
        } catch (SQLException e) {
            IbrOptionpane.Show(null, e.toString());
        }
        // The order of this array sets the indices of campos used below: 0 is Titular, 5 is Dígito
        // and 10 is Variação.
        String[] nomes = {"Titular", "CNPJ", "Agência", "Conta", "Código Cedente", "Dígito", "Range", "Posto da Agência", "Número do Convênio", "Código da Empresa", "Variação"};
        JTextField[] campos = new JTextField[nomes.length];
        // Two columns, so each label sits to the left of its field.
        JPanel painel = new JPanel(new GridLayout(0, 2, 4, 4));
        painel.add(new JLabel("Banco:"));
        painel.add(txt_banco);
        for (int i = 0; i < nomes.length; i++) {
            campos[i] = new JTextField(20);
            painel.add(new JLabel(nomes[i] + ":"));
            painel.add(campos[i]);
        }
        JButton btn_salvar = new JButton("Salvar");
        btn_salvar.addActionListener(e -> {
            // A bank and the first six fields (Titular through Dígito) are required. Range and the
            // fields after it may stay empty and are passed on as empty strings.
            if (txt_banco.getSelectedIndex() < 0 || campos[0].getText().trim().isEmpty() || campos[1].getText().trim().isEmpty() || campos[2].getText().trim().isEmpty()
                    || campos[3].getText().trim().isEmpty() || campos[4].getText().trim().isEmpty() || campos[5].getText().trim().isEmpty()) {
                IbrOptionpane.Show(null, "Preencha os campos obrigatórios!");
                return;
            }
            String item = String.valueOf(txt_banco.getSelectedItem());
            // The bank id is the text before the first '.', so "12. NAME" gives 12. A dot inside
            // the bank name does no harm, because indexOf stops at the first one, which comes
            // right after the numeric id.
            Integer banco = Integer.parseInt(item.substring(0, item.indexOf(".")));
            // The bank id is passed third, after titular and CNPJ, even though it is the first
            // input on the form. The remaining fields follow in the order of the nomes array.
            if (new Class_MelriVia().Save_Conta_Bancaria(campos[0].getText().trim(), campos[1].getText().trim(), banco, campos[2].getText().trim(),
                    campos[3].getText().trim(), campos[4].getText().trim(), campos[5].getText().trim(), campos[6].getText().trim(), campos[7].getText().trim(),
                    campos[8].getText().trim(), campos[9].getText().trim(), campos[10].getText().trim())) {
                // The list is reloaded and the form closed only on a true result. On false, the
                // form stays open with the values the user typed.
                Get_Contas_Bancarias();
                frame.dispose();
            }
        });
        JPanel botoes = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        botoes.add(btn_salvar);
        frame.getContentPane().setLayout(new BorderLayout());
        frame.getContentPane().add(painel, BorderLayout.CENTER);
        frame.getContentPane().add(botoes, BorderLayout.SOUTH);
        return frame;
    }
}
