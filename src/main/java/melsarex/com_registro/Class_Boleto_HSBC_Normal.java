/*
 * Creates an HSBC boleto, stores it, then renders it as a PDF and opens it. MelsaRex saves the
 * boleto row through Class_Save_Boletos and keeps the returned id in the static BOLETO_ID.
 * Titulo() then reloads that row joined to its bank account, computes the nosso numero and its
 * check digit, and builds the title from ContaBancaria, Sacado and Cedente, in that argument
 * order. Each of these reads the database on its own connection. Cedente and Titulo also fill the
 * static display strings that MelsaRex writes into the template afterwards. Every helper except
 * Endereco deletes the saved row when it catches a failure.
 */
package melsarex.com_registro;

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
 * All members are static, so the three fields carry values from the helpers back to MelsaRex
 * within one call and keep the last call's values after it returns.
 */
public class Class_Boleto_HSBC_Normal {
    
    // ==========================================================================
    // DADOS
    // ==========================================================================

    /** Variável para guardar o numero do boleto */
    private static Integer BOLETO_ID = 0;

    /** Agencia e codigo do cedente para exibicao */
    private static String agenciaCodigoDoCedenteParaExibicao = "";
    
    /** BENEFICIARIO */
    private static String txtRsBeneficiario;
    
    // =========================================================================
    // BOLETO
    // =========================================================================

    /**
     * @param id_banco
     * @param id_sacado
     * @param tipo_sacado
     * @param vencimento
     * @param valor
     * @param mora
     * @param multa
     * @param inf_add
     * @param dias_protesto
     * @param num_parcela
     * @param nome_arquivo
     * @param registro
     * @param divida_id
     * @param negativar
     * @param dias_negativar
     * 
     * @return  boleto gerado, ou null se nao for salvo
     */
    public static Boleto MelsaRex(Integer id_banco, Integer id_sacado, String tipo_sacado, String vencimento, Double valor, Double mora, Double multa, String inf_add, Integer dias_protesto, String num_parcela, String nome_arquivo, String registro,String divida_id,  Integer negativar,  Integer dias_negativar){
    
        // Stays null unless the save returns a positive id and the whole title and PDF path
        // completes.
        Boleto boleto = null;

        try {
            
            // Exactly one of these two ids is set for "C" or "F"; any other letter leaves both
            // null for the save.
            Integer id_cliente = null;
            Integer id_fornecedor = null;

            // A switch on a String throws NullPointerException for a null tipo_sacado, and the
            // catch below does not list that type.
            switch (tipo_sacado) {
                case "C":
                        id_cliente = id_sacado;
                    break;
                case "F":
                        id_fornecedor = id_sacado;
                    break;
            }
        
            // The returned id goes into the static field because Titulo() and every failure
            // handler read it from there rather than taking it as an argument.
            BOLETO_ID = Class_Save_Boletos.Save_Boleto(id_banco, id_cliente, id_fornecedor, "", vencimento, valor, mora, multa, dias_protesto, "", inf_add, "N", registro, nome_arquivo,divida_id, negativar, dias_negativar);

            // A zero or negative id means nothing was saved, so no PDF is built and null is
            // returned.
            if(BOLETO_ID > 0){ // SE O CODIGO FOR MAIOR QUE 0, O PROGRAMA SALVOU O BOLETO

                // =====================================================================================================================

                Titulo titulo = Titulo();

                // =====================================================================================================================
                boleto = new Boleto(titulo);

                // =====================================================================================================================
                // DADOS PERSONALIZADOS
                // =====================================================================================================================

                // AGENCIA/CODIGO DO CEDENTE PARA EXIBICAO
                boleto.addTextosExtras("txtFcAgenciaCodigoCedente", agenciaCodigoDoCedenteParaExibicao);
                // The value was set by Titulo() just above, so these extra texts must be added
                // after the title is built; the same string fills both template fields.
                boleto.addTextosExtras("txtRsAgenciaCodigoCedente", agenciaCodigoDoCedenteParaExibicao);

                // NUMERO DA PARCELA
                boleto.addTextosExtras("txtRsNumeroParcela", num_parcela);

                // BENEFICIARIO
                boleto.addTextosExtras("txtRsBeneficiario", txtRsBeneficiario);
                // Filled by Cedente() while Titulo() ran, as the holder name plus the formatted
                // CNPJ.
                boleto.addTextosExtras("txtFcBeneficiario", txtRsBeneficiario);
                
                // CEDENTE 
                boleto.addTextosExtras("txtRsCedente", txtRsBeneficiario);
                // The cedente fields of the template reuse the beneficiary text.
                boleto.addTextosExtras("txtFcCedente", txtRsBeneficiario);
                
                // ENDERECO
                boleto.addTextosExtras("txtRsEndereco", Endereco());

                // ESPECIE DO DOCUMENTO
                boleto.addTextosExtras("txtRsEspecieDocumento", "PD");
                // Endereco() runs its own query at this point, and on any failure or missing
                // company row it gives null.
                boleto.addTextosExtras("txtFcEspecieDocumento", "PD");
                
                // CARTEIRA
                boleto.addTextosExtras("txtFcCarteira", "CSB");

                // =====================================================================================================================
                boleto.setLocalPagamento("PAGÁVEL EM QUALQUER BANCO ATÉ O VENCIMENTO");
                
                // INSTRUCOES
                if(dias_protesto > 0){
                    // The day count is padded to two digits, so 5 prints as "05" and 30 as "30";
                    // with zero days the first instruction line stays empty.
                    boleto.setInstrucao1("PROTESTAR SE NÃO FOR PAGO " + String.format("%02d", dias_protesto) + " DIAS APÓS O VENCIMENTO.");
                }
                
                if(mora > 0.0){
                    // The rate is printed with two decimals in the default locale, so 1.5 becomes
                    // "1.50", or "1,50" under a Brazilian locale.
                    boleto.setInstrucao2("APOS O VENCIMENTO, MORA DE " + String.format("%.02f", (mora)) + "% POR DIA DE ATRASO.");
                }
                
                if(multa > 0.0){
                    // The fine follows the same format as the mora line, so 2.0 prints as "2.00";
                    // a zero fine leaves the third line empty.
                    boleto.setInstrucao3("APOS O VENCIMENTO, COBRAR " + String.format("%.02f", (multa)) + "% DE MULTA.");
                }
                
                // An empty string leaves the fourth instruction line unset.
                if(!inf_add.equals("")){
                    boleto.setInstrucao4(inf_add);
                }

                // =====================================================================================================================

                BoletoViewer boletoViewer = new BoletoViewer(boleto);

                // The path is relative, so it is looked up from the directory the program runs in.
                boletoViewer.setTemplate("Layout Boletos/Normal.pdf");
                
                // BOLETO PDF
                File pdf = boletoViewer.getPdfAsFile(nome_arquivo);

                // createNewFile only creates a file when none exists, so it never replaces the PDF
                // that was just written under this name.
                pdf.createNewFile();
                
                // A failure here is handled on the spot, so the saved row and the returned boleto
                // survive it.
                try {
                    Desktop.getDesktop().open(pdf);
                } catch (IOException ex) {
                    Class_Save_Erros.Save_Erros("BOLETOS", "CLASS_BOLETO_HSBC_NORMAL", ex.toString());
                    IbrOptionpane.Show(null, ex.toString());
                }

            } // SE SALVAR O BOLETO
            
        } catch (IllegalArgumentException | NotSupportedBancoException | NotSupportedCampoLivreException | IOException ex) {
        
            // Runs for a failure at any step, including after the row was saved, so the stored
            // boleto is removed whenever the PDF could not be made; a viewer that fails to open
            // keeps it.
            Class_Save_Boletos.Remover_Boleto(String.valueOf(BOLETO_ID));
            
            // =========================================================================================================================
            // SAVE ERROS
            Class_Save_Erros.Save_Erros("BOLETOS", "CLASS_BOLETO_HSBC_NORMAL", ex.toString());
            //--------------------------------------------------------------------------------------------------------------------------
            IbrOptionpane.Show(null, ex.toString());
            // Keeps the return value null whenever this handler ran, even if the boleto object had
            // already been built.
            boleto = null;
            
        }

        // Null when the save failed, the title could not be built or the PDF could not be made;
        // a viewer that fails to open still leaves the boleto returned.
        return boleto;

    }    
    // =========================================================================
    // CRIA SACADO
    // =========================================================================

    /**
     * @return  Sacado 
     * 
     * @param sacado_id
     * @param sacado_tipo
     */
    private static Sacado Sacado(Integer sacado_id, String sacado_tipo){
    
        // Stays null when no row matches the id.
        Sacado sacado = null;

        try {
            
            String sql = "";
            
            String tipo = "";
        
            // The prefix in tipo also names the result columns, so "C" reads CLIENTE_NOME,
            // CLIENTE_CEP and so on, and "F" reads the FORNECEDOR_ columns.
            switch (sacado_tipo) {
                case "C":
                        sql = "select CLIENTE_NOME, CLIENTE_DOCUMENTO, CLIENTE_CEP, CLIENTE_BAIRRO, CLIENTE_LOGRADOURO, CLIENTE_NUMERO, CIDADE_UF, CIDADE_NOME from CLIENTES inner join CIDADES on CLIENTES.CLIENTE_CIDADE = CIDADES.CIDADE_ID where CLIENTE_ID='"+ sacado_id +"'";
                        tipo = "CLIENTE";
                    break;
                case "F":
                        sql = "select FORNECEDOR_NOME, FORNECEDOR_DOCUMENTO, FORNECEDOR_CEP, FORNECEDOR_BAIRRO, FORNECEDOR_LOGRADOURO, FORNECEDOR_NUMERO, CIDADE_UF, CIDADE_NOME from FORNECEDORES inner join CIDADES on FORNECEDORES.FORNECEDOR_CIDADE = CIDADES.CIDADE_ID where FORNECEDOR_ID='"+ sacado_id +"'";
                        tipo = "FORNECEDOR";
                    break;
            }
            
            try (Connection conn = Class_Conexao.GetConnection()) {
                try (PreparedStatement Pstmt = conn.prepareStatement(sql)) {
                    
                    try (ResultSet rs = Pstmt.executeQuery()) {
                        
                        if(rs.next()){
                            
                            // Only the digits of the document are kept, so "123.456.789-09"
                            // becomes "12345678909".
                            sacado = new Sacado(rs.getString(tipo + "_NOME"), rs.getString(tipo + "_DOCUMENTO").replaceAll("[^0-9]", ""));
                            
                            Endereco enderecoSac = new Endereco();
                            // Enum valueOf needs the stored state code to match a constant name
                            // exactly, for example "SP"; any other text throws
                            // IllegalArgumentException, which the catch below handles.
                            enderecoSac.setUF(UnidadeFederativa.valueOf(rs.getString("CIDADE_UF")));
                            enderecoSac.setLocalidade(rs.getString("CIDADE_NOME"));
                            // Unlike the document, the postal code is passed to CEP as stored,
                            // without stripping non-digits.
                            enderecoSac.setCep(new CEP(rs.getString(tipo + "_CEP")));
                            enderecoSac.setBairro(rs.getString(tipo + "_BAIRRO"));
                            enderecoSac.setLogradouro(rs.getString(tipo + "_LOGRADOURO"));
                            enderecoSac.setNumero(rs.getString(tipo + "_NUMERO"));
                            
                            // The payer gets this single address; if there is no matching row, no
                            // payer is created at all.
                            sacado.addEndereco(enderecoSac);
                        
                        } // SE ROW.next
                        
                    } //TRY RS
                    
                } // TRY Pstmt
            } // TRY CONN
            
       } catch (Exception ex) {
           
            // Any failure building the payer deletes the saved boleto and returns null, which the
            // title rejects.
            Class_Save_Boletos.Remover_Boleto(String.valueOf(BOLETO_ID));
        
            // =========================================================================================================================
            // SAVE ERROS
            Class_Save_Erros.Save_Erros("BOLETOS", "CLASS_BOLETO_HSBC_NORMAL", ex.toString());
            //--------------------------------------------------------------------------------------------------------------------------
            IbrOptionpane.Show(null, ex.toString());
            sacado = null;
            
       }
        
        // Null when no matching row exists or when the catch above ran.
        return sacado;

    }

    // =========================================================================
    // CRIA CEDENTE
    // =========================================================================

    /**
     * @return  Cedente 
     * 
     * @param conta_id
     */
    private static Cedente Cedente(Integer conta_id){

        // Stays null when no account row has this id.
        Cedente cedente = null;

        try {
            
           try(Connection conn = Class_Conexao.GetConnection()){
               try(PreparedStatement Pstmt = conn.prepareStatement("select BOLETO_C_CNPJ, BOLETO_C_TITULAR from BOLETOS_CONTAS where BOLETO_C_ID='"+ conta_id +"'")){
                    
                   try(ResultSet rs = Pstmt.executeQuery()){
                       if(rs.next()){
                          // Strips formatting so the substrings below can index plain digits.
                          String cnpj = rs.getString("BOLETO_C_CNPJ").replaceAll("[^0-9]", ""); 
                           
                          cedente = new Cedente(rs.getString("BOLETO_C_TITULAR"), cnpj);
                           
                          // Needs at least 14 digits: "12345678000190" becomes
                          // "12.345.678/0001-90". A shorter value throws
                          // StringIndexOutOfBoundsException, which leaves the previous beneficiary
                          // text in place and sends the cedente to the catch.
                          txtRsBeneficiario = rs.getString("BOLETO_C_TITULAR") + " - CNPJ: " + cnpj.substring(0, 2) + "." + cnpj.substring(2, 5) + "." + cnpj.substring(5, 8) + "/" + cnpj.substring(8, 12) + "-" + cnpj.substring(12, 14);
                       }
                   }
               }
           }
           
        } catch (Exception ex){

            // Deletes the row Titulo() is building from, logs the error and shows it, then returns
            // null.
            Class_Save_Boletos.Remover_Boleto(String.valueOf(BOLETO_ID));
            
            // =========================================================================================================================
            // SAVE ERROS
            Class_Save_Erros.Save_Erros("BOLETOS", "CLASS_BOLETO_HSBC_NORMAL", ex.toString());
            //--------------------------------------------------------------------------------------------------------------------------
            IbrOptionpane.Show(null, ex.toString());
            cedente = null;
        } 

        return cedente;

    }

    // =========================================================================
    // CONTA BANCARIA
    // =========================================================================

    /**
     * @return  ContaBancaria 
     * 
     * @param conta_id
     */
    private static ContaBancaria ContaBancaria(Integer conta_id){
        
        // Stays null when no account row has this id.
        ContaBancaria contaBancaria = null;

        try {

            try(Connection conn = Class_Conexao.GetConnection()){
               try(PreparedStatement Pstmt = conn.prepareStatement("select BOLETO_C_CEDENTE, BOLETO_C_AGENCIA, BOLETO_C_DIGITO from BOLETOS_CONTAS where BOLETO_C_ID='"+ conta_id +"'")){
                    
                   try(ResultSet rs = Pstmt.executeQuery()){
                       if(rs.next()){
                            // Only SQL and number errors are caught here; any other exception
                            // reaches Titulo(), which catches only SQL, number and index errors.
                            contaBancaria = new ContaBancaria(BancosSuportados.HSBC.create());

                            // The account number and its digit keep only digits, so "12.345-6"
                            // parses as 12345. A value with no digits makes parseInt throw
                            // NumberFormatException.
                            contaBancaria.setNumeroDaConta(new NumeroDaConta(Integer.parseInt(rs.getString("BOLETO_C_CEDENTE").replaceAll("[^0-9]", "")), rs.getString("BOLETO_C_DIGITO").replaceAll("[^0-9]", ""))); 

                            // Portfolio 1, registered collection, is fixed for every account read
                            // here.
                            contaBancaria.setCarteira(new Carteira(1, TipoDeCobranca.COM_REGISTRO));

                            // Parsing drops leading zeros, so "0123" gives 123; Titulo() pads it
                            // back to four digits for display.
                            contaBancaria.setAgencia(new Agencia(Integer.parseInt(rs.getString("BOLETO_C_AGENCIA").replaceAll("[^0-9]", "")))); 
                       }
                   }
               }
           }

        } catch (SQLException | NumberFormatException ex){

            // Same cleanup as the other helpers: remove the saved row, log, show and return null.
            Class_Save_Boletos.Remover_Boleto(String.valueOf(BOLETO_ID));
            
            // =========================================================================================================================
            // SAVE ERROS
            Class_Save_Erros.Save_Erros("BOLETOS", "CLASS_BOLETO_HSBC_NORMAL", ex.toString());
            //--------------------------------------------------------------------------------------------------------------------------
            IbrOptionpane.Show(null, ex.toString());
            contaBancaria = null;
        } 

        // Null when no row matched or when the catch ran.
        return contaBancaria;
        
    }

    // =========================================================================
    // TITULO
    // =========================================================================

    /**
     * @return  titulo do boleto atual
     */
    private static Titulo Titulo(){

         // Stays null when the boleto id has no row or when the catch below runs.
         Titulo titulo = null;

        try {
            
            // Declared outside the query so the update further down can use them. If no row is
            // found, both stay empty and the update still writes "-" as the nosso numero.
            String Nosso_Numero = "";
            String Digito = "";
            
            try(Connection conn = Class_Conexao.GetConnection()){
                // The inner join means a boleto whose account id has no BOLETOS_CONTAS row returns
                // no result.
                try(PreparedStatement Pstmt = conn.prepareStatement("select BOLETO_CONTA_ID, BOLETO_CLIENTE_ID, BOLETO_FORNECEDOR_ID, BOLETO_C_AGENCIA, BOLETO_C_RANGE, BOLETO_VALOR, BOLETO_VENCIMENTO, BOLETO_C_CEDENTE, BOLETO_C_DIGITO from BOLETOS inner join BOLETOS_CONTAS on BOLETOS.BOLETO_CONTA_ID = BOLETOS_CONTAS.BOLETO_C_ID where BOLETO_ID='"+ BOLETO_ID +"'")){
                    
                    try(ResultSet rs = Pstmt.executeQuery()){
                        if(rs.next()){
                            
                            Integer sacado_id;
                            String sacado_tipo;
                            
                            // A null client id marks the boleto as belonging to a supplier;
                            // otherwise it is a client's.
                            if (rs.getString("BOLETO_CLIENTE_ID") == null){
                                sacado_id = rs.getInt("BOLETO_FORNECEDOR_ID");
                                sacado_tipo = "F";
                            } else{
                                sacado_id = rs.getInt("BOLETO_CLIENTE_ID");
                                sacado_tipo = "C";
                            }
                            
                            // =========================================================================================================================
                            // CALCULAR NOSSO NUMERO / DIGITO
                            String nosso_numero = String.format("%05d", BOLETO_ID);
                            
                            // Only the check digit comes from this helper; the number itself is
                            // built here.
                            Class_Nosso_Numero_HSBC modulo11 = new Class_Nosso_Numero_HSBC();
                            
                            // The account range is placed before the padded id, so range "12345"
                            // and id 42 give "1234500042".
                            Nosso_Numero = String.valueOf(rs.getString("BOLETO_C_RANGE") + nosso_numero);
                            
                            // The digit is computed from the first ten characters only, so a range
                            // shorter than five digits with a five-digit id throws
                            // StringIndexOutOfBoundsException, which is caught below. For
                            // "1234500042" the digit is 7.
                            Digito = String.valueOf(modulo11.Nosso_Numero(rs.getString("BOLETO_C_RANGE") + nosso_numero));
                            // =========================================================================================================================
                            
                            titulo = new Titulo(ContaBancaria(rs.getInt("BOLETO_CONTA_ID")), Sacado(sacado_id, sacado_tipo), Cedente(rs.getInt("BOLETO_CONTA_ID")));

                            // TITULO NUMERO
                            titulo.setNumeroDoDocumento(nosso_numero);
                            // TITULO NOSSO _NUMERO
                            titulo.setNossoNumero(Nosso_Numero);
                            // TITULO DIGITO DO NOSSO NUMERO
                            titulo.setDigitoDoNossoNumero(Digito);
                            // VALOR
                            titulo.setValor(BigDecimal.valueOf(rs.getDouble("BOLETO_VALOR")));
                            // DATA DOCUMENTO
                            titulo.setDataDoDocumento(new Date());
                            // DATA VENCIMENTO
                            titulo.setDataDoVencimento(rs.getDate("BOLETO_VENCIMENTO"));
                            // ESPECIE TITULO
                            titulo.setTipoDeDocumento(TipoDeTitulo.DM_DUPLICATA_MERCANTIL);
                            
                            // LIMPAR DADOS
                            titulo.setDesconto(BigDecimal.ZERO);
                            // These amounts are set to zero rather than left unset.
                            titulo.setDeducao(BigDecimal.ZERO);
                            // Interest goes on the title as zero, while the daily mora rate only
                            // appears in the printed instruction.
                            titulo.setMora(BigDecimal.ZERO);
                            // Additions are zeroed too, so the template's added-amount field gets
                            // zero.
                            titulo.setAcrecimo(BigDecimal.ZERO);
                            // The display string built next uses the first five characters of the
                            // raw cedente value, so agency 123, cedente "1234567" and digit "8"
                            // give "0123/12345-8". A cedente shorter than five characters throws
                            // StringIndexOutOfBoundsException, which is caught below.
                            titulo.setValorCobrado(BigDecimal.ZERO);
                            
                            // AGENCIA E CODIGO PARA EXIBICAO
                            agenciaCodigoDoCedenteParaExibicao = String.format("%04d/%05d-%s", titulo.getContaBancaria().getAgencia().getCodigo(), Integer.parseInt(rs.getString("BOLETO_C_CEDENTE").substring(0, 5)), titulo.getContaBancaria().getNumeroDaConta().getDigitoDaConta());

                        } // SE RS.NEXT
                    } // TRY RS
                } // TRY PSTMT
            } // TRY CONN

            // Runs on a new connection after the first one closes, and saves the number with its
            // digit, for example "1234500042-7".
            try(Connection conn = Class_Conexao.GetConnection()){
                try(PreparedStatement Pstmt = conn.prepareStatement("update BOLETOS set BOLETO_NOSSO_NUMERO='"+ Nosso_Numero + "-" + Digito +"' where BOLETO_ID='"+ BOLETO_ID +"'")){
                    // The update runs even when the select found no row, because it sits outside
                    // the rs.next() branch.
                    Pstmt.executeUpdate();
                }
            }
            
        } catch (SQLException | NumberFormatException | StringIndexOutOfBoundsException ex){

            // Catches only SQL, number and index errors; it removes the saved row before logging
            // and showing the message.
            Class_Save_Boletos.Remover_Boleto(String.valueOf(BOLETO_ID));
            
            // =========================================================================================================================
            // SAVE ERROS
            Class_Save_Erros.Save_Erros("BOLETOS", "CLASS_BOLETO_HSBC_NORMAL", ex.toString());
            //--------------------------------------------------------------------------------------------------------------------------
            IbrOptionpane.Show(null, ex.toString());
            titulo = null;
        } 

        // Null when no row matched or the catch ran. The title can also be built with null parts
        // when a helper caught its own error.
        return titulo;

    }
    
    // =========================================================================
    // CARREGAR ENDEREÇO DA EMPRESA
    // =========================================================================

    /**
     * @return  endereço para o boleto
     */
    private static String Endereco(){
    
        // Stays null when INF_EMPRESA has no row that joins to a city.
        String endereco = null;
    
        try{
            
           try(Connection conn = Class_Conexao.GetConnection()){
               // No WHERE clause, so only the first row returned is used.
               try(PreparedStatement Pstmt = conn.prepareStatement("select EMPRESA_LOGRADOURO, EMPRESA_NUMERO, EMPRESA_COMPLEMENTO, EMPRESA_BAIRRO, EMPRESA_CEP, CIDADE_NOME, CIDADE_UF from INF_EMPRESA inner join CIDADES on INF_EMPRESA.EMPRESA_CIDADE = CIDADES.CIDADE_ID")){
                   try(ResultSet rs = Pstmt.executeQuery()){
                        if(rs.next()){
                            // String concatenation writes a null column as the text "null". Only
                            // the postal code is reduced to digits, so "01234-567" becomes
                            // "01234567".
                            endereco = rs.getString("EMPRESA_LOGRADOURO") + " - "
                                     + rs.getString("EMPRESA_NUMERO") + " "
                                     + rs.getString("EMPRESA_COMPLEMENTO") + " "
                                     + rs.getString("EMPRESA_BAIRRO") + " "
                                     + rs.getString("CIDADE_NOME") + " / "
                                     + rs.getString("CIDADE_UF") + " - "
                                     + rs.getString("EMPRESA_CEP").replaceAll("[^0-9]", "");
                        }
                   }
               }

           }
           
        } catch (SQLException | NumberFormatException ex){
            
            // =========================================================================================================================
            // SAVE ERROS
            Class_Save_Erros.Save_Erros("BOLETOS", "CLASS_BOLETO_HSBC_NORMAL", ex.toString());
            //--------------------------------------------------------------------------------------------------------------------------
            IbrOptionpane.Show(null, ex.toString());
            
        }
        
        // Unlike the other helpers, a failure here keeps the saved boleto; the address text is
        // simply null.
        return endereco;
        
    }//METODO ENDEREÇO 
}
