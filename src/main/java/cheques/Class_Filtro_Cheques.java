/*
 * Assembles a WHERE clause for the cheque search from the current values of the static search
 * fields on Interface_Cheques. Each filled criterion adds one condition. The first condition opens
 * with " where" and each later one appends " and", so the result is either empty or a clause that
 * starts with a space and can be appended to a select. Free text goes through Escapar, and dates
 * are written as dd.MM.yyyy literals.
 */
package cheques;

import java.text.SimpleDateFormat;

public class Class_Filtro_Cheques {

    protected static String Filtro() {
        // Dates are written day.month.year, for example 05.03.2024, inside quoted literals
        // compared to the date columns.
        SimpleDateFormat df = new SimpleDateFormat("dd.MM.yyyy");
        String filtro = "";

        if (!Interface_Cheques.txt_cliente.getText().trim().isEmpty()) {
            // One value searches both client and supplier names. The parentheses keep the "or"
            // grouped, so every later "and" condition applies to both alternatives.
            filtro = " where (upper(CLIENTE_NOME) containing upper('" + Escapar(Interface_Cheques.txt_cliente.getText()) + "')"
                    + " or upper(FORNECEDOR_NOME) containing upper('" + Escapar(Interface_Cheques.txt_cliente.getText()) + "'))";
        }

        if (!Interface_Cheques.txt_emissor.getText().trim().isEmpty()) {
            // Whether filtro is still empty decides between opening with " where" and appending "
            // and". Every later criterion repeats this check.
            if (filtro.trim().isEmpty()) {
                filtro = " where upper(CHEQUE_EMISSOR_NOME) containing upper('" + Escapar(Interface_Cheques.txt_emissor.getText()) + "')";
            }else{
                filtro = filtro + " and upper(CHEQUE_EMISSOR_NOME) containing upper('" + Escapar(Interface_Cheques.txt_emissor.getText()) + "')";
            }
        }
        
        if (Interface_Cheques.txt_data_emissao.getDate() != null) {
            if (filtro.trim().isEmpty()) {
                filtro = " where CHEQUE_DT_EMISSAO='" + df.format(Interface_Cheques.txt_data_emissao.getDate()) + "'";
            } else {
                filtro = filtro + " and CHEQUE_DT_EMISSAO='" + df.format(Interface_Cheques.txt_data_emissao.getDate()) + "'";
            }
        }

        if (Interface_Cheques.txt_data_pre_datada.getDate() != null) {
            if (filtro.trim().isEmpty()) {
                filtro = " where CHEQUE_DT_PRE_DATADO='" + df.format(Interface_Cheques.txt_data_pre_datada.getDate()) + "'";
            } else {
                filtro = filtro + " and CHEQUE_DT_PRE_DATADO='" + df.format(Interface_Cheques.txt_data_pre_datada.getDate()) + "'";
            }
        }

        if (!Interface_Cheques.txt_serie.getText().trim().isEmpty()) {
            if (filtro.trim().isEmpty()) {
                filtro = " where CHEQUE_SERIE = '" + Escapar(Interface_Cheques.txt_serie.getText()) + "'";
            }else{
                filtro = filtro + " and CHEQUE_SERIE = '" + Escapar(Interface_Cheques.txt_serie.getText()) + "'";
            }
        }  
               
        if (!Interface_Cheques.txt_numero.getText().trim().isEmpty()) {
            if (filtro.trim().isEmpty()) {
                filtro = " where CHEQUE_NUMERO = '" + Escapar(Interface_Cheques.txt_numero.getText()) + "'";
            }else{
                filtro = filtro + " and CHEQUE_NUMERO = '" + Escapar(Interface_Cheques.txt_numero.getText()) + "'";
            }
        }  
        
        if (!Interface_Cheques.txt_banco.getText().trim().isEmpty()) {
            if (filtro.trim().isEmpty()) {
                filtro = " where CHEQUE_BANCO = '" + Escapar(Interface_Cheques.txt_banco.getText()) + "'";
            }else{
                filtro = filtro + " and CHEQUE_BANCO = '" + Escapar(Interface_Cheques.txt_banco.getText()) + "'";
            }
        }  
        
        // The displayed amount is turned into a decimal string: "1.234,56" drops its dots to
        // become "1234,56", and the comma then becomes a point, giving "1234.56". Only a positive
        // amount filters. Empty or non-numeric text makes parseDouble throw NumberFormatException,
        // which leaves this method.
        if (Double.parseDouble(Interface_Cheques.txt_valor.getText().replace(".", "").replace(",", ".")) > 0) {
            if (filtro.trim().isEmpty()) {
                filtro = " where CHEQUE_VALOR = '" + Interface_Cheques.txt_valor.getText().replace(".", "").replace(",", ".") + "'";
            }else{
                filtro = filtro + " and CHEQUE_VALOR = '" + Interface_Cheques.txt_valor.getText().replace(".", "").replace(",", ".") + "'";
            }
        }    

        // Index 0 adds no condition. Any other choice filters on the first character of the item's
        // text.
        if (Interface_Cheques.txt_operacao.getSelectedIndex() > 0) {
            if (filtro.trim().isEmpty()) {
                filtro = " where CHEQUE_OPERACAO = '" + String.valueOf(Interface_Cheques.txt_operacao.getSelectedItem()).substring(0, 1) + "'";
            }else{
                filtro = filtro + " and CHEQUE_OPERACAO = '" + String.valueOf(Interface_Cheques.txt_operacao.getSelectedItem()).substring(0, 1) + "'";
            }
        }      
        
        if (Interface_Cheques.txt_status.getSelectedIndex() > 0) {
            // The status item's text must start with a number followed by a dot: "3.x" gives
            // indexOf 1 and status 3. Text with no dot gives -1, and substring then throws.
            Integer indexOf = String.valueOf(Interface_Cheques.txt_status.getSelectedItem()).indexOf(".");
            Integer status = Integer.parseInt(String.valueOf(Interface_Cheques.txt_status.getSelectedItem()).substring(0, indexOf));
            if (filtro.trim().isEmpty()) {
                filtro = " where CHEQUE_STATUS = '" + status + "'";
            }else{
                filtro = filtro + " and CHEQUE_STATUS = '" + status + "'";
            }            
        }          

    // An empty string means no criterion was filled, so the caller's select runs unfiltered.
    return filtro;
    }

    // Doubles single quotes so typed text stays inside the SQL literal
    private static String Escapar(String texto) {
        return texto.replace("'", "''");
    }
}
