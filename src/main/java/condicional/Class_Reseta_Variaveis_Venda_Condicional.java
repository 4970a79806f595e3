/*
 * Returns the conditional-sale screen to an empty state by clearing the customer fields and the
 * open record id. It zeroes the money totals and commission, selects the first salesperson, and
 * empties the item table. It also resets the item counter and pending unit-discount and batch
 * values kept in Class_Adiciona_Produto_Condicional.
 */
package condicional;

import javax.swing.table.DefaultTableModel;

import plugins.Class_Dinheiro_Document;

public class Class_Reseta_Variaveis_Venda_Condicional {
    
    protected static void Resetar_Variaveis(){
        Interface_Vendas_Condicional.CONDI_ID = null;
        Interface_Vendas_Condicional.label_notificacao_cliente.setText("");
        Interface_Vendas_Condicional.txt_cliente_id.setText("");
        Interface_Vendas_Condicional.txt_cliente_nome.setText("");
        Interface_Vendas_Condicional.txt_cliente_cpf.setText("");
        Interface_Vendas_Condicional.txt_cliente_ie.setText("");
        Interface_Vendas_Condicional.txt_cliente_endereco.setText("");
        Interface_Vendas_Condicional.txt_cliente_id.setText("");
        Interface_Vendas_Condicional.txt_cliente_inf_add.setText("");
        // Each money field gets a new Class_Dinheiro_Document before its text is set to "0", so
        // the zero goes into the fresh document.
        Interface_Vendas_Condicional.txt_total_descontos.setDocument(new Class_Dinheiro_Document());
        Interface_Vendas_Condicional.txt_total_descontos.setText("0");
        Interface_Vendas_Condicional.txt_total_venda.setDocument(new Class_Dinheiro_Document());
        Interface_Vendas_Condicional.txt_total_venda.setText("0");
        // JComboBox throws IllegalArgumentException here if the salesperson list is empty.
        Interface_Vendas_Condicional.txt_vendedor_name.setSelectedIndex(0);
        Interface_Vendas_Condicional.txt_vendedor_comissao.setDocument(new Class_Dinheiro_Document());
        Interface_Vendas_Condicional.txt_vendedor_comissao.setText("0");
        
        // The cast fails with ClassCastException if the table's model is not a DefaultTableModel.
        DefaultTableModel table = (DefaultTableModel) Interface_Vendas_Condicional.Table.getModel();
        table.setNumRows(0);
        // The item counter goes back to 1 and the unit discounts to zero, so the next product
        // added starts a clean sequence.
        Class_Adiciona_Produto_Condicional.NUMERO_ITEM = 1;
        Class_Adiciona_Produto_Condicional.DESCONTO_UNI_REAIS = 0.0;
        Class_Adiciona_Produto_Condicional.DESCONTO_UNI_PORCENTAGEM = 0.0;
        Class_Adiciona_Produto_Condicional.PRODUTO_LOTE = null;
    }
    
}
