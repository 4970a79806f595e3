/*
 * Saves a boleto row, builds a Banrisul carnê boleto from it with the jrimum bopepo library, and
 * returns that boleto, or null on failure. LorvaNor saves the row. Titulo then reads the row back,
 * joined with its bank account. It derives the nosso número and check digit, calls Sacado,
 * ContaBancaria and Cedente to build the payer, account and beneficiary from their own queries,
 * and writes the nosso número back to the row. The static fields carry the row id and the display
 * texts between these calls, so Titulo must finish before LorvaNor adds its extra texts. In every
 * method except Endereco, a caught failure deletes the saved row, logs the error and shows it in a
 * dialog.
 */
package lorvanor.com_registro;

import analise_dados.Class_Save_Erros;

import banco_de_dados.Class_Conexao;

import boletos.Class_Save_Boletos;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;

import org.jrimum.bopepo.BancosSuportados;
import org.jrimum.bopepo.Boleto;
import org.jrimum.bopepo.campolivre.NotSupportedBancoException;
import org.jrimum.bopepo.campolivre.NotSupportedCampoLivreException;
import org.jrimum.bopepo.view.BoletoViewer;
import org.jrimum.domkee.comum.pessoa.endereco.CEP;
import org.jrimum.domkee.comum.pessoa.endereco.Endereco;
import org.jrimum.domkee.comum.pessoa.endereco.UnidadeFederativa;
import org.jrimum.domkee.financeiro.banco.febraban.Agencia;
import org.jrimum.domkee.financeiro.banco.febraban.Carteira;
import org.jrimum.domkee.financeiro.banco.febraban.Cedente;
import org.jrimum.domkee.financeiro.banco.febraban.ContaBancaria;
import org.jrimum.domkee.financeiro.banco.febraban.NumeroDaConta;
import org.jrimum.domkee.financeiro.banco.febraban.Sacado;
import org.jrimum.domkee.financeiro.banco.febraban.TipoDeCobranca;
import org.jrimum.domkee.financeiro.banco.febraban.TipoDeTitulo;
import org.jrimum.domkee.financeiro.banco.febraban.Titulo;

import personalizados.IbrOptionpane;

public class Class_Boleto_Banrisul_Carnes {
    
    /**
     * Shared by every method in the class: set once per call of LorvaNor and then read by
     * Titulo, Sacado, Cedente and ContaBancaria, and by their error handlers to delete the saved
     * row. Only one boleto can be built at a time.
     */
    private static Integer BOLETO_ID = 0;
    /**
     * Filled in by Titulo() while the title is being built. It must be set before the
     * addTextosExtras calls in LorvaNor read it.
     */
    private static String agenciaCodigoDoCedenteParaExibicao = "";
    /**
     * Set only by Cedente, to the account holder followed by the formatted CNPJ. LorvaNor copies
     * it into four beneficiary/cedente template fields. Being static and never reset, it keeps the
     * previous call's value when Cedente finds no account row.
     */
    private static String txtRsBeneficiario;
    
    //############################################################################################################################################################################################################//
    public static Boleto LorvaNor(Integer id_banco, Integer id_sacado, String tipo_sacado, String vencimento, Double valor, Double mora, Double multa, String inf_add, Integer dias_protesto, String num_parcela, String nome_arquivo, String registro, String divida_id, Integer negativar, Integer dias_negativar) {
        // Stays null when the saved id is not positive or when one of the caught exceptions
        // interrupts the build.
        Boleto boleto = null;
        try {  
            
            Integer id_cliente = null;
            Integer id_fornecedor = null;
            
            // "C" marks a client and "F" a supplier; any other value leaves both ids null when the
            // row is saved.
            switch (tipo_sacado) {
                case "C":
                    id_cliente = id_sacado;
                    break;
                case "F":
                    id_fornecedor = id_sacado;
                    break;
            }
            
            // Protest terms of 1 or 2 days are raised to 3, while 0 keeps the protest instruction
            // off the boleto.
            if (dias_protesto==1 || dias_protesto==2) {
                dias_protesto = 3;
            }
            
            // The row has to exist first, because Titulo reads the account, payer, value and due
            // date back by this id rather than from these arguments.
            BOLETO_ID = Class_Save_Boletos.Save_Boleto(id_banco, id_cliente, id_fornecedor, "", vencimento, valor, mora, multa, dias_protesto, num_parcela, inf_add, "S", registro, nome_arquivo, divida_id, negativar, dias_negativar);
            
            if (BOLETO_ID > 0) {
                // Titulo sets agenciaCodigoDoCedenteParaExibicao and, through Cedente,
                // txtRsBeneficiario, so it must run before the addTextosExtras calls below.
                Titulo titulo = Titulo();
                boleto = new Boleto(titulo);

                // The same agency/code text fills both the Fc and the Rs fields of the template.
                boleto.addTextosExtras("txtFcAgenciaCodigoCedente", agenciaCodigoDoCedenteParaExibicao);
                boleto.addTextosExtras("txtRsAgenciaCodigoCedente", agenciaCodigoDoCedenteParaExibicao);
                boleto.addTextosExtras("txtRsNumeroParcela", num_parcela);

                boleto.addTextosExtras("txtRsBeneficiario", txtRsBeneficiario);
                boleto.addTextosExtras("txtFcBeneficiario", txtRsBeneficiario);
                boleto.addTextosExtras("txtRsCedente", txtRsBeneficiario);
                boleto.addTextosExtras("txtFcCedente", txtRsBeneficiario);
                
                // Endereco returns null if the company row is missing or its query fails.
                boleto.addTextosExtras("txtRsEndereco", Endereco());
                boleto.addTextosExtras("txtRsInstrucaoAoSacado", "SAC BANRISUL-0800 646 1515 - OUVIDORIA BANRISUL-0800 644 2200");
                
                boleto.setLocalPagamento("Pagável em qualquer banco até o vencimento.");
                
                // The term is padded to two digits, so 3 days prints as "03".
                if (dias_protesto > 0) {
                    boleto.setInstrucao1("PROTESTAR SE NÃO FOR PAGO " + String.format("%02d", dias_protesto) + " DIAS APÓS O VENCIMENTO.");
                }
                if (mora > 0.0) {
                    // The format uses the default locale, so a mora of 2.5 prints as "2.50" or
                    // "2,50" depending on it.
                    boleto.setInstrucao2("APOS O VENCIMENTO, MORA DE " + String.format("%.02f", mora) + "% POR DIA DE ATRASO.");
                }
                if (multa > 0.0) {
                    boleto.setInstrucao3("APOS O VENCIMENTO, COBRAR " + String.format("%.02f", multa) + "% DE MULTA.");
                }
                
                
                // inf_add must not be null, and an empty string means no fourth instruction.
                if (!inf_add.equals("")) {
                    boleto.setInstrucao4(inf_add);
                }
                boleto.setInstrucao7("SAC BANRISUL-0800 646 1515");
                boleto.setInstrucao8("OUVIDORIA BANRISUL-0800 644 2200");
                
                BoletoViewer boletoViewer = new BoletoViewer(boleto);                    
                boletoViewer.setTemplate("Layout Boletos/Carne.pdf"); 
                
            }
        } catch (IllegalArgumentException | NotSupportedBancoException | NotSupportedCampoLivreException erro) { //ERRO AO CRIAR O OBJETO BOLETO //                    
            // Deletes the row saved above so that no record stays behind for a boleto that could
            // not be built.
            Class_Save_Boletos.Remover_Boleto(String.valueOf(BOLETO_ID));                    
            Class_Save_Erros.Save_Erros("BOLETOS", "CLASS_BOLETO_BANRISUL_CARNES", erro.toString());
            IbrOptionpane.Show(null, erro.toString());
        }
        return boleto;
    }   
    
//############################################################################################################################################################################################################//
    private static Sacado Sacado(Integer sacado_id, String sacado_tipo) { //SACADO(cliente/fornecedor)
        Sacado sacado = null;        
        try {
            
            String sql = "";
            String tipo = "";
            
            switch (sacado_tipo) {
                case "C":
                    // The id is placed in quotes inside the SQL text, and the join with CIDADES
                    // supplies the city name and UF for the address.
                    sql = "select CLIENTE_NOME, CLIENTE_DOCUMENTO, CLIENTE_CEP, CLIENTE_BAIRRO, CLIENTE_LOGRADOURO, CLIENTE_NUMERO, CIDADE_UF, CIDADE_NOME from CLIENTES inner join CIDADES on CLIENTES.CLIENTE_CIDADE = CIDADES.CIDADE_ID where CLIENTE_ID='" + sacado_id + "'";
                    tipo = "CLIENTE";
                    break;
                case "F":
                    sql = "select FORNECEDOR_NOME, FORNECEDOR_DOCUMENTO, FORNECEDOR_CEP, FORNECEDOR_BAIRRO, FORNECEDOR_LOGRADOURO, FORNECEDOR_NUMERO, CIDADE_UF, CIDADE_NOME from FORNECEDORES inner join CIDADES on FORNECEDORES.FORNECEDOR_CIDADE = CIDADES.CIDADE_ID where FORNECEDOR_ID='" + sacado_id + "'";
                    tipo = "FORNECEDOR";
                    break;
            }            
            
            try (Connection conn = Class_Conexao.GetConnection();
                PreparedStatement Pstmt = conn.prepareStatement(sql)) {
                try (ResultSet rs = Pstmt.executeQuery()) {
                    if (rs.next()) {
                        
                        // Column names are built from the tipo prefix, for example "CLIENTE_NOME"
                        // or "FORNECEDOR_DOCUMENTO". The document keeps only its digits.
                        sacado = new Sacado(rs.getString(tipo + "_NOME"), rs.getString(tipo + "_DOCUMENTO").replaceAll("[^0-9]", ""));
                        
                        Endereco enderecoSac = new Endereco();                        
                        // UnidadeFederativa.valueOf needs CIDADE_UF to match an enum constant name
                        // exactly, or it throws IllegalArgumentException, which the handler below
                        // catches.
                        enderecoSac.setUF(UnidadeFederativa.valueOf(rs.getString("CIDADE_UF")));
                        enderecoSac.setLocalidade(rs.getString("CIDADE_NOME"));
                        enderecoSac.setCep(new CEP(rs.getString(tipo + "_CEP")));
                        enderecoSac.setBairro(rs.getString(tipo + "_BAIRRO"));
                        enderecoSac.setLogradouro(rs.getString(tipo + "_LOGRADOURO"));
                        enderecoSac.setNumero(rs.getString(tipo + "_NUMERO"));

                        sacado.addEndereco(enderecoSac);
                    }
                }
            }
            
        } catch (Exception erro) {
            // Catches any Exception, so a bad UF or CEP also deletes the saved row, and Titulo
            // then returns null for this payer.
            Class_Save_Boletos.Remover_Boleto(String.valueOf(BOLETO_ID));
            Class_Save_Erros.Save_Erros("BOLETOS", "CLASS_BOLETO_BANRISUL_CARNES", erro.toString());
            IbrOptionpane.Show(null, erro.toString());
            sacado = null;
        }        
        return sacado;
    }
    
    //############################################################################################################################################################################################################//
    private static Cedente Cedente(Integer conta_id) { //CEDENTE(empresa)
        Cedente cedente = null;
        try (Connection conn = Class_Conexao.GetConnection();
            PreparedStatement Pstmt = conn.prepareStatement("select BOLETO_C_CNPJ, BOLETO_C_TITULAR from BOLETOS_CONTAS where BOLETO_C_ID='" + conta_id + "'")) {
            try (ResultSet rs = Pstmt.executeQuery()) {
                if (rs.next()) {
                    String cnpj = rs.getString("BOLETO_C_CNPJ").replaceAll("[^0-9]", "");
                    cedente = new Cedente(rs.getString("BOLETO_C_TITULAR"), cnpj);
                    // Needs at least 14 CNPJ digits: "12.345.678/0001-90" becomes "12345678000190"
                    // and prints as "12.345.678/0001-90". Fewer digits throw an index error, which
                    // the handler below catches.
                    txtRsBeneficiario = rs.getString("BOLETO_C_TITULAR") + " - CNPJ: " + cnpj.substring(0, 2) + "." + cnpj.substring(2, 5) + "." + cnpj.substring(5, 8) + "/" + cnpj.substring(8, 12) + "-" + cnpj.substring(12, 14);
                }
            }
        } catch (Exception erro) {
            Class_Save_Boletos.Remover_Boleto(String.valueOf(BOLETO_ID));
            Class_Save_Erros.Save_Erros("BOLETOS", "CLASS_BOLETO_BANRISUL_CARNES", erro.toString());
            IbrOptionpane.Show(null, erro.toString());
            cedente = null;
        }        
        return cedente;
    }
    
    //############################################################################################################################################################################################################//
    private static ContaBancaria ContaBancaria(Integer conta_id) { //CONTA_BANCARIA(empresa)
        ContaBancaria contaBancaria = null;
        try (Connection conn = Class_Conexao.GetConnection();
            PreparedStatement Pstmt = conn.prepareStatement("select BOLETO_C_CEDENTE, BOLETO_C_AGENCIA, BOLETO_C_DIGITO from BOLETOS_CONTAS where BOLETO_C_ID='" + conta_id + "'")) {
            try (ResultSet rs = Pstmt.executeQuery()) {
                if (rs.next()) {
                    
                    String agencia;
                    
                    // A six-digit agency keeps only its first four digits, so "1234-56" gives
                    // agency 1234. Titulo uses the last two separately for display.
                    if (rs.getString("BOLETO_C_AGENCIA").replaceAll("[^0-9]", "").length() == 6) {
                        agencia = rs.getString("BOLETO_C_AGENCIA").replaceAll("[^0-9]", "").substring(0, 4);
                    } else {
                        agencia = rs.getString("BOLETO_C_AGENCIA").replaceAll("[^0-9]", "");
                    }
                    
                    contaBancaria = new ContaBancaria(BancosSuportados.BANCO_DO_ESTADO_DO_RIO_GRANDE_DO_SUL.create());
                    // The account number is parsed to an int, while the digit is kept as a string
                    // of digits only.
                    contaBancaria.setNumeroDaConta(new NumeroDaConta(Integer.parseInt(rs.getString("BOLETO_C_CEDENTE").replaceAll("[^0-9]", "")), rs.getString("BOLETO_C_DIGITO").replaceAll("[^0-9]", "")));
                    // Carteira 1 is created with TipoDeCobranca.SEM_REGISTRO.
                    contaBancaria.setCarteira(new Carteira(1, TipoDeCobranca.SEM_REGISTRO));
                    contaBancaria.setAgencia(new Agencia(Integer.parseInt(agencia)));
                }
            }
        } catch (SQLException | NumberFormatException erro) {
            Class_Save_Boletos.Remover_Boleto(String.valueOf(BOLETO_ID));
            Class_Save_Erros.Save_Erros("BOLETOS", "CLASS_BOLETO_BANRISUL_CARNES", erro.toString());
            IbrOptionpane.Show(null, erro.toString());
            contaBancaria = null;
        }
        return contaBancaria;
    }
    
//############################################################################################################################################################################################################//
    private static Titulo Titulo() {
        Titulo titulo = null;
        String Nosso_Numero = "";
        String Digito_Verificador = "";
        try {
            try (Connection conn = Class_Conexao.GetConnection();
                PreparedStatement Pstmt = conn.prepareStatement("select BOLETO_CONTA_ID, BOLETO_CLIENTE_ID, BOLETO_FORNECEDOR_ID, BOLETO_C_AGENCIA, BOLETO_C_NUM_CONVENIO, BOLETO_VALOR, BOLETO_VENCIMENTO, BOLETO_C_CEDENTE, BOLETO_C_DIGITO from BOLETOS inner join BOLETOS_CONTAS on BOLETOS.BOLETO_CONTA_ID = BOLETOS_CONTAS.BOLETO_C_ID where BOLETO_ID='" + BOLETO_ID + "'")) {
                try (ResultSet rs = Pstmt.executeQuery()) {
                    if (rs.next()) {
                        
                        Integer sacado_id;
                        String sacado_tipo;
                        
                        // A null client id means the row belongs to a supplier.
                        if (rs.getString("BOLETO_CLIENTE_ID") == null) {
                            sacado_id = rs.getInt("BOLETO_FORNECEDOR_ID");
                            sacado_tipo = "F";
                        } else {
                            sacado_id = rs.getInt("BOLETO_CLIENTE_ID");
                            sacado_tipo = "C";
                        }
                        
                        // The id is padded to eight digits and parsed back to an int, so the
                        // padding is lost before Class_Nosso_Numero_Banrisul.valueOf receives it.
                        String nosso_numero = String.format("%08d", BOLETO_ID);
                        Integer nossoNumero = Integer.parseInt(nosso_numero);
                        Class_Nosso_Numero_Banrisul Modulo_11 = Class_Nosso_Numero_Banrisul.valueOf(nossoNumero);
                        // After commas become dots, the text is split at its last dot:
                        // "12345678.90" gives Nosso_Numero "12345678" and Digito_Verificador "90".
                        nosso_numero = String.valueOf(Modulo_11).replace(",", ".");
                        int posicao = nosso_numero.lastIndexOf(".");
                        Nosso_Numero = nosso_numero.substring(0, posicao);
                        Digito_Verificador = nosso_numero.substring(posicao + 1, nosso_numero.length());
                        
                        Sacado sacado = Sacado(sacado_id, sacado_tipo);
                        // Sacado has already deleted the row and shown the error, and this return
                        // also skips the nosso número update below.
                        if (sacado == null) {
                            return null;
                        }
                        // The account and the beneficiary are both built from the same
                        // BOLETO_CONTA_ID, each over its own connection.
                        titulo = new Titulo(ContaBancaria(rs.getInt("BOLETO_CONTA_ID")), sacado, Cedente(rs.getInt("BOLETO_CONTA_ID")));
                        
                        //INFORMAÇÕES DO NÚMERO DO DOCUMENTO/NOSSO NÚMERO//
                        titulo.setNumeroDoDocumento(String.format("%08d", BOLETO_ID));
                        titulo.setNossoNumero(Nosso_Numero);
                        titulo.setDigitoDoNossoNumero(Digito_Verificador);

                        //INFORMAÇÕES DO DOCUMENTO//
                        titulo.setValor(BigDecimal.valueOf(rs.getDouble("BOLETO_VALOR")));
                        // The document date is the moment of generation, not a stored date.
                        titulo.setDataDoDocumento(new Date());
                        titulo.setDataDoVencimento(rs.getDate("BOLETO_VENCIMENTO"));
                        titulo.setTipoDeDocumento(TipoDeTitulo.DM_DUPLICATA_MERCANTIL);

                        // Discount, deduction, mora, addition and charged value are all zero, and
                        // aceite is N.
                        titulo.setDesconto(BigDecimal.ZERO);
                        titulo.setDeducao(BigDecimal.ZERO);
                        titulo.setMora(BigDecimal.ZERO);
                        titulo.setAcrecimo(BigDecimal.ZERO);
                        titulo.setValorCobrado(BigDecimal.ZERO);
                        titulo.setAceite(Titulo.Aceite.N);
                        
                        String dig_agencia = "";
                        
                        //DEFINE O CODIGO DO CEDENTE PARA EXIBIÇÃO NO BOLETO//  
                        if ((rs.getString("BOLETO_C_AGENCIA").replaceAll("[^0-9]", "").length() == 6)) {
                            dig_agencia = rs.getString("BOLETO_C_AGENCIA").replaceAll("[^0-9]", "").substring(4, 6);
                        }

                        if (dig_agencia.trim().isEmpty()) {
                            // With no agency digit, agency 1234, account 1234567 and digit "8"
                            // display as "1234/1234567-8".
                            agenciaCodigoDoCedenteParaExibicao = String.format("%04d/%07d-%s",
                            titulo.getContaBancaria().getAgencia().getCodigo(),
                            titulo.getContaBancaria().getNumeroDaConta().getCodigoDaConta(),
                            titulo.getContaBancaria().getNumeroDaConta().getDigitoDaConta());
                        } else {
                            // With agency digit "56", account 1234567 and digit "89", this
                            // displays as "1234.56/123456.7.89": the account is padded to seven
                            // digits, and its first six and its seventh are shown apart.
                            agenciaCodigoDoCedenteParaExibicao = String.format("%04d.%02d/%06d.%01d.%02d",
                            titulo.getContaBancaria().getAgencia().getCodigo(),
                            Integer.parseInt(dig_agencia),
                            Integer.parseInt(String.format("%07d", titulo.getContaBancaria().getNumeroDaConta().getCodigoDaConta()).substring(0, 6)),
                            Integer.parseInt(String.format("%07d", titulo.getContaBancaria().getNumeroDaConta().getCodigoDaConta()).substring(6, 7)),
                            Integer.parseInt(titulo.getContaBancaria().getNumeroDaConta().getDigitoDaConta()));
                        }
                    }             
                }
            }
            // Runs on a new connection after the read is closed, and stores the nosso número as
            // number, hyphen and digit, for example "12345678-90".
            try (Connection updateConn = Class_Conexao.GetConnection();
            PreparedStatement Pstmt = updateConn.prepareStatement("update BOLETOS set BOLETO_NOSSO_NUMERO='" + Nosso_Numero + "-" + Digito_Verificador + "' where BOLETO_ID='" + BOLETO_ID + "'")) {
                Pstmt.executeUpdate();
            }
        } catch (SQLException | NumberFormatException erro) {
            // A parse or SQL failure anywhere in the read or the update deletes the row, and the
            // method returns null.
            Class_Save_Boletos.Remover_Boleto(String.valueOf(BOLETO_ID));
            Class_Save_Erros.Save_Erros("BOLETOS", "CLASS_BOLETO_BANRISUL_CARNES", erro.toString());
            IbrOptionpane.Show(null, erro.toString());
            titulo = null;
        }
        return titulo;
    }

    //############################################################################################################################################################################################################//
    private static String Endereco() { //ENDEREÇO DA EMPRESA
        // Only the first row of INF_EMPRESA is used, and the method returns null when there is
        // none or the query fails.
        String endereco = null;
        try (Connection conn = Class_Conexao.GetConnection();
            PreparedStatement Pstmt = conn.prepareStatement("select EMPRESA_LOGRADOURO, EMPRESA_NUMERO, EMPRESA_COMPLEMENTO, EMPRESA_BAIRRO, EMPRESA_CEP, CIDADE_NOME, CIDADE_UF from INF_EMPRESA inner join CIDADES on INF_EMPRESA.EMPRESA_CIDADE = CIDADES.CIDADE_ID")) {
            try (ResultSet rs = Pstmt.executeQuery()) {
                if (rs.next()) {
                    // Null text columns appear as "null" in the string, and the CEP keeps only its
                    // digits, giving text such as "Rua X - 10 sala 2 Centro Cidade / RS -
                    // 90000000".
                    endereco = rs.getString("EMPRESA_LOGRADOURO") + " - " + rs.getString("EMPRESA_NUMERO") + " " + rs.getString("EMPRESA_COMPLEMENTO") + " " + rs.getString("EMPRESA_BAIRRO") + " " + rs.getString("CIDADE_NOME") + " / " + rs.getString("CIDADE_UF") + " - " + rs.getString("EMPRESA_CEP").replaceAll("[^0-9]", "");
                }
            }
        } catch (SQLException | NumberFormatException erro) {
            // Unlike the other handlers, this one leaves the saved boleto row in place.
            Class_Save_Erros.Save_Erros("BOLETOS", "CLASS_BOLETO_BANRISUL_CARNES", erro.toString());
            IbrOptionpane.Show(null, erro.toString());
        }
        return endereco;
    }
}
