/*
 * Builds a carnê-style boleto with the jrimum bopepo library. EldeRex first saves a new boleto row
 * through Class_Save_Boletos and keeps its id in the static BOLETO_ID; every database helper below
 * either queries by that id or removes that row when it fails. Titulo assembles the título from
 * the row, calling Nosso_Numero, ContaBancaria, Sacado and Cedente, and leaves display strings in
 * the other two static fields, so it must run before EldeRex reads them. EldeRex then rebuilds the
 * barcode and the linha digitável around the account number with its own check digits, draws the
 * barcode to a PNG and adds the printed instructions. Errors are logged through Class_Save_Erros
 * and shown in a dialog.
 */
package elderex.com_registro;

import analise_dados.Class_Save_Erros;

import banco_de_dados.Class_Conexao;

import boletos.Class_Save_Boletos;

import com.keepautomation.barcode.BarCode;

import java.awt.Toolkit;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;

import javax.swing.ImageIcon;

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

public class Class_Boleto_Cresol_Carnes {
    
    /**
     * Id of the row saved by the current EldeRex call. Conta and Titulo query by it, and each
     * error handler removes that row, so it must be set before any of them runs. Being static, it
     * keeps its value between calls.
     */
    private static Integer BOLETO_ID=0;
    /**
     * Agency/account label written by Titulo. For example, agency digits "12345" and account
     * digits "123456" give "1234-5/12345-6". It stays "" until Titulo succeeds once.
     */
    private static String agenciaCodigoDoCedenteParaExibicao="";
    /**
     * Fixed label plus account holder, written only by Cedente when its query finds a row; until
     * then it is null.
     */
    private static String txtRsBeneficiario;
    
    /**
     * Returns null when Save_Boleto gives an id of 0 or less, or when a handled exception occurs
     * before the Boleto is created. If the exception comes later, the partly filled boleto is
     * still returned, although its row was already removed.
     */
    public static Boleto EldeRex(Integer id_banco,Integer id_sacado,String tipo_sacado,String 
            vencimento,Double valor,Double mora,Double multa,String inf_add,Integer dias_protesto,String 
            num_parcela,String nome_arquivo,String registro,String divida_id,Integer negativar, Integer dias_negativar){
        
        Boleto boleto = null;
        
        try{ 
            
            Integer id_cliente = null;
            Integer id_fornecedor = null;
            
            // Only one of the two ids gets the value and the other stays null. A tipo other than
            // "C" or "F" leaves both null for Save_Boleto.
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
            
            // The returned id goes into the static field before Titulo() runs, because Titulo,
            // Conta and every handler depend on it.
            BOLETO_ID = Class_Save_Boletos.Save_Boleto(id_banco, id_cliente, id_fornecedor, "", vencimento, valor, mora,
                    multa, dias_protesto, num_parcela, inf_add, "S", registro, nome_arquivo, divida_id, negativar, dias_negativar);
            // Any id of 0 or less skips all building and the method returns null.
            if(BOLETO_ID>0){
              // Titulo also fills agenciaCodigoDoCedenteParaExibicao and, through Cedente,
              // txtRsBeneficiario; the texts below read both, so this call must come first.
              Titulo titulo = Titulo();                
              boleto = new Boleto(titulo);  
              
              
              //Parâmetros do Boleto
              boleto.addTextosExtras("txtFcAgenciaCodigoCedente", agenciaCodigoDoCedenteParaExibicao);
              boleto.addTextosExtras("txtRsAgenciaCodigoCedente", agenciaCodigoDoCedenteParaExibicao);
              boleto.addTextosExtras("txtRsNumeroParcela",num_parcela);
              // The same beneficiary string fills four fields of both parts of the slip.
              boleto.addTextosExtras("txtRsBeneficiario",txtRsBeneficiario);
              boleto.addTextosExtras("txtFcBeneficiario",txtRsBeneficiario);
              boleto.addTextosExtras("txtRsCedente",txtRsBeneficiario);
              boleto.addTextosExtras("txtFcCedente",txtRsBeneficiario);
              // Endereco opens its own connection and returns null when no company row exists.
              boleto.addTextosExtras("txtRsEndereco",Endereco());
              // Shown as "09", matching the carteira 9 set in ContaBancaria.
              boleto.addTextosExtras("txtFcCarteira",String.format("%02d",9));
              // For example, nosso número "00000000042" with digit "7" prints "09/00000000042-7".
              boleto.addTextosExtras("txtFcNossoNumero",String.format("%02d",9)+"/"+titulo.getNossoNumero()+"-"+titulo.getDigitoDoNossoNumero());
              boleto.addTextosExtras("txtRsNossoNumero",String.format("%02d",9)+"/"+titulo.getNossoNumero()+"-"+titulo.getDigitoDoNossoNumero());
              
              boleto.setLocalPagamento("Pagável em qualquer banco até o vencimento.");
              boleto.addTextosExtras("txtFcCNPJAgencia", "02.446.089/0001-40");
              
              //Codigo de Barras Passando pela String DV_Code_Bar para capturar o Digito Verificador
              String conta = String.format("%07d", Integer.parseInt(Conta()));
              // The check digit is computed over the 43 characters that will surround it in the
              // final barcode: bank/currency prefix, positions 5 to 35 of the generated code, the
              // 7-digit account and the trailing "0", in that order; changing any piece here without
              // changing the encode below makes the digit wrong.
              String DV_CB=DV_Code_Bar("2379"+boleto.getCodigoDeBarras().write().substring(5, 36)+conta+"0");
              
              System.out.println("DV_CB "+DV_CB);
              
              //Desenha o código de barras em imagem e o coloca no lugar do campo padrão do boleto
              try{
                // Encodes the same 43 characters used for DV_CB, with DV_CB inserted right after
                // the 4-character prefix, giving 44 characters. The symbology and FNC1 numbers are
                // library settings passed as they stand.
                BarCode ean128 = new BarCode();
                ean128.setCodeToEncode("2379"+DV_CB+boleto.getCodigoDeBarras().write().substring(5, 36)+conta+"0");
                ean128.setSymbology(7);
                ean128.setX(2.0f);
                ean128.setY(50.0f);
                ean128.setRightMargin(0.0f);
                ean128.setLeftMargin(0.0f);
                ean128.setTopMargin(0.0f);
                ean128.setBottomMargin(0.0f);
                ean128.setFnc1(17);
                // Writes CodeBarr.png in the working directory, overwriting it on every call, then
                // reads it back by the same relative path.
                ean128.draw("CodeBarr.png");
                boleto.addImagensExtras("txtFcCodigoBarra",new ImageIcon(Toolkit.getDefaultToolkit().createImage("CodeBarr.png")).getImage());
              }catch(Exception e){
                  // A drawing or loading failure is only printed. The image is then not added, and
                  // the linha digitável is still built below.
                  e.printStackTrace();
              }
              
              //Linha Digitavel Tratando
              //Início da linha digitável gerada
              String primeira = boleto.getLinhaDigitavel().write().substring(0, 27);
              
              //Parte final da linha digitável gerada
              String segunda = boleto.getLinhaDigitavel().write().substring(37, boleto.getLinhaDigitavel().write().length());
              
              // In the usual "five.five five.six five.six digit factor-value" layout, primeira
              // holds fields 1 and 2 plus the first two digits of field 3. segunda starts at the
              // space before the general digit. The third field's 10 digits are those two digits,
              // "000", the 4-digit Conta and "0". For example, "12" and Conta "0987" give
              // "1200009870", whose mod-10 sum is 28, so DV is "02".
              String DV =Digito_Verificador(primeira.substring((primeira.length()-2), primeira.length()).replaceAll("[^0-9]", "")+"000"+Conta()+"0");
              
              // The leading 0 of DV's two-character result stands in for the field's last digit,
              // and its second character is the field's check digit. Continuing the example, field
              // 3 becomes "12000.098702", followed by DV_CB as the general digit.
              // segunda.substring(2) drops the space and the library's own general digit, and the
              // non-digit strip removes the remaining space, leaving the 14-digit factor and
              // value.
              primeira += "000."+Conta()+DV+" "+DV_CB+" "; //Insere a Conta com seu Digito e o Digito do código de barras
              //Limpa tudo que não for numerico da ultima parte da Linha Digitavel e Concatena com primeira
              String new_code = primeira + segunda.substring(2, segunda.length()).replaceAll("[^0-9]", "");
              
              //Passing data for boleto
              boleto.addTextosExtras("txtRsLinhaDigitavel", new_code);
              boleto.addTextosExtras("txtFcLinhaDigitavel", new_code);
              System.out.println("new_code "+new_code);
              
              //Add Intruções
              if(dias_protesto>0){
                // For example, dias_protesto 5 prints "05 DIAS APÓS O VENCIMENTO." Zero or
                // negative values add no instruction.
                boleto.setInstrucao1("PROTESTAR SE NÃO FOR PAGO "+String.format("%02d", dias_protesto)+" DIAS APÓS O VENCIMENTO.");
              }
              if(mora>0){
                // %.02f uses the default locale, so the decimal separator may be a comma.
                boleto.setInstrucao2("APOS O VENCIMENTO, MORA DE "+String.format("%.02f", mora)+"% POR DIA DE ATRASO.");
              }
              if(multa>0){
                boleto.setInstrucao3("APOS O VENCIMENTO, COBRAR "+String.format("%.02f", multa)+"% DE MULTA.");
              }
              // An empty inf_add leaves instrução 4 unset.
              if(!inf_add.equals("")){
                boleto.setInstrucao4(inf_add);
              }
              
              //Instantiating boleto viewer
              BoletoViewer boletoViewer = new BoletoViewer(boleto);
              // The template path is relative to the working directory.
              boletoViewer.setTemplate("Layout Boletos/Carne_Cresol.pdf");
            }
        }catch(IllegalArgumentException | NotSupportedBancoException | NotSupportedCampoLivreException e){
            // NumberFormatException is an IllegalArgumentException, so parse failures land here as
            // well. One example is Integer.parseInt("") when Conta finds no row. The
            // IllegalArgumentException rethrown by Sacado also lands here.
            Class_Save_Boletos.Remover_Boleto(String.valueOf(BOLETO_ID));
            Class_Save_Erros.Save_Erros("BOLETOS","CLASS_BOLETO_CRESOL_CARNES", e.toString());
            IbrOptionpane.Show(null, e.toString());
        }
        // Null, complete, or partly built, depending on where the method stopped.
        return boleto;
    }
    
    /**
     * Returns the account number without its last digit, zero-padded to at least four digits. For
     * example, "0987-1" becomes "09871", then "0987", then 987, then "0987". It returns "" when no
     * row is found or when an SQL or number error is handled.
     */
    private static String Conta(){
        
        String Conta="";
        
        try{
            try(Connection conn=Class_Conexao.GetConnection();
                    PreparedStatement Pstmt=conn.prepareStatement("select BOLETO_C_CONTA "
                    + "from BOLETOS "
                    + "inner join BOLETOS_CONTAS "
                    + "on BOLETOS.BOLETO_CONTA_ID = BOLETOS_CONTAS.BOLETO_C_ID "
                    + "where BOLETO_ID='"+BOLETO_ID+"'");
                    ResultSet rs=Pstmt.executeQuery()){

                if(rs.next()){
                    String conta = rs.getString("BOLETO_C_CONTA").replaceAll("[^0-9]", "");
                    Conta = String.format("%04d", Integer.parseInt(conta.substring(0, conta.length()-1)));
                }
            }
        }catch(SQLException | NumberFormatException e){
            e.printStackTrace();
            Class_Save_Erros.Save_Erros("BOLETOS","CLASS_BOLETO_CRESOL_CARNES", e.toString());
            IbrOptionpane.Show(null, e.toString());
        }
        
        return Conta;
    }
    
    /**
     * Computes a modulo-11 check digit. Weights 2 to 9 are applied from the rightmost digit and
     * then repeat. Results 10 and 11 become 1. For example, "123" gives 3·2 + 2·3 + 1·4 = 16; 16 %
     * 11 = 5, so the result is "6".
     */
    private static String DV_Code_Bar(String campo) {

        String DV_Code_Bar = "";
        int soma = 0;
        int resto = 0;
        int dv = 0;

        // Sized one past the input so that slot i holds the product for character i-1; slot 0
        // stays null and the sum skips it.
        String[] numeros = new String[campo.length() + 1];
        int multiplicador = 2;

        for (int i = campo.length(); i > 0; i--) {

            // After weight 9 the weight resets to 2 for this digit, so the next digit uses 3.
            if (multiplicador > 9) {
                multiplicador = 2;
                numeros[i] = String.valueOf(Integer.valueOf(campo.substring(i - 1, i)) * multiplicador);
                multiplicador = multiplicador + 1;
            } else {
                numeros[i] = String.valueOf(Integer.valueOf(campo.substring(i - 1, i)) * multiplicador);
                multiplicador = multiplicador + 1;
            }
        }

        for (int i = numeros.length; i > 0; i--) {   
            if (numeros[i-1]!=null){
                soma += Integer.valueOf(numeros[i-1]);
            }            
        }

        // resto runs from 0 to 10, so dv runs from 1 to 11; resto 0 or 1 yields 11 or 10, which
        // the check below maps to 1.
        resto = soma % 11;
        dv = 11 - resto;

        if (dv > 9 || dv == 0) {
            dv = 1;
        }

        DV_Code_Bar = String.valueOf(dv);
        return DV_Code_Bar;
    }
    
    /**
     * Computes a modulo-10 digit with weights 2 and 1 alternating from the right, and subtracts 9
     * from any product above 9. For example, "47" gives 7·2 = 14 → 5, plus 4·1 = 4, so the sum is
     * 9 and the result is "01". Any non-digit character makes parseInt throw.
     */
    private static String Digito_Verificador(String valorCampo) {
		
        String Digito_Verificador = "";
	
        int fator = 2;
        int soma = 0;
        for (int i = valorCampo.length() - 1; i >= 0; i--) {
	
            int mult = Integer.parseInt("" + valorCampo.charAt(i)) * fator;
            mult = mult > 9 ? mult - 9 : mult;
            soma += mult;
		
            fator = fator == 2 ? 1 : 2;
        }
	
        // Always a two-character string from "00" to "09".
        Digito_Verificador =  String.format("%02d",(10 - (soma % 10)) % 10);
        
        return Digito_Verificador;
    }
    
    /**
     * Loads the payer's name, digits-only document and address from the customer or supplier table
     * chosen by sacado_tipo. It returns null when no row matches.
     */
    private static Sacado Sacado(Integer sacado_id,String sacado_tipo){    
        Sacado sacado = null;
        try{
            String sql="";
            String tipo="";
            switch(sacado_tipo){
                case "C":
                    sql="select CLIENTE_NOME, CLIENTE_DOCUMENTO, "
                    + "CLIENTE_CEP, CLIENTE_BAIRRO, CLIENTE_LOGRADOURO, CLIENTE_NUMERO, "
                    + "CIDADE_UF, CIDADE_NOME "
                    + "from CLIENTES "
                    + "inner join CIDADES on CLIENTES.CLIENTE_CIDADE = CIDADES.CIDADE_ID "
                    + "where CLIENTE_ID='"+sacado_id+"'";
                    tipo="CLIENTE";
                    break;
                case "F":
                    sql="select FORNECEDOR_NOME, FORNECEDOR_DOCUMENTO, "
                    + "FORNECEDOR_CEP, FORNECEDOR_BAIRRO, FORNECEDOR_LOGRADOURO, FORNECEDOR_NUMERO, "
                    + "CIDADE_UF, CIDADE_NOME "
                    + "from FORNECEDORES "
                    + "inner join CIDADES on FORNECEDORES.FORNECEDOR_CIDADE = CIDADES.CIDADE_ID "
                    + "where FORNECEDOR_ID='"+sacado_id+"'";
                    tipo="FORNECEDOR";
                    break;
            }
            try(Connection conn=Class_Conexao.GetConnection();
            PreparedStatement Pstmt=conn.prepareStatement(sql);
            ResultSet rs=Pstmt.executeQuery()){   
                if(rs.next()){                     
                    // Column names are built from the table prefix, e.g. "CLIENTE_NOME" or
                    // "FORNECEDOR_DOCUMENTO".
                    sacado = new Sacado(rs.getString(tipo+"_NOME"),rs.getString(tipo+"_DOCUMENTO").replaceAll("[^0-9]", ""));
                    // The enum valueOf requires CIDADE_UF to match a UnidadeFederativa constant
                    // name exactly; anything else throws IllegalArgumentException into the
                    // handler.
                    Endereco enderecoSac = new Endereco();
                    //Processo de Conversão de String Para ENUM
                    enderecoSac.setUF(UnidadeFederativa.valueOf(rs.getString("CIDADE_UF")));
                    
                    enderecoSac.setLocalidade(rs.getString("CIDADE_NOME"));
                    enderecoSac.setCep(new CEP(rs.getString(tipo+"_CEP")));
                    enderecoSac.setBairro(rs.getString(tipo+"_BAIRRO"));
                    enderecoSac.setLogradouro(rs.getString(tipo+"_LOGRADOURO"));
                    enderecoSac.setNumero(rs.getString(tipo+"_NUMERO"));
                    sacado.addEndereco(enderecoSac); 
                }             
            }
        }catch(Exception e){            
            // Rethrows as IllegalArgumentException after removing the row. Titulo does not catch
            // that type, so the exception reaches EldeRex's handler, which removes the row and
            // reports the error again.
            Class_Save_Boletos.Remover_Boleto(String.valueOf(BOLETO_ID));
            Class_Save_Erros.Save_Erros("BOLETOS","CLASS_BOLETO_CRESOL_CARNES", e.toString());
            IbrOptionpane.Show(null, e.toString());
            throw new IllegalArgumentException(e);
        }
        return sacado;
    }
    
    /**
     * Builds the beneficiary from the account's holder and its digits-only CNPJ. As a side effect
     * it sets txtRsBeneficiario. Any exception removes the row and returns null without
     * rethrowing.
     */
    private static Cedente Cedente(Integer conta_id){
        Cedente cedente = null;
        try{
            try(Connection conn=Class_Conexao.GetConnection();
                PreparedStatement Pstmt=conn.prepareStatement("select BOLETO_C_CNPJ, BOLETO_C_TITULAR "
                + "from BOLETOS_CONTAS where BOLETO_C_ID='"+conta_id +"'");
                ResultSet rs=Pstmt.executeQuery()){
                if(rs.next()){
                    String cnpj = rs.getString("BOLETO_C_CNPJ").replaceAll("[^0-9]", "");
                    cedente = new Cedente(rs.getString("BOLETO_C_TITULAR"), cnpj);
                    // If no row is found, this field keeps whatever an earlier call left.
                    txtRsBeneficiario = "Cresol Conf. - "+rs.getString("BOLETO_C_TITULAR");
                }
            }
        }catch(Exception e){            
            Class_Save_Boletos.Remover_Boleto(String.valueOf(BOLETO_ID));
            Class_Save_Erros.Save_Erros("BOLETOS","CLASS_BOLETO_CRESOL_CARNES", e.toString());
            IbrOptionpane.Show(null, e.toString());
        }
        return cedente;
    }
    
    /**
     * Builds the library bank account using the BANCO_BRADESCO model, carteira 9 "com registro",
     * the digits of the cedente number with its digit, and the first four agency digits. On SQL or
     * number errors it removes the row and returns null.
     */
    private static ContaBancaria ContaBancaria(Integer conta_id){  
        ContaBancaria contaBancaria = null;
        try{
            try(Connection conn=Class_Conexao.GetConnection();
                PreparedStatement Pstmt=conn.prepareStatement("select BOLETO_C_CEDENTE, BOLETO_C_AGENCIA, BOLETO_C_DIGITO "
                + "from BOLETOS_CONTAS where BOLETO_C_ID='"+conta_id+"'");
               ResultSet rs=Pstmt.executeQuery()){
                if(rs.next()){
                    contaBancaria = new ContaBancaria(BancosSuportados.BANCO_BRADESCO.create());
                    contaBancaria.setNumeroDaConta(new NumeroDaConta(Integer.parseInt(rs.getString("BOLETO_C_CEDENTE").replaceAll("[^0-9]", "")), rs.getString("BOLETO_C_DIGITO").replaceAll("[^0-9]", "")));
                    contaBancaria.setCarteira(new Carteira(9, TipoDeCobranca.COM_REGISTRO));
                    // Only four digits are used here; Titulo shows the fifth digit as the agency's
                    // check digit. Fewer than four digits throws StringIndexOutOfBoundsException,
                    // which this handler does not catch.
                    contaBancaria.setAgencia(new Agencia(Integer.parseInt(rs.getString("BOLETO_C_AGENCIA").replaceAll("[^0-9]", "").substring(0, 4))));                   
                }
            }
        }catch(SQLException | NumberFormatException e){
            Class_Save_Boletos.Remover_Boleto(String.valueOf(BOLETO_ID));
            Class_Save_Erros.Save_Erros("BOLETOS","CLASS_BOLETO_CRESOL_CARNES", e.toString());
            IbrOptionpane.Show(null, e.toString());
            contaBancaria = null;
        } 
        return contaBancaria;
    }
    
    /**
     * Reads the saved boleto with its account and fills a Titulo. The payer is the customer when
     * one is set, otherwise the supplier. It then computes the label in
     * agenciaCodigoDoCedenteParaExibicao and stores the new nosso número back on the row. SQL,
     * number and index errors remove the row and return null.
     */
    private static Titulo Titulo(){
        Titulo titulo = null;
        String Nosso_Numero="";
        String Digito="";
        try{
            try(Connection conn=Class_Conexao.GetConnection();
                PreparedStatement Pstmt=conn.prepareStatement("select "
                + "BOLETO_CONTA_ID, BOLETO_CLIENTE_ID, BOLETO_FORNECEDOR_ID, "
                + "BOLETO_C_AGENCIA, BOLETO_C_NUM_CONVENIO, "
                + "BOLETO_VALOR, BOLETO_VENCIMENTO, BOLETO_C_CEDENTE, "
                + "BOLETO_C_DIGITO, BOLETO_NOSSO_NUMERO, "
                + "BOLETO_C_CONTA "
                + "from BOLETOS "
                + "inner join BOLETOS_CONTAS "
                + "on BOLETOS.BOLETO_CONTA_ID = BOLETOS_CONTAS.BOLETO_C_ID "
                + "where BOLETO_ID='"+BOLETO_ID+"'");
               ResultSet rs=Pstmt.executeQuery()){                
                if(rs.next()){
                    Integer sacado_id;
                    String sacado_tipo;
                    // A null customer id is treated as a supplier boleto.
                    if(rs.getString("BOLETO_CLIENTE_ID")==null){
                        sacado_id = rs.getInt("BOLETO_FORNECEDOR_ID");
                        sacado_tipo="F";
                    }else{
                        sacado_id = rs.getInt("BOLETO_CLIENTE_ID");
                        sacado_tipo="C";
                    }
                    // An empty result from Nosso_Numero makes parseInt throw NumberFormatException
                    // into the handler. parseInt also rejects values above 2147483647.
                    Nosso_Numero = Nosso_Numero();
                    Class_Nosso_Numero_Cresol.valueOf(Integer.parseInt(Nosso_Numero), 9);
                    // The digit is read right after valueOf is called with this nosso número.
                    Digito = Class_Nosso_Numero_Cresol.getDv();
                    // Arguments run left to right, so ContaBancaria, then Sacado, then Cedente
                    // query the database in that order.
                    titulo = new Titulo(ContaBancaria(rs.getInt("BOLETO_CONTA_ID")),Sacado(sacado_id,sacado_tipo),Cedente(rs.getInt("BOLETO_CONTA_ID")));
                    // The document number and nosso número are the same 11-digit string.
                    titulo.setNumeroDoDocumento(Nosso_Numero);
                    titulo.setNossoNumero(Nosso_Numero);
                    titulo.setDigitoDoNossoNumero(Digito);
                    titulo.setValor(BigDecimal.valueOf(rs.getDouble("BOLETO_VALOR")));
                    titulo.setDataDoDocumento(new Date());
                    titulo.setDataDoVencimento(rs.getDate("BOLETO_VENCIMENTO"));
                    titulo.setTipoDeDocumento(TipoDeTitulo.DM_DUPLICATA_MERCANTIL);
                    
                    //Ajustes de valor de parcelamento
                    titulo.setDesconto(BigDecimal.ZERO);
                    titulo.setDeducao(BigDecimal.ZERO);
                    titulo.setMora(BigDecimal.ZERO);
                    titulo.setAcrecimo(BigDecimal.ZERO);
                    titulo.setValorCobrado(BigDecimal.ZERO);
                    
                    titulo.setAceite(Titulo.Aceite.N);
                    
                    /**
                     * Atribui um código para a agência que será exibido em formato definido no layout do boleto.
                     */                    
                    agenciaCodigoDoCedenteParaExibicao = String.format("%04d-%s/%04d-%s",titulo.getContaBancaria().getAgencia().getCodigo(),rs.getString("BOLETO_C_AGENCIA").replaceAll("[^0-9]", "").substring(4, 5),Integer.parseInt(rs.getString("BOLETO_C_CONTA").replaceAll("[^0-9]", "").substring(0,(rs.getString("BOLETO_C_CONTA").replaceAll("[^0-9]", "").length()-1))),Integer.parseInt(rs.getString("BOLETO_C_CONTA").replaceAll("[^0-9]", "").substring(rs.getString("BOLETO_C_CONTA").replaceAll("[^0-9]", "").length()-1, rs.getString("BOLETO_C_CONTA").replaceAll("[^0-9]", "").length())));
                    
                }
            }
            
            // Persists the nosso número so the next Nosso_Numero call counts from it. This runs
            // even when the select found no row, in which case it writes "".
            try(Connection conn=Class_Conexao.GetConnection();
                PreparedStatement Pstmt=conn.prepareStatement("update BOLETOS set BOLETO_NOSSO_NUMERO='"+Nosso_Numero+"' where BOLETO_ID='"+BOLETO_ID+"'");){
                Pstmt.executeUpdate();               
            }
        }catch(SQLException | NumberFormatException | StringIndexOutOfBoundsException e){
            // The row is removed before the error is logged and shown.
            Class_Save_Boletos.Remover_Boleto(String.valueOf(BOLETO_ID));
            Class_Save_Erros.Save_Erros("BOLETOS","CLASS_BOLETO_CRESOL_CARNES", e.toString());
            IbrOptionpane.Show(null, e.toString());   
            titulo = null;
        }  
        return titulo;
    }
    
    /**
     * Takes the most recently saved non-empty nosso número for bank row 19, judged by highest
     * BOLETO_ID rather than highest value, adds 1 and pads it to 11 digits. For example,
     * "00000000041" becomes "00000000042". It returns "" when no such row exists or on error.
     */
    private static String Nosso_Numero(){
        String Nosso_Numero="";
        
        try{
            try(Connection conn=Class_Conexao.GetConnection();
                    PreparedStatement Pstmt=conn.prepareStatement("select "
                    + "BOLETO_NOSSO_NUMERO "
                    + "from BOLETOS inner join BOLETOS_CONTAS "
                    + "on BOLETOS.BOLETO_CONTA_ID = BOLETOS_CONTAS.BOLETO_C_ID "
                    + "inner join BANCOS "
                    + "on BOLETOS_CONTAS.BOLETO_C_BANCO_ID = BANCOS.BANCOS_ID "
                    + "where BOLETO_NOSSO_NUMERO <> '' and BANCOS_ID=19 "
                    + "order by BOLETO_ID desc");
                    ResultSet rs=Pstmt.executeQuery()){

                if(rs.next()){
                    Nosso_Numero = String.format("%011d",(rs.getLong("BOLETO_NOSSO_NUMERO")+1));
                }
            }
        }catch(SQLException | NumberFormatException e){
            e.printStackTrace();
            Class_Save_Erros.Save_Erros("BOLETOS","CLASS_BOLETO_CRESOL_CARNES", e.toString());
            IbrOptionpane.Show(null, e.toString());
        }        
        return Nosso_Numero;
    }
    
    /**
     * Builds one address line from the first company row joined with its city. It returns null
     * when no row exists or on an SQL error.
     */
    private static String Endereco(){        
        String endereco=null;
        try{
            try(Connection conn=Class_Conexao.GetConnection();
            PreparedStatement Pstmt=conn.prepareStatement("select EMPRESA_LOGRADOURO, EMPRESA_NUMERO, EMPRESA_COMPLEMENTO, EMPRESA_BAIRRO, "
                    + "EMPRESA_CEP, CIDADE_NOME, CIDADE_UF "
                    + "from INF_EMPRESA "
                    + "inner join CIDADES on INF_EMPRESA.EMPRESA_CIDADE = CIDADES.CIDADE_ID");
                    ResultSet rs=Pstmt.executeQuery()){   
                if(rs.next()){
                  // A null column appears as the text "null" here, because string concatenation
                  // prints null that way.
                  endereco = rs.getString("EMPRESA_LOGRADOURO")+" - "+rs.getString("EMPRESA_NUMERO")+" "+rs.getString("EMPRESA_COMPLEMENTO")+" "+rs.getString("EMPRESA_BAIRRO")+" "+rs.getString("CIDADE_NOME")+" / "+rs.getString("CIDADE_UF")+" - "+rs.getString("EMPRESA_CEP").replaceAll("[^0-9]", "");
                }
            }
        }catch(SQLException | NumberFormatException e){
            Class_Save_Erros.Save_Erros("BOLETOS","CLASS_BOLETO_CRESOL_CARNES", e.toString());
            IbrOptionpane.Show(null, e.toString());
        }        
        return endereco;
    }
}
