/*
 * Builds a Sicredi remittance text file for one account and one boleto date, where every record is
 * 400 characters made by joining fixed-width static String fields. Gera_Arquivo_Remessa_Sicredi
 * reads the account data to fill the header fields through the private setters and writes record
 * 0. It then loops over that day's boletos in BOLETO_ID order, filling and writing one detail
 * record for each, and closes with a trailer. Tipo_Pessoa and Dados_Sacado look up each payer in
 * CLIENTES or FORNECEDORES, and removeAccents folds text to ASCII. Because the fields are static,
 * the setters called on the local instance and the writes that read the fields directly share one
 * class-wide state, so each setter must run before the write that uses its field.
 */
package quavovik.com_registro;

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

public class Class_Arquivo_Remessa_Sicredi
{
  /**
   * Header fields: each holds one formatted slice of record 0. In declaration order their widths
   * add up to 400 characters when the cedente code has 5 characters.
   */
  private static String Header_Identificacao_Registro;
  private static String Header_Identificacao_Arquivo_Remessa;
  private static String Header_Literal_Remessa;
  private static String Header_Codigo_Servico;
  private static String Header_Literal_Cobranca;
  private static String Header_Codigo_Cedente;
  private static String Header_CNPJ_Beneficiario;
  private static String Header_Filler_1;
  private static String Header_Numero_Sicredi;
  private static String Header_Literal_Sicredi;
  private static String Header_Data_Gravacao;
  private static String Header_Filler_2;
  private static String Header_Numero_Remessa;
  private static String Header_Filler_3;
  private static String Header_Versao_Sistema;
  private static String Header_Numero_Sequencial;
  
  /**
   * Detail fields, rewritten for every boleto in the loop. A field not set in an iteration keeps
   * the previous row's value, because the storage is static.
   */
  private static String Detalhe_Numero_Seq_Registros;
  private static String Detalhe_Tipo_Cobranca;
  private static String Detalhe_Tipo_Carteira;
  private static String Detalhe_Tipo_Impressao;
  private static String Detalhe_Filler_1;
  private static String Detalhe_Tipo_Moeda;
  private static String Detalhe_Tipo_Desconto;
  private static String Detalhe_Tipo_Juros;
  private static String Detalhe_Filler_2;
  private static String Detalhe_Nosso_Numero;
  private static String Detalhe_Filler_3;
  private static String Detalhe_Data_Instrucao;
  private static String Detalhe_Campo_Instrucao;
  private static String Detalhe_Postagem_Titulo;
  private static String Detalhe_Filler_4;
  private static String Detalhe_Emissao_Bloqueto;
  private static String Detalhe_Numero_Parcela_Carne;
  private static String Detalhe_Numero_Total_Parcelas_Carne;
  private static String Detalhe_Filler_5;
  private static String Detalhe_Desconto_Antecipacao;
  private static String Detalhe_Percentual_Multa_Atraso;
  private static String Detalhe_Filler_6;
  private static String Detalhe_Instrucao;
  private static String Detalhe_Seu_Numero;
  private static String Detalhe_Data_Vencimento;
  private static String Detalhe_Valor_Titulo;
  private static String Detalhe_Filler_7;
  private static String Detalhe_Especie_Documento;
  private static String Detalhe_Aceite;
  private static String Detalhe_Data_Emissao;
  private static String Detalhe_Protesto_Automatico;
  private static String Detalhe_Dias_Protesto;
  private static String Detalhe_Valor_Mora;
  private static String Detalhe_Data_Desconto;
  private static String Detalhe_Valor_Desconto;
  /**
   * These two fields lack the Detalhe_ prefix but belong to the detail record, at positions 193 to
   * 196.
   */
  private static String Negativacao_Automatica;
  private static String Dias_Negativacao;
  private static String Detalhe_Filler_8;
  private static String Detalhe_Valor_Abatimento;
  private static String Detalhe_Tipo_Pessoa_Pagador;
  private static String Detalhe_Filler_9;
  private static String Detalhe_CPF_Pagador;
  private static String Detalhe_Nome_Pagador;
  private static String Detalhe_Endereco_Pagador;
  private static String Detalhe_Codigo_Pagador;
  private static String Detalhe_Filler_10;
  private static String Detalhe_Filler_11;
  private static String Detalhe_Cep_Pagador;
  private static String Detalhe_Codigo_Pagador_Sistema;
  private static String Detalhe_CPF_Avalista;
  private static String Detalhe_Nome_Avalista;
  private static String Detalhe_Numero_Sequencial;
  
  /**
   * Trailer fields for the closing record; their widths, 1+1+3+5+384+6, give 400.
   */
  private static String Trailler_Identificacao;
  private static String Trailler_Identificacao_Arquivo;
  private static String Trailler_Numero_Sicredi;
  private static String Trailler_Codigo_Cedente;
  private static String Trailler_Filler;
  private static String Trailler_Numero_Sequencial;
  
  // ============== HEADER ========================
  private void set_Header_Identificacao_Registro () 
  {
    Header_Identificacao_Registro = "0";   // Tamanho 1 de 1
  }
  
  private void set_Header_Identificacao_Arquivo_Remessa ()
  {
    Header_Identificacao_Arquivo_Remessa = "1";  // Tamanho 1 de 2
  }
  
  private void set_Header_Literal_Remessa ()
  {
    Header_Literal_Remessa = "REMESSA";  // Tamanho 7 de 3 - 9
  }
  
  private void set_Header_Codigo_Servico ()
  {
    Header_Codigo_Servico = "01";  // Tamanho 2 de 10 - 11
  }
  
  private void set_Header_Literal_Cobranca ()
  {
    // Left-aligns the literal and pads it with spaces to 15 characters, so "COBRANCA" gets seven
    // trailing blanks.
    Header_Literal_Cobranca = String.format ("%-15s", "COBRANCA");  // Tamanho 15 de 12 - 26
  }
  
  private void set_Header_Codigo_Cedente (String info)
  {
    // Stored exactly as read, with no padding or cut, so the header and trailer stay 400
    // characters long only when the code has 5 characters.
    Header_Codigo_Cedente = info;  // Tamanho 5 de 27 - 31
  }
  
  private void set_Header_CNPJ_Beneficiario (Long info)
  {
    // Zero-pads on the left to 14 digits, so 1234567000189 becomes "01234567000189".
    Header_CNPJ_Beneficiario = String.format ("%014d", info);  // Tamanho 14 de 32 - 45
  }
  
  private void set_Header_Filler_1 ()
  {
    // Formatting the empty string with %-31s simply builds a run of 31 spaces.
    Header_Filler_1 = String.format ("%-31s", "");  // Tamanho 31 de 46 - 76
  }
  
  private void set_Header_Numero_Sicredi ()
  {
    Header_Numero_Sicredi = "748";  // Tamanho 3 de 77 - 79
  }
  
  private void set_Header_Literal_Sicredi ()
  {
    Header_Literal_Sicredi = String.format ("%-15s", "SICREDI"); // Tamanho 15 de 80 - 94
  }
  
  private void set_Header_Data_Gravacao (String info)
  {
    // Expects an 8-character yyyyMMdd string; Gera_Arquivo_Remessa_Sicredi formats BOLETO_DATA
    // that way before calling.
    Header_Data_Gravacao = info; // Tamanho 8 de 95 - 102
  }
  
  private void set_Header_Filler_2 ()
  {
    Header_Filler_2 = String.format ("%-8s", ""); // Tamanho 8 de 103 - 110
  }
  
  private void set_Header_Numero_Remessa (Integer info)
  {
    // Zero-pads to 7 digits, so remittance 42 becomes "0000042"; a number with 8 or more digits
    // would widen the header beyond 400 characters.
    Header_Numero_Remessa = String.format ("%07d", info); // Tamanho 7 de 111 - 117
  }
  
  private void set_Header_Filler_3 ()
  {
    // 273 blanks cover positions 118 to 390, up to the version field.
    Header_Filler_3 = String.format ("%-273s", "");  // Tamanho 273 de 118 - 390
  }
  
  private void set_Header_Versao_Sistema ()
  {
    Header_Versao_Sistema = "2.00";  // Tamanho 4 de 391 - 394
  }
  
  private void set_Header_Numero_Sequencial ()
  {
    // The header is always sequence 1, which is why the detail counter in
    // Gera_Arquivo_Remessa_Sicredi starts at 2.
    Header_Numero_Sequencial = "000001";  // Tamanho 6 de 395 - 400
  }
  // ================= FIM HEADER =========================
  
  // ================= INICIO DETALHE ====================
  private void set_Detalhe_Numero_Seq_Registros ()
  {
    // Record type 1 marks a detail record, against 0 for the header and 9 for the trailer.
    Detalhe_Numero_Seq_Registros = "1";  // Tamanho 1 de 1 
  }
  
  private void set_Detalhe_Tipo_Cobranca ()
  {
    Detalhe_Tipo_Cobranca = "A";  // Tamanho 1 de 2  A = REGISTRADO
  }
  
  private void set_Detalhe_Tipo_Carteira ()
  {
    Detalhe_Tipo_Carteira = "A";  // Tamanho 1 de 3  A = SIMPLES COM REGISTRO
  }
    
  private void set_Detalhe_Tipo_Impressao (String tipo)
  {
    // Receives "A" or "B" from the loop, which picks "B" only when BOLETO_CARNE equals "S".
    Detalhe_Tipo_Impressao = tipo;  // Tamanho 1 de 4  A = EMITIDO COM BLOQUETO  B = EMITIDO PELA COOPERATIVA
  }
  
  private void set_Detalhe_Filler_1 ()
  {
    Detalhe_Filler_1 = String.format ("%-12s", "");  // Tamanho 12 de 5 - 16
  }
  
  private void set_Detalhe_Tipo_Moeda ()
  {
    Detalhe_Tipo_Moeda = "A";  // Tamanho 1 de 17 A = REAL
  }
  
  private void set_Detalhe_Tipo_Desconto ()
  {
    Detalhe_Tipo_Desconto = "A";  // Tamanho 1 de 18 A = SEM DESCONTO
  }
  
  private void set_Detalhe_Tipo_Juros ()
  {
    Detalhe_Tipo_Juros = "A";  // Tamanho 1 de 19 A = SEM JUROS
  }
  
  private void set_Detalhe_Filler_2 ()
  {
    Detalhe_Filler_2 = String.format ("%-28s", "");  // Tamanho 28 de 20 - 47
  }
  
  private void set_Detalhe_Nosso_Numero (Integer info)
  {
    // Receives the nosso numero with its non-digits already stripped and left-pads it with zeros
    // to 9; "12/3456-7" arrives as 1234567 and becomes "001234567".
    Detalhe_Nosso_Numero = String.format ("%09d", info);  // Tamanho 9 de 48 - 56
  }
  
  private void set_Detalhe_Filler_3 ()
  {
    Detalhe_Filler_3 = String.format ("%-6s", "");  // Tamanho 6 de 57 - 62
  }
  
  private void set_Detalhe_Data_Instrucao (String info)
  {
    // Takes the yyyyMMdd text of BOLETO_DATA, 8 characters.
    Detalhe_Data_Instrucao = info;  // Tamanho 8 de 63 - 70
  }
  
  private void set_Detalhe_Campo_Instrucao ()
  {
    Detalhe_Campo_Instrucao = " ";  // Tamanho 1 de 71 someente maior que zero quando tais nstruções diferem do habitual
  }
  
  private void set_Detalhe_Postagem_Titulo ()
  {
    Detalhe_Postagem_Titulo = "N";  // Tamanho 1 de 72  N = SEM POSTAGEM
  }
  
  private void set_Detalhe_Filler_4 ()
  {
    Detalhe_Filler_4 = " ";  // Tamanho 1 de 73
  }
  
  private void set_Detalhe_Emissao_Bloqueto ()
  {
    Detalhe_Emissao_Bloqueto = "B";  // Tamanho 1 de 74 (B = EMISSÃO PELA COOPERATIVA  * DEVE SER PREENCHIDO COM B)
  }
  
  private void set_Detalhe_Numero_Parcela_Carne (String info)
  {
    // Receives either a two-digit installment number or two blanks, as the loop builds them from
    // BOLETO_PARCELA.
    Detalhe_Numero_Parcela_Carne = info;  // Tamanho 2 de 75 - 76
  }
  
  private void set_Detalhe_Numero_Total_Parcelas_Carne (String info)
  {
    Detalhe_Numero_Total_Parcelas_Carne = info;  // Tamanho 2 de 77 - 78
  }
  
  private void set_Detalhe_Filler_5 ()
  {
    Detalhe_Filler_5 = String.format ("%-4s", ""); // Tamanho 4 de 79 - 82
  }
  
  private void set_Detalhe_Desconto_Antecipacao ()
  {
    Detalhe_Desconto_Antecipacao = String.format ("%010d", 0);  // Tamanho 10 de 83 - 92 (SEMPRE (zerada))
  }
  
  private void set_Detalhe_Percentual_Multa_Atraso ()
  {
    Detalhe_Percentual_Multa_Atraso = String.format ("%04d", 0);  // Tamanho 4 de 93 - 96
  }
  
  private void set_Detalhe_Filler_6 ()
  {
    Detalhe_Filler_6 = String.format ("%-12s", ""); // Tamanho 12 de 97 - 108
  }
  
  private void set_Detalhe_Instrucao ()
  {
    Detalhe_Instrucao = "01";   // Tamanho 2 de 109 - 110 01 = CPBRAR TITULO
  }
  
  private void set_Detalhe_Seu_Numero (Integer info)
  {
    // The loop passes BOLETO_ID, so boleto 57 becomes "0000000057".
    Detalhe_Seu_Numero = String.format ("%010d", info);  // Tamanho 10 de 111 - 120
  }
  
  private void set_Detalhe_Data_Vencimento (String info)
  {
    // Takes the 6-character ddMMyy text of the due date from the venc formatter.
    Detalhe_Data_Vencimento = info;  // tamanho 6 de 121 - 126
  }
  
  private void set_Detalhe_Valor_Titulo (Integer info)
  {
    // Receives the amount in cents as an integer; 1234.5 arrives as 123450 and becomes
    // "0000000123450".
    Detalhe_Valor_Titulo = String.format ("%013d", info);  // Tamanho 13 de 127 - 139
  }
  
  private void set_Detalhe_Filler_7 ()
  {
    Detalhe_Filler_7 = String.format ("%-9s", "");  //Tamanho 9 de 140 - 148
  }
  
  private void set_Detalhe_Especie_Documento ()
  {
    Detalhe_Especie_Documento = "A";  // Tamanho 1 de 149 A = duplicata
  }
  
  private void set_Detalhe_Aceite ()
  {
    Detalhe_Aceite = "N";  // Tamanho 1 de 150   N = não aceite
  }
  
  private void set_Detalhe_Data_Emissao (String info)
  {
    Detalhe_Data_Emissao = info;  // Tamanho 6 de 151 - 156
  }
  
  private void set_Detalhe_Protesto_Automatico (String info)
  {
    // Receives "06" from the loop when BOLETO_DIAS_PROTESTO is above zero, otherwise "00".
    Detalhe_Protesto_Automatico = info;  // Tamanho 2 de 157 - 158 00 = sem/não protesto, 06 = protesto automatico
  }
  
  private void set_Detalhe_Dias_Protesto (Integer info)
  {
    // Two digits, so 5 days becomes "05"; zero days is written as "00", next to the "00"
    // no-protest code.
    Detalhe_Dias_Protesto = String.format ("%02d", info);  // Tamanho 2 de 159 - 160
  }
  
  private void set_Detalhe_Valor_Mora (Integer info)
  {
    // Mora arrives in cents like the title value, so 0.75 becomes 75 and then "0000000000075".
    Detalhe_Valor_Mora = String.format ("%013d", info);  // Tamanho 13 de 161 - 173
  }
  
  private void set_Detalhe_Data_Desconto ()
  {
    Detalhe_Data_Desconto = String.format ("%06d", 0);  // Tamanho 6 de 174 - 179 (Deve ser zerado quando o código do desconto (campo 18 do detalhe)  for igual a "A"
  }
  
  private void set_Detalhe_Valor_Desconto ()
  {
    Detalhe_Valor_Desconto = String.format ("%013d", 0);  // Tamanho 13 de 180 - 192 (Deve ser ZERADA quando o código do desconto (campo 18 do detalhe) for igual a "A")
  }
  
  private void set_Negativacao_Automatica (Integer info)
  {
    // Formats the raw BOLETO_NEGATIVAR integer with two digits, so 1 becomes "01".
    Negativacao_Automatica = String.format ("%02d", info);  // Tamanho 2 de 193 - 194  00 = cancelada  01 = ativa
  }
  
  private void set_Dias_Negativacao (Integer info)
  {
    Dias_Negativacao = String.format ("%02d", info);  // Tamanho 2 de 195 - 196   Numero de dias apos o vencimento para negativar
  }
  
  private void set_Detalhe_Filler_8 ()
  {
    // Nine zeros, unlike most fillers in this record, which are blanks.
    Detalhe_Filler_8 = String.format ("%09d", 0);  // Tamanho 9 de 197 - 205
  }
  
  private void set_Detalhe_Valor_Abatimento ()
  {
    Detalhe_Valor_Abatimento = String.format ("%013d", 0);  // Tamanho 13 de 206 - 218   (Deve ser ZERADA)
  }
  
  private void set_Detalhe_Tipo_Pessoa_Pagador (Integer info)
  {
    // Writes the code from Tipo_Pessoa as one digit: 1, 2, or 0 when the lookup found no row, met
    // an unknown type or failed.
    Detalhe_Tipo_Pessoa_Pagador = String.valueOf (info);  // Tamanho 1 de 219 - 1 = CPF / 2 = CNPJ
  }
  
  private void set_Detalhe_Filler_9 ()
  {
    // A single "0" at position 220, between the payer type and the payer document.
    Detalhe_Filler_9 = "0";  // ZERADO
  }
  
  private void set_Detalhe_CPF_Pagador (Long info)
  {
    // Zero-pads the document number to 14 digits, so an 11-digit CPF gets three leading zeros.
    Detalhe_CPF_Pagador = String.format ("%014d", info);  // Tamanho 14 de 221 - 234
  }
  
  private void set_Detalhe_Nome_Pagador (String info)
  {
    // Cuts to 40 before folding accents. The fold keeps or shortens the length, and %-40s then
    // pads it back to exactly 40 characters. A null argument throws NullPointerException at
    // length().
    if (info.length () > 40)
    {
      info = info.substring(0, 40);
    }
    
    Detalhe_Nome_Pagador = String.format ("%-40s", removeAccents (info));  // Tamanho 40 de 235 - 274
  }
  
  private void set_Detalhe_Endereco_Pagador (String info)
  {
    if (info.length () > 40)
    {
      info = info.substring(0, 40);
    }
    
    // Uses the same cut, fold and pad steps as the name; the loop passes logradouro, numero and
    // bairro joined by ", ".
    Detalhe_Endereco_Pagador = String.format ("%-40s", removeAccents (info));  // Tamanho 40 de 275 - 314   Rua + numero + bairro
  }
  
  private void set_Detalhe_Codigo_Pagador ()
  {
    Detalhe_Codigo_Pagador = String.format ("%05d", 0);  // Tamanho 5 de 315 - 319
  }
  
  private void set_Detalhe_Filler_10 ()
  {
    Detalhe_Filler_10 = String.format ("%06d", 0); //Tamanho 6 de 320 - 325
  }
  
  private void set_Detalhe_Filler_11 ()
  {
    Detalhe_Filler_11 = " "; // Tamanho 1 de 326
  }
  
  private void set_Detalhe_Cep_Pagador (Integer info)
  {
    // Eight digits with leading zeros, so CEP 1310100 becomes "01310100".
    Detalhe_Cep_Pagador = String.format ("%08d", info); // Tamanho 8 de 327 - 334   CEP que consta no endereço do sacado (apenas números)
  }
  
  private void set_Detalhe_Codigo_Pagador_Sistema ()
  {
    Detalhe_Codigo_Pagador_Sistema = String.format ("%05d", 0);  // Tamanho 5 de 335 - 339
  }
  
  private void set_Detalhe_CPF_Avalista ()
  {
    Detalhe_CPF_Avalista = String.format ("%-14s", ""); // Tamanho 14 de 340 - 353 ( BRANCO)
  }
  
  private void set_Detalhe_Nome_Avalista ()
  {
    Detalhe_Nome_Avalista = String.format ("%-41s", ""); // Tamanho 41 de 354 - 394 ( BRANCO)
  }
  
  private void set_Detalhe_Numero_Sequencial (Integer info)
  {
    // Receives the running counter, 2 for the first detail, formatted to six digits.
    Detalhe_Numero_Sequencial = String.format ("%06d", info); // Tamanho 6 de 395 - 400
  }
  
  // ============== TRAILLER ===============
  private void set_Trailler_Identificacao ()  // Tamanho 1 de 1
  {
    Trailler_Identificacao = "9";
  }
  
  private void set_Trailler_Identificacao_Arquivo ()  // Tamanho 1 de 2
  {
    Trailler_Identificacao_Arquivo = "1";
  }
  
  private void set_Trailler_Numero_Sicredi ()  // Tamanho 3 de 3 - 5
  {
    Trailler_Numero_Sicredi = "748";
  }
  
  private void set_Trailler_Codigo_Cedente (String info)  // Tamanho 5 de 6 - 10
  {
    // Receives Header_Codigo_Cedente, so the trailer repeats the header's code unpadded.
    Trailler_Codigo_Cedente = info;
  }
  
  private void set_Trailler_Filler ()  // Tamanho 384 de 11 - 394
  {
    Trailler_Filler = String.format ("%-384s", "");
  }
  
  private void set_Trailler_Numero_Sequencial (Integer info)  // Tamanho 6 de 395 - 400
  {
    // Receives the counter left after the detail loop, which equals the number of detail records
    // plus 2.
    Trailler_Numero_Sequencial = String.format ("%06d", info);
  }
  
  /**
   * Generates the file for the boleto date data, given as dd.MM.yyyy, and the account id conta. It
   * builds a short file name from the date, queries the header data, then opens the file and
   * writes the header, the detail rows and the trailer. When no header row exists, the written
   * file is deleted. IOException, SQLException and NumberFormatException are logged and shown; any
   * other exception leaves the method.
   */
  public void Gera_Arquivo_Remessa_Sicredi (String data, Integer conta)
  {
    try
    {
      // Sequence number for the next record. Sequence 1 is the header, so details start at 2, and
      // after the loop the counter holds the trailer's number; with three boletos the details get
      // 2, 3 and 4 and the trailer gets 5.
      int cont = 2;
      // Set to 1 only when the header query finds a row; it decides between the success message
      // and deleting the file.
      int Gerar_Arquivo = 0;
      // Stays empty when no header row is found, so the file name then starts with the date code
      // alone.
      String codigo_cedente = "";
      
      // ===== DATA DO ARQUIVO =================
      String mes_ano = data.replaceAll ("[^0-9]", "");
      
      // Builds month followed by day from dd.MM.yyyy: "15.03.2024" becomes the digits "15032024",
      // then "03" + "15" gives "0315".
      mes_ano = mes_ano.substring (2, 4) + data.substring (0, 2);
      
      System.out.println ("mes ano " + mes_ano);
      
      // Months 10, 11 and 12 become a letter plus the day, so "1005" for 5 October becomes "O05".
      // Other months drop the leading zero, so "0315" becomes "315". Either way the code has three
      // characters.
      if (Integer.parseInt (mes_ano.substring (0, 2)) == 10)
      {
        mes_ano = "O" + mes_ano.substring (2, 4);
      }
      else if (Integer.parseInt (mes_ano.substring(0, 2)) == 11)
      {
        mes_ano = "N" + mes_ano.substring (2, 4);
      }
      
      else if (Integer.parseInt (mes_ano.substring(0, 2)) == 12)
      {
        mes_ano = "D" + mes_ano.substring (2, 4);
      }
      else
      {
        mes_ano = mes_ano.substring (1, 4);
      }
      // ===============================================
      
      SimpleDateFormat date = new SimpleDateFormat ("yyyyMMdd");
      // venc gives the six-character ddMMyy dates for due date and emission, while date gives the
      // eight-character yyyyMMdd ones.
      SimpleDateFormat venc = new SimpleDateFormat ("ddMMyy");
      
      // Used only to call the setters; the values land in the static fields that the writes below
      // read directly.
      Class_Arquivo_Remessa_Sicredi remessa = new Class_Arquivo_Remessa_Sicredi ();
      
      // ============ HEADER ============================
      try (Connection conn = Class_Conexao.GetConnection (); PreparedStatement Pstmt = conn.prepareStatement ("select BOLETO_C_AGENCIA, BOLETO_C_CEDENTE, BOLETO_C_DIGITO, BOLETO_C_TITULAR, BOLETO_C_CNPJ, BOLETO_DATA, BOLETO_COD_REMESSA from BOLETOS_CONTAS inner join BOLETOS on BOLETOS_CONTAS.BOLETO_C_ID = BOLETOS.BOLETO_CONTA_ID where CAST(BOLETO_DATA as DATE)=? and BOLETO_C_ID=?"))
      {
        // Parses the same dd.MM.yyyy string into a SQL date and matches it against BOLETO_DATA
        // cast to DATE, so a time part in the stored value does not stop the match.
        Pstmt.setDate (1, java.sql.Date.valueOf(java.time.LocalDate.parse(data, java.time.format.DateTimeFormatter.ofPattern("dd.MM.yyyy"))));
        // The account id is bound as text.
        Pstmt.setString (2, String.valueOf (conta));
        
        try (ResultSet rs = Pstmt.executeQuery ())
        {
          // Only the first row is read. With no ORDER BY, the row that supplies BOLETO_DATA and
          // BOLETO_COD_REMESSA is whichever one the database returns first.
          if (rs.next ())
          {
            remessa.set_Header_Identificacao_Registro ();
            remessa.set_Header_Identificacao_Arquivo_Remessa ();
            remessa.set_Header_Literal_Remessa ();
            remessa.set_Header_Codigo_Servico ();
            remessa.set_Header_Literal_Cobranca ();
            remessa.set_Header_Codigo_Cedente (rs.getString ("BOLETO_C_CEDENTE"));
            codigo_cedente = rs.getString ("BOLETO_C_CEDENTE");
            // BOLETO_C_CNPJ must hold only digits here; a mask or a blank throws
            // NumberFormatException, which the outer catch reports.
            remessa.set_Header_CNPJ_Beneficiario (Long.parseLong (rs.getString ("BOLETO_C_CNPJ")));
            remessa.set_Header_Filler_1 ();
            remessa.set_Header_Numero_Sicredi ();
            remessa.set_Header_Literal_Sicredi ();
            // BOLETO_DATA becomes yyyyMMdd, for example 20240315.
            remessa.set_Header_Data_Gravacao (date.format (rs.getDate ("BOLETO_DATA")));
            remessa.set_Header_Filler_2 ();
            remessa.set_Header_Numero_Remessa (rs.getInt ("BOLETO_COD_REMESSA"));
            remessa.set_Header_Filler_3 ();
            remessa.set_Header_Versao_Sistema ();
            remessa.set_Header_Numero_Sequencial ();
            
            Gerar_Arquivo = 1;
          }
        }
      }
      
      
      
      // The file is created under the relative directory "boletos gerados" even when no header row
      // was found. For cedente 12345 and 15.03.2024 the name is "12345315.crm".
      FileWriter fw = new FileWriter ("boletos gerados/" + codigo_cedente + mes_ano + ".crm");
      
      // Closing the BufferedWriter at the end of this block also closes fw, which flushes every
      // record to disk.
      try (BufferedWriter bw = new BufferedWriter (fw))
      {
        // Record 0 is the plain concatenation of the header fields in position order. Nothing pads
        // or checks the total, so each setter's width decides the layout.
        bw.write (Header_Identificacao_Registro + Header_Identificacao_Arquivo_Remessa + Header_Literal_Remessa + Header_Codigo_Servico + Header_Literal_Cobranca + Header_Codigo_Cedente + Header_CNPJ_Beneficiario + Header_Filler_1 + Header_Numero_Sicredi + Header_Literal_Sicredi + Header_Data_Gravacao + Header_Filler_2 + Header_Numero_Remessa + Header_Filler_3 + Header_Versao_Sistema + Header_Numero_Sequencial);
        // newLine writes the platform line separator, so records end with CRLF on Windows and LF
        // elsewhere.
        bw.newLine ();
        
        
        // ====== DETALHE ==================================================================
        try (Connection conn = Class_Conexao.GetConnection (); PreparedStatement Pstmt = conn.prepareStatement ("select BOLETO_C_CEDENTE, BOLETO_C_AGENCIA, BOLETO_C_DIGITO, BOLETO_NOSSO_NUMERO, BOLETO_ID, BOLETO_VENCIMENTO, BOLETO_VALOR, BOLETO_DATA, BOLETO_MULTA, BOLETO_DIAS_PROTESTO, BOLETO_MORA, BOLETO_CLIENTE_ID, BOLETO_FORNECEDOR_ID, BOLETO_CARNE, BOLETO_PARCELA, BOLETO_NEGATIVAR, BOLETO_DIAS_NEG from BOLETOS_CONTAS inner join BOLETOS on BOLETOS_CONTAS.BOLETO_C_ID = BOLETOS.BOLETO_CONTA_ID where CAST(BOLETO_DATA as DATE)=? and BOLETO_C_ID=? order by BOLETO_ID"))
        {           
          // Uses the same date and account filter as the header query, but returns every row in
          // BOLETO_ID order, so the sequence numbers follow the boleto ids.
          Pstmt.setDate (1, java.sql.Date.valueOf(java.time.LocalDate.parse(data, java.time.format.DateTimeFormatter.ofPattern("dd.MM.yyyy"))));
          Pstmt.setString (2, String.valueOf (conta));
          
          try (ResultSet rs = Pstmt.executeQuery ())
          {
            // Each row sets every detail field again before the write, except the payer fields,
            // which are set only inside the cliente or fornecedor branch.
            while (rs.next ())
            {
              remessa.set_Detalhe_Numero_Seq_Registros ();
              remessa.set_Detalhe_Tipo_Cobranca ();
              remessa.set_Detalhe_Tipo_Carteira ();
              
              String tipo_impressao = "A";  // DEFAULT: EMITIDO COM BLOQUETO
              
              // Any BOLETO_CARNE value other than "S" keeps the default "A".
              if (rs.getString ("BOLETO_CARNE").equals ("S"))
              {
                tipo_impressao = "B";   // EMITIDO PELA COOPERATIVA
              }
              
              remessa.set_Detalhe_Tipo_Impressao (tipo_impressao);
              remessa.set_Detalhe_Filler_1 ();
              remessa.set_Detalhe_Tipo_Moeda ();
              remessa.set_Detalhe_Tipo_Desconto ();
              remessa.set_Detalhe_Tipo_Juros ();
              remessa.set_Detalhe_Filler_2 ();
              // Non-digits are stripped before parsing, so a value with separators still yields a
              // number. An empty result, or one above Integer.MAX_VALUE, throws
              // NumberFormatException.
              remessa.set_Detalhe_Nosso_Numero (Integer.parseInt (rs.getString ("BOLETO_NOSSO_NUMERO").replaceAll ("[^0-9]", "")));
              remessa.set_Detalhe_Filler_3 ();
              remessa.set_Detalhe_Data_Instrucao (date.format (rs.getDate ("BOLETO_DATA")));
              remessa.set_Detalhe_Campo_Instrucao ();
              remessa.set_Detalhe_Postagem_Titulo ();
              remessa.set_Detalhe_Filler_4 ();
              remessa.set_Detalhe_Emissao_Bloqueto ();
              
              // Both default to two blanks, which are written whenever BOLETO_PARCELA is not of
              // the form x/y.
              String numero_de_parcelas = "  ";
              String numero_da_parcela = "  ";
              
              String parcela[] = rs.getString ("BOLETO_PARCELA").split ("/");
              
              // Only a single slash gives two parts. "3/12" becomes "03" and "12", while "3" or
              // "1/2/3" keeps the blanks.
              if (parcela.length == 2)
              {
                numero_da_parcela = String.format ("%02d", Integer.parseInt (parcela[0]));
                numero_de_parcelas = String.format ("%02d", Integer.parseInt (parcela[1]));
              }
              
              remessa.set_Detalhe_Numero_Parcela_Carne (numero_da_parcela);
              remessa.set_Detalhe_Numero_Total_Parcelas_Carne (numero_de_parcelas);
              
              remessa.set_Detalhe_Filler_5 ();
              remessa.set_Detalhe_Desconto_Antecipacao ();
              remessa.set_Detalhe_Percentual_Multa_Atraso ();
              remessa.set_Detalhe_Filler_6 ();
              remessa.set_Detalhe_Instrucao ();
              // BOLETO_ID is read as text and parsed, so the id must fit in an int.
              remessa.set_Detalhe_Seu_Numero (Integer.parseInt (rs.getString ("BOLETO_ID")));  // SEU NUMERO É O ID DO BOLETO
              remessa.set_Detalhe_Data_Vencimento (venc.format (rs.getDate ("BOLETO_VENCIMENTO")));
              // Converts the amount to cents. %.02f rounds to two decimals, and stripping the
              // separator, a dot or a comma depending on the default locale, leaves the digits:
              // 1234.5 becomes "1234.50" and then 123450. Amounts of 21474836.48 or more exceed
              // the int range and throw NumberFormatException.
              remessa.set_Detalhe_Valor_Titulo (Integer.parseInt (String.format ("%.02f", rs.getDouble ("BOLETO_VALOR")).replaceAll ("[^0-9]", "")));
              remessa.set_Detalhe_Filler_7 ();
              remessa.set_Detalhe_Especie_Documento ();
              remessa.set_Detalhe_Aceite ();
              remessa.set_Detalhe_Data_Emissao (venc.format (rs.getDate ("BOLETO_DATA")));
              
              String protesto_automatico = "00";  // SEM PROTESTO
              
              // Any positive number of protest days switches the code to protest. getInt returns 0
              // for SQL NULL, so a missing value keeps "00", as does zero or a negative count.
              if (rs.getInt ("BOLETO_DIAS_PROTESTO") > 0)
              {
                protesto_automatico = "06";    // COM PROTESTO
              }
              
              remessa.set_Detalhe_Protesto_Automatico (protesto_automatico);
              remessa.set_Detalhe_Dias_Protesto (rs.getInt ("BOLETO_DIAS_PROTESTO"));
              // Applies the same cents conversion as the title value to BOLETO_MORA.
              remessa.set_Detalhe_Valor_Mora (Integer.parseInt (String.format ("%.02f", rs.getDouble ("BOLETO_MORA")).replaceAll ("[^0-9]", "")));
              remessa.set_Detalhe_Data_Desconto ();
              remessa.set_Detalhe_Valor_Desconto ();
              // getInt returns 0 for SQL NULL, so a missing flag or day count is written as "00".
              remessa.set_Negativacao_Automatica (rs.getInt ("BOLETO_NEGATIVAR"));
              remessa.set_Dias_Negativacao (rs.getInt ("BOLETO_DIAS_NEG"));
              remessa.set_Detalhe_Filler_8 ();
              remessa.set_Detalhe_Valor_Abatimento ();
              
              // ====== DADOS DO SACADO ========================
              if (rs.getString ("BOLETO_CLIENTE_ID") != null)
              {
                // A client id takes precedence, and the fornecedor branch runs only when
                // BOLETO_CLIENTE_ID is NULL. When both ids are NULL, neither branch runs; the
                // payer type, document, name, address and CEP then keep the previous row's values,
                // or their initial null on the first row.
                remessa.set_Detalhe_Tipo_Pessoa_Pagador (Tipo_Pessoa ("C", rs.getString ("BOLETO_CLIENTE_ID")));
                // Dados_Sacado returns "" when no row is found, and Long.parseLong("") then throws
                // NumberFormatException, which the catch below reports. Non-digits are stripped
                // from the document.
                remessa.set_Detalhe_CPF_Pagador (Long.parseLong (String.format ("%014d", Long.parseLong (String.valueOf (Dados_Sacado ("C", "CLIENTE_DOCUMENTO", rs.getString ("BOLETO_CLIENTE_ID"))).replaceAll ("[^0-9]", "")))));
                // Each Dados_Sacado call runs its own query for one column, so a client row costs
                // six lookups here plus one in Tipo_Pessoa.
                remessa.set_Detalhe_Nome_Pagador (Dados_Sacado ("C", "CLIENTE_NOME", rs.getString ("BOLETO_CLIENTE_ID")));
                
                // The three parts are joined before the 40-character cut, so a long street name
                // can push the bairro out of the field.
                remessa.set_Detalhe_Endereco_Pagador (Dados_Sacado ("C", "CLIENTE_LOGRADOURO", rs.getString ("BOLETO_CLIENTE_ID")) + ", " + Dados_Sacado ("C", "CLIENTE_NUMERO", rs.getString ("BOLETO_CLIENTE_ID")) + ", " + Dados_Sacado ("C", "CLIENTE_BAIRRO", rs.getString ("BOLETO_CLIENTE_ID")));
                
                // Same "" rule as the document: a missing CEP throws NumberFormatException.
                remessa.set_Detalhe_Cep_Pagador (Integer.parseInt (String.valueOf (Dados_Sacado ("C", "CLIENTE_CEP", rs.getString ("BOLETO_CLIENTE_ID"))).replaceAll ("[^0-9]", "")));
              }
              else if (rs.getString ("BOLETO_FORNECEDOR_ID") != null)
              {
                // Mirrors the client branch, reading the FORNECEDOR_ columns through the "F"
                // queries.
                remessa.set_Detalhe_Tipo_Pessoa_Pagador (Tipo_Pessoa ("F", rs.getString ("BOLETO_FORNECEDOR_ID")));
                // The number is parsed, formatted to 14 digits and parsed again, which yields the
                // same value; the setter does the final padding.
                remessa.set_Detalhe_CPF_Pagador (Long.parseLong (String.format ("%014d", Long.parseLong (String.valueOf (Dados_Sacado ("F", "FORNECEDOR_DOCUMENTO", rs.getString ("BOLETO_FORNECEDOR_ID"))).replaceAll ("[^0-9]", "")))));
                remessa.set_Detalhe_Nome_Pagador (Dados_Sacado ("F", "FORNECEDOR_NOME", rs.getString ("BOLETO_FORNECEDOR_ID")));
                
                remessa.set_Detalhe_Endereco_Pagador (Dados_Sacado ("F", "FORNECEDOR_LOGRADOURO", rs.getString ("BOLETO_FORNECEDOR_ID")) + ", " + Dados_Sacado ("F", "FORNECEDOR_NUMERO", rs.getString ("BOLETO_FORNECEDOR_ID")) + ", " + Dados_Sacado ("F", "FORNECEDOR_BAIRRO", rs.getString ("BOLETO_FORNECEDOR_ID")));
                
                // As for clients, a CEP with no digits throws NumberFormatException, which ends
                // the whole file run through the outer catch.
                remessa.set_Detalhe_Cep_Pagador (Integer.parseInt (String.valueOf (Dados_Sacado ("F", "FORNECEDOR_CEP", rs.getString ("BOLETO_FORNECEDOR_ID"))).replaceAll ("[^0-9]", "")));
              }
              // ================================================
              
              remessa.set_Detalhe_Filler_9 ();
              remessa.set_Detalhe_Codigo_Pagador ();
              remessa.set_Detalhe_Filler_10 ();
              remessa.set_Detalhe_Filler_11 ();
              remessa.set_Detalhe_Codigo_Pagador_Sistema ();
              remessa.set_Detalhe_CPF_Avalista ();
              remessa.set_Detalhe_Nome_Avalista ();
              // The counter is stored before the increment, so the first boleto gets 000002.
              remessa.set_Detalhe_Numero_Sequencial (cont);
              cont++;
              
              // The order of the terms must match the positions noted in the setters; moving one
              // term shifts every later field in the record.
              bw.write (Detalhe_Numero_Seq_Registros + Detalhe_Tipo_Cobranca + Detalhe_Tipo_Carteira + Detalhe_Tipo_Impressao + Detalhe_Filler_1 + Detalhe_Tipo_Moeda + Detalhe_Tipo_Desconto + Detalhe_Tipo_Juros + Detalhe_Filler_2 + Detalhe_Nosso_Numero + Detalhe_Filler_3 + Detalhe_Data_Instrucao + Detalhe_Campo_Instrucao + Detalhe_Postagem_Titulo + Detalhe_Filler_4 + Detalhe_Emissao_Bloqueto + Detalhe_Numero_Parcela_Carne + Detalhe_Numero_Total_Parcelas_Carne + Detalhe_Filler_5 + Detalhe_Desconto_Antecipacao + Detalhe_Percentual_Multa_Atraso + Detalhe_Filler_6 + Detalhe_Instrucao + Detalhe_Seu_Numero + Detalhe_Data_Vencimento + Detalhe_Valor_Titulo + Detalhe_Filler_7 + Detalhe_Especie_Documento + Detalhe_Aceite + Detalhe_Data_Emissao + Detalhe_Protesto_Automatico + Detalhe_Dias_Protesto + Detalhe_Valor_Mora + Detalhe_Data_Desconto + Detalhe_Valor_Desconto + Negativacao_Automatica + Dias_Negativacao + Detalhe_Filler_8 + Detalhe_Valor_Abatimento + Detalhe_Tipo_Pessoa_Pagador + Detalhe_Filler_9 + Detalhe_CPF_Pagador + Detalhe_Nome_Pagador + Detalhe_Endereco_Pagador + Detalhe_Codigo_Pagador + Detalhe_Filler_10 + Detalhe_Filler_11 + Detalhe_Cep_Pagador + Detalhe_Codigo_Pagador_Sistema + Detalhe_CPF_Avalista + Detalhe_Nome_Avalista + Detalhe_Numero_Sequencial);
              bw.newLine ();
            }
          }
        }
        //====== FIM DETALHE ====================================================================
        
        // ============== TRAILLER ===============
        remessa.set_Trailler_Identificacao ();
        remessa.set_Trailler_Identificacao_Arquivo ();
        remessa.set_Trailler_Numero_Sicredi ();
        // The trailer repeats the cedente code read for the header.
        remessa.set_Trailler_Codigo_Cedente (Header_Codigo_Cedente);
        remessa.set_Trailler_Filler ();
        // cont now equals the last detail number plus one, for example 5 after three details; with
        // no detail rows it is 2.
        remessa.set_Trailler_Numero_Sequencial (cont);
        
        bw.write (Trailler_Identificacao + Trailler_Identificacao_Arquivo + Trailler_Numero_Sicredi + Trailler_Codigo_Cedente + Trailler_Filler + Trailler_Numero_Sequencial);
        bw.newLine ();
      }
      
      fw.close ();
      
      // The message and the cleanup depend only on whether the header query found a row.
      if (Gerar_Arquivo == 1)
      {
        IbrOptionpane.Show (null, "Arquivo de remessa Sicredi gerado com sucesso e salvo no diretório (boletos gerados)");
      }
      else
      {
        
        IbrOptionpane.Show (null, "Não existem registros para que o arquivo de remessa Sicredi possa ser gerado!");
        
        // Rebuilds the path used for writing, so the file just created is removed and no
        // remittance without header data is left behind.
        File f = new File ("boletos gerados/" + codigo_cedente + mes_ano + ".crm");
        
        if (f.exists ())
        {
          f.delete ();
        }
      }
    }
    
    catch (IOException | SQLException | NumberFormatException e)
    {
      // Only these three exception types reach this point. The stack trace goes to standard error,
      // and e.toString() is passed to Class_Save_Erros.Save_Erros with a module and class tag and
      // to IbrOptionpane.Show.
      e.printStackTrace ();
      Class_Save_Erros.Save_Erros ("BOLETOS", "CLASS_ARQUIVO_REMESSA_SICREDI", e.toString ());
      IbrOptionpane.Show (null, e.toString ());
    }
  }
  
  /**
   * Maps a payer to the digit written at position 219. "C" reads CLIENTE_TIPO and "F" reads
   * FORNECEDOR_TIPO; a stored "F" gives 1 and "J" gives 2. Any other stored value, a missing row
   * or any exception gives 0. Exceptions are logged and shown but not rethrown, so the caller
   * keeps going.
   */
  private Integer Tipo_Pessoa (String tipo, String id)
  {
    Integer pessoa = 0;   // 0 = Erro  1 = F - CPF  2 = J - CNPJ
    
    try
    {
      String sql = "";
      
      // Any tipo other than "C" or "F" leaves sql empty.
      switch (tipo)
      {
        case "C":
          sql = "select CLIENTE_TIPO from CLIENTES where CLIENTE_ID=?";
          break;
        case "F":
          sql = "select FORNECEDOR_TIPO from FORNECEDORES where FORNECEDOR_ID=?";
          break;
        default:
          break;
      }
      
      try (Connection conn = Class_Conexao.GetConnection (); PreparedStatement Pstmt = conn.prepareStatement (sql))
      {
        Pstmt.setString (1, id);
        
        try (ResultSet rs = Pstmt.executeQuery ())
        {
          if (rs.next ())
          {
            // A NULL type column makes this switch throw NullPointerException, which the catch
            // below also turns into 0.
            switch (rs.getString (1))
            {
              case "F":
                pessoa = 1;
                break;
              case "J":
                pessoa = 2;
                break;
              default:
                break;
            }
          }
        }
      }
      
    }
    catch (Exception e)
    {
      Class_Save_Erros.Save_Erros ("BOLETOS", "CLASS_ARQUIVO_REMESSA_SICREDI", e.toString ());
      IbrOptionpane.Show (null, e.toString ());
    }
    
    return pessoa;
  }
  
  /**
   * Returns one column of the payer's row, chosen by coluna, from a query that joins the payer
   * with CIDADES; coluna must name a column in that select list. Returns "" when no row matches,
   * which includes a payer whose city is missing because the join is inner, and also on any
   * exception, which is logged and shown. A NULL column value comes back as null.
   */
  private String Dados_Sacado (String tipo, String coluna, String id)
  {
    String pessoa = "";
    
    try
    {
      String sql = "";
      
      switch (tipo)
      {
        case "C":
          sql = "select CLIENTE_TIPO, CLIENTE_DOCUMENTO, CLIENTE_NOME, CLIENTE_LOGRADOURO, CLIENTE_NUMERO, CLIENTE_BAIRRO, CLIENTE_CEP, CIDADE_NOME, CIDADE_UF from CLIENTES inner join CIDADES on CLIENTES.CLIENTE_CIDADE = CIDADES.CIDADE_ID where CLIENTE_ID=?";
          break;
        case "F":
          sql = "select FORNECEDOR_TIPO, FORNECEDOR_DOCUMENTO, FORNECEDOR_NOME, FORNECEDOR_LOGRADOURO, FORNECEDOR_NUMERO, FORNECEDOR_BAIRRO, FORNECEDOR_CEP, CIDADE_NOME, CIDADE_UF from FORNECEDORES inner join CIDADES on FORNECEDORES.FORNECEDOR_CIDADE = CIDADES.CIDADE_ID where FORNECEDOR_ID=?";
          break;
        default:
          break;
      }
      
      try (Connection conn = Class_Conexao.GetConnection (); PreparedStatement Pstmt = conn.prepareStatement (sql))
      {
        Pstmt.setString (1, id);
        
        try (ResultSet rs = Pstmt.executeQuery ())
        {
          if (rs.next ())
          {
            // Reading a name absent from the select list throws SQLException, which the catch
            // below turns into "".
            pessoa = rs.getString (coluna);
          }
        }
      }
    }
    catch (Exception e)
    {
      Class_Save_Erros.Save_Erros ("BOLETOS", "CLASS_ARQUIVO_REMESSA_SICREDI", e.toString ());
      IbrOptionpane.Show (null, e.toString ());
    }
    
    return pessoa;
  }
  
  /**
   * Decomposes accented letters with NFD into a base letter plus a combining mark, then removes
   * every non-ASCII character, so "João" becomes "Joao". Characters with no ASCII base, such as
   * "ß", are dropped entirely, and null passes through unchanged.
   */
  public static String removeAccents (String str) 
  {
    if (str != null)
    {
      str = Normalizer.normalize (str, Normalizer.Form.NFD);
      str = str.replaceAll ("[^\\p{ASCII}]", "");
    }
    
    return str;
  }
}
