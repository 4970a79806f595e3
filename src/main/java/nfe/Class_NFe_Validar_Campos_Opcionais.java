/*
 * Checks form fields that are required only when a related field is filled or meets a condition.
 * Each method reads static components of Interface_NFe and returns true when its rule holds or
 * does not apply. On failure it shows a dialog through IbrOptionpane and returns false. The
 * methods share no state and can run in any order.
 */
package nfe;

import personalizados.IbrOptionpane;

public class Class_NFe_Validar_Campos_Opcionais {
 
    // Validar se informou os dados na exportação
    protected static boolean Valida_Exportacao(){
        boolean info;
        // The export check applies only when the selected destination begins with "3"; an empty
        // selection makes substring throw.
        if(String.valueOf(Interface_NFe.txt_nfe_destino_operacao.getSelectedItem()).substring(0, 1).equals("3")) {
            // Combo selections become text through String.valueOf, so a null selection turns into
            // "null" and counts as filled. Text fields count as empty when they hold only
            // whitespace.
            if (String.valueOf(Interface_NFe.txt_exportacao_uf.getSelectedItem()).trim().isEmpty() ||
                Interface_NFe.txt_exportacao_embarque.getText().trim().isEmpty() ||
                Interface_NFe.txt_exportacao_despacho.getText().trim().isEmpty()) {
                info = false;
                IbrOptionpane.Show(null,"Para NF-e de Exportação será necessário informar a UF, Local de Embarque e Local de Despacho!");
            }else{
                info = true;
            }
        }else{           
            info = true;
        }
        return info;
    }
    
    // Validar a Modalidade do ICMS //
    protected static boolean Valida_ICMS(){
        boolean info;
        // The rate is read in Brazilian format: "1.234,56" loses its dots to give "1234,56", then
        // the comma becomes a point, giving 1234.56. Empty or non-numeric text makes parseDouble
        // throw NumberFormatException, and this method does not catch it. A zero rate skips the
        // check.
        if(Double.parseDouble(Interface_NFe.txt_produto_aliq_icms.getText().replace(".","").replace(",","."))>0){
            if (!String.valueOf(Interface_NFe.txt_produto_mod_icms.getSelectedItem()).trim().isEmpty()) {
                info = true;
            }else{
                // With no modality chosen, a CST starting with "203" still passes. The emptiness
                // test comes first, and substring(0, 3) needs at least three characters.
                if(!String.valueOf(Interface_NFe.txt_produto_cst.getSelectedItem()).trim().isEmpty() && String.valueOf(Interface_NFe.txt_produto_cst.getSelectedItem()).substring(0, 3).equals("203")){
                    info = true;
                }else{
                    info = false;
                    IbrOptionpane.Show(null,"Informe a Modalidade do ICMS!");
                }
            }
        }else{
            info = true;
        }
        return info;
    }
    
    // Validar a Modalidade do ICMS ST //
    protected static boolean Valida_ICMS_ST(){
        boolean info;
        // This uses the same parsing and zero rule as the ICMS check, but there is no CST
        // exception here.
        if(Double.parseDouble(Interface_NFe.txt_produto_aliq_icms_st.getText().replace(".","").replace(",","."))>0){
            if (!String.valueOf(Interface_NFe.txt_produto_mod_icms_st.getSelectedItem()).trim().isEmpty()) {
                info = true;
            }else{
                info = false;
                IbrOptionpane.Show(null,"Informe a Modalidade do ICME ST!");
            }
        }else{
            info = true;
        }
        return info;
    }
    
    // Validar a Modalidade do IPI //
    protected static boolean Valida_IPI(){
        boolean info;
        if(Double.parseDouble(Interface_NFe.txt_produto_aliq_ipi.getText().replace(".","").replace(",","."))>0){
            if (!String.valueOf(Interface_NFe.txt_produto_mod_ipi.getSelectedItem()).trim().isEmpty()) {
                info = true;
            }else{
                info = false;
                IbrOptionpane.Show(null,"Informe a Modalidade do IPI!");
            }
        }else{
            info = true;
        }
        return info;
    }

    // Validar o Veiculo de Transporte //
    protected static boolean Valida_Veiculo_Transporte(){
        boolean info;
        // The vehicle UF is required only once a plate is typed.
        if(!Interface_NFe.txt_veiculo_placa.getText().trim().isEmpty()){
            if (!String.valueOf(Interface_NFe.txt_veiculo_uf.getSelectedItem()).trim().isEmpty()) {
                info = true;
            }else{
                info = false;
                IbrOptionpane.Show(null,"Informe a UF do Veículo de Transporte!");
            }
        }else{
            info = true;
        }
        return info;
    }
    
    // Validar a Transportadora //
    protected static boolean Valida_Transportadora(){
        boolean info;
        // Non-digits are stripped from the CNPJ, so a field holding only mask characters counts as
        // empty. The UF is required if either the CNPJ or the company name is filled.
        if(Interface_NFe.txt_transportadora_cnpj.getText().replaceAll("[^0-9]", "").trim().isEmpty() && Interface_NFe.txt_transportadora_razao.getText().trim().isEmpty()){
            info = true;
        }else{
            if (!String.valueOf(Interface_NFe.txt_transportadora_uf.getSelectedItem()).trim().isEmpty()) {
                info = true;
            }else{
                info = false;
                IbrOptionpane.Show(null,"Informe a UF da Transportadora!");
            }
        }
        return info;
    }
}
