/*
 * Generates a Cresol boleto PDF for a client or supplier. EldeRex first saves the boleto record,
 * then Titulo reads it back, reserves the next nosso número and assembles the account, payer and
 * beneficiary through the ContaBancaria, Sacado and Cedente helpers. EldeRex then rebuilds the
 * library's barcode and linha digitável around the account digits from Conta, with check digits
 * from DV_Code_Bar and Digito_Verificador, draws the barcode image, adds the instructions and
 * opens the PDF rendered from a template. The helpers share static state: BOLETO_ID must be set
 * before any of them runs, and Titulo and Cedente fill display texts that EldeRex reads
 * afterwards.
 */
package elderex.com_registro;

import analise_dados.Class_Save_Erros;

import banco_de_dados.Class_Conexao;

import boletos.Class_Save_Boletos;

import com.keepautomation.barcode.BarCode;

import java.awt.Desktop;
import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;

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
import org.jrimum.domkee.financeiro.banco.febraban.TipoDeTitulo;
import org.jrimum.domkee.financeiro.banco.febraban.Titulo;

import personalizados.IbrOptionpane;

public class Class_Boleto_Cresol_Normal {

    /**
     * Id of the boleto record being generated, set by EldeRex from Save_Boleto; every query helper
     * and every error path that removes the record reads it, so one generation must finish before
     * the next starts.
     */
    private static Integer BOLETO_ID = 0;
    /**
     * Filled by Titulo in the form agency-digit/account-digit and read by EldeRex for both
     * agency/code fields.
     */
    private static String agenciaCodigoDoCedenteParaExibicao = "";
    /**
     * Filled by Cedente; EldeRex copies the first into the beneficiary and cedente fields and the
     * second into the sacado avalista field.
     */
    private static String txtRsBeneficiario, txtRsSacadoAvalista;

    /**
     * Returns the built Boleto after opening its PDF, or null when the record could not be saved
     * (id not above zero) or when Titulo yields no usable payer or beneficiary. tipo_sacado "C"
     * sends id_sacado as the client id and "F" as the supplier id; any other value leaves both
     * null.
     */
    public static Boleto EldeRex(Integer id_banco, Integer id_sacado, String tipo_sacado, String vencimento, Double valor, Double mora, Double multa, String inf_add, Integer dias_protesto, String num_parcela, String nome_arquivo, String registro, String divida_id, Integer negativar, Integer dias_negativar) {
        Boleto boleto = null;
        try {
            Integer id_cliente = null;
            Integer id_fornecedor = null;

            switch (tipo_sacado) {
                case "C":
                    id_cliente = id_sacado;
                    break;
                case "F":
                    id_fornecedor = id_sacado;
                    break;
            }

            // The record must exist before Titulo runs, because Titulo reads the title data back
            // by this id instead of using the parameters.
            BOLETO_ID = Class_Save_Boletos.Save_Boleto(id_banco, id_cliente, id_fornecedor, "", vencimento, valor, mora, multa, dias_protesto, "", inf_add, "N", registro, nome_arquivo, divida_id, negativar, dias_negativar);

            if (BOLETO_ID > 0) {
                // Informações do título
                Titulo titulo = Titulo();

                if (titulo == null || titulo.getSacado() == null || titulo.getCedente() == null) {
                    return null;
                }

                boleto = new Boleto(titulo);

                boleto.addTextosExtras("txtFcAgenciaCodigoCedente", agenciaCodigoDoCedenteParaExibicao);
                boleto.addTextosExtras("txtRsAgenciaCodigoCedente", agenciaCodigoDoCedenteParaExibicao);

                boleto.addTextosExtras("txtRsNumeroParcela", num_parcela);

                boleto.addTextosExtras("txtRsBeneficiario", txtRsBeneficiario);
                boleto.addTextosExtras("txtFcBeneficiario", txtRsBeneficiario);
                boleto.addTextosExtras("txtRsCedente", txtRsBeneficiario);
                boleto.addTextosExtras("txtFcCedente", txtRsBeneficiario);
                boleto.addTextosExtras("txtRsEndereco", Endereco());

                // Carteira is shown as two digits, so 9 becomes "09".
                boleto.addTextosExtras("txtFcCarteira", String.format("%02d", 9));

                // Nosso número display is carteira/number-digit, e.g. "09/00000000042-5" for
                // number 00000000042 and digit 5.
                boleto.addTextosExtras("txtFcNossoNumero", String.format("%02d", 9) + "/" + titulo.getNossoNumero() + "-" + titulo.getDigitoDoNossoNumero());
                boleto.addTextosExtras("txtRsNossoNumero", String.format("%02d", 9) + "/" + titulo.getNossoNumero() + "-" + titulo.getDigitoDoNossoNumero());

                boleto.setLocalPagamento("Pagável em qualquer banco até o vencimento.");

                boleto.addTextosExtras("txtFcCNPJAgencia", "02.446.089/0001-40");

                boleto.addTextosExtras("txtFcSacadoAvalista", txtRsSacadoAvalista);

                // Conta returns the account without its last digit; it is padded here to seven
                // digits, so "0567" becomes "0000567". An empty result makes parseInt throw
                // NumberFormatException, which the outer IllegalArgumentException catch handles.
                String conta = String.format("%07d", Integer.parseInt(Conta()));

                // The check digit is computed over the barcode without its DV position: "2379",
                // then characters 5 to 35 of the library's barcode, then the seven account digits,
                // 42 digits in all.
                String DV_CB = DV_Code_Bar("2379" + boleto.getCodigoDeBarras().write().substring(5, 36) + conta);
                try {
                    BarCode ean128 = new BarCode();
                    // The encoded code puts DV_CB at position five and ends in "0", giving 4 + 1 +
                    // 31 + 7 + 1 = 44 digits.
                    ean128.setCodeToEncode("2379" + DV_CB + boleto.getCodigoDeBarras().write().substring(5, 36) + conta + "0");
                    ean128.setSymbology(7);
                    ean128.setX(2);
                    ean128.setY(50);
                    ean128.setRightMargin(0);
                    ean128.setLeftMargin(0);
                    ean128.setTopMargin(0);
                    ean128.setBottomMargin(0);
                    ean128.setFnc1(17);

                    // The image goes through a fixed file in the working directory that each call
                    // overwrites, and is read straight back into the boleto.
                    ean128.draw("CodeBarr.png");

                    boleto.addImagensExtras("txtFcCodigoBarra", ImageIO.read(new File("CodeBarr.png")));

                } catch (Exception e) {
                    // A barcode failure is only logged; the boleto goes on to be rendered without
                    // the barcode image.
                    Class_Save_Erros.Save_Erros("BOLETOS", "CLASS_BOLETO_CRESOL_NORMAL", e.toString());
                    e.printStackTrace();
                }

                // Rebuild the linha digitável with the account number and recalculated check digits
                String primeira = boleto.getLinhaDigitavel().write().substring(0, 27);
                // Everything from index 37 of the library's linha digitável is kept; its first two
                // characters are dropped and its punctuation stripped when new_code is built.
                String segunda = boleto.getLinhaDigitavel().write().substring(37, boleto.getLinhaDigitavel().write().length());
                // The new second-field digit is computed by Digito_Verificador over the last two
                // digits of primeira, "000", the account digits and a trailing "0", so it covers
                // the digits the rebuilt field shows.
                String DV = Digito_Verificador(primeira.substring(primeira.length() - 2, primeira.length()).replaceAll("[^0-9]", "") + "000" + Conta() + "0");
                // Layout is primeira, "000.", account digits, two-character DV, a space, the
                // barcode DV_CB, a space, then the remaining digits.
                String new_code = primeira + "000." + Conta() + DV + " " + DV_CB + " " + segunda.substring(2, segunda.length()).replaceAll("[^0-9]", "");

                boleto.addTextosExtras("txtRsLinhaDigitavel", new_code);
                boleto.addTextosExtras("txtFcLinhaDigitavel", new_code);

                // Each instruction line is added only when its value is positive; e.g. 5 protest
                // days prints "05 DIAS".
                if (dias_protesto > 0) {
                    boleto.setInstrucao1("PROTESTAR SE NÃO FOR PAGO " + String.format("%02d", dias_protesto) + " DIAS APÓS O VENCIMENTO.");
                }

                if (mora > 0.00) {
                    boleto.setInstrucao2("APOS O VENCIMENTO, MORA DE " + String.format("%.02f", mora) + "% POR DIA DE ATRASO.");
                }

                if (multa > 0.00) {
                    boleto.setInstrucao3("APOS O VENCIMENTO, COBRAR " + String.format("%.02f", multa) + "% DE MULTA.");
                }
                
                // An empty inf_add leaves the fourth instruction line unset.
                if (!inf_add.equals("")) {
                    boleto.setInstrucao4(inf_add);
                }

                BoletoViewer boletoViewer = new BoletoViewer(boleto);
                // The relative template path is resolved against the working directory.
                boletoViewer.setTemplate("Layout Boletos/Normal_Cresol.pdf");

                File pdf = boletoViewer.getPdfAsFile(nome_arquivo);

                // The PDF is then opened with the desktop's default viewer; a failure to open is
                // logged and shown but the boleto is still returned.
                pdf.createNewFile();

                try {
                    Desktop.getDesktop().open(pdf);
                } catch (IOException e) {
                    Class_Save_Erros.Save_Erros("BOLETOS", "CLASS_BOLETO_CRESOL_NORMAL", e.toString());
                    IbrOptionpane.Show(null, e.toString());
                }
            }

        } catch (IllegalArgumentException | NotSupportedBancoException | NotSupportedCampoLivreException | IOException e) {
            // The saved record is removed whenever generation fails here, including
            // NumberFormatException from the account parsing, since it is an
            // IllegalArgumentException.
            Class_Save_Boletos.Remover_Boleto(String.valueOf(BOLETO_ID));
            e.printStackTrace();
            Class_Save_Erros.Save_Erros("BOLETOS", "CLASS_BOLETO_CRESOL_NORMAL", e.toString());
            IbrOptionpane.Show(null, e.toString());
        }

        return boleto;
    }

    /**
     * Loads the payer from CLIENTES ("C") or FORNECEDORES ("F") joined with CIDADES. Each column
     * name is the table prefix plus a suffix, so the same reads serve both tables. Returns null
     * when no row matches.
     */
    private static Sacado Sacado(Integer sacado_id, String sacado_tipo) {
        Sacado sacado = null;

        try {
            String sql = "";
            String tipo = "";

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

            try (Connection conn = Class_Conexao.GetConnection(); PreparedStatement Pstmt = conn.prepareStatement(sql); ResultSet rs = Pstmt.executeQuery();) {

                if (rs.next()) {
                    // The document is kept as digits only, so "123.456.789-00" becomes
                    // "12345678900".
                    sacado = new Sacado(rs.getString(tipo + "_NOME"), rs.getString(tipo + "_DOCUMENTO").replaceAll("[^0-9]", ""));

                    Endereco enderecoSac = new Endereco();
                    // The UF text must equal a UnidadeFederativa constant name, otherwise valueOf
                    // throws and the catch below runs.
                    enderecoSac.setUF(UnidadeFederativa.valueOf(rs.getString("CIDADE_UF")));
                    enderecoSac.setLocalidade(rs.getString("CIDADE_NOME"));
                    enderecoSac.setCep(new CEP(rs.getString(tipo + "_CEP")));
                    enderecoSac.setBairro(rs.getString(tipo + "_BAIRRO"));
                    enderecoSac.setLogradouro(rs.getString(tipo + "_LOGRADOURO"));
                    enderecoSac.setNumero(rs.getString(tipo + "_NUMERO"));

                    sacado.addEndereco(enderecoSac);
                }
            }
        } catch (Exception e) {
            // Helper failures remove the saved boleto and return null, so EldeRex stops before
            // generating it.
            Class_Save_Boletos.Remover_Boleto(String.valueOf(BOLETO_ID));
            sacado = null;
            Class_Save_Erros.Save_Erros("BOLETOS", "CLASS_BOLETO_CRESOL_NORMAL", e.toString());
            IbrOptionpane.Show(null, e.toString());
        }

        return sacado;
    }

    /**
     * Builds the beneficiary from the BOLETOS_CONTAS row with the holder name and digits-only
     * CNPJ, and fills both beneficiary display statics as a side effect.
     */
    private static Cedente Cedente(Integer conta_id) {
        Cedente cedente = null;

        try {
            try (Connection conn = Class_Conexao.GetConnection(); PreparedStatement Pstmt = conn.prepareStatement("select BOLETO_C_CNPJ, BOLETO_C_TITULAR from BOLETOS_CONTAS where BOLETO_C_ID='" + conta_id + "'"); ResultSet rs = Pstmt.executeQuery();) {

                if (rs.next()) {
                    String cnpj = rs.getString("BOLETO_C_CNPJ").replaceAll("[^0-9]", "");

                    cedente = new Cedente(rs.getString("BOLETO_C_TITULAR"), cnpj);

                    // These statics are filled as a side effect and read later by EldeRex;
                    // Cedente must run before the extra texts are added.
                    txtRsBeneficiario = "Cresol Conf. - " + rs.getString("BOLETO_C_TITULAR");

                    // Needs at least 14 CNPJ digits; e.g. "11222333000144" becomes
                    // "11.222.333/0001-44" followed by the holder name. Fewer digits throw and
                    // reach the catch below.
                    txtRsSacadoAvalista = cnpj.substring(0, 2) + "." + cnpj.substring(2, 5) + "." + cnpj.substring(5, 8) + "/" + cnpj.substring(8, 12) + "-" + cnpj.substring(12, 14) + " " + rs.getString("BOLETO_C_TITULAR");
                }
            }
        } catch (Exception e) {
            Class_Save_Boletos.Remover_Boleto(String.valueOf(BOLETO_ID));
            cedente = null;
            Class_Save_Erros.Save_Erros("BOLETOS", "CLASS_BOLETO_CRESOL_NORMAL", e.toString());
            IbrOptionpane.Show(null, e.toString());
        }

        return cedente;
    }

    /**
     * Builds the bank account with the library's Bradesco bank, carteira 9, the account number
     * with its digit, and the agency. The library's barcode and linha digitável come from this
     * account, and EldeRex then rewrites them.
     */
    private static ContaBancaria ContaBancaria(Integer conta_id) {
        ContaBancaria contaBancaria = null;

        try {
            try (Connection conn = Class_Conexao.GetConnection(); PreparedStatement Pstmt = conn.prepareStatement("select BOLETO_C_CEDENTE, BOLETO_C_AGENCIA, BOLETO_C_DIGITO from BOLETOS_CONTAS where BOLETO_C_ID='" + conta_id + "'"); ResultSet rs = Pstmt.executeQuery();) {

                if (rs.next()) {
                    contaBancaria = new ContaBancaria(BancosSuportados.BANCO_BRADESCO.create());
                    contaBancaria.setNumeroDaConta(new NumeroDaConta(Integer.parseInt(rs.getString("BOLETO_C_CEDENTE").replaceAll("[^0-9]", "")), rs.getString("BOLETO_C_DIGITO").replaceAll("[^0-9]", "")));
                    contaBancaria.setCarteira(new Carteira(9));
                    // Only the first four agency digits form the code, so "1234-5" gives 1234.
                    // Fewer than four digits throw StringIndexOutOfBoundsException, which this
                    // catch doesn't take, so it reaches Titulo's catch.
                    contaBancaria.setAgencia(new Agencia(Integer.parseInt(rs.getString("BOLETO_C_AGENCIA").replaceAll("[^0-9]", "").substring(0, 4))));
                }
            }
        } catch (SQLException | NumberFormatException e) {
            Class_Save_Boletos.Remover_Boleto(String.valueOf(BOLETO_ID));
            Class_Save_Erros.Save_Erros("BOLETOS", "CLASS_BOLETO_CRESOL_NORMAL", e.toString());
            IbrOptionpane.Show(null, e.toString());
            contaBancaria = null;
        }

        return contaBancaria;
    }

    /**
     * Reads the saved boleto and its account by BOLETO_ID, reserves the next nosso número, builds
     * the Titulo from the three helpers, and writes the number back to the record. Returns null on
     * a handled failure.
     */
    private static Titulo Titulo() {
        Titulo titulo = null;
        String Nosso_Numero = "", Digito = "";

        try {
            try (Connection conn = Class_Conexao.GetConnection(); PreparedStatement Pstmt = conn.prepareStatement("select BOLETO_CONTA_ID, BOLETO_CLIENTE_ID, BOLETO_FORNECEDOR_ID, BOLETO_C_AGENCIA, BOLETO_C_NUM_CONVENIO, BOLETO_VALOR, BOLETO_VENCIMENTO, BOLETO_C_CEDENTE, BOLETO_C_DIGITO, BOLETO_C_CONTA from BOLETOS inner join BOLETOS_CONTAS on BOLETOS.BOLETO_CONTA_ID = BOLETOS_CONTAS.BOLETO_C_ID where BOLETO_ID='" + BOLETO_ID + "'"); ResultSet rs = Pstmt.executeQuery();) {

                if (rs.next()) {
                    Integer sacado_id;
                    String sacado_tipo;

                    // A null client id marks the boleto as a supplier boleto; otherwise the client
                    // is the payer.
                    if (rs.getString("BOLETO_CLIENTE_ID") == null) {
                        sacado_id = rs.getInt("BOLETO_FORNECEDOR_ID");
                        sacado_tipo = "F";
                    } else {
                        sacado_id = rs.getInt("BOLETO_CLIENTE_ID");
                        sacado_tipo = "C";
                    }

                    Nosso_Numero = Nosso_Numero();

                    // valueOf must run before getDv, since the digit is read back from
                    // Class_Nosso_Numero_Cresol after this call.
                    Class_Nosso_Numero_Cresol.valueOf(Integer.parseInt(Nosso_Numero), 9);
                    Digito = Class_Nosso_Numero_Cresol.getDv();

                    // Informando dados sobre o titulo.
                    titulo = new Titulo(ContaBancaria(rs.getInt("BOLETO_CONTA_ID")), Sacado(sacado_id, sacado_tipo), Cedente(rs.getInt("BOLETO_CONTA_ID")));
                    // The nosso número is also used as the document number.
                    titulo.setNumeroDoDocumento(Nosso_Numero);
                    titulo.setNossoNumero(Nosso_Numero);
                    titulo.setDigitoDoNossoNumero(Digito);
                    titulo.setValor(BigDecimal.valueOf(rs.getDouble("BOLETO_VALOR")));
                    titulo.setDataDoDocumento(new Date());
                    titulo.setDataDoVencimento(rs.getDate("BOLETO_VENCIMENTO"));
                    titulo.setTipoDeDocumento(TipoDeTitulo.DM_DUPLICATA_MERCANTIL);
                    titulo.setDesconto(BigDecimal.ZERO);
                    titulo.setDeducao(BigDecimal.ZERO);
                    titulo.setMora(BigDecimal.ZERO);
                    titulo.setAcrecimo(BigDecimal.ZERO);
                    titulo.setValorCobrado(BigDecimal.ZERO);
                    titulo.setAceite(Titulo.Aceite.N);

                    String conta1 = rs.getString("BOLETO_C_CONTA").replaceAll("[^0-9]", "");
                    String conta2 = rs.getString("BOLETO_C_CONTA").replaceAll("[^0-9]", "");
                    String agenciaa = rs.getString("BOLETO_C_AGENCIA").replaceAll("[^0-9]", "");

                    // E.g. agency "1234-5" and account "6789-0" give "1234-5/6789-0": the agency
                    // code, the agency's fifth digit, the account minus its last digit padded to
                    // four, and that last digit.
                    agenciaCodigoDoCedenteParaExibicao = String.format("%04d-%s/%04d-%s", titulo.getContaBancaria().getAgencia().getCodigo(), agenciaa.substring(4, 5), Integer.parseInt(conta1.substring(0, conta1.length() - 1)), Integer.parseInt(conta2.substring(conta2.length() - 1, conta2.length())));
                }
            }

            // Persisting the number makes it the latest one that Nosso_Numero finds on its next
            // call. This runs even when the select found no row.
            try (Connection conn = Class_Conexao.GetConnection(); PreparedStatement Pstmt = conn.prepareStatement("update BOLETOS set BOLETO_NOSSO_NUMERO='" + Nosso_Numero + "' where BOLETO_ID='" + BOLETO_ID + "'")) {

                Pstmt.executeUpdate();
            }
        } catch (SQLException | NumberFormatException | StringIndexOutOfBoundsException e) {
            Class_Save_Boletos.Remover_Boleto(String.valueOf(BOLETO_ID));
            e.printStackTrace();
            Class_Save_Erros.Save_Erros("BOLETOS", "CLASS_BOLETO_CRESOL_NORMAL", e.toString());
            IbrOptionpane.Show(null, e.toString());
            titulo = null;
        }

        return titulo;
    }

    /**
     * Takes the nosso número of the most recent boleto (highest BOLETO_ID) with a non-empty number
     * in accounts of bank id 19 and adds one, zero-padded to 11 digits: "00000000041" becomes
     * "00000000042". With no such boleto, or a failure before a row is read, it stays "1".
     */
    private static String Nosso_Numero() {
        String Nosso_Numero = "1";

        try {
            try (Connection conn = Class_Conexao.GetConnection(); PreparedStatement Pstmt = conn.prepareStatement("select BOLETO_NOSSO_NUMERO from BOLETOS inner join BOLETOS_CONTAS on BOLETOS.BOLETO_CONTA_ID = BOLETOS_CONTAS.BOLETO_C_ID inner join BANCOS on BOLETOS_CONTAS.BOLETO_C_BANCO_ID = BANCOS.BANCOS_ID where BOLETO_NOSSO_NUMERO <> '' and BANCOS_ID=19 order by BOLETO_ID desc"); ResultSet rs = Pstmt.executeQuery();) {

                if (rs.next()) {
                    Nosso_Numero = String.format("%011d", rs.getLong("BOLETO_NOSSO_NUMERO") + 1);
                }
            }
        } catch (SQLException | NumberFormatException e) {
            e.printStackTrace();
            Class_Save_Erros.Save_Erros("BOLETOS", "CLASS_BOLETO_CRESOL_NORMAL", e.toString());
            IbrOptionpane.Show(null, e.toString());
        }

        return Nosso_Numero;
    }

    /**
     * Returns the boleto's account digits without the last one, padded to at least four digits:
     * "567-8" becomes "0567", while "12345-6" becomes "12345". Returns "" when no row is found or
     * on failure.
     */
    private static String Conta() {
        String Conta = "";

        try {
            try (Connection conn = Class_Conexao.GetConnection(); PreparedStatement Pstmt = conn.prepareStatement("select BOLETO_C_CONTA from BOLETOS inner join BOLETOS_CONTAS on BOLETOS.BOLETO_CONTA_ID = BOLETOS_CONTAS.BOLETO_C_ID where BOLETO_ID='" + BOLETO_ID + "'"); ResultSet rs = Pstmt.executeQuery();) {

                if (rs.next()) {
                    String conta = rs.getString("BOLETO_C_CONTA").replaceAll("[^0-9]", "");
                    Conta = String.format("%04d", Integer.parseInt(conta.substring(0, conta.length() - 1)));
                }
            }
        } catch (SQLException | NumberFormatException e) {
            e.printStackTrace();
            Class_Save_Erros.Save_Erros("BOLETOS", "CLASS_BOLETO_CRESOL_NORMAL", e.toString());
            IbrOptionpane.Show(null, e.toString());
        }

        return Conta;
    }

    /**
     * Modulo-11 digit with weights applied left to right from the array, so campo must be all
     * digits and at most 43 long; EldeRex passes 42. E.g. a campo starting "2379" adds 2·4 + 3·3 +
     * 7·2 + 9·9 = 112 for those four digits.
     */
    private static String DV_Code_Bar(String campo) {
        String DV_Code_Bar = "";

        System.out.println("campo " + campo);

        int soma = 0;
        int dv = 0;
        List<String> numeros = new ArrayList<>();
        int[] multiplicador = {
            4, 3, 2, 9, 8, 7, 6, 5, 4, 3, 2, 9, 8, 7, 6, 5, 4, 3, 2, 9,
            8, 7, 6, 5, 4, 3, 2, 9, 8, 7, 6, 5, 4, 3, 2, 9, 8, 7, 6, 5, 4, 3, 2
        };

        for (int i = 0; i < campo.length(); i++) {
            numeros.add(String.valueOf(Integer.parseInt(String.valueOf(campo.charAt(i))) * multiplicador[i]));
        }

        for (String num : numeros) {
            if (num != null) {
                soma += Integer.valueOf(num);
            }
        }

        // Modulo-11 result; 10 and 11 (remainder 0) map to 1, so the digit is always
        // between 1 and 9.
        dv = 11 - soma % 11;

        if (dv >= 10 || dv == 0) {
            dv = 1;
        }

        DV_Code_Bar = String.valueOf(dv);

        return DV_Code_Bar;
    }

    /**
     * Modulo-10 digit weighting digits 2, 1, 2 … from the right and summing the digits of each
     * product. E.g. "47" gives 7·2 = 14 → 5, plus 4·1 = 4, sum 9, result "01".
     */
    private static String Digito_Verificador(String valorCampo) {
        System.out.println("valorCampo " + valorCampo);

        String Digito_Verificador = "";

        int fator = 2;
        int soma = 0;

        // Percorro o campo de trás para frente
        for (int i = valorCampo.length() - 1; i >= 0; i--) {
            // a multiplicação entre o número e o fator é somada a soma.
            int mult = (Integer.parseInt("" + valorCampo.charAt(i))) * fator;
            // Somo os algarismos de mult.        
            mult = mult > 9 ? mult - 9 : mult;
            soma += mult;
            // Se o fator for igual a 2, então fator será igual a 1 senão o fator será 2.
            fator = (fator == 2 ? 1 : 2);
        }

        // Modulo-10 result as two characters: a sum of 37 gives "03", and a sum ending in 0 gives
        // "00".
        Digito_Verificador = String.format("%02d", (10 - soma % 10) % 10);

        return Digito_Verificador;
    }

    /**
     * Builds the one-line beneficiary address from the first INF_EMPRESA row and its city; null
     * when there is no row or on failure. A null column is concatenated as the text "null".
     */
    private static String Endereco() {
        String endereco = null;

        try {
            try (Connection conn = Class_Conexao.GetConnection(); PreparedStatement Pstmt = conn.prepareStatement("select EMPRESA_LOGRADOURO, EMPRESA_NUMERO, EMPRESA_COMPLEMENTO, EMPRESA_BAIRRO, EMPRESA_CEP, CIDADE_NOME, CIDADE_UF from INF_EMPRESA inner join CIDADES on INF_EMPRESA.EMPRESA_CIDADE = CIDADES.CIDADE_ID"); ResultSet rs = Pstmt.executeQuery();) {

                if (rs.next()) {
                    // The CEP is reduced to digits, so "12345-678" prints as "12345678".
                    endereco = rs.getString("EMPRESA_LOGRADOURO") + " - " + rs.getString("EMPRESA_NUMERO") + " " + rs.getString("EMPRESA_COMPLEMENTO") + " " + rs.getString("EMPRESA_BAIRRO") + " " + rs.getString("CIDADE_NOME") + " / " + rs.getString("CIDADE_UF") + " - " + rs.getString("EMPRESA_CEP").replaceAll("[^0-9]", "");
                }
            }
        } catch (SQLException | NumberFormatException e) {
            Class_Save_Erros.Save_Erros("BOLETOS", "CLASS_BOLETO_CRESOL_NORMAL", e.toString());
            IbrOptionpane.Show(null, e.toString());
        }
        
        return endereco;
    }

}
