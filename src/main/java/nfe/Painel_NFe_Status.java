package nfe;

/* Reports screen panel "NF-e por Status": the notes of the period in one situation. */

import java.util.Date;

import javax.swing.JComboBox;

public class Painel_NFe_Status extends Painel_NFe_Relatorio {

    private final JComboBox<String> txt_status = new JComboBox<>(new String[]{"Autorizada", "Cancelada", "Corrigida", "Não enviada"});

    public Painel_NFe_Status() {
        super("NF-e por Status");
        add(linha("Status:", txt_status));
        Fechar_Layout();
    }

    @Override
    protected void Relatorio(Date inicio, Date fim) {
        // "Não enviada" is sent as "" and the others by their text. Index 3 is tied to that item,
        // so reordering the list changes which situation is sent as empty.
        Class_Relatorio_NFe_Status.Jasper(inicio, fim, txt_status.getSelectedIndex() == 3 ? "" : String.valueOf(txt_status.getSelectedItem()));
    }
}
