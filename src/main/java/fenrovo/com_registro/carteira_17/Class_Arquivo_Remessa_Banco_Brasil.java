/*
 * Writes a fixed-width remittance file for one account's boletos on one day: a header line, one
 * transaction line per boleto, then a trailer line. Gera_Arquivo_Remessa_Banco_Brasil runs two
 * queries with the same date and account filter. It fills the static fields through the set
 * methods and concatenates them into each line. Tipo_Pessoa and Dados_Sacado fetch the payer's
 * person type and address columns for each boleto, and removeAccents strips diacritics from the
 * payer text. Every field is static, so all instances share one set of values, and each line is
 * written right after its fields are set.
 */
package fenrovo.com_registro.carteira_17;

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
 * Holds no per-instance state: the set methods are instance methods that write static fields, so
 * the instance created inside the generator shares values with every other instance and keeps them
 * between runs.
 */
public class Class_Arquivo_Remessa_Banco_Brasil {

    // - - - - - - - - - - HEADER

    private static String Header_Constante_Remessa;
    /**
     * Header fields are read directly by the generator rather than through getters; their widths
     * add up to 400 characters: 9 + 10 + 7 + 5 + 9 + 6 + 30 + 18 + 6 + 7 + 22 + 7 + 258 + 6.
     */
    private void set_Header_Constante_Remessa() {Header_Constante_Remessa = "01REMESSA";}

    private static String Header_Constante_Cobranca;
    private void Header_Constante_Cobranca() {Header_Constante_Cobranca = "01COBRANCA";}

    private static String Heander_B_R_1;
    private void Heander_B_R_1() {Heander_B_R_1 = String.format("%-7s", "");}

    private static String Header_Agencia_Cedente;
    /**
     * Zero-pads to five digits. The caller strips non-digits first, so an agency stored as
     * "0123-4" arrives as 1234 and becomes "01234". %05d only pads, so a number above 99999 prints
     * longer than five characters.
     */
    private void Header_Agencia_Cedente(Integer valor) {Header_Agencia_Cedente = String.format("%05d", valor);}

    private static String Header_Conta_Corrente;
    /**
     * Nine digits, zero-padded: a stored account "12345-6" arrives as 123456 and becomes
     * "000123456".
     */
    private void Header_Conta_Corrente(Integer valor) {Header_Conta_Corrente = String.format("%09d", valor);}

    private static String Header_B_R_2;
    private void Header_B_R_2() {Header_B_R_2 = String.format("%06d", 0);}

    private static String Header_Nome_Empresa;
    private void Header_Nome_Empresa(String valor) {Header_Nome_Empresa = String.format("%-30.30s", valor);}

    private static String Header_Constante_Banco_Brasil;
    /**
     * Eighteen characters, including the two trailing blanks, filling the slot between the company
     * name and the recording date.
     */
    private void Header_Constante_Banco_Brasil() {Header_Constante_Banco_Brasil = "001BANCODOBRASIL  ";}

    private static String Header_Data_Gravacao_Arquivo;
    /**
     * Expects an already formatted six-character ddMMyy string, stored as given.
     */
    private void Header_Data_Gravacao_Arquivo(String valor) {Header_Data_Gravacao_Arquivo = valor;}

    private static String Header_Sequencial_Remessa;
    /**
     * Comes from BOLETO_COD_REMESSA of the first header row, zero-padded to seven digits, so 42
     * becomes "0000042".
     */
    private void Header_Sequencial_Remessa(Integer valor) {Header_Sequencial_Remessa = String.format("%07d", valor);}

    private static String Header_B_R_3;
    private void Header_B_R_3() {Header_B_R_3 = String.format("%-22s", "");}

    private static String Header_Numero_Conveio;
    private void Header_Numero_Conveio(Integer valor) {Header_Numero_Conveio = String.format("%07d", valor);}

    private static String Header_B_R_4;
    /**
     * These 258 blanks fill the header from column 137 to 394, leaving the last six characters for
     * the record number.
     */
    private void Header_B_R_4() {Header_B_R_4 = String.format("%-258s", "");}

    private static String Header_Constante_Final;
    /**
     * The header is record 1; the transaction lines continue the count from 2.
     */
    private void Header_Constante_Final() {Header_Constante_Final = "000001";}

    // - - - - - - - - - - TRANSACAO

    private static String Trans_Constante_Inicial;
    /**
     * Transaction fields each have a get method; the generator sets all of them for every boleto
     * and then concatenates the getters, in declaration order, into one line.
     */
    private void set_Trans_Constante_Inicial() {Trans_Constante_Inicial = "7";}
    private String get_Trans_Constante_Inicial() {return Trans_Constante_Inicial;}

    private static String Trans_Tipo_Inscricao_Cedente;
    private void set_Trans_Tipo_Inscricao_Cedente() {Trans_Tipo_Inscricao_Cedente = "02";}
    private String get_Trans_Tipo_Inscricao_Cedente() {return Trans_Tipo_Inscricao_Cedente;}

    private static String Trans_CNPJ_Cedente;
    /**
     * Fourteen digits, zero-padded. The caller passes the CNPJ with punctuation stripped, and a
     * Long holds 14-digit numbers that would overflow an int.
     */
    private void set_Trans_CNPJ_Cedente(Long valor) {Trans_CNPJ_Cedente = String.format("%014d", valor);}
    private String get_Trans_CNPJ_Cedente() {return Trans_CNPJ_Cedente;}

    private static String Trans_Agencia_Cedente;
    private void set_Trans_Agencia_Cedente(Integer valor) {Trans_Agencia_Cedente = String.format("%05d", valor);}
    private String get_Trans_Agencia_Cedente() {return Trans_Agencia_Cedente;}

    private static String Trans_Conta_Corrente;
    private void set_Trans_Conta_Corrente(Integer valor) {Trans_Conta_Corrente = String.format("%09d", valor);}
    private String get_Trans_Conta_Corrente() {return Trans_Conta_Corrente;}

    private static String Trans_Numero_Convenio;
    private void set_Trans_Numero_Convenio(Integer valor) {Trans_Numero_Convenio = String.format("%07d", valor);}
    private String get_Trans_Numero_Convenio() {return Trans_Numero_Convenio;}

    private static String Trans_Codigo_Controle;
    private void set_Trans_Codigo_Controle() {Trans_Codigo_Controle = String.format("%-25s", "");}
    private String get_Trans_Codigo_Controle() {return Trans_Codigo_Controle;}

    private static String Trans_Nosso_Numero;
    /**
     * Stored without padding or truncation, so the database value decides this slot's width. The
     * fixed-width transaction fields total 370 characters, leaving 30 to be shared by this value
     * and the variation, CEP and UF, which are also stored as given, if the line is to match the
     * 400-character header.
     */
    private void set_Trans_Nosso_Numero(String valor) {Trans_Nosso_Numero = valor;}
    private String get_Trans_Nosso_Numero() {return Trans_Nosso_Numero;}

    private static String Trans_Numero_Prestacao;
    private void set_Trans_Numero_Prestacao() {Trans_Numero_Prestacao = "00";}
    private String get_Trans_Numero_Prestacao() {return Trans_Numero_Prestacao;}

    private static String Trans_Grupo_Valores;
    private void set_Trans_Grupo_Valores() {Trans_Grupo_Valores = "00";}
    private String get_Trans_Grupo_Valores() {return Trans_Grupo_Valores;}

    private static String Trans_B_R_1;
    private void set_Trans_B_R_1() {Trans_B_R_1 = String.format("%-3s", "");}
    private String get_Trans_B_R_1() {return Trans_B_R_1;}

    private static String Trans_Indicativo_Msgm_Sacador;
    private void set_Trans_Indicativo_Msgm_Sacador() {Trans_Indicativo_Msgm_Sacador = String.format("%-1s", "");}
    private String get_Trans_Indicativo_Msgm_Sacador() {return Trans_Indicativo_Msgm_Sacador;}

    private static String Trans_Prefixo_Titulos;
    private void set_Trans_Prefixo_Titulos() {Trans_Prefixo_Titulos = String.format("%-3s", "");}
    private String get_Trans_Prefixo_Titulos() {return Trans_Prefixo_Titulos;}

    private static String Trans_Variacao_Carteira;
    /**
     * Copied from the caller's variacao argument into every line, without formatting.
     */
    private void set_Trans_Variacao_Carteira(String variacao) {Trans_Variacao_Carteira = variacao;}
    private String get_Trans_Variacao_Carteira() {return Trans_Variacao_Carteira;}

    private static String Trans_Conta_Caucao;
    private void set_Trans_Conta_Caucao() {Trans_Conta_Caucao = "0";}
    private String get_Trans_Conta_Caucao() {return Trans_Conta_Caucao;}

    private static String Trans_Numero_Bordero;
    private void set_Trans_Numero_Bordero() {Trans_Numero_Bordero = String.format("%06d", 0);}
    private String get_Trans_Numero_Bordero() {return Trans_Numero_Bordero;}

    private static String Trans_Tipo_Cobranca;
    private void set_Trans_Tipo_Cobranca() {Trans_Tipo_Cobranca = String.format("%-5s", "");}
    private String get_Trans_Tipo_Cobranca() {return Trans_Tipo_Cobranca;}

    private static String Trans_Carteira_Cobranca;
    private void set_Trans_Carteira_Cobranca() {Trans_Carteira_Cobranca = "17";}
    private String get_Trans_Carteira_Cobranca() {return Trans_Carteira_Cobranca;}

    private static String Trans_Comando;
    private void set_Trans_Comando() {Trans_Comando = "01";}
    private String get_Trans_Comando() {return Trans_Comando;}

    private static String Trans_Numero_Boleto;
    /**
     * Receives the nine characters at indices 8 to 16 of the nosso número, parsed as an int, and
     * pads them to ten digits: "12345670000000123" yields "000000123", then 123, then
     * "0000000123".
     */
    private void set_Trans_Numero_Boleto(Integer valor) {Trans_Numero_Boleto = String.format("%010d", valor);}
    private String get_Trans_Numero_Boleto() {return Trans_Numero_Boleto;}

    private static String Trans_Data_Vencimento;
    private void set_Trans_Data_Vencimento(String valor) {Trans_Data_Vencimento = valor;}
    private String get_Trans_Data_Vencimento() {return Trans_Data_Vencimento;}

    private static String Trans_Valor_Boleto;
    /**
     * Converts the amount to whole cents. "%.02f" rounds to two decimals, removing every non-digit
     * drops the decimal separator whichever one the locale uses, and %013d pads to 13 digits. For
     * 1234.5 the text "1234.50" (or "1234,50") becomes 123450 and then "0000000123450".
     * Integer.parseInt limits this to 2147483647 cents; anything larger throws
     * NumberFormatException.
     */
    private void set_Trans_Valor_Boleto(Double valor) {Trans_Valor_Boleto = String.format("%013d", Integer.parseInt(String.format("%.02f", valor).replaceAll("[^0-9]", "")));}
    private String get_Trans_Valor_Boleto() {return Trans_Valor_Boleto;}

    private static String Trans_B_R_2;
    /**
     * Three characters, "001", written right after the amount.
     */
    private void set_Trans_B_R_2() {Trans_B_R_2 = String.format("%03d", 1);}
    private String get_Trans_B_R_2() {return Trans_B_R_2;}

    private static String Trans_Agencia_Cobradora;
    /**
     * Five characters: four zeros followed by one blank.
     */
    private void set_Trans_Agencia_Cobradora() {Trans_Agencia_Cobradora = "0000 ";}
    private String get_Trans_Agencia_Cobradora() {return Trans_Agencia_Cobradora;}

    private static String Trans_Especie_Titulo;
    private void set_Trans_Especie_Titulo() {Trans_Especie_Titulo = "01";}
    private String get_Trans_Especie_Titulo() {return Trans_Especie_Titulo;}

    private static String Trans_Aceite_Titulo;
    private void set_Trans_Aceite_Titulo() {Trans_Aceite_Titulo = "N";}
    private String get_Trans_Aceite_Titulo() {return Trans_Aceite_Titulo;}

    private static String Trans_Data_Emissao;
    private void set_Trans_Data_Emissao(String valor) {Trans_Data_Emissao = valor;}
    private String get_Trans_Data_Emissao() {return Trans_Data_Emissao;}

    private static String Trans_Instrucao_Codificada_1;
    private void set_Trans_Instrucao_Codificada_1() {Trans_Instrucao_Codificada_1 = "00";}
    private String get_Trans_Instrucao_Codificada_1() {return Trans_Instrucao_Codificada_1;}

    private static String Trans_Instrucao_Codificada_2;
    private void set_Trans_Instrucao_Codificada_2() {Trans_Instrucao_Codificada_2 = "00";}
    private String get_Trans_Instrucao_Codificada_2() {return Trans_Instrucao_Codificada_2;}

    private static String Trans_Juros_Mora;
    /**
     * Uses the same cents conversion as the boleto amount, applied to BOLETO_MORA: 2.5 becomes
     * "0000000000250".
     */
    private void set_Trans_Juros_Mora(Double valor) {Trans_Juros_Mora = String.format("%013d", Integer.parseInt(String.format("%.02f", valor).replaceAll("[^0-9]", "")));}
    private String get_Trans_Juros_Mora() {return Trans_Juros_Mora;}

    private static String Trans_Data_Desconto;
    /**
     * The discount date, discount, IOF and rebate fields are zero for every boleto: six zeros for
     * the date and 13 zeros for each amount.
     */
    private void set_Trans_Data_Desconto() {Trans_Data_Desconto = String.format("%06d", 0);}
    private String get_Trans_Data_Desconto() {return Trans_Data_Desconto;}

    private static String Trans_Valor_Desconto;
    private void set_Trans_Valor_Desconto() {Trans_Valor_Desconto = String.format("%013d", 0);}
    private String get_Trans_Valor_Desconto() {return Trans_Valor_Desconto;}

    private static String Trans_Valor_IOF;
    private void set_Trans_Valor_IOF() {Trans_Valor_IOF = String.format("%013d", 0);}
    private String get_Trans_Valor_IOF() {return Trans_Valor_IOF;}

    private static String Trans_Valor_Abatimento;
    private void set_Trans_Valor_Abatimento() {Trans_Valor_Abatimento = String.format("%013d", 0);}
    private String get_Trans_Valor_Abatimento() {return Trans_Valor_Abatimento;}

    private static String Trans_Tipo_Sacado;
    /**
     * Two digits from Tipo_Pessoa's code, "01" or "02". An empty code makes Integer.parseInt throw
     * before this setter runs.
     */
    private void set_Trans_Tipo_Sacado(Integer valor) {Trans_Tipo_Sacado = String.format("%02d", valor);}
    private String get_Trans_Tipo_Sacado() {return Trans_Tipo_Sacado;}

    private static String Trans_CPF_CNPJ_Sacado;
    private void set_Trans_CPF_CNPJ_Sacado(Long valor) {Trans_CPF_CNPJ_Sacado = String.format("%014d", valor);}
    private String get_Trans_CPF_CNPJ_Sacado() {return Trans_CPF_CNPJ_Sacado;}

    private static String Trans_Nome_Sacado;
    private void set_Trans_Nome_Sacado(String valor) {
        // The cut to 37 comes before the trim and the accent removal. A 45-character name keeps
        // its first 37 characters, loses any trailing blanks and diacritics, and %-37s pads the
        // result back out to 37.
        if (valor.length() > 37) {valor = valor.substring(0,37);}
        Trans_Nome_Sacado = String.format("%-37s", removeAccents(valor.trim()));
    }
    private String get_Trans_Nome_Sacado() {return Trans_Nome_Sacado;}

    private static String Trans_B_R_3;
    private void set_Trans_B_R_3() {Trans_B_R_3 = String.format("%-3s", "");}
    private String get_Trans_B_R_3() {return Trans_B_R_3;}

    private static String Trans_Endereco_Sacado;
    private void set_Trans_Endereco_Sacado(String valor) {
        // Follows the same cut, trim, strip and pad sequence as the name, at 40 characters. The
        // caller passes logradouro, number and complement joined as
        // "logradouro,numero-complemento".
        if (valor.length() > 40) {valor = valor.substring(0,40);
        }
        Trans_Endereco_Sacado = String.format("%-40s", removeAccents(valor.trim()));
    }
    private String get_Trans_Endereco_Sacado() {return Trans_Endereco_Sacado;}

    private static String Trans_Bairro_Sacado;
    private void set_Trans_Bairro_Sacado(String valor) {
        // Follows the same cut, trim, strip and pad sequence, at 12 characters.
        if (valor.length() > 12) {valor = valor.substring(0,12);}
        Trans_Bairro_Sacado = String.format("%-12s", removeAccents(valor.trim()));
    }
    private String get_Trans_Bairro_Sacado() {return Trans_Bairro_Sacado;}

    private static String Trans_Cep_Sacado;
    /**
     * CEP and UF are written exactly as Dados_Sacado returns them, with no padding, so their
     * stored width goes straight into the line.
     */
    private void set_Trans_Cep_Sacado(String valor) {Trans_Cep_Sacado = valor;}
    private String get_Trans_Cep_Sacado() {return Trans_Cep_Sacado;}

    private static String Trans_Cidade_Sacado;
    private void set_Trans_Cidade_Sacado(String valor) {
        // Follows the same cut, trim, strip and pad sequence, at 15 characters.
        if (valor.length() > 15) {valor = valor.substring(0,15);}
        Trans_Cidade_Sacado = String.format("%-15s", removeAccents(valor.trim()));
    }
    private String get_Trans_Cidade_Sacado() {return Trans_Cidade_Sacado;}

    private static String Trans_UF_Sacado;
    private void set_Trans_UF_Sacado(String valor) {Trans_UF_Sacado = valor;}
    private String get_Trans_UF_Sacado() {return Trans_UF_Sacado;}

    private static String Trans_Msgm_Sacador_Avalista;
    private void set_Trans_Msgm_Sacador_Avalista() {Trans_Msgm_Sacador_Avalista = String.format("%-40s", "");}
    private String get_Trans_Msgm_Sacador_Avalista() {return Trans_Msgm_Sacador_Avalista;}

    private static String Trans_Dias_Protesto;
    /**
     * %02d fills two characters for 0 to 99 protest days. A NULL BOLETO_DIAS_PROTESTO reaches this
     * setter as 0 through rs.getInt.
     */
    private void set_Trans_Dias_Protesto(Integer valor) {Trans_Dias_Protesto = String.format("%02d", valor);}
    private String get_Trans_Dias_Protesto() {return Trans_Dias_Protesto;}

    private static String Trans_B_R_4;
    private void set_Trans_B_R_4() {Trans_B_R_4 = String.format("%-1s", "");}
    private String get_Trans_B_R_4() {return Trans_B_R_4;}

    private static String Trans_Sequencial_Registro;
    /**
     * Receives the running counter, which starts at 2 because the header is record 1.
     */
    private void set_Trans_Sequencial_Registro(Integer valor) {Trans_Sequencial_Registro = String.format("%06d", valor);}
    private String get_Trans_Sequencial_Registro() {return Trans_Sequencial_Registro;}

    // - - - - - - - - - - TRAILLER

    private static String Trailler_Constante_Inicial;
    /**
     * The trailer is the type digit, 393 blanks and the six-digit record number: 1 + 393 + 6 = 400
     * characters.
     */
    private void set_Trailler_Constante_Inicial() {Trailler_Constante_Inicial = "9";}

    private static String Trailler_B_R_1;
    private void set_Trailler_B_R_1() {Trailler_B_R_1 = String.format("%-393s", "");}

    private static String Trailler_Numero_Seq_Registro;
    /**
     * The number passed in is the counter after the loop, which equals the trailer's own position.
     * With three boletos the lines are 1, 2, 3 and 4, and the trailer gets "000005".
     */
    private void set_Trailler_Numero_Seq_Registros(int valor) {Trailler_Numero_Seq_Registro = String.format("%06d", valor);}

    /**
     * Builds the file for the boletos whose BOLETO_DATA falls on data (dd.MM.yyyy) and whose
     * account id equals conta; variacao is copied into every transaction line. The file name
     * reuses the date with the dots turned into underscores, inside the relative directory
     * "boletos gerados". That directory must already exist, or FileWriter throws and the catch
     * reports it. Any IOException or SQLException is logged and shown; other exceptions, such as
     * parse failures, propagate to the caller.
     */
    public void Gera_Arquivo_Remessa_Banco_Brasil (String data, Integer conta, String variacao) {
        try {
            // Opening the writer creates or truncates the file before any query runs, which is why
            // an empty result has to delete the file afterwards.
            FileWriter fw = new FileWriter("boletos gerados/Arquivo_Remessa_Banco_Brasil_" + data.replace(".", "_") + ".txt");
            // Becomes true only when the header query returns a row, and it decides between the
            // success message and deleting the file.
            Boolean Gerar_Arquivo = false;
            // ddMMyy gives the six-character dates used in the recording, due and issue fields.
            SimpleDateFormat date = new SimpleDateFormat("ddMMyy");
            try (BufferedWriter bw = new BufferedWriter(fw)) {
                Class_Arquivo_Remessa_Banco_Brasil remessa = new Class_Arquivo_Remessa_Banco_Brasil();
                // Only the first matching row feeds the header, because all rows share the account
                // columns the header uses; it is the row with the newest remittance code, the one
                // Class_Geracao_Arquivo_Remessa has just assigned.
                try (Connection conn = Class_Conexao.GetConnection()) {
                    try (PreparedStatement Pstmt = conn.prepareStatement(
                            "select BOLETO_C_AGENCIA, BOLETO_C_CONTA, BOLETO_C_CEDENTE, BOLETO_C_DIGITO, BOLETO_C_NUM_CONVENIO, BOLETO_C_TITULAR, BOLETO_DATA, BOLETO_COD_REMESSA from BOLETOS_CONTAS inner join BOLETOS on BOLETOS_CONTAS.BOLETO_C_ID = BOLETOS.BOLETO_CONTA_ID where CAST(BOLETO_DATA as DATE)=? and BOLETO_C_ID=? order by BOLETO_COD_REMESSA desc"
                    )) {
                        // The string is parsed with dd.MM.yyyy and compared against BOLETO_DATA
                        // cast to DATE, so the time part of the stored value is ignored. A string
                        // in any other pattern throws DateTimeParseException, which the catch
                        // below does not handle.
                        Pstmt.setDate(1, java.sql.Date.valueOf(java.time.LocalDate.parse(data, java.time.format.DateTimeFormatter.ofPattern("dd.MM.yyyy"))));
                        Pstmt.setString(2, String.valueOf(conta));
                        try (ResultSet rs = Pstmt.executeQuery()) {
                            if (rs.next()) {
                                remessa.set_Header_Constante_Remessa();
                                remessa.Header_Constante_Cobranca();
                                remessa.Heander_B_R_1();
                                // Non-digits are removed before parsing, so formatting characters
                                // in the stored agency or account never reach the file. A value
                                // with no digits leaves an empty string, and parseInt then throws.
                                remessa.Header_Agencia_Cedente(Integer.parseInt(rs.getString("BOLETO_C_AGENCIA").replaceAll("[^0-9]", "")));
                                remessa.Header_Conta_Corrente(Integer.parseInt(rs.getString("BOLETO_C_CONTA").replaceAll("[^0-9]", "")));
                                remessa.Header_B_R_2();
                                // The account holder's name is padded or cut to 30 characters, so
                                // the header keeps its 400-character width.
                                remessa.Header_Nome_Empresa(rs.getString("BOLETO_C_TITULAR"));
                                remessa.Header_Constante_Banco_Brasil();
                                // The header's recording date is the BOLETO_DATA of that first
                                // row, not the current date.
                                remessa.Header_Data_Gravacao_Arquivo(date.format(rs.getDate("BOLETO_DATA")));
                                remessa.Header_Sequencial_Remessa(rs.getInt("BOLETO_COD_REMESSA"));
                                remessa.Header_B_R_3();
                                remessa.Header_Numero_Conveio(rs.getInt("BOLETO_C_NUM_CONVENIO"));
                                remessa.Header_B_R_4();
                                remessa.Header_Constante_Final();
                                Gerar_Arquivo = true;
                            }
                        }
                    }
                }
                // The header is written even when no row matched. In that case the fields hold
                // whatever the static variables already contained, and the file is deleted further
                // down.
                bw.write(
                    Header_Constante_Remessa
                    + Header_Constante_Cobranca
                    + Heander_B_R_1
                    + Header_Agencia_Cedente
                    + Header_Conta_Corrente
                    + Header_B_R_2
                    + Header_Nome_Empresa
                    + Header_Constante_Banco_Brasil
                    + Header_Data_Gravacao_Arquivo
                    + Header_Sequencial_Remessa
                    + Header_B_R_3
                    + Header_Numero_Conveio
                    + Header_B_R_4
                    + Header_Constante_Final
                );
                bw.newLine();
                // The header took record number 1, so transactions start at 2, and cont ends one
                // past the last transaction.
                int cont = 2;
                Double valor = 0.0;
                try (Connection conn = Class_Conexao.GetConnection()) {
                    // Uses the same filter as the header query but orders by BOLETO_ID, so the
                    // transaction lines follow boleto id order.
                    try (PreparedStatement Pstmt = conn.prepareStatement(
                            "select BOLETO_C_CEDENTE, BOLETO_C_AGENCIA, BOLETO_C_CONTA, BOLETO_C_DIGITO, BOLETO_C_CNPJ, BOLETO_C_NUM_CONVENIO, BOLETO_NOSSO_NUMERO, BOLETO_ID, BOLETO_VENCIMENTO, BOLETO_VALOR, BOLETO_DATA, BOLETO_MULTA, BOLETO_DIAS_PROTESTO, BOLETO_MORA, BOLETO_CLIENTE_ID, BOLETO_FORNECEDOR_ID from BOLETOS_CONTAS inner join BOLETOS on BOLETOS_CONTAS.BOLETO_C_ID = BOLETOS.BOLETO_CONTA_ID where CAST(BOLETO_DATA as DATE)=? and BOLETO_C_ID=? order by BOLETO_ID"
                    )) {
                        Pstmt.setDate(1, java.sql.Date.valueOf(java.time.LocalDate.parse(data, java.time.format.DateTimeFormatter.ofPattern("dd.MM.yyyy"))));
                        Pstmt.setString(2, String.valueOf(conta));
                        try (ResultSet rs = Pstmt.executeQuery()) {
                            while (rs.next()) {
                                remessa.set_Trans_Constante_Inicial();
                                remessa.set_Trans_Tipo_Inscricao_Cedente();
                                // The CNPJ is read from each row, even though all rows share the
                                // account, because the header query does not select it.
                                remessa.set_Trans_CNPJ_Cedente(Long.parseLong(rs.getString("BOLETO_C_CNPJ").replaceAll("[^0-9]", "")));
                                remessa.set_Trans_Agencia_Cedente(Integer.parseInt(rs.getString("BOLETO_C_AGENCIA").replaceAll("[^0-9]", "")));
                                remessa.set_Trans_Conta_Corrente(Integer.parseInt(rs.getString("BOLETO_C_CONTA").replaceAll("[^0-9]", "")));
                                remessa.set_Trans_Numero_Convenio(Integer.parseInt(rs.getString("BOLETO_C_NUM_CONVENIO").replaceAll("[^0-9]", "")));
                                remessa.set_Trans_Codigo_Controle();
                                remessa.set_Trans_Nosso_Numero(rs.getString("BOLETO_NOSSO_NUMERO"));
                                remessa.set_Trans_Numero_Prestacao();
                                remessa.set_Trans_Grupo_Valores();
                                remessa.set_Trans_B_R_1();
                                remessa.set_Trans_Indicativo_Msgm_Sacador();
                                remessa.set_Trans_Prefixo_Titulos();
                                remessa.set_Trans_Variacao_Carteira(variacao);
                                remessa.set_Trans_Conta_Caucao();
                                remessa.set_Trans_Numero_Bordero();
                                remessa.set_Trans_Tipo_Cobranca();
                                remessa.set_Trans_Carteira_Cobranca();
                                remessa.set_Trans_Comando();
                                // Requires a nosso número of at least 17 characters. A shorter one
                                // throws StringIndexOutOfBoundsException, which escapes the
                                // method.
                                remessa.set_Trans_Numero_Boleto(Integer.parseInt(rs.getString("BOLETO_NOSSO_NUMERO").substring(8, 17)));
                                remessa.set_Trans_Data_Vencimento(date.format(rs.getDate("BOLETO_VENCIMENTO")));
                                remessa.set_Trans_Valor_Boleto(rs.getDouble("BOLETO_VALOR"));
                                remessa.set_Trans_B_R_2();
                                remessa.set_Trans_Agencia_Cobradora();
                                remessa.set_Trans_Especie_Titulo();
                                remessa.set_Trans_Aceite_Titulo();
                                remessa.set_Trans_Data_Emissao(date.format(rs.getDate("BOLETO_DATA")));
                                remessa.set_Trans_Instrucao_Codificada_1();
                                remessa.set_Trans_Instrucao_Codificada_2();
                                remessa.set_Trans_Juros_Mora(rs.getDouble("BOLETO_MORA"));
                                remessa.set_Trans_Data_Desconto();
                                remessa.set_Trans_Valor_Desconto();
                                remessa.set_Trans_Valor_IOF();
                                remessa.set_Trans_Valor_Abatimento();
                                // A set BOLETO_CLIENTE_ID selects the CLIENTES row ("C");
                                // otherwise a set BOLETO_FORNECEDOR_ID selects the FORNECEDORES
                                // row ("F"). The letter tells Tipo_Pessoa and Dados_Sacado which
                                // table to query.
                                if (rs.getString("BOLETO_CLIENTE_ID") != null) {
                                    remessa.set_Trans_Tipo_Sacado(Integer.parseInt(Tipo_Pessoa("C", rs.getString("BOLETO_CLIENTE_ID"))));
                                    // Each Dados_Sacado call opens its own connection and reruns
                                    // the full query to read one column, so one boleto costs ten
                                    // lookups, counting Tipo_Pessoa. Punctuation is stripped from
                                    // the document before it becomes the 14-digit field.
                                    remessa.set_Trans_CPF_CNPJ_Sacado(Long.parseLong(Dados_Sacado("C", "CLIENTE_DOCUMENTO", rs.getString("BOLETO_CLIENTE_ID")).replaceAll("[^0-9]", "")));
                                    remessa.set_Trans_Nome_Sacado(Dados_Sacado("C", "CLIENTE_NOME", rs.getString("BOLETO_CLIENTE_ID")));
                                    remessa.set_Trans_B_R_3();
                                    // The address is built from logradouro, a comma, the number, a
                                    // dash and the complement, and the setter then cuts it to 40
                                    // characters.
                                    remessa.set_Trans_Endereco_Sacado(Dados_Sacado("C", "CLIENTE_LOGRADOURO", rs.getString("BOLETO_CLIENTE_ID")) + "," + Dados_Sacado("C", "CLIENTE_NUMERO", rs.getString("BOLETO_CLIENTE_ID")) + "-" + Dados_Sacado("C", "CLIENTE_COMPLEMENTO", rs.getString("BOLETO_CLIENTE_ID")));
                                    remessa.set_Trans_Bairro_Sacado(Dados_Sacado("C", "CLIENTE_BAIRRO", rs.getString("BOLETO_CLIENTE_ID")));
                                    remessa.set_Trans_Cep_Sacado(Dados_Sacado("C", "CLIENTE_CEP", rs.getString("BOLETO_CLIENTE_ID")));
                                    remessa.set_Trans_Cidade_Sacado(Dados_Sacado("C", "CIDADE_NOME", rs.getString("BOLETO_CLIENTE_ID")));
                                    remessa.set_Trans_UF_Sacado(Dados_Sacado("C", "CIDADE_UF", rs.getString("BOLETO_CLIENTE_ID")));
                                } else if (rs.getString("BOLETO_FORNECEDOR_ID") != null) {
                                    remessa.set_Trans_Tipo_Sacado(Integer.parseInt(Tipo_Pessoa("F", rs.getString("BOLETO_FORNECEDOR_ID"))));
                                    remessa.set_Trans_CPF_CNPJ_Sacado(Long.parseLong(Dados_Sacado("F", "FORNECEDOR_DOCUMENTO", rs.getString("BOLETO_FORNECEDOR_ID")).replaceAll("[^0-9]", "")));
                                    remessa.set_Trans_Nome_Sacado(Dados_Sacado("F", "FORNECEDOR_NOME", rs.getString("BOLETO_FORNECEDOR_ID")));
                                    remessa.set_Trans_B_R_3();
                                    remessa.set_Trans_Endereco_Sacado(Dados_Sacado("F", "FORNECEDOR_LOGRADOURO", rs.getString("BOLETO_FORNECEDOR_ID")) + "," + Dados_Sacado("F", "FORNECEDOR_NUMERO", rs.getString("BOLETO_FORNECEDOR_ID")) + "-" + Dados_Sacado("F", "FORNECEDOR_COMPLEMENTO", rs.getString("BOLETO_FORNECEDOR_ID")));
                                    remessa.set_Trans_Bairro_Sacado(Dados_Sacado("F", "FORNECEDOR_BAIRRO", rs.getString("BOLETO_FORNECEDOR_ID")));
                                    remessa.set_Trans_Cep_Sacado(Dados_Sacado("F", "FORNECEDOR_CEP", rs.getString("BOLETO_FORNECEDOR_ID")));
                                    remessa.set_Trans_Cidade_Sacado(Dados_Sacado("F", "CIDADE_NOME", rs.getString("BOLETO_FORNECEDOR_ID")));
                                    remessa.set_Trans_UF_Sacado(Dados_Sacado("F", "CIDADE_UF", rs.getString("BOLETO_FORNECEDOR_ID")));
                                }
                                remessa.set_Trans_Msgm_Sacador_Avalista();
                                remessa.set_Trans_Dias_Protesto(rs.getInt("BOLETO_DIAS_PROTESTO"));
                                remessa.set_Trans_B_R_4();
                                // Set before the increment, so this line gets the current count
                                // and the next line gets one more.
                                remessa.set_Trans_Sequencial_Registro(cont);
                                cont++;
                                bw.write(
                                    remessa.get_Trans_Constante_Inicial()
                                    + remessa.get_Trans_Tipo_Inscricao_Cedente()
                                    + remessa.get_Trans_CNPJ_Cedente()
                                    + remessa.get_Trans_Agencia_Cedente()
                                    + remessa.get_Trans_Conta_Corrente()
                                    + remessa.get_Trans_Numero_Convenio()
                                    + remessa.get_Trans_Codigo_Controle()
                                    + remessa.get_Trans_Nosso_Numero()
                                    + remessa.get_Trans_Numero_Prestacao()
                                    + remessa.get_Trans_Grupo_Valores()
                                    + remessa.get_Trans_B_R_1()
                                    + remessa.get_Trans_Indicativo_Msgm_Sacador()
                                    + remessa.get_Trans_Prefixo_Titulos()
                                    + remessa.get_Trans_Variacao_Carteira()
                                    + remessa.get_Trans_Conta_Caucao()
                                    + remessa.get_Trans_Numero_Bordero()
                                    + remessa.get_Trans_Tipo_Cobranca()
                                    + remessa.get_Trans_Carteira_Cobranca()
                                    + remessa.get_Trans_Comando()
                                    + remessa.get_Trans_Numero_Boleto()
                                    + remessa.get_Trans_Data_Vencimento()
                                    + remessa.get_Trans_Valor_Boleto()
                                    + remessa.get_Trans_B_R_2()
                                    + remessa.get_Trans_Agencia_Cobradora()
                                    + remessa.get_Trans_Especie_Titulo()
                                    + remessa.get_Trans_Aceite_Titulo()
                                    + remessa.get_Trans_Data_Emissao()
                                    + remessa.get_Trans_Instrucao_Codificada_1()
                                    + remessa.get_Trans_Instrucao_Codificada_2()
                                    + remessa.get_Trans_Juros_Mora()
                                    + remessa.get_Trans_Data_Desconto()
                                    + remessa.get_Trans_Valor_Desconto()
                                    + remessa.get_Trans_Valor_IOF()
                                    + remessa.get_Trans_Valor_Abatimento()
                                    + remessa.get_Trans_Tipo_Sacado()
                                    + remessa.get_Trans_CPF_CNPJ_Sacado()
                                    + remessa.get_Trans_Nome_Sacado()
                                    + remessa.get_Trans_B_R_3()
                                    + remessa.get_Trans_Endereco_Sacado()
                                    + remessa.get_Trans_Bairro_Sacado()
                                    + remessa.get_Trans_Cep_Sacado()
                                    + remessa.get_Trans_Cidade_Sacado()
                                    + remessa.get_Trans_UF_Sacado()
                                    + remessa.get_Trans_Msgm_Sacador_Avalista()
                                    + remessa.get_Trans_Dias_Protesto()
                                    + remessa.get_Trans_B_R_4()
                                    + remessa.get_Trans_Sequencial_Registro()
                                );
                                bw.newLine();
                            }
                        }
                    }
                }
                // Written after the loop with the final counter. No newline follows it, so the
                // file ends at the trailer's last character.
                remessa.set_Trailler_Constante_Inicial();
                remessa.set_Trailler_B_R_1();
                remessa.set_Trailler_Numero_Seq_Registros(cont);
                bw.write(
                    Trailler_Constante_Inicial
                    + Trailler_B_R_1
                    + Trailler_Numero_Seq_Registro
                );
            }
            fw.close();
            // The outcome depends only on the header query finding a row; both queries share the
            // same filter, so an empty header query means an empty transaction query.
            if (Gerar_Arquivo == true) {
                IbrOptionpane.Show(null,"Arquivo de remessa Banco do Brasil gerado com sucesso e salvo no diretório (boletos gerados)!");
            } else {
                IbrOptionpane.Show(null,"Não existem registros para que o arquivo de remessa Banco do Brasil possa ser gerado!");
                // Rebuilds the same path used to open the writer; if one is changed without the
                // other, the empty file would be left behind.
                File f = new File("boletos gerados/Arquivo_Remessa_Banco_Brasil_" + data.replace(".", "_") + ".txt");
                if (f.exists()) {f.delete();}
            }
        } catch (IOException | SQLException ex) {
            // Errors are logged under BOLETOS and this class's name, then shown with the exception
            // text.
            Class_Save_Erros.Save_Erros("BOLETOS","CLASS_ARQUIVO_REMESSA_BANCO_BRASIL", ex.toString());
            IbrOptionpane.Show(null, ex.toString());
        }
    }

    /**
     * Returns the two-digit person-type code: a stored "F" gives "01" and "J" gives "02". Any
     * other value, a missing row or an exception leaves "". tipo chooses CLIENTES ("C") or
     * FORNECEDORES ("F"). Any other tipo leaves the SQL empty, and the resulting failure is
     * logged, shown and answered with "".
     */
    private String Tipo_Pessoa(String tipo, String id) {
        String pessoa = "";
        try {
            String sql = "";
            switch (tipo) {
                case "C" -> {
                    sql = "select CLIENTE_TIPO from CLIENTES where CLIENTE_ID=?";
                }
                case "F" -> {
                    sql = "select FORNECEDOR_TIPO from FORNECEDORES where FORNECEDOR_ID=?";
                }
                default -> {
                }
            }
            try (Connection conn = Class_Conexao.GetConnection()) {
                try (PreparedStatement Pstmt = conn.prepareStatement(sql)) {
                    Pstmt.setString(1, id);
                    try (ResultSet rs = Pstmt.executeQuery()) {
                        if (rs.next()) {
                            // Switching on a NULL type column throws NullPointerException, which
                            // the catch below turns into an empty result.
                            switch (rs.getString(1)) {
                                case "F" -> {
                                    pessoa = "01";
                                }
                                case "J" -> {
                                    pessoa = "02";
                                }
                                default -> {
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception ex) {
            Class_Save_Erros.Save_Erros("BOLETOS","CLASS_ARQUIVO_REMESSA_BANCO_BRASIL", ex.toString());
            IbrOptionpane.Show(null, ex.toString());
        }
        return pessoa;
    }

    /**
     * Returns the column named by coluna from the payer row joined with its CIDADES row. It gives
     * "" when the id has no row or the query fails, and otherwise the column's own value, which
     * may be null. The inner join needs a matching city, so a payer without one yields "" for
     * every column. coluna must be one of the selected names, or getString throws and the
     * exception is caught.
     */
    private String Dados_Sacado(String tipo, String coluna, String id) {
        String pessoa = "";
        try {
            String sql = "";
            switch (tipo) {
                case "C" -> {
                    sql = "select CLIENTE_TIPO, CLIENTE_DOCUMENTO, CLIENTE_NOME, CLIENTE_LOGRADOURO, CLIENTE_NUMERO, CLIENTE_COMPLEMENTO, CLIENTE_BAIRRO, CLIENTE_CEP, CIDADE_NOME, CIDADE_UF from CLIENTES inner join CIDADES on CLIENTES.CLIENTE_CIDADE = CIDADES.CIDADE_ID where CLIENTE_ID=?";
                }
                case "F" -> {
                    sql = "select FORNECEDOR_TIPO, FORNECEDOR_DOCUMENTO, FORNECEDOR_NOME, FORNECEDOR_LOGRADOURO, FORNECEDOR_NUMERO, FORNECEDOR_COMPLEMENTO, FORNECEDOR_BAIRRO, FORNECEDOR_CEP, CIDADE_NOME, CIDADE_UF from FORNECEDORES inner join CIDADES on FORNECEDORES.FORNECEDOR_CIDADE = CIDADES.CIDADE_ID where FORNECEDOR_ID=?";
                }
                default -> {
                }
            }
            try (Connection conn = Class_Conexao.GetConnection()) {
                try (PreparedStatement Pstmt = conn.prepareStatement(sql)) {
                    Pstmt.setString(1, id);
                    try (ResultSet rs = Pstmt.executeQuery()) {
                        if (rs.next()) {
                            pessoa = rs.getString(coluna);
                        }
                    }
                }
            }
        } catch (Exception ex) {
            Class_Save_Erros.Save_Erros("BOLETOS","CLASS_ARQUIVO_REMESSA_BANCO_BRASIL", ex.toString());
            IbrOptionpane.Show(null, ex.toString());
        }
        return pessoa;
    }

    /**
     * Decomposes to NFD, so each accented letter splits into a base letter plus combining marks,
     * then deletes every non-ASCII character. "São João" becomes "Sao Joao", while characters with
     * no ASCII base letter vanish entirely. Null is returned unchanged.
     */
    public static String removeAccents(String texto) {
        if (texto != null) {
            texto = Normalizer.normalize(texto, Normalizer.Form.NFD);
            texto = texto.replaceAll("[^\\p{ASCII}]", "");
        }
        return texto;
    }
}
