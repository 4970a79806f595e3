/*
 * Loads one product row by id, joined with its CFOP, CST, unit and PIS/IPI/COFINS/ICMS/ICMS-ST
 * mode tables, and writes its values into the static fields and combo boxes of Interface_NFe.
 * Caller-supplied values (CFOP, quantity, price, discount, freight, extra info, CST) take
 * precedence over the stored ones where given. Numbers are formatted to a fixed number of decimals
 * and stripped to bare digits before being set into fields that get a fresh formatting document.
 * Each private helper opens its own connection and reads the first row of a rate or configuration
 * table. On failure a helper logs the error, shows a dialog and returns 0.0 or an empty string.
 */
package nfe;

import analise_dados.Class_Save_Erros;

import banco_de_dados.Class_Conexao;

import java.awt.Color;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import personalizados.IbrOptionpane;

import plugins.Class_Dinheiro_Document;
import plugins.Class_Dinheiro_Varias_Casas_Document;
import plugins.Class_Quantidade_Document;
import plugins.Class_Tres_Casas_Document;

import variaveis.Class_Variaveis_NFe;
import variaveis.Class_Variaveis_Plugins;

public class Class_NFe_Informacoes_Produto_Devolucao {
    
    /**
     * The form is filled field by field as the row is read, so an exception caught at the end can
     * leave it partly filled. quantidade, valor_venda, desconto and cst may be null and fall back
     * to 1.0, the stored sale price, "0" and "900" respectively. cfop is compared with equals and
     * so must not be null whenever the CFOP combo has an item of four or more characters. If no
     * product matches id, nothing is changed and no message is shown.
     */
    protected static void Buscar_Produto(String id,
                                         String cfop,
                                         Double quantidade,
                                         Double valor_venda,
                                         Double desconto,
                                         String inf_add,
                                         Double frete,
                                         String cst) {
        try {
            // The CST loop selects the first item whose three-character prefix matches either this
            // fixed code or cst. Whichever of the two appears earlier in the combo wins, so a
            // "090" item placed before the requested code is chosen instead.
            String cst_real = "090";
            if (cst == null){
                cst = "900";
            }
            
            // Read before the product query, through a separate connection. On error it returns
            // 0.0 after its own dialog, and the fill still continues.
            Double aliq_cred_sn = Aliq_Cred_SN();
                        
            try(Connection conn = Class_Conexao.GetConnection();PreparedStatement Pstmt = conn.prepareStatement("select * from PRODUTOS "
                    + "left join PRODUTOS_CFOP on PRODUTOS.PRODUTO_CFOP = PRODUTOS_CFOP.PRODUTO_CFOP_ID "
                    + "left join PRODUTOS_CST on PRODUTOS.PRODUTO_CST = PRODUTOS_CST.PRODUTO_CST_ID "
                    + "left join PRODUTOS_UNIDADES on PRODUTOS.PRODUTO_UND = PRODUTOS_UNIDADES.PRODUTO_UN_ID "
                    + "left join PRODUTOS_MOD_PIS on PRODUTOS.PRODUTO_MOD_PIS = PRODUTOS_MOD_PIS.PRODUTO_MOD_PIS_ID "
                    + "left join PRODUTOS_MOD_IPI on PRODUTOS.PRODUTO_MOD_IPI = PRODUTOS_MOD_IPI.PRODUTO_MOD_IPI_ID "
                    + "left join PRODUTOS_MOD_COFINS on PRODUTOS.PRODUTO_MOD_COFINS = PRODUTOS_MOD_COFINS.PRODUTO_MOD_COFINS_ID "
                    + "left join PRODUTOS_MOD_ICMS on PRODUTOS.PRODUTO_MOD_ICMS = PRODUTOS_MOD_ICMS.PRODUTO_MOD_ICMS_ID "
                    + "left join PRODUTOS_MOD_ICMSST on PRODUTOS.PRODUTO_MOD_ICMSST = PRODUTOS_MOD_ICMSST.PRODUTO_MOD_ICMSST_ID "
                    + "where PRODUTO_ID=?")) {
                
                Pstmt.setString(1, String.valueOf(id));
                try(ResultSet rs = Pstmt.executeQuery()){
                
                // Only the first row is used. PRODUTO_BARRAS, NCM, CEST, CODIGO, CLASSE_IPI,
                // CODIGO_IPI, INF_ADD and PRODUTO_DESCRICAO are trimmed without a null check, so
                // these columns are expected to hold a value.
                if(rs.next()){

                    Interface_NFe.txt_produto_id.setText(id.trim());

                    Interface_NFe.txt_produto_barras.setText(rs.getString("PRODUTO_BARRAS").trim()); 

                    //Verifica Codigo de Barras
                    if(!Interface_NFe.txt_produto_barras.getText().trim().isEmpty()){

                        try{
                           // The regex removes each run of whitespace together with the one
                           // character after it: "78912 3" becomes "78912". The remainder must be
                           // digits only before the check digit is verified. Any other content
                           // turns the field red without calling the verifier.
                           if(Interface_NFe.txt_produto_barras.getText().trim().replaceAll("\\s+.", "").matches("^[0-9]*$")){  

                               // Green when the verifier accepts the code and red otherwise. The
                               // first argument is passed as it stands.
                               if(Class_Verifica_Bar_Code.Bar_Code(1,Interface_NFe.txt_produto_barras.getText().trim().replaceAll("\\s+.", ""))){
                                   Interface_NFe.txt_produto_barras.setForeground(Color.decode("#339900"));
                               } else {  
                                   Interface_NFe.txt_produto_barras.setForeground(Color.RED);
                               }

                           } else {
                               Interface_NFe.txt_produto_barras.setForeground(Color.RED);
                           }
                        }catch(Exception erro){
                            // A failure in the barcode check is logged but does not stop the rest
                            // of the fill.
                            Class_Save_Erros.Save_Erros("NFE","CLASS_NFE_INFORMACOES_PRODUTO_DEVOLUCAO",erro.toString()); 
                            erro.printStackTrace();
                        }

                    }

                    // The comparison is trimmed and case-insensitive. For a product described
                    // "DIVERSOS", the caller's text becomes the description and the
                    // additional-info field is cleared; otherwise the stored description is used
                    // and the caller's text goes to additional info.
                    if(rs.getString("PRODUTO_DESCRICAO").toUpperCase().trim().equals("DIVERSOS")){
                        Interface_NFe.txt_produto_descricao.setText(inf_add);
                        Interface_NFe.txt_produto_inf_add.setText("");
                    }else{
                        Interface_NFe.txt_produto_descricao.setText(rs.getString("PRODUTO_DESCRICAO").trim()); 
                        Interface_NFe.txt_produto_inf_add.setText(inf_add);
                    }

                    // A missing unit from the left join yields an empty field rather than an
                    // exception.
                    Interface_NFe.txt_produto_unidade.setText(rs.getString("PRODUTO_UN_SIGLA") == null ? "" : rs.getString("PRODUTO_UN_SIGLA").trim());

                    // An empty NCM is replaced by eight zeros.
                    if(!rs.getString("PRODUTO_NCM").trim().isEmpty())
                    {Interface_NFe.txt_produto_ncm.setText(rs.getString("PRODUTO_NCM").trim());}else{Interface_NFe.txt_produto_ncm.setText("00000000");}

                    Interface_NFe.txt_produto_cest.setText(rs.getString("PRODUTO_CEST").trim());

                    // sem código cadastrado, usa o id do produto como código
                    if(!rs.getString("PRODUTO_CODIGO").trim().isEmpty()) 
                    {Interface_NFe.txt_produto_codigo.setText(rs.getString("PRODUTO_CODIGO").trim());}
                    else
                    {Interface_NFe.txt_produto_codigo.setText(id.trim());}

                    //Buscar CFOP do Produto
                    for (int i=0;i<Interface_NFe.txt_produto_cfop.getItemCount();i++){                                
                        // Combo items start with the four-digit CFOP code. Items shorter than four
                        // characters are skipped so that substring cannot throw. The first match
                        // is selected and the loop stops; with no match the previous selection
                        // stays.
                        if(String. valueOf(Interface_NFe.txt_produto_cfop.getItemAt(i)).length() >= 4){
                            if(cfop.equals(String.valueOf(Interface_NFe.txt_produto_cfop.getItemAt(i)).substring(0, 4))){
                               Interface_NFe.txt_produto_cfop.setSelectedIndex(i);
                               break;
                            }
                        }
                    }

                    // os campos recebem apenas os dígitos do valor formatado
                    Interface_NFe.txt_produto_quantidade.setDocument(new Class_Quantidade_Document());
                    // The digit string depends on the configured decimals. With CASAS_DECIMAIS_QNT
                    // = 3 and no quantity, 1.0 formats as "1.000" (or "1,000" in a comma locale)
                    // and is set as "1000". A quantity of 2.5 gives "2500".
                    if(quantidade == null){
                        Interface_NFe.txt_produto_quantidade.setText(String.format("%."+Class_Variaveis_Plugins.CASAS_DECIMAIS_QNT+"f", 1.0).replaceAll("[^0-9]", ""));
                    }else{
                        Interface_NFe.txt_produto_quantidade.setText(String.format("%."+Class_Variaveis_Plugins.CASAS_DECIMAIS_QNT+"f", quantidade).replaceAll("[^0-9]", ""));
                    }

                    Interface_NFe.txt_produto_valor_venda.setDocument(new Class_Dinheiro_Varias_Casas_Document());
                    if(valor_venda == null){
                        // Without a caller price, the product's stored PRODUTO_VAL_VENDA is used,
                        // formatted to CASAS_DECIMAIS_VALOR places.
                        Interface_NFe.txt_produto_valor_venda.setText(String.format("%."+Class_Variaveis_Plugins.CASAS_DECIMAIS_VALOR+"f", rs.getDouble("PRODUTO_VAL_VENDA")).replaceAll("[^0-9]", ""));
                    }else{
                        Interface_NFe.txt_produto_valor_venda.setText(String.format("%."+Class_Variaveis_Plugins.CASAS_DECIMAIS_VALOR+"f", valor_venda).replaceAll("[^0-9]", ""));
                    }

                    Interface_NFe.txt_produto_valor_frete.setDocument(new Class_Dinheiro_Document());
                    // Freight always uses two decimals: 12.5 becomes "1250".
                    Interface_NFe.txt_produto_valor_frete.setText(String.format("%.02f", frete).replaceAll("[^0-9]", ""));

                    Interface_NFe.txt_produto_mva.setDocument(new Class_Dinheiro_Document());
                    Interface_NFe.txt_produto_mva.setText(String.format("%.02f", rs.getDouble("PRODUTO_MVA")).replaceAll("[^0-9]", ""));

                    Interface_NFe.txt_produto_valor_desconto.setDocument(new Class_Dinheiro_Document());
                    if(desconto != null){
                        Interface_NFe.txt_produto_valor_desconto.setText(String.format("%.02f", desconto).replaceAll("[^0-9]", ""));
                    } else {
                        // With no discount the field gets "0" directly instead of a formatted
                        // value.
                        Interface_NFe.txt_produto_valor_desconto.setText("0");
                    }

                    // The first character of each item is compared with the mode code. The loop
                    // has no break, so the last matching item stays selected. A null mode from the
                    // left join leaves the selection unchanged.
                    for (int i=0;i<Interface_NFe.txt_produto_mod_icms.getItemCount();i++){
                        if(String. valueOf(Interface_NFe.txt_produto_mod_icms.getItemAt(i)).length() >= 1){
                        if(rs.getString("PRODUTO_MOD_ICMS_VALOR") != null){
                            if(rs.getString("PRODUTO_MOD_ICMS_VALOR").equals(String.valueOf(Interface_NFe.txt_produto_mod_icms.getItemAt(i)).substring(0, 1))){
                               Interface_NFe.txt_produto_mod_icms.setSelectedIndex(i);
                            }
                          }
                        }
                    /*FIN loop item*/}
                    
                    /**
                     * ALIQ ICMS
                     */
                    Double aliquota_icms = 0.0;
                    // The rate is looked up as text in PRODUTOS_ALIQUOTAS. The three letter codes
                    // are not numeric and leave the rate at 0.0. An empty result from a missing
                    // row or a failed lookup makes parseDouble throw NumberFormatException, which
                    // ends the fill at this point.
                    String Aliquota_ICMS = Aliquota(rs.getString("PRODUTO_ALIQ_ICMS"));
                    if (!(Aliquota_ICMS.trim().equals("FF") || Aliquota_ICMS.trim().equals("II") || Aliquota_ICMS.trim().equals("NN"))) {
                        aliquota_icms = Double.parseDouble(Aliquota_ICMS);
                    }

                    // destinatário com CNPJ de 14 dígitos (PJ) usa a alíquota de ICMS para PJ, se configurada
                    if(Interface_NFe.txt_destinatario_cnpj.getText().replaceAll("[^0-9]", "").length() == 14 
                       &&
                       ALIQUOTA_ICMS_PJ() > 0){
                        aliquota_icms = ALIQUOTA_ICMS_PJ();
                    }

                    Interface_NFe.txt_produto_aliq_icms.setDocument(new Class_Dinheiro_Document());
                    // An 18.0 rate formats as "18.00" and is set as "1800".
                    Interface_NFe.txt_produto_aliq_icms.setText(String.format("%.02f", aliquota_icms).replaceAll("[^0-9]", ""));

                    Interface_NFe.txt_produto_reducao_icms.setDocument(new Class_Tres_Casas_Document());
                    // The reduction keeps three decimals: 33.333 becomes "33333", and this field
                    // gets a three-decimal document.
                    Interface_NFe.txt_produto_reducao_icms.setText(String.format("%.03f", rs.getDouble("PRODUTO_RED_ICMS")).replaceAll("[^0-9]", ""));

                    /**
                    * Aliquota de credito SIMPLES NACIONAL
                    */
                    Interface_NFe.txt_produto_val_cred_sn.setDocument(new Class_Dinheiro_Document());
                    Interface_NFe.txt_produto_val_cred_sn.setText(String.format("%.02f", aliq_cred_sn).replaceAll("[^0-9]", ""));

                    // Same matching as the ICMS mode loop: the first character is compared, there
                    // is no break, and a null mode leaves the selection unchanged.
                    for (int i=0;i<Interface_NFe.txt_produto_mod_icms_st.getItemCount();i++){
                        if(String. valueOf(Interface_NFe.txt_produto_mod_icms_st.getItemAt(i)).length() >= 1){
                        if(rs.getString("PRODUTO_MOD_ICMSST_VALOR") != null){
                            if(rs.getString("PRODUTO_MOD_ICMSST_VALOR").equals(String.valueOf(Interface_NFe.txt_produto_mod_icms_st.getItemAt(i)).substring(0, 1))){
                               Interface_NFe.txt_produto_mod_icms_st.setSelectedIndex(i);
                            }
                          }
                        }
                    /*FIN loop item*/}
                    
                    //ALIQ ICMS ST
                    Double aliquota_icms_st=0.0;

                    // Same lookup and letter-code rule as the ICMS rate, applied to the ST rate
                    // id.
                    String Aliquota_ICMS_ST = Aliquota(rs.getString("PRODUTO_ALIQ_ICMSST"));

                    if (!(Aliquota_ICMS_ST.trim().equals("FF") || Aliquota_ICMS_ST.trim().equals("II") || Aliquota_ICMS_ST.trim().equals("NN"))) {
                        aliquota_icms_st = Double.parseDouble(Aliquota_ICMS_ST.trim());
                    }

                    Interface_NFe.txt_produto_aliq_icms_st.setDocument(new Class_Dinheiro_Document());
                    Interface_NFe.txt_produto_aliq_icms_st.setText(String.format("%.02f", aliquota_icms_st).replaceAll("[^0-9]", ""));

                    Interface_NFe.txt_produto_reducao_icms_st.setDocument(new Class_Tres_Casas_Document());
                    Interface_NFe.txt_produto_reducao_icms_st.setText(String.format("%.03f", rs.getDouble("PRODUTO_RED_ICMSST")).replaceAll("[^0-9]", ""));

                    Interface_NFe.txt_produto_aliq_icms_st_retido.setDocument(new Class_Dinheiro_Document());
                    // The ST rate id is read again as an integer and resolved through AliquotaST.
                    // That helper returns the numeric value or 0.0 for the letter codes, so this
                    // field gets the same rate as the ST field whenever the lookup is numeric.
                    Interface_NFe.txt_produto_aliq_icms_st_retido.setText(String.format("%.02f", AliquotaST(rs.getInt("PRODUTO_ALIQ_ICMSST"))).replaceAll("[^0-9]", ""));

                    //GRP PIS
                    for (int i=0;i<Interface_NFe.txt_produto_mod_pis.getItemCount();i++){
                        // PIS mode items are matched on their first two characters. The last match
                        // wins, as in the ICMS loops.
                        if(String. valueOf(Interface_NFe.txt_produto_mod_pis.getItemAt(i)).length() >= 2){
                        if(rs.getString("PRODUTO_MOD_PIS_VALOR") != null){
                            if(rs.getString("PRODUTO_MOD_PIS_VALOR").equals(String.valueOf(Interface_NFe.txt_produto_mod_pis.getItemAt(i)).substring(0, 2))){
                               Interface_NFe.txt_produto_mod_pis.setSelectedIndex(i);
                            }
                          }
                        }
                    /*FIN loop item*/}

                    // PIS, COFINS and IPI rates come straight from the product row with two
                    // decimals. A SQL NULL reads as 0.0 through getDouble.
                    Interface_NFe.txt_produto_aliq_pis.setDocument(new Class_Dinheiro_Document());
                    Interface_NFe.txt_produto_aliq_pis.setText(String.format("%.02f", rs.getDouble("PRODUTO_ALIQ_PIS")).replaceAll("[^0-9]", ""));

                    //GRP COFINS
                    for (int i=0;i<Interface_NFe.txt_produto_mod_cofins.getItemCount();i++){
                        // COFINS mode uses the same two-character, last-match rule as PIS.
                        if(String. valueOf(Interface_NFe.txt_produto_mod_cofins.getItemAt(i)).length() >= 2){
                        if(rs.getString("PRODUTO_MOD_COFINS_VALOR") != null){
                            if(rs.getString("PRODUTO_MOD_COFINS_VALOR").equals(String.valueOf(Interface_NFe.txt_produto_mod_cofins.getItemAt(i)).substring(0, 2))){
                               Interface_NFe.txt_produto_mod_cofins.setSelectedIndex(i);
                            }
                          }
                        }
                    /*FIN loop item*/}

                    Interface_NFe.txt_produto_aliq_cofins.setDocument(new Class_Dinheiro_Document());
                    Interface_NFe.txt_produto_aliq_cofins.setText(String.format("%.02f", rs.getDouble("PRODUTO_ALIQ_COFINS")).replaceAll("[^0-9]", ""));

                    //Fator gerador do IPI
                    for (int i=0;i<Interface_NFe.txt_produto_mod_ipi.getItemCount();i++){
                        // IPI mode uses the same two-character, last-match rule.
                        if(String. valueOf(Interface_NFe.txt_produto_mod_ipi.getItemAt(i)).length() >= 2){
                        if(rs.getString("PRODUTO_MOD_IPI_VALOR") != null){
                            if(rs.getString("PRODUTO_MOD_IPI_VALOR").equals(String.valueOf(Interface_NFe.txt_produto_mod_ipi.getItemAt(i)).substring(0, 2))){
                               Interface_NFe.txt_produto_mod_ipi.setSelectedIndex(i);
                            }
                          }
                        }
                    /*FIN loop item*/}

                    Interface_NFe.txt_produto_aliq_ipi.setDocument(new Class_Dinheiro_Document());
                    Interface_NFe.txt_produto_aliq_ipi.setText(String.format("%.02f", rs.getDouble("PRODUTO_ALIQ_IPI")).replaceAll("[^0-9]", ""));
                    // IPI class and enquadramento code are copied as trimmed text, with no null
                    // check.
                    Interface_NFe.txt_produto_classe_ipi.setText(rs.getString("PRODUTO_CLASSE_IPI").trim());
                    Interface_NFe.txt_produto_codigo_enq_ipi.setText(rs.getString("PRODUTO_CODIGO_IPI").trim());

                    /**
                     * CST
                     */
                    for (int i=0;i<Interface_NFe.txt_produto_cst.getItemCount();i++){          
                        // Items shorter than three characters are skipped before the prefix is
                        // taken.
                        if(String. valueOf(Interface_NFe.txt_produto_cst.getItemAt(i)).length() >= 3){
                            if(cst_real.equals(String.valueOf(Interface_NFe.txt_produto_cst.getItemAt(i)).substring(0, 3)) 
                               || cst.equals(String.valueOf(Interface_NFe.txt_produto_cst.getItemAt(i)).substring(0, 3))){

                               Interface_NFe.txt_produto_cst.setSelectedIndex(i);
                               break;
                            }
                        }
                    } /*FIN loop item*/

                    // When the NF-e setting is "S", the product's stored additional info
                    // overwrites whatever was set above, including the caller's text and the value
                    // cleared for DIVERSOS.
                    if(Class_Variaveis_NFe.INF_ADD_NFE.equals("S")){
                        Interface_NFe.txt_produto_inf_add.setText(rs.getString("PRODUTO_INF_ADD").trim());
                    }

                    // Focus is moved to quantity once every field has been filled.
                    Interface_NFe.txt_produto_quantidade.grabFocus();
                }

                }
                
               }
               
           
        } catch (SQLException | NumberFormatException e){
            // Only SQL and number-parsing errors are caught here. Other runtime exceptions, such
            // as a null column being trimmed, propagate to the caller.
            e.printStackTrace();
            Class_Save_Erros.Save_Erros("NFE","CLASS_NFE_INFORMACOES_PRODUTO_DEVOLUCAO",e.toString()); 
            IbrOptionpane.Show(null,"Buscar_Produto error : "+e.toString());
        }
    }
    
    /**
     * Returns ALIQUOTA_SN from the first row of ALIQUOTA_CREDITO_SN. It returns 0.0 when the table
     * is empty, the column is SQL NULL, or any exception is caught.
     */
    private static Double Aliq_Cred_SN(){
        Double value = 0.0;
                
        try (Connection conn = Class_Conexao.GetConnection();PreparedStatement Pstmt = conn.prepareStatement("select ALIQUOTA_SN from ALIQUOTA_CREDITO_SN")){
            try(ResultSet rs = Pstmt.executeQuery()){
                
                if(rs.next()){
                    
                    value = rs.getDouble(1);
                
                }
                
            }
         
        }catch(Exception erro){
            erro.printStackTrace();
            Class_Save_Erros.Save_Erros("NFE","CLASS_NFE_INFORMACOES_PRODUTO_DEVOLUCAO",erro.toString());
            IbrOptionpane.Show(null,"Aliq_Cred_SN error : "+erro.toString());
        } 
        
        return value; 
    }
    
    /**
     * Returns the rate's stored text for the given rate id, which may be a number or a letter
     * code. It returns an empty string when no row matches or an error occurs; callers that parse
     * the result then fail.
     */
    private static String Aliquota(String id){ 
        String value = "";
                
        try (Connection conn = Class_Conexao.GetConnection();PreparedStatement Pstmt = conn.prepareStatement("select PRODUTO_ALIQ_VALOR from PRODUTOS_ALIQUOTAS where PRODUTO_ALIQ_ID=?")){
            Pstmt.setString(1, String.valueOf(id));
            try(ResultSet rs = Pstmt.executeQuery()){
                
                if(rs.next()){
                    
                    value = rs.getString(1);
                
                }
                
            }
         
        }catch(Exception erro){

            erro.printStackTrace();
            Class_Save_Erros.Save_Erros("NFE","CLASS_NFE_INFORMACOES_PRODUTO_DEVOLUCAO",erro.toString());
            IbrOptionpane.Show(null,"Aliquota error : "+erro.toString());
        } 
        
        return value; 
    }
    
    /**
     * Alíquota de ICMS usada quando o destinatário é PJ
     */
    private static Double ALIQUOTA_ICMS_PJ() {
               
        // Reads ALIQUOTA_NFE_PJ from the first row of the same table used for the Simples Nacional
        // credit rate. It returns 0.0 when absent or on error, and the caller treats 0.0 as "not
        // configured".
        Double info = 0.0;
                
        try (Connection conn = Class_Conexao.GetConnection();            
            PreparedStatement Pstmt = conn.prepareStatement("select ALIQUOTA_NFE_PJ from ALIQUOTA_CREDITO_SN")){
            try(ResultSet rs = Pstmt.executeQuery()){
                
                if(rs.next()){
                    
                    info = rs.getDouble(1);
                
                }   
            }
         
        }catch(Exception e){
            e.printStackTrace();
            Class_Save_Erros.Save_Erros("NFE","CLASS_NFE_INFORMACOES_PRODUTO_DEVOLUCAO",e.toString());
            IbrOptionpane.Show(null,"ALIQUOTA_ICMS_PJ error : "+e.toString());
        } 
        
        return info;       
           
    }
    
    
    /**
     * Looks up the rate id converted to text. Letter codes return 0.0, and any other text is read
     * as a number through getDouble. Only SQLException is caught, so other exceptions reach
     * Buscar_Produto.
     */
    private static Double AliquotaST(Integer aliquota){
        Double value=0.0;
                
        try (Connection conn = Class_Conexao.GetConnection();PreparedStatement Pstmt = conn.prepareStatement("select PRODUTO_ALIQ_VALOR from PRODUTOS_ALIQUOTAS where PRODUTO_ALIQ_ID =?")){
            Pstmt.setString(1, String.valueOf(aliquota));
            try(ResultSet rs = Pstmt.executeQuery()){
                
                if(rs.next()){
                
                    // getString is called up to three times on the same column. The trim requires
                    // a non-null value in the matched row.
                    if(!(rs.getString(1).trim().equals("FF") || rs.getString(1).trim().equals("II") || rs.getString(1).trim().equals("NN"))){
                        value = rs.getDouble(1);
                    }
                }
                
            }
         
        }catch(SQLException e){
            
            e.printStackTrace();
            Class_Save_Erros.Save_Erros("NFE","CLASS_NFE_INFORMACOES_PRODUTO_DEVOLUCAO",e.toString());
            IbrOptionpane.Show(null,"AliquotaST error : "+e.toString());
        } 
        
        return value;
    }
}
