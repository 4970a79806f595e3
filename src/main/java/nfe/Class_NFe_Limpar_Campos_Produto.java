/*
 * Returns the product entry fields of the NFe screen to their defaults. Text fields are emptied,
 * numeric fields get a new document and a starting value, and tax mode combos go to index 0, which
 * in the ICMS and COFINS combos is the blank item their loaders add first. The devolution
 * checkboxes are enabled or disabled from the current emission purpose, so the purpose combo must
 * already hold its selection. It ends by enabling the add-product button and moving focus to the
 * product code field.
 */
package nfe;

import plugins.Class_Dinheiro_Document;
import plugins.Class_Dinheiro_Varias_Casas_Document;
import plugins.Class_Quantidade_Document;
import plugins.Class_Tres_Casas_Document;

import variaveis.Class_Variaveis_Plugins;

public class Class_NFe_Limpar_Campos_Produto {

    /**
     * No table or note total is touched here; only the product entry controls change.
     */
    protected static void Limpar_Campos_Produto() {

        Interface_NFe.txt_produto_id.setText("");
        Interface_NFe.txt_produto_id_busca.setText("");
        Interface_NFe.txt_produto_codigo.setText("");
        Interface_NFe.txt_produto_barras.setText("");
        Interface_NFe.txt_produto_descricao.setText("");

        Interface_NFe.txt_produto_quantidade.setDocument(new Class_Quantidade_Document());
        // Quantity defaults to one unit written as digits only. CASAS_DECIMAIS_QNT builds the
        // format, so 3 gives "%.03f", which formats 1 as "1.000" or "1,000" depending on locale.
        // Stripping non-digits then leaves "1000", while 0 gives "%.00f" and "1".
        Interface_NFe.txt_produto_quantidade.setText(String.format("%.0" + Class_Variaveis_Plugins.CASAS_DECIMAIS_QNT + "f", 1D).replaceAll("[^0-9]", ""));

        Interface_NFe.txt_produto_cst.setSelectedIndex(0);
        Interface_NFe.txt_produto_cfop.setSelectedIndex(0);

        Interface_NFe.txt_produto_unidade.setText("");
        Interface_NFe.txt_produto_ncm.setText("");
        Interface_NFe.txt_produto_cest.setText("");

        // The sale price uses Class_Dinheiro_Varias_Casas_Document, while the other money values
        // use Class_Dinheiro_Document.
        Interface_NFe.txt_produto_valor_venda.setDocument(new Class_Dinheiro_Varias_Casas_Document());
        Interface_NFe.txt_produto_valor_venda.setText("0");

        Interface_NFe.txt_produto_origem.setSelectedIndex(0);
        Interface_NFe.txt_produto_mva.setDocument(new Class_Dinheiro_Document());
        Interface_NFe.txt_produto_mva.setText("0");

        Interface_NFe.txt_produto_valor_frete.setDocument(new Class_Dinheiro_Document());
        Interface_NFe.txt_produto_valor_frete.setText("0");
        Interface_NFe.txt_produto_valor_desconto.setDocument(new Class_Dinheiro_Document());
        Interface_NFe.txt_produto_valor_desconto.setText("0");
        Interface_NFe.txt_produto_valor_seguro.setDocument(new Class_Dinheiro_Document());
        Interface_NFe.txt_produto_valor_seguro.setText("0");
        Interface_NFe.txt_produto_valor_outras_desp.setDocument(new Class_Dinheiro_Document());
        Interface_NFe.txt_produto_valor_outras_desp.setText("0");

        Interface_NFe.txt_produto_mod_icms.setSelectedIndex(0);
        Interface_NFe.txt_produto_aliq_icms.setDocument(new Class_Dinheiro_Document());
        Interface_NFe.txt_produto_aliq_icms.setText("0");
        // Reduction percentages use Class_Tres_Casas_Document, as do the ST and deferral
        // reductions further down.
        Interface_NFe.txt_produto_reducao_icms.setDocument(new Class_Tres_Casas_Document());
        Interface_NFe.txt_produto_reducao_icms.setText("0");
        
        Interface_NFe.txt_produto_val_cred_sn.setDocument(new Class_Dinheiro_Document());
        Interface_NFe.txt_produto_val_cred_sn.setText("0");


        Interface_NFe.txt_produto_mod_icms_st.setSelectedIndex(0);
        Interface_NFe.txt_produto_aliq_icms_st.setDocument(new Class_Dinheiro_Document());
        Interface_NFe.txt_produto_aliq_icms_st.setText("0");
        Interface_NFe.txt_produto_aliq_icms_st_retido.setDocument(new Class_Dinheiro_Document());
        Interface_NFe.txt_produto_aliq_icms_st_retido.setText("0");

        // The rate-difference checkbox is always unchecked. The two devolution checkboxes depend
        // on the emission purpose below.
        Interface_NFe.check_nfe_dif_aliquota.setSelected(false);
        // Com a finalidade de emissão no primeiro item, as opções de devolução ficam desabilitadas
        if(Interface_NFe.txt_nfe_finalidade_emissao.getSelectedIndex()==0){
            
        // When the purpose is at index 0, both devolution options are disabled and unchecked.
        Interface_NFe.check_nfe_dev_sem_icms.setEnabled(false);
        Interface_NFe.check_nfe_dev_sem_icms.setSelected(false);
        
        Interface_NFe.check_nfe_manter_bc_aliq.setEnabled(false);
        Interface_NFe.check_nfe_manter_bc_aliq.setSelected(false);
            
        }else{
         // Any other purpose enables dev_sem_icms but keeps its current checked state.
         // manter_bc_aliq is disabled and unchecked in both branches.
         Interface_NFe.   check_nfe_dev_sem_icms.setEnabled(true);
        
         Interface_NFe.   check_nfe_manter_bc_aliq.setEnabled(false);
         Interface_NFe.   check_nfe_manter_bc_aliq.setSelected(false);
        }
        
        Interface_NFe.txt_produto_reducao_icms_st.setDocument(new Class_Tres_Casas_Document());
        Interface_NFe.txt_produto_reducao_icms_st.setText("0");
        Interface_NFe.txt_produto_reducao_diferimento.setDocument(new Class_Tres_Casas_Document());
        Interface_NFe.txt_produto_reducao_diferimento.setText("0");
        // Every interstate base, percentage and value field restarts at "0" under a fresh money
        // document.
        Interface_NFe.txt_produto_outra_uf_bc_icms.setDocument(new Class_Dinheiro_Document());
        Interface_NFe.txt_produto_outra_uf_bc_icms.setText("0");
        Interface_NFe.txt_produto_outra_uf_perc_pobreza.setDocument(new Class_Dinheiro_Document());
        Interface_NFe.txt_produto_outra_uf_perc_pobreza.setText("0");
        Interface_NFe.txt_produto_outra_uf_val_pobreza.setDocument(new Class_Dinheiro_Document());
        Interface_NFe.txt_produto_outra_uf_val_pobreza.setText("0");
        Interface_NFe.txt_produto_outra_uf_perc_partilha.setDocument(new Class_Dinheiro_Document());
        Interface_NFe.txt_produto_outra_uf_perc_partilha.setText("0");
        Interface_NFe.txt_produto_outra_uf_aliq_interestadual.setDocument(new Class_Dinheiro_Document());
        Interface_NFe.txt_produto_outra_uf_aliq_interestadual.setText("0");
        Interface_NFe.txt_produto_outra_uf_val_icms_destino.setDocument(new Class_Dinheiro_Document());
        Interface_NFe.txt_produto_outra_uf_val_icms_destino.setText("0");
        Interface_NFe.txt_produto_outra_uf_aliq_interna.setDocument(new Class_Dinheiro_Document());
        Interface_NFe.txt_produto_outra_uf_aliq_interna.setText("0");
        Interface_NFe.txt_produto_outra_uf_val_icms_origem.setDocument(new Class_Dinheiro_Document());
        Interface_NFe.txt_produto_outra_uf_val_icms_origem.setText("0");
        

        
        // The PIS, COFINS and IPI modes go to index 0 with rates at "0", and the IPI classe and
        // codigo_enq fields are emptied as text.
        Interface_NFe.txt_produto_mod_pis.setSelectedIndex(0);
        Interface_NFe.txt_produto_aliq_pis.setDocument(new Class_Dinheiro_Document());
        Interface_NFe.txt_produto_aliq_pis.setText("0");
        
        Interface_NFe.txt_produto_mod_cofins.setSelectedIndex(0);
        Interface_NFe.txt_produto_aliq_cofins.setDocument(new Class_Dinheiro_Document());
        Interface_NFe.txt_produto_aliq_cofins.setText("0");

        Interface_NFe.txt_produto_mod_ipi.setSelectedIndex(0);
        Interface_NFe.txt_produto_aliq_ipi.setDocument(new Class_Dinheiro_Document());
        Interface_NFe.txt_produto_aliq_ipi.setText("0");
        Interface_NFe.txt_produto_classe_ipi.setText("");
        Interface_NFe.txt_produto_codigo_enq_ipi.setText("");

        Interface_NFe.txt_produto_inf_add.setText("");
        // jLabel22 is emptied along with the additional information field.
        Interface_NFe.jLabel22.setText("");
        
        Interface_NFe.txt_produto_cod_anp.setText("");
        Interface_NFe.txt_produto_descricao_anp.setText("");

        Interface_NFe.txt_produto_cod_fiscal.setText("");

        // These steps run last, after every value is in place, so grabFocus leaves the cursor in
        // the product code field for the next item.
        Interface_NFe.btn_add_produto.setEnabled(true);
        Interface_NFe.txt_produto_codigo.grabFocus();

    }
}
