package vendas;

import javax.swing.JTextField;
import plugins.Class_Dinheiro_Document;

/**
 * Sales by payment form in a period (Class_Relatorio_Vendas_Formas_Pagamento); the value is handed to the report as "Valor".
 */
public class Painel_Vendas_Formas_Pagamento extends Painel_Relatorio_Vendas_Base {

    private final JTextField txt_valor = new JTextField(12);

    public Painel_Vendas_Formas_Pagamento() {
        super("Vendas Forma de Pagamento", true);
        txt_valor.setDocument(new Class_Dinheiro_Document());
        txt_valor.setText("0");
        Linha("Valor:", txt_valor);
    }

    @Override
    protected void Gerar() {
        // Empty text counts as 0. Dots are removed before the comma becomes a decimal point, so
        // "1.234,56" becomes "1234,56" and then 1234.56.
        Double valor = Double.parseDouble(txt_valor.getText().trim().isEmpty() ? "0" : txt_valor.getText().trim().replace(".", "").replace(",", "."));
        Class_Relatorio_Vendas_Formas_Pagamento.Jasper(txt_data_inicial.getDate(), txt_data_final.getDate(), valor);
    }
}
