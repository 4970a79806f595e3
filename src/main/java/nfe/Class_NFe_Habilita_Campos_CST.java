/*
 * Enables or disables the tax-entry fields of a product form according to the code chosen in
 * txt_produto_cst, and resets the fields it locks. The single method reads the selected item and
 * takes its first three characters. It then uses one switch to set the enabled state of ten fields
 * that reach this class through the static import of Interface_NFe. A disabled text field gets a
 * new Class_Dinheiro_Document or Class_Tres_Casas_Document followed by the text "0", while
 * txt_produto_mod_icms_st is put back to index 0. All of these fields are shared static state, so
 * each call overwrites whatever a previous call or the user left in the fields it resets.
 */
package nfe;

import plugins.Class_Dinheiro_Document;
import plugins.Class_Tres_Casas_Document;

import static nfe.Interface_NFe.*;

/**
 * Declares no fields of its own. Every name used below is resolved through the static import of
 * Interface_NFe, so this class only holds Habilita_Campos and changes state owned elsewhere.
 */
public class Class_NFe_Habilita_Campos_CST {

    /**
     * Applies the field layout for the current txt_produto_cst selection, taking no arguments and
     * returning nothing. Each listed case sets the enabled flag of all ten fields, so the enabled
     * states after a matching call do not depend on earlier calls. Text values do depend on
     * earlier calls, because a field that is only enabled keeps its document and text. Example:
     * select "000" then "010". txt_produto_mva is zeroed and locked by the first call, then
     * unlocked by the second while still showing "0", because "010" writes no text into it.
     */
    protected static void Habilita_Campos() {

        /**
         * Início da Estrutura de Seleção baseada na Substring do CST ICMS 1a, 2a e 3a Posição MultiCaixa
         * S¢ é capaz de fazer a comparação se o primeiro caracter n’o for EMPTY
         * 00 Tributada Integralmente
         * 10 Tributada e com cobran‡a de ICMS por Substitui‡’o Tribut ria
         * 20 Com Redu‡’o da Base de C lculo
         * 30 Isenta ou N’o Tributada e com cobran‡a de ICMS por Substitui‡’o Tribut ria
         * 40 Isenta
         * 41 N’o Tributada
         * 50 Suspens’o
         * 51 Diferimento
         * 60 ICMS Cobrado Anteriormente por Substitui‡’o Tribut ria
         * 70 Com Redu‡’o da Base de C lculo e cobran‡a do ICMS por Substitui‡’o Tribut ria
         * 90 Outros
         * 10 Tributada e com cobran‡a de ICMS por Substitui‡’o Tribut ria
         * 30 Isenta ou N’o Tributada e com cobran‡a de ICMS por Substitui‡’o Tribut ria
         * 70 Com Redu‡’o da Base de C lculo e cobran‡a do ICMS por Substitui‡’o Tribut ria
         * 90 Outros
         * 101 Tributa›‹o ICMS com Permissivo de Cr”dito e Cobran‡a por SubstituiŠ‹o TributÿriaÂ¹
         * 102 Sem TributaŠ‹o, COM Cr”dito de ICMS sobre as Opera Ço›es, SEM Cobran‡a por SubstituiŠ‹o TributÿriaÂ¹
         * 103 Isenta de pagamento do ICMS para Faixa de Receita Bruta, COM Cr”dito de ICMS sobre as Opera Ço›es, COM Cobran‡a POR SubstituiŠ‹o TributÿriaÂ¹
         * 201 Isenta por Remessa P/ Armaz‚m - com Cr”dito de ICMS sobre as Opera Ço›es, com Cobran‡a POR SubstituiŠ‹o TributÿriaÂ¹
         * 202 Sem TributaŠ‹o, SEM Cr”dito de ICMS sobre as Opera Ço›es, COM Cobran‡a POR SubstituiŠ‹o TributÿriaÂ¹
         * 203 Isenta de pagamento do ICMS para Faixa de Receita Bruta, COM Cr”dito de ICMS sobre as Opera Ço›es, com Cobran‡a POR  SubstituiŠ‹o TributÿriaÂ¹
         * 300 Imune com Cr”dito de ICMS sobre as Opera Ço›es, SEM Cobran‡a POR SubstituiŠ‹o TributÿriaÂ¹
         * 400 N‹o Tributado  com Cr”dito de ICMS sobre as Opera Ço›es, SEM Cobran‡a POR SubstituiŠ‹o TributÿriaÂ¹
         * 500 ICMS cobrado anteriormente por SubstituiŠ‹o TributÿriaÂ¹ (substituto) ou por Antecipa‡Ã£o, COM Cr”dito de ICMS sobre as Opera Ço›es, SEM Cobran‡a POR SubstituiŠ‹o TributÿriaÂ¹
         * 900 Outros, com Cr”dito de ICMS sobre as Opera Ço›es, com Cobran‡a POR SubstituiŠ‹o TributÿriaÂ¹
         */
        if (!String.valueOf(txt_produto_cst.getSelectedItem()).trim().isEmpty()) {

            // The key is the first three characters of the untrimmed item text, so the trim in the
            // guard only rejects blank items and does not strip leading spaces. Example: "020 -
            // text" gives "020", but " 020" gives " 02", which matches no case. A null selection
            // becomes "null" through String.valueOf, passes the guard and yields "nul", which also
            // falls to default. A non-blank item shorter than three characters makes substring
            // throw StringIndexOutOfBoundsException, so every selector entry needs a prefix of at
            // least three characters.
            switch (String.valueOf(txt_produto_cst.getSelectedItem()).substring(0, 3)) {

                // Only txt_produto_mod_icms and txt_produto_aliq_icms stay editable, and both are
                // enabled without a reset, so a rate typed earlier is kept. The other eight fields
                // are locked, and each of those is zeroed or set back to index 0. Case "100"
                // repeats this layout line for line.
                case "000":
                    txt_produto_mva.setEnabled(false);
                    // The new document is installed before the text is written, so the "0" lands
                    // in the document the field keeps. Writing the text first and swapping the
                    // document afterwards would leave the field showing the new document's
                    // contents instead. Each reset creates its own document instance, so no two
                    // fields share one.
                    txt_produto_mva.setDocument(new Class_Dinheiro_Document());
                    txt_produto_mva.setText("0");
                    txt_produto_mod_icms.setEnabled(true);
                    txt_produto_aliq_icms.setEnabled(true);
                    txt_produto_reducao_icms.setEnabled(false);
                    // The three reducao fields always get a Class_Tres_Casas_Document on reset,
                    // while every other text field gets a Class_Dinheiro_Document. Each field
                    // keeps the same pairing in every case, so a field's document class never
                    // depends on which code reset it.
                    txt_produto_reducao_icms.setDocument(new Class_Tres_Casas_Document());
                    txt_produto_reducao_icms.setText("0");
                    txt_produto_reducao_diferimento.setEnabled(false);
                    txt_produto_reducao_diferimento.setDocument(new Class_Tres_Casas_Document());
                    txt_produto_reducao_diferimento.setText("0");
                    txt_produto_val_cred_sn.setEnabled(false);
                    txt_produto_val_cred_sn.setDocument(new Class_Dinheiro_Document());
                    txt_produto_val_cred_sn.setText("0");
                    txt_produto_mod_icms_st.setEnabled(false);
                    // txt_produto_mod_icms_st is reset by index rather than by text, so its reset
                    // value is whatever entry sits first in its list. It is the only one of the
                    // ten fields reset this way.
                    txt_produto_mod_icms_st.setSelectedIndex(0);
                    txt_produto_aliq_icms_st.setEnabled(false);
                    txt_produto_aliq_icms_st.setDocument(new Class_Dinheiro_Document());
                    txt_produto_aliq_icms_st.setText("0");
                    txt_produto_reducao_icms_st.setEnabled(false);
                    txt_produto_reducao_icms_st.setDocument(new Class_Tres_Casas_Document());
                    txt_produto_reducao_icms_st.setText("0");
                    txt_produto_aliq_icms_st_retido.setEnabled(false);
                    txt_produto_aliq_icms_st_retido.setDocument(new Class_Dinheiro_Document());
                    txt_produto_aliq_icms_st_retido.setText("0");
                    break;

                // Enables txt_produto_mva together with txt_produto_mod_icms,
                // txt_produto_aliq_icms, txt_produto_mod_icms_st, txt_produto_aliq_icms_st and
                // txt_produto_reducao_icms_st. None of these is reset, so values entered under a
                // previous code remain. txt_produto_reducao_icms, txt_produto_reducao_diferimento,
                // txt_produto_val_cred_sn and txt_produto_aliq_icms_st_retido are locked and
                // zeroed. Case "110" applies exactly this layout.
                case "010":
                    txt_produto_mva.setEnabled(true);
                    txt_produto_mod_icms.setEnabled(true);
                    txt_produto_aliq_icms.setEnabled(true);
                    txt_produto_reducao_icms.setEnabled(false);
                    txt_produto_reducao_icms.setDocument(new Class_Tres_Casas_Document());
                    txt_produto_reducao_icms.setText("0");
                    txt_produto_reducao_diferimento.setEnabled(false);
                    txt_produto_reducao_diferimento.setDocument(new Class_Tres_Casas_Document());
                    txt_produto_reducao_diferimento.setText("0");
                    txt_produto_val_cred_sn.setEnabled(false);
                    txt_produto_val_cred_sn.setDocument(new Class_Dinheiro_Document());
                    txt_produto_val_cred_sn.setText("0");
                    txt_produto_mod_icms_st.setEnabled(true);
                    txt_produto_aliq_icms_st.setEnabled(true);
                    txt_produto_reducao_icms_st.setEnabled(true);
                    txt_produto_aliq_icms_st_retido.setEnabled(false);
                    txt_produto_aliq_icms_st_retido.setDocument(new Class_Dinheiro_Document());
                    txt_produto_aliq_icms_st_retido.setText("0");
                    break;

                // Differs from "000" only in txt_produto_reducao_icms, which is enabled here with
                // its current text instead of being locked and zeroed. Example: moving from "020"
                // to "000" turns a typed reduction back into "0", while moving back to "020"
                // unlocks it still at "0".
                case "020":
                    txt_produto_mva.setEnabled(false);
                    txt_produto_mva.setDocument(new Class_Dinheiro_Document());
                    txt_produto_mva.setText("0");
                    txt_produto_mod_icms.setEnabled(true);
                    txt_produto_aliq_icms.setEnabled(true);
                    txt_produto_reducao_icms.setEnabled(true);
                    txt_produto_reducao_diferimento.setEnabled(false);
                    txt_produto_reducao_diferimento.setDocument(new Class_Tres_Casas_Document());
                    txt_produto_reducao_diferimento.setText("0");
                    txt_produto_val_cred_sn.setEnabled(false);
                    txt_produto_val_cred_sn.setDocument(new Class_Dinheiro_Document());
                    txt_produto_val_cred_sn.setText("0");
                    txt_produto_mod_icms_st.setEnabled(false);
                    txt_produto_mod_icms_st.setSelectedIndex(0);
                    txt_produto_aliq_icms_st.setEnabled(false);
                    txt_produto_aliq_icms_st.setDocument(new Class_Dinheiro_Document());
                    txt_produto_aliq_icms_st.setText("0");
                    txt_produto_reducao_icms_st.setEnabled(false);
                    txt_produto_reducao_icms_st.setDocument(new Class_Tres_Casas_Document());
                    txt_produto_reducao_icms_st.setText("0");
                    txt_produto_aliq_icms_st_retido.setEnabled(false);
                    txt_produto_aliq_icms_st_retido.setDocument(new Class_Dinheiro_Document());
                    txt_produto_aliq_icms_st_retido.setText("0");
                    break;

                // Unlocks txt_produto_mva and the three _st fields that "010" enables, none of
                // them reset. txt_produto_mod_icms and txt_produto_aliq_icms are locked, and every
                // remaining field is locked and zeroed.
                case "030":
                    txt_produto_mva.setEnabled(true);
                    txt_produto_mod_icms.setEnabled(false);
                    txt_produto_aliq_icms.setEnabled(false);
                    // Only txt_produto_aliq_icms is zeroed; txt_produto_mod_icms, disabled on the
                    // line above, keeps its selection. Every case here that locks
                    // txt_produto_mod_icms does so without changing its selection.
                    txt_produto_aliq_icms.setDocument(new Class_Dinheiro_Document());
                    txt_produto_aliq_icms.setText("0");
                    txt_produto_reducao_icms.setEnabled(false);
                    txt_produto_reducao_icms.setDocument(new Class_Tres_Casas_Document());
                    txt_produto_reducao_icms.setText("0");
                    txt_produto_reducao_diferimento.setEnabled(false);
                    txt_produto_reducao_diferimento.setDocument(new Class_Tres_Casas_Document());
                    txt_produto_reducao_diferimento.setText("0");
                    txt_produto_val_cred_sn.setEnabled(false);
                    txt_produto_val_cred_sn.setDocument(new Class_Dinheiro_Document());
                    txt_produto_val_cred_sn.setText("0");
                    txt_produto_mod_icms_st.setEnabled(true);
                    txt_produto_aliq_icms_st.setEnabled(true);
                    txt_produto_reducao_icms_st.setEnabled(true);
                    txt_produto_aliq_icms_st_retido.setEnabled(false);
                    txt_produto_aliq_icms_st_retido.setDocument(new Class_Dinheiro_Document());
                    txt_produto_aliq_icms_st_retido.setText("0");
                    break;

                // Locks every field. All fields except txt_produto_mod_icms are zeroed or set back
                // to index 0, and txt_produto_mod_icms keeps its selection while greyed out. Cases
                // "041", "050", "102", "103", "300" and "400" are independent line-for-line copies
                // of this block, so editing one leaves the others unchanged.
                case "040":
                    txt_produto_mva.setEnabled(false);
                    txt_produto_mva.setDocument(new Class_Dinheiro_Document());
                    txt_produto_mva.setText("0");
                    txt_produto_mod_icms.setEnabled(false);
                    txt_produto_aliq_icms.setEnabled(false);
                    txt_produto_aliq_icms.setDocument(new Class_Dinheiro_Document());
                    txt_produto_aliq_icms.setText("0");
                    txt_produto_reducao_icms.setEnabled(false);
                    txt_produto_reducao_icms.setDocument(new Class_Tres_Casas_Document());
                    txt_produto_reducao_icms.setText("0");
                    txt_produto_reducao_diferimento.setEnabled(false);
                    txt_produto_reducao_diferimento.setDocument(new Class_Tres_Casas_Document());
                    txt_produto_reducao_diferimento.setText("0");
                    txt_produto_val_cred_sn.setEnabled(false);
                    txt_produto_val_cred_sn.setDocument(new Class_Dinheiro_Document());
                    txt_produto_val_cred_sn.setText("0");
                    txt_produto_mod_icms_st.setEnabled(false);
                    txt_produto_mod_icms_st.setSelectedIndex(0);
                    txt_produto_aliq_icms_st.setEnabled(false);
                    txt_produto_aliq_icms_st.setDocument(new Class_Dinheiro_Document());
                    txt_produto_aliq_icms_st.setText("0");
                    txt_produto_reducao_icms_st.setEnabled(false);
                    txt_produto_reducao_icms_st.setDocument(new Class_Tres_Casas_Document());
                    txt_produto_reducao_icms_st.setText("0");
                    txt_produto_aliq_icms_st_retido.setEnabled(false);
                    txt_produto_aliq_icms_st_retido.setDocument(new Class_Dinheiro_Document());
                    txt_produto_aliq_icms_st_retido.setText("0");
                    break;

                // Same fully locked layout as "040": nothing stays editable and only
                // txt_produto_mod_icms keeps its earlier selection.
                case "041":
                    txt_produto_mva.setEnabled(false);
                    txt_produto_mva.setDocument(new Class_Dinheiro_Document());
                    txt_produto_mva.setText("0");
                    txt_produto_mod_icms.setEnabled(false);
                    txt_produto_aliq_icms.setEnabled(false);
                    txt_produto_aliq_icms.setDocument(new Class_Dinheiro_Document());
                    txt_produto_aliq_icms.setText("0");
                    txt_produto_reducao_icms.setEnabled(false);
                    txt_produto_reducao_icms.setDocument(new Class_Tres_Casas_Document());
                    txt_produto_reducao_icms.setText("0");
                    txt_produto_reducao_diferimento.setEnabled(false);
                    txt_produto_reducao_diferimento.setDocument(new Class_Tres_Casas_Document());
                    txt_produto_reducao_diferimento.setText("0");
                    txt_produto_val_cred_sn.setEnabled(false);
                    txt_produto_val_cred_sn.setDocument(new Class_Dinheiro_Document());
                    txt_produto_val_cred_sn.setText("0");
                    txt_produto_mod_icms_st.setEnabled(false);
                    txt_produto_mod_icms_st.setSelectedIndex(0);
                    txt_produto_aliq_icms_st.setEnabled(false);
                    txt_produto_aliq_icms_st.setDocument(new Class_Dinheiro_Document());
                    txt_produto_aliq_icms_st.setText("0");
                    txt_produto_reducao_icms_st.setEnabled(false);
                    txt_produto_reducao_icms_st.setDocument(new Class_Tres_Casas_Document());
                    txt_produto_reducao_icms_st.setText("0");
                    txt_produto_aliq_icms_st_retido.setEnabled(false);
                    txt_produto_aliq_icms_st_retido.setDocument(new Class_Dinheiro_Document());
                    txt_produto_aliq_icms_st_retido.setText("0");
                    break;

                // Same fully locked layout as "040", with every text field zeroed and
                // txt_produto_mod_icms_st set back to index 0.
                case "050":
                    txt_produto_mva.setEnabled(false);
                    txt_produto_mva.setDocument(new Class_Dinheiro_Document());
                    txt_produto_mva.setText("0");
                    txt_produto_mod_icms.setEnabled(false);
                    txt_produto_aliq_icms.setEnabled(false);
                    txt_produto_aliq_icms.setDocument(new Class_Dinheiro_Document());
                    txt_produto_aliq_icms.setText("0");
                    txt_produto_reducao_icms.setEnabled(false);
                    txt_produto_reducao_icms.setDocument(new Class_Tres_Casas_Document());
                    txt_produto_reducao_icms.setText("0");
                    txt_produto_reducao_diferimento.setEnabled(false);
                    txt_produto_reducao_diferimento.setDocument(new Class_Tres_Casas_Document());
                    txt_produto_reducao_diferimento.setText("0");
                    txt_produto_val_cred_sn.setEnabled(false);
                    txt_produto_val_cred_sn.setDocument(new Class_Dinheiro_Document());
                    txt_produto_val_cred_sn.setText("0");
                    txt_produto_mod_icms_st.setEnabled(false);
                    txt_produto_mod_icms_st.setSelectedIndex(0);
                    txt_produto_aliq_icms_st.setEnabled(false);
                    txt_produto_aliq_icms_st.setDocument(new Class_Dinheiro_Document());
                    txt_produto_aliq_icms_st.setText("0");
                    txt_produto_reducao_icms_st.setEnabled(false);
                    txt_produto_reducao_icms_st.setDocument(new Class_Tres_Casas_Document());
                    txt_produto_reducao_icms_st.setText("0");
                    txt_produto_aliq_icms_st_retido.setEnabled(false);
                    txt_produto_aliq_icms_st_retido.setDocument(new Class_Dinheiro_Document());
                    txt_produto_aliq_icms_st_retido.setText("0");
                    break;

                // Keeps txt_produto_mod_icms and txt_produto_aliq_icms editable as in "000", and
                // in addition unlocks txt_produto_reducao_diferimento. That field is enabled in
                // only four cases: "051", "060", "201" and "203". The _st fields and the other
                // text fields are locked and zeroed.
                case "051":
                    txt_produto_mva.setEnabled(false);
                    txt_produto_mva.setDocument(new Class_Dinheiro_Document());
                    txt_produto_mva.setText("0");
                    txt_produto_mod_icms.setEnabled(true);
                    txt_produto_aliq_icms.setEnabled(true);
                    // The field is enabled and still reset with a fresh document and "0". Any
                    // figure typed under an earlier code is therefore discarded, even though the
                    // user may edit the field again straight away.
                    txt_produto_reducao_diferimento.setEnabled(true);
                    txt_produto_reducao_diferimento.setDocument(new Class_Tres_Casas_Document());
                    txt_produto_reducao_diferimento.setText("0");
                    txt_produto_reducao_icms.setEnabled(false);
                    txt_produto_reducao_icms.setDocument(new Class_Tres_Casas_Document());
                    txt_produto_reducao_icms.setText("0");
                    txt_produto_val_cred_sn.setEnabled(false);
                    txt_produto_val_cred_sn.setDocument(new Class_Dinheiro_Document());
                    txt_produto_val_cred_sn.setText("0");
                    txt_produto_mod_icms_st.setEnabled(false);
                    txt_produto_mod_icms_st.setSelectedIndex(0);
                    txt_produto_aliq_icms_st.setEnabled(false);
                    txt_produto_aliq_icms_st.setDocument(new Class_Dinheiro_Document());
                    txt_produto_aliq_icms_st.setText("0");
                    txt_produto_reducao_icms_st.setEnabled(false);
                    txt_produto_reducao_icms_st.setDocument(new Class_Tres_Casas_Document());
                    txt_produto_reducao_icms_st.setText("0");
                    txt_produto_aliq_icms_st_retido.setEnabled(false);
                    txt_produto_aliq_icms_st_retido.setDocument(new Class_Dinheiro_Document());
                    txt_produto_aliq_icms_st_retido.setText("0");
                    break;

                // Enables every field except txt_produto_mva, yet zeroes most of them as it does
                // so. Only txt_produto_mod_icms and txt_produto_aliq_icms_st_retido keep their
                // earlier contents. Selecting this code therefore gives an editable form whose
                // amounts start from "0" each time, unlike "070" or "900", which leave enabled
                // values untouched.
                case "060":
                    txt_produto_mva.setEnabled(false);
                    txt_produto_mva.setDocument(new Class_Dinheiro_Document());
                    txt_produto_mva.setText("0");
                    txt_produto_mod_icms.setEnabled(true);
                    txt_produto_aliq_icms.setEnabled(true);
                    txt_produto_aliq_icms.setDocument(new Class_Dinheiro_Document());
                    txt_produto_aliq_icms.setText("0");
                    txt_produto_reducao_icms.setEnabled(true);
                    txt_produto_reducao_icms.setDocument(new Class_Tres_Casas_Document());
                    txt_produto_reducao_icms.setText("0");
                    txt_produto_reducao_diferimento.setEnabled(true);
                    txt_produto_reducao_diferimento.setDocument(new Class_Tres_Casas_Document());
                    txt_produto_reducao_diferimento.setText("0");
                    txt_produto_val_cred_sn.setEnabled(true);
                    txt_produto_val_cred_sn.setDocument(new Class_Dinheiro_Document());
                    txt_produto_val_cred_sn.setText("0");
                    txt_produto_mod_icms_st.setEnabled(true);
                    // This is the only case that sets txt_produto_mod_icms_st back to index 0
                    // while leaving it enabled. The user starts from the first entry but may pick
                    // another.
                    txt_produto_mod_icms_st.setSelectedIndex(0);
                    txt_produto_aliq_icms_st.setEnabled(true);
                    txt_produto_aliq_icms_st.setDocument(new Class_Dinheiro_Document());
                    txt_produto_aliq_icms_st.setText("0");
                    txt_produto_reducao_icms_st.setEnabled(true);
                    txt_produto_reducao_icms_st.setDocument(new Class_Tres_Casas_Document());
                    txt_produto_reducao_icms_st.setText("0");
                    // txt_produto_aliq_icms_st_retido is enabled without a reset, so it keeps
                    // whatever document and text it had. Example: after "000" it shows "0"; after
                    // a previous "060" with a typed value, that value stays.
                    txt_produto_aliq_icms_st_retido.setEnabled(true);
                    break;

                // Enables txt_produto_mva, txt_produto_mod_icms, txt_produto_aliq_icms,
                // txt_produto_reducao_icms and the three _st fields, without resetting any of
                // them. It locks and zeroes txt_produto_reducao_diferimento,
                // txt_produto_val_cred_sn and txt_produto_aliq_icms_st_retido. Cases "090" and
                // "202" use this identical layout, and "900" differs only by enabling
                // txt_produto_val_cred_sn.
                case "070":
                    txt_produto_mva.setEnabled(true);
                    txt_produto_mod_icms.setEnabled(true);
                    txt_produto_aliq_icms.setEnabled(true);
                    txt_produto_reducao_icms.setEnabled(true);
                    txt_produto_reducao_diferimento.setEnabled(false);
                    txt_produto_reducao_diferimento.setDocument(new Class_Tres_Casas_Document());
                    txt_produto_reducao_diferimento.setText("0");
                    txt_produto_val_cred_sn.setEnabled(false);
                    txt_produto_val_cred_sn.setDocument(new Class_Dinheiro_Document());
                    txt_produto_val_cred_sn.setText("0");
                    txt_produto_mod_icms_st.setEnabled(true);
                    txt_produto_aliq_icms_st.setEnabled(true);
                    txt_produto_reducao_icms_st.setEnabled(true);
                    txt_produto_aliq_icms_st_retido.setEnabled(false);
                    txt_produto_aliq_icms_st_retido.setDocument(new Class_Dinheiro_Document());
                    txt_produto_aliq_icms_st_retido.setText("0");
                    break;

                // Same layout as "070": seven fields editable with their current text, and three
                // locked at "0".
                case "090":
                    txt_produto_mva.setEnabled(true);
                    txt_produto_mod_icms.setEnabled(true);
                    txt_produto_aliq_icms.setEnabled(true);
                    txt_produto_reducao_icms.setEnabled(true);
                    txt_produto_reducao_diferimento.setEnabled(false);
                    txt_produto_reducao_diferimento.setDocument(new Class_Tres_Casas_Document());
                    txt_produto_reducao_diferimento.setText("0");
                    txt_produto_val_cred_sn.setEnabled(false);
                    txt_produto_val_cred_sn.setDocument(new Class_Dinheiro_Document());
                    txt_produto_val_cred_sn.setText("0");
                    txt_produto_mod_icms_st.setEnabled(true);
                    txt_produto_aliq_icms_st.setEnabled(true);
                    txt_produto_reducao_icms_st.setEnabled(true);
                    txt_produto_aliq_icms_st_retido.setEnabled(false);
                    txt_produto_aliq_icms_st_retido.setDocument(new Class_Dinheiro_Document());
                    txt_produto_aliq_icms_st_retido.setText("0");
                    break;

                // Same layout as "000": only txt_produto_mod_icms and txt_produto_aliq_icms stay
                // editable, and the other eight fields are locked and reset.
                case "100":
                    txt_produto_mva.setEnabled(false);
                    txt_produto_mva.setDocument(new Class_Dinheiro_Document());
                    txt_produto_mva.setText("0");
                    txt_produto_mod_icms.setEnabled(true);
                    txt_produto_aliq_icms.setEnabled(true);
                    txt_produto_reducao_icms.setEnabled(false);
                    txt_produto_reducao_icms.setDocument(new Class_Tres_Casas_Document());
                    txt_produto_reducao_icms.setText("0");
                    txt_produto_reducao_diferimento.setEnabled(false);
                    txt_produto_reducao_diferimento.setDocument(new Class_Tres_Casas_Document());
                    txt_produto_reducao_diferimento.setText("0");
                    txt_produto_val_cred_sn.setEnabled(false);
                    txt_produto_val_cred_sn.setDocument(new Class_Dinheiro_Document());
                    txt_produto_val_cred_sn.setText("0");
                    txt_produto_mod_icms_st.setEnabled(false);
                    txt_produto_mod_icms_st.setSelectedIndex(0);
                    txt_produto_aliq_icms_st.setEnabled(false);
                    txt_produto_aliq_icms_st.setDocument(new Class_Dinheiro_Document());
                    txt_produto_aliq_icms_st.setText("0");
                    txt_produto_reducao_icms_st.setEnabled(false);
                    txt_produto_reducao_icms_st.setDocument(new Class_Tres_Casas_Document());
                    txt_produto_reducao_icms_st.setText("0");
                    txt_produto_aliq_icms_st_retido.setEnabled(false);
                    txt_produto_aliq_icms_st_retido.setDocument(new Class_Dinheiro_Document());
                    txt_produto_aliq_icms_st_retido.setText("0");
                    break;

                // Same layout as "010": txt_produto_reducao_icms stays locked here, which is where
                // this case differs from "070" and "090".
                case "110":
                    txt_produto_mva.setEnabled(true);
                    txt_produto_mod_icms.setEnabled(true);
                    txt_produto_aliq_icms.setEnabled(true);
                    txt_produto_reducao_icms.setEnabled(false);
                    txt_produto_reducao_icms.setDocument(new Class_Tres_Casas_Document());
                    txt_produto_reducao_icms.setText("0");
                    txt_produto_reducao_diferimento.setEnabled(false);
                    txt_produto_reducao_diferimento.setDocument(new Class_Tres_Casas_Document());
                    txt_produto_reducao_diferimento.setText("0");
                    txt_produto_val_cred_sn.setEnabled(false);
                    txt_produto_val_cred_sn.setDocument(new Class_Dinheiro_Document());
                    txt_produto_val_cred_sn.setText("0");
                    txt_produto_mod_icms_st.setEnabled(true);
                    txt_produto_aliq_icms_st.setEnabled(true);
                    txt_produto_reducao_icms_st.setEnabled(true);
                    txt_produto_aliq_icms_st_retido.setEnabled(false);
                    txt_produto_aliq_icms_st_retido.setDocument(new Class_Dinheiro_Document());
                    txt_produto_aliq_icms_st_retido.setText("0");
                    break;

                // Same fully locked layout as "040", except that txt_produto_val_cred_sn is
                // enabled. It is the only field left editable under this code.
                case "101":
                    txt_produto_mva.setEnabled(false);
                    txt_produto_mva.setDocument(new Class_Dinheiro_Document());
                    txt_produto_mva.setText("0");
                    txt_produto_mod_icms.setEnabled(false);
                    txt_produto_aliq_icms.setEnabled(false);
                    txt_produto_aliq_icms.setDocument(new Class_Dinheiro_Document());
                    txt_produto_aliq_icms.setText("0");
                    txt_produto_reducao_icms.setEnabled(false);
                    txt_produto_reducao_icms.setDocument(new Class_Tres_Casas_Document());
                    txt_produto_reducao_icms.setText("0");
                    txt_produto_reducao_diferimento.setEnabled(false);
                    txt_produto_reducao_diferimento.setDocument(new Class_Tres_Casas_Document());
                    txt_produto_reducao_diferimento.setText("0");
                    // No reset follows this enable. If an earlier code zeroed the field it starts
                    // at "0"; if "060", "201", "203" or "900" ran before with a typed value, that
                    // value remains.
                    txt_produto_val_cred_sn.setEnabled(true);
                    txt_produto_mod_icms_st.setEnabled(false);
                    txt_produto_mod_icms_st.setSelectedIndex(0);
                    txt_produto_aliq_icms_st.setEnabled(false);
                    txt_produto_aliq_icms_st.setDocument(new Class_Dinheiro_Document());
                    txt_produto_aliq_icms_st.setText("0");
                    txt_produto_reducao_icms_st.setEnabled(false);
                    txt_produto_reducao_icms_st.setDocument(new Class_Tres_Casas_Document());
                    txt_produto_reducao_icms_st.setText("0");
                    txt_produto_aliq_icms_st_retido.setEnabled(false);
                    txt_produto_aliq_icms_st_retido.setDocument(new Class_Dinheiro_Document());
                    txt_produto_aliq_icms_st_retido.setText("0");
                    break;

                // Same fully locked layout as "040".
                case "102":
                    txt_produto_mva.setEnabled(false);
                    txt_produto_mva.setDocument(new Class_Dinheiro_Document());
                    txt_produto_mva.setText("0");
                    txt_produto_mod_icms.setEnabled(false);
                    txt_produto_aliq_icms.setEnabled(false);
                    txt_produto_aliq_icms.setDocument(new Class_Dinheiro_Document());
                    txt_produto_aliq_icms.setText("0");
                    txt_produto_reducao_icms.setEnabled(false);
                    txt_produto_reducao_icms.setDocument(new Class_Tres_Casas_Document());
                    txt_produto_reducao_icms.setText("0");
                    txt_produto_reducao_diferimento.setEnabled(false);
                    txt_produto_reducao_diferimento.setDocument(new Class_Tres_Casas_Document());
                    txt_produto_reducao_diferimento.setText("0");
                    txt_produto_val_cred_sn.setEnabled(false);
                    txt_produto_val_cred_sn.setDocument(new Class_Dinheiro_Document());
                    txt_produto_val_cred_sn.setText("0");
                    txt_produto_mod_icms_st.setEnabled(false);
                    txt_produto_mod_icms_st.setSelectedIndex(0);
                    txt_produto_aliq_icms_st.setEnabled(false);
                    txt_produto_aliq_icms_st.setDocument(new Class_Dinheiro_Document());
                    txt_produto_aliq_icms_st.setText("0");
                    txt_produto_reducao_icms_st.setEnabled(false);
                    txt_produto_reducao_icms_st.setDocument(new Class_Tres_Casas_Document());
                    txt_produto_reducao_icms_st.setText("0");
                    txt_produto_aliq_icms_st_retido.setEnabled(false);
                    txt_produto_aliq_icms_st_retido.setDocument(new Class_Dinheiro_Document());
                    txt_produto_aliq_icms_st_retido.setText("0");
                    break;

                // Same fully locked layout as "040"; only txt_produto_mod_icms keeps its earlier
                // selection.
                case "103":
                    txt_produto_mva.setEnabled(false);
                    txt_produto_mva.setDocument(new Class_Dinheiro_Document());
                    txt_produto_mva.setText("0");
                    txt_produto_mod_icms.setEnabled(false);
                    txt_produto_aliq_icms.setEnabled(false);
                    txt_produto_aliq_icms.setDocument(new Class_Dinheiro_Document());
                    txt_produto_aliq_icms.setText("0");
                    txt_produto_reducao_icms.setEnabled(false);
                    txt_produto_reducao_icms.setDocument(new Class_Tres_Casas_Document());
                    txt_produto_reducao_icms.setText("0");
                    txt_produto_reducao_diferimento.setEnabled(false);
                    txt_produto_reducao_diferimento.setDocument(new Class_Tres_Casas_Document());
                    txt_produto_reducao_diferimento.setText("0");
                    txt_produto_val_cred_sn.setEnabled(false);
                    txt_produto_val_cred_sn.setDocument(new Class_Dinheiro_Document());
                    txt_produto_val_cred_sn.setText("0");
                    txt_produto_mod_icms_st.setEnabled(false);
                    txt_produto_mod_icms_st.setSelectedIndex(0);
                    txt_produto_aliq_icms_st.setEnabled(false);
                    txt_produto_aliq_icms_st.setDocument(new Class_Dinheiro_Document());
                    txt_produto_aliq_icms_st.setText("0");
                    txt_produto_reducao_icms_st.setEnabled(false);
                    txt_produto_reducao_icms_st.setDocument(new Class_Tres_Casas_Document());
                    txt_produto_reducao_icms_st.setText("0");
                    txt_produto_aliq_icms_st_retido.setEnabled(false);
                    txt_produto_aliq_icms_st_retido.setDocument(new Class_Dinheiro_Document());
                    txt_produto_aliq_icms_st_retido.setText("0");
                    break;

                // Enables every field except txt_produto_aliq_icms_st_retido, which is locked and
                // zeroed. Of the enabled fields, only txt_produto_reducao_diferimento is reset.
                // The result matches "900" except that txt_produto_reducao_diferimento is enabled
                // here.
                case "201":
                    txt_produto_mva.setEnabled(true);
                    txt_produto_mod_icms.setEnabled(true);
                    txt_produto_aliq_icms.setEnabled(true);
                    txt_produto_reducao_icms.setEnabled(true);
                    // Enabling and zeroing together means a value typed under "051" or "060" is
                    // lost when switching to this code, even though the field stays editable.
                    txt_produto_reducao_diferimento.setEnabled(true);
                    txt_produto_reducao_diferimento.setDocument(new Class_Tres_Casas_Document());
                    txt_produto_reducao_diferimento.setText("0");
                    txt_produto_val_cred_sn.setEnabled(true);
                    txt_produto_mod_icms_st.setEnabled(true);
                    txt_produto_aliq_icms_st.setEnabled(true);
                    txt_produto_reducao_icms_st.setEnabled(true);
                    txt_produto_aliq_icms_st_retido.setEnabled(false);
                    txt_produto_aliq_icms_st_retido.setDocument(new Class_Dinheiro_Document());
                    txt_produto_aliq_icms_st_retido.setText("0");
                    break;

                // Same layout as "070": seven fields editable with their existing values, and
                // txt_produto_reducao_diferimento, txt_produto_val_cred_sn and
                // txt_produto_aliq_icms_st_retido locked at "0".
                case "202":
                    txt_produto_mva.setEnabled(true);
                    txt_produto_mod_icms.setEnabled(true);
                    txt_produto_aliq_icms.setEnabled(true);
                    txt_produto_reducao_icms.setEnabled(true);
                    txt_produto_reducao_diferimento.setEnabled(false);
                    txt_produto_reducao_diferimento.setDocument(new Class_Tres_Casas_Document());
                    txt_produto_reducao_diferimento.setText("0");
                    txt_produto_val_cred_sn.setEnabled(false);
                    txt_produto_val_cred_sn.setDocument(new Class_Dinheiro_Document());
                    txt_produto_val_cred_sn.setText("0");
                    txt_produto_mod_icms_st.setEnabled(true);
                    txt_produto_aliq_icms_st.setEnabled(true);
                    txt_produto_reducao_icms_st.setEnabled(true);
                    txt_produto_aliq_icms_st_retido.setEnabled(false);
                    txt_produto_aliq_icms_st_retido.setDocument(new Class_Dinheiro_Document());
                    txt_produto_aliq_icms_st_retido.setText("0");
                    break;

                // Same enabled states as "201", but this case also zeroes txt_produto_val_cred_sn
                // and txt_produto_aliq_icms. Three of the enabled fields therefore start from "0"
                // here instead of one. Example: a rate typed under "000" survives a switch to
                // "201" but not to "203".
                case "203":
                    txt_produto_mva.setEnabled(true);
                    txt_produto_mod_icms.setEnabled(true);
                    txt_produto_reducao_icms.setEnabled(true);
                    txt_produto_reducao_diferimento.setEnabled(true);
                    txt_produto_reducao_diferimento.setDocument(new Class_Tres_Casas_Document());
                    txt_produto_reducao_diferimento.setText("0");
                    txt_produto_val_cred_sn.setEnabled(true);
                    txt_produto_val_cred_sn.setDocument(new Class_Dinheiro_Document());
                    txt_produto_val_cred_sn.setText("0");
                    // txt_produto_aliq_icms is handled after txt_produto_val_cred_sn in this case,
                    // unlike the others. Each statement touches a single field, so the order
                    // between different fields does not change the result.
                    txt_produto_aliq_icms.setEnabled(true);
                    txt_produto_aliq_icms.setDocument(new Class_Dinheiro_Document());
                    txt_produto_aliq_icms.setText("0");
                    txt_produto_mod_icms_st.setEnabled(true);
                    txt_produto_aliq_icms_st.setEnabled(true);
                    txt_produto_reducao_icms_st.setEnabled(true);
                    txt_produto_aliq_icms_st_retido.setEnabled(false);
                    txt_produto_aliq_icms_st_retido.setDocument(new Class_Dinheiro_Document());
                    txt_produto_aliq_icms_st_retido.setText("0");
                    break;

                // Same fully locked layout as "040"; every text field ends at "0" and
                // txt_produto_mod_icms_st at index 0.
                case "300":
                    txt_produto_mva.setEnabled(false);
                    txt_produto_mva.setDocument(new Class_Dinheiro_Document());
                    txt_produto_mva.setText("0");
                    txt_produto_mod_icms.setEnabled(false);
                    txt_produto_aliq_icms.setEnabled(false);
                    txt_produto_aliq_icms.setDocument(new Class_Dinheiro_Document());
                    txt_produto_aliq_icms.setText("0");
                    txt_produto_reducao_icms.setEnabled(false);
                    txt_produto_reducao_icms.setDocument(new Class_Tres_Casas_Document());
                    txt_produto_reducao_icms.setText("0");
                    txt_produto_reducao_diferimento.setEnabled(false);
                    txt_produto_reducao_diferimento.setDocument(new Class_Tres_Casas_Document());
                    txt_produto_reducao_diferimento.setText("0");
                    txt_produto_val_cred_sn.setEnabled(false);
                    txt_produto_val_cred_sn.setDocument(new Class_Dinheiro_Document());
                    txt_produto_val_cred_sn.setText("0");
                    txt_produto_mod_icms_st.setEnabled(false);
                    txt_produto_mod_icms_st.setSelectedIndex(0);
                    txt_produto_aliq_icms_st.setEnabled(false);
                    txt_produto_aliq_icms_st.setDocument(new Class_Dinheiro_Document());
                    txt_produto_aliq_icms_st.setText("0");
                    txt_produto_reducao_icms_st.setEnabled(false);
                    txt_produto_reducao_icms_st.setDocument(new Class_Tres_Casas_Document());
                    txt_produto_reducao_icms_st.setText("0");
                    txt_produto_aliq_icms_st_retido.setEnabled(false);
                    txt_produto_aliq_icms_st_retido.setDocument(new Class_Dinheiro_Document());
                    txt_produto_aliq_icms_st_retido.setText("0");
                    break;

                // Same fully locked layout as "040".
                case "400":
                    txt_produto_mva.setEnabled(false);
                    txt_produto_mva.setDocument(new Class_Dinheiro_Document());
                    txt_produto_mva.setText("0");
                    txt_produto_mod_icms.setEnabled(false);
                    txt_produto_aliq_icms.setEnabled(false);
                    txt_produto_aliq_icms.setDocument(new Class_Dinheiro_Document());
                    txt_produto_aliq_icms.setText("0");
                    txt_produto_reducao_icms.setEnabled(false);
                    txt_produto_reducao_icms.setDocument(new Class_Tres_Casas_Document());
                    txt_produto_reducao_icms.setText("0");
                    txt_produto_reducao_diferimento.setEnabled(false);
                    txt_produto_reducao_diferimento.setDocument(new Class_Tres_Casas_Document());
                    txt_produto_reducao_diferimento.setText("0");
                    txt_produto_val_cred_sn.setEnabled(false);
                    txt_produto_val_cred_sn.setDocument(new Class_Dinheiro_Document());
                    txt_produto_val_cred_sn.setText("0");
                    txt_produto_mod_icms_st.setEnabled(false);
                    txt_produto_mod_icms_st.setSelectedIndex(0);
                    txt_produto_aliq_icms_st.setEnabled(false);
                    txt_produto_aliq_icms_st.setDocument(new Class_Dinheiro_Document());
                    txt_produto_aliq_icms_st.setText("0");
                    txt_produto_reducao_icms_st.setEnabled(false);
                    txt_produto_reducao_icms_st.setDocument(new Class_Tres_Casas_Document());
                    txt_produto_reducao_icms_st.setText("0");
                    txt_produto_aliq_icms_st_retido.setEnabled(false);
                    txt_produto_aliq_icms_st_retido.setDocument(new Class_Dinheiro_Document());
                    txt_produto_aliq_icms_st_retido.setText("0");
                    break;

                // Locks and zeroes every field except two: txt_produto_aliq_icms_st_retido, which
                // is enabled without a reset, and txt_produto_mod_icms, which is locked without a
                // reset. Case "510" is an identical copy.
                case "500":
                    txt_produto_mva.setEnabled(false);
                    txt_produto_mva.setDocument(new Class_Dinheiro_Document());
                    txt_produto_mva.setText("0");
                    txt_produto_mod_icms.setEnabled(false);
                    txt_produto_aliq_icms.setEnabled(false);
                    txt_produto_aliq_icms.setDocument(new Class_Dinheiro_Document());
                    txt_produto_aliq_icms.setText("0");
                    txt_produto_reducao_icms.setEnabled(false);
                    txt_produto_reducao_icms.setDocument(new Class_Tres_Casas_Document());
                    txt_produto_reducao_icms.setText("0");
                    txt_produto_reducao_diferimento.setEnabled(false);
                    txt_produto_reducao_diferimento.setDocument(new Class_Tres_Casas_Document());
                    txt_produto_reducao_diferimento.setText("0");
                    txt_produto_val_cred_sn.setEnabled(false);
                    txt_produto_val_cred_sn.setDocument(new Class_Dinheiro_Document());
                    txt_produto_val_cred_sn.setText("0");
                    txt_produto_mod_icms_st.setEnabled(false);
                    txt_produto_mod_icms_st.setSelectedIndex(0);
                    txt_produto_aliq_icms_st.setEnabled(false);
                    txt_produto_aliq_icms_st.setDocument(new Class_Dinheiro_Document());
                    txt_produto_aliq_icms_st.setText("0");
                    txt_produto_reducao_icms_st.setEnabled(false);
                    txt_produto_reducao_icms_st.setDocument(new Class_Tres_Casas_Document());
                    txt_produto_reducao_icms_st.setText("0");
                    // The enable is not paired with a reset, so the field shows the value left by
                    // the previous code. That is "0" after any code that zeroed it, or the last
                    // typed figure after "060" or "510".
                    txt_produto_aliq_icms_st_retido.setEnabled(true);
                    break;

                // Same layout as "500": txt_produto_aliq_icms_st_retido is the only editable
                // field.
                case "510":
                    txt_produto_mva.setEnabled(false);
                    txt_produto_mva.setDocument(new Class_Dinheiro_Document());
                    txt_produto_mva.setText("0");
                    txt_produto_mod_icms.setEnabled(false);
                    txt_produto_aliq_icms.setEnabled(false);
                    txt_produto_aliq_icms.setDocument(new Class_Dinheiro_Document());
                    txt_produto_aliq_icms.setText("0");
                    txt_produto_reducao_icms.setEnabled(false);
                    txt_produto_reducao_icms.setDocument(new Class_Tres_Casas_Document());
                    txt_produto_reducao_icms.setText("0");
                    txt_produto_reducao_diferimento.setEnabled(false);
                    txt_produto_reducao_diferimento.setDocument(new Class_Tres_Casas_Document());
                    txt_produto_reducao_diferimento.setText("0");
                    txt_produto_val_cred_sn.setEnabled(false);
                    txt_produto_val_cred_sn.setDocument(new Class_Dinheiro_Document());
                    txt_produto_val_cred_sn.setText("0");
                    txt_produto_mod_icms_st.setEnabled(false);
                    txt_produto_mod_icms_st.setSelectedIndex(0);
                    txt_produto_aliq_icms_st.setEnabled(false);
                    txt_produto_aliq_icms_st.setDocument(new Class_Dinheiro_Document());
                    txt_produto_aliq_icms_st.setText("0");
                    txt_produto_reducao_icms_st.setEnabled(false);
                    txt_produto_reducao_icms_st.setDocument(new Class_Tres_Casas_Document());
                    txt_produto_reducao_icms_st.setText("0");
                    txt_produto_aliq_icms_st_retido.setEnabled(true);
                    break;

                // Same as "070" except that txt_produto_val_cred_sn is enabled and keeps its
                // current text instead of being locked and zeroed.
                case "900":
                    txt_produto_mva.setEnabled(true);
                    txt_produto_mod_icms.setEnabled(true);
                    txt_produto_aliq_icms.setEnabled(true);
                    txt_produto_reducao_icms.setEnabled(true);
                    txt_produto_reducao_diferimento.setEnabled(false);
                    txt_produto_reducao_diferimento.setDocument(new Class_Tres_Casas_Document());
                    txt_produto_reducao_diferimento.setText("0");
                    // Enabled without a reset, like the same field in "101" and "201"; after "070"
                    // it shows "0", because that case zeroed it.
                    txt_produto_val_cred_sn.setEnabled(true);
                    txt_produto_mod_icms_st.setEnabled(true);
                    txt_produto_aliq_icms_st.setEnabled(true);
                    txt_produto_reducao_icms_st.setEnabled(true);
                    txt_produto_aliq_icms_st_retido.setEnabled(false);
                    txt_produto_aliq_icms_st_retido.setDocument(new Class_Dinheiro_Document());
                    txt_produto_aliq_icms_st_retido.setText("0");
                    break;

                // Any prefix not listed above, such as "nul" from a null selection or " 02" from a
                // space-led item, changes nothing. The form keeps the enabled states and values
                // left by the last code that matched.
                default:
                    break;
            }
        }
    }
}
