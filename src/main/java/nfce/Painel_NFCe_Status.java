package nfce;

/* Reports screen panel "NFC-e por Status": the notes of the period in one situation. */

import java.util.Date;

import javax.swing.JComboBox;

import relatorios.Painel_Relatorio_Fiscal;

public class Painel_NFCe_Status extends Painel_Relatorio_Fiscal {

    private final JComboBox<String> txt_situacao = new JComboBox<>(new String[]{"Autorizada", "Cancelada"});

    public Painel_NFCe_Status() {
        super("NFC-e por Status");
        // The situation row is added before Fechar_Layout closes the panel's layout.
        add(linha("Situação:", txt_situacao));
        Fechar_Layout();
    }

    @Override
    protected void Relatorio(Date inicio, Date fim) {
        // String.valueOf turns a missing selection into the text "null" instead of throwing.
        Class_Relatorio_NFCe_Notas_Status.Jasper(inicio, fim, String.valueOf(txt_situacao.getSelectedItem()));
    }
}
