/*
 * Lists issued NF-e for a date range and a status filter, and acts on the selected row.
 * Buscar_Notas fills a read-only table from NFE_DADOS joined with recipient and status, both at
 * construction and on demand. Every row action goes through Selecionada, which warns when nothing
 * is selected, and reads the ID from column 0 or the access key from column 9. New notes and edits
 * go through Abrir_NFe; cancellation, correction and voiding go to Class_NFe_Transmissao, DANFE
 * and labels to Class_Gera_DANFE, and the consignment sale to
 * Class_NFe_Efetua_Venda_Devolucao_Consignacao after a client lookup.
 */
package nfe;

/*
 * "Operações Fiscais > NF-e Emitidas": the NF-e of a period (NFE_DADOS with recipient and status),
 * with a new note, reopening a note not yet sent, DANFE, volume labels and turning a consignment
 * return into a sale, cancellation, correction letter and voiding of a number range (sent by
 * Class_NFe_Transmissao).
 */

import analise_dados.Class_Save_Erros;

import banco_de_dados.Class_Conexao;

import desktop.Class_Main;

import ellevo.Class_Gera_DANFE;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.beans.PropertyVetoException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;

import com.toedter.calendar.JDateChooser;

import personalizados.IbrOptionpane;

public class Interface_NFe_Notas_Emitidas extends JInternalFrame {

    /**
     * Created empty; the constructor sets it to the first day of the current month, while the end
     * date starts as today.
     */
    protected final JDateChooser txt_data_inicial = new JDateChooser(null, "dd/MM/yyyy");
    protected final JDateChooser txt_data_final = new JDateChooser(new Date(), "dd/MM/yyyy");
    /**
     * Index 0 adds no filter, 1 asks for notes without a status row, and 2 to 4 match the item
     * text against NFE_STATUS_SITUACAO.
     */
    protected final JComboBox<String> txt_status = new JComboBox<>(new String[]{"Todas", "Não enviadas", "Autorizada", "Cancelada", "Corrigida"});
    protected final JTable Table;

    public Interface_NFe_Notas_Emitidas() {
        setClosable(true);
        setIconifiable(true);
        setMaximizable(true);
        setResizable(true);
        // The calendar keeps the current time of day, which does not matter because Buscar_Notas
        // truncates both dates to midnight.
        Calendar inicio = Calendar.getInstance();
        inicio.set(Calendar.DAY_OF_MONTH, 1);
        txt_data_inicial.setDate(inicio.getTime());
        txt_data_inicial.setPreferredSize(new Dimension(120, 24));
        txt_data_final.setPreferredSize(new Dimension(120, 24));

        // The actions rely on this column order: 0 is the integer ID, 8 the situation text and 9
        // the access key.
        DefaultTableModel model = new DefaultTableModel(new String[]{"ID", "Número", "Série", "Emissão", "Destinatário",
            "CPF/CNPJ", "Natureza", "Valor", "Situação", "Chave de acesso"}, 0) {
            @Override
            public boolean isCellEditable(int row, int column) {
                return false;
            }
        };
        Table = new JTable(model);
        Table.getTableHeader().setReorderingAllowed(false);
        Table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        JButton btn_pesquisar = new JButton("Pesquisar");
        JButton btn_nova = new JButton("Nova NF-e");
        JButton btn_abrir = new JButton("Abrir / Editar");
        JButton btn_danfe = new JButton("DANFE");
        JButton btn_etiquetas = new JButton("Etiquetas");
        JButton btn_consignacao = new JButton("Gerar venda (devolução de consignação)");
        JButton btn_cancelar = new JButton("Cancelar NF-e");
        JButton btn_correcao = new JButton("Carta de Correção");
        JButton btn_inutilizar = new JButton("Inutilizar Numeração");
        btn_pesquisar.addActionListener(e -> Buscar_Notas());
        btn_nova.addActionListener(e -> Abrir_NFe(null));
        btn_abrir.addActionListener(e -> Abrir_Selecionada());
        btn_danfe.addActionListener(e -> {
            if (Selecionada() > -1) {
                // Column 9 holds the access key, which is what the DANFE and label generators
                // receive.
                Class_Gera_DANFE.DANFE(String.valueOf(Table.getValueAt(Selecionada(), 9)));
            }
        });
        btn_etiquetas.addActionListener(e -> {
            if (Selecionada() > -1) {
                Class_Gera_DANFE.ETIQUETA(String.valueOf(Table.getValueAt(Selecionada(), 9)));
            }
        });
        btn_consignacao.addActionListener(e -> Venda_Consignacao());
        btn_cancelar.addActionListener(e -> Evento(true));
        btn_correcao.addActionListener(e -> Evento(false));
        btn_inutilizar.addActionListener(e -> Inutilizar());

        JPanel filtros = linha("Data inicial:", txt_data_inicial, "Data final:", txt_data_final, "Situação:", txt_status, btn_pesquisar);
        JPanel acoes = linha(btn_nova, btn_abrir, btn_danfe, btn_etiquetas, btn_consignacao, btn_cancelar, btn_correcao, btn_inutilizar);
        JScrollPane rolagem = new JScrollPane(Table);
        rolagem.setPreferredSize(new Dimension(950, 380));
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(filtros, BorderLayout.NORTH);
        getContentPane().add(rolagem, BorderLayout.CENTER);
        getContentPane().add(acoes, BorderLayout.SOUTH);
        pack();
        // The list is loaded at once, so the window opens showing the current month.
        Buscar_Notas();
    }

    /**
     * A String becomes a label, and any other item must be a JComponent or the cast throws
     * ClassCastException.
     */
    private static JPanel linha(Object... itens) {
        JPanel p = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 3));
        for (Object o : itens) {
            p.add(o instanceof String ? new JLabel((String) o) : (JComponent) o);
        }
        return p;
    }

    /**
     * Returns the selected row, or -1 after warning the user, so callers only need to check the
     * sign.
     */
    private int Selecionada() {
        int row = Table.getSelectedRow();
        if (row < 0) {
            IbrOptionpane.Show(this, "Selecione uma NF-e!");
        }
        return row;
    }

    /** Lists the notes issued in the period, newest first, filtered by situation. */
    protected final void Buscar_Notas() {
        DefaultTableModel model = (DefaultTableModel) Table.getModel();
        // The table is cleared first, so a missing date leaves it blank rather than showing an old
        // result.
        model.setNumRows(0);
        if (txt_data_inicial.getDate() == null || txt_data_final.getDate() == null) {
            return;
        }
        String sql = "select NFE_DADOS_ID, NFE_DADOS_NUMERO, NFE_DADOS_SERIE, NFE_DADOS_DT_EMISSAO, NFE_DEST_RAZAO, NFE_DEST_CNPJ, "
                + "NFE_DADOS_NAT_OPER, NFE_DADOS_VALOR_NOTA, NFE_STATUS_SITUACAO, NFE_DADOS_CHAVE from NFE_DADOS "
                + "left join NFE_DESTINATARIO on NFE_DESTINATARIO.NFE_ID = NFE_DADOS.NFE_DADOS_ID "
                + "left join NFE_STATUS on NFE_STATUS.NFE_ID = NFE_DADOS.NFE_DADOS_ID "
                + "where NFE_DADOS_DT_EMISSAO >= ? and NFE_DADOS_DT_EMISSAO < ?";
        // The third placeholder exists only for indexes above 1, and the binding below uses the
        // same test, so the parameter count always matches.
        if (txt_status.getSelectedIndex() == 1) {
            sql += " and NFE_STATUS_SITUACAO is null";
        } else if (txt_status.getSelectedIndex() > 1) {
            sql += " and NFE_STATUS_SITUACAO = ?";
        }
        sql += " order by NFE_DADOS_DT_EMISSAO desc, NFE_DADOS_NUMERO desc";
        // The range is half-open, from midnight of the start date to midnight of the day after the
        // end date; 01/05 to 31/05 covers 01/05 00:00 up to but not including 01/06 00:00, so a
        // note at 31/05 23:59 is kept.
        Calendar fim = Calendar.getInstance();
        fim.setTime(Dia(txt_data_final.getDate()));
        fim.add(Calendar.DAY_OF_MONTH, 1);
        SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy HH:mm");
        try (Connection conn = Class_Conexao.GetConnection(); PreparedStatement Pstmt = conn.prepareStatement(sql)) {
            Pstmt.setTimestamp(1, new Timestamp(Dia(txt_data_inicial.getDate()).getTime()));
            Pstmt.setTimestamp(2, new Timestamp(fim.getTimeInMillis()));
            if (txt_status.getSelectedIndex() > 1) {
                Pstmt.setString(3, String.valueOf(txt_status.getSelectedItem()));
            }
            try (ResultSet rs = Pstmt.executeQuery()) {
                while (rs.next()) {
                    // The value is shown with two decimals and a comma, so 1234.5 becomes
                    // "1234,50"; a missing status becomes "Não enviada", the exact text
                    // Abrir_Selecionada tests.
                    model.addRow(new Object[]{rs.getInt(1), rs.getInt(2), rs.getInt(3), df.format(rs.getTimestamp(4)),
                        rs.getString(5), rs.getString(6), rs.getString(7), String.format("%.02f", rs.getDouble(8)).replace(".", ","),
                        rs.getString(9) == null ? "Não enviada" : rs.getString(9).trim(), rs.getString(10).trim()});
                }
            }
        } catch (SQLException e) {
            // Errors are logged and shown, and the table keeps whatever rows were added before the
            // failure.
            Class_Save_Erros.Save_Erros("NFE", "INTERFACE_NFE_NOTAS_EMITIDAS", e.toString());
            IbrOptionpane.Show(this, "Buscar_Notas error : " + e.toString());
        }
    }

    /**
     * Returns the same day at 00:00:00.000 in the default time zone.
     */
    private static Date Dia(Date data) {
        Calendar c = Calendar.getInstance();
        c.setTime(data);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTime();
    }

    /** Only a note that was saved but not sent can be edited again. */
    private void Abrir_Selecionada() {
        int row = Selecionada();
        if (row > -1) {
            // Compared against the display text that Buscar_Notas sets for notes with no status
            // row.
            if ("Não enviada".equals(Table.getValueAt(row, 8))) {
                Abrir_NFe((Integer) Table.getValueAt(row, 0));
            } else {
                IbrOptionpane.Show(this, "Esta NF-e já foi enviada e não pode ser alterada!");
            }
        }
    }

    /** Cancels (reason) or corrects (text) the selected note, then lists again. */
    private void Evento(boolean cancelar) {
        int row = Selecionada();
        if (row < 0) {
            return;
        }
        // Cancel returns null, and a text under 15 characters after trimming also stops here
        // without a message.
        String texto = javax.swing.JOptionPane.showInputDialog(this, cancelar ? "Motivo do cancelamento (mínimo 15 caracteres):"
                : "Texto da correção (mínimo 15 caracteres):");
        if (texto == null || texto.trim().length() < 15) {
            return;
        }
        Integer id = (Integer) Table.getValueAt(row, 0);
        // The list is reloaded only when the transmission reports success, so a failed event
        // leaves the rows as they were.
        if (cancelar ? Class_NFe_Transmissao.Cancelar(id, texto.trim()) : Class_NFe_Transmissao.Corrigir(id, texto.trim())) {
            Buscar_Notas();
        }
    }

    /** Voids a range of unused numbers of model 55 or 65. */
    private void Inutilizar() {
        javax.swing.JTextField inicial = new javax.swing.JTextField(9);
        javax.swing.JTextField fim = new javax.swing.JTextField(9);
        javax.swing.JTextField motivo = new javax.swing.JTextField(40);
        JComboBox<String> modelo = new JComboBox<>(new String[]{"55", "65"});
        JPanel painel = new JPanel(new java.awt.GridLayout(0, 2, 5, 3));
        painel.add(new JLabel("Modelo:"));
        painel.add(modelo);
        painel.add(new JLabel("Número inicial:"));
        painel.add(inicial);
        painel.add(new JLabel("Número final:"));
        painel.add(fim);
        painel.add(new JLabel("Justificativa (mínimo 15 caracteres):"));
        painel.add(motivo);
        // Only OK sends; the numbers and reason go on as trimmed text, unchecked here, with the
        // model as "55" or "65".
        if (javax.swing.JOptionPane.showConfirmDialog(this, painel, "Inutilizar Numeração", javax.swing.JOptionPane.OK_CANCEL_OPTION)
                == javax.swing.JOptionPane.OK_OPTION) {
            Class_NFe_Transmissao.Inutilizar(inicial.getText().trim(), fim.getText().trim(), motivo.getText().trim(),
                    String.valueOf(modelo.getSelectedItem()));
        }
    }

    /** Opens the emitter on the desktop, blank or with a saved note reloaded. */
    protected static Interface_NFe Abrir_NFe(Integer id) {
        // The frame is built and shown before any reload; a failure in the icon, centering, adding
        // or selecting steps is only logged, and the reload and return still happen.
        Interface_NFe view = new Interface_NFe();
        try {
            view.setFrameIcon(new javax.swing.ImageIcon(Class_Main.class.getResource("/imagens/nfe.png")));
            modulos.Class_Centralize_Frame_Modulos.Centralize_Frame(view, Class_Main.desktop_2);
            Class_Main.desktop_2.add(view);
            view.setVisible(true);
            view.setSelected(true);
        } catch (PropertyVetoException | RuntimeException e) {
            Class_Save_Erros.Save_Erros("NFE", "INTERFACE_NFE_NOTAS_EMITIDAS", e.toString());
        }
        // A null id leaves the form blank for a new note.
        if (id != null) {
            Class_NFe_Busca_NFe_Salva.Buscar_NFe(id);
        }
        return view;
    }

    /**
     * A consignment return note becomes a sale of what the client kept: the note referenced by the
     * return is the consignment, its recipient the client.
     */
    private void Venda_Consignacao() {
        int row = Selecionada();
        if (row < 0) {
            return;
        }
        Integer id = (Integer) Table.getValueAt(row, 0);
        // The left join keeps the recipient row when no referenced note exists, which gives a null
        // key and the message below; a note without a recipient row gives no result, and nothing
        // happens.
        String sql = "select NFE_REF_CHAVE_NFE, NFE_DEST_RAZAO, NFE_DEST_CNPJ, NFE_DEST_IE, NFE_DEST_LOGRADOURO, NFE_DEST_NUMERO, NFE_DEST_BAIRRO "
                + "from NFE_DESTINATARIO left join NFE_REFERENCIADA on NFE_REFERENCIADA.NFE_ID = NFE_DESTINATARIO.NFE_ID where NFE_DESTINATARIO.NFE_ID = ?";
        try (Connection conn = Class_Conexao.GetConnection(); PreparedStatement Pstmt = conn.prepareStatement(sql)) {
            Pstmt.setInt(1, id);
            try (ResultSet rs = Pstmt.executeQuery()) {
                if (rs.next()) {
                    if (rs.getString(1) == null || rs.getString(1).trim().isEmpty()) {
                        IbrOptionpane.Show(this, "Esta NF-e não referencia uma NF-e de consignação!");
                        return;
                    }
                    // The address is sent as street, number and district, e.g. "Rua A, 10 -
                    // Centro"; the client ID comes from Cliente_ID and may be empty.
                    String documento = rs.getString(3).trim();
                    Class_NFe_Efetua_Venda_Devolucao_Consignacao.Venda_Devolucao_Consignacao(id, rs.getString(1).trim(),
                            Cliente_ID(documento), rs.getString(2).trim(), documento, rs.getString(4).trim(),
                            rs.getString(5).trim() + ", " + rs.getString(6).trim() + " - " + rs.getString(7).trim());
                }
            }
        } catch (SQLException e) {
            Class_Save_Erros.Save_Erros("NFE", "INTERFACE_NFE_NOTAS_EMITIDAS", e.toString());
            IbrOptionpane.Show(this, "Venda_Consignacao error : " + e.toString());
        }
    }

    /**
     * The client whose document (plain or punctuated) is the recipient's, or "" when none; on its
     * own connection, since a statement run on the caller's (auto-commit) one closes its open rs.
     */
    private static String Cliente_ID(String documento) throws SQLException {
        // Both forms are tried: eleven digits 12345678901 also match "123.456.789-01", and
        // fourteen digits 12345678000195 also match "12.345.678/0001-95"; any other length
        // searches the same text twice.
        String formatado = documento;
        if (documento.length() == 11) {
            formatado = documento.substring(0, 3) + "." + documento.substring(3, 6) + "." + documento.substring(6, 9) + "-" + documento.substring(9);
        } else if (documento.length() == 14) {
            formatado = documento.substring(0, 2) + "." + documento.substring(2, 5) + "." + documento.substring(5, 8) + "/"
                    + documento.substring(8, 12) + "-" + documento.substring(12);
        }
        try (Connection conn = Class_Conexao.GetConnection();
                PreparedStatement Pstmt = conn.prepareStatement("select CLIENTE_ID from CLIENTES where CLIENTE_DOCUMENTO = ? or CLIENTE_DOCUMENTO = ?")) {
            Pstmt.setString(1, documento);
            Pstmt.setString(2, formatado);
            try (ResultSet rs = Pstmt.executeQuery()) {
                // Only the first matching client is used, and no match gives the empty string.
                return rs.next() ? rs.getString(1) : "";
            }
        }
    }
}
