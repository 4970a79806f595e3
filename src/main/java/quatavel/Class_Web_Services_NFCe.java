/*
 * Works out the NFC-e endpoints and identifiers and keeps them in public static fields. Sefaz
 * reads the configured web service code from CONFIGURA_NFCE and passes it to WebService.
 * WebService first calls UF, which derives CodigoEstado from the company's state, then sets
 * Ambiente from the NFC-e environment and fills the four endpoint URLs for that code and
 * environment. The results live in shared static fields, so a call changes only the fields its
 * path reaches and leaves the others holding earlier values. Errors are saved through
 * Class_Save_Erros and shown in a dialog, not thrown.
 */
package quatavel;

import analise_dados.Class_Save_Erros;

import banco_de_dados.Class_Conexao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import personalizados.IbrOptionpane;

public class Class_Web_Services_NFCe{
    
    /**
     * Written together by WebService, which sets all four in each matched branch, so they share
     * one web service and one environment.
     */
    public static String RecepcaoEvento;
    public static String NfceAutorizacao;
    public static String NfceRetAutorizacao;
    public static String NfceStatusServico;
    /**
     * Text code set by UF from the company's state abbreviation; it stays null until UF matches a
     * listed abbreviation.
     */
    public static String CodigoEstado;
    /**
     * Set to 1 when the NFC-e environment is "P" and to 2 otherwise. The same value picks between
     * the production and homologation hosts in WebService.
     */
    public static Integer Ambiente;
    
    /**
     * Joins the company row to its city and reads the state abbreviation from the first joined row
     * only. If there are several company rows, the database's row order decides which one is used.
     */
    public static void UF(){
        
        // Stays empty when the join returns no row, so the switch falls to default and
        // CodigoEstado is left unchanged.
        String UF = "";
        
        try(Connection conn = Class_Conexao.GetConnection()) {

            try(PreparedStatement Pstmt = conn.prepareStatement("select CIDADE_UF from CIDADES inner join "
                    + "INF_EMPRESA on CIDADES.CIDADE_ID = INF_EMPRESA.EMPRESA_CIDADE")){

                try(ResultSet rs = Pstmt.executeQuery()){

                    if(rs.next()){UF = rs.getString(1);}
                }
            }
            
            // Matching is exact and case sensitive: "SP" yields "35", but "sp" or "SP " falls to
            // default. A null column value makes the switch throw a NullPointerException, which
            // the SQLException handler below does not catch.
            switch (UF) {
                
                case "RO":
                    CodigoEstado = "11";
                    break;
                case "AC":
                    CodigoEstado = "12";
                    break;
                case "AM":
                    CodigoEstado = "13";
                    break;
                case "RR":
                    CodigoEstado = "14";
                    break;
                case "PA":
                    CodigoEstado = "15";
                    break;
                case "AP":
                    CodigoEstado = "16";
                    break;
                case "TO":
                    CodigoEstado = "17";
                    break;
                case "MA":
                    CodigoEstado = "21";
                    break;
                case "PI":
                    CodigoEstado = "22";
                    break;
                case "CE":
                    CodigoEstado = "23";
                    break;
                case "RN":
                    CodigoEstado = "24";
                    break;
                case "PB":
                    CodigoEstado = "25";
                    break;
                case "PE":
                    CodigoEstado = "26";
                    break;
                case "AL":
                    CodigoEstado = "27";
                    break;
                case "SE":
                    CodigoEstado = "28";
                    break;
                case "BA":
                    CodigoEstado = "29";
                    break;
                case "MG":
                    CodigoEstado = "31";
                    break;
                case "ES":
                    CodigoEstado = "32";
                    break;
                case "RJ":
                    CodigoEstado = "33";
                    break;
                case "SP":
                    CodigoEstado = "35";
                    break;
                case "PR":
                    CodigoEstado = "41";
                    break;
                case "SC":
                    CodigoEstado = "42";
                    break;
                case "RS":
                    CodigoEstado = "43";
                    break;
                case "MS":
                    CodigoEstado = "50";
                    break;
                case "MT":
                    CodigoEstado = "51";
                    break;
                case "GO":
                    CodigoEstado = "52";
                    break;
                case "DF":
                    CodigoEstado = "53";
                    break;
                    
                default:
                    break;
            }
            
        } catch (SQLException ex) {
            
            // Only SQLException is handled here, and CodigoEstado keeps whatever value it held
            // before.
            Class_Save_Erros.Save_Erros("NFCE_XML", "CLASS_WEB_SERVICES_NFCE", ex.toString());
            
            IbrOptionpane.Show(null, "UF error :"+ex.toString());
        }
    }
    
    /**
     * WEB_SERVICE is text whose first two characters carry the code. A value beginning "8 "
     * becomes "8 ", then "8", then 8; one beginning "10" gives 10. Only the first row of the table
     * is read.
     */
    public static void Sefaz() {
        
        // Stays 0 when the table is empty. WebService is still called, and 0 matches no endpoint
        // branch, so only CodigoEstado and Ambiente are refreshed.
        Integer codigo = 0;
        
        try(Connection conn = Class_Conexao.GetConnection()) {

            try(PreparedStatement Pstmt = conn.prepareStatement("select WEB_SERVICE from CONFIGURA_NFCE")){

                try(ResultSet rs = Pstmt.executeQuery()){

                    if(rs.next()){
                        
                        // If the first two characters hold no digit, parseInt gets an empty string
                        // and throws NumberFormatException. A value shorter than two characters
                        // makes substring throw. Neither is an SQLException, so both pass out of
                        // this method.
                        codigo = Integer.parseInt(rs.getString(1).substring(0, 2).replaceAll("[^0-9]", ""));
                    }
                    
                    // Runs while this connection and result set are still open. UF asks
                    // Class_Conexao for a connection again during this call.
                    WebService(codigo);
                }
            }
            
        } catch (SQLException ex) {
            
            // The endpoint fields keep their previous values when the configuration query fails.
            Class_Save_Erros.Save_Erros("NFCE_XML", "CLASS_WEB_SERVICES_NFCE", ex.toString());
            
            IbrOptionpane.Show(null, "SEFAZ error :"+ex.toString());
        }
    }
    
    /**
     * Public, so a caller can pass a code directly without going through Sefaz. The recognised
     * codes are 1, 3, 4, 5, 7, 8, 9, 10 and 11. Any other value, 0 included, still runs UF and
     * sets Ambiente but leaves the four URLs as they were.
     */
    public static void WebService(Integer web_service) {

        try {
            
            // Runs first so that CodigoEstado matches the current company state each time. UF
            // handles its own SQL errors, so a failed lookup does not stop the URL selection.
            UF();

            // Homologation (2) is the default. Only an exact "P" switches to production (1); any
            // other value, lowercase "p" included, keeps homologation.
            Integer tipo = 2;

            // A null return from AMBIENTE_NFCE throws here. The catch at the end reports it, and
            // Ambiente and the URLs keep their earlier values.
            if (Class_Ambiente_NFCe.AMBIENTE_NFCE().equals("P")) {

                tipo = 1;
            }
            
            // Assigned before any branch, so Ambiente is updated even when web_service matches no
            // block.
            Ambiente = tipo;

            // web_service is unboxed for each comparison, so a null argument throws and is
            // reported by the final catch. tipo is only ever 1 or 2, so exactly one inner branch
            // runs in each matched block.
            if (web_service == 1) {

                // AMAZONAS
                if (tipo == 1) {

                    //PRODUÇÃO
                    NfceStatusServico = "https://nfce.sefaz.am.gov.br/nfce-services/services/NfeStatusServico4";
                    // Within each state, production and homologation differ only in the host name
                    // and share the same paths. A path change therefore has to be made in both
                    // blocks.
                    RecepcaoEvento = "https://nfce.sefaz.am.gov.br/nfce-services/services/RecepcaoEvento4";
                    NfceAutorizacao = "https://nfce.sefaz.am.gov.br/nfce-services/services/NfeAutorizacao4";
                    NfceRetAutorizacao = "https://nfce.sefaz.am.gov.br/nfce-services/services/NfeRetAutorizacao4";

                } else if (tipo == 2) {

                    //HOMOLOGAÇÃO
                    NfceStatusServico = "https://homnfce.sefaz.am.gov.br/nfce-services/services/NfeStatusServico4";
                    RecepcaoEvento = "https://homnfce.sefaz.am.gov.br/nfce-services/services/RecepcaoEvento4";
                    NfceAutorizacao = "https://homnfce.sefaz.am.gov.br/nfce-services/services/NfeAutorizacao4";
                    NfceRetAutorizacao = "https://homnfce.sefaz.am.gov.br/nfce-services/services/NfeRetAutorizacao4";
                }

            } else if (web_service == 3) {

                //GOIÁS
                if (tipo == 1) {

                    //PRODUÇÃO
                    NfceStatusServico = "https://nfe.sefaz.go.gov.br/nfe/services/NFeStatusServico4?wsdl";
                    // Goiás endpoints end in a "?wsdl" query, and the event service is named
                    // NFeRecepcaoEvento4, not RecepcaoEvento4 as in Amazonas.
                    RecepcaoEvento = "https://nfe.sefaz.go.gov.br/nfe/services/NFeRecepcaoEvento4?wsdl";

                    NfceAutorizacao = "https://nfe.sefaz.go.gov.br/nfe/services/NFeAutorizacao4?wsdl";
                    NfceRetAutorizacao = "https://nfe.sefaz.go.gov.br/nfe/services/NFeRetAutorizacao4?wsdl";

                } else if (tipo == 2) {

                    //HOMOLOGAÇÃO
                    NfceStatusServico = "https://homolog.sefaz.go.gov.br/nfe/services/NFeStatusServico4?wsdl";
                    RecepcaoEvento = "https://homolog.sefaz.go.gov.br/nfe/services/NFeRecepcaoEvento4?wsdl";

                    NfceAutorizacao = "https://homolog.sefaz.go.gov.br/nfe/services/NFeAutorizacao4?wsdl";
                    NfceRetAutorizacao = "https://homolog.sefaz.go.gov.br/nfe/services/NFeRetAutorizacao4?wsdl";
                }

            } else if (web_service == 4) {

                //MATO GROSSO DO SUL
                if (tipo == 1) {

                    //PRODUÇÃO
                    NfceStatusServico = "https://nfce.sefaz.ms.gov.br/ws/NFeStatusServico4";
                    // MS production is on the nfce.sefaz.ms host, homologation on
                    // hom.nfce.sefaz.ms.
                    RecepcaoEvento = "https://nfce.sefaz.ms.gov.br/ws/NFeRecepcaoEvento4";

                    NfceAutorizacao = "https://nfce.sefaz.ms.gov.br/ws/NFeAutorizacao4";
                    NfceRetAutorizacao = "https://nfce.sefaz.ms.gov.br/ws/NFeRetAutorizacao4";

                } else if (tipo == 2) {

                    //HOMOLOGAÇÃO
                    NfceStatusServico = "https://hom.nfce.sefaz.ms.gov.br/ws/NFeStatusServico4";
                    RecepcaoEvento = "https://hom.nfce.sefaz.ms.gov.br/ws/NFeRecepcaoEvento4";

                    NfceAutorizacao = "https://hom.nfce.sefaz.ms.gov.br/ws/NFeAutorizacao4";
                    NfceRetAutorizacao = "https://hom.nfce.sefaz.ms.gov.br/ws/NFeRetAutorizacao4";
                }

            } else if (web_service == 5) {

                //MATO GROSSO
                if (tipo == 1) {

                    //PRODUÇÃO
                    NfceStatusServico = "https://nfce.sefaz.mt.gov.br/nfcews/services/NfeStatusServico4";
                    // Mato Grosso keeps the nfcews path segment on both hosts and, like Amazonas,
                    // names the event service RecepcaoEvento4 without the NFe prefix.
                    RecepcaoEvento = "https://nfce.sefaz.mt.gov.br/nfcews/services/RecepcaoEvento4";

                    NfceAutorizacao = "https://nfce.sefaz.mt.gov.br/nfcews/services/NfeAutorizacao4";
                    NfceRetAutorizacao = "https://nfce.sefaz.mt.gov.br/nfcews/services/NfeRetAutorizacao4";

                } else if (tipo == 2) {

                    //HOMOLOGAÇÃO
                    NfceStatusServico = "https://homologacao.sefaz.mt.gov.br/nfcews/services/NfeStatusServico4";
                    RecepcaoEvento = "https://homologacao.sefaz.mt.gov.br/nfcews/services/RecepcaoEvento4";

                    NfceAutorizacao = "https://homologacao.sefaz.mt.gov.br/nfcews/services/NfeAutorizacao4";
                    NfceRetAutorizacao = "https://homologacao.sefaz.mt.gov.br/nfcews/services/NfeRetAutorizacao4";
                }

            } else if (web_service == 7) {

                //PARANÁ
                if (tipo == 1) {

                    //PRODUÇÃO
                    NfceStatusServico = "https://nfce.sefa.pr.gov.br/nfce/NFeStatusServico4";
                    // The Paraná domain is sefa.pr rather than sefaz, on both the production and
                    // homologation hosts.
                    RecepcaoEvento = "https://nfce.sefa.pr.gov.br/nfce/NFeRecepcaoEvento4";

                    NfceAutorizacao = "https://nfce.sefa.pr.gov.br/nfce/NFeAutorizacao4";
                    NfceRetAutorizacao = "https://nfce.sefa.pr.gov.br/nfce/NFeRetAutorizacao4";

                } else if (tipo == 2) {

                    //HOMOLOGAÇÃO
                    NfceStatusServico = "https://homologacao.nfce.sefa.pr.gov.br/nfce/NFeStatusServico4";
                    RecepcaoEvento = "https://homologacao.nfce.sefa.pr.gov.br/nfce/NFeRecepcaoEvento4";

                    NfceAutorizacao = "https://homologacao.nfce.sefa.pr.gov.br/nfce/NFeAutorizacao4";
                    NfceRetAutorizacao = "https://homologacao.nfce.sefa.pr.gov.br/nfce/NFeRetAutorizacao4";
                }

            } else if (web_service == 8) {

                //RIO GRANDE DO SUL(SEFAZ)
                if (tipo == 1) {

                    //PRODUÇÃO
                    NfceStatusServico = "https://nfce.sefazrs.rs.gov.br/ws/NfeStatusServico/NfeStatusServico4.asmx";
                    // Codes 8 and 9 both target Rio Grande do Sul, through the sefazrs and svrs
                    // hosts. Both use the same .asmx layout, with the event service under a
                    // lowercase recepcaoevento folder.
                    RecepcaoEvento = "https://nfce.sefazrs.rs.gov.br/ws/recepcaoevento/recepcaoevento4.asmx";

                    NfceAutorizacao = "https://nfce.sefazrs.rs.gov.br/ws/NfeAutorizacao/NFeAutorizacao4.asmx";
                    NfceRetAutorizacao = "https://nfce.sefazrs.rs.gov.br/ws/NfeRetAutorizacao/NFeRetAutorizacao4.asmx";

                } else if (tipo == 2) {

                    //HOMOLOGAÇÃO
                    NfceStatusServico = "https://nfce-homologacao.sefazrs.rs.gov.br/ws/NfeStatusServico/NfeStatusServico4.asmx";
                    RecepcaoEvento = "https://nfce-homologacao.sefazrs.rs.gov.br/ws/recepcaoevento/recepcaoevento4.asmx";

                    NfceAutorizacao = "https://nfce-homologacao.sefazrs.rs.gov.br/ws/NfeAutorizacao/NFeAutorizacao4.asmx";
                    NfceRetAutorizacao = "https://nfce-homologacao.sefazrs.rs.gov.br/ws/NfeRetAutorizacao/NFeRetAutorizacao4.asmx";

                }

            } else if (web_service == 9) {

                //RIO GRANDE DO SUL(SVRS)
                if (tipo == 1) {

                    //PRODUÇÃO
                    NfceStatusServico = "https://nfce.svrs.rs.gov.br/ws/NfeStatusServico/NfeStatusServico4.asmx";
                    RecepcaoEvento = "https://nfce.svrs.rs.gov.br/ws/recepcaoevento/recepcaoevento4.asmx";

                    NfceAutorizacao = "https://nfce.svrs.rs.gov.br/ws/NfeAutorizacao/NFeAutorizacao4.asmx";
                    NfceRetAutorizacao = "https://nfce.svrs.rs.gov.br/ws/NfeRetAutorizacao/NFeRetAutorizacao4.asmx";

                } else if (tipo == 2) {

                    //HOMOLOGAÇÃO
                    NfceStatusServico = "https://nfce-homologacao.svrs.rs.gov.br/ws/NfeStatusServico/NfeStatusServico4.asmx";
                    RecepcaoEvento = "https://nfce-homologacao.svrs.rs.gov.br/ws/recepcaoevento/recepcaoevento4.asmx";

                    NfceAutorizacao = "https://nfce-homologacao.svrs.rs.gov.br/ws/NfeAutorizacao/NFeAutorizacao4.asmx";
                    NfceRetAutorizacao = "https://nfce-homologacao.svrs.rs.gov.br/ws/NfeRetAutorizacao/NFeRetAutorizacao4.asmx";
                }

            } else if (web_service == 10) {

                //SÃO PAULO
                if (tipo == 1) {

                    //PRODUÇÃO
                    NfceStatusServico = "https://nfce.fazenda.sp.gov.br/ws/NFeStatusServico4.asmx";
                    // São Paulo puts each .asmx file directly under /ws, without a folder for each
                    // service.
                    RecepcaoEvento = "https://nfce.fazenda.sp.gov.br/ws/NFeRecepcaoEvento4.asmx";

                    NfceAutorizacao = "https://nfce.fazenda.sp.gov.br/ws/NFeAutorizacao4.asmx";
                    NfceRetAutorizacao = "https://nfce.fazenda.sp.gov.br/ws/NFeRetAutorizacao4.asmx";

                } else if (tipo == 2) {

                    //HOMOLOGAÇÃO
                    NfceStatusServico = "https://homologacao.nfce.fazenda.sp.gov.br/ws/NFeStatusServico4.asmx";
                    RecepcaoEvento = "https://homologacao.nfce.fazenda.sp.gov.br/ws/NFeRecepcaoEvento4.asmx";

                    NfceAutorizacao = "https://homologacao.nfce.fazenda.sp.gov.br/ws/NFeAutorizacao4.asmx";
                    NfceRetAutorizacao = "https://homologacao.nfce.fazenda.sp.gov.br/ws/NFeRetAutorizacao4.asmx";
                }

            } else if (web_service == 11) {

                //MINAS GERAIS
                if (tipo == 1) {

                    //PRODUÇÃO
                    NfceStatusServico = "https://nfce.fazenda.mg.gov.br/nfce/services/NFeStatusServico4";
                    // Minas Gerais marks homologation with the hnfce host prefix.
                    RecepcaoEvento = "https://nfce.fazenda.mg.gov.br/nfce/services/NFeRecepcaoEvento4";

                    NfceAutorizacao = "https://nfce.fazenda.mg.gov.br/nfce/services/NFeAutorizacao4";
                    NfceRetAutorizacao = "https://nfce.fazenda.mg.gov.br/nfce/services/NFeRetAutorizacao4";

                } else if (tipo == 2) {

                    //HOMOLOGAÇÃO
                    NfceStatusServico = "https://hnfce.fazenda.mg.gov.br/nfce/services/NFeStatusServico4";
                    RecepcaoEvento = "https://hnfce.fazenda.mg.gov.br/nfce/services/NFeRecepcaoEvento4";

                    NfceAutorizacao = "https://hnfce.fazenda.mg.gov.br/nfce/services/NFeAutorizacao4";
                    NfceRetAutorizacao = "https://hnfce.fazenda.mg.gov.br/nfce/services/NFeRetAutorizacao4";
                }
            }

        } catch (Exception ex) {

            // Catches any Exception raised while the endpoints are chosen, including the null
            // cases above. Fields assigned before the failure keep their new values.
            Class_Save_Erros.Save_Erros("NFCE_XML", "CLASS_WEB_SERVICES_NFCE", ex.toString());
            
            IbrOptionpane.Show(null, "Web_Service error :"+ex.toString());
        }
    }
}
