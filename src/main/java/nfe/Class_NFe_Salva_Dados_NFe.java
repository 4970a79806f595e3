/*
 * Saves the note typed into the NF-e form to the database, reading every value from the fields
 * statically imported from Interface_NFe. Salvar_Informacoes first asks Verifica_Numero_NFe
 * whether the note number is unused or its stored status situation is still null. It then opens
 * one connection with auto-commit off, deletes the rows stored under the note found for that
 * number, and writes the header, references, issuer, recipient, delivery place, products, carrier,
 * volumes, installments, status, series and payments, in that order. The header insert returns the
 * generated id that every later insert stores as NFE_ID. Any step that fails stops the chain, and
 * the whole transaction is rolled back.
 */
package nfe;

import static nfe.Interface_NFe.*;

import analise_dados.Class_Save_Erros;

import banco_de_dados.Class_Conexao;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.text.ParseException;
import java.text.SimpleDateFormat;

import personalizados.IbrOptionpane;

/**
 * Holds only static methods and keeps no state of its own. All input comes from the shared form
 * fields, so the form must be filled in before Salvar_Informacoes is called, and the helpers read
 * those fields at the moment they run.
 */
public class Class_NFe_Salva_Dados_NFe {

    /**
     * Returns the generated NFE_DADOS_ID when every step succeeds, and null otherwise. A null
     * result covers three cases: the number check refused the save, a helper returned false or 0,
     * or a SQLException was thrown while opening, committing or rolling back. Callers must treat
     * null as "nothing saved", because no partial rows survive the rollback.
     */
    protected static Integer Salvar_Informacoes() {

        // Stays null until the last step in the chain succeeds. The finally block uses this value
        // alone to choose between commit and rollback, so it must not be set any earlier.
        Integer info = null;

        // The number check runs before the transaction below is opened and uses a connection of
        // its own. A refusal here therefore touches nothing in the database.
        if(Verifica_Numero_NFe()){

            // The removal of the old rows and every insert share one transaction, committed only
            // when all steps succeed, so a failing step leaves the note as it was before.
            try (Connection conn = Class_Conexao.GetConnection()) {
                // With auto-commit off, the deletes in Remove_Informacoes and all the inserts
                // become visible together, or not at all. Every helper receives this same conn, so
                // none of them may commit or close it themselves.
                conn.setAutoCommit(false);
                try {
            if(Remove_Informacoes(conn)){

                // Salvar_Dados returns 0 when it fails or when the insert returns no row. The ID >
                // 0 test is therefore the only failure signal from the header step, and it stops
                // the chain before any child row is written with a bad id.
                Integer ID = Salvar_Dados(conn);
                if(ID > 0){
                    if(Salvar_Referencia(conn, ID) == true){
                        if(Salvar_Emissor(conn, ID) == true){
                            if(Salvar_Destinatario(conn, ID) == true){
                                // A delivery address is inserted when a delivery city is chosen.
                                if(Salvar_Local_Entrega(conn, ID)){
                                    if(Salvar_Produtos(conn, ID) == true){
                                        if(Salvar_Transportadora(conn, ID) == true){
                                            if(Salvar_Volumes(conn, ID) == true){
                                                if(Salvar_Duplicatas(conn, ID) == true){
                                                    if(Salvar_Status(conn, ID) == true){
                                                        // Salvar_Serie runs inside the same transaction as
                                                        // the inserts. The stored default series is
                                                        // therefore updated only if the note itself is
                                                        // committed.
                                                        if(Salvar_Serie(conn)){
                                                            if(Salvar_Pagamentos(conn, ID)){
                                                                // Reached only when every helper above has
                                                                // succeeded. Setting info here is what makes the
                                                                // finally block commit.
                                                                info = ID;
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }

                                    }
                                }
                            }
                        }
                    }
                }

            }else{
                // Remove_Informacoes has already logged and shown its own error. The extra message
                // tells the user the whole save stopped, and info stays null so the transaction is
                // rolled back.
                IbrOptionpane.Show(null, "Falha ao atualizar informações da NF-e no Banco de Dados!");
            }
                } finally {
                    if (info != null) {
                        conn.commit();
                    } else {
                        conn.rollback();
                    }
                }
            } catch (SQLException ex) {
                // Resetting info matters when commit itself throws. In that case info already
                // holds the id, but nothing was committed, so the caller must receive null.
                info = null;
                Class_Save_Erros.Save_Erros("NFE", "CLASS_NFE_SALVA_DADOS_NFE", ex.toString());
                IbrOptionpane.Show(null, "Salvar_Informacoes error : " + ex.toString());
            }
        }else{
            // Reached when Verifica_Numero_NFe returns false. That happens both for a number whose
            // stored status situation is not null and when the check itself failed with an
            // exception.
            IbrOptionpane.Show(null, "Já foi emitida uma NF-e com essa numeração, favor altera-la!");
        }

        return info;
    }

    /**
     * Inserts the NFE_DADOS header row and returns its generated id, or 0 if anything fails.
     * Number, model and series must be plain integers. Combo-based codes come from the first
     * character of the selected item. Monetary fields are written in the form's thousands-dot,
     * decimal-comma style.
     */
    private static Integer Salvar_Dados(Connection conn){

        // Starts at 0 rather than null so that the caller's ID > 0 comparison never unboxes a null
        // Integer.
        Integer info = 0;
        
        try {

            //pega a data de emissao
            SimpleDateFormat df = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss");
            Timestamp ts_emissao = null;
            Timestamp ts_saida = null;
            // Formatting with a pattern that stops at seconds and then parsing back drops the
            // milliseconds. For example, a picked time of 14:05:09.731 is stored as 14:05:09.000.
            // Both timestamps pass through the same df, so they share that precision.
            ts_emissao = new Timestamp( df.parse(df.format(txt_nfe_data_emissao.getDate() )).getTime() );
            ts_saida = new Timestamp( df.parse(df.format(txt_nfe_data_entrada_saida.getDate() )).getTime() );
            
                try (PreparedStatement Pstmt = conn.prepareStatement("insert into NFE_DADOS ("
                        + "NFE_DADOS_NUMERO, "
                        + "NFE_DADOS_CHAVE, "
                        + "NFE_DADOS_MODELO, "
                        + "NFE_DADOS_SERIE, "
                        + "NFE_DADOS_DT_EMISSAO, "
                        + "NFE_DADOS_DT_SAIDA, "
                        + "NFE_DADOS_TP_OPERACAO, "
                        + "NFE_DADOS_FORMA_PAG, "
                        + "NFE_DADOS_FORMA_EMISSAO, "
                        + "NFE_DADOS_FINALIDADE, "
                        + "NFE_DADOS_TP_IMPRESSAO, "
                        + "NFE_DADOS_NAT_OPER, "
                        + "NFE_DADOS_BC_ICMS, "
                        + "NFE_DADOS_VALOR_ICMS, "
                        + "NFE_DADOS_BC_ICMS_ST, "
                        + "NFE_DADOS_VALOR_ICMS_ST, "
                        + "NFE_DADOS_VALOR_PRODUTOS, "
                        + "NFE_DADOS_VALOR_FRETE, "
                        + "NFE_DADOS_VALOR_SEGURO, "
                        + "NFE_DADOS_VALOR_OUTROS, "
                        + "NFE_DADOS_VALOR_PIS, "
                        + "NFE_DADOS_VALOR_COFINS, "
                        + "NFE_DADOS_VALOR_IPI, "
                        + "NFE_DADOS_VALOR_II, "
                        + "NFE_DADOS_VALOR_DESCONTO, "
                        + "NFE_DADOS_VALOR_FUNDO_RES, "
                        + "NFE_DADOS_VALOR_NOTA, "
                        + "NFE_DADOS_ICMS_REMET, "
                        + "NFE_DADOS_ICMS_DEST, "
                        + "NFE_DADOS_DESTINO_OPER, "
                        + "NFE_DADOS_INF_CPL, "
                        + "NFE_DADOS_INF_FISCO, "
                        + "NFE_DADOS_EXPORTA_UF, "
                        + "NFE_DADOS_EXPORTA_FRONT, "
                        + "NFE_DADOS_EXPORTA_DESPAC, "
                        + "NFE_DADOS_VALOR_TRIBUTOS) "
                        + "values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?) "
                        + "returning NFE_DADOS_ID")) {

                    // Parsed with Integer.parseInt, so spaces or any non-digit text make this
                    // throw NumberFormatException. That exception is caught below, and the header
                    // is not inserted.
                    Pstmt.setInt(1, Integer.parseInt(txt_nfe_numero.getText()));
                    Pstmt.setString(2, txt_nfe_chave_acesso.getText().trim());
                    Pstmt.setInt(3, Integer.parseInt(txt_nfe_modelo.getText()));
                    Pstmt.setInt(4, Integer.parseInt(txt_nfe_serie.getText()));
                    Pstmt.setTimestamp(5, ts_emissao);
                    Pstmt.setTimestamp(6, ts_saida);
                    // Only the first character of the selected item's text is used as the code. An
                    // item whose text starts with 1 is stored as 1. If nothing is selected,
                    // String.valueOf yields "null", and parsing "n" throws NumberFormatException.
                    Pstmt.setInt(7, Integer.parseInt(String.valueOf(txt_nfe_tipo_operacao.getSelectedItem()).substring(0, 1)));
                    // This column is always written as 0. No form field is read for it.
                    Pstmt.setInt(8, 0);
                    Pstmt.setInt(9, Integer.parseInt(String.valueOf(txt_nfe_forma_emissao.getSelectedItem()).substring(0, 1)));
                    Pstmt.setInt(10, Integer.parseInt(String.valueOf(txt_nfe_finalidade_emissao.getSelectedItem()).substring(0, 1)));
                    Pstmt.setInt(11, Integer.parseInt(String.valueOf(txt_nfe_tipo_impressao.getSelectedItem()).substring(0, 1)));
                    Pstmt.setString(12, String.valueOf(txt_nfe_natureza_operacao.getSelectedItem()));
                    // Converts Brazilian-style numbers: every dot (thousands separator) is removed
                    // first, then the comma becomes the decimal point. So "1.234,56" becomes
                    // "1234.56". Doing the replacements in the other order would delete the
                    // decimal point. The same conversion is repeated for each total up to
                    // parameter 29 and for parameter 36.
                    Pstmt.setDouble(13, Double.parseDouble(txt_nfe_total_bc_icms.getText().replace(".", "").replace(",", ".")));
                    Pstmt.setDouble(14, Double.parseDouble(txt_nfe_total_icms.getText().replace(".", "").replace(",", ".")));
                    Pstmt.setDouble(15, Double.parseDouble(txt_nfe_total_bc_icms_st.getText().replace(".", "").replace(",", ".")));
                    Pstmt.setDouble(16, Double.parseDouble(txt_nfe_total_icms_st.getText().replace(".", "").replace(",", ".")));
                    Pstmt.setDouble(17, Double.parseDouble(txt_nfe_total_produtos.getText().replace(".", "").replace(",", ".")));
                    Pstmt.setDouble(18, Double.parseDouble(txt_nfe_total_frete.getText().replace(".", "").replace(",", ".")));
                    Pstmt.setDouble(19, Double.parseDouble(txt_nfe_total_seguro.getText().replace(".", "").replace(",", ".")));
                    Pstmt.setDouble(20, Double.parseDouble(txt_nfe_total_outras_despesas.getText().replace(".", "").replace(",", ".")));
                    Pstmt.setDouble(21, Double.parseDouble(txt_nfe_total_pis.getText().replace(".", "").replace(",", ".")));
                    Pstmt.setDouble(22, Double.parseDouble(txt_nfe_total_cofins.getText().replace(".", "").replace(",", ".")));
                    Pstmt.setDouble(23, Double.parseDouble(txt_nfe_total_ipi.getText().replace(".", "").replace(",", ".")));
                    Pstmt.setDouble(24, Double.parseDouble(txt_nfe_total_ii.getText().replace(".", "").replace(",", ".")));
                    Pstmt.setDouble(25, Double.parseDouble(txt_nfe_total_desconto.getText().replace(".", "").replace(",", ".")));
                    Pstmt.setDouble(26, Double.parseDouble(txt_nfe_total_fundo_reserva.getText().replace(".", "").replace(",", ".")));
                    Pstmt.setDouble(27, Double.parseDouble(txt_nfe_total_nota.getText().replace(".", "").replace(",", ".")));
                    Pstmt.setDouble(28, Double.parseDouble(txt_nfe_total_icms_remet.getText().replace(".", "").replace(",", ".")));
                    Pstmt.setDouble(29, Double.parseDouble(txt_nfe_total_dest.getText().replace(".", "").replace(",", ".")));
                    Pstmt.setInt(30, Integer.parseInt(String.valueOf(txt_nfe_destino_operacao.getSelectedItem()).substring(0, 1)));
                    Pstmt.setString(31, txt_nfe_infCpl.getText().trim());
                    Pstmt.setString(32, txt_nfe_infAdFisco.getText().trim());
                    // A blank selection stores SQL NULL. Otherwise only the first two characters
                    // of the item are kept, so an item shorter than two characters would throw
                    // StringIndexOutOfBoundsException.
                    if (!String.valueOf(txt_exportacao_uf.getSelectedItem()).trim().isEmpty()) {
                        Pstmt.setString(33, String.valueOf(txt_exportacao_uf.getSelectedItem()).substring(0, 2));
                    } else {
                        Pstmt.setNull(33, Types.VARCHAR);
                    }
                    if (!txt_exportacao_embarque.getText().trim().isEmpty()) {
                        Pstmt.setString(34, txt_exportacao_embarque.getText().trim());
                    } else {
                        Pstmt.setNull(34, Types.VARCHAR);
                    }
                    if (!txt_exportacao_despacho.getText().trim().isEmpty()) {
                        Pstmt.setString(35, txt_exportacao_despacho.getText().trim());
                    } else {
                        Pstmt.setNull(35, Types.VARCHAR);
                    }
                    Pstmt.setDouble(36, Double.parseDouble(txt_nfe_total_tributos.getText().replace(".", "").replace(",", ".")));

                    // The insert ends with a returning clause, so it is run with executeQuery, and
                    // the new id is read from the single result row. If no row comes back, info
                    // stays 0 and the caller stops the chain.
                    try (ResultSet rs = Pstmt.executeQuery()) {
                        if(rs.next()){
                            info = rs.getInt(1);
                        }
                    }
                }
        }catch (SQLException | NumberFormatException | ParseException ex){
            Class_Save_Erros.Save_Erros("NFE", "CLASS_NFE_SALVA_DADOS_NFE", ex.toString());
            IbrOptionpane.Show(null, "Salva_Dados error : " + ex.toString());      
        }
    
        return info;
    }

    /**
     * Always inserts exactly one NFE_REFERENCIADA row for the note, even when no reference radio
     * is selected. In that case every column except NFE_ID is NULL. Each radio is tested on its
     * own, so the columns of every selected radio are filled.
     */
    private static boolean Salvar_Referencia(Connection conn, Integer id){

        boolean info = false;

        try{

                try(PreparedStatement Pstmt = conn.prepareStatement("insert into NFE_REFERENCIADA ("
                        + "NFE_ID, "
                        + "NFE_REF_CHAVE_NFE,"
                        + "NFE_REF_CHAVE_CTE,"
                        + "NFE_REF_ECF_MODELO,"
                        + "NFE_REF_ECF_NUMERO,"
                        + "NFE_REF_ECF_CUPOM,"
                        + "NFE_REF_RURAL_UF,"
                        + "NFE_REF_RURAL_COD_UF,"
                        + "NFE_REF_RURAL_ANO,"
                        + "NFE_REF_RURAL_CPF," +
                "NFE_REF_RURAL_IE," +
                "NFE_REF_RURAL_MODALIDADE," +
                "NFE_REF_RURAL_SERIE," +
                "NFE_REF_RURAL_NUMERO)" +
                "values(?,?,?,?,?,?,?,?,?,?,?,?,?,?)")){

                    Pstmt.setInt(1, id);
                    // A referenced NF-e key and a CT-e key are stored only when their radio is
                    // selected. Typed text under an unselected radio is ignored and written as
                    // NULL.
                    if (radio_nfe.isSelected()) {
                        Pstmt.setString(2, txt_nfe_ref_chave_nfe.getText().trim());
                    } else {
                        Pstmt.setNull(2, Types.VARCHAR);
                    }
                    if (radio_cte.isSelected()) {
                        Pstmt.setString(3, txt_nfe_ref_chave_cte.getText().trim());
                    } else {
                        Pstmt.setNull(3, Types.VARCHAR);
                    }
                    if (radio_cupom_fiscal.isSelected()) {
                        Pstmt.setString(4, txt_nfe_ref_ecf_modelo.getText().trim());
                        Pstmt.setString(5, txt_nfe_ref_ecf_numero.getText().trim());
                        Pstmt.setString(6, txt_nfe_ref_ecf_numero_cupom.getText().trim());
                    } else {
                        Pstmt.setNull(4, Types.VARCHAR);
                        Pstmt.setNull(5, Types.VARCHAR);
                        Pstmt.setNull(6, Types.VARCHAR);
                    }
                    // The rural producer group stores the UF item as text, the UF code as an
                    // integer, and CPF and IE with every non-digit removed. For example,
                    // "123.456.789-01" becomes "12345678901". An empty UF code field fails the
                    // integer parse, and the whole save stops.
                    if (radio_nota_produtor.isSelected()) {
                        Pstmt.setString(7, String.valueOf(txt_nfe_ref_rural_uf.getSelectedItem()));
                        Pstmt.setInt(8, Integer.parseInt(txt_nfe_ref_rural_cod_uf.getText().trim()));
                        Pstmt.setString(9, txt_nfe_ref_rural_ano.getText().trim());
                        Pstmt.setString(10, txt_nfe_ref_rural_cpf.getText().replaceAll("[^0-9]", ""));
                        Pstmt.setString(11, txt_nfe_ref_rural_ie.getText().replaceAll("[^0-9]", ""));
                        // The modality keeps only the first two characters of the selected item's
                        // text, unlike the one-character codes used elsewhere in this file.
                        Pstmt.setString(12, String.valueOf(txt_nfe_ref_rural_modalidade.getSelectedItem()).substring(0, 2));
                        Pstmt.setString(13, txt_nfe_ref_rural_serie.getText().trim());
                        Pstmt.setString(14, txt_nfe_ref_rural_num_doc.getText().trim());
                    } else {
                        Pstmt.setNull(7, Types.VARCHAR);
                        Pstmt.setNull(8, Types.INTEGER);
                        Pstmt.setNull(9, Types.VARCHAR);
                        Pstmt.setNull(10, Types.VARCHAR);
                        Pstmt.setNull(11, Types.VARCHAR);
                        Pstmt.setNull(12, Types.VARCHAR);
                        Pstmt.setNull(13, Types.VARCHAR);
                        Pstmt.setNull(14, Types.VARCHAR);
                    }
                    
                    Pstmt.execute();   
                    info = true;
                }
        }catch (NumberFormatException | SQLException ex){
            Class_Save_Erros.Save_Erros("NFE", "CLASS_NFE_SALVA_DADOS_NFE", ex.toString());
            IbrOptionpane.Show(null, "Salvar_Referencia error : " + ex.toString());      
        }

        return info;
    }

    /**
     * Inserts one NFE_EMISSOR row. CNPJ, IE, CEP, IBGE and phone are reduced to digits only. The
     * city combo item must contain "(" followed by the city code.
     */
    private static boolean Salvar_Emissor(Connection conn, Integer id){

        boolean info = false;
        
        try{

//pega somente o numero da cidade
            Integer index = String.valueOf(txt_emissor_cidade.getSelectedItem()).lastIndexOf("(");
            Integer size = String.valueOf(txt_emissor_cidade.getSelectedItem()).length();
            
            // The city code is taken from the last "(" to the end of the item text, with all
            // non-digits stripped. For example, "Name (123)" gives "(123)" and then 123. If there
            // is no "(", lastIndexOf returns -1, and substring throws
            // StringIndexOutOfBoundsException, which the catch below does not handle.
            Integer cidade = Integer.parseInt(String.valueOf(txt_emissor_cidade.getSelectedItem()).substring(index, size).replaceAll("[^0-9]", ""));
            

                try(PreparedStatement Pstmt = conn.prepareStatement("insert into NFE_EMISSOR ("
                        + "NFE_ID, "
                        + "NFE_EMISSOR_CNPJ, "
                        + "NFE_EMISSOR_RAZAO, "
                        + "NFE_EMISSOR_FANTASIA, "
                        + "NFE_EMISSOR_IE, "
                        + "NFE_EMISSOR_LOGRADOURO, "
                        + "NFE_EMISSOR_BAIRRO, "
                        + "NFE_EMISSOR_NUMERO, "
                        + "NFE_EMISSOR_COMPLEMENTO, "
                        + "NFE_EMISSOR_CIDADE, "
                        + "NFE_EMISSOR_CEP, "
                        + "NFE_EMISSOR_IBGE, "
                        + "NFE_EMISSOR_FONE, "
                        + "NFE_EMISSOR_TIPO) "
                        + "values(?,?,?,?,?,?,?,?,?,?,?,?,?,?)")){

                    Pstmt.setInt(1, id);
                    Pstmt.setString(2, txt_emissor_cnpj.getText().replaceAll("[^0-9]", ""));
                    Pstmt.setString(3, txt_emissor_razao.getText().trim());
                    Pstmt.setString(4, txt_emissor_fantasia.getText().trim());
                    Pstmt.setString(5, txt_emissor_ie.getText().replaceAll("[^0-9]", ""));
                    Pstmt.setString(6, txt_emissor_logradouro.getText().trim());
                    Pstmt.setString(7, txt_emissor_bairro.getText().trim());
                    Pstmt.setString(8, txt_emissor_numero.getText().trim());
                    // The complement is stored exactly as typed, without trim, unlike the other
                    // address fields.
                    Pstmt.setString(9, txt_emissor_complemento.getText());
                    Pstmt.setInt(10, cidade);
                    Pstmt.setString(11, txt_emissor_cep.getText().replaceAll("[^0-9]", ""));
                    Pstmt.setString(12, txt_emissor_ibge.getText().replaceAll("[^0-9]", ""));
                    Pstmt.setString(13, txt_emissor_fone.getText().replaceAll("[^0-9]", ""));
                    // The issuer type is the first character of the selected item's text, parsed
                    // as an integer.
                    Pstmt.setInt(14, Integer.parseInt(String.valueOf(txt_emissor_tipo.getSelectedItem()).substring(0, 1)));

                    Pstmt.execute();
                    info = true;
                }
        }catch(NumberFormatException | SQLException ex){
            Class_Save_Erros.Save_Erros("NFE", "CLASS_NFE_SALVA_DADOS_NFE", ex.toString());
            IbrOptionpane.Show(null, "Salvar_Emissor error : " + ex.toString());      
        }

        return info;
    }

    /**
     * Inserts one NFE_DESTINATARIO row. It uses the same "(code)" city parsing and digit-only
     * cleanup as the issuer, plus country, e-mail, IE indicator, final-consumer, presence and
     * intermediary fields.
     */
    private static boolean Salvar_Destinatario (Connection conn, Integer id){

        boolean info = false;

        try{

//pega somente o numero da cidade
            Integer index = String.valueOf(txt_destinatario_cidade.getSelectedItem()).lastIndexOf("(");
            Integer size = String.valueOf(txt_destinatario_cidade.getSelectedItem()).length();
            Integer cidade = Integer.parseInt(String.valueOf(txt_destinatario_cidade.getSelectedItem()).substring(index, size).replaceAll("[^0-9]", ""));

                try (PreparedStatement Pstmt = conn.prepareStatement("insert into NFE_DESTINATARIO ("
                        + "NFE_ID, "
                        + "NFE_DEST_CNPJ, "
                        + "NFE_DEST_RAZAO, "
                        + "NFE_DEST_FANTASIA, "
                        + "NFE_DEST_IE, "
                        + "NFE_DEST_LOGRADOURO, "
                        + "NFE_DEST_BAIRRO, "
                        + "NFE_DEST_NUMERO, "
                        + "NFE_DEST_COMPLEMENTO, "
                        + "NFE_DEST_CIDADE, "
                        + "NFE_DEST_CEP, "
                        + "NFE_DEST_IBGE, "
                        + "NFE_DEST_FONE, "
                        + "NFE_DEST_MAIL, "
                        + "NFE_DEST_COD_PAIS, "
                        + "NFE_DEST_PAIS, "
                        + "NFE_DEST_IND_IE, "
                        + "NFE_DEST_CONSUM_FINAL, "
                        + "NFE_DEST_IND_PRESENCA, "
                        + "NFE_DEST_INTERMEDIADOR, "
                        + "NFE_DEST_INTERMEDIADOR_CNPJ, "
                        + "NFE_DEST_INTERMEDIADOR_ID) "
                        + "values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)")) {

                    Pstmt.setInt(1, id);
                    Pstmt.setString(2, txt_destinatario_cnpj.getText().replaceAll("[^0-9]", ""));
                    Pstmt.setString(3, txt_destinatario_razao.getText().trim());
                    Pstmt.setString(4, txt_destinatario_fantasia.getText().trim());
                    Pstmt.setString(5, txt_destinatario_ie.getText().replaceAll("[^0-9]", ""));
                    Pstmt.setString(6, txt_destinatario_logradouro.getText().trim());
                    Pstmt.setString(7, txt_destinatario_bairro.getText().trim());
                    Pstmt.setString(8, txt_destinatario_numero.getText().trim());
                    Pstmt.setString(9, txt_destinatario_complemento.getText());
                    Pstmt.setInt(10, cidade);
                    Pstmt.setString(11, txt_destinatario_cep.getText().replaceAll("[^0-9]", ""));
                    Pstmt.setString(12, txt_destinatario_ibge.getText().replaceAll("[^0-9]", ""));
                    Pstmt.setString(13, txt_destinatario_fone.getText().replaceAll("[^0-9]", ""));
                    Pstmt.setString(14, txt_destinatario_mail.getText().trim());
                    // The country code is parsed without trim, so surrounding spaces make the
                    // parse fail, and the save stops.
                    Pstmt.setInt(15, Integer.parseInt(txt_destinatario_cod_pais.getText()));
                    Pstmt.setString(16, txt_destinatario_pais.getText().trim());
                    Pstmt.setInt(17, Integer.parseInt(String.valueOf(txt_destinatario_ind_ie.getSelectedItem()).substring(0, 1)));
                    Pstmt.setInt(18, Integer.parseInt(String.valueOf(txt_destinatario_ind_cons_final.getSelectedItem()).substring(0, 1)));
                    Pstmt.setInt(19, Integer.parseInt(String.valueOf(txt_destinatario_ind_presen_comp.getSelectedItem()).substring(0, 1)));
                    // The intermediary indicator stores the combo's zero-based selected position,
                    // not a character from the item text. Choosing the second entry stores 1, and
                    // no selection stores -1.
                    Pstmt.setInt(20, txt_destinatario_ind_intermediador.getSelectedIndex());
                    Pstmt.setString(21, txt_destinatario_cnpj_intermediador.getText().replaceAll("[^0-9]", "").trim());
                    Pstmt.setString(22, txt_destinatario_id_intermediador.getText().trim());

                    Pstmt.execute();
                    info = true;
                }
        }catch (NumberFormatException | IndexOutOfBoundsException | SQLException ex) {
            Class_Save_Erros.Save_Erros("NFE", "CLASS_NFE_SALVA_DADOS_NFE", ex.toString());
            IbrOptionpane.Show(null, "Salvar_Destinatario error : " + ex.toString());      
        }
        
        return info;
    }

    /**
     * Inserts the delivery address. It uses the same "(code)" city parsing; with no delivery city
     * (no "(" in the combo) the note has no delivery place and nothing is inserted.
     */
    private static boolean Salvar_Local_Entrega(Connection conn, Integer id){

        boolean info = false;

        try{

            //pega somente o numero da cidade
            Integer index = String.valueOf(txt_destinatario_cidade_entrega.getSelectedItem()).lastIndexOf("(");
            if(index < 0){
                return true;
            }
            Integer size = String.valueOf(txt_destinatario_cidade_entrega.getSelectedItem()).length();
            Integer cidade = Integer.parseInt(String.valueOf(txt_destinatario_cidade_entrega.getSelectedItem()).substring(index, size).replaceAll("[^0-9]", ""));


                try (PreparedStatement Pstmt = conn.prepareStatement("insert into NFE_DEST_ENTREGA (NFE_ID, "
                        + "NFE_DEST_LOGRADOURO_ENT, "
                        + "NFE_DEST_BAIRRO_ENT, "
                        + "NFE_DEST_NUMERO_ENT, "
                        + "NFE_DEST_COMPLEMENTO_ENT, "
                        + "NFE_DEST_CIDADE_ENT, "
                        + "NFE_DEST_CEP_ENT, "
                        + "NFE_DEST_IBGE_ENT) values(?,?,?,?,?,?,?,?)")) {

                    Pstmt.setInt(1, id);
                    Pstmt.setString(2, txt_destinatario_logradouro_entrega.getText().trim());
                    Pstmt.setString(3, txt_destinatario_bairro_entrega.getText().trim());
                    Pstmt.setString(4, txt_destinatario_numero_entrega.getText().trim());
                    Pstmt.setString(5, txt_destinatario_complemento_entrega.getText());
                    Pstmt.setInt(6, cidade);
                    Pstmt.setString(7, txt_destinatario_cep_entrega.getText().replaceAll("[^0-9]", ""));
                    Pstmt.setString(8, txt_destinatario_ibge_entrega.getText().replaceAll("[^0-9]", ""));

                    Pstmt.execute();
                    info = true;
                }
        }catch (NumberFormatException | SQLException ex) {
            // The stack trace goes to standard error before the exception is logged and shown,
            // which is extra output that only this helper produces.
            ex.printStackTrace();
            Class_Save_Erros.Save_Erros("NFE", "CLASS_NFE_SALVA_DADOS_NFE", ex.toString());
            IbrOptionpane.Show(null, "Salvar_Local_Entrega error : " + ex.toString());      
        }
        
        return info;
    }

    /**
     * Inserts one NFE_PRODUTOS row per row of Table, reusing one prepared statement. Table must
     * have at least 57 columns, because column 56 is read. Numeric cells are parsed with Double or
     * Integer parsing, and text cells are trimmed.
     */
    private static boolean Salvar_Produtos(Connection conn, Integer id){

        // Starts true so that a note with an empty Table counts as a success, with no product rows
        // written. Only a caught exception turns it false.
        boolean info = true;
        
        try{

            
                try(PreparedStatement Pstmt = conn.prepareStatement("insert into NFE_PRODUTOS (NFE_ID, "
                        + "NFE_PROD_ID, "
                        + "NFE_PROD_BARRAS, "
                        + "NFE_PROD_DESCRICAO, "
                        + "NFE_PROD_QUANTIDADE, "
                        + "NFE_PROD_CST, "
                        + "NFE_PROD_CFOP, "
                        + "NFE_PROD_UND, "
                        + "NFE_PROD_NCM, "
                        + "NFE_PROD_CEST, "
                        + "NFE_PROD_VAL_VENDA, "
                        + "NFE_PROD_SUB_TOTAL, "
                        + "NFE_PROD_ORIGEM, "
                        + "NFE_PROD_MVA, "
                        + "NFE_PROD_VAL_FRETE, "
                        + "NFE_PROD_VAL_DESCONTO, "
                        + "NFE_PROD_VAL_SEGURO, "
                        + "NFE_PROD_VAL_OUTROS, "
                        + "NFE_PROD_MOD_ICMS, "
                        + "NFE_PROD_BC_ICMS, "
                        + "NFE_PROD_REDUCAO_ICMS, "
                        + "NFE_PROD_ALIQUOTA_ICMS, "
                        + "NFE_PROD_VAL_ICMS, "
                        + "NFE_PROD_ALIQ_CRED_SN, "
                        + "NFE_PROD_VAL_CRED_SN, "
                        + "NFE_PROD_MOD_ICMS_ST, "
                        + "NFE_PROD_BC_ICMS_ST, "
                        + "NFE_PROD_REDUCAO_ICMS_ST, "
                        + "NFE_PROD_ALIQUOTA_ICMS_ST, "
                        + "NFE_PROD_VAL_ICMS_ST, "
                        + "NFE_PROD_OUF_BC, "
                        + "NFE_PROD_OUF_PERC_POBRE, "
                        + "NFE_PROD_OUF_VAL_POBRE, "
                        + "NFE_PROD_OUF_PERC_PART, "
                        + "NFE_PROD_OUF_ALIQ_INTEREST, "
                        + "NFE_PROD_OUF_VAL_DEST, "
                        + "NFE_PROD_OUF_ALIQ_INTERNA, "
                        + "NFE_PROD_OUF_VAL_ORIGEM, "
                        + "NFE_PROD_MOD_PIS, "
                        + "NFE_PROD_ALIQUOTA_PIS, "
                        + "NFE_PROD_VALOR_PIS, "
                        + "NFE_PROD_MOD_COFINS, "
                        + "NFE_PROD_ALIQUOTA_COFINS, "
                        + "NFE_PROD_VALOR_COFINS, "
                        + "NFE_PROD_MOD_IPI, "
                        + "NFE_PROD_ALIQUOTA_IPI, "
                        + "NFE_PROD_VALOR_IPI, "
                        + "NFE_PROD_CLASSE_IPI, "
                        + "NFE_PROD_COD_ENQ_IPI, "
                        + "NFE_PROD_INF_ADD, "
                        + "NFE_PROD_CODIGO, "
                        + "NFE_PROD_VAL_TRIB, "
                        + "NFE_PROD_BC_ST_RETIDO, "
                        + "NFE_PROD_ALIQ_ST_RETIDO,"
                        + "NFE_PROD_VALOR_ST_RETIDO) "
                        + "values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,"
                        + "?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)")){

                    // Each row overwrites all 55 parameters before execute. If a row fails
                    // partway, the rest are skipped and Salvar_Informacoes rolls back the rows
                    // already executed.
                    for(int i = 0; i < Table.getRowCount(); i++){
                        Pstmt.setInt(1, id);//id que corresponde a nota fiscal
                        // The product id cell must be a plain integer string. String.valueOf turns
                        // a null cell into "null", which fails this parse and stops the save.
                        Pstmt.setInt(2, Integer.parseInt(String.valueOf(Table.getValueAt(i, 0)).trim()));//id do produto
                        Pstmt.setString(3, String.valueOf(Table.getValueAt(i, 1)).trim());//codigo de barras
                        Pstmt.setString(4, String.valueOf(Table.getValueAt(i, 2)).trim());//descricao
                        // Product cells only swap the comma for a dot; dots are not removed first,
                        // unlike the header totals. So "12,5" becomes 12.5, but "1.234,5" becomes
                        // "1.234.5" and fails to parse.
                        Pstmt.setDouble(5, Double.parseDouble(String.valueOf(Table.getValueAt(i, 3)).replace(",", ".")));//qnt
                        Pstmt.setString(6, String.valueOf(Table.getValueAt(i, 4)).trim());//cst
                        Pstmt.setString(7, String.valueOf(Table.getValueAt(i, 5)).trim());//cfop
                        Pstmt.setString(8, String.valueOf(Table.getValueAt(i, 6)).trim());//und
                        Pstmt.setString(9, String.valueOf(Table.getValueAt(i, 7)).trim());//ncm
                        Pstmt.setString(10, String.valueOf(Table.getValueAt(i, 8)).trim());//cest
                        Pstmt.setDouble(11, Double.parseDouble(String.valueOf(Table.getValueAt(i, 9)).replace(",", ".")));//valor
                        Pstmt.setDouble(12, Double.parseDouble(String.valueOf(Table.getValueAt(i, 10)).replace(",", ".")));//sub total
                        Pstmt.setInt(13, Integer.parseInt(String.valueOf(Table.getValueAt(i, 11)).trim()));//origem
                        Pstmt.setDouble(14, Double.parseDouble(String.valueOf(Table.getValueAt(i, 12)).replace(",", ".")));//mva
                        Pstmt.setDouble(15, Double.parseDouble(String.valueOf(Table.getValueAt(i, 13)).replace(",", ".")));//frete
                        Pstmt.setDouble(16, Double.parseDouble(String.valueOf(Table.getValueAt(i, 14)).replace(",", ".")));//desconto
                        Pstmt.setDouble(17, Double.parseDouble(String.valueOf(Table.getValueAt(i, 15)).replace(",", ".")));//seguro
                        Pstmt.setDouble(18, Double.parseDouble(String.valueOf(Table.getValueAt(i, 16)).replace(",", ".")));//outros
                        Pstmt.setString(19, String.valueOf(Table.getValueAt(i, 17)).trim());//mod icms
                        Pstmt.setDouble(20, Double.parseDouble(String.valueOf(Table.getValueAt(i, 18)).replace(",", ".")));//bc icms
                        Pstmt.setDouble(21, Double.parseDouble(String.valueOf(Table.getValueAt(i, 19)).replace(",", ".")));//r icms
                        Pstmt.setDouble(22, Double.parseDouble(String.valueOf(Table.getValueAt(i, 20)).replace(",", ".")));//a icms
                        Pstmt.setDouble(23, Double.parseDouble(String.valueOf(Table.getValueAt(i, 21)).replace(",", ".")));//valor icms
                        Pstmt.setDouble(24, Double.parseDouble(String.valueOf(Table.getValueAt(i, 22)).replace(",", ".")));//aliq sn
                        Pstmt.setDouble(25, Double.parseDouble(String.valueOf(Table.getValueAt(i, 23)).replace(",", ".")));//valor sn
                        Pstmt.setString(26, String.valueOf(Table.getValueAt(i, 24)).trim());//icms st
                        Pstmt.setDouble(27, Double.parseDouble(String.valueOf(Table.getValueAt(i, 25)).replace(",", ".")));//bc icms st
                        Pstmt.setDouble(28, Double.parseDouble(String.valueOf(Table.getValueAt(i, 26)).replace(",", ".")));//r icms st
                        Pstmt.setDouble(29, Double.parseDouble(String.valueOf(Table.getValueAt(i, 27)).replace(",", ".")));//a icms st
                        Pstmt.setDouble(30, Double.parseDouble(String.valueOf(Table.getValueAt(i, 28)).replace(",", ".")));//icms st
                        Pstmt.setDouble(31, Double.parseDouble(String.valueOf(Table.getValueAt(i, 29)).replace(",", ".")));//ouf bc
                        Pstmt.setDouble(32, Double.parseDouble(String.valueOf(Table.getValueAt(i, 30)).replace(",", ".")));//ouf perc pobre
                        Pstmt.setDouble(33, Double.parseDouble(String.valueOf(Table.getValueAt(i, 31)).replace(",", ".")));//ouf pobre
                        Pstmt.setDouble(34, Double.parseDouble(String.valueOf(Table.getValueAt(i, 32)).replace(",", ".")));//ouf perc part
                        Pstmt.setDouble(35, Double.parseDouble(String.valueOf(Table.getValueAt(i, 33)).replace(",", ".")));//ouf perc interestadual
                        Pstmt.setDouble(36, Double.parseDouble(String.valueOf(Table.getValueAt(i, 34)).replace(",", ".")));//ouf dest
                        Pstmt.setDouble(37, Double.parseDouble(String.valueOf(Table.getValueAt(i, 35)).replace(",", ".")));//ouf aliq interna
                        Pstmt.setDouble(38, Double.parseDouble(String.valueOf(Table.getValueAt(i, 36)).replace(",", ".")));//ouf origem
                        Pstmt.setString(39, String.valueOf(Table.getValueAt(i, 37)).trim());//mod pis
                        Pstmt.setDouble(40, Double.parseDouble(String.valueOf(Table.getValueAt(i, 38)).replace(",", ".")));//aliq pis
                        Pstmt.setDouble(41, Double.parseDouble(String.valueOf(Table.getValueAt(i, 39)).replace(",", ".")));//valor pis
                        Pstmt.setString(42, String.valueOf(Table.getValueAt(i, 40)).trim());//mod cofins
                        Pstmt.setDouble(43, Double.parseDouble(String.valueOf(Table.getValueAt(i, 41)).replace(",", ".")));//aliq cofins
                        Pstmt.setDouble(44, Double.parseDouble(String.valueOf(Table.getValueAt(i, 42)).replace(",", ".")));//valor cofins
                        Pstmt.setString(45, String.valueOf(Table.getValueAt(i, 43)).trim());//mod ipi
                        Pstmt.setDouble(46, Double.parseDouble(String.valueOf(Table.getValueAt(i, 44)).replace(",", ".")));//aliq ipi
                        Pstmt.setDouble(47, Double.parseDouble(String.valueOf(Table.getValueAt(i, 45)).replace(",", ".")));//valor ipi
                        Pstmt.setString(48, String.valueOf(Table.getValueAt(i, 46)).trim());//classe ipi
                        Pstmt.setString(49, String.valueOf(Table.getValueAt(i, 47)).trim());//cod enq ipi
                        Pstmt.setString(50, String.valueOf(Table.getValueAt(i, 48)).trim());//inf add prod
                        Pstmt.setString(51, String.valueOf(Table.getValueAt(i, 49)).trim());//codigo
                        Pstmt.setDouble(52, Double.parseDouble(String.valueOf(Table.getValueAt(i, 50)).replace(",", ".")));//total aproximado de impostos
                        // Table columns 51 to 53 are not read. Parameters 53 to 55 take columns 54
                        // to 56, so inserting or removing a column in that part of the table
                        // shifts which values land here.
                        Pstmt.setDouble(53, Double.parseDouble(String.valueOf(Table.getValueAt(i, 54)).replace(",", ".")));//base de calculo icms st retido
                        Pstmt.setDouble(54, Double.parseDouble(String.valueOf(Table.getValueAt(i, 55)).replace(",", ".")));//aliq icms st retido
                        Pstmt.setDouble(55, Double.parseDouble(String.valueOf(Table.getValueAt(i, 56)).replace(",", ".")));//valor icms st retido

                        Pstmt.execute();
                    }
                }
        }catch (NumberFormatException | SQLException ex) {
            info = false;
            Class_Save_Erros.Save_Erros("NFE", "CLASS_NFE_SALVA_DADOS_NFE", ex.toString());
            IbrOptionpane.Show(null, "Salvar_Produtos error : " + ex.toString());
            }

        return info;
    }

    /**
     * Inserts one NFE_TRANSPORTADORA row. The freight modality is always written, and every other
     * carrier field becomes SQL NULL when it is blank, so a note without a carrier still gets a
     * row.
     */
    private static boolean Salvar_Transportadora(Connection conn, Integer id){

        boolean info = false;

        try{

//pega somente o numero da cidade
            Integer cidade = null;
            // The city code is parsed only when an item is selected and its text is not blank.
            // Otherwise cidade stays null and is written as NULL. A non-blank item still needs a
            // "(" for the substring call to work.
            if(txt_transportadora_cidade.getSelectedIndex() > -1 && !String.valueOf(txt_transportadora_cidade.getSelectedItem()).trim().isEmpty()){
                Integer index = String.valueOf(txt_transportadora_cidade.getSelectedItem()).lastIndexOf("(");
                Integer size = String.valueOf(txt_transportadora_cidade.getSelectedItem()).length();
                cidade = Integer.parseInt(String.valueOf(txt_transportadora_cidade.getSelectedItem()).substring(index, size).replaceAll("[^0-9]", ""));
            }
//pega a modalidade
            String modalidade_frete = "0";
            // The radios are checked in this order, and the first selected one wins. The mapping
            // is emitter 0, recipient 1, third party 2 and none 9. If no radio is selected, the
            // initial "0" is kept.
            if(radio_frete_emissor.isSelected()){
                modalidade_frete = "0";
            }else if(radio_frete_destinatario.isSelected()){
                modalidade_frete = "1";
            }else if(radio_frete_terceiros.isSelected()){
                modalidade_frete = "2";
            }else if(radio_frete_sem.isSelected()){
                modalidade_frete = "9";
            }
            
            
                try(PreparedStatement Pstmt = conn.prepareStatement("insert into NFE_TRANSPORTADORA"
                        + " (NFE_ID, "
                        + "NFE_TRANS_MOD_FRETE, "
                        + "NFE_TRANS_CPF, "
                        + "NFE_TRANS_RAZAO, "
                        + "NFE_TRANS_IE, "
                        + "NFE_TRANS_LOGRADOURO, "
                        + "NFE_TRANS_CIDADE, "
                        + "NFE_TRANS_VEIC_UF, "
                        + "NFE_TRANS_VEIC_PLACA) "
                        + "values(?,?,?,?,?,?,?,?,?)")){

                    Pstmt.setInt(1, id);
                    Pstmt.setInt(2, Integer.parseInt(modalidade_frete));
                    // Emptiness is tested after removing non-digits, so a field holding only mask
                    // characters such as dots and slashes is stored as NULL rather than as an
                    // empty string.
                    if(!txt_transportadora_cnpj.getText().replaceAll("[^0-9]", "").trim().isEmpty()){
                        Pstmt.setString(3, txt_transportadora_cnpj.getText().replaceAll("[^0-9]", ""));
                    }else{
                        Pstmt.setNull(3, Types.VARCHAR);
                    }
                    if(!txt_transportadora_razao.getText().trim().isEmpty()){
                        Pstmt.setString(4, txt_transportadora_razao.getText().trim());
                    }else{
                        Pstmt.setNull(4, Types.VARCHAR);
                    }
                    if(!txt_transportadora_ie.getText().replaceAll("[^0-9]", "").trim().isEmpty()){
                        Pstmt.setString(5, txt_transportadora_ie.getText().replaceAll("[^0-9]", ""));
                    }else{
                        Pstmt.setNull(5, Types.VARCHAR);
                    }
                    if(!txt_transportadora_logradouro.getText().trim().isEmpty()){
                        Pstmt.setString(6, txt_transportadora_logradouro.getText().trim());
                    }else{
                        Pstmt.setNull(6, Types.VARCHAR);
                    }
                    if(cidade != null){
                        Pstmt.setInt(7, cidade);
                    }else{
                        Pstmt.setNull(7, Types.INTEGER);
                    }
                    if(!String.valueOf(txt_veiculo_uf.getSelectedItem()).trim().isEmpty()){
                        // The vehicle UF keeps the first two characters of the selected item. A
                        // blank item stores NULL.
                        Pstmt.setString(8, String.valueOf(txt_veiculo_uf.getSelectedItem()).substring(0, 2));
                    }else{
                        Pstmt.setNull(8, Types.VARCHAR);
                    }
                    if(!txt_veiculo_placa.getText().trim().isEmpty()){
                        Pstmt.setString(9, txt_veiculo_placa.getText().trim());
                    }else{
                        Pstmt.setNull(9, Types.VARCHAR);
                    }
                    
                    Pstmt.execute();
                    info = true;
                }
        }catch (NumberFormatException | SQLException ex) {
            Class_Save_Erros.Save_Erros("NFE", "CLASS_NFE_SALVA_DADOS_NFE", ex.toString());
            IbrOptionpane.Show(null, "Salvar_Transportadora error : " + ex.toString());
            }

        return info;
    }

    /**
     * Inserts one NFE_VOLUMES row with species, brand and numbering as trimmed text, and the two
     * weights converted from the form's number style.
     */
    private static boolean Salvar_Volumes(Connection conn, Integer id){

        boolean info = false;

        try{

                try(PreparedStatement Pstmt = conn.prepareStatement("insert into NFE_VOLUMES (NFE_ID, "
                        + "NFE_VOL_ESPECIES, "
                        + "NFE_VOL_MARCA, "
                        + "NFE_VOL_NUMERACAO, "
                        + "NFE_VOL_PESO_BRUTO, "
                        + "NFE_VOL_PESO_LIQUIDO, "
                        + "NFE_VOL_QNT_VOLUMES) "
                        + "values(?,?,?,?,?,?,?)")){

                    Pstmt.setInt(1, id);
                    Pstmt.setString(2, txt_volumes_especie.getText().trim());
                    Pstmt.setString(3, txt_volumes_marca.getText().trim());
                    Pstmt.setString(4, txt_volumes_numeracao.getText().trim());
                    // Weights use the same conversion as the header totals. For example,
                    // "1.500,250" becomes "1500.250". An empty weight field fails the parse, and
                    // the save stops.
                    Pstmt.setDouble(5, Double.parseDouble(txt_volumes_peso_bruto.getText().replace(".", "").replace(",", ".")));
                    Pstmt.setDouble(6, Double.parseDouble(txt_volumes_peso_liquido.getText().replace(".", "").replace(",", ".")));
                    // The volume count is stored as trimmed text, so it is not checked to be a
                    // number here.
                    Pstmt.setString(7, txt_volumes_quantidade_volumes.getText().trim());

                    Pstmt.execute();
                    info = true;
                }
        }catch (NumberFormatException | SQLException ex) {
            Class_Save_Erros.Save_Erros("NFE", "CLASS_NFE_SALVA_DADOS_NFE", ex.toString());
            IbrOptionpane.Show(null, "Salvar_Volumes error : " + ex.toString());
            }

        return info;
    }

    /**
     * Inserts one NFE_DUPLICATAS row per row of Table_Duplicatas, with description, due date and
     * value. The method returns true when the table has no rows.
     */
    private static boolean Salvar_Duplicatas(Connection conn, Integer id){

        boolean info = true;

        try{

            // This pattern expects day, month and four-digit year separated by dots. Slashes in
            // the cell are turned into dots before parsing.
            SimpleDateFormat df = new SimpleDateFormat("dd.MM.yyyy");

                try(PreparedStatement Pstmt = conn.prepareStatement("insert into NFE_DUPLICATAS (NFE_ID, "
                        + "NFE_DUPLI_DESCRICAO, "
                        + "NFE_DUPLI_VENCIMENTO, "
                        + "NFE_DUPLI_VALOR)"
                        + " values(?,?,?,?)")){

                    for(int i = 0; i < Table_Duplicatas.getRowCount(); i++){

                        // SimpleDateFormat is lenient by default, so a day or month out of range
                        // rolls over into a later date instead of failing. Text that does not
                        // match the pattern throws ParseException, which stops the save.
                        Date data = new Date(df.parse(String.valueOf(Table_Duplicatas.getValueAt(i, 1)).replace("/", ".")).getTime());

                        Pstmt.setInt(1, id);
                        Pstmt.setString(2, String.valueOf(Table_Duplicatas.getValueAt(i, 0)).trim());
                        Pstmt.setDate(3, data);
                        // The installment value only swaps the comma for a dot, so a cell that
                        // also has a thousands dot fails to parse.
                        Pstmt.setDouble(4, Double.parseDouble(String.valueOf(Table_Duplicatas.getValueAt(i, 2)).replace(",", ".")));

                        Pstmt.execute();
                    }
                }
        }catch (SQLException | ParseException | NumberFormatException ex) {
            info = false;
            Class_Save_Erros.Save_Erros("NFE", "CLASS_NFE_SALVA_DADOS_NFE", ex.toString());
            IbrOptionpane.Show(null, "Salvar_Duplicatas error : " + ex.toString());
            }

        return info;
    }

    /**
     * Inserts the note's NFE_STATUS row with every status column NULL. Because NFE_STATUS_SITUACAO
     * stays NULL, Verifica_Numero_NFe will accept this number again, and a later save replaces
     * these rows.
     */
    private static boolean Salvar_Status(Connection conn, Integer id){

        boolean info = false;

        try{

                try(PreparedStatement Pstmt = conn.prepareStatement("insert into NFE_STATUS"
                        + "(NFE_ID, "
                        + "NFE_STATUS_NUM_RECIBO, "
                        + "NFE_STATUS_PROT_AUT, "
                        + "NFE_STATUS_PROT_CANC, "
                        + "NFE_STATUS_PROT_CORREC, "
                        + "NFE_STATUS_SEQ_EVENTO, "
                        + "NFE_STATUS_SITUACAO) "
                        + "values(?,?,?,?,?,?,?)")){

                    Pstmt.setInt(1, id);
                    Pstmt.setNull(2, Types.VARCHAR);
                    Pstmt.setNull(3, Types.VARCHAR);
                    Pstmt.setNull(4, Types.VARCHAR);
                    Pstmt.setNull(5, Types.VARCHAR);
                    Pstmt.setNull(6, Types.INTEGER);
                    Pstmt.setNull(7, Types.VARCHAR);

                    Pstmt.execute();
                    info = true;
                }
        }catch (Exception ex) {
            Class_Save_Erros.Save_Erros("NFE", "CLASS_NFE_SALVA_DADOS_NFE", ex.toString());
            IbrOptionpane.Show(null, "Salvar_Status error : " + ex.toString());
            }

        return info;
    }

    /**
     * Writes the note's series into NFE_INF_PRE_DEFINIDAS, storing the field text untrimmed as a
     * string, and returns false on any exception.
     */
    private static boolean Salvar_Serie(Connection conn){
        
        boolean info = false;
        
        try{
                // The update has no WHERE clause, so every row of NFE_INF_PRE_DEFINIDAS gets the
                // series from this note.
                try(PreparedStatement Pstmt = conn.prepareStatement("update NFE_INF_PRE_DEFINIDAS set NFE_SERIE=?")){
                    Pstmt.setString(1, txt_nfe_serie.getText());
                    Pstmt.execute();
                    info = true;
                }
        }catch(Exception ex){
            Class_Save_Erros.Save_Erros("NFE", "CLASS_NFE_SALVA_DADOS_NFE", ex.toString());
            IbrOptionpane.Show(null, "Salvar_Serie error : " + ex.toString());
        }
        
        return info;
    }

    /**
     * Returns true when no stored note has this number, or when the first matching row has a NULL
     * NFE_STATUS_SITUACAO. Returns false when that value is non-null or when the query throws. The
     * inner join means a header without a status row is not found here.
     */
    private static boolean Verifica_Numero_NFe(){

        boolean info = false;

        try{
            // Opens its own connection, separate from the transaction in Salvar_Informacoes. This
            // check therefore sees only committed data.
            try(Connection conn = Class_Conexao.GetConnection()) {
                try(PreparedStatement Pstmt = conn.prepareStatement("select NFE_STATUS_SITUACAO from NFE_STATUS "
                        + "inner join NFE_DADOS on NFE_STATUS.NFE_ID = NFE_DADOS.NFE_DADOS_ID "
                        + "where NFE_DADOS_NUMERO=?")){
                    Pstmt.setString(1, txt_nfe_numero.getText().trim());
                    try(ResultSet rs = Pstmt.executeQuery()) {
                        // Only the first returned row is examined. If several headers share the
                        // number, any rows after the first do not affect the result.
                        if(rs.next()){
                            if(rs.getString(1) == null){
                                info = true;
                            }
                        }else{
                            info = true;
                        }
                    }

                }
            }
        }catch(Exception ex){
            Class_Save_Erros.Save_Erros("NFE", "CLASS_NFE_SALVA_DADOS_NFE", ex.toString());
            IbrOptionpane.Show(null, "Verifica_Numero_NFE error : " + ex.toString());
        }
    
        return info;
    }

    /**
     * Deletes every stored row of the note whose NFE_DADOS_NUMERO matches the form number, so the
     * inserts that follow replace it instead of duplicating it. Returns true when no stored note
     * has that number.
     */
    private static boolean Remove_Informacoes(Connection conn){

        // Starts true so that a number with no stored note is a success with nothing deleted. Only
        // a caught exception makes it false.
        boolean info = true;

        try{

            Integer ID = null;
                // The number is bound as trimmed text, matching the parameter type used by
                // Verifica_Numero_NFe.
                try (PreparedStatement Pstmt = conn.prepareStatement("select NFE_DADOS_ID from NFE_DADOS "
                        + "where NFE_DADOS_NUMERO=?")) {
                    Pstmt.setString(1, txt_nfe_numero.getText().trim());
                    try (ResultSet rs = Pstmt.executeQuery()) {
                        if(rs.next()) {
                            // Only the first matching id is kept. Any further headers with the
                            // same number are left in place and are not deleted here.
                            ID = rs.getInt(1);
                        }
                    }
                }

            // The child tables are cleared before NFE_DADOS, so rows that reference NFE_DADOS_ID
            // are gone before the header is deleted. All deletes run in the caller's transaction.
            // If one delete throws, the deletes after it do not run and the method returns false.
            if(ID != null){
                    try (PreparedStatement Pstmt = conn.prepareStatement("delete from NFE_VOLUMES where NFE_ID='" + ID + "'")) {
                        Pstmt.executeUpdate();
                    }
                    try (PreparedStatement Pstmt = conn.prepareStatement("delete from NFE_TRANSPORTADORA where NFE_ID='" + ID + "'")) {
                        Pstmt.executeUpdate();
                    }
                    try (PreparedStatement Pstmt = conn.prepareStatement("delete from NFE_STATUS where NFE_ID='" + ID + "'")) {
                        Pstmt.executeUpdate();
                    }
                    try (PreparedStatement Pstmt = conn.prepareStatement("delete from NFE_REFERENCIADA where NFE_ID='" + ID + "'")) {
                        Pstmt.executeUpdate();
                    }
                    try (PreparedStatement Pstmt = conn.prepareStatement("delete from NFE_PRODUTOS where NFE_ID='" + ID + "'")) {
                        Pstmt.executeUpdate();
                    }
                    try (PreparedStatement Pstmt = conn.prepareStatement("delete from NFE_EMISSOR where NFE_ID='" + ID + "'")) {
                        Pstmt.executeUpdate();
                    }
                    try (PreparedStatement Pstmt = conn.prepareStatement("delete from NFE_DUPLICATAS where NFE_ID='" + ID + "'")) {
                        Pstmt.executeUpdate();
                    }
                    try (PreparedStatement Pstmt = conn.prepareStatement("delete from NFE_DESTINATARIO where NFE_ID='" + ID + "'")) {
                        Pstmt.executeUpdate();
                    }
                    try (PreparedStatement Pstmt = conn.prepareStatement("delete from NFE_DEST_ENTREGA where NFE_ID='" + ID + "'")) {
                        Pstmt.executeUpdate();
                    }
                    try (PreparedStatement Pstmt = conn.prepareStatement("delete from NFE_TIPOS_PAGAMENTOS where NFE_ID='" + ID + "'")) {
                        Pstmt.executeUpdate();
                    }
                    try (PreparedStatement Pstmt = conn.prepareStatement("delete from NFE_DADOS where NFE_DADOS_ID='" + ID + "'")) {
                        Pstmt.executeUpdate();
                    }
            }

        }catch(Exception ex){
            // The deletes that already ran are still pending in the caller's transaction.
            // Returning false makes Salvar_Informacoes roll them back.
            info = false;
            Class_Save_Erros.Save_Erros("NFE", "CLASS_NFE_SALVA_DADOS_NFE", ex.toString());
            IbrOptionpane.Show(null, "Remove_Informacoes error : " + ex.toString());
        }

        return info;
    }

    /**
     * Inserts one NFE_TIPOS_PAGAMENTOS row per row of Table_Pagamentos, storing the payment type
     * cell as text and its value as a double. The method returns true when the table is empty.
     */
    private static boolean Salvar_Pagamentos(Connection conn, Integer id){

        boolean info = true;

        try{

                try(PreparedStatement Pstmt = conn.prepareStatement("insert into NFE_TIPOS_PAGAMENTOS(NFE_ID,NFE_TP_PAG_TIPO,NFE_TP_PAG_VALOR) values(?,?,?)")){                    
                    for(int i = 0; i < Table_Pagamentos.getRowCount(); i++){
                        
                        Pstmt.setInt(1, id);
                        Pstmt.setString(2, String.valueOf(Table_Pagamentos.getValueAt(i, 0)));
                        // The value cell is parsed as is, with no comma replacement. It must
                        // already use a dot for decimals, such as "150.00". A cell like "150,00"
                        // throws NumberFormatException, and the whole save rolls back.
                        Pstmt.setDouble(3, Double.parseDouble(String.valueOf(Table_Pagamentos.getValueAt(i, 1))));
                        
                        Pstmt.execute();
                    }
                }
        }catch(NumberFormatException | SQLException ex){
            info = false;
            Class_Save_Erros.Save_Erros("NFE", "CLASS_NFE_SALVA_DADOS_NFE", ex.toString());
            IbrOptionpane.Show(null, "Salvar_Pagamentos error : " + ex.toString());
        }

        return info;
    }
    
}
