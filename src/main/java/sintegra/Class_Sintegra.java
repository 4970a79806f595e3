/*
 * Builds a fixed-width text file of fiscal records for a date range from database tables and
 * writes it in ISO-8859-1. Sintegra is the only non-private entry point. It runs two supplier
 * checks, zeroes the static counters, then calls the record writers in a fixed order (10/11, 50,
 * 54, the 60 family, 61, 61R, 75, 90) on one shared BufferedWriter. Each writer opens its own
 * connections through Class_Conexao, pads rows with String.format, and bumps a per-type counter
 * plus QUANT_REGISTROS. Registro_90 runs last because it reads those counters to write the totals.
 * The record writers catch their own exceptions and show a dialog, so a failing section is cut
 * short while later sections are still written.
 */
package sintegra;

import banco_de_dados.Class_Conexao;

import java.awt.HeadlessException;
import java.io.BufferedWriter;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.JOptionPane;

/**
 * Holds only static state and static methods. The counters below are shared by every call and are
 * zeroed at the start of each generation, so one file has to be finished before another generation
 * begins.
 */
public class Class_Sintegra {
    /**
     * Number of 50 lines written in this run. Registro_90 writes a 90 line for type 50 only when
     * this is above zero.
     */
    private static Integer NUM_50 = 0;
    /**
     * Number of 54 lines written. Both the NF-e and the purchase branches of Registro_54 add to
     * it.
     */
    private static Integer NUM_54 = 0;
    /**
     * Shared count for the whole 60 family: 60M, 60A, 60D, 60I and 60R all increment it, and it
     * feeds a single 90 line for type 60.
     */
    private static Integer NUM_60 = 0;
    /**
     * Shared count for records 61 and 61R, reported together under type 61 in the totals.
     */
    private static Integer NUM_61 = 0;
    /**
     * Number of 75 lines, which is one per distinct product code gathered by Registro_75.
     */
    private static Integer NUM_75 = 0;
    /**
     * Set in Registro_90 to the number of record types that have lines. The value written on each
     * totals line is this plus one.
     */
    private static Integer NUM_90 = 0;
    /**
     * Counts every line written, including the 10/11 header and the 90 lines. The closing 99 line
     * reports this plus one.
     */
    private static Integer QUANT_REGISTROS = 0;
    
    /**
     * Produces the whole file and returns true only when the writer was opened and every section
     * ran without an IO, SQL or headless exception reaching this method. identificacao, natureza
     * and finalidade are appended unpadded to record 10, in the order identificacao, natureza,
     * finalidade. sn only affects the file name, and only when terminal is non-null. terminal also
     * limits the ECF-based sections (60 family and the ECF part of 75) to one terminal.
     */
    protected static boolean Sintegra(String identificacao, String finalidade, String natureza, Date data_inicial, Date data_final, String terminal, String sn){
        boolean info = false;
        try{
            String NAME = "sintegra.txt";
            // With a terminal, the name embeds sn: an sn of ABC123 gives sintegra_ABC123.txt. A
            // null terminal gives the shared name sintegra.txt. The path is relative, so the file
            // lands in the process working directory, and FileOutputStream overwrites an existing
            // file of that name.
            if(terminal != null){
                NAME = "sintegra_" +sn+".txt";
            }
            
            // Both checks must pass before anything is written. VerificaComprasUF shows its own
            // message, so when it fails this method returns false without adding a dialog of its
            // own.
            if(VerificaCompras(data_inicial, data_final)){
                if(VerificaComprasUF(data_inicial, data_final)){
                    //zerando variaveis de registros
                    NUM_50 = 0;
                    NUM_54 = 0;
                    NUM_60 = 0;
                    NUM_61 = 0;
                    NUM_75 = 0;
                    NUM_90 = 0;
                    QUANT_REGISTROS = 0;
                    // ISO-8859-1 stores each Latin character as one byte, so the String.format
                    // widths match byte widths in the file. Try-with-resources flushes and closes
                    // the writer after Registro_90, even if a later step throws.
                    try (BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(NAME),"ISO-8859-1"))) {
                        // Each writer appends its lines and counts them. Moving a call changes the
                        // record order in the file, but Registro_90 has to stay the last call
                        // because it reads every counter.
                        Registro_10_11(bw, identificacao, finalidade, natureza, data_inicial, data_final);
                        Registro_50(bw, data_inicial, data_final);
                        Registro_54(bw, data_inicial, data_final);
                        //Se possuir impressoras ecf será impresso o registro 60M e seus complementares
                        try (Connection conn = Class_Conexao.GetConnection(); 
                                PreparedStatement Pstmt = conn.prepareStatement("select MELLETRO_REDUCAOZ_ID from MELLETRO_REDUCAOZ inner join CONFIGURACOES on MELLETRO_REDUCAOZ.MELLETRO_REDUCAOZ_TERMINAL = CONFIGURACOES.CONFIG_MAC where CONFIG_MELLETRO = 'S'")) {
                            try (ResultSet rs = Pstmt.executeQuery()) {
                                // The 60 records are written only when at least one reduction Z
                                // exists for a terminal with CONFIG_MELLETRO = 'S'. That row can
                                // fall outside the date range or belong to another terminal.
                                if(rs.next()){
                                    // terminal is passed on so that 60M, 60A and 60R can filter to
                                    // a single terminal when it is non-null.
                                    Registro_60M(bw, data_inicial, data_final, terminal);
                                }
                            }
                        }
                        // 61M and 61R read NFC-e sales and take no terminal argument, so they
                        // cover every terminal even when one was chosen.
                        Registro_61M(bw, data_inicial, data_final);
                        Registro_61R(bw, data_inicial, data_final);
                        // Registro_75 uses the terminal only for its ECF part. Its NF-e, purchase
                        // and NFC-e products are included regardless of terminal.
                        Registro_75(bw, data_inicial, data_final, terminal);
                        Registro_90(bw);
                        // Reached only if no exception escaped the writers. Because the writers
                        // trap their own errors, true does not prove that every section completed.
                        info = true;
                    }
                }
            }
            else{
                // Shown only when VerificaCompras fails. A failed UF check reaches neither branch
                // here and just leaves info false.
                JOptionPane.showMessageDialog(null, "Algumas compras não possuem fornecedor, para gerar o Sintegra será necessário informá-los!");
            }
        }
        catch(HeadlessException | IOException | SQLException e){
            e.toString();
            // An error opening the file, running the 60 check query or closing the writer lands
            // here. info stays false, and whatever was already flushed remains in the file.
            JOptionPane.showMessageDialog(null, e.toString());
        }
        return info;
    }
    
    /**
     * Writes the company header pair: record 10 with identification, city, UF, phone and period,
     * then record 11 with address data. Only the first INF_EMPRESA row joined to its city is used.
     * With no row, nothing is written and the counters stay unchanged. Text fields are trimmed,
     * uppercased and cut to their field widths before padding, so each line keeps its fixed
     * length.
     */
    private static void Registro_10_11(BufferedWriter bw, String identificacao, String finalidade, String natureza, Date data_inicial, Date data_final){
        try{
            // Both period dates are written as eight digits, year first, and they are not padded
            // further.
            SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd");
            try (Connection conn = Class_Conexao.GetConnection(); 
                    PreparedStatement Pstmt = conn.prepareStatement("select * from INF_EMPRESA inner join CIDADES on INF_EMPRESA.EMPRESA_CIDADE = CIDADES.CIDADE_ID")) {
                try (ResultSet rs = Pstmt.executeQuery()) {
                    // Only the first company row is read. Any extra rows in INF_EMPRESA are
                    // ignored.
                    if(rs.next()){
                        String razao = rs.getString("EMPRESA_RAZAO").trim().toUpperCase();
                        String cidade = rs.getString("CIDADE_NOME").toUpperCase();
                        String logradouro = rs.getString("EMPRESA_LOGRADOURO").trim().toUpperCase();
                        String complemento = rs.getString("EMPRESA_COMPLEMENTO").trim().toUpperCase();
                        String fantasia = rs.getString("EMPRESA_FANTASIA").trim().toUpperCase();
                        String bairro = rs.getString("EMPRESA_BAIRRO").trim().toUpperCase();
                        // Phone and house number keep digits only, so (11) 3333-4444 becomes
                        // 1133334444. They are parsed as numbers further down.
                        String telefone = rs.getString("EMPRESA_FONE").replaceAll("[^0-9]", "");
                        String numero = rs.getString("EMPRESA_NUMERO").replaceAll("[^0-9]", "");
                        // These cuts match the widths in the String.format calls below. %-Ns pads
                        // but never truncates, so without them a long name would shift every
                        // following field to the right.
                        if(razao.length() > 35){
                            razao = razao.substring(0,35);
                        }
                        if(cidade.length() > 30){
                            cidade = cidade.substring(0,30);
                        }
                        if(logradouro.length() > 34){
                            logradouro = logradouro.substring(0,34);
                        }
                        if(complemento.length() > 22){
                            complemento = complemento.substring(0,22);
                        }
                        if(fantasia.length() > 28){
                            fantasia = fantasia.substring(0,28);
                        }
                        if(bairro.length() > 15){
                            bairro = bairro.substring(0,15);
                        }
                        // A phone with no digits would make Long.parseLong throw. "0" instead
                        // turns into ten zeros in record 10 and twelve zeros in record 11.
                        if( telefone.trim().isEmpty()){
                            telefone = "0";
                        }
                        // A number with no digits is written as 00000. If the complement is also
                        // empty, the raw EMPRESA_NUMERO text goes into the complement so that text
                        // still appears in record 11.
                        if(numero.trim().isEmpty()){
                            numero = "0";
                            if(complemento.trim().isEmpty()){
                                complemento = rs.getString("EMPRESA_NUMERO");
                            }
                        }
                        
                        // REGISTRO 10
                        bw.write("10"
                                + rs.getString("EMPRESA_CNPJ")
                                + String.format("%-14s",rs.getString("EMPRESA_IE").replaceAll("[^0-9]", ""))
                                + String.format("%-35s", razao)
                                + String.format("%-30s", cidade)
                                + rs.getString("CIDADE_UF").toUpperCase()
                                + String.format("%010d", Long.parseLong(telefone))
                                + df.format(data_inicial)
                                + df.format(data_final)
                                +identificacao
                                +natureza
                                +finalidade);
                        // QUANT_REGISTROS feeds the final 99 total. Records 10 and 11 have no
                        // per-type counter, so they get no 90 line of their own.
                        QUANT_REGISTROS++;
                        bw.newLine();

                        // REGISTRO 11
                        bw.write("11"
                                + String.format("%-34s",logradouro)
                                + String.format("%05d", Integer.parseInt(numero))
                                + String.format("%-22s",complemento)
                                + String.format("%-15s", bairro)
                                + String.format("%08d", Integer.parseInt(rs.getString("EMPRESA_CEP").replaceAll("[^0-9]", "")))
                                + String.format("%-28s", fantasia)
                                + String.format("%012d", Long.parseLong(telefone)));
                        // Record 11 reuses the phone in a 12-digit field. It also parses the CEP
                        // digits as an int: 01310-100 becomes 1310100 and is written back as
                        // 01310100.
                        QUANT_REGISTROS++;
                        bw.newLine();
                    }
                }
            }
        }
        catch(IOException | NumberFormatException | SQLException e){
            // Number-format errors, such as a CEP with no digits, are caught here. In that case
            // record 10 may be written without record 11, and generation still goes on with the
            // next section.
            e.printStackTrace();
            JOptionPane.showMessageDialog(null, e.toString());
        }
    }    
    
    /**
     * Writes record 50 lines: one per pair of CFOP and ICMS rate within each document. NF-e issued
     * in the range come first, then purchases identified by a 44-character access key. The items
     * of each document are summed into parallel lists that are cleared per document, so grouping
     * never crosses documents. The first item of a group fixes the party, date, UF, model, series,
     * number and status; later items only add to the money totals.
     */
    private static void Registro_50(BufferedWriter bw, Date data_inicial, Date data_final){   
        try{    
            // The fifteen lists are parallel: index i in each list describes the same group. Every
            // new-group branch must therefore add one value to all of them.
            List<String> CNPJ = new ArrayList<>();
            List<String> IE = new ArrayList<>();
            List<String> DATA = new ArrayList<>();
            List<String> UF = new ArrayList<>();
            List<Integer> MODELO = new ArrayList<>();
            List<Integer> SERIE = new ArrayList<>();
            List<Integer> NUMERO = new ArrayList<>();
            List<String> CFOP = new ArrayList<>();
            List<String> CST = new ArrayList<>();
            List<Double> ALIQUOTA = new ArrayList<>();
            List<Double> SUBTOTAL = new ArrayList<>();
            List<Double> BC_ICMS = new ArrayList<>();
            List<Double> VAL_ICMS = new ArrayList<>();
            List<Double> VAL_OUTROS = new ArrayList<>();
            List<String> STATUS = new ArrayList<>();
            // df builds the dd.MM.yyyy date literals embedded in the SQL text. dff builds the
            // eight-digit yyyyMMdd dates written to the file.
            SimpleDateFormat df = new SimpleDateFormat("dd.MM.yyyy");
            SimpleDateFormat dff = new SimpleDateFormat("yyyyMMdd");
            
            //NFE
            try (Connection conn = Class_Conexao.GetConnection(); 
                    PreparedStatement Pstmt = conn.prepareStatement("select NFE_DADOS_ID, NFE_STATUS_SITUACAO from NFE_DADOS inner join NFE_STATUS on NFE_DADOS.NFE_DADOS_ID = NFE_STATUS.NFE_ID where cast(NFE_DADOS_DT_EMISSAO as DATE) between '"+df.format(data_inicial)+"' and '"+df.format(data_final)+"' and NFE_STATUS_SITUACAO is not null order by NFE_DADOS_DT_EMISSAO asc", ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY, ResultSet.HOLD_CURSORS_OVER_COMMIT)) {
                try (ResultSet rs = Pstmt.executeQuery()) {
                    // Each outer row is one NF-e whose situation is not null. Its item query runs
                    // on a second connection while this result set stays open.
                    while(rs.next()){
                        // Clearing all lists here restarts grouping for each document.
                        CNPJ.clear();
                        IE.clear();
                        DATA.clear();
                        UF.clear();
                        MODELO.clear();
                        SERIE.clear();
                        NUMERO.clear();
                        CFOP.clear();
                        CST.clear();
                        ALIQUOTA.clear();
                        SUBTOTAL.clear();
                        BC_ICMS.clear();
                        VAL_ICMS.clear();
                        VAL_OUTROS.clear();
                        STATUS.clear();
                        
                        // Maps the NF-e situation to the one-character status field: Autorizada
                        // and Corrigida (authorised with a correction letter) become N, Cancelada
                        // becomes S, Denegada becomes 2.
                        String status = rs.getString(2).replace("Autorizada", "N").replace("Corrigida", "N").replace("Cancelada", "S").replace("Denegada","2");
                        try (Connection con = Class_Conexao.GetConnection(); 
                                PreparedStatement Pstm = con.prepareStatement("select NFE_DEST_CNPJ,NFE_DEST_IE,NFE_DADOS_DT_EMISSAO,CIDADE_UF,NFE_DADOS_MODELO,NFE_DADOS_SERIE,NFE_DADOS_NUMERO,NFE_PROD_CFOP,NFE_PROD_CST,NFE_PROD_ALIQUOTA_ICMS,NFE_PROD_SUB_TOTAL,NFE_PROD_BC_ICMS,NFE_PROD_VAL_ICMS,NFE_PROD_VAL_OUTROS  from NFE_PRODUTOS inner join NFE_DADOS on NFE_PRODUTOS.NFE_ID = NFE_DADOS.NFE_DADOS_ID inner join NFE_DESTINATARIO on NFE_DADOS.NFE_DADOS_ID = NFE_DESTINATARIO.NFE_ID inner join NFE_STATUS on NFE_DADOS.NFE_DADOS_ID = NFE_STATUS.NFE_ID inner join CIDADES on NFE_DESTINATARIO.NFE_DEST_CIDADE = CIDADES.CIDADE_ID where NFE_PRODUTOS.NFE_ID='"+rs.getInt(1)+"'")) {
                            try (ResultSet rss = Pstm.executeQuery()) {
                                while(rss.next()){
                                    // Linear search for a group with the same CFOP text and an
                                    // exactly equal rate (Double.equals). -1 means a new group.
                                    // Two rates that differ only by floating-point noise end up in
                                    // separate groups.
                                    Integer index = -1;
                                    
                                    for(int i=0;i<CFOP.size();i++){
                                        if(CFOP.get(i).equals(rss.getString("NFE_PROD_CFOP")) &&
                                                ALIQUOTA.get(i).equals(rss.getDouble("NFE_PROD_ALIQUOTA_ICMS"))){
                                            index = i;
                                            break;
                                        }
                                    }
                                    
                                    // For an existing group, only the four money totals grow. The
                                    // identifying fields taken from its first item stay as they
                                    // were.
                                    if(index >= 0){
                                        SUBTOTAL.set(index, SUBTOTAL.get(index) + rss.getDouble("NFE_PROD_SUB_TOTAL"));
                                        BC_ICMS.set(index, BC_ICMS.get(index) + rss.getDouble("NFE_PROD_BC_ICMS"));
                                        VAL_ICMS.set(index, VAL_ICMS.get(index) + rss.getDouble("NFE_PROD_VAL_ICMS"));
                                        VAL_OUTROS.set(index, VAL_OUTROS.get(index) + rss.getDouble("NFE_PROD_VAL_OUTROS"));
                                    }
                                    else{
                                        //pegando os ultimos 6 digitos da NFE
                                        String numero = rss.getString("NFE_DADOS_NUMERO");
                                        // Keeps the rightmost six characters, so 1234567 gives
                                        // 234567 and fits %06d below. A shorter number is
                                        // zero-padded when written.
                                        if(numero.length() > 6){
                                            numero = numero.substring(numero.length() - 6, numero.length());
                                        }    
                                        // The IE keeps digits only. When none are left, the
                                        // literal ISENTO is stored instead.
                                        if(!rss.getString("NFE_DEST_IE").replaceAll("[^0-9]", "").trim().isEmpty()){
                                            IE.add(rss.getString("NFE_DEST_IE").replaceAll("[^0-9]", ""));
                                        }
                                        else{
                                            IE.add("ISENTO");
                                        }
                                        CNPJ.add(rss.getString("NFE_DEST_CNPJ").replaceAll("[^0-9]", ""));
                                        DATA.add(dff.format(rss.getDate("NFE_DADOS_DT_EMISSAO")));
                                        UF.add(rss.getString("CIDADE_UF"));
                                        MODELO.add(rss.getInt("NFE_DADOS_MODELO"));
                                        SERIE.add(rss.getInt("NFE_DADOS_SERIE"));
                                        // NUMERO is parsed as an int, so a document number
                                        // containing non-digit characters throws
                                        // NumberFormatException and ends the method in its catch.
                                        NUMERO.add(Integer.parseInt(numero));
                                        CFOP.add(rss.getString("NFE_PROD_CFOP"));
                                        CST.add(rss.getString("NFE_PROD_CST"));
                                        ALIQUOTA.add(rss.getDouble("NFE_PROD_ALIQUOTA_ICMS"));
                                        SUBTOTAL.add(rss.getDouble("NFE_PROD_SUB_TOTAL"));
                                        BC_ICMS.add(rss.getDouble("NFE_PROD_BC_ICMS"));
                                        VAL_ICMS.add(rss.getDouble("NFE_PROD_VAL_ICMS"));
                                        VAL_OUTROS.add(rss.getDouble("NFE_PROD_VAL_OUTROS"));
                                        STATUS.add(status);
                                    }
                                }
                                // Runs after all items of the document are read and writes one
                                // line per group, in the order the groups were first seen.
                                for(int i=0;i<CFOP.size();i++){
                                    // REGISTRO 50
                                    NUM_50++;
                                    // Money fields are formatted with %.02f, then every non-digit
                                    // is removed, which gives whole cents whatever the locale's
                                    // decimal mark: 1234.5 becomes 1234.50, then 123450, then
                                    // 0000000123450. A minus sign is removed as well. The fourth
                                    // money field is a fixed zero. A rate of 18.0 is written as
                                    // 1800 and 7.5 as 0750.
                                    bw.write("50"
                                        + String.format("%014d",Long.parseLong(CNPJ.get(i)))
                                        + String.format("%-14s",IE.get(i))
                                        + String.format("%08d",Long.parseLong(DATA.get(i)))
                                        + String.format("%2s", UF.get(i))
                                        + String.format("%02d", MODELO.get(i))
                                        + String.format("%03d", SERIE.get(i))
                                        + String.format("%06d", NUMERO.get(i))
                                        + String.format("%04d", Integer.parseInt(CFOP.get(i)))
                                        + "P"
                                        + String.format("%013d", Long.parseLong(String.format("%.02f",SUBTOTAL.get(i)).replaceAll("[^0-9]", "")))
                                        + String.format("%013d", Long.parseLong(String.format("%.02f",BC_ICMS.get(i)).replaceAll("[^0-9]", "")))
                                        + String.format("%013d", Long.parseLong(String.format("%.02f",VAL_ICMS.get(i)).replaceAll("[^0-9]", "")))
                                        + String.format("%013d", Long.parseLong(String.format("%.02f",0.00).replaceAll("[^0-9]", "")))
                                        + String.format("%013d", Long.parseLong(String.format("%.02f",VAL_OUTROS.get(i)).replaceAll("[^0-9]", "")))
                                        + String.format("%04d", Long.parseLong(String.format("%.02f",ALIQUOTA.get(i)).replaceAll("[^0-9]", "")))
                                        + STATUS.get(i));
                                    QUANT_REGISTROS++;
                                    bw.newLine();
                                }
                            }
                        }
                    }
                }
            }
            
            //COMPRAS
            try (Connection conn = Class_Conexao.GetConnection(); 
                    PreparedStatement Pstmt = conn.prepareStatement("select DISTINCT(COMPRA_CHAVE_ACESSO) from COMPRAS where cast(COMPRA_DT_SISTEMA as DATE) between '"+df.format(data_inicial)+"' and '"+df.format(data_final)+"' and COMPRA_CHAVE_ACESSO <> '' and char_length(COMPRA_CHAVE_ACESSO) = 44 order by COMPRA_DT_SISTEMA asc", ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY, ResultSet.HOLD_CURSORS_OVER_COMMIT)) {
                // Only purchases whose access key is exactly 44 characters are reported. DISTINCT
                // turns each key into one document, and the item query below reads the items of
                // every purchase row that shares that key.
                try (ResultSet rs = Pstmt.executeQuery()) {
                    while(rs.next()){
                        CNPJ.clear();
                        IE.clear();
                        DATA.clear();
                        UF.clear();
                        MODELO.clear();
                        SERIE.clear();
                        NUMERO.clear();
                        CFOP.clear();
                        CST.clear();
                        ALIQUOTA.clear();
                        SUBTOTAL.clear();
                        BC_ICMS.clear();
                        VAL_ICMS.clear();
                        VAL_OUTROS.clear();
                        STATUS.clear();
                        
                        // Purchases have no situation column in this query, so every purchase
                        // group is written with status N.
                        String status = "N";
                        // Inner joins to CFOP, CST, supplier and city drop any item that lacks one
                        // of them, so such items count toward no group.
                        try (Connection con = Class_Conexao.GetConnection(); 
                                PreparedStatement Pstm = con.prepareStatement("select FORNECEDOR_DOCUMENTO,FORNECEDOR_RG_IE,COMPRA_DT_SISTEMA,CIDADE_UF,COMPRA_MODELO_DOC,COMPRA_SERIE_DOC,COMPRA_NUMERO_DOC,PRODUTO_CFOP_VALOR,PRODUTO_CST_VALOR,COMPRA_PROD_ALIQ_ICMS,COMPRA_PROD_V_TOT,COMPRA_PROD_BC_ICMS,COMPRA_PROD_VAL_ICMS,COMPRA_PROD_VAL_OUTROS  from COMPRAS_PRODUTOS inner join COMPRAS on COMPRAS_PRODUTOS.COMPRA_ID = COMPRAS.COMPRA_ID inner join PRODUTOS_CFOP on COMPRAS_PRODUTOS.COMPRA_PROD_CFOP = PRODUTOS_CFOP.PRODUTO_CFOP_ID inner join PRODUTOS_CST on COMPRAS_PRODUTOS.COMPRA_PROD_CST = PRODUTOS_CST.PRODUTO_CST_ID inner join FORNECEDORES on COMPRAS.COMPRA_FORNECEDOR = FORNECEDORES.FORNECEDOR_ID inner join CIDADES on FORNECEDORES.FORNECEDOR_CIDADE = CIDADES.CIDADE_ID where COMPRAS.COMPRA_CHAVE_ACESSO='"+rs.getString(1)+"'")) {
                            try (ResultSet rss = Pstm.executeQuery()) {
                                while(rss.next()){
                                    // Same grouping as for NF-e, keyed on PRODUTO_CFOP_VALOR and
                                    // COMPRA_PROD_ALIQ_ICMS.
                                    Integer index = -1;
                                    
                                    for(int i=0;i<CFOP.size();i++){
                                        if(CFOP.get(i).equals(rss.getString("PRODUTO_CFOP_VALOR")) &&
                                                ALIQUOTA.get(i).equals(rss.getDouble("COMPRA_PROD_ALIQ_ICMS"))){
                                            index = i;
                                            break;
                                        }
                                    }
                                    
                                    if(index >= 0){
                                        SUBTOTAL.set(index, SUBTOTAL.get(index) + rss.getDouble("COMPRA_PROD_V_TOT"));
                                        BC_ICMS.set(index, BC_ICMS.get(index) + rss.getDouble("COMPRA_PROD_BC_ICMS"));
                                        VAL_ICMS.set(index, VAL_ICMS.get(index) + rss.getDouble("COMPRA_PROD_VAL_ICMS"));
                                        VAL_OUTROS.set(index, VAL_OUTROS.get(index) + rss.getDouble("COMPRA_PROD_VAL_OUTROS"));
                                    }
                                    else{
                                        //pegando os ultimos 6 digitos da NFE
                                        String numero = rss.getString("COMPRA_NUMERO_DOC");
                                        if(numero.length() > 6){
                                            numero = numero.substring(numero.length() - 6, numero.length());
                                        }    
                                        if(!rss.getString("FORNECEDOR_RG_IE").replaceAll("[^0-9]", "").trim().isEmpty()){
                                            IE.add(rss.getString("FORNECEDOR_RG_IE").replaceAll("[^0-9]", ""));
                                        }
                                        else{
                                            IE.add("ISENTO");
                                        }
                                        // The supplier document keeps digits only and is later
                                        // parsed as a long. An empty one makes Long.parseLong
                                        // throw and ends the method in the catch below.
                                        CNPJ.add(rss.getString("FORNECEDOR_DOCUMENTO").replaceAll("[^0-9]", ""));
                                        // The written date comes from COMPRA_DT_SISTEMA, the same
                                        // column used to select the range.
                                        DATA.add(dff.format(rss.getDate("COMPRA_DT_SISTEMA")));
                                        UF.add(rss.getString("CIDADE_UF"));
                                        MODELO.add(rss.getInt("COMPRA_MODELO_DOC"));
                                        SERIE.add(rss.getInt("COMPRA_SERIE_DOC"));
                                        NUMERO.add(Integer.parseInt(numero));
                                        CFOP.add(rss.getString("PRODUTO_CFOP_VALOR"));
                                        CST.add(rss.getString("PRODUTO_CST_VALOR"));
                                        ALIQUOTA.add(rss.getDouble("COMPRA_PROD_ALIQ_ICMS"));
                                        SUBTOTAL.add(rss.getDouble("COMPRA_PROD_V_TOT"));
                                        BC_ICMS.add(rss.getDouble("COMPRA_PROD_BC_ICMS"));
                                        VAL_ICMS.add(rss.getDouble("COMPRA_PROD_VAL_ICMS"));
                                        VAL_OUTROS.add(rss.getDouble("COMPRA_PROD_VAL_OUTROS"));
                                        STATUS.add(status);
                                    }
                                }
                                for(int i=0;i<CFOP.size();i++){
                                    // REGISTRO 50
                                    NUM_50++;
                                    bw.write("50"
                                        + String.format("%014d",Long.parseLong(CNPJ.get(i)))
                                        + String.format("%-14s",IE.get(i))
                                        + String.format("%08d",Long.parseLong(DATA.get(i)))
                                        + String.format("%2s", UF.get(i))
                                        + String.format("%02d", MODELO.get(i))
                                        + String.format("%03d", SERIE.get(i))
                                        + String.format("%06d", NUMERO.get(i))
                                        + String.format("%04d", Integer.parseInt(CFOP.get(i)))
                                        + "P"
                                        + String.format("%013d", Long.parseLong(String.format("%.02f",SUBTOTAL.get(i)).replaceAll("[^0-9]", "")))
                                        + String.format("%013d", Long.parseLong(String.format("%.02f",BC_ICMS.get(i)).replaceAll("[^0-9]", "")))
                                        + String.format("%013d", Long.parseLong(String.format("%.02f",VAL_ICMS.get(i)).replaceAll("[^0-9]", "")))
                                        + String.format("%013d", Long.parseLong(String.format("%.02f",0.00).replaceAll("[^0-9]", "")))
                                        + String.format("%013d", Long.parseLong(String.format("%.02f",VAL_OUTROS.get(i)).replaceAll("[^0-9]", "")))
                                        + String.format("%04d", Long.parseLong(String.format("%.02f",ALIQUOTA.get(i)).replaceAll("[^0-9]", "")))
                                        + STATUS.get(i));
                                    QUANT_REGISTROS++;
                                    bw.newLine();
                                }
                            }
                        }
                    }
                }
            }
        }        
        catch(IOException | NumberFormatException | SQLException e){
            // A number-format or SQL error stops the method where it happens. Lines already
            // written stay, and the remaining documents are skipped, including all purchases if
            // the error came during the NF-e pass.
            e.printStackTrace();
            JOptionPane.showMessageDialog(null, e.toString());
        }
    }
    
    /**
     * Writes one record 54 per item, NF-e items first and then purchase items, with no grouping.
     * Each document numbers its items from 001 in query order. Amounts for the item total,
     * discount plus other charges, the ICMS and ICMS-ST bases, IPI and the ICMS rate are converted
     * to whole cents the same way as in record 50.
     */
    private static void Registro_54(BufferedWriter bw, Date data_inicial, Date data_final){
        try{
            SimpleDateFormat df = new SimpleDateFormat("dd.MM.yyyy");
        
            //Pegando dados do banco de dados
            
            //NFE
            try (Connection conn = Class_Conexao.GetConnection(); 
                    PreparedStatement Pstmt = conn.prepareStatement("select NFE_DADOS_ID from NFE_DADOS inner join NFE_STATUS on NFE_DADOS.NFE_DADOS_ID = NFE_STATUS.NFE_ID where cast(NFE_DADOS_DT_EMISSAO as DATE) between '"+df.format(data_inicial)+"' and '"+df.format(data_final)+"' and NFE_STATUS_SITUACAO is not null order by NFE_DADOS_DT_EMISSAO asc", ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY, ResultSet.HOLD_CURSORS_OVER_COMMIT)) {
                try (ResultSet rs = Pstmt.executeQuery()) {
                    // Same NF-e selection as Registro_50, so records 50 and 54 describe the same
                    // set of documents.
                    while(rs.next()){
                        // The item counter restarts for each document. From item 1000 onward, %03d
                        // widens the field to four digits.
                        Integer numItem = 1;
                        try (Connection con = Class_Conexao.GetConnection(); 
                                PreparedStatement Pstm = con.prepareStatement("select NFE_PROD_ID,NFE_DEST_CNPJ,NFE_DADOS_MODELO,NFE_DADOS_SERIE,NFE_DADOS_NUMERO,NFE_PROD_CFOP,NFE_PROD_CST,NFE_PROD_QUANTIDADE, NFE_PROD_SUB_TOTAL,NFE_PROD_VAL_DESCONTO,NFE_PROD_VAL_OUTROS,NFE_PROD_BC_ICMS,NFE_PROD_BC_ICMS_ST,NFE_PROD_VALOR_IPI,NFE_PROD_ALIQUOTA_ICMS from NFE_PRODUTOS inner join NFE_DADOS on NFE_PRODUTOS.NFE_ID = NFE_DADOS.NFE_DADOS_ID inner join NFE_DESTINATARIO on NFE_DADOS.NFE_DADOS_ID = NFE_DESTINATARIO.NFE_ID inner join NFE_STATUS on NFE_DADOS.NFE_DADOS_ID = NFE_STATUS.NFE_ID inner join CIDADES on NFE_DESTINATARIO.NFE_DEST_CIDADE = CIDADES.CIDADE_ID where NFE_PRODUTOS.NFE_ID='"+rs.getInt(1)+"'")) {
                            try (ResultSet rss = Pstm.executeQuery()) {
                                while(rss.next()){
                                    // REGISTRO 54
                                    NUM_54++;
                                    
                                    // The product code keeps its rightmost 14 characters so it
                                    // fits %-14s.
                                    String codigo = rss.getString("NFE_PROD_ID");
                                    if(codigo.length() > 14){
                                        codigo = codigo.substring(codigo.length() - 14, codigo.length());
                                    }
                                    
                                    String numero = rss.getString("NFE_DADOS_NUMERO");
                                    if(numero.length() > 6){
                                        numero = numero.substring(numero.length() - 6, numero.length());
                                    }
                                    
                                    // CFOP and CST are trimmed and parsed as ints, so a
                                    // non-numeric value throws and the catch-all ends the method.
                                    // Quantity uses two decimals: 3.5 becomes 350, written as
                                    // 00000000350.
                                    bw.write("54"
                                            +String.format("%014d",Long.parseLong(rss.getString("NFE_DEST_CNPJ").replaceAll("[^0-9]", "")))
                                            +String.format("%02d", rss.getInt("NFE_DADOS_MODELO"))
                                            +String.format("%03d", rss.getInt("NFE_DADOS_SERIE"))
                                            +String.format("%06d", Integer.parseInt(numero))
                                            +String.format("%04d", Integer.parseInt(rss.getString("NFE_PROD_CFOP").trim()))
                                            +String.format("%03d", Integer.parseInt(rss.getString("NFE_PROD_CST").trim()))
                                            +String.format("%03d", numItem++)
                                            +String.format("%-14s", codigo)
                                            +String.format("%011d", Long.parseLong(String.format("%.02f",rss.getDouble("NFE_PROD_QUANTIDADE")).replaceAll("[^0-9]", "")))
                                            +String.format("%012d", Long.parseLong(String.format("%.02f",rss.getDouble("NFE_PROD_SUB_TOTAL")).replaceAll("[^0-9]", "")))
                                            +String.format("%012d", Long.parseLong(String.format("%.02f",rss.getDouble("NFE_PROD_VAL_DESCONTO") + rss.getDouble("NFE_PROD_VAL_OUTROS")).replaceAll("[^0-9]", "")))
                                            +String.format("%012d", Long.parseLong(String.format("%.02f",rss.getDouble("NFE_PROD_BC_ICMS")).replaceAll("[^0-9]", "")))
                                            +String.format("%012d", Long.parseLong(String.format("%.02f",rss.getDouble("NFE_PROD_BC_ICMS_ST")).replaceAll("[^0-9]", "")))
                                            +String.format("%012d", Long.parseLong(String.format("%.02f",rss.getDouble("NFE_PROD_VALOR_IPI")).replaceAll("[^0-9]", "")))
                                            +String.format("%04d", Long.parseLong(String.format("%.02f",rss.getDouble("NFE_PROD_ALIQUOTA_ICMS")).replaceAll("[^0-9]", ""))));
                                    QUANT_REGISTROS++;
                                    bw.newLine();
                                }
                            }
                        }
                    }
                }
            }
            
            //COMPRAS
            try (Connection conn = Class_Conexao.GetConnection(); 
                    PreparedStatement Pstmt = conn.prepareStatement("select DISTINCT(COMPRA_CHAVE_ACESSO) from COMPRAS where cast(COMPRA_DT_SISTEMA as DATE) between '"+df.format(data_inicial)+"' and '"+df.format(data_final)+"' and COMPRA_CHAVE_ACESSO <> '' and char_length(COMPRA_CHAVE_ACESSO) = 44 order by COMPRA_DT_SISTEMA asc", ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY, ResultSet.HOLD_CURSORS_OVER_COMMIT)) {
                try (ResultSet rs = Pstmt.executeQuery()) {
                    // Purchase documents are again identified by access key, so the items of all
                    // rows sharing a key are numbered as one sequence.
                    while(rs.next()){
                        Integer numItem = 1;
                        try (Connection con = Class_Conexao.GetConnection(); 
                                PreparedStatement Pstm = con.prepareStatement("select COMPRA_ID_PRODUTO,FORNECEDOR_DOCUMENTO,COMPRA_MODELO_DOC,COMPRA_SERIE_DOC,COMPRA_NUMERO_DOC,PRODUTO_CFOP_VALOR,PRODUTO_CST_VALOR,COMPRA_PROD_QNT,COMPRA_PROD_V_TOT,COMPRA_PROD_VAL_DESCONTO, COMPRA_PROD_VAL_OUTROS,COMPRA_PROD_BC_ICMS,COMPRA_PROD_BC_ICMSST,COMPRA_PROD_VAL_IPI,COMPRA_PROD_ALIQ_ICMS from COMPRAS_PRODUTOS inner join COMPRAS on COMPRAS_PRODUTOS.COMPRA_ID = COMPRAS.COMPRA_ID inner join PRODUTOS_CFOP on COMPRAS_PRODUTOS.COMPRA_PROD_CFOP = PRODUTOS_CFOP.PRODUTO_CFOP_ID inner join PRODUTOS_CST on COMPRAS_PRODUTOS.COMPRA_PROD_CST = PRODUTOS_CST.PRODUTO_CST_ID inner join FORNECEDORES on COMPRAS.COMPRA_FORNECEDOR = FORNECEDORES.FORNECEDOR_ID inner join CIDADES on FORNECEDORES.FORNECEDOR_CIDADE = CIDADES.CIDADE_ID where COMPRAS.COMPRA_CHAVE_ACESSO='"+rs.getString(1)+"'")) {
                            try (ResultSet rss = Pstm.executeQuery()) {
                                while(rss.next()){
                                    // REGISTRO 54
                                    NUM_54++;
                                    
                                    String numero = rss.getString("COMPRA_NUMERO_DOC");
                                    if(numero.length() > 6){
                                        numero = numero.substring(numero.length() - 6, numero.length());
                                    }
                                    
                                    String codigo = rss.getString("COMPRA_ID_PRODUTO");
                                    if(codigo.length() > 14){
                                        codigo = codigo.substring(codigo.length() - 14, codigo.length());
                                    }
                                    
                                    // Same layout as the NF-e branch. Here the party is the
                                    // supplier document and the item code is COMPRA_ID_PRODUTO.
                                    bw.write("54"
                                            +String.format("%014d",Long.parseLong(rss.getString("FORNECEDOR_DOCUMENTO").replaceAll("[^0-9]", "")))
                                            +String.format("%02d", rss.getInt("COMPRA_MODELO_DOC"))
                                            +String.format("%03d", rss.getInt("COMPRA_SERIE_DOC"))
                                            +String.format("%06d", Integer.parseInt(numero))
                                            +String.format("%04d", Integer.parseInt(rss.getString("PRODUTO_CFOP_VALOR").trim()))
                                            +String.format("%03d", Integer.parseInt(rss.getString("PRODUTO_CST_VALOR").trim()))
                                            +String.format("%03d", numItem++)
                                            +String.format("%-14s", codigo)
                                            +String.format("%011d", Long.parseLong(String.format("%.02f",rss.getDouble("COMPRA_PROD_QNT")).replaceAll("[^0-9]", "")))
                                            +String.format("%012d", Long.parseLong(String.format("%.02f",rss.getDouble("COMPRA_PROD_V_TOT")).replaceAll("[^0-9]", "")))
                                            +String.format("%012d", Long.parseLong(String.format("%.02f",rss.getDouble("COMPRA_PROD_VAL_DESCONTO") + rss.getDouble("COMPRA_PROD_VAL_OUTROS")).replaceAll("[^0-9]", "")))
                                            +String.format("%012d", Long.parseLong(String.format("%.02f",rss.getDouble("COMPRA_PROD_BC_ICMS")).replaceAll("[^0-9]", "")))
                                            +String.format("%012d", Long.parseLong(String.format("%.02f",rss.getDouble("COMPRA_PROD_BC_ICMSST")).replaceAll("[^0-9]", "")))
                                            +String.format("%012d", Long.parseLong(String.format("%.02f",rss.getDouble("COMPRA_PROD_VAL_IPI")).replaceAll("[^0-9]", "")))
                                            +String.format("%04d", Long.parseLong(String.format("%.02f",rss.getDouble("COMPRA_PROD_ALIQ_ICMS")).replaceAll("[^0-9]", ""))));
                                    QUANT_REGISTROS++;
                                    bw.newLine();
                                }
                            }
                        }
                    }
                }
            }
        }catch(Exception e){
            // Catching Exception also stops on null values, for example a null CST before trim.
            // That skips the rest of the 54 section, including any purchases not yet written.
            e.printStackTrace();
            JOptionPane.showMessageDialog(null, e.toString());
        }
    }
    
    /**
     * Writes one 60M per reduction Z in the range for flagged terminals, each followed by its 60A
     * totals, its 60D product summary and its 60I item lines, then one 60R pass for the whole
     * period. A reduction is written only if a sale with a COO exists on its movement date for
     * that terminal, because that COO is the first number of the 60M range. 60A receives the
     * TERMINAL argument, while 60D and 60I receive the row's own terminal and serial number. A
     * null TERMINAL means all flagged terminals.
     */
    private static void Registro_60M(BufferedWriter bw, Date data_inicial, Date data_final, String TERMINAL){
        try{
            SimpleDateFormat df = new SimpleDateFormat("dd.MM.yyyy");
            SimpleDateFormat dff = new SimpleDateFormat("yyyyMMdd");
            
            // The optional filter is a bound parameter, so it may only be set when its placeholder
            // was appended. Both places test the same TERMINAL != null condition.
            String where = "";
            if(TERMINAL != null){
                where = "and MELLETRO_REDUCAOZ_TERMINAL=?";
            }
            
            // Ordered by reduction date, then by the ECF user number, which fixes the order of the
            // 60M groups in the file.
            try (Connection conn = Class_Conexao.GetConnection(); 
                    PreparedStatement Pstmt = conn.prepareStatement("select * from MELLETRO_REDUCAOZ inner join CONFIGURACOES on MELLETRO_REDUCAOZ.MELLETRO_REDUCAOZ_TERMINAL = CONFIGURACOES.CONFIG_MAC where cast(MELLETRO_REDUCAOZ_DATA as DATE) between '"+df.format(data_inicial)+"' and '"+df.format(data_final)+"' and CONFIG_MELLETRO = 'S' "+where+" order by MELLETRO_REDUCAOZ_DATA,CONFIG_MELLETRO_NUM_USER", ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY, ResultSet.HOLD_CURSORS_OVER_COMMIT)) {
                if(TERMINAL != null){
                    Pstmt.setString(1, TERMINAL);
                }
                try (ResultSet rs = Pstmt.executeQuery()) {
                    while(rs.next()){
                        // The sale lookups use this row's terminal and movement date, not the
                        // TERMINAL argument.
                        String terminal = rs.getString("MELLETRO_REDUCAOZ_TERMINAL");
                        // The movement date chooses the day whose sales are read. The range filter
                        // above uses MELLETRO_REDUCAOZ_DATA instead, so a reduction inside the
                        // range may refer to a day outside it.
                        String data = df.format(rs.getDate("MELLETRO_REDUCAOZ_DATA_MOV"));
                        
                        //verificando a primeira venda da redz
                        try (Connection con = Class_Conexao.GetConnection(); 
                                PreparedStatement Pstm = con.prepareStatement("select VENDA_MELLETRO_COO from VENDAS where cast(VENDA_DATA as DATE) = '"+data+"' and VENDA_TERMINAL=? and VENDA_MELLETRO_COO is not null order by VENDA_ID")) {
                            Pstm.setString(1, terminal);
                            try (ResultSet rss = Pstm.executeQuery()) {
                                // Only the first row is read. Because the query orders by
                                // VENDA_ID, it gives the COO of the day's first sale. With no such
                                // sale, the reduction and its 60A, 60D and 60I lines are all
                                // skipped.
                                if(rss.next()){
                                    // REGISTRO 60M
                                    NUM_60++;
                                    // The final COO, CRZ and CRO come from the reduction row.
                                    // Gross sales and GT are whole cents in 16 digits, and the
                                    // line ends with 37 spaces.
                                    bw.write("60M"
                                            +String.format("%08d", Long.parseLong(dff.format(rs.getDate("MELLETRO_REDUCAOZ_DATA_MOV"))))//dt movimento
                                            +String.format("%-20s", rs.getString("CONFIG_MELLETRO_NUM_SERIE"))//num serie do equipamento
                                            +String.format("%03d", rs.getInt("CONFIG_MELLETRO_NUM_USER"))//num caixa
                                            +String.format("%-2s", "2D")//tipo equipamento
                                            +String.format("%06d", rss.getInt("VENDA_MELLETRO_COO"))//num inicial da venda
                                            +String.format("%06d", rs.getInt("MELLETRO_REDUCAOZ_COO"))//num final da venda
                                            +String.format("%06d", rs.getInt("MELLETRO_REDUCAOZ_CRZ"))//CRZ
                                            +String.format("%03d", rs.getInt("MELLETRO_REDUCAOZ_CRO"))//CRO
                                            +String.format("%016d", Long.parseLong(String.format("%.02f",rs.getDouble("MELLETRO_REDUCAOZ_VENDA_BRUTA")).replaceAll("[^0-9]", "")))//venda bruta diária
                                            +String.format("%016d", Long.parseLong(String.format("%.02f",rs.getDouble("MELLETRO_REDUCAOZ_GT")).replaceAll("[^0-9]", "")))//GT ATUAL
                                            +String.format("%-37s", " "));
                                    QUANT_REGISTROS++;
                                    bw.newLine();

                                    // REGISTRO 60A
                                    Registro_60A(bw, rs.getInt("MELLETRO_REDUCAOZ_ID"), TERMINAL);

                                    // REGISTRO 60D
                                    Registro_60D(bw, rs.getDate("MELLETRO_REDUCAOZ_DATA_MOV"), terminal, rs.getString("CONFIG_MELLETRO_NUM_SERIE"));

                                    // REGISTRO 60I
                                    Registro_60I(bw, rs.getDate("MELLETRO_REDUCAOZ_DATA_MOV"), terminal, rs.getString("CONFIG_MELLETRO_NUM_SERIE"));
                                }
                            }
                        }
                    }

                    //60R
                    Registro_60R(bw, data_inicial, data_final, TERMINAL);
                }
            }
        }catch(Exception e){
            // An exception anywhere in this method also skips the 60R pass, because Registro_60R
            // is called inside the same try.
            e.printStackTrace();
            JOptionPane.showMessageDialog(null, e.toString());
        }
    }
    
    /**
     * Writes the 60A lines for one reduction Z. There is one line per partial total whose value is
     * above zero and whose code is either seven characters long or one of F1, N1, I1, Can-T and
     * DT. The date and serial number come from the joined reduction and configuration rows.
     */
    private static void Registro_60A(BufferedWriter bw, Integer redz_id, String TERMINAL){
        try{
            SimpleDateFormat dff = new SimpleDateFormat("yyyyMMdd");
            
            // When TERMINAL is set and the reduction belongs to another terminal, no rows match
            // and no 60A lines are written for it.
            String where = "";
            if(TERMINAL != null){
                where = "and MELLETRO_REDUCAOZ_TERMINAL=?";
            }
            
            try (Connection conn = Class_Conexao.GetConnection(); 
                    PreparedStatement Pstmt = conn.prepareStatement("select * from MELLETRO_REDUCAOZ_TOT inner join MELLETRO_REDUCAOZ on MELLETRO_REDUCAOZ_TOT.MELLETRO_REDUCAOZ_ID = MELLETRO_REDUCAOZ.MELLETRO_REDUCAOZ_ID inner join CONFIGURACOES on MELLETRO_REDUCAOZ.MELLETRO_REDUCAOZ_TERMINAL = CONFIGURACOES.CONFIG_MAC where MELLETRO_REDUCAOZ.MELLETRO_REDUCAOZ_ID='"+redz_id+"' "+where)) {
                if(TERMINAL != null){
                    Pstmt.setString(1, TERMINAL);
                }
                try (ResultSet rs = Pstmt.executeQuery()) {
                    while(rs.next()){
                        //filtrando somente valores contendo valor cadastrado superior a 0
                        String st = rs.getString("MELLETRO_REDUCAOZ_TOT_CODIGO");
                        if(rs.getDouble("MELLETRO_REDUCAOZ_TOT_VALOR") > 0 && 
                                (st.length() == 7 || st.equals("F1") || st.equals("N1") || st.equals("I1") || st.equals("Can-T") || st.equals("DT"))){
                            // A seven-character code keeps characters 3 to 6, so 0123456 becomes
                            // 3456. The named codes become F, N, I, CANC and DESC. Because they
                            // were matched with equals, each replace acts on the whole string.
                            if(st.length() == 7){
                                st = st.substring(3, 7);
                            }
                            else{
                                st = st.replace("F1", "F");
                                st = st.replace("N1", "N");
                                st = st.replace("I1", "I");
                                st = st.replace("Can-T", "CANC");
                                st = st.replace("DT", "DESC");
                            }
                            
                            // REGISTRO 60A
                            NUM_60++;
                            // The value is written as whole cents in 12 digits, so 250.0 becomes
                            // 000000025000, and 79 spaces close the line.
                            bw.write("60A"
                                    +String.format("%08d", Long.parseLong(dff.format(rs.getDate("MELLETRO_REDUCAOZ_DATA_MOV"))))//dt movimento
                                    +String.format("%-20s", rs.getString("CONFIG_MELLETRO_NUM_SERIE"))//num serie do equipamento
                                    +String.format("%-4s",st)//totalizador parcial
                                    +String.format("%012d", Long.parseLong(String.format("%.02f",rs.getDouble("MELLETRO_REDUCAOZ_TOT_VALOR")).replaceAll("[^0-9]", "")))//valor parcial
                                    +String.format("%-79s", " "));
                            QUANT_REGISTROS++;
                            bw.newLine();
                        }
                    }
                }
            }
        }catch(Exception e){
            e.printStackTrace();
            JOptionPane.showMessageDialog(null, e.toString());
        }
    }
    
    /**
     * Writes the 60D lines for one day and terminal, summing that day's authorised ECF sale items
     * per product. Value and ICMS base hold the same sum, quantities add up, and ICMS is the sum
     * of each item's rounded tax. sn is written as the equipment serial on every line.
     */
    private static void Registro_60D(BufferedWriter bw, Date data, String terminal, String sn){
        try{
            // Eight parallel lists, one index per product code.
            List<Date> DATA = new ArrayList<>();
            List<String> SN = new ArrayList<>();
            List<String> CODIGO = new ArrayList<>();
            List<Double> QNT = new ArrayList<>();
            List<Double> VALOR = new ArrayList<>();
            List<Double> BC_ICMS = new ArrayList<>();
            List<String> ST = new ArrayList<>();
            List<Double> VAL_ICMS = new ArrayList<>();
            
            SimpleDateFormat df = new SimpleDateFormat("dd.MM.yyyy");
            SimpleDateFormat dff = new SimpleDateFormat("yyyyMMdd");
            
            try (Connection conn = Class_Conexao.GetConnection();         
                    PreparedStatement Pstmt = conn.prepareStatement("select "
                            + "PRODUTO_ID,"//codigo
                            + "PRODUTO_ALIQ_VALOR,"//aliquota
                            + "VENDA_DATA,"//data
                            + "VENDA_PROD_QNT,"//qnt
                            + "VENDA_PROD_SUB_TOTAL "//valor
                            + "from VENDAS_PRODUTOS "
                            + "inner join VENDAS on VENDAS_PRODUTOS.VENDA_ID = VENDAS.VENDA_ID "
                            + "inner join PRODUTOS on VENDAS_PRODUTOS.VENDA_PRODUTO_ID = PRODUTOS.PRODUTO_ID "
                            + "inner join PRODUTOS_ALIQUOTAS on PRODUTOS.PRODUTO_ALIQ_ICMS = PRODUTOS_ALIQUOTAS.PRODUTO_ALIQ_ID "
                            + "where cast(VENDA_DATA as DATE) = '"+df.format(data)+"' "
                            + "and VENDA_SITUACAO='AUT' "
                            + "and VENDA_TERMINAL=? "
                            + "and VENDA_MELLETRO_COO is not null "
                            + "and VENDA_PROD_STATUS='AUT'")) {
                // Binds the terminal taken from the reduction row. The date goes into the SQL text
                // as dd.MM.yyyy.
                Pstmt.setString(1, terminal);
                try (ResultSet rs = Pstmt.executeQuery()) {
                    while(rs.next()){
                        //Montando registro 60D
                        String st = rs.getString("PRODUTO_ALIQ_VALOR");
                        // FF, NN and II carry no tax and shrink to one letter. Any other rate is
                        // read through getInt, so a rate of 17 on a 50.00 item gives 50.00 × 17 /
                        // 100 = 8.5 of ICMS and the tax code 1700.
                        Double valor_icms = 0.0;

                        //verificando se a aliquota é isento, canc ou não
                        if(st.trim().equals("FF") || st.trim().equals("NN") || st.trim().equals("II")){
                            st = st.substring(0,1);
                        }
                        else{
                            valor_icms = rs.getDouble("VENDA_PROD_SUB_TOTAL")*rs.getInt("PRODUTO_ALIQ_VALOR")/100;
                            st = st+"00";
                        }

                        // Grouping is by product code only. The tax code kept is the one from the
                        // product's first row.
                        Integer index = -1;

                        //fazendo a totalização por produto
                        for(int i=0;i<CODIGO.size();i++){
                            if(CODIGO.get(i).equals(rs.getString("PRODUTO_ID"))){
                                index = i;   
                                break;
                            }
                        }

                        if(index >= 0){
                            VALOR.set(index, VALOR.get(index) + rs.getDouble("VENDA_PROD_SUB_TOTAL"));
                            BC_ICMS.set(index, BC_ICMS.get(index) + rs.getDouble("VENDA_PROD_SUB_TOTAL"));
                            QNT.set(index, QNT.get(index) + rs.getDouble("VENDA_PROD_QNT"));
                            // Each item's ICMS is rounded to two places before it is added. The
                            // comma replace lets Double.parseDouble read text produced under
                            // locales that write 8,50.
                            VAL_ICMS.set(index, VAL_ICMS.get(index) + Double.parseDouble(String.format("%.02f",valor_icms).replace(",", ".")));
                        }
                        else{
                            //adicionando produto no registro 60D
                            DATA.add(rs.getDate("VENDA_DATA"));
                            SN.add(sn);
                            CODIGO.add(rs.getString("PRODUTO_ID"));
                            QNT.add(rs.getDouble("VENDA_PROD_QNT"));
                            VALOR.add(rs.getDouble("VENDA_PROD_SUB_TOTAL"));
                            BC_ICMS.add(rs.getDouble("VENDA_PROD_SUB_TOTAL"));
                            ST.add(st);
                            VAL_ICMS.add(Double.parseDouble(String.format("%.02f",valor_icms).replace(",", ".")));
                        }
                    }
                }
            }

            // Lines follow the order in which each product first appears in the result.
            for(int i=0;i<CODIGO.size();i++){
                // REGISTRO 60D
                NUM_60++;
                // Quantity uses three decimals: 2.5 becomes 2.500, then 2500, written as
                // 0000000002500. Nineteen spaces close the line.
                bw.write("60D"
                        +String.format("%08d",Long.parseLong(dff.format(DATA.get(i))))//dt movimento
                        +String.format("%-20s",SN.get(i))//num serie do equipamento
                        +String.format("%-14s",CODIGO.get(i))//codigo do produto
                        +String.format("%013d", Long.parseLong(String.format("%.03f",QNT.get(i)).replaceAll("[^0-9]", "")))//quantidade
                        +String.format("%016d", Long.parseLong(String.format("%.02f",VALOR.get(i)).replaceAll("[^0-9]", "")))//valor
                        +String.format("%016d", Long.parseLong(String.format("%.02f",BC_ICMS.get(i)).replaceAll("[^0-9]", "")))//base de calc do icms
                        +String.format("%-4s", ST.get(i))//situação trib
                        +String.format("%013d", Long.parseLong(String.format("%.02f",VAL_ICMS.get(i)).replaceAll("[^0-9]", "")))//valor do icms
                        +String.format("%-19s", " "));
                QUANT_REGISTROS++;
                bw.newLine();
            }
        }catch(Exception e){
            e.printStackTrace();
            JOptionPane.showMessageDialog(null, e.toString());
        }
    }
    
    /**
     * Writes one 60I line per authorised ECF sale item for a day and terminal, with no grouping.
     * Items are read in VENDA_PROD_ID order and numbered from 001 within each sale. The ICMS value
     * and tax code are computed per item the same way as in 60D.
     */
    private static void Registro_60I(BufferedWriter bw, Date data, String terminal, String sn){
        try{
            SimpleDateFormat df = new SimpleDateFormat("dd.MM.yyyy");
            SimpleDateFormat dff = new SimpleDateFormat("yyyyMMdd");
            
            Integer num_item;
            // venda holds the sale id of the previous row and starts at 0. The first row is item 1
            // either way, because num_item starts at 1.
            Integer venda = 0;
            //pegando dados das vendas sem agrupar
            try (Connection conn = Class_Conexao.GetConnection(); 
                    PreparedStatement Pstmt = conn.prepareStatement("select "
                            + "VENDAS.VENDA_ID,"
                            + "PRODUTO_ID,"//codigo
                            + "PRODUTO_ALIQ_VALOR,"//aliquota
                            + "VENDA_DATA,"//data
                            + "VENDA_PROD_QNT,"//qnt
                            + "VENDA_PROD_SUB_TOTAL,"//valor
                            + "VENDA_MELLETRO_COO "//num cupom fiscal
                            + "from VENDAS_PRODUTOS "
                            + "inner join VENDAS on VENDAS_PRODUTOS.VENDA_ID = VENDAS.VENDA_ID "
                            + "inner join PRODUTOS on VENDAS_PRODUTOS.VENDA_PRODUTO_ID = PRODUTOS.PRODUTO_ID "
                            + "inner join PRODUTOS_ALIQUOTAS on PRODUTOS.PRODUTO_ALIQ_ICMS = PRODUTOS_ALIQUOTAS.PRODUTO_ALIQ_ID "
                            + "where cast(VENDA_DATA as DATE) = '"+df.format(data)+"' "
                            + "and VENDA_SITUACAO='AUT' "
                            + "and VENDA_TERMINAL=? "
                            + "and VENDA_MELLETRO_COO is not null "
                            + "and VENDA_PROD_STATUS='AUT' "
                            + "order by VENDA_PROD_ID")) {
                Pstmt.setString(1, terminal);
                try (ResultSet rs = Pstmt.executeQuery()) {
                    num_item = 1;
                    while(rs.next()){
                        // Numbering restarts whenever the sale id changes. If the items of two
                        // sales interleave in VENDA_PROD_ID order, each switch restarts at 001
                        // again.
                        if(rs.getInt(1) != venda){
                            venda = rs.getInt(1);
                            num_item = 1;
                        }
                        
                        // REGISTRO 60I
                        String st = rs.getString("PRODUTO_ALIQ_VALOR");
                        Double valor_icms = 0.0;

                        //verificando se a aliquota é isento, canc ou não
                        if(st.trim().equals("FF") || st.trim().equals("NN") || st.trim().equals("II")){
                            st = st.substring(0,1);
                        }
                        else{
                            // Unlike 60D, this ICMS value is not rounded before use. %.02f rounds
                            // it only when it is written.
                            valor_icms = rs.getDouble("VENDA_PROD_SUB_TOTAL")*rs.getInt("PRODUTO_ALIQ_VALOR")/100;
                            st = st+"00";
                        }

                        NUM_60++;
                        // Value and ICMS base both carry the item subtotal, in 13 and 12 digits.
                        // The model field is the literal 2D, and 16 spaces close the line.
                        bw.write("60I"
                            +String.format("%08d",Long.parseLong(dff.format(rs.getDate("VENDA_DATA"))))//dt movimento
                            +String.format("%-20s",sn)//num serie do equipamento
                            +"2D"//MODELO DOCUMENTO
                            +String.format("%06d",rs.getInt("VENDA_MELLETRO_COO"))//num cupom
                            +String.format("%03d",num_item++)//num item
                            +String.format("%-14s", rs.getString("PRODUTO_ID"))//codigo do produto
                            +String.format("%013d", Long.parseLong(String.format("%.03f",rs.getDouble("VENDA_PROD_QNT")).replaceAll("[^0-9]", "")))//quantidade
                            +String.format("%013d", Long.parseLong(String.format("%.02f",rs.getDouble("VENDA_PROD_SUB_TOTAL")).replaceAll("[^0-9]", "")))//valor
                            +String.format("%012d", Long.parseLong(String.format("%.02f",rs.getDouble("VENDA_PROD_SUB_TOTAL")).replaceAll("[^0-9]", "")))//base de calc do icms
                            +String.format("%-4s", st)//situação trib
                            +String.format("%012d", Long.parseLong(String.format("%.02f",valor_icms).replaceAll("[^0-9]", "")))//valor do icms
                            +String.format("%-16s", " "));
                        QUANT_REGISTROS++;
                        bw.newLine();
                    }
                }
            }
        }catch(Exception e){
            e.printStackTrace();
            JOptionPane.showMessageDialog(null, e.toString());
        }
    }
    
    /**
     * Writes one 60R record per product for the whole period, summing ECF sales from terminals
     * with CONFIG_MELLETRO = 'S'.
     */
    private static void Registro_60R(BufferedWriter bw, Date data_inicio, Date data_final, String TERMINAL){
        try{
            List<String> CODIGO = new ArrayList<>();
            List<Double> QNT = new ArrayList<>();
            List<Double> VALOR = new ArrayList<>();
            List<Double> BC_ICMS = new ArrayList<>();
            List<String> ST = new ArrayList<>();
            SimpleDateFormat df = new SimpleDateFormat("dd.MM.yyyy");
            // MMyyyy is applied to data_inicio only, so a range that spans several months is
            // written under the starting month.
            SimpleDateFormat dff = new SimpleDateFormat("MMyyyy");
            
            String where = "";
            // The optional terminal filter is bound as a parameter only when it has been appended.
            if(TERMINAL != null){
                where = "and VENDA_TERMINAL=?";
            }
            
            try (Connection conn = Class_Conexao.GetConnection(); 
                    PreparedStatement Pstmt = conn.prepareStatement("select PRODUTO_ID,PRODUTO_ALIQ_VALOR,VENDA_DATA,VENDA_PROD_QNT,VENDA_PROD_SUB_TOTAL from VENDAS_PRODUTOS inner join VENDAS on VENDAS_PRODUTOS.VENDA_ID = VENDAS.VENDA_ID inner join PRODUTOS on VENDAS_PRODUTOS.VENDA_PRODUTO_ID = PRODUTOS.PRODUTO_ID inner join PRODUTOS_ALIQUOTAS on PRODUTOS.PRODUTO_ALIQ_ICMS = PRODUTOS_ALIQUOTAS.PRODUTO_ALIQ_ID inner join CONFIGURACOES on VENDA_TERMINAL = CONFIGURACOES.CONFIG_MAC where cast(VENDA_DATA as DATE) between '"+df.format(data_inicio)+"' and '"+df.format(data_final)+"' and VENDA_SITUACAO='AUT' and VENDA_MELLETRO_COO is not null and VENDA_PROD_STATUS='AUT' and CONFIG_MELLETRO='S' "+where)) {
                if(TERMINAL != null){
                    Pstmt.setString(1, TERMINAL);
                }
                try (ResultSet rs = Pstmt.executeQuery()) {
                    while(rs.next()){
                        //pegando aliquota do produto
                        String st = rs.getString("PRODUTO_ALIQ_VALOR");

                        //verificando se a aliquota é isento, canc ou não
                        if(st.trim().equals("FF") || st.trim().equals("NN") || st.trim().equals("II")){
                             st = st.substring(0,1);
                        }
                        else{
                             st = st+"00";
                        }

                        // Grouped by product code only. The tax code from the first row of each
                        // product is the one kept.
                        Integer index = -1;

                        //fazendo a totalização por produto
                        for(int i=0;i<CODIGO.size();i++){
                             if(CODIGO.get(i).equals(rs.getString("PRODUTO_ID"))){
                                 index = i;
                                 break;
                             }
                        }

                        if(index >= 0){
                             VALOR.set(index, VALOR.get(index) + rs.getDouble("VENDA_PROD_SUB_TOTAL"));
                             BC_ICMS.set(index, BC_ICMS.get(index) + rs.getDouble("VENDA_PROD_SUB_TOTAL"));
                             QNT.set(index, QNT.get(index) + rs.getDouble("VENDA_PROD_QNT"));
                        }
                        else{
                             //adicionando produto no registro 60R
                             CODIGO.add(rs.getString("PRODUTO_ID"));
                             QNT.add(rs.getDouble("VENDA_PROD_QNT"));
                             VALOR.add(rs.getDouble("VENDA_PROD_SUB_TOTAL"));
                             BC_ICMS.add(rs.getDouble("VENDA_PROD_SUB_TOTAL"));
                             ST.add(st);
                        }
                    }
                }
            }
            for(int i=0;i<CODIGO.size();i++){
                // REGISTRO 60R
                NUM_60++;
                // Quantity uses three decimals, while value and base are 16-digit cents, with the
                // base equal to the value as in 60D. Fifty-four spaces close the line.
                bw.write("60R"
                    +String.format("%06d",Long.parseLong(dff.format(data_inicio)))//data mes e ano movimento
                    +String.format("%-14s", CODIGO.get(i))//codigo produto
                    +String.format("%013d", Long.parseLong(String.format("%.03f",QNT.get(i)).replaceAll("[^0-9]", "")))//quantidade total
                    +String.format("%016d", Long.parseLong(String.format("%.02f",VALOR.get(i)).replaceAll("[^0-9]", "")))//valor
                    +String.format("%016d", Long.parseLong(String.format("%.02f",BC_ICMS.get(i)).replaceAll("[^0-9]", "")))//base de calc do icms
                    +String.format("%-4s", ST.get(i))//classificação fiscal
                    +String.format("%-54s", " "));
                QUANT_REGISTROS++;
                bw.newLine();
            }
        }catch(Exception e){
            e.printStackTrace();
            JOptionPane.showMessageDialog(null, e.toString());
        }
    }
    
    /**
     * Writes record 61 lines for authorised NFC-e sales that have a key, grouped by day of receipt
     * and ICMS rate. The outer query gives each day with its lowest and highest NFC-e number. The
     * inner query sums that day's items per rate. Every line of a day carries the same number
     * range, model 65 and series 1, with blank CNPJ, IE and subseries.
     */
    private static void Registro_61M(BufferedWriter bw, Date data_inicial, Date data_final){
        try{
            List<String> DATA = new ArrayList<>();
            List<Integer> MODELO = new ArrayList<>();
            List<Integer> SERIE = new ArrayList<>();
            List<Integer> NUMERO_INICIAL = new ArrayList<>();
            List<Integer> NUMERO_FINAL = new ArrayList<>();
            List<Double> SUBTOTAL = new ArrayList<>();
            List<Double> BC_ICMS = new ArrayList<>();
            List<Double> VAL_ICMS = new ArrayList<>();
            List<Double> VAL_OUTROS = new ArrayList<>();
            List<Double> ALIQUOTA = new ArrayList<>();
            SimpleDateFormat df = new SimpleDateFormat("dd.MM.yyyy");
            SimpleDateFormat dff = new SimpleDateFormat("yyyyMMdd");
            
            //pegando dados por dia;
            try (Connection conn = Class_Conexao.GetConnection(); 
                    PreparedStatement Pstmt = conn.prepareStatement("select distinct(cast(VENDA_NFCE_DH_RECEBIMENTO as DATE)) as DATA, min(VENDA_NFCE_NUMERO), max(VENDA_NFCE_NUMERO) from VENDAS where cast(VENDA_NFCE_DH_RECEBIMENTO as DATE) between '"+df.format(data_inicial)+"' and '"+df.format(data_final)+"' and VENDA_NFCE_CHAVE is not null and VENDA_NFCE_STATUS='Autorizada' group by DATA", ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY, ResultSet.HOLD_CURSORS_OVER_COMMIT)) {
                // Column 1 is the cast receipt date. Columns 2 and 3 are that day's minimum and
                // maximum VENDA_NFCE_NUMERO.
                try (ResultSet rs = Pstmt.executeQuery()) {
                    while(rs.next()){
                        // The lists are cleared per day, so rates are grouped only within that
                        // day.
                        DATA.clear();
                        MODELO.clear();
                        SERIE.clear();
                        NUMERO_INICIAL.clear();
                        NUMERO_FINAL.clear();
                        SUBTOTAL.clear();
                        BC_ICMS.clear();
                        VAL_ICMS.clear();
                        VAL_OUTROS.clear();
                        ALIQUOTA.clear();

                        try (Connection con = Class_Conexao.GetConnection(); 
                                PreparedStatement Pstm = con.prepareStatement("select VENDA_NFCE_DH_RECEBIMENTO,VENDA_PROD_SUB_TOTAL,VENDA_PROD_BC_ICMS,VENDA_PROD_VALOR_ICMS,VENDA_PROD_ALIQ_ICMS from VENDAS inner join VENDAS_PRODUTOS on VENDAS.VENDA_ID = VENDAS_PRODUTOS.VENDA_ID where cast(VENDA_NFCE_DH_RECEBIMENTO as DATE) = '"+df.format(rs.getDate(1))+"' and VENDA_NFCE_CHAVE is not null and VENDA_NFCE_STATUS='Autorizada'")) {
                            try (ResultSet rss = Pstm.executeQuery()) {
                                while(rss.next()){
                                    // The group key is the exact rate value. Items at 18.0 and 7.0
                                    // on the same day give two lines that share the same number
                                    // range.
                                    Integer index = -1;
                                    for(int i=0;i<ALIQUOTA.size();i++){
                                        if(ALIQUOTA.get(i).equals(rss.getDouble("VENDA_PROD_ALIQ_ICMS"))){
                                            index = i;
                                            break;
                                        }
                                    }

                                    if(index >= 0){
                                        SUBTOTAL.set(index, SUBTOTAL.get(index) + rss.getDouble("VENDA_PROD_SUB_TOTAL"));
                                        BC_ICMS.set(index, BC_ICMS.get(index) + rss.getDouble("VENDA_PROD_BC_ICMS"));
                                        VAL_ICMS.set(index, VAL_ICMS.get(index) + rss.getDouble("VENDA_PROD_VALOR_ICMS"));
                                    }
                                    else{
                                        DATA.add(dff.format(rss.getDate("VENDA_NFCE_DH_RECEBIMENTO")));
                                        // Model and series are the same constants for every group.
                                        MODELO.add(65);
                                        SERIE.add(1);
                                        // Each group takes the day's minimum and maximum numbers
                                        // from the outer row, not from the items in that group.
                                        NUMERO_INICIAL.add(rs.getInt(2));
                                        NUMERO_FINAL.add(rs.getInt(3));
                                        SUBTOTAL.add(rss.getDouble("VENDA_PROD_SUB_TOTAL"));
                                        BC_ICMS.add(rss.getDouble("VENDA_PROD_BC_ICMS"));
                                        VAL_ICMS.add(rss.getDouble("VENDA_PROD_VALOR_ICMS"));
                                        // VAL_OUTROS is always 0.00, and the line writes it into
                                        // both the IPI field and the exempt field.
                                        VAL_OUTROS.add(0.00);
                                        ALIQUOTA.add(rss.getDouble("VENDA_PROD_ALIQ_ICMS"));
                                    }
                                }
                                //gravando registro
                                for(int i=0;i<ALIQUOTA.size();i++){
                                    // REGISTRO 61M
                                    NUM_61++;

                                    // Written with type code 61 and a single trailing space. The
                                    // ICMS total uses 12 digits, while subtotal and base use 13.
                                    bw.write("61"
                                        +String.format("%-14s","")//cnpj
                                        +String.format("%-14s","")//ie
                                        +String.format("%08d", Long.parseLong(DATA.get(i)))//data de emissão
                                        +String.format("%02d", MODELO.get(i))//codigo do modelo
                                        +String.format("%03d", SERIE.get(i))//serie
                                        +String.format("%-2s", "")//subserie
                                        +String.format("%06d", NUMERO_INICIAL.get(i))//num cupom inicial
                                        +String.format("%06d", NUMERO_FINAL.get(i))//num cupom final
                                        +String.format("%013d", Long.parseLong(String.format("%.02f",SUBTOTAL.get(i)).replaceAll("[^0-9]", "")))//sub total
                                        +String.format("%013d", Long.parseLong(String.format("%.02f",BC_ICMS.get(i)).replaceAll("[^0-9]", "")))//base de calc icms
                                        +String.format("%012d", Long.parseLong(String.format("%.02f",VAL_ICMS.get(i)).replaceAll("[^0-9]", "")))//total icms
                                        +String.format("%013d", Long.parseLong(String.format("%.02f",VAL_OUTROS.get(i)).replaceAll("[^0-9]", "")))//total ipi
                                        +String.format("%013d", Long.parseLong(String.format("%.02f",VAL_OUTROS.get(i)).replaceAll("[^0-9]", "")))//isento ou nao trib
                                        +String.format("%04d", Long.parseLong(String.format("%.02f",ALIQUOTA.get(i)).replaceAll("[^0-9]", "")))
                                        +" ");
                                    QUANT_REGISTROS++;
                                    bw.newLine();
                                }
                            }
                        }
                    }
                }
            }
        }catch(Exception e){
            e.printStackTrace();
            JOptionPane.showMessageDialog(null, e.toString());
        }
    }
    
    /**
     * Writes one 61R line per pair of product and ICMS rate over the whole range of authorised
     * NFC-e sales, summing quantity, subtotal and ICMS base.
     */
    private static void Registro_61R(BufferedWriter bw, Date data_inicial, Date data_final){
        try{
            List<String> DATA = new ArrayList<>();
            List<String> CODIGO = new ArrayList<>();
            List<Double> QUANTIDADE = new ArrayList<>();
            List<Double> SUBTOTAL = new ArrayList<>();
            List<Double> BC_ICMS = new ArrayList<>();
            List<Double> ALIQUOTA = new ArrayList<>();
            SimpleDateFormat df = new SimpleDateFormat("dd.MM.yyyy");
            // MMyyyy comes from the first row of each group, so sales of one product across two
            // months share a single line dated by whichever row came first.
            SimpleDateFormat dff = new SimpleDateFormat("MMyyyy");
            
            try (Connection conn = Class_Conexao.GetConnection(); 
                    PreparedStatement Pstmt = conn.prepareStatement("select VENDA_NFCE_DH_RECEBIMENTO,VENDA_PRODUTO_ID,VENDA_PROD_QNT,VENDA_PROD_SUB_TOTAL,VENDA_PROD_BC_ICMS,VENDA_PROD_ALIQ_ICMS from VENDAS inner join VENDAS_PRODUTOS on VENDAS.VENDA_ID = VENDAS_PRODUTOS.VENDA_ID where cast(VENDA_NFCE_DH_RECEBIMENTO as DATE) between '"+df.format(data_inicial)+"' and '"+df.format(data_final)+"' and VENDA_NFCE_CHAVE is not null and VENDA_NFCE_STATUS='Autorizada'")) {    
                try (ResultSet rs = Pstmt.executeQuery()) {
                    while(rs.next()){
                        Integer index = -1;
                        for(int i=0;i<CODIGO.size();i++){
                            // A product sold at two different rates produces two lines.
                            if(CODIGO.get(i).equals(rs.getString("VENDA_PRODUTO_ID")) && ALIQUOTA.get(i).equals(rs.getDouble("VENDA_PROD_ALIQ_ICMS"))){
                                index = i;
                                break;
                            }
                        }

                        if(index >= 0){
                            QUANTIDADE.set(index, QUANTIDADE.get(index) +  rs.getDouble("VENDA_PROD_QNT"));
                            SUBTOTAL.set(index, SUBTOTAL.get(index) +  rs.getDouble("VENDA_PROD_SUB_TOTAL"));
                            BC_ICMS.set(index, BC_ICMS.get(index) +  rs.getDouble("VENDA_PROD_BC_ICMS"));
                        }
                        else{
                            DATA.add(dff.format(rs.getDate("VENDA_NFCE_DH_RECEBIMENTO")));
                            CODIGO.add(rs.getString("VENDA_PRODUTO_ID"));
                            QUANTIDADE.add(rs.getDouble("VENDA_PROD_QNT"));
                            SUBTOTAL.add(rs.getDouble("VENDA_PROD_SUB_TOTAL"));
                            BC_ICMS.add(rs.getDouble("VENDA_PROD_BC_ICMS"));
                            ALIQUOTA.add(rs.getDouble("VENDA_PROD_ALIQ_ICMS"));
                        }
                    }
                    //gravando registro
                    for(int i=0;i<CODIGO.size();i++){
                        // REGISTRO 61R
                        NUM_61++;

                        // Quantity here uses two decimals (3.5 becomes 350), unlike 60D and 60R,
                        // which use three. The line ends with 54 spaces.
                        bw.write("61R"
                            +String.format("%06d", Long.parseLong(DATA.get(i)))
                            +String.format("%-14s", CODIGO.get(i))//codigo produto
                            +String.format("%013d", Long.parseLong(String.format("%.02f",QUANTIDADE.get(i)).replaceAll("[^0-9]", "")))//qnt vendida
                            +String.format("%016d", Long.parseLong(String.format("%.02f",SUBTOTAL.get(i)).replaceAll("[^0-9]", "")))//sub total
                            +String.format("%016d", Long.parseLong(String.format("%.02f",BC_ICMS.get(i)).replaceAll("[^0-9]", "")))//base de calc do icms
                            +String.format("%04d", Long.parseLong(String.format("%.02f",ALIQUOTA.get(i)).replaceAll("[^0-9]", "")))//aliquota icms
                            +String.format("%54s",""));
                        QUANT_REGISTROS++;
                        bw.newLine();
                    }
                }
            }
        }catch(Exception e){
            e.printStackTrace();
            JOptionPane.showMessageDialog(null, e.toString());
        }
    }
    
    /**
     * Writes one record 75 per product code seen in the range, across four sources read in this
     * order: NF-e items, purchase items, NFC-e items and ECF items. The first source that mentions
     * a code fixes its NCM, description, unit and rates. Later rows add to the ICMS reduction and
     * subtotal, and NF-e and purchase rows also add to the ICMS-ST base. Every line carries the
     * full requested period.
     */
    private static void Registro_75(BufferedWriter bw, Date data_inicial, Date data_final, String TERMINAL){
        try{
            SimpleDateFormat dff = new SimpleDateFormat("yyyyMMdd");
            SimpleDateFormat df = new SimpleDateFormat("dd.MM.yyyy");
            // Nine parallel lists. Every new-product branch adds exactly one value to each list,
            // which keeps index i aligned even though NFC-e and ECF rows supply the IPI rate and
            // ST base as 0.00.
            List<String> CODIGO = new ArrayList<>();
            List<String> NCM = new ArrayList<>();
            List<String> DESCRICAO = new ArrayList<>();
            List<String> UN = new ArrayList<>();
            List<Double> ALIQUOTA_IPI = new ArrayList<>();
            List<Double> ALIQUOTA_ICMS = new ArrayList<>();
            List<Double> REDUCAO_ICMS = new ArrayList<>();
            List<Double> SUBTOTAL = new ArrayList<>();
            List<Double> BC_ICMS_ST = new ArrayList<>();
            
            //NFE
            try (Connection conn = Class_Conexao.GetConnection(); 
                    PreparedStatement Pstmt = conn.prepareStatement("select NFE_PROD_ID,NFE_PROD_NCM,NFE_PROD_DESCRICAO,NFE_PROD_UND,NFE_PROD_ALIQUOTA_IPI,NFE_PROD_ALIQUOTA_ICMS, NFE_PROD_REDUCAO_ICMS,NFE_PROD_SUB_TOTAL,NFE_PROD_BC_ICMS_ST from NFE_DADOS inner join NFE_STATUS on NFE_DADOS.NFE_DADOS_ID = NFE_STATUS.NFE_ID inner join NFE_PRODUTOS on NFE_DADOS.NFE_DADOS_ID = NFE_PRODUTOS.NFE_ID where cast(NFE_DADOS_DT_EMISSAO as DATE) between '"+df.format(data_inicial)+"' and '"+df.format(data_final)+"' and NFE_STATUS_SITUACAO is not null")) {
                try (ResultSet rs = Pstmt.executeQuery()) {
                    while(rs.next()){
                        // Products are matched by code text only, so an NF-e item id and a product
                        // id that happen to be equal strings merge into one line.
                        Integer index = -1;
                        for(int i=0;i<CODIGO.size();i++){
                            if(CODIGO.get(i).equals(rs.getString("NFE_PROD_ID"))){
                                index = i;
                                break;
                            }
                        }
                        // For a code already seen, only the three summed fields grow. The first
                        // row's NCM, description, unit and rates stay as they were.
                        if(index >= 0){
                            REDUCAO_ICMS.set(index, REDUCAO_ICMS.get(index) + rs.getDouble("NFE_PROD_REDUCAO_ICMS"));
                            SUBTOTAL.set(index, SUBTOTAL.get(index) + rs.getDouble("NFE_PROD_SUB_TOTAL"));
                            BC_ICMS_ST.set(index, BC_ICMS_ST.get(index) + rs.getDouble("NFE_PROD_BC_ICMS_ST"));
                        }
                        else{
                            //Adicionando produto
                            CODIGO.add(rs.getString("NFE_PROD_ID"));
                            NCM.add(rs.getString("NFE_PROD_NCM"));
                            DESCRICAO.add(rs.getString("NFE_PROD_DESCRICAO"));
                            UN.add(rs.getString("NFE_PROD_UND"));
                            ALIQUOTA_IPI.add(rs.getDouble("NFE_PROD_ALIQUOTA_IPI"));
                            ALIQUOTA_ICMS.add(rs.getDouble("NFE_PROD_ALIQUOTA_ICMS"));
                            REDUCAO_ICMS.add(rs.getDouble("NFE_PROD_REDUCAO_ICMS"));
                            SUBTOTAL.add(rs.getDouble("NFE_PROD_SUB_TOTAL"));
                            BC_ICMS_ST.add(rs.getDouble("NFE_PROD_BC_ICMS_ST"));
                        }
                    }
                }
            }
            
            //COMPRAS
            try (Connection conn = Class_Conexao.GetConnection(); 
                    PreparedStatement Pstmt = conn.prepareStatement("select DISTINCT(COMPRA_CHAVE_ACESSO) from COMPRAS where cast(COMPRA_DT_SISTEMA as DATE) between '"+df.format(data_inicial)+"' and '"+df.format(data_final)+"' and COMPRA_CHAVE_ACESSO <> '' and char_length(COMPRA_CHAVE_ACESSO) = 44", ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY, ResultSet.HOLD_CURSORS_OVER_COMMIT)) {
                // Purchases are again read by distinct 44-character access key. Here the item
                // query also inner joins PRODUTOS and units, so items without a registered product
                // or unit are left out.
                try (ResultSet rs = Pstmt.executeQuery()) {
                    while(rs.next()){
                        try (Connection con = Class_Conexao.GetConnection(); 
                                PreparedStatement Pstm = con.prepareStatement("select COMPRA_ID_PRODUTO,COMPRA_PROD_NCM,COMPRA_PROD_DESCR,PRODUTO_UN_SIGLA,COMPRA_PROD_ALIQ_IPI,COMPRA_PROD_ALIQ_ICMS, COMPRA_PROD_RED_ICMS,COMPRA_PROD_V_TOT,COMPRA_PROD_BC_ICMSST from COMPRAS_PRODUTOS inner join COMPRAS on COMPRAS_PRODUTOS.COMPRA_ID = COMPRAS.COMPRA_ID inner join PRODUTOS_CFOP on COMPRAS_PRODUTOS.COMPRA_PROD_CFOP = PRODUTOS_CFOP.PRODUTO_CFOP_ID inner join PRODUTOS_CST on COMPRAS_PRODUTOS.COMPRA_PROD_CST = PRODUTOS_CST.PRODUTO_CST_ID inner join FORNECEDORES on COMPRAS.COMPRA_FORNECEDOR = FORNECEDORES.FORNECEDOR_ID inner join CIDADES on FORNECEDORES.FORNECEDOR_CIDADE = CIDADES.CIDADE_ID inner join PRODUTOS on PRODUTOS.PRODUTO_ID = COMPRAS_PRODUTOS.COMPRA_ID_PRODUTO inner join PRODUTOS_UNIDADES on PRODUTOS.PRODUTO_UND = PRODUTOS_UNIDADES.PRODUTO_UN_ID where COMPRA_CHAVE_ACESSO='"+rs.getString(1)+"'")) {
                            try (ResultSet rss = Pstm.executeQuery()) {
                                while(rss.next()){
                                    Integer index = -1;
                                    for(int i=0;i<CODIGO.size();i++){
                                        if(CODIGO.get(i).equals(rss.getString("COMPRA_ID_PRODUTO"))){
                                            index = i;
                                            break;
                                        }
                                    }
                                    if(index >= 0){
                                        // Same accumulation as the NF-e branch, using the purchase
                                        // item's reduction, total and ST base.
                                        REDUCAO_ICMS.set(index, REDUCAO_ICMS.get(index) + rss.getDouble("COMPRA_PROD_RED_ICMS"));
                                        SUBTOTAL.set(index, SUBTOTAL.get(index) + rss.getDouble("COMPRA_PROD_V_TOT"));
                                        BC_ICMS_ST.set(index, BC_ICMS_ST.get(index) + rss.getDouble("COMPRA_PROD_BC_ICMSST"));
                                    }
                                    else{
                                        //Adicionando produto
                                        CODIGO.add(rss.getString("COMPRA_ID_PRODUTO"));
                                        NCM.add(rss.getString("COMPRA_PROD_NCM"));
                                        DESCRICAO.add(rss.getString("COMPRA_PROD_DESCR"));
                                        UN.add(rss.getString("PRODUTO_UN_SIGLA"));
                                        ALIQUOTA_IPI.add(rss.getDouble("COMPRA_PROD_ALIQ_IPI"));
                                        ALIQUOTA_ICMS.add(rss.getDouble("COMPRA_PROD_ALIQ_ICMS"));
                                        REDUCAO_ICMS.add(rss.getDouble("COMPRA_PROD_RED_ICMS"));
                                        SUBTOTAL.add(rss.getDouble("COMPRA_PROD_V_TOT"));
                                        BC_ICMS_ST.add(rss.getDouble("COMPRA_PROD_BC_ICMSST"));
                                    }
                                }
                            }
                        }
                    }
                }
            }
        
            //NFC-E
            try (Connection conn = Class_Conexao.GetConnection(); 
                PreparedStatement Pstmt = conn.prepareStatement("select PRODUTO_ID,PRODUTO_NCM,PRODUTO_DESCRICAO,PRODUTO_UN_SIGLA,VENDA_PROD_ALIQ_ICMS,VENDA_PROD_RED_ICMS,VENDA_PROD_SUB_TOTAL from VENDAS inner join VENDAS_PRODUTOS on VENDAS.VENDA_ID = VENDAS_PRODUTOS.VENDA_ID inner join PRODUTOS on VENDAS_PRODUTOS.VENDA_PRODUTO_ID = PRODUTOS.PRODUTO_ID inner join PRODUTOS_UNIDADES on PRODUTOS.PRODUTO_UND = PRODUTOS_UNIDADES.PRODUTO_UN_ID where cast(VENDA_NFCE_DH_RECEBIMENTO as DATE) between '"+df.format(data_inicial)+"' and '"+df.format(data_final)+"' and VENDA_NFCE_CHAVE is not null and VENDA_NFCE_STATUS='Autorizada'")) {
                // NFC-e rows are authorised sales with a key, dated by receipt. They are not
                // filtered by terminal.
                try (ResultSet rs = Pstmt.executeQuery()) {
                    while(rs.next()){
                        Integer index = -1;
                        for(int i=0;i<CODIGO.size();i++){
                            if(CODIGO.get(i).equals(rs.getString("PRODUTO_ID"))){
                                index = i;
                                break;
                            }
                        }
                        if(index >= 0){
                            REDUCAO_ICMS.set(index, REDUCAO_ICMS.get(index) + rs.getDouble("VENDA_PROD_RED_ICMS"));
                            SUBTOTAL.set(index, SUBTOTAL.get(index) + rs.getDouble("VENDA_PROD_SUB_TOTAL"));
                        }
                        else{
                            //Adicionando produto
                            CODIGO.add(rs.getString("PRODUTO_ID"));
                            NCM.add(rs.getString("PRODUTO_NCM"));
                            DESCRICAO.add(rs.getString("PRODUTO_DESCRICAO"));
                            UN.add(rs.getString("PRODUTO_UN_SIGLA"));
                            ALIQUOTA_ICMS.add(rs.getDouble("VENDA_PROD_ALIQ_ICMS"));
                            REDUCAO_ICMS.add(rs.getDouble("VENDA_PROD_RED_ICMS"));
                            SUBTOTAL.add(rs.getDouble("VENDA_PROD_SUB_TOTAL"));
                            // NFC-e items supply no IPI rate or ST base here, so zeros keep the
                            // lists the same length.
                            ALIQUOTA_IPI.add(0.00);
                            BC_ICMS_ST.add(0.00);
                        }
                    }
                }
            }
                        
            //ECF
            String where = "";
            // Optional ECF terminal filter, bound as a parameter only when it has been appended.
            if(TERMINAL != null){
                where = "and VENDA_TERMINAL=?";
            }
            
            try (Connection conn = Class_Conexao.GetConnection(); 
                    PreparedStatement Pstmt = conn.prepareStatement("select PRODUTO_ID,PRODUTO_NCM,PRODUTO_DESCRICAO,PRODUTO_UN_SIGLA,VENDA_PROD_ALIQ_ICMS,VENDA_PROD_RED_ICMS,VENDA_PROD_SUB_TOTAL from VENDAS inner join VENDAS_PRODUTOS on VENDAS.VENDA_ID = VENDAS_PRODUTOS.VENDA_ID inner join PRODUTOS on VENDAS_PRODUTOS.VENDA_PRODUTO_ID = PRODUTOS.PRODUTO_ID inner join PRODUTOS_UNIDADES on PRODUTOS.PRODUTO_UND = PRODUTOS_UNIDADES.PRODUTO_UN_ID inner join CONFIGURACOES on VENDAS.VENDA_TERMINAL = CONFIGURACOES.CONFIG_MAC where cast(VENDA_DATA as DATE) between '"+df.format(data_inicial)+"' and '"+df.format(data_final)+"' and VENDA_MELLETRO_COO is not null and VENDA_SITUACAO='AUT' and VENDA_PROD_STATUS='AUT' and CONFIG_MELLETRO='S' "+where)) {
                if(TERMINAL != null){
                    Pstmt.setString(1, TERMINAL);
                }
                // ECF rows are authorised sales with a COO on flagged terminals, dated by
                // VENDA_DATA.
                try (ResultSet rs = Pstmt.executeQuery()) {
                    while(rs.next()){
                        Integer index = -1;
                        for(int i=0;i<CODIGO.size();i++){
                            if(CODIGO.get(i).equals(rs.getString("PRODUTO_ID"))){
                                index = i;
                                break;
                            }
                        }
                        if(index >= 0){
                            REDUCAO_ICMS.set(index, REDUCAO_ICMS.get(index) + rs.getDouble("VENDA_PROD_RED_ICMS"));
                            SUBTOTAL.set(index, SUBTOTAL.get(index) + rs.getDouble("VENDA_PROD_SUB_TOTAL"));
                        }
                        else{
                            //Adicionando produto
                            CODIGO.add(rs.getString("PRODUTO_ID"));
                            NCM.add(rs.getString("PRODUTO_NCM"));
                            DESCRICAO.add(rs.getString("PRODUTO_DESCRICAO"));
                            UN.add(rs.getString("PRODUTO_UN_SIGLA"));
                            ALIQUOTA_ICMS.add(rs.getDouble("VENDA_PROD_ALIQ_ICMS"));
                            REDUCAO_ICMS.add(rs.getDouble("VENDA_PROD_RED_ICMS"));
                            SUBTOTAL.add(rs.getDouble("VENDA_PROD_SUB_TOTAL"));
                            ALIQUOTA_IPI.add(0.00);
                            BC_ICMS_ST.add(0.00);
                        }
                    }
                }
            }
            
            //Montando registro 75
            for(int i=0;i<CODIGO.size();i++){
                // REGISTRO 75
                NUM_75++;

                String descricao = DESCRICAO.get(i);
                String codigo = CODIGO.get(i);

                // The code keeps its last 14 characters and the description its first 53, and the
                // description is then trimmed before padding.
                if(CODIGO.get(i).length() > 14){
                    codigo = codigo.substring(codigo.length() - 14, codigo.length());
                }
                if(DESCRICAO.get(i).length() > 53){
                    descricao = DESCRICAO.get(i).substring(0, 53);
                }

                // Both dates are the requested range in yyyyMMdd. IPI rate and reduction use five
                // digits (5.0 becomes 500, written as 00500), the ICMS rate uses four, and the
                // ICMS-ST base uses 13 digits of cents.
                bw.write("75"
                        +String.format("%08d", Long.parseLong(dff.format(data_inicial)))//data inical
                        +String.format("%08d", Long.parseLong(dff.format(data_final)))//data final
                        +String.format("%-14s",codigo)//codigo
                        +String.format("%-8s",NCM.get(i))//NCM
                        +String.format("%-53s", descricao.trim())//descrição
                        +String.format("%-6s",UN.get(i))//unidade
                        +String.format("%05d",Long.parseLong(String.format("%.02f",ALIQUOTA_IPI.get(i)).replaceAll("[^0-9]", "")))//aliquota ipi
                        +String.format("%04d",Long.parseLong(String.format("%.02f",ALIQUOTA_ICMS.get(i)).replaceAll("[^0-9]", "")))//aliquota ICMS
                        +String.format("%05d",Long.parseLong(String.format("%.02f",REDUCAO_ICMS.get(i)).replaceAll("[^0-9]", "")))//redução BC icms
                        +String.format("%013d",Long.parseLong(String.format("%.02f",BC_ICMS_ST.get(i)).replaceAll("[^0-9]", ""))));
                QUANT_REGISTROS++;
                bw.newLine();
            }
        }catch(Exception e){
            e.printStackTrace();
            JOptionPane.showMessageDialog(null, e.toString());
        }
    }
    
    /**
     * Writes the totals: one 90 line for each record type whose counter is above zero, then a
     * closing 99 line with the count of all lines. The company CNPJ and IE come from the first
     * INF_EMPRESA row; with no row, nothing is written. It has to run after every other writer
     * because it reads their counters.
     */
    private static void Registro_90(BufferedWriter bw){
        try{
            try (Connection conn = Class_Conexao.GetConnection(); 
                    PreparedStatement Pstmt = conn.prepareStatement("select EMPRESA_CNPJ, EMPRESA_IE from INF_EMPRESA")) {
                try (ResultSet rs = Pstmt.executeQuery()) {
                    // Worked total: 2 header lines, 3 of type 50, 10 of type 54 and two 90 lines
                    // make QUANT_REGISTROS 17. The 99 line then writes 17 + 1, that is 00000018,
                    // counting itself.
                    if(rs.next()){
                        /***************
                        *BUSCANDO NUMEROS DE REGISTROS
                        /***************/
                        if(NUM_50 > 0){
                            // NUM_90 ends as the number of types that have lines, so only 50 and
                            // 54 present gives 2.
                            NUM_90++;
                        }
                        if(NUM_54 > 0){
                            NUM_90++;
                        }
                        if(NUM_60 > 0){
                            NUM_90++;
                        }
                        if(NUM_61 > 0){
                            NUM_90++;
                        }
                        if(NUM_75 > 0){
                            NUM_90++;
                        }

                        /**************
                        *GRAVANDO
                        /**************/
                        if(NUM_50 > 0){
                            // REGISTRO 90 - 50
                            bw.write("90"
                                    +String.format("%014d",Long.parseLong(rs.getString(1).replaceAll("[^0-9]", "")))
                                    +String.format("%-14s",rs.getString(2).replaceAll("[^0-9]", ""))
                                    +String.format("%02d",50)
                                    +String.format("%08d",NUM_50)
                                    +String.format("%86s", NUM_90+1));
                            // Each 90 line ends with NUM_90 + 1 right-aligned in 86 columns, which
                            // is the number of 90 lines including the closing 99. With only 50 and
                            // 54 present, that value is 3 on all three lines.
                            QUANT_REGISTROS++;
                            bw.newLine();
                        }
                        // Types 10 and 11 get no 90 line. Type 60 covers 60M, 60A, 60D, 60I and
                        // 60R, and type 61 covers both 61 variants.
                        if(NUM_54 > 0){
                            // REGISTRO 90 - 54
                            bw.write("90"
                                    +String.format("%014d",Long.parseLong(rs.getString(1).replaceAll("[^0-9]", "")))
                                    +String.format("%-14s",rs.getString(2).replaceAll("[^0-9]", ""))
                                    +String.format("%02d",54)
                                    +String.format("%08d",NUM_54)
                                    +String.format("%86s", NUM_90+1));
                            QUANT_REGISTROS++;
                            bw.newLine();
                        }
                        if(NUM_60 > 0){
                            // REGISTRO 90 - 60
                            bw.write("90"
                                    +String.format("%014d",Long.parseLong(rs.getString(1).replaceAll("[^0-9]", "")))
                                    +String.format("%-14s",rs.getString(2).replaceAll("[^0-9]", ""))
                                    +String.format("%02d",60)
                                    +String.format("%08d",NUM_60)
                                    +String.format("%86s", NUM_90+1));
                            QUANT_REGISTROS++;
                            bw.newLine();
                        }
                        if(NUM_61 > 0){
                            // REGISTRO 90 - 61
                            bw.write("90"
                                    +String.format("%014d",Long.parseLong(rs.getString(1).replaceAll("[^0-9]", "")))
                                    +String.format("%-14s",rs.getString(2).replaceAll("[^0-9]", ""))
                                    +String.format("%02d",61)
                                    +String.format("%08d",NUM_61)
                                    +String.format("%86s", NUM_90+1));
                            QUANT_REGISTROS++;
                            bw.newLine();
                        }
                        if(NUM_75 > 0){
                            // REGISTRO 90 - 75
                            bw.write("90"
                                    +String.format("%014d",Long.parseLong(rs.getString(1).replaceAll("[^0-9]", "")))
                                    +String.format("%-14s",rs.getString(2).replaceAll("[^0-9]", ""))
                                    +String.format("%02d",75)
                                    +String.format("%08d",NUM_75)
                                    +String.format("%86s", NUM_90+1));
                            QUANT_REGISTROS++;
                            bw.newLine();
                        }
                        // REGISTRO 90 - 99
                        bw.write("90"
                                +String.format("%014d",Long.parseLong(rs.getString(1).replaceAll("[^0-9]", "")))
                                +String.format("%-14s",rs.getString(2).replaceAll("[^0-9]", ""))
                                +String.format("%02d",99)
                                +String.format("%08d",QUANT_REGISTROS+1)
                                +String.format("%86s", NUM_90+1));
                    }
                }
            }
        }catch(IOException | NumberFormatException | SQLException e){
            // A company CNPJ with no digits makes Long.parseLong throw on the first 90 or 99 line,
            // so none of the totals lines is written.
            e.printStackTrace();
            JOptionPane.showMessageDialog(null, e.toString());
        }
    }

    /**
     * Returns false when any purchase in the range with a 44-character access key has no supplier.
     * Such a purchase would fall out of the supplier inner joins used by records 50, 54 and 75.
     */
    private static boolean VerificaCompras(Date data_inicial, Date data_final){
        // Starts true, so an error during the check shows a dialog but still lets generation
        // continue.
        boolean info = true;
        try{
            SimpleDateFormat df = new SimpleDateFormat("dd.MM.yyyy");
            
            try (Connection conn = Class_Conexao.GetConnection(); 
                    PreparedStatement Pstmt = conn.prepareStatement("select COMPRA_ID from COMPRAS where cast(COMPRA_DT_SISTEMA as DATE) between '"+df.format(data_inicial)+"' and '"+df.format(data_final)+"' and COMPRA_FORNECEDOR is null and char_length(COMPRA_CHAVE_ACESSO) = 44")) {
                try (ResultSet rs = Pstmt.executeQuery()) {
                    if(rs.next()){
                        info = false;
                    }
                }
            }            
        }catch(Exception e){
            e.printStackTrace();
            JOptionPane.showMessageDialog(null, e.toString());
        }
            
        return info;
    }
    
    /**
     * Returns false at the first purchase in the range whose supplier's city UF is exactly XX,
     * after naming that supplier in a dialog. Unlike VerificaCompras, it looks at every purchase
     * in the range regardless of access key.
     */
    private static boolean VerificaComprasUF(Date data_inicial, Date data_final){
        boolean info = true;
                
        try{
            SimpleDateFormat df = new SimpleDateFormat("dd.MM.yyyy");
            
            try (Connection conn = Class_Conexao.GetConnection(); 
                    PreparedStatement Pstmt = conn.prepareStatement("select CIDADE_UF, FORNECEDOR_NOME from COMPRAS inner join FORNECEDORES on COMPRAS.COMPRA_FORNECEDOR = FORNECEDORES.FORNECEDOR_ID inner join CIDADES on FORNECEDORES.FORNECEDOR_CIDADE = CIDADES.CIDADE_ID where cast(COMPRA_DT_SISTEMA as DATE) between '"+df.format(data_inicial)+"' and '"+df.format(data_final)+"'")) {
                try (ResultSet rs = Pstmt.executeQuery()) {
                    while(rs.next()){
                        // Only one message is shown even when several suppliers match, because the
                        // loop breaks at the first one.
                        if(rs.getString(1).equals("XX")){
                            info = false;

                            JOptionPane.showMessageDialog(null, "Informe a UF correta do fornecedor "+rs.getString(2));
                            break;
                        }
                    }
                }
            }
        }
        catch(SQLException e){
            // A SQL error shows its text and leaves the result true, so generation can still
            // proceed.
            JOptionPane.showMessageDialog(null, e.toString());
        }
        
        return info;
    }
}
