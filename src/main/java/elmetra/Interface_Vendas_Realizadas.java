/*
 * Internal window listing sales made between two dates, optionally only authorised or only
 * cancelled ones, with buttons that act on the selected row. The filter widgets and the table are
 * static, so the public Get_Vendas_Realizadas reloads whichever window is open and does nothing
 * once the table is cleared on close. The fiscal-document buttons do not do the work themselves:
 * they store the sale id in Class_Variaveis_Vendas.venda_id and click a button kept in that class,
 * then reload the list. The cancel button checks the user's permission flag and asks for
 * confirmation before calling Class_Cancelar_Venda.
 */
package elmetra;

import banco_de_dados.Class_Conexao;

import com.toedter.calendar.JDateChooser;

import dalrenex.Class_DalreNex;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;
import javax.swing.table.DefaultTableModel;

import variaveis.Class_Variaveis_Vendas;

import vendas.Class_Verifica_Impressao_Comprovante;

/**
 * Sales done in a period with their NFC-e / NF-e state, and the after-sale actions: reprint the
 * receipt, issue or cancel the NFC-e, issue the NF-e or the return NF-e, cancel the sale.
 */
public class Interface_Vendas_Realizadas extends JInternalFrame {

    /**
     * Static so outside code can refresh the list; it is null before the first window opens and
     * after the window closes.
     */
    public static JTable Table;
    private static JDateChooser txt_data_inicial;
    private static JDateChooser txt_data_final;
    private static JComboBox<String> txt_situacao;

    public Interface_Vendas_Realizadas() {
        setTitle("Vendas Realizadas");
        setClosable(true);
        setResizable(true);
        setMaximizable(true);

        txt_data_inicial = new JDateChooser(new Date());
        txt_data_final = new JDateChooser(new Date());
        txt_data_inicial.setDateFormatString("dd/MM/yyyy");
        txt_data_final.setDateFormatString("dd/MM/yyyy");
        txt_data_inicial.setPreferredSize(new Dimension(130, 26));
        txt_data_final.setPreferredSize(new Dimension(130, 26));
        txt_situacao = new JComboBox<>(new String[]{"Todas", "Autorizadas", "Canceladas"});
        JButton btn_buscar = new JButton("Buscar");
        btn_buscar.addActionListener(e -> Get_Vendas_Realizadas());

        JPanel filtro = new JPanel(new FlowLayout(FlowLayout.LEFT));
        filtro.add(new JLabel("De:"));
        filtro.add(txt_data_inicial);
        filtro.add(new JLabel("Até:"));
        filtro.add(txt_data_final);
        filtro.add(txt_situacao);
        filtro.add(btn_buscar);

        // Column 0 holds the sale id as an Integer, which Venda_Selecionada reads back by casting.
        Table = new JTable(new DefaultTableModel(new Object[0][0], new String[]{"ID", "Data", "Cliente", "Valor", "Situação", "NFC-e", "Status NFC-e", "NF-e"}) {
            @Override
            public boolean isCellEditable(int row, int column) {
                return false;
            }
        });
        Table.setFont(new Font("Verdana", 0, 12));
        Table.setRowHeight(21);
        Table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        Table.getColumnModel().getColumn(2).setPreferredWidth(300);

        JPanel botoes = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        botoes.add(Botao("Reimprimir", () -> Class_Verifica_Impressao_Comprovante.Verifica_Impressao_Comprovante(Venda_Selecionada())));
        botoes.add(Botao("Emitir NFC-e", () -> Aciona(Class_Variaveis_Vendas.btn_nfce_venda)));
        botoes.add(Botao("Cancelar NFC-e", () -> Aciona(Class_Variaveis_Vendas.btn_cancelar_nfce_venda)));
        botoes.add(Botao("Emitir NF-e", () -> Aciona(Class_Variaveis_Vendas.btn_nfe_venda)));
        botoes.add(Botao("NF-e Devolução", () -> Aciona(Class_Variaveis_Vendas.btn_nfe_devolucao_venda)));
        botoes.add(Botao("Cancelar Venda", Interface_Vendas_Realizadas::Cancelar));

        getContentPane().add(filtro, BorderLayout.NORTH);
        getContentPane().add(new JScrollPane(Table), BorderLayout.CENTER);
        getContentPane().add(botoes, BorderLayout.SOUTH);
        setPreferredSize(new Dimension(980, 520));
        addInternalFrameListener(new InternalFrameAdapter() {
            @Override
            public void internalFrameClosed(InternalFrameEvent e) {
                // Clearing the table turns later calls to Get_Vendas_Realizadas into no-ops
                // instead of updating a closed window.
                Table = null;
            }
        });
        pack();
        // Loads today's sales at once, since both date choosers start on the current date.
        Get_Vendas_Realizadas();
    }

    private static JButton Botao(String texto, Runnable acao) {
        JButton b = new JButton(texto);
        b.addActionListener(e -> acao.run());
        return b;
    }

    /** Reloads the list for the period and situation chosen. */
    public static void Get_Vendas_Realizadas() {
        if (Table == null) {
            return;
        }
        DefaultTableModel table = (DefaultTableModel) Table.getModel();
        table.setNumRows(0);
        // Index 0 ("Todas") gives null, which the SQL clause "? is null or ..." turns into no
        // filter on situation; index 1 filters on AUT and index 2 on CAN.
        String situacao = txt_situacao.getSelectedIndex() == 1 ? "AUT" : txt_situacao.getSelectedIndex() == 2 ? "CAN" : null;
        SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy HH:mm");
        try (Connection conn = Class_Conexao.GetConnection();
                PreparedStatement Pstmt = conn.prepareStatement("select VENDA_ID, VENDA_DATA, coalesce(CLIENTE_NOME, VENDA_NFCE_CLIENTE_NOME, 'CONSUMIDOR'), VENDA_VALOR, VENDA_SITUACAO, VENDA_NFCE_NUMERO, VENDA_NFCE_STATUS, VENDA_NFE_ID "
                        + "from VENDAS left join CLIENTES on VENDAS.VENDA_CLIENTE_ID = CLIENTES.CLIENTE_ID "
                        + "where cast(VENDA_DATA as DATE) between ? and ? and (cast(? as CHAR(3)) is null or VENDA_SITUACAO = ?) order by VENDA_ID desc")) {
            // Both bounds compare against VENDA_DATA cast to a date, so a sale at 23:59 on the
            // final day is still included; a cleared chooser falls back to today.
            Pstmt.setDate(1, new java.sql.Date(Inicio(txt_data_inicial.getDate()).getTime()));
            Pstmt.setDate(2, new java.sql.Date(Inicio(txt_data_final.getDate()).getTime()));
            Pstmt.setString(3, situacao);
            Pstmt.setString(4, situacao);
            try (ResultSet rs = Pstmt.executeQuery()) {
                while (rs.next()) {
                    // A situation other than CAN is shown as Autorizada, and missing NFC-e or NF-e
                    // values become empty text.
                    table.addRow(new Object[]{
                        rs.getInt(1),
                        df.format(rs.getTimestamp(2)),
                        rs.getString(3).trim(),
                        String.format("%.02f", rs.getDouble(4)),
                        rs.getString(5).trim().equals("CAN") ? "Cancelada" : "Autorizada",
                        rs.getObject(6) == null ? "" : rs.getString(6),
                        rs.getString(7) == null ? "" : rs.getString(7).trim(),
                        rs.getObject(8) == null ? "" : rs.getString(8)
                    });
                }
            }
        } catch (SQLException e) {
            JOptionPane.showMessageDialog(null, e.toString());
        }
    }

    private static Date Inicio(Date data) {
        return data == null ? new Date() : data;
    }

    private static Integer Venda_Selecionada() {
        if (Table == null || Table.getSelectedRow() < 0) {
            JOptionPane.showMessageDialog(null, "Selecione uma venda!");
            return null;
        }
        // The view row is converted to a model row so the right sale is read even if the table is
        // sorted or filtered.
        return (Integer) Table.getModel().getValueAt(Table.convertRowIndexToModel(Table.getSelectedRow()), 0);
    }

    /** Hands the selected sale to one of the sale's integration buttons. */
    private static void Aciona(JButton botao) {
        Integer id = Venda_Selecionada();
        if (id != null && botao != null) {
            Class_Variaveis_Vendas.venda_id = id;
            // venda_id must be set before the click, since the click reads the shared id; the list
            // is then reloaded to show the new fiscal state.
            botao.doClick();
            Get_Vendas_Realizadas();
        }
    }

    private static void Cancelar() {
        Integer id = Venda_Selecionada();
        if (id == null) {
            return;
        }
        // The check runs after the selection, so a user without the permission still sees the
        // selection prompt first when nothing is selected.
        if (!Class_DalreNex.CON_ACES_VENDAS_CANCELAR) {
            JOptionPane.showMessageDialog(null, "Usuário sem permissão para cancelar vendas!");
            return;
        }
        if (JOptionPane.showConfirmDialog(null, "Deseja cancelar a venda " + id + "? Os produtos voltarão ao estoque.", "PERGUNTA DO SISTEMA", JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
            if (Class_Cancelar_Venda.Cancelar_Venda(id)) {
                JOptionPane.showMessageDialog(null, "Venda cancelada com sucesso!");
            } else {
                JOptionPane.showMessageDialog(null, "A venda não pôde ser cancelada (já cancelada?).");
            }
            // Reloading happens after either outcome so the Situação column reflects the database.
            Get_Vendas_Realizadas();
        }
    }
}
