/*
 * Fills the terminal settings screen of Interface_EvriTra from the database. Busca_Formas_Pag
 * loads every payment method into three combo boxes as "id. description" items.
 * Busca_Configuracoes reads this terminal's CONFIGURACOES row and pushes each column into a text
 * field, combo box or yes/no radio pair. Busca_Configuracoes finds payment methods by parsing the
 * number before the first "." of each item, so Busca_Formas_Pag should run first. Otherwise those
 * combos hold no items or items in another format. Both methods catch only their listed
 * exceptions, which they show in a dialog. Nothing written to the form before a failure is undone.
 */
package evritra;

import banco_de_dados.Class_Conexao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.swing.JOptionPane;

import plugins.Class_Dinheiro_Document;

import variaveis.Class_Variaveis;

/**
 * Loads the terminal settings form from the database. All members are static and write straight
 * into the static fields of Interface_EvriTra, so these methods assume that form's
 * components already exist.
 */
public class Class_Busca_Configuracoes{
    
    /**
     * Rebuilds the three payment-method combo boxes from FORMAS_PAGAMENTO. It clears them, runs
     * one query, and appends the same "id. description" label to each combo per row, so all three
     * list the same methods in the same order. On a SQLException the combos keep whatever was
     * added before the failure and a dialog shows the error text.
     */
    protected static void Busca_Formas_Pag(){

        try{
            // The combos are cleared before the query, so calling this again replaces the lists
            // instead of appending duplicate entries.
            Interface_EvriTra.txt_forma_pag_exige_cliente.removeAllItems();
            Interface_EvriTra.txt_forma_pag_cheques.removeAllItems();
            // "Nenhum" is added before any database row, so it always sits at index 0 of the
            // cheque combo. Busca_Configuracoes depends on that position: its cheque loop starts
            // at index 1 because "Nenhum" has no numeric prefix to parse. On an empty combo,
            // addItem also makes this first entry the current selection.
            Interface_EvriTra.txt_forma_pag_cheques.addItem("Nenhum");
            Interface_EvriTra.txt_vendas_conta_rec_forma_pag.removeAllItems();
            // Only ids above zero are loaded. A null integer column read with getInt comes back as
            // 0, so a zero id can never match any item when the settings are applied. Rows are
            // sorted by description, so an item's combo index does not relate to its id.
            try (Connection conn = Class_Conexao.GetConnection();PreparedStatement Pstmt = conn.prepareStatement("select FORMA_PAG_ID, FORMA_PAG_DESC from FORMAS_PAGAMENTO where FORMA_PAG_ID > 0 order by FORMA_PAG_DESC");ResultSet rs = Pstmt.executeQuery()){
                while (rs.next()) {
                    // Builds a label such as "7. Dinheiro" from id 7. The id is the text before
                    // the first ".", and later lookups parse exactly that prefix back into an
                    // integer.
                    Interface_EvriTra.txt_forma_pag_exige_cliente.addItem(rs.getString(1)+ ". "+ rs.getString(2));
                    Interface_EvriTra.txt_forma_pag_cheques.addItem(rs.getString(1)+ ". "+ rs.getString(2));
                    Interface_EvriTra.txt_vendas_conta_rec_forma_pag.addItem(rs.getString(1)+ ". "+ rs.getString(2) );
                }
            }
        }
        catch(SQLException sqlException){
            // The dialog has no parent component and shows the exception's toString, so the
            // message includes the exception class name.
            JOptionPane.showMessageDialog(null,sqlException.toString());
        }
    }    
    
    /**
     * Looks up this terminal's settings row and copies each column into the matching component of
     * Interface_EvriTra. If no row matches, nothing on the form changes. For yes/no columns, "S"
     * selects the _sim radio and "N" selects the _nao radio. Any other value leaves both as they
     * were. Combo selections are found by comparing a fixed prefix of each item's text with the
     * stored value. A NumberFormatException or SQLException shows a dialog and skips every column
     * after the failing one.
     */
    protected static void Busca_Configuracoes(){        
        try{
            // Connection, statement and result set are all opened in try-with-resources, so each
            // is closed even when a later column read throws.
            try (Connection conn = Class_Conexao.GetConnection();PreparedStatement Pstmt = conn.prepareStatement("select * from CONFIGURACOES where CONFIG_MAC=?")){
                // String.valueOf turns SYSTEM_ID into text before matching the CONFIG_MAC column,
                // so the parameter is bound as a string whatever SYSTEM_ID's type is.
                Pstmt.setString(1, String.valueOf(Class_Variaveis.SYSTEM_ID));
                try (ResultSet rs = Pstmt.executeQuery()){
                // Only the first matching row is used. If several rows share the same CONFIG_MAC,
                // the others are ignored.
                if (rs.next()) {
                    // setText with a null column value leaves these text fields empty.
                    Interface_EvriTra.txt_name_terminal.setText(rs.getString("CONFIG_NAME_TERMINAL"));               
                    Interface_EvriTra.txt_email_backups.setText(rs.getString("CONFIG_MAIL_BACKUP"));
                    Interface_EvriTra.txt_caminho_servidor.setText(rs.getString("CONFIG_CAMINHO_SERVIDOR"));
                    // The column is read as a position in the serial-port combo, not as a port
                    // name. For example, 2 selects the third entry.
                    Interface_EvriTra.txt_serial_port_check_out.setSelectedIndex(rs.getInt("CONFIG_SERIAL_PORT_CHECKOUT"));  
                    // setSelectedItem matches the stored text against the combo's entries. A value
                    // that is not in the list leaves the selection unchanged.
                    Interface_EvriTra.txt_modelo_check_out.setSelectedItem(rs.getString("CONFIG_MODELO_CHECK_OUT"));
                    // Stock-location items are expected as "code - name". The text before the
                    // first " -" is compared with the stored code, so "3 - Depósito" matches "3".
                    // Items without " -" are skipped.
                    for(int i=0;i<Interface_EvriTra.txt_local_estoque_financeiro.getItemCount();i++){
                        if (String.valueOf(Interface_EvriTra.txt_local_estoque_financeiro.getItemAt(i)).contains(" -")){
                            int index = String.valueOf(Interface_EvriTra.txt_local_estoque_financeiro.getItemAt(i)).indexOf(" -");
                            // The loop has no break, so if several items share a prefix, the last
                            // one stays selected. A null CONFIG_LOCAL_FINANCEIRO never equals a
                            // prefix, so nothing is selected in that case.
                            if(String.valueOf(Interface_EvriTra.txt_local_estoque_financeiro.getItemAt(i)).substring(0,index).equals(rs.getString("CONFIG_LOCAL_FINANCEIRO"))){
                                Interface_EvriTra.txt_local_estoque_financeiro.setSelectedIndex(i);
                            }
                        }
                    }
                    // Uses the same "code - name" prefix match as the financial location, this
                    // time against CONFIG_LOCAL_VENDAS, and again the last matching item wins.
                    for(int i=0;i<Interface_EvriTra.txt_local_estoque_vendas.getItemCount();i++){
                        if (String.valueOf(Interface_EvriTra.txt_local_estoque_vendas.getItemAt(i)).contains(" -")){
                            int index = String.valueOf(Interface_EvriTra.txt_local_estoque_vendas.getItemAt(i)).indexOf(" -");
                            if(String.valueOf(Interface_EvriTra.txt_local_estoque_vendas.getItemAt(i)).substring(0,index).equals(rs.getString("CONFIG_LOCAL_VENDAS"))){
                                Interface_EvriTra.txt_local_estoque_vendas.setSelectedIndex(i);
                            }
                        }
                    }                
                    // This column and the next ten are switched on without a null check, so the
                    // code treats them as always filled. Only "S" and "N" change the radio pair.
                    switch (rs.getString("CONFIG_QNT_PROD_VENDA")){
                        case "S": Interface_EvriTra.check_qnt_venda_sim.setSelected(true); break;
                        case "N": Interface_EvriTra.check_qnt_venda_nao.setSelected(true); break;
                    }
                    switch (rs.getString("CONFIG_VALOR_PROD_VENDA")){
                        case "S": Interface_EvriTra.check_valor_venda_sim.setSelected(true); break;
                        case "N": Interface_EvriTra.check_valor_venda_nao.setSelected(true); break;
                    }
                    switch (rs.getString("CONFIG_IMP_DIRETO_VENDA")){
                        case "S": Interface_EvriTra.check_imp_comprovante_sim.setSelected(true); break;
                        case "N": Interface_EvriTra.check_imp_comprovante_nao.setSelected(true); break;
                    }
                    switch (rs.getString("CONFIG_IMP_DUPLICATA_VENDA")){
                        case "S": Interface_EvriTra.check_imp_duplicata_sim.setSelected(true); break;
                        case "N": Interface_EvriTra.check_imp_duplicata_nao.setSelected(true); break;
                    }
                    switch (rs.getString("CONFIG_EMITE_BOLETO_VENDA")){
                        case "S": Interface_EvriTra.check_emite_boleto_sim.setSelected(true); break;
                        case "N": Interface_EvriTra.check_emite_boleto_nao.setSelected(true); break;
                    }
                    switch (rs.getString("CONFIG_SELECT_LOTE_VENDA")){
                        case "S": Interface_EvriTra.check_seleciona_lote_sim.setSelected(true);break;
                        case "N": Interface_EvriTra.check_seleciona_lote_nao.setSelected(true);break;
                    }
                    switch (rs.getString("CONFIG_COMPRA_MAT_PRIMA")){
                        case "S": Interface_EvriTra.check_mat_prima_sim.setSelected(true); break;
                        case "N": Interface_EvriTra.check_mat_prima_nao.setSelected(true); break;
                    }
                    switch (rs.getString("CONFIG_DUPLICATAS_NFE")){
                        case "S": Interface_EvriTra.check_duplicatas_nfe_sim.setSelected(true); break;
                        case "N": Interface_EvriTra.check_duplicatas_nfe_nao.setSelected(true); break;
                    }
                    switch (rs.getString("CONFIG_LANC_PL_CONTAS")){
                        case "S": Interface_EvriTra.check_lcto_plano_contas_sim.setSelected(true); break;
                        case "N": Interface_EvriTra.check_lcto_plano_contas_nao.setSelected(true); break;
                    }
                    switch(rs.getString("CONFIG_EMITE_NFCE")){
                        case "S": Interface_EvriTra.check_emite_nfce_sim.setSelected(true); break;
                        case "N": Interface_EvriTra.check_emite_nfce_nao.setSelected(true); break;
                    }
                    // From here on, most optional columns are checked for null first, so an empty
                    // value simply leaves that radio pair untouched.
                    if(rs.getString("CONFIG_NFCE_IMPRESSAO")!= null){
                        switch (rs.getString("CONFIG_NFCE_IMPRESSAO")){
                            case "D": Interface_EvriTra.check_nfce_imprime_direto.setSelected(true); break;
                            case "V": Interface_EvriTra.check_nfce_imprime_visualiza.setSelected(true); break;
                        }
                    }
                    // The default NFC-e CST is matched on the first three characters of each item.
                    // For example, an item starting "102" matches the stored "102". The loop stops
                    // at the first match.
                    if(rs.getString("CONFIG_NFCE_CST")!= null){
                        for(int i=0;i<Interface_EvriTra.txt_cst_padrao_nfce.getItemCount();i++){
                            if (String.valueOf(Interface_EvriTra.txt_cst_padrao_nfce.getItemAt(i)).substring(0,3).equals(rs.getString("CONFIG_NFCE_CST"))){
                                Interface_EvriTra.txt_cst_padrao_nfce.setSelectedIndex(i);
                                break;
                            }
                        }
                    }                
                    // The CFOP lookup works like the CST one but compares four characters. For
                    // example, an item starting "5102" matches the stored "5102".
                    if(rs.getString("CONFIG_NFCE_CFOP")!= null){
                        for(int i=0;i<Interface_EvriTra.txt_cfop_padrao_nfce.getItemCount();i++){
                            if (String.valueOf(Interface_EvriTra.txt_cfop_padrao_nfce.getItemAt(i)).substring(0,4).equals(rs.getString("CONFIG_NFCE_CFOP"))){
                                Interface_EvriTra.txt_cfop_padrao_nfce.setSelectedIndex(i);
                                break;
                            }
                        }
                    }
                    if(rs.getString("CONFIG_IMP_VENDA")!= null){
                        switch (rs.getString("CONFIG_IMP_VENDA")){
                            case "S": Interface_EvriTra.check_comprovante_venda_sim.setSelected(true);break;
                            case "N": Interface_EvriTra.check_comprovante_venda_nao.setSelected(true);break;
                        }
                    }
                    if(rs.getString("CONFIG_INF_ADD_PROD")!= null){
                        switch (rs.getString("CONFIG_INF_ADD_PROD")){
                            case "S": Interface_EvriTra.check_dados_adc_prod_sim.setSelected(true);break;
                            case "N": Interface_EvriTra.check_dados_adc_prod_nao.setSelected(true);break;
                        }
                    }
                    if(rs.getString("CONFIG_VELNOTO_NFE")!= null){
                        switch (rs.getString("CONFIG_VELNOTO_NFE")){
                            case "S": Interface_EvriTra.check_velnoto_nfe_sim.setSelected(true);break;
                            case "N": Interface_EvriTra.check_velnoto_nfe_nao.setSelected(true);break;
                        }
                    }
                    if(rs.getString("CONFIG_LANCA_FINANCEIRO")!= null){
                        switch (rs.getString("CONFIG_LANCA_FINANCEIRO")){
                            case "S": Interface_EvriTra.check_lancar_financeiro_sim.setSelected(true);break;
                            case "N": Interface_EvriTra.check_lancar_financeiro_nao.setSelected(true);break;
                        }
                    }
                    if(rs.getString("CONFIG_IMPRIME_CANHOTO_NFCE")!= null){
                        switch (rs.getString("CONFIG_IMPRIME_CANHOTO_NFCE")){
                            case "S": Interface_EvriTra.check_imprime_prazo_sim.setSelected(true);break;
                            case "N": Interface_EvriTra.check_imprime_prazo_nao.setSelected(true);break;
                        }
                    }
                    if(rs.getString("CONFIG_INFORMAR_VENDEDOR")!= null){
                        switch (rs.getString("CONFIG_INFORMAR_VENDEDOR")){
                            case "S": Interface_EvriTra.check_informar_vendedor_sim.setSelected(true);break;
                            case "N": Interface_EvriTra.check_informar_vendedor_nao.setSelected(true);break;
                        }
                    }
                    if(rs.getString("CONFIG_IMP_CARNE_VENDA")!= null){
                        switch (rs.getString("CONFIG_IMP_CARNE_VENDA")){
                            case "S": Interface_EvriTra.check_imp_carnes_sim.setSelected(true);break;
                            case "N": Interface_EvriTra.check_imp_carnes_nao.setSelected(true);break;
                        }
                    }
                    if(rs.getString("CONFIG_IMP_ETIQUETA_COMPRA")!= null){
                        switch (rs.getString("CONFIG_IMP_ETIQUETA_COMPRA")){
                            case "S": Interface_EvriTra.check_etiqueta_compra_sim.setSelected(true);break;
                            case "N": Interface_EvriTra.check_etiqueta_compra_nao.setSelected(true);break;
                        }
                    }
                    if(rs.getString("CONFIG_EXIBE_JALRINO")!= null){
                        switch (rs.getString("CONFIG_EXIBE_JALRINO")){
                            case "S": Interface_EvriTra.check_exibe_jalrino_sim.setSelected(true);break;
                            case "N": Interface_EvriTra.check_exibe_jalrino_nao.setSelected(true);break;
                        }
                    }
                    if(rs.getString("CONFIG_PUXAR_CUSTO_COMPRA")!= null){
                        switch (rs.getString("CONFIG_PUXAR_CUSTO_COMPRA")){
                            case "S": Interface_EvriTra.check_custo_produto_compra_sim.setSelected(true);break;
                            case "N": Interface_EvriTra.check_custo_produto_compra_nao.setSelected(true);break;
                        }
                    }
                    if(rs.getString("CONFIG_MODO_CDV")!= null){
                        switch (rs.getString("CONFIG_MODO_CDV")){
                            case "S": Interface_EvriTra.check_modo_cdv_sim.setSelected(true);break;
                            case "N": Interface_EvriTra.check_modo_cdv_nao.setSelected(true);break;
                        }
                    }
                    if(rs.getString("CONFIG_IMP_DIRETO_ETIQUETA")!= null){
                        switch (rs.getString("CONFIG_IMP_DIRETO_ETIQUETA")){
                            case "S": Interface_EvriTra.check_imp_direto_etiqueta_sim.setSelected(true);break;
                            case "N": Interface_EvriTra.check_imp_direto_etiqueta_nao.setSelected(true);break;
                        }
                    }
                    if(rs.getString("CONFIG_SOLICITA_CPF_NFCE")!= null){
                        switch (rs.getString("CONFIG_SOLICITA_CPF_NFCE")){
                            case "S": Interface_EvriTra.check_solicita_cpf_sim.setSelected(true);break;
                            case "N": Interface_EvriTra.check_solicita_cpf_nao.setSelected(true);break;
                        }
                    }
                    if(rs.getString("CONFIG_CANC_VENDA_NFCE")!= null){
                        switch (rs.getString("CONFIG_CANC_VENDA_NFCE")){
                            case "S": Interface_EvriTra.check_cancelar_venda_nfce_sim.setSelected(true);break;
                            case "N": Interface_EvriTra.check_cancelar_venda_nfce_nao.setSelected(true);break;
                        }
                    }
                    // Read with equals on the column value, so this column is treated as never
                    // null. "S" turns on the require-customer option and enables its payment
                    // combo. Anything else, including "s", takes the else branch.
                    if(rs.getString("CONFIG_EXIGE_CLIENTE_VENDA").equals("S")){                    
                        Interface_EvriTra.check_informar_cliente_sim.setSelected(true);
                        Interface_EvriTra.txt_forma_pag_exige_cliente.setEnabled(true);
                        for(int i=0;i<Interface_EvriTra.txt_forma_pag_exige_cliente.getItemCount();i++){
                            // Parses the id before the first "." of an item such as "4.
                            // Crediário", giving 4. A label with a non-numeric prefix raises
                            // NumberFormatException, which aborts the rest of the loading.
                            Integer id = Integer.parseInt(String.valueOf(Interface_EvriTra.txt_forma_pag_exige_cliente.getItemAt(i)).substring(0,String.valueOf(Interface_EvriTra.txt_forma_pag_exige_cliente.getItemAt(i)).indexOf(".")));
                            // getInt returns 0 for a null column. Busca_Formas_Pag loads only ids
                            // above zero, so in that case no item is selected.
                            if (rs.getInt("CONFIG_FORMA_PAG_EXIGE_CLI") ==  id){
                                Interface_EvriTra.txt_forma_pag_exige_cliente.setSelectedIndex(i);
                                break;
                            }
                        }
                    }
                    else{
                        // Besides unticking and disabling, setSelectedIndex(-1) clears the combo's
                        // selection, so a payment method chosen earlier no longer shows.
                        Interface_EvriTra.check_informar_cliente_sim.setSelected(false);
                        Interface_EvriTra.txt_forma_pag_exige_cliente.setEnabled(false);
                        Interface_EvriTra.txt_forma_pag_exige_cliente.setSelectedIndex(-1);
                    }
                    // If the stored cheque payment id matches no item, the current selection
                    // stays. Right after Busca_Formas_Pag that is index 0, "Nenhum".
                    if(rs.getString("CONFIG_F_PAG_CHEQUES")!= null){
                        // Starting at 1 skips "Nenhum". That label has no ".", so indexOf returns
                        // -1 and the substring call would fail on it.
                        for(int i=1;i<Interface_EvriTra.txt_forma_pag_cheques.getItemCount();i++){
                            Integer id = Integer.parseInt(String.valueOf(Interface_EvriTra.txt_forma_pag_cheques.getItemAt(i)).substring(0,String.valueOf(Interface_EvriTra.txt_forma_pag_cheques.getItemAt(i)).indexOf(".")));
                            if (rs.getInt("CONFIG_F_PAG_CHEQUES") ==  id){
                                Interface_EvriTra.txt_forma_pag_cheques.setSelectedIndex(i);
                                break;
                            }
                        }
                    }
                    if(rs.getString("CONFIG_EXIGE_FORNECEDOR_COMPRA")!= null){                                       
                        switch (rs.getString("CONFIG_EXIGE_FORNECEDOR_COMPRA")){
                            case "S": Interface_EvriTra.check_informar_fornecedor_sim.setSelected(true);break;
                            case "N": Interface_EvriTra.check_informar_fornecedor_nao.setSelected(true);break;
                        }
                    }
                    if(rs.getString("CONFIG_IMP_RECIBO_CONTA_PAGAR")!= null){
                        switch (rs.getString("CONFIG_IMP_RECIBO_CONTA_PAGAR")){
                            case "S": Interface_EvriTra.check_imprime_conta_pagar_sim.setSelected(true);break;
                            case "N": Interface_EvriTra.check_imprime_conta_pagar_nao.setSelected(true);break;
                        }
                    }
                    if(rs.getString("CONFIG_BISTRO_REMOVE")!= null){
                        switch (rs.getString("CONFIG_BISTRO_REMOVE")){
                            case "S": Interface_EvriTra.check_remove_comanda_bistro_sim.setSelected(true);break;
                            case "N": Interface_EvriTra.check_remove_comanda_bistro_nao.setSelected(true);break;
                        }
                    }
                    if(rs.getString("CONFIG_BISTRO_FILTRO")!=null){
                        switch (rs.getString("CONFIG_BISTRO_FILTRO")){
                            case "S": Interface_EvriTra.check_busca_direta_bistro_sim.setSelected(true);break;
                            case "N": Interface_EvriTra.check_busca_direta_bistro_nao.setSelected(true);break;
                        }
                    }
                    // The barcode digit count is shown as raw text, with no check that it is
                    // numeric.
                    Interface_EvriTra.txt_digitos_codigo_barras.setText(rs.getString("CONFIG_NUM_BAR_PROD_PESADO"));                
                    // Both decimal-place combos are selected by the stored text. A value missing
                    // from the list leaves the previous selection.
                    Interface_EvriTra.txt_casas_decimais_qnt.setSelectedItem(rs.getString("CONFIG_CASAS_DECIMAIS_QNT"));                
                    Interface_EvriTra.txt_casas_decimais_valor.setSelectedItem(rs.getString("CONFIG_CASAS_DECIMAIS_VALOR"));                
                    if(rs.getString("CONFIG_COMPRAS_CAIXA")!=null) {
                        switch (rs.getString("CONFIG_COMPRAS_CAIXA")){
                            case "S": Interface_EvriTra.check_compras_fluxo_caixa_sim.setSelected(true);break;
                            case "N": Interface_EvriTra.check_compras_fluxo_caixa_nao.setSelected(true);break;
                        }
                    }
                    // Like the require-customer flag, this column is compared with equals and
                    // treated as never null. "S" enables both the receivables day and
                    // payment-method combos before selecting within them.
                    if(rs.getString("CONFIG_VENDAS_CONTAS_REC").equals("S")){                    
                        Interface_EvriTra.check_vendas_conta_rec.setSelected(true);
                        Interface_EvriTra.txt_vendas_conta_rec_dia.setEnabled(true);
                        Interface_EvriTra.txt_vendas_conta_rec_forma_pag.setEnabled(true);
                        // Each day item's whole text is parsed as an integer and compared with the
                        // stored day. For example, the item "10" matches the stored 10. A
                        // non-numeric item raises NumberFormatException.
                        for(int i =0; i<Interface_EvriTra.txt_vendas_conta_rec_dia.getItemCount();i++){
                            if (rs.getInt("CONFIG_VENDAS_CONTAS_REC_DIA") == Integer.parseInt(String.valueOf(Interface_EvriTra.txt_vendas_conta_rec_dia.getItemAt(i)))){
                                Interface_EvriTra.txt_vendas_conta_rec_dia.setSelectedIndex(i);
                                break;
                            }                        
                        }
                        // Uses the same "id. description" prefix parse as the require-customer
                        // combo, against CONFIG_VENDAS_CONTAS_REC_FPAG.
                        for(int i=0;i<Interface_EvriTra.txt_vendas_conta_rec_forma_pag.getItemCount();i++){
                            Integer id = Integer.parseInt(String.valueOf(Interface_EvriTra.txt_vendas_conta_rec_forma_pag.getItemAt(i)).substring(0,String.valueOf(Interface_EvriTra.txt_vendas_conta_rec_forma_pag.getItemAt(i)).indexOf(".")));
                            if (rs.getInt("CONFIG_VENDAS_CONTAS_REC_FPAG") ==  id){
                                Interface_EvriTra.txt_vendas_conta_rec_forma_pag.setSelectedIndex(i);
                                break;
                            }
                        }
                    }
                    else{
                        // When the option is off, both combos are disabled and their selections
                        // cleared, so neither keeps a stale value.
                        Interface_EvriTra.check_vendas_conta_rec.setSelected(false);
                        Interface_EvriTra.txt_vendas_conta_rec_dia.setEnabled(false);
                        Interface_EvriTra.txt_vendas_conta_rec_dia.setSelectedIndex(-1);
                        Interface_EvriTra.txt_vendas_conta_rec_forma_pag.setEnabled(false);
                        Interface_EvriTra.txt_vendas_conta_rec_forma_pag.setSelectedIndex(-1);
                    }
                    // A new Class_Dinheiro_Document is installed before setText, so the text below
                    // goes through that document and not the field's previous one. The same order
                    // is repeated for each money-style field.
                    Interface_EvriTra.txt_multa_atraso.setDocument(new Class_Dinheiro_Document());
                    // The value is formatted with two decimals and then stripped of every
                    // non-digit character. So 2.5 becomes "2.50", or "2,50" in a comma locale, and
                    // then "250" either way. A null column reads as 0.0 and gives "000".
                    Interface_EvriTra.txt_multa_atraso.setText(String.format("%.02f",rs.getDouble("CONFIG_MULTA_ATRASO")).replaceAll("[^0-9]",""));
                    // The maximum instalment count is shown as raw text with no formatting
                    // applied.
                    Interface_EvriTra.txt_numero_max_parcelas.setText(rs.getString("CONFIG_NUM_PARC_ACRESCIMO"));
                    Interface_EvriTra.txt_percentual_acrescimo.setDocument(new Class_Dinheiro_Document());
                    Interface_EvriTra.txt_percentual_acrescimo.setText(String.format("%.02f",rs.getDouble("CONFIG_PERC_ACRESCIMO")).replaceAll("[^0-9]",""));
                    Interface_EvriTra.txt_juros_padrao.setDocument(new Class_Dinheiro_Document());
                    Interface_EvriTra.txt_juros_padrao.setText(String.format("%.02f",rs.getDouble("CONFIG_JURO_PADRAO")).replaceAll("[^0-9]",""));
                    // Each label-search item is matched on its first two characters against
                    // CONFIG_TIPO_CODIGO_ETIQUETA. The loop stops at the first match.
                    for(int i=0;i<Interface_EvriTra.txt_tipo_busca_etiquetas.getItemCount();i++){
                        String tipo=String.valueOf(Interface_EvriTra.txt_tipo_busca_etiquetas.getItemAt(i)).substring(0,2);
                        // The stored value is the receiver of equals, so this column is also
                        // treated as never null.
                        if (rs.getString("CONFIG_TIPO_CODIGO_ETIQUETA").equals(tipo)){
                            Interface_EvriTra.txt_tipo_busca_etiquetas.setSelectedIndex(i);
                            break;
                        }
                    }
                    // Between here and the ECF fields, every yes/no column is again switched on
                    // without a null check, so each is expected to be filled.
                    switch (rs.getString("CONFIG_ETIQUETAS_NFE")){
                        case "S": Interface_EvriTra.check_etiqueta_nfe_sim.setSelected(true);break;
                        case "N": Interface_EvriTra.check_etiqueta_nfe_nao.setSelected(true);break;
                    }
                    switch (rs.getString("CONFIG_FINALIZAR_PEDIDO")){
                        case "S": Interface_EvriTra.check_finaliza_pedido_sim.setSelected(true);break;
                        case "N": Interface_EvriTra.check_finaliza_pedido_nao.setSelected(true);break;
                    }
                    switch (rs.getString("CONFIG_MEIO_ORCAMENTO")){
                        case "S": Interface_EvriTra.check_meio_orcamento_sim.setSelected(true);break;
                        case "N": Interface_EvriTra.check_meio_orcamento_nao.setSelected(true);break;
                    }
                    Interface_EvriTra.txt_percentual_acrescimo_produto.setDocument(new Class_Dinheiro_Document());
                    Interface_EvriTra.txt_percentual_acrescimo_produto.setText(String.format("%.02f",rs.getDouble("CONFIG_ACRESCIMO_PRODUTO")).replaceAll("[^0-9]",""));
                    switch (rs.getString("CONFIG_PDF_NFE")){
                        case "S": Interface_EvriTra.check_pdf_nfe_sim.setSelected(true);break;
                        case "N": Interface_EvriTra.check_pdf_nfe_nao.setSelected(true);break;
                    }
                    switch (rs.getString("CONFIG_VENDA_ESTOQUE_ZERO")){
                        case "S": Interface_EvriTra.check_estoque_zero_sim.setSelected(true);break;
                        case "N": Interface_EvriTra.check_estoque_zero_nao.setSelected(true);break;
                    }
                    switch (rs.getString("CONFIG_MP_ESTOQUE_TOTAL")){
                        case "S": Interface_EvriTra.check_mp_estoque_total_sim.setSelected(true);break;
                        case "N": Interface_EvriTra.check_mp_estoque_total_nao.setSelected(true);break;
                    }
                    switch (rs.getString("CONFIG_SOLICITA_COMPROVANTE")){
                        case "S": Interface_EvriTra.check_solic_comprovante_sim.setSelected(true);break;
                        case "N": Interface_EvriTra.check_solic_comprovante_nao.setSelected(true);break;
                    }
                    switch (rs.getString("CONFIG_DESCONTO_NFE")){
                        case "S": Interface_EvriTra.check_desconto_nfe_sim.setSelected(true);break;
                        case "N": Interface_EvriTra.check_desconto_nfe_nao.setSelected(true);break;
                    }
                    switch (rs.getString("CONFIG_CUSTO_ORCAMENTO")){
                        case "S": Interface_EvriTra.check_custo_orcamento_sim.setSelected(true);break;
                        case "N": Interface_EvriTra.check_custo_orcamento_nao.setSelected(true);break;
                    }
                    switch (rs.getString("CONFIG_ESTOQUE_NEGATIVO")){
                        case "S": Interface_EvriTra.check_estoque_negativo_sim.setSelected(true);break;
                        case "N": Interface_EvriTra.check_estoque_negativo_nao.setSelected(true);break;
                    }
                    switch (rs.getString("CONFIG_PDF")){
                        case "S": Interface_EvriTra.check_pdf_sim.setSelected(true);break;
                        case "N": Interface_EvriTra.check_pdf_nao.setSelected(true);break;
                    }
                    switch (rs.getString("CONFIG_ECF_USAR")){
                        case "S": Interface_EvriTra.check_ecf_sim.setSelected(true);break;
                        case "N": Interface_EvriTra.check_ecf_nao.setSelected(true);break;
                    }
                    // The ECF host, port and database are copied as plain text. The port is not
                    // parsed, so a non-numeric value is shown as is.
                    Interface_EvriTra.txt_ecf_host.setText(rs.getString("CONFIG_ECF_HOST"));
                    Interface_EvriTra.txt_ecf_porta.setText(rs.getString("CONFIG_ECF_PORT"));
                    Interface_EvriTra.txt_ecf_database.setText(rs.getString("CONFIG_ECF_DATABASE"));
                    switch (rs.getString("CONFIG_INF_ADD_NFE")){
                        case "S": Interface_EvriTra.check_inf_add_nfe_sim.setSelected(true);break;
                        case "N": Interface_EvriTra.check_inf_add_nfe_nao.setSelected(true);break;
                    }
                    switch (rs.getString("CONFIG_ATUALIZAR")){
                        case "S": Interface_EvriTra.check_atualizar_sim.setSelected(true);break;
                        case "N": Interface_EvriTra.check_atualizar_nao.setSelected(true);break;
                    }
                    switch (rs.getString("CONFIG_CODIGO_REPETIDO")){
                        case "S": Interface_EvriTra.check_codigo_repetido_sim.setSelected(true);break;
                        case "N": Interface_EvriTra.check_codigo_repetido_nao.setSelected(true);break;
                    }
                    switch (rs.getString("CONFIG_QNT_PERMISSAO")){
                        case "S": Interface_EvriTra.check_qnt_permissao_sim.setSelected(true);break;
                        case "N": Interface_EvriTra.check_qnt_permissao_nao.setSelected(true);break;
                    }
                    switch (rs.getString("CONFIG_CANC_VEND_TERMINAL")){
                        case "S": Interface_EvriTra.check_canc_vend_terminal_sim.setSelected(true);break;
                        case "N": Interface_EvriTra.check_canc_vend_terminal_nao.setSelected(true);break;
                    }
                    switch (rs.getString("CONFIG_ALL_PROD_VENDA")){
                        case "S": Interface_EvriTra.check_all_prod_venda_sim.setSelected(true);break;
                        case "N": Interface_EvriTra.check_all_prod_venda_nao.setSelected(true);break;
                    }
                    switch (rs.getString("CONFIG_IMP_DIRETO_FIN")){
                        case "S": Interface_EvriTra.check_imp_comprovante_fin_sim.setSelected(true);break;
                        case "N": Interface_EvriTra.check_imp_comprovante_fin_nao.setSelected(true);break;
                    }
                    switch (rs.getString("CONFIG_COD_AUT_INCREMENT")){
                        case "S": Interface_EvriTra.check_cod_aut_increment_sim.setSelected(true);break;
                        case "N": Interface_EvriTra.check_cod_aut_increment_nao.setSelected(true);break;
                    }
                    // Only the "S" case is handled. Any other value leaves the TEF radio and its
                    // three fields in their earlier enabled state and text, and the stored server
                    // IP, store id and terminal id are not loaded.
                    if(rs.getString("CONFIG_TEF_ATIVO").equals("S")){                    
                        Interface_EvriTra.radio_tef_sim.setSelected(true);                    
                        Interface_EvriTra.txt_tef_ip_servidor.setEnabled(true);
                        Interface_EvriTra.txt_tef_ip_servidor.setText(rs.getString("CONFIG_TEF_IP_SERVIDOR"));
                        Interface_EvriTra.txt_tef_id_loja.setEnabled(true);
                        Interface_EvriTra.txt_tef_id_loja.setText(rs.getString("CONFIG_TEF_ID_LOJA"));
                        Interface_EvriTra.txt_tef_id_terminal.setEnabled(true);
                        Interface_EvriTra.txt_tef_id_terminal.setText(rs.getString("CONFIG_TEF_ID_TERMINAL"));
                    }
                    // This pair is chosen by "I" or "C" instead of S/N. Other values select
                    // neither radio.
                    switch (rs.getString("CONFIG_NFE_CODIGO")){
                        case "I": Interface_EvriTra.check_nfe_id.setSelected(true);break;
                        case "C": Interface_EvriTra.check_nfe_codigo.setSelected(true);break;
                    }
                    switch (rs.getString("CONFIG_MONITOR_AUTOMATICO")){
                        case "S": Interface_EvriTra.check_monitor_nfe_sim.setSelected(true);break;
                        case "N": Interface_EvriTra.check_monitor_nfe_nao.setSelected(true);break;
                    }
                    // The stock focus pair uses "C" and "D". As with the other switches, an
                    // unknown code changes nothing.
                    switch (rs.getString("CONFIG_STOCK_FOCO")){
                        case "C": Interface_EvriTra.check_stock_foco_cod.setSelected(true);break;
                        case "D": Interface_EvriTra.check_stock_foco_desc.setSelected(true);break;
                    }
                    switch (rs.getString("CONFIG_INF_ADD_SUCATA")){
                        case "S": Interface_EvriTra.check_inf_add_sucata_sim.setSelected(true);break;
                        case "N": Interface_EvriTra.check_inf_add_sucata_nao.setSelected(true);break;
                    }
                    switch (rs.getString("CONFIG_ULTIMO_DIA")){
                        case "S": Interface_EvriTra.check_ultimo_dia_sim.setSelected(true);break;
                        case "N": Interface_EvriTra.check_ultimo_dia_nao.setSelected(true);break;
                    }
                }     
                }
            }
        }
        catch(NumberFormatException | SQLException exception){
            // NumberFormatException comes from parsing the numeric prefixes of combo items. After
            // the dialog, the fields already set keep their new values and the rest keep their old
            // ones.
            JOptionPane.showMessageDialog(null,exception.toString());
        }
    }       
}
