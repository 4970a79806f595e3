/*
 * Decides whether to print a purchase order. When IMPRIME_DIRETO_PEDIDO_COMPRA is "S" it prints at
 * once; otherwise it asks the user and, on refusal, moves focus to the supplier name field if that
 * field exists.
 */
package peltevan;

import javax.swing.JOptionPane;

import variaveis.Class_Variaveis_PelteVan;

public class Class_Verifica_Impressao_Comprovante_Pedido_Compra {
    
    public static void Verifica_Impressao_Comprovante(Integer venda_id) {
        // "1" and "2" go to standard output as trace markers only.
        System.out.println("1");
        if (Class_Variaveis_PelteVan.IMPRIME_DIRETO_PEDIDO_COMPRA.equals("S")) {
            Class_Imprime_Pedido_Compra.Imprime_Pedido_Compra(venda_id);
        } else {
            System.out.println("2");
            if (JOptionPane.showConfirmDialog(null, "Deseja imprimir o pedido de compra?", "PERGUNTA DO SISTEMA", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE) == JOptionPane.YES_OPTION) {
                Class_Imprime_Pedido_Compra.Imprime_Pedido_Compra(venda_id);
            } else if (Interface_Novo_Pedido_Compra.txt_fornecedor_nome != null) {
                Interface_Novo_Pedido_Compra.txt_fornecedor_nome.grabFocus();
            }
        }
    }
}
