/*
 * Takes only a street text and passes it trimmed and upper-cased to the report class; blank input
 * is refused with a message.
 */
package vendas;

import javax.swing.JOptionPane;
import javax.swing.JTextField;

/**
 * Sales of the current month on one street (Class_Relatorio_Vendas_Por_Rua).
 */
public class Painel_Vendas_Por_Rua extends Painel_Relatorio_Vendas_Base {

    private final JTextField txt_rua = new JTextField(30);

    public Painel_Vendas_Por_Rua() {
        super("Vendas por Rua", false);
        Linha("Rua / Logradouro:", txt_rua);
    }

    @Override
    protected void Gerar() {
        if (txt_rua.getText().trim().isEmpty()) {
            JOptionPane.showMessageDialog(null, "Informe a rua!");
            return;
        }
        Class_Relatorio_Vendas_Por_Rua.Jasper(txt_rua.getText().trim().toUpperCase());
    }
}
