/*
 * Fills the NF-e product form from the product rows linked to one scrap ID and adds each row to
 * the invoice item table. Buscar_Produto first reads the credit rate from ALIQUOTA_CREDITO_SN
 * through Aliq_Cred_SN. It then counts the linked rows so the given total value can be split
 * evenly among them. For each row it overwrites the shared Interface_NFe fields and then calls
 * Class_NFe_Adiciona_Produto_Table.Adicionar, so the form acts as a buffer that is refilled before
 * every add. CST, CFOP and the ICMS rate come from the caller, and the other tax settings come
 * from the product row.
 */
package nfe;

import analise_dados.Class_Save_Erros;

import banco_de_dados.Class_Conexao;

import java.sql.SQLException;
import java.util.Objects;

import personalizados.IbrOptionpane;

import plugins.Class_Dinheiro_Document;
import plugins.Class_Quantidade_Document;
import plugins.Class_Tres_Casas_Document;

import variaveis.Class_Variaveis_Plugins;

//Class usada para carregar informações de produtos sucata no nf-e
public class Class_NFe_Informacoes_Sucata {

    /**
     * Loads rows whose PRODUTO_SUCATA_ID equals id and whose PRODUTO_SUCATA_PAI is neither null
     * nor empty. Only SQLException and NumberFormatException are caught, logged and shown. Any
     * other runtime exception propagates to the caller.
     */
    protected static void Buscar_Produto(String id,String cst,String cfop,Double valor,Double aliquota_icms) {

        try {
            
            // Read once before any query, so every row gets the same credit rate. If the lookup
            // fails, Aliq_Cred_SN has already shown its own error and returns 0.0, and loading
            // continues.
            Double aliq_cred_sn = Aliq_Cred_SN();
            
            Double valor_uni = 0.0;
            
            try (java.sql.Connection connCount = Class_Conexao.GetConnection();
                     java.sql.PreparedStatement Pstmt = connCount.prepareStatement
                         ("select count(*) from PRODUTOS where PRODUTO_SUCATA_ID=? and PRODUTO_SUCATA_PAI is not null and PRODUTO_SUCATA_PAI <> ''")) {
                Pstmt.setString(1, id);
                try (java.sql.ResultSet rs = Pstmt.executeQuery()) {
                    // Splits the total evenly: valor 90.0 with 3 linked rows gives 30.0 per row. A
                    // Double divided by an int is floating point, so a count of 0 yields Infinity
                    // or NaN instead of an exception. The next query uses the same filter and then
                    // returns no rows, so that value is never shown.
                    if(rs.next()){valor_uni = (valor / rs.getInt(1));}
                }
            }
            
            try (java.sql.Connection connProduct = Class_Conexao.GetConnection();
                    java.sql.PreparedStatement Pstmt = connProduct.prepareStatement
                        ("select PRODUTO_ID,PRODUTO_BARRAS,PRODUTO_DESCRICAO,PRODUTO_UN_SIGLA,PRODUTO_NCM,PRODUTO_CEST,PRODUTO_CODIGO,PRODUTO_MVA,PRODUTO_MOD_ICMS_VALOR,PRODUTO_RED_ICMS,PRODUTO_MOD_ICMSST_VALOR,PRODUTO_RED_ICMSST,PRODUTO_MOD_PIS_VALOR,PRODUTO_ALIQ_PIS,PRODUTO_MOD_COFINS_VALOR,PRODUTO_ALIQ_COFINS,PRODUTO_MOD_IPI_VALOR from PRODUTOS left join PRODUTOS_CFOP on PRODUTOS.PRODUTO_CFOP = PRODUTOS_CFOP.PRODUTO_CFOP_ID left join PRODUTOS_CST on PRODUTOS.PRODUTO_CST = PRODUTOS_CST.PRODUTO_CST_ID left join PRODUTOS_UNIDADES on PRODUTOS.PRODUTO_UND = PRODUTOS_UNIDADES.PRODUTO_UN_ID left join PRODUTOS_MOD_PIS on PRODUTOS.PRODUTO_MOD_PIS = PRODUTOS_MOD_PIS.PRODUTO_MOD_PIS_ID left join PRODUTOS_MOD_IPI on PRODUTOS.PRODUTO_MOD_IPI = PRODUTOS_MOD_IPI.PRODUTO_MOD_IPI_ID left join PRODUTOS_MOD_COFINS on PRODUTOS.PRODUTO_MOD_COFINS = PRODUTOS_MOD_COFINS.PRODUTO_MOD_COFINS_ID left join PRODUTOS_MOD_ICMS on PRODUTOS.PRODUTO_MOD_ICMS = PRODUTOS_MOD_ICMS.PRODUTO_MOD_ICMS_ID left join PRODUTOS_MOD_ICMSST on PRODUTOS.PRODUTO_MOD_ICMSST = PRODUTOS_MOD_ICMSST.PRODUTO_MOD_ICMSST_ID where PRODUTO_SUCATA_ID=? and PRODUTO_SUCATA_PAI is not null and PRODUTO_SUCATA_PAI <> ''")) {
                Pstmt.setString(1, id);
                try (java.sql.ResultSet rs = Pstmt.executeQuery()) {

                while (rs.next()) {

                    Interface_NFe.txt_produto_id.setText(rs.getString("PRODUTO_ID"));
                    // A null barcode, unit, NCM or CEST is treated as empty text. The description
                    // is assumed never null. A null value there throws a NullPointerException,
                    // which the catch below does not handle.
                    Interface_NFe.txt_produto_barras.setText(Objects.toString(rs.getString("PRODUTO_BARRAS"), "").trim());
                    Interface_NFe.txt_produto_descricao.setText(rs.getString("PRODUTO_DESCRICAO").trim());
                    Interface_NFe.txt_produto_unidade.setText(Objects.toString(rs.getString("PRODUTO_UN_SIGLA"), "").trim());
                    
                    //verifica produt_ncm
                    if(!Objects.toString(rs.getString("PRODUTO_NCM"), "").trim().isEmpty()){
                        Interface_NFe.txt_produto_ncm.setText(rs.getString("PRODUTO_NCM").trim());}
                    else{
                        // A null or blank NCM falls back to eight zeros, so the field is never
                        // left empty.
                        Interface_NFe.txt_produto_ncm.setText("00000000");}
                    
                    Interface_NFe.txt_produto_cest.setText(Objects.toString(rs.getString("PRODUTO_CEST"), "").trim());
                    
                    //set product_code
                    if(!rs.getString("PRODUTO_CODIGO").trim().isEmpty()){Interface_NFe.txt_produto_codigo.setText(rs.getString("PRODUTO_CODIGO").trim());}else{Interface_NFe.txt_produto_codigo.setText(id.trim());}

                    //CST
                    for(int i=0; i < Interface_NFe.txt_produto_cst.getItemCount(); i++){
                        // Items shorter than three characters are skipped so substring cannot
                        // throw. The first item whose first three characters equal cst is
                        // selected. If none matches, the selection left from the previous row or
                        // call stays.
                        if(String.valueOf(Interface_NFe.txt_produto_cst.getItemAt(i)).length() >= 3){
                            if(cst.equals(String.valueOf(Interface_NFe.txt_produto_cst.getItemAt(i)).substring(0, 3))){
                                Interface_NFe.txt_produto_cst.setSelectedIndex(i);                                                     
                                break;}
                        }
                    }  

                    //CFOP
                    for(int i=0; i < Interface_NFe.txt_produto_cfop.getItemCount(); i++){
                        // The same search for CFOP, on the first four characters of each item,
                        // stopping at the first match.
                        if(String.valueOf(Interface_NFe.txt_produto_cfop.getItemAt(i)).length() >= 4){
                            if(cfop.equals(String.valueOf(Interface_NFe.txt_produto_cfop.getItemAt(i)).substring(0, 4))){
                                Interface_NFe.txt_produto_cfop.setSelectedIndex(i);                                                    
                                break;}
                        }
                    }                         

                    //quantidade
                    Interface_NFe.txt_produto_quantidade.setDocument(new Class_Quantidade_Document());                  
                    // setDocument above replaces the field's model and its text, so the value has
                    // to be written after it. The number is formatted with the configured decimal
                    // places and stripped to digits: with 3 places, 1.0 becomes "1.000" and then
                    // "1000". Stripping also removes whichever decimal separator the default
                    // locale produced.
                    Interface_NFe.txt_produto_quantidade.setText(String.format("%.0" + Class_Variaveis_Plugins.CASAS_DECIMAIS_QNT + "f", 1.0).replaceAll("[^0-9]", ""));

                    //preço
                    Interface_NFe.txt_produto_valor_venda.setDocument(new Class_Dinheiro_Document());
                    // The per-row price uses the same digit-only form: 30.0 with 2 places gives
                    // "30.00" and then "3000".
                    Interface_NFe.txt_produto_valor_venda.setText(String.format("%.0" + Class_Variaveis_Plugins.CASAS_DECIMAIS_VALOR + "f", valor_uni).replaceAll("[^0-9]", ""));

                    //mva
                    Interface_NFe.txt_produto_mva.setDocument(new Class_Dinheiro_Document());                  
                    // The MVA is always written with two decimals, whatever the configured value
                    // places.
                    Interface_NFe.txt_produto_mva.setText(String.format("%.02f", rs.getDouble("PRODUTO_MVA")).replaceAll("[^0-9]", ""));                
                                        
                    //desconto
                    Interface_NFe.txt_produto_valor_desconto.setDocument(new Class_Dinheiro_Document());                 
                    Interface_NFe.txt_produto_valor_desconto.setText("0");

                    //set ICMS mod
                    for(int i=0; i < Interface_NFe.txt_produto_mod_icms.getItemCount(); i++){
                        // Only the first character of each item is compared with
                        // PRODUTO_MOD_ICMS_VALOR. There is no break, so the last matching item
                        // wins. A null mode leaves the selection as it was.
                        if(String.valueOf(Interface_NFe.txt_produto_mod_icms.getItemAt(i)).length() >= 1){
                            if(rs.getString("PRODUTO_MOD_ICMS_VALOR") != null){
                                if(rs.getString("PRODUTO_MOD_ICMS_VALOR").equals(String.valueOf(Interface_NFe.txt_produto_mod_icms.getItemAt(i)).substring(0, 1))){
                                    Interface_NFe.txt_produto_mod_icms.setSelectedIndex(i);}
                            }
                        }
                    }

                    //aliq. icms
                    Interface_NFe.txt_produto_aliq_icms.setDocument(new Class_Dinheiro_Document());
                    // The ICMS rate is taken from the caller's argument rather than from the
                    // product row.
                    Interface_NFe.txt_produto_aliq_icms.setText(String.format("%.02f", aliquota_icms).replaceAll("[^0-9]", ""));

                    //reducao icms
                    Interface_NFe.txt_produto_reducao_icms.setDocument(new Class_Tres_Casas_Document());
                    // The reduction uses three decimals to match Class_Tres_Casas_Document: 12.5
                    // becomes "12.500" and then "12500".
                    Interface_NFe.txt_produto_reducao_icms.setText(String.format("%.03f", rs.getDouble("PRODUTO_RED_ICMS")).replaceAll("[^0-9]", ""));
                    
                    //set aliq cred sn
                    Interface_NFe.txt_produto_val_cred_sn.setDocument(new Class_Dinheiro_Document());
                    Interface_NFe.txt_produto_val_cred_sn.setText(String.format("%.02f", aliq_cred_sn).replaceAll("[^0-9]", ""));
                    
                    //set ICMS_ST mod
                    for(int i=0; i < Interface_NFe.txt_produto_mod_icms_st.getItemCount(); i++){
                        if(String.valueOf(Interface_NFe.txt_produto_mod_icms_st.getItemAt(i)).length() >= 1){
                            if(rs.getString("PRODUTO_MOD_ICMSST_VALOR") != null){ 
                                if(rs.getString("PRODUTO_MOD_ICMSST_VALOR").equals(String.valueOf(Interface_NFe.txt_produto_mod_icms_st.getItemAt(i)).substring(0, 1))){
                                    Interface_NFe.txt_produto_mod_icms_st.setSelectedIndex(i);}
                            }
                        }
                    }

                    //aliq. icms st
                    Interface_NFe.txt_produto_aliq_icms_st.setDocument(new Class_Dinheiro_Document());                  
                    // The ICMS ST rate is always reset to zero, written as "000".
                    Interface_NFe.txt_produto_aliq_icms_st.setText(String.format("%.02f", 0.0).replaceAll("[^0-9]", ""));
                    
                    //reducao icms st
                    Interface_NFe.txt_produto_reducao_icms_st.setDocument(new Class_Tres_Casas_Document());
                    Interface_NFe.txt_produto_reducao_icms_st.setText(String.format("%.03f", rs.getDouble("PRODUTO_RED_ICMSST")).replaceAll("[^0-9]", ""));

                    //set PIS mod
                    for(int i=0; i < Interface_NFe.txt_produto_mod_pis.getItemCount(); i++){
                        // The PIS, COFINS and IPI modes match on the first two characters of each
                        // item. They use the same null handling and last-match rule as the ICMS
                        // modes.
                        if(String.valueOf(Interface_NFe.txt_produto_mod_pis.getItemAt(i)).length() >= 2){
                            if(rs.getString("PRODUTO_MOD_PIS_VALOR") != null){ 
                                if(rs.getString("PRODUTO_MOD_PIS_VALOR").equals(String.valueOf(Interface_NFe.txt_produto_mod_pis.getItemAt(i)).substring(0, 2))){
                                    Interface_NFe.txt_produto_mod_pis.setSelectedIndex(i);}
                            }
                        }
                    }                           

                    //aliq. PIS
                    Interface_NFe.txt_produto_aliq_pis.setDocument(new Class_Dinheiro_Document());
                    Interface_NFe.txt_produto_aliq_pis.setText(String.format("%.02f", rs.getDouble("PRODUTO_ALIQ_PIS")).replaceAll("[^0-9]", ""));

                    //set COFINS mod
                    for(int i=0; i < Interface_NFe.txt_produto_mod_cofins.getItemCount(); i++){
                        if(String.valueOf(Interface_NFe.txt_produto_mod_cofins.getItemAt(i)).length() >= 2){
                            if(rs.getString("PRODUTO_MOD_COFINS_VALOR") != null){ 
                                if(rs.getString("PRODUTO_MOD_COFINS_VALOR").equals(String.valueOf(Interface_NFe.txt_produto_mod_cofins.getItemAt(i)).substring(0, 2))){
                                    Interface_NFe.txt_produto_mod_cofins.setSelectedIndex(i);}
                            }
                        }
                    }                    

                    //aliq. COFINS
                    Interface_NFe.txt_produto_aliq_cofins.setDocument(new Class_Dinheiro_Document());
                    Interface_NFe.txt_produto_aliq_cofins.setText(String.format("%.02f", rs.getDouble("PRODUTO_ALIQ_COFINS")).replaceAll("[^0-9]", ""));

                    //set IPI mod
                    for(int i=0; i < Interface_NFe.txt_produto_mod_ipi.getItemCount(); i++){
                        if(String.valueOf(Interface_NFe.txt_produto_mod_ipi.getItemAt(i)).length() >= 2){
                            if(rs.getString("PRODUTO_MOD_IPI_VALOR") != null){ 
                                if(rs.getString("PRODUTO_MOD_IPI_VALOR").equals(String.valueOf(Interface_NFe.txt_produto_mod_ipi.getItemAt(i)).substring(0, 2))){
                                    Interface_NFe.txt_produto_mod_ipi.setSelectedIndex(i);}
                            }
                        }
                    }

                    // Adicionar(true) is called only after the whole form holds this row. A false
                    // result stops the loop, and the remaining rows are not added.
                    if(Class_NFe_Adiciona_Produto_Table.Adicionar(true) == false){
                        break;
                    }
                }
                }
            }            
            
        } catch (SQLException | NumberFormatException e) {
            // The error is saved under the NFE module before the dialog appears. Rows already
            // passed to Adicionar stay added.
            Class_Save_Erros.Save_Erros("NFE", "CLASS_NFE_INFORMACOES_SUCATA", e.toString());
            IbrOptionpane.Show(null, "Buscar_Produto error : " + e.toString());
        }
    }

    //Verifica aliquota de credito sn
    private static Double Aliq_Cred_SN() {
        
        // Stays 0.0 when the table has no rows or the query fails.
        Double value = 0.0;
        
        try (java.sql.Connection conn = Class_Conexao.GetConnection();
                   java.sql.PreparedStatement Pstmt = conn.prepareStatement
                    ("select ALIQUOTA_SN from ALIQUOTA_CREDITO_SN");
                   java.sql.ResultSet rs = Pstmt.executeQuery()){
            // Only the first row is read, and getDouble turns a SQL NULL into 0.0.
            if(rs.next()){value = rs.getDouble(1);}
        } catch (Exception e) {
            Class_Save_Erros.Save_Erros("NFE", "CLASS_NFE_INFORMACOES_SUCATA", e.toString());
            // Every exception is caught here, so the caller always receives a number.
            IbrOptionpane.Show(null, "Aliq_Cred_SN error : " + e.toString());
        }        
        
        return value;
    }      
}
