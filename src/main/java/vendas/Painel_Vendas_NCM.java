/*
 * Puts summary and detailed in one ButtonGroup, so one of them stays selected. Gerar passes the
 * period and whether summary is chosen; false therefore means detailed.
 */
package vendas;

import javax.swing.ButtonGroup;
import javax.swing.JRadioButton;

/**
 * Sales by NCM in a period, summary or detailed (Class_Relatorio_Vendas_NCM).
 */
public class Painel_Vendas_NCM extends Painel_Relatorio_Vendas_Base {

    private final JRadioButton rb_resumido = new JRadioButton("Resumido", true);
    private final JRadioButton rb_detalhado = new JRadioButton("Detalhado");

    public Painel_Vendas_NCM() {
        super("Vendas por NCM", true);
        ButtonGroup grupo = new ButtonGroup();
        grupo.add(rb_resumido);
        grupo.add(rb_detalhado);
        Linha("Tipo:", rb_resumido);
        Linha("", rb_detalhado);
    }

    @Override
    protected void Gerar() {
        Class_Relatorio_Vendas_NCM.Jasper(txt_data_inicial.getDate(), txt_data_final.getDate(), rb_resumido.isSelected());
    }
}
