/*
 * Builds a fixed-width remittance text file of boletos for one account and one day, with a header
 * line, one line per boleto and a trailer line. Gera_Arquivo_Remessa_Cresol runs two queries with
 * the same date and account filter, one for the header and one for the boleto rows. For each part
 * it calls the private setters, which format values into the static fields, and then writes those
 * fields joined together. Tipo_Pessoa and Dados_Sacado look up payer data with their own queries,
 * and removeAccents and somente_Digitos normalize that text first. If the header query finds no
 * row, the file is still written and then deleted, and a message is shown.
 */
package elderex.com_registro;

import analise_dados.Class_Save_Erros;

import banco_de_dados.Class_Conexao;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.Normalizer;
import java.text.ParseException;
import java.text.SimpleDateFormat;

import personalizados.IbrOptionpane;

public class Class_Arquivo_Remessa_Cresol {
    
    /**
     * Each field holds one already formatted segment of the header line. All fields here are
     * static, so the setters called on the local instance and the direct reads in the writes share
     * the same values, and a field keeps its last value until it is set again.
     */
    private static String Header_Constante_Remessa;
    private static String Header_Litereal_Servico;
    private static String Header_Cod_Empresa;
    private static String Header_Nome_Empresa;
    private static String Header_Constante_Cresol;
    private static String Header_Data_Gravacao;
    private static String Header_B_R_1;
    private static String Header_B_R_2;
    private static String Header_B_R_3;
    private static String Header_B_R_4;
    private static String Header_Constante_Final;
    
    /**
     * Transaction segments, in write order. With a one-character check digit, a two-character
     * person type and a document number of at most ten digits, they add up to 400 characters:
     * 1+19+4+5+8+28+1+4+11+1+10+1+15+2+10+6+13+8+2+1+6+4+13+6+13+13+13+2+14+40+40+12+8+60+6.
     */
    private static String Trans_Constante_Inicial;
    private static String Trans_B_R_1;
    private static String Trans_ID_Empresa_1;
    private static String Trans_ID_Empresa_2;
    private static String Trans_ID_Empresa_3;
    private static String Trans_ID_Empresa_4;
    private static String Trans_B_R_2;
    private static String Trans_Id_Multa;
    private static String Trans_Valor_Multa;
    private static String Trans_Identificao_Titulo_Banco;
    private static String Trans_Digito_NN;
    private static String Trans_B_R_3;
    private static String Trans_Emissao_Papeleta;
    private static String Trans_B_R_4;
    private static String Trans_Codigo_Ocorrencia;
    private static String Trans_Numero_Documento;
    private static String Trans_Data_Vencimento;
    private static String Trans_Valor_Titulo;
    private static String Trans_B_R_5;
    private static String Trans_Especie_Titulo;
    private static String Trans_B_R_6;
    private static String Trans_Data_Emissao_Titulo;
    private static String Trans_B_R_7;
    private static String Trans_Valor_Mora;
    private static String Trans_Data_Desconto;
    private static String Trans_Valor_Desconto;
    private static String Trans_Valor_IOF;
    private static String Trans_Valor_Abatimento;
    private static String Trans_Tipo_Pessoa;
    private static String Trans_Numero_Sacado;
    private static String Trans_Nome_Sacado;
    private static String Trans_Endereco_Sacado;
    private static String Trans_B_R_8;
    private static String Trans_Cep;
    private static String Trans_B_R_9;
    private static String Trans_Numero_Seq_Registros;
    
    /**
     * Trailer segments: 1 + 393 + 6 = 400 characters, the same width as the header.
     */
    private static String Trailler_Constante_Inicial;
    private static String Trailler_B_R_1;
    private static String Trailler_Numero_Seq_Registro;
    
    //header
    
    private void set_Header_Constante_Remessa (){
    
        // Fixed 11-character start of the header line.
        Header_Constante_Remessa = "01REMESSA01";
    
    }
    
    private void set_Header_Litereal_Servico (String info){
    
        // Left-aligned and padded to 15. For example, "COBRANCA" (8 characters) gets 7 trailing
        // spaces. Longer text is not cut.
        Header_Litereal_Servico = String.format("%-15s",info);
    
    }
    
    private void set_Header_Cod_Empresa (Long info){
    
        // Zero-padded to 20 digits, so 12345 becomes fifteen zeros followed by 12345. The caller
        // passes rs.getLong, which gives 0 for SQL NULL, so a missing value becomes twenty zeros.
        Header_Cod_Empresa = String.format("%020d", info);
    
    }
    
    private void set_Header_Nome_Empresa (String info){
        
        // Names longer than 30 characters are cut to 30, and shorter ones are padded.
        Header_Nome_Empresa = String.format("%-30.30s", removeAccents(info));
        
    }
    
    private void set_Header_Constante_Cresol (String info){
    
        // "237Bradesco" is 11 characters, so it gets 7 trailing spaces to fill 18.
        Header_Constante_Cresol = String.format("%-18s", info);
                
    }
    
    private void set_Header_Data_Gravacao (String info){
        
        // Stored unchanged. The caller passes a ddMMyy string, which is 6 characters.
        Header_Data_Gravacao = info;
        
    }
    
    private void set_Header_B_R_1 (){
    
        Header_B_R_1 = String.format("%8s", "");
        
    }
    
    private void set_Header_B_R_2(){
    
        Header_B_R_2 = String.format("%2s", "");
    
    } 
    
    private void set_Header_B_R_3(){
    
        Header_B_R_3 = String.format("%7s", "");
    
    }
    
    /**
     * The 277 spaces bring the header to 400 characters: 11+15+20+30+18+6+8+2+7+277+6.
     */
    private void set_Header_B_R_4(){
    
        Header_B_R_4 = String.format("%277s", "");
    
    }
    
    private void set_Header_Constante_Final(){
        
        // The header's own sequence number. Transaction lines continue from 2.
        Header_Constante_Final = "000001";
        
    }
    
    // FIM Header
    
    // Transacao começo
    
    private void set_Trans_Constante_Inicial(){
    
        Trans_Constante_Inicial = "1";
    
    }
    
    private String get_Trans_Constante_Inicial(){
    
        return Trans_Constante_Inicial;
    
    }
    
    private void set_Trans_B_R_1(){
    
        // The B_R segments are runs of spaces of a fixed width, built by formatting an empty
        // string with a width.
        Trans_B_R_1 = String.format("%19s", "");
    
    }
    
    private String get_Trans_B_R_1(){
    
        return Trans_B_R_1;
    
    }
    
    private void set_Trans_ID_Empresa_1(String info){
    
        // Written as passed. The caller uses "0009".
        Trans_ID_Empresa_1 = info;
    
    }
    
    private String get_Trans_ID_Empresa_1(){
    
        return Trans_ID_Empresa_1;
    
    }
    
    private void set_Trans_ID_Empresa_2(Long info){
    
        // Pads to at least 5 digits. The caller passes the agency with its last character removed,
        // so "12345" gives 1234 and then "01234".
        Trans_ID_Empresa_2 = String.format("%05d", info);
    
    }
    
    private String get_Trans_ID_Empresa_2(){
    
        return Trans_ID_Empresa_2;
    
    }
    
    private void set_Trans_ID_Empresa_3(Long info){
    
        // Account digits padded to 8, for example 123456 gives "00123456". More than 8 digits are
        // not cut.
        Trans_ID_Empresa_3 = String.format("%08d",info);
    
    }
    
    private String get_Trans_ID_Empresa_3(){
    
        return Trans_ID_Empresa_3;
    
    }
    
    private void set_Trans_ID_Empresa_4(String info){
    
        Trans_ID_Empresa_4 = info;
    
    }
    
    private String get_Trans_ID_Empresa_4(){
    
        return Trans_ID_Empresa_4;
    
    }
    
    private void set_Trans_B_R_2(){
    
        Trans_B_R_2 = String.format("%28s", "");
    
    }
    
    private String get_Trans_B_R_2(){
    
        return Trans_B_R_2;
    
    }
    
    private void set_Trans_Id_Multa(String info){
    
        Trans_Id_Multa = info;
    
    }
    
    private String get_Trans_Id_Multa(){
    
        return Trans_Id_Multa;
    
    }
    
    private void set_Trans_Valor_Multa(Double info){
    
        // Value to cents without separators. 2.5 formats as "2.50" or "2,50" depending on the
        // default locale, and removing non-digits gives "250" in both cases. A minus sign is
        // removed too.
        String valor_formatado = String.format("%.02f", info).replaceAll("[^0-9]","");
        
        // Values from 21474836.48 upward exceed int and throw NumberFormatException, which the
        // outer catch in Gera_Arquivo_Remessa_Cresol handles.
        int valor_numerico = Integer.parseInt(valor_formatado);
        
        // Pads to 4 digits without cutting: 250 gives "0250", but 100.00 gives "10000", which is
        // five characters.
        Trans_Valor_Multa = String.format("%04d", valor_numerico);
    
    }
    
    private String get_Trans_Valor_Multa(){
    
        return Trans_Valor_Multa;
    
    }
    
    private void set_Trans_Identificao_Titulo_Banco(Long info){
    
        // Nosso numero padded to 11 digits. rs.getLong gives 0 for NULL, so the result is then
        // eleven zeros.
        Trans_Identificao_Titulo_Banco = String.format("%011d", info);
    
    }
    
    private String get_Trans_Identificao_Titulo_Banco(){
    
        return Trans_Identificao_Titulo_Banco;
    
    }
    
    private void set_Trans_Digito_NN(Long info){
        
        // The 11-digit padding is undone right away, because Integer.parseInt drops the leading
        // zeros. Numbers above 2147483647 throw NumberFormatException.
        String Nosso_Numero = String.format("%011d", info);
        
        Class_Nosso_Numero_Cresol.valueOf(Integer.parseInt(Nosso_Numero), 9);
        
        // The digit is read through the static getDv right after valueOf, and is stored exactly as
        // returned.
        String Digito = Class_Nosso_Numero_Cresol.getDv();
        
        Trans_Digito_NN = Digito;
    
    }
    
    private String get_Trans_Digito_NN(){
    
        return Trans_Digito_NN;
    
    }
    
    private void set_Trans_B_R_3(){
    
        Trans_B_R_3 = String.format("%10s", "");
    
    }
    
    private String get_Trans_B_R_3(){
    
        return Trans_B_R_3;
    
    }
    
    private void set_Trans_Emissao_Papeleta(){
    
        Trans_Emissao_Papeleta = "2";
    
    }
    
    private String get_Trans_Emissao_Papeleta(){
    
        return Trans_Emissao_Papeleta;
    
    }
    
    private void set_Trans_B_R_4(){
    
        Trans_B_R_4 = String.format("%15s", "");
    
    }
    
    private String get_Trans_B_R_4(){
    
        return Trans_B_R_4;
    
    }
    
    private void set_Trans_Codigo_Ocorrencia(){
    
        Trans_Codigo_Ocorrencia = "01";
    
    }
    
    private String get_Trans_Codigo_Ocorrencia(){
    
        return Trans_Codigo_Ocorrencia;
    
    }
    
    private void set_Trans_Numero_Documento(String info){
    
        Trans_Numero_Documento = info;
    
    }
    
    private String get_Trans_Numero_Documento(){
    
        return Trans_Numero_Documento;
    
    }
    
    private void set_Trans_Data_Vencimento(String info){
    
        Trans_Data_Vencimento = info;
    
    }
    
    private String get_Trans_Data_Vencimento(){
    
        return Trans_Data_Vencimento;
    
    }
    
    private void set_Trans_Valor_Titulo(double info){
    
        // Same cents conversion as the fine, padded to 13: 1234.5 gives "1234.50", then 123450,
        // then "0000000123450".
        String valor_formatado = String.format("%.02f", info).replaceAll("[^0-9]","");
        
        int valor_numerico = Integer.parseInt(valor_formatado);
        
        Trans_Valor_Titulo = String.format("%013d", valor_numerico);
    
    }
    
    private String get_Trans_Valor_Titulo(){
    
        return Trans_Valor_Titulo;
    
    }
    
    private void set_Trans_B_R_5(){
    
        Trans_B_R_5 = String.format("%8s", "");
    
    }
    
    private String get_Trans_B_R_5(){
    
        return Trans_B_R_5;
    
    }
    
    private void set_Trans_Especie_Titulo(){
    
        Trans_Especie_Titulo = "02";
    
    }
    
    private String get_Trans_Especie_Titulo(){
    
        return Trans_Especie_Titulo;
    
    }
    
    private void set_Trans_B_R_6(){
    
        Trans_B_R_6 = String.format("%1s", "");
    
    }
    
    private String get_Trans_B_R_6(){
    
        return Trans_B_R_6;
    
    }
    
    private void set_Trans_Data_Emissao_Titulo(String info){
    
        Trans_Data_Emissao_Titulo = info;
    
    }
    
    private String get_Trans_Data_Emissao_Titulo(){
    
        return Trans_Data_Emissao_Titulo;
    
    }
    
    private void set_Trans_B_R_7(){
    
        Trans_B_R_7 = String.format("%4s", "");
    
    }
    
    private String get_Trans_B_R_7(){
    
        return Trans_B_R_7;
    
    }
    
    private void set_Trans_Valor_Mora(double info){
    
        // Same 13-digit cents conversion as the title value. rs.getDouble gives 0 for NULL, which
        // yields thirteen zeros.
        String valor_formatado = String.format("%.02f", info).replaceAll("[^0-9]","");
        
        int valor_numerico = Integer.parseInt(valor_formatado);
        
        Trans_Valor_Mora = String.format("%013d", valor_numerico);
    
    }
    
    private String get_Trans_Valor_Mora(){
    
        return Trans_Valor_Mora;
    
    }
    
    
    
    private void set_Trans_Data_Desconto(String info){
    
        Trans_Data_Desconto = info;
    
    }
    
    private String get_Trans_Data_Desconto(){
    
        return Trans_Data_Desconto;
    
    }
    
    private void set_Trans_Valor_Desconto(){
    
        // A fixed thirteen zeros. No discount amount is ever taken from the data.
        Trans_Valor_Desconto = String.format("%013d", 0);
    
    }
    
    private String get_Trans_Valor_Desconto(){
    
        return Trans_Valor_Desconto;
    
    }
    
    
    
    private void set_Trans_Valor_IOF(){
    
        Trans_Valor_IOF = String.format("%013d", 0);
    
    }
    
    private String get_Trans_Valor_IOF(){
    
        return Trans_Valor_IOF;
    
    }
    
    
    
    private void set_Trans_Valor_Abatimento(){
    
        Trans_Valor_Abatimento = String.format("%013d", 0);
    
    }
    
    private String get_Trans_Valor_Abatimento(){
    
        return Trans_Valor_Abatimento;
    
    }
    
    private void set_Trans_Tipo_Pessoa(String info){
    
        Trans_Tipo_Pessoa = info;
    
    }
    
    private String get_Trans_Tipo_Pessoa(){
    
        return Trans_Tipo_Pessoa;
    
    }
    
    private void set_Trans_Numero_Sacado(String info){
    
        Trans_Numero_Sacado = info;
    
    }
    
    private String get_Trans_Numero_Sacado(){
    
        return Trans_Numero_Sacado;
    
    }
    
    private void set_Trans_Nome_Sacado(String info){
    
        // Accents are removed before measuring, so the 40-character cut counts the ASCII result.
        // Characters that are dropped entirely also shorten the text.
        if(removeAccents(info).length() > 40){
        
            info = removeAccents(info).substring(0, 40);
            
        }
    
        // Pads to exactly 40 with trailing spaces. Text that was cut above is already 40 and
        // passes through unchanged.
        Trans_Nome_Sacado = String.format("%-40s",removeAccents(info));
    
    }
    
    private String get_Trans_Nome_Sacado(){
    
        return Trans_Nome_Sacado;
    
    }
    
    private void set_Trans_Endereco_Sacado(String info){
    
        if(removeAccents(info).length() > 40){
        
            info = removeAccents(info).substring(0, 40);
            
        }
    
        // Same rule as the name: remove accents, cut to 40, pad to 40. The caller's "logradouro,
        // numero, bairro" text is often what gets cut.
        Trans_Endereco_Sacado = String.format("%-40s", removeAccents(info));
    
    }
    
    private String get_Trans_Endereco_Sacado(){
    
        return Trans_Endereco_Sacado;
    
    }
    
    private void set_Trans_B_R_8(){
    
        Trans_B_R_8 = String.format("%12s", "");
    
    }
    
    private String get_Trans_B_R_8(){
    
        return Trans_B_R_8;
    
    }
    
    private void set_Trans_Cep(int info){
    
        // Zero padding restores a CEP whose leading zero was lost to Integer.parseInt. For
        // example, "01310-100" gives 1310100, and then "01310100".
        Trans_Cep = String.format("%08d", info);
    
    }
    
    private String get_Trans_Cep(){
    
        return Trans_Cep;
    
    }
    
    private void set_Trans_B_R_9(){
    
        Trans_B_R_9 = String.format("%60s", "");
    
    }
    
    private String get_Trans_B_R_9(){
    
        return Trans_B_R_9;
    
    }
    
    private void set_Trans_Numero_Seq_Registros(int info){
    
        // Six-digit record number. The caller passes 2 for the first boleto line.
        Trans_Numero_Seq_Registros = String.format("%06d", info);
    
    }
    
    private String get_Trans_Numero_Seq_Registros(){
    
        return Trans_Numero_Seq_Registros;
    
    }
    
    // FIM Transacao
    
    private void set_Trailler_Constante_Inicial(){
    
        Trailler_Constante_Inicial = "9";
    
    }
    
    
    private void set_Trailler_B_R_1(){
    
        // Fills the trailer between its leading "9" and its 6-digit sequence.
        Trailler_B_R_1 = String.format("%393s", "");
    
    }
    
    
    private void set_Trailler_Numero_Seq_Registros(int info){
    
        // The trailer's own record number, which is the caller's counter after the last boleto.
        Trailler_Numero_Seq_Registro = String.format("%06d", info);
    
    }
    
    // Geração de arquivo
    public void Gera_Arquivo_Remessa_Cresol(String data, Integer conta, String variacao){
        
        try{
        
            // The file name comes from the data parameter (dd.MM.yyyy), so runs on the same day
            // for other dates write to other files.
            SimpleDateFormat df = new SimpleDateFormat("yyMMdd");
            // The parameter must be in dd.MM.yyyy form. Otherwise ParseException goes to the outer
            // catch before any file is created.
            String mes_ano = df.format(new SimpleDateFormat("dd.MM.yyyy").parse(data));
            
            // The path is relative to the working directory, and the folder must already exist or
            // FileWriter throws IOException. An existing file for the same day is overwritten.
            FileWriter fw = new FileWriter("boletos gerados/"+mes_ano+".rem");
            
            // Set to 1 only when the header query finds a row. It decides at the end whether the
            // file is kept or deleted.
            int Gerar_Arquivo = 0;
            
            // Used for every date written into the lines, which are always 6 characters.
            SimpleDateFormat date = new SimpleDateFormat("ddMMyy");
            
            // inicia BW
            try(BufferedWriter bw = new BufferedWriter(fw)){
            
                // Cria a classe
                Class_Arquivo_Remessa_Cresol remessa = new Class_Arquivo_Remessa_Cresol();
                
                // Puxar dados para o header
                try (Connection conn = Class_Conexao.GetConnection()) {
                    // Header query. Only the first matching row is used for the header.
                    try (PreparedStatement Pstmt = conn.prepareStatement("select BOLETO_C_TITULAR, BOLETO_DATA, BOLETO_C_NUM_CONVENIO "
                                                                        + "from BOLETOS_CONTAS inner join BOLETOS on BOLETOS_CONTAS.BOLETO_C_ID = BOLETOS.BOLETO_CONTA_ID "
                                                                        + "where CAST(BOLETO_DATA as DATE)=? and BOLETO_C_ID=?")) {
                        // The date (dd.MM.yyyy) is bound as a DATE, and the database casts
                        // BOLETO_DATA to DATE for the comparison.
                        Pstmt.setDate(1, java.sql.Date.valueOf(java.time.LocalDate.parse(data, java.time.format.DateTimeFormatter.ofPattern("dd.MM.yyyy"))));
                        // The account id is bound as text. The same filter is repeated in the
                        // transaction query, so both queries see the same set of boletos.
                        Pstmt.setString(2, String.valueOf(conta));
                        try (ResultSet rs = Pstmt.executeQuery()) {
                            // With no match, none of the header setters run. The header write
                            // below still concatenates whatever the static fields hold, which is
                            // null on a first call.
                            if (rs.next()) {
                                remessa.set_Header_Constante_Remessa();
                                remessa.set_Header_Litereal_Servico("COBRANCA");
                                remessa.set_Header_Cod_Empresa(rs.getLong("BOLETO_C_NUM_CONVENIO"));
                                remessa.set_Header_Nome_Empresa(rs.getString("BOLETO_C_TITULAR"));
                                remessa.set_Header_Constante_Cresol("237Bradesco");
                                // The recording date is the first row's boleto date, not the
                                // current date.
                                remessa.set_Header_Data_Gravacao(date.format(rs.getDate("BOLETO_DATA")));
                                remessa.set_Header_B_R_1();
                                remessa.set_Header_B_R_2();
                                remessa.set_Header_B_R_3();
                                remessa.set_Header_B_R_4();
                                remessa.set_Header_Constante_Final();
                                Gerar_Arquivo = 1;
                            }
                        }
                    }
                }
                
                // Cria o Header do arquivo
                bw.write(
                        Header_Constante_Remessa
                                + Header_Litereal_Servico
                                + Header_Cod_Empresa
                                + Header_Nome_Empresa
                                + Header_Constante_Cresol
                                + Header_Data_Gravacao
                                + Header_B_R_1
                                + Header_B_R_2
                                + Header_B_R_3
                                + Header_B_R_4
                                + Header_Constante_Final
                );
                
                //Quebra de linha
                bw.newLine();
                
                // Record 1 is the header, so boleto lines are numbered from 2.
                int cont = 2;
                
                // Gera os dados em forma de transacao
                try (Connection conn = Class_Conexao.GetConnection()) {
                    // Ordering by BOLETO_ID keeps the line order, and therefore the sequence
                    // numbers, stable between runs.
                    try (PreparedStatement Pstmt = conn.prepareStatement("select BOLETO_C_AGENCIA, BOLETO_C_CONTA, BOLETO_MULTA, BOLETO_NOSSO_NUMERO, "
                                + "BOLETO_CLIENTE_ID, BOLETO_FORNECEDOR_ID, BOLETO_VENCIMENTO, "
                                + "BOLETO_VALOR, BOLETO_DATA, BOLETO_MORA "
                                + "from BOLETOS_CONTAS inner join BOLETOS on BOLETOS_CONTAS.BOLETO_C_ID = BOLETOS.BOLETO_CONTA_ID "
                                + "where CAST(BOLETO_DATA as DATE)=? and BOLETO_C_ID=? order by BOLETO_ID")) {
                        Pstmt.setDate(1, java.sql.Date.valueOf(java.time.LocalDate.parse(data, java.time.format.DateTimeFormatter.ofPattern("dd.MM.yyyy"))));
                        Pstmt.setString(2, String.valueOf(conta));
                        try (ResultSet rs = Pstmt.executeQuery()) {
                            while (rs.next()) {
                                remessa.set_Trans_Constante_Inicial();
                                remessa.set_Trans_B_R_1();
                                remessa.set_Trans_ID_Empresa_1("0009");
                                // Drops the last character of the agency before parsing. "12345"
                                // gives 1234, while "1234-5" leaves "1234-", and parseLong then
                                // throws NumberFormatException. An empty agency makes substring
                                // throw StringIndexOutOfBoundsException, which the outer catch
                                // does not handle.
                                remessa.set_Trans_ID_Empresa_2(Long.parseLong(rs.getString("BOLETO_C_AGENCIA").substring(0, rs.getString("BOLETO_C_AGENCIA").length() - 1)));
                                // Non-digits are removed before parsing, so "12.345-6" gives
                                // 123456.
                                remessa.set_Trans_ID_Empresa_3(Long.parseLong(rs.getString("BOLETO_C_CONTA").replaceAll("[^0-9]", "")));
                                remessa.set_Trans_B_R_2();

                                // A fine above zero sets code "2" with its cents value. Otherwise
                                // code "0" and "0000" are written.
                                if (rs.getDouble("BOLETO_MULTA") > 0.00) {
                                    remessa.set_Trans_Id_Multa("2");
                                    remessa.set_Trans_Valor_Multa(rs.getDouble("BOLETO_MULTA"));
                                } else {
                                    remessa.set_Trans_Id_Multa("0");
                                    remessa.set_Trans_Valor_Multa(0.00);
                                }

                                remessa.set_Trans_Identificao_Titulo_Banco(rs.getLong("BOLETO_NOSSO_NUMERO"));
                                // The same nosso numero supplies both the 11-digit id and its
                                // check digit.
                                remessa.set_Trans_Digito_NN(rs.getLong("BOLETO_NOSSO_NUMERO"));
                                remessa.set_Trans_B_R_3();
                                remessa.set_Trans_Emissao_Papeleta();
                                remessa.set_Trans_B_R_4();
                                remessa.set_Trans_Codigo_Ocorrencia();
                                // Digits of the nosso numero padded to 10. Numbers longer than 10
                                // digits are not cut.
                                remessa.set_Trans_Numero_Documento(String.format("%010d", Long.parseLong(rs.getString("BOLETO_NOSSO_NUMERO").replaceAll("[^0-9]", ""))));
                                remessa.set_Trans_Data_Vencimento(date.format(rs.getDate("BOLETO_VENCIMENTO")));
                                remessa.set_Trans_Valor_Titulo(rs.getDouble("BOLETO_VALOR"));
                                remessa.set_Trans_B_R_5();
                                remessa.set_Trans_Especie_Titulo();
                                remessa.set_Trans_B_R_6();
                                remessa.set_Trans_Data_Emissao_Titulo(date.format(rs.getDate("BOLETO_DATA")));
                                remessa.set_Trans_B_R_7();
                                remessa.set_Trans_Valor_Mora(rs.getDouble("BOLETO_MORA"));
                                remessa.set_Trans_Data_Desconto("000000");
                                remessa.set_Trans_Valor_Desconto();
                                remessa.set_Trans_Valor_IOF();
                                remessa.set_Trans_Valor_Abatimento();

                                // A client id takes precedence over a supplier id. When both are
                                // null, no payer setter runs, and those fields keep the values of
                                // the previous line.
                                if (rs.getString("BOLETO_CLIENTE_ID") != null) {

                                    // Each boleto with a client runs seven separate lookups: one
                                    // from Tipo_Pessoa and six from Dados_Sacado.
                                    remessa.set_Trans_Tipo_Pessoa(Tipo_Pessoa("C", rs.getString("BOLETO_CLIENTE_ID")));
                                    // Non-digits are stripped from the document. An empty result
                                    // from Dados_Sacado makes parseLong throw.
                                    remessa.set_Trans_Numero_Sacado(String.format("%014d", Long.parseLong(somente_Digitos(Dados_Sacado("C", "CLIENTE_DOCUMENTO", rs.getString("BOLETO_CLIENTE_ID"))))));
                                    remessa.set_Trans_Nome_Sacado(Dados_Sacado("C", "CLIENTE_NOME", rs.getString("BOLETO_CLIENTE_ID")));
                                    remessa.set_Trans_Endereco_Sacado(
                                            Dados_Sacado("C", "CLIENTE_LOGRADOURO", rs.getString("BOLETO_CLIENTE_ID"))
                                                    + ", "
                                                    + Dados_Sacado("C", "CLIENTE_NUMERO", rs.getString("BOLETO_CLIENTE_ID"))
                                                    + ", "
                                                    + Dados_Sacado("C", "CLIENTE_BAIRRO", rs.getString("BOLETO_CLIENTE_ID"))
                                    );
                                    remessa.set_Trans_B_R_8();
                                    // Non-digits are removed from the CEP before parsing. An empty
                                    // CEP makes Integer.parseInt throw NumberFormatException.
                                    remessa.set_Trans_Cep(Integer.parseInt(somente_Digitos(Dados_Sacado("C", "CLIENTE_CEP", rs.getString("BOLETO_CLIENTE_ID")))));
                                    remessa.set_Trans_B_R_9();

                                } else if (rs.getString("BOLETO_FORNECEDOR_ID") != null) {

                                    remessa.set_Trans_Tipo_Pessoa(Tipo_Pessoa("F", rs.getString("BOLETO_FORNECEDOR_ID")));
                                    remessa.set_Trans_Numero_Sacado(String.format("%014d", Long.parseLong(somente_Digitos(Dados_Sacado("F", "FORNECEDOR_DOCUMENTO", rs.getString("BOLETO_FORNECEDOR_ID"))))));
                                    remessa.set_Trans_Nome_Sacado(Dados_Sacado("F", "FORNECEDOR_NOME", rs.getString("BOLETO_FORNECEDOR_ID")));
                                    remessa.set_Trans_Endereco_Sacado(
                                            Dados_Sacado("F", "FORNECEDOR_LOGRADOURO", rs.getString("BOLETO_FORNECEDOR_ID"))
                                                    + ", "
                                                    + Dados_Sacado("F", "FORNECEDOR_NUMERO", rs.getString("BOLETO_FORNECEDOR_ID"))
                                                    + ", "
                                                    + Dados_Sacado("F", "FORNECEDOR_BAIRRO", rs.getString("BOLETO_FORNECEDOR_ID"))
                                    );
                                    remessa.set_Trans_B_R_8();
                                    remessa.set_Trans_Cep(Integer.parseInt(somente_Digitos(Dados_Sacado("F", "FORNECEDOR_CEP", rs.getString("BOLETO_FORNECEDOR_ID")))));
                                    remessa.set_Trans_B_R_9();

                                }

                                remessa.set_Trans_Numero_Seq_Registros(cont);

                                // Incremented after each line, so after the loop it already holds
                                // the trailer's number.
                                cont++;

                                bw.write(
                                        get_Trans_Constante_Inicial()
                                                + get_Trans_B_R_1()
                                                + get_Trans_ID_Empresa_1()
                                                + get_Trans_ID_Empresa_2()
                                                + get_Trans_ID_Empresa_3()
                                                + get_Trans_B_R_2()
                                                + get_Trans_Id_Multa()
                                                + get_Trans_Valor_Multa()
                                                + get_Trans_Identificao_Titulo_Banco()
                                                + get_Trans_Digito_NN()
                                                + get_Trans_B_R_3()
                                                + get_Trans_Emissao_Papeleta()
                                                + get_Trans_B_R_4()
                                                + get_Trans_Codigo_Ocorrencia()
                                                + get_Trans_Numero_Documento()
                                                + get_Trans_Data_Vencimento()
                                                + get_Trans_Valor_Titulo()
                                                + get_Trans_B_R_5()
                                                + get_Trans_Especie_Titulo()
                                                + get_Trans_B_R_6()
                                                + get_Trans_Data_Emissao_Titulo()
                                                + get_Trans_B_R_7()
                                                + get_Trans_Valor_Mora()
                                                + get_Trans_Data_Desconto()
                                                + get_Trans_Valor_Desconto()
                                                + get_Trans_Valor_IOF()
                                                + get_Trans_Valor_Abatimento()
                                                + get_Trans_Tipo_Pessoa()
                                                + get_Trans_Numero_Sacado()
                                                + get_Trans_Nome_Sacado()
                                                + get_Trans_Endereco_Sacado()
                                                + get_Trans_B_R_8()
                                                + get_Trans_Cep()
                                                + get_Trans_B_R_9()
                                                + get_Trans_Numero_Seq_Registros()
                                );
                                //Quebra de linha
                                bw.newLine();
                            }
                        }
                    }
                }
                
                // Seta e cria o Trailler
                remessa.set_Trailler_Constante_Inicial();
                remessa.set_Trailler_B_R_1();
                // With three boletos the lines are numbered 2, 3 and 4, and the trailer gets 5.
                // With none, the trailer gets 2.
                remessa.set_Trailler_Numero_Seq_Registros(cont);
                bw.write(
                        Trailler_Constante_Inicial
                                + Trailler_B_R_1
                                + Trailler_Numero_Seq_Registro
                );
                
                //Quebra de linha
                bw.newLine();
            }
            
            // Closing bw in the try-with-resources already closed fw, so this second close has no
            // further effect.
            fw.close();
            
            if(Gerar_Arquivo == 1){
                
                // Se arquivo gerado
                IbrOptionpane.Show(null, "Arquivo de remessa Cresol gerado com sucesso e salvo no diretório (boletos gerados)!");
                
            }else{
                
                // Se não encontrar registros, remove o arquivo gerado
                IbrOptionpane.Show(null, "Não existem registros para que o arquivo de remessa Cresol possa ser gerado!");
                // The same name as when the file was created, so the file that was just written is
                // the one removed.
                File f = new File("boletos gerados/"+mes_ano+".rem");
                
                if(f.exists()){
                
                    // The return value of delete is not checked, so a file that fails to delete
                    // stays with no message.
                    f.delete();
                
                }
                
            }
                
        }catch(IOException | SQLException | NumberFormatException | ParseException erro){
            
            // IO, SQL and number format errors are caught here. Other runtime exceptions propagate
            // to the caller, and the file may be left partly written.
            Class_Save_Erros.Save_Erros("BOLETOS", "CLASS_ARQUIVO_REMESSA_CRESOL", erro.toString());
            // The file may remain partly written, because this path does not delete it.
            IbrOptionpane.Show(null, erro.toString());
            
        }
        
    }
    
    /**
     * Returns "01" for payer type F, "02" for J, and an empty string for any other value, for no
     * row, or on any error. An empty string shortens the line by two characters. Each call opens
     * its own connection.
     */
    private String Tipo_Pessoa(String tipo, String id){
        
        String pessoa = "";
        
        try{
        
            String sql = "";
            
            // Any tipo other than "C" or "F" leaves the SQL empty. prepareStatement then fails,
            // and that failure is caught below.
            switch(tipo){
            
                case "C":
                    sql = "select CLIENTE_TIPO from CLIENTES where CLIENTE_ID=?";
                    break;
                case "F":
                    sql = "select FORNECEDOR_TIPO from FORNECEDORES where FORNECEDOR_ID=?";
                    break;
            
            }
        
            try (Connection conn = Class_Conexao.GetConnection()) {
                try (PreparedStatement Pstmt = conn.prepareStatement(sql)) {
                    Pstmt.setString(1, id);
                    try (ResultSet rs = Pstmt.executeQuery()) {
                        if (rs.next()) {
                            // A NULL type column makes the switch on a String throw
                            // NullPointerException. That is caught below, and the method then
                            // returns "".
                            switch(rs.getString(1)){
                            
                                case "F":
                                    pessoa = "01";
                                    break;
                                case "J":
                                    pessoa = "02";
                                    break;
                            
                            }
                        }
                    }
                }
            }
            
            
        }catch(Exception erro){
        
            Class_Save_Erros.Save_Erros("BOLETOS", "CLASS_ARQUIVO_REMESSA_CRESOL", erro.toString());
            IbrOptionpane.Show(null, erro.toString());
        
        }
        
        return pessoa;
    
    }
    
    /**
     * Runs the full payer query and returns just the named column. The caller calls it once per
     * column, so each value costs a new connection and query. The inner join with CIDADES means a
     * payer with no matching city returns "" for every column.
     */
    private String Dados_Sacado(String tipo, String coluna, String id){
        
        String pessoa = "";
        
        try{
        
            String sql = "";
            
            switch(tipo){
            
                case "C":
                    sql = "select CLIENTE_TIPO, CLIENTE_DOCUMENTO, CLIENTE_NOME, CLIENTE_LOGRADOURO, "
                            + "CLIENTE_NUMERO, CLIENTE_BAIRRO, CLIENTE_CEP, CIDADE_NOME, CIDADE_UF "
                            + "from CLIENTES inner join CIDADES on CLIENTES.CLIENTE_CIDADE = CIDADES.CIDADE_ID where CLIENTE_ID=?";
                    break;
                case "F":
                    sql = "select FORNECEDOR_TIPO, FORNECEDOR_DOCUMENTO, FORNECEDOR_NOME, FORNECEDOR_LOGRADOURO, "
                            + "FORNECEDOR_NUMERO, FORNECEDOR_BAIRRO, FORNECEDOR_CEP, CIDADE_NOME, CIDADE_UF "
                            + "from FORNECEDORES inner join CIDADES on FORNECEDORES.FORNECEDOR_CIDADE = CIDADES.CIDADE_ID where FORNECEDOR_ID=?";
                    break;
            
            }
        
            try (Connection conn = Class_Conexao.GetConnection()) {
                try (PreparedStatement Pstmt = conn.prepareStatement(sql)) {
                    Pstmt.setString(1, id);
                    try (ResultSet rs = Pstmt.executeQuery()) {
                        if (rs.next()) {
                            // A NULL column value is returned as null, not as "".
                            pessoa = rs.getString(coluna);
                        }
                    }
                }
            }
            
            
        }catch(Exception erro){
        
            Class_Save_Erros.Save_Erros("BOLETOS", "CLASS_ARQUIVO_REMESSA_CRESOL", erro.toString());
            IbrOptionpane.Show(null, erro.toString());
        
        }
        
        return pessoa;
    
    }
    
    
    
    /**
     * NFD splits accented letters into a base letter plus combining marks, and dropping non-ASCII
     * then removes the marks, so "João" becomes "Joao". Non-ASCII characters without a base letter
     * are removed entirely. Null is returned unchanged.
     */
    public static String removeAccents(String str) {
        if (str != null) {
            str = Normalizer.normalize(str, Normalizer.Form.NFD);
            str = str.replaceAll("[^\\p{ASCII}]", "");
        }
        return str;
    }
    
    /**
     * Null gives "", which is also what a string with no digits gives. Callers that parse the
     * result then get NumberFormatException.
     */
    private static String somente_Digitos(String info) {
        return info == null ? "" : info.replaceAll("[^0-9]", "");
    }
    
}
