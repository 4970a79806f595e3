/*
 * Builds a Sicredi carnê boleto with the JRimum library from records in the application database.
 * QuavoVik first saves a boleto row through Class_Save_Boletos and keeps the returned id in the
 * static BOLETO_ID. Titulo then reads that row joined with its bank account, derives the nosso
 * número and its check digit, and writes them back. It assembles the title from ContaBancaria,
 * Sacado and Cedente, each of which runs its own query. Titulo and Cedente also fill static
 * display strings that QuavoVik copies into the template's extra text fields, so those fields are
 * only current after Titulo has run in the same call. On failure Sacado, Cedente and ContaBancaria
 * delete the saved row, log the error, show a dialog and rethrow as IllegalArgumentException for
 * QuavoVik's catch.
 */
package quavovik.com_registro;

import analise_dados.Class_Save_Erros;

import banco_de_dados.Class_Conexao;

import boletos.Class_Save_Boletos;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.swing.ImageIcon;

import org.jrimum.bopepo.Boleto;
import org.jrimum.bopepo.campolivre.NotSupportedBancoException;
import org.jrimum.bopepo.campolivre.NotSupportedCampoLivreException;
import org.jrimum.bopepo.parametro.ParametroBancoSicredi;
import org.jrimum.bopepo.view.BoletoViewer;
import org.jrimum.domkee.comum.pessoa.endereco.CEP;
import org.jrimum.domkee.comum.pessoa.endereco.Endereco;
import org.jrimum.domkee.comum.pessoa.endereco.UnidadeFederativa;
import org.jrimum.domkee.financeiro.banco.ParametrosBancariosMap;
import org.jrimum.domkee.financeiro.banco.febraban.Agencia;
import org.jrimum.domkee.financeiro.banco.febraban.Banco;
import org.jrimum.domkee.financeiro.banco.febraban.Carteira;
import org.jrimum.domkee.financeiro.banco.febraban.Cedente;
import org.jrimum.domkee.financeiro.banco.febraban.CodigoDeCompensacaoBACEN;
import org.jrimum.domkee.financeiro.banco.febraban.ContaBancaria;
import org.jrimum.domkee.financeiro.banco.febraban.NumeroDaConta;
import org.jrimum.domkee.financeiro.banco.febraban.Sacado;
import org.jrimum.domkee.financeiro.banco.febraban.TipoDeCobranca;
import org.jrimum.domkee.financeiro.banco.febraban.TipoDeTitulo;
import org.jrimum.domkee.financeiro.banco.febraban.Titulo;

import personalizados.IbrOptionpane;

public class Class_Boleto_Sicredi_Carnes {

    /**
     * Id of the row saved by the current QuavoVik call. It is static, so it is shared by all
     * instances and keeps its last value between calls. Titulo reads it, and the cleanup paths use
     * it to delete that row.
     */
    private static Integer BOLETO_ID = 0;
    //CÓDIGO DO CEDENTE PARA EXIBIÇÃO
    private static String agenciaCodigoDoCedenteParaExibicao = "";

    //TEXTO PARA O BENEFICIÁRIO
    private static String txtRsBeneficiario;

    /**
     * Returns the boleto for one installment. It returns null when the saved row gets no positive
     * id or when building fails. The row is saved before anything else because Titulo reads all
     * title data back from it by BOLETO_ID.
     */
    public Boleto QuavoVik(Integer id_banco, Integer id_sacado, String tipo_sacado, String vencimento, Double valor, Double mora, Double multa, String inf_add, Integer dias_protesto, String num_parcela, String nome_arquivo, String registro, String divida_id, Integer negativar, Integer dias_negativar) {

        Boleto boleto = null;

        try {
            Integer id_cliente = null;
            Integer id_fornecedor = null;
            // "C" routes id_sacado as a client id and "F" as a supplier id; any other value leaves
            // both ids null.
            switch (tipo_sacado) {
                case "C":
                    id_cliente = id_sacado;
                    break;
                case "F":
                    id_fornecedor = id_sacado;
                    break;
            }

            // The returned id becomes the key used by Titulo, by the nosso número update and by
            // the row removal on errors.
            BOLETO_ID = Class_Save_Boletos.Save_Boleto(id_banco, id_cliente, id_fornecedor, "", vencimento, valor, mora, multa, dias_protesto, num_parcela, inf_add, "S", registro, nome_arquivo, divida_id, negativar, dias_negativar);

            // A non-positive id skips construction entirely, and the method returns null without
            // showing any error.
            if (BOLETO_ID > 0) {

                //INFORMANDO OS DADOS DO TÍTULO
                Titulo titulo = Titulo();

                //INSTANCIANDO O BOLETO
                boleto = new Boleto(titulo);

                //CODIGO DO BANCO
                boleto.addTextosExtras("txtRsCodBanco", "748-X");
                // 748 matches the compensation code set on the Banco in ContaBancaria. The same
                // text fills both the txtRs and txtFc fields.
                boleto.addTextosExtras("txtFcCodBanco", "748-X");

                //AGENCIA 
                boleto.addTextosExtras("txtFcAgenciaCodigoCedente", agenciaCodigoDoCedenteParaExibicao);
                // This value is built by Titulo as agency.posto.cedente. It must be read after
                // Titulo() above; otherwise it holds whatever an earlier call left.
                boleto.addTextosExtras("txtRsAgenciaCodigoCedente", agenciaCodigoDoCedenteParaExibicao);

                //NUMERO DA PARCELA
                boleto.addTextosExtras("txtRsNumeroParcela", num_parcela);

                //BENEFICIARIO\CEDENTE
                boleto.addTextosExtras("txtRsBeneficiario", txtRsBeneficiario);
                // txtRsBeneficiario was set by Cedente during Titulo(). The same holder-and-CNPJ
                // line fills all four beneficiary and cedente fields.
                boleto.addTextosExtras("txtFcBeneficiario", txtRsBeneficiario);
                boleto.addTextosExtras("txtRsCedente", txtRsBeneficiario);
                boleto.addTextosExtras("txtFcCedente", txtRsBeneficiario);

                //EDNERECO DO BENEFICIARIO
                boleto.addTextosExtras("txtRsEndereco", Endereco());

                //LOCAL DE PAGAMENTO
                boleto.setLocalPagamento("PAGÁVEL PREFERENCIALMENTE NAS COOP.DE CRÉDITO DO SICREDI");

                //INSTRUÇÕES
                if (dias_protesto > 0) {
                    // Each instruction is set only for a positive value. "%02d" pads to two
                    // digits, so 5 days prints "05". "%.02f" uses the default locale, so a mora of
                    // 1.5 prints as 1.50, or 1,50 under a comma-decimal locale.
                    boleto.setInstrucao1("PROTESTAR SE NÃO FOR PAGO " + String.format("%02d", dias_protesto) + " DIAS APÓS O VENCIMENTO.");
                }
                if (mora > 0) {
                    boleto.setInstrucao2("APOS O VENCIMENTO, MORA DE " + String.format("%.02f", mora) + "% POR DIA DE ATRASO.");
                }
                if (multa > 0) {
                    boleto.setInstrucao3("APOS O VENCIMENTO, COBRAR " + String.format("%.02f", multa) + "% DE MULTA.");
                }

                if (dias_negativar > 0) {
                    // The negativation notice goes in slot 4. Free text from inf_add goes in slot
                    // 5 and is skipped when inf_add is the empty string.
                    boleto.setInstrucao4(String.format("%02d", dias_negativar) + " DIAS APÓS O VENCIMENTO O BOLETO SERÁ ENVIADO AO SERASA.");
                }

                if (!inf_add.equals("")) {
                    boleto.setInstrucao5(inf_add);
                }

                //PERSONALIZANDO O BOLETO
                BoletoViewer boletoViewer = new BoletoViewer(boleto);
                boletoViewer.setTemplate("Layout Boletos/Carne.pdf");

            }
        } catch (IllegalArgumentException | NotSupportedBancoException | NotSupportedCampoLivreException e) {
            // Reached when ContaBancaria, Sacado or Cedente rethrow, or when the JRimum classes
            // reject the data. The saved row is deleted and the error is logged and shown, as the
            // helpers may already have done. boleto is still null if the failure came before its
            // construction.
            Class_Save_Boletos.Remover_Boleto(String.valueOf(BOLETO_ID));
            Class_Save_Erros.Save_Erros("BOLETOS", "CLASS_BOLETO_SICREDI_CARNES", e.toString());
            IbrOptionpane.Show(null, e.toString());
        }
        return boleto;

    }

    //////////////////////////////SACADO DO SISTEMA///////////////////////////////////
    private static Sacado Sacado(Integer sacado_id, String sacado_tipo) {

        //DECLARANDO POR NULL PARA PODER USAR O SET
        Sacado sacado = null;

        try {
            String sql = "", tipo = "";
            switch (sacado_tipo) {
                case "C":
                    // Client and supplier tables share the same column suffixes. tipo therefore
                    // holds the prefix ("CLIENTE" or "FORNECEDOR") that the reads below join with
                    // "_NOME", "_DOCUMENTO" and the rest.
                    sql = "select CLIENTE_NOME, CLIENTE_DOCUMENTO, CLIENTE_CEP, CLIENTE_BAIRRO, CLIENTE_LOGRADOURO, CLIENTE_NUMERO, CIDADE_UF, CIDADE_NOME from CLIENTES inner join CIDADES on CLIENTES.CLIENTE_CIDADE = CIDADES.CIDADE_ID where CLIENTE_ID='" + sacado_id + "'";
                    tipo = "CLIENTE";
                    break;
                case "F":
                    sql = "select FORNECEDOR_NOME, FORNECEDOR_DOCUMENTO, FORNECEDOR_CEP, FORNECEDOR_BAIRRO, FORNECEDOR_LOGRADOURO, FORNECEDOR_NUMERO, CIDADE_UF, CIDADE_NOME from FORNECEDORES inner join CIDADES on FORNECEDORES.FORNECEDOR_CIDADE = CIDADES.CIDADE_ID where FORNECEDOR_ID='" + sacado_id + "'";
                    tipo = "FORNECEDOR";
                    break;
            }

            try (Connection conn = Class_Conexao.GetConnection()) {

                try (PreparedStatement Pstmt = conn.prepareStatement(sql)) {

                    try (ResultSet rs = Pstmt.executeQuery()) {

                        // Only the first matching row is used; with no row the method returns
                        // null.
                        if (rs.next()) {

                            //INFORMANDO OS DADOS DO SACADO
                            sacado = new Sacado(rs.getString(tipo + "_NOME"), rs.getString(tipo + "_DOCUMENTO").replaceAll("[^0-9]", ""));

                            //INFORMANDO OS DADOS DE ENREÇO DO SACADO
                            Endereco enderecoSac = new Endereco();
                            // The document is kept as digits only, so "123.456.789-00" becomes
                            // "12345678900". UnidadeFederativa.valueOf is an enum lookup, so a UF
                            // text that matches no constant name throws and goes to the catch.
                            enderecoSac.setUF(UnidadeFederativa.valueOf(rs.getString("CIDADE_UF")));
                            enderecoSac.setLocalidade(rs.getString("CIDADE_NOME"));
                            enderecoSac.setCep(new CEP(rs.getString(tipo + "_CEP")));
                            enderecoSac.setBairro(rs.getString(tipo + "_BAIRRO"));
                            enderecoSac.setLogradouro(rs.getString(tipo + "_LOGRADOURO"));
                            enderecoSac.setNumero(rs.getString(tipo + "_NUMERO"));

                            //SETANDO O ENDEREÇO DO SACADO
                            sacado.addEndereco(enderecoSac);

                        }
                    }
                }
            }

        } catch (Exception e) {
            // Any failure, including a null document column or an unknown UF, deletes the saved
            // row and logs and shows the error. It then rethrows as IllegalArgumentException, so
            // the failure reaches QuavoVik instead of producing a title without a payer.
            sacado = null;
            Class_Save_Boletos.Remover_Boleto(String.valueOf(BOLETO_ID));
            Class_Save_Erros.Save_Erros("BOLETOS", "CLASS_BOLETO_SICREDI_CARNES", e.toString());
            IbrOptionpane.Show(null, e.toString());
            throw new IllegalArgumentException(e);
        }
        return sacado;
    }

    //////////////////////////////BENEFICIARIO do sistema///////////////////////////////////
    private static Cedente Cedente(Integer conta_id) {

        //DECLARANDO POR NULL PARA PODER USAR O SET
        Cedente cedente = null;

        try {
            try (Connection conn = Class_Conexao.GetConnection()) {

                // Same BOLETOS_CONTAS row as ContaBancaria, looked up by the account id stored on
                // the boleto row.
                try (PreparedStatement Pstmt = conn.prepareStatement("select BOLETO_C_CNPJ, BOLETO_C_TITULAR from BOLETOS_CONTAS where BOLETO_C_ID='" + conta_id + "'")) {

                    try (ResultSet rs = Pstmt.executeQuery()) {

                        if (rs.next()) {

                            // The CNPJ is reduced to digits, and the display text below slices
                            // indexes 0 to 14, so fewer than 14 digits throws into the catch. For
                            // example, 11222333000144 is shown as 11.222.333/0001-44 after the
                            // holder name and " - CNPJ: ".
                            String cnpj = rs.getString("BOLETO_C_CNPJ").replaceAll("[^0-9]", "");

                            //INFORMANDO OS DADOS DO BENEFICIARIO
                            cedente = new Cedente(rs.getString("BOLETO_C_TITULAR"), cnpj);

                            //PARA UTILIZARMOS PERSONALIZADO DENTRO DO TEMPLATE
                            txtRsBeneficiario = rs.getString("BOLETO_C_TITULAR") + " - CNPJ: " + cnpj.substring(0, 2) + "." + cnpj.substring(2, 5) + "." + cnpj.substring(5, 8) + "/" + cnpj.substring(8, 12) + "-" + cnpj.substring(12, 14);

                        }
                    }
                }
            }

        } catch (Exception e) {
            // Like Sacado, any failure deletes the saved row and rethrows, so Titulo does not
            // build a title without a beneficiary.
            cedente = null;
            Class_Save_Boletos.Remover_Boleto(String.valueOf(BOLETO_ID));
            Class_Save_Erros.Save_Erros("BOLETOS", "CLASS_BOLETO_SICREDI_CARNES", e.toString());
            IbrOptionpane.Show(null, e.toString());
            throw new IllegalArgumentException(e);
        }
        return cedente;
    }

    ///////////////////////////////////CONTA BANCÁRIA\BENEFICIARIO/////////////////////
    private ContaBancaria ContaBancaria(Integer conta_id) {

        //DECLARANDO POR NULL PARA PODER USAR O SET
        ContaBancaria contaBancaria = null;

        try {
            try (Connection conn = Class_Conexao.GetConnection()) {

                try (PreparedStatement Pstmt = conn.prepareStatement("select BOLETO_C_CEDENTE, BOLETO_C_AGENCIA from BOLETOS_CONTAS where BOLETO_C_ID='" + conta_id + "'")) {

                    try (ResultSet rs = Pstmt.executeQuery()) {

                        if (rs.next()) {

                            //DADOS DO BANCO
                            Banco banco = new Banco(new CodigoDeCompensacaoBACEN(748), "BANCO COOPERATIVO SICREDI S.A.");
                            // The logo is loaded from the classpath resource /imagens/sicredi.png.
                            // Code 748 here is the one printed as "748-X" in QuavoVik.
                            banco.setImgLogo(new ImageIcon(getClass().getResource("/imagens/sicredi.png")).getImage());

                            //INFORMANDO DADOS DA CONTA BANCARIA
                            contaBancaria = new ContaBancaria(banco);
                            // Account number and agency are both reduced to digits and parsed as
                            // int, so an empty or digit-less value throws NumberFormatException.
                            // Carteira 1 with TipoDeCobranca.COM_REGISTRO is fixed for every
                            // account.
                            contaBancaria.setNumeroDaConta(new NumeroDaConta(Integer.parseInt(rs.getString("BOLETO_C_CEDENTE").replaceAll("[^0-9]", ""))));
                            contaBancaria.setCarteira(new Carteira(1, TipoDeCobranca.COM_REGISTRO));
                            contaBancaria.setAgencia(new Agencia(Integer.parseInt(rs.getString("BOLETO_C_AGENCIA").replaceAll("[^0-9]", ""))));

                        }
                    }
                }
            }

        } catch (SQLException | NumberFormatException e) {
            // Only SQL and number errors are caught here; they delete the saved row and rethrow as
            // IllegalArgumentException.
            Class_Save_Boletos.Remover_Boleto(String.valueOf(BOLETO_ID));
            Class_Save_Erros.Save_Erros("BOLETOS", "CLASS_BOLETO_SICREDI_CARNES", e.toString());
            IbrOptionpane.Show(null, e.toString());
            throw new IllegalArgumentException(e);
        }
        return contaBancaria;
    }

    /////////////////////////////////TITULO-DADOS DA COBRANÇA////////////////////////////
    private Titulo Titulo() {

        //DECLARANDO POR NULL PARA PODER USAR O SET
        Titulo titulo = null;

        //INICIALIZANDO VARIAVEIS
        String nosso_numero = "", digito_ano = "", digito = "";

        try {
            try (Connection conn = Class_Conexao.GetConnection()) {

                // This reads the row saved by QuavoVik, so BOLETO_ID must already be set. The join
                // brings in the account's agency, posto and cedente code used below.
                try (PreparedStatement Pstmt = conn.prepareStatement("select BOLETO_CONTA_ID, BOLETO_CLIENTE_ID, BOLETO_FORNECEDOR_ID, BOLETO_C_AGENCIA, BOLETO_C_NUM_CONVENIO, BOLETO_VALOR, BOLETO_VENCIMENTO, BOLETO_C_CEDENTE, BOLETO_C_DIGITO, BOLETO_C_POSTO_AGEN from BOLETOS inner join BOLETOS_CONTAS on BOLETOS.BOLETO_CONTA_ID = BOLETOS_CONTAS.BOLETO_C_ID where BOLETO_ID='" + BOLETO_ID + "'")) {

                    try (ResultSet rs = Pstmt.executeQuery()) {

                        if (rs.next()) {

                            //DEFINIDO TIPO DE CLIENTE 
                            Integer sacado_id;
                            String sacado_tipo;
                            // A null client id means the boleto was saved for a supplier.
                            if (rs.getString("BOLETO_CLIENTE_ID") == null) {
                                //FORNECEDOR
                                sacado_id = rs.getInt("BOLETO_FORNECEDOR_ID");
                                sacado_tipo = "F";
                            } else {
                                //CLIENTE
                                sacado_id = rs.getInt("BOLETO_CLIENTE_ID");
                                sacado_tipo = "C";
                            }

                            //GEREANDO NOSO NUMERO 00000
                            // The sequence has five places in Sicredi's layout, so from id 100000
                            // on only its last five digits are used.
                            nosso_numero = String.format("%05d", BOLETO_ID % 100000);

                            //PREGANDO O ANO ATUAL
                            Calendar cal = new GregorianCalendar();
                            SimpleDateFormat format = new SimpleDateFormat("yy");
                            // Two-digit year taken from the current clock, not from the due date.
                            digito_ano = format.format(cal.getTime());

                            Class_Nosso_Numero_Sicredi modulo11 = new Class_Nosso_Numero_Sicredi();
                            // The check digit is computed by Nosso_Numero_Sicredi over agency
                            // digits + posto digits + cedente digits + year + "2" + the five-digit
                            // sequence, concatenated in that order.
                            digito = String.valueOf(modulo11.Nosso_Numero_Sicredi(rs.getString("BOLETO_C_AGENCIA").replaceAll("[^0-9]", "") + rs.getString("BOLETO_C_POSTO_AGEN").replaceAll("[^0-9]", "") + rs.getString("BOLETO_C_CEDENTE").replaceAll("[^0-9]", "") + digito_ano + "2" + nosso_numero));

                            //INFORMANDO DADOS DO TITULO ------------------------------------------------------------------------------------------------------------------------------------------------------
                            titulo = new Titulo(ContaBancaria(rs.getInt("BOLETO_CONTA_ID")), Sacado(sacado_id, sacado_tipo), Cedente(rs.getInt("BOLETO_CONTA_ID")));

                            //GERADO NOSSO NUMERO ANO + CODIGO + ID DO COBRANÇA
                            titulo.setNumeroDoDocumento(nosso_numero);
                            // With BOLETO_ID 42 the sequence is "00042", the document number is
                            // "00042", and the nosso número is the two year digits followed by
                            // "200042". The check digit is kept in its own field.
                            titulo.setNossoNumero(digito_ano + "2" + nosso_numero);
                            titulo.setDigitoDoNossoNumero(digito);
                            // BigDecimal.valueOf uses the double's string form, so 10.5 stays 10.5
                            // rather than its binary expansion.
                            titulo.setValor(BigDecimal.valueOf(rs.getDouble("BOLETO_VALOR")));
                            titulo.setDataDoDocumento(new Date());
                            titulo.setDataDoVencimento(rs.getDate("BOLETO_VENCIMENTO"));
                            titulo.setTipoDeDocumento(TipoDeTitulo.DM_DUPLICATA_MERCANTIL);

                            // Discount, deduction, mora, addition and charged value are all zero
                            // on the title. Mora and multa reach the slip only as instruction
                            // text.
                            titulo.setDesconto(BigDecimal.ZERO);
                            titulo.setDeducao(BigDecimal.ZERO);
                            titulo.setMora(BigDecimal.ZERO);
                            titulo.setAcrecimo(BigDecimal.ZERO);
                            // Next, the posto is passed to JRimum as POSTO_DA_AGENCIA. The display
                            // code is formatted "%04d.%02d.%05d", so agency 123, posto 5 and
                            // cedente 4567 give 0123.05.04567.
                            titulo.setValorCobrado(BigDecimal.ZERO);

                            //INFORMAÇÃO DE POSTO DA AGÊNCIA NO BOLETO
                            titulo.setParametrosBancarios(new ParametrosBancariosMap(ParametroBancoSicredi.POSTO_DA_AGENCIA, Integer.parseInt(rs.getString("BOLETO_C_POSTO_AGEN").replaceAll("[^0-9]", ""))));

                            //PRECISANDO PARA ENVIAR OS PARAMETROS PARA O TEMPLATE DA LINHA DO CLIENTE
                            agenciaCodigoDoCedenteParaExibicao = String.format("%04d.%02d.%05d", titulo.getContaBancaria().getAgencia().getCodigo(), Integer.parseInt((rs.getString("BOLETO_C_POSTO_AGEN")).replaceAll("[^0-9]", "")), Integer.parseInt((rs.getString("BOLETO_C_CEDENTE")).replaceAll("[^0-9]", "")));

                        }
                    }
                }
            }
            //nosso número correto para atualizar no banco de dados
            try (Connection conn = Class_Conexao.GetConnection()) {
                // Runs on a new connection after the read. The stored form is the year, "/", "2"
                // plus the sequence, "-" and the check digit.
                try (PreparedStatement Pstmt = conn.prepareStatement("update BOLETOS set BOLETO_NOSSO_NUMERO='" + digito_ano + "/2" + nosso_numero + "-" + digito + "' where BOLETO_ID='" + BOLETO_ID + "'")) {
                    Pstmt.executeUpdate();
                }
            }

        } catch (SQLException | NumberFormatException e) {
            // Only SQL and number errors are caught here, and the method then returns null. The
            // IllegalArgumentException from ContaBancaria, Sacado or Cedente passes through to
            // QuavoVik.
            titulo = null;
            Class_Save_Boletos.Remover_Boleto(String.valueOf(BOLETO_ID));
            Class_Save_Erros.Save_Erros("BOLETOS", "CLASS_BOLETO_SICREDI_CARNES", e.toString());
            IbrOptionpane.Show(null, e.toString());
        }
        return titulo;
    }

    //////////////////////////////BUSCAR ENDERECO DO BENEFICIARIO///////////////////////////////////
    private static String Endereco() {

        //DECLARANDO POR NULL PARA PODER USAR O SET
        String endereco = null;

        try {
            try (Connection conn = Class_Conexao.GetConnection()) {

                // There is no where clause, so the company address comes from the first row
                // INF_EMPRESA returns.
                try (PreparedStatement Pstmt = conn.prepareStatement("select EMPRESA_LOGRADOURO, EMPRESA_NUMERO, EMPRESA_COMPLEMENTO, EMPRESA_BAIRRO, EMPRESA_CEP, CIDADE_NOME, CIDADE_UF from INF_EMPRESA inner join CIDADES on INF_EMPRESA.EMPRESA_CIDADE = CIDADES.CIDADE_ID")) {

                    try (ResultSet rs = Pstmt.executeQuery()) {

                        if (rs.next()) {

                            // Parts are joined with fixed separators, and the CEP keeps digits
                            // only. A null text column is concatenated as "null", while a null CEP
                            // throws.
                            endereco = rs.getString("EMPRESA_LOGRADOURO") + " - " + rs.getString("EMPRESA_NUMERO") + " " + rs.getString("EMPRESA_COMPLEMENTO") + " " + rs.getString("EMPRESA_BAIRRO") + " " + rs.getString("CIDADE_NOME") + " / " + rs.getString("CIDADE_UF") + " - " + rs.getString("EMPRESA_CEP").replaceAll("[^0-9]", "");

                        }
                    }
                }
            }

        } catch (SQLException | NumberFormatException e) {
            // Unlike the other lookups, a failure here neither deletes the saved row nor rethrows;
            // the method returns null to QuavoVik.
            Class_Save_Erros.Save_Erros("BOLETOS", "CLASS_BOLETO_SICREDI_CARNES", e.toString());
            IbrOptionpane.Show(null, e.toString());
        }

        return endereco;
    }

}
