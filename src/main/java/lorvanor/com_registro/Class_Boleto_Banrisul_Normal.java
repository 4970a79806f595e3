/*
 * Generates a bank slip for one payer. LorvaNor saves a slip row and reads it back through Titulo,
 * which builds a jrimum Bopepo Titulo from the account, payer and beneficiary rows. LorvaNor then
 * adds display texts and instructions, renders a PDF from a template and opens it on the desktop.
 * The helpers share state through static fields rather than parameters. BOLETO_ID is set by
 * LorvaNor before Titulo runs, and Titulo and Cedente fill the two display strings that LorvaNor
 * reads afterward, so Titulo must run before those texts are added. On error the helpers log, show
 * a dialog and return null.
 */
package lorvanor.com_registro;

import analise_dados.Class_Save_Erros;

import banco_de_dados.Class_Conexao;

import boletos.Class_Save_Boletos;

import java.awt.Desktop;
import java.io.File;
import java.io.IOException;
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

public class Class_Boleto_Banrisul_Normal {

    /**
     * Id of the slip row last saved by LorvaNor. Titulo reads the row by it, and the failure paths
     * in LorvaNor, Sacado, Cedente, ContaBancaria and Titulo pass it to Remover_Boleto. Being
     * static, it is shared by every call into this class.
     */
    private static Integer BOLETO_ID = 0;
    /**
     * agenciaCodigoDoCedenteParaExibicao is written by Titulo and txtRsBeneficiario by Cedente.
     * Each keeps the previous call's value when its query finds no row.
     */
    private static String
            agenciaCodigoDoCedenteParaExibicao = "",
            txtRsBeneficiario;

    /**
     * Returns the Boleto, or null when the saved id is not positive or no title could be built. A
     * failure after the Boleto exists, such as a PDF write error, still returns the object,
     * because boleto is assigned before the throw.
     */
    public static Boleto LorvaNor(Integer id_banco,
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
        Boleto boleto = null;

        try {

            Integer id_cliente = null,
                    id_fornecedor = null;

            // Only "C" and "F" fill an id; any other type leaves both ids null for Save_Boleto.
            switch (tipo_sacado) {
                case "C":
                    id_cliente = id_sacado;
                    break;
                case "F":
                    id_fornecedor = id_sacado;
                    break;
            }

            // prazos de protesto de 1 ou 2 dias passam a 3 dias
            if (dias_protesto == 1 || dias_protesto == 2) {
                dias_protesto = 3;
            }

            // The slip is saved before anything is rendered, so the generated id can number the
            // title and the nosso número.
            BOLETO_ID = Class_Save_Boletos.Save_Boleto(id_banco,
                    id_cliente,
                    id_fornecedor,
                    "",
                    vencimento,
                    valor,
                    mora,
                    multa,
                    dias_protesto,
                    "",
                    inf_add,
                    "N",
                    registro,
                    nome_arquivo,
                    divida_id,
                    negativar,
                    dias_negativar);

            // A non-positive id skips all rendering and returns null without removing anything.
            if (BOLETO_ID > 0) {

                /*
                 * ********************************
                 * Criação do Título e do NOSSO NÚMERO
                 * *******************************
                 */
                Titulo titulo = Titulo();
                // On its error path Titulo has already removed the row and shown the error. When
                // the row was not found, it returns null without removing it.
                if (titulo == null) {
                    return boleto;
                }

                /*
                 * ************************
                 * Criação do objeto BOLETO
                 * ************************
                 */
                boleto = new Boleto(titulo);

                /*
                 * ***************************** Dados adicionais ao cedente:
                 * textos
                 * *****************************
                 */
                /*
                 * ********* Textos da FICHA DE COMPENSAÇÃO e do RECIBO ****************
                 */
                boleto.addTextosExtras("txtFcAgenciaCodigoCedente", agenciaCodigoDoCedenteParaExibicao);
                // These texts rely on side effects of the call above: the agency/code string is
                // set inside Titulo and the beneficiary line inside Cedente.
                boleto.addTextosExtras("txtRsAgenciaCodigoCedente", agenciaCodigoDoCedenteParaExibicao);
                boleto.addTextosExtras("txtRsNumeroParcela", num_parcela);
                // The same beneficiary line fills four fields, on both the receipt and the
                // compensation form.
                boleto.addTextosExtras("txtRsBeneficiario", txtRsBeneficiario);
                boleto.addTextosExtras("txtFcBeneficiario", txtRsBeneficiario);
                boleto.addTextosExtras("txtRsCedente", txtRsBeneficiario);
                boleto.addTextosExtras("txtFcCedente", txtRsBeneficiario);
                // Endereco returns null when the company row is missing or the query fails, and
                // the text is added anyway.
                boleto.addTextosExtras("txtRsEndereco", Endereco());
                boleto.addTextosExtras("txtRsInstrucaoAoSacado", "SAC BANRISUL-0800 646 1515 - OUVIDORIA BANRISUL-0800 644 2200");

                /*
                 * *********** local de pagamento
                 * *******************************************
                 */
                boleto.setLocalPagamento("Pagável em qualquer banco até o vencimento.");

                /*
                 * ************* instruções do título
                 * **************************************
                 */
                if (dias_protesto > 0) {
                    // %02d pads the day count, e.g. 5 prints as 05. After the adjustment above, a
                    // value of 1 or 2 prints as 03.
                    boleto.setInstrucao1("PROTESTAR SE NÃO FOR PAGO " + String.format("%02d", dias_protesto) + " DIAS APÓS O VENCIMENTO.");
                }
                if (mora > 0) {
                    // %.02f keeps two decimals using the default locale, e.g. a mora of 0.033
                    // prints as 0.03 or 0,03.
                    boleto.setInstrucao2("APOS O VENCIMENTO, MORA DE " + String.format("%.02f", mora) + "% POR DIA DE ATRASO.");
                }
                if (multa > 0) {
                    boleto.setInstrucao3("APOS O VENCIMENTO, COBRAR " + String.format("%.02f", multa) + "% DE MULTA.");
                }
                // equals is called on inf_add, so it must not be null here; an empty string adds
                // no fourth instruction.
                if (!inf_add.equals("")) {
                    boleto.setInstrucao4(inf_add);
                }
                boleto.setInstrucao7("SAC BANRISUL-0800 646 1515");
                boleto.setInstrucao8("OUVIDORIA BANRISUL-0800 644 2200");
                /*
                 * *********************************************************************
                 * Sacados, cedentes e agentes do boleto, assim com o título e o
                 * objeto boleto já foram criados. A partir de agora iremos
                 * gerar o boleto em arquivo PDF por meio de um objeto
                 * BoletoViewer que recebe o objeto boleto.
                 * ********************************************************************
                 */
                // Instanciando um objeto "BoletoViewer", classe responsável pela a
                // confecção do boleto em outros formatos além de objeto.
                BoletoViewer boletoViewer = new BoletoViewer(boleto);

                // Gerando arquivo PDF para seu boleto
                boletoViewer.setTemplate("Layout Boletos/Normal.pdf");
                // Renders the slip with the template set above, writes it to nome_arquivo and
                // returns that file.
                File pdf = boletoViewer.getPdfAsFile(nome_arquivo);

                // createNewFile creates the file only when it does not exist yet and otherwise
                // returns false, so the written PDF is left as is.
                pdf.createNewFile();
                try {
                    Desktop.getDesktop().open(pdf);
                } catch (IOException e) {
                    Class_Save_Erros.Save_Erros("BOLETOS", "CLASS_BOLETO_BANRISUL_NORMAL", e.toString());
                    IbrOptionpane.Show(null, e.toString());
                }
            }
        } catch (IllegalArgumentException | NotSupportedBancoException | NotSupportedCampoLivreException | IOException e) {
            // On failure the row saved above is removed, so no orphan boleto is left in the table;
            // a viewer that fails to open keeps it.
            Class_Save_Boletos.Remover_Boleto(String.valueOf(BOLETO_ID));
            Class_Save_Erros.Save_Erros("BOLETOS", "CLASS_BOLETO_BANRISUL_NORMAL", e.toString());
            IbrOptionpane.Show(null, e.toString());
        }

        return boleto;
    }

    //
    // Informando dados sobre o SACADO.
    //
    private static Sacado Sacado(Integer sacado_id, String sacado_tipo) {
        // Loads the payer from CLIENTES or FORNECEDORES joined with CIDADES. Returns null when no
        // row matches, or on any exception after removing the slip row BOLETO_ID.
        Sacado sacado = null;

        try {
            String sql = "";
            String tipo = "";
            // tipo is the column prefix used when reading the row: for "C", "CLIENTE" + "_NOME"
            // gives CLIENTE_NOME, matching the select list.
            switch (sacado_tipo) {
                case "C":
                    sql = "select "
                                            + "CLIENTE_NOME, "
                                            + "CLIENTE_DOCUMENTO, "
                                            + "CLIENTE_CEP, "
                                            + "CLIENTE_BAIRRO, "
                                            + "CLIENTE_LOGRADOURO, "
                                            + "CLIENTE_NUMERO, "
                                            + "CIDADE_UF, "
                                            + "CIDADE_NOME "
                                            + "from CLIENTES "
                                            + "inner join CIDADES on CLIENTES.CLIENTE_CIDADE = CIDADES.CIDADE_ID "
                                            + "where CLIENTE_ID='" + sacado_id + "'";
                    tipo = "CLIENTE";
                    break;
                case "F":
                    sql = "select "
                                            + "FORNECEDOR_NOME, "
                                            + "FORNECEDOR_DOCUMENTO, "
                                            + "FORNECEDOR_CEP, "
                                            + "FORNECEDOR_BAIRRO, "
                                            + "FORNECEDOR_LOGRADOURO, "
                                            + "FORNECEDOR_NUMERO, "
                                            + "CIDADE_UF, "
                                            + "CIDADE_NOME "
                                            + "from FORNECEDORES "
                                            + "inner join CIDADES on FORNECEDORES.FORNECEDOR_CIDADE = CIDADES.CIDADE_ID where FORNECEDOR_ID='" + sacado_id + "'";
                    tipo = "FORNECEDOR";
                    break;
            }

            try (Connection conn = Class_Conexao.GetConnection(); PreparedStatement Pstmt = conn.prepareStatement(sql)) {

                try (ResultSet rs = Pstmt.executeQuery()) {
                    // Only the first row is used. The document keeps only its digits, e.g.
                    // 123.456.789-09 becomes 12345678909.
                    if (rs.next()) {
                        // Informando dados sobre o SACADO.
                        sacado = new Sacado(rs.getString(tipo + "_NOME"), rs.getString(tipo + "_DOCUMENTO").replaceAll("[^0-9]", ""));

                        // Informando o endereço do sacado. 
                        Endereco enderecoSac = new Endereco();
                        // UnidadeFederativa.valueOf needs the stored code to match an enum
                        // constant exactly. Otherwise it throws IllegalArgumentException, which
                        // the catch-all below turns into a null payer.
                        enderecoSac.setUF(UnidadeFederativa.valueOf(rs.getString("CIDADE_UF")));
                        enderecoSac.setLocalidade(rs.getString("CIDADE_NOME"));
                        enderecoSac.setCep(new CEP(rs.getString(tipo + "_CEP")));
                        enderecoSac.setBairro(rs.getString(tipo + "_BAIRRO"));
                        enderecoSac.setLogradouro(rs.getString(tipo + "_LOGRADOURO"));
                        enderecoSac.setNumero(rs.getString(tipo + "_NUMERO"));

                        // Adicionando o endereço previamente configurado ao sacado.
                        sacado.addEndereco(enderecoSac);
                    }
                }
            }
        } catch (Exception e) {
            // Catches every exception, including a null column reaching replaceAll, so any failure
            // here removes the saved slip.
            Class_Save_Boletos.Remover_Boleto(String.valueOf(BOLETO_ID));
            Class_Save_Erros.Save_Erros("BOLETOS", "CLASS_BOLETO_BANRISUL_NORMAL", e.toString());
            IbrOptionpane.Show(null, e.toString());
            sacado = null;
        }

        return sacado;
    }

    //
    // Informando dados sobre o CEDENTE.
    //
    private static Cedente Cedente(Integer conta_id) {
        // Reads the holder name and CNPJ from the account row. Besides returning the Cedente, it
        // sets txtRsBeneficiario, the beneficiary text that LorvaNor prints.
        Cedente cedente = null;

        try {
            try (Connection conn = Class_Conexao.GetConnection(); PreparedStatement Pstmt = conn.prepareStatement("select BOLETO_C_CNPJ, BOLETO_C_TITULAR from BOLETOS_CONTAS where BOLETO_C_ID='" + conta_id + "'")) {

                try (ResultSet rs = Pstmt.executeQuery()) {
                    if (rs.next()) {
                        String cnpj = rs.getString("BOLETO_C_CNPJ").replaceAll("[^0-9]", "");
                        cedente = new Cedente(rs.getString("BOLETO_C_TITULAR"), cnpj);
                        // The substrings need at least 14 digits, e.g. 12345678000190 gives "NAME
                        // - CNPJ: 12.345.678/0001-90". With fewer digits a
                        // StringIndexOutOfBoundsException is caught below after the Cedente was
                        // created, so null is returned.
                        txtRsBeneficiario = rs.getString("BOLETO_C_TITULAR") + " - CNPJ: " + cnpj.substring(0, 2) + "." + cnpj.substring(2, 5) + "." + cnpj.substring(5, 8) + "/" + cnpj.substring(8, 12) + "-" + cnpj.substring(12, 14);
                    }
                }
            }
        } catch (Exception e) {
            Class_Save_Boletos.Remover_Boleto(String.valueOf(BOLETO_ID));
            Class_Save_Erros.Save_Erros("BOLETOS", "CLASS_BOLETO_BANRISUL_NORMAL", e.toString());
            IbrOptionpane.Show(null, e.toString());
            cedente = null;
        }

        return cedente;
    }

    //
    // Informando dados sobre a CONTA BANCÁRIA do cedente do boleto.
    //
    private static ContaBancaria ContaBancaria(Integer conta_id) {
        // Builds the account on the BANCO_DO_ESTADO_DO_RIO_GRANDE_DO_SUL constant, with carteira 1
        // and no registration, from the same BOLETOS_CONTAS row that Cedente reads.
        ContaBancaria contaBancaria = null;

        try {

            try (Connection conn = Class_Conexao.GetConnection(); PreparedStatement Pstmt = conn.prepareStatement("select BOLETO_C_CEDENTE, BOLETO_C_AGENCIA, BOLETO_C_DIGITO from BOLETOS_CONTAS where BOLETO_C_ID='" + conta_id + "'")) {

                try (ResultSet rs = Pstmt.executeQuery()) {
                    String agencia;
                    if (rs.next()) {
                        // Informando dados sobre a CONTA BANCÁRIA do cedente do boleto.
                        if (rs.getString("BOLETO_C_AGENCIA").replaceAll("[^0-9]", "").length() == 6) {
                            agencia = rs.getString("BOLETO_C_AGENCIA").replaceAll("[^0-9]", "").substring(0, 4);
                        } else {
                            agencia = rs.getString("BOLETO_C_AGENCIA").replaceAll("[^0-9]", "");
                        }

                        contaBancaria = new ContaBancaria(BancosSuportados.BANCO_DO_ESTADO_DO_RIO_GRANDE_DO_SUL.create());
                        // The account code is parsed as an int after stripping non-digits, so an
                        // empty or out-of-range value throws NumberFormatException, caught below.
                        // The check digit stays a string.
                        contaBancaria.setNumeroDaConta(new NumeroDaConta(Integer.parseInt(rs.getString("BOLETO_C_CEDENTE").replaceAll("[^0-9]", "")), rs.getString("BOLETO_C_DIGITO").replaceAll("[^0-9]", "")));
                        contaBancaria.setCarteira(new Carteira(1, TipoDeCobranca.SEM_REGISTRO));
                        contaBancaria.setAgencia(new Agencia(Integer.parseInt(agencia)));
                    }
                }
            }
        } catch (SQLException | NumberFormatException e) {
            Class_Save_Boletos.Remover_Boleto(String.valueOf(BOLETO_ID));
            Class_Save_Erros.Save_Erros("BOLETOS", "CLASS_BOLETO_BANRISUL_NORMAL", e.toString());
            IbrOptionpane.Show(null, e.toString());
            contaBancaria = null;
        }

        return contaBancaria;
    }

    //
    // Informando dados sobre o TÍTULO do boleto.
    //
    private static Titulo Titulo() {
        // Reads the saved slip row by BOLETO_ID and derives the nosso número and its check digit.
        // It then assembles the title from the three helpers, computes the agency/code display
        // text, and finally stores the nosso número back on the row.
        Titulo titulo = null;
        String Nosso_Numero = "", Digito_Verificador = "";

        try {

            try (Connection conn = Class_Conexao.GetConnection(); PreparedStatement Pstmt = conn.prepareStatement("select BOLETO_CONTA_ID, BOLETO_CLIENTE_ID, BOLETO_FORNECEDOR_ID, BOLETO_C_AGENCIA, BOLETO_C_NUM_CONVENIO, BOLETO_VALOR, BOLETO_VENCIMENTO, BOLETO_C_CEDENTE, BOLETO_C_DIGITO from BOLETOS inner join BOLETOS_CONTAS on BOLETOS.BOLETO_CONTA_ID = BOLETOS_CONTAS.BOLETO_C_ID where BOLETO_ID='" + BOLETO_ID + "'")) {

                try (ResultSet rs = Pstmt.executeQuery()) {
                    if (rs.next()) {
                        Integer sacado_id;
                        String sacado_tipo;
                        // A null client id means the slip was saved for a supplier.
                        if (rs.getString("BOLETO_CLIENTE_ID") == null) {
                            sacado_id = rs.getInt("BOLETO_FORNECEDOR_ID");
                            sacado_tipo = "F";
                        } else {
                            sacado_id = rs.getInt("BOLETO_CLIENTE_ID");
                            sacado_tipo = "C";
                        }

                        //GERAR O NÚMERO AUTOMÁTICO PARA O NOSSO NÚMERO
                        String nosso_numero = String.format("%08d", (BOLETO_ID));
                        Integer nossoNumero = Integer.parseInt(nosso_numero);
                        Class_Nosso_Numero_Banrisul modulo11 = Class_Nosso_Numero_Banrisul.valueOf(nossoNumero);

                        // A comma in the text form of the Class_Nosso_Numero_Banrisul value
                        // becomes a dot, and the text is split at the last dot. Everything before
                        // it becomes the nosso número and everything after it the check digit.
                        nosso_numero = String.valueOf(modulo11).replace(",", ".");
                        int in = nosso_numero.lastIndexOf(".");
                        Nosso_Numero = nosso_numero.substring(0, in);
                        Digito_Verificador = nosso_numero.substring(in + 1, nosso_numero.length());

                        // Informando dados sobre o TÍTULO do boleto.
                        // A failed lookup returns null, and Titulo rejects a null part with an
                        // IllegalArgumentException that the caller's catch reports.
                        titulo = new Titulo(ContaBancaria(rs.getInt("BOLETO_CONTA_ID")), Sacado(sacado_id, sacado_tipo), Cedente(rs.getInt("BOLETO_CONTA_ID")));

                        // The document number uses the same eight-digit padding, e.g. id 42 gives
                        // 00000042.
                        titulo.setNumeroDoDocumento(String.format("%08d", (BOLETO_ID)));

                        titulo.setNossoNumero(Nosso_Numero);
                        titulo.setDigitoDoNossoNumero(Digito_Verificador);
                        // Value and due date come from the stored row rather than LorvaNor's
                        // parameters, so they match what Save_Boleto persisted.
                        titulo.setValor(BigDecimal.valueOf(rs.getDouble("BOLETO_VALOR")));
                        // The document date is the moment the title is generated.
                        titulo.setDataDoDocumento(new Date());
                        titulo.setDataDoVencimento(rs.getDate("BOLETO_VENCIMENTO"));
                        titulo.setTipoDeDocumento(TipoDeTitulo.DM_DUPLICATA_MERCANTIL);

                        titulo.setDesconto(BigDecimal.ZERO);
                        titulo.setDeducao(BigDecimal.ZERO);
                        titulo.setMora(BigDecimal.ZERO);
                        titulo.setAcrecimo(BigDecimal.ZERO);
                        titulo.setValorCobrado(BigDecimal.ZERO);
                        titulo.setAceite(Titulo.Aceite.N);

                        String dig_agencia = "";
                        // Of six agency digits, the last two are shown in the display string,
                        // while ContaBancaria uses the first four as the agency code.
                        if (rs.getString("BOLETO_C_AGENCIA").replaceAll("[^0-9]", "").length() == 6) {
                            dig_agencia = rs.getString("BOLETO_C_AGENCIA").replaceAll("[^0-9]", "").substring(4, 6);
                        }

                        // Without those two digits, e.g. agency 100, account 1234567 and digit 8,
                        // the text is 0100/1234567-8.
                        if (dig_agencia.trim().isEmpty()) {
                            agenciaCodigoDoCedenteParaExibicao = String.format("%04d/%07d-%s",
                                    titulo.getContaBancaria().getAgencia().getCodigo(),
                                    titulo.getContaBancaria().getNumeroDaConta().getCodigoDaConta(),
                                    titulo.getContaBancaria().getNumeroDaConta().getDigitoDaConta());
                        } else {
                            // With them, the account is padded to seven digits and split six plus
                            // one. E.g. agency 100, digits 45, account 1234567 and digit 8 give
                            // 0100.45/123456.7.08. An empty account digit throws
                            // NumberFormatException here.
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

            // Runs even when no row matched, then storing just the hyphen. Any earlier exception
            // jumps to the catch, so the column is left unset.
            try (Connection conn = Class_Conexao.GetConnection(); PreparedStatement Pstmt = conn.prepareStatement("update BOLETOS set BOLETO_NOSSO_NUMERO='" + Nosso_Numero + "-" + Digito_Verificador + "' where BOLETO_ID='" + BOLETO_ID + "'")) {
                Pstmt.executeUpdate();
            }
        } catch (SQLException | NumberFormatException e) {
            // On failure the partly built title is dropped and the row removed, so LorvaNor
            // receives null and renders nothing.
            titulo = null;
            Class_Save_Boletos.Remover_Boleto(String.valueOf(BOLETO_ID));
            Class_Save_Erros.Save_Erros("BOLETOS", "CLASS_BOLETO_BANRISUL_NORMAL", e.toString());
            IbrOptionpane.Show(null, e.toString());
        }

        return titulo;
    }

    //
    // Informando o endereço do cedente.
    //
    private static String Endereco() {
        // Formats the first INF_EMPRESA row as logradouro - número complemento bairro cidade / UF
        // - CEP digits. Unlike the other helpers, it never removes the slip row; it returns null
        // when no row exists or the query fails.
        String endereco = null;

        try {

            try (Connection conn = Class_Conexao.GetConnection(); PreparedStatement Pstmt = conn.prepareStatement("select EMPRESA_LOGRADOURO, EMPRESA_NUMERO, EMPRESA_COMPLEMENTO, EMPRESA_BAIRRO, EMPRESA_CEP, CIDADE_NOME, CIDADE_UF from INF_EMPRESA inner join CIDADES on INF_EMPRESA.EMPRESA_CIDADE = CIDADES.CIDADE_ID")) {

                try (ResultSet rs = Pstmt.executeQuery()) {
                    if (rs.next()) {
                        // Informando o endereço do cedente.
                        endereco = rs.getString("EMPRESA_LOGRADOURO") + " - " + rs.getString("EMPRESA_NUMERO") + " " + rs.getString("EMPRESA_COMPLEMENTO") + " " + rs.getString("EMPRESA_BAIRRO") + " " + rs.getString("CIDADE_NOME") + " / " + rs.getString("CIDADE_UF") + " - " + rs.getString("EMPRESA_CEP").replaceAll("[^0-9]", "");
                    }
                }
            }
        } catch (SQLException | NumberFormatException e) {
            Class_Save_Erros.Save_Erros("BOLETOS", "CLASS_BOLETO_BANRISUL_NORMAL", e.toString());
            IbrOptionpane.Show(null, e.toString());
        }

        return endereco;
    }
}
