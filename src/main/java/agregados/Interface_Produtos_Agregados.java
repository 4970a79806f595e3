/*
 * A cadastro screen built on Interface_Cadastro_Tabela: the inherited part edits the aggregate
 * row, and a table below holds its product list in the itens model. Picking an aggregate in the
 * inherited table fills itens through Carregar, while Adicionar and Remover change only that
 * in-memory list. Salvar writes the aggregate through the base class and then replaces all of its
 * PRODUTOS_AGREGADOS_SUB rows with the list; Excluir removes those rows before the base deletion.
 */
package agregados;

// "Produtos Agregados" (Extras): one item sold from several interchangeable products ("#AGR<id>" in the quote
// and the NF-e spreads the quantity over them by stock, at the aggregate's price). PRODUTOS_AGREGADOS holds the
// description and the price (PROD_AGR_REF_TOTAL); PRODUTOS_AGREGADOS_SUB the products, by PRODUTO_CODIGO
// (PROD_AGR_ID, the VARCHAR(20) the readers join to PRODUTOS.PRODUTO_CODIGO).

import analise_dados.Class_Save_Erros;
import banco_de_dados.Class_Conexao;
import estoque.Interface_Cadastro_Tabela;
import personalizados.IbrOptionpane;
import plugins.Class_Dinheiro_Document;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;

public class Interface_Produtos_Agregados extends Interface_Cadastro_Tabela {

    public final JTextField txt_produto_codigo = new JTextField(10);
    /**
     * Read-only rows of code, description and stock; column 0 is the product code that Salvar
     * writes as PROD_AGR_ID.
     */
    public final DefaultTableModel itens = new DefaultTableModel(new Object[]{"Código", "Descrição", "Estoque"}, 0) {
        @Override
        public boolean isCellEditable(int r, int c) {
            return false;
        }
    };
    public final JTable Table_Itens = new JTable(itens);

    public Interface_Produtos_Agregados() {
        super("Produtos Agregados", "PRODUTOS_AGREGADOS", "PROD_AGREGADO_ID", "PROD_AGR_REF_TEXT", List.of(
                new Campo("PROD_AGR_REF_TEXT", "Descrição", 'T', null, null),
                new Campo("PROD_AGR_REF_TOTAL", "Valor de venda", 'N', null, 0.0)));
        ((JTextField) Campo("PROD_AGR_REF_TOTAL").componente()).setDocument(new Class_Dinheiro_Document());
        JButton btn_adicionar = new JButton("Adicionar");
        JButton btn_remover = new JButton("Remover");
        JPanel linha = new JPanel(new FlowLayout(FlowLayout.LEFT));
        linha.add(new JLabel("Código do produto"));
        linha.add(txt_produto_codigo);
        linha.add(btn_adicionar);
        linha.add(btn_remover);
        JScrollPane rolagem = new JScrollPane(Table_Itens);
        rolagem.setPreferredSize(new Dimension(880, 180));
        JPanel painel = new JPanel(new BorderLayout());
        painel.add(linha, BorderLayout.NORTH);
        painel.add(rolagem, BorderLayout.CENTER);
        getContentPane().add(painel, BorderLayout.SOUTH);
        btn_adicionar.addActionListener(e -> Adicionar());
        txt_produto_codigo.addActionListener(e -> Adicionar());
        // Remover drops only the selected row from the list; the database changes on the next
        // Salvar.
        btn_remover.addActionListener(e -> {
            if (Table_Itens.getSelectedRow() > -1) {
                itens.removeRow(Table_Itens.getSelectedRow());
            }
        });
        // Column 0 of the inherited table is taken as the aggregate id; events fired while the
        // selection is still moving are skipped, so Carregar runs once per pick.
        Table.getSelectionModel().addListSelectionListener(e -> {
            if (!e.getValueIsAdjusting() && Table.getSelectedRow() > -1) {
                Carregar(Table.getValueAt(Table.getSelectedRow(), 0));
            }
        });
        // Called again now that itens exists, so the list starts empty.
        Limpar();
        setSize(900, 640);
    }

    @Override
    protected void Limpar() {
        super.Limpar();
        if (itens != null) { // the base constructor calls this before the fields here exist
            itens.setRowCount(0);
        }
    }

    /** Adds the product of the typed code; false (with a message) when there is no such product. */
    public boolean Adicionar() {
        try (Connection conn = Class_Conexao.GetConnection();
                PreparedStatement Pstmt = conn.prepareStatement("select PRODUTO_CODIGO, PRODUTO_DESCRICAO, PRODUTO_ESTOQUE from PRODUTOS where PRODUTO_CODIGO=?")) {
            // The typed code is trimmed and compared exactly; a code already in the list is not
            // checked for, so it is added again as a second row.
            Pstmt.setString(1, txt_produto_codigo.getText().trim());
            try (ResultSet rs = Pstmt.executeQuery()) {
                if (!rs.next()) {
                    IbrOptionpane.Show(this, "Produto não encontrado!");
                    return false;
                }
                itens.addRow(new Object[]{rs.getString(1).trim(), rs.getString(2).trim(), rs.getDouble(3)});
            }
        } catch (Exception e) {
            Class_Save_Erros.Save_Erros("ESTOQUE", "INTERFACE_PRODUTOS_AGREGADOS", e.toString());
            IbrOptionpane.Show(this, e.toString());
            return false;
        }
        // The field is emptied only after a successful add, so a mistyped code stays for
        // correction.
        txt_produto_codigo.setText("");
        return true;
    }

    /** Products of the aggregate shown. */
    private void Carregar(Object id) {
        // The list is emptied first, so a failed query leaves it empty rather than showing the
        // previous aggregate's products.
        itens.setRowCount(0);
        // The left join keeps a row whose code matches no product, and the subquery picks one
        // PRODUTO_ID when several products share the code. A missing description goes through
        // String.valueOf, so no null reaches trim, and its stock reads as 0.
        try (Connection conn = Class_Conexao.GetConnection();
                PreparedStatement Pstmt = conn.prepareStatement("select PROD_AGR_ID, PRODUTO_DESCRICAO, PRODUTO_ESTOQUE from PRODUTOS_AGREGADOS_SUB left join PRODUTOS "
                        + "on PRODUTOS.PRODUTO_ID = (select first 1 PRODUTO_ID from PRODUTOS where PRODUTO_CODIGO = PRODUTOS_AGREGADOS_SUB.PROD_AGR_ID) "
                        + "where PROD_AGREGADO_ID=? order by PROD_AGREGADO_SUB_ID")) {
            // The id goes through String.valueOf, so an Integer or a String cell both parse; a
            // non-numeric value throws and lands in the catch.
            Pstmt.setInt(1, Integer.parseInt(String.valueOf(id)));
            try (ResultSet rs = Pstmt.executeQuery()) {
                while (rs.next()) {
                    itens.addRow(new Object[]{rs.getString(1).trim(), String.valueOf(rs.getString(2)).trim(), rs.getDouble(3)});
                }
            }
        } catch (Exception e) {
            Class_Save_Erros.Save_Erros("ESTOQUE", "INTERFACE_PRODUTOS_AGREGADOS", e.toString());
            IbrOptionpane.Show(this, e.toString());
        }
    }

    /** Saves the aggregate, then replaces its products with the list shown. */
    @Override
    public boolean Salvar() {
        // An aggregate needs at least one product; this is checked before the base save, so
        // nothing is written.
        if (itens.getRowCount() == 0) {
            IbrOptionpane.Show(this, "Adicione os produtos do agregado!");
            return false;
        }
        if (!super.Salvar()) {
            return false;
        }
        try (Connection conn = Class_Conexao.GetConnection()) {
            conn.setAutoCommit(false);
            // txt_id is read only after super.Salvar has returned true.
            int id = Integer.parseInt(txt_id.getText());
            // Delete and re-insert run on one connection with auto-commit off and are committed
            // together; if any statement throws, commit is never reached. The aggregate row itself
            // was already saved by the base class at that point.
            try (PreparedStatement del = conn.prepareStatement("delete from PRODUTOS_AGREGADOS_SUB where PROD_AGREGADO_ID=?");
                    PreparedStatement ins = conn.prepareStatement("insert into PRODUTOS_AGREGADOS_SUB (PROD_AGREGADO_ID, PROD_AGR_ID) values (?, ?)")) {
                del.setInt(1, id);
                del.executeUpdate();
                // Each list row becomes one sub row, in list order, so duplicates in the list are
                // stored as duplicates.
                for (int i = 0; i < itens.getRowCount(); i++) {
                    ins.setInt(1, id);
                    ins.setString(2, String.valueOf(itens.getValueAt(i, 0)));
                    ins.executeUpdate();
                }
            }
            conn.commit();
        } catch (Exception e) {
            Class_Save_Erros.Save_Erros("ESTOQUE", "INTERFACE_PRODUTOS_AGREGADOS", e.toString());
            IbrOptionpane.Show(this, e.toString());
            return false;
        }
        return true;
    }

    /** Deletes the aggregate with its products (PRODUTOS_AGREGADOS_SUB refers to it). */
    @Override
    public boolean Excluir() {
        // The sub rows go first because they refer to the aggregate; when this delete fails,
        // super.Excluir is not called and the aggregate stays.
        try (Connection conn = Class_Conexao.GetConnection();
                PreparedStatement Pstmt = conn.prepareStatement("delete from PRODUTOS_AGREGADOS_SUB where PROD_AGREGADO_ID=?")) {
            Pstmt.setInt(1, Integer.parseInt(txt_id.getText()));
            Pstmt.executeUpdate();
        } catch (Exception e) {
            Class_Save_Erros.Save_Erros("ESTOQUE", "INTERFACE_PRODUTOS_AGREGADOS", e.toString());
            IbrOptionpane.Show(this, e.toString());
            return false;
        }
        return super.Excluir();
    }
}
