// "Relatórios > Pedidos > Pedidos Detalhados": period, status and client of the pizza-orders report
// (Class_Relatorio_Pedidos).
package pedidos;

import com.toedter.calendar.JDateChooser;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.LineBorder;

import relatorios.Class_Centralize_JInternalFrame;
import relatorios.Interface_Relatorios;

import vendas.Interface_Busca_Generica;

/**
 * Report filter panel: nothing is read until 'Gerar Relatório', which turns status, client and
 * dates into the arguments of Class_Relatorio_Pedidos.Jasper.
 */
public class Painel_Pedidos_Detalhados extends JPanel {

    /**
     * Both dates start as today.
     */
    private final JDateChooser txt_data_inicial = new JDateChooser(new Date());
    private final JDateChooser txt_data_final = new JDateChooser(new Date());
    private final JTextField txt_cliente_id = new JTextField(5);
    private final JTextField txt_cliente_nome = new JTextField(30);
    private final JRadioButton todos = new JRadioButton("Todos", true);
    private final JRadioButton abertos = new JRadioButton("Em Aberto");
    private final JRadioButton finalizados = new JRadioButton("Finalizados");

    public Painel_Pedidos_Detalhados() {
        super(new GridLayout(6, 1));
        setBorder(BorderFactory.createTitledBorder(new LineBorder(new Color(153, 153, 153), 1, true), "Pedidos Detalhados", 0, 0, new Font("Verdana", 0, 12)));
        Dimension tamanho = new Dimension(670, 476);
        setMinimumSize(tamanho);
        setMaximumSize(tamanho);
        setPreferredSize(tamanho);
        setOpaque(false);
        txt_data_inicial.setDateFormatString("dd/MM/yyyy");
        txt_data_final.setDateFormatString("dd/MM/yyyy");
        // Client fields are read-only: only the search fills them and Limpar clears them; an empty
        // id means no client filter.
        txt_cliente_id.setEditable(false);
        txt_cliente_nome.setEditable(false);

        ButtonGroup grupo = new ButtonGroup();
        JPanel status = Linha();
        for (JRadioButton r : new JRadioButton[]{todos, abertos, finalizados}) {
            r.setOpaque(false);
            grupo.add(r);
            status.add(r);
        }
        JPanel cliente = Linha();
        cliente.add(new JLabel("Cliente:"));
        cliente.add(txt_cliente_id);
        cliente.add(txt_cliente_nome);
        JButton buscar = new JButton("Buscar");
        buscar.addActionListener(e -> Buscar_Cliente());
        JButton limpar = new JButton("Limpar");
        limpar.addActionListener(e -> {
            txt_cliente_id.setText("");
            txt_cliente_nome.setText("");
        });
        cliente.add(buscar);
        cliente.add(limpar);
        JPanel datas = Linha();
        datas.add(new JLabel("Data Inicial:"));
        txt_data_inicial.setPreferredSize(new Dimension(121, 25));
        datas.add(txt_data_inicial);
        datas.add(new JLabel("Data Final:"));
        txt_data_final.setPreferredSize(new Dimension(121, 25));
        datas.add(txt_data_final);
        JPanel gerar = Linha();
        JButton btn_gerar = new JButton("Gerar Relatório");
        java.net.URL icone = getClass().getResource("/imagens/relatorios.png");
        // Without the image resource the button keeps only its text.
        if (icone != null) {
            btn_gerar.setIcon(new ImageIcon(icone));
        }
        btn_gerar.addActionListener(e -> Gerar());
        gerar.add(btn_gerar);
        // Rows are added top to bottom: status, client, dates, button.
        add(status);
        add(cliente);
        add(datas);
        add(gerar);
    }

    private static JPanel Linha() {
        JPanel p = new JPanel(new FlowLayout(FlowLayout.LEFT));
        p.setOpaque(false);
        return p;
    }

    private void Gerar() {
        // Both dates are required; either one left empty stops here with a message.
        if (txt_data_inicial.getDate() == null || txt_data_final.getDate() == null) {
            JOptionPane.showMessageDialog(null, "Preencha todos os campos!");
            return;
        }
        String filtro = abertos.isSelected() ? "Em Aberto" : finalizados.isSelected() ? "Finalizado" : "Todos";
        // No client chosen is sent as 0; otherwise the id the search put in the field, e.g. '12'
        // becomes 12.
        Integer cliente = txt_cliente_id.getText().trim().isEmpty() ? 0 : Integer.parseInt(txt_cliente_id.getText().trim());
        Class_Relatorio_Pedidos.Jasper(txt_data_inicial.getDate(), txt_data_final.getDate(), cliente, filtro);
    }

    private void Buscar_Cliente() {
        // Anonymous search window with the three client columns, built anew on each click.
        Interface_Busca_Generica view = new Interface_Busca_Generica("Buscar Cliente", "ID", "Nome / Razão", "Cpf / Cnpj") {
            @Override
            protected String Filtro_Inicial() {
                // No preset search text is supplied.
                return null;
            }

            @Override
            protected String Consulta(String filtro) {
                // The client query comes straight from Filtro_Clientes for the typed text.
                return Class_Relatorio_Pedidos_Filtro_Clientes.Filtro_Clientes(filtro);
            }

            @Override
            protected void Setar_Inf(Object[] linha) {
                // Columns 0 and 1 of the picked row are the client id and name.
                txt_cliente_id.setText(Texto(linha[0]));
                txt_cliente_nome.setText(Texto(linha[1]));
            }
        };
        try {
            // Shown inside the reports desktop, centred there, then selected; setSelected can
            // throw PropertyVetoException, which is only shown in a message.
            Interface_Relatorios.desktop.add(view);
            Class_Centralize_JInternalFrame.CentralizaInternalFrame(view);
            view.setVisible(true);
            view.setSelected(true);
        } catch (java.beans.PropertyVetoException e) {
            JOptionPane.showMessageDialog(null, e.toString());
        }
    }
}
