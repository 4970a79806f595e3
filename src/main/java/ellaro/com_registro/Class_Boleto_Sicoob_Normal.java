/*
 * Generates a registered Sicoob boleto. EllaRo first saves a boleto row through
 * Class_Save_Boletos. Titulo then reads that row back joined with its bank account and, through
 * ContaBancaria, Sacado and Cedente, assembles the jrimum Titulo. EllaRo then adds display texts
 * and instructions, renders a PDF from a template and opens it. The static BOLETO_ID set by EllaRo
 * is the key that every helper query and every removal reads, and each helper opens its own
 * connection. When a boleto-building step fails, the saved row is removed, the error is logged
 * through Class_Save_Erros and it is shown in a dialog.
 */
package ellaro.com_registro;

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

public class Class_Boleto_Sicoob_Normal {
    
    /**
     * Holds the id returned by Save_Boleto for the current call, and a value of zero or less means
     * nothing else runs. Being static, it is the key read by Titulo's queries and by each
     * Remover_Boleto call in this class.
     */
    private static Integer BOLETO_ID = 0;
    /**
     * Set as a side effect of Cedente() and Titulo() and read later in EllaRo, so they are
     * only valid after Titulo() has run for the current boleto.
     */
    private static String txtRsBeneficiario, agenciaCodigoDoCedenteParaExibicao = "", txtNossoNumero;
    
    /**
     * Returns the built Boleto, or null when nothing was saved or Titulo returned null.
     * tipo_sacado "C" routes id_sacado to the client id and "F" to the supplier id; any other
     * value passes both as null. A null tipo_sacado makes the switch throw NullPointerException,
     * which the catch below does not handle. mora, multa, dias_protesto, dias_negativar and
     * inf_add must be non-null, because they are unboxed or compared.
     */
    public Boleto EllaRo(Integer id_banco, Integer id_sacado, String tipo_sacado, String vencimento, Double valor, Double mora, Double multa, String inf_add, Integer dias_protesto, String num_parcela, String nome_arquivo, String registro, String divida_id, Integer negativar, Integer dias_negativar) {
        
        Boleto boleto = null;
        
        try {
            Integer id_cliente = null, id_fornecedor = null;
            
            switch (tipo_sacado) {
                case "C":
                    id_cliente = id_sacado;
                    break;
                    
                case "F":
                    id_fornecedor = id_sacado;
                    break;
            }
            
            // The row is saved before anything is built because Titulo reads the boleto back from
            // the database by this id.
            BOLETO_ID = Class_Save_Boletos.Save_Boleto(id_banco, id_cliente, id_fornecedor, "", vencimento, valor, mora, multa, dias_protesto, "", inf_add, "N", registro, nome_arquivo, divida_id, negativar, dias_negativar);
            
            if (BOLETO_ID > 0) {
                
                // A null here means Titulo or a helper already logged and showed the problem, so
                // returning directly avoids a second report from the catch below.
                Titulo titulo = Titulo();
                if (titulo == null) {
                    return null;
                }
                
                boleto = new Boleto(titulo);

                // The same value feeds both the Fc and Rs fields of the template, so each pair
                // shows identical text; the beneficiary text also fills the Cedente fields.
                boleto.addTextosExtras("txtFcAgenciaCodigoCedente", agenciaCodigoDoCedenteParaExibicao);
                boleto.addTextosExtras("txtRsAgenciaCodigoCedente", agenciaCodigoDoCedenteParaExibicao);
                boleto.addTextosExtras("txtRsNumeroParcela", num_parcela);
                boleto.addTextosExtras("txtRsBeneficiario", txtRsBeneficiario);
                boleto.addTextosExtras("txtFcBeneficiario", txtRsBeneficiario);
                boleto.addTextosExtras("txtRsCedente", txtRsBeneficiario);
                boleto.addTextosExtras("txtFcCedente", txtRsBeneficiario);
                // Endereco queries the company address at this point and returns null on failure
                // or when INF_EMPRESA has no row; that null is passed on as the text.
                boleto.addTextosExtras("txtRsEndereco", Endereco());
                boleto.addTextosExtras("txtRsNossoNumero", txtNossoNumero);
                boleto.addTextosExtras("txtFcNossoNumero", txtNossoNumero);

                //Referente as instruções do boleto
                if (dias_protesto > 0) {
                    // %02d pads to two digits, so a protest after 5 days reads "05 DIAS".
                    boleto.setInstrucao1("PROTESTAR SE NÃO FOR PAGO " + String.format("%02d", dias_protesto) + " DIAS APÓS O VENCIMENTO.");
                }
                if (mora > 0) {
                    // %.02f prints two decimals using the default locale, so a mora of 0.5 reads
                    // "0.50" or "0,50" depending on that locale; the multa line below is formatted
                    // the same way.
                    boleto.setInstrucao2("APOS O VENCIMENTO, MORA DE " + String.format("%.02f", mora) + "% POR DIA DE ATRASO.");
                }
                if (multa > 0) {
                    boleto.setInstrucao3("APOS O VENCIMENTO, COBRAR " + String.format("%.02f", multa) + "% DE MULTA.");
                }
                // Each instruction slot is set only by its own positive value, so any mix of the
                // five lines may appear and unused slots stay empty.
                if (dias_negativar > 0) {
                    boleto.setInstrucao4(String.format("%02d", dias_negativar) + " DIAS APÓS O VENCIMENTO O BOLETO SERÁ ENVIADO AO SERASA.");
                }
                if (!inf_add.equals("")) {
                    boleto.setInstrucao5(inf_add);
                }

                //Instancia um objeto "BoletoViewer", que gera o boleto a partir do modelo PDF
                BoletoViewer boletoViewer = new BoletoViewer(boleto);
                boletoViewer.setTemplate("Layout Boletos/Normal.pdf");

                //Gerando o arquivo PDF
                File pdf = boletoViewer.getPdfAsFile(nome_arquivo);
                pdf.createNewFile();                

                // Opening the PDF has its own catch, so a viewer failure is reported without
                // removing the saved boleto, and the Boleto is still returned.
                try {
                    Desktop.getDesktop().open(pdf);
                } catch (IOException e) {
                    Class_Save_Erros.Save_Erros("BOLETOS", "CLASS_BOLETO_SICOOB_NORMAL", e.toString());
                    IbrOptionpane.Show(null, e.toString());
                }

            }
            
        } catch (IllegalArgumentException | NotSupportedBancoException | NotSupportedCampoLivreException | IOException e) {
            // Because boleto may already be assigned, a failure after it is built, such as writing
            // the PDF, still returns the built Boleto even though its row is removed here.
            Class_Save_Boletos.Remover_Boleto(String.valueOf(BOLETO_ID));
            e.printStackTrace();
            Class_Save_Erros.Save_Erros("BOLETOS", "CLASS_BOLETO_SICOOB_NORMAL", e.toString());
            IbrOptionpane.Show(null, e.toString());
        }
        
        return boleto;
        
    }
    
    /**
     * Builds the payer from CLIENTES or FORNECEDORES joined with CIDADES, and tipo supplies the
     * column prefix, so "C" reads CLIENTE_NOME, CLIENTE_CEP and so on. Any other sacado_tipo
     * leaves sql empty. With no matching row it returns null without removing the boleto.
     */
    private static Sacado Sacado(Integer sacado_id, String sacado_tipo) {
        
        Sacado sacado = null;
        
        try {
            
            String sql = "", tipo= "";
            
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
                 PreparedStatement Pstmt = conn.prepareStatement(sql);
                 ResultSet rs = Pstmt.executeQuery();) {
                
                if (rs.next()) {
                    // Only digits of the document are kept, so "123.456.789-01" becomes
                    // "12345678901".
                    sacado = new Sacado(rs.getString(tipo + "_NOME"), rs.getString(tipo + "_DOCUMENTO").replaceAll("[^0-9]", ""));
                    Endereco enderecoSac = new Endereco();
                    // UnidadeFederativa.valueOf needs the stored UF to match an enum constant name
                    // exactly; otherwise it throws IllegalArgumentException, which lands in the
                    // catch below.
                    enderecoSac.setUF(UnidadeFederativa.valueOf(rs.getString("CIDADE_UF")));
                    enderecoSac.setLocalidade(rs.getString("CIDADE_NOME"));
                    enderecoSac.setCep(new CEP(rs.getString(tipo + "_CEP")));
                    enderecoSac.setBairro(rs.getString(tipo + "_BAIRRO"));
                    enderecoSac.setLogradouro(rs.getString(tipo + "_LOGRADOURO"));
                    enderecoSac.setNumero(rs.getString(tipo + "_NUMERO"));
                    sacado.addEndereco(enderecoSac); 
                }
            }
            
        } catch (Exception e){
            // On failure the saved boleto is removed and null is returned, so no Titulo is built.
            sacado = null;
            Class_Save_Boletos.Remover_Boleto(String.valueOf(BOLETO_ID));
            e.printStackTrace();
            Class_Save_Erros.Save_Erros("BOLETOS", "CLASS_BOLETO_SICOOB_NORMAL", e.toString());
            IbrOptionpane.Show(null, e.toString());
        }
        
        return sacado;
        
    }
    
    /**
     * Besides the Cedente, this formats the beneficiary line shown on the boleto. The CNPJ needs
     * at least 14 digits: "12.345.678/0001-90" reduces to 12345678000190 and is shown again as
     * 12.345.678/0001-90. Fewer digits make substring throw, which removes the boleto and returns
     * null. With no row, cedente stays null and txtRsBeneficiario keeps whatever it held before.
     */
    private static Cedente Cedente (Integer conta_id) {
        
        Cedente cedente = null;
        
        try {
            
            try (Connection conn = Class_Conexao.GetConnection();
                 PreparedStatement Pstmt = conn.prepareStatement("select BOLETO_C_CNPJ, BOLETO_C_TITULAR from BOLETOS_CONTAS where BOLETO_C_ID='" + conta_id + "'");
                 ResultSet rs = Pstmt.executeQuery();) {
                                
                if (rs.next()) {
                    String cnpj = rs.getString("BOLETO_C_CNPJ").replaceAll("[^0-9]", "");                    
                    cedente = new Cedente(rs.getString("BOLETO_C_TITULAR"), cnpj);                     
                    txtRsBeneficiario = rs.getString("BOLETO_C_TITULAR")+ " - CNPJ: " + cnpj.substring(0, 2) + "." + cnpj.substring(2, 5) + "." + cnpj.substring(5, 8) + "/" + 
                            cnpj.substring(8, 12) + "-" + cnpj.substring(12, 14);
                } 
            }
            
        } catch (Exception e){
            cedente = null;
            Class_Save_Boletos.Remover_Boleto(String.valueOf(BOLETO_ID));
            e.printStackTrace();
            Class_Save_Erros.Save_Erros("BOLETOS", "CLASS_BOLETO_SICOOB_NORMAL", e.toString());
            IbrOptionpane.Show(null, e.toString());
        }
        
        return cedente;        
        
    }
    
    /**
     * Builds the Sicoob account with compensation code 756, modalidade 1 and carteira 1 with
     * registration. It is an instance method because getClass is used to load the logo resource.
     * Only SQLException and NumberFormatException are caught here; any other exception goes up to
     * the catch in Titulo.
     */
    private ContaBancaria ContaBancaria(Integer conta_id) {
        
        ContaBancaria contaBancaria = null;
        
        try {
            
            try (Connection conn = Class_Conexao.GetConnection();
                 PreparedStatement Pstmt = conn.prepareStatement("select BOLETO_C_CEDENTE, BOLETO_C_DIGITO, BOLETO_C_AGENCIA from BOLETOS_CONTAS where BOLETO_C_ID='" + conta_id + "'");
                 ResultSet rs = Pstmt.executeQuery();) {
                
                if (rs.next()) {
                
                    Banco banco = new Banco(new CodigoDeCompensacaoBACEN(756), "");
                    banco.setImgLogo(new ImageIcon(getClass().getResource("/imagens/sicoob.png")).getImage());
                    
                    contaBancaria = new ContaBancaria(banco);
                    contaBancaria.setModalidade(new Modalidade("1"));
                    // The cedente digits and the check digit are joined as text before parsing, so
                    // cedente "123.456" and digit "7" give 1234567. A result beyond int range, or
                    // a non-digit in BOLETO_C_DIGITO, throws NumberFormatException, which is
                    // caught below.
                    contaBancaria.setNumeroDaConta(new NumeroDaConta(Integer.parseInt(rs.getString("BOLETO_C_CEDENTE").replaceAll("[^0-9]", "") + rs.getString("BOLETO_C_DIGITO"))));
                    contaBancaria.setCarteira(new Carteira(1, TipoDeCobranca.COM_REGISTRO));
                    // Only digits of the agência are kept, so "3.069" becomes 3069.
                    contaBancaria.setAgencia(new Agencia(Integer.parseInt(rs.getString("BOLETO_C_AGENCIA").replaceAll("[^0-9]", ""))));
                    
                }
            }
            
        } catch (SQLException | NumberFormatException e){
            Class_Save_Boletos.Remover_Boleto(String.valueOf(BOLETO_ID));
            e.printStackTrace();
            Class_Save_Erros.Save_Erros("BOLETOS", "CLASS_BOLETO_SICOOB_NORMAL", e.toString());
            IbrOptionpane.Show(null, e.toString());
            contaBancaria = null;
        }
        
        return contaBancaria;
        
    }  
    
    /**
     * Reads the saved boleto back with its account, computes the nosso número digit, builds the
     * Titulo and then writes the nosso número to the row. The helper calls open their own
     * connections while this result set is still open. It returns null when no row is found, when
     * the payer or beneficiary is missing, or on any exception, and the exception case also
     * removes the boleto.
     */
    private Titulo Titulo() {
        
        Titulo titulo = null;
        String nosso_numero = "", digito = "";
     
        try {

            try (Connection conn = Class_Conexao.GetConnection();
                 PreparedStatement Pstmt = conn.prepareStatement("select BOLETO_CONTA_ID, BOLETO_CLIENTE_ID, BOLETO_FORNECEDOR_ID, BOLETO_C_AGENCIA, BOLETO_C_NUM_CONVENIO, BOLETO_VALOR, BOLETO_VENCIMENTO, BOLETO_C_CEDENTE, BOLETO_C_DIGITO, BOLETO_C_POSTO_AGEN, BOLETO_C_COD_EMPRESA from BOLETOS inner join BOLETOS_CONTAS on BOLETOS.BOLETO_CONTA_ID = BOLETOS_CONTAS.BOLETO_C_ID where BOLETO_ID='" + BOLETO_ID + "'");
                 ResultSet rs = Pstmt.executeQuery();) {
                
                if (rs.next()) {
                
                    Integer sacado_id;
                    String sacado_tipo;
                
                    // getInt returns 0 for SQL NULL, so the client column is tested with getString
                    // to tell which id is set; a boleto with no client id is treated as a supplier
                    // boleto.
                    if (rs.getString("BOLETO_CLIENTE_ID") == null) {
                        sacado_id = rs.getInt("BOLETO_FORNECEDOR_ID");
                        sacado_tipo = "F";
                    } else {
                        sacado_id = rs.getInt("BOLETO_CLIENTE_ID");
                        sacado_tipo = "C";
                    }                
                    
                    // A 21-digit base for the check digit, made of a 4-digit agência, 9-digit
                    // cedente, 1-digit digit and 7-digit boleto id. For example agência 3069,
                    // cedente 123456, digit 7 and id 42 give "306900012345670000042".
                    // BOLETO_C_CEDENTE is reduced to digits before Integer.parseInt, as in ContaBancaria.
                    nosso_numero = String.format("%04d", rs.getInt("BOLETO_C_AGENCIA")) + String.format("%09d", Integer.parseInt(rs.getString("BOLETO_C_CEDENTE").replaceAll("[^0-9]", ""))) 
                            + String.format("%01d", rs.getInt("BOLETO_C_DIGITO")) + String.format("%07d", BOLETO_ID);
                    
                    Class_Nosso_Numero_Sicoob modulo11 = new Class_Nosso_Numero_Sicoob();
                    // The digit returned for the 21-digit base is reused in every nosso número
                    // form built below.
                    digito = String.valueOf(modulo11.Nosso_Numero_Sicoob(nosso_numero));
                    
                    // Cedente has to run here because it sets txtRsBeneficiario, which EllaRo
                    // reads after this method returns.
                    ContaBancaria contaBancaria = ContaBancaria(rs.getInt("BOLETO_CONTA_ID"));
                    Sacado sacado = Sacado(sacado_id, sacado_tipo);
                    Cedente cedente = Cedente(rs.getInt("BOLETO_CONTA_ID"));
                    
                    // Without a payer or beneficiary no Titulo is built.
                    if (sacado == null || cedente == null) {
                        return null;
                    }
                    
                    titulo = new Titulo(contaBancaria, sacado, cedente);
                    
                    // The document number and nosso número are the seven-digit id followed by the
                    // digit, so id 42 with digit 5 gives 00000425.
                    titulo.setNumeroDoDocumento(String.format("%07d", BOLETO_ID) + digito);
                    titulo.setNossoNumero(String.format("%07d", BOLETO_ID) + digito);
                    titulo.setDigitoDoNossoNumero(digito);
                    // BigDecimal.valueOf uses the double's shortest decimal text, so a stored
                    // 150.1 stays 150.1 rather than a long binary expansion.
                    titulo.setValor(BigDecimal.valueOf(rs.getDouble("BOLETO_VALOR")));
                    // The document date is the moment of generation, not a stored value.
                    titulo.setDataDoDocumento(new Date());
                    titulo.setDataDoVencimento(rs.getDate("BOLETO_VENCIMENTO"));
                    titulo.setTipoDeDocumento(TipoDeTitulo.DM_DUPLICATA_MERCANTIL);
                    
                    // Valores de juros/multa/desconto não serão aplicados
                    titulo.setDesconto(BigDecimal.ZERO);
                    titulo.setDeducao(BigDecimal.ZERO);
                    titulo.setMora(BigDecimal.ZERO);
                    titulo.setAcrecimo(BigDecimal.ZERO);
                    titulo.setValorCobrado(BigDecimal.ZERO);
                    
                    // The display uses the parsed agência padded to four digits, followed by the
                    // stored cedente and digit as they are, for example 3069/123456-7.
                    agenciaCodigoDoCedenteParaExibicao = String.format("%04d", titulo.getContaBancaria().getAgencia().getCodigo()) + "/" + rs.getString("BOLETO_C_CEDENTE") + "-" + rs.getString("BOLETO_C_DIGITO");
                    // Uses the same id and digit as the nosso número, with a hyphen, so id 42 with
                    // digit 5 reads 0000042-5.
                    txtNossoNumero = String.format("%07d", BOLETO_ID) + "-" + digito;

                }
            }
            
            // This update runs after the Titulo is built and is skipped by the early null return
            // above. It pads the id to eight digits, so id 42 with digit 5 stores 00000042-5.
            try (Connection conn = Class_Conexao.GetConnection();
                 PreparedStatement Pstmt = conn.prepareStatement("update BOLETOS set BOLETO_NOSSO_NUMERO='" + String.format("%08d", BOLETO_ID) + "-" + digito + "' where BOLETO_ID='" + BOLETO_ID + "'");) {
                
                Pstmt.executeUpdate();
            }
            
        } catch (Exception e){
            titulo = null;
            Class_Save_Boletos.Remover_Boleto(String.valueOf(BOLETO_ID));
            e.printStackTrace();
            Class_Save_Erros.Save_Erros("BOLETOS", "CLASS_BOLETO_SICOOB_NORMAL", e.toString());
            IbrOptionpane.Show(null, e.toString());
        }
        
        return titulo;
        
    }
    
    /**
     * Joins the first INF_EMPRESA row with its city into one line shaped as logradouro - número
     * complemento bairro cidade / UF - CEP digits. A NULL column appears as the text null, except
     * the CEP, where String.valueOf yields "null" and the digit filter then leaves it empty.
     * Failures are logged and shown but do not remove the boleto, and the result is null in that
     * case or when no row exists.
     */
    private static String Endereco() {
        
        String endereco = null;
        
        try {
            
            try (Connection conn = Class_Conexao.GetConnection();
                 PreparedStatement Pstmt = conn.prepareStatement("select EMPRESA_LOGRADOURO, EMPRESA_NUMERO, EMPRESA_COMPLEMENTO, EMPRESA_BAIRRO, EMPRESA_CEP, CIDADE_NOME, CIDADE_UF from INF_EMPRESA inner join CIDADES on INF_EMPRESA.EMPRESA_CIDADE = CIDADES.CIDADE_ID");
                 ResultSet rs = Pstmt.executeQuery();) {
                
                if (rs.next()) {
                    endereco = rs.getString("EMPRESA_LOGRADOURO") + " - " + rs.getString("EMPRESA_NUMERO") + " " + rs.getString("EMPRESA_COMPLEMENTO") + " " + rs.getString("EMPRESA_BAIRRO") + " " + rs.getString("CIDADE_NOME") + " / " + rs.getString("CIDADE_UF") 
                            + " - " + String.valueOf(rs.getString("EMPRESA_CEP")).replaceAll("[^0-9]", "");
                } 
            }
            
        } catch (SQLException | NumberFormatException e){
            e.printStackTrace();
            Class_Save_Erros.Save_Erros("BOLETOS", "CLASS_BOLETO_SICOOB_NORMAL", e.toString());
            IbrOptionpane.Show(null, e.toString());
        }
        
        return endereco;
        
    }
    
}
