/*
 * Copies the selected row of Interface_NFe.Table back into the product entry fields of
 * Interface_NFe, so that an item already in the table can be viewed or edited. Pega_Informacoes
 * clears the fields and then reads table columns by fixed index. Numeric fields get a fresh
 * formatting document before their text is set, and combo boxes are positioned by matching the
 * cell against a code prefix of each item. Every piece of state is a static component of
 * Interface_NFe and nothing is returned. Failures are logged through Class_Save_Erros and shown in
 * a dialog.
 */
package nfe;

import analise_dados.Class_Save_Erros;

import java.awt.Color;

import personalizados.IbrOptionpane;

import plugins.Class_Dinheiro_Document;
import plugins.Class_Dinheiro_Varias_Casas_Document;
import plugins.Class_Quantidade_Document;
import plugins.Class_Tres_Casas_Document;

public class Class_NFe_Seleciona_Produto_Table {
    
    /**
     * The row index is read once and used for every column read below, so the method assumes a row
     * is selected when it is called.
     */
    protected static void Pega_Informacoes(){
        int row = Interface_NFe.Table.getSelectedRow();
      
        try{      
            // Runs before any field is filled, so whatever it resets is then overwritten by this
            // row's values. A field this method never sets keeps the cleared state.
            Class_NFe_Limpar_Campos_Produto.Limpar_Campos_Produto();
            
            // String.valueOf turns a null cell into the text "null", so empty model cells show up
            // as that word rather than as blank.
            Interface_NFe.txt_produto_id.setText(String.valueOf(Interface_NFe.Table.getValueAt(row, 0)));
            Interface_NFe.txt_produto_barras.setText(String.valueOf(Interface_NFe.Table.getValueAt(row, 1)));
            
            // An empty barcode is not checked, and the field's colour is left as it was.
            if(!Interface_NFe.txt_produto_barras.getText().trim().isEmpty()){
                 try{
                    // replaceAll("\\s+.", "") removes each run of whitespace together with the one
                    // character after it, so "789 1234" becomes "789234". The result must then be
                    // digits only to be passed to Bar_Code. Any other character paints the field
                    // red without calling it.
                    if(Interface_NFe.txt_produto_barras.getText().trim().replaceAll("\\s+.", "").matches("^[0-9]*$")){
                        if(Class_Verifica_Bar_Code.Bar_Code(1,Interface_NFe.txt_produto_barras.getText().trim().replaceAll("\\s+.", ""))){ 
                            Interface_NFe.txt_produto_barras.setForeground(Color.decode("#339900"));
                        }else{
                            Interface_NFe.txt_produto_barras.setForeground(Color.RED);
                        }
                    }else{
                        Interface_NFe.txt_produto_barras.setForeground(Color.RED);
                    }
                }catch(Exception e){
                    // This inner catch keeps a failed barcode check from aborting the rest of the
                    // fill. The error is logged and shown, and the method carries on with the
                    // description.
                    Class_Save_Erros.Save_Erros("NFE", "CLASS_NFE_SELECIONA_PRODUTO_TABLE", e.toString());
                    IbrOptionpane.Show(null, "Pega_Informacoes error : "+e.toString());
                    e.printStackTrace();
                }
            }
            
            Interface_NFe.txt_produto_descricao.setText(String.valueOf(Interface_NFe.Table.getValueAt(row, 2)));
            // Each document is installed before setText, so the text goes through the new
            // document. Every non-digit is stripped first, so "1.500" arrives as "1500", and a
            // minus sign is dropped as well.
            Interface_NFe.txt_produto_quantidade.setDocument(new Class_Quantidade_Document());
            Interface_NFe.txt_produto_quantidade.setText(String.valueOf(Interface_NFe.Table.getValueAt(row, 3)).replaceAll("[^0-9]", ""));  
            
            // Matches on the first three characters of both the item and the cell, for example
            // cell "102" against item "102 - ...". There is no break, so if several items share a
            // prefix the last one wins. Items or cells shorter than three characters are skipped.
            for(int i = 0; i < Interface_NFe.txt_produto_cst.getItemCount(); i++){
                if(String.valueOf(Interface_NFe.txt_produto_cst.getItemAt(i)).length() >= 3 && String.valueOf(Interface_NFe.Table.getValueAt(row, 4)).length() >= 3){
                    if(String.valueOf(Interface_NFe.txt_produto_cst.getItemAt(i)).substring(0, 3).equals(String.valueOf(Interface_NFe.Table.getValueAt(row, 4)).substring(0, 3))){
                        Interface_NFe.txt_produto_cst.setSelectedIndex(i);
                    }
                }
            }
            
            // Same prefix match as the CST loop but on four characters, so a CFOP cell such as
            // "5102" selects the item that starts with "5102".
            for(int i = 0; i < Interface_NFe.txt_produto_cfop.getItemCount(); i++){
                if(String.valueOf(Interface_NFe.txt_produto_cfop.getItemAt(i)).length() >= 4 && String.valueOf(Interface_NFe.Table.getValueAt(row, 5)).length() >= 4){
                    if(String.valueOf(Interface_NFe.txt_produto_cfop.getItemAt(i)).substring(0, 4).equals(String.valueOf(Interface_NFe.Table.getValueAt(row, 5)).substring(0, 4))){
                        Interface_NFe.txt_produto_cfop.setSelectedIndex(i);
                    }
                }
            }
            
            Interface_NFe.txt_produto_unidade.setText(String.valueOf(Interface_NFe.Table.getValueAt(row, 6)));
            Interface_NFe.txt_produto_ncm.setText(String.valueOf(Interface_NFe.Table.getValueAt(row, 7)));
            Interface_NFe.txt_produto_cest.setText(String.valueOf(Interface_NFe.Table.getValueAt(row, 8)));
            Interface_NFe.txt_produto_valor_venda.setDocument(new Class_Dinheiro_Varias_Casas_Document());
            // Column 9 uses the multi-decimal money document, while the other money fields below
            // use Class_Dinheiro_Document.
            Interface_NFe.txt_produto_valor_venda.setText(String.valueOf(Interface_NFe.Table.getValueAt(row, 9)).replaceAll("[^0-9]", ""));
            //BASE DO ICMS 10 PROPOSITALMENTE DESPREZADA
            
            for(int i = 0; i < Interface_NFe.txt_produto_origem.getItemCount(); i++){
                // Origin is matched on the first character only, so cell "0" selects the item that
                // starts with "0".
                if(String.valueOf(Interface_NFe.txt_produto_origem.getItemAt(i)).length() >= 1 && String.valueOf(Interface_NFe.Table.getValueAt(row, 11)).length() >= 1){
                    if(String.valueOf(Interface_NFe.txt_produto_origem.getItemAt(i)).substring(0, 1).equals(String.valueOf(Interface_NFe.Table.getValueAt(row, 11)).substring(0, 1))){
                        Interface_NFe.txt_produto_origem.setSelectedIndex(i);
                    }
                }
            }
            
            // Columns 12 to 16 are handled the same way: a new money document, then the cell's
            // digits only.
            Interface_NFe.txt_produto_mva.setDocument(new Class_Dinheiro_Document());
            Interface_NFe.txt_produto_mva.setText(String.valueOf(Interface_NFe.Table.getValueAt(row, 12)).replaceAll("[^0-9]", ""));
            Interface_NFe.txt_produto_valor_frete.setDocument(new Class_Dinheiro_Document());
            Interface_NFe.txt_produto_valor_frete.setText(String.valueOf(Interface_NFe.Table.getValueAt(row, 13)).replaceAll("[^0-9]", ""));
            Interface_NFe.txt_produto_valor_desconto.setDocument(new Class_Dinheiro_Document());
            Interface_NFe.txt_produto_valor_desconto.setText(String.valueOf(Interface_NFe.Table.getValueAt(row, 14)).replaceAll("[^0-9]", ""));
            Interface_NFe.txt_produto_valor_seguro.setDocument(new Class_Dinheiro_Document());
            Interface_NFe.txt_produto_valor_seguro.setText(String.valueOf(Interface_NFe.Table.getValueAt(row, 15)).replaceAll("[^0-9]", ""));
            Interface_NFe.txt_produto_valor_outras_desp.setDocument(new Class_Dinheiro_Document());
            Interface_NFe.txt_produto_valor_outras_desp.setText(String.valueOf(Interface_NFe.Table.getValueAt(row, 16)).replaceAll("[^0-9]", ""));
            
            // The whole cell is compared with the first character of each item, so only a
            // one-character cell can match. For example, "3" selects "3 - ...", while "03" selects
            // nothing. An empty cell skips the loop and the combo keeps its cleared selection.
            if(String.valueOf(Interface_NFe.Table.getValueAt(row, 17)).length() >= 1){
                for(int i = 0; i < Interface_NFe.txt_produto_mod_icms.getItemCount(); i++){
                   if(String.valueOf(Interface_NFe.txt_produto_mod_icms.getItemAt(i)).length() >= 1){
                        if(String.valueOf(Interface_NFe.Table.getValueAt(row, 17)).equals(String.valueOf(Interface_NFe.txt_produto_mod_icms.getItemAt(i)).substring(0, 1))){
                            Interface_NFe.txt_produto_mod_icms.setSelectedIndex(i);
                        }
                    }
                }
            }
            
            //BASE DO  VALOR DO ICMS 18 PROPOSITALMENTE DESPREZADA
            
            Interface_NFe.txt_produto_reducao_icms.setDocument(new Class_Tres_Casas_Document());
            // The cell is parsed as a double, formatted with three decimals and stripped to
            // digits, so "12.5" becomes "12.500" (or "12,500" in a comma locale) and then "12500".
            // A non-numeric cell, including "null", throws NumberFormatException and jumps to the
            // outer catch, leaving later fields unset.
            Interface_NFe.txt_produto_reducao_icms.setText(String.format("%.03f", Double.parseDouble(String.valueOf(Interface_NFe.Table.getValueAt(row, 19)))).replaceAll("[^0-9]", ""));
            Interface_NFe.txt_produto_aliq_icms.setDocument(new Class_Dinheiro_Document());
            // Columns 20 and 22 are read here; columns 21 and 23 are not read at all.
            Interface_NFe.txt_produto_aliq_icms.setText(String.valueOf(Interface_NFe.Table.getValueAt(row, 20)).replaceAll("[^0-9]", ""));
            Interface_NFe.txt_produto_val_cred_sn.setDocument(new Class_Dinheiro_Document());
            Interface_NFe.txt_produto_val_cred_sn.setText(String.valueOf(Interface_NFe.Table.getValueAt(row, 22)).replaceAll("[^0-9]", ""));
            
            // Same single-character rule as the ICMS modality, applied to column 24.
            if(String.valueOf(Interface_NFe.Table.getValueAt(row, 24)).length() >= 1){
                for(int i = 0; i < Interface_NFe.txt_produto_mod_icms_st.getItemCount(); i++){
                   if(String.valueOf(Interface_NFe.txt_produto_mod_icms_st.getItemAt(i)).length() >= 1){
                        if(String.valueOf(Interface_NFe.Table.getValueAt(row, 24)).equals(String.valueOf(Interface_NFe.txt_produto_mod_icms_st.getItemAt(i)).substring(0, 1))){
                            Interface_NFe.txt_produto_mod_icms_st.setSelectedIndex(i);
                        }
                    }
                }
            }
            
            //BASE DO ICMS ST 25 PROPOSITALMENTE DESPREZADO
            
            Interface_NFe.txt_produto_reducao_icms_st.setDocument(new Class_Tres_Casas_Document());
            // Same parse-format-strip path as column 19, so a non-numeric cell here also ends the
            // fill early.
            Interface_NFe.txt_produto_reducao_icms_st.setText(String.format("%.03f", Double.parseDouble(String.valueOf(Interface_NFe.Table.getValueAt(row, 26)))).replaceAll("[^0-9]", ""));
            Interface_NFe.txt_produto_aliq_icms_st.setDocument(new Class_Dinheiro_Document());
            Interface_NFe.txt_produto_aliq_icms_st.setText(String.valueOf(Interface_NFe.Table.getValueAt(row, 27)).replaceAll("[^0-9]", ""));
            
            //VALOR DO ICST ST 28 PROPOSITALMENTE DESPREZADO
            
            Interface_NFe.txt_produto_outra_uf_bc_icms.setDocument(new Class_Dinheiro_Document());
            // Columns 29 to 36 feed the other-state fields in order, each with a new money
            // document and digits only.
            Interface_NFe.txt_produto_outra_uf_bc_icms.setText(String.valueOf(Interface_NFe.Table.getValueAt(row, 29)).replaceAll("[^0-9]", ""));
            Interface_NFe.txt_produto_outra_uf_perc_pobreza.setDocument(new Class_Dinheiro_Document());
            Interface_NFe.txt_produto_outra_uf_perc_pobreza.setText(String.valueOf(Interface_NFe.Table.getValueAt(row, 30)).replaceAll("[^0-9]", ""));
            Interface_NFe.txt_produto_outra_uf_val_pobreza.setDocument(new Class_Dinheiro_Document());
            Interface_NFe.txt_produto_outra_uf_val_pobreza.setText(String.valueOf(Interface_NFe.Table.getValueAt(row, 31)).replaceAll("[^0-9]", ""));
            Interface_NFe.txt_produto_outra_uf_perc_partilha.setDocument(new Class_Dinheiro_Document());
            Interface_NFe.txt_produto_outra_uf_perc_partilha.setText(String.valueOf(Interface_NFe.Table.getValueAt(row, 32)).replaceAll("[^0-9]", ""));
            Interface_NFe.txt_produto_outra_uf_aliq_interestadual.setDocument(new Class_Dinheiro_Document());
            Interface_NFe.txt_produto_outra_uf_aliq_interestadual.setText(String.valueOf(Interface_NFe.Table.getValueAt(row, 33)).replaceAll("[^0-9]", ""));
            Interface_NFe.txt_produto_outra_uf_val_icms_destino.setDocument(new Class_Dinheiro_Document());
            Interface_NFe.txt_produto_outra_uf_val_icms_destino.setText(String.valueOf(Interface_NFe.Table.getValueAt(row, 34)).replaceAll("[^0-9]", ""));
            Interface_NFe.txt_produto_outra_uf_aliq_interna.setDocument(new Class_Dinheiro_Document());
            Interface_NFe.txt_produto_outra_uf_aliq_interna.setText(String.valueOf(Interface_NFe.Table.getValueAt(row, 35)).replaceAll("[^0-9]", ""));
            Interface_NFe.txt_produto_outra_uf_val_icms_origem.setDocument(new Class_Dinheiro_Document());
            Interface_NFe.txt_produto_outra_uf_val_icms_origem.setText(String.valueOf(Interface_NFe.Table.getValueAt(row, 36)).replaceAll("[^0-9]", ""));
            
            // Two-character code match, for example cell "01" against item "01 - ...". The break
            // keeps the first matching item, unlike the CST, CFOP and ICMS loops, where the last
            // match wins.
            if(String.valueOf(Interface_NFe.Table.getValueAt(row, 37)).length() >= 2){
                for(int i = 0; i < Interface_NFe.txt_produto_mod_pis.getItemCount(); i++){
                    if(String.valueOf(Interface_NFe.txt_produto_mod_pis.getItemAt(i)).length() >= 2){
                        if(String.valueOf(Interface_NFe.Table.getValueAt(row, 37)).equals(String.valueOf(Interface_NFe.txt_produto_mod_pis.getItemAt(i)).substring(0, 2))){
                            Interface_NFe.txt_produto_mod_pis.setSelectedIndex(i);
                            break;
                        }
                    }
                }
            }
            
            //BASE DO PIS PROPOSITALMENTE DESPREZADA
            Interface_NFe.txt_produto_aliq_pis.setDocument(new Class_Dinheiro_Document());
            Interface_NFe.txt_produto_aliq_pis.setText(String.valueOf(Interface_NFe.Table.getValueAt(row, 38)).replaceAll("[^0-9]", ""));

            // Same two-character first-match rule as PIS, applied to column 40.
            if(String.valueOf(Interface_NFe.Table.getValueAt(row, 40)).length() >= 2){
                for(int i = 0; i < Interface_NFe.txt_produto_mod_cofins.getItemCount(); i++){
                    if(String.valueOf(Interface_NFe.txt_produto_mod_cofins.getItemAt(i)).length() >= 2){
                        if(String.valueOf(Interface_NFe.Table.getValueAt(row, 40)).equals(String.valueOf(Interface_NFe.txt_produto_mod_cofins.getItemAt(i)).substring(0, 2))){
                            Interface_NFe.txt_produto_mod_cofins.setSelectedIndex(i);
                            break;
                        }
                    }
                }
            }
            
            //BASE DO COFINS PROPOSITALMENTE DESPREZADO
            Interface_NFe.txt_produto_aliq_cofins.setDocument(new Class_Dinheiro_Document());
            Interface_NFe.txt_produto_aliq_cofins.setText(String.valueOf(Interface_NFe.Table.getValueAt(row, 41)).replaceAll("[^0-9]", ""));

            // Two-character match like PIS, but with no break, so the last item with that prefix
            // stays selected.
            if(String.valueOf(Interface_NFe.Table.getValueAt(row, 43)).length() >= 2){
                for(int i = 0; i < Interface_NFe.txt_produto_mod_ipi.getItemCount(); i++){
                    if(String.valueOf(Interface_NFe.txt_produto_mod_ipi.getItemAt(i)).length() >= 2){
                        if(String.valueOf(Interface_NFe.Table.getValueAt(row, 43)).equals(String.valueOf(Interface_NFe.txt_produto_mod_ipi.getItemAt(i)).substring(0, 2))){
                            Interface_NFe.txt_produto_mod_ipi.setSelectedIndex(i);
                        }
                    }
                }
            }
            
            Interface_NFe.txt_produto_aliq_ipi.setDocument(new Class_Dinheiro_Document());
            // Column 44 only; the IPI base in column 45 is not read.
            Interface_NFe.txt_produto_aliq_ipi.setText(String.valueOf(Interface_NFe.Table.getValueAt(row, 44)).replaceAll("[^0-9]", ""));
            
            //BASE DO IPI PROPOSITALMENTE DESPREZADO
            
            Interface_NFe.txt_produto_classe_ipi.setText(String.valueOf(Interface_NFe.Table.getValueAt(row, 46)));
            // Columns 46 to 48 are copied as raw text, without a formatting document.
            Interface_NFe.txt_produto_codigo_enq_ipi.setText(String.valueOf(Interface_NFe.Table.getValueAt(row, 47)));
            Interface_NFe.txt_produto_inf_add.setText(String.valueOf(Interface_NFe.Table.getValueAt(row, 48)));
            
            // Column 49 is copied raw; column 50 is not read.
            Interface_NFe.txt_produto_codigo.setText(String.valueOf(Interface_NFe.Table.getValueAt(row, 49)));
            
            Interface_NFe.txt_produto_reducao_diferimento.setDocument(new Class_Tres_Casas_Document());
            // Three-decimal formatting as for column 19, so "33.33" becomes "33330"; a non-numeric
            // cell throws into the outer catch.
            Interface_NFe.txt_produto_reducao_diferimento.setText(String.format("%.03f", Double.parseDouble(String.valueOf(Interface_NFe.Table.getValueAt(row, 51)))).replaceAll("[^0-9]", ""));
            
            //BASE DE CALCULO SUBSTITUICAO TRIBUTARIA PROPOSITALMENTE DESPREZADA 52
            
            Interface_NFe.txt_produto_aliq_icms_st_retido.setDocument(new Class_Dinheiro_Document());
            // Column 55 is formatted with two decimals instead of three, so "18" becomes "18.00"
            // and then "1800". Columns 53 and 54 are not read.
            Interface_NFe.txt_produto_aliq_icms_st_retido.setText(String.format("%.02f", Double.parseDouble(String.valueOf(Interface_NFe.Table.getValueAt(row, 55)))).replaceAll("[^0-9]", ""));
            
            //VALOR DA SUBSTITUICAO TRIBUTARIA PROPOSITALMENTE DESPREZADA 56
            
            Interface_NFe.txt_produto_cod_anp.setText(String.valueOf(Interface_NFe.Table.getValueAt(row, 58)));
            // Columns 58 and 59 are copied raw; column 57 is not read.
            Interface_NFe.txt_produto_descricao_anp.setText(String.valueOf(Interface_NFe.Table.getValueAt(row, 59)));

            // Every item must contain " -". indexOf then gives the end of the state code, so "SP -
            // ..." yields "SP", which must equal column 60 exactly. An item without " -" makes
            // substring throw and ends the method in the outer catch.
            for(int i = 0; i < Interface_NFe.txt_produto_uf_consumo.getItemCount(); i++){
                int index = String.valueOf(Interface_NFe.txt_produto_uf_consumo.getItemAt(i)).indexOf(" -");
                String UF = String.valueOf(Interface_NFe.txt_produto_uf_consumo.getItemAt(i)).substring(0, index);
                if(String.valueOf(Interface_NFe.Table.getValueAt(row, 60)).equals(UF)){
                    Interface_NFe.txt_produto_uf_consumo.setSelectedIndex(i);
                }
            }
            
            Interface_NFe.txt_produto_cod_fiscal.setText(String.valueOf(Interface_NFe.Table.getValueAt(row, 61)));
            
            // This line is reached only when every step above succeeded; after any exception the
            // add button keeps its previous state.
            Interface_NFe.btn_add_produto.setEnabled(false);
            
            // Reselects the current row at column 0, clearing any other selection, because both
            // the toggle and extend flags are false. It reads getSelectedRow again rather than
            // reusing row, so it follows whatever row is selected at this point.
            Interface_NFe.Table.changeSelection(Interface_NFe.Table.getSelectedRow(), 0, false, false);
            
        }catch(Exception e){
            // Any exception in the main sequence stops the fill at that step; fields set before it
            // keep their new values. The error is logged under the same module and class keys as
            // the inner catch.
            e.printStackTrace();
            Class_Save_Erros.Save_Erros("NFE", "CLASS_NFE_SELECIONA_PRODUTO_TABLE", e.toString());
            IbrOptionpane.Show(null, "Pega_Informacoes error : "+e.toString());
        }
    }
    
}
