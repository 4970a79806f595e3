/*
 * Recomputes the order total on Interface_Novo_Pedido_Compra as the sum of quantity (column 7)
 * times unit cost (column 8) over all rows, and writes it to txt_total_pedido.
 */
package peltevan;

import plugins.Class_Dinheiro_Document;

public class Class_Soma_Totais {
    
    protected static void Somar_Totais() {
        Double valor_produtos = 0.0;
        for (int i = 0; i < Interface_Novo_Pedido_Compra.Table.getRowCount(); i++) {
            valor_produtos = valor_produtos + (Double.parseDouble(String.valueOf(Interface_Novo_Pedido_Compra.Table.getValueAt(i, 7)).replace(",", ".")) * Double.parseDouble(String.valueOf(Interface_Novo_Pedido_Compra.Table.getValueAt(i, 8)).replace(",", ".")));
        }
        Interface_Novo_Pedido_Compra.txt_total_pedido.setDocument(new Class_Dinheiro_Document());
        // Formats to two decimals, then strips every non-digit, so 12.5 becomes "12.50" and then
        // "1250" whatever the locale separator; an empty table gives "000".
        Interface_Novo_Pedido_Compra.txt_total_pedido.setText(String.format("%.02f", (valor_produtos)).replaceAll("[^0-9]", ""));
    }
}
