/*
 * Builds a Banco do Brasil carteira 17 carnê boleto with the jrimum library. The public method
 * saves a boleto row to get its ID, then Titulo reads that row back with its account and asks
 * ContaBancaria, Sacado and Cedente for the bank, payer and beneficiary objects before writing the
 * nosso número back to the row. The static fields carry the boleto ID and the display texts
 * between these calls, so Titulo must run before the extra texts are filled, and each call
 * overwrites the values of the previous one. When a lookup fails, the saved boleto is removed by
 * its ID, the error is logged and shown, and null travels back up to the caller; Endereco only
 * logs and shows the error.
 */
package fenrovo.com_registro.carteira_17;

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

/**
 * Classe que contem os Métodos utilizados para Realizar a cobrança de Boletos
 * em formato de carnê através do Banco do Brasil, na Carteira 17.
 */
public class Class_Boleto_Banco_Brasil_Carnes_17 {

        /**
         * ID returned by Save_Boleto for the boleto now being built. Every catch block in the
         * class passes it to Remover_Boleto, so it must be set before Titulo or any lookup runs.
         */
        private static Integer BOLETO_ID = 0;
        /**
         * Agency and cedente text set at the end of Titulo and read by Boletos_Brasil for both
         * agency fields; it stays blank until the first Titulo succeeds.
         */
        private static String agenciaCodigoDoCedenteParaExibicao = "";
        /**
         * Holder name and formatted CNPJ, written by Cedente and used in the beneficiary and
         * cedente fields.
         */
        private static String txtRsBeneficiario;
        /**
         * One-line payer description, written by Sacado when its row is found and printed in the
         * receipt's payer field.
         */
        private static String txtRsSacado;

        /**
         * Saves the boleto first, builds the title from the saved row, then fills the carnê text
         * fields. Returns null when the save gives no positive ID, when the title cannot be built,
         * or when the library rejects the data. Valor, mora and multa are used only for the
         * instruction texts; the printed value and due date come from the saved row.
         */
        public static Boleto Boletos_Brasil(Integer id_banco, Integer id_sacado, String tipo_sacado, String vencimento, Double valor, Double mora, Double multa, String inf_add, Integer dias_protesto, String num_parcela, String nome_arquivo,
         String registro, String divida_id, String variacao, Integer negativar, Integer dias_negativar) {
                Boleto boleto = null;

                try {
                        // Salva o Boleto e coleta o ID
                        Integer id_cliente = null, id_fornecedor = null;

                        // "C" sends the ID as a client and "F" as a supplier; any other code
                        // passes both as null to Save_Boleto.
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

                        // The "S" argument and the empty string are passed as fixed values; the
                        // returned ID is kept in the static field for the later lookups.
                        BOLETO_ID = Class_Save_Boletos.Save_Boleto(id_banco, id_cliente, id_fornecedor, "", vencimento, valor, mora, multa, dias_protesto, num_parcela, inf_add, "S", registro, 
                                nome_arquivo, divida_id, negativar, dias_negativar);

                        // A zero or negative ID skips all building, and the method returns the
                        // null it started with.
                        if (BOLETO_ID > 0) {
                                // Gera Titulo para criar Boleto
                                Titulo titulo = Titulo();

                                // A null title means a helper has already logged, shown and
                                // removed the boleto, so nothing more is done here.
                                if (titulo == null) {
                                        return null;
                                }

                                // Cria o Boleto
                                boleto = new Boleto(titulo);

                                // The same agency/cedente text goes on both the Fc and Rs copies
                                // of the carnê.
                                boleto.addTextosExtras("txtFcAgenciaCodigoCedente", agenciaCodigoDoCedenteParaExibicao);
                                boleto.addTextosExtras("txtRsAgenciaCodigoCedente", agenciaCodigoDoCedenteParaExibicao);

                                // The installment label is printed exactly as the caller passed
                                // it, with no formatting.
                                boleto.addTextosExtras("txtRsNumeroParcela", num_parcela);

                                // These deduction, surcharge and charged-value fields receive
                                // empty text, matching the zero amounts set on the title in
                                // Titulo.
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

                                // Shows the wallet with its variation, so variacao "019" prints
                                // "17/019".
                                boleto.addTextosExtras("txtFcCarteira", "17" + "/" + variacao);

                                // Endereco runs a fresh query on each call, here and again for the
                                // address field below; a failed or empty query puts the text
                                // "null" after the comma.
                                boleto.addTextosExtras("txtRsBeneficiario", txtRsBeneficiario + ", " + Endereco());

                                boleto.addTextosExtras("txtFcBeneficiario", txtRsBeneficiario);

                                boleto.addTextosExtras("txtRsCedente", txtRsBeneficiario);

                                boleto.addTextosExtras("txtFcCedente", txtRsBeneficiario);

                                // Holds the text built by Sacado during this call's Titulo run.
                                boleto.addTextosExtras("txtRsSacado", txtRsSacado);

                                boleto.addTextosExtras("txtRsEndereco", Endereco());

                                // Local de Pagamento
                                boleto.setLocalPagamento("Pagável em qualquer banco até o vencimento. Após, atualize o boleto no site bb.com.br");

                                // Linhas
                                if (dias_protesto > 0) {
                                        // Days are zero-padded to two digits, so 5 prints "05
                                        // DIAS".
                                        boleto.setInstrucao1("PROTESTAR SE NÃO FOR PAGO " + String.format("%02d", dias_protesto) + " DIAS APÓS O VENCIMENTO.");
                                }

                                if (mora > 0) {
                                        // Mora is a percent of valor per day: valor 150.00 with
                                        // mora 1 gives 1.50 a day, shown with the default locale's
                                        // decimal separator.
                                        boleto.setInstrucao2("APOS O VENCIMENTO, MORA DE R$ " + String.format("%.02f", ((valor * mora) / 100)) + " POR DIA DE ATRASO.");
                                }

                                if (multa > 0) {
                                        // Multa is a one-time percent of valor: valor 150.00 with
                                        // multa 2 gives 3.00.
                                        boleto.setInstrucao3("APOS O VENCIMENTO, COBRAR R$ " + String.format("%.02f", ((valor * multa) / 100)) + " DE MULTA.");
                                }

                                // Instruction 4 is set only when extra information was given.
                                if (!inf_add.equals("")) {
                                        boleto.setInstrucao4(inf_add);
                                }

                                // Layout PDF do carnê
                                BoletoViewer boletoViewer = new BoletoViewer(boleto);
                                boletoViewer.setTemplate("Layout Boletos/Carne.pdf");
                        }

                } catch (IllegalArgumentException | NotSupportedBancoException | NotSupportedCampoLivreException e) {

                        // Remove o Boleto se Ocorrer Erros
                        Class_Save_Boletos.Remover_Boleto(String.valueOf(BOLETO_ID));
                        // Salva o Log
                        Class_Save_Erros.Save_Erros("BOLETOS", "CLASS_BOLETO_BANCO_BRASIL_CARNES_17", e.toString());
                        // After removal and logging, the error is shown to the user and the method
                        // falls through to return null.
                        IbrOptionpane.Show(null, e.toString());
                }

                // Returns the filled boleto, or null on any path that skipped or failed building.
                return boleto;
        }

        /**
         * Loads a client ("C") or supplier ("F") and its city by ID, and sets txtRsSacado as a
         * side effect. Titulo only ever passes one of these two codes.
         */
        private static Sacado Sacado(Integer sacado_id, String sacado_tipo) {
                Sacado sacado = null;

                try {
                        String sql = "", tipo = "";

                        // The column prefix in tipo matches the table chosen, so the same
                        // getString calls below serve both clients and suppliers.
                        switch (sacado_tipo) {
                                case "C":
                                        // Coloca o Comando para a Busca de Cliente
                                        sql = "select CLIENTE_NOME, CLIENTE_DOCUMENTO, CLIENTE_CEP, CLIENTE_BAIRRO, CLIENTE_LOGRADOURO, CLIENTE_NUMERO, CIDADE_UF, CIDADE_NOME from CLIENTES inner join CIDADES on CLIENTES.CLIENTE_CIDADE = CIDADES.CIDADE_ID where CLIENTE_ID='" + sacado_id + "'";
                                        tipo = "CLIENTE";
                                        break;
                                case "F":
                                        // Coloca o Comandos para a Busca de Fornecedor
                                        sql = "select FORNECEDOR_NOME, FORNECEDOR_DOCUMENTO, FORNECEDOR_CEP, FORNECEDOR_BAIRRO, FORNECEDOR_LOGRADOURO, FORNECEDOR_NUMERO, CIDADE_UF, CIDADE_NOME from FORNECEDORES inner join CIDADES on FORNECEDORES.FORNECEDOR_CIDADE = CIDADES.CIDADE_ID where FORNECEDOR_ID='" + sacado_id + "'";
                                        tipo = "FORNECEDOR";
                                        break;
                                default:
                                        break;
                        }

                        // Cria a Conexão
                        try (Connection conn = Class_Conexao.GetConnection()) {
                                try (PreparedStatement Pstmt = conn.prepareStatement(sql)) {
                                        try (ResultSet rs = Pstmt.executeQuery()) {
                                                // Only the first matching row is used; with no row,
                                                // sacado stays null and Titulo stops.
                                                if (rs.next()) {
                                                        // Sacado
                                                        sacado = new Sacado(rs.getString(tipo + "_NOME"), rs.getString(tipo + "_DOCUMENTO").replaceAll("[^0-9]", ""));

                                                        // Endereço
                                                        Endereco enderecoSac = new Endereco();
                                                        // The UF column must hold a constant name of
                                                        // UnidadeFederativa, or valueOf throws and the catch
                                                        // below removes the boleto.
                                                        enderecoSac.setUF(UnidadeFederativa.valueOf(rs.getString("CIDADE_UF")));
                                                        enderecoSac.setLocalidade(rs.getString("CIDADE_NOME"));
                                                        // The CEP is passed as stored, without stripping
                                                        // non-digits, unlike the document above.
                                                        enderecoSac.setCep(new CEP(rs.getString(tipo + "_CEP")));
                                                        enderecoSac.setBairro(rs.getString(tipo + "_BAIRRO"));
                                                        enderecoSac.setLogradouro(rs.getString(tipo + "_LOGRADOURO"));
                                                        enderecoSac.setNumero(rs.getString(tipo + "_NUMERO"));

                                                        // Adiciona o Endereço
                                                        sacado.addEndereco(enderecoSac);

                                                        // Texto do Sacado para exibição no boleto
                                                        txtRsSacado = sacado.getNome() + ", CPF/CNPJ: " + sacado.getCPRF() + ", " + enderecoSac.getBairro() + " - " + enderecoSac.getLocalidade() + " / " +
                                                                enderecoSac.getUF().getSigla() + ", " + enderecoSac.getLogradouro() + ", nº " + enderecoSac.getNumero() + " - CEP: " + enderecoSac.getCEP().getCep();
                                                }
                                        }
                                }
                        }

                } catch (Exception e) {
                        // Remove o Boleto se Ocorrer Erros
                        Class_Save_Boletos.Remover_Boleto(String.valueOf(BOLETO_ID));
                        // Salva o Log
                        Class_Save_Erros.Save_Erros("BOLETOS", "CLASS_BOLETO_BANCO_BRASIL_CARNES_17", e.toString());
                        // Any exception here, including a null document or an unknown UF, removes
                        // the boleto and returns null.
                        IbrOptionpane.Show(null, e.toString());
                        // Setting null here is what makes Titulo return null.
                        sacado = null;
                }

                return sacado;
        }

        /**
         * Reads the account holder and CNPJ for the account ID and builds the beneficiary, also
         * filling txtRsBeneficiario.
         */
        private static Cedente Cedente(Integer conta_id) {
                Cedente cedente = null;

                try {
                        try (Connection conn = Class_Conexao.GetConnection()) {
                                try (PreparedStatement Pstmt = conn.prepareStatement("select BOLETO_C_CNPJ, BOLETO_C_TITULAR from BOLETOS_CONTAS where BOLETO_C_ID='" + conta_id + "'")) {
                                        try (ResultSet rs = Pstmt.executeQuery()) {
                                                if (rs.next()) {
                                                        // Non-digits are stripped first, so
                                                        // "12.345.678/0001-95" and "12345678000195" give the
                                                        // same result.
                                                        String cnpj = rs.getString("BOLETO_C_CNPJ").replaceAll("[^0-9]", "");
                                                        cedente = new Cedente(rs.getString("BOLETO_C_TITULAR"), cnpj);

                                                        // Rebuilds the standard mask from the digits:
                                                        // 12345678000195 becomes "12.345.678/0001-95". Fewer
                                                        // than 14 digits makes substring throw, which the
                                                        // broad catch turns into a removed boleto and a null
                                                        // result.
                                                        txtRsBeneficiario = rs.getString("BOLETO_C_TITULAR") + " - CNPJ: " + cnpj.substring(0, 2) + "." + cnpj.substring(2, 5) + "." +
                                                                cnpj.substring(5, 8) + "/" + cnpj.substring(8, 12) + "-" + cnpj.substring(12, 14);
                                                }
                                        }
                                }
                        }

                } catch (Exception e) {
                        // Remove o Boleto se Ocorrer Erros
                        Class_Save_Boletos.Remover_Boleto(String.valueOf(BOLETO_ID));
                        // Salva o Log
                        Class_Save_Erros.Save_Erros("BOLETOS", "CLASS_BOLETO_BANCO_BRASIL_CARNES_17", e.toString());
                        IbrOptionpane.Show(null, e.toString());
                        cedente = null;
                }

                return cedente;
        }

        /**
         * Builds the Banco do Brasil account with carteira 17, taking the account number from the
         * convênio and the agency from the same account row.
         */
        private static ContaBancaria ContaBancaria(Integer conta_id) {
                ContaBancaria contaBancaria = null;

                try {
                        try (Connection conn = Class_Conexao.GetConnection()) {
                                try (PreparedStatement Pstmt = conn.prepareStatement("select BOLETO_C_NUM_CONVENIO, BOLETO_C_AGENCIA from BOLETOS_CONTAS where BOLETO_C_ID='" + conta_id + "'")) {
                                        try (ResultSet rs = Pstmt.executeQuery()) {
                                                // Convênio and agency are parsed as int after
                                                // stripping non-digits, so an empty value or one too
                                                // large for an int throws NumberFormatException,
                                                // which removes the boleto and returns null.
                                                if (rs.next()) {
                                                        // Business Class da Conta Bancária (Obrigatória)
                                                        contaBancaria = new ContaBancaria(BancosSuportados.BANCO_DO_BRASIL.create());

                                                        /*
                                                         * Model Class para configurar o número da conta.
                                                         */
                                                        contaBancaria.setNumeroDaConta(new NumeroDaConta(Integer.parseInt(rs.getString("BOLETO_C_NUM_CONVENIO").
                                                                replaceAll("[^0-9]", ""))));

                                                        /*
                                                         * Model Class para configurar a carteira.
                                                         */
                                                        contaBancaria.setCarteira(new Carteira(17));

                                                        /*
                                                         * Model Class para configurar a agência.
                                                         */
                                                        contaBancaria.setAgencia(new Agencia(Integer.parseInt(rs.getString("BOLETO_C_AGENCIA").
                                                                replaceAll("[^0-9]", ""))));
                                                }
                                        }
                                }
                        }

                } catch (SQLException | NumberFormatException e) {
                        // Remove o Boleto se Ocorrer Erros
                        Class_Save_Boletos.Remover_Boleto(String.valueOf(BOLETO_ID));
                        // Salva o Log
                        Class_Save_Erros.Save_Erros("BOLETOS", "CLASS_BOLETO_BANCO_BRASIL_CARNES_17", e.toString());
                        IbrOptionpane.Show(null, e.toString());
                        contaBancaria = null;
                }

                return contaBancaria;
        }

        /**
         * Reads the saved boleto by BOLETO_ID with its account, builds the title and the agency
         * display text, then saves the nosso número. The three lookups each open their own
         * connection while this query's connection is still open.
         */
        private static Titulo Titulo() {
                Titulo titulo = null;
                String nosso_numero = "";

                try {
                        try (Connection conn = Class_Conexao.GetConnection()) {
                                // Amount and due date come from this stored row, not from the
                                // method's arguments.
                                try (PreparedStatement Pstmt = conn.prepareStatement("select BOLETO_CONTA_ID, BOLETO_CLIENTE_ID, BOLETO_FORNECEDOR_ID, BOLETO_C_NUM_CONVENIO, BOLETO_VALOR, BOLETO_VENCIMENTO, BOLETO_C_CEDENTE, BOLETO_C_DIGITO "
                                        + "from BOLETOS inner join BOLETOS_CONTAS on BOLETOS.BOLETO_CONTA_ID = BOLETOS_CONTAS.BOLETO_C_ID where BOLETO_ID='" + BOLETO_ID + "'")) {
                                        try (ResultSet rs = Pstmt.executeQuery()) {
                                                if (rs.next()) {
                                                        Integer sacado_id;
                                                        String sacado_tipo;

                                                        // A null client ID marks a supplier boleto; getInt
                                                        // would read a null column as 0, so the check uses
                                                        // getString.
                                                        if (rs.getString("BOLETO_CLIENTE_ID") == null) {
                                                                sacado_id = rs.getInt("BOLETO_FORNECEDOR_ID");
                                                                sacado_tipo = "F";
                                                        }

                                                        else {
                                                                sacado_id = rs.getInt("BOLETO_CLIENTE_ID");
                                                                sacado_tipo = "C";
                                                        }

                                                        // Nosso número: convênio seguido do ID do boleto com 10 dígitos
                                                        nosso_numero = rs.getString("BOLETO_C_NUM_CONVENIO") + String.format("%010d", BOLETO_ID);

                                                        // Instancia um objeto da classe Titulo passando como parâmetro os objetos
                                                        // atribuidos as constantes banco, sacado e cedente.
                                                        ContaBancaria contaBancaria = ContaBancaria(rs.getInt("BOLETO_CONTA_ID"));
                                                        // Sacado and Cedente are called in this order and,
                                                        // on success, set the two display texts read later
                                                        // by Boletos_Brasil.
                                                        Sacado sacado = Sacado(sacado_id, sacado_tipo);
                                                        Cedente cedente = Cedente(rs.getInt("BOLETO_CONTA_ID"));

                                                        // A failed lookup has already removed the boleto.
                                                        if (contaBancaria == null || sacado == null || cedente == null) {
                                                                return null;
                                                        }

                                                        // Only reached when all three lookups succeeded; an
                                                        // early return above also skips the nosso número
                                                        // update.
                                                        titulo = new Titulo(contaBancaria, sacado, cedente);

                                                        // The document number is the boleto ID padded to ten
                                                        // digits, e.g. 42 becomes "0000000042".
                                                        titulo.setNumeroDoDocumento(String.format("%010d", BOLETO_ID));
                                                        titulo.setNossoNumero(nosso_numero);

                                                        // The stored double is turned into a BigDecimal
                                                        // through its decimal string form.
                                                        titulo.setValor(BigDecimal.valueOf(rs.getDouble("BOLETO_VALOR")));

                                                        // The document date is the moment of generation, not
                                                        // a stored date.
                                                        titulo.setDataDoDocumento(new Date());
                                                        titulo.setDataDoVencimento(rs.getDate("BOLETO_VENCIMENTO"));

                                                        titulo.setTipoDeDocumento(TipoDeTitulo.DM_DUPLICATA_MERCANTIL);

                                                        titulo.setDesconto(BigDecimal.ZERO);
                                                        titulo.setDeducao(BigDecimal.ZERO);
                                                        titulo.setMora(BigDecimal.ZERO);
                                                        titulo.setAcrecimo(BigDecimal.ZERO);
                                                        titulo.setValorCobrado(BigDecimal.ZERO);

                                                        // Aceite is always set to N for these carnês.
                                                        titulo.setAceite(Titulo.Aceite.N);

                                                        // Builds the agency/beneficiary text from the agency
                                                        // code. The last digit is the check digit and the
                                                        // digits before it are zero-padded to four. For
                                                        // example, code 12345 with cedente 5678 and digit 9
                                                        // gives "1234-5/5678-9", and code 1234 gives
                                                        // "0123-4/5678-9".
                                                        agenciaCodigoDoCedenteParaExibicao = String.format("%04d-%01d/%s-%s", titulo.getContaBancaria().getAgencia().getCodigo() / 10,
                                                                titulo.getContaBancaria().getAgencia().getCodigo() % 10, rs.getString("BOLETO_C_CEDENTE"), rs.getString("BOLETO_C_DIGITO"));
                                                }
                                        }
                                }
                        }

                        // Grava o Nosso Número no Boleto
                        try (Connection conn = Class_Conexao.GetConnection()) {
                                // Writes the nosso número built above back to the boleto row,
                                // using a second connection after the first one is closed.
                                try (PreparedStatement updateStmt = conn.prepareStatement("update BOLETOS set BOLETO_NOSSO_NUMERO='" + nosso_numero + "' where BOLETO_ID='" + BOLETO_ID + "'")) {
                                        updateStmt.executeUpdate();
                                }
                        }

                } catch (SQLException | NumberFormatException e) {
                        // Remove o Boleto se Ocorrer Erros
                        Class_Save_Boletos.Remover_Boleto(String.valueOf(BOLETO_ID));
                        // Salva o Log
                        Class_Save_Erros.Save_Erros("BOLETOS", "CLASS_BOLETO_BANCO_BRASIL_CARNE_17", e.toString());
                        IbrOptionpane.Show(null, e.toString());
                        // Any SQL or number error here has removed the boleto, and the null stops
                        // Boletos_Brasil.
                        titulo = null;
                }

                return titulo;
        }

        /**
         * Returns the first company address row as one line with the CEP reduced to digits, or
         * null when there is no row or the query fails. It never removes the boleto.
         */
        private static String Endereco() {
                String endereco = null;

                try {
                        try (Connection conn = Class_Conexao.GetConnection()) {
                                // The query has no filter, so with several company rows the first
                                // one the database returns is used.
                                try (PreparedStatement Pstmt = conn.prepareStatement("select EMPRESA_LOGRADOURO, EMPRESA_NUMERO, EMPRESA_COMPLEMENTO, EMPRESA_BAIRRO, EMPRESA_CEP, CIDADE_NOME, CIDADE_UF from INF_EMPRESA inner join CIDADES on INF_EMPRESA.EMPRESA_CIDADE = CIDADES.CIDADE_ID")) {
                                        try (ResultSet rs = Pstmt.executeQuery()) {
                                                // Null columns, such as a missing complement, are
                                                // concatenated as the text "null".
                                                if (rs.next()) {
                                                        endereco = rs.getString("EMPRESA_LOGRADOURO") + " - " + rs.getString("EMPRESA_NUMERO") + " " + rs.getString("EMPRESA_COMPLEMENTO") + " " +
                                                                rs.getString("EMPRESA_BAIRRO") + " " + rs.getString("CIDADE_NOME") + " / " + rs.getString("CIDADE_UF") + " - " + rs.getString("EMPRESA_CEP").replaceAll("[^0-9]", "");
                                                }
                                        }
                                }
                        }

                } catch (SQLException | NumberFormatException e) {
                        // Salva o Log
                        Class_Save_Erros.Save_Erros("BOLETOS", "CLASS_BOLETO_BANCO_BRASIL_CARNES_17", e.toString());
                        // The boleto is kept; only the log entry and the message are produced.
                        IbrOptionpane.Show(null, e.toString());
                }

                // A null here shows up as "null" in the beneficiary and address texts.
                return endereco;
        }
}
