/*
 * Builds a fixed-width bank remittance text file for one account and one day's boletos. The file
 * has a header line, one transaction line per boleto and a trailer line.
 * Gera_Arquivo_Remessa_Banrisul queries the database twice with the same date and account: first
 * to fill the header from the first matching row, then to loop over every row ordered by
 * BOLETO_ID. For each row, setters format numbers and text to fixed widths, and the getters are
 * joined in layout order into one line. All field values live in static fields shared by every
 * instance, so a setter called through one instance and a getter called through another see the
 * same data; several setters also overwrite fields set earlier, so call order matters.
 */
package lorvanor.com_registro;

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
import java.text.SimpleDateFormat;

import personalizados.IbrOptionpane;

/** 
 * Boletos emitidos com registros!
 */

public class Class_Arquivo_Remessa_Banrisul {
    
    // campos do header do arquivo
    private static String Header_Constante_Remessa;
    /**
     * Each B_R field holds a run of spaces whose width is fixed by its setter; for example
     * Header_B_R_7 becomes 268 spaces.
     */
    private static String Header_B_R_1;
    private static String Header_Codigo_Cedente;
    private static String Header_B_R_2;
    private static String Header_Nome_Empresa;
    private static String Header_Constante_Banrisul;
    private static String Header_B_R_3;
    private static String Header_Data_Gravacao_Arquivo;
    private static String Header_B_R_4;
    private static String Header_Codigo_Servico;
    private static String Header_B_R_5;
    private static String Header_Tipo_Processamento;
    private static String Header_B_R_6;
    private static String Header_Codigo_Cliente_Banri_Micro;
    private static String Header_B_R_7;
    private static String Header_Constante_Final;
    
    // campos da parte da transacao do arquivo
    private static String Trans_Constante_Inicial;
    /**
     * Refilled for each boleto row by the setters, then read back through the get_ methods when
     * the transaction line is written.
     */
    private static String Trans_B_R_1;
    private static String Trans_Codigo_Cedente;
    private static String Trans_B_R_2;
    private static String Trans_Identificao_Titulo_Cendente;
    private static String Trans_Identificao_Titulo_Banco;
    private static String Trans_Mensagem_Bloqueto;
    private static String Trans_B_R_3;
    private static String Trans_Tipo_Carteira;
    private static String Trans_Codigo_Ocorrencia;
    private static String Trans_Seu_Numero;
    private static String Trans_Data_Vencimento;
    private static String Trans_Valor_Titulo;
    private static String Trans_Banco_Cobrador;
    private static String Trans_B_R_4;
    private static String Trans_Tipo_Documento;
    private static String Trans_Aceite;
    private static String Trans_Data_Emissao_Titulo;
    private static String Trans_Codigo_Primeira_Instrucao;
    private static String Trans_Codigo_Segunda_Instrucao;
    private static String Trans_Codigo_Mora;
    private static String Trans_Valor_Mora;
    private static String Trans_Data_Concessao_Desconto;
    private static String Trans_Valor_Desconto;
    private static String Trans_Valor_IOF;
    private static String Trans_Valor_Abatimento;
    private static String Trans_Tipo_Pessoa;
    private static String Trans_Numero_Documento;
    private static String Trans_Nome_Sacado;
    private static String Trans_B_R_5;
    private static String Trans_Endereco_Sacado;
    private static String Trans_B_R_6;
    private static String Trans_Multa_Dia;
    private static String Trans_Numero_Dias_Multa;
    private static String Trans_Cep;
    private static String Trans_Cidade_Cobranca;
    private static String Trans_UF_Cobranca;
    private static String Trans_Taxa_Dia_Antecipado;
    private static String Trans_B_R_7;
    private static String Trans_Valor_Calculo_Desconto;
    private static String Trans_Dias_Para_Protesto;
    private static String Trans_B_R_8;
    private static String Trans_Numero_Seq_Registros;
    
    // campos do trailler do arquivo
    private static String Trailler_Constante_Inicial;
    private static String Trailler_B_R_1;
    /**
     * Holds the day's total in whole cents, zero-padded to 13 digits.
     */
    private static String Trailler_Total_Geral;
    private static String Trailler_B_R_2;
    private static String Trailler_Numero_Seq_Registro;
    
    // metodos utilizados para definir os campos que compoem oo header do arquivo
    private void set_Header_Constante_Remessa() {
        // Opens the header with 9 characters; the other header fields follow in the order of the
        // header write call.
        Header_Constante_Remessa = "01REMESSA";
    }
    
    private void set_Header_B_R_1() {
        // String.format with an empty argument and a width N yields exactly N spaces; every B_R
        // setter uses this to build blank filler.
        Header_B_R_1 = String.format("%17s", "");
    }
    
    private void set_Header_Codigo_Cedente(String info) {
        // Stored unpadded: the caller concatenates agency, cedente and digit, so the width depends
        // on the stored values.
        Header_Codigo_Cedente = info;
    }
    
    private void set_Header_B_R_2() {
        Header_B_R_2 = String.format("%7s", "");
    }
    
    /**
     * Left-aligned and padded to 30 characters. Longer names are cut to 30.
     */
    private void set_Header_Nome_Empresa(String info) {
        Header_Nome_Empresa = String.format("%-30.30s", removeAccents(info));
    }
    
    private void set_Header_Constante_Banrisul() {
        Header_Constante_Banrisul = "041BANRISUL"; // constante do Banrisul
    }
    
    private void set_Header_B_R_3() {
        Header_B_R_3 = String.format("%7s", "");
    }
    
    private void set_Header_Data_Gravacao(String info) {
        // Receives a date the caller has already formatted as ddMMyy, six characters.
        Header_Data_Gravacao_Arquivo = info;
    }
    
    private void set_Header_B_R_4() {
        Header_B_R_4 = String.format("%9s", "");
    }
    
    private void set_Header_Codigo_Servico() {
        // The service code, processing type and BanriMicro client code are all sent blank: 4, 1
        // and 10 spaces.
        Header_Codigo_Servico = String.format("%4s", "");
    }
    
    private void set_Header_B_R_5() {
        Header_B_R_5 = String.format("%1s", "");
    }
    
    private void set_Header_Tipo_Processamento() {
        Header_Tipo_Processamento = String.format("%1s", "");
    }
    
    private void set_Header_B_R_6() {
        Header_B_R_6 = String.format("%1s", "");
    }
    
    private void set_Header_Codigo_Cliente_BanriMicro() {
        Header_Codigo_Cliente_Banri_Micro = String.format("%10s", "");
    }
    
    private void set_Header_B_R_7() {
        // 268 spaces fill the header up to its final sequence field.
        Header_B_R_7 = String.format("%268s", "");
    }
    
    private void set_Header_Constante_Final() {
        // The header is always record 000001, which is why transaction numbering starts at 2.
        Header_Constante_Final = "000001"; // campo constante do Banrisul
    }
    
    // metodos set/get utilizados para definir os campos que compoem a parte da transacao do arquivo
    
    private void set_Trans_Constante_Inicial() {
        // "1" marks a transaction line, as "9" marks the trailer.
        Trans_Constante_Inicial = "1";
    }
    
    private String get_Trans_Constante_Inicial() {
        return Trans_Constante_Inicial;
    }
    
    private void set_Trans_B_R_1() {
        Trans_B_R_1 = String.format("%16s", "");
    }
    
    private String get_Trans_B_R_1() {
        return Trans_B_R_1;
    }
    
    private void set_Trans_Codigo_Cedente(String info) {
        Trans_Codigo_Cedente = info;
    }
    
    private String get_Trans_Codigo_Cedente() {
        return Trans_Codigo_Cedente;
    }
    
    private void set_Trans_B_R_2() {
        Trans_B_R_2 = String.format("%7s", "");
    }
    
    private String get_Trans_B_R_2() {
        return Trans_B_R_2;
    }
    
    private void set_Trans_Iden_Titulo_Cedente() { // nao utilizado neste
        // Sent as 25 spaces.
        Trans_Identificao_Titulo_Cendente = String.format("%25s", "");
    }
    
    private String get_Trans_Iden_Titulo_Cedente() {
        return Trans_Identificao_Titulo_Cendente;
    }
    
    private void set_Trans_Iden_Titulo_Banco(String info) {
        // Holds the nosso número digits as given, with no padding or cut here.
        Trans_Identificao_Titulo_Banco = info;
    }
    
    private String get_Trans_Iden_Titulo_Banco() {
        return Trans_Identificao_Titulo_Banco;
    }
    
    private void set_Trans_Mensagem_Bloqueto() { // nao utilizado neste
        // Sent as 32 spaces.
        Trans_Mensagem_Bloqueto = String.format("%32s", "");
    }
    
    private String get_Trans_Mensagem_Bloqueto() {
        return Trans_Mensagem_Bloqueto;
    }
    
    private void set_Trans_B_R_3() {
        Trans_B_R_3 = String.format("%3s", "");
    }
    
    private String get_Trans_B_R_3() {
        return Trans_B_R_3;
    }
    
    private void set_Trans_Tipo_Carteira() {
        Trans_Tipo_Carteira = "1"; // campo constante
    }
    
    private String get_Trans_Tipo_Carteira() {
        return Trans_Tipo_Carteira;
    }
    
    private void set_Trans_Codigo_Ocorrencia() {
        // Occurrence code "01" is written on every transaction line.
        Trans_Codigo_Ocorrencia = "01";
    }
    
    private String get_Trans_Codigo_Ocorrencia() {
        return Trans_Codigo_Ocorrencia;
    }
    
    private void set_Trans_Seu_Numero(String info) {
        // Right-aligns within 10 characters; the caller already zero-pads BOLETO_ID to 10 digits,
        // so id 42 arrives as "0000000042" and passes through unchanged.
        Trans_Seu_Numero = String.format("%10s", info);
    }
    
    private String get_Trans_Seu_Numero() {
        return Trans_Seu_Numero;
    }
    
    private void set_Trans_Data_Vencimento(String info) {
        Trans_Data_Vencimento = info;
    }
    
    private String get_Trans_Data_Vencimento() {
        return Trans_Data_Vencimento;
    }
    
    private void set_Trans_Valor_Titulo(double info) {
        // Converts to whole cents: the value is formatted with two decimals, then every non-digit
        // is stripped, which removes either decimal separator the default locale may use; 1234.5
        // becomes "1234.50" and then "123450".
        String digits = String.format("%.02f", info).replaceAll("[^0-9]","");
        int valor = Integer.parseInt(digits);
        // Zero-padded to 13 digits, so 123450 becomes "0000000123450".
        Trans_Valor_Titulo = String.format("%013d", valor);
    }
    
    private String get_Trans_Valor_Titulo() {
        return Trans_Valor_Titulo;
    }
    
    private void set_Trans_Banco_Cobrador() {
        // "041" is the same bank code that opens the header's Banrisul constant.
        Trans_Banco_Cobrador = "041";
    }
    
    private String get_Trans_Banco_Cobrador() {
        return Trans_Banco_Cobrador;
    }
    
    private void set_Trans_B_R_4() {
        Trans_B_R_4 = String.format("%5s", "");
    }
    
    private String get_Trans_B_R_4() {
        return Trans_B_R_4;
    }
    
    private void set_Trans_Tipo_Documento() {
        Trans_Tipo_Documento = "08";
    }
    
    private String get_Trans_Tipo_Documento() {
        return Trans_Tipo_Documento;
    }
    
    private void set_Trans_Aceite() {
        Trans_Aceite = "N";
    }
    
    private String get_Trans_Aceite() {
        return Trans_Aceite;
    }
    
    private void set_Trans_Data_Emissao_Titulo(String info) {
        // Receives the boleto date as ddMMyy.
        Trans_Data_Emissao_Titulo = info;
    }
    
    private String get_Trans_Data_Emissao_Titulo() {
        return Trans_Data_Emissao_Titulo;
    }
    
    private void set_Trans_Codigo_Primeira_Instrucao(String info) {
        // The caller picks the code from protest days and multa; two spaces mean no instruction.
        Trans_Codigo_Primeira_Instrucao = info;
    }
    
    private String get_Trans_Codigo_Primeira_Instrucao() {
        return Trans_Codigo_Primeira_Instrucao;
    }
    
    private void set_Trans_Codigo_Segunda_Instrucao(String info) {
        Trans_Codigo_Segunda_Instrucao = info;
    }
    
    private String get_Trans_Codigo_Segunda_Instrucao() {
        return Trans_Codigo_Segunda_Instrucao;
    }
    
    private void set_Trans_Codigo_Mora(String info) {
        Trans_Codigo_Mora = "1";
    }
    
    private String get_Trans_Codigo_Mora() {
        return Trans_Codigo_Mora;
    }
    
    private void set_Trans_Valor_Mora(double info) {
        // Same cents conversion, padded to 12 digits: 15.0 gives "1500" and then "000000001500".
        String digits = String.format("%.02f", info).replaceAll("[^0-9]", "");
        int valor = Integer.parseInt(digits);
        Trans_Valor_Mora = String.format("%012d", valor);
        
        // A zero amount blanks both the mora code (1 space) and the value (12 spaces), replacing
        // what set_Trans_Codigo_Mora stored, so this setter must run after it.
        if(info == 0) {
            Trans_Codigo_Mora = " ";
            Trans_Valor_Mora = String.format("%12s", " ");
        }
    }
    
    private String get_Trans_Valor_Mora() {
        return Trans_Valor_Mora;
    }
    
    private void set_Trans_Data_Concessao_Desconto() { // nao utilizado pois nao havera desconto!
        // Six zeros stand for no discount date.
        Trans_Data_Concessao_Desconto = "000000";
    }
    
    private String get_Trans_Data_Concessao_Desconto() {
        return Trans_Data_Concessao_Desconto;
    }
    
    private void set_Trans_Valor_Desconto(double info) { // nao utilizado pois nao havera desconto!
        // The caller passes 0.0, which gives thirteen zeros; the IOF and abatimento setters below
        // work the same way.
        String digits = String.format("%.02f", info).replaceAll("[^0-9]", "");
        int valor = Integer.parseInt(digits);
        Trans_Valor_Desconto = String.format("%013d", valor);
    }
    
    private String get_Trans_Valor_Desconto() {
        return Trans_Valor_Desconto;
    }
    
    private void set_Trans_Valor_IOF(double info) { // nao utilizado pois nao havera nada de IOF
        String digits = String.format("%.02f", info).replaceAll("[^0-9]", "");
        int valor = Integer.parseInt(digits);
        Trans_Valor_IOF = String.format("%013d", valor);
    }
    
    private String get_Trans_Valor_IOF() {
        return Trans_Valor_IOF;
    }
    
    private void set_Trans_Valor_Abatimento(double info) { // nao utilizado pois nao havera nada de abatimento
        String digits = String.format("%.02f", info).replaceAll("[^0-9]", "");
        int valor = Integer.parseInt(digits);
        Trans_Valor_Abatimento = String.format("%013d", valor);
    }
    
    private String get_Trans_Valor_Abatimento() {
        return Trans_Valor_Abatimento;
    }
    
    private void set_Trans_Tipo_Pessoa(String info) {
        // Receives "01" or "02" from Tipo_Pessoa, or "" when the type is unknown.
        Trans_Tipo_Pessoa = info;
    }
    
    private String get_Trans_Tipo_Pessoa() {
        return Trans_Tipo_Pessoa;
    }
    
    private void set_Trans_Numero_Documento(String info) {
        // The caller passes the document digits zero-padded to 14.
        Trans_Numero_Documento = info;
    }
    
    private String get_Trans_Numero_Documento() {
        return Trans_Numero_Documento;
    }
    
    private void set_Trans_Nome_Sacado(String info) {
        // Longer names lose their accents and are cut to 35 characters; shorter ones are
        // left-aligned and padded with spaces on the right to 35.
        if(info.length() > 35) {
            info = removeAccents(info).substring(0, 35);
        }
        
        Trans_Nome_Sacado = String.format("%-35s" ,removeAccents(info));
    }
    
    private String get_Trans_Nome_Sacado() {
        return Trans_Nome_Sacado;
    }
    
    private void set_Trans_B_R_5() {
        Trans_B_R_5 = String.format("%5s", "");
    }
    
    private String get_Trans_B_R_5() {
        return Trans_B_R_5;
    }
    
    private void set_Trans_Endereco_Sacado(String info) {
        // Same rule as the name, at 40 characters; the caller builds the text as "logradouro,
        // numero, bairro".
        if(info.length() > 40) {
            info = removeAccents(info).substring(0, 40);
        }
        
        Trans_Endereco_Sacado = String.format("%-40s", removeAccents(info));
    }
    
    private String get_Trans_Endereco_Sacado() {
        return Trans_Endereco_Sacado;
    }
    
    private void set_Trans_B_R_6() {
        Trans_B_R_6 = String.format("%7s", "");
    }
    
    private String get_Trans_B_R_6() {
        return Trans_B_R_6;
    }
    
    private void set_Trans_Multa_Dia(double info) {
        // Cents padded to at least three digits: 2.0 becomes "2.00" and then "200". %03d only
        // pads, so values of 10.00 and above give more than three digits.
        String digits = String.format("%.02f", info).replaceAll("[^0-9]", "");
        int valor = Integer.parseInt(digits);
        Trans_Multa_Dia = String.format("%03d", valor);
    }
    
    private String get_Trans_Multa_Dia() {
        return Trans_Multa_Dia;
    }
    
    private void set_Trans_Numero_Dias_Multa(int info) {
        // Zero blanks the days (2 spaces) and also the multa already set by set_Trans_Multa_Dia (3
        // spaces), so this must be called after that setter.
        if(info == 0) {
            Trans_Numero_Dias_Multa = String.format("%2s", " ");
            Trans_Multa_Dia = String.format("%3s", " ");
        } else {
            // Other values give two digits, for example 1 becomes "01".
            Trans_Numero_Dias_Multa = String.format("%02d", info);
        }
    }
    
    private String get_Trans_Numero_Dias_Multa() {
        return Trans_Numero_Dias_Multa;
    }
    
    private void set_Trans_Cep(int info) {
        // Zero-pads to 8 digits, which restores a leading zero lost when the CEP was parsed as an
        // int.
        Trans_Cep = String.format("%08d", info);
    }
    
    private String get_Trans_Cep() {
        return Trans_Cep;
    }
    
    /**
     * Accents are always removed, and the name is cut to 15 characters only when longer. Shorter
     * names are right-aligned, with spaces on the left.
     */
    private void set_Trans_Cidade_Cobranca(String info) {
        if(info.length() > 15) {
            info = removeAccents(info).substring(0, 15);
        }
        Trans_Cidade_Cobranca = String.format("%15s", removeAccents(info));
    }
    
    private String get_Trans_Cidade_Cobranca() {
        return Trans_Cidade_Cobranca;
    }
    
    private void set_Trans_UF_Cobranca(String info) {
        // Stored as read from the database, with no width check.
        Trans_UF_Cobranca = info;
    }
    
    private String get_Trans_UF_Cobranca() {
        return Trans_UF_Cobranca;
    }
    
    private void set_Trans_Taxa_Dia_Antecipacao(double info) {
        String digits = String.format("%.02f", info).replaceAll("[^0-9]", "");
        int valor = Integer.parseInt(digits);
        // Prints the cent value to standard output before formatting.
        System.out.println("b " + valor);
        // 0.0 formats as "0.00", strips to "000" and parses to 0, so the field becomes four spaces
        // rather than "0000".
        if(valor == 0) {
            Trans_Taxa_Dia_Antecipado = String.format("%4s", "");
        } else {
            Trans_Taxa_Dia_Antecipado = String.format("%04d", valor);
        }
    }
    
    private String get_Trans_Taxa_Dia_Antecipacao() {
        return Trans_Taxa_Dia_Antecipado;
    }
    
    private void set_Trans_B_R_7() {
        Trans_B_R_7 = String.format("%1s", "");
    }
    
    private String get_Trans_B_R_7() {
        return Trans_B_R_7;
    }
    
    private void set_Trans_Valor_Calculo_Desconto(double info) {
        String digits = String.format("%.02f", info).replaceAll("[^0-9]", "");
        int valor = Integer.parseInt(digits);
        System.out.println("b " + valor);
        // Zero gives 13 spaces; the caller always passes 0.00, so this field is written blank.
        if(valor == 0) {
            Trans_Valor_Calculo_Desconto = String.format("%13s", "");
        } else {
            Trans_Valor_Calculo_Desconto = String.format("%013d", valor);
        }
    }
    
    private String get_Trans_Valor_Calculo_Desconto() {
        return Trans_Valor_Calculo_Desconto;
    }
    
    private void set_Trans_Dias_Para_Protesto(int info) {
        // Two digits: 5 becomes "05", and zero gives "00" rather than blanks.
        Trans_Dias_Para_Protesto = String.format("%02d", info);
    }
    
    private String get_Trans_Dias_Para_Protesto() {
        return Trans_Dias_Para_Protesto;
    }
    
    private void set_Trans_B_R_8() {
        // 23 spaces sit before the sequence number.
        Trans_B_R_8 = String.format("%23s", "");
    }
    
    private String get_Trans_B_R_8() {
        return Trans_B_R_8;
    }
    
    private void set_Trans_Numero_Seq_Registros(int info) {
        // Six digits, so record 2 becomes "000002".
        Trans_Numero_Seq_Registros = String.format("%06d", info);
    }
    
    private String get_Trans_Numero_Seq_Registros() {
        return Trans_Numero_Seq_Registros;
    }
    
    // metodos set para os campos que compoem a parte do trailler do arquivo
    
    private void set_Trailler_Constante_Inicial() {
        Trailler_Constante_Inicial = "9"; // campo constante
    }
    
    private void set_Trailler_B_R_1() {
        // The trailer is 1 + 26 + 13 + 354 + 6 = 400 characters wide.
        Trailler_B_R_1 = String.format("%26s", "");
    }
    
    private void set_Trailler_Total_Geral(double info) {
        // Same cents conversion as the transaction value: a total of 150.35 becomes
        // "0000000015035".
        String digits = String.format("%.02f", info).replaceAll("[^0-9]","");
        int valor = Integer.parseInt(digits);
        Trailler_Total_Geral = String.format("%013d", valor);
    }
    
    private void set_Trailler_B_R_2() {
        Trailler_B_R_2 = String.format("%354s", "");
    }
    
    private void set_Trailler_Numero_Seq_Registros(int info) {
        // Receives cont after the loop, one past the last transaction record.
        Trailler_Numero_Seq_Registro = String.format("%06d", info);
    }
    
    // metodo utilizado para a gerar o arquivo remessa de acordo com o layout do Banrisul
    public void Gera_Arquivo_Remessa_Banrisul(String data, Integer conta) {
        try {
            // The file name is the date with its dots turned into underscores. The directory
            // "boletos gerados" is resolved against the working directory; if it is missing,
            // FileWriter throws an IOException that the last catch handles.
            FileWriter fw = new FileWriter("boletos gerados/" + "Arquivo_Remessa_Banrisul_" + data.replace(".","_") + ".txt"); // define o nome do arquivo e o tipo
            // Set to 1 only when the header query finds a row. After writing, it decides between
            // the success message and deleting the file.
            int Gerar_Arquivo = 0; // define se deve ser gerado o arquivo ou nao 
            
            // Two-digit-year pattern used for every date written to the file.
            SimpleDateFormat date = new SimpleDateFormat("ddMMyy"); // formato que sera passada a data para o arquivo!
            
            // variavel que realiza escrita em arquivo de texto
            
            try (BufferedWriter bw = new BufferedWriter(fw)) {
                // instanciando a classe de arquivo remessa banrisul
                Class_Arquivo_Remessa_Banrisul remessa = new Class_Arquivo_Remessa_Banrisul();
                
                // comeco da parte do header do arquivo
                
                try (Connection conn = Class_Conexao.GetConnection();
                        // comando sql que ira retornar os dados determinados de acordo com a data informada
                        PreparedStatement Pstmt = conn.prepareStatement("select BOLETO_C_AGENCIA, BOLETO_C_CEDENTE, BOLETO_C_DIGITO, BOLETO_C_TITULAR, BOLETO_DATA from BOLETOS_CONTAS inner join BOLETOS on BOLETOS_CONTAS.BOLETO_C_ID = BOLETOS.BOLETO_CONTA_ID where CAST(BOLETO_DATA as DATE)=? and BOLETO_C_ID=?")) {
                    // The date (dd.MM.yyyy) is bound as a DATE and compared with BOLETO_DATA cast to
                    // DATE.
                    Pstmt.setDate(1, java.sql.Date.valueOf(java.time.LocalDate.parse(data, java.time.format.DateTimeFormatter.ofPattern("dd.MM.yyyy"))));
                    // The account id is bound as text against BOLETO_C_ID.
                    Pstmt.setString(2, String.valueOf(conta));
                    // Only the first row is read, because every matching row shares the same date
                    // and account.
                    try (ResultSet rs = Pstmt.executeQuery()) {
                        // vai executar esta linha de codigo se retornar um valor (Ou seja, se houver boletos emitidos no dia informado pelo usuario!)
                        if(rs.next()){
                            // comecando a atribuir os dados aos respectivos campos desde arquivo
                            remessa.set_Header_Constante_Remessa();
                            remessa.set_Header_B_R_1();
                            // Agency, cedente and digit are joined without separators.
                            remessa.set_Header_Codigo_Cedente(rs.getString("BOLETO_C_AGENCIA") + rs.getString("BOLETO_C_CEDENTE") + rs.getString("BOLETO_C_DIGITO")); // recuperando dados do banco
                            remessa.set_Header_B_R_2();
                            remessa.set_Header_Nome_Empresa(rs.getString("BOLETO_C_TITULAR"));
                            remessa.set_Header_Constante_Banrisul();
                            remessa.set_Header_B_R_3();
                            // The recording date written is the boleto date being exported, not
                            // the current date.
                            remessa.set_Header_Data_Gravacao(date.format((rs.getDate("BOLETO_DATA"))));
                            remessa.set_Header_B_R_4();
                            remessa.set_Header_Codigo_Servico();
                            remessa.set_Header_B_R_5();
                            remessa.set_Header_Tipo_Processamento();
                            remessa.set_Header_B_R_6();
                            remessa.set_Header_Codigo_Cliente_BanriMicro();
                            remessa.set_Header_B_R_7();
                            remessa.set_Header_Constante_Final();
                            Gerar_Arquivo = 1; // verdadeiro para escrita de arquivo
                            // final da atribuicao dos campos que compoem o header do arquivo
                        }
                    }
                }

                // escrita do header em arquivo de texto
                bw.write(Header_Constante_Remessa + Header_B_R_1 + Header_Codigo_Cedente + Header_B_R_2 + Header_Nome_Empresa + Header_Constante_Banrisul + Header_B_R_3 + Header_Data_Gravacao_Arquivo + Header_B_R_4 + Header_Codigo_Servico + Header_B_R_5 + Header_Tipo_Processamento + Header_B_R_6 + Header_Codigo_Cliente_Banri_Micro + Header_B_R_7 + Header_Constante_Final);
                // newLine writes the platform line separator, so line endings follow the system
                // that runs this.
                bw.newLine(); // pula uma linha no arquivo para passar para a parte da transacao!
                
                // final da parte do header do arquivo
                
                // comeco da parte do corpo do arquivo
                
                // numero sequencial dos registros, tambem usado na trailler do arquivo
                int cont = 2;
                // Sums each BOLETO_VALOR as a double; the sum is converted to cents only once, for
                // the trailer.
                Double Total = 0.0; // total do valor a ser pago no dia
                
                // Repeats the header filter and returns one row per boleto, ordered by BOLETO_ID
                // so the sequence numbers follow id order.
                try (Connection conn = Class_Conexao.GetConnection();
                        // comando sql que ira retornar os dados determinados de acordo com a data informada
                        PreparedStatement Pstmt = conn.prepareStatement("select BOLETO_C_CEDENTE, BOLETO_C_AGENCIA, BOLETO_C_DIGITO, BOLETO_NOSSO_NUMERO, BOLETO_ID, BOLETO_VENCIMENTO, BOLETO_VALOR, BOLETO_DATA, BOLETO_MULTA, BOLETO_DIAS_PROTESTO, BOLETO_MORA, BOLETO_CLIENTE_ID, BOLETO_FORNECEDOR_ID from BOLETOS_CONTAS inner join BOLETOS on BOLETOS_CONTAS.BOLETO_C_ID = BOLETOS.BOLETO_CONTA_ID where CAST(BOLETO_DATA as DATE)=? and BOLETO_C_ID=? order by BOLETO_ID")) {
                    Pstmt.setDate(1, java.sql.Date.valueOf(java.time.LocalDate.parse(data, java.time.format.DateTimeFormatter.ofPattern("dd.MM.yyyy"))));
                    Pstmt.setString(2, String.valueOf(conta));
                    try (ResultSet rs = Pstmt.executeQuery()) {
                        // atribuindo os dados comecando pelas constantes
                        // inicio do loop de verificacao de dados
                        while(rs.next()){
                            remessa.set_Trans_Constante_Inicial();
                            remessa.set_Trans_B_R_1();
                            remessa.set_Trans_Codigo_Cedente(rs.getString("BOLETO_C_AGENCIA") + rs.getString("BOLETO_C_CEDENTE") + rs.getString("BOLETO_C_DIGITO")); // recuperando dados do banco
                            remessa.set_Trans_B_R_2();
                            remessa.set_Trans_Iden_Titulo_Cedente();
                            // removendo os caracteres adicionais do nosso numero para realizar a compatibilizacao do arquivo remessa!
                            remessa.set_Trans_Iden_Titulo_Banco(rs.getString("BOLETO_NOSSO_NUMERO").replaceAll("[^0-9]",""));
                            remessa.set_Trans_Mensagem_Bloqueto();
                            remessa.set_Trans_B_R_3();
                            remessa.set_Trans_Tipo_Carteira();
                            remessa.set_Trans_Codigo_Ocorrencia();
                            // BOLETO_ID is padded to 10 digits: 42 becomes "0000000042".
                            remessa.set_Trans_Seu_Numero(String.format("%010d", rs.getInt("BOLETO_ID")));
                            remessa.set_Trans_Data_Vencimento(date.format(rs.getDate("BOLETO_VENCIMENTO")));
                            remessa.set_Trans_Valor_Titulo(rs.getDouble("BOLETO_VALOR"));
                            // Adds the raw double to Total, while each line's own value is
                            // converted to cents separately.
                            Total = Total + rs.getDouble("BOLETO_VALOR"); // recebendo o valor para a incrementacao no total
                            remessa.set_Trans_Banco_Cobrador();
                            remessa.set_Trans_B_R_4();
                            remessa.set_Trans_Tipo_Documento();
                            remessa.set_Trans_Aceite();
                            remessa.set_Trans_Data_Emissao_Titulo(date.format(rs.getDate("BOLETO_DATA")));
                            
                            // if para setar os codigos das primeiras duas instrucoes
                            
                            // Existe protesto e multa
                            if(rs.getInt("BOLETO_DIAS_PROTESTO") > 0 && rs.getDouble("BOLETO_MULTA") > 0) {
                                remessa.set_Trans_Codigo_Primeira_Instrucao("09"); // Comando para protestar X dias
                                remessa.set_Trans_Codigo_Segunda_Instrucao("18"); // Comando para Multa
                            // Existe protesto, mas nao multa
                            } else if(rs.getInt("BOLETO_DIAS_PROTESTO") > 0 && rs.getDouble("BOLETO_MULTA") <= 0) {
                                remessa.set_Trans_Codigo_Primeira_Instrucao("09"); // Comando para protestar X dias
                                remessa.set_Trans_Codigo_Segunda_Instrucao("  "); // sem Multa!!!
                            // Nao existe protesto, mas tem multa
                            } else if(rs.getInt("BOLETO_DIAS_PROTESTO") == 0 && rs.getDouble("BOLETO_MULTA") > 0) {
                                remessa.set_Trans_Codigo_Primeira_Instrucao("18"); // Comando para multa
                                remessa.set_Trans_Codigo_Segunda_Instrucao("  "); // sem segunda instrucao
                            // finalmente, sem protesto e multa
                            } else {
                                remessa.set_Trans_Codigo_Primeira_Instrucao("  "); // sem protesto
                                remessa.set_Trans_Codigo_Segunda_Instrucao("  "); // sem multa!
                            }
                            
                            // if para setar o codigo de mora!
                            if(rs.getDouble("BOLETO_MORA") > 0) {
                                remessa.set_Trans_Codigo_Mora("1");
                            } else {
                                remessa.set_Trans_Codigo_Mora(" ");
                            }
                            
                            // Must follow the mora code, because a zero amount blanks that code.
                            // For example a daily mora of 0.5 gives 15.0, then "000000001500".
                            remessa.set_Trans_Valor_Mora(rs.getDouble("BOLETO_MORA") * 30); // mora multiplicada por 30
                            remessa.set_Trans_Data_Concessao_Desconto();
                            // Discount, IOF and abatimento are always passed as zero, giving 13
                            // zeros each.
                            remessa.set_Trans_Valor_Desconto(0.0);
                            remessa.set_Trans_Valor_IOF(0.0);
                            remessa.set_Trans_Valor_Abatimento(0.0);
                            
                            // comeco de dados referentes ao sacado
                            if(rs.getString("BOLETO_CLIENTE_ID") != null) {
                                // Tipo_Pessoa runs its own query for the payer's type column.
                                remessa.set_Trans_Tipo_Pessoa(Tipo_Pessoa("C", rs.getString("BOLETO_CLIENTE_ID")));
                                // Dados_Sacado returns "" when no row is found. Non-digits are
                                // stripped; an empty value makes Long.parseLong throw a
                                // NumberFormatException, caught below. The document is padded to 14 digits.
                                remessa.set_Trans_Numero_Documento(String.format("%014d", Long.parseLong(somenteDigitos(Dados_Sacado("C", "CLIENTE_DOCUMENTO", rs.getString("BOLETO_CLIENTE_ID"))))));
                                // Each Dados_Sacado call opens its own connection and repeats the
                                // payer query, so filling one payer takes several round trips.
                                remessa.set_Trans_Nome_Sacado(Dados_Sacado("C", "CLIENTE_NOME", rs.getString("BOLETO_CLIENTE_ID")));
                                // The setter cuts the joined address to 40 characters after the
                                // parts are concatenated.
                                remessa.set_Trans_Endereco_Sacado(Dados_Sacado("C", "CLIENTE_LOGRADOURO", rs.getString("BOLETO_CLIENTE_ID")) + ", " + Dados_Sacado("C", "CLIENTE_NUMERO", rs.getString("BOLETO_CLIENTE_ID")) + ", " + Dados_Sacado("C", "CLIENTE_BAIRRO", rs.getString("BOLETO_CLIENTE_ID")));
                                // The CEP is stripped of non-digits, parsed as an int and padded to
                                // 8 digits, so a stored "01234-567" becomes "01234567".
                                remessa.set_Trans_Cep(Integer.parseInt(somenteDigitos(Dados_Sacado("C", "CLIENTE_CEP", rs.getString("BOLETO_CLIENTE_ID")))));
                                // The setter right-aligns the city within 15 characters.
                                remessa.set_Trans_Cidade_Cobranca(Dados_Sacado("C", "CIDADE_NOME", rs.getString("BOLETO_CLIENTE_ID")));
                                remessa.set_Trans_UF_Cobranca(Dados_Sacado("C", "CIDADE_UF", rs.getString("BOLETO_CLIENTE_ID")));
                            } else if(rs.getString("BOLETO_FORNECEDOR_ID") != null) {
                                remessa.set_Trans_Tipo_Pessoa(Tipo_Pessoa("F", rs.getString("BOLETO_FORNECEDOR_ID")));
                                // Same steps as the client branch: a document "123.456.789-01"
                                // becomes "12345678901" and then "00012345678901".
                                remessa.set_Trans_Numero_Documento(String.format("%014d", Long.parseLong(somenteDigitos(Dados_Sacado("F", "FORNECEDOR_DOCUMENTO", rs.getString("BOLETO_FORNECEDOR_ID"))))));
                                remessa.set_Trans_Nome_Sacado(Dados_Sacado("F", "FORNECEDOR_NOME", rs.getString("BOLETO_FORNECEDOR_ID")));
                                remessa.set_Trans_Endereco_Sacado(Dados_Sacado("F", "FORNECEDOR_LOGRADOURO", rs.getString("BOLETO_FORNECEDOR_ID")) + ", " + Dados_Sacado("F", "FORNECEDOR_NUMERO", rs.getString("BOLETO_FORNECEDOR_ID")) + ", " + Dados_Sacado("F", "FORNECEDOR_BAIRRO", rs.getString("BOLETO_FORNECEDOR_ID")));
                                remessa.set_Trans_Cep(Integer.parseInt(somenteDigitos(Dados_Sacado("F", "FORNECEDOR_CEP", rs.getString("BOLETO_FORNECEDOR_ID")))));
                                remessa.set_Trans_Cidade_Cobranca(Dados_Sacado("F", "CIDADE_NOME", rs.getString("BOLETO_FORNECEDOR_ID")));
                                remessa.set_Trans_UF_Cobranca(Dados_Sacado("F", "CIDADE_UF", rs.getString("BOLETO_FORNECEDOR_ID")));
                            }
                            // final de dados referentes ao sacado!
                            
                            remessa.set_Trans_B_R_5();
                            remessa.set_Trans_B_R_6();
                            // Set before the multa days, because the days setter blanks this field
                            // when there is no multa.
                            remessa.set_Trans_Multa_Dia(rs.getDouble("BOLETO_MULTA"));
                            
                            if(rs.getDouble("BOLETO_MULTA") > 0) {
                                // Called on this rather than remessa; the fields are static, so
                                // both refer to the same values. A multa above zero gives one day,
                                // "01".
                                this.set_Trans_Numero_Dias_Multa(1);
                            } else {
                                this.set_Trans_Numero_Dias_Multa(0);
                            }

                            // Zero gives four spaces.
                            remessa.set_Trans_Taxa_Dia_Antecipacao(0.0);
                            remessa.set_Trans_B_R_7();
                            remessa.set_Trans_Valor_Calculo_Desconto(0.00);
                            // Protest days are written as two digits even when zero.
                            remessa.set_Trans_Dias_Para_Protesto(rs.getInt("BOLETO_DIAS_PROTESTO"));
                            remessa.set_Trans_B_R_8();
                            // numero sequencial do registro
                            remessa.set_Trans_Numero_Seq_Registros(cont);
                            cont = cont + 1;
                            
                            // Concatenates the fields in layout order. The getters called on this
                            // read the static values set through remessa.
                            bw.write(get_Trans_Constante_Inicial() + get_Trans_B_R_1() + get_Trans_Codigo_Cedente() + get_Trans_B_R_2() + get_Trans_Iden_Titulo_Cedente() + get_Trans_Iden_Titulo_Banco() + get_Trans_Mensagem_Bloqueto() + get_Trans_B_R_3() + get_Trans_Tipo_Carteira() + get_Trans_Codigo_Ocorrencia() + get_Trans_Seu_Numero() + get_Trans_Data_Vencimento() + get_Trans_Valor_Titulo() + get_Trans_Banco_Cobrador() + get_Trans_B_R_4() + get_Trans_Tipo_Documento() + get_Trans_Aceite() + get_Trans_Data_Emissao_Titulo() + get_Trans_Codigo_Primeira_Instrucao() + get_Trans_Codigo_Segunda_Instrucao() + get_Trans_Codigo_Mora() + get_Trans_Valor_Mora() + get_Trans_Data_Concessao_Desconto() + get_Trans_Valor_Desconto() + get_Trans_Valor_IOF() + get_Trans_Valor_Abatimento() + get_Trans_Tipo_Pessoa() + get_Trans_Numero_Documento() + get_Trans_Nome_Sacado() + get_Trans_B_R_5() + get_Trans_Endereco_Sacado() + get_Trans_B_R_6() + get_Trans_Multa_Dia() + get_Trans_Numero_Dias_Multa() + get_Trans_Cep() + get_Trans_Cidade_Cobranca() + get_Trans_UF_Cobranca() + get_Trans_Taxa_Dia_Antecipacao() + get_Trans_B_R_7() + get_Trans_Valor_Calculo_Desconto() + get_Trans_Dias_Para_Protesto() + get_Trans_B_R_8() + get_Trans_Numero_Seq_Registros());
                            bw.newLine(); // nova linha para cada transacao escrita no arquivo
                        }
                    }
                }
                // final da parte do corpo do arquivo
                
                //inicio da parte da trailler do arquivo
                
                // comando utilizado para atribuir dados aos campos que compoem a trailler do arquivo remessa
                
                remessa.set_Trailler_Constante_Inicial();
                // 26 spaces follow the "9" marker.
                remessa.set_Trailler_B_R_1();
                remessa.set_Trailler_Total_Geral(Total);
                remessa.set_Trailler_B_R_2();
                // With three boletos the lines are numbered 2, 3 and 4, and the trailer gets 5;
                // with none, the trailer gets 2.
                remessa.set_Trailler_Numero_Seq_Registros(cont);
                
                // escrita dos campos da trailler no arquivo remessa
                bw.write(Trailler_Constante_Inicial + Trailler_B_R_1 + Trailler_Total_Geral + Trailler_B_R_2 + Trailler_Numero_Seq_Registro);
                bw.newLine(); // nova linha apos a trailler
                
                // final da parte do trailler do arquivo
            }
            fw.close(); // fim da escrita
            // The file has been written in full before this check; when no header row was found,
            // it is deleted after the message.
            if(Gerar_Arquivo == 1) {
                IbrOptionpane.Show(null, "Arquivo de remessa " + "Banrisul" + " gerado com sucesso e salvo no diretório (boletos gerados)!");
            } else {
                IbrOptionpane.Show(null, "Não existem registros para que o arquivo de remessa " + "Banrisul" + " possa ser gerado!");
                
                File f = new File("boletos gerados/Arquivo_Remessa_Banrisul_" + data.replace(".","_") + ".txt");
                
                if(f.exists()) {
                    f.delete();
                }
            }
        } catch(NumberFormatException e) {
            // Raised by the Integer or Long parses in the loop, for example when a document or CEP
            // has no digits. This branch removes the partial file.
            Class_Save_Erros.Save_Erros("BOLETOS", "CLASS_ARQUIVO_REMESSA_BANRISUL", e.toString()); // salvando o erro! Definindo a pasta do software, a classe e o exception exibido
            IbrOptionpane.Show(null, e.toString());
            new File("boletos gerados/Arquivo_Remessa_Banrisul_" + data.replace(".","_") + ".txt").delete();
        } catch(IOException | SQLException e) {
            // After IO or SQL errors, whatever was already written stays on disk.
            Class_Save_Erros.Save_Erros("BOLETOS", "CLASS_ARQUIVO_REMESSA_BANRISUL", e.toString()); // salvando o erro! Definindo a pasta do software, a classe e o exception exibido
            IbrOptionpane.Show(null, e.toString());
        }
    }
    
    // metodo para retornar o tipo de pessoa! De acordo com a especificacao do Banrisul:
    /**
     * Tipo 01 CPF
     * Tipo 02 CNPJ
     */
    private String Tipo_Pessoa(String tipo, String id) {
        // Stays "" when the row is missing, the type value is unknown or an error is caught.
        String pessoa = "";
        
        try {
            // variavel que vai receber o sql que devera consultar no banco de dados
            String sql = "";

            // Only "C" and "F" select a query; any other value leaves sql empty, and
            // prepareStatement fails into the catch.
            switch(tipo) {
                case "C" :
                    sql = "select CLIENTE_TIPO from CLIENTES where CLIENTE_ID=?";
                    break;
                case "F" :
                    sql = "select FORNECEDOR_TIPO from FORNECEDORES where FORNECEDOR_ID=?";
                    break;
            }

            try(Connection conn = Class_Conexao.GetConnection();
                    PreparedStatement Pstmt = conn.prepareStatement(sql)) {
                Pstmt.setString(1, id);
                try(ResultSet rs = Pstmt.executeQuery()) {
                    if (rs.next()) {
                        // "F" maps to "01" and "J" to "02"; any other value leaves "". A null type
                        // makes the switch throw, which the catch logs and shows.
                        switch(rs.getString(1)) {
                            case "F" :
                                pessoa = "01";
                                break;
                            case "J" :
                                pessoa = "02";
                                break;
                        }
                    }
                }
            }
        } catch(Exception e) {
            Class_Save_Erros.Save_Erros("BOLETOS", "CLASS_ARQUIVO_REMESSA_BANRISUL", e.toString()); // salvando o erro! Definindo a pasta do software, a classe e o exception exibido
            IbrOptionpane.Show(null, e.toString());
        }
        
        return pessoa;
    }
    
    // metodo utilizado para pegar outros dados que serao referentes ao sacado
    private String Dados_Sacado(String tipo, String coluna, String id) {
        // Returns "" when no row is found or an error is caught; a null column value is returned
        // as null.
        String pessoa = "";
        
        try {
            // variavel que vai receber o sql que devera consultar no banco de dados
            String sql = "";

            // Both queries inner-join CIDADES, so a payer without a matching city yields no row
            // and the result "".
            switch(tipo) {
                case "C" :
                    sql = "select CLIENTE_TIPO, CLIENTE_DOCUMENTO, CLIENTE_NOME, CLIENTE_LOGRADOURO, CLIENTE_NUMERO, CLIENTE_BAIRRO, CLIENTE_CEP, CIDADE_NOME, CIDADE_UF from CLIENTES inner join CIDADES on CLIENTES.CLIENTE_CIDADE = CIDADES.CIDADE_ID where CLIENTE_ID=?";
                    break;
                case "F" :
                    sql = "select FORNECEDOR_TIPO, FORNECEDOR_DOCUMENTO, FORNECEDOR_NOME, FORNECEDOR_LOGRADOURO, FORNECEDOR_NUMERO, FORNECEDOR_BAIRRO, FORNECEDOR_CEP, CIDADE_NOME, CIDADE_UF from FORNECEDORES inner join CIDADES on FORNECEDORES.FORNECEDOR_CIDADE = CIDADES.CIDADE_ID where FORNECEDOR_ID=?"; 
                    break;
            }

            try(Connection conn = Class_Conexao.GetConnection();
                    PreparedStatement Pstmt = conn.prepareStatement(sql)) {
                Pstmt.setString(1, id);
                try(ResultSet rs = Pstmt.executeQuery()) {
                    if (rs.next()) {
                        // The column is picked by name, so coluna must be one of the columns
                        // listed in the chosen query.
                        pessoa = rs.getString(coluna);
                    }
                }
            }
        } catch(Exception e) {
            Class_Save_Erros.Save_Erros("BOLETOS", "CLASS_ARQUIVO_REMESSA_BANRISUL", e.toString()); // salvando o erro! Definindo a pasta do software, a classe e o exception exibido
            IbrOptionpane.Show(null, e.toString());
        }
        return pessoa;
    }
    
    // metodo para manter apenas os digitos de uma string
    private static String somenteDigitos(String str) {
        // Null gives ""; "123.456.789-01" gives "12345678901".
        return str == null ? "" : str.replaceAll("[^0-9]", "");
    }
    
    // metodo para a remocao dos acentos de uma string
    public static String removeAccents(String str) {
        // A null input is returned unchanged.
        if (str != null) {
            // NFD splits an accented letter into its base letter plus combining marks. The next
            // line drops every non-ASCII character, so "São João" becomes "Sao Joao".
            str = Normalizer.normalize(str, Normalizer.Form.NFD);
            str = str.replaceAll("[^\\p{ASCII}]", "").replace("ç", "c").replace("Ç", "C"); // aqui coloquei um replace apenas para remover os cedilhas das string passadas...
        }
        return (str);
    }
    
}
