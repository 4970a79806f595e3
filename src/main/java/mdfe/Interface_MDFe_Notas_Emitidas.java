/*
 * Lists the MDF-e notes whose emission date falls between two chosen dates, each joined to its
 * status, in a read-only table. The constructor builds the screen and ends with a Listar call, so
 * the notes for today are shown as soon as it opens. Listar reads the two date choosers and
 * refills the shared table model. The two bottom buttons read the selected row back from that same
 * model by column position: the id for viewing the DAMDFE, and the key, number and id for the PDF.
 * The model's columns must therefore stay in the order of the query.
 */
package mdfe;

/* Operações Fiscais > MDF-e Emitidas: the MDF-e of a period (MDFE_DADOS with their status); the chosen one can be viewed as DAMDFE or saved as PDF. */

import analise_dados.Class_Save_Erros;

import banco_de_dados.Class_Conexao;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import com.toedter.calendar.JDateChooser;

import personalizados.IbrOptionpane;

import galtara.Class_Gera_DAMDFE;
import galtara.Class_Visualizar_Damdfe;

public class Interface_MDFe_Notas_Emitidas extends javax.swing.JInternalFrame {

    /**
     * Both choosers start at today's date, so the first listing covers only the current day.
     */
    protected static JDateChooser txt_data_inicial;
    protected static JDateChooser txt_data_final;
    protected static JTable Table;
    /**
     * The column order matches the select list one to one. Listar copies values by position, and
     * the buttons read columns 0 (ID), 1 (Número) and 7 (Chave) by index.
     */
    protected static DefaultTableModel modelo;

    public Interface_MDFe_Notas_Emitidas() {
        setClosable(true);
        setResizable(true);
        setMaximizable(true);
        txt_data_inicial = new JDateChooser(new Date(), "dd/MM/yyyy");
        txt_data_final = new JDateChooser(new Date(), "dd/MM/yyyy");
        txt_data_inicial.setPreferredSize(new java.awt.Dimension(130, 26));
        txt_data_final.setPreferredSize(new java.awt.Dimension(130, 26));
        modelo = new DefaultTableModel(new Object[]{"ID", "Número", "Série", "Emissão", "UF Carreg.", "UF Descarreg.", "Valor Carga", "Chave de Acesso", "Situação"}, 0) {
            @Override
            public boolean isCellEditable(int row, int column) {
                // Every cell is read-only, so the values the buttons read are exactly the ones the
                // query returned.
                return false;
            }
        };
        Table = new JTable(modelo);
        JButton btn_buscar = new JButton("Buscar");
        // Buscar runs the query again with whatever dates the choosers hold now.
        btn_buscar.addActionListener(e -> Listar());
        JPanel norte = new JPanel(new FlowLayout(FlowLayout.LEFT));
        norte.add(new JLabel("Data Inicial:"));
        norte.add(txt_data_inicial);
        norte.add(new JLabel("Data Final:"));
        norte.add(txt_data_final);
        norte.add(btn_buscar);
        JPanel sul = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        JButton btn_visualizar = new JButton("Visualizar DAMDFE");
        JButton btn_pdf = new JButton("Gerar PDF");
        btn_visualizar.addActionListener(e -> {
            // getSelectedRow is -1 when no row is chosen, and the click then does nothing. No
            // sorter is set on the table, so the view row index is also the model row index.
            if (Table.getSelectedRow() >= 0) {
                // The cast assumes that getObject returned the MDFE_DADOS_ID column as an Integer.
                Class_Visualizar_Damdfe.Visualizar_Damdfe((Integer) modelo.getValueAt(Table.getSelectedRow(), 0));
            }
        });
        btn_pdf.addActionListener(e -> {
            int l = Table.getSelectedRow();
            if (l >= 0) {
                // The arguments go in the order key (column 7, trimmed), number as text (column
                // 1), id (column 0). String.valueOf turns a null key into the text "null".
                Class_Gera_DAMDFE.DAMDFE_PDF(String.valueOf(modelo.getValueAt(l, 7)).trim(), String.valueOf(modelo.getValueAt(l, 1)), (Integer) modelo.getValueAt(l, 0));
                // This message appears whenever DAMDFE_PDF returns normally.
                IbrOptionpane.Show(null, "PDF gerado!");
            }
        });
        sul.add(btn_visualizar);
        sul.add(btn_pdf);
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(norte, BorderLayout.NORTH);
        getContentPane().add(new JScrollPane(Table), BorderLayout.CENTER);
        getContentPane().add(sul, BorderLayout.SOUTH);
        setSize(900, 480);
        // Listing at the end of the constructor means the model and both choosers already exist
        // when Listar touches them.
        Listar();
    }

    /** Notes issued in the period, newest first. */
    protected static void Listar() {
        // The rows are cleared before anything else, so an empty date or a failed query leaves the
        // table empty rather than showing the previous period.
        modelo.setRowCount(0);
        // JDateChooser gives null when its field holds no valid date, and the method then returns
        // without querying.
        if (txt_data_inicial.getDate() == null || txt_data_final.getDate() == null) {
            return;
        }
        // The left join keeps notes that have no MDFE_STATUS row, and Situação is then null.
        // Casting the emission time to a date makes both ends of the range inclusive for the whole
        // day: a range of 01/03 to 01/03 matches a note emitted at 01/03 18:40. Rows come ordered
        // by note number, highest first.
        try (Connection conn = Class_Conexao.GetConnection();
             PreparedStatement Pstmt = conn.prepareStatement("select D.MDFE_DADOS_ID, D.MDFE_DADOS_NUMERO, D.MDFE_DADOS_SERIE, D.MDFE_DADOS_DATA_EMISSAO, D.MDFE_DADOS_UF_CARREGAMENTO, D.MDFE_DADOS_UF_DESCARREGAMENTO, D.MDFE_DADOS_VALOR_CARGA, D.MDFE_DADOS_CHAVE, S.MDFE_STATUS_SITUACAO from MDFE_DADOS D left join MDFE_STATUS S on S.MDFE_ID = D.MDFE_DADOS_ID where cast(D.MDFE_DADOS_DATA_EMISSAO as date) between ? and ? order by D.MDFE_DADOS_NUMERO desc")) {
            Pstmt.setDate(1, new java.sql.Date(txt_data_inicial.getDate().getTime()));
            Pstmt.setDate(2, new java.sql.Date(txt_data_final.getDate().getTime()));
            try (ResultSet rs = Pstmt.executeQuery()) {
                // n is 9, and JDBC columns are 1-based, so result column i + 1 fills model
                // position i (column 1 goes to index 0, column 9 to index 8).
                int n = modelo.getColumnCount();
                while (rs.next()) {
                    Object[] linha = new Object[n];
                    for (int i = 0; i < n; i++) {
                        linha[i] = rs.getObject(i + 1);
                    }
                    modelo.addRow(linha);
                }
            }
        } catch (Exception e) {
            // The error is logged under the MDFE module first and then shown to the user, and
            // whatever rows were added before the failure stay in the table.
            Class_Save_Erros.Save_Erros("MDFE", "INTERFACE_MDFE_NOTAS_EMITIDAS", e.toString());
            IbrOptionpane.Show(null, "Listar error : " + e.toString());
        }
    }
}
