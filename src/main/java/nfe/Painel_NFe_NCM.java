/*
 * Panel that adds a summary-or-detailed choice to the shared period form. When the button is
 * pressed, it passes the period and that choice to the NCM report.
 */
package nfe;

/* Reports screen panel "NF-e por NCM": totals by NCM (summary) or the items of each NCM. */

import java.util.Date;

import javax.swing.ButtonGroup;
import javax.swing.JRadioButton;

public class Painel_NFe_NCM extends Painel_NFe_Relatorio {

    private final JRadioButton radio_sintetico = new JRadioButton("Sintético", true);
    private final JRadioButton radio_detalhado = new JRadioButton("Detalhado");

    public Painel_NFe_NCM() {
        super("NF-e por NCM");
        // The group lets only one of the two options be selected at a time, and Sintético starts
        // selected.
        ButtonGroup grupo = new ButtonGroup();
        grupo.add(radio_sintetico);
        grupo.add(radio_detalhado);
        radio_sintetico.setOpaque(false);
        radio_detalhado.setOpaque(false);
        add(linha("Tipo:", radio_sintetico, radio_detalhado));
        Fechar_Layout();
    }

    @Override
    protected void Relatorio(Date inicio, Date fim) {
        // true asks for the totals by NCM, and false asks for the items of each NCM.
        Class_Relatorio_NFe_Notas_NCM.Jasper(inicio, fim, radio_sintetico.isSelected());
    }
}
