package ellaro.com_registro;

import analise_dados.Class_Save_Erros;

import banco_de_dados.Class_Conexao;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.Normalizer;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JOptionPane;

import personalizados.IbrOptionpane;

public class Class_Arquivo_Remessa_Sicoob {
    public void Gera_Arquivo_Remessa_Sicoob(String data, Integer conta, Integer numero_lote) {
        try {
            // Variáveis
            String codigo_cedente = conta + "_" + numero_lote + "_";
            SimpleDateFormat date = new SimpleDateFormat("ddMMyyyy");
            SimpleDateFormat hora = new SimpleDateFormat("HHmmss");

            Long cedente;
            Double valor_multa;
            Double valor_mora;
            String empresa;
            Integer sacado_tipo;
            String sacado_documento;
            String sacado_nome;
            String sacado_logradouro_numero_complemento;
            String sacado_bairro;
            String sacado_cep;
            String sacado_cidade;
            String sacado_uf;
            String cod_remessa = "";
            String parcela;

            Integer mora;
            Integer protesto;
            Integer multa;
            Integer dias_protesto;
            Integer segmento = 1;
            Integer count_registers = 0;
            Integer count_cobrancas = 0;
            Integer count = 0;

            Double total_cobranca = 0.0;

            // codigo_cedente carries the account and lot number, so runs for different accounts or
            // lots on the same day write to separate paths.
            final FileWriter fw = new FileWriter("boletos gerados/remessa_sicoob_" + codigo_cedente + date.format(new Date()) + ".txt");

            try (final BufferedWriter bw = new BufferedWriter(fw)) {
                // Header de arquivo
                try (final Connection conn = Class_Conexao.GetConnection();
                     final PreparedStatement Pstmt = conn.prepareStatement("select "
                             + "BOLETO_C_AGENCIA, "
                             + "BOLETO_C_CEDENTE, "
                             + "BOLETO_C_DIGITO, "
                             + "BOLETO_C_TITULAR, "
                             + "BOLETO_C_CNPJ, "
                             + "BOLETO_DATA, "
                             + "BOLETO_COD_REMESSA, "
                             + "BOLETO_C_CONTA from BOLETOS_CONTAS "
                             + "inner join BOLETOS on BOLETOS_CONTAS.BOLETO_C_ID = BOLETOS.BOLETO_CONTA_ID where CAST(BOLETO_DATA as DATE)=? and BOLETO_C_ID=?")) {
                    // data (dd.MM.yyyy) is bound as a DATE and compared with the DATE cast of
                    // BOLETO_DATA.
                    Pstmt.setDate(1, java.sql.Date.valueOf(java.time.LocalDate.parse(data, java.time.format.DateTimeFormatter.ofPattern("dd.MM.yyyy"))));
                    Pstmt.setInt(2, conta);
                    try (final ResultSet rs = Pstmt.executeQuery()) {
                    // Only the first matching row feeds both headers; if no boleto exists for that
                    // date and account, no header is written, yet the detail query and trailers
                    // still run.
                    if (rs.next()) {
                        // BOLETO_C_CONTA minus its last character, keeping digits only, becomes
                        // the account number; an empty value makes substring throw, and a value
                        // with no digits makes parseLong throw.
                        cedente = Long.parseLong(String.valueOf(rs.getString("BOLETO_C_CONTA").substring(0, rs.getString("BOLETO_C_CONTA").length() - 1)).replaceAll("[^0-9]", ""));
                        empresa = rs.getString("BOLETO_C_TITULAR");
                        if (empresa.trim().length() > 30) {
                            empresa = empresa.trim().substring(0, 30);
                        }
                        // 1-3	756	Código do Banco
                        // 4-7	0000	Lote de Serviço
                        // 8-8	0	Tipo de Registro
                        // 9-17	          (Somente Espaço)
                        // 18-18	2	Tipo de Inscrição do Cedente 1 – CPF 2 – CNPJ
                        // 19-32	00000000000000	CPF ou CNPJ do Cedente
                        // 33-52	           (Somente Espaço)
                        // 53-57	00000	Cód. da Agência
                        // 58-58	 	Dígito Verificador
                        // 59-70	000000000000	Nº da Conta Principal
                        // 71-71	0	Dígito Verificador da Conta
                        // 72-72	0	Reservado (espaço)
                        // 73-102	                              	Nome da Empresa Beneficiária da Conta
                        // 103-132	SICOOB
                        // 133-142	          	Uso Exclusivo FEBRABAN / CNAB
                        // 143-143	1	Código Remessa 1 = Remessa 2 = Retorno
                        // 144-151	00000000	Data de Geração
                        // 152-157	000000	Hora de Geração
                        // 158-163	000000	Nº Sequencial do Arquivo
                        // 164-166	000	Nº da Versão do Leiaute do Arquivo 081= Versão antiga 040 = Versão atual
                        // 167-171	00000	Densidade de gravação do arquivo
                        // 172-191	                    	Para Uso Reservado do Banco
                        // 192-211	                    	Para Uso Reservado da Empresa
                        // 212-240	                     	Uso Exclusivo FEBRABAN / CNAB
                        if (rs.getString("BOLETO_C_AGENCIA").replaceAll("[^0-9]", "").length() == 5) {
                            // When the agency has exactly five digits, the account number read
                            // above is replaced by the agency's fifth digit alone, e.g. "3069-5"
                            // gives 30695 and then 5, written as 000000000005.
                            cedente = Long.parseLong(rs.getString("BOLETO_C_AGENCIA").replaceAll("[^0-9]", "").substring(4, 5));
                        }
                        // Header do arquivo
                        bw.write(
                                "756"
                                        + "0000"
                                        + "0"
                                        + String.format("%-9s", " ")
                                        + "2"
                                        + String.format("%014d", Long.parseLong(rs.getString("BOLETO_C_CNPJ").replaceAll("[^0-9]", "")))
                                        + String.format("%-20s", " ")
                                        + String.format("%05d", rs.getLong("BOLETO_C_AGENCIA")) + " "
                                        + String.format("%012d", cedente)
                                        + String.format("%01d", rs.getLong("BOLETO_C_DIGITO"))
                                        + "0"
                                        + String.format("%-30s", empresa)
                                        + String.format("%-30s", "SICOOB")
                                        + String.format("%-10s", " ")
                                        + "1"
                                        + date.format(rs.getTimestamp("BOLETO_DATA"))
                                        + hora.format(rs.getTimestamp("BOLETO_DATA"))
                                        + String.format("%06d", numero_lote)
                                        + "08100000"
                                        + String.format("%-20s", " ")
                                        + String.format("%-20s", " ")
                                        + String.format("%-29s", " ")
                        );
                        // Each record ends with the platform line separator, so the file's line
                        // endings depend on the operating system it runs on.
                        bw.newLine();
                        // Fim do header
                        count++;
                        // Header do lote

                        // 1-3	756	Código do Banco
                        // 4-7	0001	Lote de Serviço
                        // 8-8	1	Tipo de Registro
                        // 9-9	R	Tipo da Operação R = Remessa
                        // 10-11	01	Tipo de Serviço
                        // 12-13	  	Reservado (espaço)
                        // 14-16	040	Número da Versão do Layout do Lote
                        // 17-17		Reservado (espaço)
                        // 18-18	2	Tipo de Inscrição do Cedente 1 – CPF 2 – CNPJ
                        // 19-33	000000000000000	Nº de Inscrição do Cedente
                        // 34-53	                         	Para Uso Reservado do Banco
                        // 54-58	00000	Cód. da Agência
                        // 59-59		Dígito Verificador da Agência
                        // 60-71	000000000000	Conta Principal
                        // 72-72	0	Dígito Verificador da Conta
                        // 73-73		Conta Número
                        // 74-103	                              	Nome da Empresa Beneficiária da Conta
                        // 104-143		Mensagem 1
                        // 144-183		Mensagem 2
                        // 184-191	00000000	Nº Remessa/Retorno
                        // 192-199	00000000	Data de Gravação Remessa/Retorno
                        // 200-207	            	Data do Crédito
                        // 208-240		Uso Exclusivo FEBRABAN / CNAB”
                        bw.write(
                                "756"
                                        + String.format("%04d", rs.getInt("BOLETO_COD_REMESSA"))
                                        + "1"
                                        + "R"
                                        + "01"
                                        + String.format("%-2s", " ")
                                        + "040"
                                        + " "
                                        + "2"
                                        + String.format("%015d", Long.parseLong(rs.getString("BOLETO_C_CNPJ").replaceAll("[^0-9]", "")))
                                        + String.format("%-20s", " ")
                                        + String.format("%05d", rs.getLong("BOLETO_C_AGENCIA")) + " "
                                        + String.format("%012d", cedente)
                                        + String.format("%01d", rs.getLong("BOLETO_C_DIGITO"))
                                        + " "
                                        + String.format("%-30s", empresa)
                                        + String.format("%-40s", " ")
                                        + String.format("%-40s", " ")
                                        + String.format("%08d", 0)
                                        + date.format(new Date())
                                        + String.format("%08d", 0)
                                        + String.format("%-33s", " ")
                        );
                        bw.newLine();
                        // count now holds 2, for the file header and the lot header; the detail
                        // loop adds 4 per boleto and the lot trailer adds 1.
                        count++;
                        // Fim header do lote
                    }
                    }
                }
                // Dados da cobrança
                try (final Connection connBoletos = Class_Conexao.GetConnection();
                     final PreparedStatement Pstmt = connBoletos.prepareStatement("select "
                             + "BOLETO_C_CEDENTE, "
                             + "BOLETO_C_AGENCIA, "
                             + "BOLETO_C_DIGITO, "
                             + "BOLETO_NOSSO_NUMERO, "
                             + "BOLETO_ID, "
                             + "BOLETO_VENCIMENTO, "
                             + "BOLETO_VALOR, "
                             + "BOLETO_DATA, "
                             + "BOLETO_MULTA, "
                             + "BOLETO_DIAS_PROTESTO, "
                             + "BOLETO_MORA, "
                             + "BOLETO_CLIENTE_ID, "
                             + "BOLETO_FORNECEDOR_ID, "
                             + "BOLETO_CARNE, "
                             + "BOLETO_PARCELA, "
                             + "BOLETO_NEGATIVAR, "
                             + "BOLETO_DIAS_NEG, "
                             + "BOLETO_COD_REMESSA, "
                             + "BOLETO_C_CONTA from BOLETOS_CONTAS "
                             + "inner join BOLETOS on BOLETOS_CONTAS.BOLETO_C_ID = BOLETOS.BOLETO_CONTA_ID where CAST(BOLETO_DATA as DATE)=? and BOLETO_C_ID=? order by BOLETO_ID")) {
                    Pstmt.setDate(1, java.sql.Date.valueOf(java.time.LocalDate.parse(data, java.time.format.DateTimeFormatter.ofPattern("dd.MM.yyyy"))));
                    Pstmt.setInt(2, conta);
                    try (final ResultSet rs = Pstmt.executeQuery()) {
                    // Each boleto produces four records, P, Q, R and S, and segmento keeps rising
                    // across boletos, so sequence numbers run 1 to 4n for n boletos.
                    while (rs.next()) {
                        count_cobrancas++;
                        cod_remessa = rs.getString("BOLETO_COD_REMESSA");
                        // The total is summed in double; it is rendered through "%.02f" in the
                        // trailer, so rounding to cents happens only once, at the end.
                        total_cobranca += rs.getDouble("BOLETO_VALOR");
                        cedente = Long.parseLong(String.valueOf(rs.getString("BOLETO_C_CONTA").substring(0, rs.getString("BOLETO_C_CONTA").length() - 1)).replaceAll("[^0-9]", ""));
                        parcela = rs.getString("BOLETO_PARCELA");
                        mora = 0;
                        // 3 is the default protest code, used when BOLETO_DIAS_PROTESTO is zero or
                        // negative; a positive number of days switches it to 1.
                        protesto = 3;
                        multa = 0;
                        valor_multa = rs.getDouble("BOLETO_MULTA");
                        valor_mora = rs.getDouble("BOLETO_MORA");
                        dias_protesto = rs.getInt("BOLETO_DIAS_PROTESTO");
                        // Each Dados_Sacado call opens its own connection and query, which means
                        // eight round trips per boleto; a missing client makes every field empty.
                        sacado_documento = Dados_Sacado("C", "CLIENTE_DOCUMENTO", rs.getString("BOLETO_CLIENTE_ID")).replaceAll("[^0-9]", "").trim();
                        sacado_nome = Dados_Sacado("C", "CLIENTE_NOME", rs.getString("BOLETO_CLIENTE_ID")).trim();
                        // The complement is not trimmed, and when number and complement are empty
                        // the text still ends in ", n  - "; it is cut to 40 characters further
                        // down.
                        sacado_logradouro_numero_complemento = Dados_Sacado("C", "CLIENTE_LOGRADOURO", rs.getString("BOLETO_CLIENTE_ID")).trim() + ", n " + Dados_Sacado("C", "CLIENTE_NUMERO", rs.getString("BOLETO_CLIENTE_ID")).trim() + " - " + Dados_Sacado("C", "CLIENTE_COMPLEMENTO", rs.getString("BOLETO_CLIENTE_ID").trim());
                        sacado_bairro = Dados_Sacado("C", "CLIENTE_BAIRRO", rs.getString("BOLETO_CLIENTE_ID")).trim();
                        sacado_cep = Dados_Sacado("C", "CLIENTE_CEP", rs.getString("BOLETO_CLIENTE_ID")).replaceAll("[^0-9]", "").trim();
                        sacado_cidade = Dados_Sacado("C", "CIDADE_NOME", rs.getString("BOLETO_CLIENTE_ID")).trim();
                        sacado_uf = Dados_Sacado("C", "CIDADE_UF", rs.getString("BOLETO_CLIENTE_ID")).trim();
                        sacado_tipo = 1;

                        // Only a 14-digit document counts as CNPJ (type 2); every other length,
                        // including an empty one, is sent as type 1.
                        if (sacado_documento.length() == 14) {
                            sacado_tipo = 2;
                        }
                        // The truncation limits match the field widths in segment Q: name 40,
                        // address 40, neighbourhood 15, city 15. Without them, "%-Ns" would not
                        // cut long text and the fixed positions would shift.
                        if (sacado_nome.length() > 40) {
                            sacado_nome = sacado_nome.substring(0, 40);
                        }
                        if (sacado_logradouro_numero_complemento.length() > 40) {
                            sacado_logradouro_numero_complemento = sacado_logradouro_numero_complemento.substring(0, 40);
                        }
                        if (sacado_bairro.length() > 15) {
                            sacado_bairro = sacado_bairro.substring(0, 15);
                        }
                        if (sacado_cidade.length() > 15) {
                            sacado_cidade = sacado_cidade.substring(0, 15);
                        }
                        // Multa
                        if (valor_multa > 0.0) {
                            // Multa code 2 is written when any fine value is present; with no fine
                            // the code stays 0 and the value field is all zeros.
                            multa = 2;
                        }
                        // Protesto
                        if (dias_protesto > 0) {
                            protesto = 1;
                        }
                        // Juros
                        if (rs.getDouble("BOLETO_MORA") > 0.0) {
                            mora = 1;
                            // With a mora percentage, the mora field carries that percentage of
                            // the face value, e.g. 150.00 at 1 gives 1.50, written as
                            // 000000000000150; without one, the raw BOLETO_MORA value is used as
                            // read.
                            valor_mora = (rs.getDouble("BOLETO_VALOR") * rs.getDouble("BOLETO_MORA")) / 100;
                        }

                        // A null BOLETO_PARCELA throws here, and a non-empty value without "/"
                        // makes substring(0, -1) throw. The text before "/" becomes two digits,
                        // e.g. "3/12" gives "03".
                        if (!parcela.trim().isEmpty()) {
                            // Only the digits before the slash are kept, so "10/12" gives "10"; a
                            // value with three or more digits is written at full length and widens
                            // the nosso número field content.
                            parcela = String.valueOf(String.format("%02d", Long.parseLong(parcela.substring(0, parcela.indexOf("/")).replaceAll("[^0-9]", ""))));
                        } else {
                            parcela = "01";
                        }
                        if (rs.getString("BOLETO_C_AGENCIA").replaceAll("[^0-9]", "").length() == 5) {
                            cedente = Long.parseLong(rs.getString("BOLETO_C_AGENCIA").replaceAll("[^0-9]", "").substring(4, 5));
                        }

                        // Segmento P
                        // 1-3	756	Código do Banco
                        // 4-7	0001	Lote de Serviço
                        // 8-8	3	Tipo de Registro
                        // 9-13	00000	Nº Sequencial Registro Lote
                        // 14-14	P	Segmento do Registro Detalhe
                        // 15-15		Reservado (Espaço)
                        // 16-17	01	Tipo de Movimento
                        // 18-22	00000	Agência do Beneficiário
                        // 23-23		Dígito Verificador da Agência
                        // 24-35	000000000000	Número da Conta Corrente
                        // 36-36	0	Dígito Verificador da Conta
                        // 37-37		Dígito Verificador da Ag/Conta
                        // 38-57		Nosso Número Beneficiário
                        // 58-58	1	Código da Carteira
                        // 59-59		Forma de Cadastro do Título no Banco 1- Com Cadastro 2- Sem Cadastro
                        // 60-60	1	Tipo Cobrança 1 – Simples
                        // 61-61	0	Forma de Emissão 1 = Banco Emite 2 = Cliente Emite
                        // 62-71	0000000000	Reservado – usar 0
                        // 72-86	              	Reservado - usar Zeros
                        // 87-96	0000000000	Número do Documento
                        // 97-104	00000000	Vencimento
                        // 105-119	000000000000000	Valor Nominal do Título
                        // 120-124	00000	Número da Agência Cobradora – Não aceitar a “contra-cobrança” através deste número.
                        // 125-125		Dígito Verificador da Agência Cobradora
                        // 126-127	01	Espécie Título Ver tabela de espécies
                        // 128-129	03	Aceite - 01 – Aceite
                        // 130-137	00000000	Data de Emissão do Título
                        // 138-138		Código do Juros de Mora
                        // 139-146	00000000	Data do Juros de Mora
                        // 147-161	000000000000000	Juros de Mora por Dia / Taxa Mensal
                        // 162-162		Código do Desconto 1
                        // 163-170	00000000	Data do Desconto 1
                        // 171-185	000000000000000	Valor/Percentual a ser Concedido
                        // 186-200	000000000000000	Valor do IOF a ser Recolhido
                        // 201-215	000000000000000	Valor do Abatimento
                        // 216-240	                        	Identificação do Título na Empresa
                        // 241-241	1	Código para Protesto
                        // 242-243	00	Número Dias para Protesto
                        // 244-244	0	Código para Baixa/Devolução
                        // 245-247	   	Número de Dias para Baixa/Devolução
                        // 248-249	09	Código da Moeda
                        // 250-259	0000000000	Nº do Contrato da Operação de Crédito
                        // 260-260	 	Uso Exclusivo FEBRABAN / CNAB
                        bw.write(
                                "756"
                                        + String.format("%04d", rs.getInt("BOLETO_COD_REMESSA"))
                                        + "3"
                                        + (String.format("%05d", segmento++))
                                        + "P"
                                        + " "
                                        + "01"
                                        + String.format("%05d", rs.getLong("BOLETO_C_AGENCIA")) + " "
                                        + String.format("%012d", cedente)
                                        + String.format("%01d", rs.getLong("BOLETO_C_DIGITO")) + " "
                                        + String.format("%-20s", String.format("%010d", Long.parseLong(rs.getString("BOLETO_NOSSO_NUMERO").replaceAll("[^0-9]", ""))) + parcela + "014")
                                        + "10"
                                        + " "
                                        + "22"
                                        + String.format("%-15s", rs.getString("BOLETO_NOSSO_NUMERO").replaceAll("[^0-9]", ""))
                                        + date.format(rs.getDate("BOLETO_VENCIMENTO"))
                                        + String.format("%015d", Long.parseLong(String.format("%.02f", rs.getDouble("BOLETO_VALOR")).replaceAll("[^0-9]", "")))
                                        + String.format("%05d", 0)
                                        + " "
                                        + "02"
                                        + "N"
                                        + date.format(rs.getDate("BOLETO_DATA"))
                                        + mora
                                        + String.format("%08d", 0)
                                        + String.format("%015d", Long.parseLong(String.format("%.02f", valor_mora).replaceAll("[^0-9]", "")))
                                        + "0"
                                        + String.format("%08d", 0)
                                        + String.format("%015d", 0)
                                        + String.format("%015d", 0)
                                        + String.format("%015d", 0)
                                        + String.format("%-25s", " ")
                                        + protesto
                                        + String.format("%02d", dias_protesto)
                                        + "0"
                                        + String.format("%-3s", " ")
                                        + "09"
                                        + (String.format("%010d", 0))
                                        + " "
                        );
                        bw.newLine();
                        count_registers++;
                        count++;
                        // Fim da linha P

                        // Segmento Q
                        // 1-3	756	Código do Banco na Compensação
                        // 4-7	0001	Lote de Serviço
                        // 8-8	3	Tipo de Registro
                        // 9-13	00000	Nº Sequencial de Registro do Lote
                        // 14-14	Q	Cód. Segmento de Registro Detalhe
                        // 15-15		(Somente Espaço)
                        // 16-18	000	Código de Movimento Remessa
                        // 19-19		Tipo de Inscrição 1= CPF 2=CNPJ 3=PIS/PASEP 9=Outros.
                        // 20-34	0000000000000000000000000	Nº de Inscrição
                        // 35-74	                                	Nome do Pagador
                        // 75-114	                                	Endereço
                        // 115-129	                                	Bairro
                        // 130-137	00000000	CEP
                        // 138-152	                               	Cidade
                        // 153-154	 	UF
                        // 155-155	0	Tipo de Inscrição Sacador Avalista (9=Outros...)
                        // 156-170	000000000000000	Nº de Inscrição Sacador Avalista
                        // 171-210	                               	Nome Sacador Avalista
                        // 211-213	000	Cód. Bco. Corresp. Compensação
                        // 214-233	                    	Nosso Número no Banco Correspondente
                        // 234-240			(Somente Espaço)
                        bw.write(
                                "756"
                                        + String.format("%04d", rs.getInt("BOLETO_COD_REMESSA"))
                                        + "3"
                                        + (String.format("%05d", segmento++))
                                        + "Q"
                                        + " "
                                        + "01"
                                        + sacado_tipo
                                        + String.format("%015d", Long.parseLong(sacado_documento))
                                        + String.format("%-40s", removeAccents(sacado_nome))
                                        + String.format("%-40s", removeAccents(sacado_logradouro_numero_complemento))
                                        + String.format("%-15s", removeAccents(sacado_bairro))
                                        + String.format("%08d", Long.parseLong(sacado_cep))
                                        + String.format("%-15s", removeAccents(sacado_cidade))
                                        + sacado_uf
                                        + "0"
                                        + String.format("%015d", 0)
                                        + String.format("%-40s", " ")
                                        + String.format("%03d", 0)
                                        + String.format("%-20s", " ")
                                        + String.format("%-8s", " ")
                        );
                        bw.newLine();
                        count_registers++;
                        count++;
                        // Fim da linha Q

                        // Segmento R
                        //                 1-3	756	Código do Banco na Compensação
                        // 4-7	0001	Lote de Serviço
                        // 8-8	3	Tipo de Registro
                        // 9-13	00000	Nº Sequencial de Registro do Lote
                        // 14-14	R	Cód. Segmento do Registro Detalhe
                        // Grupo Opcional de Desconto 2
                        // 15-15	 	(Somente Espaço)
                        // 16-18	000	Código de Movimento Remessa
                        // 19-26	00000000	Código do 2º Desconto
                        // 27-41	000000000000000	Valor/Percentual a ser Concedido
                        // Grupo Opcional de Desconto 3
                        // 42-49	00000000	Código do 3º Desconto
                        // 50-64	000000000000000	Valor/Percentual a ser Concedido
                        // Grupo Opcional Multa (Obrigatório)
                        // 65-65	0	Cod. da Multa - Sem multa 2 – Multa Fixa 3 - Multa Percentual
                        // 66-73	00000000	Data da Multa
                        // 74-88	000000000000000	Valor/Percentual a ser Aplicado
                        // 89-98		Reservado (Espaço)
                        // 99-138		Mensagem 3
                        // 139-178		Mensagem 4
                        // 179-198		Nosso Número
                        // 199-206	          	Data da Ocorrência
                        // 207-209		Códigos de Pagamento
                        // 210-214	00000	Indicador de Débito Automático
                        // 215-225	00000000000	Aviso de Débito Automático
                        // 226-227		Código de Recusa Debito Automático
                        // 228-236	00000000	Informe do Pagamento Parcial
                        // 237-240		Uso Exclusivo FEBRABAN / CNAB
                        bw.write(
                                "756"
                                        + String.format("%04d", rs.getInt("BOLETO_COD_REMESSA"))
                                        + "3"
                                        + (String.format("%05d", segmento++))
                                        + "R"
                                        + " "
                                        + "010"
                                        + String.format("%08d", 0)
                                        + String.format("%015d", 0)
                                        + "0"
                                        + String.format("%08d", 0)
                                        + String.format("%015d", 0) + multa
                                        + String.format("%08d", 0)
                                        + String.format("%015d", Long.parseLong(String.format("%.02f", valor_multa).replaceAll("[^0-9]", "")))
                                        + String.format("%-10s", " ")
                                        + String.format("%-40s", " ")
                                        + String.format("%-40s", " ")
                                        + String.format("%-20s", " ")
                                        + date.format(rs.getDate("BOLETO_VENCIMENTO"))
                                        + String.format("%03d", 0)
                                        + String.format("%05d", 0)
                                        + " "
                                        + String.format("%012d", 0)
                                        + "  "
                                        + "0"
                                        + String.format("%-9s", " ")
                        );
                        bw.newLine();
                        count_registers++;
                        count++;
                        // Fim da linha R

                        // Segmento S
                        // 1-3	756	Código do Banco na Compensação
                        // 4-7	0001	Lote de Serviço
                        // 8-8	3	Tipo de Registro
                        // 9-13	00000	Nº Sequencial de Registro do Lote
                        // 14-14	S	Cód. Segmento do Registro Detalhe
                        // 15-15	 	(Somente Espaço)
                        // 16-18	000	Código de Movimento Remessa
                        // 19-21	000	Identificação Impressão 1
                        // 22-61	                               	Mensagem 5
                        // 62-101	                               	Mensagem 6
                        // 102-141		Mensagem 7
                        // 142-181	                             	Mensagem 8
                        // 182-221		Mensagem 9
                        // 222-240			Reservado
                        bw.write(
                                "756"
                                        + String.format("%04d", rs.getInt("BOLETO_COD_REMESSA"))
                                        + "3"
                                        + (String.format("%05d", segmento++))
                                        + "S"
                                        + " "
                                        + "013"
                                        + String.format("%-40s", " ")
                                        + String.format("%-40s", " ")
                                        + String.format("%-40s", " ")
                                        + String.format("%-40s", " ")
                                        + String.format("%-40s", " ")
                                        + String.format("%-22s", " ")
                        );
                        bw.newLine();
                        count_registers++;
                        count++;
                        // Fim da linha S
                    }
                    }
            }
            // Trailer do lote
            // 1-3	756	Código do Banco
            // 4-7	0000	Lote de Serviço
            // 8-8	5	Tipo de Registro
            // 9-17		Reservado (Espaço)
            // 18-23	000000	Quantidade de Registros no Lote
            // 24-29	000000	Quantidade Cobranças Simples
            // 30-46	00000000000000000	Valor Total Cobranças Simples
            // 47-52	000000	Quantidade Cobranças Vinculadas
            // 53-69	00000000000000000	Valor Total Cobranças Vinculadas
            // 70-75	000000	Quantidade Cobranças Caucionadas
            // 76-92	00000000000000000	Valor Total Cobranças Caucionadas
            // 93-98	000000	Quantidade Cobranças Descontadas
            // 99-115	00000000000000000	Valor Total Cobranças Descontadas
            // 116-123		Reservado (Espaço)
            // 124-240		Reservado (Espaço)
            bw.write(
                    "756"
                            + String.format("%04d", Long.parseLong(cod_remessa))
                            + "5"
                            + String.format("%-9s", " ")
                            + String.format("%06d", count_registers)
                            + String.format("%06d", count_cobrancas)
                            + String.format("%017d", Long.parseLong(String.format("%.02f", total_cobranca).replaceAll("[^0-9]", "")))
                            + String.format("%06d", 0)
                            + String.format("%017d", 0)
                            + String.format("%06d", 0)
                            + String.format("%017d", 0)
                            + String.format("%06d", 0)
                            + String.format("%017d", 0)
                            + String.format("%-8s", " ")
                            + String.format("%-117s", " ")
            );
            bw.newLine();
            count++;
            // Fim do trailer do lote

            // Trailer do arquivo
            // 1-3	756	Código do Banco
            // 4-7	9999	Lote de Serviço
            // 8-8	9	Tipo de Registro
            // 9-17		Reservado (espaço)
            // 18-23	000001	Total de Lotes do Arquivo
            // 24-29	000000	Quantidade de Registros no arquivo
            // 30-35	000000	Quantidade de Contas p/conc. – Lotes
            // 36-240		Reservado (espaço)
            bw.write(
                    "756"
                            + "9999"
                            + "9"
                            + String.format("%-9s", " ")
                            + String.format("%06d", 1)
                            + String.format("%06d", ((count + 1)))
                            + String.format("%06d", 0)
                            + String.format("%-205s", " ")
            );
            bw.newLine();
            // Fim do trailer do arquivo
        }
        // The BufferedWriter's try-with-resources has already closed fw by this point, so this
        // second close has no further effect; the file is complete before the lot number is
        // stored.
        fw.close();
        try {
            // The lot number is recorded only after the whole file has been written, so a failure
            // while writing leaves the number unused; a failure here only shows a dialog and still
            // reports success below.
            try (final Connection conn = Class_Conexao.GetConnection();
                 final PreparedStatement Pstmt = conn.prepareStatement("insert into BOLETOS_CONTROLE_LOTES(BOLETO_NUM_LOTE_NUMERO) values(?)")) {
                Pstmt.setInt(1, numero_lote);
                Pstmt.execute();
            }
        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, e.toString());
        }
        IbrOptionpane.Show(null, "Arquivo de remessa Sicoob gerado com sucesso e salvo no diretório (boletos gerados)");

    } catch (IOException | SQLException | NumberFormatException e) {
        e.printStackTrace();
        Class_Save_Erros.Save_Erros("BOLETOS", "CLASS_ARQUIVO_REMESSA_SICREDI", e.toString());
        IbrOptionpane.Show(null, e.toString());
    }
}

    /**
     * Returns one column for one person, or "" when no row is found or an error occurs. tipo "C"
     * reads CLIENTES and "F" reads FORNECEDORES, both joined with CIDADES; the column must be one
     * the matching query selects.
     */
    private String Dados_Sacado(String tipo, String coluna, String id) {
        String pessoa = "";
        try {
            String sql = "";
            // Any tipo other than "C" or "F" leaves sql empty, so prepareStatement fails and the
            // caught exception results in "".
            switch (tipo) {
                case "C":
                    sql = "select CLIENTE_TIPO, CLIENTE_DOCUMENTO, CLIENTE_NOME, CLIENTE_LOGRADOURO, CLIENTE_NUMERO, CLIENTE_COMPLEMENTO, "
                            + "CLIENTE_BAIRRO, CLIENTE_CEP, CIDADE_NOME, CIDADE_UF from CLIENTES inner join CIDADES on CLIENTES.CLIENTE_CIDADE = CIDADES.CIDADE_ID where CLIENTE_ID=?";
                    break;
                case "F":
                    sql = "select FORNECEDOR_TIPO, FORNECEDOR_DOCUMENTO, FORNECEDOR_NOME, FORNECEDOR_LOGRADOURO, FORNECEDOR_NUMERO, FORNECEDOR_COMPLEMENTO, "
                            + "FORNECEDOR_BAIRRO, FORNECEDOR_CEP, CIDADE_NOME, CIDADE_UF from FORNECEDORES inner join CIDADES on FORNECEDORES.FORNECEDOR_CIDADE = CIDADES.CIDADE_ID where FORNECEDOR_ID=?";
                    break;
            }
            try (final Connection conn = Class_Conexao.GetConnection();
                 final PreparedStatement Pstmt = conn.prepareStatement(sql)) {
                Pstmt.setString(1, id);
                try (final ResultSet rs = Pstmt.executeQuery()) {
                    if (rs.next()) {
                        // A SQL NULL is returned as "", like a missing row.
                        pessoa = java.util.Objects.toString(rs.getString(coluna), "");
                    }
                }
            }
        } catch (Exception e) {
            Class_Save_Erros.Save_Erros("BOLETOS", "CLASS_ARQUIVO_REMESSA_SICREDI", e.toString());
            IbrOptionpane.Show(null, e.toString());
        }
        return pessoa;
    }

    /**
     * Decomposes accented letters with NFD and removes every non-ASCII character, e.g. "São João"
     * becomes "Sao Joao"; null is returned unchanged.
     */
    public static String removeAccents(String texto) {
        if (texto != null) {
            texto = Normalizer.normalize(texto, Normalizer.Form.NFD);
            texto = texto.replaceAll("[^\\p{ASCII}]", "");
        }
        return texto;
    }

}
