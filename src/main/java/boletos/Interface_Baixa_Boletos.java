/*
 * Shows a prepared list of paid slips and posts it. Table and the two total fields are public
 * statics, which the return-file readers fill from outside. Confirmar reads each row back,
 * converts the account id, received amount and interest from the cell text, and passes four
 * parallel lists to Save_Conta_Recebida. Only when that call returns true does the dialog close,
 * report success and reload the open-slip list.
 */
package boletos;

// Dialog "Baixa de Boletos": lists the paid titles that a bank return file reader put in Table
// (nosso número, payer, debt value, received, interest, CONTA_REC_ID) with their count and total;
// "Confirmar Baixa" writes them off through Class_Baixa_Conta_Receber_Boleto.Save_Conta_Recebida.

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;

import personalizados.IbrOptionpane;

public class Interface_Baixa_Boletos extends JDialog {

    /**
     * Each new dialog replaces these statics, so they always point at the most recently built
     * dialog.
     */
    public static JTable Table;
    public static JTextField txt_titulos_quantidade;
    public static JTextField txt_titulos_total;
    JButton btn_confirmar;

    public Interface_Baixa_Boletos(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        setTitle("Baixa de Boletos - Arquivo de Retorno");
        // No cell is editable: the rows come only from the reader, and the user can only confirm
        // or cancel.
        Table = new JTable(new DefaultTableModel(new Object[][]{}, new String[]{"Nosso Número", "Pagador", "Valor da Dívida", "Valor Recebido", "Juros", "Conta"}) {
            @Override
            public boolean isCellEditable(int row, int column) {
                return false;
            }
        });
        Table.setRowHeight(22);
        Table.getColumnModel().getColumn(1).setPreferredWidth(300);
        txt_titulos_quantidade = new JTextField(5);
        txt_titulos_quantidade.setEditable(false);
        txt_titulos_total = new JTextField(12);
        txt_titulos_total.setEditable(false);
        btn_confirmar = new JButton("Confirmar Baixa");
        JButton btn_cancelar = new JButton("Cancelar");
        JPanel rodape = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        rodape.add(new JLabel("Títulos:"));
        rodape.add(txt_titulos_quantidade);
        rodape.add(new JLabel("Total Recebido:"));
        rodape.add(txt_titulos_total);
        rodape.add(btn_confirmar);
        rodape.add(btn_cancelar);
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(new JScrollPane(Table), BorderLayout.CENTER);
        getContentPane().add(rodape, BorderLayout.SOUTH);
        setSize(860, 420);
        setLocationRelativeTo(parent);
        btn_confirmar.addActionListener(e -> Confirmar());
        btn_cancelar.addActionListener(e -> dispose());
    }

    /** Writes off every listed title, refreshes the slip list and closes. */
    void Confirmar() {
        List<String> nosso_numero = new ArrayList<>();
        List<Integer> conta = new ArrayList<>();
        List<Double> recebido = new ArrayList<>();
        List<Double> juros = new ArrayList<>();
        // The lists are filled in row order, so entry i of each list describes the same title.
        for (int i = 0; i < Table.getRowCount(); i++) {
            nosso_numero.add(String.valueOf(Table.getValueAt(i, 0)));
            // Column 5 must hold a whole number as text. It is trimmed before parsing, so " 42"
            // becomes 42.
            conta.add(Integer.valueOf(String.valueOf(Table.getValueAt(i, 5)).trim()));
            // Amounts are shown with a decimal comma, and swapping it for a dot lets
            // Double.valueOf read them, so "150,75" becomes 150.75.
            recebido.add(Double.valueOf(String.valueOf(Table.getValueAt(i, 3)).replace(",", ".")));
            juros.add(Double.valueOf(String.valueOf(Table.getValueAt(i, 4)).replace(",", ".")));
        }
        // On a false return nothing closes, and the rows stay for another attempt.
        if (Class_Baixa_Conta_Receber_Boleto.Save_Conta_Recebida(nosso_numero, conta, recebido, juros)) {
            dispose();
            IbrOptionpane.Show(null, "Baixa realizada com sucesso!");
            // The slip list is reloaded only when its table exists, that is, when the slip screen
            // has been built.
            if (Interface_Boletos.Table_Aberto != null) {
                Interface_Boletos.Get_Boletos();
            }
        }
    }
}
