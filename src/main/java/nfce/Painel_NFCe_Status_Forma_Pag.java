/*
 * Report panel that filters by situation and payment form; the payment forms are read once from
 * FORMAS_PAGAMENTO, sorted by description, when the panel is built.
 */
package nfce;

/* Reports screen panel "NFC-e por Forma de Pagamento": the notes of the period by situation and payment form. */

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Date;

import javax.swing.JComboBox;

import analise_dados.Class_Save_Erros;
import banco_de_dados.Class_Conexao;
import relatorios.Painel_Relatorio_Fiscal;

public class Painel_NFCe_Status_Forma_Pag extends Painel_Relatorio_Fiscal {

    private final JComboBox<String> txt_situacao = new JComboBox<>(new String[]{"Autorizada", "Cancelada"});
    private final JComboBox<String> txt_forma_pagamento = new JComboBox<>();

    public Painel_NFCe_Status_Forma_Pag() {
        super("NFC-e por Forma de Pagamento");
        try (Connection conn = Class_Conexao.GetConnection();
             PreparedStatement Pstmt = conn.prepareStatement("select FORMA_PAG_DESC from FORMAS_PAGAMENTO order by FORMA_PAG_DESC");
             ResultSet rs = Pstmt.executeQuery()) {
            while (rs.next()) {
                txt_forma_pagamento.addItem(rs.getString(1));
            }
        } catch (Exception e) {
            // A load failure is only logged, with no message shown, which leaves the combo empty
            // and the panel still usable.
            Class_Save_Erros.Save_Erros("RELATORIOS", "PAINEL_NFCE_STATUS_FORMA_PAG", e.toString());
        }
        add(linha("Situação:", txt_situacao));
        add(linha("Forma de Pagamento:", txt_forma_pagamento));
        Fechar_Layout();
    }

    @Override
    protected void Relatorio(Date inicio, Date fim) {
        Object forma = txt_forma_pagamento.getSelectedItem();
        // An empty combo has no selection, so an empty string is passed as the form instead of
        // null.
        Class_Relatorio_NFCe_Notas_Forma_Pag.Jasper(inicio, fim, String.valueOf(txt_situacao.getSelectedItem()), forma == null ? "" : forma.toString());
    }
}
