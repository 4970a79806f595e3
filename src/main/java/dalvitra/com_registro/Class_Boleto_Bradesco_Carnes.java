/*
 * Creates a registered Bradesco boleto for the carnê (payment book) layout with the jrimum Bopepo
 * library. DalviTra first saves a boleto row through Class_Save_Boletos and keeps the returned key
 * in BOLETO_ID. Titulo() then reads that row back, computes the nosso número and calls
 * ContaBancaria, Sacado and Cedente to build the Titulo. Those helpers pass results back through
 * static fields, so one call must finish before the next one starts. On a failure, most helpers
 * remove the saved row, log the error and show it in a dialog.
 */
package dalvitra.com_registro;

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

public class Class_Boleto_Bradesco_Carnes {

    /**
     * Key of the row saved by the current DalviTra call. Titulo uses it in its queries, and every
     * handler except the one in Endereco uses it to remove the row.
     */
    private static Integer BOLETO_ID = 0;
    /**
     * Agency and account text built in Titulo and then placed into both agency/cedente template
     * fields by DalviTra.
     */
    private static String agenciaCodigoDoCedenteParaExibicao = "";
    /**
     * Set by Cedente only when it finds the account row, so it keeps the value from the previous
     * call if no row is found.
     */
    private static String txtRsBeneficiario;
    /**
     * Reset before Titulo runs and set to true by the handlers in Sacado, Cedente and Titulo. The
     * handler in ContaBancaria does not set it.
     */
    private static boolean dadosInvalidos = false;

    /**
     * Maps tipo_sacado onto a client or supplier key, saves the row, builds the Titulo and returns
     * a Boleto filled with layout texts and payment instructions. It returns null when the save
     * gives a key of zero or less, or when a helper flags invalid data. Any tipo_sacado other than
     * "C" or "F" saves the row with both keys null.
     */
    public static Boleto DalviTra(Integer id_banco, Integer id_sacado, String tipo_sacado, String vencimento,
                                          Double valor, Double mora, Double multa, String inf_add, Integer dias_protesto, String num_parcela,
                                          String nome_arquivo, String registro, String divida_id, Integer negativar, Integer dias_negativar) {
        Boleto boleto = null;
        try {
            Integer id_cliente = null;
            Integer id_fornecedor = null;
            //Tipo Cliente
            switch (tipo_sacado) {
                case "C" -> id_cliente = id_sacado;
                //Tipo Fornecedor
                case "F" -> id_fornecedor = id_sacado;
            }
            BOLETO_ID = Class_Save_Boletos.Save_Boleto(id_banco, id_cliente, id_fornecedor, "", vencimento, valor, mora,
                    multa, dias_protesto, num_parcela, inf_add, "S", registro, nome_arquivo, divida_id, negativar, dias_negativar);
            // A non-positive key skips everything, so boleto stays null.
            if (BOLETO_ID > 0) {
                // Must be reset here because the field is static and may still be true from an
                // earlier failed call.
                dadosInvalidos = false;
                // Depends on BOLETO_ID already holding the new key, and it also fills
                // agenciaCodigoDoCedenteParaExibicao and txtRsBeneficiario, which are read just
                // below.
                Titulo titulo = Titulo();
                if (dadosInvalidos) {
                    // The helper that failed has already removed the saved row and reported the
                    // error.
                    return null;
                }
                //Criando o Boleto
                boleto = new Boleto(titulo);
                //Alterando o Layout
                boleto.addTextosExtras("txtFcAgenciaCodigoCedente", agenciaCodigoDoCedenteParaExibicao);
                boleto.addTextosExtras("txtRsAgenciaCodigoCedente", agenciaCodigoDoCedenteParaExibicao);
                boleto.addTextosExtras("txtRsNumeroParcela", num_parcela);
                boleto.addTextosExtras("txtRsBeneficiario", txtRsBeneficiario);
                boleto.addTextosExtras("txtFcBeneficiario", txtRsBeneficiario);
                boleto.addTextosExtras("txtRsCedente", txtRsBeneficiario);
                boleto.addTextosExtras("txtFcCedente", txtRsBeneficiario);
                boleto.addTextosExtras("txtRsEndereco", Endereco());
                // Carteira 09 matches the Carteira(9) set in ContaBancaria and the "09/" prefix
                // written back to the row in Titulo.
                boleto.addTextosExtras("txtFcCarteira", String.format("%02d", 9));
                // For example, BOLETO_ID 1234 shows as "09/00000001234-" followed by the check
                // digit.
                boleto.addTextosExtras("txtFcNossoNumero",
                        String.format("%02d", 9) + "/" + titulo.getNossoNumero() + "-" + titulo.getDigitoDoNossoNumero());
                boleto.addTextosExtras("txtRsNossoNumero",
                        String.format("%02d", 9) + "/" + titulo.getNossoNumero() + "-" + titulo.getDigitoDoNossoNumero());

                //Informando o local de pagamento
                boleto.setLocalPagamento("Pagável em qualquer banco até o vencimento.");
                //Protestar
                if (dias_protesto > 0) {
                    // For example, dias_protesto 5 becomes "05 DIAS".
                    boleto.setInstrucao1("PROTESTAR SE NÃO FOR PAGO " + String.format("%02d", dias_protesto) + " DIAS APÓS O VENCIMENTO.");
                }
                //Multa e Mora
                if (mora > 0) {
                    // "%.02f" uses the default locale, so a mora of 0.33 prints as "0.33" or
                    // "0,33" depending on it.
                    boleto.setInstrucao2("APOS O VENCIMENTO, MORA DE " + String.format("%.02f", mora) + "% POR DIA DE ATRASO.");
                }
                if (multa > 0) {
                    boleto.setInstrucao3("APOS O VENCIMENTO, COBRAR " + String.format("%.02f", multa) + "% DE MULTA.");
                }

                //Informações adicionais
                if (!inf_add.equals("")) {
                    boleto.setInstrucao4(inf_add);
                }

                //Classe para gerar imagem, pasta, etc
                BoletoViewer boletoViewer = new BoletoViewer(boleto);
                //Setando o Layout customizado
                boletoViewer.setTemplate("Layout Boletos/Carne.pdf");
            }
        } catch (IllegalArgumentException | NotSupportedBancoException | NotSupportedCampoLivreException e) {
            // Removes the saved row, logs the error and shows the message. The method then returns
            // whatever boleto was built before the exception.
            Class_Save_Boletos.Remover_Boleto(String.valueOf(BOLETO_ID));
            Class_Save_Erros.Save_Erros("BOLETOS", "CLASS_BOLETO_BRADESCO_CARNES", e.toString());
            IbrOptionpane.Show(null, e.toString());
        }
        return boleto;
    }

    /**
     * Loads the payer's name, document and address from CLIENTES or FORNECEDORES with a join on
     * CIDADES. It uses only the first row and returns null if no row matches. Any exception
     * removes the boleto row and sets dadosInvalidos.
     */
    private static Sacado Sacado(Integer sacado_id, String sacado_tipo) {
        Sacado sacado = null;
        try {
            String sql = "";
            String tipo = "";
            //Obtendo o tipo de sacado
            //Sacado Cliente
            switch (sacado_tipo) {
                case "C" -> {
                    sql = "select CLIENTE_NOME, CLIENTE_DOCUMENTO, CLIENTE_CEP, CLIENTE_BAIRRO, " +
                            "CLIENTE_LOGRADOURO, CLIENTE_NUMERO, CIDADE_UF, CIDADE_NOME from CLIENTES " +
                            "inner join CIDADES on CLIENTES.CLIENTE_CIDADE = CIDADES.CIDADE_ID where CLIENTE_ID='" + sacado_id + "'";
                    // The tipo value becomes the column prefix, so "CLIENTE" reads CLIENTE_NOME,
                    // CLIENTE_CEP and so on.
                    tipo = "CLIENTE"; }
                //Sacado Fornecedor
                case "F" -> {
                    sql = "select FORNECEDOR_NOME, FORNECEDOR_DOCUMENTO, FORNECEDOR_CEP, FORNECEDOR_BAIRRO, " +
                            "FORNECEDOR_LOGRADOURO, FORNECEDOR_NUMERO, CIDADE_UF, CIDADE_NOME from FORNECEDORES " +
                            "inner join CIDADES on FORNECEDORES.FORNECEDOR_CIDADE = CIDADES.CIDADE_ID where FORNECEDOR_ID='" + sacado_id + "'";
                    tipo = "FORNECEDOR";
                }
            }
            //Obtendo dados do Sacado
            try (Connection conn = Class_Conexao.GetConnection();
                 PreparedStatement pstmt = conn.prepareStatement(sql);
                 ResultSet rs = pstmt.executeQuery()) {
                // Non-digits are stripped from the document, so "123.456.789-00" becomes
                // "12345678900".
                if (rs.next()) {
                    //Informando o nome e Documento do Sacado
                    sacado = new Sacado(rs.getString(tipo + "_NOME"),
                            rs.getString(tipo + "_DOCUMENTO").replaceAll("[^0-9]", ""));
                    //Criando o endereço do Sacado
                    Endereco enderecoSac = new Endereco();
                    // valueOf needs the exact enum constant name, such as "SP". Any other value
                    // throws an IllegalArgumentException, which is caught below.
                    enderecoSac.setUF(UnidadeFederativa.valueOf(rs.getString("CIDADE_UF")));
                    enderecoSac.setLocalidade(rs.getString("CIDADE_NOME"));
                    enderecoSac.setCep(new CEP(rs.getString(tipo + "_CEP")));
                    enderecoSac.setBairro(rs.getString(tipo + "_BAIRRO"));
                    enderecoSac.setLogradouro(rs.getString(tipo + "_LOGRADOURO"));
                    enderecoSac.setNumero(rs.getString(tipo + "_NUMERO"));
                    //Endereço Sacado
                    sacado.addEndereco(enderecoSac);
                }
            }
        } catch (Exception e) {
            Class_Save_Boletos.Remover_Boleto(String.valueOf(BOLETO_ID));
            Class_Save_Erros.Save_Erros("BOLETOS", "CLASS_BOLETO_BRADESCO_CARNES", e.toString());
            IbrOptionpane.Show(null, e.toString());
            dadosInvalidos = true;
        }
        return sacado;
    }

    /**
     * Reads the account holder and CNPJ from BOLETOS_CONTAS and builds the Cedente and the
     * beneficiary text. The CNPJ needs at least 14 digits after stripping; fewer digits make
     * substring throw, and that is caught below. For example, "12345678000190" becomes
     * "12.345.678/0001-90".
     */
    private static Cedente Cedente(Integer conta_id) {
        Cedente cedente = null;
        try {
            try (Connection conn = Class_Conexao.GetConnection();
                 PreparedStatement pstmt = conn.prepareStatement("select BOLETO_C_CNPJ, BOLETO_C_TITULAR from BOLETOS_CONTAS where BOLETO_C_ID='" + conta_id + "'");
                 ResultSet rs = pstmt.executeQuery()) {
                if (rs.next()) {
                    String cnpj = rs.getString("BOLETO_C_CNPJ").replaceAll("[^0-9]", "");
                    //Obtendo dados do Cedente
                    cedente = new Cedente(rs.getString("BOLETO_C_TITULAR"), cnpj);
                    //Dados do beneficiario
                    txtRsBeneficiario = rs.getString("BOLETO_C_TITULAR") + " - CNPJ: " + cnpj.substring(0, 2) + "." + cnpj.substring(2, 5) + "." + cnpj.substring(5, 8)
                            + "/" + cnpj.substring(8, 12) + "-" + cnpj.substring(12, 14);
                }
            }
        } catch (Exception e) {
            Class_Save_Boletos.Remover_Boleto(String.valueOf(BOLETO_ID));
            Class_Save_Erros.Save_Erros("BOLETOS", "CLASS_BOLETO_BRADESCO_CARNES", e.toString());
            IbrOptionpane.Show(null, e.toString());
            dadosInvalidos = true;
        }
        return cedente;
    }

    /**
     * Builds the Bradesco account from BOLETOS_CONTAS. The cedente code becomes the account
     * number, the digit field becomes the account digit, and the first four agency digits become
     * the agency code. A cedente code longer than an int allows throws a NumberFormatException,
     * which is caught here. A short agency throws StringIndexOutOfBoundsException, which is not
     * caught here and reaches Titulo's handler.
     */
    private static ContaBancaria ContaBancaria(Integer conta_id) {
        ContaBancaria contaBancaria = null;
        try {
            try (Connection conn = Class_Conexao.GetConnection();
                 PreparedStatement pstmt = conn.prepareStatement("select BOLETO_C_CEDENTE, BOLETO_C_AGENCIA, BOLETO_C_DIGITO " +
                         "from BOLETOS_CONTAS where BOLETO_C_ID='" + conta_id + "'");
                 ResultSet rs = pstmt.executeQuery()) {
                if (rs.next()) {
                    //Criar conta bancaria
                    contaBancaria = new ContaBancaria(BancosSuportados.BANCO_BRADESCO.create());
                    //Código do cedente
                    contaBancaria.setNumeroDaConta(new NumeroDaConta(Integer.parseInt(rs.getString("BOLETO_C_CEDENTE")
                            .replaceAll("[^0-9]", "")), rs.getString("BOLETO_C_DIGITO").replaceAll("[^0-9]", "")));
                    //Setando carteira
                    contaBancaria.setCarteira(new Carteira(9, TipoDeCobranca.COM_REGISTRO));
                    //Setando Agencia
                    contaBancaria.setAgencia(new Agencia(Integer.parseInt(rs.getString("BOLETO_C_AGENCIA").replaceAll("[^0-9]", "").substring(0, 4))));
                }
            }
        } catch (SQLException | NumberFormatException e) {
            Class_Save_Boletos.Remover_Boleto(String.valueOf(BOLETO_ID));
            Class_Save_Erros.Save_Erros("BOLETOS", "CLASS_BOLETO_BRADESCO_CARNES", e.toString());
            IbrOptionpane.Show(null, e.toString());
            // On failure it returns null but leaves dadosInvalidos unchanged.
            contaBancaria = null;
        }
        return contaBancaria;
    }

    /**
     * Reads the saved boleto joined with its account and decides whether the payer is a client or
     * a supplier. It builds the nosso número from BOLETO_ID, assembles the Titulo, and then writes
     * the formatted nosso número back to the row. The update runs after the read, whether or not a
     * row was found.
     */
    private static Titulo Titulo() {
        Titulo titulo = null;
        String Nosso_Numero = "";
        String Digito = "";
        try {
            //OBTER INFORMAÇÕES DO BOLETO
            try (Connection conn = Class_Conexao.GetConnection();
                 PreparedStatement pstmt = conn.prepareStatement("select BOLETO_CONTA_ID, BOLETO_CLIENTE_ID, BOLETO_FORNECEDOR_ID, BOLETO_C_AGENCIA, " +
                         "BOLETO_C_NUM_CONVENIO, BOLETO_VALOR, BOLETO_VENCIMENTO, BOLETO_C_CEDENTE, BOLETO_C_DIGITO from BOLETOS " +
                         "inner join BOLETOS_CONTAS on BOLETOS.BOLETO_CONTA_ID = BOLETOS_CONTAS.BOLETO_C_ID where BOLETO_ID='" + BOLETO_ID + "'");
                 ResultSet rs = pstmt.executeQuery()) {
                if (rs.next()) {
                    //Obtendo o tipo de sacado
                    Integer sacado_id;
                    String sacado_tipo;
                    //Sacado Fornecedor
                    if (rs.getString("BOLETO_CLIENTE_ID") == null) {
                        sacado_id = rs.getInt("BOLETO_FORNECEDOR_ID");
                        sacado_tipo = "F";
                    }
                    //Sacado Cliente
                    else {
                        sacado_id = rs.getInt("BOLETO_CLIENTE_ID");
                        sacado_tipo = "C";
                    }
                    //Gerando nosso número baseado no ID
                    Nosso_Numero = String.format("%011d", BOLETO_ID);
                    // The number and carteira 9 go to Class_Nosso_Numero_Bradesco. getDv is read
                    // right after this call, and ResetDv is called before anything else uses that
                    // class.
                    Class_Nosso_Numero_Bradesco.valueOf(Integer.parseInt(Nosso_Numero), 9);
                    //Obter digito verificador do nosso número
                    Digito = Class_Nosso_Numero_Bradesco.getDv();
                    Class_Nosso_Numero_Bradesco.ResetDv();
                    //Criar o título
                    titulo = new Titulo(ContaBancaria(rs.getInt("BOLETO_CONTA_ID")), Sacado(sacado_id, sacado_tipo),
                            Cedente(rs.getInt("BOLETO_CONTA_ID")));
                    //Info do boleto
                    titulo.setNumeroDoDocumento(Nosso_Numero);
                    titulo.setNossoNumero(Nosso_Numero);
                    titulo.setDigitoDoNossoNumero(Digito);
                    titulo.setValor(BigDecimal.valueOf(rs.getDouble("BOLETO_VALOR")));
                    // The document date is the moment of generation, and the due date comes from
                    // the saved row.
                    titulo.setDataDoDocumento(new Date());
                    titulo.setDataDoVencimento(rs.getDate("BOLETO_VENCIMENTO"));
                    //Especie do documento
                    titulo.setTipoDeDocumento(TipoDeTitulo.DM_DUPLICATA_MERCANTIL);
                    //Informações adicionais
                    titulo.setDesconto(BigDecimal.ZERO);
                    titulo.setDeducao(BigDecimal.ZERO);
                    titulo.setMora(BigDecimal.ZERO);
                    titulo.setAcrecimo(BigDecimal.ZERO);
                    titulo.setValorCobrado(BigDecimal.ZERO); // Valor total a ser pago no boleto
                    //Aceite
                    titulo.setAceite(Titulo.Aceite.N);
                    //Agencia cod cedente
                    agenciaCodigoDoCedenteParaExibicao = String.format("%04d-%s/%07d-%s",
                            titulo.getContaBancaria().getAgencia().getCodigo(),
                            rs.getString("BOLETO_C_AGENCIA").replaceAll("[^0-9]", "").substring(4, 5),
                            titulo.getContaBancaria().getNumeroDaConta().getCodigoDaConta(),
                            titulo.getContaBancaria().getNumeroDaConta().getDigitoDaConta());
                }
            }
            //ATUALIZAR BOLETO
            try (Connection conn2 = Class_Conexao.GetConnection();
                 PreparedStatement pstmt2 = conn2.prepareStatement("update BOLETOS set BOLETO_NOSSO_NUMERO='09/" + Nosso_Numero + "-" +
                         Digito + "' where BOLETO_ID='" + BOLETO_ID + "'")) {
                // Stores "09/" plus the number and digit, matching the text printed in the nosso
                // número fields.
                pstmt2.executeUpdate();
            }
        } catch (SQLException | NumberFormatException | StringIndexOutOfBoundsException e) {
            Class_Save_Boletos.Remover_Boleto(String.valueOf(BOLETO_ID));
            Class_Save_Erros.Save_Erros("BOLETOS", "CLASS_BOLETO_BRADESCO_CARNES", e.toString());
            IbrOptionpane.Show(null, e.toString());
            dadosInvalidos = true;
        }
        return titulo;
    }

    /**
     * Builds a one-line company address from the first INF_EMPRESA row, for example "Rua A - 100
     * Sala 2 Centro Cidade / SP - 12345678". It returns null when there is no row or on error.
     * Unlike the other helpers, it neither removes the boleto nor sets dadosInvalidos.
     */
    private static String Endereco() {
        String endereco = null;
        try {
            //Obter endereço da empresa
            try (Connection conn = Class_Conexao.GetConnection();
                 PreparedStatement pstmt = conn.prepareStatement("select EMPRESA_LOGRADOURO, EMPRESA_NUMERO, EMPRESA_COMPLEMENTO, EMPRESA_BAIRRO, EMPRESA_CEP, " +
                         "CIDADE_NOME, CIDADE_UF from INF_EMPRESA inner join CIDADES on INF_EMPRESA.EMPRESA_CIDADE = CIDADES.CIDADE_ID");
                 ResultSet rs = pstmt.executeQuery()) {
                if (rs.next()) {
                    endereco = rs.getString("EMPRESA_LOGRADOURO") + " - " + rs.getString("EMPRESA_NUMERO") + " " + rs.getString("EMPRESA_COMPLEMENTO") +
                            " " + rs.getString("EMPRESA_BAIRRO") + " " + rs.getString("CIDADE_NOME") + " / " + rs.getString("CIDADE_UF") +
                            " - " + rs.getString("EMPRESA_CEP").replaceAll("[^0-9]", "");
                }
            }
        } catch (SQLException | NumberFormatException e) {
            Class_Save_Erros.Save_Erros("BOLETOS", "CLASS_BOLETO_BRADESCO_CARNES", e.toString());
            IbrOptionpane.Show(null, e.toString());
        }
        return endereco;
    }
}
