package nfe;

/* Reports screen panel "NF-e Tipo de Operação": the notes of the period of one type (entry or exit). */

import java.util.Date;

import javax.swing.JComboBox;

public class Painel_NFe_Tipo_Operacao extends Painel_NFe_Relatorio {

    private final JComboBox<String> txt_tipo_operacao = new JComboBox<>(new String[]{"0 - Entrada", "1 - Saída"});

    public Painel_NFe_Tipo_Operacao() {
        super("NF-e Tipo de Operação");
        // Defaults to "1 - Saída".
        txt_tipo_operacao.setSelectedIndex(1);
        add(linha("Tipo de operação:", txt_tipo_operacao));
        Fechar_Layout();
    }

    @Override
    protected void Relatorio(Date inicio, Date fim) {
        // The index is the operation code itself: 0 for entry, 1 for exit. The items must stay in
        // that order.
        Class_Relatorio_NFe_Tipo_Operacao.Jasper(inicio, fim, txt_tipo_operacao.getSelectedIndex());
    }
}
