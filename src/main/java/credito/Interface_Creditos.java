/*
 * Collects a customer credit in a form and writes it as one header row plus one row per listed
 * product. Busca_Cliente fills the read-only id field and the name field, and Adiciona_Produto
 * adds product lines that can also be removed from the table. Salvar then reads those fields and
 * every table row and inserts them on one connection with auto-commit off, so the header and its
 * product rows are committed together. The Salvar button closes the frame only when Salvar returns
 * a positive id.
 */
package credito;

// Entry of a customer credit: client, value and reason go to CREDITO_INF (status 1, current
// user, now), the products the credit refers to go to CREDITO_PRODUTOS.

import analise_dados.Class_Save_Erros;
import banco_de_dados.Class_Conexao;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableModel;

import personalizados.IbrOptionpane;
import plugins.Class_Dinheiro_Document;
import variaveis.Class_Variaveis;

public class Interface_Creditos extends JInternalFrame {

    /**
     * Read-only; only Busca_Cliente writes it, so Salvar can parse it as an integer client id.
     */
    protected JTextField txt_cliente_id = new JTextField(6);
    protected JTextField txt_cliente_nome = new JTextField(30);
    protected JTextField txt_valor = new JTextField(10);
    protected JTextField txt_motivo = new JTextField(40);
    protected JTable tabela_produtos;

    public Interface_Creditos() {
        setClosable(true);
        setResizable(true);
        txt_cliente_id.setEditable(false);
        // The document set here controls what txt_valor accepts; Salvar later strips dots and
        // turns the comma into a decimal point before parsing.
        txt_valor.setDocument(new Class_Dinheiro_Document());
        // Starts at 0, which Salvar rejects, so a value must be typed before saving.
        txt_valor.setText("0");
        txt_valor.setHorizontalAlignment(SwingConstants.RIGHT);
        tabela_produtos = new JTable(new DefaultTableModel(new Object[][]{}, new String[]{"Produto", "Descrição", "Valor", "Quantidade"}) {
            @Override
            public boolean isCellEditable(int row, int column) {
                // Only Valor and Quantidade (columns 2 and 3) can be edited; product id and
                // description come from the lookup in Adiciona_Produto.
                return column >= 2;
            }
        });
        JPanel dados = new JPanel(new FlowLayout(FlowLayout.LEFT));
        dados.setBorder(BorderFactory.createTitledBorder("Crédito"));
        JButton btn_cliente = new JButton("Buscar Cliente");
        dados.add(new JLabel("Cliente:"));
        dados.add(txt_cliente_id);
        dados.add(txt_cliente_nome);
        dados.add(btn_cliente);
        dados.add(new JLabel("Valor:"));
        dados.add(txt_valor);
        dados.add(new JLabel("Motivo:"));
        dados.add(txt_motivo);
        dados.setPreferredSize(new java.awt.Dimension(760, 100));
        JButton btn_produto = new JButton("Adicionar Produto");
        JButton btn_remover = new JButton("Remover Produto");
        JButton btn_salvar = new JButton("Salvar");
        JPanel botoes = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        botoes.add(btn_produto);
        botoes.add(btn_remover);
        botoes.add(btn_salvar);
        getContentPane().setLayout(new BorderLayout(5, 5));
        getContentPane().add(dados, BorderLayout.NORTH);
        getContentPane().add(new JScrollPane(tabela_produtos), BorderLayout.CENTER);
        getContentPane().add(botoes, BorderLayout.SOUTH);
        setSize(800, 450);
        btn_cliente.addActionListener(e -> Busca_Cliente());
        // Pressing Enter in the name field runs the same search as the button, with the typed name
        // as the filter.
        txt_cliente_nome.addActionListener(e -> Busca_Cliente());
        btn_produto.addActionListener(e -> Adiciona_Produto());
        btn_remover.addActionListener(e -> {
            // Nothing is removed when no row is selected; only the single selected row is dropped.
            if (tabela_produtos.getSelectedRow() > -1) {
                ((DefaultTableModel) tabela_produtos.getModel()).removeRow(tabela_produtos.getSelectedRow());
            }
        });
        btn_salvar.addActionListener(e -> {
            // Salvar returns 0 after any validation or database failure, and it has already shown
            // the message, so the frame stays open for correction.
            if (Salvar() > 0) {
                IbrOptionpane.Show(null, "Crédito lançado com sucesso!");
                dispose();
            }
        });
    }

    /** Picks an active client whose name contains the typed text (or whose id is the number). */
    private void Busca_Cliente() {
        String texto = txt_cliente_nome.getText().trim();
        DefaultTableModel achados = new DefaultTableModel(new Object[][]{}, new String[]{"ID", "Nome"});
        // Up to nine digits always fits in an int (999999999 is below 2147483647), so such text is
        // searched as an id; longer digit strings or any other text search the name.
        boolean numero = texto.matches("[0-9]{1,9}");
        // Empty text adds no condition and lists every active client; otherwise one placeholder is
        // appended and filled below by the matching branch. Example: '42' gives 'and CLIENTE_ID=?'
        // bound to 42, and 'loja' gives a case-insensitive substring match on the name.
        String sql = "select CLIENTE_ID, CLIENTE_NOME from CLIENTES where CLIENTE_ATIVO='S'"
                + (texto.isEmpty() ? "" : numero ? " and CLIENTE_ID=?" : " and upper(CLIENTE_NOME) containing upper(?)") + " order by CLIENTE_NOME";
        try (Connection conn = Class_Conexao.GetConnection(); PreparedStatement Pstmt = conn.prepareStatement(sql)) {
            if (!texto.isEmpty()) {
                if (numero) {
                    Pstmt.setInt(1, Integer.parseInt(texto));
                } else {
                    Pstmt.setString(1, texto);
                }
            }
            try (ResultSet rs = Pstmt.executeQuery()) {
                while (rs.next()) {
                    achados.addRow(new Object[]{rs.getString(1), rs.getString(2)});
                }
            }
        } catch (SQLException e) {
            Class_Save_Erros.Save_Erros("CREDITO", "INTERFACE_CREDITOS", e.toString());
            IbrOptionpane.Show(null, e.toString());
            // Returning here keeps the pick dialog from opening over an error.
            return;
        }
        String[] itens = new String[achados.getRowCount()];
        for (int i = 0; i < itens.length; i++) {
            // Entries read 'id. name', e.g. '42. LOJA CENTRO'; list index i matches row i of
            // achados, and the pick below relies on that.
            itens[i] = achados.getValueAt(i, 0) + ". " + achados.getValueAt(i, 1);
        }
        JList<String> lista = new JList<>(itens);
        // With no match nothing is shown and the fields keep their values; a pick counts only when
        // OK is pressed with a row selected.
        if (itens.length > 0 && JOptionPane.showConfirmDialog(this, new JScrollPane(lista), "Buscar Cliente", JOptionPane.OK_CANCEL_OPTION) == JOptionPane.OK_OPTION
                && lista.getSelectedIndex() > -1) {
            txt_cliente_id.setText(String.valueOf(achados.getValueAt(lista.getSelectedIndex(), 0)));
            txt_cliente_nome.setText(String.valueOf(achados.getValueAt(lista.getSelectedIndex(), 1)));
        }
    }

    /** Adds a product line by PRODUTO_ID or PRODUTO_CODIGO, with quantity 1 and value 0. */
    private void Adiciona_Produto() {
        String codigo = JOptionPane.showInputDialog(this, "Código ou ID do produto:");
        if (codigo == null || codigo.trim().isEmpty()) {
            return;
        }
        try (Connection conn = Class_Conexao.GetConnection();
                PreparedStatement Pstmt = conn.prepareStatement("select PRODUTO_ID, PRODUTO_DESCRICAO from PRODUTOS where PRODUTO_CODIGO=? or cast(PRODUTO_ID as varchar(20))=?")) {
            Pstmt.setString(1, codigo.trim());
            Pstmt.setString(2, codigo.trim());
            try (ResultSet rs = Pstmt.executeQuery()) {
                if (rs.next()) {
                    ((DefaultTableModel) tabela_produtos.getModel()).addRow(new Object[]{rs.getString(1), rs.getString(2), "0.00", "1"});
                } else {
                    IbrOptionpane.Show(null, "Produto não encontrado!");
                }
            }
        } catch (SQLException e) {
            IbrOptionpane.Show(null, e.toString());
        }
    }

    /** Writes CREDITO_INF and its CREDITO_PRODUTOS in one transaction; returns CRED_INF_ID or 0. */
    protected int Salvar() {
        // Commits a cell still being edited; otherwise the last typed value or quantity would not
        // be in the model when the rows are read.
        if (tabela_produtos.isEditing()) {
            tabela_produtos.getCellEditor().stopCellEditing();
        }
        // Example: '1.234,56' becomes '1234.56' and parses to 1234.56.
        double valor = Double.parseDouble(txt_valor.getText().replace(".", "").replace(",", "."));
        // Rejects a missing client and a zero or negative value before any connection is opened.
        if (txt_cliente_id.getText().trim().isEmpty() || valor <= 0) {
            IbrOptionpane.Show(null, "Informe o cliente e o valor do crédito!");
            return 0;
        }
        int id = 0;
        try (Connection conn = Class_Conexao.GetConnection()) {
            // With auto-commit off, the header and product inserts are tied together; commit is
            // reached only if every insert succeeded.
            conn.setAutoCommit(false);
            // RETURNING makes the insert yield the generated CRED_INF_ID, so the statement is run
            // with executeQuery.
            try (PreparedStatement Pstmt = conn.prepareStatement("insert into CREDITO_INF (CRED_INF_USER_ID, CRED_INF_CLIENTE, CRED_INF_DATA, CRED_INF_VALOR, CRED_INF_STATUS, CRED_INF_MOTIVO) values (?,?,?,?,?,?) returning CRED_INF_ID")) {
                Pstmt.setInt(1, Class_Variaveis.USER_ID);
                Pstmt.setInt(2, Integer.parseInt(txt_cliente_id.getText().trim()));
                Pstmt.setTimestamp(3, new Timestamp(System.currentTimeMillis()));
                Pstmt.setDouble(4, valor);
                // New credits are stored with status 1.
                Pstmt.setInt(5, 1);
                Pstmt.setString(6, txt_motivo.getText().trim());
                try (ResultSet rs = Pstmt.executeQuery()) {
                    if (rs.next()) {
                        id = rs.getInt(1);
                    }
                }
            }
            // Each product row takes its own id from the GEN_CREDITO_PRODUTOS generator, which is
            // incremented by 1 per insert.
            try (PreparedStatement Pstmt = conn.prepareStatement("insert into CREDITO_PRODUTOS (CRED_PROD_ID, CRED_PROD_CREDITO, CRED_PROD_PRODUTO, CRED_PROD_VALOR, CRED_PROD_QNT) values (gen_id(GEN_CREDITO_PRODUTOS, 1),?,?,?,?)")) {
                // With an empty table the loop does not run, and only the header row is saved.
                for (int i = 0; i < tabela_produtos.getRowCount(); i++) {
                    Pstmt.setInt(1, id);
                    Object produto = tabela_produtos.getValueAt(i, 0);
                    // A blank product cell is stored as NULL, so it does not go through the
                    // integer parse.
                    if (produto == null || String.valueOf(produto).trim().isEmpty()) {
                        Pstmt.setNull(2, Types.INTEGER);
                    } else {
                        Pstmt.setInt(2, Integer.parseInt(String.valueOf(produto).trim()));
                    }
                    // Value and quantity accept a decimal comma: '12,5' becomes 12.5.
                    Pstmt.setDouble(3, Double.parseDouble(String.valueOf(tabela_produtos.getValueAt(i, 2)).replace(",", ".")));
                    Pstmt.setDouble(4, Double.parseDouble(String.valueOf(tabela_produtos.getValueAt(i, 3)).replace(",", ".")));
                    Pstmt.executeUpdate();
                }
            }
            conn.commit();
        } catch (SQLException | NumberFormatException e) {
            Class_Save_Erros.Save_Erros("CREDITO", "INTERFACE_CREDITOS", e.toString());
            IbrOptionpane.Show(null, e.toString());
            return 0;
        }
        // The generated id is positive on success, and the Salvar button checks that before
        // closing.
        return id;
    }
}
