/*
 * Gathers products into a table, each with a copy count, and prints them as labels with a model
 * taken from ETIQUETAS_JASPER. Enter in the search field first tries
 * Class_Busca_Direta_Produto.Buscar_Produto and opens Interface_Busca_Produto only when that
 * returns false; the Buscar button always opens the search window. Adicionar then moves the edit
 * fields into a new row. At construction, Carregar_Lista also turns the ids and quantities in
 * List_Etiquetas and List_Etiquetas_Qnt into rows. Every component is a public static field, so
 * each new frame replaces the components of the one before.
 */
package etiquetas;

// "Impressão de Etiquetas": products (found directly by id/code/barcode or through Interface_Busca_Produto)
// with the number of copies, a label model from ETIQUETAS_JASPER, printed by renvilia.Class_Gerar_Etiquetas.
// After a purchase the product list comes pre-filled from List_Etiquetas / List_Etiquetas_Qnt.

import banco_de_dados.Class_Conexao;
import plugins.Class_Dinheiro_Document;
import plugins.Class_Quantidade_Document;
import renvilia.Class_Gerar_Etiquetas;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;

public class Interface_Emitir_Etiquetas extends JInternalFrame {

    /**
     * Raw lists read by Carregar_Lista: the text of each element is a product id, and the element
     * at the same index of List_Etiquetas_Qnt is its quantity.
     */
    @SuppressWarnings("rawtypes")
    public static List List_Etiquetas = new ArrayList<>();
    @SuppressWarnings("rawtypes")
    public static List List_Etiquetas_Qnt = new ArrayList<>();
    /**
     * Each constructor call assigns fresh components to these static fields, and the static
     * methods below work on whichever were assigned last.
     */
    public static JTable Table;
    public static JTextField txt_pular;
    public static JTextField txt_produto_busca, txt_produto_id, txt_produto_codigo, txt_produto_descricao, txt_produto_vista,
            txt_produto_prazo, txt_produto_ourives, txt_produto_quantidade;
    public static JComboBox<String> txt_modelo;

    public Interface_Emitir_Etiquetas() {
        setTitle("Impressão de Etiquetas");
        setClosable(true);
        setIconifiable(true);
        setResizable(true);
        txt_pular = new JTextField("0", 4);
        txt_produto_busca = new JTextField(18);
        txt_produto_id = new JTextField();
        txt_produto_codigo = new JTextField();
        txt_produto_descricao = new JTextField(20);
        txt_produto_vista = new JTextField();
        txt_produto_vista.setDocument(new Class_Dinheiro_Document());
        txt_produto_prazo = new JTextField();
        txt_produto_prazo.setDocument(new Class_Dinheiro_Document());
        txt_produto_ourives = new JTextField();
        txt_produto_ourives.setDocument(new Class_Dinheiro_Document());
        txt_produto_quantidade = new JTextField("1");
        txt_modelo = new JComboBox<>();
        // Id, code and description can't be typed in and change only through setText, while the
        // three prices and the copy count stay editable.
        for (JTextField t : new JTextField[]{txt_produto_id, txt_produto_codigo, txt_produto_descricao}) {
            t.setEditable(false);
        }
        // Only column 6, Cópias, accepts edits, so the copy count can still be changed after a row
        // is added; Imprimir commits an edit left open.
        Table = new JTable(new DefaultTableModel(new Object[]{"ID", "Código", "Descrição", "Valor à Vista", "Valor a Prazo", "Ourives", "Cópias"}, 0) {
            @Override
            public boolean isCellEditable(int row, int column) {
                return column == 6;
            }
        });
        JButton btn_buscar = new JButton("Buscar");
        JButton btn_add = new JButton("Adicionar");
        JButton btn_remover = new JButton("Remover");
        JButton btn_imprimir = new JButton("Imprimir");
        JPanel busca = new JPanel(new FlowLayout(FlowLayout.LEFT));
        busca.add(new JLabel("Produto (ID, código ou barras)"));
        busca.add(txt_produto_busca);
        busca.add(btn_buscar);
        // Two rows of eight cells: labels on top, and below them the fields and the Adicionar
        // button, matched by position.
        JPanel produto = new JPanel(new GridLayout(2, 8, 4, 4));
        for (String s : new String[]{"ID", "Código", "Descrição", "À Vista", "A Prazo", "Ourives", "Cópias", ""}) {
            produto.add(new JLabel(s));
        }
        produto.add(txt_produto_id);
        produto.add(txt_produto_codigo);
        produto.add(txt_produto_descricao);
        produto.add(txt_produto_vista);
        produto.add(txt_produto_prazo);
        produto.add(txt_produto_ourives);
        produto.add(txt_produto_quantidade);
        produto.add(btn_add);
        JPanel norte = new JPanel(new BorderLayout());
        norte.add(busca, BorderLayout.NORTH);
        norte.add(produto, BorderLayout.SOUTH);
        JPanel botoes = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        botoes.add(new JLabel("Modelo"));
        botoes.add(txt_modelo);
        botoes.add(new JLabel("Pular Etiquetas"));
        botoes.add(txt_pular);
        botoes.add(btn_remover);
        botoes.add(btn_imprimir);
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(norte, BorderLayout.NORTH);
        getContentPane().add(new JScrollPane(Table), BorderLayout.CENTER);
        getContentPane().add(botoes, BorderLayout.SOUTH);

        // Enter first tries the direct search, and only a false result opens the search window.
        txt_produto_busca.addActionListener(e -> {
            if (!Class_Busca_Direta_Produto.Buscar_Produto()) {
                Busca_Produto();
            }
        });
        btn_buscar.addActionListener(e -> Busca_Produto());
        // Enter in the copies field adds the product, just like the Adicionar button.
        txt_produto_quantidade.addActionListener(e -> Adicionar());
        btn_add.addActionListener(e -> Adicionar());
        btn_remover.addActionListener(e -> {
            // getSelectedRow is -1 with no selection; with several rows selected, only the first
            // one is removed.
            if (Table.getSelectedRow() > -1) {
                ((DefaultTableModel) Table.getModel()).removeRow(Table.getSelectedRow());
            }
        });
        btn_imprimir.addActionListener(e -> Imprimir());
        // Models load before the handed-over list, and both run once for each new frame.
        Modelos();
        Carregar_Lista();
        setSize(860, 480);
    }

    private void Busca_Produto() {
        // The search window goes into this frame's desktop pane, so the frame must already sit on
        // one.
        JInternalFrame view = new Interface_Busca_Produto();
        getDesktopPane().add(view);
        desktop.Class_Centralize_JInternalFrame.CentralizaInternalFrame(view);
        view.setVisible(true);
    }

    /** Label models of ETIQUETAS_JASPER as "id - descrição". */
    protected static void Modelos() {
        // Clears the list first, so a second call doesn't repeat models; each item reads "id -
        // descrição", the form that Imprimir splits again.
        txt_modelo.removeAllItems();
        try (Connection conn = Class_Conexao.GetConnection();
             PreparedStatement Pstmt = conn.prepareStatement("select ETIQUETA_ID, ETIQUETA_DESCRICAO from ETIQUETAS_JASPER order by ETIQUETA_ID");
             ResultSet rs = Pstmt.executeQuery()) {
            while (rs.next()) {
                txt_modelo.addItem(rs.getInt(1) + " - " + rs.getString(2));
            }
        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, e.toString());
        }
    }

    /** Adds the product of the fields with its copies and empties the fields. */
    protected static void Adicionar() {
        // An empty id means no product has been filled in yet, so the call does nothing.
        if (txt_produto_id.getText().trim().isEmpty()) {
            return;
        }
        // Keeps only the digits of the copy count, so " 12 " becomes "12", and an empty result
        // counts as 1 copy.
        String copias = txt_produto_quantidade.getText().replaceAll("[^0-9]", "");
        ((DefaultTableModel) Table.getModel()).addRow(new Object[]{txt_produto_id.getText().trim(), txt_produto_codigo.getText(),
            txt_produto_descricao.getText(), txt_produto_vista.getText(), txt_produto_prazo.getText(), txt_produto_ourives.getText(),
            copias.isEmpty() ? "1" : copias});
        // Empties the fields for the next product, resets the copy count to 1 and sends the focus
        // back to the search field.
        for (JTextField t : new JTextField[]{txt_produto_busca, txt_produto_id, txt_produto_codigo, txt_produto_descricao, txt_produto_vista,
            txt_produto_prazo, txt_produto_ourives}) {
            t.setText("");
        }
        txt_produto_quantidade.setText("1");
        txt_produto_busca.grabFocus();
    }

    /** Pre-loads the products handed over (ids in List_Etiquetas, quantities in List_Etiquetas_Qnt). */
    protected static void Carregar_Lista() {
        // A null list is skipped, and an empty one adds no rows.
        if (List_Etiquetas == null) {
            return;
        }
        for (int i = 0; i < List_Etiquetas.size(); i++) {
            // Opens one connection per id. A failing id, such as text that is not a number, shows
            // its error, and the loop goes on with the next id.
            try (Connection conn = Class_Conexao.GetConnection();
                 PreparedStatement Pstmt = conn.prepareStatement("select PRODUTO_ID, PRODUTO_CODIGO, PRODUTO_DESCRICAO, PRODUTO_VAL_VENDA, PRODUTO_VAL_VENDA_2, PRODUTO_OURIVES from PRODUTOS where PRODUTO_ID=?")) {
                Pstmt.setInt(1, Integer.parseInt(String.valueOf(List_Etiquetas.get(i)).trim()));
                try (ResultSet rs = Pstmt.executeQuery()) {
                    // An id with no product row adds nothing.
                    if (rs.next()) {
                        // The quantity may use a decimal comma and is rounded up to whole copies,
                        // so "2,5" becomes 2.5 and then 3. With no quantity at this index, the
                        // count is 1.
                        double qnt = List_Etiquetas_Qnt != null && i < List_Etiquetas_Qnt.size()
                                ? Double.parseDouble(String.valueOf(List_Etiquetas_Qnt.get(i)).replace(",", ".")) : 1;
                        ((DefaultTableModel) Table.getModel()).addRow(new Object[]{rs.getString(1), rs.getString(2), rs.getString(3),
                            Formata(rs.getDouble(4)), Formata(rs.getDouble(5)), Formata(rs.getDouble(6)), String.valueOf((int) Math.ceil(qnt))});
                    }
                }
            } catch (Exception e) {
                JOptionPane.showMessageDialog(null, e.toString());
            }
        }
    }

    private static String Formata(double v) {
        // Renders a price the way the money fields show it: 12.5 goes in as the digits "1250"
        // through a Class_Dinheiro_Document, and the field's resulting text is returned.
        JTextField t = new JTextField();
        t.setDocument(new Class_Dinheiro_Document());
        t.setText(String.format("%.02f", v).replaceAll("[^0-9]", ""));
        return t.getText();
    }

    /** Prints the listed labels with the chosen model. */
    protected static void Imprimir() {
        // Commits a copy count still being edited; otherwise the table model would keep the old
        // value.
        if (Table.isEditing()) {
            Table.getCellEditor().stopCellEditing();
        }
        // Printing needs at least one row and a model present in the list.
        if (Table.getRowCount() == 0 || txt_modelo.getSelectedItem() == null) {
            JOptionPane.showMessageDialog(null, "Informe os produtos e o modelo de etiqueta!");
            return;
        }
        // A blank skip count becomes 0 before printing.
        if (txt_pular.getText().trim().isEmpty()) {
            txt_pular.setText("0");
        }
        // Creates the pdfs folder under the working directory; mkdirs does nothing when it already
        // exists.
        new java.io.File("pdfs").mkdirs();
        String modelo = String.valueOf(txt_modelo.getSelectedItem());
        // Only the model id is passed, taken from the text before " -", so "3 - Anel" yields 3.
        // The rows, copies and skip count stay in this class's public static fields.
        Class_Gerar_Etiquetas.RenviLia(Integer.valueOf(modelo.substring(0, modelo.indexOf(" -")).trim()));
    }
}
