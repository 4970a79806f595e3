/*
 * Builds a registered boleto for one payer, either a client or a supplier, using the jrimum Bopepo
 * library and the carnê PDF template. EllaRo first saves a boleto row and keeps its generated id
 * in the static BOLETO_ID. Titulo then reads that row and its account, and calls ContaBancaria,
 * Sacado and Cedente, each on its own connection, to assemble the Titulo. Titulo and Cedente also
 * fill static display strings, which EllaRo copies into the template's extra text fields after
 * Titulo returns. Most failures are logged, shown in a dialog and followed by removal of the saved
 * row; Endereco only logs and shows its errors.
 */
package ellaro.com_registro;

import analise_dados.Class_Save_Erros;

import banco_de_dados.Class_Conexao;

import boletos.Class_Save_Boletos;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;

import javax.swing.ImageIcon;

import org.jrimum.bopepo.Boleto;
import org.jrimum.bopepo.campolivre.NotSupportedBancoException;
import org.jrimum.bopepo.campolivre.NotSupportedCampoLivreException;
import org.jrimum.bopepo.view.BoletoViewer;
import org.jrimum.domkee.comum.pessoa.endereco.CEP;
import org.jrimum.domkee.comum.pessoa.endereco.Endereco;
import org.jrimum.domkee.comum.pessoa.endereco.UnidadeFederativa;
import org.jrimum.domkee.financeiro.banco.febraban.Agencia;
import org.jrimum.domkee.financeiro.banco.febraban.Banco;
import org.jrimum.domkee.financeiro.banco.febraban.Carteira;
import org.jrimum.domkee.financeiro.banco.febraban.Cedente;
import org.jrimum.domkee.financeiro.banco.febraban.CodigoDeCompensacaoBACEN;
import org.jrimum.domkee.financeiro.banco.febraban.ContaBancaria;
import org.jrimum.domkee.financeiro.banco.febraban.Modalidade;
import org.jrimum.domkee.financeiro.banco.febraban.NumeroDaConta;
import org.jrimum.domkee.financeiro.banco.febraban.Sacado;
import org.jrimum.domkee.financeiro.banco.febraban.TipoDeCobranca;
import org.jrimum.domkee.financeiro.banco.febraban.TipoDeTitulo;
import org.jrimum.domkee.financeiro.banco.febraban.Titulo;

import personalizados.IbrOptionpane;

/**
 * All working state is held in static fields, so every instance shares the single boleto being
 * built.
 */
public class Class_Boleto_Sicoob_Carnes {

    /**
     * Shared by all instances and set by EllaRo before Titulo() and the helper lookups
     * read it. Concurrent calls would overwrite each other's id, so one boleto is built at a time.
     */
    private static Integer BOLETO_ID = 0;
    /**
     * Filled by Titulo() and read back in EllaRo, so Titulo() must run before the extra
     * texts are added.
     */
    private static String agenciaCodigoDoCedenteParaExibicao = "";
    /**
     * Beneficiary line made of the holder name plus the masked CNPJ. Cedente sets it while Titulo
     * runs, and EllaRo reuses it for four extra text fields. If Cedente finds no row, it keeps the
     * previous boleto's value.
     */
    private static String txtRsBeneficiario;
    /**
     * Display form of the nosso número: the seven-digit id, a hyphen, then the check digit. Titulo
     * sets it after building the Titulo.
     */
    private static String txtNossoNumero;

    /**
     * Saves the boleto, builds it and adds the printed instructions. Returns null when the saved
     * id is not positive, or when a caught exception occurs before the Boleto exists. mora, multa,
     * dias_protesto, dias_negativar and inf_add must be non-null, since they are unboxed or
     * dereferenced below without checks.
     */
    public Boleto EllaRo(Integer id_banco, Integer id_sacado, String tipo_sacado, String vencimento, Double valor, Double mora, Double multa, String inf_add, Integer dias_protesto, String num_parcela, String nome_arquivo, String registro, String divida_id, Integer negativar, Integer dias_negativar) {
        Boleto boleto = null;

        try {
            Integer id_cliente = null;
            Integer id_fornecedor = null;

            // Any tipo_sacado other than C or F leaves both ids null, so the saved row names
            // neither a client nor a supplier.
            switch (tipo_sacado) {
                case "C":
                    id_cliente = id_sacado;
                    break;
                case "F":
                    id_fornecedor = id_sacado;
                    break;
            }

            // The returned id goes into BOLETO_ID first because Titulo, the helpers and every
            // error path read it from there. A value of zero or less skips building entirely.
            BOLETO_ID = Class_Save_Boletos.Save_Boleto(id_banco, id_cliente, id_fornecedor, "", vencimento, valor, mora, multa, dias_protesto, num_parcela, inf_add, "S", registro, nome_arquivo, divida_id, negativar, dias_negativar);

            if (BOLETO_ID > 0) {
                // Titulo must run before the extra texts are added, since it sets the display
                // strings read on the following lines.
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
                boleto.addTextosExtras("txtRsNossoNumero", txtNossoNumero);
                boleto.addTextosExtras("txtFcNossoNumero", txtNossoNumero);

                // Each instruction is set only when its value is positive. Example: dias_protesto
                // 5 gives PROTESTAR SE NÃO FOR PAGO 05 DIAS; %02d pads to two digits but does not
                // cut longer counts, so 120 prints as 120.
                if (dias_protesto > 0) {
                    boleto.setInstrucao1("PROTESTAR SE NÃO FOR PAGO " + String.format("%02d", dias_protesto) + " DIAS APÓS O VENCIMENTO.");
                }
                // %.02f rounds to two decimals using the default locale, so mora 0.033 prints as
                // 0.03, or as 0,03 under a Brazilian locale.
                if (mora > 0.00) {
                    boleto.setInstrucao2("APOS O VENCIMENTO, MORA DE " + String.format("%.02f", mora) + "% POR DIA DE ATRASO.");
                }
                if (multa > 0.00) {
                    boleto.setInstrucao3("APOS O VENCIMENTO, COBRAR " + String.format("%.02f", multa) + "% DE MULTA.");
                }
                if (dias_negativar > 0.00) {
                    boleto.setInstrucao4(String.format("%02d", dias_negativar) + " DIAS APÓS O VENCIMENTO O BOLETO SERÁ ENVIADO AO SERASA.");
                }
                // An empty inf_add leaves the fifth instruction unset.
                if (!inf_add.equals("")) {
                    boleto.setInstrucao5(inf_add);
                }
                BoletoViewer boletoViewer = new BoletoViewer(boleto);
                boletoViewer.setTemplate("Layout Boletos/Carne.pdf");//setando layout customizado
            }
        } catch (IllegalArgumentException | NotSupportedBancoException | NotSupportedCampoLivreException e) {
            // Removes the row whose id is currently in BOLETO_ID, then logs and shows the error.
            // boleto keeps whatever value it had when the exception occurred.
            Class_Save_Boletos.Remover_Boleto(String.valueOf(BOLETO_ID));
            Class_Save_Erros.Save_Erros("BOLETOS", "CLASS_BOLETO_SICREDI_CARNES", e.toString());
            IbrOptionpane.Show(null, e.toString());
        }
        return boleto;
    }

    /**
     * Loads the payer's name, document and address from CLIENTES or FORNECEDORES, joined with
     * CIDADES. Returns null when no row matches or when any exception occurs.
     */
    private static Sacado Sacado(Integer sacado_id, String sacado_tipo) {
        Sacado sacado = null;

        try {
            String sql = "";
            String tipo = "";

            // The chosen tipo becomes the column prefix, so CLIENTE reads CLIENTE_NOME,
            // CLIENTE_CEP and so on. An unknown sacado_tipo leaves sql empty.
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

            try (Connection conn = Class_Conexao.GetConnection();
                    PreparedStatement pstmt = conn.prepareStatement(sql);
                    ResultSet rs = pstmt.executeQuery();) {
                if (rs.next()) {
                    // The document is reduced to digits, so 123.456.789-01 becomes 12345678901. A
                    // null document column throws here and is handled by the broad catch.
                    sacado = new Sacado(rs.getString(tipo + "_NOME"), rs.getString(tipo + "_DOCUMENTO").replaceAll("[^0-9]", ""));

                    Endereco endereco = new Endereco();
                    // Enum valueOf throws IllegalArgumentException for an abbreviation that is not
                    // a constant name. The broad catch below turns that into a null payer and
                    // removal of the boleto.
                    endereco.setUF(UnidadeFederativa.valueOf(rs.getString("CIDADE_UF")));
                    endereco.setLocalidade(rs.getString("CIDADE_NOME"));
                    endereco.setCep(new CEP(rs.getString(tipo + "_CEP")));
                    endereco.setBairro(rs.getString(tipo + "_BAIRRO"));
                    endereco.setLogradouro(rs.getString(tipo + "_LOGRADOURO"));
                    endereco.setNumero(rs.getString(tipo + "_NUMERO"));

                    sacado.addEndereco(endereco);
                }
            }
        } catch (Exception e) {
            // Any failure removes the saved boleto, shows the error and makes the Titulo receive a
            // null payer.
            sacado = null;
            Class_Save_Boletos.Remover_Boleto(String.valueOf(BOLETO_ID));
            Class_Save_Erros.Save_Erros("BOLETOS", "CLASS_BOLETO_SICREDI_CARNES", e.toString());
            IbrOptionpane.Show(null, e.toString());
        }
        return sacado;
    }

    /**
     * Loads the account holder and CNPJ for the account. As a side effect, it builds
     * txtRsBeneficiario for EllaRo.
     */
    private static Cedente Cedente(Integer conta_id) {
        Cedente cedente = null;

        try {
            try (Connection conn = Class_Conexao.GetConnection();
                    PreparedStatement pstmt = conn.prepareStatement("select BOLETO_C_CNPJ, BOLETO_C_TITULAR from BOLETOS_CONTAS where BOLETO_C_ID='" + conta_id + "'");
                    ResultSet rs = pstmt.executeQuery();) {

                if (rs.next()) {
                    String cnpj = rs.getString("BOLETO_C_CNPJ").replaceAll("[^0-9]", "");
                    cedente = new Cedente(rs.getString("BOLETO_C_TITULAR"), cnpj);
                    // Masks the CNPJ digits as 2.3.3/4-2, so 12345678000195 gives
                    // 12.345.678/0001-95. Digits past the fourteenth are dropped; fewer than
                    // fourteen make substring throw, which the broad catch handles.
                    txtRsBeneficiario = rs.getString("BOLETO_C_TITULAR") + " - CNPJ: " + cnpj.substring(0, 2) + "." + cnpj.substring(2, 5) + "." + cnpj.substring(5, 8) + "/" + cnpj.substring(8, 12) + "-" + cnpj.substring(12, 14);
                }
            }
        } catch (Exception e) {
            cedente = null;
            Class_Save_Boletos.Remover_Boleto(String.valueOf(BOLETO_ID));
            Class_Save_Erros.Save_Erros("BOLETOS", "CLASS_BOLETO_SICREDI_CARNES", e.toString());
            IbrOptionpane.Show(null, e.toString());
        }
        return cedente;
    }

    /**
     * Builds the bank account with the fixed BACEN code 756, modality 1 and carteira 1 with
     * registered collection. It is an instance method because the logo is loaded through
     * getClass().getResource.
     */
    private ContaBancaria ContaBancaria(Integer conta_id) {
        ContaBancaria contaBancaria = null;

        try {
            try (Connection conn = Class_Conexao.GetConnection();
                    PreparedStatement pstmt = conn.prepareStatement("select BOLETO_C_CEDENTE, BOLETO_C_DIGITO, BOLETO_C_AGENCIA from BOLETOS_CONTAS where BOLETO_C_ID='" + conta_id + "'");
                    ResultSet rs = pstmt.executeQuery();) {
                if (rs.next()) {
                    Banco banco = new Banco(new CodigoDeCompensacaoBACEN(756), "");
                    banco.setImgLogo(new ImageIcon(getClass().getResource("/imagens/sicoob.png")).getImage());

                    contaBancaria = new ContaBancaria(banco);
                    contaBancaria.setModalidade(new Modalidade("1"));
                    // The account number is the cedente digits followed by the check digit, parsed
                    // as a single int: cedente 12.345 with digit 6 gives 123456. A result past
                    // Integer.MAX_VALUE, or a non-numeric digit column, throws
                    // NumberFormatException, which is caught below.
                    contaBancaria.setNumeroDaConta(new NumeroDaConta(Integer.parseInt(rs.getString("BOLETO_C_CEDENTE").replaceAll("[^0-9]", "") + rs.getString("BOLETO_C_DIGITO"))));
                    contaBancaria.setCarteira(new Carteira(1, TipoDeCobranca.COM_REGISTRO));
                    contaBancaria.setAgencia(new Agencia(Integer.parseInt(rs.getString("BOLETO_C_AGENCIA").replaceAll("[^0-9]", ""))));
                }
            }
        } catch (SQLException | NumberFormatException e) {
            Class_Save_Boletos.Remover_Boleto(String.valueOf(BOLETO_ID));
            Class_Save_Erros.Save_Erros("BOLETOS", "CLASS_BOLETO_SICREDI_CARNES", e.toString());
            IbrOptionpane.Show(null, e.toString());
            contaBancaria = null;
        }
        return contaBancaria;
    }

    /**
     * Reads the saved boleto together with its account, works out the nosso número digit, builds
     * the Titulo and writes the nosso número back. It also fills the static display strings used
     * by EllaRo.
     */
    private Titulo Titulo() {
        // The three strings start empty, so if the select finds no row, the update below still
        // runs with an empty digit.
        Titulo titulo = null;
        String nosso_numero = "";
        String digito_ano = "";
        String digito = "";

        try {
            try (Connection conn = Class_Conexao.GetConnection();
                    PreparedStatement pstmt = conn.prepareStatement("select BOLETO_CONTA_ID, BOLETO_CLIENTE_ID, BOLETO_FORNECEDOR_ID, BOLETO_C_AGENCIA, BOLETO_C_NUM_CONVENIO, BOLETO_VALOR, BOLETO_VENCIMENTO, BOLETO_C_CEDENTE, BOLETO_C_DIGITO, BOLETO_C_POSTO_AGEN, BOLETO_C_COD_EMPRESA from BOLETOS inner join BOLETOS_CONTAS on BOLETOS.BOLETO_CONTA_ID = BOLETOS_CONTAS.BOLETO_C_ID where BOLETO_ID='" + BOLETO_ID + "'");
                    ResultSet rs = pstmt.executeQuery();) {
                if (rs.next()) {
                    Integer sacado_id;
                    String sacado_tipo;

                    // A null client id is taken to mean a supplier payer. JDBC getInt returns 0
                    // for a null column, so a row with neither id gives supplier id 0.
                    if (rs.getString("BOLETO_CLIENTE_ID") == null) {
                        sacado_id = rs.getInt("BOLETO_FORNECEDOR_ID");
                        sacado_tipo = "F";
                    } else {
                        sacado_id = rs.getInt("BOLETO_CLIENTE_ID");
                        sacado_tipo = "C";
                    }

                    // Nosso número check input: 4-digit agency, 9-digit cedente code, 1-digit
                    // cedente check digit, 7-digit boleto id, 21 digits in all. Example: agency
                    // 3069, cedente 12345 with digit 6, boleto 42 gives "306900001234560000042".
                    // The cedente column is reduced to digits before Integer.parseInt, as in
                    // ContaBancaria.
                    nosso_numero = String.format("%04d", rs.getInt("BOLETO_C_AGENCIA")) + String.format("%09d", Integer.parseInt(rs.getString("BOLETO_C_CEDENTE").replaceAll("[^0-9]", ""))) + String.format("%01d", rs.getInt("BOLETO_C_DIGITO")) + String.format("%07d", BOLETO_ID);

                    Class_Nosso_Numero_Sicoob modulo11 = new Class_Nosso_Numero_Sicoob();
                    // The check digit comes from Class_Nosso_Numero_Sicoob applied to the 21-digit
                    // string built above.
                    digito = String.valueOf(modulo11.Nosso_Numero_Sicoob(nosso_numero));

                    //Titulo
                    titulo = new Titulo(ContaBancaria(rs.getInt("BOLETO_CONTA_ID")), Sacado(sacado_id, sacado_tipo), Cedente(rs.getInt("BOLETO_CONTA_ID")));
                    // Document number and nosso número are both the seven-digit id followed by the
                    // digit, so id 42 with digit 3 gives 00000423. The three helpers above may
                    // each have returned null after logging.
                    titulo.setNumeroDoDocumento(String.format("%07d", BOLETO_ID) + digito);
                    titulo.setNossoNumero(String.format("%07d", BOLETO_ID) + digito);
                    titulo.setDigitoDoNossoNumero(digito);
                    // BigDecimal.valueOf uses the double's decimal string form, so a stored 150.1
                    // stays 150.1 rather than gaining binary noise.
                    titulo.setValor(BigDecimal.valueOf(rs.getDouble("BOLETO_VALOR")));
                    // The document date is the moment of generation, not a value stored in the
                    // row.
                    titulo.setDataDoDocumento(new Date());
                    titulo.setDataDoVencimento(rs.getDate("BOLETO_VENCIMENTO"));
                    titulo.setTipoDeDocumento(TipoDeTitulo.DM_DUPLICATA_MERCANTIL);
                    // Discount, deduction, mora, addition and charged amount are zero on the slip
                    // itself. Mora and multa reach the payer only as instruction text in EllaRo.
                    titulo.setDesconto(BigDecimal.ZERO);
                    titulo.setDeducao(BigDecimal.ZERO);
                    titulo.setMora(BigDecimal.ZERO);
                    titulo.setAcrecimo(BigDecimal.ZERO);
                    titulo.setValorCobrado(BigDecimal.ZERO);

                    // Example: agency code 3069, cedente column 12345 and digit 6 give
                    // 3069/12345-6. The cedente part here is the raw column, not reduced to
                    // digits.
                    agenciaCodigoDoCedenteParaExibicao = String.format("%04d", titulo.getContaBancaria().getAgencia().getCodigo()) + "/" + rs.getString("BOLETO_C_CEDENTE") + "-" + rs.getString("BOLETO_C_DIGITO");
                    txtNossoNumero = String.format("%07d", BOLETO_ID) + "-" + digito;
                }
            }

            // Runs after the select on a second connection, whether or not a row was found. The
            // stored form pads the id to eight digits, so id 42 with digit 3 is saved as
            // 00000042-3, while txtNossoNumero uses seven.
            try (Connection conn = Class_Conexao.GetConnection();
                    PreparedStatement pstmt = conn.prepareStatement("update BOLETOS set BOLETO_NOSSO_NUMERO='" + String.format("%08d", BOLETO_ID) + "-" + digito + "' where BOLETO_ID='" + BOLETO_ID + "'")) {
                pstmt.executeUpdate();
            }
        } catch (SQLException | NumberFormatException e) {
            // On failure, the saved row is removed, and EllaRo receives null for the Titulo.
            titulo = null;
            Class_Save_Boletos.Remover_Boleto(String.valueOf(BOLETO_ID));
            Class_Save_Erros.Save_Erros("BOLETOS", "CLASS_BOLETO_SICREDI_CARNES", e.toString());
            IbrOptionpane.Show(null, e.toString());
        }
        return titulo;
    }

    /**
     * Builds a one-line company address from the first INF_EMPRESA row. A null column appears as
     * the text null, through string concatenation. Returns null when there is no row or on error,
     * and unlike the other helpers it does not remove the saved boleto.
     */
    private static String Endereco() {
        String endereco = null;

        try {
            try (Connection conn = Class_Conexao.GetConnection();
                    PreparedStatement pstmt = conn.prepareStatement("select EMPRESA_LOGRADOURO, EMPRESA_NUMERO, EMPRESA_COMPLEMENTO, EMPRESA_BAIRRO, EMPRESA_CEP, CIDADE_NOME, CIDADE_UF from INF_EMPRESA inner join CIDADES on INF_EMPRESA.EMPRESA_CIDADE = CIDADES.CIDADE_ID");
                    ResultSet rs = pstmt.executeQuery();) {
                if (rs.next()) {
                    // Only the CEP is reduced to digits, so 12.345-678 becomes 12345678; the other
                    // parts are printed exactly as stored.
                    endereco = rs.getString("EMPRESA_LOGRADOURO") + " - " + rs.getString("EMPRESA_NUMERO") + " " + rs.getString("EMPRESA_COMPLEMENTO") + " " + rs.getString("EMPRESA_BAIRRO") + " " + rs.getString("CIDADE_NOME") + " / " + rs.getString("CIDADE_UF") + " - " + rs.getString("EMPRESA_CEP").replaceAll("[^0-9]", "");
                }
            }
        } catch (SQLException | NumberFormatException e) {
            Class_Save_Erros.Save_Erros("BOLETOS", "CLASS_BOLETO_SICREDI_CARNES", e.toString());
            IbrOptionpane.Show(null, e.toString());
        }
        return endereco;
    }
}
