/*
 * Builds a CAIXA boleto in the carnê layout for a client or supplier. DravoTor first saves a
 * BOLETOS row through Class_Save_Boletos, then Titulo reads that row back and, through
 * ContaBancaria, Sacado and Cedente, assembles the title, bank account, payer and beneficiary.
 * Titulo, Sacado and Cedente fill static fields that DravoTor reads when it builds the boleto and
 * adds the extra texts, so Titulo must run before the Boleto constructor. On failure, Titulo,
 * Sacado, Cedente and ContaBancaria remove the saved row, log the error with Class_Save_Erros and
 * show it in a dialog. These static fields are shared by every call.
 */
package dravotor.com_registro;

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

public class Class_Boleto_Caixa_Carnes {

    /**
     * Id of the row saved by the current DravoTor call. Titulo selects by it. Sacado and Cedente
     * set it back to 0 when they fail, and DravoTor checks for that after Titulo returns.
     */
    private static Integer BOLETO_ID = 0;
    /**
     * Set by Titulo with the format "%04d/%06d-%s". For example, agency 123, cedente "45678" and
     * digit "9" give "0123/045678-9".
     */
    private static String agenciaCodigoDoCedenteParaExibicao = "";
    /**
     * Holder name plus the formatted CNPJ, set by Cedente. If no account row matches, it keeps the
     * value from the previous call.
     */
    private static String txtRsBeneficiario;
    /**
     * Built by Titulo from the account's cedente code, its digit and the nosso número, then passed
     * to the Boleto constructor.
     */
    private static CampoLivreCefSIGCB campoLivreCefSIGCB;

    /**
     * Returns the filled boleto, or null when the save gives no positive id, a payer or
     * beneficiary lookup fails, or any exception is caught. A null dias_protesto, mora, multa or
     * inf_add throws a NullPointerException that lands in the catch below.
     */
    public static Boleto DravoTor(Integer id_banco, Integer id_sacado, String tipo_sacado, String vencimento, Double valor, Double mora, Double multa, String inf_add, Integer dias_protesto, String num_parcela, String nome_arquivo, String registro, String divida_id, Integer negativar, Integer dias_negativar) {

        Boleto boleto = null;

        try {

            Integer id_cliente = null, id_fornecedor = null;

            // "C" fills id_cliente and "F" fills id_fornecedor. Any other value sends both to
            // Save_Boleto as null.
            switch (tipo_sacado) {
                case "C" -> id_cliente = id_sacado;
                case "F" -> id_fornecedor = id_sacado;
                default -> {

                }
            }

            // Zeroing first keeps the previous call's id out of the catch if Save_Boleto throws.
            BOLETO_ID = 0;
            BOLETO_ID = Class_Save_Boletos.Save_Boleto(id_banco, id_cliente, id_fornecedor, "", vencimento, valor, mora, multa, dias_protesto, num_parcela, inf_add, "S", registro, nome_arquivo, divida_id, negativar, dias_negativar);

            // A non-positive id counts as a failed save, and boleto stays null.
            if (BOLETO_ID > 0) {

                // Titulo reads back the row just saved and fills campoLivreCefSIGCB,
                // agenciaCodigoDoCedenteParaExibicao and txtRsBeneficiario, which the next lines
                // use.
                Titulo titulo = Titulo();

                // A failed payer or beneficiary lookup has already removed the row and reset BOLETO_ID.
                if (BOLETO_ID == 0) {
                    return null;
                }

                boleto = new Boleto(titulo, campoLivreCefSIGCB);

                // The same value goes into the matching Fc and Rs fields of the template.
                boleto.addTextosExtras("txtFcAgenciaCodigoCedente", agenciaCodigoDoCedenteParaExibicao);
                boleto.addTextosExtras("txtRsAgenciaCodigoCedente", agenciaCodigoDoCedenteParaExibicao);
                boleto.addTextosExtras("txtRsNumeroParcela", num_parcela);
                boleto.addTextosExtras("txtRsBeneficiario", txtRsBeneficiario);
                boleto.addTextosExtras("txtFcBeneficiario", txtRsBeneficiario);
                boleto.addTextosExtras("txtRsCedente", txtRsBeneficiario);
                boleto.addTextosExtras("txtFcCedente", txtRsBeneficiario);
                // Endereco gives null if INF_EMPRESA has no row or its query fails.
                boleto.addTextosExtras("txtRsEndereco", Endereco());
                // Carteira code shown as "RG" (1) or "SR" (2)
                boleto.addTextosExtras("txtFcCarteira", boleto.getTitulo().getContaBancaria().getCarteira().getCodigo().toString().replace("1", "RG").replace("2", "SR"));
                boleto.addTextosExtras("txtRsInstrucaoAoSacado", "SAC CAIXA: 0800 726 0101 | Pessoas com deficiência: 0800 726 2492 | Ouvidoria: 0800 725 7474");

                boleto.setLocalPagamento("PREFERENCIALMENTE NAS CASAS LOTÉRICAS AT\u00C9 O VALOR LIMITE");

                // The day count is padded to two digits, so 5 prints as "05".
                if (dias_protesto > 0) {
                    boleto.setInstrucao1("PROTESTAR SE NÃO FOR PAGO " + String.format("%02d", dias_protesto) + " DIAS APÓS O VENCIMENTO.");
                }

                // "%.02f" rounds to two decimals, so 0.033 prints as 0.03. The decimal separator
                // follows the default locale.
                if (mora > 0) {
                    boleto.setInstrucao2("APOS O VENCIMENTO, MORA DE " + String.format("%.02f", mora) + "% POR DIA DE ATRASO.");
                }

                if (multa > 0) {
                    boleto.setInstrucao3("APOS O VENCIMENTO, COBRAR " + String.format("%.02f", multa) + "% DE MULTA.");
                }

                // An empty string adds no fourth instruction.
                if (!inf_add.equals("")) {
                    boleto.setInstrucao4(inf_add);
                }

                boleto.setInstrucao6("SAC CAIXA: 0800 726 0101");
                boleto.setInstrucao7("Para Pessoas com deficiência auditiva ou de fala: 0800 726 2492");
                boleto.setInstrucao8("Ouvidoria: 0800 725 7474");

                // The viewer is tied to this boleto and given the carnê PDF template. The method
                // returns the boleto itself.
                BoletoViewer boletoViewer = new BoletoViewer(boleto);

                boletoViewer.setTemplate("Layout Boletos/Carne.pdf");
            }

        } catch (Exception e) {

            // Undoes the row saved above. If Save_Boleto itself threw, BOLETO_ID is 0 and no
            // saved row is removed.
            Class_Save_Boletos.Remover_Boleto(String.valueOf(BOLETO_ID));

            // The error goes to the error store under the BOLETOS area and this class's tag, then
            // appears in a dialog.
            Class_Save_Erros.Save_Erros("BOLETOS", "CLASS_BOLETO_CAIXA_CARNES", e.toString());

            IbrOptionpane.Show(null, e.toString());
        }

        return boleto;
    }

    /**
     * Reads the payer from CLIENTES for "C" or from FORNECEDORES for "F", joined to CIDADES.
     * Column names are built from the tipo prefix. If no row matches, it returns null without
     * removing anything. Titulo only passes "C" or "F".
     */
    private static Sacado Sacado(Integer sacado_id, String sacado_tipo) {

        Sacado sacado = null;

        try {

            String sql = "", tipo = "";

            switch (sacado_tipo) {

                case "C" -> {

                    sql = "select CLIENTE_NOME, CLIENTE_DOCUMENTO, CLIENTE_CEP, CLIENTE_BAIRRO, CLIENTE_LOGRADOURO, CLIENTE_NUMERO, CIDADE_UF, CIDADE_NOME from CLIENTES inner join CIDADES on CLIENTES.CLIENTE_CIDADE = CIDADES.CIDADE_ID where CLIENTE_ID='" + sacado_id + "'";

                    tipo = "CLIENTE";
                }

                case "F" -> {

                    sql = "select FORNECEDOR_NOME, FORNECEDOR_DOCUMENTO, FORNECEDOR_CEP, FORNECEDOR_BAIRRO, FORNECEDOR_LOGRADOURO, FORNECEDOR_NUMERO, CIDADE_UF, CIDADE_NOME from FORNECEDORES inner join CIDADES on FORNECEDORES.FORNECEDOR_CIDADE = CIDADES.CIDADE_ID where FORNECEDOR_ID='" + sacado_id + "'";

                    tipo = "FORNECEDOR";
                }

                default -> {
                }
            }

            try (Connection conn = Class_Conexao.GetConnection()) {

                try (PreparedStatement Pstmt = conn.prepareStatement(sql)) {

                    try (ResultSet rs = Pstmt.executeQuery()) {

                        if (rs.next()) {

                            // Only digits are kept from the document, so "123.456.789-09" becomes
                            // "12345678909".
                            sacado = new Sacado(rs.getString(tipo + "_NOME"), rs.getString(tipo + "_DOCUMENTO").replaceAll("[^0-9]", ""));

                            Endereco enderecoSac = new Endereco();

                            // CIDADE_UF must match a UnidadeFederativa constant name such as "SP".
                            // Any other value throws IllegalArgumentException, which the catch
                            // handles.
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
            }

        } catch (Exception e) {

            // Removes the row, logs and shows the error, then zeroes BOLETO_ID so DravoTor returns
            // null after Titulo.
            Class_Save_Boletos.Remover_Boleto(String.valueOf(BOLETO_ID));

            Class_Save_Erros.Save_Erros("BOLETOS", "CLASS_BOLETO_CAIXA_CARNES", e.toString());

            IbrOptionpane.Show(null, e.toString());

            sacado = null;
            BOLETO_ID = 0;
        }

        return sacado;
    }

    /**
     * Reads the holder and CNPJ of the BOLETOS_CONTAS row. It returns the Cedente and, as a side
     * effect, sets txtRsBeneficiario.
     */
    private static Cedente Cedente(Integer conta_id) {

        Cedente cedente = null;

        try {

            try (Connection conn = Class_Conexao.GetConnection()) {

                try (PreparedStatement Pstmt = conn.prepareStatement("select BOLETO_C_CNPJ, BOLETO_C_TITULAR from BOLETOS_CONTAS where BOLETO_C_ID='" + conta_id + "'")) {

                    try (ResultSet rs = Pstmt.executeQuery()) {

                        if (rs.next()) {

                            String cnpj = rs.getString("BOLETO_C_CNPJ").replaceAll("[^0-9]", "");

                            cedente = new Cedente(rs.getString("BOLETO_C_TITULAR"), cnpj);

                            // The CNPJ digits are formatted as XX.XXX.XXX/XXXX-XX, so
                            // "12345678000195" becomes "12.345.678/0001-95". Fewer than 14 digits
                            // throws StringIndexOutOfBoundsException, which the catch handles.
                            txtRsBeneficiario = rs.getString("BOLETO_C_TITULAR") + " - CNPJ: " + cnpj.substring(0, 2) + "." + cnpj.substring(2, 5) + "." + cnpj.substring(5, 8) + "/" + cnpj.substring(8, 12) + "-" + cnpj.substring(12, 14);
                        }
                    }
                }
            }

        } catch (Exception e) {

            Class_Save_Boletos.Remover_Boleto(String.valueOf(BOLETO_ID));

            Class_Save_Erros.Save_Erros("BOLETOS", "CLASS_BOLETO_CAIXA_CARNES", e.toString());

            IbrOptionpane.Show(null, e.toString());

            cedente = null;
            BOLETO_ID = 0;
        }

        return cedente;
    }

    /**
     * Builds a CAIXA account from the BOLETOS_CONTAS row. It catches only SQLException and
     * NumberFormatException. Any other exception, such as a NullPointerException from a null
     * column, passes up through Titulo to DravoTor's catch.
     */
    private static ContaBancaria ContaBancaria(Integer conta_id) {

        ContaBancaria contaBancaria = null;

        try {

            try (Connection conn = Class_Conexao.GetConnection()) {

                try (PreparedStatement Pstmt = conn.prepareStatement("select BOLETO_C_CEDENTE, BOLETO_C_AGENCIA, BOLETO_C_DIGITO from BOLETOS_CONTAS where BOLETO_C_ID='" + conta_id + "'")) {

                    try (ResultSet rs = Pstmt.executeQuery()) {

                        if (rs.next()) {

                            contaBancaria = new ContaBancaria(BancosSuportados.CAIXA_ECONOMICA_FEDERAL.create());

                            // The account number is the cedente code with non-digits removed. If
                            // nothing is left, or the number overflows an int, Integer.parseInt
                            // throws NumberFormatException.
                            contaBancaria.setNumeroDaConta(new NumeroDaConta(Integer.valueOf(Integer.parseInt(rs.getString("BOLETO_C_CEDENTE").replaceAll("[^0-9]", ""))), rs.getString("BOLETO_C_DIGITO").replaceAll("[^0-9]", "")));

                            // The carteira is always code 1 with registration. DravoTor shows code
                            // 1 as "RG".
                            contaBancaria.setCarteira(new Carteira(Integer.valueOf(1), TipoDeCobranca.COM_REGISTRO));

                            contaBancaria.setAgencia(new Agencia(Integer.parseInt(rs.getString("BOLETO_C_AGENCIA").replaceAll("[^0-9]", ""))));
                        }
                    }
                }
            }

        } catch (SQLException | NumberFormatException e) {

            Class_Save_Boletos.Remover_Boleto(String.valueOf(BOLETO_ID));

            Class_Save_Erros.Save_Erros("BOLETOS", "CLASS_BOLETO_CAIXA_CARNES", e.toString());

            IbrOptionpane.Show(null, e.toString());
            contaBancaria = null;
        }

        return contaBancaria;
    }

    /**
     * Loads the saved boleto row joined to its account, builds the Titulo, fills the static
     * display fields, and writes the nosso número with its check digit back to the row. If no row
     * matches, it returns null and the static fields keep their old values.
     */
    private static Titulo Titulo() {

        Titulo titulo = null;

        String Nosso_Numero = "", Digito = "";

        try {

            try (Connection conn = Class_Conexao.GetConnection()) {

                try (PreparedStatement Pstmt = conn.prepareStatement("select BOLETO_CONTA_ID, BOLETO_CLIENTE_ID, BOLETO_FORNECEDOR_ID, BOLETO_C_AGENCIA, BOLETO_VALOR, BOLETO_VENCIMENTO, BOLETO_C_CEDENTE, BOLETO_C_DIGITO from BOLETOS inner join BOLETOS_CONTAS on BOLETOS.BOLETO_CONTA_ID = BOLETOS_CONTAS.BOLETO_C_ID where BOLETO_ID='" + BOLETO_ID + "'")) {

                    try (ResultSet rs = Pstmt.executeQuery()) {

                        if (rs.next()) {

                            Integer sacado_id;

                            String sacado_tipo;

                            // A null client id means the row belongs to a supplier. Otherwise it
                            // is a client.
                            if (rs.getString("BOLETO_CLIENTE_ID") == null) {
                                sacado_id = rs.getInt("BOLETO_FORNECEDOR_ID");
                                sacado_tipo = "F";
                            } else {
                                sacado_id = rs.getInt("BOLETO_CLIENTE_ID");
                                sacado_tipo = "C";
                            }

                            Class_Nosso_Numero_Caixa dv = new Class_Nosso_Numero_Caixa();

                            // "14" prefix followed by the boleto id padded to 15 digits
                            Nosso_Numero = "14" + String.format("%015d", BOLETO_ID);

                            // Class_Nosso_Numero_Caixa computes the check digit of the
                            // 17-character number. It is kept apart and joined with "-" when
                            // written back.
                            Digito = dv.DV_Nosso_Numero(Nosso_Numero);

                            // Java evaluates the arguments left to right, so ContaBancaria runs
                            // first, then Sacado, then Cedente. Each opens its own connection.
                            titulo = new Titulo(ContaBancaria(rs.getInt("BOLETO_CONTA_ID")), Sacado(sacado_id, sacado_tipo), Cedente(rs.getInt("BOLETO_CONTA_ID")));

                            titulo.setNumeroDoDocumento(String.format("%015d", BOLETO_ID));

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

                            // Static field read by DravoTor right after Titulo() returns; if
                            // no BOLETOS row matched, it keeps the value from the previous call.
                            campoLivreCefSIGCB = new CampoLivreCefSIGCB(rs.getString("BOLETO_C_CEDENTE"), rs.getString("BOLETO_C_DIGITO"), Nosso_Numero);

                            // The agency code comes from the Agencia built by ContaBancaria. The
                            // cedente code and digit are stripped to digits, and the code is
                            // padded to six places.
                            agenciaCodigoDoCedenteParaExibicao = String.format("%04d/%06d-%s", titulo.getContaBancaria().getAgencia().getCodigo(), Integer.valueOf(Integer.parseInt(rs.getString("BOLETO_C_CEDENTE").replaceAll("[^0-9]", ""))), rs.getString("BOLETO_C_DIGITO").replaceAll("[^0-9]", ""));
                        }
                    }
                }
            }

            // A separate connection stores "nosso-digito", for example "14000000000000042-"
            // followed by the check digit. If the select found no row, both parts are empty, so
            // only "-" is written.
            try (Connection conn = Class_Conexao.GetConnection()) {

                try (PreparedStatement Pstmt = conn.prepareStatement("update BOLETOS set BOLETO_NOSSO_NUMERO='" + Nosso_Numero + "-" + Digito + "' where BOLETO_ID='" + BOLETO_ID + "'")) {

                    Pstmt.executeUpdate();
                }
            }

        } catch (SQLException | NumberFormatException e) {

            Class_Save_Boletos.Remover_Boleto(String.valueOf(BOLETO_ID));

            Class_Save_Erros.Save_Erros("BOLETOS", "CLASS_BOLETO_CAIXA_CARNES", e.toString());

            IbrOptionpane.Show(null, e.toString());

            titulo = null;
        }

        return titulo;
    }

    /**
     * Formats the address of the first INF_EMPRESA row with its city. Only the CEP's digits are
     * kept. A null column appears as "null" in the text. On failure it logs the error and returns
     * null, but does not remove the boleto row.
     */
    private static String Endereco() {

        String endereco = null;

        try {

            try (Connection conn = Class_Conexao.GetConnection()) {

                try (PreparedStatement Pstmt = conn.prepareStatement("select EMPRESA_LOGRADOURO, EMPRESA_NUMERO, EMPRESA_COMPLEMENTO, EMPRESA_BAIRRO, EMPRESA_CEP, CIDADE_NOME, CIDADE_UF from INF_EMPRESA inner join CIDADES on INF_EMPRESA.EMPRESA_CIDADE = CIDADES.CIDADE_ID")) {

                    try (ResultSet rs = Pstmt.executeQuery()) {

                        if (rs.next()) {

                            endereco = rs.getString("EMPRESA_LOGRADOURO") + " - " + rs.getString("EMPRESA_NUMERO") + " " + rs.getString("EMPRESA_COMPLEMENTO") + " " + rs.getString("EMPRESA_BAIRRO") + " " + rs.getString("CIDADE_NOME") + " / " + rs.getString("CIDADE_UF") + " - " + rs.getString("EMPRESA_CEP").replaceAll("[^0-9]", "");
                        }
                    }
                }
            }

        } catch (SQLException | NumberFormatException e) {
            Class_Save_Erros.Save_Erros("BOLETOS", "CLASS_BOLETO_CAIXA_CARNES", e.toString());
            IbrOptionpane.Show(null, e.toString());
        }

        return endereco;
    }
}
