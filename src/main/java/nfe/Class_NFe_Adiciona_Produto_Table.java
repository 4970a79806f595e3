/*
 * Checks the product fields of the NF-e form and, when they pass, adds one product row with its
 * computed tax values to the form's item table. All input comes from static components of
 * Interface_NFe. Numeric text in Brazilian style is parsed into doubles and used to derive ICMS,
 * ICMS ST, PIS, COFINS, IPI, deferral and retained ST amounts, which are written back as
 * dot-decimal strings. The checks run in a fixed order, and the first one that fails ends the
 * attempt; every failing check except the optional-tax validators shows a message here. After a
 * row is added, the product fields are cleared and Class_NFe_Soma_Totais.Somar_Totais runs.
 */
package nfe;

import analise_dados.Class_Save_Erros;

import java.awt.HeadlessException;
import java.math.BigDecimal;

import javax.swing.table.DefaultTableModel;

import personalizados.IbrOptionpane;

import variaveis.Class_Variaveis_Plugins;

/**
 * Holds only the static Adicionar entry point and keeps no fields, so every piece of state it
 * reads or changes lives in Interface_NFe.
 */
public class Class_NFe_Adiciona_Produto_Table {
     
   /**
    * Returns true only when a row was appended, because info is set just after addRow. When sucata
    * is true, the three approximate tax lookups are skipped and total_tributos stays 0.0, while
    * every other tax value is still computed.
    */
   protected static boolean Adicionar(boolean sucata){
       boolean info = false;
       
        try{
            
            // A recipient counts as given only when both its document field and its name field are
            // non-blank after trimming; otherwise no product can be added.
            if(!Interface_NFe.txt_destinatario_cnpj.getText().trim().isEmpty() && !Interface_NFe.txt_destinatario_razao.getText().trim().isEmpty()){
            
                // If any of the three optional-tax validators returns false, the method falls
                // through without showing a message of its own and returns false.
                if(Class_NFe_Validar_Campos_Opcionais.Valida_ICMS() && Class_NFe_Validar_Campos_Opcionais.Valida_ICMS_ST() && Class_NFe_Validar_Campos_Opcionais.Valida_IPI()){

                    if(!Interface_NFe.txt_produto_id.getText().trim().isEmpty()){

                        // Index 0 of the CST combo counts as no selection, so a real entry must be
                        // chosen; the CFOP combo below follows the same rule.
                        if(Interface_NFe.txt_produto_cst.getSelectedIndex() > 0){

                            if(Interface_NFe.txt_produto_cfop.getSelectedIndex() > 0){

                                 if(!Interface_NFe.txt_produto_descricao.getText().trim().isEmpty()){

                                    // Numbers are parsed by removing every dot and then turning
                                    // the comma into a dot, so "1.234,500" becomes "1234.500". An
                                    // empty or malformed field throws NumberFormatException, which
                                    // the catch at the end handles. A zero or negative result
                                    // shows the quantity message instead.
                                    if(Double.parseDouble(Interface_NFe.txt_produto_quantidade.getText().replace(".", "").replace(",", ".")) > 0){

                                        if(Double.parseDouble(Interface_NFe.txt_produto_valor_venda.getText().replace(".", "").replace(",", ".")) > 0){

                                              if(!Interface_NFe.txt_produto_unidade.getText().trim().isEmpty()){

                                                 if(!Interface_NFe.txt_produto_ncm.getText().trim().isEmpty()){
                                                     
                                                  // A blank PIS mode is replaced by combo index 8
                                                  // before the mode code is read further down. COFINS
                                                  // gets the same default on the next check.
                                                  if(String.valueOf(Interface_NFe.txt_produto_mod_pis.getSelectedItem()).trim().isEmpty()){
                                                      Interface_NFe.txt_produto_mod_pis.setSelectedIndex(8);
                                                  }
                                                  if(String.valueOf(Interface_NFe.txt_produto_mod_cofins.getSelectedItem()).trim().isEmpty()){
                                                      Interface_NFe.txt_produto_mod_cofins.setSelectedIndex(8);
                                                  }
                                           
                                                  // The cast requires the item table to use a
                                                  // DefaultTableModel. The new row is appended to this
                                                  // model, and its columns are filled by position.
                                                  DefaultTableModel table = (DefaultTableModel) Interface_NFe.Table.getModel();

                                                  //calcula frete, seguro, outras despesas, desconto e subtotal
                                                  Double frete = Double.parseDouble(Interface_NFe.txt_produto_valor_frete.getText().replace(".", "").replace(",", "."));
                                                  Double seguro = Double.parseDouble(Interface_NFe.txt_produto_valor_seguro.getText().replace(".", "").replace(",", "."));
                                                  Double outras_despesas = Double.parseDouble(Interface_NFe.txt_produto_valor_outras_desp.getText().replace(".", "").replace(",", "."));
                                                  Double desconto = Double.parseDouble(Interface_NFe.txt_produto_valor_desconto.getText().replace(".", "").replace(",", "."));
                                                  // The subtotal is quantity times unit price taken
                                                  // from the raw fields, for example 2 × 50,00 =
                                                  // 100.0. Several later branches may set it to zero
                                                  // for display, but the taxes computed before those
                                                  // branches keep the original amount.
                                                  Double subtotal = Double.parseDouble(Interface_NFe.txt_produto_quantidade.getText().replace(".", "").replace(",", "."))*Double.parseDouble(Interface_NFe.txt_produto_valor_venda.getText().replace(".", "").replace(",", "."));
                                                  //impostos PIS,COFINS,IPI,ICMS
                                                  Double valor_pis = (((subtotal+frete+seguro+outras_despesas)-desconto)*Double.parseDouble(Interface_NFe.txt_produto_aliq_pis.getText().replace(".", "").replace(",", ".")))/100;
                                                  Double valor_cofins = (((subtotal+frete+seguro+outras_despesas)-desconto)*Double.parseDouble(Interface_NFe.txt_produto_aliq_cofins.getText().replace(".", "").replace(",", ".")))/100;
                                                  Double valor_ipi = (((subtotal+frete+seguro+outras_despesas)-desconto)*Double.parseDouble(Interface_NFe.txt_produto_aliq_ipi.getText().replace(".", "").replace(",", ".")))/100;
                                                  
                                                  Double aliquota_icms = Double.parseDouble(Interface_NFe.txt_produto_aliq_icms.getText().replace(".", "").replace(",", "."));
                                                  // When the ICMS rate is zero or negative but an ST
                                                  // rate is set, the ST rate stands in as
                                                  // aliquota_icms. This makes valor_icms non-zero for
                                                  // the ST subtraction further down. The block at the
                                                  // ICMS-rate check later zeroes it again for the row.
                                                  if(Double.parseDouble(Interface_NFe.txt_produto_aliq_icms.getText().replace(".", "").replace(",", ".")) <= 0 && Double.parseDouble(Interface_NFe.txt_produto_aliq_icms_st.getText().replace(".", "").replace(",", ".")) > 0){
                                                      aliquota_icms = Double.parseDouble(Interface_NFe.txt_produto_aliq_icms_st.getText().replace(".", "").replace(",", "."));
                                                  }

                                                  Double reducao_icms = Double.parseDouble(Interface_NFe.txt_produto_reducao_icms.getText().replace(".", "").replace(",", "."));

                                                        // The ICMS base starts from the same sum as the
                                                        // PIS/COFINS/IPI base and then has the reduction
                                                        // percentage taken off. For example, a base of 100
                                                        // with a 20 % reduction gives 80.0.
                                                        Double bc_icms = subtotal;
                                                        bc_icms = bc_icms + frete;
                                                        bc_icms = bc_icms + seguro;
                                                        bc_icms = bc_icms + outras_despesas;
                                                        bc_icms = bc_icms - desconto;

                                                        bc_icms = bc_icms - ((bc_icms*reducao_icms)/100);
                                                        System.out.println("bc_icms "+bc_icms);
                                                        System.out.println("reducao_icms "+reducao_icms);
                                                        
                                                    // The Simples Nacional credit is a percentage of the
                                                    // reduced ICMS base, for example 80 × 2,5 % = 2.0.
                                                    Double valor_credito_sn = (bc_icms*Double.parseDouble(Interface_NFe.txt_produto_val_cred_sn.getText().replace(".", "").replace(",", ".")))/100;
                                                 
                                                    // The ICMS value uses the possibly substituted rate
                                                    // on the reduced base, so 80 × 18 % = 14.4.
                                                    Double valor_icms = (bc_icms*aliquota_icms)/100;

                                                    // The MVA is applied to the reduced ICMS base plus
                                                    // the IPI value, for example (80 + 10) × 40 % =
                                                    // 36.0.
                                                    Double mva = ((bc_icms+valor_ipi)*Double.parseDouble(Interface_NFe.txt_produto_mva.getText().replace(".", "").replace(",", ".")))/100;

                                                    Double aliquota_icms_st = Double.parseDouble(Interface_NFe.txt_produto_aliq_icms_st.getText().replace(".", "").replace(",", "."));
                                                    Double reducao_icms_st = Double.parseDouble(Interface_NFe.txt_produto_reducao_icms_st.getText().replace(".", "").replace(",", "."));

                                                    // The ST base is the reduced ICMS base plus IPI plus
                                                    // the MVA amount, for example 80 + 10 + 36 = 126.
                                                    // The ST reduction percentage is then taken off this
                                                    // amount on the next step.
                                                    Double bc_icms_st = (bc_icms+valor_ipi)+mva;


                                                    bc_icms_st = bc_icms_st - ((bc_icms_st*reducao_icms_st)/100);

                                                    // The ST value is the ST rate applied to the ST
                                                    // base, minus the ordinary ICMS value. With a base
                                                    // of 126, a rate of 18 % and ICMS of 14.4, the
                                                    // result is 22.68 − 14.4 = 8.28.
                                                    Double valor_icms_st = ((bc_icms_st*Double.parseDouble(Interface_NFe.txt_produto_aliq_icms_st.getText().replace(".", "").replace(",", ".")))/100)-valor_icms;

                                                    // This check reads the raw ICMS rate field, not the
                                                    // substituted aliquota_icms. A zero rate therefore
                                                    // blanks all ICMS figures even after the ST rate
                                                    // stood in for the ST calculation.
                                                    if(Double.parseDouble(Interface_NFe.txt_produto_aliq_icms.getText().replace(".", "").replace(",", ".")) <= 0){
                                                        reducao_icms = 0.00;
                                                        bc_icms = 0.00;
                                                        valor_icms = 0.00;
                                                        aliquota_icms = 0.00;
                                                    }

                                                    // All ST figures are zeroed when the ST rate is zero
                                                    // or negative, or when the recipient document field
                                                    // contains exactly 11 digits once non-digits are
                                                    // stripped.
                                                    if(aliquota_icms_st <= 0 || Interface_NFe.txt_destinatario_cnpj.getText().replaceAll("[^0-9]", "").length() == 11){
                                                        reducao_icms_st = 0.00;
                                                        bc_icms_st = 0.00;
                                                        valor_icms_st = 0.00;
                                                        aliquota_icms_st = 0.00;
                                                    }

                                                  String cst = String.valueOf(Interface_NFe.txt_produto_cst.getSelectedItem());
                                                  // Only the first three characters of the selected
                                                  // CST text are stored. Shorter text is kept whole.
                                                  // The CFOP, ICMS, ST, PIS, COFINS and IPI modes
                                                  // below use the same prefix rule with 4, 1, 1, 2, 2
                                                  // and 2 characters.
                                                  if(cst.length() >= 3){cst = String.valueOf(Interface_NFe.txt_produto_cst.getSelectedItem()).substring(0, 3);}

                                                  String cfop = String.valueOf(Interface_NFe.txt_produto_cfop.getSelectedItem());
                                                  if(cfop.length() >= 4){cfop = String.valueOf(Interface_NFe.txt_produto_cfop.getSelectedItem()).substring(0, 4);}

                                                  String mod_icms = String.valueOf(Interface_NFe.txt_produto_mod_icms.getSelectedItem());
                                                  if(mod_icms.length() >= 1){mod_icms = String.valueOf(Interface_NFe.txt_produto_mod_icms.getSelectedItem()).substring(0, 1);}

                                                  String mod_icms_st = String.valueOf(Interface_NFe.txt_produto_mod_icms_st.getSelectedItem()); 
                                                  if(mod_icms_st.length() >= 1){mod_icms_st = String.valueOf(Interface_NFe.txt_produto_mod_icms_st.getSelectedItem()).substring(0, 1);}

                                                  String mod_pis = String.valueOf(Interface_NFe.txt_produto_mod_pis.getSelectedItem());
                                                  if(mod_pis.length() >= 2){mod_pis = String.valueOf(Interface_NFe.txt_produto_mod_pis.getSelectedItem()).substring(0, 2);}

                                                  String mod_cofins = String.valueOf(Interface_NFe.txt_produto_mod_cofins.getSelectedItem());
                                                  if(mod_cofins.length() >= 2){mod_cofins = String.valueOf(Interface_NFe.txt_produto_mod_cofins.getSelectedItem()).substring(0, 2);}

                                                  String mod_ipi = String.valueOf(Interface_NFe.txt_produto_mod_ipi.getSelectedItem());

                                                  if(mod_ipi.length() >= 2){mod_ipi = String.valueOf(Interface_NFe.txt_produto_mod_ipi.getSelectedItem()).substring(0, 2);}

                                                    Double total_tributos = 0.0;
                                                    
                                                    // Each of the three lookups is truncated to two
                                                    // decimals with ROUND_DOWN, formatted, changed back
                                                    // to a dot decimal and parsed before the three are
                                                    // summed. For example, 12.349 contributes 12.34.
                                                    if(sucata == false){
                                                        total_tributos = Double.parseDouble(String.format("%.02f", new BigDecimal(Class_NFe_Calcula_Impostos.Tributos_Federais(Interface_NFe.txt_produto_ncm.getText().trim(), subtotal)).setScale(2,BigDecimal.ROUND_DOWN)).replace(",", "."))+
                                                                          Double.parseDouble(String.format("%.02f", new BigDecimal(Class_NFe_Calcula_Impostos.Tributos_Estaduais(Interface_NFe.txt_produto_ncm.getText().trim(), subtotal)).setScale(2,BigDecimal.ROUND_DOWN)).replace(",", "."))+
                                                                          Double.parseDouble(String.format("%.02f", new BigDecimal(Class_NFe_Calcula_Impostos.Tributos_Municipais(Interface_NFe.txt_produto_ncm.getText().trim(), subtotal)).setScale(2,BigDecimal.ROUND_DOWN)).replace(",", "."));
                                                    }
                                                    
                                                    // These stay 0.0 unless a deferral percentage is
                                                    // given, and they are written to the row either way.
                                                    Double icms_oper = 0.00;
                                                    Double icms_dif = 0.00;

                                                      // With deferral, the operation ICMS is the base
                                                      // times the rate. The deferred part uses the rate
                                                      // scaled by the deferral percentage. Both are
                                                      // rounded to two decimals through String.format, and
                                                      // the ICMS value becomes their difference. Example:
                                                      // base 80, rate 18, deferral 33,33 gives operation
                                                      // 14.40, deferred rate 5.9994, deferred 4.79952 →
                                                      // 4.80, ICMS 9.60.
                                                      if(Double.parseDouble(Interface_NFe.txt_produto_reducao_diferimento.getText().replace(".", "").replace(",", ".")) > 0 ){

                                                            icms_oper = (bc_icms*aliquota_icms)/100;
                                                            Double reducao_diferimento = Double.parseDouble(Interface_NFe.txt_produto_reducao_diferimento.getText().replace(".", "").replace(",", "."));
                                                            Double aliq_dif = (aliquota_icms*reducao_diferimento)/100;
                                                            icms_dif = (bc_icms*aliq_dif)/100;

                                                            System.out.println("icms_oper "+icms_oper);
                                                            System.out.println("icms_oper "+icms_oper);

                                                            // The "%.02f" output may use a comma under the
                                                            // default locale. Replacing it keeps parseDouble
                                                            // working on the next lines.
                                                            String v_icms_oper = String.format("%.02f", icms_oper).replace(",", ".");
                                                            String v_icms_dif = String.format("%.02f", icms_dif).replace(",", ".");

                                                            System.out.println("v_icms_oper "+v_icms_oper);
                                                            System.out.println("v_icms_dif "+v_icms_dif);

                                                            icms_oper = Double.parseDouble(v_icms_oper.replace(",", "."));
                                                            icms_dif = Double.parseDouble(v_icms_dif.replace(",", "."));

                                                            System.out.println("icms_oper "+icms_oper);
                                                            System.out.println("icms_oper "+icms_oper);
                                                            
                                                            valor_icms = icms_oper-icms_dif;
                                                            
                                                            System.out.println("valor_icms "+valor_icms);

                                                      }

                                                    // For CST texts that start with "201", "202" or
                                                    // "203", the ICMS base and value are zeroed. The ST
                                                    // figures computed earlier are left unchanged.
                                                    if(!String.valueOf(Interface_NFe.txt_produto_cst.getSelectedItem()).trim().isEmpty() && String.valueOf(Interface_NFe.txt_produto_cst.getSelectedItem()).substring(0, 3).equals("201") ||
                                                       String.valueOf(Interface_NFe.txt_produto_cst.getSelectedItem()).substring(0, 3).equals("202") ||
                                                       String.valueOf(Interface_NFe.txt_produto_cst.getSelectedItem()).substring(0, 3).equals("203")){
                                                        bc_icms = 0.00;
                                                        valor_icms = 0.00;
                                                    }

                                                    // The price and quantity are kept as dot-decimal
                                                    // strings because they go into the row as text, and
                                                    // the retained-ST step below parses qnt after the
                                                    // branches may have replaced it.
                                                    String valor_venda = Interface_NFe.txt_produto_valor_venda.getText().replace(".", "").replace(",", ".");
                                                    String qnt = Interface_NFe.txt_produto_quantidade.getText().replace(".", "").replace(",", ".");

                                                    // With the rate-difference option checked and any
                                                    // purpose index other than 1, the price, quantity
                                                    // and subtotal become zero. With index 1, the
                                                    // quantity is kept, the price and subtotal become
                                                    // zero, and the ICMS base and rate are cleared
                                                    // unless the keep-base/rate box is checked.
                                                    if(Interface_NFe.check_nfe_dif_aliquota.isSelected() && (Interface_NFe.txt_nfe_finalidade_emissao.getSelectedIndex() != 1)){
                                                        valor_venda = "0.00";
                                                        qnt = "0.000";
                                                        subtotal = 0.0;
                                                    } else if(Interface_NFe.txt_nfe_finalidade_emissao.getSelectedIndex() == 1  && Interface_NFe.check_nfe_dif_aliquota.isSelected()){

                                                        if(Interface_NFe.check_nfe_manter_bc_aliq.isSelected() == false){
                                                            bc_icms = 0.00;
                                                            aliquota_icms = 0.00;
                                                        }
                                                        
                                                        valor_venda = "0.00";
                                                        subtotal = 0.0;
                                                    }

                                                    // The return-without-ICMS option is checked after
                                                    // the branches above and overrides them. It zeroes
                                                    // the price, quantity, subtotal, ICMS base and ICMS
                                                    // value, while the ICMS rate and the ST, PIS, COFINS
                                                    // and IPI amounts are left as computed.
                                                    if(Interface_NFe.check_nfe_dev_sem_icms.isSelected()){
                                                        valor_venda = "0.00";
                                                        qnt = "0.000";
                                                        subtotal = 0.0;
                                                        bc_icms = 0.00;
                                                        valor_icms = 0.00;
                                                    }

                                                    //verifica se existe valor para ICMS RETIDO o original vem zerado
                                                    Double aliq_st_retido = 0.0, bc_unit_st_retido = 0.0, bc_st_retido = 0.0, valor_st_retido = 0.0;
                                                    // Retained ST is computed only when its rate is
                                                    // positive. The unit base comes from the raw price
                                                    // field, but the quantity comes from qnt, so a
                                                    // quantity zeroed above gives a zero base. Example:
                                                    // price 25,00, quantity 4 and rate 12 give a base of
                                                    // 100.00 and a value of 12.0.
                                                    if(Double.parseDouble(Interface_NFe.txt_produto_aliq_icms_st_retido.getText().replace(".", "").replace(",", ".")) > 0){
                                                        aliq_st_retido = Double.parseDouble(Interface_NFe.txt_produto_aliq_icms_st_retido.getText().replace(".", "").replace(",", "."));
                                                        bc_unit_st_retido = Double.parseDouble(Interface_NFe.txt_produto_valor_venda.getText().replace(".", "").replace(",", "."));
                                                        bc_st_retido = Double.parseDouble(String.format("%.02f", bc_unit_st_retido*Double.parseDouble(qnt)).replace(",", "."));
                                                        valor_st_retido = (bc_st_retido*aliq_st_retido)/100;
                                                    }

                                                  // DefaultTableModel stores these values by position,
                                                  // so their order defines the item table's columns;
                                                  // inserting or moving an entry shifts every column
                                                  // after it. The subtotal uses
                                                  // Class_Variaveis_Plugins.CASAS_DECIMAIS_VALOR
                                                  // decimals, and the computed tax figures use two.
                                                  // Origin keeps its first character, and the
                                                  // consumption state keeps its first two.
                                                  table.addRow(new Object[]{
                                                      Interface_NFe.txt_produto_id.getText().trim(),
                                                      Interface_NFe.txt_produto_barras.getText().trim(),
                                                      Interface_NFe.txt_produto_descricao.getText().trim(),
                                                      qnt.replace(",", "."),
                                                      (cst),
                                                      (cfop),
                                                      Interface_NFe.txt_produto_unidade.getText().trim(),
                                                      Interface_NFe.txt_produto_ncm.getText().trim(),
                                                      Interface_NFe.txt_produto_cest.getText().trim(),
                                                      valor_venda,
                                                      (String.format("%."+Class_Variaveis_Plugins.CASAS_DECIMAIS_VALOR+"f", subtotal)).replace(",", "."),
                                                      String.valueOf(Interface_NFe.txt_produto_origem.getSelectedItem()).substring(0,1),
                                                      Interface_NFe.txt_produto_mva.getText().replace(".", "").replace(",", "."),
                                                      Interface_NFe.txt_produto_valor_frete.getText().replace(".", "").replace(",", "."),
                                                      Interface_NFe.txt_produto_valor_desconto.getText().replace(".", "").replace(",", "."),
                                                      Interface_NFe.txt_produto_valor_seguro.getText().replace(".", "").replace(",", "."),
                                                      Interface_NFe.txt_produto_valor_outras_desp.getText().replace(".", "").replace(",", "."),
                                                      (mod_icms),
                                                      String.format("%.02f", bc_icms).replace(",", "."),
                                                      String.format("%.02f", reducao_icms).replace(",", ".").replace(",", "."),
                                                      String.format("%.02f", aliquota_icms).replace(",", "."),
                                                      String.format("%.02f", valor_icms).replace(",", "."),
                                                      Interface_NFe.txt_produto_val_cred_sn.getText().replace(".", "").replace(",", "."),
                                                      (String.format("%.02f", valor_credito_sn).replace(",", ".")),
                                                      (mod_icms_st),
                                                      String.format("%.02f", bc_icms_st).replace(",", "."),
                                                      String.format("%.02f", reducao_icms_st).replace(",", "."),
                                                      String.format("%.02f", aliquota_icms_st).replace(",", "."),
                                                      String.format("%.02f", valor_icms_st).replace(",", "."),
                                                      Interface_NFe.txt_produto_outra_uf_bc_icms.getText().replace(".", "").replace(",", "."),
                                                      Interface_NFe.txt_produto_outra_uf_perc_pobreza.getText().replace(".", "").replace(",", "."),
                                                      Interface_NFe.txt_produto_outra_uf_val_pobreza.getText().replace(".", "").replace(",", "."),
                                                      Interface_NFe.txt_produto_outra_uf_perc_partilha.getText().replace(".", "").replace(",", "."),
                                                      Interface_NFe.txt_produto_outra_uf_aliq_interestadual.getText().replace(".", "").replace(",", "."),
                                                      Interface_NFe.txt_produto_outra_uf_val_icms_destino.getText().replace(".", "").replace(",", "."),
                                                      Interface_NFe.txt_produto_outra_uf_aliq_interna.getText().replace(".", "").replace(",", "."),
                                                      Interface_NFe.txt_produto_outra_uf_val_icms_origem.getText().replace(".", "").replace(",", "."),
                                                      (mod_pis),
                                                      Interface_NFe.txt_produto_aliq_pis.getText().replace(".", "").replace(",", "."),
                                                      (String.format("%.02f", valor_pis).replace(",", ".")),
                                                      (mod_cofins),
                                                      Interface_NFe.txt_produto_aliq_cofins.getText().replace(".", "").replace(",", "."),
                                                      String.format("%.02f", valor_cofins).replace(",", "."),
                                                      (mod_ipi),
                                                      Interface_NFe.txt_produto_aliq_ipi.getText().replace(".", "").replace(",", "."),
                                                      (String.format("%.02f", valor_ipi).replace(",", ".")),
                                                      Interface_NFe.txt_produto_classe_ipi.getText().trim(),
                                                      Interface_NFe.txt_produto_codigo_enq_ipi.getText().trim(),
                                                      Interface_NFe.txt_produto_inf_add.getText().trim(),
                                                      Interface_NFe.txt_produto_codigo.getText().trim(),
                                                      (String.format("%.02f", total_tributos).replace(",", ".")),
                                                      Interface_NFe.txt_produto_reducao_diferimento.getText().replace(".", "").replace(",", "."),
                                                      (String.format("%.02f", icms_oper).replace(",", ".")),
                                                      (String.format("%.02f", icms_dif).replace(",", ".")),
                                                      (String.format("%.02f", bc_st_retido).replace(",", ".")),
                                                      (String.format("%.02f", aliq_st_retido).replace(",", ".")),
                                                      (String.format("%.02f", valor_st_retido).replace(",", ".")),
                                                      (String.format("%.02f", bc_unit_st_retido).replace(",", ".")),
                                                      Interface_NFe.txt_produto_cod_anp.getText().trim(),
                                                      Interface_NFe.txt_produto_descricao_anp.getText().trim(),
                                                      String.valueOf(Interface_NFe.txt_produto_uf_consumo.getSelectedItem()).substring(0,2),
                                                      Interface_NFe.txt_produto_cod_fiscal.getText().trim()
                                                      });

                                                      info = true;

                                                      // Clearing must come after addRow, because the row
                                                      // is built from the very fields this call resets.
                                                      Class_NFe_Limpar_Campos_Produto.Limpar_Campos_Produto();

                                                      // The totals routine is called only after the new
                                                      // row is in the model and the product fields have
                                                      // been cleared.
                                                      Class_NFe_Soma_Totais.Somar_Totais();

                                                 }else{
                                                      IbrOptionpane.Show(null, "Informe o NCM do Produto!");
                                                 }

                                              }else{
                                                  IbrOptionpane.Show(null, "Informe a Unidade de medida do produto!");
                                              }

                                        }else{
                                            IbrOptionpane.Show(null, "O valor de venda do produto deve ser maior que zero (0,00)!");
                                        }

                                    }else{
                                        IbrOptionpane.Show(null, "A quantidade do produto deve ser maior que (0,000)!");
                                    }

                                 }else{
                                     IbrOptionpane.Show(null, "Informe uma Descrição para o produto!");
                                 }

                            }else{
                                 IbrOptionpane.Show(null, "Informe o CFOP do Produto!");
                            }
                            
                        }else{
                            IbrOptionpane.Show(null, "Informe o CST do Produto!");
                        }
                        
                    }else{
                        IbrOptionpane.Show(null, "Informe o ID do Produto!");
                    }
                
                }
                    
            }else{
                IbrOptionpane.Show(null, "Antes de adicionar os produtos será necessário informar o destinatário da NF-e!");
            }
            
          } catch(NumberFormatException | HeadlessException npe){ 
             Class_Save_Erros.Save_Erros("NFE", "CLASS_NFE_ADICIONA_PRODUTO_TABLE", npe.toString());
             IbrOptionpane.Show(null,"Adicionar error : "+npe.toString()); 
         }
        
      return info;
   }
   
   
  
}
