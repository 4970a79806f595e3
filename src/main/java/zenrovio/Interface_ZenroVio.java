/*
 * This is the main frame for chart-of-accounts postings. It lists the postings of a date range and
 * launches new postings, reversals and reports. The table and both date choosers are static, so
 * the static Get_Lancamentos can reload the listing without a reference to the frame, and it uses
 * whichever frame was constructed last. Novo, Estornar and Relatorio each pass through Permissao
 * first: a true flag from Class_Variaveis_Plano_Contas lets the action through, and otherwise the
 * restricted-access dialog decides. A reversal goes through the static Estorna_Lancamento, which
 * deletes a posting together with its linked partner, and then reloads the listing.
 */
package zenrovio;

// Main screen of the PLANO DE CONTAS module: lists the postings (PLANO_CONTAS_LANCAMENTOS) of a
// period and starts a new posting, the reversal of a posting (with its linked partner) and the
// chart-of-accounts reports.

import acesso_restrito.Interface_Acesso_Restrito;

import banco_de_dados.Class_Conexao;

import com.toedter.calendar.JDateChooser;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.beans.PropertyVetoException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import variaveis.Class_Variaveis_Plano_Contas;

public class Interface_ZenroVio extends JInternalFrame {

    protected static JTable Table;
    protected static JDateChooser txt_data_inicial;
    protected static JDateChooser txt_data_final;

    public Interface_ZenroVio() {
        setClosable(true);
        setIconifiable(true);
        setMaximizable(true);
        setResizable(true);
        setTitle("Plano de Contas");
        // The default period is the current month. The day is first set to 1, then to that month's
        // last day, which getActualMaximum provides: 30 for a 30-day month.
        Calendar c = new GregorianCalendar();
        c.set(Calendar.DAY_OF_MONTH, 1);
        txt_data_inicial = new JDateChooser(c.getTime(), "dd/MM/yyyy");
        c.set(Calendar.DAY_OF_MONTH, c.getActualMaximum(Calendar.DAY_OF_MONTH));
        txt_data_final = new JDateChooser(c.getTime(), "dd/MM/yyyy");
        txt_data_inicial.setPreferredSize(new Dimension(130, 25));
        txt_data_final.setPreferredSize(new Dimension(130, 25));
        // The table is read-only. Column 0 holds the posting ID as text, which Estornar parses
        // back.
        Table = new JTable(new DefaultTableModel(new Object[][]{}, new String[]{"ID", "Data", "Tipo", "Código", "Conta", "Descrição", "Documento", "Valor", "Vinculado"}) {
            @Override
            public boolean isCellEditable(int row, int column) {
                return false;
            }
        });
        Table.setRowHeight(23);
        Table.getColumnModel().getColumn(4).setPreferredWidth(220);
        Table.getColumnModel().getColumn(5).setPreferredWidth(300);
        JButton btn_filtrar = new JButton("Filtrar...");
        JPanel filtro = new JPanel(new FlowLayout(FlowLayout.LEFT));
        filtro.setBorder(BorderFactory.createTitledBorder("Lançamentos"));
        filtro.add(new JLabel("Período de:"));
        filtro.add(txt_data_inicial);
        filtro.add(new JLabel("até:"));
        filtro.add(txt_data_final);
        filtro.add(btn_filtrar);
        JButton btn_novo = new JButton("Novo Lançamento");
        JButton btn_estorno = new JButton("Estornar");
        JPanel botoes = new JPanel(new FlowLayout(FlowLayout.LEFT));
        botoes.add(btn_novo);
        botoes.add(btn_estorno);
        String[] relatorios = {"Códigos de Lançamento", "Movimentações", "Extrato", "Balancete", "DRE"};
        // There is one button per report. Index i matches the order of the buttons array in
        // Relatorio, so the two lists must be kept in the same order.
        for (int i = 0; i < relatorios.length; i++) {
            // The lambda needs a final copy of the loop index.
            final int r = i;
            JButton b = new JButton(relatorios[i]);
            b.addActionListener(e -> Relatorio(r));
            botoes.add(b);
        }
        getContentPane().setLayout(new BorderLayout(5, 5));
        getContentPane().add(filtro, BorderLayout.NORTH);
        getContentPane().add(new JScrollPane(Table), BorderLayout.CENTER);
        getContentPane().add(botoes, BorderLayout.SOUTH);
        setSize(1000, 560);
        btn_filtrar.addActionListener(e -> Get_Lancamentos());
        btn_novo.addActionListener(e -> Novo());
        btn_estorno.addActionListener(e -> Estornar());
        Get_Lancamentos();
    }

    /** Reloads the postings of the chosen period. */
    protected static void Get_Lancamentos() {
        // Returns while no frame has been built, because the static fields are still null at that
        // point.
        if (Table == null) {
            return;
        }
        DefaultTableModel model = (DefaultTableModel) Table.getModel();
        model.setNumRows(0);
        // With either date cleared, the table stays empty and no query runs.
        if (txt_data_inicial.getDate() == null || txt_data_final.getDate() == null) {
            return;
        }
        SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
        // The inner join keeps only postings whose code ID has a row in PLANO_CONTAS_CODIGOS.
        // BETWEEN includes both ends of the range.
        try (Connection conn = Class_Conexao.GetConnection();
                PreparedStatement Pstmt = conn.prepareStatement("select PLANO_C_LANC_ID, PLANO_C_LANC_DATA, PLANO_C_LANC_TIPO, PLANO_C_COD_CODIGO, PLANO_C_COD_DESC, "
                        + "PLANO_C_LANC_DESC, PLANO_C_LANC_DOC, PLANO_C_LANC_VALOR, PLANO_C_LANC_VINCULADO from PLANO_CONTAS_LANCAMENTOS "
                        + "inner join PLANO_CONTAS_CODIGOS on PLANO_CONTAS_LANCAMENTOS.PLANO_C_LANC_ID_LCTO = PLANO_CONTAS_CODIGOS.PLANO_C_COD_ID "
                        + "where PLANO_C_LANC_DATA between ? and ? order by PLANO_C_LANC_DATA, PLANO_C_LANC_ID")) {
            Pstmt.setDate(1, new java.sql.Date(txt_data_inicial.getDate().getTime()));
            Pstmt.setDate(2, new java.sql.Date(txt_data_final.getDate().getTime()));
            try (ResultSet rs = Pstmt.executeQuery()) {
                while (rs.next()) {
                    // Type "E" shows as Entrada and any other value as Saída. The value is
                    // formatted with two decimals in the default locale, and a null link is shown
                    // as "".
                    model.addRow(new Object[]{rs.getString(1), df.format(rs.getDate(2)), "E".equals(rs.getString(3)) ? "Entrada" : "Saída",
                        rs.getString(4), rs.getString(5), rs.getString(6), rs.getString(7), String.format("%.2f", rs.getDouble(8)),
                        rs.getString(9) == null ? "" : rs.getString(9)});
                }
            }
        } catch (SQLException e) {
            JOptionPane.showMessageDialog(null, e.toString());
        }
    }

    /** Deletes a posting together with its linked partner (either side of PLANO_C_LANC_VINCULADO). */
    protected static boolean Estorna_Lancamento(Integer id) {
        // Reads the link of the posting, then deletes everything in one statement and commits. It
        // returns false when the ID has no row, and in that case nothing is deleted.
        try (Connection conn = Class_Conexao.GetConnection()) {
            conn.setAutoCommit(false);
            Integer vinculado = null;
            try (PreparedStatement Pstmt = conn.prepareStatement("select PLANO_C_LANC_VINCULADO from PLANO_CONTAS_LANCAMENTOS where PLANO_C_LANC_ID=?")) {
                Pstmt.setInt(1, id);
                try (ResultSet rs = Pstmt.executeQuery()) {
                    if (!rs.next()) {
                        return false;
                    }
                    vinculado = (Integer) rs.getObject(1);
                }
            }
            // The delete removes the posting itself, every posting whose link points to it, and
            // the posting it links to. Example: for id 10 with link 11, rows 10 and 11 go, plus
            // any row with link 10. When the link is null, the third parameter repeats id.
            try (PreparedStatement Pstmt = conn.prepareStatement("delete from PLANO_CONTAS_LANCAMENTOS where PLANO_C_LANC_VINCULADO=? or PLANO_C_LANC_ID=? or PLANO_C_LANC_ID=?")) {
                Pstmt.setInt(1, id);
                Pstmt.setInt(2, id);
                Pstmt.setInt(3, vinculado == null ? id : vinculado);
                Pstmt.executeUpdate();
            }
            conn.commit();
            return true;
        } catch (SQLException e) {
            JOptionPane.showMessageDialog(null, e.toString());
            return false;
        }
    }

    /**
     * A true flag allows the action without a prompt. Otherwise the restricted-access dialog is
     * shown, and its static PERMISSION_SUCESS result is read after setVisible returns.
     */
    private static boolean Permissao(boolean flag) {
        if (flag) {
            return true;
        }
        Interface_Acesso_Restrito view = new Interface_Acesso_Restrito(null, true);
        view.setVisible(true);
        if (Interface_Acesso_Restrito.PERMISSION_SUCESS) {
            // Clearing the flag means one grant covers only this action, and the next check asks
            // again.
            Interface_Acesso_Restrito.PERMISSION_SUCESS = false;
            return true;
        }
        JOptionPane.showMessageDialog(null, "Usuário sem permissão de acesso!");
        return false;
    }

    private void Novo() {
        if (!Permissao(Class_Variaveis_Plano_Contas.CON_ACES_PLANO_CONTAS_NOVO)) {
            return;
        }
        // The new-posting frame needs the desktop that hosts this frame. Without one, nothing
        // opens.
        JDesktopPane pane = getDesktopPane();
        if (pane == null) {
            return;
        }
        JInternalFrame view = new Interface_Novo_Lancamento();
        view.setTitle("Novo Lançamento Plano de Contas");
        view.setFrameIcon(getFrameIcon());
        pane.add(view);
        // Placing the new frame one layer above this one keeps it in front of the listing.
        pane.setLayer(view, pane.getLayer(this) + 1);
        Class_Centralize_JInternalFrame.CentralizaInternalFrame(this, view);
        view.setVisible(true);
        try {
            view.setSelected(true);
        } catch (PropertyVetoException e) {
            // stays unselected
        }
    }

    private void Estornar() {
        if (Table.getSelectedRow() < 0) {
            JOptionPane.showMessageDialog(null, "Selecione o lançamento!");
            return;
        }
        // The user confirms before the permission check, so the access dialog appears only for a
        // reversal that was actually confirmed.
        if (JOptionPane.showConfirmDialog(null, "Deseja estornar esse lançamento (e o lançamento vinculado)?", "PERGUNTA DO SISTEMA", JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) {
            return;
        }
        if (Permissao(Class_Variaveis_Plano_Contas.CON_ACES_PLANO_CONTAS_ESTORNO)
                && Estorna_Lancamento(Integer.valueOf(String.valueOf(Table.getValueAt(Table.getSelectedRow(), 0))))) {
            JOptionPane.showMessageDialog(null, "Lançamento estornado com sucesso!");
            // The listing is reloaded only after both permission and deletion succeed.
            Get_Lancamentos();
        }
    }

    private void Relatorio(int r) {
        if (!Permissao(Class_Variaveis_Plano_Contas.CON_ACES_RELATORIO_PLANO_CONTAS)) {
            return;
        }
        // The report buttons are held in Class_Variaveis_Plano_Contas. A null entry makes the
        // click do nothing.
        JButton[] botoes = {Class_Variaveis_Plano_Contas.btn_relatorio_codigos_lcto, Class_Variaveis_Plano_Contas.btn_relatorio_movimentacoes,
            Class_Variaveis_Plano_Contas.btn_relatorio_extrato, Class_Variaveis_Plano_Contas.btn_relatorio_balancetes, Class_Variaveis_Plano_Contas.btn_relatorio_dre};
        if (botoes[r] != null) {
            botoes[r].doClick();
        }
    }
}
