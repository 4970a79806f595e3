/*
 * Builds one boleto (payment slip) for the carteira 17 layout, writes it to a PDF and opens it on
 * the desktop. Boletos_Brasil first saves the boleto row through Class_Save_Boletos and keeps the
 * returned id in the static BOLETO_ID. Titulo then reads that row joined with its account and
 * assembles the title from ContaBancaria, Sacado and Cedente, each of which queries the database
 * again by id. Those helpers also fill static display strings that Boletos_Brasil copies into the
 * template's extra text fields, so Titulo must run before those fields are set. On a failure, most
 * helpers remove the saved row, log the error and show it in a dialog.
 */
package fenrovo.com_registro.carteira_17;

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

public class Class_Boleto_Banco_Brasil_Normal_17 {
    
    // VARIÁVEIS
    private static Integer BOLETO_ID = 0;
    /**
     * Set only by Titulo, as agency-digit/cedente-digit text. It starts empty, so it stays ""
     * until a title has been built.
     */
    private static String agenciaCodigoDoCedenteParaExibicao = "";
    
    // VARIÁVEIS USADAS NO PARÂMETRO / DESCRIÇÃO DO RELATÓRIO DE CONTAS À RECEBER
    private static String txtRsBeneficiario;
    private static String txtRsSacado;
    
    //Cria Boletos(s)
    public static Boleto Boletos_Brasil(Integer id_banco, Integer id_sacado, String tipo_sacado, String vencimento, Double valor, Double mora, Double multa, String inf_add, Integer dias_protesto, String num_parcela, String nome_arquivo, String registro, String divida_id, String variacao, Integer negativar, Integer dias_negativar) {
        
        // The method returns null when the row is not saved or the title cannot be built. The save
        // must come first because Titulo looks the data up again by the new BOLETO_ID rather than
        // using the arguments directly.
        Boleto boleto = null;
        
        try {
            
            // INFORMAÇÃO QUE IRÁ NO BANCO
            Integer id_cliente = null;
            Integer id_fornecedor = null;
            
            // "C" stores the id as a client and "F" as a supplier. Any other code leaves both
            // null, and a null tipo_sacado makes the switch throw NullPointerException, which the
            // catch below does not list.
            switch (tipo_sacado) {
                case "C":
                    id_cliente = id_sacado;
                    break;
                case "F":
                    id_fornecedor = id_sacado;
                    break;
            }
            
            // REGISTROS NO BANCO DE DADOS BOLETOS
            BOLETO_ID = Class_Save_Boletos.Save_Boleto(id_banco, id_cliente, id_fornecedor, "", vencimento, valor, mora, multa, dias_protesto, "", inf_add, "N", registro, nome_arquivo, divida_id, negativar, dias_negativar);
            
            // Save_Boleto returns the new id; zero or less means nothing was saved, so no title or
            // PDF is attempted.
            if (BOLETO_ID > 0) {
                
                // TITULO
                Titulo titulo = Titulo();

                // MONTANDO O BOLETO / PARÂMETROS
                boleto = new Boleto(titulo);
                
                // TEXTOS_FIXOS / PARÂMETROS RECIBOS
                boleto.addTextosExtras("txtFcAgenciaCodigoCedente", agenciaCodigoDoCedenteParaExibicao);
                // The same agency/cedente text fills both the txtFc and txtRs variants of the
                // field, and the same pairing is repeated for the fields below.
                boleto.addTextosExtras("txtRsAgenciaCodigoCedente", agenciaCodigoDoCedenteParaExibicao);
                
                boleto.addTextosExtras("txtRsNumeroParcela", num_parcela);
                
                // These template fields are set to empty strings so they show no amount; Titulo
                // sets the matching money values to zero.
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
                
                // The carteira number is fixed here to match Carteira(17) in ContaBancaria. For
                // example, variacao "019" prints as "17/019".
                boleto.addTextosExtras("txtFcCarteira", "17/" + variacao);
                
                boleto.addTextosExtras("txtRsBeneficiario", txtRsBeneficiario);
                boleto.addTextosExtras("txtFcBeneficiario", txtRsBeneficiario);
                
                boleto.addTextosExtras("txtRsCedente", txtRsBeneficiario);
                boleto.addTextosExtras("txtFcCedente", txtRsBeneficiario);
                boleto.addTextosExtras("txtRsSacado", txtRsSacado);
                
                boleto.addTextosExtras("txtRsEndereco", Endereco());
                
                // INFORMAÇÕES EXTRAS
                boleto.setLocalPagamento("Pagável em qualquer banco até o vencimento. Após, atualize o boleto no site bb.com.br");
                // The day count is zero-padded to two digits, so 5 prints as "05". dias_protesto,
                // mora and multa are unboxed here, so a null one throws NullPointerException.
                if (dias_protesto > 0) boleto.setInstrucao1("PROTESTAR SE NÃO FOR PAGO " + String.format("%02d", dias_protesto) + " DIAS APÓS O VENCIMENTO.");
                // mora and multa are percentages of valor. For valor 200.0 and mora 0.5, the line
                // computes 200*0.5/100 and prints "1.00" per day, and multa 2 gives 4.00. "%.02f"
                // uses the JVM's default locale, which can make the separator a comma.
                if (mora > 0) boleto.setInstrucao2("APOS O VENCIMENTO, MORA DE R$ " + String.format("%.02f", (valor * mora / 100 )) + " POR DIA DE ATRASO.");
                if (multa > 0) boleto.setInstrucao3("APOS O VENCIMENTO, COBRAR R$ " + String.format("%.02f", (valor * multa / 100 )) + " DE MULTA.");
                // inf_add must not be null; an empty string simply leaves the fourth instruction
                // unset.
                if (!inf_add.equals("")) boleto.setInstrucao4(inf_add);
                
                // MOSTRANDO A TELA / BOLETO VISUALIZADO
                BoletoViewer boletoViewer = new BoletoViewer(boleto);
                
                // This is a relative path, resolved against the working directory of the running
                // program.
                boletoViewer.setTemplate("Layout Boletos/Normal.pdf");
                
                // CRIANDO ARQUIVO PDF / ABRINDO ARQUIVO PDF
                File pdf = boletoViewer.getPdfAsFile(nome_arquivo);
                pdf.createNewFile();
                try {
                    Desktop.getDesktop().open(pdf);
                } catch (IOException e) {
                    Class_Save_Erros.Save_Erros("BOLETOS", "CLASS_BOLETO_BANCO_BRASIL_NORMAL_17", e.toString());
                    IbrOptionpane.Show(null, e.toString());
                }
            }
        } catch(IllegalArgumentException|NotSupportedBancoException|NotSupportedCampoLivreException|IOException e) {
            // The boleto row saved at the start is removed again, so a failed PDF or title build
            // leaves no orphan record; a viewer that fails to open keeps it. The error is then
            // logged and shown.
            Class_Save_Boletos.Remover_Boleto(String.valueOf(BOLETO_ID));
            Class_Save_Erros.Save_Erros("BOLETOS", "CLASS_BOLETO_BANCO_BRASIL_NORMAL_17", e.toString());
            IbrOptionpane.Show(null, e.toString());
        }
       // This returns the boleto even when the later PDF step failed, and null when nothing was
       // saved or the title could not be built.
       return boleto;
    }
    
    // SACADO(Pagador)
    private static Sacado Sacado(Integer sacado_id, String sacado_tipo) {
        
        // The payer is read from CLIENTES or FORNECEDORES depending on sacado_tipo. Only the first
        // matching row is used, and null is returned when there is none.
        Sacado sacado = null;
        
        try {
            
            String sql = "";
            String tipo = "";
            
            switch (sacado_tipo) {
                case "C":
                    sql = "select CLIENTE_NOME, CLIENTE_DOCUMENTO, CLIENTE_CEP, CLIENTE_BAIRRO, CLIENTE_LOGRADOURO, CLIENTE_NUMERO, CIDADE_UF, CIDADE_NOME from CLIENTES inner join CIDADES on CLIENTES.CLIENTE_CIDADE = CIDADES.CIDADE_ID where CLIENTE_ID='" + sacado_id + "'";
                    // tipo is the column-name prefix. Each column is read as tipo plus a suffix,
                    // so "CLIENTE" + "_NOME" reads CLIENTE_NOME, and the two queries must keep the
                    // same suffixes.
                    tipo = "CLIENTE";
                    break;
                case "F":
                    sql = "select FORNECEDOR_NOME, FORNECEDOR_DOCUMENTO, FORNECEDOR_CEP, FORNECEDOR_BAIRRO, FORNECEDOR_LOGRADOURO, FORNECEDOR_NUMERO, CIDADE_UF, CIDADE_NOME from FORNECEDORES inner join CIDADES on FORNECEDORES.FORNECEDOR_CIDADE = CIDADES.CIDADE_ID where FORNECEDOR_ID='" + sacado_id + "'";
                    tipo = "FORNECEDOR";
                    break;
            }
            
            try (Connection conn = Class_Conexao.GetConnection();
                    PreparedStatement Pstmt = conn.prepareStatement(sql);
                    ResultSet rs = Pstmt.executeQuery()
                ) {
                    if(rs.next()) {
                        //INFORMAÇÃO DO SACADO(Pagador)
                        sacado = new Sacado(rs.getString((tipo + "_NOME")), rs.getString((tipo + "_DOCUMENTO")).replaceAll("[^0-9]", ""));
                        
                        //ENDEREÇO SACADO(Pagador)
                        Endereco enderecoSac = new Endereco();
                        // valueOf needs the stored UF to equal an enum constant name exactly, such
                        // as "SP". Anything else throws IllegalArgumentException, which
                        // catch(Exception) handles.
                        enderecoSac.setUF(UnidadeFederativa.valueOf(rs.getString("CIDADE_UF")));
                        enderecoSac.setLocalidade(rs.getString("CIDADE_NOME"));
                        enderecoSac.setCep(new CEP(rs.getString((tipo + "_CEP"))));
                        enderecoSac.setBairro(rs.getString((tipo + "_BAIRRO")));
                        enderecoSac.setLogradouro(rs.getString((tipo + "_LOGRADOURO")));
                        enderecoSac.setNumero(rs.getString((tipo + "_NUMERO")));

                        //ENDEREÇO(Pagador)
                        sacado.addEndereco(enderecoSac);
                        
                        // INFORMAÇÃO EXTRA - RECIBOS ENTREGA/PAGADOR.
                        txtRsSacado = sacado.getNome() + ", CPF/CNPJ: " + sacado.getCPRF() + ", " + enderecoSac.getBairro() + " - " + enderecoSac.getLocalidade() + " / " + enderecoSac.getUF().getSigla() + ", " + enderecoSac.getLogradouro() + ", nº " + enderecoSac.getNumero() + " - CEP: " + enderecoSac.getCEP().getCep();
                    }
                }
        } catch(Exception e) {
            // Any failure removes the saved boleto row and returns null to Titulo, which still
            // passes that null payer on to the Titulo constructor.
            Class_Save_Boletos.Remover_Boleto(String.valueOf(BOLETO_ID));
            Class_Save_Erros.Save_Erros("BOLETOS", "CLASS_BOLETO_BANCO_BRASIL_NORMAL_17", e.toString());
            IbrOptionpane.Show(null, e.toString());
            sacado = null;
        }
        return sacado;
    }
    
    //CEDENTE(Quem esta cobrando o sacado(pagador))
    private static Cedente Cedente(Integer conta_id) {
        
        // The beneficiary is read from the boleto's account row. Only digits of the CNPJ are kept,
        // and the formatted beneficiary line is built from them.
        Cedente cedente = null;
        
        try {
            try (Connection conn = Class_Conexao.GetConnection();
                    PreparedStatement Pstmt = conn.prepareStatement("select BOLETO_C_CNPJ, BOLETO_C_TITULAR from BOLETOS_CONTAS where BOLETO_C_ID='" + conta_id + "'");
                    ResultSet rs = Pstmt.executeQuery()) {
                    if(rs.next()) {
                        
                        // ARMAZENA CNPJ DO CEDENTE
                        String cnpj = rs.getString("BOLETO_C_CNPJ").replaceAll("[^0-9]", "");
                        
                        // INFORMAÇÃO DO CEDENTE
                        cedente = new Cedente(rs.getString("BOLETO_C_TITULAR"), cnpj);

                        // INFORMAÇÃO EXIBIDA NO RELATÓRIO (BENEFICIARIO)
                        txtRsBeneficiario = rs.getString("BOLETO_C_TITULAR") + " - CNPJ: " + (cnpj.substring(0, 2) + "." + cnpj.substring(2, 5) + "." + cnpj.substring(5, 8) + "/" + cnpj.substring(8, 12) + "-" + cnpj.substring(12, 14));
                    }
                }
        } catch(Exception e) {
            Class_Save_Boletos.Remover_Boleto(String.valueOf(BOLETO_ID));
            Class_Save_Erros.Save_Erros("BOLETOS", "CLASS_BANCO_BRASIL_NORMAL_17", e.toString());
            IbrOptionpane.Show(null, e.toString());
            cedente = null;
        }
        return cedente;
    }
    
    //CONTA BANCARIA
    private static ContaBancaria ContaBancaria(Integer conta_id) {
        
        ContaBancaria contaBancaria = null;
        
        try {
            
            try (Connection conn = Class_Conexao.GetConnection();
                    PreparedStatement Pstmt = conn.prepareStatement("select BOLETO_C_NUM_CONVENIO, BOLETO_C_AGENCIA from BOLETOS_CONTAS where BOLETO_C_ID='" + conta_id + "'");
                    ResultSet rs = Pstmt.executeQuery()) {
                    if(rs.next()) {  
                        // The bank comes from the jrimum supported-bank list, and the carteira is
                        // fixed at 17. The convenio number, with only its digits kept, becomes the
                        // account number.
                        contaBancaria = new ContaBancaria(BancosSuportados.BANCO_DO_BRASIL.create());
                        contaBancaria.setNumeroDaConta(new NumeroDaConta(Integer.parseInt(rs.getString("BOLETO_C_NUM_CONVENIO").replaceAll("[^0-9]", ""))));
                        contaBancaria.setCarteira(new Carteira(17));
                        // The agency is stored with its check digit, so "1234-5" parses to 12345,
                        // which Titulo later splits for display. A field with no digits, or too
                        // many digits for an int, throws NumberFormatException, caught below.
                        contaBancaria.setAgencia(new Agencia(Integer.parseInt(rs.getString("BOLETO_C_AGENCIA").replaceAll("[^0-9]", ""))));
                    }
                }
        } catch(SQLException|NumberFormatException e) {
            Class_Save_Boletos.Remover_Boleto(String.valueOf(BOLETO_ID));
            Class_Save_Erros.Save_Erros("BOLETOS", "CLASS_BANCO_BRASIL_NORMAL_17", e.toString());
            IbrOptionpane.Show(null, e.toString());
            contaBancaria = null;
        }
        return contaBancaria;
    }
    
    // TITULO
    private static Titulo Titulo() {
        
        // Reads the saved row by BOLETO_ID, builds the title from it and then writes the computed
        // nosso número back to the row. A missing row leaves titulo null and nosso_numero empty.
        Titulo titulo = null;
        String nosso_numero = "";
        
        try {
            
            try (Connection conn = Class_Conexao.GetConnection();
                    PreparedStatement Pstmt = conn.prepareStatement("select BOLETO_CONTA_ID, BOLETO_CLIENTE_ID, BOLETO_FORNECEDOR_ID, BOLETO_C_NUM_CONVENIO, BOLETO_VALOR, BOLETO_VENCIMENTO, BOLETO_C_CEDENTE, BOLETO_C_DIGITO from BOLETOS inner join BOLETOS_CONTAS on BOLETOS.BOLETO_CONTA_ID = BOLETOS_CONTAS.BOLETO_C_ID where BOLETO_ID='" + BOLETO_ID + "'");
                    ResultSet rs = Pstmt.executeQuery();
                    ) {
                    if (rs.next()) {
                        
                        // REUTILIZÁVEIS
                        Integer sacado_id;
                        String sacado_tipo;
                        
                        // getString is tested because getInt returns 0 for SQL NULL; a NULL client
                        // id means the boleto was saved for a supplier.
                        if (rs.getString("BOLETO_CLIENTE_ID") == null) {
                            sacado_id = rs.getInt("BOLETO_FORNECEDOR_ID");
                            sacado_tipo = "F";
                        } else {
                            sacado_id = rs.getInt("BOLETO_CLIENTE_ID");
                            sacado_tipo = "C";
                        }

                        // NOSSO NÚMERO (NUMERO_CONVENIO + BOLETO_ID)
                        nosso_numero = rs.getString("BOLETO_C_NUM_CONVENIO") + String.format("%010d", BOLETO_ID);
                        
                        // INFORMAÇÃO (CONTA_BANCARIA, SACADO, CEDENTE)
                        titulo = new Titulo(ContaBancaria(rs.getInt("BOLETO_CONTA_ID")), Sacado(sacado_id, sacado_tipo), Cedente(rs.getInt("BOLETO_CONTA_ID")));
                        // The document number is the same padded id used at the end of the nosso
                        // número, for example "0000000042".
                        titulo.setNumeroDoDocumento(String.format("%010d", BOLETO_ID));
                        titulo.setNossoNumero(nosso_numero);
                        // getDouble returns 0 for a NULL value, so a missing amount becomes a
                        // zero-valued title rather than an error.
                        titulo.setValor(BigDecimal.valueOf(rs.getDouble("BOLETO_VALOR")));
                        // The document date is the moment the PDF is generated, not when the row
                        // was saved.
                        titulo.setDataDoDocumento(new Date());
                        titulo.setDataDoVencimento(rs.getDate("BOLETO_VENCIMENTO"));
                        titulo.setTipoDeDocumento(TipoDeTitulo.DM_DUPLICATA_MERCANTIL);
                        titulo.setDesconto(BigDecimal.ZERO);
                        titulo.setDeducao(BigDecimal.ZERO);
                        titulo.setMora(BigDecimal.ZERO);
                        titulo.setAcrecimo(BigDecimal.ZERO);
                        titulo.setValorCobrado(BigDecimal.ZERO);
                        titulo.setAceite(Titulo.Aceite.N);
                        
                        // CAMPO EXTRA - RECIBO PAGADOR/ENTREGA
                        // The stored agency ends with its check digit: 12345 gives "1234-5".
                        agenciaCodigoDoCedenteParaExibicao = String.format("%04d-%01d/%s-%s", titulo.getContaBancaria().getAgencia().getCodigo() / 10, titulo.getContaBancaria().getAgencia().getCodigo() % 10, rs.getString("BOLETO_C_CEDENTE"), rs.getString("BOLETO_C_DIGITO"));
                    }
                }
            
            // The update runs on a new connection after the select is closed, and it also runs
            // when no row matched, writing the empty nosso_numero.
            try (Connection conn = Class_Conexao.GetConnection();) {
                    try (PreparedStatement Pstmt = conn.prepareStatement("update BOLETOS set BOLETO_NOSSO_NUMERO='" + nosso_numero + "' where BOLETO_ID='" + BOLETO_ID + "'")) {
                        Pstmt.executeUpdate();
                    }
                }
        } catch(SQLException|NumberFormatException e) {
            // An SQL or parse failure in the select or the update removes the row and returns
            // null. Other exception types leave this method and reach Boletos_Brasil's catch.
            Class_Save_Boletos.Remover_Boleto(String.valueOf(BOLETO_ID));
            Class_Save_Erros.Save_Erros("BOLETOS", "CLASS_BOLETO_BANCO_BRASIL_NORMAL_17", e.toString());
            IbrOptionpane.Show(null, e.toString());
            titulo = null;
        }
        return titulo;
    }
    
    // PEGA ENDEREÇO DA EMPRESA
    private static String Endereco() {
        
        // Reads the company address from the first INF_EMPRESA row for the txtRsEndereco field. It
        // returns null when there is no row or on an error, and unlike the other helpers it does
        // not remove the boleto row.
        String endereco = null;
        
        try {
            
            try (Connection conn = Class_Conexao.GetConnection();
                    PreparedStatement Pstmt = conn.prepareStatement("select EMPRESA_LOGRADOURO, EMPRESA_NUMERO, EMPRESA_COMPLEMENTO, EMPRESA_BAIRRO, EMPRESA_CEP, CIDADE_NOME, CIDADE_UF from INF_EMPRESA inner join CIDADES on INF_EMPRESA.EMPRESA_CIDADE = CIDADES.CIDADE_ID");
                    ResultSet rs = Pstmt.executeQuery()) {
                    if(rs.next()) {
                        // The fields are joined with fixed separators, and only digits of the CEP
                        // are kept, for example "Rua A - 100 Sala 2 Centro Cidade / SP -
                        // 01234567". A NULL text column appears as "null", because string
                        // concatenation renders null that way.
                        endereco = rs.getString("EMPRESA_LOGRADOURO") + " - " + rs.getString("EMPRESA_NUMERO") + " " + rs.getString("EMPRESA_COMPLEMENTO") + " " + rs.getString("EMPRESA_BAIRRO") + " " + rs.getString("CIDADE_NOME") + " / " + rs.getString("CIDADE_UF") + " - " + rs.getString("EMPRESA_CEP").replaceAll("[^0-9]", "");
                    }
                }
        } catch(SQLException|NumberFormatException e) {
            Class_Save_Erros.Save_Erros("BOLETOS", "CLASS_BOLETO_BANCO_BRASIL_NORMAL_17", e.toString());
            IbrOptionpane.Show(null, e.toString());
        }
        return endereco;
    }
}
