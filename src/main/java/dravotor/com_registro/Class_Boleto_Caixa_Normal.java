/*
 * Generates a payment slip (boleto) as a PDF with the jrimum Bopepo library and opens it in the
 * desktop's default viewer. DravoTor first saves a boleto row through Class_Save_Boletos and keeps
 * its id in a static field. Titulo() then reads that row back, joined with its bank account,
 * builds the account, payer and beneficiary from the database, and writes the computed nosso
 * número back to the row. DravoTor fills the printed texts and instructions and renders the PDF
 * from a template. Each helper except Endereco() removes the saved row in its catch block, and
 * every helper logs the error and shows it in a dialog.
 */
package dravotor.com_registro;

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

/**
 * Static-only builder with no instance state, so data moves through parameters and the static
 * fields at the bottom.
 */
public class Class_Boleto_Caixa_Normal {

    /**
     * Returns null when saving yields no positive id or when the título or its Cedente cannot be
     * built; after a caught exception it returns whatever boleto holds at that point.
     */
    public static Boleto DravoTor(Integer id_banco, Integer id_sacado, String tipo_sacado, String vencimento, Double valor, Double mora,
            Double multa, String inf_add, Integer dias_protesto, String num_parcela, String nome_arquivo, String registro, String divida_id, Integer negativar, Integer dias_negativar) {
        Boleto boleto = null;

        try {

            // Only one of these ids receives id_sacado; a tipo_sacado other than "C" or "F" passes
            // both as null to Save_Boleto.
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

            BOLETO_ID = Class_Save_Boletos.Save_Boleto(id_banco, id_cliente, id_fornecedor, "", vencimento, valor, mora, multa, dias_protesto, "", inf_add, "N", registro, nome_arquivo, divida_id, negativar, dias_negativar);

            // A non-positive id skips all building and returns null, and this method shows no
            // message for it.
            if (BOLETO_ID > 0) {

                //Titulos
                Titulo titulo = Titulo();

                // Helpers that fail inside Titulo() have already removed the row and shown their
                // error, so this only stops.
                if (titulo == null || titulo.getCedente() == null) {
                    return null;
                }

                // campoLivreCefSIGCB is set by the Titulo() call above, so this line must come
                // after it.
                boleto = new Boleto(titulo, campoLivreCefSIGCB);

                // The same agency/code text, such as "0123/456789-0", goes to both the Fc and the
                // Rs field.
                boleto.addTextosExtras("txtFcAgenciaCodigoCedente", agenciaCodigoDoCedenteParaExibicao);
                boleto.addTextosExtras("txtRsAgenciaCodigoCedente", agenciaCodigoDoCedenteParaExibicao);
                boleto.addTextosExtras("txtRsNumeroParcela", num_parcela);

                // txtRsBeneficiario was filled by Cedente() during Titulo(). It feeds four
                // template fields, under both the beneficiary and the cedente names.
                boleto.addTextosExtras("txtRsBeneficiario", txtRsBeneficiario);
                boleto.addTextosExtras("txtFcBeneficiario", txtRsBeneficiario);
                boleto.addTextosExtras("txtRsCedente", txtRsBeneficiario);
                boleto.addTextosExtras("txtFcCedente", txtRsBeneficiario);
                boleto.addTextosExtras("txtRsEndereco", Endereco());
                // ContaBancaria() always sets carteira code 1, so this chain shows "RG"; a code of
                // 2 would show "SR".
                boleto.addTextosExtras("txtFcCarteira", boleto.getTitulo().getContaBancaria().getCarteira().getCodigo().toString().replace("1", "RG").replace("2", "SR"));
                boleto.addTextosExtras("txtRsInstrucaoAoSacado", "SAC CAIXA: 0800 726 0101 | Pessoas com deficiência: 0800 726 2492 | Ouvidoria: 0800 725 7474");
                boleto.setLocalPagamento("PREFERENCIALMENTE NAS CASAS LOTÉRICAS ATÉ O VALOR LIMITE");

                // Each instruction is added only for a positive value. With dias_protesto 5, mora
                // 0.033 and multa 2, the lines read "05 DIAS", "MORA DE 0.03%" and "COBRAR 2.00%",
                // and the decimal separator follows the default locale.
                if (dias_protesto > 0) {
                    boleto.setInstrucao1("PROTESTAR SE NÃO FOR PAGO " + String.format("%02d", dias_protesto) + " DIAS APÓS O VENCIMENTO.");
                }

                if (mora > 0) {
                    boleto.setInstrucao2("APOS O VENCIMENTO, MORA DE " + String.format("%.02f", mora) + "% POR DIA DE ATRASO.");
                }

                if (multa > 0) {
                    boleto.setInstrucao3("APOS O VENCIMENTO, COBRAR " + String.format("%.02f", multa) + "% DE MULTA.");
                }

                // An empty inf_add leaves instruction 4 unset, and inf_add must not be null here.
                if (!inf_add.equals("")) {
                    boleto.setInstrucao4(inf_add);
                }

                // Instruction 5 stays unset, and the fixed contact lines always fill slots 6 to 8,
                // whatever the optional slots hold.
                boleto.setInstrucao6("SAC CAIXA: 0800 726 0101");
                boleto.setInstrucao7("Para Pessoas com deficiência auditiva ou de fala: 0800 726 2492");
                boleto.setInstrucao8("Ouvidoria: 0800 725 7474");

                BoletoViewer boletoViewer = new BoletoViewer(boleto);

                // The template path is relative, so it resolves against the process's working
                // directory.
                boletoViewer.setTemplate("Layout Boletos/Normal.pdf");

                // The library writes the PDF to nome_arquivo. createNewFile then only returns
                // false when the file already exists and does not throw.
                File pdf = boletoViewer.getPdfAsFile(nome_arquivo);

                pdf.createNewFile();

                // A failure to open the viewer is caught here, so the saved row and the PDF stay
                // in place and the error is only logged and shown.
                try {
                    Desktop.getDesktop().open(pdf);
                } catch (IOException ex) {
                    Class_Save_Erros.Save_Erros("BOLETOS", "CLASS_BOLETO_CAIXA_NORMAL", ex.toString());
                    IbrOptionpane.Show(null, ex.toString());
                }

            }

        } catch (IllegalArgumentException | NotSupportedBancoException | NotSupportedCampoLivreException | IOException ex) {
            //Remover o boleto do banco de dados
            Class_Save_Boletos.Remover_Boleto(String.valueOf(BOLETO_ID));

            // Every error path in this class logs under the same two labels, so only the exception
            // text tells which step failed.
            Class_Save_Erros.Save_Erros("BOLETOS", "CLASS_BOLETO_CAIXA_NORMAL", ex.toString());

            IbrOptionpane.Show(null, ex.toString());

        }
        return boleto;
    }

    //Sacado
    private static Sacado Sacado(Integer sacado_id, String sacado_tipo) {
        // Returns null when no row matches. Any exception, including an unknown UF, removes the
        // saved boleto and also returns null.
        String sql = "";
        String tipo = "";
        Sacado sacado = null;

        try {

            // tipo becomes the column prefix, so "CLIENTE" + "_NOME" reads CLIENTE_NOME, and the
            // same reads below serve both tables.
            switch (sacado_tipo) {

                case "C":
                    sql = "select CLIENTE_NOME, CLIENTE_DOCUMENTO, CLIENTE_CEP, CLIENTE_BAIRRO, CLIENTE_LOGRADOURO, CLIENTE_NUMERO, CIDADE_UF, CIDADE_NOME from CLIENTES "
                            + "inner join CIDADES on CLIENTES.CLIENTE_CIDADE = CIDADES.CIDADE_ID where CLIENTE_ID='" + sacado_id + "'";

                    tipo = "CLIENTE";
                    break;

                case "F":
                    sql = "select FORNECEDOR_NOME, FORNECEDOR_DOCUMENTO, FORNECEDOR_CEP, FORNECEDOR_BAIRRO, FORNECEDOR_LOGRADOURO, FORNECEDOR_NUMERO, CIDADE_UF, CIDADE_NOME from FORNECEDORES "
                            + "inner join CIDADES on FORNECEDORES.FORNECEDOR_CIDADE = CIDADES.CIDADE_ID where FORNECEDOR_ID='" + sacado_id + "'";

                    tipo = "FORNECEDOR";
                    break;
            }

            try (Connection conn = Class_Conexao.GetConnection();
                    PreparedStatement Pstmt = conn.prepareStatement(sql);
                    ResultSet rs = Pstmt.executeQuery()) {

                if (rs.next()) {

                    // Non-digits are stripped from the document, so "123.456.789-09" is passed as
                    // "12345678909".
                    sacado = new Sacado(rs.getString(tipo + "_NOME"), rs.getString(tipo + "_DOCUMENTO").replaceAll("[^0-9]", ""));

                    Endereco enderecoSac = new Endereco();
                    // Enum valueOf needs the stored UF to match a constant name exactly, such as
                    // "SP". Any other value throws IllegalArgumentException and ends in the catch
                    // below.
                    enderecoSac.setUF(UnidadeFederativa.valueOf(rs.getString("CIDADE_UF")));
                    enderecoSac.setLocalidade(rs.getString("CIDADE_NOME"));
                    // The CEP is passed as stored, unlike the document here and the company CEP in
                    // Endereco(), which are stripped to digits.
                    enderecoSac.setCep(new CEP(rs.getString(tipo + "_CEP")));
                    enderecoSac.setBairro(rs.getString(tipo + "_BAIRRO"));
                    enderecoSac.setLogradouro(rs.getString(tipo + "_LOGRADOURO"));
                    enderecoSac.setNumero(rs.getString(tipo + "_NUMERO"));

                    //Adicionar o endereço
                    sacado.addEndereco(enderecoSac);

                }

            }

        } catch (Exception ex) {
            //Remover o boleto do banco de dados
            Class_Save_Boletos.Remover_Boleto(String.valueOf(BOLETO_ID));

            Class_Save_Erros.Save_Erros("BOLETOS", "CLASS_BOLETO_CAIXA_NORMAL", ex.toString());

            IbrOptionpane.Show(null, ex.toString());
            sacado = null;
        }

        return sacado;
    }

    //Cedente
    private static Cedente Cedente(Integer conta_id) {
        // Reads the holder and CNPJ of the account. As a side effect it sets txtRsBeneficiario,
        // which DravoTor reads later.
        Cedente cedente = null;
        try {

            try (Connection conn = Class_Conexao.GetConnection();
                    PreparedStatement Pstmt = conn.prepareStatement("select BOLETO_C_CNPJ, BOLETO_C_TITULAR from BOLETOS_CONTAS where BOLETO_C_ID='" + conta_id + "'");
                    ResultSet rs = Pstmt.executeQuery()) {

                if (rs.next()) {

                    // The CNPJ needs at least 14 digits after stripping. The substring calls below
                    // throw for shorter values, and the catch then removes the boleto and returns
                    // null.
                    String cnpj = rs.getString("BOLETO_C_CNPJ").replaceAll("[^0-9]", "");

                    cedente = new Cedente(rs.getString("BOLETO_C_TITULAR"), cnpj);

                    // Example: holder "NOME" with digits "12345678000195" gives "NOME - CNPJ:
                    // 12.345.678/0001-95".
                    txtRsBeneficiario = rs.getString("BOLETO_C_TITULAR") + " - CNPJ: " + cnpj.substring(0, 2) + "." + cnpj.substring(2, 5)
                            + "." + cnpj.substring(5, 8) + "/" + cnpj.substring(8, 12) + "-" + cnpj.substring(12, 14);

                }

            }

        } catch (Exception ex) {
            //Remover o boleto do banco de dados
            Class_Save_Boletos.Remover_Boleto(String.valueOf(BOLETO_ID));

            Class_Save_Erros.Save_Erros("BOLETOS", "CLASS_BOLETO_CAIXA_NORMAL", ex.toString());

            IbrOptionpane.Show(null, ex.toString());
            cedente = null;
        }
        return cedente;
    }

    //Conta bancária
    private static ContaBancaria ContaBancaria(Integer conta_id) {
        // Reads the same BOLETOS_CONTAS row as Cedente(). Only SQLException and
        // NumberFormatException are caught here, so any other exception reaches the caller.
        ContaBancaria contaBancaria = null;

        try {

            try (Connection conn = Class_Conexao.GetConnection();
                    PreparedStatement Pstmt = conn.prepareStatement("select BOLETO_C_CEDENTE, BOLETO_C_AGENCIA, BOLETO_C_DIGITO from BOLETOS_CONTAS where BOLETO_C_ID='" + conta_id + "'");
                    ResultSet rs = Pstmt.executeQuery()) {

                if (rs.next()) {

                    // The bank model comes from the library's list of supported banks, which
                    // supplies the bank code printed on the slip.
                    contaBancaria = new ContaBancaria(BancosSuportados.CAIXA_ECONOMICA_FEDERAL.create());

                    // The cedente code and its digit are stripped to digits, and the code must
                    // parse as an int. An empty value, or one above Integer.MAX_VALUE, throws
                    // NumberFormatException.
                    contaBancaria.setNumeroDaConta(new NumeroDaConta(Integer.parseInt(rs.getString("BOLETO_C_CEDENTE").replaceAll("[^0-9]", "")), rs.getString("BOLETO_C_DIGITO").replaceAll("[^0-9]", "")));
                    // The carteira is fixed at code 1 with registered collection, and DravoTor
                    // displays this 1 as "RG".
                    contaBancaria.setCarteira(new Carteira(1, TipoDeCobranca.COM_REGISTRO));

                    /*
                         ID    Codigo         Descricao
                         1     RG             Registrada
                         2     SR             Sem Registro 
                     */
                    contaBancaria.setAgencia(new Agencia(Integer.parseInt(rs.getString("BOLETO_C_AGENCIA").replaceAll("[^0-9]", ""))));

                }
            }

        } catch (SQLException | NumberFormatException ex) {
            //Remover o boleto do banco de dados
            Class_Save_Boletos.Remover_Boleto(String.valueOf(BOLETO_ID));

            Class_Save_Erros.Save_Erros("BOLETOS", "CLASS_BOLETO_CAIXA_NORMAL", ex.toString());

            IbrOptionpane.Show(null, ex.toString());
            contaBancaria = null;

        }
        return contaBancaria;
    }

    //Titulos 
    private static Titulo Titulo() {
        // Builds the título for the row whose id is BOLETO_ID, so DravoTor must assign that field
        // first. ContaBancaria, Sacado and Cedente each open their own connection.
        Titulo titulo = null;
        String Nosso_Numero = "";
        String Digito = "";

        try {

            try (Connection conn = Class_Conexao.GetConnection(); PreparedStatement Pstmt = conn.prepareStatement("select BOLETO_CONTA_ID, BOLETO_CLIENTE_ID, BOLETO_FORNECEDOR_ID, "
                    + "BOLETO_C_AGENCIA, BOLETO_VALOR, BOLETO_VENCIMENTO, BOLETO_C_CEDENTE, BOLETO_C_DIGITO from BOLETOS "
                    + "inner join BOLETOS_CONTAS on BOLETOS.BOLETO_CONTA_ID = BOLETOS_CONTAS.BOLETO_C_ID where BOLETO_ID='" + BOLETO_ID + "'"); ResultSet rs = Pstmt.executeQuery()) {

                if (rs.next()) {

                    Integer sacado_id;
                    String sacado_tipo;

                    // A null client id means the row belongs to a supplier; otherwise the client
                    // id is used even if a supplier id is also present.
                    if (rs.getString("BOLETO_CLIENTE_ID") == null) {
                        sacado_id = rs.getInt("BOLETO_FORNECEDOR_ID");
                        sacado_tipo = "F";
                    } else {
                        sacado_id = rs.getInt("BOLETO_CLIENTE_ID");
                        sacado_tipo = "C";
                    }

                    Class_Nosso_Numero_Caixa dv = new Class_Nosso_Numero_Caixa();

                    // "14" followed by the id padded to 15 digits: id 42 gives
                    // "14000000000000042", 17 characters. Ids longer than 15 digits are not
                    // padded, so the result grows longer.
                    Nosso_Numero = "14" + String.format("%015d", BOLETO_ID);
                    // The check digit comes from Class_Nosso_Numero_Caixa. It is stored apart in
                    // the título and joined with "-" in the update below.
                    Digito = dv.DV_Nosso_Numero(Nosso_Numero);

                    // Java evaluates arguments left to right, so ContaBancaria, Sacado and Cedente
                    // run in that order, and txtRsBeneficiario is set before the título exists.
                    titulo = new Titulo(ContaBancaria(rs.getInt("BOLETO_CONTA_ID")), Sacado(sacado_id, sacado_tipo), Cedente(rs.getInt("BOLETO_CONTA_ID")));

                    // The document number is the padded id without the prefix, for example
                    // "000000000000042".
                    titulo.setNumeroDoDocumento(String.format("%015d", BOLETO_ID));
                    titulo.setNossoNumero(Nosso_Numero);
                    titulo.setDigitoDoNossoNumero(Digito);

                    // BigDecimal.valueOf uses the double's canonical string, so 10.5 stays 10.5
                    // rather than becoming its long binary expansion.
                    titulo.setValor(BigDecimal.valueOf(rs.getDouble("BOLETO_VALOR")));

                    // The document date is the current moment, while the due date comes from the
                    // stored row.
                    titulo.setDataDoDocumento(new Date());
                    titulo.setDataDoVencimento(rs.getDate("BOLETO_VENCIMENTO"));

                    titulo.setTipoDeDocumento(TipoDeTitulo.DM_DUPLICATA_MERCANTIL);

                    // All adjustments are zero, so the slip shows only the nominal value; mora and
                    // multa appear only as text instructions.
                    titulo.setDesconto(BigDecimal.ZERO);
                    titulo.setDeducao(BigDecimal.ZERO);
                    titulo.setMora(BigDecimal.ZERO);
                    titulo.setAcrecimo(BigDecimal.ZERO);
                    titulo.setValorCobrado(BigDecimal.ZERO);

                    titulo.setAceite(Titulo.Aceite.N);

                    // The free field gets the raw stored cedente code and digit, while the display
                    // text below strips them to digits.
                    campoLivreCefSIGCB = new CampoLivreCefSIGCB(rs.getString("BOLETO_C_CEDENTE"), rs.getString("BOLETO_C_DIGITO"), Nosso_Numero);

                    // Uses the agency set by ContaBancaria(). Agency 123, cedente "456789" and
                    // digit "0" give "0123/456789-0".
                    agenciaCodigoDoCedenteParaExibicao = String.format("%04d/%06d-%s", titulo.getContaBancaria().getAgencia().getCodigo(), Integer.parseInt(rs.getString("BOLETO_C_CEDENTE").replaceAll("[^0-9]", "")), rs.getString("BOLETO_C_DIGITO").replaceAll("[^0-9]", ""));

                }
            }

            //Grava o nosso número com o dígito no boleto
            try (Connection conn = Class_Conexao.GetConnection(); PreparedStatement Pstmt = conn.prepareStatement("update BOLETOS set BOLETO_NOSSO_NUMERO='" + Nosso_Numero + "-" + Digito + "' where BOLETO_ID='" + BOLETO_ID + "'")) {

                // Stores the 17-character number, a dash and the digit as one string. This update
                // runs even when the select matched no row, and then only "-" is written.
                Pstmt.executeUpdate();

            }

        } catch (SQLException | NumberFormatException ex) {
            //Remover o boleto do banco de dados
            Class_Save_Boletos.Remover_Boleto(String.valueOf(BOLETO_ID));

            Class_Save_Erros.Save_Erros("BOLETOS", "CLASS_BOLETO_CAIXA_NORMAL", ex.toString());

            IbrOptionpane.Show(null, ex.toString());
            // Any caught failure removes the row and returns null, which DravoTor turns into a
            // null result.
            titulo = null;

        }
        return titulo;
    }

    //Dados da empresa
    private static String Endereco() {
        // Builds one display line from the first INF_EMPRESA row. On failure it returns null and,
        // unlike the other helpers, leaves the saved boleto in place.
        String endereco = null;

        try {

            try (Connection conn = Class_Conexao.GetConnection(); PreparedStatement Pstmt = conn.prepareStatement("select EMPRESA_LOGRADOURO, EMPRESA_NUMERO, EMPRESA_COMPLEMENTO, EMPRESA_BAIRRO, "
                    + "EMPRESA_CEP, CIDADE_NOME, CIDADE_UF from INF_EMPRESA inner join CIDADES on INF_EMPRESA.EMPRESA_CIDADE = CIDADES.CIDADE_ID");
                    ResultSet rs = Pstmt.executeQuery()) {

                if (rs.next()) {

                    // Example: "Rua A", "10", empty complement, "Centro", city "X", "SP" and CEP
                    // "01000-000" give "Rua A - 10  Centro X / SP - 01000000"; the empty
                    // complement leaves the double space.
                    endereco = rs.getString("EMPRESA_LOGRADOURO") + " - " + rs.getString("EMPRESA_NUMERO") + " " + rs.getString("EMPRESA_COMPLEMENTO") + " "
                            + rs.getString("EMPRESA_BAIRRO") + " " + rs.getString("CIDADE_NOME") + " / " + rs.getString("CIDADE_UF") + " - "
                            + rs.getString("EMPRESA_CEP").replaceAll("[^0-9]", "");

                }
            }

        } catch (SQLException | NumberFormatException ex) {
            Class_Save_Erros.Save_Erros("BOLETOS", "CLASS_BOLETO_CAIXA_NORMAL", ex.toString());

            IbrOptionpane.Show(null, ex.toString());

        }
        return endereco;
    }

    /**
     * Shared mutable state for one boleto at a time: Titulo() sets the id, the free field and the
     * agency text, and Cedente() sets the beneficiary text, all read afterwards by DravoTor.
     * Two concurrent calls would overwrite each other's values.
     */
    private static Integer BOLETO_ID = 0;
    /**
     * Format is a 4-digit agency, a slash, the 6-digit code, a dash and the digit, for example
     * "0123/456789-0".
     */
    private static String agenciaCodigoDoCedenteParaExibicao = "";
    private static String txtRsBeneficiario;
    /**
     * Passed to the Boleto constructor in DravoTor. It keeps the previous boleto's value until
     * Titulo() replaces it.
     */
    private static CampoLivreCefSIGCB campoLivreCefSIGCB;
}
