/*
 * Builds the batch XML that submits one NF-e. Every value is read straight from the static Swing
 * fields and tables of Interface_NFe. These values fill a JAXB TNFe tree section by section:
 * identification, issuer, recipient, additional info, referenced documents, items with their
 * taxes, payments, totals, billing, transport. The tree is then wrapped in a TEnviNFe and
 * marshalled to a string. Helper classes supply the approximate tax sums, the Simples Nacional
 * credit rate and the FUNRURAL rate, and removeAccents strips diacritics from free text before it
 * is stored. On a NumberFormatException or JAXBException the error is logged and shown in a
 * dialog, and an empty string is returned.
 */
package nfe;

import analise_dados.Class_Save_Erros;

import java.io.StringWriter;
import java.text.Normalizer;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.List;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;

import br.com.swconsultoria.nfe.schema_4.enviNFe.ObjectFactory;
import br.com.swconsultoria.nfe.schema_4.enviNFe.TEnderEmi;
import br.com.swconsultoria.nfe.schema_4.enviNFe.TEndereco;
import br.com.swconsultoria.nfe.schema_4.enviNFe.TEnviNFe;
import br.com.swconsultoria.nfe.schema_4.enviNFe.TInfRespTec;
import br.com.swconsultoria.nfe.schema_4.enviNFe.TIpi;
import br.com.swconsultoria.nfe.schema_4.enviNFe.TNFe;
import br.com.swconsultoria.nfe.schema_4.enviNFe.TUf;
import br.com.swconsultoria.nfe.schema_4.enviNFe.TUfEmi;
import br.com.swconsultoria.nfe.schema_4.enviNFe.TVeiculo;

import personalizados.IbrOptionpane;

import variaveis.Class_Variaveis_NFe;

/**
 * Holds only static members and no state of its own; everything the generator needs lives in the
 * Interface_NFe components at the moment of the call.
 */
public class Class_NFe_Gera_XML_Envio {

    /**
     * Walks the form once from top to bottom, so the whole form must be filled before calling. Two
     * loops run over the item table: the first only sums approximate taxes, and the second builds
     * the det elements. Payment, billing and transport blocks follow, and the TEnviNFe wrapper is
     * marshalled last.
     */
    protected static String XML_ENVIO() {

        // Stays empty unless marshalling completes, so a caller receives "" whenever a
        // NumberFormatException or JAXBException is caught below. Other runtime exceptions are not
        // caught and leave the method. Examples are StringIndexOutOfBoundsException from the many
        // substring calls and IllegalArgumentException from the UF enum lookups.
        String xml = "";

        try {

            // The XXX pattern writes the zone offset with a colon, so a time taken in a UTC-3 zone
            // ends in -03:00. Both dhEmi and dhSaiEnt are formatted with this one instance.
            final SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX");
            // Read once and reused for tpAmb and for choosing the recipient name below, so the
            // environment sent and the recipient name always agree.
            String ambiente = Class_NFe_Ambiente_Envio.Ambiente_Envio();

            TNFe NFe = new TNFe();
            TNFe.InfNFe NFe_InfNFe = new TNFe.InfNFe();
            // The Id attribute is the access key prefixed with "NFe". The same trimmed key text
            // also supplies cNF and cDV below, so it must hold at least 44 characters or those
            // substring calls throw.
            NFe_InfNFe.setId("NFe" + Interface_NFe.txt_nfe_chave_acesso.getText().trim());
            NFe_InfNFe.setVersao("4.00");
            NFe.setInfNFe(NFe_InfNFe);

            TNFe.InfNFe.Ide Nota_Ide = new TNFe.InfNFe.Ide();
            NFe.getInfNFe().setIde(Nota_Ide);

            // cUF is the first two characters of the issuer's IBGE municipality code. The same
            // code is used whole for cMunFG and for the issuer address cMun.
            Nota_Ide.setCUF(Interface_NFe.txt_emissor_ibge.getText().trim().substring(0, 2));
            // cNF takes key characters 35 to 42, eight characters since the end index is
            // exclusive. cDV takes the single character at index 43, the last one of a
            // 44-character key.
            Nota_Ide.setCNF(Interface_NFe.txt_nfe_chave_acesso.getText().trim().substring(35, 43));
            // The nature of operation is the selected combo item as text, trimmed and stripped of
            // accents.
            Nota_Ide.setNatOp(Class_NFe_Gera_XML_Envio.removeAccents(String.valueOf(Interface_NFe.txt_nfe_natureza_operacao.getSelectedItem()).trim()));
            Nota_Ide.setMod(Interface_NFe.txt_nfe_modelo.getText().trim());
            Nota_Ide.setSerie(Interface_NFe.txt_nfe_serie.getText().trim());
            Nota_Ide.setNNF(Interface_NFe.txt_nfe_numero.getText().trim());
            Nota_Ide.setDhEmi(df.format(Interface_NFe.txt_nfe_data_emissao.getDate()));
            Nota_Ide.setDhSaiEnt(df.format(Interface_NFe.txt_nfe_data_entrada_saida.getDate()));
            // Several combo boxes carry their code as the first character of the item text, and
            // substring(0, 1) keeps just that code. An item whose text begins with "1" sends "1".
            Nota_Ide.setTpNF(String.valueOf(Interface_NFe.txt_nfe_tipo_operacao.getSelectedItem()).substring(0, 1));
            Nota_Ide.setIdDest(String.valueOf(Interface_NFe.txt_nfe_destino_operacao.getSelectedItem()).substring(0, 1));
            Nota_Ide.setCMunFG(Interface_NFe.txt_emissor_ibge.getText().trim());
            Nota_Ide.setTpImp(String.valueOf(Interface_NFe.txt_nfe_tipo_impressao.getSelectedItem()).substring(0, 1));
            Nota_Ide.setTpEmis("1");		//"NORMAL" 
            // indIntermed is the selected index itself, not text, so the order of the combo items
            // defines the codes. Index 1 also triggers the infIntermed group further down.
            Nota_Ide.setIndIntermed(String.valueOf(Interface_NFe.txt_destinatario_ind_intermediador.getSelectedIndex()));
            Nota_Ide.setCDV(Interface_NFe.txt_nfe_chave_acesso.getText().trim().substring(43, 44));
            Nota_Ide.setTpAmb(ambiente);
            // finNFe, indFinal and indPres follow the same first-character rule. The
            // final-consumer combo is also read by index in the ICMS 60, 500 and 510 branches,
            // where index 0 picks the retained-ST fields.
            Nota_Ide.setFinNFe(String.valueOf(Interface_NFe.txt_nfe_finalidade_emissao.getSelectedItem()).substring(0, 1));
            Nota_Ide.setIndFinal(String.valueOf(Interface_NFe.txt_destinatario_ind_cons_final.getSelectedItem()).substring(0, 1));
            Nota_Ide.setIndPres(String.valueOf(Interface_NFe.txt_destinatario_ind_presen_comp.getSelectedItem()).substring(0, 1));
            Nota_Ide.setProcEmi("0");
            Nota_Ide.setVerProc("4.00");

            //################## > EMITENTE
            TNFe.InfNFe.Emit Nota_Emissor = new TNFe.InfNFe.Emit();
            // Each group is attached to its parent right after creation, so the later
            // getInfNFe().getEmit().getEnderEmit() chains reach these same objects.
            NFe.getInfNFe().setEmit(Nota_Emissor);

            //> ENDEREÇO EMITENTE
            TEnderEmi Emissor_Endereco = new TEnderEmi();
            NFe.getInfNFe().getEmit().setEnderEmit(Emissor_Endereco);

            // replaceAll("[^0-9]", "") keeps digits only, so masked input such as 12.34-5 becomes
            // 12345. CNPJ, CPF, IE, CEP, phone and IBGE values all pass through this filter
            // throughout the method.
            Nota_Emissor.setCNPJ(Interface_NFe.txt_emissor_cnpj.getText().replaceAll("[^0-9]", ""));
            Nota_Emissor.setIE(Interface_NFe.txt_emissor_ie.getText().replaceAll("[^0-9]", ""));
            Nota_Emissor.setXNome(Class_NFe_Gera_XML_Envio.removeAccents(Interface_NFe.txt_emissor_razao.getText().trim()));
            // Optional text elements are set only when non-blank. Otherwise they stay null and
            // JAXB leaves them out instead of writing an empty tag.
            if (!Interface_NFe.txt_emissor_fantasia.getText().trim().isEmpty()) {
                Nota_Emissor.setXFant(Class_NFe_Gera_XML_Envio.removeAccents(Interface_NFe.txt_emissor_fantasia.getText().trim()));
            }

            NFe.getInfNFe().getEmit().getEnderEmit().setXLgr(Class_NFe_Gera_XML_Envio.removeAccents(Interface_NFe.txt_emissor_logradouro.getText().trim()));
            NFe.getInfNFe().getEmit().getEnderEmit().setNro(Class_NFe_Gera_XML_Envio.removeAccents(Interface_NFe.txt_emissor_numero.getText().trim()));
            if (!Interface_NFe.txt_emissor_complemento.getText().trim().isEmpty()) {
                NFe.getInfNFe().getEmit().getEnderEmit().setXCpl(Class_NFe_Gera_XML_Envio.removeAccents(Interface_NFe.txt_emissor_complemento.getText().trim()));
            }
            NFe.getInfNFe().getEmit().getEnderEmit().setXBairro(Class_NFe_Gera_XML_Envio.removeAccents(Interface_NFe.txt_emissor_bairro.getText().trim()));
            NFe.getInfNFe().getEmit().getEnderEmit().setCMun(Interface_NFe.txt_emissor_ibge.getText().trim());
            // The city combo text is cut before the first " (", so an item "Some City (XX)"
            // becomes "Some City", which then loses accents and is trimmed. An item without " ("
            // makes indexOf return -1, and substring then throws StringIndexOutOfBoundsException,
            // which this method does not catch.
            NFe.getInfNFe().getEmit().getEnderEmit().setXMun(Class_NFe_Gera_XML_Envio.removeAccents(String.valueOf(Interface_NFe.txt_emissor_cidade.getSelectedItem()).substring(0, String.valueOf(Interface_NFe.txt_emissor_cidade.getSelectedItem()).indexOf(" ("))).trim());
            // The UF is the first two characters of the combo item, mapped through
            // TUfEmi.fromValue. The recipient, transporter and export blocks use valueOf instead,
            // which needs the exact enum constant name.
            NFe.getInfNFe().getEmit().getEnderEmit().setUF(TUfEmi.fromValue(String.valueOf(Interface_NFe.txt_emissor_uf.getSelectedItem()).substring(0, 2)));
            NFe.getInfNFe().getEmit().getEnderEmit().setCEP(Interface_NFe.txt_emissor_cep.getText().replaceAll("[^0-9]", ""));
            // CRT is the first character of the issuer type item, set on the issuer group rather
            // than on the address.
            NFe.getInfNFe().getEmit().setCRT(String.valueOf(Interface_NFe.txt_emissor_tipo.getSelectedItem()).substring(0, 1));
            NFe.getInfNFe().getEmit().getEnderEmit().setCPais("1058");	//Código do Pais - Brasil
            NFe.getInfNFe().getEmit().getEnderEmit().setXPais("Brasil");	

            // The phone is sent only when at least one digit remains after stripping the mask.
            if(!Interface_NFe.txt_emissor_fone.getText().replaceAll("[^0-9]", "").trim().isEmpty()) NFe.getInfNFe().getEmit().getEnderEmit().setFone(Interface_NFe.txt_emissor_fone.getText().replaceAll("[^0-9]", ""));

            //################## > DESTINATÁRIO
            TNFe.InfNFe.Dest Nota_Dest = new TNFe.InfNFe.Dest();
            NFe.getInfNFe().setDest(Nota_Dest);

            //> ENDEREÇO DESTINATÁRIO
            TEndereco Destinatario_Endereco = new TEndereco();
            // The recipient address is attached before it is filled, like the issuer address
            // above.
            NFe.getInfNFe().getDest().setEnderDest(Destinatario_Endereco);

            //NOME DO DESTINATÁRIO
            //Nota em Homologação
            switch (ambiente) {
                // In production the typed company name goes into xNome, and in homologation a
                // fixed notice replaces it. Any other ambiente value leaves xNome unset.
                case "1":   //Produção normal e de acordo com a empresa
                NFe.getInfNFe().getDest().setXNome(Class_NFe_Gera_XML_Envio.removeAccents(Interface_NFe.txt_destinatario_razao.getText().trim()));
                break;
                case "2": { //Ambiente de Homologação SEFAZ
                NFe.getInfNFe().getDest().setXNome("NF-E EMITIDA EM AMBIENTE DE HOMOLOGACAO - SEM VALOR FISCAL");
                break;
            }
            default: {
                break;
            }
            }

            // A UF code "EX" marks a foreign recipient. The raw trimmed document text then goes
            // into idEstrangeiro instead of CPF/CNPJ and IE. For domestic recipients the digit
            // count picks the field: 11 digits fill CPF, 14 fill CNPJ, and any other count leaves
            // both unset.
            if(!String.valueOf(Interface_NFe.txt_destinatario_uf.getSelectedItem()).substring(0, 2).equals("EX")){

                if(Interface_NFe.txt_destinatario_cnpj.getText().replaceAll("[^0-9]", "").trim().length() == 11){

                    NFe.getInfNFe().getDest().setCPF(Interface_NFe.txt_destinatario_cnpj.getText().replaceAll("[^0-9]", "").trim());

                }else if(Interface_NFe.txt_destinatario_cnpj.getText().replaceAll("[^0-9]", "").trim().length() == 14){

                    NFe.getInfNFe().getDest().setCNPJ(Interface_NFe.txt_destinatario_cnpj.getText().replaceAll("[^0-9]", "").trim());
                }

                // The recipient IE is sent only when digits remain, so a field holding only
                // letters is left out.
                if(!Interface_NFe.txt_destinatario_ie.getText().replaceAll("[^0-9]", "").trim().isEmpty()){

                    NFe.getInfNFe().getDest().setIE(Interface_NFe.txt_destinatario_ie.getText().replaceAll("[^0-9]", "").trim());                    
                }

            }else{

                NFe.getInfNFe().getDest().setIdEstrangeiro(Interface_NFe.txt_destinatario_cnpj.getText().trim());                
            }

            if(!Interface_NFe.txt_destinatario_mail.getText().trim().isEmpty()){
                // The e-mail passes through removeAccents, so any non-ASCII characters in it are
                // dropped or reduced to their base letter.
                NFe.getInfNFe().getDest().setEmail(Class_NFe_Gera_XML_Envio.removeAccents(Interface_NFe.txt_destinatario_mail.getText().trim()));
            }

            // indIEDest is the first character of the recipient IE-indicator item.
            NFe.getInfNFe().getDest().setIndIEDest(String.valueOf(Interface_NFe.txt_destinatario_ind_ie.getSelectedItem()).substring(0, 1));

            //> ENDEREÇO: LOGRADOURO, NUMERO, COMPLEMENTO, BAIRRO, MUNICIPIO, UF, CEP
            NFe.getInfNFe().getDest().getEnderDest().setXLgr(Class_NFe_Gera_XML_Envio.removeAccents(Interface_NFe.txt_destinatario_logradouro.getText().trim()));
            NFe.getInfNFe().getDest().getEnderDest().setNro(Class_NFe_Gera_XML_Envio.removeAccents(Interface_NFe.txt_destinatario_numero.getText().trim()));

            //COMPLEMENTO DO ENDEREÇO DO DESTINATÁRIO
            if (!Interface_NFe.txt_destinatario_complemento.getText().trim().isEmpty()) {
                NFe.getInfNFe().getDest().getEnderDest().setXCpl(Class_NFe_Gera_XML_Envio.removeAccents(Interface_NFe.txt_destinatario_complemento.getText().trim()));
            }

            NFe.getInfNFe().getDest().getEnderDest().setXBairro(Class_NFe_Gera_XML_Envio.removeAccents(Interface_NFe.txt_destinatario_bairro.getText().trim()));
            // cMun here comes from the recipient's own IBGE field, stripped to digits. The issuer
            // instead reuses its IBGE text, only trimmed.
            NFe.getInfNFe().getDest().getEnderDest().setCMun(Interface_NFe.txt_destinatario_ibge.getText().replaceAll("[^0-9]", ""));
            NFe.getInfNFe().getDest().getEnderDest().setXMun(Class_NFe_Gera_XML_Envio.removeAccents(String.valueOf(Interface_NFe.txt_destinatario_cidade.getSelectedItem()).substring(0, String.valueOf(Interface_NFe.txt_destinatario_cidade.getSelectedItem()).indexOf(" ("))).trim());
            // TUf.valueOf needs the first two characters to equal an enum constant name exactly.
            // Otherwise it throws IllegalArgumentException, which is not caught here.
            NFe.getInfNFe().getDest().getEnderDest().setUF(TUf.valueOf(String.valueOf(Interface_NFe.txt_destinatario_uf.getSelectedItem()).substring(0, 2)));
            NFe.getInfNFe().getDest().getEnderDest().setCEP(Interface_NFe.txt_destinatario_cep.getText().replaceAll("[^0-9]", ""));
            // The country code and name are taken from the form for the recipient, while the
            // issuer's are fixed.
            NFe.getInfNFe().getDest().getEnderDest().setCPais(Interface_NFe.txt_destinatario_cod_pais.getText().replaceAll("[^0-9]", ""));
            NFe.getInfNFe().getDest().getEnderDest().setXPais(Class_NFe_Gera_XML_Envio.removeAccents(Interface_NFe.txt_destinatario_pais.getText().trim()));

            if(!Interface_NFe.txt_destinatario_fone.getText().replaceAll("[^0-9]", "").trim().isEmpty()){

                // The recipient phone, like the issuer's, is written only when digits remain.
                NFe.getInfNFe().getDest().getEnderDest().setFone(Interface_NFe.txt_destinatario_fone.getText().replaceAll("[^0-9]", "").trim());
            }
            //################## > PRODUTOS E OS IMPOSTOS
            Double Tributos_Federais = 0.00, Tributos_Estaduais = 0.00, Tributos_Municipais = 0.00;
            // This first pass over Table only accumulates approximate federal, state and municipal
            // tax amounts per item. Class_NFe_Calcula_Impostos computes them from the NCM in
            // column 7 and the item value in column 10. The item elements themselves are built in
            // the second pass further down.
            for (int lin = 0; lin < Interface_NFe.Table.getRowCount(); lin++) {

                String NCM = String.valueOf(Interface_NFe.Table.getValueAt(lin, 7)).trim();
                // Only the comma is replaced, so a value such as "25,50" parses to 25.5. A cell
                // carrying a thousands dot would not parse and ends in the NumberFormatException
                // handler.
                Double Valor_Produto = Double.parseDouble(String.valueOf(Interface_NFe.Table.getValueAt(lin, 10)).replace(",", "."));

                Tributos_Federais = Tributos_Federais + Class_NFe_Calcula_Impostos.Tributos_Federais(NCM, Valor_Produto);
                Tributos_Estaduais = Tributos_Estaduais + Class_NFe_Calcula_Impostos.Tributos_Estaduais(NCM, Valor_Produto);
                Tributos_Municipais = Tributos_Municipais + Class_NFe_Calcula_Impostos.Tributos_Municipais(NCM, Valor_Produto);
            }

            // Total fields use the displayed format, so dots are removed first and the comma then
            // becomes the decimal point: "1.234,56" becomes 1234.56. Every total field read later
            // goes through the same two replacements.
            Double Valor_Produtos = Double.parseDouble(Interface_NFe.txt_nfe_total_produtos.getText().replace(".", "").replace(",", "."));
            // getCurrencyInstance follows the JVM default locale, and so does String.format, so
            // the currency symbol and separators in the tax message depend on that locale. The
            // message gives each sum followed by its share of the product total. With federal
            // 13.45 on products of 100.00 the share is (13.45 / 100.00) * 100 = 13.45, printed
            // with two decimals. The source, UF and key come from Class_NFe_Calcula_Impostos.
            NumberFormat formatoMoeda = NumberFormat.getCurrencyInstance();

            //Mensagem Informativos dos Tributos
            String Cpl = "Trib. Aprox.: Federal " + formatoMoeda.format(Tributos_Federais) + " (" + String.format("%.02f", ((Tributos_Federais / Valor_Produtos) * 100)) + "%) Estadual "
               + formatoMoeda.format(Tributos_Estaduais) + " (" + String.format("%.02f", ((Tributos_Estaduais / Valor_Produtos) * 100)) + "%) Fonte: "
               + Class_NFe_Calcula_Impostos.Fonte() + " " + Class_NFe_Calcula_Impostos.UF() + ", "
               + "Chave: " + Class_NFe_Calcula_Impostos.Chave() + ";";

            //Mensagem Informativas
            if (Interface_NFe.txt_nfe_infCpl.getText().trim().isEmpty() && Interface_NFe.txt_nfe_infAdFisco.getText().trim().isEmpty()) {
                // With both information fields blank, infAdic is only created when federal taxes
                // are positive. Otherwise infAdic stays null here, and the later appends create it
                // when it is missing.
                if (Tributos_Federais > 0.00) {
                    TNFe.InfNFe.InfAdic Nota_Info = new TNFe.InfNFe.InfAdic();
                    NFe.getInfNFe().setInfAdic(Nota_Info);
                    // When infAdic is created in this branch, infCpl holds only the tax message
                    // with accents removed.
                    NFe.getInfNFe().getInfAdic().setInfCpl(Class_NFe_Gera_XML_Envio.removeAccents(Cpl));
                }
            } else {
                // With either information field filled, infAdic is always created. The user's
                // infCpl text, when present, comes first, joined to the tax message by ";", and
                // otherwise the tax message stands alone. infAdFisco is copied only when filled.
                TNFe.InfNFe.InfAdic Nota_Info = new TNFe.InfNFe.InfAdic();
                NFe.getInfNFe().setInfAdic(Nota_Info);
                if (!Interface_NFe.txt_nfe_infCpl.getText().trim().isEmpty()) {
                    NFe.getInfNFe().getInfAdic().setInfCpl(Class_NFe_Gera_XML_Envio.removeAccents(Interface_NFe.txt_nfe_infCpl.getText().trim()) + ";" + Cpl);
                } else {
                    // Cpl is stored here as built, without going through removeAccents.
                    NFe.getInfNFe().getInfAdic().setInfCpl(Cpl);
                }

                //Campo de Informações Adicionais do Fisco
                if (!Interface_NFe.txt_nfe_infAdFisco.getText().trim().isEmpty()) {
                    // Whatever infAdFisco holds at this point is kept by the FUNRURAL block later,
                    // which appends to it.
                    NFe.getInfNFe().getInfAdic().setInfAdFisco(Class_NFe_Gera_XML_Envio.removeAccents(Interface_NFe.txt_nfe_infAdFisco.getText().trim()));
                }
            }

            //Nota intermediação
            if(Interface_NFe.txt_destinatario_ind_intermediador.getSelectedIndex() == 1){

                // Built only when the intermediary combo has index 1, matching the indIntermed
                // value sent in ide. The CNPJ is stripped to digits, while the registration id is
                // sent exactly as typed.
                TNFe.InfNFe.InfIntermed infIntermed_Nota = new TNFe.InfNFe.InfIntermed();
                infIntermed_Nota.setCNPJ(Interface_NFe.txt_destinatario_cnpj_intermediador.getText().replaceAll("[^0-9]", ""));
                infIntermed_Nota.setIdCadIntTran(Interface_NFe.txt_destinatario_id_intermediador.getText());
                NFe.getInfNFe().setInfIntermed(infIntermed_Nota);	
            }

            //Responsável técnico
            TInfRespTec respTec_Nota = new TInfRespTec();
            // The technical-responsible group is filled with fixed values, so every note generated
            // carries the same contact data.
            respTec_Nota.setCNPJ("00000000000000");
            respTec_Nota.setXContato("EMPRESA EXEMPLO");
            respTec_Nota.setEmail("contato@empresa.example");            
            respTec_Nota.setFone("99999999");
            NFe.getInfNFe().setInfRespTec(respTec_Nota);

            /**
             * ************************** > Simples Nacional - Destaca o Credito
             * de ICMS           ***************************
             */
            Double AliqCredSN = Class_NFe_Aliquota_Simples_Nacional.AliqCredSN();
            // With a positive rate, the message states the credit as the note total times rate /
            // 100. A total of "1.000,00" with a rate of 2.5 gives 1000.00 * 0.025 = 25.00. Any
            // infCpl built above ends with the ";" of the tax message, so the new text follows it
            // directly.
            if (AliqCredSN > 0.00) {
                // This appends to whatever infCpl already holds, creating infAdic first when it
                // is missing.
                if (NFe_InfNFe.getInfAdic() == null) {
                    NFe_InfNFe.setInfAdic(new TNFe.InfNFe.InfAdic());
                    // Starting from an empty string rather than null keeps the concatenation below
                    // from writing the word null at the front.
                    NFe_InfNFe.getInfAdic().setInfCpl("");
                }
                NFe_InfNFe.getInfAdic().setInfCpl(NFe_InfNFe.getInfAdic().getInfCpl() + "PERMITE O APROVEITAMENTO DO CREDITO DE ICMS NO VALOR R$ " + String.format("%.02f", (Double.parseDouble(Interface_NFe.txt_nfe_total_nota.getText().replace(".", "").replace(",", ".")) * (AliqCredSN / 100))) + " CORRESPONDENTE A ALIQUOTA DE " + String.format("%.02f", AliqCredSN) + "% NOS TERMOS DO ART.23 DA LC 123. de 2006.;");
            }

            /**
             * ****************************** > Nota de Exportação
             * ***************************************
             */
            if (String.valueOf(Interface_NFe.txt_nfe_destino_operacao.getSelectedItem()).substring(0, 1).equals("3")) {
                // Export data is added only when the destination-of-operation item starts with
                // "3", the same code sent in idDest. UFSaidaPais uses TUfEmi.valueOf, which needs
                // the exact constant name, while the two place names are sent as typed.
                TNFe.InfNFe.Exporta Nota_Exportacao = new TNFe.InfNFe.Exporta();
                NFe.getInfNFe().setExporta(Nota_Exportacao);
                Nota_Exportacao.setUFSaidaPais(TUfEmi.valueOf(String.valueOf(Interface_NFe.txt_exportacao_uf.getSelectedItem()).substring(0, 2)));
                Nota_Exportacao.setXLocDespacho(Interface_NFe.txt_exportacao_despacho.getText().trim());
                Nota_Exportacao.setXLocExporta(Interface_NFe.txt_exportacao_embarque.getText().trim());
            }

            /*
             * ***************************** > NOTA DE PRODUTOR RURAL, NFE OU CTE REFERENCIADA
             */
            if (Interface_NFe.radio_nota_produtor.isSelected()) {

                //Nota Rural Referenciada
                TNFe.InfNFe.Ide.NFref.RefNFP nota_rural = new TNFe.InfNFe.Ide.NFref.RefNFP();

                // At most one referenced document is added, chosen by the first selected radio in
                // the order: producer note, NF-e, CT-e, fiscal coupon. With none selected, ide
                // carries no NFref.
                nota_rural.setCUF(Interface_NFe.txt_nfe_ref_rural_cod_uf.getText().trim());
                nota_rural.setAAMM(Interface_NFe.txt_nfe_ref_rural_ano.getText().trim());

                // The producer document is classified by digit count like the recipient: 11 digits
                // fill CPF, 14 fill CNPJ, and other counts set neither.
                if(Interface_NFe.txt_nfe_ref_rural_cpf.getText().replaceAll("[^0-9]", "").length() == 11){

                    nota_rural.setCPF(Interface_NFe.txt_nfe_ref_rural_cpf.getText().replaceAll("[^0-9]", ""));

                }else if(Interface_NFe.txt_nfe_ref_rural_cpf.getText().replaceAll("[^0-9]", "").length() == 14){

                    nota_rural.setCNPJ(Interface_NFe.txt_nfe_ref_rural_cpf.getText().replaceAll("[^0-9]", ""));
                }

                // ie keeps the value sent in refNFP, so the infCpl text below repeats exactly the
                // same IE, including the ISENTO fallback when the field holds no digits.
                String ie;
                if(!Interface_NFe.txt_nfe_ref_rural_ie.getText().replaceAll("[^0-9]", "").isEmpty()){

                    nota_rural.setIE(Interface_NFe.txt_nfe_ref_rural_ie.getText().replaceAll("[^0-9]", ""));
                    ie = Interface_NFe.txt_nfe_ref_rural_ie.getText().replaceAll("[^0-9]", "");

                }else{

                    nota_rural.setIE("ISENTO");
                    ie = "ISENTO";
                }

                // The model is the first two characters of the modality item.
                nota_rural.setMod(String.valueOf(Interface_NFe.txt_nfe_ref_rural_modalidade.getSelectedItem()).substring(0, 2));
                nota_rural.setSerie(Interface_NFe.txt_nfe_ref_rural_serie.getText().trim());
                nota_rural.setNNF(Interface_NFe.txt_nfe_ref_rural_num_doc.getText().trim());

                TNFe.InfNFe.Ide.NFref infNFeref_Nota = new TNFe.InfNFe.Ide.NFref();
                infNFeref_Nota.setRefNFP(nota_rural);

                // This repeats the referenced producer note in infCpl, creating infAdic when it is
                // missing. It needs the year field to have four characters.
                if (NFe_InfNFe.getInfAdic() == null) {
                    NFe_InfNFe.setInfAdic(new TNFe.InfNFe.InfAdic());
                    NFe_InfNFe.getInfAdic().setInfCpl("");
                }
                // The year field is printed with its halves swapped, so a four-character text ABCD
                // appears as CD/AB. The UF is the combo item printed as it stands. The text is
                // appended to infCpl after any tax or credit message already there.
                NFe_InfNFe.getInfAdic().setInfCpl(NFe_InfNFe.getInfAdic().getInfCpl() + "NF de Produtor Referenciada: " + "Mes e Ano: " + Interface_NFe.txt_nfe_ref_rural_ano.getText().substring(2, 4) + "/" + Interface_NFe.txt_nfe_ref_rural_ano.getText().substring(0, 2) + ", Modelo: " + String.valueOf(Interface_NFe.txt_nfe_ref_rural_modalidade.getSelectedItem()).substring(0, 2) + ", Serie: " + Interface_NFe.txt_nfe_ref_rural_serie.getText().trim() + ", Numero: " + Interface_NFe.txt_nfe_ref_rural_num_doc.getText().trim() + ", CPF/CNPJ: " + Interface_NFe.txt_nfe_ref_rural_cpf.getText().replaceAll("[^0-9]", "") + ", IE: " + ie + ", UF: " + Interface_NFe.txt_nfe_ref_rural_uf.getSelectedItem() + ";");

                // Nota_Ide is the same object reached by NFe.getInfNFe().getIde(), so both forms
                // used in these branches append to one list.
                Nota_Ide.getNFref().add(infNFeref_Nota);
            }else if(Interface_NFe.radio_nfe.isSelected()){

                TNFe.InfNFe.Ide.NFref infNFe_Nota = new TNFe.InfNFe.Ide.NFref();
                // The referenced NF-e is given by its access key, trimmed.
                infNFe_Nota.setRefNFe(Interface_NFe.txt_nfe_ref_chave_nfe.getText().trim());

                NFe.getInfNFe().getIde().getNFref().add(infNFe_Nota);

            }else if(Interface_NFe.radio_cte.isSelected()){

                TNFe.InfNFe.Ide.NFref infNFeref_Nota = new TNFe.InfNFe.Ide.NFref();
                infNFeref_Nota.setRefCTe(Interface_NFe.txt_nfe_ref_chave_cte.getText().trim());
                Nota_Ide.getNFref().add(infNFeref_Nota);

            }else if(Interface_NFe.radio_cupom_fiscal.isSelected()){

                // A fiscal-coupon reference carries the model, the ECF number and the COO, each as
                // typed.
                TNFe.InfNFe.Ide.NFref.RefECF refNFeC = new TNFe.InfNFe.Ide.NFref.RefECF();
                refNFeC.setMod(Interface_NFe.txt_nfe_ref_ecf_modelo.getText().trim());
                refNFeC.setNECF(Interface_NFe.txt_nfe_ref_ecf_numero.getText().trim());
                refNFeC.setNCOO(Interface_NFe.txt_nfe_ref_ecf_numero_cupom.getText().trim());

                TNFe.InfNFe.Ide.NFref infNFeref_Nota = new TNFe.InfNFe.Ide.NFref();
                infNFeref_Nota.setRefECF(refNFeC);
                Nota_Ide.getNFref().add(infNFeref_Nota);

            }

            //Calcula ou não o FUNRURAL quando a nota for de compra
            if (Interface_NFe.txt_nfe_tipo_operacao.getSelectedIndex() == 0) {  

                // Runs only when the operation-type combo has index 0. A positive rate appends to
                // infAdFisco and keeps any text already there. A rate of 1.5 with a total of
                // "2.000,00" gives 2000.00 * 0.015 = 30.00, written as Retencao de FUNRURAL 1.50%
                // - R$ 30.00; with separators following the default locale.
                Double Retencao = Class_NFe_Retencao_Contra_Nota.Percentual_Retencao();
                if (Retencao > 0.00) {
                    // Unlike the two earlier blocks, infCpl is not initialised here. The null
                    // check on infAdFisco in the next statement covers an infAdic created with
                    // nothing set.
                    if (NFe_InfNFe.getInfAdic() == null) {
                        NFe_InfNFe.setInfAdic(new TNFe.InfNFe.InfAdic());
                    }
                    NFe_InfNFe.getInfAdic().setInfAdFisco((NFe_InfNFe.getInfAdic().getInfAdFisco() != null ? NFe_InfNFe.getInfAdic().getInfAdFisco() : "") + "Retencao de FUNRURAL " + String.format("%.02f", Retencao) + "% - R$ " + String.format("%.02f", (Double.parseDouble(Interface_NFe.txt_nfe_total_nota.getText().replace(".", "").replace(",", ".")) * (Retencao / 100))) + ";");
                }
            }
            // getDet returns the list held by infNFe, so adding each det to listaProdutos at the
            // end of an iteration puts that item into the note.
            List<TNFe.InfNFe.Det> listaProdutos = NFe.getInfNFe().getDet();
            //Trabalhando os produtos
            for (int lin = 0; lin < Interface_NFe.Table.getRowCount(); lin++) {

                // Second pass over the same rows. Each row becomes one det whose nItem is the row
                // index plus one, so the first row is item 1.
                TNFe.InfNFe.Det det = new TNFe.InfNFe.Det();
                TNFe.InfNFe.Det.Prod det_Produto = new TNFe.InfNFe.Det.Prod();

                //Sequencia dos produtos
                det.setNItem(String.valueOf((lin + 1)));
                det.setProd(det_Produto);

                //Codigo interno ou do sistema
                if (Class_Variaveis_NFe.NFE_CODIGO.equals("I")) {
                    det.getProd().setCProd(String.valueOf(Interface_NFe.Table.getValueAt(lin, 0)).trim());
                } else if (Class_Variaveis_NFe.NFE_CODIGO.equals("C")) {
                    det.getProd().setCProd(String.valueOf(Interface_NFe.Table.getValueAt(lin, 49)).trim());	//campo nprod - o mesmo do Produtos
                }

                // The barcode is reduced to digits, and only lengths 8, 12, 13 or 14 are sent as
                // cEAN. Anything else, including an empty cell, sends "SEM GTIN"; the same choice
                // is repeated for cEANTrib.
                String Barras = String.valueOf(Interface_NFe.Table.getValueAt(lin, 1)).trim().replaceAll("[^0-9]", "");
                if (Barras.length() == 8 || Barras.length() == 12 || Barras.length() == 13 || Barras.length() == 14) {
                    det.getProd().setCEAN(Barras);
                } else {
                    det.getProd().setCEAN("SEM GTIN");
                }
                // The description loses its accents before trimming, so leading or trailing
                // non-ASCII characters disappear together with the spaces.
                det.getProd().setXProd(Class_NFe_Gera_XML_Envio.removeAccents(String.valueOf(Interface_NFe.Table.getValueAt(lin, 2))).trim());
                det.getProd().setNCM(String.valueOf(Interface_NFe.Table.getValueAt(lin, 7)).trim());

                // CEST - Código especificador da substituição tributária - Opcional
                if (!String.valueOf(Interface_NFe.Table.getValueAt(lin, 8)).trim().isEmpty()) {
                    // Setting null explicitly keeps CEST out of the XML when column 8 is blank.
                    det.getProd().setCEST(String.valueOf(Interface_NFe.Table.getValueAt(lin, 8)).trim());
                } else {
                    det.getProd().setCEST(null);
                }

                // CFOP comes from column 5 and the commercial unit from column 6, without accents.
                det.getProd().setCFOP(String.valueOf(Interface_NFe.Table.getValueAt(lin, 5)).trim());
                det.getProd().setUCom(Class_NFe_Gera_XML_Envio.removeAccents(String.valueOf(Interface_NFe.Table.getValueAt(lin, 6)).trim()));
                // Quantity (column 3), unit price (column 9) and item value (column 10) are parsed
                // without any comma replacement, so these cells must already use a dot. They are
                // written with 4, 10 and 2 decimals. String.format follows the default locale, so
                // the replace turns a locale result such as "2,5000" into "2.5000".
                det.getProd().setQCom(String.format("%.04f", (Double.parseDouble(String.valueOf(Interface_NFe.Table.getValueAt(lin, 3)).trim()))).replace(",", "."));
                det.getProd().setVUnCom(String.format("%.010f", (Double.parseDouble(String.valueOf(Interface_NFe.Table.getValueAt(lin, 9)).trim()))).replace(",", "."));
                det.getProd().setVProd(String.format("%.02f", (Double.parseDouble(String.valueOf(Interface_NFe.Table.getValueAt(lin, 10)).trim()))).replace(",", "."));

                // The taxable unit, quantity, unit price and barcode copy the commercial ones, so
                // both sets always match.
                if (Barras.length() == 8 || Barras.length() == 12 || Barras.length() == 13 || Barras.length() == 14) {
                    det.getProd().setCEANTrib(Barras);
                } else {
                    det.getProd().setCEANTrib("SEM GTIN");
                }

                det.getProd().setUTrib(Class_NFe_Gera_XML_Envio.removeAccents(String.valueOf(Interface_NFe.Table.getValueAt(lin, 6)).trim()));
                det.getProd().setQTrib(String.format("%.04f", (Double.parseDouble(String.valueOf(Interface_NFe.Table.getValueAt(lin, 3)).trim()))).replace(",", "."));
                det.getProd().setVUnTrib(String.format("%.010f", (Double.parseDouble(String.valueOf(Interface_NFe.Table.getValueAt(lin, 9)).trim()))).replace(",", "."));
                det.getProd().setIndTot("1"); //1=Valor do item (vProd) entra no valor total da NF-e (vProd)

                /* *****************************************
				 ** Incluido campo - Informações Adicionais do Produto
				 **/
                if (!String.valueOf(Interface_NFe.Table.getValueAt(lin, 48)).trim().isEmpty()) {
                    // Per-item additional information comes from column 48 and is dropped when
                    // blank.
                    det.setInfAdProd(Class_NFe_Gera_XML_Envio.removeAccents(String.valueOf(Interface_NFe.Table.getValueAt(lin, 48)).trim()));
                } else {
                    det.setInfAdProd(null);
                }

                /* ****************************************************************************************************
				 ** Incluido campos do produto para Frete, desconto, seguro e outras despesas
				 **/
                if (Double.parseDouble(String.valueOf(Interface_NFe.Table.getValueAt(lin, 13)).replace(",", ".")) > 0.00) { //Frete
                    // Freight, discount, insurance and other costs come from columns 13 to 16.
                    // Each is sent only when greater than zero, copied as the cell text with the
                    // comma swapped rather than reformatted, and zero or negative leaves the
                    // element out.
                    det.getProd().setVFrete(String.valueOf(Interface_NFe.Table.getValueAt(lin, 13)).replace(",", "."));
                } else {
                    det.getProd().setVFrete(null);
                }

                if (Double.parseDouble(String.valueOf(Interface_NFe.Table.getValueAt(lin, 14)).replace(",", ".")) > 0.00) { //Desconto
                    det.getProd().setVDesc(String.valueOf(Interface_NFe.Table.getValueAt(lin, 14)).replace(",", "."));
                } else {
                    det.getProd().setVDesc(null);
                }

                if (Double.parseDouble(String.valueOf(Interface_NFe.Table.getValueAt(lin, 15)).replace(",", ".")) > 0.00) { //Seguro
                    det.getProd().setVSeg(String.valueOf(Interface_NFe.Table.getValueAt(lin, 15)).replace(",", "."));
                } else {
                    det.getProd().setVSeg(null);
                }

                if (Double.parseDouble(String.valueOf(Interface_NFe.Table.getValueAt(lin, 16)).replace(",", ".")) > 0.00) { //Outras Despesas
                    det.getProd().setVOutro(String.valueOf(Interface_NFe.Table.getValueAt(lin, 16)).replace(",", "."));
                } else {
                    det.getProd().setVOutro(null);
                }

                /* *****************************************
				 ** Incluido campo - Combustivel e ANP
				 **/
                if (!String.valueOf(Interface_NFe.Table.getValueAt(lin, 58)).trim().isEmpty()) {
                    // The fuel group is created only when the ANP code in column 58 is filled. The
                    // description comes from column 59 and the consumption UF from column 60
                    // through TUf.fromValue.
                    TNFe.InfNFe.Det.Prod.Comb det_ProdGAS = new TNFe.InfNFe.Det.Prod.Comb();
                    det_ProdGAS.setCProdANP(String.valueOf(Interface_NFe.Table.getValueAt(lin, 58)));
                    det_ProdGAS.setDescANP(String.valueOf(Interface_NFe.Table.getValueAt(lin, 59))); //Conferir descrição ANP
                    det_ProdGAS.setUFCons(TUf.fromValue(String.valueOf(Interface_NFe.Table.getValueAt(lin, 60))));
                    det.getProd().setComb(det_ProdGAS);
                }

                //Código de Benefício Fiscal - apenas para CST do regime normal, quando informado
                String csosn = String.valueOf(Interface_NFe.Table.getValueAt(lin, 4));
                // cBenef from column 61 is sent only for the regime-normal codes listed, which are
                // every 0xx code in the switch below except 051, and only when the column is not
                // blank.
                if ((csosn.equals("000") || csosn.equals("010") || csosn.equals("020") || csosn.equals("030")
                        || csosn.equals("040") || csosn.equals("041") || csosn.equals("050") || csosn.equals("060")
                        || csosn.equals("070") || csosn.equals("090"))
                        && !String.valueOf(Interface_NFe.Table.getValueAt(lin, 61)).trim().isEmpty()) {
                    det.getProd().setCBenef(String.valueOf(Interface_NFe.Table.getValueAt(lin, 61)));
                }

                //> IMPOSTOS
                TNFe.InfNFe.Det.Imposto det_Imposto = new TNFe.InfNFe.Det.Imposto();
                // Imposto children live in a content list that JAXB writes in the order added:
                // vTotTrib from column 50, ICMS, IPI when present, PIS, COFINS, and finally
                // ICMSUFDest when present.
                det.setImposto(det_Imposto);
                //Total de IMPOSTOS APROXIMADOS
                det.getImposto()
                   .getContent()
                   .add(new ObjectFactory().createTNFeInfNFeDetImpostoVTotTrib(String.valueOf(Interface_NFe.Table.getValueAt(lin, 50))));

                //> ICMS
                TNFe.InfNFe.Det.Imposto.ICMS det_ICMS = new TNFe.InfNFe.Det.Imposto.ICMS();
                // The ICMS wrapper is added before its group is chosen. The switch below fills
                // exactly one subgroup, or none for a code it does not list, which leaves an empty
                // ICMS element.
                JAXBElement<TNFe.InfNFe.Det.Imposto.ICMS> tagPrinICMS = new ObjectFactory().createTNFeInfNFeDetImpostoICMS(det_ICMS);
                det.getImposto().getContent().add(tagPrinICMS);

                //> CST 00
                switch (String.valueOf(Interface_NFe.Table.getValueAt(lin, 4))) {

                    // Column 4 holds a three-digit code. Codes 000 to 090 map to regime-normal
                    // CSTs by dropping the leading zero, so "010" sends CST "10". 041 and 050
                    // reuse the ICMS40 group with their own CST. 100 and 110 also send CST 00 and
                    // 10, and 101 to 900 are sent as Simples Nacional CSOSNs.
                    case "000": {

                        TNFe.InfNFe.Det.Imposto.ICMS.ICMS00 icms00 = new TNFe.InfNFe.Det.Imposto.ICMS.ICMS00();
                        det_ICMS.setICMS00(icms00);
                        // Own-ICMS columns used throughout the switch: origin 11, modBC 17, vBC
                        // 18, pICMS 20 and vICMS 21. Each is copied as text with a comma turned
                        // into a dot.
                        det_ICMS.getICMS00().setOrig(String.valueOf(Interface_NFe.Table.getValueAt(lin, 11)));
                        det_ICMS.getICMS00().setCST(String.valueOf("00"));	//CST TABELA do Imposto
                        det_ICMS.getICMS00().setModBC(String.valueOf(Interface_NFe.Table.getValueAt(lin, 17)));
                        det_ICMS.getICMS00().setVBC(String.valueOf(Interface_NFe.Table.getValueAt(lin, 18)).replace(",", "."));
                        det_ICMS.getICMS00().setPICMS(String.valueOf(Interface_NFe.Table.getValueAt(lin, 20)).replace(",", "."));
                        det_ICMS.getICMS00().setVICMS(String.valueOf(Interface_NFe.Table.getValueAt(lin, 21)).replace(",", "."));

                        break;
                    }
                    case "010": {

                        TNFe.InfNFe.Det.Imposto.ICMS.ICMS10 icms10 = new TNFe.InfNFe.Det.Imposto.ICMS.ICMS10();
                        det_ICMS.setICMS10(icms10);
                        det_ICMS.getICMS10().setOrig(String.valueOf(Interface_NFe.Table.getValueAt(lin, 11)));
                        det_ICMS.getICMS10().setCST(String.valueOf("10"));
                        det_ICMS.getICMS10().setModBC(String.valueOf(Interface_NFe.Table.getValueAt(lin, 17)));
                        det_ICMS.getICMS10().setVBC(String.valueOf(Interface_NFe.Table.getValueAt(lin, 18)).replace(",", "."));
                        det_ICMS.getICMS10().setPICMS(String.valueOf(Interface_NFe.Table.getValueAt(lin, 20)).replace(",", "."));
                        det_ICMS.getICMS10().setVICMS(String.valueOf(Interface_NFe.Table.getValueAt(lin, 21)).replace(",", "."));
                        // ST columns used throughout the switch: modBCST 24, vBCST 25, pRedBCST
                        // 26, pICMSST 27 and vICMSST 28, plus pMVAST from column 12.
                        det_ICMS.getICMS10().setModBCST(String.valueOf(Interface_NFe.Table.getValueAt(lin, 24)));    //indica .. regra de determinação da base de calculo de retenção

                        // pMVAST and pRedBCST are sent only when their column parses above zero.
                        // Those cells must hold a number even when unused, because a blank parses
                        // as an error and ends in the catch.
                        if (Double.parseDouble(String.valueOf(Interface_NFe.Table.getValueAt(lin, 12)).replace(",", ".")) > 0.00) {
                            det_ICMS.getICMS10().setPMVAST(String.valueOf(Interface_NFe.Table.getValueAt(lin, 12)).replace(",", ".")); //Percentual da margem de valor adicionado do ICMS ST
                        }

                        if (Double.parseDouble(String.valueOf(Interface_NFe.Table.getValueAt(lin, 26)).replace(",", ".")) > 0.00) {
                            det_ICMS.getICMS10().setPRedBCST(String.valueOf(Interface_NFe.Table.getValueAt(lin, 26)).replace(",", "."));
                        }

                        det_ICMS.getICMS10().setVBCST(String.valueOf(Interface_NFe.Table.getValueAt(lin, 25)).replace(",", "."));
                        det_ICMS.getICMS10().setPICMSST(String.valueOf(Interface_NFe.Table.getValueAt(lin, 27)).replace(",", "."));
                        det_ICMS.getICMS10().setVICMSST(String.valueOf(Interface_NFe.Table.getValueAt(lin, 28)).replace(",", "."));

                        break;
                    }
                    case "020": {

                        TNFe.InfNFe.Det.Imposto.ICMS.ICMS20 icms20 = new TNFe.InfNFe.Det.Imposto.ICMS.ICMS20();
                        det_ICMS.setICMS20(icms20);
                        det_ICMS.getICMS20().setOrig(String.valueOf(Interface_NFe.Table.getValueAt(lin, 11)));
                        det_ICMS.getICMS20().setCST(String.valueOf("20"));
                        det_ICMS.getICMS20().setModBC(String.valueOf(Interface_NFe.Table.getValueAt(lin, 17)));
                        // For CST 20 the base reduction from column 19 is always sent, while the
                        // 090 and 900 branches send it only when above zero.
                        det_ICMS.getICMS20().setPRedBC(String.valueOf(Interface_NFe.Table.getValueAt(lin, 19)).replace(",", "."));
                        det_ICMS.getICMS20().setVBC(String.valueOf(Interface_NFe.Table.getValueAt(lin, 18)).replace(",", "."));
                        det_ICMS.getICMS20().setPICMS(String.valueOf(Interface_NFe.Table.getValueAt(lin, 20)).replace(",", "."));
                        det_ICMS.getICMS20().setVICMS(String.valueOf(Interface_NFe.Table.getValueAt(lin, 21)).replace(",", "."));

                        break;
                    }
                    case "030": {

                        TNFe.InfNFe.Det.Imposto.ICMS.ICMS30 icms30 = new TNFe.InfNFe.Det.Imposto.ICMS.ICMS30();
                        det_ICMS.setICMS30(icms30);
                        // CST 30 carries no own-ICMS base or value, only origin, CST and the ST
                        // fields.
                        det_ICMS.getICMS30().setOrig(String.valueOf(Interface_NFe.Table.getValueAt(lin, 11)));
                        det_ICMS.getICMS30().setCST(String.valueOf("30"));
                        det_ICMS.getICMS30().setModBCST(String.valueOf(Interface_NFe.Table.getValueAt(lin, 24)));

                        if (Double.parseDouble(String.valueOf(Interface_NFe.Table.getValueAt(lin, 12)).replace(",", ".")) > 0.00) {
                            det_ICMS.getICMS30().setPMVAST(String.valueOf(Interface_NFe.Table.getValueAt(lin, 12)).replace(",", ".")); //Percentual da margem de valor adicionado do ICMS ST
                        }

                        if (Double.parseDouble(String.valueOf(Interface_NFe.Table.getValueAt(lin, 26)).replace(",", ".")) > 0.00) {
                            det_ICMS.getICMS30().setPRedBCST(String.valueOf(Interface_NFe.Table.getValueAt(lin, 26)).replace(",", "."));
                        }

                        det_ICMS.getICMS30().setVBCST(String.valueOf(Interface_NFe.Table.getValueAt(lin, 25)).replace(",", "."));
                        det_ICMS.getICMS30().setPICMSST(String.valueOf(Interface_NFe.Table.getValueAt(lin, 27)).replace(",", "."));
                        det_ICMS.getICMS30().setVICMSST(String.valueOf(Interface_NFe.Table.getValueAt(lin, 28)).replace(",", "."));

                        break;
                    }
                    case "040": {

                        TNFe.InfNFe.Det.Imposto.ICMS.ICMS40 icms40 = new TNFe.InfNFe.Det.Imposto.ICMS.ICMS40();
                        det_ICMS.setICMS40(icms40);
                        // CST 40 carries only origin and CST, and 041 and 050 below fill the same
                        // ICMS40 group with their own CST.
                        det_ICMS.getICMS40().setOrig(String.valueOf(Interface_NFe.Table.getValueAt(lin, 11)));
                        det_ICMS.getICMS40().setCST(String.valueOf("40"));
                        break;
                    }
                    case "041": {

                        TNFe.InfNFe.Det.Imposto.ICMS.ICMS40 icms41 = new TNFe.InfNFe.Det.Imposto.ICMS.ICMS40();
                        det_ICMS.setICMS40(icms41);
                        det_ICMS.getICMS40().setOrig(String.valueOf(Interface_NFe.Table.getValueAt(lin, 11)));
                        det_ICMS.getICMS40().setCST(String.valueOf("41"));
                        break;
                    }
                    case "050": {

                        TNFe.InfNFe.Det.Imposto.ICMS.ICMS40 icms50 = new TNFe.InfNFe.Det.Imposto.ICMS.ICMS40();
                        det_ICMS.setICMS40(icms50);
                        det_ICMS.getICMS40().setOrig(String.valueOf(Interface_NFe.Table.getValueAt(lin, 11)));
                        det_ICMS.getICMS40().setCST(String.valueOf("50"));
                        break;
                    }
                    case "051": {

                        TNFe.InfNFe.Det.Imposto.ICMS.ICMS51 icms51 = new TNFe.InfNFe.Det.Imposto.ICMS.ICMS51();
                        det_ICMS.setICMS51(icms51);
                        // The deferral group adds vICMSOp from column 52, pDif from column 51 and
                        // vICMSDif from column 53. Only pDif is reformatted, to four decimals, so
                        // "50" becomes "50.0000" and "33,3333" becomes "33.3333".
                        det_ICMS.getICMS51().setOrig(String.valueOf(Interface_NFe.Table.getValueAt(lin, 11)));
                        det_ICMS.getICMS51().setCST(String.valueOf("51"));
                        det_ICMS.getICMS51().setModBC(String.valueOf(Interface_NFe.Table.getValueAt(lin, 17)));
                        det_ICMS.getICMS51().setVBC(String.valueOf(Interface_NFe.Table.getValueAt(lin, 18)).replace(",", "."));
                        det_ICMS.getICMS51().setPICMS(String.valueOf(Interface_NFe.Table.getValueAt(lin, 20)).replace(",", "."));
                        det_ICMS.getICMS51().setVICMSOp(String.valueOf(Interface_NFe.Table.getValueAt(lin, 52)).replace(",", "."));
                        det_ICMS.getICMS51().setPDif(String.format("%.04f", Double.parseDouble(String.valueOf(Interface_NFe.Table.getValueAt(lin, 51)).replace(",", "."))).replace(",", "."));
                        det_ICMS.getICMS51().setVICMSDif(String.valueOf(Interface_NFe.Table.getValueAt(lin, 53)).replace(",", "."));
                        det_ICMS.getICMS51().setVICMS(String.valueOf(Interface_NFe.Table.getValueAt(lin, 21)).replace(",", "."));

                        break;
                    }
                    case "060": {

                        TNFe.InfNFe.Det.Imposto.ICMS.ICMS60 icms60 = new TNFe.InfNFe.Det.Imposto.ICMS.ICMS60();
                        det_ICMS.setICMS60(icms60);
                        det_ICMS.getICMS60().setOrig(String.valueOf(Interface_NFe.Table.getValueAt(lin, 11)));
                        det_ICMS.getICMS60().setCST(String.valueOf("60"));

                        // Index 0 of the final-consumer combo selects the retained-ST fields, with
                        // vICMSSubstituto fixed at 0.00. Any other index sends the same three
                        // columns (55, 54, 56) as the effective-ICMS fields instead, with
                        // pRedBCEfet fixed at 0.00.
                        if (Interface_NFe.txt_destinatario_ind_cons_final.getSelectedIndex() == 0) {
                            det_ICMS.getICMS60().setPST(String.valueOf(Interface_NFe.Table.getValueAt(lin, 55)).replace(",", ".").replace(",", "."));    //Aliquota suportada pelo Consumidor Final do ICMS ST
                            det_ICMS.getICMS60().setVBCSTRet(String.valueOf(Interface_NFe.Table.getValueAt(lin, 54)).replace(",", ".").replace(",", "."));
                            det_ICMS.getICMS60().setVICMSSTRet(String.valueOf(Interface_NFe.Table.getValueAt(lin, 56)).replace(",", ".").replace(",", "."));
                            det_ICMS.getICMS60().setVICMSSubstituto("0.00");
                        } else {
                            det_ICMS.getICMS60().setPRedBCEfet("0.00");
                            det_ICMS.getICMS60().setPICMSEfet(String.valueOf(Interface_NFe.Table.getValueAt(lin, 55)).replace(",", ".").replace(",", "."));
                            det_ICMS.getICMS60().setVBCEfet(String.valueOf(Interface_NFe.Table.getValueAt(lin, 54)).replace(",", ".").replace(",", "."));
                            det_ICMS.getICMS60().setVICMSEfet(String.valueOf(Interface_NFe.Table.getValueAt(lin, 56)).replace(",", ".").replace(",", "."));
                        }

                        break;
                    }
                    case "070": {

                        TNFe.InfNFe.Det.Imposto.ICMS.ICMS70 icms70 = new TNFe.InfNFe.Det.Imposto.ICMS.ICMS70();
                        det_ICMS.setICMS70(icms70);
                        // CST 70 sends both the reduced own-ICMS fields and the full ST fields.
                        det_ICMS.getICMS70().setOrig(String.valueOf(Interface_NFe.Table.getValueAt(lin, 11)));
                        det_ICMS.getICMS70().setCST(String.valueOf("70"));
                        det_ICMS.getICMS70().setModBC(String.valueOf(Interface_NFe.Table.getValueAt(lin, 17)));
                        det_ICMS.getICMS70().setPRedBC(String.valueOf(Interface_NFe.Table.getValueAt(lin, 19)).replace(",", "."));
                        det_ICMS.getICMS70().setVBC(String.valueOf(Interface_NFe.Table.getValueAt(lin, 18)).replace(",", "."));
                        det_ICMS.getICMS70().setPICMS(String.valueOf(Interface_NFe.Table.getValueAt(lin, 20)).replace(",", "."));
                        det_ICMS.getICMS70().setVICMS(String.valueOf(Interface_NFe.Table.getValueAt(lin, 21)).replace(",", "."));
                        det_ICMS.getICMS70().setModBCST(String.valueOf(Interface_NFe.Table.getValueAt(lin, 24)));

                        if (Double.parseDouble(String.valueOf(Interface_NFe.Table.getValueAt(lin, 12)).replace(",", ".")) > 0.00) {
                            det_ICMS.getICMS70().setPMVAST(String.valueOf(Interface_NFe.Table.getValueAt(lin, 12)).replace(",", ".")); //Percentual da margem de valor adicionado do ICMS ST
                        }

                        if (Double.parseDouble(String.valueOf(Interface_NFe.Table.getValueAt(lin, 26)).replace(",", ".")) > 0.00) {
                            det_ICMS.getICMS70().setPRedBCST(String.valueOf(Interface_NFe.Table.getValueAt(lin, 26)).replace(",", "."));
                        }

                        det_ICMS.getICMS70().setVBCST(String.valueOf(Interface_NFe.Table.getValueAt(lin, 25)).replace(",", "."));
                        det_ICMS.getICMS70().setPICMSST(String.valueOf(Interface_NFe.Table.getValueAt(lin, 27)).replace(",", "."));
                        det_ICMS.getICMS70().setVICMSST(String.valueOf(Interface_NFe.Table.getValueAt(lin, 28)).replace(",", "."));

                        break;
                    }
                    case "090": {

                        TNFe.InfNFe.Det.Imposto.ICMS.ICMS90 icms90 = new TNFe.InfNFe.Det.Imposto.ICMS.ICMS90();
                        det_ICMS.setICMS90(icms90);
                        det_ICMS.getICMS90().setOrig(String.valueOf(Interface_NFe.Table.getValueAt(lin, 11)));
                        det_ICMS.getICMS90().setCST(String.valueOf("90"));
                        det_ICMS.getICMS90().setModBC(String.valueOf(Interface_NFe.Table.getValueAt(lin, 17)));

                        // For CST 90 every own-ICMS and ST value is sent, except pRedBC, pMVAST
                        // and pRedBCST, which need a value above zero.
                        if (Double.parseDouble(String.valueOf(Interface_NFe.Table.getValueAt(lin, 19)).replace(",", ".")) > 0.00) {
                            det_ICMS.getICMS90().setPRedBC(String.valueOf(Interface_NFe.Table.getValueAt(lin, 19)).replace(",", "."));
                        }

                        det_ICMS.getICMS90().setVBC(String.valueOf(Interface_NFe.Table.getValueAt(lin, 18)).replace(",", "."));
                        det_ICMS.getICMS90().setPICMS(String.valueOf(Interface_NFe.Table.getValueAt(lin, 20)).replace(",", "."));
                        det_ICMS.getICMS90().setVICMS(String.valueOf(Interface_NFe.Table.getValueAt(lin, 21)).replace(",", "."));
                        det_ICMS.getICMS90().setModBCST(String.valueOf(Interface_NFe.Table.getValueAt(lin, 24)));    //indica .. regra de determinação da base de calculo de retenção

                        if (Double.parseDouble(String.valueOf(Interface_NFe.Table.getValueAt(lin, 12)).replace(",", ".")) > 0.00) {
                            det_ICMS.getICMS90().setPMVAST(String.valueOf(Interface_NFe.Table.getValueAt(lin, 12)).replace(",", ".")); //Percentual da margem de valor adicionado do ICMS ST
                        }

                        if (Double.parseDouble(String.valueOf(Interface_NFe.Table.getValueAt(lin, 26)).replace(",", ".")) > 0.00) {
                            det_ICMS.getICMS90().setPRedBCST(String.valueOf(Interface_NFe.Table.getValueAt(lin, 26)).replace(",", "."));
                        }

                        det_ICMS.getICMS90().setVBCST(String.valueOf(Interface_NFe.Table.getValueAt(lin, 25)).replace(",", "."));
                        det_ICMS.getICMS90().setPICMSST(String.valueOf(Interface_NFe.Table.getValueAt(lin, 27)).replace(",", "."));
                        det_ICMS.getICMS90().setVICMSST(String.valueOf(Interface_NFe.Table.getValueAt(lin, 28)).replace(",", "."));

                        break;
                    }

                    //> CST 00 - TABELA SIMPLES NACIONAL
                    case "100": {

                        TNFe.InfNFe.Det.Imposto.ICMS.ICMS00 icms100 = new TNFe.InfNFe.Det.Imposto.ICMS.ICMS00();
                        det_ICMS.setICMS00(icms100);
                        // Code 100 builds the same ICMS00 group as 000, with CST "00".
                        det_ICMS.getICMS00().setOrig(String.valueOf(Interface_NFe.Table.getValueAt(lin, 11)));
                        det_ICMS.getICMS00().setCST(String.valueOf("00"));
                        det_ICMS.getICMS00().setModBC(String.valueOf(Interface_NFe.Table.getValueAt(lin, 17)));
                        det_ICMS.getICMS00().setVBC(String.valueOf(Interface_NFe.Table.getValueAt(lin, 18)).replace(",", "."));
                        det_ICMS.getICMS00().setPICMS(String.valueOf(Interface_NFe.Table.getValueAt(lin, 20)).replace(",", "."));
                        det_ICMS.getICMS00().setVICMS(String.valueOf(Interface_NFe.Table.getValueAt(lin, 21)).replace(",", "."));

                        break;
                    }
                    case "110": {

                        TNFe.InfNFe.Det.Imposto.ICMS.ICMS10 icms110 = new TNFe.InfNFe.Det.Imposto.ICMS.ICMS10();
                        det_ICMS.setICMS10(icms110);
                        // Code 110 builds the same ICMS10 group as 010, with CST "10".
                        det_ICMS.getICMS10().setOrig(String.valueOf(Interface_NFe.Table.getValueAt(lin, 11)));
                        det_ICMS.getICMS10().setCST(String.valueOf("10"));
                        det_ICMS.getICMS10().setModBC(String.valueOf(Interface_NFe.Table.getValueAt(lin, 17)));
                        det_ICMS.getICMS10().setVBC(String.valueOf(Interface_NFe.Table.getValueAt(lin, 18)).replace(",", "."));
                        det_ICMS.getICMS10().setPICMS(String.valueOf(Interface_NFe.Table.getValueAt(lin, 20)).replace(",", "."));
                        det_ICMS.getICMS10().setVICMS(String.valueOf(Interface_NFe.Table.getValueAt(lin, 21)).replace(",", "."));
                        det_ICMS.getICMS10().setModBCST(String.valueOf(Interface_NFe.Table.getValueAt(lin, 24)));

                        if (Double.parseDouble(String.valueOf(Interface_NFe.Table.getValueAt(lin, 12)).replace(",", ".")) > 0.00) {
                            det_ICMS.getICMS10().setPMVAST(String.valueOf(Interface_NFe.Table.getValueAt(lin, 12)).replace(",", ".")); //Percentual da margem de valor adicionado do ICMS ST
                        }

                        if (Double.parseDouble(String.valueOf(Interface_NFe.Table.getValueAt(lin, 26)).replace(",", ".")) > 0.00) {
                            det_ICMS.getICMS10().setPRedBCST(String.valueOf(Interface_NFe.Table.getValueAt(lin, 26)).replace(",", "."));
                        }

                        det_ICMS.getICMS10().setVBCST(String.valueOf(Interface_NFe.Table.getValueAt(lin, 25)).replace(",", "."));
                        det_ICMS.getICMS10().setPICMSST(String.valueOf(Interface_NFe.Table.getValueAt(lin, 27)).replace(",", "."));
                        det_ICMS.getICMS10().setVICMSST(String.valueOf(Interface_NFe.Table.getValueAt(lin, 28)).replace(",", "."));

                        break;
                    }

                    //Simples nacional c/credito ICMS
                    case "101": {

                        TNFe.InfNFe.Det.Imposto.ICMS.ICMSSN101 icmssn101 = new TNFe.InfNFe.Det.Imposto.ICMS.ICMSSN101();
                        det_ICMS.setICMSSN101(icmssn101);
                        det_ICMS.getICMSSN101().setCSOSN("101");															//> CSOSN 101	
                        det_ICMS.getICMSSN101().setOrig(String.valueOf(Interface_NFe.Table.getValueAt(lin, 11)));
                        // The Simples Nacional credit rate comes from column 22 and the credit
                        // value from column 23. The 201 and 900 branches read the same two
                        // columns.
                        det_ICMS.getICMSSN101().setPCredSN(String.valueOf(Interface_NFe.Table.getValueAt(lin, 22)).replace(",", "."));
                        det_ICMS.getICMSSN101().setVCredICMSSN(String.valueOf(Interface_NFe.Table.getValueAt(lin, 23)).replace(",", "."));

                        break;
                    }

                    //Simples nacional sem credito ICMS
                    case "102": {

                        TNFe.InfNFe.Det.Imposto.ICMS.ICMSSN102 icmssn102 = new TNFe.InfNFe.Det.Imposto.ICMS.ICMSSN102();
                        det_ICMS.setICMSSN102(icmssn102);
                        det_ICMS.getICMSSN102().setCSOSN("102");
                        // CSOSN 102 carries only origin and code. 103, 300 and 400 below reuse
                        // this same ICMSSN102 group with their own code.
                        det_ICMS.getICMSSN102().setOrig(String.valueOf(Interface_NFe.Table.getValueAt(lin, 11)));

                        break;
                    }
                    case "103": {   //Isenção

                        TNFe.InfNFe.Det.Imposto.ICMS.ICMSSN102 icmssn103 = new TNFe.InfNFe.Det.Imposto.ICMS.ICMSSN102();
                        det_ICMS.setICMSSN102(icmssn103);
                        det_ICMS.getICMSSN102().setCSOSN("103");
                        det_ICMS.getICMSSN102().setOrig(String.valueOf(Interface_NFe.Table.getValueAt(lin, 11)));
                        break;
                    }
                    case "201": {

                        TNFe.InfNFe.Det.Imposto.ICMS.ICMSSN201 icmssn201 = new TNFe.InfNFe.Det.Imposto.ICMS.ICMSSN201();
                        det_ICMS.setICMSSN201(icmssn201);
                        // CSOSN 201 combines the ST fields with the credit rate and value.
                        det_ICMS.getICMSSN201().setCSOSN("201");
                        det_ICMS.getICMSSN201().setOrig(String.valueOf(Interface_NFe.Table.getValueAt(lin, 11)));
                        det_ICMS.getICMSSN201().setModBCST(String.valueOf(Interface_NFe.Table.getValueAt(lin, 24)));

                        if (Double.parseDouble(String.valueOf(Interface_NFe.Table.getValueAt(lin, 12)).replace(",", ".")) > 0.00) {
                            det_ICMS.getICMSSN201().setPMVAST(String.valueOf(Interface_NFe.Table.getValueAt(lin, 12)).replace(",", ".")); //Percentual da margem de valor adicionado do ICMS ST
                        }

                        if (Double.parseDouble(String.valueOf(Interface_NFe.Table.getValueAt(lin, 26)).replace(",", ".")) > 0.00) {
                            det_ICMS.getICMSSN201().setPRedBCST(String.valueOf(Interface_NFe.Table.getValueAt(lin, 26)).replace(",", "."));
                        }

                        det_ICMS.getICMSSN201().setVBCST(String.valueOf(Interface_NFe.Table.getValueAt(lin, 25)).replace(",", "."));
                        det_ICMS.getICMSSN201().setPICMSST(String.valueOf(Interface_NFe.Table.getValueAt(lin, 27)).replace(",", "."));
                        det_ICMS.getICMSSN201().setVICMSST(String.valueOf(Interface_NFe.Table.getValueAt(lin, 28)).replace(",", "."));
                        det_ICMS.getICMSSN201().setPCredSN(String.valueOf(Interface_NFe.Table.getValueAt(lin, 22)).replace(",", "."));
                        det_ICMS.getICMSSN201().setVCredICMSSN(String.valueOf(Interface_NFe.Table.getValueAt(lin, 23)).replace(",", "."));

                        break;
                    }
                    case "202": {

                        TNFe.InfNFe.Det.Imposto.ICMS.ICMSSN202 icmssn202 = new TNFe.InfNFe.Det.Imposto.ICMS.ICMSSN202();
                        det_ICMS.setICMSSN202(icmssn202);
                        // CSOSN 202 sends the ST fields without credit, and 203 reuses the same
                        // group with its own code.
                        det_ICMS.getICMSSN202().setCSOSN("202");
                        det_ICMS.getICMSSN202().setOrig(String.valueOf(Interface_NFe.Table.getValueAt(lin, 11)));
                        det_ICMS.getICMSSN202().setModBCST(String.valueOf(Interface_NFe.Table.getValueAt(lin, 24)));

                        if (Double.parseDouble(String.valueOf(Interface_NFe.Table.getValueAt(lin, 12)).replace(",", ".")) > 0.00) {
                            det_ICMS.getICMSSN202().setPMVAST(String.valueOf(Interface_NFe.Table.getValueAt(lin, 12)).replace(",", ".")); //Percentual da margem de valor adicionado do ICMS ST
                        }

                        if (Double.parseDouble(String.valueOf(Interface_NFe.Table.getValueAt(lin, 26)).replace(",", ".")) > 0.00) {
                            det_ICMS.getICMSSN202().setPRedBCST(String.valueOf(Interface_NFe.Table.getValueAt(lin, 26)).replace(",", "."));
                        }

                        det_ICMS.getICMSSN202().setVBCST(String.valueOf(Interface_NFe.Table.getValueAt(lin, 25)).replace(",", "."));
                        det_ICMS.getICMSSN202().setPICMSST(String.valueOf(Interface_NFe.Table.getValueAt(lin, 27)).replace(",", "."));
                        det_ICMS.getICMSSN202().setVICMSST(String.valueOf(Interface_NFe.Table.getValueAt(lin, 28)).replace(",", "."));

                        break;
                    }
                    case "203": {

                        TNFe.InfNFe.Det.Imposto.ICMS.ICMSSN202 icmssn203 = new TNFe.InfNFe.Det.Imposto.ICMS.ICMSSN202();
                        det_ICMS.setICMSSN202(icmssn203);
                        det_ICMS.getICMSSN202().setCSOSN("203");
                        det_ICMS.getICMSSN202().setOrig(String.valueOf(Interface_NFe.Table.getValueAt(lin, 11)));
                        det_ICMS.getICMSSN202().setModBCST(String.valueOf(Interface_NFe.Table.getValueAt(lin, 24)));

                        if (Double.parseDouble(String.valueOf(Interface_NFe.Table.getValueAt(lin, 12)).replace(",", ".")) > 0.00) {
                            det_ICMS.getICMSSN202().setPMVAST(String.valueOf(Interface_NFe.Table.getValueAt(lin, 12)).replace(",", ".")); //Percentual da margem de valor adicionado do ICMS ST
                        }

                        if (Double.parseDouble(String.valueOf(Interface_NFe.Table.getValueAt(lin, 26)).replace(",", ".")) > 0.00) {
                            det_ICMS.getICMSSN202().setPRedBCST(String.valueOf(Interface_NFe.Table.getValueAt(lin, 26)).replace(",", "."));
                        }

                        det_ICMS.getICMSSN202().setVBCST(String.valueOf(Interface_NFe.Table.getValueAt(lin, 25)).replace(",", "."));
                        det_ICMS.getICMSSN202().setPICMSST(String.valueOf(Interface_NFe.Table.getValueAt(lin, 27)).replace(",", "."));
                        det_ICMS.getICMSSN202().setVICMSST(String.valueOf(Interface_NFe.Table.getValueAt(lin, 28)).replace(",", "."));

                        break;
                    }
                    case "300": {

                        TNFe.InfNFe.Det.Imposto.ICMS.ICMSSN102 icmssn300 = new TNFe.InfNFe.Det.Imposto.ICMS.ICMSSN102();
                        det_ICMS.setICMSSN102(icmssn300);
                        det_ICMS.getICMSSN102().setCSOSN("300");
                        det_ICMS.getICMSSN102().setOrig(String.valueOf(Interface_NFe.Table.getValueAt(lin, 11)));

                        break;
                    }
                    case "400": {

                        TNFe.InfNFe.Det.Imposto.ICMS.ICMSSN102 icmssn400 = new TNFe.InfNFe.Det.Imposto.ICMS.ICMSSN102();
                        det_ICMS.setICMSSN102(icmssn400);
                        det_ICMS.getICMSSN102().setCSOSN("400");
                        det_ICMS.getICMSSN102().setOrig(String.valueOf(Interface_NFe.Table.getValueAt(lin, 11)));

                        break;
                    }
                    case "500": {

                        TNFe.InfNFe.Det.Imposto.ICMS.ICMSSN500 icmssn500 = new TNFe.InfNFe.Det.Imposto.ICMS.ICMSSN500();
                        det_ICMS.setICMSSN500(icmssn500);
                        // CSOSN 500 splits on the final-consumer combo exactly as CST 60 does,
                        // reading columns 55, 54 and 56. 510 below reuses this group.
                        det_ICMS.getICMSSN500().setCSOSN("500");
                        det_ICMS.getICMSSN500().setOrig(String.valueOf(Interface_NFe.Table.getValueAt(lin, 11)));

                        if (Interface_NFe.txt_destinatario_ind_cons_final.getSelectedIndex() == 0) {
                            det_ICMS.getICMSSN500().setPST(String.valueOf(Interface_NFe.Table.getValueAt(lin, 55)).replace(",", ".").replace(",", "."));    //Aliquota suportada pelo Consumidor Final do ICMS ST
                            det_ICMS.getICMSSN500().setVBCSTRet(String.valueOf(Interface_NFe.Table.getValueAt(lin, 54)).replace(",", ".").replace(",", "."));
                            det_ICMS.getICMSSN500().setVICMSSTRet(String.valueOf(Interface_NFe.Table.getValueAt(lin, 56)).replace(",", ".").replace(",", "."));
                            det_ICMS.getICMSSN500().setVICMSSubstituto("0.00");
                        } else {
                            det_ICMS.getICMSSN500().setPRedBCEfet("0.00");
                            det_ICMS.getICMSSN500().setPICMSEfet(String.valueOf(Interface_NFe.Table.getValueAt(lin, 55)).replace(",", ".").replace(",", "."));
                            det_ICMS.getICMSSN500().setVBCEfet(String.valueOf(Interface_NFe.Table.getValueAt(lin, 54)).replace(",", ".").replace(",", "."));
                            det_ICMS.getICMSSN500().setVICMSEfet(String.valueOf(Interface_NFe.Table.getValueAt(lin, 56)).replace(",", ".").replace(",", "."));
                        }

                        break;
                    }
                    case "510": {

                        TNFe.InfNFe.Det.Imposto.ICMS.ICMSSN500 icmssn510 = new TNFe.InfNFe.Det.Imposto.ICMS.ICMSSN500();
                        det_ICMS.setICMSSN500(icmssn510);
                        det_ICMS.getICMSSN500().setCSOSN("510");
                        det_ICMS.getICMSSN500().setOrig(String.valueOf(Interface_NFe.Table.getValueAt(lin, 11)));

                        if (Interface_NFe.txt_destinatario_ind_cons_final.getSelectedIndex() == 0) {
                            det_ICMS.getICMSSN500().setPST(String.valueOf(Interface_NFe.Table.getValueAt(lin, 55)).replace(",", ".").replace(",", "."));    //Aliquota suportada pelo Consumidor Final do ICMS ST
                            det_ICMS.getICMSSN500().setVBCSTRet(String.valueOf(Interface_NFe.Table.getValueAt(lin, 54)).replace(",", ".").replace(",", "."));
                            det_ICMS.getICMSSN500().setVICMSSTRet(String.valueOf(Interface_NFe.Table.getValueAt(lin, 56)).replace(",", ".").replace(",", "."));
                            det_ICMS.getICMSSN500().setVICMSSubstituto("0.00");
                        } else {
                            det_ICMS.getICMSSN500().setPRedBCEfet("0.00");
                            det_ICMS.getICMSSN500().setPICMSEfet(String.valueOf(Interface_NFe.Table.getValueAt(lin, 55)).replace(",", ".").replace(",", "."));
                            det_ICMS.getICMSSN500().setVBCEfet(String.valueOf(Interface_NFe.Table.getValueAt(lin, 54)).replace(",", ".").replace(",", "."));
                            det_ICMS.getICMSSN500().setVICMSEfet(String.valueOf(Interface_NFe.Table.getValueAt(lin, 56)).replace(",", ".").replace(",", "."));
                        }

                        break;
                    }
                    case "900": {

                        TNFe.InfNFe.Det.Imposto.ICMS.ICMSSN900 icmssn900 = new TNFe.InfNFe.Det.Imposto.ICMS.ICMSSN900();
                        det_ICMS.setICMSSN900(icmssn900);
                        // CSOSN 900 is the widest group: own ICMS, ST and credit, with the same
                        // above-zero rule for the three optional percentages.
                        det_ICMS.getICMSSN900().setCSOSN("900");
                        det_ICMS.getICMSSN900().setOrig(String.valueOf(Interface_NFe.Table.getValueAt(lin, 11)));
                        det_ICMS.getICMSSN900().setModBC(String.valueOf(Interface_NFe.Table.getValueAt(lin, 17)));

                        if (Double.parseDouble(String.valueOf(Interface_NFe.Table.getValueAt(lin, 19)).replace(",", ".")) > 0.00) {
                            det_ICMS.getICMSSN900().setPRedBC(String.valueOf(Interface_NFe.Table.getValueAt(lin, 19)).replace(",", "."));
                        }

                        det_ICMS.getICMSSN900().setVBC(String.valueOf(Interface_NFe.Table.getValueAt(lin, 18)).replace(",", "."));
                        det_ICMS.getICMSSN900().setPICMS(String.valueOf(Interface_NFe.Table.getValueAt(lin, 20)).replace(",", "."));
                        det_ICMS.getICMSSN900().setVICMS(String.valueOf(Interface_NFe.Table.getValueAt(lin, 21)).replace(",", "."));
                        det_ICMS.getICMSSN900().setModBCST(String.valueOf(Interface_NFe.Table.getValueAt(lin, 24)));

                        if (Double.parseDouble(String.valueOf(Interface_NFe.Table.getValueAt(lin, 12)).replace(",", ".")) > 0.00) {
                            det_ICMS.getICMSSN900().setPMVAST(String.valueOf(Interface_NFe.Table.getValueAt(lin, 12)).replace(",", ".")); //Percentual da margem de valor adicionado do ICMS ST
                        }

                        if (Double.parseDouble(String.valueOf(Interface_NFe.Table.getValueAt(lin, 26)).replace(",", ".")) > 0.00) {
                            det_ICMS.getICMSSN900().setPRedBCST(String.valueOf(Interface_NFe.Table.getValueAt(lin, 26)).replace(",", "."));
                        }

                        det_ICMS.getICMSSN900().setVBCST(String.valueOf(Interface_NFe.Table.getValueAt(lin, 25)).replace(",", "."));
                        det_ICMS.getICMSSN900().setPICMSST(String.valueOf(Interface_NFe.Table.getValueAt(lin, 27)).replace(",", "."));
                        det_ICMS.getICMSSN900().setVICMSST(String.valueOf(Interface_NFe.Table.getValueAt(lin, 28)).replace(",", "."));
                        det_ICMS.getICMSSN900().setPCredSN(String.valueOf(Interface_NFe.Table.getValueAt(lin, 22)).replace(",", "."));
                        det_ICMS.getICMSSN900().setVCredICMSSN(String.valueOf(Interface_NFe.Table.getValueAt(lin, 23)).replace(",", "."));

                        break;
                    }
                    default:
                        // An unlisted code leaves the ICMS wrapper without any subgroup.
                        break;
                }

                //> IPI - QUANDO VALOR IPI FOR DIFERENTE DE ZERO
                if (Double.parseDouble(String.valueOf(Interface_NFe.Table.getValueAt(lin, 45)).replace(",", ".")) > 0.00) {

                    // IPI is added only when the IPI value in column 45 is above zero, and it is
                    // always sent as the taxed group with per-unit values. qUnid is the quantity
                    // from column 3, and vUnid is the IPI value divided by that quantity: 30.00 of
                    // IPI over 4 units gives 7.5000.
                    TIpi IPI = new TIpi();

                    // The IPI element goes into the content list right after ICMS, before PIS and
                    // COFINS.
                    JAXBElement<TIpi> tagIPI = new ObjectFactory().createTNFeInfNFeDetImpostoIPI(IPI);
                    det.getImposto().getContent().add(tagIPI);

                    TIpi.IPITrib IPITrib = new TIpi.IPITrib();
                    IPI.setIPITrib(IPITrib);            //> IPI TRIBUTADO
                    // The enquadramento code comes from column 47 and the IPI CST from column 43,
                    // both trimmed.
                    IPI.setCEnq(String.valueOf(Interface_NFe.Table.getValueAt(lin, 47)).trim());	//Código de Enquadramento
                    IPI.getIPITrib().setCST(String.valueOf(Interface_NFe.Table.getValueAt(lin, 43)).trim());

                    IPI.getIPITrib().setQUnid(String.format("%.04f", Double.parseDouble(String.valueOf(Interface_NFe.Table.getValueAt(lin, 3)).replace(",", "."))).replace(",", "."));

                    IPI.getIPITrib().setVUnid(String.format("%.04f", ((Double.parseDouble(String.valueOf(Interface_NFe.Table.getValueAt(lin, 45)).replace(",", ".")) / Double.parseDouble(String.valueOf(Interface_NFe.Table.getValueAt(lin, 3)).replace(",", "."))))).replace(",", "."));

                    // vIPI is the column 45 value rounded to two decimals with the locale comma
                    // turned into a dot.
                    IPI.getIPITrib().setVIPI(String.format("%.02f", Double.parseDouble(String.valueOf(Interface_NFe.Table.getValueAt(lin, 45)).replace(",", "."))).replace(",", "."));
                }

                //> PIS CALCULO = Valor produto + Frete + Seguro + Outras despesas - Desconto
                Double BC_PIS_COFINS_IPI
                   = Double.parseDouble(String.valueOf(Interface_NFe.Table.getValueAt(lin, 10)).replace(",", "."))
                   + Double.parseDouble(String.valueOf(Interface_NFe.Table.getValueAt(lin, 13)).replace(",", "."))
                   + Double.parseDouble(String.valueOf(Interface_NFe.Table.getValueAt(lin, 15)).replace(",", "."))
                   + Double.parseDouble(String.valueOf(Interface_NFe.Table.getValueAt(lin, 16)).replace(",", "."))
                   - Double.parseDouble(String.valueOf(Interface_NFe.Table.getValueAt(lin, 14)).replace(",", "."));

                // BC_PIS_COFINS_IPI adds the item value, freight, insurance and other costs and
                // subtracts the discount, using columns 10, 13, 15, 16 and 14. For example 100.00
                // + 10.00 + 5.00 + 2.00 - 7.00 = 110.00, sent as "110.00". It is the vBC of the
                // PIS and COFINS rate and "other" groups.
                TNFe.InfNFe.Det.Imposto.PIS PIS = new TNFe.InfNFe.Det.Imposto.PIS();
                JAXBElement<TNFe.InfNFe.Det.Imposto.PIS> tagPIS = new ObjectFactory().createTNFeInfNFeDetImpostoPIS(PIS);
                det.getImposto().getContent().add(tagPIS);

                // The PIS CST in column 37 is parsed as an integer to pick the group. 1 and 2 use
                // the rate group, 3 the quantity group, and 4 to 9 the non-taxed group. 0,
                // negatives and 10 or more fall to the "other" group, and a non-numeric cell
                // throws NumberFormatException. The CST itself is sent as the trimmed cell text,
                // so "01" stays "01".
                if (Integer.parseInt(String.valueOf(Interface_NFe.Table.getValueAt(lin, 37))) > 0 && Integer.parseInt(String.valueOf(Interface_NFe.Table.getValueAt(lin, 37))) <= 2) {

                    TNFe.InfNFe.Det.Imposto.PIS.PISAliq PISAliq = new TNFe.InfNFe.Det.Imposto.PIS.PISAliq();
                    PIS.setPISAliq(PISAliq);
                    PIS.getPISAliq().setCST(String.valueOf(Interface_NFe.Table.getValueAt(lin, 37)).trim());
                    PIS.getPISAliq().setVBC(String.format("%.02f", BC_PIS_COFINS_IPI).replace(",", "."));
                    PIS.getPISAliq().setPPIS(String.valueOf(Interface_NFe.Table.getValueAt(lin, 38)).replace(",", "."));
                    PIS.getPISAliq().setVPIS(String.valueOf(Interface_NFe.Table.getValueAt(lin, 39)).replace(",", "."));

                } else if (Integer.parseInt(String.valueOf(Interface_NFe.Table.getValueAt(lin, 37))) == 3) {

                    TNFe.InfNFe.Det.Imposto.PIS.PISQtde PisQtde = new TNFe.InfNFe.Det.Imposto.PIS.PISQtde();
                    PIS.setPISQtde(PisQtde);
                    PIS.getPISQtde().setCST(String.valueOf(Interface_NFe.Table.getValueAt(lin, 37)).trim());
                    // For the quantity group, qBCProd receives the item quantity, formatted with
                    // four decimals.
                    PIS.getPISQtde().setQBCProd(String.format("%.04f", Double.parseDouble(String.valueOf(Interface_NFe.Table.getValueAt(lin, 3)).replace(",", "."))).replace(",", "."));
                    // In the quantity group, column 38 is sent as the value per unit and column 39
                    // as the PIS amount.
                    PIS.getPISQtde().setVAliqProd(String.valueOf(Interface_NFe.Table.getValueAt(lin, 38)).replace(",", "."));
                    PIS.getPISQtde().setVPIS(String.valueOf(Interface_NFe.Table.getValueAt(lin, 39)).replace(",", "."));

                } else if (Integer.parseInt(String.valueOf(Interface_NFe.Table.getValueAt(lin, 37))) >= 4 && Integer.parseInt(String.valueOf(Interface_NFe.Table.getValueAt(lin, 37))) <= 9) {

                    TNFe.InfNFe.Det.Imposto.PIS.PISNT PisNt = new TNFe.InfNFe.Det.Imposto.PIS.PISNT();
                    PIS.setPISNT(PisNt);
                    // The non-taxed group carries only the CST.
                    PIS.getPISNT().setCST(String.valueOf(Interface_NFe.Table.getValueAt(lin, 37)).trim());

                } else {

                    TNFe.InfNFe.Det.Imposto.PIS.PISOutr PisOutr = new TNFe.InfNFe.Det.Imposto.PIS.PISOutr();
                    PIS.setPISOutr(PisOutr);
                    PIS.getPISOutr().setCST(String.valueOf(Interface_NFe.Table.getValueAt(lin, 37)).trim());
                    // The "other" group uses the same computed base and the rate and value columns
                    // as the rate group.
                    PIS.getPISOutr().setVBC(String.format("%.02f", BC_PIS_COFINS_IPI).replace(",", "."));
                    PIS.getPISOutr().setPPIS(String.valueOf(Interface_NFe.Table.getValueAt(lin, 38)).replace(",", "."));
                    PIS.getPISOutr().setVPIS(String.valueOf(Interface_NFe.Table.getValueAt(lin, 39)).replace(",", "."));
                }

                //> COFINS CALCULO = Valor produto + Frete + Seguro + Outras despesas - Desconto
                TNFe.InfNFe.Det.Imposto.COFINS COFINS = new TNFe.InfNFe.Det.Imposto.COFINS();
                // COFINS follows the same CST ranges and group choice as PIS, reading column 40
                // for the CST, 41 for the rate or value per unit, and 42 for the amount.
                JAXBElement<TNFe.InfNFe.Det.Imposto.COFINS> tagCofins = new ObjectFactory().createTNFeInfNFeDetImpostoCOFINS(COFINS);
                det.getImposto().getContent().add(tagCofins);

                if (Integer.parseInt(String.valueOf(Interface_NFe.Table.getValueAt(lin, 40))) > 0 && Integer.parseInt(String.valueOf(Interface_NFe.Table.getValueAt(lin, 40))) <= 2) {

                    TNFe.InfNFe.Det.Imposto.COFINS.COFINSAliq cofinsAliq = new TNFe.InfNFe.Det.Imposto.COFINS.COFINSAliq();
                    COFINS.setCOFINSAliq(cofinsAliq);
                    COFINS.getCOFINSAliq().setCST(String.valueOf(Interface_NFe.Table.getValueAt(lin, 40)).trim());
                    COFINS.getCOFINSAliq().setVBC(String.format("%.02f", BC_PIS_COFINS_IPI).replace(",", "."));
                    COFINS.getCOFINSAliq().setPCOFINS(String.valueOf(Interface_NFe.Table.getValueAt(lin, 41)).replace(",", "."));
                    COFINS.getCOFINSAliq().setVCOFINS(String.valueOf(Interface_NFe.Table.getValueAt(lin, 42)).replace(",", "."));

                } else if (Integer.parseInt(String.valueOf(Interface_NFe.Table.getValueAt(lin, 40))) == 3) {

                    TNFe.InfNFe.Det.Imposto.COFINS.COFINSQtde cofinsQtde = new TNFe.InfNFe.Det.Imposto.COFINS.COFINSQtde();
                    COFINS.setCOFINSQtde(cofinsQtde);
                    COFINS.getCOFINSQtde().setCST(String.valueOf(Interface_NFe.Table.getValueAt(lin, 40)).trim());
                    COFINS.getCOFINSQtde().setQBCProd(String.format("%.04f", Double.parseDouble(String.valueOf(Interface_NFe.Table.getValueAt(lin, 3)).replace(",", "."))).replace(",", "."));
                    COFINS.getCOFINSQtde().setVAliqProd(String.valueOf(Interface_NFe.Table.getValueAt(lin, 41)).replace(",", "."));
                    COFINS.getCOFINSQtde().setVCOFINS(String.valueOf(Interface_NFe.Table.getValueAt(lin, 42)).replace(",", "."));

                } else if (Integer.parseInt(String.valueOf(Interface_NFe.Table.getValueAt(lin, 40))) >= 4 && Integer.parseInt(String.valueOf(Interface_NFe.Table.getValueAt(lin, 40))) <= 9) {

                    TNFe.InfNFe.Det.Imposto.COFINS.COFINSNT CofinsNt = new TNFe.InfNFe.Det.Imposto.COFINS.COFINSNT();
                    COFINS.setCOFINSNT(CofinsNt);
                    COFINS.getCOFINSNT().setCST(String.valueOf(Interface_NFe.Table.getValueAt(lin, 40)).trim());

                } else {

                    TNFe.InfNFe.Det.Imposto.COFINS.COFINSOutr cofinsOutr = new TNFe.InfNFe.Det.Imposto.COFINS.COFINSOutr();
                    COFINS.setCOFINSOutr(cofinsOutr);
                    COFINS.getCOFINSOutr().setCST(String.valueOf(Interface_NFe.Table.getValueAt(lin, 40)).trim());
                    COFINS.getCOFINSOutr().setVBC(String.format("%.02f", BC_PIS_COFINS_IPI).replace(",", "."));
                    COFINS.getCOFINSOutr().setPCOFINS(String.valueOf(Interface_NFe.Table.getValueAt(lin, 41)).replace(",", "."));
                    COFINS.getCOFINSOutr().setVCOFINS(String.valueOf(Interface_NFe.Table.getValueAt(lin, 42)).replace(",", "."));
                }

                /* ******************************************************************************************
				 ** [Para vendas interestaduais para Consumidores Finais, não Contribuinte do ICMS]
				 ** CÁLCULO DO DIFAL INTERESTADUAL QUANDO FOR VENDA DE OUTRO ESTADO PARA CONSUMIDOR FINAL
				 ******************************************************************************************           
                 */
                if (!String.valueOf(Interface_NFe.txt_emissor_uf.getSelectedItem()).substring(0, 2).equals(String.valueOf(Interface_NFe.txt_destinatario_uf.getSelectedItem()).substring(0, 2))){

                    // ICMSUFDest is added only when the issuer and recipient UF differ, the
                    // recipient is not foreign (EX), and the interstate share percentage in column
                    // 32 is above zero. Columns 29 to 36 are then copied in with the comma turned
                    // into a dot.
                    if(!String.valueOf(Interface_NFe.txt_destinatario_uf.getSelectedItem()).substring(0, 2).equals("EX")){

                        if (Double.parseDouble(String.valueOf(Interface_NFe.Table.getValueAt(lin, 32)).replace(",", ".")) > 0.00){

                            TNFe.InfNFe.Det.Imposto.ICMSUFDest UFDest = new TNFe.InfNFe.Det.Imposto.ICMSUFDest();

                            JAXBElement<TNFe.InfNFe.Det.Imposto.ICMSUFDest> tagUFDest = new ObjectFactory().createTNFeInfNFeDetImpostoICMSUFDest(UFDest);
                            det.getImposto().getContent().add(tagUFDest);

                            UFDest.setVBCUFDest(String.valueOf(Interface_NFe.Table.getValueAt(lin, 29)).replace(",", "."));		//R$ VR do Produto
                            UFDest.setPFCPUFDest(String.valueOf(Interface_NFe.Table.getValueAt(lin, 30)).replace(",", "."));		//%
                            UFDest.setVFCPUFDest(String.valueOf(Interface_NFe.Table.getValueAt(lin, 31)).replace(",", "."));		//R$ do Percentual
                            UFDest.setPICMSInterPart(String.valueOf(Interface_NFe.Table.getValueAt(lin, 32)).replace(",", "."));    //%            		    
                            UFDest.setPICMSInter(String.valueOf(Interface_NFe.Table.getValueAt(lin, 33)).replace(",", "."));       //%
                            UFDest.setVICMSUFDest(String.valueOf(Interface_NFe.Table.getValueAt(lin, 34)).replace(",", "."));		//R$ do Percentual
                            UFDest.setPICMSUFDest(String.valueOf(Interface_NFe.Table.getValueAt(lin, 35)).replace(",", "."));		//%
                            UFDest.setVICMSUFRemet(String.valueOf(Interface_NFe.Table.getValueAt(lin, 36)).replace(",", "."));		//R$ do Percentual
                        }
                    }
                }
                // The finished det is appended only after all its tax groups are attached, keeping
                // item order equal to row order.
                listaProdutos.add(det);
            }

            /**
             * ********************
             * > PAGAMENTOS **************************
             */
            TNFe.InfNFe.Pag Nota_Pagamento = new TNFe.InfNFe.Pag();
            // Payment details are added to this Pag while the payment table is read. vTroco is set
            // either from a table row or from the computed difference.
            NFe.getInfNFe().setPag(Nota_Pagamento);

            // Becomes true once any payment row whose code starts with "00" is found, and then
            // blocks the computed change further down.
            boolean troco = false;
            //Captura o total dos pagamentos.
            Double totPag = 0.00;
            for (int lin = 0; lin < Interface_NFe.Table_Pagamentos.getRowCount(); lin++) {

                // The first two characters of column 0 are the payment code. Rows coded "00" are
                // treated as the change amount instead of a payment.
                if (!String.valueOf(Interface_NFe.Table_Pagamentos.getValueAt(lin, 0)).substring(0, 2).equals("00")) {

                    //Criar um objeto para receber os dados do pagamento - igual ao produto linhas
                    TNFe.InfNFe.Pag.DetPag pagtos = new TNFe.InfNFe.Pag.DetPag();
                    NFe.getInfNFe().getPag().getDetPag().add(pagtos);
                    pagtos.setTPag(String.valueOf(Interface_NFe.Table_Pagamentos.getValueAt(lin, 0)).substring(0, 2));
                    if (String.valueOf(Interface_NFe.Table_Pagamentos.getValueAt(lin, 0)).substring(0, 2).equals("99")) {
                    }

                    // vPag is the column 1 text sent unchanged. The running sum parses that same
                    // text without replacing commas, so the cell must use a dot.
                    pagtos.setVPag(String.valueOf(Interface_NFe.Table_Pagamentos.getValueAt(lin, 1)));
                    totPag = (totPag + Double.parseDouble(String.valueOf(Interface_NFe.Table_Pagamentos.getValueAt(lin, 1))));
                } else {
                    // Each "00" row overwrites vTroco, so with several such rows the last one
                    // wins.
                    Nota_Pagamento.setVTroco(String.valueOf(Interface_NFe.Table_Pagamentos.getValueAt(lin, 1)));
                    troco = true;
                }
            }

            //Cálculo e Lançamento do Troco qdo houver
            if (!troco) {
                // Change is computed only when no "00" row exists and the payments exceed the note
                // total. Paying 150.00 against a total of "120,00" gives 150.00 - 120.00 = 30.00,
                // sent as "30.00".
                if (totPag > Double.parseDouble(Interface_NFe.txt_nfe_total_nota.getText().replace(".", "").replace(",", "."))) {
                    Double valtroco = (totPag - Double.parseDouble(Interface_NFe.txt_nfe_total_nota.getText().replace(".", "").replace(",", ".")));
                    Nota_Pagamento.setVTroco(String.format("%.02f", valtroco).replace(",", "."));
                }
            }

            /**
             * ******************
             * > TOTAIS DA NOTA ************************
             */
            TNFe.InfNFe.Total Nota_Total = new TNFe.InfNFe.Total();
            NFe.getInfNFe().setTotal(Nota_Total);

            TNFe.InfNFe.Total.ICMSTot Nota_Total_ICMS = new TNFe.InfNFe.Total.ICMSTot();
            NFe.getInfNFe().getTotal().setICMSTot(Nota_Total_ICMS);

            // Totals are copied from the form's total fields through the same dot-removal and
            // comma-to-dot conversion, with no recomputation from the items.
            Nota_Total.getICMSTot().setVBC(Interface_NFe.txt_nfe_total_bc_icms.getText().replace(".", "").replace(",", "."));
            Nota_Total.getICMSTot().setVICMS(Interface_NFe.txt_nfe_total_icms.getText().replace(".", "").replace(",", "."));
            // These five totals are always sent as 0.00, whatever the items contain.
            Nota_Total.getICMSTot().setVICMSDeson("0.00");
            Nota_Total.getICMSTot().setVFCP("0.00");
            Nota_Total.getICMSTot().setVFCPST("0.00");
            Nota_Total.getICMSTot().setVFCPSTRet("0.00");
            Nota_Total.getICMSTot().setVIPIDevol("0.00");

            Nota_Total.getICMSTot().setVBCST(Interface_NFe.txt_nfe_total_bc_icms_st.getText().replace(".", "").replace(",", "."));
            Nota_Total.getICMSTot().setVFCPUFDest(Interface_NFe.txt_nfe_total_fundo_reserva.getText().replace(".", "").replace(",", "."));
            Nota_Total.getICMSTot().setVICMSUFDest(Interface_NFe.txt_nfe_total_dest.getText().replace(".", "").replace(",", "."));
            Nota_Total.getICMSTot().setVICMSUFRemet(Interface_NFe.txt_nfe_total_icms_remet.getText().replace(".", "").replace(",", "."));
            Nota_Total.getICMSTot().setVST(Interface_NFe.txt_nfe_total_icms_st.getText().replace(".", "").replace(",", "."));
            Nota_Total.getICMSTot().setVProd(Interface_NFe.txt_nfe_total_produtos.getText().replace(".", "").replace(",", "."));
            Nota_Total.getICMSTot().setVFrete(Interface_NFe.txt_nfe_total_frete.getText().replace(".", "").replace(",", "."));
            Nota_Total.getICMSTot().setVSeg(Interface_NFe.txt_nfe_total_seguro.getText().replace(".", "").replace(",", "."));
            Nota_Total.getICMSTot().setVDesc(Interface_NFe.txt_nfe_total_desconto.getText().replace(".", "").replace(",", "."));
            Nota_Total.getICMSTot().setVII(Interface_NFe.txt_nfe_total_ii.getText().replace(".", "").replace(",", "."));
            Nota_Total.getICMSTot().setVIPI(Interface_NFe.txt_nfe_total_ipi.getText().replace(".", "").replace(",", "."));
            Nota_Total.getICMSTot().setVPIS(Interface_NFe.txt_nfe_total_pis.getText().replace(".", "").replace(",", "."));
            Nota_Total.getICMSTot().setVCOFINS(Interface_NFe.txt_nfe_total_cofins.getText().replace(".", "").replace(",", "."));
            Nota_Total.getICMSTot().setVOutro(Interface_NFe.txt_nfe_total_outras_despesas.getText().replace(".", "").replace(",", "."));
            // vNF comes from the same total field used for the Simples credit, the FUNRURAL amount
            // and the change calculation.
            Nota_Total.getICMSTot().setVNF(Interface_NFe.txt_nfe_total_nota.getText().replace(".", "").replace(",", "."));
            Nota_Total.getICMSTot().setVTotTrib(Interface_NFe.txt_nfe_total_tributos.getText().replace(".", "").replace(",", "."));

            /**
             * ****************
             * > DUPLICATAS **************************
             */
            if (Interface_NFe.Table_Duplicatas.getRowCount() > 0) {

                // The billing group is created only when the duplicates table has rows, so a note
                // without duplicates carries no Cobr.
                TNFe.InfNFe.Cobr Nota_Cobr = new TNFe.InfNFe.Cobr();
                Double faturaValue = 0.00;
                for (int lin = 0; lin < Interface_NFe.Table_Duplicatas.getRowCount(); lin++) {

                    //Informa os dados da Fatura - Dados das Duplicatas
                    TNFe.InfNFe.Cobr.Dup duplicatas = new TNFe.InfNFe.Cobr.Dup();  //> CRIA OBJETO 
                    duplicatas.setNDup(Class_NFe_Gera_XML_Envio.removeAccents(String.valueOf(Interface_NFe.Table_Duplicatas.getValueAt(lin, 0)).trim()));
                    // The due date keeps only digits and reorders them, so a cell whose digits
                    // read DDMMYYYY becomes YYYY-MM-DD. Fewer than eight digits makes substring
                    // throw.
                    duplicatas.setDVenc(String.valueOf(Interface_NFe.Table_Duplicatas.getValueAt(lin, 1)).replaceAll("[^0-9]", "").substring(4, 8) + "-" + String.valueOf(Interface_NFe.Table_Duplicatas.getValueAt(lin, 1)).replaceAll("[^0-9]", "").substring(2, 4) + "-" + String.valueOf(Interface_NFe.Table_Duplicatas.getValueAt(lin, 1)).replaceAll("[^0-9]", "").substring(0, 2));
                    duplicatas.setVDup(String.valueOf(Interface_NFe.Table_Duplicatas.getValueAt(lin, 2)).replace(",", "."));

                    Nota_Cobr.getDup().add(duplicatas);     //> ADICIONA OBJETO
                    // The running total is rounded to two decimals after each addition by
                    // formatting and parsing again: 33.33 + 33.33 + 33.34 accumulates to exactly
                    // 100.00.
                    faturaValue = Double.parseDouble(String.format("%.02f", faturaValue + Double.parseDouble(String.valueOf(Interface_NFe.Table_Duplicatas.getValueAt(lin, 2)).replace(",", "."))).replace(",", "."));
                }

                //Informa os dados da Fatura Principal
                TNFe.InfNFe.Cobr.Fat fatura = new TNFe.InfNFe.Cobr.Fat();
                // The invoice number is fixed at "001". The original and net values both equal the
                // duplicates' sum, and the discount is always 0.00.
                fatura.setNFat("001");  
                fatura.setVOrig(String.format("%.02f", faturaValue).replace(",", "."));	//soma das duplicatas
                fatura.setVDesc("0.00");
                fatura.setVLiq(String.format("%.02f", faturaValue).replace(",", ".")); //soma das duplicatas
                Nota_Cobr.setFat(fatura);
                NFe.getInfNFe().setCobr(Nota_Cobr);
            }

            /**
             * ********************
             * > TRANSPORTES ****************************
             */
            TNFe.InfNFe.Transp Nota_Transportes = new TNFe.InfNFe.Transp();
            NFe.getInfNFe().setTransp(Nota_Transportes);

            // Starts at "0" so that a form with no freight radio selected still sends the issuer
            // freight mode.
            String modalidade_frete = "0";
            if (Interface_NFe.radio_frete_emissor.isSelected()) {
                modalidade_frete = "0";
            } else if (Interface_NFe.radio_frete_destinatario.isSelected()) {
                modalidade_frete = "1";
            } else if (Interface_NFe.radio_frete_terceiros.isSelected()) {
                modalidade_frete = "2";
            } else if (Interface_NFe.radio_frete_sem.isSelected()) {
                modalidade_frete = "9";
            }
            Nota_Transportes.setModFrete(modalidade_frete); //0=Emitente/ 1=Destinatario / 2=Terceiros /9=Sem transporte
            // The carrier group is created only when both the document digits and the company name
            // are filled.
            if (!Interface_NFe.txt_transportadora_cnpj.getText().replaceAll("[^0-9]", "").isEmpty() && !Interface_NFe.txt_transportadora_razao.getText().trim().isEmpty()) {

                TNFe.InfNFe.Transp.Transporta Nota_Transp = new TNFe.InfNFe.Transp.Transporta();
                NFe.getInfNFe().getTransp().setTransporta(Nota_Transp);

                // The carrier document follows the usual rule: 11 digits fill CPF, 14 fill CNPJ,
                // and any other count leaves both unset.
                if(Interface_NFe.txt_transportadora_cnpj.getText().replaceAll("[^0-9]", "").length() == 11){

                    Nota_Transportes.getTransporta().setCPF(Interface_NFe.txt_transportadora_cnpj.getText().replaceAll("[^0-9]", ""));

                }else if(Interface_NFe.txt_transportadora_cnpj.getText().replaceAll("[^0-9]", "").length() == 14){

                    Nota_Transportes.getTransporta().setCNPJ(Interface_NFe.txt_transportadora_cnpj.getText().replaceAll("[^0-9]", ""));
                }

                if(!Interface_NFe.txt_transportadora_ie.getText().replaceAll("[^0-9]", "").isEmpty()){

                    Nota_Transportes.getTransporta().setIE(Interface_NFe.txt_transportadora_ie.getText().replaceAll("[^0-9]", ""));
                }

                Nota_Transportes.getTransporta().setXNome(Class_NFe_Gera_XML_Envio.removeAccents(Interface_NFe.txt_transportadora_razao.getText().trim()));
                Nota_Transportes.getTransporta().setXEnder(Class_NFe_Gera_XML_Envio.removeAccents(Interface_NFe.txt_transportadora_logradouro.getText().trim()));
                // The carrier city uses the same cut-before-" (" rule as the other city combos,
                // and the UF goes through TUf.valueOf.
                Nota_Transportes.getTransporta().setXMun(Class_NFe_Gera_XML_Envio.removeAccents(String.valueOf(Interface_NFe.txt_transportadora_cidade.getSelectedItem()).substring(0, String.valueOf(Interface_NFe.txt_transportadora_cidade.getSelectedItem()).indexOf(" ("))).trim());
                Nota_Transportes.getTransporta().setUF(TUf.valueOf(String.valueOf(Interface_NFe.txt_transportadora_uf.getSelectedItem()).substring(0, 2)));
            }

            //Veiculo - OPCIONAL
            if (!Interface_NFe.txt_veiculo_placa.getText().trim().isEmpty()) {
                // The vehicle group is added only when a plate is typed. Its UF goes through
                // TUf.fromValue.
                TVeiculo veic = new TVeiculo();
                veic.setPlaca(Interface_NFe.txt_veiculo_placa.getText().trim());
                veic.setUF(TUf.fromValue(String.valueOf(Interface_NFe.txt_veiculo_uf.getSelectedItem()).substring(0, 2)));
                NFe.getInfNFe().getTransp().setVeicTransp(veic);
            }

            //VOLUMES - OPCIONAL
            if (!Interface_NFe.txt_volumes_especie.getText().trim().isEmpty() || !Interface_NFe.txt_volumes_marca.getText().trim().isEmpty() || !Interface_NFe.txt_volumes_numeracao.getText().trim().isEmpty() || Double.parseDouble(Interface_NFe.txt_volumes_peso_bruto.getText().replace(".", "").replace(",", ".")) > 0.00 || Double.parseDouble(Interface_NFe.txt_volumes_peso_liquido.getText().replace(".", "").replace(",", ".")) > 0.00 || !Interface_NFe.txt_volumes_quantidade_volumes.getText().trim().isEmpty()) {

                // One Vol is added when any volume field is filled or either weight is above zero.
                // Inside the block both weight fields are parsed again, so they must hold numbers
                // whenever the block runs.
                TNFe.InfNFe.Transp.Vol vol = new TNFe.InfNFe.Transp.Vol();
                NFe.getInfNFe().getTransp().getVol().add(vol);

                if (!Interface_NFe.txt_volumes_especie.getText().trim().isEmpty()) {
                    vol.setEsp(Interface_NFe.txt_volumes_especie.getText().trim());
                }

                if (!Interface_NFe.txt_volumes_marca.getText().trim().isEmpty()) {
                    vol.setMarca(Interface_NFe.txt_volumes_marca.getText().trim());
                }

                if (!Interface_NFe.txt_volumes_numeracao.getText().trim().isEmpty()) {
                    vol.setNVol(Interface_NFe.txt_volumes_numeracao.getText().trim());
                }

                if (Double.parseDouble(Interface_NFe.txt_volumes_peso_bruto.getText().replace(".", "").replace(",", ".")) > 0.00) {
                    // Weights are written with three decimals after the usual dot-removal and
                    // comma-to-dot conversion, so "12,5" becomes "12.500".
                    vol.setPesoB(String.format("%.03f", (Double.parseDouble(Interface_NFe.txt_volumes_peso_bruto.getText().replace(".", "").replace(",", ".")))).replace(",", "."));
                }

                if (Double.parseDouble(Interface_NFe.txt_volumes_peso_liquido.getText().replace(".", "").replace(",", ".")) > 0.00) {
                    vol.setPesoL(String.format("%.03f", (Double.parseDouble(Interface_NFe.txt_volumes_peso_liquido.getText().replace(".", "").replace(",", ".")))).replace(",", "."));
                }

                if (!Interface_NFe.txt_volumes_quantidade_volumes.getText().trim().isEmpty()) {
                    // The volume count is formatted with zero decimals, which rounds: "3,6"
                    // becomes 3.6 and then "4".
                    vol.setQVol(String.format("%.00f", (Double.parseDouble(Interface_NFe.txt_volumes_quantidade_volumes.getText().replace(".", "").replace(",", ".")))).replace(",", "."));
                }
            }            

            /*
             * ************************************************************************************************************************************
			 * Lote de envio da nota
             */
            TEnviNFe envioNota = new TEnviNFe();
            envioNota.setVersao("4.00");
            // The batch carries this note alone, with version "4.00" and indSinc "0".
            envioNota.setIndSinc("0");

            // The batch id reuses the note number typed in the form.
            envioNota.setIdLote(Interface_NFe.txt_nfe_numero.getText().trim());
            envioNota.getNFe().add(NFe);

            /**
             * ****************************************************************
             *                      XML DO ENVIO
             * ****************************************************************
             */
            final JAXBContext context = JAXBContext.newInstance(TEnviNFe.class);
            // The marshaller is built from a context for TEnviNFe. ObjectFactory.createEnviNFe
            // wraps the batch in its root element for marshalling.
            final Marshaller marshaller = context.createMarshaller();
            final JAXBElement<TEnviNFe> element = new ObjectFactory().createEnviNFe(envioNota);

            // Unformatted output keeps the XML on one line. JAXB_FRAGMENT set to true omits the
            // XML declaration from the string.
            marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.FALSE);
            marshaller.setProperty(Marshaller.JAXB_FRAGMENT, Boolean.TRUE);

            final StringWriter sw = new StringWriter();
            marshaller.marshal(element, sw);
            xml = sw.toString();

            // Removes the xmldsig namespace declaration that JAXB emits with prefix ns2. The match
            // is literal, so any other prefix or spacing would leave the declaration in place.
            xml = xml.replaceAll("xmlns:ns2=\"http://www.w3.org/2000/09/xmldsig#\"", ""); //RETIRA O NAMESPACE

            // Prints the generated XML to standard output on every successful call.
            System.out.println("XML DE ENVIO NFCE -> " + xml); //PRINT

        } catch (NumberFormatException | JAXBException e) {
            // Logs the error through Class_Save_Erros under "NFE" and the class name, then shows
            // it to the user. xml is still "" at this point, so the caller receives an empty
            // string.
            Class_Save_Erros.Save_Erros("NFE", "CLASS_NFE_GERA_XML_ENVIO", e.toString());
            IbrOptionpane.Show(null, "XMLEnvio error : " + e.toString());
        }
        // Returns the marshalled batch, or "" when a caught exception interrupted the build.
        return xml;
    }

    //Method para Substituir Caracteres
    private static String removeAccents(String str) {
        // A null input is returned unchanged as null.
        if (str != null) {
            // NFD splits accented letters into a base letter and combining marks, so "ç" becomes
            // "c" plus a combining cedilla. The next step drops every non-ASCII code point,
            // turning "São" into "Sao". Characters with no ASCII base, such as a euro sign, vanish
            // entirely.
            str = Normalizer.normalize(str, Normalizer.Form.NFD);
            str = str.replaceAll("[^\\p{ASCII}]", "");
        }
        return str;
    }
}
