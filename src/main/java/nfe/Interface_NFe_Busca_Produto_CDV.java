/*
 * Builds a search window whose filter fields, result table and scrap-tax fields are static, so
 * other classes in this package can reach them; each new window replaces them. The Pesquisar
 * button hands the search to Class_Filtro_Pecas, and a double click or the add button calls
 * Selecionar. Selecionar reads the ID in column 0 of the chosen row and sends it, by the type
 * chosen in txt_tipo_filtro, either to the product form or to the scrap-vehicle loader together
 * with the CST, CFOP, value and ICMS rate typed here.
 */
package nfe;

/*
 * Product search of the NF-e screen in auto-parts (CDV) mode: parts of scrap vehicles filtered by
 * description, write-off certificate, plate, chassis, brand, model, year and category
 * (Class_Filtro_Pecas), or a whole scrap vehicle, whose parts go into the note together
 * (Class_NFe_Informacoes_Sucata).
 */

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;

import personalizados.IbrOptionpane;

public class Interface_NFe_Busca_Produto_CDV extends JInternalFrame {

    /**
     * Static and protected, so each constructed window overwrites them, and the static Selecionar
     * reads the components of the latest window.
     */
    protected static JTextField txt_descricao, txt_certidao_baixa, txt_placa, txt_chassi, txt_ano;
    protected static JComboBox<String> txt_marca, txt_modelo, txt_categoria, txt_tipo_filtro;
    protected static JTable Table;

    // Taxes applied to the parts of a whole scrap vehicle
    private static JComboBox<String> txt_sucata_cst, txt_sucata_cfop;
    private static JTextField txt_sucata_valor, txt_sucata_aliq_icms;

    public Interface_NFe_Busca_Produto_CDV() {
        setTitle("Pesquisar Peças / Sucatas");
        setClosable(true);
        setIconifiable(true);
        setResizable(true);

        txt_descricao = new JTextField(25);
        txt_certidao_baixa = new JTextField(12);
        txt_placa = new JTextField(8);
        txt_chassi = new JTextField(17);
        txt_ano = new JTextField(5);
        txt_marca = new JComboBox<>();
        txt_modelo = new JComboBox<>();
        txt_categoria = new JComboBox<>();
        // Index 0 (parts) or 1 (whole vehicle) decides in Selecionar which loader gets the
        // selected ID.
        txt_tipo_filtro = new JComboBox<>(new String[]{"Peças", "Sucata (veículo inteiro)"});
        txt_sucata_cst = new JComboBox<>();
        txt_sucata_cfop = new JComboBox<>();
        // Decimal-comma texts; Selecionar strips dots and turns the comma into a point before
        // parsing.
        txt_sucata_valor = new JTextField("0,00", 8);
        txt_sucata_aliq_icms = new JTextField("0,00", 5);
        // The combos are filled before layout, so pack sizes them to their contents.
        Class_Busca_Info_Pecas.Marcas(txt_marca);
        Class_Busca_Info_Pecas.Modelos(txt_modelo);
        Class_Busca_Info_Pecas.Categorias(txt_categoria);
        Class_Busca_Info_Pecas.CST(txt_sucata_cst);
        Class_Busca_Info_Pecas.CFOP(txt_sucata_cfop);

        DefaultTableModel model = new DefaultTableModel(new String[]{"ID", "Descrição", "Categoria", "Placa", "Modelo", "Ano",
            "Estoque", "Valor venda"}, 0) {
            // Read-only cells keep a double click free to add the row instead of starting an edit.
            @Override
            public boolean isCellEditable(int row, int column) {
                return false;
            }
        };
        Table = new JTable(model);
        Table.getTableHeader().setReorderingAllowed(false);
        Table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        JButton btn_pesquisar = new JButton("Pesquisar");
        JButton btn_selecionar = new JButton("Adicionar à NF-e");
        btn_pesquisar.addActionListener(e -> Class_Filtro_Pecas.Filtro_Pecas());
        btn_selecionar.addActionListener(e -> Selecionar());
        Table.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                if (e.getClickCount() == 2) {
                    Selecionar();
                }
            }
        });

        JPanel filtros = new JPanel();
        filtros.setLayout(new BoxLayout(filtros, BoxLayout.Y_AXIS));
        filtros.add(linha("Pesquisar:", txt_tipo_filtro, "Descrição:", txt_descricao, "Categoria:", txt_categoria));
        filtros.add(linha("Marca:", txt_marca, "Modelo:", txt_modelo, "Ano:", txt_ano));
        filtros.add(linha("Placa:", txt_placa, "Chassi:", txt_chassi, "Certidão de baixa:", txt_certidao_baixa, btn_pesquisar));
        filtros.add(linha("Sucata inteira - CST:", txt_sucata_cst, "CFOP:", txt_sucata_cfop, "Valor:", txt_sucata_valor,
                "Alíq. ICMS:", txt_sucata_aliq_icms));
        JScrollPane rolagem = new JScrollPane(Table);
        rolagem.setPreferredSize(new Dimension(900, 300));
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(filtros, BorderLayout.NORTH);
        getContentPane().add(rolagem, BorderLayout.CENTER);
        getContentPane().add(linha(btn_selecionar), BorderLayout.SOUTH);
        pack();
    }

    /**
     * Lays items out left to right; a String becomes a label, and anything else must be a
     * JComponent or the cast throws ClassCastException.
     */
    private static JPanel linha(Object... itens) {
        JPanel p = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 2));
        for (Object o : itens) {
            p.add(o instanceof String ? new JLabel((String) o) : (JComponent) o);
        }
        return p;
    }

    /** A part goes to the NF-e product form; a scrap vehicle adds all of its parts to the note. */
    protected static void Selecionar() {
        // Nothing selected gives -1 and the call does nothing.
        int row = Table.getSelectedRow();
        if (row < 0) {
            return;
        }
        String id = String.valueOf(Table.getValueAt(row, 0));
        if (txt_tipo_filtro.getSelectedIndex() == 0) {
            Class_NFe_Informacoes_Produto.Buscar_Produto(id, null, null, null, null, null, 0.0);
        } else {
            String cst = String.valueOf(txt_sucata_cst.getSelectedItem());
            String cfop = String.valueOf(txt_sucata_cfop.getSelectedItem());
            // Only the leading code is passed on, the first three characters as CST and the first
            // four as CFOP; shorter items are refused with a message.
            if (cst.length() < 3 || cfop.length() < 4) {
                IbrOptionpane.Show(null, "Informe o CST e o CFOP da sucata!");
                return;
            }
            // For value and rate, "1.234,56" loses the dot, becomes "1234.56" and parses to
            // 1234.56; text that is still not a number makes Double.parseDouble throw
            // NumberFormatException, which is not caught here.
            Class_NFe_Informacoes_Sucata.Buscar_Produto(id, cst.substring(0, 3), cfop.substring(0, 4),
                    Double.parseDouble(txt_sucata_valor.getText().replace(".", "").replace(",", ".")),
                    Double.parseDouble(txt_sucata_aliq_icms.getText().replace(".", "").replace(",", ".")));
        }
    }
}
