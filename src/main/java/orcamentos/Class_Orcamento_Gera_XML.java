/*
 * Turns the products listed on the new-quote screen into an NF-e shaped XML file marked as having
 * no fiscal value and writes it to the orcamentos folder. OrcamentoToXML fills the NF-e schema
 * objects: placeholder identification fields, the issuer read from the company table by emit, one
 * item per table row with a fixed CFOP and simple-national ICMS, and totals summed from the rows.
 * It marshals them with JAXB, strips the enviNFe wrapper as text, wraps the rest in an nfeProc
 * root with an empty protocol block, then parses and writes the result. removeAccents strips
 * diacritics from text placed in the XML.
 */
package orcamentos;

import banco_de_dados.Class_Conexao;

import java.io.ByteArrayInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.StringWriter;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.Normalizer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import javax.swing.JOptionPane;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import br.com.swconsultoria.nfe.schema_4.enviNFe.ObjectFactory;
import br.com.swconsultoria.nfe.schema_4.enviNFe.TEnderEmi;
import br.com.swconsultoria.nfe.schema_4.enviNFe.TEnviNFe;
import br.com.swconsultoria.nfe.schema_4.enviNFe.TNFe;
import br.com.swconsultoria.nfe.schema_4.enviNFe.TUfEmi;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

public class Class_Orcamento_Gera_XML {
    
    /**
     * Returns true once the file is written and false after showing the error. It reads
     * Table_Produtos and txt_cliente_nome directly, so the screen must be filled first; columns
     * used are 0 code, 1 fallback EAN, 2 description, 3 quantity, 4 unit price, 5 line total, 8
     * unit, 9 NCM and 10 barcode.
     */
    protected static boolean OrcamentoToXML(){
        boolean info = true;

            try {
                SimpleDateFormat dff = new SimpleDateFormat("yyyy-MM-dd");

                    // criar notafiscalEletronica
                    TNFe nFe = new TNFe();

                    TNFe.InfNFe infNfe = new TNFe.InfNFe();
                    // The id, version and most ide fields are placeholders; nothing in this method
                    // signs or sends the document, and natOp marks it as without fiscal value.
                    infNfe.setId("NFe");
                    infNfe.setVersao("0");
                    nFe.setInfNFe(infNfe);
                    
                    TNFe.InfNFe.Ide ide = new TNFe.InfNFe.Ide();
                    nFe.getInfNFe().setIde(ide);
                    ide.setTpEmis("0");
                    ide.setVerProc("0");
                    ide.setCUF("0");
                    ide.setCNF("0");
                    ide.setNatOp("SEM VALOR FISCAL");
                    ide.setMod("55");
                    ide.setSerie("1");
                    ide.setNNF("0");
                    // The emission timestamp is today's date with a fixed time of 00:01 at offset
                    // -03:00, so every file generated on the same day carries the same dhEmi.
                    ide.setDhEmi(dff.format(new Date())+"T00:01:00-03:00");
                    ide.setTpNF("0");
                    ide.setIdDest("0");
                    ide.setCMunFG("0");
                    ide.setTpImp("0");
                    ide.setCDV("0");
                    ide.setTpAmb("0");
                    ide.setFinNFe("0");                    
                    ide.setIndFinal("0");
                    ide.setIndPres("0");
                    ide.setProcEmi("0");

                    // emit() returns an Emit with no fields set when the company query finds no
                    // row or fails, and the XML is still produced in that case.
                    nFe.getInfNFe().setEmit(Class_Orcamento_Gera_XML.emit());

                    List<TNFe.InfNFe.Det> listaDet = nFe.getInfNFe().getDet();

                    for (int i = 0; i < Interface_Novo_Orcamento.Table_Produtos.getRowCount(); i++) {
                        TNFe.InfNFe.Det det = new TNFe.InfNFe.Det();
                        TNFe.InfNFe.Det.Prod prod = new TNFe.InfNFe.Det.Prod();

                        // Item numbers are 1-based: row index 0 becomes nItem "1".
                        det.setNItem(String.valueOf(i+1));
                        det.setProd(prod);
                        det.getProd().setCProd(String.valueOf(Interface_Novo_Orcamento.Table_Produtos.getValueAt(i, 0)).trim());

                        // Only the digits of column 10 are kept; a result of 8, 12, 13 or 14
                        // digits is used for both cEAN and cEANTrib, otherwise cEAN takes column 1
                        // as is and cEANTrib is left empty. For example "789-1234-56789-0" reduces
                        // to 13 digits and is accepted.
                        String barras = String.valueOf(Interface_Novo_Orcamento.Table_Produtos.getValueAt(i, 10)).trim().replaceAll("[^0-9]", "");

                        if (barras.length() == 8 || barras.length() == 12 || barras.length() == 13 || barras.length() == 14) {
                            det.getProd().setCEAN(barras);
                        }else{
                            det.getProd().setCEAN(String.valueOf(Interface_Novo_Orcamento.Table_Produtos.getValueAt(i, 1)).trim());
                        }

                        det.getProd().setXProd(removeAccents(String.valueOf(Interface_Novo_Orcamento.Table_Produtos.getValueAt(i, 2))).trim());
                        det.getProd().setNCM(String.valueOf(Interface_Novo_Orcamento.Table_Produtos.getValueAt(i, 9)));
                        det.getProd().setCFOP("5102");
                        det.getProd().setUCom(String.valueOf(Interface_Novo_Orcamento.Table_Produtos.getValueAt(i, 8)));
                        // Amounts arrive in Brazilian notation: dots are removed as thousands
                        // separators, the comma becomes the decimal point, the number is
                        // reformatted, and any comma the default locale puts back is turned into a
                        // dot. For example "1.234,5" becomes 1234.5 and then "1234.5000" with
                        // %.04f. Non-numeric text throws NumberFormatException and aborts the
                        // whole file.
                        det.getProd().setQCom(String.format("%.04f",Double.parseDouble(String.valueOf(Interface_Novo_Orcamento.Table_Produtos.getValueAt(i, 3)).trim().replace(".", "").replace(",", ".")))
                                                                                                                                .replace(",", "."));
                        // The unit price keeps ten decimals and the line total two; the tax-unit
                        // fields below repeat columns 8, 3 and 4 with the same conversion.
                        det.getProd().setVUnCom(String.format("%.010f",Double.parseDouble(String.valueOf(Interface_Novo_Orcamento.Table_Produtos.getValueAt(i, 4)).trim().replace(".", "").replace(",", ".")))
                                                                                                                                .replace(",", "."));
                        det.getProd().setVProd(String.format("%.02f",Double.parseDouble(String.valueOf(Interface_Novo_Orcamento.Table_Produtos.getValueAt(i, 5)).trim().replace(".", "").replace(",", ".")))
                                                                                                                                .replace(",", "."));

                        if (barras.length() == 8 || barras.length() == 12 || barras.length() == 13 || barras.length() == 14) {
                            det.getProd().setCEANTrib(barras);
                        } else {
                            det.getProd().setCEANTrib("");
                        }

                        det.getProd().setUTrib(String.valueOf(Interface_Novo_Orcamento.Table_Produtos.getValueAt(i, 8)));
                        det.getProd().setQTrib(String.format("%.04f", Double.parseDouble(String.valueOf(Interface_Novo_Orcamento.Table_Produtos.getValueAt(i, 3)).trim().replace(".", "").replace(",", ".")))
                                                                                                                            .replace(",", "."));
                        det.getProd().setVUnTrib(String.format("%.010f", Double.parseDouble(String.valueOf(Interface_Novo_Orcamento.Table_Produtos.getValueAt(i, 4)).trim().replace(".", "").replace(",", ".")))
                                                                                                                            .replace(",", "."));
                                                                                                                            
                        det.getProd().setIndTot("1");
                        // These optional item values are cleared with null so no element is
                        // written for them.
                        det.setInfAdProd(null);
                        det.getProd().setVFrete(null);
                        det.getProd().setVDesc(null);
                        det.getProd().setVSeg(null);
                        det.getProd().setVOutro(null);
                        
                        //IMPOSTOS
                        TNFe.InfNFe.Det.Imposto imposto = new TNFe.InfNFe.Det.Imposto();
                        det.setImposto(imposto);

                            TNFe.InfNFe.Det.Imposto.ICMS icms = new TNFe.InfNFe.Det.Imposto.ICMS();

                            // The ICMS group lives as a JAXBElement inside the Imposto content
                            // list, so it is wrapped through ObjectFactory instead of a setter;
                            // every item gets CSOSN 102 with origin 0.
                            JAXBElement<TNFe.InfNFe.Det.Imposto.ICMS> element_ICMS = new ObjectFactory().createTNFeInfNFeDetImpostoICMS(icms);
                            det.getImposto().getContent().add(element_ICMS);

                                TNFe.InfNFe.Det.Imposto.ICMS.ICMSSN102 icms102 = new TNFe.InfNFe.Det.Imposto.ICMS.ICMSSN102();
                                icms.setICMSSN102(icms102);
                                icms.getICMSSN102().setCSOSN("102");
                                icms.getICMSSN102().setOrig("0");
                                    
                        listaDet.add(det);
                    }
                    
                    TNFe.InfNFe.Pag pag = new TNFe.InfNFe.Pag();
                    nFe.getInfNFe().setPag(pag);
                    
                    // A second pass over column 5 sums the line totals with the same separator
                    // conversion but without trim; the sum becomes both vProd and vNF, while every
                    // other total is "0.00". For example rows "1.000,00" and "250,50" give 1250.5,
                    // written as "1250.50".
                    Double valor_produtos = 0.00;
                    
                    for (int i = 0; i < Interface_Novo_Orcamento.Table_Produtos.getRowCount(); i++) {
                        valor_produtos = valor_produtos + (Double.parseDouble(String.valueOf(Interface_Novo_Orcamento.Table_Produtos.getValueAt(i, 5)).replace(".", "").replace(",", ".")));
                    }
                    
                    TNFe.InfNFe.Transp transp = new TNFe.InfNFe.Transp();
                    nFe.getInfNFe().setTransp(transp);
                    
                    transp.setModFrete("9"); //9 - Sem Frete                    
                    
                    TNFe.InfNFe.Total total = new TNFe.InfNFe.Total();
                    nFe.getInfNFe().setTotal(total);
                    {

                        TNFe.InfNFe.Total.ICMSTot icmsTot = new TNFe.InfNFe.Total.ICMSTot();
                        nFe.getInfNFe().getTotal().setICMSTot(icmsTot);
                            {
                                total.getICMSTot().setVBC("0.00");
                                total.getICMSTot().setVICMS("0.00");
                                total.getICMSTot().setVICMSDeson("0.00");
                                total.getICMSTot().setVFCP("0.00");
                                total.getICMSTot().setVFCPST("0.00");
                                total.getICMSTot().setVFCPSTRet("0.00");
                                total.getICMSTot().setVIPIDevol("0.00");
                                total.getICMSTot().setVBCST("0.00");
                                total.getICMSTot().setVFCPUFDest("0.00");
                                total.getICMSTot().setVICMSUFDest("0.00");
                                total.getICMSTot().setVICMSUFRemet("0.00");                            
                                total.getICMSTot().setVST("0.00");
                                total.getICMSTot().setVProd(String.format("%.02f", valor_produtos).replace(",", "."));
                                total.getICMSTot().setVFrete("0.00");
                                total.getICMSTot().setVSeg("0.00");
                                total.getICMSTot().setVDesc("0.00");
                                total.getICMSTot().setVII("0.00");
                                total.getICMSTot().setVIPI("0.00");
                                total.getICMSTot().setVPIS("0.00");
                                total.getICMSTot().setVCOFINS("0.00");
                                total.getICMSTot().setVOutro("0.00");
                                total.getICMSTot().setVNF(String.format("%.02f", valor_produtos).replace(",", "."));
                                total.getICMSTot().setVTotTrib("0.00");
                            }
                    }

                    TEnviNFe enviNFe = new TEnviNFe(); 
                    // The empty versao value is part of the literal opening tag removed after
                    // marshalling, so changing it stops that removal from matching.
                    enviNFe.setVersao("");
                    enviNFe.getNFe().add(nFe);

                    // criar um elemento somente para gerar o xml dessa forma

                    JAXBContext context = JAXBContext.newInstance(TEnviNFe.class);
                    Marshaller marshaller = context.createMarshaller();
                    JAXBElement<TEnviNFe> element = new ObjectFactory().createEnviNFe(enviNFe);

                    // JAXB_FRAGMENT suppresses the XML declaration, so the marshalled text can be
                    // embedded inside the nfeProc wrapper built below without a declaration in the
                    // middle.
                    marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.FALSE);
                    marshaller.setProperty(Marshaller.JAXB_FRAGMENT, Boolean.TRUE);

                    StringWriter sw = new StringWriter();
                    marshaller.marshal(element, sw);
                    String xml = sw.toString();

                    // modificar namespaces automaticamente criados
                    xml = xml.replaceAll("xmlns:ns2=\"http://www.w3.org/2000/09/xmldsig#\"", "");
                    // These are plain text matches: they take effect only if the marshaller emits
                    // exactly this tag with the same attribute order and spacing; otherwise the
                    // enviNFe element stays inside nfeProc.
                    xml = xml.replace("<enviNFe versao=\"\" xmlns=\"http://www.portalfiscal.inf.br/nfe\" >", "");
                    xml = xml.replace("</enviNFe>", "");
                    // The new root declares version 4.00 and the NF-e namespace, and the protNFe
                    // block added after the NFe element has all its fields empty.
                    xml="<nfeProc versao=\"4.00\" xmlns=\"http://www.portalfiscal.inf.br/nfe\">"+xml
                                +"<protNFe versao=\"\">"
                                  + "<infProt Id=\"\">"
                                     + "<tpAmb></tpAmb>"
                                     + "<verAplic></verAplic>"
                                     + "<chNFe></chNFe>"
                                     + "<dhRecbto></dhRecbto>"
                                     + "<nProt></nProt>"
                                     + "<digVal></digVal>"
                                     + "<cStat></cStat>"
                                     + "<xMotivo></xMotivo>"
                                  + "</infProt>"
                                +"</protNFe>"
                            +"</nfeProc>";
                    
                    DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                    dbf.setNamespaceAware(true);
                    DocumentBuilder db = dbf.newDocumentBuilder();
                    
                    // Parsing the assembled string checks that it is well-formed; malformed text
                    // throws SAXException, which is caught below and turns the result into false.
                    Document doc = db.parse(new ByteArrayInputStream(xml.getBytes()));

                    // With a resolution of seconds, two exports for the same client within one
                    // second get the same file name, and the later one replaces the earlier.
                    SimpleDateFormat df = new SimpleDateFormat("dd_MM_yyyy_HH_mm_ss");
                    
                    DOMSource source = new DOMSource(doc);
                    // The file name uses the client name with spaces and path-reserved characters
                    // turned into underscores plus a timestamp; the start (Class_Main.Criar_Pastas)
                    // makes the orcamentos directory. The output stream is never closed.
                    StreamResult result = new StreamResult(new FileOutputStream("orcamentos/"+Interface_Novo_Orcamento.txt_cliente_nome.getText().replaceAll("[ \\\\/:*?\"<>|]", "_")+"_"+df.format(new Date())+".xml"));
                    
                    StringWriter writer = new StringWriter();
                    
                    TransformerFactory tf = TransformerFactory.newInstance();
                    Transformer trans = tf.newTransformer();
                    trans.transform(new DOMSource(doc), new StreamResult(writer));
                    // This transform is the one that writes the parsed document into the file
                    // opened above.
                    trans.transform(source, result);
                    
            } catch (IOException | NumberFormatException | JAXBException | ParserConfigurationException | TransformerException | SAXException e) {
                // Any listed failure, a non-numeric amount included, prints the stack trace, sets
                // the result to false and shows the message.
                e.printStackTrace();
                info = false;
                JOptionPane.showMessageDialog(null, e.toString());
            }
                
        return info;
    }

    /**
     * Reads the first row of INF_EMPRESA joined with its city and fills the issuer and address;
     * tax regime "1" and country Brasil with code 1058 are fixed. When no row exists or the query
     * fails, the returned Emit has no fields and no address.
     */
    private static TNFe.InfNFe.Emit emit(){
        TNFe.InfNFe.Emit emit = new TNFe.InfNFe.Emit();
            try (Connection conn = Class_Conexao.GetConnection();
                 PreparedStatement Pstmt = conn.prepareStatement("select * from INF_EMPRESA "
                                                           + "inner join CIDADES on INF_EMPRESA.EMPRESA_CIDADE = CIDADES.CIDADE_ID")) {
                try (ResultSet rs = Pstmt.executeQuery()) {
                    if (rs.next()) {
                        TEnderEmi enderecoEmi = new TEnderEmi();
                        emit.setEnderEmit(enderecoEmi);
                        {
                            emit.setCNPJ(rs.getString("EMPRESA_CNPJ"));
                            emit.setIE(rs.getString("EMPRESA_IE"));
                            emit.setXNome(removeAccents(rs.getString("EMPRESA_RAZAO")));
                            emit.getEnderEmit().setXLgr(removeAccents(rs.getString("EMPRESA_LOGRADOURO")));
                            emit.getEnderEmit().setNro(rs.getString("EMPRESA_NUMERO"));
                            emit.getEnderEmit().setXBairro(removeAccents(rs.getString("EMPRESA_BAIRRO")));
                            emit.getEnderEmit().setCMun(rs.getString("EMPRESA_IBGE"));
                            emit.getEnderEmit().setXMun(removeAccents(rs.getString("CIDADE_NOME")));
                            // TUfEmi.valueOf needs CIDADE_UF to equal a constant name exactly,
                            // such as SP; any other text throws IllegalArgumentException, which
                            // the SQLException handler here does not catch.
                            emit.getEnderEmit().setUF(TUfEmi.valueOf(rs.getString("CIDADE_UF")));
                            emit.getEnderEmit().setCEP(rs.getString("EMPRESA_CEP"));
                            emit.setCRT("1");
                            emit.getEnderEmit().setCPais("1058");
                            emit.getEnderEmit().setXPais("Brasil");
                        }
                    }
                }
            } catch (SQLException e) {
                e.printStackTrace();
                JOptionPane.showMessageDialog(null, e.toString());
            }
        
        return emit;
    }

    /**
     * NFD splits each accented letter into a base letter plus a combining mark, and the regex then
     * drops every non-ASCII character, so "Orçamento" becomes "Orcamento"; null is returned
     * unchanged.
     */
    private static String removeAccents(String str) {
        if (str != null) {
            str = Normalizer.normalize(str, Normalizer.Form.NFD);
            str = str.replaceAll("[^\\p{ASCII}]", "");
        }
        return str;
    }    
}
