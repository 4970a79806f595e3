package nfe;

/*
 * Reports screen panel "NF-e por Destinatário": the notes of the period issued to one client or
 * supplier, chosen in the search dialog (the report filters on the recipient's CPF/CNPJ digits).
 */

import java.util.Date;

import javax.swing.JButton;
import javax.swing.JTextField;

import personalizados.IbrOptionpane;

public class Painel_NFe_Destinatario extends Painel_NFe_Relatorio {

    private final JTextField txt_destinatario_nome = new JTextField(30);
    private final JTextField txt_destinatario_cpf = new JTextField(14);

    public Painel_NFe_Destinatario() {
        super("NF-e por Destinatário");
        txt_destinatario_nome.setEditable(false);
        txt_destinatario_cpf.setEditable(false);
        JButton btn_cliente = new JButton("Cliente");
        JButton btn_fornecedor = new JButton("Fornecedor");
        // Both buttons feed the same handler. Their filter rows must keep the name at index 1 and
        // the document at index 2.
        btn_cliente.addActionListener(e -> new Interface_NFe_Pesquisa("Clientes",
                Class_Relatorio_NFe_Filtro_Clientes::Filtro_Clientes, this::Destinatario).setVisible(true));
        btn_fornecedor.addActionListener(e -> new Interface_NFe_Pesquisa("Fornecedores",
                Class_Relatorio_NFe_Filtro_Fornecedores::Filtro_Fornecedores, this::Destinatario).setVisible(true));
        add(linha("Destinatário:", btn_cliente, btn_fornecedor));
        add(linha("Nome:", txt_destinatario_nome, "CPF/CNPJ:", txt_destinatario_cpf));
        Fechar_Layout();
    }

    /** Row of the filter queries: id, name, document, type. */
    private void Destinatario(String[] linha) {
        txt_destinatario_nome.setText(linha[1]);
        // Only digits are kept, e.g. "12.345.678/0001-99" → "12345678000199", the form the report
        // filters on.
        txt_destinatario_cpf.setText(linha[2].replaceAll("[^0-9]", ""));
    }

    @Override
    protected void Relatorio(Date inicio, Date fim) {
        // The fields are not editable, so this is empty until a row has been chosen.
        if (txt_destinatario_cpf.getText().trim().isEmpty()) {
            IbrOptionpane.Show(this, "Informe o destinatário!");
        } else {
            Class_Relatorio_NFe_Notas_Destinatario.Jasper(inicio, fim, txt_destinatario_cpf.getText().trim());
        }
    }
}
