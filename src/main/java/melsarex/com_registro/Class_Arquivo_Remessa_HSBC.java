/*
 * Builds a fixed-width 400-character remittance text file for the boletos issued on one day for
 * one account, made of a header record, one detail record per boleto and a trailer.
 * Gera_Arquivo_Remessa_HSBC runs two queries with the same day and account filter. The first row
 * of the first query fills the header, and each row of the second fills the detail fields through
 * the private setters, with Tipo_Pessoa and Dados_Sacado looking up payer data one column per
 * call. Every record field is static, so the setters called on the helper instance and the
 * concatenations that write the lines share one set of values, and each record must be fully set
 * before its line is written. Failures reaching the main catch are logged through
 * Class_Save_Erros, shown in a dialog, and the partial file is deleted.
 */
package melsarex.com_registro;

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

public class Class_Arquivo_Remessa_HSBC {

    /**
     * Header record fields, written in declaration order. With a four-digit agency and an
     * eleven-digit account, the widths set by their setters add up to exactly 400 characters: the
     * 117 characters before Header_Uso_Banco_3, then 277 spaces, then 6.
     */
    private static String Header_Codigo_Registro;
    private static String Header_Codigo_Arquivo;
    private static String Header_Literal_Arquivo;
    private static String Header_Codigo_Servico;
    private static String Header_Literal_Servico;
    private static String Header_Zero;
    private static String Header_Agencia_Cedente;
    private static String Header_Sub_Conta;
    private static String Header_Conta_Corrente;
    private static String Header_Uso_Banco_1;
    private static String Header_Nome_Cedente;
    private static String Header_Codigo_Banco;
    private static String Header_Nome_Banco;
    private static String Header_Data_Gravacao;
    private static String Header_Densidade;
    private static String Header_Literal_Densidade;
    private static String Header_Uso_Banco_2;
    private static String Header_Sigla_Layout;
    private static String Header_Uso_Banco_3;
    private static String Header_Numero_Sequencial;
    
    /**
     * Detail record fields, overwritten for every boleto row and written in declaration order.
     * When each field fills its format width, and the dates, CEP parts, UF and inscription codes
     * have their expected lengths, every field except Nosso Numero adds up to 389 characters. A
     * 400-character line therefore also needs an 11-digit Nosso Numero.
     */
    private static String Detalhe_Codigo_Registro;
    private static String Detalhe_Codigo_Inscricao_Cedente;
    private static String Detalhe_Numero_Inscricao_Cedente;
    private static String Detalhe_Zero;
    private static String Detalhe_Agencia_Cedente;
    private static String Detalhe_Sub_Conta;
    private static String Detalhe_Conta_Corrente;
    private static String Detalhe_Brancos_1;
    private static String Detalhe_Controle_Participante;
    private static String Detalhe_Nosso_Numero;
    private static String Detalhe_Desconto_Data;
    private static String Detalhe_Valor_Desconto;
    private static String Detalhe_Desconto_Data_1;
    private static String Detalhe_Valor_Desconto_1;
    private static String Detalhe_Carteira;
    private static String Detalhe_Codigo_Ocorrencia;
    private static String Detalhe_Seu_Numero;
    private static String Detalhe_Data_Vencimento;
    private static String Detalhe_Valor_Titulo;
    private static String Detalhe_Banco_Cobrador;
    private static String Detalhe_Agencia_Depositaria;
    private static String Detalhe_Especie;
    private static String Detalhe_Aceite;
    private static String Detalhe_Data_Emissao;
    private static String Detalhe_Instrucao_1;
    private static String Detalhe_Instrucao_2;
    private static String Detalhe_Juros_Mora;
    private static String Detalhe_Desconto_Data_2;
    private static String Detalhe_Valor_Desconto_2;
    private static String Detalhe_Valor_IOF;
    private static String Detalhe_Valor_Multa;
    private static String Detalhe_Codigo_Inscricao_Sacado;
    private static String Detalhe_Numero_Inscricao_Sacado;
    private static String Detalhe_Nome_Sacado;
    private static String Detalhe_Endereco_Sacado;
    private static String Detalhe_Instrucao_Nao_Recebimento;
    private static String Detalhe_Bairro_Sacado;
    private static String Detalhe_Cep_Sacado;
    private static String Detalhe_Sufixo_Cep_Sacado;
    private static String Detalhe_Cidade_Sacado;
    private static String Detalhe_UF_Sacado;
    private static String Detalhe_Nome_Sacador_Avalista;
    private static String Detalhe_Tipo_Boleto_Utilizado;
    private static String Detalhe_Dias_Protesto;
    private static String Detalhe_Tipo_Moeda;
    private static String Detalhe_Numero_Sequencial;
    
    /**
     * Trailer fields: 1 + 393 + 6 gives 400 characters.
     */
    private static String Trailer_Codigo_Registro;
    private static String Trailer_Uso_Banco;
    private static String Trailer_Numero_Sequencial;

    private void set_Header_Codigo_Registro() {
        this.Header_Codigo_Registro = "0";
    }

    private void set_Header_Codigo_Arquivo() {
        this.Header_Codigo_Arquivo = "1";
    }

    private void set_Header_Literal_Arquivo() {
        this.Header_Literal_Arquivo = "REMESSA";
    }

    private void set_Header_Codigo_Servico() {
        this.Header_Codigo_Servico = "01";
    }

    private void set_Header_Literal_Servico() {
        // %-15s left-justifies and pads with spaces, so COBRANCA becomes COBRANCA followed by 7
        // spaces.
        this.Header_Literal_Servico = String.format("%-15s", "COBRANCA");
    }

    private void set_Header_Zero() {
        this.Header_Zero = "0";
    }

    private void set_Header_Agencia_Cedente(Integer info) {
        // Zero-padded to four digits, so 123 becomes 0123. A value with more digits prints in full
        // and widens the record.
        this.Header_Agencia_Cedente = String.format("%04d", info);
    }

    private void set_Header_Sub_Conta() {
        this.Header_Sub_Conta = "55";
    }

    private void set_Header_Conta_Corrente(Long info) {
        // Zero-padded to eleven digits, so 12345 becomes 00000012345.
        this.Header_Conta_Corrente = String.format("%011d", info);
    }

    private void set_Header_Uso_Banco_1() {
        this.Header_Uso_Banco_1 = String.format("%-2s", "");
    }

    /**
     * A holder name longer than 30 characters is cut, so the header stays 400 wide.
     */
    private void set_Header_Nome_Cliente(String info) {
        if (info != null && info.length() > 30) {
            info = info.substring(0, 30);
        }
        this.Header_Nome_Cedente = String.format("%-30s", info);
    }

    private void set_Header_Codigo_Banco() {
        this.Header_Codigo_Banco = "399";
    }

    private void set_Header_Nome_Banco() {
        this.Header_Nome_Banco = String.format("%-15s", "HSBC");
    }

    private void set_Header_Data_Gravacao(String info) {
        // The caller passes ddMMyy output, which is already six characters. The format only pads
        // and never cuts.
        this.Header_Data_Gravacao = String.format("%-6s", info);
    }

    private void set_Header_Densidade() {
        this.Header_Densidade = "01600";
    }

    private void set_Header_Literal_Densidade() {
        this.Header_Literal_Densidade = "BPI";
    }

    private void set_Header_Uso_Banco_2() {
        this.Header_Uso_Banco_2 = String.format("%-2s", "");
    }

    private void set_Header_Sigla_Layout() {
        this.Header_Sigla_Layout = "LANCV08";
    }

    private void set_Header_Uso_Banco_3() {
        // 277 spaces bring the header to 394 characters, leaving exactly 6 for the sequence
        // number.
        this.Header_Uso_Banco_3 = String.format("%-277s", "");
    }

    private void set_Header_Numero_Sequencial() {
        // The header is always record 1, which is why the detail counter in
        // Gera_Arquivo_Remessa_HSBC starts at 2.
        this.Header_Numero_Sequencial = "000001";
    }

    private void set_Detalhe_Codigo_Registro() {
        this.Detalhe_Codigo_Registro = "1";
    }

    private void set_Detalhe_Codigo_Inscricao_Cedente(String info) {
        this.Detalhe_Codigo_Inscricao_Cedente = info;
    }

    private void set_Detalhe_Numero_Inscricao_Cedente(Long info) {
        // Zero-padded to 14 digits, so a 14-digit number passes unchanged and a shorter one gets
        // leading zeros.
        this.Detalhe_Numero_Inscricao_Cedente = String.format("%014d", info);
    }

    private void set_Detalhe_Zero() {
        this.Detalhe_Zero = "0";
    }

    private void set_Detalhe_Agencia_Cedente(Integer info) {
        this.Detalhe_Agencia_Cedente = String.format("%04d", info);
    }

    private void set_Detalhe_Sub_Conta() {
        this.Detalhe_Sub_Conta = "55";
    }

    private void set_Detalhe_Conta_Corrente(Long info) {
        this.Detalhe_Conta_Corrente = String.format("%011d", info);
    }

    private void set_Detalhe_Brancos_1() {
        this.Detalhe_Brancos_1 = String.format("%-2s", "");
    }

    private void set_Detalhe_Controle_Participante(String info) {
        // The BOLETO_ID text is left-justified in 25 characters. A longer id is not cut.
        this.Detalhe_Controle_Participante = String.format("%-25s", info);
    }

    private void set_Detalhe_Nosso_Numero(String info) {
        // Stored exactly as given, with no padding or cut. The caller strips non-digits first, so
        // the digit count decides the width this field takes in the line.
        this.Detalhe_Nosso_Numero = info;
    }

    private void set_Detalhe_Desconto_Data(String info) {
        this.Detalhe_Desconto_Data = info;
    }

    private void set_Detalhe_Valor_Desconto() {
        // Eleven zeros. The discount dates written next to these zero values are filled from the
        // due date by the caller.
        this.Detalhe_Valor_Desconto = String.format("%011d", 0);
    }

    private void set_Detalhe_Desconto_Data_1(String info) {
        this.Detalhe_Desconto_Data_1 = info;
    }

    private void set_Detalhe_Valor_Desconto_1() {
        this.Detalhe_Valor_Desconto_1 = String.format("%011d", 0);
    }

    private void set_Detalhe_Carteira() {
        this.Detalhe_Carteira = "1";
    }

    private void set_Detalhe_Codigo_Ocorrencia() {
        this.Detalhe_Codigo_Ocorrencia = "01";
    }

    private void set_Detalhe_Seu_Numero() {
        this.Detalhe_Seu_Numero = String.format("%-10s", "");
    }

    private void set_Detalhe_Data_Vencimento(String info) {
        this.Detalhe_Data_Vencimento = info;
    }

    private void set_Detalhe_Valor_Titulo(Integer info) {
        // Receives the amount in cents. 1234.50 arrives as 123450 and prints as 0000000123450.
        this.Detalhe_Valor_Titulo = String.format("%013d", info);
    }

    private void set_Detalhe_Banco_Cobrador() {
        this.Detalhe_Banco_Cobrador = "399";
    }

    private void set_Detalhe_Agencia_Depositaria() {
        this.Detalhe_Agencia_Depositaria = String.format("%05d", 0);
    }

    private void set_Detalhe_Especie() {
        this.Detalhe_Especie = "98";
    }

    private void set_Detalhe_Aceite() {
        this.Detalhe_Aceite = "N";
    }

    private void set_Detalhe_Data_Emissao(String info) {
        this.Detalhe_Data_Emissao = info;
    }

    private void set_Detalhe_Instrucao_1(Integer info) {
        // The caller passes 0 when no instruction applies, which prints as 00.
        this.Detalhe_Instrucao_1 = String.format("%02d", info);
    }

    private void set_Detalhe_Instrucao_2(Integer info) {
        this.Detalhe_Instrucao_2 = String.format("%02d", info);
    }

    private void set_Detalhe_Juros_Mora(Integer info) {
        this.Detalhe_Juros_Mora = String.format("%013d", info);
    }

    private void set_Detalhe_Desconto_Data_2(String info) {
        this.Detalhe_Desconto_Data_2 = info;
    }

    private void set_Detalhe_Valor_Desconto_2() {
        this.Detalhe_Valor_Desconto_2 = String.format("%011d", 0);
    }

    private void set_Detalhe_Valor_IOF() {
        this.Detalhe_Valor_IOF = String.format("%013d", 0);
    }

    private void set_Detalhe_Valor_Multa(Integer info) {
        // Thirteen zero-padded digits followed by a literal 00, fifteen characters in all. A fine
        // of 2.00 arrives as 200 and prints as 000000000020000.
        this.Detalhe_Valor_Multa = String.format("%013d", info) + "00";
    }

    private void set_Detalhe_Codigo_Inscricao_Sacado(String info) {
        this.Detalhe_Codigo_Inscricao_Sacado = info;
    }

    private void set_Detalhe_Numero_Inscricao_Sacado(Long info) {
        // Zero-padded to 14 digits, so 12345678901 becomes 00012345678901.
        this.Detalhe_Numero_Inscricao_Sacado = String.format("%014d", info);
    }

    private void set_Detalhe_Nome_Sacado(String info) {
        // The name is cut to 40 before removeAccents and padded after it, so a name that loses
        // characters there still fills the field. A null name throws NullPointerException at
        // length(), which the main catch handles.
        if (info.length() > 40) {
            info = info.substring(0, 40);
        }
        this.Detalhe_Nome_Sacado = String.format("%-40s", removeAccents(info));
    }

    private void set_Detalhe_Endereco_Sacado(String info) {
        // The caller joins street and number with ", " before this cut, so a long street name can
        // push the number past character 38 and drop it.
        if (info.length() > 38) {
            info = info.substring(0, 38);
        }
        this.Detalhe_Endereco_Sacado = String.format("%-38s", removeAccents(info));
    }

    private void set_Detalhe_Instrucao_Nao_Recebimento() {
        this.Detalhe_Instrucao_Nao_Recebimento = String.format("%-2s", "");
    }

    private void set_Detalhe_Bairro_Sacado(String info) {
        // Same cut-then-pad rule at 12 characters. A null value throws NullPointerException,
        // handled by the main catch.
        if (info.length() > 12) {
            info = info.substring(0, 12);
        }
        this.Detalhe_Bairro_Sacado = String.format("%-12s", removeAccents(info));
    }

    private void set_Detalhe_Cep_Sacado(String info) {
        // Receives the first five characters of the CEP from the caller's substring(0, 5). The
        // value is stored without padding.
        this.Detalhe_Cep_Sacado = info;
    }

    private void set_Detalhe_Sufixo_Cep_Sacado(String info) {
        this.Detalhe_Sufixo_Cep_Sacado = info;
    }

    private void set_Detalhe_Cidade_Sacado(String info) {
        // Same cut-then-pad rule at 15 characters.
        if (info.length() > 15) {
            info = info.substring(0, 15);
        }
        this.Detalhe_Cidade_Sacado = String.format("%-15s", removeAccents(info));
    }

    private void set_Detalhe_UF_Sacado(String info) {
        // Stored as returned by Dados_Sacado. Its length goes straight into the line, with two
        // characters expected.
        this.Detalhe_UF_Sacado = info;
    }

    private void set_Detalhe_Nome_Sacador_Avalista() {
        // 39 spaces.
        this.Detalhe_Nome_Sacador_Avalista = String.format("%-39s", "");
    }

    private void set_Detalhe_Tipo_Boleto_Utilizado() {
        this.Detalhe_Tipo_Boleto_Utilizado = String.format("%-1s", "");
    }

    private void set_Detalhe_Dias_Protesto(Integer info) {
        // Zero-padded to two digits, so 0 days prints 00 and 5 prints 05. A value above 99 prints
        // three digits.
        this.Detalhe_Dias_Protesto = String.format("%02d", info);
    }

    private void set_Detalhe_Tipo_Moeda() {
        this.Detalhe_Tipo_Moeda = "9";
    }

    private void set_Detalhe_Numero_Sequencial(Integer info) {
        // Six-digit line number, so 2 becomes 000002.
        this.Detalhe_Numero_Sequencial = String.format("%06d", info);
    }

    private void set_Trailer_Codigo_Registro() {
        this.Trailer_Codigo_Registro = "9";
    }

    private void set_Trailer_Uso_Banco() {
        // 393 spaces between the record code and the sequence number.
        this.Trailer_Uso_Banco = String.format("%-393s", "");
    }

    private void set_Trailer_Numero_Sequencial(Integer info) {
        // The caller passes the counter as it stands after the last detail, so the value is the
        // number of detail lines plus 2.
        this.Trailer_Numero_Sequencial = String.format("%06d", info);
    }

    /**
     * Writes the file for boletos whose BOLETO_DATA falls on the day given in data as dd.MM.yyyy,
     * and whose account id equals conta. The header is written before it is known whether any rows
     * exist. A data string that does not match the pattern throws DateTimeParseException, which
     * the catch does not list, so it reaches the caller.
     */
    public void Gera_Arquivo_Remessa_HSBC(String data, Integer conta) {
        try {
            
            // Dots in data become underscores, so the name ends in dd_MM_yyyy.txt inside the
            // relative folder "boletos gerados". An existing file for the same day is overwritten.
            // A missing folder makes the constructor throw an IOException, which the catch below
            // handles.
            FileWriter fw = new FileWriter("boletos gerados/Arquivo_Remessa_HSBC_" + data.replace(".", "_") + ".txt");
            // Set to 1 only when the header query finds a row. It chooses between the success
            // message and deleting the file.
            int Gerar_Arquivo = 0;

            Class_Arquivo_Remessa_HSBC remessa;
            Connection conn;
            PreparedStatement Pstmt;
            ResultSet rs;
            
            String sql;
            // ddMMyy yields the six-character dates that every date field of the records expects.
            SimpleDateFormat df = new SimpleDateFormat("ddMMyy");
            
            try (BufferedWriter bw = new BufferedWriter(fw)) {
                // The instance only serves to call the setters. Because the fields are static, the
                // writes below read the values these calls store.
                remessa = new Class_Arquivo_Remessa_HSBC();
                
                conn = Class_Conexao.GetConnection();
                try {
                    // Only the first row is read. All rows share the same BOLETO_C_ID and the same
                    // day, so any row gives the same account data and the same ddMMyy recording
                    // date.
                    sql = "select BOLETO_C_AGENCIA, BOLETO_C_CEDENTE, BOLETO_C_DIGITO, BOLETO_C_TITULAR, BOLETO_C_CNPJ, BOLETO_DATA, BOLETO_COD_REMESSA from BOLETOS_CONTAS inner join BOLETOS on BOLETOS_CONTAS.BOLETO_C_ID = BOLETOS.BOLETO_CONTA_ID where CAST(BOLETO_DATA as DATE)=? and BOLETO_C_ID=?";
                    
                    Pstmt = conn.prepareStatement(sql);
                    try {
                        // The day is bound as java.sql.Date and compared with CAST(BOLETO_DATA as
                        // DATE), so the time part of BOLETO_DATA plays no role in the match.
                        Pstmt.setDate(1, java.sql.Date.valueOf(java.time.LocalDate.parse(data, java.time.format.DateTimeFormatter.ofPattern("dd.MM.yyyy"))));
                        Pstmt.setString(2, String.valueOf(conta));
                        rs = Pstmt.executeQuery();
                        try {
                            if (rs.next()) {
                                remessa.set_Header_Codigo_Registro();
                                remessa.set_Header_Codigo_Arquivo();
                                remessa.set_Header_Literal_Arquivo();
                                remessa.set_Header_Codigo_Servico();
                                remessa.set_Header_Literal_Servico();
                                remessa.set_Header_Zero();
                                // Agency and account are read as text and parsed. An empty or
                                // non-numeric value throws NumberFormatException and ends
                                // generation through the catch.
                                remessa.set_Header_Agencia_Cedente(Integer.parseInt(rs.getString("BOLETO_C_AGENCIA")));
                                remessa.set_Header_Sub_Conta();
                                remessa.set_Header_Conta_Corrente(Long.parseLong(rs.getString("BOLETO_C_CEDENTE")));
                                remessa.set_Header_Uso_Banco_1();
                                remessa.set_Header_Nome_Cliente(rs.getString("BOLETO_C_TITULAR"));
                                remessa.set_Header_Codigo_Banco();
                                remessa.set_Header_Nome_Banco();
                                remessa.set_Header_Data_Gravacao(df.format(rs.getDate("BOLETO_DATA")));
                                remessa.set_Header_Densidade();
                                remessa.set_Header_Literal_Densidade();
                                remessa.set_Header_Uso_Banco_2();
                                remessa.set_Header_Sigla_Layout();
                                remessa.set_Header_Uso_Banco_3();
                                remessa.set_Header_Numero_Sequencial();
                                Gerar_Arquivo = 1;
                            }
                        } finally {
                            rs.close();
                        }
                    } finally {
                        Pstmt.close();
                    }
                } finally {
                    // The first connection is closed before the header is written. The write uses
                    // only the static fields set above.
                    conn.close();
                }
                // Written even when no row was found. In that case the fields hold whatever an
                // earlier run left, or null, which concatenates as the text null, and the file is
                // deleted further down.
                bw.write(Header_Codigo_Registro + Header_Codigo_Arquivo + Header_Literal_Arquivo + Header_Codigo_Servico + Header_Literal_Servico + Header_Zero + Header_Agencia_Cedente + Header_Sub_Conta + Header_Conta_Corrente + Header_Uso_Banco_1 + Header_Nome_Cedente + Header_Codigo_Banco + Header_Nome_Banco + Header_Data_Gravacao + Header_Densidade + Header_Literal_Densidade + Header_Uso_Banco_2 + Header_Sigla_Layout + Header_Uso_Banco_3 + Header_Numero_Sequencial);
                bw.newLine();

                // The header is sequence 1, so the details start at 2. With three boletos the
                // details get 2, 3 and 4, and the trailer gets 5.
                int cont = 2;
                
                Connection Conn2 = Class_Conexao.GetConnection();
                try {
                    // Same filter as the header query, ordered by BOLETO_ID so the lines and their
                    // sequence numbers follow the boleto ids.
                    sql = "select BOLETO_C_CEDENTE, BOLETO_C_CNPJ, BOLETO_C_AGENCIA, BOLETO_C_DIGITO, BOLETO_NOSSO_NUMERO, BOLETO_ID, BOLETO_VENCIMENTO, BOLETO_VALOR, BOLETO_DATA, BOLETO_MULTA, BOLETO_DIAS_PROTESTO, BOLETO_MORA, BOLETO_CLIENTE_ID, BOLETO_FORNECEDOR_ID, BOLETO_CARNE, BOLETO_PARCELA from BOLETOS_CONTAS inner join BOLETOS on BOLETOS_CONTAS.BOLETO_C_ID = BOLETOS.BOLETO_CONTA_ID where CAST(BOLETO_DATA as DATE)=? and BOLETO_C_ID=? order by BOLETO_ID";
                    Pstmt = Conn2.prepareStatement(sql);
                    try {
                        Pstmt.setDate(1, java.sql.Date.valueOf(java.time.LocalDate.parse(data, java.time.format.DateTimeFormatter.ofPattern("dd.MM.yyyy"))));
                        Pstmt.setString(2, String.valueOf(conta));
                        rs = Pstmt.executeQuery();
                        try {
                            while (rs.next()) {
                                remessa.set_Detalhe_Codigo_Registro();
                                // The cedente inscription code is fixed at 02 on every line.
                                remessa.set_Detalhe_Codigo_Inscricao_Cedente("02");
                                remessa.set_Detalhe_Numero_Inscricao_Cedente(Long.parseLong(rs.getString("BOLETO_C_CNPJ")));
                                remessa.set_Detalhe_Zero();
                                remessa.set_Detalhe_Agencia_Cedente(Integer.parseInt(rs.getString("BOLETO_C_AGENCIA")));
                                remessa.set_Detalhe_Sub_Conta();
                                remessa.set_Detalhe_Conta_Corrente(Long.parseLong(rs.getString("BOLETO_C_CEDENTE")));
                                remessa.set_Detalhe_Brancos_1();
                                remessa.set_Detalhe_Controle_Participante(rs.getString("BOLETO_ID"));
                                // Every non-digit character is removed from the stored number. The
                                // result goes into the line unpadded, so it must already have 11
                                // digits for the line to stay at 400 characters.
                                remessa.set_Detalhe_Nosso_Numero(rs.getString("BOLETO_NOSSO_NUMERO").replaceAll("[^0-9]", ""));
                                // The three discount date fields all take the due date, while
                                // their matching discount values are zero.
                                remessa.set_Detalhe_Desconto_Data(df.format(rs.getDate("BOLETO_VENCIMENTO")));
                                remessa.set_Detalhe_Valor_Desconto();
                                remessa.set_Detalhe_Desconto_Data_1(df.format(rs.getDate("BOLETO_VENCIMENTO")));
                                remessa.set_Detalhe_Valor_Desconto_1();
                                remessa.set_Detalhe_Carteira();
                                remessa.set_Detalhe_Codigo_Ocorrencia();
                                remessa.set_Detalhe_Seu_Numero();
                                remessa.set_Detalhe_Data_Vencimento(df.format(rs.getDate("BOLETO_VENCIMENTO")));
                                // The amount is converted to cents. String.format gives 1234.50,
                                // or 1234,50 under a comma-decimal locale, and stripping
                                // non-digits leaves 123450 either way. Amounts above 21474836.47
                                // exceed int and throw NumberFormatException.
                                remessa.set_Detalhe_Valor_Titulo(Integer.parseInt(String.format("%.02f", rs.getDouble("BOLETO_VALOR")).replaceAll("[^0-9]", "")));
                                remessa.set_Detalhe_Banco_Cobrador();
                                remessa.set_Detalhe_Agencia_Depositaria();
                                remessa.set_Detalhe_Especie();
                                remessa.set_Detalhe_Aceite();
                                remessa.set_Detalhe_Data_Emissao(df.format(rs.getDate("BOLETO_DATA")));
                                //Instrução
                                Integer Instrucao_1 = 0;
                                Integer Instrucao_2 = 0;
                                // The two instruction codes default to 0 and are set
                                // independently, so a boleto can carry both, one or neither.
                                if(rs.getDouble("BOLETO_MORA") > 0)
                                {
                                    Instrucao_1 = 24;
                                }
                                if(rs.getInt("BOLETO_DIAS_PROTESTO") > 0)
                                {
                                    Instrucao_2 = 75;
                                }
                                remessa.set_Detalhe_Instrucao_1(Instrucao_1);
                                remessa.set_Detalhe_Instrucao_2(Instrucao_2);
                                // Same cents conversion as the amount: a mora of 0.33 formats as
                                // 0.33, strips to 033 and parses as 33.
                                remessa.set_Detalhe_Juros_Mora(Integer.parseInt(String.format("%.02f", rs.getDouble("BOLETO_MORA")).replaceAll("[^0-9]", "")));
                                remessa.set_Detalhe_Desconto_Data_2(df.format(rs.getDate("BOLETO_VENCIMENTO")));
                                remessa.set_Detalhe_Valor_Desconto_2();
                                remessa.set_Detalhe_Valor_IOF();
                                remessa.set_Detalhe_Valor_Multa(Integer.parseInt(String.format("%.02f", rs.getDouble("BOLETO_MULTA")).replaceAll("[^0-9]", "")));
                                // A boleto is billed to a client first and to a supplier only when
                                // no client is set. When both ids are null, generation stops with
                                // an error.
                                if(rs.getString("BOLETO_CLIENTE_ID") != null) {
                                    // Each Dados_Sacado call opens its own connection and runs its
                                    // own query for one column. This branch makes nine such calls
                                    // plus one Tipo_Pessoa call per boleto.
                                    remessa.set_Detalhe_Codigo_Inscricao_Sacado(Tipo_Pessoa("C", rs.getString("BOLETO_CLIENTE_ID")));
                                    // The document is reduced to digits and parsed. If the lookup
                                    // failed and returned an empty string, parseLong throws
                                    // NumberFormatException, which the main catch handles. The
                                    // setter then pads the number to 14 digits.
                                    remessa.set_Detalhe_Numero_Inscricao_Sacado(Long.parseLong(String.format("%014d", Long.parseLong(Dados_Sacado("C", "CLIENTE_DOCUMENTO" , rs.getString("BOLETO_CLIENTE_ID")).replaceAll("[^0-9]", "")))));
                                    remessa.set_Detalhe_Nome_Sacado(Dados_Sacado("C", "CLIENTE_NOME" , rs.getString("BOLETO_CLIENTE_ID")));
                                    // Street and number are joined with ", " before the setter's
                                    // 38-character cut.
                                    remessa.set_Detalhe_Endereco_Sacado(Dados_Sacado("C", "CLIENTE_LOGRADOURO" , rs.getString("BOLETO_CLIENTE_ID")) + ", " + Dados_Sacado("C", "CLIENTE_NUMERO" , rs.getString("BOLETO_CLIENTE_ID")));
                                    remessa.set_Detalhe_Bairro_Sacado(Dados_Sacado("C", "CLIENTE_BAIRRO" , rs.getString("BOLETO_CLIENTE_ID")));
                                    // The CEP must have at least 8 characters. The first 5
                                    // characters go to the CEP field and characters 5 to 7 go to
                                    // the suffix. A shorter value throws
                                    // StringIndexOutOfBoundsException, which the catch below
                                    // reports.
                                    remessa.set_Detalhe_Cep_Sacado(Dados_Sacado("C", "CLIENTE_CEP" , rs.getString("BOLETO_CLIENTE_ID")).substring(0, 5));
                                    remessa.set_Detalhe_Sufixo_Cep_Sacado(Dados_Sacado("C", "CLIENTE_CEP" , rs.getString("BOLETO_CLIENTE_ID")).substring(5, 8));
                                    remessa.set_Detalhe_Cidade_Sacado(Dados_Sacado("C", "CIDADE_NOME" , rs.getString("BOLETO_CLIENTE_ID")));
                                    // The UF text goes into the line as returned.
                                    remessa.set_Detalhe_UF_Sacado(Dados_Sacado("C", "CIDADE_UF" , rs.getString("BOLETO_CLIENTE_ID")));
                                } else if(rs.getString("BOLETO_FORNECEDOR_ID") != null) {
                                    // Mirrors the client branch with type F and the supplier
                                    // columns. CIDADE_NOME and CIDADE_UF come from the supplier's
                                    // city join.
                                    remessa.set_Detalhe_Codigo_Inscricao_Sacado(Tipo_Pessoa("F", rs.getString("BOLETO_FORNECEDOR_ID")));
                                    remessa.set_Detalhe_Numero_Inscricao_Sacado(Long.parseLong(String.format("%014d", Long.parseLong(Dados_Sacado("F", "FORNECEDOR_DOCUMENTO" , rs.getString("BOLETO_FORNECEDOR_ID")).replaceAll("[^0-9]", "")))));
                                    remessa.set_Detalhe_Nome_Sacado(Dados_Sacado("F", "FORNECEDOR_NOME" , rs.getString("BOLETO_FORNECEDOR_ID")));
                                    remessa.set_Detalhe_Endereco_Sacado(Dados_Sacado("F", "FORNECEDOR_LOGRADOURO" , rs.getString("BOLETO_FORNECEDOR_ID")) + ", " + Dados_Sacado("F", "FORNECEDOR_NUMERO" , rs.getString("BOLETO_FORNECEDOR_ID")));
                                    remessa.set_Detalhe_Bairro_Sacado(Dados_Sacado("F", "FORNECEDOR_BAIRRO" , rs.getString("BOLETO_FORNECEDOR_ID")));
                                    remessa.set_Detalhe_Cep_Sacado(Dados_Sacado("F", "FORNECEDOR_CEP" , rs.getString("BOLETO_FORNECEDOR_ID")).substring(0, 5));
                                    remessa.set_Detalhe_Sufixo_Cep_Sacado(Dados_Sacado("F", "FORNECEDOR_CEP" , rs.getString("BOLETO_FORNECEDOR_ID")).substring(5, 8));
                                    remessa.set_Detalhe_Cidade_Sacado(Dados_Sacado("F", "CIDADE_NOME" , rs.getString("BOLETO_FORNECEDOR_ID")));
                                    remessa.set_Detalhe_UF_Sacado(Dados_Sacado("F", "CIDADE_UF" , rs.getString("BOLETO_FORNECEDOR_ID")));
                                } else {
                                    // Thrown as SQLException so the outer catch logs it, shows it
                                    // and deletes the partial file.
                                    throw new SQLException("Boleto " + rs.getString("BOLETO_ID") + " sem cliente ou fornecedor");
                                }
                                remessa.set_Detalhe_Instrucao_Nao_Recebimento();
                                remessa.set_Detalhe_Nome_Sacador_Avalista();
                                remessa.set_Detalhe_Tipo_Boleto_Utilizado();
                                // The protest days column is read again here, separately from its
                                // earlier use in choosing Instrucao_2.
                                remessa.set_Detalhe_Dias_Protesto(rs.getInt("BOLETO_DIAS_PROTESTO"));
                                remessa.set_Detalhe_Tipo_Moeda();
                                remessa.set_Detalhe_Numero_Sequencial(cont);
                                
                                // Incremented after each line, so after the loop cont is one past
                                // the last detail number and becomes the trailer's number.
                                cont++;
                                
                                // The concatenation order is the record layout. Moving, adding or
                                // resizing a field shifts every later column.
                                bw.write(Detalhe_Codigo_Registro + Detalhe_Codigo_Inscricao_Cedente + Detalhe_Numero_Inscricao_Cedente + Detalhe_Zero + Detalhe_Agencia_Cedente + Detalhe_Sub_Conta + Detalhe_Conta_Corrente + Detalhe_Brancos_1 + Detalhe_Controle_Participante + Detalhe_Nosso_Numero + Detalhe_Desconto_Data + Detalhe_Valor_Desconto + Detalhe_Desconto_Data_1 + Detalhe_Valor_Desconto_1 + Detalhe_Carteira + Detalhe_Codigo_Ocorrencia + Detalhe_Seu_Numero + Detalhe_Data_Vencimento + Detalhe_Valor_Titulo + Detalhe_Banco_Cobrador + Detalhe_Agencia_Depositaria + Detalhe_Especie + Detalhe_Aceite + Detalhe_Data_Emissao + Detalhe_Instrucao_1 + Detalhe_Instrucao_2 + Detalhe_Juros_Mora + Detalhe_Desconto_Data_2 + Detalhe_Valor_Desconto_2 + Detalhe_Valor_IOF + Detalhe_Valor_Multa + Detalhe_Codigo_Inscricao_Sacado + Detalhe_Numero_Inscricao_Sacado + Detalhe_Nome_Sacado + Detalhe_Endereco_Sacado + Detalhe_Instrucao_Nao_Recebimento + Detalhe_Bairro_Sacado + Detalhe_Cep_Sacado + Detalhe_Sufixo_Cep_Sacado + Detalhe_Cidade_Sacado + Detalhe_UF_Sacado + Detalhe_Nome_Sacador_Avalista + Detalhe_Tipo_Boleto_Utilizado + Detalhe_Dias_Protesto + Detalhe_Tipo_Moeda + Detalhe_Numero_Sequencial);
                                
                                bw.newLine();
                            }
                        } finally {
                            rs.close();
                        }
                    } finally {
                        Pstmt.close();
                    }
                } finally {
                    Conn2.close();
                }

                remessa.set_Trailer_Codigo_Registro();
                remessa.set_Trailer_Uso_Banco();
                remessa.set_Trailer_Numero_Sequencial(cont);

                bw.write(Trailer_Codigo_Registro + Trailer_Uso_Banco + Trailer_Numero_Sequencial);
            }
            // Closing bw in the try-with-resources already closed fw, and a second close on a
            // closed writer has no effect.
            fw.close();
            
            // Success is judged by the header query alone. The details use the same filter, so a
            // header row implies at least one detail line.
            if(Gerar_Arquivo == 1)
            {
                IbrOptionpane.Show(null, "Arquivo de remessa HSBC gerado com sucesso e salvo no diretório (boletos gerados)!");
            } else {
                IbrOptionpane.Show(null, "Não existem registros para que o arquivo de remessa HSBC possa ser gerado!");
                // With no rows, the file holds only the header and a trailer numbered 000002, and
                // it is removed.
                File f = new File("boletos gerados/Arquivo_Remessa_HSBC_" + data.replace(".", "_") + ".txt");
                if (f.exists()) {
                    f.delete();
                }
            }
            
        } catch (IOException | SQLException | NumberFormatException | StringIndexOutOfBoundsException | NullPointerException e) {
            // Also catches the NumberFormatException, StringIndexOutOfBoundsException and
            // NullPointerException raised when payer lookups return empty or null values.
            Class_Save_Erros.Save_Erros("BOLETOS", "CLASS_ARQUIVO_REMESSA_HSBC", e.toString());
            IbrOptionpane.Show(null, e.toString());
            // A file cut short by the error is not left to be sent to the bank.
            new File("boletos gerados/Arquivo_Remessa_HSBC_" + data.replace(".", "_") + ".txt").delete();
        }
    }
    
    /**
     * Reads the person type of a client (C) or supplier (F) and maps F to 01 and J to 02. Any
     * other value, a missing row or any exception leaves the empty string, which shortens the
     * detail line by two characters instead of stopping generation. Exceptions are logged and
     * shown here, not passed on.
     */
    private String Tipo_Pessoa(String tipo, String id) {
        String pessoa = "";
        Connection conn;
        PreparedStatement Pstmt;
        ResultSet rs;
        String sql;
        try {
            // An unknown tipo leaves sql empty, and any exception from preparing or running it
            // ends in the catch with an empty result.
            switch (tipo) {
                case "C":
                    sql = "select CLIENTE_TIPO from CLIENTES where CLIENTE_ID=?";
                    break;
                case "F":
                    sql = "select FORNECEDOR_TIPO from FORNECEDORES where FORNECEDOR_ID=?";
                    break;
                default:
                    sql = "";
                    break;
            }
            conn = Class_Conexao.GetConnection();
            try {
                Pstmt = conn.prepareStatement(sql);
                try {
                    Pstmt.setString(1, id);
                    rs = Pstmt.executeQuery();
                    try {
                        if (rs.next()) {
                            // A null type value makes the switch throw NullPointerException, which
                            // the catch below handles.
                            switch(rs.getString(1)) {
                                case "F":
                                    pessoa = "01";
                                    break;
                                case "J":
                                    pessoa = "02";
                                    break;
                            }
                        }
                    } finally {
                        rs.close();
                    }
                } finally {
                    Pstmt.close();
                }
            } finally {
                conn.close();
            }
        } catch (Exception e) {
            Class_Save_Erros.Save_Erros("BOLETOS", "CLASS_ARQUIVO_REMESSA_HSBC", e.toString());
            IbrOptionpane.Show(null, e.toString());
        }
        return pessoa;
    }
    
    /**
     * Returns the column named by coluna from the client or supplier row joined with its city.
     * Each call opens a connection and runs the full query. A missing row or any exception gives
     * the empty string, and a SQL NULL value gives null. Callers slice or parse the result, so an
     * empty value becomes a NumberFormatException or StringIndexOutOfBoundsException, and a null
     * one a NullPointerException, in the caller.
     */
    private String Dados_Sacado(String tipo, String coluna, String id) {
        String pessoa = "";
        Connection conn;
        PreparedStatement Pstmt;
        ResultSet rs;
        String sql;
        try {
            switch (tipo) {
                case "C":
                    // The inner join drops a client whose city id has no match in CIDADES, so
                    // every lookup for that client returns empty.
                    sql = "select CLIENTE_TIPO, CLIENTE_DOCUMENTO, CLIENTE_NOME, CLIENTE_LOGRADOURO, CLIENTE_NUMERO, CLIENTE_BAIRRO, CLIENTE_CEP, CIDADE_NOME, CIDADE_UF from CLIENTES inner join CIDADES on CLIENTES.CLIENTE_CIDADE = CIDADES.CIDADE_ID where CLIENTE_ID=?";
                    break;
                case "F":
                    sql = "select FORNECEDOR_TIPO, FORNECEDOR_DOCUMENTO, FORNECEDOR_NOME, FORNECEDOR_LOGRADOURO, FORNECEDOR_NUMERO, FORNECEDOR_BAIRRO, FORNECEDOR_CEP, CIDADE_NOME, CIDADE_UF from FORNECEDORES inner join CIDADES on FORNECEDORES.FORNECEDOR_CIDADE = CIDADES.CIDADE_ID where FORNECEDOR_ID=?";
                    break;
                default:
                    sql = "";
                    break;
            }
            conn = Class_Conexao.GetConnection();
            try {
                Pstmt = conn.prepareStatement(sql);
                try {
                    Pstmt.setString(1, id);
                    rs = Pstmt.executeQuery();
                    try {
                        if (rs.next()) {
                            // getString by label, so a coluna outside the select list throws
                            // SQLException, which the catch below handles.
                            pessoa = rs.getString(coluna);
                        }
                    } finally {
                        rs.close();
                    }
                } finally {
                    Pstmt.close();
                }
            } finally {
                conn.close();
            }
        } catch (Exception e) {
            // Logged and shown for each failing call, so one bad payer can raise several dialogs
            // before the caller fails.
            Class_Save_Erros.Save_Erros("BOLETOS", "CLASS_ARQUIVO_REMESSA_HSBC", e.toString());
            IbrOptionpane.Show(null, e.toString());
        }
        return pessoa;
    }
    
    /**
     * NFD splits an accented letter into its base letter and a combining mark. Removing every
     * non-ASCII character then keeps the base letter, so São becomes Sao. Characters with no ASCII
     * base are dropped entirely, and null is returned unchanged.
     */
    public static String removeAccents(String str) {
        if(str != null){
            str = Normalizer.normalize(str, Normalizer.Form.NFD);
            str = str.replaceAll("[^\\p{ASCII}]", "");
        }
        return str;
    }
}
