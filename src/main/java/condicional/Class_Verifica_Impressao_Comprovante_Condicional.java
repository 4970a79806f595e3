/*
 * Prints the receipt of a saved conditional: directly when IMPRIME_DIRETO_VENDA is "S", otherwise
 * only after the user confirms, with a refusal sending focus back to product search.
 */
package condicional;

import javax.swing.JOptionPane;

import variaveis.Class_Variaveis_Condicional;

public class Class_Verifica_Impressao_Comprovante_Condicional {

    public static void Verifica_Impressao_Comprovante(Integer venda_id) {
        if (Class_Variaveis_Condicional.IMPRIME_DIRETO_VENDA.equals("S")) {
            Class_Imprime_Venda_Condicional.Imprime_Condicional(venda_id);
        } else {
            // Focus is moved only when the field exists, since calling grabFocus on null would
            // throw.
            if (Interface_Vendas_Condicional.txt_cliente_inf_add != null) {
                Interface_Vendas_Condicional.txt_cliente_inf_add.grabFocus(); // desativando o foco de qualquer outro campo
            }
            // Any answer other than Yes, including closing the dialog, skips printing.
            if (JOptionPane.showConfirmDialog(null, "Deseja imprimir o comprovante de venda em condicional?", "PERGUNTA DO SISTEMA", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE) == JOptionPane.YES_OPTION) {
                Class_Imprime_Venda_Condicional.Imprime_Condicional(venda_id);
            } else {
                Interface_Vendas_Condicional.txt_produto_busca.grabFocus(); // focando no campo para digitar o produto desejado
            }
        }
    }
}
