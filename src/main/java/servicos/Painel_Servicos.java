// Report panel "Serviços > Serviços Realizados": service orders in a period, optionally by client, technician, plate and vehicle (Class_Relatorio_Servicos).
package servicos;

import analise_dados.Class_Save_Erros;

import banco_de_dados.Class_Conexao;

import com.toedter.calendar.JDateChooser;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;
import java.util.function.Function;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;

import personalizados.IbrOptionpane;

import relatorios.Class_Centralize_JInternalFrame;
import relatorios.Interface_Relatorios;

public class Painel_Servicos extends JPanel {

    /**
     * Static so the static Gerar and the button lambdas can reach them without a panel reference;
     * each constructor call replaces all of them with new components.
     */
    static JDateChooser txt_data_inicial, txt_data_final;
    /**
     * The id fields are read-only: only a Buscar selection fills them and the Limpar buttons empty
     * them. The name fields stay editable because their text seeds the search filter.
     */
    static JTextField txt_cliente_id, txt_cliente_nome, txt_resp_tec_id, txt_resp_tec_nome, txt_placa, txt_veiculo;
    /** 0 all orders, 1 open ones, 2 closed ones (the report's filtro). */
    static JComboBox<String> combo_filtro;

    public Painel_Servicos() {
        setBorder(BorderFactory.createTitledBorder("Serviços Realizados"));
        setPreferredSize(new java.awt.Dimension(670, 476));
        setLayout(new FlowLayout(FlowLayout.LEFT));

        // Both dates start at today, so a report for the current day needs no date input.
        txt_data_inicial = new JDateChooser(new Date());
        txt_data_inicial.setDateFormatString("dd/MM/yyyy");
        txt_data_final = new JDateChooser(new Date());
        txt_data_final.setDateFormatString("dd/MM/yyyy");
        txt_cliente_id = new JTextField(5);
        txt_cliente_id.setEditable(false);
        txt_cliente_nome = new JTextField(20);
        txt_resp_tec_id = new JTextField(5);
        txt_resp_tec_id.setEditable(false);
        txt_resp_tec_nome = new JTextField(20);
        txt_placa = new JTextField(8);
        txt_veiculo = new JTextField(20);
        combo_filtro = new JComboBox<>(new String[]{"Todas", "Em aberto", "Encerradas"});

        JButton btn_cliente = new JButton("Buscar");
        // The current name text becomes the initial filter; the method reference turns filter text
        // into a SQL query, or null for no query, which is how Buscar uses it.
        btn_cliente.addActionListener(e -> Buscar("Buscar Cliente", Class_Relatorio_Servicos_Filtro_Clientes::Filtro_Clientes, txt_cliente_nome.getText(), txt_cliente_id, txt_cliente_nome));
        JButton btn_limpa_cliente = new JButton("Limpar");
        // Both fields are cleared together, so Id then reads an empty id field and Gerar sends 0
        // for the client.
        btn_limpa_cliente.addActionListener(e -> {
            txt_cliente_id.setText("");
            txt_cliente_nome.setText("");
        });
        JButton btn_resp = new JButton("Buscar");
        btn_resp.addActionListener(e -> Buscar("Buscar Responsável Técnico", Class_Relatorio_Servicos_Filtro_Resp_Tec::Filtro_Resp_Tec, txt_resp_tec_nome.getText(), txt_resp_tec_id, txt_resp_tec_nome));
        JButton btn_limpa_resp = new JButton("Limpar");
        btn_limpa_resp.addActionListener(e -> {
            txt_resp_tec_id.setText("");
            txt_resp_tec_nome.setText("");
        });

        // One column of rows, each row a left-aligned Linha, so labels and fields of a row stay on
        // one line.
        JPanel campos = new JPanel(new GridLayout(0, 1, 4, 4));
        campos.add(Linha(new JLabel("Data inicial:"), txt_data_inicial, new JLabel("Data final:"), txt_data_final));
        campos.add(Linha(new JLabel("Cliente:"), txt_cliente_id, txt_cliente_nome, btn_cliente, btn_limpa_cliente));
        campos.add(Linha(new JLabel("Resp. técnico:"), txt_resp_tec_id, txt_resp_tec_nome, btn_resp, btn_limpa_resp));
        campos.add(Linha(new JLabel("Placa:"), txt_placa, new JLabel("Veículo / equipamento:"), txt_veiculo));
        campos.add(Linha(new JLabel("Ordens:"), combo_filtro));

        JButton btn_gerar = new JButton("Gerar Relatório");
        // The icon is optional: if the resource is not on the classpath, the button keeps only its
        // text.
        java.net.URL icone = getClass().getResource("/imagens/relatorios.png");
        if (icone != null) {
            btn_gerar.setIcon(new ImageIcon(icone));
        }
        btn_gerar.addActionListener(e -> Gerar());
        campos.add(Linha(btn_gerar));
        add(campos);
    }

    /**
     * Wraps any number of components in a left-flowing panel, in argument order, so one call
     * builds one form row.
     */
    private static JPanel Linha(java.awt.Component... componentes) {
        JPanel p = new JPanel(new FlowLayout(FlowLayout.LEFT));
        for (java.awt.Component c : componentes) {
            p.add(c);
        }
        return p;
    }

    /**
     * Keeps only the digits and parses them. For example "12" gives 12, and an empty or digit-free
     * field gives 0.
     */
    private static Integer Id(JTextField campo) {
        String t = campo.getText().replaceAll("[^0-9]", "");
        return t.isEmpty() ? 0 : Integer.valueOf(t);
    }

    /**
     * Both dates are required; an empty chooser returns null and stops with a message before any
     * report is built.
     */
    static void Gerar() {
        if (txt_data_inicial.getDate() == null || txt_data_final.getDate() == null) {
            IbrOptionpane.Show(null, "Informe o período de datas!");
            return;
        }
        // The plate is reduced to uppercase letters and digits, so "abc-1d23" becomes "ABC1D23".
        // The vehicle text is only trimmed. The filter goes as its index 0, 1 or 2.
        Class_Relatorio_Servicos.Jasper(txt_data_inicial.getDate(), txt_data_final.getDate(), Id(txt_cliente_id), Id(txt_resp_tec_id),
                txt_placa.getText().replaceAll("[^A-Za-z0-9]", "").toUpperCase(), txt_veiculo.getText().trim(), combo_filtro.getSelectedIndex());
    }

    /** Search frame on the reports desktop: rows of the filter's query (first two columns id and name); Enter or double-click fills id and name. */
    private static void Buscar(String titulo, Function<String, String> filtro, String texto, JTextField id, JTextField nome) {
        // Not resizable but closable; the frame lives on the reports desktop, not in a separate
        // window.
        JInternalFrame view = new JInternalFrame(titulo, false, true);
        JTextField txt_filtro = new JTextField(texto);
        // Cells are not editable, so a double-click reaches the mouse listener instead of starting
        // a cell editor.
        JTable tabela_info = new JTable(new DefaultTableModel(new Object[][]{}, new String[]{"Código", "Nome"}) {
            @Override
            public boolean isCellEditable(int r, int c) {
                return false;
            }
        });
        tabela_info.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // Clears the rows first, so each run shows only the latest results. When the filter
        // returns null, the table is left empty and no connection is opened.
        Runnable listar = () -> {
            DefaultTableModel table = (DefaultTableModel) tabela_info.getModel();
            table.setNumRows(0);
            String sql = filtro.apply(txt_filtro.getText());
            if (sql == null) {
                return;
            }
            // The SQL from the filter runs as given, with no bound parameters. Only its first
            // column, read as int, and its second column, read as string, are kept.
            try (Connection conn = Class_Conexao.GetConnection();
                 PreparedStatement Pstmt = conn.prepareStatement(sql);
                 ResultSet rs = Pstmt.executeQuery()) {
                while (rs.next()) {
                    table.addRow(new Object[]{rs.getInt(1), rs.getString(2)});
                }
            } catch (SQLException e) {
                // A SQL error is logged, not shown; rows added before the failure stay in the
                // table.
                Class_Save_Erros.Save_Erros("RELATORIOS", "PAINEL_SERVICOS", e.toString());
            }
        };
        // Does nothing without a selected row. Otherwise it copies the code and name into the
        // caller's fields and closes the search frame.
        Runnable setar = () -> {
            int row = tabela_info.getSelectedRow();
            if (row > -1) {
                id.setText(String.valueOf(tabela_info.getValueAt(row, 0)));
                nome.setText(String.valueOf(tabela_info.getValueAt(row, 1)));
                view.dispose();
            }
        };
        // Pressing Enter in the filter field re-runs the query with the edited text.
        txt_filtro.addActionListener(e -> listar.run());
        tabela_info.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent e) {
                if (e.getKeyCode() == KeyEvent.VK_ENTER) {
                    // Consuming the event keeps JTable's own Enter binding, which moves the
                    // selection to the next row, from running after the chosen row is taken.
                    e.consume();
                    setar.run();
                }
            }
        });
        tabela_info.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                if (e.getClickCount() == 2) {
                    setar.run();
                }
            }
        });
        view.getContentPane().add(txt_filtro, BorderLayout.NORTH);
        view.getContentPane().add(new JScrollPane(tabela_info), BorderLayout.CENTER);
        view.setSize(520, 360);
        // The first query runs before the frame is shown, so the list already matches the name
        // passed in.
        listar.run();
        // Without a reports desktop the frame is built and queried but never displayed.
        if (Interface_Relatorios.desktop != null) {
            Interface_Relatorios.desktop.add(view);
            Class_Centralize_JInternalFrame.CentralizaInternalFrame(view);
            view.setVisible(true);
            try {
                // Bringing the frame to the front can be vetoed; the veto is only logged and the
                // frame stays visible.
                view.setSelected(true);
            } catch (java.beans.PropertyVetoException e) {
                Class_Save_Erros.Save_Erros("RELATORIOS", "PAINEL_SERVICOS", e.toString());
            }
        }
    }
}
