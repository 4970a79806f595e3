// Screen that finishes an online (app) service order: writes OS_ONLINE_STATUS, OS_ONLINE_LAUDO, OS_ONLINE_DATA_FIM and the technician.
package servicos;

import analise_dados.Class_Save_Erros;

import banco_de_dados.Class_Conexao;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import personalizados.IbrOptionpane;

public class Interface_Finaliza_Servico_Online extends JInternalFrame {

    /** OS_ONLINE_STATUS values; the last one finishes the service and stamps OS_ONLINE_DATA_FIM. */
    public static final String[] STATUS = {"Aberto", "Em Andamento", "Finalizado"};

    /**
     * Static state shared with Class_Busca_Servico_Online, which fills it after the frame is
     * built; building a new frame replaces the widgets and clears OS_ID.
     */
    static Integer OS_ID = null;
    static JLabel lbl_os;
    static JTextField txt_cliente, txt_equipamento;
    static JTextArea txt_defeito, txt_laudo;
    static JComboBox<String> combo_status, combo_tecnico;
    /** VENDEDOR_ID of each combo_tecnico entry (first = none). */
    static List<Integer> TECNICOS = new ArrayList<>();

    public Interface_Finaliza_Servico_Online() {
        setClosable(true);
        setIconifiable(true);
        setSize(620, 460);
        // Reset so a frame opened without loading an order cannot save.
        OS_ID = null;

        lbl_os = new JLabel(" ");
        txt_cliente = new JTextField();
        txt_cliente.setEditable(false);
        txt_equipamento = new JTextField();
        txt_equipamento.setEditable(false);
        txt_defeito = new JTextArea(3, 30);
        txt_defeito.setEditable(false);
        txt_laudo = new JTextArea(5, 30);
        combo_status = new JComboBox<>(STATUS);
        combo_tecnico = new JComboBox<>();
        // TECNICOS and combo_tecnico are kept index-aligned: index 0 is null / "(nenhum)",
        // followed by one VENDEDOR_ID per name in the same order as the query.
        TECNICOS.clear();
        TECNICOS.add(null);
        combo_tecnico.addItem("(nenhum)");
        // Sellers are loaded ordered by name; after an SQL error only "(nenhum)" remains to
        // choose.
        try (Connection conn = Class_Conexao.GetConnection();
             PreparedStatement Pstmt = conn.prepareStatement("select VENDEDOR_ID, VENDEDOR_NAME from VENDEDORES order by VENDEDOR_NAME");
             ResultSet rs = Pstmt.executeQuery()) {
            while (rs.next()) {
                TECNICOS.add(rs.getInt(1));
                combo_tecnico.addItem(rs.getString(2));
            }
        } catch (SQLException e) {
            Class_Save_Erros.Save_Erros("SERVICOS", "INTERFACE_FINALIZA_SERVICO_ONLINE", e.toString());
        }

        JPanel campos = new JPanel(new GridLayout(0, 2, 4, 4));
        campos.add(new JLabel("Cliente:"));
        campos.add(txt_cliente);
        campos.add(new JLabel("Equipamento:"));
        campos.add(txt_equipamento);
        campos.add(new JLabel("Situação:"));
        campos.add(combo_status);
        campos.add(new JLabel("Técnico:"));
        campos.add(combo_tecnico);

        JPanel textos = new JPanel(new GridLayout(2, 1, 4, 4));
        JPanel d = new JPanel(new BorderLayout());
        d.add(new JLabel("Defeito relatado"), BorderLayout.NORTH);
        d.add(new JScrollPane(txt_defeito), BorderLayout.CENTER);
        JPanel l = new JPanel(new BorderLayout());
        l.add(new JLabel("Laudo"), BorderLayout.NORTH);
        l.add(new JScrollPane(txt_laudo), BorderLayout.CENTER);
        textos.add(d);
        textos.add(l);

        JButton btn_salvar = new JButton("Salvar (F8)");
        // The frame closes only when Salvar returns true; on a refused or failed save it stays
        // open with the input kept.
        btn_salvar.addActionListener(e -> {
            if (Salvar()) {
                dispose();
            }
        });
        JPanel botoes = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        botoes.add(btn_salvar);

        JPanel topo = new JPanel(new BorderLayout());
        topo.add(lbl_os, BorderLayout.NORTH);
        topo.add(campos, BorderLayout.CENTER);
        getContentPane().add(topo, BorderLayout.NORTH);
        getContentPane().add(textos, BorderLayout.CENTER);
        getContentPane().add(botoes, BorderLayout.SOUTH);
        // Hands the content panel and the save button to Interface_Vendas.Atalhos for the keyboard
        // shortcuts.
        vendas.Interface_Vendas.Atalhos((JPanel) getContentPane(), btn_salvar);
    }

    /**
     * indexOf(null) finds the leading null and gives 0, "(nenhum)"; an id not in the list gives
     * -1, which also falls back to 0.
     */
    static void Seleciona_Tecnico(Integer id) {
        int i = TECNICOS.indexOf(id);
        combo_tecnico.setSelectedIndex(i < 0 ? 0 : i);
    }

    /** Writes the online status, report and technician of OS_ID; a finished one gets OS_ONLINE_DATA_FIM. */
    static boolean Salvar() {
        if (OS_ID == null) {
            IbrOptionpane.Show(null, "Ordem de serviço não encontrada!");
            return false;
        }
        String status = String.valueOf(combo_status.getSelectedItem());
        // Finishing means the last STATUS entry, "Finalizado"; only that status needs a report and
        // stamps the end date.
        boolean finalizado = status.equals(STATUS[STATUS.length - 1]);
        // A blank or whitespace-only report blocks finishing.
        if (finalizado && txt_laudo.getText().trim().isEmpty()) {
            IbrOptionpane.Show(null, "Informe o laudo para finalizar o serviço!");
            return false;
        }
        // Math.max turns a -1 selection into 0, which maps to the leading null, so no technician
        // is written.
        Integer tecnico = TECNICOS.get(Math.max(combo_tecnico.getSelectedIndex(), 0));
        try (Connection conn = Class_Conexao.GetConnection();
             PreparedStatement Pstmt = conn.prepareStatement("update ORDEM_SERVICO set OS_ONLINE_STATUS=?, OS_ONLINE_LAUDO=?, OS_ONLINE_DATA_FIM=?, OS_ONLINE_TECNICO=?, OS_ONLINE_TECNICO_NAME=? where OS_ID=?")) {
            Pstmt.setString(1, status);
            String laudo = txt_laudo.getText().trim();
            // The report is cut to its first 500 characters; for example, 620 typed characters
            // store characters 1 to 500.
            Pstmt.setString(2, laudo.length() > 500 ? laudo.substring(0, 500) : laudo);
            if (finalizado) {
                // Each save with the finishing status stamps the current time again; any other
                // status writes NULL, which clears an earlier end date.
                Pstmt.setTimestamp(3, new Timestamp(System.currentTimeMillis()));
            } else {
                Pstmt.setNull(3, Types.TIMESTAMP);
            }
            // Without a technician, both the id and the name are NULL; with one, the name stored
            // is the combo text shown.
            if (tecnico == null) {
                Pstmt.setNull(4, Types.INTEGER);
                Pstmt.setNull(5, Types.VARCHAR);
            } else {
                Pstmt.setInt(4, tecnico);
                Pstmt.setString(5, String.valueOf(combo_tecnico.getSelectedItem()));
            }
            Pstmt.setInt(6, OS_ID);
            // True only when a row with OS_ID was updated; zero rows returns false without a
            // message and the frame stays open.
            return Pstmt.executeUpdate() > 0;
        } catch (SQLException e) {
            Class_Save_Erros.Save_Erros("SERVICOS", "INTERFACE_FINALIZA_SERVICO_ONLINE", e.toString());
            // The exception text is logged and also shown to the user.
            IbrOptionpane.Show(null, e.toString());
            return false;
        }
    }
}
