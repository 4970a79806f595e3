/*
 * Builds a registered Bradesco boleto for a client or supplier, saves it as a PDF and opens it on
 * the desktop. DalviTra first saves the boleto row and keeps its id in BOLETO_ID. Titulo then
 * reads that row with its account, derives the nosso número and its check digit, and assembles the
 * title from ContaBancaria, Sacado and Cedente, each of which runs its own query. Titulo and
 * Cedente fill the static display strings that DalviTra reads afterwards, so Titulo must finish
 * before the extra texts are added. On most failures the helpers remove the saved row, log the
 * error and show the message.
 */
package dalvitra.com_registro;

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

public class Class_Boleto_Bradesco_Normal {

    /**
     * Id of the row saved by the latest DalviTra call, starting at 0; Titulo reads it, and every
     * error path removes the row with this id.
     */
    static private Integer BOLETO_ID = 0;
    /**
     * Filled by Titulo and read by DalviTra for both agency/code template fields; it keeps the
     * previous call's text if Titulo does not reach that step.
     */
    static private String agenciaCodigoDoCedenteParaExibicao = "";
    /**
     * Holder name plus formatted CNPJ, set only by Cedente as a side effect and reused for all
     * four beneficiary and cedente fields; null until the first successful Cedente call.
     */
    static private String txtRsBeneficiario;

    /**
     * Returns the built Boleto, or null when the saved id is not positive or the failure comes
     * before the Boleto is created; the PDF goes to nome_arquivo.
     */
    @SuppressWarnings("ConvertToTryWithResources")
    public static Boleto DalviTra(Integer id_banco, Integer id_sacado, String tipo_sacado, String vencimento, Double valor, Double mora, Double multa, String inf_add, Integer dias_protesto, String num_parcela, String nome_arquivo, String registro, String divida_id, Integer negativar, Integer dias_negativar) {

        Boleto boleto = null;

        try {

            Integer id_cliente = null;
            Integer id_fornecedor = null;

            // Only "C" and "F" set an id; any other value saves the row with neither client nor
            // supplier.
            switch (tipo_sacado) {
                case "C":
                    id_cliente = id_sacado;
                    break;
                case "F":
                    id_fornecedor = id_sacado;
                    break;
                default:
                    break;
            }

            // Every later step depends on this id; 0 or below skips generation entirely and no row
            // is removed.
            BOLETO_ID = Class_Save_Boletos.Save_Boleto(id_banco, id_cliente, id_fornecedor, "", vencimento, valor, mora, multa, dias_protesto, "", inf_add, "N", registro, nome_arquivo, divida_id, negativar, dias_negativar);

            if (BOLETO_ID > 0) {

                // Runs before the extra texts because it fills agenciaCodigoDoCedenteParaExibicao
                // and, through Cedente, txtRsBeneficiario.
                Titulo titulo = Titulo();

                boleto = new Boleto(titulo);

                boleto.addTextosExtras("txtFcAgenciaCodigoCedente", agenciaCodigoDoCedenteParaExibicao);
                boleto.addTextosExtras("txtRsAgenciaCodigoCedente", agenciaCodigoDoCedenteParaExibicao);

                boleto.addTextosExtras("txtRsNumeroParcela", num_parcela);

                boleto.addTextosExtras("txtRsBeneficiario", txtRsBeneficiario);
                boleto.addTextosExtras("txtFcBeneficiario", txtRsBeneficiario);
                boleto.addTextosExtras("txtRsCedente", txtRsBeneficiario);
                boleto.addTextosExtras("txtFcCedente", txtRsBeneficiario);

                boleto.addTextosExtras("txtRsEndereco", Endereco());

                // Carteira 9 is printed as "09", matching Carteira(9) in ContaBancaria and the
                // "09/" prefix Titulo stores, so the printed nosso número takes the form
                // "09/00000000123-" followed by the digit.
                boleto.addTextosExtras("txtFcCarteira", String.format("%02d", 9));
                boleto.addTextosExtras("txtFcNossoNumero", String.format("%02d", 9) + "/" + titulo.getNossoNumero() + "-" + titulo.getDigitoDoNossoNumero());
                boleto.addTextosExtras("txtRsNossoNumero", String.format("%02d", 9) + "/" + titulo.getNossoNumero() + "-" + titulo.getDigitoDoNossoNumero());

                boleto.setLocalPagamento("Pagável em qualquer banco até o vencimento.");

                // Each instruction is set only for a positive value, e.g. dias_protesto 5 prints
                // "05 DIAS"; mora and multa use two decimals in the default locale.
                if (dias_protesto > 0) {
                    boleto.setInstrucao1("PROTESTAR SE NÃO FOR PAGO " + String.format("%02d", dias_protesto) + " DIAS APÓS O VENCIMENTO.");
                }
                if (mora > 0) {
                    boleto.setInstrucao2("APOS O VENCIMENTO, MORA DE " + String.format("%.02f", mora) + "% POR DIA DE ATRASO.");
                }
                if (multa > 0) {
                    boleto.setInstrucao3("APOS O VENCIMENTO, COBRAR " + String.format("%.02f", multa) + "% DE MULTA.");
                }
                // An empty string leaves the fourth instruction line unset.
                if (!inf_add.equals("")) {
                    boleto.setInstrucao4(inf_add);
                }

                BoletoViewer boletoViewer = new BoletoViewer(boleto);

                // The template path is relative to the working directory.
                boletoViewer.setTemplate("Layout Boletos/Normal.pdf");

                File pdf = boletoViewer.getPdfAsFile(nome_arquivo);

                pdf.createNewFile();

                // A failure to open the file is logged and shown, but unlike the outer catch it
                // keeps the boleto row and the boleto is still returned.
                try {
                    Desktop.getDesktop().open(pdf);
                } catch (IOException ex) {
                    Class_Save_Erros.Save_Erros("BOLETOS", "CLASS_BOLETO_BRADESCO_NORMAL", ex.toString());
                    IbrOptionpane.Show(null, ex.toString());
                }

            }

        } catch (IllegalArgumentException | StringIndexOutOfBoundsException | NotSupportedBancoException | NotSupportedCampoLivreException | IOException ex) {
            // This also receives the substring errors raised in Titulo and Cedente, since those
            // are not caught on the way; the row with the current BOLETO_ID is removed.
            Class_Save_Boletos.Remover_Boleto(String.valueOf(BOLETO_ID));
            Class_Save_Erros.Save_Erros("BOLETOS", "CLASS_BOLETO_BRADESCO_NORMAL", ex.toString());
            IbrOptionpane.Show(null, ex.toString());
        }

        return (boleto);

    }

    /**
     * Builds the payer from the client or supplier table joined to its city; the column prefix in
     * tipo lets the same reads serve both tables. No matching row returns null without removing
     * anything, and any exception removes the boleto row and returns null.
     */
    @SuppressWarnings("ConvertToTryWithResources")
    static private Sacado Sacado(Integer sacado_id, String sacado_tipo) {

        Sacado sacado = null;

        try {

            String sql = "";
            String tipo = "";

            // For any type other than "C" or "F", sql stays empty.
            switch (sacado_tipo) {
                case "C":
                    sql = "select CLIENTE_NOME, CLIENTE_DOCUMENTO, CLIENTE_CEP, CLIENTE_BAIRRO, CLIENTE_LOGRADOURO, CLIENTE_NUMERO, CIDADE_UF, CIDADE_NOME from CLIENTES inner join CIDADES on CLIENTES.CLIENTE_CIDADE = CIDADES.CIDADE_ID where CLIENTE_ID='" + sacado_id + "'";
                    tipo = "CLIENTE";
                    break;
                case "F":
                    sql = "select FORNECEDOR_NOME, FORNECEDOR_DOCUMENTO, FORNECEDOR_CEP, FORNECEDOR_BAIRRO, FORNECEDOR_LOGRADOURO, FORNECEDOR_NUMERO, CIDADE_UF, CIDADE_NOME from FORNECEDORES inner join CIDADES on FORNECEDORES.FORNECEDOR_CIDADE = CIDADES.CIDADE_ID where FORNECEDOR_ID='" + sacado_id + "'";
                    tipo = "FORNECEDOR";
                    break;
                default:
                    break;
            }

            try (Connection conn = Class_Conexao.GetConnection(); PreparedStatement Pstmt = conn.prepareStatement(sql)) {
                try (ResultSet rs = Pstmt.executeQuery()) {
                    if (rs.next()) {
                        // The document keeps digits only, e.g. "123.456.789-09" becomes
                        // "12345678909".
                        sacado = new Sacado(rs.getString(tipo + "_NOME"), rs.getString(tipo + "_DOCUMENTO").replaceAll("[^0-9]", ""));
                        Endereco enderecoSac = new Endereco();
                        // UnidadeFederativa.valueOf throws IllegalArgumentException for a value
                        // that is not an enum constant name, which the catch below handles.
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

        } catch (Exception ex) {
            Class_Save_Boletos.Remover_Boleto(String.valueOf(BOLETO_ID));
            Class_Save_Erros.Save_Erros("BOLETOS", "CLASS_BOLETO_BRADESCO_NORMAL", ex.toString());
            IbrOptionpane.Show(null, ex.toString());
            sacado = null;
        }

        return (sacado);

    }

    /**
     * Reads the holder and CNPJ of the account and, as a side effect, sets txtRsBeneficiario; no
     * account row returns null and leaves txtRsBeneficiario unchanged.
     */
    @SuppressWarnings("ConvertToTryWithResources")
    static private Cedente Cedente(Integer conta_id) {

        Cedente cedente = null;

        try {

            try (Connection conn = Class_Conexao.GetConnection(); PreparedStatement Pstmt = conn.prepareStatement("select BOLETO_C_CNPJ, BOLETO_C_TITULAR from BOLETOS_CONTAS where BOLETO_C_ID='" + conta_id + "'")) {
                try (ResultSet rs = Pstmt.executeQuery()) {
                    if (rs.next()) {

                        // Only digits are kept. The formatting below then expects exactly 14
                        // digits, e.g. "12345678000199" becomes "12.345.678/0001-99". Fewer digits
                        // make substring throw, and the catch in DalviTra removes the boleto.
                        String cnpj = rs.getString("BOLETO_C_CNPJ").replaceAll("[^0-9]", "");

                        cedente = new Cedente(rs.getString("BOLETO_C_TITULAR"), cnpj);

                        // Beneficiário com CNPJ formatado, usado nos textos extras do boleto
                        txtRsBeneficiario = rs.getString("BOLETO_C_TITULAR") + " - CNPJ: "
                                + cnpj.substring(0, 2) + "."
                                + cnpj.substring(2, 5) + "."
                                + cnpj.substring(5, 8) + "/"
                                + cnpj.substring(8, 12) + "-"
                                + cnpj.substring(12, 14);
                    }

                }

            }

        } catch (StringIndexOutOfBoundsException ex) {
            // It also passes through Titulo, whose catch takes only SQL and number errors.
            throw ex;
        } catch (Exception ex) {
            Class_Save_Boletos.Remover_Boleto(String.valueOf(BOLETO_ID));
            Class_Save_Erros.Save_Erros("BOLETOS", "CLASS_BOLETO_BRADESCO_NORMAL", ex.toString());
            IbrOptionpane.Show(null, ex.toString());
        }

        return (cedente);

    }

    /**
     * Builds the Bradesco account with registered carteira 9; no account row returns null without
     * removing the boleto.
     */
    @SuppressWarnings("ConvertToTryWithResources")
    static private ContaBancaria ContaBancaria(Integer conta_id) {

        ContaBancaria contaBancaria = null;

        try {

            try (Connection conn = Class_Conexao.GetConnection(); PreparedStatement Pstmt = conn.prepareStatement("select BOLETO_C_CEDENTE, BOLETO_C_AGENCIA, BOLETO_C_DIGITO from BOLETOS_CONTAS where BOLETO_C_ID='" + conta_id + "'")) {
                try (ResultSet rs = Pstmt.executeQuery()) {
                    if (rs.next()) {

                        contaBancaria = new ContaBancaria(BancosSuportados.BANCO_BRADESCO.create());
                        // Account number and digit keep digits only; an account number with no
                        // digits makes parseInt throw NumberFormatException, caught below.
                        contaBancaria.setNumeroDaConta(new NumeroDaConta(Integer.parseInt(rs.getString("BOLETO_C_CEDENTE").replaceAll("[^0-9]", "")), rs.getString("BOLETO_C_DIGITO").replaceAll("[^0-9]", "")));
                        contaBancaria.setCarteira(new Carteira(9, TipoDeCobranca.COM_REGISTRO));
                        // Only the first four digits form the agency, e.g. "1234-5" becomes
                        // "12345" and then 1234; fewer than four digits throw
                        // StringIndexOutOfBoundsException, which this catch does not take, so it
                        // reaches DalviTra.
                        contaBancaria.setAgencia(new Agencia(Integer.parseInt(rs.getString("BOLETO_C_AGENCIA").replaceAll("[^0-9]", "").substring(0, 4))));

                    }

                }

            }

        } catch (SQLException | NumberFormatException ex) {
            Class_Save_Boletos.Remover_Boleto(String.valueOf(BOLETO_ID));
            Class_Save_Erros.Save_Erros("BOLETOS", "CLASS_BOLETO_BRADESCO_NORMAL", ex.toString());
            IbrOptionpane.Show(null, ex.toString());
            contaBancaria = null;
        }

        return (contaBancaria);

    }

    /**
     * Loads the saved boleto with its account, computes the nosso número and digit, builds the
     * title, and writes "09/number-digit" back to the row. If the boleto row is not found, the
     * update still runs, storing "09/-", and null is returned.
     */
    @SuppressWarnings("ConvertToTryWithResources")
    static private Titulo Titulo() {

        Titulo titulo = null;

        String Nosso_Numero = "";
        String Digito = "";

        try {

            try (Connection conn = Class_Conexao.GetConnection(); PreparedStatement Pstmt = conn.prepareStatement("select BOLETO_CONTA_ID, BOLETO_CLIENTE_ID, BOLETO_FORNECEDOR_ID, BOLETO_C_AGENCIA, BOLETO_C_NUM_CONVENIO, BOLETO_VALOR, BOLETO_VENCIMENTO, BOLETO_C_CEDENTE, BOLETO_C_DIGITO from BOLETOS inner join BOLETOS_CONTAS on BOLETOS.BOLETO_CONTA_ID = BOLETOS_CONTAS.BOLETO_C_ID where BOLETO_ID='" + BOLETO_ID + "'")) {
                try (ResultSet rs = Pstmt.executeQuery()) {
                    if (rs.next()) {

                        Integer sacado_id;
                        String sacado_tipo;

                        // getString is checked because getInt gives 0 for SQL NULL and could not
                        // tell an absent client id apart.
                        if (rs.getString("BOLETO_CLIENTE_ID") == null) {
                            sacado_id = rs.getInt("BOLETO_FORNECEDOR_ID");
                            sacado_tipo = "F";
                        } else {
                            sacado_id = rs.getInt("BOLETO_CLIENTE_ID");
                            sacado_tipo = "C";
                        }

                        // The id padded to eleven digits, e.g. 123 becomes "00000000123"; it is
                        // also the document number.
                        Nosso_Numero = String.format("%011d", BOLETO_ID);

                        // The order valueOf, getDv, ResetDv matters: the digit is read from
                        // Class_Nosso_Numero_Bradesco after valueOf and then reset before the next
                        // boleto.
                        Class_Nosso_Numero_Bradesco.valueOf(Integer.parseInt(Nosso_Numero), 9);

                        Digito = Class_Nosso_Numero_Bradesco.getDv();

                        Class_Nosso_Numero_Bradesco.ResetDv();

                        // Each of these helpers catches most of its own errors and returns null. On
                        // failure the boleto row is already removed, and Titulo refuses the null part
                        // with IllegalArgumentException, which DalviTra catches.
                        titulo = new Titulo(ContaBancaria(rs.getInt("BOLETO_CONTA_ID")), Sacado(sacado_id, sacado_tipo), Cedente(rs.getInt("BOLETO_CONTA_ID")));

                        titulo.setNumeroDoDocumento(Nosso_Numero);
                        titulo.setNossoNumero(Nosso_Numero);
                        titulo.setDigitoDoNossoNumero(Digito);
                        // BigDecimal.valueOf goes through Double.toString, so 150.5 becomes 150.5
                        // and not its binary expansion.
                        titulo.setValor(BigDecimal.valueOf(rs.getDouble("BOLETO_VALOR")));
                        // The document date is the moment of generation, while the due date comes
                        // from the saved row.
                        titulo.setDataDoDocumento(new Date());
                        titulo.setDataDoVencimento(rs.getDate("BOLETO_VENCIMENTO"));
                        titulo.setTipoDeDocumento(TipoDeTitulo.DM_DUPLICATA_MERCANTIL);
                        titulo.setDesconto(BigDecimal.ZERO);
                        titulo.setDeducao(BigDecimal.ZERO);
                        titulo.setMora(BigDecimal.ZERO);
                        titulo.setAcrecimo(BigDecimal.ZERO);
                        titulo.setValorCobrado(BigDecimal.ZERO);
                        titulo.setAceite(Titulo.Aceite.N);

                        // The agency field is read as five digits. The first four give the agency
                        // code, and the fifth is printed as its digit, e.g. "12345" becomes
                        // "1234-5/0001234-6". A shorter value throws
                        // StringIndexOutOfBoundsException, which the catch in DalviTra handles.
                        agenciaCodigoDoCedenteParaExibicao = String.format(
                                "%04d-%s/%07d-%s",
                                titulo.getContaBancaria().getAgencia().getCodigo(),
                        rs.getString("BOLETO_C_AGENCIA").replaceAll("[^0-9]", "").substring(4, 5),
                                titulo.getContaBancaria().getNumeroDaConta().getCodigoDaConta(),
                                titulo.getContaBancaria().getNumeroDaConta().getDigitoDaConta()
                        );

                    }

                }

            }

            // This runs after the query's resources are closed and uses the strings set above,
            // e.g. "09/00000000123-" followed by the digit.
            try (Connection conn = Class_Conexao.GetConnection(); PreparedStatement Pstmt = conn.prepareStatement("update BOLETOS set BOLETO_NOSSO_NUMERO='09/" + Nosso_Numero + "-" + Digito + "' where BOLETO_ID='" + BOLETO_ID + "'")) {
                Pstmt.executeUpdate();
            }

        } catch (SQLException | NumberFormatException ex) {
            // SQL and number errors remove the row and return null; other exceptions propagate to
            // DalviTra.
            Class_Save_Boletos.Remover_Boleto(String.valueOf(BOLETO_ID));
            Class_Save_Erros.Save_Erros("BOLETOS", "CLASS_BOLETO_BRADESCO_NORMAL", ex.toString());
            IbrOptionpane.Show(null, ex.toString());
            titulo = null;
        }

        return (titulo);

    }

    /**
     * Builds the issuer address line from the first INF_EMPRESA row; SQL NULL columns appear as
     * "null" through string concatenation, and the CEP keeps digits only.
     */
    @SuppressWarnings("ConvertToTryWithResources")
    static private String Endereco() {

        String endereco = null;

        try {

            try (Connection conn = Class_Conexao.GetConnection(); PreparedStatement Pstmt = conn.prepareStatement("select EMPRESA_LOGRADOURO, EMPRESA_NUMERO, EMPRESA_COMPLEMENTO, EMPRESA_BAIRRO, EMPRESA_CEP, CIDADE_NOME, CIDADE_UF from INF_EMPRESA inner join CIDADES on INF_EMPRESA.EMPRESA_CIDADE = CIDADES.CIDADE_ID")) {
                try (ResultSet rs = Pstmt.executeQuery()) {
                    if (rs.next()) {

                        endereco = rs.getString("EMPRESA_LOGRADOURO") + " - " + rs.getString("EMPRESA_NUMERO") + " " + rs.getString("EMPRESA_COMPLEMENTO") + " " + rs.getString("EMPRESA_BAIRRO") + " " + rs.getString("CIDADE_NOME") + " / " + rs.getString("CIDADE_UF") + " - " + rs.getString("EMPRESA_CEP").replaceAll("[^0-9]", "");

                    }

                }

            }

        } catch (SQLException | NumberFormatException ex) {
            // Errors here are logged and shown but the boleto row is kept, and null is returned,
            // so the address field is set to null.
            Class_Save_Erros.Save_Erros("BOLETOS", "CLASS_BOLETO_BRADESCO_NORMAL", ex.toString());
            IbrOptionpane.Show(null, ex.toString());
        }

        return (endereco);

    }

}
