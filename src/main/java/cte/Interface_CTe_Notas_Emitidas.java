/*
 * Lists the CT-e issued between two dates in a read-only table, refreshed by the Buscar button and
 * once at construction. Listar joins each CTE_DADOS row with its CTE_STATUS and CTE_DESTINATARIO
 * rows and copies the result into the shared model column by column. Dates, table and model are
 * static, so Listar always works on the fields of the last frame built.
 */
package cte;

/* Operações Fiscais > CT-e Emitidas: the CT-e of a period (CTE_DADOS with their status and recipient). */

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

public class Interface_CTe_Notas_Emitidas extends javax.swing.JInternalFrame {

    /**
     * Static and assigned in the constructor; opening another frame replaces them for Listar.
     */
    protected static JDateChooser txt_data_inicial;
    protected static JDateChooser txt_data_final;
    protected static JTable Table;
    protected static DefaultTableModel modelo;

    public Interface_CTe_Notas_Emitidas() {
        setClosable(true);
        setResizable(true);
        setMaximizable(true);
        // Both dates start at today, so the first listing shows today's notes.
        txt_data_inicial = new JDateChooser(new Date(), "dd/MM/yyyy");
        txt_data_final = new JDateChooser(new Date(), "dd/MM/yyyy");
        txt_data_inicial.setPreferredSize(new java.awt.Dimension(130, 26));
        txt_data_final.setPreferredSize(new java.awt.Dimension(130, 26));
        // The nine headers follow the order of the query columns; Listar copies by position, so
        // the headers and the select list must stay aligned.
        modelo = new DefaultTableModel(new Object[]{"ID", "Número", "Série", "Emissão", "Destinatário", "CNPJ", "Chave de Acesso", "Protocolo", "Situação"}, 0) {
            @Override
            public boolean isCellEditable(int row, int column) {
                return false;
            }
        };
        Table = new JTable(modelo);
        JButton btn_buscar = new JButton("Buscar");
        btn_buscar.addActionListener(e -> Listar());
        JPanel norte = new JPanel(new FlowLayout(FlowLayout.LEFT));
        norte.add(new JLabel("Data Inicial:"));
        norte.add(txt_data_inicial);
        norte.add(new JLabel("Data Final:"));
        norte.add(txt_data_final);
        norte.add(btn_buscar);
        JPanel sul = new JPanel(new FlowLayout(FlowLayout.RIGHT));

        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(norte, BorderLayout.NORTH);
        getContentPane().add(new JScrollPane(Table), BorderLayout.CENTER);
        getContentPane().add(sul, BorderLayout.SOUTH);
        setSize(900, 480);
        Listar();
    }

    /** Notes issued in the period, newest first. */
    protected static void Listar() {
        // Clearing first means a missing date or a failed query leaves an empty table, not stale
        // rows.
        modelo.setRowCount(0);
        if (txt_data_inicial.getDate() == null || txt_data_final.getDate() == null) {
            return;
        }
        try (Connection conn = Class_Conexao.GetConnection();
             PreparedStatement Pstmt = conn.prepareStatement("select D.CTE_DADOS_ID, D.CTE_DADOS_NUMERO, D.CTE_DADOS_SERIE, D.CTE_DADOS_DATA_EMISSAO, DE.CTE_DEST_RAZAO, DE.CTE_DEST_CNPJ, D.CTE_DADOS_CHAVE, S.CTE_STATUS_PROT_AUT, S.CTE_STATUS_SITUACAO from CTE_DADOS D left join CTE_STATUS S on S.CTE_ID = D.CTE_DADOS_ID left join CTE_DESTINATARIO DE on DE.CTE_ID = D.CTE_DADOS_ID where cast(D.CTE_DADOS_DATA_EMISSAO as date) between ? and ? order by D.CTE_DADOS_NUMERO desc")) {
            Pstmt.setDate(1, new java.sql.Date(txt_data_inicial.getDate().getTime()));
            Pstmt.setDate(2, new java.sql.Date(txt_data_final.getDate().getTime()));
            try (ResultSet rs = Pstmt.executeQuery()) {
                // The model's column count (9) sets how many result columns are read; result
                // column i+1 goes to cell i.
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
            // Any exception, SQL or other, is logged and shown; rows added before it stay in the
            // table.
            Class_Save_Erros.Save_Erros("CTE", "INTERFACE_CTE_NOTAS_EMITIDAS", e.toString());
            IbrOptionpane.Show(null, "Listar error : " + e.toString());
        }
    }
}
