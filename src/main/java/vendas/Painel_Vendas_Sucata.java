/*
 * Combines a filter kind with a free-text value. It passes the period, the normalized value and
 * the filter kind as a 1-based number to the report class.
 */
package vendas;

import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

/**
 * Sales of parts of a scrap vehicle by plate, certificate, chassis or lot (Class_Relatorio_Vendas_Sucata).
 */
public class Painel_Vendas_Sucata extends Painel_Relatorio_Vendas_Base {

    private final JComboBox<String> txt_filtro = new JComboBox<>(new String[]{"Placa", "Certidão", "Chassi", "Lote"});
    private final JTextField txt_info = new JTextField(20);

    public Painel_Vendas_Sucata() {
        super("Vendas por Sucata", true);
        Linha("Filtrar por:", txt_filtro);
        Linha("Informação:", txt_info);
    }

    @Override
    protected void Gerar() {
        if (txt_info.getText().trim().isEmpty()) {
            JOptionPane.showMessageDialog(null, "Informe a placa, certidão, chassi ou lote!");
            return;
        }
        // Only the plate (index 0) loses its hyphens and is upper-cased, so "abc-1234" becomes
        // "ABC1234". Certificate, chassis and lot are only trimmed.
        String info = txt_filtro.getSelectedIndex() == 0 ? txt_info.getText().trim().replace("-", "").toUpperCase() : txt_info.getText().trim();
        // Index plus one gives 1 plate, 2 certificate, 3 chassis and 4 lot, following the combo's
        // item order.
        Class_Relatorio_Vendas_Sucata.Jasper(txt_data_inicial.getDate(), txt_data_final.getDate(), info, txt_filtro.getSelectedIndex() + 1);
    }
}
