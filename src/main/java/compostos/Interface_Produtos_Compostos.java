/*
 * Maintains kits of products: the base form from Interface_Cadastro_Tabela edits the kit row, and
 * this class adds an item grid held in the itens model. Items enter through Adicionar, which looks
 * the product up by code, and leave through the Remover button; every change reruns Totalizar,
 * which writes the sum into the read-only total field. Picking a kit in the base Table reloads its
 * items through Carregar. Salvar saves the kit through the base class first and then replaces its
 * item rows in one transaction, while Excluir removes the item rows before the base delete.
 */
package compostos;

// "Produtos Compostos" (Extras): a kit of products entered as one ("#comp<id>" in the quote and the labels).
// PRODUTOS_COMPOSTOS holds the kit (description, total) and PRODUTOS_COMPOSTOS_SUB its products (PROD_COMP_ID =
// PRODUTO_ID, description, quantity and unit value); the total is the sum of quantity x value.

import analise_dados.Class_Save_Erros;
import banco_de_dados.Class_Conexao;
import estoque.Interface_Cadastro_Tabela;
import personalizados.IbrOptionpane;
import plugins.Class_Dinheiro_Document;
import plugins.Class_Quantidade_Document;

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

public class Interface_Produtos_Compostos extends Interface_Cadastro_Tabela {

    /**
     * Entry fields for one item: product code, quantity and an optional unit value.
     */
    public final JTextField txt_produto_codigo = new JTextField(10);
    public final JTextField txt_quantidade = new JTextField(8);
    public final JTextField txt_valor = new JTextField(8);
    /**
     * Items of the kit shown, one row per product: PRODUTO_ID, code, description, quantity and
     * unit value. Cells are read-only, so items change only through Adicionar, the Remover button
     * and Carregar.
     */
    public final DefaultTableModel itens = new DefaultTableModel(new Object[]{"ID", "Código", "Descrição", "Quantidade", "Valor"}, 0) {
        @Override
        public boolean isCellEditable(int r, int c) {
            return false;
        }

        @Override
        public Class<?> getColumnClass(int c) {
            // Columns 3 and 4 report Double so they render as numbers. Totalizar and Salvar cast
            // those cells to Double, which holds because every row in this class is added with
            // double values.
            return c > 2 ? Double.class : Object.class;
        }
    };
    public final JTable Table_Itens = new JTable(itens);

    public Interface_Produtos_Compostos() {
        super("Produtos Compostos", "PRODUTOS_COMPOSTOS", "PROD_COMPOSTO_ID", "PROD_REF_TEXT", List.of(
                new Campo("PROD_REF_TEXT", "Descrição", 'T', null, null),
                new Campo("PROD_REF_TOTAL", "Total", 'N', null, 0.0)));
        // The total field is built by the base class from the Campo list. It gets a money document
        // and is made read-only because its value comes only from Totalizar.
        JTextField total = (JTextField) Campo("PROD_REF_TOTAL").componente();
        total.setDocument(new Class_Dinheiro_Document());
        total.setEditable(false);
        txt_quantidade.setDocument(new Class_Quantidade_Document());
        txt_valor.setDocument(new Class_Dinheiro_Document());
        JButton btn_adicionar = new JButton("Adicionar");
        JButton btn_remover = new JButton("Remover");
        JPanel linha = new JPanel(new FlowLayout(FlowLayout.LEFT));
        linha.add(new JLabel("Código do produto"));
        linha.add(txt_produto_codigo);
        linha.add(new JLabel("Quantidade"));
        linha.add(txt_quantidade);
        linha.add(new JLabel("Valor (vazio = preço de venda)"));
        linha.add(txt_valor);
        linha.add(btn_adicionar);
        linha.add(btn_remover);
        JScrollPane rolagem = new JScrollPane(Table_Itens);
        rolagem.setPreferredSize(new Dimension(880, 180));
        JPanel painel = new JPanel(new BorderLayout());
        painel.add(linha, BorderLayout.NORTH);
        painel.add(rolagem, BorderLayout.CENTER);
        getContentPane().add(painel, BorderLayout.SOUTH);
        btn_adicionar.addActionListener(e -> Adicionar());
        // Pressing Enter in the code field adds the item, just as the button does.
        txt_produto_codigo.addActionListener(e -> Adicionar());
        btn_remover.addActionListener(e -> {
            // Removal acts only when an item row is selected, and it recomputes the total
            // afterwards.
            if (Table_Itens.getSelectedRow() > -1) {
                itens.removeRow(Table_Itens.getSelectedRow());
                Totalizar();
            }
        });
        // Selecting a kit in the base list loads its items, keyed by the id in column 0. The
        // adjusting check keeps a drag selection from reloading on every intermediate row.
        Table.getSelectionModel().addListSelectionListener(e -> {
            if (!e.getValueIsAdjusting() && Table.getSelectedRow() > -1) {
                Carregar(Table.getValueAt(Table.getSelectedRow(), 0));
            }
        });
        // Starts with an empty form and an empty item list.
        Limpar();
        setSize(900, 640);
    }

    @Override
    protected void Limpar() {
        // Clears the base fields first and then the item list.
        super.Limpar();
        if (itens != null) { // the base constructor calls this before the fields here exist
            itens.setRowCount(0);
        }
    }

    /**
     * Parses a number in the local format: thousands dots are dropped and the decimal comma
     * becomes a dot, so '1.234,5' gives 1234.5. An empty field gives 0, and other text throws
     * NumberFormatException.
     */
    private static double Numero(JTextField campo) {
        String texto = campo.getText().trim();
        return texto.isEmpty() ? 0 : Double.parseDouble(texto.replace(".", "").replace(",", "."));
    }

    /** Adds the product of the typed code with the quantity and value typed; false (with a message) when refused. */
    public boolean Adicionar() {
        double quantidade = Numero(txt_quantidade);
        // A quantity that is empty, zero or negative is refused before the lookup. Numero runs
        // outside the try, so an unparsable quantity throws to the caller instead of being shown.
        if (quantidade <= 0) {
            IbrOptionpane.Show(this, "Informe a quantidade!");
            return false;
        }
        try (Connection conn = Class_Conexao.GetConnection();
                PreparedStatement Pstmt = conn.prepareStatement("select PRODUTO_ID, PRODUTO_CODIGO, PRODUTO_DESCRICAO, PRODUTO_VAL_VENDA from PRODUTOS where PRODUTO_CODIGO=?")) {
            // The product is matched on the exact PRODUTO_CODIGO after the typed code is trimmed;
            // only the first matching row is used.
            Pstmt.setString(1, txt_produto_codigo.getText().trim());
            try (ResultSet rs = Pstmt.executeQuery()) {
                if (!rs.next()) {
                    IbrOptionpane.Show(this, "Produto não encontrado!");
                    return false;
                }
                // A blank value field takes the product's sale price; otherwise the typed value is
                // used. A typed 0 therefore gives a free item, while a blank field does not.
                double valor = txt_valor.getText().trim().isEmpty() ? rs.getDouble(4) : Numero(txt_valor);
                // The same product can be added more than once, and each addition becomes its own
                // row.
                itens.addRow(new Object[]{rs.getInt(1), rs.getString(2).trim(), rs.getString(3).trim(), quantidade, valor});
            }
        } catch (Exception e) {
            Class_Save_Erros.Save_Erros("ESTOQUE", "INTERFACE_PRODUTOS_COMPOSTOS", e.toString());
            IbrOptionpane.Show(this, e.toString());
            return false;
        }
        // The entry fields are cleared only after a successful addition, so a refused entry stays
        // on screen for correction.
        txt_produto_codigo.setText("");
        txt_quantidade.setText("");
        txt_valor.setText("");
        Totalizar();
        return true;
    }

    private void Totalizar() {
        double total = 0;
        for (int i = 0; i < itens.getRowCount(); i++) {
            // Sums quantity times value over all rows, without rounding. For 2 x 5.00 and 1 x 3.50
            // the total is 13.50; an empty list gives 0.
            total += (Double) itens.getValueAt(i, 3) * (Double) itens.getValueAt(i, 4);
        }
        Definir(Campo("PROD_REF_TOTAL"), total);
    }

    /** Products of the kit shown. */
    private void Carregar(Object id) {
        // The list is cleared first, so a failed query leaves it empty instead of showing the
        // previous kit's items.
        itens.setRowCount(0);
        // The inner join with PRODUTOS drops items whose product row no longer exists. The code
        // comes from PRODUTOS, the description is the one saved with the item, and ordering by the
        // item id restores the order in which the items were saved.
        try (Connection conn = Class_Conexao.GetConnection();
                PreparedStatement Pstmt = conn.prepareStatement("select PROD_COMP_ID, PRODUTO_CODIGO, PROD_COMP_TEXT, PROD_COMP_QNT, PROD_COMP_VALOR from PRODUTOS_COMPOSTOS_SUB "
                        + "inner join PRODUTOS on PRODUTOS_COMPOSTOS_SUB.PROD_COMP_ID = PRODUTOS.PRODUTO_ID where PROD_COMPOSTO_ID=? order by PROD_COMPOSTO_SUB_ID")) {
            // The id is parsed through its text form, so either an Integer or a numeric String in
            // the list cell works.
            Pstmt.setInt(1, Integer.parseInt(String.valueOf(id)));
            try (ResultSet rs = Pstmt.executeQuery()) {
                while (rs.next()) {
                    itens.addRow(new Object[]{rs.getInt(1), rs.getString(2).trim(), rs.getString(3).trim(), rs.getDouble(4), rs.getDouble(5)});
                }
            }
        } catch (Exception e) {
            Class_Save_Erros.Save_Erros("ESTOQUE", "INTERFACE_PRODUTOS_COMPOSTOS", e.toString());
            IbrOptionpane.Show(this, e.toString());
        }
    }

    /** Saves the kit, then replaces its products with the list shown. */
    @Override
    public boolean Salvar() {
        // A kit without items is refused before anything is written.
        if (itens.getRowCount() == 0) {
            IbrOptionpane.Show(this, "Adicione os produtos do composto!");
            return false;
        }
        // The total is recomputed before the base save so that the stored total matches the item
        // list.
        Totalizar();
        if (!super.Salvar()) {
            return false;
        }
        try (Connection conn = Class_Conexao.GetConnection()) {
            conn.setAutoCommit(false);
            // txt_id is read after the base save, so at that point it must hold the kit's id,
            // including for a new kit.
            int id = Integer.parseInt(txt_id.getText());
            // Items are replaced wholesale: all of the kit's rows are deleted, then one row is
            // inserted per list row in list order, and everything is committed together at the
            // end. The kit row itself was written by the base save, outside this transaction.
            try (PreparedStatement del = conn.prepareStatement("delete from PRODUTOS_COMPOSTOS_SUB where PROD_COMPOSTO_ID=?");
                    PreparedStatement ins = conn.prepareStatement("insert into PRODUTOS_COMPOSTOS_SUB (PROD_COMPOSTO_ID, PROD_COMP_ID, PROD_COMP_TEXT, PROD_COMP_QNT, PROD_COMP_VALOR) values (?, ?, ?, ?, ?)")) {
                del.setInt(1, id);
                del.executeUpdate();
                for (int i = 0; i < itens.getRowCount(); i++) {
                    ins.setInt(1, id);
                    // Column 0 holds PRODUTO_ID as an Integer whether the row came from Adicionar
                    // or from Carregar, and this cast relies on that.
                    ins.setInt(2, (Integer) itens.getValueAt(i, 0));
                    ins.setString(3, String.valueOf(itens.getValueAt(i, 2)));
                    ins.setDouble(4, (Double) itens.getValueAt(i, 3));
                    ins.setDouble(5, (Double) itens.getValueAt(i, 4));
                    ins.executeUpdate();
                }
            }
            conn.commit();
        } catch (Exception e) {
            Class_Save_Erros.Save_Erros("ESTOQUE", "INTERFACE_PRODUTOS_COMPOSTOS", e.toString());
            IbrOptionpane.Show(this, e.toString());
            return false;
        }
        return true;
    }

    /** Deletes the kit with its products (PRODUTOS_COMPOSTOS_SUB refers to it). */
    @Override
    public boolean Excluir() {
        // Items are deleted first. If that fails, the method returns false and the base delete is
        // never attempted.
        try (Connection conn = Class_Conexao.GetConnection();
                PreparedStatement Pstmt = conn.prepareStatement("delete from PRODUTOS_COMPOSTOS_SUB where PROD_COMPOSTO_ID=?")) {
            Pstmt.setInt(1, Integer.parseInt(txt_id.getText()));
            Pstmt.executeUpdate();
        } catch (Exception e) {
            Class_Save_Erros.Save_Erros("ESTOQUE", "INTERFACE_PRODUTOS_COMPOSTOS", e.toString());
            IbrOptionpane.Show(this, e.toString());
            return false;
        }
        return super.Excluir();
    }
}
