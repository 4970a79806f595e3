/*
 * Internal window for picking a part when the conditional screen runs in MODO_CDV. The constructor
 * builds five text filters and three combos, and pre-fills the description from the one-shot
 * FILTRO. It wires Enter in the text fields, and the Pesquisar button, to
 * Class_Filtro_Pecas.Filtro_Pecas. A double click or Enter on a result row copies that row's first
 * column into the conditional screen's product search field, closes this window and runs the
 * direct product lookup. The widgets are static fields that every construction replaces, so they
 * always belong to the most recently built window.
 */
package condicional;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;

/**
 * Parts search of the conditional screen (MODO_CDV): filters of Class_Filtro_Pecas (description,
 * write-off certificate, plate, chassis, brand, model, year, category); the pick goes to the
 * conditional's product entry.
 */
public class Interface_Busca_Produto_CDV extends JInternalFrame {

    /**
     * One-shot handoff from the caller. The constructor copies it into the description field and
     * sets it back to null, so the next window opens blank unless the caller sets it again.
     */
    protected static String FILTRO = null;

    /**
     * Column 0 must hold the part id, because Setar_Inf copies that cell into the conditional's
     * product search.
     */
    protected static JTable Table;
    protected static JTextField txt_descricao;
    protected static JTextField txt_certidao_baixa;
    protected static JTextField txt_placa;
    protected static JTextField txt_chassi;
    protected static JTextField txt_ano;
    protected static JComboBox<String> txt_marca;
    protected static JComboBox<String> txt_modelo;
    protected static JComboBox<String> txt_categoria;

    public Interface_Busca_Produto_CDV() {
        setTitle("Localizar Peça(s)");
        setClosable(true);
        setResizable(true);

        txt_descricao = new JTextField();
        txt_certidao_baixa = new JTextField();
        txt_placa = new JTextField();
        txt_chassi = new JTextField();
        txt_ano = new JTextField();
        txt_marca = new JComboBox<>();
        txt_modelo = new JComboBox<>();
        txt_categoria = new JComboBox<>();
        // The three combos are filled here, before anything can run a search, so their lists are
        // ready once the window is built.
        Class_Busca_Info_Pecas.Marcas(txt_marca);
        Class_Busca_Info_Pecas.Modelos(txt_modelo);
        Class_Busca_Info_Pecas.Categorias(txt_categoria);
        if (FILTRO != null) {
            txt_descricao.setText(FILTRO);
            FILTRO = null;
        }

        JPanel filtros = new JPanel(new GridLayout(0, 4, 4, 4));
        filtros.add(new JLabel("Descrição:"));
        filtros.add(txt_descricao);
        filtros.add(new JLabel("Certidão de Baixa:"));
        filtros.add(txt_certidao_baixa);
        filtros.add(new JLabel("Placa:"));
        filtros.add(txt_placa);
        filtros.add(new JLabel("Chassi:"));
        filtros.add(txt_chassi);
        filtros.add(new JLabel("Marca:"));
        filtros.add(txt_marca);
        filtros.add(new JLabel("Modelo:"));
        filtros.add(txt_modelo);
        filtros.add(new JLabel("Ano:"));
        filtros.add(txt_ano);
        filtros.add(new JLabel("Categoria:"));
        filtros.add(txt_categoria);

        // Rows start empty and cells cannot be edited, so the table changes only through code. The
        // filter call fills it, and the only user action on a row is picking it.
        Table = new JTable(new DefaultTableModel(new Object[0][0], new String[]{"ID", "Descrição", "Categoria", "Placa", "Modelo", "Ano", "Estoque", "Valor"}) {
            @Override
            public boolean isCellEditable(int row, int column) {
                return false;
            }
        });
        Table.setFont(new Font("Verdana", 0, 12));
        Table.setRowHeight(21);
        // Single selection means getSelectedRow in Setar_Inf points at the one chosen part.
        Table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        Table.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                if (evt.getClickCount() == 2) {
                    Setar_Inf();
                }
            }
        });
        Table.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent evt) {
                if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
                    // Consuming Enter stops the table's own Enter action, which would move the
                    // selection down to the next row, before the pick is made.
                    evt.consume();
                    Setar_Inf();
                }
            }
        });
        KeyAdapter enter = new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent evt) {
                if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
                    Class_Filtro_Pecas.Filtro_Pecas();
                }
            }
        };
        // Only the text fields search on Enter; the three combos are searched only through the
        // button.
        for (JTextField f : new JTextField[]{txt_descricao, txt_certidao_baixa, txt_placa, txt_chassi, txt_ano}) {
            f.addKeyListener(enter);
        }
        JButton btn_filtro = new JButton("Pesquisar");
        btn_filtro.addActionListener(e -> Class_Filtro_Pecas.Filtro_Pecas());

        JPanel topo = new JPanel(new BorderLayout(5, 5));
        topo.add(filtros, BorderLayout.CENTER);
        topo.add(btn_filtro, BorderLayout.EAST);
        getContentPane().add(topo, BorderLayout.NORTH);
        JScrollPane scroll = new JScrollPane(Table);
        scroll.setPreferredSize(new Dimension(820, 300));
        getContentPane().add(scroll, BorderLayout.CENTER);
        pack();
    }

    /** Hands the chosen part to the conditional's product search. */
    private void Setar_Inf() {
        // getSelectedRow is -1 when nothing is selected, for example when the search returned no
        // rows.
        if (Table.getSelectedRow() < 0) {
            JOptionPane.showMessageDialog(null, "Selecione uma peça!");
            return;
        }
        // The id has to be in txt_produto_busca before Buscar_Produto runs, because that lookup
        // starts from the search field. The window is closed between the two steps.
        Interface_Vendas_Condicional.txt_produto_busca.setText(String.valueOf(Table.getValueAt(Table.getSelectedRow(), 0)));
        dispose();
        Class_Busca_Direta_Produto_Condicional.Buscar_Produto();
    }
}
