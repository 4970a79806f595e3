/*
 * Resets the NFe screen to a blank note by writing defaults straight into the static fields of
 * Interface_NFe, so it changes shared UI state. Money and weight fields each get a new document
 * before their "0" text. Text fields are emptied, combos go to fixed indexes, and the product,
 * duplicate and payment tables lose all rows. Product fields are reset through
 * Class_NFe_Limpar_Campos_Produto, a new access key is built from the current series text, and the
 * user's predefined information is applied last.
 */
package nfe;

import java.util.Date;

import javax.swing.table.DefaultTableModel;

import plugins.Class_Dinheiro_Document;
import plugins.Class_Quantidade_Document;

public class Class_NFe_Limpa_Tela {

    /**
     * Order matters at the end. The key is generated from txt_nfe_serie, which this method never
     * resets. Class_NFe_Informacoes_Pre_Definidas runs after every default here, so any field it
     * writes keeps its value instead of being overwritten.
     */
    protected static void Limpar_Campos() {
        // -1 matches no table row index, so no row counts as selected once the tables below are
        // emptied.
        Interface_NFe.LAST_ROW_SELECT = -1;
        /**
         * Informações referente a nota fiscal
         */
        Interface_NFe.txt_nfe_data_emissao.setDate(new Date());
        Interface_NFe.txt_nfe_data_entrada_saida.setDate(new Date());
        // Each money field gets a fresh Class_Dinheiro_Document before its text is set, so the "0"
        // is inserted through the new document. Listeners registered on the old document are not
        // carried over by Swing.
        Interface_NFe.txt_nfe_total_bc_icms.setDocument(new Class_Dinheiro_Document());
        Interface_NFe.txt_nfe_total_bc_icms.setText("0");
        Interface_NFe.txt_nfe_total_icms.setDocument(new Class_Dinheiro_Document());
        Interface_NFe.txt_nfe_total_icms.setText("0");
        Interface_NFe.txt_nfe_total_bc_icms_st.setDocument(new Class_Dinheiro_Document());
        Interface_NFe.txt_nfe_total_bc_icms_st.setText("0");
        Interface_NFe.txt_nfe_total_icms_st.setDocument(new Class_Dinheiro_Document());
        Interface_NFe.txt_nfe_total_icms_st.setText("0");

        Interface_NFe.txt_nfe_total_produtos.setDocument(new Class_Dinheiro_Document());
        Interface_NFe.txt_nfe_total_produtos.setText("0");
        Interface_NFe.txt_nfe_total_frete.setDocument(new Class_Dinheiro_Document());
        Interface_NFe.txt_nfe_total_frete.setText("0");
        Interface_NFe.txt_nfe_total_seguro.setDocument(new Class_Dinheiro_Document());
        Interface_NFe.txt_nfe_total_seguro.setText("0");
        Interface_NFe.txt_nfe_total_outras_despesas.setDocument(new Class_Dinheiro_Document());
        Interface_NFe.txt_nfe_total_outras_despesas.setText("0");
        Interface_NFe.txt_nfe_total_pis.setDocument(new Class_Dinheiro_Document());
        Interface_NFe.txt_nfe_total_pis.setText("0");
        Interface_NFe.txt_nfe_total_cofins.setDocument(new Class_Dinheiro_Document());
        Interface_NFe.txt_nfe_total_cofins.setText("0");
        Interface_NFe.txt_nfe_total_ipi.setDocument(new Class_Dinheiro_Document());
        Interface_NFe.txt_nfe_total_ipi.setText("0");
        Interface_NFe.txt_nfe_total_ii.setDocument(new Class_Dinheiro_Document());
        Interface_NFe.txt_nfe_total_ii.setText("0");
        Interface_NFe.txt_nfe_total_desconto.setDocument(new Class_Dinheiro_Document());
        Interface_NFe.txt_nfe_total_desconto.setText("0");
        Interface_NFe.txt_nfe_total_fundo_reserva.setDocument(new Class_Dinheiro_Document());
        Interface_NFe.txt_nfe_total_fundo_reserva.setText("0");
        Interface_NFe.txt_nfe_total_nota.setDocument(new Class_Dinheiro_Document());
        Interface_NFe.txt_nfe_total_nota.setText("0");

        Interface_NFe.txt_nfe_total_icms_remet.setDocument(new Class_Dinheiro_Document());
        Interface_NFe.txt_nfe_total_icms_remet.setText("0");
        Interface_NFe.txt_nfe_total_dest.setDocument(new Class_Dinheiro_Document());
        Interface_NFe.txt_nfe_total_dest.setText("0");
        Interface_NFe.txt_nfe_total_tributos.setDocument(new Class_Dinheiro_Document());
        Interface_NFe.txt_nfe_total_tributos.setText("0");

        // Index 0 selects the first item, while -1 elsewhere leaves a combo with no selection, so
        // the two forms are not interchangeable.
        Interface_NFe.txt_nfe_destino_operacao.setSelectedIndex(0);
        Interface_NFe.txt_nfe_infCpl.setText("");
        Interface_NFe.txt_nfe_infAdFisco.setText("");

        // With sem_referencia selected, every reference field is both emptied and disabled.
        Interface_NFe.radio_sem_referencia.setSelected(true);
        Interface_NFe.txt_nfe_ref_chave_nfe.setEnabled(false);
        Interface_NFe.txt_nfe_ref_chave_nfe.setText("");
        Interface_NFe.txt_nfe_ref_chave_cte.setEnabled(false);
        Interface_NFe.txt_nfe_ref_chave_cte.setText("");
        Interface_NFe.txt_nfe_ref_ecf_modelo.setEnabled(false);
        Interface_NFe.txt_nfe_ref_ecf_modelo.setText("");
        Interface_NFe.txt_nfe_ref_ecf_numero.setEnabled(false);
        Interface_NFe.txt_nfe_ref_ecf_numero.setText("");
        Interface_NFe.txt_nfe_ref_ecf_numero_cupom.setEnabled(false);
        Interface_NFe.txt_nfe_ref_ecf_numero_cupom.setText("");
        Interface_NFe.txt_nfe_ref_rural_uf.setEnabled(false);
        // The UF and modality combos get -1, leaving no item selected, while their neighbouring
        // text fields are emptied.
        Interface_NFe.txt_nfe_ref_rural_uf.setSelectedIndex(-1);
        Interface_NFe.txt_nfe_ref_rural_ano.setEnabled(false);
        Interface_NFe.txt_nfe_ref_rural_ano.setText("");
        Interface_NFe.txt_nfe_ref_rural_cpf.setEnabled(false);
        Interface_NFe.txt_nfe_ref_rural_cpf.setText("");
        Interface_NFe.txt_nfe_ref_rural_ie.setEnabled(false);
        Interface_NFe.txt_nfe_ref_rural_ie.setText("");
        Interface_NFe.txt_nfe_ref_rural_modalidade.setEnabled(false);
        Interface_NFe.txt_nfe_ref_rural_modalidade.setSelectedIndex(-1);
        Interface_NFe.txt_nfe_ref_rural_serie.setEnabled(false);
        Interface_NFe.txt_nfe_ref_rural_serie.setText("");
        Interface_NFe.txt_nfe_ref_rural_num_doc.setEnabled(false);
        Interface_NFe.txt_nfe_ref_rural_num_doc.setText("");

        Interface_NFe.txt_exportacao_uf.setSelectedIndex(0);
        Interface_NFe.txt_exportacao_embarque.setText("");
        Interface_NFe.txt_exportacao_despacho.setText("");
        /**
         * Informações dos destinatarios
         */
        Interface_NFe.txt_destinatario_id.setText("");
        Interface_NFe.txt_destinatario_cnpj.setText("");
        Interface_NFe.txt_destinatario_razao.setText("");
        Interface_NFe.txt_destinatario_tipo.setText("");
        Interface_NFe.txt_destinatario_fantasia.setText("");
        Interface_NFe.txt_destinatario_ie.setText("");
        Interface_NFe.txt_destinatario_logradouro.setText("");
        Interface_NFe.txt_destinatario_bairro.setText("");
        Interface_NFe.txt_destinatario_numero.setText("");
        Interface_NFe.txt_destinatario_complemento.setText("");
        Interface_NFe.txt_destinatario_uf.setSelectedIndex(-1);
        Interface_NFe.txt_destinatario_cidade.setSelectedIndex(-1);
        Interface_NFe.txt_destinatario_cep.setText("");
        Interface_NFe.txt_destinatario_ibge.setText("");
        Interface_NFe.txt_destinatario_fone.setText("");
        Interface_NFe.txt_destinatario_mail.setText("");
        // The country code and name are prefilled rather than cleared, so a new recipient starts
        // with 1058 and Brasil.
        Interface_NFe.txt_destinatario_cod_pais.setText("1058");
        Interface_NFe.txt_destinatario_pais.setText("Brasil");
        // These indexes pick positions in each combo's item list, so changing the list order
        // changes the defaults. An index past the end, such as 5 on a list shorter than six items,
        // makes JComboBox throw IllegalArgumentException.
        Interface_NFe.txt_destinatario_ind_ie.setSelectedIndex(0);
        Interface_NFe.txt_destinatario_ind_cons_final.setSelectedIndex(1);
        Interface_NFe.txt_destinatario_ind_presen_comp.setSelectedIndex(5);
        Interface_NFe.txt_destinatario_ind_intermediador.setSelectedIndex(0);
        // The intermediary CNPJ and ID are cleared and disabled to match the intermediary
        // indicator set to index 0.
        Interface_NFe.txt_destinatario_cnpj_intermediador.setText("");
        Interface_NFe.txt_destinatario_cnpj_intermediador.setEnabled(false);
        Interface_NFe.txt_destinatario_id_intermediador.setText("");
        Interface_NFe.txt_destinatario_id_intermediador.setEnabled(false);

        /**
         * Informações dos produtos
         */
        Class_NFe_Limpar_Campos_Produto.Limpar_Campos_Produto();
        // This runs after the product entry fields are reset. setNumRows(0) drops every row, and
        // the cast requires Table to use a DefaultTableModel.
        DefaultTableModel tableProd = (DefaultTableModel) Interface_NFe.Table.getModel();
        tableProd.setNumRows(0);

        /**
         * Informação de frete
         */
        Interface_NFe.radio_frete_sem.setSelected(true);
        // With radio_frete_sem selected, the carrier, vehicle and volume fields are emptied. The
        // carrier and vehicle UF combos go to their first item, while the carrier city is left
        // with none.
        Interface_NFe.txt_transportadora_cnpj.setText("");
        Interface_NFe.txt_transportadora_razao.setText("");
        Interface_NFe.txt_transportadora_ie.setText("");
        Interface_NFe.txt_transportadora_logradouro.setText("");
        Interface_NFe.txt_transportadora_uf.setSelectedIndex(0);
        Interface_NFe.txt_transportadora_cidade.setSelectedIndex(-1);
        Interface_NFe.txt_veiculo_uf.setSelectedIndex(0);
        Interface_NFe.txt_veiculo_placa.setText("");
        Interface_NFe.txt_volumes_especie.setText("");
        Interface_NFe.txt_volumes_marca.setText("");
        Interface_NFe.txt_volumes_numeracao.setText("");
        // Weights use Class_Quantidade_Document instead of the money document and start at "0".
        // The volume count is a plain field left empty.
        Interface_NFe.txt_volumes_peso_bruto.setDocument(new Class_Quantidade_Document());
        Interface_NFe.txt_volumes_peso_bruto.setText("0");
        Interface_NFe.txt_volumes_peso_liquido.setDocument(new Class_Quantidade_Document());
        Interface_NFe.txt_volumes_peso_liquido.setText("0");
        Interface_NFe.txt_volumes_quantidade_volumes.setText("");

        /**
         * Informações referente as duplicatas
         */
        Interface_NFe.txt_duplicata_descricao.setText("");
        // The due date is set to null, unlike the emission and entry dates, which receive the
        // current time.
        Interface_NFe.txt_duplicata_vencimento.setDate(null);
        Interface_NFe.txt_duplicata_valor.setDocument(new Class_Dinheiro_Document());
        Interface_NFe.txt_duplicata_valor.setText("0");
        // Duplicates and payments are emptied the same way as products, so all three tables are
        // empty before predefined information is applied.
        DefaultTableModel tableDupl = (DefaultTableModel) Interface_NFe.Table_Duplicatas.getModel();
        tableDupl.setNumRows(0);

        /**
         * Informações referente aos tipo de pagamento da nota fiscal
         */
        Interface_NFe.txt_pagamento_tipo.setSelectedIndex(0);
        // Payment type returns to the first item, and the value returns to "0" under a new money
        // document.
        Interface_NFe.txt_pagamento_valor.setDocument(new Class_Dinheiro_Document());
        Interface_NFe.txt_pagamento_valor.setText("0");
        DefaultTableModel tableTpPag = (DefaultTableModel) Interface_NFe.Table_Pagamentos.getModel();
        tableTpPag.setNumRows(0);

        /**
         * Gerar uma nova chave de acesso para a NFe
         */
        Class_NFe_Gera_Chave_Acesso.Chave_Acesso_NFe(Interface_NFe.txt_nfe_serie.getText());

        /**
         * Informações pre defenidas pelo usuário
         */
        Class_NFe_Informacoes_Pre_Definidas.Informacoes();


    }

}
