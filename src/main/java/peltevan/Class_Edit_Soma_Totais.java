/*
 * Recomputes the purchase order total from the edit table and writes it into the total field.
 */
package peltevan;

import plugins.Class_Dinheiro_Document;

public class Class_Edit_Soma_Totais
{
    protected static void Somar_Totais()
    {
        Double valor_produtos = 0.0;
        
        for(int i = 0 ; i < Interface_Edita_Pedido_Compra.Table_Edit.getRowCount() ; i++)
        {
            // Adds column 7 times column 8 for each row, reading commas as decimal points; an
            // unparseable or null cell throws NumberFormatException, which nothing here catches.
            valor_produtos = valor_produtos + Double.parseDouble(String.valueOf(
                    Interface_Edita_Pedido_Compra.Table_Edit.getValueAt(i, 7)).
                    replace(",",".")) * Double.parseDouble(String.valueOf(
                    Interface_Edita_Pedido_Compra.Table_Edit.getValueAt(i, 8)).
                    replace(",","."));
        }
        
        Interface_Edita_Pedido_Compra.txt_total_pedido.setDocument(new Class_Dinheiro_Document());
        // Formats with two decimals and then keeps digits only, whatever separator the locale
        // uses: 37.5 becomes "3750", and a minus sign is dropped too.
        Interface_Edita_Pedido_Compra.txt_total_pedido.setText(String.format("%.02f", valor_produtos).
                replaceAll("[^0-9]", ""));
    }
}
