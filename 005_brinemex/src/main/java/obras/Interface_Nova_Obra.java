// New work (obra) screen: a client's sale is picked in Interface_Busca_Cliente, its items fill the table, and Class_Salva_Obras stores OBRAS/OBRAS_PRODUTOS.
package obras;

import desktop.Class_Centralize_JInternalFrame;
import desktop.Class_Main;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;

import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;

import personalizados.IbrOptionpane;

public class Interface_Nova_Obra extends JInternalFrame {

    public static JTextField txt_cliente_id, txt_cliente_nome, txt_cliente_cpf, txt_obra;
    /** 0 PRODUTO_ID, 1 descrição, 2 inf. adicional, 3 quantidade, 4 entregue, 5 a entregar. */
    public static JTable Table;

    public Interface_Nova_Obra() {
        setClosable(true);
        setIconifiable(true);
        setMaximizable(true);
        setResizable(true);
        setTitle("Nova Obra");
        setSize(820, 520);

        txt_cliente_id = new JTextField();
        txt_cliente_id.setEditable(false);
        txt_cliente_nome = new JTextField();
        txt_cliente_cpf = new JTextField();
        txt_cliente_cpf.setEditable(false);
        txt_obra = new JTextField();

        JButton btn_buscar = new JButton("Buscar Venda do Cliente (F2)");
        btn_buscar.addActionListener(e -> Buscar_Cliente());
        txt_cliente_nome.addActionListener(e -> Buscar_Cliente());
        JButton btn_salvar = new JButton("Salvar (F8)");
        btn_salvar.addActionListener(e -> Salvar());

        JPanel campos = new JPanel(new GridLayout(0, 4, 4, 4));
        campos.add(new JLabel("Cliente (código):"));
        campos.add(txt_cliente_id);
        campos.add(new JLabel("CPF / CNPJ:"));
        campos.add(txt_cliente_cpf);
        campos.add(new JLabel("Nome:"));
        campos.add(txt_cliente_nome);
        campos.add(new JLabel(""));
        campos.add(btn_buscar);
        campos.add(new JLabel("Descrição da obra:"));
        campos.add(txt_obra);

        Table = new JTable(new DefaultTableModel(new Object[][]{}, new String[]{"Código", "Descrição", "Inf. Adicional", "Quantidade", "Entregue", "A Entregar"}) {
            @Override
            public boolean isCellEditable(int r, int c) {
                return c == 2 || c == 3;
            }
        });

        JPanel botoes = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        JButton btn_remover = new JButton("Remover Item");
        btn_remover.addActionListener(e -> {
            if (Table.getSelectedRow() > -1) {
                ((DefaultTableModel) Table.getModel()).removeRow(Table.getSelectedRow());
            }
        });
        botoes.add(btn_remover);
        botoes.add(btn_salvar);

        getContentPane().add(campos, BorderLayout.NORTH);
        getContentPane().add(new JScrollPane(Table), BorderLayout.CENTER);
        getContentPane().add(botoes, BorderLayout.SOUTH);
    }

    private void Buscar_Cliente() {
        try {
            Interface_Busca_Cliente.FILTRO = txt_cliente_nome.getText().trim().isEmpty() ? null : txt_cliente_nome.getText().trim();
            JInternalFrame view = new Interface_Busca_Cliente();
            view.setTitle("Buscar Venda do Cliente");
            Class_Centralize_JInternalFrame.CentralizaInternalFrame(view);
            Class_Main.desktop_2.add(view);
            view.setVisible(true);
            view.setSelected(true);
        } catch (java.beans.PropertyVetoException e) {
            IbrOptionpane.Show(null, e.toString());
        }
    }

    /** Saves the work; on success clears the form for the next one. */
    private static void Salvar() {
        if (Table.isEditing()) {
            Table.getCellEditor().stopCellEditing();
        }
        if (txt_cliente_id.getText().trim().isEmpty() || txt_obra.getText().trim().isEmpty() || Table.getRowCount() == 0) {
            IbrOptionpane.Show(null, "Informe o cliente, a venda e a descrição da obra!");
            return;
        }
        Integer id = Class_Salva_Obras.Save_Obra();
        if (id > 0) {
            IbrOptionpane.Show(null, "Obra nº " + id + " salva com sucesso!");
            txt_cliente_id.setText("");
            txt_cliente_nome.setText("");
            txt_cliente_cpf.setText("");
            txt_obra.setText("");
            ((DefaultTableModel) Table.getModel()).setNumRows(0);
        }
    }
}
