/*
 * Resets the new purchase order screen to a blank order by writing directly to its static fields
 * and components. It clears the supplier and seller fields, resets the dates and payment choice,
 * empties the item and installment tables and sets the total to zero. The button state it leaves
 * has installment generation enabled and confirmation disabled, so an order must go through
 * installment generation again before it can be confirmed.
 */
package peltevan;

import java.util.Date;

import javax.swing.table.DefaultTableModel;

import plugins.Class_Dinheiro_Document;

public class Class_Limpar_Campos_Compra {
    protected static void Limpar_Campos_Compra() {
        // An ID of 0 marks the order as not yet saved. A row index of -1 means no item row is
        // being tracked.
        Interface_Novo_Pedido_Compra.PEDIDO_COMPRA_ID = 0;
        Interface_Novo_Pedido_Compra.LAST_ROW_SELECT = -1;
        Interface_Novo_Pedido_Compra.txt_fornecedor_id.setText("");
        Interface_Novo_Pedido_Compra.txt_fornecedor_nome.setText("");
        Interface_Novo_Pedido_Compra.txt_fornecedor_cpf.setText("");
        Interface_Novo_Pedido_Compra.txt_fornecedor_logradouro.setText("");
        Interface_Novo_Pedido_Compra.txt_fornecedor_numero.setText("");
        Interface_Novo_Pedido_Compra.txt_fornecedor_complemento.setText("");
        Interface_Novo_Pedido_Compra.txt_fornecedor_bairro.setText("");
        Interface_Novo_Pedido_Compra.txt_fornecedor_cidade.setText("");
        Interface_Novo_Pedido_Compra.txt_fornecedor_uf.setText("");
        Interface_Novo_Pedido_Compra.txt_fornecedor_cep.setText("");
        Interface_Novo_Pedido_Compra.txt_fornecedor_telefone.setText("");
        Interface_Novo_Pedido_Compra.txt_fornecedor_email.setText("");
        Interface_Novo_Pedido_Compra.txt_vendedor_nome.setText("");
        Interface_Novo_Pedido_Compra.txt_vendedor_fone.setText("");
        Interface_Novo_Pedido_Compra.txt_forma_pagamento.setSelectedIndex(0);
        // The document date defaults to today and the delivery date is left empty.
        Interface_Novo_Pedido_Compra.txt_data_documento.setDate(new Date());
        Interface_Novo_Pedido_Compra.txt_data_entrega.setDate(null);
        // A fresh money-formatting document is installed before writing "0", so the field starts
        // with an empty document of that type rather than keeping the old content.
        Interface_Novo_Pedido_Compra.txt_total_pedido.setDocument(new Class_Dinheiro_Document());
        Interface_Novo_Pedido_Compra.txt_total_pedido.setText("0");
        DefaultTableModel table = (DefaultTableModel) Interface_Novo_Pedido_Compra.Table.getModel();
        // Setting the row count to zero drops every item row. The totals are not recalculated here
        // because the total field is reset directly.
        table.setNumRows(0);
        DefaultTableModel parcelasTable = (DefaultTableModel) Interface_Novo_Pedido_Compra.tabela_parcelas.getModel();
        parcelasTable.setNumRows(0);
        Interface_Novo_Pedido_Compra.btn_gera_parcela_receber.setEnabled(true);
        Interface_Novo_Pedido_Compra.btn_confirmar.setEnabled(false);
    }
}
