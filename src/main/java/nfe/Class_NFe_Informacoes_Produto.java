/*
 * Fills the product-item part of the NFe form from the database, given a product id and optional
 * values passed in by the caller. Buscar_Produto first reads the default CST and the SN credit
 * rate. If no CFOP was passed, it derives one from the operation type and from whether the issuer
 * and recipient UF match. It then loads one product row joined with its lookup tables and writes
 * each value into the static fields of Interface_NFe, choosing combo entries by matching code
 * prefixes. Each private helper opens its own connection, reads one value, and returns 0, "" or
 * null when there is no row or on error, after logging and showing a dialog.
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

public class Class_NFe_Informacoes_Produto {
    
    /**
     * Null arguments fall back to defaults: a null CFOP is derived, a null QUANTIDADE becomes 1, a
     * null VAL_VENDA uses the product's stored price, and a null DESCONTO shows "0". A null
     * VAL_FRETE is formatted by String.format as "null", so the digit filter leaves the field
     * empty. If no product matches PRODUTO_ID, no form field is changed.
     */
    protected static void Buscar_Produto(String PRODUTO_ID, String CFOP, Double QUANTIDADE, Double VAL_VENDA, Double DESCONTO, String INF_ADD, Double VAL_FRETE){
        try{
            // Read before the product query so a configured default CST can override the product's
            // own CST further down.
            String CST = CST_PADRAO();
            if(CFOP == null){
                // When the operation type's first character is "1", the 5xxx/6xxx/7xxx codes are
                // used; any other type uses 1xxx/2xxx/3xxx. Both UF combos must have a selection,
                // otherwise CFOP stays null and no CFOP entry gets selected later.
                if(String.valueOf(Interface_NFe.txt_nfe_tipo_operacao.getSelectedItem()).substring(0, 1).equals("1")){
                    if(Interface_NFe.txt_emissor_uf.getSelectedIndex() > -1 && Interface_NFe.txt_destinatario_uf.getSelectedIndex() > -1){
                        // The UFs are compared by their first two characters, so same-state gives
                        // 5102, and a different state gives 6102.
                        if(String.valueOf(Interface_NFe.txt_emissor_uf.getSelectedItem()).substring(0, 2).equals(String.valueOf(Interface_NFe.txt_destinatario_uf.getSelectedItem()).substring(0, 2))){
                            CFOP = "5102";
                        }
                        else if(!String.valueOf(Interface_NFe.txt_emissor_uf.getSelectedItem()).substring(0, 2).equals(String.valueOf(Interface_NFe.txt_destinatario_uf.getSelectedItem()).substring(0, 2))){
                            CFOP = "6102";
                        }
                        // Checked after the same/other-state choice so that an "EX" recipient
                        // always ends as 7102, whatever the issuer UF.
                        if(String.valueOf(Interface_NFe.txt_destinatario_uf.getSelectedItem()).substring(0, 2).equals("EX")){
                            CFOP = "7102";
                        }
                    }
                }
                else if(Interface_NFe.txt_emissor_uf.getSelectedIndex() > -1 && Interface_NFe.txt_destinatario_uf.getSelectedIndex() > -1){
                    // Same rule for the other operation type: same UF gives 1102, a different UF
                    // gives 2102, and an "EX" recipient gives 3102.
                    if(String.valueOf(Interface_NFe.txt_emissor_uf.getSelectedItem()).substring(0, 2).equals(String.valueOf(Interface_NFe.txt_destinatario_uf.getSelectedItem()).substring(0, 2))){
                        CFOP = "1102";
                    }
                    else if(!String.valueOf(Interface_NFe.txt_emissor_uf.getSelectedItem()).substring(0, 2).equals(String.valueOf(Interface_NFe.txt_destinatario_uf.getSelectedItem()).substring(0, 2))){
                        CFOP = "2102";
                    }
                    if(String.valueOf(Interface_NFe.txt_destinatario_uf.getSelectedItem()).substring(0, 2).equals("EX")){
                        CFOP = "3102";
                    }
                }
            }
            // Read once up front on its own connection; it fills the SN credit field whatever the
            // product row holds.
            Double ALIQ_CRED_SN = Aliq_Cred_SN();
            try(Connection conn = Class_Conexao.GetConnection()){
                // The joins are left joins, so a product with no matching CFOP, CST, unit or
                // modality row still returns, with those joined columns null.
                try(PreparedStatement Pstmt = conn.prepareStatement("select * from PRODUTOS left join PRODUTOS_CFOP on PRODUTOS.PRODUTO_CFOP = PRODUTOS_CFOP.PRODUTO_CFOP_ID left join " +
                        "PRODUTOS_CST on PRODUTOS.PRODUTO_CST = PRODUTOS_CST.PRODUTO_CST_ID left join " +
                        "PRODUTOS_UNIDADES on PRODUTOS.PRODUTO_UND = PRODUTOS_UNIDADES.PRODUTO_UN_ID left join " +
                        "PRODUTOS_MOD_PIS on PRODUTOS.PRODUTO_MOD_PIS = PRODUTOS_MOD_PIS.PRODUTO_MOD_PIS_ID left join " +
                        "PRODUTOS_MOD_IPI on PRODUTOS.PRODUTO_MOD_IPI = PRODUTOS_MOD_IPI.PRODUTO_MOD_IPI_ID left join " +
                        "PRODUTOS_MOD_COFINS on PRODUTOS.PRODUTO_MOD_COFINS = PRODUTOS_MOD_COFINS.PRODUTO_MOD_COFINS_ID left join " +
                        "PRODUTOS_MOD_ICMS on PRODUTOS.PRODUTO_MOD_ICMS = PRODUTOS_MOD_ICMS.PRODUTO_MOD_ICMS_ID left join " +
                        "PRODUTOS_MOD_ICMSST on PRODUTOS.PRODUTO_MOD_ICMSST = PRODUTOS_MOD_ICMSST.PRODUTO_MOD_ICMSST_ID where PRODUTO_ID=?")){
                    Pstmt.setString(1, PRODUTO_ID);
                    try(ResultSet rs = Pstmt.executeQuery()){
                        // Only the first row is used; an unknown id skips the whole fill and
                        // leaves the form as it was.
                        if(rs.next()){
                            // A CFOP configured on the product replaces both the caller's CFOP and
                            // the derived one.
                            if(rs.getString("PRODUTO_CFOP") != null){
                                CFOP = rs.getString("PRODUTO_CFOP_VALOR");
                            }
                            Interface_NFe.txt_produto_id.setText(PRODUTO_ID.trim());
                            Interface_NFe.txt_produto_barras.setText(rs.getString("PRODUTO_BARRAS").trim());
                            Interface_NFe.txt_produto_cod_fiscal.setText(rs.getString("PRODUTO_COD_FISCAL").trim());
                            // Barcode colour: green when the digits-only text passes
                            // Class_Verifica_Bar_Code.Bar_Code in mode 1, red when it fails or
                            // holds non-digits. Errors here are only logged, so the colour stays
                            // as it was and the fill goes on.
                            if(!Interface_NFe.txt_produto_barras.getText().trim().isEmpty()){
                                try{
                                    if(Interface_NFe.txt_produto_barras.getText().trim().replaceAll("\\s+.", "").matches("^[0-9]*$")){
                                        if(Class_Verifica_Bar_Code.Bar_Code(1, Interface_NFe.txt_produto_barras.getText().trim().replaceAll("\\s+.", ""))){
                                            Interface_NFe.txt_produto_barras.setForeground(Color.decode("#339900"));
                                        }
                                        else{
                                            Interface_NFe.txt_produto_barras.setForeground(Color.RED);
                                        }
                                    }
                                    else{
                                        Interface_NFe.txt_produto_barras.setForeground(Color.RED);
                                    }
                                }
                                catch(Exception ex){
                                    Class_Save_Erros.Save_Erros("NFE", "CLASS_NFE_INFORMACOES_PRODUTO", ex.toString());
                                    ex.printStackTrace();
                                }
                            }
                            // For a product described as "DIVERSOS", the caller's INF_ADD text
                            // becomes the item description and the extra-info field is cleared.
                            if(rs.getString("PRODUTO_DESCRICAO").toUpperCase().trim().equals("DIVERSOS")){
                                Interface_NFe.txt_produto_descricao.setText(INF_ADD);
                                Interface_NFe.txt_produto_inf_add.setText("");
                            }
                            else{
                                Interface_NFe.txt_produto_descricao.setText(rs.getString("PRODUTO_DESCRICAO").trim());
                                Interface_NFe.txt_produto_inf_add.setText(INF_ADD);
                            }
                            Interface_NFe.txt_produto_unidade.setText(rs.getString("PRODUTO_UN_SIGLA").trim());
                            // An empty NCM is sent as eight zeros so the field never stays blank.
                            if(!rs.getString("PRODUTO_NCM").trim().isEmpty()){
                                Interface_NFe.txt_produto_ncm.setText(rs.getString("PRODUTO_NCM").trim());
                            }
                            else{
                                Interface_NFe.txt_produto_ncm.setText("00000000");
                            }
                            Interface_NFe.txt_produto_cest.setText(rs.getString("PRODUTO_CEST").trim());
                            // An empty product code falls back to the product id.
                            if(!rs.getString("PRODUTO_CODIGO").trim().isEmpty()){
                                Interface_NFe.txt_produto_codigo.setText(rs.getString("PRODUTO_CODIGO").trim());
                            }
                            else{
                                Interface_NFe.txt_produto_codigo.setText(PRODUTO_ID.trim());
                            }
                            // CFOP entries are matched on their first four characters, and the
                            // first match wins. A null CFOP matches nothing, so the current
                            // selection is kept.
                            for(int n = 0; n < Interface_NFe.txt_produto_cfop.getItemCount(); n++){
                                if(String.valueOf(Interface_NFe.txt_produto_cfop.getItemAt(n)).length() >= 4){
                                    if(String.valueOf(Interface_NFe.txt_produto_cfop.getItemAt(n)).substring(0, 4).equals(CFOP)){
                                        Interface_NFe.txt_produto_cfop.setSelectedIndex(n);
                                        break;
                                    }
                                }
                            }
                            // The document is installed before setText, because setDocument swaps
                            // the text model and would drop text set earlier. The field then
                            // receives digits only.
                            Interface_NFe.txt_produto_quantidade.setDocument(new Class_Quantidade_Document());
                            if(QUANTIDADE == null){
                                // The precision comes from CASAS_DECIMAIS_QNT. For example, with 3
                                // decimals the format is "%.03f", 1 becomes "1.000", and the digit
                                // filter leaves "1000". Removing every non-digit makes this work
                                // whether the locale uses a dot or a comma.
                                Interface_NFe.txt_produto_quantidade.setText(String.format("%.0" + Class_Variaveis_Plugins.CASAS_DECIMAIS_QNT + "f", 1d).replaceAll("[^0-9]", ""));
                            }
                            else{
                                Interface_NFe.txt_produto_quantidade.setText(String.format("%.0" + Class_Variaveis_Plugins.CASAS_DECIMAIS_QNT + "f", QUANTIDADE).replaceAll("[^0-9]", ""));
                            }
                            Interface_NFe.txt_produto_valor_venda.setDocument(new Class_Dinheiro_Varias_Casas_Document());
                            if(VAL_VENDA == null){
                                // Same digit-only scheme with CASAS_DECIMAIS_VALOR decimals;
                                // without a caller price the product's PRODUTO_VAL_VENDA is used.
                                Interface_NFe.txt_produto_valor_venda.setText(String.format("%.0" + Class_Variaveis_Plugins.CASAS_DECIMAIS_VALOR + "f", rs.getDouble("PRODUTO_VAL_VENDA")).replaceAll("[^0-9]", ""));
                            }
                            else{
                                Interface_NFe.txt_produto_valor_venda.setText(String.format("%.0" + Class_Variaveis_Plugins.CASAS_DECIMAIS_VALOR + "f", VAL_VENDA).replaceAll("[^0-9]", ""));
                            }
                            Interface_NFe.txt_produto_valor_frete.setDocument(new Class_Dinheiro_Document());
                            // Two fixed decimals: 12.5 formats as "12.50", which is sent as
                            // "1250".
                            Interface_NFe.txt_produto_valor_frete.setText(String.format("%.02f", VAL_FRETE).replaceAll("[^0-9]", ""));
                            Interface_NFe.txt_produto_mva.setDocument(new Class_Dinheiro_Document());
                            Interface_NFe.txt_produto_mva.setText(String.format("%.02f", rs.getDouble("PRODUTO_MVA")).replaceAll("[^0-9]", ""));
                            Interface_NFe.txt_produto_valor_desconto.setDocument(new Class_Dinheiro_Document());
                            if(DESCONTO != null){
                                Interface_NFe.txt_produto_valor_desconto.setText(String.format("%.02f", DESCONTO).replaceAll("[^0-9]", ""));
                            }
                            else{
                                Interface_NFe.txt_produto_valor_desconto.setText("0");
                            }
                            // ICMS modality entries are matched on their first character. The loop
                            // has no break, so the last matching entry stays selected, and a null
                            // modality leaves the selection unchanged.
                            for(int n = 0; n < Interface_NFe.txt_produto_mod_icms.getItemCount(); n++){
                                if(String.valueOf(Interface_NFe.txt_produto_mod_icms.getItemAt(n)).length() >= 1){
                                    if(rs.getString("PRODUTO_MOD_ICMS_VALOR") != null){
                                        if(rs.getString("PRODUTO_MOD_ICMS_VALOR").equals(String.valueOf(Interface_NFe.txt_produto_mod_icms.getItemAt(n)).substring(0, 1))){
                                            Interface_NFe.txt_produto_mod_icms.setSelectedIndex(n);
                                        }
                                    }
                                }
                            }
                            // Stays 0 when the looked-up rate is one of the markers FF, II or NN.
                            // Any other non-numeric text, including the "" returned when no rate
                            // row exists, makes parseDouble throw, which ends the fill at the
                            // outer catch.
                            Double ALIQUOTA_ICMS = 0d;
                            String Aliquota_ICMS = Aliquota(rs.getString("PRODUTO_ALIQ_ICMS"));
                            if(!Aliquota_ICMS.trim().equals("FF") && !Aliquota_ICMS.trim().equals("II") && !Aliquota_ICMS.trim().equals("NN")){
                                ALIQUOTA_ICMS = Double.parseDouble(Aliquota_ICMS.trim());
                            }
                            // A recipient CNPJ with exactly 14 digits after stripping formatting
                            // takes the configured PJ rate when it is above 0. Any other digit
                            // count keeps the product's rate. The helper runs its query twice
                            // here, once for the test and once for the value.
                            if(Interface_NFe.txt_destinatario_cnpj.getText().replaceAll("[^0-9]", "").length() == 14 && ALIQUOTA_ICMS_PJ() > 0d){
                                ALIQUOTA_ICMS = ALIQUOTA_ICMS_PJ();
                            }
                            Interface_NFe.txt_produto_aliq_icms.setDocument(new Class_Dinheiro_Document());
                            Interface_NFe.txt_produto_aliq_icms.setText(String.format("%.02f", ALIQUOTA_ICMS).replaceAll("[^0-9]", ""));
                            Interface_NFe.txt_produto_reducao_icms.setDocument(new Class_Tres_Casas_Document());
                            // Three fixed decimals: a 12.5 reduction formats as "12.500", which is
                            // sent as "12500".
                            Interface_NFe.txt_produto_reducao_icms.setText(String.format("%.03f", rs.getDouble("PRODUTO_RED_ICMS")).replaceAll("[^0-9]", ""));
                            Interface_NFe.txt_produto_val_cred_sn.setDocument(new Class_Dinheiro_Document());
                            Interface_NFe.txt_produto_val_cred_sn.setText(String.format("%.02f", ALIQ_CRED_SN).replaceAll("[^0-9]", ""));
                            // Same last-match-wins selection as the ICMS modality, applied to the
                            // ICMS ST modality by its first character.
                            for(int n = 0; n < Interface_NFe.txt_produto_mod_icms_st.getItemCount(); n++){
                                if(String.valueOf(Interface_NFe.txt_produto_mod_icms_st.getItemAt(n)).length() >= 1){
                                    if(rs.getString("PRODUTO_MOD_ICMSST_VALOR") != null){
                                        if(rs.getString("PRODUTO_MOD_ICMSST_VALOR").equals(String.valueOf(Interface_NFe.txt_produto_mod_icms_st.getItemAt(n)).substring(0, 1))){
                                            Interface_NFe.txt_produto_mod_icms_st.setSelectedIndex(n);
                                        }
                                    }
                                }
                            }
                            // Same marker rule as the ICMS rate: FF, II and NN leave 0, and any
                            // other non-numeric text throws NumberFormatException.
                            Double ALIQUOTA_ICMSST = 0d;
                            String Aliquota_ICMS_ST = Aliquota(rs.getString("PRODUTO_ALIQ_ICMSST"));
                            if(!Aliquota_ICMS_ST.trim().equals("FF") && !Aliquota_ICMS_ST.trim().equals("II") && !Aliquota_ICMS_ST.trim().equals("NN")){
                                ALIQUOTA_ICMSST = Double.parseDouble(Aliquota_ICMS_ST);
                            }
                            Interface_NFe.txt_produto_aliq_icms_st.setDocument(new Class_Dinheiro_Document());
                            Interface_NFe.txt_produto_aliq_icms_st.setText(String.format("%.02f", ALIQUOTA_ICMSST).replaceAll("[^0-9]", ""));
                            Interface_NFe.txt_produto_reducao_icms_st.setDocument(new Class_Tres_Casas_Document());
                            Interface_NFe.txt_produto_reducao_icms_st.setText(String.format("%.03f", rs.getDouble("PRODUTO_RED_ICMSST")).replaceAll("[^0-9]", ""));
                            Interface_NFe.txt_produto_aliq_icms_st_retido.setDocument(new Class_Dinheiro_Document());
                            // The retained-ST field looks up the same PRODUTO_ALIQ_ICMSST id
                            // again, this time read as an int. A SQL NULL id reads as 0 and is
                            // looked up as "0".
                            Interface_NFe.txt_produto_aliq_icms_st_retido.setText(String.format("%.02f", AliquotaST(rs.getInt("PRODUTO_ALIQ_ICMSST"))).replaceAll("[^0-9]", ""));
                            // PIS, COFINS and IPI modalities are matched on their first two
                            // characters, with the same last-match-wins selection.
                            for(int n = 0; n < Interface_NFe.txt_produto_mod_pis.getItemCount(); n++){
                                if(String.valueOf(Interface_NFe.txt_produto_mod_pis.getItemAt(n)).length() >= 2){
                                    if(rs.getString("PRODUTO_MOD_PIS_VALOR") != null){
                                        if(rs.getString("PRODUTO_MOD_PIS_VALOR").equals(String.valueOf(Interface_NFe.txt_produto_mod_pis.getItemAt(n)).substring(0, 2))){
                                            Interface_NFe.txt_produto_mod_pis.setSelectedIndex(n);
                                        }
                                    }
                                }
                            }
                            Interface_NFe.txt_produto_aliq_pis.setDocument(new Class_Dinheiro_Document());
                            Interface_NFe.txt_produto_aliq_pis.setText(String.format("%.02f", rs.getDouble("PRODUTO_ALIQ_PIS")).replaceAll("[^0-9]", ""));
                            for(int n = 0; n < Interface_NFe.txt_produto_mod_cofins.getItemCount(); n++){
                                if(String.valueOf(Interface_NFe.txt_produto_mod_cofins.getItemAt(n)).length() >= 2){
                                    if(rs.getString("PRODUTO_MOD_COFINS_VALOR") != null){
                                        if(rs.getString("PRODUTO_MOD_COFINS_VALOR").equals(String.valueOf(Interface_NFe.txt_produto_mod_cofins.getItemAt(n)).substring(0, 2))){
                                            Interface_NFe.txt_produto_mod_cofins.setSelectedIndex(n);
                                        }
                                    }
                                }
                            }
                            Interface_NFe.txt_produto_aliq_cofins.setDocument(new Class_Dinheiro_Document());
                            Interface_NFe.txt_produto_aliq_cofins.setText(String.format("%.02f", rs.getDouble("PRODUTO_ALIQ_COFINS")).replaceAll("[^0-9]", ""));
                            for(int n = 0; n < Interface_NFe.txt_produto_mod_ipi.getItemCount(); n++){
                                if(String.valueOf(Interface_NFe.txt_produto_mod_ipi.getItemAt(n)).length() >= 2){
                                    if(rs.getString("PRODUTO_MOD_IPI_VALOR") != null){
                                        if(rs.getString("PRODUTO_MOD_IPI_VALOR").equals(String.valueOf(Interface_NFe.txt_produto_mod_ipi.getItemAt(n)).substring(0, 2))){
                                            Interface_NFe.txt_produto_mod_ipi.setSelectedIndex(n);
                                        }
                                    }
                                }
                            }
                            Interface_NFe.txt_produto_aliq_ipi.setDocument(new Class_Dinheiro_Document());
                            Interface_NFe.txt_produto_aliq_ipi.setText(String.format("%.02f", rs.getDouble("PRODUTO_ALIQ_IPI")).replaceAll("[^0-9]", ""));
                            Interface_NFe.txt_produto_classe_ipi.setText(rs.getString("PRODUTO_CLASSE_IPI").trim());
                            Interface_NFe.txt_produto_codigo_enq_ipi.setText(rs.getString("PRODUTO_CODIGO_IPI").trim());
                            // A configured default CST with at least one digit takes priority.
                            // Otherwise the product's CST is used, or "" when it has none, so the
                            // equals below never runs on null.
                            if(CST == null || CST.replaceAll("[^0-9]", "").trim().isEmpty()){
                                if(rs.getString("PRODUTO_CST_VALOR") != null){
                                    CST = rs.getString("PRODUTO_CST_VALOR");
                                }
                                else{
                                    CST = "";
                                }
                            }
                            // CST entries are matched on their first three characters, and the
                            // first match wins. An empty CST selects nothing.
                            for(int i = 0; i < Interface_NFe.txt_produto_cst.getItemCount(); i++){
                                if(String.valueOf(Interface_NFe.txt_produto_cst.getItemAt(i)).length() >= 3){
                                    if(CST.equals(String.valueOf(Interface_NFe.txt_produto_cst.getItemAt(i)).substring(0, 3))){
                                        Interface_NFe.txt_produto_cst.setSelectedIndex(i);
                                        break;
                                    }
                                }
                            }
                            // When INF_ADD_NFE is "S", the extra-info field is set again here.
                            // This overrides the clearing done for "DIVERSOS", and a null INF_ADD
                            // is replaced by the product's stored text.
                            if(Class_Variaveis_NFe.INF_ADD_NFE.equals("S")){
                                if(INF_ADD == null){
                                    INF_ADD = rs.getString("PRODUTO_INF_ADD");
                                }
                                Interface_NFe.txt_produto_inf_add.setText(INF_ADD);
                            }
                            // Focus goes to quantity, the field the user usually edits next.
                            Interface_NFe.txt_produto_quantidade.grabFocus();
                        }
                    }
                }
            }
        }
        catch(SQLException | NumberFormatException ex){
            ex.printStackTrace();
            Class_Save_Erros.Save_Erros("NFE", "CLASS_NFE_INFORMACOES_PRODUTO", ex.toString());
            IbrOptionpane.Show(null, "Buscar_Produto error : " + ex.toString());
        }
    }
    
    /**
     * Returns ALIQUOTA_SN from the first row of ALIQUOTA_CREDITO_SN. It returns 0 when the table
     * is empty, the column is SQL NULL, or the query fails.
     */
    private static Double Aliq_Cred_SN(){
        Double ALIQ_SN = 0d;
        try{
            try(Connection conn = Class_Conexao.GetConnection()){
                try(PreparedStatement Pstmt = conn.prepareStatement("select ALIQUOTA_SN from ALIQUOTA_CREDITO_SN")){
                    try(ResultSet rs = Pstmt.executeQuery()){
                        if(rs.next()){
                            ALIQ_SN = rs.getDouble(1);
                        }
                    }
                }
            }
        }
        catch(Exception ex){
            ex.printStackTrace();
            Class_Save_Erros.Save_Erros("NFE", "CLASS_NFE_INFORMACOES_PRODUTO", ex.toString());
            IbrOptionpane.Show(null, "Aliq_Cred_SN error : " + ex.toString());
        }
        return ALIQ_SN;
    }
    
    /**
     * Returns the rate text for a PRODUTO_ALIQ_ID, which may be a number or one of the markers FF,
     * II or NN. It returns "" when no row matches or the query fails.
     */
    private static String Aliquota(String PRODUTO_ALIQ_ID){
        String ALIQUOTA = "";
        try{
            try(Connection conn = Class_Conexao.GetConnection()){
                try(PreparedStatement Pstmt = conn.prepareStatement("select PRODUTO_ALIQ_VALOR from PRODUTOS_ALIQUOTAS where PRODUTO_ALIQ_ID=?")){
                    Pstmt.setString(1, PRODUTO_ALIQ_ID);
                    try(ResultSet rs = Pstmt.executeQuery()){
                        if(rs.next()){
                            ALIQUOTA = rs.getString(1);
                        }
                    }
                }
            }
        }
        catch(Exception ex){
            ex.printStackTrace();
            Class_Save_Erros.Save_Erros("NFE", "CLASS_NFE_INFORMACOES_PRODUTO", ex.toString());
            IbrOptionpane.Show(null, "Aliquota error : " + ex.toString());
        }
        return ALIQUOTA;
    }

    /**
     * Returns the first non-null CST_PADRAO, or null when none exists or the query fails.
     * Buscar_Produto then falls back to the product's CST.
     */
    private static String CST_PADRAO(){
        String CST_PADRAO = null;
        try{
            try(Connection conn = Class_Conexao.GetConnection()){
                try(PreparedStatement Pstmt = conn.prepareStatement("select CST_PADRAO from NFE_CST_PADRAO where CST_PADRAO is not null")){
                    try(ResultSet rs = Pstmt.executeQuery()){
                        if(rs.next()){
                            CST_PADRAO = rs.getString(1);
                        }
                    }
                }
            }
        }
        catch(Exception ex){
            ex.printStackTrace();
            Class_Save_Erros.Save_Erros("NFE", "CLASS_NFE_INFORMACOES_PRODUTO", ex.toString());
            IbrOptionpane.Show(null, "CST_Padrao error : " + ex.toString());
        }
        return CST_PADRAO;
    }
    
    /**
     * Reads ALIQUOTA_NFE_PJ from the first row of the same table the SN credit rate comes from. It
     * returns 0 when there is no row or on error, which turns off the PJ override.
     */
    private static Double ALIQUOTA_ICMS_PJ(){
        Double ALIQ_PJ = 0d;
        try{
            try(Connection conn = Class_Conexao.GetConnection()){
                try(PreparedStatement Pstmt = conn.prepareStatement("select ALIQUOTA_NFE_PJ from ALIQUOTA_CREDITO_SN")){
                    try(ResultSet rs = Pstmt.executeQuery()){
                        if(rs.next()){
                            ALIQ_PJ = rs.getDouble(1);
                        }
                    }
                }
            }
        }
        catch(Exception ex){
            ex.printStackTrace();
            Class_Save_Erros.Save_Erros("NFE", "CLASS_NFE_INFORMACOES_PRODUTO", ex.toString());
            IbrOptionpane.Show(null, "ALIQUOTA_ICMS_PJ error : " + ex.toString());
        }
        return ALIQ_PJ;
    }
    
    /**
     * The integer id is sent as a string to match PRODUTO_ALIQ_ID. The markers FF, II and NN give
     * 0; otherwise the text column is read through getDouble. Only SQLException is caught here.
     */
    private static Double AliquotaST(Integer ALIQ_ST){
        Double ALIQUOTA_ST = 0d;
        try{
            try(Connection conn = Class_Conexao.GetConnection()){
                try(PreparedStatement Pstmt = conn.prepareStatement("select PRODUTO_ALIQ_VALOR from PRODUTOS_ALIQUOTAS where PRODUTO_ALIQ_ID =?")){
                    Pstmt.setString(1, String.valueOf(ALIQ_ST));
                    try(ResultSet rs = Pstmt.executeQuery()){
                        if(rs.next()){
                            if(!rs.getString(1).trim().equals("FF") && !rs.getString(1).trim().equals("II") && !rs.getString(1).trim().equals("NN")){
                                ALIQUOTA_ST = rs.getDouble(1);
                            }
                        }
                    }
                }
            }
        }
        catch(SQLException ex){
            ex.printStackTrace();
            Class_Save_Erros.Save_Erros("NFE", "CLASS_NFE_INFORMACOES_PRODUTO", ex.toString());
            IbrOptionpane.Show(null, "Aliquota_ST error : " + ex.toString());
        }
        return ALIQUOTA_ST;
    }
    
}
