/*
 * Sums per-item values from the rows of the shared Interface_NFe.Table into note totals and writes
 * them into the totals fields of the same interface. The note total is also copied into the
 * payment value and duplicate value fields. The class reads and writes Interface_NFe's static
 * components directly, so it must run once the item table holds its final rows. Each call
 * recomputes every total from zero instead of adjusting earlier values.
 */
package nfe;

import plugins.Class_Dinheiro_Document;

public class Class_NFe_Soma_Totais {
    
    /**
     * Takes no arguments and returns nothing; its results exist only as text in the interface
     * fields.
     */
    protected static void Somar_Totais(){
        
        // Every total starts at zero, so an empty table writes the digit string "000" (0.00 with
        // its separator stripped) to each field.
        Double bc_icms = 0.00;
        Double valor_icms = 0.00;
        Double bc_icms_st = 0.00;
        Double valor_icms_st = 0.00;
        Double valor_produtos = 0.00;
        Double valor_frete = 0.00;
        Double valor_seguro = 0.00;
        Double valor_outras_desp = 0.00;
        Double valor_pis = 0.00;
        Double valor_cofins = 0.00;
        Double valor_ipi = 0.00;
        Double valor_ii = 0.00;
        Double valor_desconto = 0.00;
        Double valor_fundo_pobreza = 0.00;
        Double valor_icms_remetente = 0.00;
        Double valor_icms_destino = 0.00;
        Double valor_tributos = 0.00;
     
        
        // One pass over all rows adds each item's cell to its running total; a row count of zero
        // skips the loop entirely.
        for(int i = 0; i<Interface_NFe.Table.getRowCount(); i++){
            
          // Each cell is made text with String.valueOf and its comma replaced by a dot before
          // parsing, so a cell holding "12,50" adds 12.5. A null cell becomes the text "null" and,
          // like any non-numeric text, makes parseDouble throw NumberFormatException. That aborts
          // the method before any field is written, because all writes come after the loop.
          valor_produtos = valor_produtos + Double.parseDouble(String.valueOf(Interface_NFe.Table.getValueAt(i, 10)).replace(",", "."));
          valor_frete = valor_frete + Double.parseDouble(String.valueOf(Interface_NFe.Table.getValueAt(i, 13)).replace(",", "."));
          valor_desconto = valor_desconto + Double.parseDouble(String.valueOf(Interface_NFe.Table.getValueAt(i, 14)).replace(",", "."));
          valor_seguro = valor_seguro + Double.parseDouble(String.valueOf(Interface_NFe.Table.getValueAt(i, 15)).replace(",", "."));
          valor_outras_desp = valor_outras_desp + Double.parseDouble(String.valueOf(Interface_NFe.Table.getValueAt(i, 16)).replace(",", "."));
            
          bc_icms = bc_icms + Double.parseDouble(String.valueOf(Interface_NFe.Table.getValueAt(i, 18)).replace(",", "."));
          valor_icms = valor_icms + Double.parseDouble(String.valueOf(Interface_NFe.Table.getValueAt(i, 21)).replace(",", "."));
        
          bc_icms_st = bc_icms_st + Double.parseDouble(String.valueOf(Interface_NFe.Table.getValueAt(i, 25)).replace(",", "."));
          valor_icms_st = valor_icms_st + Double.parseDouble(String.valueOf(Interface_NFe.Table.getValueAt(i, 28)).replace(",", "."));
        
          valor_fundo_pobreza = valor_fundo_pobreza + Double.parseDouble(String.valueOf(Interface_NFe.Table.getValueAt(i, 31)).replace(",", "."));
        
          valor_icms_destino = valor_icms_destino + Double.parseDouble(String.valueOf(Interface_NFe.Table.getValueAt(i, 34)).replace(",", "."));
          valor_icms_remetente = valor_icms_remetente +  Double.parseDouble(String.valueOf(Interface_NFe.Table.getValueAt(i, 36)).replace(",", "."));
          valor_pis = valor_pis + Double.parseDouble(String.valueOf(Interface_NFe.Table.getValueAt(i, 39)).replace(",", "."));
          valor_cofins = valor_cofins + Double.parseDouble(String.valueOf(Interface_NFe.Table.getValueAt(i, 42)).replace(",", "."));
          valor_ipi = valor_ipi + Double.parseDouble(String.valueOf(Interface_NFe.Table.getValueAt(i, 45)).replace(",", "."));
          valor_tributos = valor_tributos + Double.parseDouble(String.valueOf(Interface_NFe.Table.getValueAt(i, 50)).replace(",", "."));
          
        
        }
        
        
        // The note total adds products, ICMS-ST, IPI, freight, insurance and other expenses and
        // subtracts the discount; the other summed taxes are not part of it. Example: products
        // 100, ICMS-ST 5, IPI 10, freight 20, insurance 0, other 0 and discount 15 give 120.
        Double valor_nota =  valor_produtos + valor_icms_st + valor_ipi + valor_frete + valor_seguro + valor_outras_desp - valor_desconto;
        
           // Each field first gets a new Class_Dinheiro_Document, which replaces the old document
           // and its contents, and only then receives its text; setting the text first would leave
           // it in the discarded document. The text is the value rounded to two decimals in the
           // default locale, then stripped of every non-digit, so 1234.5 becomes "1234.50" or
           // "1234,50" and then "123450", a digit string in cents.
           Interface_NFe.txt_nfe_total_bc_icms.setDocument(new Class_Dinheiro_Document());
           Interface_NFe.txt_nfe_total_bc_icms.setText(String.format("%.02f", bc_icms).replaceAll("[^0-9]", ""));
           Interface_NFe.txt_nfe_total_icms.setDocument(new Class_Dinheiro_Document());
           Interface_NFe.txt_nfe_total_icms.setText(String.format("%.02f", valor_icms).replaceAll("[^0-9]", ""));
           Interface_NFe.txt_nfe_total_bc_icms_st.setDocument(new Class_Dinheiro_Document());
           Interface_NFe.txt_nfe_total_bc_icms_st.setText(String.format("%.02f", bc_icms_st).replaceAll("[^0-9]", ""));
           Interface_NFe.txt_nfe_total_icms_st.setDocument(new Class_Dinheiro_Document());
           Interface_NFe.txt_nfe_total_icms_st.setText(String.format("%.02f", valor_icms_st).replaceAll("[^0-9]", ""));
           Interface_NFe.txt_nfe_total_produtos.setDocument(new Class_Dinheiro_Document());
           Interface_NFe.txt_nfe_total_produtos.setText(String.format("%.02f", valor_produtos).replaceAll("[^0-9]", ""));
           Interface_NFe.txt_nfe_total_frete.setDocument(new Class_Dinheiro_Document());
           Interface_NFe.txt_nfe_total_frete.setText(String.format("%.02f", valor_frete).replaceAll("[^0-9]", ""));
           Interface_NFe.txt_nfe_total_seguro.setDocument(new Class_Dinheiro_Document());
           Interface_NFe.txt_nfe_total_seguro.setText(String.format("%.02f", valor_seguro).replaceAll("[^0-9]", ""));
           Interface_NFe.txt_nfe_total_outras_despesas.setDocument(new Class_Dinheiro_Document());
           Interface_NFe.txt_nfe_total_outras_despesas.setText(String.format("%.02f", valor_outras_desp).replaceAll("[^0-9]", ""));
           Interface_NFe.txt_nfe_total_pis.setDocument(new Class_Dinheiro_Document());
           Interface_NFe.txt_nfe_total_pis.setText(String.format("%.02f", valor_pis).replaceAll("[^0-9]", ""));
           Interface_NFe.txt_nfe_total_cofins.setDocument(new Class_Dinheiro_Document());
           Interface_NFe.txt_nfe_total_cofins.setText(String.format("%.02f", valor_cofins).replaceAll("[^0-9]", ""));
           Interface_NFe.txt_nfe_total_ipi.setDocument(new Class_Dinheiro_Document());
           Interface_NFe.txt_nfe_total_ipi.setText(String.format("%.02f", valor_ipi).replaceAll("[^0-9]", ""));
           Interface_NFe.txt_nfe_total_ii.setDocument(new Class_Dinheiro_Document());
           Interface_NFe.txt_nfe_total_ii.setText(String.format("%.02f", valor_ii).replaceAll("[^0-9]", ""));
           Interface_NFe.txt_nfe_total_desconto.setDocument(new Class_Dinheiro_Document());
           Interface_NFe.txt_nfe_total_desconto.setText(String.format("%.02f", valor_desconto).replaceAll("[^0-9]", ""));
           Interface_NFe.txt_nfe_total_fundo_reserva.setDocument(new Class_Dinheiro_Document());
           Interface_NFe.txt_nfe_total_fundo_reserva.setText(String.format("%.02f", valor_fundo_pobreza).replaceAll("[^0-9]", ""));
           // The same valor_nota fills the note total, payment value and duplicate value fields,
           // so all three start equal after each recomputation.
           Interface_NFe.txt_nfe_total_nota.setDocument(new Class_Dinheiro_Document());
           Interface_NFe.txt_nfe_total_nota.setText(String.format("%.02f", valor_nota).replaceAll("[^0-9]", ""));
           Interface_NFe.txt_pagamento_valor.setDocument(new Class_Dinheiro_Document());
           Interface_NFe.txt_pagamento_valor.setText(String.format("%.02f", valor_nota).replaceAll("[^0-9]", ""));
           Interface_NFe.txt_duplicata_valor.setDocument(new Class_Dinheiro_Document());
           Interface_NFe.txt_duplicata_valor.setText(String.format("%.02f", valor_nota).replaceAll("[^0-9]", ""));
           Interface_NFe.txt_nfe_total_icms_remet.setDocument(new Class_Dinheiro_Document());
           Interface_NFe.txt_nfe_total_icms_remet.setText(String.format("%.02f", valor_icms_remetente).replaceAll("[^0-9]", ""));
           Interface_NFe.txt_nfe_total_dest.setDocument(new Class_Dinheiro_Document());
           Interface_NFe.txt_nfe_total_dest.setText(String.format("%.02f", valor_icms_destino).replaceAll("[^0-9]", ""));
           Interface_NFe.txt_nfe_total_tributos.setDocument(new Class_Dinheiro_Document());
           Interface_NFe.txt_nfe_total_tributos.setText(String.format("%.02f", valor_tributos).replaceAll("[^0-9]", ""));
    }

}
