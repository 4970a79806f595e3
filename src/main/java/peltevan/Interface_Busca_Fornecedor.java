/*
 * Opens as a search window whose target form is fixed at construction: the static EDITAR flag is
 * copied into the editar field and then cleared. Filtrar rebuilds the result table from the SQL
 * text that Class_Filtro_Fornecedores returns for the typed filter. The Selecionar button or a
 * double click passes the chosen id and the mode to Preencher, which reads the supplier with its
 * city and copies twelve columns by position into the target form's text fields; the window then
 * closes. The filter field and table are static, so the static methods reach them without an
 * instance.
 */
package peltevan;

// Supplier search of the purchase-order forms: filter (id, name or phone) through
// Class_Filtro_Fornecedores, then the chosen supplier's data go to the new-order form, or to the edit
// form when it opened the search (EDITAR).

import banco_de_dados.Class_Conexao;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;

public class Interface_Busca_Fornecedor extends JInternalFrame {

    /** Set by the edit form right before it opens the search; read and cleared by the constructor. */
    static boolean EDITAR = false;
    /**
     * Holds the mode for this window's lifetime, so a search opened later in the other mode cannot
     * redirect where this one writes.
     */
    private final boolean editar;
    /**
     * Replaced by every construction, so with two search windows open, Filtrar works on the fields
     * of the one built last.
     */
    protected static JTextField txt_filtro;
    protected static JTable tabela_info;

    public Interface_Busca_Fornecedor() {
        editar = EDITAR;
        // Clearing the flag right after reading it makes it apply to one construction only; a form
        // that does not set it gets new-order mode.
        EDITAR = false;
        setClosable(true);
        setResizable(true);
        txt_filtro = new JTextField(30);
        tabela_info = new JTable(new DefaultTableModel(new Object[]{"ID", "Nome", "Documento", "Tipo"}, 0) {
            @Override
            public boolean isCellEditable(int row, int column) {
                return false;
            }
        });
        JButton btn_filtro = new JButton("Filtrar");
        JButton btn_ok = new JButton("Selecionar");
        JPanel topo = new JPanel(new FlowLayout(FlowLayout.LEFT));
        topo.add(new JLabel("Fornecedor"));
        topo.add(txt_filtro);
        topo.add(btn_filtro);
        JPanel botoes = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        botoes.add(btn_ok);
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(topo, BorderLayout.NORTH);
        getContentPane().add(new JScrollPane(tabela_info), BorderLayout.CENTER);
        getContentPane().add(botoes, BorderLayout.SOUTH);
        txt_filtro.addActionListener(e -> Filtrar());
        btn_filtro.addActionListener(e -> Filtrar());
        btn_ok.addActionListener(e -> Selecionar());
        tabela_info.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                // The first click of a double click selects the row, so the second click reaches
                // Selecionar with a selection.
                if (e.getClickCount() == 2) {
                    Selecionar();
                }
            }
        });
        setSize(620, 380);
    }

    protected static void Filtrar() {
        DefaultTableModel model = (DefaultTableModel) tabela_info.getModel();
        // Old results are removed before the SQL is built, so a null SQL leaves the table empty.
        model.setNumRows(0);
        String sql = Class_Filtro_Fornecedores.Filtro_Fornecedores(txt_filtro.getText().trim());
        if (sql == null) {
            return;
        }
        try (Connection conn = Class_Conexao.GetConnection(); PreparedStatement Pstmt = conn.prepareStatement(sql); ResultSet rs = Pstmt.executeQuery()) {
            while (rs.next()) {
                // Results are read by position as strings, so the SQL must return id, name,
                // document and type in that order.
                model.addRow(new Object[]{rs.getString(1), rs.getString(2), rs.getString(3), rs.getString(4)});
            }
        } catch (Exception e) {
            // Any failure, including a bad SQL text, is only shown in a dialog; the table keeps
            // the rows read before the error.
            JOptionPane.showMessageDialog(null, e.toString());
        }
    }

    private void Selecionar() {
        if (tabela_info.getSelectedRow() < 0) {
            JOptionPane.showMessageDialog(null, "Selecione um fornecedor!");
            return;
        }
        // Column 0 of the selected row holds the id as read in Filtrar. It is passed as text and
        // parsed back to an int by Preencher.
        Preencher(String.valueOf(tabela_info.getValueAt(tabela_info.getSelectedRow(), 0)), editar);
        dispose();
    }

    /** Writes supplier id's data (FORNECEDORES + CIDADES) into the new-order or the edit form. */
    protected static void Preencher(String id, boolean editar) {
        try (Connection conn = Class_Conexao.GetConnection();
             PreparedStatement Pstmt = conn.prepareStatement("select * from FORNECEDORES left join CIDADES on FORNECEDORES.FORNECEDOR_CIDADE = CIDADES.CIDADE_ID where FORNECEDOR_ID=?")) {
            // A non-numeric id throws NumberFormatException here, and the catch below shows it in
            // a dialog.
            Pstmt.setInt(1, Integer.parseInt(id));
            try (ResultSet rs = Pstmt.executeQuery()) {
                // If no supplier has this id, the target fields are left as they were.
                if (!rs.next()) {
                    return;
                }
                // colunas and the campos arrays below are parallel: the i-th column goes into the
                // i-th field, so index 7, CIDADE_NOME, lands in txt_fornecedor_cidade. A new
                // column needs a field at the same index in both branches.
                String[] colunas = {"FORNECEDOR_ID", "FORNECEDOR_NOME", "FORNECEDOR_DOCUMENTO", "FORNECEDOR_LOGRADOURO", "FORNECEDOR_NUMERO",
                    "FORNECEDOR_COMPLEMENTO", "FORNECEDOR_BAIRRO", "CIDADE_NOME", "CIDADE_UF", "FORNECEDOR_CEP", "FORNECEDOR_TELEFONE", "FORNECEDOR_EMAIL"};
                // The target fields are static members of the order forms, so the chosen form must
                // already have been built. A null field ends in the catch below.
                JTextField[] campos = editar
                        ? new JTextField[]{Interface_Edita_Pedido_Compra.txt_fornecedor_id, Interface_Edita_Pedido_Compra.txt_fornecedor_nome,
                            Interface_Edita_Pedido_Compra.txt_fornecedor_cpf, Interface_Edita_Pedido_Compra.txt_fornecedor_logradouro,
                            Interface_Edita_Pedido_Compra.txt_fornecedor_numero, Interface_Edita_Pedido_Compra.txt_fornecedor_complemento,
                            Interface_Edita_Pedido_Compra.txt_fornecedor_bairro, Interface_Edita_Pedido_Compra.txt_fornecedor_cidade,
                            Interface_Edita_Pedido_Compra.txt_fornecedor_uf, Interface_Edita_Pedido_Compra.txt_fornecedor_cep,
                            Interface_Edita_Pedido_Compra.txt_fornecedor_telefone, Interface_Edita_Pedido_Compra.txt_fornecedor_email}
                        : new JTextField[]{Interface_Novo_Pedido_Compra.txt_fornecedor_id, Interface_Novo_Pedido_Compra.txt_fornecedor_nome,
                            Interface_Novo_Pedido_Compra.txt_fornecedor_cpf, Interface_Novo_Pedido_Compra.txt_fornecedor_logradouro,
                            Interface_Novo_Pedido_Compra.txt_fornecedor_numero, Interface_Novo_Pedido_Compra.txt_fornecedor_complemento,
                            Interface_Novo_Pedido_Compra.txt_fornecedor_bairro, Interface_Novo_Pedido_Compra.txt_fornecedor_cidade,
                            Interface_Novo_Pedido_Compra.txt_fornecedor_uf, Interface_Novo_Pedido_Compra.txt_fornecedor_cep,
                            Interface_Novo_Pedido_Compra.txt_fornecedor_telefone, Interface_Novo_Pedido_Compra.txt_fornecedor_email};
                for (int i = 0; i < colunas.length; i++) {
                    String v = rs.getString(colunas[i]);
                    // The left join yields a null city name and state when the supplier has no
                    // matching city. Null becomes empty text, and every other value is trimmed.
                    campos[i].setText(v == null ? "" : v.trim());
                }
            }
        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, e.toString());
        }
    }
}
