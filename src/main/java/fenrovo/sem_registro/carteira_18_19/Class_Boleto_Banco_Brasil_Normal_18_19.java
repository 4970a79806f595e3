/*
 * Generates a Banco do Brasil boleto for carteira 18/19 for a client or supplier, records it in
 * the database, renders it to PDF and opens that PDF. Boletos_Brasil first saves the boleto row
 * and keeps its id in the static BOLETO_ID. Titulo then reads that row back with its account,
 * builds the account, payer and beneficiary through separate queries, derives the nosso número and
 * writes it back. Cedente and Titulo fill static display strings that Boletos_Brasil reads only
 * after Titulo returns, so that order must hold, and each call overwrites them. Most failures
 * delete the saved row through Remover_Boleto, log through Save_Erros and show the error in a
 * dialog.
 */
package fenrovo.sem_registro.carteira_18_19;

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
import org.jrimum.domkee.financeiro.banco.febraban.TipoDeTitulo;
import org.jrimum.domkee.financeiro.banco.febraban.Titulo;

import personalizados.IbrOptionpane;

/**
 * Every member is static, so the class is used without instances, and all calls share the three
 * fields below.
 */
public class Class_Boleto_Banco_Brasil_Normal_18_19 {
    
    /**
     * Set from Save_Boleto at the start of each call, then read by Titulo's queries and by every
     * Remover_Boleto cleanup, so it must be assigned before Titulo runs.
     */
    private static Integer BOLETO_ID = 0;
    /**
     * Built at the end of Titulo and read by Boletos_Brasil for the agency/cedente boxes.
     */
    private static String agenciaCodigoDoCedenteParaExibicao = "";
    /**
     * Assigned in Cedente only when its account row is found, so otherwise it keeps the value from
     * an earlier call.
     */
    private static String txtRsBeneficiario;
    
    /**
     * Returns null when the save yields an id of 0 or less, or when Titulo fails. Otherwise it
     * returns the boleto after writing its PDF to nome_arquivo.
     */
    public static Boleto Boletos_Brasil(Integer id_banco, Integer id_sacado, String tipo_sacado, String vencimento, Double valor, Double mora, Double multa, String inf_add, Integer dias_protesto, String num_parcela, String nome_arquivo, String registro, String divida_id, Integer negativar, Integer dias_negativar) {
        Boleto boleto = null;
        try {                        
            Integer id_cliente = null; 
            Integer id_fornecedor = null;
            
            // Any code other than "C" or "F" leaves both ids null. A null tipo_sacado makes the
            // switch throw NullPointerException, which the catch below does not list.
            switch (tipo_sacado) {
                case "C":
                    id_cliente = id_sacado;
                    break;
                case "F":
                    id_fornecedor = id_sacado;
                    break;
            }
            
            // Everything after this depends on the returned id, and no PDF is made unless it is
            // positive.
            BOLETO_ID = Class_Save_Boletos.Save_Boleto(id_banco, id_cliente, id_fornecedor, "", vencimento, valor, mora, multa, dias_protesto, "", inf_add, "N", registro, nome_arquivo, divida_id, negativar, dias_negativar);
            
            if (BOLETO_ID > 0) {
                Titulo titulo = Titulo();
                // No cleanup is needed here, because Titulo and its helpers have already removed
                // the row and reported the error.
                if (titulo == null) {
                    return null;
                }
                boleto = new Boleto(titulo);
                
                // These values come from statics filled during Titulo(), so these calls must stay
                // after it.
                boleto.addTextosExtras("txtFcAgenciaCodigoCedente", agenciaCodigoDoCedenteParaExibicao);
                boleto.addTextosExtras("txtRsAgenciaCodigoCedente", agenciaCodigoDoCedenteParaExibicao);
                boleto.addTextosExtras("txtRsNumeroParcela", num_parcela);                
                // Each key is set in both its Fc and Rs variants, and these pairs are given empty
                // text.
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
                // Only this text shows "18/19". The account itself is built with carteira 18.
                boleto.addTextosExtras("txtFcCarteira", "18/19");                
                boleto.addTextosExtras("txtRsBeneficiario", txtRsBeneficiario);
                boleto.addTextosExtras("txtFcBeneficiario", txtRsBeneficiario);                
                boleto.addTextosExtras("txtRsCedente", txtRsBeneficiario);
                boleto.addTextosExtras("txtFcCedente", txtRsBeneficiario);                
                // Endereco returns null when the company row is missing or its query fails.
                boleto.addTextosExtras("txtRsEndereco", Endereco());
                
                boleto.setLocalPagamento("Pagável em qualquer banco até o vencimento.");
                
                // The day count is padded to two digits, for example 5 prints as "05".
                if (dias_protesto > 0) {
                    boleto.setInstrucao1("PROTESTAR SE NÃO FOR PAGO " + String.format("%02d", dias_protesto) + " DIAS APÓS O VENCIMENTO.");
                }
                
                // The rate is formatted with two decimals in the default locale, so 1.5 prints as
                // "1.50" or "1,50".
                if (mora > 0.00) {
                    boleto.setInstrucao2("APOS O VENCIMENTO, MORA DE " + String.format("%.02f", mora) + "% POR DIA DE ATRASO.");
                }
                
                if (multa > 0.00) {
                    boleto.setInstrucao3("APOS O VENCIMENTO, COBRAR " + String.format("%.02f", multa) + "% DE MULTA.");
                }
                
                // An empty inf_add leaves instruction 4 unset. inf_add must not be null.
                if (!inf_add.equals("")) {
                    boleto.setInstrucao4(inf_add);
                }
                
                BoletoViewer boletoViewer = new BoletoViewer(boleto);
                // The relative template path is resolved against the process working directory.
                boletoViewer.setTemplate("Layout Boletos/Normal.pdf");                
                File pdf = boletoViewer.getPdfAsFile(nome_arquivo);  
                pdf.createNewFile();
                // A failure to open the viewer is only logged and shown. The saved row is kept and
                // the boleto is still returned.
                try {
                    Desktop.getDesktop().open(pdf);
                } catch (IOException e) {
                    Class_Save_Erros.Save_Erros("BOLETOS", "CLASS_BOLETO_BANCO_BRASIL_NORMAL_18_19", e.toString());
                    IbrOptionpane.Show(null, e.toString());
                }
            }
        } catch (IllegalArgumentException | NotSupportedBancoException | NotSupportedCampoLivreException | IOException e) {            
            // Reached after a save, so it deletes the half-built boleto row; PDF failures also
            // land here.
            Class_Save_Boletos.Remover_Boleto(String.valueOf(BOLETO_ID));
            Class_Save_Erros.Save_Erros("BOLETOS", "CLASS_BOLETO_BANCO_BRASIL_NORMAL_18_19", e.toString());
            IbrOptionpane.Show(null, e.toString());
        }
        return boleto;
    }
    
    /**
     * Loads the payer and its address from the client or supplier table. It returns null when no
     * row matches or on any exception, and only the exception path removes the boleto.
     */
    private static Sacado Sacado(Integer sacado_id, String sacado_tipo) {
        Sacado sacado = null;
        
        try {
            
            String sql = "";
            String tipo = "";
            
            // tipo is the column prefix, so "CLIENTE" plus "_NOME" reads CLIENTE_NOME.
            switch (sacado_tipo) {
                case "C":
                    sql = "select CLIENTE_NOME, CLIENTE_DOCUMENTO, CLIENTE_CEP, CLIENTE_BAIRRO, CLIENTE_LOGRADOURO, CLIENTE_NUMERO, CIDADE_UF, CIDADE_NOME from CLIENTES inner join CIDADES on CLIENTES.CLIENTE_CIDADE = CIDADES.CIDADE_ID where CLIENTE_ID='"+sacado_id+"'";
                    tipo = "CLIENTE";
                    break;
                case "F":
                    sql = "select FORNECEDOR_NOME, FORNECEDOR_DOCUMENTO, FORNECEDOR_CEP, FORNECEDOR_BAIRRO, FORNECEDOR_LOGRADOURO, FORNECEDOR_NUMERO, CIDADE_UF, CIDADE_NOME from FORNECEDORES inner join CIDADES on FORNECEDORES.FORNECEDOR_CIDADE = CIDADES.CIDADE_ID where FORNECEDOR_ID='"+sacado_id+"'";
                    tipo = "FORNECEDOR";
                    break;
            }    
            
            try (Connection conn = Class_Conexao.GetConnection(); PreparedStatement Pstmt = conn.prepareStatement(sql); ResultSet rs = Pstmt.executeQuery()) {
                if (rs.next()) {
                    // Only digits of the document are kept, for example "12.345-6" becomes
                    // "123456".
                    sacado = new Sacado(rs.getString(tipo+"_NOME"), rs.getString(tipo+"_DOCUMENTO").replaceAll("[^0-9]", ""));
                    
                    Endereco enderecoSac = new Endereco();
                    // UnidadeFederativa.valueOf throws IllegalArgumentException when the stored UF
                    // is not an enum constant name, and the catch below handles it.
                    enderecoSac.setUF(UnidadeFederativa.valueOf(rs.getString("CIDADE_UF")));
                    enderecoSac.setLocalidade(rs.getString("CIDADE_NOME"));
                    enderecoSac.setCep(new CEP(rs.getString(tipo+"_CEP")));
                    enderecoSac.setBairro(rs.getString(tipo+"_BAIRRO"));
                    enderecoSac.setLogradouro(rs.getString(tipo+"_LOGRADOURO"));
                    enderecoSac.setNumero(rs.getString(tipo+"_NUMERO"));

                    sacado.addEndereco(enderecoSac);
                }
            }        
        } catch (Exception e) {
            sacado = null;
            Class_Save_Boletos.Remover_Boleto(String.valueOf(BOLETO_ID));
            Class_Save_Erros.Save_Erros("BOLETOS", "CLASS_BOLETO_BANCO_BRASIL_NORMAL_18_19", e.toString());
            IbrOptionpane.Show(null, e.toString());
        }
        
        return sacado;
    }
    
    /**
     * Loads the beneficiary from the boleto account row. As a side effect it sets
     * txtRsBeneficiario, which holds the holder name and the formatted CNPJ.
     */
    private static Cedente Cedente(Integer conta_id) {
        Cedente cedente = null;
        
        try {            
            try (Connection conn = Class_Conexao.GetConnection(); PreparedStatement Pstmt = conn.prepareStatement("select BOLETO_C_CNPJ, BOLETO_C_TITULAR from BOLETOS_CONTAS where BOLETO_C_ID='"+conta_id+"'"); ResultSet rs = Pstmt.executeQuery()) {
                if (rs.next()) {                    
                    String cnpj = rs.getString("BOLETO_C_CNPJ").replaceAll("[^0-9]", "");
                    cedente = new Cedente(rs.getString("BOLETO_C_TITULAR"), cnpj);
                    // It needs at least 14 digits: "11222333000144" prints as
                    // "11.222.333/0001-44". Fewer digits throw StringIndexOutOfBoundsException,
                    // and the generic catch turns that into removal and a null return.
                    txtRsBeneficiario = rs.getString("BOLETO_C_TITULAR") + " - CNPJ: " + cnpj.substring(0, 2) + "." + cnpj.substring(2, 5) + "." + cnpj.substring(5, 8) + "/" + cnpj.substring(8, 12) + "-" + cnpj.substring(12, 14);
                }
            }        
        } catch (Exception e) {
            cedente = null;
            Class_Save_Boletos.Remover_Boleto(String.valueOf(BOLETO_ID));
            Class_Save_Erros.Save_Erros("BOLETOS", "CLARR_BOLETO_BANCO_BRASIL_NORMAL_18_19", e.toString());
            IbrOptionpane.Show(null, e.toString());
        }        
        
        return cedente;
    }
    
    /**
     * Builds the Banco do Brasil account from the convenio number and agency of the boleto account
     * row.
     */
    private static ContaBancaria ContaBancaria(Integer conta_id) {
        ContaBancaria contaBancaria = null;        
        
        try {
            try (Connection conn = Class_Conexao.GetConnection(); PreparedStatement Pstmt = conn.prepareStatement("select BOLETO_C_NUM_CONVENIO, BOLETO_C_AGENCIA from BOLETOS_CONTAS where BOLETO_C_ID='"+conta_id+"'"); ResultSet rs = Pstmt.executeQuery()) {
                if (rs.next()) {                    
                    contaBancaria = new ContaBancaria(BancosSuportados.BANCO_DO_BRASIL.create());
                    // Non-digits are stripped before parsing. An empty result, or one above
                    // Integer.MAX_VALUE, throws NumberFormatException, which is caught below.
                    contaBancaria.setNumeroDaConta(new NumeroDaConta(Integer.parseInt(rs.getString("BOLETO_C_NUM_CONVENIO").replaceAll("[^0-9]", ""))));
                    contaBancaria.setCarteira(new Carteira(18));
                    contaBancaria.setAgencia(new Agencia(Integer.parseInt(rs.getString("BOLETO_C_AGENCIA").replaceAll("[^0-9]", ""))));
                }
            }    
        } catch (SQLException | NumberFormatException e) {
            contaBancaria = null;
            Class_Save_Boletos.Remover_Boleto(String.valueOf(BOLETO_ID));
            Class_Save_Erros.Save_Erros("BOLETOS", "CLASS_BOLETO_BANCO_BRASIL_NORMAL_18_19", e.toString());
            IbrOptionpane.Show(null, e.toString());
        }
        
        return contaBancaria;
    }
    
    /**
     * Reads the saved boleto joined with its account, using BOLETO_ID, and assembles the Titulo.
     * It then stores the nosso número and leaves the agency display string in its static field.
     */
    private static Titulo Titulo() {
        Titulo titulo = null;
        // Declared outside the query block so the update that follows can use it.
        String nosso_numero = "";
        
        try {
            try (Connection conn = Class_Conexao.GetConnection(); PreparedStatement Pstmt = conn.prepareStatement("select BOLETO_CONTA_ID, BOLETO_CLIENTE_ID, BOLETO_FORNECEDOR_ID, BOLETO_C_NUM_CONVENIO, BOLETO_VALOR, BOLETO_VENCIMENTO, BOLETO_C_CEDENTE, BOLETO_C_DIGITO from BOLETOS inner join BOLETOS_CONTAS on BOLETOS.BOLETO_CONTA_ID = BOLETOS_CONTAS.BOLETO_C_ID where BOLETO_ID='"+BOLETO_ID+"'"); ResultSet rs = Pstmt.executeQuery()) {
                if (rs.next()) {
                    
                    Integer sacado_id;
                    String sacado_tipo;
                    
                    // A NULL client column selects the supplier. getInt returns 0 for an SQL NULL.
                    if (rs.getString("BOLETO_CLIENTE_ID") == null) {
                        sacado_id = rs.getInt("BOLETO_FORNECEDOR_ID");
                        sacado_tipo = "F";
                    } else {
                        sacado_id = rs.getInt("BOLETO_CLIENTE_ID");
                        sacado_tipo = "C";
                    }
                    
                    // The raw convenio text is followed by the id padded to ten digits. Convenio
                    // "1234567" with id 42 gives "12345670000000042".
                    nosso_numero = rs.getString("BOLETO_C_NUM_CONVENIO") + String.format("%010d", BOLETO_ID);
                    
                    // Each of these three calls opens its own connection and, on failure, removes
                    // the boleto and returns null, which stops the Titulo here.
                    ContaBancaria conta = ContaBancaria(rs.getInt("BOLETO_CONTA_ID"));
                    Sacado sacado = Sacado(sacado_id, sacado_tipo);
                    Cedente cedente = Cedente(rs.getInt("BOLETO_CONTA_ID"));
                    if (conta == null || sacado == null || cedente == null) {
                        return null;
                    }
                    titulo = new Titulo(conta, sacado, cedente);
                    // Id 42 gives the document number "0000000042".
                    titulo.setNumeroDoDocumento(String.format("%010d", BOLETO_ID));
                    titulo.setNossoNumero(nosso_numero);
                    titulo.setValor(BigDecimal.valueOf(rs.getDouble("BOLETO_VALOR")));
                    // The document date is when the boleto is generated, not the saved vencimento.
                    titulo.setDataDoDocumento(new Date());
                    titulo.setDataDoVencimento(rs.getDate("BOLETO_VENCIMENTO"));
                    titulo.setTipoDeDocumento(TipoDeTitulo.DM_DUPLICATA_MERCANTIL);
                    
                    // All adjustment amounts are zero. Mora and multa appear only as instruction
                    // text.
                    titulo.setDesconto(BigDecimal.ZERO);
                    titulo.setDeducao(BigDecimal.ZERO);
                    titulo.setMora(BigDecimal.ZERO);
                    titulo.setAcrecimo(BigDecimal.ZERO);
                    titulo.setValorCobrado(BigDecimal.ZERO); 
                    
                    titulo.setAceite(Titulo.Aceite.N);
                    
                    // Splits off the last digit of the agency code as its check digit, for example
                    // 12345 gives "1234-5/<cedente>-<dígito>" and 1234 gives "0123-4/...".
                    agenciaCodigoDoCedenteParaExibicao = String.format("%04d-%01d/%s-%s", titulo.getContaBancaria().getAgencia().getCodigo() / 10, titulo.getContaBancaria().getAgencia().getCodigo() % 10, rs.getString("BOLETO_C_CEDENTE"), rs.getString("BOLETO_C_DIGITO"));
                }
            }
            
            // This runs on a separate connection after the read block has closed, and it persists
            // the nosso número into the row.
            try (Connection conn = Class_Conexao.GetConnection(); PreparedStatement Pstmt = conn.prepareStatement("update BOLETOS set BOLETO_NOSSO_NUMERO='"+nosso_numero+"' where BOLETO_ID='"+BOLETO_ID+"'")) {
                Pstmt.executeUpdate();
            }   
            
        } catch (SQLException | NumberFormatException e) {
            Class_Save_Boletos.Remover_Boleto(String.valueOf(BOLETO_ID));
            Class_Save_Erros.Save_Erros("BOLETOS", "CLASS_BOLETO_BANCO_BRASIL_NORMAL_18_19", e.toString());
            IbrOptionpane.Show(null, e.toString());
            titulo = null;
        }
        
        return titulo;
    }
    
    /**
     * Builds the company address line from the first INF_EMPRESA row, for example "Rua A - 10 Sala
     * 2 Centro Cidade / SP - 01234567".
     */
    private static String Endereco() {
        String endereco = null;
        
        try {
            try (Connection conn = Class_Conexao.GetConnection(); PreparedStatement Pstmt = conn.prepareStatement("select EMPRESA_LOGRADOURO, EMPRESA_NUMERO, EMPRESA_COMPLEMENTO, EMPRESA_BAIRRO, EMPRESA_CEP, CIDADE_NOME, CIDADE_UF from INF_EMPRESA inner join CIDADES on INF_EMPRESA.EMPRESA_CIDADE = CIDADES.CIDADE_ID"); ResultSet rs = Pstmt.executeQuery()) {
                if (rs.next()) {                  
                    // A NULL column such as the complement prints as the text "null". Only the CEP
                    // is reduced to digits.
                    endereco = rs.getString("EMPRESA_LOGRADOURO")+" - "+rs.getString("EMPRESA_NUMERO")+" "+rs.getString("EMPRESA_COMPLEMENTO")+" "+rs.getString("EMPRESA_BAIRRO")+" "+rs.getString("CIDADE_NOME")+" / "+rs.getString("CIDADE_UF")+" - "+rs.getString("EMPRESA_CEP").replaceAll("[^0-9]", "");
                }
            }    
        } catch (SQLException | NumberFormatException e) {
            // Unlike the other helpers, this one leaves the boleto row in place, and the address
            // text stays null.
            Class_Save_Erros.Save_Erros("BOLETOS", "CLASS_BOLETO_BANCO_BRASIL_NORMAL_18_19", e.toString());
            IbrOptionpane.Show(null, e.toString());
        }
        
        return endereco;    
    }
    
}
