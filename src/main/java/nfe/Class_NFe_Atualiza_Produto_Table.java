/*
 * Recomputes the taxes for one product line of the invoice form and writes the results into the
 * selected row of the products table. Atualizar reads every input from the static fields of
 * Interface_NFe and checks the selection, the recipient and the required product fields in a fixed
 * nested order. It then parses the amounts, derives the PIS, COFINS, IPI, ICMS, ICMS ST, deferral
 * and previously retained ST values, and applies checkboxes from the form that zero some of them.
 * It stores text in columns 0 through 61 of the selected row, clears the selection, and then calls
 * Class_NFe_Limpar_Campos_Produto and Class_NFe_Soma_Totais in that order. Parse failures are
 * logged through Class_Save_Erros and shown in a dialog.
 */
package nfe;

import analise_dados.Class_Save_Erros;

import java.awt.HeadlessException;

import personalizados.IbrOptionpane;

import variaveis.Class_Variaveis_Plugins;

/**
 *
 *
 * Classe que atualiza item do produto selecionado na tabela
 * dos produtos
 *
 */
public class Class_NFe_Atualiza_Produto_Table {

    /**
     * Works only on the shared static state of Interface_NFe, so the form's fields must already be
     * populated when it is called. It returns nothing and reports each problem through
     * IbrOptionpane. Each nested check that fails stops the update and shows the message from its
     * matching else branch, so only the first unmet requirement is reported even when several
     * fields are blank.
     */
    protected static void Atualizar() {
        // getSelectedRow returns -1 when nothing is selected, which sends control to the final
        // else and its selection message; any index from 0 upward lets the update go on.
        if (Interface_NFe.Table.getSelectedRow() > -1) {
            // The try covers the checks and the whole calculation, so any parse error raised in
            // either goes to the single catch at the end.
            try {
                // Both the recipient document and the recipient name must hold more than blanks.
                // Because of trim, a field of spaces counts as empty and shows the recipient
                // message.
                if (!Interface_NFe.txt_destinatario_cnpj.getText().trim().isEmpty()
                        && !Interface_NFe.txt_destinatario_razao.getText().trim().isEmpty()) {
                    // The three validators are joined with &&, so they run left to right and the
                    // later ones are skipped once one returns false. This if has no else, so when
                    // any of them fails this method shows no message of its own and simply
                    // returns.
                    if (Class_NFe_Validar_Campos_Opcionais.Valida_ICMS()
                            && Class_NFe_Validar_Campos_Opcionais.Valida_ICMS_ST()
                            && Class_NFe_Validar_Campos_Opcionais.Valida_IPI()) {
                        // The product ID and internal code are text checks only; their content is
                        // copied to columns 0 and 49 without further validation.
                        if (!Interface_NFe.txt_produto_id.getText().trim().isEmpty()) {
                            if (!Interface_NFe.txt_produto_codigo.getText().trim().isEmpty()) {
                                // Index 0 of the CST combo counts as no choice, so only index 1
                                // and above pass. The CFOP combo on the next line follows the same
                                // rule.
                                if (Interface_NFe.txt_produto_cst.getSelectedIndex() > 0) {
                                    if (Interface_NFe.txt_produto_cfop.getSelectedIndex() > 0) {
                                        // A description made only of spaces fails here, and the
                                        // trimmed text is what goes into column 2.
                                        if (!Interface_NFe.txt_produto_descricao.getText().trim().isEmpty()) {
                                            // Amounts are typed in Brazilian format, so the dots
                                            // used as thousands separators are removed before the
                                            // comma becomes the decimal point: "1.234,500" turns
                                            // into "1234.500" and parses to 1234.5. An empty or
                                            // non-numeric field makes parseDouble throw
                                            // NumberFormatException, which the catch at the end
                                            // handles.
                                            if (Double.parseDouble(Interface_NFe.txt_produto_quantidade.getText().replace(".", "").replace(",", ".")) > 0) {
                                                // Uses the same conversion as the quantity. A price
                                                // of 0,00 or any negative value fails this check and
                                                // shows the price message.
                                                if (Double.parseDouble(Interface_NFe.txt_produto_valor_venda.getText().replace(".", "").replace(",", ".")) > 0) {
                                                    // Unit and NCM must be non-blank. The trimmed NCM is
                                                    // also what is passed to the transparency-law tax
                                                    // calls further down.
                                                    if (!Interface_NFe.txt_produto_unidade.getText().trim().isEmpty()) {
                                                        if (!Interface_NFe.txt_produto_ncm.getText().trim().isEmpty()) {
                                                            // The PIS and COFINS CSTs are checked by the text of
                                                            // the selected item, not by its index as CST and
                                                            // CFOP are. So an item with blank text fails even
                                                            // when an item is selected.
                                                            if (!String.valueOf(Interface_NFe.txt_produto_mod_pis.getSelectedItem()).trim().isEmpty()) {
                                                                if (!String.valueOf(Interface_NFe.txt_produto_mod_cofins.getSelectedItem()).trim().isEmpty()) {
                                                                    // The row is read only after every check passes. It
                                                                    // is a view index, which is what setValueAt expects
                                                                    // below.
                                                                    int row = Interface_NFe.Table.getSelectedRow();
                                                                    //VALORES INFORMADOS PELO USUARIO------------------------------------------------------------------------
                                                                    Double frete = Double.parseDouble(Interface_NFe.txt_produto_valor_frete.getText().replace(".", "").replace(",", "."));
                                                                    // Like freight on the line above, insurance, other
                                                                    // expenses and discount are parsed with the same dot
                                                                    // and comma conversion. No check requires them to be
                                                                    // non-negative, and an empty field throws
                                                                    // NumberFormatException.
                                                                    Double seguro = Double.parseDouble(Interface_NFe.txt_produto_valor_seguro.getText().replace(".", "").replace(",", "."));
                                                                    Double outras_despesas = Double.parseDouble(Interface_NFe.txt_produto_valor_outras_desp.getText().replace(".", "").replace(",", "."));
                                                                    Double desconto = Double.parseDouble(Interface_NFe.txt_produto_valor_desconto.getText().replace(".", "").replace(",", "."));
                                                                    // The subtotal is quantity times unit price, so
                                                                    // 2,000 units at 50,00 gives 100.0. PIS, COFINS and
                                                                    // IPI below each take (subtotal + freight +
                                                                    // insurance + other expenses - discount) times their
                                                                    // rate over 100. With 10 freight and 10 discount
                                                                    // that base is 100, and a 1,65 PIS rate gives 1.65.
                                                                    // The IPI value also feeds the MVA and the ICMS ST
                                                                    // base.
                                                                    Double subtotal = Double.parseDouble(Interface_NFe.txt_produto_quantidade.getText().replace(".", "").replace(",", ".")) * Double.parseDouble(Interface_NFe.txt_produto_valor_venda.getText().replace(".", "").replace(",", "."));
                                                                    //------------------------------------------------------------------------------------------------------

                                                                    //CAMPOS CALCULADOS AUTOMÁTICAMENTE---------------------------------------------------------------------
                                                                    //VALOR PIS-----------------------------------------------
                                                                    Double valor_pis = ((subtotal + frete + seguro + outras_despesas) - desconto) * Double.parseDouble(Interface_NFe.txt_produto_aliq_pis.getText().replace(".", "").replace(",", ".")) / 100;
                                                                    //--------------------------------------------------------
                                                                    //VALOR COFINS--------------------------------------------
                                                                    Double valor_cofins = ((subtotal + frete + seguro + outras_despesas) - desconto) * Double.parseDouble(Interface_NFe.txt_produto_aliq_cofins.getText().replace(".", "").replace(",", ".")) / 100;
                                                                    //--------------------------------------------------------
                                                                    //VALOR IPI-----------------------------------------------
                                                                    Double valor_ipi = ((subtotal + frete + seguro + outras_despesas) - desconto) * Double.parseDouble(Interface_NFe.txt_produto_aliq_ipi.getText().replace(".", "").replace(",", ".")) / 100;
                                                                    //--------------------------------------------------------

                                                                    //BASE CALCULO ICMS E VALOR ICMS--------------------------
                                                                    //SE A ALIQUOTA ICMS FOR ZERO ASSUME O VALOR DA ALICOTA DO ICMSST
                                                                    Double aliquota_icms = Double.parseDouble(Interface_NFe.txt_produto_aliq_icms.getText().replace(".", "").replace(",", "."));
                                                                    // The fallback is decided from the typed ICMS field,
                                                                    // not from aliquota_icms. When ICMS is 0 and ST is
                                                                    // 18, aliquota_icms becomes 18 and valor_icms is
                                                                    // computed at 18% of the ICMS base. That value is
                                                                    // subtracted from the ST value below before the
                                                                    // later block clears ICMS because its typed rate is
                                                                    // zero.
                                                                    if (Double.parseDouble(Interface_NFe.txt_produto_aliq_icms.getText().replace(".", "").replace(",", ".")) <= 0
                                                                            && Double.parseDouble(Interface_NFe.txt_produto_aliq_icms_st.getText().replace(".", "").replace(",", ".")) > 0) {
                                                                        aliquota_icms = Double.parseDouble(Interface_NFe.txt_produto_aliq_icms_st.getText().replace(".", "").replace(",", "."));
                                                                    }
                                                                    //REDUÇÃO DA BASE DE CALCULO DO ICMS (PERCENTUAL)---------
                                                                    Double reducao_icms = Double.parseDouble(Interface_NFe.txt_produto_reducao_icms.getText().replace(".", "").replace(",", "."));
                                                                    //--------------------------------------------------------
                                                                    //BASE DE CALCULO ICMS------------------------------------
                                                                    Double bc_icms = subtotal + frete + seguro + outras_despesas - desconto;
                                                                    // The ICMS base includes other expenses, like
                                                                    // the PIS, COFINS and IPI bases above, and then
                                                                    // takes off the reduction percentage. For example, a
                                                                    // subtotal of 100 plus 10 freight, minus a 10
                                                                    // discount, gives 100. A 20% reduction turns that
                                                                    // into 80, and at 18% the ICMS is 14.40.
                                                                    bc_icms = bc_icms - ((bc_icms * reducao_icms) / 100);
                                                                    //--------------------------------------------------------
                                                                    //CALCULO CREDITO ICMS SN*REDE--------------
                                                                    Double valor_credito_sn = (bc_icms * Double.parseDouble(Interface_NFe.txt_produto_val_cred_sn.getText().replace(".", "").replace(",", "."))) / 100;
                                                                    //--------------------------------------------------------
                                                                    //VALOR ICMS----------------------------------------------
                                                                    Double valor_icms = (bc_icms * aliquota_icms) / 100;
                                                                    //--------------------------------------------------------
                                                                    //--------------------------------------------------------
                                                                    //BASE DE CALCULO ICMS ST E VALOR ICMS ST-----------------
                                                                    //VALOR DA MARGEM DE VALOR AGREGADO-----------------------
                                                                    Double mva = ((bc_icms + valor_ipi) * Double.parseDouble(Interface_NFe.txt_produto_mva.getText().replace(".", "").replace(",", "."))) / 100;
                                                                    //--------------------------------------------------------
                                                                    //ALIQUOTA ST---------------------------------------------
                                                                    Double aliquota_icms_st = Double.parseDouble(Interface_NFe.txt_produto_aliq_icms_st.getText().replace(".", "").replace(",", "."));
                                                                    //--------------------------------------------------------
                                                                    //REDUÇÃO DA BASE DE CALCULO DO ICMS ST (PERCENTUAL)------
                                                                    Double reducao_icms_st = Double.parseDouble(Interface_NFe.txt_produto_reducao_icms_st.getText().replace(".", "").replace(",", "."));
                                                                    //--------------------------------------------------------
                                                                    //BASE DE CALCULO ICMS ST------------------------------------
                                                                    Double bc_icms_st = bc_icms + valor_ipi + mva;
                                                                    // The ST base is the reduced ICMS base plus IPI plus
                                                                    // the MVA amount, where the MVA amount is (ICMS base
                                                                    // + IPI) times the MVA percent over 100. With an
                                                                    // ICMS base of 100, IPI of 10 and MVA of 40, the MVA
                                                                    // amount is 44 and the ST base is 154. A 10% ST
                                                                    // reduction lowers it to 138.6. At an 18% ST rate
                                                                    // that gives 24.948, and subtracting the 18 of ICMS
                                                                    // leaves 6.948.
                                                                    bc_icms_st = bc_icms_st - ((bc_icms_st * reducao_icms_st) / 100);
                                                                    //--------------------------------------------------------
                                                                    //VALOR ICMS ST-------------------------------------------
                                                                    Double valor_icms_st = ((bc_icms_st * Double.parseDouble(Interface_NFe.txt_produto_aliq_icms_st.getText().replace(".", "").replace(",", "."))) / 100)
                                                                            - valor_icms;
                                                                    //--------------------------------------------------------
                                                                    //SE NÃO HOUVER ALICOTA DO ICMS A BASE DE CALCULO DEVE SER 0
                                                                    if (Double.parseDouble(Interface_NFe.txt_produto_aliq_icms.getText().replace(".", "").replace(",", ".")) <= 0) {
                                                                        // Runs after the ST value was derived, so valor_icms
                                                                        // was still subtracted there even though it is
                                                                        // cleared here. The test reads the typed ICMS rate
                                                                        // again, so a rate taken from the ST fallback is
                                                                        // also reset to zero.
                                                                        reducao_icms = 0.00;
                                                                        bc_icms = 0.00;
                                                                        valor_icms = 0.00;
                                                                        aliquota_icms = 0.00;
                                                                    }

                                                                    // The ST fields are cleared when the ST rate is zero
                                                                    // or negative. They are also cleared when the
                                                                    // recipient document holds exactly 11 digits once
                                                                    // every non-digit is stripped; a 14-digit document,
                                                                    // punctuated or not, keeps ST.
                                                                    if (aliquota_icms_st <= 0 || Interface_NFe.txt_destinatario_cnpj.getText().replaceAll("[^0-9]", "").length() == 11) {
                                                                        reducao_icms_st = 0.00;
                                                                        bc_icms_st = 0.00;
                                                                        valor_icms_st = 0.00;
                                                                        aliquota_icms_st = 0.00;
                                                                    }
                                                                    //---------------------------------------------------------------------------------------------------------

                                                                    //COLOCA O ITEM NO PRODUTO SELECIONADO NA TABELA--------------------------------------------------------------
                                                                    //CST
                                                                    String cst = String.valueOf(Interface_NFe.txt_produto_cst.getSelectedItem());
                                                                    // A selected CST item of three or more characters is
                                                                    // cut to its first three; a shorter item text is
                                                                    // stored as it is.
                                                                    if (cst.length() >= 3) {
                                                                        cst = String.valueOf(Interface_NFe.txt_produto_cst.getSelectedItem()).substring(0, 3);
                                                                    }
                                                                    //CFOP
                                                                    String cfop = String.valueOf(Interface_NFe.txt_produto_cfop.getSelectedItem());
                                                                    // lastIndexOf with an empty string returns the
                                                                    // string's length, so this test means the CFOP text
                                                                    // has at least 4 characters and only the first 4 are
                                                                    // kept. A 3-character item stays whole.
                                                                    if (cfop.lastIndexOf("") >= 4) {
                                                                        cfop = String.valueOf(Interface_NFe.txt_produto_cfop.getSelectedItem()).substring(0, 4);
                                                                    }
                                                                    //MODALIDADE ICMS
                                                                    String mod_icms = String.valueOf(Interface_NFe.txt_produto_mod_icms.getSelectedItem());
                                                                    // Uses the same length test as the CFOP: any text of
                                                                    // one or more characters keeps only its first
                                                                    // character, and an empty text stays empty.
                                                                    if (mod_icms.lastIndexOf("") >= 1) {
                                                                        mod_icms = String.valueOf(Interface_NFe.txt_produto_mod_icms.getSelectedItem()).substring(0, 1);
                                                                    }
                                                                    //MODALIDADE ICMS ST
                                                                    String mod_icms_st = String.valueOf(Interface_NFe.txt_produto_mod_icms_st.getSelectedItem());
                                                                    // The ICMS ST modality is cut to one character in
                                                                    // the same way as the ICMS modality.
                                                                    if (mod_icms_st.lastIndexOf("") >= 1) {
                                                                        mod_icms_st = String.valueOf(Interface_NFe.txt_produto_mod_icms_st.getSelectedItem()).substring(0, 1);
                                                                    }
                                                                    //MODALIDADE PIS
                                                                    String mod_pis = String.valueOf(Interface_NFe.txt_produto_mod_pis.getSelectedItem());
                                                                    // The PIS, COFINS and IPI codes keep their first two
                                                                    // characters when the text is at least 2 long. A
                                                                    // 1-character text is stored whole.
                                                                    if (mod_pis.lastIndexOf("") >= 2) {
                                                                        mod_pis = String.valueOf(Interface_NFe.txt_produto_mod_pis.getSelectedItem()).substring(0, 2);
                                                                    }
                                                                    //MODALIDADE COFINS
                                                                    String mod_cofins = String.valueOf(Interface_NFe.txt_produto_mod_cofins.getSelectedItem());
                                                                    if (mod_cofins.lastIndexOf("") >= 2) {
                                                                        mod_cofins = String.valueOf(Interface_NFe.txt_produto_mod_cofins.getSelectedItem()).substring(0, 2);
                                                                    }
                                                                    //MODALIDADE IPI
                                                                    String mod_ipi = String.valueOf(Interface_NFe.txt_produto_mod_ipi.getSelectedItem());
                                                                    // The IPI code is cut like PIS and COFINS but is
                                                                    // never checked for blank text, so an empty
                                                                    // selection is stored as an empty string in column
                                                                    // 43.
                                                                    if (mod_ipi.lastIndexOf("") >= 2) {
                                                                        mod_ipi = String.valueOf(Interface_NFe.txt_produto_mod_ipi.getSelectedItem()).substring(0, 2);
                                                                    }

                                                                    //LEI DA TRANSPARENCIA CALCULO PERCENTUAL--------------------------------------------------------------

                                                                    Double total_tributos = Class_NFe_Calcula_Impostos.Tributos_Federais(Interface_NFe.txt_produto_ncm.getText().trim(), subtotal)
                                                                            + Class_NFe_Calcula_Impostos.Tributos_Estaduais(Interface_NFe.txt_produto_ncm.getText().trim(), subtotal)
                                                                            + Class_NFe_Calcula_Impostos.Tributos_Municipais(Interface_NFe.txt_produto_ncm.getText().trim(), subtotal);
                                                                    // ALTERAR A BASE E O VALOR ICMS PARA ZERO (0) PARA OS CST 201,202 E 203
                                                                    if (!String.valueOf(Interface_NFe.txt_produto_cst.getSelectedItem()).trim().isEmpty()
                                                                            && String.valueOf(Interface_NFe.txt_produto_cst.getSelectedItem()).substring(0, 3).equals("201")
                                                                            || String.valueOf(Interface_NFe.txt_produto_cst.getSelectedItem()).substring(0, 3).equals("202")
                                                                            || String.valueOf(Interface_NFe.txt_produto_cst.getSelectedItem()).substring(0, 3).equals("203")) {
                                                                        // When the selected CST starts with 201, 202 or 203,
                                                                        // only the ICMS base and value become zero. The rate
                                                                        // and reduction written to columns 19 and 20 keep
                                                                        // their computed values.
                                                                        bc_icms = 0.00;
                                                                        valor_icms = 0.00;
                                                                    }

                                                                    // Price and quantity are kept as normalized text for
                                                                    // columns 9 and 3, because the checkboxes below may
                                                                    // replace them with zero strings. total_tributos was
                                                                    // already computed from the subtotal before these
                                                                    // checkboxes run, so it keeps the full amount even
                                                                    // when the subtotal is later zeroed.
                                                                    String valor_venda = Interface_NFe.txt_produto_valor_venda.getText().replace(".", "").replace(",", ".");
                                                                    String qnt = Interface_NFe.txt_produto_quantidade.getText().replace(".", "").replace(",", ".");

                                                                    // The check_nfe_dif_aliquota checkbox acts in two
                                                                    // ways depending on the emission purpose combo. With
                                                                    // any purpose other than index 1, price, quantity
                                                                    // and subtotal all become zero. With purpose index
                                                                    // 1, the quantity is kept, price and subtotal become
                                                                    // zero, and the ICMS base and rate are also cleared
                                                                    // unless check_nfe_manter_bc_aliq is checked.
                                                                    // valor_icms is left unchanged in both branches.
                                                                    if (Interface_NFe.check_nfe_dif_aliquota.isSelected() && Interface_NFe.txt_nfe_finalidade_emissao.getSelectedIndex() != 1) {
                                                                        valor_venda = "0.00";
                                                                        qnt = "0.000";
                                                                        subtotal = 0.00;
                                                                    } else if (Interface_NFe.txt_nfe_finalidade_emissao.getSelectedIndex() == 1 && Interface_NFe.check_nfe_dif_aliquota.isSelected()) {
                                                                        // Clearing the base and rate here also makes the
                                                                        // deferral step below compute zero, because it
                                                                        // multiplies these two variables.
                                                                        if (!Interface_NFe.check_nfe_manter_bc_aliq.isSelected()) {
                                                                            bc_icms = 0.00;
                                                                            aliquota_icms = 0.00;
                                                                        }
                                                                        valor_venda = "0.00";
                                                                        subtotal = 0.00;
                                                                    }

                                                                    // Applied after the check_nfe_dif_aliquota branches,
                                                                    // so it overrides them. Price, quantity, subtotal,
                                                                    // ICMS base and ICMS value all become zero, while
                                                                    // the ICMS rate and every ST value stay as computed.
                                                                    if (Interface_NFe.check_nfe_dev_sem_icms.isSelected()) {
                                                                        valor_venda = "0.00";
                                                                        qnt = "0.000";
                                                                        subtotal = 0.00;
                                                                        bc_icms = 0.00;
                                                                        valor_icms = 0.00;
                                                                    }

                                                                    /**
                                                                     *
                                                                     * DIFERIMENTO ICMS
                                                                     *
                                                                     */
                                                                    Double icms_oper = 0.00;
                                                                    // Both stay at 0.00 and are written that way to
                                                                    // columns 52 and 53 unless a deferral reduction
                                                                    // above zero is typed.
                                                                    Double icms_dif = 0.00;

                                                                    // SE FOR INFORMADA A REDUCAO DO DIFERIMENTO
                                                                    // MOSTRA O CALCULO DO VALOR ICMS DIFERIDO E OPERACAO
                                                                    if (Double.parseDouble(Interface_NFe.txt_produto_reducao_diferimento.getText().replace(".", "").replace(",", ".")) > 0) {
                                                                        // Uses the ICMS base and rate left after every
                                                                        // zeroing step above, so any checkbox that cleared
                                                                        // them makes the operation and deferred amounts zero
                                                                        // too.
                                                                        icms_oper = (bc_icms * aliquota_icms) / 100;
                                                                        Double reducao_diferimento = Double.parseDouble(Interface_NFe.txt_produto_reducao_diferimento.getText().replace(".", "").replace(",", "."));
                                                                        Double aliq_dif = ((aliquota_icms * reducao_diferimento) / 100);
                                                                        icms_dif = (bc_icms * aliq_dif) / 100;
                                                                        // valor_icms is replaced by the operation ICMS minus
                                                                        // the deferred part. With a base of 100, a rate of
                                                                        // 18 and a 50 reduction, the operation ICMS is 18,
                                                                        // the deferred rate is 9, the deferred ICMS is 9 and
                                                                        // valor_icms becomes 9.
                                                                        valor_icms = icms_oper - icms_dif;
                                                                    }

                                                                    /**
                                                                     *
                                                                     * ST RETIDO ANTERIORMENTE
                                                                     *
                                                                     */
                                                                    Double aliq_st_retido = 0.00;
                                                                    Double bc_unit_st_retido = 0.00;
                                                                    Double bc_st_retido = 0.00;
                                                                    // These default to zero and are written to columns
                                                                    // 54 to 57 as 0.00 when no retained ST rate is
                                                                    // typed.
                                                                    Double valor_st_retido = 0.00;

                                                                    // SE FOR INFORMADA A ALIQUOTA DO ST RETIDO ANTERIORMENTE,
                                                                    // CALCULA A BASE DE CALCULO E O VALOR DO ICMS ST RETIDO
                                                                    if (Double.parseDouble(Interface_NFe.txt_produto_aliq_icms_st_retido.getText().replace(".", "").replace(",", ".")) > 0) {
                                                                        aliq_st_retido = Double.parseDouble(Interface_NFe.txt_produto_aliq_icms_st_retido.getText().replace(".", "").replace(",", "."));
                                                                        // The unit base is read from the price field itself,
                                                                        // so it keeps the typed price even when valor_venda
                                                                        // was set to "0.00" above.
                                                                        bc_unit_st_retido = Double.parseDouble(Interface_NFe.txt_produto_valor_venda.getText().replace(".", "").replace(",", "."));
                                                                        // The base is unit price times qnt, rounded to two
                                                                        // decimals through String.format. The comma replace
                                                                        // undoes a locale that formats with a decimal comma,
                                                                        // so parseDouble can read the result. qnt may
                                                                        // already be "0.000" from the checkboxes, which
                                                                        // gives a zero base. A price of 10,50 and a quantity
                                                                        // of 3 give 31.50, and at 18% the retained value is
                                                                        // 5.67.
                                                                        bc_st_retido = Double.parseDouble(String.format("%.02f", bc_unit_st_retido * Double.parseDouble(qnt)).replace(",", "."));
                                                                        valor_st_retido = (bc_st_retido * aliq_st_retido) / 100;
                                                                    }

                                                                    // Every setValueAt below writes to a fixed column
                                                                    // index from 0 to 61. Each index must match the
                                                                    // position of the intended column in this table, and
                                                                    // an index past the table's column count makes
                                                                    // JTable throw.
                                                                    Interface_NFe.Table.setValueAt(Interface_NFe.txt_produto_id.getText().trim(), row, 0); // ID
                                                                    Interface_NFe.Table.setValueAt(Interface_NFe.txt_produto_barras.getText().trim(), row, 1);//CODIGO BARRAS
                                                                    Interface_NFe.Table.setValueAt(Interface_NFe.txt_produto_descricao.getText().trim(), row, 2); //DESC PRODUTO
                                                                    // qnt holds the normalized quantity, or "0.000" when
                                                                    // check_nfe_dif_aliquota or check_nfe_dev_sem_icms
                                                                    // zeroed it.
                                                                    Interface_NFe.Table.setValueAt(qnt, row, 3);//QUANTIDADE
                                                                    Interface_NFe.Table.setValueAt(cst, row, 4);//CST
                                                                    Interface_NFe.Table.setValueAt(cfop, row, 5);//CFOP
                                                                    Interface_NFe.Table.setValueAt(Interface_NFe.txt_produto_unidade.getText().trim(), row, 6);//UNIDADE
                                                                    Interface_NFe.Table.setValueAt(Interface_NFe.txt_produto_ncm.getText().trim(), row, 7); //NCM
                                                                    Interface_NFe.Table.setValueAt(Interface_NFe.txt_produto_cest.getText().trim(), row, 8);//CEST
                                                                    // valor_venda is the normalized typed price, or
                                                                    // "0.00" when a checkbox above zeroed it.
                                                                    Interface_NFe.Table.setValueAt(valor_venda, row, 9);//VALOR VENDA
                                                                    // The subtotal's decimals follow
                                                                    // Class_Variaveis_Plugins.CASAS_DECIMAIS_VALOR,
                                                                    // which is appended after "%.0". A value of 3 builds
                                                                    // "%.03f" and turns 100.0 into "100.000". The
                                                                    // replace turns a locale decimal comma back into a
                                                                    // dot.
                                                                    Interface_NFe.Table.setValueAt(String.format("%.0" + Class_Variaveis_Plugins.CASAS_DECIMAIS_VALOR + "f", subtotal).replace(",", "."), row, 10); //SUBTOTAL
                                                                    // Only the first character of the selected origin
                                                                    // item is stored.
                                                                    Interface_NFe.Table.setValueAt(String.valueOf(Interface_NFe.txt_produto_origem.getSelectedItem()).substring(0, 1), row, 11); //ORIGEM
                                                                    // MVA, freight, discount, insurance and other
                                                                    // expenses are stored as their normalized typed
                                                                    // text, not reformatted to two decimals like the
                                                                    // computed values.
                                                                    Interface_NFe.Table.setValueAt(Interface_NFe.txt_produto_mva.getText().replace(".", "").replace(",", "."), row, 12); //MVA
                                                                    Interface_NFe.Table.setValueAt(Interface_NFe.txt_produto_valor_frete.getText().replace(".", "").replace(",", "."), row, 13); //FRETE
                                                                    Interface_NFe.Table.setValueAt(Interface_NFe.txt_produto_valor_desconto.getText().replace(".", "").replace(",", "."), row, 14); //DESCONTO
                                                                    Interface_NFe.Table.setValueAt(Interface_NFe.txt_produto_valor_seguro.getText().replace(".", "").replace(",", "."), row, 15); //SEGURO
                                                                    Interface_NFe.Table.setValueAt(Interface_NFe.txt_produto_valor_outras_desp.getText().replace(".", "").replace(",", "."), row, 16); //OUTRAS DESPESAS
                                                                    //ICMS
                                                                    Interface_NFe.Table.setValueAt(mod_icms, row, 17);//MODALIDADE DE CALCULO ICMS
                                                                    // Computed values are written with two decimals.
                                                                    // String.format uses the default locale, so 14.4 can
                                                                    // come out as "14,40", and the replace turns it into
                                                                    // "14.40".
                                                                    Interface_NFe.Table.setValueAt(String.format("%.02f", bc_icms).replace(",", "."), row, 18);//BASE CALCULO ICMS
                                                                    Interface_NFe.Table.setValueAt(String.format("%.02f", reducao_icms).replace(",", "."), row, 19);//REDUÇÃO BASE CALCULO ICMS
                                                                    Interface_NFe.Table.setValueAt(String.format("%.02f", aliquota_icms).replace(",", "."), row, 20);//ALIQUOTA ICMS
                                                                    Interface_NFe.Table.setValueAt(String.format("%.02f", valor_icms).replace(",", "."), row, 21);//VALOR ICMS
                                                                    // The SN credit rate is stored as typed, while the
                                                                    // next column holds the credit computed from it.
                                                                    Interface_NFe.Table.setValueAt(Interface_NFe.txt_produto_val_cred_sn.getText().replace(".", "").replace(",", "."), row, 22); //ALIQUOTA CREDITO ICMS SN
                                                                    // The credit is the reduced ICMS base times that
                                                                    // rate over 100. It was computed before any zeroing
                                                                    // step, so it keeps its value even when column 18
                                                                    // shows a cleared ICMS base.
                                                                    Interface_NFe.Table.setValueAt(String.format("%.02f", valor_credito_sn).replace(",", "."), row, 23); //VALOR CREDITO ICMS SN
                                                                    //ICMS ST
                                                                    Interface_NFe.Table.setValueAt(mod_icms_st, row, 24);//MODALIDADE DE CALCULO ICMS ST
                                                                    Interface_NFe.Table.setValueAt(String.format("%.02f", bc_icms_st).replace(",", "."), row, 25);//BASE CALCULO ICMS ST
                                                                    Interface_NFe.Table.setValueAt(String.format("%.02f", reducao_icms_st).replace(",", "."), row, 26);//REDUÇÃO BASE CALCULO ICMS ST
                                                                    Interface_NFe.Table.setValueAt(String.format("%.02f", aliquota_icms_st).replace(",", "."), row, 27);//ALIQUOTA ICMS ST
                                                                    // valor_icms_st is the ST amount after subtracting
                                                                    // valor_icms, or 0.00 when the ST block was cleared
                                                                    // for a zero rate or an 11-digit recipient document.
                                                                    Interface_NFe.Table.setValueAt(String.format("%.02f", valor_icms_st).replace(",", "."), row, 28);//VALOR ICMS ST
                                                                    //OUTRA UF
                                                                    Interface_NFe.Table.setValueAt(Interface_NFe.txt_produto_outra_uf_bc_icms.getText().replace(".", "").replace(",", "."), row, 29); //BASE CALCULO ICMS PARTILHA OUTRA UF
                                                                    Interface_NFe.Table.setValueAt(Interface_NFe.txt_produto_outra_uf_perc_pobreza.getText().replace(".", "").replace(",", "."), row, 30); //PERCENTUAL ICMS FUNDO POBREZA
                                                                    Interface_NFe.Table.setValueAt(Interface_NFe.txt_produto_outra_uf_val_pobreza.getText().replace(".", "").replace(",", "."), row, 31); //VALOR ICMS FUNDO POBREZA
                                                                    Interface_NFe.Table.setValueAt(Interface_NFe.txt_produto_outra_uf_perc_partilha.getText().replace(".", "").replace(",", "."), row, 32); //PERCENTUAL ICMS PARTILHA
                                                                    Interface_NFe.Table.setValueAt(Interface_NFe.txt_produto_outra_uf_aliq_interestadual.getText().replace(".", "").replace(",", "."), row, 33); //ALIQUOTA INTERESTADUAL
                                                                    Interface_NFe.Table.setValueAt(Interface_NFe.txt_produto_outra_uf_val_icms_destino.getText().replace(".", "").replace(",", "."), row, 34); //VALOR ICMS PARTILHA DESTINO
                                                                    Interface_NFe.Table.setValueAt(Interface_NFe.txt_produto_outra_uf_aliq_interna.getText().replace(".", "").replace(",", "."), row, 35); //ALIQUOTA INTERNA DESTINO
                                                                    Interface_NFe.Table.setValueAt(Interface_NFe.txt_produto_outra_uf_val_icms_origem.getText().replace(".", "").replace(",", "."), row, 36); //VALOR ICMS PARTILHA ORIGEM
                                                                    //PIS
                                                                    Interface_NFe.Table.setValueAt(mod_pis, row, 37);//CST PIS
                                                                    // As for PIS here, the COFINS and IPI rates are
                                                                    // stored as typed text, and the column after each
                                                                    // rate holds the computed amount with two decimals.
                                                                    Interface_NFe.Table.setValueAt(Interface_NFe.txt_produto_aliq_pis.getText().replace(".", "").replace(",", "."), row, 38);//ALIQUOTA PIS
                                                                    Interface_NFe.Table.setValueAt(String.format("%.02f", valor_pis).replace(",", "."), row, 39);//VALOR PIS
                                                                    //COFINS
                                                                    Interface_NFe.Table.setValueAt(mod_cofins, row, 40);//CST COFINS
                                                                    Interface_NFe.Table.setValueAt(Interface_NFe.txt_produto_aliq_cofins.getText().replace(".", "").replace(",", "."), row, 41);//ALIQUOTA COFINS
                                                                    Interface_NFe.Table.setValueAt(String.format("%.02f", valor_cofins).replace(",", "."), row, 42);//VALOR COFINS
                                                                    //IPI
                                                                    Interface_NFe.Table.setValueAt(mod_ipi, row, 43);//CST IPI
                                                                    Interface_NFe.Table.setValueAt(Interface_NFe.txt_produto_aliq_ipi.getText().replace(".", "").replace(",", "."), row, 44);//ALIQUOTA IPI
                                                                    Interface_NFe.Table.setValueAt(String.format("%.02f", valor_ipi).replace(",", "."), row, 45);//VALOR IPI
                                                                    // The IPI class, enquadramento code, additional
                                                                    // information and internal code are stored as
                                                                    // trimmed text without any check beyond the code
                                                                    // check at the top.
                                                                    Interface_NFe.Table.setValueAt(Interface_NFe.txt_produto_classe_ipi.getText().trim(), row, 46); //CLASSE IPI
                                                                    Interface_NFe.Table.setValueAt(Interface_NFe.txt_produto_codigo_enq_ipi.getText().trim(), row, 47); //CODIGO ENQ IPI
                                                                    Interface_NFe.Table.setValueAt(Interface_NFe.txt_produto_inf_add.getText().trim(), row, 48); //INFORMAÇÕES ADICIONAIS
                                                                    Interface_NFe.Table.setValueAt(Interface_NFe.txt_produto_codigo.getText().trim(), row, 49); //CODIGO INTERNO
                                                                    //LEI DA TRANSPARENCIA
                                                                    Interface_NFe.Table.setValueAt(String.format("%.02f", total_tributos).replace(",", "."), row, 50);//total_tributos
                                                                    // The deferral reduction is stored as typed, even
                                                                    // when it is zero and the next two columns hold
                                                                    // 0.00.
                                                                    Interface_NFe.Table.setValueAt(Interface_NFe.txt_produto_reducao_diferimento.getText().replace(".", "").replace(",", "."), row, 51); //REDUÇÃO DIFERIMENTO
                                                                    Interface_NFe.Table.setValueAt(String.format("%.02f", icms_oper).replace(",", "."), row, 52);//ICMS OPERACAO
                                                                    Interface_NFe.Table.setValueAt(String.format("%.02f", icms_dif).replace(",", "."), row, 53);//ICMS DIFERIDO
                                                                    //ST RETIDO ANTERIORMENTE
                                                                    Interface_NFe.Table.setValueAt(String.format("%.02f", bc_st_retido).replace(",", "."), row, 54);//VALOR BASE DE CÁLCULO
                                                                    // The retained ST rate, value and unit base are 0.00
                                                                    // unless a retained rate above zero was typed.
                                                                    Interface_NFe.Table.setValueAt(String.format("%.02f", aliq_st_retido).replace(",", "."), row, 55);//ALIQUOTA DA SUBSTITUIÇÃO TRIBUTÁRIA
                                                                    Interface_NFe.Table.setValueAt(String.format("%.02f", valor_st_retido).replace(",", "."), row, 56);//VALOR DO ICMS ST RETIDO
                                                                    // Column 57 holds the unit base, which is the typed
                                                                    // sale price, or 0.00 when no retained rate was
                                                                    // given.
                                                                    Interface_NFe.Table.setValueAt(String.format("%.02f", bc_unit_st_retido).replace(",", "."), row, 57);//: VALOR UNITÁRIO DA BASE DE CÁLCULO DA ST RETIDO COMERCIALIZAÇÃO

                                                                    //COMBUSTIVEL
                                                                    Interface_NFe.Table.setValueAt(Interface_NFe.txt_produto_cod_anp.getText().trim(), row, 58); //CÓDIGO DE COMBUSTÍVEL ANP
                                                                    // The fuel code and description are copied as
                                                                    // trimmed text with no check, so they may be empty.
                                                                    Interface_NFe.Table.setValueAt(Interface_NFe.txt_produto_descricao_anp.getText().trim(), row, 59); //DESCRIÇÃO DO COMBUSTÍVEL ANP
                                                                    // Only the first two characters of the selected
                                                                    // consumption UF item are stored.
                                                                    Interface_NFe.Table.setValueAt(String.valueOf(Interface_NFe.txt_produto_uf_consumo.getSelectedItem()).substring(0, 2), row, 60); //UF DE CONSUMO
                                                                    Interface_NFe.Table.setValueAt(Interface_NFe.txt_produto_cod_fiscal.getText().trim(), row, 61); //CODIGO FISCAL
                                                                    //-----------------------------------------------------------------------------------------------------------------------------------------------------------

                                                                    //DESELECIONA O ITEM DA TABELA E CHAMA O MÉTODO LIMPAR OS CAMPOS E SOMAR TOTAIS
                                                                    Interface_NFe.Table.clearSelection();
                                                                    // Runs after clearSelection, so the row no longer
                                                                    // shows as selected. The form fields are cleared
                                                                    // next, and Somar_Totais runs last, once the row
                                                                    // holds its new values.
                                                                    Class_NFe_Limpar_Campos_Produto.Limpar_Campos_Produto();
                                                                    Class_NFe_Soma_Totais.Somar_Totais();
                                                                } else {
                                                                    // Each else below pairs with one of the nested
                                                                    // checks above, from the innermost COFINS check
                                                                    // outward to the recipient check, so the message
                                                                    // names the first requirement that was not met.
                                                                    IbrOptionpane.Show(null, "Informe o CST do COFINS!");
                                                                }

                                                            } else {
                                                                IbrOptionpane.Show(null, "Informe o CST do PIS!");
                                                            }
                                                        } else {
                                                            IbrOptionpane.Show(null, "Informe o NCM do Produto!");
                                                        }
                                                    } else {
                                                        IbrOptionpane.Show(null, "Informe a unidade de medida do produto!");
                                                    }
                                                } else {
                                                    // A price field that cannot be parsed never reaches
                                                    // this else; it throws in the condition and ends in
                                                    // the catch instead.
                                                    IbrOptionpane.Show(null, "O valor de venda do produto deve ser maior que zero (0,00)!");
                                                }
                                            } else {
                                                // The same applies to the quantity: text that cannot
                                                // be parsed goes to the catch, not to this message.
                                                IbrOptionpane.Show(null, "A quantidade do produto deve ser maior que zero (0,000)!");
                                            }
                                        } else {
                                            IbrOptionpane.Show(null, "Informe uma Descrição para o produto!");
                                        }
                                    } else {
                                        IbrOptionpane.Show(null, "Informe o CFOP do Produto!");
                                    }
                                } else {
                                    IbrOptionpane.Show(null, "Informe o CST do Produto!");
                                }
                            } else {
                                IbrOptionpane.Show(null, "Informe o Código do Produto!");
                            }
                        } else {
                            IbrOptionpane.Show(null, "Informe o ID do Produto!");
                        }
                    }
                } else {
                    // Shown when either the recipient document or the recipient name is blank;
                    // none of the product fields are checked in that case.
                    IbrOptionpane.Show(null, "Antes de adicionar os produtos será necessário informar o distinatáriio da NF-e!");
                }

            } catch (NumberFormatException | HeadlessException e) {
                // Only NumberFormatException and HeadlessException are caught here, and other
                // exceptions propagate to the caller. Every parseDouble in this method runs before
                // the first setValueAt, so a parse error raised here leaves the table row
                // untouched. The error text is logged under the "NFE" and class tags, then shown
                // to the user.
                Class_Save_Erros.Save_Erros("NFE", "CLASS_NFE_ATUALIZA_PRODUTO_TABLE", e.toString());
                IbrOptionpane.Show(null, "Adicionar error : " + e.toString());
            }
        } else {
            // Reached only when no table row is selected; no field is read or validated in that
            // case.
            IbrOptionpane.Show(null, "Selecione um registro!");
        }
    }
}
