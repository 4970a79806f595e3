/*
 * Generates a Sicredi boleto PDF. QuavoVik first stores a boleto row and keeps its id in a static
 * field. Titulo then reads that row joined with its bank account, computes the nosso número and
 * its check digit, writes them back, and assembles the title from ContaBancaria, Sacado and
 * Cedente. Titulo and Cedente also fill static display strings that QuavoVik reads afterwards for
 * the extra PDF texts, so Titulo must run before those texts are added. The catch blocks of
 * QuavoVik, Titulo, ContaBancaria, Sacado and Cedente remove the saved row through the shared id,
 * while Endereco and the desktop-open step only log and show the error.
 */
package quavovik.com_registro;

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

/**
 * The class has no instance fields, so every instance shares the three static fields below, and
 * each call reads values left there by the helpers it ran.
 */
public class Class_Boleto_Sicredi_Normal {

    /**
     * Set by QuavoVik from the insert result; Titulo reads it to find the row, and every removing
     * catch block passes it to Remover_Boleto.
     */
    private static Integer BOLETO_ID = 0;
    /**
     * Filled by Titulo as agency.posto.cedente, for example "0100.02.12345", and read by QuavoVik
     * after Titulo returns.
     */
    private static String agenciaCodigoDoCedenteParaExibicao = "";
    /**
     * Filled only by Cedente when a BOLETOS_CONTAS row is found; otherwise it keeps the value from
     * an earlier call, or null on the first one.
     */
    private static String txtRsBeneficiario;
    
    //Metodo de gerar boletos   
    public Boleto QuavoVik(Integer id_banco, Integer id_sacado, String tipo_sacado, String vencimento, Double valor, Double mora, Double multa,
                 String inf_add, Integer dias_protesto, String num_parcela, String nome_arquivo,
                 String registro, String divida_id, Integer negativar, Integer dias_negativar){
        
        // Stays null when the insert returns no positive id or a listed exception is caught, so
        // callers receive null in both cases.
        Boleto boleto = null;                                       //Cria a variavel que ira obter o boleto
        
        try{
            
            Integer id_cliente = null, id_fornecedor = null;        
            
            // Only "C" and "F" set an id; any other type leaves both ids null when the row is
            // saved.
            switch(tipo_sacado){
                case "C": id_cliente = id_sacado;    break;
                case "F": id_fornecedor = id_sacado; break;
            }
            
            // The insert must come before Titulo, which selects this row by its id and updates it
            // with the nosso número.
            BOLETO_ID = Class_Save_Boletos.Save_Boleto(id_banco, id_cliente, id_fornecedor, "", vencimento, valor, mora, multa, dias_protesto, 
                    "", inf_add, "N", registro, nome_arquivo, divida_id, negativar, dias_negativar);
            
            // A result of zero or less means nothing was saved, so no boleto is built or written.
            if(BOLETO_ID > 0){
                
                //Informa os dados do boleto
                Titulo titulo = Titulo();
                         
                //Cria o boleto
                boleto = new Boleto(titulo);
                
                //Textos extras do Recibo do Sacado e da Ficha de Compensação
                boleto.addTextosExtras("txtRsCodBanco", "748-X");
                // The same code text goes on both the receipt and the payment slip, and 748
                // matches the bank code set in ContaBancaria.
                boleto.addTextosExtras("txtFcCodBanco", "748-X");
                // These two values and the beneficiary below are the statics filled during the
                // Titulo() call above, so moving that call after these lines would print stale or
                // null text.
                boleto.addTextosExtras("txtFcAgenciaCodigoCedente", agenciaCodigoDoCedenteParaExibicao);
                boleto.addTextosExtras("txtRsAgenciaCodigoCedente", agenciaCodigoDoCedenteParaExibicao);
                // The installment text is passed through unchanged and appears only on the
                // receipt.
                boleto.addTextosExtras("txtRsNumeroParcela", num_parcela);
                boleto.addTextosExtras("txtRsBeneficiario", txtRsBeneficiario);
                boleto.addTextosExtras("txtFcBeneficiario", txtRsBeneficiario);
                boleto.addTextosExtras("txtRsCedente", txtRsBeneficiario);
                boleto.addTextosExtras("txtFcCedente", txtRsBeneficiario);                
                // Endereco runs one query per boleto and may return null when INF_EMPRESA has no
                // row.
                boleto.addTextosExtras("txtRsEndereco", Endereco());
                
                //Adiciona informaçãoes de pagamento
                boleto.setLocalPagamento("PAGÁVEL PREFERENCIALMENTE NAS COOP.DE CRÉDITO DO SICREDI");
                
                // Each of these instructions is set only when its value is positive. For example,
                // dias_protesto 5 prints "05 DIAS", and a zero leaves the slot empty.
                if(dias_protesto > 0){   boleto.setInstrucao1("PROTESTAR SE NÃO FOR PAGO "+String.format("%02d", dias_protesto)+" DIAS APÓS O VENCIMENTO.");       }         
                // Rates are formatted with two decimals in the default locale, so a mora of 1.5
                // prints as 1.50 or 1,50 depending on that locale.
                if(mora > 0){            boleto.setInstrucao2("APOS O VENCIMENTO, MORA DE "+String.format("%.02f", mora)+"% POR DIA DE ATRASO."); }                                                
                if(multa > 0){           boleto.setInstrucao3("APOS O VENCIMENTO, COBRAR "+String.format("%.02f", multa)+"% DE MULTA."); }                    
                if(dias_negativar > 0){  boleto.setInstrucao4(String.format("%02d", dias_negativar)+" DIAS APÓS O VENCIMENTO O BOLETO SERÁ ENVIADO AO SERASA."); }
                
                //Adiciona informações adicionais do boleto
                if(!inf_add.equals("")){  boleto.setInstrucao5(inf_add); }
                
                //Criando o arquivo do boleto e abrindo ele
                BoletoViewer boletoViewer = new BoletoViewer(boleto);
                
                // The template path is relative, so the template file has to be found from the
                // directory the program runs in.
                boletoViewer.setTemplate("Layout Boletos/Normal.pdf");
        
                // The PDF is written to the path given in nome_arquivo, and the returned File
                // points at it.
                File pdf = boletoViewer.getPdfAsFile(nome_arquivo);

                // createNewFile only makes an empty file when nothing exists at that path, so the
                // PDF just written is left as it is.
                pdf.createNewFile();
           
                // A failure to open the file is handled here and not in the outer catch, so the
                // saved row and the written PDF are kept.
                try{
                    Desktop.getDesktop().open(pdf);
                }catch(IOException e){
                    Class_Save_Erros.Save_Erros("BOLETOS", "CLASS_BOLETO_SICREDI_NORMAL", e.toString());
                    IbrOptionpane.Show(null, e.toString());
                }
            
            }
        
        }catch(IllegalArgumentException | NotSupportedBancoException | NotSupportedCampoLivreException | IOException e){                        
            
            // Undoes the save when building the PDF fails. Exceptions outside this
            // list, such as a null inf_add or a null numeric argument being unboxed, are not
            // caught here.
            Class_Save_Boletos.Remover_Boleto(String.valueOf(BOLETO_ID));
            // After the row is removed, the error is printed, stored through Save_Erros and shown
            // in a dialog with no parent window.
            e.printStackTrace();
            Class_Save_Erros.Save_Erros("BOLETOS", "CLASS_BOLETO_SICREDI_NORMAL", e.toString());
            IbrOptionpane.Show(null, e.toString());            
            
        }
        
        //Retorna o boleto
        return boleto;        
        
    }
    
    //Metodo de dados do sacado
    private static Sacado Sacado(Integer sacado_id, String sacado_tipo){
        
        // Null is returned when no row matches or any exception is caught.
        Sacado sacado = null;
        
        try{
            
            String sql = "", tipo = "";
            
            // The type prefix chosen here builds the column names read below; for example
            // "CLIENTE" gives CLIENTE_NOME and CLIENTE_CEP.
            switch(sacado_tipo){
                // The id is concatenated into the SQL text rather than bound as a parameter, and
                // both queries join CIDADES for city name and state.
                case "C": sql = "select CLIENTE_NOME, CLIENTE_DOCUMENTO, CLIENTE_CEP, CLIENTE_BAIRRO, CLIENTE_LOGRADOURO, CLIENTE_NUMERO, CIDADE_UF, CIDADE_NOME from CLIENTES inner join CIDADES on CLIENTES.CLIENTE_CIDADE = CIDADES.CIDADE_ID where CLIENTE_ID='"+sacado_id+"'";    tipo = "CLIENTE";    break;
                case "F": sql = "select FORNECEDOR_NOME, FORNECEDOR_DOCUMENTO, FORNECEDOR_CEP, FORNECEDOR_BAIRRO, FORNECEDOR_LOGRADOURO, FORNECEDOR_NUMERO, CIDADE_UF, CIDADE_NOME from FORNECEDORES inner join CIDADES on FORNECEDORES.FORNECEDOR_CIDADE = CIDADES.CIDADE_ID where FORNECEDOR_ID='"+sacado_id+"'"; tipo = "FORNECEDOR"; break;
            }
            
            //Traz os dados do sacado ou pagador
            try(Connection conn = Class_Conexao.GetConnection();
                PreparedStatement Pstmt = conn.prepareStatement(sql);
                ResultSet rs = Pstmt.executeQuery()){

                //Obtem os dados e insere no objeto sacado
                if(rs.next()){
                                            
                    //Criando o sacado
                    sacado = new Sacado(rs.getString(tipo+"_NOME"), rs.getString(tipo+"_DOCUMENTO").replaceAll("[^0-9]", ""));
                    
                    //Cria o endereco do sacado
                    Endereco enderecoSac = new Endereco();
                    
                    //Informa os dados do endereço do pagador
                    enderecoSac.setUF(UnidadeFederativa.valueOf(rs.getString(
                                                                    "CIDADE_UF")));
                    
                    enderecoSac.setLocalidade(rs.getString("CIDADE_NOME"));
                    
                    // The CEP is passed as stored, without stripping non-digits, unlike the
                    // document.
                    enderecoSac.setCep(new CEP(rs.getString(tipo+"_CEP")));
                    
                    enderecoSac.setBairro(rs.getString(tipo+"_BAIRRO"));
                    
                    enderecoSac.setLogradouro(rs.getString(tipo+"_LOGRADOURO"));
                    enderecoSac.setNumero(rs.getString(tipo+"_NUMERO"));
                    
                    //Adiciona os dados do endereco nos dados do sacado
                    sacado.addEndereco(enderecoSac);
                
                }   
                
            }
            
        }catch(Exception e){                        
            
            // Exception catches everything here, including a null column hitting replaceAll.
            sacado = null;
            Class_Save_Boletos.Remover_Boleto(String.valueOf(BOLETO_ID));
            e.printStackTrace();
            Class_Save_Erros.Save_Erros("BOLETOS", "CLASS_BOLETO_SICREDI_NORMAL", e.toString());
            IbrOptionpane.Show(null, e.toString());            
            
        }
        
        //Manda dados do sacado
        return sacado;        
        
    }
    
    //Dados do cedente
    private static Cedente Cedente(Integer conta_id){
        
        // Returns null when the account row is missing or anything throws.
        Cedente cedente = null;
        
        try{
            
            //Cria uma variavel para realizar a consulta
            try(Connection conn = Class_Conexao.GetConnection();    
                PreparedStatement Pstmt = conn.prepareStatement("select BOLETO_C_CNPJ, BOLETO_C_TITULAR from BOLETOS_CONTAS where BOLETO_C_ID='"+conta_id+"'");
                ResultSet rs = Pstmt.executeQuery()){
                
                // BOLETO_C_ID identifies a single account, and only the first row is read.
                if(rs.next()){
                    
                    // Non-digits are stripped first, so "12.345.678/0001-90" is sliced from its 14
                    // digits.
                    String cnpj = rs.getString("BOLETO_C_CNPJ").replaceAll("[^0-9]", "");
                    
                    //Criando o cedente
                    cedente = new Cedente(rs.getString("BOLETO_C_TITULAR"), cnpj);
                    
                    // The CNPJ needs at least 14 digits. For example, 12345678000190 becomes
                    // 12.345.678/0001-90. Fewer digits throw inside this try, and the catch
                    // removes the boleto and returns null.
                    txtRsBeneficiario = rs.getString("BOLETO_C_TITULAR")+" - CNPJ: "+cnpj.substring(0, 2)+"."+cnpj.substring(2, 5)+"."+cnpj.substring(5, 8)+"/"+cnpj.substring(8, 12)+"-"+cnpj.substring(12, 14);
                    
                }
             
            }
            
        }catch(Exception e){                        
            
            // The catch also covers the substring failure described above, so a short CNPJ removes
            // the saved boleto.
            cedente = null;
            Class_Save_Boletos.Remover_Boleto(String.valueOf(BOLETO_ID));
            e.printStackTrace();
            Class_Save_Erros.Save_Erros("BOLETOS", "CLASS_BOLETO_SICREDI_NORMAL", e.toString());
            IbrOptionpane.Show(null, e.toString());            
            
        }
        
        return cedente;        
        
    }    
    
    //Metodo de dados do banco
    private ContaBancaria ContaBancaria(Integer conta_id){
        
            //Declarando a variavel
            ContaBancaria contaBancaria = null;                          

            try{

                // This is the second query on BOLETOS_CONTAS for the same account id; Cedente runs
                // a third.
                try(Connection conn = Class_Conexao.GetConnection();
                    PreparedStatement Pstmt = conn.prepareStatement("select BOLETO_C_CEDENTE, BOLETO_C_AGENCIA from BOLETOS_CONTAS where BOLETO_C_ID='"+conta_id+"'");
                    ResultSet rs = Pstmt.executeQuery()){

                    // With no matching row, the method returns null without removing the boleto.
                    if (rs.next()) {

                        //Criando o banco e colocando o código do mesmo
                        Banco banco = new Banco(new CodigoDeCompensacaoBACEN(748), "BANCO COOPERATIVO SICREDI S.A.");
                                    
                        //Obtendo a imagem
                        banco.setImgLogo(new ImageIcon(getClass().getResource("/imagens/sicredi.png")).getImage());

                        //Criando a conta
                        contaBancaria = new ContaBancaria(banco);

                        //Adiciona o código do cedente
                        contaBancaria.setNumeroDaConta(new NumeroDaConta(Integer.parseInt(rs.getString("BOLETO_C_CEDENTE").replaceAll("[^0-9]", ""))));

                        //Inforamções sobre carteira e modalidade do banco
                        contaBancaria.setCarteira(new Carteira(1, TipoDeCobranca.COM_REGISTRO));                      

                        //Adiciona o código da agencia
                        contaBancaria.setAgencia(new Agencia(Integer.parseInt(rs.getString("BOLETO_C_AGENCIA").replaceAll("[^0-9]", ""))));

                    }

                }
                
            }catch(SQLException | NumberFormatException e){                        
                
                // The catch lists only SQLException and NumberFormatException; other exceptions
                // propagate to Titulo.
                contaBancaria = null;
                Class_Save_Boletos.Remover_Boleto(String.valueOf(BOLETO_ID));
                e.printStackTrace();
                Class_Save_Erros.Save_Erros("BOLETOS", "CLASS_BOLETO_SICREDI_NORMAL", e.toString());
                IbrOptionpane.Show(null, e.toString());            
                
            }
            
            //Manda os dados do banco
            return contaBancaria;
                    
    }    
    
    //Metodo de dados do titulo
    private Titulo Titulo(){
        
        //Declarando que o metodo ira retornar um titulo        
        Titulo titulo = null;        
        
        // These start empty so the update after the select can use them even when no row was
        // found.
        String nosso_numero = "", digito_ano = "", digito = "";        
        
        // The select must finish before the update below, which writes values computed inside it.
        try{
        
            //Consulta os dados do boleto e da conta
            try(Connection conn = Class_Conexao.GetConnection();
                PreparedStatement Pstmt = conn.prepareStatement("select BOLETO_CONTA_ID, BOLETO_CLIENTE_ID, BOLETO_FORNECEDOR_ID, BOLETO_C_AGENCIA, BOLETO_C_NUM_CONVENIO, BOLETO_VALOR, BOLETO_VENCIMENTO, BOLETO_C_CEDENTE, BOLETO_C_DIGITO, BOLETO_C_POSTO_AGEN from BOLETOS inner join BOLETOS_CONTAS on BOLETOS.BOLETO_CONTA_ID = BOLETOS_CONTAS.BOLETO_C_ID where BOLETO_ID='"+BOLETO_ID+"'");
                ResultSet rs = Pstmt.executeQuery()){
               
                // The BOLETO_ID value and the account join decide which single row is used.
                if(rs.next()){
                    
                    Integer sacado_id;  String sacado_tipo;
                    
                    // The check uses getString, because getInt returns 0 for SQL NULL and so
                    // cannot tell a missing client from id 0.
                    if(rs.getString("BOLETO_CLIENTE_ID") == null){
                                sacado_id = rs.getInt("BOLETO_FORNECEDOR_ID");  sacado_tipo = "F";
                    }else{      sacado_id = rs.getInt("BOLETO_CLIENTE_ID");     sacado_tipo = "C"; }    
                    
                    //Monta o nosso numero com o ano atual
                    // The sequence has five places in Sicredi's layout, so from id 100000 on only
                    // its last five digits are used.
                    nosso_numero = String.format("%05d", BOLETO_ID % 100000);
                    // The year comes from the current clock when the boleto is built, not from the
                    // due date or the save date.
                    Calendar cal = new GregorianCalendar();                    
                    SimpleDateFormat format = new SimpleDateFormat("yy");
                    digito_ano = format.format(cal.getTime()); 
                    
                    //Instanciando o nosso número para analise
                    Class_Nosso_Numero_Sicredi modulo11 = new Class_Nosso_Numero_Sicredi();
                    // The check-digit input is agency digits, posto digits, cedente digits, the
                    // two-digit year, a literal 2 and the five-digit sequence. For example,
                    // "0100", "02", "12345", YY and 7 give "01000212345YY200007".
                    digito = String.valueOf(modulo11.Nosso_Numero_Sicredi(rs.getString("BOLETO_C_AGENCIA").replaceAll("[^0-9]", "")+rs.getString("BOLETO_C_POSTO_AGEN").replaceAll("[^0-9]", 
                    "")+rs.getString("BOLETO_C_CEDENTE").replaceAll("[^0-9]", "")+digito_ano+2+nosso_numero));
                    
                    // Java evaluates the arguments left to right, so ContaBancaria runs first,
                    // then Sacado, then Cedente, which sets txtRsBeneficiario; each helper opens
                    // its own connection.
                    titulo = new Titulo(ContaBancaria(rs.getInt("BOLETO_CONTA_ID")), Sacado(sacado_id, sacado_tipo), Cedente(rs.getInt("BOLETO_CONTA_ID")));                    

                    //Informações variáveis de cada boleto
                    titulo.setNumeroDoDocumento(nosso_numero);                    
                    // Because digito_ano is a String, the 2 is appended as text; for BOLETO_ID 7
                    // this is YY200007, without the check digit, which is set separately.
                    titulo.setNossoNumero(digito_ano+2+nosso_numero);
                    titulo.setDigitoDoNossoNumero(digito);                    
                    // BigDecimal.valueOf uses the double's string form, so 150.5 becomes 150.5 and
                    // not the exact binary value.
                    titulo.setValor(BigDecimal.valueOf(rs.getDouble("BOLETO_VALOR")));                    
                    titulo.setDataDoDocumento(new Date());
                    titulo.setDataDoVencimento(rs.getDate("BOLETO_VENCIMENTO"));                    
                    // The title carries a fixed document type. The value fields below start at
                    // zero, and the mora and multa rates appear only as printed instructions.
                    titulo.setTipoDeDocumento(TipoDeTitulo.DM_DUPLICATA_MERCANTIL);                    
                    
                    //Outras informações para o Título
                    titulo.setDesconto(BigDecimal.ZERO);
                    titulo.setDeducao(BigDecimal.ZERO);
                    titulo.setMora(BigDecimal.ZERO);
                    titulo.setAcrecimo(BigDecimal.ZERO);
                    titulo.setValorCobrado(BigDecimal.ZERO);

                    //Informações sobre o banco e conta
                    titulo.setParametrosBancarios(new ParametrosBancariosMap(ParametroBancoSicredi.POSTO_DA_AGENCIA, 
                    Integer.parseInt(rs.getString("BOLETO_C_POSTO_AGEN").replaceAll("[^0-9]", ""))));

                    //Formatando o código do cedente para exibição do PDF
                    agenciaCodigoDoCedenteParaExibicao = 
                            String.format(
                                    "%04d.%02d.%05d",
                                    titulo.getContaBancaria().getAgencia().getCodigo(),
                                    Integer.parseInt(rs.getString("BOLETO_C_POSTO_AGEN").replaceAll("[^0-9]", "")),
                                    Integer.parseInt(rs.getString("BOLETO_C_CEDENTE").replaceAll("[^0-9]", ""))
                            );

                }
                
            }
            
            // The stored form adds separators, for example YY/200007-D where D is the check digit,
            // and uses a fresh connection.
            try(Connection conn = Class_Conexao.GetConnection();
                PreparedStatement Pstmt = conn.prepareStatement("update BOLETOS set BOLETO_NOSSO_NUMERO='"+digito_ano+"/2"+nosso_numero+"-"+digito+"' where BOLETO_ID='"+BOLETO_ID+"'")){
                
                //Grava o nosso numero no boleto
                Pstmt.executeUpdate();
                
            }
            
        }catch(SQLException | NumberFormatException e){                        
            
            // Any title built before the failure is discarded, so QuavoVik receives null.
            titulo = null;
            Class_Save_Boletos.Remover_Boleto(String.valueOf(BOLETO_ID));
            e.printStackTrace();
            Class_Save_Erros.Save_Erros("BOLETOS", "CLASS_BOLETO_SICREDI_NORMAL", e.toString());
            IbrOptionpane.Show(null, e.toString());            
            
        }
        
        //Retorna o titulo
        return titulo;
        
    }
    
    //Metodo de dados do endereco
    private static String Endereco(){
        
        //Cria a variavel de descrição do endereço
        String endereco = null;
        
        // Unlike the other helpers, a failure here does not remove the saved boleto; the PDF
        // simply gets a null address.
        try{
        
            // The query has no filter and takes the company record as the first row of INF_EMPRESA
            // joined to its city.
            try(Connection conn = Class_Conexao.GetConnection();
                PreparedStatement Pstmt = conn.prepareStatement("select EMPRESA_LOGRADOURO, EMPRESA_NUMERO, EMPRESA_COMPLEMENTO, EMPRESA_BAIRRO, EMPRESA_CEP, CIDADE_NOME, CIDADE_UF from INF_EMPRESA inner join CIDADES on INF_EMPRESA.EMPRESA_CIDADE = CIDADES.CIDADE_ID");
                ResultSet rs = Pstmt.executeQuery()){

                // String concatenation turns any null column into the text "null", for example an
                // empty complement; only the CEP is reduced to digits.
                if(rs.next()){
                    
                    //Caputar e concatenar dados do endereço
                    endereco = rs.getString("EMPRESA_LOGRADOURO")+" - "+rs.getString("EMPRESA_NUMERO")+" "+rs.getString("EMPRESA_COMPLEMENTO")+" "+rs.getString("EMPRESA_BAIRRO")+" "+rs.getString("CIDADE_NOME")+" / "+rs.getString("CIDADE_UF")+" - "+rs.getString("EMPRESA_CEP").replaceAll("[^0-9]", "");
                    
                }
                
            }
        
        }catch(SQLException | NumberFormatException e){      
            
            // Only SQL and number errors are caught here; a null CEP would raise a
            // NullPointerException that reaches QuavoVik uncaught.
            e.printStackTrace();
            Class_Save_Erros.Save_Erros("BOLETOS", "CLASS_BOLETO_SICREDI_NORMAL", e.toString());
            IbrOptionpane.Show(null, e.toString());  
            
        }
        
        // Null here means no company row was found or a caught error occurred.
        return endereco;
        
    }
    
}
