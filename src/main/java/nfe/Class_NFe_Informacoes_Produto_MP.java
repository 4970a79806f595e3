/*
 * Fills the product section of the NFe form from one PRODUTOS_MAT_PRIMA row. Buscar_Produto_MP
 * first picks a CFOP from the operation type and the emitter and recipient UF combos. It then
 * reads the default CST and the SN credit rate, loads the product joined with its CFOP, CST, unit
 * and tax-mode lookup tables, and writes every value into the static Swing components of
 * Interface_NFe. Numeric values go in as digit-only strings, after the field's Document has been
 * replaced. The three private helpers each open their own connection and run one query. On an
 * error they log it, show it, and return a fallback value, so the main fill keeps going.
 */
package nfe;

import analise_dados.Class_Save_Erros;

import banco_de_dados.Class_Conexao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import personalizados.IbrOptionpane;

import plugins.Class_Dinheiro_Document;
import plugins.Class_Dinheiro_Varias_Casas_Document;
import plugins.Class_Quantidade_Document;
import plugins.Class_Tres_Casas_Document;

import variaveis.Class_Variaveis_Plugins;

public class Class_NFe_Informacoes_Produto_MP {
    
    /**
     * Looks up product id and fills the form. Each of cfop, quantidade, valor_venda and desconto
     * may be null. A null cfop is derived from the UF combos, a null quantity or discount becomes
     * "0", and a null sale price falls back to the price stored on the product. Nothing changes on
     * the form when no row matches id.
     */
    protected static void Buscar_Produto_MP(String id, String cfop, Double quantidade, Double valor_venda, Double desconto) {
        
        try {
            
            // This runs before the product query. A non-null global default CST takes priority
            // over the product's own CST further down.
            String cst = CST_PADRAO();
            
            if (cfop == null) {
                // An operation type whose first character is "1" gets the 5xxx/6xxx/7xxx family,
                // and any other type gets 1xxx/2xxx/3xxx. If either UF combo has no selection,
                // cfop stays null, and the CFOP loop below then keeps the previous selection.
                if (String.valueOf(Interface_NFe.txt_nfe_tipo_operacao.getSelectedItem()).substring(0, 1).equals("1")) {
               
                    // Both UF combos need a selection before getSelectedItem can be read and cut.
                    // Their first two characters are the UF code being compared.
                    if ( (Interface_NFe.txt_emissor_uf.getSelectedIndex() > -1) && (Interface_NFe.txt_destinatario_uf.getSelectedIndex() > -1) ) {
                       // Example with the operation type starting with "1": emitter "SP…" and
                       // recipient "SP…" give 5102, while "SP…" and "RJ…" give 6102.
                       if (String.valueOf(Interface_NFe.txt_emissor_uf.getSelectedItem()).substring(0, 2).equals(String.valueOf(Interface_NFe.txt_destinatario_uf.getSelectedItem()).substring(0, 2))) {
                           cfop = "5102";
                       } else if (!String.valueOf(Interface_NFe.txt_emissor_uf.getSelectedItem()).substring(0, 2).equals(String.valueOf(Interface_NFe.txt_destinatario_uf.getSelectedItem()).substring(0, 2))) {
                            cfop = "6102";
                       }

                       // This check runs after the same-UF and other-UF test. An "EX" recipient
                       // therefore overrides 5102 or 6102 with 7102.
                       if (String.valueOf(Interface_NFe.txt_destinatario_uf.getSelectedItem()).substring(0, 2).equals("EX")) {
                            cfop = "7102";
                        }  
                    } 
                } else {
                    // Same UF tests as the branch above, but picking from the 1xxx/2xxx/3xxx
                    // codes.
                    if ( (Interface_NFe.txt_emissor_uf.getSelectedIndex() > -1) && (Interface_NFe.txt_destinatario_uf.getSelectedIndex() > -1) ) {
                       if (String.valueOf(Interface_NFe.txt_emissor_uf.getSelectedItem()).substring(0, 2).equals(String.valueOf(Interface_NFe.txt_destinatario_uf.getSelectedItem()).substring(0, 2))) {
                           cfop = "1102";
                       } else if (!String.valueOf(Interface_NFe.txt_emissor_uf.getSelectedItem()).substring(0, 2).equals(String.valueOf(Interface_NFe.txt_destinatario_uf.getSelectedItem()).substring(0, 2))) {
                            cfop = "2102";
                       }

                       // An "EX" recipient replaces 1102 or 2102 with 3102, in the same way as the
                       // 7102 case.
                       if (String.valueOf(Interface_NFe.txt_destinatario_uf.getSelectedItem()).substring(0, 2).equals("EX")) {
                            cfop = "3102";
                        }  
                    } 
                } 
            } 
            
            // Fetched once per call, before the product is even known. A missing row or a failed
            // query yields 0.
            Double aliq_cred_sn = Aliq_Cred_SN();
            
            // Every lookup is a left join, so a product without a CFOP, CST, unit or tax mode
            // still returns a row. The missing lookup columns come back as SQL NULL, which is why
            // the combo loops below check the *_VALOR columns for null.
            try (Connection conn = Class_Conexao.GetConnection(); PreparedStatement Pstmt = conn.prepareStatement("select * from PRODUTOS_MAT_PRIMA "
                    + "left join PRODUTOS_CFOP on PRODUTOS_MAT_PRIMA.PRODUTO_MP_CFOP = PRODUTOS_CFOP.PRODUTO_CFOP_ID "
                    + "left join PRODUTOS_CST on PRODUTOS_MAT_PRIMA.PRODUTO_MP_CST = PRODUTOS_CST.PRODUTO_CST_ID "    
                    + "left join PRODUTOS_UNIDADES on PRODUTOS_MAT_PRIMA.PRODUTO_MP_UND = PRODUTOS_UNIDADES.PRODUTO_UN_ID "    
                    + "left join PRODUTOS_MOD_PIS on PRODUTOS_MAT_PRIMA.PRODUTO_MP_MOD_PIS = PRODUTOS_MOD_PIS.PRODUTO_MOD_PIS_ID " 
                    + "left join PRODUTOS_MOD_IPI on PRODUTOS_MAT_PRIMA.PRODUTO_MP_MOD_IPI = PRODUTOS_MOD_IPI.PRODUTO_MOD_IPI_ID " 
                    + "left join PRODUTOS_MOD_COFINS on PRODUTOS_MAT_PRIMA.PRODUTO_MP_MOD_COFINS = PRODUTOS_MOD_COFINS.PRODUTO_MOD_COFINS_ID " 
                    + "left join PRODUTOS_MOD_ICMS on PRODUTOS_MAT_PRIMA.PRODUTO_MP_MOD_ICMS = PRODUTOS_MOD_ICMS.PRODUTO_MOD_ICMS_ID " 
                    + "left join PRODUTOS_MOD_ICMSST on PRODUTOS_MAT_PRIMA.PRODUTO_MP_MOD_ICMSST = PRODUTOS_MOD_ICMSST.PRODUTO_MOD_ICMSST_ID "    
                    + "where PRODUTO_MP_ID=?"); ) {
                
                // The id is bound as a string parameter, whatever the column's type. Only the
                // first matching row is read.
                Pstmt.setString(1, id);
                
                try (ResultSet rs = Pstmt.executeQuery(); ) {
                
//-----------------------------------------------------------------------------------------------
                if (rs.next()) {
                    
                    // The field gets the trimmed id, not the value stored in the row.
                    Interface_NFe.txt_produto_id.setText(id.trim());
                    Interface_NFe.txt_produto_barras.setText(rs.getString("PRODUTO_MP_BARRAS").trim()); //txt_produto_barras
                    Interface_NFe.txt_produto_descricao.setText(rs.getString("PRODUTO_MP_DESCRICAO").trim()); //txt_produto_descricao
                    Interface_NFe.txt_produto_unidade.setText(rs.getString("PRODUTO_UN_SIGLA").trim()); //txt_produto_unidade
                    
                    // An empty NCM is written as eight zeros, so the field is never left blank.
                    if (!rs.getString("PRODUTO_MP_NCM").trim().isEmpty()) {
                        Interface_NFe.txt_produto_ncm.setText(rs.getString("PRODUTO_MP_NCM").trim()); //txt_produto_ncm
                    } else {
                        Interface_NFe.txt_produto_ncm.setText("00000000"); //txt_produto_ncm
                    }
//-----------------------------------------------------------------------------------------------                    
                    Interface_NFe.txt_produto_cest.setText(rs.getString("PRODUTO_MP_CEST").trim()); //txt_produto_cest
//-----------------------------------------------------------------------------------------------                    
                    if (!rs.getString("PRODUTO_MP_CODIGO").trim().isEmpty()) {
                        // The product's own code is used when present.
                        Interface_NFe.txt_produto_codigo.setText(rs.getString("PRODUTO_MP_CODIGO").trim()); //txt_produto_codigo
                    } else {
                        // An empty product code falls back to the trimmed id.
                        Interface_NFe.txt_produto_codigo.setText(id.trim());
                    }
//-----------------------------------------------------------------------------------------------
//------- SETANDO ******* CFOP ******* -------
//-----------------------------------------------------------------------------------------------
                    for (int i = 0; i < Interface_NFe.txt_produto_cfop.getItemCount(); i++) {                
                        // The length check keeps substring(0, 4) from throwing on short items. The
                        // first item whose first four characters equal cfop is selected, and the
                        // loop stops there.
                        if ((cfop != null) && (String.valueOf(Interface_NFe.txt_produto_cfop.getItemAt(i)).length() >= 4) && (cfop.equals(String.valueOf(Interface_NFe.txt_produto_cfop.getItemAt(i)).substring(0, 4)))) {
                            Interface_NFe.txt_produto_cfop.setSelectedIndex(i);
                            break;
                        }
                    }    
//-----------------------------------------------------------------------------------------------
                    Interface_NFe.txt_produto_quantidade.setDocument(new Class_Quantidade_Document());
                    
                    if (quantidade == null) {
                        Interface_NFe.txt_produto_quantidade.setText("0");
                    } else {
                        // The value is formatted with CASAS_DECIMAIS_QNT decimals, then every
                        // non-digit is removed, including a dot or comma from the default locale
                        // and a minus sign. With 3 decimals, 2.5 becomes "2.500" and then "2500".
                        Interface_NFe.txt_produto_quantidade.setText(String.format("%.0" + Class_Variaveis_Plugins.CASAS_DECIMAIS_QNT + "f", quantidade).replaceAll("[^0-9]", ""));
                    }   
//-----------------------------------------------------------------------------------------------
                    Interface_NFe.txt_produto_valor_venda.setDocument(new Class_Dinheiro_Varias_Casas_Document());
                    
                    if (valor_venda == null) {
                        // getDouble returns 0 for a SQL NULL price, so an unpriced product shows
                        // all zeros at CASAS_DECIMAIS_VALOR decimals.
                        Interface_NFe.txt_produto_valor_venda.setText( String.format("%.0" + Class_Variaveis_Plugins.CASAS_DECIMAIS_VALOR + "f", rs.getDouble("PRODUTO_MP_VAL_VENDA")).replaceAll("[^0-9]", "")     );
                    } else {
                        // A caller-supplied price overrides the stored one, using the same decimal
                        // count and digit stripping.
                        Interface_NFe.txt_produto_valor_venda.setText( String.format("%.0" + Class_Variaveis_Plugins.CASAS_DECIMAIS_VALOR + "f", valor_venda).replaceAll("[^0-9]", "")     );
                    }  
//-----------------------------------------------------------------------------------------------
                    Interface_NFe.txt_produto_mva.setDocument(new Class_Dinheiro_Document());
                    // MVA always uses two decimals, so 40.0 is written as "4000".
                    Interface_NFe.txt_produto_mva.setText( String.format("%.02f", rs.getDouble("PRODUTO_MP_MVA")).replaceAll("[^0-9]", "")     ); //txt_produto_mva    
//-----------------------------------------------------------------------------------------------
                    Interface_NFe.txt_produto_valor_desconto.setDocument(new Class_Dinheiro_Document());
                    
                    if (desconto != null) {
                        // A caller-supplied discount uses two decimals: 15.5 becomes "15.50" and
                        // then "1550".
                        Interface_NFe.txt_produto_valor_desconto.setText( String.format("%.02f", desconto).replaceAll("[^0-9]", "")     ); //txt_produto_valor_desconto    
                    } else {
                        Interface_NFe.txt_produto_valor_desconto.setText("0");
                    }  
//-----------------------------------------------------------------------------------------------
//------- SETANDO ******* ORIGEM MERCADORIA - MOD ICMS ******* -------
//-----------------------------------------------------------------------------------------------
                    for (int i = 0; i < Interface_NFe.txt_produto_mod_icms.getItemCount(); i++) {                    
                        // The match is on the first character of each item. There is no break, so
                        // the last matching item wins. When nothing matches, for example with a
                        // NULL mode, the combo keeps its previous selection.
                        if ((String.valueOf(Interface_NFe.txt_produto_mod_icms.getItemAt(i)).length() >= 1) && (rs.getString("PRODUTO_MOD_ICMS_VALOR") != null) && (rs.getString("PRODUTO_MOD_ICMS_VALOR").equals(String.valueOf(Interface_NFe.txt_produto_mod_icms.getItemAt(i)).substring(0, 1)))) {
                            Interface_NFe.txt_produto_mod_icms.setSelectedIndex(i);
                        }
                    }
//-----------------------------------------------------------------------------------------------                    
                    Double aliquota_icms = (double) 0; 
                    // The product column is used as a key into PRODUTOS_ALIQUOTAS. The returned
                    // value is either a rate or a code, and it is an empty string when no row
                    // matches.
                    String Aliquota_ICMS = Aliquota(rs.getString("PRODUTO_MP_ALIQ_ICMS"));
                    
//.......................................................................................................................................................                 
                    if ( (!Aliquota_ICMS.trim().equals("FF")) && (!Aliquota_ICMS.trim().equals("II")) && (!Aliquota_ICMS.trim().equals("NN")) ) {
                        // Any value other than the three codes is parsed as a number. A
                        // non-numeric value, including the empty string from a missing rate row,
                        // throws NumberFormatException. The outer catch then handles it and leaves
                        // the remaining fields unfilled.
                        aliquota_icms = Double.parseDouble(Aliquota_ICMS.trim());
                    }
//.......................................................................................................................................................                
                    Interface_NFe.txt_produto_aliq_icms.setDocument(new Class_Dinheiro_Document());
                    // The three codes leave the rate at 0, which is written as "000".
                    Interface_NFe.txt_produto_aliq_icms.setText( String.format("%.02f", aliquota_icms).replaceAll("[^0-9]", "")     );
//-----------------------------------------------------------------------------------------------
                    Interface_NFe.txt_produto_reducao_icms.setDocument(new Class_Tres_Casas_Document());
                    // The reduction uses three decimals: 33.333 becomes "33.333" and then "33333".
                    Interface_NFe.txt_produto_reducao_icms.setText( String.format("%.03f", rs.getDouble("PRODUTO_MP_RED_ICMS")).replaceAll("[^0-9]", "")     );
//-----------------------------------------------------------------------------------------------    
//------- SETANDO ******* VALOR CREDITO SIMPLES NACIONAL ******* -------
//-----------------------------------------------------------------------------------------------                    
                    Interface_NFe.txt_produto_val_cred_sn.setDocument(new Class_Dinheiro_Document());
                    // The same rate from ALIQUOTA_CREDITO_SN is written for every product and does
                    // not depend on the row.
                    Interface_NFe.txt_produto_val_cred_sn.setText(String.format("%.02f", aliq_cred_sn).replaceAll("[^0-9]", "")); //txt_produto_val_cred_sn
//-----------------------------------------------------------------------------------------------
//------- SETANDO ******* ORIGEM MERCADORIA - MOD ICMS ST ******* -------
//-----------------------------------------------------------------------------------------------
                    for (int i = 0; i < Interface_NFe.txt_produto_mod_icms_st.getItemCount(); i++) {                
                        // Same first-character match as the ICMS mode loop. The last match wins,
                        // and a NULL mode keeps the previous selection.
                        if ((String.valueOf(Interface_NFe.txt_produto_mod_icms_st.getItemAt(i)).length() >= 1) && (rs.getString("PRODUTO_MOD_ICMSST_VALOR") != null) && (rs.getString("PRODUTO_MOD_ICMSST_VALOR").equals(String.valueOf(Interface_NFe.txt_produto_mod_icms_st.getItemAt(i)).substring(0, 1)))) {
                            Interface_NFe.txt_produto_mod_icms_st.setSelectedIndex(i);
                        }
                    }
//-----------------------------------------------------------------------------------------------                    
                    Double aliquota_icms_st = (double) 0; 
                    // This lookup works like the ICMS rate above: the product column is a key into
                    // PRODUTOS_ALIQUOTAS, and the three codes map to 0.
                    String Aliquota_ICMS_ST = Aliquota(rs.getString("PRODUTO_MP_ALIQ_ICMSST"));
                    
//.......................................................................................................................................................                 
                    if ( (!Aliquota_ICMS_ST.trim().equals("FF")) && (!Aliquota_ICMS_ST.trim().equals("II")) && (!Aliquota_ICMS_ST.trim().equals("NN")) ) {
                        // Non-numeric values throw NumberFormatException here too, and the outer
                        // catch handles it.
                        aliquota_icms_st = Double.parseDouble(Aliquota_ICMS_ST.trim());
                    }
//.......................................................................................................................................................                
                    Interface_NFe.txt_produto_aliq_icms_st.setDocument(new Class_Dinheiro_Document());
                    // Two-decimal digit string, for example 18.0 becomes "1800".
                    Interface_NFe.txt_produto_aliq_icms_st.setText( String.format("%.02f", aliquota_icms_st).replaceAll("[^0-9]", "")     );
//-----------------------------------------------------------------------------------------------
                    Interface_NFe.txt_produto_reducao_icms_st.setDocument(new Class_Tres_Casas_Document());
                    // Three-decimal digit string, the same as the ICMS reduction.
                    Interface_NFe.txt_produto_reducao_icms_st.setText( String.format("%.03f", rs.getDouble("PRODUTO_MP_RED_ICMSST")).replaceAll("[^0-9]", "")     );
//-----------------------------------------------------------------------------------------------
//------- SETANDO ******* PIS ******* -------
//-----------------------------------------------------------------------------------------------
                    for (int i = 0; i < Interface_NFe.txt_produto_mod_pis.getItemCount(); i++) {                
                        // PIS, COFINS and IPI modes are matched on the first two characters of
                        // each item, not one. The last match wins.
                        if ((String.valueOf(Interface_NFe.txt_produto_mod_pis.getItemAt(i)).length() >= 2) && (rs.getString("PRODUTO_MOD_PIS_VALOR") != null) && (rs.getString("PRODUTO_MOD_PIS_VALOR").equals(String.valueOf(Interface_NFe.txt_produto_mod_pis.getItemAt(i)).substring(0, 2)))) {
                            Interface_NFe.txt_produto_mod_pis.setSelectedIndex(i);
                        }
                    }
//-----------------------------------------------------------------------------------------------                    
                    Interface_NFe.txt_produto_aliq_pis.setDocument(new Class_Dinheiro_Document());
                    // A SQL NULL rate is read as 0 by getDouble.
                    Interface_NFe.txt_produto_aliq_pis.setText( String.format("%.02f", rs.getDouble("PRODUTO_MP_ALIQ_PIS")).replaceAll("[^0-9]", "")     );
//-----------------------------------------------------------------------------------------------
//------- SETANDO ******* COFINS ******* -------
//-----------------------------------------------------------------------------------------------
                    for (int i = 0; i < Interface_NFe.txt_produto_mod_cofins.getItemCount(); i++) {                
                        // Same two-character match as PIS. A NULL COFINS mode leaves the selection
                        // unchanged.
                        if ( (String.valueOf(Interface_NFe.txt_produto_mod_cofins.getItemAt(i)).length() >= 2) && (rs.getString("PRODUTO_MOD_COFINS_VALOR") != null) && (rs.getString("PRODUTO_MOD_COFINS_VALOR").equals(String.valueOf(Interface_NFe.txt_produto_mod_cofins.getItemAt(i)).substring(0, 2))) ) {
                            Interface_NFe.txt_produto_mod_cofins.setSelectedIndex(i);
                        }
                    }
//-----------------------------------------------------------------------------------------------                    
                    Interface_NFe.txt_produto_aliq_cofins.setDocument(new Class_Dinheiro_Document());
                    // Two-decimal digit string, for example 7.6 becomes "760".
                    Interface_NFe.txt_produto_aliq_cofins.setText( String.format("%.02f", rs.getDouble("PRODUTO_MP_ALIQ_COFINS")).replaceAll("[^0-9]", "")     );
//-----------------------------------------------------------------------------------------------
//------- SETANDO ******* IPI ******* -------
//-----------------------------------------------------------------------------------------------
                    for (int i = 0; i < Interface_NFe.txt_produto_mod_ipi.getItemCount(); i++) {                
                        // Same two-character match for the IPI mode. The last match wins.
                        if ((String.valueOf(Interface_NFe.txt_produto_mod_ipi.getItemAt(i)).length() >= 2) && (rs.getString("PRODUTO_MOD_IPI_VALOR") != null) && (rs.getString("PRODUTO_MOD_IPI_VALOR").equals(String.valueOf(Interface_NFe.txt_produto_mod_ipi.getItemAt(i)).substring(0, 2)))) {
                            Interface_NFe.txt_produto_mod_ipi.setSelectedIndex(i);
                        }
                    }
//-----------------------------------------------------------------------------------------------                    
                    Interface_NFe.txt_produto_aliq_ipi.setDocument(new Class_Dinheiro_Document());
                    // Two-decimal digit string, for example 5.0 becomes "500".
                    Interface_NFe.txt_produto_aliq_ipi.setText( String.format("%.02f", rs.getDouble("PRODUTO_MP_ALIQ_IPI")).replaceAll("[^0-9]", "")     );
//-----------------------------------------------------------------------------------------------                    
                    Interface_NFe.txt_produto_classe_ipi.setText(rs.getString("PRODUTO_MP_CLASSE_IPI").trim());
//-----------------------------------------------------------------------------------------------                    
                    Interface_NFe.txt_produto_codigo_enq_ipi.setText(rs.getString("PRODUTO_MP_CODIGO_IPI").trim());
//-----------------------------------------------------------------------------------------------                    
                    Interface_NFe.txt_produto_inf_add.setText(rs.getString("PRODUTO_MP_INF_ADD").trim());
//-----------------------------------------------------------------------------------------------      
//------- SETANDO ******* CST ******* -------
//-----------------------------------------------------------------------------------------------
                    if (cst == null) {
                        if (rs.getString("PRODUTO_CST_VALOR") != null) {
                            cst = rs.getString("PRODUTO_CST_VALOR");
                        } else {
                            // An empty CST cannot equal any three-character prefix, so the loop
                            // below selects nothing and the combo keeps its previous selection.
                            cst = "";
                        }
                    }
//-----------------------------------------------------------------------------------------------
//------- SETANDO ******* CST ******* -------
//-----------------------------------------------------------------------------------------------
                    for (int i = 0; i < Interface_NFe.txt_produto_cst.getItemCount(); i++) {
                        // The match is on the first three characters, and the first match wins.
                        // The length check guards the substring call.
                        if ((String.valueOf(Interface_NFe.txt_produto_cst.getItemAt(i)).length() >= 3) && (cst.equals(String.valueOf(Interface_NFe.txt_produto_cst.getItemAt(i)).substring(0, 3)))) {
                            Interface_NFe.txt_produto_cst.setSelectedIndex(i);
                            break;
                        }
                    }
//-----------------------------------------------------------------------------------------------                             
//***********************************************************************************************
                    Interface_NFe.txt_produto_quantidade.grabFocus();
                }
//-----------------------------------------------------------------------------------------------
                }
            }
            
        } catch (SQLException | NumberFormatException e) {
            // The error is logged under the NFE module and this class's key before the dialog is
            // shown.
            Class_Save_Erros.Save_Erros("NFE", "CLASS_NFE_INFORMACOES_PRODUTO_MP",  e.toString());
            // The dialog has no parent component and shows the exception text prefixed with the
            // method name.
            IbrOptionpane.Show(null, "Buscar_Produto_MP error : " + e.toString());
        }

    }
    
    /**
     * Returns ALIQUOTA_SN from the first row of ALIQUOTA_CREDITO_SN. It returns 0 when the table
     * is empty or the query fails.
     */
    private static Double Aliq_Cred_SN() {
        
        Double value = (double) 0;
        
        // No filter is applied, so with several rows the result depends on the order the database
        // returns them in.
        try (Connection conn = Class_Conexao.GetConnection(); PreparedStatement Pstmt = conn.prepareStatement("select ALIQUOTA_SN from ALIQUOTA_CREDITO_SN"); ResultSet rs = Pstmt.executeQuery(); ) {
            
            if (rs.next()) {
                value = rs.getDouble(1);
            }
        } catch (Exception e) {
            Class_Save_Erros.Save_Erros("NFE", "CLASS_NFE_INFORMACOES_PRODUTO_MP",  e.toString());
            IbrOptionpane.Show(null, "Aliq_Cred_SN error : " + e.toString());
        }
        
        return value;
        
    }
    
    /**
     * Maps a rate id to its PRODUTO_ALIQ_VALOR text. The result is an empty string when no row
     * matches or the query fails, and it may be a number or one of the codes the caller checks
     * for.
     */
    private static String Aliquota(String id) {
        
        String value = "";
        
        try (Connection conn = Class_Conexao.GetConnection(); PreparedStatement Pstmt = conn.prepareStatement("select PRODUTO_ALIQ_VALOR from PRODUTOS_ALIQUOTAS where PRODUTO_ALIQ_ID=?"); ) {
            // The id comes straight from a product column. The result is not trimmed here, so the
            // caller trims it before comparing and parsing.
            Pstmt.setString(1, id);
            try (ResultSet rs = Pstmt.executeQuery(); ) {
                if (rs.next()) {
                    // getString returns null for a SQL NULL value, and that null is passed on to
                    // the caller.
                    value = rs.getString(1);
                }
            }
        } catch (Exception e) {
            Class_Save_Erros.Save_Erros("NFE", "CLASS_NFE_INFORMACOES_PRODUTO_MP",  e.toString());
            IbrOptionpane.Show(null, "Aliquota error : " + e.toString());
        }
        
        return value;
        
    }   
    
    /**
     * Returns the first non-null CST_PADRAO from NFE_CST_PADRAO. It returns null when none exists
     * or the query fails, and in that case Buscar_Produto_MP uses the product's own CST instead.
     */
    private static String CST_PADRAO() {
        
        String info = null;

        // The is-not-null filter means a null result can only come from an empty match or an
        // error, never from a stored NULL.
        try (Connection conn = Class_Conexao.GetConnection(); PreparedStatement Pstmt = conn.prepareStatement("select CST_PADRAO from NFE_CST_PADRAO where CST_PADRAO is not null"); ResultSet rs = Pstmt.executeQuery(); ) {

            if (rs.next()) {
                info = rs.getString(1);
            }
        } catch (Exception e) {
            Class_Save_Erros.Save_Erros("NFE", "CLASS_NFE_INFORMACOES_PRODUTO_MP",  e.toString());
            IbrOptionpane.Show(null, "CST_PADRAO error : " + e.toString());
        }

        return info;

    }
    
}
