/*
 * Loads one stored electronic invoice, keyed by its numeric id, back into the shared static
 * fields, combo boxes, radio buttons and tables of Interface_NFe so it can be viewed or edited
 * again. Buscar_NFe is the single entry point and calls ten private loaders in a fixed order, one
 * per stored table: general data and totals, recipient, delivery address, duplicates, issuer,
 * products, referenced documents, carrier, volumes and payment types. Each loader opens its own
 * connection, runs one select filtered by the id, copies the first row or every row into the form,
 * and on failure logs the error and shows a dialog. The loaders share no state with each other,
 * only the form's static components.
 */
package nfe;

import analise_dados.Class_Save_Erros;

import banco_de_dados.Class_Conexao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.ParseException;
import java.text.SimpleDateFormat;

import javax.swing.table.DefaultTableModel;

import personalizados.IbrOptionpane;

import plugins.Class_Dinheiro_Document;
import plugins.Class_Quantidade_Document;

import variaveis.Class_Variaveis_Plugins;

/**
 * Has no instance state; every member is static and writes straight into the static components of
 * Interface_NFe, so calls must run where those components already exist.
 */
public class Class_NFe_Busca_NFe_Salva {
    
    /**
     * Fills every section of the form for the invoice with the given id by calling the loaders one
     * after another. A loader that catches its own error reports it and lets the next loader run,
     * so a form can end up partly filled. A section whose query finds no row keeps whatever its
     * fields held before, while the three table loaders always clear their table first.
     */
    protected static void Buscar_NFe(Integer id){
        
        // Runs first, and it sets the payment and duplicate value fields to the invoice total
        // before Duplicatas and Tipos_Pagamentos fill their tables. An exception that Dados does
        // not catch leaves Buscar_NFe at once, and none of the later loaders run.
        Dados(id);
        Destinatario(id);
        Destinatario_Entrega(id);
        Duplicatas(id);
        Emissor(id);
        Produtos(id);
        Referencia(id);
        Transportadora(id);
        Volumes(id);
        // Last loader; it fills the payments table, which is separate from the payment value field
        // set by Dados.
        Tipos_Pagamentos(id);
        
    }
    /**
     * Reads the single NFE_DADOS row for the id and copies the invoice number, key, model, series,
     * dates, coded choices, nature of operation, all monetary totals, additional information and
     * export fields into the form. Only SQLException and ParseException are caught here, so any
     * other exception, for example from trimming a null column, ends this method and also
     * Buscar_NFe.
     */
    private static void Dados(Integer id){
        try{
            
            // ISO 8601 pattern with a zone offset (XXX), used only to turn a database date into a
            // text and straight back into a java.util.Date.
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX");
            
            // The trailing numbers on the column list give each column's 1-based index, and every
            // rs.get call below uses these indexes, so adding or removing a column means
            // renumbering all later reads.
            try(Connection conn = Class_Conexao.GetConnection(); PreparedStatement Pstmt = conn.prepareStatement(
                    "select " +
                            "NFE_DADOS_ID, " +//1
                            "NFE_DADOS_NUMERO, " +//2
                            "NFE_DADOS_CHAVE, " +//3
                            "NFE_DADOS_MODELO, " +//4
                            "NFE_DADOS_SERIE, " +//5
                            "NFE_DADOS_DT_EMISSAO, " +//6
                            "NFE_DADOS_DT_SAIDA, " +//7
                            "NFE_DADOS_TP_OPERACAO, " +//8
                            "NFE_DADOS_FORMA_PAG, " +//9
                            "NFE_DADOS_FORMA_EMISSAO, " +//10
                            "NFE_DADOS_FINALIDADE, " +//11
                            "NFE_DADOS_TP_IMPRESSAO, " +//12
                            "NFE_DADOS_NAT_OPER, " +//13
                            "NFE_DADOS_BC_ICMS, " +//14
                            "NFE_DADOS_VALOR_ICMS, " +//15
                            "NFE_DADOS_BC_ICMS_ST, " +//16
                            "NFE_DADOS_VALOR_ICMS_ST, " +//17
                            "NFE_DADOS_VALOR_PRODUTOS, " +//18
                            "NFE_DADOS_VALOR_FRETE, " +//19
                            "NFE_DADOS_VALOR_SEGURO, " +//20
                            "NFE_DADOS_VALOR_OUTROS, " +//21
                            "NFE_DADOS_VALOR_PIS, " +//22
                            "NFE_DADOS_VALOR_COFINS, " +//23
                            "NFE_DADOS_VALOR_IPI, " +//24
                            "NFE_DADOS_VALOR_II, " +//25
                            "NFE_DADOS_VALOR_DESCONTO, " +//26
                            "NFE_DADOS_VALOR_FUNDO_RES, " +//27
                            "NFE_DADOS_VALOR_NOTA, " +//28
                            "NFE_DADOS_ICMS_REMET, " +//29
                            "NFE_DADOS_ICMS_DEST, " +//30
                            "NFE_DADOS_DESTINO_OPER, " +//31
                            "NFE_DADOS_INF_CPL, " +//32
                            "NFE_DADOS_INF_FISCO, " +//33
                            "NFE_DADOS_EXPORTA_UF, " +//34
                            "NFE_DADOS_EXPORTA_FRONT, " +//35
                            "NFE_DADOS_EXPORTA_DESPAC, " +//36
                            "NFE_DADOS_VALOR_TRIBUTOS " +//37
                    "from NFE_DADOS " +
                            "where NFE_DADOS_ID='"+id+"'")){
                
                try(ResultSet rs = Pstmt.executeQuery()){
                    // Only the first row is used; if the id has no row, no field is touched and
                    // the form keeps its previous values.
                    if(rs.next()){
                        
                        // Number, key, model and series are trimmed directly, so each of these
                        // columns must be non-null for the load to continue.
                        Interface_NFe.txt_nfe_numero.setText(rs.getString(2).trim());
                        Interface_NFe.txt_nfe_chave_acesso.setText(rs.getString(3).trim());
                        Interface_NFe.txt_nfe_modelo.setText(rs.getString(4).trim());
                        Interface_NFe.txt_nfe_serie.setText(rs.getString(5).trim());
                        // Formatting the java.sql.Date with the pattern and parsing it back yields
                        // a plain java.util.Date for the same instant, cut to whole seconds, which
                        // is what setDate receives. The same round trip is applied to the exit or
                        // entry date in the next line.
                        Interface_NFe.txt_nfe_data_emissao.setDate(df.parse(df.format(rs.getDate(6))));
                        Interface_NFe.txt_nfe_data_entrada_saida.setDate(df.parse(df.format(rs.getDate(7))));
                        // Selects the item whose first character equals the stored code; for
                        // example a stored "1" selects an item whose text starts with "1". Blank
                        // items are skipped so substring(0,1) cannot fail on an empty string. The
                        // loop does not stop at a match, so the last matching item wins, and with
                        // no match the current selection stays.
                        for(int i = 0; i < Interface_NFe.txt_nfe_tipo_operacao.getItemCount(); i++){
                            // String.valueOf guards against a null item, since it yields the text
                            // "null" instead of throwing; that text is not blank and is compared
                            // like any other item.
                            if(!String.valueOf(Interface_NFe.txt_nfe_tipo_operacao.getItemAt(i)).trim().isEmpty()
                                    && String.valueOf(Interface_NFe.txt_nfe_tipo_operacao.getItemAt(i)).substring(0,1).equals(rs.getString(8))){
                                Interface_NFe.txt_nfe_tipo_operacao.setSelectedIndex(i);
                            }
                        }
                        // Same first-character match as above, applied to the emission form code
                        // in column 10.
                        for(int i = 0; i < Interface_NFe.txt_nfe_forma_emissao.getItemCount(); i++){
                            if(!String.valueOf(Interface_NFe.txt_nfe_forma_emissao.getItemAt(i)).trim().isEmpty()
                                    && String.valueOf(Interface_NFe.txt_nfe_forma_emissao.getItemAt(i)).substring(0,1).equals(rs.getString(10))){
                                Interface_NFe.txt_nfe_forma_emissao.setSelectedIndex(i);
                            }
                        }
                        // Same first-character match, applied to the purpose of emission code in
                        // column 11.
                        for(int i = 0; i < Interface_NFe.txt_nfe_finalidade_emissao.getItemCount(); i++){
                            if(!String.valueOf(Interface_NFe.txt_nfe_finalidade_emissao.getItemAt(i)).trim().isEmpty()
                                    && String.valueOf(Interface_NFe.txt_nfe_finalidade_emissao.getItemAt(i)).substring(0,1).equals(rs.getString(11))){
                                Interface_NFe.txt_nfe_finalidade_emissao.setSelectedIndex(i);
                            }
                        }
                        // Same first-character match, applied to the print type code in column 12.
                        for(int i = 0; i < Interface_NFe.txt_nfe_tipo_impressao.getItemCount(); i++){
                            if(!String.valueOf(Interface_NFe.txt_nfe_tipo_impressao.getItemAt(i)).trim().isEmpty()
                                    && String.valueOf(Interface_NFe.txt_nfe_tipo_impressao.getItemAt(i)).substring(0,1).equals(rs.getString(12))){
                                Interface_NFe.txt_nfe_tipo_impressao.setSelectedIndex(i);
                            }
                        }
                        // Selects by the whole trimmed text, not by a prefix, so the stored nature
                        // of operation must equal an item exactly for the selection to change.
                        Interface_NFe.txt_nfe_natureza_operacao.setSelectedItem(rs.getString(13).trim());
                        // A new money document is installed before each value is written, so the
                        // text goes into a fresh document instead of being appended to or merged
                        // with what the old document held.
                        Interface_NFe.txt_nfe_total_bc_icms.setDocument(new Class_Dinheiro_Document());
                        // The value is printed with exactly two decimals and then stripped of
                        // every non-digit, so the text always ends in two cents digits. For
                        // example 1234.5 becomes "1234.50", or "1234,50" under a comma locale, and
                        // both become "123450"; removing the separator makes the result the same
                        // in any default locale.
                        Interface_NFe.txt_nfe_total_bc_icms.setText(String.format("%.02f", 
                                rs.getDouble(14)).replaceAll("[^0-9]", ""));
                        Interface_NFe.txt_nfe_total_icms.setDocument(new Class_Dinheiro_Document());
                        Interface_NFe.txt_nfe_total_icms.setText(String.format("%.02f", 
                                rs.getDouble(15)).replaceAll("[^0-9]", ""));
                        Interface_NFe.txt_nfe_total_bc_icms_st.setDocument(new Class_Dinheiro_Document());
                        Interface_NFe.txt_nfe_total_bc_icms_st.setText(String.format("%.02f", 
                                rs.getDouble(16)).replaceAll("[^0-9]", ""));
                        Interface_NFe.txt_nfe_total_icms_st.setDocument(new Class_Dinheiro_Document());
                        Interface_NFe.txt_nfe_total_icms_st.setText(String.format("%.02f", 
                                rs.getDouble(17)).replaceAll("[^0-9]", ""));
                        Interface_NFe.txt_nfe_total_produtos.setDocument(new Class_Dinheiro_Document());
                        Interface_NFe.txt_nfe_total_produtos.setText(String.format("%.02f", 
                                rs.getDouble(18)).replaceAll("[^0-9]", ""));
                        Interface_NFe.txt_nfe_total_frete.setDocument(new Class_Dinheiro_Document());
                        Interface_NFe.txt_nfe_total_frete.setText(String.format("%.02f", 
                                rs.getDouble(19)).replaceAll("[^0-9]", ""));
                        Interface_NFe.txt_nfe_total_seguro.setDocument(new Class_Dinheiro_Document());
                        Interface_NFe.txt_nfe_total_seguro.setText(String.format("%.02f", 
                                rs.getDouble(20)).replaceAll("[^0-9]", ""));
                        Interface_NFe.txt_nfe_total_outras_despesas.setDocument(new Class_Dinheiro_Document());
                        Interface_NFe.txt_nfe_total_outras_despesas.setText(String.format("%.02f", 
                                rs.getDouble(21)).replaceAll("[^0-9]", ""));
                        Interface_NFe.txt_nfe_total_pis.setDocument(new Class_Dinheiro_Document());
                        Interface_NFe.txt_nfe_total_pis.setText(String.format("%.02f", 
                                rs.getDouble(22)).replaceAll("[^0-9]", ""));
                        Interface_NFe.txt_nfe_total_cofins.setDocument(new Class_Dinheiro_Document());
                        Interface_NFe.txt_nfe_total_cofins.setText(String.format("%.02f", 
                                rs.getDouble(23)).replaceAll("[^0-9]", ""));
                        Interface_NFe.txt_nfe_total_ipi.setDocument(new Class_Dinheiro_Document());
                        Interface_NFe.txt_nfe_total_ipi.setText(String.format("%.02f", 
                                rs.getDouble(24)).replaceAll("[^0-9]", ""));
                        Interface_NFe.txt_nfe_total_ii.setDocument(new Class_Dinheiro_Document());
                        Interface_NFe.txt_nfe_total_ii.setText(String.format("%.02f", 
                                rs.getDouble(25)).replaceAll("[^0-9]", ""));
                        Interface_NFe.txt_nfe_total_desconto.setDocument(new Class_Dinheiro_Document());
                        Interface_NFe.txt_nfe_total_desconto.setText(String.format("%.02f", 
                                rs.getDouble(26)).replaceAll("[^0-9]", ""));
                        Interface_NFe.txt_nfe_total_fundo_reserva.setDocument(new Class_Dinheiro_Document());
                        Interface_NFe.txt_nfe_total_fundo_reserva.setText(String.format("%.02f", 
                                rs.getDouble(27)).replaceAll("[^0-9]", ""));
                        Interface_NFe.txt_nfe_total_nota.setDocument(new Class_Dinheiro_Document());
                        Interface_NFe.txt_nfe_total_nota.setText(String.format("%.02f", 
                                rs.getDouble(28)).replaceAll("[^0-9]", ""));
                        // The payment value field is filled from column 28, the invoice total, so
                        // it starts equal to the total note value.
                        Interface_NFe.txt_pagamento_valor.setDocument(new Class_Dinheiro_Document());
                        Interface_NFe.txt_pagamento_valor.setText(String.format("%.02f", 
                                rs.getDouble(28)).replaceAll("[^0-9]", ""));
                        // The duplicate value field also takes the invoice total from column 28.
                        Interface_NFe.txt_duplicata_valor.setDocument(new Class_Dinheiro_Document());
                        Interface_NFe.txt_duplicata_valor.setText(String.format("%.02f", 
                                rs.getDouble(28)).replaceAll("[^0-9]", ""));
                        Interface_NFe.txt_nfe_total_icms_remet.setDocument(new Class_Dinheiro_Document());
                        Interface_NFe.txt_nfe_total_icms_remet.setText(String.format("%.02f", 
                                rs.getDouble(29)).replaceAll("[^0-9]", ""));
                        Interface_NFe.txt_nfe_total_dest.setDocument(new Class_Dinheiro_Document());
                        Interface_NFe.txt_nfe_total_dest.setText(String.format("%.02f", 
                                rs.getDouble(30)).replaceAll("[^0-9]", ""));
                        // Column 37 is the last selected column; the columns in between are read
                        // by the code that follows.
                        Interface_NFe.txt_nfe_total_tributos.setDocument(new Class_Dinheiro_Document());
                        Interface_NFe.txt_nfe_total_tributos.setText(String.format("%.02f", 
                                rs.getDouble(37)).replaceAll("[^0-9]", ""));
                        // Same first-character match as the earlier coded combos, applied to the
                        // operation destination code in column 31.
                        for(int i = 0; i < Interface_NFe.txt_nfe_destino_operacao.getItemCount(); i++){
                            if(!String.valueOf(Interface_NFe.txt_nfe_destino_operacao.getItemAt(i)).trim().isEmpty()
                                    && String.valueOf(Interface_NFe.txt_nfe_destino_operacao.getItemAt(i)).substring(0,1).equals(rs.getString(31))){
                                Interface_NFe.txt_nfe_destino_operacao.setSelectedIndex(i);
                            }
                        }
                        // A null complementary information column becomes an empty text; otherwise
                        // the value is trimmed.
                        Interface_NFe.txt_nfe_infCpl.setText(rs.getString(32) == null ? "" : rs.getString(32).trim());
                        // Unlike the line above, the fiscal information column is trimmed without
                        // a null check, so it must hold a value.
                        Interface_NFe.txt_nfe_infAdFisco.setText(rs.getString(33).trim());
                        // The export fields are optional; a null column leaves the matching
                        // component untouched.
                        if(rs.getString(34) != null){
                            for(int i = 0; i < Interface_NFe.txt_exportacao_uf.getItemCount(); i++){
                                // Export state items are matched on their first two characters, so
                                // every non-blank item must be at least two characters long or
                                // substring throws.
                                if(!String.valueOf(Interface_NFe.txt_exportacao_uf.getItemAt(i)).trim().isEmpty()
                                        && String.valueOf(Interface_NFe.txt_exportacao_uf.getItemAt(i)).substring(0,2).equals(rs.getString(34))){
                                    Interface_NFe.txt_exportacao_uf.setSelectedIndex(i);
                                }
                            }
                        }
                        // Port of shipment and dispatch place are copied as stored, without
                        // trimming.
                        if(rs.getString(35) != null){
                            Interface_NFe.txt_exportacao_embarque.setText(rs.getString(35));
                        }
                        if(rs.getString(36) != null){
                            Interface_NFe.txt_exportacao_despacho.setText(rs.getString(36));
                        }
                    }
                }
            }
        }catch(SQLException | ParseException ex){
            // Logs the failure under the module and class labels, then shows it to the user with a
            // prefix naming the section that failed. Every other loader uses the same two calls.
            Class_Save_Erros.Save_Erros("NFE", "CLASS_NFE_BUSCA_NFE_SALVA", ex.toString());
            IbrOptionpane.Show(null, "Dados error : "+ex.toString());
        }
    }
    /**
     * Reads the recipient row joined with CIDADES to get the state of the recipient's city, then
     * fills the recipient identity, address, contact and indicator fields. Because of the inner
     * join, a recipient whose city id has no row in CIDADES returns nothing and the section stays
     * as it was.
     */
    private static void Destinatario(Integer id){
        
        try{
            
            // CIDADE_UF comes from the joined city row and is read as column 20; the recipient's
            // own city column (10) holds the city id that the join matches on.
            try(Connection conn = Class_Conexao.GetConnection(); PreparedStatement Pstmt = conn.prepareStatement(
                    "select " +
                            "NFE_ID, " +//1
                            "NFE_DEST_CNPJ, " +//2
                            "NFE_DEST_RAZAO, " +//3
                            "NFE_DEST_FANTASIA, " +//4
                            "NFE_DEST_IE, " +//5
                            "NFE_DEST_LOGRADOURO, " +//6
                            "NFE_DEST_BAIRRO, " +//7
                            "NFE_DEST_NUMERO, " +//8
                            "NFE_DEST_COMPLEMENTO, " +//9
                            "NFE_DEST_CIDADE, " +//10
                            "NFE_DEST_CEP, " +//11
                            "NFE_DEST_IBGE, " +//12
                            "NFE_DEST_FONE, " +//13
                            "NFE_DEST_MAIL, " +//14
                            "NFE_DEST_COD_PAIS, " +//15
                            "NFE_DEST_PAIS, " +//16
                            "NFE_DEST_IND_IE, " +//17
                            "NFE_DEST_CONSUM_FINAL, " +//18
                            "NFE_DEST_IND_PRESENCA, " +//19
                            "CIDADE_UF " +//20
                    "from NFE_DESTINATARIO " +
                    "inner join CIDADES " +
                    "on NFE_DESTINATARIO.NFE_DEST_CIDADE = CIDADES.CIDADE_ID " +
                    "where NFE_ID='"+id+"'")){
                
                try(ResultSet rs = Pstmt.executeQuery()){
                    if(rs.next()){
                        
                        Interface_NFe.txt_destinatario_cnpj.setText(rs.getString(2).trim());
                        Interface_NFe.txt_destinatario_razao.setText(rs.getString(3).trim());
                        Interface_NFe.txt_destinatario_fantasia.setText(rs.getString(4).trim());
                        Interface_NFe.txt_destinatario_ie.setText(rs.getString(5).trim());
                        Interface_NFe.txt_destinatario_logradouro.setText(rs.getString(6).trim());
                        Interface_NFe.txt_destinatario_bairro.setText(rs.getString(7).trim());
                        Interface_NFe.txt_destinatario_numero.setText(rs.getString(8).trim());
                        // The complement is not trimmed and has no null check, so a null column is
                        // passed to setText unchanged.
                        Interface_NFe.txt_destinatario_complemento.setText(rs.getString(9));
                        // Selects the state item whose text before " -" equals the city's state;
                        // an item written as "XX - Name" gives "XX". Blank items are not skipped
                        // here, so every item must contain " -"; otherwise indexOf returns -1,
                        // substring throws and the method ends in the catch block.
                        for(int i = 0; i < Interface_NFe.txt_destinatario_uf.getItemCount(); i++){
                            // The position of the first " -" marks where the state code in the
                            // item's text ends.
                            final int index = String.valueOf(Interface_NFe.txt_destinatario_uf.getItemAt(i)).indexOf(" -");
                            final String UF = String.valueOf(Interface_NFe.txt_destinatario_uf.getItemAt(i)).substring(0,index);
                            if(rs.getString(20).equals(UF)){
                                Interface_NFe.txt_destinatario_uf.setSelectedIndex(i);
                            }
                        }
                        // Selects the city item whose number in parentheses equals the stored city
                        // id. For an item "Name (1234)", lastIndexOf(" (") finds the last
                        // parenthesis group, the substring to the end is " (1234)", and stripping
                        // non-digits leaves "1234". Any item without " (" makes substring throw.
                        for(int i = 0; i < Interface_NFe.txt_destinatario_cidade.getItemCount(); i++){
                            final int index_cidade = String.valueOf(Interface_NFe.txt_destinatario_cidade.getItemAt(i)).lastIndexOf(" (");
                            final int size_cidade = String.valueOf(Interface_NFe.txt_destinatario_cidade.getItemAt(i)).length();
                            final String CIDADE = String.valueOf(Interface_NFe.txt_destinatario_cidade.getItemAt(i)).substring(index_cidade, size_cidade).replaceAll("[^0-9]", "");
                            // Compares the stored city id as text, so a value with leading zeros
                            // or spaces in the database would not match the digits taken from the
                            // item.
                            if(rs.getString(10).equals(CIDADE)){
                                Interface_NFe.txt_destinatario_cidade.setSelectedIndex(i);
                            }
                        }
                        Interface_NFe.txt_destinatario_cep.setText(rs.getString(11).trim());
                        Interface_NFe.txt_destinatario_ibge.setText(rs.getString(12).trim());
                        Interface_NFe.txt_destinatario_fone.setText(rs.getString(13).trim());
                        Interface_NFe.txt_destinatario_mail.setText(rs.getString(14).trim());
                        Interface_NFe.txt_destinatario_cod_pais.setText(rs.getString(15).trim());
                        // The country name is copied untrimmed, while the country code above is
                        // trimmed.
                        Interface_NFe.txt_destinatario_pais.setText(rs.getString(16));
                        for(int i = 0; i < Interface_NFe.txt_destinatario_ind_ie.getItemCount(); i++){
                            if(!String.valueOf(Interface_NFe.txt_destinatario_ind_ie.getItemAt(i)).trim().isEmpty()
                                    && String.valueOf(Interface_NFe.txt_destinatario_ind_ie.getItemAt(i)).substring(0,1).equals(rs.getString(17))){
                                Interface_NFe.txt_destinatario_ind_ie.setSelectedIndex(i);
                            }
                        }
                        for(int i = 0; i < Interface_NFe.txt_destinatario_ind_cons_final.getItemCount(); i++){
                            if(!String.valueOf(Interface_NFe.txt_destinatario_ind_cons_final.getItemAt(i)).trim().isEmpty()
                                    && String.valueOf(Interface_NFe.txt_destinatario_ind_cons_final.getItemAt(i)).substring(0,1).equals(rs.getString(18))){
                                Interface_NFe.txt_destinatario_ind_cons_final.setSelectedIndex(i);
                            }
                        }
                            // Same first-character match as the other coded combos, applied to the
                            // buyer presence indicator in column 19.
                            for(int i = 0; i < Interface_NFe.txt_destinatario_ind_presen_comp.getItemCount(); i++){
                                if(!String.valueOf(Interface_NFe.txt_destinatario_ind_presen_comp.getItemAt(i)).trim().isEmpty()
                                        && String.valueOf(Interface_NFe.txt_destinatario_ind_presen_comp.getItemAt(i)).substring(0,1).equals(rs.getString(19))){
                                    Interface_NFe.txt_destinatario_ind_presen_comp.setSelectedIndex(i);
                                }
                            }
                        
                    }
                }
            }
        }catch(Exception ex){
            // Catches every exception, so a missing state or city pattern or a null column only
            // stops this section and Buscar_NFe moves on to the delivery address.
            Class_Save_Erros.Save_Erros("NFE", "CLASS_NFE_BUSCA_NFE_SALVA", ex.toString());
            IbrOptionpane.Show(null, "Destinatario error : "+ex.toString());
        }
        
    }
    /**
     * Reads the separate delivery address of the recipient, joined with CIDADES for the state, and
     * fills the delivery fields the same way Destinatario fills the main address. When there is no
     * delivery row, or its city has no row in CIDADES, nothing is changed.
     */
    private static void Destinatario_Entrega(Integer id){
        
        try{
            
            // Column indexes here are local to this query; the state is column 9 and the city id
            // is column 6.
            try(Connection conn = Class_Conexao.GetConnection(); PreparedStatement Pstmt = conn.prepareStatement(
                    "select " +
                            "NFE_ID, " +//1
                            "NFE_DEST_LOGRADOURO_ENT, " +//2
                            "NFE_DEST_BAIRRO_ENT, " +//3
                            "NFE_DEST_NUMERO_ENT, " +//4
                            "NFE_DEST_COMPLEMENTO_ENT, " +//5
                            "NFE_DEST_CIDADE_ENT, " +//6
                            "NFE_DEST_CEP_ENT, " +//7
                            "NFE_DEST_IBGE_ENT, " +//8
                            "CIDADE_UF " +//9
                    "from NFE_DEST_ENTREGA " +
                            "inner join CIDADES " +
                            "on NFE_DEST_ENTREGA.NFE_DEST_CIDADE_ENT = CIDADES.CIDADE_ID " +
                    "where NFE_ID='"+id+"'")){
                
                try(ResultSet rs = Pstmt.executeQuery()){
                    if(rs.next()){
                        
                        Interface_NFe.txt_destinatario_logradouro_entrega.setText(rs.getString(2).trim());
                        Interface_NFe.txt_destinatario_bairro_entrega.setText(rs.getString(3).trim());
                        Interface_NFe.txt_destinatario_numero_entrega.setText(rs.getString(4).trim());
                        Interface_NFe.txt_destinatario_complemento_entrega.setText(rs.getString(5));
                        // Same " -" prefix match as in Destinatario, so every item of the delivery
                        // state combo must contain " -".
                        for(int i = 0; i < Interface_NFe.txt_destinatario_uf_entrega.getItemCount(); i++){
                            final int index = String.valueOf(Interface_NFe.txt_destinatario_uf_entrega.getItemAt(i)).indexOf(" -");
                            final String UF = String.valueOf(Interface_NFe.txt_destinatario_uf_entrega.getItemAt(i)).substring(0,index);
                            if(rs.getString(9).equals(UF)){
                                Interface_NFe.txt_destinatario_uf_entrega.setSelectedIndex(i);
                            }
                        }
                        // Same parenthesised-number match as in Destinatario, comparing against
                        // the delivery city id in column 6.
                        for(int i = 0; i < Interface_NFe.txt_destinatario_cidade_entrega.getItemCount(); i++){
                            final int index_cidade = String.valueOf(Interface_NFe.txt_destinatario_cidade_entrega.getItemAt(i)).lastIndexOf(" (");
                            final int size_cidade = String.valueOf(Interface_NFe.txt_destinatario_cidade_entrega.getItemAt(i)).length();
                            final String CIDADE = String.valueOf(Interface_NFe.txt_destinatario_cidade_entrega.getItemAt(i)).substring(index_cidade, size_cidade).replaceAll("[^0-9]", "");
                            if(rs.getString(6).equals(CIDADE)){
                                Interface_NFe.txt_destinatario_cidade_entrega.setSelectedIndex(i);
                            }
                        }
                        Interface_NFe.txt_destinatario_cep_entrega.setText(rs.getString(7).trim());
                        Interface_NFe.txt_destinatario_ibge_entrega.setText(rs.getString(8).trim());
                    }
                }
            }
        }catch(Exception ex){ 
            // This loader alone also prints the stack trace before logging and showing the error.
            ex.printStackTrace();
            Class_Save_Erros.Save_Erros("NFE", "CLASS_NFE_BUSCA_NFE_SALVA", ex.toString());
            IbrOptionpane.Show(null, "Destinatario_Entrega error : "+ex.toString());
        }
        
    }
    /**
     * Rebuilds the duplicates table from every NFE_DUPLICATAS row of the invoice, one table row
     * per duplicate with description, due date and value.
     */
    private static void Duplicatas(Integer id){
        
        try{
            
            // The cast requires the table to use a DefaultTableModel; any other model type throws
            // ClassCastException, which the catch block reports.
            DefaultTableModel table =(DefaultTableModel) Interface_NFe.Table_Duplicatas.getModel();
            // Removing all rows first means a reload replaces the previous invoice's duplicates
            // instead of adding to them, and an invoice without duplicates leaves an empty table.
            table.setNumRows(0);
            
            // Due dates are shown as day/month/year, for example 5 March 2024 as "05/03/2024".
            final SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
            
            try(Connection conn = Class_Conexao.GetConnection(); PreparedStatement Pstmt = conn.prepareStatement(
                    "select " +
                            "NFE_ID, " +//1
                            "NFE_DUPLI_DESCRICAO, " +//2
                            "NFE_DUPLI_VENCIMENTO, " +//3
                            "NFE_DUPLI_VALOR " +//4
                    "from NFE_DUPLICATAS " +
                    "where NFE_ID='"+id+"'")){
                
                try(ResultSet rs = Pstmt.executeQuery()){
                    while(rs.next()){
                        
                        // The value is printed with two decimals and any comma is turned into a
                        // point, so 1500 becomes "1500.00" in every locale; the three values must
                        // follow the table's column order.
                        table.addRow(new Object[]{
                            rs.getString(2),
                            df.format(rs.getDate(3)),
                            String.format("%.02f", rs.getDouble(4)).replace(",", ".")
                        });
                        
                    }
                }
            }
        }catch(Exception ex){
            Class_Save_Erros.Save_Erros("NFE", "CLASS_NFE_BUSCA_NFE_SALVA", ex.toString());
            IbrOptionpane.Show(null, "Duplicatas error : "+ex.toString());
        }
        
    }
    /**
     * Reads the issuer row joined with CIDADES and fills the issuer identity, address, phone and
     * type fields, using the same state, city and first-character matches as the recipient loader.
     */
    private static void Emissor(Integer id){
        
        try{
            
            // The issuer's state is column 15 and its city id is column 10.
            try(Connection conn = Class_Conexao.GetConnection(); PreparedStatement Pstmt = conn.prepareStatement(
                    "select " +
                            "NFE_ID, " +//1
                            "NFE_EMISSOR_CNPJ, " +//2
                            "NFE_EMISSOR_RAZAO, " +//3
                            "NFE_EMISSOR_FANTASIA, " +//4
                            "NFE_EMISSOR_IE, " +//5
                            "NFE_EMISSOR_LOGRADOURO, " +//6
                            "NFE_EMISSOR_BAIRRO, " +//7
                            "NFE_EMISSOR_NUMERO, " +//8
                            "NFE_EMISSOR_COMPLEMENTO, " +//9
                            "NFE_EMISSOR_CIDADE, " +//10
                            "NFE_EMISSOR_CEP, " +//11
                            "NFE_EMISSOR_IBGE, " +//12
                            "NFE_EMISSOR_FONE, " +//13
                            "NFE_EMISSOR_TIPO, " +//14
                            "CIDADE_UF " +//15
                    "from NFE_EMISSOR " +
                    "inner join CIDADES " +
                    "on NFE_EMISSOR.NFE_EMISSOR_CIDADE = CIDADES.CIDADE_ID " +
                    "where NFE_ID='"+id+"'")){
                
                try(ResultSet rs = Pstmt.executeQuery()){
                    if(rs.next()){
                        
                        Interface_NFe.txt_emissor_cnpj.setText(rs.getString(2).trim());
                        Interface_NFe.txt_emissor_razao.setText(rs.getString(3).trim());
                        Interface_NFe.txt_emissor_fantasia.setText(rs.getString(4).trim());
                        Interface_NFe.txt_emissor_ie.setText(rs.getString(5).trim());
                        Interface_NFe.txt_emissor_logradouro.setText(rs.getString(6).trim());
                        Interface_NFe.txt_emissor_bairro.setText(rs.getString(7).trim());
                        Interface_NFe.txt_emissor_numero.setText(rs.getString(8).trim());
                        Interface_NFe.txt_emissor_complemento.setText(rs.getString(9));
                        // Every item of the issuer state combo must contain " -", since blank
                        // items are not skipped before substring.
                        for(int i = 0; i < Interface_NFe.txt_emissor_uf.getItemCount(); i++){
                            final int index = String.valueOf(Interface_NFe.txt_emissor_uf.getItemAt(i)).indexOf(" -");
                            final String UF = String.valueOf(Interface_NFe.txt_emissor_uf.getItemAt(i)).substring(0,index);
                            if(rs.getString(15).equals(UF)){
                                Interface_NFe.txt_emissor_uf.setSelectedIndex(i);
                            }
                        }
                        for(int i = 0; i < Interface_NFe.txt_emissor_cidade.getItemCount(); i++){
                            final int index_cidade = String.valueOf(Interface_NFe.txt_emissor_cidade.getItemAt(i)).lastIndexOf(" (");
                            final int size_cidade = String.valueOf(Interface_NFe.txt_emissor_cidade.getItemAt(i)).length();
                            final String CIDADE = String.valueOf(Interface_NFe.txt_emissor_cidade.getItemAt(i)).substring(index_cidade, size_cidade).replaceAll("[^0-9]", "");
                            if(rs.getString(10).equals(CIDADE)){
                                Interface_NFe.txt_emissor_cidade.setSelectedIndex(i);
                            }
                        }
                        Interface_NFe.txt_emissor_cep.setText(rs.getString(11).trim());
                        Interface_NFe.txt_emissor_ibge.setText(rs.getString(12).trim());
                        Interface_NFe.txt_emissor_fone.setText(rs.getString(13).trim());
                        // The issuer type is chosen by the first character of a non-blank item
                        // matching column 14.
                        for(int i = 0; i < Interface_NFe.txt_emissor_tipo.getItemCount(); i++){
                            if(!String.valueOf(Interface_NFe.txt_emissor_tipo.getItemAt(i)).trim().isEmpty()
                                    && String.valueOf(Interface_NFe.txt_emissor_tipo.getItemAt(i)).substring(0,1).equals(rs.getString(14))){
                                Interface_NFe.txt_emissor_tipo.setSelectedIndex(i);
                            }
                        }
                    }
                }
            }
        }catch(Exception ex){ 
            Class_Save_Erros.Save_Erros("NFE", "CLASS_NFE_BUSCA_NFE_SALVA", ex.toString());
            IbrOptionpane.Show(null, "Emissor error : "+ex.toString());
        }
        
    }
    /**
     * Rebuilds the products table with one row per stored product line, turning every numeric
     * column into a fixed-decimal text with a point separator. Each row carries 62 values in the
     * table's column order, so a change here must match the table's columns exactly.
     */
    private static void Produtos(Integer id){
        
        try{
            
            // The products table must use a DefaultTableModel, and it is emptied before reading so
            // a reload does not duplicate lines.
            final DefaultTableModel table =(DefaultTableModel) Interface_NFe.Table.getModel();
            table.setNumRows(0);
            
            // Columns 56 and 57 are correlated subqueries: the state of the recipient's city for
            // the same invoice, and the fiscal code of the product row whose id equals
            // NFE_PROD_ID. Either is null when no matching row exists.
            try(Connection conn = Class_Conexao.GetConnection(); PreparedStatement Pstmt = conn.prepareStatement(
                    "select " +
                            "NFE_ID, " +//1
                            "NFE_PROD_ID, " +//2
                            "NFE_PROD_BARRAS, " +//3
                            "NFE_PROD_DESCRICAO, " +//4
                            "NFE_PROD_QUANTIDADE, " +//5
                            "NFE_PROD_CST, " +//6
                            "NFE_PROD_CFOP, " +//7
                            "NFE_PROD_UND, " +//8
                            "NFE_PROD_NCM, " +//9
                            "NFE_PROD_CEST, " +//10
                            "NFE_PROD_VAL_VENDA, " +//11
                            "NFE_PROD_SUB_TOTAL, " +//12
                            "NFE_PROD_ORIGEM, " +//13
                            "NFE_PROD_MVA, " +//14
                            "NFE_PROD_VAL_FRETE, " +//15
                            "NFE_PROD_VAL_DESCONTO, " +//16
                            "NFE_PROD_VAL_SEGURO, " +//17
                            "NFE_PROD_VAL_OUTROS, " +//18
                            "NFE_PROD_MOD_ICMS, " +//19
                            "NFE_PROD_BC_ICMS, " +//20
                            "NFE_PROD_REDUCAO_ICMS, " +//21
                            "NFE_PROD_ALIQUOTA_ICMS, " +//22
                            "NFE_PROD_VAL_ICMS, " +//23
                            "NFE_PROD_ALIQ_CRED_SN, " +//24
                            "NFE_PROD_VAL_CRED_SN, " +//25
                            "NFE_PROD_MOD_ICMS_ST, " +//26
                            "NFE_PROD_BC_ICMS_ST, " +//27
                            "NFE_PROD_REDUCAO_ICMS_ST, " +//28
                            "NFE_PROD_ALIQUOTA_ICMS_ST, " +//29
                            "NFE_PROD_VAL_ICMS_ST, " +//30
                            "NFE_PROD_OUF_BC, " +//31
                            "NFE_PROD_OUF_PERC_POBRE, " +//32
                            "NFE_PROD_OUF_VAL_POBRE, " +//33
                            "NFE_PROD_OUF_PERC_PART, " +//34
                            "NFE_PROD_OUF_ALIQ_INTEREST, " +//35
                            "NFE_PROD_OUF_VAL_DEST, " +//36
                            "NFE_PROD_OUF_ALIQ_INTERNA, " +//37
                            "NFE_PROD_OUF_VAL_ORIGEM, " +//38
                            "NFE_PROD_MOD_PIS, " +//39
                            "NFE_PROD_ALIQUOTA_PIS, " +//40
                            "NFE_PROD_VALOR_PIS, " +//41
                            "NFE_PROD_MOD_COFINS, " +//42
                            "NFE_PROD_ALIQUOTA_COFINS, " +//43
                            "NFE_PROD_VALOR_COFINS, " +//44
                            "NFE_PROD_MOD_IPI, " +//45
                            "NFE_PROD_ALIQUOTA_IPI, " +//46
                            "NFE_PROD_VALOR_IPI, " +//47
                            "NFE_PROD_CLASSE_IPI, " +//48
                            "NFE_PROD_COD_ENQ_IPI, " +//49
                            "NFE_PROD_INF_ADD, " +//50
                            "NFE_PROD_CODIGO, " +//51
                            "NFE_PROD_VAL_TRIB, " +//52
                            "NFE_PROD_BC_ST_RETIDO, " +//53
                            "NFE_PROD_ALIQ_ST_RETIDO, " +//54
                            "NFE_PROD_VALOR_ST_RETIDO, " +//55
                            "(select CIDADE_UF from NFE_DESTINATARIO inner join CIDADES on NFE_DEST_CIDADE = CIDADE_ID where NFE_DESTINATARIO.NFE_ID = NFE_PRODUTOS.NFE_ID), " +//56
                            "(select PRODUTO_COD_FISCAL from PRODUTOS where PRODUTO_ID = NFE_PROD_ID) " +//57
                    "from NFE_PRODUTOS " +
                    "where NFE_ID='"+id+"'")){
                
                try(ResultSet rs = Pstmt.executeQuery()){
                    while(rs.next()){
                        
                        // When column 2 is null, the product code comes from column 51 instead,
                        // and materia_prima is set to "S".
                        final String produto; String materia_prima = "N";
                        // A non-null column 2 is used as the product code as is.
                        if(rs.getString(2) != null){
                            produto = rs.getString(2);
                        }else{
                            produto = rs.getString(51);materia_prima = "S";
                        }
                        
                        // Quantity, unit value and the reduction percentages use a number of
                        // decimals taken from Class_Variaveis_Plugins; with a setting of 3 the
                        // pattern becomes "%.03f" and 2.5 prints as "2.500". Other amounts use two
                        // decimals. Positions 52 to 54 hold the Double 0.0 instead of a text. The
                        // final computed value divides the retained ST base by the quantity, so a
                        // base of 100.00 over a quantity of 4 gives "25.00", and a quantity of
                        // zero or less gives "0.00" instead of dividing by zero. The last two
                        // values fall back to an empty text when their subquery returns null.
                        table.addRow(new Object[]{
                            produto.trim(),//produto trim
                            rs.getString(3).trim(),//barras trim
                            rs.getString(4).trim(),//prod_desc trim
                            String.format("%.0" + Class_Variaveis_Plugins.CASAS_DECIMAIS_QNT +"f", rs.getDouble(5)).replace(",", "."),//quantidade
                            rs.getString(6).trim(),//CST trim
                            rs.getString(7).trim(),//CFOP trim
                            rs.getString(8).trim(),//UND trim
                            rs.getString(9).trim(),//NCM trim
                            rs.getString(10).trim(),//CEST trim
                            String.format("%.0" + Class_Variaveis_Plugins.CASAS_DECIMAIS_VALOR +"f", rs.getDouble(11)).replace(",", "."),//valor
                            String.format("%.02f", rs.getDouble(12)).replace(",", "."),//sub_total
                            rs.getString(13),//origem
                            String.format("%.02f", rs.getDouble(14)).replace(",", "."),//mva
                            String.format("%.02f", rs.getDouble(15)).replace(",", "."),//val_frete
                            String.format("%.02f", rs.getDouble(16)).replace(",", "."),//val_desconto
                            String.format("%.02f", rs.getDouble(17)).replace(",", "."),//val_seguro
                            String.format("%.02f", rs.getDouble(18)).replace(",", "."),//val_outros
                            rs.getString(19).trim(),
                            String.format("%.02f", rs.getDouble(20)).replace(",", "."),
                            String.format("%.0" + Class_Variaveis_Plugins.CASAS_DECIMAIS_QNT +"f", rs.getDouble(21)).replace(",", "."),
                            String.format("%.02f", rs.getDouble(22)).replace(",", "."),
                            String.format("%.02f", rs.getDouble(23)).replace(",", "."),
                            String.format("%.02f", rs.getDouble(24)).replace(",", "."),
                            String.format("%.02f", rs.getDouble(25)).replace(",", "."),
                            rs.getString(26).trim(),
                            String.format("%.02f", rs.getDouble(27)).replace(",", "."),
                            String.format("%.0" + Class_Variaveis_Plugins.CASAS_DECIMAIS_QNT +"f", rs.getDouble(28)).replace(",", "."),
                            String.format("%.02f", rs.getDouble(29)).replace(",", "."),
                            String.format("%.02f", rs.getDouble(30)).replace(",", "."),
                            String.format("%.02f", rs.getDouble(31)).replace(",", "."),
                            String.format("%.02f", rs.getDouble(32)).replace(",", "."),
                            String.format("%.02f", rs.getDouble(33)).replace(",", "."),
                            String.format("%.02f", rs.getDouble(34)).replace(",", "."),
                            String.format("%.02f", rs.getDouble(35)).replace(",", "."),
                            String.format("%.02f", rs.getDouble(36)).replace(",", "."),
                            String.format("%.02f", rs.getDouble(37)).replace(",", "."),
                            String.format("%.02f", rs.getDouble(38)).replace(",", "."),
                            rs.getString(39).trim(),
                            String.format("%.02f", rs.getDouble(40)).replace(",", "."),
                            String.format("%.02f", rs.getDouble(41)).replace(",", "."),
                            rs.getString(42).trim(),
                            String.format("%.02f", rs.getDouble(43)).replace(",", "."),
                            String.format("%.02f", rs.getDouble(44)).replace(",", "."),
                            rs.getString(45).trim(),
                            String.format("%.02f", rs.getDouble(46)).replace(",", "."),
                            String.format("%.02f", rs.getDouble(47)).replace(",", "."),
                            rs.getString(48).trim(),
                            rs.getString(49).trim(),
                            rs.getString(50).trim(),
                            rs.getString(51).trim(),
                            String.format("%.02f", rs.getDouble(52)).replace(",", "."),
                            0.0,
                            0.0,
                            0.0,
                            String.format("%.02f", rs.getDouble(53)).replace(",", "."),
                            String.format("%.02f", rs.getDouble(54)).replace(",", "."),
                            String.format("%.02f", rs.getDouble(55)).replace(",", "."),
                            // Not stored in NFE_PRODUTOS: the unit ST base from the stored base, no
                            // fuel (ANP) data, the recipient's UF as consumption UF and the product's
                            // tax benefit code, as the product form fills them.
                            String.format("%.02f", rs.getDouble(5) > 0 ? rs.getDouble(53) / rs.getDouble(5) : 0.0).replace(",", "."),
                            "",
                            "",
                            rs.getString(56) == null ? "" : rs.getString(56).trim(),
                            rs.getString(57) == null ? "" : rs.getString(57).trim()
                        });
                    }
                }
            }
        }catch(Exception ex){
            // Any failure stops at the current product line; the lines added before it stay in the
            // table.
            Class_Save_Erros.Save_Erros("NFE", "CLASS_NFE_BUSCA_NFE_SALVA", ex.toString());
            IbrOptionpane.Show(null, "Produtos error : "+ex.toString());
        }
        
    }
    /**
     * Reads the referenced document row of the invoice and, for each kind of reference that has
     * data, selects its radio button, enables its fields and fills them. The four kinds are
     * checked independently, so more than one block can run for the same row.
     */
    private static void Referencia(Integer id){
        
        try{
            
            // Columns 2 and 3 are access keys of a referenced invoice and a referenced transport
            // document; 4 to 6 describe a fiscal receipt, and 7 to 14 describe a rural producer
            // note.
            try(Connection conn = Class_Conexao.GetConnection(); PreparedStatement Pstmt = conn.prepareStatement(
                    "select " +
                        "NFE_ID, " +//1
                        "NFE_REF_CHAVE_NFE, " +//2
                        "NFE_REF_CHAVE_CTE, " +//3
                        "NFE_REF_ECF_MODELO, " +//4
                        "NFE_REF_ECF_NUMERO, " +//5
                        "NFE_REF_ECF_CUPOM, " +//6
                        "NFE_REF_RURAL_UF, " +//7
                        "NFE_REF_RURAL_COD_UF, " +//8
                        "NFE_REF_RURAL_ANO, " +//9
                        "NFE_REF_RURAL_CPF, " +//10
                        "NFE_REF_RURAL_IE, " +//11
                        "NFE_REF_RURAL_MODALIDADE, " +//12
                        "NFE_REF_RURAL_SERIE, " +//13
                        "NFE_REF_RURAL_NUMERO " +//14
                    "from NFE_REFERENCIADA " +
                    "where NFE_ID='"+id+"'")){
                
                try(ResultSet rs = Pstmt.executeQuery()){
                    // With no reference row nothing is enabled or filled, so the reference fields
                    // keep their current state.
                    if(rs.next()){
                        
                        // Each block is entered only when its own columns are not null; when
                        // several blocks apply, their radio buttons are set one after another in
                        // this order.
                        if(rs.getString(2) != null){
                            Interface_NFe.radio_nfe.setSelected(true);
                            Interface_NFe.txt_nfe_ref_chave_nfe.setEnabled(true);
                            Interface_NFe.txt_nfe_ref_chave_nfe.setText(rs.getString(2).trim());
                        }if(rs.getString(3) != null){
                            Interface_NFe.radio_cte.setSelected(true);
                            Interface_NFe.txt_nfe_ref_chave_cte.setEnabled(true);
                            Interface_NFe.txt_nfe_ref_chave_cte.setText(rs.getString(3).trim());
                        }if(rs.getString(4) != null ||
                                rs.getString(5) != null ||
                                    rs.getString(6) != null){
                            // The block is entered when any one of columns 4 to 6 is non-null, but
                            // all three are trimmed below, so all three must be non-null for the
                            // block to complete.
                            Interface_NFe.radio_cupom_fiscal.setSelected(true);
                            Interface_NFe.txt_nfe_ref_ecf_modelo.setEnabled(true);
                            Interface_NFe.txt_nfe_ref_ecf_modelo.setText(rs.getString(4).trim());
                            Interface_NFe.txt_nfe_ref_ecf_numero.setEnabled(true);
                            Interface_NFe.txt_nfe_ref_ecf_numero.setText(rs.getString(5).trim());
                            Interface_NFe.txt_nfe_ref_ecf_numero_cupom.setEnabled(true);
                            Interface_NFe.txt_nfe_ref_ecf_numero_cupom.setText(rs.getString(6).trim());
                        }if(rs.getString(7) != null ||
                                rs.getString(8) != null ||
                                    rs.getString(9) != null ||
                                        rs.getString(10) != null ||
                                            rs.getString(11) != null ||
                                                rs.getString(12) != null ||
                                                    rs.getString(13) != null ||
                                                        rs.getString(14) != null){
                            // Entered when any of columns 7 to 14 has a value; the text columns
                            // read in this block are trimmed without a null check, so each of them
                            // must hold a value.
                            Interface_NFe.radio_nota_produtor.setSelected(true);
                            Interface_NFe.txt_nfe_ref_rural_uf.setEnabled(true);
                            // Selects the state by the raw stored value, so it must equal an item
                            // exactly; an untrimmed or unmatched value leaves the selection
                            // unchanged.
                            Interface_NFe.txt_nfe_ref_rural_uf.setSelectedItem(rs.getString(7));
                            // The state code field is filled but, unlike the other fields of this
                            // block, is not enabled here.
                            Interface_NFe.txt_nfe_ref_rural_cod_uf.setText(rs.getString(8).trim());
                            Interface_NFe.txt_nfe_ref_rural_ano.setEnabled(true);
                            Interface_NFe.txt_nfe_ref_rural_ano.setText(rs.getString(9).trim());
                            Interface_NFe.txt_nfe_ref_rural_cpf.setEnabled(true);
                            Interface_NFe.txt_nfe_ref_rural_cpf.setText(rs.getString(10).trim());
                            Interface_NFe.txt_nfe_ref_rural_ie.setEnabled(true);
                            Interface_NFe.txt_nfe_ref_rural_ie.setText(rs.getString(11).trim());
                            Interface_NFe.txt_nfe_ref_rural_modalidade.setEnabled(true);
                            // Modality items are matched on their first two characters, which must
                            // equal column 12.
                            for(int i = 0; i < Interface_NFe.txt_nfe_ref_rural_modalidade.getItemCount(); i++){
                                if(!String.valueOf(Interface_NFe.txt_nfe_ref_rural_modalidade.getItemAt(i)).trim().isEmpty()
                                        && String.valueOf(Interface_NFe.txt_nfe_ref_rural_modalidade.getItemAt(i)).substring(0,2).equals(rs.getString(12))){
                                    Interface_NFe.txt_nfe_ref_rural_modalidade.setSelectedIndex(i);
                                }
                            }
                            Interface_NFe.txt_nfe_ref_rural_serie.setEnabled(true);
                            Interface_NFe.txt_nfe_ref_rural_serie.setText(rs.getString(13).trim());
                            Interface_NFe.txt_nfe_ref_rural_num_doc.setEnabled(true);
                            Interface_NFe.txt_nfe_ref_rural_num_doc.setText(rs.getString(14).trim());
                        }
                    }
                }
            }
        }catch(Exception ex){
            Class_Save_Erros.Save_Erros("NFE", "CLASS_NFE_BUSCA_NFE_SALVA", ex.toString());
            IbrOptionpane.Show(null, "Referencia error : "+ex.toString());
        }
        
    }
    /**
     * Reads the carrier row joined with CIDADES and fills the freight mode, carrier identity and
     * address, carrier state and city, and vehicle state and plate. All of these are optional:
     * each column that is null leaves its component unchanged.
     */
    private static void Transportadora(Integer id){
        
        try{
            
            // Because of the inner join on the carrier's city, a carrier row whose city id has no
            // row in CIDADES is not returned at all, and then not even the freight mode is loaded.
            try(Connection conn = Class_Conexao.GetConnection(); PreparedStatement Pstmt = conn.prepareStatement(
                    "select " +
                            "NFE_ID, " +//1
                            "NFE_TRANS_MOD_FRETE, " +//2
                            "NFE_TRANS_CPF, " +//3
                            "NFE_TRANS_RAZAO, " +//4
                            "NFE_TRANS_IE, " +//5
                            "NFE_TRANS_LOGRADOURO, " +//6
                            "NFE_TRANS_CIDADE, " +//7
                            "NFE_TRANS_VEIC_UF, " +//8
                            "NFE_TRANS_VEIC_PLACA, " +//9
                            "CIDADE_UF " +//10
                    "from NFE_TRANSPORTADORA " +
                        "inner join CIDADES " +
                        "on NFE_TRANSPORTADORA.NFE_TRANS_CIDADE = CIDADES.CIDADE_ID " +
                    "where NFE_ID='"+id+"'")){
                
                try(ResultSet rs = Pstmt.executeQuery()){
                    if(rs.next()){
                        
                        // The freight mode codes 0, 1, 2 and 9 each select one radio button; any
                        // other code selects none. getInt returns 0 for an SQL NULL, so a null
                        // mode selects the first button.
                        if(rs.getInt(2) == 0){
                            Interface_NFe.radio_frete_emissor.setSelected(true);
                        }else if(rs.getInt(2) == 1){
                            Interface_NFe.radio_frete_destinatario.setSelected(true);
                        }else if(rs.getInt(2) == 2){
                            Interface_NFe.radio_frete_terceiros.setSelected(true);
                        }else if(rs.getInt(2) == 9){
                            Interface_NFe.radio_frete_sem.setSelected(true);
                        }if(rs.getString(3) != null){
                            // CNPJ, name, state registration and street are each trimmed only
                            // after a null check.
                            Interface_NFe.txt_transportadora_cnpj.setText(rs.getString(3).trim());
                        }if(rs.getString(4) != null){
                            Interface_NFe.txt_transportadora_razao.setText(rs.getString(4).trim());
                        }if(rs.getString(5) != null){
                            Interface_NFe.txt_transportadora_ie.setText(rs.getString(5).trim());
                        }if(rs.getString(6) != null){
                            Interface_NFe.txt_transportadora_logradouro.setText(rs.getString(6).trim());
                        }if(rs.getString(7) != null){
                            // State and city are matched only when the carrier city id in column 7
                            // is present; here blank items are skipped, so only non-blank items
                            // need the " -" and " (" patterns.
                            for(int i = 0; i < Interface_NFe.txt_transportadora_uf.getItemCount(); i++){
                                if(!String.valueOf(Interface_NFe.txt_transportadora_uf.getItemAt(i)).trim().isEmpty()){
                                    final int index = String.valueOf(Interface_NFe.txt_transportadora_uf.getItemAt(i)).indexOf(" -");
                                    final String UF = String.valueOf(Interface_NFe.txt_transportadora_uf.getItemAt(i)).substring(0,index);
                                    // The state compared is CIDADE_UF from the joined city row,
                                    // column 10.
                                    if(rs.getString(10).equals(UF)){
                                        Interface_NFe.txt_transportadora_uf.setSelectedIndex(i);
                                    }
                                }
                            }
                            for(int i = 0; i < Interface_NFe.txt_transportadora_cidade.getItemCount(); i++){
                                if(!String.valueOf(Interface_NFe.txt_transportadora_cidade.getItemAt(i)).trim().isEmpty()){
                                    // Same parenthesised-number extraction as in the other
                                    // loaders, compared with the carrier city id in column 7.
                                    final int index_cidade = String.valueOf(Interface_NFe.txt_transportadora_cidade.getItemAt(i)).lastIndexOf(" (");
                                    final int size_cidade = String.valueOf(Interface_NFe.txt_transportadora_cidade.getItemAt(i)).length();
                                    final String CIDADE = String.valueOf(Interface_NFe.txt_transportadora_cidade.getItemAt(i)).substring(index_cidade, size_cidade).replaceAll("[^0-9]", "");
                                    if(rs.getString(7).equals(CIDADE)){
                                        Interface_NFe.txt_transportadora_cidade.setSelectedIndex(i);
                                    }
                                }
                            }
                        }if(rs.getString(8) != null){
                            // Vehicle state items are matched on their first two characters
                            // against column 8.
                            for(int i = 0; i < Interface_NFe.txt_veiculo_uf.getItemCount(); i++){
                                if(!String.valueOf(Interface_NFe.txt_veiculo_uf.getItemAt(i)).trim().isEmpty()
                                        && String.valueOf(Interface_NFe.txt_veiculo_uf.getItemAt(i)).substring(0,2).equals(rs.getString(8))){
                                    Interface_NFe.txt_veiculo_uf.setSelectedIndex(i);
                                }
                            }
                        }if(rs.getString(9) != null){
                            // The plate is trimmed and copied only when present.
                            Interface_NFe.txt_veiculo_placa.setText(rs.getString(9).trim());
                        }
                    }
                }
            }
        }catch(Exception ex){
            Class_Save_Erros.Save_Erros("NFE", "CLASS_NFE_BUSCA_NFE_SALVA", ex.toString());
            IbrOptionpane.Show(null, "Transportadora error : "+ex.toString());
        }
        
    }
    /**
     * Reads the volumes row of the invoice and fills species, brand, numbering, gross and net
     * weight and the number of volumes.
     */
    private static void Volumes(Integer id){
        
        try{
            
            // All columns except the two weights are trimmed directly, so species, brand,
            // numbering and volume count must be non-null for the load to finish.
            try(Connection conn = Class_Conexao.GetConnection(); PreparedStatement Pstmt = conn.prepareStatement(
                    "select " +
                            "NFE_ID, " +//1
                            "NFE_VOL_ESPECIES, " +//2
                            "NFE_VOL_MARCA, " +//3
                            "NFE_VOL_NUMERACAO, " +//4
                            "NFE_VOL_PESO_BRUTO, " +//5
                            "NFE_VOL_PESO_LIQUIDO, " +//6
                            "NFE_VOL_QNT_VOLUMES " +//7
                    "from NFE_VOLUMES " +
                    "where NFE_ID='"+id+"'")){
                
                try(ResultSet rs = Pstmt.executeQuery()){
                    if(rs.next()){
                        
                        Interface_NFe.txt_volumes_especie.setText(rs.getString(2).trim());
                        Interface_NFe.txt_volumes_marca.setText(rs.getString(3).trim());
                        Interface_NFe.txt_volumes_numeracao.setText(rs.getString(4).trim());
                        // A new quantity document is installed before each weight is written, as
                        // is done with the money fields in Dados.
                        Interface_NFe.txt_volumes_peso_bruto.setDocument(new Class_Quantidade_Document());
                        // The weight is printed with the configured quantity decimals and stripped
                        // of all non-digits; with 3 decimals, 12.5 becomes "12.500" and then
                        // "12500", the same in any locale.
                        Interface_NFe.txt_volumes_peso_bruto.setText(String.format("%.0" + Class_Variaveis_Plugins.CASAS_DECIMAIS_QNT +"f", 
                            rs.getDouble(5)).replaceAll("[^0-9]", ""));
                        Interface_NFe.txt_volumes_peso_liquido.setDocument(new Class_Quantidade_Document());
                        Interface_NFe.txt_volumes_peso_liquido.setText(String.format("%.0" + Class_Variaveis_Plugins.CASAS_DECIMAIS_QNT +"f", 
                            rs.getDouble(6)).replaceAll("[^0-9]", ""));
                        // The volume count is copied as text, without numeric formatting.
                        Interface_NFe.txt_volumes_quantidade_volumes.setText(rs.getString(7).trim());
                    }
                }
            }
        }catch(Exception ex){
            Class_Save_Erros.Save_Erros("NFE", "CLASS_NFE_BUSCA_NFE_SALVA", ex.toString());
            IbrOptionpane.Show(null, "Volumes error : "+ex.toString());
        }
        
    }
    /**
     * Rebuilds the payments table from NFE_TIPOS_PAGAMENTOS, one row per stored payment with its
     * type and value.
     */
    private static void Tipos_Pagamentos(Integer id){
        
        try{
            
            // The payments table must use a DefaultTableModel, and it is emptied first so a reload
            // replaces earlier rows.
            final DefaultTableModel table =(DefaultTableModel) Interface_NFe.Table_Pagamentos.getModel();
            table.setNumRows(0);
            
            // Only two columns are selected, so here the type is column 1 and the value column 2.
            try(Connection conn = Class_Conexao.GetConnection(); PreparedStatement Pstmt = conn.prepareStatement(
                    "select " +
                        "NFE_TP_PAG_TIPO, " +//1
                        "NFE_TP_PAG_VALOR " +//2
                    "from NFE_TIPOS_PAGAMENTOS " +
                    "where NFE_ID='"+id+"'")){
                
                try(ResultSet rs = Pstmt.executeQuery()){
                    // Every stored payment row is added.
                    while(rs.next()){
                        
                        // The type is added as stored, without trimming, and the value as a
                        // two-decimal text with a point, so 49.9 becomes "49.90".
                        table.addRow(new Object[]{
                            rs.getString(1),
                            String.format("%.02f", rs.getDouble(2)).replace(",", ".")
                        });
                        
                    }
                }
            }
        }catch(Exception ex){ 
            Class_Save_Erros.Save_Erros("NFE", "CLASS_NFE_BUSCA_NFE_SALVA", ex.toString());
            IbrOptionpane.Show(null, "Tipos_Pagamentos error : "+ex.toString());
        }
        
    }
    
}
