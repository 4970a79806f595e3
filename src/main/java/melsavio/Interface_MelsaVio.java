/*
 * Gathers a finished product with its quantity and a table of raw materials with their quantities,
 * then saves the conversion. The inputs live in public static fields, so static methods such as
 * Adicionar_Materia and Converter act on whichever instance was built last. Converter first checks
 * raw-material stock on one connection. It then writes everything on a second connection in a
 * single transaction, and the window closes only when that commit succeeds.
 */
package melsavio;

// New stock conversion: a finished product (PRODUTOS) made from raw materials (PRODUTOS_MAT_PRIMA).
// Saves MELSAVIO / MELSAVIO_MAT_PRIMA and the recipe, raises the product stock and lowers each raw
// material's stock (location 0), all in one transaction.

import banco_de_dados.Class_Conexao;
import plugins.Class_Quantidade_Document;
import variaveis.Class_Variaveis_Vendas;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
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

public class Interface_MelsaVio extends JInternalFrame {

    /**
     * Static: building another window reassigns these, and the static methods then act on the
     * newest window's components.
     */
    public static JTable Table_Materias;
    public static JButton btn_add_materia;
    /**
     * The id, code and description fields are made read-only in the loop below, so only code
     * changes them; the two quantity fields take typed input through Class_Quantidade_Document.
     */
    public static JTextField txt_materia_id, txt_materia_codigo, txt_materia_descricao, txt_materia_quantidade,
            txt_produto_id, txt_produto_codigo, txt_produto_descricao, txt_produto_quantidade;

    public Interface_MelsaVio() {
        setTitle("Nova Conversão de Estoque");
        setClosable(true);
        setIconifiable(true);
        setResizable(true);
        txt_produto_id = new JTextField();
        txt_produto_codigo = new JTextField();
        txt_produto_descricao = new JTextField(25);
        txt_produto_quantidade = new JTextField();
        txt_produto_quantidade.setDocument(new Class_Quantidade_Document());
        txt_materia_id = new JTextField();
        txt_materia_codigo = new JTextField();
        txt_materia_descricao = new JTextField(25);
        txt_materia_quantidade = new JTextField();
        txt_materia_quantidade.setDocument(new Class_Quantidade_Document());
        for (JTextField t : new JTextField[]{txt_produto_id, txt_produto_codigo, txt_produto_descricao, txt_materia_id, txt_materia_codigo, txt_materia_descricao}) {
            t.setEditable(false);
        }
        // Column order matters: Converter reads the id from column 0, the name for its messages
        // from column 2 and the quantity from column 3.
        Table_Materias = new JTable(new DefaultTableModel(new Object[]{"ID", "Código", "Matéria Prima", "Quantidade", "Receita"}, 0) {
            @Override
            public boolean isCellEditable(int row, int column) {
                // Only Quantidade can be edited, so a quantity can be corrected in place while id,
                // code, name and Receita stay as added.
                return column == 3;
            }
        });
        btn_add_materia = new JButton("Adicionar");
        JButton btn_busca_produto = new JButton("Buscar Produto");
        JButton btn_busca_materia = new JButton("Buscar Matéria Prima");
        JButton btn_remover = new JButton("Remover");
        JButton btn_salvar = new JButton("Converter");

        JPanel produto = new JPanel(new GridLayout(0, 5, 4, 4));
        produto.setBorder(javax.swing.BorderFactory.createTitledBorder("Produto Final"));
        produto.add(new JLabel("ID"));
        produto.add(new JLabel("Código"));
        produto.add(new JLabel("Descrição"));
        produto.add(new JLabel("Quantidade"));
        produto.add(new JLabel(""));
        produto.add(txt_produto_id);
        produto.add(txt_produto_codigo);
        produto.add(txt_produto_descricao);
        produto.add(txt_produto_quantidade);
        produto.add(btn_busca_produto);
        JPanel materia = new JPanel(new GridLayout(0, 6, 4, 4));
        materia.setBorder(javax.swing.BorderFactory.createTitledBorder("Matéria Prima"));
        materia.add(new JLabel("ID"));
        materia.add(new JLabel("Código"));
        materia.add(new JLabel("Descrição"));
        materia.add(new JLabel("Quantidade"));
        materia.add(new JLabel(""));
        materia.add(new JLabel(""));
        materia.add(txt_materia_id);
        materia.add(txt_materia_codigo);
        materia.add(txt_materia_descricao);
        materia.add(txt_materia_quantidade);
        materia.add(btn_busca_materia);
        materia.add(btn_add_materia);
        JPanel topo = new JPanel(new BorderLayout());
        topo.add(produto, BorderLayout.NORTH);
        topo.add(materia, BorderLayout.SOUTH);
        JPanel botoes = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        botoes.add(btn_remover);
        botoes.add(btn_salvar);
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(topo, BorderLayout.NORTH);
        getContentPane().add(new JScrollPane(Table_Materias), BorderLayout.CENTER);
        getContentPane().add(botoes, BorderLayout.SOUTH);

        btn_busca_produto.addActionListener(e -> {
            ((DefaultTableModel) Table_Materias.getModel()).setNumRows(0);
            Abrir(new Interface_Busca_Produto_Conversao());
        });
        btn_busca_materia.addActionListener(e -> Abrir(new Interface_Busca_Produto_MP_Conversao()));
        btn_add_materia.addActionListener(e -> Adicionar_Materia());
        btn_remover.addActionListener(e -> {
            // getSelectedRow is -1 when nothing is selected, and removeRow would throw on that
            // index.
            if (Table_Materias.getSelectedRow() > -1) {
                ((DefaultTableModel) Table_Materias.getModel()).removeRow(Table_Materias.getSelectedRow());
            }
        });
        btn_salvar.addActionListener(e -> {
            // The window closes only after a committed conversion; after any refusal or failure it
            // stays open with its data.
            if (Converter()) {
                JOptionPane.showMessageDialog(null, "Conversão realizada com sucesso!");
                dispose();
            }
        });
        setSize(820, 480);
    }

    /**
     * This frame must already be on a desktop pane, because the new window is added to that same
     * pane before being centered and shown.
     */
    private void Abrir(JInternalFrame view) {
        getDesktopPane().add(view);
        desktop.Class_Centralize_JInternalFrame.CentralizaInternalFrame(view);
        view.setVisible(true);
    }

    /** Adds the chosen raw material as a new ("N") row, or sets the quantity of a row already listed. */
    protected static void Adicionar_Materia() {
        // Without a chosen material and a quantity nothing happens, and no message is shown.
        if (txt_materia_id.getText().trim().isEmpty() || txt_materia_quantidade.getText().trim().isEmpty()) {
            return;
        }
        DefaultTableModel model = (DefaultTableModel) Table_Materias.getModel();
        // Only dots are removed here, as thousands separators: "1.234,5" becomes "1234,5", and
        // Converter later turns the comma into a point to parse 1234.5.
        String qnt = txt_materia_quantidade.getText().replace(".", "");
        // Rows are matched by id text, and a match replaces the quantity instead of adding to it.
        // Adding 5 and then 3 of the same material leaves 3, so each id appears once when added
        // through this method.
        for (int i = 0; i < model.getRowCount(); i++) {
            if (String.valueOf(model.getValueAt(i, 0)).equals(txt_materia_id.getText().trim())) {
                model.setValueAt(qnt, i, 3);
                Limpar_Materia();
                return;
            }
        }
        // New rows carry "N" in the Receita column.
        model.addRow(new Object[]{txt_materia_id.getText().trim(), txt_materia_codigo.getText(), txt_materia_descricao.getText(), qnt, "N"});
        Limpar_Materia();
    }

    private static void Limpar_Materia() {
        txt_materia_id.setText("");
        txt_materia_codigo.setText("");
        txt_materia_descricao.setText("");
        txt_materia_quantidade.setText("");
    }

    /** Stock of a raw material (PRODUTOS_MAT_PRIMA.PRODUTO_MP_ESTOQUE). */
    private static double Estoque_MP(Connection conn, String id) throws Exception {
        // A missing row reads as 0.0 stock, so an unknown id fails the check for any positive
        // quantity. A non-numeric id makes parseInt throw, and Converter shows that as a message.
        try (PreparedStatement Pstmt = conn.prepareStatement("select PRODUTO_MP_ESTOQUE from PRODUTOS_MAT_PRIMA where PRODUTO_MP_ID=?")) {
            Pstmt.setInt(1, Integer.parseInt(id));
            try (ResultSet rs = Pstmt.executeQuery()) {
                return rs.next() ? rs.getDouble(1) : 0.0;
            }
        }
    }

    /**
     * Saves the conversion: MELSAVIO rows, recipe, product stock up, raw-material stock down, on one
     * connection handed to each helper, in one transaction (nothing kept when a step fails). Refuses
     * when a raw material would go below zero and the settings forbid negative stock.
     */
    protected static boolean Converter() {
        // Validation runs before any database work, and an empty material table refuses the
        // conversion.
        if (txt_produto_id.getText().trim().isEmpty() || txt_produto_quantidade.getText().trim().isEmpty() || Table_Materias.getRowCount() == 0) {
            JOptionPane.showMessageDialog(null, "Informe o produto, a quantidade e as matérias primas!");
            return false;
        }
        // Commits a quantity still being typed in the table; otherwise getValueAt would return the
        // value from before the edit.
        if (Table_Materias.isEditing()) {
            Table_Materias.getCellEditor().stopCellEditing();
        }
        // This first connection is only read from and is closed before the writes begin, so the
        // stock check and the writes are separate steps.
        try (Connection conn = Class_Conexao.GetConnection()) {
            // The check runs only when the setting is exactly "N"; any other value, null included,
            // lets stock go negative. Example: stock 10 against a quantity of 12 for the same
            // material is refused.
            if ("N".equals(Class_Variaveis_Vendas.ESTOQUE_NEGATIVO)) {
                for (int i = 0; i < Table_Materias.getRowCount(); i++) {
                    // The comma becomes a point, so "2,5" parses as 2.5.
                    double qnt = Double.parseDouble(String.valueOf(Table_Materias.getValueAt(i, 3)).replace(",", "."));
                    if (Estoque_MP(conn, String.valueOf(Table_Materias.getValueAt(i, 0))) < qnt) {
                        JOptionPane.showMessageDialog(null, "Estoque insuficiente da matéria prima " + Table_Materias.getValueAt(i, 2) + "!");
                        return false;
                    }
                }
            }
        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, e.toString());
            return false;
        }
        // a failed step undoes the ones before it, so the window stays open for a retry that saves the conversion once
        try (Connection conn = Class_Conexao.GetConnection()) {
            // With auto-commit off, nothing written through conn is kept until commit; the
            // try-with-resources closes the connection after the commit or rollback.
            conn.setAutoCommit(false);
            // The four helpers receive the connection through static fields, so all four must be
            // set before any helper runs, and all their writes then share this one transaction.
            Class_Salvar_Conversao.conn = conn;
            Class_Salvar_Receita.conn = conn;
            Class_Aumenta_Estoque.conn = conn;
            Class_Baixa_Materia_Prima.conn = conn;
            try {
        // Short-circuit: when Save_Conversao fails, Save_Receita is not called, and the rollback
        // drops whatever the first call wrote.
        if (!Class_Salvar_Conversao.Save_Conversao() || !Class_Salvar_Receita.Save_Receita()) {
            conn.rollback();
            return false;
        }
        // The product is raised at location 0. Its quantity text loses its dots and turns its
        // comma into a point, so "1.000,5" becomes 1000.5.
        boolean ok = Class_Aumenta_Estoque.Produto_Local_Estoque(Integer.valueOf(txt_produto_id.getText().trim()), 0,
                Double.parseDouble(txt_produto_quantidade.getText().replace(".", "").replace(",", ".")));
            // &= still runs every row after one fails, and a single false anywhere rolls back the
            // whole batch below.
            for (int i = 0; i < Table_Materias.getRowCount(); i++) {
                ok &= Class_Baixa_Materia_Prima.Produto_Local_Estoque(Integer.valueOf(String.valueOf(Table_Materias.getValueAt(i, 0))), 0,
                        Double.parseDouble(String.valueOf(Table_Materias.getValueAt(i, 3)).replace(",", ".")));
            }
                if (ok) {
                    conn.commit();
                } else {
                    conn.rollback();
                }
                return ok;
            } catch (Exception e) {
                // A thrown exception, such as a quantity that fails to parse, also undoes the
                // batch. It is rethrown to the outer catch, which shows it and returns false.
                conn.rollback();
                throw e;
            }
        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, e.toString());
            return false;
        }
    }
}
