/*
 * Builds a Banco do Brasil carnê boleto for portfolio 18 with the jrimum Bopepo library, working
 * from a record it first saves in the database. Boletos_Brasil stores the boleto through
 * Class_Save_Boletos and keeps the returned id in a static field. Titulo then reads that row
 * joined with its bank account and calls ContaBancaria, Sacado and Cedente to assemble the title,
 * and it writes the nosso número back. Titulo and Cedente also fill static display strings that
 * Boletos_Brasil reads afterwards, so Titulo must run before the extra texts are added. When a
 * helper fails it removes the saved row, logs the error, shows a message and rethrows as
 * IllegalArgumentException, which the entry method catches.
 */
package fenrovo.sem_registro.carteira_18_19;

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
import org.jrimum.domkee.financeiro.banco.febraban.TipoDeTitulo;
import org.jrimum.domkee.financeiro.banco.febraban.Titulo;

import personalizados.IbrOptionpane;

public class Class_Boleto_Banco_Brasil_Carnes_18_19 {

    /**
     * Id of the row saved by the current call. Titulo uses it to find the row, and every error
     * handler uses it to remove that row. Being static, it is shared by all calls.
     */
    private static Integer BOLETO_ID = 0;
    /**
     * Agency and cedente text built by Titulo and read by Boletos_Brasil once Titulo returns. It
     * stays empty until the first Titulo that finds its row.
     */
    private static String agenciaCodigoDoCedenteParaExibicao = "";
    /**
     * Holder name followed by the formatted CNPJ, set inside Cedente while Titulo runs. It is null
     * before that.
     */
    private static String txtRsBeneficiario;

    /**
     * Saves the boleto, builds its Titulo from the saved row and fills the carnê template fields
     * and instructions. It returns null when the save gives an id of zero or less, or when Titulo
     * fails with one of the caught exceptions.
     */
    public static Boleto Boletos_Brasil(Integer id_banco, Integer id_sacado, String tipo_sacado, String vencimento, Double valor, Double mora, Double multa,
            String inf_add, Integer dias_protesto, String num_parcela, String nome_arquivo, String registro, String divida_id, Integer negativar, Integer dias_negativar) {
        Boleto boleto = null;
        try {
            Integer id_cliente = null;
            Integer id_fornecedor = null;
            // "C" makes the payer a client and "F" a supplier. Any other value leaves both ids
            // null when the row is saved.
            switch (tipo_sacado) {
                case "C":
                    id_cliente = id_sacado;
                    break;
                case "F":
                    id_fornecedor = id_sacado;
                    break;
            }
            // The id goes into the static field so that Titulo and the helpers' error handlers
            // work on this exact row.
            BOLETO_ID = Class_Save_Boletos.Save_Boleto(id_banco, id_cliente, id_fornecedor, "", vencimento, valor, mora, multa, dias_protesto, num_parcela, inf_add, "S", registro, nome_arquivo, divida_id, negativar, dias_negativar);
            // Only a positive id goes on to build the boleto. Otherwise boleto stays null.
            if (BOLETO_ID > 0) {
                // Must come before the extra texts, because it sets
                // agenciaCodigoDoCedenteParaExibicao and, through Cedente, txtRsBeneficiario, both
                // read just below.
                Titulo titulo = Titulo();
                boleto = new Boleto(titulo);
                //ADICIONANDO CAMPOS EXTRAS AO BOLETO
                boleto.addTextosExtras("txtFcAgenciaCodigoCedente", agenciaCodigoDoCedenteParaExibicao);
                boleto.addTextosExtras("txtRsAgenciaCodigoCedente", agenciaCodigoDoCedenteParaExibicao);
                boleto.addTextosExtras("txtRsNumeroParcela", num_parcela);
                // Both the Fc and Rs versions of the deduction, addition and charged-amount fields
                // are blanked. The Titulo sets those amounts to zero.
                boleto.addTextosExtras("txtFcDescontoAbatimento", "");
                boleto.addTextosExtras("txtRsDescontoAbatimento", "");
                boleto.addTextosExtras("txtFcOutraDeducao", "");
                boleto.addTextosExtras("txtRsOutraDeducao", "");
                boleto.addTextosExtras("txtFcMoraMulta", "");
                boleto.addTextosExtras("txtRsMoraMulta", "");
                boleto.addTextosExtras("txtFcOutroAcrescimo", "");
                boleto.addTextosExtras("txtRsOutroAcrescimo", "");
                boleto.addTextosExtras("txtFcValorCobrado", "");
                boleto.addTextosExtras("txtRsValorCobrado", "");
                boleto.addTextosExtras("txtFcCarteira", "18/19");
                boleto.addTextosExtras("txtRsBeneficiario", txtRsBeneficiario);
                boleto.addTextosExtras("txtFcBeneficiario", txtRsBeneficiario);
                boleto.addTextosExtras("txtRsCedente", txtRsBeneficiario);
                boleto.addTextosExtras("txtFcCedente", txtRsBeneficiario);
                // Endereco gives null when the company row is missing or its query fails.
                boleto.addTextosExtras("txtRsEndereco", Endereco());
                //LOCAL DE PAGAMENTO
                boleto.setLocalPagamento("Pagável em qualquer banco até o vencimento.");
                //INSTRUCOES
                if (dias_protesto > 0) {
                    // For example, dias_protesto 5 is written as "05 DIAS".
                    boleto.setInstrucao1("PROTESTAR SE NÃO FOR PAGO " + String.format("%02d", dias_protesto) + " DIAS APÓS O VENCIMENTO.");
                }
                if (mora > 0) {
                    // The number is formatted with the default locale, so a mora of 1.5 prints as
                    // "1.50" or "1,50" depending on that locale.
                    boleto.setInstrucao2("APOS O VENCIMENTO, MORA DE " + String.format("%.02f", mora) + "% POR DIA DE ATRASO.");
                }
                if (multa > 0) {
                    boleto.setInstrucao3("APOS O VENCIMENTO, COBRAR " + String.format("%.02f", multa) + "% DE MULTA.");
                }
                // An empty string skips the fourth instruction. Any other text is printed as
                // given.
                if (!inf_add.equals("")) {
                    boleto.setInstrucao4(inf_add);
                }
                BoletoViewer boletoViewer = new BoletoViewer(boleto);
                boletoViewer.setTemplate("Layout Boletos/Carne.pdf");
            }
        } catch (IllegalArgumentException | NotSupportedBancoException | NotSupportedCampoLivreException e) {
            // Helpers that fail have already logged and shown their error before rethrowing it
            // wrapped in IllegalArgumentException, and that exception arrives here.
            Class_Save_Boletos.Remover_Boleto(String.valueOf(BOLETO_ID));
            Class_Save_Erros.Save_Erros("BOLETOS", "CLASS_BOLETO_BRANCO_BRASIL_CARNES_18_19", e.toString());
            IbrOptionpane.Show(null, e.toString());
        }
        return boleto;
    }

    /**
     * Loads the payer from CLIENTES or FORNECEDORES joined with CIDADES. The prefix chosen in the
     * switch lets one block read the columns of either table. It returns null when no row matches.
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
            try (Connection conn = Class_Conexao.GetConnection();  PreparedStatement pstmt = conn.prepareStatement(sql);  ResultSet rs = pstmt.executeQuery()) {
                if (rs.next()) {
                    // The document keeps digits only, so "12.345.678/0001-90" becomes
                    // "12345678000190".
                    sacado = new Sacado(rs.getString(tipo + "_NOME"), rs.getString(tipo + "_DOCUMENTO").replaceAll("[^0-9]", ""));
                    final Endereco enderecoSac = new Endereco();
                    // valueOf needs the stored UF to equal an enum constant name such as "SP". Any
                    // other value throws IllegalArgumentException, which the catch below logs and
                    // rethrows.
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
            Class_Save_Boletos.Remover_Boleto(String.valueOf(BOLETO_ID));
            Class_Save_Erros.Save_Erros("BOLETOS", "CLASS_BOLETO_BANCO_BRASIL_CARNES_18_19", e.toString());
            IbrOptionpane.Show(null, e.toString());
            throw new IllegalArgumentException(e);
        }
        return sacado;
    }

    /**
     * Reads the account holder and CNPJ to build the Cedente. It also sets the static display
     * string used for the beneficiary fields. It returns null when the account row is missing.
     */
    private static Cedente Cedente(Integer conta_id) {
        Cedente cedente = null;
        try {
            try (Connection conn = Class_Conexao.GetConnection();  PreparedStatement pstmt = conn.prepareStatement("select BOLETO_C_CNPJ, BOLETO_C_TITULAR from BOLETOS_CONTAS where BOLETO_C_ID='" + conta_id + "'");  ResultSet rs = pstmt.executeQuery()) {
                if (rs.next()) {
                    String cnpj = rs.getString("BOLETO_C_CNPJ").replaceAll("[^0-9]", "");
                    cedente = new Cedente(rs.getString("BOLETO_C_TITULAR"), cnpj);
                    // Assumes a 14-digit CNPJ: "12345678000190" becomes "12.345.678/0001-90".
                    // Fewer digits make substring throw, and the catch below logs and rethrows
                    // that.
                    txtRsBeneficiario = rs.getString("BOLETO_C_TITULAR") + " - CNPJ: " + cnpj.substring(0, 2) + "." + cnpj.substring(2, 5) + "." + cnpj.substring(5, 8) + "/" + cnpj.substring(8, 12) + "-" + cnpj.substring(12, 14);
                }
            }
        } catch (Exception e) {
            Class_Save_Boletos.Remover_Boleto(String.valueOf(BOLETO_ID));
            Class_Save_Erros.Save_Erros("BOLETOS", "CLASS_BOLETO_BANCO_BRASIL_CARNES_18_19", e.toString());
            IbrOptionpane.Show(null, e.toString());
            throw new IllegalArgumentException(e);
        }
        return cedente;
    }

    /**
     * Builds the Banco do Brasil account from the convênio and the agency, with the portfolio
     * fixed at 18. It returns null when the account row is missing.
     */
    private static ContaBancaria ContaBancaria(Integer conta_id) {
        ContaBancaria contaBancaria = null;
        try {
            try (Connection conn = Class_Conexao.GetConnection();  PreparedStatement pstmt = conn.prepareStatement("select BOLETO_C_NUM_CONVENIO, BOLETO_C_AGENCIA from BOLETOS_CONTAS where BOLETO_C_ID='" + conta_id + "'");  ResultSet rs = pstmt.executeQuery()) {
                if (rs.next()) {
                    // CRIANDO CONTA COM NUMERO, CARTEIRA E AGENCIA
                    contaBancaria = new ContaBancaria(BancosSuportados.BANCO_DO_BRASIL.create());
                    // The convênio is reduced to its digits and parsed as an int. An empty value
                    // or one beyond int range throws NumberFormatException.
                    contaBancaria.setNumeroDaConta(new NumeroDaConta(Integer.parseInt(rs.getString("BOLETO_C_NUM_CONVENIO").replaceAll("[^0-9]", ""))));
                    contaBancaria.setCarteira(new Carteira(18));
                    // An agency stored as "1234-5" becomes 12345, and Titulo later splits that
                    // back into "1234-5" for display.
                    contaBancaria.setAgencia(new Agencia(Integer.parseInt(rs.getString("BOLETO_C_AGENCIA").replaceAll("[^0-9]", ""))));
                }
            }
        } catch (SQLException | NumberFormatException e) {
            Class_Save_Boletos.Remover_Boleto(String.valueOf(BOLETO_ID));
            Class_Save_Erros.Save_Erros("BOLETOS", "CLASS_BOLETO_BANCO_BRASIL_CARNES_18_19", e.toString());
            IbrOptionpane.Show(null, e.toString());
            throw new IllegalArgumentException(e);
        }
        return contaBancaria;
    }

    /**
     * Reads the saved boleto and its account by BOLETO_ID, builds the title and then stores the
     * nosso número on the same row. Any SQL or parse error removes the row and is rethrown as
     * IllegalArgumentException.
     */
    private static Titulo Titulo() {
        Titulo titulo = null;
        String nosso_numero = "";
        try {
            try (Connection conn = Class_Conexao.GetConnection();  PreparedStatement pstmt = conn.prepareStatement("select BOLETO_CONTA_ID, BOLETO_CLIENTE_ID, BOLETO_FORNECEDOR_ID, BOLETO_C_NUM_CONVENIO, BOLETO_VALOR, BOLETO_VENCIMENTO, BOLETO_C_CEDENTE, BOLETO_C_DIGITO from BOLETOS inner join BOLETOS_CONTAS on BOLETOS.BOLETO_CONTA_ID = BOLETOS_CONTAS.BOLETO_C_ID where BOLETO_ID='" + BOLETO_ID + "'");  ResultSet rs = pstmt.executeQuery()) {
                if (rs.next()) {
                    Integer sacado_id;
                    String sacado_tipo;
                    // A null client id marks the boleto as a supplier's, so the supplier id is
                    // used as the payer.
                    if (rs.getString("BOLETO_CLIENTE_ID") == null) {
                        sacado_id = rs.getInt("BOLETO_FORNECEDOR_ID");
                        sacado_tipo = "F";
                    } else {
                        sacado_id = rs.getInt("BOLETO_CLIENTE_ID");
                        sacado_tipo = "C";
                    }
                    // MONTANDO NOSSO NUMERO
                    nosso_numero = rs.getString("BOLETO_C_NUM_CONVENIO") + String.format("%010d", BOLETO_ID);
                    // CRIANDO TITULO
                    titulo = new Titulo(ContaBancaria(rs.getInt("BOLETO_CONTA_ID")), Sacado(sacado_id, sacado_tipo), Cedente(rs.getInt("BOLETO_CONTA_ID")));
                    // The document number is the same ten-digit padded id used at the end of the
                    // nosso número.
                    titulo.setNumeroDoDocumento(String.format("%010d", BOLETO_ID));
                    titulo.setNossoNumero(nosso_numero);
                    titulo.setValor(BigDecimal.valueOf(rs.getDouble("BOLETO_VALOR")));
                    // The document date is the moment the boleto is generated, not a stored value.
                    titulo.setDataDoDocumento(new Date());
                    titulo.setDataDoVencimento(rs.getDate("BOLETO_VENCIMENTO"));
                    titulo.setTipoDeDocumento(TipoDeTitulo.DM_DUPLICATA_MERCANTIL);
                    titulo.setDesconto(BigDecimal.ZERO);
                    titulo.setDeducao(BigDecimal.ZERO);
                    titulo.setMora(BigDecimal.ZERO);
                    titulo.setAcrecimo(BigDecimal.ZERO);
                    titulo.setValorCobrado(BigDecimal.ZERO);
                    titulo.setAceite(Titulo.Aceite.N);
                    // The last digit of the agency code is the check digit and the digits before
                    // it are padded to four, for example "12345" gives "1234-5/<cedente>-<digito>"
                    // and "1234" gives "0123-4/<cedente>-<digito>".
                    agenciaCodigoDoCedenteParaExibicao = String.format("%04d-%01d/%s-%s", titulo.getContaBancaria().getAgencia().getCodigo() / 10, titulo.getContaBancaria().getAgencia().getCodigo() % 10, rs.getString("BOLETO_C_CEDENTE"), rs.getString("BOLETO_C_DIGITO"));
                }
            }
            // Runs after the read's resources are closed and writes the nosso número built above
            // onto the boleto row, so the database matches what is printed.
            try (Connection conn = Class_Conexao.GetConnection();  PreparedStatement pstmt = conn.prepareStatement("update BOLETOS set BOLETO_NOSSO_NUMERO='" + nosso_numero + "' where BOLETO_ID='" + BOLETO_ID + "'")) {
                pstmt.executeUpdate();
            }
        } catch (SQLException | NumberFormatException e) {
            Class_Save_Boletos.Remover_Boleto(String.valueOf(BOLETO_ID));
            Class_Save_Erros.Save_Erros("BOLETOS", "CLASS_BOLETO_BANCO_BRASIL_CARNES_18_19", e.toString());
            IbrOptionpane.Show(null, e.toString());
            throw new IllegalArgumentException(e);
        }
        return titulo;
    }

    /**
     * Builds one line with the company address from the first row of INF_EMPRESA joined with
     * CIDADES. Unlike the other helpers, a failure here only logs and shows the error and returns
     * null, and the saved boleto is kept.
     */
    private static String Endereco() {
        String endereco = null;
        try {
            try (Connection conn = Class_Conexao.GetConnection();  PreparedStatement pstmt = conn.prepareStatement("select EMPRESA_LOGRADOURO, EMPRESA_NUMERO, EMPRESA_COMPLEMENTO, EMPRESA_BAIRRO," +
                    " EMPRESA_CEP, CIDADE_NOME, CIDADE_UF from INF_EMPRESA inner join CIDADES on INF_EMPRESA.EMPRESA_CIDADE = CIDADES.CIDADE_ID");  ResultSet rs = pstmt.executeQuery()) {
                if (rs.next()) {
                    // String concatenation prints a null column as "null". The CEP keeps only its
                    // digits, so "01234-567" becomes "01234567".
                    endereco = rs.getString("EMPRESA_LOGRADOURO") + " - " + rs.getString("EMPRESA_NUMERO") + " " + rs.getString("EMPRESA_COMPLEMENTO") + " " + rs.getString("EMPRESA_BAIRRO") + " " + rs.getString("CIDADE_NOME") + " / " + rs.getString("CIDADE_UF") + " - " + rs.getString("EMPRESA_CEP").replaceAll("[^0-9]", "");
                }
            }
        } catch (SQLException | NumberFormatException e) {
            Class_Save_Erros.Save_Erros("BOLETOS", "CLASS_BOLETO_BANCO_BRASIL_CARNES_18_19", e.toString());
            IbrOptionpane.Show(null, e.toString());
        }
        return endereco;
    }
}
