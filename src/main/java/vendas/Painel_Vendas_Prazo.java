/*
 * Offers simple or detailed in one ButtonGroup and passes the period and both button states to the
 * report class. With only two buttons in the group, the second flag is the opposite of the first.
 */
package vendas;

import javax.swing.ButtonGroup;
import javax.swing.JRadioButton;

/**
 * Credit sales in a period, simple or detailed (Class_Relatorio_Vendas_Prazo).
 */
public class Painel_Vendas_Prazo extends Painel_Relatorio_Vendas_Base {

    private final JRadioButton rb_simples = new JRadioButton("Simples", true);
    private final JRadioButton rb_detalhada = new JRadioButton("Detalhada");

    public Painel_Vendas_Prazo() {
        super("Vendas à Prazo", true);
        ButtonGroup grupo = new ButtonGroup();
        grupo.add(rb_simples);
        grupo.add(rb_detalhada);
        Linha("Tipo:", rb_simples);
        Linha("", rb_detalhada);
    }

    @Override
    protected void Gerar() {
        Class_Relatorio_Vendas_Prazo.Jasper(txt_data_inicial.getDate(), txt_data_final.getDate(), rb_simples.isSelected(), rb_detalhada.isSelected());
    }
}
