/*
 * Returns every input of the raw-material product registration screen, all held in static fields
 * of Interface_Cadastrar_MP_Produto, to its empty state. The held image and its path are dropped
 * and text fields are blanked. Lookup combos are deselected along with their id fields, fixed-list
 * combos go to their first entry, and each numeric field gets a fresh Document holding "0". Every
 * combo reset to index 0 must already hold an item, because setSelectedIndex(0) on an empty combo
 * throws IllegalArgumentException. For CST and CFOP this means their _Cadastro loaders must run
 * first.
 */
package melvinix;

import plugins.Class_Dinheiro_Document;
import plugins.Class_Quantidade_Document;

public class Class_Limpar_Campos_Cadastro_Produto {
    protected static void Limpar_Campos_Produto_MP() {
        // Image and path are cleared together; the label that shows the picture is reset
        // separately at the end of the method.
        Interface_Cadastrar_MP_Produto.image = null;
        Interface_Cadastrar_MP_Produto.local_image = null;
        // Code and free-text fields become empty strings, not "0".
        Interface_Cadastrar_MP_Produto.txt_produto_codigo.setText("");
        Interface_Cadastrar_MP_Produto.txt_produto_barras.setText("");
        Interface_Cadastrar_MP_Produto.txt_produto_descricao.setText("");
        // Index -1 means no selection and is valid even on an empty combo; the paired id field is
        // blanked next so the selection and its id stay in step.
        Interface_Cadastrar_MP_Produto.txt_produto_grupo.setSelectedIndex(-1);
        Interface_Cadastrar_MP_Produto.txt_produto_grupo_id.setText("");
        Interface_Cadastrar_MP_Produto.txt_produto_subgrupo.setSelectedIndex(-1);
        Interface_Cadastrar_MP_Produto.txt_produto_subgrupo_id.setText("");
        Interface_Cadastrar_MP_Produto.txt_produto_marca.setText("");
        Interface_Cadastrar_MP_Produto.txt_produto_modelo.setText("");
        // CST and CFOP go to index 0, the blank entry their loaders add before the database rows,
        // rather than to -1.
        Interface_Cadastrar_MP_Produto.txt_produto_cst.setSelectedIndex(0);
        Interface_Cadastrar_MP_Produto.txt_produto_cfop.setSelectedIndex(0);
        // Unit follows the group and subgroup pattern: no selection plus an empty id field.
        Interface_Cadastrar_MP_Produto.txt_produto_unidade.setSelectedIndex(-1);
        Interface_Cadastrar_MP_Produto.txt_produto_unidade_id.setText("");
        Interface_Cadastrar_MP_Produto.txt_produto_ncm.setText("");
        Interface_Cadastrar_MP_Produto.txt_produto_cest.setText("");
        // The document is swapped before setText because a new document starts empty and would
        // discard text written earlier; any DocumentListener added to the old document no longer
        // sees this field's edits.
        Interface_Cadastrar_MP_Produto.txt_produto_quantidade.setDocument(new Class_Quantidade_Document());
        // The "0" passes through the new document's insertString, so whatever filtering that
        // document applies also applies to this value.
        Interface_Cadastrar_MP_Produto.txt_produto_quantidade.setText("0");
        // Price-like fields take Class_Dinheiro_Document and quantity-like ones
        // Class_Quantidade_Document; each field gets a new instance, so no two fields share text.
        Interface_Cadastrar_MP_Produto.txt_produto_custo_unitario.setDocument(new Class_Dinheiro_Document());
        Interface_Cadastrar_MP_Produto.txt_produto_custo_unitario.setText("0");
        Interface_Cadastrar_MP_Produto.txt_produto_valor_venda.setDocument(new Class_Dinheiro_Document());
        Interface_Cadastrar_MP_Produto.txt_produto_valor_venda.setText("0");
        Interface_Cadastrar_MP_Produto.txt_produto_margem_lucro.setDocument(new Class_Dinheiro_Document());
        Interface_Cadastrar_MP_Produto.txt_produto_margem_lucro.setText("0");
        Interface_Cadastrar_MP_Produto.txt_produto_comissao.setDocument(new Class_Dinheiro_Document());
        Interface_Cadastrar_MP_Produto.txt_produto_comissao.setText("0");
        // Each mod_ combo goes to index 0 and so needs at least one item when this runs.
        Interface_Cadastrar_MP_Produto.txt_produto_mod_icms.setSelectedIndex(0);
        Interface_Cadastrar_MP_Produto.txt_produto_aliq_icms.setDocument(new Class_Dinheiro_Document());
        Interface_Cadastrar_MP_Produto.txt_produto_aliq_icms.setText("0");
        Interface_Cadastrar_MP_Produto.txt_produto_bc_icms.setDocument(new Class_Dinheiro_Document());
        Interface_Cadastrar_MP_Produto.txt_produto_bc_icms.setText("0");
        // The reduction field uses the quantity document, not the money one used around it, so it
        // follows the quantity input rules.
        Interface_Cadastrar_MP_Produto.txt_produto_reducao_icms.setDocument(new Class_Quantidade_Document());
        Interface_Cadastrar_MP_Produto.txt_produto_reducao_icms.setText("0");
        Interface_Cadastrar_MP_Produto.txt_produto_valor_icms.setDocument(new Class_Dinheiro_Document());
        Interface_Cadastrar_MP_Produto.txt_produto_valor_icms.setText("0");
        Interface_Cadastrar_MP_Produto.txt_produto_valor_icms_deson.setDocument(new Class_Dinheiro_Document());
        Interface_Cadastrar_MP_Produto.txt_produto_valor_icms_deson.setText("0");
        Interface_Cadastrar_MP_Produto.txt_produto_mod_icms_st.setSelectedIndex(0);
        // The ICMS ST group repeats the ICMS pattern: money documents, with the reduction field
        // again on the quantity document.
        Interface_Cadastrar_MP_Produto.txt_produto_aliq_icms_st.setDocument(new Class_Dinheiro_Document());
        Interface_Cadastrar_MP_Produto.txt_produto_aliq_icms_st.setText("0");
        Interface_Cadastrar_MP_Produto.txt_produto_bc_icms_st.setDocument(new Class_Dinheiro_Document());
        Interface_Cadastrar_MP_Produto.txt_produto_bc_icms_st.setText("0");
        Interface_Cadastrar_MP_Produto.txt_produto_reducao_icms_st.setDocument(new Class_Quantidade_Document());
        Interface_Cadastrar_MP_Produto.txt_produto_reducao_icms_st.setText("0");
        Interface_Cadastrar_MP_Produto.txt_produto_valor_icms_st.setDocument(new Class_Dinheiro_Document());
        Interface_Cadastrar_MP_Produto.txt_produto_valor_icms_st.setText("0");
        Interface_Cadastrar_MP_Produto.txt_produto_valor_mva.setDocument(new Class_Dinheiro_Document());
        Interface_Cadastrar_MP_Produto.txt_produto_valor_mva.setText("0");
        // COFINS, PIS and IPI each reset their mode combo, then the aliquot, base and value fields
        // plus their ST versions, all on money documents and in the same swap-then-set order.
        Interface_Cadastrar_MP_Produto.txt_produto_mod_cofins.setSelectedIndex(0);
        Interface_Cadastrar_MP_Produto.txt_produto_aliq_cofins.setDocument(new Class_Dinheiro_Document());
        Interface_Cadastrar_MP_Produto.txt_produto_aliq_cofins.setText("0");
        Interface_Cadastrar_MP_Produto.txt_produto_bc_cofins.setDocument(new Class_Dinheiro_Document());
        Interface_Cadastrar_MP_Produto.txt_produto_bc_cofins.setText("0");
        Interface_Cadastrar_MP_Produto.txt_produto_valor_cofins.setDocument(new Class_Dinheiro_Document());
        Interface_Cadastrar_MP_Produto.txt_produto_valor_cofins.setText("0");
        Interface_Cadastrar_MP_Produto.txt_produto_aliq_cofins_st.setDocument(new Class_Dinheiro_Document());
        Interface_Cadastrar_MP_Produto.txt_produto_aliq_cofins_st.setText("0");
        Interface_Cadastrar_MP_Produto.txt_produto_bc_cofins_st.setDocument(new Class_Dinheiro_Document());
        Interface_Cadastrar_MP_Produto.txt_produto_bc_cofins_st.setText("0");
        Interface_Cadastrar_MP_Produto.txt_produto_valor_cofins_st.setDocument(new Class_Dinheiro_Document());
        Interface_Cadastrar_MP_Produto.txt_produto_valor_cofins_st.setText("0");
        Interface_Cadastrar_MP_Produto.txt_produto_mod_pis.setSelectedIndex(0);
        Interface_Cadastrar_MP_Produto.txt_produto_aliq_pis.setDocument(new Class_Dinheiro_Document());
        Interface_Cadastrar_MP_Produto.txt_produto_aliq_pis.setText("0");
        Interface_Cadastrar_MP_Produto.txt_produto_bc_pis.setDocument(new Class_Dinheiro_Document());
        Interface_Cadastrar_MP_Produto.txt_produto_bc_pis.setText("0");
        Interface_Cadastrar_MP_Produto.txt_produto_valor_pis.setDocument(new Class_Dinheiro_Document());
        Interface_Cadastrar_MP_Produto.txt_produto_valor_pis.setText("0");
        Interface_Cadastrar_MP_Produto.txt_produto_aliq_pis_st.setDocument(new Class_Dinheiro_Document());
        Interface_Cadastrar_MP_Produto.txt_produto_aliq_pis_st.setText("0");
        Interface_Cadastrar_MP_Produto.txt_produto_bc_pis_st.setDocument(new Class_Dinheiro_Document());
        Interface_Cadastrar_MP_Produto.txt_produto_bc_pis_st.setText("0");
        Interface_Cadastrar_MP_Produto.txt_produto_valor_pis_st.setDocument(new Class_Dinheiro_Document());
        Interface_Cadastrar_MP_Produto.txt_produto_valor_pis_st.setText("0");
        Interface_Cadastrar_MP_Produto.txt_produto_mod_ipi.setSelectedIndex(0);
        Interface_Cadastrar_MP_Produto.txt_produto_aliq_ipi.setDocument(new Class_Dinheiro_Document());
        Interface_Cadastrar_MP_Produto.txt_produto_aliq_ipi.setText("0");
        Interface_Cadastrar_MP_Produto.txt_produto_bc_ipi.setDocument(new Class_Dinheiro_Document());
        Interface_Cadastrar_MP_Produto.txt_produto_bc_ipi.setText("0");
        Interface_Cadastrar_MP_Produto.txt_produto_valor_ipi.setDocument(new Class_Dinheiro_Document());
        Interface_Cadastrar_MP_Produto.txt_produto_valor_ipi.setText("0");
        Interface_Cadastrar_MP_Produto.txt_produto_aliq_ipi_st.setDocument(new Class_Dinheiro_Document());
        Interface_Cadastrar_MP_Produto.txt_produto_aliq_ipi_st.setText("0");
        Interface_Cadastrar_MP_Produto.txt_produto_bc_ipi_st.setDocument(new Class_Dinheiro_Document());
        Interface_Cadastrar_MP_Produto.txt_produto_bc_ipi_st.setText("0");
        Interface_Cadastrar_MP_Produto.txt_produto_valor_ipi_st.setDocument(new Class_Dinheiro_Document());
        Interface_Cadastrar_MP_Produto.txt_produto_valor_ipi_st.setText("0");
        // classe_ipi and codigo_enq_ipi are text fields that keep their documents; only their
        // content is cleared.
        Interface_Cadastrar_MP_Produto.txt_produto_classe_ipi.setText("");
        Interface_Cadastrar_MP_Produto.txt_produto_codigo_enq_ipi.setText("");
        // Freight, discount, insurance, valor_ii, other expenses and tributos are all money fields
        // reset to "0".
        Interface_Cadastrar_MP_Produto.txt_produto_valor_frete.setDocument(new Class_Dinheiro_Document());
        Interface_Cadastrar_MP_Produto.txt_produto_valor_frete.setText("0");
        Interface_Cadastrar_MP_Produto.txt_produto_valor_desconto.setDocument(new Class_Dinheiro_Document());
        Interface_Cadastrar_MP_Produto.txt_produto_valor_desconto.setText("0");
        Interface_Cadastrar_MP_Produto.txt_produto_valor_seguro.setDocument(new Class_Dinheiro_Document());
        Interface_Cadastrar_MP_Produto.txt_produto_valor_seguro.setText("0");
        Interface_Cadastrar_MP_Produto.txt_produto_valor_ii.setDocument(new Class_Dinheiro_Document());
        Interface_Cadastrar_MP_Produto.txt_produto_valor_ii.setText("0");
        Interface_Cadastrar_MP_Produto.txt_produto_valor_outras_desp.setDocument(new Class_Dinheiro_Document());
        Interface_Cadastrar_MP_Produto.txt_produto_valor_outras_desp.setText("0");
        Interface_Cadastrar_MP_Produto.txt_produto_valor_tributos.setDocument(new Class_Dinheiro_Document());
        Interface_Cadastrar_MP_Produto.txt_produto_valor_tributos.setText("0");
        // Origin returns to its first entry like the mod_ combos, so it must not be empty either.
        Interface_Cadastrar_MP_Produto.txt_produto_origem.setSelectedIndex(0);
        // codigo_comb and inf_add only lose their text.
        Interface_Cadastrar_MP_Produto.txt_produto_codigo_comb.setText("");
        Interface_Cadastrar_MP_Produto.txt_produto_inf_add.setText("");
        // Sale prices 2 to 5 get the same fresh money document and "0" as valor_venda.
        Interface_Cadastrar_MP_Produto.txt_produto_valor_venda_2.setDocument(new Class_Dinheiro_Document());
        Interface_Cadastrar_MP_Produto.txt_produto_valor_venda_2.setText("0");
        Interface_Cadastrar_MP_Produto.txt_produto_valor_venda_3.setDocument(new Class_Dinheiro_Document());
        Interface_Cadastrar_MP_Produto.txt_produto_valor_venda_3.setText("0");
        Interface_Cadastrar_MP_Produto.txt_produto_valor_venda_4.setDocument(new Class_Dinheiro_Document());
        Interface_Cadastrar_MP_Produto.txt_produto_valor_venda_4.setText("0");
        Interface_Cadastrar_MP_Produto.txt_produto_valor_venda_5.setDocument(new Class_Dinheiro_Document());
        Interface_Cadastrar_MP_Produto.txt_produto_valor_venda_5.setText("0");
        // Removing the icon and restoring the caption brings back the placeholder, matching image
        // and local_image being null from the top of the method.
        Interface_Cadastrar_MP_Produto.label_img.setIcon(null);
        Interface_Cadastrar_MP_Produto.label_img.setText("Imagem do Produto");
    }
}
