/*
 * Builds the detailed-movements filter panel from the same pieces as Painel_Fluxo_Caixa: its
 * static Monta lays out and fills the terminal, user and period inputs. On click, the panel
 * requires both dates, converts the selections with Painel_Fluxo_Caixa.Terminal and Usuario, and
 * passes them to Class_Relatorio_Movimentacoes_Detalhadas.Jasper.
 */
package caixa;

// Reports hub panel "Movimentações Detalhadas": terminal (CONFIG_MAC), user (USER_ID) and period
// for Class_Relatorio_Movimentacoes_Detalhadas; "Todos" means no filter.

import com.toedter.calendar.JDateChooser;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;

import personalizados.IbrOptionpane;

public class Painel_Movimentacoes_Detalhadas extends JPanel {

    protected JComboBox<String> txt_terminal = new JComboBox<>();
    protected JComboBox<String> txt_usuario = new JComboBox<>();
    /**
     * Filled by Monta alongside txt_terminal, at the same indexes, with the CONFIG_MAC of each
     * listed terminal.
     */
    protected List<String> terminais = new ArrayList<>();
    protected JDateChooser txt_data_inicial = new JDateChooser(null, "dd/MM/yyyy");
    protected JDateChooser txt_data_final = new JDateChooser(null, "dd/MM/yyyy");

    public Painel_Movimentacoes_Detalhadas() {
        Painel_Fluxo_Caixa.Monta(this, "Movimentações Detalhadas", txt_terminal, terminais, txt_usuario, txt_data_inicial, txt_data_final);
        JButton btn_relatorio = new JButton("Gerar Relatório");
        add(btn_relatorio);
        btn_relatorio.addActionListener(e -> {
            if (txt_data_inicial.getDate() == null || txt_data_final.getDate() == null) {
                IbrOptionpane.Show(null, "Informe o período!");
                return;
            }
            Class_Relatorio_Movimentacoes_Detalhadas.Jasper(Painel_Fluxo_Caixa.Terminal(txt_terminal, terminais), Painel_Fluxo_Caixa.Usuario(txt_usuario),
                    txt_data_inicial.getDate(), txt_data_final.getDate());
        });
    }
}
