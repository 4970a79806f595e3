package melsarex.com_registro;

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

public class Class_Boleto_HSBC_Carnes {

    private static String txtRsBeneficiario;

    /**
     * Saves the boleto first, then builds the HSBC carnê boleto from the saved row and the account
     * data. Returns null when the save gives no positive id or when one of the caught exceptions
     * occurs. In that case the saved row is removed by its id.
     */
    public static Boleto MelsaRex(Integer id_banco,
            Integer id_sacado,
            String tipo_sacado,
            String vencimento,
            Double valor,
            Double mora,
            Double multa,
            String inf_add,
            Integer dias_protesto,
            String num_parcela,
            String nome_arquivo,
            String registro,
            String divida_id,
            Integer negativar,
            Integer dias_negativar) {

        //VARIAVEL QUE RETORNARÁ OS DADOS DO BOLETO
        Boleto boleto = null;

        try {

            //IDENTIFICADORES DE CLIENTE OU FORNECEDOR
            Integer id_cliente = null;
            Integer id_fornecedor = null;

            //INFORMA SE É BOLETO DE CLIENTE OU FORNECEDOR
            switch (tipo_sacado) {
                // Only "C" and "F" are recognised. Any other value leaves both ids null.
                case "C":
                    id_cliente = id_sacado;
                    break;
                case "F":
                    id_fornecedor = id_sacado;
                    break;
            }

            //SALVA O BOLETO E OBTÉM O SEU IDENTIFICADOR
            BOLETO_ID = Class_Save_Boletos.Save_Boleto(id_banco,
                    id_cliente,
                    id_fornecedor,
                    "",
                    vencimento,
                    valor,
                    mora,
                    multa,
                    dias_protesto,
                    num_parcela,
                    inf_add,
                    "S",
                    registro,
                    nome_arquivo,
                    divida_id,
                    negativar,
                    dias_negativar);

            // A non-positive id means the save did not produce a row, so no boleto is built and
            // null is returned.
            if (BOLETO_ID > 0) {

                //INICIALIZA A CLASSE TITULO PARA PREENCHIMENTO DOS DADOS DO BOLETO
                Titulo titulo = Titulo();

                boleto = new Boleto(titulo);

                boleto.addTextosExtras("txtFcAgenciaCodigoCedente", agenciaCodigoDoCedenteParaExibicao);
                boleto.addTextosExtras("txtRsAgenciaCodigoCedente", agenciaCodigoDoCedenteParaExibicao);
                boleto.addTextosExtras("txtRsNumeroParcela", num_parcela);

                // Cedente() sets txtRsBeneficiario while Titulo() builds the title, so by this
                // point it holds the holder name and formatted CNPJ of this account. If no account
                // row was found, it keeps whatever the previous call left in it.
                boleto.addTextosExtras("txtRsBeneficiario", txtRsBeneficiario);
                boleto.addTextosExtras("txtFcBeneficiario", txtRsBeneficiario);
                boleto.addTextosExtras("txtRsCedente", txtRsBeneficiario);
                boleto.addTextosExtras("txtFcCedente", txtRsBeneficiario);

                boleto.addTextosExtras("txtRsEndereco", Endereco());

                // The document species is written in the extra text fields for both the receipt
                // ("Rs") and the payment slip ("Fc") parts.
                boleto.addTextosExtras("txtRsEspecieDocumento", "PD");
                boleto.addTextosExtras("txtFcEspecieDocumento", "PD");

                boleto.addTextosExtras("txtFcCarteira", "CSB");

                //INFORMAÇÕES AO SACADO
                boleto.setLocalPagamento("PAGÁVEL EM QUALQUER BANCO ATÉ O VENCIMENTO");

                //INFORMA O PROTESTO DO BOLETO
                if (dias_protesto > 0) {
                    // Two-digit padding: 5 days is printed as "05".
                    boleto.setInstrucao1("PROTESTAR SE NÃO FOR PAGO " + String.format("%02d", dias_protesto) + " DIAS APÓS O VENCIMENTO.");
                }

                //INFORMA A MORA POR DIA DE ATRASO
                if (mora > 0) {
                    // Formats using the default locale, so 1.5 prints as "1.50" or "1,50"
                    // depending on that locale.
                    boleto.setInstrucao2("APOS O VENCIMENTO, MORA DE " + String.format("%.02f", mora) + "% POR DIA DE ATRASO.");
                }

                //INFORMA A MULTA APÓS O VENCIMENTO DO BOLETO
                if (multa > 0) {
                    boleto.setInstrucao3("APOS O VENCIMENTO, COBRAR " + String.format("%.02f", multa) + "% DE MULTA.");
                }

                //INSTRUÇÃO 4
                if (!inf_add.equals("")) {
                    boleto.setInstrucao4(inf_add);
                }

                //INICIA A CONFIGURAÇÃO DO VISUALIZADOR DE BOLETOS
                BoletoViewer boletoViewer = new BoletoViewer(boleto);

                //DEFINE O TEMPLATE DO BOLETO
                boletoViewer.setTemplate("Layout Boletos/Carne.pdf");
            }

        } catch (IllegalArgumentException | NotSupportedBancoException | NotSupportedCampoLivreException e) {

            //EXCLUI O ID DO BOLETO CASO HAJA ERRO
            Class_Save_Boletos.Remover_Boleto(String.valueOf(BOLETO_ID));

            //EXCEÇÃO
            Class_Save_Erros.Save_Erros("BOLETOS", "CLASS_BOLETO_HSBC_CARNES", e.toString());

            // Errors are logged, then shown to the user, and the method still returns whatever
            // boleto holds, which is null if the failure came before line 100.
            IbrOptionpane.Show(null, e.toString());
        }

        //RETORNA COM O OBJETO BOLETO
        return boleto;
    }

    //DADOS DO SACADO
    private static Sacado Sacado(Integer sacado_id, String sacado_tipo) {

        //DECLARA A VARIAVEL DE RETORNO
        Sacado sacado = null;

        try {

            //DADOS DO SACADO / PESSOA DO BOLETO
            String sql = "";
            String tipo = "";

            // An unknown type leaves sql empty, and the prepare or query then fails into the catch
            // below.
            switch (sacado_tipo) {
                case "C":
                    sql = "select CLIENTE_NOME, CLIENTE_DOCUMENTO, CLIENTE_CEP, CLIENTE_BAIRRO, CLIENTE_LOGRADOURO, CLIENTE_NUMERO, CIDADE_UF, CIDADE_NOME from CLIENTES inner join CIDADES on CLIENTES.CLIENTE_CIDADE = CIDADES.CIDADE_ID where CLIENTE_ID='" + sacado_id + "'";
                    tipo = "CLIENTE";
                    break;
                case "F":
                    sql = "select FORNECEDOR_NOME, FORNECEDOR_DOCUMENTO, FORNECEDOR_CEP, FORNECEDOR_BAIRRO, FORNECEDOR_LOGRADOURO, FORNECEDOR_NUMERO, CIDADE_UF, CIDADE_NOME from FORNECEDORES inner join CIDADES on FORNECEDORES.FORNECEDOR_CIDADE = CIDADES.CIDADE_ID where FORNECEDOR_ID='" + sacado_id + "'";
                    tipo = "FORNECEDOR";
                    break;
            }

            //ABRE CONEXÃO
            try (Connection conn = Class_Conexao.GetConnection();
                    //DECLARA A INSTRUÇÃO
                    PreparedStatement Pstmt = conn.prepareStatement(sql);
                    //EXECUTA INSTRUÇÃO SQL E ATRIBUI O RETORNO
                    ResultSet rs = Pstmt.executeQuery()) {

                //SE TIVER RETORNO DO BANCO
                if (rs.next()) {

                    //ATRIBUI OS DADOS DO ENDEREÇO DO SACADO
                    sacado = new Sacado(rs.getString(tipo + "_NOME"), rs.getString(tipo + "_DOCUMENTO").replaceAll("[^0-9]", ""));

                    Endereco enderecoSac = new Endereco();
                    // valueOf needs the stored UF to match an enum constant name exactly, such as
                    // "SP". Any other value throws, and the generic catch handles it.
                    enderecoSac.setUF(UnidadeFederativa.valueOf(rs.getString("CIDADE_UF")));
                    enderecoSac.setLocalidade(rs.getString("CIDADE_NOME"));
                    enderecoSac.setCep(new CEP(rs.getString(tipo + "_CEP")));
                    enderecoSac.setBairro(rs.getString(tipo + "_BAIRRO"));
                    enderecoSac.setLogradouro(rs.getString(tipo + "_LOGRADOURO"));
                    enderecoSac.setNumero(rs.getString(tipo + "_NUMERO"));

                    //PREENCHE O ENDEREÇO DO SACADO/PESSOA
                    sacado.addEndereco(enderecoSac);

                }
            }

        } catch (Exception e) {

            //EXCLUI O ID DO BOLETO CASO HAJA ERRO
            Class_Save_Boletos.Remover_Boleto(String.valueOf(BOLETO_ID));

            //EXCEÇÃO
            Class_Save_Erros.Save_Erros("BOLETOS", "CLASS_BOLETO_HSBC_CARNES", e.toString());

            // After a failure the boleto row is removed and null is returned, which the title
            // rejects.
            IbrOptionpane.Show(null, e.toString());
            sacado = null;
        }

        //RETORNA COM O OBJETO SACADO
        return sacado;
    }

    //DADOS DA EMPRESA
    private static Cedente Cedente(Integer conta_id) {

        //DECLARA A VARIAVEL DE RETORNO
        Cedente cedente = null;

        try {

            //ABRE CONEXÃO
            try (Connection conn = Class_Conexao.GetConnection();
                    //DECLARA A INSTRUÇÃO
                    PreparedStatement Pstmt = conn.prepareStatement("select BOLETO_C_CNPJ, "
                            + "BOLETO_C_TITULAR "
                            + "from BOLETOS_CONTAS "
                            + "where BOLETO_C_ID='" + conta_id + "'");
                    //EXECUTA INSTRUÇÃO SQL E ATRIBUI O RETORNO
                    ResultSet rs = Pstmt.executeQuery()) {

                //SE TIVER RETORNO DO BANCO
                if (rs.next()) {

                    //REMOVER CARACTERES BIZARROS DO CNPJ
                    String cnpj = rs.getString("BOLETO_C_CNPJ").replaceAll("[^0-9]", "");

                    //DADOS DO RECEBEDOR
                    cedente = new Cedente(rs.getString("BOLETO_C_TITULAR"), cnpj);

                    //TEXTO DO BENEFICIÁRIO COM O CNPJ FORMATADO
                    txtRsBeneficiario = rs.getString("BOLETO_C_TITULAR")
                            + " - CNPJ: "
                            + cnpj.substring(0, 2) + "."
                            + cnpj.substring(2, 5) + "."
                            + cnpj.substring(5, 8) + "/"
                            + cnpj.substring(8, 12) + "-"
                            + cnpj.substring(12, 14);
                }
            }

        } catch (Exception e) {

            //EXCLUI O ID DO BOLETO CASO HAJA ERRO
            Class_Save_Boletos.Remover_Boleto(String.valueOf(BOLETO_ID));

            //EXCEÇÃO
            Class_Save_Erros.Save_Erros("BOLETOS", "CLASS_BOLETO_HSBC_CARNES", e.toString());

            IbrOptionpane.Show(null, e.toString());
            cedente = null;
        }

        //RETORNA COM O OBJETO CEDENTE
        return cedente;
    }

    //DADOS DA CONTA BANCARIA
    private static ContaBancaria ContaBancaria(Integer conta_id) {

        //DECLARA A VARIAVEL DE RETORNO
        ContaBancaria contaBancaria = null;

        try {

            //ABRE CONEXÃO
            try (Connection conn = Class_Conexao.GetConnection();
                    //DECLARA A INSTRUÇÃO
                    PreparedStatement Pstmt = conn.prepareStatement("select BOLETO_C_CEDENTE, "
                            + "BOLETO_C_AGENCIA, "
                            + "BOLETO_C_DIGITO "
                            + "from BOLETOS_CONTAS "
                            + "where BOLETO_C_ID='" + conta_id + "'");
                    //EXECUTA INSTRUÇÃO SQL E ATRIBUI O RETORNO
                    ResultSet rs = Pstmt.executeQuery()) {

                //SE TIVER RETORNO DO BANCO
                if (rs.next()) {

                    //DADOS DA CONTA BANCARIA
                    contaBancaria = new ContaBancaria(BancosSuportados.HSBC.create());
                    // Non-digits are stripped before parsing, so "12345-6" parses as 123456. A
                    // value left with no digits throws NumberFormatException, which is caught
                    // below.
                    contaBancaria.setNumeroDaConta(new NumeroDaConta(Integer.parseInt(rs.getString("BOLETO_C_CEDENTE").replaceAll("[^0-9]", "")), rs.getString("BOLETO_C_DIGITO").replaceAll("[^0-9]", "")));
                    // Fixed at carteira 1 with registration, to match the "com registro" use of
                    // this class.
                    contaBancaria.setCarteira(new Carteira(1, TipoDeCobranca.COM_REGISTRO));
                    contaBancaria.setAgencia(new Agencia(Integer.parseInt(rs.getString("BOLETO_C_AGENCIA").replaceAll("[^0-9]", ""))));

                }
            }

        } catch (SQLException | NumberFormatException e) {

            //EXCLUI O ID DO BOLETO CASO HAJA ERRO
            Class_Save_Boletos.Remover_Boleto(String.valueOf(BOLETO_ID));

            //EXCEÇÃO
            Class_Save_Erros.Save_Erros("BOLETOS", "CLASS_BOLETO_HSBC_CARNES", e.toString());

            IbrOptionpane.Show(null, e.toString());
            contaBancaria = null;
        }

        //RETORNA COM A CONTA BANCARIA
        return contaBancaria;
    }

    //CADASDRA O TITULO DO BOLETO (INFORMAÇÕES DO BOLETO)
    private static Titulo Titulo() {

        //DECLARA A VARIAVEL DE RETORNO
        Titulo titulo = null;

        //INICIA A VARIAVEL DO NOSSO NÚMERO COM VALOR PADRÃO "EM BRANCO"
        String Nosso_Numero = "";
        String Digito = "";

        try {

            //ABRE CONEXÃO
            try (Connection conn = Class_Conexao.GetConnection();
                    //DECLARA A INSTRUÇÃO
                    PreparedStatement Pstmt = conn.prepareStatement("select BOLETO_CONTA_ID, "
                            + "BOLETO_CLIENTE_ID, "
                            + "BOLETO_FORNECEDOR_ID, "
                            + "BOLETO_C_AGENCIA, "
                            + "BOLETO_C_RANGE, "
                            + "BOLETO_VALOR, "
                            + "BOLETO_VENCIMENTO, "
                            + "BOLETO_C_CEDENTE, "
                            + "BOLETO_C_DIGITO "
                            + "from BOLETOS "
                            + "inner join BOLETOS_CONTAS on BOLETOS.BOLETO_CONTA_ID = BOLETOS_CONTAS.BOLETO_C_ID "
                            + "where BOLETO_ID='" + BOLETO_ID + "'");
                    //EXECUTA INSTRUÇÃO SQL E ATRIBUI O RETORNO
                    ResultSet rs = Pstmt.executeQuery()) {

                //SE TIVER RETORNO DO BANCO
                if (rs.next()) {

                    //VARIAVEIS QUE RECEBERAM OS DADOS DE IDENTIFICAÇÃO DO CLIENTE OU FORNECEDOR
                    Integer sacado_id = null;
                    String sacado_tipo = null;

                    //SE O CAMPO DO IDENTIFICADOR DO CLIENTE RETORNAR VAZIO, FILTRA NO IDENTIFICADOR DE FORNCEDOR.
                    //CONDIÇÃO PARA IDENTIFICAR SE BOLETO É DE CLIENTE OU FORNECEDOR
                    if (rs.getString("BOLETO_CLIENTE_ID") == null) {
                        sacado_id = rs.getInt("BOLETO_FORNECEDOR_ID");
                        sacado_tipo = "F";

                        //SE RETORNAR COM O IDENTIFICADOR DE CLIENTE
                    } else {
                        sacado_id = rs.getInt("BOLETO_CLIENTE_ID");
                        sacado_tipo = "C";
                    }

                    //FORMATAÇÃO DO NUMERO DO DOCUMENTO COMPOSTO COM 5 CASAS NUMERICAS
                    String nosso_numero = String.format("%05d", BOLETO_ID);

                    //NOSSO NÚMERO = FAIXA DA CONTA + NÚMERO DO DOCUMENTO, E SEU DÍGITO VERIFICADOR
                    Class_Nosso_Numero_HSBC modulo11 = new Class_Nosso_Numero_HSBC();
                    
                    // Our number is the account range followed by the padded document number. For
                    // example, range "123" and "00042" give "12300042". The check digit at line
                    // 383 is computed from this same string, so both must be built from identical
                    // input.
                    Nosso_Numero = String.valueOf(rs.getString("BOLETO_C_RANGE")+nosso_numero);
                    Digito = String.valueOf(modulo11.Nosso_Numero(rs.getString("BOLETO_C_RANGE")+nosso_numero));
                    
                    //TITULO.
                    titulo = new Titulo(ContaBancaria(rs.getInt("BOLETO_CONTA_ID")), Sacado(sacado_id, sacado_tipo), Cedente(rs.getInt("BOLETO_CONTA_ID")));

                    //DADOS PARA COMPLEMENTAÇÃO DO BOLETO IMPRESSO
                    titulo.setNumeroDoDocumento(nosso_numero);
                    titulo.setNossoNumero(Nosso_Numero);

                    //COMPLEMENTO DO DIGIGO
                    titulo.setDigitoDoNossoNumero(Digito);

                    //DADOS COM OS VALORES DO BOLETO
                    titulo.setValor(BigDecimal.valueOf(rs.getDouble("BOLETO_VALOR")));
                    // The document date is the moment of generation, not the date stored on the
                    // boleto.
                    titulo.setDataDoDocumento(new Date());
                    titulo.setDataDoVencimento(rs.getDate("BOLETO_VENCIMENTO"));
                    titulo.setTipoDeDocumento(TipoDeTitulo.DM_DUPLICATA_MERCANTIL);

                    //VALORES
                    titulo.setDesconto(BigDecimal.ZERO);
                    titulo.setDeducao(BigDecimal.ZERO);
                    titulo.setMora(BigDecimal.ZERO);
                    titulo.setAcrecimo(BigDecimal.ZERO);
                    titulo.setValorCobrado(BigDecimal.ZERO);

                    // Titulo() fills this field, and lines 102 and 103 read it afterwards, so
                    // Titulo() must run before the extra texts are added. For example, agency
                    // 1234, a BOLETO_C_CEDENTE starting "12345" and account digit 7 give
                    // "1234/12345-7". BOLETO_C_CEDENTE needs at least five leading characters, and
                    // they must all be digits.
                    agenciaCodigoDoCedenteParaExibicao = String.format("%04d/%05d-%s", titulo.getContaBancaria().getAgencia().getCodigo(), Integer.parseInt(rs.getString("BOLETO_C_CEDENTE").substring(0, 5)), titulo.getContaBancaria().getNumeroDaConta().getDigitoDaConta());
                }
            }

            //ABRE CONEXÃO PARA ATUALIZAR INFORMAÇÕES DO NOSSO NUMERO
            try (Connection conn = Class_Conexao.GetConnection();
                    //DECLARA A INSTRUÇÃO
                    PreparedStatement Pstmt = conn.prepareStatement("update BOLETOS set BOLETO_NOSSO_NUMERO='"+Nosso_Numero+"-"+Digito+"' where BOLETO_ID='" + BOLETO_ID + "'")) {
                // Stores "number-digit" on the boleto row. This runs even when the select found no
                // row, in which case it writes just "-".
                Pstmt.executeUpdate();
            }

        } catch (SQLException | NumberFormatException | StringIndexOutOfBoundsException e) {

            //EXCLUI O ID DO BOLETO CASO HAJA ERRO
            Class_Save_Boletos.Remover_Boleto(String.valueOf(BOLETO_ID));

            //EXCEÇÃO
            Class_Save_Erros.Save_Erros("BOLETOS", "CLASS_BOLETO_HSBC_CARNES", e.toString());

            IbrOptionpane.Show(null, e.toString());
            titulo = null;
        }

        //RETORNA COM O OBJETO TITULO
        return titulo;
    }

    /**
     * Shared by every method here. Save_Boleto must set it before Titulo() is called, because
     * Titulo(), its queries and every catch block that removes a failed boleto read this field
     * instead of taking a parameter.
     */
    private static Integer BOLETO_ID = 0;

    private static String agenciaCodigoDoCedenteParaExibicao = "";
    
    /**
     * Reads only the first row of INF_EMPRESA and keeps only the digits of the CEP. Returns null
     * when there is no row or when a query error occurs.
     */
    private static String Endereco() {

        //DECLARA A VARIAVEL DE RETORNO
        String endereco = null;

        try {

            //ABRE CONEXÃO
            try (Connection conn = Class_Conexao.GetConnection();
                    //DECLARA A INSTRUÇÃO
                    PreparedStatement Pstmt = conn.prepareStatement("select "
                            + "EMPRESA_LOGRADOURO, "
                            + "EMPRESA_NUMERO, "
                            + "EMPRESA_COMPLEMENTO, "
                            + "EMPRESA_BAIRRO, "
                            + "EMPRESA_CEP, "
                            + "CIDADE_NOME, "
                            + "CIDADE_UF "
                            + "from INF_EMPRESA inner join CIDADES on INF_EMPRESA.EMPRESA_CIDADE = CIDADES.CIDADE_ID");
                    //EXECUTA INSTRUÇÃO SQL E ATRIBUI O RETORNO
                    ResultSet rs = Pstmt.executeQuery()) {

                //SE TIVER RETORNO DO BANCO
                if (rs.next()) {

                    // For example, "Rua A - 10 Sala 2 Centro Campinas / SP - 13000000".
                    endereco = rs.getString("EMPRESA_LOGRADOURO") + " - " + rs.getString("EMPRESA_NUMERO") + " " + rs.getString("EMPRESA_COMPLEMENTO") + " " + rs.getString("EMPRESA_BAIRRO") + " " + rs.getString("CIDADE_NOME") + " / " + rs.getString("CIDADE_UF") + " - " + rs.getString("EMPRESA_CEP").replaceAll("[^0-9]", "");
                }
            }

        } catch (SQLException | NumberFormatException e) {

            //EXCEÇÃO
            Class_Save_Erros.Save_Erros("BOLETOS", "CLASS_BOLETO_HSBC_CARNES", e.toString());

            IbrOptionpane.Show(null, e.toString());
        }

        //RETORNA COM O ENDEREÇO DA EMPRESA
        return endereco;
    }
}
